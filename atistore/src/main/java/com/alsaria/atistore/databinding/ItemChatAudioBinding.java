/*
 * Wraps the item_chat_audio layout so each of its named child views is reachable as a typed,
 * non-null field. Callers inflate the layout with one of the inflate methods, or hand an existing
 * view to bind. bind looks up every required child by ID in a fixed order and stops at the first
 * one it can't find. If all are found, it passes them to the private constructor, which stores
 * them in final fields. A binding is therefore either complete or never created.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;
import com.alsaria.atistore.chat_helpers.emoji.EmojiTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Each instance fixes one view tree and its children for its whole life, because every field is
 * final and set once. Instances come only from bind, since the constructor is private.
 */
public final class ItemChatAudioBinding implements ViewBinding {
  /**
   * The layout's top-level view. It is returned by getRoot and is the same object as rootLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout audioCircularLayout;

  @NonNull
  public final ProgressBar audioCircularProgressbar;

  @NonNull
  public final ImageView audioDownload;

  @NonNull
  public final RelativeLayout audioIcons;

  @NonNull
  public final ImageView audioPlayPause;

  @NonNull
  public final SeekBar audioSeekbar;

  @NonNull
  public final TextView audioTimeElapsed;

  @NonNull
  public final EmojiTextView caption;

  @NonNull
  public final TextView defaultImageBasedOnName;

  @NonNull
  public final TextView fileSize;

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

  /**
   * Typed as a plain View, so only View methods are available here without a cast.
   */
  @NonNull
  public final View replyViewSelection;

  @NonNull
  public final RelativeLayout retry;

