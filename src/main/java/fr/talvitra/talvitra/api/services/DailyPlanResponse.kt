/*
 * One day's plan, holding the date_planned string and the items_by_meal_type list, whose entries
 * may themselves be null.
 */
package fr.talvitra.talvitra.api.services

import com.google.gson.annotations.SerializedName

class DailyPlanResponse (

    @SerializedName("date_planned")
    val datePlanned: String? = null,

    @SerializedName("items_by_meal_type")
    val recipesPlannedByMealType: List<RecipesPlannedByMealType?>? = null

)
