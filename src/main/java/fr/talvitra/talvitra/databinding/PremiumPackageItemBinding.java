/*
 * Wraps the inflated premium package item layout, whose root is a LinearLayout, and holds typed
 * references to its five text views plus the root itself under the name mainRow. Callers either
 * use one of the two inflate methods or pass an already inflated view to bind. Both routes end in
 * bind, which looks up each required child by id and builds the object through the private
 * constructor. Lookups stop at the first id with no matching view, and bind then throws instead of
 * returning a partly filled binding.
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
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.WhiteTextView;

public final class PremiumPackageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a child view: bind assigns the root itself here, so mainRow and getRoot() return the same
   * object.
   */
  @NonNull
  public final LinearLayout mainRow;

  @NonNull
  public final WhiteTextView monthAMountInPackage;

  @NonNull
  public final WhiteTextView monthTextPlural;

  @NonNull
  public final BlackTextView premiumType;

  @NonNull
  public final BlackTextView pricePackage;

  @NonNull
  public final BlackTextView promoteRate;

  private PremiumPackageItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainRow, @NonNull WhiteTextView monthAMountInPackage,
      @NonNull WhiteTextView monthTextPlural, @NonNull BlackTextView premiumType,
      @NonNull BlackTextView pricePackage, @NonNull BlackTextView promoteRate) {
    this.rootView = rootView;
    this.mainRow = mainRow;
    this.monthAMountInPackage = monthAMountInPackage;
    this.monthTextPlural = monthTextPlural;
    this.premiumType = premiumType;
    this.pricePackage = pricePackage;
    this.promoteRate = promoteRate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumPackageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached view: with a null parent the inflater has no parent to derive layout
    // params from, and the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumPackageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater and then calling addView keeps the item layout, not the
    // parent, as the returned root. When attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.premium_package_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumPackageItemBinding bind(@NonNull View rootView) {
    // Each step stores the id it is about to look up before the lookup, so after a break this
    // holds the first missing id in lookup order.
    int id;
    missingId: {
      // The cast runs before any child lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before any missing id can be reported.
      LinearLayout mainRow = (LinearLayout) rootView;

      id = R.id.monthAMountInPackage;
      WhiteTextView monthAMountInPackage = ViewBindings.findChildViewById(rootView, id);
      if (monthAMountInPackage == null) {
        break missingId;
      }

      id = R.id.monthTextPlural;
      WhiteTextView monthTextPlural = ViewBindings.findChildViewById(rootView, id);
      if (monthTextPlural == null) {
        break missingId;
      }

      id = R.id.premiumType;
      BlackTextView premiumType = ViewBindings.findChildViewById(rootView, id);
      if (premiumType == null) {
        break missingId;
      }

      id = R.id.pricePackage;
      BlackTextView pricePackage = ViewBindings.findChildViewById(rootView, id);
      if (pricePackage == null) {
        break missingId;
      }

      id = R.id.promoteRate;
      BlackTextView promoteRate = ViewBindings.findChildViewById(rootView, id);
      if (promoteRate == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view.
      return new PremiumPackageItemBinding((LinearLayout) rootView, mainRow,
          monthAMountInPackage, monthTextPlural, premiumType, pricePackage, promoteRate);
    }
    // This yields the full resource name for the message, e.g.
    // "fr.talvitra.talvitra:id/promoteRate".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
