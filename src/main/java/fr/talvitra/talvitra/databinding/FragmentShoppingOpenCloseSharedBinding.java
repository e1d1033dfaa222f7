/*
 * Holds typed references to the six required views of the fragment_shopping_open_close_shared
 * layout. inflate loads the layout and hands its root to bind. bind finds each view by id in a
 * fixed order and builds the binding only when all of them exist. Otherwise it throws, naming the
 * first missing id. getRoot returns the LinearLayout root.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class FragmentShoppingOpenCloseSharedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final GrayTextView noItemWasFound;

  @NonNull
  public final MaterialProgressBar progressBarMyList;

  /**
   * Bound to R.id.recyclerView, a different id from the recyclerViewMyList of the other shopping
   * bindings, so code written against that field does not carry over.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Plain androidx SwipeRefreshLayout, not the OnlyVerticalSwipeRefreshLayout used by the main
   * shopping binding.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  private FragmentShoppingOpenCloseSharedBinding(@NonNull LinearLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull GrayTextView noItemWasFound,
      @NonNull MaterialProgressBar progressBarMyList, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.noItemWasFound = noItemWasFound;
    this.progressBarMyList = progressBarMyList;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoppingOpenCloseSharedBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root's layout_ attributes unapplied at inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoppingOpenCloseSharedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout root, and attaching is left to
    // the next step.
    View root = inflater.inflate(R.layout.fragment_shopping_open_close_shared, parent, false);
    // This needs a non-null parent; a null one throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoppingOpenCloseSharedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The first null lookup ends the block, so only the earliest missing id in this alphabetical
    // order is reported.
    missingId: {
      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.noItemWasFound;
      GrayTextView noItemWasFound = ViewBindings.findChildViewById(rootView, id);
      if (noItemWasFound == null) {
        break missingId;
      }

      id = R.id.progressBarMyList;
      // The declared MaterialProgressBar type is enforced by a cast at this assignment, so a
      // different view class under this id throws ClassCastException.
      MaterialProgressBar progressBarMyList = ViewBindings.findChildViewById(rootView, id);
      if (progressBarMyList == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout, even after all six views
      // were found.
      return new FragmentShoppingOpenCloseSharedBinding((LinearLayout) rootView, coordinator,
          noItemWasFound, progressBarMyList, recyclerView, swipeRefreshLayout, toolbar);
    }
    // id still holds the value from the lookup that returned null, and getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
