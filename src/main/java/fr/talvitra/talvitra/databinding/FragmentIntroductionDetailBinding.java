/*
 * Wraps the inflated fragment_introduction_detail layout, a LinearLayout root with two text views
 * and an image, kept as final fields. inflate hands the root to bind, which finds the three
 * children in order. If one is missing, bind throws a NullPointerException naming the first
 * missing one instead of returning a partial binding.
 */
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

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

public final class FragmentIntroductionDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final BlackTextView introDes;

    @NonNull
    public final ImageView introImage;

    @NonNull
    public final BlackTextView introTitle;

    /**
     * introDes and introTitle share the BlackTextView type, so their positions here and in bind's
     * call must match; a swap would still compile and put each field on the other's view.
     */
    private FragmentIntroductionDetailBinding(@NonNull LinearLayout rootView,
            @NonNull BlackTextView introDes, @NonNull ImageView introImage,
            @NonNull BlackTextView introTitle) {
        this.rootView = rootView;
        this.introDes = introDes;
        this.introImage = introImage;
        this.introTitle = introTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentIntroductionDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
     */
    @NonNull
    public static FragmentIntroductionDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_introduction_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentIntroductionDetailBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be named in the error
        int id;
        // Checks run introDes, introImage, introTitle; with only introTitle absent, both earlier
        // lookups succeed and the error names introTitle.
        missingId: {
            id = R.id.introDes;
            BlackTextView introDes = ViewBindings.findChildViewById(rootView, id);
            if (introDes == null) {
                break missingId;
            }

            id = R.id.introImage;
            ImageView introImage = ViewBindings.findChildViewById(rootView, id);
            if (introImage == null) {
                break missingId;
            }

            id = R.id.introTitle;
            BlackTextView introTitle = ViewBindings.findChildViewById(rootView, id);
            if (introTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a LinearLayout.
            return new FragmentIntroductionDetailBinding((LinearLayout) rootView, introDes,
                    introImage, introTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
