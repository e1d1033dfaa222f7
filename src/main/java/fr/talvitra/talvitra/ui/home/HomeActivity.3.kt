package fr.talvitra.talvitra.ui.home

import android.util.Log
import android.view.View
import com.github.clans.fab.FloatingActionMenu
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KPUserInfo
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.eventtrack.EventTrackingType
import fr.talvitra.talvitra.ui.home.banners.BannerManager
import fr.talvitra.talvitra.ui.home.banners.BannerType
import fr.talvitra.talvitra.ui.home.home.BottomSheetExpiredItemsFragment
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardingManager
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardingType
import fr.talvitra.talvitra.ui.home.planner.PlannerFragment
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.recipes.RecipesFragment
import fr.talvitra.talvitra.ui.home.recipes.shareapplock.ShareAppLockFragment
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment
import fr.talvitra.talvitra.ui.splash.StartActivity
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.Singleton
import fr.talvitra.talvitra.utils.setSafeOnClickListener

class HomeActivity : StartActivity(), BaseFragment.FragmentNavigation, BottomSheetExpiredItemsFragment.BottomSheetExpiredProductsOptionInterface, SupportDarkTheme {

    companion object {
        private lateinit var TAG: String
    }

    private var plannerDate: String? = null
    private var slotType: String? = null

    private var user: KPUserInfo? = null

    private lateinit var homeFragment: HomeDragFragment
    private lateinit var shoppingFragment: ShoppingFragment
    private lateinit var recipesFragment : RecipesFragment
    private lateinit var profileFragment: ProfileFragment
    private lateinit var plannerFragment: PlannerFragment

