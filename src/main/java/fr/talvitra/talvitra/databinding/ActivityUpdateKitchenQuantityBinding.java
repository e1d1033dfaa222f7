/*
 * Holds typed references to the views of the activity_update_kitchen_quantity layout: a child
 * ConstraintLayout with id root and a toolbar. inflate builds the layout and hands its root to
 * bind, which looks up both children in order and builds the binding only if both exist. Otherwise
 * bind throws a NullPointerException naming the first missing id.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;

public final class ActivityUpdateKitchenQuantityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is the child found by R.id.root through a lookup, unlike rootView, which is the
   * view passed to bind and returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Toolbar toolbar;

  private ActivityUpdateKitchenQuantityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.root = root;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateKitchenQuantityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateKitchenQuantityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The local named root here is the inflated layout root, which becomes rootView, not the field
    // root. The parent only supplies layout params; the addView below attaches the view.
    View root = inflater.inflate(R.layout.activity_update_kitchen_quantity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateKitchenQuantityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A break at either check leaves id pointing at the view that was not found, which the code
      // after the block turns into the exception message.
      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, R.id.root);
      if (root == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityUpdateKitchenQuantityBinding((ConstraintLayout) rootView, root, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
