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
 * Holds typed references to the views of layout_food_types. All fields are non-null once bind
 * returns.
 */
public final class LayoutFoodTypesBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final ChipGroup foodTypesChipGroup;

@NonNull
public final ImageView imvToggleFoodTypes;

@NonNull
public final LinearLayout layoutFoodTypes;

@NonNull
public final BlackTextView layoutFoodTypesText;

private LayoutFoodTypesBinding(@NonNull LinearLayout rootView, @NonNull ChipGroup foodTypesChipGroup,
    @NonNull ImageView imvToggleFoodTypes, @NonNull LinearLayout layoutFoodTypes,
    @NonNull BlackTextView layoutFoodTypesText) {
    this.rootView = rootView;
    this.foodTypesChipGroup = foodTypesChipGroup;
    this.imvToggleFoodTypes = imvToggleFoodTypes;
    this.layoutFoodTypes = layoutFoodTypes;
    this.layoutFoodTypesText = layoutFoodTypesText;
}

@NonNull
@Override
public LinearLayout getRoot() {
    return rootView;
}

/**
 * Inflate a new layout binder without a parent
 * @param inflater the LayoutInflater to use for inflating the view
 * @return a LayoutFoodTypesBinding binder
 */
@NonNull
public static LayoutFoodTypesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and receives no layout params from a container.
    return inflate(inflater, null, false);
}

/**
 * Inflate a new layout binder and inflate it inside {@code parent}
 * @param parent a {@link ViewGroup} to inflate the layout inside
 * @param inflater the LayoutInflater to use for inflating the view
 * @param attachToParent true if the view needs to be attached to {@code parent}
 * @return a LayoutFoodTypesBinding binder
 */
@NonNull
public static LayoutFoodTypesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only. Attaching happens below, so bind always receives the
    // inflated root.
    View root = inflater.inflate(R.layout.layout_food_types, parent, false);
    if (attachToParent) {
        // When attachToParent is true, parent must be non-null.
        parent.addView(root);
    }
    return bind(root);
}

/**
 * Bind a new layout binder
 * @param rootView the root {@link View}
 * @return a LayoutFoodTypesBinding binder
 */
@NonNull
public static LayoutFoodTypesBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being looked up, so leaving this block early reports the first missing
    // view.
    missingId: {
        id = R.id.foodTypesChipGroup;
        @NonNull ChipGroup foodTypesChipGroup = ViewBindings.findChildViewById(rootView, id);
        if (foodTypesChipGroup == null) {
            break missingId;
        }

        id = R.id.imvToggleFoodTypes;
        @NonNull ImageView imvToggleFoodTypes = ViewBindings.findChildViewById(rootView, id);
        if (imvToggleFoodTypes == null) {
            break missingId;
        }

        // layoutFoodTypes is the root itself. If the root is not a LinearLayout, this throws
        // ClassCastException.
        @NonNull LinearLayout layoutFoodTypes = (LinearLayout) rootView;

        id = R.id.layoutFoodTypesText;
        @NonNull BlackTextView layoutFoodTypesText = ViewBindings.findChildViewById(rootView, id);
        if (layoutFoodTypesText == null) {
            break missingId;
        }

        return new LayoutFoodTypesBinding((LinearLayout) rootView, foodTypesChipGroup,
            imvToggleFoodTypes, layoutFoodTypes, layoutFoodTypesText);
    }
    // The numeric id is converted to its resource name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