  /**
   * A child found under the ID root. It is a different view from getRoot(), which returns the
   * top-level LinearLayout.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * Not looked up by ID. bind fills it by casting rootView, so it always refers to the same object
   * as rootView.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RelativeLayout uploadLayout;

  @NonNull
  public final ProgressBar uploadProgressbar;

  @NonNull
  public final CircleImageView userImage;

  @NonNull
  public final TextView username;

  /**
   * Stores the views exactly as bind passes them, with no checks. Callers must keep the argument
   * order the same as the field order.
   */
  private ItemChatAudioBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout audioCircularLayout, @NonNull ProgressBar audioCircularProgressbar,
      @NonNull ImageView audioDownload, @NonNull RelativeLayout audioIcons,
      @NonNull ImageView audioPlayPause, @NonNull SeekBar audioSeekbar,
      @NonNull TextView audioTimeElapsed, @NonNull EmojiTextView caption,
      @NonNull TextView defaultImageBasedOnName, @NonNull TextView fileSize,
      @NonNull TextView historyDate, @NonNull RelativeLayout historyDateLayout,
      @NonNull LinearLayout mainLayout, @NonNull ImageView messageOptionIcon,
      @NonNull EmojiTextView partOfReplyMessage, @NonNull LinearLayout replyLayout,
      @NonNull TextView replyUsername, @NonNull View replyViewSelection,
      @NonNull RelativeLayout retry, @NonNull LinearLayout root, @NonNull LinearLayout rootLayout,
      @NonNull RelativeLayout uploadLayout, @NonNull ProgressBar uploadProgressbar,
      @NonNull CircleImageView userImage, @NonNull TextView username) {
    this.rootView = rootView;
    this.audioCircularLayout = audioCircularLayout;
    this.audioCircularProgressbar = audioCircularProgressbar;
    this.audioDownload = audioDownload;
    this.audioIcons = audioIcons;
    this.audioPlayPause = audioPlayPause;
    this.audioSeekbar = audioSeekbar;
    this.audioTimeElapsed = audioTimeElapsed;
    this.caption = caption;
    this.defaultImageBasedOnName = defaultImageBasedOnName;
    this.fileSize = fileSize;
    this.historyDate = historyDate;
    this.historyDateLayout = historyDateLayout;
    this.mainLayout = mainLayout;
    this.messageOptionIcon = messageOptionIcon;
    this.partOfReplyMessage = partOfReplyMessage;
    this.replyLayout = replyLayout;
    this.replyUsername = replyUsername;
    this.replyViewSelection = replyViewSelection;
    this.retry = retry;
    this.root = root;
    this.rootLayout = rootLayout;
    this.uploadLayout = uploadLayout;
    this.uploadProgressbar = uploadProgressbar;
    this.userImage = userImage;
    this.username = username;
  }

  /**
   * Returns the LinearLayout that was passed to bind. Code that hosts the binding, such as a list
   * row, attaches or recycles this view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach. Root layout parameters that depend on a parent
   * are not resolved against one.
   */
  @NonNull
  public static ItemChatAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, lets the inflater build layout parameters for the root. attachToParent
   * decides whether the new view is added to that parent.
   */
  @NonNull
  public static ItemChatAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Adding the view separately just below means bind
    // receives the inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.item_chat_audio, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout holding every required ID somewhere beneath it. Otherwise this
   * throws instead of returning.
   */
  @NonNull
  public static ItemChatAudioBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so that after a break it names the view that was
    // missing.
    int id;
    // Any failed lookup breaks out of this block and falls through to the throw after it. Only a
    // complete set of views reaches the return inside.
    missingId: {
      id = R.id.audio_circular_layout;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself. It returns null when no view has the ID. A view found under the right ID but of
      // another type fails with ClassCastException at this assignment.
      RelativeLayout audioCircularLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioCircularLayout == null) {
        break missingId;
      }

      id = R.id.audio_circular_progressbar;
      ProgressBar audioCircularProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (audioCircularProgressbar == null) {
        break missingId;
      }

      id = R.id.audio_download;
      ImageView audioDownload = ViewBindings.findChildViewById(rootView, id);
      if (audioDownload == null) {
        break missingId;
      }

      id = R.id.audio_icons;
      RelativeLayout audioIcons = ViewBindings.findChildViewById(rootView, id);
      if (audioIcons == null) {
        break missingId;
      }

      id = R.id.audio_play_pause;
      ImageView audioPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayPause == null) {
        break missingId;
      }

      id = R.id.audio_seekbar;
      // For example, if audio_seekbar were absent, the break happens here with id still holding
      // R.id.audio_seekbar. The message would then end in a name of the form
      // "package:id/audio_seekbar", and none of the later views would be looked up.
      SeekBar audioSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (audioSeekbar == null) {
        break missingId;
      }

      id = R.id.audio_time_elapsed;
      TextView audioTimeElapsed = ViewBindings.findChildViewById(rootView, id);
      if (audioTimeElapsed == null) {
        break missingId;
      }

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

      id = R.id.file_size;
      TextView fileSize = ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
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

      id = R.id.retry;
      RelativeLayout retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // Needs no null check, but a root that is not a LinearLayout throws ClassCastException here.
      // id is left unchanged because no break follows before the next assignment.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.upload_layout;
      RelativeLayout uploadLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadLayout == null) {
        break missingId;
      }

      id = R.id.upload_progressbar;
      ProgressBar uploadProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgressbar == null) {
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

      // Reached only after every lookup returned non-null, which is what allows each field to be
      // marked NonNull.
      return new ItemChatAudioBinding((LinearLayout) rootView, audioCircularLayout,
          audioCircularProgressbar, audioDownload, audioIcons, audioPlayPause, audioSeekbar,
          audioTimeElapsed, caption, defaultImageBasedOnName, fileSize, historyDate,
          historyDateLayout, mainLayout, messageOptionIcon, partOfReplyMessage, replyLayout,
          replyUsername, replyViewSelection, retry, root, rootLayout, uploadLayout,
          uploadProgressbar, userImage, username);
    }
    // getResourceName gives the full "package:type/entry" name of the last ID tried. It throws if
    // that ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID is reported, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
