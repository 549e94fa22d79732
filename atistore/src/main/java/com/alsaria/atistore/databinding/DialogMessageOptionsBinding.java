/*
 * Wraps a view tree rooted at a RelativeLayout and exposes its named child views as final fields,
 * so callers reach them without their own findViewById calls. Both inflate overloads build the
 * tree from R.layout.dialog_message_options and hand its root to bind. bind looks up every
 * required id under that root in a fixed order. If any lookup returns null, bind stops at that id
 * and throws a NullPointerException naming it; otherwise it passes all views to the private
 * constructor.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

/**
 * Holds fifteen RelativeLayouts, fifteen ImageViews and one LinearLayout from the layout, plus its
 * root. Instances exist only through bind, so no field is null once a binding is returned.
 */
public final class DialogMessageOptionsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout; it is the same object bind was given, after the cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is final and set once by the constructor from bind's lookups, so it always
   * refers to a view found under rootView.
   */
  @NonNull
  public final RelativeLayout cancelSending;

  @NonNull
  public final ImageView cancelSendingIcon;

  @NonNull
  public final RelativeLayout contentSeenCount;

  @NonNull
  public final ImageView contentSeenCountIcon;

  @NonNull
  public final ImageView copyIcon;

  @NonNull
  public final RelativeLayout copyMessage;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final RelativeLayout deleteMessage;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final RelativeLayout editMessage;

  @NonNull
  public final RelativeLayout forward;

  @NonNull
  public final ImageView forwardIcon;

  /**
   * The only LinearLayout here; the lookup in bind assigns into this type, so a view with this id
   * of another class fails there with a ClassCastException.
   */
  @NonNull
  public final LinearLayout moreOption;

  @NonNull
  public final RelativeLayout openFile;

  @NonNull
  public final ImageView openFileIcon;

  @NonNull
  public final RelativeLayout pinMessage;

  @NonNull
  public final ImageView pinMessageIcon;

  @NonNull
  public final ImageView replyIcon;

  @NonNull
  public final RelativeLayout replyMessage;

  @NonNull
  public final ImageView reportIcon;

  @NonNull
  public final RelativeLayout reportMessage;

  @NonNull
  public final RelativeLayout retry;

  @NonNull
  public final ImageView retryIcon;

  @NonNull
  public final RelativeLayout saveToDownload;

  @NonNull
  public final ImageView saveToDownloadIcon;

  @NonNull
  public final RelativeLayout saveToGallery;

  @NonNull
  public final ImageView saveToGalleryIcon;

  @NonNull
  public final RelativeLayout saveToMusic;

  @NonNull
  public final ImageView saveToMusicIcon;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final RelativeLayout shareMessage;

  /**
   * Private, so bind is the sole caller. Many parameters share a type, so swapping two
   * RelativeLayout or two ImageView arguments would still compile yet bind the wrong fields; the
   * order here must match the call in bind.
   */
  private DialogMessageOptionsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cancelSending, @NonNull ImageView cancelSendingIcon,
      @NonNull RelativeLayout contentSeenCount, @NonNull ImageView contentSeenCountIcon,
      @NonNull ImageView copyIcon, @NonNull RelativeLayout copyMessage,
      @NonNull ImageView deleteIcon, @NonNull RelativeLayout deleteMessage,
      @NonNull ImageView editIcon, @NonNull RelativeLayout editMessage,
      @NonNull RelativeLayout forward, @NonNull ImageView forwardIcon,
      @NonNull LinearLayout moreOption, @NonNull RelativeLayout openFile,
      @NonNull ImageView openFileIcon, @NonNull RelativeLayout pinMessage,
      @NonNull ImageView pinMessageIcon, @NonNull ImageView replyIcon,
      @NonNull RelativeLayout replyMessage, @NonNull ImageView reportIcon,
      @NonNull RelativeLayout reportMessage, @NonNull RelativeLayout retry,
      @NonNull ImageView retryIcon, @NonNull RelativeLayout saveToDownload,
      @NonNull ImageView saveToDownloadIcon, @NonNull RelativeLayout saveToGallery,
      @NonNull ImageView saveToGalleryIcon, @NonNull RelativeLayout saveToMusic,
      @NonNull ImageView saveToMusicIcon, @NonNull ImageView shareIcon,
      @NonNull RelativeLayout shareMessage) {
    this.rootView = rootView;
    this.cancelSending = cancelSending;
    this.cancelSendingIcon = cancelSendingIcon;
    this.contentSeenCount = contentSeenCount;
    this.contentSeenCountIcon = contentSeenCountIcon;
    this.copyIcon = copyIcon;
    this.copyMessage = copyMessage;
    this.deleteIcon = deleteIcon;
    this.deleteMessage = deleteMessage;
    this.editIcon = editIcon;
    this.editMessage = editMessage;
    this.forward = forward;
    this.forwardIcon = forwardIcon;
    this.moreOption = moreOption;
    this.openFile = openFile;
    this.openFileIcon = openFileIcon;
    this.pinMessage = pinMessage;
    this.pinMessageIcon = pinMessageIcon;
    this.replyIcon = replyIcon;
    this.replyMessage = replyMessage;
    this.reportIcon = reportIcon;
    this.reportMessage = reportMessage;
    this.retry = retry;
    this.retryIcon = retryIcon;
    this.saveToDownload = saveToDownload;
    this.saveToDownloadIcon = saveToDownloadIcon;
    this.saveToGallery = saveToGallery;
    this.saveToGalleryIcon = saveToGalleryIcon;
    this.saveToMusic = saveToMusic;
    this.saveToMusicIcon = saveToMusicIcon;
    this.shareIcon = shareIcon;
    this.shareMessage = shareMessage;
  }

  /**
   * Returns the view passed to bind; after inflate this is the freshly inflated layout root, not
   * the parent it may have been added to.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_ attributes are not resolved
   * against any container and the caller must place getRoot() into a view hierarchy itself.
   */
  @NonNull
  public static DialogMessageOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessageOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from the
    // parent's type; attach is false so the returned view is the layout root itself, which bind
    // needs, rather than the parent.
    View root = inflater.inflate(R.layout.dialog_message_options, parent, false);
    // Attaching is done by hand after inflating; a true flag with a null parent throws a
    // NullPointerException here, before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, the root has already been added to parent when attachToParent was true.
    return bind(root);
  }

  @NonNull
  public static DialogMessageOptionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still set to the id that failed. Lookups
    // run in a fixed order, so when several views are missing only the first in that order is
    // reported; for example, with both share_icon and share_message absent, the error names
    // share_icon.
    missingId: {
      id = R.id.cancel_sending;
      // findChildViewById returns the found view typed to the assigned variable, so a view of
      // another class under this id ends in a ClassCastException instead of the missing-view
      // error.
      RelativeLayout cancelSending = ViewBindings.findChildViewById(rootView, id);
      if (cancelSending == null) {
        break missingId;
      }

      id = R.id.cancel_sending_icon;
      ImageView cancelSendingIcon = ViewBindings.findChildViewById(rootView, id);
      if (cancelSendingIcon == null) {
        break missingId;
      }

      id = R.id.content_seen_count;
      RelativeLayout contentSeenCount = ViewBindings.findChildViewById(rootView, id);
      if (contentSeenCount == null) {
        break missingId;
      }

      id = R.id.content_seen_count_icon;
      ImageView contentSeenCountIcon = ViewBindings.findChildViewById(rootView, id);
      if (contentSeenCountIcon == null) {
        break missingId;
      }

      id = R.id.copy_icon;
      ImageView copyIcon = ViewBindings.findChildViewById(rootView, id);
      if (copyIcon == null) {
        break missingId;
      }

      id = R.id.copy_message;
      RelativeLayout copyMessage = ViewBindings.findChildViewById(rootView, id);
      if (copyMessage == null) {
        break missingId;
      }

      id = R.id.delete_icon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.delete_message;
      RelativeLayout deleteMessage = ViewBindings.findChildViewById(rootView, id);
      if (deleteMessage == null) {
        break missingId;
      }

      id = R.id.edit_icon;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.edit_message;
      RelativeLayout editMessage = ViewBindings.findChildViewById(rootView, id);
      if (editMessage == null) {
        break missingId;
      }

      id = R.id.forward;
      RelativeLayout forward = ViewBindings.findChildViewById(rootView, id);
      if (forward == null) {
        break missingId;
      }

      id = R.id.forward_icon;
      ImageView forwardIcon = ViewBindings.findChildViewById(rootView, id);
      if (forwardIcon == null) {
        break missingId;
      }

      id = R.id.more_option;
      LinearLayout moreOption = ViewBindings.findChildViewById(rootView, id);
      if (moreOption == null) {
        break missingId;
      }

      id = R.id.open_file;
      RelativeLayout openFile = ViewBindings.findChildViewById(rootView, id);
      if (openFile == null) {
        break missingId;
      }

      id = R.id.open_file_icon;
      ImageView openFileIcon = ViewBindings.findChildViewById(rootView, id);
      if (openFileIcon == null) {
        break missingId;
      }

      id = R.id.pin_message;
      RelativeLayout pinMessage = ViewBindings.findChildViewById(rootView, id);
      if (pinMessage == null) {
        break missingId;
      }

      id = R.id.pin_message_icon;
      ImageView pinMessageIcon = ViewBindings.findChildViewById(rootView, id);
      if (pinMessageIcon == null) {
        break missingId;
      }

      id = R.id.reply_icon;
      ImageView replyIcon = ViewBindings.findChildViewById(rootView, id);
      if (replyIcon == null) {
        break missingId;
      }

      id = R.id.reply_message;
      RelativeLayout replyMessage = ViewBindings.findChildViewById(rootView, id);
      if (replyMessage == null) {
        break missingId;
      }

      id = R.id.report_icon;
      ImageView reportIcon = ViewBindings.findChildViewById(rootView, id);
      if (reportIcon == null) {
        break missingId;
      }

      id = R.id.report_message;
      RelativeLayout reportMessage = ViewBindings.findChildViewById(rootView, id);
      if (reportMessage == null) {
        break missingId;
      }

      id = R.id.retry;
      RelativeLayout retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.retry_icon;
      ImageView retryIcon = ViewBindings.findChildViewById(rootView, id);
      if (retryIcon == null) {
        break missingId;
      }

      id = R.id.save_to_download;
      RelativeLayout saveToDownload = ViewBindings.findChildViewById(rootView, id);
      if (saveToDownload == null) {
        break missingId;
      }

      id = R.id.save_to_download_icon;
      ImageView saveToDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (saveToDownloadIcon == null) {
        break missingId;
      }

      id = R.id.save_to_gallery;
      RelativeLayout saveToGallery = ViewBindings.findChildViewById(rootView, id);
      if (saveToGallery == null) {
        break missingId;
      }

      id = R.id.save_to_gallery_icon;
      ImageView saveToGalleryIcon = ViewBindings.findChildViewById(rootView, id);
      if (saveToGalleryIcon == null) {
        break missingId;
      }

      id = R.id.save_to_music;
      RelativeLayout saveToMusic = ViewBindings.findChildViewById(rootView, id);
      if (saveToMusic == null) {
        break missingId;
      }

      id = R.id.save_to_music_icon;
      ImageView saveToMusicIcon = ViewBindings.findChildViewById(rootView, id);
      if (saveToMusicIcon == null) {
        break missingId;
      }

      id = R.id.share_icon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      // The last lookup; only when it too returns non-null does control reach the constructor
      // call.
      id = R.id.share_message;
      RelativeLayout shareMessage = ViewBindings.findChildViewById(rootView, id);
      if (shareMessage == null) {
        break missingId;
      }

      // The cast of rootView comes after every lookup, so a root of another class fails with a
      // ClassCastException only once all child ids were found; arguments follow the constructor's
      // parameter order exactly.
      return new DialogMessageOptionsBinding((RelativeLayout) rootView, cancelSending,
          cancelSendingIcon, contentSeenCount, contentSeenCountIcon, copyIcon, copyMessage,
          deleteIcon, deleteMessage, editIcon, editMessage, forward, forwardIcon, moreOption,
          openFile, openFileIcon, pinMessage, pinMessageIcon, replyIcon, replyMessage, reportIcon,
          reportMessage, retry, retryIcon, saveToDownload, saveToDownloadIcon, saveToGallery,
          saveToGalleryIcon, saveToMusic, saveToMusicIcon, shareIcon, shareMessage);
    }
    // Reached only through a break, with id holding the failing lookup's id; getResourceName turns
    // it into its full name in package:id/entry form, for example ending in id/retry_icon.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so callers never receive a
    // partly bound object; the message is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
