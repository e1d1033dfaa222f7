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

import com.google.android.material.chip.ChipGroup;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

/**
 * Binds layout_filter_favourite_recipes. Here the root LinearLayout is also exposed as
 * favouriteRecipesOnly.
 */
public final class LayoutFilterFavouriteRecipesBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final ChipGroup chipGroupFavouriteRecipesOnly;

@NonNull
public final LinearLayout favouriteRecipesOnly;

@NonNull
public final ImageView imvToggleRecipesOnly;

@NonNull
public final BlackTextView layoutRecipesOnlyText;

private LayoutFilterFavouriteRecipesBinding(@NonNull LinearLayout rootView,
    @NonNull ChipGroup chipGroupFavouriteRecipesOnly, @NonNull LinearLayout favouriteRecipesOnly,
    @NonNull ImageView imvToggleRecipesOnly, @NonNull BlackTextView layoutRecipesOnlyText) {
    this.rootView = rootView;
    this.chipGroupFavouriteRecipesOnly = chipGroupFavouriteRecipesOnly;
    this.favouriteRecipesOnly = favouriteRecipesOnly;
    this.imvToggleRecipesOnly = imvToggleRecipesOnly;
    this.layoutRecipesOnlyText = layoutRecipesOnlyText;
}

@NonNull
@Override
public LinearLayout getRoot() {
    return rootView;
}

/**
 * Inflate a new layout binder without a parent
 * @param inflater the LayoutInflater to use for inflating the view
 * @return a LayoutFilterFavouriteRecipesBinding binder
 */
@NonNull
public static LayoutFilterFavouriteRecipesBinding inflate(@NonNull LayoutInflater inflater) {
    // A binder built this way has a root that is detached and has no layout params from a
    // container.
    return inflate(inflater, null, false);
}

/**
 * Inflate a new layout binder and inflate it inside {@code parent}
 * @param parent a {@link ViewGroup} to inflate the layout inside
 * @param inflater the LayoutInflater to use for inflating the view
 * @param attachToParent true if the view needs to be attached to {@code parent}
 * @return a LayoutFilterFavouriteRecipesBinding binder
 */
@NonNull
public static LayoutFilterFavouriteRecipesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-derived layout params. bind
    // always sees the inflated root.
    View root = inflater.inflate(R.layout.layout_filter_favourite_recipes, parent, false);
    if (attachToParent) {
        // This needs a non-null parent whenever attachToParent is true.
        parent.addView(root);
    }
    return bind(root);
}

/**
 * Bind a new layout binder
 * @param rootView the root {@link View}
 * @return a LayoutFilterFavouriteRecipesBinding binder
 */
@NonNull
public static LayoutFilterFavouriteRecipesBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to that view's id. A break therefore reports exactly the first
    // required view that is absent.
    missingId: {
        id = R.id.chip_group_favourite_recipes_only;
        @NonNull ChipGroup chipGroupFavouriteRecipesOnly = ViewBindings.findChildViewById(rootView, id);
        if (chipGroupFavouriteRecipesOnly == null) {
            break missingId;
        }

        // This is a cast of the root, not a lookup, so id is not updated. A root that is not a
        // LinearLayout throws ClassCastException.
        @NonNull LinearLayout favouriteRecipesOnly = (LinearLayout) rootView;

        id = R.id.imvToggleRecipesOnly;
        @NonNull ImageView imvToggleRecipesOnly = ViewBindings.findChildViewById(rootView, id);
        if (imvToggleRecipesOnly == null) {
            break missingId;
        }

        id = R.id.layoutRecipesOnlyText;
        @NonNull BlackTextView layoutRecipesOnlyText = ViewBindings.findChildViewById(rootView, id);
        if (layoutRecipesOnlyText == null) {
            break missingId;
        }

        return new LayoutFilterFavouriteRecipesBinding((LinearLayout) rootView, chipGroupFavouriteRecipesOnly,
            favouriteRecipesOnly, imvToggleRecipesOnly, layoutRecipesOnlyText);
    }
    // The resource name is used in the message instead of the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
