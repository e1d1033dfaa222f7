/*
 * Binds the two header text views of the search_header_ingredient_item layout to typed final
 * fields. inflate builds the tree and calls bind. bind returns a binding only when both headerName
 * and subHeaderName are found under the root, which must be a LinearLayout; otherwise it throws
 * with the resource name of the first missing id.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

public final class SearchHeaderIngredientItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GrayTextView headerName;

  @NonNull
  public final GrayTextView subHeaderName;

  private SearchHeaderIngredientItemBinding(@NonNull LinearLayout rootView,
      @NonNull GrayTextView headerName, @NonNull GrayTextView subHeaderName) {
    this.rootView = rootView;
    this.headerName = headerName;
    this.subHeaderName = subHeaderName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHeaderIngredientItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHeaderIngredientItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's own root is returned, and attaching, if requested, is
    // done by hand on the next lines.
    View root = inflater.inflate(R.layout.search_header_ingredient_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHeaderIngredientItemBinding bind(@NonNull View rootView) {
    int id;
    // If headerName is missing, the block breaks before subHeaderName is looked up, so only the
    // first absent id is reported.
    missingId: {
      id = R.id.headerName;
      GrayTextView headerName = ViewBindings.findChildViewById(rootView, id);
      if (headerName == null) {
        break missingId;
      }

      id = R.id.subHeaderName;
      GrayTextView subHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (subHeaderName == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed; a non-LinearLayout root throws
      // ClassCastException here.
      return new SearchHeaderIngredientItemBinding((LinearLayout) rootView, headerName,
          subHeaderName);
    }
    // id still holds the id that failed, for example R.id.subHeaderName, which resolves to a name
    // of the form package:id/subHeaderName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
