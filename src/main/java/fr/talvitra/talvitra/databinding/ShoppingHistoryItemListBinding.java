/*
 * Wraps the inflated shopping_history_item_list layout, keeping its root LinearLayout and nine
 * descendant views in final fields so callers skip repeated lookups. An instance is made either by
 * inflate, which inflates the layout and passes the root to bind, or by calling bind on a view
 * inflated elsewhere. bind looks up each view by id in a fixed order and either builds the binding
 * or throws naming the first id it could not find. The constructor is private, so every instance
 * has passed those checks and all its fields are non-null.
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

public final class ShoppingHistoryItemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout coverSelection;

  @NonNull
  public final View coverSelectionTodayShoppingMode;

  @NonNull
  public final BlackCheckBox iconSelection;

  /**
   * Not looked up by id: bind casts the root itself, so this is the same LinearLayout object that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout itemKitchen;

  @NonNull
  public final BlackTextView itemName;

  @NonNull
  public final BlackTextView itemNameReplace;

  @NonNull
  public final ImageView kitchenImage;

  /**
   * Resolved from the layout id main_row rather than a mainRow id.
   */
  @NonNull
  public final CardView mainRow;

  @NonNull
  public final GrayTextView quantity;

  @NonNull
  public final BlackCheckBox titleHeader;

  private ShoppingHistoryItemListBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout coverSelection, @NonNull View coverSelectionTodayShoppingMode,
      @NonNull BlackCheckBox iconSelection, @NonNull LinearLayout itemKitchen,
      @NonNull BlackTextView itemName, @NonNull BlackTextView itemNameReplace,
      @NonNull ImageView kitchenImage, @NonNull CardView mainRow, @NonNull GrayTextView quantity,
      @NonNull BlackCheckBox titleHeader) {
    this.rootView = rootView;
    this.coverSelection = coverSelection;
    this.coverSelectionTodayShoppingMode = coverSelectionTodayShoppingMode;
    this.iconSelection = iconSelection;
    this.itemKitchen = itemKitchen;
    this.itemName = itemName;
    this.itemNameReplace = itemNameReplace;
    this.kitchenImage = kitchenImage;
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
  public static ShoppingHistoryItemListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from any container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater so the root's layout params are generated by that parent, but
   * always with attach set to false. Attaching happens afterwards through addView, so bind still
   * receives the inflated root rather than parent. parent must be non-null whenever attachToParent
   * is true, because addView is called on it.
   */
  @NonNull
  public static ShoppingHistoryItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shopping_history_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout and must be a LinearLayout, because both the
   * itemKitchen cast and the constructor call cast it.
   */
  @NonNull
  public static ShoppingHistoryItemListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.coverSelection;
      // findChildViewById searches only the children of rootView and their descendants, in child
      // order, and returns the first match. Its result is cast to the declared type, so a view of
      // another class under this id throws ClassCastException here.
      RelativeLayout coverSelection = ViewBindings.findChildViewById(rootView, id);
      if (coverSelection == null) {
        break missingId;
      }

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

      // Taken by casting the root, because findChildViewById never matches the root itself; no
      // null check is needed.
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

      // The cast root and itemKitchen are one object, so getRoot and itemKitchen refer to the same
      // view.
      return new ShoppingHistoryItemListBinding((LinearLayout) rootView, coverSelection,
          coverSelectionTodayShoppingMode, iconSelection, itemKitchen, itemName, itemNameReplace,
          kitchenImage, mainRow, quantity, titleHeader);
    }
    // Reached only through a break, so id holds the first id whose lookup failed. For example, if
    // only titleHeader is absent, all earlier lookups succeed and the message ends with the name
    // for titleHeader in package:id/titleHeader form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
