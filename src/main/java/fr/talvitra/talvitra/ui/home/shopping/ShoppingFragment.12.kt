package fr.talvitra.talvitra.ui.home.shopping

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.request.EditKitchenRequest
import fr.talvitra.talvitra.api.services.AddingSourceType
import fr.talvitra.talvitra.api.services.IngredientRequest
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.AppBarStateChangedListener
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.utils.AppUtils
import kotlinx.coroutines.launch

/**
 * Shopping list screen. Covers adding selected items to the kitchen, reloading and updating
 * shopping data, deleting items, and leaving multi-selection mode.
 */
class ShoppingFragment : BaseFragment() {
    companion object {
        /**
         * Lives in the companion, so it is one flag shared by every ShoppingFragment instance, not
         * per screen.
         */
        var multiSelectionMode: Boolean = false
    }

    private var stateApp: AppBarStateChangedListener.State? = null
    private lateinit var itemsMyList: MutableList<Kitchen>
    private lateinit var adapterMyList: ShoppingCollectionAdapter
    private var dragingView: View? = null

    var multiSelectionModeInternal: HomeDragFragment.ObservebleMultiSelectionModeObject =
        HomeDragFragment.ObservebleMultiSelectionModeObject()
    private var lastKitchenOnView: Kitchen? = null
    private lateinit var longClickMode: LongClickMode

    enum class LongClickMode {
        MODE_SUGGESTION,
        MODE_MYLIST,
        MODE_RECIPE
    }

    private fun callAddIngredientsToKitchen() {
        addMultipleIngredientsToUserByUserId(getAddKitchenRequest(getListItemSelectedOnMyList(itemsMyList)))
    }

    private fun getAddKitchenRequest(
        from: ArrayList<Kitchen>
    ): AddIngredientRequest {
        val listKitchenElements = ArrayList<IngredientRequest>()
        val addKitchenRequest = AddIngredientRequest()

        // Each selected item becomes one request entry. An empty selection still sends a request
        // with an empty list.
        for (ing in from) {
            val ingR = IngredientRequest()
            ingR.user_id = KitchenUsecase.getCurrentUserId()
            ingR.pieces = ing.pieces
            // When an ingredient is present, only ingredient_id is set. product_id is filled only
            // when there is no ingredient, so each entry carries exactly one of the two ids.
            if (ing.ingredient != null) {
                ingR.ingredient_id = ing.ingredient?.id.toString()
            } else {
                ingR.product_id = ing.product?.id.toString()
            }
            // Tags every entry as coming from the shopping list, so the add is recorded with that
            // source.
            ingR.source = AddingSourceType.TO_KITCHEN_FROM_SHOPPING.sourceType
            listKitchenElements.add(ingR)
        }

        addKitchenRequest.list = listKitchenElements
        return addKitchenRequest
    }

