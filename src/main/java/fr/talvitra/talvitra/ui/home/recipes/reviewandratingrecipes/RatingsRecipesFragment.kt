package fr.talvitra.talvitra.ui.home.recipes.reviewandratingrecipes

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import by.kirich1409.viewbindingdelegate.viewBinding

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.services.DetailsRatingRecipe
import fr.talvitra.talvitra.api.services.IngredientRequest
import fr.talvitra.talvitra.databinding.FragmentAllRatingsRecipeBinding
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.models.Ingredient
import fr.talvitra.talvitra.repository.models.Recipe
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment
import fr.talvitra.talvitra.utils.AppUtils

import javax.inject.Inject

@Suppress("KDocUnresolvedReference", "DeferredResultUnused")
class RatingsRecipesFragment : BaseFragment(), RatingRecipesAdapter.RatingRecipeListener {

    companion object {
        fun newInstance(instance: Int, recipeId: Int? = null): RatingsRecipesFragment {
            val args = Bundle()
            args.putInt("fr.talvitra.talvitra.argsInstance", instance)
            // The key is written only for a non-null id; see onCreate for how an absent key is
            // read back.
            if (recipeId != null) args.putInt("recipeId", recipeId)

            val fragment = RatingsRecipesFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Lives in the companion object, so its value is shared by every instance of this
         * fragment.
         */
        var multiSelectionSuggestion: Boolean = false
    }

    /**
     * the total page where fetch the product from
     * the [repository]
     */
    private var curentPageOfProduct = 1
    private var totalPagesOfProduct = 1

    /**
     * the total page where fetch the category product from
     * the [repository]
     */
    private var curentPageOfCategory = 1
    private var totalPagesOfCategory = 1


    /**
     * the total page where fetch the category from
     * the [repository]
     */
    private var curentPageOfIngredient = 1
    private var totalPagesOfIngredient = 1


    /**
     * the view binding of this fragment
     */
    private val binding: FragmentAllRatingsRecipeBinding by viewBinding(FragmentAllRatingsRecipeBinding::bind)

    /**
     * the adapter to bind the data within recyclerview
     */
    lateinit var ratingRecipesAdapter: RatingRecipesAdapter

    /**
     * the loding state
     */
    private var loading = false


    /**
     * the number of item per page in order to tell the server how much page
     * to given for user
     */
    private val ITEM_PER_PAGE = 50

    /**
     * the threshold in order to trigger the loadMore
     */
    private val visibleThreshold = 25

    /**
     * the first time on open or reopen
     */
    private val DEFAULT_START_PAGE = 1

    private val DEFAULT_TOTAL_PAGE = 1

    /**
     * the total item count
     */
    var totalItemCount = 0

    /**
     * the last visble item
     */
    private var lastVisibleItem = 0

    /**
     * the progressbar dialog object instance
     */
    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    /**
     * the feed repository object instance
     */
    @Inject
    lateinit var repository: FeedRepository

    /**
     * the recipe id in order to fetch data
     */
    var recipeId: Int? = null

    /**
     * the longclick mode as suggestion
     */
    var longClickMode = ShoppingFragment.LongClickMode.MODE_SUGGESTION

    /**
     * the array list of items
     */
    var items: ArrayList<DetailsRatingRecipe> = ArrayList()

    private val TAG = RatingsRecipesFragment::class.simpleName

    /**
     * the enabled or disabled mode multiselection
     */
    var multiSelectionModeInternal = HomeDragFragment.ObservebleMultiSelectionModeObject(
        object : HomeDragFragment.OnMultiSelectionModeInterface {
            // Runs on every assignment of multiSelectionModeEnabled, switching the toolbar and
            // selection state.
            override fun onMultiSelectionModeInterfaceValueChange(newValue: Boolean) {
                if (newValue) enableMultipleSelectionModeSuggestion()
                else disableMultiSelectionModeSuggestion()
            }
        }
    )


    /**
     * Injection runs here, before onViewCreated uses repository and progressBarDialog.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as HomeActivity).activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_all_ratings_recipe, container, false)
    }

    /**
     * When arguments exist but hold no "recipeId", this yields -1 rather than null; recipeId stays
     * null only when the fragment has no arguments at all.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recipeId = arguments?.getInt("recipeId", -1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ratingRecipesAdapter = RatingRecipesAdapter(this)
        ratingRecipesAdapter.setModeGrid(true)
        val linearLayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = linearLayoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        binding.recyclerView.adapter = ratingRecipesAdapter
        binding.recyclerView.setHasFixedSize(false)
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalItemCount = linearLayoutManager.itemCount
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                // Loads more once the last visible position is within visibleThreshold of the end.
                // For example, with 50 items and position 25 visible, 50 <= 25 + 25, so onLoadMore
                // fires. The loading flag blocks repeat triggers until onLoadMore clears it.
                if (!loading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    loading = true
                    onLoadMore()
                }
            }
        })

        setUpToolBar()
        // Shows any items already held before the new fetch returns.
        ratingRecipesAdapter.swap(items)
        (activity as HomeActivity).hideBottomNavigation()
        fetchData()
    }


    /**
     *the on load more
     */
    fun onLoadMore() {
        // A null recipeId pages through the product counters, and a non-null one pages through the
        // category counters. loading is cleared when the last page has been reached or a page of the
        // recipe's ratings has arrived.
        if (recipeId == null) {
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
                getRatingRecipe()
            } else {
                progressBarDialog.dismiss()
                loading = false
            }
        }
    }


