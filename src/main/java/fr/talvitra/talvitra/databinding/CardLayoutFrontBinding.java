/*
 * Binds the front-of-card layout, whose root is a LinearLayout containing a WhiteTextView with id
 * ccpCardID, and exposes both as fields. inflate builds the layout detached, optionally adds it to
 * the parent, then calls bind on the new root.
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
import fr.talvitra.talvitra.ui.customviews.darktheme.text.WhiteTextView;

public final class CardLayoutFrontBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ccpCardContainer;

  @NonNull
  public final WhiteTextView ccpCardID;

  private CardLayoutFrontBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ccpCardContainer, @NonNull WhiteTextView ccpCardID) {
    this.rootView = rootView;
    this.ccpCardContainer = ccpCardContainer;
    this.ccpCardID = ccpCardID;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLayoutFrontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLayoutFrontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets the inflater build layout params from it;
    // attaching is done afterwards by addView, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.card_layout_front, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLayoutFrontBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The root doubles as the container field; the cast throws ClassCastException if bind is
      // given a view that is not a LinearLayout.
      LinearLayout ccpCardContainer = (LinearLayout) rootView;

      id = R.id.ccpCardID;
      WhiteTextView ccpCardID = ViewBindings.findChildViewById(rootView, id);
      if (ccpCardID == null) {
        break missingId;
      }

      return new CardLayoutFrontBinding((LinearLayout) rootView, ccpCardContainer, ccpCardID);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
