package fr.talvitra.talvitra.ui.home.home

import android.os.Looper
import android.view.View
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.ConnectSharedKitchenRequest
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionsFragment
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment

class HomeDragFragment : BaseFragment(), KitchenCollectionsFragment.ItemSelectedInterface,
    BottomSheetFragment.BottomSheetOptionInterface,
    SpiecesManagementView.SpiecesManagementViewInterface,
    BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface {

    lateinit var homeActivity: HomeActivity

    /**
     * Sends the connect request. The lambdas are success and two failure callbacks, and both
     * failure callbacks show the same message. The fragment is passed in explicitly so the
     * callbacks touch it only through that reference.
     */
    private fun requestConnectToKitchen(
        fragment: HomeDragFragment,
        invitedUserId: Int,
        request: ConnectSharedKitchenRequest,
        status: Boolean,
        referrerUid: String?,
        referrerName: String?,
        shouldCallRefreshedConnectingKitchens: Boolean?
    ) {
        fragment.repository.connectSharedKitchen(invitedUserId, request, {
            // If the fragment has no activity when the callback fires, nothing here runs,
            // including dismissing the dialog.
            fragment.activity?.runOnUiThread {
                fragment.progressBarDialog.dismiss()
                fragment.shelveRepository.forceRefresh()
                fragment.reloadData()
                // The `is` check alone already rules out a null activity.
                if (fragment.activity is HomeActivity && fragment.activity != null) {
                    (fragment.activity as? HomeActivity)?.clearPlannerCache()
                    (fragment.activity as? HomeActivity)?.getShoppingListsSilently()
                }
                if (fragment.view != null) {
                    // The success snackbar is only for the invited user, on an accepted connection
                    // (status true) that has a referrer. currentUserId must parse as an Int here,
                    // or parseInt throws.
                    if (invitedUserId == Integer.parseInt(KitchenUsecase.currentUserId) && status && referrerUid != null) {
                        fragment.homeActivity.showFastSnackMessage(
                            fragment.homeActivity.snackbarPosition as View,
                            String.format(
                                fragment.getString(R.string.success_share_kitchen_connect),
                                referrerName
                            )
                        )
                    }
                }
                // An unattached profile fragment cannot fetch now, so the flag asks it to load
                // user info later.
                if (fragment.homeActivity.profileFragment.isAdded) {
                    fragment.homeActivity.profileFragment.getUserInfo()
                } else {
                    fragment.homeActivity.profileFragment.needToCallProfile = true
                }
                // The profile's kitchen list is only refreshed while it is attached. This
                // fragment's own refresh below runs either way.
                if (shouldCallRefreshedConnectingKitchens == true) {
                    if (fragment.homeActivity.profileFragment.isAdded) {
                        fragment.homeActivity.profileFragment.getConnectingAndConnectedKitchen()
                    }
                }
                if (shouldCallRefreshedConnectingKitchens == true) {
                    fragment.getConnectedAndConnecting()
                }
            }
        }, {
            fragment.activity?.runOnUiThread {
                fragment.progressBarDialog.dismiss()
                if (fragment.view != null) {
                    // ProfileFragment.user must be set by the time this callback runs, or the !!
                    // throws.
                    if (invitedUserId == ProfileFragment.user!!.id && status) {
                        fragment.homeActivity.showFastSnackMessage(
                            fragment.homeActivity.snackbarPosition as View,
                            fragment.getString(R.string.fail_share_kitchen_connect)
                        )
                    }
                }
            }
        }, {
            fragment.activity?.runOnUiThread {
                fragment.progressBarDialog.dismiss()
                if (fragment.view != null) {
                    if (invitedUserId == ProfileFragment.user!!.id && status) {
                        fragment.homeActivity.showFastSnackMessage(
                            fragment.homeActivity.snackbarPosition as View,
                            fragment.getString(R.string.fail_share_kitchen_connect)
                        )
                    }
                }
            }
        })
    }

    // Loads on a worker thread with its own Looper; results are posted back to the UI thread.
    private fun getConnectedAndConnecting(silentlyCalled: Boolean = false) {
        // The dialog is only shown when the call is not silent, but every callback dismisses it
        // either way.
        if (!silentlyCalled) {
            progressBarDialog.show()
        }
        val fragment = this
        // Looper.prepare() must run before the repository call so that anything the call sets up
        // on this thread finds a Looper. Looper.loop() then blocks this thread to deliver that
        // thread's messages.
        Thread {
            Looper.prepare()
            repository.getConnectingAndConnectedKitchen({
                fragment.activity?.runOnUiThread {
                    // The response goes into a static field on ProfileFragment before the isAdded
                    // check, so it is kept even when this fragment has been detached.
                    ProfileFragment.connectSharedKitchenResponse = it
                    if (fragment.isAdded()) {
                        fragment.progressBarDialog.dismiss()
                    }
                }
            }, {
                fragment.activity?.runOnUiThread {
                    if (fragment.isAdded) {
                        fragment.progressBarDialog.dismiss()
                        fragment.homeActivity.showFastSnackMessage(
                            fragment.homeActivity.snackbarPosition as View,
                            fragment.getString(R.string.fail_load_kitchen_share)
                        )
                    }
                }
            }, {
                fragment.activity?.runOnUiThread {
                    if (fragment.isAdded) {
                        fragment.progressBarDialog.dismiss()
                        fragment.homeActivity.showFastSnackMessage(
                            fragment.homeActivity.snackbarPosition as View,
                            fragment.getString(R.string.fail_load_kitchen_share)
                        )
                    }
                }
            })
            Looper.loop()
        }.start()
    }

    /**
     * status and deeplink are copied into the request unchanged. The disconnect itself runs on a
     * new thread.
     */
    fun callDisConnectToKitchenFromShareUser(
        invitedUserId: Int,
        referrerUid: String?,
        referrerName: String?,
        status: Boolean,
        deeplink: String?,
        shouldCallRefreshedConnectingKitchens: Boolean? = null,
        isSilentlyCalled: Boolean? = false
    ) {
        if (isSilentlyCalled == true) {
            progressBarDialog.show()
        }
        val request = ConnectSharedKitchenRequest().apply {
            link = deeplink
            this.status = status
            // A null or non-numeric referrerUid leaves user_invite_id null rather than throwing.
            user_invite_id = referrerUid?.toIntOrNull()
        }
        // The repository call runs off the main thread. Its callbacks switch back with
        // runOnUiThread.
        Thread {
            requestDisconnectFromShareUser(
                this,
                invitedUserId,
                request,
                referrerName,
                shouldCallRefreshedConnectingKitchens
            )
        }.start()
    }

    /**
     * Same shape as requestConnectToKitchen, but the success message names the disconnected user.
     * Both failure callbacks show the same message.
     */
    private fun requestDisconnectFromShareUser(
        fragment: HomeDragFragment,
        invitedUserId: Int,
        request: ConnectSharedKitchenRequest,
        referrerName: String?,
        shouldCallRefreshedConnectingKitchens: Boolean?
    ) {
        fragment.repository.connectSharedKitchen(invitedUserId, request, {
            fragment.activity?.runOnUiThread {
                fragment.progressBarDialog.dismiss()
                fragment.shelveRepository.forceRefresh()
                if (fragment.activity is HomeActivity && fragment.activity != null) {
                    (fragment.activity as? HomeActivity)?.getShoppingListsSilently()
                }
                fragment.reloadData()
                if (fragment.view != null) {
                    fragment.homeActivity.showFastSnackMessage(
                        fragment.homeActivity.snackbarPosition as View,
                        String.format(
                            fragment.getString(R.string.success_disconnect_shared_user),
                            referrerName
                        )
                    )
                }
                // If the profile fragment is not attached, the flag defers its user-info refresh
                // until it can run.
                if (fragment.homeActivity.profileFragment.isAdded) {
                    fragment.homeActivity.profileFragment.getUserInfo()
                } else {
                    fragment.homeActivity.profileFragment.needToCallProfile = true
                }
                if (shouldCallRefreshedConnectingKitchens == true) {
                    if (fragment.homeActivity.profileFragment.isAdded) {
                        fragment.homeActivity.profileFragment.getConnectingAndConnectedKitchen()
                    }
                }
            }
        }, {
            fragment.activity?.runOnUiThread {
                fragment.progressBarDialog.dismiss()
                if (fragment.view != null) {
                    if (fragment.view != null) {
                        fragment.homeActivity.showFastSnackMessage(
                            fragment.homeActivity.snackbarPosition as View,
                            fragment.getString(R.string.fail_disconnect_shared_user)
                        )
                    }
                }
            }
        }, {
            fragment.activity?.runOnUiThread {
                fragment.progressBarDialog.dismiss()
                if (fragment.view != null) {
                    fragment.homeActivity.showFastSnackMessage(
                        fragment.homeActivity.snackbarPosition as View,
                        fragment.getString(R.string.fail_disconnect_shared_user)
                    )
                }
            }
        }
        )
    }

    /**
     * Builds the same request as callDisConnectToKitchenFromShareUser. Only the worker function
     * that sends it differs.
     */
    fun callDisConnectToKitchenFromBeingInvitedUser(
        invitedUserId: Int,
        referrerUid: String?,
        referrerName: String?,
        status: Boolean,
        deeplink: String?,
        shouldCallRefreshedConnectingKitchens: Boolean? = null,
        isSilentlyCalled: Boolean? = false
    ) {
        if (isSilentlyCalled == true) {
            progressBarDialog.show()
        }
        val request = ConnectSharedKitchenRequest().apply {
            link = deeplink
            this.status = status
            user_invite_id = referrerUid?.toIntOrNull()
        }
        Thread {
            requestDisconnectFromBeingInvitedUser(
                this,
                invitedUserId,
                request,
                referrerName,
                shouldCallRefreshedConnectingKitchens
            )
        }.start()
    }
}
