/*
 * Runs the recipes tab. Each RecipeSection in RecipeSection.uiOrder gets a horizontal row with its
 * own adapter, keyed by the section's num. Rows are filled through showRecipesBaseOnCategoryId,
 * while the recipe cache flow is collected for the life of the view. Section requests are copies
 * of searchResultRequest, so filterModel and searchResultRequest are shared between the filter
 * screen and every section load. The presenter drives the latest-recipes strip and the search
 * suggestions. Injection in onCreateView must come before onViewCreated, which attaches the
 * presenter; onDestroyView detaches it. View callbacks pass through onUi, which drops them once
 * the view is gone.
 */
package fr.talvitra.talvitra.ui.home.recipes

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import by.kirich1409.viewbindingdelegate.viewBinding

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.AutocompleteSearchSuggestion
import fr.talvitra.talvitra.api.services.KitchenContentResponseV2
import fr.talvitra.talvitra.api.services.RecipeFilter
import fr.talvitra.talvitra.api.services.RecipeFilterBase
import fr.talvitra.talvitra.api.services.RecipeFiltersResponse
import fr.talvitra.talvitra.api.services.SearchResultRequest
import fr.talvitra.talvitra.databinding.FragmentRecipesBinding
import fr.talvitra.talvitra.domain.db.RecipeFilterDao
import fr.talvitra.talvitra.domain.model.RecipeSection
import fr.talvitra.talvitra.repository.ErrorCodeManagement
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.repository.NetworkErrorCode
import fr.talvitra.talvitra.repository.RecipeData
import fr.talvitra.talvitra.repository.models.FilterModel
import fr.talvitra.talvitra.repository.models.ItemFilterModel
import fr.talvitra.talvitra.repository.models.PromptName
import fr.talvitra.talvitra.repository.models.PromptType
import fr.talvitra.talvitra.repository.models.Recipe
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.BottomSheetGetIdeasFragment
import fr.talvitra.talvitra.ui.home.home.ml.LiveBarcodeScanningActivity
import fr.talvitra.talvitra.ui.home.home.ml.barcodedetection.BottomSheetBarcodeResultFragment
import fr.talvitra.talvitra.ui.home.home.search.SearchFragment
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.recipes.favoriterecipes.FavoriteRecipesFragment
import fr.talvitra.talvitra.ui.home.recipes.filter.FilterRecipeFragment
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.RecipeDetailFragment
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.RecipeRelateAdapter
import fr.talvitra.talvitra.ui.home.recipes.searchResult.SearchResultRecipeFragment
import fr.talvitra.talvitra.ui.home.recipes.smartrecords.SmartRecordsRecipesFragment
import fr.talvitra.talvitra.ui.home.recipes.uploadrecipe.UploadRecipeFragment
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * The recipes tab: one row of recipes for each home section (read from the recipe cache), the
 * latest recipes, the search with its suggestions, and the filter that applies to every section.
 */
