/*
 * Describes one row of the scan history list. A row is either a header or a scanned product or
 * ingredient, with flags for the kitchen and the shopping list. It is Serializable.
 */
package fr.talvitra.talvitra.ui.home.home.ml.scanhistory

import fr.talvitra.talvitra.repository.models.Product

import java.io.Serializable

data class ScanHistoryDataItem(

    var isHeader : Boolean = false,

    var headerType : HeaderType? = HeaderType.PRODUCT,

    var product_id: Int? = null,
    var ingredient_id: Int? = null,
    var name: String? = null,
    var photo: String? = null,
    var nutriscore: Double? = null,
    var brand: String? = null,
    var scanned_date: String? = null,
    var is_in_kitchen: Boolean? = null,
    var is_in_sl: Boolean? = null,
    var isAddToKitchen: Boolean? = null,
    var isAddToSl: Boolean? = null,
    var product: Product? = null,

    ):Serializable {

    // Not part of equals/hashCode/copy
    var modeAddToKitchen: Boolean = false

    var selected : Boolean = false
    var str : String? = null
    var defaultQuantity : Int = 1

    var isHeaderFirstSpeakFullyRecognize: Boolean = true

    var isHeaderGenerateSmartShopping: Boolean = true
}
