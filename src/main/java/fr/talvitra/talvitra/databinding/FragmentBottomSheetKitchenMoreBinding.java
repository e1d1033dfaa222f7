/*
 * Wraps an inflated bottom-sheet layout whose root is a CardView and exposes three of its
 * descendants as typed, final fields: two LinearLayout rows and a BlackTextView. Both inflate
 * overloads end in bind, which looks each view up by id in a fixed order. It then either builds
 * the holder through the private constructor or throws, so an instance only exists when every
 * field resolved to a non-null view.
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

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.CardView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

public final class FragmentBottomSheetKitchenMoreBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to CardView; getRoot returns this same object rather than doing
   * another lookup.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout deleteAll;

  @NonNull
  public final LinearLayout deleteSingle;

  @NonNull
  public final BlackTextView textDeleteSingle;

  private FragmentBottomSheetKitchenMoreBinding(@NonNull CardView rootView,
      @NonNull LinearLayout deleteAll, @NonNull LinearLayout deleteSingle,
      @NonNull BlackTextView textDeleteSingle) {
    this.rootView = rootView;
    this.deleteAll = deleteAll;
    this.deleteSingle = deleteSingle;
    this.textDeleteSingle = textDeleteSingle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetKitchenMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater so the root gets layout params from it, but never lets the
   * inflater attach it; attaching is done explicitly afterwards. A true attachToParent requires a
   * non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static FragmentBottomSheetKitchenMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_kitchen_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetKitchenMoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.deleteAll;
      LinearLayout deleteAll = ViewBindings.findChildViewById(rootView, id);
      if (deleteAll == null) {
        break missingId;
      }

      id = R.id.deleteSingle;
      LinearLayout deleteSingle = ViewBindings.findChildViewById(rootView, id);
      if (deleteSingle == null) {
        break missingId;
      }

      id = R.id.textDeleteSingle;
      BlackTextView textDeleteSingle = ViewBindings.findChildViewById(rootView, id);
      if (textDeleteSingle == null) {
        break missingId;
      }

      return new FragmentBottomSheetKitchenMoreBinding((CardView) rootView, deleteAll, deleteSingle,
          textDeleteSingle);
    }
    // Reached only by a break, so id holds the first lookup that failed; with both deleteSingle
    // and textDeleteSingle absent, the message names deleteSingle because checks stop at the first
    // gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
