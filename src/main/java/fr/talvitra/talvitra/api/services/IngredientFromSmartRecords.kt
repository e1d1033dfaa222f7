/*
 * Pairs a nullable product id with a nullable ingredient id.
 */
package fr.talvitra.talvitra.api.services

class IngredientFromSmartRecords(
        var product_id: Int? = null,
        var ingredient_id: Int? = null
)
