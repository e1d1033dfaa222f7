/*
 * View binding for the selected-ingredients screen: inflate turns the layout into a view tree and
 * hands it to bind, which finds the three required children and stores them in final fields. bind
 * also accepts a tree inflated elsewhere. Callers read the public fields directly and place
 * getRoot() in their screen.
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

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

/**
 * Holds the views of the selected-items list that follows an ingredient search.
 */
public final class FragmentSearchIngredientsSelectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GrayTextView noItemWasFound;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbarSearch;

  /**
   * Private, so instances come only from bind, after every child has been checked non-null.
   */
  private FragmentSearchIngredientsSelectedBinding(@NonNull LinearLayout rootView,
      @NonNull GrayTextView noItemWasFound, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbarSearch) {
    this.rootView = rootView;
    this.noItemWasFound = noItemWasFound;
    this.recyclerView = recyclerView;
    this.toolbarSearch = toolbarSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchIngredientsSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchIngredientsSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching, so the layout's own root is returned
    // rather than the parent, and the parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_search_ingredients_selected, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchIngredientsSelectedBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so after a break, id names the first missing view, which
    // the exception below reports.
    missingId: {
      id = R.id.noItemWasFound;
      GrayTextView noItemWasFound = ViewBindings.findChildViewById(rootView, id);
      if (noItemWasFound == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbarSearch;
      Toolbar toolbarSearch = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearch == null) {
        break missingId;
      }

      // The cast fails if the layout's root is not a LinearLayout.
      return new FragmentSearchIngredientsSelectedBinding((LinearLayout) rootView, noItemWasFound,
          recyclerView, toolbarSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
