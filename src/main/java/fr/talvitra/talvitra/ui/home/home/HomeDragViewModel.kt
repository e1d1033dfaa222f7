/*
 * Loads the home screen's kitchen contents and ingredient suggestions and exposes them as state
 * flows for the UI. getKitchenData takes one of three paths. A user with no products gets only a
 * suggestion fetch. Single-column mode does one ordered load. Otherwise each storage is loaded in
 * turn, and empty storages trigger a per-tab suggestion fetch. Pages accumulate into one shared
 * KitchenContentResponseV2, which is copied into the cache repository as it grows. Tab suggestions
 * live in per-storage flows that updateTabSuggestionState must create first, because posting to a
 * storage id with no flow does nothing.
 */
package fr.talvitra.talvitra.ui.home.home

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import fr.talvitra.talvitra.api.services.KitchenContentResponseV2
import fr.talvitra.talvitra.api.services.KitchenSuggestion
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.domain.ResultWrapper
import fr.talvitra.talvitra.domain.isSuccess
import fr.talvitra.talvitra.domain.takeValue
import fr.talvitra.talvitra.domain.entities.KitchenMappingIndex
import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepository
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.CacheRepository
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.NetworkErrorCode
import fr.talvitra.talvitra.repository.NetworkException
import fr.talvitra.talvitra.repository.models.Ingredient
import fr.talvitra.talvitra.ui.base.BaseViewModel
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.KitchenColumnDataRepository
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow

class HomeDragViewModel(app: Application) : BaseViewModel(app) {

    @Inject
    lateinit var repository: FeedRepository

    @Inject
    lateinit var cacheRepository: CacheRepository

    @Inject
    lateinit var shelveRepository: ShelveRepository

    @Inject
    lateinit var kitchenColumnDataRepository: KitchenColumnDataRepository

    @Inject
    lateinit var sharedPreferences: SharedPreferenceUtils

    val errors: MutableLiveData<NetworkErrorCode> = MutableLiveData()

    /**
     * Written by the private fetchKitchenColumn's error handler and read back by the public
     * overload, so the caller can tell whether the inner load failed.
     */
    private var kitchenColumnError: NetworkErrorCode? = null

    val allKitchenState = MutableStateFlow<ResultWrapper<List<KitchenV2>>>(ResultWrapper.none())

    /**
     * Starts true so observers show loading before the first getKitchenData call completes.
     */
    val isKitchenLoading = MutableStateFlow(true)

    val allSuggestionKitchenState =
        MutableStateFlow<ResultWrapper<List<KitchenSuggestion>>>(ResultWrapper.none())

    /**
     * Maps a storage id to that tab's own suggestion flow; the outer value changes only when
     * updateTabSuggestionState rebuilds the map, while each inner flow carries that tab's loading,
     * success or error.
     */
    val tabSuggestionKitchenState = MutableStateFlow<Map<Int, MutableStateFlow<ResultWrapper<List<Ingredient>>>>>(
        mapOf()
    )

    /**
     * Fills the lateinit repositories, so they are set before any method of this view model can
     * run.
     */
    init {
        (app as AndroidApplication).applicationComponent.inject(this)
    }

    fun getCategoriesFromServer() {
        viewModelScope.launch {
            repository.getCategoriesFromServer()
        }
    }


