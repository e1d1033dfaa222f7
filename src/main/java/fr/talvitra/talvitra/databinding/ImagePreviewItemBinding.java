/*
 * Maps the image_preview_item layout, a LinearLayout root, onto typed fields: a cover selection
 * area with its icon, a delete button with its own layout, an add-image layout and a square
 * product image. bind resolves six children by id in field order and takes the root itself as
 * itemKitchen. inflate creates the tree and calls bind. A failed lookup stops the sequence and
 * leads to one NullPointerException carrying the resource name of that id.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.SquareImageView;

public final class ImagePreviewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout coverSelection;

  @NonNull
  public final AppCompatImageButton delete;

  @NonNull
  public final LinearLayout deleteLayout;

  @NonNull
  public final ImageView iconSelection;

  @NonNull
  public final LinearLayout itemKitchen;

  @NonNull
  public final LinearLayout layoutAddImage;

  @NonNull
  public final SquareImageView productImage;

  private ImagePreviewItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout coverSelection, @NonNull AppCompatImageButton delete,
      @NonNull LinearLayout deleteLayout, @NonNull ImageView iconSelection,
      @NonNull LinearLayout itemKitchen, @NonNull LinearLayout layoutAddImage,
      @NonNull SquareImageView productImage) {
    this.rootView = rootView;
    this.coverSelection = coverSelection;
    this.delete = delete;
    this.deleteLayout = deleteLayout;
    this.iconSelection = iconSelection;
    this.itemKitchen = itemKitchen;
    this.layoutAddImage = layoutAddImage;
    this.productImage = productImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagePreviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagePreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the item's root rather than the parent, which bind
    // then casts to LinearLayout.
    View root = inflater.inflate(R.layout.image_preview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagePreviewItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.coverSelection;
      RelativeLayout coverSelection = ViewBindings.findChildViewById(rootView, id);
      if (coverSelection == null) {
        break missingId;
      }

      // Order decides the message: if delete and productImage are both missing, the thrown message
      // names delete, the earlier check.
      id = R.id.delete;
      AppCompatImageButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.deleteLayout;
      LinearLayout deleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteLayout == null) {
        break missingId;
      }

      id = R.id.iconSelection;
      ImageView iconSelection = ViewBindings.findChildViewById(rootView, id);
      if (iconSelection == null) {
        break missingId;
      }

      // The root doubles as itemKitchen, so both fields hold one object. Its cast sits between the
      // iconSelection and layoutAddImage lookups, so a root that is not a LinearLayout throws
      // ClassCastException only once the first four children were found.
      LinearLayout itemKitchen = (LinearLayout) rootView;

      id = R.id.layoutAddImage;
      LinearLayout layoutAddImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddImage == null) {
        break missingId;
      }

      id = R.id.productImage;
      // productImage is the last required child; only when it resolves does the method reach the
      // constructor.
      SquareImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      return new ImagePreviewItemBinding((LinearLayout) rootView, coverSelection, delete,
          deleteLayout, iconSelection, itemKitchen, layoutAddImage, productImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
