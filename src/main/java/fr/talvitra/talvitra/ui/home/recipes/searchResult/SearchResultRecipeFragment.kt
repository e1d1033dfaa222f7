/*
 * Shows a grid of recipe search results for a text query, lets the user narrow them with a filter
 * screen, and loads more pages as the list scrolls. After injection in onViewCreated, the
 * presenter is asked for the available filter options and ranges. showRecipeFilters turns them
 * into filterModel, preselects items from the arguments and the user's profile, then hands the
 * model to saveAndFilter. saveAndFilter refreshes the filter label and count, copies every active
 * filter into the one shared searchResultRequest through setDataRequest, resets paging and asks
 * the presenter to search. Results come back through showDataSearch, and the view is attached to
 * the presenter in onStart and detached in onStop.
 */
package fr.talvitra.talvitra.ui.home.recipes.searchResult

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.RecipeFiltersResponse
import fr.talvitra.talvitra.api.services.SearchResultRequest
import fr.talvitra.talvitra.databinding.FragmentSearchResultRecipeBinding
import fr.talvitra.talvitra.domain.db.RecipeFilterDao
import fr.talvitra.talvitra.repository.ErrorCodeManagement
import fr.talvitra.talvitra.repository.NetworkErrorCode
import fr.talvitra.talvitra.repository.RecipeData
import fr.talvitra.talvitra.repository.models.FilterModel
import fr.talvitra.talvitra.repository.models.ItemFilterModel
import fr.talvitra.talvitra.repository.models.Nutrition
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.recipes.favoriterecipes.FavoriteRecipesFragment
import fr.talvitra.talvitra.ui.home.recipes.filter.FilterRecipeFragment
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.RecipeDetailFragment
import fr.talvitra.talvitra.ui.home.recipes.shareapplock.ShareAppLockFragment
import fr.talvitra.talvitra.ui.home.recipes.uploadrecipe.UploadRecipeFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.Constants
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import javax.inject.Inject

/**
 * Acts as the presenter's view, as the adapter's click listener, and as the listener that
 * FilterRecipeFragment calls with an edited FilterModel through saveAndFilter.
 */
