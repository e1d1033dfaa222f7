/*
 * Holds typed references to the ten required views of the fragment_shopping_list_today layout,
 * including an extended floating action button and a sorting control. inflate loads the layout
 * with attachToRoot false and passes the root to bind. bind looks up each id in order and builds
 * the binding through the private constructor only if all ten are found. A missing view makes bind
 * throw with that view's resource name, and a root that is not a LinearLayout fails the final
 * cast.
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
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteExtendedFloatingActionButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

public final class FragmentShoppingListTodayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * Typed as the project's WhiteExtendedFloatingActionButton, so the layout element under this id
   * must be of that class for bind to succeed.
   */
  @NonNull
  public final WhiteExtendedFloatingActionButton fabAddToKitchen;

  @NonNull
  public final GrayTextView noItemWasFound;

  @NonNull
  public final GrayTextView ownerList;

  /**
   * Despite its name, this is a LinearLayout here, not a MaterialProgressBar as in the history and
   * shared bindings. Progress-bar methods are therefore unavailable on it, though visibility can
   * still be switched.
   */
  @NonNull
  public final LinearLayout progressBarMyList;

  @NonNull
  public final RecyclerView recyclerViewMyList;

  @NonNull
  public final LinearLayout shoppingListLayout;

  /**
   * A BlackTextView, the same type the main shopping binding uses for this id.
   */
  @NonNull
  public final BlackTextView sortingButton;

  /**
   * Plain androidx SwipeRefreshLayout, unlike the OnlyVerticalSwipeRefreshLayout of the main
   * shopping binding.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  private FragmentShoppingListTodayBinding(@NonNull LinearLayout rootView,
      @NonNull CoordinatorLayout coordinator,
      @NonNull WhiteExtendedFloatingActionButton fabAddToKitchen,
      @NonNull GrayTextView noItemWasFound, @NonNull GrayTextView ownerList,
      @NonNull LinearLayout progressBarMyList, @NonNull RecyclerView recyclerViewMyList,
      @NonNull LinearLayout shoppingListLayout, @NonNull BlackTextView sortingButton,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.fabAddToKitchen = fabAddToKitchen;
    this.noItemWasFound = noItemWasFound;
    this.ownerList = ownerList;
    this.progressBarMyList = progressBarMyList;
    this.recyclerViewMyList = recyclerViewMyList;
    this.shoppingListLayout = shoppingListLayout;
    this.sortingButton = sortingButton;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoppingListTodayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied until the view is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoppingListTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the result is the layout root rather than parent, while
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_shopping_list_today, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after attachment, so a missing view throws only after the root has already joined
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentShoppingListTodayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Alphabetical lookup order decides which id is reported when more than one is missing. For
    // example, a layout missing both fabAddToKitchen and toolbar reports fabAddToKitchen.
    missingId: {
      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.fabAddToKitchen;
      // Type inference inserts a cast here, so a view of another class under this id throws
      // ClassCastException instead of breaking out.
      WhiteExtendedFloatingActionButton fabAddToKitchen = ViewBindings.findChildViewById(rootView, id);
      if (fabAddToKitchen == null) {
        break missingId;
      }

      id = R.id.noItemWasFound;
      GrayTextView noItemWasFound = ViewBindings.findChildViewById(rootView, id);
      if (noItemWasFound == null) {
        break missingId;
      }

      id = R.id.ownerList;
      GrayTextView ownerList = ViewBindings.findChildViewById(rootView, id);
      if (ownerList == null) {
        break missingId;
      }

      id = R.id.progressBarMyList;
      // The declared LinearLayout must match the layout element, so swapping in a real progress
      // bar under this id would make bind throw ClassCastException.
      LinearLayout progressBarMyList = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.sortingButton;
      BlackTextView sortingButton = ViewBindings.findChildViewById(rootView, id);
      if (sortingButton == null) {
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

      // The root must be a LinearLayout, or this cast throws even though every child lookup
      // succeeded.
      return new FragmentShoppingListTodayBinding((LinearLayout) rootView, coordinator,
          fabAddToKitchen, noItemWasFound, ownerList, progressBarMyList, recyclerViewMyList,
          shoppingListLayout, sortingButton, swipeRefreshLayout, toolbar);
    }
    // id holds the value from the failed lookup, and getResourceName makes it readable in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
