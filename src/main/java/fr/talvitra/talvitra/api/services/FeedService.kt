/*
 * Declares the app's HTTP API as a Retrofit interface. Each method maps one endpoint's verb, path,
 * query parameters and JSON body onto a typed Kotlin call, and Retrofit generates the
 * implementation at runtime from the annotations. Nearly every method takes a header map that is
 * copied onto the request unchanged, so authentication and similar headers come from the caller.
 * Paths that start with a slash resolve from the root of the base URL's host, while paths without
 * one are appended to the base URL's own path. The single absolute URL bypasses the base URL
 * entirely. Several endpoints are declared more than once, differing only in default query values,
 * response type or calling style, so a change to an endpoint's contract has to be repeated on each
 * of its declarations.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.api.model.DeleteIngredientRequestBody
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.request.AddRecipesToFavoriteRequest
import fr.talvitra.talvitra.api.request.CheckOutShoppingListRequest
import fr.talvitra.talvitra.api.request.ConnectSharedKitchenRequest
import fr.talvitra.talvitra.api.request.CookedAddKitchenRequest
import fr.talvitra.talvitra.api.request.CookedRequest
import fr.talvitra.talvitra.api.request.CrashReportRequest
import fr.talvitra.talvitra.api.request.CreateCookingRecordRequest
import fr.talvitra.talvitra.api.request.CreateProductRequest
import fr.talvitra.talvitra.api.request.DeleteMulIngredientFromSmartRecordsRequest
import fr.talvitra.talvitra.api.request.DeleteMultipleSmartCookingRecordsRequest
import fr.talvitra.talvitra.api.request.DislikeRequest
import fr.talvitra.talvitra.api.request.EditKitchenRequest
import fr.talvitra.talvitra.api.request.NewShoppingListRequest
import fr.talvitra.talvitra.api.request.UpdateMultipleKitchenItemsRequest
import fr.talvitra.talvitra.api.response.AllSmartCookingRecordsResponse
import fr.talvitra.talvitra.api.response.AutocompleteSearchSuggestionResponse
import fr.talvitra.talvitra.api.response.BaseResponse
import fr.talvitra.talvitra.api.response.CategoryListResponse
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
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.DeleteAllIngredientRequestBody
import fr.talvitra.talvitra.repository.DeleteIngredientsByDefaultStorageResponse
import fr.talvitra.talvitra.repository.DeleteMultiIngredientRequestBody
import fr.talvitra.talvitra.repository.EvenTrackingRequest
import fr.talvitra.talvitra.repository.KitchenContentResponse
import fr.talvitra.talvitra.repository.LatestRecipesResponse
import fr.talvitra.talvitra.repository.RecipesDetailResponse
import fr.talvitra.talvitra.repository.SearchResultRecipesResponse
import fr.talvitra.talvitra.repository.ShoppingSuggestionResponseV2
import fr.talvitra.talvitra.repository.UploadImageRecipeRequest
import fr.talvitra.talvitra.ui.home.recipes.createrecipe.CreateRecipeRequest
import fr.talvitra.talvitra.utils.AppUtils

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Instances come from Retrofit.create. Methods returning Call do nothing until execute() or
 * enqueue() is called, and a Call runs only once, so clone() it to retry. suspend methods
 * returning a bare body throw HttpException on a non-2xx status. Those returning Response hand
 * back the status and error body without throwing. Both kinds still throw on network failure.
 * Kotlin default arguments here are evaluated at each call and only help Kotlin callers; Java
 * callers must pass every value.
 */
interface FeedService {
    /**
     * A null product_name is dropped from the URL, so a call that keeps the default sends no query
     * string at all.
     */
    @GET("/v1/products/assimilate")
    fun getAssociatedIngredient(@Query("product_name") product_name: String? = null, @HeaderMap headers : Map<String, String>): Call<AssociatedIngredientResponseData>

    /**
     * Uses the same path that getShoppingContent and its variants read with GET; only the PUT verb
     * separates this update from those reads.
     */
    @PUT("/v1/shoppings-secret/list")
    fun updateSubtitutesBaseOnIngredients(@Body updateSubtitutesRequest: UpdateSubtitutesRequest, @HeaderMap headers : Map<String, String>): Call<UpdateSubtitutesResponse>

    @POST("/v1/ingredients/substitute?substitutes=1")
    fun getSubtitutesBaseOnIngredients(@Body getSubtitutesRequest: GetSubtitutesRequest, @HeaderMap headers : Map<String, String>): Call<GetSubtitutesResponse>

    /**
     * Absolute URL, so this request goes to the Firebase Dynamic Links host instead of the base
     * URL, and whatever headers the caller passes are sent to that host too. key travels as a
     * query parameter.
     */
    @POST("https://firebasedynamiclinks.googleapis.com/v1/shortLinks")
    fun getShortLink(@Query("key") key: String, @Body getShortLinkRequest: GetShortLinkRequest,@HeaderMap headers : Map<String, String>): Call<GetShortLinkResponse>

    /**
     * Only page is required. Example: getScanHistory(page = 2, headers = h) requests
     * /v2/products/barcode-scanned?perpage=10&page=2&orderBy=scanned&sort=DESC, with the
     * parameters appended in declaration order.
     */
    @GET("/v2/products/barcode-scanned")
    fun getScanHistory(@Query("perpage") perpage: Int = 10, @Query("page") page: Int, @Query("orderBy") orderBy: String = "scanned", @Query("sort") sort: String = "DESC", @HeaderMap headers : Map<String, String>): Call<ScanHistoryDataResponse>

