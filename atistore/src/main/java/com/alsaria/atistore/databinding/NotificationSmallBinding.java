/*
 * Binds the notification_small layout, a RelativeLayout root with the TextViews notificationTitle
 * and notificationBody and the ImageView notificationImage. The inflate overloads build the views
 * and defer to bind. bind resolves notification_body, notification_image and notification_title in
 * that order. The first absent id ends the search and is named in a NullPointerException, so a
 * returned binding holds all three views.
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

public final class NotificationSmallBinding implements ViewBinding {
  /**
   * Reachable only through getRoot, and typed as RelativeLayout so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView notificationBody;

  @NonNull
  public final ImageView notificationImage;

  @NonNull
  public final TextView notificationTitle;

  private NotificationSmallBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView notificationBody, @NonNull ImageView notificationImage,
      @NonNull TextView notificationTitle) {
    this.rootView = rootView;
    this.notificationBody = notificationBody;
    this.notificationImage = notificationImage;
    this.notificationTitle = notificationTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.notification_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSmallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      id = R.id.notification_title;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, R.id.notification_title);
      if (notificationTitle == null) {
        break missingId;
      }

      // The RelativeLayout cast is the last check: a root of a different type throws
      // ClassCastException even after all three lookups succeeded.
      return new NotificationSmallBinding((RelativeLayout) rootView, notificationBody,
          notificationImage, notificationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
