/*
 * Holds typed references to the eleven views inside the adapter_favorite_recipes layout, whose
 * root is the custom CardView: text views for time, quantity, calories and name, a selection cover
 * and checkbox, two inner layouts and a square image. inflate builds the layout and passes its
 * root to bind. bind resolves each child in a fixed order and calls the private constructor only
 * when all eleven are present. Otherwise bind throws a NullPointerException naming the first
 * missing id. Because every field is final and set once, the references never change after bind
 * returns.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.SquareImageView;
import fr.talvitra.talvitra.ui.customviews.darktheme.CardView;
import fr.talvitra.talvitra.ui.customviews.darktheme.checkbox.BlackCheckBox;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

public final class AdapterFavoriteRecipesBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final GrayTextView cookingTime;

  @NonNull
  public final RelativeLayout coverSelection;

  @NonNull
  public final BlackCheckBox iconSelection;

  @NonNull
  public final LinearLayout layoutCarlo;

  @NonNull
  public final LinearLayout layoutMissingTimeCook;

  @NonNull
  public final GrayTextView quantity;

  @NonNull
  public final SquareImageView recipeImageView;

  @NonNull
  public final GrayTextView tvCalories;

  @NonNull
  public final GrayTextView tvCaloriesReplace;

  @NonNull
  public final BlackTextView tvRecipeName;

  @NonNull
  public final GrayTextView tvTime;

  /**
   * Five parameters share the type GrayTextView and two share LinearLayout. A swap among them
   * still compiles but binds the wrong view to a field, so the argument order in bind must match
   * this list exactly.
   */
  private AdapterFavoriteRecipesBinding(@NonNull CardView rootView,
      @NonNull GrayTextView cookingTime, @NonNull RelativeLayout coverSelection,
      @NonNull BlackCheckBox iconSelection, @NonNull LinearLayout layoutCarlo,
      @NonNull LinearLayout layoutMissingTimeCook, @NonNull GrayTextView quantity,
      @NonNull SquareImageView recipeImageView, @NonNull GrayTextView tvCalories,
      @NonNull GrayTextView tvCaloriesReplace, @NonNull BlackTextView tvRecipeName,
      @NonNull GrayTextView tvTime) {
    this.rootView = rootView;
    this.cookingTime = cookingTime;
    this.coverSelection = coverSelection;
    this.iconSelection = iconSelection;
    this.layoutCarlo = layoutCarlo;
    this.layoutMissingTimeCook = layoutMissingTimeCook;
    this.quantity = quantity;
    this.recipeImageView = recipeImageView;
    this.tvCalories = tvCalories;
    this.tvCaloriesReplace = tvCaloriesReplace;
    this.tvRecipeName = tvRecipeName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterFavoriteRecipesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the card gets no parent-derived layout params and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFavoriteRecipesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the card as the returned view, while a non-null
    // parent still shapes its layout params. addView runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_favorite_recipes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFavoriteRecipesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step stores the id before its lookup so that the exception names the first absent
      // view. For example, if tvCalories is missing, the seven earlier lookups have succeeded, id
      // holds R.id.tvCalories, and the last three views are never looked up.
      id = R.id.cookingTime;
      GrayTextView cookingTime = ViewBindings.findChildViewById(rootView, R.id.cookingTime);
      if (cookingTime == null) {
        break missingId;
      }

      id = R.id.coverSelection;
      RelativeLayout coverSelection = ViewBindings.findChildViewById(rootView, R.id.coverSelection);
      if (coverSelection == null) {
        break missingId;
      }

      id = R.id.iconSelection;
      BlackCheckBox iconSelection = ViewBindings.findChildViewById(rootView, R.id.iconSelection);
      if (iconSelection == null) {
        break missingId;
      }

      id = R.id.layoutCarlo;
      LinearLayout layoutCarlo = ViewBindings.findChildViewById(rootView, R.id.layoutCarlo);
      if (layoutCarlo == null) {
        break missingId;
      }

      id = R.id.layoutMissingTimeCook;
      LinearLayout layoutMissingTimeCook = ViewBindings.findChildViewById(rootView, R.id.layoutMissingTimeCook);
      if (layoutMissingTimeCook == null) {
        break missingId;
      }

      id = R.id.quantity;
      GrayTextView quantity = ViewBindings.findChildViewById(rootView, R.id.quantity);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.recipeImageView;
      SquareImageView recipeImageView = ViewBindings.findChildViewById(rootView, R.id.recipeImageView);
      if (recipeImageView == null) {
        break missingId;
      }

      // tvCalories and tvCaloriesReplace are separate required views with separate ids; both must
      // exist in the layout even if only one is shown at a time.
      id = R.id.tvCalories;
      GrayTextView tvCalories = ViewBindings.findChildViewById(rootView, R.id.tvCalories);
      if (tvCalories == null) {
        break missingId;
      }

      id = R.id.tvCaloriesReplace;
      GrayTextView tvCaloriesReplace = ViewBindings.findChildViewById(rootView, R.id.tvCaloriesReplace);
      if (tvCaloriesReplace == null) {
        break missingId;
      }

      id = R.id.tvRecipeName;
      BlackTextView tvRecipeName = ViewBindings.findChildViewById(rootView, R.id.tvRecipeName);
      if (tvRecipeName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      GrayTextView tvTime = ViewBindings.findChildViewById(rootView, R.id.tvTime);
      if (tvTime == null) {
        break missingId;
      }

      // The cast to CardView happens only here, after all eleven lookups pass, so a root of
      // another type fails with ClassCastException at this point and never earlier.
      return new AdapterFavoriteRecipesBinding((CardView) rootView, cookingTime, coverSelection,
          iconSelection, layoutCarlo, layoutMissingTimeCook, quantity, recipeImageView, tvCalories,
          tvCaloriesReplace, tvRecipeName, tvTime);
    }
    // getResourceName converts the recorded integer id into its readable resource name. Only the
    // first missing view is reported, so after adding one back the next call may name another.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
