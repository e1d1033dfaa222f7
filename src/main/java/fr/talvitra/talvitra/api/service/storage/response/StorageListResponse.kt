/*
 * Response for ShelveService list and delete calls, holding the StorageItem list read from the
 * JSON "data" field.
 */
package fr.talvitra.talvitra.api.service.storage.response

import com.google.gson.annotations.SerializedName

import fr.talvitra.talvitra.api.model.StorageItem
import fr.talvitra.talvitra.api.response.BaseResponse

data class StorageListResponse(
    @SerializedName("data")
    val data: List<StorageItem> = listOf()
):BaseResponse()
