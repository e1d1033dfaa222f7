/*
 * Turns filter settings and the signed-in user's profile into recipe search requests, fetches the
 * first page of results for each recipe section, and stores them in a cache keyed by category. One
 * SearchResultRequest template is held by the view model and rewritten in place by setDataRequest,
 * after setUpDietsPreferencesBaseOnUserProfile has filled in the filter's diet items. Callers and
 * fetch loops work on copy() of that template and add per-request fields to the copy. Both fetch
 * paths launch in viewModelScope and run each network call inside safeCall, which receives the
 * error callback.
 */
package fr.talvitra.talvitra.ui.home.recipes

import android.app.Application

import androidx.lifecycle.viewModelScope

import fr.talvitra.talvitra.api.services.SearchResultRequest
import fr.talvitra.talvitra.domain.model.RecipeSection
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.CacheRepository
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.repository.NetworkErrorCode
import fr.talvitra.talvitra.repository.models.FilterModel
import fr.talvitra.talvitra.repository.models.ItemFilterModel
import fr.talvitra.talvitra.ui.base.BaseViewModel
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.recipes.favoriterecipes.FavoriteRecipesFragment

import javax.inject.Inject

import kotlinx.coroutines.launch

class RecipeViewModel(app: Application) : BaseViewModel(app) {

    /**
     * Default filter used by the first fetchAllRecipes; its dietaryPreferences list is replaced on
     * every pass through setUpDietsPreferencesBaseOnUserProfile.
     */
    private var filterModel: FilterModel
    /**
     * Shared template: every setDataRequest call overwrites each filter field on it, so it always
     * reflects the last filter model passed in.
     */
    private var searchResultRequest: SearchResultRequest

    @Inject
    lateinit var cacheRepository: CacheRepository

    @Inject
    lateinit var repository: FeedRepository

    init {
        (app as AndroidApplication).applicationComponent.inject(this)
        filterModel = FilterModel()
        searchResultRequest = SearchResultRequest()
    }


    /**
     * Walks RecipeSection.uiOrder and issues one search per section, all with the same default
     * filter but a different category.
     */
    fun fetchAllRecipes(onSuccess: () -> Unit, callback: (NetworkErrorCode) -> Unit) {
        viewModelScope.launch {
            RecipeSection.uiOrder.forEach { section ->
                val num = section.num
                // On the first pass an empty preference list is filled from the profile; later
                // passes find it non-empty and only rebuild the same items into a new list.
                setUpDietsPreferencesBaseOnUserProfile(filterModel)
                setDataRequest(filterModel)
                // This local shadows the field, so user_id, category and familySize below are set
                // on the copy and the template keeps none of them.
                val searchResultRequest = this@RecipeViewModel.searchResultRequest.copy()
                searchResultRequest.user_id =
                    KitchenUsecase.getCurrentUserId().toInt()
                searchResultRequest.category = num
                // Null when no profile user is loaded.
                searchResultRequest.familySize =
                    ProfileFragment.user?.number_of_people_cook
                safeCall(callback) {
                    // Only the first page is requested, with FavoriteRecipesFragment.ITEM_PER_PAGE
                    // items.
                    val recipes = repository.searchResultRecipes(
                        FavoriteRecipesFragment.ITEM_PER_PAGE,
                        1, searchResultRequest
                    )
                    cacheRepository
                        .updateListRecipeData(
                            num,
                            recipes
                                .data
                        )
                    // onSuccess runs only if the block for the last section in uiOrder reaches
                    // this line, so a failure in that section suppresses it even when earlier ones
                    // succeeded, and an empty uiOrder never calls it.
                    if (section == RecipeSection.uiOrder.last()) onSuccess()
                }
            }
        }
    }


    /**
     * Sends prebuilt requests as they are, with no filter, profile or user data added, and has no
     * success callback.
     */
    fun fetchAllRecipes(
        requestList: List<SearchResultRequest>,
        callback: (NetworkErrorCode, Int?) -> Unit
    ) {
        viewModelScope.launch {
            requestList.forEach { request ->
                safeCall({ callback(it, request.category) }) {
                    val recipes = repository.searchResultRecipes(
                        FavoriteRecipesFragment.ITEM_PER_PAGE,
                        1, request
                    )
                    // A request without a category is still sent, but its results are not cached.
                    request.category?.let { category ->
                        cacheRepository.updateListRecipeData(
                            category,
                            recipes.data
                        )
                    }

                }
            }
        }
    }

