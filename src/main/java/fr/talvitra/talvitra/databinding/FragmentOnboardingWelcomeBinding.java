/*
 * Binds the welcome onboarding layout, rooted at a CoordinatorLayout, to typed fields for its app
 * bar, toolbar, title, body text, content container and positive and negative buttons. Inflating
 * goes through the three-argument inflate, which always ends in bind. bind checks the seven
 * children in a fixed order, fails on the first absent one with its resource name, and otherwise
 * passes them all to the private constructor. The resulting references are final, so the binding
 * stays tied to the one view tree it was built from.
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
import fr.talvitra.talvitra.ui.customviews.darktheme.button.PrimaryButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteMaterialButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

/**
 * Each public field is final and guaranteed non-null, since construction only happens after every
 * lookup in bind has succeeded.
 */
public final class FragmentOnboardingWelcomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayout;

  /**
   * The negative button here is a PrimaryButton, not the PrimaryMaterialButton used under the same
   * ID in the shopping binding. The layout's view must match this type or the lookup cast fails.
   */
  @NonNull
  public final PrimaryButton btnNegativeOnBoarding;

  @NonNull
  public final WhiteMaterialButton btnPositiveOnBoarding;

  @NonNull
  public final LinearLayout containContent;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final GrayTextView welcomeTextContent;

  @NonNull
  public final GrayTextView welcomeTitle;

  /**
   * Private, so instances only come from bind, after all seven views have been found.
   */
  private FragmentOnboardingWelcomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarlayout, @NonNull PrimaryButton btnNegativeOnBoarding,
      @NonNull WhiteMaterialButton btnPositiveOnBoarding, @NonNull LinearLayout containContent,
      @NonNull Toolbar toolbar, @NonNull GrayTextView welcomeTextContent,
      @NonNull GrayTextView welcomeTitle) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.btnNegativeOnBoarding = btnNegativeOnBoarding;
    this.btnPositiveOnBoarding = btnPositiveOnBoarding;
    this.containContent = containContent;
    this.toolbar = toolbar;
    this.welcomeTextContent = welcomeTextContent;
    this.welcomeTitle = welcomeTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root receives no layout params from a container
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, LayoutInflater returns the inflated root rather than the parent,
    // and the parent is used only for layout params. The manual addView then requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_onboarding_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root passed in must be a CoordinatorLayout, or the cast in the constructor call throws
   * ClassCastException after all lookups have passed.
   */
  @NonNull
  public static FragmentOnboardingWelcomeBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // A failed lookup breaks out of this block with id still set to the ID that failed. For
    // example, a missing toolbar leaves id as R.id.toolbar for the error message below.
    missingId: {
      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.btnNegativeOnBoarding;
      PrimaryButton btnNegativeOnBoarding = ViewBindings.findChildViewById(rootView, id);
      if (btnNegativeOnBoarding == null) {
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.welcomeTextContent;
      GrayTextView welcomeTextContent = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTextContent == null) {
        break missingId;
      }

      id = R.id.welcomeTitle;
      GrayTextView welcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTitle == null) {
        break missingId;
      }

      return new FragmentOnboardingWelcomeBinding((CoordinatorLayout) rootView, appbarlayout,
          btnNegativeOnBoarding, btnPositiveOnBoarding, containContent, toolbar, welcomeTextContent,
          welcomeTitle);
    }
    // getResourceName gives the ID's package:type/entry name, so the exception names the missing
    // view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
