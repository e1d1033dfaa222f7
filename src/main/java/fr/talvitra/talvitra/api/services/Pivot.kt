/*
 * Serializable data class pairing a user id with a notification id, both nullable.
 */
package fr.talvitra.talvitra.api.services

import java.io.Serializable

data class Pivot(
    var user_id: Int?,
    var notification_id: Int?
) : Serializable
