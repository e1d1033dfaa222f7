package fr.talvitra.talvitra.ui.home

import android.content.Intent
import android.os.Handler
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.api.services.ShareAppRecordingRequest
import fr.talvitra.talvitra.api.services.SharingAppStatus
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.repository.models.Kitchen
import fr.talvitra.talvitra.repository.models.Product
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.home.BottomSheetExpiredItemsFragment
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.home.ml.LiveBarcodeScanningActivity
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardAction
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardChoseActionKitchenFragment
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardChoseActionShoppingFragment
import fr.talvitra.talvitra.ui.home.home.onbarding.WelcomeToKitchenFragment
import fr.talvitra.talvitra.ui.home.home.search.SearchFragment
import fr.talvitra.talvitra.ui.home.planner.PlannerFragment
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.recipes.RecipesFragment
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.RecipeDetailFragment
import fr.talvitra.talvitra.ui.home.recipes.shareapplock.ShareAppLockFragment
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment
import fr.talvitra.talvitra.ui.home.shopping.todayshoppinglist.TodayShoppingListFragment
import fr.talvitra.talvitra.ui.splash.StartActivity
import fr.talvitra.talvitra.utils.LogUtils

/**
 * Hosts the five tab fragments. Pushed screens stack in R.id.container; only
 * WelcomeToKitchenFragment goes to R.id.containerOnBoarding.
 */
