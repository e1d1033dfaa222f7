/*
 * Binds the kitchen item layout: a LinearLayout root holding a CardView row, a button, a selection
 * cover and icon, a date text, a checkbox and an owner block with avatar and text. bind looks up
 * nine children by id in a fixed order and stops at the first missing one, throwing a
 * NullPointerException that names it; the root itself fills the itemKitchen field. inflate builds
 * the row detached from its parent and only then optionally adds it, returning whatever bind
 * produces.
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
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteMaterialButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.checkbox.BlackCheckBox;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

public final class ConnectingToKitchenItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WhiteMaterialButton connDiscKitchen;

  @NonNull
  public final RelativeLayout coverSelection;

  @NonNull
  public final BlackTextView dateClosed;

  @NonNull
  public final ImageView iconSelection;

  /**
   * Same object as rootView: bind fills it from the root, not from a child lookup, so it can never
   * be reported missing.
   */
  @NonNull
  public final LinearLayout itemKitchen;

  /**
   * Looked up by the id main_row; the field name is the camelCase form of that id.
   */
  @NonNull
  public final CardView mainRow;

  @NonNull
  public final BlackCheckBox openHeader;

  @NonNull
  public final ImageView ownerAvatar;

  @NonNull
  public final BlackTextView ownerBy;

  @NonNull
  public final LinearLayout ownerContainer;

  private ConnectingToKitchenItemBinding(@NonNull LinearLayout rootView,
      @NonNull WhiteMaterialButton connDiscKitchen, @NonNull RelativeLayout coverSelection,
      @NonNull BlackTextView dateClosed, @NonNull ImageView iconSelection,
      @NonNull LinearLayout itemKitchen, @NonNull CardView mainRow,
      @NonNull BlackCheckBox openHeader, @NonNull ImageView ownerAvatar,
      @NonNull BlackTextView ownerBy, @NonNull LinearLayout ownerContainer) {
    this.rootView = rootView;
    this.connDiscKitchen = connDiscKitchen;
    this.coverSelection = coverSelection;
    this.dateClosed = dateClosed;
    this.iconSelection = iconSelection;
    this.itemKitchen = itemKitchen;
    this.mainRow = mainRow;
    this.openHeader = openHeader;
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
  public static ConnectingToKitchenItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectingToKitchenItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters while attachToRoot stays false, so the
    // returned root is the inflated LinearLayout rather than the parent.
    View root = inflater.inflate(R.layout.connecting_to_kitchen_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectingToKitchenItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order; if, say, dateClosed is missing, id still holds R.id.dateClosed
    // when the block is left, the later views are never searched, and that name goes into the
    // message.
    missingId: {
      id = R.id.connDiscKitchen;
      WhiteMaterialButton connDiscKitchen = ViewBindings.findChildViewById(rootView, id);
      if (connDiscKitchen == null) {
        break missingId;
      }

      id = R.id.coverSelection;
      RelativeLayout coverSelection = ViewBindings.findChildViewById(rootView, id);
      if (coverSelection == null) {
        break missingId;
      }

      id = R.id.dateClosed;
      BlackTextView dateClosed = ViewBindings.findChildViewById(rootView, id);
      if (dateClosed == null) {
        break missingId;
      }

      id = R.id.iconSelection;
      ImageView iconSelection = ViewBindings.findChildViewById(rootView, id);
      if (iconSelection == null) {
        break missingId;
      }

      // The root is cast here rather than searched for, so a root that is not a LinearLayout
      // throws ClassCastException part-way, after the four earlier lookups succeeded.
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

      id = R.id.ownerAvatar;
      ImageView ownerAvatar = ViewBindings.findChildViewById(rootView, id);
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

      return new ConnectingToKitchenItemBinding((LinearLayout) rootView, connDiscKitchen,
          coverSelection, dateClosed, iconSelection, itemKitchen, mainRow, openHeader, ownerAvatar,
          ownerBy, ownerContainer);
    }
    // Only reached by a break; id is always assigned before any break, so it names the view that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
