/*
 * Binds serving_mamangement_layout, a FrameLayout holding a text container, a count label, and
 * minus and plus buttons. inflate builds the tree and hands it to bind. bind requires all four
 * children in the order containerTextSpices, countTextView, minus, plus, and throws a
 * NullPointerException naming the first one that is absent.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

public final class ServingMamangementLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout containerTextSpices;

  @NonNull
  public final BlackTextView countTextView;

  /**
   * Uses the platform Button type, so any Button subclass with the minus id satisfies the lookup.
   */
  @NonNull
  public final Button minus;

  @NonNull
  public final Button plus;

  private ServingMamangementLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout containerTextSpices, @NonNull BlackTextView countTextView,
      @NonNull Button minus, @NonNull Button plus) {
    this.rootView = rootView;
    this.containerTextSpices = containerTextSpices;
    this.countTextView = countTextView;
    this.minus = minus;
    this.plus = plus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServingMamangementLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the caller must add the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServingMamangementLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; it is attached on the next line only
    // if asked.
    View root = inflater.inflate(R.layout.serving_mamangement_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServingMamangementLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.containerTextSpices;
      LinearLayout containerTextSpices = ViewBindings.findChildViewById(rootView, id);
      if (containerTextSpices == null) {
        break missingId;
      }

      id = R.id.countTextView;
      BlackTextView countTextView = ViewBindings.findChildViewById(rootView, id);
      if (countTextView == null) {
        break missingId;
      }

      id = R.id.minus;
      Button minus = ViewBindings.findChildViewById(rootView, id);
      if (minus == null) {
        break missingId;
      }

      id = R.id.plus;
      Button plus = ViewBindings.findChildViewById(rootView, id);
      if (plus == null) {
        break missingId;
      }

      // The FrameLayout cast comes after all four lookups succeed, so a root of another type
      // raises ClassCastException instead of the missing-view error.
      return new ServingMamangementLayoutBinding((FrameLayout) rootView, containerTextSpices,
          countTextView, minus, plus);
    }
    // Example: with minus and plus both absent, the message names minus, since minus is checked
    // before plus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
