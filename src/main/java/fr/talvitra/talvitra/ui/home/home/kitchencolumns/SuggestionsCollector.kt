/*
 * Turns suggestion fetch results into UI updates for the kitchen column. A success replaces the
 * fragment's suggestion list with the leading ingredients taken across all suggestions and swaps
 * it into the suggestion adapter, an error shows a snackbar message, and each emission shows the
 * suggestion progress bar only while loading.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencolumns

import android.view.View

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KitchenSuggestion
import fr.talvitra.talvitra.domain.ResultWrapper
import fr.talvitra.talvitra.domain.isError
import fr.talvitra.talvitra.domain.isLoading
import fr.talvitra.talvitra.domain.isSuccess
import fr.talvitra.talvitra.domain.takeValue
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.home.HomeActivity

import kotlinx.coroutines.flow.FlowCollector

class SuggestionsCollector(private val fragment: KitchenColumnFragment) : FlowCollector<ResultWrapper<List<KitchenSuggestion>>> {
    override suspend fun emit(wrapper: ResultWrapper<List<KitchenSuggestion>>) {
        // Les appels UI doivent être sur le thread principal
        if (wrapper.isSuccess()) {
            // activity is null once the fragment is detached, in which case nothing is posted.
            fragment.activity?.runOnUiThread {
                // The posted block may run later, so attachment is rechecked inside it; the
                // suggestion list and adapter are only touched while the fragment is still added.
                if (fragment.isAdded) {
                    // Prendre 15 suggestions max, ou moins si pas assez.
                    fragment.itemsSuggestion = wrapper.takeValue()
                        .flatMap { it.ingredients ?: listOf() }  // aplatit les ingrédients
                        .take(15)
                        .toCollection(ArrayList())

                    // Example: suggestions holding 10, null and 8 ingredients flatten to 18
                    // entries, of which the first 15 are kept, all 10 from the first and 5 from
                    // the third.
                    fragment.adapterSuggestion.swap(fragment.itemsSuggestion)
                }
            }
        } else if (wrapper.isError()) {
            // The casts here assume the host activity is a HomeActivity that is also a
            // BaseActivity, since snackbarPosition comes from HomeActivity and getString needs an
            // attached fragment.
            fragment.activity?.runOnUiThread {
                if(fragment.isAdded) {

                    (fragment.activity as BaseActivity).showFastSnackMessage(
                        (fragment.activity as HomeActivity).snackbarPosition,
                        fragment.getString(R.string.kitchen_ms_fail_fetch_suggested_items)
                    )
                }
            }
        }

        // Runs on every emission, outside runOnUiThread, so both success and error hide the bar.
        fragment.binding.progressBarSuggestion.visibility = if (wrapper.isLoading()) View.VISIBLE else View.GONE
    }
}
