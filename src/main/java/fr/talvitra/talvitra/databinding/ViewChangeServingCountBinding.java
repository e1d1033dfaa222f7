/*
 * Binds the view_change_serving_count layout: a LinearLayout root holding a ServingsManagementView
 * and two PrimaryTextViews. inflate loads the layout unattached, attaches it only on request, and
 * always hands the root to bind. bind looks up the three children by id and builds the binding.
 * The first child it cannot find ends binding with a NullPointerException naming that id.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.ServingsManagementView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.PrimaryTextView;

public final class ViewChangeServingCountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ServingsManagementView vSmvNumberOfServing;

  @NonNull
  public final PrimaryTextView vTvCancel;

  @NonNull
  public final PrimaryTextView vTvDone;

  private ViewChangeServingCountBinding(@NonNull LinearLayout rootView,
      @NonNull ServingsManagementView vSmvNumberOfServing, @NonNull PrimaryTextView vTvCancel,
      @NonNull PrimaryTextView vTvDone) {
    this.rootView = rootView;
    this.vSmvNumberOfServing = vSmvNumberOfServing;
    this.vTvCancel = vTvCancel;
    this.vTvDone = vTvDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root stays detached and gets no parent layout params.
   */
  @NonNull
  public static ViewChangeServingCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChangeServingCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only shapes the layout params. When attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.view_change_serving_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChangeServingCountBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out past the return while id still holds the id that failed. For
    // example, with vTvCancel missing, the message names R.id.vTvCancel even if vTvDone is also
    // absent.
    missingId: {
      id = R.id.vSmvNumberOfServing;
      ServingsManagementView vSmvNumberOfServing = ViewBindings.findChildViewById(rootView, id);
      if (vSmvNumberOfServing == null) {
        break missingId;
      }

      id = R.id.vTvCancel;
      PrimaryTextView vTvCancel = ViewBindings.findChildViewById(rootView, id);
      if (vTvCancel == null) {
        break missingId;
      }

      id = R.id.vTvDone;
      PrimaryTextView vTvDone = ViewBindings.findChildViewById(rootView, id);
      if (vTvDone == null) {
        break missingId;
      }

      // The root is cast only here, so a non-LinearLayout root that has all three children fails
      // with ClassCastException at this point.
      return new ViewChangeServingCountBinding((LinearLayout) rootView, vSmvNumberOfServing,
          vTvCancel, vTvDone);
    }
    // Resolves the failing id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
