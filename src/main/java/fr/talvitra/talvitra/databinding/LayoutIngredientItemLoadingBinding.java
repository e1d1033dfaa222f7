package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;

/**
 * Binds the loading row of the ingredient list: a LinearLayout root with a single ProgressBar.
 */
public final class LayoutIngredientItemLoadingBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final ProgressBar progressBar;

private LayoutIngredientItemLoadingBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
}

@NonNull
@Override
public LinearLayout getRoot() {
    return rootView;
}

/**
 * Inflate a new layout binder without a parent
 * @param inflater the LayoutInflater to use for inflating the view
 * @return a LayoutIngredientItemLoadingBinding binder
 */
@NonNull
public static LayoutIngredientItemLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and has no container layout params.
    return inflate(inflater, null, false);
}

/**
 * Inflate a new layout binder and inflate it inside {@code parent}
 * @param parent a {@link ViewGroup} to inflate the layout inside
 * @param inflater the LayoutInflater to use for inflating the view
 * @param attachToParent true if the view needs to be attached to {@code parent}
 * @return a LayoutIngredientItemLoadingBinding binder
 */
@NonNull
public static LayoutIngredientItemLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, shapes the root's layout params. Attaching is handled by the check
    // below.
    View root = inflater.inflate(R.layout.layout_ingredient_item_loading, parent, false);
    if (attachToParent) {
        // If attachToParent is true, parent must not be null.
        parent.addView(root);
    }
    return bind(root);
}

/**
 * Bind a new layout binder
 * @param rootView the root {@link View}
 * @return a LayoutIngredientItemLoadingBinding binder
 */
@NonNull
public static LayoutIngredientItemLoadingBinding bind(@NonNull View rootView) {
    int id;
    // There is only one required view here. If it is missing, the block ends and id names it in
    // the error.
    missingId: {
        id = R.id.progressBar;
        @NonNull ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            break missingId;
        }

        // The cast requires the inflated root to be a LinearLayout.
        return new LayoutIngredientItemLoadingBinding((LinearLayout) rootView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
