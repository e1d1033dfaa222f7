/*
 * Binds sections_how_to_cook_item, a LinearLayout row showing a step's index, name, time and
 * description, along with kitchen images, a selection cover and icon, and a card. Inflation ends
 * in bind, which resolves nine children by id, takes itemKitchen from the root itself, and throws
 * a NullPointerException naming the first absent id. The root is therefore exposed twice, as
 * getRoot() and as itemKitchen, and both refer to the same LinearLayout.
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

public final class SectionsHowToCookItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout coverSelection;

  @NonNull
  public final ImageView iconSelection;

  /**
   * Same object as rootView, not a separate child.
   */
  @NonNull
  public final LinearLayout itemKitchen;

  @NonNull
  public final ImageView kitchenImage;

  @NonNull
  public final ImageView kitchenImageSelected;

  /**
   * Child card found by main_row; it differs from the root.
   */
  @NonNull
  public final CardView mainRow;

  @NonNull
  public final BlackTextView stepDescription;

  @NonNull
  public final GrayTextView stepIndex;

  @NonNull
  public final BlackTextView stepName;

  @NonNull
  public final BlackTextView stepTime;

  private SectionsHowToCookItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout coverSelection, @NonNull ImageView iconSelection,
      @NonNull LinearLayout itemKitchen, @NonNull ImageView kitchenImage,
      @NonNull ImageView kitchenImageSelected, @NonNull CardView mainRow,
      @NonNull BlackTextView stepDescription, @NonNull GrayTextView stepIndex,
      @NonNull BlackTextView stepName, @NonNull BlackTextView stepTime) {
    this.rootView = rootView;
    this.coverSelection = coverSelection;
    this.iconSelection = iconSelection;
    this.itemKitchen = itemKitchen;
    this.kitchenImage = kitchenImage;
    this.kitchenImageSelected = kitchenImageSelected;
    this.mainRow = mainRow;
    this.stepDescription = stepDescription;
    this.stepIndex = stepIndex;
    this.stepName = stepName;
    this.stepTime = stepTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionsHowToCookItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root is returned detached and has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionsHowToCookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, even though the attach step is done
    // separately below.
    View root = inflater.inflate(R.layout.sections_how_to_cook_item, parent, false);
    if (attachToParent) {
      // parent must be non-null here, since attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionsHowToCookItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      // A root that is not a LinearLayout throws ClassCastException here, after coverSelection and
      // iconSelection have been found but before the remaining seven lookups.
      LinearLayout itemKitchen = (LinearLayout) rootView;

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

      // The id is main_row while the field is mainRow; a rename in the layout must keep the two in
      // step.
      id = R.id.main_row;
      CardView mainRow = ViewBindings.findChildViewById(rootView, id);
      if (mainRow == null) {
        break missingId;
      }

      id = R.id.stepDescription;
      BlackTextView stepDescription = ViewBindings.findChildViewById(rootView, id);
      if (stepDescription == null) {
        break missingId;
      }

      id = R.id.stepIndex;
      GrayTextView stepIndex = ViewBindings.findChildViewById(rootView, id);
      if (stepIndex == null) {
        break missingId;
      }

      id = R.id.stepName;
      BlackTextView stepName = ViewBindings.findChildViewById(rootView, id);
      if (stepName == null) {
        break missingId;
      }

      id = R.id.stepTime;
      BlackTextView stepTime = ViewBindings.findChildViewById(rootView, id);
      if (stepTime == null) {
        break missingId;
      }

      // The root is cast a second time for the private rootView field, so it ends up as the same
      // object as itemKitchen.
      return new SectionsHowToCookItemBinding((LinearLayout) rootView, coverSelection,
          iconSelection, itemKitchen, kitchenImage, kitchenImageSelected, mainRow,
          stepDescription, stepIndex, stepName, stepTime);
    }
    // Example: if stepName and stepTime are both missing, only stepName is reported, because the
    // search stops at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
