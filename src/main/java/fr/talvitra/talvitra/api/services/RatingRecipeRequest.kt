/*
 * Request body for rating a recipe, with optional text, vote, photos and the user's language.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.utils.AppUtils

import java.util.ArrayList

/**
 * When LanguageOfUser is omitted, AppUtils.getLanguageCode runs on AndroidApplication.appContext
 * at each construction.
 */
class RatingRecipeRequest(
        var text: String? = null,
        var votes: Float? = null,
        var LanguageOfUser: String? = AppUtils.getLanguageCode(AndroidApplication.appContext),
        var photos: ArrayList<String>? = null) {
}
