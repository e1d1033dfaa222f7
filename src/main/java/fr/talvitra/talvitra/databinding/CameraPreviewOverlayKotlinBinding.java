/*
 * Looks up the seven views of the camera preview overlay layout under a given root and holds them
 * as final fields, so callers reach the chip, graphic overlay, scan-history containers, list and
 * text view without repeated lookups. inflate adds the layout's views straight into the supplied
 * parent and then binds against that parent, so the parent itself becomes the root. bind fails
 * fast with a NullPointerException naming the first id it cannot find, and only returns a binding
 * once every view is present.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.chip.BlackChip;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.home.home.ml.camera.GraphicOverlay;

public final class CameraPreviewOverlayKotlinBinding implements ViewBinding {
  /**
   * The view the lookups were made under; for a binding made by inflate this is the caller's
   * parent, not a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final BlackChip bottomPromptChip;

  @NonNull
  public final GraphicOverlay cameraPreviewGraphicOverlay;

  @NonNull
  public final LinearLayout progressBarScanHistory;

  @NonNull
  public final FrameLayout vFlScanHistory;

  @NonNull
  public final LinearLayout vLnLtScanHistory;

  @NonNull
  public final RecyclerView vRvScanHistory;

  @NonNull
  public final BlackTextView vTvViewAll;

  private CameraPreviewOverlayKotlinBinding(@NonNull View rootView,
      @NonNull BlackChip bottomPromptChip, @NonNull GraphicOverlay cameraPreviewGraphicOverlay,
      @NonNull LinearLayout progressBarScanHistory, @NonNull FrameLayout vFlScanHistory,
      @NonNull LinearLayout vLnLtScanHistory, @NonNull RecyclerView vRvScanHistory,
      @NonNull BlackTextView vTvViewAll) {
    this.rootView = rootView;
    this.bottomPromptChip = bottomPromptChip;
    this.cameraPreviewGraphicOverlay = cameraPreviewGraphicOverlay;
    this.progressBarScanHistory = progressBarScanHistory;
    this.vFlScanHistory = vFlScanHistory;
    this.vLnLtScanHistory = vLnLtScanHistory;
    this.vRvScanHistory = vRvScanHistory;
    this.vTvViewAll = vTvViewAll;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument inflate with a non-null parent attaches the layout's content to that parent,
   * so there is no separate layout root to return; binding against parent means getRoot hands back
   * the caller's own container.
   */
  @NonNull
  public static CameraPreviewOverlayKotlinBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.camera_preview_overlay_kotlin, parent);
    return bind(parent);
  }

  @NonNull
  public static CameraPreviewOverlayKotlinBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup break out with id still holding the id that
    // failed; falling out of the block reaches the error path, while the only normal exit is the
    // return once all seven views are found.
    missingId: {
      id = R.id.bottom_prompt_chip;
      BlackChip bottomPromptChip = ViewBindings.findChildViewById(rootView, id);
      if (bottomPromptChip == null) {
        break missingId;
      }

      id = R.id.camera_preview_graphic_overlay;
      GraphicOverlay cameraPreviewGraphicOverlay = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewGraphicOverlay == null) {
        break missingId;
      }

      id = R.id.progressBarScanHistory;
      LinearLayout progressBarScanHistory = ViewBindings.findChildViewById(rootView, id);
      if (progressBarScanHistory == null) {
        break missingId;
      }

      id = R.id.vFlScanHistory;
      FrameLayout vFlScanHistory = ViewBindings.findChildViewById(rootView, id);
      if (vFlScanHistory == null) {
        break missingId;
      }

      id = R.id.vLnLtScanHistory;
      LinearLayout vLnLtScanHistory = ViewBindings.findChildViewById(rootView, id);
      if (vLnLtScanHistory == null) {
        break missingId;
      }

      id = R.id.vRvScanHistory;
      RecyclerView vRvScanHistory = ViewBindings.findChildViewById(rootView, id);
      if (vRvScanHistory == null) {
        break missingId;
      }

      id = R.id.vTvViewAll;
      BlackTextView vTvViewAll = ViewBindings.findChildViewById(rootView, id);
      if (vTvViewAll == null) {
        break missingId;
      }

      return new CameraPreviewOverlayKotlinBinding(rootView, bottomPromptChip,
          cameraPreviewGraphicOverlay, progressBarScanHistory, vFlScanHistory, vLnLtScanHistory,
          vRvScanHistory, vTvViewAll);
    }
    // Turns the failed numeric id back into its resource name so the exception message says which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