    /**
     * get the rating recipe
     * this function will call the rating recipe endpoint for
     * to fetch the rating recipe
     */
    fun getRatingRecipe() {
        binding.progressBarSuggestion.visibility = View.VISIBLE


        // The request starts on a new thread. Looper.prepare() gives that thread a message queue,
        // and Looper.loop() blocks until the looper quits; each callback quits it so the thread
        // ends.
        Thread {
            Looper.prepare()
            val looper = Looper.myLooper()
            // Throws if recipeId is null, so this path needs a recipe id.
            recipeId!!.let {
                repository.getRatingRecipe(it, ITEM_PER_PAGE,
                    curentPageOfCategory,
                    { ratingRecipeResponse ->
                        looper?.quitSafely()
                        activity?.runOnUiThread {
                            // The response can arrive after the fragment is detached, and touching
                            // binding then would fail, so the success result is applied only while
                            // the fragment is added.
                            if (isAdded) {
                                totalPagesOfProduct = ratingRecipeResponse.totalPages
                                totalPagesOfCategory = ratingRecipeResponse.totalPages
                                progressBarDialog.dismiss()
                                binding.progressBarSuggestion.visibility = View.GONE
                                // The first page replaces the list and later pages are appended.
                                // A response with null data keeps the items already shown.
                                ratingRecipeResponse.data?.let { if (curentPageOfCategory > DEFAULT_START_PAGE) items.addAll(it) else items = it }
                                ratingRecipesAdapter.swap(items)
                                loading = false

                                /**
                                 * check if item was any or not
                                 */
                                checkAndShowNoItem()
                            }
                        }
                    }, {
                        looper?.quitSafely()
                        activity?.runOnUiThread {
                            if (isAdded) {
                                progressBarDialog.dismiss()
                                binding.progressBarSuggestion.visibility = View.GONE
                                (activity as BaseActivity).showErrors(it)
                            }
                        }
                    }, {
                        looper?.quitSafely()
                        activity?.runOnUiThread {
                            if (isAdded) {
                                progressBarDialog.dismiss()
                                binding.progressBarSuggestion.visibility = View.GONE
                                (activity as BaseActivity).showGeneralNetworkError(it)
                            }
                        }
                    }
                )
            }

            Looper.loop()
        }.start()
    }


