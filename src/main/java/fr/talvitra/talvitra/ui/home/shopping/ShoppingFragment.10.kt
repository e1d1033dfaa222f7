package fr.talvitra.talvitra.ui.home.shopping

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.utils.AppUtils

class ShoppingFragment : BaseFragment() {

    /**
     * Records which list started multi-selection. It decides which delete call the toolbar runs.
     */
    enum class LongClickMode { MODE_SUGGESTION, MODE_MYLIST, MODE_RECIPE }

    private lateinit var itemsMyList: MutableList<Kitchen>
    private lateinit var adapterMyList: ShoppingCollectionAdapter

    private var longClickMode: LongClickMode = LongClickMode.MODE_MYLIST

    private lateinit var multiSelectionModeInternal: HomeDragFragment.ObservebleMultiSelectionModeObject


    /*******************************************************************************************|
     * Multiple toolbar item selection                                                           |
     *******************************************************************************************/

    private fun setUpToolBarMultiSuggestion() {
        // inflateMenu adds to the items already there. Clearing first stops items from an earlier
        // selection toolbar from piling up.
        binding.toolbar.menu.clear()
        binding.toolbar.title = getString(R.string.multiple_addition)
        AppUtils.changeToolbarOverflowIcon(binding.toolbar)
        binding.toolbar.inflateMenu(R.menu.add_to_shopping_menu_multiple_selection_suggestion)
        // The suggestion menu treats every item as "add to shopping" and always consumes the
        // click.
        binding.toolbar.setOnMenuItemClickListener {
            callAddIngredientsToShoping()
            true
        }
        binding.toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_close_big)
        binding.toolbar.navigationContentDescription =
            getString(R.string.label_shopping_disable_select_icon)
        binding.toolbar.setNavigationOnClickListener {
            // Closing the toolbar only clears the shared flag; every toolbar here exits selection
            // the same way.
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

    private fun setUpToolBarMultiMyList() {
        binding.toolbar.menu.clear()
        AppUtils.changeToolbarOverflowIcon(binding.toolbar)
        binding.toolbar.inflateMenu(R.menu.shopping_menu_multiple_selection)
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.clear_kitchen -> {
                    // Delete depends on which list the long press started from. In MODE_SUGGESTION
                    // this item does nothing.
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

            // The click is reported as handled for every item id, including ids not matched above.
            true
        }
        // The shared multi-selection menu includes a substitute action, which is hidden in the
        // my-list toolbar.
        AppUtils.hideItem(binding.toolbar.menu, R.id.substitute)

        binding.toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_close_big)
        binding.toolbar.navigationContentDescription =
            getString(R.string.label_shopping_disable_select_icon)
        binding.toolbar.setNavigationOnClickListener {
            multiSelectionModeInternal.multiSelectionModeEnabled = false
        }
    }

    private fun setUpToolBarMultiRecipe() {
        binding.toolbar.menu.clear()

        AppUtils.changeToolbarOverflowIcon(binding.toolbar)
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
        val idsSelected = getIngredientIdsSelectedFromListShoppingIngredient()

        repository.deleteMultiShoopingIngredientsByShoppingIds(
            idsSelected, {
                // Repository callbacks may run off the main thread. The adapter and snackbar must
                // be touched on the UI thread, and nothing runs if the activity is already gone.
                activity?.runOnUiThread {
                    // The callback can arrive after the fragment is detached. Without this check,
                    // getString and the activity casts below would have no host to use.
                    if (isAdded) {
                        // Selected items are read from itemsMyList when the callback runs, not
                        // when the request starts, and removed locally before the reloads refresh
                        // the other lists.
                        val itemsSelected = getListItemSelectedOnMyList(itemsMyList)
                        itemsMyList.removeAll(itemsSelected)
                        adapterMyList.notifyDataSetChanged()
                        checkAndShowNotFoundOnMyList()

                        internalReloadAll()
                        reloadSuggesionAndGroupByRecipe()

                        // The count comes from the ids sent to the repository. Only counts above 1
                        // use the plural message; 0 and 1 both use the singular text.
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

                        // Selection mode is left only after a successful delete. Both failure
                        // callbacks keep it on, so the same items stay selected for a retry.
                        multiSelectionModeInternal.multiSelectionModeEnabled = false
                    }
                }
            }, {
                // Both failure callbacks show the same message, worded by how many ids were sent.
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
     * Deletes every shopping item. On success the local list is emptied outright instead of being
     * filtered by selection.
     */
    private fun callDeleteAllShoppingItems() {
        repository.deleteAllShoppingIngredientsByShoppingListIds(
            {
                activity?.runOnUiThread {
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
                    (activity as BaseActivity).showFastSnackMessage(
                        (activity as HomeActivity).snackbarPosition,
                        getString(R.string.shopping_ms_delete_all_items_failed)
                    )
                }
            }, {
                activity?.runOnUiThread {
                    (activity as BaseActivity).showFastSnackMessage(
                        (activity as HomeActivity).snackbarPosition,
                        getString(R.string.shopping_ms_delete_all_items_failed)
                    )
                }
            }
        )
    }

}
