/*
 * Binds the views of the barcode_bottom_sheet layout to typed, final fields so callers reach each
 * child without their own findViewById calls. The inflate overloads create the view tree and pass
 * its root to bind. bind looks up every required child, in a fixed order, beneath that root. It
 * builds the binding only when all of them are found; otherwise it throws for the first one it
 * could not find. The binding holds references to the views only and keeps no other state, so the
 * layout file and the lookup list must agree on every ID and view type.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.QuantitySliderSelection;
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView;
import fr.talvitra.talvitra.ui.customviews.SquareImageView;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.PrimaryButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.image.BlackImageView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.WhiteTextView;

/**
 * Instances exist only through bind, so every public field below refers to a view that was
 * actually found in the tree, never null.
 */
public final class BarcodeBottomSheetBinding implements ViewBinding {
    /**
     * The same object that was passed to bind, cast to FrameLayout; getRoot hands it back so the
     * caller can attach or show the whole sheet.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Each view field holds the first view found under its matching R.id when bind searched the
     * root's children in order; if the layout repeats an ID, later copies are not reachable
     * through this binding.
     */
    @NonNull
    public final SquareImageView associatedProductImage;

    @NonNull
    public final GrayTextView associatedProductTo;

    @NonNull
    public final BlackTextView associatedRecipeFound;

    @NonNull
    public final GrayTextView barcode;

    @NonNull
    public final GrayTextView branchName;

    @NonNull
    public final BlackImageView btnClose;

    @NonNull
    public final GrayTextView btnCreateIt;

    @NonNull
    public final GrayTextView btnEditProduct;

    @NonNull
    public final PrimaryButton cancel;

    @NonNull
    public final ChipGroup chipDefaultStorageGroup;

    @NonNull
    public final ChipGroup chipExpiringGroup;

    @NonNull
    public final ChipGroup chipProductsReference;

    @NonNull
    public final WhiteButton createProduct;

    @NonNull
    public final LinearLayout layoutAssociatedProductInfo;

    /**
     * Declared as plain View, so bind accepts any view class under this ID; the same holds for the
     * other two separator fields below.
     */
    @NonNull
    public final View layoutAssociatedProductInfoSpliter;

    @NonNull
    public final LinearLayout layoutChipDefaultStorageGroup;

    @NonNull
    public final View layoutChipDefaultStorageGroupSpliter;

    @NonNull
    public final FrameLayout layoutCreateProduct;

    @NonNull
    public final LinearLayout layoutFoundAProduct;

    @NonNull
    public final View layoutNutriScoreSeperator;

    @NonNull
    public final LinearLayout layoutNutriscore;

    @NonNull
    public final LinearLayout layoutProductSuggestions;

    @NonNull
    public final BlackTextView matchFound;

    @NonNull
    public final GrayTextView nutriText;

    @NonNull
    public final SquareImageView productImage;

    @NonNull
    public final BlackTextView productName;

    @NonNull
    public final QuantitySliderSelection quantitySliderSelection;

    @NonNull
    public final RatingBar ratingProduct;

    @NonNull
    public final GrayTextView ratingProductAvgCount;

    @NonNull
    public final WhiteTextView scoreIndicator;

    @NonNull
    public final SpiecesManagementView spiecesManagement;

    @NonNull
    public final BlackTextView txtFreeLimited;

    @NonNull
    public final FrameLayout vFlRatingProduct;

