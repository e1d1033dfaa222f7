/*
 * Hosts the app's main screen and, behind the splash screen, resolves a session at launch from a
 * stored token or a signed-in Firebase user. It then chains account sync, token exchange, user
 * info, FCM token update and a language check before the home content appears. Five tab fragments
 * live as fixed instances that the bottom navigation hides and shows, while detail and onboarding
 * fragments go onto the back stack through pushFragment and popFragment. Results from detail and
 * scanner activities, dynamic links and notification actions are routed back into those tabs.
 * State is shared through companion flags and static fields on ProfileFragment, ShoppingFragment
 * and KitchenUsecase.
 */
package fr.talvitra.talvitra.ui.home


import fr.talvitra.talvitra.ui.home.recipes.updatekitchen.UpdateKitchenQuantityActivity
import android.content.Context
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.graphics.Rect
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider

import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.messaging.FirebaseMessaging

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KPUserInfo
import fr.talvitra.talvitra.api.services.ShareAppRecordingRequest
import fr.talvitra.talvitra.api.services.SharingAppStatus
import fr.talvitra.talvitra.api.services.UpdateFCMTokenRequest
import fr.talvitra.talvitra.databinding.ActivityHomeBinding
import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.home.home.BottomSheetExpiredItemsFragment
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardAction
import fr.talvitra.talvitra.ui.home.planner.PlannerFragment
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.recipes.RecipesFragment
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment
import fr.talvitra.talvitra.ui.home.shopping.ShoppingViewModel
import fr.talvitra.talvitra.ui.splash.StartActivity
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.LogUtils
import fr.talvitra.talvitra.utils.SharedPreferenceUtils

import javax.inject.Inject
import android.os.Bundle
import android.os.Looper
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.auth.FirebaseAuth
import fr.talvitra.talvitra.api.services.UpdateUserInfoRequest
import fr.talvitra.talvitra.api.services.UserInfoResponse
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.utils.Constants
import android.view.View
import com.github.clans.fab.FloatingActionMenu
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.talvitra.talvitra.ui.eventtrack.EventTrackingType
import fr.talvitra.talvitra.ui.home.banners.BannerManager
import fr.talvitra.talvitra.ui.home.banners.BannerType
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardingManager
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardingType
import fr.talvitra.talvitra.ui.home.recipes.shareapplock.ShareAppLockFragment
import fr.talvitra.talvitra.utils.Singleton
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment
import fr.talvitra.talvitra.ui.home.shopping.todayshoppinglist.TodayShoppingListFragment
import fr.talvitra.talvitra.utils.DynamicLinkUtils
import fr.talvitra.talvitra.utils.DynamicLinkUtils.DynamicLinkShareType
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.repository.models.Product
import fr.talvitra.talvitra.ui.home.home.ml.LiveBarcodeScanningActivity
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardChoseActionKitchenFragment
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardChoseActionShoppingFragment
import fr.talvitra.talvitra.ui.home.home.onbarding.WelcomeToKitchenFragment
import fr.talvitra.talvitra.ui.home.home.search.SearchFragment
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.RecipeDetailFragment
import android.view.MotionEvent
import android.view.ViewTreeObserver
import com.afollestad.materialdialogs.customview.customView
import fr.talvitra.talvitra.api.services.HeaderHelper
import fr.talvitra.talvitra.databinding.DialogFirstTimeAddProductBinding
import fr.talvitra.talvitra.ui.home.home.onbarding.FirstTimeManager
import fr.talvitra.talvitra.ui.home.home.onbarding.FirstTimeType
import fr.talvitra.talvitra.utils.createSpannableWithImages
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import fr.talvitra.talvitra.repository.models.PromptManager
import fr.talvitra.talvitra.repository.models.PromptName
import fr.talvitra.talvitra.repository.models.PromptType
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import fr.talvitra.talvitra.api.services.UploadSubscriptionRequest
import fr.talvitra.talvitra.ui.customviews.darktheme.button.PrimaryFloatingActionButton
import fr.talvitra.talvitra.ui.home.home.BottomSheetExpiredItemsFragment.BottomSheetExpiredProductsOptionInterface
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardAction.Type
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardChoseActionFragment
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardChoseActionRecipeFragment
import fr.talvitra.talvitra.ui.home.home.onbarding.OnboardActionListener
import fr.talvitra.talvitra.ui.home.shopping.LastExpiredPopupShowedModel
import java.util.ArrayList
import org.joda.time.DateTime
import fr.talvitra.talvitra.api.services.KitchenContentResponseV2
import fr.talvitra.talvitra.api.services.RecipeFiltersResponse
import fr.talvitra.talvitra.ui.home.recipes.uploadrecipe.UploadRecipeFragment

/**
 * Implements FragmentNavigation through pushFragment, the expired-items bottom sheet callbacks
 * through onDisplayPopupSwitchValueChanged and onFinishClicked, and SupportDarkTheme through
 * isNightMode. The tab fragments below are created once for each instance of this activity and
 * reused for its whole life.
 */
