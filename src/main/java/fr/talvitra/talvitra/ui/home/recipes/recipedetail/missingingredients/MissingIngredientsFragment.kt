/*
 * Shows a recipe's missing ingredients as a sectioned list and lets the user multi-select rows and
 * send them to a chosen shopping list. The host fills the list with
 * setDataItemsGroupByRecipesToShow and can set a preselected index, a recipe id and a planned-meal
 * id; onViewCreated wires the adapter callbacks and applies any preselection set beforehand. Taps,
 * long presses, checkbox taps and header taps all go to helpers that flip the selected flags or
 * header states of shared IngredientMissing rows, recompute the section header, push the whole
 * list to the adapter with swap and refresh the count in the toolbar. Multi-selection is held by
 * an observable object whose listener switches between the normal toolbar and the selection
 * toolbar, and clears every selection on exit. The add action builds one request from the selected
 * rows and calls the repository; on success it refreshes the shopping screen and either goes back
 * or first marks the planned meal as added.
 */
package fr.talvitra.talvitra.ui.home.recipes.recipedetail.missingingredients

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.services.AddingSourceType
import fr.talvitra.talvitra.api.services.IngredientRequest
import fr.talvitra.talvitra.databinding.FragmentMissingIngredientsBinding
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.IngredientMissing
import fr.talvitra.talvitra.repository.models.HeaderState
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.eventtrack.EventTrackingType
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.kitchencontent.KitchenDetailActivity
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.RecipeIngredientsAdapter
import fr.talvitra.talvitra.utils.AppUtils
import java.io.Serializable
import javax.inject.Inject

class MissingIngredientsFragment : BaseFragment() {
    /**
     * Injected in onCreateView, so it must not be used before the view is being created.
     */
    @Inject
    lateinit var repository: FeedRepository

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    /**
     * Rows shown by the adapter, mixing sub-header rows (isSubHeader) with ingredient rows; rows
     * of one section share sectionIndex. Selection and header state live on these row objects and
     * are changed in place.
     */
    private var itemsGroupByRecipesToShow = ArrayList<IngredientMissing>()

    private var adapterGroupByRecipes = RecipeIngredientsAdapter()

    /**
     * Copied into every IngredientRequest as recipe_id; stays 0 unless setRecipeId is called.
     */
    private var recipeId: Int? = 0

    /**
     * Row to preselect when the view is created; -1 means none. It defaults to 0, so the first row
     * is preselected unless a setter stores -1.
     */
    private var recipeIndexSelected = 0

    /**
     * Planned-meal id from setRecipePlannedId; -1 means the add action simply goes back, otherwise
     * the meal is first flagged as added.
     */
    private var recipePlannedId: Int = -1

    /**
     * Taps only toggle rows in MODE_RECIPE; both paths in this class that start a selection set
     * MODE_RECIPE.
     */
    private var longClickMode = LongClickMode.MODE_RECIPE

    /**
     * Nullable because arguments may be absent; only an explicit true switches onViewCreated to
     * header preselection.
     */
    private var isHeaderClickMode: Boolean? = false

    private val binding by viewBinding(FragmentMissingIngredientsBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // newInstance stores this key only when true, so a missing key reads as the default false.
        isHeaderClickMode = arguments?.getBoolean("isHeaderClickMode", false)
    }

