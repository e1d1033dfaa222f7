/*
 * View binding for the page shown before a locked feature: it exposes two buttons, a title, a
 * subtitle and the toolbar. inflate builds the layout and passes the root to bind, which checks
 * each child in turn and only then constructs the binding, so every public field is non-null once
 * an instance exists. The title and subtitle are typed as the app's dark-theme text views, so
 * screens can set their text directly.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.PrimaryMaterialButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteMaterialButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

/**
 * Holds the views of the page that asks for a share before a locked feature opens.
 */
public final class FragmentShareAppLockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PrimaryMaterialButton btnPremium;

  @NonNull
  public final WhiteMaterialButton btnShare;

  @NonNull
  public final GrayTextView subtitle;

  @NonNull
  public final BlackTextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; bind passes the root plus the five views it found.
   */
  private FragmentShareAppLockBinding(@NonNull LinearLayout rootView,
      @NonNull PrimaryMaterialButton btnPremium, @NonNull WhiteMaterialButton btnShare,
      @NonNull GrayTextView subtitle, @NonNull BlackTextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnPremium = btnPremium;
    this.btnShare = btnShare;
    this.subtitle = subtitle;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareAppLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareAppLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root, whether or not a parent is
    // given.
    View root = inflater.inflate(R.layout.fragment_share_app_lock, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareAppLockBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the same order as the fields; the first absent id ends the search.
    missingId: {
      id = R.id.btnPremium;
      PrimaryMaterialButton btnPremium = ViewBindings.findChildViewById(rootView, id);
      if (btnPremium == null) {
        break missingId;
      }

      id = R.id.btnShare;
      WhiteMaterialButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.subtitle;
      GrayTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      // The lookup result is cast to BlackTextView, so a plain TextView under this id throws
      // ClassCastException.
      BlackTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentShareAppLockBinding((LinearLayout) rootView, btnPremium, btnShare,
          subtitle, title, toolbar);
    }
    // Resolves the id to its resource name for the message, for example one ending in id/title
    // when the title is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
