/*
 * Gives typed access to the views of the fragment_missing_ingredients layout, whose root is a
 * LinearLayout; a CoordinatorLayout sits inside it and is exposed as coordinator. Both inflate
 * overloads inflate the layout and pass its root to bind. bind resolves thirteen views by id in a
 * fixed order before calling the private constructor, and throws a NullPointerException naming the
 * first id it cannot find. Several fields share a type (two GrayTextView, two MaterialProgressBar,
 * two RecyclerView, three LinearLayout counting the root), so only the id each one is looked up by
 * tells them apart.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.BlackButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class FragmentMissingIngredientsBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as LinearLayout. It is the inflated root, not the nested
   * CoordinatorLayout held in coordinator.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Found by R.id.coordinator below the root, so it is a descendant and not what getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final GrayTextView noItemWasFound;

  @NonNull
  public final GrayTextView noItemWasFoundSuggestion;

  @NonNull
  public final MaterialProgressBar progressBarMyList;

  @NonNull
  public final MaterialProgressBar progressBarSuggestion;

  /**
   * recyclerView and recyclerViewMyList have the same type. If the two ids were swapped in the
   * layout, binding would still succeed and each field would point at the other list.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewMyList;

  @NonNull
  public final LinearLayout shoppingListLayout;

  @NonNull
  public final LinearLayout suggestionLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final BlackButton viewAll;

  /**
   * Takes the root plus thirteen views in the same order bind resolves them; bind is its only
   * caller.
   */
  private FragmentMissingIngredientsBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appbarlayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout coordinator, @NonNull GrayTextView noItemWasFound,
      @NonNull GrayTextView noItemWasFoundSuggestion,
      @NonNull MaterialProgressBar progressBarMyList,
      @NonNull MaterialProgressBar progressBarSuggestion, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView recyclerViewMyList, @NonNull LinearLayout shoppingListLayout,
      @NonNull LinearLayout suggestionLayout, @NonNull Toolbar toolbar,
      @NonNull BlackButton viewAll) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.noItemWasFound = noItemWasFound;
    this.noItemWasFoundSuggestion = noItemWasFoundSuggestion;
    this.progressBarMyList = progressBarMyList;
    this.progressBarSuggestion = progressBarSuggestion;
    this.recyclerView = recyclerView;
    this.recyclerViewMyList = recyclerViewMyList;
    this.shoppingListLayout = shoppingListLayout;
    this.suggestionLayout = suggestionLayout;
    this.toolbar = toolbar;
    this.viewAll = viewAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMissingIngredientsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no parent-derived layout parameters and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMissingIngredientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent only shapes layout parameters; the explicit addView
    // below attaches on request, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_missing_ingredients, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMissingIngredientsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block while id still holds the id that failed. For
    // example, if progressBarMyList is absent, the first six lookups succeed, id equals
    // R.id.progressBarMyList at the break, and the remaining six lookups are skipped.
    missingId: {
      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      // The resource id uses an underscore (collapsing_toolbar) while the field is
      // collapsingToolbar, so the layout must be searched by the id spelling.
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

      id = R.id.noItemWasFound;
      GrayTextView noItemWasFound = ViewBindings.findChildViewById(rootView, id);
      if (noItemWasFound == null) {
        break missingId;
      }

      id = R.id.noItemWasFoundSuggestion;
      GrayTextView noItemWasFoundSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (noItemWasFoundSuggestion == null) {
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

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      id = R.id.suggestionLayout;
      LinearLayout suggestionLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestionLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Last lookup in the chain; reaching the return below means all thirteen views were found.
      id = R.id.viewAll;
      BlackButton viewAll = ViewBindings.findChildViewById(rootView, id);
      if (viewAll == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other root throws
      // ClassCastException here.
      return new FragmentMissingIngredientsBinding((LinearLayout) rootView, appbarlayout,
          collapsingToolbar, coordinator, noItemWasFound, noItemWasFoundSuggestion,
          progressBarMyList, progressBarSuggestion, recyclerView, recyclerViewMyList,
          shoppingListLayout, suggestionLayout, toolbar, viewAll);
    }
    // Only the first missing id is reported, as a package:type/entry name. Further missing views
    // show up one at a time on later runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
