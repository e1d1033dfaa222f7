/*
 * Binds the ingredient row of a recipe: a LinearLayout root holding eleven required children,
 * among them images, text views, checkboxes, a RelativeLayout and a CardView. The root also serves
 * as the public itemKitchen field. Both inflate methods create the layout and pass it to bind.
 * bind looks up each child by id in field order, aborts at the first id with no matching view and
 * throws, so a binding object exists only when every child was found.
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
import fr.talvitra.talvitra.ui.customviews.darktheme.checkbox.GrayCheckBox;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

public final class RecipeRelateIngredientItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addToShopping;

  @NonNull
  public final RelativeLayout coverSelection;

  @NonNull
  public final BlackCheckBox iconSelection;

  /**
   * This is the same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout itemKitchen;

  @NonNull
  public final BlackTextView itemName;

  @NonNull
  public final BlackTextView itemNameReplace;

  @NonNull
  public final ImageView kitchenImage;

  @NonNull
  public final ImageView kitchenImageSelected;

  /**
   * The field is named mainRow, but the layout id it is read from is main_row.
   */
  @NonNull
  public final CardView mainRow;

  @NonNull
  public final GrayTextView quantity;

  @NonNull
  public final GrayCheckBox subHeaderName;

  @NonNull
  public final BlackTextView titleHeader;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after all eleven
   * lookups succeeded.
   */
  private RecipeRelateIngredientItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addToShopping, @NonNull RelativeLayout coverSelection,
      @NonNull BlackCheckBox iconSelection, @NonNull LinearLayout itemKitchen,
      @NonNull BlackTextView itemName, @NonNull BlackTextView itemNameReplace,
      @NonNull ImageView kitchenImage, @NonNull ImageView kitchenImageSelected,
      @NonNull CardView mainRow, @NonNull GrayTextView quantity,
      @NonNull GrayCheckBox subHeaderName, @NonNull BlackTextView titleHeader) {
    this.rootView = rootView;
    this.addToShopping = addToShopping;
    this.coverSelection = coverSelection;
    this.iconSelection = iconSelection;
    this.itemKitchen = itemKitchen;
    this.itemName = itemName;
    this.itemNameReplace = itemNameReplace;
    this.kitchenImage = kitchenImage;
    this.kitchenImageSelected = kitchenImageSelected;
    this.mainRow = mainRow;
    this.quantity = quantity;
    this.subHeaderName = subHeaderName;
    this.titleHeader = titleHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipeRelateIngredientItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached view; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipeRelateIngredientItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the ingredient row as the returned view, and
    // addView attaches it afterwards. A true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.recipe_relate_ingredient_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipeRelateIngredientItemBinding bind(@NonNull View rootView) {
    // Set before each lookup, so the thrown message names the first missing child. If both
    // quantity and titleHeader are absent, for example, quantity is reported, because its check
    // comes first.
    int id;
    missingId: {
      id = R.id.addToShopping;
      ImageView addToShopping = ViewBindings.findChildViewById(rootView, id);
      if (addToShopping == null) {
        break missingId;
      }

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

      // The root cast sits between the third and fourth lookups. A missing addToShopping is
      // reported as a NullPointerException, while a root that is not a LinearLayout throws
      // ClassCastException here, but only once the first three children were found.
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

      id = R.id.subHeaderName;
      GrayCheckBox subHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (subHeaderName == null) {
        break missingId;
      }

      id = R.id.titleHeader;
      BlackTextView titleHeader = ViewBindings.findChildViewById(rootView, id);
      if (titleHeader == null) {
        break missingId;
      }

      // This cast yields the same object already stored in itemKitchen, so two constructor
      // arguments refer to one view.
      return new RecipeRelateIngredientItemBinding((LinearLayout) rootView, addToShopping,
          coverSelection, iconSelection, itemKitchen, itemName, itemNameReplace, kitchenImage,
          kitchenImageSelected, mainRow, quantity, subHeaderName, titleHeader);
    }
    // Names only the first missing view, e.g. "fr.talvitra.talvitra:id/quantity".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
