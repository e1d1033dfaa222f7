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
 * Holds typed references to the views of layout_cuisines. Every field is set once, in bind, and is
 * non-null after construction.
 */
public final class LayoutCuisinesBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final ChipGroup cuisinesChipGroup;

@NonNull
public final ImageView imvToggleCuisines;

@NonNull
public final LinearLayout layoutCuisines;

@NonNull
public final BlackTextView layoutCuisinesText;

private LayoutCuisinesBinding(@NonNull LinearLayout rootView, @NonNull ChipGroup cuisinesChipGroup,
    @NonNull ImageView imvToggleCuisines, @NonNull LinearLayout layoutCuisines,
    @NonNull BlackTextView layoutCuisinesText) {
    this.rootView = rootView;
    this.cuisinesChipGroup = cuisinesChipGroup;
    this.imvToggleCuisines = imvToggleCuisines;
    this.layoutCuisines = layoutCuisines;
    this.layoutCuisinesText = layoutCuisinesText;
}

@NonNull
@Override
public LinearLayout getRoot() {
    return rootView;
}

/**
 * Inflate a new layout binder without a parent
 * @param inflater the LayoutInflater to use for inflating the view
 * @return a LayoutCuisinesBinding binder
 */
@NonNull
public static LayoutCuisinesBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
}

/**
 * Inflate a new layout binder and inflate it inside {@code parent}
 * @param parent a {@link ViewGroup} to inflate the layout inside
 * @param inflater the LayoutInflater to use for inflating the view
 * @param attachToParent true if the view needs to be attached to {@code parent}
 * @return a LayoutCuisinesBinding binder
 */
@NonNull
public static LayoutCuisinesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply to the root. Attaching is done
    // separately, so bind always receives the inflated root.
    View root = inflater.inflate(R.layout.layout_cuisines, parent, false);
    if (attachToParent) {
        // A true attachToParent needs a non-null parent.
        parent.addView(root);
    }
    return bind(root);
}

/**
 * Bind a new layout binder
 * @param rootView the root {@link View}
 * @return a LayoutCuisinesBinding binder
 */
@NonNull
public static LayoutCuisinesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so leaving this block early leaves id naming the first required
    // view that was not found.
    missingId: {
        id = R.id.cuisinesChipGroup;
        @NonNull ChipGroup cuisinesChipGroup = ViewBindings.findChildViewById(rootView, id);
        if (cuisinesChipGroup == null) {
            break missingId;
        }

        id = R.id.imvToggleCuisines;
        @NonNull ImageView imvToggleCuisines = ViewBindings.findChildViewById(rootView, id);
        if (imvToggleCuisines == null) {
            break missingId;
        }

        // The root itself is exposed as layoutCuisines. A root that is not a LinearLayout fails
        // here with ClassCastException.
        @NonNull LinearLayout layoutCuisines = (LinearLayout) rootView;

        id = R.id.layoutCuisinesText;
        @NonNull BlackTextView layoutCuisinesText = ViewBindings.findChildViewById(rootView, id);
        if (layoutCuisinesText == null) {
            break missingId;
        }

        return new LayoutCuisinesBinding((LinearLayout) rootView, cuisinesChipGroup, imvToggleCuisines,
            layoutCuisines, layoutCuisinesText);
    }
    // getResourceName turns the numeric id into its readable name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
