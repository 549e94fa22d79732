/*
 * Wraps the module_product_video_slider layout, giving typed access to a RecyclerView list, the
 * LinearLayouts listError and listLayout, a TextView title and a WebView video under a
 * LinearLayout root. A caller either inflates through an inflate overload or passes an existing
 * root to bind. Every route ends in bind, which checks the five child ids in the order list,
 * list_error, list_layout, title, video, and returns a fully populated binding or throws.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class ModuleProductVideoSliderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout listError;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final WebView video;

  private ModuleProductVideoSliderBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView list, @NonNull LinearLayout listError, @NonNull LinearLayout listLayout,
      @NonNull TextView title, @NonNull WebView video) {
    this.rootView = rootView;
    this.list = list;
    this.listError = listError;
    this.listLayout = listLayout;
    this.title = title;
    this.video = video;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleProductVideoSliderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not turned into layout params
    // and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleProductVideoSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.module_product_video_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleProductVideoSliderBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching, and a null result breaks out with that id. Only
    // the first missing view is reported, even when several are absent.
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, R.id.list);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_error;
      LinearLayout listError = ViewBindings.findChildViewById(rootView, R.id.list_error);
      if (listError == null) {
        break missingId;
      }

      id = R.id.list_layout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, R.id.list_layout);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      id = R.id.video;
      WebView video = ViewBindings.findChildViewById(rootView, R.id.video);
      if (video == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child was found, so a root of another
      // type surfaces as ClassCastException rather than as a missing-id error.
      return new ModuleProductVideoSliderBinding((LinearLayout) rootView, list, listError,
          listLayout, title, video);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
