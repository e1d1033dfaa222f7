/*
 * Binds the shopping_open_close_shared_item layout: a root LinearLayout with twelve descendant
 * views covering a header checkbox, a closing date, edit and delete icons, and an owner area with
 * avatar, name and status image. inflate creates the views and hands the root to bind. bind
 * resolves each child by id in a fixed order and throws with the resource name of the first
 * missing one. Because the private constructor runs only after all lookups succeed, all fields of
 * an instance are non-null.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.CardView;
import fr.talvitra.talvitra.ui.customviews.darktheme.checkbox.BlackCheckBox;
import fr.talvitra.talvitra.ui.customviews.darktheme.image.BlackImageView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

public final class ShoppingOpenCloseSharedItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout coverSelection;

  @NonNull
  public final BlackTextView dateClosed;

  /**
   * Looked up under the layout id delete_shopping_list.
   */
  @NonNull
  public final BlackImageView deleteShoppingList;

  /**
   * Looked up under the layout id edit_shopping_list.
   */
  @NonNull
  public final BlackImageView editShoppingList;

  /**
   * A plain ImageView here, unlike the checkbox kept under the same name in the shopping list row
   * bindings.
   */
  @NonNull
  public final ImageView iconSelection;

  /**
   * Is the root itself: bind casts rootView for it instead of searching, so it and getRoot are one
   * object.
   */
  @NonNull
  public final LinearLayout itemKitchen;

  @NonNull
  public final CardView mainRow;

  @NonNull
  public final BlackCheckBox openHeader;

  @NonNull
  public final ImageView ownerActive;

  @NonNull
  public final AppCompatImageView ownerAvatar;

  @NonNull
  public final BlackTextView ownerBy;

  /**
   * Unlike itemKitchen, this LinearLayout is a descendant and is found by id, so it can be missing
   * and cause an exception.
   */
  @NonNull
  public final LinearLayout ownerContainer;

  private ShoppingOpenCloseSharedItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout coverSelection, @NonNull BlackTextView dateClosed,
      @NonNull BlackImageView deleteShoppingList, @NonNull BlackImageView editShoppingList,
      @NonNull ImageView iconSelection, @NonNull LinearLayout itemKitchen,
      @NonNull CardView mainRow, @NonNull BlackCheckBox openHeader, @NonNull ImageView ownerActive,
      @NonNull AppCompatImageView ownerAvatar, @NonNull BlackTextView ownerBy,
      @NonNull LinearLayout ownerContainer) {
    this.rootView = rootView;
    this.coverSelection = coverSelection;
    this.dateClosed = dateClosed;
    this.deleteShoppingList = deleteShoppingList;
    this.editShoppingList = editShoppingList;
    this.iconSelection = iconSelection;
    this.itemKitchen = itemKitchen;
    this.mainRow = mainRow;
    this.openHeader = openHeader;
    this.ownerActive = ownerActive;
    this.ownerAvatar = ownerAvatar;
    this.ownerBy = ownerBy;
    this.ownerContainer = ownerContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingOpenCloseSharedItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the root then has no layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always uses attach false, so the inflater returns the item root, not parent. addView
   * attaches it on request, which needs parent to be non-null.
   */
  @NonNull
  public static ShoppingOpenCloseSharedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shopping_open_close_shared_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root and a LinearLayout. The lookups run in the order of the
   * checks below, so only the first missing id is reported.
   */
  @NonNull
  public static ShoppingOpenCloseSharedItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.coverSelection;
      // Searches only the children of rootView and their subtrees, returning the first match in
      // child order, cast to the declared type.
      RelativeLayout coverSelection = ViewBindings.findChildViewById(rootView, id);
      if (coverSelection == null) {
        break missingId;
      }

      id = R.id.dateClosed;
      BlackTextView dateClosed = ViewBindings.findChildViewById(rootView, id);
      if (dateClosed == null) {
        break missingId;
      }

      id = R.id.delete_shopping_list;
      BlackImageView deleteShoppingList = ViewBindings.findChildViewById(rootView, id);
      if (deleteShoppingList == null) {
        break missingId;
      }

      id = R.id.edit_shopping_list;
      BlackImageView editShoppingList = ViewBindings.findChildViewById(rootView, id);
      if (editShoppingList == null) {
        break missingId;
      }

      id = R.id.iconSelection;
      ImageView iconSelection = ViewBindings.findChildViewById(rootView, id);
      if (iconSelection == null) {
        break missingId;
      }

      // Taken by casting the root, since the root can never be found by findChildViewById.
      LinearLayout itemKitchen = (LinearLayout) rootView;

      id = R.id.main_row;
      CardView mainRow = ViewBindings.findChildViewById(rootView, id);
      if (mainRow == null) {
        break missingId;
      }

      id = R.id.openHeader;
      BlackCheckBox openHeader = ViewBindings.findChildViewById(rootView, id);
      if (openHeader == null) {
        break missingId;
      }

      id = R.id.ownerActive;
      ImageView ownerActive = ViewBindings.findChildViewById(rootView, id);
      if (ownerActive == null) {
        break missingId;
      }

      id = R.id.ownerAvatar;
      AppCompatImageView ownerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ownerAvatar == null) {
        break missingId;
      }

      id = R.id.ownerBy;
      BlackTextView ownerBy = ViewBindings.findChildViewById(rootView, id);
      if (ownerBy == null) {
        break missingId;
      }

      id = R.id.ownerContainer;
      LinearLayout ownerContainer = ViewBindings.findChildViewById(rootView, id);
      if (ownerContainer == null) {
        break missingId;
      }

      // Several parameters share a type, such as the two BlackImageView icons and the two
      // BlackTextView labels, so their order here must follow the constructor exactly.
      return new ShoppingOpenCloseSharedItemBinding((LinearLayout) rootView, coverSelection,
          dateClosed, deleteShoppingList, editShoppingList, iconSelection, itemKitchen, mainRow,
          openHeader, ownerActive, ownerAvatar, ownerBy, ownerContainer);
    }
    // Reached only by a break. For example, if ownerAvatar is absent, the ownerActive check has
    // passed, ownerBy and ownerContainer are never searched, and the message names ownerAvatar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
