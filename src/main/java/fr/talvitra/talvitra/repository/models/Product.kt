/*
 * Holds one product record that Gson fills from JSON and that can be passed around through Java
 * serialization. Almost every field is nullable and defaults to null, so a partial JSON object
 * still builds a usable instance. Three fields accept both camelCase and snake_case keys, and note
 * is read from the "note_record" key. Two computed properties derive display values from the
 * images and brands lists.
 */
package fr.talvitra.talvitra.repository.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Product(
    var id: Int? = null,
    var shopping_list_id: Int? = null,
    var barcode: String? = null,

    @SerializedName(value = "productName", alternate = ["product_name"]) var productName: String? = null,
    var genericName: String? = null,
    var quantity: String? = null,
    var unit: String? = null,
    var calories: Double? = null,
    var nutriscore_imported: Double? = null,
    var nutriscore_calculated: Double? = null,
    var nutriscore_calculated_100: Double? = null,
    var fibers: Double? = null,
    var fat: Double? = null,
    var sodium: Double? = null,
    var sugar: Double? = null,
    var carbs: Double? = null,
    var proteins: Double? = null,
    var saturated_fat: Double? = null,

    var nutriscore: String? = null,
    var nova: Int? = null,
    var default_storage_id: Int? = null,
    var language: String? = null,
    var langConfidence: Double? = null,
    @SerializedName(value = "associatedIngredient", alternate = ["associated_ingredient"]) var associatedIngredient: AssociatedIngredient? = null,
    var suggestions: ArrayList<ProductSuggestions>? = null,
    @SerializedName(value = "associationId", alternate = ["association_id"]) var associationId: Int? = null,
    var sourceId: Int? = null,
    var pictureStatus: Int? = null,
    var informationStatus: Int? = null,
    var addedAt: String? = null,
    var picturesValidated: Int? = null,
    var photo: String? = null,
    var lastModified: String? = null,
    var memberId: Int? = null,
    var approval: Int? = null,
    var assimilatedAt: String? = null,
    var brands: ArrayList<Brand>? = null,
    var images: ArrayList<String>? = null,
    var servingSize: Double? = null,
    var selected: Boolean = false,
    var price: Double? = null,
    @SerializedName("note_record") var note: String? = null,
    var store: String? = null,
    var ids: List<Int>? = null,
    @SerializedName("review")
    val review: ProductReviewResponse? = null
) : Serializable {

    // Yields null when images is null or empty, otherwise the first entry of the list.
    val displayImage : String?
        get() = this.images?.firstOrNull()

    // A null or empty brands list gives an empty string rather than null, so callers can show the
    // result directly.
    val brandsName : String
        get() {
            var brands = ""
            // The separator goes before every brand except the first, so brands "A" and "B" give
            // "A, B" with no trailing comma.
            this.brands?.let { list ->
                list.forEachIndexed { index, brand ->
                    if (index != 0) { brands += ", " }
                    brands += brand.brandName
                }
            }

            return brands
        }
}
