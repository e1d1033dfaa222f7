/*
 * Connects the views of the adapter_item_custom_shelve layout to typed fields, so callers reach
 * the delete button, drag handle, input layout and edit text without doing their own lookups.
 * Either inflate overload builds the view tree and hands it to bind. bind can also be called on a
 * tree inflated elsewhere; it looks up each required child by id and builds an immutable holder.
 * getRoot returns the top ConstraintLayout, which is the same object held in the public root
 * field.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.BlackTextInputLayout;
import fr.talvitra.talvitra.ui.customviews.darktheme.image.GrayImageView;

public final class AdapterItemCustomShelveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GrayImageView btnDelete;

  @NonNull
  public final GrayImageView dragHandler;

  @NonNull
  public final BlackTextInputLayout editLayoutShelve;

  @NonNull
  public final TextInputEditText editShelve;

  @NonNull
  public final ConstraintLayout root;

  private AdapterItemCustomShelveBinding(@NonNull ConstraintLayout rootView,
      @NonNull GrayImageView btnDelete, @NonNull GrayImageView dragHandler,
      @NonNull BlackTextInputLayout editLayoutShelve, @NonNull TextInputEditText editShelve,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.dragHandler = dragHandler;
    this.editLayoutShelve = editLayoutShelve;
    this.editShelve = editShelve;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemCustomShelveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets attachToRoot false even when attachToParent is true, so parent only supplies
   * layout parameters and the view is added by hand afterwards. A true flag with a null parent
   * fails at addView with a NullPointerException.
   */
  @NonNull
  public static AdapterItemCustomShelveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_item_custom_shelve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemCustomShelveBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching. When a view is absent, the break therefore
    // leaves id naming that view, and the first missing view in this order is the one reported.
    missingId: {
      id = R.id.btn_delete;
      GrayImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.drag_handler;
      GrayImageView dragHandler = ViewBindings.findChildViewById(rootView, id);
      if (dragHandler == null) {
        break missingId;
      }

      id = R.id.edit_layout_shelve;
      BlackTextInputLayout editLayoutShelve = ViewBindings.findChildViewById(rootView, id);
      if (editLayoutShelve == null) {
        break missingId;
      }

      id = R.id.edit_shelve;
      TextInputEditText editShelve = ViewBindings.findChildViewById(rootView, id);
      if (editShelve == null) {
        break missingId;
      }

      // The cast succeeds only when the layout's top view is a ConstraintLayout, so root and
      // rootView end up as the same object.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new AdapterItemCustomShelveBinding((ConstraintLayout) rootView, btnDelete,
          dragHandler, editLayoutShelve, editShelve, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
