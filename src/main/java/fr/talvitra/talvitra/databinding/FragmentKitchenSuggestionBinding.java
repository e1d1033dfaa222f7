/*
 * Gives typed access to the views of the fragment_kitchen_suggestion layout, whose root is a
 * CoordinatorLayout. Both inflate overloads inflate that layout and pass its root to bind, which
 * can also be called directly on a hierarchy that already exists. bind looks up six child views by
 * id in a fixed order and only then calls the private constructor, so every public field of a
 * returned object refers to a real view. If any lookup fails, no object is built, and a
 * NullPointerException names the first id that was not found.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class FragmentKitchenSuggestionBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, which narrows the ViewBinding return type to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayout;

  /**
   * Typed as FrameLayout in this layout; other layouts use the same containContent id for a
   * LinearLayout, so the field type follows each layout separately.
   */
  @NonNull
  public final FrameLayout containContent;

  @NonNull
  public final GrayTextView noItemWasFound;

  @NonNull
  public final MaterialProgressBar progressBarSuggestion;

  @NonNull
  public final RecyclerView recyclerViewSuggestion;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only reached from bind after every lookup has succeeded, so the constructor stores the
   * references without checking them again.
   */
  private FragmentKitchenSuggestionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarlayout, @NonNull FrameLayout containContent,
      @NonNull GrayTextView noItemWasFound, @NonNull MaterialProgressBar progressBarSuggestion,
      @NonNull RecyclerView recyclerViewSuggestion, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.containContent = containContent;
    this.noItemWasFound = noItemWasFound;
    this.progressBarSuggestion = progressBarSuggestion;
    this.recyclerViewSuggestion = recyclerViewSuggestion;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKitchenSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout parameters derived from a parent, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKitchenSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout parameters for the root, while
    // the add itself happens below only when asked. If attachToParent is true, parent must not be
    // null or addView throws.
    View root = inflater.inflate(R.layout.fragment_kitchen_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKitchenSuggestionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup jumps past the return to the throw below. At that point id still holds the
    // id that failed, so the message names exactly that view and skips every later lookup.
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

      id = R.id.noItemWasFound;
      GrayTextView noItemWasFound = ViewBindings.findChildViewById(rootView, id);
      if (noItemWasFound == null) {
        break missingId;
      }

      id = R.id.progressBarSuggestion;
      MaterialProgressBar progressBarSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSuggestion == null) {
        break missingId;
      }

      id = R.id.recyclerViewSuggestion;
      RecyclerView recyclerViewSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSuggestion == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a CoordinatorLayout; any other root type
      // would throw ClassCastException here.
      return new FragmentKitchenSuggestionBinding((CoordinatorLayout) rootView, appbarlayout,
          containContent, noItemWasFound, progressBarSuggestion, recyclerViewSuggestion, toolbar);
    }
    // getResourceName returns the full name in package:type/entry form. For example, a missing
    // toolbar gives a message ending in :id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
