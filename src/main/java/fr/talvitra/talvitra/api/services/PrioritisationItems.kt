/*
 * Holds one prioritisation entry as Gson parses it from the API, joining a kitchen record with its
 * associated ingredient, its cooking prioritisation, the product's default weights and units in
 * two systems, and stock details such as quantity, filling, expiry and storage.
 */
package fr.talvitra.talvitra.api.services

import com.google.gson.annotations.SerializedName
import fr.talvitra.talvitra.repository.models.DefaultStorage

/**
 * Gson fills each property from the exact key in its SerializedName, and those keys mix snake_case
 * and camelCase, so a key that doesn't match is skipped and the field is left unset. Gson does not
 * enforce Kotlin nullability: when a key is absent, a String or DefaultStorage property stays null
 * and a numeric one stays zero. Data class equality compares every listed property, createdAt and
 * updatedAt included.
 */
data class PrioritisationItems(
    @SerializedName("kitchen_record_id") val kitchen_record_id : Int,
    @SerializedName("kitchen_record_name") val kitchen_record_name : String,
    @SerializedName("kitchen_record_type") val kitchen_record_type : String,
    @SerializedName("kitchen_record_image") val kitchen_record_image : String,
    @SerializedName("associated_ingredient_id") val associated_ingredient_id : Int,
    @SerializedName("associated_ingredient_name") val associated_ingredient_name : String,
    @SerializedName("shopping_list_id") val shopping_list_id : String,
    @SerializedName("prioritization_cooking_id") val prioritization_cooking_id : Int,
    @SerializedName("prioritization_cooking_name") val prioritization_cooking_name : String,
    @SerializedName("ingredient_product_id") val ingredient_product_id : Int,
    @SerializedName("ingredient_default_weight") val ingredient_default_weight : Double,
    @SerializedName("ingredient_default_weight_us") val ingredient_default_weight_us : Double,
    @SerializedName("ingredient_base_unit") val ingredient_base_unit : String,
    @SerializedName("ingredient_base_unit_us") val ingredient_base_unit_us : String,
    @SerializedName("quantity") val quantity : Double,
    @SerializedName("pieces") val pieces : String,
    @SerializedName("unit") val unit : String,
    @SerializedName("filling") val filling : Int,
    @SerializedName("expiryDate") val expiryDate : String,
    @SerializedName("kitchenId") val kitchenId : Int,
    @SerializedName("addedBy") val addedBy : Int,
    @SerializedName("defaultStorage") val defaultStorage : DefaultStorage,
    @SerializedName("createdAt") val createdAt : Long,
    @SerializedName("updatedAt") val updatedAt :Long
)
