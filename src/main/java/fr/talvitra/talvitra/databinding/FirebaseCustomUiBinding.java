/*
 * Binds the firebase_custom_ui layout, a LinearLayout root holding three WhiteMaterialButton
 * views, to typed fields. inflate creates the view tree and passes its root to bind. bind finds
 * the email, facebook and google buttons in that order and returns a binding only when all three
 * exist; otherwise it throws NullPointerException naming the first missing id.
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
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteMaterialButton;

public final class FirebaseCustomUiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WhiteMaterialButton emailFireBaseUI;

  @NonNull
  public final WhiteMaterialButton facebookFireBaseUI;

  @NonNull
  public final WhiteMaterialButton googleFireBaseUI;

  private FirebaseCustomUiBinding(@NonNull LinearLayout rootView,
      @NonNull WhiteMaterialButton emailFireBaseUI,
      @NonNull WhiteMaterialButton facebookFireBaseUI,
      @NonNull WhiteMaterialButton googleFireBaseUI) {
    this.rootView = rootView;
    this.emailFireBaseUI = emailFireBaseUI;
    this.facebookFireBaseUI = facebookFireBaseUI;
    this.googleFireBaseUI = googleFireBaseUI;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirebaseCustomUiBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must place getRoot() in a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirebaseCustomUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.firebase_custom_ui, parent, false);
    // Attaching here, after inflating, keeps root as the layout's own view; parent must not be
    // null on this path.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirebaseCustomUiBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.emailFireBaseUI;
      WhiteMaterialButton emailFireBaseUI = ViewBindings.findChildViewById(rootView, id);
      if (emailFireBaseUI == null) {
        break missingId;
      }

      id = R.id.facebookFireBaseUI;
      WhiteMaterialButton facebookFireBaseUI = ViewBindings.findChildViewById(rootView, id);
      if (facebookFireBaseUI == null) {
        break missingId;
      }

      id = R.id.googleFireBaseUI;
      WhiteMaterialButton googleFireBaseUI = ViewBindings.findChildViewById(rootView, id);
      if (googleFireBaseUI == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException even after all three buttons were found.
      return new FirebaseCustomUiBinding((LinearLayout) rootView, emailFireBaseUI,
          facebookFireBaseUI, googleFireBaseUI);
    }
    // For example, if facebookFireBaseUI is missing: emailFireBaseUI was found, id was then set to
    // R.id.facebookFireBaseUI, and the break skips the google lookup, so that name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
