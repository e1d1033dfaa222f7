/*
 * Every call, including printLogs and printStackTrace, ends in d or e, and both have empty bodies,
 * so nothing is written.
 */
package fr.talvitra.talvitra.utils

object LogUtils {

    fun printLogs(toPrint: Any) {
        d("LogUtils", ""+toPrint)
    }

    fun d(toPrint: String) {
        d("LogUtils", toPrint)
    }

    fun d(tag: String, toPrint: String) {
        // logging is disabled
    }

    fun e(tag: String, toPrint: String) {

    }

    fun printStackTrace() {
        d("----------------------------------------Stacktrace---------------------------------------------------------")
        // The first frames listed belong to getStackTrace and this method, before the caller's own
        // frames.
        val stackTraceElements = Thread.currentThread().stackTrace
        for (element in stackTraceElements) {
            d("${element.className} , ${element.methodName} , ${element.lineNumber}")
        }
        d("-----------------------------------------------------------------------------------------------------------")
    }

}
