/*
 * Exposes the named child views of the R.layout.dialog_more_option tree as final fields of a
 * binding object whose root is a RelativeLayout. The inflate overloads build that tree and pass
 * its root to bind. bind looks up each required id under the root in a fixed order and, only when
 * all are found, calls the private constructor. The first lookup that returns null ends binding
 * with a NullPointerException that names the missing id.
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
 * Besides its root it holds seventeen views: nine RelativeLayouts, seven ImageViews and one
 * LinearLayout. None can be null in a returned binding, since the constructor is private and bind
 * calls it only after every lookup succeeded.
 */
public final class DialogMoreOptionBinding implements ViewBinding {
  /**
   * Returned by getRoot as a RelativeLayout; it is the view bind received, cast after all lookups.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Public, final and set once; callers read these views directly instead of searching the tree.
   */
  @NonNull
  public final RelativeLayout deleteChat;

  @NonNull
  public final ImageView deleteMessageIcon;

  @NonNull
  public final RelativeLayout deleteMessageIconLayout;

  @NonNull
  public final RelativeLayout downloadImage;

  @NonNull
  public final LinearLayout moreOption;

  @NonNull
  public final RelativeLayout pinChat;

  @NonNull
  public final ImageView pinMessageIcon;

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
  public final RelativeLayout share;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final RelativeLayout unpinChat;

  @NonNull
  public final ImageView unpinMessageIcon;

  @NonNull
  public final RelativeLayout unpinMessageIconLayout;

  /**
   * Only bind calls this. Several parameters share a type, so the argument order in bind must
   * match this list or views land in the wrong fields without any compile error.
   */
  private DialogMoreOptionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout deleteChat, @NonNull ImageView deleteMessageIcon,
      @NonNull RelativeLayout deleteMessageIconLayout, @NonNull RelativeLayout downloadImage,
      @NonNull LinearLayout moreOption, @NonNull RelativeLayout pinChat,
      @NonNull ImageView pinMessageIcon, @NonNull ImageView saveToDownloadIcon,
      @NonNull RelativeLayout saveToGallery, @NonNull ImageView saveToGalleryIcon,
      @NonNull RelativeLayout saveToMusic, @NonNull ImageView saveToMusicIcon,
      @NonNull RelativeLayout share, @NonNull ImageView shareIcon,
      @NonNull RelativeLayout unpinChat, @NonNull ImageView unpinMessageIcon,
      @NonNull RelativeLayout unpinMessageIconLayout) {
    this.rootView = rootView;
    this.deleteChat = deleteChat;
    this.deleteMessageIcon = deleteMessageIcon;
    this.deleteMessageIconLayout = deleteMessageIconLayout;
    this.downloadImage = downloadImage;
    this.moreOption = moreOption;
    this.pinChat = pinChat;
    this.pinMessageIcon = pinMessageIcon;
    this.saveToDownloadIcon = saveToDownloadIcon;
    this.saveToGallery = saveToGallery;
    this.saveToGalleryIcon = saveToGalleryIcon;
    this.saveToMusic = saveToMusic;
    this.saveToMusicIcon = saveToMusicIcon;
    this.share = share;
    this.shareIcon = shareIcon;
    this.unpinChat = unpinChat;
    this.unpinMessageIcon = unpinMessageIcon;
    this.unpinMessageIconLayout = unpinMessageIconLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMoreOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes are not resolved and nothing is attached; the
    // caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMoreOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout root, which bind
    // requires, while a non-null parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.dialog_more_option, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMoreOptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Any null lookup jumps past the return with id left at the failing id. For example, if
    // pin_chat and share are both absent, pin_chat is checked first and is the one reported.
    missingId: {
      id = R.id.delete_chat;
      RelativeLayout deleteChat = ViewBindings.findChildViewById(rootView, id);
      if (deleteChat == null) {
        break missingId;
      }

      id = R.id.delete_message_icon;
      ImageView deleteMessageIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteMessageIcon == null) {
        break missingId;
      }

      id = R.id.delete_message_icon_layout;
      RelativeLayout deleteMessageIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteMessageIconLayout == null) {
        break missingId;
      }

      id = R.id.download_image;
      RelativeLayout downloadImage = ViewBindings.findChildViewById(rootView, id);
      if (downloadImage == null) {
        break missingId;
      }

      id = R.id.more_option;
      // moreOption is the only LinearLayout; a view with this id of another class fails the
      // assignment with a ClassCastException, not the missing-view error.
      LinearLayout moreOption = ViewBindings.findChildViewById(rootView, id);
      if (moreOption == null) {
        break missingId;
      }

      id = R.id.pin_chat;
      RelativeLayout pinChat = ViewBindings.findChildViewById(rootView, id);
      if (pinChat == null) {
        break missingId;
      }

      id = R.id.pin_message_icon;
      ImageView pinMessageIcon = ViewBindings.findChildViewById(rootView, id);
      if (pinMessageIcon == null) {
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

      id = R.id.share;
      RelativeLayout share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.share_icon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.unpin_chat;
      RelativeLayout unpinChat = ViewBindings.findChildViewById(rootView, id);
      if (unpinChat == null) {
        break missingId;
      }

      id = R.id.unpin_message_icon;
      ImageView unpinMessageIcon = ViewBindings.findChildViewById(rootView, id);
      if (unpinMessageIcon == null) {
        break missingId;
      }

      id = R.id.unpin_message_icon_layout;
      RelativeLayout unpinMessageIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (unpinMessageIconLayout == null) {
        break missingId;
      }

      // The root cast happens only after all seventeen lookups, so a root that is not a
      // RelativeLayout fails with a ClassCastException rather than a missing-view message.
      return new DialogMoreOptionBinding((RelativeLayout) rootView, deleteChat, deleteMessageIcon,
          deleteMessageIconLayout, downloadImage, moreOption, pinChat, pinMessageIcon,
          saveToDownloadIcon, saveToGallery, saveToGalleryIcon, saveToMusic, saveToMusicIcon, share,
          shareIcon, unpinChat, unpinMessageIcon, unpinMessageIconLayout);
    }
    // Only reached via a break; getResourceName gives the id's full package:id/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
