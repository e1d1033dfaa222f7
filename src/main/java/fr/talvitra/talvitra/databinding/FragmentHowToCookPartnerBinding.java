/*
 * Wraps the inflated fragment_how_to_cook_partner layout: a ConstraintLayout root holding an app
 * bar, a toolbar, a web view and a project floating action button, each kept as a final field.
 * Inflation ends in bind, which looks up the four children in order. It builds the binding only
 * when all are found, and otherwise throws a NullPointerException that names the first one
 * missing.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteExtendedFloatingActionButton;

public final class FragmentHowToCookPartnerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final WhiteExtendedFloatingActionButton btnUpdateKitchen;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final WebView webView;

    /**
     * Reached only from bind, which has already checked each view for null.
     */
    private FragmentHowToCookPartnerBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppBarLayout appBarLayout,
            @NonNull WhiteExtendedFloatingActionButton btnUpdateKitchen, @NonNull Toolbar toolbar,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.btnUpdateKitchen = btnUpdateKitchen;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHowToCookPartnerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since the root is added to it by hand.
     */
    @NonNull
    public static FragmentHowToCookPartnerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_how_to_cook_partner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHowToCookPartnerBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be named in the error
        int id;
        // If btnUpdateKitchen is missing, id still holds its value when the block breaks, so the
        // message names btnUpdateKitchen even though toolbar and web_view were never checked.
        missingId: {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.btnUpdateKitchen;
            WhiteExtendedFloatingActionButton btnUpdateKitchen = ViewBindings.findChildViewById(rootView, id);
            if (btnUpdateKitchen == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout; another root type
            // throws ClassCastException only after every child was found.
            return new FragmentHowToCookPartnerBinding((ConstraintLayout) rootView, appBarLayout,
                    btnUpdateKitchen, toolbar, webView);
        }
        // For a missing web_view, the message ends in id/web_view, which is the resource name
        // rather than the webView field name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
