/*
 * Binds a two-label row, desc and qtty, inside a ConstraintLayout that is also exposed as mainRow.
 * inflate builds R.layout.main_line, and bind checks both labels before constructing; otherwise it
 * throws with the missing id.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

public final class MainLineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BlackTextView desc;

  @NonNull
  public final ConstraintLayout mainRow;

  @NonNull
  public final BlackTextView qtty;

  private MainLineBinding(@NonNull ConstraintLayout rootView, @NonNull BlackTextView desc,
      @NonNull ConstraintLayout mainRow, @NonNull BlackTextView qtty) {
    this.rootView = rootView;
    this.desc = desc;
    this.mainRow = mainRow;
    this.qtty = qtty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainLineBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; parent supplies layout params only and must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.main_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainLineBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so after a break it names the absent view; desc is checked
    // before qtty.
    missingId: {
      id = R.id.desc;
      BlackTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      // mainRow and rootView are one object; the root is reused for this id because the child
      // search covers only its descendants.
      ConstraintLayout mainRow = (ConstraintLayout) rootView;

      id = R.id.qtty;
      BlackTextView qtty = ViewBindings.findChildViewById(rootView, id);
      if (qtty == null) {
        break missingId;
      }

      return new MainLineBinding((ConstraintLayout) rootView, desc, mainRow, qtty);
    }
    // Names the first absent view, e.g. "fr.talvitra.talvitra:id/qtty".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
