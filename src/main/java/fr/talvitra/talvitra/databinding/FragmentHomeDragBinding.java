/*
 * Wraps the inflated fragment_home_drag layout, keeping its CoordinatorLayout root and eight child
 * views as final fields so callers reach them without repeated lookups. Either inflate overload
 * produces a root view and hands it to bind. bind looks up each required child in a fixed order
 * and builds the instance only when every one is found. A missing child stops the lookup at once
 * and raises a NullPointerException naming that view's resource, so no partly filled binding is
 * ever returned.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import fr.talvitra.talvitra.R;

/**
 * Instances come only from bind, because the constructor is private; each field is set once there
 * and never reassigned.
 */
public final class FragmentHomeDragBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which returns it typed as CoordinatorLayout rather
     * than as a plain View.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appbarlayout;

    @NonNull
    public final LinearLayout columnFragmentContainer;

    @NonNull
    public final View indicator;

    @NonNull
    public final FrameLayout tabFramelayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final FragmentContainerView tinderFragment;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ViewPager2 viewPager;

    private FragmentHomeDragBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appbarlayout, @NonNull LinearLayout columnFragmentContainer,
            @NonNull View indicator, @NonNull FrameLayout tabFramelayout,
            @NonNull TabLayout tabLayout, @NonNull FragmentContainerView tinderFragment,
            @NonNull Toolbar toolbar, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.appbarlayout = appbarlayout;
        this.columnFragmentContainer = columnFragmentContainer;
        this.indicator = indicator;
        this.tabFramelayout = tabFramelayout;
        this.tabLayout = tabLayout;
        this.tinderFragment = tinderFragment;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeDragBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to build layout params for the root,
        // and the view is left detached.
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, or addView throws a
     * NullPointerException; a non-null parent still supplies the root's layout params during
     * inflation even though attachToRoot is false.
     */
    @NonNull
    public static FragmentHomeDragBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the layout's own root as the return value; with true, inflate would
        // return parent instead, and the CoordinatorLayout cast in bind would fail.
        View root = inflater.inflate(R.layout.fragment_home_drag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeDragBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be named in the error
        int id;
        // Each lookup records its id before searching, so breaking out leaves id on the first view
        // not found; if both toolbar and viewPager were absent, the error names toolbar because it
        // is checked first.
        missingId: {
            id = R.id.appbarlayout;
            AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
            if (appbarlayout == null) {
                break missingId;
            }

            id = R.id.columnFragmentContainer;
            LinearLayout columnFragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (columnFragmentContainer == null) {
                break missingId;
            }

            id = R.id.indicator;
            View indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.tabFramelayout;
            FrameLayout tabFramelayout = ViewBindings.findChildViewById(rootView, id);
            if (tabFramelayout == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tinderFragment;
            FragmentContainerView tinderFragment = ViewBindings.findChildViewById(rootView, id);
            if (tinderFragment == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a CoordinatorLayout; any other root type
            // throws ClassCastException here, and only after all children were found.
            return new FragmentHomeDragBinding((CoordinatorLayout) rootView, appbarlayout,
                    columnFragmentContainer, indicator, tabFramelayout, tabLayout, tinderFragment,
                    toolbar, viewPager);
        }
        // getResourceName gives the full package:type/entry form, so a missing viewPager yields a
        // message ending in id/viewPager.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here means callers learn of a missing view at bind time rather than through a
        // null field later.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