class HomeActivity : StartActivity(), BaseFragment.FragmentNavigation,
    BottomSheetExpiredItemsFragment.BottomSheetExpiredProductsOptionInterface, SupportDarkTheme {

    companion object {
        private var REUEST_SHOW_DETAIL_ON_KITCHEN = 0
        private var REUEST_SHOW_DETAIL_ON_SHOPPING = 0
        private const val REUEST_SHOW_DETAIL_ON_KITCHEN_SUGGESTION = 0
        private const val REUEST_SHOW_DETAIL_ON_SHOPPING_SUGGESTION = 0
        private const val REUEST_SHOW_DETAIL_ON_SEARCH_MANUAL_ON_RECIPE_ASKING_FOR_ASSOCIATION = 0
    }

    private lateinit var homeFragment: HomeDragFragment
    private lateinit var shoppingFragment: ShoppingFragment
    private lateinit var recipesFragment: RecipesFragment
    private lateinit var profileFragment: ProfileFragment
    private lateinit var plannerFragment: PlannerFragment

    private val timerr = HomeTimer()
    /**
     * Read when request code 24 returns: once the timer has finished, ShareAppLockFragment is
     * popped; before that, the timer is cancelled instead.
     */
    private var timerIsFinishedRunning = false

    /**
     * Non-null while a flow started from onboarding is running. CREATE_SHOPPING_LIST sends the
     * scanner to shopping whatever tab is shown.
     */
    private var startFromOnBoard: OnBoardAction.Type? = null

    fun onMenuFabClicked() {
        if (binding.menufab.tag == "close") {
            if (!binding.menu.isOpened) {
                binding.menufab.visibility = View.INVISIBLE
                "open" == binding.menufab.tag
                binding.menu.toggle(true)
            }
        } else {
            if (binding.menu.isOpened) {
                "close" == binding.menufab.tag
                binding.menu.close(true)
            }
        }
    }

    private fun startMLKitCamera() {
        // The onboarding choice takes priority over the visible tab.
        if (startFromOnBoard == OnBoardAction.Type.CREATE_SHOPPING_LIST) {
            LiveBarcodeScanningActivity.startFromShopping(this)
        } else {
            // Only the first non-hidden tab among home, shopping and recipes gets the scanner.
            // With profile or planner shown, nothing starts.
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
        // super runs first; only the barcode camera request code starts the scanner.
        super.onPermissionGranted(permissionRequestCode)
        if (permissionRequestCode == BaseActivity.PermissionTypeCodeRequest.CAMERA_FOR_SCAN_BARCODE.requestCode) {
            startMLKitCamera()
        }
    }


    /**
     * A tag that is found but no longer added counts as not added, so pushFragment adds a fresh
     * entry.
     */
    private fun checkFragmentIsAdded(tag: String?): Boolean {
        return supportFragmentManager.findFragmentByTag(tag) != null
                && supportFragmentManager.findFragmentByTag(tag)!!.isAdded
    }


    /**
     * Order matters: open menu first, then the pushed screen on top, then the visible tab, else
     * the default back.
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
            // Every fragment put in R.id.container must be a BaseFragment; this cast is unchecked.
            val frag = supportFragmentManager.findFragmentById(R.id.container)
            if (frag != null) {
                val currentFragment = (frag as BaseFragment)
                // True lets the screen close. It is removed from the container, then its back
                // stack entry is popped. False keeps it and consumes the back press.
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


    fun shareAppRecording(shareAppRecordingRequest: ShareAppRecordingRequest) {
        // The request runs off the main thread. Each callback hops back with runOnUiThread because
        // it touches views.
        Thread {
            repositoryParent.shareAppRecording(shareAppRecordingRequest,
                {
                    // On success
                    runOnUiThread {
                        LogUtils.d("" + it.message)
                        // Only an ACCEPTED status refreshes the user profile silently.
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
        // A destroyed manager cannot pop, so the same call is retried after 1000 ms.
        if (supportFragmentManager.isDestroyed) {
            Handler().postDelayed({
                popFragment(numOfFragmentNeedToPop)
            }, 1000)
            return
        }
        for (i in 0 until numOfFragmentNeedToPop) {
            // Pops are skipped once state is saved, because popBackStack then throws
            // IllegalStateException. Fewer entries than requested may be popped.
            if (!supportFragmentManager.isStateSaved) {
                supportFragmentManager.popBackStack()
            }
        }
        // Runs even when no pop happened.
        showBottomNavigationIfNeeded()
    }


    override fun pushFragment(fragment: Fragment, viewTransform: View?) {
        try {
            // The onboarding welcome screen fades over its own container instead of the tab
            // container.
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
                // An already-added fragment is removed and re-added in one transaction. It comes
                // back on top with a new back stack entry.
                supportFragmentManager.beginTransaction()
                        .remove(fragment)
                        .add(R.id.container, fragment, (fragment as BaseFragment).TAG_FRAGMENT)
                        .addToBackStack((fragment as BaseFragment).TAG_FRAGMENT)
            }
            transaction.commit()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow behaves like the back key. Every item is reported as handled.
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Outside onboarding, a successful 2389 result only refreshes the shopping list. It
        // returns before super and every later handler.
        if (requestCode == 2389 && resultCode == RESULT_OK && startFromOnBoard == null) {
            updateShoppingList()
            return
        }
        // Result code 200 from 2388 or 2389 refreshes both lists and also skips all later
        // handling.
        if ((requestCode == 2388 || requestCode == 2389) && resultCode == 200) {
            updateShoppingList()
            if (homeFragment.isAdded) {
                homeFragment.reloadData()
            }
            return
        }
        // Reached only when neither early return applied.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REUEST_SHOW_DETAIL_ON_KITCHEN && resultCode == RESULT_OK) {
            if (data != null) {
                val isDeleted = data.getBooleanExtra("detail:isDeleted", false)
                // A RESULT_OK from the kitchen detail must carry this extra; a missing one fails
                // the cast.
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
                    // Falls back to the current shopping list id, or -1 when there is none.
                    val selectedSlId = data.getIntExtra("detail:SELECTED_SL_ID", KitchenUsecase.currentShoppingListId
                            ?: -1)
                    if (ingredient != null) {
                        addMultipleShoppingIngredientsToUserByUserId(ingredient, selectedSlId)
                    }
                }
                val hadClickUseNow = data.getBooleanExtra("detail:hadClickUseNowKitchen", false)
                if (hadClickUseNow) {
                    // Close all detail fragments
                    closeFragmentsToRoot()
                    recipesFragment.shouldSelfLoadData = false
                    binding.bottomNavigationBar.selectedItemId = R.id.recipes
                    // 400 ms when the recipes tab is already added, 1200 ms when it still has to
                    // attach. isAdded is checked again inside because the tab may be gone by then;
                    // if it is, the filter is skipped.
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
                        homeFragment.reloadData()
                    }
                }
            }
        } else if (requestCode == REUEST_SHOW_DETAIL_ON_SHOPPING && resultCode == RESULT_OK) {
            if (data != null) {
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
                // The lookup happens now. The reload runs 400 ms later, only if that fragment is
                // still added.
                val frag = supportFragmentManager.findFragmentByTag(TodayShoppingListFragment::class.java.simpleName)
                Handler().postDelayed({
                    if (frag != null && frag.isAdded) {
                        (frag as TodayShoppingListFragment).reloadAll()
                    }
                }, 400)
            }
        } else if ((requestCode == REUEST_SHOW_DETAIL_ON_KITCHEN_SUGGESTION || requestCode == REUEST_SHOW_DETAIL_ON_SHOPPING_SUGGESTION) && resultCode == RESULT_OK) {
            if (data != null) {
                if (data.getBooleanExtra("detail:hadAddIngredientItemToKitchen", false)) {
                    val ingredient = data.getSerializableExtra("detail:EXTRA_ITEM_TO_ADD_TO_KITCHEN") as? AddIngredientRequest
                    if (ingredient != null) {
                        addMultipleIngredientsToUserByUserId(ingredient)
                    }
                }
                if (data.getBooleanExtra("detail:hadAddKitchenItemToShopping", false)) {
                    val ingredient = data.getSerializableExtra("detail:EXTRA_ITEM_TO_ADD_TO_SHOPPING") as? AddIngredientRequest
                    val selectedSlId = data.getIntExtra("detail:SELECTED_SL_ID", KitchenUsecase.currentShoppingListId
                            ?: -1)
                    if (ingredient != null) {
                        addMultipleShoppingIngredientsToUserByUserId(ingredient, selectedSlId)
                    }
                }
            }
        } else if (requestCode == REUEST_SHOW_DETAIL_ON_SEARCH_MANUAL_ON_RECIPE_ASKING_FOR_ASSOCIATION && resultCode == RESULT_OK) {
            if (data != null) {
                val product = data.getSerializableExtra("detail:HAD_BEEN_UPDATED_PRODUCT_ADDED_ASSOCIATION") as? Product
                val frag = supportFragmentManager.findFragmentByTag(SearchFragment::class.java.simpleName)
                if (frag != null && product != null) {
                    (frag as SearchFragment).onProductAssociated(product)
                }
            }
        }
        // The 2388 and 2389 handling below runs for any result code not caught by the early
        // returns.
        if (requestCode == 2388 || requestCode == 2389) {
            if (requestCode == 2388) {
                // A returned PRODUCT means one was just created, so it is searched and added. With
                // no product, the lists reload, and prompts show only when kitchen data is not
                // empty.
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
            // Each onboarding chooser still on the stack pops two entries before the bottom bar is
            // forced back.
            if (startFromOnBoard != null) {
                val fifiadd = supportFragmentManager.findFragmentByTag(OnBoardChoseActionKitchenFragment().TAG_FRAGMENT)
                if (fifiadd != null) {
                    popFragment(2)
                }
                val fiShoppingfiadd = supportFragmentManager.findFragmentByTag(OnBoardChoseActionShoppingFragment().TAG_FRAGMENT)
                if (fiShoppingfiadd != null) {
                    popFragment(2)
                }
                forceShowBottomNavBar()
            }
            // Only CREATE_SHOPPING_LIST clears startFromOnBoard here and switches to the shopping
            // tab. Other onboarding types stay set.
            if (startFromOnBoard == OnBoardAction.Type.CREATE_SHOPPING_LIST) {
                startFromOnBoard = null
                binding.bottomNavigationBar.selectedItemId = R.id.shopping_list
            }
        }

        if (requestCode == 24) {
            if (timerIsFinishedRunning) {
                supportFragmentManager.popBackStack(ShareAppLockFragment().TAG_FRAGMENT, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            } else {
                timerr.cancel()
            }
        }
        // Runs after the branch-specific handling above, so a closed shopping list is handled
        // last.
        if (resultCode == RESULT_OK && (requestCode == REUEST_SHOW_DETAIL_ON_KITCHEN || requestCode == REUEST_SHOW_DETAIL_ON_SHOPPING || requestCode == REUEST_SHOW_DETAIL_ON_KITCHEN_SUGGESTION || requestCode == REUEST_SHOW_DETAIL_ON_SHOPPING_SUGGESTION)) {
            if (data != null) {
                if (data.getBooleanExtra("detail:HAD_BEEN_CLOSED_SHOPPING_LIST", false)) {
                    handleInCaseShoppingListHasBeenClosed()
                }
            }
        }
        if (requestCode == 14595 && resultCode == RESULT_OK) {
            showFastSnackMessage(binding.snackBarPosition, getString(R.string.message_kitchen_was_updated))
            // Reload only when the home fragment has a view; otherwise it loads on its own
            // creation.
            if (homeFragment.view != null) {
                homeFragment.reloadData()
            }
        }
    }


}
