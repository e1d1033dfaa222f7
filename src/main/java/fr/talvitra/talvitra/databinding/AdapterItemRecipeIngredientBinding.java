/*
 * Gives typed access to one ingredient row of the adapter_item_recipe_ingredient layout: the name
 * and quantity edit texts, the unit dropdown, their input layouts, and buttons to delete the row
 * or add another. Callers either inflate the row through an inflate overload, which ends in bind,
 * or call bind directly on an existing view. bind checks seven children in a fixed order and
 * either returns a filled holder or throws naming the first view that is absent. Each edit field
 * and its input layout are held as separate fields, so both can be reached from the binding.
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
import fr.talvitra.talvitra.ui.customviews.darktheme.BlackTextInputLayout;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.PrimaryMaterialButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayAutoCompleteTextView;

public final class AdapterItemRecipeIngredientBinding implements ViewBinding {
  /**
   * This is the top LinearLayout of the row, returned by getRoot. It is private because
   * ViewBinding exposes the root only through that method.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PrimaryMaterialButton btnAddMoreIngredientRecipe;

  @NonNull
  public final AppCompatImageButton btnDeleteIngredient;

  @NonNull
  public final TextInputEditText ingredientQty;

  @NonNull
  public final BlackTextInputLayout ingredientQtyTextInputLayout;

  @NonNull
  public final GrayAutoCompleteTextView qtyUnit;

  @NonNull
  public final BlackTextInputLayout qtyUnitTextInputLayout;

  @NonNull
  public final TextInputEditText recipeIngredientName;

  private AdapterItemRecipeIngredientBinding(@NonNull LinearLayout rootView,
      @NonNull PrimaryMaterialButton btnAddMoreIngredientRecipe,
      @NonNull AppCompatImageButton btnDeleteIngredient,
      @NonNull TextInputEditText ingredientQty,
      @NonNull BlackTextInputLayout ingredientQtyTextInputLayout,
      @NonNull GrayAutoCompleteTextView qtyUnit,
      @NonNull BlackTextInputLayout qtyUnitTextInputLayout,
      @NonNull TextInputEditText recipeIngredientName) {
    this.rootView = rootView;
    this.btnAddMoreIngredientRecipe = btnAddMoreIngredientRecipe;
    this.btnDeleteIngredient = btnDeleteIngredient;
    this.ingredientQty = ingredientQty;
    this.ingredientQtyTextInputLayout = ingredientQtyTextInputLayout;
    this.qtyUnit = qtyUnit;
    this.qtyUnitTextInputLayout = qtyUnitTextInputLayout;
    this.recipeIngredientName = recipeIngredientName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemRecipeIngredientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToRoot false lets the inflater build layout parameters suited to
   * that parent without adding the row. Only a true attachToParent adds the row, and in that case
   * parent must be non-null.
   */
  @NonNull
  public static AdapterItemRecipeIngredientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_item_recipe_ingredient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemRecipeIngredientBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The seven lookups run in field order and the first null ends the block. A layout lacking
    // both qtyUnit and recipeIngredientName therefore reports qtyUnit.
    missingId: {
      id = R.id.btnAddMoreIngredientRecipe;
      PrimaryMaterialButton btnAddMoreIngredientRecipe = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMoreIngredientRecipe == null) {
        break missingId;
      }

      id = R.id.btnDeleteIngredient;
      AppCompatImageButton btnDeleteIngredient = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteIngredient == null) {
        break missingId;
      }

      id = R.id.ingredientQty;
      TextInputEditText ingredientQty = ViewBindings.findChildViewById(rootView, id);
      if (ingredientQty == null) {
        break missingId;
      }

      id = R.id.ingredientQtyTextInputLayout;
      BlackTextInputLayout ingredientQtyTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (ingredientQtyTextInputLayout == null) {
        break missingId;
      }

      id = R.id.qtyUnit;
      GrayAutoCompleteTextView qtyUnit = ViewBindings.findChildViewById(rootView, id);
      if (qtyUnit == null) {
        break missingId;
      }

      id = R.id.qtyUnitTextInputLayout;
      BlackTextInputLayout qtyUnitTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (qtyUnitTextInputLayout == null) {
        break missingId;
      }

      id = R.id.recipeIngredientName;
      TextInputEditText recipeIngredientName = ViewBindings.findChildViewById(rootView, id);
      if (recipeIngredientName == null) {
        break missingId;
      }

      // This line is reached only after every lookup succeeded, so each constructor argument is
      // non-null as the annotations state.
      return new AdapterItemRecipeIngredientBinding((LinearLayout) rootView,
          btnAddMoreIngredientRecipe, btnDeleteIngredient, ingredientQty,
          ingredientQtyTextInputLayout, qtyUnit, qtyUnitTextInputLayout, recipeIngredientName);
    }
    // Throwing here instead of returning null makes a layout missing one of these ids fail at bind
    // time, rather than later at the first use of the field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
