/*
 * Runs a debounced ingredient search through an injected feed repository and passes up to three
 * suggestion names to a callback. Each new search cancels the previous job, so a query superseded
 * within the delay never reaches its callback.
 */
package fr.talvitra.talvitra.ui.home.recipes.createrecipe

import android.app.Application
import androidx.lifecycle.viewModelScope
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.ui.base.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CreateRecipeViewModel(application: Application): BaseViewModel(application) {
    private var job: Job? = null

    @Inject
    lateinit var repository: FeedRepository

    /**
     * Fills repository by injection; this must happen before any search touches the lateinit
     * field.
     */
    init {
        (application as AndroidApplication).applicationComponent.inject(this)
    }

    fun searchIngredients(query: String, onSuccess: (List<String>) -> Unit) {
        cancelSearch()
        // Debounce: wait before querying so fast typing only triggers one search
        job = viewModelScope.launch {
            delay(800)
            safeCall (
                callback = {}
            ) {
                val ingredients = repository.searchIngredientList(qs = query, 15, 1)
                // Keeps only the first three results, each named through getNameOfIngredient with
                // the typed query.
                onSuccess(ingredients.take(3).map {
                    it.getNameOfIngredient(query)
                })
            }
        }
    }

    fun cancelSearch() {
        job?.cancel()
    }
}
