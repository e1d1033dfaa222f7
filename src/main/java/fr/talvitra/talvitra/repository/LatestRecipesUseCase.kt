/*
 * Fetches one page of the latest recipes from the feed service on the background executor, then
 * delivers the result on the post executor. Each call takes exactly one of three routes: a parsed
 * page goes to onSuccess, an HTTP failure goes to onError, and a thrown exception goes to
 * onNetworkError.
 */
package fr.talvitra.talvitra.repository

import android.os.Looper
import fr.talvitra.talvitra.api.services.HeaderHelper
import fr.talvitra.talvitra.injection.BackgroundThread
import fr.talvitra.talvitra.injection.MainThread
import fr.talvitra.talvitra.utils.ApiUtils
import java.net.UnknownHostException
import java.util.concurrent.Executor
import javax.inject.Inject
import okhttp3.OkHttpClient
import org.xmlpull.v1.XmlPullParserException
import retrofit2.Response

class LatestRecipesUseCase @Inject constructor(
    val client: OkHttpClient,
    @BackgroundThread val executor: Executor,
    @MainThread val postExecutor: Executor
) {

    fun getLatestRecipes(
        page: Int = 1,
        perPage: Int = 30,
        onSuccess: (LatestRecipesResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) {
        executor.execute {
            // Looper.prepare throws if the thread already has a Looper, so it runs only the first
            // time a pooled worker thread is used.
            if (Looper.myLooper() == null) Looper.prepare()
            try {
                val response = ApiUtils.createFeedService(client, "https://recipes-engine.example/")
                    .getLatestRecipes(page, perPage, HeaderHelper.getHeaders()).execute()

                // All three checks must pass, so a 201 or 204 reply, or a 200 reply with an empty
                // body, goes to onError.
                if (response.isSuccessful && response.code() == 200 && response.body() != null) {
                    val latestRecipes = response.body()!!
                    // Runs the callback outside the try block, so an exception thrown inside
                    // onSuccess is not turned into a network error.
                    postExecutor.execute { onSuccess(latestRecipes) }
                } else {
                    postExecutor.execute {
                        emitErrorCode(onError, response)
                    }
                }
            } catch (e: Throwable) {
                postExecutor.execute {
                    // Sorts the exception by type; any exception not matched here, including one
                    // from building the service, is reported as UNKNOWN.
                    when (e) {
                        is UnknownHostException -> onNetworkError(NetworkErrorCode.DISCONNECTED)
                        is IllegalArgumentException -> onNetworkError(NetworkErrorCode.BAD_URL)
                        is XmlPullParserException -> onNetworkError(NetworkErrorCode.NOT_A_FEED)
                        else -> onNetworkError(NetworkErrorCode.UNKNOWN)
                    }
                }
            }
        }
    }

    private fun <T> emitErrorCode(
        function: (ErrorCodeManagement) -> Unit,
        response: Response<T>
    ) {
        // A 404 reply, for example, becomes the code string "404" together with the reason phrase
        // from the HTTP status line.
        function(ErrorCodeManagement(response.code().toString(), response.message()))
    }
}
