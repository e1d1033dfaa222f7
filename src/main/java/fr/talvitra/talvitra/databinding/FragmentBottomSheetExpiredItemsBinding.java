/*
 * Holds typed references to the views of the fragment_bottom_sheet_expired_items layout: a
 * LinearLayout root with two action buttons, a close ImageView and a product RecyclerView. inflate
 * creates the tree and passes its root to bind. bind checks the four ids in order and returns a
 * binding only if each is present; the first absent id ends the search and is reported in a
 * NullPointerException. The fields are final, so each new view tree needs a new binding.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.PrimaryButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteMaterialButton;

public final class FragmentBottomSheetExpiredItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PrimaryButton btnCancel;

  @NonNull
  public final WhiteMaterialButton btnFinish;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RecyclerView vRvProducts;

  private FragmentBottomSheetExpiredItemsBinding(@NonNull LinearLayout rootView,
      @NonNull PrimaryButton btnCancel, @NonNull WhiteMaterialButton btnFinish,
      @NonNull ImageView closeButton, @NonNull RecyclerView vRvProducts) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnFinish = btnFinish;
    this.closeButton = closeButton;
    this.vRvProducts = vRvProducts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetExpiredItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetExpiredItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_expired_items, parent, false);
    if (attachToParent) {
      // Needs a non-null parent on this path; with null it throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetExpiredItemsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.btnCancel;
      PrimaryButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnFinish;
      WhiteMaterialButton btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.vRvProducts;
      // vRvProducts uses the app's darktheme RecyclerView type, not androidx's, and a view of
      // another class under this id throws ClassCastException on assignment.
      RecyclerView vRvProducts = ViewBindings.findChildViewById(rootView, id);
      if (vRvProducts == null) {
        break missingId;
      }

      // All four views exist at this point; the root cast fails with ClassCastException if the
      // layout root is not a LinearLayout.
      return new FragmentBottomSheetExpiredItemsBinding((LinearLayout) rootView, btnCancel,
          btnFinish, closeButton, vRvProducts);
    }
    // For example, with btnCancel and btnFinish found but closeButton absent, id is
    // R.id.closeButton when the break runs, so the message names it and vRvProducts is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
