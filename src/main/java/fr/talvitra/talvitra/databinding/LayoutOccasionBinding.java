/*
 * Binds the occasion layout to typed fields: a LinearLayout root holding a toggle image, a title
 * text and a Material ChipGroup. Both inflate overloads funnel into bind, which can also wrap a
 * root inflated elsewhere. Each child is looked up once by id in a fixed order. The first id that
 * comes back missing is reported by name in a NullPointerException.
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

import com.google.android.material.chip.ChipGroup;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

@SuppressWarnings("ALL")
public final class LayoutOccasionBinding implements ViewBinding {
  /**
   * Returned by getRoot and also stored in layoutOccasion, since both come from the same cast of
   * the root view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imvToggleOccasion;

  @NonNull
  public final LinearLayout layoutOccasion;

  @NonNull
  public final BlackTextView layoutOccasionText;

  @NonNull
  public final ChipGroup occasionChipGroup;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is left null.
   */
  private LayoutOccasionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imvToggleOccasion, @NonNull LinearLayout layoutOccasion,
      @NonNull BlackTextView layoutOccasionText, @NonNull ChipGroup occasionChipGroup) {
    this.rootView = rootView;
    this.imvToggleOccasion = imvToggleOccasion;
    this.layoutOccasion = layoutOccasion;
    this.layoutOccasionText = layoutOccasionText;
    this.occasionChipGroup = occasionChipGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static LayoutOccasionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOccasionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root, which bind needs, while the parent
    // only lends layout params. Attaching happens below through addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_occasion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOccasionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.imvToggleOccasion;
      ImageView imvToggleOccasion = ViewBindings.findChildViewById(rootView, id);
      if (imvToggleOccasion == null) {
        break missingId;
      }

      // This is a cast of the root, not a lookup. A root that is not a LinearLayout fails here
      // with ClassCastException instead of the missing-id exception.
      LinearLayout layoutOccasion = (LinearLayout) rootView;

      id = R.id.layoutOccasionText;
      BlackTextView layoutOccasionText = ViewBindings.findChildViewById(rootView, id);
      if (layoutOccasionText == null) {
        break missingId;
      }

      id = R.id.occasionChipGroup;
      ChipGroup occasionChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (occasionChipGroup == null) {
        break missingId;
      }

      return new LayoutOccasionBinding((LinearLayout) rootView, imvToggleOccasion, layoutOccasion,
          layoutOccasionText, occasionChipGroup);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, so a missing
    // chip group is reported as id/occasionChipGroup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
