/*
 * Wraps a layout whose root LinearLayout has no child fields. inflate delegates to bind, which
 * checks for null and casts the root, with no lookups by id. getRoot returns that same root.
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

public final class TinderSwipeInMsgViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TinderSwipeInMsgViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TinderSwipeInMsgViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TinderSwipeInMsgViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root, not the parent, reaches bind; it is added to parent below
    // only when requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.tinder_swipe_in_msg_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TinderSwipeInMsgViewBinding bind(@NonNull View rootView) {
    // The only failure path for a null view: it throws NullPointerException with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null root that is not a LinearLayout throws ClassCastException here.
    return new TinderSwipeInMsgViewBinding((LinearLayout) rootView);
  }
}
