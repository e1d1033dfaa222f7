/*
 * Declares the Dagger component that injects dependencies into the app's activities, fragments,
 * bottom sheets and a few other UI classes. It depends on ApplicationComponent, so whatever that
 * component exposes can be injected here alongside the bindings from ActivityModule. Each inject
 * method fills the @Inject members of exactly the type it names. A class without its own method
 * here gets no injection through this component.
 */
package fr.talvitra.talvitra.injection

import dagger.Component

import fr.talvitra.talvitra.platform.ActivityModule
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.MyExceptionHandler
import fr.talvitra.talvitra.ui.detail.DetailActivity
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.CreateProductFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.SearchAssociatedIngredientFragment
import fr.talvitra.talvitra.ui.home.home.fragit.BottomSheetFlagItFragment
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionsFragment
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.FilterKitchenFragment
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.KitchenColumnFragment
import fr.talvitra.talvitra.ui.home.home.kitchensuggestion.KitchenSuggestionFragment
import fr.talvitra.talvitra.ui.home.home.leftover.LeftoverBottomSheet
import fr.talvitra.talvitra.ui.home.home.ml.LiveBarcodeScanningActivity
import fr.talvitra.talvitra.ui.home.home.ml.barcodedetection.BottomSheetBarcodeResultFragment
import fr.talvitra.talvitra.ui.home.home.ml.barcodedetection.BottomSheetScanOutResultFragment
import fr.talvitra.talvitra.ui.home.home.ml.scanhistory.ScanHistoryFragment
import fr.talvitra.talvitra.ui.home.home.ml.scanhistory.addscanhistoryitems.SelectedScanHistoryItemsFragment
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardChoseActionFragment
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardChoseActionKitchenFragment
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardChoseActionRecipeFragment
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardChoseActionShoppingFragment
import fr.talvitra.talvitra.ui.home.home.onbarding.WelcomeToKitchenFragment
import fr.talvitra.talvitra.ui.home.home.search.SearchFragment
import fr.talvitra.talvitra.ui.home.home.search.SearchShoppingFragment
import fr.talvitra.talvitra.ui.home.home.searchinkitchen.SearchInKitchenFragment
import fr.talvitra.talvitra.ui.home.home.searchinkitchen.SearchInShoppingFragment
import fr.talvitra.talvitra.ui.home.home.selectedingredient.SelectedSearchItemsFragment
import fr.talvitra.talvitra.ui.home.home.selectedingredient.SelectedSearchShoppingItemsFragment
import fr.talvitra.talvitra.ui.home.home.tinderselection.TinderViewSelectionFragment
import fr.talvitra.talvitra.ui.home.kitchencontent.KitchenDetailActivity
import fr.talvitra.talvitra.ui.home.planner.PlannerFragment
import fr.talvitra.talvitra.ui.home.productreviews.ProductReviewsActivity
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment
import fr.talvitra.talvitra.ui.home.recipes.RecipesFragment
import fr.talvitra.talvitra.ui.home.recipes.RecipesNewFragment
import fr.talvitra.talvitra.ui.home.recipes.createrecipe.CreateRecipeFragment
import fr.talvitra.talvitra.ui.home.recipes.favoriterecipes.FavoriteRecipesFragment
import fr.talvitra.talvitra.ui.home.recipes.filter.FilterRecipeFragment
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.RecipeDetailFragment
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.howtocook.HowToCookFragment
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.howtocook.SectionsHowToCookFragment
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.howtocook.VideoViewController
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.missingingredients.MissingIngredientsFragment
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.partner.HowToCookPartnerFragment
import fr.talvitra.talvitra.ui.home.recipes.reviewandratingrecipes.RatingsRecipesFragment
import fr.talvitra.talvitra.ui.home.recipes.searchResult.SearchResultRecipeFragment
import fr.talvitra.talvitra.ui.home.recipes.shareapplock.ShareAppItemsFragment
import fr.talvitra.talvitra.ui.home.recipes.shareapplock.ShareAppLockFragment
import fr.talvitra.talvitra.ui.home.recipes.smartrecords.SmartRecordsRecipesFragment
import fr.talvitra.talvitra.ui.home.recipes.smartrecords.viewallingredient.ViewAllSmartIngredientsFragment
import fr.talvitra.talvitra.ui.home.recipes.updatekitchen.UpdateKitchenQuantityActivity
import fr.talvitra.talvitra.ui.home.recipes.updatekitchen.UpdateKitchenQuantityFragment
import fr.talvitra.talvitra.ui.home.recipes.uploadrecipe.UploadRecipeFragment
import fr.talvitra.talvitra.ui.home.shelves.ShelvesActivity
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment
import fr.talvitra.talvitra.ui.home.shopping.closeopenshared.ShoppingOpenCloseSharedFragment
import fr.talvitra.talvitra.ui.home.shopping.shoppinghistory.ShoppingListHistoryFragment
import fr.talvitra.talvitra.ui.home.shopping.substitute.ShoppingSubstituteFragment
import fr.talvitra.talvitra.ui.home.shopping.suggestion.ShoppingSuggestionFragment
import fr.talvitra.talvitra.ui.home.shopping.todayshoppinglist.TodayShoppingListFragment
import fr.talvitra.talvitra.ui.loginkitchenpal.LoginKitchenPalActivity
import fr.talvitra.talvitra.ui.splash.SplashActivity
import fr.talvitra.talvitra.ui.welcome.WelcomeActivity

