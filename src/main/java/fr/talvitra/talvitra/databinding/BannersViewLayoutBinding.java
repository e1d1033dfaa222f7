/*
 * Binds the banners_view_layout layout: a LinearLayout root holding a message text view and two
 * primary buttons. Callers inflate it through either overload or pass an existing root to bind,
 * which checks for the message and both buttons in that order. Only after all three are found does
 * bind build the binding, which holds just these final references.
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
import fr.talvitra.talvitra.ui.customviews.darktheme.button.PrimaryMaterialButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

public final class BannersViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BlackTextView bannerMessage;

  @NonNull
  public final PrimaryMaterialButton btnNegative;

  @NonNull
  public final PrimaryMaterialButton btnPositive;

  /**
   * Invoked solely by bind, so none of the three views can be null here.
   */
  private BannersViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull BlackTextView bannerMessage, @NonNull PrimaryMaterialButton btnNegative,
      @NonNull PrimaryMaterialButton btnPositive) {
    this.rootView = rootView;
    this.bannerMessage = bannerMessage;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannersViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannersViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the LinearLayout root rather than parent, which
    // bind casts; a non-null parent is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.banners_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannersViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The first missing view ends the block. If btnNegative is absent, id is R.id.btnNegative and
    // btnPositive is left unchecked.
    missingId: {
      id = R.id.bannerMessage;
      BlackTextView bannerMessage = ViewBindings.findChildViewById(rootView, id);
      if (bannerMessage == null) {
        break missingId;
      }

      id = R.id.btnNegative;
      PrimaryMaterialButton btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btnPositive;
      PrimaryMaterialButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException for a root of any other class.
      return new BannersViewLayoutBinding((LinearLayout) rootView, bannerMessage, btnNegative,
          btnPositive);
    }
    // Names the missing view by its resource name in the thrown exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
