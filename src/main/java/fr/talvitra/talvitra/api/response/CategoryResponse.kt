/*
 * One category; Gson maps the JSON "value" field onto name.
 */
package fr.talvitra.talvitra.api.response

import com.google.gson.annotations.SerializedName

data class CategoryResponse(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("value")
    val name: String?
)
