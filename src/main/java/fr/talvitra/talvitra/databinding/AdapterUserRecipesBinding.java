/*
 * Binds the adapter_user_recipes layout, giving typed access to its CardView root and six
 * children: a selection cover layout, a checkbox, a linear layout, an image and two text views.
 * Either inflate overload ends in bind, which searches for the children in declaration order. bind
 * passes them to the private constructor only if every one was found, and otherwise reports the
 * first missing ID in a NullPointerException.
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

public final class AdapterUserRecipesBinding implements ViewBinding {
  /**
   * Returned by getRoot as a CardView; bind casts the supplied root to this type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout coverSelection;

  /**
   * Unlike the selection icon in other item layouts, this one is a checkbox, so it carries its own
   * checked state.
   */
  @NonNull
  public final BlackCheckBox iconSelection;

  @NonNull
  public final LinearLayout layoutMissingTimeCook;

  @NonNull
  public final SquareImageView recipeImageView;

  @NonNull
  public final GrayTextView status;

  @NonNull
  public final BlackTextView tvRecipeName;

  /**
   * Reached only through bind once all six lookups have succeeded.
   */
  private AdapterUserRecipesBinding(@NonNull CardView rootView,
      @NonNull RelativeLayout coverSelection, @NonNull BlackCheckBox iconSelection,
      @NonNull LinearLayout layoutMissingTimeCook, @NonNull SquareImageView recipeImageView,
      @NonNull GrayTextView status, @NonNull BlackTextView tvRecipeName) {
    this.rootView = rootView;
    this.coverSelection = coverSelection;
    this.iconSelection = iconSelection;
    this.layoutMissingTimeCook = layoutMissingTimeCook;
    this.recipeImageView = recipeImageView;
    this.status = status;
    this.tvRecipeName = tvRecipeName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterUserRecipesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterUserRecipesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the root view itself, which bind needs; parent still
    // supplies LayoutParams when given.
    View root = inflater.inflate(R.layout.adapter_user_recipes, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterUserRecipesBinding bind(@NonNull View rootView) {
    // Always holds the ID being searched, so the error path can name the view that was absent.
    int id;
    // A null lookup leaves the labeled block at once. If status is missing, id ends as R.id.status
    // and tvRecipeName is never searched.
    missingId: {
      id = R.id.coverSelection;
      RelativeLayout coverSelection = ViewBindings.findChildViewById(rootView, id);
      if (coverSelection == null) {
        break missingId;
      }

      id = R.id.iconSelection;
      BlackCheckBox iconSelection = ViewBindings.findChildViewById(rootView, id);
      if (iconSelection == null) {
        break missingId;
      }

      id = R.id.layoutMissingTimeCook;
      LinearLayout layoutMissingTimeCook = ViewBindings.findChildViewById(rootView, id);
      if (layoutMissingTimeCook == null) {
        break missingId;
      }

      id = R.id.recipeImageView;
      SquareImageView recipeImageView = ViewBindings.findChildViewById(rootView, id);
      if (recipeImageView == null) {
        break missingId;
      }

      id = R.id.status;
      GrayTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.tvRecipeName;
      BlackTextView tvRecipeName = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipeName == null) {
        break missingId;
      }

      // The cast to CardView throws ClassCastException if the layout root is of another class.
      return new AdapterUserRecipesBinding((CardView) rootView, coverSelection, iconSelection,
          layoutMissingTimeCook, recipeImageView, status, tvRecipeName);
    }
    // Looks up the textual resource name of the failing ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
