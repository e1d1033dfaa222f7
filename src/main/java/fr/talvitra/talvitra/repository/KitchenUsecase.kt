/*
 * Wraps the remote feed service for kitchen contents, suggestions, cooking prioritisation and
 * shopping-list data, building a fresh Retrofit service on the injected OkHttpClient with a Gson
 * converter for every request. Two calling styles coexist: suspend functions that hand back the
 * body, or the raw Response, and let failures propagate; and callback functions that run a
 * blocking execute() on a new Thread, or on the injected Executor for the delete, and then report
 * to exactly one of three callbacks. The companion holds the user ID and shopping-list ID that
 * most requests read, and convertError turns a failed Response into the ErrorCodeManagement used
 * by both styles.
 */
package fr.talvitra.talvitra.repository

import com.google.gson.Gson
import com.google.gson.JsonParseException

import fr.talvitra.talvitra.api.response.BaseResponse
import fr.talvitra.talvitra.api.response.DeleteAllIngredientsByUserIdResponse
import fr.talvitra.talvitra.api.response.SearchInKitchenResponse
import fr.talvitra.talvitra.api.services.FeedService
import fr.talvitra.talvitra.api.services.HeaderHelper
import fr.talvitra.talvitra.api.services.KitchenContentResponseV2
import fr.talvitra.talvitra.api.services.KitchenSuggestionResponse
import fr.talvitra.talvitra.api.services.KitchenTinderSuggestionResponse
import fr.talvitra.talvitra.api.services.PrioritisationItem
import fr.talvitra.talvitra.api.services.ShoppingContentResponse
import fr.talvitra.talvitra.api.services.ShoppingGroupByRecipeResponse
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.LogUtils

import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.Executor

import javax.inject.Inject

import okhttp3.OkHttpClient

import org.xmlpull.v1.XmlPullParserException

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The OkHttpClient is shared by every Retrofit instance built here; the Executor is used only by
 * deleteShoppingHistoryByShoppingHistoryId, while the other callback methods start their own
 * Thread.
 */
class KitchenUsecase @Inject constructor(val client: OkHttpClient, val executor: Executor) {

    /**
     * Static helpers and shared mutable state, reachable without an instance and read inside every
     * network call that needs a user or list.
     */
    companion object {
        var userID912885 = "912885"
        var userID929779 = "929779"
        var userID1089431 = "1089431"
        var userID928897 = "928897"
        var userID928390 = "928390"
        var userID1137494 = "1137494"
        var userID1181829 = "1181829"
        var userID1216262 = "1216262"
        var userID946198 = "946198"
        var userID927966 = "927966"
        /**
         * Fallback returned by getCurrentUserId until a non-empty stored ID overwrites it; after
         * that it keeps the last non-empty value, even if storage later yields an empty ID.
         */
        var userID = "1"

        /**
         * Reads the stored user ID again on each call and caches it in userID as a side effect, so
         * the result always reflects storage unless storage is empty, in which case the previous
         * value is returned.
         */
        fun getCurrentUserId(): String {
            val currentUserId = AppUtils.getUserID(AndroidApplication.appContext)

            if (currentUserId != "") {
                userID = currentUserId!!
            }

            return userID
        }

        /**
         * Returns whatever list ID ShoppingFragment currently holds, or null; every shopping
         * request passes this value to the service unchanged, so the fragment must set it before a
         * request is made for a particular list.
         */
        fun getCurrentShoppingListId(): Int? {
            if (ShoppingFragment.currentShoppingListId != null) {
                return ShoppingFragment.currentShoppingListId
            }
            return null
        }

        /**
         * Builds the error object from a failed or unexpected Response in one of three ways: the
         * status message for HeaderHelper.ERROR_CODE_205, the parsed or raw error body when one
         * exists, and the status message otherwise. Retrofit gives a null errorBody for 2xx
         * responses, so a 204 reaching here yields ErrorCodeManagement("204", message).
         */
        internal fun <T> convertError(response: Response<T>): ErrorCodeManagement{
            // This branch never touches the body, so the error body stays unread for this status.
            return if (response.code() == HeaderHelper.ERROR_CODE_205) ErrorCodeManagement(response.code().toString(), "" + response.message())
            else if (response.errorBody() != null) {
                val gson = Gson()
                // The error body can only be read once
                val errorBody = response.errorBody()!!.string()
                // Gson's malformed-input exceptions extend JsonParseException, so non-JSON bodies
                // such as an HTML error page land in the catch rather than escaping to the caller.
                val baseResponse = try {
                    gson.fromJson(errorBody, BaseResponse::class.java)
                } catch (e: JsonParseException) {
                    null
                }
                // Example: a 400 with body {"message":"Out of stock"} gives ("400", "Out of
                // stock"); a 400 whose JSON lacks message, or whose text is not JSON, gives
                // ("400", the whole body text).
                if (baseResponse?.message != null) ErrorCodeManagement(response.code().toString(), "" + baseResponse.message)
                else ErrorCodeManagement(response.code().toString(), errorBody)

            }
            else ErrorCodeManagement(response.code().toString(), response.message())
        }
    }

