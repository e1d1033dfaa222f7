package fr.talvitra.talvitra.ui.home.home.kitchencollection

import android.app.Application
import androidx.lifecycle.viewModelScope
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.domain.ResultWrapper
import fr.talvitra.talvitra.domain.entities.KitchenMappingIndex
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.CacheRepository
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.NetworkException
import fr.talvitra.talvitra.repository.models.DefaultStorage
import fr.talvitra.talvitra.ui.base.BaseViewModel
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class KitchenCollectionViewModel(app: Application) : BaseViewModel(app) {

    @Inject
    lateinit var repository: FeedRepository

    @Inject
    lateinit var cacheRepository: CacheRepository

    @Inject
    lateinit var sharedPreferenceUtils: SharedPreferenceUtils

    /**
     * The lateinit fields are filled here at construction; app must be an AndroidApplication or
     * the cast throws.
     */
    init {
        (app as AndroidApplication).applicationComponent.inject(this)
    }

    val kitchenState: MutableStateFlow<ResultWrapper<List<KitchenV2>>> = MutableStateFlow(ResultWrapper.none())

    /**
     * Each call launches a new coroutine without cancelling earlier ones, so overlapping calls all
     * write kitchenState.
     */
    fun getKitchenDataByStorage(defaultStorage: DefaultStorage) {
        viewModelScope.launch {
            kitchenState.value = ResultWrapper.loading()
            safeCall({
                         kitchenState.value = ResultWrapper.error(
                             NetworkException(
                                 it
                             )
                         )
                     }
            ) {
                val data = ArrayList<KitchenV2>()
                val request = repository.getPagingKitchenContent(defaultStorage.id, onData =  {
                    data.addAll(it.data)
                    kitchenState.value = ResultWrapper.success(data)
                })

                // Replace the cached kitchens of this storage with the freshly loaded ones
                val mergedata = cacheRepository.kitchenContentResponseData().filter { it.defaultStorage == null || it.defaultStorage?.id != defaultStorage.id }
                    .plus(request.data)

                // Only this storage's kitchens are swapped. For example, a cache of A (storage 1),
                // B (storage 2) and C (no storage) refreshed for storage 1 with A2 and D becomes
                // B, C, A2, D.
                // An unchanged storage leaves the cache as it is: each change of it reloads every tab.
                val cached = cacheRepository.kitchenContentResponseDataCached.value
                if (cached == null || cached.data.filter { it.defaultStorage?.id == defaultStorage.id } != request.data)
                cacheRepository.updateKitchenResponse(
                    request.copy(data = mergedata.toMutableList())
                )

                // Re-indexing uses only this storage's kitchens, not the merged cache.
                KitchenMappingIndex.reIndexingKitchensByCurrentKitchenIndexs(
                    request.data,
                    sharedPreferenceUtils
                )

            }
        }
    }

}
