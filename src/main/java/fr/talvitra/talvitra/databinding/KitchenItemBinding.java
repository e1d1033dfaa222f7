/*
 * Holds typed references for the kitchen_item layout, fourteen fields for thirteen distinct views:
 * the root LinearLayout plus card, image, text, checkbox, shadow and custom management views. bind
 * resolves twelve children by id, one after another, and takes the root itself as itemKitchen. The
 * first id that finds nothing ends the sequence and causes a NullPointerException with that id's
 * resource name. Both inflate overloads build the view tree and funnel it into the same bind, so a
 * returned binding has every field set.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView;
import fr.talvitra.talvitra.ui.customviews.SquareImageView;
import fr.talvitra.talvitra.ui.customviews.darktheme.CardView;
import fr.talvitra.talvitra.ui.customviews.darktheme.checkbox.BlackCheckBox;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.Black12TextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.DimGrayTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

public final class KitchenItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView chainProduct;

  @NonNull
  public final RelativeLayout coverSelection;

  @NonNull
  public final DimGrayTextView expiredDate;

  /**
   * iconSelection is a BlackCheckBox here, whereas the same id in image_preview_item is bound as
   * an ImageView; each binding casts to its own layout's type.
   */
  @NonNull
  public final BlackCheckBox iconSelection;

  @NonNull
  public final LinearLayout itemKitchen;

  @NonNull
  public final GrayTextView itemName;

  @NonNull
  public final SquareImageView kitchenImage;

  /**
   * mainRow is the darktheme CardView, not the androidx one, and is looked up by the id main_row.
   */
  @NonNull
  public final CardView mainRow;

  @NonNull
  public final Black12TextView scoreColor;

  @NonNull
  public final SpiecesManagementView spiecesManagement;

  @NonNull
  public final FrameLayout vFlImageItem;

  @NonNull
  public final FrameLayout vFlKitchenItemShadow;

  /**
   * vKitchenItemShadow is typed as plain View, so any view class under this id is accepted without
   * a cast failure.
   */
  @NonNull
  public final View vKitchenItemShadow;

  private KitchenItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView chainProduct,
      @NonNull RelativeLayout coverSelection, @NonNull DimGrayTextView expiredDate,
      @NonNull BlackCheckBox iconSelection, @NonNull LinearLayout itemKitchen,
      @NonNull GrayTextView itemName, @NonNull SquareImageView kitchenImage,
      @NonNull CardView mainRow, @NonNull Black12TextView scoreColor,
      @NonNull SpiecesManagementView spiecesManagement, @NonNull FrameLayout vFlImageItem,
      @NonNull FrameLayout vFlKitchenItemShadow, @NonNull View vKitchenItemShadow) {
    this.rootView = rootView;
    this.chainProduct = chainProduct;
    this.coverSelection = coverSelection;
    this.expiredDate = expiredDate;
    this.iconSelection = iconSelection;
    this.itemKitchen = itemKitchen;
    this.itemName = itemName;
    this.kitchenImage = kitchenImage;
    this.mainRow = mainRow;
    this.scoreColor = scoreColor;
    this.spiecesManagement = spiecesManagement;
    this.vFlImageItem = vFlImageItem;
    this.vFlKitchenItemShadow = vFlKitchenItemShadow;
    this.vKitchenItemShadow = vKitchenItemShadow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KitchenItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KitchenItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the item root; attaching afterwards with addView
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.kitchen_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KitchenItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.chainProduct;
      ImageView chainProduct = ViewBindings.findChildViewById(rootView, id);
      if (chainProduct == null) {
        break missingId;
      }

      id = R.id.coverSelection;
      RelativeLayout coverSelection = ViewBindings.findChildViewById(rootView, id);
      if (coverSelection == null) {
        break missingId;
      }

      id = R.id.expiredDate;
      DimGrayTextView expiredDate = ViewBindings.findChildViewById(rootView, id);
      if (expiredDate == null) {
        break missingId;
      }

      id = R.id.iconSelection;
      BlackCheckBox iconSelection = ViewBindings.findChildViewById(rootView, id);
      if (iconSelection == null) {
        break missingId;
      }

      // itemKitchen is the root itself, cast rather than looked up, so it and getRoot() share one
      // object. A root that is not a LinearLayout fails here with ClassCastException, and only
      // after the first four lookups succeed.
      LinearLayout itemKitchen = (LinearLayout) rootView;

      id = R.id.itemName;
      GrayTextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.kitchenImage;
      SquareImageView kitchenImage = ViewBindings.findChildViewById(rootView, id);
      if (kitchenImage == null) {
        break missingId;
      }

      // The field is named mainRow but the id is main_row; renaming the id in the layout means
      // changing this line too.
      id = R.id.main_row;
      CardView mainRow = ViewBindings.findChildViewById(rootView, id);
      if (mainRow == null) {
        break missingId;
      }

      id = R.id.scoreColor;
      Black12TextView scoreColor = ViewBindings.findChildViewById(rootView, id);
      if (scoreColor == null) {
        break missingId;
      }

      id = R.id.spiecesManagement;
      // SpiecesManagementView must be the class declared under spiecesManagement in the layout,
      // since the typed assignment casts whatever is found.
      SpiecesManagementView spiecesManagement = ViewBindings.findChildViewById(rootView, id);
      if (spiecesManagement == null) {
        break missingId;
      }

      id = R.id.vFlImageItem;
      FrameLayout vFlImageItem = ViewBindings.findChildViewById(rootView, id);
      if (vFlImageItem == null) {
        break missingId;
      }

      id = R.id.vFlKitchenItemShadow;
      FrameLayout vFlKitchenItemShadow = ViewBindings.findChildViewById(rootView, id);
      if (vFlKitchenItemShadow == null) {
        break missingId;
      }

      id = R.id.vKitchenItemShadow;
      View vKitchenItemShadow = ViewBindings.findChildViewById(rootView, id);
      if (vKitchenItemShadow == null) {
        break missingId;
      }

      return new KitchenItemBinding((LinearLayout) rootView, chainProduct, coverSelection,
          expiredDate, iconSelection, itemKitchen, itemName, kitchenImage, mainRow, scoreColor,
          spiecesManagement, vFlImageItem, vFlKitchenItemShadow, vKitchenItemShadow);
    }
    // With twelve checks in sequence, a layout lacking both expiredDate and scoreColor reports
    // only expiredDate, the earlier of the two.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
