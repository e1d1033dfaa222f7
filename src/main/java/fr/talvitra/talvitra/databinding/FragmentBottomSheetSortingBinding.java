/*
 * Holds typed references into a sort-choice bottom sheet whose CardView root contains a title and
 * five sort options: Custom, ExpiredDate, LastAdded, Name and Prioritisation. Each option
 * contributes four views, a LinearLayout row, an arrow image, a LinearLayout selection block and a
 * label, giving 21 public fields besides the private root. Both inflate overloads end in bind,
 * which resolves all 21 ids in declaration order. It then builds the holder through the private
 * constructor, or throws naming the first absent id. Name alone uses AppCompatImageView for its
 * arrow and BlueBackTextView for its label; the other four options use BlackImageView and
 * BlackTextView.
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

public final class FragmentBottomSheetSortingBinding implements ViewBinding {
  /**
   * Same object passed to bind, cast to CardView; getRoot returns it without another lookup, and
   * it is the only field not exposed publicly.
   */
  @NonNull
  private final CardView rootView;

  /**
   * The one view outside the option groups; it is looked up first, so its id is the one reported
   * when the title is absent.
   */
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

  /**
   * Start of a four-view group; every group keeps the order row, Arrow, Selection, String, and the
   * constructor and bind follow that same order.
   */
  @NonNull
  public final LinearLayout sortByExpiredDate;

  @NonNull
  public final BlackImageView sortByExpiredDateArrow;

  @NonNull
  public final LinearLayout sortByExpiredDateSelection;

  @NonNull
  public final BlackTextView sortByExpiredDateString;

  @NonNull
  public final LinearLayout sortByLastAdded;

  @NonNull
  public final BlackImageView sortByLastAddedArrow;

  @NonNull
  public final LinearLayout sortByLastAddedSelection;

  @NonNull
  public final BlackTextView sortByLastAddedString;

  /**
   * The Name group is the one with different classes: its arrow field is AppCompatImageView and
   * its label BlueBackTextView. A layout change to these views must therefore change the field,
   * the constructor parameter and the lookup in bind together.
   */
  @NonNull
  public final LinearLayout sortByName;

  @NonNull
  public final AppCompatImageView sortByNameArrow;

  @NonNull
  public final LinearLayout sortByNameSelection;

  @NonNull
  public final BlueBackTextView sortByNameString;

  @NonNull
  public final LinearLayout sortByPrioritisation;

  @NonNull
  public final BlackImageView sortByPrioritisationArrow;

  @NonNull
  public final LinearLayout sortByPrioritisationSelection;

  @NonNull
  public final BlackTextView sortByPrioritisationString;

  /**
   * Private, so an instance exists only after bind found all 21 views; the 22 arguments are stored
   * as given, with no checks of their own since bind already ruled out null.
   */
  private FragmentBottomSheetSortingBinding(@NonNull CardView rootView,
      @NonNull BlackTextView sortBy, @NonNull LinearLayout sortByCustom,
      @NonNull BlackImageView sortByCustomArrow, @NonNull LinearLayout sortByCustomSelection,
      @NonNull BlackTextView sortByCustomString, @NonNull LinearLayout sortByExpiredDate,
      @NonNull BlackImageView sortByExpiredDateArrow,
      @NonNull LinearLayout sortByExpiredDateSelection,
      @NonNull BlackTextView sortByExpiredDateString, @NonNull LinearLayout sortByLastAdded,
      @NonNull BlackImageView sortByLastAddedArrow,
      @NonNull LinearLayout sortByLastAddedSelection,
      @NonNull BlackTextView sortByLastAddedString, @NonNull LinearLayout sortByName,
      @NonNull AppCompatImageView sortByNameArrow, @NonNull LinearLayout sortByNameSelection,
      @NonNull BlueBackTextView sortByNameString, @NonNull LinearLayout sortByPrioritisation,
      @NonNull BlackImageView sortByPrioritisationArrow,
      @NonNull LinearLayout sortByPrioritisationSelection,
      @NonNull BlackTextView sortByPrioritisationString) {
    this.rootView = rootView;
    this.sortBy = sortBy;
    this.sortByCustom = sortByCustom;
    this.sortByCustomArrow = sortByCustomArrow;
    this.sortByCustomSelection = sortByCustomSelection;
    this.sortByCustomString = sortByCustomString;
    this.sortByExpiredDate = sortByExpiredDate;
    this.sortByExpiredDateArrow = sortByExpiredDateArrow;
    this.sortByExpiredDateSelection = sortByExpiredDateSelection;
    this.sortByExpiredDateString = sortByExpiredDateString;
    this.sortByLastAdded = sortByLastAdded;
    this.sortByLastAddedArrow = sortByLastAddedArrow;
    this.sortByLastAddedSelection = sortByLastAddedSelection;
    this.sortByLastAddedString = sortByLastAddedString;
    this.sortByName = sortByName;
    this.sortByNameArrow = sortByNameArrow;
    this.sortByNameSelection = sortByNameSelection;
    this.sortByNameString = sortByNameString;
    this.sortByPrioritisation = sortByPrioritisation;
    this.sortByPrioritisationArrow = sortByPrioritisationArrow;
    this.sortByPrioritisationSelection = sortByPrioritisationSelection;
    this.sortByPrioritisationString = sortByPrioritisationString;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * No parent: the root is inflated without container layout params and is not attached, which
   * suits callers that place it themselves.
   */
  @NonNull
  public static FragmentBottomSheetSortingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to the inflater lets the root take layout params from it, while attachToRoot
   * false keeps it detached. The explicit addView then attaches it only when asked, so a true
   * attachToParent needs a non-null parent.
   */
  @NonNull
  public static FragmentBottomSheetSortingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_sorting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root that already contains this layout. Each lookup result is assigned to its
   * declared class, so a view of another class under a matching id throws ClassCastException
   * rather than reaching a null check.
   */
  @NonNull
  public static FragmentBottomSheetSortingBinding bind(@NonNull View rootView) {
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

      id = R.id.sortByExpiredDate;
      LinearLayout sortByExpiredDate = ViewBindings.findChildViewById(rootView, id);
      if (sortByExpiredDate == null) {
        break missingId;
      }

      id = R.id.sortByExpiredDateArrow;
      BlackImageView sortByExpiredDateArrow = ViewBindings.findChildViewById(rootView, id);
      if (sortByExpiredDateArrow == null) {
        break missingId;
      }

      id = R.id.sortByExpiredDateSelection;
      LinearLayout sortByExpiredDateSelection = ViewBindings.findChildViewById(rootView, id);
      if (sortByExpiredDateSelection == null) {
        break missingId;
      }

      id = R.id.sortByExpiredDateString;
      BlackTextView sortByExpiredDateString = ViewBindings.findChildViewById(rootView, id);
      if (sortByExpiredDateString == null) {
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

      // The Prioritisation group is last, so its views are only searched for after the other 17
      // were found.
      id = R.id.sortByPrioritisation;
      LinearLayout sortByPrioritisation = ViewBindings.findChildViewById(rootView, id);
      if (sortByPrioritisation == null) {
        break missingId;
      }

      id = R.id.sortByPrioritisationArrow;
      BlackImageView sortByPrioritisationArrow = ViewBindings.findChildViewById(rootView, id);
      if (sortByPrioritisationArrow == null) {
        break missingId;
      }

      id = R.id.sortByPrioritisationSelection;
      LinearLayout sortByPrioritisationSelection = ViewBindings.findChildViewById(rootView, id);
      if (sortByPrioritisationSelection == null) {
        break missingId;
      }

      id = R.id.sortByPrioritisationString;
      BlackTextView sortByPrioritisationString = ViewBindings.findChildViewById(rootView, id);
      if (sortByPrioritisationString == null) {
        break missingId;
      }

      // The root cast happens only here, after all lookups; a root that is not a CardView fails
      // with ClassCastException even though every child was found.
      return new FragmentBottomSheetSortingBinding((CardView) rootView, sortBy, sortByCustom,
          sortByCustomArrow, sortByCustomSelection, sortByCustomString, sortByExpiredDate,
          sortByExpiredDateArrow, sortByExpiredDateSelection, sortByExpiredDateString,
          sortByLastAdded, sortByLastAddedArrow, sortByLastAddedSelection, sortByLastAddedString,
          sortByName, sortByNameArrow, sortByNameSelection, sortByNameString, sortByPrioritisation,
          sortByPrioritisationArrow, sortByPrioritisationSelection, sortByPrioritisationString);
    }
    // Reached only through a break, so id is the first missing id in lookup order. With sortByName
    // and sortByPrioritisationString both absent, getResourceName resolves the sortByName id and
    // the message ends with its package:id/sortByName name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
