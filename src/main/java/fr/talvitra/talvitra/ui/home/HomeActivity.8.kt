package fr.talvitra.talvitra.ui.home

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.github.clans.fab.FloatingActionMenu
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KPUserInfo
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.api.services.UpdateUserInfoRequest
import fr.talvitra.talvitra.api.services.UploadSubscriptionRequest
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.customviews.darktheme.button.PrimaryFloatingActionButton
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.home.BottomSheetExpiredItemsFragment
import fr.talvitra.talvitra.ui.home.home.BottomSheetExpiredItemsFragment.BottomSheetExpiredProductsOptionInterface
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardAction
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardAction.Type
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardChoseActionFragment
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardChoseActionKitchenFragment
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardChoseActionRecipeFragment
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardChoseActionShoppingFragment
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardingManager
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardingType
import fr.talvitra.talvitra.ui.home.home.onbarding.OnboardActionListener
import fr.talvitra.talvitra.ui.home.home.onbarding.WelcomeToKitchenFragment
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.shopping.LastExpiredPopupShowedModel
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment
import fr.talvitra.talvitra.ui.splash.StartActivity
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.LogUtils
import java.util.ArrayList
import org.joda.time.DateTime

class HomeActivity : StartActivity(), BaseFragment.FragmentNavigation,
        BottomSheetExpiredProductsOptionInterface, SupportDarkTheme {

    lateinit var homeFragment: HomeDragFragment
    private lateinit var shoppingFragment: ShoppingFragment
    private lateinit var profileFragment: ProfileFragment

    override fun unLockFeatures(sku: String, purchaseToken: String) {
        super.unLockFeatures(sku, purchaseToken)
        // The delayed confirmation is shown only for the lifetime SKU, and only when that purchase
        // was started from the profile screen's lifetime button.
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
        // If a fragment tagged "PremiumFragment" is present, popFragment(1) is called to close it
        // after the purchase.
        val premiumFragment =
            supportFragmentManager.fragments.find { it.tag == "PremiumFragment" }
        if (premiumFragment != null) {
            popFragment(1)
        }
        Log.d("Remy", "Purchased $sku")
        Log.d("Remy", "Purchased token received")
        // The cached user is marked premium before the upload below finishes, so premium state
        // shows at once. Nothing happens when no user is cached.
        ProfileFragment.user?.user_type = "PREMIUM"
        uploadIAP(UploadSubscriptionRequest(purchaseToken, sku))
        // The flag is cleared before the landing screen is pushed, so a later purchase not started
        // from the buy button does not show it again.
        if (userClickedOnBuyPremium) {
            userClickedOnBuyPremium = false
            showOnBoardingLandingPremium()
        }
    }

    private fun showOnBoardingLandingPremium() {
        val onBoardingLandingPremium = WelcomeToKitchenFragment.newInstance(isPremium = true)
        onBoardingLandingPremium.setOnBoardingActionsInterface(object : OnboardActionListener {
            override fun onPositiveClick() {
            }

            override fun onNegativeClick() {
            }
        })
        pushFragment(onBoardingLandingPremium)
    }

    private fun uploadIAP(updateFCMTokenRequest: UploadSubscriptionRequest) {
        Thread {
            repository.uploadSubscription(updateFCMTokenRequest,
                {
                    // Callbacks go back to the UI thread because they touch the dialog and
                    // fragments. On success, user info is refreshed through the profile screen
                    // when it is attached, and silently otherwise.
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
        Thread {
            Looper.prepare()
            repository.getUserInfo({ response ->
                runOnUiThread {
                    ProfileFragment.setUser(response.data)
                    mFirebaseAnalytics?.setUserProperty("App_Language", response.data.languageCode)
                    mFirebaseAnalytics?.setUserProperty("User_Status", response.data.user_type)
                    // display_expiring is an int flag, where only 1 turns the expiring items popup
                    // on.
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
            Looper.prepare()
            repository.addItemsFromSmartCookingToKitchen(smartCookingRecordId,
                { },
                { runOnUiThread { showGeneralNetworkError(it) } },
                { runOnUiThread { showErrors(it) } })
            // Looper.loop blocks, which keeps this worker thread alive to handle messages posted
            // to the Looper prepared above.
            Looper.loop()
        }.start()
    }

    private fun displayWelcomeToKitchenFragment() {
        // The welcome is recorded as shown before the chooser is pushed, so it is marked even if
        // the user leaves the chooser.
        OnBoardingManager.getOnBoardingManager()
            .setOnBoardingWelcomeStatusHasBeenShownByOnBoardingType(
                OnBoardingType.ON_BOARDING_WELCOME_TO_KP,
                sharedPreferenceUtils
            )
        val onboardActionFragment = OnBoardChoseActionFragment()
        pushFragment(onboardActionFragment)
    }

    private var startFromOnBoard: Type? = null

    fun onManageActionClicked(onBoardAction: OnBoardAction) {
        // Hide menu
        menuFab.visibility = INVISIBLE
        menu.visibility = GONE
        EventTrackManager.getEventTrackManager().addEventId(onBoardAction.eventId, sharedPreferenceUtilsParent)
        val fragment: BaseFragment = when (onBoardAction.type) {
            Type.FIND_RECIPES -> {
                val recipeFragment = OnBoardChoseActionRecipeFragment.newInstance()
                recipeFragment.setOnBoardingActionsInterface(object : OnboardActionListener {
                    override fun onPositiveClick() {
                        bottomNavigationBar.selectedItemId = R.id.recipes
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
            Type.CREATE_SHOPPING_LIST -> {
                val shoppingFragment = OnBoardChoseActionShoppingFragment.newInstance()
                shoppingFragment.setOnBoardingActionsInterface(object : OnboardActionListener {
                    override fun onPositiveClick() {
                        // The starting action is stored before the permission check, so the scan
                        // flow can tell that it began from onboarding.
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
            Type.ORGANIZE_KITCHEN, Type.SCAN_PRODUCTS -> {
                val onBoardChoseActionKitchenFragment =
                    OnBoardChoseActionKitchenFragment.newInstance(onBoardAction.type)
                onBoardChoseActionKitchenFragment.setOnBoardingActionsInterface(object :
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
        // No fragment is pushed onto an activity that is already finishing.
        if (!isFinishing) {
            pushFragment(fragment)
        }
    }

    fun onManageActionNegativeClick() {
        containerOnBoarding.visibility = GONE
        popFragment(1)
        showPrompts()
    }

    fun getShoppingListsSilently(onSuccess: (() -> Unit)? = null) {
        Thread {
            repository.getOpenCloseSharedShoppings(
                {
                    // A null payload leaves the cached lists unchanged and skips onSuccess. A null
                    // open list becomes an empty one. Both failure callbacks ignore the error.
                    it.data?.let { data ->
                        ProfileFragment.setShoppingLists(data.open_shopping_list ?: arrayListOf())
                        shoppingFragment.updateShoppingDisplayList()
                        onSuccess?.invoke()
                    }
                },
                { },
                { })
        }.start()
    }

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

    private var userClickedOnBuyPremium = false
    private var bottomSheetExpiredItemsFragment: BottomSheetExpiredItemsFragment? = null
    private var user: KPUserInfo? = null

    fun showExpiredItemsPopup(items: List<KitchenV2>) {
        // The last-shown record stores the user id, or -1 when no user is loaded, with the current
        // time in Joda's ISO-8601 string form.
        sharedPreferenceUtils.setLastExpiredPopupShowedModel(
            LastExpiredPopupShowedModel(
                user?.id ?: -1,
                DateTime.now().toString()
            )
        )
        // The bottom sheet is created once and reused, and its listener is set only at creation.
        if (bottomSheetExpiredItemsFragment == null) {
            bottomSheetExpiredItemsFragment =
                    BottomSheetExpiredItemsFragment()
            bottomSheetExpiredItemsFragment?.setBottomSheetOptionInterface(this)
        }
        // Items are marked selected in place, because `also` returns the same object, so the
        // caller's KitchenV2 instances also end up with isSelected = true.
        bottomSheetExpiredItemsFragment?.setExpiredItems(items.map { it.also { item -> item.isSelected = true } })
        // The sheet is added only when it is not already attached, so repeat calls just replace
        // its items. commitNowAllowingStateLoss runs synchronously and does not throw after the
        // state is saved.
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
        // The switch is sent as the API's int flag, where true gives 1 and false gives 0.
        userInfoRequest.display_expiring =
            if (value) {
                1
            } else {
                0
            }

        updateUserInfo(userInfoRequest)
    }

    private fun updateUserInfo(userInfoRequest: UpdateUserInfoRequest) {
        // The dialog is shown before the thread starts, and every callback path dismisses it.
        progressBarDialog.show()
        Thread {
            repository.updateUserInfo(userInfoRequest, {
                runOnUiThread {
                    progressBarDialog.dismiss()
                    // The local setting is read from the cached ProfileFragment.user, not from the
                    // request just sent.
                    AppUtils.setDisplayExpiredItemsPopupValue(
                        this,
                        ProfileFragment.user?.display_expiring == 1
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
        // The list is copied into an ArrayList for showDeleteItemsPopup. The bottom sheet is
        // dismissed only from the popup's callback, not right away.
        homeFragment.showDeleteItemsPopup(items = ArrayList(items)) {
            bottomSheetExpiredItemsFragment?.dismiss()
        }
    }
}
