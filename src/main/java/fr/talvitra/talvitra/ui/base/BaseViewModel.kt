/*
 * Gives view models two wrappers that run a suspend block and send failures to a callback, plus a
 * mapping from exceptions to NetworkErrorCode.
 */
package fr.talvitra.talvitra.ui.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import fr.talvitra.talvitra.repository.NetworkErrorCode
import fr.talvitra.talvitra.utils.LogUtils
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import org.xmlpull.v1.XmlPullParserException

open class BaseViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Any Exception from block, other than coroutine cancellation, is logged and mapped to a
     * NetworkErrorCode. The callback is never called on success.
     */
    suspend fun safeCall(
        callback: (errorCode: NetworkErrorCode) -> Unit,
        block: suspend () -> Unit
    ) {
        try {
            block.invoke()
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LogUtils.e(javaClass.name, "safeCall: ${ex.message}")
            callback(convertExceptionToCode(ex))
        }
    }

    /**
     * Unlike safeCall, this also catches CancellationException and passes it to error instead of
     * rethrowing it, and it hands over the raw exception.
     */
    suspend fun safeCallSimple(
        error: (error: Exception) -> Unit,
        block: suspend () -> Unit
    ) {
        try {
            block.invoke()
        } catch (ex: Exception) {
            LogUtils.e(javaClass.name, "safeCall: ${ex.message}")
            error(ex)
        }
    }

    /**
     * Checks run from top to bottom: an UnknownHostException gives DISCONNECTED, while an
     * IOException or any other type not listed gives UNKNOWN.
     */
    fun convertExceptionToCode(ex: Exception): NetworkErrorCode = when {
        ex is UnknownHostException -> NetworkErrorCode.DISCONNECTED
        ex is IllegalArgumentException -> NetworkErrorCode.BAD_URL
        ex is XmlPullParserException -> NetworkErrorCode.NOT_A_FEED
        else -> NetworkErrorCode.UNKNOWN
    }
}
