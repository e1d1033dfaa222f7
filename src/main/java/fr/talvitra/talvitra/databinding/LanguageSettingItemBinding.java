/*
 * Binds the language_setting_item layout, whose whole tree is a single GrayRadioButton. bind
 * checks the root for null and casts it, and the same object fills both rootView and
 * rdSettingItem. There are no child lookups and no missing-id error path.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.GrayRadioButton;

// Generated from language_setting_item.xml
public final class LanguageSettingItemBinding implements ViewBinding {
  @NonNull
  private final GrayRadioButton rootView;

  @NonNull
  public final GrayRadioButton rdSettingItem;

  private LanguageSettingItemBinding(@NonNull GrayRadioButton rootView,
      @NonNull GrayRadioButton rdSettingItem) {
    this.rootView = rootView;
    this.rdSettingItem = rdSettingItem;
  }

  @Override
  @NonNull
  public GrayRadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent; the inflater itself never attaches.
    View root = inflater.inflate(R.layout.language_setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageSettingItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The radio button is the root, not a child, so it is taken by cast; a root of another type
    // throws ClassCastException.
    GrayRadioButton rdSettingItem = (GrayRadioButton) rootView;

    return new LanguageSettingItemBinding((GrayRadioButton) rootView, rdSettingItem);
  }
}
