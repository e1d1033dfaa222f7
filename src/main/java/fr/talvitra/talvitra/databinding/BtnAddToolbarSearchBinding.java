/*
 * Wraps the btn_add_toolbar_search layout, whose LinearLayout root has no children bound, so the
 * binding only exposes the root through getRoot.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.talvitra.talvitra.R;

public final class BtnAddToolbarSearchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private BtnAddToolbarSearchBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BtnAddToolbarSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BtnAddToolbarSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.btn_add_toolbar_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BtnAddToolbarSearchBinding bind(@NonNull View rootView) {
        // With no child lookups, this explicit check is the only thing that rejects a null root,
        // and the exception's message is just "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a LinearLayout throws ClassCastException here.
        return new BtnAddToolbarSearchBinding((LinearLayout) rootView);
    }
}
