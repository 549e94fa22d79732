/*
 * Binds the module_single_video layout: a ConstraintLayout root with a WebView video and a
 * TextView videoCaption. inflate creates the tree and passes it to bind, which looks up video and
 * then video_caption, throwing a NullPointerException that names the first one it cannot find.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class ModuleSingleVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView video;

  @NonNull
  public final TextView videoCaption;

  private ModuleSingleVideoBinding(@NonNull ConstraintLayout rootView, @NonNull WebView video,
      @NonNull TextView videoCaption) {
    this.rootView = rootView;
    this.video = video;
    this.videoCaption = videoCaption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleSingleVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleSingleVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater apply the root's layout_ attributes. Attaching is done by
    // addView so that bind receives the new root and not the parent.
    View root = inflater.inflate(R.layout.module_single_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleSingleVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.video;
      WebView video = ViewBindings.findChildViewById(rootView, R.id.video);
      if (video == null) {
        break missingId;
      }

      id = R.id.video_caption;
      TextView videoCaption = ViewBindings.findChildViewById(rootView, R.id.video_caption);
      if (videoCaption == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; getRoot later returns this same
      // ConstraintLayout.
      return new ModuleSingleVideoBinding((ConstraintLayout) rootView, video, videoCaption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
