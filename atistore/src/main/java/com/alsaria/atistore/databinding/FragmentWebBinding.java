/*
 * Holds typed references to the views of the fragment_web layout: a WebView, two included layouts
 * wrapped as ChatErrorBinding and HeaderBinding, and the views of an open-in-browser row. inflate
 * builds the tree and hands it to bind. bind looks up each required id in order and throws, naming
 * the first one missing, so a returned binding never has a null field.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class FragmentWebBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView aboutUsContext;

  /**
   * error and header are nested bindings for included layouts, reached through their own fields
   * rather than as raw views.
   */
  @NonNull
  public final ChatErrorBinding error;

  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final RelativeLayout moreOption;

  @NonNull
  public final RelativeLayout openInBrowser;

  @NonNull
  public final ImageView openInBrowserIcon;

  @NonNull
  public final TextView openInBrowserTitle;

  private FragmentWebBinding(@NonNull FrameLayout rootView, @NonNull WebView aboutUsContext,
      @NonNull ChatErrorBinding error, @NonNull HeaderBinding header,
      @NonNull RelativeLayout moreOption, @NonNull RelativeLayout openInBrowser,
      @NonNull ImageView openInBrowserIcon, @NonNull TextView openInBrowserTitle) {
    this.rootView = rootView;
    this.aboutUsContext = aboutUsContext;
    this.error = error;
    this.header = header;
    this.moreOption = moreOption;
    this.openInBrowser = openInBrowser;
    this.openInBrowserIcon = openInBrowserIcon;
    this.openInBrowserTitle = openInBrowserTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in FragmentSignUpSingInBinding.inflate, the parent only supplies layout params here.
    // Attaching happens below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.about_us_context;
      WebView aboutUsContext = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsContext == null) {
        break missingId;
      }

      id = R.id.error;
      // The include is found as a plain View so that a missing one is reported by id. It is then
      // wrapped by ChatErrorBinding.bind before the header lookup runs.
      View error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }
      ChatErrorBinding binding_error = ChatErrorBinding.bind(error);

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderBinding binding_header = HeaderBinding.bind(header);

      id = R.id.more_option;
      RelativeLayout moreOption = ViewBindings.findChildViewById(rootView, id);
      if (moreOption == null) {
        break missingId;
      }

      id = R.id.openInBrowser;
      RelativeLayout openInBrowser = ViewBindings.findChildViewById(rootView, id);
      if (openInBrowser == null) {
        break missingId;
      }

      id = R.id.openInBrowser_icon;
      ImageView openInBrowserIcon = ViewBindings.findChildViewById(rootView, id);
      if (openInBrowserIcon == null) {
        break missingId;
      }

      id = R.id.openInBrowser_title;
      TextView openInBrowserTitle = ViewBindings.findChildViewById(rootView, id);
      if (openInBrowserTitle == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all seven lookups succeed; a root of another class
      // would throw ClassCastException here.
      return new FragmentWebBinding((FrameLayout) rootView, aboutUsContext, binding_error,
          binding_header, moreOption, openInBrowser, openInBrowserIcon, openInBrowserTitle);
    }
    // If, say, no view has the id openInBrowser_title, id still holds that id and the message ends
    // in its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
