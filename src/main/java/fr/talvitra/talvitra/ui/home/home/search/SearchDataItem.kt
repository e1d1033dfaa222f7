/*
 * Models one row of the search list: a header, an ingredient or product entry, or, when headerType
 * is null, an add-button row. headerType decides whether the getters read the product or the
 * ingredient. Because it is Serializable, any Ingredient or Product it holds must also be
 * serializable for writing to succeed.
 */
package fr.talvitra.talvitra.ui.home.home.search

import fr.talvitra.talvitra.repository.models.Ingredient
import fr.talvitra.talvitra.repository.models.Product
import java.io.Serializable

data class SearchDataItem constructor(
    var isHeader: Boolean = false,
    var headerType: HeaderType? = HeaderType.PRODUCT,
    var ingredient: Ingredient? = null,
    var product: Product? = null,
    var searchingText: String = ""
) :Serializable{

    var selected: Boolean = false
    var str: String? = null
    var defaultSearchingQuantity: Int = 1
    var isHeaderFirstSpeakFullyRecognize: Boolean = true
    var isHeaderGenerateSmartShopping: Boolean = true

    /***
     * mode permettant savoir si les données doivent etre ajouter a la cuisine ou non
     */
    var modeAddToKitchen = false


    /**
     * Any headerType other than PRODUCT, including null, reads the ingredient, preferring
     * nameToDisplay over ingredientName; a missing product or ingredient gives null.
     */
    fun getDisplayName() : String?{
        return if (headerType == HeaderType.PRODUCT) {
            product?.productName
        } else {
            ingredient?.nameToDisplay ?: ingredient?.ingredientName
        }
    }

    /**
     * Non-product rows without a photoUrl build a URL from the ingredient, so they need a non-null
     * ingredient or the !! throws.
     */
    fun getUrlImage() : String?{
        return if (headerType == HeaderType.PRODUCT) {
            product?.displayImage
        } else {
            ingredient?.photoUrl ?: ingredient!!.getImageURLForIngredientPhoto()

        }
    }
    /**
     * Follows the same choice as getUrlImage, but the fallback asks for the full-size ingredient
     * image; products reuse displayImage.
     */
    fun getUrlImageFullSize() : String?{
        return if (headerType == HeaderType.PRODUCT) {
            product?.displayImage
        } else {
            ingredient?.photoUrl ?: ingredient!!.getImageURLForIngredientPhotoFullSize()

        }
    }
}
