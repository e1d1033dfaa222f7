/*
 * Binds the price layout to typed fields: a LinearLayout root, an inner LinearLayout dataPrice, a
 * toggle image, a title text, a RangeSeekBar and min and max DimGrayTextView labels. The inflate
 * overloads inflate layout_price and pass the result to bind, and bind can also take a root
 * inflated elsewhere. It resolves each id once and gives up on the first absent one, naming it in
 * a NullPointerException, so any returned binding has every field set.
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
public final class LayoutPriceBinding implements ViewBinding {
  /**
   * getRoot returns this; layoutPrice is the same LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dataPrice;

  @NonNull
  public final ImageView imvTogglePrice;

  @NonNull
  public final LinearLayout layoutPrice;

  @NonNull
  public final BlackTextView layoutPriceText;

  @NonNull
  public final RangeSeekBar seekBarPrice;

  @NonNull
  public final DimGrayTextView tvMaxPrice;

  @NonNull
  public final DimGrayTextView tvMinPrice;

  /**
   * Private; bind is its only caller.
   */
  private LayoutPriceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dataPrice,
      @NonNull ImageView imvTogglePrice, @NonNull LinearLayout layoutPrice,
      @NonNull BlackTextView layoutPriceText, @NonNull RangeSeekBar seekBarPrice,
      @NonNull DimGrayTextView tvMaxPrice, @NonNull DimGrayTextView tvMinPrice) {
    this.rootView = rootView;
    this.dataPrice = dataPrice;
    this.imvTogglePrice = imvTogglePrice;
    this.layoutPrice = layoutPrice;
    this.layoutPriceText = layoutPriceText;
    this.seekBarPrice = seekBarPrice;
    this.tvMaxPrice = tvMaxPrice;
    this.tvMinPrice = tvMinPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload: a null parent and false, so the root is neither attached nor given
   * parent layout params.
   */
  @NonNull
  public static LayoutPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here so that inflate returns the layout root. The attachToParent flag takes
    // effect only through the addView below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPriceBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.dataPrice;
      LinearLayout dataPrice = ViewBindings.findChildViewById(rootView, id);
      if (dataPrice == null) {
        break missingId;
      }

      id = R.id.imvTogglePrice;
      ImageView imvTogglePrice = ViewBindings.findChildViewById(rootView, id);
      if (imvTogglePrice == null) {
        break missingId;
      }

      // The root doubles as layoutPrice, so a cast replaces the lookup; it throws
      // ClassCastException for any root that is not a LinearLayout.
      LinearLayout layoutPrice = (LinearLayout) rootView;

      id = R.id.layoutPriceText;
      BlackTextView layoutPriceText = ViewBindings.findChildViewById(rootView, id);
      if (layoutPriceText == null) {
        break missingId;
      }

      id = R.id.seekBarPrice;
      RangeSeekBar seekBarPrice = ViewBindings.findChildViewById(rootView, id);
      if (seekBarPrice == null) {
        break missingId;
      }

      id = R.id.tvMaxPrice;
      DimGrayTextView tvMaxPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxPrice == null) {
        break missingId;
      }

      // tvMinPrice is checked last: a root missing only this view passes every earlier check and
      // still ends in the exception below.
      id = R.id.tvMinPrice;
      DimGrayTextView tvMinPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvMinPrice == null) {
        break missingId;
      }

      return new LayoutPriceBinding((LinearLayout) rootView, dataPrice, imvTogglePrice, layoutPrice,
          layoutPriceText, seekBarPrice, tvMaxPrice, tvMinPrice);
    }
    // Builds the message from the failed id's resource name, for example "Missing required view
    // with ID: " followed by package:id/tvMinPrice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
