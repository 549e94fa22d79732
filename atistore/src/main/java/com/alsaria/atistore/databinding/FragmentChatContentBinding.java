/*
 * Wraps the chat screen layout in an object whose public final fields give typed access to its
 * named child views. Callers get an instance from either inflate overload, which inflates the
 * layout and then calls bind, or by calling bind directly on a view that already holds this
 * layout. bind looks up all thirty-four required children under the root and wraps the header
 * child in its own HeaderChatBinding. It then passes everything to the private constructor, so an
 * instance exists only when every child was found. A missing child ends binding with an exception
 * naming its ID, and no partial object is ever returned.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;
import com.alsaria.atistore.chat_helpers.emoji.EmojiEditText;
import com.alsaria.atistore.chat_helpers.emoji.EmojiTextView;
import com.alsaria.atistore.chat_helpers.emoji.EmojiUniversal;
import com.alsaria.atistore.chat_helpers.voiceRecorder.RecordButton;
import com.alsaria.atistore.chat_helpers.voiceRecorder.RecordView;

/**
 * Only bind can create instances because the constructor is private, and every field is final, so
 * the view references set there never change for the life of the object; it holds nothing beyond
 * those references.
 */
public final class FragmentChatContentBinding implements ViewBinding {
  /**
   * The outermost view of the layout, returned by getRoot; bind casts the view it receives to
   * FrameLayout, so the layout's top element must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ConstraintLayout IdConstLayout;

  @NonNull
  public final ImageView attachFile;

  @NonNull
  public final FrameLayout chatContentViewers;

  @NonNull
  public final TextView chatLimitation;

  @NonNull
  public final RecyclerView chatSubjectList;

  @NonNull
  public final LinearLayout chatSubjectsLayout;

  @NonNull
  public final ImageView closeEdit;

  @NonNull
  public final ImageView closePinnedMessage;

  @NonNull
  public final ImageView closeReply;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final ImageView emojiButton;

  @NonNull
  public final EmojiUniversal emojiView;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Holds a nested binding rather than a raw view: bind finds the header_layout child and hands it
   * to HeaderChatBinding.bind, so the header's own children are reached through this object.
   */
  @NonNull
  public final HeaderChatBinding headerLayout;

  @NonNull
  public final RelativeLayout lockRecord;

  @NonNull
  public final EmojiEditText messageInput;

  @NonNull
  public final LinearLayout messageInputLayout;

  @NonNull
  public final EmojiTextView partOfMessage;

  @NonNull
  public final EmojiTextView partOfReplyMessage;

  @NonNull
  public final EmojiTextView pinnedMessage;

  @NonNull
  public final LinearLayout pinnedMessageLayout;

  @NonNull
  public final RecyclerView postsList;

  @NonNull
  public final RecordButton recordButton;

  @NonNull
  public final RecordView recordView;

  @NonNull
  public final ImageView replyIcon;

  @NonNull
  public final LinearLayout replyLayout;

  @NonNull
  public final TextView replyUsername;

