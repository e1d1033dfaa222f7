/*
 * Gson body whose ids property is written to JSON under the key "name".
 */
package fr.talvitra.talvitra.api.request

import com.google.gson.annotations.SerializedName

class NewShoppingListRequest(
    @SerializedName("name")
    val ids: String
)
