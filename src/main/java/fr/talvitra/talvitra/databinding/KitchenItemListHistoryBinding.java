/*
 * Binds the kitchen_item_list_history layout: a LinearLayout root, also exposed as itemKitchen,
 * with a delete image button and three text views for date, info and status. The inflate overloads
 * inflate that resource, optionally add the root to a parent, and call bind. bind finds the four
 * children by id in turn and throws NullPointerException naming the first one missing.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.PrimaryTextView;

// Generated from kitchen_item_list_history.xml
public final class KitchenItemListHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton delete;

  @NonNull
  public final GrayTextView historyDate;

  @NonNull
  public final PrimaryTextView historyInfo;

  @NonNull
  public final BlackTextView historyStatus;

  /**
   * Same object as rootView; bind assigns it from the root cast, not from a child lookup.
   */
  @NonNull
  public final LinearLayout itemKitchen;

  private KitchenItemListHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton delete, @NonNull GrayTextView historyDate,
      @NonNull PrimaryTextView historyInfo, @NonNull BlackTextView historyStatus,
      @NonNull LinearLayout itemKitchen) {
    this.rootView = rootView;
    this.delete = delete;
    this.historyDate = historyDate;
    this.historyInfo = historyInfo;
    this.historyStatus = historyStatus;
    this.itemKitchen = itemKitchen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KitchenItemListHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KitchenItemListHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView; the inflater is called with attach
    // false, so the root is added only here.
    View root = inflater.inflate(R.layout.kitchen_item_list_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KitchenItemListHistoryBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, and a null result breaks out with id naming that view; for
    // example, a layout without historyStatus yields a message ending in id/historyStatus.
    int id;
    missingId: {
      id = R.id.delete;
      AppCompatImageButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.historyDate;
      GrayTextView historyDate = ViewBindings.findChildViewById(rootView, id);
      if (historyDate == null) {
        break missingId;
      }

      id = R.id.historyInfo;
      PrimaryTextView historyInfo = ViewBindings.findChildViewById(rootView, id);
      if (historyInfo == null) {
        break missingId;
      }

      id = R.id.historyStatus;
      BlackTextView historyStatus = ViewBindings.findChildViewById(rootView, id);
      if (historyStatus == null) {
        break missingId;
      }

      // Runs only after all four lookups have succeeded; a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout itemKitchen = (LinearLayout) rootView;

      return new KitchenItemListHistoryBinding((LinearLayout) rootView, delete, historyDate,
          historyInfo, historyStatus, itemKitchen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
