/*
 * Serializable holder of an optional message, a token string and a JwtToken.
 */
package fr.talvitra.talvitra.api.services

import java.io.Serializable

class TokenExchangeResponse(
    var message: String? = null,
    var token: String? = null,
    var tokens: JwtToken? = null,
) : Serializable
