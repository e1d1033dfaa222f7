/*
 * Declares Retrofit endpoints for a user's storages: listing, adding, updating and deleting them.
 * Each call returns an RxJava Single that emits one parsed response or an error. Every method
 * takes the user id as a path segment and a caller-built header map, so the caller must supply any
 * headers the server needs. Add and update both send a StorageAddRequest body and get back a
 * single StorageItemResponse, while list and delete get back a StorageListResponse.
 */
package fr.talvitra.talvitra.api.service.storage

import fr.talvitra.talvitra.api.request.DeleteStorageRequest
import fr.talvitra.talvitra.api.service.storage.request.StorageAddRequest
import fr.talvitra.talvitra.api.service.storage.response.StorageItemResponse
import fr.talvitra.talvitra.api.service.storage.response.StorageListResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ShelveService {
    @GET("v1/storages/get-list-by-user/{user_id}")
    fun getStorageByUser(
        @Path("user_id") userId: String,
        @HeaderMap headers: Map<String, String>
    ) : Single<StorageListResponse>

    @POST("v1/default-storages/add-by-user/{user_id}")
    fun addStorageItem(
        @Path("user_id") userId: String,
        @HeaderMap headers: Map<String, String>,
        @Body storageAddRequest: StorageAddRequest
    ) : Single<StorageItemResponse>

    @PUT("v1/default-storages/update-by-user/{user_id}/{storage_id}")
    fun updateStorageItem(
        @Path("user_id") userId: String,
        @Path("storage_id") storageId: Int,
        @HeaderMap headers: Map<String, String>,
        @Body storageAddRequest: StorageAddRequest
    ) : Single<StorageItemResponse>

    @HTTP(method = "DELETE", path = "v1/storages/delete-by-user/{user_id}", hasBody = true)
    fun deleteStorageByUser(
        @Path("user_id") userId: String,
        @Body deleteStorageRequest: DeleteStorageRequest,
        @HeaderMap headers: Map<String, String>
    ) : Single<StorageListResponse>
}
