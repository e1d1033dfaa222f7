/*
 * Callbacks the presenter uses to render the recipe screen: the paged latest list, search results
 * and suggestions, results for one category, progress indicators and errors. The error methods
 * take an optional categoryId, which the presenter sets only for category requests and leaves null
 * everywhere else.
 */
package fr.talvitra.talvitra.ui.home.recipes

import fr.talvitra.talvitra.api.services.AutocompleteSearchSuggestion
import fr.talvitra.talvitra.repository.ErrorCodeManagement
import fr.talvitra.talvitra.repository.NetworkErrorCode
import fr.talvitra.talvitra.repository.RecipeData
import fr.talvitra.talvitra.repository.models.Recipe

interface RecipeFragmentView {

    fun showRecipesSearch(list: List<Recipe>)

    fun showRecipesSearchSuggestionAndSmartCooking(autoCompleteSearched: AutocompleteSearchSuggestion)

    /**
     * Receives the whole gathered list on reattach, but only the newest page after each load.
     */
    fun showRecipesEmptyState(recipes: List<Recipe>)

    fun showGeneralError(error: ErrorCodeManagement, categoryId: Int? = null)

    fun showNetworkError(error: NetworkErrorCode, categoryId: Int? = null)

    fun showProgressBar()

    fun hideProgress()

    /**
     * from is the index of the first new recipe and to is the new total size, as an exclusive end.
     */
    fun notifyPageLoaded(from: Int, to: Int)

    fun showEmptyState()

    fun showGeneralErrorEmptyRecipe(error: ErrorCodeManagement, categoryId: Int? = null)

    fun showNetworkErrorEmptyRecipe(error: NetworkErrorCode, categoryId: Int? = null)

    fun showLoadingSearchSuggestion()

    fun hideLoadingSearchSuggestion()

    fun showRecipesBaseOnCategoryId(list: List<RecipeData>, categoryid: Int)

    fun showGeneralErrorRecipeWithCaterogies(error: ErrorCodeManagement, categoryId: Int? = null)

    fun showNetworkErrorRecipeWithCaterogies(error: NetworkErrorCode, categoryId: Int? = null)


}