@PerActivity
@Component(dependencies = arrayOf(ApplicationComponent::class), modules = arrayOf(ActivityModule::class))
interface ActivityComponent {
    /**
     * Provision method that returns the BaseActivity binding; ActivityModule or a dependency must
     * provide it, or the component does not compile.
     */
    fun activity(): BaseActivity

    fun inject(myExceptionHandler: MyExceptionHandler)

    /**
     * Dagger matches inject methods by the argument's declared type. A subclass passed through a
     * parent-typed method would only get the parent's members injected, so each activity has its
     * own overload.
     */
    fun inject(homeActivity: HomeActivity)
    fun inject(welcomeActivity: WelcomeActivity)
    fun inject(kitchenDetailActivity: KitchenDetailActivity)
    fun inject(productReviewsActivity: ProductReviewsActivity)
    fun inject(shelvesActivity: ShelvesActivity)
    fun inject(updateKitchenQuantityActivity: UpdateKitchenQuantityActivity)
    fun inject(splashActivity: SplashActivity)
    fun inject(loginKitchenPalActivity: LoginKitchenPalActivity)

    /**
     * Adding a new screen means adding an overload here; without one, calling inject with that
     * type does not compile because no overload accepts it.
     */
    fun inject(detailActivity: DetailActivity)
    fun inject(plannerFragment: PlannerFragment)

    /**
     * Fragments must also be injected with their own concrete type. Every overload is named
     * inject, so Kotlin picks one by the argument's static type at the call site.
     */
    fun inject(homeDragFragment: HomeDragFragment)
    fun inject(createProductFragment: CreateProductFragment)
    /**
     * Parameter names do not affect injection; only the parameter type selects what Dagger fills
     * in.
     */
    fun inject(bottomSheetFragItFragment: BottomSheetFlagItFragment)
    fun inject(selectedSearchItemsFragment: SelectedSearchItemsFragment)
    fun inject(selectedSearchShoppingItemsFragment: SelectedSearchShoppingItemsFragment)
    fun inject(tinderViewSelection: TinderViewSelectionFragment)
    fun inject(searchAssociatedIngredientFragment: SearchAssociatedIngredientFragment)

    fun inject(kitchenCollectionsFragment: KitchenCollectionsFragment)
    fun inject(kitchenColumnFragment: KitchenColumnFragment)
    fun inject(fragment: FilterKitchenFragment)
    fun inject(kitchenSuggestionFragment: KitchenSuggestionFragment)

