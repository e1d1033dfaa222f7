/*
 * Wraps an inflated nutrition layout whose root is a LinearLayout and exposes its toggle image,
 * title text and list as typed fields. Callers either inflate the layout through one of the two
 * inflate methods, which both end in bind, or pass an existing root to bind directly. bind
 * resolves each child by id once, so later access needs no lookups. It fails with an exception
 * naming the first id it cannot find.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

@SuppressWarnings("ALL")
public final class LayoutNutritionBinding implements ViewBinding {
  /**
   * The view returned by getRoot; layoutNutrition holds this same object, since bind casts the
   * root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imvToggleNutrition;

  @NonNull
  public final LinearLayout layoutNutrition;

  @NonNull
  public final BlackTextView layoutNutritionText;

  @NonNull
  public final RecyclerView recNutrition;

  /**
   * Private, so bind is the only way an instance is made, and every field is set to a view that
   * was found.
   */
  private LayoutNutritionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imvToggleNutrition, @NonNull LinearLayout layoutNutrition,
      @NonNull BlackTextView layoutNutritionText, @NonNull RecyclerView recNutrition) {
    this.rootView = rootView;
    this.imvToggleNutrition = imvToggleNutrition;
    this.layoutNutrition = layoutNutrition;
    this.layoutNutritionText = layoutNutritionText;
    this.recNutrition = recNutrition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is left unattached and gets no layout params from a
   * container.
   */
  @NonNull
  public static LayoutNutritionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNutritionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and attaches by hand afterwards, while the parent still
    // supplies layout params; with attachToParent true the parent must be non-null, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.layout_nutrition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNutritionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.imvToggleNutrition;
      ImageView imvToggleNutrition = ViewBindings.findChildViewById(rootView, id);
      if (imvToggleNutrition == null) {
        break missingId;
      }

      // The root itself is cast here instead of being looked up. A root that is not a LinearLayout
      // throws ClassCastException, but only after the toggle image has been found.
      LinearLayout layoutNutrition = (LinearLayout) rootView;

      id = R.id.layoutNutritionText;
      BlackTextView layoutNutritionText = ViewBindings.findChildViewById(rootView, id);
      if (layoutNutritionText == null) {
        break missingId;
      }

      id = R.id.recNutrition;
      RecyclerView recNutrition = ViewBindings.findChildViewById(rootView, id);
      if (recNutrition == null) {
        break missingId;
      }

      return new LayoutNutritionBinding((LinearLayout) rootView, imvToggleNutrition,
          layoutNutrition, layoutNutritionText, recNutrition);
    }
    // id still holds the lookup that failed, so a root without the list yields a message ending in
    // the resource name of the form package:id/recNutrition.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
