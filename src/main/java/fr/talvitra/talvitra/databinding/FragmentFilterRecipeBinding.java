/*
 * Ties the views of the fragment_filter_recipe layout to typed fields so callers can reach them
 * without their own findViewById calls. Callers either inflate the layout through one of the two
 * inflate methods, which both end in bind, or pass bind a root view they already hold. bind looks
 * up each required child by its R.id in a fixed order and stops at the first one it cannot find.
 * Otherwise it passes all of them, with the root cast to LinearLayout, to the private constructor.
 * Every field is final and set once there, so a returned binding never has a null view field and
 * never changes which views it points to.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.jaygoo.widget.RangeSeekBar;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.DimGrayTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.WhiteTextView;

/**
 * The type Fragment filter recipe binding.
 */
public final class FragmentFilterRecipeBinding implements ViewBinding {
  /**
   * The layout root as given to bind, kept private and exposed only through getRoot. bind casts it
   * to LinearLayout, so a root of any other class fails with a ClassCastException before this
   * field can be set.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and assigned only in the constructor. If the view tree is rebuilt,
   * these still point at the old views, so a new binding must be made for the new ones.
   */
  @NonNull
  public final ChipGroup chipGroupFavouriteRecipesOnly;

  @NonNull
  public final ChipGroup coursesChipGroup;

  @NonNull
  public final ChipGroup cuisinesChipGroup;

  @NonNull
  public final LinearLayout dataPrepTime;

  @NonNull
  public final LinearLayout dataPrice;

  @NonNull
  public final ChipGroup dietaryChipGroup;

  @NonNull
  public final LinearLayout favouriteRecipesOnly;

  @NonNull
  public final ChipGroup foodTypesChipGroup;

  /**
   * The ImageView fields are found like the others. A view declared under one of these ids as an
   * ImageView subclass still binds, since only the assignment to ImageView has to succeed.
   */
  @NonNull
  public final ImageView imvBack;

  @NonNull
  public final ImageView imvToggleCourses;

  @NonNull
  public final ImageView imvToggleCuisines;

  @NonNull
  public final ImageView imvToggleDietary;

  @NonNull
  public final ImageView imvToggleFoodTypes;

  @NonNull
  public final ImageView imvToggleNutrition;

  @NonNull
  public final ImageView imvToggleOccasion;

  @NonNull
  public final ImageView imvTogglePrepTime;

  @NonNull
  public final ImageView imvTogglePrice;

  @NonNull
  public final ImageView imvToggleRecipesOnly;

  @NonNull
  public final ImageView imvToggleSpecialDiets;

  @NonNull
  public final ImageView imvToggleUserIngredients;

  /**
   * Each layout field and its matching Text field are separate lookups. bind does not check that a
   * text view sits inside its layout, only that each id is found from the root.
   */
  @NonNull
  public final LinearLayout layoutCourses;

  @NonNull
  public final BlackTextView layoutCoursesText;

  @NonNull
  public final LinearLayout layoutCuisines;

  @NonNull
  public final BlackTextView layoutCuisinesText;

  @NonNull
  public final LinearLayout layoutDietary;

  @NonNull
  public final BlackTextView layoutDietaryText;

  @NonNull
  public final LinearLayout layoutFoodTypes;

  @NonNull
  public final BlackTextView layoutFoodTypesText;

  @NonNull
  public final LinearLayout layoutNutrition;

  @NonNull
  public final BlackTextView layoutNutritionText;

  /**
   * layoutOccasionText is declared and looked up before layoutOccasions, unlike the other pairs
   * where the layout comes first. The order only affects which id the error reports when both are
   * missing.
   */
  @NonNull
  public final BlackTextView layoutOccasionText;

  @NonNull
  public final LinearLayout layoutOccasions;

  @NonNull
  public final LinearLayout layoutPrepTime;

  @NonNull
  public final BlackTextView layoutPrepTimeText;

  @NonNull
  public final LinearLayout layoutPrice;

  @NonNull
  public final BlackTextView layoutPriceText;

  @NonNull
  public final BlackTextView layoutRecipesOnlyText;

  @NonNull
  public final LinearLayout layoutUserIngredients;

  @NonNull
  public final BlackTextView layoutUserIngredientsText;

  /**
   * layoutspecialDietText and layoutspecialDiets keep their lower-case s to match the R.id names
   * used for them in bind. Renaming an id means renaming its field, constructor parameter and
   * lookup together.
   */
  @NonNull
  public final BlackTextView layoutspecialDietText;

