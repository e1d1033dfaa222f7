/*
 * Binds the activity_detail layout to typed fields. inflate() builds the view tree, and bind()
 * finds the app bar, the detail list and the toolbar under the root, keeping the root itself as
 * both rootView and activityMain. The first child that bind() cannot find aborts binding with a
 * NullPointerException naming that view's resource.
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

import com.google.android.material.appbar.AppBarLayout;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;

public final class ActivityDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activityMain;

  @NonNull
  public final AppBarLayout appbarlayout;

  /**
   * This is the app's own RecyclerView type from the darktheme package, so code using detailList
   * gets that class rather than the androidx one.
   */
  @NonNull
  public final RecyclerView detailList;

  @NonNull
  public final Toolbar toolbar;

  private ActivityDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityMain, @NonNull AppBarLayout appbarlayout,
      @NonNull RecyclerView detailList, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.appbarlayout = appbarlayout;
    this.detailList = detailList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached; when attachToParent is true, addView then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the missing view. For
    // example, a layout lacking detail_list breaks after appbarlayout is found, and the message
    // names detail_list.
    missingId: {
      // A root that is not a ConstraintLayout fails here with a ClassCastException before any id
      // is checked.
      ConstraintLayout activityMain = (ConstraintLayout) rootView;

      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.detail_list;
      RecyclerView detailList = ViewBindings.findChildViewById(rootView, id);
      if (detailList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityDetailBinding((ConstraintLayout) rootView, activityMain, appbarlayout,
          detailList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
