/*
 * WorkManager worker whose doWork only logs a debug message and reports success, so a scheduled
 * run does nothing else.
 */
package fr.talvitra.talvitra.ui.fcm

import android.content.Context
import android.util.Log

import androidx.work.Worker
import androidx.work.WorkerParameters

class MyWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    override fun doWork(): Result {
          Log.d(TAG,"Performing long running task in scheduled job")
         return Result.success()
    }

    companion object {
        private var TAG = "MyWorker"
    }

}
