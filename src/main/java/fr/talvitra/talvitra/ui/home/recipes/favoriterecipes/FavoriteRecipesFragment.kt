/*
 * Shows a grid of recipes whose source depends on the category id read from the arguments. With no
 * id it loads the user's favorites page by page, plus the user's submitted recipes in a second
 * tab. With an id of -1 it loads recipes related to a recipe name, and with any other id it runs a
 * filtered search. Each network call runs on a background thread and posts its result to the UI
 * thread, where it is merged into itemsSuggestion and swapped into the adapter. The scroll
 * listener calls onLoadMore, which advances the page counter for the current mode and calls
 * fetchData again. A long press in favorites mode turns on multi-selection through
 * multiSelectionModeInternal, which swaps the toolbar to a delete menu and locks the tabs until
 * selection ends. onCreate must read the arguments, and onViewCreated must build both adapters and
 * the layout manager, before fetchData runs.
 */
package fr.talvitra.talvitra.ui.home.recipes.favoriterecipes

import android.graphics.Typeface
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import by.kirich1409.viewbindingdelegate.viewBinding

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.tabs.TabLayout

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.AddRecipesToFavoriteRequest
import fr.talvitra.talvitra.api.services.SearchResultRequest
import fr.talvitra.talvitra.api.services.UserRecipe
import fr.talvitra.talvitra.databinding.FragmentRecipeFavoriteBinding
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.repository.RecipeData
import fr.talvitra.talvitra.repository.models.Diet
import fr.talvitra.talvitra.repository.models.FilterModel
import fr.talvitra.talvitra.repository.models.ItemFilterModel
import fr.talvitra.talvitra.repository.models.Recipe
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.customviews.RecipeVarColumnGridLayoutManager
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.RecipeDetailFragment
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener

import javax.inject.Inject

/**
 * Implements both adapter listener interfaces, so taps and long presses from the main grid and
 * from the submitted-recipes grid all arrive in this fragment.
 */
class FavoriteRecipesFragment : BaseFragment(), RecipeFavoriteAdapter.FavoriteRecipeListener, UserRecipesAdapter.UserRecipeListener {

    /**
     * Filled by activityComponent.inject in onCreateView, so it must not be touched before the
     * view is being created.
     */
    @Inject
    lateinit var progressBarDialog: ProgressBarDialog
    /**
     * Built in onViewCreated with the category id and backs the main grid. Every change to
     * itemsSuggestion is pushed to it through swap.
     */
    lateinit var adapterSuggestion: RecipeFavoriteAdapter
    /**
     * Built in generalRecylerViewSetUp even when the submitted-recipes grid is never set up,
     * because the refresh listener and getUserRecipes swap data into it in every mode.
     */
    lateinit var adapterUserRecipe: UserRecipesAdapter
    @Inject
    lateinit var repository: FeedRepository

    /**
     * Selects the data source: null loads favorites, -1 loads related recipes, and any other value
     * runs a category search. onViewCreated sets it back to null when showSubmitted is true.
     */
    var catergoryId: Int? = null
    var categoryName: String? = null
    var recipeNameArg: String? = null
    /**
     * Read from the SHOULD_SHOW_AS_CALORIES_KEY argument, and forced to true by fetchData in
     * favorites mode. It controls the tab layout, the upload buttons and the tracking event id.
     */
    var isFavorite: Boolean? = false
    var showSubmitted: Boolean? = false
    var isSimilarRecipe: Boolean? = false
    /**
     * Refreshed on every scroll event and used only to decide whether the next page is needed.
     */
    private var lastVisibleItem : Int = 0
    private var totalItemCount : Int = 0
    /**
     * True from the moment a page request is triggered until a response or error callback clears
     * it, or until onLoadMore finds no further page. While it is set, scrolling does not start
     * another request.
     */
    private var loading : Boolean = false
    /**
     * When present, this request is sent to the search in place of searchResultRequest. Only its
     * user_id and category are overwritten, so filterModel does not change it.
     */
    var searchSavedResultRequest : SearchResultRequest?= null
    /**
     * Backs the main grid. Selection flags are stored on its items, so counting, removal and
     * deselection all walk this list.
     */
    private var itemsSuggestion = arrayListOf<RecipeData>()
    /**
     * Page numbering starts at 1. A refresh resets every page counter to this value.
     */
    private val DEFAULT_START_PAGE : Int = 1
    private val DEFAULT_TOTAL_PAGE : Int = 1
    /**
     * Page to load next in favorites mode. The scroll listener and onLoadMore advance it.
     */
    @Volatile
    private var curentPageOfProduct = DEFAULT_START_PAGE
    /**
     * Page counter shared by the category search and the related-recipes query.
     */
    private var curentPageOfCategory = DEFAULT_START_PAGE
    @Volatile
    private var totalPagesOfProduct : Int = DEFAULT_TOTAL_PAGE
    /**
     * Taken from the search and related-recipes responses, and compared with curentPageOfCategory
     * in onLoadMore.
     */
    private var totalPagesOfCategory : Int = DEFAULT_TOTAL_PAGE
    /**
     * Only reset on refresh. None of the requests below read it.
     */
    private var curentPageOfIngredient = DEFAULT_START_PAGE
    //Multiple addition mode
    private var longClickMode : ShoppingFragment.LongClickMode = ShoppingFragment.LongClickMode.MODE_SUGGESTION
    /**
     * Set after a swipe refresh starts fetchData, and cleared by the response or error callbacks.
     * Together with loading it blocks a second refresh while one is running.
     */
    private var swipeRefreshing = false

    /**
     * Triggers the next page once the last visible item is within ITEM_PER_PAGE of the end. For
     * example, with 60 items and item 35 visible, 60 <= 35 + 25, so loading becomes true and
     * onLoadMore runs. It relies on the layoutManager field, which generalRecylerViewSetUp assigns
     * before this listener is attached.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            totalItemCount = layoutManager.itemCount
            lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            if (!loading) {
                if (totalItemCount <= lastVisibleItem + ITEM_PER_PAGE) {
                    loading = true
                    onLoadMore()
                }
            }
        }
    }

    /**
     * Bound through the view-binding delegate to the view inflated in onCreateView. It can only be
     * used while the fragment has a view, which is why the callbacks check view or isAdded first.
     */
    private val binding : FragmentRecipeFavoriteBinding by viewBinding(FragmentRecipeFavoriteBinding::bind)
    /**
     * Starts with every filter null and the two trailing flags false. setDataRequest and
     * searchResultRecipes overwrite the filter fields, user_id and category before each search.
     */
    var searchResultRequest: SearchResultRequest = SearchResultRequest(null, null, null, null, null
        , null, null, null, null, null
        , null, null, null, null, null, null, null, null
        , null, null, null, null, null, null, null, null, null,
            null, null, null, null, false, false)
    /**
     * Passes through setUpDietsPreferencesBaseOnUserProfile and setDataRequest before each search.
     * Dietary preferences are seeded from the user profile the first time they are empty.
     */
    private var filterModel = FilterModel()

