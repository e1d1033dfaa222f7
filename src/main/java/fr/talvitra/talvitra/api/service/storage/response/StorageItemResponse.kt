/*
 * Response for ShelveService add and update calls, holding one StorageItem read from the JSON
 * "data" field.
 */
package fr.talvitra.talvitra.api.service.storage.response

import com.google.gson.annotations.SerializedName

import fr.talvitra.talvitra.api.model.StorageItem
import fr.talvitra.talvitra.api.response.BaseResponse

data class StorageItemResponse(
    @SerializedName("data")
    val data: StorageItem
):BaseResponse()
