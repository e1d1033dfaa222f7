/*
 * Wraps the inflated create-recipe layout in an object whose fields hold typed references to its
 * twenty-nine required child views, so callers reach each view without their own lookups. Creation
 * always goes through bind: both inflate overloads inflate the layout and then pass its root to
 * bind. bind looks up every id in a fixed order and calls the private constructor only once all of
 * them are found. If any id is absent, no binding is built and a NullPointerException names the
 * first missing resource. The resulting object is immutable, and getRoot returns the LinearLayout
 * that was bound.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView;
import fr.talvitra.talvitra.ui.customviews.SquareImageView;
import fr.talvitra.talvitra.ui.customviews.darktheme.BlackTextInputLayout;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.PrimaryButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.PrimaryMaterialButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteMaterialButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Every public field is
 * final and set once by the constructor, and because the constructor is private and only bind
 * calls it, each field is non-null for the life of the object.
 */
public final class FragmentCreateRecipeBinding implements ViewBinding {
  /**
   * The layout's own top view, kept private and exposed only through getRoot; it is the same View
   * object that was passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText additionalComments;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final PrimaryButton btnCreateRecipeSection;

  @NonNull
  public final PrimaryMaterialButton btnSave;

  @NonNull
  public final WhiteMaterialButton btnSubmitAndReview;

  @NonNull
  public final PrimaryButton btnUploadImageRecipe;

  @NonNull
  public final TextInputEditText cookingTime;

  @NonNull
  public final ChipGroup coursesChipGroup;

  @NonNull
  public final NestedScrollView createRecipeLayout;

  @NonNull
  public final ChipGroup cusinesChipGroup;

  @NonNull
  public final LinearLayout layoutCourses;

  @NonNull
  public final LinearLayout layoutCusines;

  @NonNull
  public final SpiecesManagementView numberOfPeopleCookFor;

  @NonNull
  public final TextInputEditText preparationTime;

  @NonNull
  public final BlackTextView recipeCookingTimeTitle;

  @NonNull
  public final BlackTextView recipeCoursesTitle;

  @NonNull
  public final BlackTextView recipeCuisinesTitle;

  @NonNull
  public final LinearLayout recipeDetailsInfo;

  @NonNull
  public final AutoCompleteTextView recipeDifficulty;

  @NonNull
  public final BlackTextInputLayout recipeDifficultyTextInputLayout;

  @NonNull
  public final BlackTextView recipeDifficultyTitle;

  @NonNull
  public final BlackTextView recipeImage;

  @NonNull
  public final SquareImageView recipeImageView;

  @NonNull
  public final BlackTextView recipeName;

  @NonNull
  public final TextInputEditText recipeNameDetail;

  @NonNull
  public final BlackTextInputLayout recipeNameDetailTextInputLayout;

  @NonNull
  public final BlackTextView recipePreparationTimeTitle;

  @NonNull
  public final BlackTextView recipeServesNum;

  @NonNull
  public final Toolbar toolbar;

  private FragmentCreateRecipeBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText additionalComments, @NonNull AppBarLayout appbarlayout,
      @NonNull PrimaryButton btnCreateRecipeSection, @NonNull PrimaryMaterialButton btnSave,
      @NonNull WhiteMaterialButton btnSubmitAndReview, @NonNull PrimaryButton btnUploadImageRecipe,
      @NonNull TextInputEditText cookingTime, @NonNull ChipGroup coursesChipGroup,
      @NonNull NestedScrollView createRecipeLayout, @NonNull ChipGroup cusinesChipGroup,
      @NonNull LinearLayout layoutCourses, @NonNull LinearLayout layoutCusines,
      @NonNull SpiecesManagementView numberOfPeopleCookFor, @NonNull TextInputEditText preparationTime,
      @NonNull BlackTextView recipeCookingTimeTitle, @NonNull BlackTextView recipeCoursesTitle,
      @NonNull BlackTextView recipeCuisinesTitle, @NonNull LinearLayout recipeDetailsInfo,
      @NonNull AutoCompleteTextView recipeDifficulty,
      @NonNull BlackTextInputLayout recipeDifficultyTextInputLayout,
      @NonNull BlackTextView recipeDifficultyTitle, @NonNull BlackTextView recipeImage,
      @NonNull SquareImageView recipeImageView, @NonNull BlackTextView recipeName,
      @NonNull TextInputEditText recipeNameDetail,
      @NonNull BlackTextInputLayout recipeNameDetailTextInputLayout,
      @NonNull BlackTextView recipePreparationTimeTitle, @NonNull BlackTextView recipeServesNum,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.additionalComments = additionalComments;
    this.appbarlayout = appbarlayout;
    this.btnCreateRecipeSection = btnCreateRecipeSection;
    this.btnSave = btnSave;
    this.btnSubmitAndReview = btnSubmitAndReview;
    this.btnUploadImageRecipe = btnUploadImageRecipe;
    this.cookingTime = cookingTime;
    this.coursesChipGroup = coursesChipGroup;
    this.createRecipeLayout = createRecipeLayout;
    this.cusinesChipGroup = cusinesChipGroup;
    this.layoutCourses = layoutCourses;
    this.layoutCusines = layoutCusines;
    this.numberOfPeopleCookFor = numberOfPeopleCookFor;
    this.preparationTime = preparationTime;
    this.recipeCookingTimeTitle = recipeCookingTimeTitle;
    this.recipeCoursesTitle = recipeCoursesTitle;
    this.recipeCuisinesTitle = recipeCuisinesTitle;
    this.recipeDetailsInfo = recipeDetailsInfo;
    this.recipeDifficulty = recipeDifficulty;
    this.recipeDifficultyTextInputLayout = recipeDifficultyTextInputLayout;
    this.recipeDifficultyTitle = recipeDifficultyTitle;
    this.recipeImage = recipeImage;
    this.recipeImageView = recipeImageView;
    this.recipeName = recipeName;
    this.recipeNameDetail = recipeNameDetail;
    this.recipeNameDetailTextInputLayout = recipeNameDetailTextInputLayout;
    this.recipePreparationTimeTitle = recipePreparationTimeTitle;
    this.recipeServesNum = recipeServesNum;
    this.toolbar = toolbar;
  }

  /**
   * Returns the stored root rather than looking anything up, so repeated calls yield the same
   * LinearLayout instance.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params generated from a parent and is
   * not attached; the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentCreateRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets LayoutInflater build layout params for the root from that parent even
   * though attachToRoot is false; when attachToParent is true, the root is added to parent after
   * inflation and before bind runs.
   */
  @NonNull
  public static FragmentCreateRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses attachToRoot false, because with true LayoutInflater returns the
    // parent instead of the layout's root, and bind needs the layout's own LinearLayout root both
    // to search and to cast.
    View root = inflater.inflate(R.layout.fragment_create_recipe, parent, false);
    // Adding the view by hand gives the same attachment as inflating with attachToRoot true while
    // still keeping the layout root; parent must be non-null on this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so if a required view is missing, the exception is thrown only
    // after root has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any View, but it must be the root of this layout, because every id is searched under
   * it and it is cast to LinearLayout on success; a different root type fails with
   * ClassCastException. Each findChildViewById result is typed by the local it is assigned to, so
   * a view that has the right id but another class also throws ClassCastException at that
   * assignment rather than giving null.
   */
  @NonNull
  public static FragmentCreateRecipeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block is the single exit for every failure: a break jumps past the constructor
    // call to the error lines with id still holding the id that failed. For example, if btnSave is
    // absent, id is R.id.btnSave and the later lookups never run.
    missingId: {
      id = R.id.additionalComments;
      TextInputEditText additionalComments = ViewBindings.findChildViewById(rootView, id);
      // Checking stops at the first missing view, so when several are absent only the earliest one
      // in this order is reported.
      if (additionalComments == null) {
        break missingId;
      }

      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.btnCreateRecipeSection;
      PrimaryButton btnCreateRecipeSection = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateRecipeSection == null) {
        break missingId;
      }

