/*
 * Sends shelf list, create, edit and delete calls to ShelveService for the current user, and maps
 * the responses into ShelveDomainModel. Every call attaches headers from HeaderHelper. Each call
 * also resolves the user ID when the method runs, before the Single is subscribed.
 */
package fr.talvitra.talvitra.domain.repository.shelve.storage

import android.content.Context

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.DeleteStorageRequest
import fr.talvitra.talvitra.api.service.storage.ShelveService
import fr.talvitra.talvitra.api.service.storage.request.StorageAddRequest
import fr.talvitra.talvitra.api.service.storage.response.StorageListResponse
import fr.talvitra.talvitra.api.services.HeaderHelper
import fr.talvitra.talvitra.domain.data.ShelveDomainModel
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.utils.AppUtils

import io.reactivex.Single

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ShelveRemoteStorage @Inject constructor(
    val shelveService: ShelveService,
    val context: Context
) : ShelveStorage.Remote {

    /**
     * Last known user ID; it starts at "1" and keeps its previous value whenever AppUtils returns
     * an empty string.
     */
    var userID = "1"

    private fun getCurrentUserId(): String {
        val idUser = AppUtils.getUserID(AndroidApplication.appContext)
        if (idUser != "") {
            userID = idUser!!
        }
        return userID
    }

    override fun getShelveList(): Single<List<ShelveDomainModel>> {
        // Flag rules by id: id 3 gives default true and locked true, id 6 gives default true and
        // locked false, and id 9 gives default false and locked true. A missing name becomes the
        // shelf_unknown string.
        return shelveService.getStorageByUser(getCurrentUserId(), HeaderHelper.getHeaders())
            .map { listResponse ->
                listResponse.data.map {
                    ShelveDomainModel(
                        id = it.id,
                        name = it.name ?: context.getString(R.string.shelf_unknown),
                        default = it.id <= 6,
                        locked = it.id != 6
                    )
                }
            }
    }

    override fun createShelve(name: String): Single<ShelveDomainModel> {
        return shelveService.addStorageItem(
            getCurrentUserId(),
            HeaderHelper.getHeaders(),
            StorageAddRequest(name)
        ).map {
            // A created shelf is always reported as not default and locked, whatever id the server
            // returns.
            ShelveDomainModel(
                id = it.data.id,
                name = it.data.name ?: context.getString(R.string.shelf_unknown),
                default = false,
                locked = true
            )
        }
    }

    override fun editShelve(id: Int, name: String): Single<ShelveDomainModel> {
        // Edit sends the same StorageAddRequest body as create, with the shelf id passed alongside
        // it; the result gets the same fixed flags.
        return shelveService.updateStorageItem(
            getCurrentUserId(),
            id,
            HeaderHelper.getHeaders(),
            StorageAddRequest(name)
        ).map {
            ShelveDomainModel(
                id = it.data.id,
                name = it.data.name ?: context.getString(R.string.shelf_unknown),
                default = false,
                locked = true
            )
        }
    }

    override fun deleteShelves(ids: List<Int>): Single<StorageListResponse> {
        // The server response is returned without mapping.
        return shelveService.deleteStorageByUser(
            getCurrentUserId(),
            DeleteStorageRequest(ids),
            HeaderHelper.getHeaders()
        )
    }

}
