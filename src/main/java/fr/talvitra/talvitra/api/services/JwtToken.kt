/*
 * Wraps a single nullable JWT string in a mutable holder.
 */
package fr.talvitra.talvitra.api.services

class JwtToken(
    var jwt: String? = null
)
