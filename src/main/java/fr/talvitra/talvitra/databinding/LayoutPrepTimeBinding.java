/*
 * Holds the views of the preparation-time layout: a LinearLayout root, an inner LinearLayout, a
 * toggle image, a title text, a RangeSeekBar and two DimGrayTextView labels. Callers get an
 * instance from bind, either directly or through the inflate methods, and then use the fields
 * instead of searching the hierarchy. bind checks six ids one after another in a fixed order and
 * casts the root to LinearLayout for layoutPrepTime. It throws on the first id it cannot resolve,
 * so a partly bound object is never returned.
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

import com.jaygoo.widget.RangeSeekBar;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.DimGrayTextView;

@SuppressWarnings("ALL")
public final class LayoutPrepTimeBinding implements ViewBinding {
  /**
   * Shared with layoutPrepTime: both fields point at the single root view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dataPrepTime;

  @NonNull
  public final ImageView imvTogglePrepTime;

  @NonNull
  public final LinearLayout layoutPrepTime;

  @NonNull
  public final BlackTextView layoutPrepTimeText;

  @NonNull
  public final RangeSeekBar seekBarPrepTime;

  @NonNull
  public final DimGrayTextView tvMaxPrepTime;

  @NonNull
  public final DimGrayTextView tvMinPrepTime;

  /**
   * Takes the views in the order bind resolved them; being private, construction goes only through
   * bind.
   */
  private LayoutPrepTimeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dataPrepTime, @NonNull ImageView imvTogglePrepTime,
      @NonNull LinearLayout layoutPrepTime, @NonNull BlackTextView layoutPrepTimeText,
      @NonNull RangeSeekBar seekBarPrepTime, @NonNull DimGrayTextView tvMaxPrepTime,
      @NonNull DimGrayTextView tvMinPrepTime) {
    this.rootView = rootView;
    this.dataPrepTime = dataPrepTime;
    this.imvTogglePrepTime = imvTogglePrepTime;
    this.layoutPrepTime = layoutPrepTime;
    this.layoutPrepTimeText = layoutPrepTimeText;
    this.seekBarPrepTime = seekBarPrepTime;
    this.tvMaxPrepTime = tvMaxPrepTime;
    this.tvMinPrepTime = tvMinPrepTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrepTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrepTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false yields the inflated root itself, with layout params from the
    // parent. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_prep_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrepTimeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in the order dataPrepTime, imvTogglePrepTime, layoutPrepTimeText,
    // seekBarPrepTime, tvMaxPrepTime, tvMinPrepTime. If both label views were absent, the error
    // would name tvMaxPrepTime, because it is checked first.
    missingId: {
      id = R.id.dataPrepTime;
      LinearLayout dataPrepTime = ViewBindings.findChildViewById(rootView, id);
      if (dataPrepTime == null) {
        break missingId;
      }

      id = R.id.imvTogglePrepTime;
      ImageView imvTogglePrepTime = ViewBindings.findChildViewById(rootView, id);
      if (imvTogglePrepTime == null) {
        break missingId;
      }

      // The root is cast, not searched, so layoutPrepTime needs no id check; a root of another
      // type throws ClassCastException at this point.
      LinearLayout layoutPrepTime = (LinearLayout) rootView;

      id = R.id.layoutPrepTimeText;
      BlackTextView layoutPrepTimeText = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrepTimeText == null) {
        break missingId;
      }

      id = R.id.seekBarPrepTime;
      RangeSeekBar seekBarPrepTime = ViewBindings.findChildViewById(rootView, id);
      if (seekBarPrepTime == null) {
        break missingId;
      }

      id = R.id.tvMaxPrepTime;
      DimGrayTextView tvMaxPrepTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxPrepTime == null) {
        break missingId;
      }

      id = R.id.tvMinPrepTime;
      DimGrayTextView tvMinPrepTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMinPrepTime == null) {
        break missingId;
      }

      return new LayoutPrepTimeBinding((LinearLayout) rootView, dataPrepTime, imvTogglePrepTime,
          layoutPrepTime, layoutPrepTimeText, seekBarPrepTime, tvMaxPrepTime, tvMinPrepTime);
    }
    // id is the one that just failed; getResourceName renders it as package:id/name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
