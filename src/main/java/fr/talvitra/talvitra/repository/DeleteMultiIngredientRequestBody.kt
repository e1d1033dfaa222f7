/*
 * Request payload naming several kitchen ids to delete together with one reason id.
 */
package fr.talvitra.talvitra.repository

data class DeleteMultiIngredientRequestBody(
    var kitchenIds: ArrayList<Int>,
    var reasonId: Int
)
