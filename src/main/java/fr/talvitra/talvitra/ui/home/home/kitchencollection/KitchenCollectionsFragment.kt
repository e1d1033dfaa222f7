/*
 * Shows one storage's kitchen items as a sortable grid or list, with a full-width sorting header
 * at position 0 and a horizontal suggestion strip when the storage is empty.
 * KitchenCollectionViewModel delivers the storage's list, and updateUI stores it in items,
 * re-sorts it and swaps it into the adapter, while cache and HomeDragViewModel flows trigger
 * reloads and suggestion updates. Selecting and dragging items relies on state shared through
 * HomeDragFragment's companion, and the clip label carries the source tab so the drop target can
 * report moves through ItemSelectedInterface. Selected suggestions or items can be sent as one
 * add-to-kitchen or add-to-shopping request.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencollection

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Point
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import by.kirich1409.viewbindingdelegate.viewBinding

import com.bumptech.glide.Glide
import com.google.gson.Gson

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.services.AddingSourceType
import fr.talvitra.talvitra.api.services.IngredientRequest
import fr.talvitra.talvitra.api.services.KitchenContentResponseV2
import fr.talvitra.talvitra.api.services.KitchenSuggestion
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.databinding.FragmentKitchenCollectionBinding
import fr.talvitra.talvitra.domain.ResultWrapper
import fr.talvitra.talvitra.domain.entities.KitchenMappingIndex
import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepository
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.repository.NetworkException
import fr.talvitra.talvitra.repository.models.DefaultStorage
import fr.talvitra.talvitra.repository.models.Ingredient
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BannerFragment
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.customviews.VarColumnGridLayoutManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.BottomSheetSortingFragment
import fr.talvitra.talvitra.ui.home.home.HidingScrollListener
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment.Companion.kitchenToMove
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment.Companion.kitchensToRemove
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment.Companion.moveKitchenItems
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment.Companion.multiSelectionModeEnabled
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment.Companion.tabSourceOfKitchenToMove
import fr.talvitra.talvitra.ui.home.home.HomeDragViewModel
import fr.talvitra.talvitra.ui.home.home.KitchenSortingHeaderViewHolder
import fr.talvitra.talvitra.ui.home.home.RecyclerTouchListener
import fr.talvitra.talvitra.ui.home.home.SortDirection
import fr.talvitra.talvitra.ui.home.home.SortState
import fr.talvitra.talvitra.ui.home.home.SortType
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.KitchenColumnDataRepository
import fr.talvitra.talvitra.ui.home.home.kitchensuggestion.KitchenSuggestionAdapter
import fr.talvitra.talvitra.ui.home.home.kitchensuggestion.KitchenSuggestionFragment
import fr.talvitra.talvitra.ui.home.kitchencontent.KitchenDetailActivity
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.Singleton
import fr.talvitra.talvitra.utils.setSafeOnClickListener

import javax.inject.Inject

import kotlin.comparisons.naturalOrder
import kotlin.comparisons.nullsLast

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import java.lang.ref.WeakReference

/**
 * Each instance is one tab page for a single DefaultStorage, which is read from the arguments in
 * onCreateView, and its tab index, which is read in onCreate.
 */
class KitchenCollectionsFragment : BannerFragment() {
    val binding by viewBinding(FragmentKitchenCollectionBinding::bind)
    /**
     * Host callback for selection, drag and navigation events; every call through it is null-safe,
     * so without a host these events are dropped silently.
     */
    var itemSelectedInterface: ItemSelectedInterface? = null
    @Inject
    lateinit var shelveRepository: ShelveRepository
    @Inject
    lateinit var kitchenColumnDataRepository: KitchenColumnDataRepository
    /**
     * Set from the fragment arguments in onCreateView; any use before that throws because it is
     * lateinit.
     */
    lateinit var defaultStorage: DefaultStorage
    /**
     * Loaded per storage id in onViewCreated and written back to kitchenColumnDataRepository
     * whenever the user or a manual drag changes the order.
     */
    lateinit var defaultSortState: SortState
    /**
     * Tab index read from the arguments in onCreate, defaulting to 0; it becomes the drag clip
     * label and picks the empty-state image.
     */
    private var currentTabPosition = 0
    /**
     * After updateUI this list starts with a header element that has a null id, followed by the
     * real kitchens. Positions from the adapter index straight into it, which is why position 0 is
     * skipped in every click handler.
     */
    var items: List<KitchenV2> = emptyList()
    /**
     * Mutable list that is cleared and refilled in place by displaySuggestion, then handed to
     * adapterSuggestion; selection flags are toggled directly on its elements.
     */
    var itemsSuggestion: ArrayList<Ingredient> = ArrayList()
    private val adapter = KitchenCollectionAdapter()
    var adapterSuggestion = KitchenSuggestionAdapter()
    var spiecesManagementViewInterface: SpiecesManagementView.SpiecesManagementViewInterface? = null

