/*
 * Gives typed access to the views of one leftover-recipe row, a ConstraintLayout holding a rating
 * bar, an image, a name label and a selection image. Both inflate overloads end in bind, which
 * resolves four children by id in a fixed order and builds the binding only when all are present.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

public final class ListItemLeftoverRecipeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RatingBar rating;

  @NonNull
  public final ImageView recipeImage;

  @NonNull
  public final BlackTextView recipeName;

  @NonNull
  public final ImageView selectedButton;

  private ListItemLeftoverRecipeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RatingBar rating, @NonNull ImageView recipeImage, @NonNull BlackTextView recipeName,
      @NonNull ImageView selectedButton) {
    this.rootView = rootView;
    this.rating = rating;
    this.recipeImage = recipeImage;
    this.recipeName = recipeName;
    this.selectedButton = selectedButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLeftoverRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    // Use this for a row not placed in any container: no parent, no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLeftoverRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent only sizes the root's layout params. A true
    // attachToParent then adds the view explicitly, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.list_item_leftover_recipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLeftoverRecipeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run rating, recipe_image, recipe_name, selected_button. id is updated before each
    // one, so the break leaves it on the first absent view, and later views are not searched.
    missingId: {
      id = R.id.rating;
      RatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.recipe_image;
      ImageView recipeImage = ViewBindings.findChildViewById(rootView, id);
      if (recipeImage == null) {
        break missingId;
      }

      id = R.id.recipe_name;
      BlackTextView recipeName = ViewBindings.findChildViewById(rootView, id);
      if (recipeName == null) {
        break missingId;
      }

      id = R.id.selected_button;
      ImageView selectedButton = ViewBindings.findChildViewById(rootView, id);
      if (selectedButton == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout.
      return new ListItemLeftoverRecipeBinding((ConstraintLayout) rootView, rating, recipeImage,
          recipeName, selectedButton);
    }
    // The resource name includes package and type, e.g. "fr.talvitra.talvitra:id/recipe_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
