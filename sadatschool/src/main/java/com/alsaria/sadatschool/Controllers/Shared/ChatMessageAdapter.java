/*
 * Binds a list of chat messages to list rows and keeps each row in step with its message's upload,
 * edit, download and playback state. getView reuses or inflates a row, and bind hides every
 * optional part, then shows the parts for the message's type and finishes with bindState.
 * Subclasses decide the side, the sender line, the option menu and what may be selected. The
 * host's set* and retryUpload calls change flags on a message and redraw its row only if it is on
 * screen. Shared adapter state ties the asynchronous paths to the rows: the multi-select flag, the
 * page counters, running downloads by request id, prepared players and requested thumbnails.
 */
package com.alsaria.sadatschool.Controllers.Shared;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alsaria.sadatschool.Helpers.Emoji.EmojiTextView;
import com.alsaria.sadatschool.Models.ChatContent;
import com.alsaria.sadatschool.Models.SSModels.Message;
import com.alsaria.sadatschool.R;
import com.bumptech.glide.Glide;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Request;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The message rows of the channel and private chat screens. Every message is one
 * item_chat_message row that shows the part of its type (1 text, 2 image, 3 video, 4 audio, 5
 * file, 6 log, 7 channel created) with its reply, edit, upload and download state. Media are
 * downloaded through BaseActivity.mainFetch into SadatSchool/Photo, Video, Audio or File, audio
 * plays on the message's own MediaPlayer and Handler, and whatever the chat itself must do is
 * handed to the host activity through the interfaces below, which the host implements.
 */
public abstract class ChatMessageAdapter extends BaseAdapter {

    /**
     * Called from the cancel icon of a pending row, with the message's index looked up at the time
     * of the tap.
     */
    public interface OnClickCancelUpload {
        void onClickCancelUpload(int position);
    }

    /**
     * Called from getView, posted to the main looper, when row 0 is bound and an older page can
     * still be requested.
     */
    public interface LoadMore {
        void loadMore(int pageNumber);
    }

    /**
     * action is one of the host's option codes, e.g. 0 delete, 1 edit, 2 retry, 3 cancel.
     */
    public interface PassMessageOption {
        /**
         * position is the message's index at the moment the menu item or icon is tapped, not its
         * index when the row was bound.
         */
        void onPassMessageOption(int position, int action);
    }

    /**
     * Called by setDismissKeyboard right after the soft keyboard has been asked to hide.
     */
    public interface DismissKeyboard {
        void onDismissKeyboard();
    }

    /**
     * Choosing the select option calls showMultipleDeleteHeader and then onItemSelectedListener
     * for that message. After that, each tap while selecting calls onItemSelectedListener only for
     * messages that canSelect accepts.
     */
    public interface MultipleDelete {
        void showMultipleDeleteHeader();

        void onItemSelectedListener(int position);
    }

    /**
     * The tag passed in includes its leading '#'. It is never called while multi-select is on.
     */
    public interface SearchTag {
        void onSearchTagListener(String tag);
    }

    // Menu id of "select", which starts multi-select; other menu ids are the host's option codes
    protected static final int OPTION_SELECT = 100;
    /**
     * These two ids are the only items the menu of a failed message offers, and they reach the
     * host unchanged as the action.
     */
    protected static final int OPTION_RETRY = 2;
    protected static final int OPTION_CANCEL = 3;
    // A download is written under this suffix and renamed when complete, so a file that exists is
    // always whole.
    private static final String PARTIAL_SUFFIX = ".download";
    /**
     * A '#' followed by one or more letters, digits, underscores or zero-width non-joiners. For
     * example, "see #math_1 now" matches "#math_1", while a lone "#" matches nothing.
     */
    private static final Pattern HASHTAG = Pattern.compile("#[\\p{L}\\p{N}_\\u200c]+");
    /**
     * Indexed by message type, so types 2 to 5 map to their folder names. localFile reads it only
     * on the image, video, audio and file paths.
     */
    private static final String[] FOLDERS = {"", "", "Photo", "Video", "Audio", "File"};
    // The parts every bind hides first, before it shows those of the message
    private static final int[] PARTS = {R.id.date, R.id.log_layout, R.id.channel_group_icon, R.id.root,
            R.id.admin_name, R.id.username, R.id.reply_layout, R.id.emoji_text_view, R.id.root_image,
            R.id.video_layout, R.id.audio_layout, R.id.file_layout, R.id.caption, R.id.message_upload_time,
            R.id.edited_message, R.id.seen_status, R.id.upload_progressbar, R.id.cancel_upload,
            R.id.upload_failure, R.id.message_option_icon, R.id.more_audio, R.id.more_file};

