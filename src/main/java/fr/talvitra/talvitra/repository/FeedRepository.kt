/*
 * Gives the app one injected entry point for kitchen, shopping, recipe, account, planner and
 * category operations, and passes most calls straight to KitchenUsecase, HomeDragUseCase or
 * SearchResultRecipesUseCase. Callback methods return at once and report through three lambdas: a
 * success lambda, an ErrorCodeManagement lambda and a NetworkErrorCode lambda. Suspend methods
 * return the result or let the exception reach the caller. Most callback methods declare the
 * network lambda first but hand the general-error lambda to the use case first, while the
 * shopping-list and planner calls keep the declared order. Its own logic is limited to the
 * coroutine kitchen fetch, page merging, the prioritization cache write, planner request building
 * and category sync.
 */
package fr.talvitra.talvitra.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import fr.talvitra.talvitra.api.model.Category
import fr.talvitra.talvitra.api.model.LoginResponse
import fr.talvitra.talvitra.api.model.Transaction
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.request.AddRecipesToFavoriteRequest
import fr.talvitra.talvitra.api.request.AssociatedIngredientRequest
import fr.talvitra.talvitra.api.request.CheckOutShoppingListRequest
import fr.talvitra.talvitra.api.request.ConnectSharedKitchenRequest
import fr.talvitra.talvitra.api.request.CookedRequest
import fr.talvitra.talvitra.api.request.CrashReportRequest
import fr.talvitra.talvitra.api.request.CreateCookingRecordRequest
import fr.talvitra.talvitra.api.request.CreateProductRequest
import fr.talvitra.talvitra.api.request.DeleteMulIngredientFromSmartRecordsRequest
import fr.talvitra.talvitra.api.request.DislikeRequest
import fr.talvitra.talvitra.api.request.EditKitchenRequest
import fr.talvitra.talvitra.api.request.UpdateMultipleKitchenItemsRequest
import fr.talvitra.talvitra.api.response.AllSmartCookingRecordsResponse
import fr.talvitra.talvitra.api.response.BaseResponse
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
import fr.talvitra.talvitra.api.response.SearchInKitchenResponse
import fr.talvitra.talvitra.api.response.UpdateMultipleKitchenItemsResponse
import fr.talvitra.talvitra.api.services.AssociatedIngredientResponseData
import fr.talvitra.talvitra.api.services.CalendarResponse
import fr.talvitra.talvitra.api.services.DailyPlanDataResponse
import fr.talvitra.talvitra.api.services.EditKitchenResponseV2
import fr.talvitra.talvitra.api.services.FlagARecipeRequest
import fr.talvitra.talvitra.api.services.FlagARecipeResponse
import fr.talvitra.talvitra.api.services.GenerateSmartListResponse
import fr.talvitra.talvitra.api.services.GetShortLinkRequest
import fr.talvitra.talvitra.api.services.GetShortLinkResponse
import fr.talvitra.talvitra.api.services.GetSmartCookingRecordsDetailsResponse
import fr.talvitra.talvitra.api.services.GetSubtitutesRequest
import fr.talvitra.talvitra.api.services.GetSubtitutesResponse
import fr.talvitra.talvitra.api.services.IgnoreCookingRecordRequest
import fr.talvitra.talvitra.api.services.KitchenContentResponseV2
import fr.talvitra.talvitra.api.services.KitchenSuggestion
import fr.talvitra.talvitra.api.services.KitchenSuggestionResponse
import fr.talvitra.talvitra.api.services.KitchenTinderSuggestionResponse
import fr.talvitra.talvitra.api.services.OpenCloseSharedShoppingsResponse
import fr.talvitra.talvitra.api.services.PrioritisationItem
import fr.talvitra.talvitra.api.services.RatingRecipeRequest
import fr.talvitra.talvitra.api.services.RecipeFiltersResponse
import fr.talvitra.talvitra.api.services.RecipeToPlannerItem
import fr.talvitra.talvitra.api.services.RecipeToPlannerRequest
import fr.talvitra.talvitra.api.services.RecipesFavoriteResponse
import fr.talvitra.talvitra.api.services.RelatableRecipesResponse
import fr.talvitra.talvitra.api.services.SearchIngredientsResponse
import fr.talvitra.talvitra.api.services.SearchProductsResponse
import fr.talvitra.talvitra.api.services.SearchResultRequest
import fr.talvitra.talvitra.api.services.ShareAppRecordingRequest
import fr.talvitra.talvitra.api.services.ShareRecipeRequest
import fr.talvitra.talvitra.api.services.ShoppingClosedHistoryResponse
import fr.talvitra.talvitra.api.services.ShoppingContentResponse
import fr.talvitra.talvitra.api.services.ShoppingGroupByRecipeResponse
import fr.talvitra.talvitra.api.services.SynAccountResponse
import fr.talvitra.talvitra.api.services.TokenExchangeResponse
import fr.talvitra.talvitra.api.services.UpdateFCMTokenRequest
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
import fr.talvitra.talvitra.domain.db.CategoryDao
import fr.talvitra.talvitra.domain.db.RecipeFilterDao
import fr.talvitra.talvitra.domain.local.LocalDataDao
import fr.talvitra.talvitra.repository.mapper.CategoryApiToDbMapper
import fr.talvitra.talvitra.repository.mapper.CategoryDbToDomainMapper
import fr.talvitra.talvitra.repository.models.Ingredient
import fr.talvitra.talvitra.repository.models.Product
import fr.talvitra.talvitra.ui.home.home.search.IngredientSearchItem
import fr.talvitra.talvitra.ui.home.home.search.ProductSearchItem
import fr.talvitra.talvitra.ui.home.recipes.createrecipe.CreateRecipeRequest

import java.net.UnknownHostException
import java.util.ArrayList

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every dependency is a public val, so callers can reach them directly as well as through the
 * methods. Several have a single user here. localDataDao backs only transactionsHistory.
 * coroutineScope is used only by the callback overload of getKitchenContentResponseV2.
 * cacheRepository is used only by getPrioritizationCooking. categoryDao and the two category
 * mappers are used only by the category methods at the end. recipeFilterDao is never read here and
 * is only handed on to the use case.
 */
