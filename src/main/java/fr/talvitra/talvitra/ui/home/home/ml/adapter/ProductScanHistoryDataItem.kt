/*
 * Holds one scanned product's details as mutable properties that all default to null, and
 * implements Serializable.
 */
package fr.talvitra.talvitra.ui.home.home.ml.adapter

import java.io.Serializable

class ProductScanHistoryDataItem(
    var product_id: Int? = null,
    var ingredient_id: Int? = null,
    var name: String? = null,
    var photo: String? = null,
    var brand: String? = null,
    var nutriscore: Double?= null,
    var scanned_date:String? = null,
    var is_in_kitchen:Boolean? = null,
    var is_in_sl: Boolean? = null,
) : Serializable
