/*
 * Drives a recipe screen through an attached view. It pages through the latest recipes, runs
 * searches and suggestion lookups, and fetches results for one category. Each use case call takes
 * three callbacks, for success, general errors and network errors, and each callback forwards to
 * the view. The view is held between onAttachView and onDetachView, and safe calls drop any
 * callback that arrives after detach. Paging progress lives in latestRecipeState, which outlives
 * the view, so a reattached view can be rebuilt from it.
 */
package fr.talvitra.talvitra.ui.home.recipes

import fr.talvitra.talvitra.api.services.SearchResultRequest
import fr.talvitra.talvitra.repository.LatestRecipesUseCase
import fr.talvitra.talvitra.repository.SearchRecipesUseCase
import fr.talvitra.talvitra.repository.SearchResultRecipesUseCase
import fr.talvitra.talvitra.repository.models.Recipe
import fr.talvitra.talvitra.ui.home.recipes.favoriterecipes.FavoriteRecipesFragment

import javax.inject.Inject

class RecipeFragmentPresenter @Inject constructor(
    private val latestRecipesUseCase: LatestRecipesUseCase,
    private val searchRecipesUseCase: SearchRecipesUseCase,
    private val searchResultRecipesUseCase: SearchResultRecipesUseCase
) {
    private var view: RecipeFragmentView? = null
    private val ITEM_PER_PAGE = 20
    private val dataLocalSearch = ArrayList<Recipe>()
    /**
     * Shared paging state: currentPage 0 means no page has loaded yet, and recipes gathers every
     * loaded page in order.
     */
    var latestRecipeState = LatestRecipeState(0, false, ArrayList())


    fun onAttachView(view: RecipeFragmentView) {
        this.view = view

        // Restores a reattached view: while a first load is still running it shows the spinner and
        // the empty state, and once any page has loaded it re-sends the whole gathered list.
        if (latestRecipeState.loading) {
            view.showProgressBar()
            view.showEmptyState()
        } else if (latestRecipeState.currentPage != 0) {
            view.showRecipesEmptyState(latestRecipeState.recipes)
        }
    }

    fun getLastestRecipesAndShow() {
        // Stops a new request while the first page is loading or after the last page has arrived.
        if (!latestRecipeState.loading && !latestRecipeState.eof) {
            loadLatestRecipes()
        }
    }

    fun onDetachView() {
        view = null
    }

    private fun loadLatestRecipes() {
        // Only a first load that is not a refresh shows the spinner and sets loading, so only that
        // case is blocked by the guard in getLastestRecipesAndShow.
        if (latestRecipeState.refresh) {
            latestRecipeState.loading = false
        } else if (latestRecipeState.currentPage == 0) {
            view?.showProgressBar()
            latestRecipeState.loading = true
        } else {
            latestRecipeState.loading = false
        }
        // Asks for the page after the last one loaded, for example page 3 of 20 items once
        // currentPage is 2.
        latestRecipesUseCase.getLatestRecipes(latestRecipeState.currentPage + 1, ITEM_PER_PAGE,
            {
                latestRecipeState.loading = false
                latestRecipeState.currentPage = it.currentPage
                // The end is reached when the server's page matches its total, for example page 5
                // of 5.
                latestRecipeState.eof = it.currentPage == it.totalPages
                latestRecipeState.recipes.addAll(it.data)
                view?.hideProgress()
                // Gives the range of newly appended items: with 40 recipes after adding 20, from
                // is 20 and to is 40.
                view?.notifyPageLoaded(latestRecipeState.recipes.size - it.data.size, latestRecipeState.recipes.size)
                view?.showRecipesEmptyState(it.data)
            }, {
                // Clears loading and refresh so that a later call can try again.
                latestRecipeState.loading = false
                latestRecipeState.refresh = false
                view?.hideProgress()
                view?.showGeneralError(it, null)
            }, {
                latestRecipeState.loading = false
                latestRecipeState.refresh = false
                view?.hideProgress()
                view?.showNetworkError(it, null)
            }
        )
    }

    /**
     * Empties the list and restarts paging from page 1, and the refresh flag keeps the spinner
     * hidden.
     */
    fun refreshData() {
        latestRecipeState.currentPage = 0
        latestRecipeState.loading = false
        latestRecipeState.recipes.clear()
        latestRecipeState.refresh = true
        loadLatestRecipes()
    }

    fun createDataSearch() {
        for (i in 0..100) {
            dataLocalSearch.add(
                Recipe(
                    id = i + 1,
                    name = "Recipe Name $i",
                    photo = "http://media.example/storage/recipes/ymiZuZrgzCArU7ICTpS20TTe2PbHKnjq1dxdbEnG.jpeg"
                )
            )
        }
    }

    fun search(content: String) {
        searchRecipesUseCase.searchRecipes(content, {
            view?.showRecipesSearch(ArrayList())
        }, {
            view?.showGeneralError(it, null)
        }, {
            view?.showNetworkError(it, null)
        })
    }

    fun getSearchSuggestion(content: String) {
        // The suggestion spinner is hidden on every outcome, and a null data payload shows no
        // suggestions.
        view?.showLoadingSearchSuggestion()
        searchRecipesUseCase.searchRecipesSugestion(content, {
            view?.hideLoadingSearchSuggestion()
            it.data?.let { data -> view?.showRecipesSearchSuggestionAndSmartCooking(data) }
        }, {
            view?.hideLoadingSearchSuggestion()
            view?.showGeneralError(it, null)
        }, {
            view?.hideLoadingSearchSuggestion()
            view?.showNetworkError(it, null)
        })
    }

    /**
     * Fetches only the first page, sized by FavoriteRecipesFragment.ITEM_PER_PAGE. categoryId is
     * not sent to the use case and only tags the results and errors for the view.
     */
    fun getRecipesByCategory(categoryId: Int, searchResultRequest: SearchResultRequest) {
        searchResultRecipesUseCase.searchResultRecipes(
            FavoriteRecipesFragment.ITEM_PER_PAGE,
            1,
            searchResultRequest,
            {
                view?.showRecipesBaseOnCategoryId(it.data, categoryId)
            }, {
                view?.showGeneralError(it, categoryId)
            }, {
                view?.showNetworkError(it, categoryId)
            }
        )
    }

    data class LatestRecipeState(
        var currentPage: Int,
        var loading: Boolean,
        var recipes: MutableList<Recipe>,
        var eof: Boolean = false,
        var refresh: Boolean = false
    )


}
