/*
 * Shows the user's kitchen items in a RecyclerView as a grid or a list, either grouped by
 * prioritisation category or sorted by name, creation time or expiry date, with an empty state
 * that offers a horizontal strip of suggested ingredients. Data enters through flows collected in
 * onViewCreated: cached kitchen content, suggestion results and selected filters.
 * displayKitchenItems copies the cached items, filters them through FilterKitchenViewModel and
 * rebuilds Groupie groups under a SortingItem header. A long press turns on the shared
 * multi-selection flag, and multiSelectionModeInternal forwards changes of that flag to the host
 * interfaces. Selected suggestions can be dragged onto the guideline layout, which adds them to
 * the kitchen in one request. Swipe-to-refresh and successful adds call fetchKitchenData, which
 * re-renders through updateUI.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencolumns

import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.gson.Gson
import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.services.AddingSourceType
import fr.talvitra.talvitra.api.services.IngredientRequest
import fr.talvitra.talvitra.api.services.KitchenPrioritisationResponseV2
import fr.talvitra.talvitra.api.services.KitchenPrioritisationV2
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.databinding.FragmentKitchenColumnBinding
import fr.talvitra.talvitra.domain.ResultWrapper
import fr.talvitra.talvitra.domain.isSuccess
import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepository
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.repository.models.Ingredient
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BannerFragment
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.customviews.VarColumnGridLayoutManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.BottomSheetSortingFragment
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment.Companion.kitchensToRemove
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment.Companion.multiSelectionModeEnabled
import fr.talvitra.talvitra.ui.home.home.HomeDragViewModel
import fr.talvitra.talvitra.ui.home.home.RecyclerTouchListener
import fr.talvitra.talvitra.ui.home.home.SortDirection
import fr.talvitra.talvitra.ui.home.home.SortState
import fr.talvitra.talvitra.ui.home.home.SortType
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionItemTracking
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionsFragment
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.groupie.FilterEmptyKitchenItem
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.groupie.ListType
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.groupie.PrioritisationHeader
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.groupie.PrioritisationItem
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.groupie.PrioritisationListItem
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.groupie.SortingItem
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.groupie.updateSilently
import fr.talvitra.talvitra.ui.home.home.kitchensuggestion.KitchenSuggestionAdapter
import fr.talvitra.talvitra.ui.home.home.kitchensuggestion.KitchenSuggestionFragment
import fr.talvitra.talvitra.ui.home.kitchencontent.KitchenDetailActivity
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.Singleton
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import java.io.Serializable
import java.util.ArrayList
import java.util.Comparator
import java.util.LinkedHashMap
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Works only inside HomeActivity: onCreateView and many handlers cast the activity to HomeActivity
 * without a check.
 */
class KitchenColumnFragment : BannerFragment() {

    /**
     * Read from kitchenColumnDataRepository in onViewCreated, before anything renders.
     * displayKitchenItems, sortKitchen and the sorting sheet all read it, so touching it earlier
     * throws on lateinit access.
     */
    lateinit var currentSortState: SortState


    /**
     * Suggestion view that was hidden when its drag started. The guideline layout's
     * ACTION_DRAG_ENDED handler makes it visible again.
     */
    private var draggingView: View? = null

    @Inject
    lateinit var kitchenColumnDataRepository: KitchenColumnDataRepository


    @Inject
    lateinit var shelveRepository: ShelveRepository


    /**
     * GRID builds PrioritisationItem cells and any other value builds PrioritisationListItem rows.
     * The SortingItem header changes it, and each change triggers a full redisplay.
     */
    private var listType = ListType.GRID

    /**
     * The layout manager set up in onViewCreated asks this adapter's spanSizeLookup for the width
     * of ordinary cells.
     */
    private val kitchenAdapter: GroupAdapter<GroupieViewHolder> = GroupAdapter<GroupieViewHolder>().apply {
        spanCount = 3
    }

    val binding by viewBinding(FragmentKitchenColumnBinding::bind)

    /**
     * Flattened ingredients from every suggestion result. The suggestion adapter is swapped to
     * this list, and the positions it reports index straight into it, so the list must stay in the
     * order the adapter shows.
     */
    var itemsSuggestion: ArrayList<Ingredient> = ArrayList()
    private var TAG = "KitchenColumnFragment"
    var adapterSuggestion: KitchenSuggestionAdapter = KitchenSuggestionAdapter()
    /**
     * True once a selection was started by a suggestion long press.
     * countAndSetSelectedItemsOnToolBar then counts selected suggestions instead of selected
     * kitchen items.
     */
    private var multiSelectionSuggestion: Boolean = false
    /**
     * Last touch point inside the suggestion list, set by RecyclerTouchListener. The drag shadow
     * uses it as its touch point.
     */
    private var lastTouchSuggestion: Point? = null

    /**
     * Wraps the shared flag with a change callback. Setting it to the value HomeDragFragment's
     * multiSelectionModeEnabled already holds does nothing. Setting it to true asks the host to
     * enable suggestion multi-selection. Setting it to false disables the mode on the host and
     * clears selection state.
     */
    private val multiSelectionModeInternal = HomeDragFragment.ObservebleMultiSelectionModeObject(object : HomeDragFragment.OnMultiSelectionModeInterface {
        override fun onMultiSelectionModeInterfaceValueChange(newValue: Boolean) {
            if(newValue == multiSelectionModeEnabled){
                return
            }

            if(newValue){
                enableMultipleSelectionMode()
            }else{
                disableMutlipleSelectionMode()
            }
        }
    })
    /**
     * Activity-scoped, so every fragment of the same activity shares its kitchen and suggestion
     * state. Lazy, so requireActivity runs only on first use, after attachment.
     */
    private val viewModel: HomeDragViewModel by lazy {
        ViewModelProvider(requireActivity()).get(HomeDragViewModel::class.java)
    }

    /**
     * Activity-scoped as well. It holds the selected filters and the filter() function that
     * displayKitchenItems applies to every render.
     */
    internal val filterKitchenViewModel: FilterKitchenViewModel by lazy {
        ViewModelProvider(requireActivity()).get(FilterKitchenViewModel::class.java)
    }

