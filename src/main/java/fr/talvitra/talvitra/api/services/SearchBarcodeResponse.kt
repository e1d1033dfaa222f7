/*
 * Holds a barcode lookup result in which every field, id included, is a nullable string or string
 * list.
 */
package fr.talvitra.talvitra.api.services

import java.util.ArrayList

class SearchBarcodeResponse(
    var barcode : String? = null,
    var product_name: String? = null,
    var id: String? = null,
    var photo: String? = null,
    var images: ArrayList<String>? = null,
    var brands: ArrayList<String>? = null,
)
