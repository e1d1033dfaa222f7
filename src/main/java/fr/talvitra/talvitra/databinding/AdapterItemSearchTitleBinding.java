/*
 * Binds the adapter_item_search_title layout, whose top view is itself the DimGrayTextView title,
 * so no child lookup happens. Both inflate overloads end in bind, which rejects null and casts the
 * root.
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

public final class AdapterItemSearchTitleBinding implements ViewBinding {
  @NonNull
  private final DimGrayTextView rootView;

  @NonNull
  public final DimGrayTextView tvTitle;

  private AdapterItemSearchTitleBinding(@NonNull DimGrayTextView rootView,
      @NonNull DimGrayTextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public DimGrayTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemSearchTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemSearchTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_item_search_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemSearchTitleBinding bind(@NonNull View rootView) {
    // Casting null would succeed and store null in both fields, so this check is what rejects a
    // null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the layout's top view is not a DimGrayTextView.
    DimGrayTextView tvTitle = (DimGrayTextView) rootView;

    // rootView and tvTitle refer to the same object, so getRoot() and tvTitle return one view.
    return new AdapterItemSearchTitleBinding((DimGrayTextView) rootView, tvTitle);
  }
}