    /**
     * set the on click suggestion
     */
    fun onClickedSuggestion(position: Int) {
        // Taps toggle selection only while suggestion multi-selection is active; otherwise they do
        // nothing.
        if (multiSelectionSuggestion && longClickMode == ShoppingFragment.LongClickMode.MODE_SUGGESTION) {
            val item = items.get(position)
            item.selected = !item.selected
            items[position] = item
            ratingRecipesAdapter.swap(items)
            countAndSetSelectedItemsOnToolBar()

            // Deselecting the last item leaves multi-selection, and the observer then restores the
            // normal toolbar.
            if (countSelectedItem() == 0) multiSelectionModeInternal.multiSelectionModeEnabled =
                false
        }
    }

    /**
     * count the number of selected items
     */
    private fun countSelectedItem(): Int {
        var i = 0
        items.forEach {
            if (it.selected) i++
        }
        return i
    }

    /**
     * Count the number of selected item from [items]
     * and set the result as title of the toolbar
     */
    fun countAndSetSelectedItemsOnToolBar() {
        val countSelectedItem = countSelectedItem()
        val format = getString(R.string.number_selected_format)
        val title = String.format(format, countSelectedItem)
        binding.toolbar.title = title
    }

    /**
     * the onLongClick of favorite suggestion
     */
    fun onLongClickSuggestion(position: Int) {
        if (!multiSelectionSuggestion) startModeLongClickSuggestion(position)
        else onClickedSuggestion(position)
    }

    /**
     * start the longclick mode
     */
    private fun startModeLongClickSuggestion(position: Int) {
        longClickMode = ShoppingFragment.LongClickMode.MODE_SUGGESTION
        // Enabling goes through the observer first, which builds the multi-selection toolbar. The
        // item is toggled afterwards, so the title is set to 1 directly, because the count made
        // during enabling ran before the toggle.
        multiSelectionModeInternal.multiSelectionModeEnabled = true
        val item = items[position]
        item.selected = !item.selected
        items[position] = item
        ratingRecipesAdapter.swap(items)
        val format = getString(R.string.number_selected_format)
        val title = String.format(format, 1)
        binding.toolbar.title = title
    }



    /**
     * set up the toolbar
     */
    private fun setUpToolBar() {
        with(binding.toolbar) {
            // Clears any multi-selection menu inflated earlier before the normal toolbar is
            // restored.
            menu.clear()
            title = getString(R.string.review_and_rating)
            // Returning true consumes every menu click without any further action.
            setOnMenuItemClickListener { true }
            this.navigationIcon = this@RatingsRecipesFragment.resources.getDrawable(R.drawable.ic_arrow_back_white_24dp)
            this.navigationContentDescription = getString(R.string.label_general_arrow_back_icon)
            this.setNavigationOnClickListener { (activity as HomeActivity).onBackPressed() }
        }
    }

    /**
     * the on back pressed
     */
    override fun onBackPressed(): Boolean {
        // Returns false when the press only leaves multi-selection, and true otherwise.
        if (multiSelectionModeInternal.multiSelectionModeEnabled) {
            multiSelectionModeInternal.multiSelectionModeEnabled = false
            return false
        }
        return true
    }

    /**
     * clear data
     */
    fun clearData() {
        items.clear()
    }

    /**
     * set up the toolbar
     */
    private fun setUpToolBarMultiSuggestion() {
        with(binding.toolbar) {
            menu.clear()
            this.title = getString(R.string.multiple_addition)
            with(AppUtils) { binding.toolbar.changeToolbarOverflowIcon() }
            // Replaces the menu with the multiple-selection one after the earlier clear, so items
            // are never duplicated.
            inflateMenu(R.menu.recipe_favorite_menu_multiple_selection_deletion)
            setOnMenuItemClickListener { true }

            this.navigationIcon = this@RatingsRecipesFragment.resources.getDrawable(R.drawable.ic_close_big)
            this.navigationContentDescription = getString(R.string.label_general_x_close_icon)
            // Closing goes through the observer, so disableMultiSelectionModeSuggestion runs as
            // well.
            this.setNavigationOnClickListener { multiSelectionModeInternal.multiSelectionModeEnabled = false }
        }

        /**
         * Count the number of selected item from [items]
         * and set the result as title of the toolbar
         */
        countAndSetSelectedItemsOnToolBar()

    }


