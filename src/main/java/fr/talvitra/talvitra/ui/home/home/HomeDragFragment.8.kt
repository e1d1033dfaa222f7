package fr.talvitra.talvitra.ui.home.home

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.afollestad.materialdialogs.MaterialDialog
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.repository.ErrorCodeManagement
import fr.talvitra.talvitra.repository.models.DefaultStorage
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionsFragment
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.KitchenColumnFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.Singleton

class HomeDragFragment : BaseFragment(), KitchenCollectionsFragment.ItemSelectedInterface,
                                          BottomSheetFragment.BottomSheetOptionInterface,
                                          SpiecesManagementView.SpiecesManagementViewInterface,
                                          BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface
{

    // region VARIABLES

    private var defaultStorages = listOf<DefaultStorage>()

    private val columnViewFragment = KitchenColumnFragment()

    // Companion fields are shared by every instance of this fragment. The selection flag, the
    // pager position and the pending-removal list therefore persist across instances.
    companion object {
        // static variables
        var multiSelectionModeEnabled = false
        var viewPagerPosition = 0
        // ingredients to remove
        private var kitchensToRemove = ArrayList<KitchenV2>()
    }

    private val multiSelectionModeInternal = ObservebleMultiSelectionModeObject()
    var adapter : KitchenPagerAdapter? = null
    lateinit var viewModel: HomeDragViewModel

    lateinit var homeActivity : HomeActivity                                        // get the companion activity


    // endregion

    // region MULTISELECTION ENABLE & DISABLE



    override fun enableMultipleSelectionMode() {
        setUpToolBarMulti()
        multiSelectionModeEnabled = true

        // Paging is locked so the selection stays on the current page.
        setSwipePagingEnabled(false)


        // only if the fragment view is created
        if (adapter?.getItem(viewPagerPosition)?.view != null) {
            adapter?.getItem(viewPagerPosition)?.swipeRefreshLayout?.isEnabled = false
            adapter?.getItem(viewPagerPosition)?.swipeRefreshLayoutEmpty?.isEnabled = false
            adapter?.getItem(viewPagerPosition)?.layoutDragAndDropGuideLine?.visibility = View.VISIBLE
        }
        // Fragments whose view is not created yet are skipped. Their guideline keeps its layout
        // default.
        adapter?.fragments?.forEachIndexed{
                index, _ ->
            // only if the fragment view is created
            if (adapter?.getItem(index)?.view != null) {
                adapter?.getItem(index)?.layoutDragAndDropGuideLine?.visibility = View.VISIBLE
            }
        }
        disableTablayout()
        val params = binding.appbarlayout.layoutParams as CoordinatorLayout.LayoutParams
        params.setMargins(0,0,0,0)
        binding.appbarlayout.layoutParams = params
        AppUtils.hideFabMenu(homeActivity.menu)
        homeActivity.hideBottomNavigation()
    }

    private fun disableTablayout() {
        defaultStorages.indices.forEach{
            val viewTab = binding.tabLayout.getTabAt(it)
            // A touch listener that returns true consumes every touch, so tabs cannot be selected
            // while multi-selection is on. Tabs other than the current page are dimmed to 0.5.
            viewTab?.customView?.setOnTouchListener { _, _ -> true }
            if (it != viewPagerPosition) {
                binding.tabLayout.getTabAt(it)?.customView?.alpha = 0.5f
            } else {
                binding.tabLayout.getTabAt(it)?.customView?.alpha = 1.0f
            }
            // disable clicks
            val viewList = binding.tabLayout.touchables
            // Every touchable view in the tab layout also gets a consuming listener, not just the
            // custom tab views.
            viewList?.forEach { view ->
                view.setOnTouchListener { _, _ -> true }
            }
        }
    }

    private fun enableTablayout() {
        defaultStorages.indices.forEach{
            val viewTab = binding.tabLayout.getTabAt(it)
            // Passing null restores the default touch handling removed by disableTablayout.
            viewTab?.customView?.setOnTouchListener(null)
            binding.tabLayout.getTabAt(it)?.customView?.alpha = 1.0f
        }
        // enable click
        val viewList = binding.tabLayout.touchables
        viewList?.forEach { view ->
            view.setOnTouchListener(null)
        }
        // the last tab opens the storage activity
        val viewTab = binding.tabLayout.getTabAt(binding.tabLayout.tabCount - 1)
        viewTab?.view?.setOnTouchListener { view, _ ->
            view.setOnTouchListener(null)
            showStorageActivity()
            // Returning true consumes the touch, so the last tab is never selected as a page.
            true
        }
    }

    // Returns false when back only closed multi-selection. Returns true when the caller should
    // handle back itself.
    override fun onBackPressed(): Boolean
    {
        return if (multiSelectionModeEnabled) {
            closeMultipleSelectionMode()
            false
        }  else {
            true

        }
    }

    private fun closeMultipleSelectionMode() {
        multiSelectionModeInternal.multiSelectionModeEnabled = false
        resetDisableMultiSelectionMode()
        if (viewModel.isUniColumn()) {
            // The uni-column view keeps its own selection state, so it is reset separately from
            // the pager adapter.
            columnViewFragment.resetSelectionStateAndNotify()
        }
    }

    fun disableMultiSelectionModeAndNotifyDataChanged() {
        disableMultiSelectionMode()
        notifyAllDataChanged()
    }

    override fun disableMultiSelectionMode() {
        setUpToolBar()
        multiSelectionModeEnabled = false

        setSwipePagingEnabled(true)
        // only if the fragment view is created
        if (adapter?.getItem(viewPagerPosition)?.view != null) {
            adapter?.getItem(viewPagerPosition)?.swipeRefreshLayout?.isEnabled = true
            adapter?.getItem(viewPagerPosition)?.swipeRefreshLayoutEmpty?.isEnabled = true
            adapter?.getItem(viewPagerPosition)?.layoutDragAndDropGuideLine?.visibility = View.GONE
        }
        adapter?.fragments?.forEachIndexed{
                index, _ ->
            // only if the fragment view is created
            if (adapter?.getItem(index)?.view != null) {
                adapter?.getItem(index)?.layoutDragAndDropGuideLine?.visibility = View.GONE
            }
        }
        resetDisableMultiSelectionMode()
        // With no adapter or page, an empty list is passed to the toolbar scroll check.
        checkAndEnableDisableToolBarScrollable(adapter?.getItem(viewPagerPosition)?.items.orEmpty())
        enableTablayout()
        homeActivity.showBottomNavigationIfNeeded()


        // The FAB menu only comes back when this fragment is visible, nothing is on the back
        // stack, and the Tinder page is not shown.
        if (!isHidden && (homeActivity.supportFragmentManager.backStackEntryCount == 0) && !Singleton.isTinderPageVisible()) {
            AppUtils.showFabMenu(homeActivity.menu)
        }

    }

    private fun resetDisableMultiSelectionMode() {
        //Clear the list
        clearListItemSelectedRefreshRecyclerview()
        kitchensToRemove.clear()

    }

    private fun clearListItemSelectedRefreshRecyclerview() {
        adapter?.resetAllSelectionState()
    }

    private fun notifyAllDataChanged() {
         adapter?.notifyFragmentDataSetChanged()
    }

    // endregion

    // region DELETE MULTISELECTION

    private fun callDeleteCurrentSelectedItems(reasonId: Int, kitchensToRemove: List<KitchenV2>) {
        val ingredientIdsToRemove = getIngredientIdsFromListIngredient(kitchensToRemove)
        // The success callback uses this copy rather than the shared list, so a later reset does
        // not affect what is reported.
        val listItemsToBackup = ArrayList<KitchenV2>()
        listItemsToBackup.addAll(kitchensToRemove)
        // This clears the shared companion list, which can be the very list passed in (the
        // parameter shadows its name). The copy above keeps the items for the success callback.
        HomeDragFragment.kitchensToRemove.clear()
        HomeDragFragment.kitchensToRemove.addAll(listItemsToBackup)
        repository.deleteMultiIngredientsByKitchenIds(ingredientIdsToRemove, success = {
            // if delete completed UI
            showDeleteMultiIngredientsSuccess(ingredientIdsToRemove.size, reasonId, listItemsToBackup)
        }, unauthorised = {
            activity?.runOnUiThread {
                // With exactly one id, the message names the first item. Otherwise a generic
                // plural message is used.
                if (ingredientIdsToRemove.size == 1) {
                    (homeActivity as BaseActivity).showFastSnackMessage(homeActivity.snackbarPosition as View, String.format(
                        getString(R.string.kitchen_ms_fail_delete_item),
                        kitchensToRemove[0].kitchen_record_name))
                } else {
                    (homeActivity as BaseActivity).showFastSnackMessage(homeActivity.snackbarPosition as View, getString(R.string.kitchen_ms_fail_delete_items))
                }
            }
        }, failer = {
            activity?.runOnUiThread {
                if (ingredientIdsToRemove.size == 1) {
                    (homeActivity as BaseActivity).showFastSnackMessage(homeActivity.snackbarPosition as View, String.format(
                        getString(R.string.kitchen_ms_fail_delete_item),
                        kitchensToRemove[0].kitchen_record_name))
                } else {
                    (homeActivity as BaseActivity).showFastSnackMessage(homeActivity.snackbarPosition as View, getString(R.string.kitchen_ms_fail_delete_items))
                }
            }
        })
    }



    // endregion



    // region GENERAL NETWORK ERROR
    private fun showGeneralNetworkError(it: ErrorCodeManagement) {
        // The loading indicator is stopped before the dialog appears.
        adapter?.notifyUpdateDisableLoadingStatus()
        MaterialDialog(requireContext()).show {
            title(text = "Error - ${it.errorCode}")
            message(text = it.errorMessage)
            positiveButton(R.string.gen_ok_txt) {
                // I do nothing
            }
        }
    }

    // endregion

}