    /**
     * Injects the repository and dialog through the host HomeActivity's component before
     * inflating; the cast fails if any other activity hosts the fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        (activity as HomeActivity).activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_missing_ingredients, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Kept in a local so the preselected row can be scrolled into view at the end of this
        // method.
        val linearManegerVertical = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.recyclerViewMyList.layoutManager = linearManegerVertical
        binding.recyclerViewMyList.itemAnimator = DefaultItemAnimator()
        // Set before the adapter is attached, so the first bind already sees the flag.
        adapterGroupByRecipes.isMissingIngredients = true
        binding.recyclerViewMyList.adapter = adapterGroupByRecipes
        binding.recyclerViewMyList.setHasFixedSize(false)

        setUpToolBar()

        // Applies this instance's observable state to the shared companion flag and the toolbar;
        // with the mode off this also clears every selected flag and header state.
        if (multiSelectionModeInternal.multiSelectionModeEnabled) {
            enableMultipleSelectionMode()
        } else {
            disableMultiSelectionMode()
        }

        // Plain taps are ignored while multi-selection is on; items are picked there by long press
        // or the checkbox.
        adapterGroupByRecipes.clickListener = { position ->
            if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                onClickGroupByRecipes(position)
            }
        }

        // Vibrates only on the press that starts multi-selection, not on later long presses.
        adapterGroupByRecipes.longClickListener = { position ->
            // Check the state of multiselection before if is active we cand
            // vibrate again
            if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                longPressVibrate()
            }
            onLongClickGroupByRecipes(position)
        }

        adapterGroupByRecipes.clickOnHeaderListener = { position ->
            onClickOnHeaderGroupByRecipes(position)
        }

        // Outside multi-selection a checkbox tap behaves like a long press and starts the mode;
        // inside it, the tap toggles the row like a normal tap.
        adapterGroupByRecipes.checkBoxClickListener = { position ->
            // Check the state of multiselection before if is active we cand
            // vibrate again
            if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                longPressVibrate()
                onLongClickGroupByRecipes(position)
            } else {
                onClickGroupByRecipes(position)
            }
        }

        (activity as HomeActivity).hideBottomNavigation()

        // With multi-selection off, disableMultiSelectionMode above has already cleared every
        // selected flag, including the one setIndexSelected set, so the long-press path toggles
        // the preselected row back on and enters the mode.
        if (recipeIndexSelected != -1) {
            // Header mode toggles the whole section of that row instead of the single row.
            if (isHeaderClickMode == true) {
                onClickOnHeaderGroupByRecipes(recipeIndexSelected)
            } else {
                onLongClickGroupByRecipes(recipeIndexSelected)
            }
            // Scroll to the right position when redering select the good item
            linearManegerVertical.scrollToPositionWithOffset(recipeIndexSelected, 0);
        }

    }

    override fun onResume() {
        super.onResume()

        // Re-enters multi-selection if any row is still selected when the fragment becomes visible
        // again.
        checkToShowMutipleSelectionSuggestion()
    }

    /**
     * Only ever turns the mode on; with no selected row it leaves the current state unchanged.
     */
    private fun checkToShowMutipleSelectionSuggestion() {
        var showMSuggestionSelectionMode = false
        itemsGroupByRecipesToShow.forEach { history ->
            if (history.selected) {
                showMSuggestionSelectionMode = true
            }
        }

        if (showMSuggestionSelectionMode) {
            multiSelectionModeInternal.multiSelectionModeEnabled = true
        }
    }

    /**
     * Counts every selected row, sub-header rows included; used for the toolbar title and to leave
     * the mode at zero.
     */
    private fun countSelectedItemOnGroupByRecipes(): Int {
        var countSelectedItemOnMyList = 0

        itemsGroupByRecipesToShow.forEach { item ->
            if (item.selected) {
                countSelectedItemOnMyList++
            }
        }
        return countSelectedItemOnMyList
    }

    /**
     * Long press: outside multi-selection it starts the mode with this row toggled; in MODE_RECIPE
     * it toggles the row like a tap; in any other mode it restarts in MODE_RECIPE with this row
     * toggled.
     */
    private fun onLongClickGroupByRecipes(position: Int) {
        if (!multiSelectionMode) {
            startModeLongClickGroupByRecipes(position)
        } else {
            // By defautl normal means without mode MS
            if (longClickMode == LongClickMode.MODE_RECIPE) {
                onClickGroupByRecipes(position)
            } else {
                // Suggestion mode ON
                startModeLongClickGroupByRecipes(position)
            }
        }
    }

