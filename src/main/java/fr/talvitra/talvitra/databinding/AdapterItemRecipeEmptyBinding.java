/*
 * Binds the adapter_item_recipe_empty layout, whose only required child is an empty-state block
 * wrapped in its own ItemRecipesEmptyStateBinding. The inflate overloads build the tree and call
 * bind. bind finds that block by id, binds it, and stores the nested binding, so callers reach its
 * views through emptyStateLayout.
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

public final class AdapterItemRecipeEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemRecipesEmptyStateBinding emptyStateLayout;

  private AdapterItemRecipeEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull ItemRecipesEmptyStateBinding emptyStateLayout) {
    this.rootView = rootView;
    this.emptyStateLayout = emptyStateLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemRecipeEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemRecipeEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_item_recipe_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemRecipeEmptyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only one id is checked here; the views inside the block are resolved by
    // ItemRecipesEmptyStateBinding.bind, so this class needs no knowledge of them.
    missingId: {
      id = R.id.emptyStateLayout;
      View emptyStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateLayout == null) {
        break missingId;
      }
      ItemRecipesEmptyStateBinding binding_emptyStateLayout = ItemRecipesEmptyStateBinding.bind(emptyStateLayout);

      // Casting rootView requires the layout's top view to be a LinearLayout, otherwise a
      // ClassCastException is thrown.
      return new AdapterItemRecipeEmptyBinding((LinearLayout) rootView, binding_emptyStateLayout
      );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
