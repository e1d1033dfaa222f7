/*
 * Binds the kitchen quantity-update row: a ConstraintLayout with three state chips inside a chip
 * group, a product image, a SpiecesManagementView, category and title labels, and one child held
 * as a plain View. inflate builds the tree from R.layout.list_item_update_kitchen_quantity, and
 * bind gathers nine children by id before calling the private constructor. Any absent child stops
 * the lookup and raises an exception naming that id, so callers never receive a binding with null
 * fields.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView;
import fr.talvitra.talvitra.ui.customviews.darktheme.chip.BlackChip;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.DimGrayTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

public final class ListItemUpdateKitchenQuantityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BlackChip chipFull;

  @NonNull
  public final BlackChip chipHalf;

  @NonNull
  public final BlackChip chipLow;

  @NonNull
  public final ChipGroup chipStateGroup;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final SpiecesManagementView spiecesManagementView;

  /**
   * Typed only as View, so any widget carrying this id satisfies bind; callers needing text
   * methods must cast it themselves.
   */
  @NonNull
  public final View textView;

  @NonNull
  public final DimGrayTextView tvCategory;

  @NonNull
  public final GrayTextView tvTitle;

  private ListItemUpdateKitchenQuantityBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlackChip chipFull, @NonNull BlackChip chipHalf, @NonNull BlackChip chipLow,
      @NonNull ChipGroup chipStateGroup, @NonNull ImageView productImage,
      @NonNull SpiecesManagementView spiecesManagementView, @NonNull View textView,
      @NonNull DimGrayTextView tvCategory, @NonNull GrayTextView tvTitle) {
    this.rootView = rootView;
    this.chipFull = chipFull;
    this.chipHalf = chipHalf;
    this.chipLow = chipLow;
    this.chipStateGroup = chipStateGroup;
    this.productImage = productImage;
    this.spiecesManagementView = spiecesManagementView;
    this.textView = textView;
    this.tvCategory = tvCategory;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemUpdateKitchenQuantityBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent and no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemUpdateKitchenQuantityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so layout params come from parent while adding stays under
    // attachToParent; if that flag is true, parent must not be null.
    View root = inflater.inflate(R.layout.list_item_update_kitchen_quantity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemUpdateKitchenQuantityBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups follow in field order, and id always holds the one being searched. With both
    // chipLow and tv_title absent, the message names chipLow, the earlier one.
    missingId: {
      id = R.id.chipFull;
      // findChildViewById's result is cast by assignment, so a view of the wrong class under this
      // id fails with ClassCastException rather than a null.
      BlackChip chipFull = ViewBindings.findChildViewById(rootView, id);
      if (chipFull == null) {
        break missingId;
      }

      id = R.id.chipHalf;
      BlackChip chipHalf = ViewBindings.findChildViewById(rootView, id);
      if (chipHalf == null) {
        break missingId;
      }

      id = R.id.chipLow;
      BlackChip chipLow = ViewBindings.findChildViewById(rootView, id);
      if (chipLow == null) {
        break missingId;
      }

      id = R.id.chipStateGroup;
      ChipGroup chipStateGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipStateGroup == null) {
        break missingId;
      }

      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.spieces_management_view;
      SpiecesManagementView spiecesManagementView = ViewBindings.findChildViewById(rootView, id);
      if (spiecesManagementView == null) {
        break missingId;
      }

      id = R.id.textView;
      // Only presence is checked here, not widget type.
      View textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_category;
      DimGrayTextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GrayTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast, not looked up, so the layout's top element must be a ConstraintLayout.
      return new ListItemUpdateKitchenQuantityBinding((ConstraintLayout) rootView, chipFull,
          chipHalf, chipLow, chipStateGroup, productImage, spiecesManagementView, textView,
          tvCategory, tvTitle);
    }
    // Turns the numeric id into a readable name, e.g. "fr.talvitra.talvitra:id/tv_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
