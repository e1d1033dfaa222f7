/*
 * Maps one planned meal-plan entry, with each @SerializedName binding a camelCase property to its
 * snake_case JSON key.
 */
package fr.talvitra.talvitra.api.services

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and any key
 * that is missing reads as null.
 */
class RecipePlanned(
    @SerializedName("meal_id")
    val mealId: Int? = null,

    @SerializedName("meal_name")
    val mealName: String? = null,

    @SerializedName("meal_plan_item_id")
    val mealPlanItemId: Int? = null,

    @SerializedName("servings")
    val servings: Int? = null,

    @SerializedName("entity_id")
    val entityId: Int? = null,

    @SerializedName("entity_type")
    val entityType: String? = null,

    @SerializedName("entity_name")
    val entityName: String? = null,
    @SerializedName("entity_img_url")
    val entityImgUrl: String? = null,

    @SerializedName("added_to_shopping")
    val addedToShopping: Boolean? = null
)
