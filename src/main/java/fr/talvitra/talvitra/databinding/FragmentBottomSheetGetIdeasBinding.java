/*
 * Holds typed references to the views of the fragment_bottom_sheet_get_ideas layout, whose root is
 * a CardView from the app's darktheme package rather than a LinearLayout. inflate builds the tree
 * and passes its root to bind. bind looks up six required views in order and returns a binding
 * only when all exist; otherwise it throws NullPointerException with the first missing id's name.
 * getRoot returns that CardView, so it is the view callers place in a container.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.CardView;
import fr.talvitra.talvitra.ui.customviews.darktheme.image.GrayImageView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

public final class FragmentBottomSheetGetIdeasBinding implements ViewBinding {
  /**
   * Typed as the app's darktheme CardView; bind's cast fails with ClassCastException if the layout
   * root is any other class.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout addManual;

  @NonNull
  public final LinearLayout addWithVoice;

  @NonNull
  public final GrayImageView btnClose;

  @NonNull
  public final BlackTextView matchFound;

  @NonNull
  public final LinearLayout scanBarCode;

  @NonNull
  public final BlackTextView textDeleteSingle;

  private FragmentBottomSheetGetIdeasBinding(@NonNull CardView rootView,
      @NonNull LinearLayout addManual, @NonNull LinearLayout addWithVoice,
      @NonNull GrayImageView btnClose, @NonNull BlackTextView matchFound,
      @NonNull LinearLayout scanBarCode, @NonNull BlackTextView textDeleteSingle) {
    this.rootView = rootView;
    this.addManual = addManual;
    this.addWithVoice = addWithVoice;
    this.btnClose = btnClose;
    this.matchFound = matchFound;
    this.scanBarCode = scanBarCode;
    this.textDeleteSingle = textDeleteSingle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetGetIdeasBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the CardView root gets no container layout params until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetGetIdeasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the CardView root itself rather than parent.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_get_ideas, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetGetIdeasBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.addManual;
      LinearLayout addManual = ViewBindings.findChildViewById(rootView, id);
      if (addManual == null) {
        break missingId;
      }

      id = R.id.addWithVoice;
      LinearLayout addWithVoice = ViewBindings.findChildViewById(rootView, id);
      if (addWithVoice == null) {
        break missingId;
      }

      id = R.id.btnClose;
      GrayImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.matchFound;
      BlackTextView matchFound = ViewBindings.findChildViewById(rootView, id);
      if (matchFound == null) {
        break missingId;
      }

      id = R.id.scanBarCode;
      LinearLayout scanBarCode = ViewBindings.findChildViewById(rootView, id);
      if (scanBarCode == null) {
        break missingId;
      }

      id = R.id.textDeleteSingle;
      BlackTextView textDeleteSingle = ViewBindings.findChildViewById(rootView, id);
      if (textDeleteSingle == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed, so every field is non-null.
      return new FragmentBottomSheetGetIdeasBinding((CardView) rootView, addManual, addWithVoice,
          btnClose, matchFound, scanBarCode, textDeleteSingle);
    }
    // For example, if matchFound is missing, addManual, addWithVoice and btnClose were found, id
    // is R.id.matchFound, and scanBarCode and textDeleteSingle are skipped; the message appends
    // that full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
