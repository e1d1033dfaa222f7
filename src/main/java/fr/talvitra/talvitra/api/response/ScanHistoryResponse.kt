/*
 * Holds one product entry from a scan-history reply, filled in by Gson and turned into a Product
 * by toProduct. Every property is nullable and defaults to null, so any key missing from the JSON
 * stays null. It implements Serializable so whole instances can go through Java serialization.
 */
package fr.talvitra.talvitra.api.response

import com.google.gson.annotations.SerializedName
import fr.talvitra.talvitra.repository.models.AssociatedIngredient
import fr.talvitra.talvitra.repository.models.Brand
import fr.talvitra.talvitra.repository.models.ProductReviewResponse
import fr.talvitra.talvitra.repository.models.ProductSuggestions
import java.io.Serializable

class ScanHistoryResponse(
    var id: Int? = null,
    var barcode: String? = null,
    var productName: String? = null,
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
    var nova: Int? = null,
    var language: String? = null,
    var langConfidence: Double? = null,
    var associatedIngredient: AssociatedIngredient? = null,
    var associationId: Int? = null,
    var sourceId: Int? = null,
    var pictureStatus: Int? = null,
    var informationStatus: Int? = null,
    var addedAt: String? = null,
    var picturesValidated: Int? = null,
    var lastModified: String? = null,
    var memberId: Int? = null,
    var approval: Int? = null,
    var assimilatedAt: String? = null,
    var brands: ArrayList<Brand>? = null,
    var images: ArrayList<String>? = null,
    var servingSize: Double? = null,
    var shopping_list_id: Int? = null,
    var nutriscore: String? = null,
    var default_storage_id: Int? = null,
    var suggestions: ArrayList<ProductSuggestions>? = null,
    var price: Double? = null,
    @SerializedName("note_record")
    var note: String? = null,
    var store: String? = null,
    var ids: List<Int>? = null,
    @SerializedName("review")
    val review: ProductReviewResponse? = null,
    var brandName: String? = null,
    var scanned_date: String? = null,
    var is_in_kitchen: Boolean? = null,
    var is_in_sl: Boolean? = null
) : Serializable
