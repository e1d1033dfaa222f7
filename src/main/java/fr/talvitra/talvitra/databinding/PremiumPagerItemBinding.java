/*
 * Holds typed references to the title and description text views of the premium pager item layout,
 * whose root is a FrameLayout. Both inflate overloads create the layout and hand it to bind, which
 * resolves the two children by id and either builds the binding or throws an exception that names
 * the first id it could not find.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.WhiteTextView;

public final class PremiumPagerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WhiteTextView descriptionTextView;

  @NonNull
  public final WhiteTextView titleTextView;

  private PremiumPagerItemBinding(@NonNull FrameLayout rootView,
      @NonNull WhiteTextView descriptionTextView, @NonNull WhiteTextView titleTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumPagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a view with no parent; the caller is responsible for attaching getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumPagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView keeps the pager item as the returned root.
    // Attaching with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.premium_pager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumPagerItemBinding bind(@NonNull View rootView) {
    // The description is looked up first, so if both children are missing the message names
    // description_text_view.
    int id;
    missingId: {
      id = R.id.description_text_view;
      WhiteTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      WhiteTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The FrameLayout cast happens only here, after both children were found, so a root of
      // another type shows up as ClassCastException only once both ids resolve.
      return new PremiumPagerItemBinding((FrameLayout) rootView, descriptionTextView,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
