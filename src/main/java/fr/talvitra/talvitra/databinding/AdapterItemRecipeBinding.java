/*
 * Holds typed references to one recipe row built from adapter_item_recipe: a card, the recipe
 * image, its name text and the shimmer containers. The inflate overloads create the row and
 * delegate to bind, which resolves six children by id below the supplied root and wraps the top
 * LinearLayout. Callers then read the public final fields for the life of the row instead of
 * searching the tree again. Nothing here changes after construction, so one instance belongs to
 * one inflated row.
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

import com.facebook.shimmer.ShimmerFrameLayout;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.SquareImageView;
import fr.talvitra.talvitra.ui.customviews.darktheme.CardView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

public final class AdapterItemRecipeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShimmerFrameLayout kitchenImageShimmerFrameLayout;

  @NonNull
  public final CardView mainRow;

  @NonNull
  public final SquareImageView recipeImageView;

  @NonNull
  public final SquareImageView recipeImageViewShimmerFrameLayout;

  @NonNull
  public final LinearLayout shimmerViewContainer;

  @NonNull
  public final BlackTextView tvRecipeName;

  /**
   * The constructor is private, so instances come only from bind, after every argument has been
   * checked non-null.
   */
  private AdapterItemRecipeBinding(@NonNull LinearLayout rootView,
      @NonNull ShimmerFrameLayout kitchenImageShimmerFrameLayout, @NonNull CardView mainRow,
      @NonNull SquareImageView recipeImageView,
      @NonNull SquareImageView recipeImageViewShimmerFrameLayout,
      @NonNull LinearLayout shimmerViewContainer, @NonNull BlackTextView tvRecipeName) {
    this.rootView = rootView;
    this.kitchenImageShimmerFrameLayout = kitchenImageShimmerFrameLayout;
    this.mainRow = mainRow;
    this.recipeImageView = recipeImageView;
    this.recipeImageViewShimmerFrameLayout = recipeImageViewShimmerFrameLayout;
    this.shimmerViewContainer = shimmerViewContainer;
    this.tvRecipeName = tvRecipeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This form passes a null parent, so the row takes no layout parameters from a container and is
   * not attached to anything.
   */
  @NonNull
  public static AdapterItemRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_item_recipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemRecipeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this labelled block, skipping the constructor call and
    // reaching the throw below with id still holding the resource that was not found. For example,
    // a layout without main_row passes the first check, then exits at the second with id equal to
    // R.id.main_row.
    missingId: {
      id = R.id.kitchenImageShimmerFrameLayout;
      ShimmerFrameLayout kitchenImageShimmerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (kitchenImageShimmerFrameLayout == null) {
        break missingId;
      }

      id = R.id.main_row;
      CardView mainRow = ViewBindings.findChildViewById(rootView, id);
      if (mainRow == null) {
        break missingId;
      }

      id = R.id.recipeImageView;
      SquareImageView recipeImageView = ViewBindings.findChildViewById(rootView, id);
      if (recipeImageView == null) {
        break missingId;
      }

      id = R.id.recipeImageViewShimmerFrameLayout;
      SquareImageView recipeImageViewShimmerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (recipeImageViewShimmerFrameLayout == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      LinearLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.tvRecipeName;
      BlackTextView tvRecipeName = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipeName == null) {
        break missingId;
      }

      return new AdapterItemRecipeBinding((LinearLayout) rootView, kitchenImageShimmerFrameLayout,
          mainRow, recipeImageView, recipeImageViewShimmerFrameLayout, shimmerViewContainer,
          tvRecipeName);
    }
    // getResourceName turns the integer id into its package:type/name form, so the exception
    // message names the view rather than printing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
