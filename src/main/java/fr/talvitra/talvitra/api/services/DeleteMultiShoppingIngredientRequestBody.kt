/*
 * Request body carrying a list of Int shopping record ids.
 */
package fr.talvitra.talvitra.api.services

class DeleteMultiShoppingIngredientRequestBody(
    var shoppingRecordsIds: ArrayList<Int>
)
