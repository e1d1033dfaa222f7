/*
 * Binds the item_seekbar_filter layout: a LinearLayout holding a RangeSeekBar from
 * com.jaygoo.widget and three DimGrayTextView fields, tvMax, tvMin and tvName. bind looks up the
 * seek bar, then tvMax, tvMin and tvName, and builds the binding only when all four exist. The
 * inflate overloads create the tree, optionally add it to a parent, and reuse bind.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaygoo.widget.RangeSeekBar;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.DimGrayTextView;

public final class ItemSeekbarFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RangeSeekBar seekBar;

  @NonNull
  public final DimGrayTextView tvMax;

  @NonNull
  public final DimGrayTextView tvMin;

  @NonNull
  public final DimGrayTextView tvName;

  /**
   * The constructor takes tvMax before tvMin, matching the lookup order in bind; swapping those
   * arguments would still compile, since all three text views share one type.
   */
  private ItemSeekbarFilterBinding(@NonNull LinearLayout rootView, @NonNull RangeSeekBar seekBar,
      @NonNull DimGrayTextView tvMax, @NonNull DimGrayTextView tvMin,
      @NonNull DimGrayTextView tvName) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.tvMax = tvMax;
    this.tvMin = tvMin;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeekbarFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeekbarFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; the view is attached, if at all, by the
    // addView call that follows.
    View root = inflater.inflate(R.layout.item_seekbar_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeekbarFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.seekBar;
      // The view under seekBar must be the com.jaygoo.widget RangeSeekBar class, or the typed
      // assignment throws ClassCastException.
      RangeSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvMax;
      DimGrayTextView tvMax = ViewBindings.findChildViewById(rootView, id);
      if (tvMax == null) {
        break missingId;
      }

      id = R.id.tvMin;
      DimGrayTextView tvMin = ViewBindings.findChildViewById(rootView, id);
      if (tvMin == null) {
        break missingId;
      }

      id = R.id.tvName;
      DimGrayTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after all four lookups, so a wrong root type surfaces only
      // when every child was found.
      return new ItemSeekbarFilterBinding((LinearLayout) rootView, seekBar, tvMax, tvMin, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