class FeedRepository @Inject constructor(
    val localDataDao: LocalDataDao,
    val kitchenUsecase: KitchenUsecase,
    val homeDragUsecase: HomeDragUseCase,
    val searchResultRecipesUseCase: SearchResultRecipesUseCase,
    val recipeFilterDao: RecipeFilterDao,
    val coroutineScope: CoroutineScope,
    val cacheRepository: CacheRepository,
    val categoryDao: CategoryDao,
    val categoryDbToDomainMapper: CategoryDbToDomainMapper,
    val categoryApiToDbMapper: CategoryApiToDbMapper
) {

    /**
     * The getter has no backing field, so each read of the property calls
     * localDataDao.getTransactionsHistory() again rather than reusing a LiveData captured at
     * construction.
     */
    val transactionsHistory: LiveData<ArrayList<Transaction>>
        get() {
            return localDataDao.getTransactionsHistory()
        }

    /**
     * All five arguments are forwarded in the declared order. Unlike most methods here, there is
     * no ErrorCodeManagement lambda, so every failure the use case reports reaches onError as a
     * NetworkErrorCode.
     */
    fun login(
        urlLogin: String,
        email: String,
        password: String,
        onResult: (response: LoginResponse) -> Unit,
        onError: (networkErrorCode: NetworkErrorCode) -> Unit
    ) {
        homeDragUsecase.login(urlLogin, email, password, onResult, onError)
    }

    /**
     * Returns before any network work happens, and results arrive only through the three lambdas.
     * They are invoked from inside the launched coroutine on whatever dispatcher coroutineScope
     * uses, so a caller touching UI state must account for that thread. Unlike the private
     * overload, this one cannot filter by prioritizationCookingId or expired.
     */
    fun getKitchenContentResponseV2(
        callBackGetKitchenContent: (response: KitchenContentResponseV2) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        defaultStorageId: Int? = null,
        orderBy: String = "name",
        sort: String = "asc",
        paginate: Int? = null,
        page: Int? = null,
        perPage: Int? = null
    ) {
        // Runs on the injected coroutineScope, so the callbacks are invoked from inside that
        // coroutine, on whatever dispatcher the scope uses. A failed call goes to callback.
        coroutineScope.launch {
            try {
                // paginate is passed by name, so the parameters the private overload fills
                // positionally between perPage and paginate, starting with expired, fall back to
                // the use case's defaults.
                val response = kitchenUsecase.getKitchenContent(orderBy, sort, defaultStorageId, page, perPage, paginate = paginate)
                val body = response.body()
                // Success is decided by the presence of a body, not by the status code. A
                // body-less 404, for example, reaches callBackGeneralError as
                // ErrorCodeManagement("404", message), with the code turned into a string.
                if (body != null) {
                    callBackGetKitchenContent.invoke(body)
                } else {
                    callBackGeneralError.invoke(ErrorCodeManagement(response.code().toString(),response.message()))
                }
            } catch (e: Exception) {
                // Only UnknownHostException maps to DISCONNECTED; any other exception maps to
                // UNKNOWN. The try also wraps both lambda calls above, so an exception thrown
                // inside callBackGetKitchenContent or callBackGeneralError is caught here and
                // reported through callback as well.
                callback.invoke(if (e is UnknownHostException) NetworkErrorCode.DISCONNECTED else NetworkErrorCode.UNKNOWN)
            }
        }

    }

    /**
     * The fetched list is written to cacheRepository before it is returned, so the cache and the
     * caller hold the same result. If the use case throws, also never runs, the cache keeps its
     * previous contents and the exception propagates to the caller.
     */
    suspend fun getPrioritizationCooking(
        orderBy: String,
        sort: String,
    ): List<PrioritisationItem> {
        return kitchenUsecase.getPrioritizationCooking(orderBy,sort).also {
            cacheRepository.updatePrioritizationCooking(it)
        }
    }

    /**
     * Serves as the per-page fetcher for getPagingKitchenContent and differs from the public
     * overload by its suspend signature and leading defaultStorageId. expired, paginate and
     * prioritizationCookingId are passed positionally after perPage, so reordering the use case's
     * parameters would silently swap them.
     */
    private suspend fun getKitchenContentResponseV2(
        defaultStorageId: Int? = null,
        orderBy: String = "name",
        sort: String = "asc",
        prioritizationCookingId: Int? = null,
        paginate: Int? = null,
        page: Int? = null,
        perPage: Int? = null,
        expired: Int? = null
    ): KitchenContentResponseV2 {
        val response = kitchenUsecase.getKitchenContent(orderBy, sort, defaultStorageId, page, perPage,expired,paginate,prioritizationCookingId)
        // A null body, whatever the HTTP status, throws, so the paging loop below stops and its
        // caller receives the error instead of a page with no items.
        return response.body()?:throw IllegalStateException("HTTP ${response.code()} ${response.message()}")
    }

    /**
     * Fetches every page sequentially in one suspend call and returns the first page's response
     * with data replaced by all items in page order. Fields other than data, such as totalPages,
     * come from page 1 only. An exception on any page discards everything gathered so far.
     */
    suspend fun getPagingKitchenContent(
        defaultStorageId: Int? = null,
        orderBy: String = "name",
        sort: String = "asc",
        prioritizationCookingId: Int? = null,
        perPage: Int = 200,
        expired: Int? = null,
        onData: suspend (KitchenContentResponseV2) -> Unit = {}
    ): KitchenContentResponseV2 {
        // onData runs once per page, in page order, before that page's items are merged, so a
        // caller can show partial results.
        val getPageData: suspend (Int) -> KitchenContentResponseV2 = { page ->
            getKitchenContentResponseV2(
                defaultStorageId,
                orderBy,
                sort,
                prioritizationCookingId,
                paginate = 1,
                page = page,
                perPage = perPage,
                expired = expired
            )
                .also {
                    // onData sits inside also, so an exception thrown by the caller's onData
                    // aborts the whole paging call in the same way a failed request does.
                    onData(it)
                }
        }

        // Page 1 is fetched unconditionally because its response is what supplies totalPages for
        // the loop bound.
        var currentPage = 1
        val firstPageData = getPageData(currentPage)
        val items = firstPageData.data.toMutableList()
        // The elvis binds tighter than <=, so the bound is totalPages, or 0 when that value is
        // absent. With totalPages = 3, the pre-increment yields 2 and then 3, both fetched, then 4
        // and the loop stops. With totalPages of 1, 0 or absent, the result holds page 1 only.
        while (++currentPage <= firstPageData.totalPages ?: 0) {
            // Items are appended in fetch order, so the merged list keeps the server's ordering
            // across page boundaries for the chosen orderBy and sort.
            items.addAll(getPageData(currentPage).data)
        }
        // copy keeps every other field of the first page, so a caller reading totalPages or
        // similar metadata still sees the paged values, not a single-page summary.
        return firstPageData.copy(data = items)
    }

    /**
     * The query string, paging and both sort arguments are forwarded to KitchenUsecase with the
     * lambdas in the same order as declared: success, general error, network error.
     */
    fun getKitchenContentResponseSearchPaginate(
        orderBy: String,
        sort: String,
        qs: String,
        page: Int,
        callBackGetKitchenContent: (response: SearchInKitchenResponse) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit
    ) {
        kitchenUsecase.getKitchenContentSearchPaginate(orderBy, sort, qs, page, callBackGetKitchenContent, callBackGeneralError, callback)

    }

    /**
     * Only the data list is returned and the rest of the response is dropped. Failures from the
     * use case propagate as exceptions, since there is no try here.
     */
    suspend fun getKitchenSuggestion(
        defaultStorageId: Int
    ): List<KitchenSuggestion> {
        return kitchenUsecase.getKitchenSuggestion(defaultStorageId).data
    }

    /**
     * defaultStorageId moves to the front, and the three lambdas are forwarded in their declared
     * order.
     */
    fun getKitchenSuggestionViewAll(
        defaultStorageId: Int,
        callBackGetKitchenContent: (response: KitchenSuggestionResponse) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit
    ) {
        kitchenUsecase.getKitchenSuggestionViewAll(defaultStorageId, callBackGetKitchenContent,callBackGeneralError,callback)

    }

    /**
     * defaultStorageId is declared last, defaulting to 0, so that callers can pass the three
     * lambdas positionally. It is still forwarded as the first argument.
     */
    fun getKitchenSuggestionTinderViewAll(
        callBackGetKitchenContent: (response: KitchenTinderSuggestionResponse) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        defaultStorageId: Int=0
    ) {
        kitchenUsecase.getKitchenSuggestionTinderViewAll(defaultStorageId, callBackGetKitchenContent,callBackGeneralError,callback)

    }

    /**
     * Forwarded to the callback variant of KitchenUsecase.getShoppingContent with the lambdas in
     * their declared order; the suspend overload further down returns the same response type
     * directly.
     */
    fun getShoppingContent(
        qs: String,
        orderBy: String,
        sort: String,
        callBackGetKitchenContent: (response: KitchenContentResponse) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit
    ) {
        kitchenUsecase.getShoppingContent(
            qs,
            orderBy,
            sort,
            callBackGetKitchenContent,
            callBackGeneralError,
            callback
        )

    }

    /**
     * Forwards to KitchenUsecase.getShoppingContentAisle, a differently named method from the one
     * used by the suspend overload, with the lambdas in their declared order.
     */
    fun getShoppingContentByAisle(
        qs: String,
        orderBy: String,
        sort: String,
        callBackGetKitchenContent: (response: ShoppingContentResponse) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit
    ) {
        kitchenUsecase.getShoppingContentAisle(
            qs,
            orderBy,
            sort,
            callBackGetKitchenContent,
            callBackGeneralError,
            callback
        )

    }

    /**
     * orderBy defaults to "shopping_aisle" and qs to an empty string. qs is nullable, so an
     * explicit null is passed through unchanged; only sort must always be given.
     */
    suspend fun getShoppingContentByAisle(
        qs: String? = "",
        orderBy: String = "shopping_aisle",
        sort: String
    ): ShoppingContentResponse {
        return kitchenUsecase.getShoppingContentByAisle(
            qs = qs,
            orderBy = orderBy,
            sort = sort
        )
    }

    /**
     * Same shape as the aisle overload, but orderBy defaults to "name". All three are passed by
     * name, so the use case's parameter order does not matter here.
     */
    suspend fun getShoppingContent(
        qs: String? = "",
        orderBy: String = "name",
        sort: String
    ): KitchenContentResponse {
        return kitchenUsecase.getShoppingContent(
            qs = qs,
            orderBy = orderBy,
            sort = sort
        )
    }

    /**
     * Suspend counterpart of the callback getShoppingGroupByRecipe below; errors surface as
     * exceptions rather than through lambdas.
     */
    suspend fun getShoppingGroupByRecipe(
        sort: String
    ): ShoppingGroupByRecipeResponse {
       return kitchenUsecase.getShoppingGroupByRecipe(sort)
    }

    /**
     * Takes no filter arguments; the three lambdas go to KitchenUsecase in their declared order.
     */
    fun getShoppingSuggestion(
        callBackGetKitchenContent: (response: ShoppingSuggestionResponseV2) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit
    ) {
        kitchenUsecase.getShoppingSuggestion(callBackGetKitchenContent,callBackGeneralError,callback)

    }

    /**
     * Identical in shape to getShoppingSuggestion and forwards to the view-all variant of the use
     * case.
     */
    fun getShoppingSuggestionViewAll(
        callBackGetKitchenContent: (response: ShoppingSuggestionResponseV2) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit
    ) {
        kitchenUsecase.getShoppingSuggestionViewAll(callBackGetKitchenContent,callBackGeneralError,callback)

    }

    /**
     * Forwards to homeDragUsecase.deleteIngredientsByDefaultStorageId. The declared lambda order
     * (success, network, general) is reordered to success, general, network for the use case, and
     * any edit must keep that mapping or errors will land in the wrong lambda.
     */
    fun deleteIngredientsProductsByDefaultStorageId(
        id:Int,
        callBackDeleteIngredientsByDefaultStorageId: (response: DeleteIngredientsByDefaultStorageResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.deleteIngredientsByDefaultStorageId(id,
            callBackDeleteIngredientsByDefaultStorageId,
            callBackGeneralError,
            callback
        )

    }

    /**
     * No id is sent. The lambdas are reordered so the general-error lambda reaches the use case
     * before the network one.
     */
    fun deleteAllIngredientsByUserId(
        callBackDeleteIngredientsByUserId: (response: DeleteAllIngredientsByUserIdResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.deleteAllIngredientsByUserId(callBackDeleteIngredientsByUserId,
            callBackGeneralError,
            callback
        )

    }

    /**
     * The kitchenIds list is passed through as given, so an empty or duplicated list goes to the
     * use case unchanged. The general-error lambda is handed over before the network lambda.
     */
    fun deleteMultiIngredientsByKitchenIds(
        kitchenIds: ArrayList<Int>,
        callbackDeleteMultiIngredientsByKitchenIds: (response: DeleteMultiIngredientsByKitchenIdsResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.deleteMultiIngredientsByKitchenIds(kitchenIds,
            callbackDeleteMultiIngredientsByKitchenIds,
            callBackGeneralError,
            callback
        )

    }

    /**
     * Reports success with DeleteAllIngredientsByUserIdResponse rather than the multi-delete
     * response type, and swaps the two error lambdas when forwarding.
     */
    fun deleteMultipleShoppingHistory(
        kitchenIds: ArrayList<Int>,
        callbackDeleteMultiIngredientsByKitchenIds: (response: DeleteAllIngredientsByUserIdResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.deleteMultipleShoppingHistory(kitchenIds,
            callbackDeleteMultiIngredientsByKitchenIds,
            callBackGeneralError,
            callback
        )

    }


    /**
     * Delegates to editKitchenByIdV2, with kitchenId and the request first and the general-error
     * lambda ahead of the network lambda.
     */
    fun updateKitchenIngredientV2(
        kitchenId: Int,
        editKitchenRequest: EditKitchenRequest,
        callbackUpdateKitchenIngredient: (response: EditKitchenResponseV2) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.editKitchenByIdV2(kitchenId,
            editKitchenRequest,
            callbackUpdateKitchenIngredient,
            callBackGeneralError,
            callback
        )

    }

    /**
     * Declared order is onSuccess, onNetworkError, onGeneralError; the use case receives
     * onGeneralError before onNetworkError.
     */
    fun updateMultipleKitchenItems(
        request: UpdateMultipleKitchenItemsRequest,
        onSuccess: (response: UpdateMultipleKitchenItemsResponse) -> Unit,
        onNetworkError: (networkErrorCode: NetworkErrorCode) -> Unit,
        onGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.updateMultipleKitchenItems(request,onSuccess,onGeneralError,onNetworkError)
    }

    /**
     * Success reports an EditKitchenResponse, the same type the shopping edit uses, and the two
     * error lambdas are swapped when forwarded.
     */
    fun getKitchenDetail(
        kitchenId: Int,
        callbackUpdateKitchenIngredient: (response: EditKitchenResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.getKitchenDetail(kitchenId,
            callbackUpdateKitchenIngredient,
            callBackGeneralError,
            callback
        )

    }

    /**
     * Suspend search with no error handling of its own; qs may be null and is passed through as
     * given together with perPage and page.
     */
    suspend fun searchProducts(
        qs: String?,
        perPage:Int,
        page:Int
    ): SearchProductsResponse {
        return homeDragUsecase.searchProducts(
            qs,
            perPage,
            page
        )
    }


    /**
     * Builds on searchIngredient and keeps only its data list, dropping any paging metadata the
     * full response carries.
     */
    suspend fun searchIngredientList(
        qs: String?,
        perPage:Int,
        page:Int
    ): List<Ingredient> {
        return searchIngredient(
            qs,
            perPage,
            page
        ).data
    }

    /**
     * Returns the whole response, for callers that need more than the ingredient list exposed by
     * searchIngredientList.
     */
    suspend fun searchIngredient(
        qs: String?,
        perPage:Int,
        page:Int
    ): SearchIngredientsResponse {
        return homeDragUsecase.searchIngredient(
            qs,
            perPage,
            page
        )
    }

    /**
     * Success reports a KitchenContentResponseV2. The general-error lambda goes to the use case
     * before the network one.
     */
    fun addMultipleIngredientsToUserByUserId(
        addMultipleIngredientsRequest: AddIngredientRequest,
        callbackAddMultipleIngredientsToUserByUserId: (response: KitchenContentResponseV2) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.addMultipleIngredientsToUserByUserId(addMultipleIngredientsRequest,
            callbackAddMultipleIngredientsToUserByUserId,
            callBackGeneralError,
            callback
        )

    }

    /**
     * Takes a CheckOutShoppingListRequest and reports the resulting kitchen content on success;
     * error lambdas are swapped when forwarded.
     */
    fun addToKitchenAndCloseShoppingListNew(
        checkOutShoppingListRequest: CheckOutShoppingListRequest,
        callbackAddMultipleIngredientsToUserByUserId: (response: KitchenContentResponseV2) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.addToKitchenAndCloseShoppingListNew(checkOutShoppingListRequest,
            callbackAddMultipleIngredientsToUserByUserId,
            callBackGeneralError,
            callback
        )

    }

    /**
     * Delegates to searchBarcode; success delivers a Product, and the general-error lambda
     * precedes the network one in the forwarded call.
     */
    fun searchByBarcode(
        barcode: String,
        callbackUpdateKitchenIngredient: (response: Product) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.searchBarcode(barcode,
            callbackUpdateKitchenIngredient,
            callBackGeneralError,
            callback
        )

    }

    /**
     * Same shape as searchByBarcode but calls the scan-out variant of the use case.
     */
    fun searchByBarcodeScanOut(
        barcode: String,
        callbackUpdateKitchenIngredient: (response: Product) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.searchBarcodeScanOut(barcode,
            callbackUpdateKitchenIngredient,
            callBackGeneralError,
            callback
        )

    }

    /**
     * The default shoppingListId is read from KitchenUsecase.getCurrentShoppingListId() on every call,
     * not once. When that value is null, -1 is sent.
     */
    fun addMultipleShoppingIngredientsToUserByUserId(
        addMultipleIngredientsRequest: AddIngredientRequest,
        callbackAddMultipleIngredientsToUserByUserId: (response: KitchenContentResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit,
        shoppingListId: Int = KitchenUsecase.getCurrentShoppingListId() ?: -1
    ) {
        // shoppingListId goes in second, between the request and the lambdas. An explicit argument
        // overrides the default, including an explicit -1.
        homeDragUsecase.addMultipleShoppingIngredientsToUserByUserId(addMultipleIngredientsRequest,
            shoppingListId,
            callbackAddMultipleIngredientsToUserByUserId,
            callBackGeneralError,
            callback
        )

    }

    /**
     * The shoppingIds list is forwarded unchanged and the two error lambdas are swapped for the
     * use case.
     */
    fun deleteMultiShoopingIngredientsByShoppingIds(
        shoppingIds: ArrayList<Int>,
        callbackDeleteMultiIngredientsByKitchenIds: (response: DeleteMultiIngredientsByKitchenIdsResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.deleteMultiShoopingIngredientsByShoppingIds(shoppingIds,
            callbackDeleteMultiIngredientsByKitchenIds,
            callBackGeneralError,
            callback
        )

    }

    /**
     * Takes no list ids at all, so the use case alone decides which shopping items are removed;
     * success reports a BaseResponse.
     */
    fun deleteAllShoppingIngredientsByShoppingListIds(
        callbackDeleteMultiIngredientsByKitchenIds: (response: BaseResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.deleteAllShoppingIngredientsByShoppingListIds(
            callbackDeleteMultiIngredientsByKitchenIds,
            callBackGeneralError,
            callback
        )

    }

    /**
     * Delegates to editShoppingById; kitchenId is the id of the shopping item being edited, and
     * the error lambdas are swapped.
     */
    fun updateShoppingIngredient(
        kitchenId: Int,
        editKitchenRequest: EditKitchenRequest,
        callbackUpdateKitchenIngredient: (response: EditKitchenResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.editShoppingById(kitchenId,
            editKitchenRequest,
            callbackUpdateKitchenIngredient,
            callBackGeneralError,
            callback
        )
    }

    /**
     * Callback counterpart of the suspend getShoppingGroupByRecipe, served by KitchenUsecase
     * rather than HomeDragUseCase; the general-error lambda goes first.
     */
    fun getShoppingGroupByRecipe(
        sort: String,
        callbackUpdateKitchenIngredient: (response: ShoppingGroupByRecipeResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        kitchenUsecase.getShoppingGroupByRecipe(sort,
            callbackUpdateKitchenIngredient,
            callBackGeneralError,
            callback
        )
    }

    /**
     * Also served by KitchenUsecase; historyId identifies a single entry, and the error lambdas
     * are forwarded swapped.
     */
    fun deleteShoppingHistoryByShoppingHistoryId(
        historyId: Int,
        callbackUpdateKitchenIngredient: (response: DeleteAllIngredientsByUserIdResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        kitchenUsecase.deleteShoppingHistoryByShoppingHistoryId(
            historyId,
            callbackUpdateKitchenIngredient,
            callBackGeneralError,
            callback
        )
    }

    /**
     * Fetches by shoppingListId and reports a ShoppingClosedHistoryResponse; the general-error
     * lambda is forwarded before the network one.
     */
    fun getShoppingSecretClosedHistory(
        shoppingListId: Int,
        callbackUpdateKitchenIngredient: (response: ShoppingClosedHistoryResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.getShoppingSecretClosedHistory(shoppingListId,
            callbackUpdateKitchenIngredient,
            callBackGeneralError,
            callback
        )
    }

    /**
     * Success reports a UserInfoResponse through the lambda named callbackUpdateKitchenIngredient,
     * and the two error lambdas are swapped when forwarded.
     */
    fun getUserInfo(
        callbackUpdateKitchenIngredient: (response: UserInfoResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.getUserInfo(callbackUpdateKitchenIngredient,
            callBackGeneralError,
            callback
        )

    }

    /**
     * Sends the UpdateUserInfoRequest and reports the updated UserInfoResponse, with error lambdas
     * forwarded general first.
     */
    fun updateUserInfo(
        userInfoRequest: UpdateUserInfoRequest,
        callbackUpdateKitchenIngredient: (response: UserInfoResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.updateUserInfo(userInfoRequest,
            callbackUpdateKitchenIngredient,
            callBackGeneralError,
            callback
        )

    }

    /**
     * Sends the CrashReportRequest held in userInfoRequest; success reports a CrashReportResponse.
     */
    fun sendCrashReport(
        userInfoRequest: CrashReportRequest,
        callbackUpdateKitchenIngredient: (response: CrashReportResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.sendCrashReport(userInfoRequest,
            callbackUpdateKitchenIngredient,
            callBackGeneralError,
            callback
        )

    }

    /**
     * Both Firebase values are passed first and required here, unlike synAccount where the token
     * may be null.
     */
    fun exchangeToken(
        firebaseUID: String,
        firebaseToken: String,
        callbackTokenExchangeResponse: (response: TokenExchangeResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.exchangeToken(
            firebaseUID,
            firebaseToken,
            callbackTokenExchangeResponse,
            callBackGeneralError,
            callback
        )

    }

    /**
     * Sends an UpdateFCMTokenRequest and reports a plain BaseResponse; error lambdas are swapped
     * for the use case.
     */
    fun updateToken(
        updateFCMTokenRequest: UpdateFCMTokenRequest,
        callbackTokenExchangeResponse: (response: BaseResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.updateToken(
            updateFCMTokenRequest,
            callbackTokenExchangeResponse,
            callBackGeneralError,
            callback
        )

    }
    /**
     * Delegates to checkAccountExchangeToken. firebaseToken is nullable and is passed through as
     * is, together with clearTextPassword.
     */
    fun synAccount(
        firebaseUID: String,
        firebaseToken: String?,
        clearTextPassword:String,
        callbackTokenExchangeResponse: (response: SynAccountResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.checkAccountExchangeToken(
            firebaseUID,
            firebaseToken,
            clearTextPassword,
            callbackTokenExchangeResponse,
            callBackGeneralError,
            callback
        )

    }

    /**
     * Callback overload served by SearchResultRecipesUseCase; perPage and page come before the
     * request, and the general-error lambda is passed before the network one.
     */
    fun searchResultRecipes(
        perPage:Int,
        page:Int,
        searchResultRequest: SearchResultRequest,
        callbackSearchResultRecipesResponse: (response: SearchResultRecipesResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        searchResultRecipesUseCase.searchResultRecipes(perPage,page,
            searchResultRequest,
            callbackSearchResultRecipesResponse,
            callBackGeneralError,
            callback
        )

    }
    /**
     * Suspend overload with the same inputs; failures surface as exceptions from the use case
     * instead of lambdas.
     */
    suspend fun searchResultRecipes(
        perPage:Int,
        page:Int,
        searchResultRequest: SearchResultRequest,
    ): SearchResultRecipesResponse {
        return searchResultRecipesUseCase.searchResultRecipes(perPage,page,
            searchResultRequest)
    }

    /**
     * recipeFilterDao is appended after the network lambda, so it is the only call here where a
     * repository field follows the callbacks.
     */
    fun getRecipesFiltersMergeWithLocal(
        callbackSearchResultRecipesResponse: (response: RecipeFiltersResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.getRecipesFiltersMergeWithLocal(callbackSearchResultRecipesResponse,
            callBackGeneralError,
            callback,recipeFilterDao
        )

    }

    /**
     * recipeId is a String here, while the smart-cooking variant below takes an Int; familySize is
     * forwarded unchanged.
     */
    fun getRecipeDetails(
        recipeId:String,
        familySize:Int,
        callbackSearchResultRecipesResponse: (response: RecipesDetailResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.getRecipeDetails(recipeId,familySize,callbackSearchResultRecipesResponse,
            callBackGeneralError,
            callback
        )

    }

    /**
     * Adds smartCookingRecordId between recipeId and familySize, and the error lambdas are swapped
     * when forwarded.
     */
    fun getRecipeDetailsFromSmartCooking(
        recipeId:Int,
        smartCookingRecordId:Int,
        familySize:Int,
        callbackSearchResultRecipesResponse: (response: RecipesDetailResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.getRecipeDetailsFromSmartCooking(
            recipeId,
            smartCookingRecordId,
            familySize,callbackSearchResultRecipesResponse,
            callBackGeneralError,
            callback
        )

    }

    /**
     * Paged by perPage and page; success reports a RecipesFavoriteResponse.
     */
    fun getFavoriteRecipe(
        perPage:Int,
        page:Int,
        callbackSearchResultRecipesResponse: (response: RecipesFavoriteResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.getFavoriteRecipe(perPage,page,callbackSearchResultRecipesResponse,
            callBackGeneralError,
            callback
        )

    }
    /**
     * Takes no paging arguments; the user-recipe lambda, then general error, then network error
     * reach the use case.
     */
    fun getUserRecipes(
        userRecipeResponse: (response: UserRecipesResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.getUserRecipes(userRecipeResponse,
            callBackGeneralError,
            callback
        )

    }
    /**
     * recipeName with perPage and page is forwarded first, and the general-error lambda precedes
     * the network one.
     */
    fun getRelatableRecipes(
        recipeName:String,
        perPage:Int,
        page:Int,
        callbackSearchResultRecipesResponse: (response: RelatableRecipesResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.getRelatableRecipes(recipeName,perPage,page,callbackSearchResultRecipesResponse,
            callBackGeneralError,
            callback
        )

    }

    /**
     * Success reports a RecipesFavoriteResponse; deleteFavoriteRecipes takes the same request
     * type.
     */
    fun addToFavoriteRecipe(
        favoriteRequest: AddRecipesToFavoriteRequest,
        recipesFavoriteResponse: (response: RecipesFavoriteResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.addToFavoriteRecipe(favoriteRequest,
            recipesFavoriteResponse,
            callBackGeneralError,
            callback
        )

    }
    /**
     * Carries a fourth lambda, onOperationFailed, forwarded last after the network lambda; the use
     * case decides when it fires instead of the others.
     */
    fun dislike(
        dislikeRequest: DislikeRequest,
        recipesFavoriteResponse: (response: BaseResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit,
        onOperationFailed:()-> Unit
    ) {
        homeDragUsecase.dislike(dislikeRequest,
            recipesFavoriteResponse,
            callBackGeneralError,
            callback,onOperationFailed
        )

    }

    /**
     * Sends a CookedRequest and reports a BaseResponse; error lambdas are swapped when forwarded.
     */
    fun cooked(
        cookedRequest: CookedRequest,
        recipesFavoriteResponse: (response: BaseResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.cooked(cookedRequest,
            recipesFavoriteResponse,
            callBackGeneralError,
            callback
        )

    }
    /**
     * Declared onNetworkError before callBackGeneralError, but the general-error lambda is passed
     * to the use case first.
     */
    fun getCookedRecipes(
        onSuccess: (response: CookedRecipesResponse) -> Unit,
        onNetworkError: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.getCookedRecipes(onSuccess,
            callBackGeneralError,
            onNetworkError
        )

    }


    /**
     * ids is forwarded unchanged, so an empty list still produces a call; the general-error lambda
     * again precedes the network one.
     */
    fun cookedAddKitchen(
        ids: List<Int>,
        onSuccess: (response: BaseResponse) -> Unit,
        onNetworkError: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
            homeDragUsecase.cookedAddKitchen(ids,onSuccess,callBackGeneralError,onNetworkError)

        }
    /**
     * Uses AddRecipesToFavoriteRequest for removal as well as for adding, and reports the updated
     * favorites response.
     */
    fun deleteFavoriteRecipes(
        favoriteRequest: AddRecipesToFavoriteRequest,
        recipesFavoriteResponse: (response: RecipesFavoriteResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.deleteFavoriteRecipes(favoriteRequest,
            recipesFavoriteResponse,
            callBackGeneralError,
            callback
        )

    }
    /**
     * Sends an UploadRecipeRequest and reports an UploadRecipeLinkResponse; error lambdas are
     * swapped.
     */
    fun uploadRecipeLink(
        favoriteRequest: UploadRecipeRequest,
        recipesFavoriteResponse: (response: UploadRecipeLinkResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.uploadRecipeLink(favoriteRequest,
            recipesFavoriteResponse,
            callBackGeneralError,
            callback
        )
    }
    /**
     * Sends a GetShortLinkRequest and reports a GetShortLinkResponse through the lambda named
     * recipesFavoriteResponse.
     */
    fun getShortLink(
        getShortLinkRequest: GetShortLinkRequest,
        recipesFavoriteResponse: (response: GetShortLinkResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.getShortLink(
            getShortLinkRequest,
            recipesFavoriteResponse,
            callBackGeneralError,
            callback
        )
    }
    /**
     * invitedUserId goes in ahead of the request; the general-error lambda precedes the network
     * one.
     */
    fun connectSharedKitchen(
        invitedUserId: Int,
        getShortLinkRequest: ConnectSharedKitchenRequest,
        recipesFavoriteResponse: (response: ConnectSharedKitchenResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.connectSharedKitchen(
            invitedUserId,
            getShortLinkRequest,
            recipesFavoriteResponse,
            callBackGeneralError,
            callback
        )
    }
    /**
     * Same arguments as connectSharedKitchen but calls the tracking variant of the use case.
     */
    fun connectSharedKitchenTracking(
        inviteUserId: Int,
        getShortLinkRequest: ConnectSharedKitchenRequest,
        recipesFavoriteResponse: (response: ConnectSharedKitchenResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.connectSharedKitchenTracking(
           inviteUserId,
            getShortLinkRequest,
            recipesFavoriteResponse,
            callBackGeneralError,
            callback
        )
    }
    /**
     * Takes no input beyond the lambdas and reports a ConnectSharedKitchenResponse.
     */
    fun getConnectingAndConnectedKitchen(
        recipesFavoriteResponse: (response: ConnectSharedKitchenResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.getConnectingAndConnectedKitchen(
            recipesFavoriteResponse,
            callBackGeneralError,
            callback
        )
    }
    /**
     * Uses ConnectSharedKitchenRequest for the shopping-list connection as well; the error lambdas
     * are swapped.
     */
    fun connectOrDisconnectToSharedShoppingList(
        getShortLinkRequest: ConnectSharedKitchenRequest,
        recipesFavoriteResponse: (response: ConnectSharedKitchenResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.connectOrDisconnectToSharedShoppingList(
            getShortLinkRequest,
            recipesFavoriteResponse,
            callBackGeneralError,
            callback
        )
    }
    /**
     * Sends a GetSubtitutesRequest and reports a GetSubtitutesResponse; the general-error lambda
     * goes first.
     */
    fun getSubtitutesBaseOnIngredients(
        getShortLinkRequest: GetSubtitutesRequest,
        recipesFavoriteResponse: (response: GetSubtitutesResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.getSubtitutesBaseOnIngredients(
            getShortLinkRequest,
            recipesFavoriteResponse,
            callBackGeneralError,
            callback
        )
    }
    /**
     * Sends an UpdateSubtitutesRequest and reports an UpdateSubtitutesResponse, with the same
     * lambda swap.
     */
    fun updateSubtitutesBaseOnIngredients(
        updateSubtitutesRequest: UpdateSubtitutesRequest,
        recipesFavoriteResponse: (response: UpdateSubtitutesResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.updateSubtitutesBaseOnIngredients(
            updateSubtitutesRequest,
            recipesFavoriteResponse,
            callBackGeneralError,
            callback
        )
    }

    /**
     * Takes no arguments besides the lambdas and reports an OpenCloseSharedShoppingsResponse.
     */
    fun getOpenCloseSharedShoppings(
        openCloseSharedShoppingsResponse: (response: OpenCloseSharedShoppingsResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.getOpenCloseSharedShoppings(
            openCloseSharedShoppingsResponse,
            callBackGeneralError,
            callback
        )
    }

    /**
     * Returns only the created Product from the response's data; exceptions from the use case
     * propagate unchanged.
     */
    suspend fun createProduct(
        createProductRequest: CreateProductRequest
    ): Product {
        return homeDragUsecase.createProduct(
            createProductRequest
        ).data
    }

    /**
     * id selects the product to change; the same request type as creation is reused, and only data
     * is returned.
     */
    suspend fun updateProduct(
        id:Int,
        createProductRequest: CreateProductRequest
    ): Product {
        return homeDragUsecase.updateProduct(
            id,
            createProductRequest
        ).data
    }

    /**
     * Reports an AssociatedIngredientResponseData; the error lambdas are swapped when forwarded.
     */
    fun getAssociatedIngredient(
        associatedIngredientRequest: AssociatedIngredientRequest,
        associatedIngredientResponse: (response: AssociatedIngredientResponseData) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.getAssociatedIngredient(
            associatedIngredientRequest,
            associatedIngredientResponse,
            callBackGeneralError,
            callback
        )
    }

    /**
     * Success delivers a plain String rather than a response object; the general-error lambda
     * precedes the network one.
     */
    fun flagIt(
        flagItRequest: FlagItRequest,
        flagItResponse: (response: String) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.flagIt(
            flagItRequest,
            flagItResponse,
            callBackGeneralError,
            callback
        )
    }

    /**
     * qs may be null and is forwarded as is; the response comes straight back from the use case.
     */
    suspend fun voiceRecognition(
        qs:String?

    ): VoiceRecognitionResponse {
        return homeDragUsecase.voiceRecognition(
            qs
        )
    }

    /**
     * Takes no input; errors surface as exceptions.
     */
    suspend fun generateSmartList(

    ): GenerateSmartListResponse {
        return homeDragUsecase.generateSmartList()
    }

    /**
     * recipeId and the request go first; success reports a FlagARecipeResponse.
     */
    fun flagARecipe(
        recipeId: Int,
        flagARecipeRequest: FlagARecipeRequest,
        flagARecipeResponse: (response: FlagARecipeResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.flagARecipe(
            recipeId,
            flagARecipeRequest,
            flagARecipeResponse,
            callBackGeneralError,
            callback
        )
    }

    /**
     * Success reports AllSmartCookingRecordsResponse, the same type
     * addMultipleIngredientsForSmartCookingRecord returns.
     */
    fun createSmartCookingRecord(
        createSmartCookingRecordRequest:CreateCookingRecordRequest,
        allSmartCookingRecordsResponse: (response: AllSmartCookingRecordsResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.createSmartCookingRecord(
            createSmartCookingRecordRequest,
            allSmartCookingRecordsResponse,
            callBackGeneralError,
            callback
        )
    }
    /**
     * Looks up one record by smartCookingRecordId; error lambdas are swapped when forwarded.
     */
    fun getSmartCookingRecordDetail(
        smartCookingRecordId:Int,
        allSmartCookingRecordsResponse: (response: GetSmartCookingRecordsDetailsResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.getSmartCookingRecordDetail(
            smartCookingRecordId,
            allSmartCookingRecordsResponse,
            callBackGeneralError,
            callback
        )
    }

    /**
     * familySize and perPage share an argument row in the forwarded call but keep the declared
     * order: record id, familySize, perPage, page.
     */
    fun searchRecipeWithASmartCookingRecord(
        smartCookingRecordId: Int,
        familySize:Int,
        perPage:Int,
        page: Int,
        allSmartCookingRecordsResponse: (response: SearchResultRecipesResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.searchRecipeWithASmartCookingRecord(
            smartCookingRecordId,
            familySize,perPage,
            page,
            allSmartCookingRecordsResponse,
            callBackGeneralError,
            callback
        )
    }

    fun deleteMultipleIngredientFromSmartCookingRecords(
        smartCookingRecordId: Int,
        deleteMulIngredientFromSmartRecordsRequest:DeleteMulIngredientFromSmartRecordsRequest,
        allSmartCookingRecordsResponse: (response: GetSmartCookingRecordsDetailsResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {

        // The record id comes before the removal request, and success reports the refreshed record
        // details.
        homeDragUsecase.deleteMultipleIngredientFromSmartCookingRecords(
            smartCookingRecordId,
            deleteMulIngredientFromSmartRecordsRequest,
            allSmartCookingRecordsResponse,
            callBackGeneralError,
            callback
        )
    }

    fun addMultipleIngredientsForSmartCookingRecord(
        smartCookingRecordId: Int,
        deleteMulIngredientFromSmartRecordsRequest:CreateCookingRecordRequest,
        allSmartCookingRecordsResponse: (response: AllSmartCookingRecordsResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {

        // Reuses CreateCookingRecordRequest, held in a parameter named
        // deleteMulIngredientFromSmartRecordsRequest, to add ingredients to an existing record.
        homeDragUsecase.addMultipleIngredientsForSmartCookingRecord(
            smartCookingRecordId,
            deleteMulIngredientFromSmartRecordsRequest,
            allSmartCookingRecordsResponse,
            callBackGeneralError,
            callback
        )
    }

    fun ignoreMultipleIngredientsForSmartCookingRecord(
        smartCookingRecordId: Int,
        ignoreCookingRecordRequest:IgnoreCookingRecordRequest,
        allSmartCookingRecordsResponse: (response: BaseResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {

        // Sends an IgnoreCookingRecordRequest for the given record and reports a plain
        // BaseResponse.
        homeDragUsecase.ignoreMultipleIngredientsForSmartCookingRecord(
            smartCookingRecordId,
            ignoreCookingRecordRequest,
            allSmartCookingRecordsResponse,
            callBackGeneralError,
            callback
        )
    }

    /**
     * recipeId and the rating request go first; success reports a BaseResponse through
     * flagItResponse.
     */
    fun ratingRecipe(
        recipeId:Int,
        ratingRecipeRequest:RatingRecipeRequest,
        flagItResponse: (response: BaseResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.ratingRecipe(
            recipeId, ratingRecipeRequest, flagItResponse,
            callBackGeneralError, callback
        )

    }

    /**
     * Paged by perPage and page for the given recipe; success reports DetailsRatingRecipeResponse.
     */
    fun getRatingRecipe(
        recipeId:Int,
        perPage:Int,
        page:Int,
        flagItResponse: (response: DetailsRatingRecipeResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.getRatingRecipe(
            recipeId,perPage,page, flagItResponse,
            callBackGeneralError, callback
        )

    }


    /**
     * The base64 string is passed through as given, with no size or format check here.
     */
    fun uploadImageRecipeBase64(
        recipeImageBase64: String,
        uploadImageRecipeBase64Response: (response: UploadImageRecipeBase64Response) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.uploadImageRecipeBase64(
            recipeImageBase64, uploadImageRecipeBase64Response,
            callBackGeneralError, callback
        )
    }

    /**
     * CreateRecipeRequest comes from a UI package rather than the api request packages; it is
     * forwarded unchanged.
     */
    fun createRecipe(
        createRecipeRequest: CreateRecipeRequest,
        createRecipeResponse: (response: CreateRecipeResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.createRecipe(
            createRecipeRequest, createRecipeResponse,
            callBackGeneralError, callback
        )
    }

    /**
     * Sends an UploadSubscriptionRequest and reports an UploadSubscriptionResponse; error lambdas
     * are swapped.
     */
    fun uploadSubscription(
        uploadSubscriptionRequest: UploadSubscriptionRequest,
        uploadSubscriptionResponse: (response: UploadSubscriptionResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.uploadSubscription(
            uploadSubscriptionRequest, uploadSubscriptionResponse,
            callBackGeneralError, callback
        )
    }

    /**
     * The next five recording methods share this same shape and request type and differ only in
     * which use case method they call.
     */
    fun shareAppRecording(
        shareAppRecordingRequest: ShareAppRecordingRequest,
        uploadSubscriptionResponse: (response: BaseResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        // The general-error lambda goes to the use case before the network one, as in the other
        // recording calls.
        homeDragUsecase.shareAppRecording(
            shareAppRecordingRequest, uploadSubscriptionResponse,
            callBackGeneralError, callback
        )
    }

    /**
     * Reuses ShareAppRecordingRequest for rating recordings.
     */
    fun rateAppRecording(
        shareAppRecordingRequest: ShareAppRecordingRequest,
        uploadSubscriptionResponse: (response: BaseResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.rateAppRecording(
            shareAppRecordingRequest, uploadSubscriptionResponse,
            callBackGeneralError, callback
        )
    }

    /**
     * Reuses ShareAppRecordingRequest for feedback recordings.
     */
    fun feedBackAppRecording(
        shareAppRecordingRequest: ShareAppRecordingRequest,
        uploadSubscriptionResponse: (response: BaseResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.feedBackAppRecording(
            shareAppRecordingRequest, uploadSubscriptionResponse,
            callBackGeneralError, callback
        )
    }

    /**
     * Reuses ShareAppRecordingRequest for the kitchen banner recording.
     */
    fun shareKitchenBannerRecording(
        shareAppRecordingRequest: ShareAppRecordingRequest,
        uploadSubscriptionResponse: (response: BaseResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.shareKitchenBannerRecording(
            shareAppRecordingRequest, uploadSubscriptionResponse,
            callBackGeneralError, callback
        )
    }

    /**
     * Forwards to the use case method of the same name, likekAppRecording.
     */
    fun likekAppRecording(
        shareAppRecordingRequest: ShareAppRecordingRequest,
        uploadSubscriptionResponse: (response: BaseResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.likekAppRecording(
            shareAppRecordingRequest, uploadSubscriptionResponse,
            callBackGeneralError, callback
        )
    }

    /**
     * Takes no input and reports a CheckAppVersionResponse.
     */
    fun checkAppVersion(
        checkAppVersionResponse: (response: CheckAppVersionResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.checkAppVersion(
            checkAppVersionResponse,
            callBackGeneralError, callback
        )
    }

    /**
     * Success reports a BaseResponse; any local clean-up after logout is left to the caller.
     */
    fun logoutKP(
        logoutResponse: (response: BaseResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.logoutKP(logoutResponse,
            callBackGeneralError, callback
        )
    }

    /**
     * Sends a ShareRecipeRequest; its success lambda is named logoutResponse but receives the
     * share result.
     */
    fun recipeShare(
        shareRecipeRequest: ShareRecipeRequest,
        logoutResponse: (response: BaseResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.recipeShare(shareRecipeRequest,
            logoutResponse,
            callBackGeneralError, callback
        )
    }

    /**
     * Sends an EvenTrackingRequest; error lambdas are swapped when forwarded.
     */
    fun eventTracking(
        evenTrackingRequest: EvenTrackingRequest,
        logoutResponse: (response: BaseResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.eventTracking(
            evenTrackingRequest,
            logoutResponse,
            callBackGeneralError, callback
        )
    }

    /**
     * onError accepts a nullable ErrorCodeManagement, and all three lambdas are forwarded in their
     * declared order, unlike most methods here.
     */
    fun addItemsFromSmartCookingToKitchen(
        smartCookingRecordId: Int,
        onSuccess: (response: BaseResponse) -> Unit,
        onError: (error: ErrorCodeManagement?) -> Unit,
        onNetworkError: (networkErrorCode: NetworkErrorCode) -> Unit
    ) {
        homeDragUsecase.addItemsFromSmartCookingToKitchen(
            smartCookingRecordId,
            onSuccess, onError, onNetworkError
        )
    }

    /**
     * Reports only a BaseResponse; the use case handles whatever the CSV request returns beyond
     * that.
     */
    fun getCSVFile(
        logoutResponse: (response: BaseResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.getCSVFile(logoutResponse,
            callBackGeneralError, callback
        )
    }

    /**
     * Takes no input besides the lambdas; success reports a BaseResponse.
     */
    fun deleteAccount(
        logoutResponse: (response: BaseResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.deleteAccount(logoutResponse,
            callBackGeneralError, callback
        )
    }
    fun createNewShoppingList(
        text: String,
        response: (response: NewShoppingListResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ){
        // Here the network lambda goes to the use case before the general-error one, the reverse
        // of most forwarding in this class.
        homeDragUsecase.createNewShoppingList(text,response,callback,callBackGeneralError)
    }
    fun editShoppingList(
        text: String,
        shoppingListId:Int,
        response: (response: BaseResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ){
        // Same forwarding order as createNewShoppingList: text, id, success, network, then general
        // error.
        homeDragUsecase.editShoppingList(text,shoppingListId,response,callback,callBackGeneralError)
    }
    fun deleteShoppingList(
        shoppingListId:Int,
        response: (response: BaseResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ){
        // Also forwards the network lambda before the general-error lambda.
        homeDragUsecase.deleteShoppingList(shoppingListId,response,callback,callBackGeneralError)
    }

    fun addRecipeToPlanner(
        date: String, slotNumber: Int, serving: Int, recipeId: Int?, ingredientId: Int?, productId: Int?,
        response: (response: BaseResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        // Wraps the single meal in a one-item request. The item's positional order is
        // ingredientId, productId, slotNumber, date, serving, recipeId, so the three nullable ids
        // are placed by position. The network lambda precedes the general-error one.
        homeDragUsecase.addRecipeToPlanner(
            RecipeToPlannerRequest(
                mutableListOf(
                    RecipeToPlannerItem(
                        ingredientId,
                        productId,
                        slotNumber,
                        date,
                        serving,
                        recipeId
                    )
                )
            ),
            response, callback,callBackGeneralError)
    }

    /**
     * Builds one request holding every ingredient and product for the same date and slot. Empty
     * lists still send a request with no items.
     */
    fun addItemsToPlanner(date: String, slotNumber: Int, ingredients:List<IngredientSearchItem>,products:List<ProductSearchItem>,
                          response: (response: BaseResponse) -> Unit,
                          callback: (networkErrorCode: NetworkErrorCode) -> Unit,
                          callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        // Ingredients are added before products. Two ingredients and one product give three items,
        // with the product last.
        val items= mutableListOf<RecipeToPlannerItem>()
        ingredients.forEach{
            // Each ingredient item sets only the ingredient id, leaves product and recipe null,
            // and uses the item's count as the serving value.
            items.add(RecipeToPlannerItem(it.id,null,slotNumber,date,it.count,null))
        }
        products.forEach{
            // Each product item sets only the product id, with its count as the serving value.
            items.add(RecipeToPlannerItem(null,it.id,slotNumber,date,it.count,null))
        }
        // Goes through the same use case method as addRecipeToPlanner, so a single meal and a
        // batch of items share one endpoint path.
        homeDragUsecase.addRecipeToPlanner(RecipeToPlannerRequest(items), response,callback,callBackGeneralError)
    }

    fun getPlannerForDay(
        date: String,
        response: (response: DailyPlanDataResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ){
        // The date string is forwarded unparsed; its format is whatever the use case expects.
        // Network comes before general error.
        homeDragUsecase.getPlannerForDay(date,response,callback,callBackGeneralError)
    }

    fun getPlannerByMonth(
        monthNumber: Int,year: Int,
        response: (response: CalendarResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ){
        // monthNumber and year are passed separately and unvalidated.
        homeDragUsecase.getPlannerByMonth(monthNumber,year,response,callback,callBackGeneralError)
    }

    fun removeMealFromPlanner(
        recipePlannedId: Int,
        response: (response: BaseResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        // Removes one planned entry by recipePlannedId, with the network lambda before the
        // general-error lambda.
        homeDragUsecase.removeMealFromPlanner(recipePlannedId, response, callback, callBackGeneralError)
    }

    fun updateServingCountForMeal(
        recipePlannedId: Int,count:Int,
        response: (response: BaseResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        // count is forwarded unchecked, so zero or negative values reach the use case as given.
        homeDragUsecase.updateServingCountForMeal(recipePlannedId,count, response, callback, callBackGeneralError)
    }

    fun updateAddToSlForMeal(
        recipePlannedId: Int,value:Boolean,
        response: (response: BaseResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        // Forwards the Boolean flag for one planned entry, keeping network-before-general order.
        homeDragUsecase.updateAddToSlForMeal(recipePlannedId,value, response, callback, callBackGeneralError)
    }

    fun removeAllMealsFromPlanner(
        response: (response: BaseResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        // Takes no id and no date range, so the scope of removal is set entirely by the use case.
        homeDragUsecase.removeAllMealsFromPlanner(response, callback, callBackGeneralError)
    }

    fun duplicateMeals(
        ids:List<Int>,date:String,
        response: (response: BaseResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        // ids and the target date are forwarded unchanged; an empty list still produces a call.
        homeDragUsecase.duplicateMeals(ids,date, response, callback, callBackGeneralError)
    }

    fun getProductReviews(
        productId:Int,
        perPage:Int,
        page:Int,
        flagItResponse: (response: DetailsProductReviewsResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        // Paged reviews for one product; the general-error lambda goes to the use case before the
        // network one.
        homeDragUsecase.getProductReviews(
            productId,perPage,page, flagItResponse,
            callBackGeneralError, callback
        )

    }
    fun ratingProduct(
        productId: Int,review:String,rating:Int,
        flagItResponse: (response: BaseResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        // review and rating are sent as given, with no range check on rating here.
        homeDragUsecase.ratingProduct(
            productId, review,rating, flagItResponse,
            callBackGeneralError, callback
        )

    }

    /**
     * perPage and page have defaults but come before the lambdas, so a caller relying on the
     * defaults must pass the lambdas by name, for example getScanHistory(flagItResponse = {...},
     * callback = {...}, callBackGeneralError = {...}).
     */
    fun getScanHistory(perPage:Int=20, page:Int=1,
        flagItResponse: (response: ScanHistoryDataResponse) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit,
        callBackGeneralError: (error: ErrorCodeManagement) -> Unit
    ) {
        homeDragUsecase.getScanHistory(
            perPage,page, flagItResponse,
            callBackGeneralError, callback
        )

    }

    /**
     * Mapping happens before any DAO call, so a failed fetch or mapping leaves the stored
     * categories untouched and the exception reaches the caller.
     */
    suspend fun getCategoriesFromServer() {
            homeDragUsecase.getCategories().also { categories ->
                val entities = categories.map {
                    categoryApiToDbMapper.map(it)
                }
                // The table is cleared and then refilled, so it ends holding exactly the fetched
                // set, and an empty server list leaves it empty. The two DAO calls are separate
                // calls in this method.
                categoryDao.removeAll()
                categoryDao.insertAll(entities)
            }
    }

        /**
         * Returns a derived LiveData that re-maps the whole list on every emission of
         * categoryDao.getAll(). Transformations.map runs the mapping function on the main thread.
         */
        fun getCategories(): LiveData<List<Category>> {
            return Transformations.map(categoryDao.getAll()) {
                it.map {
                    categoryDbToDomainMapper.map(it)
                }
            }
        }

}
