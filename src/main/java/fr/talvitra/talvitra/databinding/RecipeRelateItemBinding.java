/*
 * Holds typed references to the views of the recipe_relate_item layout, so callers can reach them
 * without looking them up by id. An instance comes from inflate, which builds the view tree and
 * passes its root to bind, or from calling bind on a tree inflated elsewhere. bind resolves each
 * child by id in a fixed order and throws on the first one that is absent, so every instance that
 * exists has all of its fields set. The fields are final and are never reassigned after
 * construction.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.SquareImageView;
import fr.talvitra.talvitra.ui.customviews.darktheme.CardView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

public final class RecipeRelateItemBinding implements ViewBinding {
  /**
   * Same object as itemKitchen, because bind passes the root cast to LinearLayout for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GrayTextView cookingTime;

  @NonNull
  public final RelativeLayout coverSelection;

  @NonNull
  public final ImageView dislikeButton;

  @NonNull
  public final ImageView iconSelection;

  /**
   * Not looked up by id: bind takes the root view itself, so this field and getRoot() refer to the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout itemKitchen;

  @NonNull
  public final BlackTextView itemName;

  @NonNull
  public final SquareImageView kitchenImage;

  @NonNull
  public final ShimmerFrameLayout kitchenImageShimmerFrameLayout;

  @NonNull
  public final LinearLayout layoutCarlo;

  @NonNull
  public final LinearLayout layoutMissingTimeCook;

  @NonNull
  public final CardView mainRow;

  @NonNull
  public final GrayTextView quantity;

  @NonNull
  public final LinearLayout shimmerViewContainer;

  @NonNull
  public final GrayTextView tvCalories;

  @NonNull
  public final GrayTextView tvCaloriesReplace;

  @NonNull
  public final GrayTextView tvTime;

  /**
   * Private, so instances come only from bind, which has already checked every view; the
   * constructor stores the references and checks nothing.
   */
  private RecipeRelateItemBinding(@NonNull LinearLayout rootView, @NonNull GrayTextView cookingTime,
      @NonNull RelativeLayout coverSelection, @NonNull ImageView dislikeButton,
      @NonNull ImageView iconSelection, @NonNull LinearLayout itemKitchen,
      @NonNull BlackTextView itemName, @NonNull SquareImageView kitchenImage,
      @NonNull ShimmerFrameLayout kitchenImageShimmerFrameLayout,
      @NonNull LinearLayout layoutCarlo, @NonNull LinearLayout layoutMissingTimeCook,
      @NonNull CardView mainRow, @NonNull GrayTextView quantity,
      @NonNull LinearLayout shimmerViewContainer, @NonNull GrayTextView tvCalories,
      @NonNull GrayTextView tvCaloriesReplace, @NonNull GrayTextView tvTime) {
    this.rootView = rootView;
    this.cookingTime = cookingTime;
    this.coverSelection = coverSelection;
    this.dislikeButton = dislikeButton;
    this.iconSelection = iconSelection;
    this.itemKitchen = itemKitchen;
    this.itemName = itemName;
    this.kitchenImage = kitchenImage;
    this.kitchenImageShimmerFrameLayout = kitchenImageShimmerFrameLayout;
    this.layoutCarlo = layoutCarlo;
    this.layoutMissingTimeCook = layoutMissingTimeCook;
    this.mainRow = mainRow;
    this.quantity = quantity;
    this.shimmerViewContainer = shimmerViewContainer;
    this.tvCalories = tvCalories;
    this.tvCaloriesReplace = tvCaloriesReplace;
    this.tvTime = tvTime;
  }

  /**
   * Returns the top LinearLayout, which is the view callers attach to the screen.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ size attributes have no container to apply to;
   * use the three-argument form when they must take effect.
   */
  @NonNull
  public static RecipeRelateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipeRelateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and supplies parent only so the root gets matching
    // layout parameters. Attaching by hand below means the returned tree is always the layout's
    // own root, never the parent.
    View root = inflater.inflate(R.layout.recipe_relate_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipeRelateItemBinding bind(@NonNull View rootView) {
    // Each step assigns this before searching, so when a check breaks out of the block it still
    // holds the id of the view that was not found.
    int id;
    // Labelled block: a missing view jumps past it to the throw, and only a run where every lookup
    // succeeds reaches the return inside. Lookups run in the written order, so the first absent id
    // is the one reported.
    missingId: {
      id = R.id.cookingTime;
      // The result type is inferred from the local variable, so a view that has this id but a
      // different class fails here with a ClassCastException rather than the missing-view error.
      GrayTextView cookingTime = ViewBindings.findChildViewById(rootView, id);
      if (cookingTime == null) {
        break missingId;
      }

      id = R.id.coverSelection;
      RelativeLayout coverSelection = ViewBindings.findChildViewById(rootView, id);
      if (coverSelection == null) {
        break missingId;
      }

      id = R.id.dislike_button;
      ImageView dislikeButton = ViewBindings.findChildViewById(rootView, id);
      if (dislikeButton == null) {
        break missingId;
      }

      id = R.id.iconSelection;
      ImageView iconSelection = ViewBindings.findChildViewById(rootView, id);
      if (iconSelection == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than searched for, so this step cannot break out; a
      // root that is not a LinearLayout throws ClassCastException here.
      LinearLayout itemKitchen = (LinearLayout) rootView;

      id = R.id.itemName;
      BlackTextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.kitchenImage;
      SquareImageView kitchenImage = ViewBindings.findChildViewById(rootView, id);
      if (kitchenImage == null) {
        break missingId;
      }

      id = R.id.kitchenImageShimmerFrameLayout;
      ShimmerFrameLayout kitchenImageShimmerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (kitchenImageShimmerFrameLayout == null) {
        break missingId;
      }

      id = R.id.layoutCarlo;
      LinearLayout layoutCarlo = ViewBindings.findChildViewById(rootView, id);
      if (layoutCarlo == null) {
        break missingId;
      }

      id = R.id.layoutMissingTimeCook;
      LinearLayout layoutMissingTimeCook = ViewBindings.findChildViewById(rootView, id);
      if (layoutMissingTimeCook == null) {
        break missingId;
      }

      id = R.id.main_row;
      CardView mainRow = ViewBindings.findChildViewById(rootView, id);
      if (mainRow == null) {
        break missingId;
      }

      id = R.id.quantity;
      GrayTextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      LinearLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.tvCalories;
      GrayTextView tvCalories = ViewBindings.findChildViewById(rootView, id);
      if (tvCalories == null) {
        break missingId;
      }

      id = R.id.tvCaloriesReplace;
      GrayTextView tvCaloriesReplace = ViewBindings.findChildViewById(rootView, id);
      if (tvCaloriesReplace == null) {
        break missingId;
      }

      id = R.id.tvTime;
      GrayTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new RecipeRelateItemBinding((LinearLayout) rootView, cookingTime, coverSelection,
          dislikeButton, iconSelection, itemKitchen, itemName, kitchenImage,
          kitchenImageShimmerFrameLayout, layoutCarlo, layoutMissingTimeCook, mainRow, quantity,
          shimmerViewContainer, tvCalories, tvCaloriesReplace, tvTime);
    }
    // Example: if the dislike button is absent, id still holds R.id.dislike_button, and
    // getResourceName gives a string of the form package:id/dislike_button, which is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Propagates out of bind and both inflate methods, and no partially filled binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
