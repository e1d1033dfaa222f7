/*
 * Binds the views of the fragment_recipe_detail layout to typed, non-null fields so callers can
 * use them without repeated findViewById calls. A caller gets an instance in one of two ways:
 * through inflate, which inflates the layout and then delegates to bind, or by calling bind
 * directly on a view tree it already has. bind looks up each required child by its resource id in
 * a fixed order. It stops at the first absent view and throws a NullPointerException that names
 * it. Only when every lookup succeeds does bind pass all the views to the private constructor,
 * which stores them, and the instance is never changed afterwards.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.chip.ChipGroup;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView;
import fr.talvitra.talvitra.ui.customviews.darktheme.CardView;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.PrimaryButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.PrimaryMaterialButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteExtendedFloatingActionButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.Black12TextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.PrimaryTextView;
import fr.talvitra.talvitra.ui.home.banners.BannerView;
import fr.talvitra.talvitra.ui.home.recipes.recipedetail.custom.NestedScrollViewCanDisable;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Holds one final reference per required view of the layout, plus the root. Each reference is set
 * exactly once, in the constructor, and bind calls that constructor only after checking every view
 * for null, so no field is null on a built instance. Implements ViewBinding so that generic code
 * can reach the root through getRoot.
 */
public final class FragmentRecipeDetailBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, kept private and exposed only through getRoot. bind casts the
   * view it receives to FrameLayout, so the layout's top element must be a FrameLayout or a
   * subclass; otherwise building the binding fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The public fields below map one-to-one to layout ids, and each name is the camel-case form of
   * its id. For example, id alternateChipGroup gives this field and id collapsing_toolbar gives
   * collapsingToolbar. Renaming an id in the layout therefore changes the field that callers must
   * use.
   */
  @NonNull
  public final ChipGroup alternateChipGroup;

  @NonNull
  public final LinearLayout anonymousRating;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final BannerView bannerView;

  /**
   * btnCompleteProfile, btnWriteAReview and readAllReviews share the PrimaryButton type from the
   * project's darktheme button package, so the layout must declare that class at each of their
   * three ids.
   */
  @NonNull
  public final PrimaryButton btnCompleteProfile;

  @NonNull
  public final WhiteExtendedFloatingActionButton btnHowToCook;

  /**
   * btnSource is typed as FrameLayout, not as a button class, so only FrameLayout methods are
   * available through this field without a cast.
   */
  @NonNull
  public final FrameLayout btnSource;

  @NonNull
  public final PrimaryButton btnWriteAReview;

  @NonNull
  public final GrayTextView calories;

  @NonNull
  public final BlackTextView caloriesPerProfile;

  @NonNull
  public final PrimaryTextView caloriesPerProfileAvg;

  @NonNull
  public final ImageView caloriesPerProfileAvgIcon;

  /**
   * caloriesShimmerFrameLayout, like the other ShimmerFrameLayout fields, is a container from the
   * Facebook shimmer library. Nothing in this class starts or stops its animation; the field only
   * exposes the container.
   */
  @NonNull
  public final ShimmerFrameLayout caloriesShimmerFrameLayout;

  @NonNull
  public final BlackTextView carbs;

  @NonNull
  public final PrimaryTextView carbsAvg;

  @NonNull
  public final ImageView carbsAvgIcon;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final BlackTextView cookingTime;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ChipGroup cusinesChipGroup;

  @NonNull
  public final BlackTextView difficulty;

  @NonNull
  public final BlackTextView fat;

  @NonNull
  public final PrimaryTextView fatAvg;

  @NonNull
  public final ImageView fatAvgIcon;

  /**
   * flagIt is a PrimaryMaterialButton, a different class from PrimaryButton, so the layout element
   * at this id must be that class or a subclass for bind to succeed.
   */
  @NonNull
  public final PrimaryMaterialButton flagIt;

  /**
   * The LinearLayout fields from here on are the framework android.widget.LinearLayout, so through
   * this binding they offer only the standard container methods.
   */
  @NonNull
  public final LinearLayout layoutAlternateAction;

  @NonNull
  public final LinearLayout layoutCookingToolUsed;

  @NonNull
  public final LinearLayout layoutCusines;

  @NonNull
  public final LinearLayout layoutMethod;

  @NonNull
  public final LinearLayout layoutTools;

  @NonNull
  public final LinearLayout layoutTypeOfFood;

  @NonNull
  public final LinearLayout layoutYourNote;

  @NonNull
  public final LinearLayout layoutcaloriesPerProfileAvg;

  @NonNull
  public final LinearLayout layoutcarbsAvg;

  @NonNull
  public final LinearLayout layoutfatAvg;

  @NonNull
  public final LinearLayout layoutoccassion;

  @NonNull
  public final LinearLayout layoutproteinsAvg;

  /**
   * CardView here is the project's own class from the darktheme package, not the AndroidX
   * CardView, and the same holds for RecyclerView below. The layout must declare that exact class,
   * or a subclass, at this id. Otherwise the typed assignment in bind throws ClassCastException
   * instead of taking the missing-view path.
   */
  @NonNull
  public final CardView mainRowCaloriesPerProfileAvg;

  @NonNull
  public final CardView mainRowCarbsAvg;

  @NonNull
  public final CardView mainRowFatAvg;

  @NonNull
  public final CardView mainRowProteinsAvg;

  @NonNull
  public final ChipGroup methodChipGroup;

  /**
   * Declared with the project's NestedScrollViewCanDisable type, so callers can use that class's
   * own methods on this field without casting.
   */
  @NonNull
  public final NestedScrollViewCanDisable nestedScrollView;

  /**
   * noItemWasFound and noItemWasFoundRecipeRelate are two separate GrayTextView widgets found
   * under distinct ids, and nothing in this class links their text or visibility.
   */
  @NonNull
  public final GrayTextView noItemWasFound;

  @NonNull
  public final GrayTextView noItemWasFoundRecipeRelate;

  /**
   * numberOfPeopleCookFor is typed as the project's SpiecesManagementView, and as with the other
   * custom types, the layout element at this id must be that class for bind to succeed.
   */
  @NonNull
  public final SpiecesManagementView numberOfPeopleCookFor;

  @NonNull
  public final ChipGroup occasionChipGroup;

  @NonNull
  public final BlackTextView originalRecipeServe;

  @NonNull
  public final BlackTextView portionPrice;

  @NonNull
  public final BlackTextView prerationTime;

  /**
   * MaterialProgressBar comes from the me.zhanghai materialprogressbar library. The binding holds
   * two of them under separate ids, progressBarMyList and progressBarRecipeRelate, each found and
   * checked on its own.
   */
  @NonNull
  public final MaterialProgressBar progressBarMyList;

  @NonNull
  public final MaterialProgressBar progressBarRecipeRelate;

  @NonNull
  public final BlackTextView proteins;

  @NonNull
  public final PrimaryTextView proteinsAvg;

  @NonNull
  public final ImageView proteinsAvgIcon;

  /**
   * Two RatingBar fields exist, rating and ratingBar, bound from the distinct ids R.id.rating and
   * R.id.ratingBar. They are separate widget instances, and nothing in this class keeps their
   * values in step.
   */
  @NonNull
  public final RatingBar rating;

  @NonNull
  public final GrayTextView ratingAvgCount;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final PrimaryButton readAllReviews;

  @NonNull
  public final ImageView recipeImage;

  @NonNull
  public final ShimmerFrameLayout recipeImageShimmerFrameLayout;

  @NonNull
  public final GrayTextView recipeName;

  @NonNull
  public final ShimmerFrameLayout recipeNameShimmerFrameLayout;

  /**
   * The four RecyclerView fields use the project's darktheme RecyclerView class imported at the
   * top, so code that expects another RecyclerView type must cast or work with this one.
   */
  @NonNull
  public final RecyclerView recyclerViewCookingToolUsed;

  @NonNull
  public final RecyclerView recyclerViewCourseDiet;

  @NonNull
  public final RecyclerView recyclerViewMyList;

  @NonNull
  public final RecyclerView recyclerViewRecipeRelate;

  @NonNull
  public final GrayTextView script;

  @NonNull
  public final BlackTextView servingSize;

  @NonNull
  public final LinearLayout shoppingListLayout;

  @NonNull
  public final BlackTextView timeCook;

  @NonNull
  public final ShimmerFrameLayout timeCookShimmerFrameLayout;

  @NonNull
  public final ShimmerFrameLayout toolImageShimmerFrameLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ChipGroup toolsChipGroup;

  @NonNull
  public final ChipGroup typeOfFoodChipGroup;

  /**
   * viewAllRecipeRelate is a plain AppCompatButton, unlike the PrimaryButton fields above, so only
   * AppCompatButton methods are available on it without a cast.
   */
  @NonNull
  public final AppCompatButton viewAllRecipeRelate;

  @NonNull
  public final LinearLayout warningLayout;

  /**
   * Last field. Its layout id is warning_text_view, the snake-case form that bind looks up.
   */
  @NonNull
  public final Black12TextView warningTextView;

  /**
   * Private, so the only way to build an instance is bind, which guarantees every argument is
   * non-null. The parameters follow the same order as the field declarations and the lookups in
   * bind, which keeps the three lists easy to compare when a view is added or removed.
   */
  private FragmentRecipeDetailBinding(@NonNull FrameLayout rootView,
      @NonNull ChipGroup alternateChipGroup, @NonNull LinearLayout anonymousRating,
      @NonNull AppBarLayout appbarLayout, @NonNull BannerView bannerView,
      @NonNull PrimaryButton btnCompleteProfile, @NonNull WhiteExtendedFloatingActionButton btnHowToCook,
      @NonNull FrameLayout btnSource, @NonNull PrimaryButton btnWriteAReview,
      @NonNull GrayTextView calories, @NonNull BlackTextView caloriesPerProfile,
      @NonNull PrimaryTextView caloriesPerProfileAvg, @NonNull ImageView caloriesPerProfileAvgIcon,
      @NonNull ShimmerFrameLayout caloriesShimmerFrameLayout, @NonNull BlackTextView carbs,
      @NonNull PrimaryTextView carbsAvg, @NonNull ImageView carbsAvgIcon,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull BlackTextView cookingTime,
      @NonNull CoordinatorLayout coordinator, @NonNull ChipGroup cusinesChipGroup,
      @NonNull BlackTextView difficulty, @NonNull BlackTextView fat,
      @NonNull PrimaryTextView fatAvg, @NonNull ImageView fatAvgIcon,
      @NonNull PrimaryMaterialButton flagIt, @NonNull LinearLayout layoutAlternateAction,
      @NonNull LinearLayout layoutCookingToolUsed, @NonNull LinearLayout layoutCusines,
      @NonNull LinearLayout layoutMethod, @NonNull LinearLayout layoutTools,
      @NonNull LinearLayout layoutTypeOfFood, @NonNull LinearLayout layoutYourNote,
      @NonNull LinearLayout layoutcaloriesPerProfileAvg, @NonNull LinearLayout layoutcarbsAvg,
      @NonNull LinearLayout layoutfatAvg, @NonNull LinearLayout layoutoccassion,
      @NonNull LinearLayout layoutproteinsAvg, @NonNull CardView mainRowCaloriesPerProfileAvg,
      @NonNull CardView mainRowCarbsAvg, @NonNull CardView mainRowFatAvg,
      @NonNull CardView mainRowProteinsAvg, @NonNull ChipGroup methodChipGroup,
      @NonNull NestedScrollViewCanDisable nestedScrollView, @NonNull GrayTextView noItemWasFound,
      @NonNull GrayTextView noItemWasFoundRecipeRelate,
      @NonNull SpiecesManagementView numberOfPeopleCookFor, @NonNull ChipGroup occasionChipGroup,
      @NonNull BlackTextView originalRecipeServe, @NonNull BlackTextView portionPrice,
      @NonNull BlackTextView prerationTime, @NonNull MaterialProgressBar progressBarMyList,
      @NonNull MaterialProgressBar progressBarRecipeRelate, @NonNull BlackTextView proteins,
      @NonNull PrimaryTextView proteinsAvg, @NonNull ImageView proteinsAvgIcon,
      @NonNull RatingBar rating, @NonNull GrayTextView ratingAvgCount, @NonNull RatingBar ratingBar,
      @NonNull PrimaryButton readAllReviews, @NonNull ImageView recipeImage,
      @NonNull ShimmerFrameLayout recipeImageShimmerFrameLayout, @NonNull GrayTextView recipeName,
      @NonNull ShimmerFrameLayout recipeNameShimmerFrameLayout,
      @NonNull RecyclerView recyclerViewCookingToolUsed,
      @NonNull RecyclerView recyclerViewCourseDiet, @NonNull RecyclerView recyclerViewMyList,
      @NonNull RecyclerView recyclerViewRecipeRelate, @NonNull GrayTextView script,
      @NonNull BlackTextView servingSize, @NonNull LinearLayout shoppingListLayout,
      @NonNull BlackTextView timeCook, @NonNull ShimmerFrameLayout timeCookShimmerFrameLayout,
      @NonNull ShimmerFrameLayout toolImageShimmerFrameLayout, @NonNull Toolbar toolbar,
      @NonNull ChipGroup toolsChipGroup, @NonNull ChipGroup typeOfFoodChipGroup,
      @NonNull AppCompatButton viewAllRecipeRelate, @NonNull LinearLayout warningLayout,
      @NonNull Black12TextView warningTextView) {
    // Plain stores with no copying or validation. The @NonNull promises rest entirely on the null
    // checks done in bind before this constructor is reached.
    this.rootView = rootView;
    this.alternateChipGroup = alternateChipGroup;
    this.anonymousRating = anonymousRating;
    this.appbarLayout = appbarLayout;
    this.bannerView = bannerView;
    this.btnCompleteProfile = btnCompleteProfile;
    this.btnHowToCook = btnHowToCook;
    this.btnSource = btnSource;
    this.btnWriteAReview = btnWriteAReview;
    this.calories = calories;
    this.caloriesPerProfile = caloriesPerProfile;
    this.caloriesPerProfileAvg = caloriesPerProfileAvg;
    this.caloriesPerProfileAvgIcon = caloriesPerProfileAvgIcon;
    this.caloriesShimmerFrameLayout = caloriesShimmerFrameLayout;
    this.carbs = carbs;
    this.carbsAvg = carbsAvg;
    this.carbsAvgIcon = carbsAvgIcon;
    this.collapsingToolbar = collapsingToolbar;
    this.cookingTime = cookingTime;
    this.coordinator = coordinator;
    this.cusinesChipGroup = cusinesChipGroup;
    this.difficulty = difficulty;
    this.fat = fat;
    this.fatAvg = fatAvg;
    this.fatAvgIcon = fatAvgIcon;
    this.flagIt = flagIt;
    this.layoutAlternateAction = layoutAlternateAction;
    this.layoutCookingToolUsed = layoutCookingToolUsed;
    this.layoutCusines = layoutCusines;
    this.layoutMethod = layoutMethod;
    this.layoutTools = layoutTools;
    this.layoutTypeOfFood = layoutTypeOfFood;
    this.layoutYourNote = layoutYourNote;
    this.layoutcaloriesPerProfileAvg = layoutcaloriesPerProfileAvg;
    this.layoutcarbsAvg = layoutcarbsAvg;
    this.layoutfatAvg = layoutfatAvg;
    this.layoutoccassion = layoutoccassion;
    this.layoutproteinsAvg = layoutproteinsAvg;
    this.mainRowCaloriesPerProfileAvg = mainRowCaloriesPerProfileAvg;
    this.mainRowCarbsAvg = mainRowCarbsAvg;
    this.mainRowFatAvg = mainRowFatAvg;
    this.mainRowProteinsAvg = mainRowProteinsAvg;
    this.methodChipGroup = methodChipGroup;
    this.nestedScrollView = nestedScrollView;
    this.noItemWasFound = noItemWasFound;
    this.noItemWasFoundRecipeRelate = noItemWasFoundRecipeRelate;
    this.numberOfPeopleCookFor = numberOfPeopleCookFor;
    this.occasionChipGroup = occasionChipGroup;
    this.originalRecipeServe = originalRecipeServe;
    this.portionPrice = portionPrice;
    this.prerationTime = prerationTime;
    this.progressBarMyList = progressBarMyList;
    this.progressBarRecipeRelate = progressBarRecipeRelate;
    this.proteins = proteins;
    this.proteinsAvg = proteinsAvg;
    this.proteinsAvgIcon = proteinsAvgIcon;
    this.rating = rating;
    this.ratingAvgCount = ratingAvgCount;
    this.ratingBar = ratingBar;
    this.readAllReviews = readAllReviews;
    this.recipeImage = recipeImage;
    this.recipeImageShimmerFrameLayout = recipeImageShimmerFrameLayout;
    this.recipeName = recipeName;
    this.recipeNameShimmerFrameLayout = recipeNameShimmerFrameLayout;
    this.recyclerViewCookingToolUsed = recyclerViewCookingToolUsed;
    this.recyclerViewCourseDiet = recyclerViewCourseDiet;
    this.recyclerViewMyList = recyclerViewMyList;
    this.recyclerViewRecipeRelate = recyclerViewRecipeRelate;
    this.script = script;
    this.servingSize = servingSize;
    this.shoppingListLayout = shoppingListLayout;
    this.timeCook = timeCook;
    this.timeCookShimmerFrameLayout = timeCookShimmerFrameLayout;
    this.toolImageShimmerFrameLayout = toolImageShimmerFrameLayout;
    this.toolbar = toolbar;
    this.toolsChipGroup = toolsChipGroup;
    this.typeOfFoodChipGroup = typeOfFoodChipGroup;
    this.viewAllRecipeRelate = viewAllRecipeRelate;
    this.warningLayout = warningLayout;
    this.warningTextView = warningTextView;
  }

  /**
   * Returns the same FrameLayout that was passed to bind. It narrows ViewBinding's View return
   * type, so callers get a FrameLayout without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the root element are not resolved
   * against any container. Nothing attaches the result to a view group, so the caller must add it.
   * Callers that need a parent's layout params use the three-argument overload.
   */
  @NonNull
  public static FragmentRecipeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally attaches it, then binds. parent may be null only when
   * attachToParent is false.
   */
  @NonNull
  public static FragmentRecipeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always passed as false here. With true, LayoutInflater.inflate returns
    // parent instead of the layout root, and bind needs the layout root itself. Passing parent
    // still lets the inflater build the root's layout params from the parent's type.
    View root = inflater.inflate(R.layout.fragment_recipe_detail, parent, false);
    // Attachment is done by hand afterwards. If attachToParent is true and parent is null, this
    // calls addView on null and throws NullPointerException before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView. So when binding fails because a view is missing, the
    // root has already been added to parent by the time the exception propagates.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a FrameLayout and that contains every required id below
   * it, not only on one just produced by inflate. Each call does a fresh lookup, so binding the
   * same tree twice gives two instances that hold the same view objects.
   */
  @NonNull
  public static FragmentRecipeDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed and can be named in the exception.
    int id;
    // Labeled block used as a single exit for failures. Any null lookup breaks out to the error
    // code after the block, and the only normal way out is the return at its end.
    missingId: {
      // Lookups run in alphabetical order of field name, and the first missing id ends the method.
      // Example: if both appbarLayout and toolbar are absent, the exception names appbarLayout
      // because its check comes first. Only after that view is added does the next run report
      // toolbar.
      id = R.id.alternateChipGroup;
      // ViewBindings.findChildViewById searches beneath rootView and returns null when no view has
      // the id. Its generic result is cast to ChipGroup at this assignment, so a view of another
      // class with this id throws ClassCastException here instead of reaching the missing-id path.
      ChipGroup alternateChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (alternateChipGroup == null) {
        break missingId;
      }

      id = R.id.anonymousRating;
      LinearLayout anonymousRating = ViewBindings.findChildViewById(rootView, id);
      if (anonymousRating == null) {
        break missingId;
      }

      id = R.id.appbarLayout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.bannerView;
      BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.btnCompleteProfile;
      PrimaryButton btnCompleteProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnCompleteProfile == null) {
        break missingId;
      }

      id = R.id.btnHowToCook;
      WhiteExtendedFloatingActionButton btnHowToCook = ViewBindings.findChildViewById(rootView, id);
      if (btnHowToCook == null) {
        break missingId;
      }

      id = R.id.btnSource;
      FrameLayout btnSource = ViewBindings.findChildViewById(rootView, id);
      if (btnSource == null) {
        break missingId;
      }

      id = R.id.btnWriteAReview;
      PrimaryButton btnWriteAReview = ViewBindings.findChildViewById(rootView, id);
      if (btnWriteAReview == null) {
        break missingId;
      }

      id = R.id.calories;
      GrayTextView calories = ViewBindings.findChildViewById(rootView, id);
      if (calories == null) {
        break missingId;
      }

      id = R.id.caloriesPerProfile;
      BlackTextView caloriesPerProfile = ViewBindings.findChildViewById(rootView, id);
      if (caloriesPerProfile == null) {
        break missingId;
      }

      id = R.id.caloriesPerProfileAvg;
      PrimaryTextView caloriesPerProfileAvg = ViewBindings.findChildViewById(rootView, id);
      if (caloriesPerProfileAvg == null) {
        break missingId;
      }

      id = R.id.caloriesPerProfileAvgIcon;
      ImageView caloriesPerProfileAvgIcon = ViewBindings.findChildViewById(rootView, id);
      if (caloriesPerProfileAvgIcon == null) {
        break missingId;
      }

      id = R.id.caloriesShimmerFrameLayout;
      ShimmerFrameLayout caloriesShimmerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (caloriesShimmerFrameLayout == null) {
        break missingId;
      }

      id = R.id.carbs;
      BlackTextView carbs = ViewBindings.findChildViewById(rootView, id);
      if (carbs == null) {
        break missingId;
      }

      id = R.id.carbsAvg;
      PrimaryTextView carbsAvg = ViewBindings.findChildViewById(rootView, id);
      if (carbsAvg == null) {
        break missingId;
      }

      id = R.id.carbsAvgIcon;
      ImageView carbsAvgIcon = ViewBindings.findChildViewById(rootView, id);
      if (carbsAvgIcon == null) {
        break missingId;
      }

      // The id here, collapsing_toolbar, is written differently from the field name, so searching
      // the layout XML for collapsingToolbar will not find the element.
      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.cookingTime;
      BlackTextView cookingTime = ViewBindings.findChildViewById(rootView, id);
      if (cookingTime == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.cusinesChipGroup;
      ChipGroup cusinesChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (cusinesChipGroup == null) {
        break missingId;
      }

      id = R.id.difficulty;
      BlackTextView difficulty = ViewBindings.findChildViewById(rootView, id);
      if (difficulty == null) {
        break missingId;
      }

      id = R.id.fat;
      BlackTextView fat = ViewBindings.findChildViewById(rootView, id);
      if (fat == null) {
        break missingId;
      }

      id = R.id.fatAvg;
      PrimaryTextView fatAvg = ViewBindings.findChildViewById(rootView, id);
      if (fatAvg == null) {
        break missingId;
      }

      id = R.id.fatAvgIcon;
      ImageView fatAvgIcon = ViewBindings.findChildViewById(rootView, id);
      if (fatAvgIcon == null) {
        break missingId;
      }

      id = R.id.flagIt;
      PrimaryMaterialButton flagIt = ViewBindings.findChildViewById(rootView, id);
      if (flagIt == null) {
        break missingId;
      }

      id = R.id.layoutAlternateAction;
      LinearLayout layoutAlternateAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlternateAction == null) {
        break missingId;
      }

      id = R.id.layoutCookingToolUsed;
      LinearLayout layoutCookingToolUsed = ViewBindings.findChildViewById(rootView, id);
      if (layoutCookingToolUsed == null) {
        break missingId;
      }

      id = R.id.layoutCusines;
      LinearLayout layoutCusines = ViewBindings.findChildViewById(rootView, id);
      if (layoutCusines == null) {
        break missingId;
      }

      id = R.id.layoutMethod;
      LinearLayout layoutMethod = ViewBindings.findChildViewById(rootView, id);
      if (layoutMethod == null) {
        break missingId;
      }

      id = R.id.layoutTools;
      LinearLayout layoutTools = ViewBindings.findChildViewById(rootView, id);
      if (layoutTools == null) {
        break missingId;
      }

      id = R.id.layoutTypeOfFood;
      LinearLayout layoutTypeOfFood = ViewBindings.findChildViewById(rootView, id);
      if (layoutTypeOfFood == null) {
        break missingId;
      }

      id = R.id.layoutYourNote;
      LinearLayout layoutYourNote = ViewBindings.findChildViewById(rootView, id);
      if (layoutYourNote == null) {
        break missingId;
      }

      id = R.id.layoutcaloriesPerProfileAvg;
      LinearLayout layoutcaloriesPerProfileAvg = ViewBindings.findChildViewById(rootView, id);
      if (layoutcaloriesPerProfileAvg == null) {
        break missingId;
      }

      id = R.id.layoutcarbsAvg;
      LinearLayout layoutcarbsAvg = ViewBindings.findChildViewById(rootView, id);
      if (layoutcarbsAvg == null) {
        break missingId;
      }

      id = R.id.layoutfatAvg;
      LinearLayout layoutfatAvg = ViewBindings.findChildViewById(rootView, id);
      if (layoutfatAvg == null) {
        break missingId;
      }

      id = R.id.layoutoccassion;
      LinearLayout layoutoccassion = ViewBindings.findChildViewById(rootView, id);
      if (layoutoccassion == null) {
        break missingId;
      }

      id = R.id.layoutproteinsAvg;
      LinearLayout layoutproteinsAvg = ViewBindings.findChildViewById(rootView, id);
      if (layoutproteinsAvg == null) {
        break missingId;
      }

      // The four main_row_ ids map to the mainRow fields, and the same spelling difference applies
      // when looking them up in the layout XML.
      id = R.id.main_row_caloriesPerProfileAvg;
      CardView mainRowCaloriesPerProfileAvg = ViewBindings.findChildViewById(rootView, id);
      if (mainRowCaloriesPerProfileAvg == null) {
        break missingId;
      }

      id = R.id.main_row_carbsAvg;
      CardView mainRowCarbsAvg = ViewBindings.findChildViewById(rootView, id);
      if (mainRowCarbsAvg == null) {
        break missingId;
      }

      id = R.id.main_row_fatAvg;
      CardView mainRowFatAvg = ViewBindings.findChildViewById(rootView, id);
      if (mainRowFatAvg == null) {
        break missingId;
      }

      id = R.id.main_row_proteinsAvg;
      CardView mainRowProteinsAvg = ViewBindings.findChildViewById(rootView, id);
      if (mainRowProteinsAvg == null) {
        break missingId;
      }

      id = R.id.methodChipGroup;
      ChipGroup methodChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (methodChipGroup == null) {
        break missingId;
      }

      // Typed as NestedScrollViewCanDisable. If the layout declares a plain NestedScrollView at
      // this id, the assignment throws ClassCastException.
      id = R.id.nestedScrollView;
      NestedScrollViewCanDisable nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.noItemWasFound;
      GrayTextView noItemWasFound = ViewBindings.findChildViewById(rootView, id);
      if (noItemWasFound == null) {
        break missingId;
      }

      id = R.id.noItemWasFoundRecipeRelate;
      GrayTextView noItemWasFoundRecipeRelate = ViewBindings.findChildViewById(rootView, id);
      if (noItemWasFoundRecipeRelate == null) {
        break missingId;
      }

      id = R.id.numberOfPeopleCookFor;
      SpiecesManagementView numberOfPeopleCookFor = ViewBindings.findChildViewById(rootView, id);
      if (numberOfPeopleCookFor == null) {
        break missingId;
      }

      id = R.id.occasionChipGroup;
      ChipGroup occasionChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (occasionChipGroup == null) {
        break missingId;
      }

      id = R.id.originalRecipeServe;
      BlackTextView originalRecipeServe = ViewBindings.findChildViewById(rootView, id);
      if (originalRecipeServe == null) {
        break missingId;
      }

      id = R.id.portionPrice;
      BlackTextView portionPrice = ViewBindings.findChildViewById(rootView, id);
      if (portionPrice == null) {
        break missingId;
      }

      id = R.id.prerationTime;
      BlackTextView prerationTime = ViewBindings.findChildViewById(rootView, id);
      if (prerationTime == null) {
        break missingId;
      }

      id = R.id.progressBarMyList;
      MaterialProgressBar progressBarMyList = ViewBindings.findChildViewById(rootView, id);
      if (progressBarMyList == null) {
        break missingId;
      }

      id = R.id.progressBarRecipeRelate;
      MaterialProgressBar progressBarRecipeRelate = ViewBindings.findChildViewById(rootView, id);
      if (progressBarRecipeRelate == null) {
        break missingId;
      }

      id = R.id.proteins;
      BlackTextView proteins = ViewBindings.findChildViewById(rootView, id);
      if (proteins == null) {
        break missingId;
      }

      id = R.id.proteinsAvg;
      PrimaryTextView proteinsAvg = ViewBindings.findChildViewById(rootView, id);
      if (proteinsAvg == null) {
        break missingId;
      }

      id = R.id.proteinsAvgIcon;
      ImageView proteinsAvgIcon = ViewBindings.findChildViewById(rootView, id);
      if (proteinsAvgIcon == null) {
        break missingId;
      }

      // rating and ratingBar are looked up separately. If the layout defined only one of them,
      // bind would fail on the other even though both are RatingBars.
      id = R.id.rating;
      RatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.ratingAvgCount;
      GrayTextView ratingAvgCount = ViewBindings.findChildViewById(rootView, id);
      if (ratingAvgCount == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.readAllReviews;
      PrimaryButton readAllReviews = ViewBindings.findChildViewById(rootView, id);
      if (readAllReviews == null) {
        break missingId;
      }

      id = R.id.recipeImage;
      ImageView recipeImage = ViewBindings.findChildViewById(rootView, id);
      if (recipeImage == null) {
        break missingId;
      }

      id = R.id.recipeImageShimmerFrameLayout;
      ShimmerFrameLayout recipeImageShimmerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (recipeImageShimmerFrameLayout == null) {
        break missingId;
      }

      id = R.id.recipeName;
      GrayTextView recipeName = ViewBindings.findChildViewById(rootView, id);
      if (recipeName == null) {
        break missingId;
      }

      id = R.id.recipeNameShimmerFrameLayout;
      ShimmerFrameLayout recipeNameShimmerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (recipeNameShimmerFrameLayout == null) {
        break missingId;
      }

      id = R.id.recyclerViewCookingToolUsed;
      RecyclerView recyclerViewCookingToolUsed = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCookingToolUsed == null) {
        break missingId;
      }

      id = R.id.recyclerViewCourseDiet;
      RecyclerView recyclerViewCourseDiet = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCourseDiet == null) {
        break missingId;
      }

      id = R.id.recyclerViewMyList;
      RecyclerView recyclerViewMyList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMyList == null) {
        break missingId;
      }

      id = R.id.recyclerViewRecipeRelate;
      RecyclerView recyclerViewRecipeRelate = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRecipeRelate == null) {
        break missingId;
      }

      id = R.id.script;
      GrayTextView script = ViewBindings.findChildViewById(rootView, id);
      if (script == null) {
        break missingId;
      }

      id = R.id.servingSize;
      BlackTextView servingSize = ViewBindings.findChildViewById(rootView, id);
      if (servingSize == null) {
        break missingId;
      }

      id = R.id.shoppingListLayout;
      LinearLayout shoppingListLayout = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListLayout == null) {
        break missingId;
      }

      id = R.id.timeCook;
      BlackTextView timeCook = ViewBindings.findChildViewById(rootView, id);
      if (timeCook == null) {
        break missingId;
      }

      id = R.id.timeCookShimmerFrameLayout;
      ShimmerFrameLayout timeCookShimmerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeCookShimmerFrameLayout == null) {
        break missingId;
      }

      id = R.id.toolImageShimmerFrameLayout;
      ShimmerFrameLayout toolImageShimmerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolImageShimmerFrameLayout == null) {
        break missingId;
      }

      // The Toolbar here is androidx.appcompat.widget.Toolbar, so a framework
      // android.widget.Toolbar at this id would fail the cast on assignment.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolsChipGroup;
      ChipGroup toolsChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (toolsChipGroup == null) {
        break missingId;
      }

      id = R.id.typeOfFoodChipGroup;
      ChipGroup typeOfFoodChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeOfFoodChipGroup == null) {
        break missingId;
      }

      id = R.id.viewAllRecipeRelate;
      AppCompatButton viewAllRecipeRelate = ViewBindings.findChildViewById(rootView, id);
      if (viewAllRecipeRelate == null) {
        break missingId;
      }

      id = R.id.warningLayout;
      LinearLayout warningLayout = ViewBindings.findChildViewById(rootView, id);
      if (warningLayout == null) {
        break missingId;
      }

      // Final lookup. Reaching the return below means every required view was found.
      id = R.id.warning_text_view;
      Black12TextView warningTextView = ViewBindings.findChildViewById(rootView, id);
      if (warningTextView == null) {
        break missingId;
      }

      // The cast of the root happens only here, after every child lookup has succeeded. A layout
      // whose root is not a FrameLayout therefore fails with ClassCastException instead of the
      // missing-view exception, and only once all ids are present.
      return new FragmentRecipeDetailBinding((FrameLayout) rootView, alternateChipGroup,
          anonymousRating, appbarLayout, bannerView, btnCompleteProfile, btnHowToCook, btnSource,
          btnWriteAReview, calories, caloriesPerProfile, caloriesPerProfileAvg,
          caloriesPerProfileAvgIcon, caloriesShimmerFrameLayout, carbs, carbsAvg, carbsAvgIcon,
          collapsingToolbar, cookingTime, coordinator, cusinesChipGroup, difficulty, fat, fatAvg,
          fatAvgIcon, flagIt, layoutAlternateAction, layoutCookingToolUsed, layoutCusines,
          layoutMethod, layoutTools, layoutTypeOfFood, layoutYourNote, layoutcaloriesPerProfileAvg,
          layoutcarbsAvg, layoutfatAvg, layoutoccassion, layoutproteinsAvg,
          mainRowCaloriesPerProfileAvg, mainRowCarbsAvg, mainRowFatAvg, mainRowProteinsAvg,
          methodChipGroup, nestedScrollView, noItemWasFound, noItemWasFoundRecipeRelate,
          numberOfPeopleCookFor, occasionChipGroup, originalRecipeServe, portionPrice,
          prerationTime, progressBarMyList, progressBarRecipeRelate, proteins, proteinsAvg,
          proteinsAvgIcon, rating, ratingAvgCount, ratingBar, readAllReviews, recipeImage,
          recipeImageShimmerFrameLayout, recipeName, recipeNameShimmerFrameLayout,
          recyclerViewCookingToolUsed, recyclerViewCourseDiet, recyclerViewMyList,
          recyclerViewRecipeRelate, script, servingSize, shoppingListLayout, timeCook,
          timeCookShimmerFrameLayout, toolImageShimmerFrameLayout, toolbar, toolsChipGroup,
          typeOfFoodChipGroup, viewAllRecipeRelate, warningLayout, warningTextView);
    }
    // Reached only through a break. getResourceName turns the int id into its full resource name,
    // made of package, type and entry, so the message names the view in the layout instead of
    // giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is thrown rather than returned as null, so callers of bind and inflate never
    // receive a partly filled binding. The exception passes through inflate unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