    private fun addMultipleIngredientsToUserByUserId(addMultipleIngredientsRequest: AddIngredientRequest) {
        // Every callback below dismisses this dialog, so it is closed on success, HTTP error and
        // network failure alike.
        progressBarDialog.show()
        repository.addMultipleIngredientsToUserByUserId(
            addMultipleIngredientsRequest,
            onResponse = {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    replaceKitchenIfExistedAndAddForNew(it)
                    // Selection mode is switched off before the reload, so the refreshed list is
                    // not shown with stale selections.
                    multiSelectionModeInternal.setMultiSelectionModeEnabled(false)
                    internalReloadAll()
                    (activity as HomeActivity).showDialogFirstTimeAddProductToKitchenIfNeed(addMultipleIngredientsRequest.list.size)
                }
            },
            onHttpError = {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    (activity as BaseActivity).showErrors(it)
                }
            },
            onFailure = {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    (activity as BaseActivity).showGeneralNetworkError(it)
                }
            },
        )
    }

    fun reloadAll(doNotShowPrompt: Boolean? = null) {
        lifecycleScope.launch {
            // Suspends until the lifecycle is at least STARTED, so a reload requested while the
            // fragment is stopped runs once it becomes visible again.
            lifecycle.withStarted {
                internalReloadAll(doNotShowPrompt)
            }
        }
    }

    internal fun internalReloadAll(doNotShowPrompt: Boolean? = null) {
        viewModel.getShoppingContent()
        // Suggestions are fetched only when sorting by name. Other sort types reload just the
        // shopping content.
        if (viewModel.shoppingSortState.shoppingSortType == ShoppingSortType.NAME) {
            fetchShoppingSuggestionDataFromServer(doNotShowPrompt)
        }
        multiSelectionModeInternal.setMultiSelectionModeEnabled(false)
    }

    private fun reloadSuggesionAndGroupByRecipe() {
        fetchShoppingSuggestionDataFromServer()
        multiSelectionModeInternal.setMultiSelectionModeEnabled(false)
    }

    private fun reloadSuggesionAndMyList() {
        fetchShoppingSuggestionDataFromServer()
        multiSelectionModeInternal.setMultiSelectionModeEnabled(false)
    }

    private fun updateShopping(
        editKitchenRequest: EditKitchenRequest,
        kitchen: Kitchen,
        dontUpdateUI: Boolean? = false
    ) {
        // The id must be non-null, otherwise this throws before any request is sent.
        repository.updateShoppingIngredient(kitchen.id!!,
            editKitchenRequest,
            onResponse = {
                activity?.runOnUiThread {
                    // Skip the refresh when the item on screen has the same id but other pieces
                    if (dontUpdateUI != true &&
                        (lastKitchenOnView?.pieces == it.data.pieces || lastKitchenOnView?.id != it.data.id)
                    ) {
                        updateKitchenStatus(false, it.data)
                    }
                }
            },
            onHttpError = {
                activity?.runOnUiThread {
                    (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).getSnackbarPosition(),
                            getString(R.string.fail_update_item_shopping)
                        )
                }
            },
            onFailure = {

                activity?.runOnUiThread {
                    (activity as BaseActivity).showFastSnackMessage(
                        (activity as HomeActivity).getSnackbarPosition(),
                        getString(R.string.fail_update_item_shopping)
                    )
                }
            },
        )
    }

    private fun handleDeleteAction(kitchen: Kitchen?) {
        if (kitchen == null) {
            return
        }

        // The id must be non-null, otherwise this throws before the progress bar is shown.
        val listId = arrayListOf<Int>(kitchen.id!!);
        binding.progressBarMyList.visibility = View.VISIBLE
        repository.deleteMultiShoopingIngredientsByShoppingIds(
            listId,
            onResponse = {
                activity?.runOnUiThread {
                    binding.progressBarMyList.visibility = View.GONE
                    // Removes only the last item with this id. If none matches, remove(null)
                    // leaves the list unchanged.
                    itemsMyList.remove(itemsMyList.findLast { it.id == kitchen.id })
                    adapterMyList.swap(itemsMyList)
                    checkAndShowNotFoundOnMyList()

                    // The snackbar is skipped when the fragment has no view.
                    if (view != null) {
                        (activity as BaseActivity).showFastSnackMessage(
                            (activity as HomeActivity).getSnackbarPosition(),
                            getString(
                                R.string.sms_removed_single_shopping
                            ).format(1)
                        )
                    }
                    reloadSuggesionAndGroupByRecipe()
                }
            },
            onHttpError = {
                activity?.runOnUiThread {
                    // Skips binding access and the dialogs when the fragment is no longer
                    // attached.
                    if (isAdded) {
                        binding.progressBarMyList.visibility = View.GONE
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showErrors(it)
                    }

                }
            },
            onFailure = {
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


    private fun disableMultiSelectionMode() {
        // Returns early when detached, because the steps below cast activity to HomeActivity and
        // touch binding.
        if (!isAdded) {
            return
        }
        multiSelectionMode = false
        setUpToolBar()
        // longClickMode is lateinit, so it must be assigned before this runs or the access throws.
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
        // The shopping FAB returns only when the list has items, the fragment is visible and
        // nothing is on the back stack.
        if (itemsMyList.isNotEmpty() && !isHidden && (activity as HomeActivity).supportFragmentManager.backStackEntryCount == 0) {
            AppUtils.showViewWithZoomIn((activity as HomeActivity).fabShopping)
        }

        if (!isHidden && (activity as HomeActivity).supportFragmentManager.backStackEntryCount == 0) {
            AppUtils.showFabMenu((activity as HomeActivity).menu)
        }
        // Pull-to-refresh is enabled only while the app bar is fully expanded. A null state leaves
        // it disabled.
        binding.swipeRefreshLayout.isEnabled = stateApp == AppBarStateChangedListener.State.EXPANDED
        dragingView?.visibility = View.VISIBLE
    }

}
