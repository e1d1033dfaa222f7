/*
 * Holds one kitchen record deserialized by Gson, where each constructor property reads the JSON
 * key named in its @SerializedName annotation and is null when that key is missing. The properties
 * declared in the class body hold list layout state (header flag, section, position, header state,
 * piece control) that none of the class's own methods read. The filling checks sort a fraction
 * into low, half or full.
 */
package fr.talvitra.talvitra.api.services

import com.google.gson.annotations.SerializedName

import fr.talvitra.talvitra.repository.models.DefaultStorage
import fr.talvitra.talvitra.repository.models.HeaderState
import fr.talvitra.talvitra.repository.models.PrioritizationCookingType

import java.io.Serializable

/**
 * Only constructor properties take part in the generated equals, hashCode and copy, so two records
 * that differ only in the body properties compare equal.
 */
data class KitchenV2(

        @SerializedName("kitchen_record_id") val id: Int? = null,
	    @SerializedName("kitchen_record_name") var kitchen_record_name: String? = null,
        @SerializedName("kitchen_record_type") val kitchen_record_type: String? = null,
        @SerializedName("kitchen_record_image") val kitchen_record_image: String? = null,

        @SerializedName("associated_ingredient_id") val associated_ingredient_id: Int? = null,
        @SerializedName("associated_ingredient_name") val associated_ingredient_name: String? = null,

        @SerializedName("shopping_list_id") val shopping_list_id: Double? = null,
        @SerializedName("prioritization_cooking_id") val prioritization_cooking_id: Int? = null,
        @SerializedName("prioritization_cooking_name") val prioritization_cooking_name: String? = null,

        @SerializedName("ingredient_product_id") val ingredient_product_id: Int? = null,
        @SerializedName("ingredient_default_weight") val ingredient_default_weight: Double? = null,
        @SerializedName("ingredient_base_unit") val ingredient_base_unit: String? = null,
        @SerializedName("ingredient_default_weight_us") val ingredient_default_weight_us: Double? = null,
        @SerializedName("ingredient_base_unit_us") val ingredient_base_unit_us: String? = null,
        @SerializedName("nutriscore_imported") val nutriscore_imported: Double? = null,
        @SerializedName("nutriscore_calculated") val nutriscore_calculated: Double? = null,
        @SerializedName("nutriscore_calculated_100") val nutriscore_calculated_100: Double? = null,

        @SerializedName("quantity") val quantity: Double? = null,
        @SerializedName("pieces") var pieces: Int? = null,
        @SerializedName("unit") val unit: String? = null,
        @SerializedName("filling") var filling: Double? = null,
        @SerializedName("expiryDate") var expiryDate: Long? = null,

        @SerializedName("addedBy") val addedBy: Int? = null,
        @SerializedName("defaultStorage") val defaultStorage: DefaultStorage? = null,
        @SerializedName("createdAt") val createdAt: Long? = null,
        @SerializedName("updatedAt") val updatedAt: Long? = null,
        @field:Transient
        var selected: Boolean = false
) : Serializable {
	
	// Because these are plain vars outside the constructor, copy() resets them to their defaults
	// rather than carrying them over.
	var isHeader: Boolean = false
	var sectionIndex: Int = 0
	var index: Int = 100000
	var headerState: HeaderState = HeaderState.UNCHECKED

    var controllablePiece: Boolean = true
	
	// The third positional argument is kitchen_record_type, so KitchenV2(5, "Salt") gets type ""
	// and both type checks below return false.
	constructor(kitchen_record_id: Int, kitchen_record_name: String) : this(kitchen_record_id, kitchen_record_name, "")
	
	// The type is lowercased before comparing, so "Ingredient" and "INGREDIENT" both match, and a
	// null type gives false.
	fun isIngredientType(): Boolean = "ingredient" == kitchen_record_type?.lowercase()
	
	fun isProductType(): Boolean = "product" == kitchen_record_type?.lowercase()
	
	// True only when the id equals the value of one of the four categories condiments, beverages,
	// sweets or bakery.
	fun isIngredientClassified(): Boolean = prioritization_cooking_id == PrioritizationCookingType.condiments.value
			|| prioritization_cooking_id == PrioritizationCookingType.beverages.value
			|| prioritization_cooking_id == PrioritizationCookingType.sweets.value
			|| prioritization_cooking_id == PrioritizationCookingType.bakery.value
	
	// Both bounds are exclusive, so 0.0 is not low and 0.25 is low.
	fun isLow(): Boolean = filling != null && 0.0 < filling!! && filling!! < 0.26
	
	// Only values strictly between 0.49 and 0.51 count, so 0.5 is half and 0.3 matches none of the
	// three checks.
	fun isHalf(): Boolean = filling != null && .49 < filling!! && filling!! < .51
	
	// The upper bound is inclusive, so 1.0 is full but 1.01 is not.
	fun isFull(): Boolean = filling != null && .99 < filling!! && filling!! <= 1.0
	
	val imageUrl: String?
		get() = kitchen_record_image
	
	// Overrides the generated data-class toString, so the output shows only id, name and selected.
	override fun toString(): String {
		return "KitchenV2(id=$id, kitchen_record_name=$kitchen_record_name), selected=$selected"
	}
}
