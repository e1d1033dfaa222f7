/*
 * Binds the fragment_kitchen_column layout to one object that holds its CoordinatorLayout root and
 * 22 required descendant views. Callers either use an inflate overload, which builds the view tree
 * and passes its root to bind, or call bind directly on a tree they already inflated. bind looks
 * each view up by resource id, stops at the first one it cannot find and throws, so a returned
 * binding never has a null field. The object holds only these final references into the caller's
 * view tree.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.BlackButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.BlackImageButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteMaterialButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;
import fr.talvitra.talvitra.ui.home.banners.BannerView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class FragmentKitchenColumnBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot as its exact CoordinatorLayout type, so callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BannerView bannerView;

  @NonNull
  public final WhiteMaterialButton btnAddAProduct;

  @NonNull
  public final BlackImageButton collectionStyle;

  @NonNull
  public final FrameLayout containContent;

  @NonNull
  public final GrayTextView emptyState;

  @NonNull
  public final ImageView emptyStateImage;

  @NonNull
  public final ScrollView emptyStateLayout;

  @NonNull
  public final LinearLayout layoutDragAndDropGuideLine;

  @NonNull
  public final GrayTextView noItemWasFound;

  @NonNull
  public final MaterialProgressBar progressBar;

  @NonNull
  public final MaterialProgressBar progressBarSuggestion;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewSuggestion;

  @NonNull
  public final BlackTextView sortingButton;

  @NonNull
  public final RelativeLayout sortingLayout;

  @NonNull
  public final AppBarLayout sortingLayoutAppBar;

  @NonNull
  public final LinearLayout suggestionLayout;

  /**
   * This field and swipeRefreshLayoutEmpty are two distinct SwipeRefreshLayout views found under
   * different ids; settings applied to one do not reach the other.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayoutEmpty;

  @NonNull
  public final LinearLayout topEmptyState;

  @NonNull
  public final LinearLayout topTotalEmptyState;

  /**
   * Typed BlackButton, so the view under R.id.viewAll must be a BlackButton or a subclass for bind
   * to succeed.
   */
  @NonNull
  public final BlackButton viewAll;

  /**
   * Stores the references without checks; bind, its only caller, does the null checks. Because
   * many parameters share a type, the order of the arguments in bind must match this list exactly.
   */
  private FragmentKitchenColumnBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BannerView bannerView, @NonNull WhiteMaterialButton btnAddAProduct,
      @NonNull BlackImageButton collectionStyle, @NonNull FrameLayout containContent,
      @NonNull GrayTextView emptyState, @NonNull ImageView emptyStateImage,
      @NonNull ScrollView emptyStateLayout, @NonNull LinearLayout layoutDragAndDropGuideLine,
      @NonNull GrayTextView noItemWasFound, @NonNull MaterialProgressBar progressBar,
      @NonNull MaterialProgressBar progressBarSuggestion, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView recyclerViewSuggestion, @NonNull BlackTextView sortingButton,
      @NonNull RelativeLayout sortingLayout, @NonNull AppBarLayout sortingLayoutAppBar,
      @NonNull LinearLayout suggestionLayout, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull SwipeRefreshLayout swipeRefreshLayoutEmpty, @NonNull LinearLayout topEmptyState,
      @NonNull LinearLayout topTotalEmptyState, @NonNull BlackButton viewAll) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.btnAddAProduct = btnAddAProduct;
    this.collectionStyle = collectionStyle;
    this.containContent = containContent;
    this.emptyState = emptyState;
    this.emptyStateImage = emptyStateImage;
    this.emptyStateLayout = emptyStateLayout;
    this.layoutDragAndDropGuideLine = layoutDragAndDropGuideLine;
    this.noItemWasFound = noItemWasFound;
    this.progressBar = progressBar;
    this.progressBarSuggestion = progressBarSuggestion;
    this.recyclerView = recyclerView;
    this.recyclerViewSuggestion = recyclerViewSuggestion;
    this.sortingButton = sortingButton;
    this.sortingLayout = sortingLayout;
    this.sortingLayoutAppBar = sortingLayoutAppBar;
    this.suggestionLayout = suggestionLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.swipeRefreshLayoutEmpty = swipeRefreshLayoutEmpty;
    this.topEmptyState = topEmptyState;
    this.topTotalEmptyState = topTotalEmptyState;
    this.viewAll = viewAll;
  }

  /**
   * Returns the view that was passed to bind, which is the ancestor of every view held in the
   * public fields.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so layout parameters declared on the layout's root element are not
   * resolved against any container.
   */
  @NonNull
  public static FragmentKitchenColumnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so it can build layout parameters for the root. Attaching
   * is done separately so the inflater returns the new root rather than the parent. When
   * attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static FragmentKitchenColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_kitchen_column, parent, false);
    if (attachToParent) {
      // Happens before bind, but the lookups search only below root, so being attached does not
      // change what they find.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches below rootView for each required id with ViewBindings.findChildViewById, then casts
   * rootView to CoordinatorLayout; a root of another class throws ClassCastException, but only
   * after every child lookup passes.
   */
  @NonNull
  public static FragmentKitchenColumnBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // Every failed check breaks out of this labelled block, jumping past the return to the throw,
    // with id still set to the id that was just looked up.
    missingId: {
      id = R.id.bannerView;
      // The generic return type is fixed by this assignment, so a view found under this id but of
      // an unrelated class throws ClassCastException rather than taking the null branch.
      BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.btnAddAProduct;
      WhiteMaterialButton btnAddAProduct = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAProduct == null) {
        break missingId;
      }

      id = R.id.collectionStyle;
      BlackImageButton collectionStyle = ViewBindings.findChildViewById(rootView, id);
      if (collectionStyle == null) {
        break missingId;
      }

      id = R.id.containContent;
      FrameLayout containContent = ViewBindings.findChildViewById(rootView, id);
      if (containContent == null) {
        break missingId;
      }

      id = R.id.emptyState;
      GrayTextView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.emptyStateImage;
      ImageView emptyStateImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateImage == null) {
        break missingId;
      }

      id = R.id.emptyStateLayout;
      ScrollView emptyStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateLayout == null) {
        break missingId;
      }

      // When several ids are absent, the order of these checks decides which one is named: if this
      // view and R.id.noItemWasFound are both missing, only R.id.layoutDragAndDropGuideLine is
      // reported.
      id = R.id.layoutDragAndDropGuideLine;
      LinearLayout layoutDragAndDropGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (layoutDragAndDropGuideLine == null) {
        break missingId;
      }

      id = R.id.noItemWasFound;
      GrayTextView noItemWasFound = ViewBindings.findChildViewById(rootView, id);
      if (noItemWasFound == null) {
        break missingId;
      }

      id = R.id.progressBar;
      MaterialProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarSuggestion;
      MaterialProgressBar progressBarSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSuggestion == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewSuggestion;
      RecyclerView recyclerViewSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSuggestion == null) {
        break missingId;
      }

      id = R.id.sortingButton;
      BlackTextView sortingButton = ViewBindings.findChildViewById(rootView, id);
      if (sortingButton == null) {
        break missingId;
      }

      id = R.id.sortingLayout;
      RelativeLayout sortingLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortingLayout == null) {
        break missingId;
      }

      id = R.id.sortingLayoutAppBar;
      AppBarLayout sortingLayoutAppBar = ViewBindings.findChildViewById(rootView, id);
      if (sortingLayoutAppBar == null) {
        break missingId;
      }

      id = R.id.suggestionLayout;
      LinearLayout suggestionLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestionLayout == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayoutEmpty;
      SwipeRefreshLayout swipeRefreshLayoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayoutEmpty == null) {
        break missingId;
      }

      id = R.id.topEmptyState;
      LinearLayout topEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (topEmptyState == null) {
        break missingId;
      }

      id = R.id.topTotalEmptyState;
      LinearLayout topTotalEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (topTotalEmptyState == null) {
        break missingId;
      }

      id = R.id.viewAll;
      BlackButton viewAll = ViewBindings.findChildViewById(rootView, id);
      if (viewAll == null) {
        break missingId;
      }

      // Reached only when all 22 lookups succeeded.
      return new FragmentKitchenColumnBinding((CoordinatorLayout) rootView, bannerView,
          btnAddAProduct, collectionStyle, containContent, emptyState, emptyStateImage,
          emptyStateLayout, layoutDragAndDropGuideLine, noItemWasFound, progressBar,
          progressBarSuggestion, recyclerView, recyclerViewSuggestion, sortingButton, sortingLayout,
          sortingLayoutAppBar, suggestionLayout, swipeRefreshLayout, swipeRefreshLayoutEmpty,
          topEmptyState, topTotalEmptyState, viewAll);
    }
    // Worked example: if bannerView and btnAddAProduct are found but R.id.collectionStyle is
    // absent, id holds R.id.collectionStyle and getResourceName returns a name of the form
    // package:id/collectionStyle. The local variable shares the label's name, which Java allows
    // because labels live in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so bind and both inflate overloads give either a complete
    // binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
