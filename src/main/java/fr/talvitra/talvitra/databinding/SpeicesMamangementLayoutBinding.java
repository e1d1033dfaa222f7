/*
 * Wraps the spices management layout in typed fields for the root FrameLayout, a text container, a
 * default weight label, minus and plus MaterialButtons, and a spieces label. The inflate overloads
 * inflate the layout and delegate to bind. bind looks up each of the five children by id and
 * builds the binding only when all are present. Otherwise it throws NullPointerException naming
 * the first absent id. Fields are final and set once in the private constructor.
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

import com.google.android.material.button.MaterialButton;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.DimGrayTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

public final class SpeicesMamangementLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout containerTextSpices;

  @NonNull
  public final GrayTextView defaultWeight;

  @NonNull
  public final MaterialButton minus;

  @NonNull
  public final MaterialButton plus;

  @NonNull
  public final DimGrayTextView spieces;

  private SpeicesMamangementLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout containerTextSpices, @NonNull GrayTextView defaultWeight,
      @NonNull MaterialButton minus, @NonNull MaterialButton plus,
      @NonNull DimGrayTextView spieces) {
    this.rootView = rootView;
    this.containerTextSpices = containerTextSpices;
    this.defaultWeight = defaultWeight;
    this.minus = minus;
    this.plus = plus;
    this.spieces = spieces;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeicesMamangementLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching, so layout params from a container are applied
    // only when the caller adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeicesMamangementLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build layout params. Attaching is deferred so the inflater
    // returns this layout's root rather than the parent, which bind requires.
    View root = inflater.inflate(R.layout.speices_mamangement_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then throws NullPointerException
      // from addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeicesMamangementLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A null result breaks out of this labelled block with id still holding the id just tried. If
    // plus is missing, for instance, the message names R.id.plus even though containerTextSpices,
    // defaultWeight and minus were found.
    missingId: {
      id = R.id.containerTextSpices;
      LinearLayout containerTextSpices = ViewBindings.findChildViewById(rootView, id);
      if (containerTextSpices == null) {
        break missingId;
      }

      id = R.id.defaultWeight;
      GrayTextView defaultWeight = ViewBindings.findChildViewById(rootView, id);
      if (defaultWeight == null) {
        break missingId;
      }

      id = R.id.minus;
      MaterialButton minus = ViewBindings.findChildViewById(rootView, id);
      if (minus == null) {
        break missingId;
      }

      id = R.id.plus;
      MaterialButton plus = ViewBindings.findChildViewById(rootView, id);
      if (plus == null) {
        break missingId;
      }

      id = R.id.spieces;
      DimGrayTextView spieces = ViewBindings.findChildViewById(rootView, id);
      if (spieces == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here; a root of another class throws ClassCastException
      // instead of the missing-view error.
      return new SpeicesMamangementLayoutBinding((FrameLayout) rootView, containerTextSpices,
          defaultWeight, minus, plus, spieces);
    }
    // Only reached through a break. The resource entry name of the missing id makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
