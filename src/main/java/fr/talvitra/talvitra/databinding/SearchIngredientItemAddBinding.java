/*
 * Binds the search_ingredient_item_add layout, a LinearLayout root whose one required child is the
 * addToKitchen button. inflate builds the view tree and hands it to bind. bind either returns an
 * instance holding both references or throws a NullPointerException naming the button's id when
 * the button is absent.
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
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteButton;

public final class SearchIngredientItemAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WhiteButton addToKitchen;

  private SearchIngredientItemAddBinding(@NonNull LinearLayout rootView,
      @NonNull WhiteButton addToKitchen) {
    this.rootView = rootView;
    this.addToKitchen = addToKitchen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchIngredientItemAddBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchIngredientItemAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_ingredient_item_add, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchIngredientItemAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addToKitchen;
      WhiteButton addToKitchen = ViewBindings.findChildViewById(rootView, id);
      if (addToKitchen == null) {
        break missingId;
      }

      // The cast follows the lookup, so a missing button is reported before a root of the wrong
      // type could raise ClassCastException.
      return new SearchIngredientItemAddBinding((LinearLayout) rootView, addToKitchen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