    companion object {
        /**
         * Threshold on the filtered item count. With 99 items the adapter is refreshed with
         * update. With 100 or more it is refreshed with updateSilently.
         */
        const val USE_DIFF_UNTIL = 100

        /**
         * Stored in the companion, so every instance uses the callbacks passed to the most recent
         * newInstance call. Using a fragment before any newInstance call throws on lateinit
         * access.
         */
        private lateinit var itemSelectedInterface: KitchenCollectionsFragment.ItemSelectedInterface
        private lateinit var piecesManagementViewInterface: SpiecesManagementView.SpiecesManagementViewInterface

        /**
         * Stores both callbacks, then returns a fragment that carries no arguments.
         */
        fun newInstance(
            itemSelectedInterface: KitchenCollectionsFragment.ItemSelectedInterface,
            piecesManagementViewInterface: SpiecesManagementView.SpiecesManagementViewInterface
        ): KitchenColumnFragment {
            val f = KitchenColumnFragment()
            this.itemSelectedInterface = itemSelectedInterface
            this.piecesManagementViewInterface = piecesManagementViewInterface
            return f
        }
    }

    /**
     * Injection runs here because onViewCreated immediately reads the injected
     * kitchenColumnDataRepository.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as HomeActivity).activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_kitchen_column, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shows the FAB menu only when the fragment is currently visible.
        if(isVisible){
            AppUtils.showFabMenu((activity as HomeActivity).menu)
        }

        currentSortState = kitchenColumnDataRepository.sortState

        // Starts with one column. A column count provider is attached right after this block.
        val layoutManager = VarColumnGridLayoutManager(requireContext(), 1, false).apply {
            spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return try {
                        // The sorting bar, category headers and the empty-filter row span the full
                        // width; other cells use the Groupie adapter's span size. If any lookup
                        // throws, the catch also returns the full width.
                        if (kitchenAdapter.getItem(position) is PrioritisationHeader || kitchenAdapter.getItem(position) is SortingItem || kitchenAdapter.getItem(position) is FilterEmptyKitchenItem) {
                            spanCount
                        } else {
                            kitchenAdapter.spanSizeLookup.getSpanSize(position)
                        }
                    } catch (e: Exception) {
                        spanCount
                    }
                }
            }
        }

        layoutManager.setColumnCountProvider(VarColumnGridLayoutManager.DefaultColumnCountProvider(requireContext()))

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        binding.recyclerView.adapter = kitchenAdapter
        binding.recyclerView.setHasFixedSize(false)

        setUpDragDrop()
        settingUpSwipeToRefreshLayout()
        suggestionRVSetup()

        // Opens the full suggestion page.
        binding.viewAll.setSafeOnClickListener {
            // Passes a new list holding the same Ingredient objects, so later clears of
            // itemsSuggestion do not empty what the pushed fragment received.
            val intent = KitchenSuggestionFragment.newInstance(ArrayList(itemsSuggestion))
            (activity as HomeActivity).pushFragment(intent)
        }

        setUpDragSuggestion()
        observerColumnCount()

        binding.btnAddAProduct.setSafeOnClickListener {
            (activity as? HomeActivity)?.onMenuFabClicked()
        }

        // One-shot observer. On the first insertion into the adapter it unregisters itself and
        // dismisses the progress dialog, so only the first populated render closes the dialog this
        // way.
        kitchenAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                kitchenAdapter.unregisterAdapterDataObserver(this)
                progressBarDialog.dismiss()
            }
        })

        // Success stops both refresh spinners and dismisses the dialog; failure and loading only
        // log. Collection is tied to the view lifecycle and stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.allKitchenState.collect {
                when (it) {
                    is ResultWrapper.Success -> {
                        progressBarDialog.dismiss()
                        binding.swipeRefreshLayoutEmpty.isRefreshing = false
                        binding.swipeRefreshLayout.isRefreshing = false
                    }
                    is ResultWrapper.Failure -> {
                        Log.d("TAG", "Failure allKitchenState")
                    }
                    ResultWrapper.Loading -> {
                        Log.d("TAG", "Loading allKitchenState")
                    }
                }

            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission of cached kitchen content is handed to KitchenContentCollector
            // together with this fragment.
            cacheRepository.kitchenContentResponseDataCached.collect(KitchenContentCollector(this@KitchenColumnFragment))
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Each success rebuilds itemsSuggestion in place by concatenating every result's
            // ingredients, counting null lists as empty. For example, results with 3 and 2
            // ingredients give 5 items. The strip is hidden when the total is 0.
            viewModel.allSuggestionKitchenState.collect {
                when (it) {
                    is ResultWrapper.Success -> {
                        itemsSuggestion.clear()
                        it.data.forEach { suggestion ->
                            itemsSuggestion.addAll(suggestion.ingredients.orEmpty())
                        }
                        adapterSuggestion.swap(itemsSuggestion)
                        binding.suggestionLayout.visibility =
                            if (adapterSuggestion.itemCount == 0) View.GONE else View.VISIBLE
                    }
                    is ResultWrapper.Failure -> {

                    }
                    ResultWrapper.Loading -> {

                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Changes to the selected filters are handed to ItemFiltersCollector with this
            // fragment.
            filterKitchenViewModel.selectedFilter.collect(ItemFiltersCollector(this@KitchenColumnFragment))
        }

        // Re-renders when the nutrition score callback fires. The isAdded check skips the work
        // once the fragment is detached.
        AppUtils.addNutritionScoreCallback {
            if (isAdded) displayKitchenItems()
        }
    }

    /**
     * With server sync, fetchKitchenData re-renders after the request returns. Without it,
     * updateUI re-renders from the cache immediately. Nothing happens when the fragment is not
     * attached.
     */
    fun reloadUI(withServerSync: Boolean = false) {
        if (!isAdded) return
        if (withServerSync) {
            fetchKitchenData()
        } else {
            updateUI()
        }
    }

