/*
 * Carries a list of kitchens, a list of suggested ingredients and an optional shopping list id,
 * along with whatever fields BaseResponse adds.
 */
package fr.talvitra.talvitra.repository

import fr.talvitra.talvitra.api.response.BaseResponse
import fr.talvitra.talvitra.repository.models.Ingredient
import fr.talvitra.talvitra.repository.models.Kitchen
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor that starts
 * with empty lists and a null id.
 */
data class KitchenContentResponse(
    var data: ArrayList<Kitchen> = arrayListOf(),
    var suggestions: ArrayList<Ingredient> = arrayListOf(),
    var shopping_list_id: Int? = null
) : BaseResponse(), Serializable
