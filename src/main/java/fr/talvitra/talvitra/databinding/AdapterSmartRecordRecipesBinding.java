/*
 * Wraps the adapter_smart_record_recipes layout, exposing its CardView root and eight child views:
 * three gray text views, a name text view, an image, a selection cover layout with its icon, and a
 * linear layout. Both inflate overloads delegate to bind, and bind is also the entry point for a
 * root inflated elsewhere. bind resolves each child in a fixed order and builds the binding only
 * when none is missing. Otherwise it throws a NullPointerException that names the first absent ID.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.SquareImageView;
import fr.talvitra.talvitra.ui.customviews.darktheme.CardView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

public final class AdapterSmartRecordRecipesBinding implements ViewBinding {
  /**
   * Private so that the root is reached only through getRoot, which returns it with its concrete
   * CardView type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final GrayTextView cookingTime;

  @NonNull
  public final RelativeLayout coverSelection;

  @NonNull
  public final ImageView iconSelection;

  @NonNull
  public final LinearLayout layoutMissingTimeCook;

  @NonNull
  public final GrayTextView quantity;

  @NonNull
  public final SquareImageView recipeImageView;

  @NonNull
  public final GrayTextView tvCaloriesReplace;

  @NonNull
  public final BlackTextView tvRecipeName;

  /**
   * Only bind calls this, so each argument has already been checked for null.
   */
  private AdapterSmartRecordRecipesBinding(@NonNull CardView rootView,
      @NonNull GrayTextView cookingTime, @NonNull RelativeLayout coverSelection,
      @NonNull ImageView iconSelection, @NonNull LinearLayout layoutMissingTimeCook,
      @NonNull GrayTextView quantity, @NonNull SquareImageView recipeImageView,
      @NonNull GrayTextView tvCaloriesReplace, @NonNull BlackTextView tvRecipeName) {
    this.rootView = rootView;
    this.cookingTime = cookingTime;
    this.coverSelection = coverSelection;
    this.iconSelection = iconSelection;
    this.layoutMissingTimeCook = layoutMissingTimeCook;
    this.quantity = quantity;
    this.recipeImageView = recipeImageView;
    this.tvCaloriesReplace = tvCaloriesReplace;
    this.tvRecipeName = tvRecipeName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSmartRecordRecipesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no LayoutParams from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSmartRecordRecipesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so it returns the inflated root instead of parent.
    // Attaching is done separately below, which keeps the root passed to bind the CardView.
    View root = inflater.inflate(R.layout.adapter_smart_record_recipes, parent, false);
    // parent has to be non-null whenever attachToParent is true, or addView cannot be called.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSmartRecordRecipesBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so it identifies whichever view caused the break.
    int id;
    // Any null result jumps past the return to the error path below. With coverSelection missing,
    // for instance, id is R.id.coverSelection and iconSelection onward are not looked up.
    missingId: {
      id = R.id.cookingTime;
      GrayTextView cookingTime = ViewBindings.findChildViewById(rootView, id);
      if (cookingTime == null) {
        break missingId;
      }

      id = R.id.coverSelection;
      RelativeLayout coverSelection = ViewBindings.findChildViewById(rootView, id);
      if (coverSelection == null) {
        break missingId;
      }

      id = R.id.iconSelection;
      ImageView iconSelection = ViewBindings.findChildViewById(rootView, id);
      if (iconSelection == null) {
        break missingId;
      }

      id = R.id.layoutMissingTimeCook;
      LinearLayout layoutMissingTimeCook = ViewBindings.findChildViewById(rootView, id);
      if (layoutMissingTimeCook == null) {
        break missingId;
      }

      id = R.id.quantity;
      GrayTextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.recipeImageView;
      SquareImageView recipeImageView = ViewBindings.findChildViewById(rootView, id);
      if (recipeImageView == null) {
        break missingId;
      }

      id = R.id.tvCaloriesReplace;
      GrayTextView tvCaloriesReplace = ViewBindings.findChildViewById(rootView, id);
      if (tvCaloriesReplace == null) {
        break missingId;
      }

      id = R.id.tvRecipeName;
      BlackTextView tvRecipeName = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipeName == null) {
        break missingId;
      }

      // All eight children were found; the cast fails with ClassCastException if the root is not
      // the dark-theme CardView.
      return new AdapterSmartRecordRecipesBinding((CardView) rootView, cookingTime, coverSelection,
          iconSelection, layoutMissingTimeCook, quantity, recipeImageView, tvCaloriesReplace,
          tvRecipeName);
    }
    // The resource name makes the message readable, showing the ID's name rather than its integer
    // value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
