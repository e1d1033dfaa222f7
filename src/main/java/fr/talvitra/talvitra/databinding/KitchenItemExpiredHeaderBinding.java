/*
 * Binds the kitchen_item_expired_header layout, a LinearLayout root holding one required Switch.
 * inflate builds the tree and optionally attaches it before calling bind. bind looks the switch up
 * by id under the root and throws NullPointerException naming that id when it is absent.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;

// Generated from kitchen_item_expired_header.xml
public final class KitchenItemExpiredHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch vExpiringSwitch;

  private KitchenItemExpiredHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull Switch vExpiringSwitch) {
    this.rootView = rootView;
    this.vExpiringSwitch = vExpiringSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KitchenItemExpiredHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KitchenItemExpiredHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kitchen_item_expired_header, parent, false);
    // attachToParent true needs a non-null parent; the root is added only after inflation with
    // attach false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KitchenItemExpiredHeaderBinding bind(@NonNull View rootView) {
    int id;
    // This block holds a single lookup, so any failure reports vExpiringSwitch; the root is cast
    // to LinearLayout only after that lookup succeeds.
    missingId: {
      id = R.id.vExpiringSwitch;
      Switch vExpiringSwitch = ViewBindings.findChildViewById(rootView, id);
      if (vExpiringSwitch == null) {
        break missingId;
      }

      return new KitchenItemExpiredHeaderBinding((LinearLayout) rootView, vExpiringSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
