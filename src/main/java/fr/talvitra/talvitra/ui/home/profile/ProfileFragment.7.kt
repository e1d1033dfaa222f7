package fr.talvitra.talvitra.ui.home.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.AuthUI.IdpConfig.EmailBuilder
import com.firebase.ui.auth.AuthUI.IdpConfig.GoogleBuilder
import com.firebase.ui.auth.IdpResponse
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.messaging.FirebaseMessaging
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.response.ConnectSharedKitchenResponse
import fr.talvitra.talvitra.api.services.KPUserInfo
import fr.talvitra.talvitra.api.services.OpenCloseShared
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.banners.BannerView
import fr.talvitra.talvitra.ui.home.kitchencontent.DatePickerFragment
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.LogUtils

class ProfileFragment : BaseFragment(), SpiecesManagementView.SpiecesManagementSearchInterface,
    DatePickerFragment.DatePickerDialogListener, BannerView.BannerViewInterface,
    SupportDarkTheme {

    /**
     * lateinit: reading TAG before it is assigned throws.
     */
    lateinit var TAG: String

    private fun createSignInIntent() {
        val faceBookProvider = (activity!! as BaseActivity).getFaceBookProvider()

// Choose authentication providers
        val providers = arrayListOf(
            EmailBuilder().build(),
            GoogleBuilder().build(),
            faceBookProvider

        )
        (activity!! as BaseActivity).getSignInIntentFireBaseUI(providers).also {
            startActivityForResult(
                it,
                RC_SIGN_IN
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
// RC_SIGN_IN is the request code you passed into startActivityForResult(...) when starting the sign in flow.
        if (requestCode == RC_SIGN_IN) {
            val response = IdpResponse.fromResultIntent(data)
            // Dismissed on every result. The success path shows the dialog again once the FCM
            // token arrives.
            progressBarDialog.dismiss()
            if (resultCode == Activity.RESULT_OK) {
                val user = FirebaseAuth.getInstance().currentUser
                // Resets the planner-meal counter so the newly signed-in user starts from zero.
                sharedPreferenceUtils.countOfAddedToPlannerMeals = 0
                getFireBaseToken(user)

            } else {
                // Sign in failed. If response is null the user canceled the
                // sign-in flow using the back button. Otherwise check
                // response.getError().getErrorCode() and handle the error.
                response?.apply {
                    // A merge conflict means the credential already belongs to an existing
                    // account, so the app signs in to that account instead of linking it. A failed
                    // sign-in here has no listener and shows no message.
                    if (error?.errorCode == com.firebase.ui.auth.ErrorCodes.ANONYMOUS_UPGRADE_MERGE_CONFLICT) {
                        LogUtils.d("UPGRADING User ")
                        val credential = response.credentialForLinking!!
                        FirebaseAuth.getInstance().signInWithCredential(credential)
                            .addOnSuccessListener {
                                val user = it.user
                                sharedPreferenceUtils.countOfAddedToPlannerMeals = 0
                                getFireBaseToken(user)
                            }
                    } else {
                        (activity!! as BaseActivity).showFastSnackMessage(
                            requireView(),
                            getString(R.string.something_went_wrong)
                        )
                    }
                }
            }

        }


    }

    private fun getFireBaseToken(user: FirebaseUser?) {

        // Passing true forces a fresh ID token rather than a cached one. A null user skips the
        // whole chain with no message.
        user?.getIdToken(true)
            ?.addOnFailureListener {
                progressBarDialog.dismiss()
                (activity!! as BaseActivity).showFastSnackMessage(
                    requireView(),
                    getString(R.string.something_went_wrong)
                )
            }
            ?.addOnCompleteListener { task ->
                progressBarDialog.dismiss()
                // A failed task also reaches the failure listener above, so both listeners run on
                // failure.
                if (task.isSuccessful) {
                    val idToken = task.result?.token
                    LogUtils.d("Token received: ${idToken != null}")
                    LogUtils.d("UID  ${user.uid}")
                    idToken?.let {
                        exchangeTokenToGetJwt(user.uid, idToken)
                    } ?: run {
                        (activity!! as BaseActivity).showFastSnackMessage(
                            requireView(),
                            getString(R.string.something_went_wrong)
                        )
                    }

                } else {
                    (activity!! as BaseActivity).showFastSnackMessage(
                        requireView(),
                        getString(R.string.something_went_wrong)
                    )
                }
            }

    }

    private fun exchangeTokenToGetJwt(uid: String, idToken: String) {


        FirebaseMessaging.getInstance().token
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w("FCM", "getInstanceId failed", task.exception)
                    // When the FCM token can't be fetched, the flow stops here: no account sync
                    // and no message to the user.
                    return@OnCompleteListener
                }
                // Get new FCM registration token
                val token = task.result
                Log.d("FCM", "FCM token received")
                progressBarDialog.show()

                // Order of the chain: Firebase ID token, then FCM token, then account sync, then
                // exchangeToken for the app JWT. Each step starts only after the previous one
                // succeeds.
                repository.synAccount(uid, token, "oauth", {
                    LogUtils.d("Report ::", "synAccount sent and got!")
                    // activity?. skips the UI work when the fragment is detached. runOnUiThread
                    // keeps view and dialog calls on the main thread.
                    activity?.runOnUiThread {


                        it.user?.apply {
                            KitchenUsecase.setUserID(id.toString())
                            ShoppingFragment.setCurrentShoppingListId(shopping_list_id)

                        }
                        // This runs after setUserID, so it stores the id from the response. If the
                        // response has no user, the previously held id is saved.
                        AppUtils.saveUserID(requireContext(), KitchenUsecase.getUserID())
                        callExchangeToken(uid, idToken)
                    }


                }, {
                    activity?.runOnUiThread {
                        progressBarDialog.dismiss()
                        (activity!! as BaseActivity).showFastSnackMessage(
                            requireView(),
                            getString(R.string.something_went_wrong)
                        )
                    }
                    LogUtils.e("Report ::", "synAccount failed!")
                }, {
                    LogUtils.e("Report ::", "synAccount failed!")
                    activity?.runOnUiThread {
                        progressBarDialog.dismiss()
                        (activity!! as BaseActivity).showFastSnackMessage(
                            requireView(),
                            getString(R.string.something_went_wrong)
                        ) {
                            // Stored token and user ID are cleared before the Firebase sign-out,
                            // so local state is gone even if the sign-out fails.
                            AppUtils.clearToken(requireContext())
                            AppUtils.clearUserID(requireContext())
                            AuthUI.getInstance().signOut(requireContext()).addOnCompleteListener {
                                if (it.isSuccessful) {
                                    navigateToSplashScreen()
                                } else {
                                    (activity!! as BaseActivity).showFastSnackMessage(
                                        requireView(),
                                        getString(R.string.something_went_wrong)
                                    ) {
                                        navigateToSplashScreen()
                                    }
                                }
                            }
                        }
                    }
                })

            })

    }

    private fun callExchangeToken(uid: String, idToken: String?) {
        progressBarDialog.show()
        // Only reached from the sync success path, where idToken is non-null, so the assertion
        // holds.
        repository.exchangeToken(uid, idToken!!,
            {

                LogUtils.d("Report ::", "exchangeTokenToGetJwt sent and got!")
                activity?.runOnUiThread {
                    // If tokens or jwt is null, toString() yields the text "null", and that text
                    // is what gets saved.
                    val token = it.tokens?.jwt.toString()
                    AppUtils.saveToken(requireContext(), token)

                    LogUtils.d("New Token saved")
                    // true is passed only here, after a fresh login has stored the new JWT.
                    getUserInfo(true)

                }

            },
            {

                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    (activity!! as BaseActivity).showFastSnackMessage(
                        requireView(),
                        getString(R.string.something_went_wrong)
                    )
                }
                LogUtils.e("Report ::", "exchangeTokenToGetJwt failed!")
            }, {
                LogUtils.e("Report ::", "exchangeTokenToGetJwt failed!")
                activity?.runOnUiThread {
                    progressBarDialog.dismiss()
                    (activity!! as BaseActivity).showFastSnackMessage(
                        requireView(),
                        getString(R.string.something_went_wrong)
                    ) {
                        AppUtils.clearToken(requireContext())
                        AppUtils.clearUserID(requireContext())
                        AuthUI.getInstance().signOut(requireContext()).addOnCompleteListener {
                            if (it.isSuccessful) {
                                navigateToSplashScreen()
                            } else {
                                MaterialDialog(requireContext()).apply {
                                    message(text = getString(R.string.dialog_message_logout_failed))
                                    positiveButton(R.string.gen_ok_txt) {
                                    }
                                    show()
                                }
                            }
                        }
                    }
                }
            })


    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Runs only when the fragment becomes visible, hiding the host's shopping FAB and menu for
        // this screen.
        if (!hidden) {
            (activity as? HomeActivity)?.apply {
                fabShopping.visibility = View.GONE
                menu.visibility = View.GONE

            }
        }
    }


    override fun onResume() {
        super.onResume()
        presenter.resume()
        // The flag is cleared before showing, so the cached user is rendered once per change.
        if (userDataChanged) {
            userDataChanged = false
            showUserData(user)
        }


    }


    override fun onDestroy() {
        super.onDestroy()

        presenter.dispose()
        decorator.dispose()
    }

    companion object {

        fun newInstance(instance: Int): ProfileFragment {

            return ProfileFragment().apply {
                arguments = Bundle().apply {
                    putInt("fr.talvitra.talvitra.argsInstance", instance)
                }

            }
        }

        /**
         * Companion fields are shared by every instance and outlive a recreated fragment.
         */
        var shoppingLists: List<OpenCloseShared> = ArrayList()

        var connectSharedKitchenResponse: ConnectSharedKitchenResponse? = null
        var userDataChanged: Boolean = false
        var user: KPUserInfo? = null
        var hasDataChanged = false
        /**
         * Must match the request code checked in onActivityResult.
         */
        private val RC_SIGN_IN = 0
    }


    fun getData(updateProfile: Boolean) {
        getUserInfo()
        getConnectingAndConnectedKitchen()
        if (updateProfile)
            // Data is fetched again 500 ms later to pick up the profile update. requireView()
            // throws if the view is already gone when getData is called.
            requireView().postDelayed({
                getUserInfo()
                getConnectingAndConnectedKitchen()
            }, 500)

    }

    override val bannerView: BannerView
        get() = binding.bannerView

    private fun navigateToSplashScreen() {
        (activity as? BaseActivity)?.navigateToSplashScreen()

    }


    fun getAdapterItemLayout(): Int {
        return R.layout.cat_exposed_dropdown_popup_item
    }


}
