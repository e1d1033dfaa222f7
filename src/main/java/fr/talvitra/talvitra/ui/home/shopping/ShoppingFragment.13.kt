package fr.talvitra.talvitra.ui.home.shopping

import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.afollestad.materialdialogs.MaterialDialog
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.models.History
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.shopping.suggestion.ShoppingSuggestionAdapter
import fr.talvitra.talvitra.ui.home.shopping.suggestion.ShoppingSuggestionDataItem
import fr.talvitra.talvitra.utils.AppUtils
import java.util.ArrayList

class ShoppingFragment : BaseFragment() {

    private var lastTouchSuggestion: Point? = null
    private var haveDataChanged = false
    private lateinit var itemsSuggestion: ArrayList<ShoppingSuggestionDataItem>
    private lateinit var adapterSuggestion: ShoppingSuggestionAdapter
    lateinit var itemsGroupByRecipesToShow: List<History>
    lateinit var adapterGroupByRecipes: ShoppingGroupByRecipeAdapter
    private lateinit var itemsMyList: List<Kitchen>
    private lateinit var adapterMyList: ShoppingCollectionAdapter

    // ============================MULTI SELECTION ============================

    private lateinit var multiSelectionModeInternal: HomeDragFragment.ObservebleMultiSelectionModeObject
    private lateinit var longClickMode: LongClickMode

    private fun unSelectedSuggestionItems() {
        for (item in itemsSuggestion) {
            item.isSelected = false
        }
        setHideAllHeader()
        adapterSuggestion.swap(itemsSuggestion)
    }

    private fun unSelectedMyListItems() {
        for (item in itemsMyList) {
            item.isSelected = false
        }
        adapterMyList.swap(itemsMyList)
        setHideAllHeaderMyList()
    }

    private fun unSelectedGroupByRecipes() {
        for (item in itemsGroupByRecipesToShow) {
            item.isSelected = false
        }
        adapterGroupByRecipes.swap(itemsGroupByRecipesToShow)
        setHideAllHeader()
    }

