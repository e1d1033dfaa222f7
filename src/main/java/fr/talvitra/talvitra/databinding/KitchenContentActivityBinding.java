/*
 * Binds the kitchen_content_activity layout to typed Java fields. It inflates, or accepts, a view
 * tree whose root is a FrameLayout, finds 132 descendant views by resource id and keeps each in a
 * public final field, with the root in rootView. Both inflate overloads lead into bind, which runs
 * every lookup in a fixed order inside one labelled block and calls the private constructor only
 * once all of them succeed. On the first id with no matching view, bind leaves the block and
 * throws NullPointerException naming that id, so a caller never receives a partly filled binding.
 * The fields are references set once; the class keeps no other state and attaches no listeners,
 * adapters or text.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.NoCommaInputTextField;
import fr.talvitra.talvitra.ui.customviews.QuantitySliderSelection;
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView;
import fr.talvitra.talvitra.ui.customviews.TwoPerThreeRatioImageView;
import fr.talvitra.talvitra.ui.customviews.darktheme.BlackTextInputLayout;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.PrimaryButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.PrimaryMaterialButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteMaterialButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.Black12TextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.WhiteTextView;
import fr.talvitra.talvitra.utils.NonClickableToolbar;

/**
 * Instances come only from bind, because the constructor is private, and both inflate overloads
 * end in bind. Implementing ViewBinding makes getRoot the method other code can call without
 * knowing this class. The fields follow the layout's ids in one flat list ordered by field name,
 * not by position in the tree. Nothing here records which view contains which, so nesting has to
 * be read from the layout.
 */
