/*
 * Builds an activity-level object graph with Dagger and fills the injectable fields of the
 * activities, fragments and other UI objects passed to its inject overloads. A Builder collects an
 * ActivityModule and an ApplicationComponent, checks that both were set, and creates one
 * ActivityComponentImpl. That instance wraps four module bindings (the activity,
 * SharedPreferenceUtils, ProgressBarDialog and LinearLayoutManager) in memoizing providers, so
 * every injection through one component shares those four objects. Repositories, presenters and
 * use cases are either built fresh on each request or fetched again from the application
 * component. Each public inject overload forwards to a private method which, where a base injector
 * applies, sets the shared base fields before the target's own fields.
 */
package fr.talvitra.talvitra.injection;

import androidx.recyclerview.widget.LinearLayoutManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import fr.talvitra.talvitra.navigation.Navigator;
import fr.talvitra.talvitra.platform.ActivityModule;
import fr.talvitra.talvitra.platform.ActivityModule_Activity$app_releaseFactory;
import fr.talvitra.talvitra.platform.ActivityModule_ProvideLinearLayoutManager$app_releaseFactory;
import fr.talvitra.talvitra.platform.ActivityModule_ProvideProgressDialog$app_releaseFactory;
import fr.talvitra.talvitra.platform.ActivityModule_ProvideSharedPreference$app_releaseFactory;
import fr.talvitra.talvitra.repository.CacheRepository;
import fr.talvitra.talvitra.repository.HomeDragUseCase;
import fr.talvitra.talvitra.repository.LatestRecipesUseCase;
import fr.talvitra.talvitra.repository.SearchRecipesUseCase;
import fr.talvitra.talvitra.repository.SearchResultRecipesUseCase;
import fr.talvitra.talvitra.ui.BannerFragment_MembersInjector;
import fr.talvitra.talvitra.ui.BaseActivity;
import fr.talvitra.talvitra.ui.BaseActivity_MembersInjector;
import fr.talvitra.talvitra.ui.BaseFragment_MembersInjector;
import fr.talvitra.talvitra.ui.MyExceptionHandler;
import fr.talvitra.talvitra.ui.MyExceptionHandler_MembersInjector;
import fr.talvitra.talvitra.ui.ProgressBarDialog;
import fr.talvitra.talvitra.ui.browser.CustomTabsHelper;
import fr.talvitra.talvitra.ui.browser.CustomTabsManager;
import fr.talvitra.talvitra.ui.detail.DetailActivity;
import fr.talvitra.talvitra.ui.detail.DetailActivity_MembersInjector;
import fr.talvitra.talvitra.ui.home.HomeActivity;
import fr.talvitra.talvitra.ui.home.HomeActivity_MembersInjector;
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment;
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.home.createproduct.CreateProductFragment;
import fr.talvitra.talvitra.ui.home.home.createproduct.CreateProductFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.home.createproduct.SearchAssociatedIngredientFragment;
import fr.talvitra.talvitra.ui.home.home.createproduct.SearchAssociatedIngredientFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.home.fragit.BottomSheetFlagItFragment;
import fr.talvitra.talvitra.ui.home.home.fragit.BottomSheetFlagItFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionsFragment;
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionsFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.FilterKitchenFragment;
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.KitchenColumnDataRepository;
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.KitchenColumnFragment;
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.KitchenColumnFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.home.kitchensuggestion.KitchenSuggestionFragment;
import fr.talvitra.talvitra.ui.home.home.kitchensuggestion.KitchenSuggestionFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.home.leftover.LeftoverBottomSheet;
import fr.talvitra.talvitra.ui.home.home.leftover.LeftoverBottomSheet_MembersInjector;
import fr.talvitra.talvitra.ui.home.home.ml.LiveBarcodeScanningActivity;
import fr.talvitra.talvitra.ui.home.home.ml.LiveBarcodeScanningActivity_MembersInjector;
import fr.talvitra.talvitra.ui.home.home.ml.barcodedetection.BottomSheetBarcodeResultFragment;
import fr.talvitra.talvitra.ui.home.home.ml.barcodedetection.BottomSheetBarcodeResultFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.home.ml.barcodedetection.BottomSheetScanOutResultFragment;
import fr.talvitra.talvitra.ui.home.home.ml.barcodedetection.BottomSheetScanOutResultFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.home.ml.scanhistory.ScanHistoryFragment;
import fr.talvitra.talvitra.ui.home.home.ml.scanhistory.ScanHistoryFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.home.ml.scanhistory.addscanhistoryitems.SelectedScanHistoryItemsFragment;
import fr.talvitra.talvitra.ui.home.home.ml.scanhistory.addscanhistoryitems.SelectedScanHistoryItemsFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardChoseActionFragment;
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardChoseActionKitchenFragment;
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardChoseActionRecipeFragment;
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardChoseActionRecipeFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.home.onbarding.OnBoardChoseActionShoppingFragment;
import fr.talvitra.talvitra.ui.home.home.onbarding.WelcomeToKitchenFragment;
import fr.talvitra.talvitra.ui.home.home.search.SearchFragment;
import fr.talvitra.talvitra.ui.home.home.search.SearchFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.home.search.SearchShoppingFragment;
import fr.talvitra.talvitra.ui.home.home.search.SearchShoppingFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.home.searchinkitchen.SearchInKitchenFragment;
import fr.talvitra.talvitra.ui.home.home.searchinkitchen.SearchInKitchenFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.home.searchinkitchen.SearchInShoppingFragment;
import fr.talvitra.talvitra.ui.home.home.searchinkitchen.SearchInShoppingFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.home.selectedingredient.SelectedSearchItemsFragment;
import fr.talvitra.talvitra.ui.home.home.selectedingredient.SelectedSearchItemsFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.home.selectedingredient.SelectedSearchShoppingItemsFragment;
import fr.talvitra.talvitra.ui.home.home.selectedingredient.SelectedSearchShoppingItemsFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.home.tinderselection.TinderViewSelectionFragment;
import fr.talvitra.talvitra.ui.home.home.tinderselection.TinderViewSelectionFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.kitchencontent.KitchenDetailActivity;
import fr.talvitra.talvitra.ui.home.kitchencontent.KitchenDetailActivity_MembersInjector;
import fr.talvitra.talvitra.ui.home.planner.PlannerFragment;
import fr.talvitra.talvitra.ui.home.planner.PlannerFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.productreviews.ProductReviewsActivity;
import fr.talvitra.talvitra.ui.home.productreviews.ProductReviewsActivity_MembersInjector;
import fr.talvitra.talvitra.ui.home.profile.ProfileAdapter;
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment;
import fr.talvitra.talvitra.ui.home.profile.ProfileFragmentDecorator;
import fr.talvitra.talvitra.ui.home.profile.ProfileFragmentPresenter;
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment;
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.recipes.RecipeFragmentPresenter;
import fr.talvitra.talvitra.ui.home.recipes.RecipesFragment;
import fr.talvitra.talvitra.ui.home.recipes.RecipesFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.recipes.RecipesNewFragment;
import fr.talvitra.talvitra.ui.home.recipes.RecipesNewFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.recipes.createrecipe.CreateRecipeFragment;
import fr.talvitra.talvitra.ui.home.recipes.createrecipe.CreateRecipeFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.recipes.favoriterecipes.FavoriteRecipesFragment;
import fr.talvitra.talvitra.ui.home.recipes.favoriterecipes.FavoriteRecipesFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.recipes.filter.FilterRecipeFragment;
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.RecipeDetailFragment;
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.RecipeDetailFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.howtocook.HowToCookFragment;
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.howtocook.HowToCookFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.howtocook.SectionsHowToCookFragment;
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.howtocook.SectionsHowToCookFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.howtocook.VideoViewController;
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.missingingredients.MissingIngredientsFragment;
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.missingingredients.MissingIngredientsFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.partner.HowToCookPartnerFragment;
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.partner.HowToCookPartnerFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.recipes.reviewandratingrecipes.RatingsRecipesFragment;
import fr.talvitra.talvitra.ui.home.recipes.reviewandratingrecipes.RatingsRecipesFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.recipes.searchResult.SearchResultRecipeFragment;
import fr.talvitra.talvitra.ui.home.recipes.searchResult.SearchResultRecipeFragmentPresenter;
import fr.talvitra.talvitra.ui.home.recipes.searchResult.SearchResultRecipeFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.recipes.shareapplock.ShareAppItemsFragment;
import fr.talvitra.talvitra.ui.home.recipes.shareapplock.ShareAppLockFragment;
import fr.talvitra.talvitra.ui.home.recipes.smartrecords.SmartRecordsRecipesFragment;
import fr.talvitra.talvitra.ui.home.recipes.smartrecords.SmartRecordsRecipesFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.recipes.smartrecords.viewallingredient.ViewAllSmartIngredientsFragment;
import fr.talvitra.talvitra.ui.home.recipes.smartrecords.viewallingredient.ViewAllSmartIngredientsFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.recipes.updatekitchen.UpdateKitchenQuantityActivity;
import fr.talvitra.talvitra.ui.home.recipes.updatekitchen.UpdateKitchenQuantityFragment;
import fr.talvitra.talvitra.ui.home.recipes.updatekitchen.UpdateKitchenQuantityFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.recipes.uploadrecipe.UploadRecipeFragment;
import fr.talvitra.talvitra.ui.home.recipes.uploadrecipe.UploadRecipeFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.shelves.ShelvesActivity;
import fr.talvitra.talvitra.ui.home.shelves.ShelvesActivity_MembersInjector;
import fr.talvitra.talvitra.ui.home.shelves.ShelvesPresenter;
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment;
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.shopping.closeopenshared.ShoppingOpenCloseSharedFragment;
import fr.talvitra.talvitra.ui.home.shopping.closeopenshared.ShoppingOpenCloseSharedFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.shopping.shoppinghistory.ShoppingListHistoryFragment;
import fr.talvitra.talvitra.ui.home.shopping.shoppinghistory.ShoppingListHistoryFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.shopping.substitute.ShoppingSubstituteFragment;
import fr.talvitra.talvitra.ui.home.shopping.substitute.ShoppingSubstituteFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.shopping.suggestion.ShoppingSuggestionFragment;
import fr.talvitra.talvitra.ui.home.shopping.suggestion.ShoppingSuggestionFragment_MembersInjector;
import fr.talvitra.talvitra.ui.home.shopping.todayshoppinglist.TodayShoppingListFragment;
import fr.talvitra.talvitra.ui.home.shopping.todayshoppinglist.TodayShoppingListFragment_MembersInjector;
import fr.talvitra.talvitra.ui.loginkitchenpal.LoginKitchenPalActivity;
import fr.talvitra.talvitra.ui.loginkitchenpal.LoginKitchenPalActivityDecorator;
import fr.talvitra.talvitra.ui.loginkitchenpal.LoginKitchenPalActivityPresenter;
import fr.talvitra.talvitra.ui.loginkitchenpal.LoginKitchenPalActivity_MembersInjector;
import fr.talvitra.talvitra.ui.splash.SplashActivity;
import fr.talvitra.talvitra.ui.splash.SplashActivity_MembersInjector;
import fr.talvitra.talvitra.ui.splash.StartActivity_MembersInjector;
import fr.talvitra.talvitra.ui.welcome.WelcomeActivity;
import fr.talvitra.talvitra.ui.welcome.WelcomeActivity_MembersInjector;
import fr.talvitra.talvitra.utils.SharedPreferenceUtils;