class RecipesFragment : BaseFragment(), RecipeFragmentView, RecipeAdapter.RecipeListener,
    RecipeSearchAdapter.IListener, FilterRecipeFragment.IListener {

    /**
     * Set by activityComponent.inject in onCreateView, before onViewCreated first uses it.
     */
    @Inject
    lateinit var presenter: RecipeFragmentPresenter

    @Inject
    lateinit var recipeFilterDao: RecipeFilterDao

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    @Inject
    lateinit var sharedPreferenceUtils: SharedPreferenceUtils

    /**
     * Valid only while the fragment has a view, which is why many methods below return early when
     * view is null.
     */
    private val binding by viewBinding(FragmentRecipesBinding::bind)

    /**
     * Created on first use and scoped to this fragment's ViewModelStore.
     */
    private val viewModel: RecipeViewModel by lazy {
        ViewModelProvider(this).get(RecipeViewModel::class.java)
    }

    /**
     * The filter the sections are loaded with. fillFilterOptions fills its option lists from the
     * server, and saveAndFilter replaces it.
     */
    var filterModel = FilterModel()
    /**
     * Set by saveAndFilterFromCookNow, with the kitchen ingredients filled in when the filter
     * chose none.
     */
    var filterForCookNow = FilterModel()
    /**
     * Base request for every section. categoryRequest copies it per category, and saveAndFilter
     * rebuilds it from the filter.
     */
    var searchResultRequest = SearchResultRequest()

    // The kitchen ingredients the cook-now filter starts from
    var ingredientsData: ArrayList<ItemFilterModel> = arrayListOf()

    // Off while another screen sets a filter first, so showing the tab does not load over it
    var shouldSelfLoadData = true
    /**
     * Set by reloadAll when there is no view. onHiddenChanged then reloads once the tab is shown
     * again and clears it.
     */
    var haveDataChanged = false
    /**
     * True while the search action view is expanded. onBackPressed uses it to close search first.
     */
    var inSearchingMode = false
    // Asked before the view existed (the first tab switch commits later): opened in onViewCreated
    private var openSearchOnViewCreated = false
    var promptTinderGame = PromptType(PromptName.RECIPE_TINDER_GAME, false)

    /**
     * Created in setUpSearch. openSearch and hideSearch check isInitialized because they can be
     * called before the view exists.
     */
    lateinit var searchMenu: MenuItem

    /**
     * Keyed by RecipeSection.num, the same id showRecipesBaseOnCategoryId receives as categoryid.
     */
    private val sectionAdapters = HashMap<Int, RecipeRelateAdapter>()
    private lateinit var latestAdapter: RecipeAdapter
    /**
     * Filled in place by showRecipesSearch and showRecipesSearchSuggestionAndSmartCooking, which
     * then notify searchAdapter.
     */
    private val searchRecipes = arrayListOf<Recipe>()
    private val searchSuggestions = arrayListOf<ItemRecipeSearchSuggestion>()
    private lateinit var searchAdapter: RecipeSearchAdapter
    /**
     * One instance per view, made in onViewCreated and reused on each opening of the filter. It is
     * null before that.
     */
    private var filterRecipeFragment: FilterRecipeFragment? = null

    /**
     * Groups the five views of one section row, so loading, errors and clicks can treat every
     * section the same way.
     */
    private class SectionViews(
        val layout: View,
        val progress: View,
        val list: RecyclerView,
        val viewAll: View,
        val shuffle: View
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as HomeActivity).activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_recipes, container, false)
    }

    /**
     * The order matters: setUpSearch must create searchMenu before the deferred openSearch below
     * runs. The presenter must be attached before the first loads ask it for data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar()
        setUpSections()
        setUpLatestRecipes()
        setUpSearch()
        hideTypeFilter()
        filterRecipeFragment = FilterRecipeFragment.newInstance(this)
        // Filter options that arrived while there was no view were only stored by updateCache.
        // They are applied here.
        recipeFiltersResponse?.let { fillFilterOptions(it.data) }

        binding.btnFilter.setSafeOnClickListener { showFilterScreen() }
        binding.tvTypeFilter.setSafeOnClickListener { showFilterScreen() }
        binding.tvCountTypeFilter.setSafeOnClickListener { showFilterScreen() }
        binding.uploadRecipe.setSafeOnClickListener {
            (activity as HomeActivity).pushFragment(UploadRecipeFragment.newInstance(0))
        }
        binding.swipeRefreshLayout.setOnRefreshListener { reloadAll() }
        binding.layoutRecipeHaveKitchen.setOnRefreshListener { reloadAll() }

        // Tied to the view lifecycle scope, so collection stops in onDestroyView and restarts with
        // the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            cacheRepository.listRecipeData().collect(RecipesCategoryCollector<Unit>(this@RecipesFragment))
        }
        presenter.onAttachView(this)
        if (shouldSelfLoadData) {
            // A network fetch of all sections happens only when the cache holds no recipe data
            // yet.
            if (cacheRepository.listRecipeData().value.isEmpty()) fetchAllRecipes()
            presenter.getLastestRecipesAndShow()
        }
        // Cleared before opening, so a search asked before the view existed opens once.
        if (openSearchOnViewCreated) {
            openSearchOnViewCreated = false
            openSearch()
        }
    }

    /**
     * Runs a reload asked while there was no view, but only when this tab loads its own data.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && shouldSelfLoadData && haveDataChanged) {
            haveDataChanged = false
            reloadAll()
        }
    }

    /**
     * Detaches the presenter before the view goes. Late callbacks are also dropped by onUi's view
     * check.
     */
    override fun onDestroyView() {
        presenter.onDetachView()
        super.onDestroyView()
    }

    private fun setUpToolbar() {
        binding.toolbar.title = getString(R.string.recipes)
    }

    /**
     * The when covers every RecipeSection without an else, so a new section does not compile until
     * its views are mapped here.
     */
    private fun sectionViews(section: RecipeSection): SectionViews = with(binding) {
        when (section) {
            RecipeSection.COOK_NOW -> SectionViews(layoutRecipesCookNow, progressRecipesCookNow, recyclerViewRecipesCookNow, viewAllCookNow, shuffleReadyToCook)
            RecipeSection.EXPIRING_THIS_WEEK -> SectionViews(layoutRecipesExpiringThisWeek, progressRecipesExpiringThisWeek, recyclerViewRecipesExpiringThisWeek, viewAllExpiringThisWeek, shuffleExpiringThisWeek)
            RecipeSection.QUICK_COOKING -> SectionViews(layoutRecipesQuickCooking, progressRecipesQuickCooking, recyclerViewRecipesQuickCooking, viewAllQuickCooking, shuffleQuickCooking)
            RecipeSection.HEALTHY_OPTIONS -> SectionViews(layoutRecipesHealthyOptions, progressRecipesHealthyOptions, recyclerViewRecipesHealthyOptions, viewAllHealthyOptions, shuffleHealthyOptions)
            RecipeSection.MAIN_COURSES -> SectionViews(layoutRecipesMainCourses, progressRecipesMainCourses, recyclerViewRecipesMainCourses, viewAllMainCourses, shuffleMainCourses)
            RecipeSection.LESS_THAN_ONE_DOLLAR_PER_SAVING -> SectionViews(layoutRecipesLessThanOne, progressRecipesLessThanOne, recyclerViewRecipesLessThanOne, viewAllLessThanOne, shuffleLessThanDollarPerServing)
            RecipeSection.VEGETARIAN_OPTIONS -> SectionViews(layoutRecipesVegetarianOptions, progressRecipesVegetarianOptions, recyclerViewRecipesVegetarianOptions, viewAllVegetarianOptions, shuffleVegetarianOptions)
            RecipeSection.SWEET_TEMPTATIONS -> SectionViews(layoutRecipesSweetTemptations, progressRecipesSweetTemptations, recyclerViewRecipesSweetTemptations, viewAllSweetTemptations, shuffleSweetTemptations)
            RecipeSection.COCKTAIL_PARTY -> SectionViews(layoutRecipesCocktailParty, progressRecipesCocktailParty, recyclerViewRecipesCocktailParty, viewAllCocktailParty, shuffleCocktailParty)
        }
    }

    /**
     * Sections are built in RecipeSection.uiOrder. Each click listener uses getOrNull, so an index
     * that no longer exists after a swap is ignored.
     */
    private fun setUpSections() {
        RecipeSection.uiOrder.forEach { section ->
            val views = sectionViews(section)
            val adapter = RecipeRelateAdapter()
            adapter.setCategoryId(section.num)
            adapter.setClickListener { index ->
                adapter.getRecipeItems().getOrNull(index)?.let { openRecipe(it) }
            }
            views.list.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            views.list.adapter = adapter
            views.list.viewTreeObserver.addOnGlobalLayoutListener(ColumnCountLayoutListener(views.list, this, adapter))
            views.viewAll.setSafeOnClickListener { openCategory(section) }
            // Reorders only the recipes already loaded in that row; no request is sent.
            views.shuffle.setSafeOnClickListener { adapter.swap(ArrayList(adapter.getRecipeItems().shuffled())) }
            sectionAdapters[section.num] = adapter
        }
    }

    private fun setUpLatestRecipes() {
        // Starts empty. showLatest and showEmptyState later fill it.
        latestAdapter = RecipeAdapter(arrayListOf(), this)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.recyclerView.adapter = latestAdapter
    }

    private fun setUpSearch() {
        // searchRecipes holds results and searchSuggestions holds suggestions. The adapter's
        // showSuggestion flag picks which one is shown.
        searchAdapter = RecipeSearchAdapter(searchRecipes, searchSuggestions, this)
        binding.searchRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.searchRecyclerView.adapter = searchAdapter
        binding.layoutSearchRecipe.visibility = View.GONE

        val searchView = SearchView(requireContext())
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                openSearchResult(query)
                return true
            }

            // Every keystroke asks the presenter for suggestions for the current text.
            override fun onQueryTextChange(newText: String): Boolean {
                presenter.getSearchSuggestion(newText)
                return true
            }
        })
        // Added in code with Menu.NONE ids, so the item is only reached through searchMenu.
        searchMenu = binding.toolbar.menu.add(Menu.NONE, Menu.NONE, Menu.NONE, android.R.string.search_go).apply {
            setIcon(R.drawable.ic_search)
            actionView = searchView
            // COLLAPSE_ACTION_VIEW makes the SearchView expand from the icon and collapse again,
            // which fires the expand and collapse callbacks below.
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
            setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    inSearchingMode = true
                    binding.layoutSearchRecipe.visibility = View.VISIBLE
                    (activity as? HomeActivity)?.hideBottomNavigation()
                    // An empty query loads suggestions before anything is typed.
                    presenter.getSearchSuggestion("")
                    return true
                }

                // Undoes what onMenuItemActionExpand set, whether search closed by back, by submit
                // or by the toolbar.
                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    inSearchingMode = false
                    binding.layoutSearchRecipe.visibility = View.GONE
                    (activity as? HomeActivity)?.showBottomNavigationIfNeeded()
                    return true
                }
            })
        }
    }

    fun openSearch() {
        // Without searchMenu there is no view yet, so the request is kept for onViewCreated.
        if (this::searchMenu.isInitialized) OpenSearchAction(this).invoke() else openSearchOnViewCreated = true
    }

    fun hideSearch() {
        // Collapsing runs onMenuItemActionCollapse, which clears inSearchingMode and hides the
        // search layout.
        if (this::searchMenu.isInitialized && searchMenu.isActionViewExpanded) searchMenu.collapseActionView()
    }

    /**
     * While search is expanded, back collapses it and returns false; otherwise returns true.
     */
    override fun onBackPressed(): Boolean {
        if (inSearchingMode) {
            hideSearch()
            return false
        }
        return true
    }

    private fun openSearchResult(query: String) {
        val homeActivity = activity as HomeActivity
        // Saved as a last search for the autocomplete
        presenter.search(query)
        // The results screen gets the planner date and slot type currently held by HomeActivity.
        homeActivity.pushFragment(
            SearchResultRecipeFragment.newInstance(query, date = homeActivity.plannerDate, slotType = homeActivity.slotType)
        )
        hideSearch()
    }

    /**
     * A keyword suggestion wins and opens results. Otherwise a smart cooking record with an id
     * opens its recipes. An item with neither does nothing.
     */
    override fun onItemClick(recipe: ItemRecipeSearchSuggestion) {
        recipe.recipeSearchSuggestion?.key_word?.let {
            openSearchResult(it)
            return
        }
        recipe.smartCookingRecordsDetails?.id?.let {
            (activity as HomeActivity).pushFragment(SmartRecordsRecipesFragment.newInstance(0, it))
        }
    }

    // region sections

    private fun categoryRequest(category: Int): SearchResultRequest = searchResultRequest.copy(
        category = category,
        user_id = KitchenUsecase.getCurrentUserId().toInt(),
        familySize = ProfileFragment.user?.number_of_people_cook
    )

    /**
     * Loads every section with the user's profile diets and no other filter.
     */
    fun fetchAllRecipes() {
        // Shows every spinner first. On success only the refresh indicators stop. On error, the
        // null category hides every section spinner.
        RecipeSection.uiOrder.forEach { sectionViews(it).progress.visibility = View.VISIBLE }
        viewModel.fetchAllRecipes({ onUi { stopRefreshing() } }, { code -> onUi { onSectionError(code, null) } })
    }

    /**
     * Loads every section with the current filter.
     */
    fun fetchAllRecipesForAllCategories() {
        // Requests all sections in uiOrder order, each built from the current searchResultRequest.
        fetchCategories(RecipeSection.uiOrder.map { it.num })
    }

    /**
     * Ids that match no RecipeSection get no spinner but are still requested. For example,
     * fetchCategories(listOf(RecipeSection.COOK_NOW.num)) shows only the ready-to-cook spinner.
     */
    private fun fetchCategories(categories: List<Int>) {
        if (view == null) return
        categories.forEach { category ->
            RecipeSection.values().firstOrNull { it.num == category }?.let { sectionViews(it).progress.visibility = View.VISIBLE }
        }
        // An error hides only the failed category's spinner, because the callback carries that
        // category.
        viewModel.fetchAllRecipes(categories.map { categoryRequest(it) }) { code, category ->
            onUi { onSectionError(code, category) }
        }
    }

    private fun onSectionError(code: NetworkErrorCode, category: Int?) {
        stopRefreshing()
        hideSectionProgress(category)
        (activity as BaseActivity).showErrors(code)
    }

    /**
     * A null category hides every section spinner. A number hides only the matching one, and an
     * unknown number hides none.
     */
    private fun hideSectionProgress(category: Int?) {
        RecipeSection.values()
            .filter { category == null || it.num == category }
            .forEach { sectionViews(it).progress.visibility = View.GONE }
    }

    private fun stopRefreshing() {
        binding.swipeRefreshLayout.isRefreshing = false
        binding.layoutRecipeHaveKitchen.isRefreshing = false
    }

    /**
     * An unknown categoryid is ignored. An empty list hides the whole row, title and buttons
     * included.
     */
    override fun showRecipesBaseOnCategoryId(list: List<RecipeData>, categoryid: Int) {
        if (view == null) return
        val section = RecipeSection.values().firstOrNull { it.num == categoryid } ?: return
        val views = sectionViews(section)
        views.progress.visibility = View.GONE
        views.layout.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        // The adapter receives a copy, so later changes to the caller's list do not reach the row.
        sectionAdapters[categoryid]?.swap(ArrayList(list))
        stopRefreshing()
    }

    private fun openRecipe(recipeData: RecipeData) {
        // Without full information, the detail screen starts from a Recipe holding just the id and
        // name.
        val recipe = recipeData.information ?: Recipe(id = recipeData.id, name = recipeData.name)
        (activity as HomeActivity).pushFragment(RecipeDetailFragment.newInstance(0, null, recipe, recipeData))
    }

    private fun openCategory(section: RecipeSection) {
        // The title comes from recipe_section_titles at index section.num; an index past the array
        // gives a null title.
        val title = resources.getStringArray(R.array.recipe_section_titles).getOrNull(section.num)
        (activity as HomeActivity).pushFragment(
            FavoriteRecipesFragment.newInstance(0, section.num, title, searchResultRequest = categoryRequest(section.num))
        )
    }

    /**
     * Without a view, only haveDataChanged is set. Otherwise the presenter refreshes its data and
     * all sections reload with the current filter.
     */
    fun reloadAll() {
        if (view == null) {
            haveDataChanged = true
            return
        }
        presenter.refreshData()
        fetchAllRecipesForAllCategories()
    }

    // endregion

    // region filter

    private fun showFilterScreen() {
        // The filter screen edits a copy; the choice comes back through saveAndFilter
        val copy = Gson().fromJson(Gson().toJson(filterModel), FilterModel::class.java)
        // Nothing opens before onViewCreated has created the filter fragment.
        filterRecipeFragment?.let {
            it.filterModel = copy
            (activity as HomeActivity).pushFragment(it)
        }
    }

    /**
     * Stores the chosen filter, rebuilds the base request from it, updates the filter label and
     * reloads every section.
     */
    override fun saveAndFilter(filterModel: FilterModel, hasIngredient: Boolean?) {
        this.filterModel = filterModel
        searchResultRequest = viewModel.requestFor(filterModel)
        showTypeFilter(filterModel)
        fetchAllRecipesForAllCategories()
    }

    /**
     * Shows the ready-to-cook section for the kitchen ingredients chosen in the filter.
     */
    fun saveAndFilterFromCookNow(filter: FilterModel) {
        // An empty choice falls back to the kitchen ingredients in ingredientsData.
        if (filter.userIngredients.isNullOrEmpty()) filter.userIngredients = ingredientsData
        filterForCookNow = filter
        // Reloads only the ready-to-cook row.
        fetchCategories(listOf(RecipeSection.COOK_NOW.num))
    }

    fun hideTypeFilter() {
        binding.tvTypeFilter.visibility = View.GONE
        binding.tvCountTypeFilter.visibility = View.GONE
    }

    /**
     * The label shows the last active group in the list order below, and the badge shows how many
     * others are active. With cuisines and courses both chosen, the label reads the courses title
     * and the badge shows "+1". With one group, "+0" is set but hidden. With none, both are
     * hidden.
     */
    private fun showTypeFilter(filterModel: FilterModel) {
        val active = listOfNotNull(
            R.string.dietary_preferences.takeIf { filterModel.dietaryPreferences.any { it.isSelect } },
            R.string.special_diets.takeIf { filterModel.specialDiets.any { it.isSelect } },
            R.string.cuisines.takeIf { filterModel.cuisines.any { it.isSelect } },
            R.string.courses.takeIf { filterModel.courses.any { it.isSelect } },
            R.string.food_types.takeIf { filterModel.foodTypes.any { it.isSelect } },
            R.string.occasions.takeIf { filterModel.occasions.any { it.isSelect } },
            R.string.favourite_recipes_only.takeIf { filterModel.favouriteOnly.any { it.isSelect } },
            R.string.user_ingredients.takeIf { filterModel.userIngredients?.any { it.isSelect } == true }
        )
        if (active.isEmpty()) {
            hideTypeFilter()
            return
        }
        binding.tvTypeFilter.text = getString(active.last())
        binding.tvTypeFilter.visibility = View.VISIBLE
        binding.tvCountTypeFilter.text = "+${active.size - 1}"
        binding.tvCountTypeFilter.visibility = if (active.size > 1) View.VISIBLE else View.GONE
    }

    /**
     * Keeps the filter options from the server and, once the view is made, refreshes the cached kitchen.
     */
    fun updateCache(response: RecipeFiltersResponse, kitchenContentResponseV2: KitchenContentResponseV2?) {
        // Stored in the companion before the view check, so onViewCreated can apply it later.
        recipeFiltersResponse = response
        // Filters may come before this tab is first shown, when it is not injected yet.
        if (view == null) return
        kitchenContentResponseV2?.let { cacheRepository.updateKitchenResponse(it) }
        fillFilterOptions(response.data)
    }

    /**
     * The cuisines, courses, special diets, food types and occasions lists are rebuilt from the
     * server's id and name pairs; a missing list becomes empty. dietaryPreferences is left as it
     * was.
     */
    private fun fillFilterOptions(data: RecipeFilter) {
        fun items(list: List<RecipeFilterBase>?) = ArrayList(list.orEmpty().map { ItemFilterModel(it.id, it.name) })
        filterModel.cuisines = items(data.cuisines)
        filterModel.courses = items(data.courses)
        filterModel.specialDiets = items(data.special_diets)
        filterModel.foodTypes = items(data.food_types)
        filterModel.occasions = items(data.occasions)
        // The "favourites only" choice is kept in the local filter table
        Thread {
            // True when any stored filter row has the favourites-only category.
            val favouriteOnly = recipeFilterDao.getAll().any { it.category == FAVOURITES_ONLY }
            activity?.runOnUiThread {
                filterModel.favouriteOnly = arrayListOf(ItemFilterModel(FAVOURITES_ONLY_ID, FAVOURITES_ONLY).apply { isSelect = favouriteOnly })
            }
        }.start()
    }

    // endregion

    // region latest recipes (RecipeFragmentView)

    private fun showLatest(recipes: List<Recipe>) {
        // The strip is shown even when empty, with a single id-0 card in place of recipes.
        if (view == null) return
        binding.layoutShowLastRecipe.visibility = View.VISIBLE
        // A recipe with id 0 is the empty-state card
        latestAdapter.setData(if (recipes.isEmpty()) listOf(Recipe(id = 0)) else recipes)
        latestAdapter.notifyDataSetChanged()
    }

    /**
     * Results replace the suggestions in the same list view: showSuggestion false makes the
     * adapter show searchRecipes.
     */
    override fun showRecipesSearch(list: List<Recipe>) = onUi {
        searchRecipes.clear()
        searchRecipes.addAll(list)
        searchAdapter.showSuggestion = false
        searchAdapter.notifyDataSetChanged()
    }

    /**
     * Last searches come first, then last smart cooking records. The first item of each group is
     * marked as a header. With two searches and one record, headers sit at positions 0 and 2.
     */
    override fun showRecipesSearchSuggestionAndSmartCooking(autoCompleteSearched: AutocompleteSearchSuggestion) = onUi {
        searchSuggestions.clear()
        autoCompleteSearched.last_searched?.items.orEmpty().forEachIndexed { index, item ->
            searchSuggestions.add(ItemRecipeSearchSuggestion(recipeSearchSuggestion = item).apply { isHeader = index == 0 })
        }
        autoCompleteSearched.last_smart_cooking?.items.orEmpty().forEachIndexed { index, item ->
            searchSuggestions.add(ItemRecipeSearchSuggestion(smartCookingRecordsDetails = item).apply { isHeader = index == 0 })
        }
        searchAdapter.showSuggestion = true
        searchAdapter.notifyDataSetChanged()
    }

    /**
     * Both this and notifyPageLoaded redraw from presenter.latestRecipeState rather than from
     * their arguments.
     */
    override fun showRecipesEmptyState(recipes: List<Recipe>) = onUi {
        showLatest(presenter.latestRecipeState.recipes)
    }

    override fun notifyPageLoaded(from: Int, to: Int) = onUi {
        showLatest(presenter.latestRecipeState.recipes)
    }

    override fun showEmptyState() = onUi {
        // LOADING_CARDS placeholder recipes flagged loadingType fill the strip while it loads.
        latestAdapter.setData(List(LOADING_CARDS) { Recipe().apply { loadingType = true } })
        latestAdapter.notifyDataSetChanged()
    }

    /**
     * A null categoryId hides every section spinner before the error is shown.
     */
    override fun showGeneralError(error: ErrorCodeManagement, categoryId: Int?) = onUi {
        hideSectionProgress(categoryId)
        (activity as BaseActivity).showGeneralNetworkError(error)
    }

    override fun showNetworkError(error: NetworkErrorCode, categoryId: Int?) = onUi {
        hideSectionProgress(categoryId)
        (activity as BaseActivity).showErrors(error)
    }

    /**
     * The empty-recipe and with-categories error variants reuse the two general handlers.
     */
    override fun showGeneralErrorEmptyRecipe(error: ErrorCodeManagement, categoryId: Int?) = showGeneralError(error, categoryId)

    override fun showNetworkErrorEmptyRecipe(error: NetworkErrorCode, categoryId: Int?) = showNetworkError(error, categoryId)

    override fun showGeneralErrorRecipeWithCaterogies(error: ErrorCodeManagement, categoryId: Int?) = showGeneralError(error, categoryId)

    override fun showNetworkErrorRecipeWithCaterogies(error: NetworkErrorCode, categoryId: Int?) = showNetworkError(error, categoryId)

    override fun showProgressBar() = onUi { binding.progressLoadMore.visibility = View.VISIBLE }

    /**
     * Also stops both pull-to-refresh indicators.
     */
    override fun hideProgress() = onUi {
        binding.progressLoadMore.visibility = View.GONE
        stopRefreshing()
    }

    override fun showLoadingSearchSuggestion() = onUi { binding.progressSearchSuggestion.visibility = View.VISIBLE }

    override fun hideLoadingSearchSuggestion() = onUi { binding.progressSearchSuggestion.visibility = View.GONE }

    /**
     * The view check runs on the UI thread when the block runs, not when it is posted. Work that
     * arrives after onDestroyView is skipped, and nothing runs without an activity.
     */
    private fun onUi(block: () -> Unit) {
        activity?.runOnUiThread { if (view != null) block() }
    }

    override fun onLastRecipeItemClicked(position: Int, recipe: Recipe, viewTransform: View) {
        (activity as HomeActivity).pushFragment(RecipeDetailFragment.newInstance(0, viewTransform, recipe, null), viewTransform)
    }

    /**
     * Switches tab by selecting the kitchen item in the activity's bottom navigation.
     */
    override fun onVisitKitchenClicked() {
        activity?.findViewById<BottomNavigationView>(R.id.bottom_navigation_bar)?.selectedItemId = R.id.kitchen
    }

    override fun onGetIdeasFromEmptyRecipe() {
        onGetIdeasClicked()
    }

    override fun sentEventTrack() {
    }

    // endregion

    // region recipe detail, favourites and ideas

    fun showRecipeDetail(referrerTinyUrlReDirectionLink: String, additionText: String) {
        // A link that is not a number gives a Recipe with a null id.
        val recipe = Recipe(id = referrerTinyUrlReDirectionLink.toIntOrNull(), name = additionText)
        (activity as HomeActivity).pushFragment(RecipeDetailFragment.newInstance(0, null, recipe, null))
    }

    fun showNotificationRecipeDetail(recipeId: String) {
        ShowNotificationRecipeDetailAction(recipeId, this).invoke()
    }

    fun goToFavoritePageAndShowSubmitted(showSubmitted: Boolean) {
        (activity as HomeActivity).pushFragment(
            FavoriteRecipesFragment.newInstance(0, isFavorite = true, showSubmitted = showSubmitted)
        )
    }

    fun startTimer10Sec() {
        (activity as HomeActivity).startTimerr10Sec()
    }

    /**
     * Asks how to find ideas: scanning products, saying them, or typing them.
     */
    fun onGetIdeasClicked() {
        // Option 1 scans, option 2 listens and option 3 opens manual search; any other value does
        // nothing.
        BottomSheetGetIdeasFragment().apply {
            setClickListener { option ->
                when (option) {
                    1 -> scanForIdeas()
                    2 -> speakForIdeas()
                    3 -> (this@RecipesFragment.activity as HomeActivity).pushFragment(
                        SearchFragment.newInstance(0, createSmartCookingManual = true)
                    )
                }
            }
        }.show(childFragmentManager, BottomSheetGetIdeasFragment.getFRAGMENT_TAG())
    }

    private fun scanForIdeas() {
        // The scanner starts straight away only when camera permission is already granted.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            LiveBarcodeScanningActivity.startFromGetIdeaRecipes(this)
        } else {
            // Once granted, the home screen starts the scanner for the visible recipes tab
            (activity as BaseActivity).requestAPermissing(BaseActivity.PermissionTypeCodeRequest.CAMERA_FOR_SCAN_BARCODE.requestCode)
        }
    }

    private fun speakForIdeas() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.voice_search_guide_line))
        // startActivityForResult throws when no app handles speech recognition; the catch shows a
        // message instead.
        try {
            startActivityForResult(intent, REQUEST_VOICE)
        } catch (e: Exception) {
            (activity as BaseActivity).showFastSnackMessage(requireView(), getString(R.string.voice_search_not_found))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            LiveBarcodeScanningActivity.REQUEST_GET_IDEAS -> {
                // -1 stands for a missing extra, in which case nothing opens.
                val smartRecordId = data.getIntExtra(BottomSheetBarcodeResultFragment.SMART_RECORD_ID, -1)
                if (smartRecordId != -1) {
                    (activity as HomeActivity).pushFragment(SmartRecordsRecipesFragment.newInstance(0, smartRecordId))
                }
            }
            // Only the first recognised phrase is used.
            REQUEST_VOICE -> data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()?.let {
                (activity as HomeActivity).pushFragment(
                    SearchFragment.newInstance(0, it, speakSearching = true, createSmartCookingManual = true)
                )
            }
        }
    }

    // endregion

    companion object {
        /**
         * Request code matched in onActivityResult to tell voice results from scan results.
         */
        private const val REQUEST_VOICE = 2391
        private const val LOADING_CARDS = 4
        /**
         * Compared with the category of stored filter rows in fillFilterOptions.
         */
        private const val FAVOURITES_ONLY = "favourites_only"
        private const val FAVOURITES_ONLY_ID = 145

        // The filter options last received from the server
        var recipeFiltersResponse: RecipeFiltersResponse? = null

        /**
         * The instance number is stored in the arguments under the key below.
         */
        fun newInstance(instance: Int): RecipesFragment {
            val fragment = RecipesFragment()
            val args = Bundle()
            args.putInt("fr.talvitra.talvitra.argsInstance", instance)
            fragment.arguments = args
            return fragment
        }
    }
}
