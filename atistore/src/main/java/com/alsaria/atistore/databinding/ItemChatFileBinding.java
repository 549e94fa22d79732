/*
 * Binds the item_chat_file layout, turning each required child view into a typed, non-null field
 * of one immutable object. Either inflate method builds the layout and then calls bind. bind can
 * also be given a view that already exists. bind checks the required IDs one after another and
 * throws on the first that cannot be found, so no partly filled binding escapes. On success the
 * private constructor copies the found views into final fields, and getRoot exposes the top-level
 * LinearLayout.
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

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds references only. It never changes or listens to the views, so all behaviour on them
 * belongs to the code that uses the fields.
 */
public final class ItemChatFileBinding implements ViewBinding {
  /**
   * The top-level view handed to bind. The same object is stored again in rootLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmojiTextView caption;

  @NonNull
  public final TextView defaultImageBasedOnName;

  @NonNull
  public final ProgressBar fileCircularProgressbar;

  @NonNull
  public final RelativeLayout fileCircularProgressbarLayout;

  @NonNull
  public final ImageView fileDownload;

  @NonNull
  public final TextView fileExtension;

  @NonNull
  public final ImageView fileExtensionBackground;

  @NonNull
  public final RelativeLayout fileIcons;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final RelativeLayout fileOpener;

  @NonNull
  public final TextView fileSize;

  @NonNull
  public final TextView historyDate;

  @NonNull
  public final RelativeLayout historyDateLayout;

  /**
   * Looked up under the ID lyt_file_info, like every other child. The field name comes from that
   * ID as written.
   */
  @NonNull
  public final RelativeLayout lytFileInfo;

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
   * Declared as View rather than a widget class, so callers get only View members without casting.
   */
  @NonNull
  public final View replyViewSelection;

  @NonNull
  public final RelativeLayout retry;

  /**
   * A child view with the ID root, found by search. Don't confuse it with the top-level view from
   * getRoot().
   */
  @NonNull
  public final LinearLayout root;