/**
 * Entry point that only offers the static builder(). It cannot be instantiated; the object callers
 * use is the private ActivityComponentImpl returned by Builder.build(), typed as
 * ActivityComponent.
 */
public final class DaggerActivityComponent {
  private DaggerActivityComponent() {
  }

  /**
   * Returns a new, empty Builder on every call. Nothing is shared between builders, so two
   * builders produce two unrelated graphs even when they are given the same module and application
   * component.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Mutable collector for the two inputs the graph needs. Both setters must be called before
   * build(), in either order. A second call to the same setter replaces the earlier value, and the
   * builder keeps its values after build().
   */
  public static final class Builder {
    /**
     * Source of the activity and of the activity-bound objects. It stays null until
     * activityModule(...) is called, and build() rejects a null value.
     */
    private ActivityModule activityModule;

    /**
     * Upstream graph for application-wide objects such as repositories, HTTP clients, executors,
     * the DAO and the Context. The builder stores only the reference and hands it to the component
     * unchanged.
     */
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public Builder activityModule(ActivityModule activityModule) {
      // Preconditions.checkNotNull throws NullPointerException here on a null argument, so a
      // missing module fails at the call site rather than later inside build(). The method returns
      // this so that calls can be chained.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // Null is rejected immediately with a NullPointerException, as in activityModule(...).
      // Returns this for chaining.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public ActivityComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the missing class when a
      // setter was never called. The module is checked first, so if both inputs are unset the
      // error reports ActivityModule.
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      // Each build() call creates a separate component with its own memoizing providers. Two
      // components built from one builder share the module and the application component, but not
      // their cached objects; whether the module returns the same objects twice depends on
      // ActivityModule.
      return new ActivityComponentImpl(activityModule, applicationComponent);
    }
  }

  /**
   * Component graph tied to one ActivityModule. Four bindings are memoized per instance. Every
   * other object is assembled by a private helper method on each call, or requested anew from
   * applicationComponent, so these objects are not cached by this class.
   */
  private static final class ActivityComponentImpl implements ActivityComponent {
    private final ActivityComponentImpl activityComponentImpl = this;

    /**
     * Memoized source of the activity from ActivityModule. The other three providers are built on
     * top of it, and activity() returns its value.
     */
    private Provider<BaseActivity> activity$app_releaseProvider;

    /**
     * Memoized per component. The same SharedPreferenceUtils object reaches every target injected
     * here and sits inside each CacheRepository that cacheRepository() builds.
     */
    private Provider<SharedPreferenceUtils> provideSharedPreference$app_releaseProvider;

    /**
     * Memoized per component. For example, HomeActivity and a ProfileFragment injected through the
     * same component receive one and the same ProgressBarDialog object.
     */
    private Provider<ProgressBarDialog> provideProgressDialog$app_releaseProvider;

    /**
     * Memoized per component and read only by profileFragmentDecorator(). As a result, every
     * decorator this component builds is handed the same LinearLayoutManager instance.
     */
    private Provider<LinearLayoutManager> provideLinearLayoutManager$app_releaseProvider;

    /**
     * Asked again for application-wide objects each time a helper or inject method needs one. This
     * class keeps none of the results, so whether repeated requests return one object is decided
     * by the application component.
     */
    private final ApplicationComponent applicationComponent;

    private ActivityComponentImpl(ActivityModule activityModuleParam,
        ApplicationComponent applicationComponentParam) {
      // Assigned before initialize(...) runs, so the field is already in place by the time any
      // helper method reads it.
      this.applicationComponent = applicationComponentParam;
      initialize(activityModuleParam, applicationComponentParam);
    }

    /**
     * Returns a new CacheRepository on every call, each wrapped around the component's single
     * SharedPreferenceUtils. Example: injecting DetailActivity and then HomeActivity yields two
     * distinct CacheRepository objects, but both hold the same preference utility, so anything
     * either one reads or writes through it goes through one object.
     */
    private CacheRepository cacheRepository() {
      return new CacheRepository(provideSharedPreference$app_releaseProvider.get());
    }

