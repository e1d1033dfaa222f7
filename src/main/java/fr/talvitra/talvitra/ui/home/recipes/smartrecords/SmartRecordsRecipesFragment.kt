/*
 * Shows the recipes found for one smart cooking record, that record's suggested ingredients, and a
 * stack of swipeable cards for the ingredients the recipes still lack. fetchData resets paging and
 * starts two loads: the suggestions through getSmartCookingRecordDetail, and the first recipe page
 * through searchRecipeWithASmartCookingRecord. Scrolling near the end of the grid calls onLoadMore
 * for later pages of 50. Each repository call runs on its own worker thread and posts its result
 * to the UI thread, where it is dropped if the fragment is no longer added. Card swipes either
 * queue additions that are sent in one batch or send an ignore request. A long press on a
 * suggestion starts a multi-selection mode, and its toolbar deletes the selected ingredients.
 */
package fr.talvitra.talvitra.ui.home.recipes.smartrecords

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import by.kirich1409.viewbindingdelegate.viewBinding

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.appbar.AppBarLayout
import com.wenchao.cardstack.CardStack

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.request.CreateCookingRecordRequest
import fr.talvitra.talvitra.api.request.DeleteMulIngredientFromSmartRecordsRequest
import fr.talvitra.talvitra.api.services.IgnoreCookingRecordRequest
import fr.talvitra.talvitra.api.services.IngredientFromSmartRecords
import fr.talvitra.talvitra.api.services.IngredientType
import fr.talvitra.talvitra.api.services.SmartCookingRecordRequest
import fr.talvitra.talvitra.databinding.FragmentSmartRecordsRecipesBinding
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.IngredientsMissing
import fr.talvitra.talvitra.repository.RecipeData
import fr.talvitra.talvitra.repository.SearchResultRecipesResponse
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.repository.models.Recipe
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.customviews.SmartRecordRecipeVarColumnGridLayoutManager
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.AppBarStateChangedListener
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.kitchencontent.KitchenDetailActivity
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.recipes.favoriterecipes.RecipeFavoriteAdapter
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.RecipeDetailFragment
import fr.talvitra.talvitra.ui.home.recipes.smartrecords.viewallingredient.ViewAllSmartIngredientsFragment
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.LogUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener

import java.io.Serializable

import javax.inject.Inject

/**
 * Also implements the favorite-recipe listener, whose click and long-click callbacks feed only
 * their position into the suggestion selection logic.
 */
class SmartRecordsRecipesFragment : BaseFragment(), RecipeFavoriteAdapter.FavoriteRecipeListener {
    private val TAG = SmartRecordsRecipesFragment::class.simpleName
    private val binding by viewBinding(FragmentSmartRecordsRecipesBinding::bind)

    /**
     * Read from the arguments in onCreate. Most network calls unwrap it with !!, so those calls
     * throw when it is null.
     */
    var smartCookingRecordId: Int? = null



    var adapterSmartRecordRecipes = SmartRecordRecipeAdapter()
    var adapterSuggestion = SmartRecordSuggestionAdapter()

    /**
     * Ingredients suggested for the smart cooking record
     */
    var itemsSuggestion: ArrayList<Kitchen> = arrayListOf()



    /**
     * Backs the recipe grid. The first page replaces this reference, so every change is followed
     * by a swap into adapterSmartRecordRecipes.
     */
    var itemsSmartRecordsRecipes: ArrayList<RecipeData> = ArrayList()

    override fun onRecipeFavoriteItemClicked(
        position: Int,
        recipe: Recipe,
        viewTransform: View,
    ) {
        // The recipe and view are not used. The position is taken as an index into
        // itemsSuggestion.
        onClickedSuggestion(position)
    }

    override fun onRecipeFavoriteItemLongClicked(
        position: Int,
        recipe: Recipe,
        viewTransform: View,
    ) {
        // Uses the same position-only routing as the click callback, so a long press starts or
        // extends the suggestion selection.
        onLongClickSuggestion(position)
    }


    /**
     * Set by either button of the add-to-kitchen dialog. Until it is set, onBackPressed shows that
     * dialog instead of letting the screen close.
     */
    private var closeView = false
    /**
     * Page size sent to the search. It works with visibleThreshold so that the next page is asked
     * for once the user is halfway through the last one.
     */
    private val ITEM_PER_PAGE = 50
    private val DEFAULT_START_PAGE = 1
    private val DEFAULT_TOTAL_PAGE = 1
    /**
     * One-based page currently loaded. It is read both when a search starts and when its response
     * arrives, to choose between replacing and appending.
     */
    private var curentPageOfProduct = 1
    private var totalPagesOfProduct = DEFAULT_TOTAL_PAGE


    /**
     * Stops the scroll listener from calling onLoadMore again until the pending page arrives or
     * onLoadMore finds no more pages.
     */
    private var loading = false

    //Add for pagination
    private var lastVisibleItem: Int = 0
    var totalItemCount = 0
    /**
     * Example: with 50 items loaded, the last visible position 24 gives 50 <= 49, so nothing
     * loads, while position 25 gives 50 <= 50 and triggers onLoadMore.
     */
    private val visibleThreshold = 25

    @Inject
    lateinit var repository: FeedRepository

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    /**
     * Holds the latest app bar state reported by the offset listener in onViewCreated.
     */
    var stateApp = AppBarStateChangedListener.State.EXPANDED

