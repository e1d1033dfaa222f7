/*
 * Wraps the collapsed layout, whose root is a LinearLayout with no child views bound, so the
 * binding only exposes that root. Callers inflate it detached or attached to a parent, or bind an
 * existing view.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.talvitra.talvitra.R;

public final class CollapsedLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CollapsedLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollapsedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent with a null parent makes addView throw NullPointerException;
   * the one-argument overload avoids that by passing false.
   */
  @NonNull
  public static CollapsedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.collapsed_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollapsedLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CollapsedLayoutBinding((LinearLayout) rootView);
  }
}