  @NonNull
  public final LinearLayout layoutspecialDiets;

  @NonNull
  public final ChipGroup occasionChipGroup;

  /**
   * recNutrition uses the project's own RecyclerView class from the darktheme package, not the
   * AndroidX one. Code calling into it gets that class's methods, and the layout must declare that
   * class or a subclass for the assignment in bind to pass.
   */
  @NonNull
  public final RecyclerView recNutrition;

  /**
   * Both RangeSeekBar fields come from the com.jaygoo.widget library. This class only finds them
   * and sets nothing on them, so ranges, listeners and starting values are left to the code that
   * uses the binding.
   */
  @NonNull
  public final RangeSeekBar seekBarPrepTime;

  @NonNull
  public final RangeSeekBar seekBarPrice;

  @NonNull
  public final ChipGroup specialDietChipGroup;

  /**
   * The text fields use three project TextView classes: WhiteTextView, BlackTextView and
   * DimGrayTextView. Each field's type must match the class, or a superclass of the class, that
   * the layout declares for its id, or bind throws a ClassCastException.
   */
  @NonNull
  public final WhiteTextView tvClear;

  @NonNull
  public final WhiteTextView tvFilters;

  @NonNull
  public final DimGrayTextView tvMaxPrepTime;

  @NonNull
  public final DimGrayTextView tvMaxPrice;

  @NonNull
  public final DimGrayTextView tvMinPrepTime;

  @NonNull
  public final DimGrayTextView tvMinPrice;

  @NonNull
  public final WhiteTextView tvSave;

  @NonNull
  public final ChipGroup userIngredientChipGroup;

