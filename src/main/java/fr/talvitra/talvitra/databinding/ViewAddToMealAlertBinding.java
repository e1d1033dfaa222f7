/*
 * Binds the view_add_to_meal_alert layout, whose LinearLayout root holds the slot and date input
 * fields, a ServingsManagementView and two PrimaryTextViews. inflate loads the layout unattached,
 * adds it to the parent only when asked, and always ends in bind. bind fetches seven children by
 * id in a fixed order, reuses the root itself as vLnLtAddToPlan, and passes everything to the
 * private constructor. The first id that cannot be found ends binding with a NullPointerException
 * naming that resource.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.ServingsManagementView;
import fr.talvitra.talvitra.ui.customviews.darktheme.BlackTextInputLayout;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.PrimaryTextView;

public final class ViewAddToMealAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView slot;

  @NonNull
  public final BlackTextInputLayout slotTextInputLayout;

  @NonNull
  public final TextInputEditText vAddToPlanDate;

  /**
   * Not a child view: this is the root LinearLayout, the same object as rootView.
   */
  @NonNull
  public final LinearLayout vLnLtAddToPlan;

  @NonNull
  public final ServingsManagementView vSmvNumberOfServing;

  @NonNull
  public final BlackTextInputLayout vTilDate;

  @NonNull
  public final PrimaryTextView vTvAddToMeal;

  @NonNull
  public final PrimaryTextView vTvBack;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private ViewAddToMealAlertBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView slot, @NonNull BlackTextInputLayout slotTextInputLayout,
      @NonNull TextInputEditText vAddToPlanDate, @NonNull LinearLayout vLnLtAddToPlan,
      @NonNull ServingsManagementView vSmvNumberOfServing,
      @NonNull BlackTextInputLayout vTilDate, @NonNull PrimaryTextView vTvAddToMeal,
      @NonNull PrimaryTextView vTvBack) {
    this.rootView = rootView;
    this.slot = slot;
    this.slotTextInputLayout = slotTextInputLayout;
    this.vAddToPlanDate = vAddToPlanDate;
    this.vLnLtAddToPlan = vLnLtAddToPlan;
    this.vSmvNumberOfServing = vSmvNumberOfServing;
    this.vTilDate = vTilDate;
    this.vTvAddToMeal = vTvAddToMeal;
    this.vTvBack = vTvBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given parent layout params.
   */
  @NonNull
  public static ViewAddToMealAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAddToMealAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater so parent is used only for layout params. The addView below
    // does any attaching, and it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_add_to_meal_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAddToMealAlertBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each null result breaks out past the return with id left at the failing lookup. For example,
    // if slot and vTilDate both exist but vAddToPlanDate does not, the message names
    // R.id.vAddToPlanDate, because slotTextInputLayout is checked before it.
    missingId: {
      id = R.id.slot;
      AutoCompleteTextView slot = ViewBindings.findChildViewById(rootView, id);
      if (slot == null) {
        break missingId;
      }

      id = R.id.slotTextInputLayout;
      BlackTextInputLayout slotTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (slotTextInputLayout == null) {
        break missingId;
      }

      id = R.id.vAddToPlanDate;
      TextInputEditText vAddToPlanDate = ViewBindings.findChildViewById(rootView, id);
      if (vAddToPlanDate == null) {
        break missingId;
      }

      // This cast comes after three lookups. A missing slot, slotTextInputLayout or vAddToPlanDate
      // is reported before a non-LinearLayout root could raise ClassCastException.
      LinearLayout vLnLtAddToPlan = (LinearLayout) rootView;

      id = R.id.vSmvNumberOfServing;
      ServingsManagementView vSmvNumberOfServing = ViewBindings.findChildViewById(rootView, id);
      if (vSmvNumberOfServing == null) {
        break missingId;
      }

      id = R.id.vTilDate;
      BlackTextInputLayout vTilDate = ViewBindings.findChildViewById(rootView, id);
      if (vTilDate == null) {
        break missingId;
      }

      id = R.id.vTvAddToMeal;
      PrimaryTextView vTvAddToMeal = ViewBindings.findChildViewById(rootView, id);
      if (vTvAddToMeal == null) {
        break missingId;
      }

      id = R.id.vTvBack;
      PrimaryTextView vTvBack = ViewBindings.findChildViewById(rootView, id);
      if (vTvBack == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and vLnLtAddToPlan refer to one object.
      return new ViewAddToMealAlertBinding((LinearLayout) rootView, slot, slotTextInputLayout,
          vAddToPlanDate, vLnLtAddToPlan, vSmvNumberOfServing, vTilDate, vTvAddToMeal, vTvBack);
    }
    // Converts the id left by the break into its package:type/entry resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
