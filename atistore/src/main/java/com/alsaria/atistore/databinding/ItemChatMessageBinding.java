/*
 * Connects the chat text message item layout to typed references for its caption, date header,
 * reply preview, sender name, avatar, option icon and message frame. It follows the same flow as
 * the image item binding: inflate creates the view and calls bind, and bind fetches every required
 * child by ID. Only a complete set of views reaches the private constructor. A missing child ends
 * in a NullPointerException that names the absent ID, so no public field is ever null.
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

public final class ItemChatMessageBinding implements ViewBinding {
  /**
   * The outer LinearLayout returned by getRoot, which is the same object stored in rootLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmojiTextView caption;

  @NonNull
  public final TextView defaultImageBasedOnName;

  @NonNull
  public final TextView historyDate;

  @NonNull
  public final RelativeLayout historyDateLayout;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final ImageView messageOptionIcon;

  @NonNull
  public final EmojiTextView partOfReplyMessage;

  @NonNull
  public final LinearLayout replyLayout;

  @NonNull
  public final TextView replyUsername;

  @NonNull
  public final View replyViewSelection;

  /**
   * A descendant with the ID root, which is a different view from rootView.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final FrameLayout textMessageMainFrameLayout;

  @NonNull
  public final CircleImageView userImage;

  @NonNull
  public final TextView username;

  /**
   * Only stores views that bind has already found, with no checks of its own.
   */
  private ItemChatMessageBinding(@NonNull LinearLayout rootView, @NonNull EmojiTextView caption,
      @NonNull TextView defaultImageBasedOnName, @NonNull TextView historyDate,
      @NonNull RelativeLayout historyDateLayout, @NonNull LinearLayout mainLayout,
      @NonNull ImageView messageOptionIcon, @NonNull EmojiTextView partOfReplyMessage,
      @NonNull LinearLayout replyLayout, @NonNull TextView replyUsername,
      @NonNull View replyViewSelection, @NonNull LinearLayout root, @NonNull LinearLayout rootLayout,
      @NonNull FrameLayout textMessageMainFrameLayout, @NonNull CircleImageView userImage,
      @NonNull TextView username) {
    this.rootView = rootView;
    this.caption = caption;
    this.defaultImageBasedOnName = defaultImageBasedOnName;
    this.historyDate = historyDate;
    this.historyDateLayout = historyDateLayout;
    this.mainLayout = mainLayout;
    this.messageOptionIcon = messageOptionIcon;
    this.partOfReplyMessage = partOfReplyMessage;
    this.replyLayout = replyLayout;
    this.replyUsername = replyUsername;
    this.replyViewSelection = replyViewSelection;
    this.root = root;
    this.rootLayout = rootLayout;
    this.textMessageMainFrameLayout = textMessageMainFrameLayout;
    this.userImage = userImage;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the item view itself is returned; a given parent still
    // supplies its layout params.
    View root = inflater.inflate(R.layout.item_chat_message, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here. If bind then
      // fails, the view is already in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup so that a break out of this block leaves it naming the
    // first missing view. Views are checked in field order, so if several are missing, only the
    // earliest is reported.
    missingId: {
      id = R.id.caption;
      EmojiTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.default_image_based_on_name;
      TextView defaultImageBasedOnName = ViewBindings.findChildViewById(rootView, id);
      if (defaultImageBasedOnName == null) {
        break missingId;
      }

      id = R.id.history_date;
      TextView historyDate = ViewBindings.findChildViewById(rootView, id);
      if (historyDate == null) {
        break missingId;
      }

      id = R.id.history_date_layout;
      RelativeLayout historyDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyDateLayout == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.message_option_icon;
      ImageView messageOptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageOptionIcon == null) {
        break missingId;
      }

      id = R.id.part_of_reply_message;
      EmojiTextView partOfReplyMessage = ViewBindings.findChildViewById(rootView, id);
      if (partOfReplyMessage == null) {
        break missingId;
      }

      id = R.id.reply_layout;
      LinearLayout replyLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyLayout == null) {
        break missingId;
      }

      id = R.id.reply_username;
      TextView replyUsername = ViewBindings.findChildViewById(rootView, id);
      if (replyUsername == null) {
        break missingId;
      }

      id = R.id.reply_view_selection;
      View replyViewSelection = ViewBindings.findChildViewById(rootView, id);
      if (replyViewSelection == null) {
        break missingId;
      }

      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // Uses the root view itself instead of a search, so id keeps its previous value.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.text_message_main_frame_layout;
      FrameLayout textMessageMainFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (textMessageMainFrameLayout == null) {
        break missingId;
      }

      id = R.id.user_image;
      CircleImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      return new ItemChatMessageBinding((LinearLayout) rootView, caption, defaultImageBasedOnName,
          historyDate, historyDateLayout, mainLayout, messageOptionIcon, partOfReplyMessage,
          replyLayout, replyUsername, replyViewSelection, root, rootLayout,
          textMessageMainFrameLayout, userImage, username);
    }
    // The numeric ID becomes its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
