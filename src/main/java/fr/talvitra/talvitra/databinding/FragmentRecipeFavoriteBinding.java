/*
 * Binds the views of the fragment_recipe_favorite layout to typed final fields, with a
 * CoordinatorLayout as root. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or pass an already inflated view straight to bind. bind looks
 * up twenty-one child views by id, one after another, and builds the instance only when all of
 * them are present; otherwise it throws, naming the first missing id. Instances hold no state
 * beyond these view references, so a binding belongs to the one view tree it was built from.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteMaterialButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class FragmentRecipeFavoriteBinding implements ViewBinding {
  /**
   * The root of the tree, kept private and exposed only through getRoot; bind casts the view it
   * receives to CoordinatorLayout, so this is that same object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Every public view field is final and non-null, because the constructor is private and bind,
   * its only caller, checks each lookup for null before constructing.
   */
  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final FrameLayout containContent;

  @NonNull
  public final WhiteMaterialButton findRecipe;

  @NonNull
  public final MaterialButton findRecipeUserRecipe;

  @NonNull
  public final FrameLayout layoutGeneralRecipes;

  @NonNull
  public final FrameLayout layoutUserRecipes;

  @NonNull
  public final LinearLayout noItemWasFoundSuggestion;

  @NonNull
  public final GrayTextView noItemWasFoundSuggestionDes;

  @NonNull
  public final LinearLayout noItemWasFoundUserRecipe;

  @NonNull
  public final MaterialProgressBar progressBarSuggestion;

  /**
   * This field uses the app's darktheme RecyclerView type, not the androidx class, so if the
   * layout declares a different class under this id, the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewUserRecipe;

  @NonNull
  public final LinearLayout suggestionLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WhiteMaterialButton uploadRecipe;

  @NonNull
  public final WhiteMaterialButton uploadRecipeUserRecipe;

  @NonNull
  public final WhiteMaterialButton uploadRecipeWhenHaveItem;

  @NonNull
  public final WhiteMaterialButton uploadRecipeWhenHaveItemUserRecipe;

  @NonNull
  public final AppCompatButton viewAll;

  /**
   * Stores the references without checks; because it is private, it is reached only through bind,
   * which has already proven each argument non-null.
   */
  private FragmentRecipeFavoriteBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarlayout, @NonNull FrameLayout containContent,
      @NonNull WhiteMaterialButton findRecipe, @NonNull MaterialButton findRecipeUserRecipe,
      @NonNull FrameLayout layoutGeneralRecipes, @NonNull FrameLayout layoutUserRecipes,
      @NonNull LinearLayout noItemWasFoundSuggestion,
      @NonNull GrayTextView noItemWasFoundSuggestionDes,
      @NonNull LinearLayout noItemWasFoundUserRecipe,
      @NonNull MaterialProgressBar progressBarSuggestion, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView recyclerViewUserRecipe, @NonNull LinearLayout suggestionLayout,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TabLayout tabLayout,
      @NonNull Toolbar toolbar, @NonNull WhiteMaterialButton uploadRecipe,
      @NonNull WhiteMaterialButton uploadRecipeUserRecipe,
      @NonNull WhiteMaterialButton uploadRecipeWhenHaveItem,
      @NonNull WhiteMaterialButton uploadRecipeWhenHaveItemUserRecipe,
      @NonNull AppCompatButton viewAll) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.containContent = containContent;
    this.findRecipe = findRecipe;
    this.findRecipeUserRecipe = findRecipeUserRecipe;
    this.layoutGeneralRecipes = layoutGeneralRecipes;
    this.layoutUserRecipes = layoutUserRecipes;
    this.noItemWasFoundSuggestion = noItemWasFoundSuggestion;
    this.noItemWasFoundSuggestionDes = noItemWasFoundSuggestionDes;
    this.noItemWasFoundUserRecipe = noItemWasFoundUserRecipe;
    this.progressBarSuggestion = progressBarSuggestion;
    this.recyclerView = recyclerView;
    this.recyclerViewUserRecipe = recyclerViewUserRecipe;
    this.suggestionLayout = suggestionLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.uploadRecipe = uploadRecipe;
    this.uploadRecipeUserRecipe = uploadRecipeUserRecipe;
    this.uploadRecipeWhenHaveItem = uploadRecipeWhenHaveItem;
    this.uploadRecipeWhenHaveItemUserRecipe = uploadRecipeWhenHaveItemUserRecipe;
    this.viewAll = viewAll;
  }

  /**
   * Returns the view passed to bind, already typed as CoordinatorLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout parameters are not resolved against any
   * container and nothing is attached.
   */
  @NonNull
  public static FragmentRecipeFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentRecipeFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the inflater can build the root's layout parameters, and always passes
    // attach false so the returned view is the layout root rather than the parent, which is the
    // view bind has to search and cast.
    View root = inflater.inflate(R.layout.fragment_recipe_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree contains the required ids, not only one made by inflate, but
   * rootView must be the layout's CoordinatorLayout because the last step casts it to that type.
   */
  @NonNull
  public static FragmentRecipeFavoriteBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      // Each step writes id before its lookup so that a break leaves id naming exactly the view
      // that failed; moving the assignment after the lookup would report the previous id.
      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.containContent;
      FrameLayout containContent = ViewBindings.findChildViewById(rootView, id);
      if (containContent == null) {
        break missingId;
      }

      id = R.id.findRecipe;
      WhiteMaterialButton findRecipe = ViewBindings.findChildViewById(rootView, id);
      if (findRecipe == null) {
        break missingId;
      }

      id = R.id.findRecipeUserRecipe;
      MaterialButton findRecipeUserRecipe = ViewBindings.findChildViewById(rootView, id);
      if (findRecipeUserRecipe == null) {
        break missingId;
      }

      id = R.id.layoutGeneralRecipes;
      FrameLayout layoutGeneralRecipes = ViewBindings.findChildViewById(rootView, id);
      if (layoutGeneralRecipes == null) {
        break missingId;
      }

      id = R.id.layoutUserRecipes;
      FrameLayout layoutUserRecipes = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserRecipes == null) {
        break missingId;
      }

      id = R.id.noItemWasFoundSuggestion;
      LinearLayout noItemWasFoundSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (noItemWasFoundSuggestion == null) {
        break missingId;
      }

      id = R.id.noItemWasFoundSuggestionDes;
      GrayTextView noItemWasFoundSuggestionDes = ViewBindings.findChildViewById(rootView, id);
      if (noItemWasFoundSuggestionDes == null) {
        break missingId;
      }

      id = R.id.noItemWasFoundUserRecipe;
      LinearLayout noItemWasFoundUserRecipe = ViewBindings.findChildViewById(rootView, id);
      if (noItemWasFoundUserRecipe == null) {
        break missingId;
      }

      id = R.id.progressBarSuggestion;
      MaterialProgressBar progressBarSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSuggestion == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewUserRecipe;
      RecyclerView recyclerViewUserRecipe = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewUserRecipe == null) {
        break missingId;
      }

      id = R.id.suggestionLayout;
      LinearLayout suggestionLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestionLayout == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.uploadRecipe;
      WhiteMaterialButton uploadRecipe = ViewBindings.findChildViewById(rootView, id);
      if (uploadRecipe == null) {
        break missingId;
      }

      id = R.id.uploadRecipeUserRecipe;
      WhiteMaterialButton uploadRecipeUserRecipe = ViewBindings.findChildViewById(rootView, id);
      if (uploadRecipeUserRecipe == null) {
        break missingId;
      }

      id = R.id.uploadRecipeWhenHaveItem;
      WhiteMaterialButton uploadRecipeWhenHaveItem = ViewBindings.findChildViewById(rootView, id);
      if (uploadRecipeWhenHaveItem == null) {
        break missingId;
      }

      id = R.id.uploadRecipeWhenHaveItemUserRecipe;
      WhiteMaterialButton uploadRecipeWhenHaveItemUserRecipe = ViewBindings.findChildViewById(rootView, id);
      if (uploadRecipeWhenHaveItemUserRecipe == null) {
        break missingId;
      }

      id = R.id.viewAll;
      AppCompatButton viewAll = ViewBindings.findChildViewById(rootView, id);
      if (viewAll == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null; the cast throws
      // ClassCastException if rootView is not a CoordinatorLayout.
      return new FragmentRecipeFavoriteBinding((CoordinatorLayout) rootView, appbarlayout,
          containContent, findRecipe, findRecipeUserRecipe, layoutGeneralRecipes, layoutUserRecipes,
          noItemWasFoundSuggestion, noItemWasFoundSuggestionDes, noItemWasFoundUserRecipe,
          progressBarSuggestion, recyclerView, recyclerViewUserRecipe, suggestionLayout,
          swipeRefreshLayout, tabLayout, toolbar, uploadRecipe, uploadRecipeUserRecipe,
          uploadRecipeWhenHaveItem, uploadRecipeWhenHaveItemUserRecipe, viewAll);
    }
    // Turns the numeric id into its full resource name for the message. For example, if every
    // lookup up to tabLayout succeeds but toolbar is absent, id still holds R.id.toolbar and the
    // message ends with that resource name. Only the first missing view in lookup order is
    // reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is signalled by throwing instead of returning null, so callers never receive a
    // partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
