/*
 * Request body flagging a barcode, with language defaulting to the app's language code when the
 * object is built.
 */
package fr.talvitra.talvitra.repository

import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.utils.AppUtils

class FlagItRequest (
    var barcode: String? = null,
    var member_id: String? = null,
    var flag_text: String? = null,
    var language: String? = AppUtils.getLanguageCode(AndroidApplication.appContext),
    var new_photo_b64: ArrayList<String>? = null
){}
