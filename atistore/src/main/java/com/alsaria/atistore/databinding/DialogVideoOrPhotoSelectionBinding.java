/*
 * Binds the dialog_video_or_photo_selection layout by inflating it and then looking up five child
 * views by id, which it keeps in final fields next to the root RelativeLayout. Both inflate
 * overloads end in bind, and bind is the only place an instance is built, so every field is set
 * once and is non-null afterwards. A caller may also pass an already inflated view straight to
 * bind.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class DialogVideoOrPhotoSelectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout camera;

  @NonNull
  public final ImageView cameraIcon;

  @NonNull
  public final RelativeLayout gallery;

  @NonNull
  public final ImageView galleryIcon;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, after each view has been found.
   */
  private DialogVideoOrPhotoSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout camera, @NonNull ImageView cameraIcon,
      @NonNull RelativeLayout gallery, @NonNull ImageView galleryIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.camera = camera;
    this.cameraIcon = cameraIcon;
    this.gallery = gallery;
    this.galleryIcon = galleryIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoOrPhotoSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoOrPhotoSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it returns the layout's own root rather than the parent. A
    // non-null parent still supplies layout parameters, and attaching is done by hand below. With
    // attachToParent true, the parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_video_or_photo_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoOrPhotoSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming the first
    // missing view. The order camera, camera_icon, gallery, gallery_icon, title decides which one
    // is reported.
    missingId: {
      id = R.id.camera;
      RelativeLayout camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.camera_icon;
      ImageView cameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = R.id.gallery;
      RelativeLayout gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.gallery_icon;
      ImageView galleryIcon = ViewBindings.findChildViewById(rootView, id);
      if (galleryIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new DialogVideoOrPhotoSelectionBinding((RelativeLayout) rootView, camera, cameraIcon,
          gallery, galleryIcon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
