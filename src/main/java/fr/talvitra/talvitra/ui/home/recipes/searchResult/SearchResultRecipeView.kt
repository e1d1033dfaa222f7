/*
 * Callbacks the search result presenter uses to drive its screen: loading on and off, general and
 * network errors, recipe filters, and one page of search results.
 */
package fr.talvitra.talvitra.ui.home.recipes.searchResult

import fr.talvitra.talvitra.api.services.RecipeFiltersResponse
import fr.talvitra.talvitra.repository.ErrorCodeManagement
import fr.talvitra.talvitra.repository.NetworkErrorCode
import fr.talvitra.talvitra.repository.RecipeData

interface SearchResultRecipeView {

    fun showLoading()
    fun hideLoading()
    fun showGeneralError(genralError: ErrorCodeManagement)
    fun showNetworkError(networkError: NetworkErrorCode)
    fun showRecipeFilters(data: RecipeFiltersResponse)
    fun showDataSearch(data: List<RecipeData>)
}
