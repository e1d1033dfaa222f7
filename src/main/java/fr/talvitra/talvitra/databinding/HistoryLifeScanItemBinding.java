/*
 * Wraps the history_life_scan_item layout: a ConstraintLayout root holding a SquareImageView and a
 * LinearLayout. bind checks those two children in order. inflate optionally adds the new view to a
 * parent and then delegates to bind.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.SquareImageView;

public final class HistoryLifeScanItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout itemKitchen;

  @NonNull
  public final SquareImageView kitchenImage;

  @NonNull
  public final LinearLayout vLnLtContent;

  private HistoryLifeScanItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemKitchen, @NonNull SquareImageView kitchenImage,
      @NonNull LinearLayout vLnLtContent) {
    this.rootView = rootView;
    this.itemKitchen = itemKitchen;
    this.kitchenImage = kitchenImage;
    this.vLnLtContent = vLnLtContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryLifeScanItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryLifeScanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.history_life_scan_item, parent, false);
    // Adding the view after inflation keeps the returned binding pointing at the inflated root
    // whether or not it was attached; attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryLifeScanItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // itemKitchen is the root view itself, taken by a cast rather than an id lookup, so
      // itemKitchen and getRoot() return the same object. Because this cast runs first, a root of
      // another type fails with ClassCastException before any child is looked up.
      ConstraintLayout itemKitchen = (ConstraintLayout) rootView;

      id = R.id.kitchenImage;
      SquareImageView kitchenImage = ViewBindings.findChildViewById(rootView, id);
      if (kitchenImage == null) {
        break missingId;
      }

      id = R.id.vLnLtContent;
      LinearLayout vLnLtContent = ViewBindings.findChildViewById(rootView, id);
      if (vLnLtContent == null) {
        break missingId;
      }

      return new HistoryLifeScanItemBinding((ConstraintLayout) rootView, itemKitchen, kitchenImage,
          vLnLtContent);
    }
    // getResourceName turns the numeric id into a readable name for the message, for example
    // fr.talvitra.talvitra:id/kitchenImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
