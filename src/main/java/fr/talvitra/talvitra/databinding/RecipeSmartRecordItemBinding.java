/*
 * Binds the views of the recipe_smart_record_item layout to typed final fields. It has the same
 * flow as the other row bindings: inflate builds the tree, bind checks thirteen children by id in
 * order, and the constructor runs only once every check has passed. The first id that cannot be
 * found is turned into its resource name and thrown as a NullPointerException. itemKitchen is not
 * searched for; it is the root view itself, cast to LinearLayout.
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
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

public final class RecipeSmartRecordItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GrayTextView cookingTime;

  @NonNull
  public final RelativeLayout coverSelection;

  @NonNull
  public final ImageView iconSelection;

  /**
   * Refers to the same object as rootView and getRoot(), because bind assigns the cast root to
   * both.
   */
  @NonNull
  public final LinearLayout itemKitchen;

  @NonNull
  public final BlackTextView itemName;

  @NonNull
  public final ImageView kitchenImage;

  @NonNull
  public final LinearLayout layoutCarlo;

  @NonNull
  public final LinearLayout layoutMissingTimeCook;

  @NonNull
  public final CardView mainRow;

  @NonNull
  public final GrayTextView quantity;

  @NonNull
  public final GrayTextView tvCalories;

  @NonNull
  public final GrayTextView tvCaloriesReplace;

  @NonNull
  public final GrayTextView tvTime;

  /**
   * Private, so callers cannot build a binding that skips bind's checks.
   */
  private RecipeSmartRecordItemBinding(@NonNull LinearLayout rootView,
      @NonNull GrayTextView cookingTime, @NonNull RelativeLayout coverSelection,
      @NonNull ImageView iconSelection, @NonNull LinearLayout itemKitchen,
      @NonNull BlackTextView itemName, @NonNull ImageView kitchenImage,
      @NonNull LinearLayout layoutCarlo, @NonNull LinearLayout layoutMissingTimeCook,
      @NonNull CardView mainRow, @NonNull GrayTextView quantity, @NonNull GrayTextView tvCalories,
      @NonNull GrayTextView tvCaloriesReplace, @NonNull GrayTextView tvTime) {
    this.rootView = rootView;
    this.cookingTime = cookingTime;
    this.coverSelection = coverSelection;
    this.iconSelection = iconSelection;
    this.itemKitchen = itemKitchen;
    this.itemName = itemName;
    this.kitchenImage = kitchenImage;
    this.layoutCarlo = layoutCarlo;
    this.layoutMissingTimeCook = layoutMissingTimeCook;
    this.mainRow = mainRow;
    this.quantity = quantity;
    this.tvCalories = tvCalories;
    this.tvCaloriesReplace = tvCaloriesReplace;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipeSmartRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ size attributes do not take effect until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipeSmartRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the root receives layout parameters suited to it; attachToRoot stays
    // false, so the call returns the root and not the parent.
    View root = inflater.inflate(R.layout.recipe_smart_record_item, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipeSmartRecordItemBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each lookup sets id first, and a null result breaks out to the throw with id
    // naming that view. Only a pass where every view is found reaches the return.
    missingId: {
      id = R.id.cookingTime;
      GrayTextView cookingTime = ViewBindings.findChildViewById(rootView, id);
      if (cookingTime == null) {
        break missingId;
      }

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

      // This is a cast, not a lookup, so it cannot break out of the block; a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout itemKitchen = (LinearLayout) rootView;

      id = R.id.itemName;
      BlackTextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.kitchenImage;
      // Typed as a plain ImageView here, so the view with this id can be an ImageView or any
      // subclass of it.
      ImageView kitchenImage = ViewBindings.findChildViewById(rootView, id);
      if (kitchenImage == null) {
        break missingId;
      }

      id = R.id.layoutCarlo;
      LinearLayout layoutCarlo = ViewBindings.findChildViewById(rootView, id);
      if (layoutCarlo == null) {
        break missingId;
      }

      id = R.id.layoutMissingTimeCook;
      LinearLayout layoutMissingTimeCook = ViewBindings.findChildViewById(rootView, id);
      if (layoutMissingTimeCook == null) {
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

      id = R.id.tvCalories;
      GrayTextView tvCalories = ViewBindings.findChildViewById(rootView, id);
      if (tvCalories == null) {
        break missingId;
      }

      id = R.id.tvCaloriesReplace;
      GrayTextView tvCaloriesReplace = ViewBindings.findChildViewById(rootView, id);
      if (tvCaloriesReplace == null) {
        break missingId;
      }

      id = R.id.tvTime;
      GrayTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so rootView and itemKitchen end up as
      // the same view.
      return new RecipeSmartRecordItemBinding((LinearLayout) rootView, cookingTime, coverSelection,
          iconSelection, itemKitchen, itemName, kitchenImage, layoutCarlo, layoutMissingTimeCook,
          mainRow, quantity, tvCalories, tvCaloriesReplace, tvTime);
    }
    // Example: if tvTime is the only view missing, the other twelve lookups pass, id is left at
    // R.id.tvTime, and the message reads "Missing required view with ID: " followed by its full
    // name, such as package:id/tvTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
