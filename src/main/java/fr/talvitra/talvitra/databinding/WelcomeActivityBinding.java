/*
 * Binds the welcome_activity layout, whose LinearLayout root holds two BlackTextViews, a
 * WhiteButton and a ViewPager. inflate loads the layout unattached, adds it to the parent only
 * when asked, and always finishes in bind. bind looks up the four children by id in a fixed order
 * and builds the binding. The first child it cannot find ends binding with a NullPointerException
 * naming that id.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

public final class WelcomeActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BlackTextView alreadySignIn;

  @NonNull
  public final WhiteButton btnSignUp;

  @NonNull
  public final BlackTextView skipWithAnonymous;

  @NonNull
  public final ViewPager viewPager;

  private WelcomeActivityBinding(@NonNull LinearLayout rootView,
      @NonNull BlackTextView alreadySignIn, @NonNull WhiteButton btnSignUp,
      @NonNull BlackTextView skipWithAnonymous, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.alreadySignIn = alreadySignIn;
    this.btnSignUp = btnSignUp;
    this.skipWithAnonymous = skipWithAnonymous;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is detached and has no parent layout params.
   */
  @NonNull
  public static WelcomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only informs the layout params. Attaching happens in the
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.welcome_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A missing child breaks out past the return with id still set to it. For example, if
    // btnSignUp is absent, the message names R.id.btnSignUp, and skipWithAnonymous and viewPager
    // are not checked.
    missingId: {
      id = R.id.alreadySignIn;
      BlackTextView alreadySignIn = ViewBindings.findChildViewById(rootView, id);
      if (alreadySignIn == null) {
        break missingId;
      }

      id = R.id.btnSignUp;
      WhiteButton btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.skipWithAnonymous;
      BlackTextView skipWithAnonymous = ViewBindings.findChildViewById(rootView, id);
      if (skipWithAnonymous == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a non-LinearLayout root fails
      // here with ClassCastException.
      return new WelcomeActivityBinding((LinearLayout) rootView, alreadySignIn, btnSignUp,
          skipWithAnonymous, viewPager);
    }
    // Resolves the failing id to its package:type/entry resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
