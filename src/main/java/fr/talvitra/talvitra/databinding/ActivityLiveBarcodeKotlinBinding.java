/*
 * Binds the activity_live_barcode_kotlin layout, rooted at a FrameLayout, to a
 * CameraSourcePreview, two FrameLayouts and two CoordinatorLayouts. inflate() builds the tree and
 * passes it to bind(), which resolves the five children in the order camera_preview, container,
 * root_barcode, snackBarPosition, vFlFragment and constructs the binding only when every one is
 * found. A missing child ends binding with a NullPointerException naming its resource.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.home.home.ml.camera.CameraSourcePreview;

public final class ActivityLiveBarcodeKotlinBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A custom preview view from the app's camera package; bind() checks it first, so a layout
   * without it fails before any other id is searched.
   */
  @NonNull
  public final CameraSourcePreview cameraPreview;

  @NonNull
  public final FrameLayout container;

  /**
   * A CoordinatorLayout found by id, separate from the FrameLayout that getRoot() returns.
   */
  @NonNull
  public final CoordinatorLayout rootBarcode;

  @NonNull
  public final CoordinatorLayout snackBarPosition;

  @NonNull
  public final FrameLayout vFlFragment;

  private ActivityLiveBarcodeKotlinBinding(@NonNull FrameLayout rootView,
      @NonNull CameraSourcePreview cameraPreview, @NonNull FrameLayout container,
      @NonNull CoordinatorLayout rootBarcode, @NonNull CoordinatorLayout snackBarPosition,
      @NonNull FrameLayout vFlFragment) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.container = container;
    this.rootBarcode = rootBarcode;
    this.snackBarPosition = snackBarPosition;
    this.vFlFragment = vFlFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveBarcodeKotlinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveBarcodeKotlinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation; attachToParent true adds it afterwards and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_live_barcode_kotlin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveBarcodeKotlinBinding bind(@NonNull View rootView) {
    int id;
    // For example, if root_barcode is absent, camera_preview and container are found, id is left
    // at R.id.root_barcode, and the message names it.
    missingId: {
      id = R.id.camera_preview;
      CameraSourcePreview cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.root_barcode;
      CoordinatorLayout rootBarcode = ViewBindings.findChildViewById(rootView, id);
      if (rootBarcode == null) {
        break missingId;
      }

      id = R.id.snackBarPosition;
      CoordinatorLayout snackBarPosition = ViewBindings.findChildViewById(rootView, id);
      if (snackBarPosition == null) {
        break missingId;
      }

      id = R.id.vFlFragment;
      FrameLayout vFlFragment = ViewBindings.findChildViewById(rootView, id);
      if (vFlFragment == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws a ClassCastException here, after all five lookups
      // succeed.
      return new ActivityLiveBarcodeKotlinBinding((FrameLayout) rootView, cameraPreview, container,
          rootBarcode, snackBarPosition, vFlFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