    //Track selection mode
    private val multiSelectionModeInternal = HomeDragFragment.ObservebleMultiSelectionModeObject(object : HomeDragFragment.OnMultiSelectionModeInterface {
        // Switches the selection UI on or off according to the new value. Anything that sets
        // multiSelectionModeEnabled therefore also updates the toolbar, the tabs and the item
        // flags.
        override fun onMultiSelectionModeInterfaceValueChange(newValue: Boolean) {
            if (newValue) {
                enableMultipleSelectionModeSuggestion()
            } else {
                disableMultiSelectionModeSuggestion()
            }
        }
    })


    /**
     * Taps are ignored while multi-selection is on, because selection toggling comes from
     * onRecipeFavoriteItemLongClicked, which calls onClickedSuggestion directly. Otherwise the
     * item is looked up by position in itemsSuggestion.
     */
    override fun onRecipeFavoriteItemClicked(position: Int, recipe: Recipe, viewTransform: View) {
        if (multiSelectionSuggestion) {
            return
        }
        onClickedSuggestion(position)
    }

    /**
     * Selection mode can only start in favorites mode, because the only bulk action it offers is
     * removing favorites.
     */
    override fun onRecipeFavoriteItemLongClicked(position: Int, recipe: Recipe, viewTransform: View) {
        if (this.catergoryId == null){
            onLongClickSuggestion(position)
        }
    }

    /**
     * A published submitted recipe opens the detail screen with the id of its published recipe. A
     * pending one only shows a warning dialog.
     */
    override fun onUserRecipeItemClicked(position: Int, recipe: UserRecipe, viewTransform: View) {
        if (recipe.isRecipePublished()){
            // Uses the published recipe's id but the submitted recipe's title as the name. This
            // local value shadows the parameter of the same name.
            val recipe = Recipe(id= recipe.recipePublished!!.id, name = recipe.title)
            val recipeDetailFragment = RecipeDetailFragment.newInstance(0, null, recipe, null)
            (activity as HomeActivity).pushFragment(recipeDetailFragment)
        }else{
            // The OK button carries no action of its own, so the dialog just closes when it is
            // tapped.
            val dialog = MaterialDialog(requireContext())
            dialog.title(text = getString(R.string.pending_recipe_warning_open_title))
            dialog.message(text = getString(R.string.pending_recipe_warning_open_ms))
            dialog.positiveButton(R.string.ok, click = {

            })
            dialog.show()
        }
    }

