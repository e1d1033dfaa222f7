package fr.talvitra.talvitra.ui.home.profile

import android.os.Handler
import android.os.Looper
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.response.ConnectSharedKitchenResponse
import fr.talvitra.talvitra.api.services.ConnectingToKitchen
import fr.talvitra.talvitra.api.services.KPUserInfo
import fr.talvitra.talvitra.api.services.UpdateUserInfoRequest
import fr.talvitra.talvitra.api.services.UserInfoResponse
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.banners.BannerView
import fr.talvitra.talvitra.ui.home.kitchencontent.DatePickerFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.Constants

class ProfileFragment : BaseFragment(),
    SpiecesManagementView.SpiecesManagementSearchInterface,
    DatePickerFragment.DatePickerDialogListener, BannerView.BannerViewInterface, SupportDarkTheme {

    /**
     * These fields are shared by every ProfileFragment instance and outlive any single one, so a
     * recreated fragment sees the last user and kitchen state set by any instance.
     */
    companion object {
        private var user: KPUserInfo? = null
        private var connectSharedKitchenResponse: ConnectSharedKitchenResponse? = null
        private var hasDataChanged = false
    }

    private var userInfoResponse: UserInfoResponse? = null
    private var userInfoResponseCached: UserInfoResponse? = null
    private var changingLanguage = false
    private var newLanguageCode: String? = null
    private var changingMetricSystem = false
    private val handlerDelayDietry = Handler(Looper.getMainLooper())
    private val delayingTime: Long = 0
    private var updateUserInfoRequest: UpdateUserInfoRequest? = null
    private lateinit var adapterConnectingToKitchen: ConnectingKitchenAdapter
    private lateinit var connectingToKitchens: ArrayList<ConnectingToKitchen>

    fun getUserInfo(alsoRefreshTheKitchen: Boolean?) {
        if (!isAdded) return
        // The worker thread gets its own Looper before the repository call. Looper.loop below
        // blocks until that looper quits, so no code should be placed after it.
        Thread {
            Looper.prepare()
            repository.getUserInfo({ response ->
                (activity as? HomeActivity)?.let { homeActivity ->
                    homeActivity.runOnUiThread {
                        this.userInfoResponse = response
                        // A separate copy of the last good response. Failure branches use it to
                        // put the fields back after a rejected edit.
                        userInfoResponseCached = response.copy()
                        if (userInfoResponse != null) {
                            user = userInfoResponse!!.data
                        }
                        // The callback can arrive after the fragment is detached. Binding and the
                        // progress dialog are only touched while it is still added.
                        if (isAdded) {
                            progressBarDialog.dismiss()
                            binding.swipeRefreshLayout.isRefreshing = false
                            showUserData(userInfoResponse?.data)
                        }
                        // A null alsoRefreshTheKitchen counts as false.
                        if (alsoRefreshTheKitchen != null && alsoRefreshTheKitchen) {
                            homeActivity.homeFragment.reloadDataWithStorages()
                            // Detached tabs are not reloaded now; they are only flagged with
                            // haveDataChanged.
                            if (homeActivity.shoppingFragment.isAdded) {
                                homeActivity.shoppingFragment.reloadAll()
                            } else {
                                homeActivity.shoppingFragment.haveDataChanged = true
                            }
                            if (homeActivity.recipesFragment.isAdded) {
                                homeActivity.recipesFragment.reloadAll()
                            } else {
                                homeActivity.recipesFragment.haveDataChanged = true
                            }
                        }
                        // Only the value 1 enables the setting; any other value stores false.
                        val autoUpdateShopList = user!!.add_shopping_from_kitchen == 1
                        AppUtils.setAutoAddShoppingListValue(requireContext(), autoUpdateShopList)

                        val displayExpiredItemsPopup = user?.display_expiring == 1
                        AppUtils.setDisplayExpiredItemsPopupValue(requireContext(), displayExpiredItemsPopup)

                        homeActivity.setUserProperty("App_Language", response.data.languageCode)
                        homeActivity.setUserProperty("User_Status", response.data.user_type)
                    }
                }
            }, { error ->
                (activity)?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        binding.swipeRefreshLayout.isRefreshing = false
                        (activity as BaseActivity).showErrors(error)
                    }
               }
           }, { error ->
                (activity)?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        binding.swipeRefreshLayout.isRefreshing = false
                        (activity as BaseActivity).showGeneralNetworkError(error)
                    }
                }
            })

            Looper.loop()
        }.start()
    }

    private fun updateUserInfo(userInfoRequest: UpdateUserInfoRequest, dontUpdateUI: Boolean? = false, dontHaveDataChanged: Boolean? = false) {
        // Debounce: any update still queued is dropped, so only the latest request runs. With
        // delayingTime at 0, this only merges calls made within the same main-loop turn.
        handlerDelayDietry.removeCallbacksAndMessages(null)
        handlerDelayDietry.postDelayed({ callApiUpdate(userInfoRequest, dontUpdateUI, dontHaveDataChanged) }, delayingTime)
    }

    private fun callApiUpdate(userInfoRequest: UpdateUserInfoRequest, dontUpdateUI: Boolean? = false, dontHaveDataChanged: Boolean? = false) {
        // The spinner is shown only for a language change, because that success path leaves this
        // screen.
        if (changingLanguage) {
            progressBarDialog.show()
        }
        repository.updateUserInfo(userInfoRequest, { response ->
            activity?.runOnUiThread {
                this.userInfoResponse = response
                userInfoResponseCached = response.copy()
                user = response.data
                // The pending request is reset to an empty one once the server has accepted it.
                updateUserInfoRequest = UpdateUserInfoRequest()
                if (isAdded) {
                    progressBarDialog.dismiss()
                    // Data counts as changed unless dontHaveDataChanged is explicitly true; null
                    // counts as false.
                    hasDataChanged = !(dontHaveDataChanged != null && dontHaveDataChanged)
                    if (changingLanguage) {
                        changingLanguage = false
                        // Starts from the stored language. The last entry with status 1 wins, and
                        // if none has status 1 the stored code is kept.
                        var languageCode = AppUtils.getLanguageCode(requireContext())
                        for (i in response.data.language!!.indices) {
                            if (response.data.language!![i].status == 1)
                                languageCode = response.data.language!![i].code!!
                        }
                        sharedPreferenceUtils.putString(Constants.LANGUAGE_APP, languageCode)
                        // The splash screen is opened only after the new code is saved.
                        navigateToSplashScreen()
                    } else if (dontUpdateUI != null && dontUpdateUI) {
                        // The fields keep what the user typed; only empty ones are highlighted.
                        checkEmptyInFieldAndHightLight()
                    } else {
                        showUserData(userInfoResponse?.data)
                    }
                    val autoUpdateShopList = user!!.add_shopping_from_kitchen == 1
                    AppUtils.setAutoAddShoppingListValue(requireContext(), autoUpdateShopList)
                    val displayExpiredItemsPopup = user?.display_expiring == 1
                    AppUtils.setDisplayExpiredItemsPopupValue(requireContext(), displayExpiredItemsPopup)

                    // After a unit-system change the shopping list is reloaded, but only if it is
                    // attached.
                    if (changingMetricSystem) {
                        changingMetricSystem = false
                        (activity as HomeActivity).shoppingFragment.let {
                            if (it.isAdded)
                                (activity as HomeActivity).shoppingFragment.reloadAll()
                        }
                    }
                }
            }
        }, { error ->
            (activity)?.runOnUiThread {
                if (isAdded) {
                    // Both flags are reset on failure, so a later unrelated update neither shows
                    // the spinner nor restarts the app. The fields are then restored from the
                    // cached copy.
                    changingLanguage = false
                    changingMetricSystem = false
                    progressBarDialog.dismiss()
                    showUserData(userInfoResponseCached?.data)
                    (activity as BaseActivity).showErrors(error)
                }
           }
        }, { error ->
            (activity)?.runOnUiThread {
                if (isAdded) {
                    changingLanguage = false
                    changingMetricSystem = false
                    progressBarDialog.dismiss()
                    showUserData(userInfoResponseCached?.data)
                    (activity as BaseActivity).showGeneralNetworkError(error)
                }
            }
        })
    }

    fun getConnectingAndConnectedKitchen() {
        if (!isAdded) return
        Thread {
            Looper.prepare()
            repository.getConnectingAndConnectedKitchen({ response ->
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        showConnectingData(response)
                    }
                }
           }, { error ->
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.fail_load_kitchen_share))
                    }
                }
            }, { error ->
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, getString(R.string.fail_load_kitchen_share))
                    }
                }
            })

            Looper.loop()
        }.start()
    }

    /**
     * Same request as getConnectingAndConnectedKitchen, but this thread never prepares a Looper.
     * Its failure branches show the server error instead of a generic snackbar.
     */
    private fun getConnectingAndConnectedKitchenNoLoopPrepare() {
        if (!isAdded) return
        Thread {
            repository.getConnectingAndConnectedKitchen({ response ->
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        showConnectingData(response)
                    }
               }
           }, { error ->
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showErrors(error)
                    }
               }
           }, { error ->
                activity?.runOnUiThread {
                    if (isAdded) {
                        progressBarDialog.dismiss()
                        (activity as BaseActivity).showGeneralNetworkError(error)
                    }
                }
            })
        }.start()
    }

    private fun showConnectingData(connectSharedKitchenResponse: ConnectSharedKitchenResponse) {
        ProfileFragment.connectSharedKitchenResponse = connectSharedKitchenResponse
        // Being connected to another kitchen is checked first and takes priority. Only that one
        // kitchen is listed, and sharing is hidden. When others are connected to this user, they
        // are listed and sharing stays available.
        if (connectSharedKitchenResponse.isMeConnectedToSomeOne()) {
            // The same list instance is cleared and refilled, then handed to the adapter each
            // time.
            connectingToKitchens.clear()
            val connectingKitchen = connectSharedKitchenResponse.data.connected_to!!
            // Flags this entry as the kitchen the user joined, which sets it apart from entries
            // taken from connected_to_me.
            connectingKitchen.connectingToKitchen = true
            connectingToKitchens.add(connectingKitchen)
            adapterConnectingToKitchen.swap(connectingToKitchens)
            binding.shareKitchen.visibility = View.GONE
        } else if (connectSharedKitchenResponse.isSomeOneConnectedToMe()) {
            connectingToKitchens.clear()
            connectingToKitchens.addAll(connectSharedKitchenResponse.data.connected_to_me!!)
            adapterConnectingToKitchen.swap(connectingToKitchens)
            binding.shareKitchen.visibility = View.VISIBLE
        } else {
            binding.shareKitchen.visibility = View.VISIBLE
            connectingToKitchens.clear()
            adapterConnectingToKitchen.swap(connectingToKitchens)
        }
    }

    private fun changeLanguage() {
        // The dialog is built on the main thread. The activity is checked because it may already
        // be gone by the time this runs.
        activity?.runOnUiThread {
            if (activity != null) {
                MaterialDialog(requireContext()).show {
                    title(text = getString(R.string.language_settings))
                    message(text = getString(R.string.profile_message_change_language))
                    positiveButton(R.string.yes) {
                        // The new language is saved only on "yes". Choosing "no" leaves the stored
                        // language unchanged.
                        sharedPreferenceUtils.putString(Constants.LANGUAGE_APP, newLanguageCode)
                        it.dismiss()
                        navigateToSplashScreen()
                    }
                    negativeButton(R.string.no) {

                    }
                }
            }
        }
    }

}
