/*
 * Loads shelves when a view attaches and uploads the user's edits on request. attachView fetches
 * shelves on the IO scheduler, sorts them and hands them to the view on the main thread.
 * uploadChanges splits items by action: deletions go through deleteItems, and the remaining items
 * are processed only in its callback. Each subscription is added to disposables.
 */
package fr.talvitra.talvitra.ui.home.shelves

import fr.talvitra.talvitra.domain.data.ShelveDomainModel
import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepository
import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepositoryImpl
import fr.talvitra.talvitra.ui.base.BasePresenter
import fr.talvitra.talvitra.ui.home.shelves.data.ShelvePresentationProtocol
import fr.talvitra.talvitra.utils.applyIOSchedulers

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class ShelvesPresenter @Inject constructor(
    val shelveRepository: ShelveRepository,
) : BasePresenter<ShelvesContract.View>() {

    override fun attachView(view: ShelvesContract.View) {
        super.attachView(view)

        // Load errors are only printed, and setData is not called.
        shelveRepository.getShelveTabs()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                processData(it, view)
            }, {
                it.printStackTrace()
            }).addTo(disposables)
    }

    private fun processData(
        shelves: List<ShelveDomainModel>,
        view: ShelvesContract.View,
    ) {
        // The cast requires the injected repository to be a ShelveRepositoryImpl, because sort is
        // defined on that type.
        view.setData((shelveRepository as ShelveRepositoryImpl).sort(shelves))
    }

    /**
     * Deletions run first, and the other items go to process only after they succeed. If deletion
     * fails, process never runs and uploadFailed tells the screen, which stays open.
     */
    fun uploadChanges(items: List<ShelvePresentationProtocol>) {
        // Only the ids of items marked DELETE are sent, and this list may be empty.
        deleteItems(
            items.filter { shelvePresentationProtocol ->
                shelvePresentationProtocol.action == ShelvePresentationProtocol.Action.DELETE
            }.map { it.id }
        ) {
            shelveRepository.process(
                items.filter { it.action != ShelvePresentationProtocol.Action.DELETE }
            ).applyIOSchedulers().subscribe({
                // view is read when the callback runs, so if view is null the call is skipped.
                view?.uploadFinished()
            }, {
                it.printStackTrace()
                view?.uploadFailed()
            }).addTo(disposables)
        }
    }

    private fun deleteItems(ids: List<Int>, onNext: () -> Unit) {
        // With no ids there is no repository call, and onNext runs synchronously on the caller's
        // thread.
        if (ids.isEmpty()) {
            onNext()
            return
        }

        shelveRepository.deleteStorages(ids).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                // onNext runs on the main thread only after deleteStorages succeeds. An error
                // skips it and reports uploadFailed instead.
                onNext()
            }, {
                it.printStackTrace()
                view?.uploadFailed()
            }).addTo(disposables)
    }
}
