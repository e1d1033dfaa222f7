package fr.talvitra.talvitra.ui.home

import com.afollestad.materialdialogs.MaterialDialog
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KitchenContentResponseV2
import fr.talvitra.talvitra.api.services.RecipeFiltersResponse
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.home.home.BottomSheetExpiredItemsFragment
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.recipes.RecipesFragment
import fr.talvitra.talvitra.ui.home.recipes.uploadrecipe.UploadRecipeFragment
import fr.talvitra.talvitra.ui.splash.StartActivity

/**
 * Hosts the home and recipes fragments, forwards filter and item updates to them, and shows the
 * result dialogs after a recipe upload.
 */
class HomeActivity : StartActivity(),
    BaseFragment.FragmentNavigation,
    BottomSheetExpiredItemsFragment.BottomSheetExpiredProductsOptionInterface,
    SupportDarkTheme {

    /**
     * Assigned outside these methods; any dialog or filter callback before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recipesFragment: RecipesFragment
    private lateinit var homeFragment: HomeDragFragment

    companion object {
        var REUEST_SHOW_DETAIL_ON_SHOPPING = 1
        var REUEST_SHOW_DETAIL_ON_KITCHEN = 2
        var REUEST_SHOW_DETAIL_ON_SEARCH_MANUAL =  3
        val REUEST_SHOW_DETAIL_ON_KITCHEN_SUGGESTION = 10
        val REUEST_SHOW_DETAIL_ON_SHOPPING_SUGGESTION = 11
        val REUEST_SHOW_DETAIL_ON_SEARCH_ASSOCIATED = 12
        val REUEST_SHOW_DETAIL_ON_SEARCH_MANUAL_ON_SHOPPING = 13
        val REUEST_SHOW_DETAIL_ON_RECIPE_DETAILS_INGREDIENTS = 14
        val REUEST_SHOW_DETAIL_ON_SEARCH_MANUAL_ON_RECIPE_ASKING_FOR_ASSOCIATION = 15
        val REUEST_SHOW_DETAIL_ON_BARCODE_ASKING_FOR_ASSOCIATION = 15

        /**
         * Companion state is shared by every HomeActivity instance for the life of the process.
         */
        var clearBanner = false


        /**
         * Kept in the companion so the flag outlives this instance if the activity is recreated.
         */
        private var recreatedActivity = false
    }

    fun showRecipeAddedSuccessfullyAlert() {
        with(MaterialDialog(this)) {
            title(R.string.recipe_added_successfully_by_link_title)
            message(R.string.recipe_added_successfully_by_link_description)
            negativeButton(R.string.finish_and_view) {
                dismiss()
            }
            positiveButton(R.string.add_another) {
                // Both buttons close the dialog; only this one leaves the favorite page for a new
                // upload page.
                openUploadRecipePage()
            }
            show()
        }
        // The dialog belongs to the activity window, so clearing the fragment back stack right
        // after show() leaves it on screen.
        popFragment(supportFragmentManager.backStackEntryCount)
        // true here; only the unsupported-link alert passes false.
        recipesFragment.goToFavoritePageAndShowSubmitted(true)
    }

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
        // Also runs from dialog buttons after the stack was already cleared, so the upload page is
        // always pushed from the same state.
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
        // Base handling runs before the recipes fragment caches the same response; the kitchen
        // content may be null.
        super.onUpdateRecipeFilters(response,kitchenContentResponseV2)
        recipesFragment.updateCache(response,kitchenContentResponseV2)

    }
    //endregion

    fun onTinderViewItemsSelected(it: KitchenContentResponseV2) {
        homeFragment.onTinderViewItemsSelected(it)
    }

    override fun switchDarkTheme(isDarkTheme: Boolean) {
        super.switchDarkTheme(isDarkTheme)
        // Set after the base switch so the flag is only raised once the theme change has been
        // applied.
        recreatedActivity = true
    }

    fun fetchShoppingList() {
        viewModel.getShoppingContent()
    }

    // States 6 and 4 count as the prompt having been shown
    private fun promtStateAccpeptedAsPromtShown(targetApplyFetchPromtState:Int): Boolean {
        return (targetApplyFetchPromtState == 6
                ||targetApplyFetchPromtState == 4)
    }

}
