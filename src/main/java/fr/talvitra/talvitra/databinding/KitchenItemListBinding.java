/*
 * Binds the kitchen_item_list layout, whose LinearLayout root is also exposed as itemKitchen, and
 * holds six more required views, among them a selection checkbox and cover, a divider, the main
 * row and a SpiecesManagementView. inflate builds the tree from the layout resource and passes it
 * to bind. bind checks each id in a fixed order inside a labeled block and builds the binding only
 * if all are found; otherwise it throws with the resource name of the first missing id.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView;
import fr.talvitra.talvitra.ui.customviews.darktheme.checkbox.BlackCheckBox;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

// Generated from kitchen_item_list.xml
public final class KitchenItemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View coverSelection;

  @NonNull
  public final View divider;

  @NonNull
  public final BlackCheckBox iconSelection;

  @NonNull
  public final LinearLayout itemKitchen;

  @NonNull
  public final GrayTextView itemName;

  /**
   * Looked up with R.id.main_row; the field carries the camel-case form of that id.
   */
  @NonNull
  public final ConstraintLayout mainRow;

  @NonNull
  public final SpiecesManagementView spiecesManagement;

  private KitchenItemListBinding(@NonNull LinearLayout rootView, @NonNull View coverSelection,
      @NonNull View divider, @NonNull BlackCheckBox iconSelection,
      @NonNull LinearLayout itemKitchen, @NonNull GrayTextView itemName,
      @NonNull ConstraintLayout mainRow, @NonNull SpiecesManagementView spiecesManagement) {
    this.rootView = rootView;
    this.coverSelection = coverSelection;
    this.divider = divider;
    this.iconSelection = iconSelection;
    this.itemKitchen = itemKitchen;
    this.itemName = itemName;
    this.mainRow = mainRow;
    this.spiecesManagement = spiecesManagement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KitchenItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KitchenItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kitchen_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KitchenItemListBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup so that, after a break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.coverSelection;
      View coverSelection = ViewBindings.findChildViewById(rootView, id);
      if (coverSelection == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iconSelection;
      BlackCheckBox iconSelection = ViewBindings.findChildViewById(rootView, id);
      if (iconSelection == null) {
        break missingId;
      }

      // No lookup here: itemKitchen is the root cast to LinearLayout, so a root of another type
      // throws ClassCastException before the later lookups run.
      LinearLayout itemKitchen = (LinearLayout) rootView;

      id = R.id.itemName;
      GrayTextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // Worked case: if main_row is absent but the earlier views exist, the break leaves id as
      // R.id.main_row, and the message reports that name and not spiecesManagement, even if that
      // view is missing too.
      id = R.id.main_row;
      ConstraintLayout mainRow = ViewBindings.findChildViewById(rootView, id);
      if (mainRow == null) {
        break missingId;
      }

      id = R.id.spiecesManagement;
      SpiecesManagementView spiecesManagement = ViewBindings.findChildViewById(rootView, id);
      if (spiecesManagement == null) {
        break missingId;
      }

      return new KitchenItemListBinding((LinearLayout) rootView, coverSelection, divider,
          iconSelection, itemKitchen, itemName, mainRow, spiecesManagement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
