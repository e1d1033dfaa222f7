/*
 * Binds the dialog layout with a ConstraintLayout root and two text views, a primary
 * AppCompatTextView and a secondary BlackTextView. inflate produces the layout detached unless
 * told to add it to a parent, and bind resolves both texts by id before building the binding.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

public final class DialogFirstTimeAddProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView txtPrimary;

  @NonNull
  public final BlackTextView txtSecondary;

  private DialogFirstTimeAddProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView txtPrimary, @NonNull BlackTextView txtSecondary) {
    this.rootView = rootView;
    this.txtPrimary = txtPrimary;
    this.txtSecondary = txtSecondary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFirstTimeAddProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFirstTimeAddProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false keeps the ConstraintLayout as the returned root while
    // letting the inflater build its layout params from parent.
    View root = inflater.inflate(R.layout.dialog_first_time_add_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFirstTimeAddProductBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // txtPrimary is searched first, so when both views are absent the message names txtPrimary;
    // txtSecondary is reported only if txtPrimary was found.
    missingId: {
      id = R.id.txtPrimary;
      AppCompatTextView txtPrimary = ViewBindings.findChildViewById(rootView, id);
      if (txtPrimary == null) {
        break missingId;
      }

      id = R.id.txtSecondary;
      BlackTextView txtSecondary = ViewBindings.findChildViewById(rootView, id);
      if (txtSecondary == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new DialogFirstTimeAddProductBinding((ConstraintLayout) rootView, txtPrimary,
          txtSecondary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
