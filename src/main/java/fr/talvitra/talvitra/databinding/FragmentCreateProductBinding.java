/*
 * Holds typed references to every named view of the create-product screen, whose root is a
 * CoordinatorLayout. Callers either inflate the layout through one of the two inflate overloads,
 * which then delegate to bind, or call bind on a root they already have. bind looks up 33 child
 * views by id in a fixed sequence and stops at the first one that is absent, throwing a
 * NullPointerException that names that id. Only when all lookups succeed does it call the private
 * constructor, so a binding never holds a null field.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.NoCommaInputTextField;
import fr.talvitra.talvitra.ui.customviews.darktheme.BlackTextInputLayout;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.PrimaryButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteMaterialButton;

/**
 * Instances come only from bind, reached directly or through inflate, because the constructor is
 * private; callers read the public final fields and never reassign them.
 */
public final class FragmentCreateProductBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Protein and Saturated start with a capital letter, and the field names are used exactly as the
   * ids R.id.Protein and R.id.Saturated are spelled.
   */
  @NonNull
  public final NoCommaInputTextField Protein;

  @NonNull
  public final NoCommaInputTextField Saturated;

  @NonNull
  public final TextInputEditText barcodeField;

  /**
   * Several fields come in pairs, an input field plus a BlackTextInputLayout, for example
   * barcodeField with barcodeInputLayout; both halves are looked up separately and either missing
   * fails the bind.
   */
  @NonNull
  public final BlackTextInputLayout barcodeInputLayout;

  @NonNull
  public final TextInputEditText brandName;

  @NonNull
  public final PrimaryButton btnCancel;

  @NonNull
  public final WhiteMaterialButton btnCreate;

  @NonNull
  public final MaterialButton btnGroupNutrition;

  @NonNull
  public final MaterialButton btnGroupProductDetail;

  @NonNull
  public final NoCommaInputTextField calories;

  @NonNull
  public final NoCommaInputTextField carbs;

  @NonNull
  public final NoCommaInputTextField fat;

  @NonNull
  public final NoCommaInputTextField fibers;

  @NonNull
  public final TextInputEditText ingredientName;

  @NonNull
  public final ChipGroup ingredientsChipGroup;

  @NonNull
  public final LinearLayout layoutNutritionContent;

  /**
   * The spelling layoutNutrtionHeader matches the id R.id.layoutNutrtionHeader used in bind, so
   * the field and id must be renamed together.
   */
  @NonNull
  public final LinearLayout layoutNutrtionHeader;

  @NonNull
  public final LinearLayout layoutProductDetailContent;

  @NonNull
  public final LinearLayout layoutProductDetailHeader;

  @NonNull
  public final LinearLayout notFoundActions;

  @NonNull
  public final TextInputEditText productName;

  @NonNull
  public final BlackTextInputLayout productNameInputLayout;

  /**
   * This RecyclerView is the custom class from the app's darktheme package, not the AndroidX one,
   * so code reading this field gets that subtype.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NoCommaInputTextField servingSize;

  @NonNull
  public final BlackTextInputLayout servingSizeInputLayout;

  @NonNull
  public final NoCommaInputTextField sodium;

  @NonNull
  public final NoCommaInputTextField sugar;

  /**
   * The Toolbar type is the AppCompat widget, not android.widget.Toolbar, so the layout must hold
   * a view assignable to the AppCompat class.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * unit is typed as a plain AutoCompleteTextView, while unitInputLayout wraps it as a separate
   * field.
   */
  @NonNull
  public final AutoCompleteTextView unit;

  @NonNull
  public final BlackTextInputLayout unitInputLayout;

  @NonNull
  public final NoCommaInputTextField weightVolume;

  @NonNull
  public final BlackTextInputLayout weightVolumeInputLayout;

  /**
   * Many parameters share a type, such as the ten NoCommaInputTextField and five
   * BlackTextInputLayout arguments, so a swapped argument would still compile; the order here must
   * match the call in bind exactly.
   */
  private FragmentCreateProductBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NoCommaInputTextField Protein, @NonNull NoCommaInputTextField Saturated,
      @NonNull TextInputEditText barcodeField, @NonNull BlackTextInputLayout barcodeInputLayout,
      @NonNull TextInputEditText brandName, @NonNull PrimaryButton btnCancel,
      @NonNull WhiteMaterialButton btnCreate, @NonNull MaterialButton btnGroupNutrition,
      @NonNull MaterialButton btnGroupProductDetail, @NonNull NoCommaInputTextField calories,
      @NonNull NoCommaInputTextField carbs, @NonNull NoCommaInputTextField fat,
      @NonNull NoCommaInputTextField fibers, @NonNull TextInputEditText ingredientName,
      @NonNull ChipGroup ingredientsChipGroup, @NonNull LinearLayout layoutNutritionContent,
      @NonNull LinearLayout layoutNutrtionHeader, @NonNull LinearLayout layoutProductDetailContent,
      @NonNull LinearLayout layoutProductDetailHeader, @NonNull LinearLayout notFoundActions,
      @NonNull TextInputEditText productName,
      @NonNull BlackTextInputLayout productNameInputLayout, @NonNull RecyclerView recyclerView,
      @NonNull NoCommaInputTextField servingSize,
      @NonNull BlackTextInputLayout servingSizeInputLayout,
      @NonNull NoCommaInputTextField sodium, @NonNull NoCommaInputTextField sugar,
      @NonNull Toolbar toolbar, @NonNull AutoCompleteTextView unit,
      @NonNull BlackTextInputLayout unitInputLayout, @NonNull NoCommaInputTextField weightVolume,
      @NonNull BlackTextInputLayout weightVolumeInputLayout) {
    // Each field is assigned once from its parameter with no checks; non-null values are
    // guaranteed only because bind rejects any missing view before this runs.
    this.rootView = rootView;
    this.Protein = Protein;
    this.Saturated = Saturated;
    this.barcodeField = barcodeField;
    this.barcodeInputLayout = barcodeInputLayout;
    this.brandName = brandName;
    this.btnCancel = btnCancel;
    this.btnCreate = btnCreate;
    this.btnGroupNutrition = btnGroupNutrition;
    this.btnGroupProductDetail = btnGroupProductDetail;
    this.calories = calories;
    this.carbs = carbs;
    this.fat = fat;
    this.fibers = fibers;
    this.ingredientName = ingredientName;
    this.ingredientsChipGroup = ingredientsChipGroup;
    this.layoutNutritionContent = layoutNutritionContent;
    this.layoutNutrtionHeader = layoutNutrtionHeader;
    this.layoutProductDetailContent = layoutProductDetailContent;
    this.layoutProductDetailHeader = layoutProductDetailHeader;
    this.notFoundActions = notFoundActions;
    this.productName = productName;
    this.productNameInputLayout = productNameInputLayout;
    this.recyclerView = recyclerView;
    this.servingSize = servingSize;
    this.servingSizeInputLayout = servingSizeInputLayout;
    this.sodium = sodium;
    this.sugar = sugar;
    this.toolbar = toolbar;
    this.unit = unit;
    this.unitInputLayout = unitInputLayout;
    this.weightVolume = weightVolume;
    this.weightVolumeInputLayout = weightVolumeInputLayout;
  }

  /**
   * Returns the CoordinatorLayout rather than a plain View, so callers can use it as a
   * CoordinatorLayout without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateProductBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no layout params from a parent; the caller adds
    // it to a view tree later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes the inflater return the layout's own root rather than the parent,
    // which bind needs because it casts that root to CoordinatorLayout.
    View root = inflater.inflate(R.layout.fragment_create_product, parent, false);
    // attachToParent true with a null parent throws when addView is called, before bind ever runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateProductBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The labelled block gives a single exit for all failures: every failed lookup breaks out to
    // the error path below, and success returns from inside the block.
    missingId: {
      // Lookups run in this fixed order, and only the first failure is reported; if both sugar and
      // toolbar were absent, the message would name sugar because its lookup comes earlier.
      id = R.id.Protein;
      NoCommaInputTextField Protein = ViewBindings.findChildViewById(rootView, id);
      if (Protein == null) {
        break missingId;
      }

      id = R.id.Saturated;
      NoCommaInputTextField Saturated = ViewBindings.findChildViewById(rootView, id);
      if (Saturated == null) {
        break missingId;
      }

      id = R.id.barcodeField;
      TextInputEditText barcodeField = ViewBindings.findChildViewById(rootView, id);
      if (barcodeField == null) {
        break missingId;
      }

      id = R.id.barcodeInputLayout;
      BlackTextInputLayout barcodeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (barcodeInputLayout == null) {
        break missingId;
      }

      id = R.id.brandName;
      TextInputEditText brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      PrimaryButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnCreate;
      WhiteMaterialButton btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.btnGroupNutrition;
      MaterialButton btnGroupNutrition = ViewBindings.findChildViewById(rootView, id);
      if (btnGroupNutrition == null) {
        break missingId;
      }

      id = R.id.btnGroupProductDetail;
      MaterialButton btnGroupProductDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnGroupProductDetail == null) {
        break missingId;
      }

      id = R.id.calories;
      NoCommaInputTextField calories = ViewBindings.findChildViewById(rootView, id);
      if (calories == null) {
        break missingId;
      }

      id = R.id.carbs;
      NoCommaInputTextField carbs = ViewBindings.findChildViewById(rootView, id);
      if (carbs == null) {
        break missingId;
      }

      id = R.id.fat;
      NoCommaInputTextField fat = ViewBindings.findChildViewById(rootView, id);
      if (fat == null) {
        break missingId;
      }

      id = R.id.fibers;
      NoCommaInputTextField fibers = ViewBindings.findChildViewById(rootView, id);
      if (fibers == null) {
        break missingId;
      }

      id = R.id.ingredientName;
      TextInputEditText ingredientName = ViewBindings.findChildViewById(rootView, id);
      if (ingredientName == null) {
        break missingId;
      }

      id = R.id.ingredientsChipGroup;
      ChipGroup ingredientsChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (ingredientsChipGroup == null) {
        break missingId;
      }

      id = R.id.layoutNutritionContent;
      LinearLayout layoutNutritionContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutNutritionContent == null) {
        break missingId;
      }

      id = R.id.layoutNutrtionHeader;
      LinearLayout layoutNutrtionHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutNutrtionHeader == null) {
        break missingId;
      }

      id = R.id.layoutProductDetailContent;
      LinearLayout layoutProductDetailContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutProductDetailContent == null) {
        break missingId;
      }

      id = R.id.layoutProductDetailHeader;
      LinearLayout layoutProductDetailHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutProductDetailHeader == null) {
        break missingId;
      }

      id = R.id.notFoundActions;
      LinearLayout notFoundActions = ViewBindings.findChildViewById(rootView, id);
      if (notFoundActions == null) {
        break missingId;
      }

      id = R.id.productName;
      TextInputEditText productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.productNameInputLayout;
      BlackTextInputLayout productNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (productNameInputLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.servingSize;
      NoCommaInputTextField servingSize = ViewBindings.findChildViewById(rootView, id);
      if (servingSize == null) {
        break missingId;
      }

      id = R.id.servingSizeInputLayout;
      BlackTextInputLayout servingSizeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (servingSizeInputLayout == null) {
        break missingId;
      }

      id = R.id.sodium;
      NoCommaInputTextField sodium = ViewBindings.findChildViewById(rootView, id);
      if (sodium == null) {
        break missingId;
      }

      id = R.id.sugar;
      NoCommaInputTextField sugar = ViewBindings.findChildViewById(rootView, id);
      if (sugar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unit;
      AutoCompleteTextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      id = R.id.unitInputLayout;
      BlackTextInputLayout unitInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (unitInputLayout == null) {
        break missingId;
      }

      id = R.id.weightVolume;
      NoCommaInputTextField weightVolume = ViewBindings.findChildViewById(rootView, id);
      if (weightVolume == null) {
        break missingId;
      }

      id = R.id.weightVolumeInputLayout;
      BlackTextInputLayout weightVolumeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (weightVolumeInputLayout == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a CoordinatorLayout; another type throws
      // ClassCastException, but only after all 33 child lookups succeeded.
      return new FragmentCreateProductBinding((CoordinatorLayout) rootView, Protein, Saturated,
          barcodeField, barcodeInputLayout, brandName, btnCancel, btnCreate, btnGroupNutrition,
          btnGroupProductDetail, calories, carbs, fat, fibers, ingredientName, ingredientsChipGroup,
          layoutNutritionContent, layoutNutrtionHeader, layoutProductDetailContent,
          layoutProductDetailHeader, notFoundActions, productName, productNameInputLayout,
          recyclerView, servingSize, servingSizeInputLayout, sodium, sugar, toolbar, unit,
          unitInputLayout, weightVolume, weightVolumeInputLayout);
    }
    // id still holds the value set just before the failed lookup, so getResourceName yields the
    // name of the first missing view rather than the last id in the sequence.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown instead of returning null, so any caller that gets a binding
    // back can use every field without null checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
