/*
 * Binds a layout whose views are inflated straight into a given parent; the binding is then made
 * against that parent. It exposes three chips with their ChipGroup, a HorizontalScrollView, a
 * Material Slider and a WhiteTextView label. Because the views live inside the caller's container,
 * inflate requires a parent, and getRoot hands back that parent itself. bind checks seven ids in a
 * fixed order and throws on the first one it cannot find.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.slider.Slider;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.WhiteTextView;

@SuppressWarnings("ALL")
public final class LayoutQuantitySliderSelectionBinding implements ViewBinding {
  /**
   * Typed as View, not LinearLayout, because it is whatever parent or view bind was given.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Chip chipFull;

  @NonNull
  public final Chip chipHalf;

  @NonNull
  public final Chip chipLow;

  @NonNull
  public final ChipGroup chipStateGroup;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final Slider vSlider;

  @NonNull
  public final WhiteTextView vTvSliderLabel;

  /**
   * Private; bind creates the only instances, after all seven lookups succeed.
   */
  private LayoutQuantitySliderSelectionBinding(@NonNull View rootView, @NonNull Chip chipFull,
      @NonNull Chip chipHalf, @NonNull Chip chipLow, @NonNull ChipGroup chipStateGroup,
      @NonNull HorizontalScrollView horizontalScrollView, @NonNull Slider vSlider,
      @NonNull WhiteTextView vTvSliderLabel) {
    this.rootView = rootView;
    this.chipFull = chipFull;
    this.chipHalf = chipHalf;
    this.chipLow = chipLow;
    this.chipStateGroup = chipStateGroup;
    this.horizontalScrollView = horizontalScrollView;
    this.vSlider = vSlider;
    this.vTvSliderLabel = vTvSliderLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuantitySliderSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check despite the annotation, so a null parent fails with
    // NullPointerException("parent") before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, so the views join the parent; the
    // return value would be the parent and is not needed.
    inflater.inflate(R.layout.layout_quantity_slider_selection, parent);
    // Binding against the parent makes the binding's root the container passed in, not a view from
    // this layout.
    return bind(parent);
  }

  @NonNull
  public static LayoutQuantitySliderSelectionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups walk the root's children in order. If the parent already held another view with one
    // of these ids, whichever comes first in child order is the one bound.
    missingId: {
      id = R.id.chipFull;
      Chip chipFull = ViewBindings.findChildViewById(rootView, id);
      if (chipFull == null) {
        break missingId;
      }

      id = R.id.chipHalf;
      Chip chipHalf = ViewBindings.findChildViewById(rootView, id);
      if (chipHalf == null) {
        break missingId;
      }

      id = R.id.chipLow;
      Chip chipLow = ViewBindings.findChildViewById(rootView, id);
      if (chipLow == null) {
        break missingId;
      }

      id = R.id.chipStateGroup;
      ChipGroup chipStateGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipStateGroup == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.vSlider;
      Slider vSlider = ViewBindings.findChildViewById(rootView, id);
      if (vSlider == null) {
        break missingId;
      }

      id = R.id.vTvSliderLabel;
      WhiteTextView vTvSliderLabel = ViewBindings.findChildViewById(rootView, id);
      if (vTvSliderLabel == null) {
        break missingId;
      }

      return new LayoutQuantitySliderSelectionBinding(rootView, chipFull, chipHalf, chipLow,
          chipStateGroup, horizontalScrollView, vSlider, vTvSliderLabel);
    }
    // id holds the id that failed; a root without vTvSliderLabel yields a message ending in
    // id/vTvSliderLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
