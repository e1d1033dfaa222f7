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
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

/**
 * Binds the empty-state layout, which has an image and a text. The LinearLayout root is returned
 * by getRoot.
 */
public final class LayoutFilterEmptyKitchenBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final ImageView emptyStateImage;

@NonNull
public final GrayTextView noItemWasFoundText;

private LayoutFilterEmptyKitchenBinding(@NonNull LinearLayout rootView, @NonNull ImageView emptyStateImage,
    @NonNull GrayTextView noItemWasFoundText) {
    this.rootView = rootView;
    this.emptyStateImage = emptyStateImage;
    this.noItemWasFoundText = noItemWasFoundText;
}

@NonNull
@Override
public LinearLayout getRoot() {
    return rootView;
}

/**
 * Inflate a new layout binder without a parent
 * @param inflater the LayoutInflater to use for inflating the view
 * @return a LayoutFilterEmptyKitchenBinding binder
 */
@NonNull
public static LayoutFilterEmptyKitchenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
}

/**
 * Inflate a new layout binder and inflate it inside {@code parent}
 * @param parent a {@link ViewGroup} to inflate the layout inside
 * @param inflater the LayoutInflater to use for inflating the view
 * @param attachToParent true if the view needs to be attached to {@code parent}
 * @return a LayoutFilterEmptyKitchenBinding binder
 */
@NonNull
public static LayoutFilterEmptyKitchenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false applies its layout params to the root. addView below
    // attaches it when requested.
    View root = inflater.inflate(R.layout.layout_filter_empty_kitchen, parent, false);
    if (attachToParent) {
        // A true attachToParent requires a non-null parent.
        parent.addView(root);
    }
    return bind(root);
}

/**
 * Bind a new layout binder
 * @param rootView the root {@link View}
 * @return a LayoutFilterEmptyKitchenBinding binder
 */
@NonNull
public static LayoutFilterEmptyKitchenBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in order and stop at the first missing view. id then holds that view's id
    // for the error.
    missingId: {
        id = R.id.emptyStateImage;
        @NonNull ImageView emptyStateImage = ViewBindings.findChildViewById(rootView, id);
        if (emptyStateImage == null) {
            break missingId;
        }

        id = R.id.noItemWasFoundText;
        @NonNull GrayTextView noItemWasFoundText = ViewBindings.findChildViewById(rootView, id);
        if (noItemWasFoundText == null) {
            break missingId;
        }

        // The cast requires the inflated root to be a LinearLayout, or ClassCastException is
        // thrown.
        return new LayoutFilterEmptyKitchenBinding((LinearLayout) rootView, emptyStateImage,
            noItemWasFoundText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
