/*
 * Holds a required list of ids, which Gson writes under the JSON key recipe_ids.
 */
package fr.talvitra.talvitra.api.request

import com.google.gson.annotations.SerializedName

data class CookedAddKitchenRequest (
    @SerializedName("recipe_ids") val ids: List<Int>
)
