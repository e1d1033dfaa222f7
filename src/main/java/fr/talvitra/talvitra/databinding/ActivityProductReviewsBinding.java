/*
 * Holds typed references to the views of the activity_product_reviews layout under a
 * CoordinatorLayout root: the app bar, a content frame, an empty-result block, a progress bar, a
 * list and a toolbar. inflate builds the layout and passes its root to bind. bind looks up the six
 * children in a fixed order and builds the instance only if all of them are found; otherwise it
 * throws a NullPointerException naming the first missing id. No public field refers to the root
 * itself; it is reachable only through getRoot.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class ActivityProductReviewsBinding implements ViewBinding {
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

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityProductReviewsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarlayout, @NonNull FrameLayout containContent,
      @NonNull LinearLayout noItemWasFoundSuggestion,
      @NonNull MaterialProgressBar progressBarSuggestion, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.containContent = containContent;
    this.noItemWasFoundSuggestion = noItemWasFoundSuggestion;
    this.progressBarSuggestion = progressBarSuggestion;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductReviewsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root keeps its default layout params and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductReviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only lets the inflater build fitting layout params. Attaching is
    // left to the explicit addView, so the root is added at most once and is the view that bind
    // receives.
    View root = inflater.inflate(R.layout.activity_product_reviews, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductReviewsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Recording the id before each lookup is what lets the code after the labeled block report
      // which view was absent. Lookups stop at the first miss, so only one id is ever reported
      // even if several are absent.
      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, R.id.appbarlayout);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.containContent;
      FrameLayout containContent = ViewBindings.findChildViewById(rootView, R.id.containContent);
      if (containContent == null) {
        break missingId;
      }

      id = R.id.noItemWasFoundSuggestion;
      LinearLayout noItemWasFoundSuggestion = ViewBindings.findChildViewById(rootView, R.id.noItemWasFoundSuggestion);
      if (noItemWasFoundSuggestion == null) {
        break missingId;
      }

      id = R.id.progressBarSuggestion;
      MaterialProgressBar progressBarSuggestion = ViewBindings.findChildViewById(rootView, R.id.progressBarSuggestion);
      if (progressBarSuggestion == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // Here the root is cast only after all six lookups succeed. A root that is not a
      // CoordinatorLayout therefore surfaces as ClassCastException at this point, while a missing
      // child is reported first as NullPointerException.
      return new ActivityProductReviewsBinding((CoordinatorLayout) rootView, appbarlayout,
          containContent, noItemWasFoundSuggestion, progressBarSuggestion, recyclerView, toolbar);
    }
    // getResourceName turns the recorded integer id into its readable resource name, so the
    // exception message shows the view's name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
