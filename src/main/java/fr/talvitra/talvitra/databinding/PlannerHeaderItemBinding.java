/*
 * Binds the planner header: a FrameLayout root with one required text view, vTvPlannerTitle, which
 * bind looks up after inflate builds R.layout.planner_header_item.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

public final class PlannerHeaderItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BlackTextView vTvPlannerTitle;

  private PlannerHeaderItemBinding(@NonNull FrameLayout rootView,
      @NonNull BlackTextView vTvPlannerTitle) {
    this.rootView = rootView;
    this.vTvPlannerTitle = vTvPlannerTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlannerHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached variant: no parent, no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlannerHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit add below, so parent is used only for layout params;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.planner_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlannerHeaderItemBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, breaking out always means vTvPlannerTitle was not found below the
    // root.
    missingId: {
      id = R.id.vTvPlannerTitle;
      BlackTextView vTvPlannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (vTvPlannerTitle == null) {
        break missingId;
      }

      return new PlannerHeaderItemBinding((FrameLayout) rootView, vTvPlannerTitle);
    }
    // getResourceName turns the int id into "package:type/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
