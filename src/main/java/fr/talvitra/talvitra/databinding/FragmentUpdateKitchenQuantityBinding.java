/*
 * Holds typed references to the views of the fragment_update_kitchen_quantity layout: the root
 * ConstraintLayout, the update button and the list. Both inflate overloads build the view tree and
 * hand it to bind. bind looks up each required child by id in a fixed order, then either returns a
 * binding or throws naming the first id it could not find. Instances come only from bind and every
 * field is final, so a binding keeps the views found at that moment.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;

public final class FragmentUpdateKitchenQuantityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnUpdateKitchen;

  @NonNull
  public final RecyclerView rv;

  private FragmentUpdateKitchenQuantityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnUpdateKitchen, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.btnUpdateKitchen = btnUpdateKitchen;
    this.rv = rv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateKitchenQuantityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdateKitchenQuantityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the layout's own root; the parent
    // still supplies layout parameters, and attaching is done by hand below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_update_kitchen_quantity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdateKitchenQuantityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_update_kitchen;
      Button btnUpdateKitchen = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateKitchen == null) {
        break missingId;
      }

      id = R.id.rv;
      // rv is the darktheme RecyclerView type, so the view under this id must be that class, or
      // the typed assignment from findChildViewById throws ClassCastException instead of the
      // missing-view error.
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      return new FragmentUpdateKitchenQuantityBinding((ConstraintLayout) rootView, btnUpdateKitchen,
          rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
