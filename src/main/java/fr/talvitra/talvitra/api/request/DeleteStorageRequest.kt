/*
 * Gson body sending the storage ids as a JSON array "storage_ids".
 */
package fr.talvitra.talvitra.api.request

import com.google.gson.annotations.SerializedName

data class DeleteStorageRequest (
    @SerializedName("storage_ids")
    val storageIds: List<Int>
)