    /**
     * Injection happens before inflation, so progressBarDialog and repository are ready by the
     * time onViewCreated calls fetchData.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as HomeActivity).activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_recipe_favorite, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag lives in the companion object and is shared by every instance, so each new
        // fragment starts with it off.
        multiSelectionSuggestion = false
        if (arguments != null) {
            // The key is checked first because getInt returns 0 for a missing key, and 0 would
            // then be taken as a category id instead of favorites mode.
            if (arguments!!.containsKey(CATEGORY_ID_KEY)) {
                catergoryId = arguments!!.getInt(CATEGORY_ID_KEY)
            }
            categoryName = arguments!!.getString(CATEGORY_NAME_KEY)
            recipeNameArg = arguments!!.getString(RECIPE_NAME_KEY)
            // newInstance stores its isFavorite parameter under this key, so both sides must use
            // the same constant.
            isFavorite = arguments!!.getBoolean(SHOULD_SHOW_AS_CALORIES_KEY)
            showSubmitted = arguments!!.getBoolean(SHOW_SUBMITTED_KEY)
            isSimilarRecipe = arguments!!.getBoolean(IS_SIMILAR_RECIPE_KEY)
            // The safe cast leaves the field null when the argument is absent or of another type.
            searchSavedResultRequest = arguments!!.getSerializable(SEARCH_RESULT_REQUEST_KEY) as? SearchResultRequest
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter has to exist before generalRecylerViewSetUp attaches it and before fetchData
        // swaps data into it.
        adapterSuggestion = RecipeFavoriteAdapter(this, false, catergoryId)
        adapterSuggestion.setModeGrid(true)
        adapterSuggestion.categoryId = catergoryId
        adapterSuggestion.shouldShowAsCalories = isFavorite ?: false
        adapterSuggestion.isSimilarRecipe = isSimilarRecipe ?: false
        generalRecylerViewSetUp()
        setUpToolBar()
        // If this instance kept items from an earlier view with some still selected, selection
        // mode is turned back on to match them.
        for ( suggestion in itemsSuggestion) {
            if (suggestion.selected) {
                multiSelectionModeInternal.multiSelectionModeEnabled = true
            }
        }
        adapterSuggestion.swap(itemsSuggestion)
        (activity as HomeActivity).hideBottomNavigation()
        // Showing submitted recipes forces favorites mode, because only fetchData's null-category
        // branch loads user recipes.
        if (showSubmitted == true){
            catergoryId = null
        }
        // Runs before the user-recipes grid is set up. getUserRecipes swaps into
        // adapterUserRecipe, which already exists, so the grid shows the data once the adapter is
        // attached.
        fetchData()
        if (isFavorite == true){
            binding.tabLayout.visibility = View.VISIBLE
            userRecipesRecylerViewSetUp()
        }else{
            binding.uploadRecipeWhenHaveItem.visibility = View.GONE
        }

        binding.findRecipe.setSafeOnClickListener{
            (activity as HomeActivity).recipesFragment.onGetIdeasClicked()
        }
        binding.findRecipeUserRecipe.setSafeOnClickListener{
            (activity as HomeActivity).recipesFragment.onGetIdeasClicked()
        }
        binding.uploadRecipe.setSafeOnClickListener{
            uploadRecipeAndTrackingEvent()
        }
        binding.uploadRecipeUserRecipe.setSafeOnClickListener{
            uploadRecipeAndTrackingEvent()
        }
        binding.uploadRecipeWhenHaveItem.setSafeOnClickListener {
            uploadRecipeAndTrackingEvent()
        }
        binding.uploadRecipeWhenHaveItemUserRecipe.setSafeOnClickListener {
            uploadRecipeAndTrackingEvent()
        }
        // Selected tabs use the bold face and the others the regular one. Both are loaded once
        // here and reused by the tab listener.
        val bold: Typeface = Typeface.createFromAsset(requireContext().getAssets(), "metropolis_bold.otf")
        val regular: Typeface = Typeface.createFromAsset(requireContext().getAssets(), "metropolis_regular.otf")

        // Replaces the views of the first two tabs with the custom layout. Tab 0 starts bold,
        // matching its default selection. getTabAt returns null when a tab is missing, so that tab
        // is skipped.
        for (i in 0 until 2) {
            val tab: View = LayoutInflater.from(context).inflate(R.layout.custom_tab, null)
            val tabNames = arrayOf(getString(R.string.my_favourites), getString(R.string.my_submitted_recipes))
            val tabTextView = tab.findViewById<View>(R.id.tabTitle) as TextView?
            tabTextView?.typeface = if (i == 0) bold else regular
            tabTextView?.text = tabNames[i]
            tabTextView?.tag = i
            binding.tabLayout.getTabAt(i)?.customView = tab
        }

        // Tab 0 shows the favorites layout and tab 1 the submitted-recipes layout. On each change,
        // the selected tab's title is set bold and the other one regular.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.position == 0){
                    binding.layoutGeneralRecipes.visibility = View.VISIBLE
                    binding.layoutUserRecipes.visibility = View.GONE
                }else{
                    binding.layoutGeneralRecipes.visibility = View.GONE
                    binding.layoutUserRecipes.visibility = View.VISIBLE
                }
                for (i in 0 until 2) {
                    val tabTextView = binding.tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.tabTitle)
                    if (i == tab.position) {
                        tabTextView?.typeface = bold
                    } else {
                        tabTextView?.typeface = regular
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // Runs after the listener is added, so selecting tab 1 also switches the visible layout
        // and the fonts.
        if (showSubmitted == true){
            binding.tabLayout.getTabAt(1)?.select()
        }
        // A refresh is accepted only when no page request or refresh is running. It clears both
        // lists, resets every page counter to 1 and fetches again.
        binding.swipeRefreshLayout.setOnRefreshListener {
            if (!loading && !swipeRefreshing){
                itemsSuggestion.clear()
                curentPageOfCategory = DEFAULT_START_PAGE
                curentPageOfIngredient = DEFAULT_START_PAGE
                curentPageOfProduct = DEFAULT_START_PAGE
                adapterSuggestion.swap(itemsSuggestion)
                adapterUserRecipe.swap(arrayListOf())
                binding.swipeRefreshLayout.isRefreshing = true
                fetchData()
                swipeRefreshing = true
            }
        }
        // Attached last, once the layout manager and adapter are in place. onDestroyView removes
        // it again.
        binding.recyclerView.addOnScrollListener(onScrollListener)
    }

    /**
     * Fills dietary preferences from the user profile only when the filter has none yet. Profile
     * preferences come first, then restrictions, and an entry is preselected when its status is 1.
     * For example, preferences [A status 1, B status 0] and restrictions [C status 1] give [A
     * selected, B, C selected]. When the filter already has entries, they are copied into a new
     * list unchanged.
     */
    private fun setUpDietsPreferencesBaseOnUserProfile(filterModel: FilterModel) {
        val dietAndRestrictionsList = arrayListOf<ItemFilterModel>()
        if (filterModel.dietaryPreferences.isEmpty()) {
            val myDietAndRestrictions: ArrayList<Diet>? = if (ProfileFragment.user?.diets != null) ProfileFragment.user?.diets?.preferences else null
            if (myDietAndRestrictions != null) {
                // The outer check guarantees user, diets and preferences were non-null when read,
                // which the not-null assertions rely on.
                ProfileFragment.user!!.diets!!.preferences?.forEach { item ->
                    val dietAndRestrictionItem = ItemFilterModel(item.id, item.name)
                    if (item.status == 1) {
                        dietAndRestrictionItem.isSelect = true
                    }
                    dietAndRestrictionsList.add(dietAndRestrictionItem)
                }
            }
            val myRestrictions: ArrayList<Diet>? = ProfileFragment.user?.diets?.restrictions
            if (myRestrictions != null) {
                ProfileFragment.user!!.diets!!.restrictions?.forEach { item ->
                    val dietAndRestrictionItem = ItemFilterModel(item.id, item.name)
                    if (item.status == 1) {
                        dietAndRestrictionItem.isSelect = true
                    }
                    dietAndRestrictionsList.add(dietAndRestrictionItem)
                }
            }
        } else {
            filterModel.dietaryPreferences.forEach {
                dietAndRestrictionsList.add(it)
            }
        }
        filterModel.dietaryPreferences = dietAndRestrictionsList
    }