    /**
     * The host's list, used as is. Listeners look a message up again with indexOf when they fire
     * instead of keeping the position it had when bound, because positions can shift as pages
     * load.
     */
    protected final List<Message> messages;
    protected final BaseActivity host;
    /**
     * Read once from the host's preferences under "Id", with 0 when absent.
     */
    protected final int userId;
    /**
     * The list searched for on-screen rows by events that arrive outside getView: downloads,
     * thumbnails, audio ticks and reply jumps.
     */
    private final ListView postsList;
    /**
     * Owned by the host; the adapter only reads it to tint picked rows.
     */
    private final ArrayList<Message> multiSelectList;
    private final LayoutInflater inflater;
    private final OnClickCancelUpload onClickCancelUpload;
    private final LoadMore loadMore;
    private final PassMessageOption passMessageOption;
    private final DismissKeyboard dismissKeyboard;
    private final MultipleDelete multipleDelete;
    private final SearchTag searchTag;
    /**
     * While true, selectInstead turns taps into picks. It is set here when the select option is
     * chosen, and by the host through setIsMultipleSelected.
     */
    private boolean isMultipleSelected = false;
    // The page the host loads next, and the page already asked for, so each is asked for once
    private int pageNumber = 1, requestedPageNumber = 0;
    /**
     * Carries work back to the main thread from the thumbnail thread, and defers loadMore out of
     * getView.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // This adapter's running downloads by fetch request id
    private final HashMap<Integer, Message> downloads = new HashMap<>();
    /**
     * Players this adapter has given a data source and prepared. Seeking and position display
     * trust only these; any other player is reset and prepared on its first play.
     */
    private final HashSet<MediaPlayer> preparedPlayers = new HashSet<>();
    /**
     * add returns false for a message already here, so each message starts at most one extraction
     * thread until endDownload removes it.
     */
    private final HashSet<Message> thumbnailRequested = new HashSet<>();

    /**
     * host must implement the six interfaces above.
     */
    protected ChatMessageAdapter(List<Message> messages, BaseActivity host, ListView postsList, ArrayList<Message> multiSelectList) {
        // Each cast below throws ClassCastException if host lacks that interface, so a missing
        // interface fails at construction rather than on first use.
        this.messages = messages;
        this.host = host;
        this.postsList = postsList;
        this.multiSelectList = multiSelectList;
        inflater = (LayoutInflater) host.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        userId = host.shared.getInt("Id", 0);
        onClickCancelUpload = (OnClickCancelUpload) host;
        loadMore = (LoadMore) host;
        passMessageOption = (PassMessageOption) host;
        dismissKeyboard = (DismissKeyboard) host;
        multipleDelete = (MultipleDelete) host;
        searchTag = (SearchTag) host;
    }

    /**
     * True for messages drawn on the user's own side.
     */
    protected abstract boolean isOutgoing(Message message);

    /**
     * Shows who sent the message and, where the chat has them, its seen count.
     */
    protected abstract void bindSender(Message message, View row);

    /**
     * Adds the actions the user may take on a sent message, with the host's option codes as ids.
     */
    protected abstract void addOptions(Menu menu, Message message);

    /**
     * Whether the message may be picked for multiple delete.
     */
    protected abstract boolean canSelect(Message message);

