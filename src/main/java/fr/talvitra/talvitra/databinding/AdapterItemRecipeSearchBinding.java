/*
 * Binds the adapter_item_recipe_search layout, a row with a card, a kitchen image, several gray
 * text views and a layoutLastSearchItem container. inflate builds the tree and calls bind. bind
 * looks up seven children by id in alphabetical field order and throws at the first one missing.
 * Otherwise it returns a holder whose public fields replace repeated findViewById calls for the
 * life of the row.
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
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

public final class AdapterItemRecipeSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GrayTextView amountSmartCooking;

  @NonNull
  public final ImageView kitchenImage;

  @NonNull
  public final LinearLayout layoutLastSearchItem;

  @NonNull
  public final CardView mainRow;

  @NonNull
  public final GrayTextView searchDate;

  @NonNull
  public final GrayTextView title;

  @NonNull
  public final GrayTextView tvRecipeName;

  /**
   * The constructor takes the root and seven children in the same order as the field declarations.
   * The order matters because several arguments share the GrayTextView type, and a swap would
   * still compile.
   */
  private AdapterItemRecipeSearchBinding(@NonNull LinearLayout rootView,
      @NonNull GrayTextView amountSmartCooking, @NonNull ImageView kitchenImage,
      @NonNull LinearLayout layoutLastSearchItem, @NonNull CardView mainRow,
      @NonNull GrayTextView searchDate, @NonNull GrayTextView title,
      @NonNull GrayTextView tvRecipeName) {
    this.rootView = rootView;
    this.amountSmartCooking = amountSmartCooking;
    this.kitchenImage = kitchenImage;
    this.layoutLastSearchItem = layoutLastSearchItem;
    this.mainRow = mainRow;
    this.searchDate = searchDate;
    this.title = title;
    this.tvRecipeName = tvRecipeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemRecipeSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is added to parent only after inflation and only when attachToParent is true. If
   * parent is null in that case, addView throws NullPointerException.
   */
  @NonNull
  public static AdapterItemRecipeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_item_recipe_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemRecipeSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // When every view is present, each check falls through and the return inside the block runs.
    // If searchDate is absent, id equals R.id.searchDate at the break, and the message names that
    // resource.
    missingId: {
      id = R.id.amountSmartCooking;
      GrayTextView amountSmartCooking = ViewBindings.findChildViewById(rootView, id);
      if (amountSmartCooking == null) {
        break missingId;
      }

      id = R.id.kitchenImage;
      ImageView kitchenImage = ViewBindings.findChildViewById(rootView, id);
      if (kitchenImage == null) {
        break missingId;
      }

      id = R.id.layoutLastSearchItem;
      LinearLayout layoutLastSearchItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutLastSearchItem == null) {
        break missingId;
      }

      id = R.id.main_row;
      CardView mainRow = ViewBindings.findChildViewById(rootView, id);
      if (mainRow == null) {
        break missingId;
      }

      id = R.id.searchDate;
      GrayTextView searchDate = ViewBindings.findChildViewById(rootView, id);
      if (searchDate == null) {
        break missingId;
      }

      id = R.id.title;
      GrayTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvRecipeName;
      GrayTextView tvRecipeName = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipeName == null) {
        break missingId;
      }

      return new AdapterItemRecipeSearchBinding((LinearLayout) rootView, amountSmartCooking,
          kitchenImage, layoutLastSearchItem, mainRow, searchDate, title, tvRecipeName);
    }
    // getResources on the root view reaches the app resources needed to turn id into a readable
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
