/*
 * Wraps the filter toolbar layout: a root LinearLayout with a back ImageView and three
 * WhiteTextView labels named tvClear, tvFilters and tvSave. The inflate overloads inflate the
 * layout and delegate to bind. bind finds the four children in order and returns the binding only
 * when every one is present. Otherwise it throws NullPointerException naming the first missing id.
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

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.WhiteTextView;

public final class ToolbarFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imvBack;

  @NonNull
  public final WhiteTextView tvClear;

  @NonNull
  public final WhiteTextView tvFilters;

  @NonNull
  public final WhiteTextView tvSave;

  private ToolbarFilterBinding(@NonNull LinearLayout rootView, @NonNull ImageView imvBack,
      @NonNull WhiteTextView tvClear, @NonNull WhiteTextView tvFilters,
      @NonNull WhiteTextView tvSave) {
    this.rootView = rootView;
    this.imvBack = imvBack;
    this.tvClear = tvClear;
    this.tvFilters = tvFilters;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the toolbar is not attached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. attachToRoot stays false so the toolbar's own root
    // is returned and bound; it is added below when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.toolbar_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarFilterBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id set to the id just tried. If tvFilters is missing, for
    // example, imvBack and tvClear are found and discarded, and the error names R.id.tvFilters.
    missingId: {
      id = R.id.imvBack;
      ImageView imvBack = ViewBindings.findChildViewById(rootView, id);
      if (imvBack == null) {
        break missingId;
      }

      id = R.id.tvClear;
      WhiteTextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tvFilters;
      WhiteTextView tvFilters = ViewBindings.findChildViewById(rootView, id);
      if (tvFilters == null) {
        break missingId;
      }

      id = R.id.tvSave;
      WhiteTextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's root is another
      // view class.
      return new ToolbarFilterBinding((LinearLayout) rootView, imvBack, tvClear, tvFilters, tvSave);
    }
    // Only reached after a break. The resource entry name of the failing id makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
