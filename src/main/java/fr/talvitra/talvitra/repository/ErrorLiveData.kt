/*
 * Sends network errors to the UI as one-shot events on the main thread. setNetworkError runs
 * through the executor, and each wrapped observer forwards a value only if its compareAndSet
 * clears the pending flag. As a result, a value reaches one observer once and is not replayed on
 * resubscription.
 */
package fr.talvitra.talvitra.repository

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject

class ErrorLiveData @Inject constructor(val executor : MainThreadExecutor) : LiveData<NetworkErrorCode>() {

    // Set when a new error is posted; consumed by the first observer notification
    private val pending = AtomicBoolean(false)

    fun setNetworkError(value: NetworkErrorCode) {
        executor.execute(Runnable {
            // The flag must be raised before setValue, because setValue dispatches to observers
            // synchronously.
            pending.set(true)
            super.setValue(value)
        })
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in NetworkErrorCode>) {
        super.observe(owner, Observer<NetworkErrorCode> { values: NetworkErrorCode ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(values)
            }
        })
    }
}
