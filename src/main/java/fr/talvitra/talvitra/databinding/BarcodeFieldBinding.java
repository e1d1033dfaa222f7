/*
 * Binds the barcode_field layout, whose FrameLayout root holds a label and a value text view, to
 * typed fields. The inflate overloads create the view tree and hand its root to bind. bind finds
 * both children before building the binding, and throws for whichever is missing first.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.DimGrayTextView;

/**
 * Both barcodeFieldContainer and the private root point to the same FrameLayout object.
 */
public final class BarcodeFieldBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout barcodeFieldContainer;

    @NonNull
    public final BlackTextView barcodeFieldLabel;

    @NonNull
    public final DimGrayTextView barcodeFieldValue;

    private BarcodeFieldBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout barcodeFieldContainer, @NonNull BlackTextView barcodeFieldLabel,
            @NonNull DimGrayTextView barcodeFieldValue) {
        this.rootView = rootView;
        this.barcodeFieldContainer = barcodeFieldContainer;
        this.barcodeFieldLabel = barcodeFieldLabel;
        this.barcodeFieldValue = barcodeFieldValue;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BarcodeFieldBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BarcodeFieldBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.barcode_field, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BarcodeFieldBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported below.
        int id;
        missingId: {
            // The container is the root itself rather than a looked-up child, so this step cannot
            // fail; a root that is not a FrameLayout throws ClassCastException before any lookup.
            FrameLayout barcodeFieldContainer = (FrameLayout) rootView;

            // Example: with the label present but the value view absent, the first check passes
            // and the second breaks with id set to R.id.barcode_field_value, which the exception
            // then names.
            id = R.id.barcode_field_label;
            BlackTextView barcodeFieldLabel = ViewBindings.findChildViewById(rootView, id);
            if (barcodeFieldLabel == null) {
                break missingId;
            }

            id = R.id.barcode_field_value;
            // A view of another class under this ID throws ClassCastException here instead of
            // being reported as missing.
            DimGrayTextView barcodeFieldValue = ViewBindings.findChildViewById(rootView, id);
            if (barcodeFieldValue == null) {
                break missingId;
            }

            return new BarcodeFieldBinding((FrameLayout) rootView, barcodeFieldContainer,
                    barcodeFieldLabel, barcodeFieldValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the full resource name of the first missing ID, turned from its
        // number by the root's Resources.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
