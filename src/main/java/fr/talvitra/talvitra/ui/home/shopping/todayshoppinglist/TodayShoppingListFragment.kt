/*
 * Shows the current shopping list in one of three layouts (aisle sections, flat by name, or
 * grouped by recipe) and lets the user build a multi-selection and check the selected rows out
 * into the kitchen, optionally carrying unselected rows into another shopping list. Repository
 * callbacks switch to the UI thread, rebuild itemsMyList or itemsGroupByRecipesToShow, and pass
 * them to one of two adapters that take turns on the same RecyclerView. Selection is held in three
 * places that the code keeps in step by hand: each row's selected flag, each section header's
 * state, and the id list in the companion object. longClickMode decides which list the toolbar
 * count and the clearing routines act on.
 */
package fr.talvitra.talvitra.ui.home.shopping.todayshoppinglist

import fr.talvitra.talvitra.ui.home.home.ml.LiveBarcodeScanningActivity
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsMultiChoice
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.model.ShoppingHistoryTracking
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.request.CheckOutShoppingListRequest
import fr.talvitra.talvitra.api.request.EditKitchenRequest
import fr.talvitra.talvitra.api.services.AddingSourceType
import fr.talvitra.talvitra.api.services.HeaderHelper
import fr.talvitra.talvitra.api.services.IngredientRequest
import fr.talvitra.talvitra.api.services.KitchenContentResponseV2
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.api.services.OpenCloseSharedShoppings
import fr.talvitra.talvitra.api.services.ShoppingContent
import fr.talvitra.talvitra.databinding.FragmentShoppingListTodayBinding
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.repository.models.HeaderState
import fr.talvitra.talvitra.repository.models.History
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.AppBarStateChangedListener
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.home.searchinkitchen.SearchInShoppingFragment
import fr.talvitra.talvitra.ui.home.kitchencontent.KitchenDetailActivity
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment
import fr.talvitra.talvitra.ui.home.shopping.BottomSheetShopingSortingFragment
import fr.talvitra.talvitra.ui.home.shopping.ShoppingCollectionAdapter
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment
import fr.talvitra.talvitra.ui.home.shopping.ShoppingGroupByRecipeAdapter
import fr.talvitra.talvitra.ui.home.shopping.ShoppingSortDirection
import fr.talvitra.talvitra.ui.home.shopping.ShoppingSortState
import fr.talvitra.talvitra.ui.home.shopping.ShoppingSortType
import fr.talvitra.talvitra.ui.home.shopping.substitute.TodayShoppingListFragmentInterface
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import java.util.ArrayList
import javax.inject.Inject

/**
 * Implements three callback contracts. Quantity plus, minus and delete events from the row widgets
 * arrive through onPlus, onMinus and onDelete. The sorting sheet reports back through
 * onSortingSelected. The substitute flow reports back through onSubTituteDone.
 */
