/*
 * Feeds each non-null kitchen content emission into updateUIWithSuggestion, narrowed to the
 * fragment's storage, but only while neither view model reports a kitchen load in progress.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencollection

import fr.talvitra.talvitra.api.services.KitchenContentResponseV2
import fr.talvitra.talvitra.domain.ResultWrapper
import kotlinx.coroutines.flow.FlowCollector

/**
 * Refreshes the list from the shared kitchen content when nothing is loading.
 */
class KitchenContentCollector(private val fragment: KitchenCollectionsFragment) : FlowCollector<KitchenContentResponseV2?> {
    override suspend fun emit(value: KitchenContentResponseV2?) {
        // Update UI with kitchen content
        value?.let {
            // An emission that arrives during a load is dropped, and this collector does not retry
            // it afterwards.
            if (!fragment.viewModel.isKitchenLoading.value!!
                && fragment.kitchenCollectionViewModel.kitchenState.value != ResultWrapper.Loading
            ) {
                // Matching compares storage ids, so with storage id 3 only records whose
                // defaultStorage.id is 3 survive.
                val filteredList = it.data
                    .filter { it.defaultStorage?.id == fragment.defaultStorage.id }
                fragment.updateUIWithSuggestion(filteredList)
            }
        }
    }
}
