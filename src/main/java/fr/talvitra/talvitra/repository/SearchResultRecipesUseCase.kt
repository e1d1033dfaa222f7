/*
 * Fetches one page of recipe search results from the recipe engine in two ways. The callback
 * version runs the blocking call on the injected background executor and reports through exactly
 * one of three callbacks. The suspend version returns the response directly. Both first change the
 * given request in place: disable_substitute is forced to true when the user's setting disallows
 * ingredient substitutions, and shuffle is taken from the RecipeSection whose num equals the
 * request category. A reused request therefore keeps these values.
 */
package fr.talvitra.talvitra.repository

import fr.talvitra.talvitra.api.services.HeaderHelper
import fr.talvitra.talvitra.api.services.SearchResultRequest
import fr.talvitra.talvitra.domain.model.RecipeSection
import fr.talvitra.talvitra.domain.model.getShuffleValue
import fr.talvitra.talvitra.injection.BackgroundThread
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.utils.ApiUtils
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.LogUtils
import java.net.HttpURLConnection
import java.net.UnknownHostException
import java.util.concurrent.Executor
import javax.inject.Inject
import okhttp3.OkHttpClient
import org.xmlpull.v1.XmlPullParserException

class SearchResultRecipesUseCase @Inject constructor(
    val client: OkHttpClient,
    @BackgroundThread val executor: Executor
) {

    fun searchResultRecipes(
        perPage: Int,
        page: Int,
        searchResultRequest: SearchResultRequest,
        onSuccess: (result: SearchResultRecipesResponse) -> Unit,
        onError: (errorMessage: ErrorCodeManagement) -> Unit,
        onNetworkError: (errorMessage: NetworkErrorCode) -> Unit
    ) {
        // Everything below runs on the background executor, so every callback is invoked on that
        // thread, not on the caller's.
        executor.execute {
            try {
                val appContext = AndroidApplication.appContext
                if (!AppUtils.getAllowSubstitutionsOfIngredientsValue(appContext)) {
                    searchResultRequest.disable_substitute = true
                }

                val recipeSection = RecipeSection.values().firstOrNull { it.num == searchResultRequest.category }

                if (recipeSection != null) {
                    searchResultRequest.shuffle = recipeSection.getShuffleValue(appContext)
                }

                val response =
                    ApiUtils.createFeedService(client, "https://recipe-engine.example/")
                        .filterResultRecipe(perPage, page, searchResultRequest, HeaderHelper.getHeaders())
                        .execute()

                // Success needs a 2xx status that is exactly 200 and a non-null body. For example,
                // a 204 reply goes to onError with code "204" and the HTTP message.
                if (response.isSuccessful && response.code() == HttpURLConnection.HTTP_OK && response.body() != null) {
                    val data = response.body()!!

                    LogUtils.printLogs(data)

                    onSuccess(data)
                } else {
                    onError(ErrorCodeManagement(response.code().toString(), response.message()))
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                // onSuccess and onError are called inside the try, so an exception thrown by them
                // also lands here and is reported through onNetworkError. Types not listed map to
                // UNKNOWN.
                if (t is UnknownHostException)
                    onNetworkError(NetworkErrorCode.DISCONNECTED)
                else if (t is IllegalArgumentException)
                    onNetworkError(NetworkErrorCode.BAD_URL)
                else if (t is XmlPullParserException)
                    onNetworkError(NetworkErrorCode.NOT_A_FEED)
                else
                    onNetworkError(NetworkErrorCode.UNKNOWN)
            }
        }
    }

    /**
     * Performs the same request preparation as above, but maps no errors. Any exception from the
     * call reaches the caller, and filterResultRecipe2 yields the response object itself.
     */
    suspend fun searchResultRecipes(
        perPage: Int,
        page: Int,
        searchResultRequest: SearchResultRequest
    ): SearchResultRecipesResponse {
        val appContext = AndroidApplication.appContext
        if (!AppUtils.getAllowSubstitutionsOfIngredientsValue(appContext)) {
            searchResultRequest.disable_substitute = true
        }

        val recipeSection = RecipeSection.entries.firstOrNull { it.num == searchResultRequest.category }

        if (recipeSection != null) {
            searchResultRequest.shuffle = recipeSection.getShuffleValue(appContext)
        }

        return ApiUtils.createFeedService(client, "https://recipe-engine.example/")
            .filterResultRecipe2(perPage, page, searchResultRequest, HeaderHelper.getHeaders())
    }
}
