/*
 * Holds an optional view reference and disposables that detachView clears along with the view.
 */
package fr.talvitra.talvitra.ui.base

import io.reactivex.disposables.CompositeDisposable

abstract class BasePresenter<T> {
    protected var view: T? = null
    protected val disposables = CompositeDisposable()

    open fun attachView(view: T) {
        this.view = view
    }

    open fun detachView() {
        this.view = null
        // clear disposes the current subscriptions but keeps the container usable for the next
        // attach.
        disposables.clear()
    }
}
