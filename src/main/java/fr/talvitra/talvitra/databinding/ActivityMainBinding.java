/*
 * Holds typed references to the views of the activity_main layout: the app bar, the floating
 * button, the list, the swipe-refresh container and the toolbar. Callers get an instance from
 * inflate, which builds the layout and hands its root to bind, or from bind on a view that already
 * exists. bind finds each required child in turn and calls the private constructor only after
 * every lookup succeeds, so every public field is non-null on any instance. The root must be a
 * ConstraintLayout, and activityMain is that same root object.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.PrimaryFloatingActionButton;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activityMain;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final PrimaryFloatingActionButton fab;

  @NonNull
  public final RecyclerView mainList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityMain, @NonNull AppBarLayout appbarlayout,
      @NonNull PrimaryFloatingActionButton fab, @NonNull RecyclerView mainList,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.appbarlayout = appbarlayout;
    this.fab = fab;
    this.mainList = mainList;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params; the
    // addView below does the attaching, and the returned root stays the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails here with
      // ClassCastException. The result is the same object later stored as both rootView and
      // activityMain.
      ConstraintLayout activityMain = (ConstraintLayout) rootView;
      // Each id is stored before its lookup so that, after a break, id names the first missing
      // view. For example, if fab is absent, id holds R.id.fab, the later lookups never run, and
      // the message ends with the resource name of R.id.fab.
      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, R.id.appbarlayout);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.fab;
      PrimaryFloatingActionButton fab = ViewBindings.findChildViewById(rootView, R.id.fab);
      if (fab == null) {
        break missingId;
      }

      id = R.id.main_list;
      RecyclerView mainList = ViewBindings.findChildViewById(rootView, R.id.main_list);
      if (mainList == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, R.id.swipeRefreshLayout);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, activityMain, appbarlayout, fab,
          mainList, swipeRefreshLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
