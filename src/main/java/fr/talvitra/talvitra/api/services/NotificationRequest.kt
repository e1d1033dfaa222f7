/*
 * A serializable request pairing a notification id with an integer status, both nullable.
 */
package fr.talvitra.talvitra.api.services

import java.io.Serializable

data class NotificationRequest(
    var id: Int? = null,
    var status: Int? = null) : Serializable