    /**
     * A header tap always leaves the mode on, or turns it on, in MODE_RECIPE before it toggles the
     * section.
     */
    private fun onClickOnHeaderGroupByRecipes(position: Int) {
        if (multiSelectionMode && longClickMode == LongClickMode.MODE_RECIPE) {
            startModeMultiSelectGroupByRecipeByHeader(position)
        } else {
            longClickMode = LongClickMode.MODE_RECIPE
            multiSelectionModeInternal.multiSelectionModeEnabled = true
            startModeMultiSelectGroupByRecipeByHeader(position)
        }
    }

    /**
     * Header toggle: UNCHECKED becomes CHECKED, while CHECKED and PARTIAL both become UNCHECKED.
     * Every row with the header's sectionIndex, the header row included, then gets the matching
     * selected flag. Example: a PARTIAL section with two of three rows selected ends UNCHECKED
     * with none of its rows selected.
     */
    private fun startModeMultiSelectGroupByRecipeByHeader(position: Int) {
        val selectedHeaderHistory = itemsGroupByRecipesToShow[position]
        when (selectedHeaderHistory.headerState) {
            HeaderState.UNCHECKED -> {
                selectedHeaderHistory.headerState = HeaderState.CHECKED
            }

            HeaderState.CHECKED -> {
                selectedHeaderHistory.headerState = HeaderState.UNCHECKED
            }

            HeaderState.PARTIAL -> {
                selectedHeaderHistory.headerState = HeaderState.UNCHECKED
            }
        }

        // For the same section
        if (selectedHeaderHistory.headerState == HeaderState.CHECKED) {
            setSelectedAllHistoryInSameSectionSelected(selectedHeaderHistory)
        } else if (selectedHeaderHistory.headerState == HeaderState.UNCHECKED) {
            setUnSelectedAllHistoryInSameSectionUnSelected(selectedHeaderHistory)
        }

        // Stores the same object the list already holds at this index.
        itemsGroupByRecipesToShow[position] = selectedHeaderHistory

        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)

        countAndSetSelectedItemsOnToolBar()

