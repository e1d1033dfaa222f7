/*
 * Binds the bottom_sheet_leftover layout, with its ConstraintLayout root, title, list, progress
 * bar and two buttons, to typed fields. The inflate overloads create the tree without attaching it
 * first, then pass the root to bind. bind looks up the five children in a fixed order, builds the
 * binding only when all are present, and throws for the first absent one.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.PrimaryButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

public final class BottomSheetLeftoverBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final PrimaryButton cancelButton;

    /**
     * Typed as plain android Button, so any Button subclass the layout places under this ID is
     * accepted.
     */
    @NonNull
    public final Button finishButton;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * This RecyclerView is the one imported from the app's own darktheme package, so the layout
     * must use that class under recycle_view.
     */
    @NonNull
    public final RecyclerView recycleView;

    @NonNull
    public final BlackTextView title;

    private BottomSheetLeftoverBinding(@NonNull ConstraintLayout rootView,
            @NonNull PrimaryButton cancelButton, @NonNull Button finishButton,
            @NonNull ProgressBar progressBar, @NonNull RecyclerView recycleView,
            @NonNull BlackTextView title) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.finishButton = finishButton;
        this.progressBar = progressBar;
        this.recycleView = recycleView;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetLeftoverBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetLeftoverBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout's root, not parent; when
        // attachToParent is true the root is added afterwards, which requires parent to be
        // non-null.
        View root = inflater.inflate(R.layout.bottom_sheet_leftover, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetLeftoverBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported below.
        int id;
        missingId: {
            // Lookups run in the order of the fields; if both cancel_button and title are missing,
            // only cancel_button is named, because the first failed check ends the search.
            id = R.id.cancel_button;
            PrimaryButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.finish_button;
            Button finishButton = ViewBindings.findChildViewById(rootView, id);
            if (finishButton == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.recycle_view;
            // The result is cast to the declared type, so a view of a different class under this
            // ID fails with ClassCastException rather than a break.
            RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
            if (recycleView == null) {
                break missingId;
            }

            id = R.id.title;
            BlackTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The layout's top element must be a ConstraintLayout; another root class fails this
            // cast after all five children were found.
            return new BottomSheetLeftoverBinding((ConstraintLayout) rootView, cancelButton,
                    finishButton, progressBar, recycleView, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only through a break, so id always names a lookup that returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