  /**
   * A child with ID root_view, a different view from the outer root held in root and returned by
   * getRoot.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout scrollDown;

  @NonNull
  public final ImageView sendMessage;

  @NonNull
  public final ImageView sendVoiceMessage;

  @NonNull
  public final FrameLayout shareMedia;

  @NonNull
  public final TextView tvBlockState;

  /**
   * Called only from bind after every lookup succeeded, so each argument is non-null; it stores
   * the references in the fields with no checks of its own.
   */
  private FragmentChatContentBinding(@NonNull FrameLayout root,
      @NonNull ConstraintLayout IdConstLayout, @NonNull ImageView attachFile,
      @NonNull FrameLayout chatContentViewers, @NonNull TextView chatLimitation,
      @NonNull RecyclerView chatSubjectList, @NonNull LinearLayout chatSubjectsLayout,
      @NonNull ImageView closeEdit, @NonNull ImageView closePinnedMessage,
      @NonNull ImageView closeReply, @NonNull ImageView editIcon,
      @NonNull LinearLayout editLayout, @NonNull ImageView emojiButton,
      @NonNull EmojiUniversal emojiView, @NonNull FrameLayout frameLayout,
      @NonNull HeaderChatBinding headerLayout, @NonNull RelativeLayout lockRecord,
      @NonNull EmojiEditText messageInput, @NonNull LinearLayout messageInputLayout,
      @NonNull EmojiTextView partOfMessage, @NonNull EmojiTextView partOfReplyMessage,
      @NonNull EmojiTextView pinnedMessage, @NonNull LinearLayout pinnedMessageLayout,
      @NonNull RecyclerView postsList, @NonNull RecordButton recordButton,
      @NonNull RecordView recordView, @NonNull ImageView replyIcon,
      @NonNull LinearLayout replyLayout, @NonNull TextView replyUsername,
      @NonNull RelativeLayout rootView, @NonNull RelativeLayout scrollDown,
      @NonNull ImageView sendMessage, @NonNull ImageView sendVoiceMessage,
      @NonNull FrameLayout shareMedia, @NonNull TextView tvBlockState) {
    this.root = root;
    this.IdConstLayout = IdConstLayout;
    this.attachFile = attachFile;
    this.chatContentViewers = chatContentViewers;
    this.chatLimitation = chatLimitation;
    this.chatSubjectList = chatSubjectList;
    this.chatSubjectsLayout = chatSubjectsLayout;
    this.closeEdit = closeEdit;
    this.closePinnedMessage = closePinnedMessage;
    this.closeReply = closeReply;
    this.editIcon = editIcon;
    this.editLayout = editLayout;
    this.emojiButton = emojiButton;
    this.emojiView = emojiView;
    this.frameLayout = frameLayout;
    this.headerLayout = headerLayout;
    this.lockRecord = lockRecord;
    this.messageInput = messageInput;
    this.messageInputLayout = messageInputLayout;
    this.partOfMessage = partOfMessage;
    this.partOfReplyMessage = partOfReplyMessage;
    this.pinnedMessage = pinnedMessage;
    this.pinnedMessageLayout = pinnedMessageLayout;
    this.postsList = postsList;
    this.recordButton = recordButton;
    this.recordView = recordView;
    this.replyIcon = replyIcon;
    this.replyLayout = replyLayout;
    this.replyUsername = replyUsername;
    this.rootView = rootView;
    this.scrollDown = scrollDown;
    this.sendMessage = sendMessage;
    this.sendVoiceMessage = sendVoiceMessage;
    this.shareMedia = shareMedia;
    this.tvBlockState = tvBlockState;
  }

  /**
   * Satisfies ViewBinding by returning the outer FrameLayout given to bind, not the root_view
   * child.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so the root gets no
   * layout parameters from any container and is left detached.
   */
  @NonNull
  public static FragmentChatContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent,
   * parent.addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentChatContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters suited to
    // that parent while returning the inflated view itself rather than the parent, which is the
    // view bind needs; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_chat_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if it throws for a missing child the inflated view has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view holding this layout; lookups search its descendants, and the cast to
   * FrameLayout for the root happens only when building the result, after every lookup has
   * succeeded.
   */
  @NonNull
  public static FragmentChatContentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // id is declared outside the labeled block so that after a break it still holds the ID of the
    // lookup that failed, which the code after the block turns into a name.
    missingId: {
      // A null result breaks out of the whole block at once, so no later lookup runs and the
      // fields gathered so far are discarded.
      id = R.id.Id_const_layout;
      ConstraintLayout IdConstLayout = ViewBindings.findChildViewById(rootView, id);
      if (IdConstLayout == null) {
        break missingId;
      }

      // For example, if attach_file is absent, id still holds that ID when the break runs, and the
      // exception message becomes the fixed prefix followed by the resource name ending in
      // id/attach_file.
      id = R.id.attach_file;
      ImageView attachFile = ViewBindings.findChildViewById(rootView, id);
      if (attachFile == null) {
        break missingId;
      }

      id = R.id.chat_content_viewers;
      FrameLayout chatContentViewers = ViewBindings.findChildViewById(rootView, id);
      if (chatContentViewers == null) {
        break missingId;
      }

      id = R.id.chat_limitation;
      TextView chatLimitation = ViewBindings.findChildViewById(rootView, id);
      if (chatLimitation == null) {
        break missingId;
      }

      id = R.id.chat_subject_list;
      RecyclerView chatSubjectList = ViewBindings.findChildViewById(rootView, id);
      if (chatSubjectList == null) {
        break missingId;
      }

      id = R.id.chat_subjects_layout;
      LinearLayout chatSubjectsLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatSubjectsLayout == null) {
        break missingId;
      }

      id = R.id.close_edit;
      ImageView closeEdit = ViewBindings.findChildViewById(rootView, id);
      if (closeEdit == null) {
        break missingId;
      }

      id = R.id.close_pinned_message;
      ImageView closePinnedMessage = ViewBindings.findChildViewById(rootView, id);
      if (closePinnedMessage == null) {
        break missingId;
      }

