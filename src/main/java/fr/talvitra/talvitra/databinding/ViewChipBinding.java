/*
 * Wraps the view_chip layout, whose root is itself a BlackChip, so binding needs no id lookups.
 * bind casts the root and stores it both as the root and as chip.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.chip.BlackChip;

public final class ViewChipBinding implements ViewBinding {
  @NonNull
  private final BlackChip rootView;

  /**
   * Holds the same object as rootView.
   */
  @NonNull
  public final BlackChip chip;

  private ViewChipBinding(@NonNull BlackChip rootView, @NonNull BlackChip chip) {
    this.rootView = rootView;
    this.chip = chip;
  }

  @Override
  @NonNull
  public BlackChip getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView does that below, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.view_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChipBinding bind(@NonNull View rootView) {
    // This explicit check reports a null root with the message "rootView". A root of another view
    // type fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    BlackChip chip = (BlackChip) rootView;
    return new ViewChipBinding((BlackChip) rootView, chip);
  }
}