    /**
     * Private and unchecked: it only stores the references, and bind has already confirmed that
     * each one is non-null before calling it.
     */
    private BarcodeBottomSheetBinding(@NonNull FrameLayout rootView,
            @NonNull SquareImageView associatedProductImage,
            @NonNull GrayTextView associatedProductTo, @NonNull BlackTextView associatedRecipeFound,
            @NonNull GrayTextView barcode, @NonNull GrayTextView branchName,
            @NonNull BlackImageView btnClose, @NonNull GrayTextView btnCreateIt,
            @NonNull GrayTextView btnEditProduct, @NonNull PrimaryButton cancel,
            @NonNull ChipGroup chipDefaultStorageGroup, @NonNull ChipGroup chipExpiringGroup,
            @NonNull ChipGroup chipProductsReference, @NonNull WhiteButton createProduct,
            @NonNull LinearLayout layoutAssociatedProductInfo,
            @NonNull View layoutAssociatedProductInfoSpliter,
            @NonNull LinearLayout layoutChipDefaultStorageGroup,
            @NonNull View layoutChipDefaultStorageGroupSpliter,
            @NonNull FrameLayout layoutCreateProduct, @NonNull LinearLayout layoutFoundAProduct,
            @NonNull View layoutNutriScoreSeperator, @NonNull LinearLayout layoutNutriscore,
            @NonNull LinearLayout layoutProductSuggestions, @NonNull BlackTextView matchFound,
            @NonNull GrayTextView nutriText, @NonNull SquareImageView productImage,
            @NonNull BlackTextView productName,
            @NonNull QuantitySliderSelection quantitySliderSelection,
            @NonNull RatingBar ratingProduct, @NonNull GrayTextView ratingProductAvgCount,
            @NonNull WhiteTextView scoreIndicator, @NonNull SpiecesManagementView spiecesManagement,
            @NonNull BlackTextView txtFreeLimited, @NonNull FrameLayout vFlRatingProduct) {
        this.rootView = rootView;
        this.associatedProductImage = associatedProductImage;
        this.associatedProductTo = associatedProductTo;
        this.associatedRecipeFound = associatedRecipeFound;
        this.barcode = barcode;
        this.branchName = branchName;
        this.btnClose = btnClose;
        this.btnCreateIt = btnCreateIt;
        this.btnEditProduct = btnEditProduct;
        this.cancel = cancel;
        this.chipDefaultStorageGroup = chipDefaultStorageGroup;
        this.chipExpiringGroup = chipExpiringGroup;
        this.chipProductsReference = chipProductsReference;
        this.createProduct = createProduct;
        this.layoutAssociatedProductInfo = layoutAssociatedProductInfo;
        this.layoutAssociatedProductInfoSpliter = layoutAssociatedProductInfoSpliter;
        this.layoutChipDefaultStorageGroup = layoutChipDefaultStorageGroup;
        this.layoutChipDefaultStorageGroupSpliter = layoutChipDefaultStorageGroupSpliter;
        this.layoutCreateProduct = layoutCreateProduct;
        this.layoutFoundAProduct = layoutFoundAProduct;
        this.layoutNutriScoreSeperator = layoutNutriScoreSeperator;
        this.layoutNutriscore = layoutNutriscore;
        this.layoutProductSuggestions = layoutProductSuggestions;
        this.matchFound = matchFound;
        this.nutriText = nutriText;
        this.productImage = productImage;
        this.productName = productName;
        this.quantitySliderSelection = quantitySliderSelection;
        this.ratingProduct = ratingProduct;
        this.ratingProductAvgCount = ratingProductAvgCount;
        this.scoreIndicator = scoreIndicator;
        this.spiecesManagement = spiecesManagement;
        this.txtFreeLimited = txtFreeLimited;
        this.vFlRatingProduct = vFlRatingProduct;
    }

