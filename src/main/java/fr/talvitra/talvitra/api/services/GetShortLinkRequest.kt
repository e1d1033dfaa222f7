/*
 * Data class carrying one nullable longDynamicLink string, with equals and copy generated.
 */
package fr.talvitra.talvitra.api.services

data class GetShortLinkRequest(
        var longDynamicLink: String? = null
)