public final class KitchenContentActivityBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot and reachable from outside only through it. bind
   * gets this value by casting the view it was given, so the layout's root element has to be a
   * FrameLayout. Otherwise a ClassCastException is thrown, and only after all child lookups have
   * succeeded.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Field names follow the layout ids, including this id's capital first letter, so renaming the
   * id in the layout renames the field and breaks every caller that uses it. KeepTheProduct1 is a
   * GrayTextView while KeepTheProduct2 is a BlackTextView, so the two are not interchangeable.
   */
  @NonNull
  public final GrayTextView KeepTheProduct1;

  @NonNull
  public final BlackTextView KeepTheProduct2;

  /**
   * Only the container is held. A child inside it is reachable through this class only if it has
   * its own id and field here; otherwise it has to be reached through the LinearLayout's child
   * methods.
   */
  @NonNull
  public final LinearLayout anonymousRating;

  /**
   * appbarLayout, collapsingToolbar, coordinator and toolbar are stored side by side with no
   * record of how they nest. bind only guarantees that each one exists somewhere under the root
   * with the expected class.
   */
  @NonNull
  public final AppBarLayout appbarLayout;

  /**
   * barcodeField and barcodeInputLayout are found by separate ids. Which edit text sits inside
   * which BlackTextInputLayout is set by the layout, not by this class, and the binding never ties
   * the two fields together.
   */
  @NonNull
  public final TextInputEditText barcodeField;

  @NonNull
  public final BlackTextInputLayout barcodeInputLayout;

  /**
   * brandName is a plain TextInputEditText, not a NoCommaInputTextField like the number fields.
   * The declared class has to match the layout element or the lookup in bind fails its cast.
   */
  @NonNull
  public final TextInputEditText brandName;

  /**
   * btnAddToCart, btnAddToKitchen and btnAddToPlanner are declared as PrimaryMaterialButton, a
   * different declared type from the MaterialButton fields that follow. The class declared for
   * each field has to match the element in the layout, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final PrimaryMaterialButton btnAddToCart;

  @NonNull
  public final PrimaryMaterialButton btnAddToKitchen;

  @NonNull
  public final PrimaryMaterialButton btnAddToPlanner;

  /**
   * No listener is attached anywhere in this class. Every button field is a bare reference, and
   * any click behaviour comes from code that holds the binding.
   */
  @NonNull
  public final MaterialButton btnCategorySection;

  @NonNull
  public final MaterialButton btnDelete;

  /**
   * The btnGroup fields and the matching layout Header and Content fields are independent
   * references. Their similar names do not link them here, so any showing, hiding or toggling
   * between a button and its block is done outside this class.
   */
  @NonNull
  public final MaterialButton btnGroupHistory;

  @NonNull
  public final MaterialButton btnGroupNutrition;

  @NonNull
  public final MaterialButton btnGroupProductDetail;

  @NonNull
  public final MaterialButton btnGroupQuantity;

  @NonNull
  public final MaterialButton btnGroupSection;

  @NonNull
  public final MaterialButton btnGroupTips;

  /**
   * btnProductDetails and btnProductReview are separate views from btnGroupProductDetail and from
   * the vLnLtProductReview containers. Each one is bound from its own id.
   */
  @NonNull
  public final MaterialButton btnProductDetails;

  @NonNull
  public final MaterialButton btnProductReview;

  /**
   * btnSaveProductDetails and btnSaveProductNutrition are WhiteMaterialButton, btnWriteAReview and
   * readAllReviews are PrimaryButton, and buttonAddProductName is WhiteButton. Each is looked up
   * with its exact declared class, so changing the element type in the layout also means changing
   * the field type here.
   */
  @NonNull
  public final WhiteMaterialButton btnSaveProductDetails;

  @NonNull
  public final WhiteMaterialButton btnSaveProductNutrition;

  @NonNull
  public final PrimaryButton btnWriteAReview;

  @NonNull
  public final WhiteButton buttonAddProductName;

  /**
   * buttonsLayout holds the container only. Buttons inside it are reached through their own
   * fields, not through this one.
   */
  @NonNull
  public final LinearLayout buttonsLayout;

  /**
   * calories, carbs, fat, fibers, protein, saturated, sodium, sugar, servingSize, the
   * editProductPrice fields and the weightVolume fields are all NoCommaInputTextField. The binding
   * applies no input rule of its own; any filtering belongs to that class.
   */
  @NonNull
  public final NoCommaInputTextField calories;

  @NonNull
  public final NoCommaInputTextField carbs;

  /**
   * categoriesGroup and chipCategoryGroup are two distinct ChipGroup views, each with its own id.
   * The chips inside them are not bound here and have to be read from the group.
   */
  @NonNull
  public final ChipGroup categoriesGroup;

  @NonNull
  public final ChipGroup chipCategoryGroup;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * The field name is the camel-cased form of the layout id edit_layout_expired_date. Searching
   * the layout for the field name will therefore not find it, so search for the snake-case id
   * instead.
   */
  @NonNull
  public final BlackTextInputLayout editLayoutExpiredDate;

  @NonNull
  public final TextInputEditText editProductName;

  /**
   * editProductNote and editProductNote2 are separate TextInputEditText views bound from different
   * ids. The same holds for the Price and Store pairs below.
   */
  @NonNull
  public final TextInputEditText editProductNote;

  /**
   * editProductNote2, editProductPrice2, editProductStore2, unit2 and weightVolume2 are separate
   * views from their unnumbered namesakes. So are productNoteInput2, productPriceInput2,
   * productStoreInput2, unitInputLayout2 and weightVolumeInputLayout2. Nothing in this class keeps
   * any pair in step.
   */
  @NonNull
  public final TextInputEditText editProductNote2;

  @NonNull
  public final NoCommaInputTextField editProductPrice;

  @NonNull
  public final NoCommaInputTextField editProductPrice2;

  @NonNull
  public final TextInputEditText editProductStore;

  @NonNull
  public final TextInputEditText editProductStore2;

  /**
   * expiredDate is the edit text, while editLayoutExpiredDate is the BlackTextInputLayout. They
   * come from ids with different naming styles, one camel case and one snake case.
   */
  @NonNull
  public final TextInputEditText expiredDate;

  @NonNull
  public final NoCommaInputTextField fat;

  @NonNull
  public final NoCommaInputTextField fibers;

  /**
   * flagIt is a PrimaryMaterialButton and flagItLayout a separate LinearLayout. Hiding the layout
   * is up to the caller and does not touch the button's own state.
   */
  @NonNull
  public final PrimaryMaterialButton flagIt;

  @NonNull
  public final LinearLayout flagItLayout;

  /**
   * productName, editProductName and ingredientName are three different TextInputEditText views.
   * Pick the field that matches the id used in the layout, not the one whose name seems closest.
   */
  @NonNull
  public final TextInputEditText ingredientName;

  /**
   * kitchenImage is held as TwoPerThreeRatioImageView. Any sizing that class does comes from its
   * own code, not from the binding.
   */
  @NonNull
  public final TwoPerThreeRatioImageView kitchenImage;

  @NonNull
  public final GrayTextView kitchenName;

  /**
   * kitchenSectionState, layoutQuantitySection, layoutCategorySection and layoutStorageSection are
   * plain LinearLayout containers. Their children are bound only where they have ids of their own.
   */
  @NonNull
  public final LinearLayout kitchenSectionState;

  /**
   * labelChooseCategory and labelChooseStorage are GrayTextView labels. The binding sets no text
   * on them.
   */
  @NonNull
  public final GrayTextView labelChooseCategory;

  @NonNull
  public final GrayTextView labelChooseStorage;

  @NonNull
  public final LinearLayout layoutCategoryContent;

  @NonNull
  public final LinearLayout layoutCategoryHeader;

  @NonNull
  public final LinearLayout layoutCategorySection;

  /**
   * layoutHistory, layoutHistoryContent and layoutHistoryHeader are three separate containers.
   * recyclerViewHistory is bound on its own and is not reached through any of them here.
   */
  @NonNull
  public final LinearLayout layoutHistory;

  @NonNull
  public final LinearLayout layoutHistoryContent;

  @NonNull
  public final LinearLayout layoutHistoryHeader;

  /**
   * layoutImages is a container bound apart from recyclerViewImages. The binding does not say
   * whether one holds the other.
   */
  @NonNull
  public final LinearLayout layoutImages;

  /**
   * layoutNutriscore2 and layoutNutrscore are spelled differently and bound from different ids.
   * Keep the spelling as it stands when referring to them, or the code will not compile.
   */
  @NonNull
  public final LinearLayout layoutNutriscore2;

  @NonNull
  public final LinearLayout layoutNutritionContent;

  @NonNull
  public final LinearLayout layoutNutrscore;

  /**
   * layoutNutrtionHeader keeps its id's spelling, which differs from layoutNutritionContent. A
   * corrected spelling in callers names no field.
   */
  @NonNull
  public final LinearLayout layoutNutrtionHeader;

  @NonNull
  public final LinearLayout layoutProduct;

  /**
   * layoutProductDetailContent and layoutProductDetailsContent differ by one letter and are
   * different views, as are the two Header fields and layoutProductDetails. Check the id before
   * using either one.
   */
  @NonNull
  public final LinearLayout layoutProductDetailContent;

  @NonNull
  public final LinearLayout layoutProductDetailHeader;

  @NonNull
  public final LinearLayout layoutProductDetails;

  @NonNull
  public final LinearLayout layoutProductDetailsContent;

  @NonNull
  public final LinearLayout layoutProductDetailsHeader;

  @NonNull
  public final LinearLayout layoutQuantityContent;

  @NonNull
  public final LinearLayout layoutQuantityHeader;

  @NonNull
  public final LinearLayout layoutQuantitySection;

  @NonNull
  public final LinearLayout layoutSectionContent;

  @NonNull
  public final LinearLayout layoutSectionHeader;

  /**
   * Despite the layout prefix, this field is a QuantitySliderSelection, not a LinearLayout, and is
   * used through that class's own methods.
   */
  @NonNull
  public final QuantitySliderSelection layoutStateGroup;

  @NonNull
  public final LinearLayout layoutStorageSection;

  @NonNull
  public final LinearLayout layoutTips;

  @NonNull
  public final LinearLayout layoutTipsContent;

  @NonNull
  public final LinearLayout layoutTipsHeader;

  @NonNull
  public final BlackTextView missingNutriScore;

  /**
   * nutriText1, nutriText2, scoreColor1 and scoreColor2 are bound as text views with no content
   * set here. scoreColor1 and scoreColor2 are Black12TextView while the nutriText fields are
   * GrayTextView.
   */
  @NonNull
  public final GrayTextView nutriText1;

  @NonNull
  public final GrayTextView nutriText2;

  /**
   * productActionsDetails and productActionsNutrition are containers bound separately from the
   * save buttons btnSaveProductDetails and btnSaveProductNutrition.
   */
  @NonNull
  public final LinearLayout productActionsDetails;

  @NonNull
  public final LinearLayout productActionsNutrition;

  @NonNull
  public final TextInputEditText productName;

  /**
   * productNameInput and productNameInputLayout are two different BlackTextInputLayout views from
   * two ids. Code that sets an error or hint has to choose the one that wraps the intended edit
   * text in the layout.
   */
  @NonNull
  public final BlackTextInputLayout productNameInput;

  @NonNull
  public final BlackTextInputLayout productNameInputLayout;

  @NonNull
  public final BlackTextInputLayout productNoteInput;

  @NonNull
  public final BlackTextInputLayout productNoteInput2;

  @NonNull
  public final BlackTextInputLayout productPriceInput;

  @NonNull
  public final BlackTextInputLayout productPriceInput2;

  @NonNull
  public final BlackTextInputLayout productStoreInput;

  @NonNull
  public final BlackTextInputLayout productStoreInput2;

  @NonNull
  public final NoCommaInputTextField protein;

  /**
   * rating, ratingBar and ratingTop are three RatingBar fields from three ids. The binding neither
   * reads nor sets their values, and ratingAvgCount and ratingAvgCountTop are separate
   * GrayTextView references.
   */
  @NonNull
  public final RatingBar rating;

  @NonNull
  public final GrayTextView ratingAvgCount;

  @NonNull
  public final GrayTextView ratingAvgCountTop;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final RatingBar ratingTop;

  /**
   * readAllReviews and btnWriteAReview are PrimaryButton, not the PrimaryMaterialButton used by
   * btnAddToCart. The two families are declared as different classes.
   */
  @NonNull
  public final PrimaryButton readAllReviews;

  /**
   * This RecyclerView is the darktheme class imported above, not the androidx one, and
   * recyclerViewHistory and recyclerViewImages use the same class. No adapter or layout manager is
   * set here.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewHistory;

  @NonNull
  public final RecyclerView recyclerViewImages;

  @NonNull
  public final NoCommaInputTextField saturated;

  /**
   * The 12 in Black12TextView is part of the class name. The binding only checks the class, not
   * any property its name suggests.
   */
  @NonNull
  public final Black12TextView scoreColor1;

  @NonNull
  public final Black12TextView scoreColor2;

  /**
   * script and scriptTips are GrayTextView fields with no text set by this class.
   */
  @NonNull
  public final GrayTextView script;

  @NonNull
  public final GrayTextView scriptTips;

  /**
   * scrollView is the androidx NestedScrollView. The binding holds it only as a reference and
   * changes no scroll state.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final NoCommaInputTextField servingSize;

  /**
   * servingSizeInputLayout wraps a field in the layout, but the binding keeps servingSize and this
   * layout as two unrelated references.
   */
  @NonNull
  public final BlackTextInputLayout servingSizeInputLayout;

  @NonNull
  public final NoCommaInputTextField sodium;

  /**
   * spiecesManagement and spiecesManagementTop are two instances of the same SpiecesManagementView
   * class. The names follow the ids and must be spelled as they stand in callers.
   */
  @NonNull
  public final SpiecesManagementView spiecesManagement;

  @NonNull
  public final SpiecesManagementView spiecesManagementTop;

  @NonNull
  public final NoCommaInputTextField sugar;

  /**
   * NonClickableToolbar comes from the utils package, unlike the darktheme views, and the field is
   * declared with that exact type.
   */
  @NonNull
  public final NonClickableToolbar toolbar;

  /**
   * topLayoutKindKitchen is a LinearLayout container. Like the other containers, only its own
   * reference is bound.
   */
  @NonNull
  public final LinearLayout topLayoutKindKitchen;

  /**
   * unit and unit2 are plain android.widget.AutoCompleteTextView fields. No suggestion adapter is
   * attached here, so no dropdown entries exist until some code supplies one.
   */
  @NonNull
  public final AutoCompleteTextView unit;

  @NonNull
  public final AutoCompleteTextView unit2;

  @NonNull
  public final BlackTextInputLayout unitInputLayout;

  @NonNull
  public final BlackTextInputLayout unitInputLayout2;

  /**
   * vFlProductRating and vFlShadowView are FrameLayout containers, separate from the LinearLayout
   * vLnLtProductRating. The binding does not link them.
   */
  @NonNull
  public final FrameLayout vFlProductRating;

  @NonNull
  public final FrameLayout vFlShadowView;

  /**
   * vLnLtProductRating, vLnLtProductReview and its Content and Header containers each come from
   * their own id. Their similar prefixes carry no meaning for this class.
   */
  @NonNull
  public final LinearLayout vLnLtProductRating;

  @NonNull
  public final LinearLayout vLnLtProductReview;

  @NonNull
  public final LinearLayout vLnLtProductReviewContent;

  @NonNull
  public final LinearLayout vLnLtProductReviewHeader;

  /**
   * vShadowView is held only as View, so members of any subclass need a cast. bind checks only
   * that a view with this id exists, not its subclass.
   */
  @NonNull
  public final View vShadowView;

  /**
   * vTvShadowValue is a WhiteTextView bound apart from vShadowView and vFlShadowView. Setting text
   * here changes only this view.
   */
  @NonNull
  public final WhiteTextView vTvShadowValue;

  /**
   * weight is a GrayTextView that shows text, while weightVolume and weightVolume2 are
   * NoCommaInputTextField inputs. The names are close but the types differ.
   */
  @NonNull
  public final GrayTextView weight;

  @NonNull
  public final NoCommaInputTextField weightVolume;

  @NonNull
  public final NoCommaInputTextField weightVolume2;

  /**
   * weightVolumeInputLayout and weightVolumeInputLayout2 wrap the two weightVolume fields in the
   * layout. Here the four are unrelated references.
   */
  @NonNull
  public final BlackTextInputLayout weightVolumeInputLayout;

  @NonNull
  public final BlackTextInputLayout weightVolumeInputLayout2;

  /**
   * Private and called only from bind, which passes the 132 child views in exactly this parameter
   * order. The constructor checks nothing itself, so its non-null annotations rely on bind having
   * already rejected missing views. Many parameters share a type, so a swapped argument would
   * still compile. Adding a view therefore needs a field, a parameter, an assignment and a lookup
   * in bind, all kept in matching positions.
   */
  private KitchenContentActivityBinding(@NonNull FrameLayout rootView,
      @NonNull GrayTextView KeepTheProduct1, @NonNull BlackTextView KeepTheProduct2,
      @NonNull LinearLayout anonymousRating, @NonNull AppBarLayout appbarLayout,
      @NonNull TextInputEditText barcodeField, @NonNull BlackTextInputLayout barcodeInputLayout,
      @NonNull TextInputEditText brandName, @NonNull PrimaryMaterialButton btnAddToCart,
      @NonNull PrimaryMaterialButton btnAddToKitchen, @NonNull PrimaryMaterialButton btnAddToPlanner,
      @NonNull MaterialButton btnCategorySection, @NonNull MaterialButton btnDelete,
      @NonNull MaterialButton btnGroupHistory, @NonNull MaterialButton btnGroupNutrition,
      @NonNull MaterialButton btnGroupProductDetail, @NonNull MaterialButton btnGroupQuantity,
      @NonNull MaterialButton btnGroupSection, @NonNull MaterialButton btnGroupTips,
      @NonNull MaterialButton btnProductDetails, @NonNull MaterialButton btnProductReview,
      @NonNull WhiteMaterialButton btnSaveProductDetails,
      @NonNull WhiteMaterialButton btnSaveProductNutrition, @NonNull PrimaryButton btnWriteAReview,
      @NonNull WhiteButton buttonAddProductName, @NonNull LinearLayout buttonsLayout,
      @NonNull NoCommaInputTextField calories, @NonNull NoCommaInputTextField carbs,
      @NonNull ChipGroup categoriesGroup, @NonNull ChipGroup chipCategoryGroup,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull CoordinatorLayout coordinator,
      @NonNull BlackTextInputLayout editLayoutExpiredDate, @NonNull TextInputEditText editProductName,
      @NonNull TextInputEditText editProductNote, @NonNull TextInputEditText editProductNote2,
      @NonNull NoCommaInputTextField editProductPrice,
      @NonNull NoCommaInputTextField editProductPrice2, @NonNull TextInputEditText editProductStore,
      @NonNull TextInputEditText editProductStore2, @NonNull TextInputEditText expiredDate,
      @NonNull NoCommaInputTextField fat, @NonNull NoCommaInputTextField fibers,
      @NonNull PrimaryMaterialButton flagIt, @NonNull LinearLayout flagItLayout,
      @NonNull TextInputEditText ingredientName, @NonNull TwoPerThreeRatioImageView kitchenImage,
      @NonNull GrayTextView kitchenName, @NonNull LinearLayout kitchenSectionState,
      @NonNull GrayTextView labelChooseCategory, @NonNull GrayTextView labelChooseStorage,
      @NonNull LinearLayout layoutCategoryContent, @NonNull LinearLayout layoutCategoryHeader,
      @NonNull LinearLayout layoutCategorySection, @NonNull LinearLayout layoutHistory,
      @NonNull LinearLayout layoutHistoryContent, @NonNull LinearLayout layoutHistoryHeader,
      @NonNull LinearLayout layoutImages, @NonNull LinearLayout layoutNutriscore2,
      @NonNull LinearLayout layoutNutritionContent, @NonNull LinearLayout layoutNutrscore,
      @NonNull LinearLayout layoutNutrtionHeader, @NonNull LinearLayout layoutProduct,
      @NonNull LinearLayout layoutProductDetailContent,
      @NonNull LinearLayout layoutProductDetailHeader,
      @NonNull LinearLayout layoutProductDetails,
      @NonNull LinearLayout layoutProductDetailsContent,
      @NonNull LinearLayout layoutProductDetailsHeader,
      @NonNull LinearLayout layoutQuantityContent, @NonNull LinearLayout layoutQuantityHeader,
      @NonNull LinearLayout layoutQuantitySection, @NonNull LinearLayout layoutSectionContent,
      @NonNull LinearLayout layoutSectionHeader, @NonNull QuantitySliderSelection layoutStateGroup,
      @NonNull LinearLayout layoutStorageSection, @NonNull LinearLayout layoutTips,
      @NonNull LinearLayout layoutTipsContent, @NonNull LinearLayout layoutTipsHeader,
      @NonNull BlackTextView missingNutriScore, @NonNull GrayTextView nutriText1,
      @NonNull GrayTextView nutriText2, @NonNull LinearLayout productActionsDetails,
      @NonNull LinearLayout productActionsNutrition, @NonNull TextInputEditText productName,
      @NonNull BlackTextInputLayout productNameInput,
      @NonNull BlackTextInputLayout productNameInputLayout,
      @NonNull BlackTextInputLayout productNoteInput,
      @NonNull BlackTextInputLayout productNoteInput2,
      @NonNull BlackTextInputLayout productPriceInput,
      @NonNull BlackTextInputLayout productPriceInput2,
      @NonNull BlackTextInputLayout productStoreInput,
      @NonNull BlackTextInputLayout productStoreInput2, @NonNull NoCommaInputTextField protein,
      @NonNull RatingBar rating, @NonNull GrayTextView ratingAvgCount,
      @NonNull GrayTextView ratingAvgCountTop, @NonNull RatingBar ratingBar,
      @NonNull RatingBar ratingTop, @NonNull PrimaryButton readAllReviews,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerViewHistory,
      @NonNull RecyclerView recyclerViewImages, @NonNull NoCommaInputTextField saturated,
      @NonNull Black12TextView scoreColor1, @NonNull Black12TextView scoreColor2,
      @NonNull GrayTextView script, @NonNull GrayTextView scriptTips,
      @NonNull NestedScrollView scrollView, @NonNull NoCommaInputTextField servingSize,
      @NonNull BlackTextInputLayout servingSizeInputLayout, @NonNull NoCommaInputTextField sodium,
      @NonNull SpiecesManagementView spiecesManagement,
      @NonNull SpiecesManagementView spiecesManagementTop, @NonNull NoCommaInputTextField sugar,
      @NonNull NonClickableToolbar toolbar, @NonNull LinearLayout topLayoutKindKitchen,
      @NonNull AutoCompleteTextView unit, @NonNull AutoCompleteTextView unit2,
      @NonNull BlackTextInputLayout unitInputLayout,
      @NonNull BlackTextInputLayout unitInputLayout2, @NonNull FrameLayout vFlProductRating,
      @NonNull FrameLayout vFlShadowView, @NonNull LinearLayout vLnLtProductRating,
      @NonNull LinearLayout vLnLtProductReview, @NonNull LinearLayout vLnLtProductReviewContent,
      @NonNull LinearLayout vLnLtProductReviewHeader, @NonNull View vShadowView,
      @NonNull WhiteTextView vTvShadowValue, @NonNull GrayTextView weight,
      @NonNull NoCommaInputTextField weightVolume, @NonNull NoCommaInputTextField weightVolume2,
      @NonNull BlackTextInputLayout weightVolumeInputLayout,
      @NonNull BlackTextInputLayout weightVolumeInputLayout2) {
    // Each line copies a parameter into the final field of the same name. A binding never switches
    // to other views after construction, and if a view is later removed from the tree, its field
    // still refers to it.
    this.rootView = rootView;
    this.KeepTheProduct1 = KeepTheProduct1;
    this.KeepTheProduct2 = KeepTheProduct2;
    this.anonymousRating = anonymousRating;
    this.appbarLayout = appbarLayout;
    this.barcodeField = barcodeField;
    this.barcodeInputLayout = barcodeInputLayout;
    this.brandName = brandName;
    this.btnAddToCart = btnAddToCart;
    this.btnAddToKitchen = btnAddToKitchen;
    this.btnAddToPlanner = btnAddToPlanner;
    this.btnCategorySection = btnCategorySection;
    this.btnDelete = btnDelete;
    this.btnGroupHistory = btnGroupHistory;
    this.btnGroupNutrition = btnGroupNutrition;
    this.btnGroupProductDetail = btnGroupProductDetail;
    this.btnGroupQuantity = btnGroupQuantity;
    this.btnGroupSection = btnGroupSection;
    this.btnGroupTips = btnGroupTips;
    this.btnProductDetails = btnProductDetails;
    this.btnProductReview = btnProductReview;
    this.btnSaveProductDetails = btnSaveProductDetails;
    this.btnSaveProductNutrition = btnSaveProductNutrition;
    this.btnWriteAReview = btnWriteAReview;
    this.buttonAddProductName = buttonAddProductName;
    this.buttonsLayout = buttonsLayout;
    this.calories = calories;
    this.carbs = carbs;
    this.categoriesGroup = categoriesGroup;
    this.chipCategoryGroup = chipCategoryGroup;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.editLayoutExpiredDate = editLayoutExpiredDate;
    this.editProductName = editProductName;
    this.editProductNote = editProductNote;
    this.editProductNote2 = editProductNote2;
    this.editProductPrice = editProductPrice;
    this.editProductPrice2 = editProductPrice2;
    this.editProductStore = editProductStore;
    this.editProductStore2 = editProductStore2;
    this.expiredDate = expiredDate;
    this.fat = fat;
    this.fibers = fibers;
    this.flagIt = flagIt;
    this.flagItLayout = flagItLayout;
    this.ingredientName = ingredientName;
    this.kitchenImage = kitchenImage;
    this.kitchenName = kitchenName;
    this.kitchenSectionState = kitchenSectionState;
    this.labelChooseCategory = labelChooseCategory;
    this.labelChooseStorage = labelChooseStorage;
    this.layoutCategoryContent = layoutCategoryContent;
    this.layoutCategoryHeader = layoutCategoryHeader;
    this.layoutCategorySection = layoutCategorySection;
    this.layoutHistory = layoutHistory;
    this.layoutHistoryContent = layoutHistoryContent;
    this.layoutHistoryHeader = layoutHistoryHeader;
    this.layoutImages = layoutImages;
    this.layoutNutriscore2 = layoutNutriscore2;
    this.layoutNutritionContent = layoutNutritionContent;
    this.layoutNutrscore = layoutNutrscore;
    this.layoutNutrtionHeader = layoutNutrtionHeader;
    this.layoutProduct = layoutProduct;
    this.layoutProductDetailContent = layoutProductDetailContent;
    this.layoutProductDetailHeader = layoutProductDetailHeader;
    this.layoutProductDetails = layoutProductDetails;
    this.layoutProductDetailsContent = layoutProductDetailsContent;
    this.layoutProductDetailsHeader = layoutProductDetailsHeader;
    this.layoutQuantityContent = layoutQuantityContent;
    this.layoutQuantityHeader = layoutQuantityHeader;
    this.layoutQuantitySection = layoutQuantitySection;
    this.layoutSectionContent = layoutSectionContent;
    this.layoutSectionHeader = layoutSectionHeader;
    this.layoutStateGroup = layoutStateGroup;
    this.layoutStorageSection = layoutStorageSection;
    this.layoutTips = layoutTips;
    this.layoutTipsContent = layoutTipsContent;
    this.layoutTipsHeader = layoutTipsHeader;
    this.missingNutriScore = missingNutriScore;
    this.nutriText1 = nutriText1;
    this.nutriText2 = nutriText2;
    this.productActionsDetails = productActionsDetails;
    this.productActionsNutrition = productActionsNutrition;
    this.productName = productName;
    this.productNameInput = productNameInput;
    this.productNameInputLayout = productNameInputLayout;
    this.productNoteInput = productNoteInput;
    this.productNoteInput2 = productNoteInput2;
    this.productPriceInput = productPriceInput;
    this.productPriceInput2 = productPriceInput2;
    this.productStoreInput = productStoreInput;
    this.productStoreInput2 = productStoreInput2;
    this.protein = protein;
    this.rating = rating;
    this.ratingAvgCount = ratingAvgCount;
    this.ratingAvgCountTop = ratingAvgCountTop;
    this.ratingBar = ratingBar;
    this.ratingTop = ratingTop;
    this.readAllReviews = readAllReviews;
    this.recyclerView = recyclerView;
    this.recyclerViewHistory = recyclerViewHistory;
    this.recyclerViewImages = recyclerViewImages;
    this.saturated = saturated;
    this.scoreColor1 = scoreColor1;
    this.scoreColor2 = scoreColor2;
    this.script = script;
    this.scriptTips = scriptTips;
    this.scrollView = scrollView;
    this.servingSize = servingSize;
    this.servingSizeInputLayout = servingSizeInputLayout;
    this.sodium = sodium;
    this.spiecesManagement = spiecesManagement;
    this.spiecesManagementTop = spiecesManagementTop;
    this.sugar = sugar;
    this.toolbar = toolbar;
    this.topLayoutKindKitchen = topLayoutKindKitchen;
    this.unit = unit;
    this.unit2 = unit2;
    this.unitInputLayout = unitInputLayout;
    this.unitInputLayout2 = unitInputLayout2;
    this.vFlProductRating = vFlProductRating;
    this.vFlShadowView = vFlShadowView;
    this.vLnLtProductRating = vLnLtProductRating;
    this.vLnLtProductReview = vLnLtProductReview;
    this.vLnLtProductReviewContent = vLnLtProductReviewContent;
    this.vLnLtProductReviewHeader = vLnLtProductReviewHeader;
    this.vShadowView = vShadowView;
    this.vTvShadowValue = vTvShadowValue;
    this.weight = weight;
    this.weightVolume = weightVolume;
    this.weightVolume2 = weightVolume2;
    this.weightVolumeInputLayout = weightVolumeInputLayout;
    this.weightVolumeInputLayout2 = weightVolumeInputLayout2;
  }

  /**
   * Returns the same FrameLayout that was passed to bind, narrowing the ViewBinding return type.
   * This is the view to show, for example as an activity's content or as a child added to a parent
   * when inflate did not attach it.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. As LayoutInflater does whenever its root
   * argument is null, the root element's layout_ width, height and other parent-dependent
   * attributes are not applied. The caller then places the returned root itself.
   */
  @NonNull
  public static KitchenContentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the attach flag has to be false, and this overload fixes it that way.
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater only so the root's layout parameters can be built from it, and
   * the inflater is always told not to attach. With attaching on, the inflater would return parent
   * instead of the new root, and bind needs the new root.
   */
  @NonNull
  public static KitchenContentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, whatever attachToParent says; the following lines do the
    // attaching.
    View root = inflater.inflate(R.layout.kitchen_content_activity, parent, false);
    // When attachToParent is true, parent must be non-null despite the Nullable annotation, or
    // addView throws NullPointerException. When it is false, a null parent is accepted.
    if (attachToParent) {
      // addView appends the root after parent's existing children before bind runs. If bind then
      // throws, the root stays attached to parent with no binding returned.
      parent.addView(root);
    }
    // Any view missing from the freshly inflated tree surfaces here as NullPointerException thrown
    // out of inflate.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds all 132 ids with matching classes and whose own class is
   * FrameLayout, not only on a view produced by inflate. It can therefore wrap a tree built
   * elsewhere. The order of the lookups matters only for which missing id is reported first.
   */
  @NonNull
  public static KitchenContentActivityBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id that
    // failed; the exception message is built from it.
    int id;
    // A labelled block, not a loop: break missingId jumps past the return straight to the
    // exception code below. For example, if the tree has no brandName, id holds R.id.brandName at
    // the break, the lookups from btnAddToCart onward never run, and the exception names
    // brandName's resource.
    missingId: {
      // id is set before each lookup so it always names the view being searched when a break
      // happens. findChildViewById returns null when no view with the id is found under the root.
      // Its generic result is assigned to the declared type, so a view with the right id but
      // another class throws ClassCastException here instead of breaking.
      id = R.id.KeepTheProduct1;
      GrayTextView KeepTheProduct1 = ViewBindings.findChildViewById(rootView, id);
      if (KeepTheProduct1 == null) {
        break missingId;
      }

      id = R.id.KeepTheProduct2;
      BlackTextView KeepTheProduct2 = ViewBindings.findChildViewById(rootView, id);
      if (KeepTheProduct2 == null) {
        break missingId;
      }

      id = R.id.anonymousRating;
      LinearLayout anonymousRating = ViewBindings.findChildViewById(rootView, id);
      if (anonymousRating == null) {
        break missingId;
      }

      id = R.id.appbarLayout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      // Each pair of lines repeats the same pattern: set id, search, break on null. Adding a view
      // means copying this pattern with the new id and class in the same order as the constructor
      // parameters.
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

      id = R.id.btnAddToCart;
      PrimaryMaterialButton btnAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToCart == null) {
        break missingId;
      }

      id = R.id.btnAddToKitchen;
      PrimaryMaterialButton btnAddToKitchen = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToKitchen == null) {
        break missingId;
      }

      id = R.id.btnAddToPlanner;
      PrimaryMaterialButton btnAddToPlanner = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToPlanner == null) {
        break missingId;
      }

      id = R.id.btnCategorySection;
      MaterialButton btnCategorySection = ViewBindings.findChildViewById(rootView, id);
      if (btnCategorySection == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnGroupHistory;
      MaterialButton btnGroupHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnGroupHistory == null) {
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

      id = R.id.btnGroupQuantity;
      MaterialButton btnGroupQuantity = ViewBindings.findChildViewById(rootView, id);
      if (btnGroupQuantity == null) {
        break missingId;
      }

      id = R.id.btnGroupSection;
      MaterialButton btnGroupSection = ViewBindings.findChildViewById(rootView, id);
      if (btnGroupSection == null) {
        break missingId;
      }

      id = R.id.btnGroupTips;
      MaterialButton btnGroupTips = ViewBindings.findChildViewById(rootView, id);
      if (btnGroupTips == null) {
        break missingId;
      }

      id = R.id.btnProductDetails;
      MaterialButton btnProductDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnProductDetails == null) {
        break missingId;
      }

      id = R.id.btnProductReview;
      MaterialButton btnProductReview = ViewBindings.findChildViewById(rootView, id);
      if (btnProductReview == null) {
        break missingId;
      }

      id = R.id.btnSaveProductDetails;
      WhiteMaterialButton btnSaveProductDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveProductDetails == null) {
        break missingId;
      }

      id = R.id.btnSaveProductNutrition;
      WhiteMaterialButton btnSaveProductNutrition = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveProductNutrition == null) {
        break missingId;
      }

      id = R.id.btnWriteAReview;
      PrimaryButton btnWriteAReview = ViewBindings.findChildViewById(rootView, id);
      if (btnWriteAReview == null) {
        break missingId;
      }

      id = R.id.buttonAddProductName;
      WhiteButton buttonAddProductName = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddProductName == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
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

      id = R.id.categoriesGroup;
      ChipGroup categoriesGroup = ViewBindings.findChildViewById(rootView, id);
      if (categoriesGroup == null) {
        break missingId;
      }

      id = R.id.chipCategoryGroup;
      ChipGroup chipCategoryGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipCategoryGroup == null) {
        break missingId;
      }

      // The id is collapsing_toolbar in snake case, and the local and field names are its
      // camel-cased form. edit_layout_expired_date below follows the same rule.
      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      // Snake-case id again; the local name editLayoutExpiredDate is what the constructor and
      // field use.
      id = R.id.edit_layout_expired_date;
      BlackTextInputLayout editLayoutExpiredDate = ViewBindings.findChildViewById(rootView, id);
      if (editLayoutExpiredDate == null) {
        break missingId;
      }

      id = R.id.editProductName;
      TextInputEditText editProductName = ViewBindings.findChildViewById(rootView, id);
      if (editProductName == null) {
        break missingId;
      }

      id = R.id.editProductNote;
      TextInputEditText editProductNote = ViewBindings.findChildViewById(rootView, id);
      if (editProductNote == null) {
        break missingId;
      }

      id = R.id.editProductNote2;
      TextInputEditText editProductNote2 = ViewBindings.findChildViewById(rootView, id);
      if (editProductNote2 == null) {
        break missingId;
      }

      id = R.id.editProductPrice;
      NoCommaInputTextField editProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (editProductPrice == null) {
        break missingId;
      }

      id = R.id.editProductPrice2;
      NoCommaInputTextField editProductPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (editProductPrice2 == null) {
        break missingId;
      }

      id = R.id.editProductStore;
      TextInputEditText editProductStore = ViewBindings.findChildViewById(rootView, id);
      if (editProductStore == null) {
        break missingId;
      }

      id = R.id.editProductStore2;
      TextInputEditText editProductStore2 = ViewBindings.findChildViewById(rootView, id);
      if (editProductStore2 == null) {
        break missingId;
      }

      id = R.id.expiredDate;
      TextInputEditText expiredDate = ViewBindings.findChildViewById(rootView, id);
      if (expiredDate == null) {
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

      id = R.id.flagIt;
      PrimaryMaterialButton flagIt = ViewBindings.findChildViewById(rootView, id);
      if (flagIt == null) {
        break missingId;
      }

      id = R.id.flagItLayout;
      LinearLayout flagItLayout = ViewBindings.findChildViewById(rootView, id);
      if (flagItLayout == null) {
        break missingId;
      }

      id = R.id.ingredientName;
      TextInputEditText ingredientName = ViewBindings.findChildViewById(rootView, id);
      if (ingredientName == null) {
        break missingId;
      }

      id = R.id.kitchenImage;
      TwoPerThreeRatioImageView kitchenImage = ViewBindings.findChildViewById(rootView, id);
      if (kitchenImage == null) {
        break missingId;
      }

      id = R.id.kitchenName;
      GrayTextView kitchenName = ViewBindings.findChildViewById(rootView, id);
      if (kitchenName == null) {
        break missingId;
      }

      id = R.id.kitchenSectionState;
      LinearLayout kitchenSectionState = ViewBindings.findChildViewById(rootView, id);
      if (kitchenSectionState == null) {
        break missingId;
      }

      id = R.id.labelChooseCategory;
      GrayTextView labelChooseCategory = ViewBindings.findChildViewById(rootView, id);
      if (labelChooseCategory == null) {
        break missingId;
      }

      id = R.id.labelChooseStorage;
      GrayTextView labelChooseStorage = ViewBindings.findChildViewById(rootView, id);
      if (labelChooseStorage == null) {
        break missingId;
      }

      id = R.id.layoutCategoryContent;
      LinearLayout layoutCategoryContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutCategoryContent == null) {
        break missingId;
      }

      id = R.id.layoutCategoryHeader;
      LinearLayout layoutCategoryHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutCategoryHeader == null) {
        break missingId;
      }

      id = R.id.layoutCategorySection;
      LinearLayout layoutCategorySection = ViewBindings.findChildViewById(rootView, id);
      if (layoutCategorySection == null) {
        break missingId;
      }

      id = R.id.layoutHistory;
      LinearLayout layoutHistory = ViewBindings.findChildViewById(rootView, id);
      if (layoutHistory == null) {
        break missingId;
      }

      id = R.id.layoutHistoryContent;
      LinearLayout layoutHistoryContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutHistoryContent == null) {
        break missingId;
      }

      id = R.id.layoutHistoryHeader;
      LinearLayout layoutHistoryHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHistoryHeader == null) {
        break missingId;
      }

      id = R.id.layoutImages;
      LinearLayout layoutImages = ViewBindings.findChildViewById(rootView, id);
      if (layoutImages == null) {
        break missingId;
      }

      id = R.id.layoutNutriscore2;
      LinearLayout layoutNutriscore2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutNutriscore2 == null) {
        break missingId;
      }

      id = R.id.layoutNutritionContent;
      LinearLayout layoutNutritionContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutNutritionContent == null) {
        break missingId;
      }

      id = R.id.layoutNutrscore;
      LinearLayout layoutNutrscore = ViewBindings.findChildViewById(rootView, id);
      if (layoutNutrscore == null) {
        break missingId;
      }

      id = R.id.layoutNutrtionHeader;
      LinearLayout layoutNutrtionHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutNutrtionHeader == null) {
        break missingId;
      }

      id = R.id.layoutProduct;
      LinearLayout layoutProduct = ViewBindings.findChildViewById(rootView, id);
      if (layoutProduct == null) {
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

      id = R.id.layoutProductDetails;
      LinearLayout layoutProductDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutProductDetails == null) {
        break missingId;
      }

      id = R.id.layoutProductDetailsContent;
      LinearLayout layoutProductDetailsContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutProductDetailsContent == null) {
        break missingId;
      }

      id = R.id.layoutProductDetailsHeader;
      LinearLayout layoutProductDetailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutProductDetailsHeader == null) {
        break missingId;
      }

      id = R.id.layoutQuantityContent;
      LinearLayout layoutQuantityContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuantityContent == null) {
        break missingId;
      }

      id = R.id.layoutQuantityHeader;
      LinearLayout layoutQuantityHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuantityHeader == null) {
        break missingId;
      }

      id = R.id.layoutQuantitySection;
      LinearLayout layoutQuantitySection = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuantitySection == null) {
        break missingId;
      }

      id = R.id.layoutSectionContent;
      LinearLayout layoutSectionContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutSectionContent == null) {
        break missingId;
      }

      id = R.id.layoutSectionHeader;
      LinearLayout layoutSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutSectionHeader == null) {
        break missingId;
      }

      // The id has a layout prefix, but the view must be a QuantitySliderSelection. A LinearLayout
      // with this id would fail the cast on this line rather than trigger a break.
      id = R.id.layoutStateGroup;
      QuantitySliderSelection layoutStateGroup = ViewBindings.findChildViewById(rootView, id);
      if (layoutStateGroup == null) {
        break missingId;
      }

      id = R.id.layoutStorageSection;
      LinearLayout layoutStorageSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutStorageSection == null) {
        break missingId;
      }

      id = R.id.layoutTips;
      LinearLayout layoutTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutTips == null) {
        break missingId;
      }

      id = R.id.layoutTipsContent;
      LinearLayout layoutTipsContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutTipsContent == null) {
        break missingId;
      }

      id = R.id.layoutTipsHeader;
      LinearLayout layoutTipsHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutTipsHeader == null) {
        break missingId;
      }

      id = R.id.missingNutriScore;
      BlackTextView missingNutriScore = ViewBindings.findChildViewById(rootView, id);
      if (missingNutriScore == null) {
        break missingId;
      }

      id = R.id.nutriText1;
      GrayTextView nutriText1 = ViewBindings.findChildViewById(rootView, id);
      if (nutriText1 == null) {
        break missingId;
      }

      id = R.id.nutriText2;
      GrayTextView nutriText2 = ViewBindings.findChildViewById(rootView, id);
      if (nutriText2 == null) {
        break missingId;
      }

      id = R.id.productActionsDetails;
      LinearLayout productActionsDetails = ViewBindings.findChildViewById(rootView, id);
      if (productActionsDetails == null) {
        break missingId;
      }

      id = R.id.productActionsNutrition;
      LinearLayout productActionsNutrition = ViewBindings.findChildViewById(rootView, id);
      if (productActionsNutrition == null) {
        break missingId;
      }

      id = R.id.productName;
      TextInputEditText productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.productNameInput;
      BlackTextInputLayout productNameInput = ViewBindings.findChildViewById(rootView, id);
      if (productNameInput == null) {
        break missingId;
      }

      id = R.id.productNameInputLayout;
      BlackTextInputLayout productNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (productNameInputLayout == null) {
        break missingId;
      }

      id = R.id.productNoteInput;
      BlackTextInputLayout productNoteInput = ViewBindings.findChildViewById(rootView, id);
      if (productNoteInput == null) {
        break missingId;
      }

      id = R.id.productNoteInput2;
      BlackTextInputLayout productNoteInput2 = ViewBindings.findChildViewById(rootView, id);
      if (productNoteInput2 == null) {
        break missingId;
      }

      id = R.id.productPriceInput;
      BlackTextInputLayout productPriceInput = ViewBindings.findChildViewById(rootView, id);
      if (productPriceInput == null) {
        break missingId;
      }

      id = R.id.productPriceInput2;
      BlackTextInputLayout productPriceInput2 = ViewBindings.findChildViewById(rootView, id);
      if (productPriceInput2 == null) {
        break missingId;
      }

      id = R.id.productStoreInput;
      BlackTextInputLayout productStoreInput = ViewBindings.findChildViewById(rootView, id);
      if (productStoreInput == null) {
        break missingId;
      }

      id = R.id.productStoreInput2;
      BlackTextInputLayout productStoreInput2 = ViewBindings.findChildViewById(rootView, id);
      if (productStoreInput2 == null) {
        break missingId;
      }

      id = R.id.protein;
      NoCommaInputTextField protein = ViewBindings.findChildViewById(rootView, id);
      if (protein == null) {
        break missingId;
      }

      id = R.id.rating;
      RatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.ratingAvgCount;
      GrayTextView ratingAvgCount = ViewBindings.findChildViewById(rootView, id);
      if (ratingAvgCount == null) {
        break missingId;
      }

      id = R.id.ratingAvgCountTop;
      GrayTextView ratingAvgCountTop = ViewBindings.findChildViewById(rootView, id);
      if (ratingAvgCountTop == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.ratingTop;
      RatingBar ratingTop = ViewBindings.findChildViewById(rootView, id);
      if (ratingTop == null) {
        break missingId;
      }

      id = R.id.readAllReviews;
      PrimaryButton readAllReviews = ViewBindings.findChildViewById(rootView, id);
      if (readAllReviews == null) {
        break missingId;
      }

      // These three lookups expect the darktheme RecyclerView class imported above. A view of
      // another class with these ids would fail the cast.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewHistory;
      RecyclerView recyclerViewHistory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHistory == null) {
        break missingId;
      }

      id = R.id.recyclerViewImages;
      RecyclerView recyclerViewImages = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewImages == null) {
        break missingId;
      }

      id = R.id.saturated;
      NoCommaInputTextField saturated = ViewBindings.findChildViewById(rootView, id);
      if (saturated == null) {
        break missingId;
      }

      id = R.id.scoreColor1;
      Black12TextView scoreColor1 = ViewBindings.findChildViewById(rootView, id);
      if (scoreColor1 == null) {
        break missingId;
      }

      id = R.id.scoreColor2;
      Black12TextView scoreColor2 = ViewBindings.findChildViewById(rootView, id);
      if (scoreColor2 == null) {
        break missingId;
      }

      id = R.id.script;
      GrayTextView script = ViewBindings.findChildViewById(rootView, id);
      if (script == null) {
        break missingId;
      }

      id = R.id.scriptTips;
      GrayTextView scriptTips = ViewBindings.findChildViewById(rootView, id);
      if (scriptTips == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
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

      id = R.id.spiecesManagement;
      SpiecesManagementView spiecesManagement = ViewBindings.findChildViewById(rootView, id);
      if (spiecesManagement == null) {
        break missingId;
      }

      id = R.id.spiecesManagementTop;
      SpiecesManagementView spiecesManagementTop = ViewBindings.findChildViewById(rootView, id);
      if (spiecesManagementTop == null) {
        break missingId;
      }

      id = R.id.sugar;
      NoCommaInputTextField sugar = ViewBindings.findChildViewById(rootView, id);
      if (sugar == null) {
        break missingId;
      }

      // The lookup expects NonClickableToolbar exactly as imported from the utils package. A
      // toolbar element of another class under this id fails the cast.
      id = R.id.toolbar;
      NonClickableToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topLayoutKindKitchen;
      LinearLayout topLayoutKindKitchen = ViewBindings.findChildViewById(rootView, id);
      if (topLayoutKindKitchen == null) {
        break missingId;
      }

      id = R.id.unit;
      AutoCompleteTextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      id = R.id.unit2;
      AutoCompleteTextView unit2 = ViewBindings.findChildViewById(rootView, id);
      if (unit2 == null) {
        break missingId;
      }

      id = R.id.unitInputLayout;
      BlackTextInputLayout unitInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (unitInputLayout == null) {
        break missingId;
      }

      id = R.id.unitInputLayout2;
      BlackTextInputLayout unitInputLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (unitInputLayout2 == null) {
        break missingId;
      }

      id = R.id.vFlProductRating;
      FrameLayout vFlProductRating = ViewBindings.findChildViewById(rootView, id);
      if (vFlProductRating == null) {
        break missingId;
      }

      id = R.id.vFlShadowView;
      FrameLayout vFlShadowView = ViewBindings.findChildViewById(rootView, id);
      if (vFlShadowView == null) {
        break missingId;
      }

      id = R.id.vLnLtProductRating;
      LinearLayout vLnLtProductRating = ViewBindings.findChildViewById(rootView, id);
      if (vLnLtProductRating == null) {
        break missingId;
      }

      id = R.id.vLnLtProductReview;
      LinearLayout vLnLtProductReview = ViewBindings.findChildViewById(rootView, id);
      if (vLnLtProductReview == null) {
        break missingId;
      }

      id = R.id.vLnLtProductReviewContent;
      LinearLayout vLnLtProductReviewContent = ViewBindings.findChildViewById(rootView, id);
      if (vLnLtProductReviewContent == null) {
        break missingId;
      }

      id = R.id.vLnLtProductReviewHeader;
      LinearLayout vLnLtProductReviewHeader = ViewBindings.findChildViewById(rootView, id);
      if (vLnLtProductReviewHeader == null) {
        break missingId;
      }

      // Bound as View, so any view class with this id passes; only its presence is checked.
      id = R.id.vShadowView;
      View vShadowView = ViewBindings.findChildViewById(rootView, id);
      if (vShadowView == null) {
        break missingId;
      }

      id = R.id.vTvShadowValue;
      WhiteTextView vTvShadowValue = ViewBindings.findChildViewById(rootView, id);
      if (vTvShadowValue == null) {
        break missingId;
      }

      id = R.id.weight;
      GrayTextView weight = ViewBindings.findChildViewById(rootView, id);
      if (weight == null) {
        break missingId;
      }

      id = R.id.weightVolume;
      NoCommaInputTextField weightVolume = ViewBindings.findChildViewById(rootView, id);
      if (weightVolume == null) {
        break missingId;
      }

      id = R.id.weightVolume2;
      NoCommaInputTextField weightVolume2 = ViewBindings.findChildViewById(rootView, id);
      if (weightVolume2 == null) {
        break missingId;
      }

      id = R.id.weightVolumeInputLayout;
      BlackTextInputLayout weightVolumeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (weightVolumeInputLayout == null) {
        break missingId;
      }

      // Last lookup; reaching the end of this block means all 132 views were found with their
      // expected classes.
      id = R.id.weightVolumeInputLayout2;
      BlackTextInputLayout weightVolumeInputLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (weightVolumeInputLayout2 == null) {
        break missingId;
      }

      // Reached only when no break happened. The cast of rootView to FrameLayout happens here,
      // after every child lookup, so a root of the wrong class fails with ClassCastException
      // rather than with the missing-view message. Arguments follow the constructor's parameter
      // order exactly.
      return new KitchenContentActivityBinding((FrameLayout) rootView, KeepTheProduct1,
          KeepTheProduct2, anonymousRating, appbarLayout, barcodeField, barcodeInputLayout,
          brandName, btnAddToCart, btnAddToKitchen, btnAddToPlanner, btnCategorySection, btnDelete,
          btnGroupHistory, btnGroupNutrition, btnGroupProductDetail, btnGroupQuantity,
          btnGroupSection, btnGroupTips, btnProductDetails, btnProductReview, btnSaveProductDetails,
          btnSaveProductNutrition, btnWriteAReview, buttonAddProductName, buttonsLayout, calories,
          carbs, categoriesGroup, chipCategoryGroup, collapsingToolbar, coordinator,
          editLayoutExpiredDate, editProductName, editProductNote, editProductNote2,
          editProductPrice, editProductPrice2, editProductStore, editProductStore2, expiredDate,
          fat, fibers, flagIt, flagItLayout, ingredientName, kitchenImage, kitchenName,
          kitchenSectionState, labelChooseCategory, labelChooseStorage, layoutCategoryContent,
          layoutCategoryHeader, layoutCategorySection, layoutHistory, layoutHistoryContent,
          layoutHistoryHeader, layoutImages, layoutNutriscore2, layoutNutritionContent,
          layoutNutrscore, layoutNutrtionHeader, layoutProduct, layoutProductDetailContent,
          layoutProductDetailHeader, layoutProductDetails, layoutProductDetailsContent,
          layoutProductDetailsHeader, layoutQuantityContent, layoutQuantityHeader,
          layoutQuantitySection, layoutSectionContent, layoutSectionHeader, layoutStateGroup,
          layoutStorageSection, layoutTips, layoutTipsContent, layoutTipsHeader, missingNutriScore,
          nutriText1, nutriText2, productActionsDetails, productActionsNutrition, productName,
          productNameInput, productNameInputLayout, productNoteInput, productNoteInput2,
          productPriceInput, productPriceInput2, productStoreInput, productStoreInput2, protein,
          rating, ratingAvgCount, ratingAvgCountTop, ratingBar, ratingTop, readAllReviews,
          recyclerView, recyclerViewHistory, recyclerViewImages, saturated, scoreColor1,
          scoreColor2, script, scriptTips, scrollView, servingSize, servingSizeInputLayout, sodium,
          spiecesManagement, spiecesManagementTop, sugar, toolbar, topLayoutKindKitchen, unit,
          unit2, unitInputLayout, unitInputLayout2, vFlProductRating, vFlShadowView,
          vLnLtProductRating, vLnLtProductReview, vLnLtProductReviewContent,
          vLnLtProductReviewHeader, vShadowView, vTvShadowValue, weight, weightVolume,
          weightVolume2, weightVolumeInputLayout, weightVolumeInputLayout2);
    }
    // Runs only after a break. getResourceName turns the failing int id into its full
    // package:type/entry name, for example one ending in id/brandName, so the message names the
    // view instead of showing a number. If the resources do not know the id, it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException signals the missing view, so callers of bind or inflate
    // are not forced to handle it. Its message is "Missing required view with ID: " followed by
    // the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
