/*
 * Turns crashes caused by any Exception into a plain-text report that goes both to Firebase
 * Crashlytics and, through FeedRepository.sendCrashReport, to a crash-report request, then closes
 * the activity's task. Building the handler installs it at once as the default uncaught exception
 * handler and injects its repository. Any Throwable that is not an Exception, such as an Error, is
 * passed on to the handler that was installed before this one.
 */
package fr.talvitra.talvitra.ui

import android.app.Activity
import android.os.Build
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import fr.talvitra.talvitra.api.request.CrashReportRequest
import fr.talvitra.talvitra.injection.ActivityComponent
import fr.talvitra.talvitra.repository.FeedRepository
import javax.inject.Inject

/**
 * Creating an instance has side effects, so only one should be built per activity, or each new
 * instance wraps the one before it.
 */
class MyExceptionHandler(
    private val context: BaseActivity,
    activityComponent: ActivityComponent
) : Thread.UncaughtExceptionHandler {

    /**
     * Set by activityComponent.inject in init, so it is ready before any crash can reach
     * uncaughtException.
     */
    @Inject
    lateinit var feedRepository: FeedRepository

    private val DOUBLE_LINE_SEP = "\n\n"
    private val SINGLE_LINE_SEP = "\n"
    private val rootHandler = Thread.getDefaultUncaughtExceptionHandler()

    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
        activityComponent.inject(this)
    }

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        // Errors such as OutOfMemoryError skip the whole report and go to the earlier handler.
        if (ex is Exception) {

            FirebaseCrashlytics.getInstance().recordException(ex)

            val stackTrace = ex.stackTrace
            // The report has five sections in order: exception and stack, cause, device, firmware,
            // and a closing rule.
            val report = StringBuffer()
            report.append(ex.toString())
            report.append(DOUBLE_LINE_SEP)
            report.append("--------- Stack trace ---------\n\n")
            for (i in stackTrace.indices) {
                report.append("    ")
                report.append(stackTrace[i].toString())
                report.append(SINGLE_LINE_SEP)
            }

            report.append("-------------------------------\n\n")
            report.append("--------- Cause ---------\n\n")
            // Only the direct cause is written; a cause of the cause is not followed.
            val cause = ex.cause
            if (cause != null) {
                report.append(cause.toString())
                report.append(DOUBLE_LINE_SEP)
                val causeTrace = cause.stackTrace
                for (i in causeTrace.indices) {
                    report.append("    ")
                    report.append(causeTrace[i].toString())
                    report.append(SINGLE_LINE_SEP)
                }
            }

            report.append("-------------------------------\n\n")
            report.append("--------- Device ---------\n\n")
            report.append("Brand: ")
            report.append(Build.BRAND)
            report.append(SINGLE_LINE_SEP)
            report.append("Device: ")
            report.append(Build.DEVICE)
            report.append(SINGLE_LINE_SEP)
            report.append("Model: ")
            report.append(Build.MODEL)
            report.append(SINGLE_LINE_SEP)
            report.append("Id: ")
            report.append(Build.ID)
            report.append(SINGLE_LINE_SEP)
            report.append("Product: ")
            report.append(Build.PRODUCT)
            report.append(SINGLE_LINE_SEP)

            report.append("-------------------------------\n\n")
            report.append("--------- Firmware ---------\n\n")
            report.append("SDK: ")
            report.append(Build.VERSION.SDK)
            report.append(SINGLE_LINE_SEP)
            report.append("Release: ")
            report.append(Build.VERSION.RELEASE)
            report.append(SINGLE_LINE_SEP)
            report.append("Incremental: ")
            report.append(Build.VERSION.INCREMENTAL)
            report.append(SINGLE_LINE_SEP)
            report.append("-------------------------------\n\n")

            // The request is built and sent on a new thread, not on the thread that crashed.
            object : Thread() {
                override fun run() {
                    // The fixed app_code and app_id strings are sent as they are with every
                    // report.
                    var crashReportRequest = CrashReportRequest()
                    crashReportRequest.crash_detail = report.toString()
                    crashReportRequest.app_code = "508021"
                    crashReportRequest.app_version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
                    crashReportRequest.app_id = "fr.talvitra.talvitra"
                    // Joins the five Build fields with dashes, for example brand, device, model,
                    // build id and product as BRAND-DEVICE-MODEL-ID-PRODUCT.
                    crashReportRequest.manufacturer =
                        Build.BRAND + "-" + Build.DEVICE + "-" + Build.MODEL + "-" + Build.ID + "-" + Build.PRODUCT
                    crashReportRequest.os_type = "Android"
                    crashReportRequest.device_model = Build.MODEL
                    crashReportRequest.os_version = Build.VERSION.RELEASE
                    // The success callback and both failure callbacks only write to the log; a
                    // failed send is not retried.
                    feedRepository.sendCrashReport(
                        crashReportRequest, {
                            Log.e("Report ::", "Crash report sent!")
                        }, {
                            Log.e("Report ::", "Crash report sent failed!")
                        }, {
                            Log.e("Report ::", "Crash report sent failed!")
                        }
                    )

                    // Runs after sendCrashReport returns, marking the activity cancelled and
                    // finishing it and every activity below it in the same task.
                    context.setResult(Activity.RESULT_CANCELED)
                    context.finishAffinity()
                }
            }.start()

            // The crashing thread blocks for 3000 ms so the worker has time to send; after that
            // the method returns without calling rootHandler for an Exception.
            try {
                Thread.sleep(3000)
            } catch (e: InterruptedException) {

            }
        } else {
            rootHandler.uncaughtException(thread, ex)
        }
    }
}