  /**
   * Set from rootView by a cast rather than a search, so rootLayout == getRoot() always holds.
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
   * Private, so bind is the only way to get an instance. The arguments are assigned to the fields
   * in order and are not checked.
   */
  private ItemChatFileBinding(@NonNull LinearLayout rootView, @NonNull EmojiTextView caption,
      @NonNull TextView defaultImageBasedOnName, @NonNull ProgressBar fileCircularProgressbar,
      @NonNull RelativeLayout fileCircularProgressbarLayout, @NonNull ImageView fileDownload,
      @NonNull TextView fileExtension, @NonNull ImageView fileExtensionBackground,
      @NonNull RelativeLayout fileIcons, @NonNull TextView fileName,
      @NonNull RelativeLayout fileOpener, @NonNull TextView fileSize, @NonNull TextView historyDate,
      @NonNull RelativeLayout historyDateLayout, @NonNull RelativeLayout lytFileInfo,
      @NonNull LinearLayout mainLayout, @NonNull ImageView messageOptionIcon,
      @NonNull EmojiTextView partOfReplyMessage, @NonNull LinearLayout replyLayout,
      @NonNull TextView replyUsername, @NonNull View replyViewSelection,
      @NonNull RelativeLayout retry, @NonNull LinearLayout root, @NonNull LinearLayout rootLayout,
      @NonNull RelativeLayout uploadLayout, @NonNull ProgressBar uploadProgressbar,
      @NonNull CircleImageView userImage, @NonNull TextView username) {
    this.rootView = rootView;
    this.caption = caption;
    this.defaultImageBasedOnName = defaultImageBasedOnName;
    this.fileCircularProgressbar = fileCircularProgressbar;
    this.fileCircularProgressbarLayout = fileCircularProgressbarLayout;
    this.fileDownload = fileDownload;
    this.fileExtension = fileExtension;
    this.fileExtensionBackground = fileExtensionBackground;
    this.fileIcons = fileIcons;
    this.fileName = fileName;
    this.fileOpener = fileOpener;
    this.fileSize = fileSize;
    this.historyDate = historyDate;
    this.historyDateLayout = historyDateLayout;
    this.lytFileInfo = lytFileInfo;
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
   * Returns the top-level LinearLayout given to bind. Host code attaches or reuses this view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach. The root's layout parameters are therefore not
   * built against any container.
   */
  @NonNull
  public static ItemChatFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null. The view is added through
   * parent.addView, so a null parent throws at that point.
   */
  @NonNull
  public static ItemChatFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view and returning the parent. bind then
    // receives the inflated LinearLayout, and attaching, if wanted, happens just below.
    View root = inflater.inflate(R.layout.item_chat_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any failure in bind surfaces here, and with attachToParent true the view has already been
    // added to parent by then.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout and must contain every required ID among its descendants. The
   * first ID that is absent throws NullPointerException, and a view of the wrong type throws
   * ClassCastException.
   */
  @NonNull
  public static ItemChatFileBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds the ID that failed and the error can
    // name it.
    int id;
    // Each break leaves this labeled block and goes straight to the throw below. Falling off the
    // end of the block is impossible because the block ends in a return.
    missingId: {
      id = R.id.caption;
      // findChildViewById looks through the descendants of rootView but does not match rootView
      // itself. A null result means no view carries this ID.
      EmojiTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.default_image_based_on_name;
      TextView defaultImageBasedOnName = ViewBindings.findChildViewById(rootView, id);
      if (defaultImageBasedOnName == null) {
        break missingId;
      }

      id = R.id.file_circular_progressbar;
      ProgressBar fileCircularProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (fileCircularProgressbar == null) {
        break missingId;
      }

      id = R.id.file_circular_progressbar_layout;
      RelativeLayout fileCircularProgressbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (fileCircularProgressbarLayout == null) {
        break missingId;
      }

      id = R.id.file_download;
      ImageView fileDownload = ViewBindings.findChildViewById(rootView, id);
      if (fileDownload == null) {
        break missingId;
      }

      id = R.id.file_extension;
      TextView fileExtension = ViewBindings.findChildViewById(rootView, id);
      if (fileExtension == null) {
        break missingId;
      }

      id = R.id.file_extension_background;
      ImageView fileExtensionBackground = ViewBindings.findChildViewById(rootView, id);
      if (fileExtensionBackground == null) {
        break missingId;
      }

      id = R.id.file_icons;
      RelativeLayout fileIcons = ViewBindings.findChildViewById(rootView, id);
      if (fileIcons == null) {
        break missingId;
      }

      id = R.id.file_name;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.file_opener;
      RelativeLayout fileOpener = ViewBindings.findChildViewById(rootView, id);
      if (fileOpener == null) {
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

      id = R.id.lyt_file_info;
      // For example, with every earlier view present but lyt_file_info missing, the break happens
      // here with id equal to R.id.lyt_file_info. The exception then names a resource of the form
      // "package:id/lyt_file_info", and the later lookups never run.
      RelativeLayout lytFileInfo = ViewBindings.findChildViewById(rootView, id);
      if (lytFileInfo == null) {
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

      // Not looked up, so it cannot trigger a break. It throws ClassCastException if rootView is
      // some other kind of view. id is not updated because this step has no null check.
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

      // Every view passed here was checked non-null above. The cast on rootView is the same one
      // already made for rootLayout.
      return new ItemChatFileBinding((LinearLayout) rootView, caption, defaultImageBasedOnName,
          fileCircularProgressbar, fileCircularProgressbarLayout, fileDownload, fileExtension,
          fileExtensionBackground, fileIcons, fileName, fileOpener, fileSize, historyDate,
          historyDateLayout, lytFileInfo, mainLayout, messageOptionIcon, partOfReplyMessage,
          replyLayout, replyUsername, replyViewSelection, retry, root, rootLayout, uploadLayout,
          uploadProgressbar, userImage, username);
    }
    // Converts the numeric ID into its full resource name for the message. This relies on the ID
    // belonging to the resources of rootView's context.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries only the first missing ID. Views that would have been checked after it
    // go unreported until that one is present.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
