/*
 * Binds the shopping_item_list layout, holding its root LinearLayout and twelve descendant views,
 * among them a nested list, a score label and a SpiecesManagementView. inflate creates the view
 * tree and passes its root to bind. bind resolves each view by id in a fixed order and stops at
 * the first one missing, throwing with that id's resource name. Because the constructor is private
 * and is called only after every lookup succeeds, every public field of an instance is non-null.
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
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView;
import fr.talvitra.talvitra.ui.customviews.darktheme.CardView;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.checkbox.BlackCheckBox;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.WhiteTextView;

public final class ShoppingItemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout coverSelection;

  @NonNull
  public final View coverSelectionTodayShoppingMode;

  @NonNull
  public final BlackCheckBox iconSelection;

  /**
   * Is the root itself rather than a child: bind casts rootView for it, so it and getRoot return
   * the same object.
   */
  @NonNull
  public final LinearLayout itemKitchen;

  @NonNull
  public final GrayTextView itemName;

  @NonNull
  public final ImageView kitchenImage;

  /**
   * Looked up under the layout id main_row.
   */
  @NonNull
  public final CardView mainRow;

  /**
   * Typed as the RecyclerView from the project's darktheme package, so the view found under
   * recyclerView must be of that class or bind throws ClassCastException.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final WhiteTextView scoreShopIndicator;

  @NonNull
  public final SpiecesManagementView spiecesManagement;

  @NonNull
  public final BlackCheckBox titleHeader;

  @NonNull
  public final GrayTextView typeAdding;

  private ShoppingItemListBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout coverSelection, @NonNull View coverSelectionTodayShoppingMode,
      @NonNull BlackCheckBox iconSelection, @NonNull LinearLayout itemKitchen,
      @NonNull GrayTextView itemName, @NonNull ImageView kitchenImage, @NonNull CardView mainRow,
      @NonNull RecyclerView recyclerView, @NonNull WhiteTextView scoreShopIndicator,
      @NonNull SpiecesManagementView spiecesManagement, @NonNull BlackCheckBox titleHeader,
      @NonNull GrayTextView typeAdding) {
    this.rootView = rootView;
    this.coverSelection = coverSelection;
    this.coverSelectionTodayShoppingMode = coverSelectionTodayShoppingMode;
    this.iconSelection = iconSelection;
    this.itemKitchen = itemKitchen;
    this.itemName = itemName;
    this.kitchenImage = kitchenImage;
    this.mainRow = mainRow;
    this.recyclerView = recyclerView;
    this.scoreShopIndicator = scoreShopIndicator;
    this.spiecesManagement = spiecesManagement;
    this.titleHeader = titleHeader;
    this.typeAdding = typeAdding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingItemListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the root has no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so it returns the layout root rather than parent;
   * addView then attaches that root on request. When attachToParent is true, parent must be
   * non-null because addView is called on it.
   */
  @NonNull
  public static ShoppingItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shopping_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout and the root of this layout. If it is not a ViewGroup at all,
   * the first lookup already returns null and the error names coverSelection.
   */
  @NonNull
  public static ShoppingItemListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.coverSelection;
      // Searches the children of rootView and their subtrees, never the root itself. The result is
      // cast to the declared type at this assignment.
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

      // No lookup is done here because the wanted view is the root, which findChildViewById never
      // matches.
      LinearLayout itemKitchen = (LinearLayout) rootView;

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

      id = R.id.main_row;
      CardView mainRow = ViewBindings.findChildViewById(rootView, id);
      if (mainRow == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // A missing recyclerView stops the checks here, so scoreShopIndicator, spiecesManagement,
      // titleHeader and typeAdding are never looked up.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scoreShopIndicator;
      WhiteTextView scoreShopIndicator = ViewBindings.findChildViewById(rootView, id);
      if (scoreShopIndicator == null) {
        break missingId;
      }

      id = R.id.spiecesManagement;
      SpiecesManagementView spiecesManagement = ViewBindings.findChildViewById(rootView, id);
      if (spiecesManagement == null) {
        break missingId;
      }

      id = R.id.titleHeader;
      BlackCheckBox titleHeader = ViewBindings.findChildViewById(rootView, id);
      if (titleHeader == null) {
        break missingId;
      }

      id = R.id.typeAdding;
      GrayTextView typeAdding = ViewBindings.findChildViewById(rootView, id);
      if (typeAdding == null) {
        break missingId;
      }

      // The argument order must match the private constructor, which takes two GrayTextView
      // parameters, itemName and typeAdding, that the compiler cannot tell apart.
      return new ShoppingItemListBinding((LinearLayout) rootView, coverSelection,
          coverSelectionTodayShoppingMode, iconSelection, itemKitchen, itemName, kitchenImage,
          mainRow, recyclerView, scoreShopIndicator, spiecesManagement, titleHeader, typeAdding);
    }
    // Only a break leads here, with id set just before the failed lookup. For example, with
    // scoreShopIndicator absent the message reads "Missing required view with ID: " followed by
    // its package:id/scoreShopIndicator resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
