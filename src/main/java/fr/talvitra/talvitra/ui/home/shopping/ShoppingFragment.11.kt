package fr.talvitra.talvitra.ui.home.shopping

import android.util.Log
import android.view.View
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.services.AddingSourceType
import fr.talvitra.talvitra.api.services.IngredientRequest
import fr.talvitra.talvitra.repository.KitchenContentResponse
import fr.talvitra.talvitra.repository.models.History
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.shopping.suggestion.ShoppingSuggestionDataItem

class ShoppingFragment : BaseFragment() {

    private lateinit var itemsSuggestion: ArrayList<ShoppingSuggestionDataItem>

    lateinit var itemsGroupByRecipesToShow: MutableList<History>

    lateinit var adapterGroupByRecipes: ShoppingGroupByRecipeAdapter

    private lateinit var itemsMyList: MutableList<Kitchen>

    private lateinit var adapterMyList: ShoppingCollectionAdapter

    private lateinit var multiSelectionModeInternal: HomeDragFragment.ObservebleMultiSelectionModeObject

    /**
     * Throws on a selected history item whose id is null. An empty selection yields an empty list.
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

    /**
     * Same rule as for history items: a selected kitchen item with a null id throws.
     */
    private fun getIngredientIdsSelectedFromListShoppingIngredient(): ArrayList<Int> {
        val listIdsToDelete = ArrayList<Int>()

        for (item in itemsMyList) {

            if (item.selected)
                listIdsToDelete.add(item.id!!)
        }

        return listIdsToDelete
    }

    /**
     * An empty selection still builds and sends a request with an empty list.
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
     * Builds one entry per selected suggestion. An ingredient takes precedence over a product. If
     * both are null, the product!! access throws.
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

            // Every suggested item is requested with a quantity of one piece and tagged as coming
            // from the suggested list.
            ingredientRequest.pieces = 1
            ingredientRequest.source = AddingSourceType.SUGGESTED_LIST.sourceType

            listIngredientRequest.add(ingredientRequest)
        }

        addIngredientMultipleRequest.list = listIngredientRequest

        return addIngredientMultipleRequest
    }

    private fun callDeleteCurrentSelectedShoppingHistoryItems() {
        val selectedShoppingHistoryList = getHistoryIdsFromListShoppingHistory()

        repository.deleteMultipleShoppingHistory(
            selectedShoppingHistoryList,

            {
                Next@ activity?.runOnUiThread {

                    // The items removed are those selected when the callback runs, not the id list
                    // that was sent.
                    val list = getListItemSelectedOnGroupByRecipe(itemsGroupByRecipesToShow)
                    itemsGroupByRecipesToShow.removeAll(list)

                    adapterGroupByRecipes.notifyDataSetChanged()

                    checkAndShowNotFoundOnGroupRecipe()

                    internalReloadAll()

                    reloadSuggesionAndMyList()

                    // The count comes from the ids sent. Zero or one picks the single-item
                    // message, and two or more picks the plural one.
                    val numberCountItem = selectedShoppingHistoryList.size
                    if (numberCountItem > 1) {
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).getSnackbarPosition(),
                            String.format(getString(R.string.sms_removed_multiple_shopping), numberCountItem)
                        )
                    } else {
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).getSnackbarPosition(),
                            String.format(getString(R.string.sms_removed_single_shopping), numberCountItem)
                        )
                    }

                    // Selection mode is turned off only on success. The failure callbacks leave
                    // the selection as it was, so the same items can be sent again.
                    multiSelectionModeInternal.setMultiSelectionModeEnabled(false)

                }
            }, {
                next@ activity?.runOnUiThread {
                    if (selectedShoppingHistoryList.size > 1)
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).getSnackbarPosition(),
                            getString(R.string.shopping_ms_fail_delete_items)
                        )
                    else
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).getSnackbarPosition(),
                            getString(R.string.shopping_ms_fail_delete_item)
                        )
                }
            }, {
                next@ activity?.runOnUiThread {
                    if (selectedShoppingHistoryList.size > 1)
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).getSnackbarPosition(),
                            getString(R.string.shopping_ms_fail_delete_items)
                        )
                    else
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).getSnackbarPosition(),
                            getString(
                                R.string.shopping_ms_fail_delete_item
                            )
                        )
                }
            }
        )
    }


    private fun addMultipleShoppingIngredientsToUserByUserId(addIngredientMultipleRequest: AddIngredientRequest) {
        Log.d("staging", "addMultipleShoppingIngredientsToUserByUserId")
        // Shown before the request. Each of the three callbacks hides it again.
        binding.progressBarMyList.visibility = View.VISIBLE

        repository.addMultipleShoppingIngredientsToUserByUserId(
            addIngredientMultipleRequest,
            {
                Next@ activity?.runOnUiThread {
                    // The fragment may be detached by the time the response arrives. Returning
                    // here avoids touching binding and resources without a host.
                    if (!isAdded)
                        return@runOnUiThread

                    binding.progressBarMyList.visibility = View.GONE

                    replaceKitchenIfExistedAndAddForNew(it)

                    reloadSuggesionAndGroupByRecipe()

                    // On success this is called after the lists are reloaded and before the
                    // empty-state check and the message.
                    multiSelectionModeInternal.setMultiSelectionModeEnabled(false)

                    checkAndShowNotFoundOnMyList()

                    // The message count comes from the request sent, not from the entries
                    // returned. For example, 3 selected suggestions give the plural message with
                    // 3.
                    val numberCount = addIngredientMultipleRequest.list.size
                    if (numberCount > 1) {
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).getSnackbarPosition(),
                            String.format(getString(R.string.sms_add_multiple_shopping), numberCount)
                        )
                    } else {
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).getSnackbarPosition(),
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
                            (activity as HomeActivity).getSnackbarPosition(),
                            getString(R.string.ms_fail_add_items_to_shopping)
                        )
                    else
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).getSnackbarPosition(),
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
                            (activity as HomeActivity).getSnackbarPosition(),
                            getString(R.string.ms_fail_add_items_to_shopping)
                        )
                    else
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).getSnackbarPosition(),
                            getString(
                                R.string.ms_fail_add_item_to_shopping
                            )
                        )
                }
            }
        )

    }

    /**
     * Merges the server's returned kitchen entries into itemsMyList by id, then re-sorts and
     * pushes the list to the adapter. A non-Kitchen element in data fails the cast with
     * ClassCastException.
     */
    fun replaceKitchenIfExistedAndAddForNew(it: KitchenContentResponse) {
        for (newKitchen in it.data) {
            // On an empty itemsMyList, 0..-1 is an empty range, so nothing is replaced.
            for (index in 0..itemsMyList.size - 1) {
                if (itemsMyList[index].id == newKitchen.id) {
                    itemsMyList[index] = newKitchen as Kitchen
                }
            }
        }

        //Add all none existed

        for (newKitchen in it.data) {

            // Entries replaced in the first pass now carry the same id, so they are found here and
            // not added twice. If data repeats an id missing from the list, only its first
            // occurrence is added.
            if (!isExitedInCurrentList(newKitchen as Kitchen)) {
                itemsMyList.add(newKitchen)
            }
        }

        // Sorting runs after both passes, so replaced and newly added entries end up in name order
        // together.
        val list = viewModel.sortName(itemsMyList)

        itemsMyList.clear()
        itemsMyList.addAll(list)

        adapterMyList.swap(itemsMyList)
    }

    /**
     * Matches on id only. Other fields are ignored, so an entry with a known id counts as existing
     * even if its content differs.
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
}