    companion object{
        /**
         * Lives in the companion object, so it is shared by every instance of this fragment. It
         * gates onClickedSuggestion and onLongClickSuggestion.
         */
        var multiSelectionSuggestion = false

        /**
         * The id goes into the arguments only when it is not null. onCreate reads it back under
         * the same key.
         */
        fun newInstance(instance: Int, smartCookingRecordId: Int? = null): SmartRecordsRecipesFragment {
            val bundle = Bundle()
            // Stored under its own key. Nothing in this fragment reads it back.
            bundle.putInt("fr.talvitra.talvitra.argsInstance", instance)
            smartCookingRecordId?.let { bundle.putInt("smartCookingRecordId", it) }
            val fragment = SmartRecordsRecipesFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * onClickedSuggestion acts only while this is MODE_SUGGESTION, which
     * startModeLongClickSuggestion sets.
     */
    var longClickMode = ShoppingFragment.LongClickMode.MODE_SUGGESTION

    /**
     * Cards now in the stack. Swipe indexes point into this list, and updateTinderGame replaces it
     * with each new search result.
     */
    var ingredientsListMissing = arrayListOf<IngredientsMissing>()
    /**
     * Ingredients swiped for adding that have not yet been confirmed sent. Each swipe appends one,
     * and a successful add request removes those it carried.
     */
    var ingredientsListMissingToAdd = arrayListOf<IngredientsMissing>()
    /**
     * Gets every entry that getCreateCookingRecordRequest puts into a request, so a successful add
     * removes exactly those from ingredientsListMissingToAdd.
     */
    var ingredientsListMissingToClean = arrayListOf<IngredientsMissing>()
    /**
     * Set first in onViewCreated, then replaced by updateTinderGame whenever a search asks for the
     * stack to be rebuilt.
     */
    private lateinit var mCardAdapter: CardsDataAdapter


    /**
     * Each Handler queues its work on the thread that created the fragment.
     * removeCallbacksAndMessages(null) cancels everything a handler has pending, which the
     * batching, the search deduplication and onDestroyView rely on.
     */
    var handlerControlAdd = Handler()
    var handlerControlGetIngredient = Handler()
    var handlerControlGetRecipe = Handler()
    var timeTry = 0
    var shoudlReloadRecipe = false
    var oldAmountIngredient: Int = 0
    /**
     * The listener given here reacts to value changes: true switches the toolbar into selection
     * mode, and false restores it and clears every suggestion's selected flag.
     */
    private var multiSelectionModeInternal = HomeDragFragment.ObservebleMultiSelectionModeObject( object :
        HomeDragFragment.OnMultiSelectionModeInterface {
        override fun onMultiSelectionModeInterfaceValueChange(newValue: Boolean) {
            if (newValue){
                enableMultipleSelectionModeSuggestion()
            }else{
                disableMultiSelectionModeSuggestion()
            }
        }
    })

    /**
     * Injection happens before inflation, so repository and progressBarDialog are ready when
     * onViewCreated starts its loads.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity as HomeActivity).activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_smart_records_recipes, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so the id is null only when the fragment has
        // no arguments at all.
        smartCookingRecordId = arguments?.getInt("smartCookingRecordId")

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The suggestion row scrolls horizontally.
        val layoutManagerVertical = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.recyclerViewSuggestion.layoutManager = layoutManagerVertical
        binding.recyclerViewSuggestion.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewSuggestion.adapter = adapterSuggestion
        binding.recyclerViewSuggestion.setHasFixedSize(false)
        // Gives the adapter the current, possibly empty, list before the first suggestion load
        // replaces it.
        adapterSuggestion.swap(itemsSuggestion)
        adapterSuggestion.setClickListener {
            // While multi-selection is enabled, the tap is dropped here. Otherwise it goes to
            // onClickedSuggestion, which still acts only when the companion flag and
            // MODE_SUGGESTION allow it.
            if (multiSelectionModeInternal.multiSelectionModeEnabled) {
                return@setClickListener
            }
            onClickedSuggestion(it)
        }

        adapterSuggestion.setLongClickListener { position -> onLongClickSuggestion(position) }


        //Use the VarColumnLayoutManager
        val layoutManager = SmartRecordRecipeVarColumnGridLayoutManager(requireContext(), 1, false)
        // set up the column count provider
        layoutManager.setColumnCountProvider(SmartRecordRecipeVarColumnGridLayoutManager.DefaultColumnCountProvider(requireContext()))
        // The column count given to the constructor starts at 1. The column count provider and
        // setUpItemViewWidth decide the real layout.
        binding.recyclerView.layoutManager = layoutManager
        // set animator
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        binding.recyclerView.adapter = adapterSmartRecordRecipes
        binding.recyclerView.setHasFixedSize(false)

        adapterSmartRecordRecipes.setClickListener { position ->
                val recipe = Recipe(itemsSmartRecordsRecipes[position].id, itemsSmartRecordsRecipes[position].name)
                val fragment = RecipeDetailFragment.newInstance(0, null, recipe, null, smartCookingRecordId)
                // Becomes null when the tapped row is not laid out, in which case pushFragment
                // gets no shared image view.
                val imagePair = (binding.recyclerView.layoutManager as GridLayoutManager).findViewByPosition(position)?.findViewById<View>(R.id.recipeImageView)
                (activity as HomeActivity).pushFragment(fragment, imagePair)

        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dX: Int, dY: Int) {
                super.onScrolled(recyclerView, dX, dY)
                // The counts are refreshed on every scroll event before the threshold test below
                // is made.
                totalItemCount = layoutManager.itemCount
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                if (!loading) {
                    if (totalItemCount <= lastVisibleItem + visibleThreshold) {
                        loading = true
                        onLoadMore()
                    }
                }
            }
        })


        setUpToolBar()

        adapterSmartRecordRecipes.swap(itemsSmartRecordsRecipes)

        (activity as HomeActivity).hideBottomNavigation()

        // Resets paging and posts a first-page search on handlerControlGetRecipe with zero delay,
        // then starts the suggestion load at once.
        fetchData(true)
        // Runs before the search posted by fetchData gets its turn, and its first step cancels
        // that posted search, so the first page is asked for once. The !! throws when no id was
        // given.
        searchRecipeWithASmartCookingRecord(smartCookingRecordId!!, true)

        // The pull gesture is turned off. The refresh listener stays attached and reloads
        // everything if the layout is ever enabled again.
        binding.swipeRefreshLayout.isEnabled = false
        binding.swipeRefreshLayout.setOnRefreshListener { fetchData(true) }
        binding.appbarlayout.addOnOffsetChangedListener(object : AppBarStateChangedListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangedListener.State) {
                // Only the state is kept. The open and close hooks below are left empty.
                stateApp = state
                Log.d(
                    "AppBarStateChanged",
                    "stateApp " + stateApp.name
                )
            }

            override fun onShouldOpened(appBarLayout: AppBarLayout, state: AppBarStateChangedListener.State) {}

            override fun onShouldClosed(appBarLayout: AppBarLayout, state: AppBarStateChangedListener.State) {}
        })
        binding.recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (isAdded) {
                        // The listener removes itself on the first layout pass. The column count
                        // is worked out once, from the measured width of the grid.
                        binding.recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val columeCount = AppUtils.getColumeCountBaseOnRecylerViewWidthRecipeStyle(binding.recyclerView.width, context!!)
                        Log.d("hugo", "columeCount " + columeCount)
                        Log.d("hugo", "Screen width " + AppUtils.screenWidth)
                        Log.d("hugo", "recyclerView width " + binding.recyclerView.width)
                        adapterSmartRecordRecipes.setUpItemViewWidth(columeCount)
                    }
                }
            })

        binding.addIngredients.setSafeOnClickListener {
            // The tag records which view is shown. "ADD" means the recipe grid is up, so the tap
            // switches to the card stack, and any other tag switches back to the recipes.
            if (binding.addIngredients.tag == "ADD") {
                binding.appbarlayout.setExpanded(true, true)
                binding.ownerList.text = getString(R.string.add_ingredients)
                binding.addIngredients.text = getString(R.string.recipes)
                binding.addIngredients.tag = "RECIPE"
                showTinderView()


                // Redraws the current card adapter so the stack reflects ingredientsListMissing
                // after being hidden.
                mCardAdapter.notifyDataSetChanged()

                val params = binding.collapsingToolbar.layoutParams as AppBarLayout.LayoutParams
                // With the card stack shown, the collapsing toolbar only enters collapsed. The
                // recipe branch below restores plain scrolling.
                params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED
                binding.collapsingToolbar.layoutParams = params

                // show prompt
                if (binding.tinderView.visibility == View.VISIBLE && ingredientsListMissing.size > 0) {
                    // The prompt waits 400 ms and then checks again that the stack has a parent
                    // view and at least one card, because the layout may not have settled yet.
                    Handler().postDelayed({
                        if (mCardAdapter.parentView != null && mCardAdapter.count > 0) {
                            (activity as HomeActivity).masterShowPrompt(
                                    (activity as HomeActivity).recipesFragment.promptTinderGame,
                                mCardAdapter.parentView!!,null
                            ) { t ->
                                (activity as HomeActivity).recipesFragment.promptTinderGame =
                                    t
                                (activity as HomeActivity).masterFinishedShowPromptFlow()
                            }
                        }
                    }, 400L)

                }

            } else {
                // Going back to the recipes reloads the current page of results from the record.
                searchRecipeWithASmartCookingRecord(smartCookingRecordId!!)
                binding.addIngredients.tag = "ADD"
                binding.addIngredients.text = getString(R.string.add_ingredients)
                binding.ownerList.text = getString(R.string.recipes)
                hideTinderView()
                val params = binding.collapsingToolbar.layoutParams as AppBarLayout.LayoutParams
                params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                binding.collapsingToolbar.layoutParams = params
            }
        }


        // Starts with the current missing list, which is empty until a search asks for the stack
        // to be rebuilt.
        mCardAdapter = CardsDataAdapter(requireContext(), ingredientsListMissing)
        binding.cardStack.setAdapter(mCardAdapter)
        binding.cardStack.setStackMargin(-20)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER
        binding.cardStack.setLayoutParams(params)
        binding.cardStack.setListener(object : CardStack.CardEventListener {
            override fun discarded(mIndex: Int, direction: Int) {
                Log.d("hugo", "mIndex " + mIndex + "; direction " + direction)
                // Directions 1 and 3 queue the card's ingredient for adding, and every other
                // direction ignores it. Both branches read the card at mIndex - 1, which treats
                // mIndex as one past the discarded card's position.
                if (direction == 1 || direction == 3) {
                    // Batch the additions, sent 800 ms after the last swipe
                    ingredientsListMissingToAdd.add(ingredientsListMissing[mIndex - 1])
                    // Example: swipes at 0, 300 and 600 ms each cancel the pending send, so one
                    // request carrying all three ingredients is sent at 1400 ms.
                    handlerControlAdd.removeCallbacksAndMessages(null)
                    handlerControlAdd.postDelayed({
                        val createCookingRecordRequest = getCreateCookingRecordRequest()

                        // With a null id the queued ingredients stay in
                        // ingredientsListMissingToAdd and no request is made.
                        smartCookingRecordId?.let {
                            addMultipleIngredientsForSmartCookingRecord(
                                smartCookingRecordId = it,
                                createCookingRecordRequest = createCookingRecordRequest
                            )
                        }
                    }, 800)
                } else {
                    //ignore
                    val ignoreRequest = getIgnoreCookingRecordRequest(mIndex - 1)
                    smartCookingRecordId?.let {
                        // The ignore request is sent without waiting for a reply, and the reload
                        // below starts at once on its own thread.
                        ignoreMultipleIngredientsForSmartCookingRecord(
                            smartCookingRecordId!!,
                            ignoreRequest
                        )
                    }
                    //Reload all
                    fetchData(shouldUpdateTheTinder = false)
                }
            }

            override fun swipeStart(section: Int, distance: Float): Boolean {
                return true
            }

            override fun swipeContinue(
                section: Int,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                Log.d(
                    "hugo",
                    "section " + section + "; distanceX " + distanceX + "; distanceY " + distanceY
                )
                return true
            }

            override fun swipeEnd(section: Int, distance: Float): Boolean {
                if (section == 0) {
                    Log.d("hugo", "section top left$section")
                }
                if (section == 1) {
                    Log.d("hugo", "section top right$section")
                }
                if (section == 2) {
                    Log.d("hugo", "section bottom left$section")
                }
                if (section == 3) {
                    Log.d("hugo", "section bottom right$section")
                }
                // The swipe end counts only when the distance passes 300. For example, 250 returns
                // false and 350 returns true.
                return distance > 300 //over 300
            }

            override fun topCardTapped() {
                Log.d("hugo", "Top card tapped")
            }
        })

        // An empty click listener makes the overlay clickable, so taps on it are used up instead
        // of reaching the views beneath.
        binding.tinderView.setOnClickListener { }
        // With looping off, cards that have been swiped away do not come back into the stack.
        binding.cardStack.setEnableLoop(false)


        binding.viewAll.setSafeOnClickListener {
            // The full screen gets the current suggestions and the record id.
            val fragment = ViewAllSmartIngredientsFragment.newInstance(0, itemsSuggestion, smartCookingRecordId)
            (activity as HomeActivity).pushFragment(fragment)
        }

    }

    private fun getCreateCookingRecordRequest(): CreateCookingRecordRequest {
        val ingredientsIds =  ArrayList<SmartCookingRecordRequest>()


        // Every pending ingredient is also recorded in ingredientsListMissingToClean, so the
        // success handler can remove just what this request carried.
        ingredientsListMissingToAdd.forEachIndexed { index, ingredientMissing ->
            ingredientsListMissingToClean.add(ingredientMissing)
            val smartCookRecord = SmartCookingRecordRequest()
            // Stays null when the missing entry has no ingredient_info. Every entry is sent with
            // the OPTIONAL type.
            smartCookRecord.ingredient_id = ingredientMissing.ingredient_info?.id
            smartCookRecord.ingredient_type = IngredientType.OPTIONAL.ingredientType
            ingredientsIds.add(smartCookRecord)
        }
        val createCookingRecordRequest = CreateCookingRecordRequest()
        createCookingRecordRequest.ingredients = ingredientsIds
        return createCookingRecordRequest
    }


    private fun getIgnoreCookingRecordRequest(mIndex: Int): IgnoreCookingRecordRequest {
        val ignoreCookingRecordRequest = IgnoreCookingRecordRequest()
        // An index outside the list, or an entry with no ingredient id, returns the request with
        // ingredient_ids left unset.
        ingredientsListMissing.getOrNull(mIndex)?.let {
            if (it.ingredient_info?.id != null){
                ignoreCookingRecordRequest.ingredient_ids = arrayListOf(it.ingredient_info?.id!!)
            }
        }
        return ignoreCookingRecordRequest
    }

    private fun hideTinderView() {
        binding.tinderView.visibility = View.GONE
        binding.recipeView.visibility = View.VISIBLE
    }


    private fun showTinderView() {
        binding.tinderView.visibility = View.VISIBLE
        binding.recipeView.visibility = View.GONE
    }

    /**
     * Advances the page only while more pages remain; loading is cleared when that page arrives,
     * or at once on the last page, so scrolling can trigger again.
     */
    fun onLoadMore() {
        // Example: with totalPagesOfProduct at 3, page 1 moves to 2 and page 2 moves to 3. At page
        // 3, loading is cleared without any request.
        if (curentPageOfProduct < totalPagesOfProduct) {
            ++curentPageOfProduct
            searchRecipeWithASmartCookingRecord(smartCookingRecordId!!,false)
        } else {
            progressBarDialog.dismiss()
            loading = false
        }

    }

    fun getSmartCookingRecordDetail(smartCookingRecordId: Int = 34) {

        // The spinner is cleared by whichever of the three callbacks runs.
        binding.progressBarSuggestion.visibility = View.VISIBLE

        // Looper.prepare gives this worker thread a message queue for anything in the repository
        // call that needs one, and Looper.loop blocks to keep the thread alive until a callback
        // quits the looper.
        // Results are moved back with runOnUiThread because views may only be touched on the main
        // thread.
        Thread {
            Looper.prepare()
            val looper = Looper.myLooper()
            repository.getSmartCookingRecordDetail(smartCookingRecordId, {

                looper?.quitSafely()
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        binding.progressBarSuggestion.visibility = View.GONE
                        // A response with no items keeps the previous suggestions, and the adapter
                        // is swapped with them either way.
                        it.data.items?.let {
                            itemsSuggestion = it
                        }
                        adapterSuggestion.swap(itemsSuggestion)

                        // Example: going from 0 to 5 suggestions stores 5 and sets
                        // shoudlReloadRecipe. A second load that also returns 5 leaves both as
                        // they are.
                        if (oldAmountIngredient != itemsSuggestion.size){
                            oldAmountIngredient = itemsSuggestion.size
                            shoudlReloadRecipe = true
                        }

                        checkAndShowNoItemOnSuggestion()
                    }
                }

            }, callback = {
                looper?.quitSafely()
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        binding.progressBarSuggestion.visibility = View.GONE
                        (activity as BaseActivity).showErrors(it)
                    }
                }
            }, callBackGeneralError = {
                looper?.quitSafely()
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        binding.progressBarSuggestion.visibility = View.GONE
                        (activity as BaseActivity).showGeneralNetworkError(it)
                    }
                }
            })
            Looper.loop()
        }.start()

    }

    fun addMultipleIngredientsForSmartCookingRecord(
        smartCookingRecordId: Int = 34,
        createCookingRecordRequest: CreateCookingRecordRequest
    ) {

        // Uses the same worker-thread pattern as getSmartCookingRecordDetail. Each callback quits
        // the looper so that the thread can end.
        Thread {
            Looper.prepare()
            val looper = Looper.myLooper()
            repository.addMultipleIngredientsForSmartCookingRecord(
                smartCookingRecordId = smartCookingRecordId,
                deleteMulIngredientFromSmartRecordsRequest = createCookingRecordRequest,
                allSmartCookingRecordsResponse = {

                    looper?.quitSafely()
                    activity?.runOnUiThread {
                        if (isAdded) {

                            LogUtils.d("Hugo", "ingredientsListMissingToAdd = " + ingredientsListMissingToAdd.size)
                            // Drops only what was sent. Ingredients swiped while this request was
                            // running stay queued for the next batch.
                            ingredientsListMissingToAdd.removeAll(ingredientsListMissingToClean)
                            LogUtils.d("Hugo", "ingredientsListMissingToAdd = " + ingredientsListMissingToAdd.size)
                            progressBarDialog.dismiss()
                            // The default false reloads the recipes and suggestions without
                            // rebuilding the card stack.
                            fetchData()

                        }
                    }

                }, callback = {
                    looper?.quitSafely()
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            binding.progressBarSuggestion.visibility = View.GONE
                            (activity as BaseActivity).showErrors(it)
                        }
                    }
                }, callBackGeneralError = {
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
            Looper.loop()
        }.start()
    }

    fun ignoreMultipleIngredientsForSmartCookingRecord(
        smartCookingRecordId: Int = 34,
        createCookingRecordRequest: IgnoreCookingRecordRequest
    ) {

        Thread {
            Looper.prepare()
            val looper = Looper.myLooper()
            repository.ignoreMultipleIngredientsForSmartCookingRecord(
                smartCookingRecordId = smartCookingRecordId,
                ignoreCookingRecordRequest = createCookingRecordRequest,
                allSmartCookingRecordsResponse = {

                    looper?.quitSafely()
                    activity?.runOnUiThread {
                        // On success only the dialog is dismissed, because the discard listener
                        // has already started the reload.
                        if (isAdded) {
                            progressBarDialog.dismiss()
                        }
                    }

                }, callback = {
                    looper?.quitSafely()
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            binding.progressBarSuggestion.visibility = View.GONE
                            (activity as BaseActivity).showErrors(it)
                        }
                    }
                }, callBackGeneralError = {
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
            Looper.loop()
        }.start()
    }



    fun searchRecipeWithASmartCookingRecord(smartCookingRecordId: Int = 34,
                                            shouldUpdateTheTinder : Boolean? = false) {

        // A search started here makes a reload still waiting on fetchData's handler redundant, so
        // the first page is not asked for twice.
        handlerControlGetRecipe.removeCallbacksAndMessages(null)
        // The shown list is emptied before the first page, so the grid stays empty until it
        // arrives; later pages are added to it.
        if (curentPageOfProduct == DEFAULT_START_PAGE) itemsSmartRecordsRecipes.clear()
        // Swapping right after the clear shows the emptied grid at once, before any response
        // arrives.
        adapterSmartRecordRecipes.swap(itemsSmartRecordsRecipes)

        binding.progressBarMyList.visibility = View.VISIBLE


        Thread {
            Looper.prepare()
            val looper = Looper.myLooper()
            val user = ProfileFragment.user
            // The person count comes from the shared profile user and is 1 when there is no user
            // or no value.
            val nbPerson = user?.number_of_people_cook ?: 1
            // The page and page size are captured when the call is made. The success handler reads
            // curentPageOfProduct again to choose between replace and append.
            repository.searchRecipeWithASmartCookingRecord(smartCookingRecordId,
                    nbPerson,
                    ITEM_PER_PAGE,
                    curentPageOfProduct,
                    allSmartCookingRecordsResponse = {

                looper?.quitSafely()
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.swipeRefreshLayout.isRefreshing = false
                        binding.progressBarMyList.visibility = View.GONE
                        it.totalPages
                        // Updates the page count that onLoadMore compares against. Every page
                        // response overwrites it.
                        totalPagesOfProduct = it.totalPages
                        progressBarDialog.dismiss()
                        // A copy is taken, so a later clear() on this list leaves the response's
                        // own list untouched. The first page replaces the list and later pages are
                        // appended.
                        if (curentPageOfProduct > DEFAULT_START_PAGE) itemsSmartRecordsRecipes.addAll(it.data) else itemsSmartRecordsRecipes = ArrayList(it.data)
                        // Stopping the scroll before the swap keeps a running fling from acting on
                        // the old item positions.
                        binding.recyclerView.stopScroll()
                        adapterSmartRecordRecipes.swap(itemsSmartRecordsRecipes)
                        // Lets the scroll listener trigger onLoadMore again.
                        loading = false
                        checkAndShowNoItem()
                        if (binding.addIngredients.tag == "RECIPE") {
                            // Runs only while the card stack is shown. The value of
                            // recipe_0_missing, or 0 when absent, picks the plural form and also
                            // fills the number.
                            binding.addIngredients.text = resources.getQuantityString(
                                R.plurals.numberOfRecipeFound,
                                it.recipe_0_missing ?: 0,
                                it.recipe_0_missing ?: 0
                            )
                        }
                        // Only searches started with true rebuild the card stack. Later pages and
                        // the plain reloads pass false.
                        if (shouldUpdateTheTinder == true){

                            updateTinderGame(it)
                        }



                    }
                }

            }, callback = {
                looper?.quitSafely()
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.swipeRefreshLayout.isRefreshing = false
                        progressBarDialog.dismiss()
                        binding.progressBarMyList.visibility = View.GONE
                        (activity as BaseActivity).showErrors(it)
                    }
                }
            }, callBackGeneralError = {
                looper?.quitSafely()
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.swipeRefreshLayout.isRefreshing = false
                        progressBarDialog.dismiss()
                        binding.progressBarMyList.visibility = View.GONE
                        (activity as BaseActivity).showGeneralNetworkError(it)
                    }
                }
            })
            Looper.loop()
        }.start()


    }

    private fun updateTinderGame(it: SearchResultRecipesResponse) {
        // Copies the response's missing list, so later swipe indexes point into this copy. The new
        // adapter is then given to the stack with the same margin and no looping.
        ingredientsListMissing = ArrayList(it.ingredients_missing)
        mCardAdapter= CardsDataAdapter(requireContext(), ingredientsListMissing)
        binding.cardStack.setAdapter(mCardAdapter)
        binding.cardStack.setStackMargin(-20)
        binding.cardStack.setEnableLoop(false)

    }

    fun deleteMultipleIngredientFromSmartCookingRecords(
        smartCookingRecordId: Int = 34,
        deleteMultiIngredientFromSmartRecordsRequest: DeleteMulIngredientFromSmartRecordsRequest
    ) {
        // Shows the suggestion spinner, which each of the three callbacks hides again.
        binding.progressBarSuggestion.visibility = View.VISIBLE
        Thread {
            Looper.prepare()
            val looper = Looper.myLooper()

            val user = ProfileFragment.user
            val nbPerson = user?.number_of_people_cook

            repository.deleteMultipleIngredientFromSmartCookingRecords(
                smartCookingRecordId, deleteMultiIngredientFromSmartRecordsRequest,
                allSmartCookingRecordsResponse = {
                    looper?.quitSafely()
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            binding.progressBarSuggestion.visibility = View.GONE
                            // After the server accepts, every suggestion still flagged as selected
                            // is removed from the local list.
                            val itemsSelected : MutableList<Kitchen> = mutableListOf()
                            // remove item selected
                            itemsSuggestion.forEachIndexed { index, item ->
                                if (item.selected){
                                    itemsSelected.add(item)
                                }
                            }
                            itemsSuggestion.removeAll(itemsSelected)
                            adapterSuggestion.swap(itemsSuggestion)
                            // Leaves multi-selection through the observable object once the
                            // deletion is done.
                            multiSelectionModeInternal.multiSelectionModeEnabled = false
                            // end remove
                            checkAndShowNoItemOnSuggestion()

                            (activity as BaseActivity).showFastSnackMessage(
                                onView = (activity as HomeActivity).snackbarPosition,
                                message = String.format(
                                    getString(R.string.sms_removed_multiple_smart_record),
                                    deleteMultiIngredientFromSmartRecordsRequest.ingredients?.size ?: 1
                                )
                            )

                            // Reloads everything and rebuilds the card stack, since the missing
                            // ingredients may have changed.
                            fetchData(true)
                        }
                    }
                }, callback = {
                    looper?.quitSafely()
                    activity?.runOnUiThread {
                        if (isAdded) {
                            binding.swipeRefreshLayout.isRefreshing = false
                            progressBarDialog.dismiss()
                            binding.progressBarSuggestion.visibility = View.GONE
                            (activity as BaseActivity).showErrors(it)
                        }
                    }
                }, callBackGeneralError = {
                    looper?.quitSafely()
                    activity?.runOnUiThread {
                        if (isAdded) {
                            binding.swipeRefreshLayout.isRefreshing = false
                            progressBarDialog.dismiss()
                            binding.progressBarSuggestion.visibility = View.GONE
                            (activity as BaseActivity).showGeneralNetworkError(it)
                        }
                    }
                })
            Looper.loop()
        }.start()

    }


    fun onClickedSuggestion(position: Int) {
        // Acts only while the companion flag is on and the long-click mode is MODE_SUGGESTION,
        // which leaves plain taps outside selection mode without effect.
        if (!multiSelectionSuggestion || longClickMode != ShoppingFragment.LongClickMode.MODE_SUGGESTION) return

        val item = itemsSuggestion[position]
        // Toggles the item in place. Writing it back to the same index and swapping makes the
        // adapter redraw.
        item.selected = !item.selected
        itemsSuggestion[position] = item

        adapterSuggestion.swap(itemsSuggestion)
        countAndSetSelectedItemsOnToolBar()

        val count = countSelectedItem()
        // Example: with two items selected, deselecting one leaves 1 and the mode stays on.
        // Deselecting the last one gives 0 and ends multi-selection.
        if (count == 0) {
            multiSelectionModeInternal.multiSelectionModeEnabled = false
        }
    }

    private fun countSelectedItem(): Int {
        var count = 0
        itemsSuggestion.forEach {
            if (it.selected) count++
        }
        return count
    }

    fun countAndSetSelectedItemsOnToolBar() {
        val selectedInt = countSelectedItem()
        val title = String.format(getString(R.string.number_selected_format), selectedInt)
        binding.toolbar.title = title
    }

    /**
     * The first long press starts selection with that item. Once selection is on, a long press
     * acts like a tap and toggles the item.
     */
    fun onLongClickSuggestion(position: Int) {
        if (!multiSelectionSuggestion) {
            startModeLongClickSuggestion(position)
        } else {
            onClickedSuggestion(position)
        }
    }

    private fun startModeLongClickSuggestion(position: Int) {
        // RecyclerView reports -1 for a view that is no longer bound, so that position is ignored.
        if (position == -1) return
        longClickMode = ShoppingFragment.LongClickMode.MODE_SUGGESTION
        // Multi-selection is turned on before the item is toggled. The title is then written as 1
        // directly, because the toggled item is taken as the only selection.
        multiSelectionModeInternal.multiSelectionModeEnabled = true
        val item = itemsSuggestion[position]
        item.selected = !item.selected
        itemsSuggestion[position] = item
        adapterSuggestion.swap(itemsSuggestion)
        val selectedInt = 1
        val title = String.format(getString(R.string.number_selected_format), selectedInt)
        binding.toolbar.title = title
    }


    fun showKitchenContentPageFromSuggestion(kitchen: Kitchen, position: Int, view: View) {
        val intent = Intent(activity, KitchenDetailActivity::class.java)
        // The Kitchen is sent as a Serializable extra, together with a flag marking that the
        // screen was opened from a suggestion.
        intent.putExtra("detail:kitchen", kitchen as Serializable)
        intent.putExtra("detail:extra_shopping_suggestion", true)
        // Pairs the image and name views with transition names, so the started screen can animate
        // them as shared elements.
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity!!,
            Pair.create<View, String>(
                view.findViewById(R.id.kitchenImage),
                "detail:header:image"
            ),
            Pair.create<View, String>(
                view.findViewById(R.id.itemName),
                "detail:header:title"
            )
        )
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        // Started through the activity, so the result goes to the activity under this request
        // code.
        activity?.startActivityForResult(
            intent,
            HomeActivity.REUEST_SHOW_DETAIL_ON_SHOPPING_SUGGESTION,
            options.toBundle()
        )
    }

    private fun setUpToolBar() {
        // Clears the multi-selection menu, and every menu tap is then consumed by returning true.
        // Back navigation is handed to the activity.
        binding.toolbar.menu.clear()
        binding.toolbar.title = getString(R.string.smart_recipes)
        binding.toolbar.setOnMenuItemClickListener { item -> true }
        binding.toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.navigationContentDescription = getString(R.string.label_smartcook_back_icon)
        binding.toolbar.setNavigationOnClickListener { (activity as HomeActivity).onBackPressed() }
    }

    private fun setUpToolBarMultiSuggestion() {
        binding.toolbar.menu.clear()
        binding.toolbar.title = getString(R.string.multiple_addition)
        with(AppUtils) { binding.toolbar.changeToolbarOverflowIcon() }
        binding.toolbar.inflateMenu(R.menu.smart_cooking_multi_selection)

        // Any item from the inflated menu starts the deletion of the selected suggestions.
        binding.toolbar.setOnMenuItemClickListener {
            val deleteRequest = getDeleteIngredientsRequest(itemsSuggestion)

            // Deleting every suggestion is refused. Example: with 4 suggestions, selecting all 4
            // shows the alert, while selecting 3 of them sends a request for those 3.
            if (deleteRequest.ingredients != null && deleteRequest.ingredients!!.size == itemsSuggestion.size){
                MaterialDialog(
                    requireContext()
                )
                    .title(text = getString(R.string.alert))
                    .message(text = getString(R.string.cant_delete_all_ingredients))
                    .positiveButton(R.string.cancel) { dialog ->
                    }
                    .show()
            }else{
                // With a null id nothing is sent and the selection stays as it is.
                smartCookingRecordId?.let{  deleteMultipleIngredientFromSmartCookingRecords(smartCookingRecordId = smartCookingRecordId!!, deleteMultiIngredientFromSmartRecordsRequest = deleteRequest) }
            }

            true
        }
        binding.toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_close_big)
        binding.toolbar.navigationContentDescription = getString(R.string.label_smartcook_disable_select_icon)
        // The close icon ends multi-selection through the observable object.
        binding.toolbar.setNavigationOnClickListener {
            multiSelectionModeInternal.multiSelectionModeEnabled = false
        }
        countAndSetSelectedItemsOnToolBar()
    }


    override fun onBackPressed(): Boolean {
        // The first back press during multi-selection only leaves the mode and returns false.
        if (multiSelectionModeInternal.multiSelectionModeEnabled){
            multiSelectionModeInternal.multiSelectionModeEnabled = false
            return false
        }


        // Until closeView is set, back opens the add-to-kitchen dialog instead. Both dialog
        // buttons set it and call the activity's back again, which then reaches return true.
        if (!closeView) {
            showAddIngredientsToKitchenDialog()
            return false
        }

        return true

    }

    private fun showAddIngredientsToKitchenDialog() {

        MaterialDialog(
            requireContext()
        )
            .title(R.string.title_add_ingredients)
            .message(R.string.message_add_ingredients_kitchen)
            .positiveButton(R.string.yes) {
                // Event ids are logged as given, with 54 for yes and 55 for no.
                EventTrackManager.eventTrackManager.addEventId(
                    54,
                    (activity as BaseActivity).sharedPreferenceUtilsParent
                )
                closeView = true
                val homeActivity = activity as HomeActivity
                // With a null id, closeView is still set, but no ingredients are added and no back
                // navigation happens from this button.
                smartCookingRecordId?.let { id ->
                    homeActivity.addIngredientsToKitchen(id)
                    (activity as HomeActivity).onBackPressed()
                }
            }
            .negativeButton(R.string.no) {
                EventTrackManager.eventTrackManager.addEventId(
                    55,
                    (activity as BaseActivity).sharedPreferenceUtilsParent
                )
                closeView = true
                it.dismiss()
                (activity as HomeActivity).onBackPressed()
            }
            .show()
    }

    fun clearData() {
        // Only the list is emptied. The adapter keeps showing its items until the next swap.
        itemsSmartRecordsRecipes.clear()

    }

    fun checkAndShowNoItem() {
        // Shows the empty-results label whenever the recipe list has no items, including after the
        // first page clear while a search is pending.
        if (itemsSmartRecordsRecipes.size == 0) {
            binding.noItemWasFound.visibility = View.VISIBLE
        } else {
            binding.noItemWasFound.visibility = View.GONE
        }
    }

    fun checkAndShowNoItemOnSuggestion() {
        // Shows the empty label for the suggestion row. It is called after each suggestion load
        // and after deletions.
        if (itemsSuggestion.size == 0) {
            binding.noItemWasFoundSuggestion.visibility = View.VISIBLE
        } else {
            binding.noItemWasFoundSuggestion.visibility = View.GONE
        }
    }


    private fun getListItemSelectedOnMyList(itemsSuggestion: ArrayList<Kitchen>): ArrayList<Kitchen> {
        val arrayList = arrayListOf<Kitchen>()
        itemsSuggestion.forEachIndexed { index, item ->
            if (item.selected) arrayList.add(item)
        }

        return arrayList
    }

    private fun getListItemIdSelected(itemsSuggestion: ArrayList<Recipe>): ArrayList<Int> {
        val arrayList = arrayListOf<Int>()
        // Every selected recipe must have an id, because a null id throws here.
        itemsSuggestion.forEachIndexed { index, item ->
            if (item.selected) arrayList.add(item.id!!)
        }

        return arrayList
    }

    private fun getListItemSelected(itemsSuggestion: ArrayList<Recipe>): ArrayList<Recipe> {
        val arrayList = arrayListOf<Recipe>()
        itemsSuggestion.forEachIndexed { index, item ->
            if (item.selected) arrayList.add(item)
        }

        return arrayList
    }

    /**
     * Builds a delete request. Each selected item is sent by ingredient id
     * when it has one, otherwise by product id, so every selected item needs one of the two.
     */
    fun getDeleteIngredientsRequest(from: ArrayList<Kitchen>): DeleteMulIngredientFromSmartRecordsRequest {
        val ingredients = arrayListOf<IngredientFromSmartRecords>()
        val deleteRequest = DeleteMulIngredientFromSmartRecordsRequest()
        from.forEachIndexed { index, item ->
            if (item.selected) {
                val ingredient = IngredientFromSmartRecords()
                // Example: an item whose ingredient has id 7 sends ingredient_id 7. An item with
                // no ingredient id but a product with id 3 sends product_id 3.
                if (item.ingredient?.id != null){
                    ingredient.ingredient_id = item.ingredient!!.id!!
                }else{
                    ingredient.product_id = item.product!!.id!!
                }
                ingredients.add(ingredient)
            }
        }


        // The list is always set, even when it is empty, so callers can compare its size without a
        // null case.
        deleteRequest.ingredients = ingredients
        return deleteRequest
    }

    fun addMultipleShoppingIngredientsToUserByUserId(addMultipleIngredientsRequest: AddIngredientRequest) {
        progressBarDialog.show()
        // No worker thread here: the repository call runs on the caller's thread, and each
        // callback moves its work to the UI thread.
        repository.addMultipleShoppingIngredientsToUserByUserId(
            addMultipleIngredientsRequest = addMultipleIngredientsRequest, callbackAddMultipleIngredientsToUserByUserId = {
                activity?.runOnUiThread {
                    if (isAdded) {
                        // On success the shopping list merges the returned items and reloads. Then
                        // one fragment is popped and multi-selection ends.
                        progressBarDialog.dismiss()
                        (activity as HomeActivity).shoppingFragment.replaceKitchenIfExistedAndAddForNew(it)
                        (activity as HomeActivity).shoppingFragment.reloadAll()
                        (activity as HomeActivity).popFragment(1)
                        multiSelectionModeInternal.multiSelectionModeEnabled = false
                    }
                }
            }, callback = {
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showErrors(it)
                    }
                }
            }, callBackGeneralError = {
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showGeneralNetworkError(it)
                    }
                }
            })
    }

     override fun onDestroyView() {
        super.onDestroyView()
        // Cancels anything still queued. A batch of swiped additions still inside its 800 ms wait
        // is dropped, and so is a posted first-page search.
        handlerControlAdd.removeCallbacksAndMessages(null)
        handlerControlGetIngredient.removeCallbacksAndMessages(null)
        handlerControlGetRecipe.removeCallbacksAndMessages(null)
    }

    /**
     * Resets paging to page 1 of 1 and clears recipes before the id check, so a null id still
     * leaves an emptied list; otherwise the suggestions and the first page of recipes reload.
     */
    fun fetchData(shouldUpdateTheTinder : Boolean? = false) {
        totalPagesOfProduct = DEFAULT_TOTAL_PAGE
        curentPageOfProduct = DEFAULT_START_PAGE
        itemsSmartRecordsRecipes.clear()
        if (smartCookingRecordId == null) return
        // Any wait left on this handler is cancelled before a new one is posted.
        handlerControlGetIngredient.removeCallbacksAndMessages(null)
        handlerControlGetIngredient.postDelayed({ },300)
        // A zero delay puts the search after the current UI work. A direct
        // searchRecipeWithASmartCookingRecord call made before then cancels it.
        handlerControlGetRecipe.postDelayed({ searchRecipeWithASmartCookingRecord(smartCookingRecordId!!, shouldUpdateTheTinder) }, 0)
        // The suggestions load runs alongside the recipe search on its own thread.
        getSmartCookingRecordDetail(smartCookingRecordId!!)
    }

    /**
     * Multi selection mode current value
     */
    fun getMultiSelectionModeInternal(): HomeDragFragment.ObservebleMultiSelectionModeObject{
        // Hands out the object whose flag drives entering and leaving suggestion selection.
        return  multiSelectionModeInternal
    }

    /**
     * Multi selection mode current value
     */
    fun setMultiSelectionModeInternal(multiSelectionModeInternal : HomeDragFragment.ObservebleMultiSelectionModeObject){
         // Replaces the object. From then on, flag changes go to whatever listener the new object
         // holds, not the one built in this fragment.
         this.multiSelectionModeInternal = multiSelectionModeInternal
    }


    private fun disableMultiSelectionModeSuggestion(){
        // Turns the shared companion flag off, puts the normal toolbar back and clears every
        // selection.
        multiSelectionSuggestion = false
        setUpToolBar()
        unSelectedSuggestionItems()
    }

    fun unSelectedSuggestionItems(){
        // Every suggestion is deselected in place, and one swap then redraws the row.
        itemsSuggestion.forEach {
            it.selected = false
        }
       adapterSuggestion.swap(itemsSuggestion)
    }


    private fun enableMultipleSelectionModeSuggestion(){
        // Turns the shared companion flag on, so taps and long presses toggle suggestions. The
        // multi-selection toolbar then shows the selected count.
        multiSelectionSuggestion = true
        setUpToolBarMultiSuggestion()
    }




}
