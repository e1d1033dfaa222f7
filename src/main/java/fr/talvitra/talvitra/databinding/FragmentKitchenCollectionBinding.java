/*
 * Wraps the inflated fragment_kitchen_collection layout: a CoordinatorLayout root and eighteen
 * child views kept as final fields, among them two RecyclerView, two progress bar and two
 * SwipeRefreshLayout fields, buttons, a banner and several LinearLayouts. Both inflate overloads
 * pass the root to bind, which looks up every child in a fixed order and builds the binding only
 * after all eighteen are found. The first missing child stops the search and raises a
 * NullPointerException carrying its resource name, so callers never receive a binding with a null
 * field. Several fields share a type, which makes the order of constructor arguments matter.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.BlackButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteMaterialButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;
import fr.talvitra.talvitra.ui.home.banners.BannerView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Only bind creates instances, since the constructor is private; all fields are set once there and
 * never reassigned.
 */
public final class FragmentKitchenCollectionBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final BannerView bannerView;

    @NonNull
    public final WhiteMaterialButton btnAddAProduct;

    @NonNull
    public final FrameLayout containContent;

    @NonNull
    public final GrayTextView emptyState;

    @NonNull
    public final ImageView emptyStateImage;

    @NonNull
    public final ScrollView emptyStateLayout;

    @NonNull
    public final LinearLayout layoutDragAndDropGuideLine;

    @NonNull
    public final GrayTextView noItemWasFound;

    /**
     * MaterialProgressBar comes from the materialprogressbar library rather than being the
     * platform ProgressBar.
     */
    @NonNull
    public final MaterialProgressBar progressBar;

    @NonNull
    public final MaterialProgressBar progressBarSuggestion;

    /**
     * RecyclerView here is the project's darktheme class imported above, not the androidx class of
     * the same simple name.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RecyclerView recyclerViewSuggestion;

    @NonNull
    public final LinearLayout suggestionLayout;

    /**
     * swipeRefreshLayout and swipeRefreshLayoutEmpty are separate views with separate ids, each
     * checked on its own in bind.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayoutEmpty;

    @NonNull
    public final LinearLayout topEmptyState;

    @NonNull
    public final LinearLayout topTotalEmptyState;

    @NonNull
    public final BlackButton viewAll;

    /**
     * Nineteen parameters, several of them sharing a type: two RecyclerView, two
     * MaterialProgressBar, two SwipeRefreshLayout, two GrayTextView and four LinearLayout. bind
     * must pass them in exactly this order, because a swap between views of the same type compiles
     * and silently wires each field to the other view.
     */
    private FragmentKitchenCollectionBinding(@NonNull CoordinatorLayout rootView,
            @NonNull BannerView bannerView, @NonNull WhiteMaterialButton btnAddAProduct,
            @NonNull FrameLayout containContent, @NonNull GrayTextView emptyState,
            @NonNull ImageView emptyStateImage, @NonNull ScrollView emptyStateLayout,
            @NonNull LinearLayout layoutDragAndDropGuideLine, @NonNull GrayTextView noItemWasFound,
            @NonNull MaterialProgressBar progressBar,
            @NonNull MaterialProgressBar progressBarSuggestion,
            @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerViewSuggestion,
            @NonNull LinearLayout suggestionLayout,
            @NonNull SwipeRefreshLayout swipeRefreshLayout,
            @NonNull SwipeRefreshLayout swipeRefreshLayoutEmpty,
            @NonNull LinearLayout topEmptyState, @NonNull LinearLayout topTotalEmptyState,
            @NonNull BlackButton viewAll) {
        this.rootView = rootView;
        this.bannerView = bannerView;
        this.btnAddAProduct = btnAddAProduct;
        this.containContent = containContent;
        this.emptyState = emptyState;
        this.emptyStateImage = emptyStateImage;
        this.emptyStateLayout = emptyStateLayout;
        this.layoutDragAndDropGuideLine = layoutDragAndDropGuideLine;
        this.noItemWasFound = noItemWasFound;
        this.progressBar = progressBar;
        this.progressBarSuggestion = progressBarSuggestion;
        this.recyclerView = recyclerView;
        this.recyclerViewSuggestion = recyclerViewSuggestion;
        this.suggestionLayout = suggestionLayout;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.swipeRefreshLayoutEmpty = swipeRefreshLayoutEmpty;
        this.topEmptyState = topEmptyState;
        this.topTotalEmptyState = topTotalEmptyState;
        this.viewAll = viewAll;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentKitchenCollectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, or addView throws a
     * NullPointerException.
     */
    @NonNull
    public static FragmentKitchenCollectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout's own root; with true it
        // would return parent, and bind's CoordinatorLayout cast would fail.
        View root = inflater.inflate(R.layout.fragment_kitchen_collection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentKitchenCollectionBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be named in the error
        int id;
        // Lookups follow the alphabetical order of the field names, from bannerView to viewAll, so
        // when several views are absent the error names the alphabetically first of them, for
        // example emptyState before viewAll.
        missingId: {
            id = R.id.bannerView;
            // The generic lookup result is cast to the declared type on assignment, so a view with
            // this id but another class throws ClassCastException rather than counting as missing.
            BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
            if (bannerView == null) {
                break missingId;
            }

            id = R.id.btnAddAProduct;
            WhiteMaterialButton btnAddAProduct = ViewBindings.findChildViewById(rootView, id);
            if (btnAddAProduct == null) {
                break missingId;
            }

            id = R.id.containContent;
            FrameLayout containContent = ViewBindings.findChildViewById(rootView, id);
            if (containContent == null) {
                break missingId;
            }

            id = R.id.emptyState;
            GrayTextView emptyState = ViewBindings.findChildViewById(rootView, id);
            if (emptyState == null) {
                break missingId;
            }

            id = R.id.emptyStateImage;
            ImageView emptyStateImage = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateImage == null) {
                break missingId;
            }

            id = R.id.emptyStateLayout;
            ScrollView emptyStateLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateLayout == null) {
                break missingId;
            }

            id = R.id.layoutDragAndDropGuideLine;
            LinearLayout layoutDragAndDropGuideLine = ViewBindings.findChildViewById(rootView, id);
            if (layoutDragAndDropGuideLine == null) {
                break missingId;
            }

            id = R.id.noItemWasFound;
            GrayTextView noItemWasFound = ViewBindings.findChildViewById(rootView, id);
            if (noItemWasFound == null) {
                break missingId;
            }

            id = R.id.progressBar;
            MaterialProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progressBarSuggestion;
            MaterialProgressBar progressBarSuggestion = ViewBindings.findChildViewById(rootView, id);
            if (progressBarSuggestion == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.recyclerViewSuggestion;
            RecyclerView recyclerViewSuggestion = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewSuggestion == null) {
                break missingId;
            }

            id = R.id.suggestionLayout;
            LinearLayout suggestionLayout = ViewBindings.findChildViewById(rootView, id);
            if (suggestionLayout == null) {
                break missingId;
            }

            id = R.id.swipeRefreshLayout;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.swipeRefreshLayoutEmpty;
            SwipeRefreshLayout swipeRefreshLayoutEmpty = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayoutEmpty == null) {
                break missingId;
            }

            id = R.id.topEmptyState;
            LinearLayout topEmptyState = ViewBindings.findChildViewById(rootView, id);
            if (topEmptyState == null) {
                break missingId;
            }

            id = R.id.topTotalEmptyState;
            LinearLayout topTotalEmptyState = ViewBindings.findChildViewById(rootView, id);
            if (topTotalEmptyState == null) {
                break missingId;
            }

            id = R.id.viewAll;
            BlackButton viewAll = ViewBindings.findChildViewById(rootView, id);
            if (viewAll == null) {
                break missingId;
            }

            // Runs only after all eighteen lookups pass; the root cast still throws
            // ClassCastException if the layout's root is not a CoordinatorLayout.
            return new FragmentKitchenCollectionBinding((CoordinatorLayout) rootView, bannerView,
                    btnAddAProduct, containContent, emptyState, emptyStateImage, emptyStateLayout,
                    layoutDragAndDropGuideLine, noItemWasFound, progressBar, progressBarSuggestion,
                    recyclerView, recyclerViewSuggestion, suggestionLayout, swipeRefreshLayout,
                    swipeRefreshLayoutEmpty, topEmptyState, topTotalEmptyState, viewAll);
        }
        // getResourceName turns the stored id back into its package:id/entry text; for a missing
        // swipeRefreshLayoutEmpty, the text ends in id/swipeRefreshLayoutEmpty.
        String missingId = rootView.getResources().getResourceName(id);
        // concat appends that full name to the fixed prefix, giving a single message that names
        // the one view that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
