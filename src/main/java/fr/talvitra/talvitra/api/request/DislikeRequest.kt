/*
 * Gson body sending the ids as a JSON array under "ids".
 */
package fr.talvitra.talvitra.api.request

import com.google.gson.annotations.SerializedName

data class DislikeRequest (
    @SerializedName("ids")
    val ids: List<Int>
)
