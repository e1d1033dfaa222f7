/*
 * Both ids default to null; ingredient_type defaults to IngredientType.MADATARY's string.
 */
package fr.talvitra.talvitra.api.services

class SmartCookingRecordRequest(
    var ingredient_id: Int? = null,
    var product_id: Int? = null,
    var ingredient_type: String? = IngredientType.MADATARY.ingredientType
)