    /**
     * The search request that the given filter makes, with the profile's diets when it has none.
     */
    fun requestFor(filterModel: FilterModel): SearchResultRequest {
        // Both steps mutate state: the given filter's dietaryPreferences and the shared template,
        // which a later fetchAllRecipes call rewrites with its own filter.
        setUpDietsPreferencesBaseOnUserProfile(filterModel)
        setDataRequest(filterModel)
        return searchResultRequest.copy()
    }

    /**
     * Only when the filter has no dietary preferences does it load the profile's preferences and
     * restrictions into one list. Status 1 marks an item selected; any other or null status keeps
     * it in the list but unselected.
     */
    private fun setUpDietsPreferencesBaseOnUserProfile(filterModel: FilterModel) {
        val temp = arrayListOf<ItemFilterModel>()
        if (filterModel.dietaryPreferences.isEmpty()) {
            if (ProfileFragment.user?.diets?.preferences != null) {
                ProfileFragment.user!!.diets!!.preferences?.forEach { el ->
                    val itemFilterModel =
                        ItemFilterModel(el.id, el.name)
                    if (el.status != null) {
                        if (el.status!! == 1) {
                            itemFilterModel.isSelect = true
                        }
                    }
                    temp.add(itemFilterModel)
                }
            }
            if (ProfileFragment.user?.diets?.restrictions != null) {
                ProfileFragment.user!!.diets!!.restrictions?.forEach { el ->
                    val itemFilterModel =
                        ItemFilterModel(el.id, el.name)
                    if (el.status != null) {
                        if (el.status!! == 1) {
                            itemFilterModel.isSelect = true
                        }
                    }
                    temp.add(itemFilterModel)
                }
            }

        } else {
            // A non-empty list is kept as is, item for item, in a new list.
            filterModel.dietaryPreferences.forEach { el ->
                temp.add(el)
            }
        }
        filterModel.dietaryPreferences = temp
    }

