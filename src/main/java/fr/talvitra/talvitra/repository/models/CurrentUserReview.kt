/*
 * Holds the current user's review with nullable snake_case fields, and is Serializable.
 */
package fr.talvitra.talvitra.repository.models

import java.io.Serializable
import java.util.ArrayList

class CurrentUserReview(
    var user_id: Int? = null,
    var user_display_name: String? = null,
    var text: String? = null,
    var votes: Double? = null,
    var status: String? = null,
    var created_at: String? = null,
    var updated_at: String? = null,
    var photos: ArrayList<String>? = null
): Serializable
