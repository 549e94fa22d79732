/*
 * Gives typed access to the child views of the item_chats_list layout, whose top node is a
 * RelativeLayout. inflate builds the tree from the layout and passes it to bind, and bind can also
 * be called on an existing tree. bind looks up twelve children by id in a fixed order and builds
 * the binding only when none of them is missing; otherwise it reports the first missing id by
 * resource name through a NullPointerException.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;
import com.alsaria.atistore.chat_helpers.emoji.EmojiTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemChatsListBinding implements ViewBinding {
  /**
   * Top node handed out by getRoot; it is the exact view given to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView channelGroupIcon;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final TextView defaultImageBasedOnName;

  @NonNull
  public final CircleImageView image;

  @NonNull
  public final FrameLayout imageLayout;

  @NonNull
  public final EmojiTextView lastPost;

  @NonNull
  public final LinearLayout linStatus;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView notificationCount;

  @NonNull
  public final ImageView notificationMute;

  @NonNull
  public final ImageView pinChat;

  /**
   * Same object as rootView and getRoot(), since bind fills it by casting the argument rather than
   * by an id lookup.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView time;

  /**
   * Called only from bind, after all twelve lookups have returned views; the final fields are set
   * once here and never change.
   */
  private ItemChatsListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView channelGroupIcon, @NonNull ImageView checkIcon,
      @NonNull TextView defaultImageBasedOnName, @NonNull CircleImageView image,
      @NonNull FrameLayout imageLayout, @NonNull EmojiTextView lastPost,
      @NonNull LinearLayout linStatus, @NonNull TextView name, @NonNull TextView notificationCount,
      @NonNull ImageView notificationMute, @NonNull ImageView pinChat,
      @NonNull RelativeLayout root, @NonNull TextView time) {
    this.rootView = rootView;
    this.channelGroupIcon = channelGroupIcon;
    this.checkIcon = checkIcon;
    this.defaultImageBasedOnName = defaultImageBasedOnName;
    this.image = image;
    this.imageLayout = imageLayout;
    this.lastPost = lastPost;
    this.linStatus = linStatus;
    this.name = name;
    this.notificationCount = notificationCount;
    this.notificationMute = notificationMute;
    this.pinChat = pinChat;
    this.root = root;
    this.time = time;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatsListBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means the root's layout_ attributes produce no LayoutParams and the view is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can create layout parameters for the root, and attaching is left
    // to the explicit check below.
    View root = inflater.inflate(R.layout.item_chats_list, parent, false);
    if (attachToParent) {
      // When attachToParent is true the caller must supply a non-null parent, since it is used
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatsListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this block to the throw, with id still set to the view
    // that was not found. Example: if channel_group_icon through name are all present but
    // notification_count is absent, the block is left with id equal to R.id.notification_count,
    // and later ids such as time are never checked.
    missingId: {
      id = R.id.channel_group_icon;
      ImageView channelGroupIcon = ViewBindings.findChildViewById(rootView, id);
      if (channelGroupIcon == null) {
        break missingId;
      }

      id = R.id.check_icon;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.default_image_based_on_name;
      TextView defaultImageBasedOnName = ViewBindings.findChildViewById(rootView, id);
      if (defaultImageBasedOnName == null) {
        break missingId;
      }

      id = R.id.image;
      CircleImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_layout;
      FrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.last_post;
      EmojiTextView lastPost = ViewBindings.findChildViewById(rootView, id);
      if (lastPost == null) {
        break missingId;
      }

      id = R.id.lin_status;
      LinearLayout linStatus = ViewBindings.findChildViewById(rootView, id);
      if (linStatus == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.notification_count;
      TextView notificationCount = ViewBindings.findChildViewById(rootView, id);
      if (notificationCount == null) {
        break missingId;
      }

      id = R.id.notification_mute;
      ImageView notificationMute = ViewBindings.findChildViewById(rootView, id);
      if (notificationMute == null) {
        break missingId;
      }

      id = R.id.pin_chat;
      ImageView pinChat = ViewBindings.findChildViewById(rootView, id);
      if (pinChat == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a RelativeLayout throws
      // ClassCastException. This happens only after the eleven lookups above have succeeded, so a
      // tree missing one of those reports that id instead of a cast error.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The order of the arguments must match the constructor, since several are ImageViews or
      // TextViews and a swap would still compile.
      return new ItemChatsListBinding((RelativeLayout) rootView, channelGroupIcon, checkIcon,
          defaultImageBasedOnName, image, imageLayout, lastPost, linStatus, name, notificationCount,
          notificationMute, pinChat, root, time);
    }
    // The numeric id is resolved to its package:type/entry name so that the message identifies the
    // view; an id unknown to these resources makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