      id = R.id.btnSave;
      PrimaryMaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnSubmitAndReview;
      WhiteMaterialButton btnSubmitAndReview = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitAndReview == null) {
        break missingId;
      }

      id = R.id.btnUploadImageRecipe;
      PrimaryButton btnUploadImageRecipe = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadImageRecipe == null) {
        break missingId;
      }

      id = R.id.cookingTime;
      TextInputEditText cookingTime = ViewBindings.findChildViewById(rootView, id);
      if (cookingTime == null) {
        break missingId;
      }

      id = R.id.coursesChipGroup;
      ChipGroup coursesChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (coursesChipGroup == null) {
        break missingId;
      }

      id = R.id.createRecipeLayout;
      NestedScrollView createRecipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (createRecipeLayout == null) {
        break missingId;
      }

      id = R.id.cusinesChipGroup;
      ChipGroup cusinesChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (cusinesChipGroup == null) {
        break missingId;
      }

      id = R.id.layoutCourses;
      LinearLayout layoutCourses = ViewBindings.findChildViewById(rootView, id);
      if (layoutCourses == null) {
        break missingId;
      }

      id = R.id.layoutCusines;
      LinearLayout layoutCusines = ViewBindings.findChildViewById(rootView, id);
      if (layoutCusines == null) {
        break missingId;
      }

      id = R.id.numberOfPeopleCookFor;
      SpiecesManagementView numberOfPeopleCookFor = ViewBindings.findChildViewById(rootView, id);
      if (numberOfPeopleCookFor == null) {
        break missingId;
      }

      id = R.id.preparationTime;
      TextInputEditText preparationTime = ViewBindings.findChildViewById(rootView, id);
      if (preparationTime == null) {
        break missingId;
      }

      id = R.id.recipeCookingTimeTitle;
      BlackTextView recipeCookingTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (recipeCookingTimeTitle == null) {
        break missingId;
      }

      id = R.id.recipeCoursesTitle;
      BlackTextView recipeCoursesTitle = ViewBindings.findChildViewById(rootView, id);
      if (recipeCoursesTitle == null) {
        break missingId;
      }

      id = R.id.recipeCuisinesTitle;
      BlackTextView recipeCuisinesTitle = ViewBindings.findChildViewById(rootView, id);
      if (recipeCuisinesTitle == null) {
        break missingId;
      }

      id = R.id.recipeDetailsInfo;
      LinearLayout recipeDetailsInfo = ViewBindings.findChildViewById(rootView, id);
      if (recipeDetailsInfo == null) {
        break missingId;
      }

      id = R.id.recipeDifficulty;
      AutoCompleteTextView recipeDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (recipeDifficulty == null) {
        break missingId;
      }

      id = R.id.recipeDifficultyTextInputLayout;
      BlackTextInputLayout recipeDifficultyTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (recipeDifficultyTextInputLayout == null) {
        break missingId;
      }

      id = R.id.recipeDifficultyTitle;
      BlackTextView recipeDifficultyTitle = ViewBindings.findChildViewById(rootView, id);
      if (recipeDifficultyTitle == null) {
        break missingId;
      }

      id = R.id.recipeImage;
      BlackTextView recipeImage = ViewBindings.findChildViewById(rootView, id);
      if (recipeImage == null) {
        break missingId;
      }

      id = R.id.recipeImageView;
      SquareImageView recipeImageView = ViewBindings.findChildViewById(rootView, id);
      if (recipeImageView == null) {
        break missingId;
      }

      id = R.id.recipeName;
      BlackTextView recipeName = ViewBindings.findChildViewById(rootView, id);
      if (recipeName == null) {
        break missingId;
      }

      id = R.id.recipeNameDetail;
      TextInputEditText recipeNameDetail = ViewBindings.findChildViewById(rootView, id);
      if (recipeNameDetail == null) {
        break missingId;
      }

      id = R.id.recipeNameDetailTextInputLayout;
      BlackTextInputLayout recipeNameDetailTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (recipeNameDetailTextInputLayout == null) {
        break missingId;
      }

      id = R.id.recipePreparationTimeTitle;
      BlackTextView recipePreparationTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (recipePreparationTimeTitle == null) {
        break missingId;
      }

      id = R.id.recipeServesNum;
      BlackTextView recipeServesNum = ViewBindings.findChildViewById(rootView, id);
      if (recipeServesNum == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the return below means all twenty-nine children were
      // found.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly, and the cast of rootView
      // happens only here, after every lookup has succeeded.
      return new FragmentCreateRecipeBinding((LinearLayout) rootView, additionalComments,
          appbarlayout, btnCreateRecipeSection, btnSave, btnSubmitAndReview, btnUploadImageRecipe,
          cookingTime, coursesChipGroup, createRecipeLayout, cusinesChipGroup, layoutCourses,
          layoutCusines, numberOfPeopleCookFor, preparationTime, recipeCookingTimeTitle,
          recipeCoursesTitle, recipeCuisinesTitle, recipeDetailsInfo, recipeDifficulty,
          recipeDifficultyTextInputLayout, recipeDifficultyTitle, recipeImage, recipeImageView,
          recipeName, recipeNameDetail, recipeNameDetailTextInputLayout, recipePreparationTimeTitle,
          recipeServesNum, toolbar);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full name in
    // package:type/entry form, and throws Resources.NotFoundException instead if the id has no
    // name in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException signals that a required view is absent from the inflated layout,
    // for example after an id is renamed or removed in the layout resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
