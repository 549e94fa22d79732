/*
 * Wraps the slideshow item layout and exposes its root LinearLayout, an ImageView and a WebView as
 * final fields. The inflate overloads create the views, and bind then looks up the two children in
 * a fixed order, image first, so a layout missing both reports image.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class ProductDetailSlideshowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final WebView videoScript;

  private ProductDetailSlideshowBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull WebView videoScript) {
    this.rootView = rootView;
    this.image = image;
    this.videoScript = videoScript;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductDetailSlideshowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and attachToParent false, so the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductDetailSlideshowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_detail_slideshow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductDetailSlideshowBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // A null lookup leaves this labelled block early, which skips the constructor and lands on the
    // error path below.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.video_script;
      WebView videoScript = ViewBindings.findChildViewById(rootView, id);
      if (videoScript == null) {
        break missingId;
      }

      return new ProductDetailSlideshowBinding((LinearLayout) rootView, image, videoScript);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