class SearchResultRecipeFragment : BaseFragment(), SearchResultRecipeView,
    SearchResultRecipeAdapter.SearchRecipeResultListener, FilterRecipeFragment.IListener {


    /**
     * Injected in onViewCreated, so it must not be touched before that; onStart runs after
     * onViewCreated, so attaching the view there is safe.
     */
    @Inject
    lateinit var presenter: SearchResultRecipeFragmentPresenter

    /**
     * Read in showRecipeFilters to restore the favourites-only filter from stored rows.
     */
    @Inject
    lateinit var recipeFilterDao: RecipeFilterDao

    private val binding by viewBinding(FragmentSearchResultRecipeBinding::bind)
    /**
     * Created once per fragment instance and reattached to the RecyclerView by
     * setDataSearchResult, so items survive a swipe refresh until the first page arrives and
     * clears them.
     */
    private val adapterSearchResult = SearchResultRecipeAdapter(this)

    /**
     * Taken from the arguments in onViewCreated; an absent query becomes an empty string.
     */
    private lateinit var query: String

    /**
     * Rebuilt by every setDataSearchResult call; the scroll listener always reads the current
     * instance.
     */
    private lateinit var gridLayoutManager: GridLayoutManager

    /**
     * Separates the low and high bound in the range strings of the filter response, for example
     * "5-40".
     */
    private val DELIMITER = "-"
    /**
     * Filled by preapreNutrions and later assigned into filterModel.nutritions as the same list,
     * so range edits made in showRecipeFilters are visible through both references.
     */
    private var nutritions = ArrayList<Nutrition>()
    private var slotType: String? = null
    private var date: String? = null
    private var typeOfFoodId: Int? = null
    private var cuisineId: Int? = null
    private var occasionId: Int? = null
    private var specialDietsId: Int? = null
    private var recipeFiltersResponse: RecipeFiltersResponse? = null
    /**
     * One mutable request object reused for every page, refresh and filter change; setDataRequest
     * overwrites each filter field, setting inactive ones to null.
     */
    private var searchResultRequest = SearchResultRequest()
    /**
     * Holds the filter state last applied; the filter screen receives a copy of it, not this
     * object.
     */
    private var filterModel = FilterModel()
    /**
     * Created once in onViewCreated and pushed again each time the filter screen is opened.
     */
    private var filterRecipeFragment: FilterRecipeFragment? = null

    companion object {
        private const val KEY_SEARCH_QUERY = "SEARCH_QUERY"
        private const val DATE = "DATE"
        private const val SLOT_TYPE = "SLOT_TYPE"
        /**
         * Optional ids, date and slot type are written to the bundle only when non-null, so
         * onCreate can see which were given; the query is always stored.
         */
        fun newInstance(
            query: String,
            typeOfFoodId: Int? = null,
            cuisineId: Int? = null,
            occasionId: Int? = null,
            date: String? = null,
            slotType: String? = null
        ): SearchResultRecipeFragment {
            val fragment = SearchResultRecipeFragment()
            val bundle = Bundle()
            typeOfFoodId?.run {
                bundle.putInt("typeOfFoodId", typeOfFoodId)
            }
            cuisineId?.run {
                bundle.putInt("cuisineId", cuisineId)
            }
            occasionId?.run {
                bundle.putInt("occasionId", occasionId)
            }
            slotType?.run {
                bundle.putString(SLOT_TYPE, slotType)
            }
            date?.run {
                bundle.putString(DATE, date)
            }
            bundle.putString(KEY_SEARCH_QUERY, query)
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Starts loading the next page when the user scrolls down near the end of what is loaded.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Despite the name, this holds the adapter position of the last visible item, not a
            // count.
            val visibleItemCount = gridLayoutManager.findLastVisibleItemPosition()
            // Only downward scrolls trigger paging, and none while presenter.refresh is true.
            if (dy > 0 && !presenter.refresh) {
                // Loads early, with a margin of 20 items: for example, with 30 items loaded and
                // item 12 the last visible, 30 <= 32, so the next page is requested.
                if (adapterSearchResult.itemCount <= visibleItemCount + 20) {
                    presenter.incrementPage()
                    presenter.searchResultRecipe(searchResultRequest)
                }
            }
        }
    }


    /**
     * Opens the recipe detail screen, passing along the date and slot type this screen was opened
     * with.
     */
    override fun onRecipeResultItemClicked(
        position: Int,
        recipe: RecipeData,
        viewTransform: View
    ) {
        // Only the id and name are carried over into a new RecipeData for the detail screen.
        val recipeData = RecipeData(recipe.id, recipe.name)
        val recipeDetailFragment =
            RecipeDetailFragment.newInstance(
                0,
                null,
                null,
                recipeData,
                isFromPlannerFab = true,
                date = date,
                slotType = slotType
            )
        (activity as HomeActivity).pushFragment(recipeDetailFragment, viewTransform)
    }

    /**
     * Reads the optional preselection values written by newInstance; they are used later by the
     * getData functions.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so when arguments exist, an id that was never
        // given reads as 0 rather than null.
        typeOfFoodId = arguments?.getInt("typeOfFoodId")
        cuisineId = arguments?.getInt("cuisineId")
        occasionId = arguments?.getInt("occasionId")
        date = arguments?.getString(DATE)
        slotType = arguments?.getString(SLOT_TYPE)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_result_recipe, container, false)
    }

    /**
     * Injects the dependencies first, because the presenter and DAO are lateinit, then builds the
     * nutrition list, toolbar, listeners and placeholder grid before asking for filter data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as HomeActivity).activityComponent.inject(this)
        query = arguments?.getString(KEY_SEARCH_QUERY) ?: ""
        // Must run before getRecipeFilters, because showRecipeFilters indexes nutritions[0] to
        // nutritions[5] directly.
        preapreNutrions(nutritions)
        setupToolbar(query)
        registerListener()
        setDataSearchResult()
        // The query text and family size go into the shared request before any search is sent.
        searchResultRequest.text = query
        searchResultRequest.familySize = ProfileFragment.user?.number_of_people_cook
        // Set after registerListener on the same view, so this listener is the one in effect: it
        // resets paging, shows placeholders again and searches from the first page.
        binding.swipeRefreshLayout.setOnRefreshListener {
            presenter.refresh = true
            presenter.resetPage()
            setDataSearchResult()
            presenter.searchResultRecipe(searchResultRequest)
        }
        // The first search in this file starts only after these filters arrive, via
        // showRecipeFilters and then saveAndFilter.
        presenter.getRecipeFilters()

        // initilize filter recipe fragment
        filterRecipeFragment = FilterRecipeFragment.newInstance(this)

        // Opens the upload screen and records a tracking event through the activity's shared
        // preferences.
        binding.uploadRecipe.setSafeOnClickListener {
            val f = UploadRecipeFragment.newInstance(0)
            (activity as HomeActivity).pushFragment(f)
            EventTrackManager.eventTrackManager
                .addEventId(
                    33,
                    (activity as BaseActivity).sharedPreferenceUtilsParent
                )
        }


        // Runs once the view exists; the dialog needs requireContext.
        showAddToPlannerInfoAlert()
        // Shown when results exist and hidden on an empty result, by showDataSearch.
        binding.btnCreate.setOnClickListener {
            (activity as HomeActivity?)?.pushFragment(UploadRecipeFragment.newInstance(0))
        }


    }

    // showing popup description to user first time seen the screen
    private fun showAddToPlannerInfoAlert() {
        // Skipped once the stored flag is true, so the dialog appears at most once across
        // launches.
        if((activity as? BaseActivity)?.sharedPreferenceUtilsParent?.infoAlertAddToPlannerShowed == true) return
        // Skipped unless the screen was opened with a date or slot type, that is, with a planner
        // target.
        if( date.isNullOrEmpty() && slotType.isNullOrEmpty() ) return

        // The flag is stored right after show returns, whether or not the user presses the button.
        MaterialDialog(requireContext()).show {
            title(text = getString(R.string.first_time_search_opened_title))
            message(text = getString(R.string.first_time_search_opened_info_description))
            positiveButton(res = R.string.ok) {
                it.dismiss()
            }
        }
        (activity as? BaseActivity)?.sharedPreferenceUtilsParent?.infoAlertAddToPlannerShowed =
            true
    }

    /**
     * Fills dietaryPreferences from the user's profile diets when the model has none yet;
     * otherwise it keeps the existing items.
     */
    private fun setUpDietsPreferencesBaseOnUserProfile(filterModel: FilterModel) {
        val data = ArrayList<ItemFilterModel>()
        // An empty list means the filter screen never supplied diets, so profile preferences and
        // restrictions are merged into one list.
        if (filterModel.dietaryPreferences.isEmpty()) {
            ProfileFragment.user?.diets?.preferences?.forEach {
                val itemFilterSheetModelMealPlanner =
                    ItemFilterModel(
                        it.id,
                        it.name
                    )
                // Only status 1 marks a diet as selected; null or any other status leaves it
                // unselected.
                it.status?.let { status ->
                    if (status == 1) {
                        itemFilterSheetModelMealPlanner.isSelect = true
                    }
                }

                data.add(itemFilterSheetModelMealPlanner)
            }
            ProfileFragment.user?.diets?.restrictions?.forEach {
                val itemFilterSheetModelMealPlanner =
                    ItemFilterModel(
                        it.id,
                        it.name
                    )
                it.status?.let { status ->
                    if (status == 1) {
                        itemFilterSheetModelMealPlanner.isSelect = true
                    }
                }
                data.add(itemFilterSheetModelMealPlanner)
            }
        } else {
            // A non-empty list is copied as it is, so the user's own selections win over the
            // profile.
            filterModel.dietaryPreferences?.run {
                data.addAll(this)
            }
        }
        // Replaces the list with a new ArrayList holding the same item objects.
        filterModel.dietaryPreferences = data
        // The label may be overwritten right away by saveAndFilter's later checks.
        if (filterModel.dietaryPreferences.any { it.isSelect }) {
            binding.tvTypeFilter.text =
                getString(R.string.dietary_preferences)
        }
    }

    /**
     * Clears the list and rebuilds one Nutrition per string in R.array.nutritionStrings, with ids
     * starting at 1.
     */
    private fun preapreNutrions(nutritions: ArrayList<Nutrition>) {
        nutritions.clear()
        // The order of this array fixes the index used in showRecipeFilters and setDataRequest,
        // for example index 0 for calories and 1 for carbs.
        resources.getStringArray(R.array.nutritionStrings)
            .forEachIndexed { index, str ->
                nutritions.add(Nutrition(id = index + 1, name = str))
            }
    }

    /**
     * The swipe listener set here is replaced by the one set later in onViewCreated.
     */
    private fun registerListener() {
        binding.swipeRefreshLayout.setOnRefreshListener {
            presenter.refresh = true
            presenter.searchResultRecipe(searchResultRequest)
        }
        // The button, the label and the count badge all open the same filter screen.
        binding.btnFilter.setSafeOnClickListener {
            showFilterScreen()
        }
        binding.tvTypeFilter.setSafeOnClickListener {
            showFilterScreen()
        }
        binding.tvCountTypeFilter.setSafeOnClickListener {
            showFilterScreen()
        }

        // Removed again in onDestroyView.
        binding.recyclerView.addOnScrollListener(onScrollListener)
    }

    /**
     * Hands the filter screen a deep copy of filterModel, so edits there change nothing here until
     * saveAndFilter is called back.
     */
    private fun showFilterScreen() {
        // Serialising to JSON and back with Gson builds new objects throughout, which is what
        // makes the copy independent.
        val jsondata = Gson().toJson(filterModel)
        val obj = Gson().fromJson(jsondata, FilterModel::class.java)
        filterRecipeFragment?.filterModel = obj as FilterModel
        filterRecipeFragment?.let {
            (activity as HomeActivity).pushFragment(it)
        }
    }

    /**
     * Applies a filter model, either from the filter screen or from showRecipeFilters, then starts
     * a fresh search from the first page.
     */
    override fun saveAndFilter(filterModel: FilterModel, hasIngredient: Boolean?) {
        // Fills in the profile's diets first if the model has none, so they count toward the total
        // below.
        setUpDietsPreferencesBaseOnUserProfile(filterModel)
        // Each active category adds one, and the label ends up showing the last active category in
        // this order.
        var countFilter = 0
        if (filterModel.dietaryPreferences.any { it.isSelect }) {
            countFilter++
            binding.tvTypeFilter.text =
                getString(R.string.dietary_preferences)
        }
        if (filterModel.specialDiets.any { it.isSelect }) {
            countFilter++
            binding.tvTypeFilter.text =
                getString(R.string.special_diets)
        }
        if (filterModel.cuisines.any { it.isSelect }) {
            countFilter++
            binding.tvTypeFilter.text = getString(R.string.cuisines)
        }
        if (filterModel.courses.any { it.isSelect }) {
            countFilter++
            binding.tvTypeFilter.text = getString(R.string.courses)
        }
        if ((filterModel.foodTypes.any { it.isSelect })) {
            countFilter++
            binding.tvTypeFilter.text =
                getString(R.string.food_types)
        }
        if (filterModel.occasions.any { it.isSelect }) {
            countFilter++
            binding.tvTypeFilter.text = getString(R.string.occasions)
        }
        if (filterModel.favouriteOnly.any { it.isSelect }) {
            countFilter++
            binding.tvTypeFilter.text =
                getString(R.string.favourite_recipes_only)
        }
        if (filterModel.userIngredients?.any { it.isSelect } == true) {
            countFilter++
            binding.tvTypeFilter.text =
                getString(R.string.user_ingredients)
        }

        // A range counts as active when either bound differs from the default set in
        // showRecipeFilters.
        if (filterModel.prepTime.timeStart != filterModel.prepTime.timeStartDefault ||
            filterModel.prepTime.timeEnd != filterModel.prepTime.timeEndDefault
        ) {
            countFilter++
            binding.tvTypeFilter.text =
                getString(R.string.prep_time)
        }

        if (filterModel.price.timeStart != filterModel.price.timeStartDefault ||
            filterModel.price.timeEnd != filterModel.price.timeEndDefault
        ) {
            countFilter++
            binding.tvTypeFilter.text =
                getString(R.string.price)
        }


        // all nutrition ranges together count as a single filter
        for (nutrition in filterModel.nutritions) {
            // Only the first changed nutrition range is counted; the loop then breaks.
            if (nutrition.timeStart != nutrition.timeStartDefault ||
                nutrition.timeEnd != nutrition.timeEndDefault
            ) {
                countFilter++
                binding.tvTypeFilter.text =
                    getString(R.string.nutrition)
                break
            }
        }

        // The label names one filter and the badge counts the rest: for example, with diets and
        // cuisines active, countFilter is 2, the label reads the cuisines string and the badge
        // shows "+1".
        if (countFilter > 1) {
            binding.tvCountTypeFilter.text = "+${countFilter - 1}"
            binding.tvCountTypeFilter.visibility = View.VISIBLE
        } else {
            binding.tvCountTypeFilter.visibility = View.GONE
        }
        // With no active filter, both the label and the badge are hidden.
        if (countFilter > 0) {
            binding.tvTypeFilter.visibility = View.VISIBLE
        } else {
            binding.tvTypeFilter.visibility = View.GONE
        }
        // Stores this model as the applied one, so the next filter screen starts from it.
        setDataFilter(filterModel)
        setDataRequest(filterModel)
        // Page reset must come before the search, so showDataSearch sees the first page and clears
        // the old results.
        presenter.resetPage()
        binding.noItemWasFound.visibility = View.GONE
        // Uses the request just rebuilt by setDataRequest.
        presenter.searchResultRecipe(searchResultRequest)
    }

    /**
     * Copies the model into searchResultRequest: ranges become "start;end" strings, and id lists
     * hold only selected items, with null when nothing applies.
     */
    private fun setDataRequest(filterModel: FilterModel) {
        if (filterModel.prepTime.timeStart == filterModel.prepTime.timeStartDefault
            && filterModel.prepTime.timeEnd == filterModel.prepTime.timeEndDefault
        ) {
            searchResultRequest.preparationTime = null
        } else {
            // For example, a prep time of 10 to 45 is sent as "10;45".
            searchResultRequest.preparationTime =
                "${filterModel.prepTime.timeStart};${filterModel.prepTime.timeEnd}"

        }

        if (filterModel.price.timeStart == filterModel.price.timeStartDefault
            && filterModel.price.timeEnd == filterModel.price.timeEndDefault
        ) {
            searchResultRequest.portionPrice = null
        } else {
            searchResultRequest.portionPrice =
                "${filterModel.price.timeStart};${filterModel.price.timeEnd}"
        }

        // Nutrition ranges are matched by list position: 0 calories, 1 carbs, 2 fibers, 3 fat and
        // 5 sugar.
        if (filterModel.nutritions?.size ?: 0 >= 1
            && filterModel.nutritions[0].timeStart != filterModel.nutritions[0].timeStartDefault ||
            filterModel.nutritions[0].timeEnd != filterModel.nutritions[0].timeEndDefault
        ) {
            searchResultRequest.calories =
                "${filterModel.nutritions[0].timeStart};${filterModel.nutritions[0].timeEnd}"
        } else {
            searchResultRequest.calories =
                null
        }

        if (filterModel.nutritions?.size ?: 0 >= 2
            && filterModel.nutritions?.get(1)?.timeStart != filterModel.nutritions?.get(1)?.timeStartDefault ||
            filterModel.nutritions?.get(1)?.timeEnd != filterModel.nutritions?.get(1)?.timeEndDefault
        ) {
            searchResultRequest.carbs =
                "${filterModel.nutritions?.get(1)?.timeStart};${filterModel.nutritions?.get(1)?.timeEnd}"
        } else {
            searchResultRequest.carbs = null
        }

        if (filterModel.nutritions?.size ?: 0 >= 3
            && filterModel.nutritions?.get(2)?.timeStart != filterModel.nutritions?.get(2)?.timeStartDefault ||
            filterModel.nutritions?.get(2)?.timeEnd != filterModel.nutritions?.get(2)?.timeEndDefault
        ) {
            searchResultRequest.fibers =
                "${filterModel.nutritions?.get(2)?.timeStart};${filterModel.nutritions?.get(2)?.timeEnd}"
        } else {
            searchResultRequest.fibers = null
        }

        if (filterModel.nutritions?.size ?: 0 >= 4
            && filterModel.nutritions?.get(3)?.timeStart != filterModel.nutritions?.get(3)?.timeStartDefault ||
            filterModel.nutritions?.get(3)?.timeEnd != filterModel.nutritions?.get(3)?.timeEndDefault
        ) {
            searchResultRequest.fat =
                "${filterModel.nutritions?.get(3)?.timeStart};${filterModel.nutritions?.get(3)?.timeEnd}"
        } else {
            searchResultRequest.fat = null
        }


        if (filterModel.nutritions?.size ?: 0 >= 6
            && filterModel.nutritions?.get(5)?.timeStart != filterModel.nutritions?.get(5)?.timeStartDefault ||
            filterModel.nutritions?.get(5)?.timeEnd != filterModel.nutritions?.get(5)?.timeEndDefault
        ) {
            searchResultRequest.sugar =
                "${filterModel.nutritions?.get(5)?.timeStart};${filterModel.nutritions?.get(5)?.timeEnd}"
        } else {
            searchResultRequest.sugar = null
        }

        // Selected items whose id is null are left out of every id list below.
        val ids: ArrayList<Int> = ArrayList()
        filterModel.userIngredients?.forEach {
            if (it.isSelect) it.id?.run {
                ids.add(this)
            }
        }
        if (ids.isNotEmpty()) {
            searchResultRequest.filterByIngredient = ids
        } else {
            searchResultRequest.filterByIngredient = null
        }

        // Set again so the request always carries the current query along with the filters.
        searchResultRequest.text = query

        val dietaryPreferencesIds: ArrayList<Int> = ArrayList()
        filterModel.dietaryPreferences?.forEach {
            if (it.isSelect) it.id?.run {
                dietaryPreferencesIds.add(this)
            }
        }

        if (dietaryPreferencesIds.isNotEmpty()) {
            searchResultRequest.diets = dietaryPreferencesIds
        } else {
            searchResultRequest.diets = null
        }

        val specialDiectsIds: ArrayList<Int> = ArrayList()
        filterModel.specialDiets?.forEach {
            if (it.isSelect) it.id?.run {
                specialDiectsIds.add(this)
            }
        }
        if (specialDiectsIds.isNotEmpty()) {
            searchResultRequest.specialDiets = specialDiectsIds
        } else {
            searchResultRequest.specialDiets = null
        }

        val cuisinesIds: ArrayList<Int> = ArrayList()
        filterModel.cuisines?.forEach {
            if (it.isSelect) it.id?.run {
                cuisinesIds.add(this)
            }
        }

        if (cuisinesIds.isNotEmpty()) {
            searchResultRequest.cuisines = cuisinesIds
        } else {
            searchResultRequest.cuisines = null
        }

        val sourcesIds: ArrayList<Int> = ArrayList()
        filterModel.courses?.forEach {
            if (it.isSelect) it.id?.run {
                sourcesIds.add(this)
            }
        }

        if (sourcesIds.isNotEmpty()) {
            searchResultRequest.courses = sourcesIds
        } else {
            searchResultRequest.courses = null
        }

        val foodTypesIds: ArrayList<Int> = ArrayList()
        filterModel.foodTypes?.forEach {
            if (it.isSelect) it.id?.run {
                foodTypesIds.add(this)
            }
        }
        if (foodTypesIds.isNotEmpty()) {
            searchResultRequest.foodTypes = foodTypesIds
        } else {
            searchResultRequest.foodTypes = null
        }

        val occasionsIds: ArrayList<Int> = ArrayList()
        filterModel.occasions?.forEach {
            if (it.isSelect) it.id?.run {
                occasionsIds.add(this)
            }
        }

        if (occasionsIds.isNotEmpty()) {
            searchResultRequest.occasions = occasionsIds
        } else {
            searchResultRequest.occasions = null
        }

        // searchOnlySaved is taken from the first favourites item and is left unchanged when that
        // list is empty.
        if (filterModel.favouriteOnly.isNotEmpty()) {
            searchResultRequest.searchOnlySaved = filterModel.favouriteOnly[0].isSelect
        }
    }

    /**
     * Replaces the applied filter reference; it is called by saveAndFilter.
     */
    fun setDataFilter(filterModel: FilterModel) {
        this.filterModel = filterModel
    }

    /**
     * Presenter callbacks may come from another thread, so view updates are posted to the UI
     * thread.
     */
    override fun showLoading() {
        activity?.runOnUiThread {
            binding.progressLoading.visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        activity?.runOnUiThread {
            // The fragment may be detached by the time the post runs, and then the view is left
            // alone.
            if (isAdded) {
                binding.progressLoading?.visibility = View.GONE
                binding.swipeRefreshLayout?.isRefreshing = false
            }
        }
    }

    override fun showGeneralError(error: ErrorCodeManagement) {
        activity?.runOnUiThread {
            (activity as BaseActivity).showGeneralNetworkError(error)
        }
    }

    /**
     * Appends a page of results, or replaces everything, including the placeholders, when the
     * presenter is on its first page.
     */
    override fun showDataSearch(recipes: List<RecipeData>) {
        activity?.runOnUiThread {
            if (presenter.isFirstPage()) adapterSearchResult.clear()
            adapterSearchResult.updateData(recipes)
            // The empty state is judged on the total after the update, so an empty later page
            // leaves loaded results shown.
            if (adapterSearchResult.itemCount == 0) {
                binding.btnCreate.visibility = View.GONE
                binding.noItemWasFound.visibility = View.VISIBLE

            } else {
                binding.btnCreate.visibility = View.VISIBLE
                binding.noItemWasFound.visibility = View.GONE

            }

        }
    }

    /**
     * Builds filterModel from the server's filter options, with ranges as "min-max" strings and
     * lists of ids and names, then applies it.
     */
    override fun showRecipeFilters(data: RecipeFiltersResponse) {
        this.recipeFiltersResponse = data
        // Selected ingredients come from the home screen and are counted as a filter by
        // saveAndFilter.
        val list = (activity as HomeActivity).homeFragment.getSelectedIngredientList()
        this.filterModel.userIngredients = list
        // Each range sets both the current bounds and the defaults to the same values, for example
        // "2-15" gives 2 and 15 for both, so it starts out as an inactive filter.
        this.recipeFiltersResponse?.data?.average_price?.run {
            // Expects exactly one delimiter with integers on both sides; otherwise indexing or
            // toInt throws.
            val item = this.split(DELIMITER)
            this@SearchResultRecipeFragment.filterModel.price.timeStart = item[0].toInt()
            this@SearchResultRecipeFragment.filterModel.price.timeEnd = item[1].toInt()
            this@SearchResultRecipeFragment.filterModel.price.timeStartDefault = item[0].toInt()
            this@SearchResultRecipeFragment.filterModel.price.timeEndDefault = item[1].toInt()
        }
        this.recipeFiltersResponse?.data?.preparation_time?.run {
            val item = this.split(DELIMITER)
            this@SearchResultRecipeFragment.filterModel.prepTime.timeStart = item[0].toInt()
            this@SearchResultRecipeFragment.filterModel.prepTime.timeEnd = item[1].toInt()
            this@SearchResultRecipeFragment.filterModel.prepTime.timeStartDefault = item[0].toInt()
            this@SearchResultRecipeFragment.filterModel.prepTime.timeEndDefault = item[1].toInt()
        }
        this.recipeFiltersResponse?.data?.portion_calories?.run {
            val item = this.split(DELIMITER)
            // nutritions must already hold at least six entries, from preapreNutrions.
            this@SearchResultRecipeFragment.nutritions[0].timeStart = item[0].toInt()
            this@SearchResultRecipeFragment.nutritions[0].timeEnd = item[1].toInt()
            this@SearchResultRecipeFragment.nutritions[0].timeStartDefault = item[0].toInt()
            this@SearchResultRecipeFragment.nutritions[0].timeEndDefault = item[1].toInt()
        }
        this.recipeFiltersResponse?.data?.portion_carbs?.run {
            val item = this.split(DELIMITER)
            this@SearchResultRecipeFragment.nutritions[1].timeStart = item[0].toInt()
            this@SearchResultRecipeFragment.nutritions[1].timeEnd = item[1].toInt()
            this@SearchResultRecipeFragment.nutritions[1].timeStartDefault = item[0].toInt()
            this@SearchResultRecipeFragment.nutritions[1].timeEndDefault = item[1].toInt()
        }
        this.recipeFiltersResponse?.data?.portion_fibers?.run {
            val item = this.split(DELIMITER)
            this@SearchResultRecipeFragment.nutritions[2].timeStart = item[0].toInt()
            this@SearchResultRecipeFragment.nutritions[2].timeEnd = item[1].toInt()
            this@SearchResultRecipeFragment.nutritions[2].timeStartDefault = item[0].toInt()
            this@SearchResultRecipeFragment.nutritions[2].timeEndDefault = item[1].toInt()
        }
        this.recipeFiltersResponse?.data?.portion_fat?.run {
            val item = this.split(DELIMITER)
            this@SearchResultRecipeFragment.nutritions[3].timeStart = item[0].toInt()
            this@SearchResultRecipeFragment.nutritions[3].timeEnd = item[1].toInt()
            this@SearchResultRecipeFragment.nutritions[3].timeStartDefault = item[0].toInt()
            this@SearchResultRecipeFragment.nutritions[3].timeEndDefault = item[1].toInt()
        }
        this.recipeFiltersResponse?.data?.portion_sodium?.run {
            val item = this.split(DELIMITER)
            this@SearchResultRecipeFragment.nutritions[4].timeStart = item[0].toInt()
            this@SearchResultRecipeFragment.nutritions[4].timeEnd = item[1].toInt()
            this@SearchResultRecipeFragment.nutritions[4].timeStartDefault = item[0].toInt()
            this@SearchResultRecipeFragment.nutritions[4].timeEndDefault = item[1].toInt()
        }
        this.recipeFiltersResponse?.data?.portion_sugar?.run {
            val item = this.split(DELIMITER)
            this@SearchResultRecipeFragment.nutritions[5].timeStart = item[0].toInt()
            this@SearchResultRecipeFragment.nutritions[5].timeEnd = item[1].toInt()
            this@SearchResultRecipeFragment.nutritions[5].timeStartDefault = item[0].toInt()
            this@SearchResultRecipeFragment.nutritions[5].timeEndDefault = item[1].toInt()
        }
        // Assigns the shared list itself, not a copy.
        this.filterModel.nutritions = nutritions
        // The response is non-null here, since it was set from the non-null parameter above.
        this.filterModel.dietaryPreferences = getDataDietary(this.recipeFiltersResponse!!)
        this.filterModel.cuisines = getDataCuisiens(this.recipeFiltersResponse!!)
        this.filterModel.specialDiets = getDataSpecialDiets(this.recipeFiltersResponse!!)
        this.filterModel.courses = getDataSources(this.recipeFiltersResponse!!)
        this.filterModel.foodTypes = getDataFoodTypes(this.recipeFiltersResponse!!)
        this.filterModel.occasions = getDataOccasions(this.recipeFiltersResponse!!)
        // Starts with favourites-only unselected; a stored favourites row below replaces it with a
        // selected item.
        this.filterModel.favouriteOnly =
            arrayListOf(ItemFilterModel(145, "favorite only").apply {
                this.isSelect = false
            })
        // A stored row with category "favourites_only" restores the filter as selected, using that
        // row's id and category as the item.
        val favoriteOnly = recipeFilterDao.getAll()
        favoriteOnly.forEach{ item ->
            if (item.category == "favourites_only") {
                this.filterModel.favouriteOnly =
                    arrayListOf(ItemFilterModel(item.id.toInt(), item.category).apply {
                        this.isSelect = true
                    })
            }
        }

        // Posted to the UI thread because saveAndFilter writes to views; this also triggers the
        // first search.
        activity?.runOnUiThread {
            saveAndFilter(filterModel)
        }
    }

    /**
     * Maps courses to unselected filter items; a null id or name throws.
     */
    private fun getDataSources(recipeFiltersResponse: RecipeFiltersResponse): ArrayList<ItemFilterModel> {
        val data = ArrayList<ItemFilterModel>()
        recipeFiltersResponse.data.courses?.forEach {
            data.add(
                ItemFilterModel(
                    id = it.id!!,
                    name = it.name!!
                )
            )
        }

        return data
    }

    /**
     * Maps food types and preselects the one matching typeOfFoodId from the arguments.
     */
    private fun getDataFoodTypes(recipeFiltersResponse: RecipeFiltersResponse): ArrayList<ItemFilterModel> {
        val data = ArrayList<ItemFilterModel>()
        recipeFiltersResponse.data.food_types?.forEach {
            val foodType = ItemFilterModel(
                id = it.id!!,
                name = it.name!!
            )
            // Comparing Int with Int? is false when typeOfFoodId is null, so nothing is
            // preselected then.
            if (it.id == typeOfFoodId) {
                foodType.isSelect = true
            }
            data.add(
                foodType
            )
        }

        return data
    }

    /**
     * Maps occasions and preselects the one matching occasionId from the arguments.
     */
    private fun getDataOccasions(recipeFiltersResponse: RecipeFiltersResponse): ArrayList<ItemFilterModel> {
        val data = ArrayList<ItemFilterModel>()
        recipeFiltersResponse.data.occasions?.forEach {
            val occasion = ItemFilterModel(
                id = it.id!!,
                name = it.name!!
            )
            if (it.id == occasionId) {
                occasion.isSelect = true
            }
            data.add(
                occasion
            )
        }

        return data
    }


    /**
     * Maps special diets and preselects the one matching specialDietsId.
     */
    private fun getDataSpecialDiets(recipeFiltersResponse: RecipeFiltersResponse): ArrayList<ItemFilterModel> {
        val data = ArrayList<ItemFilterModel>()
        recipeFiltersResponse.data.special_diets?.forEach {
            val ispecialDiet = ItemFilterModel(
                id = it.id!!,
                name = it.name!!
            )
            if (it.id == specialDietsId) {
                ispecialDiet.isSelect = true
            }
            data.add(
                ispecialDiet
            )
        }
        return data
    }

    /**
     * Maps cuisines and preselects the one matching cuisineId from the arguments.
     */
    private fun getDataCuisiens(recipeFiltersResponse: RecipeFiltersResponse): ArrayList<ItemFilterModel> {
        val data = ArrayList<ItemFilterModel>()
        recipeFiltersResponse.data.cuisines?.forEach {
            val cuisine = ItemFilterModel(
                id = it.id!!,
                name = it.name!!
            )
            if (it.id == cuisineId) {
                cuisine.isSelect = true
            }
            data.add(
                cuisine
            )
        }
        return data
    }

    /**
     * Maps diets and selects each one that the user's profile lists with status 1 among its
     * preferences or restrictions.
     */
    private fun getDataDietary(recipeFiltersResponse: RecipeFiltersResponse): ArrayList<ItemFilterModel> {
        val data = ArrayList<ItemFilterModel>()
        recipeFiltersResponse.data.diets?.forEach {
            val diet = ItemFilterModel(
                id = it.id!!,
                name = it.name!!
            )
            // Preferences and restrictions are both scanned, so a diet matched in either one ends
            // up selected.
            ProfileFragment.user?.diets?.preferences?.forEach { userDiet ->
                if (it.id == userDiet.id && userDiet.status == 1) {
                    userDiet.status?.let {_ ->
                        diet.isSelect = true
                    }
                }
            }
            ProfileFragment.user?.diets?.restrictions?.forEach { userDiet ->
                if (it.id == userDiet.id && userDiet.status == 1) {
                    userDiet.status?.let {_ ->
                        diet.isSelect = true
                    }
                }
            }
            data.add(
                diet
            )
        }
        // Reads the list currently stored in filterModel, because the caller assigns the returned
        // data only after this function returns.
        if (filterModel.dietaryPreferences.any { it.isSelect }) {
            activity?.runOnUiThread {
                binding.tvTypeFilter.text =
                    getString(R.string.dietary_preferences)
            }
        }
        return data
    }

    /**
     * Network errors are shown by the hosting activity on the UI thread.
     */
    override fun showNetworkError(error: NetworkErrorCode) {
        activity?.runOnUiThread {
            (activity as BaseActivity).showErrors(error)
        }
    }

    /**
     * Presenter callbacks reach this view only between onStart and onStop.
     */
    override fun onStart() {
        super.onStart()
        presenter.onAttachView(this)
    }

    override fun onStop() {
        presenter.onDetachView()
        super.onStop()
    }

    /**
     * Sets the query as the title, adds the favourites menu and wires the back arrow.
     */
    private fun setupToolbar(query: String) {
        binding.toolbarSearch.title = query
        binding.toolbarSearch.inflateMenu(R.menu.menu_search_result_recipe)
        binding.toolbarSearch.setOnMenuItemClickListener { item ->

            when (item.itemId) {
                // The favourites entry goes through two gates before the favourites list opens.
                R.id.action_favorite -> {
                    // Anonymous users are asked to sign up, and the click is consumed.
                    ProfileFragment.user?.run {
                        if (isAnonyMousUser) {
                            (activity as BaseActivity).showAnonymousSignUpRequired()
                            return@setOnMenuItemClickListener true
                        }
                    }
                    // A non-premium user who has not shared the app is sent to the share lock
                    // screen instead.
                    ProfileFragment.user?.let {
                        if (!it.isPremiumUser() && it.isUserHaveNotSharedTheAppBefore()) {
                            val shareAppLocFragment = ShareAppLockFragment.newInstance(
                                ShareAppLockFragment.SourcePage.COOKBOOK
                            )
                            (activity as HomeActivity).pushFragment(shareAppLocFragment)
                            return@setOnMenuItemClickListener true
                        }
                    }

                    // The list opens without a category and with its arguments cleared.
                    val favoriteListFragment = FavoriteRecipesFragment.newInstance(0, null, null)
                    favoriteListFragment.catergoryId = null
                    favoriteListFragment.categoryName = null
                    favoriteListFragment.arguments = null
                    (activity as HomeActivity).pushFragment(
                        favoriteListFragment
                    )
                    true
                }
                else -> true
            }
        }

        binding.toolbarSearch.setNavigationIcon(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_arrow_back_white_24dp
            )
        )

        // Back is delegated to the activity.
        binding.toolbarSearch.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    /**
     * Sizes the grid to the screen width and shows loading placeholders until the first page
     * arrives.
     */
    private fun setDataSearchResult() {
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val recylerViewWidth = displayMetrics.widthPixels
        // The column count comes from the full screen width in pixels.
        val columeCount = AppUtils.getColumeCountBaseOnRecylerViewWidthRecipeStyle(
            recylerViewWidth,
            requireContext()
        )
        // Replaces the manager that the scroll listener reads.
        gridLayoutManager = GridLayoutManager(context, columeCount)

        // placeholder items shown while the first page loads
        val tempRecipes: ArrayList<RecipeData> = ArrayList()
        // Adds four placeholders with ids 0, -1, -2 and -3, each flagged as loading.
        for (i: Int in 0..3) {
            val tempRecipe = Gson().fromJson(Constants.fakeRecipe, RecipeData::class.java)
            tempRecipe.id = -i
            tempRecipe.loadingType = true
            tempRecipes.add(tempRecipe)
        }
        adapterSearchResult.updateData(tempRecipes)

        // Fixed size and no nested scrolling are set before the layout manager and adapter are
        // attached.
        binding.recyclerView.setNestedScrollingEnabled(false)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.setLayoutManager(gridLayoutManager)
        binding.recyclerView.adapter = adapterSearchResult
    }

    /**
     * The listener belongs to the fragment while the RecyclerView belongs to the view, so it is
     * detached when the view goes.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.recyclerView.removeOnScrollListener(onScrollListener)

    }

}
