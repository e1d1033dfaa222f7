/*
 * Wraps the dropdown popup item layout, whose whole content is a single PrimaryTextView, so the
 * binding holds only that root. inflate builds it detached and optionally adds it to the parent;
 * bind checks for null and casts.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.PrimaryTextView;

public final class CatExposedDropdownPopupItemBinding implements ViewBinding {
  @NonNull
  private final PrimaryTextView rootView;

  private CatExposedDropdownPopupItemBinding(@NonNull PrimaryTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public PrimaryTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CatExposedDropdownPopupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatExposedDropdownPopupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cat_exposed_dropdown_popup_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatExposedDropdownPopupItemBinding bind(@NonNull View rootView) {
    // There is no child lookup here, so null is the only checked failure, besides a
    // ClassCastException when the view is not a PrimaryTextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CatExposedDropdownPopupItemBinding((PrimaryTextView) rootView);
  }
}
