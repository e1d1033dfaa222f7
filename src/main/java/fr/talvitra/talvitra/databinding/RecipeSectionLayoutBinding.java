/*
 * Gives typed access to the views of the recipe_section_layout layout: a delete button, three text
 * labels, an editable name field and two lists. inflate builds the tree and hands its root to
 * bind. bind finds the seven children by id and returns a binding only if all of them are present;
 * otherwise it throws, naming the first id it could not find. The root must be a LinearLayout,
 * because bind casts it to one.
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

import com.google.android.material.textfield.TextInputEditText;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.PrimaryButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

public final class RecipeSectionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PrimaryButton btnDeleteRecipeSection;

  @NonNull
  public final BlackTextView recipeIngredients;

  @NonNull
  public final BlackTextView recipeInstructions;

  @NonNull
  public final BlackTextView recipeSectionName;

  @NonNull
  public final TextInputEditText recipeSectionNameDetail;

  @NonNull
  public final RecyclerView recyclerViewIngredients;

  @NonNull
  public final RecyclerView recyclerViewInstructions;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private RecipeSectionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull PrimaryButton btnDeleteRecipeSection, @NonNull BlackTextView recipeIngredients,
      @NonNull BlackTextView recipeInstructions, @NonNull BlackTextView recipeSectionName,
      @NonNull TextInputEditText recipeSectionNameDetail,
      @NonNull RecyclerView recyclerViewIngredients,
      @NonNull RecyclerView recyclerViewInstructions) {
    this.rootView = rootView;
    this.btnDeleteRecipeSection = btnDeleteRecipeSection;
    this.recipeIngredients = recipeIngredients;
    this.recipeInstructions = recipeInstructions;
    this.recipeSectionName = recipeSectionName;
    this.recipeSectionNameDetail = recipeSectionNameDetail;
    this.recyclerViewIngredients = recyclerViewIngredients;
    this.recyclerViewInstructions = recyclerViewInstructions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipeSectionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipeSectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root; attaching,
    // if requested, happens on the next lines.
    View root = inflater.inflate(R.layout.recipe_section_layout, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipeSectionLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks to the code after this block, with id still set to the view that
    // was missing; the return inside is reached only when all seven lookups succeed.
    missingId: {
      id = R.id.btnDeleteRecipeSection;
      PrimaryButton btnDeleteRecipeSection = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteRecipeSection == null) {
        break missingId;
      }

      id = R.id.recipeIngredients;
      BlackTextView recipeIngredients = ViewBindings.findChildViewById(rootView, id);
      if (recipeIngredients == null) {
        break missingId;
      }

      id = R.id.recipeInstructions;
      BlackTextView recipeInstructions = ViewBindings.findChildViewById(rootView, id);
      if (recipeInstructions == null) {
        break missingId;
      }

      id = R.id.recipeSectionName;
      BlackTextView recipeSectionName = ViewBindings.findChildViewById(rootView, id);
      if (recipeSectionName == null) {
        break missingId;
      }

      id = R.id.recipeSectionNameDetail;
      TextInputEditText recipeSectionNameDetail = ViewBindings.findChildViewById(rootView, id);
      if (recipeSectionNameDetail == null) {
        break missingId;
      }

      id = R.id.recyclerViewIngredients;
      // Typed as this project's darktheme RecyclerView, so the view with this id must be of that
      // class, or the assignment throws ClassCastException.
      RecyclerView recyclerViewIngredients = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewIngredients == null) {
        break missingId;
      }

      id = R.id.recyclerViewInstructions;
      RecyclerView recyclerViewInstructions = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewInstructions == null) {
        break missingId;
      }

      // rootView is cast only here, after all lookups, so a root of the wrong type is reported
      // only when every child was found.
      return new RecipeSectionLayoutBinding((LinearLayout) rootView, btnDeleteRecipeSection,
          recipeIngredients, recipeInstructions, recipeSectionName, recipeSectionNameDetail,
          recyclerViewIngredients, recyclerViewInstructions);
    }
    // Example: without the instructions list, id holds R.id.recyclerViewInstructions, and the
    // message ends with its full resource name, such as package:id/recyclerViewInstructions.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
