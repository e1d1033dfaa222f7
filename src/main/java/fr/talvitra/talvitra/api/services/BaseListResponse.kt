/*
 * Generic wrapper that reads a nullable list of T from the JSON "data" field.
 */
package fr.talvitra.talvitra.api.services

import com.google.gson.annotations.SerializedName

data class BaseListResponse<T>(
    @SerializedName("data") val data: List<T>?
)
