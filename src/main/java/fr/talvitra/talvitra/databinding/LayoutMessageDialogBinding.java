package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

/**
 * Binds the message dialog layout: three buttons, an icon and three text views under a FrameLayout
 * root. Every field is non-null once bind returns.
 */
public final class LayoutMessageDialogBinding implements ViewBinding {
@NonNull
private final FrameLayout rootView;

@NonNull
public final Button btnCancel;

@NonNull
public final Button btnLeft;

@NonNull
public final Button btnRight;

@NonNull
public final GrayTextView content;

@NonNull
public final ImageView icon;

@NonNull
public final GrayTextView title;

@NonNull
public final GrayTextView tvErrorCode;

private LayoutMessageDialogBinding(@NonNull FrameLayout rootView, @NonNull Button btnCancel,
    @NonNull Button btnLeft, @NonNull Button btnRight, @NonNull GrayTextView content,
    @NonNull ImageView icon, @NonNull GrayTextView title, @NonNull GrayTextView tvErrorCode) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.content = content;
    this.icon = icon;
    this.title = title;
    this.tvErrorCode = tvErrorCode;
}

@NonNull
@Override
public FrameLayout getRoot() {
    return rootView;
}

/**
 * Inflate a new layout binder without a parent
 * @param inflater the LayoutInflater to use for inflating the view
 * @return a LayoutMessageDialogBinding binder
 */
@NonNull
public static LayoutMessageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is detached and has no container layout params.
    return inflate(inflater, null, false);
}

/**
 * Inflate a new layout binder and inflate it inside {@code parent}
 * @param parent a {@link ViewGroup} to inflate the layout inside
 * @param inflater the LayoutInflater to use for inflating the view
 * @param attachToParent true if the view needs to be attached to {@code parent}
 * @return a LayoutMessageDialogBinding binder
 */
@NonNull
public static LayoutMessageDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only. The root is attached separately, so bind always
    // gets the dialog's own root.
    View root = inflater.inflate(R.layout.layout_message_dialog, parent, false);
    if (attachToParent) {
        // A true attachToParent requires a non-null parent.
        parent.addView(root);
    }
    return bind(root);
}

/**
 * Bind a new layout binder
 * @param rootView the root {@link View}
 * @return a LayoutMessageDialogBinding binder
 */
@NonNull
public static LayoutMessageDialogBinding bind(@NonNull View rootView) {
    int id;
    // Seven views are looked up in a fixed order, and each lookup assigns id first. The first one
    // missing ends the block, and only that id is reported, even if later views are also absent.
    missingId: {
        id = R.id.btnCancel;
        @NonNull Button btnCancel = ViewBindings.findChildViewById(rootView, id);
        if (btnCancel == null) {
            break missingId;
        }

        id = R.id.btnLeft;
        @NonNull Button btnLeft = ViewBindings.findChildViewById(rootView, id);
        if (btnLeft == null) {
            break missingId;
        }

        id = R.id.btnRight;
        @NonNull Button btnRight = ViewBindings.findChildViewById(rootView, id);
        if (btnRight == null) {
            break missingId;
        }

        id = R.id.content;
        @NonNull GrayTextView content = ViewBindings.findChildViewById(rootView, id);
        if (content == null) {
            break missingId;
        }

        id = R.id.icon;
        @NonNull ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon == null) {
            break missingId;
        }

        id = R.id.title;
        @NonNull GrayTextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            break missingId;
        }

        id = R.id.tv_error_code;
        @NonNull GrayTextView tvErrorCode = ViewBindings.findChildViewById(rootView, id);
        if (tvErrorCode == null) {
            break missingId;
        }

        // The cast requires the layout root to be a FrameLayout, or ClassCastException is thrown.
        return new LayoutMessageDialogBinding((FrameLayout) rootView, btnCancel, btnLeft, btnRight,
            content, icon, title, tvErrorCode);
    }
    // The id is turned into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
