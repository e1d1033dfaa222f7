package fr.talvitra.talvitra.ui.home.home.kitchencollection

import android.view.View
import androidx.lifecycle.lifecycleScope
import fr.talvitra.talvitra.domain.ResultWrapper
import fr.talvitra.talvitra.domain.isError
import fr.talvitra.talvitra.domain.isLoading
import fr.talvitra.talvitra.domain.isSuccess
import fr.talvitra.talvitra.domain.takeThrowable
import fr.talvitra.talvitra.domain.takeValue
import fr.talvitra.talvitra.repository.models.Ingredient
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Picks the ingredient state of the fragment's storage and follows it to show
 * the suggestions, errors and progress.
 */
class IngredientsStatesCollector(private val fragment: KitchenCollectionsFragment) : FlowCollector<Map<Int, MutableStateFlow<ResultWrapper<List<Ingredient>>>>> {
    private var stateJob: Job? = null

    override suspend fun emit(value: Map<Int, MutableStateFlow<ResultWrapper<List<Ingredient>>>>) {
        // Throws if the storage has no id. A map without that key does nothing.
        val pathState = value[fragment.defaultStorage.id!!]
        pathState?.let {
            // Each emitted map starts another collector in the view's lifecycle scope. The
            // previous collector is cancelled first.
            stateJob?.cancel()
            stateJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
                it.collect {
                    if (it.isSuccess()) {
                        // Clears the item list first, so only the suggested ingredients remain
                        // shown.
                        fragment.updateUI(emptyList())
                        fragment.displaySuggestion(it.takeValue())
                    } else if (it.isError()) {
                        fragment.showSuggestionError(it.takeThrowable())
                    }
                    fragment.binding.progressBarSuggestion.visibility = if (it.isLoading()) View.VISIBLE else View.GONE
                }
            }

        }
    }

}
