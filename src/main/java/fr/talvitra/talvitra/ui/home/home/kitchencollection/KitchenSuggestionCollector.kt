/*
 * Turns each suggestion result into the fragment's suggestion area. A success gathers the
 * ingredients of entries matching the fragment's storage for displaySuggestion, an error goes to
 * showSuggestionError, and every result sets the progress bar.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencollection

import android.view.View
import fr.talvitra.talvitra.api.services.KitchenSuggestion
import fr.talvitra.talvitra.domain.ResultWrapper
import fr.talvitra.talvitra.domain.isError
import fr.talvitra.talvitra.domain.isLoading
import fr.talvitra.talvitra.domain.isSuccess
import fr.talvitra.talvitra.domain.takeThrowable
import fr.talvitra.talvitra.domain.takeValue
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows the suggested ingredients for the fragment's storage and toggles the suggestion progress bar.
 */
class KitchenSuggestionCollector(private val fragment: KitchenCollectionsFragment) : FlowCollector<ResultWrapper<List<KitchenSuggestion>>> {
    override suspend fun emit(value: ResultWrapper<List<KitchenSuggestion>>) {
        if (value.isSuccess()) {
            val kitchens = value.takeValue()
            // With entries of ids 1 and 2 and storage id 1, only entry 1's ingredients remain; a
            // null ingredient list adds nothing.
            val filteredList = kitchens
                .filter { it.id == fragment.defaultStorage.id }
                .flatMap { it.ingredients ?: emptyList() }
            fragment.displaySuggestion(filteredList)
        } else if (value.isError()) {
            fragment.showSuggestionError(value.takeThrowable())
        }
        // This is set after either branch, so the bar hides once a success or an error arrives.
        fragment.binding.progressBarSuggestion.visibility =
            if (value.isLoading()) View.VISIBLE else View.GONE
    }

}