    /**
     * Returns the raw Response without checking its status, so the caller must test isSuccessful
     * and read body or errorBody itself. The userId and language defaults are evaluated on every
     * call, which re-reads storage each time an argument is omitted.
     */
    suspend fun getKitchenContent(
        orderBy: String?,
        sort: String?,
        defaultStorageId: Int? = null,
        page: Int? = null,
        perPage: Int? = null,
        expired: Int? = null,
        paginate: Int? = null,
        prioritizationCookingId: Int? = null,
        userId: String = getCurrentUserId(),
        language: String = AppUtils.getLanguageCode(AndroidApplication.appContext)
    ): Response<KitchenContentResponseV2> {

        // Arguments are passed positionally in the service's order (userId, orderBy, expired,
        // sort, language, headers, ...), which differs from this method's parameter order;
        // reordering either side silently swaps values of matching types.
        return Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("https://kitchenpal-engine-prod.nw.r.appspot.com/")
            .build().create(FeedService::class.java).getKitchenContent(
                userId,
                orderBy,
                expired,
                sort,
                language,
                HeaderHelper.getHeaders(),
                defaultStorageId,
                paginate,
                page,
                perPage,
                prioritizationCookingId
            )

    }

    /**
     * The service returns the decoded body directly, so a non-2xx status surfaces as a Retrofit
     * HttpException thrown to the caller. Unlike the other calls it sends neither user ID nor
     * headers.
     */
    suspend fun getPrioritizationCooking(
        orderBy: String,
        sort: String
    ): List<PrioritisationItem> {
        val response =
            Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://kitchenpal-engine-prod.nw.r.appspot.com/")
                .build()
                .create(FeedService::class.java)
                .getPrioritizationCooking(
                    orderBy,
                    sort
                )

        // A body whose data is null becomes an empty list, so callers never receive null.
        return response.data ?: listOf()
    }

    /**
     * Searches the kitchen for qs one page at a time; exactly one of the three callbacks fires per
     * call, on the background thread.
     */
    fun getKitchenContentSearchPaginate(
        orderBy: String,
        sort: String,
        qs: String,
        page: Int,
        callBackGetKitchenContent: (SearchInKitchenResponse) -> Unit,
        callBackGeneralError: (ErrorCodeManagement) -> Unit,
        callback: (NetworkErrorCode) -> Unit
    ) {
        // Each call starts a new unpooled Thread and the callbacks run on it, so UI code invoked
        // from them must post back to the main thread itself.
        Thread {
            // Make a call to the network.
            try {
                val response = Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://kitchenpal-engine-prod.nw.r.appspot.com/")
                    .build().create(FeedService::class.java).getKitchenContentSearchV3(
                        getCurrentUserId(),
                        orderBy,
                        sort,
                        qs,
                        page,
                        HeaderHelper.getHeaders()
                    ).execute()

                // Only a 200 with a body counts as success; a 201 or 204 goes to
                // callBackGeneralError. Unlike the sibling methods, this one builds the error from
                // the status line and skips convertError, so any server message in the error body
                // is not used.
                if (response.isSuccessful && response.code() == 200 && response.body() != null)
                    callBackGetKitchenContent.invoke(response.body()!!)
                else
                callBackGeneralError.invoke(ErrorCodeManagement(response.code().toString(), response.message()))
            } catch (e: Throwable) {
                e.printStackTrace()
                // Exceptions thrown by the success or error callback are also caught here and
                // reported as a network error, because both calls sit inside the same try.
                when (e) {
                    is UnknownHostException -> {
                        callback.invoke(NetworkErrorCode.DISCONNECTED)
                    }
                    is IllegalArgumentException -> {
                        callback.invoke(NetworkErrorCode.BAD_URL)
                    }
                    is XmlPullParserException -> {
                        callback.invoke(NetworkErrorCode.NOT_A_FEED)
                    }
                    else -> {
                        callback.invoke(NetworkErrorCode.UNKNOWN)
                    }
                }
            }
        }.start()
    }

