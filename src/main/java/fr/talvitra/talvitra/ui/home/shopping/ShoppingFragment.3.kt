package fr.talvitra.talvitra.ui.home.shopping

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Point
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.EditKitchenRequest
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.AppBarStateChangedListener
import fr.talvitra.talvitra.ui.home.home.AppBarStateChangedShoppingListListener
import fr.talvitra.talvitra.ui.home.home.HidingScrollListener
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.home.RecyclerTouchListener
import fr.talvitra.talvitra.ui.home.shopping.suggestion.ShoppingSuggestionAdapter
import fr.talvitra.talvitra.ui.home.shopping.suggestion.ShoppingSuggestionDataItem
import fr.talvitra.talvitra.ui.home.shopping.todayshoppinglist.TodayShoppingListFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import java.util.ArrayList
import kotlinx.coroutines.launch

class ShoppingFragment : BaseFragment() {

    companion object {}

    /**
     * Records which list the current long-press selection started from; the suggestion checkbox
     * handler reads it to decide between selecting and clicking.
     */
    enum class LongClickMode {
        MODE_SUGGESTION,
        MODE_MYLIST,
        MODE_RECIPE
    }

    private var stateApp: AppBarStateChangedListener.State? = null

    private var actionBarHeight = 0

    private var lastTouchSuggestion: Point? = null

    private lateinit var adapterSuggestion: ShoppingSuggestionAdapter

    private var itemsSuggestion = ArrayList<ShoppingSuggestionDataItem>()

    internal lateinit var adapterGroupByRecipes: ShoppingGroupByRecipeAdapter

    private var longClickMode: LongClickMode? = null

    var itemsMyList: List<Kitchen> = ArrayList()

    private lateinit var adapterMyList: ShoppingCollectionAdapter

    lateinit var multiSelectionModeInternal: HomeDragFragment.ObservebleMultiSelectionModeObject

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // suggestion view
        val verticalLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.recyclerViewSuggestions.layoutManager = verticalLayoutManager
        binding.recyclerViewSuggestions.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewSuggestions.adapter = adapterSuggestion
        binding.recyclerViewSuggestions.setHasFixedSize(false)

        // Fills the adapter with the items this fragment already holds, so a recreated view shows
        // them before any fetch.
        adapterSuggestion.swap(itemsSuggestion)

        // my list view
        val verticalLayoutManagerMyList = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.recyclerViewMyList.layoutManager = verticalLayoutManagerMyList
        binding.recyclerViewMyList.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewMyList.adapter = adapterMyList

