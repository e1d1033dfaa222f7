/*
 * Binds the fragment_upload_recipe layout, whose root is a LinearLayout, to typed fields for an
 * app bar, a toolbar, a recipe link input and two primary buttons. Callers either inflate the
 * layout through one of the inflate overloads or pass an existing view to bind, and both paths end
 * in bind. bind resolves the five children in field order. When all are present it returns the
 * binding; otherwise it throws a NullPointerException naming the first absent id.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.PrimaryMaterialButton;

public final class FragmentUploadRecipeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final PrimaryMaterialButton btnCreate;

  @NonNull
  public final PrimaryMaterialButton btnSubmit;

  @NonNull
  public final TextInputEditText recipeLink;

  @NonNull
  public final Toolbar toolbar;

  private FragmentUploadRecipeBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appbarlayout, @NonNull PrimaryMaterialButton btnCreate,
      @NonNull PrimaryMaterialButton btnSubmit, @NonNull TextInputEditText recipeLink,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.btnCreate = btnCreate;
    this.btnSubmit = btnSubmit;
    this.recipeLink = recipeLink;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUploadRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUploadRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With the one-argument overload, parent is null and attachToParent is false, so the root gets
    // no layout parameters from a parent and is left detached for the caller to place.
    View root = inflater.inflate(R.layout.fragment_upload_recipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUploadRecipeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appbarlayout;
      // findChildViewById is generic, so this assignment casts whatever view it finds; a view with
      // this id but another class throws ClassCastException rather than the missing-view error.
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.btnCreate;
      PrimaryMaterialButton btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      PrimaryMaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.recipeLink;
      TextInputEditText recipeLink = ViewBindings.findChildViewById(rootView, id);
      if (recipeLink == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; a root of another type fails here, after all
      // five lookups have already succeeded.
      return new FragmentUploadRecipeBinding((LinearLayout) rootView, appbarlayout, btnCreate,
          btnSubmit, recipeLink, toolbar);
    }
    // Only one id is ever reported: if btnCreate and toolbar were both absent, the message names
    // btnCreate, because the checks stop at the first break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
