/*
 * Holds typed references to the views of the adapter_search_result_recipe layout: a CardView root,
 * an image, three text views and four shimmer layouts, one paired with each of those content views
 * by name. Callers either inflate the layout through one of the inflate overloads or hand an
 * already inflated root to bind. Both routes end in bind, which finds every child by ID before it
 * calls the private constructor. An instance keeps nothing but these final references, so it stays
 * tied to the root it was built from.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.SquareImageView;
import fr.talvitra.talvitra.ui.customviews.darktheme.CardView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

public final class AdapterSearchResultRecipeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; typed as the dark-theme CardView, so bind requires
   * the inflated root to be that class.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SquareImageView recipeImageView;

  @NonNull
  public final ShimmerFrameLayout recipeImageViewShimmerFrameLayout;

  @NonNull
  public final GrayTextView tvCalories;

  @NonNull
  public final ShimmerFrameLayout tvCaloriesShimmerFrameLayout;

  @NonNull
  public final BlackTextView tvRecipeName;

  @NonNull
  public final ShimmerFrameLayout tvRecipeNameShimmerFrameLayout;

  @NonNull
  public final GrayTextView tvTime;

  @NonNull
  public final ShimmerFrameLayout tvTimeShimmerFrameLayout;

  private AdapterSearchResultRecipeBinding(@NonNull CardView rootView,
      @NonNull SquareImageView recipeImageView,
      @NonNull ShimmerFrameLayout recipeImageViewShimmerFrameLayout,
      @NonNull GrayTextView tvCalories,
      @NonNull ShimmerFrameLayout tvCaloriesShimmerFrameLayout,
      @NonNull BlackTextView tvRecipeName,
      @NonNull ShimmerFrameLayout tvRecipeNameShimmerFrameLayout,
      @NonNull GrayTextView tvTime,
      @NonNull ShimmerFrameLayout tvTimeShimmerFrameLayout) {
    this.rootView = rootView;
    this.recipeImageView = recipeImageView;
    this.recipeImageViewShimmerFrameLayout = recipeImageViewShimmerFrameLayout;
    this.tvCalories = tvCalories;
    this.tvCaloriesShimmerFrameLayout = tvCaloriesShimmerFrameLayout;
    this.tvRecipeName = tvRecipeName;
    this.tvRecipeNameShimmerFrameLayout = tvRecipeNameShimmerFrameLayout;
    this.tvTime = tvTime;
    this.tvTimeShimmerFrameLayout = tvTimeShimmerFrameLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSearchResultRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflater has no container to build LayoutParams for the
    // root, and the returned view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSearchResultRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view by hand afterwards, so parent
    // only supplies LayoutParams here. This also makes inflate return the CardView itself rather
    // than parent, which the cast in bind depends on.
    View root = inflater.inflate(R.layout.adapter_search_result_recipe, parent, false);
    // When attachToParent is true, parent must be non-null for the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSearchResultRecipeBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it still holds the ID of the view that
    // was not found.
    int id;
    // The first null lookup breaks out of this labeled block, and later views are never searched.
    // For example, if tvCalories is absent, the block exits with id equal to R.id.tvCalories, and
    // the four lookups after it are skipped.
    missingId: {
      id = R.id.recipeImageView;
      SquareImageView recipeImageView = ViewBindings.findChildViewById(rootView, id);
      if (recipeImageView == null) {
        break missingId;
      }

      id = R.id.recipeImageViewShimmerFrameLayout;
      ShimmerFrameLayout recipeImageViewShimmerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (recipeImageViewShimmerFrameLayout == null) {
        break missingId;
      }

      id = R.id.tvCalories;
      GrayTextView tvCalories = ViewBindings.findChildViewById(rootView, id);
      if (tvCalories == null) {
        break missingId;
      }

      id = R.id.tvCaloriesShimmerFrameLayout;
      ShimmerFrameLayout tvCaloriesShimmerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvCaloriesShimmerFrameLayout == null) {
        break missingId;
      }

      id = R.id.tvRecipeName;
      BlackTextView tvRecipeName = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipeName == null) {
        break missingId;
      }

      id = R.id.tvRecipeNameShimmerFrameLayout;
      ShimmerFrameLayout tvRecipeNameShimmerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipeNameShimmerFrameLayout == null) {
        break missingId;
      }

      id = R.id.tvTime;
      GrayTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTimeShimmerFrameLayout;
      ShimmerFrameLayout tvTimeShimmerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeShimmerFrameLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if
      // rootView is not the dark-theme CardView.
      return new AdapterSearchResultRecipeBinding((CardView) rootView, recipeImageView,
          recipeImageViewShimmerFrameLayout, tvCalories, tvCaloriesShimmerFrameLayout, tvRecipeName,
          tvRecipeNameShimmerFrameLayout, tvTime, tvTimeShimmerFrameLayout);
    }
    // Converts the failing integer ID into its resource name, so the exception message names the
    // layout ID rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
