/*
 * Binds the kitchen filter layout to an object holding typed references to its seven required
 * child views, using the same flow as the create-recipe binding. Inflation never attaches
 * directly; the root is optionally added to the parent afterwards, then passed to bind, which
 * checks the ids in declaration order and throws a NullPointerException naming the first missing
 * one.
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

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.FilterSessionLayout;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.WhiteTextView;

/**
 * All fields are final and non-null once constructed, because the private constructor is reachable
 * only from bind after every lookup has succeeded.
 */
public final class FragmentFilterKitchenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FilterSessionLayout categoryFilterLayout;

  @NonNull
  public final FilterSessionLayout expirationFilter;

  @NonNull
  public final ImageView imvBack;

  @NonNull
  public final FilterSessionLayout quantityFilter;

  @NonNull
  public final WhiteTextView tvClear;

  @NonNull
  public final WhiteTextView tvFilters;

  @NonNull
  public final WhiteTextView tvSave;

  /**
   * Adjacent parameters of the same type (categoryFilterLayout and expirationFilter, and tvClear,
   * tvFilters and tvSave) can be swapped without a compile error, so the call in bind must keep
   * this order.
   */
  private FragmentFilterKitchenBinding(@NonNull LinearLayout rootView,
      @NonNull FilterSessionLayout categoryFilterLayout,
      @NonNull FilterSessionLayout expirationFilter, @NonNull ImageView imvBack,
      @NonNull FilterSessionLayout quantityFilter, @NonNull WhiteTextView tvClear,
      @NonNull WhiteTextView tvFilters, @NonNull WhiteTextView tvSave) {
    this.rootView = rootView;
    this.categoryFilterLayout = categoryFilterLayout;
    this.expirationFilter = expirationFilter;
    this.imvBack = imvBack;
    this.quantityFilter = quantityFilter;
    this.tvClear = tvClear;
    this.tvFilters = tvFilters;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterKitchenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterKitchenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the inflated LinearLayout root, not parent.
    View root = inflater.inflate(R.layout.fragment_filter_kitchen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout that contains every id below; a view found under an id but of
   * another class fails with ClassCastException at its assignment.
   */
  @NonNull
  public static FragmentFilterKitchenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves id at the failing lookup. For example, a missing tvClear reports the name of
    // R.id.tvClear and skips the tvFilters and tvSave lookups.
    missingId: {
      id = R.id.categoryFilterLayout;
      FilterSessionLayout categoryFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryFilterLayout == null) {
        break missingId;
      }

      id = R.id.expirationFilter;
      FilterSessionLayout expirationFilter = ViewBindings.findChildViewById(rootView, id);
      if (expirationFilter == null) {
        break missingId;
      }

      id = R.id.imvBack;
      ImageView imvBack = ViewBindings.findChildViewById(rootView, id);
      if (imvBack == null) {
        break missingId;
      }

      id = R.id.quantityFilter;
      FilterSessionLayout quantityFilter = ViewBindings.findChildViewById(rootView, id);
      if (quantityFilter == null) {
        break missingId;
      }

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

      id = R.id.tvSave;
      WhiteTextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      return new FragmentFilterKitchenBinding((LinearLayout) rootView, categoryFilterLayout,
          expirationFilter, imvBack, quantityFilter, tvClear, tvFilters, tvSave);
    }
    // Reached only through a break; the numeric id is converted to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