    @POST("/v1/products/flag")
    fun flagIt(@Body flagAProductRequest: FlagAProductRequest ?= null, @HeaderMap headers : Map<String, String>): Call<Any>

    /**
     * Paged autocomplete: the caller advances page at a fixed perPage. qs is URL-encoded by
     * Retrofit, so spaces and accented letters can be passed as typed.
     */
    @GET("/v1/autocomplete-ingredient")
    suspend fun searchIngredient(@Query("qs") qs: String, @Query("perPage") perPage: Int, @Query("page") page: Int, @HeaderMap headers : Map<String, String>): SearchIngredientsResponse

    /**
     * isAll is a string defaulting to "0", so a default request always carries isAll=0 alongside
     * the user id and paging values.
     */
    @GET("/v1/autocomplete-product")
    suspend fun searchProducts(@Query("qs") qs: String,@Query("user_id") userId: Int ,@Query("perPage") perPage: Int, @Query("page") page: Int, @Query("isAll") isAll: String = "0", @HeaderMap headers : Map<String, String>): SearchProductsResponse

    @GET("/v3/kitchens/get-list/{userId}?paginate=1")
    fun getKitchenContentSearchV3(@Path("userId") userId: String, @Query("orderBy") orderBy: String, @Query("sort") sort: String, @Query("qs") qs : String, @Query("page") page: Int, @HeaderMap headers : Map<String, String>): Call<SearchInKitchenResponse>

    /**
     * Same path as getKitchenContentSearchV3, but every filter is optional and null values are
     * left out, so getKitchenContent("7", headers = h) sends only language. Returns Response, so
     * callers check isSuccessful; body() is null on an error status.
     */
    @GET("/v3/kitchens/get-list/{userId}")
    suspend fun getKitchenContent(@Path("userId") userId: String, @Query("orderBy") orderBy: String? = null, @Query("expired") expired: Int? = null, @Query("sort") sort: String? = null, @Query("language") language: String = AppUtils.getLanguageCode(AndroidApplication.appContext), @HeaderMap headers : Map<String, String>, @Query("default_storage_id") defaultStorageId: Int? = null, @Query("paginate") paginate: Int? = null, @Query("page") page: Int? = null, @Query("perPage") perPage: Int? = null, @Query("prioritization_cooking_id") prioritizationCookingId: Int? = null): Response<KitchenContentResponseV2>

    /**
     * Relative path, so it is resolved against the base URL's path. addKitchenListV2 posts the
     * same AddIngredientRequest to the v3 add-items endpoint and decodes KitchenContentResponseV2
     * instead.
     */
    @POST("v1/kitchens-secret-list")
    fun addKitchenList(@Body addIngredientRequest: AddIngredientRequest, @HeaderMap headers: Map<String, String>): Call<KitchenContentResponse>

    @POST("v3/kitchens/add-items")
    fun addKitchenListV2(@Body addIngredientRequest: AddIngredientRequest, @HeaderMap headers: Map<String, String>): Call<KitchenContentResponseV2>

    @GET("v1/app-versions")
    fun checkAppVersion(@HeaderMap headers: Map<String, String>): Call<CheckAppVersionResponse>

    @GET("/v1/smart-cooking/{userId}")
    fun getAllSmartCookingRecords(@Path("userId") userId: String, @HeaderMap headers: Map<String, String>): Call<AllSmartCookingRecordsResponse>

    /**
     * GET and POST share this path: the read lists a user's records and this create sends a
     * CreateCookingRecordRequest. Both decode AllSmartCookingRecordsResponse.
     */
    @POST("/v1/smart-cooking/{userId}")
    fun createCookingRecord(@Path("userId") userId: String, @Body createCookingRecordRequest: CreateCookingRecordRequest, @HeaderMap headers: Map<String, String>): Call<AllSmartCookingRecordsResponse>

    @HTTP(method = "DELETE", path = "/v1/smart-cooking", hasBody = true)
    fun deleteMultipleSmartCookingRecords(@Body deleteMultipleSmartCookingRecordsRequest: DeleteMultipleSmartCookingRecordsRequest, @HeaderMap headers: Map<String, String>): Call<BaseResponse>

    @GET("/v1/smart-cooking/{userId}/{smartCookingRecordId}")
    fun getSmartCookingRecordDetail(@Path("userId") userId: String,@Path("smartCookingRecordId")  smartCookingRecordId: Int, @HeaderMap headers: Map<String, String>): Call<GetSmartCookingRecordsDetailsResponse>

    /**
     * A DELETE with a body on the record's detail path. It decodes the same
     * GetSmartCookingRecordsDetailsResponse type as getSmartCookingRecordDetail.
     */
    @HTTP(method = "DELETE", path = "/v1/smart-cooking/{userId}/{smartCookingRecordId}", hasBody = true)
    fun deleteMultipleIngredientFromSmartCookingRecords(@Path("userId") userId: String,@Path("smartCookingRecordId")  smartCookingRecordId: Int,@Body deleteMultiIngredientRequestBody : DeleteMulIngredientFromSmartRecordsRequest, @HeaderMap headers: Map<String, String>): Call<GetSmartCookingRecordsDetailsResponse>

    /**
     * POSTs to the add-ignore-list sub-path of one record. Unlike the ingredient delete above, it
     * returns only a BaseResponse.
     */
    @POST("/v1/smart-cooking/{userId}/{smartCookingRecordId}/add-ignore-list")
    fun ignoreMultipleIngredientsForSmartCookingRecord(@Path("userId") userId: String,@Path("smartCookingRecordId")  smartCookingRecordId: Int, @Body ignoreCookingRecordRequest : IgnoreCookingRecordRequest, @HeaderMap headers: Map<String, String>): Call<BaseResponse>