    /**
     * Suspend variant with no status check: the service returns the body directly, so HTTP and
     * network failures are thrown to the caller.
     */
    suspend fun getKitchenSuggestion(
        defaultStorageId: Int,
    ): KitchenSuggestionResponse {
         // headers is passed by name, so it binds correctly whatever position it holds in the
         // service signature.
         return createFeedService().getKitchenSuggestionV2(
            getCurrentUserId(),
            AppUtils.getLanguageCode(AndroidApplication.appContext),
            AppUtils.getCountryCode(AndroidApplication.appContext),
            defaultStorageId,
            headers = HeaderHelper.getHeaders()
        )
    }

    /**
     * Same callback contract as getKitchenContentSearchPaginate, but requests the full suggestion
     * set via the fixed "all" argument and routes failures through convertError.
     */
    fun getKitchenSuggestionViewAll(
        defaultStorageId: Int,
        callBackGetKitchenContent: (KitchenSuggestionResponse) -> Unit,
        callBackGeneralError: (ErrorCodeManagement) -> Unit,
        callback: (NetworkErrorCode) -> Unit
    ) {
        Thread {
            // Make a call to the network.
            try {
                val service = createFeedService()
                // Logs the device locale's language, which can differ from the AppUtils language
                // code actually sent.
                LogUtils.printLogs(Locale.getDefault().language)
                val response = service.getKitchenSuggestion(
                    getCurrentUserId(),
                    AppUtils.getLanguageCode(AndroidApplication.appContext),
                    AppUtils.getCountryCode(AndroidApplication.appContext),
                    defaultStorageId,
                    "all",
                    HeaderHelper.getHeaders()
                ).execute()

                if (response.isSuccessful && response.code() == 200 && response.body() != null)
                    callBackGetKitchenContent.invoke(response.body()!!)
                else
                callBackGeneralError.invoke(convertError(response))
            } catch (e: Throwable) {
                e.printStackTrace()
                when (e) {
                    is UnknownHostException -> {
                        callback.invoke(NetworkErrorCode.DISCONNECTED)
                    }
                    is IllegalArgumentException -> {
                        callback.invoke(NetworkErrorCode.BAD_URL)
                    }
                    is XmlPullParserException -> {
                        callback.invoke(NetworkErrorCode.NOT_A_FEED)
                    }
                    else -> {
                        callback.invoke(NetworkErrorCode.UNKNOWN)
                    }
                }
            }
        }.start()
    }

    /**
     * Requests a suggestion list using two fixed mode strings and decodes it into
     * KitchenTinderSuggestionResponse; the thread, status check and error mapping match
     * getKitchenSuggestionViewAll.
     */
    fun getKitchenSuggestionTinderViewAll(
        defaultStorageId: Int,
        callBackGetKitchenContent: (KitchenTinderSuggestionResponse) -> Unit,
        callBackGeneralError: (ErrorCodeManagement) -> Unit,
        callback: (NetworkErrorCode) -> Unit
    ) {
        Thread {
            // Make a call to the network.
            try {
                val service = createFeedService()
                LogUtils.printLogs(Locale.getDefault().language)
                val response = service.getKitchenSuggestionTinderViewAll(
                    getCurrentUserId(),
                    AppUtils.getLanguageCode(AndroidApplication.appContext),
                    AppUtils.getCountryCode(AndroidApplication.appContext),
                    defaultStorageId,
                    "tinder",
                    "all",
                    HeaderHelper.getHeaders()
                ).execute()

                if (response.isSuccessful && response.code() == 200 && response.body() != null)
                    callBackGetKitchenContent.invoke(response.body()!!)
                else
                    callBackGeneralError.invoke(convertError(response))
            } catch (e: Throwable) {
                e.printStackTrace()
                when (e) {
                    is UnknownHostException -> {
                        callback.invoke(NetworkErrorCode.DISCONNECTED)
                    }
                    is IllegalArgumentException -> {
                        callback.invoke(NetworkErrorCode.BAD_URL)
                    }
                    is XmlPullParserException -> {
                        callback.invoke(NetworkErrorCode.NOT_A_FEED)
                    }
                    else -> {
                        callback.invoke(NetworkErrorCode.UNKNOWN)
                    }
                }
            }
        }.start()
    }

