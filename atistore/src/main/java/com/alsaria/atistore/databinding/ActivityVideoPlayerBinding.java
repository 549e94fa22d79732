/*
 * Gives typed access to R.layout.activity_video_player: a RelativeLayout root containing a loading
 * ProgressBar, a FrameLayout and a ResizeSurfaceView. inflate produces the tree and calls bind,
 * which resolves the three children by id, reuses the root as videoContainer, and throws naming
 * the first absent id.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;
import com.alsaria.atistore.helpers.video.fullScreen.ResizeSurfaceView;

/**
 * Typed handles to R.layout.activity_video_player. Its ResizeSurfaceView is the one of
 * helpers.video.fullScreen, as in ActivityProductServiceVideoPlayerBinding.
 */
public final class ActivityVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar loading;

  /**
   * The root itself, identical to what getRoot returns, not a separately found child.
   */
  @NonNull
  public final RelativeLayout videoContainer;

  @NonNull
  public final ResizeSurfaceView videoSurface;

  @NonNull
  public final FrameLayout videoSurfaceContainer;

  private ActivityVideoPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar loading, @NonNull RelativeLayout videoContainer,
      @NonNull ResizeSurfaceView videoSurface, @NonNull FrameLayout videoSurfaceContainer) {
    this.rootView = rootView;
    this.loading = loading;
    this.videoContainer = videoContainer;
    this.videoSurface = videoSurface;
    this.videoSurfaceContainer = videoSurfaceContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false; when attachToParent is true the root is added to parent by
    // addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // loading is checked first, so a missing loading view throws before the root is cast to
      // RelativeLayout on the next step.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      RelativeLayout videoContainer = (RelativeLayout) rootView;

      id = R.id.videoSurface;
      ResizeSurfaceView videoSurface = ViewBindings.findChildViewById(rootView, id);
      if (videoSurface == null) {
        break missingId;
      }

      id = R.id.videoSurfaceContainer;
      FrameLayout videoSurfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoSurfaceContainer == null) {
        break missingId;
      }

      // Each argument is non-null here, since any lookup that returned null has already left the
      // block.
      return new ActivityVideoPlayerBinding((RelativeLayout) rootView, loading, videoContainer,
          videoSurface, videoSurfaceContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
