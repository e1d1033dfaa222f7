/*
 * Runs two recipe search requests on a background executor and reports the outcome through a
 * main-thread executor. Each method builds a feed service from the shared OkHttpClient and runs
 * the call synchronously with the current user id, the keyword and the headers. It then posts one
 * of three callbacks: success with the body, an HTTP error as ErrorCodeManagement, or a
 * NetworkErrorCode for a thrown exception. searchRecipes hands back the raw ResponseBody, while
 * searchRecipesSugestion hands back a parsed AutocompleteSearchSuggestionResponse.
 */
package fr.talvitra.talvitra.repository

import android.os.Looper

import fr.talvitra.talvitra.api.response.AutocompleteSearchSuggestionResponse
import fr.talvitra.talvitra.api.services.HeaderHelper
import fr.talvitra.talvitra.injection.BackgroundThread
import fr.talvitra.talvitra.injection.MainThread
import fr.talvitra.talvitra.utils.ApiUtils

import java.net.UnknownHostException
import java.util.concurrent.Executor

import javax.inject.Inject

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import org.xmlpull.v1.XmlPullParserException

import retrofit2.Response

/**
 * The two executors are told apart only by their BackgroundThread and MainThread qualifiers.
 */
class SearchRecipesUseCase @Inject constructor(
    val client: OkHttpClient,
    @BackgroundThread val executor: Executor,
    @MainThread val postExecutor: Executor
) {

    fun searchRecipes(
        keyWord: String,
        onSuccess: (ResponseBody) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit

    ) {
        // The blocking execute() call runs inside this task, keeping it off the caller's thread.
        executor.execute {
            // Looper.prepare() throws if the thread already has a Looper, so a thread that runs a
            // later task skips it.
            if (Looper.myLooper() == null) {
                Looper.prepare()
            }

            try {
                val feedService = ApiUtils.createFeedService(client, "https://recipe-engine.example/")
                val execute =
                    feedService.recipeAutoCompleteForSearch(KitchenUsecase.getCurrentUserId(), keyWord, 1, HeaderHelper.getHeaders()).execute()
                // isSuccessful alone accepts any 2xx, but the extra checks narrow success to
                // exactly 200 with a body; a 204 goes to sendError with errorCode "204".
                execute
                    .let { response ->
                        if (response.isSuccessful && response.code() == 200 && response.body() != null) {
                            // The body is passed on unread, so reading and closing it is left to
                            // onSuccess.
                            val body = response.body()!!
                            //We need to return on main thread
                            postExecutor.execute { onSuccess.invoke(body) }
                        } else {
                            postExecutor.execute { sendError(onError, response) }
                        }
                    }

            } catch (t: Throwable) {
                // Any Throwable from building the service or executing the call lands here,
                // unchecked exceptions included.
                t.printStackTrace()
                //We need to return on main thread
                postExecutor.execute {
                    // Mapping is by type: UnknownHostException becomes DISCONNECTED, any
                    // IllegalArgumentException becomes BAD_URL, XmlPullParserException becomes
                    // NOT_A_FEED, and anything else, such as a SocketTimeoutException, becomes
                    // UNKNOWN.
                    when (t) {
                        is UnknownHostException -> onNetworkError.invoke(NetworkErrorCode.DISCONNECTED)
                        is IllegalArgumentException -> onNetworkError.invoke(NetworkErrorCode.BAD_URL)
                        is XmlPullParserException -> onNetworkError.invoke(NetworkErrorCode.NOT_A_FEED)
                        else -> {
                            onNetworkError.invoke(NetworkErrorCode.UNKNOWN)
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the status code and reason phrase, so a 404 "Not Found" yields errorCode "404" and
     * errorMessage "Not Found"; it is called inside postExecutor.
     */
    private fun sendError(function: (ErrorCodeManagement) -> Unit, response: Response<ResponseBody>) {
        function.invoke(
            ErrorCodeManagement(
                errorCode = response.code().toString(),
                errorMessage = response.message()
            )
        )
    }

    /**
     * Same flow as searchRecipes, but it passes 0 where that method passes 1 and receives a parsed
     * AutocompleteSearchSuggestionResponse.
     */
    fun searchRecipesSugestion(
        keyWord: String,
        onSuccess: (AutocompleteSearchSuggestionResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) {
        executor.execute {
            if (Looper.myLooper() == null) {
                Looper.prepare()
            }

            try {
                val feedService = ApiUtils.createFeedService(client, "https://recipe-engine.example/")
                val execute =
                    feedService.recipeAutoCompleteForSearchSuggestion(KitchenUsecase.getCurrentUserId(), keyWord, 0, HeaderHelper.getHeaders()).execute()
                execute
                    .let { response ->
                        if (response.isSuccessful && response.code() == 200 && response.body() != null) {
                            val body = response.body()!!
                            //We need to return on main thread
                            postExecutor.execute { onSuccess.invoke(body) }
                        } else {
                            postExecutor.execute { sendSuggestionError(onError, response) }
                        }
                    }

            } catch (t: Throwable) {
                t.printStackTrace()
                //We need to return on main thread
                postExecutor.execute {
                    when (t) {
                        is UnknownHostException -> onNetworkError.invoke(NetworkErrorCode.DISCONNECTED)
                        is IllegalArgumentException -> onNetworkError.invoke(NetworkErrorCode.BAD_URL)
                        is XmlPullParserException -> onNetworkError.invoke(NetworkErrorCode.NOT_A_FEED)
                        else -> {
                            onNetworkError.invoke(NetworkErrorCode.UNKNOWN)
                        }
                    }
                }
            }
        }
    }

    /**
     * Identical to sendError except for the response type it accepts.
     */
    private fun sendSuggestionError(function: (ErrorCodeManagement) -> Unit, response: Response<AutocompleteSearchSuggestionResponse>) {
        function.invoke(
            ErrorCodeManagement(
                errorCode = response.code().toString(),
                errorMessage = response.message()
            )
        )
    }
}