    /**
     * Narrows the ViewBinding return type to FrameLayout, so callers can use frame-specific API
     * without a cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has nothing to build LayoutParams from, so the root's layout_
     * attributes are not applied until the view is added somewhere.
     */
    @NonNull
    public static BarcodeBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent, when given, only supplies LayoutParams for the root; the view is added to it only
     * when attachToParent is true.
     */
    @NonNull
    public static BarcodeBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes LayoutInflater return the layout's own root
        // rather than parent, which is the view bind must receive to find the children and cast
        // the root.
        View root = inflater.inflate(R.layout.barcode_bottom_sheet, parent, false);
        // parent is dereferenced here, so callers passing true must also pass a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Every path into a binding goes through bind, so inflated and already-existing trees are
        // checked the same way.
        return bind(root);
    }

    /**
     * Also usable on a view tree inflated elsewhere, as long as its root is a FrameLayout holding
     * every required child.
     */
    @NonNull
    public static BarcodeBottomSheetBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported below.
        int id;
        // A break leaves the labelled block, skips the return and falls through to the throw, with
        // id still holding the ID that was just tried.
        missingId: {
            // id must be set before each lookup; a missing assignment would make the error name
            // the previous view instead of the absent one.
            id = R.id.associatedProductImage;
            // findChildViewById searches the subtree of each child of rootView in turn, not
            // rootView itself, and returns null when rootView is not a ViewGroup. The result is
            // cast to the declared type, so a view of the wrong class under this ID fails with a
            // ClassCastException rather than a break.
            SquareImageView associatedProductImage = ViewBindings.findChildViewById(rootView, id);
            if (associatedProductImage == null) {
                break missingId;
            }

            id = R.id.associatedProductTo;
            GrayTextView associatedProductTo = ViewBindings.findChildViewById(rootView, id);
            if (associatedProductTo == null) {
                break missingId;
            }

            id = R.id.associatedRecipeFound;
            BlackTextView associatedRecipeFound = ViewBindings.findChildViewById(rootView, id);
            if (associatedRecipeFound == null) {
                break missingId;
            }

            id = R.id.barcode;
            GrayTextView barcode = ViewBindings.findChildViewById(rootView, id);
            if (barcode == null) {
                break missingId;
            }

            id = R.id.branchName;
            GrayTextView branchName = ViewBindings.findChildViewById(rootView, id);
            if (branchName == null) {
                break missingId;
            }

            // Example: when every lookup up to branchName succeeds but btnClose is absent, the
            // block breaks here and the exception names btnClose, even if later views are missing
            // too.
            id = R.id.btnClose;
            BlackImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btnCreateIt;
            GrayTextView btnCreateIt = ViewBindings.findChildViewById(rootView, id);
            if (btnCreateIt == null) {
                break missingId;
            }

            id = R.id.btnEditProduct;
            GrayTextView btnEditProduct = ViewBindings.findChildViewById(rootView, id);
            if (btnEditProduct == null) {
                break missingId;
            }

            id = R.id.cancel;
            PrimaryButton cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.chipDefaultStorageGroup;
            ChipGroup chipDefaultStorageGroup = ViewBindings.findChildViewById(rootView, id);
            if (chipDefaultStorageGroup == null) {
                break missingId;
            }

            id = R.id.chipExpiringGroup;
            ChipGroup chipExpiringGroup = ViewBindings.findChildViewById(rootView, id);
            if (chipExpiringGroup == null) {
                break missingId;
            }

            id = R.id.chipProductsReference;
            ChipGroup chipProductsReference = ViewBindings.findChildViewById(rootView, id);
            if (chipProductsReference == null) {
                break missingId;
            }

            id = R.id.createProduct;
            WhiteButton createProduct = ViewBindings.findChildViewById(rootView, id);
            if (createProduct == null) {
                break missingId;
            }

            id = R.id.layoutAssociatedProductInfo;
            LinearLayout layoutAssociatedProductInfo = ViewBindings.findChildViewById(rootView, id);
            if (layoutAssociatedProductInfo == null) {
                break missingId;
            }

            // Any view class satisfies this lookup, so only a missing ID, not a type change, stops
            // binding at this step.
            id = R.id.layoutAssociatedProductInfoSpliter;
            View layoutAssociatedProductInfoSpliter = ViewBindings.findChildViewById(rootView, id);
            if (layoutAssociatedProductInfoSpliter == null) {
                break missingId;
            }

            id = R.id.layoutChipDefaultStorageGroup;
            LinearLayout layoutChipDefaultStorageGroup = ViewBindings.findChildViewById(rootView, id);
            if (layoutChipDefaultStorageGroup == null) {
                break missingId;
            }

            id = R.id.layoutChipDefaultStorageGroupSpliter;
            View layoutChipDefaultStorageGroupSpliter = ViewBindings.findChildViewById(rootView, id);
            if (layoutChipDefaultStorageGroupSpliter == null) {
                break missingId;
            }

            id = R.id.layoutCreateProduct;
            FrameLayout layoutCreateProduct = ViewBindings.findChildViewById(rootView, id);
            if (layoutCreateProduct == null) {
                break missingId;
            }

            id = R.id.layoutFoundAProduct;
            LinearLayout layoutFoundAProduct = ViewBindings.findChildViewById(rootView, id);
            if (layoutFoundAProduct == null) {
                break missingId;
            }

            id = R.id.layoutNutriScoreSeperator;
            View layoutNutriScoreSeperator = ViewBindings.findChildViewById(rootView, id);
            if (layoutNutriScoreSeperator == null) {
                break missingId;
            }

            id = R.id.layoutNutriscore;
            LinearLayout layoutNutriscore = ViewBindings.findChildViewById(rootView, id);
            if (layoutNutriscore == null) {
                break missingId;
            }

            id = R.id.layoutProductSuggestions;
            LinearLayout layoutProductSuggestions = ViewBindings.findChildViewById(rootView, id);
            if (layoutProductSuggestions == null) {
                break missingId;
            }

            id = R.id.matchFound;
            BlackTextView matchFound = ViewBindings.findChildViewById(rootView, id);
            if (matchFound == null) {
                break missingId;
            }

            id = R.id.nutriText;
            GrayTextView nutriText = ViewBindings.findChildViewById(rootView, id);
            if (nutriText == null) {
                break missingId;
            }

            id = R.id.productImage;
            SquareImageView productImage = ViewBindings.findChildViewById(rootView, id);
            if (productImage == null) {
                break missingId;
            }

            id = R.id.productName;
            BlackTextView productName = ViewBindings.findChildViewById(rootView, id);
            if (productName == null) {
                break missingId;
            }

            // Custom view classes are checked the same way: the layout must declare exactly this
            // class, or a subclass of it, under the ID.
            id = R.id.quantitySliderSelection;
            QuantitySliderSelection quantitySliderSelection = ViewBindings.findChildViewById(rootView, id);
            if (quantitySliderSelection == null) {
                break missingId;
            }

            id = R.id.ratingProduct;
            RatingBar ratingProduct = ViewBindings.findChildViewById(rootView, id);
            if (ratingProduct == null) {
                break missingId;
            }

            id = R.id.ratingProductAvgCount;
            GrayTextView ratingProductAvgCount = ViewBindings.findChildViewById(rootView, id);
            if (ratingProductAvgCount == null) {
                break missingId;
            }

            id = R.id.scoreIndicator;
            WhiteTextView scoreIndicator = ViewBindings.findChildViewById(rootView, id);
            if (scoreIndicator == null) {
                break missingId;
            }

            id = R.id.spiecesManagement;
            SpiecesManagementView spiecesManagement = ViewBindings.findChildViewById(rootView, id);
            if (spiecesManagement == null) {
                break missingId;
            }

            id = R.id.txtFreeLimited;
            BlackTextView txtFreeLimited = ViewBindings.findChildViewById(rootView, id);
            if (txtFreeLimited == null) {
                break missingId;
            }

            // Last of the 33 lookups; only when it also succeeds does control reach the
            // constructor call below.
            id = R.id.vFlRatingProduct;
            FrameLayout vFlRatingProduct = ViewBindings.findChildViewById(rootView, id);
            if (vFlRatingProduct == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a FrameLayout; any other root class
            // throws ClassCastException here, after all children were already found.
            return new BarcodeBottomSheetBinding((FrameLayout) rootView, associatedProductImage,
                    associatedProductTo, associatedRecipeFound, barcode, branchName, btnClose,
                    btnCreateIt, btnEditProduct, cancel, chipDefaultStorageGroup, chipExpiringGroup,
                    chipProductsReference, createProduct, layoutAssociatedProductInfo,
                    layoutAssociatedProductInfoSpliter, layoutChipDefaultStorageGroup,
                    layoutChipDefaultStorageGroupSpliter, layoutCreateProduct, layoutFoundAProduct,
                    layoutNutriScoreSeperator, layoutNutriscore, layoutProductSuggestions,
                    matchFound, nutriText, productImage, productName, quantitySliderSelection,
                    ratingProduct, ratingProductAvgCount, scoreIndicator, spiecesManagement,
                    txtFreeLimited, vFlRatingProduct);
        }
        // Turns the numeric ID into its full resource name in "package:id/name" form, e.g.
        // "fr.talvitra.talvitra:id/barcode" when barcode is the first view absent.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException signals a missing required view, which keeps the same exception
        // type that the non-null field contract implies.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
