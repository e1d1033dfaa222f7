/*
 * Holds a typed reference to the YouTubePlayerView inside the activity_video_controller layout,
 * whose root is a LinearLayout. inflate builds the layout and passes the root to bind. bind looks
 * up the single player view and either returns a binding holding the root and the player, or
 * throws a NullPointerException naming the missing id.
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

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import fr.talvitra.talvitra.R;

public final class ActivityVideoControllerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final YouTubePlayerView youtubePlayer;

  private ActivityVideoControllerBinding(@NonNull LinearLayout rootView,
      @NonNull YouTubePlayerView youtubePlayer) {
    this.rootView = rootView;
    this.youtubePlayer = youtubePlayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets a given parent supply layout params, while the explicit
    // addView does the attaching, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_video_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoControllerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.youtubePlayer;
      YouTubePlayerView youtubePlayer = ViewBindings.findChildViewById(rootView, R.id.youtubePlayer);
      if (youtubePlayer == null) {
        break missingId;
      }

      // The cast runs only after the player is found, so a root that is not a LinearLayout fails
      // here with ClassCastException.
      return new ActivityVideoControllerBinding((LinearLayout) rootView, youtubePlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
