/*
 * Serializable user entry with a nullable id, display name and photo URL.
 */
package fr.talvitra.talvitra.api.services

import java.io.Serializable

class ConnectingToKitchen (
    var user_id: Int? = null,
    var display_name: String? = null,
    var photo_url: String? = null,
    ) : Serializable {
    /**
     * Declared outside the constructor, so every instance starts with false.
     */
    var isConnectingToKitchen: Boolean = false
}
