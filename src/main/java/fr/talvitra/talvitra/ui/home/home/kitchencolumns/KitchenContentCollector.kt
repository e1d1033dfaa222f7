/*
 * Reacts to loaded kitchen content: null emissions are skipped, and a non-null response closes the
 * progress dialog, refreshes the fragment UI and then feeds the response's data into the filter
 * view model's category filter.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencolumns

import fr.talvitra.talvitra.api.services.KitchenContentResponseV2

import kotlinx.coroutines.flow.FlowCollector

class KitchenContentCollector(private val fragment: KitchenColumnFragment): FlowCollector<KitchenContentResponseV2?> {
    override suspend fun emit(value: KitchenContentResponseV2?) {
        if (value != null) {
            // The dialog is closed first, so it is already gone while the UI refresh and the
            // filter update run.
            fragment.progressBarDialog.dismiss()
            fragment.updateUI()
            fragment.filterKitchenViewModel.updateCategoryFilter(value.data)
        }
    }
}
