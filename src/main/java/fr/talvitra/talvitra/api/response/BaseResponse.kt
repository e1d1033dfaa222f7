package fr.talvitra.talvitra.api.response

import java.io.Serializable

/**
 * Fields every reply may carry; message also holds the server's error text.
 */
open class BaseResponse(
    var message: String? = null
) : Serializable