    companion object {
        private const val ARG_DEFAULT_STORAGE = "ARG_DEFAULT_STORAGE"
        private const val GIRD_COL = 3
        /**
         * Lives in the companion, so one value is shared by every KitchenCollectionsFragment
         * instance, meaning every tab; it records whether suggestion multi-selection is active.
         */
        private var multiSelectionSuggestion = false
        /**
         * Builds a tab page by storing the tab index and the serialized storage in the arguments
         * bundle, which onCreate and onCreateView read back.
         */
        fun newInstance(
            instance: Int,
            defaultStorage: DefaultStorage
        ): KitchenCollectionsFragment {
            val fragment = KitchenCollectionsFragment()
            val arguments = Bundle()
            arguments.putInt("fr.talvitra.talvitra.argsInstance", instance)
            arguments.putSerializable(ARG_DEFAULT_STORAGE, defaultStorage)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Holds this page's multi-selection flag. The callback given to it switches suggestion
     * multi-selection on when it reports true and off when it reports false, so assigning
     * multiSelectionModeEnabled here is how the suggestion mode is entered or left.
     */
    private var multiSelectionModeInternal = HomeDragFragment.ObservebleMultiSelectionModeObject(
        object : HomeDragFragment.OnMultiSelectionModeInterface {
            override fun onMultiSelectionModeInterfaceValueChange(newValue: Boolean) {
                if (newValue) {
                    enableMultipleSelectionModeSuggestion()
                } else {
                    disableMultiSelectionModeSuggestion()
                }
            }
        })

    /**
     * Scoped to the activity, so every tab page shares one instance and sees the same kitchen and
     * suggestion state flows.
     */
    val viewModel: HomeDragViewModel by lazy {
        ViewModelProvider(requireActivity()).get(
            HomeDragViewModel::class.java
        )
    }

    /**
     * Scoped to this fragment, so each storage page loads and holds only its own kitchen list.
     */
    val kitchenCollectionViewModel: KitchenCollectionViewModel by lazy {
        ViewModelProvider(this)[KitchenCollectionViewModel::class.java]
    }

    /**
     * Injection must run before anything reads shelveRepository or kitchenColumnDataRepository;
     * onViewCreated reads the latter straight away.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity as HomeActivity?)!!.activityComponent.inject(this)
        val view = inflater.inflate(R.layout.fragment_kitchen_collection, container, false);
        // Returns false, so touches on the root are never consumed and still reach the views
        // beneath.
        view.setOnTouchListener { v, event -> return@setOnTouchListener false }
        defaultStorage = requireArguments().getSerializable(ARG_DEFAULT_STORAGE) as DefaultStorage
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come before the adapter is filled, because updateCollectionBySortingState sorts by
        // this state.
        defaultSortState = kitchenColumnDataRepository.getTabSortState(
            defaultStorage.id
        )

        // Starts in grid mode; the header's collection-style button toggles between this and a
        // one-column list.
        binding.recyclerView.layoutManager = createLayoutColumnGridLayoutManager()

        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        adapter.spiecesManagementViewInterface = spiecesManagementViewInterface
        // Callbacks from the header row at position 0: one opens the sort picker and the other
        // toggles grid and list.
        adapter.kitchenSortingHeaderViewHolderInterface = object :
            KitchenSortingHeaderViewHolder.KitchenSortingHeaderViewHolderInterface {
            override fun onSortingButtonClicked() {
                val bottomSheet = BottomSheetSortingFragment(
                    false
                )
                bottomSheet.onSortingStateInterface = object :
                    BottomSheetSortingFragment.OnSortingStateInterface {
                    // Saves the chosen state for this storage id, then re-sorts items at once, so
                    // the choice both applies now and is restored by getTabSortState on the next
                    // view creation.
                    override fun onSortingSelected(sortState: SortState) {
                        defaultSortState = sortState
                        kitchenColumnDataRepository.setTabSortState(
                            defaultStorage.id,
                            sortState
                        )
                        updateCollectionBySortingState()
                    }
                }
                bottomSheet.setCurrentSortingState(defaultSortState)
                bottomSheet.show(
                    parentFragmentManager,
                    "fragment_bottom_sheet_sorting"
                )
            }

            // The button's tag records the mode currently shown: "GRID" means the grid is on
            // screen, so a click switches to the list, shows the grid icon and sets the tag to
            // "LIST"; any other tag rebuilds the variable-column grid.
            override fun onCollectionStyleClicked(collectionStyle: AppCompatImageButton) {
                val type = collectionStyle.tag.toString()
                if (type == "GRID") {
                    // A span count of 1 makes the grid look like a list; the lookup still gives
                    // the header the full row.
                    val gm = GridLayoutManager(requireContext(), 1)
                    // Use the GridLayoutManager specific SpanSizeLookup
                    gm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            return if (position == 0) gm.spanCount else 1
                        }
                    }

                    binding.recyclerView.layoutManager = gm
                    binding.recyclerView.setHasFixedSize(false)
                    collectionStyle.tag = "LIST"
                    adapter.setViewType("LIST")
                    Glide.with(requireContext()).load(R.drawable.ic_view_module_big)
                        .into(collectionStyle as ImageView)
                } else{
                    binding.recyclerView.layoutManager = createLayoutColumnGridLayoutManager()
                    binding.recyclerView.setHasFixedSize(false)
                    collectionStyle.tag = "GRID"
                    adapter.setViewType("GRID")
                    Glide.with(requireContext()).load(R.drawable.ic_view_list_big)
                        .into(collectionStyle as ImageView)
                }
            }
        }
        binding.recyclerView.adapter = adapter
        adapter.showNutriScore(AppUtils.getShowNutriscore(view.context))
        // Registers a callback that re-reads the nutrition-score preference whenever it changes,
        // so the adapter's display follows the setting.
        AppUtils.addNutritionScoreCallback {
            adapter.showNutriScore(AppUtils.getShowNutriscore(view.context))
        }
        binding.recyclerView.setHasFixedSize(false)

        // empty item used as the sorting header
        items = items + KitchenV2()
        adapter.swap(items)
        setUpDragDrop()
        settingUpSwipeToRefreshLayout()
        // Hides the home activity's FAB menu on scroll-hide only if it is visible. On scroll-show
        // the menu is always shown, and the GONE check only adds a log line when this page is
        // visible.
        binding.recyclerView.addOnScrollListener(object : HidingScrollListener() {

            override fun onHide() {
                if ((activity as HomeActivity?)!!.menu != null && (activity as HomeActivity?)!!.menu.visibility == View.VISIBLE) {
                    AppUtils.hideFabMenu((activity as HomeActivity?)!!.menu)
                }

            }

            override fun onShow() {
                if ((activity as HomeActivity?)!!.menu != null && (activity as HomeActivity?)!!.menu.visibility == View.GONE) {
                    if (isVisible) {
                        Log.d("KitchenCollections", "Collections->show Fab icon is called -2")
                    }
                }
                AppUtils.showFabMenu((activity as HomeActivity?)!!.menu)
            }

            override fun onMoved(distance: Int) {

            }
        })

        suggestionRVSetup()
        // Opens the full suggestion page with a copy of the current suggestions, so later clears
        // of itemsSuggestion here do not change what that page received.
        binding.viewAll.setSafeOnClickListener {
            val fragment = KitchenSuggestionFragment.newInstance(
                currentTabPosition,
                ArrayList(itemsSuggestion),
                defaultStorage
            )
            fragment.defaultStorage = defaultStorage
            fragment.clearData()

            (activity as HomeActivity?)!!.pushFragment(fragment)
        }
        setUpDragSuggestion()

        // Added once here and again on every configuration change; each registration removes
        // itself after one layout pass.
        observerColumeCount()
        binding.btnAddAProduct.setSafeOnClickListener {
            (activity as? HomeActivity)?.apply {
                onMenuFabClicked()

            }
        }

        // Each page shows its own storage's share of the kitchen.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.allKitchenState.collect(KitchenItemsCollector(this@KitchenCollectionsFragment)) }

        // Any emission of the cached kitchen response, including null, triggers a fresh load of
        // this storage's data through reloadData.
        viewLifecycleOwner.lifecycleScope.launch {
            cacheRepository.kitchenContentResponseDataCached.collect(object : FlowCollector<KitchenContentResponseV2?> {
                override suspend fun emit(value: KitchenContentResponseV2?) {
                    reloadData()
                }

            })
        }

        viewLifecycleOwner.lifecycleScope.launch { viewModel.allSuggestionKitchenState.collect(KitchenSuggestionCollector(this@KitchenCollectionsFragment)) }

        // Follows this storage's own suggestion state, which is posted after the map is built.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.tabSuggestionKitchenState.collect(IngredientsStatesCollector(this@KitchenCollectionsFragment)) }

        // Single place where this storage's load results reach the UI: success replaces the list,
        // errors and network issues go to the activity, and loading toggles both refresh spinners.
        viewLifecycleOwner.lifecycleScope.launch {
            kitchenCollectionViewModel.kitchenState.collect(object : FlowCollector<ResultWrapper<List<KitchenV2>>>{
                override suspend fun emit(value: ResultWrapper<List<KitchenV2>>) {
                    when (value) {
                        is ResultWrapper.Success -> {
                            updateUI(value.data)
                        }

                        is ResultWrapper.Error -> {
                            showSuggestionError(value.throwable)
                        }

                        is ResultWrapper.NetworkIssue -> {
                            (activity as BaseActivity?)!!.showNetworkErrorDetails(value.msg.orEmpty())
                        }

                        is ResultWrapper.SetLoadingStatus -> {
                            if (value.loading){
                                notifyUpdateEnableLoadingStatus()
                            }else{
                                notifyUpdateDisableLoadingStatus()
                            }
                        }

                        else -> {

                        }
                    }
                }

            })
        }
    }

    /**
     * Builds the default grid. With a spanCount of 3, the header at position 0 takes all 3 spans
     * and each kitchen takes 1, so the header always sits alone on the first row. The column count
     * itself comes from DefaultColumnCountProvider.
     */
    private fun createLayoutColumnGridLayoutManager(): GridLayoutManager {
        val layoutColumLayoutManager = VarColumnGridLayoutManager(
            requireContext(),
            1,
            false
        )

        // The sorting header spans the full row
        layoutColumLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 0) layoutColumLayoutManager.spanCount else 1
            }
        }

