/*
 * Holds nullable ids that link a shopping list ingredient to a product or a substitute ingredient.
 */
package fr.talvitra.talvitra.api.services

class SubtituteRequest(
    var shopping_list_id: Int? = null,
    var ingredient_id: Int? = null,
    var product_id: Int? = null,
    var ingredient_sub_id: Int? = null
)
