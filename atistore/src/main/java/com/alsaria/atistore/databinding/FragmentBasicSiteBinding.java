/*
 * Binds the fragment_basic_site layout: a FrameLayout root, a WebView and two included sections,
 * which are wrapped in their own ChatErrorBinding and HeaderBinding rather than exposed as raw
 * views. bind finds each section's root by id, hands it to that binding's bind, and builds the
 * instance only after all three lookups succeed.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class FragmentBasicSiteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ChatErrorBinding error;

  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final WebView webViewClub;

  private FragmentBasicSiteBinding(@NonNull FrameLayout rootView, @NonNull ChatErrorBinding error,
      @NonNull HeaderBinding header, @NonNull WebView webViewClub) {
    this.rootView = rootView;
    this.error = error;
    this.header = header;
    this.webViewClub = webViewClub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBasicSiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBasicSiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_basic_site, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBasicSiteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.error;
      View error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }
      // The nested bind runs before the header lookup, so any exception it raises propagates out
      // of this method without reaching the labeled block's error message.
      ChatErrorBinding binding_error = ChatErrorBinding.bind(error);

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderBinding binding_header = HeaderBinding.bind(header);

      // If the WebView is missing after both nested bindings have succeeded, those bindings are
      // dropped and the exception names webView_club.
      id = R.id.webView_club;
      WebView webViewClub = ViewBindings.findChildViewById(rootView, id);
      if (webViewClub == null) {
        break missingId;
      }

      return new FragmentBasicSiteBinding((FrameLayout) rootView, binding_error, binding_header,
          webViewClub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
