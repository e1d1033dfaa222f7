package fr.talvitra.talvitra.ui.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KPUserInfo
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.home.BottomSheetExpiredItemsFragment
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardingManager
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardingType
import fr.talvitra.talvitra.ui.home.planner.PlannerFragment
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment
import fr.talvitra.talvitra.ui.home.recipes.RecipesFragment
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment
import fr.talvitra.talvitra.ui.home.shopping.todayshoppinglist.TodayShoppingListFragment
import fr.talvitra.talvitra.ui.splash.StartActivity
import fr.talvitra.talvitra.utils.DynamicLinkUtils
import fr.talvitra.talvitra.utils.DynamicLinkUtils.DynamicLinkShareType
import fr.talvitra.talvitra.utils.LogUtils

class HomeActivity : StartActivity(), BaseFragment.FragmentNavigation,
    BottomSheetExpiredItemsFragment.BottomSheetExpiredProductsOptionInterface, SupportDarkTheme {

    private var user: KPUserInfo? = null
    private lateinit var homeFragment: HomeDragFragment
    private lateinit var shoppingFragment: ShoppingFragment
    private lateinit var recipesFragment: RecipesFragment
    private lateinit var profileFragment: ProfileFragment
    private lateinit var plannerFragment: PlannerFragment
    private var timerIsFinishedRunning: Boolean = false
    private var keepSplashScreen: Boolean = false

    private lateinit var notificationPermissionLauncher: ActivityResultLauncher<String>

    private lateinit var timerr: CountDownTimer

    override fun onPermissionDenied() {
        showFastSnackMessage(rootView = this.getRootView(), message = this.getString(R.string.permission_not_granted))
    }

    fun checkPermissionAndStartScanBarcode() {
        val user = ProfileFragment.user
        // Free-limited, non-premium users with 100 or more scanned products get the premium screen
        // instead of the scanner. A null user always goes to the scanner path.
        if (user != null && user.totalScannedProducts() >= 100 && !user.isPremiumUser && user.isFreeLimited) {
            EventTrackManager.eventTrackManager.addEventId(77, getSharedPreferenceUtilsParent())
            //Premium Satck: show premiumFrag
            val fragment =
                PremiumFragment.newInstance(PremiumFragment.SourcePage.UNLIMITED_SCANS)
            pushFragment(fragment)
        } else {
            //Request permission in runtime using Android support library for the actual time use CAMERA
            if (ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Without camera permission the scanner is not started here. Only the permission
                // request is made.
                requestAPermissing(
                    requsetCode = BaseActivity.PermissionTypeCodeRequest.CAMERA_FOR_SCAN_BARCODE.requestCode,
                    rationaleMessage = null
                )
            } else {
                startMLKitCamera()
            }
            // The progress dialog is dismissed whether the camera started or permission was
            // requested, but not when the premium screen is pushed.
            progressBarDialog.dismiss()
        }
    }

    companion object {
        private var recreatedActivity = false
        private val TAG: String = HomeActivity::class.java.simpleName
    }

    private fun handleDeeplink() {
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData ->
                // Get deep link from result (may be null if no link is found)
                var deepLink: Uri? = null
                // The result is null when the intent carries no dynamic link, and in that case
                // nothing is shown.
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
                    // Only kitchen, shopping and recipe share types are handled. A missing or
                    // unknown type ignores the link.
                    if (referrerType == DynamicLinkShareType.SHARE_TYPE_KITCHEN.type) {
                        val curUser = ProfileFragment.user
                        // Anonymous users are asked to sign up and the kitchen link goes no
                        // further. A null user falls through to the connect flow.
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
                            // When the link was created by the current user, an "already owner"
                            // message replaces the connect prompt.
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
                                    // Both answers call the connect request, with true or false,
                                    // so a refusal is also reported along with the link.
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
                        // Shopping links skip the anonymous-user check and only compare the
                        // inviter with the current user.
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
                            // Switching the bottom navigation tab brings up the recipes fragment
                            // before the detail is opened.
                            binding.bottomNavigationBar.selectedItemId = R.id.recipes
                            if (!recipesFragment.isAdded) {
                                // Selecting the recipes tab is what adds the fragment, so this
                                // waits 800 ms and opens the recipe only if the fragment has been
                                // added by then. If it still isn't added, the shared recipe is
                                // dropped without a message.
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
                // A failed link lookup is logged and also shown to the user as a long toast.
                Toast.makeText(
                    this,
                    "getDynamicLink:onFailure ${e.message}",
                    Toast.LENGTH_LONG
                ).show()
            }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Links delivered while the activity is already running go through the same handling as
        // links at start.
        handleDeeplink()
    }

    override fun navigateToHome() {
        commitStartFragment()
        // Deep links are handled only after the start fragment is committed, so homeFragment and
        // recipesFragment are in place for the dialogs.
        handleDeeplink()
        // The splash screen is released only after the home fragment and link handling have been
        // started.
        keepSplashScreen = false
    }

    private fun commitStartFragment() {
        // The flag is in the companion object, so it outlives this activity instance. It is
        // cleared as soon as it is read, so only the first start after it was set opens on the
        // profile tab.
        if (recreatedActivity) {
            recreatedActivity = false
            binding.bottomNavigationBar.selectedItemId = R.id.profile
        } else {
            val isFirstSlideShow = OnBoardingManager.onBoardingManager.getOnBoardingWelcomeStatusHasBeenShownByOnBoardingType(
                OnBoardingType.ON_BOARDING_WELCOME_TO_KP,
                sharedPreferenceUtils)
            // The notification target tab is chosen before the welcome screen or the notification
            // permission prompt.
            displayFragmentBaseOnNotification()
            // While the welcome screen has not yet been shown, it is displayed instead of the
            // permission prompt. The notification permission is asked only on a start after the
            // welcome has been seen.
            if (!isFirstSlideShow){
                displayWelcomeToKitchenFragment()
            } else {
                checkNotificationPermission()
            }
        }
    }

    //Check Notification permission >>> require from >= API 33
    private fun checkNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33. On older versions nothing
        // is requested.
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
        // The click action comes from the notification that opened the app. A "recipe" action with
        // an empty recipe id only switches to the recipes tab.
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
                // When the kitchen tab is already selected, its fragment is committed directly
                // here. For any other selected tab, the current tab stays as it is.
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
        // This list has to contain every tab fragment, or a fragment left out of it stays visible
        // over the target.
        val mFragments = listOf(
            homeFragment,
            shoppingFragment,
            recipesFragment,
            profileFragment,
            plannerFragment
        )
        val ft = supportFragmentManager.beginTransaction()

        for (f in mFragments) {
            // Every tab fragment except the target is hidden rather than removed, so each one
            // keeps its state across tab switches.
            if (f == fragment) continue
            ft.hide(f)
        }

        // A fragment is added to the container only the first time it is shown. Adding a fragment
        // that is already added makes the FragmentManager throw.
        if (!fragment.isAdded) {
            ft.add(
                R.id.container, fragment, fragment.TAG_FRAGMENT
            )
        }

        ft.show(fragment)
        // Allowing state loss stops the commit from throwing when it runs after
        // onSaveInstanceState, but that change can be lost if the activity is restored.
        if (stateLoss) ft.commitAllowingStateLoss() else ft.commit()
    }

    private fun popTodayShoppingListIfNeed() {
        val fragment = topFragmentInBackStack
        // Only one entry is popped, and only when the top of the back stack is the today shopping
        // list.
        if (fragment != null && fragment is TodayShoppingListFragment) {
            popFragment(1)
        }
    }

    fun startTimerr10Sec() {
        // The flag is reset before restarting so it reflects this run of the timer and not a
        // previous one.
        timerIsFinishedRunning = false
        timerr.start()
    }

}
