/*
 * Wraps R.layout.activity_product_service_video_player, a RelativeLayout root holding progress
 * bars, image views, text views and a video surface area, in one object with a final non-null
 * field per view. inflate creates the view tree and delegates to bind, which resolves ten children
 * by id before calling the private constructor and throws on the first absent one. The root is
 * stored twice, as rootView behind getRoot and as the public videoContainer, so both refer to the
 * same RelativeLayout.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;
import com.alsaria.atistore.helpers.video.fullScreen.ResizeSurfaceView;

/**
 * Typed handles to R.layout.activity_product_service_video_player. videoSurface is the
 * ResizeSurfaceView from helpers.video.fullScreen, so the layout must declare that class or the
 * lookup's result type will not match.
 */
public final class ActivityProductServiceVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar circularProgressbar;

  @NonNull
  public final ImageView download;

  @NonNull
  public final TextView downloadPercentage;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView play;

  @NonNull
  public final TextView timeSize;

  @NonNull
  public final RelativeLayout video;

  /**
   * Same object that getRoot returns; it is never looked up by id, so it can never be the view
   * named in the missing-view exception.
   */
  @NonNull
  public final RelativeLayout videoContainer;

  @NonNull
  public final ImageView videoImage;

  @NonNull
  public final ResizeSurfaceView videoSurface;

  @NonNull
  public final FrameLayout videoSurfaceContainer;

  /**
   * Private; bind is its only caller, passing the root both as rootView and as videoContainer.
   */
  private ActivityProductServiceVideoPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar circularProgressbar, @NonNull ImageView download,
      @NonNull TextView downloadPercentage, @NonNull ProgressBar loading, @NonNull ImageView play,
      @NonNull TextView timeSize, @NonNull RelativeLayout video,
      @NonNull RelativeLayout videoContainer, @NonNull ImageView videoImage,
      @NonNull ResizeSurfaceView videoSurface, @NonNull FrameLayout videoSurfaceContainer) {
    this.rootView = rootView;
    this.circularProgressbar = circularProgressbar;
    this.download = download;
    this.downloadPercentage = downloadPercentage;
    this.loading = loading;
    this.play = play;
    this.timeSize = timeSize;
    this.video = video;
    this.videoContainer = videoContainer;
    this.videoImage = videoImage;
    this.videoSurface = videoSurface;
    this.videoSurfaceContainer = videoSurfaceContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductServiceVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only for layout params; attaching happens through addView
   * afterwards, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ActivityProductServiceVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_product_service_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductServiceVideoPlayerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in field order with id updated before each, so the id left after a break is
      // that of the absent view, for example one ending in :id/videoSurface.
      id = R.id.circularProgressbar;
      ProgressBar circularProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressbar == null) {
        break missingId;
      }

      id = R.id.download;
      ImageView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.download_percentage;
      TextView downloadPercentage = ViewBindings.findChildViewById(rootView, id);
      if (downloadPercentage == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.time_size;
      TextView timeSize = ViewBindings.findChildViewById(rootView, id);
      if (timeSize == null) {
        break missingId;
      }

      id = R.id.video;
      RelativeLayout video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // No lookup and no id update here; the cast throws ClassCastException at once if the root is
      // not a RelativeLayout, before the remaining lookups run.
      RelativeLayout videoContainer = (RelativeLayout) rootView;

      id = R.id.video_image;
      ImageView videoImage = ViewBindings.findChildViewById(rootView, id);
      if (videoImage == null) {
        break missingId;
      }

      id = R.id.videoSurface;
      // The result type is taken from the variable, so a view under this id of another class fails
      // with ClassCastException rather than the missing-view exception.
      ResizeSurfaceView videoSurface = ViewBindings.findChildViewById(rootView, id);
      if (videoSurface == null) {
        break missingId;
      }

      id = R.id.videoSurfaceContainer;
      FrameLayout videoSurfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoSurfaceContainer == null) {
        break missingId;
      }

      return new ActivityProductServiceVideoPlayerBinding((RelativeLayout) rootView,
          circularProgressbar, download, downloadPercentage, loading, play, timeSize, video,
          videoContainer, videoImage, videoSurface, videoSurfaceContainer);
    }
    // Reached only through a break; the name is resolved from resources, so the message shows the
    // entry name rather than the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
