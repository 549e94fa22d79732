/*
 * Gives typed, non-null access to the child views of the item_chat_video layout, so callers reach
 * each child without repeated lookups. A caller either inflates, which builds the view tree from
 * the layout and hands it to bind, or calls bind on a tree it already has. bind looks up every
 * required child by id in a fixed order and calls the private constructor only once all of them
 * are found; the constructor stores each reference once in a final field. If any lookup fails, the
 * first missing id is converted to its resource name and reported through a NullPointerException,
 * so a partly filled binding is never returned.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;
import com.alsaria.atistore.chat_helpers.emoji.EmojiTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemChatVideoBinding implements ViewBinding {
  /**
   * Top node of the view tree, returned by getRoot; bind fills it by casting its argument, so it
   * is the very view passed to bind or produced by inflate.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmojiTextView caption;

  @NonNull
  public final TextView defaultImageBasedOnName;

  @NonNull
  public final RelativeLayout fileIcons;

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

  @NonNull
  public final View replyViewSelection;

  @NonNull
  public final RelativeLayout retry;

  /**
   * Unlike rootLayout, this view comes from an id lookup for R.id.root, so a tree without that id
   * makes bind fail even though rootLayout itself needs no lookup.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * Holds the same object as rootView, because bind assigns it by casting the root rather than by
   * searching for an id.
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

  @NonNull
  public final RelativeLayout video;

  @NonNull
  public final ProgressBar videoCircularProgressbar;

  @NonNull
  public final ImageView videoDownload;

  @NonNull
  public final TextView videoDownloadPercentage;

  @NonNull
  public final RelativeLayout videoDownloadProgressLayout;

  @NonNull
  public final TextView videoDuration;

  @NonNull
  public final RoundedImageView videoImage;

  @NonNull
  public final ImageView videoPlay;

  private ItemChatVideoBinding(@NonNull LinearLayout rootView, @NonNull EmojiTextView caption,
      @NonNull TextView defaultImageBasedOnName, @NonNull RelativeLayout fileIcons,
      @NonNull TextView fileSize, @NonNull TextView historyDate,
      @NonNull RelativeLayout historyDateLayout, @NonNull LinearLayout mainLayout,
      @NonNull ImageView messageOptionIcon, @NonNull EmojiTextView partOfReplyMessage,
      @NonNull LinearLayout replyLayout, @NonNull TextView replyUsername,
      @NonNull View replyViewSelection, @NonNull RelativeLayout retry, @NonNull LinearLayout root,
      @NonNull LinearLayout rootLayout, @NonNull RelativeLayout uploadLayout,
      @NonNull ProgressBar uploadProgressbar, @NonNull CircleImageView userImage,
      @NonNull TextView username, @NonNull RelativeLayout video,
      @NonNull ProgressBar videoCircularProgressbar, @NonNull ImageView videoDownload,
      @NonNull TextView videoDownloadPercentage,
      @NonNull RelativeLayout videoDownloadProgressLayout, @NonNull TextView videoDuration,
      @NonNull RoundedImageView videoImage, @NonNull ImageView videoPlay) {
    this.rootView = rootView;
    this.caption = caption;
    this.defaultImageBasedOnName = defaultImageBasedOnName;
    this.fileIcons = fileIcons;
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
    this.video = video;
    this.videoCircularProgressbar = videoCircularProgressbar;
    this.videoDownload = videoDownload;
    this.videoDownloadPercentage = videoDownloadPercentage;
    this.videoDownloadProgressLayout = videoDownloadProgressLayout;
    this.videoDuration = videoDuration;
    this.videoImage = videoImage;
    this.videoPlay = videoPlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters from, so the
    // root element's layout_ attributes are not turned into LayoutParams and the returned root is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent supply layout parameters for the
    // root while leaving the attach decision to the branch below.
    View root = inflater.inflate(R.layout.item_chat_video, parent, false);
    if (attachToParent) {
      // Precondition: when attachToParent is true, parent must be non-null, because it is used
      // here directly.
      parent.addView(root);
    }
    // All id lookups and the failure check happen in bind; inflate only supplies the newly created
    // tree.
    return bind(root);
  }

  @NonNull
  public static ItemChatVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup leave with break, skipping the return, while id
    // still holds the id that was not found. Example: if caption, default_image_based_on_name and
    // file_icons are found but file_size is not, the block is left with id equal to R.id.file_size
    // and the message names that view. Lookups run in the order below, so when several views are
    // missing only the first one in this order is reported.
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

      id = R.id.file_icons;
      RelativeLayout fileIcons = ViewBindings.findChildViewById(rootView, id);
      if (fileIcons == null) {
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

      // No lookup happens here: the argument itself is cast, which throws ClassCastException if
      // rootView is not a LinearLayout. The cast runs only after the fourteen earlier lookups have
      // succeeded.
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

      id = R.id.video;
      RelativeLayout video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.video_circular_progressbar;
      ProgressBar videoCircularProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (videoCircularProgressbar == null) {
        break missingId;
      }

      id = R.id.video_download;
      ImageView videoDownload = ViewBindings.findChildViewById(rootView, id);
      if (videoDownload == null) {
        break missingId;
      }

      id = R.id.video_download_percentage;
      TextView videoDownloadPercentage = ViewBindings.findChildViewById(rootView, id);
      if (videoDownloadPercentage == null) {
        break missingId;
      }

      id = R.id.video_download_progress_layout;
      RelativeLayout videoDownloadProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoDownloadProgressLayout == null) {
        break missingId;
      }

      id = R.id.video_duration;
      TextView videoDuration = ViewBindings.findChildViewById(rootView, id);
      if (videoDuration == null) {
        break missingId;
      }

      id = R.id.video_image;
      RoundedImageView videoImage = ViewBindings.findChildViewById(rootView, id);
      if (videoImage == null) {
        break missingId;
      }

      id = R.id.video_play;
      ImageView videoPlay = ViewBindings.findChildViewById(rootView, id);
      if (videoPlay == null) {
        break missingId;
      }

      // Reached only when every lookup in the block returned a view. The arguments must follow the
      // constructor's parameter order, because many parameters share a type (several TextViews and
      // RelativeLayouts), so a swapped pair would still compile and bind the wrong views.
      return new ItemChatVideoBinding((LinearLayout) rootView, caption, defaultImageBasedOnName,
          fileIcons, fileSize, historyDate, historyDateLayout, mainLayout, messageOptionIcon,
          partOfReplyMessage, replyLayout, replyUsername, replyViewSelection, retry, root,
          rootLayout, uploadLayout, uploadProgressbar, userImage, username, video,
          videoCircularProgressbar, videoDownload, videoDownloadPercentage,
          videoDownloadProgressLayout, videoDuration, videoImage, videoPlay);
    }
    // getResourceName turns the numeric id into its full name, in the form package:type/entry, so
    // the message shows something ending in id/file_size rather than a raw integer; it throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // bind therefore never returns null: a missing view always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
