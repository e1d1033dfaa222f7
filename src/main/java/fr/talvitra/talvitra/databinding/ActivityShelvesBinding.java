/*
 * Holds typed references to the views of the activity_shelves layout: the app bar, an add button,
 * a frame container, an information label, a list and a toolbar. inflate builds the layout and
 * passes the root to bind. bind casts the root, then resolves the six children in order and
 * creates the binding only when all are present. Any absent child ends bind with a
 * NullPointerException naming it. activityShelves and the private rootView refer to the same
 * CoordinatorLayout, so changing one view changes what both fields show.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.PrimaryButton;

public final class ActivityShelvesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout activityShelves;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final PrimaryButton btnAddShelve;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatTextView labelShelvesInformation;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityShelvesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout activityShelves, @NonNull AppBarLayout appbarlayout,
      @NonNull PrimaryButton btnAddShelve, @NonNull FrameLayout container,
      @NonNull AppCompatTextView labelShelvesInformation, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activityShelves = activityShelves;
    this.appbarlayout = appbarlayout;
    this.btnAddShelve = btnAddShelve;
    this.container = container;
    this.labelShelvesInformation = labelShelvesInformation;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShelvesBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form has no parent, so the root gets no parent-derived layout params and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShelvesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for the root; attaching
    // is done by the explicit addView so that root is always the inflated layout root.
    View root = inflater.inflate(R.layout.activity_shelves, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShelvesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes first, so a root of the wrong type fails with ClassCastException before any
      // child is looked up. The same object also becomes rootView in the constructor call.
      CoordinatorLayout activityShelves = (CoordinatorLayout) rootView;
      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, R.id.appbarlayout);
      if (appbarlayout == null) {
        break missingId;
      }

      // Several ids here are snake_case while their fields are camelCase, so btn_add_shelve is
      // btnAddShelve and recycler_view is recyclerView. Search the layout by id, not by field
      // name, when renaming.
      id = R.id.btn_add_shelve;
      PrimaryButton btnAddShelve = ViewBindings.findChildViewById(rootView, R.id.btn_add_shelve);
      if (btnAddShelve == null) {
        break missingId;
      }

      // As in every step, id is set first, so a break leaves it naming this view. For example, if
      // container is absent, the label and list lookups are skipped and the message names
      // R.id.container.
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
      if (container == null) {
        break missingId;
      }

      id = R.id.label_shelves_information;
      AppCompatTextView labelShelvesInformation = ViewBindings.findChildViewById(rootView, R.id.label_shelves_information);
      if (labelShelvesInformation == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityShelvesBinding((CoordinatorLayout) rootView, activityShelves, appbarlayout,
          btnAddShelve, container, labelShelvesInformation, recyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
