/*
 * Holds direct references to the views of the take-photo bottom sheet layout, whose root is a
 * CardView. Both inflate overloads inflate that layout and pass its root to bind, which finds the
 * camera row, the gallery row and the text view by id. If any of the three is absent, bind throws
 * a NullPointerException naming the first absent id. All fields are final, so a binding never
 * changes after construction.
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
import fr.talvitra.talvitra.ui.customviews.darktheme.CardView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

public final class FragmentBottomSheetTakePhotoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout fromCamera;

  @NonNull
  public final LinearLayout fromGallery;

  @NonNull
  public final BlackTextView textDeleteSingle;

  private FragmentBottomSheetTakePhotoBinding(@NonNull CardView rootView,
      @NonNull LinearLayout fromCamera, @NonNull LinearLayout fromGallery,
      @NonNull BlackTextView textDeleteSingle) {
    this.rootView = rootView;
    this.fromCamera = fromCamera;
    this.fromGallery = fromGallery;
    this.textDeleteSingle = textDeleteSingle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetTakePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetTakePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so inflate returns the layout's own
    // CardView root rather than the parent; parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_take_photo, parent, false);
    // When attachToParent is true, parent must not be null or addView throws; the one-argument
    // overload always passes null and false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetTakePhotoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fromCamera;
      LinearLayout fromCamera = ViewBindings.findChildViewById(rootView, id);
      if (fromCamera == null) {
        break missingId;
      }

      id = R.id.fromGallery;
      LinearLayout fromGallery = ViewBindings.findChildViewById(rootView, id);
      if (fromGallery == null) {
        break missingId;
      }

      id = R.id.textDeleteSingle;
      BlackTextView textDeleteSingle = ViewBindings.findChildViewById(rootView, id);
      if (textDeleteSingle == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView; any other root type fails with
      // ClassCastException, and only after all three children were found.
      return new FragmentBottomSheetTakePhotoBinding((CardView) rootView, fromCamera, fromGallery,
          textDeleteSingle);
    }
    // At this point id holds the first id whose lookup failed, and getResourceName turns it into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
