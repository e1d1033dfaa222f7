/*
 * Routes each kitchen-item fetch result to the fragment. A success hands the whole list, without
 * filtering by storage, to updateUIWithSuggestion. An error shows a short snack message at the
 * home activity's snackbar position when the host is a BaseActivity. Loading and other results do
 * nothing.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencollection

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.domain.ResultWrapper
import fr.talvitra.talvitra.domain.isError
import fr.talvitra.talvitra.domain.isSuccess
import fr.talvitra.talvitra.domain.takeValue
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.home.HomeActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows fetched kitchen items, or a snack message when fetching failed.
 */

class FetchItemsResultCollector(private val fragment: KitchenCollectionsFragment) : FlowCollector<ResultWrapper<List<KitchenV2>>> {
    override suspend fun emit(value: ResultWrapper<List<KitchenV2>>) {
        // takeValue is read only after the success check has passed.
        if (value.isSuccess()) {
            fragment.updateUIWithSuggestion(value.takeValue())

        } else if (value.isError()) {
            (fragment.activity as? BaseActivity)?.showFastSnackMessage(
                (fragment.activity as HomeActivity).snackbarPosition,
                fragment.getString(R.string.kitchen_ms_fail_fetch_items)
            )
        }
    }

}
