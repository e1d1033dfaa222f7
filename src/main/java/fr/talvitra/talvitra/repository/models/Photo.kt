/*
 * Serializable photo descriptor whose name, url, MIME type and size are all optional strings.
 */
package fr.talvitra.talvitra.repository.models

import java.io.Serializable

data class Photo (
        var name: String? = null,
        var url: String? = null,
        var mimeType: String? = null,
        var size: String? = null
): Serializable
