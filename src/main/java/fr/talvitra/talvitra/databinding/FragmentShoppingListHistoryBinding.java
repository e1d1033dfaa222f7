/*
 * Holds typed references to the seven required views of the fragment_shopping_list_history layout.
 * inflate loads the layout and hands its root to bind. bind looks each view up by id in a fixed
 * order and builds the binding through the private constructor only if every view is present.
 * Otherwise it throws, naming the first missing id. getRoot exposes the LinearLayout root.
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

public final class FragmentShoppingListHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * A GrayTextView here, unlike the LinearLayout under the same id in the main shopping binding,
   * so text can be set on it directly.
   */
  @NonNull
  public final GrayTextView noItemWasFound;

  /**
   * A MaterialProgressBar here, while the today binding types the same id as a LinearLayout.
   */
  @NonNull
  public final MaterialProgressBar progressBarMyList;

  @NonNull
  public final RecyclerView recyclerViewMyList;

  @NonNull
  public final LinearLayout shoppingListLayout;

  /**
   * Plain androidx SwipeRefreshLayout, not the OnlyVerticalSwipeRefreshLayout of the main shopping
   * binding.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  private FragmentShoppingListHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull GrayTextView noItemWasFound,
      @NonNull MaterialProgressBar progressBarMyList, @NonNull RecyclerView recyclerViewMyList,
      @NonNull LinearLayout shoppingListLayout, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.noItemWasFound = noItemWasFound;
    this.progressBarMyList = progressBarMyList;
    this.recyclerViewMyList = recyclerViewMyList;
    this.shoppingListLayout = shoppingListLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoppingListHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not turned into layout params at
    // inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoppingListHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only shapes the root's layout params. Attaching, if
    // asked for, happens in the next step.
    View root = inflater.inflate(R.layout.fragment_shopping_list_history, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent throws NullPointerException here, before any
      // view is bound.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoppingListHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups go in alphabetical order, and the first null ends the block, so with several ids
    // missing only the earliest one appears in the message.
    missingId: {
      id = R.id.coordinator;
      // The variable's type fixes the expected class, so a differently typed view under this id
      // throws ClassCastException rather than breaking out.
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
      MaterialProgressBar progressBarMyList = ViewBindings.findChildViewById(rootView, id);
      if (progressBarMyList == null) {
        break missingId;
      }

      id = R.id.recyclerViewMyList;
      RecyclerView recyclerViewMyList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMyList == null) {
        break missingId;
      }

      id = R.id.shoppingListLayout;
      LinearLayout shoppingListLayout = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListLayout == null) {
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

      // A root that is not a LinearLayout fails with ClassCastException here, after all seven
      // lookups have succeeded.
      return new FragmentShoppingListHistoryBinding((LinearLayout) rootView, coordinator,
          noItemWasFound, progressBarMyList, recyclerViewMyList, shoppingListLayout,
          swipeRefreshLayout, toolbar);
    }
    // id still holds the value assigned before the failed lookup, and getResourceName turns it
    // into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
