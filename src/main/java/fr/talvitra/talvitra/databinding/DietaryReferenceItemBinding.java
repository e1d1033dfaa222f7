/*
 * Holds typed references to the views of the dietary_reference_item layout, whose root is a
 * LinearLayout. inflate builds the view tree and hands its root to bind. bind looks up each
 * required child in a fixed order and returns a binding only when all of them exist; otherwise it
 * throws, naming the first id it could not find. The same root object backs both getRoot and
 * itemKitchen.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.SquareImageView;
import fr.talvitra.talvitra.ui.customviews.darktheme.CardView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

public final class DietaryReferenceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout coverSelection;

  @NonNull
  public final ImageView iconSelection;

  /**
   * This is the same object as the root view, not a separate child, so changes made through it act
   * on what getRoot returns.
   */
  @NonNull
  public final LinearLayout itemKitchen;

  @NonNull
  public final GrayTextView itemName;

  @NonNull
  public final SquareImageView kitchenImage;

  @NonNull
  public final CardView mainRow;

  private DietaryReferenceItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout coverSelection, @NonNull ImageView iconSelection,
      @NonNull LinearLayout itemKitchen, @NonNull GrayTextView itemName,
      @NonNull SquareImageView kitchenImage, @NonNull CardView mainRow) {
    this.rootView = rootView;
    this.coverSelection = coverSelection;
    this.iconSelection = iconSelection;
    this.itemKitchen = itemKitchen;
    this.itemName = itemName;
    this.kitchenImage = kitchenImage;
    this.mainRow = mainRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DietaryReferenceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent: the inflated root is not attached and gets no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DietaryReferenceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout's own root rather than
    // parent, and bind receives the view it expects. Passing parent still lets its layout params
    // be applied.
    View root = inflater.inflate(R.layout.dietary_reference_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DietaryReferenceItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.coverSelection;
      RelativeLayout coverSelection = ViewBindings.findChildViewById(rootView, id);
      if (coverSelection == null) {
        break missingId;
      }

      id = R.id.iconSelection;
      ImageView iconSelection = ViewBindings.findChildViewById(rootView, id);
      if (iconSelection == null) {
        break missingId;
      }

      // Takes the root itself, with no lookup and no change to id. A root that is not a
      // LinearLayout fails here with ClassCastException rather than through the missing-id path.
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

      id = R.id.main_row;
      CardView mainRow = ViewBindings.findChildViewById(rootView, id);
      if (mainRow == null) {
        break missingId;
      }

      return new DietaryReferenceItemBinding((LinearLayout) rootView, coverSelection,
          iconSelection, itemKitchen, itemName, kitchenImage, mainRow);
    }
    // id still holds the lookup that failed. For example, if coverSelection is found but
    // iconSelection is not, the name comes from R.id.iconSelection in a form like
    // package:id/iconSelection, and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
