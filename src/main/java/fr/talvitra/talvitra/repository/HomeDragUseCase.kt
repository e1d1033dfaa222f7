/*
 * Turns screen actions into FeedService requests and returns the outcome through callbacks or, for
 * the suspend functions, as a return value or a thrown exception. Nearly every callback method is
 * a one-line call to enqueue, whose lambda picks the service method and adds what the caller does
 * not pass. That covers the current user and shopping list from KitchenUsecase, the delete reason
 * from HomeDragFragment and language settings from the app context; these reads sit inside the
 * lambda, so they happen when the executor runs it. searchBarcodeScanOut and
 * getRecipesFiltersMergeWithLocal chain extra work into onSuccess, and login posts a form with
 * clientNoAuth without FeedService.
 */
package fr.talvitra.talvitra.repository

import android.os.Handler
import android.os.Looper

import com.google.firebase.FirebaseApp
import com.google.gson.Gson

import fr.talvitra.talvitra.api.ApiModule
import fr.talvitra.talvitra.api.model.LoginResponse
import fr.talvitra.talvitra.api.model.DeleteIngredientRequestBody
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.request.AddRecipesToFavoriteRequest
import fr.talvitra.talvitra.api.request.AssociatedIngredientRequest
import fr.talvitra.talvitra.api.request.CheckOutShoppingListRequest
import fr.talvitra.talvitra.api.request.ConnectSharedKitchenRequest
import fr.talvitra.talvitra.api.request.CookedAddKitchenRequest
import fr.talvitra.talvitra.api.request.CookedRequest
import fr.talvitra.talvitra.api.request.CrashReportRequest
import fr.talvitra.talvitra.api.request.CreateCookingRecordRequest
import fr.talvitra.talvitra.api.request.CreateProductRequest
import fr.talvitra.talvitra.api.request.DeleteMulIngredientFromSmartRecordsRequest
import fr.talvitra.talvitra.api.request.DislikeRequest
import fr.talvitra.talvitra.api.request.EditKitchenRequest
import fr.talvitra.talvitra.api.request.NewShoppingListRequest
import fr.talvitra.talvitra.api.request.UpdateMultipleKitchenItemsRequest
import fr.talvitra.talvitra.api.response.AllSmartCookingRecordsResponse
import fr.talvitra.talvitra.api.response.BaseResponse
import fr.talvitra.talvitra.api.response.CategoryResponse
import fr.talvitra.talvitra.api.response.CheckAppVersionResponse
import fr.talvitra.talvitra.api.response.ConnectSharedKitchenResponse
import fr.talvitra.talvitra.api.response.CookedRecipesResponse
import fr.talvitra.talvitra.api.response.CrashReportResponse
import fr.talvitra.talvitra.api.response.CreateRecipeResponse
import fr.talvitra.talvitra.api.response.DeleteAllIngredientsByUserIdResponse
import fr.talvitra.talvitra.api.response.DeleteMultiIngredientsByKitchenIdsResponse
import fr.talvitra.talvitra.api.response.DetailsProductReviewsResponse
import fr.talvitra.talvitra.api.response.DetailsRatingRecipeResponse
import fr.talvitra.talvitra.api.response.EditKitchenResponse
import fr.talvitra.talvitra.api.response.NewShoppingListResponse
import fr.talvitra.talvitra.api.response.ScanHistoryDataResponse
import fr.talvitra.talvitra.api.response.UpdateMultipleKitchenItemsResponse
import fr.talvitra.talvitra.api.services.AddToShoppingRequest
import fr.talvitra.talvitra.api.services.AssociatedIngredientResponseData
import fr.talvitra.talvitra.api.services.CalendarResponse
import fr.talvitra.talvitra.api.services.DailyPlanDataResponse
import fr.talvitra.talvitra.api.services.DeleteMultiShoppingIngredientRequestBody
import fr.talvitra.talvitra.api.services.DeleteShoppingHistoryRequestBody
import fr.talvitra.talvitra.api.services.DuplicateMealsRequest
import fr.talvitra.talvitra.api.services.EditKitchenResponseV2
import fr.talvitra.talvitra.api.services.FeedService
import fr.talvitra.talvitra.api.services.FlagAProductRequest
import fr.talvitra.talvitra.api.services.FlagARecipeRequest
import fr.talvitra.talvitra.api.services.FlagARecipeResponse
import fr.talvitra.talvitra.api.services.GenerateSmartListResponse
import fr.talvitra.talvitra.api.services.GetShortLinkRequest
import fr.talvitra.talvitra.api.services.GetShortLinkResponse
import fr.talvitra.talvitra.api.services.GetSmartCookingRecordsDetailsResponse
import fr.talvitra.talvitra.api.services.GetSubtitutesRequest
import fr.talvitra.talvitra.api.services.GetSubtitutesResponse
import fr.talvitra.talvitra.api.services.HeaderHelper
import fr.talvitra.talvitra.api.services.IgnoreCookingRecordRequest
import fr.talvitra.talvitra.api.services.KitchenContentResponseV2
import fr.talvitra.talvitra.api.services.OpenCloseSharedShoppingsResponse
import fr.talvitra.talvitra.api.services.RatingProductRequest
import fr.talvitra.talvitra.api.services.RatingRecipeRequest
import fr.talvitra.talvitra.api.services.RecipeFilterBase
import fr.talvitra.talvitra.api.services.RecipeFiltersResponse
import fr.talvitra.talvitra.api.services.RecipeToPlannerRequest
import fr.talvitra.talvitra.api.services.RecipesFavoriteResponse
import fr.talvitra.talvitra.api.services.RelatableRecipesResponse
import fr.talvitra.talvitra.api.services.SearchIngredientsResponse
import fr.talvitra.talvitra.api.services.SearchProductByBarcodeResponse
import fr.talvitra.talvitra.api.services.SearchProductsResponse
import fr.talvitra.talvitra.api.services.ShareAppRecordingRequest
import fr.talvitra.talvitra.api.services.ShareRecipeRequest
import fr.talvitra.talvitra.api.services.ShoppingClosedHistoryResponse
import fr.talvitra.talvitra.api.services.SynAccountResponse
import fr.talvitra.talvitra.api.services.TokenExchangeResponse
import fr.talvitra.talvitra.api.services.UpdateFCMTokenRequest
import fr.talvitra.talvitra.api.services.UpdateServingsRequest
import fr.talvitra.talvitra.api.services.UpdateSubtitutesRequest
import fr.talvitra.talvitra.api.services.UpdateSubtitutesResponse
import fr.talvitra.talvitra.api.services.UpdateUserInfoRequest
import fr.talvitra.talvitra.api.services.UploadImageRecipeBase64Response
import fr.talvitra.talvitra.api.services.UploadRecipeLinkResponse
import fr.talvitra.talvitra.api.services.UploadRecipeRequest
import fr.talvitra.talvitra.api.services.UploadSubscriptionRequest
import fr.talvitra.talvitra.api.services.UploadSubscriptionResponse
import fr.talvitra.talvitra.api.services.UserInfoResponse
import fr.talvitra.talvitra.api.services.UserRecipesResponse
import fr.talvitra.talvitra.api.services.VoiceRecognitionResponse
import fr.talvitra.talvitra.domain.db.RecipeFilterDao
import fr.talvitra.talvitra.domain.entities.FilterItemEntity
import fr.talvitra.talvitra.injection.NoAuthorization
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.KitchenUsecase.Companion.getCurrentShoppingListId
import fr.talvitra.talvitra.repository.KitchenUsecase.Companion.getCurrentUserId
import fr.talvitra.talvitra.repository.models.Product
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.recipes.createrecipe.CreateRecipeRequest
import fr.talvitra.talvitra.utils.ApiUtils
import fr.talvitra.talvitra.utils.AppUtils

