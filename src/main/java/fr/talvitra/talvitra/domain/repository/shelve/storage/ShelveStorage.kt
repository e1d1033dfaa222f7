/*
 * Declares the three shelf sources: Remote for server calls, Local for the database copy, and
 * Memory for a cached list that can also be observed.
 */
package fr.talvitra.talvitra.domain.repository.shelve.storage

import fr.talvitra.talvitra.api.service.storage.response.StorageListResponse
import fr.talvitra.talvitra.domain.data.ShelveDomainModel

import io.reactivex.Observable
import io.reactivex.Single

interface ShelveStorage {
    interface Remote {
        fun getShelveList(): Single<List<ShelveDomainModel>>
        fun deleteShelves(ids: List<Int>): Single<StorageListResponse>
        fun createShelve(name: String): Single<ShelveDomainModel>
        fun editShelve(id: Int, name: String): Single<ShelveDomainModel>
    }

    interface Local {
        /**
         * Local and Memory share this get/set pair; setShelveList returns no Single, so callers
         * cannot wait on or observe its outcome.
         */
        fun getShelveList(): Single<List<ShelveDomainModel>>
        fun setShelveList(shelveList: List<ShelveDomainModel>)
    }

    interface Memory {
        fun getShelveList(): Single<List<ShelveDomainModel>>
        fun setShelveList(shelveList: List<ShelveDomainModel>)
        fun subscribeToInMemoryUpdates(): Observable<List<ShelveDomainModel>>
    }
}
