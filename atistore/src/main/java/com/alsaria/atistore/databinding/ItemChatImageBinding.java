/*
 * Connects the chat image item layout to typed references for its image, upload and download
 * progress, retry, reply preview, date header, sender and caption views. Callers either inflate
 * the layout through one of the two inflate methods or pass an already inflated view to bind. Both
 * paths end in bind, which looks up every required child by ID and passes them to the private
 * constructor. If any one is absent, bind throws rather than returning a partial object, so each
 * public field is set once and is never null afterwards. getRoot gives the outer LinearLayout that
 * callers attach to a parent.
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

/**
 * Holds one final reference per required view, and instances come only from bind because the
 * constructor is private.
 */
public final class ItemChatImageBinding implements ViewBinding {
  /**
   * The outer LinearLayout returned by getRoot; it is the same object that bind also stores in
   * rootLayout.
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
  public final TextView historyDate;

  @NonNull
  public final RelativeLayout historyDateLayout;

  @NonNull
  public final RoundedImageView image;

  @NonNull
  public final ProgressBar imageCircularProgressbar;

  @NonNull
  public final ImageView imageDownload;

  @NonNull
  public final RelativeLayout imageDownloadProgressLayout;

  @NonNull
  public final ProgressBar loadingProgress;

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
   * A descendant whose ID is root, which is a different view from rootView, the outer view
   * returned by getRoot.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RelativeLayout rootImage;

  /**
   * Filled from the root view itself rather than by ID lookup, so it always refers to the same
   * object as rootView.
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
   * Only stores views that bind has already found and checked; it does no checks of its own, so
   * the non-null fields depend on bind.
   */
  private ItemChatImageBinding(@NonNull LinearLayout rootView, @NonNull EmojiTextView caption,
      @NonNull TextView defaultImageBasedOnName, @NonNull RelativeLayout fileIcons,
      @NonNull TextView historyDate, @NonNull RelativeLayout historyDateLayout,
      @NonNull RoundedImageView image, @NonNull ProgressBar imageCircularProgressbar,
      @NonNull ImageView imageDownload, @NonNull RelativeLayout imageDownloadProgressLayout,
      @NonNull ProgressBar loadingProgress, @NonNull LinearLayout mainLayout,
      @NonNull ImageView messageOptionIcon, @NonNull EmojiTextView partOfReplyMessage,
      @NonNull LinearLayout replyLayout, @NonNull TextView replyUsername,
      @NonNull View replyViewSelection, @NonNull RelativeLayout retry, @NonNull LinearLayout root,
      @NonNull RelativeLayout rootImage, @NonNull LinearLayout rootLayout,
      @NonNull RelativeLayout uploadLayout, @NonNull ProgressBar uploadProgressbar,
      @NonNull CircleImageView userImage, @NonNull TextView username) {
    this.rootView = rootView;
    this.caption = caption;
    this.defaultImageBasedOnName = defaultImageBasedOnName;
    this.fileIcons = fileIcons;
    this.historyDate = historyDate;
    this.historyDateLayout = historyDateLayout;
    this.image = image;
    this.imageCircularProgressbar = imageCircularProgressbar;
    this.imageDownload = imageDownload;
    this.imageDownloadProgressLayout = imageDownloadProgressLayout;
    this.loadingProgress = loadingProgress;
    this.mainLayout = mainLayout;
    this.messageOptionIcon = messageOptionIcon;
    this.partOfReplyMessage = partOfReplyMessage;
    this.replyLayout = replyLayout;
    this.replyUsername = replyUsername;
    this.replyViewSelection = replyViewSelection;
    this.retry = retry;
    this.root = root;
    this.rootImage = rootImage;
    this.rootLayout = rootLayout;
    this.uploadLayout = uploadLayout;
    this.uploadProgressbar = uploadProgressbar;
    this.userImage = userImage;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflated root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static ItemChatImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the call returns the item view
    // itself rather than the parent. A non-null parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.item_chat_image, parent, false);
    if (attachToParent) {
      // Attaching is done by hand here; a null parent with attachToParent true fails at this call
      // with a NullPointerException.
      parent.addView(root);
    }
    // A missing child makes bind throw, and by then the view may already have been added to the
    // parent.
    return bind(root);
  }

  /**
   * Works on any view inflated from this layout. The view must be a LinearLayout or the casts
   * below throw ClassCastException.
   */
  @NonNull
  public static ItemChatImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its ID in id, so when a check fails and breaks out of this block,
    // id still names the missing view. Checks run in field order and stop at the first failure: if
    // both caption and image are absent, only caption is reported.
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

      id = R.id.image;
      RoundedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_circular_progressbar;
      ProgressBar imageCircularProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (imageCircularProgressbar == null) {
        break missingId;
      }

      id = R.id.image_download;
      ImageView imageDownload = ViewBindings.findChildViewById(rootView, id);
      if (imageDownload == null) {
        break missingId;
      }

      id = R.id.image_download_progress_layout;
      RelativeLayout imageDownloadProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageDownloadProgressLayout == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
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

      id = R.id.root_image;
      RelativeLayout rootImage = ViewBindings.findChildViewById(rootView, id);
      if (rootImage == null) {
        break missingId;
      }

      // Taken by casting the root instead of searching for it. id is left unchanged because this
      // step cannot report a missing view.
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

      // Reached only when every lookup above found its view.
      return new ItemChatImageBinding((LinearLayout) rootView, caption, defaultImageBasedOnName,
          fileIcons, historyDate, historyDateLayout, image, imageCircularProgressbar, imageDownload,
          imageDownloadProgressLayout, loadingProgress, mainLayout, messageOptionIcon,
          partOfReplyMessage, replyLayout, replyUsername, replyViewSelection, retry, root,
          rootImage, rootLayout, uploadLayout, uploadProgressbar, userImage, username);
    }
    // getResourceName turns the numeric ID into its full resource name, so the exception message
    // shows a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