        // Set up dynamic grid column count
        val columnCountProvider = VarColumnGridLayoutManager.DefaultColumnCountProvider(
            requireContext()
        )
        layoutColumLayoutManager.setColumnCountProvider(columnCountProvider)
        return layoutColumLayoutManager
    }

    /**
     * Replaces the suggestion list in place and shows the "no item was found" view only when the
     * new list is empty.
     */
    fun displaySuggestion(newSuggestion: List<Ingredient>) {
        itemsSuggestion.clear()
        itemsSuggestion.addAll(newSuggestion)
        adapterSuggestion.swap(itemsSuggestion)

        if (itemsSuggestion.size == 0) {
            binding.noItemWasFound.visibility = View.VISIBLE
        } else {
            binding.noItemWasFound.visibility = View.GONE
        }
    }

    /**
     * A NetworkException is reported by its code; any other error is reported by its message, and
     * a null throwable or a null message falls back to an empty string.
     */
    fun showSuggestionError(throwable: Throwable?) {
        if (throwable is NetworkException) {
            (activity as BaseActivity?)!!.showErrors(throwable.code)
        } else {
            (activity as BaseActivity?)!!.showNetworkErrorDetails(throwable?.message ?: "")
        }
    }

    /**
     * Main-thread handler for deferred selection work; onDestroyView clears its pending posts.
     */
    private val handler = Handler()

    /**
     * These getters read the binding every time, so they work only while the fragment's view
     * exists.
     */
    val swipeRefreshLayout: SwipeRefreshLayout
        get() = binding.swipeRefreshLayout
    val swipeRefreshLayoutEmpty: SwipeRefreshLayout
        get() = binding.swipeRefreshLayoutEmpty
    val layoutDragAndDropGuideLine: LinearLayout
        get() = binding.layoutDragAndDropGuideLine

    /**
     * Last touch point inside the suggestion list, recorded by RecyclerTouchListener in
     * setUpDragDrop and used to anchor the suggestion drag shadow.
     */
    private var lastTouchSuggestion: Point? = null

    /**
     * Places the shadow's touch point where the finger last went down, so the shadow does not jump
     * to the default anchor; if no touch has been recorded, the default metrics stay.
     */
    private inner class MyDragShadowBuilderSuggestion(v: View) : View.DragShadowBuilder(v) {
        override fun onProvideShadowMetrics(size: Point, touch: Point) {
            super.onProvideShadowMetrics(size, touch);
            if (lastTouchSuggestion != null) {
                touch.set(lastTouchSuggestion?.x ?: 0, lastTouchSuggestion?.y ?: 0);
            }
        }

        override fun onDrawShadow(canvas: Canvas) {
            super.onDrawShadow(canvas);
        }
    }


    /**
     * The clip label is the tab index as a string, for example "2" for the third tab, which the
     * drop handlers parse back with toInt to learn the source tab. The local state is the dragged
     * view itself, whose tag the recycler's drag listener reads as the KitchenV2. The view is
     * hidden here, and DRAG_ENDED makes it visible again.
     */
    private fun startDrag(view: View, kitchenItem: KitchenV2) {
        try {
            view.startDragAndDrop(
                ClipData.newPlainText(
                    currentTabPosition.toString() + "",
                    Gson().toJson(
                        kitchenItem
                    )
                ),
                View.DragShadowBuilder(view),
                view,
                0
            )
            view.visibility = View.INVISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A position of -1 means the holder has no adapter position and 0 is the sorting header, so
     * both are ignored. Inside multi-selection, a selected item is deselected, and if nothing
     * remains selected the mode is turned off and the drag layout hidden. An unselected item is
     * reported to the host and toggled on. Outside multi-selection, the click also records the
     * source tab for a later move. The toolbar count is refreshed in every case.
     */
    private fun onCheckBoxClick(position: Int) {
        if (position == -1) return
        if (position == 0) return
        val currentItem: KitchenV2 = items[position]
        if (multiSelectionModeEnabled) {
            if (currentItem.selected) {
                kitchensToRemove.removeIf { kitchen -> kitchen.id == currentItem.id }
                notifyItemSelected(position)
                if (isAllItemUnselected()) { //no items are selected, disable multiSelectionMode
                    multiSelectionModeInternal.multiSelectionModeEnabled = false
                    resetAllSelectionStateAndNotify()
                    (activity as HomeActivity?)!!.homeFragment.goneDragLayout()
                }
            } else { // case of unselected
                itemSelectedInterface?.onItemLongClicked(position, currentItem)
                notifyItemSelected(position)
            }
        } else { // multiSelection Mode is not enabled
            itemSelectedInterface?.onItemLongClicked(position, currentItem)
            itemSelectedInterface?.positionSourceTab?.let { tabSourceOfKitchenToMove = it }
            notifyItemSelected(position)
        }

        countAndSetSelectedItemsOnToolBar()
    }

    /**
     * Inside multi-selection a tap toggles the item. The posted block runs after
     * notifyItemSelected has flipped the flag, so it adds or removes the item in kitchensToRemove
     * according to the new state. Emptying the selection turns the mode off, resets all flags and
     * hides the drag layout. Outside multi-selection the tap opens the item's content page.
     */
    private fun onClick(position: Int) {
        if (position == -1) return
        if (position == 0) return
        if (multiSelectionModeEnabled) {
            notifyItemSelected(position)
            handler.post {
                if (items[position].selected) {
                    kitchensToRemove.add(items[position])
                } else {
                    kitchensToRemove.removeIf { kitchen -> kitchen.id == items[position].id }
                }
                countAndSetSelectedItemsOnToolBar()

                if (isAllItemUnselected()) { //no items are selected, disable multiSelectionMode
                    multiSelectionModeInternal.multiSelectionModeEnabled = false
                    resetAllSelectionStateAndNotify()
                    val homeFragment = (activity as HomeActivity?)!!.homeFragment
                    homeFragment.goneDragLayout()
                    homeFragment.disableRefreshLayout()
                }
            }
        } else {
            itemSelectedInterface?.showKitchenContentPage(items[position], false)
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private fun onLongClick(view: View, position: Int) {
        if (position == -1) return
        if (position == 0) return
        val currentItem: KitchenV2 = items[position]
        kitchenToMove = currentItem //set the kitchen to move

        itemSelectedInterface?.onItemLongClicked(position, currentItem)
        if (multiSelectionModeEnabled) {
            if (currentItem.selected) { // already be selected, start drag leave current state
                startDrag(view, currentItem)
            } else { // case of unselected
                notifyItemSelected(position)
                startDrag(view, currentItem)
            }
        } else { // multiSelection Mode is not enabled
            itemSelectedInterface?.positionSourceTab?.let {
                tabSourceOfKitchenToMove = it //this value is always the source tab of the moved kitchen
            }
            notifyItemSelected(position)
            startDrag(view, currentItem)
        }
        countAndSetSelectedItemsOnToolBar()
    }

    /**
     * Flips the item's selected flag, redraws only that row, then rebuilds the shared move list
     * from every selected item.
     */
    private fun notifyItemSelected(position: Int) {
        val kichenItem: KitchenV2 = items[position]
        kichenItem.selected = !kichenItem.selected
        adapter.notifyItemChanged(position)
        updateMoveKitchenItems(position)
    }

    /**
     * Clears the shared moveKitchenItems and refills it with one entry per currently selected item
     * of this page, so it always reflects the whole selection rather than just the last change.
     * With no host interface set, the list stays empty.
     */
    private fun updateMoveKitchenItems(position: Int) {
        moveKitchenItems.clear()
        itemSelectedInterface?.let { itemSelectedInterface ->
            val sourceTabPosition = itemSelectedInterface.positionSourceTab
            items.filter { kitchenItem -> kitchenItem.selected }.forEach { kitchenItem ->
                moveKitchenItems.add(
                    MoveKitchenItem(
                        kitchenItem,
                        position,
                        sourceTabPosition
                    )
                )
            }
        }
    }

    /**
     * Appends the moved kitchens to the end of this page's list and shows them; the order is not
     * re-sorted here.
     */
    fun tabItemNotifyDropped(moveItems: List<KitchenV2>) {
        items =  (items + moveItems)
        adapter.swap(items)
    }

    fun addItem(positionOfKitchenToMove: Int, sourceKitchenMoved: KitchenV2) {
        adapter.addItem(positionOfKitchenToMove, sourceKitchenMoved)
    }

    /**
     * One entry of the shared moveKitchenItems list that drop handlers pass to the host when items
     * move between storages.
     */
    data class MoveKitchenItem(
        val kitchen: KitchenV2,
        val sourceTabPosition: Int,
        val destTabPosition: Int
    )


    /**
     * Lets the host change this page's multi-selection flag; the flag's callback then switches
     * suggestion mode on or off to match.
     */
    fun updateMultiSelectionModeInternal(enabled: Boolean) {
        multiSelectionModeInternal.multiSelectionModeEnabled = enabled
    }

    /**
     * Removes the header (the first element with a null id), sorts the rest, and puts a new header
     * at index 0 before swapping. For example, with names Milk and Apple, UP gives [header, Apple,
     * Milk] and any other direction gives [header, Milk, Apple]. Every branch ends by assigning
     * items, so positions in items and the adapter stay the same.
     */
    fun updateCollectionBySortingState() {
        if (!isAdded) return
        adapter.updateSortState(defaultSortState)

        val kitchenListWithoutHeader = ArrayList<KitchenV2>(items.toMutableList())
        var kitchenItems: MutableList<KitchenV2> = kitchenListWithoutHeader

        // When no element has a null id, a fresh KitchenV2 is passed to remove so the call still
        // has an argument.
        val defaultIngredient =
            kitchenListWithoutHeader.firstOrNull { kitchen -> kitchen.id == null } ?: KitchenV2()
        kitchenListWithoutHeader.remove(element = defaultIngredient)

        when (defaultSortState.sortType) {
            // NAME and PRIORITISATION share one comparator, the record name. A descending order is
            // made by sorting ascending and then reversing.
            SortType.NAME, SortType.PRIORITISATION -> {
                when (defaultSortState.sortDirection) {
                    SortDirection.UP -> {
                        kitchenItems =
                            ArrayList(kitchenListWithoutHeader.sortedWith(compareBy { kitchen -> kitchen.kitchen_record_name }))
                    }

                    else -> {
                        kitchenItems =
                            ArrayList(kitchenListWithoutHeader.sortedWith(compareBy { kitchen -> kitchen.kitchen_record_name }))
                        kitchenItems.reverse()
                    }
                }
                kitchenItems.add(0, KitchenV2()) // Add Sorting Header On Top
                adapter.swap(kitchenItems)
            }

            SortType.EXPIRED_DATE -> {
                when (defaultSortState.sortDirection) {
                    SortDirection.UP -> {
                        // With nullsLast, items without an expiry date go to the end when sorting
                        // ascending.
                        kitchenItems =
                            ArrayList(kitchenListWithoutHeader.sortedWith(compareBy(nullsLast(naturalOrder())) { kitchen -> kitchen.expiryDate }))
                    }

                    else -> {
                        // Plain compareBy ranks null below any date, so dates [null, d1, d2] sort
                        // to null, d1, d2, and reversing gives d2, d1, null. Undated items
                        // therefore also end up last in this direction.
                        kitchenItems =
                            ArrayList(kitchenListWithoutHeader.sortedWith(compareBy { kitchen -> kitchen.expiryDate }))
                        kitchenItems.reverse()
                    }
                }
                kitchenItems.add(0, KitchenV2()) // Add Sorting Header On Top
                adapter.swap(kitchenItems)
            }

            SortType.CREATED_AT -> {
                when (defaultSortState.sortDirection) {
                    SortDirection.UP -> {
                        kitchenItems =
                            ArrayList(kitchenListWithoutHeader.sortedWith(compareBy { kitchen -> kitchen.createdAt }))
                    }

                    else -> {
                        kitchenItems =
                            ArrayList(kitchenListWithoutHeader.sortedWith(compareBy { kitchen -> kitchen.createdAt }))
                        kitchenItems.reverse()
                    }
                }
                kitchenItems.add(0, KitchenV2()) // Add Sorting Header On Top
                adapter.swap(kitchenItems)
            }

            // CUSTOM follows each kitchen's stored index, which reIndexingOrderingAfterChanged
            // rewrites after a manual drag.
            SortType.CUSTOM -> {
                when (defaultSortState.sortDirection) {
                    SortDirection.UP -> {
                        kitchenItems =
                            ArrayList(kitchenListWithoutHeader.sortedWith(compareBy { kitchen -> kitchen.index }))
                    }

                    else -> {
                        kitchenItems =
                            ArrayList(kitchenListWithoutHeader.sortedWith(compareBy { kitchen -> kitchen.index }))
                        kitchenItems.reverse()
                    }
                }
                kitchenItems.add(0, KitchenV2()) // Add Sorting Header On Top
                adapter.swap(kitchenItems)
            }
        }

        items = kitchenItems
    }

    /**
     * Called while an item is dragged onto another position. The manual order only holds under
     * CUSTOM sorting, so the state is switched and saved for this storage, and the header is told
     * to show it. No re-sort happens, because the adapter already holds the dragged order.
     */
    private fun switchToSortingByCustomMode() {
        defaultSortState = SortState(SortType.CUSTOM, SortDirection.UP)
        kitchenColumnDataRepository.setTabSortState(
            defaultStorage.id,
            defaultSortState
        )
        adapter.updateSortState(defaultSortState)
    }

    /**
     * Makes the adapter's current order the stored order. It copies adapter.kitchenItems, drops
     * the header and numbers the rest from 0, so [header, X, Y] gives X.index 0 and Y.index 1. It
     * then writes those kitchens to the cache, saves the index mapping and rebuilds items with a
     * header in front. The adapter is not swapped, since it already shows this order.
     */
    fun reIndexingOrderingAfterChanged() {
        if (!isAdded) return
        val kitchenItems = ArrayList<KitchenV2>(adapter.kitchenItems)
        val defaultIngredient =
            kitchenItems.firstOrNull { kitchen -> kitchen.id == null } ?: KitchenV2()
        kitchenItems.remove(element = defaultIngredient)
        for ((index, kitchen) in kitchenItems.withIndex()) {
            kitchen.index = index
        }
        cacheRepository.replaceKitchen(kitchenItems)
        val kitchenContentResponse = cacheRepository.kitchenContentResponseData()
        //Saves Current Index Mapping
        KitchenMappingIndex.saveCurrentKitchenIndex(kitchenContentResponse, (activity as HomeActivity?)!!.getSharedPreferencesUtils())
        kitchenItems.add(0, KitchenV2()) // Add Sorting Header On Top
        items = kitchenItems
    }

    // Re-checks the column count once the recycler view has been laid out
    private fun observerColumeCount() {
        // The listener holds the recycler only weakly, so a pending registration does not keep a
        // destroyed view alive.
        val w = WeakReference<View>(binding.recyclerView)
        binding.recyclerView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val recyclerView = w.get() ?: return
                    // The listener removes itself before requesting layout; otherwise the layout
                    // it requests would fire it again with no end.
                    recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    recyclerView.requestLayout()
                }
            }
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        observerColumeCount()
    }

    private fun setUpDragDrop() {
        // The adapter passes its view holder; item.position is the holder's position, which
        // indexes straight into items.
        adapter.setClickListener { item ->
            onClick(item.position)
        }
        adapter.setLongClickListener { item ->
            if (!multiSelectionModeEnabled) {
                longPressVibrate()
            }
            onLongClick(item.itemView, item.position)
        }

        // Outside multi-selection, a checkbox tap also schedules the cook-now prompt 400 ms later.
        // It shows only if that prompt has not been shown and the swipe page is not visible. The
        // selection itself is posted so it runs after the current touch event has finished.
        adapter.setCheckBoxClickListener { item ->
            if (!multiSelectionModeEnabled) {
                view?.postDelayed({
                    var promptRecipe = (activity as HomeActivity?)!!.homeFragment.promptRecipeMenu
                    if (!promptRecipe.promptShownValue && !Singleton.isTinderPageVisible) {
                        (activity as HomeActivity?)!!.masterShowPrompt(
                            promptRecipe, null,
                            R.id.action_cook_now
                        ) {
                            promptRecipe = it
                            (activity as HomeActivity?)!!.masterFinishedShowPromptFlow()
                        }
                    }
                }, 400)
                longPressVibrate()
            }
            handler.post {
                onCheckBoxClick(item.position)
            }
        }

        binding.recyclerViewSuggestion.addOnItemTouchListener(
            RecyclerTouchListener(
                requireContext(),
                binding.recyclerViewSuggestion
            ) {
                lastTouchSuggestion = it
            }
        )

        // Decides whether the surrounding pager may take the swipe. Moving left while the last
        // item is fully visible, or right while the first is, lets the pager page. For example,
        // with 5 suggestions and position 4 fully visible, a leftward move enables it. The
        // comparison is against the ACTION_DOWN position, and returning false keeps the list's own
        // scrolling.
        binding.recyclerViewSuggestion.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            var lastX = 0
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastX = e.x.toInt()
                    }
                    MotionEvent.ACTION_UP -> {
                        lastX = 0
                        if (!multiSelectionSuggestion) {
                            itemSelectedInterface?.viewPagerUserInput(true)
                        }
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (!multiSelectionSuggestion) {
                            val dropAnotherScroll =
                                e.x < lastX && rv.adapter != null && (rv.adapter!!.itemCount - 1 == (rv.layoutManager as LinearLayoutManager)
                                    .findLastCompletelyVisibleItemPosition())

                            val goingLeftSroll = e.x >= lastX &&
                                    (rv.layoutManager as LinearLayoutManager)
                                        .findFirstCompletelyVisibleItemPosition() == 0

                            itemSelectedInterface?.viewPagerUserInput(dropAnotherScroll || goingLeftSroll)
                        }
                    }
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })

        // Suggestion drags are recognised either by the clip label or by the local view's
        // "suggestionItem" tag, and are ignored here. Returning true for them and for every other
        // event keeps the empty area registered for the rest of the drag, so a kitchen dropped on
        // an empty page is moved and re-indexed.
        binding.emptyStateLayout.setOnDragListener { v, event ->
            val eventKey = event.clipDescription
            if (eventKey?.label.toString() == "startDragDropSuggestion") return@setOnDragListener true
            val dragState = event.localState as? View
            val dragItemTag = dragState?.tag?.toString()
            if (dragItemTag == "suggestionItem") return@setOnDragListener true

            if (event.action == DragEvent.ACTION_DROP) {
                onDropKitchen(event)
                reIndexingOrderingAfterChanged()
            }

            return@setOnDragListener true
        }

        binding.recyclerView.setOnDragListener(object : View.OnDragListener {
            // True only when the dragged kitchen's storage id equals this page's storage id; with
            // no kitchen being dragged, or no storage on it, the answer is false.
            fun isInTheSamePage(): Boolean{
                return kitchenToMove?.let {
                    return it.defaultStorage != null && defaultStorage.id == it.defaultStorage!!.id
                }  ?: false
            }
            override fun onDrag(v: View?, event: DragEvent?): Boolean {
                if (event == null) {
                    return true
                }
                val eventKey = event.clipDescription
                if (eventKey != null && eventKey.label.toString() == "startDragDropSuggestion") return true
                val dragState = event.localState as? View
                // A drag whose local view has no tag is not a kitchen item, so it is ignored while
                // still returning true to keep receiving events.
                val dragItemTag = (dragState?.tag ?: return true).toString()
                if (dragItemTag == "suggestionItem") return true

                val kitchenItem = (dragState.tag ?: return true) as KitchenV2

                val dragListener = v as RecyclerView

                val curKitchenItemPosition = if (dragState != null) binding.recyclerView.getChildAdapterPosition(
                    dragState
                ) else -1
                when (event.action) {
                    DragEvent.ACTION_DRAG_STARTED -> {
                        // A drag that starts on this same page asks the host to turn
                        // multi-selection off.
                        if (isInTheSamePage()){
                            itemSelectedInterface?.notifyDisableMultiSelectionMode()
                        }

                    }

                    // While hovering, the dragged kitchen is moved to the index of the item under
                    // the pointer. The header has a null id and the dragged item matches itself,
                    // so hovering over either changes nothing. Any real move switches the page to
                    // CUSTOM sorting, which keeps that order.
                    DragEvent.ACTION_DRAG_LOCATION -> {
                        val child = dragListener.findChildViewUnder(event.x, event.y)
                        if (child != null) {
                            val sourceKitchenItem = child.tag as KitchenV2
                            if((sourceKitchenItem.id != null) && (sourceKitchenItem.id!! != kitchenItem.id)){
                                adapter.onItemMove(adapter.indexOf(kitchenItem),
                                    adapter.indexOf(sourceKitchenItem))

                                switchToSortingByCustomMode()
                            }
                        }
                    }

                    // A drop from another page goes through onDropKitchen so the host can move the
                    // kitchens between storages. A same-page drop has already been reordered
                    // during DRAG_LOCATION, so it only needs re-indexing.
                    DragEvent.ACTION_DROP -> {
                        if (!isInTheSamePage()) {
                            onDropKitchen(event)
                        }
                        reIndexingOrderingAfterChanged()
                    }

                    // Clears the shared kitchenToMove, shows the hidden source view again and
                    // redraws. If no target accepted the drop (result false), the host is asked to
                    // put the items back and a distinct vibration plays. Re-indexing then stores
                    // whatever order the adapter now has.
                    DragEvent.ACTION_DRAG_ENDED -> {
                        kitchenToMove = null
                        dragState?.visibility = View.VISIBLE
                        adapter.notifyItemChanged(curKitchenItemPosition)
                        adapter.notifyDataSetChanged()
                        if (!event.result) {
                            itemSelectedInterface?.notifyDropedNoWhereAddBackTheItem()
                            dragAndDropWrongLocationVibrate()
                        }
                        reIndexingOrderingAfterChanged()
                    }

                    // Leaving this page tells the host twice, once for any exit and once for exits
                    // from another page, which removes the temporary items added on entry.
                    DragEvent.ACTION_DRAG_EXITED -> {
                        itemSelectedInterface?.notifyDragExited()
                        itemSelectedInterface?.notifyDragExitedNotInTheSamePage()
                    }

                    // Adds the dragged kitchen as a temporary row only if no kitchen with the same
                    // id is already shown, so entering the page repeatedly does not duplicate it.
                    // The empty state is then rechecked, since the page may no longer be empty.
                    DragEvent.ACTION_DRAG_ENTERED -> {
                        // add move item as temp item to the new page
                        kitchenToMove?.takeIf { dragKitchen ->
                            val existItem = adapter.kitchenItems.any { kitchen ->
                                kitchen.id == dragKitchen.id
                            }
                            !existItem // not exist yet
                        }?.let { dragKitchen ->
                            binding.recyclerView.adapter?.takeIf{
                                it is KitchenCollectionAdapter
                            }?.let {
                                (it as KitchenCollectionAdapter).addTempItem(-1, curKitchenItemPosition, dragKitchen)
                            }

                        }
                        checkAndShowEmptyState()
                    }

                    else -> {}
                }

                return true
            }
        })
    }
    /**
     * Reads the source tab back from the clip label that startDrag set; for example, label "0"
     * with currentTabPosition 2 reports a move from tab 0 to tab 2 for every entry in the shared
     * moveKitchenItems.
     */
    private fun onDropKitchen(
        dragEvent: DragEvent
    ) {
        val clipData = dragEvent.clipData
        val eventKey = clipData?.description?.label
        val sourceTabPosition = eventKey.toString().toInt()
        itemSelectedInterface?.notifyMultipleItemDropOnAnotherStprage(
            currentTabPosition,
            sourceTabPosition,
            moveKitchenItems
        )


    }

    /**
     * The suggestion area accepts every drag event, so drags over it stay alive. The guideline
     * strip is the drop target. A kitchen dropped on it is moved to this storage like a drop on
     * the list. Selected suggestions dropped on it are added to the kitchen.
     */
    private fun setUpDragSuggestion() {
        binding.suggestionLayout.setOnDragListener { view, event -> true }
        binding.layoutDragAndDropGuideLine.setOnDragListener { v, event ->
            val dragState = event?.localState as? View
            when (event.action) {
                DragEvent.ACTION_DROP -> {
                    val eventBroadcast = dragState?.tag?.toString()
                    if (eventBroadcast != "suggestionItem") {
                        val sourceTabPosition = event?.clipData?.description?.label.toString().toInt()
                        itemSelectedInterface?.notifyMultipleItemDropOnAnotherStprage(
                            currentTabPosition,
                            sourceTabPosition,
                            moveKitchenItems
                        )

                        reIndexingOrderingAfterChanged()
                    } else {

                        // If the clip has no text, toString yields "null", which Gson parses to
                        // null, so nothing is added. Otherwise the home fragment adds every
                        // selected suggestion, and the hidden selected views are shown again.
                        if (multiSelectionSuggestion) {
                            val gson = Gson()
                            if (gson.fromJson(
                                    event?.clipData?.getItemAt(0)?.text.toString(),
                                    Ingredient::class.java
                                ) != null
                            ) {
                                (activity as? HomeActivity)?.homeFragment?.callAddCurrentSelectedInGredientToKitchen()
                                showAllSelectedSuggestionView()
                            }
                        }
                    }
                }

                DragEvent.ACTION_DRAG_STARTED -> {}
                // While a multi-selection suggestion drag is over the strip, every other selected
                // suggestion view is hidden, so they appear to travel with the drag.
                DragEvent.ACTION_DRAG_ENTERED -> {
                    if (multiSelectionSuggestion) {
                        hideAllSelectedSuggestionView()
                    }
                }

                DragEvent.ACTION_DRAG_LOCATION -> {}

                DragEvent.ACTION_DRAG_EXITED -> {}

                // Restores the selected views and the dragged view whatever the outcome; a drag
                // that no target accepted also vibrates.
                DragEvent.ACTION_DRAG_ENDED -> {
                    if (multiSelectionSuggestion) {
                        showAllSelectedSuggestionView()
                    }
                    // show the dragged item again
                    dragState?.visibility = View.VISIBLE
                    showAllSelectedSuggestionView()
                    if (!event.result) {
                        dragAndDropWrongLocationVibrate()
                    }

                }

                else -> {}
            }
            true
        }
    }

    /**
     * Acts only on suggestions whose views are currently laid out; findViewByPosition returns null
     * for off-screen positions, and those are skipped.
     */
    private fun hideAllSelectedSuggestionView() {
        itemsSuggestion.indices.forEach {
            if (itemsSuggestion[it].selected) {
                binding.recyclerViewSuggestion.layoutManager?.findViewByPosition(it)?.visibility =
                    View.INVISIBLE
            }
        }
    }

    private fun showAllSelectedSuggestionView() {
        itemsSuggestion.indices.forEach {
            if (itemsSuggestion[it].selected) {
                binding.recyclerViewSuggestion.layoutManager?.findViewByPosition(it)?.visibility =
                    View.VISIBLE
            }
        }
    }

    private fun suggestionRVSetup() {
        binding.recyclerViewSuggestion.layoutManager = LinearLayoutManager(
            requireContext(), LinearLayoutManager.HORIZONTAL, false
        )
        binding.recyclerViewSuggestion.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewSuggestion.adapter = adapterSuggestion
        binding.recyclerViewSuggestion.isNestedScrollingEnabled = false

        // While the suggestion list is being dragged sideways, both refresh layouts are disabled,
        // so the gesture cannot start a pull-to-refresh. They are re-enabled for every other
        // scroll state.
        binding.recyclerViewSuggestion.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    binding.swipeRefreshLayoutEmpty.isEnabled = false
                    binding.swipeRefreshLayout.isEnabled = false
                } else {
                    binding.swipeRefreshLayoutEmpty.isEnabled = true
                    binding.swipeRefreshLayout.isEnabled = true
                }
            }
        })
        binding.recyclerViewSuggestion.setHasFixedSize(false)
        adapterSuggestion.swap(itemsSuggestion)
        // Plain taps on suggestions are ignored while kitchen multi-selection is active, so the
        // two selections never mix.
        adapterSuggestion.setClickListener { currentPosition ->
            if (multiSelectionModeEnabled) return@setClickListener
            onClickedSuggestion(currentPosition)
        }

        adapterSuggestion.setLongClickListener { currentPosition ->
            if (!multiSelectionModeInternal.multiSelectionModeEnabled) { // not in multi selection mode
                longPressVibrate()
            }
            onLongClickSuggestion(currentPosition)
        }

        // The checkbox selects without dragging. Outside multi-selection it enters suggestion mode
        // through onLongClickSuggestion with doNotStartDragDrop set to true. Inside it, it toggles
        // like a tap.
        adapterSuggestion.setCheckBoxClickListener { currentPosition ->
            if (!multiSelectionModeEnabled) {
                longPressVibrate()
            }
            handler.post {
                if (!multiSelectionModeEnabled) {
                    onLongClickSuggestion(currentPosition, true)
                } else {
                    onClickedSuggestion(currentPosition)
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun onClickedSuggestion(position: Int) {
        if (multiSelectionSuggestion) { //this is the multi selection mode
            val suggestionItem = itemsSuggestion[position]
            suggestionItem.selected = !suggestionItem.selected
            itemsSuggestion[position] = suggestionItem
            adapterSuggestion.swap(itemsSuggestion)

            countAndSetSelectedItemsOnToolBar()
            if (countSelectedSuggestionItem() == 0) { //no selected, rest selected mode
                multiSelectionModeInternal.multiSelectionModeEnabled = false
            }
        } else { //show Details
            val suggestionItem = itemsSuggestion[position]
            val kitchen = Kitchen()
            kitchen.name = suggestionItem.ingredientName
            kitchen.ingredient = suggestionItem
            binding.recyclerViewSuggestion.layoutManager?.findViewByPosition(position)?.let {
                showKitchenContentPageFromSuggestion(
                    kitchen = kitchen, it
                )
            }
        }
    }

    private fun countSelectedSuggestionItem(): Int {
        return itemsSuggestion.count { suggestionItem -> suggestionItem.selected }
    }

    private fun countSelectedKitchenItem(): Int {
        return items.count { kitchen -> kitchen.selected }
    }

    /**
     * The count comes from suggestions when suggestion multi-selection is on, otherwise from
     * kitchen items. For example, 3 selected gives the number_selected_format title with 3, and 0
     * restores the plain kitchen title. With no activity attached nothing happens.
     */
    fun countAndSetSelectedItemsOnToolBar() {
        if (activity == null) return

        val totalSelectedItems =
            if (multiSelectionSuggestion) countSelectedSuggestionItem() else countSelectedKitchenItem()
        //update toolbar title
        val homeFragment = (activity as HomeActivity?)!!.homeFragment

        homeFragment.updateTitle(if (totalSelectedItems == 0) getString(R.string.kitchen) else
            String.format(getString(R.string.number_selected_format), totalSelectedItems))
    }

    @SuppressLint("ClickableViewAccessibility")
    fun onLongClickSuggestion(position: Int, doNotStartDragDrop: Boolean? = false) {
        if (!multiSelectionSuggestion) { // not in multiSelection Mode, we need to enter the mode
            multiSelectionSuggestion = true
            multiSelectionModeInternal.multiSelectionModeEnabled = true
            val suggestionItem = itemsSuggestion[position]
            suggestionItem.selected = !suggestionItem.selected
            itemsSuggestion[position] = suggestionItem
            adapterSuggestion.swap(itemsSuggestion)

            countAndSetSelectedItemsOnToolBar()

            if (suggestionItem.selected) { // already be selected, start drag leave current state
                if (doNotStartDragDrop == null || doNotStartDragDrop != true) {
                    val handler = Handler()
                    handler.postDelayed({
                        startDragDropSuggestion(position, suggestionItem)
                    }, 100)
                }

            }
        } else {
            val suggestionItem = itemsSuggestion[position]
            suggestionItem.selected = true
            itemsSuggestion[position] = suggestionItem
            adapterSuggestion.swap(itemsSuggestion)

            countAndSetSelectedItemsOnToolBar()

            if (doNotStartDragDrop == null || doNotStartDragDrop != true) {
                val handler = Handler()
                handler.postDelayed({
                    startDragDropSuggestion(position, suggestionItem)
                }, 100)
            }
        }
    }

    /**
     * The clip label "startDragDropSuggestion" is what the kitchen drag listeners check to ignore
     * suggestion drags. The clip text carries the ingredient as JSON, which the guideline drop
     * parses back. If the item's view has scrolled off screen, the drag is not started.
     */
    private fun startDragDropSuggestion(position: Int, effectedItem: Ingredient) {
        try {
            val jsonData = Gson().toJson(
                effectedItem
            )
            val item = ClipData.Item(jsonData)
            val dragData = ClipData(
                "startDragDropSuggestion", arrayOf(
                    ClipDescription.MIMETYPE_TEXT_PLAIN
                ), item
            )

            val myShadow = MyDragShadowBuilderSuggestion(
                binding.recyclerViewSuggestion.layoutManager?.findViewByPosition(position)
                    ?: return
            )
            val view = binding.recyclerViewSuggestion.layoutManager?.findViewByPosition(position)
                ?: return
            view.startDragAndDrop(
                dragData,  // data to be dragged
                myShadow,  // drag shadow
                view,  // local data about the drag and drop operation
                0 // flags (not currently used, set to 0)
            )
            view.visibility = View.INVISIBLE
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the detail page with the suggestion flag and a shared-element transition on the item's
     * image and title. It starts only when the first running task's top activity is this
     * HomeActivity, so nothing opens while another activity is in front. The result returns to the
     * activity under REUEST_SHOW_DETAIL_ON_KITCHEN_SUGGESTION.
     */
    private fun showKitchenContentPageFromSuggestion(kitchen: Kitchen?, view: View) {
        val intent = Intent(activity, KitchenDetailActivity::class.java).apply {
            putExtra("detail:kitchen", kitchen)
            putExtra("detail:extra_kitchen_suggestion", true)
        }

        val activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity as Activity,
            Pair.create<View, String>(
                view.findViewById(R.id.kitchenImage),
                "detail:header:image"
            ),
            Pair.create<View, String>(view.findViewById(R.id.itemName), "detail:header:title")
        )
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        (activity as? HomeActivity?)?.let { hActivity ->
            (hActivity.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager?)?.let { actM ->
                actM.getRunningTasks(10)?.getOrNull(0)?.topActivity?.className?.let { className ->
                    if (className == hActivity.javaClass.name) {
                        hActivity.startActivityForResult(
                            intent,
                            HomeActivity.REUEST_SHOW_DETAIL_ON_KITCHEN_SUGGESTION,
                            activityOptions.toBundle()
                        )
                    }
                }
            }
        }
    }

    /**
     * Sends every selected suggestion to this storage as one request.
     */
    fun callAddIngredientsToKitchen() {
        val listItem = getListItemSelected(itemsSuggestion)
        val addIngredientRequest =
            getAddIngredientRequest(listItem)

        addMultipleIngredientsToUserByUserId(addIngredientRequest)
    }

    private fun getListItemSelected(itemsSuggestion: ArrayList<Ingredient>): ArrayList<Ingredient> {
        val itemsSelectedKitchens = ArrayList<Ingredient>()
        itemsSuggestion.forEach { kitchen ->
            if (kitchen.selected) {
                itemsSelectedKitchens.add(kitchen)
            }
        }

        return itemsSelectedKitchens
    }

    /**
     * Builds one request entry per ingredient, tagged with the current user, this page's storage
     * id and the suggested-list source; for example, 2 selected suggestions give a list of 2
     * entries.
     */
    fun getAddIngredientRequest(from: ArrayList<Ingredient>): AddIngredientRequest {
        val ingredientRequests = ArrayList<IngredientRequest>()
        val request = AddIngredientRequest()
        for (ingredient in from) {
            val ingredientRequest = IngredientRequest()
            ingredientRequest.user_id = KitchenUsecase.getCurrentUserId()
            ingredientRequest.default_storage_id = defaultStorage.id
            ingredientRequest.ingredient_id = ingredient.id.toString()
            ingredientRequest.source =
                AddingSourceType.SUGGESTED_LIST.sourceType
            ingredientRequests.add(ingredientRequest)
        }
        request.list = ingredientRequests
        return request
    }

    /**
     * On success the returned kitchen list replaces this page's list, multi-selection ends and the
     * first-time dialog gets the number of items sent. Both failure callbacks dismiss the progress
     * dialog and show the same failure snackbar. Every callback switches to the UI thread, and
     * none runs if the activity is gone.
     */
    fun addMultipleIngredientsToUserByUserId(addMultipleIngredientsRequest: AddIngredientRequest) {
        progressBarDialog.show()
        repositoryParent.addMultipleIngredientsToUserByUserId(
            addMultipleIngredientsRequest, callbackAddMultipleIngredientsToUserByUserId = {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    updateUI(it.data)
                    replaceKitchenIfExistedAndAddForNew(it)
                    multiSelectionModeInternal.multiSelectionModeEnabled =
                        false //disableMultiSelection;
                    (activity as HomeActivity?)!!.masterFinishedShowPromptFlow()
                    (activity as HomeActivity?)!!.showDialogFirstTimeAddProductToKitchenIfNeed(
                        addMultipleIngredientsRequest.list.size
                    )
                }
            },
            callBackGeneralError = {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    (activity as BaseActivity?)!!.showFastSnackMessage(
                        (activity as HomeActivity?)!!.snackbarPosition,
                        getString(R.string.ms_fail_add_item_to_kitchen)
                    )
                }
            },
            callback = {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    (activity as BaseActivity?)!!.showFastSnackMessage(
                        (activity as HomeActivity?)!!.snackbarPosition,
                        getString(R.string.ms_fail_add_item_to_kitchen)
                    )
                }
            })
    }


    /**
     * Only the kitchen items of this page that are selected are sent; the header is included only
     * if its selected flag is set.
     */
    fun callAddIngredientsToShoping(shoppingListId: Int) {
        val listItem = getListItemKitchenSelected(items)
        val addIngredientRequest = getAddKitchenRequest(listItem)

        addMultipleShoppingIngredientsToUserByUserId(
            shoppingListId, addIngredientRequest)
    }

    private fun getListItemKitchenSelected(itemsSuggestion: List<KitchenV2>): ArrayList<KitchenV2> {
        val itemsSelectedKitchens = ArrayList<KitchenV2>()
        itemsSuggestion.forEach { kitchen ->
            if (kitchen.selected) {
                itemsSelectedKitchens.add(kitchen)
            }
        }

        return itemsSelectedKitchens
    }


    /**
     * Each entry asks for one piece. Ingredient-type kitchens fill ingredient_id and all others
     * fill product_id, both from ingredient_product_id.
     */
    private fun getAddKitchenRequest(from: ArrayList<KitchenV2>): AddIngredientRequest {
        val ingredientRequests = ArrayList<IngredientRequest>()
        val request = AddIngredientRequest()
        for (kitchen in from) {
            val ingredientRequest = IngredientRequest()
            ingredientRequest.user_id = KitchenUsecase.getCurrentUserId()
            ingredientRequest.pieces = 1
            if (kitchen.isIngredientType()) {
                ingredientRequest.ingredient_id = kitchen.ingredient_product_id?.toString()
            } else {
                ingredientRequest.product_id = kitchen.ingredient_product_id?.toString()
            }
            ingredientRequest.source =
                AddingSourceType.KITCHEN.sourceType
            ingredientRequests.add(ingredientRequest)
        }
        request.list = ingredientRequests
        return request
    }

    /**
     * On success, while the fragment is attached, it ends both multi-selection flags, reloads the
     * shopping page if it is attached, and shows a plural snackbar for more than one item,
     * otherwise a singular one. The home selection is reset even when this fragment is no longer
     * attached. Errors are shown only while it is attached.
     */
    fun addMultipleShoppingIngredientsToUserByUserId(shoppingListId: Int, addMultipleIngredientsRequest: AddIngredientRequest) {
        progressBarDialog.show()
        repositoryParent.addMultipleShoppingIngredientsToUserByUserId(
            addMultipleIngredientsRequest, callbackAddMultipleIngredientsToUserByUserId = {
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        multiSelectionModeInternal.multiSelectionModeEnabled = false
                        (activity as HomeActivity?)!!.homeFragment.multiSelectionModeInternal.multiSelectionModeEnabled =
                            false

                        if ((activity as HomeActivity?)!!.shoppingFragment.isAdded) {
                            (activity as HomeActivity?)!!.shoppingFragment.reloadAll()
                        }

                        if ((activity as HomeActivity?)!!.homeFragment.view != null) {
                            if (addMultipleIngredientsRequest.list.size > 1) {
                                (activity as BaseActivity?)!!.showFastSnackMessage(
                                    (activity as HomeActivity?)!!.snackbarPosition,
                                    String.format(getString(R.string.sms_add_multiple_shopping),
                                        addMultipleIngredientsRequest.list.size)
                                )
                            } else {
                                (activity as BaseActivity?)!!.showFastSnackMessage(
                                    (activity as HomeActivity?)!!.snackbarPosition,
                                    String.format(getString(R.string.sms_add_single_shopping),
                                        addMultipleIngredientsRequest.list.size)
                                )
                            }

                        }

                    }
                    // Clear Selection
                    (activity as HomeActivity?)!!.homeFragment.resetSelection()
                }
            },
            callback = {
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity?)!!.showErrors(it)
                    }
                }
            },
            callBackGeneralError = {
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity?)!!.showGeneralNetworkError(it!!)
                    }
                }
            }, shoppingListId)
    }

    /**
     * Both refresh layouts, the one around the list and the one around the empty state, reload the
     * same storage; the result arrives through kitchenState.
     */
    private fun settingUpSwipeToRefreshLayout() {
        binding.swipeRefreshLayout.setOnRefreshListener {
            kitchenCollectionViewModel.getKitchenDataByStorage(
                defaultStorage
            )
        }
        binding.swipeRefreshLayoutEmpty.setOnRefreshListener {
            kitchenCollectionViewModel.getKitchenDataByStorage(
                defaultStorage
            )
        }
    }

    /**
     * An empty result also asks the shared view model for suggestions for this storage, and they
     * reach the page through the suggestion flows.
     */
    fun updateUIWithSuggestion(newKitchen: List<KitchenV2>) {
        updateUI(newKitchen)
        if (newKitchen.isEmpty()) {
            viewModel.fetchSuggestion(defaultStorage.id)
        }
    }

    /**
     * Order matters: items is replaced first, then updateCollectionBySortingState adds the header,
     * sorts and swaps it into the adapter, so the empty-state check that follows sees the final
     * list.
     */
    fun updateUI(newKitchen: List<KitchenV2>) {
        if (!isAdded) return
        items = newKitchen

        updateCollectionBySortingState()

        notifyUpdateDisableLoadingStatus()
        checkAndShowEmptyState()
        showBanners(currentTabPosition, binding.bannerView)
    }

    /**
     * A size of 1 or less means nothing but the header (or not even that). Tabs 1 and 3 show the
     * box image and all others the fridge. [header] shows the top empty state, while an empty list
     * shows the total empty state.
     */
    private fun checkAndShowEmptyState(){
        if(view == null) return
        if (items.size <= 1) {
            binding.suggestionLayout.visibility = View.VISIBLE
            binding.emptyState.text =
                String.format(getString(R.string.empty_state), defaultStorage.name)
            binding.emptyStateLayout.visibility = View.VISIBLE
            binding.swipeRefreshLayoutEmpty.visibility = View.VISIBLE
            if (currentTabPosition == 1 || currentTabPosition == 3) {
                binding.emptyStateImage.setBackgroundResource(R.drawable.empty_box)
            } else {
                binding.emptyStateImage.setBackgroundResource(R.drawable.empty_fridge)
            }
            if (items.isEmpty()) {
                binding.topEmptyState.visibility = View.INVISIBLE
                binding.topTotalEmptyState.visibility = View.VISIBLE
            } else {
                binding.topEmptyState.visibility = View.VISIBLE
                binding.topTotalEmptyState.visibility = View.INVISIBLE
            }
        } else {
            binding.suggestionLayout.visibility = View.GONE
            binding.emptyStateLayout.visibility = View.GONE
            binding.swipeRefreshLayoutEmpty.visibility = View.GONE
        }

        (activity as HomeActivity?)!!.homeFragment.checkAndEnableDisableToolBarScrollable(
            items
        )
    }

    /**
     * Turning the spinners on is posted to each layout's queue, while turning them off takes
     * effect at once.
     */
    fun notifyUpdateEnableLoadingStatus() {
        binding.swipeRefreshLayout.post { binding.swipeRefreshLayout.isRefreshing = true }
        binding.swipeRefreshLayoutEmpty.post { binding.swipeRefreshLayoutEmpty.isRefreshing = true }
    }

    fun notifyUpdateDisableLoadingStatus() {
        binding.swipeRefreshLayout.isRefreshing = false
        binding.swipeRefreshLayoutEmpty.isRefreshing = false
    }

    /**
     * The header (null id) is skipped; every real item is cleared and the whole list redrawn.
     */
    fun resetAllSelectionStateAndNotify() {
        items.filter { kitchen -> kitchen.id != null && kitchen.selected }
            .forEach { kitchen -> kitchen.selected = false }
        adapter.notifyDataSetChanged()
    }


    /**
     * Unlike notifyItemSelected this sets the flag rather than toggling it, makes the row visible
     * again after a drag hid it, and rebuilds the shared move list and toolbar count.
     */
    fun notifyItemIsSelected(currentPosition: Int) {
        if (currentPosition == -1) return
        val itemView = binding.recyclerView.findViewHolderForLayoutPosition(currentPosition)?.itemView
            itemView?.visibility = View.VISIBLE
        items[currentPosition].selected = true
        adapter.notifyItemChanged(currentPosition)
        updateMoveKitchenItems(currentPosition)
        countAndSetSelectedItemsOnToolBar()
    }

    /**
     * Clears the flag and restores the row's visibility; the toolbar count is not refreshed here.
     */
    fun notifyItemIsUnSelected(position: Int) {
        if (position == -1) return
        val itemView = binding.recyclerView.findViewHolderForLayoutPosition(position)?.itemView
            itemView?.visibility = View.VISIBLE
        items[position].selected = false
        updateMoveKitchenItems(position)
        adapter.notifyItemChanged(position)
    }

    /**
     * The header is ignored, so a list with only the header, or an empty list, counts as all
     * unselected.
     */
    private fun isAllItemUnselected(): Boolean {
        return items.all { it.id == null || !it.selected }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or key gives tab 0.
        currentTabPosition = arguments?.getInt("fr.talvitra.talvitra.argsInstance") ?: 0
    }

    /**
     * Removes the temporary rows added on DRAG_ENTERED for every kitchen in the shared move list,
     * then rechecks whether the page is empty again.
     */
    fun notifyDragExitedNotInTheSamePage() {
        moveKitchenItems.map { it.kitchen }.forEach { kitchen ->
            adapter.removeTempItem(kitchen)
        }
        checkAndShowEmptyState()
    }

    /**
     * Removes the moved kitchens from the source page by id. The collected positions are only used
     * to test whether any of them is present, so the list and adapter are left alone when none
     * match.
     */
    fun tempRemoveKitchenSourceTab(sourceKitchenItemsMoved: List<KitchenV2>) {

            val sourceItemsPossition = arrayListOf<Int>()
            items.forEachIndexed { index, kitchen ->
                sourceKitchenItemsMoved.forEach {
                    if (kitchen.id == it.id) {
                        sourceItemsPossition += index

                    }
                }


            }

            // items is filtered by id, the same match used to find the positions.
            if (sourceItemsPossition.isNotEmpty()) {
                items =
                    items.filterNot { kitchen -> sourceKitchenItemsMoved.any { it.id == kitchen.id } }
                adapter.swap(items)

            }
            checkAndShowEmptyState()

    }

    /**
     * Appends each moved kitchen to the end of the list unless one with the same id is already
     * shown, so repeated calls do not duplicate rows.
     */
    fun notifyDropedNoWhereAddBackTheItem() {
        moveKitchenItems.map { it.kitchen }.forEach { kitchen ->
            // add back to the recyclerview at the last index
            if (!isExitedInCurrentList(kitchen)) {
                items = (items + kitchen)
            }
        }
        adapter.swap(items)
        checkAndShowEmptyState()
    }

    private fun isExitedInCurrentList(newKitchen: KitchenV2): Boolean {
        return items.any { it.id == newKitchen.id }
    }

    fun unSelectedSuggestionItems() {
        itemsSuggestion.forEach { suggestionItem ->
            suggestionItem.selected = false
        }
        adapterSuggestion.swap(itemsSuggestion)
    }

    private fun disableMultiSelectionModeSuggestion() {
        multiSelectionSuggestion = false
        itemSelectedInterface?.disableMultiSelectionModeSuggestion()
        unSelectedSuggestionItems()
    }

    private fun enableMultipleSelectionModeSuggestion() {
        multiSelectionSuggestion = true
        itemSelectedInterface?.enableMultipleSelectionModeSuggestion()
    }

    /**
     * Drops posts still pending on the field handler, so they do not run against a view that is
     * gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Runs in the fragment's own lifecycle scope, not the view's, and waits until the fragment is
     * at least STARTED before requesting this storage's data.
     */
    fun reloadData() {
        lifecycleScope.launch {
            lifecycle.withStarted {
                kitchenCollectionViewModel.getKitchenDataByStorage(defaultStorage)
            }
        }
    }

    /**
     * Public hook that lets the host redraw every row after changing shared selection state.
     */
    fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Implemented by the host to coordinate tab pages: it supplies the source tab index and
     * receives selection, drag, drop, pager-input and multi-selection events from this page.
     */
    interface ItemSelectedInterface {

        /**
         * Read as the source tab whenever a selection or drag begins, and stored in the shared
         * tabSourceOfKitchenToMove.
         */
        val positionSourceTab: Int
        fun onItemLongClicked(itemPosition: Int, kitchenV2: KitchenV2)

        fun notifyActionDroppedButNotMove(curentPosition: Int)

        fun notifyActionDroppedAndMoved(newContactPosition: Int, currentPosition: Int)

        fun notifyItemDropOnAnotherPage(
            destinationTabPosition: Int,
            sourceTabPosition: Int,
            sourceKitchenMoved: KitchenV2
        )

        /**
         * Called with the destination tab first, the tab parsed from the clip label second, and
         * the shared move list.
         */
        fun notifyMultipleItemDropOnAnotherStprage(
            destinationTabPosition: Int,
            sourceTabPosition: Int,
            sourceKitchenMoved: List<MoveKitchenItem>
        )

        fun callToUpdateCurrentKitchen(
            sourceTabPosition: Int,
            sourceKitchenMoved: KitchenV2,
            newDefaultStorage: DefaultStorage
        )

        //usecase: dropped nowhere and add back
        fun notifyDropedNoWhereAddBackTheItem()
        fun notifyDragExited()
        /**
         * True lets the pager take horizontal swipes; the suggestion list's touch listener sends
         * false while it can still scroll in the swipe's direction.
         */
        fun viewPagerUserInput(enabled: Boolean)

        fun enableMultipleSelectionModeSuggestion()

        fun disableMultiSelectionModeSuggestion()

        fun notifyDisableMultiSelectionMode()

        fun disableMultiSelectionMode()
        fun enableMultipleSelectionMode()
        fun notifyDragExitedNotInTheSamePage()
        fun notifySwipeToRefreshData()

        fun showKitchenContentPage(kitchen: KitchenV2, fromColumn: Boolean)
        fun onItemLongClickedUnSelected(position: Int, kitchen: KitchenV2)
    }
}
