/*
 * Wraps the sorting and filter bar layout, with its chips, buttons and sorting label, in typed
 * fields. The inflate overloads pass the inflated root to bind. bind looks up eight children by id
 * in order and throws on the first one it cannot find. The root ConstraintLayout is also stored as
 * sortingLayout, so getRoot and that field return the same view. All fields are final and assigned
 * once in the private constructor.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.BlackImageButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.chip.BlackChip;
import fr.talvitra.talvitra.ui.customviews.darktheme.image.BlackImageView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

public final class SortingKitchenItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BlackChip btnFilter;

  @NonNull
  public final BlackChip btnFiltering;

  @NonNull
  public final BlackImageButton collectionStyle;

  @NonNull
  public final LinearLayoutCompat filterLayout;

  @NonNull
  public final BlackImageView sortingArrow;

  /**
   * Set to the root itself rather than to a found child, so layout changes made through this field
   * apply to the whole bar.
   */
  @NonNull
  public final ConstraintLayout sortingLayout;

  @NonNull
  public final BlackTextView sortingText;

  @NonNull
  public final BlackChip tvCountTypeFilter;

  @NonNull
  public final BlackChip tvTypeFilter;

  private SortingKitchenItemBinding(@NonNull ConstraintLayout rootView, @NonNull BlackChip btnFilter,
      @NonNull BlackChip btnFiltering, @NonNull BlackImageButton collectionStyle,
      @NonNull LinearLayoutCompat filterLayout, @NonNull BlackImageView sortingArrow,
      @NonNull ConstraintLayout sortingLayout, @NonNull BlackTextView sortingText,
      @NonNull BlackChip tvCountTypeFilter, @NonNull BlackChip tvTypeFilter) {
    this.rootView = rootView;
    this.btnFilter = btnFilter;
    this.btnFiltering = btnFiltering;
    this.collectionStyle = collectionStyle;
    this.filterLayout = filterLayout;
    this.sortingArrow = sortingArrow;
    this.sortingLayout = sortingLayout;
    this.sortingText = sortingText;
    this.tvCountTypeFilter = tvCountTypeFilter;
    this.tvTypeFilter = tvTypeFilter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortingKitchenItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortingKitchenItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create layout params for it. attachToRoot is false so the
    // returned view is the bar itself, which bind needs; attaching is done separately below.
    View root = inflater.inflate(R.layout.sorting_kitchen_item, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; a null parent in that case makes addView throw
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortingKitchenItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of this block. Because id is reassigned before
    // every lookup, the exception reports the first missing view. For example, a layout without
    // sortingArrow stops here with id equal to R.id.sortingArrow, and the four views found before
    // it are dropped.
    missingId: {
      id = R.id.btnFilter;
      BlackChip btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.btnFiltering;
      BlackChip btnFiltering = ViewBindings.findChildViewById(rootView, id);
      if (btnFiltering == null) {
        break missingId;
      }

      id = R.id.collectionStyle;
      BlackImageButton collectionStyle = ViewBindings.findChildViewById(rootView, id);
      if (collectionStyle == null) {
        break missingId;
      }

      id = R.id.filterLayout;
      LinearLayoutCompat filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.sortingArrow;
      BlackImageView sortingArrow = ViewBindings.findChildViewById(rootView, id);
      if (sortingArrow == null) {
        break missingId;
      }

      // findChildViewById only searches beneath the root, so the root is cast directly instead of
      // looked up. A root of any other class throws ClassCastException.
      ConstraintLayout sortingLayout = (ConstraintLayout) rootView;

      id = R.id.sortingText;
      BlackTextView sortingText = ViewBindings.findChildViewById(rootView, id);
      if (sortingText == null) {
        break missingId;
      }

      id = R.id.tvCountTypeFilter;
      BlackChip tvCountTypeFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvCountTypeFilter == null) {
        break missingId;
      }

      id = R.id.tvTypeFilter;
      BlackChip tvTypeFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeFilter == null) {
        break missingId;
      }

      // The root is cast a second time for the private rootView field; the cast cannot fail here,
      // since the same cast already succeeded above.
      return new SortingKitchenItemBinding((ConstraintLayout) rootView, btnFilter, btnFiltering,
          collectionStyle, filterLayout, sortingArrow, sortingLayout, sortingText,
          tvCountTypeFilter, tvTypeFilter);
    }
    // Reached only after a break. getResourceName turns the numeric id into its resource entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
