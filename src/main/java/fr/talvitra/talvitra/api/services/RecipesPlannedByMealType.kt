/*
 * Groups planned entries under one meal type, mapping snake_case keys through @SerializedName, and
 * items may be null.
 */
package fr.talvitra.talvitra.api.services

import com.google.gson.annotations.SerializedName

class RecipesPlannedByMealType(
    @SerializedName("meal_type_id")
    val mealTypeId: Int? = null,

    @SerializedName("meal_type_name")
    val mealTypeName: String? = null,

    @SerializedName("items")
    val items: List<RecipePlanned>? = null,
)
