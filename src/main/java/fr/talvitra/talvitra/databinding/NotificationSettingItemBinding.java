/*
 * Binds one notification setting row: a LinearLayout root, also exposed as itemKitchen, holding a
 * name label and an on/off Switch. inflate creates R.layout.notification_setting_item, and bind
 * resolves the two children, throwing with the absent id's resource name when either is missing.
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
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

public final class NotificationSettingItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemKitchen;

  @NonNull
  public final GrayTextView notificationName;

  @NonNull
  public final Switch notificationStatus;

  private NotificationSettingItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemKitchen, @NonNull GrayTextView notificationName,
      @NonNull Switch notificationStatus) {
    this.rootView = rootView;
    this.itemKitchen = itemKitchen;
    this.notificationName = notificationName;
    this.notificationStatus = notificationStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the row with no parent, so it is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the view is added to parent explicitly below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.notification_setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSettingItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root by cast before any search, so id is not yet assigned here. A root that
      // is not a LinearLayout throws ClassCastException instead of the missing-view error.
      LinearLayout itemKitchen = (LinearLayout) rootView;

      // From here id tracks each search, so the break leaves it on notificationName or
      // notificationStatus, whichever was absent first.
      id = R.id.notificationName;
      GrayTextView notificationName = ViewBindings.findChildViewById(rootView, id);
      if (notificationName == null) {
        break missingId;
      }

      id = R.id.notificationStatus;
      Switch notificationStatus = ViewBindings.findChildViewById(rootView, id);
      if (notificationStatus == null) {
        break missingId;
      }

      return new NotificationSettingItemBinding((LinearLayout) rootView, itemKitchen,
          notificationName, notificationStatus);
    }
    // Message names the absent view, e.g. "fr.talvitra.talvitra:id/notificationStatus".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
