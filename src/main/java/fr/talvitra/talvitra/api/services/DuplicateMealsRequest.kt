/*
 * Request body pairing a list of meal plan item ids with a planned date string.
 */
package fr.talvitra.talvitra.api.services

class DuplicateMealsRequest(
    val meal_plan_item_ids: List<Int>,
    val date_planned: String


)
