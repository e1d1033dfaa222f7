/*
 * Binds the views of the fragment_recipes layout to typed final fields, so callers can reach each
 * widget without their own findViewById calls. Callers get an instance in one of two ways: through
 * inflate, which inflates the layout and hands its root to bind, or by calling bind directly with
 * a root that is already inflated. bind looks up every required id under the root in a fixed order
 * and casts each match to its declared type. Only after all of that does it call the private
 * constructor, so an instance exists only when every field refers to a real view. The first id
 * with no match stops the lookups and is reported by name in a NullPointerException.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteMaterialButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.chip.BlackChip;
import fr.talvitra.talvitra.ui.customviews.darktheme.image.BlackImageView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;
import fr.talvitra.talvitra.ui.home.banners.BannerView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Implements ViewBinding so generic code can call getRoot; the object it returns is also exposed
 * as the public layoutRoot field. Each field is final and set once, but the views they point to
 * are live widgets that callers change freely.
 */
public final class FragmentRecipesBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as layoutRoot, because bind passes the one root
   * view into both constructor parameters.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final BannerView bannerView;

  /**
   * btnFilter, tvCountTypeFilter and tvTypeFilter are three separate BlackChip views, each found
   * by its own id.
   */
  @NonNull
  public final BlackChip btnFilter;

  @NonNull
  public final BlackImageView helpButton;

  /**
   * One of two SwipeRefreshLayout fields, bound from a different id than swipeRefreshLayout below,
   * so the two are distinct widgets with their own refresh state.
   */
  @NonNull
  public final SwipeRefreshLayout layoutRecipeHaveKitchen;

  /**
   * First of nine section containers. Each suffix (CocktailParty, CookNow, ExpiringThisWeek,
   * HealthyOptions, LessThanOne, MainCourses, QuickCooking, SweetTemptations, VegetarianOptions)
   * also names a progressRecipes layout, a recyclerViewRecipes list and a viewAll button, and bind
   * requires all four ids for every suffix.
   */
  @NonNull
  public final LinearLayout layoutRecipesCocktailParty;

  @NonNull
  public final LinearLayout layoutRecipesCookNow;

  @NonNull
  public final LinearLayout layoutRecipesExpiringThisWeek;

  @NonNull
  public final LinearLayout layoutRecipesHealthyOptions;

  @NonNull
  public final LinearLayout layoutRecipesLessThanOne;

  @NonNull
  public final LinearLayout layoutRecipesMainCourses;

  @NonNull
  public final LinearLayout layoutRecipesQuickCooking;

  @NonNull
  public final LinearLayout layoutRecipesSweetTemptations;

  @NonNull
  public final LinearLayout layoutRecipesVegetarianOptions;

  /**
   * Not found by id: bind casts the root view itself into this field, so it is the very instance
   * held in rootView and returned by getRoot.
   */
  @NonNull
  public final CoordinatorLayout layoutRoot;

  @NonNull
  public final LinearLayout layoutSearchRecipe;

  @NonNull
  public final FrameLayout layoutShowLastRecipe;

  /**
   * Typed GrayTextView rather than BlackTextView; the view carrying this id must be of that class
   * or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final GrayTextView lessThanOnePerServing;

  @NonNull
  public final LinearLayout noItemWasFound;

  /**
   * The one progress bar typed as a MaterialProgressBar; the per-section progress fields below are
   * plain LinearLayouts.
   */
  @NonNull
  public final MaterialProgressBar progressLoadMore;

  /**
   * Each progressRecipes field shares its suffix with a layoutRecipes, recyclerViewRecipes and
   * viewAll field, yet all are distinct views looked up by their own ids.
   */
  @NonNull
  public final LinearLayout progressRecipesCocktailParty;

  @NonNull
  public final LinearLayout progressRecipesCookNow;

  @NonNull
  public final LinearLayout progressRecipesExpiringThisWeek;

  @NonNull
  public final LinearLayout progressRecipesHealthyOptions;

  @NonNull
  public final LinearLayout progressRecipesLessThanOne;

  @NonNull
  public final LinearLayout progressRecipesMainCourses;

  @NonNull
  public final LinearLayout progressRecipesQuickCooking;

  @NonNull
  public final LinearLayout progressRecipesSweetTemptations;

  @NonNull
  public final LinearLayout progressRecipesVegetarianOptions;

  /**
   * Bound from its own id, separate from the nine section progress layouts above.
   */
  @NonNull
  public final LinearLayout progressSearchSuggestion;

  /**
   * Bound from the id recycler_view. Its type is the project's darktheme RecyclerView class
   * imported above, not the androidx one, so the layout must declare that class for the cast in
   * bind to succeed.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewRecipesCocktailParty;

  @NonNull
  public final RecyclerView recyclerViewRecipesCookNow;

  @NonNull
  public final RecyclerView recyclerViewRecipesExpiringThisWeek;

  @NonNull
  public final RecyclerView recyclerViewRecipesHealthyOptions;

  @NonNull
  public final RecyclerView recyclerViewRecipesLessThanOne;

  @NonNull
  public final RecyclerView recyclerViewRecipesMainCourses;

  @NonNull
  public final RecyclerView recyclerViewRecipesQuickCooking;

  @NonNull
  public final RecyclerView recyclerViewRecipesSweetTemptations;

  @NonNull
  public final RecyclerView recyclerViewRecipesVegetarianOptions;

  /**
   * A second list of the same darktheme RecyclerView type, found by the id searchRecyclerView and
   * independent of recyclerView.
   */
  @NonNull
  public final RecyclerView searchRecyclerView;

  /**
   * Shuffle ids are snake_case, such as shuffle_cocktail_party, while the section ids are
   * camelCase. The field names convert the underscores, so the Java name and the layout id are
   * spelled differently.
   */
  @NonNull
  public final BlackTextView shuffleCocktailParty;

  @NonNull
  public final BlackTextView shuffleExpiringThisWeek;

  @NonNull
  public final BlackTextView shuffleHealthyOptions;

  /**
   * Its suffix LessThanDollarPerServing differs from the LessThanOne suffix carried by the layout,
   * progress, list and viewAll fields, so a search by suffix will not find it.
   */
  @NonNull
  public final BlackTextView shuffleLessThanDollarPerServing;

  @NonNull
  public final BlackTextView shuffleMainCourses;

  @NonNull
  public final BlackTextView shuffleQuickCooking;

  /**
   * Likewise, no other field uses the ReadyToCook suffix; the other section fields use CookNow.
   */
  @NonNull
  public final BlackTextView shuffleReadyToCook;

  /**
   * The only shuffle field typed GrayTextView; the other eight are BlackTextView, so the view with
   * id shuffle_sweet_temptations must be a GrayTextView.
   */
  @NonNull
  public final GrayTextView shuffleSweetTemptations;

  @NonNull
  public final BlackTextView shuffleVegetarianOptions;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * This is androidx.appcompat's Toolbar, not android.widget.Toolbar, so the view with this id
   * must be the AppCompat class or a subclass.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final BlackChip tvCountTypeFilter;

  @NonNull
  public final BlackChip tvTypeFilter;

  /**
   * A custom WhiteMaterialButton, unlike the viewAll fields, which only need to be AppCompatButton
   * or a subclass such as MaterialButton.
   */
  @NonNull
  public final WhiteMaterialButton uploadRecipe;

  @NonNull
  public final AppCompatButton viewAllCocktailParty;

  @NonNull
  public final AppCompatButton viewAllCookNow;

  @NonNull
  public final AppCompatButton viewAllExpiringThisWeek;

  @NonNull
  public final AppCompatButton viewAllHealthyOptions;

  @NonNull
  public final AppCompatButton viewAllLessThanOne;

  @NonNull
  public final AppCompatButton viewAllMainCourses;

  @NonNull
  public final AppCompatButton viewAllQuickCooking;

  @NonNull
  public final AppCompatButton viewAllSweetTemptations;

  @NonNull
  public final AppCompatButton viewAllVegetarianOptions;

  /**
   * Private, so bind is the only way to build an instance. It stores each argument unchanged and
   * does no checks of its own, relying on bind having rejected nulls. Arguments are matched by
   * position, and many neighbouring parameters share a type (nine LinearLayouts in a row, for
   * example), so swapping two in either list would still compile and bind the wrong view.
   */
  private FragmentRecipesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull BannerView bannerView,
      @NonNull BlackChip btnFilter, @NonNull BlackImageView helpButton,
      @NonNull SwipeRefreshLayout layoutRecipeHaveKitchen,
      @NonNull LinearLayout layoutRecipesCocktailParty, @NonNull LinearLayout layoutRecipesCookNow,
      @NonNull LinearLayout layoutRecipesExpiringThisWeek,
      @NonNull LinearLayout layoutRecipesHealthyOptions,
      @NonNull LinearLayout layoutRecipesLessThanOne,
      @NonNull LinearLayout layoutRecipesMainCourses,
      @NonNull LinearLayout layoutRecipesQuickCooking,
      @NonNull LinearLayout layoutRecipesSweetTemptations,
      @NonNull LinearLayout layoutRecipesVegetarianOptions,
      @NonNull CoordinatorLayout layoutRoot, @NonNull LinearLayout layoutSearchRecipe,
      @NonNull FrameLayout layoutShowLastRecipe, @NonNull GrayTextView lessThanOnePerServing,
      @NonNull LinearLayout noItemWasFound, @NonNull MaterialProgressBar progressLoadMore,
      @NonNull LinearLayout progressRecipesCocktailParty,
      @NonNull LinearLayout progressRecipesCookNow,
      @NonNull LinearLayout progressRecipesExpiringThisWeek,
      @NonNull LinearLayout progressRecipesHealthyOptions,
      @NonNull LinearLayout progressRecipesLessThanOne,
      @NonNull LinearLayout progressRecipesMainCourses,
      @NonNull LinearLayout progressRecipesQuickCooking,
      @NonNull LinearLayout progressRecipesSweetTemptations,
      @NonNull LinearLayout progressRecipesVegetarianOptions,
      @NonNull LinearLayout progressSearchSuggestion, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView recyclerViewRecipesCocktailParty,
      @NonNull RecyclerView recyclerViewRecipesCookNow,
      @NonNull RecyclerView recyclerViewRecipesExpiringThisWeek,
      @NonNull RecyclerView recyclerViewRecipesHealthyOptions,
      @NonNull RecyclerView recyclerViewRecipesLessThanOne,
      @NonNull RecyclerView recyclerViewRecipesMainCourses,
      @NonNull RecyclerView recyclerViewRecipesQuickCooking,
      @NonNull RecyclerView recyclerViewRecipesSweetTemptations,
      @NonNull RecyclerView recyclerViewRecipesVegetarianOptions,
      @NonNull RecyclerView searchRecyclerView, @NonNull BlackTextView shuffleCocktailParty,
      @NonNull BlackTextView shuffleExpiringThisWeek,
      @NonNull BlackTextView shuffleHealthyOptions,
      @NonNull BlackTextView shuffleLessThanDollarPerServing,
      @NonNull BlackTextView shuffleMainCourses, @NonNull BlackTextView shuffleQuickCooking,
      @NonNull BlackTextView shuffleReadyToCook, @NonNull GrayTextView shuffleSweetTemptations,
      @NonNull BlackTextView shuffleVegetarianOptions,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull Toolbar toolbar,
      @NonNull BlackChip tvCountTypeFilter, @NonNull BlackChip tvTypeFilter,
      @NonNull WhiteMaterialButton uploadRecipe, @NonNull AppCompatButton viewAllCocktailParty,
      @NonNull AppCompatButton viewAllCookNow, @NonNull AppCompatButton viewAllExpiringThisWeek,
      @NonNull AppCompatButton viewAllHealthyOptions, @NonNull AppCompatButton viewAllLessThanOne,
      @NonNull AppCompatButton viewAllMainCourses, @NonNull AppCompatButton viewAllQuickCooking,
      @NonNull AppCompatButton viewAllSweetTemptations,
      @NonNull AppCompatButton viewAllVegetarianOptions) {
    // rootView here and layoutRoot below receive the same object from bind.
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bannerView = bannerView;
    this.btnFilter = btnFilter;
    this.helpButton = helpButton;
    this.layoutRecipeHaveKitchen = layoutRecipeHaveKitchen;
    this.layoutRecipesCocktailParty = layoutRecipesCocktailParty;
    this.layoutRecipesCookNow = layoutRecipesCookNow;
    this.layoutRecipesExpiringThisWeek = layoutRecipesExpiringThisWeek;
    this.layoutRecipesHealthyOptions = layoutRecipesHealthyOptions;
    this.layoutRecipesLessThanOne = layoutRecipesLessThanOne;
    this.layoutRecipesMainCourses = layoutRecipesMainCourses;
    this.layoutRecipesQuickCooking = layoutRecipesQuickCooking;
    this.layoutRecipesSweetTemptations = layoutRecipesSweetTemptations;
    this.layoutRecipesVegetarianOptions = layoutRecipesVegetarianOptions;
    this.layoutRoot = layoutRoot;
    this.layoutSearchRecipe = layoutSearchRecipe;
    this.layoutShowLastRecipe = layoutShowLastRecipe;
    this.lessThanOnePerServing = lessThanOnePerServing;
    this.noItemWasFound = noItemWasFound;
    this.progressLoadMore = progressLoadMore;
    this.progressRecipesCocktailParty = progressRecipesCocktailParty;
    this.progressRecipesCookNow = progressRecipesCookNow;
    this.progressRecipesExpiringThisWeek = progressRecipesExpiringThisWeek;
    this.progressRecipesHealthyOptions = progressRecipesHealthyOptions;
    this.progressRecipesLessThanOne = progressRecipesLessThanOne;
    this.progressRecipesMainCourses = progressRecipesMainCourses;
    this.progressRecipesQuickCooking = progressRecipesQuickCooking;
    this.progressRecipesSweetTemptations = progressRecipesSweetTemptations;
    this.progressRecipesVegetarianOptions = progressRecipesVegetarianOptions;
    this.progressSearchSuggestion = progressSearchSuggestion;
    this.recyclerView = recyclerView;
    this.recyclerViewRecipesCocktailParty = recyclerViewRecipesCocktailParty;
    this.recyclerViewRecipesCookNow = recyclerViewRecipesCookNow;
    this.recyclerViewRecipesExpiringThisWeek = recyclerViewRecipesExpiringThisWeek;
    this.recyclerViewRecipesHealthyOptions = recyclerViewRecipesHealthyOptions;
    this.recyclerViewRecipesLessThanOne = recyclerViewRecipesLessThanOne;
    this.recyclerViewRecipesMainCourses = recyclerViewRecipesMainCourses;
    this.recyclerViewRecipesQuickCooking = recyclerViewRecipesQuickCooking;
    this.recyclerViewRecipesSweetTemptations = recyclerViewRecipesSweetTemptations;
    this.recyclerViewRecipesVegetarianOptions = recyclerViewRecipesVegetarianOptions;
    this.searchRecyclerView = searchRecyclerView;
    this.shuffleCocktailParty = shuffleCocktailParty;
    this.shuffleExpiringThisWeek = shuffleExpiringThisWeek;
    this.shuffleHealthyOptions = shuffleHealthyOptions;
    this.shuffleLessThanDollarPerServing = shuffleLessThanDollarPerServing;
    this.shuffleMainCourses = shuffleMainCourses;
    this.shuffleQuickCooking = shuffleQuickCooking;
    this.shuffleReadyToCook = shuffleReadyToCook;
    this.shuffleSweetTemptations = shuffleSweetTemptations;
    this.shuffleVegetarianOptions = shuffleVegetarianOptions;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.tvCountTypeFilter = tvCountTypeFilter;
    this.tvTypeFilter = tvTypeFilter;
    this.uploadRecipe = uploadRecipe;
    this.viewAllCocktailParty = viewAllCocktailParty;
    this.viewAllCookNow = viewAllCookNow;
    this.viewAllExpiringThisWeek = viewAllExpiringThisWeek;
    this.viewAllHealthyOptions = viewAllHealthyOptions;
    this.viewAllLessThanOne = viewAllLessThanOne;
    this.viewAllMainCourses = viewAllMainCourses;
    this.viewAllQuickCooking = viewAllQuickCooking;
    this.viewAllSweetTemptations = viewAllSweetTemptations;
    this.viewAllVegetarianOptions = viewAllVegetarianOptions;
  }

  /**
   * If inflate attached the layout, this returns the child that was added to parent, not parent
   * itself.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the root get no container to build
   * LayoutParams from, and the root is left unattached; the caller must add getRoot() to a
   * hierarchy itself.
   */
  @NonNull
  public static FragmentRecipesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With a null parent and attachToParent
   * true, parent.addView throws NullPointerException after the inflation has already happened.
   */
  @NonNull
  public static FragmentRecipesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching. With attachToRoot true,
    // LayoutInflater returns parent rather than the new view, and bind would then search and cast
    // the wrong view. Passing parent still lets the inflater build LayoutParams for the root that
    // suit parent's type.
    View root = inflater.inflate(R.layout.fragment_recipes, parent, false);
    if (attachToParent) {
      // The view is attached before bind runs, so if bind then throws for a missing id, the root
      // has already been added to parent.
      parent.addView(root);
    }
    // Any missing id or mismatched view class surfaces here, as an exception thrown from bind.
    return bind(root);
  }

  /**
   * Accepts any inflated root, but rootView must be a CoordinatorLayout at runtime, or the casts
   * for layoutRoot and the constructor argument throw ClassCastException. The labeled block lets
   * each failed lookup jump past the constructor call straight to the error path.
   */
  @NonNull
  public static FragmentRecipesBinding bind(@NonNull View rootView) {
    // Lookups stop at the first missing view; its id is reported in the exception below.
    int id;
    // The only normal exit from this block is the return at its end, so reaching the code after
    // the block always means some lookup returned null.
    missingId: {
      // id is reassigned before each lookup so that, on a break, it holds the id that was being
      // searched for; setting it after the lookup would report the previous id instead.
      id = R.id.app_bar_layout;
      // findChildViewById searches the views below rootView and returns null when none has the id.
      // Its generic result is cast to the declared type on assignment, so a match of the wrong
      // class throws ClassCastException instead of breaking to the error path.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      // A null here skips every later lookup, so only the first absent id in this order is ever
      // reported.
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bannerView;
      BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.btnFilter;
      BlackChip btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.help_button;
      BlackImageView helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      // bind checks only id and type, not where a view sits in the tree, so this layout may sit
      // anywhere below the root.
      id = R.id.layoutRecipeHaveKitchen;
      SwipeRefreshLayout layoutRecipeHaveKitchen = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecipeHaveKitchen == null) {
        break missingId;
      }

      id = R.id.layoutRecipesCocktailParty;
      LinearLayout layoutRecipesCocktailParty = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecipesCocktailParty == null) {
        break missingId;
      }

      id = R.id.layoutRecipesCookNow;
      LinearLayout layoutRecipesCookNow = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecipesCookNow == null) {
        break missingId;
      }

      id = R.id.layoutRecipesExpiringThisWeek;
      LinearLayout layoutRecipesExpiringThisWeek = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecipesExpiringThisWeek == null) {
        break missingId;
      }

      id = R.id.layoutRecipesHealthyOptions;
      LinearLayout layoutRecipesHealthyOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecipesHealthyOptions == null) {
        break missingId;
      }

      id = R.id.layoutRecipesLessThanOne;
      LinearLayout layoutRecipesLessThanOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecipesLessThanOne == null) {
        break missingId;
      }

      id = R.id.layoutRecipesMainCourses;
      LinearLayout layoutRecipesMainCourses = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecipesMainCourses == null) {
        break missingId;
      }

      id = R.id.layoutRecipesQuickCooking;
      LinearLayout layoutRecipesQuickCooking = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecipesQuickCooking == null) {
        break missingId;
      }

      id = R.id.layoutRecipesSweetTemptations;
      LinearLayout layoutRecipesSweetTemptations = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecipesSweetTemptations == null) {
        break missingId;
      }

      id = R.id.layoutRecipesVegetarianOptions;
      LinearLayout layoutRecipesVegetarianOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecipesVegetarianOptions == null) {
        break missingId;
      }

      // The root is cast directly rather than found by id, so a root that is not a
      // CoordinatorLayout throws ClassCastException here instead of breaking. Because this comes
      // after fourteen lookups, a root that is both the wrong class and missing one of those ids
      // reports the missing id instead.
      CoordinatorLayout layoutRoot = (CoordinatorLayout) rootView;

      id = R.id.layoutSearchRecipe;
      LinearLayout layoutSearchRecipe = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchRecipe == null) {
        break missingId;
      }

      id = R.id.layoutShowLastRecipe;
      FrameLayout layoutShowLastRecipe = ViewBindings.findChildViewById(rootView, id);
      if (layoutShowLastRecipe == null) {
        break missingId;
      }

      id = R.id.lessThanOnePerServing;
      GrayTextView lessThanOnePerServing = ViewBindings.findChildViewById(rootView, id);
      if (lessThanOnePerServing == null) {
        break missingId;
      }

      id = R.id.noItemWasFound;
      LinearLayout noItemWasFound = ViewBindings.findChildViewById(rootView, id);
      if (noItemWasFound == null) {
        break missingId;
      }

      // The resource id is progress_load_more while the field is progressLoadMore; the snake_case
      // id maps to a camelCase field name.
      id = R.id.progress_load_more;
      MaterialProgressBar progressLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (progressLoadMore == null) {
        break missingId;
      }

      id = R.id.progressRecipesCocktailParty;
      LinearLayout progressRecipesCocktailParty = ViewBindings.findChildViewById(rootView, id);
      if (progressRecipesCocktailParty == null) {
        break missingId;
      }

      id = R.id.progressRecipesCookNow;
      LinearLayout progressRecipesCookNow = ViewBindings.findChildViewById(rootView, id);
      if (progressRecipesCookNow == null) {
        break missingId;
      }

      id = R.id.progressRecipesExpiringThisWeek;
      LinearLayout progressRecipesExpiringThisWeek = ViewBindings.findChildViewById(rootView, id);
      if (progressRecipesExpiringThisWeek == null) {
        break missingId;
      }

      id = R.id.progressRecipesHealthyOptions;
      LinearLayout progressRecipesHealthyOptions = ViewBindings.findChildViewById(rootView, id);
      if (progressRecipesHealthyOptions == null) {
        break missingId;
      }

      id = R.id.progressRecipesLessThanOne;
      LinearLayout progressRecipesLessThanOne = ViewBindings.findChildViewById(rootView, id);
      if (progressRecipesLessThanOne == null) {
        break missingId;
      }

      id = R.id.progressRecipesMainCourses;
      LinearLayout progressRecipesMainCourses = ViewBindings.findChildViewById(rootView, id);
      if (progressRecipesMainCourses == null) {
        break missingId;
      }

      id = R.id.progressRecipesQuickCooking;
      LinearLayout progressRecipesQuickCooking = ViewBindings.findChildViewById(rootView, id);
      if (progressRecipesQuickCooking == null) {
        break missingId;
      }

      id = R.id.progressRecipesSweetTemptations;
      LinearLayout progressRecipesSweetTemptations = ViewBindings.findChildViewById(rootView, id);
      if (progressRecipesSweetTemptations == null) {
        break missingId;
      }

      id = R.id.progressRecipesVegetarianOptions;
      LinearLayout progressRecipesVegetarianOptions = ViewBindings.findChildViewById(rootView, id);
      if (progressRecipesVegetarianOptions == null) {
        break missingId;
      }

      id = R.id.progressSearchSuggestion;
      LinearLayout progressSearchSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (progressSearchSuggestion == null) {
        break missingId;
      }

      // The id recycler_view maps to the field recyclerView, following the same snake_case to
      // camelCase rule.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewRecipesCocktailParty;
      RecyclerView recyclerViewRecipesCocktailParty = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRecipesCocktailParty == null) {
        break missingId;
      }

      id = R.id.recyclerViewRecipesCookNow;
      RecyclerView recyclerViewRecipesCookNow = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRecipesCookNow == null) {
        break missingId;
      }

      id = R.id.recyclerViewRecipesExpiringThisWeek;
      RecyclerView recyclerViewRecipesExpiringThisWeek = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRecipesExpiringThisWeek == null) {
        break missingId;
      }

      id = R.id.recyclerViewRecipesHealthyOptions;
      RecyclerView recyclerViewRecipesHealthyOptions = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRecipesHealthyOptions == null) {
        break missingId;
      }

      id = R.id.recyclerViewRecipesLessThanOne;
      RecyclerView recyclerViewRecipesLessThanOne = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRecipesLessThanOne == null) {
        break missingId;
      }

      id = R.id.recyclerViewRecipesMainCourses;
      RecyclerView recyclerViewRecipesMainCourses = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRecipesMainCourses == null) {
        break missingId;
      }

      id = R.id.recyclerViewRecipesQuickCooking;
      RecyclerView recyclerViewRecipesQuickCooking = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRecipesQuickCooking == null) {
        break missingId;
      }

      id = R.id.recyclerViewRecipesSweetTemptations;
      RecyclerView recyclerViewRecipesSweetTemptations = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRecipesSweetTemptations == null) {
        break missingId;
      }

      id = R.id.recyclerViewRecipesVegetarianOptions;
      RecyclerView recyclerViewRecipesVegetarianOptions = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRecipesVegetarianOptions == null) {
        break missingId;
      }

      id = R.id.searchRecyclerView;
      RecyclerView searchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchRecyclerView == null) {
        break missingId;
      }

      // Example of the lookup order: if both shuffle_cocktail_party and toolbar were absent, the
      // exception would name shuffle_cocktail_party, because it is checked first and the break
      // skips the toolbar lookup.
      id = R.id.shuffle_cocktail_party;
      BlackTextView shuffleCocktailParty = ViewBindings.findChildViewById(rootView, id);
      if (shuffleCocktailParty == null) {
        break missingId;
      }

      id = R.id.shuffle_expiring_this_week;
      BlackTextView shuffleExpiringThisWeek = ViewBindings.findChildViewById(rootView, id);
      if (shuffleExpiringThisWeek == null) {
        break missingId;
      }

      id = R.id.shuffle_healthy_options;
      BlackTextView shuffleHealthyOptions = ViewBindings.findChildViewById(rootView, id);
      if (shuffleHealthyOptions == null) {
        break missingId;
      }

      id = R.id.shuffle_less_than_dollar_per_serving;
      BlackTextView shuffleLessThanDollarPerServing = ViewBindings.findChildViewById(rootView, id);
      if (shuffleLessThanDollarPerServing == null) {
        break missingId;
      }

      id = R.id.shuffle_main_courses;
      BlackTextView shuffleMainCourses = ViewBindings.findChildViewById(rootView, id);
      if (shuffleMainCourses == null) {
        break missingId;
      }

      id = R.id.shuffle_quick_cooking;
      BlackTextView shuffleQuickCooking = ViewBindings.findChildViewById(rootView, id);
      if (shuffleQuickCooking == null) {
        break missingId;
      }

      id = R.id.shuffle_ready_to_cook;
      BlackTextView shuffleReadyToCook = ViewBindings.findChildViewById(rootView, id);
      if (shuffleReadyToCook == null) {
        break missingId;
      }

      // The local is a GrayTextView, so a view of a class that is not GrayTextView found under
      // this id throws ClassCastException at this assignment.
      id = R.id.shuffle_sweet_temptations;
      GrayTextView shuffleSweetTemptations = ViewBindings.findChildViewById(rootView, id);
      if (shuffleSweetTemptations == null) {
        break missingId;
      }

      id = R.id.shuffle_vegetarian_options;
      BlackTextView shuffleVegetarianOptions = ViewBindings.findChildViewById(rootView, id);
      if (shuffleVegetarianOptions == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The lookup returns the AppCompat Toolbar type, matching the field, so a platform Toolbar
      // under this id would fail the cast.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCountTypeFilter;
      BlackChip tvCountTypeFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvCountTypeFilter == null) {
        break missingId;
      }

      id = R.id.tvTypeFilter;
      BlackChip tvTypeFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeFilter == null) {
        break missingId;
      }

      id = R.id.uploadRecipe;
      WhiteMaterialButton uploadRecipe = ViewBindings.findChildViewById(rootView, id);
      if (uploadRecipe == null) {
        break missingId;
      }

      id = R.id.viewAllCocktailParty;
      AppCompatButton viewAllCocktailParty = ViewBindings.findChildViewById(rootView, id);
      if (viewAllCocktailParty == null) {
        break missingId;
      }

      id = R.id.viewAllCookNow;
      AppCompatButton viewAllCookNow = ViewBindings.findChildViewById(rootView, id);
      if (viewAllCookNow == null) {
        break missingId;
      }

      id = R.id.viewAllExpiringThisWeek;
      AppCompatButton viewAllExpiringThisWeek = ViewBindings.findChildViewById(rootView, id);
      if (viewAllExpiringThisWeek == null) {
        break missingId;
      }

      id = R.id.viewAllHealthyOptions;
      AppCompatButton viewAllHealthyOptions = ViewBindings.findChildViewById(rootView, id);
      if (viewAllHealthyOptions == null) {
        break missingId;
      }

      id = R.id.viewAllLessThanOne;
      AppCompatButton viewAllLessThanOne = ViewBindings.findChildViewById(rootView, id);
      if (viewAllLessThanOne == null) {
        break missingId;
      }

      id = R.id.viewAllMainCourses;
      AppCompatButton viewAllMainCourses = ViewBindings.findChildViewById(rootView, id);
      if (viewAllMainCourses == null) {
        break missingId;
      }

      id = R.id.viewAllQuickCooking;
      AppCompatButton viewAllQuickCooking = ViewBindings.findChildViewById(rootView, id);
      if (viewAllQuickCooking == null) {
        break missingId;
      }

      id = R.id.viewAllSweetTemptations;
      AppCompatButton viewAllSweetTemptations = ViewBindings.findChildViewById(rootView, id);
      if (viewAllSweetTemptations == null) {
        break missingId;
      }

      // Last lookup; once it passes, every local is non-null and control falls through to the
      // constructor call.
      id = R.id.viewAllVegetarianOptions;
      AppCompatButton viewAllVegetarianOptions = ViewBindings.findChildViewById(rootView, id);
      if (viewAllVegetarianOptions == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. The first argument and
      // layoutRoot are the same root view, one cast inline and one stored in a local earlier.
      return new FragmentRecipesBinding((CoordinatorLayout) rootView, appBarLayout, bannerView,
          btnFilter, helpButton, layoutRecipeHaveKitchen, layoutRecipesCocktailParty,
          layoutRecipesCookNow, layoutRecipesExpiringThisWeek, layoutRecipesHealthyOptions,
          layoutRecipesLessThanOne, layoutRecipesMainCourses, layoutRecipesQuickCooking,
          layoutRecipesSweetTemptations, layoutRecipesVegetarianOptions, layoutRoot,
          layoutSearchRecipe, layoutShowLastRecipe, lessThanOnePerServing, noItemWasFound,
          progressLoadMore, progressRecipesCocktailParty, progressRecipesCookNow,
          progressRecipesExpiringThisWeek, progressRecipesHealthyOptions,
          progressRecipesLessThanOne, progressRecipesMainCourses, progressRecipesQuickCooking,
          progressRecipesSweetTemptations, progressRecipesVegetarianOptions,
          progressSearchSuggestion, recyclerView, recyclerViewRecipesCocktailParty,
          recyclerViewRecipesCookNow, recyclerViewRecipesExpiringThisWeek,
          recyclerViewRecipesHealthyOptions, recyclerViewRecipesLessThanOne,
          recyclerViewRecipesMainCourses, recyclerViewRecipesQuickCooking,
          recyclerViewRecipesSweetTemptations, recyclerViewRecipesVegetarianOptions,
          searchRecyclerView, shuffleCocktailParty, shuffleExpiringThisWeek, shuffleHealthyOptions,
          shuffleLessThanDollarPerServing, shuffleMainCourses, shuffleQuickCooking,
          shuffleReadyToCook, shuffleSweetTemptations, shuffleVegetarianOptions, swipeRefreshLayout,
          toolbar, tvCountTypeFilter, tvTypeFilter, uploadRecipe, viewAllCocktailParty,
          viewAllCookNow, viewAllExpiringThisWeek, viewAllHealthyOptions, viewAllLessThanOne,
          viewAllMainCourses, viewAllQuickCooking, viewAllSweetTemptations,
          viewAllVegetarianOptions);
    }
    // getResourceName returns the full package:type/entry form. A missing toolbar, for example,
    // produces "Missing required view with ID: fr.talvitra.talvitra:id/toolbar". If id has no name
    // in these resources, Resources.NotFoundException is thrown instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though nothing was dereferenced, so callers who want
    // to catch a missing-view failure must catch this type. The message and the resource-name
    // lookup are built only on this failure path, never on success.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
