package fr.talvitra.talvitra.ui.home

import android.graphics.Rect
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.github.clans.fab.FloatingActionMenu
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.request.AddIngredientRequest
import fr.talvitra.talvitra.api.services.HeaderHelper
import fr.talvitra.talvitra.api.services.KPUserInfo
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.databinding.DialogFirstTimeAddProductBinding
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.home.BottomSheetExpiredItemsFragment
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.home.onbarding.FirstTimeManager
import fr.talvitra.talvitra.ui.home.home.onbarding.FirstTimeType
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.recipes.RecipesFragment
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment
import fr.talvitra.talvitra.ui.home.shopping.todayshoppinglist.TodayShoppingListFragment
import fr.talvitra.talvitra.ui.splash.StartActivity
import fr.talvitra.talvitra.utils.SharedPreferenceUtils
import fr.talvitra.talvitra.utils.createSpannableWithImages

open class HomeActivity : StartActivity(),
    BaseFragment.FragmentNavigation,
    BottomSheetExpiredItemsFragment.BottomSheetExpiredProductsOptionInterface,
    SupportDarkTheme {

    // fragments
    private lateinit var homeFragment: HomeDragFragment
    private lateinit var shoppingFragment: ShoppingFragment
    private lateinit var recipesFragment: RecipesFragment

    private var user: KPUserInfo? = null

    /**
     * The 800 ms delay postpones the prompts until after the current UI work has run.
     */
    private fun showPrompts() { Handler().postDelayed({ homeFragment.showPrompts() }, 800) }

    private fun closeFragmentsToRoot() { this.popFragment(1) }

    // handle in case shopping list has been closed
    private fun handleInCaseShoppingListHasBeenClosed() {
        // When the shopping fragment is attached, it is switched to the user's own list directly.
        // Otherwise the shared fields are reset so it starts from that state when it is next
        // shown.
        if (shoppingFragment.isAdded) {
            // This throws if ProfileFragment.user is still null.
            shoppingFragment.updateSelectedUser(ProfileFragment.user!!.id, null, getString(R.string.my))
        } else {
            ShoppingFragment.currentSelectedUserName = getString(R.string.my)
            ShoppingFragment.currentShoppingListId = null
            ShoppingFragment.disableShareShoppingList = true
        }
    }

    private fun forceShowBottomNavBar() { binding.bottomNavigationBar.visibility = View.VISIBLE }

    fun addMultipleShoppingIngredientsToUserByUserId(addMultipleIngredientsRequest: AddIngredientRequest, selectedSlId: Int) {
        repository.addMultipleShoppingIngredientsToUserByUserId(addMultipleIngredientsRequest, {
            runOnUiThread {
                if (homeFragment.view != null) {
                    showFastSnackMessage(binding.snackBarPosition, String.format(getString(R.string.sms_add_single_shopping), 1))
                }
                // When the shopping fragment is not attached, the cached suggestions are dropped
                // instead of reloading.
                if (shoppingFragment.isAdded) {
                    shoppingFragment.reloadAll()
                } else if (shoppingFragment.isAdded) {
                    shoppingFragment.reloadAll(true)
                } else {
                    ShoppingFragment.shoppingSuggestedItemsCached = null
                }
                // The onboarding step for adding to the shopping list is marked as shown only
                // after a successful add.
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
                // Only a network error carrying ERROR_CODE_205 resets the selected shopping list.
                if (it.errorCode.toInt() == HeaderHelper.ERROR_CODE_205) handleInCaseShoppingListHasBeenClosed()
            }
        }, selectedSlId)
    }

    fun addMultipleIngredientsToUserByUserId(addMultipleIngredientsRequest: AddIngredientRequest) {
        repository.addMultipleIngredientsToUserByUserId(addMultipleIngredientsRequest, { kitchenV2Response ->
            runOnUiThread {
                progressBarDialog.dismiss()
                // The cache has to be replaced before the first-time check below, because that
                // check reads the cached kitchen size.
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
        if (!FirstTimeManager.onBoardingManager.getOnBoardingWelcomeStatusHasBeenShownByOnBoardingType(FirstTimeType.FIRST_TIME_ADD_PRODUCT_TO_KITCHEN, sharedPreferenceUtils)) {
            val size = cacheRepository.kitchenContentResponseData().size
            // The dialog shows only when the kitchen holds exactly the items just added, so adding
            // 3 items to an empty kitchen gives a size of 3 and triggers it. A null count never
            // shows it.
            if (sizeAdd != null && size == sizeAdd) {
                // The flag is stored before the dialog is built, so it is offered at most once
                // even if later additions also match.
                FirstTimeManager.onBoardingManager.setOnBoardingWelcomeStatusHasBeenShownByOnBoardingType(FirstTimeType.FIRST_TIME_ADD_PRODUCT_TO_KITCHEN, sharedPreferenceUtils)
                runOnUiThread {
                    MaterialDialog(this).show {
                        val binding = DialogFirstTimeAddProductBinding.inflate(layoutInflater)
                        binding.txtPrimary.text = getString(R.string.congratulation_add_kitchen_description)
                        binding.txtSecondary.transformationMethod = null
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
        val kitchenList = arrayListOf(kitchen)
        // get All data
        val filterAll = homeFragment.getSelectedIngredientList(kitchenV2List = kitchenList)
        // Get filter from all
        val filterForCookNow = recipesFragment.filterForCookNow.apply { this.userIngredients = filterAll }
        val idsIngredient = arrayListOf<Int>()
        filterForCookNow.userIngredients?.forEach { if (it.isSelect && it.id != null) idsIngredient.add(it.id!!) }
        // An empty selection sends null rather than an empty list, so no ingredient filter is
        // applied.
        if (idsIngredient.isNotEmpty()) recipesFragment.searchResultRequest.filterByIngredient = idsIngredient else recipesFragment.searchResultRequest.filterByIngredient = null
        recipesFragment.ingredientsData = homeFragment.getSelectedIngredientList(kitchenList)
        recipesFragment.saveAndFilterFromCookNow(filterForCookNow)
        // The flag asks the recipes fragment to load its own data with the filter just set.
        recipesFragment.shouldSelfLoadData = true
    }

    fun getSharedPreferencesUtils(): SharedPreferenceUtils {
        return this.sharedPreferenceUtils
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                val menu = homeFragment.view?.findViewById<FloatingActionMenu>(R.id.menu)
                if (menu != null) {
                    if (menu.isOpened) {
                        val outRect = Rect()
                        menu.getGlobalVisibleRect(outRect)

                        // getGlobalVisibleRect gives screen coordinates, matching rawX/rawY. A
                        // press outside an open menu closes it, and the event is still dispatched
                        // normally below.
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
        // The listener added here is the same instance removed in onPause, so resuming repeatedly
        // never stacks several listeners.
        getRootView(this).viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        showBottomNavigationIfNeeded()
    }

    override fun onPause() {
        super.onPause()
        getRootView(this).viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        // Any pending visibility update is cancelled, so no delayed post touches the bar while the
        // activity is paused.
        handlerNAV.removeCallbacksAndMessages(null)
    }

    /** hide bottom navigation */
    fun hideBottomNavigation() { binding.bottomNavigationBar.visibility = View.GONE }

    /** hANDLER NAVIGATION */
    private val handlerNAV: Handler = Handler()

    fun showBottomNavigationIfNeeded() {
        // The 120 ms delay lets fragment transactions settle before the top of the back stack is
        // read.
        handlerNAV.postDelayed({
                if (isFragmentThatHidenButtonNavigation()) {
                    binding.bottomNavigationBar.visibility = View.GONE
                } else if (!recipesFragment.isHidden && getSupportFragmentManager().backStackEntryCount == 0) {
                    // While recipes are being searched, the current visibility is left unchanged.
                    if (recipesFragment.inSearchingMode) {
                    } else binding.bottomNavigationBar.visibility = View.VISIBLE
                } else {
                    binding.bottomNavigationBar.visibility = View.VISIBLE
                }

        }, 120)
    }

    /** isFragmentThatHidenButtonNavigation */
    private fun isFragmentThatHidenButtonNavigation(): Boolean {
        // An empty back stack or any of the root tab fragments keeps the bar visible, and every
        // other fragment on top hides it.
        return getTopFragmentInBackStack() != null &&
                (getTopFragmentInBackStack() !is HomeDragFragment) &&
                (getTopFragmentInBackStack() !is ShoppingFragment) &&
                (getTopFragmentInBackStack() !is RecipesFragment) &&
                (getTopFragmentInBackStack() !is ProfileFragment) &&
                (getTopFragmentInBackStack() !is TodayShoppingListFragment)
    }

    /** onLayout visible */
    private val mLayoutKeyboardVisibilityListener: () -> Unit = {
        try {
            val r = Rect()
            val alertLayout = getRootView(this)
            alertLayout.getWindowVisibleDisplayFrame(r)
            val screenHeight: Int = alertLayout.rootView.height
            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            val keypadHeight = screenHeight - r.bottom
            // The keyboard counts as open only when it covers more than 15% of the root view's
            // height. On a 2000 px screen, a gap of 300 px or less keeps the navigation bar, and
            // anything larger hides it.
            if (keypadHeight <= screenHeight * 0.15) {
                //  keyboard is closed
                showBottomNavigationIfNeeded()
            } else {
                binding.bottomNavigationBar.visibility = View.GONE
            }
        } catch (e: Exception) {

        }
    }

    // single instance so the same listener can be removed again
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { mLayoutKeyboardVisibilityListener() }

    /** get top fragment in back stack */
    fun getTopFragmentInBackStack(): Fragment? {
        // This returns null on an empty back stack. Otherwise it finds a fragment only if it was
        // added with a tag equal to its back-stack entry name.
        if (supportFragmentManager.backStackEntryCount == 0) {
            return null
        }
        val index = supportFragmentManager.backStackEntryCount - 1
        val tag = supportFragmentManager.getBackStackEntryAt(index).name
        return supportFragmentManager.findFragmentByTag(tag)
    }
}