    @POST("v3/meal-plans/items")
    fun addRecipeToPlanner(@Body recipeToPlannerRequest: RecipeToPlannerRequest, @HeaderMap headers: Map<String, String>): Call<BaseResponse>

    @POST("v3/meal-plans/items/duplicate")
    fun duplicateMeals(@Body duplicateMealsRequest: DuplicateMealsRequest ? = null, @HeaderMap headers: Map<String, String>): Call<BaseResponse>

    /**
     * Three declarations read this endpoint: this Call form, a suspend form returning the body,
     * and a tinder form. A null view is omitted here, so the default request has no view
     * parameter.
     */
    @GET("/v1/kitchens-secret-suggestions/{userId}")
    fun getKitchenSuggestion(@Path("userId") userId: String,@Query("language") language: String = AppUtils.getLanguageCode(AndroidApplication.appContext),@Query("country") country: String = AppUtils.getCountryCode(AndroidApplication.appContext), @Query("default_storage_id") defaultStorageId: Int, @Query("view") view: String? = null, @HeaderMap headers: Map<String, String>): Call<KitchenSuggestionResponse>

    /**
     * Sends the same query as getKitchenSuggestion. The language and country defaults are read
     * from the app context each time the method is called.
     */
    @GET("/v1/kitchens-secret-suggestions/{userId}")
    suspend fun getKitchenSuggestionV2(@Path("userId") userId: String,@Query("language") language: String = AppUtils.getLanguageCode(AndroidApplication.appContext),@Query("country") country: String = AppUtils.getCountryCode(AndroidApplication.appContext), @Query("default_storage_id") defaultStorageId: Int, @Query("view") view: String? = null, @HeaderMap headers: Map<String, String>): KitchenSuggestionResponse

    /**
     * Its defaults add type=tinder&view=all, and the result is decoded as
     * KitchenTinderSuggestionResponse, a different type from the other two declarations of this
     * endpoint.
     */
    @GET("/v1/kitchens-secret-suggestions/{userId}")
    fun getKitchenSuggestionTinderViewAll(
        @Path("userId") userId: String,
        @Query("language") language: String = AppUtils.getLanguageCode(AndroidApplication.appContext),
        @Query("country") country: String = AppUtils.getCountryCode(AndroidApplication.appContext),
        @Query("default_storage_id") defaultStorageId: Int,
        @Query("type") type: String = "tinder",
        @Query("view") view: String = "all",
        @HeaderMap headers: Map<String, String>
    ): Call<KitchenTinderSuggestionResponse>

    /**
     * Headers are declared before the body here. The order of annotated parameters only changes
     * the Kotlin call shape, not the request.
     */
    @HTTP(method = "DELETE", path = "/v1/kitchens-multiple-secret", hasBody = true)
    fun deleteMultiIngredientsByKitchenIds(@HeaderMap headers: Map<String, String>, @Body deleteIngredientRequestBody : DeleteMultiIngredientRequestBody): Call<DeleteMultiIngredientsByKitchenIdsResponse>

    /**
     * The shopping multi-delete decodes into DeleteMultiIngredientsByKitchenIdsResponse, the same
     * type as the kitchen multi-delete above.
     */
    @HTTP(method = "DELETE", path = "/v1/shoppings-multiple-secret", hasBody = true)
    fun deleteMultiShoopingIngredientsByShoppingIds(@HeaderMap headers: Map<String, String>, @Body deleteShoppingIngredientRequestBody : DeleteMultiShoppingIngredientRequestBody): Call<DeleteMultiIngredientsByKitchenIdsResponse>

    @HTTP(method = "DELETE", path = "/v1/kitchens-storage-secret/{defaultStorageId}", hasBody = true)
    fun deleteIngredientsByDefaultStorageId(@Path("defaultStorageId") id: Int, @HeaderMap headers: Map<String, String>,@Body deleteIngredientRequestBody : DeleteIngredientRequestBody): Call<DeleteIngredientsByDefaultStorageResponse>

    /**
     * userId is an Int here and a String in most other methods. Retrofit formats either one with
     * toString() into the path segment.
     */
    @HTTP(method = "DELETE", path = "/v1/kitchens-user-secret/{userId}", hasBody = true)
    fun deleteAllIngredientsByUserId(@Path("userId") id: Int, @HeaderMap headers: Map<String, String>,@Body deleteIngredientRequestBody : DeleteAllIngredientRequestBody): Call<DeleteAllIngredientsByUserIdResponse>

    @HTTP(method = "DELETE", path = "/v2/shoppings/delete-shopping-list/{shoppingListId}", hasBody = false)
    fun deleteShoppingList(@Path("shoppingListId") id: Int, @HeaderMap headers: Map<String, String>): Call<BaseResponse>

    @HTTP(method = "DELETE", path = "/v1/shoppings-user-secret/{shoppingListId}")
    fun deleteAllShoppingIngredientsByShoppingListIds(@Path("shoppingListId") shoppingListId: Int? = null, @HeaderMap headers: Map<String, String>): Call<BaseResponse>

    @HTTP(method = "DELETE", path = "/v1/shoppings-history-secret/{historyId}", hasBody = true)
    fun deleteShoppingHistoryByShoppingHistoryId(@Path("historyId") historyId: Int, @HeaderMap headers: Map<String, String>): Call<DeleteAllIngredientsByUserIdResponse>

