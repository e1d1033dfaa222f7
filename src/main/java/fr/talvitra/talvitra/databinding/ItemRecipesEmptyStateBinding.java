/*
 * Gives typed access to the item_recipes_empty_state layout: a LinearLayout root with two
 * WhiteMaterialButton fields, getIdeas and visitKitchen. Either inflate overload builds the view
 * and passes it to bind, which requires both buttons and throws naming the first one that is
 * absent.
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
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteMaterialButton;

public final class ItemRecipesEmptyStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * getIdeas is a view field, not an accessor method, despite its name.
   */
  @NonNull
  public final WhiteMaterialButton getIdeas;

  @NonNull
  public final WhiteMaterialButton visitKitchen;

  private ItemRecipesEmptyStateBinding(@NonNull LinearLayout rootView,
      @NonNull WhiteMaterialButton getIdeas, @NonNull WhiteMaterialButton visitKitchen) {
    this.rootView = rootView;
    this.getIdeas = getIdeas;
    this.visitKitchen = visitKitchen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecipesEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecipesEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recipes_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecipesEmptyStateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // getIdeas is checked first, so a layout missing both buttons reports getIdeas; visitKitchen
      // is reported only when getIdeas exists.
      id = R.id.getIdeas;
      WhiteMaterialButton getIdeas = ViewBindings.findChildViewById(rootView, id);
      if (getIdeas == null) {
        break missingId;
      }

      id = R.id.visitKitchen;
      WhiteMaterialButton visitKitchen = ViewBindings.findChildViewById(rootView, id);
      if (visitKitchen == null) {
        break missingId;
      }

      // The cast to LinearLayout runs after both lookups, so a root of another type fails with
      // ClassCastException rather than the missing-view error.
      return new ItemRecipesEmptyStateBinding((LinearLayout) rootView, getIdeas, visitKitchen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
