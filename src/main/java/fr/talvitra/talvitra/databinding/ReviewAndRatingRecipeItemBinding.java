/*
 * Provides typed access to the views of the review_and_rating_recipe_item layout: name labels,
 * images, a rating bar, a date, a review text and a nested list. inflate creates the tree and
 * passes the root to bind. bind looks up each child by id, stops at the first one that is absent
 * and throws with that id's resource name. The root must be a LinearLayout, because it is cast to
 * one for both rootView and itemKitchen.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.CardView;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

public final class ReviewAndRatingRecipeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BlackTextView date;

  /**
   * Not found by id: it is the root view itself, so it always equals getRoot().
   */
  @NonNull
  public final LinearLayout itemKitchen;

  @NonNull
  public final BlackTextView itemName;

  @NonNull
  public final BlackTextView itemNameReplace;

  @NonNull
  public final ImageView kitchenImage;

  @NonNull
  public final ImageView kitchenImageSelected;

  @NonNull
  public final CardView mainRow;

  @NonNull
  public final RatingBar rating;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final BlackTextView reviews;

  /**
   * Private; the only caller is bind, once all nine children have been found.
   */
  private ReviewAndRatingRecipeItemBinding(@NonNull LinearLayout rootView,
      @NonNull BlackTextView date, @NonNull LinearLayout itemKitchen,
      @NonNull BlackTextView itemName, @NonNull BlackTextView itemNameReplace,
      @NonNull ImageView kitchenImage, @NonNull ImageView kitchenImageSelected,
      @NonNull CardView mainRow, @NonNull RatingBar rating, @NonNull RecyclerView recyclerView,
      @NonNull BlackTextView reviews) {
    this.rootView = rootView;
    this.date = date;
    this.itemKitchen = itemKitchen;
    this.itemName = itemName;
    this.itemNameReplace = itemNameReplace;
    this.kitchenImage = kitchenImage;
    this.kitchenImageSelected = kitchenImageSelected;
    this.mainRow = mainRow;
    this.rating = rating;
    this.recyclerView = recyclerView;
    this.reviews = reviews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewAndRatingRecipeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewAndRatingRecipeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the item's own root even when a parent is
    // given; the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.review_and_rating_recipe_item, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewAndRatingRecipeItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks here with id still set to the missing view; the return inside runs
    // only if every lookup succeeds.
    missingId: {
      id = R.id.date;
      BlackTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // The cast comes after the date check, so a tree that lacks date throws the missing-view
      // error before any ClassCastException from a root of the wrong type.
      LinearLayout itemKitchen = (LinearLayout) rootView;

      id = R.id.itemName;
      BlackTextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.itemNameReplace;
      BlackTextView itemNameReplace = ViewBindings.findChildViewById(rootView, id);
      if (itemNameReplace == null) {
        break missingId;
      }

      id = R.id.kitchenImage;
      ImageView kitchenImage = ViewBindings.findChildViewById(rootView, id);
      if (kitchenImage == null) {
        break missingId;
      }

      id = R.id.kitchenImageSelected;
      ImageView kitchenImageSelected = ViewBindings.findChildViewById(rootView, id);
      if (kitchenImageSelected == null) {
        break missingId;
      }

      id = R.id.main_row;
      CardView mainRow = ViewBindings.findChildViewById(rootView, id);
      if (mainRow == null) {
        break missingId;
      }

      id = R.id.rating;
      // Typed as android.widget.RatingBar, so a view with this id of another class fails the
      // assignment with ClassCastException.
      RatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.reviews;
      BlackTextView reviews = ViewBindings.findChildViewById(rootView, id);
      if (reviews == null) {
        break missingId;
      }

      return new ReviewAndRatingRecipeItemBinding((LinearLayout) rootView, date, itemKitchen,
          itemName, itemNameReplace, kitchenImage, kitchenImageSelected, mainRow, rating,
          recyclerView, reviews);
    }
    // Example: if itemNameReplace is absent, date and itemName pass, id holds
    // R.id.itemNameReplace, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
