/*
 * Drives the kitchen column from a stream of wrapped item-list results. Each emission first syncs
 * the swipe-to-refresh spinner with the loading state, then report handles the outcome: a success
 * updates the category filter from the list and displays that same list, while an error changes
 * nothing beyond the spinner.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencolumns

import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.domain.ResultWrapper
import fr.talvitra.talvitra.domain.isError
import fr.talvitra.talvitra.domain.isLoading
import fr.talvitra.talvitra.domain.isSuccess
import fr.talvitra.talvitra.domain.takeValue

import kotlinx.coroutines.flow.FlowCollector

class KitchenItemsCollector(private val fragment: KitchenColumnFragment) :
    FlowCollector<ResultWrapper<List<KitchenV2>>> {
    private fun report(wrapper: ResultWrapper<List<KitchenV2>>) {
        if (wrapper.isSuccess()) {
            // The category filter is updated from the list before that list is displayed.
            fragment.filterKitchenViewModel.updateCategoryFilter(wrapper.takeValue())
            fragment.displayKitchenItems(wrapper.takeValue())
        } else if (wrapper.isError()) {
            // no-op
        }
    }

    override suspend fun emit(wrapper: ResultWrapper<List<KitchenV2>>) {
        // Set on every emission, so a success or an error also stops the spinner.
        fragment.binding.swipeRefreshLayout.isRefreshing = wrapper.isLoading()
        report(wrapper)
    }
}
