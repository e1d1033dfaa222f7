/*
 * Wraps a layout whose only view is its root, a RecyclerView exposed both as rootView and as
 * vRvPlannerItems. inflate builds R.layout.planner_view_pager_item, and bind just casts the root.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;

public final class PlannerViewPagerItemBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView vRvPlannerItems;

  private PlannerViewPagerItemBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView vRvPlannerItems) {
    this.rootView = rootView;
    this.vRvPlannerItems = vRvPlannerItems;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlannerViewPagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the list detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlannerViewPagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params; a true attachToParent needs a non-null parent for the
    // add below.
    View root = inflater.inflate(R.layout.planner_view_pager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlannerViewPagerItemBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path, so a null root is the only failure
    // checked explicitly; the cast below throws ClassCastException for a root of another type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView vRvPlannerItems = (RecyclerView) rootView;

    return new PlannerViewPagerItemBinding((RecyclerView) rootView, vRvPlannerItems);
  }
}