    /**
     * Builds a fresh decorator on every call from the memoized activity and layout manager plus a
     * new ProfileAdapter. DetailActivity and ProfileFragment therefore each get their own
     * decorator and adapter, while the activity and the layout manager are shared.
     */
    private ProfileFragmentDecorator profileFragmentDecorator() {
      return new ProfileFragmentDecorator(activity$app_releaseProvider.get(), provideLinearLayoutManager$app_releaseProvider.get(), new ProfileAdapter());
    }

    /**
     * Both constructor arguments come from the application component. checkNotNullFromComponent
     * throws NullPointerException if provideContext() or providePackageManager() returns null, so
     * a helper is never constructed with a missing Context or PackageManager.
     */
    private CustomTabsHelper customTabsHelper() {
      return new CustomTabsHelper(Preconditions.checkNotNullFromComponent(applicationComponent.provideContext()), Preconditions.checkNotNullFromComponent(applicationComponent.providePackageManager()));
    }

    /**
     * Combines the memoized activity with a CustomTabsHelper built on the spot. Each call creates
     * both the manager and its helper, so managers built here never share a helper.
     */
    private CustomTabsManager customTabsManager() {
      return new CustomTabsManager(activity$app_releaseProvider.get(), customTabsHelper());
    }

    /**
     * Each call runs the chain profileFragmentPresenter -> customTabsManager -> customTabsHelper.
     * Each presenter thus owns its own manager and helper, and the only thing presenters share is
     * the activity.
     */
    private ProfileFragmentPresenter profileFragmentPresenter() {
      return new ProfileFragmentPresenter(customTabsManager());
    }

    /**
     * Creates a new repository on every call, passing whatever the application component returns
     * for provideContext(). A null Context stops construction with a NullPointerException.
     */
    private KitchenColumnDataRepository kitchenColumnDataRepository() {
      return new KitchenColumnDataRepository(Preconditions.checkNotNullFromComponent(applicationComponent.provideContext()));
    }

    /**
     * provideExecutor() is called twice, once for each executor parameter. Whether the two
     * arguments are the same executor depends on the application component's binding, not on this
     * method.
     */
    private LatestRecipesUseCase latestRecipesUseCase() {
      return new LatestRecipesUseCase(Preconditions.checkNotNullFromComponent(applicationComponent.provideOkHttpClient()), Preconditions.checkNotNullFromComponent(applicationComponent.provideExecutor()), Preconditions.checkNotNullFromComponent(applicationComponent.provideExecutor()));
    }

    /**
     * Wired like latestRecipesUseCase(): one authenticated HTTP client plus two separately
     * requested executors, passed positionally in that order.
     */
    private SearchRecipesUseCase searchRecipesUseCase() {
      return new SearchRecipesUseCase(Preconditions.checkNotNullFromComponent(applicationComponent.provideOkHttpClient()), Preconditions.checkNotNullFromComponent(applicationComponent.provideExecutor()), Preconditions.checkNotNullFromComponent(applicationComponent.provideExecutor()));
    }

    /**
     * Takes one HTTP client and a single executor. Both recipeFragmentPresenter() and
     * searchResultRecipeFragmentPresenter() call this method, and each receives its own instance.
     */
    private SearchResultRecipesUseCase searchResultRecipesUseCase() {
      return new SearchResultRecipesUseCase(Preconditions.checkNotNullFromComponent(applicationComponent.provideOkHttpClient()), Preconditions.checkNotNullFromComponent(applicationComponent.provideExecutor()));
    }

    /**
     * Builds three new use cases for each presenter. The constructor receives them positionally as
     * latest, search and search-result, so reordering these calls would change which use case
     * fills which slot whenever the types allow it.
     */
    private RecipeFragmentPresenter recipeFragmentPresenter() {
      return new RecipeFragmentPresenter(latestRecipesUseCase(), searchRecipesUseCase(), searchResultRecipesUseCase());
    }

    /**
     * Receives two clients, the one from provideOkHttpClient() followed by the one from
     * provideOkHttpClientNoAuth(), plus one executor. Each client is null-checked separately
     * before construction.
     */
    private HomeDragUseCase homeDragUseCase() {
      return new HomeDragUseCase(Preconditions.checkNotNullFromComponent(applicationComponent.provideOkHttpClient()), Preconditions.checkNotNullFromComponent(applicationComponent.provideOkHttpClientNoAuth()), Preconditions.checkNotNullFromComponent(applicationComponent.provideExecutor()));
    }

    /**
     * Pairs a new SearchResultRecipesUseCase with a new HomeDragUseCase. Nothing is shared with
     * the presenter built for RecipesFragment, although both presenters use the same kinds of use
     * case.
     */
    private SearchResultRecipeFragmentPresenter searchResultRecipeFragmentPresenter() {
      return new SearchResultRecipeFragmentPresenter(searchResultRecipesUseCase(), homeDragUseCase());
    }

    /**
     * Builds a new presenter for each ShelvesActivity injection, over the ShelveRepository
     * returned by the application component at that moment.
     */
    private ShelvesPresenter shelvesPresenter() {
      return new ShelvesPresenter(Preconditions.checkNotNullFromComponent(applicationComponent.provideShelveRepository()));
    }

    /**
     * Called once, from the constructor. It only wraps the module's factories in DoubleCheck
     * providers; no module method runs here, because DoubleCheck defers the underlying factory
     * until the first get().
     */
    private void initialize(final ActivityModule activityModuleParam,
        final ApplicationComponent applicationComponentParam) {
      // Must come first: the three factories below are handed this field's provider object, and
      // reading the field before this assignment would pass them null.
      this.activity$app_releaseProvider = DoubleCheck.provider(ActivityModule_Activity$app_releaseFactory.create(activityModuleParam));
      // Each DoubleCheck wrapper calls its factory on the first get() and returns the cached value
      // afterwards. Its locking ensures that concurrent first calls still create only one
      // SharedPreferenceUtils per component.
      this.provideSharedPreference$app_releaseProvider = DoubleCheck.provider(ActivityModule_ProvideSharedPreference$app_releaseFactory.create(activityModuleParam, activity$app_releaseProvider));
      this.provideProgressDialog$app_releaseProvider = DoubleCheck.provider(ActivityModule_ProvideProgressDialog$app_releaseFactory.create(activityModuleParam, activity$app_releaseProvider));
      // Only profileFragmentDecorator() pulls from this provider, so the layout manager is created
      // only if DetailActivity or ProfileFragment is injected through this component.
      this.provideLinearLayoutManager$app_releaseProvider = DoubleCheck.provider(ActivityModule_ProvideLinearLayoutManager$app_releaseFactory.create(activityModuleParam, activity$app_releaseProvider));
    }

    /**
     * Each public overload forwards to the private injectX method for its type. Java picks the
     * overload from the argument's declared type at the call site, so a subclass passed as a
     * parent type gets the parent's injection.
     */
    @Override
    public void inject(DetailActivity detailActivity) {
      injectDetailActivity(detailActivity);
    }

    @Override
    public void inject(SplashActivity splashActivity) {
      injectSplashActivity(splashActivity);
    }

    @Override
    public void inject(LoginKitchenPalActivity loginKitchenPalActivity) {
      injectLoginKitchenPalActivity(loginKitchenPalActivity);
    }

    @Override
    public void inject(BottomSheetScanOutResultFragment bottomSheetScanOutResultFragment) {
      injectBottomSheetScanOutResultFragment(bottomSheetScanOutResultFragment);
    }

