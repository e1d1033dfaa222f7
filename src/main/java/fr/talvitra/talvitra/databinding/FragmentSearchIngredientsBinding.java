/*
 * Binds sixteen child views of the fragment_search_ingredients layout, rooted at a LinearLayout,
 * to typed final fields. Both inflate overloads inflate the layout detached and pass the root to
 * bind, attaching it to the parent afterwards only when asked. bind checks the ids one by one in a
 * fixed order; the instance exists only if every view was found, otherwise a NullPointerException
 * names the first missing id. The fields mix stock Android and Material views with the app's own
 * darktheme view classes, and each declared type must match the element found under its id.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.PrimaryButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteMaterialButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.WhiteTextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class FragmentSearchIngredientsBinding implements ViewBinding {
  /**
   * The same object that bind received, cast to LinearLayout; getRoot hands it back directly.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field, this is set once in the private constructor and is never null,
   * because bind rejects a null lookup before construction.
   */
  @NonNull
  public final LinearLayout addIngredients;

  @NonNull
  public final AppBarLayout appbarlayout;

  /**
   * WhiteButton, WhiteMaterialButton, MaterialButton and PrimaryButton are distinct classes here;
   * changing an element's class in the layout without changing its field type makes bind throw
   * ClassCastException at that lookup.
   */
  @NonNull
  public final WhiteButton btnCreate;

  @NonNull
  public final WhiteMaterialButton btnCreateLessThan10;

  @NonNull
  public final MaterialButton btnSeePopular;

  @NonNull
  public final ChipGroup chipDefaultStorageGroup;

  @NonNull
  public final ImageView emptyStateImage;

  @NonNull
  public final WhiteTextView itemCount;

  @NonNull
  public final LinearLayout layoutSelectWhereToAdd;

  @NonNull
  public final LinearLayout noItemWasFound;

  @NonNull
  public final GrayTextView noItemWasFoundText;

  @NonNull
  public final LinearLayout notFoundActions;

  @NonNull
  public final MaterialProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbarSearch;

  @NonNull
  public final PrimaryButton tryAgain;

  /**
   * Because it is private, bind is the only way to get an instance, so its null checks cannot be
   * bypassed.
   */
  private FragmentSearchIngredientsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addIngredients, @NonNull AppBarLayout appbarlayout,
      @NonNull WhiteButton btnCreate, @NonNull WhiteMaterialButton btnCreateLessThan10,
      @NonNull MaterialButton btnSeePopular, @NonNull ChipGroup chipDefaultStorageGroup,
      @NonNull ImageView emptyStateImage, @NonNull WhiteTextView itemCount,
      @NonNull LinearLayout layoutSelectWhereToAdd, @NonNull LinearLayout noItemWasFound,
      @NonNull GrayTextView noItemWasFoundText, @NonNull LinearLayout notFoundActions,
      @NonNull MaterialProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbarSearch, @NonNull PrimaryButton tryAgain) {
    this.rootView = rootView;
    this.addIngredients = addIngredients;
    this.appbarlayout = appbarlayout;
    this.btnCreate = btnCreate;
    this.btnCreateLessThan10 = btnCreateLessThan10;
    this.btnSeePopular = btnSeePopular;
    this.chipDefaultStorageGroup = chipDefaultStorageGroup;
    this.emptyStateImage = emptyStateImage;
    this.itemCount = itemCount;
    this.layoutSelectWhereToAdd = layoutSelectWhereToAdd;
    this.noItemWasFound = noItemWasFound;
    this.noItemWasFoundText = noItemWasFoundText;
    this.notFoundActions = notFoundActions;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbarSearch = toolbarSearch;
    this.tryAgain = tryAgain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent for layout parameters and nothing attached.
   */
  @NonNull
  public static FragmentSearchIngredientsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchIngredientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflater returns the layout root rather than parent, and
    // bind searches and casts that root. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_search_ingredients, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry all sixteen ids, but rootView itself must be a
   * LinearLayout for the final cast.
   */
  @NonNull
  public static FragmentSearchIngredientsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      // id is assigned before each lookup so that, on a break, it names the view that failed
      // rather than the one before it.
      id = R.id.addIngredients;
      LinearLayout addIngredients = ViewBindings.findChildViewById(rootView, id);
      if (addIngredients == null) {
        break missingId;
      }

      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.btnCreate;
      WhiteButton btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.btnCreateLessThan10;
      WhiteMaterialButton btnCreateLessThan10 = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateLessThan10 == null) {
        break missingId;
      }

      id = R.id.btnSeePopular;
      MaterialButton btnSeePopular = ViewBindings.findChildViewById(rootView, id);
      if (btnSeePopular == null) {
        break missingId;
      }

      id = R.id.chipDefaultStorageGroup;
      ChipGroup chipDefaultStorageGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipDefaultStorageGroup == null) {
        break missingId;
      }

      id = R.id.emptyStateImage;
      ImageView emptyStateImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateImage == null) {
        break missingId;
      }

      id = R.id.itemCount;
      WhiteTextView itemCount = ViewBindings.findChildViewById(rootView, id);
      if (itemCount == null) {
        break missingId;
      }

      id = R.id.layoutSelectWhereToAdd;
      LinearLayout layoutSelectWhereToAdd = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectWhereToAdd == null) {
        break missingId;
      }

      id = R.id.noItemWasFound;
      LinearLayout noItemWasFound = ViewBindings.findChildViewById(rootView, id);
      if (noItemWasFound == null) {
        break missingId;
      }

      id = R.id.noItemWasFoundText;
      GrayTextView noItemWasFoundText = ViewBindings.findChildViewById(rootView, id);
      if (noItemWasFoundText == null) {
        break missingId;
      }

      id = R.id.notFoundActions;
      LinearLayout notFoundActions = ViewBindings.findChildViewById(rootView, id);
      if (notFoundActions == null) {
        break missingId;
      }

      id = R.id.progressBar;
      MaterialProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      id = R.id.tryAgain;
      PrimaryButton tryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tryAgain == null) {
        break missingId;
      }

      // Reached only after sixteen successful lookups. The argument order must match the
      // constructor's parameters, where several share a type (for example the LinearLayouts), so a
      // swap would still compile.
      return new FragmentSearchIngredientsBinding((LinearLayout) rootView, addIngredients,
          appbarlayout, btnCreate, btnCreateLessThan10, btnSeePopular, chipDefaultStorageGroup,
          emptyStateImage, itemCount, layoutSelectWhereToAdd, noItemWasFound, noItemWasFoundText,
          notFoundActions, progressBar, recyclerView, toolbarSearch, tryAgain);
    }
    // For example, if noItemWasFoundText is absent while every view before it exists, the eleventh
    // check breaks with id equal to R.id.noItemWasFoundText, and getResourceName turns it into the
    // full resource name shown in the message; any later missing views go unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
