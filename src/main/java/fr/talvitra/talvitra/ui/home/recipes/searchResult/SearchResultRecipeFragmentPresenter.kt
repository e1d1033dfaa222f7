/*
 * Drives the recipe search result screen by sending paged search requests and filter requests
 * through two use cases and passing each outcome to an attached view. Callbacks go through a
 * nullable view reference, so results that arrive after onDetachView are dropped. Paging is
 * manual: the caller moves forward with incrementPage and starts over with resetPage before
 * calling searchResultRecipe again.
 */
package fr.talvitra.talvitra.ui.home.recipes.searchResult

import fr.talvitra.talvitra.api.services.SearchResultRequest
import fr.talvitra.talvitra.repository.HomeDragUseCase
import fr.talvitra.talvitra.repository.SearchResultRecipesUseCase
import fr.talvitra.talvitra.ui.home.recipes.favoriterecipes.FavoriteRecipesFragment

import javax.inject.Inject

class SearchResultRecipeFragmentPresenter @Inject constructor(private val searchResultRecipesUseCase: SearchResultRecipesUseCase, private val homeDragUseCase: HomeDragUseCase) {

    private var view: SearchResultRecipeView? = null
    private var page = 1
    /**
     * Set after each successful search when the page came back empty; while it is true,
     * incrementPage leaves page unchanged.
     */
    private var reachedEndPage = false
    /**
     * True while a search is in flight; getRecipeFilters reads it to skip a second loading
     * indicator, and every callback of both requests clears it.
     */
    var refresh = false

    fun onAttachView(view: SearchResultRecipeView) {
        this.view = view
    }

    fun onDetachView() {
        this.view = null
    }

    fun searchResultRecipe(searchResultRequest: SearchResultRequest) {
        refresh = true
        // Page size is FavoriteRecipesFragment.ITEM_PER_PAGE; this method never shows loading
        // itself and only hides it when the request finishes.
        searchResultRecipesUseCase.searchResultRecipes(
            perPage = FavoriteRecipesFragment.ITEM_PER_PAGE, page = page, searchResultRequest = searchResultRequest, onSuccess = {
                refresh = false
                this.reachedEndPage = it.data.isEmpty()
                view?.hideLoading()
                view?.showDataSearch(it.data)
            }, onError = {
                refresh = false
                view?.hideLoading()
                view?.showGeneralError(it)

            }, onNetworkError = {
                refresh = false
                view?.hideLoading()
                view?.showNetworkError(it)
            })

    }

    fun getRecipeFilters() {
        if (!refresh) {
            view?.showLoading()
        }

        homeDragUseCase.getRecipesFilters( { data ->
            refresh = false
            view?.hideLoading()
            view?.showRecipeFilters(data)
        }, { genralError ->
            refresh = false
            view?.hideLoading()
            view?.showGeneralError(genralError)
        }, { networkError ->
            refresh = false
            view?.hideLoading()
            view?.showNetworkError(networkError)
        })
    }

    fun incrementPage() {
        if (!reachedEndPage) page++
    }

    fun resetPage() {
        page = 1
    }

    fun isFirstPage(): Boolean {
        return page == 1
    }
}
