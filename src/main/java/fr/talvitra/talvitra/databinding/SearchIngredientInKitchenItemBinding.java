/*
 * Holds typed references to the views of the search_ingredient_in_kitchen_item layout, a card
 * whose root view also serves as mainRow. Callers either inflate the layout through one of the
 * inflate overloads, which both end in bind, or pass an already inflated root straight to bind.
 * bind looks up each required child by id. It either returns a fully populated instance or throws
 * before any instance exists, so every public field is non-null once an object has been obtained.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView;
import fr.talvitra.talvitra.ui.customviews.darktheme.CardView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.WarningTextView;

public final class SearchIngredientInKitchenItemBinding implements ViewBinding {
  /**
   * Same object as mainRow, because bind assigns both from the one root view.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final GrayTextView brandName;

  @NonNull
  public final WarningTextView expiredDate;

  @NonNull
  public final BlackTextView itemName;

  @NonNull
  public final ImageView kitchenImage;

  /**
   * The root card itself rather than a child, which is why bind does no id lookup for it.
   */
  @NonNull
  public final CardView mainRow;

  @NonNull
  public final SpiecesManagementView spiecesManagement;

  private SearchIngredientInKitchenItemBinding(@NonNull CardView rootView,
      @NonNull GrayTextView brandName, @NonNull WarningTextView expiredDate,
      @NonNull BlackTextView itemName, @NonNull ImageView kitchenImage, @NonNull CardView mainRow,
      @NonNull SpiecesManagementView spiecesManagement) {
    this.rootView = rootView;
    this.brandName = brandName;
    this.expiredDate = expiredDate;
    this.itemName = itemName;
    this.kitchenImage = kitchenImage;
    this.mainRow = mainRow;
    this.spiecesManagement = spiecesManagement;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchIngredientInKitchenItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until some
    // caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchIngredientInKitchenItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to
    // parent, while the attach step happens below; an attachToParent of true therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.search_ingredient_in_kitchen_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Required children are looked up in a fixed order. The first missing one ends the search, and
   * its id names the error, e.g. "Missing required view with ID: fr.talvitra.talvitra:id/brandName".
   * The lookup covers only descendants of rootView, never rootView itself.
   */
  @NonNull
  public static SearchIngredientInKitchenItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.brandName;
      GrayTextView brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.expiredDate;
      WarningTextView expiredDate = ViewBindings.findChildViewById(rootView, id);
      if (expiredDate == null) {
        break missingId;
      }

      id = R.id.itemName;
      BlackTextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.kitchenImage;
      ImageView kitchenImage = ViewBindings.findChildViewById(rootView, id);
      if (kitchenImage == null) {
        break missingId;
      }

      // The cast happens mid-search, so a root that is not a CardView throws ClassCastException
      // after the first four children are found and before spiecesManagement is looked up.
      CardView mainRow = (CardView) rootView;

      id = R.id.spiecesManagement;
      SpiecesManagementView spiecesManagement = ViewBindings.findChildViewById(rootView, id);
      if (spiecesManagement == null) {
        break missingId;
      }

      return new SearchIngredientInKitchenItemBinding((CardView) rootView, brandName, expiredDate,
          itemName, kitchenImage, mainRow, spiecesManagement);
    }
    // id still holds the last id tried, so the message names the first missing child, turned into
    // package:type/name form by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
