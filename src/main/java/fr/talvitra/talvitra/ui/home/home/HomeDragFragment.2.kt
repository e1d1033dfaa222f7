package fr.talvitra.talvitra.ui.home.home

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.EditStorageKitchenRequest
import fr.talvitra.talvitra.api.request.UpdateMultipleKitchenItemsRequest
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.repository.DeleteIngredientsByDefaultStorageResponse
import fr.talvitra.talvitra.repository.models.DefaultStorage
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionsFragment
import fr.talvitra.talvitra.ui.home.kitchencontent.KitchenDetailActivity

/**
 * Hosts the kitchen pager and answers its callbacks for selection, opening a kitchen, moving items
 * between storages and deleting by storage. Server calls show the progress dialog, and each
 * callback switches to the UI thread before touching views.
 */
class HomeDragFragment : BaseFragment(),KitchenCollectionsFragment.ItemSelectedInterface,
    BottomSheetFragment.BottomSheetOptionInterface,SpiecesManagementView.SpiecesManagementViewInterface,
    BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface {



    var adapter:KitchenPagerAdapter? = null

    lateinit var homeActivity: HomeActivity
    /**
     * Tab positions index this list, so it must be in the same order as the pager tabs. While it
     * is still empty, any drop onto another page throws.
     */
    private var defaultStorages:List<DefaultStorage> = ArrayList()
    var multiSelectionModeInternal: ObservebleMultiSelectionModeObject = ObservebleMultiSelectionModeObject()

    /**
     * Companion state is shared by every instance and outlives a recreated fragment, so selections
     * and pending moves carry across recreation until cleared.
     */
    companion object{
        private var multiSelectionModeEnabled = false
        private var kitchensToRemove = ArrayList<KitchenV2>()
        private val moveKitchenItems = mutableListOf<KitchenCollectionsFragment.MoveKitchenItem>()
    }

    /**
     * In multi-selection mode a drop that did not move anything toggles that item's selection on
     * the visible page. Otherwise the drop ends selection entirely.
     */
    override fun notifyActionDroppedButNotMove(currentPosition: Int) {
        if (multiSelectionModeEnabled){
            adapter?.getItem(binding.viewPager.currentItem)?.notifyItemIsSelected(currentPosition)
        }else{
            resetDisableMultiSelectionMode()
        }
    }


    override fun showKitchenContentPage(kitchen: KitchenV2, fromColumn: Boolean) {
        // Capturing the activity once means a detached fragment returns here before anything is
        // built.
        val activity = activity ?: return
        val intent = Intent(getActivity(), KitchenDetailActivity::class.java).apply {
            putExtra("detail:kitchenV2", kitchen)
            putExtra("detail:extra_kitchen", true)
            putExtra("detail:extra_show_category_session",fromColumn)
        }
        getActivity()?.apply {
            overridePendingTransition(R.anim.fade_in,R.anim.fade_out)
        }

        // Open the detail page only while this activity is on top of the task
        val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // Only the first task is checked. If the list is null or empty, the class name is null,
        // the comparison fails and the intent is silently dropped.
        val taskInfo = am?.getRunningTasks(10)
        if ((taskInfo?.getOrNull(0)?.topActivity?.className != activity::class.java.name)){
            return
        }else{
            // Started from the activity, so the result goes to the activity's onActivityResult,
            // not to this fragment.
            activity.startActivityForResult(intent, HomeActivity.REUEST_SHOW_DETAIL_ON_KITCHEN)
        }

    }

    override fun notifyDisableMultiSelectionMode() {
        disableMultiSelectionMode()
    }

    override fun onItemLongClicked(itemPosition: Int, kitchenV2: KitchenV2) {
        // Long-press both records the kitchen for removal and enters multi-selection mode. A plain
        // list keeps repeats.
        kitchensToRemove.add(kitchenV2)
        enableMultipleSelectionMode()
    }

    override fun onConfirmedDeleteSingle(defaultStorage: DefaultStorage?) {
        // With a null storage the reason sheet still shows, but no request is made.
        showDeleteReason { i ->
            if (defaultStorage != null) {
                progressBarDialog.show()
                repository.deleteIngredientsProductsByDefaultStorageId(defaultStorage.id,
                    onSuccess = {
                        showDeleteSingleResult(defaultStorage,it)
                    },
                    onFailure = {
                        activity?.runOnUiThread {
                            progressBarDialog.dismiss()
                            (homeActivity as BaseActivity).showFastSnackMessage(
                                homeActivity.snackbarPosition,
                                String.format(getString(R.string.kitchen_ms_fail_delete_section),defaultStorage.name))
                        }
                    },
                    onError = {
                        activity?.runOnUiThread {
                            progressBarDialog.dismiss()
                            (homeActivity as BaseActivity).showFastSnackMessage(
                                homeActivity.snackbarPosition,
                                String.format(getString(R.string.kitchen_ms_fail_delete_section),defaultStorage.name))
                        }
                    }
                )
            }
        }
    }

    private fun showDeleteSingleResult(defaultStorage: DefaultStorage, it: DeleteIngredientsByDefaultStorageResponse?) {
        activity?.runOnUiThread {
            progressBarDialog.dismiss()
            if (view != null){
                (homeActivity as BaseActivity).showFastSnackMessage(
                    homeActivity.snackbarPosition,
                    String.format(
                        getString(R.string.kitchen_ms_delete_single_section_success),
                        defaultStorage.name
                    )
                )
            }
            // Runs even when the view is gone, so the cache follows the server result after the
            // user leaves the screen.
            cacheRepository.removeKitchenByStorage(defaultStorage.id)
        }
    }

    override fun onConfirmedDeleteAll(defaultStorage: DefaultStorage?) {
        showDeleteReason { i ->
            defaultStorage?.let {
                progressBarDialog.show()
                // The storage only gates the call. The request deletes every ingredient of the
                // user, whichever storage triggered it.
                repository.deleteAllIngredientsByUserId(
                    onSuccess = {
                        showDeleteAllIngredientsResult()
                    },
                    onFailure = {
                        activity?.runOnUiThread {
                            progressBarDialog.dismiss()
                            (homeActivity as BaseActivity).showFastSnackMessage(
                                homeActivity.snackbarPosition,
                                getString(R.string.kitchen_ms_fail_delete_all_section)
                            )
                        }
                    },
                    onError = {
                        activity?.runOnUiThread {
                            progressBarDialog.dismiss()
                            (homeActivity as BaseActivity).showFastSnackMessage(
                                homeActivity.snackbarPosition,
                                getString(R.string.kitchen_ms_fail_delete_all_section)
                            )
                        }
                    }
                )
            }
        }
    }

    private fun showDeleteAllIngredientsResult(){
        activity?.runOnUiThread {
            progressBarDialog.dismiss()
            if (view != null) {
                (homeActivity as BaseActivity).showFastSnackMessage(
                    requireView(),
                    getString(R.string.kitchen_ms_delete_all_section_success)
                )
            }
            cacheRepository.clearKitchen()
            // Cache is cleared before the pop and the toolbar refresh, so both see an empty
            // kitchen.
            homeActivity.popFragment(1)
            checkAndEnableDisableToolBarAction()
        }
    }

    override fun notifyItemDropOnAnotherPage(
        destinationTabPosition: Int,
        sourceTabPosition: Int,
        sourceKitchenMoved: KitchenV2
    ) {
        // Hides every kitchen in the shared pending-move list, not only the one dragged, until the
        // update reloads the tab.
        adapter?.tempRemoveKitchenSourceTab(sourceTabPosition, moveKitchenItems.map { it.kitchen })
        callToUpdateCurrentKitchen(sourceTabPosition,sourceKitchenMoved,defaultStorages[destinationTabPosition])
    }

    override fun notifyMultipleItemDropOnAnotherStprage(
        destinationTabPosition: Int,
        sourceTabPosition: Int,
        sourceKitchenMoved: List<KitchenCollectionsFragment.MoveKitchenItem>
    ) {
        // Sends the shared pending-move list rather than the list passed in.
        updateMultipleKitchenItems(sourceTabPosition, moveKitchenItems,defaultStorages[destinationTabPosition])
    }

    private fun updateMultipleKitchenItems(
        sourceTabPosition: Int,
        sourceKitchenMoved: List<KitchenCollectionsFragment.MoveKitchenItem>,
        newDefaultStorage: DefaultStorage,
    ) {
        // One pair per item. For example, moving kitchens 4, 9 and 12 to storage 7 sends (4,7),
        // (9,7), (12,7). An empty list still sends a request.
        val request = UpdateMultipleKitchenItemsRequest(sourceKitchenMoved.map {
            EditStorageKitchenRequest(it.kitchen.id,newDefaultStorage.id)
        })
        progressBarDialog.show()
        repository.updateMultipleKitchenItems(request,
            onSuccess = {
                activity?.runOnUiThread {
                    // Reloading the source tab restores any items that were hidden during the
                    // drag.
                    adapter?.getItem(sourceTabPosition)?.reloadData()
                    progressBarDialog.dismiss()
                    confirmedMultipleItemAdded(it,newDefaultStorage)
                }
            },
            onFailure = {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    (homeActivity as BaseActivity).showFastSnackMessage(
                        homeActivity.snackbarPosition,
                        getString(R.string.kitchen_ms_fail_move_item))
                    adapter?.notifyUpdateDisableLoadingStatus()
                }
            },
            onError = {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    (homeActivity as BaseActivity).showFastSnackMessage(
                        homeActivity.snackbarPosition,
                        getString(R.string.kitchen_ms_fail_move_item))
                }
            })
    }

}