      id = R.id.close_reply;
      ImageView closeReply = ViewBindings.findChildViewById(rootView, id);
      if (closeReply == null) {
        break missingId;
      }

      id = R.id.edit_icon;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.edit_layout;
      LinearLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.emoji_button;
      ImageView emojiButton = ViewBindings.findChildViewById(rootView, id);
      if (emojiButton == null) {
        break missingId;
      }

      id = R.id.emojiView;
      EmojiUniversal emojiView = ViewBindings.findChildViewById(rootView, id);
      if (emojiView == null) {
        break missingId;
      }

      // Here frame_layout is looked up as a descendant, so it is a separate view from the outer
      // root, unlike the frameLayout field in the other two bindings, which is the root itself.
      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.header_layout;
      // Fetched as a plain View and typed only through its binding; HeaderChatBinding.bind runs
      // right after the null check, so it is never handed null.
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      HeaderChatBinding binding_headerLayout = HeaderChatBinding.bind(headerLayout);

      id = R.id.lock_record;
      RelativeLayout lockRecord = ViewBindings.findChildViewById(rootView, id);
      if (lockRecord == null) {
        break missingId;
      }

      id = R.id.message_input;
      EmojiEditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.message_input_layout;
      LinearLayout messageInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageInputLayout == null) {
        break missingId;
      }

      id = R.id.part_of_message;
      EmojiTextView partOfMessage = ViewBindings.findChildViewById(rootView, id);
      if (partOfMessage == null) {
        break missingId;
      }

      id = R.id.part_of_reply_message;
      EmojiTextView partOfReplyMessage = ViewBindings.findChildViewById(rootView, id);
      if (partOfReplyMessage == null) {
        break missingId;
      }

      id = R.id.pinned_message;
      EmojiTextView pinnedMessage = ViewBindings.findChildViewById(rootView, id);
      if (pinnedMessage == null) {
        break missingId;
      }

      id = R.id.pinned_message_layout;
      LinearLayout pinnedMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinnedMessageLayout == null) {
        break missingId;
      }

      id = R.id.posts_list;
      RecyclerView postsList = ViewBindings.findChildViewById(rootView, id);
      if (postsList == null) {
        break missingId;
      }

      id = R.id.record_button;
      RecordButton recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.record_view;
      RecordView recordView = ViewBindings.findChildViewById(rootView, id);
      if (recordView == null) {
        break missingId;
      }

      id = R.id.reply_icon;
      ImageView replyIcon = ViewBindings.findChildViewById(rootView, id);
      if (replyIcon == null) {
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

      id = R.id.root_view;
      // Held as rootViewLayout because the name rootView is already taken by the parameter; it
      // becomes the rootView field.
      RelativeLayout rootViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootViewLayout == null) {
        break missingId;
      }

      id = R.id.scroll_down;
      RelativeLayout scrollDown = ViewBindings.findChildViewById(rootView, id);
      if (scrollDown == null) {
        break missingId;
      }

      id = R.id.send_message;
      ImageView sendMessage = ViewBindings.findChildViewById(rootView, id);
      if (sendMessage == null) {
        break missingId;
      }

      id = R.id.send_voice_message;
      ImageView sendVoiceMessage = ViewBindings.findChildViewById(rootView, id);
      if (sendVoiceMessage == null) {
        break missingId;
      }

      id = R.id.share_media;
      FrameLayout shareMedia = ViewBindings.findChildViewById(rootView, id);
      if (shareMedia == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every required child was found.
      id = R.id.tv_block_state;
      TextView tvBlockState = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockState == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order exactly: many neighbours share
      // a type, such as the ImageView and LinearLayout ones, so a swap would still compile but
      // leave fields pointing at the wrong views.
      return new FragmentChatContentBinding((FrameLayout) rootView, IdConstLayout, attachFile,
          chatContentViewers, chatLimitation, chatSubjectList, chatSubjectsLayout, closeEdit,
          closePinnedMessage, closeReply, editIcon, editLayout, emojiButton, emojiView,
          frameLayout, binding_headerLayout, lockRecord, messageInput, messageInputLayout,
          partOfMessage, partOfReplyMessage, pinnedMessage, pinnedMessageLayout, postsList,
          recordButton, recordView, replyIcon, replyLayout, replyUsername, rootViewLayout,
          scrollDown, sendMessage, sendVoiceMessage, shareMedia, tvBlockState);
    }
    // Reached only through a break; getResourceName turns the numeric ID of the failed lookup into
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, the same type a null dereference would
    // raise; bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