    @Override
    public void inject(HomeActivity homeActivity) {
      injectHomeActivity(homeActivity);
    }

    @Override
    public void inject(ProfileFragment historyFragment) {
      // The parameter is a ProfileFragment despite its name, and it goes to the same
      // ProfileFragment injection as any other instance.
      injectProfileFragment(historyFragment);
    }

    @Override
    public void inject(HomeDragFragment homeDragFragment) {
      injectHomeDragFragment(homeDragFragment);
    }

    @Override
    public void inject(KitchenDetailActivity kitchenDetailActivity) {
      injectKitchenDetailActivity(kitchenDetailActivity);
    }

    @Override
    public void inject(SearchFragment searchFragment) {
      injectSearchFragment(searchFragment);
    }

    @Override
    public void inject(SelectedSearchItemsFragment selectedSearchItemsFragment) {
      injectSelectedSearchItemsFragment(selectedSearchItemsFragment);
    }

    @Override
    public void inject(BottomSheetBarcodeResultFragment bottomSheetBarcodeResultFragment) {
      injectBottomSheetBarcodeResultFragment(bottomSheetBarcodeResultFragment);
    }

    @Override
    public void inject(SearchInKitchenFragment searchInKitchenFragment) {
      injectSearchInKitchenFragment(searchInKitchenFragment);
    }

    @Override
    public void inject(ShoppingFragment shoppingFragment) {
      injectShoppingFragment(shoppingFragment);
    }

    @Override
    public void inject(KitchenCollectionsFragment kitchenCollectionsFragment) {
      injectKitchenCollectionsFragment(kitchenCollectionsFragment);
    }

    @Override
    public void inject(KitchenColumnFragment kitchenColumnFragment) {
      injectKitchenColumnFragment(kitchenColumnFragment);
    }

    @Override
    public void inject(SearchShoppingFragment searchShoppingFragment) {
      injectSearchShoppingFragment(searchShoppingFragment);
    }

    @Override
    public void inject(ScanHistoryFragment scanHistoryFragment) {
      injectScanHistoryFragment(scanHistoryFragment);
    }

    @Override
    public void inject(SelectedScanHistoryItemsFragment selectedScanHistoryItemsFragment) {
      injectSelectedScanHistoryItemsFragment(selectedScanHistoryItemsFragment);
    }

    @Override
    public void inject(SelectedSearchShoppingItemsFragment selectedSearchShoppingItemsFragment) {
      injectSelectedSearchShoppingItemsFragment(selectedSearchShoppingItemsFragment);
    }

    @Override
    public void inject(RecipesFragment recipesFragment) {
      injectRecipesFragment(recipesFragment);
    }

    @Override
    public void inject(KitchenSuggestionFragment kitchenSuggestionFragment) {
      injectKitchenSuggestionFragment(kitchenSuggestionFragment);
    }

    @Override
    public void inject(ShoppingSuggestionFragment shoppingSuggestionFragment) {
      injectShoppingSuggestionFragment(shoppingSuggestionFragment);
    }

    @Override
    public void inject(TodayShoppingListFragment todayShoppingListFragment) {
      injectTodayShoppingListFragment(todayShoppingListFragment);
    }

    @Override
    public void inject(SearchInShoppingFragment searchInShoppingFragment) {
      injectSearchInShoppingFragment(searchInShoppingFragment);
    }

    @Override
    public void inject(ShoppingListHistoryFragment shoppingListHistoryFragment) {
      injectShoppingListHistoryFragment(shoppingListHistoryFragment);
    }

    @Override
    public void inject(MyExceptionHandler myExceptionHandler) {
      injectMyExceptionHandler(myExceptionHandler);
    }

    @Override
    public void inject(RecipeDetailFragment recipeDetailFragment) {
      injectRecipeDetailFragment(recipeDetailFragment);
    }

    @Override
    public void inject(SearchResultRecipeFragment searchResultRecipeFragment) {
      injectSearchResultRecipeFragment(searchResultRecipeFragment);
    }

    @Override
    public void inject(FilterRecipeFragment filterRecipeFragment) {
      injectFilterRecipeFragment(filterRecipeFragment);
    }

    @Override
    public void inject(FilterKitchenFragment fragment) {
      // FilterKitchenFragment receives only the two base-fragment fields; see
      // injectFilterKitchenFragment.
      injectFilterKitchenFragment(fragment);
    }

    @Override
    public void inject(PlannerFragment plannerFragment) {
      injectPlannerFragment(plannerFragment);
    }

    @Override
    public void inject(RecipesNewFragment recipesNewFragment) {
      injectRecipesNewFragment(recipesNewFragment);
    }

    @Override
    public void inject(MissingIngredientsFragment missingIngredientsFragment) {
      injectMissingIngredientsFragment(missingIngredientsFragment);
    }

    @Override
    public void inject(FavoriteRecipesFragment favoriteRecipesFragment) {
      injectFavoriteRecipesFragment(favoriteRecipesFragment);
    }

    @Override
    public void inject(UploadRecipeFragment uploadRecipeFragment) {
      injectUploadRecipeFragment(uploadRecipeFragment);
    }

    @Override
    public void inject(ShoppingSubstituteFragment shoppingSubstituteFragment) {
      injectShoppingSubstituteFragment(shoppingSubstituteFragment);
    }

    @Override
    public void inject(ShoppingOpenCloseSharedFragment shoppingOpenCloseSharedFragment) {
      injectShoppingOpenCloseSharedFragment(shoppingOpenCloseSharedFragment);
    }

    @Override
    public void inject(CreateProductFragment createProductFragment) {
      injectCreateProductFragment(createProductFragment);
    }

    @Override
    public void inject(LiveBarcodeScanningActivity liveBarcodeScanningActivity) {
      injectLiveBarcodeScanningActivity(liveBarcodeScanningActivity);
    }

    @Override
    public void inject(SearchAssociatedIngredientFragment searchAssociatedIngredientFragment) {
      injectSearchAssociatedIngredientFragment(searchAssociatedIngredientFragment);
    }

    @Override
    public void inject(BottomSheetFlagItFragment bottomSheetFragItFragment) {
      injectBottomSheetFlagItFragment(bottomSheetFragItFragment);
    }

    @Override
    public void inject(HowToCookFragment howToCookFragment) {
      injectHowToCookFragment(howToCookFragment);
    }

    @Override
    public void inject(SectionsHowToCookFragment sectionsHowToCookFragment) {
      injectSectionsHowToCookFragment(sectionsHowToCookFragment);
    }

    @Override
    public void inject(WelcomeActivity welcomeActivity) {
      injectWelcomeActivity(welcomeActivity);
    }

    @Override
    public void inject(PremiumFragment premiumFragment) {
      injectPremiumFragment(premiumFragment);
    }

    @Override
    public void inject(SmartRecordsRecipesFragment smartRecordsRecipesFragment) {
      injectSmartRecordsRecipesFragment(smartRecordsRecipesFragment);
    }

    @Override
    public void inject(RatingsRecipesFragment ratingsRecipesFragment) {
      injectRatingsRecipesFragment(ratingsRecipesFragment);
    }

    @Override
    public void inject(CreateRecipeFragment createRecipeFragment) {
      injectCreateRecipeFragment(createRecipeFragment);
    }

    @Override
    public void inject(ShareAppLockFragment shareAppLockFragment) {
      injectShareAppLockFragment(shareAppLockFragment);
    }

    @Override
    public void inject(ShareAppItemsFragment shareAppItemsFragment) {
      injectShareAppItemsFragment(shareAppItemsFragment);
    }

    @Override
    public void inject(ViewAllSmartIngredientsFragment viewAllSmartIngredientsFragment) {
      injectViewAllSmartIngredientsFragment(viewAllSmartIngredientsFragment);
    }

