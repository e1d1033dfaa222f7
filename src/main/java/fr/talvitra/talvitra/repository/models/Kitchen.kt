/*
 * A serializable, Gson-mapped record for one stored food item, backed either by an ingredient or
 * by a product. Derived getters prefer the ingredient's data and fall back to the product's for
 * image URLs, per-piece weight and unit. Filling is a fraction tested against fixed thresholds for
 * the low, half and full states. The mutable fields declared in the body hold list display state
 * and, sitting outside the constructor, take no part in data-class equals, hashCode or copy.
 */
package fr.talvitra.talvitra.repository.models

import android.content.Context
import com.google.gson.annotations.SerializedName
import fr.talvitra.talvitra.api.services.KitchenType
import fr.talvitra.talvitra.utils.ConvertWeight
import java.io.Serializable

data class Kitchen(
    var id: Int? = null,
    var name: String? = null,
    var product: Product? = null,
    var quantity: Double? = null,
    var filling: Double? = null,
    var pieces: Int? = null,
    var unit: String? = null,
    var expiryDate: Long? = null,
    var kitchenId: Int? = null,
    var addedBy: Int? = null,
    var ingredient: Ingredient? = null,
    var shoppingListId: Int? = null,
    var defaultStorage: DefaultStorage? = null,
    var createdAt: Long? = null,
    var updatedAt: Long? = null,
    var history: ArrayList<History>? = ArrayList(),
    @SerializedName("note_record")
    val note: String? = null,
    @SerializedName("price")
    val price: Double? = null,
    @SerializedName("store")
    val store: String? = null,
    @SerializedName("review")
    val review: ProductReviewResponse? = null,
    @SerializedName("prioritization_cooking_id")
    var prioritizationCookingId: Int? = null,
    ) : Serializable {


    var aisleName: String? = null

    var closedDate: Long? = null

    var isHeader = false

    var sectionIndex = 0

    var selected = false

    var index = 100_000

    var headerState = HeaderState.UNCHECKED

    var controllablePiece = true

    /**
     * True only for fillings strictly between 0 and 0.26, so 0.25 is low but 0.0 is not.
     */
    val isLow: Boolean
        get() = filling != null && 0.0 < filling!! && filling!! < 0.26

    /**
     * Matches only values within 0.01 of 0.5, so 0.5 passes and 0.48 fails.
     */
    val isHalf: Boolean
        get() = filling != null && 0.49 < filling!! && filling!! < 0.51

    /**
     * Values above 1.0 fail the upper bound and are not treated as full.
     */
    val isFull: Boolean
        get() = filling != null && 0.99 < filling!! && filling!! <= 1.0

    val imageUrl: String?
        get() = if (ingredient != null) {
            if (ingredient!!.photoUrl != null) {
                ingredient?.photoUrl
            }else{
                ingredient!!.getImageURLForIngredientPhoto()
            }
        } else product?.displayImage

    val imageUrlFullSize: String?
        get() = if (ingredient != null) {
            if (ingredient!!.photoUrl != null) {
                ingredient?.photoUrl
            }else{
                ingredient!!.getImageURLForIngredientPhotoFullSize()
            }
        } else product?.displayImage

    // Weight of a single piece: the ingredient's default weight, else the product's quantity
    private val netWeight: Double?
        get() = if (ingredient?.defaultWeight != null) {
            ingredient!!.defaultWeight
        } else {
            // Yields 0.0 when neither weight exists, which getNetWeightString treats as having no
            // weight.
            product?.quantity?.toDouble() ?: 0.0
        }

    fun getNetWeightString(context: Context): String {
        // The total is the per-piece weight times the piece count, so 3 pieces of 150 send 450 and
        // the unit to the converter; a missing or zero count or weight gives "-".
        return if (pieces != null && pieces!! > 0 && netWeight != null && netWeight!! > 0.0) {
            if (ingredient != null) {
                ConvertWeight.showVauleBaseOnMetricSystemAndType(
                    KitchenType.INGREDIENT,
                    netWeight!! * pieces!!,
                    netWeightUnit ?: "",
                    context
                )
            } else {
                ConvertWeight.showVauleBaseOnMetricSystemAndType(
                    KitchenType.PRODUCT,
                    netWeight!! * pieces!!,
                    netWeightUnit ?: "",
                    context
                )
            }
        } else {
            "-"
        }
    }

    private val netWeightUnit: String?
        get() = if (ingredient != null) {
            ingredient!!.baseUnit
        } else {
            if (product != null) {
                product!!.unit
            } else {
                ""
            }
        }

    /**
     * A missing filling counts as full, 1.0.
     */
    val fillingValue : Double
        get() {
            return this.filling ?: 1.0
        }
}
