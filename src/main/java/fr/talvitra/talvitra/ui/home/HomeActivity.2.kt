package fr.talvitra.talvitra.ui.home

import android.os.Bundle
import android.os.Looper
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.auth.FirebaseAuth
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.UpdateUserInfoRequest
import fr.talvitra.talvitra.api.services.UserInfoResponse
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.home.BottomSheetExpiredItemsFragment
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment
import fr.talvitra.talvitra.ui.splash.StartActivity
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.Constants

open class HomeActivity : StartActivity(),
    BaseFragment.FragmentNavigation,
    BottomSheetExpiredItemsFragment.BottomSheetExpiredProductsOptionInterface, SupportDarkTheme {

    /**
     * Held in the companion, so it outlives a single activity instance within the process.
     */
    companion object {
        /**
         * Set when the Home Activity is recreated; the splash screen is then skipped
         */
        private var recreatedActivity = false
    }


    /**
     * Indicate if the splash screen must be skipped, either on request of the launching intent
     * or because the activity was recreated
     */
    private var skipSplashScreen = false

    /**
     * While true, the splash screen stays on screen
     */
    private var keepSplashScreen = false

    /**
     * It holds the new language code while changing the user's language
     */
    private var newLanguageCode: String? = null



    /**
     * Get user connected information
     */
    private fun getUserInfo() {
        Thread{
            // A Looper is prepared on this worker thread so that callbacks needing one can be
            // delivered here. Looper.loop() below then blocks and keeps the thread alive until its
            // looper is quit.
            Looper.prepare()
            repositoryParent.getUserInfo(
                onSuccess = { userInfo ->
                    runOnUiThread {
                        progressBarDialog.dismiss()
                        ProfileFragment.setUser(userInfo.data)
                        KitchenUsecase.setUserID(
                            userInfo.data.id.toString()
                        )
                        ShoppingFragment.setCurrentShoppingListId(userInfo.data.shopping_list_id)
                        mFirebaseAnalytics?.setUserProperty(
                            "App_Language",
                            userInfo.data.languageCode
                        )
                        mFirebaseAnalytics?.setUserProperty(
                            "User_Status",
                            userInfo.data.user_type
                        )

                        // Only the value 1 enables the popup; any other value disables it.
                        AppUtils.setDisplayExpiredItemsPopupValue(this, userInfo.data.display_expiring == 1)

                        /**
                         * Update firebase token
                         */
                        getFirebaseMessagingToken {
                            // The language check, and therefore kitchen loading, waits until the
                            // token update completes.
                            updateToken(it) {
                                checkIfNeedToChangeCurrentLanguage(userInfo)
                            }
                        }


                    }
                },
                onFailed = {
                    runOnUiThread {
                        progressBarDialog.dismiss()
                        (this as BaseActivity).showFastSnackMessage(
                            (this as HomeActivity).getRootView(this),
                            getString(R.string.something_went_wrong)
                        ) {
                            // Dismissing the error leaves home for the welcome screen.
                            navigateToWelcomeScreen()
                        }
                    }
                },
                onError = {
                    runOnUiThread {
                        progressBarDialog.dismiss()
                        (this as BaseActivity).showFastSnackMessage(
                            (this as HomeActivity).getRootView(this),
                            getString(R.string.something_went_wrong)
                        ) {
                            navigateToWelcomeScreen()
                        }
                    }
                }
            )
            Looper.loop()
        }.start()


    }

    /**
     * Calls back-end api to update user language code
     */
    private fun callApiUpdate(userInfoRequest: UpdateUserInfoRequest, newLanguageCode: String?) {
        repositoryParent.updateUserInfo(userInfoRequest,
            onSuccess = {
                runOnUiThread {
                    // The language is stored only after the server accepts the update.
                    sharedPreferenceUtils.putString(Constants.LANGUAGE_APP, newLanguageCode)
                    progressBarDialog.dismiss()
                    ProfileFragment.setUser(it.data)
                    getConnectingAndConnectedKitchen()
                }
            },
            onError = {
                runOnUiThread {
                    progressBarDialog.dismiss()
                    // The retry resends the same request and language code.
                    showErrors(it) {
                        callApiUpdate(userInfoRequest, newLanguageCode)
                    }
                }
            },
            onFailed = {
                runOnUiThread {
                    progressBarDialog.dismiss()
                    showGeneralNetworkError(it) {
                        callApiUpdate(userInfoRequest, newLanguageCode)
                    }
                }
            }
        )
    }

    /**
     * Indicate if need to change the current language user
     */
    private fun checkIfNeedToChangeCurrentLanguage(userInfoResponse: UserInfoResponse){
        // With no language list, neither the language change nor
        // getConnectingAndConnectedKitchen() runs.
        if (userInfoResponse.data.language == null)
            return

        var currentLanguageCurrent = AppUtils.getLanguageCode(this)

        // If several entries have status 1, the last one wins; if none do, the device language is
        // kept. Example: [en status 0, fr status 1] gives "fr". An entry with status 1 must have a
        // non-null code.
        for (language in (userInfoResponse.data.language!!.indices)){
            if (userInfoResponse.data.language!![language].status != null && userInfoResponse.data.language!![language].status == 1){
                currentLanguageCurrent = userInfoResponse.data.language!![language].code!!
            }
        }

        // if it's a new change in the language code while getting data from the API. Change the current language code for the user.
        if(!currentLanguageCurrent.equals(sharedPreferenceUtils.getString(
                Constants.LANGUAGE_APP,
                AppUtils.getLanguageCode(
                    this
                )
        ),true)){
            // Kept in a field because changeLanguage() reads it from the dialog callbacks.
            this.newLanguageCode = currentLanguageCurrent
            changeLanguage()
        }else{
            getConnectingAndConnectedKitchen()
        }
    }

    /**
     * Call API update if the user has a new language code.
     * Else continue
     */
    private fun changeLanguage() {

        runOnUiThread {
            // The dialog can only be closed with a button, so either choice ends in callApiUpdate
            // and then in kitchen loading.
            MaterialDialog(this).show {
                message(
                    text = String.format(
                        getString(R.string.dialog_message_launcher_language_confirm_change),
                        AppUtils.getAppLanguageName(AppUtils.getLanguageCode(context)),
                        AppUtils.getAppLanguageName(newLanguageCode)
                    )
                )
                positiveButton(R.string.gen_ok_txt) {
                    val userInfoRequest = UpdateUserInfoRequest()
                    userInfoRequest.language = newLanguageCode
                    // call update
                    callApiUpdate(userInfoRequest, newLanguageCode)

                }
                // Declining still sends an update, using the app's current language.
                negativeButton(R.string.no) {
                    val userInfoRequest = UpdateUserInfoRequest()
                    userInfoRequest.language = AppUtils.getLanguageCode(context)
                    // call update
                    callApiUpdate(userInfoRequest, AppUtils.getLanguageCode(context))
                }
                cancelable(false) // calls setCancelable on the underlying dialog
                cancelOnTouchOutside(false) // calls setCanceledOnTouchOutside on the underlying dialog
            }
        }
    }






    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first because getUserInfo() below uses repositoryParent before
        // super.onCreate runs.
        getActivityComponent().inject(this)

        // Elvis binds tighter than ||, so this reads (extra ?: false) || recreatedActivity. A
        // missing extras bundle counts as false.
        skipSplashScreen = intent?.extras?.getBoolean("skipSplashScreen") ?: false || recreatedActivity

        applyDarkThemeIfNeeded()
        // Attach before super
        val splashScreen = installSplashScreen()

        if (!skipSplashScreen) {
            /**
             * Keep the splash open until a decision is made
             */
            splashScreen.setKeepOnScreenCondition { keepSplashScreen }

            /**
             * Checks if there is a stored token, then loads the user information from the api
             */
            val processToken = AppUtils.getToken(this)
            if (!processToken.isNullOrEmpty()) {

                getUserInfo()

            } else {

                /**
                 * Checks if there is a signed-in firebase user
                 */
                val mAuth = FirebaseAuth.getInstance()
                val mUser = mAuth.currentUser
                if (mUser != null) {
                    // User is signed in
                    getFirebaseMessagingToken {
                        // With no stored token but a signed-in Firebase user, that user's Firebase
                        // token is exchanged instead.
                        getFireBaseToken(mUser, it)
                    }

                } else {
                    navigateToWelcomeScreen()
                }

            }
        }
        // super.onCreate comes after installSplashScreen, which must be attached before it.
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_home)
        EventTrackManager.setRepositoryParent(repositoryParent)


        /**
         * Setup fragment navigation and other design stuff
         */
        setup()

        // Only on a fresh start. After restoration the start fragment is committed in
        // onRestoreInstanceState instead, so it is committed once.
        if (savedInstanceState == null) {

            if (skipSplashScreen) {
                commitStartFragment()
            }
        }

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        /**
         * Handle deeplink
         */
        handleDeeplink()

        if (skipSplashScreen) {
            commitStartFragment()
        }
    }

}