    @Override
    public void inject(VideoViewController videoViewController) {
      // VideoViewController is filled through the BaseActivity injector only; it has no injector
      // of its own in this component.
      injectVideoViewController(videoViewController);
    }

    @Override
    public void inject(WelcomeToKitchenFragment welcomeToKitchenFragment) {
      injectWelcomeToKitchenFragment(welcomeToKitchenFragment);
    }

    @Override
    public void inject(OnBoardChoseActionFragment onBoardChoseActionFragment) {
      injectOnBoardChoseActionFragment(onBoardChoseActionFragment);
    }

    @Override
    public void inject(OnBoardChoseActionKitchenFragment onBoardChoseActionKitchenFragment) {
      injectOnBoardChoseActionKitchenFragment(onBoardChoseActionKitchenFragment);
    }

    @Override
    public void inject(OnBoardChoseActionShoppingFragment onBoardChoseActionShoppingFragment) {
      injectOnBoardChoseActionShoppingFragment(onBoardChoseActionShoppingFragment);
    }

    @Override
    public void inject(OnBoardChoseActionRecipeFragment onBoardChoseActionRecipeFragment) {
      injectOnBoardChoseActionRecipeFragment(onBoardChoseActionRecipeFragment);
    }

    @Override
    public void inject(ShelvesActivity shelvesActivity) {
      injectShelvesActivity(shelvesActivity);
    }

    @Override
    public void inject(TinderViewSelectionFragment tinderViewSelection) {
      injectTinderViewSelectionFragment(tinderViewSelection);
    }

    @Override
    public void inject(UpdateKitchenQuantityFragment updateKitchenQuantityFragment) {
      injectUpdateKitchenQuantityFragment(updateKitchenQuantityFragment);
    }

    @Override
    public void inject(UpdateKitchenQuantityActivity updateKitchenQuantityActivity) {
      injectUpdateKitchenQuantityActivity(updateKitchenQuantityActivity);
    }

    @Override
    public void inject(LeftoverBottomSheet leftoverBottomSheet) {
      injectLeftoverBottomSheet(leftoverBottomSheet);
    }

    @Override
    public void inject(HowToCookPartnerFragment howToCookPartnerFragment) {
      injectHowToCookPartnerFragment(howToCookPartnerFragment);
    }

    @Override
    public void inject(ProductReviewsActivity productReviewsActivity) {
      injectProductReviewsActivity(productReviewsActivity);
    }

    @Override
    public BaseActivity activity() {
      // Returns the memoized activity, so repeated calls on one component give the same
      // BaseActivity. If no injection has read the activity yet, this first call triggers the
      // module's factory.
      return activity$app_releaseProvider.get();
    }

    /**
     * Sets the four BaseActivity fields first, then the decorator and presenter. Each call builds
     * a new decorator and presenter but reuses the component's dialog, preferences, activity and
     * layout manager.
     */
    private DetailActivity injectDetailActivity(DetailActivity instance) {
      // checkNotNullFromComponent throws NullPointerException if the application component returns
      // a null FeedRepository. That aborts injection partway: fields set by earlier lines in the
      // same method stay set, and later ones are left untouched.
      BaseActivity_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseActivity_MembersInjector.injectCacheRepository(instance, cacheRepository());
      BaseActivity_MembersInjector.injectProgressBarDialogParent(instance, provideProgressDialog$app_releaseProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferenceUtilsParent(instance, provideSharedPreference$app_releaseProvider.get());
      DetailActivity_MembersInjector.injectDecorator(instance, profileFragmentDecorator());
      DetailActivity_MembersInjector.injectPresenter(instance, profileFragmentPresenter());
      return instance;
    }

    /**
     * Three layers, in this order: BaseActivity fields, the fields handled by
     * StartActivity_MembersInjector, then HomeActivity's own. The memoized SharedPreferenceUtils
     * and ProgressBarDialog are placed in both the parent and the own fields as the same objects.
     * FeedRepository, by contrast, is requested twice from the application component.
     */
    private HomeActivity injectHomeActivity(HomeActivity instance) {
      BaseActivity_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseActivity_MembersInjector.injectCacheRepository(instance, cacheRepository());
      BaseActivity_MembersInjector.injectProgressBarDialogParent(instance, provideProgressDialog$app_releaseProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferenceUtilsParent(instance, provideSharedPreference$app_releaseProvider.get());
      StartActivity_MembersInjector.injectShelveRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideShelveRepository()));
      // A new KitchenColumnDataRepository is built for this activity alone. Fragments injected
      // later get their own instances from separate calls.
      StartActivity_MembersInjector.injectKitchenColumnDataRepository(instance, kitchenColumnDataRepository());
      HomeActivity_MembersInjector.injectSharedPreferenceUtils(instance, provideSharedPreference$app_releaseProvider.get());
      HomeActivity_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      HomeActivity_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * BaseFragment_MembersInjector sets only the repository and the cache repository. The dialog
     * and preferences arrive through ProfileFragment's own injector instead, together with a fresh
     * decorator and presenter.
     */
    private ProfileFragment injectProfileFragment(ProfileFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      // This decorator and presenter are built separately from the ones given to DetailActivity,
      // yet both decorators hold the same activity and the same LinearLayoutManager from this
      // component.
      ProfileFragment_MembersInjector.injectDecorator(instance, profileFragmentDecorator());
      ProfileFragment_MembersInjector.injectPresenter(instance, profileFragmentPresenter());
      ProfileFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      ProfileFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      ProfileFragment_MembersInjector.injectSharedPreferenceUtils(instance, provideSharedPreference$app_releaseProvider.get());
      return instance;
    }

    /**
     * After the base fields, adds the ShelveRepository, the FeedRepository a second time and the
     * memoized dialog. The preference field named injectSharedPreferences receives the same
     * SharedPreferenceUtils object used everywhere else in this component.
     */
    private HomeDragFragment injectHomeDragFragment(HomeDragFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      HomeDragFragment_MembersInjector.injectShelveRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideShelveRepository()));
      HomeDragFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      HomeDragFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      HomeDragFragment_MembersInjector.injectSharedPreferences(instance, provideSharedPreference$app_releaseProvider.get());
      return instance;
    }

