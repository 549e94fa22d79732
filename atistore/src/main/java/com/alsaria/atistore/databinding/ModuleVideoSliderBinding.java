/*
 * Binds the module_video_slider layout under a LinearLayout root. It exposes the WebView
 * WebViewvideo, a RecyclerView list, the LinearLayouts listLayout and more, a RelativeLayout
 * moreLayout and a TextView title. inflate produces the tree, and bind resolves the six child ids
 * in field order, starting with WebViewvideo. Any absent id stops the lookups and is reported in a
 * NullPointerException, so the fields of a returned binding are never null.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class ModuleVideoSliderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by R.id.WebViewvideo, spelled the same way as this field.
   */
  @NonNull
  public final WebView WebViewvideo;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final LinearLayout more;

  @NonNull
  public final RelativeLayout moreLayout;

  @NonNull
  public final TextView title;

  private ModuleVideoSliderBinding(@NonNull LinearLayout rootView, @NonNull WebView WebViewvideo,
      @NonNull RecyclerView list, @NonNull LinearLayout listLayout, @NonNull LinearLayout more,
      @NonNull RelativeLayout moreLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.WebViewvideo = WebViewvideo;
    this.list = list;
    this.listLayout = listLayout;
    this.more = more;
    this.moreLayout = moreLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleVideoSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleVideoSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the new root is returned unattached. With true, addView appends
    // it as parent's last child, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.module_video_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleVideoSliderBinding bind(@NonNull View rootView) {
    int id;
    // For example, if list and title are both missing, id is R.id.list when the break happens.
    // Only list is named, and title is never searched.
    missingId: {
      id = R.id.WebViewvideo;
      WebView WebViewvideo = ViewBindings.findChildViewById(rootView, R.id.WebViewvideo);
      if (WebViewvideo == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, R.id.list);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_layout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, R.id.list_layout);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.more;
      LinearLayout more = ViewBindings.findChildViewById(rootView, R.id.more);
      if (more == null) {
        break missingId;
      }

      id = R.id.more_layout;
      RelativeLayout moreLayout = ViewBindings.findChildViewById(rootView, R.id.more_layout);
      if (moreLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      return new ModuleVideoSliderBinding((LinearLayout) rootView, WebViewvideo, list, listLayout,
          more, moreLayout, title);
    }
    // The int id is mapped back to its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
