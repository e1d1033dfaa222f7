/*
 * Binds the app_customization_setting_item layout: a LinearLayout root holding a gray text view
 * and a SwitchCompat. Both inflate overloads end in bind, which finds the two children in order.
 * bind returns the binding only when both exist, and otherwise throws with the name of the missing
 * ID.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

public final class AppCustomizationSettingItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GrayTextView settingName;

  @NonNull
  public final SwitchCompat settingStatus;

  /**
   * Only bind constructs this, after both children were found.
   */
  private AppCustomizationSettingItemBinding(@NonNull LinearLayout rootView,
      @NonNull GrayTextView settingName, @NonNull SwitchCompat settingStatus) {
    this.rootView = rootView;
    this.settingName = settingName;
    this.settingStatus = settingStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppCustomizationSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppCustomizationSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the LinearLayout root is returned for bind; attaching
    // happens afterwards when requested, and needs a non-null parent.
    View root = inflater.inflate(R.layout.app_customization_setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppCustomizationSettingItemBinding bind(@NonNull View rootView) {
    int id;
    // If settingName is missing, the block exits with id at R.id.settingName and settingStatus is
    // not searched.
    missingId: {
      id = R.id.settingName;
      GrayTextView settingName = ViewBindings.findChildViewById(rootView, id);
      if (settingName == null) {
        break missingId;
      }

      id = R.id.settingStatus;
      SwitchCompat settingStatus = ViewBindings.findChildViewById(rootView, id);
      if (settingStatus == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new AppCustomizationSettingItemBinding((LinearLayout) rootView, settingName,
          settingStatus);
    }
    // Reports the missing view by resource name rather than by integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