    /**
     * Repeats the four BaseActivity fields, then sets its own repository and dialog. The dialog is
     * the same object the parent field received. It also gets the ShelveRepository and a new
     * KitchenColumnDataRepository.
     */
    private KitchenDetailActivity injectKitchenDetailActivity(KitchenDetailActivity instance) {
      BaseActivity_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseActivity_MembersInjector.injectCacheRepository(instance, cacheRepository());
      BaseActivity_MembersInjector.injectProgressBarDialogParent(instance, provideProgressDialog$app_releaseProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferenceUtilsParent(instance, provideSharedPreference$app_releaseProvider.get());
      KitchenDetailActivity_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      KitchenDetailActivity_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      KitchenDetailActivity_MembersInjector.injectShelveRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideShelveRepository()));
      KitchenDetailActivity_MembersInjector.injectKitchenColumnDataRepository(instance, kitchenColumnDataRepository());
      return instance;
    }

    private SearchFragment injectSearchFragment(SearchFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      SearchFragment_MembersInjector.injectShelveRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideShelveRepository()));
      // This line and the next both receive the one memoized SharedPreferenceUtils, so after
      // injection the two fields refer to the same object.
      SearchFragment_MembersInjector.injectSharedPreferences(instance, provideSharedPreference$app_releaseProvider.get());
      SearchFragment_MembersInjector.injectSharedPreferenceUtils(instance, provideSharedPreference$app_releaseProvider.get());
      SearchFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      SearchFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      // A new KitchenColumnDataRepository is built for this fragment alone; it is not the one
      // HomeActivity or the kitchen fragments hold.
      SearchFragment_MembersInjector.injectKitchenColumnDataRepository(instance, kitchenColumnDataRepository());
      return instance;
    }

    /**
     * Base fields, then preferences, FeedRepository and the memoized dialog. This fragment gets no
     * ShelveRepository and no KitchenColumnDataRepository.
     */
    private SelectedSearchItemsFragment injectSelectedSearchItemsFragment(SelectedSearchItemsFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      SelectedSearchItemsFragment_MembersInjector.injectSharedPreferences(instance, provideSharedPreference$app_releaseProvider.get());
      SelectedSearchItemsFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      SelectedSearchItemsFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * No BaseFragment_MembersInjector call appears here. All six fields are set through this
     * fragment's own injector, including a new CacheRepository, the ShelveRepository and a new
     * KitchenColumnDataRepository.
     */
    private BottomSheetBarcodeResultFragment injectBottomSheetBarcodeResultFragment(BottomSheetBarcodeResultFragment instance) {
      BottomSheetBarcodeResultFragment_MembersInjector.injectShelveRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideShelveRepository()));
      BottomSheetBarcodeResultFragment_MembersInjector.injectKitchenColumnDataRepository(instance, kitchenColumnDataRepository());
      BottomSheetBarcodeResultFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BottomSheetBarcodeResultFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      BottomSheetBarcodeResultFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      BottomSheetBarcodeResultFragment_MembersInjector.injectSharedPreferenceUtils(instance, provideSharedPreference$app_releaseProvider.get());
      return instance;
    }

    /**
     * Same inputs as SelectedSearchItemsFragment: base fields, shared preferences, FeedRepository
     * and the memoized dialog.
     */
    private SearchInKitchenFragment injectSearchInKitchenFragment(SearchInKitchenFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      SearchInKitchenFragment_MembersInjector.injectSharedPreferences(instance, provideSharedPreference$app_releaseProvider.get());
      SearchInKitchenFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      SearchInKitchenFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * Base fields plus its own FeedRepository and dialog. No preference utility is injected into
     * this fragment.
     */
    private ShoppingFragment injectShoppingFragment(ShoppingFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      ShoppingFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      ShoppingFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * Three layers: base fields, the memoized dialog through BannerFragment_MembersInjector, then
     * a new KitchenColumnDataRepository and the application ShelveRepository.
     */
    private KitchenCollectionsFragment injectKitchenCollectionsFragment(KitchenCollectionsFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      BannerFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      KitchenCollectionsFragment_MembersInjector.injectKitchenColumnDataRepository(instance, kitchenColumnDataRepository());
      KitchenCollectionsFragment_MembersInjector.injectShelveRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideShelveRepository()));
      return instance;
    }

    /**
     * Takes the same inputs as KitchenCollectionsFragment, with the dialog again set through
     * BannerFragment_MembersInjector. The kitchen column repository is again a new instance, not
     * the collections fragment's.
     */
    private KitchenColumnFragment injectKitchenColumnFragment(KitchenColumnFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      BannerFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      KitchenColumnFragment_MembersInjector.injectShelveRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideShelveRepository()));
      KitchenColumnFragment_MembersInjector.injectKitchenColumnDataRepository(instance, kitchenColumnDataRepository());
      return instance;
    }

    private SearchShoppingFragment injectSearchShoppingFragment(SearchShoppingFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      // Like SearchFragment, this fragment receives the one SharedPreferenceUtils object twice,
      // under two different field names.
      SearchShoppingFragment_MembersInjector.injectSharedPreferences(instance, provideSharedPreference$app_releaseProvider.get());
      SearchShoppingFragment_MembersInjector.injectSharedPreferenceUtils(instance, provideSharedPreference$app_releaseProvider.get());
      SearchShoppingFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      SearchShoppingFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * Base fields, then the same SharedPreferenceUtils under two names, the FeedRepository and the
     * memoized dialog.
     */
    private ScanHistoryFragment injectScanHistoryFragment(ScanHistoryFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      ScanHistoryFragment_MembersInjector.injectSharedPreferences(instance, provideSharedPreference$app_releaseProvider.get());
      ScanHistoryFragment_MembersInjector.injectSharedPreferenceUtils(instance, provideSharedPreference$app_releaseProvider.get());
      ScanHistoryFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      ScanHistoryFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * Base fields plus preferences, FeedRepository and dialog, mirroring the selected-items
     * fragments for search and shopping.
     */
    private SelectedScanHistoryItemsFragment injectSelectedScanHistoryItemsFragment(SelectedScanHistoryItemsFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      SelectedScanHistoryItemsFragment_MembersInjector.injectSharedPreferences(instance, provideSharedPreference$app_releaseProvider.get());
      SelectedScanHistoryItemsFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      SelectedScanHistoryItemsFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * Same pattern as SelectedScanHistoryItemsFragment: one preference field, the FeedRepository
     * and the shared dialog.
     */
    private SelectedSearchShoppingItemsFragment injectSelectedSearchShoppingItemsFragment(SelectedSearchShoppingItemsFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      SelectedSearchShoppingItemsFragment_MembersInjector.injectSharedPreferences(instance, provideSharedPreference$app_releaseProvider.get());
      SelectedSearchShoppingItemsFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      SelectedSearchShoppingItemsFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * RecipeFilterDao comes from the application component. Each injection also creates a new
     * presenter holding three new use cases, so re-injecting the fragment replaces its presenter
     * instead of reusing one.
     */
    private RecipesFragment injectRecipesFragment(RecipesFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      RecipesFragment_MembersInjector.injectRecipeFilterDao(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideRecipeFilterDao()));
      RecipesFragment_MembersInjector.injectPresenter(instance, recipeFragmentPresenter());
      RecipesFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      RecipesFragment_MembersInjector.injectSharedPreferenceUtils(instance, provideSharedPreference$app_releaseProvider.get());
      return instance;
    }

    /**
     * Base fields plus its own FeedRepository and the memoized dialog, with no preferences.
     */
    private KitchenSuggestionFragment injectKitchenSuggestionFragment(KitchenSuggestionFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      KitchenSuggestionFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      KitchenSuggestionFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * Identical wiring to KitchenSuggestionFragment: base fields, FeedRepository and dialog.
     */
    private ShoppingSuggestionFragment injectShoppingSuggestionFragment(ShoppingSuggestionFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      ShoppingSuggestionFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      ShoppingSuggestionFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * Base fields plus FeedRepository and dialog. The dialog is the same object every other target
     * in this component receives.
     */
    private TodayShoppingListFragment injectTodayShoppingListFragment(TodayShoppingListFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      TodayShoppingListFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      TodayShoppingListFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * Base fields, one preference field, FeedRepository and the memoized dialog.
     */
    private SearchInShoppingFragment injectSearchInShoppingFragment(SearchInShoppingFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      SearchInShoppingFragment_MembersInjector.injectSharedPreferences(instance, provideSharedPreference$app_releaseProvider.get());
      SearchInShoppingFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      SearchInShoppingFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * Base fields plus FeedRepository and dialog only.
     */
    private ShoppingListHistoryFragment injectShoppingListHistoryFragment(ShoppingListHistoryFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      ShoppingListHistoryFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      ShoppingListHistoryFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * Sets a single field, the FeedRepository. No memoized provider is read, so injecting the
     * handler does not cause the activity, dialog or preferences to be created.
     */
    private MyExceptionHandler injectMyExceptionHandler(MyExceptionHandler instance) {
      MyExceptionHandler_MembersInjector.injectFeedRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      return instance;
    }

    /**
     * Base fields, then preferences, FeedRepository and dialog for the recipe detail screen.
     */
    private RecipeDetailFragment injectRecipeDetailFragment(RecipeDetailFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      RecipeDetailFragment_MembersInjector.injectSharedPreferenceUtils(instance, provideSharedPreference$app_releaseProvider.get());
      RecipeDetailFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      RecipeDetailFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * No dialog or preferences here. The fragment receives a presenter built over a fresh
     * SearchResultRecipesUseCase and HomeDragUseCase, plus the RecipeFilterDao requested again
     * from the application component.
     */
    private SearchResultRecipeFragment injectSearchResultRecipeFragment(SearchResultRecipeFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      SearchResultRecipeFragment_MembersInjector.injectPresenter(instance, searchResultRecipeFragmentPresenter());
      SearchResultRecipeFragment_MembersInjector.injectRecipeFilterDao(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideRecipeFilterDao()));
      return instance;
    }

    /**
     * Only the two BaseFragment fields are set. The same holds for FilterKitchenFragment, the
     * share-app fragments and three of the onboarding fragments below.
     */
    private FilterRecipeFragment injectFilterRecipeFragment(FilterRecipeFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      return instance;
    }

    private FilterKitchenFragment injectFilterKitchenFragment(FilterKitchenFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      return instance;
    }

    /**
     * Base fields plus the planner's own FeedRepository and the memoized dialog.
     */
    private PlannerFragment injectPlannerFragment(PlannerFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      PlannerFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      PlannerFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * After the base fields, only the FeedRepository, through injectRespository. No dialog is
     * provided to this fragment.
     */
    private RecipesNewFragment injectRecipesNewFragment(RecipesNewFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      RecipesNewFragment_MembersInjector.injectRespository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      return instance;
    }

    /**
     * Base fields, FeedRepository and dialog, used by the missing-ingredients view of a recipe.
     */
    private MissingIngredientsFragment injectMissingIngredientsFragment(MissingIngredientsFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      MissingIngredientsFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      MissingIngredientsFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * Base fields plus FeedRepository and the memoized dialog.
     */
    private FavoriteRecipesFragment injectFavoriteRecipesFragment(FavoriteRecipesFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      FavoriteRecipesFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      FavoriteRecipesFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * Base fields, then the FeedRepository through injectRespository and the memoized dialog.
     */
    private UploadRecipeFragment injectUploadRecipeFragment(UploadRecipeFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      UploadRecipeFragment_MembersInjector.injectRespository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      UploadRecipeFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * Base fields plus FeedRepository and dialog.
     */
    private ShoppingSubstituteFragment injectShoppingSubstituteFragment(ShoppingSubstituteFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      ShoppingSubstituteFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      ShoppingSubstituteFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * Base fields plus FeedRepository and dialog, the same wiring as the substitute fragment
     * above.
     */
    private ShoppingOpenCloseSharedFragment injectShoppingOpenCloseSharedFragment(ShoppingOpenCloseSharedFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      ShoppingOpenCloseSharedFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      ShoppingOpenCloseSharedFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * No base injector call: only the FeedRepository and the memoized dialog are set on this
     * fragment.
     */
    private CreateProductFragment injectCreateProductFragment(CreateProductFragment instance) {
      CreateProductFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      CreateProductFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * The four BaseActivity fields plus its own repository and dialog. Its own dialog field
     * receives the same object as the parent field.
     */
    private LiveBarcodeScanningActivity injectLiveBarcodeScanningActivity(LiveBarcodeScanningActivity instance) {
      BaseActivity_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseActivity_MembersInjector.injectCacheRepository(instance, cacheRepository());
      BaseActivity_MembersInjector.injectProgressBarDialogParent(instance, provideProgressDialog$app_releaseProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferenceUtilsParent(instance, provideSharedPreference$app_releaseProvider.get());
      LiveBarcodeScanningActivity_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      LiveBarcodeScanningActivity_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * Skips the base injector and sets only preferences, the FeedRepository and the memoized
     * dialog.
     */
    private SearchAssociatedIngredientFragment injectSearchAssociatedIngredientFragment(SearchAssociatedIngredientFragment instance) {
      SearchAssociatedIngredientFragment_MembersInjector.injectSharedPreferences(instance, provideSharedPreference$app_releaseProvider.get());
      SearchAssociatedIngredientFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      SearchAssociatedIngredientFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * Only the FeedRepository and the memoized dialog; no base-class or cache fields are set here.
     */
    private BottomSheetFlagItFragment injectBottomSheetFlagItFragment(BottomSheetFlagItFragment instance) {
      BottomSheetFlagItFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BottomSheetFlagItFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * Base fields plus FeedRepository and dialog for the cooking-steps fragment.
     */
    private HowToCookFragment injectHowToCookFragment(HowToCookFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      HowToCookFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      HowToCookFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * Same wiring as HowToCookFragment: base fields, FeedRepository and dialog.
     */
    private SectionsHowToCookFragment injectSectionsHowToCookFragment(SectionsHowToCookFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      SectionsHowToCookFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      SectionsHowToCookFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * Same three-layer order as HomeActivity: BaseActivity fields, then the StartActivity
     * injector's ShelveRepository and a new KitchenColumnDataRepository, then its own repository,
     * dialog and preferences. The own dialog and preferences are the same objects as the parent
     * fields.
     */
    private WelcomeActivity injectWelcomeActivity(WelcomeActivity instance) {
      BaseActivity_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseActivity_MembersInjector.injectCacheRepository(instance, cacheRepository());
      BaseActivity_MembersInjector.injectProgressBarDialogParent(instance, provideProgressDialog$app_releaseProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferenceUtilsParent(instance, provideSharedPreference$app_releaseProvider.get());
      StartActivity_MembersInjector.injectShelveRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideShelveRepository()));
      StartActivity_MembersInjector.injectKitchenColumnDataRepository(instance, kitchenColumnDataRepository());
      WelcomeActivity_MembersInjector.injectRespository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      WelcomeActivity_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      WelcomeActivity_MembersInjector.injectSharedPreferenceUtils(instance, provideSharedPreference$app_releaseProvider.get());
      return instance;
    }

    /**
     * Base fields plus FeedRepository, dialog and the shared preference utility.
     */
    private PremiumFragment injectPremiumFragment(PremiumFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      PremiumFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      PremiumFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      PremiumFragment_MembersInjector.injectSharedPreferenceUtils(instance, provideSharedPreference$app_releaseProvider.get());
      return instance;
    }

    /**
     * Base fields plus FeedRepository and the memoized dialog.
     */
    private SmartRecordsRecipesFragment injectSmartRecordsRecipesFragment(SmartRecordsRecipesFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      SmartRecordsRecipesFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      SmartRecordsRecipesFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * Base fields plus FeedRepository and dialog for the ratings list.
     */
    private RatingsRecipesFragment injectRatingsRecipesFragment(RatingsRecipesFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      RatingsRecipesFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      RatingsRecipesFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * Base fields, then the FeedRepository through injectRespository and the memoized dialog.
     */
    private CreateRecipeFragment injectCreateRecipeFragment(CreateRecipeFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      CreateRecipeFragment_MembersInjector.injectRespository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      CreateRecipeFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * Only the two BaseFragment fields; nothing activity-scoped is read.
     */
    private ShareAppLockFragment injectShareAppLockFragment(ShareAppLockFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      return instance;
    }

    /**
     * Same as ShareAppLockFragment: only the base repository and a new CacheRepository.
     */
    private ShareAppItemsFragment injectShareAppItemsFragment(ShareAppItemsFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      return instance;
    }

    /**
     * Base fields plus FeedRepository and dialog.
     */
    private ViewAllSmartIngredientsFragment injectViewAllSmartIngredientsFragment(ViewAllSmartIngredientsFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      ViewAllSmartIngredientsFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      ViewAllSmartIngredientsFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * Only the four BaseActivity fields. This method reads the memoized dialog and preferences, so
     * injecting it creates them if they do not exist yet.
     */
    private VideoViewController injectVideoViewController(VideoViewController instance) {
      BaseActivity_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseActivity_MembersInjector.injectCacheRepository(instance, cacheRepository());
      BaseActivity_MembersInjector.injectProgressBarDialogParent(instance, provideProgressDialog$app_releaseProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferenceUtilsParent(instance, provideSharedPreference$app_releaseProvider.get());
      return instance;
    }

    /**
     * Only the two BaseFragment fields, like the other plain onboarding steps that follow.
     */
    private WelcomeToKitchenFragment injectWelcomeToKitchenFragment(WelcomeToKitchenFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      return instance;
    }

    private OnBoardChoseActionFragment injectOnBoardChoseActionFragment(OnBoardChoseActionFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      return instance;
    }

    private OnBoardChoseActionKitchenFragment injectOnBoardChoseActionKitchenFragment(OnBoardChoseActionKitchenFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      return instance;
    }

    private OnBoardChoseActionShoppingFragment injectOnBoardChoseActionShoppingFragment(OnBoardChoseActionShoppingFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      return instance;
    }

    /**
     * The one onboarding fragment with extra fields: after the base fields it gets the memoized
     * dialog and then the FeedRepository, in that order.
     */
    private OnBoardChoseActionRecipeFragment injectOnBoardChoseActionRecipeFragment(OnBoardChoseActionRecipeFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      OnBoardChoseActionRecipeFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      OnBoardChoseActionRecipeFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      return instance;
    }

    /**
     * Besides the base fields, gets a new ShelvesPresenter and the ShelveRepository through
     * injectRepo. Each comes from a separate provideShelveRepository() call, so they point at one
     * repository only if the application component returns the same one.
     */
    private ShelvesActivity injectShelvesActivity(ShelvesActivity instance) {
      BaseActivity_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseActivity_MembersInjector.injectCacheRepository(instance, cacheRepository());
      BaseActivity_MembersInjector.injectProgressBarDialogParent(instance, provideProgressDialog$app_releaseProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferenceUtilsParent(instance, provideSharedPreference$app_releaseProvider.get());
      ShelvesActivity_MembersInjector.injectPresenter(instance, shelvesPresenter());
      ShelvesActivity_MembersInjector.injectRepo(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideShelveRepository()));
      ShelvesActivity_MembersInjector.injectFeedRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      ShelvesActivity_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * Base fields, FeedRepository, preferences and dialog for the card-selection fragment.
     */
    private TinderViewSelectionFragment injectTinderViewSelectionFragment(TinderViewSelectionFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      TinderViewSelectionFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      TinderViewSelectionFragment_MembersInjector.injectSharedPreferences(instance, provideSharedPreference$app_releaseProvider.get());
      TinderViewSelectionFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * Base fields plus its own FeedRepository and the memoized dialog.
     */
    private UpdateKitchenQuantityFragment injectUpdateKitchenQuantityFragment(UpdateKitchenQuantityFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      UpdateKitchenQuantityFragment_MembersInjector.injectFeedRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      UpdateKitchenQuantityFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      return instance;
    }

    /**
     * Only the four BaseActivity fields; the activity has no injector of its own here.
     */
    private UpdateKitchenQuantityActivity injectUpdateKitchenQuantityActivity(UpdateKitchenQuantityActivity instance) {
      BaseActivity_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseActivity_MembersInjector.injectCacheRepository(instance, cacheRepository());
      BaseActivity_MembersInjector.injectProgressBarDialogParent(instance, provideProgressDialog$app_releaseProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferenceUtilsParent(instance, provideSharedPreference$app_releaseProvider.get());
      return instance;
    }

    /**
     * Sets just the FeedRepository, so injecting it reads no memoized provider.
     */
    private LeftoverBottomSheet injectLeftoverBottomSheet(LeftoverBottomSheet instance) {
      LeftoverBottomSheet_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      return instance;
    }

    /**
     * Base fields plus the FeedRepository, with no dialog.
     */
    private HowToCookPartnerFragment injectHowToCookPartnerFragment(HowToCookPartnerFragment instance) {
      BaseFragment_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      HowToCookPartnerFragment_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      return instance;
    }

    /**
     * Base and own fields, plus a Navigator. The own dialog and preference fields receive the same
     * objects as the parent fields.
     */
    private SplashActivity injectSplashActivity(SplashActivity instance) {
      BaseActivity_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseActivity_MembersInjector.injectCacheRepository(instance, cacheRepository());
      BaseActivity_MembersInjector.injectProgressBarDialogParent(instance, provideProgressDialog$app_releaseProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferenceUtilsParent(instance, provideSharedPreference$app_releaseProvider.get());
      SplashActivity_MembersInjector.injectRespository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      SplashActivity_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      SplashActivity_MembersInjector.injectSharedPreferenceUtils(instance, provideSharedPreference$app_releaseProvider.get());
      // A new Navigator is created for each injection around the memoized activity, so it drives
      // the same activity that activity() returns.
      SplashActivity_MembersInjector.injectNavigatorParent(instance, new Navigator(activity$app_releaseProvider.get()));
      return instance;
    }

    /**
     * The decorator and its Navigator are built inline. Both get() calls hit the memoized
     * provider, so the decorator and the navigator hold the same activity. The presenter is
     * constructed with no arguments.
     */
    private LoginKitchenPalActivity injectLoginKitchenPalActivity(LoginKitchenPalActivity instance) {
      BaseActivity_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseActivity_MembersInjector.injectCacheRepository(instance, cacheRepository());
      BaseActivity_MembersInjector.injectProgressBarDialogParent(instance, provideProgressDialog$app_releaseProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferenceUtilsParent(instance, provideSharedPreference$app_releaseProvider.get());
      LoginKitchenPalActivity_MembersInjector.injectDecorator(instance, new LoginKitchenPalActivityDecorator(activity$app_releaseProvider.get(), new Navigator(activity$app_releaseProvider.get())));
      LoginKitchenPalActivity_MembersInjector.injectPresenter(instance, new LoginKitchenPalActivityPresenter());
      return instance;
    }

    /**
     * No base injector; the fragment receives only the FeedRepository, the memoized dialog and a
     * new CacheRepository.
     */
    private BottomSheetScanOutResultFragment injectBottomSheetScanOutResultFragment(BottomSheetScanOutResultFragment instance) {
      BottomSheetScanOutResultFragment_MembersInjector.injectFeedRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BottomSheetScanOutResultFragment_MembersInjector.injectProgressBarDialog(instance, provideProgressDialog$app_releaseProvider.get());
      BottomSheetScanOutResultFragment_MembersInjector.injectCacheRepository(instance, cacheRepository());
      return instance;
    }

    /**
     * Base fields plus its own repository, which is requested from the application component a
     * second time. There is no own dialog field for this activity.
     */
    private ProductReviewsActivity injectProductReviewsActivity(ProductReviewsActivity instance) {
      BaseActivity_MembersInjector.injectRepositoryParent(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      BaseActivity_MembersInjector.injectCacheRepository(instance, cacheRepository());
      BaseActivity_MembersInjector.injectProgressBarDialogParent(instance, provideProgressDialog$app_releaseProvider.get());
      BaseActivity_MembersInjector.injectSharedPreferenceUtilsParent(instance, provideSharedPreference$app_releaseProvider.get());
      ProductReviewsActivity_MembersInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideFeedRepository()));
      return instance;
    }
  }
}