    private fun setup() {

        OnBoardingManager.getOnBoardingManager().resetOnBoardingWelcomePremiumStatusHasBeenShownForUser(OnBoardingType.ON_BOARDING_WELCOME_PREMIUM, getSharedPreferenceUtils())
        BannerManager.getBannerManager().setBannerLaunchAppByBannerType(BannerType.KITCHEN_LIKE_APP_COUNTER, getSharedPreferenceUtils())

        // The share-app counter only advances after the user has answered the like-app banner,
        // either yes or no.
        if (BannerManager.getBannerManager().getBannerStatusHasBeenShownByBannerType(BannerType.KITCHEN_LIKE_APP_DID_ANSWER_YES, getSharedPreferenceUtils())
            || BannerManager.getBannerManager().getBannerStatusHasBeenShownByBannerType(BannerType.KITCHEN_LIKE_APP_DID_ANSWER_NO, getSharedPreferenceUtils())) {
            BannerManager.getBannerManager().setBannerLaunchAppByBannerType(BannerType.KITCHEN_SHARE_APP_COUNTER, getSharedPreferenceUtils())
        }

        // The first-time share-kitchen counter stops advancing once that banner has been shown.
        if (!BannerManager.getBannerManager().getBannerStatusHasBeenShownByBannerType(BannerType.KITCHEN_SHARE_KITCHEN_FIRST_TIME, getSharedPreferenceUtils())) {
            BannerManager.getBannerManager().setBannerLaunchAppByBannerType(BannerType.KITCHEN_SHARE_KITCHEN_FIRST_TIME_COUNTER, getSharedPreferenceUtils())
        }

        binding.bottomNavigationBar.setOnNavigationItemSelectedListener( BottomNavigationView.OnNavigationItemSelectedListener
        {
            // Runs on every tab tap, before the new fragment is committed.
            popTodayShoppingListIfNeed()

            when (it.itemId) {
                R.id.planner -> {
                    // Planner date and slot are cleared on every tab except recipes, which keeps
                    // them.
                    this.plannerDate = null
                    this.slotType = null
                    commitFragment(plannerFragment)
                    EventTrackManager.getEventTrackManager().addEventId(
                        EventTrackingType.UserClickedOnBottomNavigationMealPlannerIcon.getEventType()
                        , getSharedPreferenceUtilsParent())
                }
                R.id.shopping_list -> {
                    this.plannerDate = null
                    this.slotType = null
                    commitFragment(shoppingFragment)
                    viewModel.getShoppingContent()

                    EventTrackManager.getEventTrackManager().addEventId(24
                        , getSharedPreferenceUtilsParent())
                }
                R.id.recipes -> {
                    commitFragment(recipesFragment)
                    EventTrackManager.getEventTrackManager().addEventId(25
                        , getSharedPreferenceUtilsParent())
                }
                R.id.kitchen -> {
                    this.plannerDate = null
                    this.slotType = null
                    commitFragment(homeFragment)
                    EventTrackManager.getEventTrackManager().addEventId(35
                        , getSharedPreferenceUtilsParent())
                }
                else -> {
                    this.plannerDate = null
                    this.slotType = null
                    commitFragment(profileFragment)
                    EventTrackManager.getEventTrackManager().addEventId(34
                        , getSharedPreferenceUtilsParent())

                }
            }

            // Returning true lets the bottom bar mark the tapped item as selected.
            true
        })

        supportFragmentManager.addOnBackStackChangedListener {
            // The menu and shopping FAB are only restored once nothing remains on the back stack.
            if (supportFragmentManager.backStackEntryCount == 0) {
                // && binds tighter than ||, so this reads as (kitchen shown and swipe page not
                // visible) or shopping shown.
                if (!homeFragment.isHidden && !Singleton.isTinderPageVisible() || shoppingFragment.isHidden.not()) {
                    binding.menu.visibility = View.VISIBLE
                }

                // The shopping FAB only appears when the shopping list is visible and holds at
                // least one item.
                if(shoppingFragment.isHidden.not() && shoppingFragment.getItemsMyList().size > 0)
                    binding.fabShopping.visibility = View.VISIBLE
            }

            // With exactly one pushed fragment and no logged-in user, the menu is hidden but keeps
            // its space.
            if (supportFragmentManager.backStackEntryCount == 1 && !Singleton.isUserLogin()) {
                binding.menu.visibility = View.INVISIBLE
            }

            val sb = StringBuilder()
            sb.append("Current status of fragment  transaction back stack: " + supportFragmentManager.backStackEntryCount + "\n")
            for (i in 0 until supportFragmentManager.backStackEntryCount) {
                sb.append(supportFragmentManager.getBackStackEntryAt(i).name + "\n")
            }
            // TAG is lateinit, so this throws UninitializedPropertyAccessException unless TAG was
            // assigned before the first back-stack change.
            Log.d(TAG, sb.toString())

        }

        binding.overlayMenu.setOnClickListener{
            if(binding.menu.isOpened) {
                binding.menu.toggle(true)
            }
        }

        binding.menu.setClosedOnTouchOutside(true)
        // This is a safe cast: if the menu is not a FloatingActionMenu, no toggle listener is
        // registered.
        var fabMenu : FloatingActionMenu? = binding.menu as? FloatingActionMenu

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
                // This repeats the back-stack rule: the FAB zooms back in only when no fragment is
                // pushed.
                if(shoppingFragment.isHidden.not() && shoppingFragment.getItemsMyList().size != 0 && supportFragmentManager.backStackEntryCount == 0) {
                    AppUtils.showViewWithZoomIn(binding.fabShopping)
                }
            }
        }

        // Seeds the last-seen visibility that the layout listener compares against.
        binding.menu.tag = binding.menu.visibility

        // A lower elevation is used in night mode: 1dp instead of 8dp.
        if(isNightMode(this)) {
            binding.bottomNavigationBar.elevation = AppUtils.convertDpToPx(this, 1.0F)
        } else {
            binding.bottomNavigationBar.elevation = AppUtils.convertDpToPx(this, 8.0F)
        }

        binding.menu.setMenuButtonColorNormalResId(R.color.colorPrimary)
        binding.menu.setMenuButtonColorPressedResId(R.color.colorPrimary)

        // Relies on the tag having been seeded with the menu visibility. A null tag would
        // stringify to "null" and make parseInt throw, so the tag must be set before this listener
        // first runs.
        binding.menu.viewTreeObserver.addOnGlobalLayoutListener {
            val newVis = binding.menu.visibility
            if ((Integer.parseInt(binding.menu.tag.toString())) != newVis) {
                binding.menu.tag = binding.menu.visibility
                // visibility has changed.
                if (newVis != View.VISIBLE) {
                    // Only hiding is propagated. Making the menu visible again does not restore
                    // menufab.
                    binding.menufab.visibility = View.INVISIBLE
                }
            }
        }

        binding.menufab.setSafeOnClickListener {
            onMenuFabClicked()
        }

        binding.scanBarCode.setSafeOnClickListener {

            // Free users who have not shared the app are locked once the kitchen holds 50 items
            if(getCacheRepository().kitchenContentResponseData().size >= 50 && !ProfileFragment.user!!.isPremiumUser && ProfileFragment.user!!.isUserHaveNotSharedTheAppBefore && ProfileFragment.user!!.isFreeLimited) {
                binding.overlayMenu.visibility = View.GONE

                EventTrackManager.getEventTrackManager().addEventId(
                    78
                    , getSharedPreferenceUtilsParent())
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

        binding.speakToText.setSafeOnClickListener{
            // Once the limit is reached the overlay is hidden even for users who are not locked,
            // and they then fall through to voice search.
            if(getCacheRepository().kitchenContentResponseData().size >= 50) {
                binding.overlayMenu.visibility = View.GONE

                if (!ProfileFragment.user!!.isPremiumUser && ProfileFragment.user!!.isUserHaveNotSharedTheAppBefore && ProfileFragment.user!!.isFreeLimited) {
                    binding.overlayMenu.visibility = View.GONE

                    EventTrackManager.getEventTrackManager().addEventId(
                        78
                        , getSharedPreferenceUtilsParent())
                    pushFragment(
                        ShareAppLockFragment.newInstance(
                        ShareAppLockFragment.SourcePage.KITCHEN_ITEMS_LIMIT))
                    return@setSafeOnClickListener
                }
            }

            if (binding.menu.isOpened) {
                binding.menu.close(true)
            }

            // Voice input targets the kitchen whenever it is visible and otherwise always goes to
            // the shopping list, whichever tab is current.
            if (!homeFragment.isHidden) {
                homeFragment.voiceSearch()
            }else {
                shoppingFragment.voiceSearch()
            }
        }

        binding.searchIngredients.setSafeOnClickListener {
            if (getCacheRepository().kitchenContentResponseData().size >= 50 && !ProfileFragment.user!!.isPremiumUser && ProfileFragment.user!!.isUserHaveNotSharedTheAppBefore && ProfileFragment.user!!.isFreeLimited) {
                binding.overlayMenu.visibility = View.GONE

                EventTrackManager.getEventTrackManager().addEventId(
                    78
                    , getSharedPreferenceUtilsParent())
                pushFragment(
                    ShareAppLockFragment.newInstance(
                    ShareAppLockFragment.SourcePage.KITCHEN_ITEMS_LIMIT))

                // In the locked case the menu is closed after the lock screen is pushed, not
                // before.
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
}
