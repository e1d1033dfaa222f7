/*
 * Wraps the views of the fragment_shopping_substitute layout. inflate builds the view tree and
 * passes its root to bind, which looks up six required child views by id and stores them in public
 * final fields. bind throws as soon as one id is absent. Any binding it returns therefore holds a
 * non-null reference in every field, with a CoordinatorLayout as root.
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

/**
 * A view binding.
 */
public final class FragmentShoppingSubstituteBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns it typed as a CoordinatorLayout rather than
   * as a plain View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final FrameLayout containContent;

  @NonNull
  public final GrayTextView noItemWasFound;

  @NonNull
  public final MaterialProgressBar progressBarSuggestion;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only way to build a binding, and bind passes only views it has already
   * checked for null.
   */
  private FragmentShoppingSubstituteBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarlayout, @NonNull FrameLayout containContent,
      @NonNull GrayTextView noItemWasFound, @NonNull MaterialProgressBar progressBarSuggestion,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.containContent = containContent;
    this.noItemWasFound = noItemWasFound;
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
  public static FragmentShoppingSubstituteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoppingSubstituteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is off in this call, so the parent only gives the root its layout params. When
    // asked, addView below does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_shopping_substitute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoppingSubstituteBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A missing view breaks out of this labeled block while id still holds that view's id. Success
    // returns from inside the block, so the lines after it run only on failure. If noItemWasFound
    // is absent, for instance, the third check breaks and the message names it.
    // progressBarSuggestion, recyclerView and toolbar are then never looked up.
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

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CoordinatorLayout; another root type throws
      // ClassCastException even when all six children were found.
      return new FragmentShoppingSubstituteBinding((CoordinatorLayout) rootView, appbarlayout,
          containContent, noItemWasFound, progressBarSuggestion, recyclerView, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
