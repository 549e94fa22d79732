/*
 * Binds the notification_large layout under a LinearLayout root. It exposes eight child views: the
 * LinearLayouts largeImageLayout and notificationLayout; the TextViews notificationTitle,
 * notificationBody, notificationLargeImageTitle and notificationLargeImageBody; and the ImageViews
 * notificationImage and notificationLargeImage. Both inflate overloads build the tree and hand it
 * to bind. bind looks up all eight ids in alphabetical order of their resource names and either
 * returns a binding with every reference set or throws a NullPointerException for the first
 * missing id.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class NotificationLargeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout largeImageLayout;

  @NonNull
  public final TextView notificationBody;

  @NonNull
  public final ImageView notificationImage;

  @NonNull
  public final ImageView notificationLargeImage;

  @NonNull
  public final TextView notificationLargeImageBody;

  @NonNull
  public final TextView notificationLargeImageTitle;

  @NonNull
  public final LinearLayout notificationLayout;

  @NonNull
  public final TextView notificationTitle;

  private NotificationLargeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout largeImageLayout, @NonNull TextView notificationBody,
      @NonNull ImageView notificationImage, @NonNull ImageView notificationLargeImage,
      @NonNull TextView notificationLargeImageBody,
      @NonNull TextView notificationLargeImageTitle,
      @NonNull LinearLayout notificationLayout, @NonNull TextView notificationTitle) {
    this.rootView = rootView;
    this.largeImageLayout = largeImageLayout;
    this.notificationBody = notificationBody;
    this.notificationImage = notificationImage;
    this.notificationLargeImage = notificationLargeImage;
    this.notificationLargeImageBody = notificationLargeImageBody;
    this.notificationLargeImageTitle = notificationLargeImageTitle;
    this.notificationLayout = notificationLayout;
    this.notificationTitle = notificationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationLargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). The returned root has no parent, and its layout_
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params. The separate addView keeps root as the new layout
    // root, which bind must receive.
    View root = inflater.inflate(R.layout.notification_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationLargeBinding bind(@NonNull View rootView) {
    int id;
    // The label lets every failed lookup share one throw at the end, and id is rewritten before
    // each search so the throw knows which lookup failed. A missing notification_title, for
    // instance, is only discovered after the seven earlier lookups succeed.
    missingId: {
      id = R.id.large_image_layout;
      LinearLayout largeImageLayout = ViewBindings.findChildViewById(rootView, R.id.large_image_layout);
      if (largeImageLayout == null) {
        break missingId;
      }

      id = R.id.notification_body;
      TextView notificationBody = ViewBindings.findChildViewById(rootView, R.id.notification_body);
      if (notificationBody == null) {
        break missingId;
      }

      id = R.id.notification_image;
      ImageView notificationImage = ViewBindings.findChildViewById(rootView, R.id.notification_image);
      if (notificationImage == null) {
        break missingId;
      }

      id = R.id.notification_large_image;
      ImageView notificationLargeImage = ViewBindings.findChildViewById(rootView, R.id.notification_large_image);
      if (notificationLargeImage == null) {
        break missingId;
      }

      id = R.id.notification_large_image_body;
      TextView notificationLargeImageBody = ViewBindings.findChildViewById(rootView, R.id.notification_large_image_body);
      if (notificationLargeImageBody == null) {
        break missingId;
      }

      id = R.id.notification_large_image_title;
      TextView notificationLargeImageTitle = ViewBindings.findChildViewById(rootView, R.id.notification_large_image_title);
      if (notificationLargeImageTitle == null) {
        break missingId;
      }

      id = R.id.notification_layout;
      LinearLayout notificationLayout = ViewBindings.findChildViewById(rootView, R.id.notification_layout);
      if (notificationLayout == null) {
        break missingId;
      }

      id = R.id.notification_title;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, R.id.notification_title);
      if (notificationTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views.
      return new NotificationLargeBinding((LinearLayout) rootView, largeImageLayout, notificationBody, notificationImage, notificationLargeImage, notificationLargeImageBody, notificationLargeImageTitle, notificationLayout, notificationTitle);
    }
    // For example, a layout lacking notification_large_image_body produces a message ending with
    // that resource name, whatever else is absent later in the order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
