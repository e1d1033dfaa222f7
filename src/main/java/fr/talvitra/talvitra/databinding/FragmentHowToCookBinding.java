/*
 * Wraps the inflated fragment_how_to_cook layout, keeping its CoordinatorLayout root plus eight
 * views as final fields, among them a stepper form, a player view and a project button type. Both
 * inflate overloads end in bind, which checks seven children in a fixed order and only then builds
 * the instance, so a binding never exists with a null field. One field, layoutRoot, is not looked
 * up: it is the root itself, so it and getRoot return the same object. A missing child ends bind
 * with a NullPointerException carrying that child's resource name.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import ernestoyaquello.com.verticalstepperform.VerticalStepperFormView;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.PrimaryMaterialButton;

/**
 * Construction goes only through bind, because the constructor is private.
 */
public final class FragmentHowToCookBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final PrimaryMaterialButton flagViewRecipe;

    /**
     * Refers to the same CoordinatorLayout as rootView, not to a separate child, so changes made
     * through either reference affect one view.
     */
    @NonNull
    public final CoordinatorLayout layoutRoot;

    @NonNull
    public final VerticalStepperFormView stepperForm;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final LinearLayout vLnLtViewOriginRecipe;

    @NonNull
    public final FrameLayout videoViewContent;

    @NonNull
    public final YouTubePlayerView youtubePlayerView;

    /**
     * bind passes the same object for rootView and layoutRoot, so both parameters always point at
     * the layout's root.
     */
    private FragmentHowToCookBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appBarLayout, @NonNull PrimaryMaterialButton flagViewRecipe,
            @NonNull CoordinatorLayout layoutRoot, @NonNull VerticalStepperFormView stepperForm,
            @NonNull Toolbar toolbar, @NonNull LinearLayout vLnLtViewOriginRecipe,
            @NonNull FrameLayout videoViewContent, @NonNull YouTubePlayerView youtubePlayerView) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.flagViewRecipe = flagViewRecipe;
        this.layoutRoot = layoutRoot;
        this.stepperForm = stepperForm;
        this.toolbar = toolbar;
        this.vLnLtViewOriginRecipe = vLnLtViewOriginRecipe;
        this.videoViewContent = videoViewContent;
        this.youtubePlayerView = youtubePlayerView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHowToCookBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, or addView throws a
     * NullPointerException.
     */
    @NonNull
    public static FragmentHowToCookBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_how_to_cook, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHowToCookBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be named in the error
        int id;
        // The lookup order decides which id is reported: with both stepper_form and toolbar
        // absent, the message names stepper_form, since it is checked before toolbar.
        missingId: {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.flagViewRecipe;
            PrimaryMaterialButton flagViewRecipe = ViewBindings.findChildViewById(rootView, id);
            if (flagViewRecipe == null) {
                break missingId;
            }

            // The root itself fills this field, so there is no lookup and id is not updated; the
            // cast also means a root of another type throws ClassCastException here, before the
            // remaining children are checked.
            CoordinatorLayout layoutRoot = (CoordinatorLayout) rootView;

            id = R.id.stepper_form;
            VerticalStepperFormView stepperForm = ViewBindings.findChildViewById(rootView, id);
            if (stepperForm == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.vLnLtViewOriginRecipe;
            LinearLayout vLnLtViewOriginRecipe = ViewBindings.findChildViewById(rootView, id);
            if (vLnLtViewOriginRecipe == null) {
                break missingId;
            }

            id = R.id.videoViewContent;
            FrameLayout videoViewContent = ViewBindings.findChildViewById(rootView, id);
            if (videoViewContent == null) {
                break missingId;
            }

            id = R.id.youtube_player_view;
            YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
            if (youtubePlayerView == null) {
                break missingId;
            }

            // This second cast of rootView cannot fail, since the same cast already succeeded when
            // layoutRoot was set.
            return new FragmentHowToCookBinding((CoordinatorLayout) rootView, appBarLayout,
                    flagViewRecipe, layoutRoot, stepperForm, toolbar, vLnLtViewOriginRecipe,
                    videoViewContent, youtubePlayerView);
        }
        // With youtube_player_view missing, the message ends in id/youtube_player_view: resource
        // names keep their underscores even though the fields are camel case.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