    /**
     * Each range field becomes "start;end" unless both ends equal their defaults, in which case it
     * is null. For example prepTime 10 to 45 with defaults 0 to 120 gives preparationTime "10;45".
     */
    private fun setDataRequest(filterModel: FilterModel) {
        if (filterModel.prepTime.timeStart == filterModel.prepTime.timeStartDefault && filterModel.prepTime.timeEnd == filterModel.prepTime.timeEndDefault)
            searchResultRequest.preparationTime = null
        else
            searchResultRequest.preparationTime =
                "" + filterModel.prepTime.timeStart + ";" + filterModel.prepTime.timeEnd

        // Price uses the same timeStart and timeEnd fields as the time ranges.
        if (filterModel.price.timeStart == filterModel.price.timeStartDefault && filterModel.price.timeEnd == filterModel.price.timeEndDefault)
            searchResultRequest.portionPrice = null
        else {
            searchResultRequest.portionPrice =
                "" + filterModel.price.timeStart + ";" + filterModel.price.timeEnd
        }

        // The nutrition slots are read by position: 0 calories, 1 carbs, 2 fibers, 3 fat, 5 sugar.
        // The size checks set any missing slot to null instead of indexing past the end.
        if (filterModel.nutritions != null && filterModel.nutritions!!.isNotEmpty() && (filterModel.nutritions!![0].timeStart != filterModel.nutritions!![0].timeStartDefault || filterModel.nutritions!![0].timeEnd != filterModel.nutritions!![0].timeEndDefault)) {
            searchResultRequest.calories =
                "" + filterModel.nutritions!![0].timeStart + ";" + filterModel.nutritions!![0].timeEnd
        } else
            searchResultRequest.calories = null

        if (filterModel.nutritions != null && filterModel.nutritions!!.size >1 && (filterModel.nutritions!![1].timeStart != filterModel.nutritions!![1].timeStartDefault || filterModel.nutritions!![1].timeEnd != filterModel.nutritions!![1].timeEndDefault)) {
            searchResultRequest.carbs =
                "" + filterModel.nutritions!![1].timeStart + ";" + filterModel.nutritions!![1].timeEnd
        } else
            searchResultRequest.carbs = null

        if (filterModel.nutritions != null && filterModel.nutritions!!.size >2 && (filterModel.nutritions!![2].timeStart != filterModel.nutritions!![2].timeStartDefault || filterModel.nutritions!![2].timeEnd != filterModel.nutritions!![2].timeEndDefault)) {
            searchResultRequest.fibers =
                "" + filterModel.nutritions!![2].timeStart + ";" + filterModel.nutritions!![2].timeEnd
        } else
            searchResultRequest.fibers = null

        if (filterModel.nutritions != null && filterModel.nutritions!!.size >3 && (filterModel.nutritions!![3].timeStart != filterModel.nutritions!![3].timeStartDefault || filterModel.nutritions!![3].timeEnd != filterModel.nutritions!![3].timeEndDefault)) {
            searchResultRequest.fat =
                "" + filterModel.nutritions!![3].timeStart + ";" + filterModel.nutritions!![3].timeEnd
        } else
            searchResultRequest.fat = null

        // Sugar needs at least six slots, since it reads index 5.
        if (filterModel.nutritions != null && filterModel.nutritions!!.size >5 && (filterModel.nutritions!![5].timeStart != filterModel.nutritions!![5].timeStartDefault || filterModel.nutritions!![5].timeEnd != filterModel.nutritions!![5].timeEndDefault)) {
            searchResultRequest.sugar =
                "" + filterModel.nutritions!![5].timeStart + ";" + filterModel.nutritions!![5].timeEnd
        }else
            searchResultRequest.sugar = null

        // Collects ids of selected ingredients, skipping null ids; a null userIngredients list
        // leaves this empty, so the field becomes null.
        val tempUserIngredients = arrayListOf<Int>()
        filterModel.userIngredients?.map { el ->
            if (el.isSelect && el.id != null)
                tempUserIngredients.add(el.id!!)
        }
        if (tempUserIngredients.isNotEmpty())
            searchResultRequest.filterByIngredient = tempUserIngredients
        else
            searchResultRequest.filterByIngredient = null

        // Free text is always cleared, so a request built from filters never carries search text.
        searchResultRequest.text = null

        // Diet ids come from the list merged earlier, so profile preferences and restrictions both
        // count here.
        val temeDietaryPreferences = arrayListOf<Int>()
        filterModel.dietaryPreferences.map { el ->
            if (el.isSelect && el.id != null)
                temeDietaryPreferences.add(el.id!!)
        }
        if (temeDietaryPreferences.isNotEmpty())
            searchResultRequest.diets = temeDietaryPreferences
        else
            searchResultRequest.diets = null

        // Special diets, cuisines, courses, food types and occasions follow the same rule:
        // selected items with non-null ids, and null instead of an empty list when none qualify.
        val temeSpecialDiets = arrayListOf<Int>()
        filterModel.specialDiets.map { el ->
            if (el.isSelect && el.id != null)
                temeSpecialDiets.add(el.id!!)
        }
        if (temeSpecialDiets.isNotEmpty())
            searchResultRequest.specialDiets = temeSpecialDiets
        else
            searchResultRequest.specialDiets = null

        val temeCuisines = arrayListOf<Int>()
        filterModel.cuisines.map { el ->
            if (el.isSelect && el.id != null)
                temeCuisines.add(el.id!!)
        }
        if (temeCuisines.isNotEmpty())
            searchResultRequest.cuisines = temeCuisines
        else
            searchResultRequest.cuisines = null

        val temeCourses = arrayListOf<Int>()
        filterModel.courses.map { el ->
            if (el.isSelect && el.id != null)
                temeCourses.add(el.id!!)
        }
        if (temeCourses.isNotEmpty())
            searchResultRequest.courses = temeCourses
        else
            searchResultRequest.courses = null

        val temeFoodTypes = arrayListOf<Int>()
        filterModel.foodTypes.map { el ->
            if (el.isSelect && el.id != null)
                temeFoodTypes.add(el.id!!)
        }
        if (temeFoodTypes.isNotEmpty())
            searchResultRequest.foodTypes = temeFoodTypes
        else
            searchResultRequest.foodTypes = null

        val temeOccasions = arrayListOf<Int>()
        filterModel.occasions.map { el ->
            if (el.isSelect && el.id != null)
                temeOccasions.add(el.id!!)
        }
        if (temeOccasions.isNotEmpty())
            // Occasions is the last field set, so after this call every filter field of the
            // template has been written.
            searchResultRequest.occasions = temeOccasions
        else
            searchResultRequest.occasions = null
    }
}
