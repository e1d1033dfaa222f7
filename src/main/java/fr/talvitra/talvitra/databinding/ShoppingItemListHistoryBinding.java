/*
 * Binds one shopping_item_list_history row, holding its root LinearLayout, a delete button, two
 * text views and a weight or volume label. inflate creates the tree and delegates to bind, which
 * resolves the four child views by id and takes the root as layoutItemHistory. Any missing child
 * makes bind throw, so every instance's fields are non-null.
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
import fr.talvitra.talvitra.ui.customviews.darktheme.text.PrimaryTextView;

public final class ShoppingItemListHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton delete;

  @NonNull
  public final BlackTextView historyDate;

  @NonNull
  public final BlackTextView historyInfo;

  /**
   * Not found by id: bind casts the root, so this and getRoot are the same object.
   */
  @NonNull
  public final LinearLayout layoutItemHistory;

  @NonNull
  public final PrimaryTextView weightVolume;

  private ShoppingItemListHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton delete, @NonNull BlackTextView historyDate,
      @NonNull BlackTextView historyInfo, @NonNull LinearLayout layoutItemHistory,
      @NonNull PrimaryTextView weightVolume) {
    this.rootView = rootView;
    this.delete = delete;
    this.historyDate = historyDate;
    this.historyInfo = historyInfo;
    this.layoutItemHistory = layoutItemHistory;
    this.weightVolume = weightVolume;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingItemListHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, so it returns the inflated row itself; it is then added to parent
   * only when requested. parent must be non-null in that case.
   */
  @NonNull
  public static ShoppingItemListHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shopping_item_list_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout; the cast for layoutItemHistory and the constructor call both
   * depend on it.
   */
  @NonNull
  public static ShoppingItemListHistoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.delete;
      // Only the root's children and their subtrees are searched; the first match is cast to
      // AppCompatImageButton.
      AppCompatImageButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.historyDate;
      BlackTextView historyDate = ViewBindings.findChildViewById(rootView, id);
      if (historyDate == null) {
        break missingId;
      }

      id = R.id.historyInfo;
      BlackTextView historyInfo = ViewBindings.findChildViewById(rootView, id);
      if (historyInfo == null) {
        break missingId;
      }

      // The root is cast rather than looked up because findChildViewById skips the root view.
      LinearLayout layoutItemHistory = (LinearLayout) rootView;

      id = R.id.weightVolume;
      PrimaryTextView weightVolume = ViewBindings.findChildViewById(rootView, id);
      if (weightVolume == null) {
        break missingId;
      }

      // historyDate and historyInfo share the BlackTextView type, so swapping them here would
      // still compile.
      return new ShoppingItemListHistoryBinding((LinearLayout) rootView, delete, historyDate,
          historyInfo, layoutItemHistory, weightVolume);
    }
    // id names the lookup that failed. For example, with only weightVolume absent, delete,
    // historyDate and historyInfo are all found and the message names weightVolume.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