    /**
     * Builds one entry per kitchen item: one piece, for the current user, tagged with the KITCHEN
     * source. When isIngredientType() returns true the id goes into ingredient_id; false or null
     * puts it into product_id. A null ingredient_product_id leaves that field null, and an empty
     * input yields an empty list.
     */
    fun getAddKitchenRequest(from: ArrayList<KitchenV2>): AddIngredientRequest {
        var list = ArrayList<IngredientRequest>()
        var addMultipleIngredientsRequest = AddIngredientRequest()
        for (item in from) {
            var ingedientRequest = IngredientRequest()
            ingedientRequest.user_id = KitchenUsecase.getCurrentUserId()
            ingedientRequest.pieces = 1
            if (item.isIngredientType() == true) {
                ingedientRequest.ingredient_id = item.ingredient_product_id?.toString()
            } else {
                ingedientRequest.product_id = item.ingredient_product_id?.toString()
            }

            ingedientRequest.source = AddingSourceType.KITCHEN.sourceType
            list.add(ingedientRequest)
        }
        addMultipleIngredientsRequest.list = list
        return addMultipleIngredientsRequest
    }

    /**
     * withStarted suspends until the fragment is at least STARTED, so callers may invoke this
     * while it is stopped. The coroutine runs in the fragment's lifecycle scope, not the view's.
     */
    fun resetAllSelectionStateAndNotify() {
        lifecycleScope.launch {
            withStarted { //Use State started for Fragment
               internalResetAllSelectionStateAndNotify()
            }
        }
    }

    /**
     * Clears the suggestion flag and the cache's selection. It leaves the shared multi-selection
     * flag alone, so callers such as updateUI clear that flag first.
     */
    internal fun internalResetAllSelectionStateAndNotify(){
        multiSelectionSuggestion = false
        cacheRepository.resetSelection()
    }

    fun resetSelectionStateAndNotify(){
        // When the flag was on, clearing it runs the change callback, which disables the mode and
        // already resets selection. The reset on the next line then runs a second time regardless.
        multiSelectionModeInternal.multiSelectionModeEnabled = false
        internalResetAllSelectionStateAndNotify()
    }

    /**
     * Sends one add request containing only the suggestions whose selected flag is set.
     */
    fun callAddIngredientsToKitchen() {
        val addRequest = getAddIngredientRequest(getListItemSelected(itemsSuggestion))
        addMultipleIngredientsToUserByUserId(addRequest)
    }

    /**
     * Returns cached kitchen items marked selected. onClick calls it after toggling to decide
     * whether the item joins or leaves kitchensToRemove.
     */
    fun getSelectedIngredients(): List<KitchenV2> {
       return cacheRepository.kitchenContentResponseData().filter {
            it.selected
        }
    }
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    private val handlerVibrate = Handler()
    /**
     * Vibrates only when the drop failed, 100 ms later. Pending callbacks are cleared first, so
     * several failures within 100 ms produce a single vibration.
     */
    private fun vibrateIfDragWrongLocation(dragEvent: DragEvent?) {
        if (dragEvent == null) return
        if (!dragEvent.result) { //Drag unsuccessful
            handlerVibrate.removeCallbacksAndMessages(null)
            handlerVibrate.postDelayed({
                dragAndDropWrongLocationVibrate()
            }, 100)
        }
    }