    /**
     * The multi-delete counterpart of deleteShoppingHistoryByShoppingHistoryId: the ids go in the
     * body instead of the path.
     */
    @HTTP(method = "DELETE", path = "/v1/multi-shoppings-history-secret", hasBody = true)
    fun deleteMultipleShoppingHistory(@HeaderMap headers: Map<String, String>,@Body deleteShoppingHistoryRequestBody : DeleteShoppingHistoryRequestBody): Call<DeleteAllIngredientsByUserIdResponse>

    /**
     * disable_substitute defaults to false and is sent as the literal text false. The capitalised
     * query key LanguageOfUser is sent exactly as declared.
     */
    @GET("v1/recipes/filter/{recipeId}")
    fun getRecipeDetails(@Path("recipeId") recipeId: String, @Query("user_id") userId: Int, @Query("LanguageOfUser") languageOfUser: Int, @Query("familySize") familySize: Int, @Query("disable_substitute") disableSubstitute: Boolean = false, @HeaderMap headers: Map<String, String>): Call<RecipesDetailResponse>

    /**
     * Smart-cooking form of getRecipeDetails: all three ids are path segments and only familySize
     * is a query. The result is decoded into the same RecipesDetailResponse.
     */
    @GET("/v1/smart-cooking/{userId}/{smartCookingRecordId}/get-detail-recipe/{recipeId}")
    fun getRecipeDetailsFromSmartCooking(@Path("userId") userId: Int, @Path("smartCookingRecordId") smartCookingRecordId: Int, @Path("recipeId") recipeId: Int, @Query("familySize") familySize: Int, @HeaderMap headers: Map<String, String>): Call<RecipesDetailResponse>

    @GET("/v1/recipes/rating/{recipeId}")
    fun getRatingRecipe(@Path("recipeId") recipeId: Int ? = null, @Query("perPage") perPage: Int, @Query("page") page: Int, @HeaderMap headers: Map<String, String>): Call<DetailsRatingRecipeResponse>

    /**
     * A relative path, unlike the leading-slash /v2/products/reviews used by ratingProduct, so the
     * two resolve to different URLs when the base URL has a path.
     */
    @GET("v2/products/reviews/{productId}")
    fun getProductReviews(@Path("productId") productId: Int ? = null, @Query("perPage") perPage: Int, @Query("page") page: Int, @HeaderMap headers: Map<String, String>): Call<DetailsProductReviewsResponse>

    @POST("/v2/products/reviews")
    fun ratingProduct(@Body ratingRecipeRequest: RatingProductRequest? = null,@HeaderMap headers : Map<String, String>): Call<BaseResponse>

    /**
     * createProduct and updateProduct send the same CreateProductRequest and decode
     * SearchProductByBarcodeResponse. Create POSTs to the collection and update PUTs to the
     * product id. Both are suspend functions with a bare result, so a non-2xx status throws.
     */
    @POST("/v1/products")
    suspend fun createProduct(@Body createProductRequest: CreateProductRequest? = null, @HeaderMap headers: Map<String, String>): SearchProductByBarcodeResponse

    @PUT("/v1/products/{productId}")
    suspend fun updateProduct(@Path("productId") productId: String? = null, @Body createProductRequest: CreateProductRequest? = null, @HeaderMap headers: Map<String, String>): SearchProductByBarcodeResponse

    /**
     * The barcode lookup decodes the same SearchProductByBarcodeResponse that createProduct and
     * updateProduct return.
     */
    @GET("/v3/products")
    fun searchByBarcode(@Query("barcode")barcode: String, @HeaderMap headers: Map<String, String>): Call<SearchProductByBarcodeResponse>

    /**
     * Takes no header map, so no per-call headers are attached by this declaration.
     */
    @GET("/v3/kitchens/get-list-by-barcode/{userId}")
    fun getKitchenListByBarcode(
        @Path("userId") userId: String,
        @Query("barcode") barcode: String
    ): Call<KitchenListByBarcodeResponse>

    @GET("/v3/kitchens/get-detail/{KitchenRecord}")
    fun getKitchenDetail(@Path("KitchenRecord") kitchenID: Int, @HeaderMap headers: Map<String, String>): Call<EditKitchenResponse>

    /**
     * A suspend function with no header map. orderBy and sort are required query values, and the
     * result arrives as a BaseListResponse of PrioritisationItem.
     */
    @GET("v2/prioritization-cookings")
    suspend fun getPrioritizationCooking(@Query("orderBy") orderBy: String, @Query("sort") sort: String): BaseListResponse<PrioritisationItem>

    /**
     * v3 update of one kitchen item, decoding EditKitchenResponseV2. editShopping sends the same
     * EditKitchenRequest against a shopping record and decodes EditKitchenResponse.
     */
    @PUT("/v3/kitchens/update-item/{KitchenRecord}")
    fun editKitchenV2(@Path("KitchenRecord") kitchenID: Int, @HeaderMap headers: Map<String, String>, @Body editKitchenRequest: EditKitchenRequest): Call<EditKitchenResponseV2>

    @PUT("/v1/shoppings-secret/{ShoppingRecordId}")
    fun editShopping(@Path("ShoppingRecordId") shoppingId: Int, @HeaderMap headers: Map<String, String>, @Body editKitchenRequest: EditKitchenRequest): Call<EditKitchenResponse>

    @PUT("/v3/kitchens/update-multiple-items")
    fun updateMultipleKitchenItems(@HeaderMap headers: Map<String, String>, @Body request: UpdateMultipleKitchenItemsRequest): Call<UpdateMultipleKitchenItemsResponse>

    @GET("/v1/kitchens/share/{userId}")
    fun getConnectingAndConnectedKitchen(@Path("userId") userId: String, @HeaderMap headers : Map<String, String>): Call<ConnectSharedKitchenResponse>

