/*
 * View binding for the share-the-app page: bind checks that the premium button, share button and
 * toolbar exist under the root, then stores them, and inflate builds the layout before calling
 * bind. getRoot returns the LinearLayout root to be placed in a screen.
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

/**
 * Holds the views of the share-the-app page.
 */
public final class FragmentShareAppItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnPremium and btnShare use different button classes, so the layout must declare each with its
   * own class.
   */
  @NonNull
  public final PrimaryMaterialButton btnPremium;

  @NonNull
  public final WhiteMaterialButton btnShare;

  @NonNull
  public final Toolbar toolbar;

  private FragmentShareAppItemsBinding(@NonNull LinearLayout rootView,
      @NonNull PrimaryMaterialButton btnPremium, @NonNull WhiteMaterialButton btnShare,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnPremium = btnPremium;
    this.btnShare = btnShare;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareAppItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareAppItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the root; the parent only lends its
    // layout params.
    View root = inflater.inflate(R.layout.fragment_share_app_items, parent, false);
    if (attachToParent) {
      // parent is required to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareAppItemsBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block means a required view is absent; id then holds that view's resource
    // id.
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws if the layout's root element is not a LinearLayout.
      return new FragmentShareAppItemsBinding((LinearLayout) rootView, btnPremium, btnShare, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException names the missing view, so a layout change that drops it fails at
    // bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
