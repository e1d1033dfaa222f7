/*
 * Keeps the latest shelf list in memory and pushes each new list to subscribers through a
 * PublishSubject.
 */
package fr.talvitra.talvitra.domain.repository.shelve.storage

import fr.talvitra.talvitra.domain.data.ShelveDomainModel

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

class ShelveMemoryStorage @Inject constructor() : ShelveStorage.Memory {

    private var shelveList: List<ShelveDomainModel> = listOf()
    /**
     * A PublishSubject does not replay, so subscribers only see lists set after they subscribe;
     * getShelveList gives the current one.
     */
    private val subscriber = PublishSubject.create<List<ShelveDomainModel>>()

    override fun subscribeToInMemoryUpdates(): Observable<List<ShelveDomainModel>> {
        return subscriber
    }

    override fun getShelveList(): Single<List<ShelveDomainModel>> {
        return Single.just(shelveList)
    }

    override fun setShelveList(shelveList: List<ShelveDomainModel>) {
        this.shelveList = shelveList
        subscriber.onNext(this.shelveList)
    }

}
