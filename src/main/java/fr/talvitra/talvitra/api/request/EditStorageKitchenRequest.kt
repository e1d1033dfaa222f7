/*
 * Gson body pairing a kitchen record id with its default storage id, where either may be null.
 */
package fr.talvitra.talvitra.api.request

import com.google.gson.annotations.SerializedName

data class EditStorageKitchenRequest (
    @SerializedName("kitchen_record_id")
    var kitchenId: Int? = null,
    @SerializedName("default_storage_id")
    var storageId: Int? = null
)