    override fun onRecipeFavoriteItemClicked(
        position: Int,
        recipe: Recipe,
        viewTransform: View
    ) {
    }

    override fun onRecipeFavoriteItemLongClicked(
        position: Int,
        recipe: Recipe,
        viewTransform: View
    ) {
    }

    /**
     * Check and show the no item found
     */
    fun checkAndShowNoItem() {
        // An empty list shows the "no item" view; any other size hides it.
        if (this.items.size == 0) binding.noItemWasFoundSuggestion.visibility = View.VISIBLE
        else binding.noItemWasFoundSuggestion.visibility = View.GONE
    }

    /**
     * Get the list of selected item and return the id
     */
    private fun getListItemIdSelected(itemsSuggestion: ArrayList<Recipe>): ArrayList<Int> {
        val itemsSuggestionSelected: ArrayList<Int> = ArrayList()
        /**
         * recipes without an id are skipped
         */
        itemsSuggestion.forEach {
            // A null id ends only this element's lambda, and iteration continues with the next
            // recipe.
            if (it.id == null) return@forEach
            if (it.selected) itemsSuggestionSelected.add(it.id!!)
        }
        return itemsSuggestionSelected
    }


    /**
     * Get the list of selected items
     */
    private fun getListItemSelected(itemsSuggestion: ArrayList<Recipe>): ArrayList<Recipe> {
        val itemsSuggestionSelected: ArrayList<Recipe> = ArrayList()
        itemsSuggestion.forEach { if (it.selected) itemsSuggestionSelected.add(it) }
        return itemsSuggestionSelected
    }

    /**
     * Get the addIngredient request of list of ingredients
     *
     */
    fun getAddIngredientRequest(from: ArrayList<Ingredient>): AddIngredientRequest {
        val ingredients = arrayListOf<IngredientRequest>()
        val addIngredientRequest = AddIngredientRequest()
        from.forEach {
            val ingredientItem = IngredientRequest()
            ingredientItem.name = it.ingredientName
            // Each ingredient is always requested with one piece.
            ingredientItem.pieces = 1
            ingredientItem.ingredient_id = it.id.toString()
            ingredients.add(ingredientItem)
        }
        addIngredientRequest.list = ingredients
        return addIngredientRequest
    }

    /**
     * disable the multiselection mode
     */
    private fun disableMultiSelectionModeSuggestion() {
        // The shared flag is cleared before the toolbar is reset, so later taps are no longer
        // treated as selections.
        multiSelectionSuggestion = false
        setUpToolBar()
        unSelectedSuggestionItems()
    }

    /**
     * Refresh the adapter with the suggestion items
     */
    fun unSelectedSuggestionItems() {
        items.forEach {
        }
        ratingRecipesAdapter.swap(items)
    }


    /**
     * enable the multiselection mode
     */
    private fun enableMultipleSelectionModeSuggestion() {
        multiSelectionSuggestion = true
        setUpToolBarMultiSuggestion()
    }

    /**
     * fetch data
     */
    fun fetchData() {
        // Every fetch resets both page counters and totals to their defaults before the request is
        // made.
        totalPagesOfProduct = DEFAULT_TOTAL_PAGE
        totalPagesOfCategory = DEFAULT_TOTAL_PAGE
        curentPageOfProduct = DEFAULT_START_PAGE
        curentPageOfCategory = DEFAULT_START_PAGE

        getRatingRecipe()
    }

}