    private fun enableMultipleSelectionMode() {
        multiSelectionMode = true
        when (longClickMode) {
            LongClickMode.MODE_SUGGESTION -> {
                setUpToolBarMultiSuggestion()
                // The drag-and-drop guide is shown only when selecting suggestions. The other
                // modes show the sorting header instead.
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
        // Pull-to-refresh is turned off while items are being selected.
        binding.swipeRefreshLayout.isEnabled = false
    }

    private fun countAndSetSelectedItemsOnToolBar() {
        // This tests the observable object's flag, not the companion multiSelectionMode set in
        // enableMultipleSelectionMode.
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
        // Returns without changes when the binding has no sorting button.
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
     * These lists must be assigned here before showHideFabs or deleteKitchen run, or the lateinit
     * access throws.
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
     * A non-null list id switches at once. With a null id, a true or null mySelfCloseShoppingList
     * also switches at once. Only false, which is the default, shows a dialog that can't be
     * dismissed, and the switch happens only after OK.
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

    private fun switchingToNewShoppingList(
        shoppingListId: Int?,
        userId: Int,
        sharedOwner: String,
        shoppingListName: String? = null
    ) {

        // These are companion fields, so the selected list and owner are shared by every
        // ShoppingFragment instance.
        currentShoppingListId = shoppingListId
        if (ProfileFragment.user != null && userId == ProfileFragment.user!!.id) {
            disableShareShoppingList = false
            currentSelectedUserName = getString(R.string.my)
            enableShareShopingFunction()
        } else {
            currentSelectedUserName = sharedOwner
            disableShareShoppingList = true
            // Enabling sharing happens immediately, but disabling is posted to run 400 ms later,
            // after toggleAppBar and internalReloadAll have run.
            Handler().postDelayed({
                disableShareShopingFunction()
            }, 400)
        }

        toggleAppBar(false)
        internalReloadAll()

        // This must be set before the snackbar, because the snackbar message reads this text back.
        binding.ownerList.text = shoppingListName ?: getShoppingListName(requireContext())
        (activity as BaseActivity).showFastSnackMessage(
            requireView(), String.format(
                getString(R.string.switching_to_user_list), binding.ownerList.text
            ), null
        )
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A pending reload runs only when the fragment becomes visible and is still added. The
        // flag is cleared afterwards so the reload happens once.
        if (!hidden) {
            showHideFabs()
            if (haveDataChanged && isAdded) {
                internalReloadAll()
                haveDataChanged = false
            }
        }
        // This check runs whether the fragment is shown or hidden, and it clears the shared flag
        // after one redraw.
        if (refreshAdapters) {
            adapterGroupByRecipes.notifyDataSetChanged()
            adapterMyList.notifyDataSetChanged()
            adapterSuggestion.notifyDataSetChanged()
            refreshAdapters = false
        }
    }

    private fun showHideFabs() {
        if (activity == null) return
        (activity as HomeActivity).menu.visibility = View.VISIBLE
        // The shopping fab appears only when my list has at least one item.
        if (itemsMyList.size > 0) {
            (activity as HomeActivity).fabShopping.visibility = View.VISIBLE
        } else {
            (activity as HomeActivity).fabShopping.visibility = View.GONE
        }
    }

    /**
     * This pops one fragment, then asks the activity's current shoppingFragment to start a manual
     * search. It does nothing if the activity isn't a HomeActivity.
     */
    fun onNoItemWasFoundSearchInKitchenAction() {
        (activity as? HomeActivity)?.popFragment(1)
        (activity as? HomeActivity)?.shoppingFragment?.searchManualIngredient()
    }

    fun deleteKitchen(kitchen: Kitchen) {
        var itemToRemove: Kitchen? = null
        for (item in itemsMyList)
            if (item.id == kitchen.id) {
                itemToRemove = item
            }

        (itemsMyList as MutableCollection<Kitchen?>).remove(itemToRemove)
        adapterMyList.swap(itemsMyList)
        checkAndShowNotFoundOnMyList()


        // The snackbar is skipped when the fragment has no view, but the list and adapters are
        // still updated.
        if (view != null) {
            (activity as BaseActivity).showFastSnackMessage(
                (activity as HomeActivity).snackbarPosition,
                String.format(getString(R.string.sms_removed_single_shopping), 1)
            )
        }
        reloadSuggesionAndGroupByRecipe()
    }

    fun updateShoppingDisplayList() {
        if (isAdded) {
            // The label update is posted to the UI thread, so this method may be called from
            // another thread. isAdded is checked only at call time.
            activity?.runOnUiThread {
                binding.ownerList.text = getShoppingListName(requireContext())
            }
        }
    }

    // ============================COMPANION OBJECT============================
    enum class LongClickMode {
        MODE_SUGGESTION,
        MODE_MYLIST,
        MODE_RECIPE
    }

    private inner class MyDragShadowBuilderSuggestion(v: View) : View.DragShadowBuilder(v) {
        /**
         * The shadow anchor moves to the last recorded touch point. When no touch is recorded, the
         * default from super is kept.
         */
        override fun onProvideShadowMetrics(size: Point, touch: Point) {
            super.onProvideShadowMetrics(size, touch)
            lastTouchSuggestion?.let {
                touch.set(
                    it.x,
                    lastTouchSuggestion!!.y
                )
            }
        }
    }

    companion object {
        /**
         * Companion state outlives any single fragment instance and is read and reset by instances
         * in onHiddenChanged and switchingToNewShoppingList.
         */
        var refreshAdapters: Boolean = false
        var disableShareShoppingList: Boolean = false
        /**
         * Evaluated once when the companion is initialised, using the application context.
         */
        var currentSelectedUserName =
            AndroidApplication.appContext.getString(R.string.my)
        var currentShoppingListId: Int? = null
        var shoppingSuggestedItemsCached: ArrayList<ShoppingSuggestionDataItem>? = null
        var multiSelectionMode = false
        fun newInstance(instance: Int): ShoppingFragment {
            val frag = ShoppingFragment()
            val b = Bundle()
            // The instance number is stored under this key in the fragment arguments.
            b.putInt("fr.talvitra.talvitra.argsInstance", instance)
            frag.arguments = b
            return frag
        }
    }

}
