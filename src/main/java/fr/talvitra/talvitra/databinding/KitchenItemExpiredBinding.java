/*
 * Wraps a view tree inflated from R.layout.kitchen_item_expired and exposes its required child
 * views as final fields. The inflate overloads build the tree from the layout resource, optionally
 * attach it to a parent, and then pass it to bind. bind looks up each child by id and either
 * builds the binding or throws NullPointerException naming the first id it could not find. The
 * root FrameLayout is kept both privately as the root and publicly as itemKitchen, so both refer
 * to the same object.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.checkbox.BlackCheckBox;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.DimGrayTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.WarningTextView;

// Generated from kitchen_item_expired.xml
public final class KitchenItemExpiredBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it with the same FrameLayout object it stores in itemKitchen.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View coverSelection;

  @NonNull
  public final GrayTextView defaultWeight;

  @NonNull
  public final WarningTextView expiredDate;

  @NonNull
  public final BlackCheckBox iconSelection;

  @NonNull
  public final FrameLayout itemKitchen;

  @NonNull
  public final GrayTextView itemName;

  @NonNull
  public final ImageView kitchenImage;

  @NonNull
  public final DimGrayTextView spieces;

  private KitchenItemExpiredBinding(@NonNull FrameLayout rootView, @NonNull View coverSelection,
      @NonNull GrayTextView defaultWeight, @NonNull WarningTextView expiredDate,
      @NonNull BlackCheckBox iconSelection, @NonNull FrameLayout itemKitchen,
      @NonNull GrayTextView itemName, @NonNull ImageView kitchenImage,
      @NonNull DimGrayTextView spieces) {
    this.rootView = rootView;
    this.coverSelection = coverSelection;
    this.defaultWeight = defaultWeight;
    this.expiredDate = expiredDate;
    this.iconSelection = iconSelection;
    this.itemKitchen = itemKitchen;
    this.itemName = itemName;
    this.kitchenImage = kitchenImage;
    this.spieces = spieces;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KitchenItemExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KitchenItemExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater derive the root's layout params from
    // parent without adding it; attaching happens separately below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.kitchen_item_expired, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KitchenItemExpiredBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up; a failed lookup leaves the labeled block with id
    // still set, and the error message then names that id.
    int id;
    missingId: {
      id = R.id.coverSelection;
      View coverSelection = ViewBindings.findChildViewById(rootView, id);
      if (coverSelection == null) {
        break missingId;
      }

      id = R.id.defaultWeight;
      GrayTextView defaultWeight = ViewBindings.findChildViewById(rootView, id);
      if (defaultWeight == null) {
        break missingId;
      }

      id = R.id.expiredDate;
      WarningTextView expiredDate = ViewBindings.findChildViewById(rootView, id);
      if (expiredDate == null) {
        break missingId;
      }

      id = R.id.iconSelection;
      BlackCheckBox iconSelection = ViewBindings.findChildViewById(rootView, id);
      if (iconSelection == null) {
        break missingId;
      }

      // The root itself serves as itemKitchen, so no child lookup is done for it; a root that is
      // not a FrameLayout throws ClassCastException here.
      FrameLayout itemKitchen = (FrameLayout) rootView;

      id = R.id.itemName;
      GrayTextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.kitchenImage;
      ImageView kitchenImage = ViewBindings.findChildViewById(rootView, id);
      if (kitchenImage == null) {
        break missingId;
      }

      id = R.id.spieces;
      DimGrayTextView spieces = ViewBindings.findChildViewById(rootView, id);
      if (spieces == null) {
        break missingId;
      }

      return new KitchenItemExpiredBinding((FrameLayout) rootView, coverSelection, defaultWeight,
          expiredDate, iconSelection, itemKitchen, itemName, kitchenImage, spieces);
    }
    // For example, if only expiredDate is absent, id is R.id.expiredDate at the break, and the
    // message ends with its full resource name, in the form package:id/expiredDate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