    /**
     * Builds a new Retrofit and service on each call; nothing is cached between calls. The
     * callback methods that build their own inline repeat the same base URL literal, so a change
     * to it must be made in every builder.
     */
    private fun createFeedService(): FeedService {
        return Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("https://kitchenpal-engine-prod.nw.r.appspot.com/")
            .build().create(FeedService::class.java)
    }

    /**
     * Fetches the current shopping list filtered by qs and sorted by orderBy and sort, delivering
     * a KitchenContentResponse on a new thread.
     */
    fun getShoppingContent(
        qs: String,
        orderBy: String,
        sort: String,
        callBackGetKitchenContent: (KitchenContentResponse) -> Unit,
        callBackGeneralError: (ErrorCodeManagement) -> Unit,
        callback: (NetworkErrorCode) -> Unit
    ) {
        Thread {
            // Make a call to the network.
            try {
                // getCurrentShoppingListId() may be null here and is passed to the service as is.
                val response =
                    Retrofit
                        .Builder()
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl("https://kitchenpal-engine-prod.nw.r.appspot.com/")
                        .build()
                        .create(FeedService::class.java)
                        .getShoppingContent(
                            getCurrentShoppingListId(),
                            qs, orderBy, sort,
                            AppUtils.getLanguageCode(AndroidApplication.appContext),
                            AppUtils.getCountryCode(AndroidApplication.appContext),
                            HeaderHelper.getHeaders()
                        ).execute()

                if (response.isSuccessful && response.code() == 200 && response.body() != null) {
                    // The body is logged before it is handed over, so a failure inside the success
                    // callback happens after the log line.
                    LogUtils.printLogs(response.body()!!)
                    callBackGetKitchenContent.invoke(response.body()!!)
                } else
                    callBackGeneralError.invoke(convertError(response))
            } catch (e: Throwable) {
                e.printStackTrace()
                when (e) {
                    is UnknownHostException -> {
                        callback.invoke(NetworkErrorCode.DISCONNECTED)
                    }
                    is IllegalArgumentException -> {
                        callback.invoke(NetworkErrorCode.BAD_URL)
                    }
                    is XmlPullParserException -> {
                        callback.invoke(NetworkErrorCode.NOT_A_FEED)
                    }
                    else -> {
                        callback.invoke(NetworkErrorCode.UNKNOWN)
                    }
                }
            }
        }.start()
    }

    /**
     * Same flow as getShoppingContent, but the list comes back grouped by aisle as
     * ShoppingContentResponse.
     */
    fun getShoppingContentAisle(
        qs: String,
        orderBy: String,
        sort: String,
        callBackGetKitchenContent: (ShoppingContentResponse) -> Unit,
        callBackGeneralError: (ErrorCodeManagement) -> Unit,
        callback: (NetworkErrorCode) -> Unit
    ) {
        Thread {
            // Make a call to the network.
            try {
                val response = Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://kitchenpal-engine-prod.nw.r.appspot.com/")
                    .build().create(FeedService::class.java).getShoppingContentByAisle(
                        getCurrentShoppingListId(),
                        qs, orderBy, sort,
                        AppUtils.getLanguageCode(AndroidApplication.appContext),
                        AppUtils.getCountryCode(AndroidApplication.appContext),
                        HeaderHelper.getHeaders()
                    ).execute()

                if (response.isSuccessful && response.code() == 200 && response.body() != null){
                    LogUtils.printLogs(response.body()!!)
                    callBackGetKitchenContent.invoke(response.body()!!)
                } else
                    callBackGeneralError.invoke(convertError(response))
            } catch (e: Throwable) {
                e.printStackTrace()
                when (e) {
                    is UnknownHostException -> {
                        callback.invoke(NetworkErrorCode.DISCONNECTED)
                    }
                    is IllegalArgumentException -> {
                        callback.invoke(NetworkErrorCode.BAD_URL)
                    }
                    is XmlPullParserException -> {
                        callback.invoke(NetworkErrorCode.NOT_A_FEED)
                    }
                    else -> {
                        callback.invoke(NetworkErrorCode.UNKNOWN)
                    }
                }
            }
        }.start()
    }