import java.net.UnknownHostException
import java.util.concurrent.Executor

import javax.inject.Inject

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

import org.xmlpull.v1.XmlPullParserException

import retrofit2.Call

/**
 * The kitchen, shopping, recipe, planner and profile calls of the home screens. Each callback
 * method runs its request on the executor and reports, on that background thread, the body of an
 * exact 200, an ErrorCodeManagement for any other reply, or a NetworkErrorCode for an exception.
 * The sign-in calls go through clientNoAuth, the others are signed with the saved JWT.
 */
class HomeDragUseCase @Inject constructor(
    val client: OkHttpClient,
    @NoAuthorization val clientNoAuth: OkHttpClient,
    val executor: Executor
) {

    /**
     * Built on first use from client and reused afterwards. Kotlin's default lazy is synchronized,
     * so executor threads that reach it together still get one instance.
     */
    private val feedService by lazy { ApiUtils.createFeedService(client, ApiModule.BASE_URL) }

    /**
     * The same FeedService built on clientNoAuth; only exchangeToken, checkAccountExchangeToken
     * and getShortLink pass it to enqueue as the service argument.
     */
    private val feedServiceNoAuth by lazy { ApiUtils.createFeedService(clientNoAuth, ApiModule.BASE_URL) }

    /**
     * Shared path of the callback methods. The call lambda has the service as receiver, so callers
     * name just the FeedService method, and service defaults to the authorized one. The callbacks
     * run inside the try on the executor thread, so an exception thrown by onSuccess or onError is
     * caught below and also reported to onNetworkError.
     */
    private fun <T> enqueue(
        onSuccess: (T) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit,
        service: FeedService = feedService,
        call: FeedService.() -> Call<T>
    ) {
        // Hands the whole exchange to the executor and returns at once: no callback has run when
        // enqueue returns, and a caller must move to the main thread itself before touching views.
        executor.execute {
            try {
                // Building the call sits inside the try too, so a failure while reading ids,
                // headers or settings in the lambda is reported through onNetworkError. execute
                // then blocks this thread until the reply arrives or the exchange fails.
                val response = service.call().execute()
                // Only an exact 200 with a body counts. A 201 or a 204, both successful in HTTP
                // terms, goes to convertError just as a 404 or a 500 would.
                if (response.isSuccessful && response.code() == 200 && response.body() != null)
                    onSuccess(response.body()!!)
                else
                    onError(KitchenUsecase.convertError(response))
            } catch (e: Throwable) {
                // Nothing is rethrown, so the executor thread never sees the failure; the stack
                // trace goes to standard error before the mapped code is reported.
                e.printStackTrace()
                onNetworkError(networkErrorCode(e))
            }
        }
    }

    /**
     * Checked in order by class, so a subclass takes its parent's code. Example: a DNS failure
     * raises UnknownHostException and gives DISCONNECTED; a NumberFormatException is an
     * IllegalArgumentException and gives BAD_URL; a socket timeout matches nothing and gives
     * UNKNOWN. login uses the same mapping.
     */
    private fun networkErrorCode(e: Throwable) = when (e) {
        is UnknownHostException -> NetworkErrorCode.DISCONNECTED
        is IllegalArgumentException -> NetworkErrorCode.BAD_URL
        is XmlPullParserException -> NetworkErrorCode.NOT_A_FEED
        else -> NetworkErrorCode.UNKNOWN
    }

    /**
     * Called inside each call lambda, so the headers are built when the executor runs the request;
     * logoutKP is the one method that reads them before enqueue.
     */
    private fun headers() = HeaderHelper.getHeaders()

    /**
     * The reason chosen in the delete sheet: 1 cooked, 2 thrown away, 3 deleted.
     */
    private fun reasonId() = HomeDragFragment.currentReasonId

    /**
     * Sends the storage id from the caller together with the delete reason in a
     * DeleteIngredientRequestBody.
     */
    fun deleteIngredientsByDefaultStorageId(
        id: Int,
        onSuccess: (DeleteIngredientsByDefaultStorageResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) {
        // reasonId is read when the executor runs this lambda, not when the method is called, so a
        // reason chosen in the sheet in between is the one sent.
        deleteIngredientsByDefaultStorageId(id, headers(), DeleteIngredientRequestBody(reasonId()))
    }

    /**
     * The caller passes no ids: the user id comes from KitchenUsecase, converted with toInt, and
     * the reason comes from reasonId. Both are read on the executor thread.
     */
    fun deleteAllIngredientsByUserId(
        onSuccess: (DeleteAllIngredientsByUserIdResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) {
        deleteAllIngredientsByUserId(getCurrentUserId().toInt(), headers(), DeleteAllIngredientRequestBody(reasonId()))
    }

    /**
     * The caller's kitchen ids go into the body next to the reason. An empty list is sent as it
     * is, since nothing here checks the size.
     */
    fun deleteMultiIngredientsByKitchenIds(
        kitchenIds: ArrayList<Int>,
        onSuccess: (DeleteMultiIngredientsByKitchenIdsResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) {
        deleteMultiIngredientsByKitchenIds(headers(), DeleteMultiIngredientRequestBody(kitchenIds, reasonId()))
    }

    /**
     * Sends only the history ids, with no delete reason, and reads the reply as
     * DeleteAllIngredientsByUserIdResponse, the same type as the kitchen-wide delete.
     */
    fun deleteMultipleShoppingHistory(
        historyIds: ArrayList<Int>,
        onSuccess: (DeleteAllIngredientsByUserIdResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) {
        deleteMultipleShoppingHistory(headers(), DeleteShoppingHistoryRequestBody(historyIds))
    }

    /**
     * Takes the same EditKitchenRequest as editShoppingById, but reads the reply as
     * EditKitchenResponseV2 rather than EditKitchenResponse.
     */
    fun editKitchenByIdV2(
        kitchenId: Int,
        editKitchenRequest: EditKitchenRequest,
        onSuccess: (EditKitchenResponseV2) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { editKitchenV2(kitchenId, headers(), editKitchenRequest) }

    /**
     * The batch is described entirely by the request object. No user or list id is added here.
     */
    fun updateMultipleKitchenItems(
        request: UpdateMultipleKitchenItemsRequest,
        onSuccess: (UpdateMultipleKitchenItemsResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { updateMultipleKitchenItems(headers(), request) }

    /**
     * Fetches one kitchen record by the caller's id; the reply type is shared with
     * editShoppingById.
     */
    fun getKitchenDetail(
        kitchenId: Int,
        onSuccess: (EditKitchenResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { getKitchenDetail(kitchenId, headers()) }

    /**
     * Runs on the caller's coroutine instead of the executor, so whatever the service throws
     * reaches the caller with no mapping to codes. A null query is sent as an empty string, and
     * the user id is added.
     */
    suspend fun searchProducts(qs: String?, perPage: Int, page: Int): SearchProductsResponse =
        feedService.searchProducts(qs ?: "", getCurrentUserId().toInt(), perPage, page, headers = headers())

    /**
     * Same shape as searchProducts: a null query becomes an empty string and errors reach the
     * caller, but no user id is passed.
     */
    suspend fun searchIngredient(qs: String?, perPage: Int, page: Int): SearchIngredientsResponse =
        feedService.searchIngredient(qs ?: "", perPage, page, headers())

    /**
     * Sends the request and headers with no user id in the call, and reads the V2 kitchen content
     * reply.
     */
    fun addMultipleIngredientsToUserByUserId(
        request: AddIngredientRequest,
        onSuccess: (KitchenContentResponseV2) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { addKitchenListV2(request, headers()) }

    /**
     * getCurrentShoppingListId is read when the request runs, so the call targets whichever list
     * is current at that moment rather than when the method was called.
     */
    fun addToKitchenAndCloseShoppingListNew(
        request: CheckOutShoppingListRequest,
        onSuccess: (KitchenContentResponseV2) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) {
        addToKitchenAndCloseShoppingListNewV2(getCurrentShoppingListId(), headers(), request)
    }

    /**
     * The explicit type argument tells enqueue the raw reply type, because onSuccess here takes a
     * Product: only the data field of the reply reaches the caller.
     */
    fun searchBarcode(
        barcode: String,
        onSuccess: (Product) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue<SearchProductByBarcodeResponse>({ onSuccess(it.data) }, onError, onNetworkError) {
        searchByBarcode(barcode, headers())
    }

    /**
     * The product of the barcode, with ids holding the user's kitchen records of it.
     */
    fun searchBarcodeScanOut(
        barcode: String,
        onSuccess: (Product) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = searchBarcode(barcode, { product ->
        enqueue({ records -> onSuccess(product.apply { ids = records.data.map { it.kitchenRecordId } }) },
            onError, onNetworkError) { getKitchenListByBarcode(getCurrentUserId(), barcode) }
    }, onError, onNetworkError)

    /**
     * Unlike the shopping calls that read getCurrentShoppingListId, this one takes the list id
     * from the caller, so it can target a list other than the current one.
     */
    fun addMultipleShoppingIngredientsToUserByUserId(
        request: AddIngredientRequest,
        shoppingListId: Int,
        onSuccess: (KitchenContentResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { addShoppingList(shoppingListId, request, headers()) }

    /**
     * Sends the caller's shopping ids with no reason, unlike deleteMultiIngredientsByKitchenIds,
     * though both read the same reply type.
     */
    fun deleteMultiShoopingIngredientsByShoppingIds(
        shoppingIds: ArrayList<Int>,
        onSuccess: (DeleteMultiIngredientsByKitchenIdsResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) {
        deleteMultiShoopingIngredientsByShoppingIds(headers(), DeleteMultiShoppingIngredientRequestBody(shoppingIds))
    }

    /**
     * Acts on the current shopping list from KitchenUsecase, read when the request runs; the
     * caller passes no ids, and the reply is the bare BaseResponse.
     */
    fun deleteAllShoppingIngredientsByShoppingListIds(
        onSuccess: (BaseResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) {
        deleteAllShoppingIngredientsByShoppingListIds(getCurrentShoppingListId(), headers())
    }

    /**
     * Reuses the kitchen types: EditKitchenRequest for the body and EditKitchenResponse for the
     * reply, with the shopping id from the caller.
     */
    fun editShoppingById(
        shoppingId: Int,
        editKitchenRequest: EditKitchenRequest,
        onSuccess: (EditKitchenResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { editShopping(shoppingId, headers(), editKitchenRequest) }

    /**
     * The list id comes from the caller, not from getCurrentShoppingListId.
     */
    fun getShoppingSecretClosedHistory(
        shoppingListId: Int,
        onSuccess: (ShoppingClosedHistoryResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { getShoppingSecretClosedHistory(shoppingListId, headers()) }

    /**
     * Addresses the current user from KitchenUsecase; updateUserInfo below reads the same
     * UserInfoResponse type.
     */
    fun getUserInfo(
        onSuccess: (UserInfoResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { getUserInfo(getCurrentUserId(), headers()) }

    /**
     * Sends the request for the current user and returns the profile reply in the same type as
     * getUserInfo.
     */
    fun updateUserInfo(
        request: UpdateUserInfoRequest,
        onSuccess: (UserInfoResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { updateUserInfo(getCurrentUserId(), request, headers()) }

    /**
     * Goes through the same executor and callbacks as every other call, so a report sent while
     * offline ends in onNetworkError and is not kept or retried here.
     */
    fun sendCrashReport(
        request: CrashReportRequest,
        onSuccess: (CrashReportResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { sendCrashReport(request, headers()) }

    /**
     * Goes through feedServiceNoAuth. The Firebase uid and token are passed to the service as
     * arguments, while headers() still supplies the shared headers.
     */
    fun exchangeToken(
        firebaseUID: String,
        firebaseToken: String,
        onSuccess: (TokenExchangeResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError, feedServiceNoAuth) {
        exchangeToken(firebaseUID, firebaseToken, headers())
    }

    /**
     * Unlike exchangeToken, this uses the default authorized service.
     */
    fun updateToken(
        request: UpdateFCMTokenRequest,
        onSuccess: (BaseResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { updateToken(request, headers()) }

    /**
     * firebaseToken may be null and is forwarded as null. The password is passed on exactly as
     * received, through feedServiceNoAuth.
     */
    fun checkAccountExchangeToken(
        firebaseUID: String,
        firebaseToken: String?,
        clearTextPassword: String,
        onSuccess: (SynAccountResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError, feedServiceNoAuth) {
        synAccount(firebaseUID, firebaseToken, clearTextPassword, headers())
    }

    /**
     * A plain fetch of the filter options; getRecipesFiltersMergeWithLocal reuses it by wrapping
     * onSuccess.
     */
    fun getRecipesFilters(
        onSuccess: (RecipeFiltersResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { getRecipeFilters(headers()) }

    /**
     * Fetches the filters, then drops the saved selections whose option the server no longer
     * offers. Range and favourite selections carry no option id and are kept.
     */
    fun getRecipesFiltersMergeWithLocal(
        onSuccess: (RecipeFiltersResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit,
        recipeFilterDao: RecipeFilterDao
    ) = getRecipesFilters({ response ->
        val offered = mapOf(
            FilterItemEntity.COURSES to response.data.courses,
            FilterItemEntity.CUISINES to response.data.cuisines,
            FilterItemEntity.OCCASIONS to response.data.occasions,
            FilterItemEntity.SPECIAL_DIETS to response.data.special_diets,
            FilterItemEntity.TYPE_OF_FOOD to response.data.food_types
        ).mapValues { (_, options) -> options.orEmpty().mapNotNull(RecipeFilterBase::id) }
        // Runs inside onSuccess, so on the executor thread, where blocking Room DAO calls are
        // allowed.
        val saved = recipeFilterDao.getAll()
        // An item is kept if its apiId is -1, if its category is absent from offered (the lookup
        // is null and null != false holds), or if the offered ids contain it. A category whose
        // options are null maps to an empty list, so its saved items with real ids are dropped.
        // Example: a saved cuisine with apiId 7 goes when the cuisines have ids 3 and 5.
        val kept = saved.filter { item -> item.apiId == -1 || offered[item.category]?.contains(item.apiId) != false }
        // kept is a filter of saved, so equal sizes mean nothing was dropped, and the table is
        // left untouched.
        if (kept.size != saved.size) {
            // Replaces the whole table with the kept items rather than deleting the dropped ones
            // one by one.
            recipeFilterDao.removeAll()
            recipeFilterDao.insertAll(kept)
        }
        // onSuccess gets the server reply unchanged; the pruning only affects the database.
        onSuccess(response)
    }, onError, onNetworkError)

    /**
     * Reads the language id and the substitution setting from the app context when the request
     * runs. The flag sent is the negation of that setting, so when substitutions are allowed,
     * false is sent.
     */
    fun getRecipeDetails(
        recipeId: String,
        familySize: Int,
        onSuccess: (RecipesDetailResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) {
        val context = AndroidApplication.appContext
        getRecipeDetails(
            recipeId,
            getCurrentUserId().toInt(),
            AppUtils.getLanguageID(context),
            familySize,
            !AppUtils.getAllowSubstitutionsOfIngredientsValue(context),
            headers()
        )
    }

    /**
     * The service takes the record id before the recipe id, the reverse of this method's parameter
     * order. No language or substitution setting is sent, unlike getRecipeDetails.
     */
    fun getRecipeDetailsFromSmartCooking(
        recipeId: Int,
        smartCookingRecordId: Int,
        familySize: Int,
        onSuccess: (RecipesDetailResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) {
        getRecipeDetailsFromSmartCooking(getCurrentUserId().toInt(), smartCookingRecordId, recipeId, familySize, headers())
    }

    /**
     * Paged by perPage and page exactly as given; the user id is added from KitchenUsecase.
     */
    fun getFavoriteRecipe(
        perPage: Int,
        page: Int,
        onSuccess: (RecipesFavoriteResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { getFavoriteRecipes(getCurrentUserId(), perPage, page, headers()) }

    /**
     * Sends only headers: no user id or paging is passed in the call.
     */
    fun getUserRecipes(
        onSuccess: (UserRecipesResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { getUserRecipes(headers()) }

    /**
     * Matches on the recipe name rather than an id, paged like the favourites.
     */
    fun getRelatableRecipes(
        recipeName: String,
        perPage: Int,
        page: Int,
        onSuccess: (RelatableRecipesResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { getRelatableRecipes(recipeName, perPage, page, headers()) }

    /**
     * Takes the same request type as deleteFavoriteRecipes; only the service method differs, and
     * both read RecipesFavoriteResponse.
     */
    fun addToFavoriteRecipe(
        request: AddRecipesToFavoriteRequest,
        onSuccess: (RecipesFavoriteResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { addRecipesToFavorite(getCurrentUserId(), request, headers()) }

    /**
     * A 205 reply means the recipe could not be removed: onOperationFailed then runs on the main
     * thread, after onError.
     */
    fun dislike(
        request: DislikeRequest,
        onSuccess: (BaseResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit,
        onOperationFailed: () -> Unit
    ) = enqueue(onSuccess, { error ->
        onError(error)
        // errorCode is text, so the constant is compared in its string form. Any other code
        // reaches only onError.
        if (error.errorCode == HeaderHelper.ERROR_CODE_205.toString())
            // Posted to the main looper because this check runs on the executor thread; onError
            // itself stays on that background thread.
            Handler(Looper.getMainLooper()).post { onOperationFailed() }
    }, onNetworkError) { dislike(request, headers()) }

    /**
     * Forwards the request unchanged, and the reply is read as the bare BaseResponse.
     */
    fun cooked(
        request: CookedRequest,
        onSuccess: (BaseResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { cooked(request, headers()) }

    /**
     * Sends only headers: the user is not named in the call.
     */
    fun getCookedRecipes(
        onSuccess: (CookedRecipesResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { getCookedRecipes(headers()) }

    /**
     * Wraps the caller's ids in a CookedAddKitchenRequest. An empty list is sent unchanged.
     */
    fun cookedAddKitchen(
        ids: List<Int>,
        onSuccess: (BaseResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { cookedAddKitchen(CookedAddKitchenRequest(ids), headers()) }

    /**
     * Counterpart of addToFavoriteRecipe: same request and reply types, for the current user.
     */
    fun deleteFavoriteRecipes(
        request: AddRecipesToFavoriteRequest,
        onSuccess: (RecipesFavoriteResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { deleteRecipesFromFavorite(getCurrentUserId(), request, headers()) }

    /**
     * Forwards the upload request as it is, with the default authorized service.
     */
    fun uploadRecipeLink(
        request: UploadRecipeRequest,
        onSuccess: (UploadRecipeLinkResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { uploadRecipe(request, headers()) }

    /**
     * Shortened by Firebase Dynamic Links with the app's Firebase API key.
     */
    fun getShortLink(
        request: GetShortLinkRequest,
        onSuccess: (GetShortLinkResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError, feedServiceNoAuth) {
        // If no default FirebaseApp exists, getInstance throws and runCatching turns that into an
        // empty key, so the request is still sent instead of failing first. It uses the simple
        // headers rather than headers().
        getShortLink(runCatching { FirebaseApp.getInstance().options.apiKey }.getOrDefault(""), request, HeaderHelper.getHeadersSimple())
    }

    /**
     * A request with status false leaves the shared kitchen instead of joining it.
     */
    fun connectSharedKitchen(
        invitedUserId: Int,
        request: ConnectSharedKitchenRequest,
        onSuccess: (ConnectSharedKitchenResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) {
        // Only an explicit false chooses the disconnect call; true or a null status takes the
        // connect branch.
        if (request.status == false) disConnectSharedKitchen(request, headers())
        else connectSharedKitchen(request, headers())
    }

    /**
     * Always calls connectSharedKitchen, whatever status the request holds; contrast
     * connectSharedKitchen above.
     */
    fun connectSharedKitchenTracking(
        inviteUserId: Int,
        request: ConnectSharedKitchenRequest,
        onSuccess: (ConnectSharedKitchenResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { connectSharedKitchen(request, headers()) }

    /**
     * Reads the current user id from KitchenUsecase when the request runs.
     */
    fun getConnectingAndConnectedKitchen(
        onSuccess: (ConnectSharedKitchenResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { getConnectingAndConnectedKitchen(getCurrentUserId(), headers()) }

    /**
     * Unlike connectSharedKitchen, there is no branch on status here: the request goes to one
     * service method with the current user id.
     */
    fun connectOrDisconnectToSharedShoppingList(
        request: ConnectSharedKitchenRequest,
        onSuccess: (ConnectSharedKitchenResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) {
        connectOrDisconnectToSharedShoppingList(getCurrentUserId(), request, headers())
    }

    /**
     * Forwards the request as it is; updateSubtitutesBaseOnIngredients below has the same shape
     * with its own types.
     */
    fun getSubtitutesBaseOnIngredients(
        request: GetSubtitutesRequest,
        onSuccess: (GetSubtitutesResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { getSubtitutesBaseOnIngredients(request, headers()) }

    /**
     * Forwards the request as it is, with the default authorized service.
     */
    fun updateSubtitutesBaseOnIngredients(
        request: UpdateSubtitutesRequest,
        onSuccess: (UpdateSubtitutesResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { updateSubtitutesBaseOnIngredients(request, headers()) }

    /**
     * Sends only headers: no user or list id is added.
     */
    fun getOpenCloseSharedShoppings(
        onSuccess: (OpenCloseSharedShoppingsResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { getOpenCloseSharedShoppings(headers()) }

    /**
     * Suspend call on the caller's coroutine, so failures are thrown rather than reported as
     * codes; the reply uses the barcode-search type.
     */
    suspend fun createProduct(request: CreateProductRequest): SearchProductByBarcodeResponse =
        feedService.createProduct(request, headers())

    /**
     * The numeric id is sent as text through toString, and the reply type matches createProduct.
     */
    suspend fun updateProduct(id: Int, request: CreateProductRequest): SearchProductByBarcodeResponse =
        feedService.updateProduct(id.toString(), request, headers())

    /**
     * Only product_name from the request reaches the service, as a plain argument rather than the
     * whole object.
     */
    fun getAssociatedIngredient(
        request: AssociatedIngredientRequest,
        onSuccess: (AssociatedIngredientResponseData) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { getAssociatedIngredient(request.product_name, headers()) }

    /**
     * The reply has no fixed shape; it is passed on as JSON text.
     */
    fun flagIt(
        request: FlagItRequest,
        onSuccess: (String) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue<Any>({ onSuccess(Gson().toJson(it)) }, onError, onNetworkError) {
        // Copies flag_text, barcode and new_photo_b64 into a FlagAProductRequest; no other field
        // of the request is sent.
        flagIt(FlagAProductRequest(request.flag_text, request.barcode, request.new_photo_b64), headers())
    }

    /**
     * Suspend call: a null text becomes an empty string, and the language code is read from the
     * app context when the function runs.
     */
    suspend fun voiceRecognition(qs: String?): VoiceRecognitionResponse =
        feedService.voiceRecognition(qs ?: "", AppUtils.getLanguageCode(AndroidApplication.appContext), headers())

    /**
     * Suspend call for the current user; whatever the service throws reaches the caller.
     */
    suspend fun generateSmartList(): GenerateSmartListResponse =
        feedService.generateSmartList(getCurrentUserId(), headers())

    /**
     * Forwards the recipe id and request unchanged.
     */
    fun flagARecipe(
        recipeId: Int,
        request: FlagARecipeRequest,
        onSuccess: (FlagARecipeResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { flagARecipe(recipeId, request, headers()) }

    /**
     * Adds the current user id from KitchenUsecase to the caller's request.
     */
    fun createSmartCookingRecord(
        request: CreateCookingRecordRequest,
        onSuccess: (AllSmartCookingRecordsResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { createCookingRecord(getCurrentUserId(), request, headers()) }

    /**
     * Reads the record for the current user, with the user id taken when the request runs.
     */
    fun getSmartCookingRecordDetail(
        smartCookingRecordId: Int,
        onSuccess: (GetSmartCookingRecordsDetailsResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) {
        getSmartCookingRecordDetail(getCurrentUserId(), smartCookingRecordId, headers())
    }

    /**
     * Sends the language id as text here, while getRecipeDetails passes the same AppUtils value
     * without toString. Paging and family size go through as given.
     */
    fun searchRecipeWithASmartCookingRecord(
        smartCookingRecordId: Int,
        familySize: Int,
        perPage: Int,
        page: Int,
        onSuccess: (SearchResultRecipesResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) {
        searchRecipeWithASmartCookingRecord(
            getCurrentUserId(),
            smartCookingRecordId,
            AppUtils.getLanguageID(AndroidApplication.appContext).toString(),
            familySize,
            perPage,
            page,
            headers()
        )
    }

    /**
     * Pairs the current user id with the caller's record id and request; the reply carries the
     * record details.
     */
    fun deleteMultipleIngredientFromSmartCookingRecords(
        smartCookingRecordId: Int,
        request: DeleteMulIngredientFromSmartRecordsRequest,
        onSuccess: (GetSmartCookingRecordsDetailsResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) {
        deleteMultipleIngredientFromSmartCookingRecords(getCurrentUserId(), smartCookingRecordId, request, headers())
    }

    /**
     * Same ids as the delete above, but with CreateCookingRecordRequest, and the reply is read as
     * AllSmartCookingRecordsResponse.
     */
    fun addMultipleIngredientsForSmartCookingRecord(
        smartCookingRecordId: Int,
        request: CreateCookingRecordRequest,
        onSuccess: (AllSmartCookingRecordsResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) {
        addMultipleIngredientsForSmartCookingRecord(getCurrentUserId(), smartCookingRecordId, request, headers())
    }

    /**
     * Same ids again, with an IgnoreCookingRecordRequest; the reply is only a BaseResponse.
     */
    fun ignoreMultipleIngredientsForSmartCookingRecord(
        smartCookingRecordId: Int,
        request: IgnoreCookingRecordRequest,
        onSuccess: (BaseResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) {
        ignoreMultipleIngredientsForSmartCookingRecord(getCurrentUserId(), smartCookingRecordId, request, headers())
    }

    /**
     * The recipe id comes from the caller, and nothing here checks the rating inside the request.
     */
    fun ratingRecipe(
        recipeId: Int,
        request: RatingRecipeRequest,
        onSuccess: (BaseResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { ratingRecipe(recipeId, request, headers()) }

    /**
     * Paged by perPage and page exactly as given.
     */
    fun getRatingRecipe(
        recipeId: Int,
        perPage: Int,
        page: Int,
        onSuccess: (DetailsRatingRecipeResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { getRatingRecipe(recipeId, perPage, page, headers()) }

    /**
     * The caller supplies the image already encoded as base64, and it is wrapped in
     * UploadImageRecipeRequest without change.
     */
    fun uploadImageRecipeBase64(
        recipeImageBase64: String,
        onSuccess: (UploadImageRecipeBase64Response) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) {
        uploadImageRecipeBase64(UploadImageRecipeRequest(recipeImageBase64), headers())
    }

    /**
     * Forwards the request as built by the caller, with no user id added.
     */
    fun createRecipe(
        request: CreateRecipeRequest,
        onSuccess: (CreateRecipeResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { createRecipe(request, headers()) }

    /**
     * Forwards the subscription request unchanged through the authorized service.
     */
    fun uploadSubscription(
        request: UploadSubscriptionRequest,
        onSuccess: (UploadSubscriptionResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { uploadSubscription(request, headers()) }

    /**
     * The recording calls from here to likekAppRecording all take ShareAppRecordingRequest and
     * return BaseResponse; they differ only in the service method they call.
     */
    fun shareAppRecording(
        request: ShareAppRecordingRequest,
        onSuccess: (BaseResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { shareAppRecording(request, headers()) }

    /**
     * Same request and reply types as shareAppRecording, with a different service method.
     */
    fun rateAppRecording(
        request: ShareAppRecordingRequest,
        onSuccess: (BaseResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { rateAppRecording(request, headers()) }

    /**
     * Same request and reply types as shareAppRecording, with a different service method.
     */
    fun feedBackAppRecording(
        request: ShareAppRecordingRequest,
        onSuccess: (BaseResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { feedBackAppRecording(request, headers()) }

    /**
     * Same request and reply types as shareAppRecording, with a different service method.
     */
    fun shareKitchenBannerRecording(
        request: ShareAppRecordingRequest,
        onSuccess: (BaseResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { shareKitchenBannerRecording(request, headers()) }

    /**
     * Calls likeAppRecording on the service.
     */
    fun likekAppRecording(
        request: ShareAppRecordingRequest,
        onSuccess: (BaseResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { likeAppRecording(request, headers()) }

    /**
     * Sends only headers, and the version reply comes back through onSuccess like any other.
     */
    fun checkAppVersion(
        onSuccess: (CheckAppVersionResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { checkAppVersion(headers()) }

    /**
     * Unlike the other calls, the headers and token are read on the calling thread before enqueue.
     * Map plus Pair replaces any Authorization entry that headers() returns with this one.
     */
    fun logoutKP(
        onSuccess: (BaseResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = (headers() + ("Authorization" to "Bearer ${AppUtils.getToken(AndroidApplication.appContext)}")).let { signed ->
        // Signed now: the caller clears the saved token right after this call.
        enqueue(onSuccess, onError, onNetworkError) { logoutKP(signed) }
    }

    /**
     * Forwards the share request unchanged.
     */
    fun recipeShare(
        request: ShareRecipeRequest,
        onSuccess: (BaseResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { recipeShare(request, headers()) }

    /**
     * Forwards the tracking request and reads only a BaseResponse.
     */
    fun eventTracking(
        request: EvenTrackingRequest,
        onSuccess: (BaseResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { eventTracking(request, headers()) }

    /**
     * Sends the current user id and the caller's record id with no body.
     */
    fun addItemsFromSmartCookingToKitchen(
        smartCookingRecordId: Int,
        onSuccess: (BaseResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) {
        addItemsFromSmartCookingToKitchen(getCurrentUserId(), smartCookingRecordId, headers())
    }

    /**
     * Sends the current user id; the reply is parsed only into BaseResponse.
     */
    fun getCSVFile(
        onSuccess: (BaseResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { getCSVFile(getCurrentUserId(), headers()) }

    /**
     * Sends the current user id; this method leaves the saved token and local data as they are.
     */
    fun deleteAccount(
        onSuccess: (BaseResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { deleteAccount(getCurrentUserId(), headers()) }

    // The shopping-list and planner calls take the network-error callback before the general one.

    fun createNewShoppingList(
        name: String,
        onSuccess: (NewShoppingListResponse) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit,
        onError: (ErrorCodeManagement) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { createNewShoppingList(NewShoppingListRequest(name), headers()) }

    /**
     * Reuses NewShoppingListRequest to carry the new name, and the list id comes from the caller.
     */
    fun editShoppingList(
        name: String,
        shoppingListId: Int,
        onSuccess: (BaseResponse) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit,
        onError: (ErrorCodeManagement) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) {
        editShoppingList(NewShoppingListRequest(name), shoppingListId, headers())
    }

    /**
     * Takes the list id from the caller; nothing here resets the current shopping list id held by
     * KitchenUsecase.
     */
    fun deleteShoppingList(
        shoppingListId: Int,
        onSuccess: (BaseResponse) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit,
        onError: (ErrorCodeManagement) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { deleteShoppingList(shoppingListId, headers()) }

    /**
     * Forwards the planner request as it is.
     */
    fun addRecipeToPlanner(
        request: RecipeToPlannerRequest,
        onSuccess: (BaseResponse) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit,
        onError: (ErrorCodeManagement) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { addRecipeToPlanner(request, headers()) }

    /**
     * The date string is sent as given, and its format is not checked here.
     */
    fun getPlannerForDay(
        date: String,
        onSuccess: (DailyPlanDataResponse) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit,
        onError: (ErrorCodeManagement) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { getPlannerForDay(date, headers()) }

    /**
     * month and year are sent as given with no range check, so a month of 13 reaches the service
     * unchanged.
     */
    fun getPlannerByMonth(
        month: Int,
        year: Int,
        onSuccess: (CalendarResponse) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit,
        onError: (ErrorCodeManagement) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { getPlannerByMonth(month, year, headers()) }

    /**
     * Removes by the planned-entry id, not by the recipe id.
     */
    fun removeMealFromPlanner(
        recipePlannedId: Int,
        onSuccess: (BaseResponse) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit,
        onError: (ErrorCodeManagement) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { removeMealFromPlanner(recipePlannedId, headers()) }

    /**
     * Calls the service method updateServingCountFroMeal. count is wrapped in
     * UpdateServingsRequest with no check for zero or a negative value.
     */
    fun updateServingCountForMeal(
        recipePlannedId: Int,
        count: Int,
        onSuccess: (BaseResponse) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit,
        onError: (ErrorCodeManagement) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) {
        updateServingCountFroMeal(recipePlannedId, UpdateServingsRequest(count), headers())
    }

    /**
     * value is wrapped in AddToShoppingRequest for the planned entry.
     */
    fun updateAddToSlForMeal(
        recipePlannedId: Int,
        value: Boolean,
        onSuccess: (BaseResponse) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit,
        onError: (ErrorCodeManagement) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) {
        updateAddToSlForMeal(recipePlannedId, AddToShoppingRequest(value), headers())
    }

    /**
     * Sends no ids: only headers.
     */
    fun removeAllMealsFromPlanner(
        onSuccess: (BaseResponse) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit,
        onError: (ErrorCodeManagement) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { removeAllMealsFromPlanner(headers()) }

    /**
     * Sends the ids and the target date together in one DuplicateMealsRequest.
     */
    fun duplicateMeals(
        ids: List<Int>,
        date: String,
        onSuccess: (BaseResponse) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit,
        onError: (ErrorCodeManagement) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { duplicateMeals(DuplicateMealsRequest(ids, date), headers()) }

    /**
     * Paged by perPage and page exactly as given, for the caller's product id.
     */
    fun getProductReviews(
        productId: Int,
        perPage: Int,
        page: Int,
        onSuccess: (DetailsProductReviewsResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { getProductReviews(productId, perPage, page, headers()) }

    /**
     * Builds RatingProductRequest from the three arguments; rating is not range-checked here.
     */
    fun ratingProduct(
        productId: Int,
        review: String,
        rating: Int,
        onSuccess: (BaseResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) {
        ratingProduct(RatingProductRequest(productId, review, rating), headers())
    }

    /**
     * headers is passed by name, and paging goes through unchanged.
     */
    fun getScanHistory(
        perPage: Int,
        page: Int,
        onSuccess: (ScanHistoryDataResponse) -> Unit,
        onError: (ErrorCodeManagement) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) = enqueue(onSuccess, onError, onNetworkError) { getScanHistory(perPage, page, headers = headers()) }

    /**
     * Suspend call that passes no headers(). A null data list becomes an empty list, so callers
     * never get null, while a failed request throws to the caller.
     */
    suspend fun getCategories(): List<CategoryResponse> = feedService.getAllCategories().data ?: listOf()

    /**
     * Posts the email and password as a form to urlLogin and reads the reply as a LoginResponse;
     * a reply without a body gives its HTTP status as code.
     */
    fun login(
        urlLogin: String,
        email: String,
        password: String,
        onResult: (LoginResponse) -> Unit,
        onNetworkError: (NetworkErrorCode) -> Unit
    ) {
        // Uses the raw OkHttp client instead of FeedService, so there is no status filter: any
        // reply, 200 or not, reaches onResult.
        executor.execute {
            try {
                // Form-encoded fields named email and password; FormBody encodes the values.
                val form = FormBody.Builder().add("email", email).add("password", password).build()
                // use closes the response after onResult returns. string() reads the whole body
                // once, and a missing or empty body makes fromJson return null.
                clientNoAuth.newCall(Request.Builder().url(urlLogin).post(form).build()).execute().use { response ->
                    onResult(
                        Gson().fromJson(response.body?.string(), LoginResponse::class.java)
                            ?: LoginResponse(response.code.toString(), response.message)
                    )
                }
            } catch (e: Throwable) {
                // Also covers failures before sending: a malformed urlLogin throws
                // IllegalArgumentException from Request.Builder and becomes BAD_URL.
                e.printStackTrace()
                // A body that is not valid JSON makes Gson throw, and it ends here as UNKNOWN
                // rather than reaching onResult.
                onNetworkError(networkErrorCode(e))
            }
        }
    }
}