    @POST("/v1/shoppings-secret/share/{userId}")
    fun connectOrDisconnectToSharedShoppingList(@Path("userId") userId: String, @Body getShortLinkRequest: ConnectSharedKitchenRequest, @HeaderMap headers : Map<String, String>): Call<ConnectSharedKitchenResponse>

    /**
     * connectSharedKitchen and disConnectSharedKitchen post the same ConnectSharedKitchenRequest
     * to different paths. The action is chosen by which method is called, not by the body.
     */
    @POST("/v1/kitchens/share")
    fun connectSharedKitchen(@Body getShortLinkRequest: ConnectSharedKitchenRequest, @HeaderMap headers : Map<String, String>): Call<ConnectSharedKitchenResponse>

    @POST("/v1/kitchens/share/disconnect")
    fun disConnectSharedKitchen(@Body getShortLinkRequest: ConnectSharedKitchenRequest, @HeaderMap headers : Map<String, String>): Call<ConnectSharedKitchenResponse>

    @POST("v1/logout")
    fun logoutKP(@HeaderMap headers : Map<String, String>): Call<BaseResponse>

    @POST("/v1/crawl-recipe")
    fun uploadRecipe(@Body uploadRecipeRequest: UploadRecipeRequest, @HeaderMap headers : Map<String, String>): Call<UploadRecipeLinkResponse>

    @POST("/v1/upload-photo-base")
    fun uploadImageRecipeBase64(@Body photo: UploadImageRecipeRequest, @HeaderMap headers : Map<String, String>): Call<UploadImageRecipeBase64Response>

    @POST("v1/android/purchase-subscriptions")
    fun uploadSubscription(@Body uploadSubscriptionRequest: UploadSubscriptionRequest, @HeaderMap headers : Map<String, String>): Call<UploadSubscriptionResponse>

    @GET("/v1/shopping-multiple-list")
    fun getOpenCloseSharedShoppings(@HeaderMap headers : Map<String, String>): Call<OpenCloseSharedShoppingsResponse>

    @GET("/v1/shoppings-secret-closed/{shoppingListId}")
    fun getShoppingSecretClosedHistory(@Path("shoppingListId") shoppingListId: Int? = null, @HeaderMap headers: Map<String, String>): Call<ShoppingClosedHistoryResponse>

    /**
     * Here shopping_list_id is a query rather than a path segment, so a null id just drops the
     * parameter and the request still goes out.
     */
    @GET("/v2/shoppings-secret-suggestions")
    fun getShoppingSuggestionV2(@Query("shopping_list_id") shoppingListId: Int? = null, @Query("language") language: String = AppUtils.getLanguageCode(AndroidApplication.appContext), @Query("country") country: String = AppUtils.getCountryCode(AndroidApplication.appContext), @HeaderMap headers: Map<String, String>): Call<ShoppingSuggestionResponseV2>

    /**
     * Sends the same request as getShoppingSuggestionV2 plus view=all. The Kotlin parameter is
     * named all, but the query key is view.
     */
    @GET("/v2/shoppings-secret-suggestions")
    fun getShoppingSuggestionViewAllV2(@Query("shopping_list_id") shoppingListId: Int? = null, @Query("language") language: String = AppUtils.getLanguageCode(AndroidApplication.appContext), @Query("country") country: String = AppUtils.getCountryCode(AndroidApplication.appContext), @Query("view") all: String = "all", @HeaderMap headers: Map<String, String>): Call<ShoppingSuggestionResponseV2>

    /**
     * Posts an AddIngredientRequest to the list given in the path and decodes the shared
     * KitchenContentResponse.
     */
    @POST("/v1/shoppings-secret-list/{shoppingListId}")
    fun addShoppingList(@Path("shoppingListId") shoppingListId: Int? = null, @Body addIngredientRequest: AddIngredientRequest, @HeaderMap headers: Map<String, String>): Call<KitchenContentResponse>

    @GET("/v1/add-kitchen-close-shopping-list-secret/{shoppingListId}")
    fun addToKitchenAndCloseShoppingList(@Path("shoppingListId") shoppingListId: Int? = null, @HeaderMap headers : Map<String, String>): Call<KitchenContentResponse>
    /**
     * A POST that carries a CheckOutShoppingListRequest body and decodes KitchenContentResponseV2,
     * whereas addToKitchenAndCloseShoppingList is a bodiless GET.
     */
    @POST("/v4/kitchens/add-items-from-shopping/{shoppingListId}")
    fun addToKitchenAndCloseShoppingListNewV2(@Path("shoppingListId") shoppingListId: Int? = null, @HeaderMap headers : Map<String, String>, @Body checkOutShoppingListRequest: CheckOutShoppingListRequest): Call<KitchenContentResponseV2>

    /**
     * Four declarations read this endpoint, as Call or suspend and decoding either
     * KitchenContentResponse or ShoppingContentResponse. qs defaults to the empty string, which is
     * still sent as qs= because only null values are omitted.
     */
    @GET("/v1/shoppings-secret/list")
    fun getShoppingContent(@Query("shopping_list_id") shoppingListId: Int? = null, @Query("qs") qs : String = "", @Query("orderBy") orderBy: String,@Query("sort") sort: String,@Query("language") language: String = AppUtils.getLanguageCode(AndroidApplication.appContext),@Query("country") country: String = AppUtils.getCountryCode(AndroidApplication.appContext), @HeaderMap headers: Map<String, String>): Call<KitchenContentResponse>

