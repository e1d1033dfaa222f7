/*
 * Wraps a non-null id list that Gson serializes as recipe_ids, not ids.
 */
package fr.talvitra.talvitra.api.request

import com.google.gson.annotations.SerializedName

data class CookedRequest (
    @SerializedName("recipe_ids") val ids: List<Int>
)
