/*
 * Runs the shopping screen. It shows a horizontal row of suggestions and the user's shopping list,
 * by name or aisle through ShoppingCollectionAdapter or by recipe through
 * ShoppingGroupByRecipeAdapter, plus a sort button, toolbar actions and a chain of first-run
 * prompts. List content arrives through the activity-scoped ShoppingViewModel's shoppingState
 * flow. Suggestions and all edits go through FeedRepository callbacks that return to the UI
 * thread. itemsMyList, itemsSuggestion and itemsGroupByRecipesToShow are edited in place and then
 * swapped into their adapters. Multi-selection belongs to one list at a time, named by
 * longClickMode, and is switched through multiSelectionModeInternal.
 */
package fr.talvitra.talvitra.ui.home.shopping


import fr.talvitra.talvitra.ui.home.home.ml.LiveBarcodeScanningActivity
import android.graphics.Point
import fr.talvitra.talvitra.domain.ResultWrapper
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import by.kirich1409.viewbindingdelegate.viewBinding
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.ShoppingContent
import fr.talvitra.talvitra.databinding.FragmentShoppingBinding
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.models.History
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.repository.models.PromptName
import fr.talvitra.talvitra.repository.models.PromptType
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.AppBarStateChangedListener
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.home.search.SearchShoppingFragment
import fr.talvitra.talvitra.ui.home.home.searchinkitchen.SearchInShoppingFragment
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.shopping.suggestion.ShoppingSuggestionAdapter
import fr.talvitra.talvitra.ui.home.shopping.suggestion.ShoppingSuggestionDataItem
import javax.inject.Inject
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.util.Log
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import fr.talvitra.talvitra.api.request.EditKitchenRequest
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.home.AppBarStateChangedShoppingListListener
import fr.talvitra.talvitra.ui.home.home.HidingScrollListener
import fr.talvitra.talvitra.ui.home.home.RecyclerTouchListener
import fr.talvitra.talvitra.ui.home.shopping.todayshoppinglist.TodayShoppingListFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import java.util.ArrayList
import kotlinx.coroutines.launch
import android.content.ActivityNotFoundException
import android.content.Intent
import android.speech.RecognizerIntent
import android.view.DragEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.gson.Gson
import fr.talvitra.talvitra.api.model.ShoppingHistoryTracking
import fr.talvitra.talvitra.ui.home.shopping.suggestion.ShoppingSuggestionFragment
import android.content.ClipData
import android.content.ClipDescription
import fr.talvitra.talvitra.repository.models.HeaderState
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import androidx.lifecycle.withStarted
import fr.talvitra.talvitra.api.services.HeaderHelper
import fr.talvitra.talvitra.repository.KitchenContentResponse
import fr.talvitra.talvitra.ui.home.kitchencontent.KitchenDetailActivity
import androidx.fragment.app.viewModels
import com.afollestad.materialdialogs.MaterialDialog
import android.os.Looper
import android.text.InputType
import com.afollestad.materialdialogs.input.input
import fr.talvitra.talvitra.api.services.GetShortLinkRequest
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.ui.home.shopping.closeopenshared.ShoppingOpenCloseSharedFragment
import fr.talvitra.talvitra.utils.DynamicLinkUtils
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.services.AddingSourceType
import fr.talvitra.talvitra.api.services.IngredientRequest
import androidx.appcompat.content.res.AppCompatResources

class ShoppingFragment : BaseFragment() {
    /**
     * Last touch point inside the suggestion row. The RecyclerTouchListener set up in
     * onViewCreated writes it, and the drag shadow reads it so the shadow sits under the finger at
     * the spot where the card was grabbed.
     */
    private lateinit var lastTouchSuggestion: Point

    /**
     * Names the list that owns the current multi-selection. Only one list holds selections at a
     * time: starting selection in another list clears the others first. The toolbar, the counters
     * and the delete action all branch on this value.
     */
    enum class LongClickMode {
        MODE_SUGGESTION,
        MODE_MYLIST,
        MODE_RECIPE
    }

    /**
     * progressBarDialog and repository are filled by the activity component in onCreateView, so
     * nothing may use them before the view is created.
     */
    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    @Inject
    lateinit var repository: FeedRepository

    private val binding by viewBinding(FragmentShoppingBinding::bind)

    /**
     * Created once with the fragment and reused. It is cleared before every push from the search
     * menu item.
     */
    private val searchInShoppingFragment = SearchInShoppingFragment.newInstance(0)

    /**
     * Latest app bar state reported by the offset listener. Pull-to-refresh is allowed only while
     * this is EXPANDED.
     */
    private var stateApp: AppBarStateChangedListener.State = AppBarStateChangedListener.State.EXPANDED

    /**
     * Height of the app bar, read from its layout params in onViewCreated. toggleAppBar(false)
     * puts this height back after a hide has set it to 0.
     */
    private var actionBarHeight = 0

    /**
     * Set from outside to ask for a refresh. The next time the fragment is shown it reloads
     * everything and clears the flag. While it is true, the cached suggestions are not reused when
     * the view is created.
     */
    var haveDataChanged = false

    /**
     * Compared with each update result in updateShopping to decide whether the list row is
     * refreshed.
     */
    private var lastKitchenOnView: Kitchen? = null

    private var adapterSuggestion = ShoppingSuggestionAdapter()
    /**
     * Suggestion rows currently shown; selection is stored on the items themselves.
     * showSuggestionItem replaces this reference and swaps the same object into the adapter.
     */
    private var itemsSuggestion = ArrayList<ShoppingSuggestionDataItem>()

    /**
     * Raw aisle groups from the last AisleSort result, kept beside the flattened itemsMyList.
     */
    var productItemsSortedByAisle = listOf<ShoppingContent>()
    /**
     * Recipe groups from the last RecipesSort result. It starts as a list holding one empty group,
     * so isEmpty() is false until a result replaces it.
     */
    var itemsGroupByRecipes = listOf<List<History>>(listOf())
    /**
     * Flattened recipe groups with header rows marked, as built by prepareData. Selection and
     * header checkbox states live on these History objects.
     */
    var itemsGroupByRecipesToShow: MutableList<History> = ArrayList()
    var adapterGroupByRecipes = ShoppingGroupByRecipeAdapter()

    /**
     * Defaults to suggestion mode, so an enable with no earlier long click builds the suggestion
     * toolbar.
     */
    private var longClickMode = LongClickMode.MODE_SUGGESTION

    /**
     * Suggestion card hidden while it is dragged. It is made visible again when the drag ends or
     * when multi-selection is turned off.
     */
    private var dragingView: View? = null

    /**
     * Search screen pushed for manual adding. A voice result replaces it with a new instance that
     * carries the spoken text.
     */
    private var searchFragment: SearchShoppingFragment = SearchShoppingFragment.newInstance(0)

    /**
     * Scoped to the activity, so the sort state and the shopping content are shared with any other
     * fragment that asks the activity's ViewModelProvider for ShoppingViewModel.
     */
    private val viewModel: ShoppingViewModel by lazy {
        ViewModelProvider(requireActivity())[ShoppingViewModel::class.java]
    }

    /**
     * Each prompt starts as not shown. getPromptCachedData replaces it with the activity's cached
     * value before any prompt can run.
     */
    private var promptShoppingSharedList =
        PromptType(PromptName.SHOPPING_SHARED_LISTS, false)
    private var promptShoppingSharedShoppingList =
        PromptType(PromptName.SHOPPING_SHARE_SHOPPING_LIST, false)

    var promptShoppingFabAdd =
        PromptType(PromptName.SHOPPING_FAB_ADD_IF_KITCHEN_NOT, false)
    private var promptShoppingCheckout =
        PromptType(PromptName.SHOPPING_CHECKOUT, false)
    private var promptShoppingCardForSubstitute =
        PromptType(PromptName.SHOPPING_CHECKOUT_CARD_FOR_SUBSTITUTE, false)
    var promptShoppingSubstitute =
        PromptType(PromptName.SHOPPING_CHECKOUT_SUBSTITUTE, false)
    var promptShoppingCheckoutAddToKitchen =
        PromptType(PromptName.SHOPPING_CHECKOUT_ADD_TO_KITCHEN, false)

    /**
     * The list adapterMyList holds after every swap. Edits made to it are not seen on screen until
     * swap or a notify call.
     */
    var itemsMyList: MutableList<Kitchen> = ArrayList()
    var adapterMyList=ShoppingCollectionAdapter()

    /**
     * Created with the fragment on the main thread. It keeps at most one wrong-drop vibration
     * pending.
     */
    private var handlerVibrate: Handler = Handler()

    // Switches the screen in and out of multi-selection when the observed value changes
    var multiSelectionModeInternal = HomeDragFragment.ObservebleMultiSelectionModeObject(
        object : HomeDragFragment.OnMultiSelectionModeInterface {
            override fun onMultiSelectionModeInterfaceValueChange(newValue: Boolean) {
                if (newValue) {
                    enableMultipleSelectionMode()
                } else {
                    disableMultiSelectionMode()
                }
            }
        })

