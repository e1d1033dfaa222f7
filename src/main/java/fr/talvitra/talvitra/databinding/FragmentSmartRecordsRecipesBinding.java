/*
 * Wraps the views of the fragment_smart_records_recipes layout. inflate builds the view tree and
 * passes its root to bind, which looks up twenty-one required child views by id and keeps them in
 * public final fields. The lookups run in the alphabetical order of the fields. The root here is a
 * LinearLayout, and the CoordinatorLayout is one of the looked-up children. The first missing id
 * stops bind with a NullPointerException naming it, so any returned binding has every field
 * non-null.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.wenchao.cardstack.CardStack;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.OnlyVerticalSwipeRefreshLayout;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteMaterialButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * A view binding.
 */
public final class FragmentSmartRecordsRecipesBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot typed as a LinearLayout; it is not the coordinator
   * field below.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WhiteMaterialButton addIngredients;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final CardStack cardStack;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * A CoordinatorLayout found inside the tree, distinct from the LinearLayout root, which is never
   * looked up by id.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final LinearLayout layoutMyList;

  /**
   * Here this is a LinearLayout container, while noItemWasFoundSuggestion is a GrayTextView. The
   * two are looked up separately, and either one missing fails bind.
   */
  @NonNull
  public final LinearLayout noItemWasFound;

  @NonNull
  public final GrayTextView noItemWasFoundSuggestion;

  @NonNull
  public final GrayTextView ownerList;

  /**
   * One of two separate MaterialProgressBar fields; progressBarSuggestion below is a different
   * view with its own id.
   */
  @NonNull
  public final MaterialProgressBar progressBarMyList;

  @NonNull
  public final MaterialProgressBar progressBarSuggestion;

  @NonNull
  public final FrameLayout recipeView;

  /**
   * Typed as the RecyclerView from the project's darktheme package, as is recyclerViewSuggestion;
   * both are required.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewSuggestion;

  @NonNull
  public final LinearLayout shoppingListLayout;

  @NonNull
  public final LinearLayout shoppingListLayoutHeaderSorting;

  @NonNull
  public final LinearLayout suggestionLayout;

  @NonNull
  public final OnlyVerticalSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final LinearLayout tinderView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatButton viewAll;

  /**
   * Takes twenty-two views by position. Seven of them are LinearLayouts and several other types
   * appear twice, so swapping two arguments of one type still compiles but binds the wrong views.
   * bind passes them in field order.
   */
  private FragmentSmartRecordsRecipesBinding(@NonNull LinearLayout rootView,
      @NonNull WhiteMaterialButton addIngredients, @NonNull AppBarLayout appbarlayout,
      @NonNull CardStack cardStack, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout coordinator, @NonNull LinearLayout layoutMyList,
      @NonNull LinearLayout noItemWasFound, @NonNull GrayTextView noItemWasFoundSuggestion,
      @NonNull GrayTextView ownerList, @NonNull MaterialProgressBar progressBarMyList,
      @NonNull MaterialProgressBar progressBarSuggestion, @NonNull FrameLayout recipeView,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerViewSuggestion,
      @NonNull LinearLayout shoppingListLayout,
      @NonNull LinearLayout shoppingListLayoutHeaderSorting,
      @NonNull LinearLayout suggestionLayout,
      @NonNull OnlyVerticalSwipeRefreshLayout swipeRefreshLayout, @NonNull LinearLayout tinderView,
      @NonNull Toolbar toolbar, @NonNull AppCompatButton viewAll) {
    this.rootView = rootView;
    this.addIngredients = addIngredients;
    this.appbarlayout = appbarlayout;
    this.cardStack = cardStack;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.layoutMyList = layoutMyList;
    this.noItemWasFound = noItemWasFound;
    this.noItemWasFoundSuggestion = noItemWasFoundSuggestion;
    this.ownerList = ownerList;
    this.progressBarMyList = progressBarMyList;
    this.progressBarSuggestion = progressBarSuggestion;
    this.recipeView = recipeView;
    this.recyclerView = recyclerView;
    this.recyclerViewSuggestion = recyclerViewSuggestion;
    this.shoppingListLayout = shoppingListLayout;
    this.shoppingListLayoutHeaderSorting = shoppingListLayoutHeaderSorting;
    this.suggestionLayout = suggestionLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tinderView = tinderView;
    this.toolbar = toolbar;
    this.viewAll = viewAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmartRecordsRecipesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmartRecordsRecipesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is off in this call, so a given parent only supplies layout params.
    // attachToParent true adds the root with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_smart_records_recipes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmartRecordsRecipesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Each failed check breaks out of this labeled block with id still naming the view it sought.
    // Only a full set of views returns from inside, so the lines after the block run only on
    // failure. If swipeRefreshLayout is absent, for example, the seventeen lookups before it
    // succeed and the eighteenth breaks. The last three lookups are then skipped.
    missingId: {
      id = R.id.addIngredients;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view with this id but of another type throws ClassCastException instead of taking the
      // error path below.
      WhiteMaterialButton addIngredients = ViewBindings.findChildViewById(rootView, id);
      if (addIngredients == null) {
        break missingId;
      }

      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.cardStack;
      CardStack cardStack = ViewBindings.findChildViewById(rootView, id);
      if (cardStack == null) {
        break missingId;
      }

      // The id is collapsing_toolbar while the field is collapsingToolbar, so an error for this
      // view names collapsing_toolbar.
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

      id = R.id.recipeView;
      FrameLayout recipeView = ViewBindings.findChildViewById(rootView, id);
      if (recipeView == null) {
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

      id = R.id.tinderView;
      LinearLayout tinderView = ViewBindings.findChildViewById(rootView, id);
      if (tinderView == null) {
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

      // Casts the root to LinearLayout; a layout whose root is another type throws
      // ClassCastException here after all twenty-one lookups succeed.
      return new FragmentSmartRecordsRecipesBinding((LinearLayout) rootView, addIngredients,
          appbarlayout, cardStack, collapsingToolbar, coordinator, layoutMyList, noItemWasFound,
          noItemWasFoundSuggestion, ownerList, progressBarMyList, progressBarSuggestion, recipeView,
          recyclerView, recyclerViewSuggestion, shoppingListLayout, shoppingListLayoutHeaderSorting,
          suggestionLayout, swipeRefreshLayout, tinderView, toolbar, viewAll);
    }
    // getResourceName maps the numeric id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
