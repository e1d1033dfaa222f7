/*
 * Holds typed references to the views of the fragment_bottom_sheet_frag_it layout, whose root is a
 * LinearLayout. inflate builds the tree and passes its root to bind. bind looks up eight required
 * views in a fixed order and returns a binding only when all are present; at the first missing id
 * it stops and throws NullPointerException with that id's resource name. The text field and its
 * TextInputLayout are bound as two separate fields.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.PrimaryButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteMaterialButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

public final class FragmentBottomSheetFragItBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PrimaryButton btnAddPicture;

  @NonNull
  public final WhiteMaterialButton btnFragIt;

  /**
   * The TextInputEditText that holds the typed text. flagTextInputLayout is a separate reference,
   * so reading text and setting an error or hint call for different fields.
   */
  @NonNull
  public final TextInputEditText flagText;

  @NonNull
  public final TextInputLayout flagTextInputLayout;

  @NonNull
  public final LinearLayout notFoundActions;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final GrayTextView titleDesBox;

  @NonNull
  public final BlackTextView titlePage;

  private FragmentBottomSheetFragItBinding(@NonNull LinearLayout rootView,
      @NonNull PrimaryButton btnAddPicture, @NonNull WhiteMaterialButton btnFragIt,
      @NonNull TextInputEditText flagText, @NonNull TextInputLayout flagTextInputLayout,
      @NonNull LinearLayout notFoundActions, @NonNull RecyclerView recyclerView,
      @NonNull GrayTextView titleDesBox, @NonNull BlackTextView titlePage) {
    this.rootView = rootView;
    this.btnAddPicture = btnAddPicture;
    this.btnFragIt = btnFragIt;
    this.flagText = flagText;
    this.flagTextInputLayout = flagTextInputLayout;
    this.notFoundActions = notFoundActions;
    this.recyclerView = recyclerView;
    this.titleDesBox = titleDesBox;
    this.titlePage = titlePage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetFragItBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetFragItBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view the layout root, which bind casts to LinearLayout;
    // passing parent still applies its layout params.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_frag_it, parent, false);
    if (attachToParent) {
      // parent must not be null here when attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetFragItBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.btnAddPicture;
      PrimaryButton btnAddPicture = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPicture == null) {
        break missingId;
      }

      id = R.id.btnFragIt;
      WhiteMaterialButton btnFragIt = ViewBindings.findChildViewById(rootView, id);
      if (btnFragIt == null) {
        break missingId;
      }

      id = R.id.flagText;
      // The lookup result is cast on assignment, so a view with this id of another class throws
      // ClassCastException here rather than taking the missing-id path.
      TextInputEditText flagText = ViewBindings.findChildViewById(rootView, id);
      if (flagText == null) {
        break missingId;
      }

      id = R.id.flagTextInputLayout;
      TextInputLayout flagTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (flagTextInputLayout == null) {
        break missingId;
      }

      id = R.id.notFoundActions;
      LinearLayout notFoundActions = ViewBindings.findChildViewById(rootView, id);
      if (notFoundActions == null) {
        break missingId;
      }

      // recyclerView is the darktheme RecyclerView type, not the androidx class.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleDesBox;
      GrayTextView titleDesBox = ViewBindings.findChildViewById(rootView, id);
      if (titleDesBox == null) {
        break missingId;
      }

      id = R.id.titlePage;
      BlackTextView titlePage = ViewBindings.findChildViewById(rootView, id);
      if (titlePage == null) {
        break missingId;
      }

      // Built only after all eight checks pass, so no field of the binding is null.
      return new FragmentBottomSheetFragItBinding((LinearLayout) rootView, btnAddPicture, btnFragIt,
          flagText, flagTextInputLayout, notFoundActions, recyclerView, titleDesBox, titlePage);
    }
    // For example, if notFoundActions is missing, the four earlier lookups succeeded, id holds
    // R.id.notFoundActions, and recyclerView, titleDesBox and titlePage are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
