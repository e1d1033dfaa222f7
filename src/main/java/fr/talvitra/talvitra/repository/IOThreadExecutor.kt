package fr.talvitra.talvitra.repository

import android.os.Handler
import java.util.concurrent.Executor
import javax.inject.Inject

class IOThreadExecutor @Inject constructor() : Executor {
    /**
     * Handler() binds to the looper of the thread that builds this executor, so commands run there
     * in posting order.
     */
    val threadHandler = Handler()

    override fun execute(command: Runnable) {
        threadHandler.post(command)
    }
}