    /**
     * Sets up the main grid and also creates adapterUserRecipe, which the user-recipes grid and
     * the refresh listener need. It assigns the layoutManager field that the scroll listener
     * reads.
     */
    private fun generalRecylerViewSetUp() {
        adapterUserRecipe = UserRecipesAdapter(this,false, catergoryId)
        adapterUserRecipe.setModeGrid(true)
        // Starts with one column. The column count provider and the width measured after layout
        // decide the actual count.
        layoutManager = RecipeVarColumnGridLayoutManager(requireContext(), 1, false)
        layoutManager.columnCountProvider = RecipeVarColumnGridLayoutManager.DefaultColumnCountProvider(requireContext())

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        binding.recyclerView.adapter = adapterSuggestion
        binding.recyclerView.setHasFixedSize(false)
        binding.recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removes itself so the item width is computed only once, from the grid's first
                // measured width.
                binding.recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val columeCount = AppUtils.getColumeCountBaseOnRecylerViewWidthRecipeStyle(binding.recyclerView.width, context!!)
                adapterSuggestion.setUpItemViewWidth(columeCount)
            }
        })
    }

    lateinit var layoutManager: RecipeVarColumnGridLayoutManager

    /**
     * The layout manager here is a local value that shadows the field, so the scroll listener
     * keeps working on the main grid.
     */
    private fun userRecipesRecylerViewSetUp() {
        val layoutManager = RecipeVarColumnGridLayoutManager(requireContext(), 1, false)
        layoutManager.columnCountProvider = RecipeVarColumnGridLayoutManager.DefaultColumnCountProvider(requireContext())
        binding.recyclerViewUserRecipe.layoutManager = layoutManager
        binding.recyclerViewUserRecipe.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewUserRecipe.adapter = adapterUserRecipe
        binding.recyclerViewUserRecipe.setHasFixedSize(false)
        val onScrollListener = object : RecyclerView.OnScrollListener() {}
        binding.recyclerViewUserRecipe.addOnScrollListener(onScrollListener)
        binding.recyclerViewUserRecipe.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Derives the column count from the submitted-recipes grid's own width and passes
                // it to that adapter to size its items.
                val columeCount = AppUtils.getColumeCountBaseOnRecylerViewWidthRecipeStyle(binding.recyclerViewUserRecipe.width, context!!)
                Log.d("layoutdebug","columeCount "+columeCount)
                Log.d("layoutdebug","Screen width "+ AppUtils.screenWidth)
                Log.d("layoutdebug","recyclerView width "+ binding.recyclerViewUserRecipe.width)
                adapterUserRecipe.setUpItemViewWidth(columeCount)
            }
        })


    }

    /**
     * Opens the upload page, then records tracking event 32 when isFavorite is true and 33
     * otherwise, using the activity's shared-preference helper.
     */
    private fun uploadRecipeAndTrackingEvent() {
        (activity as HomeActivity).openUploadRecipePage()
        if (isFavorite != null && isFavorite!!){
            EventTrackManager.eventTrackManager.addEventId(32,(activity as BaseActivity).sharedPreferenceUtilsParent)
        }else{
            EventTrackManager.eventTrackManager.addEventId(33,(activity as BaseActivity).sharedPreferenceUtilsParent)

        }
    }

    /**
     * Picks the page counter for the current mode. If pages remain, it advances the counter and
     * fetches again, for example moving from page 2 of 3 to page 3. Otherwise it only clears
     * loading. In favorites mode, each extra page also reruns getUserRecipes through fetchData,
     * which replaces the submitted list.
     */
    private fun onLoadMore() {
        if (this.catergoryId == null) {
            if (curentPageOfProduct < totalPagesOfProduct) {
                curentPageOfProduct += 1
                fetchData()
            } else {
                progressBarDialog.dismiss()
                loading = false
            }
        } else {
                if (curentPageOfCategory < totalPagesOfCategory) {
                curentPageOfCategory += 1
                fetchData()
            } else {
                progressBarDialog.dismiss()
                loading = false
            }
        }
    }

    /**
     * Runs the favorites request on a new thread that prepares a Looper and stays in Looper.loop
     * until one of the three callbacks calls quitSafely, which ends the loop and lets the thread
     * finish. The success callback appends the page to itemsSuggestion. It wraps each recipe in a
     * RecipeData with the same id and name and keeps the recipe as its information.
     */
    private fun callToGetAllFavoriteRecipes() {
        binding.progressBarSuggestion.visibility = View.VISIBLE
        Thread(Runnable {
            Looper.prepare()
            val looper = Looper.myLooper()
            repository.getFavoriteRecipe(ITEM_PER_PAGE, curentPageOfProduct, { response ->
                looper?.quitSafely()
                activity?.runOnUiThread {
                    // Cleared before the isAdded check, so paging is not left blocked when the
                    // fragment has been removed but the activity still runs the callback.
                    loading = false
                    if (isAdded) {
                        // A response without totalPages keeps the previous count, so paging
                        // continues with the old limit.
                        response.totalPages?.let {
                            totalPagesOfProduct = it
                        }
                        progressBarDialog.dismiss()
                        binding.progressBarSuggestion.visibility = View.GONE
                        binding.swipeRefreshLayout.isRefreshing = false
                        response.data.forEach {
                            val recipeData = RecipeData()
                            recipeData.id = it.id
                            recipeData.name = it.name
                            recipeData.information = it
                            itemsSuggestion.add(recipeData)
                        }
                        adapterSuggestion.swap(itemsSuggestion)
                        // The empty-state text is set on every success, so the favorites wording
                        // is in place if checkAndShowNoItem reveals the placeholder.
                        binding.noItemWasFoundSuggestionDes.text = getString(R.string.favorite_recipe_empty)
                        checkAndShowNoItem()
                        if (swipeRefreshing){
                            swipeRefreshing = false
                        }
                    }
                }
            }, { error ->
                looper?.quitSafely()
                loading = false
                activity?.runOnUiThread {
                    swipeRefreshing = false
                    progressBarDialog.dismiss()
                    // The views are touched only while the fragment still has a view, because
                    // binding is invalid otherwise.
                    if (view != null) {
                        binding.progressBarSuggestion.visibility = View.GONE
                        binding.swipeRefreshLayout.isRefreshing = false
                        (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.fail_load_save_recipes))
                    }
                }
            }, { error ->
                looper?.quitSafely()
                loading = false
                activity?.runOnUiThread {
                    swipeRefreshing = false
                    progressBarDialog.dismiss()
                    if (view != null) {
                        binding.progressBarSuggestion.visibility = View.GONE
                        binding.swipeRefreshLayout.isRefreshing = false
                        (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.fail_load_save_recipes))
                    }
                }
            })
            Looper.loop()
        }).start()
    }

    /**
     * Loads all submitted recipes in one call, with no paging, on a looper thread built the same
     * way as in callToGetAllFavoriteRecipes. A success replaces the whole adapter list and either
     * shows the empty placeholder or the upload button.
     */
    private fun getUserRecipes() {
        binding.progressBarSuggestion.visibility = View.VISIBLE
        Thread(Runnable {
            Looper.prepare()
            val looper = Looper.myLooper()
            repository.getUserRecipes( { response ->
                looper?.quitSafely()
                // This request shares the loading flag with the favorites request, so whichever
                // finishes first clears it.
                loading = false
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        binding.progressBarSuggestion.visibility = View.GONE
                        binding.swipeRefreshLayout.isRefreshing = false
                        adapterUserRecipe.swap(response.data)
                        // With no submitted recipes, the placeholder is shown instead of the
                        // upload button under the list.
                        if (response.data.size == 0){
                            binding.noItemWasFoundUserRecipe.visibility = View.VISIBLE
                            binding.uploadRecipeWhenHaveItemUserRecipe.visibility = View.GONE
                        }else{
                            binding.noItemWasFoundUserRecipe.visibility = View.GONE
                            binding.uploadRecipeWhenHaveItemUserRecipe.visibility = View.VISIBLE
                        }

                    }
                }
            }, { error ->
                looper?.quitSafely()
                loading = false
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    if (view != null) {
                        binding.progressBarSuggestion.visibility = View.GONE
                        binding.swipeRefreshLayout.isRefreshing = false
                        (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.fail_load_submitted_recipes))
                    }
                }
            }, { error ->
                looper?.quitSafely()
                loading = false
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    if (view != null) {
                        binding.progressBarSuggestion.visibility = View.GONE
                        binding.swipeRefreshLayout.isRefreshing = false
                        (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.fail_load_submitted_recipes))
                    }
                }
            })
            Looper.loop()
        }).start()
    }


    /**
     * Copies the filter into searchResultRequest. A range is sent as "start;end" only when it
     * differs from its defaults, and is otherwise null. For example, if prepTime runs from 10 to
     * 30 and the defaults are different, preparationTime becomes "10;30".
     */
    private fun setDataRequest(filterModel: FilterModel) {
        if (filterModel.prepTime.timeStart == filterModel.prepTime.timeStartDefault
            && filterModel.prepTime.timeEnd == filterModel.prepTime.timeEndDefault) {
            searchResultRequest.preparationTime = null

        } else {
            searchResultRequest.preparationTime = "${filterModel.prepTime.timeStart};${filterModel.prepTime.timeEnd}"
        }
        if (filterModel.price.timeStart == filterModel.price.timeStartDefault
            && filterModel.price.timeEnd == filterModel.price.timeEndDefault) {
            searchResultRequest.portionPrice = null
        } else {
            searchResultRequest.portionPrice = "${filterModel.price.timeStart};${filterModel.price.timeEnd}"
        }
        // The nutrition list is positional: 0 calories, 1 carbs, 2 fibers, 3 fat, 5 sugar. Any
        // index the list does not reach is sent as null.
        val nutritionDataList = filterModel.nutritions
        if (nutritionDataList != null && nutritionDataList.size > 0) {
            val data = nutritionDataList[0]
            if (data.timeStart == data.timeStartDefault && data.timeEnd == data.timeEndDefault) {
                searchResultRequest.calories = null
            } else {
                searchResultRequest.calories = "${data.timeStart};${data.timeEnd}"
            }
        } else {
            searchResultRequest.calories = null
        }
        if (nutritionDataList != null && nutritionDataList.size > 1) {
            val data = nutritionDataList[1]
            if (data.timeStart == data.timeStartDefault && data.timeEnd == data.timeEndDefault) {
                searchResultRequest.carbs = null
            } else {
                searchResultRequest.carbs = "${data.timeStart};${data.timeEnd}"
            }
        } else {
            searchResultRequest.carbs = null
        }
        if (nutritionDataList != null && nutritionDataList.size > 2) {
            val data = nutritionDataList[2]
            if (data.timeStart == data.timeStartDefault && data.timeEnd == data.timeEndDefault) {
                searchResultRequest.fibers = null
            } else {
                searchResultRequest.fibers = "${data.timeStart};${data.timeEnd}"
            }
        } else {
            searchResultRequest.fibers = null
        }
        if (nutritionDataList != null && nutritionDataList.size > 3) {
            val data = nutritionDataList[3]
            if (data.timeStart == data.timeStartDefault && data.timeEnd == data.timeEndDefault) {
                searchResultRequest.fat = null
            } else {
                searchResultRequest.fat = "${data.timeStart};${data.timeEnd}"
            }
        } else {
            searchResultRequest.fat = null
        }
        if (nutritionDataList != null && nutritionDataList.size > 5) {
            val data = nutritionDataList[5]
            if (data.timeStart == data.timeStartDefault && data.timeEnd == data.timeEndDefault) {
                searchResultRequest.sugar = null
            } else {
                searchResultRequest.sugar = "${data.timeStart};${data.timeEnd}"
            }
        } else {
            searchResultRequest.sugar = null
        }
        // Collects the ids of selected ingredients that have an id. An empty result is sent as
        // null, so no ingredient filter is applied.
        val idIngredientSelected = arrayListOf<Int>()
        if (filterModel.userIngredients != null) {
            if (filterModel.userIngredients!!.size > 0) {
                filterModel.userIngredients!!.forEach {
                    if (it.isSelect && it.id != null) {
                        idIngredientSelected.add(it.id!!)

                    }
                }
            }
        }
        if (idIngredientSelected.isNotEmpty()) {
            searchResultRequest.filterByIngredient = idIngredientSelected
        } else {
            searchResultRequest.filterByIngredient = null
        }
        // Free-text search is always cleared, so only structured filters reach the request.
        searchResultRequest.text = null

        // Diets and the five groups after it follow the same rule: collect the ids of the selected
        // items, then send the list, or null when nothing is selected.
        val selectedDietsList = arrayListOf<Int>()
        filterModel.dietaryPreferences.forEach {
            if (it.isSelect && it.id != null) {
                selectedDietsList.add(it.id!!)

            }
        }
        if (selectedDietsList.isNotEmpty()) {
            searchResultRequest.diets = selectedDietsList
        } else {
            searchResultRequest.diets = null
        }

        val selectedSiecialDietsList = arrayListOf<Int>()
        filterModel.specialDiets.forEach {
            if (it.isSelect && it.id != null) {
                selectedSiecialDietsList.add(it.id!!)

            }
        }
        if (selectedSiecialDietsList.isNotEmpty()) {
            searchResultRequest.specialDiets = selectedSiecialDietsList
        } else {
            searchResultRequest.specialDiets = null
        }

        val selectedCusinesList = arrayListOf<Int>()
        filterModel.cuisines.forEach {
            if (it.isSelect && it.id != null) {
                selectedCusinesList.add(it.id!!)

            }
        }
        if (selectedCusinesList.isNotEmpty()) {
            searchResultRequest.cuisines = selectedCusinesList
        } else {
            searchResultRequest.cuisines = null
        }

        val selectedCourseList = arrayListOf<Int>()
        filterModel.courses.forEach {
            if (it.isSelect && it.id != null) {
                selectedCourseList.add(it.id!!)

            }
        }
        if (selectedCourseList.isNotEmpty()) {
            searchResultRequest.courses = selectedCourseList
        } else {
            searchResultRequest.courses = null
        }

        val selectedFoodTypeList = arrayListOf<Int>()
        filterModel.foodTypes.forEach {
            if (it.isSelect && it.id != null) {
                selectedFoodTypeList.add(it.id!!)

            }
        }
        if (selectedFoodTypeList.isNotEmpty()) {
            searchResultRequest.foodTypes = selectedFoodTypeList
        } else {
            searchResultRequest.foodTypes = null
        }


        val selectedOccasionList = arrayListOf<Int>()
        filterModel.occasions.forEach {
            if (it.isSelect && it.id != null) {
                selectedOccasionList.add(it.id!!)

            }
        }
        if (selectedOccasionList.isNotEmpty()) {
            searchResultRequest.occasions = selectedOccasionList
        } else {
            searchResultRequest.occasions = null
        }

    }


    /**
     * Stores the given model as the fragment's filter, which later searches read.
     */
    private fun setDataFilter(filteredModel: FilterModel) {
        this.filterModel = filteredModel
    }

    /**
     * A category of -1 switches to the related-recipes query, and any other category runs the
     * filtered search. The search prepares the filter again on a plain worker thread, then stamps
     * the current user id and category onto both requests before sending one of them.
     */
    private fun searchResultRecipes() {
        if (catergoryId == null || catergoryId != -1) {
            binding.progressBarSuggestion.visibility = View.VISIBLE
            Thread(Runnable {
                setUpDietsPreferencesBaseOnUserProfile(filterModel)
                setDataFilter(filterModel)
                setDataRequest(filterModel)
                searchResultRequest.user_id = KitchenUsecase.getCurrentUserId().toInt()
                searchResultRequest.category = catergoryId
                searchSavedResultRequest?.user_id = KitchenUsecase.getCurrentUserId().toInt()
                searchSavedResultRequest?.category = catergoryId

                // Uses the saved request when one was passed in, otherwise the request built from
                // filterModel.
                repository.searchResultRecipes(ITEM_PER_PAGE, curentPageOfCategory,
                    searchSavedResultRequest ?: searchResultRequest, { response ->
                        activity?.runOnUiThread {
                            if (isAdded) {
                                totalPagesOfCategory = response.totalPages!!
                                // The first page clears the list, so an initial load or a refresh
                                // replaces the results instead of appending to them.
                                if (curentPageOfCategory == 1) {
                                    itemsSuggestion.clear()
                                }
                                progressBarDialog.dismiss()
                                binding.progressBarSuggestion.visibility = View.GONE
                                binding.swipeRefreshLayout.isRefreshing = false
                                loading = false
                                if (response.data != null) {
                                    for (data in response.data!!) {
                                        val information = data.information
                                        // Copies the wrapper's name and id into its nested
                                        // information object before the item is added.
                                        information?.name = "" + data.name
                                        information?.id = data.id!!
                                        itemsSuggestion.add(data)

                                    }
                                }
                                adapterSuggestion.swap(itemsSuggestion)
                                binding.noItemWasFoundSuggestionDes.text = getString(R.string.search_recipe_not_found_ms)
                                checkAndShowNoItem()
                                swipeRefreshing= false
                            }
                        }
                    }, { error ->
                        activity?.runOnUiThread {
                            progressBarDialog.dismiss()
                            if (view != null) {
                                binding.progressBarSuggestion.visibility = View.GONE
                                binding.swipeRefreshLayout.isRefreshing = false
                            }
                            loading = false
                            swipeRefreshing= false
                            (activity as BaseActivity).showErrors(error)
                        }
                    }, { error ->
                        activity?.runOnUiThread {
                            progressBarDialog.dismiss()
                            if (view != null) {
                                binding.progressBarSuggestion.visibility = View.GONE
                                binding.swipeRefreshLayout.isRefreshing = false
                            }
                            loading = false
                            swipeRefreshing= false
                            (activity as BaseActivity).showGeneralNetworkError(error)
                        }
                    })
            }).start()
        } else {
            // Related recipes are always shown in calorie style, whatever the argument said.
            adapterSuggestion.shouldShowAsCalories = true
            getRelatableRecipes()
        }

    }

    /**
     * Fetches recipes related to recipeNameArg, one page at a time using curentPageOfCategory. A
     * page with data has its information objects stamped with id and name, then replaces or
     * extends the list. An empty page only sets the not-found text and runs checkAndShowNoItem.
     */
    private fun getRelatableRecipes() {
        binding.progressBarSuggestion.visibility = View.VISIBLE
        activity?.runOnUiThread {
            Thread(Runnable {
                repository.getRelatableRecipes("" + this.recipeNameArg, ITEM_PER_PAGE, curentPageOfCategory, { response ->
                    activity?.runOnUiThread {
                        loading = false
                        swipeRefreshing = false
                        if (isAdded) {
                            binding.progressBarSuggestion.visibility = View.GONE
                            binding.swipeRefreshLayout.isRefreshing = false
                            // The page count is updated only when the response carries one.
                            if (response.totalPages != null) {
                                totalPagesOfCategory = response.totalPages!!
                            }
                            if (response.data != null && response.data!!.size > 0) {
                                if (response.data != null) {
                                    for (data in response.data!!) {
                                        val information = data.information
                                        information?.id = data.id!!
                                        information?.name = "" + data.name
                                    }
                                }
                                // The first page replaces the whole list object and later pages
                                // are appended. Later calls that clear or add to itemsSuggestion
                                // work on the response list from here on.
                                if (curentPageOfCategory == DEFAULT_START_PAGE) itemsSuggestion = response.data!!
                                else itemsSuggestion.addAll(response.data!!)
                                adapterSuggestion.swap(itemsSuggestion)

                            } else {
                                binding.noItemWasFoundSuggestionDes.text = getString(R.string.search_recipe_not_found_ms)
                                checkAndShowNoItem()
                            }
                        }
                    }
                }, { error ->
                    activity?.runOnUiThread {
                        loading = false
                        swipeRefreshing = false
                        if (isAdded) {
                            binding.progressBarSuggestion.visibility = View.GONE
                            binding.swipeRefreshLayout.isRefreshing = false
                            (activity as BaseActivity).showErrors(error)
                        }
                    }
                }, { error ->
                    activity?.runOnUiThread {
                        loading = false
                        swipeRefreshing = false
                        if (isAdded) {
                            binding.progressBarSuggestion.visibility = View.GONE
                            binding.swipeRefreshLayout.isRefreshing = false
                            (activity as BaseActivity).showGeneralNetworkError(error)
                        }
                    }
                })
            }).start()
        }

    }

    /**
     * Removes every selected favorite in one request. The ids are collected on the UI thread
     * before the worker starts, so later taps do not change what is sent. On success it shows a
     * count message, for example the multiple-item text formatted with 3 when three were removed,
     * drops the selected items locally, and leaves selection mode.
     */
    private fun removeFromFavoriteRecipe() {
        progressBarDialog.show()

        val request = AddRecipesToFavoriteRequest()

        val ids = getListItemIdSelected(itemsSuggestion)
        request.ids = ids
        Thread(Runnable {
            // Looper.prepare and Looper.loop are wrapped so that a failure there is printed
            // instead of ending the thread with an exception.
            try {
                Looper.prepare()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val looper = Looper.myLooper()
            repository.deleteFavoriteRecipes(request, { response ->
                looper?.quitSafely()
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        binding.progressBarSuggestion.visibility = View.GONE
                        binding.swipeRefreshLayout.isRefreshing = false
                        if (view != null) {
                            // One id uses the singular message. Any other count uses the format
                            // string filled with ids.size.
                            if (ids.size == 1) {
                                (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.ms_success_remove_1_item_from_cookbook))
                            } else {
                                (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, String.format(getString(R.string.ms_success_remove_multiple_from_cookbook), ids.size))
                            }
                        }
                        // Removes items by their selection flags as they are when the response
                        // arrives, and only then clears selection mode. Reversing the order would
                        // deselect everything first, so nothing would be removed.
                        removeItemsSelected(getListItemSelected(itemsSuggestion))
                        multiSelectionModeInternal.multiSelectionModeEnabled = false
                        checkAndShowNoItem()
                    }
                }
            }, { error ->
                looper?.quitSafely()
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    if (view != null) {
                        binding.progressBarSuggestion.visibility = View.GONE
                        binding.swipeRefreshLayout.isRefreshing = false
                        (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.ms_fail_remove_from_cookbook))
                    }
                }
            }, { error ->
                looper?.quitSafely()
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    if (view != null) {
                        binding.progressBarSuggestion.visibility = View.GONE
                        binding.swipeRefreshLayout.isRefreshing = false
                        (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.ms_fail_remove_from_cookbook))
                    }
                }
            })
            try {
                Looper.loop()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }).start()
    }

    /**
     * Removal relies on RecipeData equality, then pushes the shorter list to the adapter.
     */
    private fun removeItemsSelected(listItemSelected: ArrayList<RecipeData>) {
        itemsSuggestion.removeAll(listItemSelected)
        adapterSuggestion.swap(itemsSuggestion)
    }

    /**
     * In selection mode, a tap toggles the item's selected flag and updates the count in the
     * toolbar. Deselecting the last item ends the mode. Outside selection mode, it opens the
     * recipe detail and passes the item's image view for the transition when that row is currently
     * laid out.
     */
    private fun onClickedSuggestion(position: Int) {
        // The adapter can report NO_POSITION for a row that is being removed or rebound, and
        // indexing with it would fail.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        if (multiSelectionSuggestion && longClickMode == ShoppingFragment.LongClickMode.MODE_SUGGESTION) {
            val model = itemsSuggestion[position]
            model.selected = !model.selected
            itemsSuggestion[position] = model
            adapterSuggestion.swap(itemsSuggestion)
            countAndSetSelectedItemsOnToolBar()
            if (countSelectedItem() == 0) {
                multiSelectionModeInternal.multiSelectionModeEnabled = false
            }
        } else {
            val recipe = Recipe(id = itemsSuggestion[position].id, name = itemsSuggestion[position].name)
            val recipeDetailFragment = RecipeDetailFragment.newInstance(0, null, recipe, null)
            // The cast requires the main grid's layout manager to be a GridLayoutManager.
            // findViewByPosition returns null for rows that are off screen, in which case no
            // transition view is passed.
            val layoutManager = binding.recyclerView.layoutManager as GridLayoutManager
            var viewTransform: View? = null
            val view = layoutManager.findViewByPosition(position)
            if (view != null) {
                viewTransform = view.findViewById(R.id.recipeImageView)
            }
            (activity as HomeActivity).pushFragment(recipeDetailFragment, viewTransform)
        }
    }

    /**
     * Counts selected items with a full pass over itemsSuggestion on each call.
     */
    private fun countSelectedItem(): Int {
        var countSelected = 0
        for (suggestion in itemsSuggestion) {
            if (suggestion.selected) {
                countSelected += 1
            }
        }
        return countSelected
    }

    private fun countAndSetSelectedItemsOnToolBar() {
        binding.toolbar.title = String.format(getString(R.string.number_selected_format), countSelectedItem())
    }

    /**
     * Outside selection mode, a long press starts it with this item. Inside it, the press toggles
     * the item like a tap.
     */
    private fun onLongClickSuggestion(position: Int) {
        if (!multiSelectionSuggestion) {
            startModeLongClickSuggestion(position)
        } else {
            onClickedSuggestion(position)
        }
    }

    /**
     * Enabling the mode first rebuilds the toolbar, whose count is still 0 at that point. The item
     * is toggled afterwards, and the title is set to 1 because every item was unselected before
     * the mode started.
     */
    private fun startModeLongClickSuggestion(position: Int) {
        longClickMode = ShoppingFragment.LongClickMode.MODE_SUGGESTION
        multiSelectionModeInternal.multiSelectionModeEnabled = true

        val model = itemsSuggestion[position]
        model.selected = !model.selected
        itemsSuggestion[position] = model
        adapterSuggestion.swap(itemsSuggestion)
        binding.toolbar.title = String.format(getString(R.string.number_selected_format), 1)
    }

    /**
     * Restores the normal toolbar. The title is the saved-recipes label, or the category name when
     * one was passed. Menu taps are consumed with no action, and the navigation icon forwards to
     * the activity's back handling.
     */
    private fun setUpToolBar() {
        //region Set up Toolbar
        binding.toolbar.menu.clear()
        with(AppUtils) { binding.toolbar.changeToolbarOverflowIcon() }
        binding.toolbar.title = getString(R.string.saved_recipes)
        if (categoryName != null) {
            binding.toolbar.title = categoryName
        }


        binding.toolbar.setOnMenuItemClickListener {
            true
        }
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.navigationContentDescription = getString(R.string.label_favorite_back_icon)
        binding.toolbar.setNavigationOnClickListener { _ -> (activity as HomeActivity).onBackPressed() }
        //endregion
    }

    /**
     * In selection mode, a back press only leaves that mode and returns false. Otherwise it
     * returns true.
     */
    override fun onBackPressed() : Boolean {
        if (multiSelectionModeInternal.multiSelectionModeEnabled){
            multiSelectionModeInternal.multiSelectionModeEnabled = false
            return false
        }
        return true
    }

    /**
     * Shows the deletion menu, where any menu item tap runs removeFromFavoriteRecipe. The close
     * icon ends selection mode, which then restores the normal toolbar through the mode callback.
     */
    private fun setUpToolBarMultiSuggestion() {
        binding.toolbar.menu.clear()
        binding.toolbar.title = getString(R.string.multiple_addition)
        with(AppUtils) { binding.toolbar.changeToolbarOverflowIcon() }

        binding.toolbar.inflateMenu(R.menu.recipe_favorite_menu_multiple_selection_deletion)
        binding.toolbar.setOnMenuItemClickListener {
            removeFromFavoriteRecipe()
            return@setOnMenuItemClickListener true
        }
        binding.toolbar.setNavigationIcon(R.drawable.ic_close_big)
        binding.toolbar.navigationContentDescription = getString(R.string.label_favorite_disable_select_icon)
        binding.toolbar.setNavigationOnClickListener { _ -> multiSelectionModeInternal.multiSelectionModeEnabled = false }
        countAndSetSelectedItemsOnToolBar()
    }

    /**
     * An empty list shows the placeholder and hides the upload button. A non-empty list hides the
     * placeholder and shows the upload button only in favorites mode, leaving its visibility
     * unchanged otherwise.
     */
    private fun checkAndShowNoItem() {
        if (itemsSuggestion.size == 0) {
            binding.noItemWasFoundSuggestion.visibility = View.VISIBLE
            binding.uploadRecipeWhenHaveItem.visibility = View.GONE
        } else {
            binding.noItemWasFoundSuggestion.visibility = View.GONE
            if (isFavorite != null && isFavorite == true){
                binding.uploadRecipeWhenHaveItem.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns the ids of selected items, in list order, skipping items without an id.
     */
    private fun getListItemIdSelected(itemsSuggestion: ArrayList<RecipeData>): ArrayList<Int> {
        val result = arrayListOf<Int>()
        for (model in itemsSuggestion) {
            if (model.id != null) {
                if (model.selected) {
                    result.add(model.id!!)

                }
            }
        }
        return result
    }

    /**
     * Returns the selected item objects themselves, so removeAll can match them in the list.
     */
    private fun getListItemSelected(itemsSuggestion: ArrayList<RecipeData>): ArrayList<RecipeData> {
        val result = arrayListOf<RecipeData>()
        for (model in itemsSuggestion) {
            if (model.selected) {
                result.add(model)
            }
        }
        return result
    }

    /**
     * Leaving selection mode resets the shared flag, restores the toolbar, clears every selection
     * and lets the tabs respond again.
     */
    private fun disableMultiSelectionModeSuggestion() {
        multiSelectionSuggestion = false
        setUpToolBar()
        unSelectedSuggestionItems()
        enableTablayout()
    }

    private fun unSelectedSuggestionItems() {
        for (item in itemsSuggestion) {
            item.selected = false
        }
        adapterSuggestion.swap(itemsSuggestion)
    }



    /**
     * Entering selection mode sets the shared flag, which makes onRecipeFavoriteItemClicked ignore
     * plain taps. It then shows the deletion toolbar and locks the tabs.
     */
    private fun enableMultipleSelectionModeSuggestion() {
        multiSelectionSuggestion = true
        setUpToolBarMultiSuggestion()
        disableTablayout()
    }
    /**
     * Treats the TabLayout's first child as the strip holding the tab views. A touch listener that
     * returns true consumes every touch, so the user cannot switch tabs.
     */
    private fun disableTablayout() {
        val tabStrip = binding.tabLayout.getChildAt(0) as LinearLayout
        for (i in 0 until tabStrip.childCount) {
            tabStrip.getChildAt(i).setOnTouchListener { v, event -> true }
        }

    }
    /**
     * Touch listeners that return false let the tabs handle touches normally again.
     */
    private fun enableTablayout() {
        val tabStrip = binding.tabLayout.getChildAt(0) as LinearLayout
        for (i in 0 until tabStrip.childCount) {
            tabStrip.getChildAt(i).setOnTouchListener { v, event -> false }
        }
    }

    /**
     * With no category, it loads favorites and submitted recipes together and marks the screen as
     * favorites. Otherwise it prepares the filter request and runs the search, which may branch to
     * related recipes.
     */
    private fun fetchData() {
        Log.d("test","fetchData: $catergoryId")
        if (catergoryId == null) {
            isFavorite = true
            adapterSuggestion.shouldShowAsCalories = true
            callToGetAllFavoriteRecipes()
            getUserRecipes()
        } else {
            setUpDietsPreferencesBaseOnUserProfile(filterModel)
            setDataFilter(filterModel)
            setDataRequest(filterModel)
            searchResultRecipes()

        }


    }

    companion object {

        /**
         * Argument keys shared by newInstance and onCreate. Both sides must use the same
         * constants.
         */
        private const val CATEGORY_ID_KEY = "catergoryId"
        private const val CATEGORY_NAME_KEY = "categoryName"
        private const val RECIPE_NAME_KEY = "recipeName"
        private const val IS_SIMILAR_RECIPE_KEY = "isSimilarRecipe"
        private const val SHOULD_SHOW_AS_CALORIES_KEY = "shouldShowAsCalories"
        private const val SHOW_SUBMITTED_KEY = "showSubmitted"
        private const val SEARCH_RESULT_REQUEST_KEY = "searchResultRequest"
        /**
         * Shared by every instance through the companion object. onCreate resets it, and the
         * selection-mode callbacks keep it in step with multiSelectionModeInternal.
         */
        var multiSelectionSuggestion : Boolean = false
        //region pagination
        val ITEM_PER_PAGE = 25
        //endregion
        fun newInstance(instance: Int, catergoryId: Int? = null, categoryName: String? = null, recipeName : String? = null, isFavorite: Boolean? = false, isSimilarRecipe: Boolean? = false, showSubmitted: Boolean? = false, searchResultRequest: SearchResultRequest? = null): FavoriteRecipesFragment {
            // Only non-null values are stored. A missing category id therefore reads back as
            // favorites mode through the containsKey check, and missing booleans read back as
            // false.
            val args = Bundle()
            args.putInt("fr.talvitra.talvitra.argsInstance", instance)
            if (catergoryId != null) {
                args.putInt(CATEGORY_ID_KEY, catergoryId)
            }
            if (categoryName != null) {
                args.putString(CATEGORY_NAME_KEY, categoryName)
            }
            if (recipeName != null) {
                args.putString(RECIPE_NAME_KEY, recipeName)
            }
            if (isFavorite != null) {
                args.putBoolean(SHOULD_SHOW_AS_CALORIES_KEY, isFavorite)
            }
            if (showSubmitted != null) {
                args.putBoolean(SHOW_SUBMITTED_KEY, showSubmitted)
            }
            if (isSimilarRecipe != null) {
                args.putBoolean(IS_SIMILAR_RECIPE_KEY, isSimilarRecipe)
            }
            if (searchResultRequest != null) {
                args.putSerializable(SEARCH_RESULT_REQUEST_KEY, searchResultRequest)
            }
            val fragment = FavoriteRecipesFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Detaches the scroll listener added in onViewCreated, so it does not stay on the grid once
     * the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.recyclerView.removeOnScrollListener(onScrollListener)
    }
}