    /**
     * Waits for the next layout pass so the RecyclerView width is known, then stores the column
     * count derived from that width in HomeDragFragment.columeCount. The listener removes itself,
     * so each call computes the count once.
     */
    private fun observerColumnCount() {
        if(!isAdded){
            return
        }

        val viewTreeObserver = binding.recyclerView.viewTreeObserver
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val viewTreeObserver = binding.recyclerView.viewTreeObserver
                    if (viewTreeObserver != null) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                    HomeDragFragment.columeCount = AppUtils.getColumeCountBaseOnRecylerViewWidth(binding.recyclerView.width, context!!)
                    Log.d("devlog", "columeCount " + HomeDragFragment.columeCount)
                    Log.d("devlog", "Screen width " + AppUtils.screenWidth)
                    Log.d("devlog", "recyclerView width " + binding.recyclerView.width)
                }
            })
        }
    }

    /**
     * Recomputes the column count because a new configuration can change the RecyclerView width.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        observerColumnCount()
    }

    /**
     * The suggestion strip accepts every drag event and does nothing else. The guideline layout is
     * the drop target that adds selected suggestions.
     */
    private fun setUpDragSuggestion() {
        // Accept drag events on the suggestion layout
        binding.suggestionLayout.setOnDragListener{v, event -> true}

        binding.layoutDragAndDropGuideLine.setOnDragListener { v, event ->
            val view1 = event?.localState as? View
            val action: Int = event.action
            when (action) {
                // While multi-selection is on, entering the drop area hides every selected
                // suggestion that is on screen, so the whole selection appears to move with the
                // drag.
                DragEvent.ACTION_DRAG_ENTERED -> {
                    if (multiSelectionModeEnabled) {
                       hideAllSelectedSuggestionView()
                    }
                }
                DragEvent.ACTION_DROP -> {
                    Log.d(TAG,"ACTION_DROP CLIP_DATA setUpDragSuggestion ${event?.clipData?.description?.label}")
                    Log.d(TAG,"ACTION_DROP CLIP_DATA setUpDragSuggestion ${event?.clipData?.getItemAt(0)?.text}")
                    // Only a drop of a view tagged suggestionItem while multi-selection is on
                    // triggers the add. Any other drop falls through to the final true and does
                    // nothing.
                    if (view1?.tag?.toString() != "suggestionItem") {
                        // Item is not coming from suggestion
                    } else {
                        if (multiSelectionModeEnabled) {
                            var gson = Gson()
                            //Add all selected ingredient to kitchen
                            val sourceIngredientMoved: Ingredient? = gson.fromJson(event?.clipData?.getItemAt(0)?.text.toString(), Ingredient::class.java)
                            Log.d(TAG,"ACTION_DROP sourceIngredientMoved = ${Gson().toJson(sourceIngredientMoved)}")
                            sourceIngredientMoved?.apply {
                                (activity as? HomeActivity)?.homeFragment?.callAddCurrentSelectedInGredientToKitchen()
                                showAllSelectedSuggestionView()
                            }
                            return@setOnDragListener true
                        }
                    }
                }

                // Restores the dragged view, draggingView and every selected suggestion whatever
                // the outcome, then vibrates only if the drop failed.
                DragEvent.ACTION_DRAG_ENDED -> {
                    if (multiSelectionModeEnabled) {
                        showAllSelectedSuggestionView()
                    }
                    vibrateIfDragWrongLocation(event)
                    view1?.visibility = View.VISIBLE
                    draggingView?.visibility = View.VISIBLE
                    showAllSelectedSuggestionView()
                }
            }
            // Returning true for every action keeps this view receiving the rest of the drag,
            // including ACTION_DROP and ACTION_DRAG_ENDED.
            true
        }
    }

    private fun suggestionRVSetup() {
        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.recyclerViewSuggestion.layoutManager = layoutManager
        binding.recyclerViewSuggestion.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewSuggestion.adapter = adapterSuggestion
        binding.recyclerViewSuggestion.isNestedScrollingEnabled = false
        // While the suggestion list is dragged sideways, both pull-to-refresh layouts are disabled
        // so a horizontal swipe does not start a refresh. Any other scroll state re-enables them.
        binding.recyclerViewSuggestion.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    binding.swipeRefreshLayoutEmpty.setEnabled(false)
                    binding.swipeRefreshLayout.setEnabled(false)
                }else {
                    binding.swipeRefreshLayoutEmpty.setEnabled(true)
                    binding.swipeRefreshLayout.setEnabled(true)
                }
            }
        })

        binding.recyclerViewSuggestion.setHasFixedSize(false)
        adapterSuggestion.swap(itemsSuggestion)
        // A plain tap opens the detail page only outside multi-selection. Toggling a selection
        // reaches onClickedSuggestion through the checkbox instead.
        adapterSuggestion.setClickListener { position ->
            if (!multiSelectionModeEnabled) {
                onClickedSuggestion(position)
            }
        }
        // Vibrates only when the long press is about to start selection mode. It always selects
        // the item and, by default, starts a drag.
        adapterSuggestion.setLongClickListener { position ->
            if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                longPressVibrate()
            }
            onLongClickSuggestion(position)
        }
        // Outside multi-selection, the checkbox starts a selection without a drag. Inside it, the
        // checkbox toggles the item like a tap.
        adapterSuggestion.setCheckBoxClickListener { position ->
            if (!multiSelectionModeEnabled) {
                longPressVibrate()
            }
            if (!multiSelectionModeEnabled) {
                onLongClickSuggestion(position, true)
            }else{
                onClickedSuggestion(position)
            }

        }
    }

    /**
     * In multi-selection, flips the item, refreshes the strip and toolbar count, and once no
     * suggestion is selected re-enables refresh and hides the guideline. Otherwise it builds a
     * Kitchen from the ingredient and opens its detail page.
     */
    private fun onClickedSuggestion(position: Int) {
        if (multiSelectionModeEnabled) {
            var effectedItem = itemsSuggestion[position]
            effectedItem.selected = !effectedItem.selected
            itemsSuggestion[position] = effectedItem
            adapterSuggestion.swap(itemsSuggestion)
            countAndSetSelectedItemsOnToolBar()

            if(countSelectedSuggestionItem() == 0){
                //EnableItemInKitchen
                binding.swipeRefreshLayout.setEnabled(true)
                binding.swipeRefreshLayoutEmpty.setEnabled(true)
                binding.layoutDragAndDropGuideLine.setVisibility(View.INVISIBLE)
            }
        }else{
            val selectedIngredient = itemsSuggestion[position]
            val suggessionKitchen = Kitchen().apply {
                name = selectedIngredient.ingredientName
                ingredient = selectedIngredient
            }
            showKitchenContentPageFromSuggestion(suggessionKitchen)
        }
    }

    /**
     * findViewByPosition returns only views that are laid out, so selected items scrolled
     * off-screen are skipped.
     */
    private fun hideAllSelectedSuggestionView() {
        itemsSuggestion.forEachIndexed { index, element ->
            if (element.selected) {
                val viewColumn =
                    binding.recyclerViewSuggestion.layoutManager?.findViewByPosition(index)
                viewColumn?.visibility = View.INVISIBLE
            }
        }
    }

    private fun showAllSelectedSuggestionView() {
        itemsSuggestion.forEachIndexed { index, element ->
            if (element.selected) {
                val viewColumn =
                    binding.recyclerViewSuggestion.layoutManager?.findViewByPosition(index)
                viewColumn?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Clears every suggestion's flag and posts one notifyItemChanged per index. It then tells the
     * host to leave suggestion multi-selection, re-enables refresh and hides the guideline.
     * Without an activity the UI posts are skipped, but the flags are still cleared.
     */
    fun resetSuggestionsSelection() {
        multiSelectionSuggestion = false
        itemsSuggestion.forEachIndexed { index, element ->
            element.selected = false
            activity?.runOnUiThread {
                adapterSuggestion.notifyItemChanged(index)
            }
        }
       activity?.runOnUiThread {
           itemSelectedInterface.disableMultiSelectionModeSuggestion()
           binding.swipeRefreshLayout.setEnabled(true)
           binding.swipeRefreshLayoutEmpty.setEnabled(true)
           binding.layoutDragAndDropGuideLine.setVisibility(View.INVISIBLE)
       }
    }

    private fun countSelectedSuggestionItem(): Int {
        val selectedItem = itemsSuggestion.filter { it.selected == true }
        return selectedItem.size
    }

    private fun countSelectedKitchenItem(): Int {
        val selectedItem = cacheRepository.kitchenContentResponseData().filter {
            it.selected == true
        }
        return selectedItem.size
    }

    /**
     * Counts suggestions or kitchen items depending on where the selection began. A count of 0
     * shows the generic title; 3 shows number_selected_format filled with 3. Setting the flag to
     * count != 0 means deselecting the last item ends multi-selection through the change callback.
     */
    private fun countAndSetSelectedItemsOnToolBar() {
        if(activity == null){
            return
        }
        val count = if(multiSelectionSuggestion){
            countSelectedSuggestionItem()
        }else{
            countSelectedKitchenItem()
        }
        val homeDragFragment = (activity as HomeActivity).homeFragment
        val title = if (count == 0) {
            getString(R.string.multiple_selection)
        }else{
            String.format(getString(R.string.number_selected_format), count)
        }
        homeDragFragment?.updateTitle(title)
        multiSelectionModeInternal?.multiSelectionModeEnabled = count != 0
    }

    /**
     * Shows a count of 1 without counting, for the moment right after the first item was selected.
     */
    private fun showInitialMultiselectTitle(){
        val homeDragFragment = (activity as HomeActivity).homeFragment
        homeDragFragment?.updateTitle(
            String.format(getString(R.string.number_selected_format), 1)
        )
    }

    /**
     * The first long press of a session turns on suggestion multi-selection, toggles the item and
     * shows a count of 1. Later long presses force the item to selected and recount. A drag starts
     * 100 ms later unless doNotStartDragDrop is true; in the first case, only if the toggle left
     * the item selected.
     */
    private fun onLongClickSuggestion(position: Int, doNotStartDragDrop: Boolean? = false) {
        if (multiSelectionSuggestion == false) {
            multiSelectionSuggestion = true
            multiSelectionModeInternal.multiSelectionModeEnabled = true
            var effectedItem = itemsSuggestion[position]
            effectedItem.selected = !effectedItem.selected
            itemsSuggestion[position] = effectedItem
            adapterSuggestion.swap(itemsSuggestion)
            showInitialMultiselectTitle()

            if(effectedItem.selected && (doNotStartDragDrop == null || doNotStartDragDrop != true)){
                Handler().postDelayed({
                    startDragDropSuggestion(position, effectedItem)
                }, 100)
            }

        } else {
            var effectedItem = itemsSuggestion[position]
            effectedItem.selected = true
            itemsSuggestion[position] = effectedItem
            adapterSuggestion.swap(itemsSuggestion)
            countAndSetSelectedItemsOnToolBar()
            if(doNotStartDragDrop == null || doNotStartDragDrop != true){
                Handler().postDelayed({
                    startDragDropSuggestion(position, effectedItem)
                }, 100)
            }
        }
    }

    /**
     * Starts a system drag of the item's current view, carrying the ingredient as plain-text JSON.
     * The view itself is the local state, so the drop target can check its tag. The view stays
     * hidden until the drag ends. If the item is off-screen, the forced lookup throws, the
     * exception is caught and no drag starts.
     */
    private fun startDragDropSuggestion(position: Int, effectedItem: Ingredient) {
        try {
            // The dragged ingredient is passed as JSON in the clip data
            val item = ClipData.Item(Gson().toJson(effectedItem))

            val dragData = ClipData("startDragDropSuggestion", arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN), item)


            val view = binding.recyclerViewSuggestion.layoutManager!!.findViewByPosition(position)!!
            val clipData = ClipData.newPlainText("0", Gson().toJson(effectedItem))
            view.startDragAndDrop(
                dragData,                          // the data to be dragged
                MyDragShadowBuilderSuggestion(view),  // the drag shadow builder
                view,      // Local data about the drag and drop operation
                0          // flags
            )
            view.visibility = View.INVISIBLE
            draggingView = view
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Passes the Kitchen as Serializable together with a suggestion flag. The activity starts only
     * when the first running task's top activity has this HomeActivity's class name; otherwise
     * nothing opens. The result returns to HomeActivity under
     * REUEST_SHOW_DETAIL_ON_KITCHEN_SUGGESTION.
     */
    private fun showKitchenContentPageFromSuggestion(kitchen: Kitchen) {

        val intent = Intent(activity as Context?, KitchenDetailActivity::class.java)
        intent.putExtra("detail:kitchen", kitchen as Serializable)
        intent.putExtra("detail:extra_kitchen_suggestion", true)

        activity?.overridePendingTransition(
            R.anim.fade_in,
            R.anim.fade_out
        )
        val homeDragActivity = activity as? HomeActivity
        if (homeDragActivity != null) {
            val manager = homeDragActivity.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            if (manager != null) {
                val runningTaskInfo = manager.getRunningTasks(10)
                runningTaskInfo?.getOrNull(0)?.let {
                    val componentInfo = it.topActivity
                    if(componentInfo != null){
                        val componentName = componentInfo.className
                        if (componentName != null && componentName == homeDragActivity.javaClass.name) {
                            homeDragActivity.startActivityForResult(
                                intent,
                                HomeActivity.REUEST_SHOW_DETAIL_ON_KITCHEN_SUGGESTION
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the selected ingredients in their list order.
     */
    private fun getListItemSelected(itemsSuggestion: ArrayList<Ingredient>): ArrayList<Ingredient> {
        val list = ArrayList<Ingredient>()
        itemsSuggestion.forEach {
            if (it.selected == true) {
                list.add(it)
            }
        }
        return list
    }

    /**
     * One entry per ingredient: its id, its default storage id when present, the current user and
     * the SUGGESTED_LIST source. Unlike getAddKitchenRequest, it sets no piece count.
     */
    private fun getAddIngredientRequest(from: ArrayList<Ingredient>): AddIngredientRequest {
        var list = ArrayList<IngredientRequest>()
        var addMultipleIngredientsRequest = AddIngredientRequest()
        for (item in from) {
            var ingedientRequest = IngredientRequest()
            ingedientRequest.user_id = KitchenUsecase.getCurrentUserId()
            ingedientRequest.default_storage_id = item.defaultStorage?.id
            ingedientRequest.ingredient_id = item.id.toString()
            ingedientRequest.source = AddingSourceType.SUGGESTED_LIST.sourceType
            list.add(ingedientRequest)
        }
        addMultipleIngredientsRequest.list = list
        return addMultipleIngredientsRequest
    }

    /**
     * Shows the dialog, then sends the request with one success callback and two failure
     * callbacks. Both failure callbacks dismiss the dialog and show the same error. On success it
     * clears suggestion selection, merges the response through
     * replaceKitchenIfExistedAndAddForNew, hides the empty-state views, ends multi-selection, lets
     * HomeActivity handle prompts and the first-add dialog, and refetches everything.
     */
    private fun addMultipleIngredientsToUserByUserId(addMultipleIngredientsRequest: AddIngredientRequest) {
        progressBarDialog.show()
        repositoryParent.addMultipleIngredientsToUserByUserId(addMultipleIngredientsRequest, {

            //If success item is already added to kitchen
            resetSuggestionsSelection()
            activity?.runOnUiThread {
                progressBarDialog.dismiss()
                replaceKitchenIfExistedAndAddForNew(it)
                binding.suggestionLayout.visibility = View.GONE
                binding.swipeRefreshLayoutEmpty.visibility = View.GONE
                multiSelectionModeInternal.multiSelectionModeEnabled = false
                (activity as HomeActivity).masterFinishedShowPromptFlow()
                (activity as HomeActivity).showDialogFirstTimeAddProductToKitchenIfNeed(addMultipleIngredientsRequest.list.size)

                fetchKitchenData()
            }
        }, {
            activity?.runOnUiThread {
                progressBarDialog.dismiss()
                (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.ms_fail_add_item_to_kitchen))
            }
        }, {
            activity?.runOnUiThread {
                progressBarDialog.dismiss()
                (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.ms_fail_add_item_to_kitchen))
            }
        })
    }

    /**
     * Records the last touch point in the suggestion list so the drag shadow can be anchored under
     * the finger.
     */
    private fun setUpDragDrop() {
        binding.recyclerViewSuggestion.addOnItemTouchListener(
            RecyclerTouchListener(
                requireContext(),
                binding.recyclerViewSuggestion
            ) { point -> lastTouchSuggestion = point }
        )
    }

    /**
     * The populated and the empty layout refresh through the same server fetch.
     */
    private fun settingUpSwipeToRefreshLayout() {
        binding.swipeRefreshLayout.setOnRefreshListener {
            fetchKitchenData()
        }

        binding.swipeRefreshLayoutEmpty.setOnRefreshListener {
            fetchKitchenData()
        }
    }

    /**
     * Uses the superclass shadow, but moves the touch point to lastTouchSuggestion when one was
     * recorded.
     */
    private inner class MyDragShadowBuilderSuggestion(v: View) : View.DragShadowBuilder(v) {
        override fun onProvideShadowMetrics(shadowSize: Point, shadowTouchPoint: Point) {
            super.onProvideShadowMetrics(shadowSize, shadowTouchPoint)
            lastTouchSuggestion?.let { shadowTouchPoint.set(it.x, it.y) }
        }

        override fun onDrawShadow(canvas: Canvas) {
            super.onDrawShadow(canvas)
        }
    }

    /**
     * Ends multi-selection and clears selection state before displayKitchenItems, so the redraw
     * reads the cache after its selection reset. Then it shows the banner.
     */
    internal fun updateUI() {
        multiSelectionModeInternal.multiSelectionModeEnabled = false
        internalResetAllSelectionStateAndNotify()
        displayKitchenItems()
        showBanners(0, binding.bannerView)
    }

    /**
     * Hides the suggestion strip and the empty layout, and lets the toolbar scroll.
     */
    private fun showKitchenItems() {
        binding.suggestionLayout.visibility = View.GONE
        binding.swipeRefreshLayoutEmpty.visibility = View.GONE
        (activity as HomeActivity).homeFragment?.updateToolBarScrollable(true)
    }

    /**
     * Fetches suggestions only when the last suggestion state is not a success, so repeated empty
     * renders do not refetch.
     */
    private fun showEmptyStateAndFetchAllSuggestionIfNeeded() {
        if (!viewModel.allSuggestionKitchenState.value.isSuccess()) {
            viewModel.fetchSuggestionAll()
        }
        showEmptyState()
    }

    /**
     * When cacheRepository.emptyKitchenData() is true, the total-empty header shows; otherwise the
     * plain empty header shows. Both variants pin the toolbar.
     */
    private fun showEmptyState() {
        binding.suggestionLayout.visibility = View.VISIBLE
        binding.emptyState.text = String.format(getString(R.string.empty_state), "kitchen")
        binding.swipeRefreshLayoutEmpty.visibility = View.VISIBLE
        binding.emptyStateImage.setBackgroundResource(R.drawable.empty_fridge)
        if (cacheRepository.emptyKitchenData()) {
            binding.topEmptyState.visibility = View.INVISIBLE
            binding.topTotalEmptyState.visibility = View.VISIBLE
        } else {
            binding.topEmptyState.visibility = View.VISIBLE
            binding.topTotalEmptyState.visibility = View.INVISIBLE
        }
        (activity as HomeActivity).homeFragment?.updateToolBarScrollable(false)
    }

    /**
     * Reached only through multiSelectionModeInternal's callback, when the flag actually changes.
     */
    private fun enableMultipleSelectionMode() {
        itemSelectedInterface.enableMultipleSelectionModeSuggestion()
    }

    /**
     * Also clears the local selection so items render unselected after the mode ends.
     */
    private fun disableMutlipleSelectionMode() {
        itemSelectedInterface.disableMultiSelectionMode()
        internalResetAllSelectionStateAndNotify()
    }

    private fun notifyUpdateDisableLoadingStatus() {
        binding.swipeRefreshLayout.isRefreshing = false
        binding.swipeRefreshLayoutEmpty.isRefreshing = false
    }

    val swipeRefreshLayout: SwipeRefreshLayout
        get() = binding.swipeRefreshLayout

    val swipeRefreshLayoutEmpty: SwipeRefreshLayout
        get() = binding.swipeRefreshLayoutEmpty

    val layoutDragAndDropGuideLine: LinearLayout
        get() = binding.layoutDragAndDropGuideLine

    /**
     * Ignores taps while multi-selection is on; otherwise onClick opens the item's page.
     */
    private val clickListener: (KitchenCollectionItemTracking) -> Unit = {
        if (!multiSelectionModeEnabled) {
            onClick(it)
        }
    }

    /**
     * Prioritisation keeps the cache order and sorts later by category; other sort types sort
     * first. Every model is copied, so filtering and grouping work on copies instead of the cached
     * objects.
     */
    internal fun displayKitchenItems(){
        val displayItems = if (currentSortState.sortType == SortType.PRIORITISATION) {
            cacheRepository.kitchenContentResponseData()
        } else {
            sortKitchen()
        }

        val displayList = ArrayList<KitchenV2>()
        displayItems.forEach {
            displayList.add(it.copy()) //Copy all models from cachedRepository
        }

        displayKitchenItems(displayList)
    }
    /**
     * Empty input, before filtering, shows the empty state with suggestions. When the filters
     * remove every item, the header stays and a FilterEmptyKitchenItem row is shown instead.
     */
    internal fun displayKitchenItems(inputItems: List<KitchenV2>) {
        if (inputItems.isEmpty()) {
            showEmptyStateAndFetchAllSuggestionIfNeeded()
            return
        }

        val items = filterKitchenViewModel.filter(inputItems)
        showKitchenItems()
        val sections = if (items.isEmpty()) {
            listOf<Group>(
                FilterEmptyKitchenItem()
            )
        } else {
            if (currentSortState.sortType == SortType.PRIORITISATION) {
                // Groups items by prioritization_cooking_id in first-seen order, with null ids
                // forming their own group. Each group takes its id and name from its first item,
                // using 0 and an empty name when those are null.
                val prioritisationsMap: LinkedHashMap<Int?, ArrayList<KitchenV2>> =
                    linkedMapOf()
                items.forEach {
                    val list =
                        prioritisationsMap.getOrPut(it.prioritization_cooking_id) { ArrayList() }
                    list.add(it)
                }
                val prioritizationList = ArrayList<KitchenPrioritisationV2>()
                prioritisationsMap.forEach {
                    val item = it.value.first()
                    val kitchenPrioritisationV2 = KitchenPrioritisationV2(
                        item.prioritization_cooking_id ?: 0,
                        item.prioritization_cooking_name ?: "",
                        ArrayList(it.value)
                    )
                    prioritizationList.add(kitchenPrioritisationV2)
                }
                // Category 16 goes last; the others sort by name, ascending for UP and descending
                // for any other direction. For example, groups named B, A and a 16-group named C
                // give A, B, C under UP and B, A, C otherwise.
                val prioritisation =
                    KitchenPrioritisationResponseV2(data = ArrayList(prioritizationList.sortedWith(
                        Comparator { o1, o2 ->
                            // Place category 16 last
                            if (o1.prioritization_cooking_id == 16) 1
                            else if (o2.prioritization_cooking_id == 16) -1
                            // Reverse order when DESC
                            else if (currentSortState.sortDirection == SortDirection.UP) o1.prioritization_cooking_name.compareTo(
                                o2.prioritization_cooking_name
                            ) else o2.prioritization_cooking_name.compareTo(o1.prioritization_cooking_name)
                        }
                    )))
                createPrioritisationGroups(prioritisation)
            } else {
                createSections(items)
            }
        }

        // Rebuilt on every render with the current filters, sort state and list type. The sort
        // button opens the sorting sheet, whose choice returns through SortingStateListener.
        val headerItem = SortingItem(
            listener = object : SortingItem.ClickListener {
                override fun onSortingButtonClicked() {
                    BottomSheetSortingFragment(viewModel.isUniColumn())
                        .apply {
                            onSortingStateInterface = SortingStateListener(this@KitchenColumnFragment)
                            setCurrentSortingState(currentSortState)
                        }
                        .show(
                            parentFragmentManager,
                            "fragment_bottom_sheet_sorting"
                        )
                }

                override fun onListTypeChanged(type: ListType) {
                    listType = type
                    displayKitchenItems()
                }

                override fun openFilter() {
                    (activity as HomeActivity).pushFragment(FilterKitchenFragment())
                }

            },
            filterList = filterKitchenViewModel.selectedFilter.value ?: emptyList(),
            sortState = currentSortState,
            listType = listType
            )

        // add header to sections
        val allSections: MutableList<Group> = mutableListOf(headerItem)
        allSections.addAll(sections)

        // Compares the filtered item count, not the group count, with the threshold.
        if(items.size >= USE_DIFF_UNTIL){
            kitchenAdapter.updateSilently(allSections)
        }else{
            kitchenAdapter.update(allSections)
        }
    }

    /**
     * Any sort other than prioritisation renders as one section with no header, keeping the sorted
     * order. Outside multi-selection, a long press vibrates, toggles the item in the cache,
     * re-renders and reports the long click. Inside it, a long press acts as a tap.
     */
    private fun createSections(items: List<KitchenV2>): List<Section> {
        val kitchenLongClickListener: (KitchenCollectionItemTracking) -> Unit = {
            if (!multiSelectionModeEnabled) {
                longPressVibrate()
            }
            if (!multiSelectionModeEnabled) {
                notifyItemSelected(it)
                onLongClick(it.itemView, it)
            } else {
                onClick(it)
            }
        }

        val kitchenItems = items.map {
            // Only grid cells receive the nutrition score setting; list rows are built without it.
            if(listType == ListType.GRID) {
                PrioritisationItem(
                    it,
                    clickListener,
                    piecesManagementViewInterface,
                    kitchenLongClickListener,
                    showNutriScore = AppUtils.getShowNutriscore(requireContext())
                )
            } else {
                PrioritisationListItem(
                    it,
                    clickListener,
                    piecesManagementViewInterface,
                    kitchenLongClickListener
                )
            }
        }
        val section = Section(kitchenItems)

        return listOf(section)
    }

    private fun createPrioritisationGroups(
        prioritisation: KitchenPrioritisationResponseV2
    ): List<Group> {
        // Same as createSections' long press, plus a delayed step 400 ms later. HomeActivity then
        // shows the recipe prompt if it has not been shown and the Singleton page-visibility flag
        // checked here is false.
        val kitchenLongClickListener: (KitchenCollectionItemTracking) -> Unit = {
            if (!multiSelectionModeEnabled) {
                view?.postDelayed({
                    var promptRecipeMenu = (activity as HomeActivity).homeFragment.promptRecipeMenu
                    if (!promptRecipeMenu.promptShownValue && !Singleton.isTinderPageVisible) {
                        (activity as HomeActivity).masterShowPrompt(
                            promptRecipeMenu,
                            null,
                            R.id.action_cook_now
                        ) { prompt ->
                            promptRecipeMenu = prompt
                            (activity as HomeActivity).masterFinishedShowPromptFlow()
                        }
                    }
                }, 400)
                longPressVibrate()
            }
            if (!multiSelectionModeEnabled) {
                notifyItemSelected(it)
                onLongClick(it.itemView, it)
            } else {
                onClick(it)
            }
        }

        // One section per category: a header with the category name, followed by its items in
        // grouped order.
        return prioritisation.data.map {
            val header = PrioritisationHeader(it.prioritization_cooking_name)
            val items = it.items.map { kitchen ->
                if(listType == ListType.GRID) {
                    PrioritisationItem(
                        kitchen,
                        clickListener,
                        piecesManagementViewInterface,
                        kitchenLongClickListener,
                        showNutriScore = AppUtils.getShowNutriscore(requireContext())
                    )
                } else {
                    PrioritisationListItem(
                        kitchen,
                        clickListener,
                        piecesManagementViewInterface,
                        kitchenLongClickListener
                    )
                }
            }
            Section(header, items)
        }
    }

    /**
     * On success, stops the spinners, re-renders and fetches suggestions when the returned list is
     * empty. On failure, stops the spinners, dismisses the dialog and shows an error snackbar.
     */
    private fun fetchKitchenData() {
       viewModel.fetchKitchenColumn(true,
           { it ->
               activity?.runOnUiThread {
                   notifyUpdateDisableLoadingStatus()
                   updateUI()
                   /* to show suggestions */
                   if (it.data.isEmpty()) {
                       viewModel.fetchSuggestionAll()
                   }
               }
           }, {
               activity?.runOnUiThread {
                   notifyUpdateDisableLoadingStatus()
                   progressBarDialog.dismiss()
                   (activity as? BaseActivity)?.showFastSnackMessage(
                       (activity as HomeActivity).snackbarPosition,
                       getString(R.string.kitchen_ms_fail_fetch_items)
                   )
               }
           })
    }

    /**
     * In multi-selection, toggles the item in the cache and re-renders, then syncs
     * kitchensToRemove: the item is added when now selected and removed by id otherwise. The
     * toolbar count update can end the mode at 0. Outside multi-selection, it opens the item's
     * page.
     */
    private fun onClick(tracking: KitchenCollectionItemTracking) {
        val kitchen = tracking.kitchen
        if (multiSelectionModeEnabled) {
            notifyItemSelected(tracking)
            if(getSelectedIngredients().any { it.id == kitchen.id }){
                kitchensToRemove.add(kitchen)
            }else{
                kitchensToRemove.removeIf { it.id == kitchen.id }
            }

            countAndSetSelectedItemsOnToolBar()
        } else {
            itemSelectedInterface.showKitchenContentPage(kitchen, true)
        }
    }

    /**
     * Callers have already toggled the item. Outside multi-selection, this reports it to the host
     * with position 0 and shows a count of 1.
     */
    private fun onLongClick(view: View, tracking: KitchenCollectionItemTracking) {
        if (multiSelectionModeEnabled) {
            onClick(tracking)
        } else {
                itemSelectedInterface.onItemLongClicked(0, tracking.kitchen)
                showInitialMultiselectTitle()
        }
    }

    /**
     * Toggles selection in the cache and redraws from it, because the displayed items are copies
     * and would not see the change.
     */
    private fun notifyItemSelected(tracking: KitchenCollectionItemTracking) {
        val kitchen = tracking.kitchen
        cacheRepository.toggleItemSelected(kitchen)
        displayKitchenItems()
    }

    /**
     * Returns a new list and leaves the cache order unchanged. It also records in Singleton
     * whether prioritisation is the active sort.
     */
    private fun sortKitchen(): List<KitchenV2> {
        if (currentSortState.sortType != SortType.PRIORITISATION) {
            if (currentSortState.sortType == SortType.PRIORITISATION) itemSelectedInterface.notifySwipeToRefreshData()
        }
        Singleton.isPriotisationCookieVisible = currentSortState.sortType == SortType.PRIORITISATION
        var list = ArrayList(cacheRepository.kitchenContentResponseData())
        when (currentSortState.sortType) {
            // Any direction other than UP sorts ascending and then reverses, so items with equal
            // names also appear in reversed relative order.
            SortType.NAME -> {
                list = if (currentSortState.sortDirection == SortDirection.UP) ArrayList(list.sortedWith(
                    compareBy { it.kitchen_record_name }
                )) else
                    ArrayList(list.sortedWith(compareBy { it.kitchen_record_name })).apply { this.reverse() }
            }
            SortType.CREATED_AT -> {
                list = if (currentSortState.sortDirection == SortDirection.UP) ArrayList(list.sortedWith(
                    compareBy { it.createdAt }
                )) else
                    ArrayList(list.sortedWith(compareBy { it.createdAt })).apply { this.reverse() }
            }
            // UP puts null dates last through nullsLast: 5, null, 2 gives 2, 5, null. Otherwise
            // compareBy orders nulls first and the result is reversed, so the same input gives 5,
            // 2, null.
            SortType.EXPIRED_DATE -> {
                list = if (currentSortState.sortDirection == SortDirection.UP) ArrayList(list.sortedWith(
                    compareBy(nullsLast(naturalOrder())) { it.expiryDate }
                ))
                else ArrayList(list.sortedWith(compareBy { it.expiryDate })).apply { this.reverse() }
            }
            else -> {}
        }
        return list
    }
}
