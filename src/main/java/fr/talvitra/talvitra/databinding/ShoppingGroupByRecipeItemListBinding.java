/*
 * Binds shopping_group_by_recipe_item_list, a LinearLayout row with a header checkbox, a selection
 * checkbox and covers, kitchen images, item name texts, a quantity and a card. Both inflate
 * overloads build the tree and pass it to bind. bind resolves eleven children by id, reuses the
 * root as itemKitchen, and either returns a complete instance or throws naming the first missing
 * id. getRoot() and itemKitchen are the same object, while mainRow is a separate child card.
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
import fr.talvitra.talvitra.ui.customviews.darktheme.CardView;
import fr.talvitra.talvitra.ui.customviews.darktheme.checkbox.BlackCheckBox;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

public final class ShoppingGroupByRecipeItemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout coverSelection;

  /**
   * Typed as plain View, so a view of any type carrying this id satisfies the lookup.
   */
  @NonNull
  public final View coverSelectionTodayShoppingMode;

  /**
   * A checkbox, like titleHeader; both are required and bound independently.
   */
  @NonNull
  public final BlackCheckBox iconSelection;

  /**
   * The root LinearLayout itself, not a child.
   */
  @NonNull
  public final LinearLayout itemKitchen;

  @NonNull
  public final BlackTextView itemName;

  /**
   * A second name text alongside itemName; both must exist in the layout.
   */
  @NonNull
  public final BlackTextView itemNameReplace;

  @NonNull
  public final ImageView kitchenImage;

  @NonNull
  public final ImageView kitchenImageSelected;

  /**
   * Child card found by main_row.
   */
  @NonNull
  public final CardView mainRow;

  @NonNull
  public final GrayTextView quantity;

  @NonNull
  public final BlackCheckBox titleHeader;

  private ShoppingGroupByRecipeItemListBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout coverSelection, @NonNull View coverSelectionTodayShoppingMode,
      @NonNull BlackCheckBox iconSelection, @NonNull LinearLayout itemKitchen,
      @NonNull BlackTextView itemName, @NonNull BlackTextView itemNameReplace,
      @NonNull ImageView kitchenImage, @NonNull ImageView kitchenImageSelected,
      @NonNull CardView mainRow, @NonNull GrayTextView quantity,
      @NonNull BlackCheckBox titleHeader) {
    this.rootView = rootView;
    this.coverSelection = coverSelection;
    this.coverSelectionTodayShoppingMode = coverSelectionTodayShoppingMode;
    this.iconSelection = iconSelection;
    this.itemKitchen = itemKitchen;
    this.itemName = itemName;
    this.itemNameReplace = itemNameReplace;
    this.kitchenImage = kitchenImage;
    this.kitchenImageSelected = kitchenImageSelected;
    this.mainRow = mainRow;
    this.quantity = quantity;
    this.titleHeader = titleHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingGroupByRecipeItemListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoppingGroupByRecipeItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent with attach false gives the root matching layout params while leaving
    // attachment to the step below.
    View root = inflater.inflate(R.layout.shopping_group_by_recipe_item_list, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingGroupByRecipeItemListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.coverSelection;
      RelativeLayout coverSelection = ViewBindings.findChildViewById(rootView, id);
      if (coverSelection == null) {
        break missingId;
      }

      // The search order follows the alphabetical order of the field names, and it decides which
      // id is named when several are missing.
      id = R.id.coverSelectionTodayShoppingMode;
      View coverSelectionTodayShoppingMode = ViewBindings.findChildViewById(rootView, id);
      if (coverSelectionTodayShoppingMode == null) {
        break missingId;
      }

      id = R.id.iconSelection;
      BlackCheckBox iconSelection = ViewBindings.findChildViewById(rootView, id);
      if (iconSelection == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after the first three
      // lookups have succeeded and before the remaining eight.
      LinearLayout itemKitchen = (LinearLayout) rootView;

      id = R.id.itemName;
      BlackTextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.itemNameReplace;
      BlackTextView itemNameReplace = ViewBindings.findChildViewById(rootView, id);
      if (itemNameReplace == null) {
        break missingId;
      }

      id = R.id.kitchenImage;
      ImageView kitchenImage = ViewBindings.findChildViewById(rootView, id);
      if (kitchenImage == null) {
        break missingId;
      }

      id = R.id.kitchenImageSelected;
      ImageView kitchenImageSelected = ViewBindings.findChildViewById(rootView, id);
      if (kitchenImageSelected == null) {
        break missingId;
      }

      // The id is main_row while the field is mainRow; the layout id must stay main_row for this
      // lookup to succeed.
      id = R.id.main_row;
      CardView mainRow = ViewBindings.findChildViewById(rootView, id);
      if (mainRow == null) {
        break missingId;
      }

      id = R.id.quantity;
      GrayTextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.titleHeader;
      BlackCheckBox titleHeader = ViewBindings.findChildViewById(rootView, id);
      if (titleHeader == null) {
        break missingId;
      }

      // The root is cast again for rootView, so itemKitchen and getRoot() refer to one object.
      return new ShoppingGroupByRecipeItemListBinding((LinearLayout) rootView, coverSelection,
          coverSelectionTodayShoppingMode, iconSelection, itemKitchen, itemName, itemNameReplace,
          kitchenImage, kitchenImageSelected, mainRow, quantity, titleHeader);
    }
    // Example: if quantity and titleHeader are both absent, the message names quantity, the
    // earlier of the two in the search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