    /**
     * Each call injects one object; a new instance of the same fragment needs its own call.
     */
    fun inject(shoppingFragment: ShoppingFragment)
    fun inject(todayShoppingListFragment: TodayShoppingListFragment)
    fun inject(shoppingOpenCloseSharedFragment: ShoppingOpenCloseSharedFragment)
    fun inject(shoppingListHistoryFragment: ShoppingListHistoryFragment)
    fun inject(shoppingSubstituteFragment: ShoppingSubstituteFragment)
    fun inject(shoppingSuggestionFragment: ShoppingSuggestionFragment)

    fun inject(recipesFragment: RecipesFragment)
    fun inject(favoriteRecipesFragment: FavoriteRecipesFragment)
    fun inject(shareAppLockFragment: ShareAppLockFragment)

    /**
     * Unscoped bindings, by contrast, are created anew for each injected member.
     */
    fun inject(searchFragment: SearchFragment)
    fun inject(searchShoppingFragment: SearchShoppingFragment)
    fun inject(uploadRecipeFragment: UploadRecipeFragment)
    fun inject(searchInKitchenFragment: SearchInKitchenFragment)
    fun inject(searchInShoppingFragment: SearchInShoppingFragment)

    /**
     * The injection target is ProfileFragment, whatever the parameter is called.
     */
    fun inject(historyFragment: ProfileFragment)
    fun inject(ratingsRecipesFragment: RatingsRecipesFragment)

    fun inject(onBoardChoseActionFragment: OnBoardChoseActionFragment)
    fun inject(onBoardChoseActionRecipeFragment: OnBoardChoseActionRecipeFragment)
    fun inject(onBoardChoseActionShoppingFragment: OnBoardChoseActionShoppingFragment)
    fun inject(onBoardChoseActionKitchenFragment: OnBoardChoseActionKitchenFragment)
    fun inject(welcomeToKitchenFragment: WelcomeToKitchenFragment)

    fun inject(partnerFragment: HowToCookPartnerFragment)
    fun inject(scanHistoryFragment: ScanHistoryFragment)
    /**
     * Bottom sheets are injected the same way as fragments, by their own type.
     */
    fun inject(leftoverBottomSheet: LeftoverBottomSheet)
    fun inject(selectedScanHistoryItemsFragment: SelectedScanHistoryItemsFragment)

    fun inject(createRecipeFragment: CreateRecipeFragment)
    fun inject(recipeDetailFragment: RecipeDetailFragment)
    fun inject(howToCookFragment: HowToCookFragment)
    fun inject(sectionsHowToCookFragment: SectionsHowToCookFragment)
    fun inject(missingIngredientsFragment: MissingIngredientsFragment)
    fun inject(videoViewController: VideoViewController)
    fun inject(recipesNewFragment: RecipesNewFragment)
    fun inject(searchResultRecipeFragment: SearchResultRecipeFragment)
    fun inject(filterRecipeFragment: FilterRecipeFragment)
    fun inject(viewAllSmartIngredientsFragment: ViewAllSmartIngredientsFragment)
    fun inject(updateKitchenQuantityFragment: UpdateKitchenQuantityFragment)
    fun inject(premiumFragment: PremiumFragment)
    fun inject(shareAppItemsFragment: ShareAppItemsFragment)
    /**
     * Placement in the list has no effect; this activity is injected the same way as those near
     * the top.
     */
    fun inject(liveBarcodeScanningActivity: LiveBarcodeScanningActivity)
    fun inject(smartRecordsRecipesFragment: SmartRecordsRecipesFragment)
    fun inject(bottomSheetBarcodeResultFragment: BottomSheetBarcodeResultFragment)
    fun inject(bottomSheetScanOutResultFragment: BottomSheetScanOutResultFragment)

}
