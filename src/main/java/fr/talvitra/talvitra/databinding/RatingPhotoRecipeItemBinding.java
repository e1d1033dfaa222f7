/*
 * Holds references for the rating photo item layout: the LinearLayout root, exposed both as the
 * private root and as itemKitchen, plus a CardView found under id main_row and an ImageView.
 * inflate builds the view and delegates to bind. bind looks the children up in the order main_row,
 * then ratingPhoto, and throws on the first one it cannot find.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.CardView;

public final class RatingPhotoRecipeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the root view itself, not a separate child, so it is the same object that getRoot()
   * returns.
   */
  @NonNull
  public final LinearLayout itemKitchen;

  @NonNull
  public final CardView mainRow;

  @NonNull
  public final ImageView ratingPhoto;

  private RatingPhotoRecipeItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemKitchen, @NonNull CardView mainRow,
      @NonNull ImageView ratingPhoto) {
    this.rootView = rootView;
    this.itemKitchen = itemKitchen;
    this.mainRow = mainRow;
    this.ratingPhoto = ratingPhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingPhotoRecipeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view for the caller to place in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingPhotoRecipeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the item layout as the returned view, and addView
    // attaches it afterwards. Passing true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.rating_photo_recipe_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingPhotoRecipeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before the lookups, so a root of another type fails with ClassCastException
      // before a missing child could be reported.
      LinearLayout itemKitchen = (LinearLayout) rootView;

      // The field is named mainRow, but the layout id it is read from is main_row.
      id = R.id.main_row;
      CardView mainRow = ViewBindings.findChildViewById(rootView, id);
      if (mainRow == null) {
        break missingId;
      }

      id = R.id.ratingPhoto;
      ImageView ratingPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ratingPhoto == null) {
        break missingId;
      }

      return new RatingPhotoRecipeItemBinding((LinearLayout) rootView, itemKitchen, mainRow,
          ratingPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
