/*
 * Request holding flag text, a barcode and a list of photos encoded as base64 strings.
 */
package fr.talvitra.talvitra.api.services

import java.util.ArrayList

class FlagAProductRequest(
        var flag_text: String? = null,
        var barcode: String? = null,
        var base64_photos: ArrayList<String>? = null
)
