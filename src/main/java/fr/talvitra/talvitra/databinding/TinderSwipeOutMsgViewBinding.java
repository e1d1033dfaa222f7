/*
 * Wraps a layout whose root LinearLayout has no child fields. inflate passes the inflated root to
 * bind, which only checks for null and casts it, with no lookups by id. getRoot hands back that
 * same view.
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

public final class TinderSwipeOutMsgViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TinderSwipeOutMsgViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TinderSwipeOutMsgViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TinderSwipeOutMsgViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as this layout's root; when
    // attachToParent is true it is added below, and parent must be non-null.
    View root = inflater.inflate(R.layout.tinder_swipe_out_msg_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TinderSwipeOutMsgViewBinding bind(@NonNull View rootView) {
    // bind's only check: a null view throws NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than LinearLayout throws ClassCastException at this cast.
    return new TinderSwipeOutMsgViewBinding((LinearLayout) rootView);
  }
}
