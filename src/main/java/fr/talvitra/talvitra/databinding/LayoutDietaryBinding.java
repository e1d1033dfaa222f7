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
 * Holds typed references to the views of layout_dietary. All fields are assigned once, in bind,
 * and are non-null afterwards.
 */
public final class LayoutDietaryBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final ChipGroup dietaryChipGroup;

@NonNull
public final ImageView imvToggleDietary;

@NonNull
public final LinearLayout layoutDietary;

@NonNull
public final BlackTextView layoutDietaryText;

private LayoutDietaryBinding(@NonNull LinearLayout rootView, @NonNull ChipGroup dietaryChipGroup,
    @NonNull ImageView imvToggleDietary, @NonNull LinearLayout layoutDietary,
    @NonNull BlackTextView layoutDietaryText) {
    this.rootView = rootView;
    this.dietaryChipGroup = dietaryChipGroup;
    this.imvToggleDietary = imvToggleDietary;
    this.layoutDietary = layoutDietary;
    this.layoutDietaryText = layoutDietaryText;
}

@NonNull
@Override
public LinearLayout getRoot() {
    return rootView;
}

/**
 * Inflate a new layout binder without a parent
 * @param inflater the LayoutInflater to use for inflating the view
 * @return a LayoutDietaryBinding binder
 */
@NonNull
public static LayoutDietaryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
}

/**
 * Inflate a new layout binder and inflate it inside {@code parent}
 * @param parent a {@link ViewGroup} to inflate the layout inside
 * @param inflater the LayoutInflater to use for inflating the view
 * @param attachToParent true if the view needs to be attached to {@code parent}
 * @return a LayoutDietaryBinding binder
 */
@NonNull
public static LayoutDietaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is not attached to here. This way bind always gets the
    // layout's own root.
    View root = inflater.inflate(R.layout.layout_dietary, parent, false);
    if (attachToParent) {
        // When attachToParent is true, parent must not be null.
        parent.addView(root);
    }
    return bind(root);
}

/**
 * Bind a new layout binder
 * @param rootView the root {@link View}
 * @return a LayoutDietaryBinding binder
 */
@NonNull
public static LayoutDietaryBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break out of this block reports the first view that
    // was not found.
    missingId: {
        id = R.id.dietaryChipGroup;
        @NonNull ChipGroup dietaryChipGroup = ViewBindings.findChildViewById(rootView, id);
        if (dietaryChipGroup == null) {
            break missingId;
        }

        id = R.id.imvToggleDietary;
        @NonNull ImageView imvToggleDietary = ViewBindings.findChildViewById(rootView, id);
        if (imvToggleDietary == null) {
            break missingId;
        }

        // layoutDietary is the root view, not a child. A non-LinearLayout root throws
        // ClassCastException.
        @NonNull LinearLayout layoutDietary = (LinearLayout) rootView;

        id = R.id.layoutDietaryText;
        @NonNull BlackTextView layoutDietaryText = ViewBindings.findChildViewById(rootView, id);
        if (layoutDietaryText == null) {
            break missingId;
        }

        return new LayoutDietaryBinding((LinearLayout) rootView, dietaryChipGroup, imvToggleDietary,
            layoutDietary, layoutDietaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
