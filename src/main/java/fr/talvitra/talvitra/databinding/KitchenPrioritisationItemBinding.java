/*
 * Binds the kitchen_prioritisation_item layout: a LinearLayout root, also exposed as itemKitchen,
 * holding a title text view and a RecyclerView from the app's darktheme package. inflate builds
 * the tree and passes it to bind. bind resolves both children by id and either returns the binding
 * or throws with the missing id's resource name.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;

// Generated from kitchen_prioritisation_item.xml
public final class KitchenPrioritisationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemKitchen;

  /**
   * Typed as the RecyclerView class imported from the app's darktheme package, and the lookup
   * returns it under that type.
   */
  @NonNull
  public final RecyclerView itemPrioritisationRecyclerView;

  @NonNull
  public final AppCompatTextView itemTextPrioritisationTitle;

  private KitchenPrioritisationItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemKitchen, @NonNull RecyclerView itemPrioritisationRecyclerView,
      @NonNull AppCompatTextView itemTextPrioritisationTitle) {
    this.rootView = rootView;
    this.itemKitchen = itemKitchen;
    this.itemPrioritisationRecyclerView = itemPrioritisationRecyclerView;
    this.itemTextPrioritisationTitle = itemTextPrioritisationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KitchenPrioritisationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KitchenPrioritisationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kitchen_prioritisation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KitchenPrioritisationItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast comes first here, so a wrong root type throws ClassCastException before any
      // lookup; id needs no value yet because no break can happen before it is first assigned.
      LinearLayout itemKitchen = (LinearLayout) rootView;

      id = R.id.itemPrioritisationRecyclerView;
      RecyclerView itemPrioritisationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (itemPrioritisationRecyclerView == null) {
        break missingId;
      }

      id = R.id.itemTextPrioritisationTitle;
      AppCompatTextView itemTextPrioritisationTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTextPrioritisationTitle == null) {
        break missingId;
      }

      return new KitchenPrioritisationItemBinding((LinearLayout) rootView, itemKitchen,
          itemPrioritisationRecyclerView, itemTextPrioritisationTitle);
    }
    // If only the title is missing, id is R.id.itemTextPrioritisationTitle here, and the message
    // ends with id/itemTextPrioritisationTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
