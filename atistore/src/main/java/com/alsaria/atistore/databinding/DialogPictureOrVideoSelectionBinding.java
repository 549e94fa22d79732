/*
 * Wraps a tree inflated from R.layout.dialog_picture_or_video_selection, rooted at a
 * RelativeLayout, and exposes four looked-up child views as final fields. inflate builds the tree
 * and hands the root to bind, which finds picture, picture_icon, video and video_icon in that
 * order and throws a NullPointerException naming the first missing one.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class DialogPictureOrVideoSelectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout picture;

  @NonNull
  public final ImageView pictureIcon;

  @NonNull
  public final RelativeLayout video;

  @NonNull
  public final ImageView videoIcon;

  /**
   * Private; bind calls it only after all four lookups succeed, so no field is null. The two
   * RelativeLayout and two ImageView arguments must keep this order.
   */
  private DialogPictureOrVideoSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout picture, @NonNull ImageView pictureIcon,
      @NonNull RelativeLayout video, @NonNull ImageView videoIcon) {
    this.rootView = rootView;
    this.picture = picture;
    this.pictureIcon = pictureIcon;
    this.video = video;
    this.videoIcon = videoIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPictureOrVideoSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPictureOrVideoSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the result is the layout root bind needs; a true attachToParent with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_picture_or_video_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPictureOrVideoSelectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // For example, if video is missing, id holds R.id.video when the break leaves this block, and
    // the message names video even if video_icon is also absent.
    missingId: {
      id = R.id.picture;
      RelativeLayout picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.picture_icon;
      ImageView pictureIcon = ViewBindings.findChildViewById(rootView, id);
      if (pictureIcon == null) {
        break missingId;
      }

      id = R.id.video;
      RelativeLayout video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.video_icon;
      ImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon == null) {
        break missingId;
      }

      // Casting the root last means a root of another class fails with a ClassCastException only
      // after every child id was found.
      return new DialogPictureOrVideoSelectionBinding((RelativeLayout) rootView, picture,
          pictureIcon, video, videoIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
