/*
 * Gives typed access to the two views of fragment_new_recipes: a CardView bound as mainRow and a
 * SearchView bound as searchRecipe, under a CoordinatorLayout root. The inflate overloads inflate
 * the layout and hand the root to bind. bind resolves both ids in order and throws a
 * NullPointerException naming the first one missing.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.CardView;

public final class FragmentNewRecipesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CardView mainRow;

  @NonNull
  public final SearchView searchRecipe;

  private FragmentNewRecipesBinding(@NonNull CoordinatorLayout rootView, @NonNull CardView mainRow,
      @NonNull SearchView searchRecipe) {
    this.rootView = rootView;
    this.mainRow = mainRow;
    this.searchRecipe = searchRecipe;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewRecipesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewRecipesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout parameters; a true attachToParent with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_new_recipes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewRecipesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The id is main_row while the field is mainRow, so the layout is searched by the
      // underscored name.
      id = R.id.main_row;
      CardView mainRow = ViewBindings.findChildViewById(rootView, id);
      if (mainRow == null) {
        break missingId;
      }

      id = R.id.searchRecipe;
      SearchView searchRecipe = ViewBindings.findChildViewById(rootView, id);
      if (searchRecipe == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout, otherwise ClassCastException.
      return new FragmentNewRecipesBinding((CoordinatorLayout) rootView, mainRow, searchRecipe);
    }
    // For example, if main_row is found but searchRecipe is not, id still holds R.id.searchRecipe
    // and the message ends in :id/searchRecipe.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
