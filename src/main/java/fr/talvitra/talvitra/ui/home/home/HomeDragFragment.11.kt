package fr.talvitra.talvitra.ui.home.home

import android.content.Context
import android.os.Handler
import android.view.View
import androidx.core.content.ContextCompat
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.ConnectSharedKitchenRequest
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionsFragment
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardingManager
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardingType
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment

class HomeDragFragment: BaseFragment(),
    KitchenCollectionsFragment.ItemSelectedInterface,
    BottomSheetFragment.BottomSheetOptionInterface, SpiecesManagementView.SpiecesManagementViewInterface,
    BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface
{
    internal var adapter: KitchenPagerAdapter? = null
    private var multiSelectionModeInternal = ObservebleMultiSelectionModeObject()
    lateinit var homeActivity: HomeActivity

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            showHideFabs()
            // Prompts are shown only once the kitchen welcome onboarding has been marked as shown.
            if(OnBoardingManager.getOnBoardingManager().getOnBoardingWelcomeStatusHasBeenShownByOnBoardingType(
                    OnBoardingType.ON_BOARDING_WELCOME_TO_KP, sharedPreferences)) {
                showPrompts()
            }
        }
    }

    fun onNoItemWasFoundSearchInKitchenAction() {
        // One fragment is popped before the manual ingredient search starts.
        homeActivity.popFragment(1)
        homeActivity.homeFragment.searchManualIngredient()
    }

    fun unSelectedSuggestionItems(currentTabPosition: Int) {
        val kitchenFragment = adapter?.getItem(currentTabPosition)
        kitchenFragment?.unSelectedSuggestionItems()
        // Clearing the selection also ends multi-selection mode, even when there is no adapter or
        // no page at that position.
        multiSelectionModeInternal.setMultiSelectionModeEnabled(false)
    }

    fun goneDragLayout() {
        val currentPage = adapter?.fragments
        currentPage?.forEach { feedFragment ->
            feedFragment?.view?.let {
                feedFragment.binding.layoutDragAndDropGuideLine.visibility = View.GONE
            }
        }
    }

    fun disableRefreshLayout() {
        // Both refresh layouts are turned off. The empty-state one is included so a pull on an
        // empty page does not refresh either.
        adapter?.getItem(viewPagerPosition)?.binding?.let {
            it.swipeRefreshLayout.isEnabled = false
            it.swipeRefreshLayoutEmpty.isEnabled = false
        }
    }

    internal  fun displayColumnViewFragment() {
        setUpToolBar()
        // INVISIBLE keeps the pager's layout size, while the tab frame is removed from layout with
        // GONE.
        binding.viewPager.visibility = View.INVISIBLE
        binding.tabFramelayout.visibility = View.GONE
        switchViewMenu?.icon = ContextCompat.getDrawable(homeActivity as Context, R.drawable.ic_tabs)
        binding.columnFragmentContainer.visibility = View.VISIBLE
    }

    // Tracks the shared kitchen invitation of the given user
    fun callConnectToKitchenTracking(invitedUserId: Int, status: Boolean, deeplink: String?) {
        val connectRequest = ConnectSharedKitchenRequest()
        connectRequest.link = deeplink
        connectRequest.status = true
        connectRequest.user_invite_id = invitedUserId
        connectRequest.user_invited_id = null
        // The request runs off the main thread. Each of the three callbacks posts back through
        // runOnUiThread, and that step is skipped once the fragment has no activity.
        Thread {
            repository.connectSharedKitchenTracking(invitedUserId, connectRequest,
                {
                    // The dialog is dismissed on every outcome, so none of the three callbacks
                    // leaves it showing.
                    activity?.runOnUiThread {
                        progressBarDialog.dismiss()
                    }
                },
                {
                    activity?.runOnUiThread {
                        progressBarDialog.dismiss()
                    }
                },
                {
                    activity?.runOnUiThread {
                        progressBarDialog.dismiss()
                    }
                }
            )
        }.start()
    }

    fun callConnectToShopping(referrerUid: String?, referrerItem: String?, referrerName: String?, status: Boolean, deeplink: String) {
        progressBarDialog.show()
        val connectRequest = ConnectSharedKitchenRequest()
        connectRequest.link = deeplink
        connectRequest.status = status
        // A null referrerUid or a non-numeric one throws here, on the calling thread, after the
        // progress dialog is already shown. A null referrerItem gives a null shopping_list_id.
        connectRequest.user_invite_id = referrerUid!!.toInt()
        connectRequest.shopping_list_id = referrerItem?.toInt()
        Thread {
            connectSharedShoppingList(connectRequest, status, referrerItem, referrerName, referrerUid)
        }.start()
    }

    // Disconnect from shared kitchen if visitor
    private fun callDisConnectToKitchenFromBeingInvitedUser(invitedUserId: Int, connectRequest: ConnectSharedKitchenRequest, nameUser: String?, isFirstShareKitchen: Boolean?) {
        // This runs on the caller's thread. Only the callbacks switch to the UI thread.
        repository.connectSharedKitchen(invitedUserId,
            connectRequest,
            {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    shelveRepository.forceRefresh()
                    reloadData()
                    (activity as? HomeActivity)?.getShoppingListsSilently()
                    view?.let {
                        (homeActivity as BaseActivity).showFastSnackMessage(
                            homeActivity.snackbarPosition as View,
                            String.format(getString(R.string.success_share_kitchen_disconnect), nameUser)
                        )
                    }
                    // If the profile fragment is not added, it is flagged to fetch the user info
                    // later instead.
                    if (homeActivity.profileFragment.isAdded) {
                        homeActivity.profileFragment.getUserInfo()
                    }else{
                        homeActivity.profileFragment.needToCallProfile = true
                    }

                    // Profile data is reloaded only when isFirstShareKitchen is true and the
                    // profile fragment is added. Null or false skips it.
                    isFirstShareKitchen?.let {iFirst ->
                        if (iFirst == true) {
                            if(homeActivity.profileFragment.isAdded) {
                                homeActivity.profileFragment.getData(true)
                            }
                        }
                    }
                }
            }, {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    view?.let {
                        (homeActivity as BaseActivity).showFastSnackMessage(
                            homeActivity.snackbarPosition as View,
                            getString(R.string.fail_share_kitchen_disconnect)
                        )
                    }
                }
            },
            {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    view?.let {
                        (homeActivity as BaseActivity).showFastSnackMessage(
                            homeActivity.snackbarPosition as View,
                            getString(R.string.fail_share_kitchen_disconnect)
                        )
                    }
                }
            }
        )
    }

    private fun connectSharedShoppingList(connectRequest: ConnectSharedKitchenRequest, status: Boolean, shoppingListId: String?, userName: String?, targetUserId: String) {
        repository.connectOrDisconnectToSharedShoppingList(
            connectRequest,
            {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    // When status is false, the success path only dismisses the dialog. Nothing is
                    // reloaded and no message is shown.
                    if (status)  {
                        reloadData()
                        ShoppingFragment.currentShoppingListId = shoppingListId?.toInt()
                        // The snackbar is shown only while this fragment still has a view.
                        view?.let {
                            (homeActivity as BaseActivity).showFastSnackMessage(
                                homeActivity.snackbarPosition as View,
                                String.format(getString(R.string.success_share_shopping_connect), userName!!)
                            )
                        }
                        if (homeActivity.shoppingFragment.isAdded) {
                            homeActivity.shoppingFragment.updateSelectedUser(targetUserId.toInt(), shoppingListId?.toInt(), userName!!)
                        }else{
                            // These values are stored on ShoppingFragment's shared fields before
                            // the bottom tab is switched. That way they are set even when the
                            // fragment is not yet added.
                            ShoppingFragment.currentSelectedUserName = userName
                            ShoppingFragment.currentShoppingListId = shoppingListId!!.toInt()
                            ShoppingFragment.disableShareShoppingList = true
                            homeActivity.bottomNavigationBar.setSelectedItemId(R.id.shopping_list)
                            if (homeActivity.shoppingFragment.isAdded) {
                                homeActivity.shoppingFragment.updateSelectedUser(targetUserId.toInt(), shoppingListId.toInt(), userName!!)
                            }else{
                                // If the shopping tab is still not added after the switch, the
                                // fragment checks again after 800 ms. If it is still missing then,
                                // it calls updateSelectedUser without checking, about 1600 ms
                                // after the switch.
                                Handler().postDelayed({
                                    if (homeActivity.shoppingFragment.isAdded) {
                                        homeActivity.shoppingFragment.updateSelectedUser(targetUserId.toInt(), shoppingListId.toInt(), userName!!)
                                    }else{
                                        Handler().postDelayed({
                                            homeActivity.shoppingFragment.updateSelectedUser(targetUserId.toInt(), shoppingListId.toInt(), userName!!)
                                        }, 800)
                                    }
                                }, 800)
                            }
                        }
                    }
                }
            }, {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    (homeActivity as BaseActivity).showFastSnackMessage(
                        homeActivity.snackbarPosition as View,
                        getString(R.string.fail_share_shopping_connect)
                    )
                }
            },
            {
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    (homeActivity as BaseActivity).showFastSnackMessage(
                        homeActivity.snackbarPosition as View,
                        getString(R.string.fail_share_shopping_connect)
                    )
                }
            }
        )
    }

    companion object {
        /**
         * This position is shared by every instance of this fragment, not kept per instance.
         */
        private var viewPagerPosition = 0
    }
}