        // Leaves multi-selection once the header row is unselected and no row anywhere is still
        // selected.
        if (!selectedHeaderHistory.selected && checkIsLastHistoryUnSelected()) {
            multiSelectionModeInternal.multiSelectionModeEnabled = false
        }
    }

    /**
     * Plain taps act only while multi-selection is on in MODE_RECIPE; otherwise they are ignored.
     */
    private fun onClickGroupByRecipes(position: Int) {
        if (multiSelectionMode && longClickMode == LongClickMode.MODE_RECIPE) {
            val pos = position

            var selectedItem = itemsGroupByRecipesToShow[pos]
            // Toggles the flag on the list's own object, so writing it back below stores the same
            // reference.
            selectedItem.selected = !selectedItem.selected
            itemsGroupByRecipesToShow[pos] = selectedItem

            processHeaderAndItemsEffected(selectedItem)

            // Leaves the mode when the last selected row was cleared; for example, tapping off the
            // only selected row gives a count of 0.
            if (countSelectedItemOnGroupByRecipes() == 0) {
                multiSelectionModeInternal.multiSelectionModeEnabled = false
            }
        }
    }

    private fun startModeLongClickGroupByRecipes(position: Int) {
        // An empty list has no row to toggle, so nothing changes, not even the mode.
        if (itemsGroupByRecipesToShow.isEmpty()) return
        longClickMode = LongClickMode.MODE_RECIPE
        multiSelectionModeInternal.multiSelectionModeEnabled = true
        val selectedItem = itemsGroupByRecipesToShow[position]
        selectedItem.selected = !selectedItem.selected
        itemsGroupByRecipesToShow[position] = selectedItem

        processHeaderAndItemsEffected(selectedItem)
    }

    /**
     * Recomputes the header of the changed row's section. After a select, the header is CHECKED
     * when every row of the section is selected, else PARTIAL. After an unselect, it is UNCHECKED
     * when no row is selected, else PARTIAL. The section's own sub-header row counts among its
     * rows in both checks.
     */
    private fun processHeaderAndItemsEffected(effectedItem: IngredientMissing) {
        if (effectedItem.selected) {
            if (checkIsAllHistoryInSameSectionSelected(effectedItem)) {
                val findHeaderKitchen = findHeaderKitchenInSameSection(effectedItem)

                findHeaderKitchen.headerState = HeaderState.CHECKED
                setNewHeaderState(findHeaderKitchen)
            } else {
                val findHeaderKitchen = findHeaderKitchenInSameSection(effectedItem)

                findHeaderKitchen.headerState = HeaderState.PARTIAL
                setNewHeaderState(findHeaderKitchen)
            }
        } else {
            if (checkIsAllHistoryInSameSectionUnSelected(effectedItem)) {
                val findHeaderKitchen = findHeaderKitchenInSameSection(effectedItem)

                findHeaderKitchen.headerState = HeaderState.UNCHECKED
                setNewHeaderState(findHeaderKitchen)
            } else {
                val findHeaderKitchen = findHeaderKitchenInSameSection(effectedItem)

                findHeaderKitchen.headerState = HeaderState.PARTIAL
                setNewHeaderState(findHeaderKitchen)
            }
        }

        // Leaves multi-selection when this change cleared the last selected row in the whole list.
        if (!effectedItem.selected && checkIsLastHistoryUnSelected()) {
            multiSelectionModeInternal.multiSelectionModeEnabled = false
        }

        // Pushes the full list again so row and header changes are drawn together, then refreshes
        // the count title.
        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)

        countAndSetSelectedItemsOnToolBar()
    }

    /**
     * Writes the header object back at the position of the section's first sub-header row, or at 0
     * when the section has none.
     */
    private fun setNewHeaderState(headerHistory: IngredientMissing) {
        val headerPosition = findHeaderPositionKitchenInSameSection(headerHistory)
        itemsGroupByRecipesToShow[headerPosition] = headerHistory
        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
    }

    /**
     * The kitchen is passed as a Serializable extra; the activity, not the fragment, starts the
     * detail screen, so its result goes to the host activity under REUEST_SHOW_DETAIL_ON_SHOPPING.
     */
    fun showKitchenContentPage(kitchen: Kitchen) {
        val detailIntent = Intent(activity, KitchenDetailActivity::class.java)
        detailIntent.putExtra("detail:kitchen", kitchen as Serializable)
        detailIntent.putExtra("detail:extra_shopping", true)
        activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        activity?.startActivityForResult(detailIntent, HomeActivity.REUEST_SHOW_DETAIL_ON_SHOPPING)
    }

    // Check in the same group by section or recipe basically is the same thing
    private fun checkIsAllHistoryInSameSectionSelected(historyHasJustClicked: IngredientMissing): Boolean {
        // Starts true, so a section with no rows counts as fully selected.
        var result = true
        itemsGroupByRecipesToShow.forEach { history ->
            if (history.sectionIndex == historyHasJustClicked.sectionIndex) {
                // Once result is false it stays false, and return@forEach only skips to the next
                // row. Example: flags true, false, true give result true, then false, then false.
                if (result && history.selected) {
                    result = true
                    return@forEach
                } else {
                    result = false
                }
            }
        }
        return result
    }

    /**
     * Selects every row of the section, header row included, and redraws.
     */
    private fun setSelectedAllHistoryInSameSectionSelected(historyHasJustClicked: IngredientMissing) {
        itemsGroupByRecipesToShow.forEach { history ->
            if (history.sectionIndex == historyHasJustClicked.sectionIndex) {
                history.selected = true
            }
        }
        // Update UI
        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
    }

    /**
     * Mirror of the check above: true only when no row of the section is selected, and also true
     * for an empty section.
     */
    private fun checkIsAllHistoryInSameSectionUnSelected(historyHasJustClicked: IngredientMissing): Boolean {
        var result = true
        itemsGroupByRecipesToShow.forEach { history ->
            if (history.sectionIndex == historyHasJustClicked.sectionIndex) {
                if (result && !history.selected) {
                    result = true
                    return@forEach
                } else {
                    result = false
                }
            }
        }
        return result
    }

    private fun setUnSelectedAllHistoryInSameSectionUnSelected(historyHasJustClicked: IngredientMissing) {
        itemsGroupByRecipesToShow.forEach { history ->
            if (history.sectionIndex == historyHasJustClicked.sectionIndex) {
                history.selected = false
            }
        }
        // Update UI
        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
    }

    /**
     * True when no row in the whole list is selected, including when the list is empty.
     */
    private fun checkIsLastHistoryUnSelected(): Boolean {
        var result = true
        itemsGroupByRecipesToShow.forEach { history ->
            if (result && !history.selected) {
                result = true
                return@forEach
            } else {
                result = false
            }
        }
        return result
    }

    /**
     * Resets every sub-header to UNCHECKED without touching any selected flag.
     */
    private fun setHideAllHeader() {
        itemsGroupByRecipesToShow.forEach { item ->
            if (item.isSubHeader) {
                item.headerState = HeaderState.UNCHECKED
            }
        }
        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
    }

    /**
     * Returns the first sub-header row with the same sectionIndex; without one it returns the
     * passed row itself, and the caller then sets headerState on that row.
     */
    private fun findHeaderKitchenInSameSection(history: IngredientMissing): IngredientMissing {
        val size = itemsGroupByRecipesToShow.size
        var position = 0
        while (position < size) {
            val mNewpos = itemsGroupByRecipesToShow[position]

            if (mNewpos.sectionIndex == history.sectionIndex) {
                if (mNewpos.isSubHeader) {
                    return mNewpos
                }
            }
            position++
        }
        return history
    }

    /**
     * Index of the section's first sub-header row; falls back to 0 when none exists.
     */
    private fun findHeaderPositionKitchenInSameSection(history: IngredientMissing): Int {
        val size = itemsGroupByRecipesToShow.size
        var position = 0
        while (position < size) {
            val mNewpos = itemsGroupByRecipesToShow[position]
            if (mNewpos.sectionIndex == history.sectionIndex) {
                if (mNewpos.isSubHeader) {
                    return position
                }
            }
            position++
        }
        return 0
    }

    /**
     * Shows the empty message only when the list has no rows at all.
     */
    private fun checkAndShowNotFoundOnMyList() {
        if (itemsGroupByRecipesToShow.size == 0) {
            binding.noItemWasFound.visibility = View.VISIBLE
        } else {
            binding.noItemWasFound.visibility = View.GONE
        }
    }

    /**
     * Default toolbar: a fixed title, the missing-ingredients menu whose clicks are consumed but
     * ignored, and a back arrow that defers to the host activity.
     */
    private fun setUpToolBar() {
        binding.toolbar.menu.clear()
        binding.toolbar.title = getString(R.string.missing_ingredients)
        with(AppUtils) { binding.toolbar.changeToolbarOverflowIcon() }
        // inflate your main toolbarmenu first
        binding.toolbar.inflateMenu(R.menu.missing_ingredients_menu)
        binding.toolbar.setOnMenuItemClickListener {
            true
        }

        binding.toolbar.setNavigationOnClickListener {
            (activity as HomeActivity).onBackPressed()
        }
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.navigationContentDescription =
            getString(R.string.label_recipedt_back_icon)
    }

    /**
     * Returns false after switching multi-selection off, and true when it was already off.
     */
    override fun onBackPressed(): Boolean {
        return if (multiSelectionModeInternal.multiSelectionModeEnabled) {
            multiSelectionModeInternal.multiSelectionModeEnabled = false
            false
        } else {
            true
        }
    }

    /**
     * Selection toolbar: only the add action does anything, and the close icon leaves
     * multi-selection. The title is set separately by countAndSetSelectedItemsOnToolBar.
     */
    private fun setUpToolBarMultiRecipe() {
        binding.toolbar.menu.clear()
        with(AppUtils) { binding.toolbar.changeToolbarOverflowIcon() }

        binding.toolbar.inflateMenu(R.menu.add_to_shopping_menu_multiple_selection_missing)
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.actionAddFromMissing -> {
                    callAddIngredientsToShoping()
                }

                else -> {
                }
            }
            true
        }

        binding.toolbar.setNavigationIcon(R.drawable.ic_close_big)
        binding.toolbar.navigationContentDescription =
            getString(R.string.label_recipedt_disable_select_icon)
        binding.toolbar.setNavigationOnClickListener {
            multiSelectionModeInternal.multiSelectionModeEnabled = false
        }
    }

    private fun callAddIngredientsToShoping() {
        // Asks for a target shopping list first, then sends every row selected at that moment; the
        // !! throws if the chosen list id is null.
        processSelectShoppingList { shoppingList ->
            addMultipleShoppingIngredientsToUserByUserId(shoppingList!!, getAddIngredientRequest(getListItemSelected(itemsGroupByRecipesToShow)))
        }
    }

    /**
     * Keeps the selected rows in list order, including sub-header rows that are selected.
     */
    private fun getListItemSelected(itemsSuggestion: ArrayList<IngredientMissing>): ArrayList<IngredientMissing> {
        val listItemSelected = ArrayList<IngredientMissing>()
        itemsSuggestion.forEach { item ->
            if (item.selected) {
                listItemSelected.add(item)
            }
        }

        return listItemSelected
    }

    /**
     * Builds one IngredientRequest per row, with source RECIPE and pieces left null. Example: a
     * quantity that converts to -3 is sent as 3, and a null quantity is sent as 0.
     */
    fun getAddIngredientRequest(from: ArrayList<IngredientMissing>): AddIngredientRequest {
        val listLocal = java.util.ArrayList<IngredientRequest>()
        val addMutipleIngredientsRequest = AddIngredientRequest()

        from.forEach { item ->
            val addIngredientRequest = IngredientRequest()
            addIngredientRequest.quantity = Math.abs(item.quantity?.toInt() ?: 0)
            addIngredientRequest.ingredient_id = item.id.toString()
            // Every line carries the same recipeId.
            addIngredientRequest.recipe_id = recipeId
            addIngredientRequest.pieces = null
            addIngredientRequest.source = AddingSourceType.RECIPE.sourceType

            listLocal.add(addIngredientRequest)
        }

        addMutipleIngredientsRequest.list = listLocal

        return addMutipleIngredientsRequest
    }

    /**
     * Shows the progress bar, then calls the repository with one success callback and two failure
     * callbacks. Each callback moves to the UI thread and does nothing once the fragment is no
     * longer added, because each one touches the binding and the host activity.
     */
    fun addMultipleShoppingIngredientsToUserByUserId(shoppingListId: Int, addMultipleIngredientsRequest: AddIngredientRequest) {
        binding.progressBarMyList.visibility = View.VISIBLE

        repository.addMultipleShoppingIngredientsToUserByUserId(
            addMultipleIngredientsRequest,
            { feedReponse ->
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.progressBarMyList.visibility = View.GONE
                        multiSelectionModeInternal.multiSelectionModeEnabled = false
                        // Normally we alwais have at least 1
                        checkAndShowNotFoundOnMyList()

                        view?.let {
                            // The request was built before this callback runs, so the count here
                            // does not depend on the selection that just ended. Only more than one
                            // line uses the plural text; 1 or 0 uses the single message.
                            val messageToShow = if (addMultipleIngredientsRequest.list.size > 1) {
                                String.format(getString(R.string.sms_add_multiple_shopping), addMultipleIngredientsRequest.list.size)
                            } else {
                                String.format(getString(R.string.sms_add_single_shopping), addMultipleIngredientsRequest.list.size)
                            }
                            (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, messageToShow)
                        }
                        // Refresh the shopping list if it's was added anyway
                        if ((activity as HomeActivity).shoppingFragment.isAdded) {
                            (activity as HomeActivity).shoppingFragment.reloadAll(true)
                        } else {
                            (activity as HomeActivity).shoppingFragment.haveDataChanged = true
                        }

                        // With no planned meal the screen closes now; otherwise it closes only
                        // after the meal is flagged as added, and it stays open with an error if
                        // that call fails.
                        if (recipePlannedId == -1) {
                            (activity as HomeActivity).onBackPressed()
                        } else {
                            updateAddToSlValueForRecipe(recipePlannedId)
                        }
                    }
                }
            },
            { errorMessage -> // execute this code for failure
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.progressBarMyList.visibility = View.GONE
                        (activity as BaseActivity).showErrors(errorMessage)
                    }
                }
            },
            { throwable -> // execute this code for failure
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.progressBarMyList.visibility = View.GONE
                        (activity as BaseActivity).showGeneralNetworkError(throwable)
                    }
                }
            },
            shoppingListId,
        )
    }

    /**
     * Runs the repository call on a new plain thread; every callback moves back to the UI thread
     * and checks isAdded before touching the view. On success it records the planner tracking
     * event and closes the screen.
     */
    private fun updateAddToSlValueForRecipe(recipePlannedId: Int) {
        Thread {
            repository.updateAddToSlForMeal(
                recipePlannedId,
                true,
                { feedReponse ->
                    activity?.runOnUiThread {
                        if (isAdded) {
                            EventTrackManager.eventTrackManager.addEventId((EventTrackingType.UserAddedRecipeToSLFromMealPlanner.eventType), (activity as BaseActivity).sharedPreferenceUtilsParent)

                            (activity as HomeActivity).onBackPressed()
                        }
                    }
                },
                { errorMessage -> // execute this code for failure
                    activity?.runOnUiThread {
                        if (isAdded) {
                            binding.progressBarMyList.visibility = View.GONE
                            (activity as BaseActivity).showErrors(errorMessage)
                        }
                    }
                },
                { throwable -> // execute this code for failure
                    activity?.runOnUiThread {
                        if (isAdded) {
                            binding.progressBarMyList.visibility = View.GONE
                            (activity as BaseActivity).showGeneralNetworkError(throwable)
                        }
                    }
                },
            )
        }.start()
    }

    /**
     * Turns the shared flag off, restores the default toolbar and clears every selection and
     * header state.
     */
    private fun disableMultiSelectionMode() {
        multiSelectionMode = false

        setUpToolBar()
        unSelectedGroupByRecipes()
    }

    /**
     * Clears every selected flag, then resets the headers; both steps swap the list into the
     * adapter.
     */
    fun unSelectedGroupByRecipes() {
        itemsGroupByRecipesToShow.forEach { item ->
            item.selected = false
        }
        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
        setHideAllHeader()
    }

    /**
     * Turns the shared flag on and shows the selection toolbar; selections are not changed here.
     */
    private fun enableMultipleSelectionMode() {
        multiSelectionMode = true
        setUpToolBarMultiRecipe()
    }

    /**
     * Example: three selected rows give a title formatted from number_selected_format with 3.
     */
    fun countAndSetSelectedItemsOnToolBar() {
        val countSelectedItemOnMyList = countSelectedItemOnGroupByRecipes()

        (binding.toolbar).title = String.format(getString(R.string.number_selected_format), countSelectedItemOnMyList)
    }

    /**
     * Copies the row references into this fragment's own list, so later adds or removals on the
     * caller's list do not affect it, while flag changes on the rows are shared. Nothing is pushed
     * to the adapter here; the rows appear on the next swap, such as the one onViewCreated
     * triggers when it starts with multi-selection off.
     */
    fun setDataItemsGroupByRecipesToShow(itemsGroupByRecipesToShow: ArrayList<IngredientMissing>) {
        this.itemsGroupByRecipesToShow.clear()
        itemsGroupByRecipesToShow.forEach { history ->
            this.itemsGroupByRecipesToShow.add(history)
        }

        // Always set this to not have any issue
        this.itemsGroupByRecipesToShow.forEach { history ->
            history.isOnDetailPage = false
        }
    }

    /**
     * Stores the preselected row and marks it selected; -1 stores "none" and returns at once. An
     * index outside the list is only stored, because the loop never matches it.
     */
    fun setIndexSelected(it: Int) {
        recipeIndexSelected = it

        if (recipeIndexSelected == -1) return

        val size = itemsGroupByRecipesToShow.size
        var position = 0
        while (position < size) {
            if (position == it) {
                val mNewpos = itemsGroupByRecipesToShow[position]
                mNewpos.selected = true
                itemsGroupByRecipesToShow[position] = mNewpos
            }
            position++
        }
    }

    /**
     * Works like setIndexSelected, then marks every row that shares that row's sectionIndex as
     * selected; header state is not set here.
     */
    fun setIndexSelectedGroup(it: Int) {
        recipeIndexSelected = it

        if (recipeIndexSelected == -1) return

        val size = itemsGroupByRecipesToShow.size
        var position = 0
        while (position < size) {
            if (position == it) {
                val mNewpos = itemsGroupByRecipesToShow[position]
                mNewpos.selected = true
                itemsGroupByRecipesToShow[position] = mNewpos
            }
            position++
        }

        // Unlike the loop above, this direct access requires an index inside the list.
        val selectedHeaderHistory = itemsGroupByRecipesToShow[it]
        selectedHeaderHistory.selected = true

        itemsGroupByRecipesToShow.forEach { history ->
            if (history.sectionIndex == selectedHeaderHistory.sectionIndex) {
                history.selected = true
            }
        }
    }

    /**
     * Only MODE_RECIPE lets taps toggle rows; MODE_SUGGESTION makes a long press restart in
     * MODE_RECIPE.
     */
    enum class LongClickMode {
        MODE_SUGGESTION,
        MODE_RECIPE,
    }

    /**
     * Holds this instance's multi-selection state. Its listener enables or disables the mode and
     * the toolbar whenever it reports a new value, and the handlers here change the mode by
     * writing multiSelectionModeEnabled.
     */
    var multiSelectionModeInternal = HomeDragFragment.ObservebleMultiSelectionModeObject(
        object : HomeDragFragment.OnMultiSelectionModeInterface {
            override fun onMultiSelectionModeInterfaceValueChange(newValue: Boolean) {
                if (newValue) {
                    enableMultipleSelectionMode()
                } else {
                    disableMultiSelectionMode()
                }
            }
        },
    )

    fun setRecipeId(recipeId: Int) {
        this.recipeId = recipeId
    }

    fun setRecipePlannedId(recipePlannedId: Int) {
        this.recipePlannedId = recipePlannedId
    }

    companion object {
        /**
         * Lives in the companion object, so it is one flag shared by every instance of this
         * fragment; click handlers read it, while the observable object holds the per-instance
         * state.
         */
        var multiSelectionMode: Boolean = false

        /**
         * isHeaderClickMode is stored only when true, so both false and null produce no key.
         */
        fun newInstance(
            instance: Int,
            isHeaderClickMode: Boolean? = false,
        ): MissingIngredientsFragment {
            val args = Bundle()
            args.putInt("fr.talvitra.talvitra.argsInstance", instance)

            // Tells onViewCreated to select the preselected index by its header
            if (isHeaderClickMode != null && isHeaderClickMode) {
                args.putBoolean("isHeaderClickMode", isHeaderClickMode)
            }

            val fragment = MissingIngredientsFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
