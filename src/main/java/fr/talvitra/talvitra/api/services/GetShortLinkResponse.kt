/*
 * Response holding one nullable shortLink string.
 */
package fr.talvitra.talvitra.api.services

class GetShortLinkResponse(
        var shortLink: String? = null
)
