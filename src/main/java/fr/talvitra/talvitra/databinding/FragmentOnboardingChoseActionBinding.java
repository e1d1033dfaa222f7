/*
 * Gives typed access to the views of the fragment_onboarding_chose_action layout under a
 * CoordinatorLayout root. Both inflate overloads inflate the layout and pass the root to bind,
 * which looks up seven views by id in a fixed order. bind calls the private constructor only after
 * all seven are found; on the first miss it throws a NullPointerException carrying that id's
 * resource name. A returned object therefore never holds a null field.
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
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

public final class FragmentOnboardingChoseActionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayout;

  /**
   * A LinearLayout here, while the kitchen suggestion layout binds the same containContent id to a
   * FrameLayout; each class matches its own layout.
   */
  @NonNull
  public final LinearLayout containContent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final GrayTextView welcomeTextContent;

  @NonNull
  public final GrayTextView welcomeTitle;

  /**
   * welcomeTextContent, welcomeTitle and welcomeTitleCustom share the GrayTextView type, so only
   * their ids decide which view each field gets.
   */
  @NonNull
  public final GrayTextView welcomeTitleCustom;

  /**
   * Reached only from bind, with arguments in the order of its lookups.
   */
  private FragmentOnboardingChoseActionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarlayout, @NonNull LinearLayout containContent,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar,
      @NonNull GrayTextView welcomeTextContent, @NonNull GrayTextView welcomeTitle,
      @NonNull GrayTextView welcomeTitleCustom) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.containContent = containContent;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.welcomeTextContent = welcomeTextContent;
    this.welcomeTitle = welcomeTitle;
    this.welcomeTitleCustom = welcomeTitleCustom;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingChoseActionBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent leaves the root without parent-derived layout parameters and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingChoseActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so attaching happens only through the explicit addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_onboarding_chose_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingChoseActionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On any failed lookup, control leaves this block with id set to the id that failed, and the
    // later lookups are skipped.
    missingId: {
      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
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

      id = R.id.welcomeTitleCustom;
      GrayTextView welcomeTitleCustom = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTitleCustom == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout; any other root throws
      // ClassCastException.
      return new FragmentOnboardingChoseActionBinding((CoordinatorLayout) rootView, appbarlayout,
          containContent, recyclerView, toolbar, welcomeTextContent, welcomeTitle,
          welcomeTitleCustom);
    }
    // The message gives the full package:type/entry name. For example, a missing
    // welcomeTitleCustom, the last lookup, is reported only after the other six were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
