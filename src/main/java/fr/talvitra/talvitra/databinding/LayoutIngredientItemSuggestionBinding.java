package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

/**
 * Binds a single suggestion row: the ingredient name text and a divider under a LinearLayout root.
 */
public final class LayoutIngredientItemSuggestionBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final BlackTextView textIngredientName;

@NonNull
public final View viewDivider;

private LayoutIngredientItemSuggestionBinding(@NonNull LinearLayout rootView,
    @NonNull BlackTextView textIngredientName, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.textIngredientName = textIngredientName;
    this.viewDivider = viewDivider;
}

@NonNull
@Override
public LinearLayout getRoot() {
    return rootView;
}

/**
 * Inflate a new layout binder without a parent
 * @param inflater the LayoutInflater to use for inflating the view
 * @return a LayoutIngredientItemSuggestionBinding binder
 */
@NonNull
public static LayoutIngredientItemSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    // The root created here is detached and has no layout params from a container.
    return inflate(inflater, null, false);
}

/**
 * Inflate a new layout binder and inflate it inside {@code parent}
 * @param parent a {@link ViewGroup} to inflate the layout inside
 * @param inflater the LayoutInflater to use for inflating the view
 * @param attachToParent true if the view needs to be attached to {@code parent}
 * @return a LayoutIngredientItemSuggestionBinding binder
 */
@NonNull
public static LayoutIngredientItemSuggestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching, when requested, happens after
    // inflation.
    View root = inflater.inflate(R.layout.layout_ingredient_item_suggestion, parent, false);
    if (attachToParent) {
        // When attachToParent is true, parent must not be null.
        parent.addView(root);
    }
    return bind(root);
}

/**
 * Bind a new layout binder
 * @param rootView the root {@link View}
 * @return a LayoutIngredientItemSuggestionBinding binder
 */
@NonNull
public static LayoutIngredientItemSuggestionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break reports the first view that was not found.
    missingId: {
        id = R.id.text_ingredient_name;
        @NonNull BlackTextView textIngredientName = ViewBindings.findChildViewById(rootView, id);
        if (textIngredientName == null) {
            break missingId;
        }

        id = R.id.view_divider;
        // The divider is typed as a plain View, so any view carrying this id satisfies the lookup.
        @NonNull View viewDivider = ViewBindings.findChildViewById(rootView, id);
        if (viewDivider == null) {
            break missingId;
        }

        // A root that is not a LinearLayout throws ClassCastException here.
        return new LayoutIngredientItemSuggestionBinding((LinearLayout) rootView,
            textIngredientName, viewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
