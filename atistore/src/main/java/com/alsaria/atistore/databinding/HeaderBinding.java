/*
 * View binding for the _header layout: inflate or bind looks up the four child views by ID once
 * and keeps them in final fields, so screens reach them without findViewById. Both inflate
 * overloads end in bind, which does all of the lookup.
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

/**
 * Holds the views of _header, the header that screens include.
 */
public final class HeaderBinding implements ViewBinding {
  /**
   * The layout's top view, which must be a LinearLayout, or the cast in bind throws a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final View btnSearchChat;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final View linSeenCount;

  private HeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView back, @NonNull View btnSearchChat, @NonNull TextView headerTitle, @NonNull View linSeenCount) {
    this.rootView = rootView;
    this.back = back;
    this.btnSearchChat = btnSearchChat;
    this.headerTitle = headerTitle;
    this.linSeenCount = linSeenCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes get no parent to produce layout params from,
    // and the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params of the parent's
    // type. addView runs only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout._header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the first view that was not found.
    int id;
    // The labelled block lets each failed lookup jump straight to the exception below; only a
    // complete set of views reaches the return.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_search_chat;
      View btnSearchChat = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchChat == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.lin_seenCount;
      View linSeenCount = ViewBindings.findChildViewById(rootView, id);
      if (linSeenCount == null) {
        break missingId;
      }

      return new HeaderBinding((LinearLayout) rootView, back, btnSearchChat, headerTitle, linSeenCount);
    }
    // getResourceName gives the full package:type/entry name of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