    /**
     * Coroutine counterpart of getShoppingContentAisle; a null qs is sent as an empty string so
     * the service always receives a query value.
     */
    suspend fun getShoppingContentByAisle(qs: String?, orderBy: String, sort: String): ShoppingContentResponse {
        val response = createFeedService()
            .getShoppingContentByAisleV2(
                getCurrentShoppingListId(),
                qs ?: "", orderBy, sort,
                AppUtils.getLanguageCode(AndroidApplication.appContext),
                AppUtils.getCountryCode(AndroidApplication.appContext),
                HeaderHelper.getHeaders()
            )

        // Failure is signalled by throwing the ErrorCodeManagement from convertError, so callers
        // must catch it; network exceptions from the call itself propagate unchanged.
        if (response.isSuccessful && response.code() == 200 && response.body() != null)
            return response.body()!!
        else
            throw convertError(response)
    }

    /**
     * Coroutine overload of getShoppingContent, told apart from the callback version by its
     * parameter list; same null-qs and throw-on-failure rules as getShoppingContentByAisle.
     */
    suspend fun getShoppingContent(qs: String?, orderBy: String, sort: String): KitchenContentResponse {
        val response = createFeedService()
            .getShoppingContentV2(
                getCurrentShoppingListId(),
                qs ?: "", orderBy, sort,
                AppUtils.getLanguageCode(AndroidApplication.appContext),
                AppUtils.getCountryCode(AndroidApplication.appContext),
                HeaderHelper.getHeaders()
            )

        if (response.isSuccessful && response.code() == 200 && response.body() != null)
            return response.body()!!
        else
            throw convertError(response)
    }

    /**
     * Coroutine overload of the callback getShoppingGroupByRecipe; language is sent before sort,
     * matching the service's argument order.
     */
    suspend fun getShoppingGroupByRecipe(sort: String): ShoppingGroupByRecipeResponse {
        val response = createFeedService()
            .getShoppingGroupByRecipeV2(
                getCurrentShoppingListId(),
                AppUtils.getLanguageCode(AndroidApplication.appContext),
                sort,
                HeaderHelper.getHeaders()
            )

        if (response.isSuccessful && response.code() == 200 && response.body() != null)
            return response.body()!!
        else
            throw convertError(response)
    }

    /**
     * Fetches suggestions for the current shopping list; the service receives the list ID,
     * language, country and headers, but no user ID.
     */
    fun getShoppingSuggestion(
        callBackGetKitchenContent: (ShoppingSuggestionResponseV2) -> Unit,
        callBackGeneralError: (ErrorCodeManagement) -> Unit,
        callback: (NetworkErrorCode) -> Unit
    ) {
        Thread {
            // Make a call to the network.
            try {
                val service = Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://kitchenpal-engine-prod.nw.r.appspot.com/")
                    .build().create(FeedService::class.java)
                LogUtils.printLogs(Locale.getDefault().language)
                val response = service.getShoppingSuggestionV2(
                        getCurrentShoppingListId(),
                        AppUtils.getLanguageCode(AndroidApplication.appContext),
                        AppUtils.getCountryCode(AndroidApplication.appContext),
                        HeaderHelper.getHeaders()
                    ).execute()

                if (response.isSuccessful && response.code() == 200 && response.body() != null)
                    callBackGetKitchenContent.invoke(response.body()!!)
                else
                callBackGeneralError.invoke(convertError(response))
            } catch (e: Throwable) {
                e.printStackTrace()
                when (e) {
                    is UnknownHostException -> {
                        callback.invoke(NetworkErrorCode.DISCONNECTED)
                    }
                    is IllegalArgumentException -> {
                        callback.invoke(NetworkErrorCode.BAD_URL)
                    }
                    is XmlPullParserException -> {
                        callback.invoke(NetworkErrorCode.NOT_A_FEED)
                    }
                    else -> {
                        callback.invoke(NetworkErrorCode.UNKNOWN)
                    }
                }
            }
        }.start()
    }