    /**
     * Returns Response, so an error status is seen through code() and errorBody() instead of an
     * exception.
     */
    @GET("/v1/shoppings-secret/list")
    suspend fun getShoppingContentV2(@Query("shopping_list_id") shoppingListId: Int? = null, @Query("qs") qs : String = "", @Query("orderBy") orderBy: String,@Query("sort") sort: String,@Query("language") language: String = AppUtils.getLanguageCode(AndroidApplication.appContext),@Query("country") country: String = AppUtils.getCountryCode(AndroidApplication.appContext), @HeaderMap headers: Map<String, String>): Response<KitchenContentResponse>

    /**
     * Sends the same request as getShoppingContent; only the decoding target differs. The caller
     * picks the variant whose type matches the body its arguments produce.
     */
    @GET("/v1/shoppings-secret/list")
    fun getShoppingContentByAisle(@Query("shopping_list_id") shoppingListId: Int? = null, @Query("qs") qs : String = "", @Query("orderBy") orderBy: String,@Query("sort") sort: String,@Query("language") language: String = AppUtils.getLanguageCode(AndroidApplication.appContext),@Query("country") country: String = AppUtils.getCountryCode(AndroidApplication.appContext), @HeaderMap headers: Map<String, String>): Call<ShoppingContentResponse>

    @GET("/v1/shoppings-secret/list")
    suspend fun getShoppingContentByAisleV2(@Query("shopping_list_id") shoppingListId: Int? = null, @Query("qs") qs : String = "", @Query("orderBy") orderBy: String,@Query("sort") sort: String,@Query("language") language: String = AppUtils.getLanguageCode(AndroidApplication.appContext),@Query("country") country: String = AppUtils.getCountryCode(AndroidApplication.appContext), @HeaderMap headers: Map<String, String>): Response<ShoppingContentResponse>

    /**
     * sort defaults to asc. Apart from the calling style, this and the suspend Response variant
     * below send identical requests.
     */
    @GET("/v1/shoppings-history-groupby-recipes-secret")
    fun getShoppingGroupByRecipe(@Query("shopping_list_id") shoppingListId: Int? = null, @Query("language") language: String = AppUtils.getLanguageCode(AndroidApplication.appContext), @Query("sort") sort: String = "asc", @HeaderMap headers: Map<String, String>): Call<ShoppingGroupByRecipeResponse>

    @GET("/v1/shoppings-history-groupby-recipes-secret")
    suspend fun getShoppingGroupByRecipeV2(@Query("shopping_list_id") shoppingListId: Int? = null, @Query("language") language: String = AppUtils.getLanguageCode(AndroidApplication.appContext), @Query("sort") sort: String = "asc", @HeaderMap headers: Map<String, String>): Response<ShoppingGroupByRecipeResponse>

    @GET("/v1/recipes/cooked")
    fun getCookedRecipes(@HeaderMap headers: Map<String, String>): Call<CookedRecipesResponse>

    /**
     * date_planned is sent as whatever string the caller formats; no date type conversion happens
     * in this declaration.
     */
    @GET("v3/meal-plans/items")
    fun getPlannerForDay(@Query("date_planned") datePlanned: String, @HeaderMap headers: Map<String, String>): Call<DailyPlanDataResponse>

    @GET("v3/meal-plans/items/by-month")
    fun getPlannerByMonth(@Query("month") month: Int, @Query("year") year: Int, @HeaderMap headers: Map<String, String>): Call<CalendarResponse>

    /**
     * Updates through the v2 recipes path, while updateServingCountFroMeal uses the v3 items path.
     * Both take the planned-recipe id in the path.
     */
    @PUT("v2/meal-plans/recipes/{recipe_planned_id}")
    fun updateAddToSlForMeal(@Path("recipe_planned_id") id: Int,@Body addToShoppingRequest: AddToShoppingRequest, @HeaderMap headers: Map<String, String>): Call<BaseResponse>

    @PUT("v3/meal-plans/items/{recipe_planned_id}")
    fun updateServingCountFroMeal(@Path("recipe_planned_id") id: Int, @Body updateServingsRequest: UpdateServingsRequest, @HeaderMap headers: Map<String, String>): Call<BaseResponse>

    @DELETE("v2/meal-plans/recipes/{recipe_planned_id}")
    fun removeMealFromPlanner(@Path("recipe_planned_id") id: Int, @HeaderMap headers: Map<String, String>): Call<BaseResponse>

    /**
     * The literal segment all keeps this URL distinct from removeMealFromPlanner, whose
     * {recipe_planned_id} is an Int and so can never render as all.
     */
    @DELETE("v2/meal-plans/recipes/all")
    fun removeAllMealsFromPlanner(@HeaderMap headers: Map<String, String>): Call<BaseResponse>

    @POST("/v1/recipes/cooked")
    fun cooked(@Body cookedRequest: CookedRequest, @HeaderMap headers: Map<String, String>): Call<BaseResponse>

    @POST("/v1/recipes/cooked/add-kitchen")
    fun cookedAddKitchen(@Body cookedAddKitchenRequest: CookedAddKitchenRequest, @HeaderMap headers: Map<String, String>): Call<BaseResponse>

    @POST("/v1/recipes/dislike")
    fun dislike(@Body dislikeRequest : DislikeRequest, @HeaderMap headers: Map<String, String>): Call<BaseResponse>

    @POST("/v1/recipes/flagging/{recipeId}")
    fun flagARecipe(@Path("recipeId") recipeId: Int ? = null, @Body flagARecipeRequest: FlagARecipeRequest ,@HeaderMap headers : Map<String, String>): Call<FlagARecipeResponse>

    @POST("/v1/recipes/rating/{recipeId}")
    fun ratingRecipe(@Path("recipeId") recipeId: Int ? = null, @Body ratingRecipeRequest: RatingRecipeRequest? = null, @HeaderMap headers: Map<String, String>): Call<BaseResponse>

