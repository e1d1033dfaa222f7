/*
 * Serializable pair of a user id and a last-shown time string.
 */
package fr.talvitra.talvitra.ui.home.shopping

import java.io.Serializable

class LastExpiredPopupShowedModel(
    var userId: Int,
    var lastShowedTime: String
) : Serializable {
}
