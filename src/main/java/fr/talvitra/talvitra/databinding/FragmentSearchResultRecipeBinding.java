/*
 * View binding for the recipe search result screen: inflate builds the layout, and bind resolves
 * ten required children, in declaration order, into final fields that the screen uses directly.
 * Lookups stop at the first absent id, so one missing view fails the whole bind with a
 * NullPointerException naming it. The root is a CoordinatorLayout, and several fields use the
 * app's dark-theme view classes. The layout must declare each view with exactly that class, since
 * each lookup result is cast to its field type.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteMaterialButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.chip.BlackChip;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Holds the views of the recipe search result layout.
 */
public final class FragmentSearchResultRecipeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * btnCreate and uploadRecipe share the same button class; only their ids tell them apart.
   */
  @NonNull
  public final WhiteMaterialButton btnCreate;

  @NonNull
  public final BlackChip btnFilter;

  @NonNull
  public final GrayTextView noItemWasFound;

  /**
   * The progress bar comes from the materialprogressbar library rather than the platform
   * ProgressBar.
   */
  @NonNull
  public final MaterialProgressBar progressLoading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbarSearch;

  @NonNull
  public final BlackChip tvCountTypeFilter;

  @NonNull
  public final BlackChip tvTypeFilter;

  @NonNull
  public final WhiteMaterialButton uploadRecipe;

  /**
   * Private: the only caller is bind, which passes ten views already checked non-null.
   */
  private FragmentSearchResultRecipeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull WhiteMaterialButton btnCreate, @NonNull BlackChip btnFilter,
      @NonNull GrayTextView noItemWasFound, @NonNull MaterialProgressBar progressLoading,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull Toolbar toolbarSearch, @NonNull BlackChip tvCountTypeFilter,
      @NonNull BlackChip tvTypeFilter, @NonNull WhiteMaterialButton uploadRecipe) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.btnFilter = btnFilter;
    this.noItemWasFound = noItemWasFound;
    this.progressLoading = progressLoading;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbarSearch = toolbarSearch;
    this.tvCountTypeFilter = tvCountTypeFilter;
    this.tvTypeFilter = tvTypeFilter;
    this.uploadRecipe = uploadRecipe;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchResultRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to resolve against, so the caller
    // must set layout params if it needs them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchResultRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root; attaching is
    // done below instead.
    View root = inflater.inflate(R.layout.fragment_search_result_recipe, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchResultRecipeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump past the constructor call straight to the
    // error code; id keeps the last id tried.
    missingId: {
      id = R.id.btnCreate;
      // findChildViewById searches the root's children, and its generic result is cast to
      // WhiteMaterialButton, so a view of another class under this id throws ClassCastException.
      WhiteMaterialButton btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.btnFilter;
      BlackChip btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.noItemWasFound;
      GrayTextView noItemWasFound = ViewBindings.findChildViewById(rootView, id);
      if (noItemWasFound == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      MaterialProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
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

      id = R.id.toolbarSearch;
      Toolbar toolbarSearch = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearch == null) {
        break missingId;
      }

      id = R.id.tvCountTypeFilter;
      BlackChip tvCountTypeFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvCountTypeFilter == null) {
        break missingId;
      }

      id = R.id.tvTypeFilter;
      BlackChip tvTypeFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeFilter == null) {
        break missingId;
      }

      id = R.id.uploadRecipe;
      WhiteMaterialButton uploadRecipe = ViewBindings.findChildViewById(rootView, id);
      if (uploadRecipe == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws if the layout root is not a
      // CoordinatorLayout.
      return new FragmentSearchResultRecipeBinding((CoordinatorLayout) rootView, btnCreate,
          btnFilter, noItemWasFound, progressLoading, recyclerView, swipeRefreshLayout,
          toolbarSearch, tvCountTypeFilter, tvTypeFilter, uploadRecipe);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
