/*
 * Runs each submitted task on the Android main thread by posting it to a Handler that is bound to
 * the main Looper.
 */
package fr.talvitra.talvitra.repository

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import javax.inject.Inject

class MainThreadExecutor @Inject constructor(): Executor {
    val mainThreadHandler = Handler(Looper.getMainLooper())
    override fun execute(command: Runnable) {
        // Posting adds the task to the queue, so it runs later, even when execute is called from
        // the main thread.
        mainThreadHandler.post(command)
    }
}
