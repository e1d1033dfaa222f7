/*
 * Binds search_ingredient_item, a LinearLayout row that holds both a normal and a Selected variant
 * of the kitchen image and of the spices view, plus a selection cover, an info icon, a score
 * indicator and name texts. Both inflate overloads build the tree and delegate to bind, which
 * finds ten required descendants by id and returns only when all of them are present. mainRow is a
 * child card found by its own id, so it is a different object from getRoot(). Every public field
 * is non-null on any instance that is returned.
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
import fr.talvitra.talvitra.ui.customviews.darktheme.image.BlackImageView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.WhiteTextView;

public final class SearchIngredientItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GrayTextView brandName;

  @NonNull
  public final RelativeLayout coverSelection;

  @NonNull
  public final BlackImageView itemInfo;

  @NonNull
  public final BlackTextView itemName;

  @NonNull
  public final ImageView kitchenImage;

  /**
   * Separate view from kitchenImage; bind requires both ids, so the layout must contain each of
   * them.
   */
  @NonNull
  public final ImageView kitchenImageSelected;

  /**
   * A descendant card found by main_row, not the root LinearLayout.
   */
  @NonNull
  public final CardView mainRow;

  @NonNull
  public final WhiteTextView scoreSearchIndicator;

  @NonNull
  public final SpiecesManagementView spiecesManagement;

  /**
   * Distinct from spiecesManagement; both are required and bound independently.
   */
  @NonNull
  public final SpiecesManagementView spiecesManagementSelected;

  private SearchIngredientItemBinding(@NonNull LinearLayout rootView,
      @NonNull GrayTextView brandName, @NonNull RelativeLayout coverSelection,
      @NonNull BlackImageView itemInfo, @NonNull BlackTextView itemName,
      @NonNull ImageView kitchenImage, @NonNull ImageView kitchenImageSelected,
      @NonNull CardView mainRow, @NonNull WhiteTextView scoreSearchIndicator,
      @NonNull SpiecesManagementView spiecesManagement,
      @NonNull SpiecesManagementView spiecesManagementSelected) {
    this.rootView = rootView;
    this.brandName = brandName;
    this.coverSelection = coverSelection;
    this.itemInfo = itemInfo;
    this.itemName = itemName;
    this.kitchenImage = kitchenImage;
    this.kitchenImageSelected = kitchenImageSelected;
    this.mainRow = mainRow;
    this.scoreSearchIndicator = scoreSearchIndicator;
    this.spiecesManagement = spiecesManagement;
    this.spiecesManagementSelected = spiecesManagementSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchIngredientItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so attachToParent is false and no addView happens.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchIngredientItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent with attach false only supplies layout params; attaching is left to the
    // next step.
    View root = inflater.inflate(R.layout.search_ingredient_item, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchIngredientItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the alphabetical order of the field names, and that order decides which id
      // the error reports when several are missing.
      id = R.id.brandName;
      GrayTextView brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.coverSelection;
      RelativeLayout coverSelection = ViewBindings.findChildViewById(rootView, id);
      if (coverSelection == null) {
        break missingId;
      }

      id = R.id.itemInfo;
      BlackImageView itemInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemInfo == null) {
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

      id = R.id.kitchenImageSelected;
      ImageView kitchenImageSelected = ViewBindings.findChildViewById(rootView, id);
      if (kitchenImageSelected == null) {
        break missingId;
      }

      // The resource id is main_row while the field is mainRow, so renaming the id in the layout
      // must be matched here.
      id = R.id.main_row;
      CardView mainRow = ViewBindings.findChildViewById(rootView, id);
      if (mainRow == null) {
        break missingId;
      }

      id = R.id.scoreSearchIndicator;
      WhiteTextView scoreSearchIndicator = ViewBindings.findChildViewById(rootView, id);
      if (scoreSearchIndicator == null) {
        break missingId;
      }

      id = R.id.spiecesManagement;
      SpiecesManagementView spiecesManagement = ViewBindings.findChildViewById(rootView, id);
      if (spiecesManagement == null) {
        break missingId;
      }

      id = R.id.spiecesManagementSelected;
      SpiecesManagementView spiecesManagementSelected = ViewBindings.findChildViewById(rootView, id);
      if (spiecesManagementSelected == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups succeed; a root that is not a LinearLayout
      // then throws ClassCastException instead of the missing-view error.
      return new SearchIngredientItemBinding((LinearLayout) rootView, brandName, coverSelection,
          itemInfo, itemName, kitchenImage, kitchenImageSelected, mainRow, scoreSearchIndicator,
          spiecesManagement, spiecesManagementSelected);
    }
    // For example, if both itemInfo and scoreSearchIndicator are absent, the message names
    // itemInfo, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
