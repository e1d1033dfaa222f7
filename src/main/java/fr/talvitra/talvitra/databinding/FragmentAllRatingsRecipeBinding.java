/*
 * Holds typed references to the views of the fragment_all_ratings_recipe layout, whose root is a
 * CoordinatorLayout. inflate builds the tree and passes its root to bind. bind looks up eight
 * required views in a fixed order, stops at the first one not found and throws
 * NullPointerException naming it; otherwise it returns a binding whose getRoot gives that same
 * root. Every field is final and set once in the private constructor, so a binding exists only
 * when every view was found.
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

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class FragmentAllRatingsRecipeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final FrameLayout containContent;

  @NonNull
  public final LinearLayout noItemWasFoundSuggestion;

  @NonNull
  public final MaterialProgressBar progressBarSuggestion;

  /**
   * This RecyclerView is the app's own darktheme class, not the androidx one, and code using this
   * field gets that type.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout suggestionLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatButton viewAll;

  private FragmentAllRatingsRecipeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarlayout, @NonNull FrameLayout containContent,
      @NonNull LinearLayout noItemWasFoundSuggestion,
      @NonNull MaterialProgressBar progressBarSuggestion, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout suggestionLayout, @NonNull Toolbar toolbar,
      @NonNull AppCompatButton viewAll) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.containContent = containContent;
    this.noItemWasFoundSuggestion = noItemWasFoundSuggestion;
    this.progressBarSuggestion = progressBarSuggestion;
    this.recyclerView = recyclerView;
    this.suggestionLayout = suggestionLayout;
    this.toolbar = toolbar;
    this.viewAll = viewAll;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllRatingsRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment; the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllRatingsRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so its layout params can be applied. Attach stays false so the
    // inflater returns the CoordinatorLayout root itself, which bind casts.
    View root = inflater.inflate(R.layout.fragment_all_ratings_recipe, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllRatingsRecipeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.containContent;
      FrameLayout containContent = ViewBindings.findChildViewById(rootView, id);
      if (containContent == null) {
        break missingId;
      }

      id = R.id.noItemWasFoundSuggestion;
      LinearLayout noItemWasFoundSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (noItemWasFoundSuggestion == null) {
        break missingId;
      }

      id = R.id.progressBarSuggestion;
      MaterialProgressBar progressBarSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSuggestion == null) {
        break missingId;
      }

      // The generic lookup result is cast on assignment, so a view with this id of another class
      // throws ClassCastException here instead of reaching the missing-id path.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      id = R.id.viewAll;
      AppCompatButton viewAll = ViewBindings.findChildViewById(rootView, id);
      if (viewAll == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null; the cast assumes the root is a
      // CoordinatorLayout.
      return new FragmentAllRatingsRecipeBinding((CoordinatorLayout) rootView, appbarlayout,
          containContent, noItemWasFoundSuggestion, progressBarSuggestion, recyclerView,
          suggestionLayout, toolbar, viewAll);
    }
    // id holds the last id tried. If only toolbar is missing, six lookups pass, id becomes
    // R.id.toolbar, viewAll is never looked up, and the message names the toolbar id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