  /**
   * Private so that bind is the only way to build a binding, and bind calls it only after every
   * lookup returned non-null. The parameter list runs in the same order as the field declarations
   * and the call in bind, so adding a view means updating all three places together.
   */
  private FragmentFilterRecipeBinding(@NonNull LinearLayout rootView,
      @NonNull ChipGroup chipGroupFavouriteRecipesOnly, @NonNull ChipGroup coursesChipGroup,
      @NonNull ChipGroup cuisinesChipGroup, @NonNull LinearLayout dataPrepTime,
      @NonNull LinearLayout dataPrice, @NonNull ChipGroup dietaryChipGroup,
      @NonNull LinearLayout favouriteRecipesOnly, @NonNull ChipGroup foodTypesChipGroup,
      @NonNull ImageView imvBack, @NonNull ImageView imvToggleCourses,
      @NonNull ImageView imvToggleCuisines, @NonNull ImageView imvToggleDietary,
      @NonNull ImageView imvToggleFoodTypes, @NonNull ImageView imvToggleNutrition,
      @NonNull ImageView imvToggleOccasion, @NonNull ImageView imvTogglePrepTime,
      @NonNull ImageView imvTogglePrice, @NonNull ImageView imvToggleRecipesOnly,
      @NonNull ImageView imvToggleSpecialDiets, @NonNull ImageView imvToggleUserIngredients,
      @NonNull LinearLayout layoutCourses, @NonNull BlackTextView layoutCoursesText,
      @NonNull LinearLayout layoutCuisines, @NonNull BlackTextView layoutCuisinesText,
      @NonNull LinearLayout layoutDietary, @NonNull BlackTextView layoutDietaryText,
      @NonNull LinearLayout layoutFoodTypes, @NonNull BlackTextView layoutFoodTypesText,
      @NonNull LinearLayout layoutNutrition, @NonNull BlackTextView layoutNutritionText,
      @NonNull BlackTextView layoutOccasionText, @NonNull LinearLayout layoutOccasions,
      @NonNull LinearLayout layoutPrepTime, @NonNull BlackTextView layoutPrepTimeText,
      @NonNull LinearLayout layoutPrice, @NonNull BlackTextView layoutPriceText,
      @NonNull BlackTextView layoutRecipesOnlyText, @NonNull LinearLayout layoutUserIngredients,
      @NonNull BlackTextView layoutUserIngredientsText,
      @NonNull BlackTextView layoutspecialDietText, @NonNull LinearLayout layoutspecialDiets,
      @NonNull ChipGroup occasionChipGroup, @NonNull RecyclerView recNutrition,
      @NonNull RangeSeekBar seekBarPrepTime, @NonNull RangeSeekBar seekBarPrice,
      @NonNull ChipGroup specialDietChipGroup, @NonNull WhiteTextView tvClear,
      @NonNull WhiteTextView tvFilters, @NonNull DimGrayTextView tvMaxPrepTime,
      @NonNull DimGrayTextView tvMaxPrice, @NonNull DimGrayTextView tvMinPrepTime,
      @NonNull DimGrayTextView tvMinPrice, @NonNull WhiteTextView tvSave,
      @NonNull ChipGroup userIngredientChipGroup) {
    // Stored as received. The constructor does no checks of its own and relies on bind for the
    // non-null guarantee behind the annotations.
    this.rootView = rootView;
    this.chipGroupFavouriteRecipesOnly = chipGroupFavouriteRecipesOnly;
    this.coursesChipGroup = coursesChipGroup;
    this.cuisinesChipGroup = cuisinesChipGroup;
    this.dataPrepTime = dataPrepTime;
    this.dataPrice = dataPrice;
    this.dietaryChipGroup = dietaryChipGroup;
    this.favouriteRecipesOnly = favouriteRecipesOnly;
    this.foodTypesChipGroup = foodTypesChipGroup;
    this.imvBack = imvBack;
    this.imvToggleCourses = imvToggleCourses;
    this.imvToggleCuisines = imvToggleCuisines;
    this.imvToggleDietary = imvToggleDietary;
    this.imvToggleFoodTypes = imvToggleFoodTypes;
    this.imvToggleNutrition = imvToggleNutrition;
    this.imvToggleOccasion = imvToggleOccasion;
    this.imvTogglePrepTime = imvTogglePrepTime;
    this.imvTogglePrice = imvTogglePrice;
    this.imvToggleRecipesOnly = imvToggleRecipesOnly;
    this.imvToggleSpecialDiets = imvToggleSpecialDiets;
    this.imvToggleUserIngredients = imvToggleUserIngredients;
    this.layoutCourses = layoutCourses;
    this.layoutCoursesText = layoutCoursesText;
    this.layoutCuisines = layoutCuisines;
    this.layoutCuisinesText = layoutCuisinesText;
    this.layoutDietary = layoutDietary;
    this.layoutDietaryText = layoutDietaryText;
    this.layoutFoodTypes = layoutFoodTypes;
    this.layoutFoodTypesText = layoutFoodTypesText;
    this.layoutNutrition = layoutNutrition;
    this.layoutNutritionText = layoutNutritionText;
    this.layoutOccasionText = layoutOccasionText;
    this.layoutOccasions = layoutOccasions;
    this.layoutPrepTime = layoutPrepTime;
    this.layoutPrepTimeText = layoutPrepTimeText;
    this.layoutPrice = layoutPrice;
    this.layoutPriceText = layoutPriceText;
    this.layoutRecipesOnlyText = layoutRecipesOnlyText;
    this.layoutUserIngredients = layoutUserIngredients;
    this.layoutUserIngredientsText = layoutUserIngredientsText;
    this.layoutspecialDietText = layoutspecialDietText;
    this.layoutspecialDiets = layoutspecialDiets;
    this.occasionChipGroup = occasionChipGroup;
    this.recNutrition = recNutrition;
    this.seekBarPrepTime = seekBarPrepTime;
    this.seekBarPrice = seekBarPrice;
    this.specialDietChipGroup = specialDietChipGroup;
    this.tvClear = tvClear;
    this.tvFilters = tvFilters;
    this.tvMaxPrepTime = tvMaxPrepTime;
    this.tvMaxPrice = tvMaxPrice;
    this.tvMinPrepTime = tvMinPrepTime;
    this.tvMinPrice = tvMinPrice;
    this.tvSave = tvSave;
    this.userIngredientChipGroup = userIngredientChipGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that was passed to bind, typed as LinearLayout, which narrows the View
    // return type of the ViewBinding interface. For a binding made by inflate, this is the newly
    // inflated layout root, not the parent.
    return rootView;
  }

