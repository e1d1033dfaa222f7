/*
 * Wraps one step of a recipe's instructions from the adapter_item_recipe_instruction layout: its
 * text field, an image view, and buttons to upload an image, delete the step or add another. Rows
 * come from inflate, which creates the view tree and passes it to bind, or from bind applied to a
 * tree inflated elsewhere. bind resolves five children by id and fails fast with the missing
 * resource name. The fields are final and set once in the private constructor, so a binding stays
 * tied to the tree it was bound against.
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

import com.google.android.material.textfield.TextInputEditText;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.SquareImageView;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.PrimaryMaterialButton;

public final class AdapterItemRecipeInstructionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PrimaryMaterialButton btnAddMoreInstruction;

  @NonNull
  public final AppCompatImageButton btnDeleteInstruction;

  @NonNull
  public final PrimaryMaterialButton btnUploadImageForInstruction;

  @NonNull
  public final SquareImageView recipeImageView;

  @NonNull
  public final TextInputEditText recipeInstructionsText;

  /**
   * The constructor stores references only; the views are neither changed nor checked here, since
   * bind has already verified them.
   */
  private AdapterItemRecipeInstructionBinding(@NonNull LinearLayout rootView,
      @NonNull PrimaryMaterialButton btnAddMoreInstruction,
      @NonNull AppCompatImageButton btnDeleteInstruction,
      @NonNull PrimaryMaterialButton btnUploadImageForInstruction,
      @NonNull SquareImageView recipeImageView,
      @NonNull TextInputEditText recipeInstructionsText) {
    this.rootView = rootView;
    this.btnAddMoreInstruction = btnAddMoreInstruction;
    this.btnDeleteInstruction = btnDeleteInstruction;
    this.btnUploadImageForInstruction = btnUploadImageForInstruction;
    this.recipeImageView = recipeImageView;
    this.recipeInstructionsText = recipeInstructionsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): with no parent there are no container layout
   * parameters, and nothing is attached.
   */
  @NonNull
  public static AdapterItemRecipeInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemRecipeInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_item_recipe_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view already inflated from this layout; the root must be a LinearLayout or the
   * cast in the return fails with ClassCastException.
   */
  @NonNull
  public static AdapterItemRecipeInstructionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnAddMoreInstruction;
      PrimaryMaterialButton btnAddMoreInstruction = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMoreInstruction == null) {
        break missingId;
      }

      id = R.id.btnDeleteInstruction;
      AppCompatImageButton btnDeleteInstruction = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteInstruction == null) {
        break missingId;
      }

      id = R.id.btnUploadImageForInstruction;
      PrimaryMaterialButton btnUploadImageForInstruction = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadImageForInstruction == null) {
        break missingId;
      }

      // recipeImageView is the same resource id used in the recipe row layout. The lookup stays
      // within rootView's children, so the two layouts do not interfere.
      id = R.id.recipeImageView;
      SquareImageView recipeImageView = ViewBindings.findChildViewById(rootView, id);
      if (recipeImageView == null) {
        break missingId;
      }

      id = R.id.recipeInstructionsText;
      TextInputEditText recipeInstructionsText = ViewBindings.findChildViewById(rootView, id);
      if (recipeInstructionsText == null) {
        break missingId;
      }

      return new AdapterItemRecipeInstructionBinding((LinearLayout) rootView,
          btnAddMoreInstruction, btnDeleteInstruction, btnUploadImageForInstruction, recipeImageView,
          recipeInstructionsText);
    }
    // The value left in id is the one that failed, since each branch breaks right after assigning
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
