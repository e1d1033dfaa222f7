/*
 * Describes one item to plan, in which only date_planned and servings are non-null.
 */
package fr.talvitra.talvitra.api.services

class RecipeToPlannerItem(
    val ingredient_id: Int?,
    val product_id: Int?,
    val meal_type_id: Int?,
    val date_planned: String,
    val servings: Int,
    val recipe_id: Int?
)
