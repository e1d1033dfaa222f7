/*
 * Binds the kitchen_item_expired_empty_stub layout, which has no child views to look up. bind only
 * checks the root for null and casts it to FrameLayout, and the inflate overloads inflate the
 * layout, optionally attach it, then call bind.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.talvitra.talvitra.R;

// Generated from kitchen_item_expired_empty_stub.xml
public final class KitchenItemExpiredEmptyStubBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private KitchenItemExpiredEmptyStubBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KitchenItemExpiredEmptyStubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KitchenItemExpiredEmptyStubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kitchen_item_expired_empty_stub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KitchenItemExpiredEmptyStubBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView instead of later; a root that is not a
    // FrameLayout fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new KitchenItemExpiredEmptyStubBinding((FrameLayout) rootView);
  }
}
