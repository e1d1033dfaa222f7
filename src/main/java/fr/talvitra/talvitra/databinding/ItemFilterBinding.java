/*
 * Binds the item_filter layout. Its root is a single DimGrayTextView, so bind needs no id lookups,
 * and tvNameTypeFilter and getRoot() refer to the same view.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.DimGrayTextView;

public final class ItemFilterBinding implements ViewBinding {
  @NonNull
  private final DimGrayTextView rootView;

  @NonNull
  public final DimGrayTextView tvNameTypeFilter;

  private ItemFilterBinding(@NonNull DimGrayTextView rootView,
      @NonNull DimGrayTextView tvNameTypeFilter) {
    this.rootView = rootView;
    this.tvNameTypeFilter = tvNameTypeFilter;
  }

  @Override
  @NonNull
  public DimGrayTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterBinding bind(@NonNull View rootView) {
    // A null view is rejected with a NullPointerException whose message is rootView; the @NonNull
    // annotation alone is not checked at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a DimGrayTextView throws ClassCastException here; this layout has no
    // missing-id message.
    DimGrayTextView tvNameTypeFilter = (DimGrayTextView) rootView;

    return new ItemFilterBinding((DimGrayTextView) rootView, tvNameTypeFilter);
  }
}
