/*
 * Wraps the views of the fragment_shopping_suggestion layout. inflate builds the view tree and
 * passes the root to bind, which looks up eight required child views by id and keeps them in
 * public final fields. Lookups run in a fixed order and stop at the first missing id, which ends
 * bind with a NullPointerException. Every returned binding therefore has all eight fields set and
 * a CoordinatorLayout root.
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
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * A view binding.
 */
public final class FragmentShoppingSuggestionBinding implements ViewBinding {
  /**
   * Returned by getRoot as a CoordinatorLayout, so callers that need the top of the tree need no
   * cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final FrameLayout containContent;

  @NonNull
  public final GrayTextView noItemWasFoundSuggestion;

  @NonNull
  public final MaterialProgressBar progressBarSuggestion;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout suggestionLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatButton viewAll;

  /**
   * Private so that bind is its only caller; the arguments arrive already null-checked, in the
   * same order as the lookups.
   */
  private FragmentShoppingSuggestionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarlayout, @NonNull FrameLayout containContent,
      @NonNull GrayTextView noItemWasFoundSuggestion,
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
  public static FragmentShoppingSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoppingSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always off in this inflater call, so a given parent only supplies layout
    // params. attachToParent true then adds the root with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_shopping_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoppingSuggestionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Each failed check breaks out of this labeled block while id still names the view it looked
    // for. A full set of views returns from inside, so the code after the block is reached only on
    // failure. If every view is present except viewAll, for example, seven lookups succeed, the
    // eighth breaks, and the message names viewAll.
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
      GrayTextView noItemWasFoundSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (noItemWasFoundSuggestion == null) {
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

      // The cast needs the layout's root to be a CoordinatorLayout; with another root type it
      // throws ClassCastException even after all eight lookups succeed.
      return new FragmentShoppingSuggestionBinding((CoordinatorLayout) rootView, appbarlayout,
          containContent, noItemWasFoundSuggestion, progressBarSuggestion, recyclerView,
          suggestionLayout, toolbar, viewAll);
    }
    // getResourceName maps the numeric id back to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
