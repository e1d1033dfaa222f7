/*
 * Binds a planner recipe card whose root is a CardView, also exposed as vCvRoot. The card holds a
 * selection overlay with a checkbox, a square recipe image, two image views, a count label and a
 * name label. inflate builds R.layout.planner_recipe_item, and bind collects seven children by id
 * and takes vCvRoot from the root itself before calling the private constructor. A missing child
 * ends the lookup at once and raises an exception naming it, so every field of a returned binding
 * is set.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.SquareImageView;
import fr.talvitra.talvitra.ui.customviews.darktheme.CardView;
import fr.talvitra.talvitra.ui.customviews.darktheme.checkbox.BlackCheckBox;
import fr.talvitra.talvitra.ui.customviews.darktheme.image.BlackImageView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

public final class PlannerRecipeItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout coverSelection;

  @NonNull
  public final SquareImageView recipeImageView;

  @NonNull
  public final BlackCheckBox selectionBox;

  /**
   * Same object as rootView, so changes through either reference affect the one card.
   */
  @NonNull
  public final CardView vCvRoot;

  @NonNull
  public final BlackImageView vIvIngredients;

  @NonNull
  public final BlackImageView vIvRemove;

  @NonNull
  public final BlackTextView vTvCount;

  @NonNull
  public final BlackTextView vTvRecipeName;

  private PlannerRecipeItemBinding(@NonNull CardView rootView,
      @NonNull RelativeLayout coverSelection, @NonNull SquareImageView recipeImageView,
      @NonNull BlackCheckBox selectionBox, @NonNull CardView vCvRoot,
      @NonNull BlackImageView vIvIngredients, @NonNull BlackImageView vIvRemove,
      @NonNull BlackTextView vTvCount, @NonNull BlackTextView vTvRecipeName) {
    this.rootView = rootView;
    this.coverSelection = coverSelection;
    this.recipeImageView = recipeImageView;
    this.selectionBox = selectionBox;
    this.vCvRoot = vCvRoot;
    this.vIvIngredients = vIvIngredients;
    this.vIvRemove = vIvRemove;
    this.vTvCount = vTvCount;
    this.vTvRecipeName = vTvRecipeName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlannerRecipeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached card, inflated without any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlannerRecipeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach; parent gives layout params and must be non-null when
    // attachToParent asks for the explicit add.
    View root = inflater.inflate(R.layout.planner_recipe_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlannerRecipeItemBinding bind(@NonNull View rootView) {
    int id;
    // Searches run in field order, with id updated before each. If vIvRemove and vTvCount were
    // both absent, the message names vIvRemove and vTvCount is never searched.
    missingId: {
      id = R.id.coverSelection;
      // findChildViewById returns null when no descendant has the id, which is the case each break
      // handles.
      RelativeLayout coverSelection = ViewBindings.findChildViewById(rootView, id);
      if (coverSelection == null) {
        break missingId;
      }

      id = R.id.recipeImageView;
      SquareImageView recipeImageView = ViewBindings.findChildViewById(rootView, id);
      if (recipeImageView == null) {
        break missingId;
      }

      id = R.id.selectionBox;
      BlackCheckBox selectionBox = ViewBindings.findChildViewById(rootView, id);
      if (selectionBox == null) {
        break missingId;
      }

      // Cast between lookups with no id change, because the child search covers only descendants
      // and cannot match the root's own id. A root that is not a CardView throws
      // ClassCastException here, before the remaining lookups.
      CardView vCvRoot = (CardView) rootView;

      id = R.id.vIvIngredients;
      BlackImageView vIvIngredients = ViewBindings.findChildViewById(rootView, id);
      if (vIvIngredients == null) {
        break missingId;
      }

      id = R.id.vIvRemove;
      BlackImageView vIvRemove = ViewBindings.findChildViewById(rootView, id);
      if (vIvRemove == null) {
        break missingId;
      }

      id = R.id.vTvCount;
      BlackTextView vTvCount = ViewBindings.findChildViewById(rootView, id);
      if (vTvCount == null) {
        break missingId;
      }

      id = R.id.vTvRecipeName;
      BlackTextView vTvRecipeName = ViewBindings.findChildViewById(rootView, id);
      if (vTvRecipeName == null) {
        break missingId;
      }

      return new PlannerRecipeItemBinding((CardView) rootView, coverSelection, recipeImageView,
          selectionBox, vCvRoot, vIvIngredients, vIvRemove, vTvCount, vTvRecipeName);
    }
    // Message names the first absent view, e.g. "fr.talvitra.talvitra:id/vTvCount".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
