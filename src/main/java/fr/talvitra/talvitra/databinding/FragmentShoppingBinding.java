/*
 * Holds typed references to the views of the fragment_shopping layout, so callers reach them
 * without doing their own lookups. Either inflate overload loads the layout and passes its root to
 * bind. bind can also take a view that was inflated elsewhere. It finds twenty required descendant
 * views by id and hands them, with the root, to the private constructor. All references are final
 * and set once, so a binding stays tied to the single view tree it was built from. If any required
 * id is absent, bind throws instead of returning a partly filled binding.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.OnlyVerticalSwipeRefreshLayout;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteMaterialButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class FragmentShoppingBinding implements ViewBinding {
  /**
   * The top of the inflated tree, exposed only through getRoot. bind casts the view it is given to
   * LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final WhiteMaterialButton generateSmartList;

  @NonNull
  public final LinearLayout layoutDragAndDropGuideLine;

  @NonNull
  public final LinearLayout layoutMyList;

  /**
   * Typed as a LinearLayout container here, while the other three shopping bindings type the same
   * id as a GrayTextView, so shared code cannot treat this field alike across screens.
   */
  @NonNull
  public final LinearLayout noItemWasFound;

  @NonNull
  public final GrayTextView noItemWasFoundSuggestion;

  @NonNull
  public final GrayTextView ownerList;

  @NonNull
  public final MaterialProgressBar progressBarMyList;

  @NonNull
  public final MaterialProgressBar progressBarSuggestion;

  /**
   * Typed with the project's darktheme RecyclerView class, so an element of another class under
   * this id makes bind fail.
   */
  @NonNull
  public final RecyclerView recyclerViewMyList;

  @NonNull
  public final RecyclerView recyclerViewSuggestions;

  @NonNull
  public final LinearLayout shoppingListLayout;

  @NonNull
  public final LinearLayout shoppingListLayoutHeaderSorting;

  @NonNull
  public final BlackTextView sortingButton;

  @NonNull
  public final LinearLayout suggestionLayout;

  /**
   * Uses OnlyVerticalSwipeRefreshLayout, whereas the history, today and shared bindings use the
   * plain androidx SwipeRefreshLayout under the same id.
   */
  @NonNull
  public final OnlyVerticalSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatButton viewAll;

  /**
   * Private, so instances come only from bind, which has already confirmed that every argument was
   * found.
   */
  private FragmentShoppingBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appbarlayout,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull CoordinatorLayout coordinator,
      @NonNull WhiteMaterialButton generateSmartList,
      @NonNull LinearLayout layoutDragAndDropGuideLine, @NonNull LinearLayout layoutMyList,
      @NonNull LinearLayout noItemWasFound, @NonNull GrayTextView noItemWasFoundSuggestion,
      @NonNull GrayTextView ownerList, @NonNull MaterialProgressBar progressBarMyList,
      @NonNull MaterialProgressBar progressBarSuggestion, @NonNull RecyclerView recyclerViewMyList,
      @NonNull RecyclerView recyclerViewSuggestions, @NonNull LinearLayout shoppingListLayout,
      @NonNull LinearLayout shoppingListLayoutHeaderSorting,
      @NonNull BlackTextView sortingButton, @NonNull LinearLayout suggestionLayout,
      @NonNull OnlyVerticalSwipeRefreshLayout swipeRefreshLayout, @NonNull Toolbar toolbar,
      @NonNull AppCompatButton viewAll) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.generateSmartList = generateSmartList;
    this.layoutDragAndDropGuideLine = layoutDragAndDropGuideLine;
    this.layoutMyList = layoutMyList;
    this.noItemWasFound = noItemWasFound;
    this.noItemWasFoundSuggestion = noItemWasFoundSuggestion;
    this.ownerList = ownerList;
    this.progressBarMyList = progressBarMyList;
    this.progressBarSuggestion = progressBarSuggestion;
    this.recyclerViewMyList = recyclerViewMyList;
    this.recyclerViewSuggestions = recyclerViewSuggestions;
    this.shoppingListLayout = shoppingListLayout;
    this.shoppingListLayoutHeaderSorting = shoppingListLayoutHeaderSorting;
    this.sortingButton = sortingButton;
    this.suggestionLayout = suggestionLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.viewAll = viewAll;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers get the concrete root
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoppingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot build layout params for the root, so the root's
    // layout_ attributes are not applied until it is added to some parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root itself rather than
    // parent. A non-null parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_shopping, parent, false);
    // A true attachToParent needs a non-null parent; with a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so if a view is missing the exception comes only after the
    // root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentShoppingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in alphabetical field order, and only the first missing id is reported. For
    // example, a layout lacking both toolbar and viewAll reports toolbar, because its lookup comes
    // earlier.
    missingId: {
      id = R.id.appbarlayout;
      // The result type is inferred from the variable. A view of another class under this id
      // therefore fails here with ClassCastException rather than taking the missing-id path.
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.generateSmartList;
      WhiteMaterialButton generateSmartList = ViewBindings.findChildViewById(rootView, id);
      if (generateSmartList == null) {
        break missingId;
      }

      id = R.id.layoutDragAndDropGuideLine;
      LinearLayout layoutDragAndDropGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (layoutDragAndDropGuideLine == null) {
        break missingId;
      }

      id = R.id.layoutMyList;
      LinearLayout layoutMyList = ViewBindings.findChildViewById(rootView, id);
      if (layoutMyList == null) {
        break missingId;
      }

      id = R.id.noItemWasFound;
      LinearLayout noItemWasFound = ViewBindings.findChildViewById(rootView, id);
      if (noItemWasFound == null) {
        break missingId;
      }

      id = R.id.noItemWasFoundSuggestion;
      GrayTextView noItemWasFoundSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (noItemWasFoundSuggestion == null) {
        break missingId;
      }

      id = R.id.ownerList;
      GrayTextView ownerList = ViewBindings.findChildViewById(rootView, id);
      if (ownerList == null) {
        break missingId;
      }

      id = R.id.progressBarMyList;
      MaterialProgressBar progressBarMyList = ViewBindings.findChildViewById(rootView, id);
      if (progressBarMyList == null) {
        break missingId;
      }

      id = R.id.progressBarSuggestion;
      MaterialProgressBar progressBarSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSuggestion == null) {
        break missingId;
      }

      id = R.id.recyclerViewMyList;
      RecyclerView recyclerViewMyList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMyList == null) {
        break missingId;
      }

      id = R.id.recycler_view_suggestions;
      RecyclerView recyclerViewSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSuggestions == null) {
        break missingId;
      }

      id = R.id.shoppingListLayout;
      LinearLayout shoppingListLayout = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListLayout == null) {
        break missingId;
      }

      id = R.id.shoppingListLayoutHeaderSorting;
      LinearLayout shoppingListLayoutHeaderSorting = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListLayoutHeaderSorting == null) {
        break missingId;
      }

      id = R.id.sortingButton;
      BlackTextView sortingButton = ViewBindings.findChildViewById(rootView, id);
      if (sortingButton == null) {
        break missingId;
      }

      id = R.id.suggestionLayout;
      LinearLayout suggestionLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestionLayout == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      OnlyVerticalSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewAll;
      AppCompatButton viewAll = ViewBindings.findChildViewById(rootView, id);
      if (viewAll == null) {
        break missingId;
      }

      // Even when every child was found, this cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new FragmentShoppingBinding((LinearLayout) rootView, appbarlayout, collapsingToolbar,
          coordinator, generateSmartList, layoutDragAndDropGuideLine, layoutMyList,
          noItemWasFound, noItemWasFoundSuggestion, ownerList, progressBarMyList,
          progressBarSuggestion, recyclerViewMyList, recyclerViewSuggestions, shoppingListLayout,
          shoppingListLayoutHeaderSorting, sortingButton, suggestionLayout, swipeRefreshLayout,
          toolbar, viewAll);
    }
    // Reached only through a break, when id still holds the value assigned just before the failed
    // lookup. getResourceName turns that integer into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the @NonNull contract of bind and of both inflate
    // overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
