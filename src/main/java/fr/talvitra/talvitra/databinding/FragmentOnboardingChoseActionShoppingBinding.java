/*
 * Binds the shopping-choice onboarding layout, rooted at a CoordinatorLayout, to typed fields for
 * its app bar, toolbar, title, body text, content container and a pair of positive and negative
 * buttons. Both inflate methods produce the view and then delegate to bind. bind resolves the
 * seven children by ID in a fixed order and either returns a complete binding or throws for the
 * first one it cannot find. After construction the references never change, and getRoot hands back
 * the root for display.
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
import fr.talvitra.talvitra.ui.customviews.darktheme.button.PrimaryMaterialButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteMaterialButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

/**
 * Every public field is final and non-null, because bind reaches the constructor only after all
 * seven lookups succeed.
 */
public final class FragmentOnboardingChoseActionShoppingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayout;

  /**
   * The negative button is typed as PrimaryMaterialButton here, while the welcome binding uses the
   * same ID with a PrimaryButton. Each layout must declare the view class that its own binding
   * expects.
   */
  @NonNull
  public final PrimaryMaterialButton btnNegativeOnBoarding;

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
   * Private, so bind is the only entry point, and all arguments have already been checked for null
   * there.
   */
  private FragmentOnboardingChoseActionShoppingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarlayout, @NonNull PrimaryMaterialButton btnNegativeOnBoarding,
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
  public static FragmentOnboardingChoseActionShoppingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container-derived layout params and is not added
    // to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingChoseActionShoppingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself, while the parent, if
    // given, still provides layout params. Attaching happens manually below, and it needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_onboarding_chose_action_shopping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a CoordinatorLayout for the final cast to succeed. Each child is found by
   * searching under rootView, so the same IDs used in other layouts do not clash.
   */
  @NonNull
  public static FragmentOnboardingChoseActionShoppingBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // Breaking out of this block skips the constructor and leaves id set to the lookup that
    // returned null. If all views exist except welcomeTitle, id equals R.id.welcomeTitle when the
    // exception is built.
    missingId: {
      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.btnNegativeOnBoarding;
      // findChildViewById is generic, so the cast to the variable's type happens here; a view of a
      // different class under this ID would throw ClassCastException rather than return null.
      PrimaryMaterialButton btnNegativeOnBoarding = ViewBindings.findChildViewById(rootView, id);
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

      return new FragmentOnboardingChoseActionShoppingBinding((CoordinatorLayout) rootView,
          appbarlayout, btnNegativeOnBoarding, btnPositiveOnBoarding, containContent, toolbar,
          welcomeTextContent, welcomeTitle);
    }
    // The numeric ID is turned into its resource name, so the error message identifies which view
    // is missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
