/*
 * Binds the view_duplicate_alert layout, whose LinearLayout root holds a date field inside a
 * TextInputLayout and two plain TextViews. inflate loads the layout unattached, attaches it only
 * when asked, and always ends in bind. bind looks up four children by id in a fixed order, reuses
 * the root as vLnLtAddToPlan, and builds the binding through the private constructor. The first id
 * it cannot find ends binding with a NullPointerException naming that resource.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.talvitra.talvitra.R;

public final class ViewDuplicateAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText vDuplicateToPlanDate;

  /**
   * This is the root LinearLayout, not a child: the same object as rootView.
   */
  @NonNull
  public final LinearLayout vLnLtAddToPlan;

  @NonNull
  public final TextInputLayout vTilDate;

  @NonNull
  public final TextView vTvCancel;

  @NonNull
  public final TextView vTvDuplicate;

  /**
   * Private, so instances come only from bind once every view has been found.
   */
  private ViewDuplicateAlertBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText vDuplicateToPlanDate, @NonNull LinearLayout vLnLtAddToPlan,
      @NonNull TextInputLayout vTilDate, @NonNull TextView vTvCancel,
      @NonNull TextView vTvDuplicate) {
    this.rootView = rootView;
    this.vDuplicateToPlanDate = vDuplicateToPlanDate;
    this.vLnLtAddToPlan = vLnLtAddToPlan;
    this.vTilDate = vTilDate;
    this.vTvCancel = vTvCancel;
    this.vTvDuplicate = vTvDuplicate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDuplicateAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDuplicateAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so parent only supplies layout params. The addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_duplicate_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDuplicateAlertBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // On any null lookup the break skips the return and id keeps the failing value. For example,
    // with vTilDate missing, the message names R.id.vTilDate, and vTvCancel and vTvDuplicate are
    // never looked up.
    missingId: {
      id = R.id.vDuplicateToPlanDate;
      TextInputEditText vDuplicateToPlanDate = ViewBindings.findChildViewById(rootView, id);
      if (vDuplicateToPlanDate == null) {
        break missingId;
      }

      // Cast after the first lookup, so a missing vDuplicateToPlanDate is reported before a
      // non-LinearLayout root could raise ClassCastException.
      LinearLayout vLnLtAddToPlan = (LinearLayout) rootView;

      id = R.id.vTilDate;
      TextInputLayout vTilDate = ViewBindings.findChildViewById(rootView, id);
      if (vTilDate == null) {
        break missingId;
      }

      id = R.id.vTvCancel;
      TextView vTvCancel = ViewBindings.findChildViewById(rootView, id);
      if (vTvCancel == null) {
        break missingId;
      }

      id = R.id.vTvDuplicate;
      TextView vTvDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (vTvDuplicate == null) {
        break missingId;
      }

      return new ViewDuplicateAlertBinding((LinearLayout) rootView, vDuplicateToPlanDate,
          vLnLtAddToPlan, vTilDate, vTvCancel, vTvDuplicate);
    }
    // Turns the remaining id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
