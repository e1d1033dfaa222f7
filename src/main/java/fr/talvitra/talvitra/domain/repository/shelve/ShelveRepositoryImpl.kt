/*
 * Keeps the user's shelves in three tiers: memory is what callers observe and read first, local
 * storage seeds memory, and the remote service overwrites both. getShelveTabs emits the memory
 * list and its later updates, and meanwhile starts a local load and a remote load whose results
 * are written into memory. process saves the user's shelf order, sends creates and edits in
 * sequence, then reloads from remote. Each remote load also appends newly seen names to the saved
 * order, and sort arranges shelves by that order.
 */
package fr.talvitra.talvitra.domain.repository.shelve

import fr.talvitra.talvitra.api.service.storage.response.StorageListResponse
import fr.talvitra.talvitra.domain.data.ShelveDomainModel
import fr.talvitra.talvitra.domain.entities.ShelveOrderEntity
import fr.talvitra.talvitra.domain.repository.shelve.storage.ShelveOrderLocalStorage
import fr.talvitra.talvitra.domain.repository.shelve.storage.ShelveStorage
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.models.DefaultStorage
import fr.talvitra.talvitra.ui.home.shelves.data.ShelvePresentationProtocol
import fr.talvitra.talvitra.utils.AppUtils

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ShelveRepositoryImpl(
    private val remote: ShelveStorage.Remote,
    private val memory: ShelveStorage.Memory,
    private val local: ShelveStorage.Local,
    private val shelveOrderLocalStorage: ShelveOrderLocalStorage

) : ShelveRepository {

    override fun getShelveTabs(): Observable<List<ShelveDomainModel>> {
        // defer gives each subscriber its own CompositeDisposable, so each subscription starts and
        // cancels its own loads.
        return Observable.defer {
            val loads = CompositeDisposable()
            // concat subscribes to the update stream only after the memory snapshot completes.
            Observable.concat(
                memory.getShelveList().toObservable(),
                memory.subscribeToInMemoryUpdates()
            )
                .doOnSubscribe {
                    // Both loads start when the downstream subscribes, and disposing the stream
                    // cancels them. Their data reaches memory rather than this stream, and their
                    // errors are only printed.
                    loads.add(localGetShelveList().subscribe(
                        {
                            // no-op
                        },
                        {
                            it.printStackTrace()
                        }
                    ))
                    loads.add(remoteGetShelveList().subscribe(
                        {
                            // no-op
                        },
                        {
                            it.printStackTrace()
                        }
                    ))
                }
                .doOnDispose { loads.dispose() }
        }
    }

    override fun process(models: List<ShelvePresentationProtocol>): Completable {
        val shelveOrderEntityList = ArrayList<ShelveOrderEntity>()
        models.forEach {
            shelveOrderEntityList.add(ShelveOrderEntity(name = it.currentText, userId = getUserId()))

        }
        // The whole saved order is replaced by the models' order, DELETE entries included, before
        // any remote call runs.
        shelveOrderLocalStorage.setList(shelveOrderEntityList, getUserId())

        val completableList = mutableListOf<Completable>()
        // NONE and DELETE add an already-completed step, so DELETE sends nothing to remote here.
        models.map { model ->
            when (model.action) {
                ShelvePresentationProtocol.Action.NONE -> {
                    completableList.add(Completable.complete())
                }
                ShelvePresentationProtocol.Action.CREATE -> {
                    completableList.add(remote.createShelve(model.currentText).ignoreElement())
                }
                ShelvePresentationProtocol.Action.EDIT -> {
                    completableList.add(remote.editShelve(model.id, model.currentText).ignoreElement())
                }
                ShelvePresentationProtocol.Action.DELETE -> {
                    completableList.add(Completable.complete())
                }
            }
        }
        // concat runs the steps in list order and stops at the first failure, which also skips the
        // reload. For example, with [CREATE a, EDIT b], a failed create means the edit is never
        // sent.
        return Completable.concat(completableList).andThen(remoteGetShelveList())
    }

    private fun getUserId(): String {
        // Without a stored user id, the order is saved and read under "-1".
        return AppUtils.getUserID(AndroidApplication.appContext) ?: "-1"
    }

    override fun deleteStorages(ids: List<Int>): Single<StorageListResponse> {
        return remote.deleteShelves(ids)
    }

    override fun getLatestStorages(): List<ShelveDomainModel> {
        // Blocks the calling thread. Local is read only when the memory list is empty, and its
        // result is returned as is, even when it is also empty.
        val memoryStorage = memory.getShelveList().blockingGet()
        if (memoryStorage.isEmpty()) {
            return local.getShelveList().blockingGet()
        }
        return memoryStorage
    }

    override val latestDefaultStorages: List<DefaultStorage>
        get() {
            return getLatestStorages().map { DefaultStorage(it.id, it.name, it.default, it.canDelete) }
        }

    override fun forceRefresh() {
        // The subscription is not kept, so this reload cannot be cancelled.
        remoteGetShelveList().subscribe(
            {
                // no-op
            },
            {
                it.printStackTrace()
            }
        )
    }

    private fun localGetShelveList(): Completable {
        // defer re-reads local on each attempt, and retry() has no limit, so a failing read
        // repeats until it succeeds or is disposed.
        return Completable.create { emitter ->
            emitter.setDisposable(Single.defer<List<ShelveDomainModel>> { local.getShelveList() }
                .retry()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { data: List<ShelveDomainModel> ->
                        memory.setShelveList(data) // sync data to memory
                        // Memory is written before completion, so a caller's next step already
                        // sees the data.
                        emitter.onComplete()
                    },
                    { throwable: Throwable ->
                        emitter.onError(throwable)
                    }
                ))
        }
    }

    override fun remoteGetShelveList(): Completable {
        // On success, memory and local storage are overwritten in that order, then the saved order
        // is reconciled. A failure is tried again three times, then reported.
        return Completable.create { emitter ->
            emitter.setDisposable(remote.getShelveList()
                .retry(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { data: List<ShelveDomainModel> ->
                        memory.setShelveList(data) // sync data to memory
                        local.setShelveList(data) // sync data to local
                        // Runs on the main thread, because observeOn moved this callback there.
                        syncOrder(data)
                        emitter.onComplete()
                    },
                    { throwable: Throwable ->
                        throwable.printStackTrace()
                        emitter.onError(throwable)
                    }
                ))
        }
    }

    /**
     * Appends fetched names that are missing from the saved order and leaves existing entries in
     * place. For example, saved [A, B] and fetched [B, C] give [A, B, C]. A name fetched twice and
     * not yet saved is appended twice.
     */
    private fun syncOrder(it: List<ShelveDomainModel>) {
        val toDelete = ArrayList<ShelveOrderEntity>()
        val toAdd = ArrayList<ShelveOrderEntity>()
        val shelveOrder = getShelveOrder()
        it.forEach { model ->
            if (!shelveOrder.map { it.name }.contains(model.name)) {
                toAdd.add(ShelveOrderEntity(name = model.name, userId = getUserId()))
            }
        }
        shelveOrder.forEach { model ->
            if (!it.map { it.name }.contains(model.name)) {
                toDelete.add(ShelveOrderEntity(name = model.name, userId = getUserId()))
            }
        }
        val newList = shelveOrder.toMutableList()
        newList.addAll(toAdd)
        shelveOrderLocalStorage.setList(newList, getUserId())
    }

    private fun getShelveOrder(): List<ShelveOrderEntity> {
        return shelveOrderLocalStorage.getList(getUserId())
    }
    private fun getShelveOrderAsStringList(): List<String> {
        val shelveOrderEntityList = shelveOrderLocalStorage.getList(getUserId())
        return shelveOrderEntityList.map { it.name }
    }
    /**
     * Builds the result in saved-order sequence, taking for each saved name the first untaken
     * shelf with that name. Shelves whose names are not saved are dropped: saved [B, A] and
     * shelves [A, B, C] give [B, A].
     */
    fun sort (shelveDomainModelList: List<ShelveDomainModel>): List<ShelveDomainModel> {
        val sortedListedRecipe : MutableList<ShelveDomainModel> = ArrayList()
        // Membership uses the model's equals and hashCode, so a saved name listed twice picks a
        // second, unequal shelf with that name.
        val idsSet : MutableSet<ShelveDomainModel> = HashSet()
        getShelveOrderAsStringList().forEach { moduleName ->
            // only the first matching shelve is taken for each name
            for (shelveDomainModel in shelveDomainModelList) {
                if (shelveDomainModel.name == moduleName && shelveDomainModel !in idsSet) {
                    sortedListedRecipe.add(shelveDomainModel)
                    idsSet.add(shelveDomainModel)
                    break
                }
            }
        }
        return sortedListedRecipe
    }

}
