/*
 * Enumerates four provider kinds; the string argument has no val, so it is not kept as a property.
 */
package fr.talvitra.talvitra.api.services

enum class ProviderType(provider: String) {
    ANONYMOUS("anonymous"),
    FACEBOOK("facebook"),
    EMAIL("email"),
    GOOGLE("google")
}
