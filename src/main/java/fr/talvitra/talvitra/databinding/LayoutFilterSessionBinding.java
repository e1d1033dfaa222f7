package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

/**
 * Binds layout_filter_session, whose views go straight into a caller-supplied parent. For that
 * reason getRoot returns that parent, typed as a plain View.
 */
public final class LayoutFilterSessionBinding implements ViewBinding {
@NonNull
private final View rootView;

@NonNull
public final ChipGroup filterContent;

@NonNull
public final BlackTextView filterTitle;

@NonNull
public final ImageView filterToggleIcon;

private LayoutFilterSessionBinding(@NonNull View rootView, @NonNull ChipGroup filterContent,
    @NonNull BlackTextView filterTitle, @NonNull ImageView filterToggleIcon) {
    this.rootView = rootView;
    this.filterContent = filterContent;
    this.filterTitle = filterTitle;
    this.filterToggleIcon = filterToggleIcon;
}

@NonNull
@Override
public View getRoot() {
    return rootView;
}

/**
 * Inflate a new layout binder and inflate it inside {@code parent}
 * @param parent a {@link ViewGroup} to inflate the layout inside
 * @param inflater the LayoutInflater to use for inflating the view
 * @return a LayoutFilterSessionBinding binder
 */
@NonNull
public static LayoutFilterSessionBinding inflate(@NonNull LayoutInflater inflater,
    @NonNull ViewGroup parent) {
    // This check runs even though the parameter is annotated @NonNull, because both inflating and
    // binding need the parent.
    if (parent == null) {
        throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent when parent is non-null.
    inflater.inflate(R.layout.layout_filter_session, parent);
    // Binding searches the parent, because the inflated views live inside it and there is no
    // separate root.
    return bind(parent);
}

/**
 * Bind a new layout binder
 * @param rootView the root {@link View}
 * @return a LayoutFilterSessionBinding binder
 */
@NonNull
public static LayoutFilterSessionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so the error names the first required view that was not found.
    missingId: {
        id = R.id.filter_content;
        @NonNull ChipGroup filterContent = ViewBindings.findChildViewById(rootView, id);
        if (filterContent == null) {
            break missingId;
        }

        id = R.id.filter_title;
        @NonNull BlackTextView filterTitle = ViewBindings.findChildViewById(rootView, id);
        if (filterTitle == null) {
            break missingId;
        }

        id = R.id.filter_toggle_icon;
        @NonNull ImageView filterToggleIcon = ViewBindings.findChildViewById(rootView, id);
        if (filterToggleIcon == null) {
            break missingId;
        }

        return new LayoutFilterSessionBinding(rootView, filterContent, filterTitle, filterToggleIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
