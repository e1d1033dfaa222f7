/*
 * Binds the recipe-choice onboarding layout to typed references for its views, with a
 * CoordinatorLayout as the root. Callers either inflate the layout through one of the two inflate
 * methods or pass an already inflated view to bind. Both routes end in bind, which looks up every
 * required child by ID and builds the object through the private constructor. The finished binding
 * holds fixed references to the app bar, toolbar, title, content container, positive button and
 * two lists, so callers need no further lookups.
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

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteMaterialButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

/**
 * Every public field is final and set once in the constructor, and bind only calls that
 * constructor after each lookup has returned a non-null view.
 */
public final class FragmentOnboardingChoseActionRecipeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final WhiteMaterialButton btnPositiveOnBoarding;

  @NonNull
  public final LinearLayout containContent;

  /**
   * Both lists use the RecyclerView class from the app's darktheme custom views package, not the
   * AndroidX one, so code that handles them works against that type.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewPreferences;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final GrayTextView welcomeTitle;

  /**
   * Private, so an instance can only come from bind, which has already checked that every argument
   * was found.
   */
  private FragmentOnboardingChoseActionRecipeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarlayout, @NonNull WhiteMaterialButton btnPositiveOnBoarding,
      @NonNull LinearLayout containContent, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView recyclerViewPreferences, @NonNull Toolbar toolbar,
      @NonNull GrayTextView welcomeTitle) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.btnPositiveOnBoarding = btnPositiveOnBoarding;
    this.containContent = containContent;
    this.recyclerView = recyclerView;
    this.recyclerViewPreferences = recyclerViewPreferences;
    this.toolbar = toolbar;
    this.welcomeTitle = welcomeTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingChoseActionRecipeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingChoseActionRecipeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the layout's own root instead of the parent, while
    // a non-null parent still supplies layout params; attaching is then done by hand. When
    // attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_onboarding_chose_action_recipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree contains these IDs, but the root itself must be a
   * CoordinatorLayout, or the cast in the constructor call throws ClassCastException.
   */
  @NonNull
  public static FragmentOnboardingChoseActionRecipeBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // The labeled block lets a failed lookup jump straight to the error path while id still holds
    // the ID that failed. For example, if appbarlayout is found but btnPositiveOnBoarding is not,
    // id equals R.id.btnPositiveOnBoarding when the throw runs.
    missingId: {
      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.btnPositiveOnBoarding;
      WhiteMaterialButton btnPositiveOnBoarding = ViewBindings.findChildViewById(rootView, id);
      if (btnPositiveOnBoarding == null) {
        break missingId;
      }

      id = R.id.containContent;
      LinearLayout containContent = ViewBindings.findChildViewById(rootView, id);
      if (containContent == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewPreferences;
      RecyclerView recyclerViewPreferences = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPreferences == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.welcomeTitle;
      GrayTextView welcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTitle == null) {
        break missingId;
      }

      return new FragmentOnboardingChoseActionRecipeBinding((CoordinatorLayout) rootView,
          appbarlayout, btnPositiveOnBoarding, containContent, recyclerView,
          recyclerViewPreferences, toolbar, welcomeTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
