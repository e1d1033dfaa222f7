package fr.talvitra.talvitra.api.services

import java.io.Serializable

/**
 * One review of a recipe; votes is the star rating.
 */
class DetailsRatingRecipe(
    var created_at: String? = null,
    var user_avatar: String? = null,
    var user_display_name: String? = null,
    var votes: Double? = null,
    var text: String? = null,
    var photos: ArrayList<String>? = null
) : Serializable {
    var selected: Boolean = false
}