    /**
     * Like getShoppingSuggestion but adds the fixed "all" argument to request the full suggestion
     * set.
     */
    fun getShoppingSuggestionViewAll(
        callBackGetKitchenContent: (ShoppingSuggestionResponseV2) -> Unit,
        callBackGeneralError: (ErrorCodeManagement) -> Unit,
        callback: (NetworkErrorCode) -> Unit
    ) {
        Thread {
            // Make a call to the network.
            try {
                val service = Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://kitchenpal-engine-prod.nw.r.appspot.com/")
                    .build().create(FeedService::class.java)
                LogUtils.printLogs(Locale.getDefault().language)
                val response = service.getShoppingSuggestionViewAllV2(
                        getCurrentShoppingListId(),
                        AppUtils.getLanguageCode(AndroidApplication.appContext),
                        AppUtils.getCountryCode(AndroidApplication.appContext),
                        "all",
                        HeaderHelper.getHeaders()
                    ).execute()

                if (response.isSuccessful && response.code() == 200 && response.body() != null)
                    callBackGetKitchenContent.invoke(response.body()!!)
                else
                callBackGeneralError.invoke(convertError(response))
            } catch (e: Throwable) {
                e.printStackTrace()
                when (e) {
                    is UnknownHostException -> {
                        callback.invoke(NetworkErrorCode.DISCONNECTED)
                    }
                    is IllegalArgumentException -> {
                        callback.invoke(NetworkErrorCode.BAD_URL)
                    }
                    is XmlPullParserException -> {
                        callback.invoke(NetworkErrorCode.NOT_A_FEED)
                    }
                    else -> {
                        callback.invoke(NetworkErrorCode.UNKNOWN)
                    }
                }
            }
        }.start()
    }

    /**
     * Callback version of the recipe grouping; only sort is taken from the caller, while the list
     * ID and language are read at call time on the background thread.
     */
    fun getShoppingGroupByRecipe(
        sort: String,
        callBackGetKitchenContent: (ShoppingGroupByRecipeResponse) -> Unit,
        callBackGeneralError: (ErrorCodeManagement) -> Unit,
        callback: (NetworkErrorCode) -> Unit
    ) {
        Thread {
            // Make a call to the network.
            try {
                val service = Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://kitchenpal-engine-prod.nw.r.appspot.com/")
                    .build().create(FeedService::class.java)
                LogUtils.printLogs(Locale.getDefault().language)
                val response = service.getShoppingGroupByRecipe(
                        getCurrentShoppingListId(),
                        AppUtils.getLanguageCode(AndroidApplication.appContext),
                        sort,
                        HeaderHelper.getHeaders()
                    ).execute()

                if (response.isSuccessful && response.code() == 200 && response.body() != null)
                    callBackGetKitchenContent.invoke(response.body()!!)
                else
                    callBackGeneralError.invoke(convertError(response))
            } catch (e: Throwable) {
                e.printStackTrace()
                when (e) {
                    is UnknownHostException -> {
                        callback.invoke(NetworkErrorCode.DISCONNECTED)
                    }
                    is IllegalArgumentException -> {
                        callback.invoke(NetworkErrorCode.BAD_URL)
                    }
                    is XmlPullParserException -> {
                        callback.invoke(NetworkErrorCode.NOT_A_FEED)
                    }
                    else -> {
                        callback.invoke(NetworkErrorCode.UNKNOWN)
                    }
                }
            }
        }.start()
    }

    /**
     * Deletes one shopping-history entry by ID, with the same three-callback contract as the other
     * callback methods.
     */
    fun deleteShoppingHistoryByShoppingHistoryId(
        historyId: Int,
        callBackGetKitchenContent: (DeleteAllIngredientsByUserIdResponse) -> Unit,
        callBackGeneralError: (ErrorCodeManagement) -> Unit,
        callback: (NetworkErrorCode) -> Unit
    ) {
        // Runs on the injected Executor instead of a new Thread, so the callbacks run on whatever
        // thread that executor supplies and its queueing decides when the request starts.
        executor.execute {
            // Make a call to the network.
            try {
                val service = Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://kitchenpal-engine-prod.nw.r.appspot.com/")
                    .build().create(FeedService::class.java)
                LogUtils.printLogs(Locale.getDefault().language)
                val response = service.deleteShoppingHistoryByShoppingHistoryId(
                        historyId,
                        HeaderHelper.getHeaders()
                    ).execute()

                // Success also requires a non-null body, so a 200 with an empty response is
                // reported through callBackGeneralError.
                if (response.isSuccessful && response.code() == 200 && response.body() != null)
                    callBackGetKitchenContent.invoke(response.body()!!)
                else
                    callBackGeneralError.invoke(convertError(response))
            } catch (e: Throwable) {
                e.printStackTrace()
                when (e) {
                    is UnknownHostException -> {
                        callback.invoke(NetworkErrorCode.DISCONNECTED)
                    }
                    is IllegalArgumentException -> {
                        callback.invoke(NetworkErrorCode.BAD_URL)
                    }
                    is XmlPullParserException -> {
                        callback.invoke(NetworkErrorCode.NOT_A_FEED)
                    }
                    else -> {
                        callback.invoke(NetworkErrorCode.UNKNOWN)
                    }
                }
            }
        }
    }
}
