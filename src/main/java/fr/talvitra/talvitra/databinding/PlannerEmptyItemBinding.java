/*
 * Binds the planner's empty-state item, a LinearLayout root holding two text views, vTvAddMeal and
 * vTvAddProduct. inflate builds R.layout.planner_empty_item, and bind requires both children,
 * throwing with the first missing id instead of returning a partial binding.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

public final class PlannerEmptyItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BlackTextView vTvAddMeal;

  @NonNull
  public final BlackTextView vTvAddProduct;

  private PlannerEmptyItemBinding(@NonNull LinearLayout rootView,
      @NonNull BlackTextView vTvAddMeal, @NonNull BlackTextView vTvAddProduct) {
    this.rootView = rootView;
    this.vTvAddMeal = vTvAddMeal;
    this.vTvAddProduct = vTvAddProduct;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlannerEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the item comes back detached without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlannerEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; parent only shapes layout params, and a true attachToParent requires a
    // non-null parent for the explicit add.
    View root = inflater.inflate(R.layout.planner_empty_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlannerEmptyItemBinding bind(@NonNull View rootView) {
    int id;
    // vTvAddMeal is checked first, so if both are absent only that id is reported.
    missingId: {
      id = R.id.vTvAddMeal;
      BlackTextView vTvAddMeal = ViewBindings.findChildViewById(rootView, id);
      if (vTvAddMeal == null) {
        break missingId;
      }

      id = R.id.vTvAddProduct;
      BlackTextView vTvAddProduct = ViewBindings.findChildViewById(rootView, id);
      if (vTvAddProduct == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new PlannerEmptyItemBinding((LinearLayout) rootView, vTvAddMeal, vTvAddProduct);
    }
    // Produces text such as "Missing required view with ID: fr.talvitra.talvitra:id/vTvAddMeal".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
