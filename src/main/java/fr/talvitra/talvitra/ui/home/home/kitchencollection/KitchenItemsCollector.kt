/*
 * Maps each kitchen-items result onto the fragment. Loading enables the loading status, success
 * passes the items of the fragment's storage to updateUI, and error disables the loading status.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencollection

import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.domain.ResultWrapper
import fr.talvitra.talvitra.domain.isError
import fr.talvitra.talvitra.domain.isLoading
import fr.talvitra.talvitra.domain.isSuccess
import fr.talvitra.talvitra.domain.takeValue
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows the loading state, then the kitchen items belonging to the fragment's storage.
 */
class KitchenItemsCollector(private val fragment: KitchenCollectionsFragment) : FlowCollector<ResultWrapper<List<KitchenV2>>> {
    override suspend fun emit(value: ResultWrapper<List<KitchenV2>>) {
        // An error result only stops the loading status.
        if (value.isLoading()) {
            fragment.notifyUpdateEnableLoadingStatus()
        } else if (value.isSuccess()) {
            val kitchens = value.takeValue()
            // Ids are compared with ==, so an item without a default storage passes only when the
            // fragment's storage id is null too.
            val filteredList = kitchens
                .filter { it.defaultStorage?.id == fragment.defaultStorage.id }
            fragment.updateUI(filteredList)
        } else if (value.isError()) {
            fragment.notifyUpdateDisableLoadingStatus()
        }
    }
}