    fun getKitchenData() {
        // Set before launching so observers see loading at once rather than after the coroutine
        // starts.
        isKitchenLoading.update { true }
        viewModelScope.launch {
            safeCall({
                allKitchenState.value = ResultWrapper.error(NetworkException(it))
                isKitchenLoading.value = false
            }) {
                allKitchenState.value = ResultWrapper.loading()
                // Shared accumulator: every page callback below appends to its data, and the later
                // state updates publish this list.
                val result = KitchenContentResponseV2()
                // Compares with false, so only a known user without products takes this branch; a
                // null user falls through to the normal load.
                if (ProfileFragment.user?.containProductInKitchen() == false) {
                    allKitchenState.value = ResultWrapper.success(listOf())
                    cacheRepository.updateKitchenResponse(result)
                    // The loading flag is cleared only when the suggestion fetch ends, on success
                    // or error.
                    fetchSuggestionAll {
                        isKitchenLoading.value = false
                    }
                    // Leaves early, skipping the mapping save and the final loading reset below.
                    return@safeCall
                }

                if (kitchenColumnDataRepository.unicolumn) {
                    fetchKitchenColumn(response = result, forceRefresh = false)
                } else {
                    // Storages are loaded one after another, and state is published after each, so
                    // the UI fills in gradually: storages with 3 and then 2 items emit 3 items,
                    // then 5.
                    shelveRepository.getLatestStorages().forEach { storage ->
                        repository.getPagingKitchenContent(defaultStorageId = storage.id, onData = {
                            result.data = (result.data + it.data).toMutableList()
                            if (it.data.isEmpty()) {
                                // A page with no data fetches that storage's tab suggestions
                                // instead of updating the cache.
                                internalFetchSuggestion(defaultStorageId = storage.id)
                            } else {
                                cacheRepository.updateKitchenResponse(KitchenContentResponseV2(data = result.data))
                            }
                        })
                        allKitchenState.value = ResultWrapper.success(result.data)
                    }
                }

                // Save the initial kitchen mapping when none is stored yet
                if (KitchenMappingIndex.getAllCurrentKitchenIndexs(sharedPreferences).isEmpty()) {
                    // Reads the data back from the cache, so it holds whatever the loads above
                    // stored.
                    KitchenMappingIndex.saveCurrentKitchenIndex(cacheRepository.kitchenContentResponseData(), sharedPreferences)
                }
                isKitchenLoading.value = false
            }
        }
    }

    /**
     * Appends all pages into the given response and publishes them once at the end; on failure it
     * records the error code instead of passing it to a caller.
     */
    private suspend fun fetchKitchenColumn(
        response: KitchenContentResponseV2,
        forceRefresh: Boolean
    ) {
        safeCall({
            kitchenColumnError = it
            allKitchenState.value = ResultWrapper.error(NetworkException(it))
        }) {
            val sortState = kitchenColumnDataRepository.sortState
            // Prioritisation mode issues one paged load per prioritisation group, in the order the
            // list is returned.
            if (sortState.sortType == SortType.PRIORITISATION) {
                // forceRefresh bypasses the cached prioritisation list; otherwise the cache is
                // used, and the network is asked only when the cache is empty.
                val prioritisationCooking = if (forceRefresh) {
                    repository.getPrioritizationCooking(sortState.orderBy, sortState.direction)
                } else {
                    cacheRepository.getPrioritizationCooking().ifEmpty {
                        repository.getPrioritizationCooking(sortState.orderBy, sortState.direction)
                    }
                }
                prioritisationCooking.forEach {
                    repository.getPagingKitchenContent(
                        prioritizationCookingId = it.id,
                        onData = { contentResponse ->
                            response.data = (response.data + contentResponse.data).toMutableList()
                            cacheRepository.updateKitchenResponse(KitchenContentResponseV2(data = response.data))
                        }
                    )
                }
            } else {
                repository.getPagingKitchenContent(
                    orderBy = sortState.orderBy,
                    sort = sortState.direction,
                    onData = { contentResponse ->
                        response.data = (response.data + contentResponse.data).toMutableList()
                        cacheRepository.updateKitchenResponse(KitchenContentResponseV2(data = response.data))
                    }
                )
            }
            // Published once, after every group or page has been appended.
            allKitchenState.value = ResultWrapper.success(response.data)
        }
    }

    /**
     * Public entry for column reloads: clears the stored error, runs the load, then calls exactly
     * one of the two callbacks, with either the error code or the accumulated response.
     */
    fun fetchKitchenColumn(
        forceRefresh: Boolean,
        callBackGetKitchenContent: (KitchenContentResponseV2) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit
    ) {
        viewModelScope.launch {
            safeCall(callback) {
                val result = KitchenContentResponseV2()
                kitchenColumnError = null
                fetchKitchenColumn(
                    response = result,
                    forceRefresh = forceRefresh
                )
                val error = kitchenColumnError
                if (error != null) callback.invoke(error) else callBackGetKitchenContent.invoke(result)
            }
        }
    }

    fun updateTabSuggestionState() {
        // Rebuilds every tab with a fresh empty flow, discarding earlier tab results; groupBy
        // keeps a single key per storage id even when ids repeat.
        tabSuggestionKitchenState.value = shelveRepository.getLatestStorages().groupBy { it.id }.map {
            it.key to MutableStateFlow<ResultWrapper<List<Ingredient>>>(ResultWrapper.none())
        }.toMap()
    }

