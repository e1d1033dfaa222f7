/*
 * Binds the shopping_substitutes_item layout, holding its root LinearLayout plus an item name, a
 * first-time section, a no-substitute label and a list. inflate creates the view tree and passes
 * it to bind. bind takes the root first, then resolves the four children by id, throwing with the
 * first missing id's resource name. Instances exist only after every lookup succeeds, so all
 * fields are non-null.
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
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

public final class ShoppingSubstitutesItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind casts the root rather than looking it up.
   */
  @NonNull
  public final LinearLayout itemKitchen;

  @NonNull
  public final GrayTextView itemName;

  @NonNull
  public final LinearLayout layoutFirstTime;

  @NonNull
  public final GrayTextView noSubstituteAvailable;

  /**
   * The project's darktheme RecyclerView, so the view found under recyclerView must be of that
   * class.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private ShoppingSubstitutesItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemKitchen, @NonNull GrayTextView itemName,
      @NonNull LinearLayout layoutFirstTime, @NonNull GrayTextView noSubstituteAvailable,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.itemKitchen = itemKitchen;
    this.itemName = itemName;
    this.layoutFirstTime = layoutFirstTime;
    this.noSubstituteAvailable = noSubstituteAvailable;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingSubstitutesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always asked not to attach, so it returns the item root; addView attaches it
   * on request, and parent must then be non-null.
   */
  @NonNull
  public static ShoppingSubstitutesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shopping_substitutes_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the other bindings, the root cast comes first, so a rootView that is not a LinearLayout
   * fails with ClassCastException before any id is checked.
   */
  @NonNull
  public static ShoppingSubstitutesItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // No lookup is done because findChildViewById never returns the root itself.
      LinearLayout itemKitchen = (LinearLayout) rootView;

      id = R.id.itemName;
      GrayTextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.layoutFirstTime;
      LinearLayout layoutFirstTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirstTime == null) {
        break missingId;
      }

      id = R.id.noSubstituteAvailable;
      GrayTextView noSubstituteAvailable = ViewBindings.findChildViewById(rootView, id);
      if (noSubstituteAvailable == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ShoppingSubstitutesItemBinding((LinearLayout) rootView, itemKitchen, itemName,
          layoutFirstTime, noSubstituteAvailable, recyclerView);
    }
    // id holds the failed lookup's id. For example, if only noSubstituteAvailable is missing,
    // itemName and layoutFirstTime are found, recyclerView is never searched, and the message
    // names noSubstituteAvailable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
