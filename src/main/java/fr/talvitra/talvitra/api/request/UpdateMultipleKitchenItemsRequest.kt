/*
 * Gson body wrapping EditStorageKitchenRequest entries in a JSON array "list".
 */
package fr.talvitra.talvitra.api.request

import com.google.gson.annotations.SerializedName

data class UpdateMultipleKitchenItemsRequest(
    @SerializedName("list")
    val items: List<EditStorageKitchenRequest>
)
