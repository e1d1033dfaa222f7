/*
 * Holds typed references into a shopping sort bottom sheet whose CardView root contains a title
 * text and three sort options: Custom, LastAdded and Name. Each option is described by four views:
 * a LinearLayout row, an arrow image, a LinearLayout selection block and a label. The 13 view
 * fields therefore follow the pattern prefix, prefix Arrow, prefix Selection, prefix String. The
 * inflate overloads build the root and delegate to bind, which resolves all 13 ids in declaration
 * order and constructs the holder only when none is missing. The Name option differs in type: its
 * arrow is an AppCompatImageView and its label a BlueBackTextView, while the other two options use
 * BlackImageView and BlackTextView.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.CardView;
import fr.talvitra.talvitra.ui.customviews.darktheme.image.BlackImageView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlueBackTextView;

public final class FragmentBottomSheetShoppingSortingBinding implements ViewBinding {
  /**
   * Kept private and typed as CardView; code outside reaches it only through getRoot, which
   * returns this same instance.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final BlackTextView sortBy;

  @NonNull
  public final LinearLayout sortByCustom;

  @NonNull
  public final BlackImageView sortByCustomArrow;

  @NonNull
  public final LinearLayout sortByCustomSelection;

  @NonNull
  public final BlackTextView sortByCustomString;

  @NonNull
  public final LinearLayout sortByLastAdded;

  @NonNull
  public final BlackImageView sortByLastAddedArrow;

  @NonNull
  public final LinearLayout sortByLastAddedSelection;

  @NonNull
  public final BlackTextView sortByLastAddedString;

  @NonNull
  public final LinearLayout sortByName;

  @NonNull
  public final AppCompatImageView sortByNameArrow;

  @NonNull
  public final LinearLayout sortByNameSelection;

  @NonNull
  public final BlueBackTextView sortByNameString;

  /**
   * Private, so bind is the only way to obtain an instance; parameters arrive in the same order
   * the fields are declared and are stored unchanged.
   */
  private FragmentBottomSheetShoppingSortingBinding(@NonNull CardView rootView,
      @NonNull BlackTextView sortBy, @NonNull LinearLayout sortByCustom,
      @NonNull BlackImageView sortByCustomArrow, @NonNull LinearLayout sortByCustomSelection,
      @NonNull BlackTextView sortByCustomString, @NonNull LinearLayout sortByLastAdded,
      @NonNull BlackImageView sortByLastAddedArrow,
      @NonNull LinearLayout sortByLastAddedSelection,
      @NonNull BlackTextView sortByLastAddedString, @NonNull LinearLayout sortByName,
      @NonNull AppCompatImageView sortByNameArrow, @NonNull LinearLayout sortByNameSelection,
      @NonNull BlueBackTextView sortByNameString) {
    this.rootView = rootView;
    this.sortBy = sortBy;
    this.sortByCustom = sortByCustom;
    this.sortByCustomArrow = sortByCustomArrow;
    this.sortByCustomSelection = sortByCustomSelection;
    this.sortByCustomString = sortByCustomString;
    this.sortByLastAdded = sortByLastAdded;
    this.sortByLastAddedArrow = sortByLastAddedArrow;
    this.sortByLastAddedSelection = sortByLastAddedSelection;
    this.sortByLastAddedString = sortByLastAddedString;
    this.sortByName = sortByName;
    this.sortByNameArrow = sortByNameArrow;
    this.sortByNameSelection = sortByNameSelection;
    this.sortByNameString = sortByNameString;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so the root gets no
   * layout params from a container.
   */
  @NonNull
  public static FragmentBottomSheetShoppingSortingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for layout params but with attachToRoot false, then adds the root
   * itself when asked; attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static FragmentBottomSheetShoppingSortingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_shopping_sorting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes a root that already holds the layout, such as one inflated elsewhere. Each
   * findChildViewById result is assigned to its declared type, so a view of a different class
   * under a matching id fails with ClassCastException instead of reaching the null checks.
   */
  @NonNull
  public static FragmentBottomSheetShoppingSortingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.sortBy;
      BlackTextView sortBy = ViewBindings.findChildViewById(rootView, id);
      if (sortBy == null) {
        break missingId;
      }

      id = R.id.sortByCustom;
      LinearLayout sortByCustom = ViewBindings.findChildViewById(rootView, id);
      if (sortByCustom == null) {
        break missingId;
      }

      id = R.id.sortByCustomArrow;
      BlackImageView sortByCustomArrow = ViewBindings.findChildViewById(rootView, id);
      if (sortByCustomArrow == null) {
        break missingId;
      }

      id = R.id.sortByCustomSelection;
      LinearLayout sortByCustomSelection = ViewBindings.findChildViewById(rootView, id);
      if (sortByCustomSelection == null) {
        break missingId;
      }

      id = R.id.sortByCustomString;
      BlackTextView sortByCustomString = ViewBindings.findChildViewById(rootView, id);
      if (sortByCustomString == null) {
        break missingId;
      }

      id = R.id.sortByLastAdded;
      LinearLayout sortByLastAdded = ViewBindings.findChildViewById(rootView, id);
      if (sortByLastAdded == null) {
        break missingId;
      }

      id = R.id.sortByLastAddedArrow;
      BlackImageView sortByLastAddedArrow = ViewBindings.findChildViewById(rootView, id);
      if (sortByLastAddedArrow == null) {
        break missingId;
      }

      id = R.id.sortByLastAddedSelection;
      LinearLayout sortByLastAddedSelection = ViewBindings.findChildViewById(rootView, id);
      if (sortByLastAddedSelection == null) {
        break missingId;
      }

      id = R.id.sortByLastAddedString;
      BlackTextView sortByLastAddedString = ViewBindings.findChildViewById(rootView, id);
      if (sortByLastAddedString == null) {
        break missingId;
      }

      id = R.id.sortByName;
      LinearLayout sortByName = ViewBindings.findChildViewById(rootView, id);
      if (sortByName == null) {
        break missingId;
      }

      // Unlike the other two arrows, this one is fetched as AppCompatImageView, and the label that
      // follows as BlueBackTextView.
      id = R.id.sortByNameArrow;
      AppCompatImageView sortByNameArrow = ViewBindings.findChildViewById(rootView, id);
      if (sortByNameArrow == null) {
        break missingId;
      }

      id = R.id.sortByNameSelection;
      LinearLayout sortByNameSelection = ViewBindings.findChildViewById(rootView, id);
      if (sortByNameSelection == null) {
        break missingId;
      }

      id = R.id.sortByNameString;
      BlueBackTextView sortByNameString = ViewBindings.findChildViewById(rootView, id);
      if (sortByNameString == null) {
        break missingId;
      }

      return new FragmentBottomSheetShoppingSortingBinding((CardView) rootView, sortBy, sortByCustom,
          sortByCustomArrow, sortByCustomSelection, sortByCustomString, sortByLastAdded,
          sortByLastAddedArrow, sortByLastAddedSelection, sortByLastAddedString, sortByName,
          sortByNameArrow, sortByNameSelection, sortByNameString);
    }
    // Only reachable via break, so id is the first id in the order above that had no view; if
    // sortByCustomArrow and sortByName were both absent, the message names sortByCustomArrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