class HomeActivity : StartActivity(), BaseFragment.FragmentNavigation,
    BottomSheetExpiredItemsFragment.BottomSheetExpiredProductsOptionInterface, SupportDarkTheme {

    /**
     * Request codes compared by equality in onActivityResult to tell which detail screen returned.
     * Each must stay distinct from the scanner, share-app and update-kitchen codes tested in the
     * same method, or two branches would handle one result.
     */
    companion object {
        private val TAG = "HomeActivity"

        var REUEST_SHOW_DETAIL_ON_KITCHEN = 10020
        var REUEST_SHOW_DETAIL_ON_SHOPPING = 10021
        val REUEST_SHOW_DETAIL_ON_SHOPPING_SUGGESTION = 10022
        val REUEST_SHOW_DETAIL_ON_KITCHEN_SUGGESTION = 10023
        var REUEST_SHOW_DETAIL_ON_SEARCH_MANUAL = 10024
        val REUEST_SHOW_DETAIL_ON_SEARCH_ASSOCIATED = 10025
        val REUEST_SHOW_DETAIL_ON_SEARCH_MANUAL_ON_SHOPPING = 10026
        val REUEST_SHOW_DETAIL_ON_RECIPE_DETAILS_INGREDIENTS = 10027
        val REUEST_SHOW_DETAIL_ON_SEARCH_MANUAL_ON_RECIPE_ASKING_FOR_ASSOCIATION = 10028
        val REUEST_SHOW_DETAIL_ON_BARCODE_ASKING_FOR_ASSOCIATION = 10029

        var clearBanner = false
        /**
         * Kept in the companion object so it outlives the activity instance. switchDarkTheme sets
         * it before recreation, the next onCreate then skips the splash, and commitStartFragment
         * clears it after opening the profile tab.
         */
        var recreatedActivity = false
    }

    /**
     * Read by the splash screen's keep-on-screen condition. Only navigateToHome sets it to false,
     * so during a normal launch the splash stays up until navigateToHome() runs.
     */
    private var keepSplashScreen = true
    private val binding by viewBinding(ActivityHomeBinding::bind)
    /**
     * True when the intent asks to skip the splash or the activity was recreated for a theme
     * switch. In that case no session check runs here, and the start fragment is committed from
     * onCreate or onRestoreInstanceState.
     */
    private var skipSplashScreen = false
    /**
     * Slot and date handed over by navigateToRecipeSearch for the recipes screen. Every tab
     * selection except recipes clears both, so they only survive while the user stays on recipes.
     */
    var slotType: String? = null
    var plannerDate: String? = null
    /**
     * unLockFeatures resets this flag and, only when it was true, pushes the premium welcome
     * screen.
     */
    var userClickedOnBuyPremium = false
    /**
     * Starts as the current app language. checkIfNeedToChangeCurrentLanguage overwrites it with
     * the server's active language before changeLanguage reads it into the dialog text.
     */
    private var newLanguageCode = AppUtils.getLanguageCode(AndroidApplication.appContext)
    /**
     * Created on first use by showExpiredItemsPopup and reused afterwards, so the same sheet keeps
     * this activity as its option listener.
     */
    private var bottomSheetExpiredItemsFragment: BottomSheetExpiredItemsFragment? = null
    /**
     * Last keyboard state seen by the layout listener. The bottom bar is only hidden or shown when
     * a new measurement differs from it.
     */
    private var mKeyboardVisible = false

    /**
     * The five tab fragments are fixed instances. commitFragment compares against them by
     * identity, adds each one on its first selection, and afterwards only hides or shows it.
     */
    var homeFragment = HomeDragFragment.newInstance(0)
    var shoppingFragment = ShoppingFragment.newInstance(0)
    var recipesFragment = RecipesFragment.newInstance(0)
    var profileFragment = ProfileFragment.newInstance(0)
    private var plannerFragment = PlannerFragment.newInstance(0)

    private var user: KPUserInfo? = null

    /**
     * Names the SupportDarkTheme implementation explicitly through a qualified super call. setup
     * reads it to pick the bottom bar elevation.
     */
    override fun isNightMode(context: Context): Boolean = super<SupportDarkTheme>.isNightMode(context)

    /**
     * Created on first access through the activity's ViewModelProvider, which happens either when
     * the shopping tab is selected or when fetchShoppingList runs.
     */
    private val viewModel: ShoppingViewModel by lazy {
        ViewModelProvider(this).get(ShoppingViewModel::class.java)
    }

    /**
     * The injected fields are filled by activityComponent.inject at the very start of onCreate.
     * setup and the launch callbacks use sharedPreferenceUtils and progressBarDialog, so nothing
     * that touches them may run before that call.
     */
    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    @Inject
    lateinit var sharedPreferenceUtils: SharedPreferenceUtils

    @Inject
    lateinit var repository: FeedRepository

    /**
     * Remembers which onboarding action started a barcode scan. startMLKitCamera routes on it, and
     * onActivityResult uses it to pop the chooser screens and to skip the early shopping-reload
     * return. Only the CREATE_SHOPPING_LIST case resets it to null.
     */
    private var startFromOnBoard: OnBoardAction.Type? = null

    /**
     * Registered while the activity is constructed, as the activity result API requires.
     * checkNotificationPermission launches it, and the granted flag it returns is not used.
     */
    private val notificationPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
    }

    // After 10 seconds, records the app sharing as accepted
    private val timerr = object : CountDownTimer(10000L, 1000L) {
        // Every tick sets the flag to false. Until onFinish runs, the REQ_SHARE_APP branch of
        // onActivityResult therefore cancels the timer instead of popping the lock screen.
        override fun onTick(millisUntilFinished: Long) {
            timerIsFinishedRunning = false
        }

        override fun onFinish() {
            // A return from the share screen after the full 10000 ms finds this flag true and pops
            // ShareAppLockFragment. The ACCEPTED record sent next makes shareAppRecording refresh
            // the user silently.
            timerIsFinishedRunning = true
            val request = ShareAppRecordingRequest()
            request.status = SharingAppStatus.ACCEPTED.status
            shareAppRecording(request)
        }
    }

    // The keyboard counts as visible when it covers more than 15% of the root view
    private val mLayoutKeyboardVisibilityListener: () -> Unit = {
        val rect = Rect()
        val rootView = getRootView()
        rootView.getWindowVisibleDisplayFrame(rect)
        val height = rootView.rootView.height
        val isKeyboardVisible = height - rect.bottom > height * 0.15
        if (mKeyboardVisible != isKeyboardVisible) {
            // Example: a root height of 2000 px with a visible frame bottom of 1500 px leaves 500
            // px covered, above the 300 px limit, so the bar is hidden. When the frame returns to
            // 2000 the difference is 0, and showBottomNavigationIfNeeded decides again.
            if (isKeyboardVisible) {
                hideBottomNavigation()
            } else {
                showBottomNavigationIfNeeded()
            }
        }
        mKeyboardVisible = isKeyboardVisible
    }

    /**
     * Created on the thread that builds the activity. showBottomNavigationIfNeeded posts through
     * it, and onPause removes everything still pending, so no delayed visibility change runs while
     * paused.
     */
    private val handlerNAV = Handler()


    /**
     * The values are stored before the tab switch because the recipes branch of the navigation
     * listener, unlike the other branches, leaves them in place. After the switch, the recipes
     * fragment opens its search.
     */
    fun navigateToRecipeSearch(slotType: String?, plannerDate: String) {
        this.slotType = slotType
        this.plannerDate = plannerDate
        showRecipePage()
        recipesFragment.openSearch()
    }


    /**
     * Clears the planner cache only if the planner tab has been added at least once.
     */
    fun clearPlannerCache() {
        if (plannerFragment.isAdded){
            plannerFragment.clearCache()
        }
    }

    fun switchToPlannerAndHideSearch() {
        switchToPlanner()
        recipesFragment.hideSearch()
    }

    fun switchToPlanner() {
        // Setting the selected item fires the navigation listener, which commits the planner
        // fragment and clears slotType and plannerDate.
        binding.bottomNavigationBar.selectedItemId =  R.id.planner
    }


    /**
     * Starts true, so a REQ_SHARE_APP result without a running timer pops the lock screen.
     * startTimerr10Sec sets it to false and the timer's onFinish sets it back.
     */
    var timerIsFinishedRunning = true

    /**
     * Runs before super.onCreate, so the stored theme is compared with the system night mode
     * before any view is inflated. It calls the superclass switchDarkTheme, not this class's
     * override, so recreatedActivity stays unchanged.
     */
    private fun applyDarkThemeIfNeeded() {
        val isCurrentlyNightMode = AppUtils.isDarkTheme(this@HomeActivity);
        val shouldBeNightMode =
                (resources.configuration.uiMode and UI_MODE_NIGHT_MASK) == UI_MODE_NIGHT_YES

        if (isCurrentlyNightMode != shouldBeNightMode) {
            super.switchDarkTheme(isCurrentlyNightMode)
        }
    }

    private fun getFirebaseMessagingToken(onDone: (String) -> Unit) {
        // Fetches the current FCM registration token asynchronously. On failure the callback still
        // runs with an empty string, so the launch chain continues and that empty token is sent
        // on.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("FCM", "getInstanceId failed", task.exception)
                onDone("")
                return@addOnCompleteListener
            }
            val token = task.result!!
            onDone(token)
            Log.d("FCM", "FCM token received")
        }
    }

    private fun updateToken(token: String, onDone: () -> Unit) {
        val request = UpdateFCMTokenRequest()
        request.fcm_token = token
        // Success, error and failure all call onDone. The chain in getUserInfo therefore moves on
        // to the language check whatever the server answers.
        repositoryParent.updateToken(request, {
            onDone()
        }, {
            onDone()
        }, {
            onDone()
        })
    }

    /**
     * Asks Firebase for a fresh ID token (forceRefresh true) and, when it arrives, exchanges it
     * together with the FCM token. A failed task or a null token shows an error and sends the user
     * to the welcome screen.
     */
    private fun getFireBaseToken(user: FirebaseUser?, fcmToken: String) {
        if (user != null) {
            user.getIdToken(true)?.addOnFailureListener {
                LogUtils.e("Report ::", "getIdToken failed!")
            }?.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val token = task.result?.token
                    LogUtils.d("Token received: ${token != null}")
                    LogUtils.d("UID  " + user.uid)
                    if (token != null) {
                        exchangeTokenToGetJwt(user.uid, token, fcmToken)
                    } else {
                        showFastSnackMessage(getRootView(), getString(R.string.something_went_wrong)) {
                            navigateToWelcomeScreen()
                        }
                    }
                } else {
                    showFastSnackMessage(getRootView(), getString(R.string.something_went_wrong)) {
                        navigateToWelcomeScreen()
                    }
                }
            }
        }
    }

    /**
     * This is the first launch step after Firebase sign-in: synAccount registers the uid and FCM
     * token with the server. On success the returned user id and shopping list id go into the
     * static holders and the saved user id, then callExchangeToken continues. Both failure paths
     * end on the welcome screen.
     */
    private fun exchangeTokenToGetJwt(uid: String, idToken: String?, fcmToken: String) {
        if (idToken != null) {
            repositoryParent.synAccount(uid, fcmToken, "oauth", {
                LogUtils.d("Report ::", "synAccount sent and got!")
                runOnUiThread {
                    progressBarDialog.dismiss()
                    if (it.user != null) {
                        KitchenUsecase.userID = it.user!!.id.toString()
                        ShoppingFragment.currentShoppingListId = it.user!!.shopping_list_id
                    }
                    // Saved after the if, so when the response holds no user the previously stored
                    // KitchenUsecase.userID is written again.
                    AppUtils.saveUserID(this@HomeActivity, KitchenUsecase.userID)
                    callExchangeToken(uid, idToken)
                }
            }, {
                runOnUiThread {
                    progressBarDialog.dismiss()
                    showFastSnackMessage(getRootView(), getString(R.string.something_went_wrong)) {
                        navigateToWelcomeScreen()
                    }
                }
                LogUtils.e("Report ::", "synAccount failed!")
            }, {
                LogUtils.e("Report ::", "synAccount failed!")
                runOnUiThread {
                    progressBarDialog.dismiss()
                    showFastSnackMessage(getRootView(), getString(R.string.something_went_wrong)) {
                        navigateToWelcomeScreen()
                    }
                }
            })
        }
    }

    /**
     * This is the second step: the server exchanges the Firebase ID token for the app's JWT, which
     * is saved before getUserInfo runs. The non-null assertion relies on exchangeTokenToGetJwt
     * having already checked idToken.
     */
    private fun callExchangeToken(uid: String, idToken: String?) {
        repositoryParent.exchangeToken(uid, idToken!!, {
            LogUtils.d("Report ::", "exchangeTokenToGetJwt sent and got!")
            runOnUiThread {
                progressBarDialog.dismiss()
                val jwt = it.tokens?.jwt.toString()
                AppUtils.saveToken(this@HomeActivity, jwt)
                LogUtils.d("New token saved")
                getUserInfo()
            }
        }, {
            runOnUiThread {
                progressBarDialog.dismiss()
                showFastSnackMessage(getRootView(), getString(R.string.something_went_wrong)) {
                    navigateToWelcomeScreen()
                }
            }
            LogUtils.e("Report ::", "exchangeTokenToGetJwt failed!")
        }, {
            LogUtils.e("Report ::", "exchangeTokenToGetJwt failed!")
            runOnUiThread {
                progressBarDialog.dismiss()
                showFastSnackMessage(getRootView(), getString(R.string.something_went_wrong)) {
                    navigateToWelcomeScreen()
                }
            }
        })
    }


    /**
     * Get user connected information
     */
    private fun getUserInfo() {
        // The request runs on a new thread that prepares its own Looper. Looper.loop() keeps that
        // thread alive until one of the three callbacks calls quitSafely, and each callback then
        // moves its UI work to the main thread.
        Thread{
            Looper.prepare()
            val looper = Looper.myLooper()
            repositoryParent.getUserInfo(
                callbackUpdateKitchenIngredient = { userInfo ->
                    looper?.quitSafely()
                    runOnUiThread {
                        progressBarDialog.dismiss()
                        // On success the user object, user id and current shopping list id are
                        // published to the static holders. The language and user type become
                        // analytics user properties.
                        ProfileFragment.user = userInfo.data
                        KitchenUsecase.userID = (
                            userInfo.data.id.toString()
                        )
                        ShoppingFragment.currentShoppingListId = userInfo.data.shopping_list_id
                        mFirebaseAnalytics?.setUserProperty(
                            "App_Language",
                            userInfo.data.languageCode
                        )
                        mFirebaseAnalytics?.setUserProperty(
                            "User_Status",
                            userInfo.data.user_type
                        )

                        // The server sends display_expiring as an integer. Only 1 enables the
                        // expired-items popup; any other value disables it.
                        AppUtils.setDisplayExpiredItemsPopupValue(this, userInfo.data.display_expiring == 1)

                        /**
                         * Update firebase token
                         */
                        getFirebaseMessagingToken {
                            // Order matters here: the token update must finish before the language
                            // check runs. That check then leads to
                            // getConnectingAndConnectedKitchen, either directly or after the
                            // language dialog.
                            updateToken(it) {
                                checkIfNeedToChangeCurrentLanguage(userInfo)
                            }
                        }


                    }
                },
                callBackGeneralError = {
                    looper?.quitSafely()
                    runOnUiThread {
                        // Both error callbacks end the same way: the progress dialog closes and a
                        // snack message appears whose action leads to the welcome screen.
                        progressBarDialog.dismiss()
                        (this as BaseActivity).showFastSnackMessage(
                            (this as HomeActivity).getRootView(this),
                            getString(R.string.something_went_wrong)
                        ) {
                            navigateToWelcomeScreen()
                        }
                    }
                },
                callback = {
                    looper?.quitSafely()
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
    private fun callApiUpdate(userInfoRequest: UpdateUserInfoRequest, newLanguageCode: String) {
        // Sends the chosen language. On success the code is stored under Constants.LANGUAGE_APP,
        // the returned user replaces ProfileFragment.user, and launch continues with
        // getConnectingAndConnectedKitchen. Both error paths offer a retry that repeats the same
        // request with the same code.
        repositoryParent.updateUserInfo(userInfoRequest,
            callbackUpdateKitchenIngredient = {
                runOnUiThread {
                    sharedPreferenceUtils.putString(Constants.LANGUAGE_APP, newLanguageCode)
                    progressBarDialog.dismiss()
                    ProfileFragment.user = it.data
                    getConnectingAndConnectedKitchen()
                }
            },
            callback = {
                runOnUiThread {
                    progressBarDialog.dismiss()
                    showErrors(it) {
                        callApiUpdate(userInfoRequest, newLanguageCode)
                    }
                }
            },
            callBackGeneralError = {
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
        // With no language list, getConnectingAndConnectedKitchen() runs without the language
        // change.
        if (userInfoResponse.data.language == null) {
            getConnectingAndConnectedKitchen()
            return
        }

        // Defaults to the language the app uses now when no entry in the list is active.
        var currentLanguageCurrent = AppUtils.getLanguageCode(this)

        // Scans every entry and keeps the code of the last one whose status is 1. For example, [en
        // status 0, fr status 1, de status 1] gives de.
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

        // The dialog cannot be dismissed by back or by an outside touch, so one of the two buttons
        // must be chosen. Both call callApiUpdate: Yes sends the server's language, and No sends
        // the current one back.
        runOnUiThread {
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


    /**
     * Order matters: injection comes first because later steps use the injected fields. The theme
     * check and splash installation follow, then the launch decision, and only afterwards the
     * layout and setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        activityComponent.inject(this)

        // Elvis binds tighter than ||, so this reads (extra ?: false) || recreatedActivity. Either
        // a true extra or a theme recreation skips the splash.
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
            // There are three paths. A stored token goes straight to getUserInfo, a signed-in
            // Firebase user first fetches the FCM token and then the ID token chain, and no
            // session at all leads to the welcome screen.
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
                        getFireBaseToken(mUser, it)
                    }

                } else {
                    navigateToWelcomeScreen()
                }

            }
        }
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_home)
        // EventTrackManager gets the repository here, before setup records any event.
        EventTrackManager.repositoryParent = repositoryParent


        /**
         * Setup fragment navigation and other design stuff
         */
        setup()

        // On a fresh start with a skipped splash no sign-in chain runs, so the start fragment is
        // committed now. After a restore, onRestoreInstanceState does this; in the normal case,
        // navigateToHome does it once the chain ends.
        if (savedInstanceState == null) {

            if (skipSplashScreen) {
                commitStartFragment()
            }
        }

    }

    /**
     * Runs only when the activity is restored from saved state. This is where a restored activity
     * handles its deep link and, if the splash is skipped, commits the start fragment.
     */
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

    /**
     * Called once from onCreate after setContentView. It wires the banner counters, bottom
     * navigation, back stack listener, floating menu and the three menu actions.
     */
    private fun setup() {

        // Each launch resets the premium welcome onboarding status and advances banner launch
        // counters. The share-app counter only advances once the like-app banner has been answered
        // either way, and the first-time share-kitchen counter only until that banner has been
        // shown.
        OnBoardingManager.onBoardingManager.resetOnBoardingWelcomePremiumStatusHasBeenShownForUser(OnBoardingType.ON_BOARDING_WELCOME_PREMIUM, sharedPreferenceUtils)
        BannerManager.bannerManager.setBannerLaunchAppByBannerType(BannerType.KITCHEN_LIKE_APP_COUNTER, sharedPreferenceUtils)

        if (BannerManager.bannerManager.getBannerStatusHasBeenShownByBannerType(BannerType.KITCHEN_LIKE_APP_DID_ANSWER_YES, sharedPreferenceUtils)
            || BannerManager.bannerManager.getBannerStatusHasBeenShownByBannerType(BannerType.KITCHEN_LIKE_APP_DID_ANSWER_NO, sharedPreferenceUtils)) {
            BannerManager.bannerManager.setBannerLaunchAppByBannerType(BannerType.KITCHEN_SHARE_APP_COUNTER, sharedPreferenceUtils)
        }

        if (!BannerManager.bannerManager.getBannerStatusHasBeenShownByBannerType(BannerType.KITCHEN_SHARE_KITCHEN_FIRST_TIME, sharedPreferenceUtils)) {
            BannerManager.bannerManager.setBannerLaunchAppByBannerType(BannerType.KITCHEN_SHARE_KITCHEN_FIRST_TIME_COUNTER, sharedPreferenceUtils)
        }

        // Each selection first pops a TodayShoppingListFragment from the top of the back stack,
        // then shows the chosen tab and records a tracking event. Returning true keeps the item
        // highlighted.
        binding.bottomNavigationBar.setOnNavigationItemSelectedListener( BottomNavigationView.OnNavigationItemSelectedListener
        {
            popTodayShoppingListIfNeed()

            when (it.itemId) {
                R.id.planner -> {
                    this.plannerDate = null
                    this.slotType = null
                    commitFragment(plannerFragment)
                    EventTrackManager.eventTrackManager.addEventId(
                        EventTrackingType.UserClickedOnBottomNavigationMealPlannerIcon.eventType
                        , sharedPreferenceUtilsParent)
                }
                R.id.shopping_list -> {
                    this.plannerDate = null
                    this.slotType = null
                    commitFragment(shoppingFragment)
                    // The shopping tab also asks the view model to reload its content on every
                    // selection.
                    viewModel.getShoppingContent()

                    EventTrackManager.eventTrackManager.addEventId(24
                        , sharedPreferenceUtilsParent)
                }
                // There is no reset of plannerDate and slotType here, so a planner search started
                // by navigateToRecipeSearch keeps them.
                R.id.recipes -> {
                    commitFragment(recipesFragment)
                    EventTrackManager.eventTrackManager.addEventId(25
                        , sharedPreferenceUtilsParent)
                }
                R.id.kitchen -> {
                    this.plannerDate = null
                    this.slotType = null
                    commitFragment(homeFragment)
                    EventTrackManager.eventTrackManager.addEventId(35
                        , sharedPreferenceUtilsParent)
                }
                else -> {
                    this.plannerDate = null
                    this.slotType = null
                    commitFragment(profileFragment)
                    EventTrackManager.eventTrackManager.addEventId(34
                        , sharedPreferenceUtilsParent)

                }
            }

            true
        })

        // Runs after every back stack change. With an empty stack, the floating menu comes back
        // when the kitchen tab is visible outside the tinder page, or when the shopping tab is
        // visible (&& binds before ||). The shopping FAB also returns when the shopping list has
        // items.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) {
                if (!homeFragment.isHidden && !Singleton.isTinderPageVisible || shoppingFragment.isHidden.not()) {
                    binding.menu.visibility = View.VISIBLE
                }

                if(shoppingFragment.isHidden.not() && shoppingFragment.itemsMyList.size > 0)
                    binding.fabShopping.visibility = View.VISIBLE
            }

            // A single back stack entry with no logged-in user hides the menu.
            if (supportFragmentManager.backStackEntryCount == 1 && !Singleton.isUserLogin) {
                binding.menu.visibility = View.INVISIBLE
            }

            val sb = StringBuilder()
            sb.append("Current status of fragment  transaction back stack: " + supportFragmentManager.backStackEntryCount + "\n")
            for (i in 0 until supportFragmentManager.backStackEntryCount) {
                sb.append(supportFragmentManager.getBackStackEntryAt(i).name + "\n")
            }
            Log.d(TAG, sb.toString())

        }

        // Tapping the dimmed overlay closes an open menu with animation.
        binding.overlayMenu.setOnClickListener{
            if(binding.menu.isOpened) {
                binding.menu.toggle(true)
            }
        }

        binding.menu.setClosedOnTouchOutside(true)
        var fabMenu : FloatingActionMenu? = binding.menu as? FloatingActionMenu

        // Opening dims the screen and hides both menufab and fabShopping. Closing fades the
        // overlay out and restores fabShopping with a zoom, but only when the shopping tab is
        // visible, its list is not empty and the back stack is empty.
        fabMenu?.setOnMenuToggleListener { opened ->
            if (opened) {
                AppUtils.showViewWithAlpha(binding.overlayMenu)
                binding.menufab.visibility = View.INVISIBLE
            } else {
                binding.overlayMenu.visibility = View.GONE
                if (supportFragmentManager.backStackEntryCount == 0) {
                    AppUtils.hideViewWithAlpha(binding.overlayMenu)
                }
            }

            if (opened) {
                binding.fabShopping.visibility = View.INVISIBLE
                AppUtils.showViewWithAlpha(binding.overlayMenu)
            } else {
                AppUtils.hideViewWithAlpha(binding.overlayMenu)
                if(shoppingFragment.isHidden.not() && shoppingFragment.itemsMyList.size != 0 && supportFragmentManager.backStackEntryCount == 0) {
                    AppUtils.showViewWithZoomIn(binding.fabShopping)
                }
            }
        }

        // The tag holds the last seen visibility value so the layout listener below can detect a
        // change. It is parsed back with Integer.parseInt.
        binding.menu.tag = binding.menu.visibility

        // Uses 1 dp elevation in night mode and 8 dp otherwise.
        if(isNightMode(this)) {
            binding.bottomNavigationBar.elevation = AppUtils.convertDpToPx(this, 1.0F)
        } else {
            binding.bottomNavigationBar.elevation = AppUtils.convertDpToPx(this, 8.0F)
        }

        binding.menu.setMenuButtonColorNormalResId(R.color.colorPrimary)
        binding.menu.setMenuButtonColorPressedResId(R.color.colorPrimary)

        // Fires on every layout pass but acts only when the visibility differs from the stored
        // tag. In that case the tag is updated and, if the menu is no longer VISIBLE (INVISIBLE or
        // GONE), menufab is hidden along with it.
        binding.menu.viewTreeObserver.addOnGlobalLayoutListener {
            val newVis = binding.menu.visibility
            if ((Integer.parseInt(binding.menu.tag.toString())) != newVis) {
                binding.menu.tag = binding.menu.visibility
                // visibility has changed.
                if (newVis != View.VISIBLE) {
                    binding.menufab.visibility = View.INVISIBLE
                }
            }
        }

        binding.menufab.setSafeOnClickListener {
            onMenuFabClicked()
        }

        // Kitchen item limit: with 50 or more cached items, a non-premium, free-limited user who
        // has never shared the app gets ShareAppLockFragment instead of the scanner. Because &&
        // short-circuits, with 49 items ProfileFragment.user is not read and scanning starts.
        binding.scanBarCode.setSafeOnClickListener {

            // Free users who have not shared the app are locked once the kitchen holds 50 items
            if(cacheRepository.kitchenContentResponseData().size >= 50 && !ProfileFragment.user!!.isPremiumUser() && ProfileFragment.user!!.isUserHaveNotSharedTheAppBefore() && ProfileFragment.user!!.isFreeLimited()) {
                binding.overlayMenu.visibility = View.GONE

                EventTrackManager.eventTrackManager.addEventId(
                    78
                    , sharedPreferenceUtilsParent)
                pushFragment(
                    ShareAppLockFragment.newInstance(
                    ShareAppLockFragment.SourcePage.KITCHEN_ITEMS_LIMIT))
            }
            else{
                if (binding.menu.isOpened) {
                    binding.menu.close(true)
                }
                checkPermissionAndStartScanBarcode()
            }
        }

        // Applies the same limit as the scan button, written as nested checks. When the user
        // passes, voice search goes to the kitchen tab if it is not hidden, and to the shopping
        // tab otherwise.
        binding.speakToText.setSafeOnClickListener{
            if(cacheRepository.kitchenContentResponseData().size >= 50) {
                binding.overlayMenu.visibility = View.GONE

                if (!ProfileFragment.user!!.isPremiumUser() && ProfileFragment.user!!.isUserHaveNotSharedTheAppBefore() && ProfileFragment.user!!.isFreeLimited()) {
                    binding.overlayMenu.visibility = View.GONE

                    EventTrackManager.eventTrackManager.addEventId(
                        78
                        , sharedPreferenceUtilsParent)
                    pushFragment(
                        ShareAppLockFragment.newInstance(
                        ShareAppLockFragment.SourcePage.KITCHEN_ITEMS_LIMIT))
                    return@setSafeOnClickListener
                }
            }

            if (binding.menu.isOpened) {
                binding.menu.close(true)
            }

            if (!homeFragment.isHidden) {
                homeFragment.voiceSearch()
            }else {
                shoppingFragment.voiceSearch()
            }
        }

        // Applies the same limit again. Here the menu is also closed after the lock screen is
        // pushed, and a user who passes gets manual ingredient search on the kitchen or shopping
        // tab.
        binding.searchIngredients.setSafeOnClickListener {
            if (cacheRepository.kitchenContentResponseData().size >= 50 && !ProfileFragment.user!!.isPremiumUser() && ProfileFragment.user!!.isUserHaveNotSharedTheAppBefore() && ProfileFragment.user!!.isFreeLimited()) {
                binding.overlayMenu.visibility = View.GONE

                EventTrackManager.eventTrackManager.addEventId(
                    78
                    , sharedPreferenceUtilsParent)
                pushFragment(
                    ShareAppLockFragment.newInstance(
                    ShareAppLockFragment.SourcePage.KITCHEN_ITEMS_LIMIT))

                if (binding.menu.isOpened) {
                    binding.menu.close(true)
                }
            }
            else {
                if (binding.menu.isOpened) {
                    binding.menu.close(true)
                }

                if (!homeFragment.isHidden) {
                    homeFragment.searchManualIngredient()
                }else {
                    shoppingFragment.searchManualIngredient()
                }
            }
        }
    }

    override fun onPermissionDenied() {
        showFastSnackMessage(onView = this.getRootView(), message = this.getString(R.string.permission_not_granted))
    }

    /**
     * There are two gates before the camera opens. First, 100 or more scanned products for a
     * non-premium, free-limited user opens PremiumFragment. Otherwise a missing CAMERA permission
     * is requested with the CAMERA_FOR_SCAN_BARCODE code, whose grant comes back through
     * onPermissionGranted, and an existing grant starts the scanner at once.
     */
    fun checkPermissionAndStartScanBarcode() {
        val user = ProfileFragment.user
        if (user != null && user.totalScannedProducts() >= 100 && !user.isPremiumUser() && user.isFreeLimited()) {
            EventTrackManager.eventTrackManager.addEventId(77, sharedPreferenceUtilsParent)
            //Premium Satck: show premiumFrag
            val fragment =
                PremiumFragment.newInstance(PremiumFragment.SourcePage.UNLIMITED_SCANS)
            pushFragment(fragment)
            progressBarDialog.dismiss()
        } else {
            //Request permission in runtime using Android support library for the actual time use CAMERA
            if (ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestAPermissing(
                    requestPermissionCode = BaseActivity.PermissionTypeCodeRequest.CAMERA_FOR_SCAN_BARCODE.requestCode,
                )
            } else {
                startMLKitCamera()
            }
            // The progress dialog is dismissed whether the camera started or permission was
            // requested, as it is when the premium screen is pushed.
            progressBarDialog.dismiss()
        }
    }

    /**
     * Reads the Firebase dynamic link from the activity's current intent, so callers must set the
     * intent first. Query parameters name the referrer, share type, shared item and an addition
     * text. The share type chooses the kitchen, shopping or recipe dialog; other types do nothing.
     */
    private fun handleDeeplink() {
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData ->
                // Get deep link from result (may be null if no link is found)
                var deepLink: Uri? = null
                if (pendingDynamicLinkData != null) {
                    deepLink = pendingDynamicLinkData.link
                }
                if (deepLink != null) {
                    LogUtils.d(TAG, "deepLink $deepLink")
                    val referrerUid = deepLink.getQueryParameter(DynamicLinkUtils.INVITED_BY)
                    LogUtils.d(TAG, "deepLink referrerUid $referrerUid")
                    val referrerName = deepLink.getQueryParameter(DynamicLinkUtils.INVITED_NAME)
                    LogUtils.d(TAG, "deepLink referrerName $referrerName")
                    val referrerType = deepLink.getQueryParameter(DynamicLinkUtils.SHARE_TYPE)
                    LogUtils.d(TAG, "deepLink referrerType $referrerType")
                    val referrerItem = deepLink.getQueryParameter(DynamicLinkUtils.SHARE_ITEM)
                    LogUtils.d(TAG, "deepLink referrerItem $referrerItem")
                    val recipeName = deepLink.getQueryParameter(DynamicLinkUtils.ADDITION)
                    LogUtils.d(TAG, "deepLink recipeName $recipeName")
                    // Kitchen sharing requires an account, so anonymous users only get a sign-up
                    // prompt. Otherwise a link created with the user's own id shows an
                    // already-owner message, and any other link asks to connect, sending the
                    // accept or refuse answer together with the full link.
                    if (referrerType == DynamicLinkShareType.SHARE_TYPE_KITCHEN.type) {
                        val curUser = ProfileFragment.user
                        if (curUser != null && curUser.isAnonyMousUser) {
                            val dialog = MaterialDialog(this)
                            dialog.title(text = getString(R.string.sign_up_required))
                            dialog.message(text = getString(R.string.ms_share_link_not_login))
                            dialog.positiveButton(R.string.sign_up) {
                                //show sign in LOGIC
                                createSignInIntentPublic()
                            }
                            dialog.negativeButton(R.string.not_now) {
                            }
                            dialog.show()
                        } else {
                            if (referrerUid?.toInt() == ProfileFragment.user?.id) {
                                var str =
                                    getString(R.string.dialog_message_you_already_kitchen_owner)
                                str = java.lang.String.format(str, referrerName)
                                val dialog = MaterialDialog(this)
                                dialog.message(text = str)
                                dialog.positiveButton(R.string.gen_ok_txt) {
                                }
                                dialog.show()
                            } else {
                                var str =
                                    getString(R.string.dialog_message_ask_for_connecting_kitchen)
                                str = java.lang.String.format(str, referrerName)
                                val dialog = MaterialDialog(this)
                                dialog.title(text = getString(R.string.share_kitchen))
                                dialog.message(text = str)
                                dialog.positiveButton(R.string.yes) {
                                    val userId = ProfileFragment.user?.id!!
                                    homeFragment.callConnectToKitchen(
                                        userId,
                                        referrerUid,
                                        referrerName,
                                        true,
                                        deepLink.toString()
                                    )
                                }
                                dialog.negativeButton(R.string.no) {
                                    val userId = ProfileFragment.user?.id!!
                                    homeFragment.callConnectToKitchen(
                                        userId,
                                        referrerUid,
                                        referrerName,
                                        false,
                                        deepLink.toString()
                                    )
                                }
                                dialog.show()
                            }
                        }
                    } else if (referrerType == DynamicLinkShareType.SHARE_TYPE_SHOPPING.type) {
                        // Shopping links skip the anonymous check. The own-id comparison and the
                        // yes/no answer work as they do for kitchens, and the shared item is
                        // passed as well.
                        if (referrerUid?.toInt() == ProfileFragment.user?.id) {
                            var str =
                                getString(R.string.dialog_message_you_already_shopping_owner)
                            str = java.lang.String.format(str, referrerName)
                            val dialog = MaterialDialog(this)
                            dialog.message(text = str)
                            dialog.positiveButton(R.string.gen_ok_txt) {
                            }
                            dialog.show()
                        } else {
                            var str =
                                getString(R.string.dialog_message_ask_for_connecting_shopping)
                            str = java.lang.String.format(str, referrerName)
                            val dialog = MaterialDialog(this)
                            dialog.title(text = getString(R.string.share_shopping_dialog_title))
                            dialog.message(text = str)
                            dialog.positiveButton(R.string.yes) {
                                //Call connect to shopping
                                homeFragment.callConnectToShopping(
                                    referrerUid,
                                    referrerItem,
                                    referrerName,
                                    true,
                                    deepLink.toString()
                                )
                            }
                            dialog.negativeButton(R.string.no) {
                                homeFragment.callConnectToShopping(
                                    referrerUid,
                                    referrerItem,
                                    referrerName,
                                    false,
                                    deepLink.toString()
                                )
                            }
                            dialog.show()
                        }
                    } else if (referrerType == DynamicLinkShareType.SHARE_TYPE_RECIPE.type) {
                        val dialog = MaterialDialog(this)
                        dialog.title(text = getString(R.string.share_recipe))
                        dialog.message(text = getString(R.string.confirm_open_share_recipe))
                        dialog.positiveButton(R.string.yes) {
                            // The tab switch commits the recipes fragment asynchronously. A
                            // fragment not yet added gets 800 ms before showRecipeDetail runs, and
                            // the call is skipped if it is still not added by then.
                            binding.bottomNavigationBar.selectedItemId = R.id.recipes
                            if (!recipesFragment.isAdded) {
                                Handler().postDelayed({
                                        //Check Still adding
                                        if (recipesFragment.isAdded) {
                                            // Display Recipe detail after new value added
                                            recipesFragment.showRecipeDetail(
                                                referrerItem,
                                                recipeName
                                            )
                                        }
                                    }, 800)
                            } else {
                                recipesFragment.showRecipeDetail(
                                    referrerTinyUrlReDirectionLink = referrerItem,
                                    additionText = recipeName
                                )
                            }
                        }
                        dialog.negativeButton(R.string.no) {
                        }
                        dialog.show()
                    }
                }
            }
            .addOnFailureListener(this) { e ->
                Log.w(TAG, "getDynamicLink:onFailure", e)
                // Lookup failures are logged and shown to the user as a long toast containing the
                // exception message.
                Toast.makeText(
                    this,
                    "getDynamicLink:onFailure ${e.message}",
                    Toast.LENGTH_LONG
                ).show()
            }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent must come first, because handleDeeplink reads the activity's intent, which
        // would otherwise still be the launching one.
        setIntent(intent)
        handleDeeplink()
    }

    /**
     * End of the sign-in chain: the start fragment and any pending deep link are handled, and
     * clearing keepSplashScreen lets the splash screen go.
     */
    override fun navigateToHome() {
        commitStartFragment()
        handleDeeplink()
        keepSplashScreen = false
    }

    private fun commitStartFragment() {
        // After a theme recreation the profile tab is reopened, and the flag is cleared so later
        // starts follow the normal path.
        if (recreatedActivity) {
            recreatedActivity = false
            binding.bottomNavigationBar.selectedItemId = R.id.profile
        } else {
            // Otherwise a notification action picks the tab first. First-time users then get the
            // onboarding welcome, which marks itself shown, and everyone else gets the
            // notification permission request.
            val isFirstSlideShow = OnBoardingManager.onBoardingManager.getOnBoardingWelcomeStatusHasBeenShownByOnBoardingType(
                OnBoardingType.ON_BOARDING_WELCOME_TO_KP,
                sharedPreferenceUtils)
            displayFragmentBaseOnNotification()
            if (!isFirstSlideShow){
                displayWelcomeToKitchenFragment()
            } else {
                checkNotificationPermission()
            }
        }
    }

    //Check Notification permission >>> require from >= API 33
    private fun checkNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so below that nothing is
        // asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED) {
                //Ask permission >>> for API >= 33
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    private fun displayFragmentBaseOnNotification() {
        // getClickAction comes from the launching notification. Shopping and profile just select
        // their tab. Recipe selects recipes and, if a recipe id came with it, asks before opening
        // that recipe. Any other value commits the kitchen fragment, but only when the kitchen
        // item is already selected.
        when (getClickAction()) {
            "shopping" -> {
                binding.bottomNavigationBar.selectedItemId = R.id.shopping_list
            }
            "profile" -> {
                binding.bottomNavigationBar.selectedItemId = R.id.profile
            }
            "recipe" -> {
                binding.bottomNavigationBar.selectedItemId = R.id.recipes
                val recipeId = getRecipeIdLink()
                if (recipeId.isNotEmpty()) {
                    val dialog = MaterialDialog(this)
                    dialog.title(text = getString(R.string.open_notification_recipe))
                    dialog.message(text = getString(R.string.confirm_open_share_recipe))
                    dialog.positiveButton(R.string.yes) {
                        recipesFragment.showNotificationRecipeDetail(recipeId = recipeId)
                    }
                    dialog.negativeButton(R.string.no) {
                    }
                    dialog.show()
                }
            }
            else -> {
                if (binding.bottomNavigationBar.selectedItemId == R.id.kitchen) {
                    commitFragment(homeFragment)
                }
            }
        }
    }

    private fun commitFragment(
        fragment: BaseFragment,
        stateLoss: Boolean = true
    ) {
        // The five tab fragments are handled in one transaction: all but the target are hidden,
        // and the target is added under its TAG_FRAGMENT on first use, then shown. No back stack
        // entry is added, so back does not step through tabs.
        val mFragments = listOf(
            homeFragment,
            shoppingFragment,
            recipesFragment,
            profileFragment,
            plannerFragment
        )
        val ft = supportFragmentManager.beginTransaction()

        for (f in mFragments) {
            if (f == fragment) continue
            ft.hide(f)
        }

        if (!fragment.isAdded) {
            ft.add(
                R.id.container, fragment, fragment.TAG_FRAGMENT
            )
        }

        ft.show(fragment)
        // By default state loss is allowed, so a tab switch after onSaveInstanceState does not
        // throw. The hidden and shown state may then be lost on recreation.
        if (stateLoss) ft.commitAllowingStateLoss() else ft.commit()
    }

    /**
     * Only the top entry is checked, so a TodayShoppingListFragment deeper in the stack stays.
     */
    private fun popTodayShoppingListIfNeed() {
        val fragment = getTopFragmentInBackStack()
        if (fragment != null && fragment is TodayShoppingListFragment) {
            popFragment(1)
        }
    }

    /**
     * Works together with the REQ_SHARE_APP branch of onActivityResult: the flag is cleared before
     * the timer starts, so an early return cancels the timer.
     */
    fun startTimerr10Sec() {
        timerIsFinishedRunning = false
        timerr.start()
    }

    fun onMenuFabClicked() {
        // menufab is hidden as the menu opens; closing leaves its visibility alone.
        if (!binding.menu.isOpened) {
            binding.menufab.visibility = View.INVISIBLE
            binding.menu.toggle(true)
        } else {
            binding.menu.close(true)
        }
    }

    private fun startMLKitCamera() {
        // Scanner routing: a shopping-list onboarding always opens the shopping scanner. Otherwise
        // the first visible tab decides: kitchen scans inside homeFragment (the onboarding flag is
        // set only for SCAN_PRODUCTS), shopping opens the shopping scanner, and recipes opens the
        // recipe-ideas scanner. With the planner or profile tab visible, nothing starts.
        if (startFromOnBoard == OnBoardAction.Type.CREATE_SHOPPING_LIST) {
            LiveBarcodeScanningActivity.startFromShopping(this)
        } else {
            if (!homeFragment.isHidden) {
                homeFragment.scanBarCodeSearch(startFromOnBoard == OnBoardAction.Type.SCAN_PRODUCTS)
            } else if (!shoppingFragment.isHidden) {
                LiveBarcodeScanningActivity.startFromShopping(this)
                EventTrackManager.eventTrackManager.addEventId(20, sharedPreferenceUtilsParent)
            } else if (!recipesFragment.isHidden) {
                LiveBarcodeScanningActivity.startFromGetIdeaRecipes(recipesFragment)
            }
        }
    }


    override fun onPermissionGranted(permissionRequestCode: Int) {
        // Only the barcode camera code starts the scanner; other codes stop at the base class.
        super.onPermissionGranted(permissionRequestCode)
        if (permissionRequestCode == BaseActivity.PermissionTypeCodeRequest.CAMERA_FOR_SCAN_BARCODE.requestCode) {
            startMLKitCamera()
        }
    }


    /**
     * True only when a fragment with this tag exists and is currently added.
     */
    private fun checkFragmentIsAdded(tag: String?): Boolean {
        return supportFragmentManager.findFragmentByTag(tag) != null
                && supportFragmentManager.findFragmentByTag(tag)!!.isAdded
    }


    /**
     * Back priority: an open menu closes first. With a back stack, the fragment in the container
     * decides; when it agrees, it runs its extra action, is removed and one entry is popped. With
     * no back stack, the visible tab decides whether the activity handles back itself; with no tab
     * visible, the default applies.
     */
    override fun onBackPressed() {
        /**
         * should prioritise back from the menu
         */
        if (binding.menu.isOpened) {
            binding.menu.toggle(true)
            return
        }
        if (supportFragmentManager.backStackEntryCount > 0) {
            val frag = supportFragmentManager.findFragmentById(R.id.container)
            if (frag != null) {
                val currentFragment = (frag as BaseFragment)
                if (currentFragment.onBackPressed()) {
                    currentFragment.handleExtraBackPressedAction()
                    supportFragmentManager.beginTransaction().remove((frag)).commit()
                    popFragment()
                }
            }
        } else if (homeFragment.isVisible && homeFragment.userVisibleHint) {
            if (homeFragment.onBackPressed()) {
                super.onBackPressed()
            }
        } else if (shoppingFragment.isVisible && shoppingFragment.userVisibleHint) {
            if (shoppingFragment.onBackPressed()) {
                super.onBackPressed()
            }
        } else if (recipesFragment.isVisible && recipesFragment.userVisibleHint) {
            if (recipesFragment.onBackPressed()) {
                super.onBackPressed()
            }
        } else if (profileFragment.isVisible && profileFragment.userVisibleHint) {
            if (profileFragment.onBackPressed()) {
                super.onBackPressed()
            }
        } else if (plannerFragment.isVisible && plannerFragment.userVisibleHint) {
            if (plannerFragment.onBackPressed()) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }


    /**
     * The request runs on a new thread, and its callbacks move to the main thread. Only an
     * ACCEPTED status triggers a silent user refresh.
     */
    fun shareAppRecording(shareAppRecordingRequest: ShareAppRecordingRequest) {
        Thread {
            repositoryParent.shareAppRecording(shareAppRecordingRequest,
                {
                    // On success
                    runOnUiThread {
                        LogUtils.d("" + it.message)
                        if (conditionToGetUserProfile(shareAppRecordingRequest)) {
                            getUserInfoSilently()
                        }
                    }
                },
                {
                    //On error
                    runOnUiThread { showErrors(it) }
                },
                {
                    //On failure
                    runOnUiThread { showGeneralNetworkError(it) }
                })
        }.start()
    }

    private fun conditionToGetUserProfile(shareAppRecordingRequest: ShareAppRecordingRequest): Boolean {
        return shareAppRecordingRequest.status == SharingAppStatus.ACCEPTED.status
    }

    fun popFragment(numOfFragmentNeedToPop: Int = 1) {
        // A destroyed manager cannot pop, so the same call is retried after 1000 ms unless the
        // activity itself is already destroyed.
        if (supportFragmentManager.isDestroyed) {
            if (!isDestroyed) {
                Handler().postDelayed({
                    popFragment(numOfFragmentNeedToPop)
                }, 1000)
            }
            return
        }
        // Each pop is skipped while state is saved, since popBackStack would throw then. For
        // example, popFragment(2) on a stack of 3 leaves 1, and the bottom bar check runs
        // afterwards.
        for (i in 0 until numOfFragmentNeedToPop) {
            if (!supportFragmentManager.isStateSaved) {
                supportFragmentManager.popBackStack()
            }
        }
        showBottomNavigationIfNeeded()
    }


    /**
     * The onboarding welcome goes into containerOnBoarding with fade animations; other fragments
     * go into container. Every entry is named with the fragment's TAG_FRAGMENT, which
     * getTopFragmentInBackStack relies on. When a fragment with that tag is already added, this
     * instance is removed and added again in the same transaction.
     */
    override fun pushFragment(fragment: Fragment, viewTransform: View?) {
        try {
            val transaction = if (fragment is WelcomeToKitchenFragment) {
                supportFragmentManager.beginTransaction()
                // animation fragments
                        .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                        .add(R.id.containerOnBoarding, fragment, (fragment as BaseFragment).TAG_FRAGMENT)
                        .addToBackStack((fragment as BaseFragment).TAG_FRAGMENT)
            } else if (!checkFragmentIsAdded((fragment as BaseFragment).TAG_FRAGMENT)) {
                if (fragment is RecipeDetailFragment) {
                    supportFragmentManager.beginTransaction()
                        .add(R.id.container, fragment, (fragment as BaseFragment).TAG_FRAGMENT)
                        .addToBackStack((fragment as BaseFragment).TAG_FRAGMENT)
                } else {
                    supportFragmentManager.beginTransaction()
                        .add(R.id.container, fragment, (fragment as BaseFragment).TAG_FRAGMENT)
                        .addToBackStack((fragment as BaseFragment).TAG_FRAGMENT)
                }
            } else {
                supportFragmentManager.beginTransaction()
                        .remove(fragment)
                        .add(R.id.container, fragment, (fragment as BaseFragment).TAG_FRAGMENT)
                        .addToBackStack((fragment as BaseFragment).TAG_FRAGMENT)
            }
            // commit is asynchronous. A commit after state was saved throws IllegalStateException,
            // which is caught and printed, so the push is dropped.
            transaction.commit()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home arrow follows the back rules, and every item is reported as handled.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    private fun updateShoppingList() {
        if (shoppingFragment.isAdded) {
            shoppingFragment.reloadAll()
        }
    }

    /**
     * Dispatches results from detail screens, scanners, the share screen and the quantity update
     * by request code. Several branches can run for one result, because the later checks are
     * separate ifs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The early returns come before super. An OK shopping scan outside onboarding only reloads
        // the shopping list, and RESULT_RELOAD_ALL from either scanner reloads shopping and
        // kitchen; neither reaches the later branches.
        if (requestCode == LiveBarcodeScanningActivity.REQUEST_SHOPPING && resultCode == RESULT_OK && startFromOnBoard == null) {
            updateShoppingList()
            return
        }
        if ((requestCode == LiveBarcodeScanningActivity.REQUEST_KITCHEN || requestCode == LiveBarcodeScanningActivity.REQUEST_SHOPPING) && resultCode == LiveBarcodeScanningActivity.RESULT_RELOAD_ALL) {
            updateShoppingList()
            if (homeFragment.isAdded) {
                homeFragment.reloadData(true)
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
        // Kitchen detail result: the returned item is deleted through homeFragment or replaced in
        // the cache. Optional follow-ups then run: adding to a shopping list, jumping to recipes
        // filtered by this item, and reloading after an edit.
        if (requestCode == REUEST_SHOW_DETAIL_ON_KITCHEN && resultCode == RESULT_OK) {
            if (data != null) {
                val isDeleted = data.getBooleanExtra("detail:isDeleted", false)
                val kitchen = data.getSerializableExtra("detail:kitchenV2") as KitchenV2
                LogUtils.d("kitchen $kitchen")
                LogUtils.d("kitchen ${kitchen.pieces}")
                if (isDeleted) {
                    homeFragment.callDeleteKitchen(kitchen)
                } else {
                    cacheRepository.replaceKitchen(kitchen)
                }
                val hadAddToShopping = data.getBooleanExtra("detail:hadAddKitchenItemToShopping", false)
                if (hadAddToShopping) {
                    val ingredient = data.getSerializableExtra("detail:EXTRA_ITEM_TO_ADD_TO_SHOPPING") as? AddIngredientRequest
                    // The list id defaults to the current shopping list, or to -1 when there is
                    // none.
                    val selectedSlId = data.getIntExtra("detail:SELECTED_SL_ID", KitchenUsecase.getCurrentShoppingListId()
                            ?: -1)
                    if (ingredient != null) {
                        addMultipleShoppingIngredientsToUserByUserId(ingredient, selectedSlId)
                    }
                }
                val hadClickUseNow = data.getBooleanExtra("detail:hadClickUseNowKitchen", false)
                if (hadClickUseNow) {
                    // Close all detail fragments
                    closeFragmentsToRoot()
                    // shouldSelfLoadData is turned off before the tab switch, so the recipes
                    // fragment waits for startFilterRecipe, which turns it back on. The delay is
                    // 400 ms when the fragment is already added and 1200 ms when it still has to
                    // be added.
                    recipesFragment.shouldSelfLoadData = false
                    binding.bottomNavigationBar.selectedItemId = R.id.recipes
                    if (recipesFragment.isAdded) {
                        Handler().postDelayed({
                            // Check to avoid null
                            if (recipesFragment.isAdded) {
                                startFilterRecipe(kitchen)
                            }
                        }, 400)
                    } else {
                        // Delay more
                        Handler().postDelayed({
                            // Check to avoid null
                            if (recipesFragment.isAdded) {
                                startFilterRecipe(kitchen)
                            }
                        }, 1200)
                    }
                }
                val hadBeenUpdated = data.getBooleanExtra("detail:HAD_BEEN_UPDATED_PRODUCT", false)
                if (hadBeenUpdated) {
                    showFastSnackMessage(getRootView(this), getString(R.string.product_updated))
                    if (homeFragment.view != null) {
                        homeFragment.reloadData(true)
                    }
                }
            }
        } else if (requestCode == REUEST_SHOW_DETAIL_ON_SHOPPING && resultCode == RESULT_OK) {
            if (data != null) {
                // Shopping detail result: the item status is updated, the list is reloaded after
                // an edit, an item may be added to the kitchen, and an open
                // TodayShoppingListFragment is reloaded 400 ms later.
                val isDeleted = data.getBooleanExtra("detail:isDeleted", false)
                val kitchen = data.getSerializableExtra("detail:kitchen") as Kitchen
                shoppingFragment.updateKitchenStatus(isDeleted, kitchen)
                val hadBeenUpdated = data.getBooleanExtra("detail:HAD_UPDATED_ITEM_IN_SHOPPING", false)
                if (hadBeenUpdated) {
                    shoppingFragment.reloadAll()
                }
                val hadAddToKitchen = data.getBooleanExtra("detail:hadAddIngredientItemToKitchen", false)
                if (hadAddToKitchen) {
                    val ingredient = data.getSerializableExtra("detail:EXTRA_ITEM_TO_ADD_TO_KITCHEN") as? AddIngredientRequest
                    if (ingredient != null) {
                        addMultipleIngredientsToUserByUserId(ingredient)
                    }
                }
                val frag = supportFragmentManager.findFragmentByTag(TodayShoppingListFragment::class.java.simpleName)
                Handler().postDelayed({
                    if (frag != null && frag.isAdded) {
                        (frag as TodayShoppingListFragment).reloadAll()
                    }
                }, 400)
            }
        } else if ((requestCode == REUEST_SHOW_DETAIL_ON_KITCHEN_SUGGESTION || requestCode == REUEST_SHOW_DETAIL_ON_SHOPPING_SUGGESTION) && resultCode == RESULT_OK) {
            if (data != null) {
                // A suggestion result can carry either addition or both, and each is sent
                // independently.
                if (data.getBooleanExtra("detail:hadAddIngredientItemToKitchen", false)) {
                    val ingredient = data.getSerializableExtra("detail:EXTRA_ITEM_TO_ADD_TO_KITCHEN") as? AddIngredientRequest
                    if (ingredient != null) {
                        addMultipleIngredientsToUserByUserId(ingredient)
                    }
                }
                if (data.getBooleanExtra("detail:hadAddKitchenItemToShopping", false)) {
                    val ingredient = data.getSerializableExtra("detail:EXTRA_ITEM_TO_ADD_TO_SHOPPING") as? AddIngredientRequest
                    val selectedSlId = data.getIntExtra("detail:SELECTED_SL_ID", KitchenUsecase.getCurrentShoppingListId()
                            ?: -1)
                    if (ingredient != null) {
                        addMultipleShoppingIngredientsToUserByUserId(ingredient, selectedSlId)
                    }
                }
            }
        } else if (requestCode == REUEST_SHOW_DETAIL_ON_SEARCH_MANUAL_ON_RECIPE_ASKING_FOR_ASSOCIATION && resultCode == RESULT_OK) {
            if (data != null) {
                // The product goes to the open SearchFragment, found by its class simple name as
                // tag. Without that fragment or a product, nothing happens.
                val product = data.getSerializableExtra("detail:HAD_BEEN_UPDATED_PRODUCT_ADDED_ASSOCIATION") as? Product
                val frag = supportFragmentManager.findFragmentByTag(SearchFragment::class.java.simpleName)
                if (frag != null && product != null) {
                    (frag as SearchFragment).onProductAssociated(product)
                }
            }
        }
        if (requestCode == LiveBarcodeScanningActivity.REQUEST_KITCHEN || requestCode == LiveBarcodeScanningActivity.REQUEST_SHOPPING) {
            if (requestCode == LiveBarcodeScanningActivity.REQUEST_KITCHEN) {
                // A kitchen scan with a created product shows a snack, runs a manual search when
                // default storages exist, and then adds the product through the search. Without a
                // product, the kitchen reloads only when the cache is not empty, prompts follow
                // 800 ms later, and the shopping list and bottom bar are refreshed.
                val product = data?.getSerializableExtra("PRODUCT") as? Product
                if (product != null) {
                    showFastSnackMessage(binding.snackBarPosition, getString(R.string.product_created))
                    if (!homeFragment.defaultStorages.isEmpty()) {
                        homeFragment.searchManualIngredient()
                    }
                    homeFragment.searchManualIngredientAndAddProduct(product)
                } else {
                    if (!cacheRepository.emptyKitchenData()) {
                        if (homeFragment.isAdded) {
                            homeFragment.reloadData()
                        }
                        showPrompts()
                    }
                    if (shoppingFragment.isAdded) {
                        shoppingFragment.reloadAll()
                    }
                    showBottomNavigationIfNeeded()
                }
            }
            // After an onboarding scan, each chooser still present costs two pops; for example,
            // the kitchen chooser alone pops 2 entries. The bottom bar is then forced visible
            // without the usual back stack check.
            if (startFromOnBoard != null) {
                val kitchenChooser = supportFragmentManager.findFragmentByTag(OnBoardChoseActionKitchenFragment().TAG_FRAGMENT)
                if (kitchenChooser != null) {
                    popFragment(2)
                }
                val shoppingChooser = supportFragmentManager.findFragmentByTag(OnBoardChoseActionShoppingFragment().TAG_FRAGMENT)
                if (shoppingChooser != null) {
                    popFragment(2)
                }
                forceShowBottomNavBar()
            }
            // Only the shopping onboarding clears startFromOnBoard here, then opens the shopping
            // tab; the kitchen cases keep it set.
            if (startFromOnBoard == OnBoardAction.Type.CREATE_SHOPPING_LIST) {
                startFromOnBoard = null
                binding.bottomNavigationBar.selectedItemId = R.id.shopping_list
            }
        }

        if (requestCode == AppUtils.REQ_SHARE_APP) {
            // After the full timer, the lock screen and everything above it are popped. An earlier
            // return cancels the timer instead, so no ACCEPTED record is sent.
            if (timerIsFinishedRunning) {
                supportFragmentManager.popBackStack(ShareAppLockFragment().TAG_FRAGMENT, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            } else {
                timerr.cancel()
            }
        }
        // Any of the four detail screens can report that the shopping list was closed. This check
        // runs after the branches above.
        if (resultCode == RESULT_OK && (requestCode == REUEST_SHOW_DETAIL_ON_KITCHEN || requestCode == REUEST_SHOW_DETAIL_ON_SHOPPING || requestCode == REUEST_SHOW_DETAIL_ON_KITCHEN_SUGGESTION || requestCode == REUEST_SHOW_DETAIL_ON_SHOPPING_SUGGESTION)) {
            if (data != null) {
                if (data.getBooleanExtra("detail:HAD_BEEN_CLOSED_SHOPPING_LIST", false)) {
                    handleInCaseShoppingListHasBeenClosed()
                }
            }
        }
        // A quantity update only shows a snack, plus a kitchen reload when homeFragment has a
        // view.
        if (requestCode == UpdateKitchenQuantityActivity.REQUEST_UPDATE_KITCHEN && resultCode == RESULT_OK) {
            showFastSnackMessage(binding.snackBarPosition, getString(R.string.message_kitchen_was_updated))
            if (homeFragment.view != null) {
                homeFragment.reloadData(true)
            }
        }
    }

    /**
     * Posted with a new Handler, so onPause does not cancel it, unlike the bottom bar posts.
     */
    private fun showPrompts() { Handler().postDelayed({ homeFragment.showPrompts() }, 800) }

    private fun closeFragmentsToRoot() { this.popFragment(1) }

    // handle in case shopping list has been closed
    private fun handleInCaseShoppingListHasBeenClosed() {
        // With the shopping tab added, its selection switches to the user's own list. Otherwise
        // the static defaults are reset, so the tab starts on the own list with no current id and
        // sharing disabled.
        if (shoppingFragment.isAdded) {
            shoppingFragment.updateSelectedUser(ProfileFragment.user!!.id, null, getString(R.string.my))
        } else {
            ShoppingFragment.currentSelectedUserName = getString(R.string.my)
            ShoppingFragment.currentShoppingListId = null
            ShoppingFragment.disableShareShoppingList = true
        }
    }

    private fun forceShowBottomNavBar() { binding.bottomNavigationBar.visibility = View.VISIBLE }

    /**
     * On success, a snack shows when the kitchen fragment has a view, the shopping fragment
     * reloads if added or the cached suggestions are dropped otherwise, and the first-time
     * shopping flag is set. The list id travels with the request, and a failure with error code
     * 205 is treated as a closed shopping list.
     */
    fun addMultipleShoppingIngredientsToUserByUserId(addMultipleIngredientsRequest: AddIngredientRequest, selectedSlId: Int) {
        repository.addMultipleShoppingIngredientsToUserByUserId(addMultipleIngredientsRequest, {
            runOnUiThread {
                if (homeFragment.view != null) {
                    showFastSnackMessage(binding.snackBarPosition, String.format(getString(R.string.sms_add_single_shopping), 1))
                }
                if (shoppingFragment.isAdded) {
                    shoppingFragment.reloadAll()
                } else if (shoppingFragment.isAdded) {
                    shoppingFragment.reloadAll(true)
                } else {
                    ShoppingFragment.shoppingSuggestedItemsCached = null
                }
                FirstTimeManager.onBoardingManager.setOnBoardingWelcomeStatusHasBeenShownByOnBoardingType(FirstTimeType.FIRST_TIME_ADD_PRODUCT_TO_SHOPPING, sharedPreferenceUtils)
            }
        }, {
            runOnUiThread {
                progressBarDialog.dismiss()
                (this as? BaseActivity)?.showErrors(it)
            }
        }, {
            runOnUiThread {
                progressBarDialog.dismiss()
                (this as? BaseActivity)?.showGeneralNetworkError(it)
                if (it.errorCode.toInt() == HeaderHelper.ERROR_CODE_205) handleInCaseShoppingListHasBeenClosed()
            }
        }, selectedSlId)
    }

    /**
     * On success the response is merged into the kitchen cache, replacing known items and adding
     * new ones, before the first-time dialog counts the cached items. The request's list size is
     * passed as the number added.
     */
    fun addMultipleIngredientsToUserByUserId(addMultipleIngredientsRequest: AddIngredientRequest) {
        repository.addMultipleIngredientsToUserByUserId(addMultipleIngredientsRequest, { kitchenV2Response ->
            runOnUiThread {
                progressBarDialog.dismiss()
                cacheRepository.replaceKitchenIfExistedAndAddForNew(kitchenV2Response)
                if (shoppingFragment.view != null) {
                    showFastSnackMessage(binding.snackBarPosition, String.format(getString(R.string.sms_add_single), 1))
                }
                shoppingFragment.reloadAll()
                showDialogFirstTimeAddProductToKitchenIfNeed(addMultipleIngredientsRequest.list.size)
            }
        }, {
            runOnUiThread {
                progressBarDialog.dismiss()
                (this as? BaseActivity)?.showErrors(it)
            }
        }, {
            runOnUiThread {
                progressBarDialog.dismiss()
                (this as? BaseActivity)?.showGeneralNetworkError(it)
            }
        })
    }

    fun showDialogFirstTimeAddProductToKitchenIfNeed(sizeAdd: Int?) {
        // Shown only once: when the flag is unset and the cache holds exactly as many items as
        // were just added, meaning the kitchen was empty before. For example, 3 added with 3
        // cached shows it, while 3 added with 5 cached does not. The flag is set before the dialog
        // appears.
        if (!FirstTimeManager.onBoardingManager.getOnBoardingWelcomeStatusHasBeenShownByOnBoardingType(FirstTimeType.FIRST_TIME_ADD_PRODUCT_TO_KITCHEN, sharedPreferenceUtils)) {
            val size = cacheRepository.kitchenContentResponseData().size
            if (sizeAdd != null && size == sizeAdd) {
                FirstTimeManager.onBoardingManager.setOnBoardingWelcomeStatusHasBeenShownByOnBoardingType(FirstTimeType.FIRST_TIME_ADD_PRODUCT_TO_KITCHEN, sharedPreferenceUtils)
                runOnUiThread {
                    MaterialDialog(this).show {
                        val binding = DialogFirstTimeAddProductBinding.inflate(layoutInflater)
                        binding.txtPrimary.text = getString(R.string.congratulation_add_kitchen_description)
                        binding.txtSecondary.transformationMethod = null
                        // The secondary text embeds two drawables into the string at the text
                        // size, and transformationMethod is cleared first.
                        binding.txtSecondary.text =  getString(R.string.congratulation_add_kitchen_description_2)
                            .createSpannableWithImages(binding.txtSecondary.textSize.toInt(),
                                ContextCompat.getDrawable(context, R.drawable.ic_baseline_restaurant_16px)!!, ContextCompat.getDrawable(context, R.drawable.ic_chain_16px)!!)
                        customView(view = binding.root)
                        title(text = getString(R.string.congratulation_add_kitchen_title))
                        negativeButton(R.string.not_now) {
                            EventTrackManager.eventTrackManager.addEventId(67, this@HomeActivity.sharedPreferenceUtilsParent)
                            homeFragment.showPrompts()
                        }
                        positiveButton(R.string.view_recipes) {
                            showRecipePage()
                            EventTrackManager.eventTrackManager.addEventId(66, this@HomeActivity.sharedPreferenceUtilsParent)
                        }
                    }
                }
            }
        }
    }

    private fun showRecipePage() { binding.bottomNavigationBar.selectedItemId = R.id.recipes }

    private fun startFilterRecipe(kitchen: KitchenV2) {
        // Filters recipes by one kitchen item. homeFragment builds the ingredient list with this
        // item as the selection, and the selected ones with non-null ids become filterByIngredient
        // (null when there are none). The recipes fragment then saves and applies the filter
        // before self-loading is turned back on.
        val kitchenList = arrayListOf(kitchen)
        // get All data
        val filterAll = homeFragment.getSelectedIngredientList(checkSelectedList = kitchenList)
        // Get filter from all
        val filterForCookNow = recipesFragment.filterForCookNow.apply { this.userIngredients = filterAll }
        val idsIngredient = arrayListOf<Int>()
        filterForCookNow.userIngredients?.forEach { if (it.isSelect && it.id != null) idsIngredient.add(it.id!!) }
        if (idsIngredient.isNotEmpty()) recipesFragment.searchResultRequest.filterByIngredient = idsIngredient else recipesFragment.searchResultRequest.filterByIngredient = null
        recipesFragment.ingredientsData = homeFragment.getSelectedIngredientList(kitchenList)
        recipesFragment.saveAndFilterFromCookNow(filterForCookNow)
        recipesFragment.shouldSelfLoadData = true
    }

    fun getSharedPreferencesUtils(): SharedPreferenceUtils {
        return this.sharedPreferenceUtils
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            // On each ACTION_DOWN, an open FloatingActionMenu with id menu inside the kitchen or
            // shopping fragment closes when the touch falls outside its visible rectangle. The
            // event is always passed on, so the touch still reaches its target.
            if (ev.action == MotionEvent.ACTION_DOWN) {
                val menu = homeFragment.view?.findViewById<FloatingActionMenu>(R.id.menu)
                if (menu != null) {
                    if (menu.isOpened) {
                        val outRect = Rect()
                        menu.getGlobalVisibleRect(outRect)

                        if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt()))
                            menu.close(true)
                    }
                }

                val menu2 = shoppingFragment.view?.findViewById<FloatingActionMenu>(R.id.menu)
                if (menu2 != null) {
                    if (menu2.isOpened) {
                        val outRect = Rect()
                        menu2.getGlobalVisibleRect(outRect)

                        if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt()))
                            menu2.close(true)
                    }
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun onResume() {
        super.onResume()
        // The same listener instance is added here and removed in onPause, so keyboard tracking
        // runs only while the activity is resumed.
        getRootView(this).viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        showBottomNavigationIfNeeded()
    }

    override fun onPause() {
        super.onPause()
        getRootView(this).viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        // Drops any delayed bottom bar update that has not run yet.
        handlerNAV.removeCallbacksAndMessages(null)
    }

    /** hide bottom navigation */
    fun hideBottomNavigation() { binding.bottomNavigationBar.visibility = View.GONE }

    fun showBottomNavigationIfNeeded() {
        // Runs 120 ms after the call. The bar is hidden when the top back stack fragment is not
        // one of the tab types. With the recipes tab visible and an empty stack, it stays as it is
        // during search; otherwise it is shown.
        handlerNAV.postDelayed({
                if (isFragmentThatHidenButtonNavigation()) {
                    binding.bottomNavigationBar.visibility = View.GONE
                } else if (!recipesFragment.isHidden && getSupportFragmentManager().backStackEntryCount == 0) {
                    if (recipesFragment.inSearchingMode) {
                    } else binding.bottomNavigationBar.visibility = View.VISIBLE
                } else {
                    binding.bottomNavigationBar.visibility = View.VISIBLE
                }

        }, 120)
    }

    /** isFragmentThatHidenButtonNavigation */
    private fun isFragmentThatHidenButtonNavigation(): Boolean {
        // True when the back stack has a top fragment that is neither a tab fragment nor
        // TodayShoppingListFragment; an empty stack gives false.
        return getTopFragmentInBackStack() != null &&
                (getTopFragmentInBackStack() !is HomeDragFragment) &&
                (getTopFragmentInBackStack() !is ShoppingFragment) &&
                (getTopFragmentInBackStack() !is RecipesFragment) &&
                (getTopFragmentInBackStack() !is ProfileFragment) &&
                (getTopFragmentInBackStack() !is TodayShoppingListFragment)
    }

    // single instance so the same listener can be removed again
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { mLayoutKeyboardVisibilityListener() }

    /** get top fragment in back stack */
    fun getTopFragmentInBackStack(): Fragment? {
        // Resolves the top entry by using its name as a tag, which matches because pushFragment
        // names entries with TAG_FRAGMENT. For example, a stack of 3 reads entry 2; an empty stack
        // returns null.
        if (supportFragmentManager.backStackEntryCount == 0) {
            return null
        }
        val index = supportFragmentManager.backStackEntryCount - 1
        val tag = supportFragmentManager.getBackStackEntryAt(index).name
        return supportFragmentManager.findFragmentByTag(tag)
    }

    fun masterShowPrompt(promptType: PromptType, onView: View?, idToToBePassed: Int? = null, promptShownCallback: ((PromptType) -> Unit))
    {
        val byId = idToToBePassed
        val callback = promptShownCallback
        // Each prompt kind is shown only while not yet marked shown. Kinds anchored on a view id
        // need idToToBePassed, and kinds anchored on a view need onView; with the anchor missing,
        // nothing is shown. Only prompts already shown or not listed here hide tapTargetOverlay.
        if (promptType.promptName.nameOfPrompt == PromptName.KITCHEN_FAB_ADD.nameOfPrompt && !promptType.promptShownValue) {
            if (byId != null) showPromtFabAddKitchen(promptType, byId, callback)
        }
        else if (promptType.promptName.nameOfPrompt == PromptName.KITCHEN_RECIPE_MENU.nameOfPrompt && !promptType.promptShownValue) {
            if (byId != null) showOverFlow(promptType, byId, R.drawable.ic_nav_recipe_selected_white,callback)
        }
        else if (promptType.promptName.nameOfPrompt == PromptName.KITCHEN_EXPIRY.nameOfPrompt && !promptType.promptShownValue) {
            if (onView != null) showRectPrompt(promptType, onView, callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.KITCHEN_SELECT_ADD_TO_SHOPPING.nameOfPrompt && !promptType.promptShownValue ) {
          if (onView != null) showRectPrompt(promptType, onView, callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.KITCHEN_SELECT_ADD_TO_SHOPPING_TOOLBAR_ICON.nameOfPrompt && !promptType.promptShownValue ) {
          if (byId != null) showOverFlow(promptType, byId,R.drawable.add_to_cart_white,callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.KITCHEN_SELECT_COOK_TOOLBAR_ICON.nameOfPrompt && !promptType.promptShownValue ) {
          if (byId != null) showOverFlow(promptType, byId,R.drawable.ic_nav_recipe_selected_white,callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.RECIPE_ADD_TO_PLANNER.nameOfPrompt && !promptType.promptShownValue ) {
          if (byId != null) showOverFlow(promptType, byId,R.drawable.ic_add_to_planner,callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.KITCHEN_SELECT_TO_SHOW_DETAIL.nameOfPrompt && !promptType.promptShownValue )
        {
          if (onView != null) showRectPrompt(promptType, onView, callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.RECIPE_SMART_COOKING_WHEN_KITCHEN_EMPTY.nameOfPrompt && !promptType.promptShownValue )
        {
          if (onView != null) showRectPrompt(promptType, onView, callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.RECIPE_SMART_COOKING_INPIRATION.nameOfPrompt && !promptType.promptShownValue )
        {
          // This kind and RECIPE_COOK_BOOKS target fixed menu ids, yet still require
          // idToToBePassed to be non-null.
          if (byId != null) showOverFlow(promptType, R.id.action_smart_recipe,R.drawable.ic_light_bulb,callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.RECIPE_COOK_BOOKS.nameOfPrompt  && !promptType.promptShownValue)
        {
          if (byId != null) showOverFlow(promptType, R.id.action_favorite,R.drawable.ic_like_heart_white ,callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.RECIPE_FILTER.nameOfPrompt && !promptType.promptShownValue )
        {
          if (onView != null) showFullscreenRectPrompt(promptType, onView,callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.RECIPE_TINDER_GAME.nameOfPrompt && !promptType.promptShownValue )
        {
          if (onView != null) showRectPrompt(promptType, onView,callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.RECIPE_DETAIL_ADD_ITEMS_TO_SHOPPING.nameOfPrompt && !promptType.promptShownValue )
        {
          if (onView != null) showPromptList(promptType, onView,callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.SHOPPING_FAB_ADD_IF_KITCHEN_NOT.nameOfPrompt && !promptType.promptShownValue )
        {
          if (byId != null) showPromtFabAddKitchen(promptType, byId,callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.SHOPPING_SHARED_LISTS.nameOfPrompt && !promptType.promptShownValue )
        {
          if (byId != null) showOverFlow(promptType, byId,R.drawable.ic_file_document_big_white,callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.SHOPPING_SHARE_SHOPPING_LIST.nameOfPrompt && !promptType.promptShownValue )
        {
          if (byId != null) showOverFlow(promptType, byId,R.drawable.ic_share_big_white,callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.SHOPPING_CHECKOUT.nameOfPrompt && !promptType.promptShownValue )
        {
          if (byId != null) showPromtFabAddKitchen(promptType, byId,callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.SHOPPING_CHECKOUT_ADD_TO_KITCHEN.nameOfPrompt && !promptType.promptShownValue )
        {
          if (byId != null) showPromtFabAddKitchen(promptType, byId,callback)
        }
        else if ( promptType.promptName.nameOfPrompt == PromptName.SHOPPING_CHECKOUT_CARD_FOR_SUBSTITUTE.nameOfPrompt && !promptType.promptShownValue )
        {
          if (onView != null) showPromptList(promptType, onView,callback)
        }
         else if ( promptType.promptName.nameOfPrompt == PromptName.KITCHEN_OR_SHOPPING_ADD_MANUAL.nameOfPrompt && !promptType.promptShownValue )
        {
          if (onView != null) showPromptList(promptType, onView,callback)
        }
         else if ( promptType.promptName ==  PromptName.KITCHEN_SWITCH_VIEWS && !promptType.promptShownValue )
        {
          // This kind is matched by enum identity rather than by nameOfPrompt.
          if (byId != null) showOverFlow(promptType, byId,R.drawable.ic_uni,callback)
        }
        else
        {
          binding.tapTargetOverlay.visibility = View.GONE
        }
    }

    /**
     * Called when a prompt sequence ends. The variant below also requests notification permission
     * afterwards.
     */
    fun masterFinishedShowPromptFlow ()
    {
      binding.tapTargetOverlay.visibility = View.GONE
    }

    fun masterFinishedShowPromptFlowWithNotificationPermission ()
    {
        masterFinishedShowPromptFlow()
        checkNotificationPermission()
    }


    private fun showPromptList ( promptType: PromptType, onView: View, callback: ((PromptType) -> Unit) )
    {
        // List prompts use a rectangle focal on the given view with the default background.
        getPromptBuilderBase()
            .setTarget(onView)
            .setPrimaryText(getPromptTitleFromPromptType(promptType))
            .setSecondaryText(getPromtMessageFromPromptType(promptType))
            .setPromptFocal(RectanglePromptFocal())
            .setPromptStateChangeListener(MaterialTapTargetPrompt.PromptStateChangeListener { _, state ->
                if (promtStateAccpeptedAsPromtShown(state)) {
                    returnPromtAsShowToParent(promptType, callback)
                }
            })
            .show()
    }

    private fun showOverFlow(promptType: PromptType, idStep2: Int, idStep2Icon: Int, callback: ((PromptType) -> Unit) )
    {
          // Overflow prompts find their target by id in the activity's whole view hierarchy and
          // draw the given icon in the focal.
          getPromptBuilderBase()
            .setTarget(findViewById(idStep2))
            .setPrimaryText(getPromptTitleFromPromptType(promptType))
            .setSecondaryText(getPromtMessageFromPromptType(promptType))
            .setAnimationInterpolator(LinearOutSlowInInterpolator())
            .setIcon(idStep2Icon)
            .setPromptStateChangeListener(MaterialTapTargetPrompt.PromptStateChangeListener { _, state ->
                if (promtStateAccpeptedAsPromtShown(state)) {
                    returnPromtAsShowToParent(promptType, callback)
                }
            })
            .show()
    }

    private fun showRectPrompt (promptType: PromptType, view: View, callback: ((PromptType) -> Unit) )
    {
        var promptBuilderBase = getPromptBuilderBase()
        // Only KITCHEN_SECTION gets the primary colour as its focal colour.
        if (promptType.promptName == PromptName.KITCHEN_SECTION) {
            promptBuilderBase.setFocalColour(getColor(R.color.colorPrimary))
        }
        promptBuilderBase.setTarget(view)
            .setPrimaryText(getPromptTitleFromPromptType(promptType))
            .setSecondaryText(getPromtMessageFromPromptType(promptType))
            .setPromptBackground(RectanglePromptBackground())
            .setPromptFocal(RectanglePromptFocal())
            .setPromptStateChangeListener(MaterialTapTargetPrompt.PromptStateChangeListener { _, state ->
                if (promtStateAccpeptedAsPromtShown(state)) {
                    returnPromtAsShowToParent(promptType, callback)
                }
            })
            .show()
    }

    private fun showFullscreenRectPrompt(promptType: PromptType, view: View , callback: ((PromptType) -> Unit) )
    {
        // No prompt while the tinder game page is on screen
        if (Singleton.isTinderPageVisible) {
            return
        }

        // In single-column kitchen view a KITCHEN_SECTION prompt is skipped. On both early returns
        // the callback never runs, so the prompt is not recorded as shown.
        val isColumnView = kitchenColumnDataRepository.unicolumn
        Log.d("devtag", "isColumnView=$isColumnView")
        if (isColumnView && promptType.promptName.nameOfPrompt ==  PromptName.KITCHEN_SECTION.nameOfPrompt) {
            return
        }

        getPromptBuilderBase()
            .setTarget(view)
            .setPrimaryText(getPromptTitleFromPromptType(promptType))
            .setSecondaryText(getPromtMessageFromPromptType(promptType))
            .setPromptBackground(RectanglePromptBackground())
            .setPromptFocal(RectanglePromptFocal())
            .setPromptStateChangeListener(MaterialTapTargetPrompt.PromptStateChangeListener { _, state ->
                if (promtStateAccpeptedAsPromtShown(state)) {
                    returnPromtAsShowToParent(promptType, callback)
                }
            })
            .show()
    }

    private fun returnPromtAsShowToParent(promptType: PromptType, callback: ((PromptType) -> Unit))
    {
        // Persists the shown status first, updates the in-memory copy, then hands the prompt back
        // to the caller.
        PromptManager.setPromptStatusHasBeenShownByPromptType(promptType, sharedPreferenceUtils)
        promptType.promptShownValue = true
        callback.invoke(promptType)
    }

    fun getPromptCachedData (promptType: PromptType) : PromptType
    {
       // Refreshes the shown flag from preferences on the passed object and returns that same
       // object.
       promptType.promptShownValue =  PromptManager.getPromptStatusHasBeenShownByPromptType(promptType,sharedPreferenceUtils)
        return promptType
    }

    private fun showPromtFabAddKitchen(promptType: PromptType, byId: Int, callback: ((PromptType) -> Unit) )
    {
        // Targets a view id directly, with the library's default background and focal.
        getPromptBuilderBase()
            .setTarget(byId)
            .setPrimaryText(getPromptTitleFromPromptType(promptType))
            .setSecondaryText(getPromtMessageFromPromptType(promptType))
            .setPromptStateChangeListener(MaterialTapTargetPrompt.PromptStateChangeListener { _, state ->
                if (promtStateAccpeptedAsPromtShown(state)) {
                    returnPromtAsShowToParent(promptType, callback)
                }
            })
            .show()
    }

    /**
     * Names with no string here fall back to a fixed placeholder title.
     * getPromtMessageFromPromptType maps the same names.
     */
    private fun getPromptTitleFromPromptType(promptType: PromptType): String {
        val promptName = promptType.promptName
        var message: String
        message = when (promptName) {
            PromptName.KITCHEN_SECTION -> getString(R.string.prompt_title_kitchen_fridge_section)
            PromptName.KITCHEN_FAB_ADD -> getString(R.string.prompt_title_kitchen_fab)
            PromptName.KITCHEN_RECIPE_MENU -> getString(R.string.prompt_title_kitchen_recipe_menu_how_to_cook)
            PromptName.KITCHEN_SELECT_TO_SHOW_DETAIL -> getString(R.string.prompt_title_kitchen_show_card_detail)
            PromptName.RECIPE_SMART_COOKING_INPIRATION -> getString(R.string.prompt_title_recipe_smart_cooking_inpiration_bub)
            PromptName.RECIPE_COOK_BOOKS -> getString(R.string.prompt_title_recipe_cook_book)
            PromptName.RECIPE_FILTER -> getString(R.string.prompt_title_recipe_filter)
            PromptName.RECIPE_TINDER_GAME -> getString(R.string.prompt_title_recipe_tider_game)
            PromptName.RECIPE_DETAIL_ADD_ITEMS_TO_SHOPPING -> getString(R.string.prompt_title_recipe_detail_to_add_shopping)
            PromptName.SHOPPING_FAB_ADD_IF_KITCHEN_NOT -> getString(R.string.prompt_title_shopping_fab_add)
            PromptName.SHOPPING_SHARED_LISTS -> getString(R.string.prompt_title_shopping_shared_list)
            PromptName.SHOPPING_SHARE_SHOPPING_LIST -> getString(R.string.prompt_title_shopping_share_shopping_list)
            PromptName.SHOPPING_CHECKOUT -> getString(R.string.prompt_title_shopping_check_out)
            PromptName.SHOPPING_CHECKOUT_ADD_TO_KITCHEN -> getString(R.string.prompt_title_shopping_checkout_close_shopping_list)
            PromptName.KITCHEN_OR_SHOPPING_ADD_MANUAL -> getString(R.string.prompt_title_kitchen_or_shopping_add_manual)
            PromptName.KITCHEN_SWITCH_VIEWS -> getString(R.string.prompt_title_kitchen_switch_views)
            PromptName.RECIPE_ADD_TO_PLANNER -> getString(R.string.prompt_message_add_to_planner_title)

            else -> "Highlight title"
        }
        return message
    }

    private fun getPromtMessageFromPromptType(promptType: PromptType): String
    {
      var promptName = promptType.promptName
      var message: String
      message = when (promptName) {
            PromptName.KITCHEN_SECTION -> getString(R.string.prompt_message_kitchen_fridge_section)
            PromptName.KITCHEN_FAB_ADD -> getString(R.string.prompt_message_kitchen_fab)
            PromptName.KITCHEN_RECIPE_MENU -> getString(R.string.prompt_message_kitchen_recipe_menu_how_to_cook)
            PromptName.KITCHEN_SELECT_TO_SHOW_DETAIL -> getString(R.string.prompt_message_kitchen_show_card_detail)
            PromptName.RECIPE_SMART_COOKING_INPIRATION -> getString(R.string.prompt_message_recipe_smart_cooking_inpiration_bub)
            PromptName.RECIPE_COOK_BOOKS -> getString(R.string.prompt_message_recipe_cook_book)
            PromptName.RECIPE_FILTER -> getString(R.string.prompt_message_recipe_filter)
            PromptName.RECIPE_TINDER_GAME -> getString(R.string.prompt_message_recipe_tider_game)
            PromptName.RECIPE_DETAIL_ADD_ITEMS_TO_SHOPPING -> getString(R.string.prompt_message_recipe_detail_to_add_shopping)
            PromptName.SHOPPING_FAB_ADD_IF_KITCHEN_NOT -> getString(R.string.prompt_message_shopping_fab_add)
            PromptName.SHOPPING_SHARED_LISTS -> getString(R.string.prompt_message_shopping_shared_list)
            PromptName.SHOPPING_SHARE_SHOPPING_LIST -> getString(R.string.prompt_message_shopping_share_shopping_list)
            PromptName.SHOPPING_CHECKOUT -> getString(R.string.prompt_message_shopping_check_out)
            PromptName.SHOPPING_CHECKOUT_ADD_TO_KITCHEN -> getString(R.string.prompt_message_shopping_checkout_close_shopping_list)
            PromptName.KITCHEN_OR_SHOPPING_ADD_MANUAL -> getString(R.string.prompt_message_kitchen_or_shopping_add_manual)
            PromptName.KITCHEN_SWITCH_VIEWS -> getString(R.string.prompt_message_switch_views)
            PromptName.RECIPE_ADD_TO_PLANNER -> getString(R.string.prompt_message_add_to_planner_description)
            else -> "Highlight detail Highlight detail Highlight detail "
        }
        return message
    }

    private fun getPromptBuilderBase(): MaterialTapTargetPrompt.Builder {
        // Every prompt shares this theme, and touches outside the prompt and on its focal are
        // taken by the prompt.
        val promptBuilder = MaterialTapTargetPrompt.Builder(this, R.style.MaterialTapTargetPromptTheme_FabTarget)
        promptBuilder.setCaptureTouchEventOutsidePrompt(true)
        promptBuilder.setCaptureTouchEventOnFocal(true)
        return promptBuilder
    }

    override fun unLockFeatures(sku: String, purchaseToken: String) {
        super.unLockFeatures(sku, purchaseToken)
        // A lifetime purchase started from the profile screen gets a confirmation snack 2500 ms
        // later.
        if (sku == "lifetime_24.99" && profileFragment.isAdded) {
            if(profileFragment.onByLifetimeClicked) {
                Handler().postDelayed({
                    showFastSnackMessage(
                        binding.snackBarPosition,
                        getString(R.string.premium_lifetime_purchased_from_profile_message)
                    )
                }, 2500)
            }
        }
        LogUtils.d("Purchased $sku")
        LogUtils.d("Purchased token received")
        // Looks for a fragment tagged PremiumFragment among all added fragments; when one is
        // present, one back stack entry is popped.
        val premiumFragment =
            supportFragmentManager.fragments.find { it.tag == "PremiumFragment" }
        if (premiumFragment != null) {
            popFragment(1)
        }
        Log.d("Remy", "Purchased $sku")
        Log.d("Remy", "Purchased token received")
        // The local user is marked premium at once. The server copy follows through uploadIAP,
        // whose success reloads the user.
        ProfileFragment.user?.user_type = "PREMIUM"
        uploadIAP(UploadSubscriptionRequest(purchaseToken, sku))
        if (userClickedOnBuyPremium) {
            userClickedOnBuyPremium = false
            showOnBoardingLandingPremium()
        }
    }

    private fun showOnBoardingLandingPremium() {
        val onBoardingLandingPremium = WelcomeToKitchenFragment.newInstance(isPremiumWelcome = true)
        onBoardingLandingPremium.onBoardingActionsInterface = (object : OnboardActionListener {
            override fun onPositiveClick() {
            }

            override fun onNegativeClick() {
            }
        })
        pushFragment(onBoardingLandingPremium)
    }

    private fun uploadIAP(updateFCMTokenRequest: UploadSubscriptionRequest) {
        // On success, the profile fragment reloads the user if it is added. Otherwise
        // getUserInfoSilently refreshes ProfileFragment.user without any screen change.
        Thread {
            repository.uploadSubscription(updateFCMTokenRequest,
                {
                    runOnUiThread {
                        LogUtils.d("uploadSubscription done for ${it.data.subscription_id}")
                        progressBarDialog.dismiss()
                        if (profileFragment.isAdded) {
                            profileFragment.getUserInfo()
                        } else {
                            getUserInfoSilently()
                        }
                    }
                },
                { runOnUiThread { showErrors(it) } },
                { runOnUiThread { showGeneralNetworkError(it) } })
        }.start()
    }

    fun getUserInfoSilently() {
        // A background refresh with no progress dialog and no navigation. The result updates
        // ProfileFragment.user, the analytics properties and the expired-popup setting.
        Thread {
            Looper.prepare()
            repository.getUserInfo({ response ->
                runOnUiThread {
                    ProfileFragment.user = response.data
                    mFirebaseAnalytics?.setUserProperty("App_Language", response.data.languageCode)
                    mFirebaseAnalytics?.setUserProperty("User_Status", response.data.user_type)
                    AppUtils.setDisplayExpiredItemsPopupValue(
                        this,
                        response.data.display_expiring == 1
                    )
                }
            }, {
                runOnUiThread {
                    showErrors(it)
                }
            }, {
                runOnUiThread {
                    showGeneralNetworkError(it)
                }
            })
        }.start()
    }

    fun addIngredientsToKitchen(smartCookingRecordId: Int) {
        Thread {
            // Uses the same thread-and-Looper pattern as getUserInfo: each callback quits the
            // looper before posting to the main thread, and Looper.loop() blocks until then.
            // Success reloads the kitchen when homeFragment has a view.
            Looper.prepare()
            val looper = Looper.myLooper()
            repository.addItemsFromSmartCookingToKitchen(smartCookingRecordId,
                { looper?.quitSafely(); runOnUiThread { if (homeFragment.view != null) homeFragment.reloadData(true) } },
                { looper?.quitSafely(); runOnUiThread { it?.let { e -> showGeneralNetworkError(e) } } },
                { looper?.quitSafely(); runOnUiThread { showErrors(it) } })
            Looper.loop()
        }.start()
    }

    private fun displayWelcomeToKitchenFragment() {
        // Marked as shown before the push, so the welcome onboarding appears on one start only.
        OnBoardingManager.onBoardingManager
            .setOnBoardingWelcomeStatusHasBeenShownByOnBoardingType(
                OnBoardingType.ON_BOARDING_WELCOME_TO_KP,
                sharedPreferenceUtils
            )
        val onboardActionFragment = OnBoardChoseActionFragment()
        pushFragment(onboardActionFragment)
    }

    fun onManageActionClicked(onBoardAction: OnBoardAction) {
        // Hide menu
        menuFab.visibility = INVISIBLE
        menu.visibility = GONE
        // The action's own event id is tracked, then its type picks the chooser screen along with
        // its positive and negative handlers.
        EventTrackManager.eventTrackManager.addEventId(onBoardAction.eventId, sharedPreferenceUtilsParent)
        val fragment: BaseFragment = when (onBoardAction.type) {
            // Recipes: Yes opens the recipes tab and fetches all recipes when
            // isCurrentListNotEmptyAndHaveAsLess10Item is false; No shows the kitchen prompts.
            Type.FIND_RECIPES -> {
                val recipeFragment = OnBoardChoseActionRecipeFragment.newInstance()
                recipeFragment.onBoardingActionsInterface = (object : OnboardActionListener {
                    override fun onPositiveClick() {
                        bottomNavigationBar.selectedItemId = R.id.recipes
                        // The tab's commit runs now, so a recipes tab never shown before has its view to fill.
                        supportFragmentManager.executePendingTransactions()
                        if (!recipeFragment.cacheRepository.isCurrentListNotEmptyAndHaveAsLess10Item()) {
                            recipesFragment.fetchAllRecipes()
                        }
                    }

                    override fun onNegativeClick() {
                        showPrompts()
                    }
                })
                recipeFragment
            }
            // Shopping list: Yes remembers the action and starts the scan, whose result later pops
            // this chooser and opens the shopping tab; No opens the shopping tab directly.
            Type.CREATE_SHOPPING_LIST -> {
                val shoppingFragment = OnBoardChoseActionShoppingFragment.newInstance()
                shoppingFragment.onBoardingActionsInterface = (object : OnboardActionListener {
                    override fun onPositiveClick() {
                        startFromOnBoard = onBoardAction.type
                        checkPermissionAndStartScanBarcode()
                    }

                    override fun onNegativeClick() {
                        // show shopping list tab
                        bottomNavigationBar.selectedItemId = R.id.shopping_list
                    }
                })
                shoppingFragment
            }
            // Kitchen organizing and product scanning share one chooser. Yes remembers the type
            // for startMLKitCamera and onActivityResult; No shows prompts and, for SCAN_PRODUCTS,
            // hides the tinder menu.
            Type.ORGANIZE_KITCHEN, Type.SCAN_PRODUCTS -> {
                val onBoardChoseActionKitchenFragment =
                    OnBoardChoseActionKitchenFragment.newInstance(onBoardAction.type)
                onBoardChoseActionKitchenFragment.onBoardingActionsInterface = (object :
                    OnboardActionListener {
                    override fun onPositiveClick() {
                        startFromOnBoard = onBoardAction.type
                        checkPermissionAndStartScanBarcode()
                    }

                    override fun onNegativeClick() {
                        showPrompts()
                        if (onBoardAction.type == Type.SCAN_PRODUCTS) {
                            // Hide tinder menu
                            homeFragment.hideTinderMenu()
                        }
                    }
                })
                onBoardChoseActionKitchenFragment
            }
        }
        // Nothing is pushed once the activity is finishing.
        if (!isFinishing) {
            pushFragment(fragment)
        }
    }

    fun onManageActionNegativeClick() {
        // Hides the onboarding container, pops one entry and schedules the kitchen prompts.
        containerOnBoarding.visibility = GONE
        popFragment(1)
        showPrompts()
    }

    fun getShoppingListsSilently(onSuccess: (() -> Unit)? = null) {
        Thread {
            // Runs the request on a new thread. Only a response with data updates
            // ProfileFragment.shoppingLists, using an empty list when no open lists are sent, then
            // refreshes the shopping display and invokes onSuccess. Errors and failures are
            // ignored.
            repository.getOpenCloseSharedShoppings(
                {
                    it.data?.let { data ->
                        ProfileFragment.shoppingLists = data.open_shopping_list ?: arrayListOf()
                        shoppingFragment.updateShoppingDisplayList()
                        onSuccess?.invoke()
                    }
                },
                { },
                { })
        }.start()
    }

    /**
     * These getters read the view binding each time, so they are valid only after setContentView
     * in onCreate.
     */
    val menu: FloatingActionMenu
        get() = binding.menu

    val menuFab: PrimaryFloatingActionButton
        get() = binding.menufab

    val bottomNavigationBar: BottomNavigationView
        get() = binding.bottomNavigationBar

    val containerOnBoarding: RelativeLayout
        get() = binding.containerOnBoarding

    val snackbarPosition: CoordinatorLayout
        get() = binding.snackBarPosition

    val fabShopping: PrimaryFloatingActionButton
        get() = binding.fabShopping

    fun showExpiredItemsPopup(items: List<KitchenV2>) {
        // Records which user saw the popup and when, with -1 when no user is loaded, before the
        // popup is shown.
        sharedPreferenceUtils.setLastExpiredPopupShowedModel(
            LastExpiredPopupShowedModel(
                ProfileFragment.user?.id ?: -1,
                DateTime.now().toString()
            )
        )
        if (bottomSheetExpiredItemsFragment == null) {
            bottomSheetExpiredItemsFragment =
                    BottomSheetExpiredItemsFragment()
            bottomSheetExpiredItemsFragment?.bottomSheetOptionInterface = this
        }
        // Every item is marked selected on the passed objects themselves, since also returns the
        // same item.
        bottomSheetExpiredItemsFragment?.setExpiredItems(items.map { it.also { item -> item.selected = true } })
        // The sheet is added only if not already added, and it is committed at once with state
        // loss allowed.
        if (bottomSheetExpiredItemsFragment != null
            && bottomSheetExpiredItemsFragment?.isAdded == false
        ) {
            supportFragmentManager.beginTransaction().apply {
                setReorderingAllowed(true)
                add(bottomSheetExpiredItemsFragment!!, bottomSheetExpiredItemsFragment?.tag)
                commitNowAllowingStateLoss()
            }
        }
    }

    override fun onDisplayPopupSwitchValueChanged(value: Boolean) {
        val userInfoRequest = UpdateUserInfoRequest()
        // The switch maps to the server's integer: true sends 1 and false sends 0.
        userInfoRequest.display_expiring =
            if (value) {
                1
            } else {
                0
            }

        updateUserInfo(userInfoRequest)
    }

    private fun updateUserInfo(userInfoRequest: UpdateUserInfoRequest) {
        // The progress dialog opens on the calling thread before the request thread starts, and
        // every outcome closes it.
        progressBarDialog.show()
        Thread {
            repository.updateUserInfo(userInfoRequest, {
                runOnUiThread {
                    progressBarDialog.dismiss()
                    // The local setting is read from the request just sent.
                    AppUtils.setDisplayExpiredItemsPopupValue(
                        this,
                        userInfoRequest.display_expiring == 1
                    )
                }
            }, {
                runOnUiThread {
                    this.progressBarDialog.dismiss()
                    showErrors(it)
                }
            }, {
                runOnUiThread {
                    this.progressBarDialog.dismiss()
                    showGeneralNetworkError(it)
                }
            })
        }.start()
    }

    override fun onFinishClicked(items: List<KitchenV2>) {
        // The sheet is dismissed only from the delete popup's completion callback.
        homeFragment.showDeleteItemsPopup(kitchensToRemove = ArrayList(items)) {
            bottomSheetExpiredItemsFragment?.dismiss()
        }
    }

    /**
     * The dialog is shown first; then the whole back stack is popped and the recipes fragment
     * opens its favorite page with the submitted view. Add another pops again and pushes a new
     * UploadRecipeFragment.
     */
    fun showRecipeAddedSuccessfullyAlert() {
        with(MaterialDialog(this)) {
            title(R.string.recipe_added_successfully_by_link_title)
            message(R.string.recipe_added_successfully_by_link_description)
            negativeButton(R.string.finish_and_view) {
                dismiss()
            }
            positiveButton(R.string.add_another) {
                openUploadRecipePage()
            }
            show()
        }
        popFragment(supportFragmentManager.backStackEntryCount)
        recipesFragment.goToFavoritePageAndShowSubmitted(true)
    }

    /**
     * Follows the same flow as showRecipeAddedSuccessfullyAlert, with the admin validation texts.
     */
    fun showNeedAdminValidationAlert() {
        with(MaterialDialog(this)) {
            title(R.string.need_admin_validation_title)
            message(R.string.need_admin_validation_description)
            negativeButton(R.string.finish_and_view) {
                dismiss()
            }
            positiveButton(R.string.add_another) {
                openUploadRecipePage()
            }
            show()
        }
        popFragment(supportFragmentManager.backStackEntryCount)
        recipesFragment.goToFavoritePageAndShowSubmitted(true)
    }

    /**
     * Follows the same flow, but passes false to goToFavoritePageAndShowSubmitted.
     */
    fun showUnsupportedLinkAlert() {
        with(MaterialDialog(this)) {
            title(R.string.create_recipe_unsupported_link_title)
            message(R.string.create_recipe_unsupported_link_description)
            negativeButton(R.string.done) {
                dismiss()
            }
            positiveButton(R.string.add_another) {
                openUploadRecipePage()
            }
            show()
        }
        popFragment(supportFragmentManager.backStackEntryCount)
        recipesFragment.goToFavoritePageAndShowSubmitted(false)
    }

    fun openUploadRecipePage() {
        // Everything on the back stack is popped first, so the upload page sits directly above the
        // tabs.
        popFragment(supportFragmentManager.backStackEntryCount)
        val page = UploadRecipeFragment.newInstance(0)
        pushFragment(page)
    }

    fun showRecipeValidatedAlertManually() {
        with(MaterialDialog(this)) {
            title(R.string.recipe_created_validated_title)
            message(R.string.recipe_created_validated_description)
            negativeButton(R.string.finish_and_view) {
                dismiss()
            }
            positiveButton(R.string.add_another) {
                openUploadRecipePage()
            }
            show()
        }
        popFragment(supportFragmentManager.backStackEntryCount)
        recipesFragment.goToFavoritePageAndShowSubmitted(true)
    }

    fun showRecipeNotValidatedAlertManually() {
        with(MaterialDialog(this)) {
            title(R.string.recipe_created_not_validated_title)
            message(R.string.recipe_created_not_validated_description)
            negativeButton(R.string.finish) {
                dismiss()
            }
            positiveButton(R.string.add_another) {
                openUploadRecipePage()
            }
            show()
        }
        popFragment(supportFragmentManager.backStackEntryCount)
        recipesFragment.goToFavoritePageAndShowSubmitted(true)

    }

    //region Filters
    override fun onUpdateRecipeFilters(
        response: RecipeFiltersResponse,
        kitchenContentResponseV2: KitchenContentResponseV2?
    ) {
        // The base class handles the update first; then the recipes fragment receives the same
        // filters and kitchen content for its cache.
        super.onUpdateRecipeFilters(response,kitchenContentResponseV2)
        recipesFragment.updateCache(response,kitchenContentResponseV2)

    }

    //endregion

    fun onTinderViewItemsSelected(it: KitchenContentResponseV2) {
        homeFragment.onTinderViewItemsSelected(it)
    }

    override fun switchDarkTheme(isDarkTheme: Boolean) {
        super.switchDarkTheme(isDarkTheme)
        // Set after super.switchDarkTheme. The companion flag survives recreation, so the next
        // onCreate skips the splash and commitStartFragment reopens the profile tab.
        recreatedActivity = true
    }

    fun fetchShoppingList() {
        // Reloads shopping content through the activity's view model without switching tabs.
        viewModel.getShoppingContent()
    }

    // States 6 and 4 count as the prompt having been shown
    private fun promtStateAccpeptedAsPromtShown(targetApplyFetchPromtState:Int): Boolean {
        // Every prompt builder's state listener passes through this check. Any other state leaves
        // the prompt unrecorded, so masterShowPrompt may show it again.
        return (targetApplyFetchPromtState == 6
                ||targetApplyFetchPromtState == 4)
    }
}
