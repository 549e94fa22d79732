/*
 * Holds typed references to the views of the activity_chat_preview_media_send layout: a caption
 * editor with an emoji button and emoji panel, a zoomable image, a video area with a play icon, a
 * send button, and an included header bound through HeaderBinding. The inflate overloads build the
 * view tree and pass it to bind. bind looks up each child by id in a fixed order. It either
 * returns a binding with every reference filled or throws, naming the first id it could not find.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;
import com.alsaria.atistore.chat_helpers.emoji.EmojiEditText;
import com.alsaria.atistore.chat_helpers.emoji.EmojiUniversal;
import com.alsaria.atistore.image.TouchImageView;

public final class ActivityChatPreviewMediaSendBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final LinearLayout LinearLayoutSend;

  @NonNull
  public final EmojiEditText caption;

  @NonNull
  public final ImageView emojiButton;

  @NonNull
  public final EmojiUniversal emojiView;

  /**
   * A nested binding for the included header, built from the header's own root view, not a plain
   * View.
   */
  @NonNull
  public final HeaderBinding headerLayout;

  @NonNull
  public final TouchImageView image;

  @NonNull
  public final ImageView play;

  /**
   * The layout root itself, taken by casting rather than by an id lookup, so it can never be the
   * cause of the missing-view exception.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView send;

  @NonNull
  public final VideoView video;

  @NonNull
  public final RelativeLayout videoLayout;

  private ActivityChatPreviewMediaSendBinding(@NonNull RelativeLayout rootView_,
      @NonNull LinearLayout LinearLayoutSend, @NonNull EmojiEditText caption,
      @NonNull ImageView emojiButton, @NonNull EmojiUniversal emojiView,
      @NonNull HeaderBinding headerLayout, @NonNull TouchImageView image, @NonNull ImageView play,
      @NonNull RelativeLayout rootView, @NonNull ImageView send, @NonNull VideoView video,
      @NonNull RelativeLayout videoLayout) {
    this.rootView_ = rootView_;
    this.LinearLayoutSend = LinearLayoutSend;
    this.caption = caption;
    this.emojiButton = emojiButton;
    this.emojiView = emojiView;
    this.headerLayout = headerLayout;
    this.image = image;
    this.play = play;
    this.rootView = rootView;
    this.send = send;
    this.video = video;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityChatPreviewMediaSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added with
   * parent.addView.
   */
  @NonNull
  public static ActivityChatPreviewMediaSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToParent false even when parent is given, so parent only
    // supplies layout parameters. The manual addView below then does the attaching, and bind
    // always receives the inflated layout root.
    View root = inflater.inflate(R.layout.activity_chat_preview_media_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatPreviewMediaSendBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    // Each lookup sets id before searching, so on a break id still holds the id that failed. For
    // example, if no view has R.id.play, the loop exits with id equal to R.id.play.
    missingId: {
      id = R.id.LinearLayout_send;
      LinearLayout LinearLayoutSend = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutSend == null) {
        break missingId;
      }

      id = R.id.caption;
      EmojiEditText caption = (EmojiEditText) ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.emoji_button;
      ImageView emojiButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (emojiButton == null) {
        break missingId;
      }

      id = R.id.emojiView;
      EmojiUniversal emojiView = (EmojiUniversal) ViewBindings.findChildViewById(rootView, id);
      if (emojiView == null) {
        break missingId;
      }

      id = R.id.header_layout;
      // The header is found as a plain View and then wrapped by HeaderBinding.bind, which does its
      // own lookups inside the included layout.
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

      id = R.id.image;
      TouchImageView image = (TouchImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      // A plain cast of the argument: if the root is not a RelativeLayout, this throws
      // ClassCastException instead of the missing-view exception.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.send;
      ImageView send = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.video;
      VideoView video = (VideoView) ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.video_layout;
      RelativeLayout videoLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      // The argument order must match the constructor: rootView is cast again for the private
      // root, and rootLayout fills the public rootView field.
      return new ActivityChatPreviewMediaSendBinding((RelativeLayout) rootView, LinearLayoutSend,
          caption, emojiButton, emojiView, binding_headerLayout, image, play, rootLayout, send, video,
          videoLayout);
    }
    // getResourceName gives the full name in Android's package:type/entry form, so a missing play
    // view reports "Missing required view with ID: com.alsaria.atistore:id/play".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