    /**
     * Companion state is shared by every ShoppingFragment instance and outlives the view.
     * multiSelectionMode mirrors the observed flag and is what the click handlers test.
     */
    companion object {
        private val TAG = ShoppingFragment::class.simpleName
        private const val REQ_CODE_SPEECH_INPUT = 4343
        private var multiSelectionMode = false
        private var refreshAdapters = false
        // Suggestions cached across instances. showDataOrFetchFromServer shows this list directly,
        // instead of fetching, when it is set and no refresh was requested.
        var shoppingSuggestedItemsCached: ArrayList<ShoppingSuggestionDataItem>? = null
        // When true, the share action is disabled in the toolbar; switchingToNewShoppingList sets
        // it when a list owned by another user is selected.
        var disableShareShoppingList: Boolean = false
        // Evaluated once, when the companion is first loaded. switchingToNewShoppingList later
        // writes either this same localized string or the owner's name, and getShoppingListName
        // compares against it.
        var currentSelectedUserName: String = AndroidApplication.appContext.getString(R.string.my)
        // Also read only once, at companion load, from ProfileFragment.user, which may still be
        // null at that point; switchingToNewShoppingList overwrites it.
        var currentShoppingListId: Int? = ProfileFragment.user?.shopping_list_id
        // The instance number is only stored in the arguments.
        fun newInstance(instance: Int): ShoppingFragment {
            val frag = ShoppingFragment()
            val b = Bundle()
            b.putInt("fr.talvitra.talvitra.argsInstance", instance)
            frag.arguments = b
            return frag
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as HomeActivity).activityComponent.inject(this)
        val root = inflater.inflate(R.layout.fragment_shopping, container, false)


        return root
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // suggestion view
        val verticalLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // Suggestions scroll horizontally. The adapter receives the current itemsSuggestion at
        // once, which may already hold restored items.
        binding.recyclerViewSuggestions.layoutManager = verticalLayoutManager
        binding.recyclerViewSuggestions.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewSuggestions.adapter = adapterSuggestion
        binding.recyclerViewSuggestions.setHasFixedSize(false)

        adapterSuggestion.swap(itemsSuggestion)

        // my list view
        val verticalLayoutManagerMyList = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // Main list. The name and aisle sorts use adapterMyList, and onShoppingStateChanged swaps
        // in adapterGroupByRecipes for the recipe sort.
        binding.recyclerViewMyList.layoutManager = verticalLayoutManagerMyList
        binding.recyclerViewMyList.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewMyList.adapter = adapterMyList

        // Piece counter events from each card. Plus and minus send the kitchen's current pieces to
        // the server with dontUpdateUI set, so the row is not refreshed from the reply. Delete
        // takes the same path as a removal coming from the detail page.
        adapterMyList.spiecesManagementViewInterface = (object : SpiecesManagementView.SpiecesManagementViewInterface {
            override fun onMinusWithoutDelaying(
                kitchen: Kitchen?,
                kitchenservices: KitchenV2?,
            ) {
                super.onMinusWithoutDelaying(kitchen, kitchenservices)
            }

            override fun onPlusWithoutDelaying(
                kitchen: Kitchen?,
                kitchenservices: KitchenV2?,
            ) {
                super.onPlusWithoutDelaying(kitchen, kitchenservices)
            }

            override fun onMinus(kitchen: Kitchen?, kitchenservices: KitchenV2?) {
                // The pieces are read from the kitchen as the counter hands it over; kitchen must
                // be non-null here.
                val editKitchenRequest = EditKitchenRequest(pieces = kitchen?.pieces)
                updateShopping(editKitchenRequest, kitchen!!, true)
            }

            override fun onPlus(kitchen: Kitchen?, kitchenservices: KitchenV2?) {
                val editKitchenRequest = EditKitchenRequest(pieces = kitchen?.pieces)
                updateShopping(editKitchenRequest, kitchen!!, true)
            }

            // A null kitchen is ignored by handleDeleteAction.
            override fun onDelete(kitchen: Kitchen?, kitchenservices: KitchenV2?) {
                handleDeleteAction(kitchen)
            }
        })

        binding.recyclerViewMyList.setHasFixedSize(false)

        adapterMyList.swap(itemsMyList)

        setUpToolBar()

        // Reapplies the current mode to the new view, so a recreated view comes back with the
        // matching toolbar and selection state.
        if (multiSelectionModeInternal.multiSelectionModeEnabled) {
            enableMultipleSelectionMode()
        } else {
            disableMultiSelectionMode()
        }

        // Row taps open the detail page only outside multi-selection. Inside it, rows are toggled
        // through the long-click listener, which the card's checkbox also calls.
        adapterMyList.clickListener = { position: Int ->
            run {
                if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                    onMyListItemClicked(position)
                }
            }
        }
        // Vibrates only when a long press starts a selection. The long press is forwarded in both
        // cases, and onMyListItemLongClicked decides whether to start, toggle or switch lists.
        adapterMyList.longClickListener = { position: Int ->
            run {
                if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                    longPressVibrate()
                }
                onMyListItemLongClicked(position)
            }
        }
        // Delete tap on one nested history line of a card.
        adapterMyList.clickListenerOnHistory = { item ->
            run {
                onClickedDeleteOnHistoryItem(item)
            }
        }

        // A tap on a history line behaves like a tap on its parent card. The card is looked up by
        // positionShopping, shown pressed, its elevation animated up from 0, then clicked. Nothing
        // happens when that card has no view holder because it is off screen.
        adapterMyList.clickListenerOnHistoryLayout = { item ->
            run {
                val viewHolder = binding.recyclerViewMyList.findViewHolderForLayoutPosition(item.positionShopping)
                val mainRow = viewHolder?.itemView?.findViewById<CardView>(R.id.main_row)
                if (mainRow != null) {
                    mainRow.isPressed = true
                    ObjectAnimator.ofFloat(mainRow, "cardElevation", 0f, mainRow.cardElevation).start()
                    mainRow.performClick()
                }
            }
        }
        // Header checkbox of an aisle section.
        adapterMyList.clickOnHeaderListener = { headerPosition: Int ->
            run {
                onClickOnHeaderMyListByAisle(headerPosition)
            }
        }

        // A suggestion tap toggles selection in suggestion mode and opens the details otherwise.
        adapterSuggestion.setClickListener { position: Int ->
            run {
                onClickedSuggestion(position)
            }
        }
        adapterSuggestion.setLongClickListener { position: Int ->
            run {
                if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                    longPressVibrate()
                }
                onLongClickSuggestion(position)
            }
        }

        // Checkbox on a suggestion card. Outside multi-selection it starts selection without a
        // drag. Inside it, the tap toggles the item when suggestions already own the selection,
        // and otherwise moves the selection over to suggestions.
        adapterSuggestion.setCheckBoxClickListener { position: Int ->
            run {
                if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                    longPressVibrate()
                    onLongClickSuggestion(position, true)
                } else {
                    if (longClickMode != LongClickMode.MODE_SUGGESTION) {
                        onLongClickSuggestion(position, true)
                    } else {
                        onClickedSuggestion(position)
                    }
                }
            }
        }

        // Recipe rows react to taps only during multi-selection; there is no detail page from this
        // list.
        adapterGroupByRecipes.clickListener = { position: Int ->
            run {
                if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                    onClickGroupByRecipes(position)
                }
            }
        }
        adapterGroupByRecipes.longClickListener = { position: Int ->
            run {
                if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                    longPressVibrate()
                }
                onLongClickGroupByRecipes(position)
            }
        }
        // A recipe header tap needs no long press; it can start recipe selection by itself.
        adapterGroupByRecipes.clickOnHeaderListener = { position: Int ->
            run {
                onClickOnHeaderGroupByRecipes(position)
            }
        }

        // The sort sheet writes the chosen state into the ViewModel, and this listener reloads
        // nothing itself.
        binding.sortingButton.setSafeOnClickListener {
            val bottomSheetFragment = BottomSheetShopingSortingFragment()
            bottomSheetFragment.onSortingStateInterface = (object : BottomSheetShopingSortingFragment.OnSortingStateInterface {
                override fun onSortingSelected(newState: ShoppingSortState) {
                    viewModel.shoppingSortState = newState
                }
            })
            bottomSheetFragment.setCurrentSortingState(viewModel.shoppingSortState)
            // The sheet opens with the current sort state preselected.
            bottomSheetFragment.show(requireFragmentManager(), "fragment_bottom_sheet_sorting")
        }

        // Pull-to-refresh reloads the content, plus the suggestions in name sort. The spinner
        // stops when the ViewModel delivers Success or Error.
        binding.swipeRefreshLayout.setOnRefreshListener { reloadAll() }

        // Tracks the app bar for pull-to-refresh, and shows or hides the floating buttons as the
        // list scrolls.
        binding.appbarlayout.addOnOffsetChangedListener(object : AppBarStateChangedShoppingListListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangedListener.State) {
                stateApp = state
                Log.d("AppBarStateChanged", "stateApp " + state.name)
                // pull-to-refresh only when the list is at its top and the app bar is fully expanded
                binding.swipeRefreshLayout.isEnabled =
                    (verticalLayoutManagerMyList.findFirstCompletelyVisibleItemPosition() == 0 ||
                        verticalLayoutManagerMyList.findFirstCompletelyVisibleItemPosition() == -1) &&
                    stateApp == AppBarStateChangedListener.State.EXPANDED
            }

            // The buttons come back only outside multi-selection and when no fragment is pushed.
            // The shopping FAB also needs at least one item.
            override fun onScrollDown() {

                if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                    if ((activity as HomeActivity).supportFragmentManager.backStackEntryCount == 0) {
                        if (itemsMyList.size > 0) {
                            AppUtils.showViewWithZoomIn((activity as HomeActivity).fabShopping)
                        }
                        AppUtils.showFabMenu((activity as HomeActivity).menu)
                    }
                }
            }

            override fun onScrollUp() {
                AppUtils.hideViewWithZoomOut((activity as HomeActivity).fabShopping)
                AppUtils.hideFabMenu((activity as HomeActivity).menu)
            }

            override fun onShouldClosed(appBarLayout: AppBarLayout, state: AppBarStateChangedListener.State) {
                // do nothing.
            }

            override fun onShouldOpened(appBarLayout: AppBarLayout, state: AppBarStateChangedListener.State) {
                // do nothing.
            }
        })

        // Same show and hide rules as the app bar listener, driven by scrolling of the list
        // itself.
        binding.recyclerViewMyList.addOnScrollListener(object : HidingScrollListener() {
            override fun onHide() {
                AppUtils.hideViewWithZoomOut((activity as HomeActivity).fabShopping)
                AppUtils.hideFabMenu((activity as HomeActivity).menu)
            }

            override fun onShow() {
                if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                    if (itemsMyList.size > 0) {
                        AppUtils.showViewWithZoomIn((activity as HomeActivity).fabShopping)
                    }
                    AppUtils.showFabMenu((activity as HomeActivity).menu)
                }
            }

            override fun onMoved(distance: Int) {
            }
        })

        binding.viewAll.setSafeOnClickListener {
            val eventTrackManager = EventTrackManager.eventTrackManager
            // The number passed to addEventId names the tracked action; each action here sends its
            // own number.
            eventTrackManager.addEventId(127, (activity as BaseActivity).sharedPreferenceUtilsParent)
            viewAllSuggessionShoppingItems()
        }
        (activity as HomeActivity).fabShopping.setSafeOnClickListener {
            // The activity's shopping FAB opens the today shopping list. This listener is set
            // again every time the view is created.
            val todayShoppingListFragment = TodayShoppingListFragment.newInstance()
            (activity as HomeActivity).pushFragment(todayShoppingListFragment)
            val eventTrackManager = EventTrackManager.eventTrackManager
            eventTrackManager.addEventId(37, (activity as BaseActivity).sharedPreferenceUtilsParent)
        }
        // Read here, before any toggleAppBar call can set the height to 0.
        actionBarHeight = binding.appbarlayout.getLayoutParams().height

        // Shows the current list name as soon as the view exists.
        updateShoppingDisplayList()


        // region DragAndDrop
        binding.recyclerViewSuggestions.addOnItemTouchListener(RecyclerTouchListener(requireContext(), binding.recyclerViewSuggestions, { lastTouchSuggestion = it }))
        // Drops are handled on the list area. The suggestion row itself accepts drags, so a drop
        // back onto it counts as handled.
        setUpDragSuggestion()
        // Suggestion cards are sized from the shared column count.
        adapterSuggestion.setUpItemViewWidth(HomeDragFragment.columeCount)
        // endregion

        binding.generateSmartList.setSafeOnClickListener {
            (activity as HomeActivity).shoppingFragment.viewAllSuggessionShoppingItems()
            // The smart list button opens the full suggestion screen through the activity's
            // shoppingFragment reference.
            val eventTrackManager = EventTrackManager.eventTrackManager
            eventTrackManager.addEventId(13, (activity as BaseActivity).sharedPreferenceUtilsParent)
        }

        // Order matters. Prompt flags are loaded before data is shown, because showing suggestions
        // can start the prompt chain. sortingSelected then fits the adapter and the app bar to the
        // current sort.
        getPromptCachedData()
        showHideFabs()
        showDataOrFetchFromServer(savedInstanceState)
        sortingSelected()

        // Collected only while the view exists. Each emission goes through onShoppingStateChanged,
        // which also returns early when the fragment is detached.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.shoppingState.collect { state ->
                onShoppingStateChanged(state)
            }
        }
    }

    /**
     * Sorting suggestion and listshopping
     */
    internal fun sortingSelected() {
        // Applies viewModel.shoppingSortState to the screen. Selection is dropped first. The name
        // and aisle sorts attach adapterMyList with the current items, and only the name sort
        // shows the app bar and its suggestions. The recipe adapter is attached later, when
        // RecipesSort content arrives. The sort button is refreshed last.
        val shoppingSortState = viewModel.shoppingSortState
        multiSelectionModeInternal.multiSelectionModeEnabled = false

        if (shoppingSortState.shoppingSortType == ShoppingSortType.NAME || shoppingSortState.shoppingSortType == ShoppingSortType.AISLE) {
            binding.recyclerViewMyList.setAdapter(adapterMyList)
            adapterMyList.swap(itemsMyList)

            if (shoppingSortState.shoppingSortType == ShoppingSortType.AISLE) {
                toggleAppBar(true)
            } else {
                toggleAppBar(false)
                // Only the name sort re-shows the suggestions.
                adapterSuggestion.swap(itemsSuggestion)
            }

        } else {
            toggleAppBar(true)
        }

        updateCollectionBySortingState()
    }

    fun viewAllSuggessionShoppingItems() {
        // ArrayList.clone is shallow: the new screen gets its own list, but the suggestion objects
        // and their selected flags are shared with this fragment.
        val suggestionFragment: ShoppingSuggestionFragment = ShoppingSuggestionFragment.newInstance(0, itemsSuggestion.clone() as ArrayList<ShoppingSuggestionDataItem>)

        (activity as HomeActivity).pushFragment(suggestionFragment)
    }

    /**
     * Button add manual click
     */
    fun searchManualIngredient() {
        // The same SearchShoppingFragment is reset, then flagged for manual search both by field
        // and by argument, before it is pushed.
        searchFragment.clearData()
        searchFragment.currentQS = ""
        searchFragment.manualSearch = true

        val bundle = Bundle()
        bundle.putBoolean("manualSearch", true)
        searchFragment.setArguments(bundle)
        // The push happens only while the host is a HomeActivity.
        if (activity is HomeActivity) {
            (activity as HomeActivity).pushFragment(searchFragment)
        }
        EventTrackManager.eventTrackManager
                .addEventId(19,
                        (activity as BaseActivity).sharedPreferenceUtilsParent!!)
    }

    private fun getPromptCachedData() {
        // Each prompt is replaced by the activity's cached copy, which tells whether it was
        // already shown.
        promptShoppingSharedList = (activity as HomeActivity).getPromptCachedData(promptShoppingSharedList)
        promptShoppingSharedShoppingList = (activity as HomeActivity).getPromptCachedData(promptShoppingSharedShoppingList)
        promptShoppingFabAdd = (activity as HomeActivity).getPromptCachedData(promptShoppingFabAdd)
        promptShoppingCheckout = (activity as HomeActivity).getPromptCachedData(promptShoppingCheckout)
        promptShoppingCardForSubstitute = (activity as HomeActivity).getPromptCachedData(promptShoppingCardForSubstitute)
        promptShoppingSubstitute = (activity as HomeActivity).getPromptCachedData(promptShoppingSubstitute)
        promptShoppingCheckoutAddToKitchen = (activity as HomeActivity).getPromptCachedData(promptShoppingCheckoutAddToKitchen)
    }

    private fun setUpDragSuggestion() {
        // Handles drops of suggestion cards onto the shopping list area. The drag's local state is
        // the dragged card view, and its tag tells where it came from. Returning true keeps this
        // listener receiving the rest of the drag's events.
        binding.shoppingListLayout.setOnDragListener { v, event ->
            val view = event?.localState as? View
            when (event.action) {
                DragEvent.ACTION_DRAG_ENTERED -> {
                    // In multi-selection the other selected cards hide too, so they look as if
                    // they were dragged together.
                    if (multiSelectionMode) {
                        hideAllSelectedSuggestionView()
                    }
                }
                DragEvent.ACTION_DROP -> {
                    Log.d(TAG, "ACTION_DROP CLIP_DATA setUpDragSuggestion " + event?.clipData?.description?.label)
                    Log.d(TAG, "ACTION_DROP CLIP_DATA setUpDragSuggestion " + event?.clipData?.getItemAt(0)?.text)

                    // Only cards tagged as suggestion items are acted on. Other drops are ignored
                    // but still reported as handled.
                    val layoutBelongs = view?.tag?.toString()

                    when (layoutBelongs) {
                        "suggestionShoppingItem" -> {


                            // The clip text is the dragged item as JSON. It is parsed only as a
                            // check; on success every selected suggestion is added, not just the
                            // dragged one, and then selection mode ends. Outside multi-selection a
                            // drop adds nothing.
                            if (multiSelectionMode) {
                                val dataItemMoved = Gson().fromJson(event?.clipData?.getItemAt(0)?.text.toString(), ShoppingSuggestionDataItem::class.java)
                                Log.d(TAG, "ACTION_DROP sourceIngredientMoved = " + Gson().toJson(dataItemMoved))
                                if (dataItemMoved != null) {
                                    callAddIngredientsToShoping()
                                    showAllSelectedSuggestionView()
                                    multiSelectionModeInternal.multiSelectionModeEnabled = false
                                }
                                
                            }
                        }
                    }

                }
                // Runs when the drag ends, dropped or not. All hidden cards come back, and a drop
                // that no listener accepted starts the wrong-place vibration.
                DragEvent.ACTION_DRAG_ENDED -> {
                    view?.visibility = View.VISIBLE
                    dragingView?.visibility = View.VISIBLE
                    showAllSelectedSuggestionView()
                    vibrateIfDragWrongLocation(event)
                }
            }
            true
        }

        // Accepts drags over the suggestion row and reports a drop there as handled, so releasing
        // a card back on the row neither adds it nor vibrates.
        binding.suggestionLayout.setOnDragListener { v, event -> true }
    }

    private fun vibrateIfDragWrongLocation(dragEvent: DragEvent?) {
        // result is false when no listener returned true for ACTION_DROP. Any vibration still
        // pending is cancelled before a new one is scheduled 100 ms later, so several quick drag
        // ends give one vibration.
        if (dragEvent != null && !dragEvent.result) { // not dropped on any ViewGroup
            handlerVibrate!!.removeCallbacksAndMessages(null)
            handlerVibrate!!.postDelayed({ dragAndDropWrongLocationVibrate() }, 100)
        }
    }

    /**
     * findViewByPosition returns null for cards scrolled off screen, so only visible selected
     * cards are hidden; showAllSelectedSuggestionView undoes it the same way.
     */
    private fun hideAllSelectedSuggestionView() {
        itemsSuggestion.forEachIndexed() { index, element ->
            if (element.selected) {
                // Get Full Parent View to change visibility
                val view = binding.recyclerViewSuggestions?.layoutManager?.findViewByPosition(index)
                view?.visibility = View.INVISIBLE
            }
        }
    }

    private fun showAllSelectedSuggestionView() {
        itemsSuggestion.forEachIndexed() { index, element ->
            if (element.selected) {
                // Get Full Parent View to change visibility
                val view = binding.recyclerViewSuggestions?.layoutManager?.findViewByPosition(index)
                view?.visibility = View.VISIBLE
            }
        }
    }


    /**
     * hide = true sets the app bar height to 0 and collapses it. hide = false restores the height
     * saved in onViewCreated and expands it, with animation.
     */
    private fun toggleAppBar(hide: Boolean) {

        if (binding.appbarlayout != null) {

            // When the params are not CoordinatorLayout params, the safe cast gives null and no
            // height is written.
            val params = binding.appbarlayout.layoutParams as? CoordinatorLayout.LayoutParams
            if (hide) {
                params?.height = 0
            } else {
                // reapply saved height value
                params?.height = actionBarHeight
            }

            binding.appbarlayout.setLayoutParams(params)

            binding.appbarlayout.setExpanded(!hide, true)
        }
    }

    override fun onResume() {
        super.onResume()
        checkToShowMutipleSelectionSuggestion()
    }

    /**
     * Turns multi-selection back on if any suggestion is still selected, then refreshes the count
     * in the title. It never turns the mode off.
     */
    private fun checkToShowMutipleSelectionSuggestion() {

        // show multiple selection mode if any item selected
        var isMultiSelectionModeNeedEnable = false
        itemsSuggestion.forEach { item ->
            if (item.selected) {
                isMultiSelectionModeNeedEnable = true
            }
        }
        if (isMultiSelectionModeNeedEnable) {
            multiSelectionModeInternal.multiSelectionModeEnabled = isMultiSelectionModeNeedEnable
        }

        countAndSetSelectedItemsOnToolBar()
    }

    /**
     * Voice search
     */
    fun voiceSearch() {
        // Starts the system speech recognizer. The result arrives in onActivityResult under
        // REQ_CODE_SPEECH_INPUT.
        askSpeechInput()
        EventTrackManager.eventTrackManager
                .addEventId(21,
                        (activity as BaseActivity).sharedPreferenceUtilsParent!!)
    }


    /**
     * Asks for free-form speech in the app's language code. A device without a recognizer throws
     * ActivityNotFoundException, which is only printed, so nothing visible happens.
     */
    private fun askSpeechInput() {
        if (!isAdded) {
            return
        }
        val referrer = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        referrer.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        referrer.putExtra(RecognizerIntent.EXTRA_LANGUAGE, AppUtils.getLanguageCode(AndroidApplication.appContext))
        referrer.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.voice_search_guide_line))

        try {
            startActivityForResult(referrer, REQ_CODE_SPEECH_INPUT)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }

    }

    private fun onClickedDeleteOnHistoryItem(shoppingHistoryTracking: ShoppingHistoryTracking) {
        // positionShopping picks the kitchen row in itemsMyList and positionHistory picks its
        // history line. A missing history list or id means no request is sent.
        val historyItem = itemsMyList.get(shoppingHistoryTracking.positionShopping).history?.get(shoppingHistoryTracking.positionHistory)


        if (historyItem?.id != null) {
            repository.deleteShoppingHistoryByShoppingHistoryId(historyItem.id!!,
                    callbackUpdateKitchenIngredient = {
                        if (activity != null) {

                            activity?.runOnUiThread(Runnable {
                                if (!isAdded) {
                                    return@Runnable
                                }
                                // Inside the success callback the row is looked up again by
                                // positionShopping. Removing the history line can leave the row
                                // with no histories, and then the whole row is removed.
                                // Suggestions are fetched again and selection ends.
                                itemsMyList.get(shoppingHistoryTracking.positionShopping).history?.remove(historyItem)
                                if (itemsMyList.get(shoppingHistoryTracking.positionShopping).history != null
                                        && itemsMyList.get(shoppingHistoryTracking.positionShopping).history!!.size == 0) {
                                    itemsMyList.removeAt(shoppingHistoryTracking.positionShopping)
                                }
                                adapterMyList.swap(itemsMyList)
                                checkAndShowNotFoundOnMyList()
                                reloadSuggesionAndGroupByRecipe()

                                // The success snack needs a live view; both failure callbacks show
                                // the same failure snack.
                                if (view != null) {
                                    (activity as BaseActivity).showFastSnackMessage(((activity as HomeActivity).snackbarPosition as View?)!!, getString(R.string.shopping_removed_histories_success))
                                }

                            }
                            )
                        }
                    },
                    callback = {
                        if (activity != null) {
                            activity?.runOnUiThread(Runnable {
                                (activity as BaseActivity).showFastSnackMessage(((activity as HomeActivity).snackbarPosition as View?)!!, getString(R.string.shopping_ms_fail_delete_historyitem))
                            })

                        }
                    },
                    callBackGeneralError = {
                        if (activity != null) {
                            activity?.runOnUiThread(Runnable {
                                (activity as BaseActivity).showFastSnackMessage(((activity as HomeActivity).snackbarPosition as View?)!!, getString(R.string.shopping_ms_fail_delete_historyitem))
                            })
                        }
                    })
        }

    }

    /**
     * Keeps the default shadow size, but moves the touch point to lastTouchSuggestion, the last
     * spot touched in the suggestion row.
     */
    private inner class MyDragShadowBuilderSuggestion(v: View) : View.DragShadowBuilder(v) {


        override fun onProvideShadowMetrics(size: Point, touch: Point) {
            super.onProvideShadowMetrics(size, touch)

            lastTouchSuggestion?.let {
                val x = it.x
                val y = it.y
                touch.set(x, y)
            }
        }
    }


    //Long CLick drag and drop

    private fun startDragDropSuggestion(position: Int, effectedItem: ShoppingSuggestionDataItem) {

        // Starts a system drag for one suggestion card. The ClipData carries one plain-text item
        // holding the suggestion as JSON, which the drop reads back. The card view itself is
        // passed as local state and stays hidden until the drag ends. A card that is not laid out
        // on screen makes the !! lookup throw; that is caught, so no drag starts.
        try {


            val item = ClipData.Item("startDragDropShoppingSuggestion")
            val data = Gson().toJson(effectedItem)

            val item1 = ClipData.Item(data)

            val mimeTypes = arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN)

            // The clip label is the text of the first ClipData.Item; only the second item goes
            // into the clip.
            val dragData = ClipData(item.text.toString(), mimeTypes, item1)

            val view = binding.recyclerViewSuggestions.layoutManager!!.findViewByPosition(position)!!
            view.startDragAndDrop(dragData, MyDragShadowBuilderSuggestion(view), view, 0)
            view.visibility = View.INVISIBLE
            dragingView = view


        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Restores lists from savedInstanceState when present, and shows a non-empty shopping list at
     * once. Suggestions then come from restored items first, then from the static cache when no
     * refresh was requested, else from a server fetch. With a cache present and haveDataChanged
     * true, neither the cache nor a fetch is used here.
     */
    private fun showDataOrFetchFromServer(savedInstanceState: Bundle?) {

        if (savedInstanceState?.getSerializable("items") != null) {
            itemsMyList = savedInstanceState.getSerializable("items") as ArrayList<Kitchen>
        }

        if (savedInstanceState?.getSerializable("itemsSmartRecordsRecipes") != null) {
            itemsSuggestion = savedInstanceState.getSerializable("itemsSmartRecordsRecipes") as ArrayList<ShoppingSuggestionDataItem>
        }

        Log.d(TAG, "onActivityCreated")

        if (itemsMyList.isNotEmpty()) {

            showShoppingListItems(itemsMyList)
        }

        if (itemsSuggestion.isNotEmpty()) {

            showSuggestionItem(itemsSuggestion)

        } else {

            if (shoppingSuggestedItemsCached != null) {

                if (!haveDataChanged)

                    showSuggestionItem(shoppingSuggestedItemsCached!!)

            } else {

                fetchShoppingSuggestionDataFromServer()
            }

        }

    }

    /**
     * In suggestion multi-selection a tap toggles the item, and the mode ends when nothing stays
     * selected. Otherwise the suggestion becomes an unsaved Kitchen, named from its ingredient or
     * else its product, and opens the detail page as a suggestion.
     */
    fun onClickedSuggestion(position: Int) {


        if (multiSelectionMode && longClickMode == LongClickMode.MODE_SUGGESTION) {

            val item = itemsSuggestion[position]
            item.selected = !item.selected

            itemsSuggestion[position] = item

            adapterSuggestion.swap(itemsSuggestion)

            countAndSetSelectedItemsOnToolBar()

            if (countSelectedSuggestionItem() == 0) {
                multiSelectionModeInternal.multiSelectionModeEnabled = false
            }
        } else {

            val item = itemsSuggestion[position]

            val kitchen = Kitchen()

            // The ingredient wins when both are set; with neither, the kitchen goes out with no
            // name.
            if (item.ingredient != null) {

                kitchen.name = item.ingredient?.ingredientName
                kitchen.ingredient = item.ingredient
            } else {

                kitchen.name = item.product?.productName
                kitchen.product = item.product
            }

            showKitchenContentPageFromSuggestion(kitchen)
        }
    }

    private fun countSelectedSuggestionItem(): Int {

        return itemsSuggestion.filter { it.selected }.size
    }

    private fun countSelectedItemOnMyList(): Int {

        return itemsMyList.filter { it.selected }.size
    }

    private fun countSelectedItemOnGroupByRecipes(): Int {

        return itemsGroupByRecipesToShow.filter { it.selected }.size
    }

    /**
     * Three cases. With no selection it starts suggestion mode. With suggestions already selected
     * it selects this item (never unselects it) and starts a drag 100 ms later unless
     * dontShowDragDrop is true. With another list selected it clears those lists and starts over
     * in suggestion mode. A null dontShowDragDrop counts as false.
     */
    fun onLongClickSuggestion(position: Int, dontShowDragDrop: Boolean? = false) {

        if (!multiSelectionMode) {
            startModeLongClickSuggestion(position, dontShowDragDrop)

        } else {

            if (longClickMode == LongClickMode.MODE_SUGGESTION) {

                val item = itemsSuggestion[position]

                // A long press in suggestion mode only adds to the selection; unselecting needs a
                // tap.
                item.selected = true


                itemsSuggestion[position] = item

                adapterSuggestion.swap(itemsSuggestion)

                countAndSetSelectedItemsOnToolBar()


                if (dontShowDragDrop == null || !dontShowDragDrop)
                //So that the selection is made first and then dragDrop fires
                    Handler().postDelayed({

                        startDragDropSuggestion(position, item)

                    }, 100)

            } else {

                unSelectedMyListItems()
                unSelectedGroupByRecipes()

                startModeLongClickSuggestion(position, dontShowDragDrop)
            }

        }
    }

    /**
     * longClickMode is set before the mode flag because enableMultipleSelectionMode, reached
     * through the observer, builds its toolbar from longClickMode. The item is toggled, and a drag
     * starts 100 ms later only when the item ends up selected and drags are allowed.
     */
    private fun startModeLongClickSuggestion(position: Int, dontShowDragDrop: Boolean? = false) {

        longClickMode = LongClickMode.MODE_SUGGESTION

        multiSelectionModeInternal.multiSelectionModeEnabled = true

        val item = itemsSuggestion[position]

        item.selected = !item.selected


        itemsSuggestion[position] = item

        adapterSuggestion.swap(itemsSuggestion)

        countAndSetSelectedItemsOnToolBar()

        if (dontShowDragDrop != null && dontShowDragDrop)
            return

        if (item.selected)
        //So that the selection is made first and then dragDrop fires
            Handler().postDelayed({

                startDragDropSuggestion(position, item)

            }, 100)

    }

    /**
     * In my-list multi-selection a tap toggles the row. In aisle sort the row's header state is
     * recomputed; otherwise the list is swapped and the title count updated. Selection ends when
     * no row stays selected. Outside that mode the row opens its detail page.
     */
    private fun onMyListItemClicked(position: Int) {

        if (multiSelectionMode && longClickMode == LongClickMode.MODE_MYLIST) {

            // getOrNull makes a position outside the list a no-op instead of a crash.
            val effectedItem = itemsMyList.getOrNull(position)
            if (effectedItem != null) {

                effectedItem.selected = !effectedItem.selected


                itemsMyList[position] = effectedItem

                if (viewModel.shoppingSortState.shoppingSortType == ShoppingSortType.AISLE) {

                    processHeaderAndItemsEffectedAisle(effectedItem)
                }

                else {

                    adapterMyList.swap(itemsMyList)
                    countAndSetSelectedItemsOnToolBar()

                }

                if (countSelectedItemOnMyList() == 0) {
                    multiSelectionModeInternal.multiSelectionModeEnabled = false
                }

            }

        } else {
            showKitchenContentPage(itemsMyList[position])
        }
    }

    /**
     * Enters my-list selection with this row toggled. As for suggestions, the mode is set before
     * the flag.
     */
    private fun startModeLongClickMyList(position: Int) {

        longClickMode = LongClickMode.MODE_MYLIST

        multiSelectionModeInternal.multiSelectionModeEnabled = true

        val effectedItem = itemsMyList[position]

        effectedItem.selected = !effectedItem.selected


        itemsMyList[position] = effectedItem

        if (viewModel.shoppingSortState.shoppingSortType == ShoppingSortType.AISLE)
            processHeaderAndItemsEffectedAisle(effectedItem)
        else {

            adapterMyList.swap(itemsMyList)
            countAndSetSelectedItemsOnToolBar()

        }
    }

    /**
     * With no selection it starts my-list mode. In my-list mode it toggles the row. With another
     * list selected it clears suggestions and recipe rows, then restarts in my-list mode.
     */
    private fun onMyListItemLongClicked(position: Int) {
        if (!multiSelectionMode) {

            startModeLongClickMyList(position)


        } else {
            if (longClickMode == LongClickMode.MODE_MYLIST) {

                onMyListItemClicked(position)

            } else {

                unSelectedSuggestionItems()
                unSelectedGroupByRecipes()

                startModeLongClickMyList(position)

            }
        }
    }

    /**
     * Same three cases as onMyListItemLongClicked, for the recipe list.
     */
    private fun onLongClickGroupByRecipes(position: Int) {

        if (!multiSelectionMode) {
            startModeLongClickGroupByRecipes(position)
        } else {

            if (longClickMode == LongClickMode.MODE_RECIPE) {

                onClickGroupByRecipes(position)

            } else {

                unSelectedSuggestionItems()
                unSelectedMyListItems()

                startModeLongClickGroupByRecipes(position)
            }
        }
    }

    /**
     * A header tap can start selection by itself. Outside my-list mode it clears the other lists,
     * switches the mode to my-list, raises the flag and then applies the header tap.
     */
    private fun onClickOnHeaderMyListByAisle(position: Int) {

        if (multiSelectionMode && longClickMode == LongClickMode.MODE_MYLIST) {
            startModeMultiSelectMyListAisleByHeader(position)
        } else {
            unSelectedSuggestionItems()
            unSelectedGroupByRecipes()

            longClickMode = LongClickMode.MODE_MYLIST

            multiSelectionModeInternal.multiSelectionModeEnabled = true

            startModeMultiSelectMyListAisleByHeader(position)

        }
    }

    /**
     * Same as the aisle header tap, for recipe sections, clearing suggestions and my-list rows
     * first.
     */
    private fun onClickOnHeaderGroupByRecipes(position: Int) {

        if (multiSelectionMode && longClickMode == LongClickMode.MODE_RECIPE) {
            startModeMultiSelectGroupByRecipeByHeader(position)
        } else {
            unSelectedSuggestionItems()
            unSelectedMyListItems()

            longClickMode = LongClickMode.MODE_RECIPE

            multiSelectionModeInternal.multiSelectionModeEnabled = true

            startModeMultiSelectGroupByRecipeByHeader(position)

        }
    }

    /**
     * Cycles the header checkbox: UNCHECKED becomes CHECKED, while CHECKED and PARTIAL both become
     * UNCHECKED. The result is then applied to every row with the same sectionIndex. Example: a
     * section of three with one row selected is PARTIAL, and a tap clears all three. headerState
     * must be non-null here.
     */
    private fun startModeMultiSelectMyListAisleByHeader(position: Int) {
        val effectedItem = itemsMyList[position]

        //I can only select myself or deselect abouth header check box
        when (effectedItem.headerState!!) {
            HeaderState.UNCHECKED -> {

                effectedItem.headerState = HeaderState.CHECKED
            }
            HeaderState.CHECKED -> {

                effectedItem.headerState = HeaderState.UNCHECKED
            }
            HeaderState.PARTIAL -> {

                effectedItem.headerState = HeaderState.UNCHECKED
            }
        }


        // After the cycle the state is CHECKED or UNCHECKED, never PARTIAL, so one of these two
        // branches always runs.
        if (effectedItem.headerState == HeaderState.CHECKED) {

            setSelectedAllShoppingInSameSectionSelected(effectedItem)

        } else if (effectedItem.headerState == HeaderState.UNCHECKED) {

            setUnSelectedAllShoppingInSameSectionUnSelected(effectedItem)
        }


        itemsMyList[position] = effectedItem


        adapterMyList.swap(itemsMyList)
        countAndSetSelectedItemsOnToolBar()

        // If the header row itself ends unselected and no row in the list is selected, selection
        // ends.
        if (!effectedItem.selected) {
            if (checkIsLastShoppingItemUnSelected()) {
                multiSelectionModeInternal.multiSelectionModeEnabled = false
            }
        }
    }

    /**
     * Same cycle as the aisle version, over the sections of itemsGroupByRecipesToShow.
     */
    private fun startModeMultiSelectGroupByRecipeByHeader(position: Int) {
        val effectedItem = itemsGroupByRecipesToShow[position]

        //I can only select myself or deselect abouth header check box
        when (effectedItem.headerState!!) {
            HeaderState.UNCHECKED -> {

                effectedItem.headerState = HeaderState.CHECKED
            }
            HeaderState.CHECKED -> {

                effectedItem.headerState = HeaderState.UNCHECKED
            }
            HeaderState.PARTIAL -> {

                effectedItem.headerState = HeaderState.UNCHECKED
            }
        }


        if (effectedItem.headerState == HeaderState.CHECKED) {

            setSelectedAllHistoryInSameSectionSelected(effectedItem)

        } else if (effectedItem.headerState == HeaderState.UNCHECKED) {

            setUnSelectedAllHistoryInSameSectionUnSelected(effectedItem)
        }

        itemsGroupByRecipesToShow[position] = effectedItem

        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
        countAndSetSelectedItemsOnToolBar()

        if (!effectedItem.selected) {
            if (checkIsLastHistoryUnSelected()) {
                multiSelectionModeInternal.multiSelectionModeEnabled = false
            }
        }
    }

    /**
     * Acts only in recipe multi-selection; outside it, a tap on a recipe row does nothing.
     */
    private fun onClickGroupByRecipes(position: Int) {

        if (multiSelectionMode && longClickMode == LongClickMode.MODE_RECIPE) {

            val effectedItem = itemsGroupByRecipesToShow[position]

            effectedItem.selected = !effectedItem.selected

            itemsGroupByRecipesToShow[position] = effectedItem


            processHeaderAndItemsEffected(effectedItem)

            if (countSelectedItemOnGroupByRecipes() == 0) {
                multiSelectionModeInternal.multiSelectionModeEnabled = false
            }
        }
    }

    /**
     * Enters recipe selection with this row toggled and its header recomputed; the mode is set
     * before the flag.
     */
    private fun startModeLongClickGroupByRecipes(position: Int) {
        longClickMode = LongClickMode.MODE_RECIPE

        multiSelectionModeInternal.multiSelectionModeEnabled = true

        val effectedItem = itemsGroupByRecipesToShow[position]

        effectedItem.selected = !effectedItem.selected

        itemsGroupByRecipesToShow[position] = effectedItem

        processHeaderAndItemsEffected(effectedItem)
    }

    /**
     * Recomputes a section header after one row changed. Example, a section of rows A (header), B
     * and C: selecting B alone gives PARTIAL, and selecting all three gives CHECKED. Unselecting
     * back to none gives UNCHECKED, and if no other section holds a selection, selection mode
     * ends.
     */
    private fun processHeaderAndItemsEffected(effectedItem: History) {
        if (effectedItem.selected) {
            if (checkIsAllHistoryInSameSectionSelected(effectedItem)) {
                // The header is found by recipe name and section. When none matches, the changed
                // row itself receives the header state.
                var headerHistory = findHeaderKitchenInSameSecction(effectedItem)
                headerHistory.headerState = HeaderState.CHECKED
                setNewHeaderState(headerHistory)
            } else {
                val headerHistory = findHeaderKitchenInSameSecction(effectedItem)
                headerHistory.headerState = HeaderState.PARTIAL

                setNewHeaderState(headerHistory)
            }
        } else {
            if (checkIsAllHistoryInSameSectionUnSelected(effectedItem)) {
                val headerHistory = findHeaderKitchenInSameSecction(effectedItem)
                headerHistory.headerState = HeaderState.UNCHECKED
                setNewHeaderState(headerHistory)
            } else {
                val headerHistory = findHeaderKitchenInSameSecction(effectedItem)
                headerHistory.headerState = HeaderState.PARTIAL
                setNewHeaderState(headerHistory)
            }

            if (!effectedItem.selected) {
                if (checkIsLastHistoryUnSelected()) {
                    multiSelectionModeInternal.multiSelectionModeEnabled = false
                }
            }
        }

        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
        countAndSetSelectedItemsOnToolBar()
    }

    /**
     * Aisle-sort version of processHeaderAndItemsEffected for itemsMyList; here sections are
     * matched by sectionIndex alone.
     */
    private fun processHeaderAndItemsEffectedAisle(effectedItem: Kitchen) {
        if (effectedItem.selected) {
            if (checkIsAllShoppingInSameSectionSelected(effectedItem)) {
                var headerShopping = findHeaderShoppingInSameSection(effectedItem)
                headerShopping.headerState = HeaderState.CHECKED
                setNewHeaderStateAisle(headerShopping)
            } else {
                val headerShopping = findHeaderShoppingInSameSection(effectedItem)
                headerShopping.headerState = HeaderState.PARTIAL

                setNewHeaderStateAisle(headerShopping)
            }
        } else {
            if (checkIsAllShoppingInSameSectionUnSelected(effectedItem)) {
                val headerShopping = findHeaderShoppingInSameSection(effectedItem)
                headerShopping.headerState = HeaderState.UNCHECKED
                setNewHeaderStateAisle(headerShopping)
            } else {
                val headerShopping = findHeaderShoppingInSameSection(effectedItem)
                headerShopping.headerState = HeaderState.PARTIAL
                setNewHeaderStateAisle(headerShopping)
            }

            if (!effectedItem.selected) {
                if (checkIsLastShoppingUnSelected()) {
                    multiSelectionModeInternal.multiSelectionModeEnabled = false
                }
            }
        }

        adapterMyList.swap(itemsMyList)
        countAndSetSelectedItemsOnToolBar()
    }

    /**
     * Writes the header back at its position and rebinds. The position lookup falls back to 0 when
     * no header matches.
     */
    private fun setNewHeaderState(headerHistory: History) {

        val position = findHeaderPositionKitchenInSameSecction(headerHistory)
        itemsGroupByRecipesToShow[position] = headerHistory
        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
    }

    private fun setNewHeaderStateAisle(headerHistory: Kitchen) {

        val position = findHeaderPositionShoppingInSameSecction(headerHistory)
        itemsMyList[position] = headerHistory
        adapterMyList.swap(itemsMyList)

    }

    /**
     * True when every row sharing the clicked row's sectionIndex is selected. Once one unselected
     * row is seen, it stays false. The clicked row counts as part of its own section.
     */
    private fun checkIsAllHistoryInSameSectionSelected(historyHasJustClicked: History): Boolean {
        var isAllSelected = true
        for (item in itemsGroupByRecipesToShow) {
            if (item.sectionIndex == historyHasJustClicked.sectionIndex) {
                if (isAllSelected && item.selected) {
                    isAllSelected = true
                } else {
                    isAllSelected = false
                }
            }
        }
        return isAllSelected
    }

    /**
     * Same test over itemsMyList.
     */
    private fun checkIsAllShoppingInSameSectionSelected(historyHasJustClicked: Kitchen): Boolean {
        var sameSection = true

        itemsMyList.forEach {
            if (it.sectionIndex == historyHasJustClicked.sectionIndex) {
                sameSection = sameSection && it.selected
            }
        }

        return sameSection
    }

    /**
     * Every row of the section is marked, the header row included, matched by sectionIndex only.
     */
    private fun setSelectedAllHistoryInSameSectionSelected(historyHasJustClicked: History) {
        /// On set tous les items sous le même header comme select!

        itemsGroupByRecipesToShow.forEach {
            if (it.sectionIndex == historyHasJustClicked.sectionIndex) {
                it.selected = true
            }
        }

        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
    }

    private fun setSelectedAllShoppingInSameSectionSelected(historyHasJustClicked: Kitchen) {
        /// On set tous les items sous le même header comme select!

        itemsMyList.forEach {
            if (it.sectionIndex == historyHasJustClicked.sectionIndex) {
                it.selected = true
            }
        }

        adapterMyList.swap(itemsMyList)
    }

    /**
     * True when no row of the section is selected.
     */
    private fun checkIsAllHistoryInSameSectionUnSelected(historyHasJustClicked: History): Boolean {
        var sameSection = true
        itemsGroupByRecipesToShow.forEach {
            if (it.sectionIndex == historyHasJustClicked.sectionIndex) {
                sameSection = sameSection && !it.selected
            }

        }

        return sameSection
    }

    private fun checkIsAllShoppingInSameSectionUnSelected(historyHasJustClicked: Kitchen): Boolean {
        var sameSection = true

        itemsMyList.forEach {
            if (it.sectionIndex == historyHasJustClicked.sectionIndex) {
                sameSection = sameSection && !it.selected
            }
        }

        return sameSection
    }

    private fun setUnSelectedAllHistoryInSameSectionUnSelected(historyHasJustClicked: History) {
        /// On set tous les items sous le même header comme non select!

        itemsGroupByRecipesToShow.forEach {
            if (it.sectionIndex == historyHasJustClicked.sectionIndex) {
                it.selected = false
            }
        }

        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
    }

    private fun setUnSelectedAllShoppingInSameSectionUnSelected(historyHasJustClicked: Kitchen) {
        /// On set tous les items sous le même header comme non select!

        itemsMyList.forEach {
            if (it.sectionIndex == historyHasJustClicked.sectionIndex) {
                it.selected = false
            }
        }

        adapterMyList.swap(itemsMyList)
    }

    /**
     * True when no row in the whole recipe list is selected; an empty list also gives true.
     */
    private fun checkIsLastHistoryUnSelected(): Boolean {
        var isAllUnselect = true

        itemsGroupByRecipesToShow.forEach {
            isAllUnselect = isAllUnselect && !it.selected
        }

        return isAllUnselect
    }

    /**
     * Same whole-list check over itemsMyList.
     */
    private fun checkIsLastShoppingUnSelected(): Boolean {
        var isAllUnselect = true

        itemsMyList.forEach {
            isAllUnselect = isAllUnselect && !it.selected
        }

        return isAllUnselect
    }

    /**
     * Same check as checkIsLastShoppingUnSelected; the header path uses this copy.
     */
    private fun checkIsLastShoppingItemUnSelected(): Boolean {
        var isAllUnselect = true

        itemsMyList.forEach {
            isAllUnselect = isAllUnselect && !it.selected
        }

        return isAllUnselect
    }

    /**
     * Returns the first header row with the same recipe name and sectionIndex. return@forEach only
     * skips a matching non-header row. If no header matches, the argument itself is returned.
     */
    private fun findHeaderKitchenInSameSecction(history: History): History {
        itemsGroupByRecipesToShow.forEach { myList ->

            if (myList.recipeNewSys?.name == history.recipeNewSys?.name && myList.sectionIndex == history.sectionIndex) {
                if (myList.isHeader) {
                    return myList
                }

                return@forEach
            }
        }

        return history
    }

    /**
     * Aisle version: it matches on sectionIndex only.
     */
    private fun findHeaderShoppingInSameSection(history: Kitchen): Kitchen {
        itemsMyList.forEach { myList ->

            if (myList.sectionIndex == history.sectionIndex) {

                if (myList.isHeader) {
                    return myList
                }

                return@forEach
            }
        }

        return history
    }

    /**
     * Index of that header row, or 0 when none matches.
     */
    private fun findHeaderPositionKitchenInSameSecction(history: History): Int {
        itemsGroupByRecipesToShow.forEachIndexed { index, myList ->
            if (myList.recipeNewSys?.name == history.recipeNewSys?.name && myList.sectionIndex == history.sectionIndex) {
                if (myList.isHeader) {
                    return index
                }

                return@forEachIndexed
            }
        }

        return 0
    }

    /**
     * Aisle version of the index lookup, also 0 when nothing matches.
     */
    private fun findHeaderPositionShoppingInSameSecction(history: Kitchen): Int {
        itemsMyList.forEachIndexed { index, myList ->

            if (myList.sectionIndex == history.sectionIndex) {
                if (myList.isHeader) {
                    return index
                }

                return@forEachIndexed
            }
        }

        return 0
    }

    /**
     * Clears every suggestion selection and resets the recipe list's header checkboxes to
     * UNCHECKED.
     */
    private fun unSelectedSuggestionItems() {
        for (item in itemsSuggestion) {
            item.selected = false
        }
        setHideAllHeader()
        adapterSuggestion.swap(itemsSuggestion)
    }

    /**
     * Clears every my-list selection and resets its aisle headers.
     */
    private fun unSelectedMyListItems() {
        for (item in itemsMyList) {
            item.selected = false
        }
        adapterMyList.swap(itemsMyList)
        setHideAllHeaderMyList()
    }

    /**
     * Clears every recipe-row selection and resets the recipe headers.
     */
    private fun unSelectedGroupByRecipes() {
        for (item in itemsGroupByRecipesToShow) {
            item.selected = false
        }
        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
        setHideAllHeader()
    }

    /**
     * Counts only the list named by longClickMode and writes the number into the title through
     * number_selected_format. Outside multi-selection the title is left as it is.
     */
    private fun countAndSetSelectedItemsOnToolBar() {
        if (multiSelectionModeInternal.multiSelectionModeEnabled) {
            val countSelectedItems = when (longClickMode) {
                LongClickMode.MODE_SUGGESTION -> countSelectedSuggestionItem()
                LongClickMode.MODE_MYLIST -> countSelectedItemOnMyList()
                LongClickMode.MODE_RECIPE -> countSelectedItemOnGroupByRecipes()
            }
            binding.toolbar.title =
                String.format(getString(R.string.number_selected_format), countSelectedItems)
        }
    }


    /**
     * For speech, the first recognized phrase opens a new search screen, passed both by
     * constructor and by arguments. For a shopping barcode scan, the returned kitchens are merged
     * into itemsMyList. Other request codes and cancelled results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQ_CODE_SPEECH_INPUT -> if (resultCode == Activity.RESULT_OK && data != null) {
                // EXTRA_RESULTS must be present whenever the result is RESULT_OK.
                val text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)!!
                searchFragment = SearchShoppingFragment.newInstance(0, text[0], true)
                searchFragment.clearData(text[0])
                searchFragment.speakSearching = true
                val args = Bundle()
                args.putString("textSearching", text[0])
                args.putBoolean("speakSearching", true)
                searchFragment.arguments = args
                (activity as HomeActivity).pushFragment(searchFragment)
            }
            LiveBarcodeScanningActivity.REQUEST_SHOPPING -> if (resultCode == Activity.RESULT_OK && data != null) {
                // The scan result must carry a KitchenContentResponse under this key.
                val response = data.extras?.getSerializable("oADD_SHOPPING_RESPONSE") as KitchenContentResponse
                replaceKitchenIfExistedAndAddForNew(response)
            }


        }
    }

    /**
     * Started from the activity, so the result goes back to HomeActivity under the suggestion
     * request code.
     */
    private fun showKitchenContentPageFromSuggestion(kitchen: Kitchen) {
        val intent = Intent(activity, KitchenDetailActivity::class.java)
        intent.putExtra("detail:kitchen", kitchen)
        intent.putExtra("detail:extra_shopping_suggestion", true)
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        activity?.startActivityForResult(intent, HomeActivity.REUEST_SHOW_DETAIL_ON_SHOPPING_SUGGESTION)
    }

    /**
     * Opens the detail page for a row, but only when the top activity of the first running task is
     * HomeActivity. When the detail page is already on top, for example after a second tap,
     * nothing starts. The result goes to HomeActivity.
     */
    fun showKitchenContentPage(kitchen: Kitchen) {
        val intent = Intent(activity, KitchenDetailActivity::class.java)
        intent.putExtra("detail:kitchen", kitchen)
        intent.putExtra("detail:extra_shopping", true)
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)


        // Only open the detail page while the home activity is on top of the task
        (activity as? HomeActivity)?.let { homeActivity ->
            val activityClassName = (homeActivity.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.getRunningTasks(
                    10
            )?.getOrNull(0)?.topActivity?.className
            if (activityClassName != null && activityClassName == homeActivity.javaClass.name) {
                homeActivity.startActivityForResult(intent, HomeActivity.REUEST_SHOW_DETAIL_ON_SHOPPING)

            }
        }


    }

    /**
     * deleted = true runs the server delete. Otherwise the row with the same id is replaced by the
     * given kitchen and the list rebinds.
     */
    fun updateKitchenStatus(deleted: Boolean, kitchen: Kitchen) {
        if (deleted) {
            handleDeleteAction(kitchen)
        } else {
            var itemKitchenCanBeUpdate: Kitchen? = null
            var kitchenUpdated: Kitchen? = null
            for (item in itemsMyList) {
                if (item.id == kitchen.id) {
                    itemKitchenCanBeUpdate = item
                    kitchenUpdated = kitchen
                }
            }
            // With no matching id, indexOf gets null and returns -1, but the let below then skips
            // the write, because kitchenUpdated is still null.
            val indexOfKitchenCanBeUpdate = itemsMyList.indexOf(itemKitchenCanBeUpdate)
            kitchenUpdated?.let {
                itemsMyList[indexOfKitchenCanBeUpdate] = it
            }
            adapterMyList.swap(itemsMyList)
        }
    }


    /**
     * Fetches suggestions with a spinner. Success shows them. A server error hides the spinner and
     * shows a snack. Error code 205 also switches back to the user's own list; with no list id,
     * that goes through the non-cancelable closing dialog in updateSelectedUser. A general error
     * only shows the snack. Each callback returns to the UI thread and checks isAdded first.
     */
    private fun fetchShoppingSuggestionDataFromServer(doNotShowPrompt: Boolean? = null) {
        if (!isAdded) return
        binding.progressBarSuggestion.visibility = View.VISIBLE
        repository.getShoppingSuggestion({ response ->
            activity?.runOnUiThread {
                if (isAdded) {
                    showSuggestionItem(response.data, doNotShowPrompt)
                }
            }
        }, {
            activity?.runOnUiThread {
                if (isAdded) {
                    binding.progressBarSuggestion.visibility = View.GONE
                    if (it.errorCode.toInt() == HeaderHelper.ERROR_CODE_205) {
                        updateSelectedUser(
                                ProfileFragment.user!!.id,
                                null,
                                getString(R.string.my)
                        )
                    }
                    if (view != null) {
                        (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                getString(R.string.shopping_ms_fail_fetch_suggested_items)
                        )
                    }
                }
            }
        }, {
            activity?.runOnUiThread {
                if (isAdded) {
                    binding.progressBarSuggestion.visibility = View.GONE
                    if (view != null) {
                        (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                getString(R.string.shopping_ms_fail_fetch_suggested_items)
                        )
                    }
                }

            }
        })
    }

    /**
     * Takes the list by reference. A list passed from the shared cache is therefore the same
     * object, and later selections are made on it. The empty view follows the size. The prompt
     * chain starts only when prompts are allowed, the fragment is visible and the shared-lists
     * menu item exists and is visible.
     */
    private fun showSuggestionItem(items: ArrayList<ShoppingSuggestionDataItem>, doNotShowPrompt: Boolean? = null) {
        binding.progressBarSuggestion.visibility = View.GONE
        itemsSuggestion = items
        adapterSuggestion.swap(itemsSuggestion)
        if (itemsSuggestion.size == 0) {
            binding.noItemWasFoundSuggestion.visibility = View.VISIBLE
        } else {
            binding.noItemWasFoundSuggestion.visibility = View.GONE
        }
        if (doNotShowPrompt == null || !doNotShowPrompt) {
            if (!isHidden) {
                if (binding.toolbar.menu?.findItem(R.id.shoppingSharedLists) != null && binding.toolbar.menu?.findItem(R.id.shoppingSharedLists)!!.isVisible) {
                    showPrompts()
                }
            }
        }
    }

    /**
     * Waits 800 ms, then starts the prompts only if suggestions are still present.
     */
    private fun showPrompts() {
        Handler().postDelayed({
            if (itemsSuggestion.size > 0) {
                showPromtSuggestionAndOthers()
            }
        }, 800)
    }

    /**
     * The request waits until the fragment's lifecycle is at least STARTED. Its result reaches the
     * screen through shoppingState.
     */
    private fun fetchShoppingContent() {
        lifecycleScope.launch {
            lifecycle.withStarted {
                viewModel.getShoppingContent()
            }
        }
    }

    /**
     * Loading shows the list spinner. Success stops both spinners and draws by sort type. Name
     * goes through showShoppingListItems. Aisle flattens groups with headers into a new
     * itemsMyList, and recipe flattens into itemsGroupByRecipesToShow and attaches the recipe
     * adapter; both then check for an empty list and refresh the sort button. Error stops the
     * spinners and shows a generic snack.
     */
    private fun onShoppingStateChanged(state: ResultWrapper<SortedShoppingContent>) {
        if (!isAdded) return
        when (state) {
            is ResultWrapper.Loading -> binding.progressBarMyList.visibility = View.VISIBLE
            is ResultWrapper.Success -> {
                binding.progressBarMyList.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                when (val content = state.data) {
                    is SortedShoppingContent.NameSort -> showShoppingListItems(content.data)
                    is SortedShoppingContent.AisleSort -> {
                        productItemsSortedByAisle = content.data
                        // prepareHeaderData returns a new list, so itemsMyList gets a new object
                        // and is swapped into the adapter right away.
                        itemsMyList = prepareHeaderData(content.data)
                        binding.recyclerViewMyList.adapter = adapterMyList
                        adapterMyList.swap(itemsMyList)
                        checkAndShowNotFoundOnMyList()
                        updateCollectionBySortingState()
                    }
                    is SortedShoppingContent.RecipesSort -> {
                        itemsGroupByRecipes = content.data
                        itemsGroupByRecipesToShow = prepareData(content.data).toMutableList()
                        binding.recyclerViewMyList.adapter = adapterGroupByRecipes
                        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
                        checkAndShowNotFoundOnGroupRecipe()
                        updateCollectionBySortingState()
                    }
                }
            }
            is ResultWrapper.Error -> {
                binding.progressBarMyList.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                (activity as BaseActivity).showFastSnackMessage(
                    (activity as HomeActivity).snackbarPosition,
                    getString(R.string.something_went_wrong)
                )
            }
        }
    }

    /**
     * Flattens aisle groups into one list. The first item of each aisle becomes its header, and
     * every item gets the aisle name and the section number. Example: [Dairy: milk, cheese],
     * [Bakery: bread] gives milk (header, 0), cheese (0), bread (header, 1). The Kitchen objects
     * are changed in place. An aisle with no items adds no header, and items must be non-null.
     */
    fun prepareHeaderData(contents: List<ShoppingContent>): ArrayList<Kitchen> {
        val itemsResult = ArrayList<Kitchen>()
        for (i in contents.indices) {
            for (j in contents[i].items!!.indices) {
                val item = contents[i].items!![j]
                if (j == 0) {
                    item.isHeader = true
                }
                item.aisleName = contents[i].shopping_aisle_name
                item.sectionIndex = i
                itemsResult.add(item)
            }
        }
        return itemsResult
    }

    /**
     * In name sort the list is copied with toList before clear, because the caller may pass
     * itemsMyList itself, as showDataOrFetchFromServer does; clearing first would empty the
     * source. In other sorts only the adapter and the sort button are set.
     */
    fun showShoppingListItems(kitchens: List<Kitchen>) {
        binding.recyclerViewMyList.adapter = adapterMyList
        binding.progressBarMyList.visibility = View.GONE
        if (viewModel.shoppingSortState.shoppingSortType == ShoppingSortType.NAME) {
            val newItems = kitchens.toList()
            itemsMyList.clear()
            itemsMyList.addAll(newItems)
            adapterMyList.swap(itemsMyList)
            checkAndShowNotFoundOnMyList()
        }
        updateCollectionBySortingState()
    }

    /**
     * With no recipe groups the screen falls back to the name sort. It shows the empty view,
     * disables search, shows the app bar, sets the sort to name, clears the list, attaches
     * adapterMyList and fetches suggestions.
     */
    fun checkAndShowNotFoundOnGroupRecipe() {
        if (itemsGroupByRecipes.isEmpty()) {
            binding.shoppingListLayoutHeaderSorting.visibility = View.INVISIBLE
            binding.noItemWasFound.visibility = View.VISIBLE
            if (binding.toolbar.menu != null) {
                AppUtils.disableItem(binding.toolbar.menu, R.id.action_search)
            }

            toggleAppBar(false)


            viewModel.shoppingSortState = viewModel.shoppingSortState.copy(ShoppingSortType.NAME)
            updateCollectionBySortingState()
            itemsMyList.clear()
            binding.recyclerViewMyList.adapter = adapterMyList
            fetchShoppingSuggestionDataFromServer()
        } else {
            binding.noItemWasFound.visibility = View.GONE
            if (binding.toolbar.menu != null) {
                AppUtils.enableItem(binding.toolbar.menu, R.id.action_search)
            }
            binding.shoppingListLayoutHeaderSorting.visibility = View.VISIBLE
        }
    }

    /**
     * Flattens recipe groups like prepareHeaderData. Rows without a recipe name are marked as the
     * other section, and a first row without one is also marked as the other header. Example:
     * [[soup row, second row], [row with no recipe]] gives soup row as header of 0, second row in
     * 0, and the last row as header, other header and other section in 1.
     */
    fun prepareData(groupedHistories: List<List<History>>): List<History> {
        val itemsResult = ArrayList<History>()
        for (i in groupedHistories.indices) {
            val items = groupedHistories[i]
            for (j in items.indices) {
                val history = items[j]
                if (j == 0) {
                    // Set header for sectionIndex item
                    history.isHeader = true

                    // Mark the header of the section without a recipe name
                    if (history.recipeNewSys?.name == null) {
                        history.isOtherHeader = true
                    }

                }
                if (history.recipeNewSys?.name == null) {
                    history.isOtherSection = true
                }
                history.sectionIndex = i
                itemsResult.add(history)
            }
        }
        return itemsResult
    }

    /**
     * Resets every aisle header checkbox without touching row selection.
     */
    private fun setHideAllHeaderMyList() {
        itemsMyList.forEach {
            if (it.isHeader)
                it.headerState = HeaderState.UNCHECKED
        }

        adapterMyList.swap(itemsMyList)
    }

    private fun setHideAllHeader() {
        itemsGroupByRecipesToShow.forEach {
            if (it.isHeader)
                it.headerState = HeaderState.UNCHECKED
        }

        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
    }

    /**
     * Keeps the empty state in step with itemsMyList. When empty it hides the FAB, shows the empty
     * view, disables search, hides the sort header, shows the app bar and forces the name sort.
     * When not empty it does the reverse, and the FAB returns only while visible and with nothing
     * pushed. It does nothing while detached.
     */
    fun checkAndShowNotFoundOnMyList() {

        if (isAdded) {
            if (itemsMyList.size == 0) {
                AppUtils.hideViewWithZoomOut((activity as HomeActivity).fabShopping)
                binding.noItemWasFound.visibility = View.VISIBLE

                if (binding.toolbar?.menu != null) {
                    AppUtils.disableItem(binding.toolbar.menu, R.id.action_search)
                }

                binding.shoppingListLayoutHeaderSorting.visibility = View.INVISIBLE
                toggleAppBar(false)
                viewModel.shoppingSortState = viewModel.shoppingSortState.copy(shoppingSortType = ShoppingSortType.NAME)
                updateCollectionBySortingState()
            } else {
                binding.noItemWasFound.visibility = View.GONE

                if (binding.toolbar?.menu != null) {
                    AppUtils.enableItem(binding.toolbar.menu, R.id.action_search)
                }

                binding.shoppingListLayoutHeaderSorting.visibility = View.VISIBLE
                if (!isHidden)
                    if ((activity as HomeActivity).supportFragmentManager.backStackEntryCount == 0) {
                        if (itemsMyList.size > 0) {
                            AppUtils.showViewWithZoomIn((activity as HomeActivity).fabShopping)
                        }
                    }
            }
        }
    }

    // Chains the shopping screen's tap-target prompts, showing each one not yet shown,
    // then ends the prompt flow.
    private fun showPromtSuggestionAndOthers() {
        // The chain runs in a fixed order: FAB add, share list, shared lists, then the welcome
        // dialog with the checkout prompt, skipping any prompt already shown. Each step stores the
        // PromptType handed back to it before going on. Every path ends in
        // masterFinishedShowPromptFlow; the dialog path reaches it only after OK and the checkout
        // prompt.
        val TAG = "taptarget"
        //show fab add prompt tap target
        if (!(activity as HomeActivity).homeFragment.promptFabAdd.promptShownValue && !promptShoppingFabAdd.promptShownValue) {
            //show fab add
            (activity as HomeActivity).masterShowPrompt(
                promptType = promptShoppingFabAdd,
                null,
                promptShownCallback = { promptTypeNonRegister ->
                    promptShoppingFabAdd = promptTypeNonRegister
                    //show shopping share to list prompt
                    if (!promptShoppingSharedShoppingList.promptShownValue) {
                        //show shopping shared
                        (activity as HomeActivity).masterShowPrompt(
                            promptType = promptShoppingSharedShoppingList,
                            null,
                            promptShownCallback = { promptTypeNonRegister ->
                                promptShoppingSharedShoppingList = promptTypeNonRegister
                                if (!promptShoppingSharedList.promptShownValue) {
                                    (activity as HomeActivity).masterShowPrompt(
                                        promptType = promptShoppingSharedList,
                                        null,
                                        promptShownCallback = { promptTypeNonRegister ->
                                            promptShoppingSharedList = promptTypeNonRegister
                                            Log.d(TAG, "first round empty SL")
                                            //if there are some items in my list and checkout prompt has not been shown
                                            if (!itemsMyList.isEmpty()) {
                                                // The welcome dialog and checkout prompt need a
                                                // non-empty list and an unshown checkout prompt;
                                                // otherwise the flow ends at once.
                                                if (!promptShoppingCheckout.promptShownValue) {
                                                    MaterialDialog(requireContext()).show {
                                                        title(null, getString(R.string.smart_list_welcome_title))
                                                        message(null,
                                                                getString(R.string.smart_list_welcome_message))
                                                        positiveButton(R.string.got_it) {
                                                            //show checkout prompt tap target
                                                            (activity as HomeActivity).masterShowPrompt(
                                                                    promptType = promptShoppingCheckout,
                                                                    null,
                                                                    promptShownCallback = { promptTypeNonRegister ->
                                                                        promptShoppingCheckout =
                                                                                promptTypeNonRegister
                                                                        //masterfinished callback prompt flow
                                                                        (activity as HomeActivity).masterFinishedShowPromptFlow()
                                                                    },
                                                                    idToToBePassed = R.id.fabShopping
                                                            )
                                                        }
                                                    }
                                                } else {
                                                    //masterfinished callback prompt flow
                                                    (activity as HomeActivity).masterFinishedShowPromptFlow()
                                                }
                                            } else {
                                                //masterfinished callback prompt flow
                                                //empty shopping list
                                                (activity as HomeActivity).masterFinishedShowPromptFlow()
                                            }

                                        },
                                        idToToBePassed = R.id.shoppingSharedLists
                                    )
                                } else {
                                    //if there are some items in my list and checkout prompt has not been shown
                                    if (!itemsMyList.isEmpty()) {
                                        if (!promptShoppingCheckout.promptShownValue) {
                                        MaterialDialog(requireContext()).show {
                                            title(null, getString(R.string.smart_list_welcome_title))
                                            message(null,
                                                    getString(R.string.smart_list_welcome_message))
                                            positiveButton(R.string.got_it) {
                                                //show checkout prompt tap target
                                                (activity as HomeActivity).masterShowPrompt(
                                                        promptType = promptShoppingCheckout,
                                                        null,
                                                        promptShownCallback = { promptTypeNonRegister ->
                                                            promptShoppingCheckout =
                                                                    promptTypeNonRegister
                                                            //masterfinished callback prompt flow
                                                            (activity as HomeActivity).masterFinishedShowPromptFlow()
                                                        },
                                                        idToToBePassed = R.id.fabShopping
                                                )
                                            }
                                        }
                                        } else {
                                            //masterfinished callback prompt flow
                                            (activity as HomeActivity).masterFinishedShowPromptFlow()
                                        }
                                    } else {
                                        //masterfinished callback prompt flow
                                        //empty shopping list
                                        (activity as HomeActivity).masterFinishedShowPromptFlow()
                                    }
                                }
                            },
                            idToToBePassed = R.id.action_share_shopping
                        )
                    } else {
                        //first share to list prompt has been shown and
                        //then we show sharedlist prompt
                        if (!promptShoppingSharedList.promptShownValue) {
                            (activity as HomeActivity).masterShowPrompt(
                                promptType = promptShoppingSharedList,
                                null,
                                promptShownCallback = { promptTypeNonRegister ->
                                    promptShoppingSharedList = promptTypeNonRegister
                                    //if there are some items in my list and checkout prompt has not been shown

                                    if (!itemsMyList.isEmpty()) {
                                        if (!promptShoppingCheckout.promptShownValue) {
                                    MaterialDialog(requireContext()).show {
                                        title(null, getString(R.string.smart_list_welcome_title))
                                        message(null,
                                                getString(R.string.smart_list_welcome_message))
                                        positiveButton(R.string.got_it) {
                                            //show checkout prompt tap target
                                            (activity as HomeActivity).masterShowPrompt(
                                                    promptType = promptShoppingCheckout,
                                                    null,
                                                    promptShownCallback = { promptTypeNonRegister ->
                                                        promptShoppingCheckout =
                                                                promptTypeNonRegister
                                                        //masterfinished callback prompt flow
                                                        (activity as HomeActivity).masterFinishedShowPromptFlow()
                                                    },
                                                    idToToBePassed = R.id.fabShopping
                                            )
                                        }
                                    }
                                        } else {
                                            //masterfinished callback prompt flow
                                            (activity as HomeActivity).masterFinishedShowPromptFlow()
                                        }
                                    } else {
                                        //masterfinished empty shopping list
                                        (activity as HomeActivity).masterFinishedShowPromptFlow()
                                    }
                                },
                                idToToBePassed = R.id.shoppingSharedLists
                            )
                        } else {
                            //shopping shared list prompt has been shown already
                            //if there are some items in my list and checkout prompt has not been shown
                            if (!itemsMyList.isEmpty()) {
                                if (!promptShoppingCheckout.promptShownValue) {
                            MaterialDialog(requireContext()).show {
                                title(null, getString(R.string.smart_list_welcome_title))
                                message(null,
                                        getString(R.string.smart_list_welcome_message))
                                positiveButton(R.string.got_it) {
                                    //show checkout prompt tap target
                                    (activity as HomeActivity).masterShowPrompt(
                                            promptType = promptShoppingCheckout,
                                            null,
                                            promptShownCallback = { promptTypeNonRegister ->
                                                promptShoppingCheckout =
                                                        promptTypeNonRegister
                                                //masterfinished callback prompt flow
                                                (activity as HomeActivity).masterFinishedShowPromptFlow()
                                            },
                                            idToToBePassed = R.id.fabShopping
                                    )
                                }
                            }
                                } else {
                                    //masterfinished callback prompt flow
                                    (activity as HomeActivity).masterFinishedShowPromptFlow()
                                }
                            } else {
                                //masterfinished empty shopping list
                                (activity as HomeActivity).masterFinishedShowPromptFlow()
                            }
                        }
                    }
                },
                idToToBePassed = R.id.menufab
            )
        }
        else {
            // Here the FAB add prompt was already shown, on this screen or on the home screen, so
            // the chain starts at the share list prompt.
            if (!promptShoppingSharedShoppingList.promptShownValue) {
            //shopping share to list prompt has not been shown
                (activity as HomeActivity).masterShowPrompt(
                        promptType = promptShoppingSharedShoppingList,
                        null,
                        promptShownCallback = { promptTypeNonRegister ->
                            promptShoppingSharedShoppingList = promptTypeNonRegister
                            if (!promptShoppingSharedList.promptShownValue) {
                                (activity as HomeActivity).masterShowPrompt(
                                        promptType = promptShoppingSharedList,
                                        null,
                                        promptShownCallback = { promptTypeNonRegister ->
                                            promptShoppingSharedList = promptTypeNonRegister
                                            //if there are some items in my list and checkout prompt has not been shown
                                            if (!itemsMyList.isEmpty()) {
                                                if (!promptShoppingCheckout.promptShownValue) {
                                                    MaterialDialog(requireContext()).show {
                                                        title(null, getString(R.string.smart_list_welcome_title))
                                                        message(null,
                                                                getString(R.string.smart_list_welcome_message))
                                                        positiveButton(R.string.got_it) {
                                                            //show checkout prompt tap target
                                                            (activity as HomeActivity).masterShowPrompt(
                                                                    promptType = promptShoppingCheckout,
                                                                    null,
                                                                    promptShownCallback = { promptTypeNonRegister ->
                                                                        promptShoppingCheckout =
                                                                                promptTypeNonRegister
                                                                        //masterfinished callback prompt flow
                                                                        (activity as HomeActivity).masterFinishedShowPromptFlow()
                                                                    },
                                                                    idToToBePassed = R.id.fabShopping
                                                            )
                                                        }
                                                    }
                                                } else {
                                                    //masterfinished callback prompt flow
                                                    (activity as HomeActivity).masterFinishedShowPromptFlow()
                                                }
                                            } else {
                                                //masterfinished callback prompt flow
                                                //empty shopping list
                                                (activity as HomeActivity).masterFinishedShowPromptFlow()
                                            }

                                        },
                                        idToToBePassed = R.id.shoppingSharedLists
                                )
                            } else {
                                //if there are some items in my list and checkout prompt has not been shown
                                if (!itemsMyList.isEmpty()) {
                                    if (!promptShoppingCheckout.promptShownValue) {
                                MaterialDialog(requireContext()).show {
                                    title(null, getString(R.string.smart_list_welcome_title))
                                    message(null,
                                            getString(R.string.smart_list_welcome_message))
                                    positiveButton(R.string.got_it) {
                                        //show checkout prompt tap target
                                        (activity as HomeActivity).masterShowPrompt(
                                                promptType = promptShoppingCheckout,
                                                null,
                                                promptShownCallback = { promptTypeNonRegister ->
                                                    promptShoppingCheckout =
                                                            promptTypeNonRegister
                                                    //masterfinished callback prompt flow
                                                    (activity as HomeActivity).masterFinishedShowPromptFlow()
                                                },
                                                idToToBePassed = R.id.fabShopping
                                        )
                                    }
                                }
                                    } else {
                                        //masterfinished callback prompt flow
                                        (activity as HomeActivity).masterFinishedShowPromptFlow()
                                    }
                                } else {
                                    //masterfinished callback prompt flow
                                    //empty shopping list
                                    (activity as HomeActivity).masterFinishedShowPromptFlow()
                                }
                            }
                        },
                        idToToBePassed = R.id.action_share_shopping
                )
            } else if (!promptShoppingSharedList.promptShownValue) {
                (activity as HomeActivity).masterShowPrompt(
                        promptType = promptShoppingSharedList,
                        null,
                        promptShownCallback = { promptTypeNonRegister ->
                            promptShoppingSharedList = promptTypeNonRegister
                            //if there are some items in my list and checkout prompt has not been shown
                            if (!itemsMyList.isEmpty()) {
                                if (!promptShoppingCheckout.promptShownValue) {
                                    MaterialDialog(requireContext()).show {
                                        title(null, getString(R.string.smart_list_welcome_title))
                                        message(null,
                                                getString(R.string.smart_list_welcome_message))
                                        positiveButton(R.string.got_it) {
                                            //show checkout prompt tap target
                                            (activity as HomeActivity).masterShowPrompt(
                                                    promptType = promptShoppingCheckout,
                                                    null,
                                                    promptShownCallback = { promptTypeNonRegister ->
                                                        promptShoppingCheckout = promptTypeNonRegister
                                                        //masterfinished callback prompt flow
                                                        (activity as HomeActivity).masterFinishedShowPromptFlow()
                                                    },
                                                    idToToBePassed = R.id.fabShopping
                                            )
                                        }
                                    }
                                } else {
                                    //masterfinished callback prompt flow
                                    (activity as HomeActivity).masterFinishedShowPromptFlow()
                                }
                            } else {
                                //masterfinished empty shopping list
                                (activity as HomeActivity).masterFinishedShowPromptFlow()
                            }
                        },
                        idToToBePassed = R.id.shoppingSharedLists
                )
            } else {
                    //if there are some items in my list and checkout prompt has not been shown
                    if (!itemsMyList.isEmpty()) {
                        if (!promptShoppingCheckout.promptShownValue) {
                            MaterialDialog(requireContext()).show {
                                title(null, getString(R.string.smart_list_welcome_title))
                                message(null,
                                        getString(R.string.smart_list_welcome_message))
                                positiveButton(R.string.got_it) {
                                    //show checkout prompt tap target
                                    (activity as HomeActivity).masterShowPrompt(
                                            promptType = promptShoppingCheckout,
                                            null,
                                            promptShownCallback = { promptTypeNonRegister ->
                                                promptShoppingCheckout = promptTypeNonRegister
                                                //masterfinished callback prompt flow
                                                (activity as HomeActivity).masterFinishedShowPromptFlow()
                                            },
                                            idToToBePassed = R.id.fabShopping
                                    )
                                }
                            }
                        } else {
                            //masterfinished callback prompt flow
                            (activity as HomeActivity).masterFinishedShowPromptFlow()
                        }
                    } else {
                        //masterfinished empty shopping list
                        (activity as HomeActivity).masterFinishedShowPromptFlow()
                    }

            }
        }
    }

    /**
     * Rebuilds the normal toolbar from scratch, which is how leaving multi-selection replaces its
     * menu. Search is disabled when the list for the current sort is empty, and share follows
     * disableShareShoppingList.
     */
    private fun setUpToolBar() {
        //clear item menu
        binding.toolbar.menu?.clear()
        binding.toolbar.title = getString(R.string.shopping_list)
        with(AppUtils) { binding.toolbar.changeToolbarOverflowIcon() }
        binding.toolbar.inflateMenu(R.menu.shopping_menu)

        //handle item click
        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_search -> {
                    searchInShoppingFragment.clearData()
                    (activity as HomeActivity).pushFragment(
                        searchInShoppingFragment
                    )
                    EventTrackManager.eventTrackManager.addEventId(
                        27,
                        (activity as BaseActivity).sharedPreferenceUtilsParent
                    )

                }
                R.id.action_share_shopping -> {
                    // Sharing starts only after the one-time explanation has been acknowledged.
                    checkAndShowIsFirstTimeClickOnShareShoppingList {
                        shareShoppingList()
                        EventTrackManager.eventTrackManager.addEventId(
                            23,
                            (activity as BaseActivity).sharedPreferenceUtilsParent
                        )
                    }
                }
                // Clears the whole list only after the user confirms.
                R.id.delete -> {
                    //show confirm dialog
                    MaterialDialog(requireContext()).show {
                        title(R.string.confirmation_required)
                        message(null, getString(R.string.confirm_clear_shopping))
                        positiveButton(R.string.yes) {
                            callDeleteAllShoppingItems()
                        }
                        negativeButton(R.string.no) {}
                    }
                }
                R.id.new_shopping_list -> {
                    showNewListDialog()
                }
                R.id.shoppingSharedLists -> {

                    val copiedRecipeFragment = ShoppingOpenCloseSharedFragment.newInstance(
                        0
                    )

                    (activity as HomeActivity).pushFragment(copiedRecipeFragment)
                    EventTrackManager.eventTrackManager.addEventId(
                        22,
                        (activity as BaseActivity).sharedPreferenceUtilsParent
                    )
                }
            }
            true
        }
        // The normal toolbar has no navigation icon; the multi-selection toolbars add a close
        // icon.
        binding.toolbar.setNavigationOnClickListener(null)
        binding.toolbar.navigationIcon = null


        val shoppingSortType = viewModel.shoppingSortState.shoppingSortType
        when {
            ((itemsGroupByRecipes.isEmpty() && shoppingSortType == ShoppingSortType.RECIPE) ||
                    (itemsMyList.size==0) && (shoppingSortType == ShoppingSortType.NAME ||
                    shoppingSortType == ShoppingSortType.AISLE)) -> {
                AppUtils.disableItem(binding.toolbar.menu, R.id.action_search)
            }

            else -> {
                AppUtils.enableItem(binding.toolbar.menu, R.id.action_search)
            }
        }
        if (disableShareShoppingList) {
            disableShareShopingFunction()
        } else {
            enableShareShopingFunction()
        }

    }

    /**
     * The input callback runs when the user confirms, and the typed name goes straight to
     * createNewShoppingList.
     */
    private fun showNewListDialog() {
        EventTrackManager.eventTrackManager.addEventId(88, (activity as BaseActivity).sharedPreferenceUtilsParent)
        MaterialDialog(requireContext()).apply {
            title(R.string.title_new_shopping_list)
            input(hint = getString(R.string.enter_name), inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES) { _, text ->

                val listName = text.toString()
                createNewShoppingList(listName)
            }
            positiveButton(R.string.create)
            negativeButton(R.string.cancel)
            show()
        }
    }

    /**
     * Runs the request from a new thread, and every callback returns to the UI thread and checks
     * isAdded. On success the activity refreshes its lists and the screen switches to the new list
     * as its owner. Both failure kinds show the same snack.
     */
    private fun createNewShoppingList(listName: String) {
        EventTrackManager.eventTrackManager.addEventId(90, (activity as BaseActivity).sharedPreferenceUtilsParent)
        progressBarDialog.show()
        Thread{
            repository.createNewShoppingList(listName, {
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        (activity as HomeActivity).getShoppingListsSilently()
                        (this@ShoppingFragment).updateSelectedUser(ProfileFragment.user?.id!!, it.data.shopping_list_id, "me",shoppingListName = listName)
                    }
                }

            }, {
                activity?.runOnUiThread {
                    if (isAdded) {

                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.new_shopping_list_error))

                    }
                }
            }, {
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.new_shopping_list_error))

                    }
                }

            })
        }.start()
    }


    /**
     * The first-time flag is cleared before the dialog opens, so the explanation shows once even
     * if the dialog is left without OK. The callback runs only on OK, or at once on later clicks.
     * Nothing happens while detached or finishing.
     */
    fun checkAndShowIsFirstTimeClickOnShareShoppingList(onClickGotItCallBack: (String) -> Unit) {
        if (activity == null || requireActivity().isFinishing) {
            // Fragment is not yet attached, or it has been detached:
            return
        }
        if ((activity as HomeActivity).sharedPreferenceUtils.getBoolean(
                "isFirstTimeClickOnShareShoppingList",
                true
            )
        ) {
            (activity as HomeActivity).sharedPreferenceUtils.putBoolean(
                "isFirstTimeClickOnShareShoppingList",
                false
            )
            MaterialDialog(requireContext()).show {
                title(res = null, text = this@ShoppingFragment.getString(R.string.share_sl_welcome_title))
                message(
                    null,
                    this@ShoppingFragment.getString(R.string.share_sl_welcome_message)
                )

                positiveButton(R.string.got_it) { dialog -> onClickGotItCallBack("") }

            }

        } else {
            onClickGotItCallBack("")
        }
    }

    /**
     * Builds a long share link from the user id and name, the shopping share type and the current
     * list id, then shortens it. ProfileFragment.user must be set.
     */
    fun shareShoppingList() {
        DynamicLinkUtils.generateContentLink(
            requireContext(),
            ProfileFragment.user!!.id.toString() + "",
            ProfileFragment.user?.display_name + "",
            DynamicLinkUtils.DynamicLinkShareType.SHARE_TYPE_SHOPPING.type,
            KitchenUsecase.getCurrentShoppingListId().toString() + ""
        ) { longLink ->
            getShortLink(longLink.toString())
        }
    }

    /**
     * Runs on a new thread that gets its own Looper. Looper.loop keeps that thread alive until one
     * of the three callbacks calls quitSafely. A missing or empty short link offers a retry with
     * the same long link.
     */
    private fun getShortLink(it: String) {
        var request = GetShortLinkRequest(it)
        progressBarDialog.show()
        Thread {
            Looper.prepare()
            val looper = Looper.myLooper()
            repository.getShortLink(
                request,
                { response ->
                    looper?.quitSafely()
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            if (response.shortLink != null && response.shortLink!! != "") {
                                DynamicLinkUtils.onShareLinkClicked(
                                    requireContext(),
                                    response.shortLink!!
                                )
                            } else {
                                MaterialDialog(requireContext()).show {
                                    message(
                                        null,
                                        getString(R.string.message_generate_shortlink_failed)
                                    )
                                    positiveButton(R.string.retry) { _ -> getShortLink(it) }
                                }
                            }
                        }
                    }
                },
                { response ->
                    looper?.quitSafely()
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            (activity as BaseActivity).showErrors(response)
                        }
                    }
                },
                {
                    looper?.quitSafely()
                    activity?.runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            (activity as BaseActivity).showGeneralNetworkError(it)
                        }
                    }
                }
            )
            // Blocks this worker thread until quitSafely is called.
            Looper.loop()
        }.start()
    }


    /*******************************************************************************************|
     * Multiple toolbar item selection                                                           |
     *******************************************************************************************/

    private fun setUpToolBarMultiSuggestion() {
        binding.toolbar.menu.clear()
        binding.toolbar.title = getString(R.string.multiple_addition)
        with(AppUtils) { binding.toolbar.changeToolbarOverflowIcon() }
        binding.toolbar.inflateMenu(R.menu.add_to_shopping_menu_multiple_selection_suggestion)
        binding.toolbar.setOnMenuItemClickListener {
            callAddIngredientsToShoping()
            true
        }
        binding.toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_close_big)
        binding.toolbar.navigationContentDescription =
            getString(R.string.label_shopping_disable_select_icon)
        binding.toolbar.setNavigationOnClickListener {
            multiSelectionModeInternal.multiSelectionModeEnabled = false
        }
    }

    // Back first leaves multi-selection mode; otherwise the back press is not consumed here
    override fun onBackPressed(): Boolean {
        if (multiSelectionModeInternal.multiSelectionModeEnabled) {
            multiSelectionModeInternal.multiSelectionModeEnabled = false
            return false
        }
        return true
    }

    /**
     * Delete acts on the selection of the list that owns it. Add to kitchen takes the selected
     * rows of itemsMyList. The substitute item is hidden.
     */
    private fun setUpToolBarMultiMyList() {
        binding.toolbar.menu.clear()
        with(AppUtils) { binding.toolbar.changeToolbarOverflowIcon() }
        binding.toolbar.inflateMenu(R.menu.shopping_menu_multiple_selection)
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.clear_kitchen -> {
                    if (longClickMode == LongClickMode.MODE_MYLIST) {

                        callDeleteCurrentSelectedShoppingItems()

                    } else if (longClickMode == LongClickMode.MODE_RECIPE) {
                        callDeleteCurrentSelectedShoppingHistoryItems()
                    }
                }

                R.id.addToKitchen -> {
                    callAddIngredientsToKitchen()
                }
            }

            true
        }
        AppUtils.hideItem(binding.toolbar.menu, R.id.substitute)

        binding.toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_close_big)
        binding.toolbar.navigationContentDescription =
            getString(R.string.label_shopping_disable_select_icon)
        binding.toolbar.setNavigationOnClickListener {
            multiSelectionModeInternal.multiSelectionModeEnabled = false
        }
    }

    /**
     * Same actions as the my-list toolbar, on the recipe menu; no item is hidden here.
     */
    private fun setUpToolBarMultiRecipe() {
        binding.toolbar.menu.clear()

        with(AppUtils) { binding.toolbar.changeToolbarOverflowIcon() }
        binding.toolbar.inflateMenu(R.menu.shopping_menu_multiple_selection_recipe)
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.clear_kitchen -> {
                    if (longClickMode == LongClickMode.MODE_MYLIST) {

                        callDeleteCurrentSelectedShoppingItems()

                    } else if (longClickMode == LongClickMode.MODE_RECIPE) {
                        callDeleteCurrentSelectedShoppingHistoryItems()
                    }
                }

                R.id.addToKitchen -> {
                    callAddIngredientsToKitchen()
                }
            }

            true
        }

        binding.toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_close_big)
        binding.toolbar.navigationContentDescription =
            getString(R.string.label_shopping_disable_select_icon)
        binding.toolbar.setNavigationOnClickListener {
            multiSelectionModeInternal.multiSelectionModeEnabled = false
        }
    }


    /*******************************************************************************************|
     * Actions on idem multiple selection                                                        |
     *******************************************************************************************/

    private fun callDeleteCurrentSelectedShoppingItems() {
        // Ids are collected before the request, and each selected row must have a non-null id. On
        // success the selected rows are removed locally, content and suggestions reload, and
        // selection ends. The snack uses the plural text above one item. Failures only show a
        // snack.
        val idsSelected = getIngredientIdsSelectedFromListShoppingIngredient()

        repository.deleteMultiShoopingIngredientsByShoppingIds(
            idsSelected, {
                activity?.runOnUiThread {
                    if (isAdded) {
                        // Rows are removed by their selected flag at callback time.
                        val itemsSelected = getListItemSelectedOnMyList(itemsMyList)
                        itemsMyList.removeAll(itemsSelected)
                        adapterMyList.notifyDataSetChanged()
                        checkAndShowNotFoundOnMyList()

                        internalReloadAll()
                        reloadSuggesionAndGroupByRecipe()

                        val count = idsSelected.size
                        if (count > 1) {

                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                String.format(
                                    getString(R.string.sms_removed_multiple_shopping),
                                    count
                                )
                            )
                        } else {
                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                String.format(
                                    getString(R.string.sms_removed_single_shopping),
                                    count
                                )
                            )
                        }

                        multiSelectionModeInternal.multiSelectionModeEnabled = false
                    }
                }
            }, {
                activity?.runOnUiThread {
                    if (isAdded) {
                        if (idsSelected.size > 1) {
                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                getString(R.string.shopping_ms_fail_delete_items)
                            )
                        } else {
                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                getString(R.string.shopping_ms_fail_delete_item)
                            )
                        }
                    }
                }
            }, {
                activity?.runOnUiThread {
                    if (isAdded) {
                        if (idsSelected.size > 1) {
                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                getString(R.string.shopping_ms_fail_delete_items)
                            )
                        } else {
                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition,
                                getString(R.string.shopping_ms_fail_delete_item)
                            )
                        }
                    }
                }
            }
        )
    }


    /**
     * On success the local list is emptied and the empty state applied before suggestions reload;
     * failures only show a snack.
     */
    private fun callDeleteAllShoppingItems() {
        repository.deleteAllShoppingIngredientsByShoppingListIds(
            {
                activity?.runOnUiThread {
                    if (!isAdded) return@runOnUiThread
                    itemsMyList.clear()
                    adapterMyList.notifyDataSetChanged()
                    checkAndShowNotFoundOnMyList()


                    reloadSuggesionAndGroupByRecipe()
                    (activity as BaseActivity).showFastSnackMessage(
                        (activity as HomeActivity).snackbarPosition,
                        getString(R.string.shopping_ms_delete_all_items_success)
                    )

                    multiSelectionModeInternal.multiSelectionModeEnabled = false
                }
            }, {
                activity?.runOnUiThread {
                    if (!isAdded) return@runOnUiThread
                    (activity as BaseActivity).showFastSnackMessage(
                        (activity as HomeActivity).snackbarPosition,
                        getString(R.string.shopping_ms_delete_all_items_failed)
                    )
                }
            }, {
                activity?.runOnUiThread {
                    if (!isAdded) return@runOnUiThread
                    (activity as BaseActivity).showFastSnackMessage(
                        (activity as HomeActivity).snackbarPosition,
                        getString(R.string.shopping_ms_delete_all_items_failed)
                    )
                }
            }
        )
    }

    /**
     * Ids of the selected recipe rows, header rows included when selected; each id must be
     * non-null.
     */
    private fun getHistoryIdsFromListShoppingHistory(): ArrayList<Int> {
        val listIdsToDelete = ArrayList<Int>()

        for (item in itemsGroupByRecipesToShow) {

            if (item.selected)
                listIdsToDelete.add(item.id!!)
        }

        return listIdsToDelete
    }

    private fun getListItemSelectedOnGroupByRecipe(groupByRecipeItems: List<History>): List<History> {
        val listItemSelected = ArrayList<History>()

        for (item in groupByRecipeItems) {

            if (item.selected) {
                listItemSelected.add(item)
            }
        }

        return listItemSelected
    }

    private fun getIngredientIdsSelectedFromListShoppingIngredient(): ArrayList<Int> {
        val listIdsToDelete = ArrayList<Int>()

        for (item in itemsMyList) {

            if (item.selected)
                listIdsToDelete.add(item.id!!)
        }

        return listIdsToDelete
    }

    /**
     * Sends every selected suggestion, not only a dragged one.
     */
    private fun callAddIngredientsToShoping() {
        Log.d("staging", "callAddIngredientsToShopingBeginning")

        val list = getListItemSelected(itemsSuggestion)

        addMultipleShoppingIngredientsToUserByUserId(getAddIngredientRequest(list))

    }

    private fun getListItemSelectedOnMyList(itemsSuggestion: List<Kitchen>): ArrayList<Kitchen> {
        val listItemSelected = ArrayList<Kitchen>()

        for (item in itemsSuggestion) {

            if (item.selected) {
                listItemSelected.add(item)
            }
        }

        return listItemSelected
    }

    private fun getListItemSelected(itemsSuggestion: ArrayList<ShoppingSuggestionDataItem>): ArrayList<ShoppingSuggestionDataItem> {
        val listItemSelected = ArrayList<ShoppingSuggestionDataItem>()

        for (item in itemsSuggestion) {

            if (item.selected) {
                listItemSelected.add(item)
            }
        }

        return listItemSelected
    }

    /**
     * Each selected suggestion becomes one request line with 1 piece and the suggested-list
     * source. The ingredient is used when present; otherwise product must be non-null.
     */
    private fun getAddIngredientRequest(listNewItem: ArrayList<ShoppingSuggestionDataItem>): AddIngredientRequest {
        val listIngredientRequest = ArrayList<IngredientRequest>()

        val addIngredientMultipleRequest = AddIngredientRequest()
        var ingredientRequest : IngredientRequest

        listNewItem.forEach {
            ingredientRequest = IngredientRequest()

            if(it.ingredient != null) {
                ingredientRequest.name = it.ingredient!!.ingredientName
                ingredientRequest?.ingredient_id = it.ingredient!!.id.toString()
            } else {
                ingredientRequest.name = it.product!!.productName
                ingredientRequest?.product_id = it.product!!.id.toString()
            }

            ingredientRequest.pieces = 1
            ingredientRequest.source = AddingSourceType.SUGGESTED_LIST.sourceType

            listIngredientRequest.add(ingredientRequest)
        }

        addIngredientMultipleRequest.list = listIngredientRequest

        return addIngredientMultipleRequest
    }

    /**
     * On success the selected recipe rows are removed locally, the empty case is checked, content
     * and suggestions reload, a count snack is shown and selection ends. Failures show the single
     * or plural failure snack.
     */
    private fun callDeleteCurrentSelectedShoppingHistoryItems() {
        val selectedShoppingHistoryList = getHistoryIdsFromListShoppingHistory()

        repository.deleteMultipleShoppingHistory(
            selectedShoppingHistoryList,

            {
                Next@ activity?.runOnUiThread {

                    val list = getListItemSelectedOnGroupByRecipe(itemsGroupByRecipesToShow)
                    itemsGroupByRecipesToShow.removeAll(list)

                    adapterGroupByRecipes.notifyDataSetChanged()

                    checkAndShowNotFoundOnGroupRecipe()

                    internalReloadAll()

                    reloadSuggesionAndMyList()

                    val numberCountItem = selectedShoppingHistoryList.size
                    if (numberCountItem > 1) {
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            String.format(getString(R.string.sms_removed_multiple_shopping), numberCountItem)
                        )
                    } else {
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            String.format(getString(R.string.sms_removed_single_shopping), numberCountItem)
                        )
                    }

                    multiSelectionModeInternal.multiSelectionModeEnabled = false

                }
            }, {
                next@ activity?.runOnUiThread {
                    if (selectedShoppingHistoryList.size > 1)
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            getString(R.string.shopping_ms_fail_delete_items)
                        )
                    else
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            getString(R.string.shopping_ms_fail_delete_item)
                        )
                }
            }, {
                next@ activity?.runOnUiThread {
                    if (selectedShoppingHistoryList.size > 1)
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            getString(R.string.shopping_ms_fail_delete_items)
                        )
                    else
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            getString(
                                R.string.shopping_ms_fail_delete_item
                            )
                        )
                }
            }
        )
    }


    /**
     * Shows the list spinner while adding. On success the returned kitchens are merged into
     * itemsMyList, suggestions reload, selection ends and the empty state is checked again.
     */
    private fun addMultipleShoppingIngredientsToUserByUserId(addIngredientMultipleRequest: AddIngredientRequest) {
        Log.d("staging", "addMultipleShoppingIngredientsToUserByUserId")
        binding.progressBarMyList.visibility = View.VISIBLE

        repository.addMultipleShoppingIngredientsToUserByUserId(
            addIngredientMultipleRequest,
            {
                Next@ activity?.runOnUiThread {
                    if (!isAdded)
                        return@runOnUiThread

                    binding.progressBarMyList.visibility = View.GONE

                    replaceKitchenIfExistedAndAddForNew(it)

                    reloadSuggesionAndGroupByRecipe()

                    multiSelectionModeInternal.multiSelectionModeEnabled = false

                    checkAndShowNotFoundOnMyList()

                    // The snack count is the number of request lines sent, not the number of rows
                    // returned.
                    val numberCount = addIngredientMultipleRequest.list.size
                    if (numberCount > 1) {
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            String.format(getString(R.string.sms_add_multiple_shopping), numberCount)
                        )
                    } else {
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            String.format(getString(R.string.sms_add_single_shopping), numberCount)
                        )
                    }
                }
            }, {
                next@ activity?.runOnUiThread {
                    if (!isAdded)
                        return@runOnUiThread

                    binding.progressBarMyList.visibility = View.GONE
                    if (addIngredientMultipleRequest.list.size > 1)
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            getString(R.string.ms_fail_add_items_to_shopping)
                        )
                    else
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            getString(
                                R.string.ms_fail_add_item_to_shopping
                            )
                        )
                }
            },
            {
                next@ activity?.runOnUiThread {
                    if (!isAdded)
                        return@runOnUiThread

                    binding.progressBarMyList.visibility = View.GONE
                    if (addIngredientMultipleRequest.list.size > 1)
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            getString(R.string.ms_fail_add_items_to_shopping)
                        )
                    else
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            getString(
                                R.string.ms_fail_add_item_to_shopping
                            )
                        )
                }
            }
        )

    }

    /**
     * Merges a server response into itemsMyList. Rows with a matching id are replaced and unknown
     * ids are appended. The list is then sorted by the ViewModel's name sort and refilled in
     * place, so the adapter keeps the same object. Example: [A(1), B(2)] with response [B'(2),
     * C(3)] becomes [A, B', C] before sorting.
     */
    fun replaceKitchenIfExistedAndAddForNew(it: KitchenContentResponse) {
        for (newKitchen in it.data) {
            // On an empty list the range 0..-1 is empty, so every response item is treated as new.
            for (index in 0..itemsMyList.size - 1) {
                if (itemsMyList[index].id == newKitchen.id) {
                    itemsMyList[index] = newKitchen as Kitchen
                }
            }
        }

        //Add all none existed

        for (newKitchen in it.data) {

            if (!isExitedInCurrentList(newKitchen as Kitchen)) {
                itemsMyList.add(newKitchen)
            }
        }

        val list = viewModel.sortName(itemsMyList)

        itemsMyList.clear()
        itemsMyList.addAll(list)

        adapterMyList.swap(itemsMyList)
    }

    /**
     * Linear search by id that stops at the first match; the merge therefore costs list size times
     * response size.
     */
    private fun isExitedInCurrentList(itemsKitchen: Kitchen): Boolean {
        var isFound: Boolean = false
        for (index in 0..itemsMyList.size - 1) {
            if (itemsMyList[index].id == itemsKitchen.id) {
                isFound = true
                break
            }
        }

        return isFound
    }

    /**
     * Adds the selected my-list rows to the kitchen, keeping each row's piece count.
     */
    private fun callAddIngredientsToKitchen() {
        addMultipleIngredientsToUserByUserId(getAddKitchenRequest(getListItemSelectedOnMyList(itemsMyList)))
    }

    /**
     * Each row becomes a request line for the current user with the kitchen source. The ingredient
     * id is used when there is an ingredient, else the product id.
     */
    private fun getAddKitchenRequest(
        from: ArrayList<Kitchen>
    ): AddIngredientRequest {
        val listKitchenElements = ArrayList<IngredientRequest>()
        val addKitchenRequest = AddIngredientRequest()

        for (ing in from) {
            val ingR = IngredientRequest()
            ingR.user_id = KitchenUsecase.getCurrentUserId()
            ingR.pieces = ing.pieces
            if (ing.ingredient != null) {
                ingR.ingredient_id = ing.ingredient?.id.toString()
            } else {
                ingR.product_id = ing.product?.id.toString()
            }
            ingR.source = AddingSourceType.TO_KITCHEN_FROM_SHOPPING.sourceType
            listKitchenElements.add(ingR)
        }

        addKitchenRequest.list = listKitchenElements
        return addKitchenRequest
    }

    /**
     * Shows the blocking dialog. On success the response is merged into itemsMyList, selection
     * ends and everything reloads. The activity may then show its first-time dialog with the
     * number of lines sent.
     */
    private fun addMultipleIngredientsToUserByUserId(addMultipleIngredientsRequest: AddIngredientRequest) {
        progressBarDialog.show()
        repository.addMultipleIngredientsToUserByUserId(
            addMultipleIngredientsRequest,
            callbackAddMultipleIngredientsToUserByUserId = {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    replaceKitchenIfExistedAndAddForNew(it)
                    multiSelectionModeInternal.multiSelectionModeEnabled = false
                    internalReloadAll()
                    (activity as HomeActivity).showDialogFirstTimeAddProductToKitchenIfNeed(addMultipleIngredientsRequest.list.size)
                }
            },
            callback = {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    (activity as BaseActivity).showErrors(it)
                }
            },
            callBackGeneralError = {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    (activity as BaseActivity).showGeneralNetworkError(it)
                }
            },
        )
    }

    /**
     * Defers the reload until the lifecycle is at least STARTED.
     */
    fun reloadAll(doNotShowPrompt: Boolean? = null) {
        lifecycleScope.launch {
            lifecycle.withStarted {
                internalReloadAll(doNotShowPrompt)
            }
        }
    }

    /**
     * Always asks the ViewModel for content. It fetches suggestions only in the name sort, and it
     * always ends selection.
     */
    internal fun internalReloadAll(doNotShowPrompt: Boolean? = null) {
        viewModel.getShoppingContent()
        if (viewModel.shoppingSortState.shoppingSortType == ShoppingSortType.NAME) {
            fetchShoppingSuggestionDataFromServer(doNotShowPrompt)
        }
        multiSelectionModeInternal.multiSelectionModeEnabled = false
    }

    /**
     * Fetches suggestions and ends selection; reloadSuggesionAndMyList below does exactly the
     * same.
     */
    private fun reloadSuggesionAndGroupByRecipe() {
        fetchShoppingSuggestionDataFromServer()
        multiSelectionModeInternal.multiSelectionModeEnabled = false
    }

    private fun reloadSuggesionAndMyList() {
        fetchShoppingSuggestionDataFromServer()
        multiSelectionModeInternal.multiSelectionModeEnabled = false
    }

    /**
     * Sends a piece change. The row is refreshed from the reply unless dontUpdateUI is true, and
     * the piece buttons pass true. With dontUpdateUI false and a lastKitchenOnView of id 5 with 3
     * pieces, a reply of id 5 with 2 pieces is skipped, while a reply with 3 pieces, or with id 7,
     * refreshes the row. kitchen.id must be non-null.
     */
    private fun updateShopping(
        editKitchenRequest: EditKitchenRequest,
        kitchen: Kitchen,
        dontUpdateUI: Boolean? = false
    ) {
        repository.updateShoppingIngredient(kitchen.id!!,
            editKitchenRequest,
            callbackUpdateKitchenIngredient = {
                activity?.runOnUiThread {
                    // Skip the refresh when the item on screen has the same id but other pieces
                    if (dontUpdateUI != true &&
                        (lastKitchenOnView?.pieces == it.data.pieces || lastKitchenOnView?.id != it.data.id)
                    ) {
                        updateKitchenStatus(false, it.data)
                    }
                }
            },
            callback = {
                activity?.runOnUiThread {
                    (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            getString(R.string.fail_update_item_shopping)
                        )
                }
            },
            callBackGeneralError = {

                activity?.runOnUiThread {
                    (activity as BaseActivity).showFastSnackMessage(
                        (activity as HomeActivity).snackbarPosition,
                        getString(R.string.fail_update_item_shopping)
                    )
                }
            },
        )
    }

    /**
     * Deletes one row on the server. On success the last row with that id is removed, the list
     * rebinds, the empty state is checked, a one-item snack shows and suggestions reload. The
     * success path returns early when the view is gone.
     */
    private fun handleDeleteAction(kitchen: Kitchen?) {
        if (kitchen == null) {
            return
        }

        val listId = arrayListOf<Int>(kitchen.id!!);
        binding.progressBarMyList.visibility = View.VISIBLE
        repository.deleteMultiShoopingIngredientsByShoppingIds(
            listId,
            callbackDeleteMultiIngredientsByKitchenIds = {
                activity?.runOnUiThread {
                    if (!isAdded || view == null) return@runOnUiThread
                    binding.progressBarMyList.visibility = View.GONE
                    itemsMyList.remove(itemsMyList.findLast { it.id == kitchen.id })
                    adapterMyList.swap(itemsMyList)
                    checkAndShowNotFoundOnMyList()

                    if (view != null) {
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition,
                            getString(
                                R.string.sms_removed_single_shopping
                            ).format(1)
                        )
                    }
                    reloadSuggesionAndGroupByRecipe()
                }
            },
            callback = {
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.progressBarMyList.visibility = View.GONE
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showErrors(it)
                    }

                }
            },
            callBackGeneralError = {
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.progressBarMyList.visibility = View.GONE
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showGeneralNetworkError(it)
                    }


                }
            },
        )
    }


    /**
     * Leaves multi-selection. It restores the normal toolbar, clears only the selections of the
     * list named by longClickMode, hides the drag guide and shows the bottom navigation. The FAB
     * returns only with items, while visible and with nothing pushed; the FAB menu needs only the
     * last two. Pull-to-refresh follows the app bar state, and a dragged card becomes visible
     * again.
     */
    private fun disableMultiSelectionMode() {
        if (!isAdded) {
            return
        }
        multiSelectionMode = false
        setUpToolBar()
        when (longClickMode) {
            LongClickMode.MODE_SUGGESTION -> {
                unSelectedSuggestionItems()
            }

            LongClickMode.MODE_MYLIST -> {
                unSelectedMyListItems()
            }

            LongClickMode.MODE_RECIPE -> {
                unSelectedGroupByRecipes()
            }
        }
        binding.layoutDragAndDropGuideLine.visibility = View.GONE
        (activity as HomeActivity).showBottomNavigationIfNeeded()
        if (itemsMyList.isNotEmpty() && !isHidden && (activity as HomeActivity).supportFragmentManager.backStackEntryCount == 0) {
            AppUtils.showViewWithZoomIn((activity as HomeActivity).fabShopping)
        }

        if (!isHidden && (activity as HomeActivity).supportFragmentManager.backStackEntryCount == 0) {
            AppUtils.showFabMenu((activity as HomeActivity).menu)
        }
        binding.swipeRefreshLayout.isEnabled = stateApp == AppBarStateChangedListener.State.EXPANDED
        dragingView?.visibility = View.VISIBLE
    }

    /**
     * Enters multi-selection with the toolbar for longClickMode, which is why callers set the mode
     * before the flag. Only suggestion mode shows the drag guide. The FABs, the FAB menu and the
     * bottom navigation are hidden, and pull-to-refresh is off.
     */
    private fun enableMultipleSelectionMode() {
        multiSelectionMode = true
        when (longClickMode) {
            LongClickMode.MODE_SUGGESTION -> {
                setUpToolBarMultiSuggestion()
                binding.layoutDragAndDropGuideLine.visibility = View.VISIBLE
            }
            LongClickMode.MODE_MYLIST -> {
                setUpToolBarMultiMyList()
                binding.layoutDragAndDropGuideLine.visibility = View.GONE
                binding.shoppingListLayoutHeaderSorting.visibility = View.VISIBLE
            }
            LongClickMode.MODE_RECIPE -> {
                setUpToolBarMultiRecipe()
                binding.layoutDragAndDropGuideLine.visibility = View.GONE
                binding.shoppingListLayoutHeaderSorting.visibility = View.VISIBLE
            }
        }
        // hide the fab and menu
        AppUtils.hideViewWithZoomOut((activity as HomeActivity).fabShopping)
        AppUtils.hideFabMenu((activity as HomeActivity).menu)
        // hide the bottom navigation bar
        (activity as HomeActivity).hideBottomNavigation()
        binding.swipeRefreshLayout.isEnabled = false
    }

    // ============================SORTING LOGIC ============================
    /*
    Update the sorting view (icon & text)
     */
    private fun updateCollectionBySortingState() {
        updateSortingButton(viewModel.shoppingSortState)
    }

    /*
    Update the sorting button
     */
    private fun updateSortingButton(sortState: ShoppingSortState) {
        if (binding.sortingButton == null)
            return

        when (sortState.shoppingSortType) {
            ShoppingSortType.AISLE -> binding.sortingButton.setText(R.string.sort_by_aisle)
            ShoppingSortType.RECIPE -> binding.sortingButton.setText(R.string.sort_by_recipe)
            ShoppingSortType.NAME -> binding.sortingButton.setText(R.string.sort_by_name)
        }
        binding.sortingButton.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            AppCompatResources.getDrawable(
                requireContext(),
                if (sortState.shoppingSortDirection == ShoppingSortDirection.UP) R.drawable.arrow_up_big else R.drawable.arrow_down_big
            ),
            null
        )
    }

    /**
     * Replaces both list references without swapping them into the adapters, then fetches content
     * and suggestions again. The adapters show the new content when it arrives.
     */
    fun showLatestData(
        itemsGroupByRecipesToShow: java.util.ArrayList<History>,
        itemsMyList: java.util.ArrayList<Kitchen>
    ) {
        this.itemsGroupByRecipesToShow = itemsGroupByRecipesToShow
        this.itemsMyList = itemsMyList
        fetchShoppingContent()
        fetchShoppingSuggestionDataFromServer()
    }

    private fun disableShareShopingFunction() {
        AppUtils.disableItem(binding.toolbar.menu, R.id.action_share_shopping)
    }

    private fun enableShareShopingFunction() {
        AppUtils.enableItem(binding.toolbar.menu, R.id.action_share_shopping)
    }

    /**
     * A list id switches at once. Without one, mySelfCloseShoppingList decides: true or null
     * switches at once, and false first shows a non-cancelable dialog about the list being closed,
     * switching on OK. The error-205 path reaches the dialog case.
     */
    fun updateSelectedUser(
        userId: Int,
        shoppingListId: Int?,
        sharedOwner: String,
        mySelfCloseShoppingList: Boolean? = false,
        shoppingListName: String? = null
    ) {
        if (shoppingListId != null) {
            switchingToNewShoppingList(shoppingListId, userId, sharedOwner, shoppingListName)
        } else {
            if (mySelfCloseShoppingList != false) {
                switchingToNewShoppingList(shoppingListId, userId, sharedOwner, shoppingListName)
            } else {
                val message =
                    getString(R.string.dialog_message_shopping_list_being_closed)
                MaterialDialog(requireContext()).show {
                    title(text = getString(R.string.alert))
                    message(text = message)
                    cancelable(false)
                    cancelOnTouchOutside(false)
                    positiveButton(R.string.gen_ok_txt) { _ ->
                        switchingToNewShoppingList(
                            shoppingListId,
                            userId,
                            sharedOwner,
                            shoppingListName
                        )
                    }
                }
            }
        }
    }

    /**
     * Sets the current list id. For the user's own list, share is enabled and the owner label is
     * the localized "my". For another user's list, the owner name is kept and share is disabled
     * 400 ms later. The app bar is then shown, everything reloads, and the list name comes from
     * the argument or from getShoppingListName.
     */
    private fun switchingToNewShoppingList(
        shoppingListId: Int?,
        userId: Int,
        sharedOwner: String,
        shoppingListName: String? = null
    ) {

        currentShoppingListId = shoppingListId
        if (ProfileFragment.user != null && userId == ProfileFragment.user!!.id) {
            disableShareShoppingList = false
            currentSelectedUserName = getString(R.string.my)
            enableShareShopingFunction()
        } else {
            currentSelectedUserName = sharedOwner
            disableShareShoppingList = true
            Handler().postDelayed({
                disableShareShopingFunction()
            }, 400)
        }

        toggleAppBar(false)
        internalReloadAll()

        binding.ownerList.text = shoppingListName ?: getShoppingListName(requireContext())
        (activity as BaseActivity).showFastSnackMessage(
            requireView(), String.format(
                getString(R.string.switching_to_user_list), binding.ownerList.text
            ), null
        )
    }

    /**
     * When shown again, the FABs are reset and a pending refresh runs once. refreshAdapters, when
     * set, rebinds all three adapters once, whatever hidden is.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            showHideFabs()
            if (haveDataChanged && isAdded) {
                internalReloadAll()
                haveDataChanged = false
            }
        }
        if (refreshAdapters) {
            adapterGroupByRecipes.notifyDataSetChanged()
            adapterMyList.notifyDataSetChanged()
            adapterSuggestion.notifyDataSetChanged()
            refreshAdapters = false
        }
    }

    /**
     * The FAB menu is always shown; the shopping FAB only when there are items.
     */
    private fun showHideFabs() {
        if (activity == null) return
        (activity as HomeActivity).menu.visibility = View.VISIBLE
        if (itemsMyList.size > 0) {
            (activity as HomeActivity).fabShopping.visibility = View.VISIBLE
        } else {
            (activity as HomeActivity).fabShopping.visibility = View.GONE
        }
    }

    /**
     * Pops one fragment, then starts manual search through the activity's shopping fragment.
     */
    fun onNoItemWasFoundSearchInKitchenAction() {
        (activity as? HomeActivity)?.popFragment(1)
        (activity as? HomeActivity)?.shoppingFragment?.searchManualIngredient()
    }

    /**
     * Removes the last row with the kitchen's id locally, without a server call. The cast lets
     * remove take null when no row matches, and the list is then left as it is. Afterwards the
     * list rebinds, the empty state is checked, a one-item snack shows and suggestions reload.
     */
    fun deleteKitchen(kitchen: Kitchen) {
        var itemToRemove: Kitchen? = null
        for (item in itemsMyList)
            if (item.id == kitchen.id) {
                itemToRemove = item
            }

        (itemsMyList as MutableCollection<Kitchen?>).remove(itemToRemove)
        adapterMyList.swap(itemsMyList)
        checkAndShowNotFoundOnMyList()


        if (view != null) {
            (activity as BaseActivity).showFastSnackMessage(
                (activity as HomeActivity).snackbarPosition,
                String.format(getString(R.string.sms_removed_single_shopping), 1)
            )
        }
        reloadSuggesionAndGroupByRecipe()
    }

    /**
     * Writes the current list name on the UI thread while attached.
     */
    fun updateShoppingDisplayList() {
        if (isAdded) {
            activity?.runOnUiThread {
                binding.ownerList.text = getShoppingListName(requireContext())
            }
        }
    }

}

/**
 * Picks the label for currentShoppingListId from ProfileFragment.shoppingLists. An unknown id
 * gives an empty string, and a list name wins. Next comes "my list" when the selected user label
 * equals the localized "my". Otherwise the label reads "owned by" the owner, using the
 * deleted-user text when the owner is the marker "user deleted".
 */
fun getShoppingListName(context:Context): String{
    val selectedSharedShopping = ProfileFragment.shoppingLists.firstOrNull{ it.shopping_list_id == ShoppingFragment.currentShoppingListId }
    return if(selectedSharedShopping == null){
        ""
    }else{
        if(selectedSharedShopping.name != null){
            return selectedSharedShopping.name!!
        }
        if(ShoppingFragment.currentSelectedUserName.equals(context.getString(R.string.my))){
            context.getString(R.string.my_list)
        }
        else{
            if(selectedSharedShopping.owner.equals("user deleted")){
                String.format(context.getString(R.string.own_by), context.getString(R.string.deleted_user))
            }else{
                String.format(context.getString(R.string.own_by), selectedSharedShopping.owner)
            }
        }
    }
}
