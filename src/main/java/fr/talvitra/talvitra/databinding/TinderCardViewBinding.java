/*
 * Wraps the card layout: a root FrameLayout holding an ingredientName text view, a square
 * profileImageView and an inner tinderCard LinearLayout. The inflate overloads pass the inflated
 * root to bind. bind looks up those three children in order and throws NullPointerException naming
 * the first one missing. The fields are final and set only by the private constructor.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.SquareImageView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

public final class TinderCardViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BlackTextView ingredientName;

  @NonNull
  public final SquareImageView profileImageView;

  /**
   * A child found by id under the root, so it is a separate view from the FrameLayout that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout tinderCard;

  private TinderCardViewBinding(@NonNull FrameLayout rootView,
      @NonNull BlackTextView ingredientName, @NonNull SquareImageView profileImageView,
      @NonNull LinearLayout tinderCard) {
    this.rootView = rootView;
    this.ingredientName = ingredientName;
    this.profileImageView = profileImageView;
    this.tinderCard = tinderCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TinderCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller places the root into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TinderCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params. attachToRoot is false so bind receives the card's
    // own root rather than the parent; the card is attached below when asked.
    View root = inflater.inflate(R.layout.tinder_card_view, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; parent must then be non-null or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TinderCardViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and a null result breaks out with id set to the id just tried.
    // For example, if only tinderCard is absent, the first two lookups succeed and the message
    // names R.id.tinderCard.
    missingId: {
      id = R.id.ingredientName;
      BlackTextView ingredientName = ViewBindings.findChildViewById(rootView, id);
      if (ingredientName == null) {
        break missingId;
      }

      id = R.id.profileImageView;
      SquareImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.tinderCard;
      LinearLayout tinderCard = ViewBindings.findChildViewById(rootView, id);
      if (tinderCard == null) {
        break missingId;
      }

      // Casting the root to FrameLayout throws ClassCastException if the layout's root is another
      // kind of view.
      return new TinderCardViewBinding((FrameLayout) rootView, ingredientName, profileImageView,
          tinderCard);
    }
    // Only reached through a break. The resource entry name replaces the raw integer in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
