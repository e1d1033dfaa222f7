/*
 * Holds typed references to the views of the adapter_choose_action layout, whose root is a
 * LinearLayout: a description text view, an icon, an inner layout and a button. inflate builds the
 * layout and passes its root to bind. bind resolves the four children in a fixed order and calls
 * the private constructor only when all are found. The first absent child ends bind with a
 * NullPointerException that names it.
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
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteMaterialButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

public final class AdapterChooseActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BlackTextView choseActionDescriptionGain;

  @NonNull
  public final ImageView choseActionIconResource;

  @NonNull
  public final LinearLayout layoutPantry;

  @NonNull
  public final WhiteMaterialButton manageActions;

  private AdapterChooseActionBinding(@NonNull LinearLayout rootView,
      @NonNull BlackTextView choseActionDescriptionGain,
      @NonNull ImageView choseActionIconResource, @NonNull LinearLayout layoutPantry,
      @NonNull WhiteMaterialButton manageActions) {
    this.rootView = rootView;
    this.choseActionDescriptionGain = choseActionDescriptionGain;
    this.choseActionIconResource = choseActionIconResource;
    this.layoutPantry = layoutPantry;
    this.manageActions = manageActions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterChooseActionBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form has no parent, so the root's own layout attributes are not turned into
    // parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterChooseActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, its type decides the layout params the root receives; attachToParent
    // controls only whether the explicit addView places the root in that parent.
    View root = inflater.inflate(R.layout.adapter_choose_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterChooseActionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup so that a break reports the right view. For example, if
      // layoutPantry is missing, the first two lookups have succeeded, id holds R.id.layoutPantry,
      // and manageActions is never checked.
      id = R.id.choseActionDescriptionGain;
      BlackTextView choseActionDescriptionGain = ViewBindings.findChildViewById(rootView, R.id.choseActionDescriptionGain);
      if (choseActionDescriptionGain == null) {
        break missingId;
      }

      id = R.id.choseActionIconResource;
      ImageView choseActionIconResource = ViewBindings.findChildViewById(rootView, R.id.choseActionIconResource);
      if (choseActionIconResource == null) {
        break missingId;
      }

      id = R.id.layoutPantry;
      LinearLayout layoutPantry = ViewBindings.findChildViewById(rootView, R.id.layoutPantry);
      if (layoutPantry == null) {
        break missingId;
      }

      id = R.id.manageActions;
      WhiteMaterialButton manageActions = ViewBindings.findChildViewById(rootView, R.id.manageActions);
      if (manageActions == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four children are found, so a mismatched
      // root type appears as ClassCastException here rather than as a missing-view error.
      return new AdapterChooseActionBinding((LinearLayout) rootView, choseActionDescriptionGain,
          choseActionIconResource, layoutPantry, manageActions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
