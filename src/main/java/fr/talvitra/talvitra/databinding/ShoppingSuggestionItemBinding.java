/*
 * Wraps the shopping suggestion row layout and exposes its views as typed, final fields, so
 * callers never look them up by id again. Both inflate overloads end in bind. bind finds each
 * required child in a fixed order and either builds the binding or throws, naming the first id it
 * could not find. The root LinearLayout also serves as the itemKitchen field, so both names refer
 * to one object. Every field is set once by the private constructor and never changes afterwards.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.SquareImageView;
import fr.talvitra.talvitra.ui.customviews.darktheme.CardView;
import fr.talvitra.talvitra.ui.customviews.darktheme.checkbox.BlackCheckBox;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.WhiteTextView;

public final class ShoppingSuggestionItemBinding implements ViewBinding {
  /**
   * Held privately and handed out through getRoot; it is the same instance stored in itemKitchen.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout coverSelection;

  @NonNull
  public final BlackCheckBox iconSelection;

  /**
   * Not looked up among the children: bind stores the root view itself here, so any change made
   * through this field also changes getRoot's view.
   */
  @NonNull
  public final LinearLayout itemKitchen;

  @NonNull
  public final BlackTextView itemName;

  @NonNull
  public final SquareImageView kitchenImage;

  @NonNull
  public final CardView mainRow;

  @NonNull
  public final WhiteTextView scoreShoppingIndicator;

  @NonNull
  public final GrayTextView typeSuggestion;

  private ShoppingSuggestionItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout coverSelection, @NonNull BlackCheckBox iconSelection,
      @NonNull LinearLayout itemKitchen, @NonNull BlackTextView itemName,
      @NonNull SquareImageView kitchenImage, @NonNull CardView mainRow,
      @NonNull WhiteTextView scoreShoppingIndicator, @NonNull GrayTextView typeSuggestion) {
    this.rootView = rootView;
    this.coverSelection = coverSelection;
    this.iconSelection = iconSelection;
    this.itemKitchen = itemKitchen;
    this.itemName = itemName;
    this.kitchenImage = kitchenImage;
    this.mainRow = mainRow;
    this.scoreShoppingIndicator = scoreShoppingIndicator;
    this.typeSuggestion = typeSuggestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingSuggestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params from a container; the row only gets
    // them once something adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoppingSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. attachToRoot
    // stays false because inflating with true would return the parent, and bind would then run on
    // the wrong view; the row is added by hand just below instead.
    View root = inflater.inflate(R.layout.shopping_suggestion_item, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null or addView
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingSuggestionItemBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labelled block. id always holds the id tried last, so
    // the error names the first missing view. For example, if iconSelection is absent, id is
    // R.id.iconSelection at the break, and the coverSelection already found is dropped.
    missingId: {
      id = R.id.coverSelection;
      RelativeLayout coverSelection = ViewBindings.findChildViewById(rootView, id);
      if (coverSelection == null) {
        break missingId;
      }

      id = R.id.iconSelection;
      BlackCheckBox iconSelection = ViewBindings.findChildViewById(rootView, id);
      if (iconSelection == null) {
        break missingId;
      }

      // findChildViewById searches only descendants and never matches the root, so the root is
      // taken by a direct cast; a root that is not a LinearLayout throws ClassCastException here.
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

      id = R.id.main_row;
      CardView mainRow = ViewBindings.findChildViewById(rootView, id);
      if (mainRow == null) {
        break missingId;
      }

      id = R.id.scoreShoppingIndicator;
      WhiteTextView scoreShoppingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (scoreShoppingIndicator == null) {
        break missingId;
      }

      id = R.id.typeSuggestion;
      GrayTextView typeSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (typeSuggestion == null) {
        break missingId;
      }

      return new ShoppingSuggestionItemBinding((LinearLayout) rootView, coverSelection,
          iconSelection, itemKitchen, itemName, kitchenImage, mainRow, scoreShoppingIndicator,
          typeSuggestion);
    }
    // Only reachable through a break. The resource name turns the raw integer id into a readable
    // entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
