/*
 * Gson body naming a shopping list under the JSON key "shopping_list_to_add".
 */
package fr.talvitra.talvitra.api.request

import com.google.gson.annotations.SerializedName

data class DeleteShoppingListRequest (
    @SerializedName("shopping_list_to_add")
    val shopping_list_to_add: String = ""
)