        adapterMyList.setSpiecesManagementViewInterface(object : SpiecesManagementView.SpiecesManagementViewInterface {
            // Only delegates to the interface default; the quantity update happens in onMinus and
            // onPlus.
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
                val editKitchenRequest = EditKitchenRequest(pieces = kitchen?.pieces)
                // The request carries whatever pieces value the kitchen already holds, so minus
                // and plus send the same request. A null kitchen throws here.
                updateShopping(editKitchenRequest, kitchen!!, true)
            }

            override fun onPlus(kitchen: Kitchen?, kitchenservices: KitchenV2?) {
                val editKitchenRequest = EditKitchenRequest(pieces = kitchen?.pieces)
                updateShopping(editKitchenRequest, kitchen!!, true)
            }

            override fun onDelete(kitchen: Kitchen?, kitchenservices: KitchenV2?) {
                handleDeleteAction(kitchen)
            }
        })

        binding.recyclerViewMyList.setHasFixedSize(false)

        // Same as for suggestions: the last known list is shown first.
        adapterMyList.swap(itemsMyList)

        setUpToolBar()

        // Reapplies the selection state held in the shared object, so a recreated view comes back
        // in the same mode.
        if (multiSelectionModeInternal.multiSelectionModeEnabled) {
            enableMultipleSelectionMode()
        } else {
            disableMultiSelectionMode()
        }

        adapterMyList.setClickListener { position: Int ->
            run {
                // Plain taps are ignored while multi-selection is on.
                if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                    onMyListItemClicked(position)
                }
            }
        }
        adapterMyList.setLongClickListener { position: Int ->
            run {
                if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                    // Vibrates only when a long press starts selection. A long press during
                    // selection is still forwarded, without haptic feedback.
                    longPressVibrate()
                }
                onMyListItemLongClicked(position)
            }
        }
        adapterMyList.setClickListenerOnHistory { item ->
            run {
                onClickedDeleteOnHistoryItem(item)
            }
        }

        adapterMyList.setClickListenerOnHistoryLayout { item ->
            run {
                // Looks up the row at the item's shopping position; if that row is not laid out
                // (scrolled off screen), the view holder is null and the tap does nothing.
                val viewHolder = binding.recyclerViewMyList.findViewHolderForLayoutPosition(item.positionShopping)
                val mainRow = viewHolder?.itemView?.findViewById<CardView>(R.id.main_row)
                if (mainRow != null) {
                    mainRow.isPressed = true
                    // Animates the card's elevation up from 0 to its current value as press
                    // feedback, then performClick runs the row's own click listener.
                    ObjectAnimator.ofFloat(mainRow, "cardElevation", 0f, mainRow.cardElevation).start()
                    mainRow.performClick()
                }
            }
        }
        adapterMyList.setClickOnHeaderListener { headerPosition: Int ->
            run {
                onClickOnHeaderMyListByAisle(headerPosition)
            }
        }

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

        adapterSuggestion.setCheckBoxClickListener { position: Int ->
            run {
                // Outside multi-selection, a checkbox tap acts like a long press: it vibrates and
                // starts selection from this suggestion.
                if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                    longPressVibrate()
                    onLongClickSuggestion(position, true)
                } else {
                    // Checkbox taps during multi-selection toggle the suggestion only when the
                    // selection began in the suggestions row; if it began in another list, the tap
                    // is routed as a long press instead.
                    if (longClickMode != LongClickMode.MODE_SUGGESTION) {
                        onLongClickSuggestion(position, true)
                    } else {
                        onClickedSuggestion(position)
                    }
                }
            }
        }

        adapterGroupByRecipes.setClickListener { position: Int ->
            run {
                if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                    onClickGroupByRecipes(position)
                }
            }
        }
        adapterGroupByRecipes.setLongClickListener { position: Int ->
            run {
                if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                    longPressVibrate()
                }
                onLongClickGroupByRecipes(position)
            }
        }
        adapterGroupByRecipes.setClickOnHeaderListener { position: Int ->
            run {
                onClickOnHeaderGroupByRecipes(position)
            }
        }

        binding.sortingButton.setSafeOnClickListener {
            val bottomSheetFragment = BottomSheetShopingSortingFragment()
            bottomSheetFragment.setOnSortingStateInterface(object : BottomSheetShopingSortingFragment.OnSortingStateInterface {
                override fun onSelect(newState: ShoppingSortState, oldstate: ShoppingSortState) {
                    viewModel.sortingList(newState)
                }
            })
            // The current sort state is passed before show, so the sheet opens with it selected.
            bottomSheetFragment.setCurrentSortingState(viewModel.shoppingSortState)
            bottomSheetFragment.show(requireFragmentManager(), "fragment_bottom_sheet_sorting")
        }

        binding.swipeRefreshLayout.setOnRefreshListener { reloadAll() }

        binding.appbarlayout.addOnOffsetChangedListener(object : AppBarStateChangedShoppingListListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangedListener.State) {
                // -1 is RecyclerView.NO_POSITION, returned when no row is fully visible, as in an
                // empty list, so an empty list can still be refreshed.
                stateApp = state
                Log.d("AppBarStateChanged", "stateApp " + state.name)
                // pull-to-refresh only when the list is at its top and the app bar is fully expanded
                binding.swipeRefreshLayout.isEnabled =
                    (verticalLayoutManagerMyList.findFirstCompletelyVisibleItemPosition() == 0 ||
                        verticalLayoutManagerMyList.findFirstCompletelyVisibleItemPosition() == -1) &&
                    stateApp == AppBarStateChangedListener.State.EXPANDED
            }

            override fun onScrollDown() {

                if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                    // The FABs come back only while the host's back stack is empty, so they do not
                    // reappear over a pushed screen.
                    if ((activity as HomeActivity).supportFragmentManager.backStackEntryCount == 0) {
                        // The shopping FAB appears only when my list has at least one item; the
                        // menu is shown even for an empty list.
                        if (itemsMyList.size > 0) {
                            AppUtils.showViewWithZoomIn((activity as HomeActivity).fabShopping)
                        }
                        AppUtils.showFabMenu((activity as HomeActivity).menu)
                    }
                }
            }

            // Hiding has no conditions, so scrolling always clears both FABs.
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

        binding.recyclerViewMyList.addOnScrollListener(object : HidingScrollListener() {
            override fun onHide() {
                AppUtils.hideViewWithZoomOut((activity as HomeActivity).fabShopping)
                AppUtils.hideFabMenu((activity as HomeActivity).menu)
            }

            override fun onShow() {
                // Unlike onScrollDown, this path does not check the back stack.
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
            val eventTrackManager = EventTrackManager.getEventTrackManager()
            eventTrackManager.addEventId(127, (activity as BaseActivity).sharedPreferenceUtilsParent)
            viewAllSuggessionShoppingItems()
        }
        (activity as HomeActivity).fabShopping.setSafeOnClickListener {
            val todayShoppingListFragment = TodayShoppingListFragment.newInstance()
            (activity as HomeActivity).pushFragment(todayShoppingListFragment)
            val eventTrackManager = EventTrackManager.getEventTrackManager()
            eventTrackManager.addEventId(37, (activity as BaseActivity).sharedPreferenceUtilsParent)
        }
        // This reads the height from the layout params, not a measured height. A match_parent or
        // wrap_content height gives a negative constant here.
        actionBarHeight = binding.appbarlayout.getLayoutParams().height

        updateShoppingDisplayList()


        // region DragAndDrop
        binding.recyclerViewSuggestions.addOnItemTouchListener(RecyclerTouchListener(requireContext(), binding.recyclerViewSuggestions, { lastTouchSuggestion = it }))
        setUpDragSuggestion()
        // Suggestion item width is derived from the shared column count.
        adapterSuggestion.setUpItemViewWidth(HomeDragFragment.columeCount)
        // endregion

        binding.generateSmartList.setSafeOnClickListener {
            (activity as HomeActivity).shoppingFragment.viewAllSuggessionShoppingItems()
            val eventTrackManager = EventTrackManager.getEventTrackManager()
            eventTrackManager.addEventId(13, (activity as BaseActivity).sharedPreferenceUtilsParent)
        }

        getPromptCachedData()
        showHideFabs()
        // savedInstanceState is passed on, so a restored fragment can reuse data instead of
        // refetching.
        showDataOrFetchFromServer(savedInstanceState)
        sortingSelected()

        lifecycleScope.launch {
            viewModel.shoppingState.collect { state ->
                onShoppingStateChanged(state)
            }
        }
    }

}
