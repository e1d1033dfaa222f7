/*
 * Binds the reason-to-delete bottom sheet: a CardView root holding four required descendants,
 * three LinearLayout rows and one BlackTextView. Callers either inflate the layout through one of
 * the inflate overloads or hand an existing root to bind. Both paths end in bind, which resolves
 * alreadyCooked, delete, textDeleteSingle and threwItAway in that order. All fields are final, and
 * getRoot hands back the same root view each time.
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

public final class FragmentBottomSheetReasonToDeleteBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout alreadyCooked;

  @NonNull
  public final LinearLayout delete;

  @NonNull
  public final BlackTextView textDeleteSingle;

  @NonNull
  public final LinearLayout threwItAway;

  private FragmentBottomSheetReasonToDeleteBinding(@NonNull CardView rootView,
      @NonNull LinearLayout alreadyCooked, @NonNull LinearLayout delete,
      @NonNull BlackTextView textDeleteSingle, @NonNull LinearLayout threwItAway) {
    this.rootView = rootView;
    this.alreadyCooked = alreadyCooked;
    this.delete = delete;
    this.textDeleteSingle = textDeleteSingle;
    this.threwItAway = threwItAway;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the root is inflated without container layout params and left
   * detached, for callers that add it to a container themselves.
   */
  @NonNull
  public static FragmentBottomSheetReasonToDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetReasonToDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_reason_to_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetReasonToDeleteBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.alreadyCooked;
      LinearLayout alreadyCooked = ViewBindings.findChildViewById(rootView, id);
      if (alreadyCooked == null) {
        break missingId;
      }

      id = R.id.delete;
      LinearLayout delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.textDeleteSingle;
      BlackTextView textDeleteSingle = ViewBindings.findChildViewById(rootView, id);
      if (textDeleteSingle == null) {
        break missingId;
      }

      id = R.id.threwItAway;
      LinearLayout threwItAway = ViewBindings.findChildViewById(rootView, id);
      if (threwItAway == null) {
        break missingId;
      }

      // The root cast happens only here: a root that is not a CardView fails with
      // ClassCastException even when all four children were found.
      return new FragmentBottomSheetReasonToDeleteBinding((CardView) rootView, alreadyCooked,
          delete, textDeleteSingle, threwItAway);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name from getResourceName, in the package:id/entry
    // form, so a missing threwItAway row is reported with the entry threwItAway.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
