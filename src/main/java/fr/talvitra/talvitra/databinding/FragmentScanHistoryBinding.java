/*
 * Binds the eight child views of the fragment_scan_history layout, rooted at a LinearLayout, to
 * typed final fields. Both inflate overloads end in bind, which looks the views up in a fixed
 * order and then either builds the instance or throws a NullPointerException naming the first id
 * it could not find.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.ChipGroup;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.WhiteTextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class FragmentScanHistoryBinding implements ViewBinding {
  /**
   * The view that bind received, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addIngredients;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final ChipGroup chipDefaultStorageGroup;

  @NonNull
  public final WhiteTextView itemCount;

  @NonNull
  public final LinearLayout layoutSelectWhereToAdd;

  @NonNull
  public final MaterialProgressBar progressBar;

  /**
   * This field uses the app's darktheme RecyclerView type, so if the layout puts an element of
   * another class under this id, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbarPastScanned;

  private FragmentScanHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addIngredients, @NonNull AppBarLayout appbarlayout,
      @NonNull ChipGroup chipDefaultStorageGroup, @NonNull WhiteTextView itemCount,
      @NonNull LinearLayout layoutSelectWhereToAdd, @NonNull MaterialProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbarPastScanned) {
    this.rootView = rootView;
    this.addIngredients = addIngredients;
    this.appbarlayout = appbarlayout;
    this.chipDefaultStorageGroup = chipDefaultStorageGroup;
    this.itemCount = itemCount;
    this.layoutSelectWhereToAdd = layoutSelectWhereToAdd;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbarPastScanned = toolbarPastScanned;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A shortcut with no parent and no attaching; the root then has no layout parameters taken from
   * a container.
   */
  @NonNull
  public static FragmentScanHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when a parent is given, so the root view itself comes back
    // for bind to search. The parent only supplies layout parameters, and a true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_scan_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // A break from any step skips the constructor call below and falls through to the error path,
    // with id still holding the id of the failed lookup.
    missingId: {
      id = R.id.addIngredients;
      LinearLayout addIngredients = ViewBindings.findChildViewById(rootView, id);
      if (addIngredients == null) {
        break missingId;
      }

      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.chipDefaultStorageGroup;
      ChipGroup chipDefaultStorageGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipDefaultStorageGroup == null) {
        break missingId;
      }

      id = R.id.itemCount;
      WhiteTextView itemCount = ViewBindings.findChildViewById(rootView, id);
      if (itemCount == null) {
        break missingId;
      }

      id = R.id.layoutSelectWhereToAdd;
      LinearLayout layoutSelectWhereToAdd = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectWhereToAdd == null) {
        break missingId;
      }

      id = R.id.progressBar;
      MaterialProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbarPastScanned;
      Toolbar toolbarPastScanned = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPastScanned == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded, so every field of the new instance is
      // non-null; the cast throws if rootView is not a LinearLayout.
      return new FragmentScanHistoryBinding((LinearLayout) rootView, addIngredients, appbarlayout,
          chipDefaultStorageGroup, itemCount, layoutSelectWhereToAdd, progressBar, recyclerView,
          toolbarPastScanned);
    }
    // For example, a tree that has addIngredients and appbarlayout but lacks
    // chipDefaultStorageGroup breaks at the third check, so the message gives
    // chipDefaultStorageGroup's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
