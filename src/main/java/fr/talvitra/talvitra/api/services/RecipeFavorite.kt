/*
 * Pairs a user id, read from the JSON key user_id, with a page of favourite recipes.
 */
package fr.talvitra.talvitra.api.services

import com.google.gson.annotations.SerializedName

class RecipeFavorite(@SerializedName("user_id") var userId: Int? = null,
                     var recipes: RecipeFavorites? = null) {
}
