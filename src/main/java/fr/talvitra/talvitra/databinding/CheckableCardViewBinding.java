/*
 * Inflates the checkable card layout directly into a required parent and binds that parent as the
 * root; none of the layout's own views get fields.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import fr.talvitra.talvitra.R;

public final class CheckableCardViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private CheckableCardViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike the detached form used elsewhere, the layout's content lands inside parent and the
   * returned binding's getRoot is parent itself.
   */
  @NonNull
  public static CheckableCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.checkable_card_view, parent);
    return bind(parent);
  }

  @NonNull
  public static CheckableCardViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CheckableCardViewBinding(rootView);
  }
}
