package fr.talvitra.talvitra.ui.home.home

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.repository.models.DefaultStorage
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionsFragment
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.KitchenColumnFragment
import fr.talvitra.talvitra.ui.home.home.leftover.LeftoverBottomSheet
import fr.talvitra.talvitra.ui.home.home.leftover.LeftoverItem
import kotlin.concurrent.thread
import kotlin.properties.Delegates

class HomeDragFragment :
    BaseFragment(),
    BottomSheetFragment.BottomSheetOptionInterface,
    BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface,
    SpiecesManagementView.SpiecesManagementViewInterface,
    KitchenCollectionsFragment.ItemSelectedInterface {

    internal lateinit var homeActivity: HomeActivity

    private lateinit var multiSelectionModeInternal: ObservebleMultiSelectionModeObject
    private lateinit var defaultStorages: List<DefaultStorage>

    internal val columnViewFragment = KitchenColumnFragment()
    private fun switchToCategoryView() {
        adapter?.updateStorage(defaultStorages)
        setTabLayout(defaultStorages)
        setUpToolBar()
        val switchViewMenu = getSwitchViewMenu()
        switchViewMenu?.icon = ContextCompat.getDrawable((homeActivity as Context),
            R.drawable.ic_uni)
        // INVISIBLE keeps the column container's layout space, unlike GONE.
        binding.columnFragmentContainer.visibility = View.INVISIBLE
        binding.viewPager.visibility = View.VISIBLE
        binding.tabFramelayout.visibility = View.VISIBLE
    }

    private fun addMultipleShoppingIngredientsToUserByUserId(
        shoppingListId: Int,
        addMultipleIngredientsRequest: AddIngredientRequest,
    ) {
        progressBarDialog.show()
        repository.addMultipleShoppingIngredientsToUserByUserId(addMultipleIngredientsRequest,
            onSuccess = { addShoppingItemResponse ->
                if (activity != null) {
                    requireActivity().runOnUiThread {
                        // Checked again on the UI thread, because the fragment may be detached
                        // between posting and running.
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            // This assignment goes through the observable delegate, so the
                            // listener runs even if the mode was already off.
                            multiSelectionModeInternal.multiSelectionModeEnabled = false
                            columnViewFragment.resetAllSelectionStateAndNotify()
                            if (homeActivity.getShoppingFragment().isAdded) {
                                homeActivity.getShoppingFragment().reloadAll()
                            }
                            // The snackbar appears only while the home fragment has a view.
                            if (homeActivity.getHomeFragment().view != null) {
                                val numberOfSelectedIngredients =
                                    addMultipleIngredientsRequest.list.size
                                // Counts of 0 or 1 use the singular string. For example, 3
                                // ingredients uses the plural format with 3.
                                if (numberOfSelectedIngredients > 1) {
                                    homeActivity.showFastSnackMessage(homeActivity.getSnackbarPosition(),
                                        java.lang.String.format(getString(R.string.sms_add_multiple_shopping),
                                            numberOfSelectedIngredients))
                                } else {
                                    homeActivity.showFastSnackMessage(homeActivity.getSnackbarPosition(),
                                        java.lang.String.format(getString(R.string.sms_add_single_shopping),
                                            numberOfSelectedIngredients))
                                }
                            }
                        }
                    }
                }
            },
            onValidateFailed = {
                if (activity != null) {
                    requireActivity().runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            homeActivity.showErrors(it)
                        }
                    }
                }
            },
            onServerError = {
                if (activity != null) {
                    requireActivity().runOnUiThread {
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            homeActivity.showGeneralNetworkError(it)
                        }
                    }
                }
            },
            shoppingListId)
    }

    /**
     * These values are shared by all instances and outlive any single fragment.
     */
    companion object {
        var viewPagerPosition: Int = 0
        var columeCount: Int = 0

        var tabSourceOfKitchenToMove: Int = 0
        var positionOfKitchenToMove: Int = 0
        var kitchenToMove: KitchenV2? = null
        /**
         * The declared type is a read-only List, so callers cannot add to it through this
         * property.
         */
        val moveKitchenItems: List<KitchenCollectionsFragment.MoveKitchenItem> = ArrayList()

        var currentReasonId: Int = 0
        fun newInstance(instance: Int): HomeDragFragment {
            // Kept in the arguments Bundle so the value is restored when the fragment is
            // recreated.
            val args = Bundle().apply {
                putInt("fr.talvitra.talvitra.argsInstance", instance)
            }
            return HomeDragFragment().apply {
                arguments = args
            }
        }

        var multiSelectionModeEnabled: Boolean = false
        var kitchensToRemove: ArrayList<KitchenV2> = ArrayList()
    }

    class ObservebleMultiSelectionModeObject(listener: OnMultiSelectionModeInterface) {
        /**
         * Delegates.observable calls the listener after every assignment, including one that keeps
         * the same value.
         */
        var multiSelectionModeEnabled: Boolean by Delegates.observable(false) { _, _, newValue ->
            listener.onMultiSelectionModeInterfaceValueChange(newValue)
        }
    }

    interface OnMultiSelectionModeInterface {
        fun onMultiSelectionModeInterfaceValueChange(newValue: Boolean)
    }

    fun updateTitle(newTitle: String) {
        binding.toolbar.title = newTitle
    }

    fun setCurrentPosition(position: Int) {
        binding.viewPager.currentItem = position
    }

    internal var adapter: KitchenPagerAdapter? = null
    internal fun fetchCookedRecipes() {
        // The request starts from a worker thread, so any UI work in the callback must be posted
        // back.
        thread {
            repositoryParent.getCookedRecipes(onSuccess = { getCookedRecipesResponse ->
                getCookedRecipesResponse.data?.let { data ->
                    if (data.isNotEmpty()) {
                        val leftoverItems = data.map {
                            LeftoverItem(name = it.name, id = it.id, image = it.image)
                        }
                        // Showing a fragment must happen on the main thread.
                        requireActivity().runOnUiThread {
                            LeftoverBottomSheet().apply {
                                show(this@HomeDragFragment.childFragmentManager, null)
                                setData(leftoverItems)
                            }
                        }
                    }
                }
            }, onValidateFailed = {}, onServerError = {})
        }
    }
}