  /**
   * Inflate fragment filter recipe binding.
   *
   * @param inflater the inflater
   *
   * @return the fragment filter recipe binding
   */
  @NonNull
  public static FragmentFilterRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root comes back unattached and the
    // caller must place getRoot() in a view tree. With no parent, the inflater has no container
    // from which to build layout parameters for the root.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate fragment filter recipe binding.
   *
   * @param inflater   the inflater
   * @param parent     the parent
   * @param attachToParent the attachToParent
   *
   * @return the fragment filter recipe binding
   */
  @NonNull
  public static FragmentFilterRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final @NonNull FragmentFilterRecipeBinding result;
    // Always inflates with attachToRoot false, even when the caller asks to attach. When
    // LayoutInflater attaches, it returns the parent instead of the inflated root, and bind needs
    // the inflated root. Passing parent still lets the inflater create layout parameters suited to
    // that parent.
    View root = inflater.inflate(R.layout.fragment_filter_recipe, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation. parent must be non-null whenever attachToParent
      // is true, because addView is called on it with no check.
      parent.addView(root);
    }
    // bind runs after the optional addView. So when a lookup fails, the exception is thrown after
    // the root has already been added to parent.
    result = bind(root);
    return result;
  }

  /**
   * Bind fragment filter recipe binding.
   *
   * @param rootView the root view
   *
   * @return the fragment filter recipe binding
   */
  @NonNull
  public static FragmentFilterRecipeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. It is set before each findChildViewById call so
    // that, if the block is left by break, it names the view that was not found.
    int id;
    // The labeled block lets every failed lookup jump to the same error code with break, while the
    // successful path returns from inside the block. The lookups run in the order of the field
    // declarations, and the first null skips all the rest.
    missingId: {
      // This id and favourite_recipes_only keep underscores in R.id, while their fields use camel
      // case. Searching the layout for the field name will not find these ids.
      id = R.id.chip_group_favourite_recipes_only;
      // findChildViewById returns null when nothing with this id is found, and its generic return
      // type lets the result be assigned straight to ChipGroup. A view of another class under this
      // id fails that assignment with a ClassCastException rather than taking the break.
      ChipGroup chipGroupFavouriteRecipesOnly = ViewBindings.findChildViewById(rootView, id);
      // A null result leaves the block at once, so none of the later lookups run and no binding is
      // built.
      if (chipGroupFavouriteRecipesOnly == null) {
        break missingId;
      }

      id = R.id.coursesChipGroup;
      ChipGroup coursesChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (coursesChipGroup == null) {
        break missingId;
      }

      id = R.id.cuisinesChipGroup;
      ChipGroup cuisinesChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (cuisinesChipGroup == null) {
        break missingId;
      }

      id = R.id.dataPrepTime;
      LinearLayout dataPrepTime = ViewBindings.findChildViewById(rootView, id);
      if (dataPrepTime == null) {
        break missingId;
      }

      id = R.id.dataPrice;
      LinearLayout dataPrice = ViewBindings.findChildViewById(rootView, id);
      if (dataPrice == null) {
        break missingId;
      }

      id = R.id.dietaryChipGroup;
      ChipGroup dietaryChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (dietaryChipGroup == null) {
        break missingId;
      }

      id = R.id.favourite_recipes_only;
      LinearLayout favouriteRecipesOnly = ViewBindings.findChildViewById(rootView, id);
      if (favouriteRecipesOnly == null) {
        break missingId;
      }

      id = R.id.foodTypesChipGroup;
      ChipGroup foodTypesChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (foodTypesChipGroup == null) {
        break missingId;
      }

      id = R.id.imvBack;
      ImageView imvBack = ViewBindings.findChildViewById(rootView, id);
      if (imvBack == null) {
        break missingId;
      }

      id = R.id.imvToggleCourses;
      ImageView imvToggleCourses = ViewBindings.findChildViewById(rootView, id);
      if (imvToggleCourses == null) {
        break missingId;
      }

      id = R.id.imvToggleCuisines;
      ImageView imvToggleCuisines = ViewBindings.findChildViewById(rootView, id);
      if (imvToggleCuisines == null) {
        break missingId;
      }

      id = R.id.imvToggleDietary;
      ImageView imvToggleDietary = ViewBindings.findChildViewById(rootView, id);
      if (imvToggleDietary == null) {
        break missingId;
      }

      id = R.id.imvToggleFoodTypes;
      ImageView imvToggleFoodTypes = ViewBindings.findChildViewById(rootView, id);
      if (imvToggleFoodTypes == null) {
        break missingId;
      }

      id = R.id.imvToggleNutrition;
      ImageView imvToggleNutrition = ViewBindings.findChildViewById(rootView, id);
      if (imvToggleNutrition == null) {
        break missingId;
      }

      id = R.id.imvToggleOccasion;
      ImageView imvToggleOccasion = ViewBindings.findChildViewById(rootView, id);
      if (imvToggleOccasion == null) {
        break missingId;
      }

      id = R.id.imvTogglePrepTime;
      ImageView imvTogglePrepTime = ViewBindings.findChildViewById(rootView, id);
      if (imvTogglePrepTime == null) {
        break missingId;
      }

      id = R.id.imvTogglePrice;
      ImageView imvTogglePrice = ViewBindings.findChildViewById(rootView, id);
      if (imvTogglePrice == null) {
        break missingId;
      }

      id = R.id.imvToggleRecipesOnly;
      ImageView imvToggleRecipesOnly = ViewBindings.findChildViewById(rootView, id);
      if (imvToggleRecipesOnly == null) {
        break missingId;
      }

      id = R.id.imvToggleSpecialDiets;
      ImageView imvToggleSpecialDiets = ViewBindings.findChildViewById(rootView, id);
      if (imvToggleSpecialDiets == null) {
        break missingId;
      }

      id = R.id.imvToggleUserIngredients;
      ImageView imvToggleUserIngredients = ViewBindings.findChildViewById(rootView, id);
      if (imvToggleUserIngredients == null) {
        break missingId;
      }

      id = R.id.layoutCourses;
      LinearLayout layoutCourses = ViewBindings.findChildViewById(rootView, id);
      if (layoutCourses == null) {
        break missingId;
      }

      id = R.id.layoutCoursesText;
      BlackTextView layoutCoursesText = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoursesText == null) {
        break missingId;
      }

      id = R.id.layoutCuisines;
      LinearLayout layoutCuisines = ViewBindings.findChildViewById(rootView, id);
      if (layoutCuisines == null) {
        break missingId;
      }

      id = R.id.layoutCuisinesText;
      BlackTextView layoutCuisinesText = ViewBindings.findChildViewById(rootView, id);
      if (layoutCuisinesText == null) {
        break missingId;
      }

      id = R.id.layoutDietary;
      LinearLayout layoutDietary = ViewBindings.findChildViewById(rootView, id);
      if (layoutDietary == null) {
        break missingId;
      }

      id = R.id.layoutDietaryText;
      BlackTextView layoutDietaryText = ViewBindings.findChildViewById(rootView, id);
      if (layoutDietaryText == null) {
        break missingId;
      }

      id = R.id.layoutFoodTypes;
      LinearLayout layoutFoodTypes = ViewBindings.findChildViewById(rootView, id);
      if (layoutFoodTypes == null) {
        break missingId;
      }

      id = R.id.layoutFoodTypesText;
      BlackTextView layoutFoodTypesText = ViewBindings.findChildViewById(rootView, id);
      if (layoutFoodTypesText == null) {
        break missingId;
      }

      id = R.id.layoutNutrition;
      LinearLayout layoutNutrition = ViewBindings.findChildViewById(rootView, id);
      if (layoutNutrition == null) {
        break missingId;
      }

      id = R.id.layoutNutritionText;
      BlackTextView layoutNutritionText = ViewBindings.findChildViewById(rootView, id);
      if (layoutNutritionText == null) {
        break missingId;
      }

      id = R.id.layoutOccasionText;
      BlackTextView layoutOccasionText = ViewBindings.findChildViewById(rootView, id);
      if (layoutOccasionText == null) {
        break missingId;
      }

      id = R.id.layoutOccasions;
      LinearLayout layoutOccasions = ViewBindings.findChildViewById(rootView, id);
      if (layoutOccasions == null) {
        break missingId;
      }

      id = R.id.layoutPrepTime;
      LinearLayout layoutPrepTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrepTime == null) {
        break missingId;
      }

      id = R.id.layoutPrepTimeText;
      BlackTextView layoutPrepTimeText = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrepTimeText == null) {
        break missingId;
      }

      id = R.id.layoutPrice;
      LinearLayout layoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrice == null) {
        break missingId;
      }

      id = R.id.layoutPriceText;
      BlackTextView layoutPriceText = ViewBindings.findChildViewById(rootView, id);
      if (layoutPriceText == null) {
        break missingId;
      }

      id = R.id.layoutRecipesOnlyText;
      BlackTextView layoutRecipesOnlyText = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecipesOnlyText == null) {
        break missingId;
      }

      id = R.id.layoutUserIngredients;
      LinearLayout layoutUserIngredients = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserIngredients == null) {
        break missingId;
      }

      id = R.id.layoutUserIngredientsText;
      BlackTextView layoutUserIngredientsText = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserIngredientsText == null) {
        break missingId;
      }

      id = R.id.layoutspecialDietText;
      BlackTextView layoutspecialDietText = ViewBindings.findChildViewById(rootView, id);
      if (layoutspecialDietText == null) {
        break missingId;
      }

      id = R.id.layoutspecialDiets;
      LinearLayout layoutspecialDiets = ViewBindings.findChildViewById(rootView, id);
      if (layoutspecialDiets == null) {
        break missingId;
      }

      id = R.id.occasionChipGroup;
      ChipGroup occasionChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (occasionChipGroup == null) {
        break missingId;
      }

      id = R.id.recNutrition;
      RecyclerView recNutrition = ViewBindings.findChildViewById(rootView, id);
      if (recNutrition == null) {
        break missingId;
      }

      id = R.id.seekBarPrepTime;
      RangeSeekBar seekBarPrepTime = ViewBindings.findChildViewById(rootView, id);
      if (seekBarPrepTime == null) {
        break missingId;
      }

      id = R.id.seekBarPrice;
      RangeSeekBar seekBarPrice = ViewBindings.findChildViewById(rootView, id);
      if (seekBarPrice == null) {
        break missingId;
      }

      id = R.id.specialDietChipGroup;
      ChipGroup specialDietChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (specialDietChipGroup == null) {
        break missingId;
      }

      // tvClear is looked up before tvSave, so if both are absent the break happens here and the
      // message names tvClear. tvSave's lookup never runs.
      id = R.id.tvClear;
      WhiteTextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tvFilters;
      WhiteTextView tvFilters = ViewBindings.findChildViewById(rootView, id);
      if (tvFilters == null) {
        break missingId;
      }

      id = R.id.tvMaxPrepTime;
      DimGrayTextView tvMaxPrepTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxPrepTime == null) {
        break missingId;
      }

      id = R.id.tvMaxPrice;
      DimGrayTextView tvMaxPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxPrice == null) {
        break missingId;
      }

      id = R.id.tvMinPrepTime;
      DimGrayTextView tvMinPrepTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMinPrepTime == null) {
        break missingId;
      }

      id = R.id.tvMinPrice;
      DimGrayTextView tvMinPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvMinPrice == null) {
        break missingId;
      }

      id = R.id.tvSave;
      WhiteTextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // The last lookup. Once it succeeds, every view the constructor needs is non-null.
      id = R.id.userIngredientChipGroup;
      ChipGroup userIngredientChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (userIngredientChipGroup == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. Since many parameters share a type, swapping two
      // arguments of the same type would still compile but fill the wrong fields, so the arguments
      // must follow the constructor's parameter order exactly. The cast of rootView to
      // LinearLayout is the final check: a root of another class throws a ClassCastException here,
      // after all children were found.
      return new FragmentFilterRecipeBinding((LinearLayout) rootView, chipGroupFavouriteRecipesOnly,
          coursesChipGroup, cuisinesChipGroup, dataPrepTime, dataPrice, dietaryChipGroup,
          favouriteRecipesOnly, foodTypesChipGroup, imvBack, imvToggleCourses, imvToggleCuisines,
          imvToggleDietary, imvToggleFoodTypes, imvToggleNutrition, imvToggleOccasion,
          imvTogglePrepTime, imvTogglePrice, imvToggleRecipesOnly, imvToggleSpecialDiets,
          imvToggleUserIngredients, layoutCourses, layoutCoursesText, layoutCuisines,
          layoutCuisinesText, layoutDietary, layoutDietaryText, layoutFoodTypes,
          layoutFoodTypesText, layoutNutrition, layoutNutritionText, layoutOccasionText,
          layoutOccasions, layoutPrepTime, layoutPrepTimeText, layoutPrice, layoutPriceText,
          layoutRecipesOnlyText, layoutUserIngredients, layoutUserIngredientsText,
          layoutspecialDietText, layoutspecialDiets, occasionChipGroup, recNutrition,
          seekBarPrepTime, seekBarPrice, specialDietChipGroup, tvClear, tvFilters, tvMaxPrepTime,
          tvMaxPrice, tvMinPrepTime, tvMinPrice, tvSave, userIngredientChipGroup);
    }
    // Reached only through one of the break statements, so id still holds the first view not
    // found, in the order the lookups run. getResourceName returns "package:type/entry", for
    // example "fr.talvitra.talvitra:id/tvSave" when only the save view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null. Every caller of bind or either
    // inflate method therefore gets either a complete binding or this exception, with the missing
    // view's resource name added to the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