    /**
     * Fills a log (6) or channel created (7) row.
     */
    protected void bindNotice(Message message, View row) {
        ((TextView) row.findViewById(R.id.log_message)).setText(message.getMessage());
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Message getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is safe to reuse because bind hides every part in PARTS and
        // resets the listeners before showing this message's parts.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.item_chat_message, parent, false);
        bind(messages.get(position), row);

        // The oldest loaded row is on screen, so the page before it is asked for, once per page.
        // The channel's creation notice is the very first row, so nothing older exists.
        // It is posted, so the host's request does not start inside the list's layout pass.
        if (position == 0 && pageNumber > 1 && requestedPageNumber != pageNumber
                && messages.get(0).getType() != Message.TYPE_CREATE_CHANNEL_GROUP) {
            // Marking the page before posting stops later binds of row 0 from asking again. For
            // example, with pageNumber 3, the first bind posts loadMore(3), and no further request
            // goes out until the host calls setPageNumber(4).
            requestedPageNumber = pageNumber;
            // Copied now, so the posted call uses the page that was current at bind time.
            final int page = pageNumber;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadMore.loadMore(page);
                }
            });
        }
        return row;
    }

    /**
     * The row on screen at position, or a row built for it when it is off screen.
     */
    public View getViewByPosition(int position, ListView listView) {
        // A row built for an off-screen position is not attached to the list. showRepliedMessage
        // uses it only to fire its selection click.
        View row = visibleRow(position, listView);
        if (row == null) {
            row = inflater.inflate(R.layout.item_chat_message, listView, false);
            bind(messages.get(position), row);
        }
        return row;
    }

    public void setIsMultipleSelected(boolean isMultipleSelected) {
        this.isMultipleSelected = isMultipleSelected;
    }

    /**
     * The page the host loads when the oldest row shows. Page 2 means the first page has just
     * been loaded, so the list moves to its newest (last) row.
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        // Clearing the request marker lets row 0 ask for the new page.
        requestedPageNumber = 0;
        // Lands on the newest row, which is the last index.
        if (pageNumber == 2)
            postsList.setSelection(getCount() - 1);
    }

    /**
     * Hides the soft keyboard and tells the host, which closes its emoji panel.
     */
    public void setDismissKeyboard() {
        try {
            View focus = host.getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Without a focused view, the list's own window token is used so the keyboard can
            // still be hidden.
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : postsList.getWindowToken(), 0);
            dismissKeyboard.onDismissKeyboard();
        } catch (Exception e) {
            // Errors are logged through the host and not thrown to the caller.
            host.SysLog(e, null, false, true);
        }
    }

    /**
     * The upload of the message at position succeeded.
     */
    public void setUploadProgressGone(int position, ListView listView) {
        // Out-of-range positions are ignored here and in the host methods below.
        if (position < 0 || position >= messages.size())
            return;
        Message message = messages.get(position);
        message.setIsInUploading(false);
        message.setUploadFailure(false);
        // With uploading cleared and completed set, isPending turns false, so bindState shows the
        // options icon.
        message.setUploadCompleted(true);
        // Only an on-screen row is redrawn; an off-screen row shows the new flags when getView
        // next binds it.
        rebind(position, listView);
    }

    public void setUploadFailure(int position, ListView listView) {
        if (position < 0 || position >= messages.size())
            return;
        messages.get(position).setIsInUploading(false);
        // isFailed now holds, so the row shows the failure icon, whose menu offers retry and
        // cancel.
        messages.get(position).setUploadFailure(true);
        rebind(position, listView);
    }

    /**
     * The host sends the message at position again.
     */
    public void retryUpload(int position, ListView listView) {
        if (position < 0 || position >= messages.size())
            return;
        // Clearing failure and completion and setting uploading makes isPending true, so the row
        // shows the spinner and cancel icon again.
        messages.get(position).setUploadFailure(false);
        messages.get(position).setUploadCompleted(false);
        messages.get(position).setIsInUploading(true);
        rebind(position, listView);
    }

    public void setEditFailure(int position, ListView listView) {
        if (position < 0 || position >= messages.size())
            return;
        // Marks the row failed, with the same retry and cancel menu as a failed upload.
        messages.get(position).setEditFailure(true);
        rebind(position, listView);
    }

    /**
     * Shows text as the message's new text (type 1) or caption (other types).
     */
    public void setEditedMessage(int position, ListView listView, String text) {
        if (position < 0 || position >= messages.size())
            return;
        setText(messages.get(position), text);
        // Sets the local edited flag that bind also reads, alongside the server content's flag.
        messages.get(position).setIsEdited(true);
        messages.get(position).setEditFailure(false);
        rebind(position, listView);
    }

    /**
     * A failed edit is dropped, and the message shows its text from before the edit again.
     */
    public void setEditCancel(int position, ListView listView, String uneditedText) {
        if (position < 0 || position >= messages.size())
            return;
        // Restores the text but leaves the edited flag as it was.
        setText(messages.get(position), uneditedText);
        messages.get(position).setEditFailure(false);
        rebind(position, listView);
    }

    /**
     * Shows the play icon on the audio row at position, after its player was paused.
     */
    public void setAudioPlayIcon(int position, ListView listView) {
        // Only the icon of an on-screen row changes; the seek bar and time keep their values.
        View row = visibleRow(position, listView);
        if (row != null)
            ((ImageView) row.findViewById(R.id.audio_play_pause)).setImageResource(R.drawable.ic_play_button);
    }

    private void setText(Message message, String text) {
        // Text messages keep their text in message; every other type keeps its text in caption.
        if (message.getType() == Message.TYPE_TEXT_MESSAGE)
            message.setMessage(text);
        else
            message.setCaption(text);
    }

    //region Row

    private void bind(final Message message, final View row) {
        // Any exception is logged, and the row stays as far as it got.
        try {
            // The tag always names the row's current message, so the delayed recolor below uses
            // whatever message the row holds after the second has passed, even if it was recycled
            // meanwhile.
            row.setTag(message);
            // Every part starts hidden; each branch below shows only what its type needs.
            for (int id : PARTS)
                row.findViewById(id).setVisibility(View.GONE);

            final LinearLayout rootLayout = row.findViewById(R.id.root_layout);
            rootLayout.setBackgroundColor(selectionColor(message));
            // The hosts click this to point at the row they scrolled to
            row.findViewById(R.id.reply_view_selection).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flashes the row blue for 1000 ms, then restores its selection color.
                    rootLayout.setBackgroundColor(ContextCompat.getColor(host, R.color.transparent_blue));
                    rootLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rootLayout.setBackgroundColor(selectionColor((Message) row.getTag()));
                        }
                    }, 1000);
                }
            });

            ChatContent chatContent = message.getChatContent();
            // The day header shows only when the server content carries a non-empty HistoryDate.
            if (chatContent != null && chatContent.HistoryDate != null && !chatContent.HistoryDate.equals("")) {
                TextView date = row.findViewById(R.id.date);
                date.setVisibility(View.VISIBLE);
                date.setText(chatContent.HistoryDate);
            }

            // A long press opens the options menu unless selection takes it, and returns true so
            // no click follows.
            View.OnLongClickListener longClick = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!selectInstead(message))
                        showOptions(message, view);
                    return true;
                }
            };
            // A plain tap only matters while selecting; otherwise it does nothing.
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectInstead(message);
                }
            };
            rootLayout.setOnLongClickListener(longClick);
            rootLayout.setOnClickListener(click);

            // Notice rows return early, so they get no bubble, sender, reply, caption or state
            // icon.
            if (message.getType() == Message.TYPE_LOG || message.getType() == Message.TYPE_CREATE_CHANNEL_GROUP) {
                row.findViewById(R.id.log_layout).setVisibility(View.VISIBLE);
                bindNotice(message, row);
                return;
            }

            placeBubble(row, isOutgoing(message));
            bindSender(message, row);
            bindReply(message, row);
            row.findViewById(R.id.main_layout).setOnLongClickListener(longClick);
            // A null flag counts as not edited.
            row.findViewById(R.id.edited_message).setVisibility(Boolean.TRUE.equals(message.getIsEdited())
                    || (chatContent != null && chatContent.IsEdited) ? View.VISIBLE : View.GONE);

            switch (message.getType()) {
                case Message.TYPE_IMAGE:
                    bindImage(message, row);
                    break;
                case Message.TYPE_VIDEO:
                    bindVideo(message, row);
                    break;
                case Message.TYPE_AUDIO:
                    bindAudio(message, row);
                    break;
                case Message.TYPE_FILE:
                    bindFile(message, row);
                    break;
                default:
                    // The default case covers text and any type without its own branch.
                    EmojiTextView text = row.findViewById(R.id.emoji_text_view);
                    text.setVisibility(View.VISIBLE);
                    setTextWithTags(text, message.getMessage());
                    text.setOnClickListener(click);
                    text.setOnLongClickListener(longClick);
                    // Only text rows use this time view; each media layout shows its own time.
                    TextView time = row.findViewById(R.id.message_upload_time);
                    time.setVisibility(View.VISIBLE);
                    time.setText(message.getUploadTime());
                    break;
            }

            // Text rows carry their text in message, so a caption shows only for other types, and
            // only when non-empty.
            if (message.getType() != Message.TYPE_TEXT_MESSAGE && message.getCaption() != null && !message.getCaption().equals("")) {
                EmojiTextView caption = row.findViewById(R.id.caption);
                caption.setVisibility(View.VISIBLE);
                caption.setOnClickListener(click);
                caption.setOnLongClickListener(longClick);
                // Captions of event posts are HTML
                if (message.getEventId() != null && message.getEventId() != 0) {
                    caption.setMovementMethod(LinkMovementMethod.getInstance());
                    // Newlines become <br/> because HTML rendering folds them into spaces.
                    caption.setText(Html.fromHtml(message.getCaption().replaceAll("\n", "<br/>")));
                    caption.setLinkTextColor(ContextCompat.getColor(host, R.color.link_color));
                } else
                    setTextWithTags(caption, message.getCaption());
            }

            // Runs last, so the state icon reflects the message after its type part is shown.
            bindState(message, row);
        } catch (Exception e) {
            host.SysLog(e, null, false, true);
        }
    }

    private int selectionColor(Message message) {
        // Rows in the host's selection list get the blue tint; all others are transparent.
        return ContextCompat.getColor(host, multiSelectList.contains(message) ? R.color.transparent_blue : R.color.transparent);
    }

    /**
     * Own messages go to the end side in the sender bubble, the others to the start side.
     */
    private void placeBubble(View row, boolean outgoing) {
        View root = row.findViewById(R.id.root);
        root.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root.getLayoutParams();
        // Example: an outgoing row is placed at the end with 40 dp before it and 6 dp after it; an
        // incoming row gets the mirror image.
        params.gravity = outgoing ? Gravity.END : Gravity.START;
        params.setMarginStart(host.convertDpTpPx(outgoing ? 40 : 6));
        params.setMarginEnd(host.convertDpTpPx(outgoing ? 6 : 40));
        root.setLayoutParams(params);
        row.findViewById(R.id.main_layout).setBackgroundResource(outgoing ? R.drawable.chat_sender_background : R.drawable.chat_receiver_background);
    }

    private void bindReply(final Message message, View row) {
        // A null IsReplied counts as false, and then the reply block stays hidden.
        if (!Boolean.TRUE.equals(message.getIsReplied()))
            return;
        View replyLayout = row.findViewById(R.id.reply_layout);
        replyLayout.setVisibility(View.VISIBLE);
        ((TextView) row.findViewById(R.id.reply_username)).setText(message.getReplyUsername());
        ((TextView) row.findViewById(R.id.part_of_reply_message)).setText(message.getPartOfReplyMessage());
        // Tapping the quoted block jumps to the original message unless the tap is taken as a
        // pick.
        replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selectInstead(message))
                    showRepliedMessage(message);
            }
        });
    }

    /**
     * Scrolls to the message this one replies to, when it is loaded, and marks it.
     */
    private void showRepliedMessage(Message message) {
        // Searches only the loaded messages for an id equal to the reply id; if the original is on
        // an unloaded page, it shows the not_find toast.
        for (int i = 0; i < messages.size(); i++) {
            // The null check keeps the comparison from running on a message with no reply id.
            if (message.getReplyMessageId() != null && messages.get(i).getId() == message.getReplyMessageId()) {
                final int position = i;
                postsList.setSelection(position);
                // The 100 ms delay lets the list settle on the new selection before the row is
                // looked up and flashed through its reply_view_selection listener.
                postsList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Guards against the list having shrunk during the delay.
                        if (position < messages.size())
                            getViewByPosition(position, postsList).findViewById(R.id.reply_view_selection).performClick();
                    }
                }, 100);
                return;
            }
        }
        host.CustomToast(host.getApplicationContext(), host.getResources().getString(R.string.not_find));
    }

    /**
     * The upload spinner with its cancel icon, the failure icon, or the options icon.
     */
    private void bindState(final Message message, View row) {
        // Failure takes precedence over pending, and pending over options. A message flagged both
        // failed and uploading shows only the failure icon.
        if (isFailed(message)) {
            View failure = row.findViewById(R.id.upload_failure);
            failure.setVisibility(View.VISIBLE);
            failure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!selectInstead(message))
                        showOptions(message, view);
                }
            });
            return;
        }
        if (isPending(message)) {
            row.findViewById(R.id.upload_progressbar).setVisibility(View.VISIBLE);
            View cancel = row.findViewById(R.id.cancel_upload);
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks the message up again at tap time; a message no longer in the list is
                    // ignored.
                    int position = messages.indexOf(message);
                    if (position >= 0 && !selectInstead(message))
                        onClickCancelUpload.onClickCancelUpload(position);
                }
            });
            return;
        }

        // Audio and file rows have their own options icon inside their layouts; every other type
        // uses the shared one.
        int optionId = message.getType() == Message.TYPE_AUDIO ? R.id.more_audio
                : message.getType() == Message.TYPE_FILE ? R.id.more_file : R.id.message_option_icon;
        View optionIcon = row.findViewById(optionId);
        optionIcon.setVisibility(View.VISIBLE);
        optionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selectInstead(message))
                    showOptions(message, view);
            }
        });
    }

    private boolean isFailed(Message message) {
        // Either an upload failure or an edit failure counts, and null flags count as false.
        return Boolean.TRUE.equals(message.getUploadFailure()) || Boolean.TRUE.equals(message.getEditFailure());
    }

    /**
     * An own message not yet stored on the server: an upload is running or, for text, the post.
     */
    private boolean isPending(Message message) {
        // Example: a real-time message with id 0 and UploadCompleted not true is pending, so it
        // keeps its spinner until setUploadProgressGone marks it completed.
        return Boolean.TRUE.equals(message.getIsInUploading())
                || (Boolean.TRUE.equals(message.getIsRealTime()) && message.getId() == 0 && !Boolean.TRUE.equals(message.getUploadCompleted()));
    }

    /**
     * Makes each #tag of text a link that searches the chat for it.
     */
    private void setTextWithTags(TextView textView, String text) {
        // Null text is shown as an empty string.
        if (text == null)
            text = "";
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = HASHTAG.matcher(text);
        boolean hasTag = false;
        while (matcher.find()) {
            // Each span captures its own tag string, so every link searches for the tag it covers.
            final String tag = matcher.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Checked at click time, so tags created before selection began do nothing
                    // while selecting.
                    if (!isMultipleSelected)
                        searchTag.onSearchTagListener(tag);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hasTag = true;
        }
        textView.setText(spannable);
        // Reset to null when there are no tags, so a recycled view that once showed tags does not
        // keep link handling.
        textView.setMovementMethod(hasTag ? LinkMovementMethod.getInstance() : null);
    }

    private void showOptions(final Message message, View anchor) {
        // Hides the keyboard before the popup opens.
        setDismissKeyboard();
        PopupMenu popup = new PopupMenu(host, anchor);
        if (isFailed(message)) {
            // A failed message offers only these two items, the retry and cancel labels, under ids
            // 2 and 3.
            popup.getMenu().add(0, OPTION_RETRY, 0, "ارسال دوباره");
            popup.getMenu().add(0, OPTION_CANCEL, 1, "لغو");
        } else if (!isPending(message))
            addOptions(popup.getMenu(), message);
        // Pending messages get no items, and an empty menu is never shown.
        if (popup.getMenu().size() == 0)
            return;
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The message is looked up again when the item is chosen; one that has left the
                // list is ignored.
                int position = messages.indexOf(message);
                if (position < 0)
                    return true;
                if (item.getItemId() == OPTION_SELECT) {
                    // Turns selection on before notifying the host, so the host's handling already
                    // sees selection as on.
                    isMultipleSelected = true;
                    multipleDelete.showMultipleDeleteHeader();
                    multipleDelete.onItemSelectedListener(position);
                } else
                    passMessageOption.onPassMessageOption(position, item.getItemId());
                return true;
            }
        });
        popup.show();
    }

    /**
     * Hands an option of the message to the host, or picks the message while selecting.
     */
    protected void passOption(Message message, int action) {
        // Subclasses call this from their own views. Like the menu, it resolves the position at
        // call time and defers to selection first.
        int position = messages.indexOf(message);
        if (position >= 0 && !selectInstead(message))
            passMessageOption.onPassMessageOption(position, action);
    }

    /**
     * While selecting, a tap picks or drops the message instead of its usual action.
     */
    private boolean selectInstead(Message message) {
        // Returns true whenever selecting, even for messages that canSelect refuses or that are
        // not found, so the usual action never runs during selection.
        if (!isMultipleSelected)
            return false;
        int position = messages.indexOf(message);
        if (position >= 0 && canSelect(message))
            multipleDelete.onItemSelectedListener(position);
        return true;
    }

    private View visibleRow(int position, ListView listView) {
        int first = listView.getFirstVisiblePosition();
        // Example: if the first visible row is 10 and the list has 6 children, positions 10 to 15
        // are on screen and 12 is child 2. An index of -1 from indexOf is below first and yields
        // null.
        if (position < first || position >= first + listView.getChildCount())
            return null;
        return listView.getChildAt(position - first);
    }

    private void rebind(int position, ListView listView) {
        View row = visibleRow(position, listView);
        // Off-screen positions are skipped; getView binds them later.
        if (row != null)
            bind(messages.get(position), row);
    }

    private void refreshRow(Message message) {
        // A message no longer in the list gives -1, so nothing is redrawn.
        rebind(messages.indexOf(message), postsList);
    }

    //endregion

    //region Media

    /**
     * The message's local copy: the file it was sent from, or its download in SadatSchool.
     */
    private File localFile(Message message) {
        // The file the message was sent from is used when it still exists as a file.
        if (message.getFilePath() != null && new File(message.getFilePath()).isFile())
            return new File(message.getFilePath());
        // The name is the last path segment of the message URL. For example, ".../files/pic.jpg"
        // of type 2 maps to SadatSchool/Photo/pic.jpg under external storage. An empty or null URL
        // still splits into one element, so the last index is valid.
        String[] segments = (message.getMessage() != null ? message.getMessage() : "").split("/");
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/"
                + FOLDERS[message.getType()], segments[segments.length - 1]);
    }

    private void bindImage(final Message message, View row) {
        row.findViewById(R.id.root_image).setVisibility(View.VISIBLE);
        ((TextView) row.findViewById(R.id.image_upload_time)).setText(message.getUploadTime());
        ImageView image = row.findViewById(R.id.image);

        // The image keeps its ratio at the bubble's width, and at most half the screen high
        int width = host.width - host.convertDpTpPx(90);
        int height = width;
        if (message.getWidth() > 0 && message.getHeight() > 0) {
            float ratio = (float) message.getWidth() / message.getHeight();
            height = (int) (width / ratio);
            if (height > host.height / 2) {
                height = host.height / 2;
                width = (int) (height * ratio);
            }
        }
        image.getLayoutParams().width = width;
        image.getLayoutParams().height = height;
        image.requestLayout();

        final File file = localFile(message);
        final boolean local = file.isFile();
        // With a local copy, the image is loaded from its path.
        if (local)
            host.DownloadImageOrGifGlide(image, file.getAbsolutePath(), R.drawable.images);
        else {
            // Clearing the view stops a load started for a recycled row's earlier message from
            // landing here after the placeholder is set.
            Glide.with(host.getApplicationContext()).clear(image);
            image.setImageResource(R.drawable.images);
        }
        bindDownload(message, row, local);

        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!selectInstead(message))
                    showOptions(message, view);
                return true;
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectInstead(message))
                    return;
                setDismissKeyboard();
                Intent intent = new Intent(host, FullScreenImageActivity.class);
                intent.putExtra("imagesPath", file.isFile() ? "file://" + file.getAbsolutePath() : message.getMessage());
                intent.putExtra("isRealTime", Boolean.TRUE.equals(message.getIsRealTime()));
                host.startActivity(intent);
            }
        });
    }

    private void bindVideo(final Message message, View row) {
        row.findViewById(R.id.video_layout).setVisibility(View.VISIBLE);
        ((TextView) row.findViewById(R.id.video_duration)).setText(message.getDuration());
        ((TextView) row.findViewById(R.id.video_size)).setText(message.getSize());
        ((TextView) row.findViewById(R.id.video_upload_time)).setText(message.getUploadTime());

        final File file = localFile(message);
        boolean local = file.isFile();
        ImageView videoImage = row.findViewById(R.id.video_image);
        // A thumbnail already kept on the message is shown at once; otherwise a placeholder shows
        // while the frame is taken.
        if (message.getBitmap() != null)
            videoImage.setImageBitmap(message.getBitmap());
        else {
            videoImage.setImageResource(R.drawable.default_image_rectangular);
            // Passes the local path when it exists, otherwise null so the retriever reads the
            // remote URL.
            loadVideoThumbnail(message, local ? file.getAbsolutePath() : null);
        }
        bindDownload(message, row, local);

        View videoPlay = row.findViewById(R.id.video_play);
        // The play icon shows only with a local copy. Tapping the image without one starts a
        // download, unless one is already running for this message.
        videoPlay.setVisibility(local ? View.VISIBLE : View.GONE);
        View.OnClickListener play = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectInstead(message))
                    return;
                if (file.isFile())
                    openFile(file, "video/*");
                else if (!Boolean.TRUE.equals(message.getIsDownloading()))
                    download(message);
            }
        };
        videoPlay.setOnClickListener(play);
        videoImage.setOnClickListener(play);
        videoImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!selectInstead(message))
                    showOptions(message, view);
                return true;
            }
        });
    }

    /**
     * Takes the first frame of the local file, or of the URL, off the main thread, once per
     * message.
     */
    private void loadVideoThumbnail(final Message message, final String localPath) {
        if (!thumbnailRequested.add(message))
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap frame = null;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    if (localPath != null)
                        retriever.setDataSource(localPath);
                    else
                        retriever.setDataSource(message.getMessage(), new HashMap<String, String>());
                    // The frame time is given in microseconds, so this asks for the frame at 1 ms.
                    frame = retriever.getFrameAtTime(1000);
                } catch (Exception e) {
                    Log.d("Error video", "loadVideoThumbnail: " + e);
                } finally {
                    try {
                        // Release runs in every case, and any failure during release is ignored.
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                final Bitmap thumbnail = frame;
                // The message and row are touched on the main thread. If no frame was taken,
                // nothing changes and the message stays in thumbnailRequested.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (thumbnail != null) {
                            message.setBitmap(thumbnail);
                            refreshRow(message);
                        }
                    }
                });
            }
        }).start();
    }

    private void bindAudio(final Message message, final View row) {
        row.findViewById(R.id.audio_layout).setVisibility(View.VISIBLE);
        ((TextView) row.findViewById(R.id.audio_size)).setText(message.getSize());
        ((TextView) row.findViewById(R.id.audio_upload_time)).setText(message.getUploadTime());

        final File file = localFile(message);
        boolean local = file.isFile();
        bindDownload(message, row, local);
        // The player belongs to the message and outlives the row, so a rebound row reads its real
        // state.
        final MediaPlayer player = message.getMediaPlayer();
        ImageView playPause = row.findViewById(R.id.audio_play_pause);
        playPause.setVisibility(local ? View.VISIBLE : View.GONE);
        // The icon follows the player itself, so a recycled row matches what is actually playing.
        playPause.setImageResource(player != null && player.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play_button);
        showAudioPosition(message, row);

        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selectInstead(message))
                    playOrPause(message, file);
            }
        });
        ((SeekBar) row.findViewById(R.id.audio_seekbar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && player != null && preparedPlayers.contains(player)) {
                    // Progress runs from 0 to 100. For example, 25 on a 200000 ms track seeks to
                    // 50000 ms.
                    player.seekTo(progress * player.getDuration() / 100);
                    showAudioPosition(message, row);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void playOrPause(final Message message, File file) {
        final MediaPlayer player = message.getMediaPlayer();
        // A message without a player does nothing on tap.
        if (player == null)
            return;
        try {
            if (player.isPlaying()) {
                player.pause();
                // Runnables posted to a Handler carry what 0, so this removes the pending
                // trackAudio tick and stops the seek bar.
                message.getHandler().removeMessages(0);
            } else {
                // Only one message plays at a time
                for (Message other : messages) {
                    if (other != message && other.getMediaPlayer() != null && other.getMediaPlayer().isPlaying()) {
                        other.getMediaPlayer().pause();
                        other.getHandler().removeMessages(0);
                        // Redraws the paused message's row so it shows the play icon.
                        refreshRow(other);
                    }
                }
                if (!preparedPlayers.contains(player)) {
                    // Preparing happens on the first play or after a failure reset. It runs
                    // synchronously on the main thread, and the player is recorded only once
                    // prepare succeeds.
                    player.reset();
                    player.setDataSource(file.getAbsolutePath());
                    player.prepare();
                    preparedPlayers.add(player);
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // At the end, ticks stop and the player returns to 0, so
                            // showAudioPosition falls back to 0 progress and the duration text.
                            message.getHandler().removeMessages(0);
                            mediaPlayer.seekTo(0);
                            refreshRow(message);
                        }
                    });
                }
                player.start();
                trackAudio(message);
            }
        } catch (Exception e) {
            // Dropping the player from the prepared set and resetting it makes the next tap
            // prepare it again from scratch.
            preparedPlayers.remove(player);
            player.reset();
            host.SysLog(e, null, false, true);
            host.CustomToast(host.getApplicationContext(), host.getResources().getString(R.string.global_error_title));
        }
        // Runs after both play and pause, so the icon matches the player.
        refreshRow(message);
    }

    /**
     * Moves the seek bar and elapsed time every half second while the message plays. It runs on
     * the message's Handler, whose messages the hosts remove when they pause the player.
     */
    private void trackAudio(final Message message) {
        // Removes any earlier tick first, so only one chain runs per message.
        message.getHandler().removeMessages(0);
        message.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int position = messages.indexOf(message);
                // The tick keeps running while the row is off screen and only skips drawing.
                View row = position >= 0 ? visibleRow(position, postsList) : null;
                if (row != null)
                    showAudioPosition(message, row);
                // The chain ends on the first tick after the player stops.
                if (message.getMediaPlayer().isPlaying())
                    message.getHandler().postDelayed(this, 500);
            }
        }, 500);
    }

    private void showAudioPosition(Message message, View row) {
        MediaPlayer player = message.getMediaPlayer();
        SeekBar seekBar = row.findViewById(R.id.audio_seekbar);
        TextView elapsed = row.findViewById(R.id.audio_time_elapsed);
        // The real position shows only for a prepared player with a known duration that is playing
        // or has moved off 0. Example: at 75000 ms of 300000 ms, progress is 25 and the time reads
        // "01:15".
        if (player != null && preparedPlayers.contains(player) && player.getDuration() > 0
                && (player.isPlaying() || player.getCurrentPosition() > 0)) {
            long current = player.getCurrentPosition();
            seekBar.setProgress((int) (current * 100 / player.getDuration()));
            elapsed.setText(String.format(Locale.US, "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(current),
                    TimeUnit.MILLISECONDS.toSeconds(current) % 60));
        } else {
            seekBar.setProgress(0);
            elapsed.setText(message.getDuration());
        }
    }

    private void bindFile(final Message message, View row) {
        row.findViewById(R.id.file_layout).setVisibility(View.VISIBLE);
        ((TextView) row.findViewById(R.id.file_name)).setText(message.getContentFileName());
        ((TextView) row.findViewById(R.id.file_size)).setText(message.getSize());
        ((TextView) row.findViewById(R.id.file_upload_time)).setText(message.getUploadTime());
        // A null extension shows as empty; ".pdf" shows as "PDF".
        String extension = message.getFileExtension() != null ? message.getFileExtension() : "";
        ((TextView) row.findViewById(R.id.file_extension)).setText(extension.replace(".", "").toUpperCase(Locale.US));

        final File file = localFile(message);
        boolean local = file.isFile();
        bindDownload(message, row, local);
        View fileOpener = row.findViewById(R.id.file_opener);
        fileOpener.setVisibility(local ? View.VISIBLE : View.GONE);
        fileOpener.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selectInstead(message))
                    openFile(file, "*/*");
            }
        });
    }

    private void openFile(File file, String defaultType) {
        try {
            // On Android N and later, the file is shared through the app's FileProvider authority
            // as a content URI; earlier versions use a file URI.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(host.getApplicationContext(), "com.alsaria.sadatschool.provider", file)
                    : Uri.fromFile(file);
            // The type comes from the lower-cased extension; unknown extensions fall back to
            // defaultType.
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FilenameUtils.getExtension(file.getName()).toLowerCase(Locale.US));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, type != null ? type : defaultType);
            // Lets the receiving app read the URI it is given.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            host.startActivity(intent);
        } catch (Exception e) {
            host.SysLog(e, null, false, true);
            host.CustomToast(host.getApplicationContext(), host.getResources().getString(R.string.global_error_title));
        }
    }

    //endregion

    //region Download

    /**
     * The download icon of a media row that has no local copy, or its progress while it
     * downloads; a tap on the progress cancels the download.
     */
    private void bindDownload(final Message message, View row, boolean local) {
        int[] ids = downloadViews(message.getType());
        boolean downloading = Boolean.TRUE.equals(message.getIsDownloading());
        View downloadIcon = row.findViewById(ids[0]);
        View progress = row.findViewById(ids[1]);
        TextView percentage = row.findViewById(ids[2]);
        // The icon shows only with no local copy and no running download. The spinner and
        // percentage show only while downloading, and the percentage starts empty until onProgress
        // fills it.
        downloadIcon.setVisibility(!local && !downloading ? View.VISIBLE : View.GONE);
        progress.setVisibility(downloading ? View.VISIBLE : View.GONE);
        percentage.setVisibility(downloading ? View.VISIBLE : View.GONE);
        percentage.setText("");

        downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selectInstead(message))
                    download(message);
            }
        });
        View.OnClickListener cancel = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selectInstead(message) && BaseActivity.mainFetch != null)
                    BaseActivity.mainFetch.delete(message.getRequestId());
            }
        };
        progress.setOnClickListener(cancel);
        percentage.setOnClickListener(cancel);
    }

    /**
     * {download icon, progress bar, percentage} of the media type.
     */
    private static int[] downloadViews(int type) {
        // The default case covers the file type and any other type.
        switch (type) {
            case Message.TYPE_IMAGE:
                return new int[]{R.id.image_download, R.id.image_circular_progressbar, R.id.image_download_percentage};
            case Message.TYPE_VIDEO:
                return new int[]{R.id.video_download, R.id.video_circular_progressbar, R.id.video_download_percentage};
            case Message.TYPE_AUDIO:
                return new int[]{R.id.audio_download, R.id.audio_circular_progressbar, R.id.audio_download_percentage};
            default:
                return new int[]{R.id.file_download, R.id.file_circular_progressbar, R.id.file_download_percentage};
        }
    }

    private void download(Message message) {
        try {
            // Without a shared fetch instance, the tap does nothing.
            if (BaseActivity.mainFetch == null)
                return;
            File target = localFile(message);
            if (!target.getParentFile().exists())
                target.getParentFile().mkdirs();
            // The target is the partial path, so localFile does not find the file until
            // onCompleted renames it.
            Request request = new Request(message.getMessage(), target.getAbsolutePath() + PARTIAL_SUFFIX);
            message.setRequest(request);
            // The request id keys the downloads map and is the id the cancel click deletes.
            message.setRequestId(request.getId());
            message.setIsDownloadFailed(false);
            message.setIsDownloading(true);
            // The listener is added only when this adapter's first download starts, so it is
            // registered at most once at a time; endDownload removes it with the last one.
            if (downloads.isEmpty())
                BaseActivity.mainFetch.addListener(fetchListener);
            downloads.put(request.getId(), message);
            BaseActivity.mainFetch.enqueue(request, null, null);
            // The redraw swaps the download icon for the progress views.
            refreshRow(message);
        } catch (Exception e) {
            // On failure, the downloading flag is cleared so the row can offer the download again.
            message.setIsDownloading(false);
            host.SysLog(e, null, false, true);
        }
    }

    /**
     * Ends a download of this adapter; the listener is dropped with the last one.
     */
    private void endDownload(Download download, boolean completed) {
        // remove returns null for requests this adapter did not start, since mainFetch is shared,
        // so those are ignored.
        Message message = downloads.remove(download.getId());
        if (message == null)
            return;
        if (downloads.isEmpty())
            BaseActivity.mainFetch.removeListener(fetchListener);
        message.setIsDownloading(false);
        message.setDownloadCompleted(completed);
        // Only a FAILED status marks the message failed; a deleted download is neither completed
        // nor failed.
        message.setIsDownloadFailed(!completed && download.getStatus() == com.tonyodev.fetch2.Status.FAILED);
        // Lets a video row take its thumbnail again, now from the downloaded local file.
        thumbnailRequested.remove(message);
        refreshRow(message);
    }

    /**
     * A single listener serves all of this adapter's downloads and picks the message for each
     * event from the downloads map.
     */
    private final FetchListener fetchListener = new FetchListener() {
        @Override
        public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
            Message message = downloads.get(download.getId());
            // Events for unknown requests and negative progress values are skipped.
            if (message == null || download.getProgress() < 0)
                return;
            int position = messages.indexOf(message);
            View row = position >= 0 ? visibleRow(position, postsList) : null;
            // Only the percentage text of an on-screen row changes, with no full rebind.
            if (row != null)
                ((TextView) row.findViewById(downloadViews(message.getType())[2])).setText(download.getProgress() + "%");
        }

        @Override
        public void onCompleted(Download download) {
            // Example: ".../Video/clip.mp4.download" is renamed to ".../Video/clip.mp4", the path
            // localFile looks for.
            String path = download.getFile();
            if (path.endsWith(PARTIAL_SUFFIX))
                new File(path).renameTo(new File(path.substring(0, path.length() - PARTIAL_SUFFIX.length())));
            endDownload(download, true);
        }

        @Override
        public void onError(Download download) {
            // The error toast shows only for this adapter's own downloads.
            if (downloads.containsKey(download.getId()))
                host.CustomToast(host.getApplicationContext(), host.getResources().getString(R.string.global_error_title));
            endDownload(download, false);
        }

        @Override
        public void onDeleted(Download download) {
            // Reached after a cancel through the progress views, as well as for any other deletion
            // of a tracked request.
            endDownload(download, false);
        }
    };

    //endregion
}
