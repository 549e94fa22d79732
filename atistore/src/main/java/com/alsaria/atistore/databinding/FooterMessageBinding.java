/*
 * Binds the _footer_message layout: a LinearLayout root holding seven required views, namely two
 * TextViews, one nested LinearLayout and four ImageViews. bind fetches them by id one after
 * another and passes them to the private constructor only if all are found, so each public field
 * stays non-null for the binding's lifetime. Both inflate overloads inflate without attaching,
 * optionally add the root to a parent, and then hand off to bind.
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

public final class FooterMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentSeenCount;

  @NonNull
  public final LinearLayout contentSeenCountView;

  @NonNull
  public final ImageView editedMessage;

  @NonNull
  public final ImageView forwardedMessage;

  @NonNull
  public final ImageView tickIcon;

  @NonNull
  public final ImageView uploadIcon;

  @NonNull
  public final TextView uploadTime;

  /**
   * Takes the views in the same order bind finds them, and only bind calls it.
   */
  private FooterMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView contentSeenCount,
      @NonNull LinearLayout contentSeenCountView, @NonNull ImageView editedMessage,
      @NonNull ImageView forwardedMessage, @NonNull ImageView tickIcon,
      @NonNull ImageView uploadIcon, @NonNull TextView uploadTime) {
    this.rootView = rootView;
    this.contentSeenCount = contentSeenCount;
    this.contentSeenCountView = contentSeenCountView;
    this.editedMessage = editedMessage;
    this.forwardedMessage = forwardedMessage;
    this.tickIcon = tickIcon;
    this.uploadIcon = uploadIcon;
    this.uploadTime = uploadTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater, so the returned view is the
    // layout root that bind expects. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout._footer_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterMessageBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first writes its id into id, so leaving the block by break reports exactly the
    // first absent view. For example, if tick_icon is missing, the three views before it are
    // found, the message names tick_icon, and upload_icon and upload_time are never searched.
    missingId: {
      id = R.id.content_seen_count;
      TextView contentSeenCount = ViewBindings.findChildViewById(rootView, id);
      if (contentSeenCount == null) {
        break missingId;
      }

      id = R.id.content_seen_count_view;
      LinearLayout contentSeenCountView = ViewBindings.findChildViewById(rootView, id);
      if (contentSeenCountView == null) {
        break missingId;
      }

      id = R.id.edited_message;
      ImageView editedMessage = ViewBindings.findChildViewById(rootView, id);
      if (editedMessage == null) {
        break missingId;
      }

      id = R.id.forwarded_message;
      ImageView forwardedMessage = ViewBindings.findChildViewById(rootView, id);
      if (forwardedMessage == null) {
        break missingId;
      }

      id = R.id.tick_icon;
      ImageView tickIcon = ViewBindings.findChildViewById(rootView, id);
      if (tickIcon == null) {
        break missingId;
      }

      id = R.id.upload_icon;
      ImageView uploadIcon = ViewBindings.findChildViewById(rootView, id);
      if (uploadIcon == null) {
        break missingId;
      }

      id = R.id.upload_time;
      TextView uploadTime = ViewBindings.findChildViewById(rootView, id);
      if (uploadTime == null) {
        break missingId;
      }

      return new FooterMessageBinding((LinearLayout) rootView, contentSeenCount,
          contentSeenCountView, editedMessage, forwardedMessage, tickIcon, uploadIcon, uploadTime);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
