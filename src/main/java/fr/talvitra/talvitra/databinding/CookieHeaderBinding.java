/*
 * Binds the cookie header row, a LinearLayout root holding a GrayTextView with id
 * priortizationCookieName. The root is exposed twice, through getRoot and as the cookieHeader
 * field, and the text view is the only child lookup; if it is absent bind throws a
 * NullPointerException naming its id.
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

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

public final class CookieHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root, taken by cast in bind rather than found by id.
   */
  @NonNull
  public final LinearLayout cookieHeader;

  @NonNull
  public final GrayTextView priortizationCookieName;

  private CookieHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cookieHeader,
      @NonNull GrayTextView priortizationCookieName) {
    this.rootView = rootView;
    this.cookieHeader = cookieHeader;
    this.priortizationCookieName = priortizationCookieName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CookieHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CookieHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The new row is inflated without attaching, then added with addView only when asked, which
    // requires parent to be non-null in that case.
    View root = inflater.inflate(R.layout.cookie_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CookieHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Casting before the lookup means a root that is not a LinearLayout throws
      // ClassCastException before any id is checked.
      LinearLayout cookieHeader = (LinearLayout) rootView;

      id = R.id.priortizationCookieName;
      GrayTextView priortizationCookieName = ViewBindings.findChildViewById(rootView, id);
      if (priortizationCookieName == null) {
        break missingId;
      }

      return new CookieHeaderBinding((LinearLayout) rootView, cookieHeader, priortizationCookieName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