class TodayShoppingListFragment : BaseFragment(), SpiecesManagementView.SpiecesManagementViewInterface,
    BottomSheetShopingSortingFragment.OnSortingStateInterface, TodayShoppingListFragmentInterface {


    /**
     * The binding is bound to the view inflated in onCreateView, so it is only usable while that
     * view exists. Several repository callbacks below check isAdded before touching it.
     */
    private val binding by viewBinding(FragmentShoppingListTodayBinding::bind)

    /**
     * One search screen instance is created together with this fragment and then reused. Each time
     * the search menu item is chosen, its data is cleared and this same instance is pushed again.
     */
    private val searchInShoppingFragment = SearchInShoppingFragment.newInstance(0)


    var stateApp: AppBarStateChangedListener.State =
        AppBarStateChangedListener.State.EXPANDED
    private val TAG = this::class.java.simpleName

    // Re-applies the remembered selection to freshly loaded items.
    private var itemsMyList = ArrayList<Kitchen>()
        set(value) {
            for (id in selectedList) {
                for (kitchen in value) {
                    if (kitchen.id == id) {
                        kitchen.selected = true
                    }
                }
            }
            field = value
        }


    // Re-applies the remembered selection to freshly loaded items.
    private var itemsGroupByRecipesToShow = ArrayList<History>()
        set(value) {
            for (id in selectedList) {
                for (history in value) {
                    if (history.shoppingRecord!!.id == id) {
                        history.selected = true
                    }
                }
            }
            field = value
        }

    /**
     * This adapter serves the aisle and name layouts. It is put back on the RecyclerView whenever
     * a non-recipe sort is chosen, because the recipe fetch replaces it with
     * adapterGroupByRecipes.
     */
    var adapterMyList = ShoppingCollectionAdapter()


    /**
     * Holds the raw per-recipe groups from the last recipe fetch. prepareData flattens them into
     * itemsGroupByRecipesToShow. checkAndShowNotFoundOnGroupRecipe decides emptiness from this
     * list, not from the flattened one.
     */
    var itemsGroupByRecipes = ArrayList<ArrayList<History>>()


    /**
     * Shown only while the sort type is RECIPE. fetchShoppingGroupByRecipeMyList installs it on
     * recyclerViewMyList, and onSortingSelected swaps adapterMyList back in.
     */
    var adapterGroupByRecipes = ShoppingGroupByRecipeAdapter()


    /**
     * Selects which list the selection routines act on: MODE_MYLIST for the aisle and name
     * layouts, MODE_RECIPE for the recipe layout. It is set before multi-selection is switched on,
     * so the toolbar chosen by enableMultipleSelectionModeSuggestion matches the list being
     * selected.
     */
    var longClickMode = LongClickMode.MODE_MYLIST

    /**
     * The first load in onViewCreated is by aisle, ascending. Fetch callbacks read this field when
     * the response arrives, not when the request was sent. So a response for a layout that is no
     * longer selected is stored or dropped but not shown.
     */
    var defaultSortState = ShoppingSortState(ShoppingSortType.AISLE, ShoppingSortDirection.UP)


    /**
     * Filled by the injection in onCreateView. It is shown and dismissed around the bulk add in
     * addMultipleIngredientsToUserByUserId.
     */
    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    @Inject
    lateinit var repository: FeedRepository


    /**
     * Selection on and off is driven through this holder. Each value change reported to the
     * callback either builds the multi-selection toolbar or restores the normal toolbar and clears
     * the current selection. Callers therefore assign multiSelectionModeEnabled instead of calling
     * those routines directly.
     */
    var multiSelectionModeInternal =
        HomeDragFragment.ObservebleMultiSelectionModeObject(object : HomeDragFragment.OnMultiSelectionModeInterface {
            override fun onMultiSelectionModeInterfaceValueChange(newValue: Boolean) {
                if (newValue) {
                    enableMultipleSelectionModeSuggestion()
                } else {
                    disableMultiSelectionModeSuggestion()
                }
            }
        })


    companion object {
        // Mirrors the holder above. Only enableMultipleSelectionModeSuggestion and
        // disableMultiSelectionModeSuggestion write it, and the click handlers read it to decide
        // whether a tap toggles a row or starts a new selection. As a companion member it is
        // shared by every instance of this fragment.
        var multiSelectionMode: Boolean = false
        // Ids of the selected rows. List rows contribute Kitchen ids and recipe rows contribute
        // their shoppingRecord ids. The two list setters re-mark rows from it after each reload.
        // Because it lives in the companion object, it outlives a single fragment instance.
        var selectedList: MutableList<Int> = ArrayList()


        fun newInstance() = TodayShoppingListFragment()
    }


    /**
     * Injection runs before inflation, so repository and progressBarDialog are set before
     * onViewCreated uses them. The cast assumes the host is HomeActivity.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as HomeActivity).activityComponent?.inject(this)
        return inflater.inflate(R.layout.fragment_shopping_list_today, container, false)
    }


    /**
     * The order here matters. Both adapters get their listeners before any data arrives, the
     * toolbar is built, and the last step, updateCollectionBySortingState, starts the first fetch
     * for the default sort.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as HomeActivity).showBottomNavigationIfNeeded()


        val mLinearLayoutManagerMyList = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.recyclerViewMyList.layoutManager = mLinearLayoutManagerMyList
        binding.recyclerViewMyList.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewMyList.adapter = adapterMyList
        adapterMyList.spiecesManagementViewInterface = this
        binding.recyclerViewMyList.setHasFixedSize(false)
        // Shows whatever itemsMyList already holds until the fetch started at the end of this
        // method returns. On a fresh instance that list is empty.
        adapterMyList.swap(itemsMyList)
        setUpToolBar()


        // Adapter positions arrive as a number and are converted with toInt before indexing the
        // lists.
        adapterMyList.clickListener = { position ->

            onMyListItemClicked(position.toInt())
        }
        // The vibration fires only on the long press that starts a selection. Later long presses
        // while selecting just toggle rows through onMyListItemLongClicked.
        adapterMyList.longClickListener = { position ->
            if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                longPressVibrate()
            }
            onMyListItemLongClicked(position.toInt())
        }
        adapterMyList.clickListenerOnHistory = {
            onClickedDeleteOnHistoryItem(it)
        }
        // Forwards a tap on a history line to its parent row. The row's view holder is looked up
        // by the layout position positionShopping. If that row is not laid out, nothing happens.
        // Otherwise the card elevation is animated from 0 back to its current value and a click is
        // performed on the card.
        adapterMyList.clickListenerOnHistoryLayout = {
            val holder =
                binding.recyclerViewMyList.findViewHolderForLayoutPosition(it.positionShopping)
            val targetView =
                holder?.itemView?.findViewById<CardView>(R.id.main_row)
            targetView?.let {
                it.isPressed = true
                ObjectAnimator.ofFloat(
                    it,
                    "cardElevation",
                    0f,
                    it.cardElevation
                ).start()
                it.performClick()
            }
        }

        // A header tap selects or clears a whole aisle section; see onClickOnHeaderMyListByAisle.
        adapterMyList.clickOnHeaderListener = { position ->
            onClickOnHeaderMyListByAisle(position.toInt())
        }


        // Puts the recipe adapter in its mode for this screen before any list is handed to it.
        adapterGroupByRecipes.todayShoppingMode = true
        adapterGroupByRecipes.clickListener = { position ->
            onClickGroupByRecipes(position.toInt())
        }
        adapterGroupByRecipes.longClickListener = { position ->
            if (!multiSelectionModeInternal.multiSelectionModeEnabled) {
                longPressVibrate()
            }
            onLongClickGroupByRecipes(position.toInt())
        }
        adapterGroupByRecipes.clickOnHeaderListener = { position ->
            onClickOnHeaderGroupByRecipes(position.toInt())
        }


        // The sheet receives the current state so it opens preset. The choice comes back through
        // onSortingSelected on this fragment.
        binding.sortingButton.setSafeOnClickListener {
            val bottomSheetShopingSortingFragment = BottomSheetShopingSortingFragment()
            bottomSheetShopingSortingFragment.onSortingStateInterface = this@TodayShoppingListFragment
            bottomSheetShopingSortingFragment.setCurrentSortingState(defaultSortState)
            bottomSheetShopingSortingFragment.show(
                this@TodayShoppingListFragment.requireFragmentManager(),
                "fragment_bottom_sheet_sorting"
            )
        }

        // Pull to refresh reloads the current layout. Each fetch callback clears isRefreshing, on
        // success and on failure alike.
        binding.swipeRefreshLayout.setOnRefreshListener {
            reloadAll()
        }


        binding.recyclerViewMyList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })


        // The check-out button counts the selection of the layout currently shown. With nothing
        // selected, a warning opens first, and continuing from it still reaches the keep-items
        // dialog. Event 38 is logged on every tap, whichever branch runs.
        binding.fabAddToKitchen.setSafeOnClickListener {

            if (defaultSortState.shoppingSortType == ShoppingSortType.RECIPE) {

                if (countSelectedItemOnGroupByRecipes() == 0) {
                    showDialogWarning()
                } else {
                    showDialogMyListPreselected()
                }
            } else {

                if (countSelectedItemOnMyList() == 0) {
                    showDialogWarning()
                } else {
                    showDialogMyListPreselected()
                }
            }

            EventTrackManager.eventTrackManager
                .addEventId(
                    38,
                    (activity as BaseActivity).sharedPreferenceUtilsParent
                )
        }
        // The shared owner name is reset to the own-list label just before the header is built, so
        // the header always starts as the user's own list. updateSelectedUser rewrites it later
        // for a shared list.
        ShoppingFragment.currentSelectedUserName = getString(R.string.my)
        if (ShoppingFragment.currentSelectedUserName.equals(
                getString(R.string.my)
            )
        ) {
            binding.ownerList.text =
                String.format(getString(R.string.my_list), ShoppingFragment.currentSelectedUserName)
        } else {
            binding.ownerList.text = String.format(
                getString(R.string.s_my_list),
                ShoppingFragment.currentSelectedUserName
            )
        }


        // Starts the first load. With the default AISLE state this calls
        // fetchShoppingGroupByRecipeMyListByAisle.
        updateCollectionBySortingState(defaultSortState)
    }

    /**
     * Called when the substitute flow finishes. It leaves selection mode first, so the clearing
     * routines run before both this screen and the shopping fragment reload.
     */
    override fun onSubTituteDone() {
        multiSelectionModeInternal.multiSelectionModeEnabled = false
        reloadAll()
        (activity as HomeActivity).shoppingFragment.reloadAll()
    }

    /**
     * Opens a confirmation list of every row in the current layout, with the current selection
     * ticked. Ticks edit the selection live. Continue moves on to
     * showKeepItemsInNewShoppingListDialog.
     */
    private fun showDialogMyListPreselected() {

        if (defaultSortState.shoppingSortType == ShoppingSortType.RECIPE) {
            val listRecipesItems = getListRecipesItems()

            val listRecipesItemsPreSelected = getListRecipesItemsPreSelected()

            MaterialDialog(requireContext()).show {

                listItemsMultiChoice(
                    items = listRecipesItems,
                    initialSelection = listRecipesItemsPreSelected.toIntArray()
                )
                // Because waitForPositiveButton is false, this callback runs on every tick. It
                // clears every row's flag, then sets the rows whose index is in indices. For
                // example, indices [0, 2] over four rows leaves rows 0 and 2 selected.
                // selectedList and the toolbar count follow at once, so Cancel keeps the edits.
                listItemsMultiChoice(
                    items = listRecipesItems,
                    waitForPositiveButton = false
                ) { dialog: MaterialDialog, indices: IntArray, items: List<CharSequence> ->
                    itemsGroupByRecipesToShow.forEachIndexed { index, item->
                        item.selected = false
                    }
                    itemsGroupByRecipesToShow.forEachIndexed { index, item->
                        indices.forEach {
                            if (it == index) {
                                item.selected = true
                            }
                        }
                    }
                    itemsGroupByRecipesToShow.forEach { updateSelectedList(it) }
                    countAndSetSelectedItemsOnToolBar()
                    adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
                }

                title(R.string.confirm_shopping_title)
                negativeButton(R.string.confirm_shopping_cancel) {

                }
                // Continue does not re-read the dialog. The ticks have already been written onto
                // the rows by the callback.
                positiveButton(R.string.confirm_shopping_continue) {

                    showKeepItemsInNewShoppingListDialog()
                }
                // Runs on every close, including Cancel, so the list and the toolbar count show
                // the final ticks.
                setOnDismissListener {
                    countAndSetSelectedItemsOnToolBar()
                    adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)

                }
            }
        } else {
            // In the aisle and name layouts, the labels come from getListMyListItems. Index i in
            // the dialog is index i in itemsMyList, and the callback below relies on that.
            val listMyListItems = getListMyListItems()

            val listMyListItemsPreSelected = getListMyListItemsPreSelected()

            MaterialDialog(requireContext()).show {
                // Same live-edit callback as the recipe branch, applied to itemsMyList and
                // adapterMyList.
                listItemsMultiChoice(
                    items = listMyListItems,
                    initialSelection = listMyListItemsPreSelected.toIntArray(),
                    waitForPositiveButton = false
                ) { dialog: MaterialDialog, indices: IntArray, items: List<CharSequence> ->
                    itemsMyList.forEachIndexed { index, item ->
                        item.selected = false
                    }
                    itemsMyList.forEachIndexed { index, item ->
                        indices.forEach {
                            if (it == index) {
                                item.selected = true
                            }
                        }
                    }
                    itemsMyList.forEach { updateSelectedList(it) }
                    countAndSetSelectedItemsOnToolBar()
                    adapterMyList.swap(itemsMyList);
                }

                title(R.string.confirm_shopping_title)
                negativeButton(R.string.confirm_shopping_cancel) {

                }
                positiveButton(R.string.confirm_shopping_continue) {

                    showKeepItemsInNewShoppingListDialog()
                }
                setOnDismissListener {
                    countAndSetSelectedItemsOnToolBar()
                    adapterMyList.swap(itemsMyList);

                }
            }

        }

    }

    /**
     * The second step of checkout asks which unselected rows should be carried into a shopping
     * list. Every path here, including Skip, ends in addToKitchenAndCloseShoppingListNew. Only the
     * neutral Cancel button stops the checkout.
     */
    private fun showKeepItemsInNewShoppingListDialog() {
        EventTrackManager.eventTrackManager.addEventId(
            112,
            (activity as BaseActivity).sharedPreferenceUtilsParent
        )
        val listMyListItemsStringNotSelected = getItemsNotSelectedAsStringList()

        val listMyListItemsNotSelected = getItemsNotSelectedAsKitchenList()
        // Starts as a copy of all unselected rows, so confirming without touching the dialog keeps
        // every one of them.
        val listMyListItemsReallySelected = ArrayList(listMyListItemsNotSelected)

        if (listMyListItemsNotSelected.isNotEmpty()) {
            MaterialDialog(requireContext()).show {
                // Every entry starts ticked. Because empty selection is allowed, the user may
                // untick everything, which leads to the -1 branch of the positive button.
                listItemsMultiChoice(
                    items = listMyListItemsStringNotSelected,
                    initialSelection = listMyListItemsNotSelected.indices.toList()
                        .toIntArray(),
                    waitForPositiveButton = false,
                    allowEmptySelection = true
                ) { dialog: MaterialDialog, indices: IntArray, items: List<CharSequence> ->

                    listMyListItemsReallySelected.clear()
                    // Rebuilds the kept list from the current ticks. For example, unselected rows
                    // [A, B, C] with indices [1] keeps only B.
                    listMyListItemsNotSelected.forEachIndexed { index, item ->
                        indices.forEach {
                            if (it == index) {
                                listMyListItemsReallySelected.add(item)
                            }
                        }
                    }

                }
                title(R.string.title_items_to_keep_in_new_shopping_list)

                // Skip checks out with no destination (-1) and an empty keep list, so no row is
                // carried over.
                negativeButton(R.string.skip) {
                    addToKitchenAndCloseShoppingListNew(-1, ArrayList())
                }

                // With rows kept, processSelectShoppingList supplies a destination list id, which
                // is asserted non-null and passed on. With nothing kept, checkout runs with -1.
                positiveButton(R.string.confirm_keep) {
                    if (listMyListItemsReallySelected.isNotEmpty()) {
                        processSelectShoppingList(
                            true,
                            ShoppingFragment.currentShoppingListId
                        ) {
                            addToKitchenAndCloseShoppingListNew(
                                it!!,
                                listMyListItemsReallySelected
                            )
                        }
                    } else {
                        addToKitchenAndCloseShoppingListNew(-1, listMyListItemsReallySelected)
                    }
                }
                neutralButton(R.string.confirm_shopping_cancel) {

                }
                setOnDismissListener {
                }
            }

        } else {
            // If every row is selected, there is nothing to ask about, and checkout runs straight
            // away with an empty keep list.
            addToKitchenAndCloseShoppingListNew(-1, listMyListItemsReallySelected)
        }
    }


    /**
     * Builds one label per row of itemsMyList, in the same order. The quantity comes from the
     * row's defaultWeight text. A "-" or a row that is not on screen adds nothing, so "Milk" with
     * "2" gives "Milk (2)" and an off-screen row gives just "Milk". A null name shows as "N/A".
     */
    private fun getListMyListItems(): List<String> {
        val itemsStringArray: ArrayList<String> = ArrayList()
        itemsMyList.forEachIndexed { index, kitchen ->
            val viewHolder = binding.recyclerViewMyList.findViewHolderForAdapterPosition(index)
            var quantity: Any? = viewHolder?.itemView?.findViewById<View>(R.id.spiecesManagement)
                ?.findViewById<View>(R.id.defaultWeight) as? TextView

            quantity = (quantity as? TextView)?.text ?: "-"
            if (quantity == "-") {

                quantity = ""
            } else {

                quantity = " ($quantity)"
            }
            itemsStringArray.add(
                "${kitchen.name ?: "N/A"}${quantity}"
            )
        }

        return itemsStringArray;
    }

    /**
     * Same labels as getListMyListItems, but only for rows that isNotSelectedForCheckout accepts.
     * Adapter positions are still taken from the full list, so each label reads the quantity from
     * its own row.
     */
    private fun getItemsNotSelectedAsStringList(): List<String> {
        val itemsStringArray: ArrayList<String> = ArrayList()
        itemsMyList.forEachIndexed { index, kitchen ->
            if (isNotSelectedForCheckout(kitchen)){
                val viewHolder = binding.recyclerViewMyList.findViewHolderForAdapterPosition(index)
                var quantity: Any? = viewHolder?.itemView?.findViewById<View>(R.id.spiecesManagement)
                    ?.findViewById<View>(R.id.defaultWeight) as? TextView

                quantity = (quantity as? TextView)?.text ?: "-"
                if (quantity == "-") {

                    quantity = ""
                } else {

                    quantity = " ($quantity)"
                }
                itemsStringArray.add(
                    "${kitchen.name ?: "N/A"}${quantity}"
                )
            }
        }

        return itemsStringArray;
    }

    /**
     * Same filter as getItemsNotSelectedAsStringList, so index i here matches label i in the keep
     * dialog.
     */
    private fun getItemsNotSelectedAsKitchenList(): List<Kitchen> {
        val itemsKitchenArray: ArrayList<Kitchen> = ArrayList()
        itemsMyList.forEachIndexed { index, kitchen ->
            if (isNotSelectedForCheckout(kitchen)){
                itemsKitchenArray.add(kitchen)
            }
        }

        return itemsKitchenArray;
    }


    /**
     * In the recipe layout the flags on itemsMyList are not used. A row counts as unselected
     * unless some selected recipe entry has a shoppingRecord id equal to the row's id. For
     * example, a selected entry with shoppingRecord id 12 marks row 12 as bought.
     */
    private fun isNotSelectedForCheckout(kitchen: Kitchen): Boolean {
        if (defaultSortState.shoppingSortType == ShoppingSortType.RECIPE) {
            return itemsGroupByRecipesToShow.none { it.selected && it.shoppingRecord?.id == kitchen.id }
        }
        return !kitchen.selected
    }

    /**
     * Indices of selected rows, used as the initial ticks of the confirmation dialog. An empty
     * result opens the dialog with nothing ticked.
     */
    private fun getListMyListItemsPreSelected(): ArrayList<Int> {
        val listMyListItemsPreSelected: ArrayList<Int> = ArrayList()
        itemsMyList.forEachIndexed { index, kitchen ->
            if (kitchen.selected) {
                listMyListItemsPreSelected.add(index)
            }
        }
        return listMyListItemsPreSelected
    }

    private fun getListRecipesItemsPreSelected(): ArrayList<Int> {
        val listMyListItemsPreSelected: ArrayList<Int> = ArrayList()
        itemsGroupByRecipesToShow.forEachIndexed { index, item ->
            if (item.selected) {
                listMyListItemsPreSelected.add(index)
            }
        }
        return listMyListItemsPreSelected
    }

    /**
     * Labels for the recipe layout, using the quantity text of the row at the same adapter
     * position in recyclerViewMyList. The "-" and off-screen rules are the same as in
     * getListMyListItems, and a null name shows as "N/A".
     */
    private fun getListRecipesItems(): ArrayList<String> {
        val itemsStringArray: ArrayList<String> = ArrayList()
        itemsGroupByRecipesToShow.forEachIndexed { index, item ->
            val viewHolder = binding.recyclerViewMyList.findViewHolderForAdapterPosition(index)
            var quantity: Any? = viewHolder?.itemView?.findViewById<View>(R.id.quantity) as? TextView
            quantity = (quantity as? TextView)?.text ?: "-"
            if (quantity == "-") {

                quantity = ""
            } else {

                quantity = " ($quantity)"
            }
            itemsStringArray.add("${item.name ?: "N/A"}${quantity}")
        }

        return itemsStringArray;
    }

    /**
     * Warns that nothing is marked as bought. Continuing still goes to the keep-items step, where
     * every row is offered.
     */
    private fun showDialogWarning() {


        MaterialDialog(requireContext()).show {
            title(R.string.no_item_bought_title)
            message(text = getString(R.string.no_item_bought_message))
            negativeButton(R.string.no_item_bought_cancel) {
            }
            positiveButton(R.string.no_item_bought_continue) {

                showKeepItemsInNewShoppingListDialog()
            }
        }

    }


    /**
     * Refetches the layout that is currently shown: recipe groups for RECIPE, the flat list for
     * NAME, and aisle sections for anything else. Selection mode is switched off right after the
     * request is sent, before any response arrives.
     */
    fun reloadAll() {
        if (defaultSortState.shoppingSortType == ShoppingSortType.RECIPE) {
            fetchShoppingGroupByRecipeMyList()
        } else if (defaultSortState.shoppingSortType == ShoppingSortType.NAME) {
            fetchKitchenDataFromServerMyList()
        } else {
            fetchShoppingGroupByRecipeMyListByAisle()
        }
        multiSelectionModeInternal.multiSelectionModeEnabled = false

    }


    /**
     * Points the screen at another owner's list. The list id is stored in the shared
     * ShoppingFragment state before reloadAll, so the fetch that follows uses it. The own-list
     * label is used only when userId matches the logged-in user; otherwise sharedOwner is
     * formatted in.
     */
    fun updateSelectedUser(
        userId: Int,
        mShoppingListId: Int?,
        sharedOwner: String
    ) {
        ShoppingFragment.currentShoppingListId = mShoppingListId
        val ownerLists = ProfileFragment.user
        if (ownerLists != null && userId == ownerLists.id) {
            binding.ownerList.text =
                String.format(getString(R.string.my_list), getString(R.string.my))
        } else {
            binding.ownerList.text = String.format(getString(R.string.s_my_list), sharedOwner)
        }
        reloadAll()
    }

    /**
     * Always refetches aisle data, which is applied only while AISLE is selected. Recipe groups
     * are refetched only in RECIPE mode. Selection mode is then switched off.
     */
    fun reloadSuggesionAndGroupByRecipe() {
        fetchShoppingGroupByRecipeMyListByAisle()

        if (defaultSortState.shoppingSortType == ShoppingSortType.RECIPE) {

            fetchShoppingGroupByRecipeMyList()
        }
        multiSelectionModeInternal.multiSelectionModeEnabled = false

    }

    /**
     * A long press starts recipe selection. If a recipe selection is already running, it acts as a
     * tap. If a list selection is running, the recipe flags are cleared first and a new recipe
     * selection starts from this row.
     */
    private fun onLongClickGroupByRecipes(position: Int) {
        if (!multiSelectionMode) {
            startModeLongClickGroupByRecipes(position)
        } else {

            if (longClickMode == LongClickMode.MODE_RECIPE) {

                onClickGroupByRecipes(position)
            } else {

                unSelectedGroupByRecipes()
                startModeLongClickGroupByRecipes(position)
            }
        }
    }

    /**
     * While a list selection is running, the header just toggles its section. Otherwise recipe
     * flags are cleared, the mode is set, and selection is switched on before the toggle, so the
     * toolbar is built for the list layout.
     */
    private fun onClickOnHeaderMyListByAisle(position: Int) {
        if (multiSelectionMode && longClickMode == LongClickMode.MODE_MYLIST) {

            startModeMultiSelectMyListAisleByHeader(position)
        } else {


            unSelectedGroupByRecipes()
            longClickMode = LongClickMode.MODE_MYLIST
            multiSelectionModeInternal.multiSelectionModeEnabled = true

            startModeMultiSelectMyListAisleByHeader(position)
        }
    }

    /**
     * The recipe counterpart of onClickOnHeaderMyListByAisle. Any list selection is cleared before
     * recipe selection starts from this header.
     */
    private fun onClickOnHeaderGroupByRecipes(position: Int) {
        if (multiSelectionMode && longClickMode == LongClickMode.MODE_RECIPE) {

            startModeMultiSelectGroupByRecipeByHeader(position)
        } else {

            unSelectedMyListItems()
            longClickMode = LongClickMode.MODE_RECIPE
            multiSelectionModeInternal.multiSelectionModeEnabled = true

            startModeMultiSelectGroupByRecipeByHeader(position)
        }
    }

    /**
     * Header states cycle UNCHECKED to CHECKED, and both CHECKED and PARTIAL go to UNCHECKED. A
     * checked header selects every row with the same sectionIndex, the header row included; an
     * unchecked one clears them. If the header ends unselected and no row is selected anywhere,
     * selection mode ends.
     */
    private fun startModeMultiSelectMyListAisleByHeader(position: Int) {
        val head = itemsMyList[position]
        if (head.headerState == HeaderState.UNCHECKED) {
            head.headerState = HeaderState.CHECKED
        } else if (head.headerState == HeaderState.CHECKED) {
            head.headerState = HeaderState.UNCHECKED
        } else if (head.headerState == HeaderState.PARTIAL) {
            head.headerState = HeaderState.UNCHECKED
        }
        if (head.headerState == HeaderState.CHECKED) {
            setSelectedAllShoppingInSameSectionSelected(head)
        } else if (head.headerState == HeaderState.UNCHECKED) {
            setUnSelectedAllShoppingInSameSectionUnSelected(head)
        }
        itemsMyList[position] = head
        adapterMyList.swap(itemsMyList)
        countAndSetSelectedItemsOnToolBar()
        if (!head.selected && checkIsLastShoppingItemUnSelected()) {
            multiSelectionModeInternal.multiSelectionModeEnabled = false
        }
    }

    /**
     * The same cycle as the aisle version, applied to recipe sections in
     * itemsGroupByRecipesToShow. Section membership is decided by sectionIndex, which prepareData
     * sets.
     */
    private fun startModeMultiSelectGroupByRecipeByHeader(position: Int) {
        val head = itemsGroupByRecipesToShow[position]
        if (head.headerState == HeaderState.UNCHECKED) {

            head.headerState = HeaderState.CHECKED
        } else if (head.headerState == HeaderState.CHECKED) {

            head.headerState = HeaderState.UNCHECKED
        } else if (head.headerState == HeaderState.PARTIAL) {

            head.headerState = HeaderState.UNCHECKED
        }
        if (head.headerState == HeaderState.CHECKED) {

            setSelectedAllHistoryInSameSectionSelected(head)
        } else if (head.headerState == HeaderState.UNCHECKED) {

            setUnSelectedAllHistoryInSameSectionUnSelected(head)
        }
        itemsGroupByRecipesToShow[position] = head
        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
        countAndSetSelectedItemsOnToolBar()
        if (!head.selected && checkIsLastHistoryUnSelected()) {
            multiSelectionModeInternal.multiSelectionModeEnabled = false
        }
    }


    /**
     * A plain tap also starts recipe selection when none is running. The row's flag is toggled and
     * mirrored into selectedList. When the selected count drops back to 0, selection ends, which
     * restores the normal toolbar.
     */
    private fun onClickGroupByRecipes(position: Int) {
        if (!multiSelectionMode) {
            longClickMode = LongClickMode.MODE_RECIPE
            multiSelectionModeInternal.multiSelectionModeEnabled = true
        }
        val recipe = itemsGroupByRecipesToShow[position]
        recipe.selected = !recipe.selected
        updateSelectedList(recipe)
        itemsGroupByRecipesToShow[position] = recipe
        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
        countAndSetSelectedItemsOnToolBar()

        if (countSelectedItemOnGroupByRecipes() == 0) {
            multiSelectionModeInternal.multiSelectionModeEnabled = false
        }
    }


    /**
     * Recipe rows are tracked by their shoppingRecord id, the same id the
     * itemsGroupByRecipesToShow setter matches on after a reload. shoppingRecord must be non-null.
     * Adding an id that is already present, or removing one that is absent, changes nothing.
     */
    private fun updateSelectedList(effectedItem: History) {
        val id = effectedItem.shoppingRecord!!.id
        if (effectedItem.selected) {
            if (!selectedList.contains(id)) {
                selectedList.add(id!!)
            }
        } else {
            if (selectedList.contains(id)) {
                selectedList.remove(id!!)
            }
        }
    }

    /**
     * List rows are tracked by Kitchen id. The contains checks keep each id in selectedList at
     * most once.
     */
    private fun updateSelectedList(effectedItem: Kitchen) {

        if (effectedItem.selected) {
            if (!selectedList.contains(effectedItem.id)) {
                selectedList.add(effectedItem.id!!)
            }
        } else {
            if (selectedList.contains(effectedItem.id)) {
                selectedList.remove(effectedItem.id!!)
            }
        }
    }

    /**
     * Starts recipe selection by toggling the pressed row. processHeaderAndItemsEffected then
     * recomputes its section header and refreshes the adapter and toolbar.
     */
    private fun startModeLongClickGroupByRecipes(position: Int) {
        longClickMode = LongClickMode.MODE_RECIPE
        multiSelectionModeInternal.multiSelectionModeEnabled = true
        val recipe = itemsGroupByRecipesToShow[position]
        recipe.selected = !recipe.selected
        updateSelectedList(recipe)
        itemsGroupByRecipesToShow[position] = recipe
        processHeaderAndItemsEffected(recipe)
    }

    /**
     * Recomputes the header of the touched row's section. A selected row gives CHECKED when every
     * row in the section is selected, otherwise PARTIAL. An unselected row gives UNCHECKED when
     * none is selected, otherwise PARTIAL. For example, 2 of 3 selected gives PARTIAL. When the
     * last selection anywhere is cleared, selection mode ends.
     */
    private fun processHeaderAndItemsEffected(effectedItem: History) {
        if (effectedItem.selected) {

            if (effectedItem.selected && checkIsAllHistoryInSameSectionSelected(effectedItem)) {
                val head = findHeaderKitchenInSameSecction(effectedItem)
                head.headerState = HeaderState.CHECKED
                setNewHeaderState(head)
            } else {

                val head = findHeaderKitchenInSameSecction(effectedItem)
                head.headerState =
                    HeaderState.PARTIAL
                setNewHeaderState(head)
            }
        } else {

            if (!effectedItem.selected && checkIsAllHistoryInSameSectionUnSelected(effectedItem)) {
                val head = findHeaderKitchenInSameSecction(effectedItem)
                head.headerState =
                    HeaderState.UNCHECKED
                setNewHeaderState(head)
            } else {


                val head = findHeaderKitchenInSameSecction(effectedItem)
                head.headerState =
                    HeaderState.PARTIAL
                setNewHeaderState(head)
            }


            if (!effectedItem.selected && checkIsLastHistoryUnSelected()) {
                multiSelectionModeInternal.multiSelectionModeEnabled = false

            }
        }
        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
        countAndSetSelectedItemsOnToolBar()
    }

    /**
     * The aisle counterpart of processHeaderAndItemsEffected, working on itemsMyList and
     * adapterMyList. Sections are matched by sectionIndex alone.
     */
    private fun processHeaderAndItemsEffectedAisle(effectedItem: Kitchen) {
        if (effectedItem.selected) {

            if (effectedItem.selected && checkIsAllShoppingInSameSectionSelected(effectedItem)) {
                val head = findHeaderShoppingInSameSection(effectedItem)
                head.headerState = HeaderState.CHECKED
                setNewHeaderStateAisle(head)
            } else {
                val head = findHeaderShoppingInSameSection(effectedItem)
                head.headerState =
                    HeaderState.PARTIAL
                setNewHeaderStateAisle(head)
            }
        } else {

            if (!effectedItem.selected && checkIsAllShoppingInSameSectionUnSelected(effectedItem)) {
                val head = findHeaderShoppingInSameSection(effectedItem)
                head.headerState =
                    HeaderState.UNCHECKED
                setNewHeaderStateAisle(head)
            } else {


                val head = findHeaderShoppingInSameSection(effectedItem)
                head.headerState =
                    HeaderState.PARTIAL
                setNewHeaderStateAisle(head)
            }


            if (!effectedItem.selected && checkIsLastShoppingUnSelected()) {
                multiSelectionModeInternal.multiSelectionModeEnabled = false

            }
        }
        adapterMyList.swap(itemsMyList)
        countAndSetSelectedItemsOnToolBar()
    }


    /**
     * Writes the header back at the index found for its section. If no header matches, that index
     * is 0.
     */
    fun setNewHeaderState(headerHistory: History) {

        val position = findHeaderPositionKitchenInSameSecction(headerHistory)
        itemsGroupByRecipesToShow[position] = headerHistory
        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
    }

    /**
     * Writes the aisle header back at its section's header index, which falls back to 0 when none
     * matches.
     */
    fun setNewHeaderStateAisle(headerHistory: Kitchen) {

        val position = findHeaderPositionShoppingInSameSecction(headerHistory)
        itemsMyList[position] = headerHistory
        adapterMyList.swap(itemsMyList)
    }




    /**
     * Deletes one history entry of a row, addressed by the row index positionShopping and the
     * history index positionHistory. On success the entry is removed locally, and a row whose
     * history becomes empty is removed entirely. The other layouts are then refetched, and a
     * snackbar shows the server message while the view exists.
     */
    private fun onClickedDeleteOnHistoryItem(shoppingHistoryTracking: ShoppingHistoryTracking) {

        val removedHistory = itemsMyList[shoppingHistoryTracking.positionShopping]
            .history?.get(shoppingHistoryTracking.positionHistory)
        if (removedHistory?.id != null) {
            repository.deleteShoppingHistoryByShoppingHistoryId(removedHistory.id!!, callbackUpdateKitchenIngredient = {
                this.activity?.runOnUiThread {


                    itemsMyList[shoppingHistoryTracking.positionShopping]
                        .history?.remove(removedHistory)
                    if (itemsMyList[shoppingHistoryTracking.positionShopping].history != null && itemsMyList[shoppingHistoryTracking.positionShopping].history!!.size == 0) {

                        itemsMyList.remove(itemsMyList[shoppingHistoryTracking.positionShopping])
                    }

                    adapterMyList.notifyDataSetChanged()
                    checkAndShowNotFoundOnMyList()
                    reloadSuggesionAndGroupByRecipe()
                    if (view != null) {

                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition as View,
                            message = it.message
                        )
                    }
                }

            }, callback = {
                this.activity?.runOnUiThread {
                    (activity as BaseActivity).showErrors(it)
                }
            }, callBackGeneralError = {
                this.activity?.runOnUiThread {

                    (activity as BaseActivity).showGeneralNetworkError(it!!)
                }
            })
        }
    }

    /**
     * Shows the empty-state view and disables search when itemsMyList is empty, and reverses both
     * otherwise. The menu checks cover a toolbar whose menu is not yet inflated.
     */
    private fun checkAndShowNotFoundOnMyList() {
        if (itemsMyList.size == 0) {
            binding.noItemWasFound.visibility = View.VISIBLE

            if (binding.toolbar?.menu != null) {
                AppUtils.disableItem(
                    binding.toolbar.menu,
                    R.id.action_search_on_today
                )
            }
        } else {
            binding.noItemWasFound.visibility = View.GONE

            if (binding.toolbar?.menu != null) {
                AppUtils.enableItem(
                    binding.toolbar.menu,
                    R.id.action_search_on_today
                )
            }
        }
    }

    /**
     * Counts flagged rows in itemsMyList. Headers count too, because they are ordinary rows with
     * isHeader set.
     */
    private fun countSelectedItemOnMyList(): Int {
        var count = 0
        for (ingredient in itemsMyList) {
            if (ingredient.selected) {
                count++
            }
        }
        return count
    }

    private fun countSelectedItemOnGroupByRecipes(): Int {
        var count = 0
        for (ingredient in itemsGroupByRecipesToShow) {
            if (ingredient.selected) {
                count++
            }
        }
        return count
    }


    /**
     * A plain tap starts list selection when none is running. getOrNull ignores positions that are
     * no longer in the list, for example after a reload. Selection ends once the count returns to
     * 0.
     */
    private fun onMyListItemClicked(position: Int) {
        if (!multiSelectionMode) {
            longClickMode = LongClickMode.MODE_MYLIST
            multiSelectionModeInternal.multiSelectionModeEnabled = true
        }
        val ingredient = itemsMyList.getOrNull(position) ?: return
        ingredient.selected = !ingredient.selected
        updateSelectedList(ingredient)
        itemsMyList[position] = ingredient
        adapterMyList.swap(itemsMyList)
        countAndSetSelectedItemsOnToolBar()

        if (countSelectedItemOnMyList() == 0) {
            multiSelectionModeInternal.multiSelectionModeEnabled = false
        }
    }

    /**
     * In the aisle layout the toggle is followed by a header recompute for the row's section. In
     * the name layout there are no headers, so only the adapter and the toolbar count are
     * refreshed.
     */
    private fun startModeLongClickMyList(position: Int) {
        longClickMode = LongClickMode.MODE_MYLIST
        multiSelectionModeInternal.multiSelectionModeEnabled = true
        val ingredient = itemsMyList[position]
        ingredient.selected = !ingredient.selected
        updateSelectedList(ingredient)
        itemsMyList[position] = ingredient
        adapterMyList.swap(itemsMyList)
        if (defaultSortState.shoppingSortType == ShoppingSortType.AISLE) {
            processHeaderAndItemsEffectedAisle(ingredient)
        } else {
            adapterMyList.swap(itemsMyList)
            countAndSetSelectedItemsOnToolBar()
        }
    }

    /**
     * The first long press starts a list selection. Later long presses behave like taps.
     */
    private fun onMyListItemLongClicked(position: Int) {
        if (!multiSelectionMode) {
            startModeLongClickMyList(position)
        } else {
            onMyListItemClicked(position)
        }
    }

    /**
     * Only a successful shopping scan with data is handled. The extra is cast directly to
     * KitchenContentResponseV2, so that key must hold that type.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == LiveBarcodeScanningActivity.REQUEST_SHOPPING && resultCode == Activity.RESULT_OK && data != null) {
            val extras = data.extras
            val response =
                extras?.getSerializable("oADD_SHOPPING_RESPONSE") as KitchenContentResponseV2
            replaceKitchenIfExistedAndAddForNew(response)
        }
    }

    /**
     * Opens the detail screen with a shared-element transition on the row's image and name. The
     * launch happens only when the first running task's top activity is this HomeActivity. If
     * ActivityManager, the task or its top activity is missing, it returns without launching.
     */
    fun showKitchenContentPage(kitchen: Kitchen, position: Int, view: View) {
        val intent = Intent(activity, KitchenDetailActivity::class.java)
        intent.putExtra("detail:kitchen", kitchen)
        intent.putExtra("detail:extra_shopping", true)
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity as Activity, Pair<View, String>(
                view.findViewById(
                    R.id.kitchenImage
                ), "detail:header:image"
            ), Pair<View, String>(
                view.findViewById(
                    R.id.itemName
                ), "detail:header:title"
            )
        )
        activity
            ?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        val activity = activity
        if (activity is HomeActivity) {
            val am =
                activity.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val task = am?.getRunningTasks(10)?.getOrNull(0)
            val topActivityName = task?.topActivity?.className ?: return
            if (topActivityName == activity::class.java.name) {
                activity.startActivityForResult(intent, HomeActivity.REUEST_SHOW_DETAIL_ON_SHOPPING, options.toBundle())
            }
        }
    }

    /**
     * With isDeleteAction true, the row whose id matches is removed, and the last match wins.
     * Otherwise the matching row is replaced in place by the new kitchen. When no id matches, the
     * list is left as it was.
     */
    fun updateKitchenStatus(isDeleteAction: Boolean, kitchen: Kitchen) {
        var kitchenRemoved: Kitchen? = null
        var kitchenAdd: Kitchen? = null
        if (isDeleteAction) {
            for (item in itemsMyList) {
                if (item.id == kitchen.id) {
                    kitchenRemoved = item
                }
            }
            itemsMyList.remove(kitchenRemoved)
            adapterMyList.swap(itemsMyList)
            checkAndShowNotFoundOnMyList()
        } else {
            for (item in itemsMyList) {
                if (item.id == kitchen.id) {
                    kitchenAdd = kitchen
                    kitchenRemoved = item
                }
            }
            val position = itemsMyList.indexOf(kitchenRemoved)
            if (kitchenAdd != null) {
                itemsMyList[position] = kitchenAdd
            }
            adapterMyList.swap(itemsMyList)
        }
    }



    /**
     * Loads the flat list sorted by creation date, newest first. It also stores the shopping list
     * id the server reports. The list is applied only in NAME mode, and
     * updateCollectionBySortingState then re-sorts it by name locally.
     */
    private fun fetchKitchenDataFromServerMyList() {
        binding.progressBarMyList.visibility = View.VISIBLE
        repository.getShoppingContent(
            "",
            "created_at", "desc",
            {
                activity?.runOnUiThread {
                    if (isAdded) {

                        ShoppingFragment.currentShoppingListId = it.shopping_list_id
                        binding.swipeRefreshLayout.isRefreshing = false
                        showShoppingListItems(it.data)
                    }
                }
            }, {
                activity?.runOnUiThread {
                    if (isAdded) {



                        binding.swipeRefreshLayout.isRefreshing = false
                        binding.progressBarMyList.visibility = View.GONE
                        // errorCode must be numeric text. When it equals
                        // HeaderHelper.ERROR_CODE_205, both this screen and the shopping fragment
                        // are pointed back at the user's own list with a null list id, which
                        // triggers another reload, and then the error is shown.
                        if (Integer.parseInt(it!!.errorCode) == HeaderHelper.ERROR_CODE_205) {

                            updateSelectedUser(
                                ProfileFragment.user!!.id, null,
                                getString(R.string.my)
                            )
                            (activity as HomeActivity).shoppingFragment.updateSelectedUser(
                                ProfileFragment.user!!.id, null,
                                getString(R.string.my)
                            )
                        }

                        (activity as BaseActivity).showGeneralNetworkError(it)
                    }
                }
            }, {
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.swipeRefreshLayout.isRefreshing = false
                        binding.progressBarMyList.visibility = View.GONE

                        (activity as BaseActivity).showErrors(it)
                    }
                }

            }
        )
    }

    /**
     * Loads aisle sections. The progress indicator and refresh spinner are cleared on every
     * outcome. Success is applied only when the sort is still AISLE at that moment, and it also
     * starts the prompt chain.
     */
    private fun fetchShoppingGroupByRecipeMyListByAisle() {

        binding.progressBarMyList.visibility = View.VISIBLE

        repository.getShoppingContentByAisle(
            "",
            "shopping_aisle", "desc",
            {
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.swipeRefreshLayout.isRefreshing = false
                        binding.progressBarMyList.visibility = View.GONE
                        val data = it.data

                        // DOWN reverses the order of the sections only. Rows inside each aisle
                        // keep their server order: sections [A, B, C] become [C, B, A].
                        if (defaultSortState.shoppingSortDirection == ShoppingSortDirection.DOWN && data != null) {
                            data.reverse()
                        }
                        if (defaultSortState.shoppingSortType == ShoppingSortType.AISLE) {

                            itemsMyList = prepareHeaderData(data!!)
                            adapterMyList.swap(itemsMyList)
                            checkAndShowNotFoundOnMyList()
                            checkAndShowPromtOnTodayShoppingList()
                        }
                    }
                }
            }, {
                activity?.runOnUiThread {
                    if (isAdded) {

                        binding.swipeRefreshLayout.isRefreshing = false
                        binding.progressBarMyList.visibility = View.GONE
                        if (Integer.parseInt(it!!.errorCode) == HeaderHelper.ERROR_CODE_205) {
                            updateSelectedUser(
                                ProfileFragment.user!!.id,
                                null,
                                getString(R.string.my)
                            )
                            (activity as HomeActivity).shoppingFragment.updateSelectedUser(
                                ProfileFragment.user!!.id,
                                null,
                                getString(R.string.my)
                            )
                        }

                        (activity as BaseActivity).showGeneralNetworkError(it)
                    }
                }
            }, {
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.swipeRefreshLayout.isRefreshing = false
                        binding.progressBarMyList.visibility = View.GONE

                        (activity as BaseActivity).showErrors(it)
                    }
                }

            }
        )
    }


    /**
     * Chains up to two prompts: first the substitute prompt anchored to the search item, then the
     * checkout prompt anchored to the check-out button. Each prompt already shown is skipped. The
     * prompt state returned by each is stored back on the shopping fragment, and the flow always
     * ends with masterFinishedShowPromptFlow. The repeated activity checks return early if the
     * fragment detaches between steps.
     */
    private fun checkAndShowPromtOnTodayShoppingList() {
        if (activity == null) {
            return
        }

        if (!(activity as HomeActivity).shoppingFragment.promptShoppingSubstitute.promptShownValue) {
            if (activity == null) {
                return
            }
            (activity as HomeActivity).masterShowPrompt(
                promptType = (activity as HomeActivity).shoppingFragment.promptShoppingSubstitute,
                onView = null,
                idToToBePassed = R.id.action_search_on_today,
                promptShownCallback = {
                    if (activity == null) {
                        return@masterShowPrompt
                    }
                    (activity as HomeActivity).shoppingFragment.promptShoppingSubstitute = it

                    if (activity == null) {
                        return@masterShowPrompt
                    }
                    if (!(activity as HomeActivity).shoppingFragment.promptShoppingCheckoutAddToKitchen.promptShownValue) {
                        if (activity == null) {
                            return@masterShowPrompt
                        }

                        (activity as HomeActivity).masterShowPrompt(
                            promptType = (activity as HomeActivity).shoppingFragment.promptShoppingCheckoutAddToKitchen,
                            onView = null,
                            idToToBePassed = R.id.fabAddToKitchen,
                            promptShownCallback = {
                                if (activity == null) {
                                    return@masterShowPrompt
                                }
                                (activity as HomeActivity).shoppingFragment.promptShoppingCheckoutAddToKitchen =
                                    it
                                if (activity == null) {
                                    return@masterShowPrompt
                                }
                                (activity as HomeActivity).masterFinishedShowPromptFlow()
                            }
                        )

                    } else {
                        if (activity == null) {
                            return@masterShowPrompt
                        }
                        (activity as HomeActivity).masterFinishedShowPromptFlow()
                    }
                }
            )

        } else {
            if (activity == null) {
                return
            }
            if (!(activity as HomeActivity).shoppingFragment.promptShoppingCheckoutAddToKitchen.promptShownValue) {
                if (activity == null) {
                    return
                }

                (activity as HomeActivity).masterShowPrompt(
                    promptType = (activity as HomeActivity).shoppingFragment.promptShoppingCheckoutAddToKitchen,
                    onView = null,
                    idToToBePassed = R.id.fabAddToKitchen,
                    promptShownCallback = {
                        if (activity == null) {
                            return@masterShowPrompt
                        }
                        (activity as HomeActivity).shoppingFragment.promptShoppingCheckoutAddToKitchen =
                            it
                        if (activity == null) {
                            return@masterShowPrompt
                        }
                        (activity as HomeActivity).masterFinishedShowPromptFlow()
                    }
                )
            } else {
                if (activity == null) {
                    return
                }
                (activity as HomeActivity).masterFinishedShowPromptFlow()
            }
        }



    }

    /**
     * Flattens aisle sections into one list for adapterMyList. The first row of each section is
     * marked as header, and every row gets its aisle name and section index. For example, [[a, b],
     * [c]] gives a (header, 0), b (0), c (header, 1). Each section's items must be non-null.
     */
    private fun prepareHeaderData(itemsGroupByRecipes: ArrayList<ShoppingContent>): ArrayList<Kitchen> {
        val itemsResults = ArrayList<Kitchen>()
        var i = 0
        while (i < itemsGroupByRecipes.size) {
            val kitchenSection = itemsGroupByRecipes[i]
            var j = 0
            while (j < kitchenSection.items!!.size) {
                val kitchen = kitchenSection.items!![j]
                if (j == 0) {
                    kitchen.isHeader = true
                }
                kitchen.aisleName = kitchenSection.shopping_aisle_name
                kitchen.sectionIndex = i
                itemsResults.add(kitchen)
                j++
            }
            i++
        }
        return itemsResults
    }



    /**
     * The fetched rows replace itemsMyList only in NAME mode. The call to
     * updateCollectionBySortingState then sorts them, or starts another fetch if the mode changed.
     */
    private fun showShoppingListItems(it: ArrayList<Kitchen>) {
        binding.progressBarMyList.visibility = View.GONE

        if (defaultSortState.shoppingSortType == ShoppingSortType.NAME) {

            itemsMyList = it
            adapterMyList.swap(itemsMyList)
            checkAndShowNotFoundOnMyList()
        }
        updateCollectionBySortingState(defaultSortState);

    }

    /**
     * Requests recipe groups in the current direction. The flattened result is always stored, so
     * the recipe layout has fresh data. It is put on screen only while RECIPE is selected, and in
     * that case the RecyclerView is also switched to the recipe adapter.
     */
    private fun fetchShoppingGroupByRecipeMyList() {

        val sortDirection =
            if (defaultSortState.shoppingSortDirection == ShoppingSortDirection.DOWN) "desc" else "asc"

        binding.progressBarMyList.visibility = View.VISIBLE

        repository.getShoppingGroupByRecipe(
            sortDirection,
            {
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.swipeRefreshLayout.isRefreshing = false
                        binding.progressBarMyList.visibility = View.GONE
                        itemsGroupByRecipes = it.data
                        itemsGroupByRecipesToShow = prepareData(itemsGroupByRecipes)
                        if (defaultSortState.shoppingSortType == ShoppingSortType.RECIPE) {
                            binding.recyclerViewMyList.adapter = adapterGroupByRecipes
                            adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
                            checkAndShowNotFoundOnGroupRecipe()
                        }
                    }
                }
            }, {
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.swipeRefreshLayout.isRefreshing = false
                        binding.progressBarMyList.visibility = View.GONE

                        (activity as BaseActivity).showErrors(it)
                    }
                }
            }, {
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.swipeRefreshLayout.isRefreshing = false
                        binding.progressBarMyList.visibility = View.GONE
                        if (Integer.parseInt(it!!.errorCode) == HeaderHelper.ERROR_CODE_205) {

                            updateSelectedUser(
                                ProfileFragment.user!!.id, null,
                                getString(R.string.my)
                            )
                            (activity as HomeActivity).shoppingFragment.updateSelectedUser(
                                ProfileFragment.user!!.id,
                                null,
                                getString(R.string.my)
                            )
                        }

                        (activity as BaseActivity).showGeneralNetworkError(it)
                    }
                }
            }

        )
    }

    /**
     * Emptiness is judged on the raw groups: zero groups shows the empty-state view and disables
     * search.
     */
    private fun checkAndShowNotFoundOnGroupRecipe() {
        if (itemsGroupByRecipes.size == 0) {

            binding.noItemWasFound.visibility = View.VISIBLE

            if (binding.toolbar?.menu != null) {
                AppUtils.disableItem(
                    binding.toolbar.menu,
                    R.id.action_search_on_today
                )
            }
        } else {

            binding.noItemWasFound.visibility = View.GONE

            if (binding.toolbar?.menu != null) {
                AppUtils.enableItem(
                    binding.toolbar.menu,
                    R.id.action_search_on_today
                )
            }
        }
    }

    /**
     * Flattens recipe groups for adapterGroupByRecipes. The first entry of each group is its
     * header, and entries without a recipe name go to the "other" section; a header without one is
     * also flagged isOtherHeader. For example, [[r1a, r1b], [x]] with x unnamed gives r1a (header,
     * 0), r1b (0), x (header, other, 1).
     */
    private fun prepareData(itemsGroupByRecipes: java.util.ArrayList<java.util.ArrayList<History>>): java.util.ArrayList<History> {
        val itemsResults: java.util.ArrayList<History> = java.util.ArrayList()
        var i = 0
        while (i < itemsGroupByRecipes.size) {
            val data = itemsGroupByRecipes[i]
            var j = 0
            while (j < data.size) {
                val h = data[j]
                if (j == 0) {
                    h.isHeader = true
                    if (h.recipeNewSys?.name == null) {
                        h.isOtherHeader = true
                    }
                }
                if (h.recipeNewSys?.name == null) {
                    h.isOtherSection = true
                }
                h.sectionIndex = i
                itemsResults.add(h)
                j++
            }
            i++
        }
        return itemsResults
    }


    /**
     * Builds the normal, non-selection toolbar. Clearing the menu first lets this run again after
     * a selection toolbar without stacking items. The share item's enabled state follows
     * ShoppingFragment.disableShareShoppingList.
     */
    private fun setUpToolBar() {
        binding.toolbar.menu.clear()
        binding.toolbar.title = getString(R.string.today_shopping_list)


        with(AppUtils) { binding.toolbar.changeToolbarOverflowIcon() }
        binding.toolbar.inflateMenu(R.menu.shopping_list_today_menu)

        binding.toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_search_on_today) {




                searchInShoppingFragment.clearData()

                (activity as HomeActivity).pushFragment(searchInShoppingFragment)

            } else if (item.itemId == R.id.action_share_shopping) {

                // Sharing from the checkout is premium: others get the premium page.
                if (ProfileFragment.user != null && !ProfileFragment.user!!.isPremiumUser()) {
                    EventTrackManager.eventTrackManager.addEventId(
                        113,
                        (activity as BaseActivity).sharedPreferenceUtilsParent
                    )
                    val premiumFragment =
                        PremiumFragment.newInstance(PremiumFragment.SourcePage.CUSTOM_STORAGE)
                    (this@TodayShoppingListFragment.requireActivity()).supportFragmentManager.beginTransaction()
                        .add(android.R.id.content, premiumFragment).commit()
                } else {

                    (activity as HomeActivity).shoppingFragment.shareShoppingList()
                }
            } else if (item.itemId == R.id.delete) {
                MaterialDialog(requireContext()).show {
                    title(R.string.confirmation_required)
                    message(text = getString(R.string.confirm_clear_shopping))
                    // Clearing the whole list runs only after explicit confirmation; No does
                    // nothing.
                    positiveButton(R.string.yes) {

                        callDeleteAllShoppingItems()
                    }
                    negativeButton(R.string.no) {
                    }
                }
            }
            true
        }
        // Back publishes the current lists to the shopping fragment before popping one fragment.
        binding.toolbar.setNavigationOnClickListener {

            handleExtraBackPressedAction()
            (activity as HomeActivity).popFragment(1)
        }
        binding.toolbar.navigationIcon = resources
            .getDrawable(R.drawable.ic_arrow_back_white_24dp)

        binding.toolbar.navigationContentDescription = getString(R.string.label_todayshopping_back_icon)

        if (ShoppingFragment.disableShareShoppingList) {
            if (binding.toolbar?.menu != null) {
                AppUtils.disableItem(
                    binding.toolbar.menu,
                    R.id.action_share_shopping
                )
            }
        } else {
            if (binding.toolbar?.menu != null) {
                AppUtils.enableItem(
                    binding.toolbar.menu,
                    R.id.action_share_shopping
                )
            }
        }

    }

    /**
     * Deletes every row of the current shopping list on the server. On success the local list is
     * emptied, the other layouts are refetched, the server message is shown, and selection mode
     * ends.
     */
    private fun callDeleteAllShoppingItems() {
        repository.deleteAllShoppingIngredientsByShoppingListIds(callbackDeleteMultiIngredientsByKitchenIds = {
            this.activity?.runOnUiThread {

                itemsMyList.clear()
                adapterMyList.notifyDataSetChanged()
                checkAndShowNotFoundOnMyList()
                reloadSuggesionAndGroupByRecipe()

                (activity as BaseActivity).showFastSnackMessage(
                    (activity as HomeActivity).snackbarPosition as View,
                    message = "" + it.message
                )
                multiSelectionModeInternal.multiSelectionModeEnabled = false
            }

        }, callback = {
            this.activity?.runOnUiThread {
                (activity as BaseActivity).showErrors(it)
            }
        }, callBackGeneralError = {
            this.activity?.runOnUiThread {

                (activity as BaseActivity).showGeneralNetworkError(it!!)
            }
        })
    }

    /**
     * While selecting, back only leaves selection mode and returns false. Otherwise it returns
     * true.
     */
    override fun onBackPressed(): Boolean {
        if (multiSelectionModeInternal.multiSelectionModeEnabled) {
            multiSelectionModeInternal.multiSelectionModeEnabled = false
            return false
        } else {

            return true
        }
    }

    /**
     * Hands both current lists to the shopping fragment so it can show them without a refetch.
     */
    override fun handleExtraBackPressedAction() {
        super.handleExtraBackPressedAction()
        (activity as HomeActivity).shoppingFragment.showLatestData(
            itemsGroupByRecipesToShow,
            itemsMyList
        )
    }



    /**
     * Keeps only the flagged rows, in list order. Header rows are included when flagged.
     */
    private fun getListItemSelectedOnMyList(itemsSuggestion: ArrayList<Kitchen>): ArrayList<Kitchen> {
        val itemsSuggestionReallySelected = arrayListOf<Kitchen>()
        itemsSuggestion.forEach {
            if (it.selected) {
                itemsSuggestionReallySelected.add(it)
            }
        }
        return itemsSuggestionReallySelected
    }


    /**
     * One request entry per kitchen, with the current user, the piece count and the row id as
     * ingredient_id.
     */
    fun getAddIngredientRequest(from: ArrayList<Kitchen>): AddIngredientRequest {
        val ingredientRequests: ArrayList<IngredientRequest> = ArrayList<IngredientRequest>()
        val addIngredientRequest = AddIngredientRequest()
        addIngredientRequest.list = ingredientRequests

        from.forEachIndexed { index, kitchen ->
            val ingredientRequest = IngredientRequest()
            ingredientRequest.user_id = KitchenUsecase.getCurrentUserId()
            ingredientRequest.pieces = kitchen.pieces
            ingredientRequest.ingredient_id = kitchen.id.toString()
            ingredientRequests.add(ingredientRequest)
        }

        return addIngredientRequest
    }



    /**
     * Adds the flagged rows of itemsMyList to the kitchen as one bulk request.
     */
    fun callAddIngredientsToKitchen() {
        addMultipleIngredientsToUserByUserId(
            getAddKitchenRequest(getListItemSelectedOnMyList(itemsMyList))
        )
    }

    /**
     * Each entry sends the ingredient id when the row has an ingredient and the product id
     * otherwise, never both. Every entry is tagged as added from shopping.
     */
    fun getAddKitchenRequest(from: ArrayList<Kitchen>): AddIngredientRequest {
        val ingredientRequests: ArrayList<IngredientRequest> = ArrayList<IngredientRequest>()
        val addIngredientRequest = AddIngredientRequest()
        addIngredientRequest.list = ingredientRequests

        from.forEachIndexed { index, kitchen ->
            val ingredientRequest = IngredientRequest()
            ingredientRequest.user_id = KitchenUsecase.getCurrentUserId()
            ingredientRequest.pieces = kitchen.pieces
            if (kitchen.ingredient != null) {
                ingredientRequest.ingredient_id = kitchen.ingredient?.id.toString()
            } else {
                ingredientRequest.product_id = kitchen.product?.id.toString()
            }
            ingredientRequest.source = AddingSourceType.TO_KITCHEN_FROM_SHOPPING.sourceType
            ingredientRequests.add(ingredientRequest)
        }

        return addIngredientRequest
    }


    /**
     * The blocking progress dialog is dismissed on all three outcomes. On success the response is
     * merged locally, selection ends, the current layout is reloaded, and the first-time dialog is
     * told how many entries were sent.
     */
    fun addMultipleIngredientsToUserByUserId(addMultipleIngredientsRequest: AddIngredientRequest) {
        progressBarDialog.show()
        repository.addMultipleIngredientsToUserByUserId(
            addMultipleIngredientsRequest,
            callbackAddMultipleIngredientsToUserByUserId = { response ->
                this.activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    replaceKitchenIfExistedAndAddForNew(response)
                    multiSelectionModeInternal.multiSelectionModeEnabled = false

                    reloadAll()
                    (activity as HomeActivity).showDialogFirstTimeAddProductToKitchenIfNeed(
                        addMultipleIngredientsRequest.list.size
                    )
                }
            }, callback = {
                this.activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    (activity as BaseActivity).showErrors(it)
                }
            }, callBackGeneralError = {
                this.activity?.runOnUiThread {
                    progressBarDialog.dismiss()

                    (activity as BaseActivity).showGeneralNetworkError(it!!)
                }
            })
    }


    /**
     * Sends the checkout. Bought rows go as shopping record ids, or as history ids in the recipe
     * layout, and kept rows go as new record ids. An empty id list is sent as null. On success it
     * picks the list to show next, updates the shopping and home screens, and goes back after 400
     * ms.
     */
    private fun addToKitchenAndCloseShoppingListNew(
        shoppingListSelectedId: Int,
        kitchenThenForNewShopping: List<Kitchen>
    ) {


        binding.progressBarMyList.visibility = View.VISIBLE

        val createShoppingList = CheckOutShoppingListRequest()

        // Counted before an empty list is turned into null. For example, 3 ids give the plural
        // message with 3, 1 id gives the singular message, and 0 gives no message.
        var numberOfAddedProducts = 0
        if (defaultSortState.shoppingSortType == ShoppingSortType.RECIPE) {
            createShoppingList.shoppingHistoryIds = getListRecipesItemsIDPreSelected()
            numberOfAddedProducts = createShoppingList.shoppingHistoryIds!!.size
            if (createShoppingList.shoppingHistoryIds!!.size == 0) {
                createShoppingList.shoppingHistoryIds = null
            }
        } else {
            createShoppingList.shoppingRecordIds = getListMyListItemsIDPreSelected()
            numberOfAddedProducts = createShoppingList.shoppingRecordIds!!.size
            if (createShoppingList.shoppingRecordIds!!.size == 0) {
                createShoppingList.shoppingRecordIds = null
            }
        }
        // Kept rows are sent by id, and a row without an id is sent as -1.
        createShoppingList.newShoppingRecordIds =
            ArrayList(kitchenThenForNewShopping.map { it.id ?: -1 })
        // 777 marks the "create a new shopping list" choice
        if (shoppingListSelectedId != -1 && shoppingListSelectedId != 777) {

            createShoppingList.shopping_list_to_add = shoppingListSelectedId
        } else {

            createShoppingList.shopping_list_to_add = null
        }

        repository.addToKitchenAndCloseShoppingListNew(createShoppingList,

            {
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.progressBarMyList.visibility = View.GONE

                        // The follow-up steps run only when the open-lists fetch succeeds with
                        // data. On failure a snackbar is shown and the screen stays where it is.
                        getShoppingLists { shoppingLists ->
                            multiSelectionModeInternal.multiSelectionModeEnabled =
                                false




                            if (createShoppingList.shopping_list_to_add != null) {

                                ShoppingFragment.currentShoppingListId =
                                    createShoppingList.shopping_list_to_add
                            } else {

                                // With no destination, the newly created list is found by
                                // difference. For example, known list ids [4, 7] and open list ids
                                // [4, 7, 9] select 9. If nothing is new, the first open list is
                                // used. The known lists are then replaced with the open ones.
                                val newLists =
                                    shoppingLists.open_shopping_list!!
                                val userSharedShoppingLists: List<Int?> =
                                    ProfileFragment.shoppingLists.map { it.shopping_list_id }
                                        .toList()
                                val resultDiffNewListAndOldList: List<Int?> =
                                    newLists.map { it.shopping_list_id }
                                        .filter { item -> !userSharedShoppingLists.contains(item) }
                                        .toList()
                                if (resultDiffNewListAndOldList.isNotEmpty()) {

                                    ShoppingFragment.currentShoppingListId =
                                        resultDiffNewListAndOldList[0]
                                } else {

                                    ShoppingFragment.currentShoppingListId =
                                        newLists[0].shopping_list_id
                                }

                                ProfileFragment.shoppingLists = newLists
                            }





                            (activity as HomeActivity).shoppingFragment.updateSelectedUser(
                                ProfileFragment.user!!.id,
                                ShoppingFragment.currentShoppingListId,
                                getString(R.string.my),
                                true
                            )
                            // The kitchen tab is selected only when shopping record ids were sent,
                            // which is the aisle and name path.
                            if (createShoppingList.shoppingRecordIds != null && !createShoppingList.shoppingRecordIds!!.isEmpty()) {
                                (activity as HomeActivity).bottomNavigationBar.selectedItemId =
                                    R.id.kitchen
                            }

                            // The home pager is moved to mostDefaultStorage minus one; for
                            // example, 2 gives position 1.
                            if (it.meta != null) {
                                (activity as HomeActivity).homeFragment.setCurrentPosition(
                                    it.meta!!.mostDefaultStorage - 1)
                            }
                            if (view != null) {
                                if (numberOfAddedProducts > 1) {
                                    (activity as BaseActivity).showFastSnackMessage(
                                        (activity as HomeActivity).snackbarPosition as View,
                                        message = String.format(
                                            getString(R.string.sms_add_multiple),
                                            numberOfAddedProducts
                                        )
                                    )
                                } else if (numberOfAddedProducts == 1) {
                                    (activity as BaseActivity).showFastSnackMessage(
                                        (activity as HomeActivity).snackbarPosition as View,
                                        message = String.format(
                                            getString(R.string.sms_add_single),
                                            numberOfAddedProducts
                                        )
                                    )
                                }
                            }
                            (activity as HomeActivity).homeFragment.reloadData(true)
                            (activity as HomeActivity).homeFragment.disableMultiSelectionModeAndNotifyDataChanged()

                            // The handler runs on the UI thread because it is created inside
                            // runOnUiThread. Safe calls cover an activity that is gone before the
                            // 400 ms pass.
                            Handler().postDelayed({

                                (activity as? HomeActivity)?.fabShopping?.visibility =
                                    View.GONE
                                activity?.onBackPressed()
                            }, 400)
                        }
                    }
                }
            }, {
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.progressBarMyList.visibility = View.GONE

                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition as View,
                            message = getString(R.string.fail_close_shopping)
                        )
                    }
                }
            }, {
                activity?.runOnUiThread {
                    if (isAdded) {
                        binding.progressBarMyList.visibility = View.GONE

                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition as View,
                            message = getString(R.string.fail_close_shopping)
                        )
                    }
                }
            }
        )
    }

    /**
     * Ids of the flagged rows of itemsMyList, in list order; a null id is sent as 0.
     */
    private fun getListMyListItemsIDPreSelected(): ArrayList<Int> {
        val listMyListItemsPreSelectedIDs: ArrayList<Int> = ArrayList()
        itemsMyList.forEachIndexed { index, kitchen ->
            if (kitchen.selected) {
                listMyListItemsPreSelectedIDs.add(kitchen.id ?: 0)
            }
        }
        return listMyListItemsPreSelectedIDs
    }

    /**
     * History ids of the flagged recipe entries, not their shoppingRecord ids; a null id is sent
     * as 0.
     */
    private fun getListRecipesItemsIDPreSelected(): ArrayList<Int> {
        val listMyListItemsPreSelected: ArrayList<Int> = ArrayList()
        itemsGroupByRecipesToShow.forEachIndexed { index, item ->
            if (item.selected) {
                listMyListItemsPreSelected.add(item.id ?: 0)
            }
        }
        return listMyListItemsPreSelected
    }




    /**
     * Sends the row's piece count to the server. The updated row returned in the response replaces
     * the local one through updateKitchenStatus. The row id must be non-null.
     */
    private fun updateShopping(
        editKitchenRequest: EditKitchenRequest,
        it: Kitchen
    ) {
        repository.updateShoppingIngredient(  it.id!!, editKitchenRequest, {
            activity?.runOnUiThread {


                updateKitchenStatus(false, it.data)
            }
        }, {
            activity?.runOnUiThread {
                (activity as? BaseActivity)?.showErrors(it)
            }
        }, {
            activity?.runOnUiThread {
                (activity as? BaseActivity)?.showGeneralNetworkError(it!!)
            }
        })
    }




    /**
     * Sends kitchen.pieces as it stands when the callback fires; onPlus builds the same request.
     * kitchen must be non-null.
     */
    override fun onMinus(kitchen: Kitchen?, kitchenV2: KitchenV2?) {
        val editKitchenRequest = EditKitchenRequest(null, kitchen?.pieces)
        updateShopping(editKitchenRequest, kitchen!!)
    }

    override fun onPlus(kitchen: Kitchen?, kitchenV2: KitchenV2?) {
        val editKitchenRequest = EditKitchenRequest(null, kitchen?.pieces)
        updateShopping(editKitchenRequest, kitchen!!)
    }

    override fun onDelete(kitchen: Kitchen?, kitchenV2: KitchenV2?) {
        handleDeleteAction(kitchen)
    }


    /**
     * Deletes a single row on the server. ids always holds exactly one id here, so the singular
     * snackbar message is the one shown. On success the row is removed locally and the other
     * layouts are refetched. A null row is ignored.
     */
    private fun handleDeleteAction(shopping: Kitchen?) {
        if (shopping == null) {
            return
        }
        val ids: ArrayList<Int> = arrayListOf(shopping.id!!)
        binding.progressBarMyList.visibility = View.VISIBLE

        repository.deleteMultiShoopingIngredientsByShoppingIds(ids,
            {
                activity?.runOnUiThread {
                    binding.progressBarMyList.visibility = View.GONE

                    if(ids.size > 1){
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition as View,
                            message =  String.format(getString(R.string.sms_removed_multiple_shopping), ids.size)
                        )
                    } else {
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).snackbarPosition as View,
                            message =  String.format(getString(R.string.sms_removed_single_shopping), ids.size)
                        )
                    }


                    updateKitchenStatus(
                        true,
                        shopping
                    )
                    reloadSuggesionAndGroupByRecipe()
                }
            }, {
                activity?.runOnUiThread {
                    binding.progressBarMyList.visibility = View.GONE
                    (activity as BaseActivity).showErrors(it)
                }
            }, {
                activity?.runOnUiThread {
                    binding.progressBarMyList.visibility = View.GONE
                    (activity as BaseActivity).showGeneralNetworkError(it!!)
                }
            })
    }


    /**
     * Any open selection ends first. For non-recipe sorts the list adapter is put back on the
     * RecyclerView before the new state takes effect.
     */
    override fun onSortingSelected(sortState: ShoppingSortState) {
        multiSelectionModeInternal.multiSelectionModeEnabled = false

        if (sortState.shoppingSortType != ShoppingSortType.RECIPE) {
            binding.recyclerViewMyList.adapter = adapterMyList
            adapterMyList.swap(itemsMyList)
            defaultSortState = sortState
            updateCollectionBySortingState(defaultSortState)
        } else {
            defaultSortState = sortState
            updateCollectionBySortingState(defaultSortState)
        }

    }

    /**
     * AISLE and RECIPE start a fetch. NAME is applied locally: sorted by name with null names
     * first, reversed for DOWN, and all header flags cleared so the aisle headers disappear.
     */
    fun updateCollectionBySortingState(sortState: ShoppingSortState) {
        updateSortingButton(sortState)
        when (sortState.shoppingSortType) {
            ShoppingSortType.AISLE -> {

                fetchShoppingGroupByRecipeMyListByAisle()
            }
            ShoppingSortType.RECIPE -> {

                fetchShoppingGroupByRecipeMyList()
            }
            ShoppingSortType.NAME -> {

                itemsMyList.sortBy {
                    it.name
                }

                if (sortState.shoppingSortDirection == ShoppingSortDirection.DOWN) {

                    itemsMyList.reverse()
                }
                itemsMyList.forEach {
                    it.isHeader = false
                }
                adapterMyList.swap(itemsMyList)
            }
        }


    }

    /**
     * The label follows the sortState argument, but the arrow follows defaultSortState. Callers
     * assign defaultSortState first, so the two agree. The context checks skip the arrow when the
     * fragment is detached.
     */
    private fun updateSortingButton(sortState: ShoppingSortState) {
        if (binding.sortingButton == null) {

            return
        }
        when (sortState.shoppingSortType) {
            ShoppingSortType.NAME -> {
                binding.sortingButton.setText(R.string.sort_by_name)
            }
            ShoppingSortType.RECIPE -> {
                binding.sortingButton.setText(R.string.sort_by_recipe)
            }
            ShoppingSortType.AISLE -> {
                binding.sortingButton.setText(R.string.sort_by_aisle)
            }
        }
        when (defaultSortState.shoppingSortDirection) {

            ShoppingSortDirection.UP -> {
                if (context != null) {
                    binding.sortingButton.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        AppCompatResources.getDrawable(requireContext(), R.drawable.arrow_up_big),
                        null
                    )
                }
            }
            ShoppingSortDirection.DOWN -> {
                if (context != null) {
                    binding.sortingButton.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        AppCompatResources.getDrawable(requireContext(), R.drawable.arrow_down_big),
                        null
                    )
                }
            }
        }
    }



    /**
     * Builds the selection toolbar for the list layouts. Select all flags every row, headers
     * included, and records each id. The close icon leaves selection mode.
     */
    private fun setUpToolBarMultiMyList() {
        binding.toolbar.menu.clear()
        with(AppUtils) { binding.toolbar.changeToolbarOverflowIcon() }
        binding.toolbar.inflateMenu(R.menu.today_shopping_menu_multiple_selection)

        binding.toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_select_all) {
                itemsMyList.forEachIndexed { index, item ->
                    item.selected = true
                    updateSelectedList(item)
                }
                countAndSetSelectedItemsOnToolBar()
                adapterMyList.swap(itemsMyList)
            }
            true
        }
        binding.toolbar.navigationIcon = resources
            .getDrawable(R.drawable.ic_close_big)
        binding.toolbar.navigationContentDescription =
            getString(R.string.label_todayshopping_disable_select_icon)
        binding.toolbar.setNavigationOnClickListener {
            multiSelectionModeInternal.multiSelectionModeEnabled = false
        }
    }

    /**
     * Recipe counterpart of setUpToolBarMultiMyList: select all flags every recipe entry and
     * records its shoppingRecord id.
     */
    private fun setUpToolBarMultiRecipe() {
        binding.toolbar.menu.clear()
        with(AppUtils) { binding.toolbar.changeToolbarOverflowIcon() }
        binding.toolbar.inflateMenu(R.menu.today_shopping_menu_multiple_selection_recipe)

        binding.toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_select_all) {
                itemsGroupByRecipesToShow.forEachIndexed { index, item ->
                    item.selected = true
                    updateSelectedList(item)
                }
                countAndSetSelectedItemsOnToolBar()
                adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
            }
            true
        }
        binding.toolbar.navigationIcon = resources
            .getDrawable(R.drawable.ic_close_big)
        binding.toolbar.navigationContentDescription =
            getString(R.string.label_todayshopping_disable_select_icon)
        binding.toolbar.setNavigationOnClickListener {
            multiSelectionModeInternal.multiSelectionModeEnabled = false
        }
    }


    /**
     * Runs when the holder reports false. It clears the static flag, restores the normal toolbar,
     * clears the selection of the mode that was active, and re-enables the sorting button.
     */
    private fun disableMultiSelectionModeSuggestion() {
        multiSelectionMode = false
        setUpToolBar()

        if (longClickMode == LongClickMode.MODE_MYLIST) {
            unSelectedMyListItems()
        } else if (longClickMode == LongClickMode.MODE_RECIPE) {
            unSelectedGroupByRecipes()
        }
        binding.sortingButton.isEnabled = true
        binding.sortingButton.alpha = 1f
    }

    /**
     * Clears every flag and removes each id from selectedList. In the aisle layout all header
     * states also go back to UNCHECKED.
     */
    fun unSelectedMyListItems() {
        for (ingredient in itemsMyList) {
            ingredient.selected = false
            updateSelectedList(ingredient)
        }
        adapterMyList.swap(itemsMyList)
        if (defaultSortState.shoppingSortType == ShoppingSortType.AISLE) {
            setUnSelectedAllAisleHeader()
        }
    }

    fun setUnSelectedAllAisleHeader() {
        for (ingredient in itemsMyList) {
            if (ingredient.isHeader) {
                ingredient.headerState = (HeaderState.UNCHECKED)
            }
        }
        adapterMyList.swap(itemsMyList)
    }

    /**
     * Clears every recipe flag and its id, then resets all recipe headers to UNCHECKED.
     */
    fun unSelectedGroupByRecipes() {
        for (recipe in itemsGroupByRecipesToShow) {
            recipe.selected = false
            updateSelectedList(recipe)
        }
        setUnSelectedAllHeader()
        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
    }


    /**
     * Runs when the holder reports true. The toolbar matches longClickMode, which callers set
     * beforehand, and sorting is blocked while selecting.
     */
    private fun enableMultipleSelectionModeSuggestion() {
        multiSelectionMode = true
        if (longClickMode == LongClickMode.MODE_MYLIST) {
            setUpToolBarMultiMyList()
        } else if (longClickMode == LongClickMode.MODE_RECIPE) {
            setUpToolBarMultiRecipe()
        }

        binding.sortingButton.isEnabled = false
    }

    /**
     * The count comes from the list of the current mode. MODE_SUGGESTION shows 1.
     */
    fun countAndSetSelectedItemsOnToolBar() {
        val count: Int
        if (longClickMode == LongClickMode.MODE_MYLIST) {
            count = countSelectedItemOnMyList()
        } else if (longClickMode == LongClickMode.MODE_RECIPE) {
            count = countSelectedItemOnGroupByRecipes()
        } else {
            count = 1
        }
        binding.toolbar.title = String.format(
            getString(R.string.number_selected_format),
            count
        )
    }

    /**
     * True only when every row sharing the section index is selected, the header row included.
     * Once a row fails, the result stays false. For example, a section [header, a, b] with b
     * unselected gives false.
     */
    fun checkIsAllHistoryInSameSectionSelected(historyHasJustClicked: History): Boolean {
        var allHistoryInSameSectionSelected = true
        for (item in itemsGroupByRecipesToShow) {
            if (item.sectionIndex == historyHasJustClicked.sectionIndex) {
                if (allHistoryInSameSectionSelected && item.selected) {

                } else {
                    allHistoryInSameSectionSelected = false
                }
            }
        }
        return allHistoryInSameSectionSelected
    }

    fun checkIsAllShoppingInSameSectionSelected(historyHasJustClicked: Kitchen): Boolean {
        var allHistoryInSameSectionSelected = true
        for (item in itemsMyList) {
            if (item.sectionIndex == historyHasJustClicked.sectionIndex) {
                if (allHistoryInSameSectionSelected && item.selected) {

                } else {
                    allHistoryInSameSectionSelected = false
                }
            }
        }
        return allHistoryInSameSectionSelected
    }

    /**
     * Flags every row of the section, the header included, then refreshes the recipe adapter.
     */
    fun setSelectedAllHistoryInSameSectionSelected(historyHasJustClicked: History) {

        for (item in itemsGroupByRecipesToShow) {
            if (item.sectionIndex == historyHasJustClicked.sectionIndex) {
                item.selected = true
            }
        }
        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
    }

    fun setSelectedAllShoppingInSameSectionSelected(historyHasJustClicked: Kitchen) {

        for (item in itemsMyList) {
            if (item.sectionIndex == historyHasJustClicked.sectionIndex) {
                item.selected = true
            }
        }
        adapterMyList.swap(itemsMyList)
    }

    /**
     * True only when no row in the section is selected, the header row included.
     */
    fun checkIsAllHistoryInSameSectionUnSelected(historyHasJustClicked: History): Boolean {
        var allHistoryInSameSectionUnSelected = true
        for (item in itemsGroupByRecipesToShow) {
            if (item.sectionIndex == historyHasJustClicked.sectionIndex) {
                if (allHistoryInSameSectionUnSelected && !item.selected) {

                } else {
                    allHistoryInSameSectionUnSelected = false
                }
            }
        }
        return allHistoryInSameSectionUnSelected
    }

    fun checkIsAllShoppingInSameSectionUnSelected(historyHasJustClicked: Kitchen): Boolean {
        var allHistoryInSameSectionUnSelected = true
        for (item in itemsMyList) {
            if (item.sectionIndex == historyHasJustClicked.sectionIndex) {
                if (allHistoryInSameSectionUnSelected && !item.selected) {

                } else {
                    allHistoryInSameSectionUnSelected = false
                }
            }
        }
        return allHistoryInSameSectionUnSelected
    }

    fun setUnSelectedAllHistoryInSameSectionUnSelected(historyHasJustClicked: History) {
        for (item in itemsGroupByRecipesToShow) {
            if (item.sectionIndex == historyHasJustClicked.sectionIndex) {
                item.selected = false
            }
        }
        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
    }

    fun setUnSelectedAllShoppingInSameSectionUnSelected(historyHasJustClicked: Kitchen) {
        for (item in itemsMyList) {
            if (item.sectionIndex == historyHasJustClicked.sectionIndex) {
                item.selected = false
            }
        }
        adapterMyList.swap(itemsMyList)
    }

    /**
     * True only when no recipe entry is selected. An empty list also gives true.
     */
    fun checkIsLastHistoryUnSelected(): Boolean {
        var result = true
        for (item in itemsGroupByRecipesToShow) {
            if (!result || item.selected) {
                result = false
            }
        }
        return result
    }

    /**
     * True only when no row in itemsMyList is selected; an empty list gives true.
     * checkIsLastShoppingItemUnSelected below returns the same result.
     */
    fun checkIsLastShoppingUnSelected(): Boolean {
        var result = true
        for (item in itemsMyList) {
            if (!result || item.selected) {
                result = false
            }
        }
        return result
    }

    fun checkIsLastShoppingItemUnSelected(): Boolean {
        var result = true
        for (item in itemsMyList) {
            if (!result || item.selected) {
                result = false
            }
        }
        return result
    }

    /**
     * Resets every recipe header to UNCHECKED without touching row flags.
     */
    private fun setUnSelectedAllHeader() {
        for (history in itemsGroupByRecipesToShow) {
            if (history.isHeader) {
                history.headerState = HeaderState.UNCHECKED
            }
        }
        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
    }



    /**
     * A header matches on recipe name, section index and header flag. When none matches, the given
     * entry itself is returned, so the caller then writes that entry's own header state.
     */
    fun findHeaderKitchenInSameSecction(history: History): History {
        for (index in 0 until itemsGroupByRecipesToShow.size) {
            val item = itemsGroupByRecipesToShow[index]
            if (item.recipeNewSys?.name == history.recipeNewSys?.name &&
                item.sectionIndex == history.sectionIndex &&
                item.isHeader
            ) {
                return item
            }
        }
        return history
    }

    fun findHeaderShoppingInSameSection(shopping: Kitchen): Kitchen {
        for (index in 0 until itemsMyList.size) {
            val item = itemsMyList[index]
            if (item.sectionIndex == shopping.sectionIndex &&
                item.isHeader
            ) {
                return item
            }
        }
        return shopping
    }

    /**
     * Returns the index of the first matching header, or 0 when none matches.
     */
    fun findHeaderPositionKitchenInSameSecction(history: History): Int {
        for (index in 0 until itemsGroupByRecipesToShow.size) {
            val item = itemsGroupByRecipesToShow[index]
            if (item.recipeNewSys?.name == history.recipeNewSys?.name &&
                item.sectionIndex == history.sectionIndex &&
                item.isHeader
            ) {
                return index
            }
        }
        return 0
    }

    fun findHeaderPositionShoppingInSameSecction(shopping: Kitchen): Int {
        for (index in 0 until itemsMyList.size) {
            val item = itemsMyList[index]
            if (item.sectionIndex == shopping.sectionIndex && item.isHeader
            ) {
                return index
            }
        }
        return 0
    }

    enum class LongClickMode {
        MODE_SUGGESTION, MODE_MYLIST, MODE_RECIPE
    }

    /**
     * Fetches open, closed and shared lists from a new thread and shows the refresh spinner
     * meanwhile. Results come back through runOnUiThread and are ignored once detached. onSuccess
     * runs only when data is non-null. Failures show a snackbar.
     */
    private fun getShoppingLists(onSuccess: (data: OpenCloseSharedShoppings) -> Unit) {
        binding.swipeRefreshLayout.isRefreshing = true
        Thread {
            repository.getOpenCloseSharedShoppings(
                {
                    activity?.runOnUiThread {
                        if (isAdded) {
                            it.data?.let { it1 -> onSuccess(it1) }
                            binding.swipeRefreshLayout.isRefreshing = false
                        }
                    }
                }, {
                    activity?.runOnUiThread {
                        if (isAdded) {
                            binding.swipeRefreshLayout.isRefreshing = false

                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition as View,
                                message = getString(R.string.fail_load_shopping_listes)
                            )
                        }
                    }
                }, {
                    activity?.runOnUiThread {
                        if (isAdded) {
                            binding.swipeRefreshLayout.isRefreshing = false

                            (activity as BaseActivity).showFastSnackMessage(
                                (activity as HomeActivity).snackbarPosition as View,
                                message = getString(R.string.fail_load_shopping_listes)
                            )
                        }
                    }
                })

        }.start()

    }

    private fun goToKitchen() {

    }


}
