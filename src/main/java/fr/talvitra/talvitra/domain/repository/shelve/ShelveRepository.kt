/*
 * Contract for reading and changing the user's shelves. It covers a streaming view of shelf tabs,
 * applying batched presentation edits, deleting by id, synchronous snapshots and reloading from
 * remote.
 */
package fr.talvitra.talvitra.domain.repository.shelve

import fr.talvitra.talvitra.api.service.storage.response.StorageListResponse
import fr.talvitra.talvitra.domain.data.ShelveDomainModel
import fr.talvitra.talvitra.repository.models.DefaultStorage
import fr.talvitra.talvitra.ui.home.shelves.data.ShelvePresentationProtocol

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface ShelveRepository {

    fun getShelveTabs(): Observable<List<ShelveDomainModel>>

    fun process(models: List<ShelvePresentationProtocol>): Completable

    fun deleteStorages(ids: List<Int>): Single<StorageListResponse>

    fun getLatestStorages(): List<ShelveDomainModel>

    val latestDefaultStorages: List<DefaultStorage>

    /**
     * Fire-and-forget counterpart of remoteGetShelveList in the implementation shown.
     */
    fun forceRefresh()

    fun remoteGetShelveList(): Completable
}
