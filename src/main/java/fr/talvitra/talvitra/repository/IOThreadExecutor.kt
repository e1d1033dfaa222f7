package fr.talvitra.talvitra.repository

import android.os.Handler
import android.os.HandlerThread
import java.util.concurrent.Executor
import javax.inject.Inject

class IOThreadExecutor @Inject constructor() : Executor {
    /**
     * The handler is bound to the looper of its own background thread, so commands run there
     * in posting order.
     */
    val threadHandler = Handler(HandlerThread("IOThreadExecutor").apply { start() }.looper)

    override fun execute(command: Runnable) {
        threadHandler.post(command)
    }
}
