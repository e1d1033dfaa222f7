/*
 * Binds the activity_home layout, whose root is a RelativeLayout, to twelve typed children: a
 * BottomNavigationView, a FrameLayout, two RelativeLayouts, a FloatingActionMenu, five buttons, a
 * CoordinatorLayout and a LinearLayout. inflate() builds the tree and hands the root to bind(),
 * which looks up each child by id in a fixed order and builds the binding only when all twelve are
 * present. The first absent child stops the lookup and produces a NullPointerException whose
 * message carries that child's resource name, so later ids are never checked.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.PrimaryFloatingActionButton;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigationBar;

  @NonNull
  public final FrameLayout container;

  /**
   * A RelativeLayout child, distinct from the root RelativeLayout held in rootView.
   */
  @NonNull
  public final RelativeLayout containerOnBoarding;

  /**
   * This is the app's PrimaryFloatingActionButton, like menufab, whereas scanBarCode,
   * searchIngredients and speakToText use FloatingActionButton from com.github.clans.fab.
   */
  @NonNull
  public final PrimaryFloatingActionButton fabShopping;

  @NonNull
  public final FloatingActionMenu menu;

  @NonNull
  public final PrimaryFloatingActionButton menufab;

  @NonNull
  public final RelativeLayout overlayMenu;

  @NonNull
  public final FloatingActionButton scanBarCode;

  @NonNull
  public final FloatingActionButton searchIngredients;

  @NonNull
  public final CoordinatorLayout snackBarPosition;

  @NonNull
  public final FloatingActionButton speakToText;

  @NonNull
  public final LinearLayout tapTargetOverlay;

  /**
   * The constructor is private, so instances come only from bind(), which has already checked that
   * every argument is non-null.
   */
  private ActivityHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigationView bottomNavigationBar, @NonNull FrameLayout container,
      @NonNull RelativeLayout containerOnBoarding,
      @NonNull PrimaryFloatingActionButton fabShopping, @NonNull FloatingActionMenu menu,
      @NonNull PrimaryFloatingActionButton menufab, @NonNull RelativeLayout overlayMenu,
      @NonNull FloatingActionButton scanBarCode, @NonNull FloatingActionButton searchIngredients,
      @NonNull CoordinatorLayout snackBarPosition, @NonNull FloatingActionButton speakToText,
      @NonNull LinearLayout tapTargetOverlay) {
    this.rootView = rootView;
    this.bottomNavigationBar = bottomNavigationBar;
    this.container = container;
    this.containerOnBoarding = containerOnBoarding;
    this.fabShopping = fabShopping;
    this.menu = menu;
    this.menufab = menufab;
    this.overlayMenu = overlayMenu;
    this.scanBarCode = scanBarCode;
    this.searchIngredients = searchIngredients;
    this.snackBarPosition = snackBarPosition;
    this.speakToText = speakToText;
    this.tapTargetOverlay = tapTargetOverlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the result is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached; attachToParent true then calls addView, which needs a
    // non-null parent even though the parameter is marked nullable.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; after a break, it identifies the missing view.
    int id;
    // Lookups run in declaration order. For example, if bottom_navigation_bar and container exist
    // but containerOnBoarding does not, id is R.id.containerOnBoarding at the break and the
    // exception names that resource; fabShopping and later ids are never searched.
    missingId: {
      id = R.id.bottom_navigation_bar;
      BottomNavigationView bottomNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationBar == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.containerOnBoarding;
      RelativeLayout containerOnBoarding = ViewBindings.findChildViewById(rootView, id);
      if (containerOnBoarding == null) {
        break missingId;
      }

      id = R.id.fabShopping;
      PrimaryFloatingActionButton fabShopping = ViewBindings.findChildViewById(rootView, id);
      if (fabShopping == null) {
        break missingId;
      }

      id = R.id.menu;
      FloatingActionMenu menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.menufab;
      PrimaryFloatingActionButton menufab = ViewBindings.findChildViewById(rootView, id);
      if (menufab == null) {
        break missingId;
      }

      id = R.id.overlayMenu;
      RelativeLayout overlayMenu = ViewBindings.findChildViewById(rootView, id);
      if (overlayMenu == null) {
        break missingId;
      }

      id = R.id.scanBarCode;
      FloatingActionButton scanBarCode = ViewBindings.findChildViewById(rootView, id);
      if (scanBarCode == null) {
        break missingId;
      }

      id = R.id.searchIngredients;
      FloatingActionButton searchIngredients = ViewBindings.findChildViewById(rootView, id);
      if (searchIngredients == null) {
        break missingId;
      }

      id = R.id.snackBarPosition;
      CoordinatorLayout snackBarPosition = ViewBindings.findChildViewById(rootView, id);
      if (snackBarPosition == null) {
        break missingId;
      }

      id = R.id.speakToText;
      FloatingActionButton speakToText = ViewBindings.findChildViewById(rootView, id);
      if (speakToText == null) {
        break missingId;
      }

      id = R.id.tapTargetOverlay;
      LinearLayout tapTargetOverlay = ViewBindings.findChildViewById(rootView, id);
      if (tapTargetOverlay == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not a RelativeLayout throws a
      // ClassCastException only after all twelve children have been found.
      return new ActivityHomeBinding((RelativeLayout) rootView, bottomNavigationBar, container,
          containerOnBoarding, fabShopping, menu, menufab, overlayMenu, scanBarCode,
          searchIngredients, snackBarPosition, speakToText, tapTargetOverlay);
    }
    // Turns the numeric id into its package-qualified resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