    /**
     * Five banner-stat endpoints share ShareAppRecordingRequest and differ only by path. Only
     * share-kitchen has a leading slash, so it resolves from the host root while the other four
     * follow the base URL's path.
     */
    @POST("v1/banners-stats/like")
    fun likeAppRecording(@Body shareAppRecordingRequest: ShareAppRecordingRequest, @HeaderMap headers: Map<String, String>): Call<BaseResponse>

    @POST("/v1/banners-stats/share-kitchen")
    fun shareKitchenBannerRecording(@Body shareAppRecordingRequest: ShareAppRecordingRequest, @HeaderMap headers: Map<String, String>): Call<BaseResponse>

    @POST("v1/banners-stats/share")
    fun shareAppRecording(@Body shareAppRecordingRequest: ShareAppRecordingRequest, @HeaderMap headers: Map<String, String>): Call<BaseResponse>

    @POST("v1/banners-stats/feedback")
    fun feedBackAppRecording(@Body shareAppRecordingRequest: ShareAppRecordingRequest, @HeaderMap headers: Map<String, String>): Call<BaseResponse>

    @POST("v1/banners-stats/rate")
    fun rateAppRecording(@Body shareAppRecordingRequest: ShareAppRecordingRequest, @HeaderMap headers: Map<String, String>): Call<BaseResponse>

    @POST("/v1/recipes/favorite/{userId}")
    fun addRecipesToFavorite(@Path("userId") userId: String, @Body addRecipesToFavoriteRequest: AddRecipesToFavoriteRequest,@HeaderMap headers : Map<String, String>): Call<RecipesFavoriteResponse>

    @HTTP(method = "DELETE", path = "/v1/recipes/favorite/{userId}", hasBody = true)
    fun deleteRecipesFromFavorite(@Path("userId") userId: String, @Body addRecipesToFavoriteRequest: AddRecipesToFavoriteRequest,@HeaderMap headers : Map<String, String>): Call<RecipesFavoriteResponse>

    @GET("/v1/recipes/favorite/{userId}")
    fun getFavoriteRecipes(@Path("userId") userId: String, @Query("perPage") perPage: Int, @Query("page") page: Int, @HeaderMap headers : Map<String, String>): Call<RecipesFavoriteResponse>

    @GET("/v1/recipes/similar")
    fun getRelatableRecipes(@Query("name") recipeName: String, @Query("perPage") perPage: Int, @Query("page") page: Int, @HeaderMap headers : Map<String, String>): Call<RelatableRecipesResponse>

    @DELETE("/v1/users/{user_id}")
    fun deleteAccount(@Path("user_id") userId: String, @HeaderMap headers: Map<String, String>): Call<BaseResponse>

    /**
     * The response is decoded as BaseResponse, so this call returns no file bytes to the caller.
     */
    @GET("/v1/users/{userId}/extract-csv")
    fun getCSVFile(@Path("userId") userId: String, @HeaderMap headers: Map<String, String>): Call<BaseResponse>

    /**
     * The PUT and getUserInfo's GET share /v2/users/{userId} and both decode UserInfoResponse.
     */
    @PUT("/v2/users/{userId}")
    fun updateUserInfo(@Path("userId") userId: String, @Body updateUserInfoRequest: UpdateUserInfoRequest, @HeaderMap headers : Map<String, String>): Call<UserInfoResponse>

    @GET("/v2/users/{userId}")
    fun getUserInfo(@Path("userId") userId: String, @HeaderMap headers : Map<String, String>): Call<UserInfoResponse>

    @POST("/v1/firebase/update/account/from-ng")
    fun updateToken(@Body updateFCMTokenRequest: UpdateFCMTokenRequest, @HeaderMap headers: Map<String, String>): Call<BaseResponse>
    @POST("/v1/firebase/sync/account/from-ng")
    fun synAccount(
        @Query("firebase_uid") firebaseUID: String,
        @Query("fcm_token") firebaseToken: String? = null,
        @Query("clearTextPassword") clearTextPassword: String,
        @HeaderMap headers: Map<String, String>
    ): Call<SynAccountResponse>

    @POST("/v1/exceptions-report")
    fun sendCrashReport(@Body crashReportRequest: CrashReportRequest, @HeaderMap headers: Map<String, String>): Call<CrashReportResponse>

    /**
     * Both identifiers travel as non-null query parameters on a POST without a body.
     */
    @POST("v1/firebase/token/exchange")
    fun exchangeToken(
        @Query("firebase_uid") firebaseUID: String,
        @Query("firebase_token") firebaseToken: String,
        @HeaderMap headers: Map<String, String>
    ): Call<TokenExchangeResponse>

    @GET("/v1/recipes/search/get-filters")
    fun getRecipeFilters(@HeaderMap headers: Map<String, String>): Call<RecipeFiltersResponse>

    /**
     * Call and suspend declarations of the same filter search. A null perPage or page is omitted,
     * so a default call sends no paging parameters at all.
     */
    @POST("v4/recipes/filter")
    fun filterResultRecipe(@Query("perPage") perPage: Int? = null, @Query("page") page: Int? = null, @Body searchResultRequest: SearchResultRequest, @HeaderMap headers: Map<String, String>): Call<SearchResultRecipesResponse>

    @POST("v4/recipes/filter")
    suspend  fun filterResultRecipe2(@Query("perPage") perPage: Int? = null, @Query("page") page: Int? = null, @Body searchResultRequest: SearchResultRequest,@HeaderMap headers: Map<String, String>): SearchResultRecipesResponse

