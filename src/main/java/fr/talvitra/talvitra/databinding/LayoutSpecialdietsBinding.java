/*
 * Gives typed access to the special-diets layout: a LinearLayout root, a toggle image, a title
 * text and a ChipGroup. Both inflate methods end in bind, which also accepts a root inflated
 * elsewhere. bind resolves three ids in order and casts the root for layoutspecialDiets. It throws
 * an exception naming the first id that has no view.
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
public final class LayoutSpecialdietsBinding implements ViewBinding {
  /**
   * Same object as layoutspecialDiets; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imvToggleSpecialDiets;

  @NonNull
  public final BlackTextView layoutspecialDietText;

  @NonNull
  public final LinearLayout layoutspecialDiets;

  @NonNull
  public final ChipGroup specialDietChipGroup;

  /**
   * Private; only bind builds an instance, and only once every lookup has returned a view.
   */
  private LayoutSpecialdietsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imvToggleSpecialDiets, @NonNull BlackTextView layoutspecialDietText,
      @NonNull LinearLayout layoutspecialDiets, @NonNull ChipGroup specialDietChipGroup) {
    this.rootView = rootView;
    this.imvToggleSpecialDiets = imvToggleSpecialDiets;
    this.layoutspecialDietText = layoutspecialDietText;
    this.layoutspecialDiets = layoutspecialDiets;
    this.specialDietChipGroup = specialDietChipGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching, so the root gets no parent-derived layout params.
   */
  @NonNull
  public static LayoutSpecialdietsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpecialdietsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false, then attaches by hand; with attachToParent true, a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.layout_specialdiets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpecialdietsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.imvToggleSpecialDiets;
      ImageView imvToggleSpecialDiets = ViewBindings.findChildViewById(rootView, id);
      if (imvToggleSpecialDiets == null) {
        break missingId;
      }

      id = R.id.layoutspecialDietText;
      BlackTextView layoutspecialDietText = ViewBindings.findChildViewById(rootView, id);
      if (layoutspecialDietText == null) {
        break missingId;
      }

      // The root is cast instead of searched. The cast comes after the text lookup, so a missing
      // text view is reported before a root of the wrong type raises ClassCastException.
      LinearLayout layoutspecialDiets = (LinearLayout) rootView;

      id = R.id.specialDietChipGroup;
      ChipGroup specialDietChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (specialDietChipGroup == null) {
        break missingId;
      }

      return new LayoutSpecialdietsBinding((LinearLayout) rootView, imvToggleSpecialDiets,
          layoutspecialDietText, layoutspecialDiets, specialDietChipGroup);
    }
    // The message carries the resource name of the failing id, for instance ending in
    // id/specialDietChipGroup when the chip group is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
