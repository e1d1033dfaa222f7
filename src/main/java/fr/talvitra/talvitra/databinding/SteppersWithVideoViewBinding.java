/*
 * Wraps the steppers layout, whose root LinearLayout holds a single required contentInstructions
 * text view. Both inflate overloads end in bind, which finds that child by id or throws
 * NullPointerException naming it.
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
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

public final class SteppersWithVideoViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BlackTextView contentInstructions;

  private SteppersWithVideoViewBinding(@NonNull LinearLayout rootView,
      @NonNull BlackTextView contentInstructions) {
    this.rootView = rootView;
    this.contentInstructions = contentInstructions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SteppersWithVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller adds the root to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SteppersWithVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root; attaching happens below
    // only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.steppers_with_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SteppersWithVideoViewBinding bind(@NonNull View rootView) {
    int id;
    // The single lookup breaks out here when contentInstructions is not a descendant of rootView,
    // and the exception below names R.id.contentInstructions.
    missingId: {
      id = R.id.contentInstructions;
      BlackTextView contentInstructions = ViewBindings.findChildViewById(rootView, id);
      if (contentInstructions == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after the child lookup
      // has succeeded.
      return new SteppersWithVideoViewBinding((LinearLayout) rootView, contentInstructions);
    }
    // Only reached through the break. It turns the id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
