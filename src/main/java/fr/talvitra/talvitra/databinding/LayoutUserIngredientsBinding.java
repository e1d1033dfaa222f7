/*
 * Ties the user-ingredients layout to typed references. inflate builds the view tree from
 * R.layout.layout_user_ingredients and hands it to bind, which looks up each required child by id
 * and passes them to the private constructor. The root LinearLayout serves twice, as rootView and
 * as layoutUserIngredients, so both fields point at one object. A binding is returned only when
 * every required view was found; otherwise bind throws instead of returning a partial object.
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

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

public final class LayoutUserIngredientsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imvToggleUserIngredients;

  @NonNull
  public final LinearLayout layoutUserIngredients;

  @NonNull
  public final BlackTextView layoutUserIngredientsText;

  @NonNull
  public final ChipGroup userIngredientChipGroup;

  private LayoutUserIngredientsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imvToggleUserIngredients, @NonNull LinearLayout layoutUserIngredients,
      @NonNull BlackTextView layoutUserIngredientsText,
      @NonNull ChipGroup userIngredientChipGroup) {
    this.rootView = rootView;
    this.imvToggleUserIngredients = imvToggleUserIngredients;
    this.layoutUserIngredients = layoutUserIngredients;
    this.layoutUserIngredientsText = layoutUserIngredientsText;
    this.userIngredientChipGroup = userIngredientChipGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserIngredientsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserIngredientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; parent only supplies layout params for the root. The add
    // below is done by hand, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_user_ingredients, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserIngredientsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so breaking out leaves id holding the first view not
    // found; if both the text and the chip group were absent, the message names
    // layoutUserIngredientsText.
    missingId: {
      id = R.id.imvToggleUserIngredients;
      ImageView imvToggleUserIngredients = ViewBindings.findChildViewById(rootView, id);
      if (imvToggleUserIngredients == null) {
        break missingId;
      }

      // The root is cast rather than searched for, since this id belongs to the layout's top view;
      // a root of another type throws ClassCastException.
      LinearLayout layoutUserIngredients = (LinearLayout) rootView;

      id = R.id.layoutUserIngredientsText;
      BlackTextView layoutUserIngredientsText = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserIngredientsText == null) {
        break missingId;
      }

      id = R.id.userIngredientChipGroup;
      ChipGroup userIngredientChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (userIngredientChipGroup == null) {
        break missingId;
      }

      return new LayoutUserIngredientsBinding((LinearLayout) rootView, imvToggleUserIngredients,
          layoutUserIngredients, layoutUserIngredientsText, userIngredientChipGroup);
    }
    // Gives a message such as "Missing required view with ID:
    // fr.talvitra.talvitra:id/userIngredientChipGroup".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
