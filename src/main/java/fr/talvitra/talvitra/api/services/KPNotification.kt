/*
 * Describes one notification as a serializable value; only descriptionFe and type have defaults,
 * so callers must pass every other argument.
 */
package fr.talvitra.talvitra.api.services

import java.io.Serializable

data class KPNotification(
    var id: Int,
    var name: String?,
    var description: String?,
    var descriptionFe : String? = null,
    var status: Int?,
    var type: NotificationType? = null,
    var created_at: String?,
    var updated_at: String?,
    var pivot : Pivot?,
): Serializable
