/*
 * Binds the kitchen_suggestion_item layout, whose LinearLayout root doubles as itemKitchen and
 * holds a card main row, a framed square image, a name text view, and a selection checkbox with a
 * RelativeLayout cover. The inflate overloads inflate that resource, optionally add it to a
 * parent, and call bind. bind resolves the six children by id in a fixed order and builds the
 * binding only when every one is found; otherwise it throws NullPointerException naming the first
 * missing id.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.SquareImageView;
import fr.talvitra.talvitra.ui.customviews.darktheme.CardView;
import fr.talvitra.talvitra.ui.customviews.darktheme.checkbox.BlackCheckBox;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

// Generated from kitchen_suggestion_item.xml
public final class KitchenSuggestionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a RelativeLayout, so a view of another type under this id throws
   * ClassCastException at the lookup.
   */
  @NonNull
  public final RelativeLayout coverSelection;

  @NonNull
  public final BlackCheckBox iconSelection;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final LinearLayout itemKitchen;

  @NonNull
  public final BlackTextView itemName;

  @NonNull
  public final SquareImageView kitchenImage;

  /**
   * Looked up with R.id.main_row and typed as the app's darktheme CardView.
   */
  @NonNull
  public final CardView mainRow;

  private KitchenSuggestionItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout coverSelection, @NonNull BlackCheckBox iconSelection,
      @NonNull FrameLayout imageContainer, @NonNull LinearLayout itemKitchen,
      @NonNull BlackTextView itemName, @NonNull SquareImageView kitchenImage,
      @NonNull CardView mainRow) {
    this.rootView = rootView;
    this.coverSelection = coverSelection;
    this.iconSelection = iconSelection;
    this.imageContainer = imageContainer;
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
  public static KitchenSuggestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KitchenSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kitchen_suggestion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KitchenSuggestionItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: coverSelection, iconSelection, imageContainer, itemName,
    // kitchenImage, main_row; when several are absent, the earliest one is reported.
    missingId: {
      id = R.id.coverSelection;
      RelativeLayout coverSelection = ViewBindings.findChildViewById(rootView, id);
      if (coverSelection == null) {
        break missingId;
      }

      id = R.id.iconSelection;
      BlackCheckBox iconSelection = ViewBindings.findChildViewById(rootView, id);
      if (iconSelection == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      // Taken from the root itself between the lookups; a root that is not a LinearLayout throws
      // ClassCastException here, after the first three lookups have succeeded.
      LinearLayout itemKitchen = (LinearLayout) rootView;

      id = R.id.itemName;
      BlackTextView itemName = ViewBindings.findChildViewById(rootView, id);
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

      return new KitchenSuggestionItemBinding((LinearLayout) rootView, coverSelection, iconSelection,
          imageContainer, itemKitchen, itemName, kitchenImage, mainRow);
    }
    // getResourceName turns the int id into a name such as package:id/imageContainer, so the
    // message names the view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
