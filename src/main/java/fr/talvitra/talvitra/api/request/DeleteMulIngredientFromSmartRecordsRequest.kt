/*
 * Holds a nullable list of ingredient entries taken from smart records, null by default.
 */
package fr.talvitra.talvitra.api.request

import fr.talvitra.talvitra.api.services.IngredientFromSmartRecords

class DeleteMulIngredientFromSmartRecordsRequest(
        var ingredients: ArrayList<IngredientFromSmartRecords>? = null
)
