package fr.talvitra.talvitra.api.model

/**
 * code is "200" on success; ex holds the error text otherwise.
 */
class LoginResponse(
    var code: String? = null,
    var ex: String? = null
)