    /**
     * LanguageOfUser is a String here but an Int in getRecipeDetails. Each is rendered with
     * toString() into the query.
     */
    @GET("/v1/smart-cooking/{userId}/{smartCookingRecordId}/search-recipes")
    fun searchRecipeWithASmartCookingRecord(@Path("userId") userId: String, @Path("smartCookingRecordId") smartCookingRecordId: Int, @Query("LanguageOfUser") languageOfUser: String, @Query("familySize") familySize: Int, @Query("perPage") perPage: Int, @Query("page") page: Int, @HeaderMap headers: Map<String, String>): Call<SearchResultRecipesResponse>

    /**
     * A suspend function with no header map; it decodes CategoryListResponse from the options
     * sub-path of prioritization-cookings.
     */
    @GET("/v2/prioritization-cookings/options")
    suspend fun getAllCategories(): CategoryListResponse



    /**
     * The same autocomplete endpoint is declared twice. This one sends click=1 and returns the raw
     * ResponseBody, which the caller must close after reading.
     * recipeAutoCompleteForSearchSuggestion sends click=0 and decodes typed suggestions.
     */
    @GET("/v1/recipes/search/{userId}/autocomplete")
    fun recipeAutoCompleteForSearch(@Path("userId") userId: String, @Query("key_word") keyWord: String,@Query("click") click: Int = 1, @HeaderMap headers: Map<String, String>): Call<ResponseBody>

    @GET("/v1/recipes/search/{userId}/autocomplete")
    fun recipeAutoCompleteForSearchSuggestion(@Path("userId") userId: String, @Query("key_word") keyWord: String,@Query("click") click: Int = 0, @HeaderMap headers: Map<String, String>): Call<AutocompleteSearchSuggestionResponse>

    @POST("v1/recipes/share")
    fun recipeShare(@Body shareRecipeRequest: ShareRecipeRequest, @HeaderMap headers: Map<String, String>): Call<BaseResponse>

    @GET("/v1/latest-recipes")
    fun getLatestRecipes(@Query("page") page: Int, @Query("perPage") perPage: Int, @HeaderMap headers: Map<String, String>): Call<LatestRecipesResponse>

    @GET("/v1/recipes/seen/{userId}")
    fun getSeenRecipes(@Path("userId") userId: String, @Query("perPage") perPage: Int, @Query("page") page: Int, @HeaderMap headers: Map<String, String>): Call<SeenRecipesResponse>

    @GET("/v1/recipes/seen/{userId}")
    fun markAsSeenRecipe(@Path("userId") userId: String, @Body markAsSeenRecipeRequest: MarkAsSeenRecipeRequest,@HeaderMap headers: Map<String, String>): Call<SeenRecipesResponse>

    @GET("/v1/user-recipes")
    fun getUserRecipes(@HeaderMap headers: Map<String, String>): Call<UserRecipesResponse>

    @POST("v1/create-recipe")
    fun createRecipe(@Body createRecipeRequest: CreateRecipeRequest, @HeaderMap headers: Map<String, String>): Call<CreateRecipeResponse>

    /**
     * A PUT on the record's own path. It reuses CreateCookingRecordRequest and
     * AllSmartCookingRecordsResponse from createCookingRecord, so both calls share one body shape.
     */
    @PUT("/v1/smart-cooking/{userId}/{smartCookingRecordId}")
    fun addMultipleIngredientsForSmartCookingRecord(
        @Path("userId") userId: String,
        @Path("smartCookingRecordId")  smartCookingRecordId: Int,
        @Body createCookingRecordRequest: CreateCookingRecordRequest,
        @HeaderMap headers: Map<String, String>
    ): Call<AllSmartCookingRecordsResponse>

    /**
     * language is required here, not defaulted from the app context as in the kitchen and shopping
     * calls. As a suspend function with a bare result, it throws on a non-2xx status.
     */
    @GET("/v1/voice-recognition")
    suspend fun voiceRecognition(
        @Query("qs") qs: String,
        @Query("language") language: String,
        @HeaderMap headers: Map<String, String>
    ): VoiceRecognitionResponse

    @POST("v1/events")
    fun eventTracking(
        @Body evenTrackingRequest: EvenTrackingRequest,
        @HeaderMap headers: Map<String,String>
    ): Call<BaseResponse>


    @POST("v2/shoppings/add-new-shopping-list")
    fun createNewShoppingList(@Body request: NewShoppingListRequest, @HeaderMap headers : Map<String, String>): Call<NewShoppingListResponse>

    /**
     * A GET whose suspend result is decoded directly into GenerateSmartListResponse, so error
     * statuses arrive as exceptions rather than values.
     */
    @GET("/v1/shoppings-secret/{userId}/generate")
    suspend fun generateSmartList(@Path("userId") userId: String, @HeaderMap headers : Map<String, String>): GenerateSmartListResponse

    /**
     * Sends the same NewShoppingListRequest as createNewShoppingList, but as a PUT with the target
     * list id in the path.
     */
    @PUT("v2/shoppings/edit-new-shopping-list/{shoppingListId}")
    fun editShoppingList(@Body request: NewShoppingListRequest,
                         @Path("shoppingListId") shoppingListId: Int,
                         @HeaderMap headers : Map<String, String>): Call<BaseResponse>


    @POST("/v2/smart-cookings/add-items-to-kitchen/{userId}/{smartCookingRecordId}")
    fun addItemsFromSmartCookingToKitchen(
        @Path("userId") userId: String,
        @Path("smartCookingRecordId") smartCookingRecordId: Int,
        @HeaderMap headers: Map<String, String>
    ): Call<BaseResponse>
}
