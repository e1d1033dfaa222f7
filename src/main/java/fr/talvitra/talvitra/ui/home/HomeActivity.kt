package fr.talvitra.talvitra.ui.home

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

class HomeActivity : StartActivity(), BaseFragment.FragmentNavigation,
    BottomSheetExpiredItemsFragment.BottomSheetExpiredProductsOptionInterface, SupportDarkTheme {

    companion object {
        private val TAG = "HomeActivity"

        /**
         * One request code per origin, from 10020 to 10029. Keep them distinct so results can be
         * told apart.
         */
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

        /**
         * These live in the companion, so every instance shares them and they outlive a recreated
         * activity within the same process.
         */
        var clearBanner = false
        var recreatedActivity = false
    }

    private var keepSplashScreen = true
    private val binding by viewBinding(ActivityHomeBinding::bind)
    private var skipSplashScreen = false
    var slotType: String? = null
    var plannerDate: String? = null
    var userClickedOnBuyPremium = false
    private var newLanguageCode = AppUtils.getLanguageCode(AndroidApplication.appContext)
    private var bottomSheetExpiredItemsFragment: BottomSheetExpiredItemsFragment? = null
    private var mKeyboardVisible = false

    /**
     * Each fragment is created once with the activity and reused when switching tabs.
     */
    var homeFragment = HomeDragFragment.newInstance(0)
    var shoppingFragment = ShoppingFragment.newInstance(0)
    var recipesFragment = RecipesFragment.newInstance(0)
    var profileFragment = ProfileFragment.newInstance(0)
    private var plannerFragment = PlannerFragment.newInstance(0)

    private var user: KPUserInfo? = null

    override fun isNightMode(context: Context): Boolean = super<SupportDarkTheme>.isNightMode(context)

    /**
     * Scoped to this activity and created on first access.
     */
    private val viewModel: ShoppingViewModel by lazy {
        ViewModelProvider(this).get(ShoppingViewModel::class.java)
    }

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    @Inject
    lateinit var sharedPreferenceUtils: SharedPreferenceUtils

    @Inject
    lateinit var repository: FeedRepository

    private var startFromOnBoard: OnBoardAction.Type? = null

    /**
     * Registered during construction, as the launcher must be, before the activity starts. The
     * grant result is ignored.
     */
    private val notificationPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
    }

    // After 10 seconds, records the app sharing as accepted
    private val timerr = object : CountDownTimer(10000L, 1000L) {
        // Fires every second during the 10 s countdown and holds the flag at false, so it reads
        // true only before the first start and after onFinish.
        override fun onTick(millisUntilFinished: Long) {
            timerIsFinishedRunning = false
        }

        override fun onFinish() {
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
            // Acts only on a change of state, so repeated layout passes leave the bar alone. With
            // a root height of 2000 and a visible bottom of 1500, the 500 px gap is over 300, so
            // the keyboard counts as shown.
            if (isKeyboardVisible) {
                hideBottomNavigation()
            } else {
                showBottomNavigationIfNeeded()
            }
        }
        mKeyboardVisible = isKeyboardVisible
    }

    private val handlerNAV = Handler()


    fun navigateToRecipeSearch(slotType: String?, plannerDate: String) {
        // Stored on the activity before the recipe page opens.
        this.slotType = slotType
        this.plannerDate = plannerDate
        showRecipePage()
        recipesFragment.openSearch()
    }


    fun clearPlannerCache() {
        // Clears the cache only when the fragment is attached.
        if (plannerFragment.isAdded){
            plannerFragment.clearCache()
        }
    }

    fun switchToPlannerAndHideSearch() {
        switchToPlanner()
        recipesFragment.hideSearch()
    }

    fun switchToPlanner() {
        // Setting the selected item goes through the same selection handling as a tap.
        binding.bottomNavigationBar.selectedItemId =  R.id.planner
    }



    /**
     * Starts true, so no countdown counts as running before the timer is started.
     */
    var timerIsFinishedRunning = true

    private fun applyDarkThemeIfNeeded() {
        val isCurrentlyNightMode = AppUtils.isDarkTheme(this@HomeActivity);
        val shouldBeNightMode =
                (resources.configuration.uiMode and UI_MODE_NIGHT_MASK) == UI_MODE_NIGHT_YES

        // Switches only when the app theme disagrees with the system night bit. The current state
        // is passed in.
        if (isCurrentlyNightMode != shouldBeNightMode) {
            super.switchDarkTheme(isCurrentlyNightMode)
        }
    }

    private fun getFirebaseMessagingToken(onDone: (String) -> Unit) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("FCM", "getInstanceId failed", task.exception)
                // Failure still calls onDone, with an empty token, so the caller always continues.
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
        // All three outcomes call onDone, so the caller proceeds whether or not the update went
        // through.
        repositoryParent.updateToken(request, {
            onDone()
        }, {
            onDone()
        }, {
            onDone()
        })
    }

    private fun getFireBaseToken(user: FirebaseUser?, fcmToken: String) {
        // A null user does nothing: no message and no navigation.
        if (user != null) {
            // Passing true asks Firebase for a fresh ID token instead of a cached one.
            user.getIdToken(true)?.addOnFailureListener {
                showFastSnackMessage(getRootView(), getString(R.string.something_went_wrong)) {
                    navigateToWelcomeScreen()
                }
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

    private fun exchangeTokenToGetJwt(uid: String, idToken: String?, fcmToken: String) {
        if (idToken != null) {
            // Sync, then exchange, then user info. Every failure path dismisses the dialog and
            // leads to the welcome screen. Callbacks switch to the UI thread before touching
            // views.
            repositoryParent.synAccount(uid, fcmToken, "oauth", {
                LogUtils.d("Report ::", "synAccount sent and got!")
                runOnUiThread {
                    progressBarDialog.dismiss()
                    if (it.user != null) {
                        KitchenUsecase.userID = it.user!!.id.toString()
                        ShoppingFragment.currentShoppingListId = it.user!!.shopping_list_id
                    }
                    // Saves whatever KitchenUsecase.userID holds, so a response without a user
                    // keeps the previous ID.
                    AppUtils.saveUserID(this@HomeActivity, KitchenUsecase.userID)
                    // The JWT exchange starts only after the account sync succeeds.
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

    private fun callExchangeToken(uid: String, idToken: String?) {
        // idToken must be non-null here; the only caller reaches this after checking it.
        repositoryParent.exchangeToken(uid, idToken!!, {
            LogUtils.d("Report ::", "exchangeTokenToGetJwt sent and got!")
            runOnUiThread {
                progressBarDialog.dismiss()
                // When tokens or jwt is null, the saved value is the text "null".
                val jwt = it.tokens?.jwt.toString()
                AppUtils.saveToken(this@HomeActivity, jwt)
                LogUtils.d("New token saved")
                // User info is loaded only after the new JWT is saved.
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
}
