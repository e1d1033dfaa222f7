/*
 * Gson maps each snake_case JSON key, such as added_status, onto a camelCase property.
 */
package fr.talvitra.talvitra.api.response

import com.google.gson.annotations.SerializedName

/**
 * Only name and id lack defaults, so callers must supply both.
 */
data class DataItem(
    @SerializedName("displayed_status") val displayedStatus: Int? = null,
    @SerializedName("rated_status") val ratedStatus: Int? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("name") val name: String,
    @SerializedName("added_status") val addedStatus: Int? = null,
    @SerializedName("id") val id: Int
)