    /**
     * Requests suggestions with storage id 0 and keeps the whole list, which fetchSuggestion later
     * filters per storage; onDone runs on both success and error.
     */
    fun fetchSuggestionAll(onDone: () -> Unit = {}) {
        allSuggestionKitchenState.value = ResultWrapper.loading()
        viewModelScope.launch {
            safeCall({
                allSuggestionKitchenState.value = ResultWrapper.error(NetworkException(it))
                onDone.invoke()
            }) {
                val suggestions = repository.getKitchenSuggestion(defaultStorageId = 0)
                allSuggestionKitchenState.value = ResultWrapper.success(value = suggestions)
                onDone.invoke()
            }
        }
    }

    /**
     * Looks for a tab's suggestions in three places, in order: matching entries of the already
     * loaded full list, a previous successful tab result, and then a network fetch.
     */
    fun fetchSuggestion(defaultStorageId: Int) {
        if (allSuggestionKitchenState.value.isSuccess()) {

            val filterResponse =
                allSuggestionKitchenState.value.takeValue().filter { it.id == defaultStorageId }

            val combineIngredients =
                mutableListOf<Ingredient>().apply { filterResponse.forEach { addAll(it.ingredients ?: listOf()) } }
            // An empty combined list, for example when every matching entry has null ingredients,
            // falls through to the later sources.
            if (combineIngredients.isNotEmpty()) {
                postTabSuggestionTab(defaultStorageId, ResultWrapper.success(combineIngredients))
                return
            }
        }

        // Reuse an already loaded tab result instead of fetching again
        if (tabSuggestionKitchenState.value[defaultStorageId]?.value?.isSuccess() == true) {
            postTabSuggestionTab(
                defaultStorageId,
                ResultWrapper.success(tabSuggestionKitchenState.value[defaultStorageId]?.value?.takeValue() ?: listOf())
            )
            return
        }
        viewModelScope.launch {
            safeCall({
                postTabSuggestionTab(defaultStorageId, ResultWrapper.error(NetworkException(it)))
            }) {
                internalFetchSuggestion(defaultStorageId)
            }
        }
    }

    /**
     * Posts loading, then success with the first suggestion whose id matches; no match yields an
     * empty list rather than an error. Exceptions from the repository reach the caller's safeCall.
     */
    suspend fun internalFetchSuggestion(defaultStorageId: Int) {
        postTabSuggestionTab(defaultStorageId, ResultWrapper.loading())
        val filterKitchen = repository.getKitchenSuggestion(defaultStorageId = defaultStorageId)
            .firstOrNull { it.id == defaultStorageId }

        postTabSuggestionTab(
            defaultStorageId,
            ResultWrapper.success(filterKitchen?.ingredients ?: listOf())
        )
    }

    private fun postTabSuggestionTab(defaultStorageId: Int, resultWrapper: ResultWrapper<List<Ingredient>>) {
        // Does nothing when the map has no flow for this id, such as before
        // updateTabSuggestionState has run.
        tabSuggestionKitchenState.value[defaultStorageId]?.value = resultWrapper
    }

    fun getKitchenContentExpiredResponseV3(
        callBackGetKitchenContent: (KitchenContentResponseV2) -> Unit,
        callback: (networkErrorCode: NetworkErrorCode) -> Unit
    ) {
        viewModelScope.launch {
            safeCall(callback) {
                // The response is handed to the callback unchanged, and failures go to the error
                // callback.
                val result =
                    repository.getPagingKitchenContent(expired = 10)
                callBackGetKitchenContent.invoke(result)
            }
        }
    }

    /**
     * This flag decides whether getKitchenData does the single ordered load or the per-storage
     * load.
     */
    fun isUniColumn() = kitchenColumnDataRepository.unicolumn

    fun updateUniColumn(isUniColumn: Boolean) {
        kitchenColumnDataRepository.unicolumn = isUniColumn
    }

    fun fetchStorages(onDone: () -> Unit) {
        viewModelScope.launch {
            // onDone runs on every emission of the shelve tabs, not just once, for as long as
            // viewModelScope stays active.
            shelveRepository.getShelveTabs().asFlow().collect {
                onDone.invoke()
            }
        }
    }
}
