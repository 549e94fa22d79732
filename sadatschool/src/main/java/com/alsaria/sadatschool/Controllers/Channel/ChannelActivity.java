/*
 * Drives the screen of one broadcast channel. A single list of Message rows, messagesList, feeds
 * ChannelMessageAdapter and is filled from three sources: paged REST searches that insert older
 * rows at the top, the user's own posts appended at the bottom, and socket.io events from other
 * clients that are appended or applied in place. A post first appears as a local row with id 0 and
 * its upload flag set; ChatContentPost then uploads it as a multipart form, stores the server id
 * on success and emits the matching socket event so other screens add the same row. Edits, deletes
 * and pins go through REST first and are echoed over the socket afterwards. Rows are addressed by
 * list index, so history paging shifts the stored edit and reply indexes by the number of rows it
 * inserts.
 */
package com.alsaria.sadatschool.Controllers.Channel;

import android.media.SoundPool;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiEditText;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiTextView;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiUniversal;
import com.alsaria.sadatschool.Helpers.Emoji.KeyboardHeightObserver;
import com.alsaria.sadatschool.Helpers.Emoji.KeyboardHeightProvider;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupDismissListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupShownListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnSoftKeyboardOpenListener;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder.Recorder;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.RecordButton;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.RecordView;
import com.alsaria.sadatschool.Models.SSModels.Message;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import android.util.Log;
import android.widget.Toast;
import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.alsaria.sadatschool.Models.ChatContent;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import io.socket.client.Manager;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import androidx.core.content.FileProvider;
import com.alsaria.sadatschool.Controllers.Shared.ChatContentViewersFragment;
import com.alsaria.sadatschool.Controllers.Shared.ChatProfileActivity;
import com.alsaria.sadatschool.Helpers.FilePicker.FilePickerActivity;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.OnRecordListener;
import com.alsaria.sadatschool.R;
import com.tonyodev.fetch2.Fetch;
import de.hdodenhof.circleimageview.CircleImageView;
import java.io.File;
import java.io.IOException;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder.AudioChunk;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder.AudioRecordConfig;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder.OmRecorder;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder.PullTransport;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder.PullableSource;
import java.text.SimpleDateFormat;
import java.util.Date;
import androidx.core.content.ContextCompat;
import retrofit2.Callback;
import retrofit2.Response;
import com.alsaria.sadatschool.Models.ContentPost;
import java.net.URL;
import java.net.URLEncoder;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.apache.commons.io.FilenameUtils;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.alsaria.sadatschool.Controllers.Shared.ShareMediaActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import com.alsaria.sadatschool.Helpers.Video.Compressor.video.MediaController;

// The channel screen: its views, the message lists, the upload and recording flags, the
// socket listeners, and the video model used while compressing videos.
public class ChannelActivity extends BaseActivity implements KeyboardHeightObserver,
        ChannelMessageAdapter.OnClickCancelUpload, ChannelMessageAdapter.LoadMore,
        ChannelMessageAdapter.PassMessageOption, ChannelMessageAdapter.DismissKeyboard,
        OnEmojiPopupDismissListener, OnEmojiPopupShownListener,
        OnSoftKeyboardOpenListener, ChannelMessageAdapter.MultipleDelete, ChannelMessageAdapter.SearchTag {

    /**
     * addMessage passes this to the builder of every appended row. Nothing in this class assigns
     * it, so the value handed over is null until ChatContentPost sets the row's own upload call in
     * its place.
     */
    Call<String> ChatContentPost;

    //*****************Emoji*****************
    EmojiUniversal emojiUniversal;

    /**
     * Opens and closes the emoji popup. Its icon is a smile while the popup is hidden and a
     * keyboard while it is shown, and every path that dismisses the popup resets it to the smile.
     */
    ImageView emoji;

    /**
     * One composer for new text, edits of text or captions, and replies. isEditMessage decides
     * what the send button does, and whether the text is empty decides whether the send button or
     * the record button is shown.
     */
    private EmojiEditText messageInput;

    /**
     * Serves as a handle only: the keyboard-height provider is started by posting onto it once
     * layout is done, and it is the view argument of playSendSuccessSound.
     */
    View rootView;

    /**
     * Excerpt of the message being answered, shown in the reply bar: the text of a text row, or
     * the caption or a type label for media.
     */
    private EmojiTextView partOfReplyMessage;

    /**
     * Excerpt of the message being edited, shown in the edit bar; for media without a caption it
     * holds the type label while the input stays empty.
     */
    private EmojiTextView partOfMessage;

    /**
     * Text of the pinned banner, set from the pin detail request, from a local pin and from pin
     * events that other clients broadcast.
     */
    private EmojiTextView pinnedMessage;

    //*****************Data*****************
    boolean isEditMessage = false, isReplyMessage = false;
    /**
     * Comes from the IsAdmin extra and is read before startUp, which shows the input bar only to
     * admins. Admin pin changes are broadcast to the channel; a member's pin request sends the
     * member's own id instead.
     */
    boolean isAdmin = false;
    /**
     * The single source of rows for the adapter, which gets this same list in startUp. Every
     * change is followed by notifyDataSetChanged or by an adapter call on that row. Indexes into
     * it are used as message handles by uploads, edits, replies, deletes and compressions.
     */
    private List<Message> messagesList;
    private ChannelMessageAdapter adapter;
    /**
     * Set when the user confirms leaving while uploads are running. It is set before the HTTP
     * calls are cancelled, so the onFailure callbacks those cancellations trigger skip their
     * per-row handling on a screen that is finishing. It is never reset.
     */
    private boolean isCanceledAll = false;
    /**
     * Sample id returned by soundPool.load; playSendSuccessSound plays it after each successful
     * upload.
     */
    private int soundOutId;
    /**
     * Selected rows that already have a server id (id not 0). They are collected in
     * multipleDeleteItem, removed one by one when the delete response succeeds, and then replaced
     * by a fresh list.
     */
    ArrayList<Message> deletedMessage = new ArrayList<>();
    /**
     * Selected rows still with id 0, so they were never stored on the server; they are only
     * dropped from the local list.
     */
    ArrayList<Message> unsentMessage = new ArrayList<>();
    /**
     * The current multi-selection. It is handed to the adapter in startUp and is always emptied
     * with removeAll rather than replaced.
     */
    private ArrayList<Message> multiSelectList = new ArrayList<>();
    /**
     * One entry for each compression that compress starts. onClickCancelUpload searches it by
     * path, and leaving with pending uploads walks all of it.
     */
    ArrayList<VideoModel> videoCompressArrayList = new ArrayList<>();

    /**
     * These are static, so every instance of this activity shares them. isSearch is true while the
     * search bar is open. firstLoad is set true before each picker or camera launch. Both are
     * reset in onPause and onDestroy.
     */
    public static boolean firstLoad = true, isSearch = false;
    /**
     * Becomes true when the SoundPool load-complete callback fires; until then
     * playSendSuccessSound plays nothing.
     */
    private boolean loaded;

    //*****************keyboard*****************
    private KeyboardHeightProvider keyboardHeightProvider;
    /**
     * Taken from the chatId extra, 0 when missing. It goes with every REST call and is compared,
     * printed in decimal, with the channelId string of each socket event; events for any other
     * channel are ignored.
     */
    private int channelId;
    /**
     * Index of the row whose delete or upload cancel is in progress. The upload onFailure handler
     * reads it to tell a user cancel apart from a network failure. A successful single delete
     * resets it to -1.
     */
    int deletedMessagePosition = -1;
    private LinearLayout pinnedMessageLayout;
    /**
     * Server id of the pinned message, -1 when nothing is pinned. findPinMessage looks for a row
     * with this id, and pin events and the pin detail response update it.
     */
    int pinnedMessageId = -1;

    EditText searchTerm;

    ImageView searchIcon;

    /**
     * Shows the MemberCount extra after each page that loads, and a connecting text after any
     * failed or empty response.
     */
    TextView memberCount;

    /**
     * Number of rows in the current multi-selection; it is cleared when the selection becomes
     * empty.
     */
    private TextView itemCount;

    /**
     * Bound to recordView in onCreate. It changes place with the send button: it shows while the
     * input is empty and no edit is open.
     */
    RecordButton recordButton;

    /**
     * Shown while a voice note is being recorded; its listener starts and stops the recorder and
     * sends the result.
     */
    RecordView recordView;

    /**
     * The message list view. Its positions equal indexes into messagesList, which is why
     * getViewByPosition, setSelection and the adapter's per-row calls take those indexes.
     */
    private ListView postsList;

    private RelativeLayout searchLayout;

    /**
     * Jump-to-bottom button; the scroll listener shows it while scrolling toward newer rows and
     * hides it at the bottom or when scrolling back up.
     */
    private RelativeLayout scrollDown;

    private LinearLayout editLayout;

    private LinearLayout replyLayout;

    private TextView replyUsername;

    /**
     * Header shown while rows are being multi-selected; it holds the selection count, the delete
     * icon and a close icon.
     */
    private RelativeLayout multipleDeleteLayout;

    /**
     * A new WAV recorder is created by each startRecording. stopRecording finishes the file whose
     * path is then held in audioRecordedFileName.
     */
    private Recorder recorder;

    //*****************upload*****************
    String audioRecordedFileName = "";
    private String cameraFilePath;
    /**
     * Media stream volume as a fraction of its maximum, read once at creation; for example level 5
     * of 15 gives about 0.33. It is used for both channels of the send sound.
     */
    private float volume;
    /**
     * Holds the one short send sound. It is limited to five streams and released in onDestroy.
     */
    private SoundPool soundPool;

    //*****************Others*****************
    int editedMessagePosition = -1;
    /**
     * Row index of the message being answered, -1 when none. The upload response reads it, not the
     * moment the send starts, and clears it; history paging adds the number of rows it inserts so
     * it keeps pointing at the same row.
     */
    int repliedMessagePosition = -1;
    /**
     * FirstName and LastName from preferences joined by one space; it is shown as the sender of
     * locally created rows.
     */
    String username = "";
    /**
     * Current search text. Paging through loadMore continues the same search, and an empty term
     * means the full channel history.
     */
    private String term = "";
    /**
     * True only during the reload that follows closing search. It suppresses the progress bar and
     * the creation row for that reload, and the response sets it back to false.
     */
    private Boolean isCloseSearch = false;
    /**
     * Next page to request. channelContentSearch sets it from its argument, and each page that
     * returns rows increments it and passes the new value to the adapter.
     */
    int PageNumber = 1;

    /**
     * Links a running compression to its row. path equals the row's message text, which
     * onClickCancelUpload matches; position is the row index when the compression started.
     */
    public class VideoModel {
        String path;
        int position;
        /**
         * The running task. Cancelling it with cancel(true) stops compression before any upload
         * begins.
         */
        VideoCompress videoCompress;
    }

    // Request codes, assigned when the activity is constructed
    private final int RESULT_CAMERA = 1;
    /**
     * startActivityForResult calls below pass these same numbers as literals and onActivityResult
     * switches on them: 1 camera photo, 2 gallery photo, 3 camera video, 4 audio pick, 5 file
     * picker, 6 gallery video, 7 share screen. A value changed here has to change there too.
     */
    private final int RESULT_GALLERY = 2;
    private final int RESULT_VIDEO = 3;
    private final int RESULT_VIDEO_GALLERY = 6;
    private final int RESULT_MUSIC = 4;
    private final int RESULT_FILE = 5;
    private final int RESULT_SHARE_MEDIA = 7;

    //*****************Socket*****************
    private Socket socket;
    /**
     * Starts true, so the first connect shows no toast. A disconnect clears it, and the next
     * connect then shows one.
     */
    private Boolean isConnected = true;

    /**
     * socket.io calls listeners off the main thread, so each listener here posts its work with
     * runOnUiThread before it touches views or messagesList.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            ChannelActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    
                    
                    if (!isConnected) {
                        Toast.makeText(ChannelActivity.this, "Connected", Toast.LENGTH_LONG).show();
                        isConnected = true;
                    }
                }
            });
        }
    };
    /**
     * Every disconnect shows a toast and clears isConnected, so the next successful connect
     * announces itself.
     */
    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            ChannelActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    
                    
                    isConnected = false;
                    Toast.makeText(ChannelActivity.this, "Disconnected", Toast.LENGTH_LONG).show();
                }
            });
        }
    };
    /**
     * Registered for both connect_error and connect_timeout, so both show the same toast;
     * isConnected is not changed.
     */
    private Emitter.Listener onConnectionError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            ChannelActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ChannelActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                }
            });
        }
    };
    /**
     * Adds a text message that another client broadcast. The payload is one JSON object, and its
     * numeric fields arrive as strings that are parsed here.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            ChannelActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PersianCalendar persianCalendar;
                    JSONObject data;
                    String message;
                    String channelId;
                    int Id;
                    String viewType;
                    String adminName;
                    ChatContent chatContent = null;
                    int replyMessageId;
                    String replyUserName;
                    String replyMessage;
                    try {
                        
                        
                        // args[0] is cast to JSONObject; a payload of any other type throws, and
                        // the outer catch logs it and drops the event.
                        data = (JSONObject) args[0];
                        try {
                            
                            
                            
                            // getString throws JSONException for any missing key, so all ten
                            // fields must be present or the event is dropped.
                            channelId = data.getString("channelId");
                            message = data.getString("message");
                            viewType = data.getString("viewType");
                            
                            
                            
                            // Integer.parseInt on a non-numeric Id throws NumberFormatException.
                            // The inner catch handles only JSONException, so the outer catch takes
                            // it and the event is dropped.
                            Id = Integer.parseInt(data.getString("Id"));
                            adminName = data.getString("adminName");
                            replyUserName = data.getString("replyUsername");
                            
                            
                            // A replyMessageId of 0 marks a message that is not a reply; at the
                            // addMessage call it becomes isReplied false and a null reply id.
                            replyMessageId = Integer.parseInt(data.getString("replyMessageId"));
                            replyMessage = data.getString("replyMessage");
                        } catch (JSONException e) {
                            
                            
                            Log.d("Error", String.valueOf(e));
                            SysLog(e, null, false, true);
                            return;
                        }
                        // The date block below has its own catch, so a calendar failure still lets
                        // the message be added, only without a date header or sender name.
                        chatContent = new ChatContent();

                        
                        
                        try {
                            persianCalendar = new PersianCalendar();
                            String getDate = null;
                            
                            
                            
                            // RegDate of history rows is a date, a space and a time; only the part
                            // before the space is compared. Rows posted locally store the date
                            // alone, and split still returns it whole.
                            if (messagesList.get(messagesList.size() - 1).getChatContent().RegDate != null) {
                                
                                
                                
                                getDate = messagesList.get(messagesList.size() - 1).getChatContent().RegDate.split(" ")[0];
                            }
                            if (getDate == null) {
                                getDate = "";
                            }
                            String today = persianCalendar.getPersianShortDate();
                            // getPersianShortDate is split on '/', and each of its three parts is
                            // padded to at least two digits with US digits. A part of 7 becomes 07
                            // and 1402 stays 1402, giving the same padded form that addMessage
                            // stores as RegDate.
                            String[] sp = today.split("/");

                            
                            
                            
                            
                            String fm = String.format(Locale.US, "%02d", Integer.parseInt(sp[0]));
                            String fd = String.format(Locale.US, "%02d", Integer.parseInt(sp[1]));
                            String fy = String.format(Locale.US, "%02d", Integer.parseInt(sp[2]));

                            today = fm + "/" + fd + "/" + fy;
                            
                            
                            
                            // HistoryDate is set only when there is a previous date and it differs
                            // from today, so it lands on the first row of a new day. An empty
                            // previous date leaves it null.
                            if (!getDate.equals("")) {
                                if (!today.equals(getDate)) {
                                    chatContent.HistoryDate = today;
                                }
                            }
                            chatContent.PersonName = adminName;
                        } catch (Exception e) {
                            Log.d("Error calendar", "run: " + e);
                        }

                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                        return;
                    }
                    try {
                        
                        
                        // The payload's channelId string must match this screen's id printed in
                        // decimal; for example an id of 12 only matches the string "12".
                        if (channelId.equals(String.valueOf(ChannelActivity.this.channelId))) {
                            
                            
                            // The row is appended with real false, so it gets no RegDate and its
                            // time is the current clock. The two empty strings are the caption and
                            // file name, which a text row does not use; the empty argument list
                            // after the reply text suits type 1.
                            addMessage(chatContent, false, Id, null, adminName, message,
                                    Integer.parseInt(viewType), false, "", "", replyMessageId != 0,
                                    replyMessageId != 0 ? replyMessageId : null, replyUserName, replyMessage);
                        }
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                    }
                }
            });

        }
    };
    /**
     * Adds a video that another client broadcast. The flow is the same as for text, plus duration,
     * size, caption and the stored file name.
     */
    private Emitter.Listener onSendVideo = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            ChannelActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PersianCalendar persianCalendar;
                    JSONObject data;
                    String message;
                    String channelId;
                    int Id;
                    String viewType;
                    String adminName;
                    String videoDuration;
                    String videoSize;
                    String caption;
                    int replyMessageId;
                    String replyUserName;
                    String replyMessage;
                    ChatContent chatContent = null;
                    String contentFileName;
                    try {
                        data = (JSONObject) args[0];
                        try {
                            channelId = data.getString("channelId");
                            message = data.getString("message");
                            viewType = data.getString("viewType");
                            // Duration and size stay as the text the sender computed, for example
                            // "02:05 " and "3.00 MB", and are shown without being parsed.
                            videoDuration = data.getString("videoDuration");
                            videoSize = data.getString("videoSize");
                            caption = data.getString("caption");
                            Id = Integer.parseInt(data.getString("Id"));
                            contentFileName = data.getString("contentFileName");
                            adminName = data.getString("adminName");
                            replyUserName = data.getString("replyUsername");
                            replyMessageId = Integer.parseInt(data.getString("replyMessageId"));
                            replyMessage = data.getString("replyMessage");
                        } catch (JSONException e) {
                            Log.d("Error", String.valueOf(e));
                            SysLog(e, null, false, true);
                            return;
                        }
                        chatContent = new ChatContent();

                        try {
                            persianCalendar = new PersianCalendar();
                            String getDate = null;
                            if (messagesList.get(messagesList.size() - 1).getChatContent().RegDate != null) {
                                getDate = messagesList.get(messagesList.size() - 1).getChatContent().RegDate.split(" ")[0];
                            }
                            if (getDate == null) {
                                getDate = "";
                            }
                            String today = persianCalendar.getPersianShortDate();
                            String[] sp = today.split("/");

                            String fm = String.format(Locale.US, "%02d", Integer.parseInt(sp[0]));
                            String fd = String.format(Locale.US, "%02d", Integer.parseInt(sp[1]));
                            String fy = String.format(Locale.US, "%02d", Integer.parseInt(sp[2]));

                            today = fm + "/" + fd + "/" + fy;
                            if (!getDate.equals("")) {
                                if (!today.equals(getDate)) {
                                    chatContent.HistoryDate = today;
                                }
                            }
                            chatContent.PersonName = adminName;
                        } catch (Exception e) {
                            Log.d("Error calendar", "run: " + e);
                        }

                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                        return;
                    }
                    try {
                        if (channelId.equals(String.valueOf(ChannelActivity.this.channelId))) {
                            // The duration and size arguments fill the duration and size slots
                            // that addMessage uses for types 3 and 4; an appended row takes the
                            // current clock as its time.
                            addMessage(chatContent, false, Id, null, adminName, message,
                                    Integer.parseInt(viewType), false, caption, contentFileName, replyMessageId != 0,
                                    replyMessageId != 0 ? replyMessageId : null, replyUserName, replyMessage, videoDuration, videoSize);
                        }
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                    }
                }
            });
        }
    };
    /**
     * Adds an audio note that another client broadcast; audioDuration and audioSize fill the same
     * two slots as a video's duration and size.
     */
    private Emitter.Listener onSendAudio = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            ChannelActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PersianCalendar persianCalendar;
                    JSONObject data;
                    String message;
                    String channelId;
                    int Id;
                    String viewType;
                    String adminName;
                    String audioDuration;
                    String audioSize;
                    String caption;
                    int replyMessageId;
                    String replyUserName;
                    String replyMessage;
                    ChatContent chatContent = null;
                    String contentFileName;
                    try {
                        data = (JSONObject) args[0];
                        try {
                            channelId = data.getString("channelId");
                            message = data.getString("message");
                            viewType = data.getString("viewType");
                            audioDuration = data.getString("audioDuration");
                            audioSize = data.getString("audioSize");
                            Id = Integer.parseInt(data.getString("Id"));
                            contentFileName = data.getString("contentFileName");
                            adminName = data.getString("adminName");
                            caption = data.getString("caption");
                            replyUserName = data.getString("replyUsername");
                            replyMessageId = Integer.parseInt(data.getString("replyMessageId"));
                            replyMessage = data.getString("replyMessage");
                        } catch (JSONException e) {
                            Log.d("Error", String.valueOf(e));
                            SysLog(e, null, false, true);
                            return;
                        }
                        chatContent = new ChatContent();

                        try {
                            persianCalendar = new PersianCalendar();
                            String getDate = null;
                            if (messagesList.get(messagesList.size() - 1).getChatContent().RegDate != null) {
                                getDate = messagesList.get(messagesList.size() - 1).getChatContent().RegDate.split(" ")[0];
                            }
                            if (getDate == null) {
                                getDate = "";
                            }
                            String today = persianCalendar.getPersianShortDate();
                            String[] sp = today.split("/");

                            String fm = String.format(Locale.US, "%02d", Integer.parseInt(sp[0]));
                            String fd = String.format(Locale.US, "%02d", Integer.parseInt(sp[1]));
                            String fy = String.format(Locale.US, "%02d", Integer.parseInt(sp[2]));

                            today = fm + "/" + fd + "/" + fy;
                            if (!getDate.equals("")) {
                                if (!today.equals(getDate)) {
                                    chatContent.HistoryDate = today;
                                }
                            }
                            chatContent.PersonName = adminName;
                        } catch (Exception e) {
                            Log.d("Error calendar", "run: " + e);
                        }

                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                        return;
                    }
                    try {
                        if (channelId.equals(String.valueOf(ChannelActivity.this.channelId))) {
                            // Appended as a type 4 row. addMessage gives each audio row its own
                            // MediaPlayer and Handler, which onStop pauses and onDestroy releases.
                            addMessage(chatContent, false, Id, null, adminName, message,
                                    Integer.parseInt(viewType), false, caption, contentFileName, replyMessageId != 0,
                                    replyMessageId != 0 ? replyMessageId : null, replyUserName, replyMessage, audioDuration, audioSize);
                        }
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                    }
                }
            });
        }
    };
    /**
     * Adds a file that another client broadcast; fileSize is its only extra value.
     */
    private Emitter.Listener onSendFile = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            ChannelActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PersianCalendar persianCalendar;
                    JSONObject data;
                    String message;
                    String channelId;
                    int Id;
                    String viewType;
                    String adminName;
                    String fileSize;
                    String caption;
                    int replyMessageId;
                    String replyUserName;
                    String replyMessage;
                    ChatContent chatContent = null;
                    String contentFileName;
                    try {
                        data = (JSONObject) args[0];
                        try {
                            channelId = data.getString("channelId");
                            message = data.getString("message");
                            viewType = data.getString("viewType");
                            fileSize = data.getString("fileSize");
                            Id = Integer.parseInt(data.getString("Id"));
                            // contentFileName supplies the extension shown on the row; addMessage
                            // takes it from the last dot, so "notes.pdf" gives ".pdf".
                            contentFileName = data.getString("contentFileName");
                            adminName = data.getString("adminName");
                            caption = data.getString("caption");
                            replyUserName = data.getString("replyUsername");
                            replyMessageId = Integer.parseInt(data.getString("replyMessageId"));
                            replyMessage = data.getString("replyMessage");
                        } catch (JSONException e) {
                            Log.d("Error", String.valueOf(e));
                            SysLog(e, null, false, true);
                            return;
                        }
                        chatContent = new ChatContent();

                        try {
                            persianCalendar = new PersianCalendar();
                            String getDate = null;
                            if (messagesList.get(messagesList.size() - 1).getChatContent().RegDate != null) {
                                getDate = messagesList.get(messagesList.size() - 1).getChatContent().RegDate.split(" ")[0];
                            }
                            if (getDate == null) {
                                getDate = "";
                            }
                            String today = persianCalendar.getPersianShortDate();
                            String[] sp = today.split("/");

                            String fm = String.format(Locale.US, "%02d", Integer.parseInt(sp[0]));
                            String fd = String.format(Locale.US, "%02d", Integer.parseInt(sp[1]));
                            String fy = String.format(Locale.US, "%02d", Integer.parseInt(sp[2]));

                            today = fm + "/" + fd + "/" + fy;
                            if (!getDate.equals("")) {
                                if (!today.equals(getDate)) {
                                    chatContent.HistoryDate = today;
                                }
                            }
                            chatContent.PersonName = adminName;
                        } catch (Exception e) {
                            Log.d("Error calendar", "run: " + e);
                        }

                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                        return;
                    }
                    try {
                        if (channelId.equals(String.valueOf(ChannelActivity.this.channelId))) {
                            // fileSize is the single trailing value, which addMessage reads as the
                            // size of a type 5 row.
                            addMessage(chatContent, false, Id, null, adminName, message,
                                    Integer.parseInt(viewType), false, caption, contentFileName, replyMessageId != 0,
                                    replyMessageId != 0 ? replyMessageId : null, replyUserName, replyMessage, fileSize);
                        }
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                    }

                }
            });
        }
    };
    /**
     * Adds an image that another client broadcast; its height and width arrive as strings and
     * addMessage parses them.
     */
    private Emitter.Listener onSendImage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            ChannelActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PersianCalendar persianCalendar;
                    JSONObject data;
                    String message;
                    String channelId;
                    int Id;
                    String viewType;
                    String adminName;
                    
                    
                    String height;
                    String width;
                    String caption;
                    int replyMessageId;
                    String replyUserName;
                    String replyMessage;
                    ChatContent chatContent = null;
                    String contentFileName;
                    try {
                        data = (JSONObject) args[0];
                        try {
                            channelId = data.getString("channelId");
                            message = data.getString("message");
                            // These are the display height and width the sender computed with
                            // getImageSize, not the original pixel size that went with the upload.
                            height = data.getString("height");
                            width = data.getString("width");
                            viewType = data.getString("viewType");
                            caption = data.getString("caption");
                            Id = Integer.parseInt(data.getString("Id"));
                            contentFileName = data.getString("contentFileName");
                            adminName = data.getString("adminName");
                            replyUserName = data.getString("replyUsername");
                            replyMessageId = Integer.parseInt(data.getString("replyMessageId"));
                            replyMessage = data.getString("replyMessage");
                        } catch (JSONException e) {
                            Log.d("Error", String.valueOf(e));
                            SysLog(e, null, false, true);
                            return;
                        }
                        chatContent = new ChatContent();

                        try {
                            persianCalendar = new PersianCalendar();
                            String getDate = null;
                            if (messagesList.get(messagesList.size() - 1).getChatContent().RegDate != null) {
                                getDate = messagesList.get(messagesList.size() - 1).getChatContent().RegDate.split(" ")[0];
                            }
                            if (getDate == null) {
                                getDate = "";
                            }
                            String today = persianCalendar.getPersianShortDate();
                            String[] sp = today.split("/");

                            String fm = String.format(Locale.US, "%02d", Integer.parseInt(sp[0]));
                            String fd = String.format(Locale.US, "%02d", Integer.parseInt(sp[1]));
                            String fy = String.format(Locale.US, "%02d", Integer.parseInt(sp[2]));

                            today = fm + "/" + fd + "/" + fy;
                            if (!getDate.equals("")) {
                                if (!today.equals(getDate)) {
                                    chatContent.HistoryDate = today;
                                }
                            }
                            chatContent.PersonName = adminName;
                        } catch (Exception e) {
                            Log.d("Error calendar", "run: " + e);
                        }

                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                        return;
                    }
                    try {
                        if (channelId.equals(String.valueOf(ChannelActivity.this.channelId))) {
                            // Height then width fill the image slots that addMessage parses with
                            // Integer.parseInt; a non-numeric value makes addMessage skip the row
                            // and show an error toast.
                            addMessage(chatContent, false, Id, null, adminName, message,
                                    Integer.parseInt(viewType), false, caption, contentFileName, replyMessageId != 0,
                                    replyMessageId != 0 ? replyMessageId : null, replyUserName, replyMessage, height, width);
                        }
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                    }
                }
            });
        }
    };
    /**
     * Applies an edit that another client broadcast to every row with the same id. Text rows get
     * new message text, any other type gets a new caption, and the adapter redraws that row.
     */
    private Emitter.Listener onEditMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            ChannelActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject data = (JSONObject) args[0];
                        String channelId;
                        int Id;
                        String message;
                        try {
                            channelId = data.getString("channelId");
                            Id = Integer.parseInt(data.getString("Id"));
                            message = data.getString("message");

                            
                            
                            // The edited id can only be found among rows already loaded; an edit
                            // to an older row that is not loaded has no effect here.
                            if (channelId.equals(String.valueOf(ChannelActivity.this.channelId))) {
                                
                                
                                for (int i = 0; i < messagesList.size(); i++) {
                                    if (messagesList.get(i).getId() == Id) {
                                        
                                        
                                        if (messagesList.get(i).getType() == 1) {
                                            messagesList.get(i).setMessage(message);
                                        } else {
                                            messagesList.get(i).setCaption(message);
                                        }
                                        
                                        
                                        // The adapter updates the visible row directly instead of
                                        // redrawing the whole list.
                                        adapter.setEditedMessage(i, postsList, message);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Log.d("Error", String.valueOf(e));
                            SysLog(e, null, false, true);
                            return;
                        } catch (Exception e) {
                            Log.d("Error", String.valueOf(e));
                            SysLog(e, null, false, true);
                            return;
                        }
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                    }

                }
            });

        }
    };
    /**
     * Removes a row that another client deleted, first moving its date header to the next row.
     */
    private Emitter.Listener onDeleteMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            ChannelActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject data = (JSONObject) args[0];
                        String channelId;
                        int Id;
                        try {
                            channelId = data.getString("channelId");
                            Id = Integer.parseInt(data.getString("Id"));
                        } catch (JSONException e) {
                            Log.d("Error", String.valueOf(e));
                            SysLog(e, null, false, true);
                            return;
                        }

                        
                        
                        if (channelId.equals(String.valueOf(ChannelActivity.this.channelId))) {
                            try {
                                for (int i = 0; i < messagesList.size(); i++) {
                                    if (messagesList.get(i).getId() == Id) {
                                        
                                        
                                        
                                        
                                        // If the removed row carried the day's date header, the
                                        // next row inherits it so the day separator survives. The
                                        // last row has no next row, and its header goes with it.
                                        if (i != messagesList.size() - 1) {
                                            if (messagesList.get(i).getChatContent().HistoryDate != null) {
                                                messagesList.get(i + 1).getChatContent().HistoryDate = messagesList.get(i).getChatContent().HistoryDate;
                                            }
                                        }

                                        messagesList.remove(i);
                                        
                                        
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (Exception e) {
                                SysLog(e, null, false, true);
                            }
                        }
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                    }

                }
            });

        }
    };
    /**
     * Applies a pin change that another client broadcast: removePin hides the banner, otherwise
     * the banner shows the given text and id.
     */
    private Emitter.Listener onPinMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            ChannelActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject data = (JSONObject) args[0];
                        String channelId;
                        int Id;
                        String message;
                        boolean removePin;
                        try {
                            channelId = data.getString("channelId");
                            Id = Integer.parseInt(data.getString("Id"));
                            message = data.getString("message");
                            
                            
                            // Boolean.parseBoolean gives true only for "true" in any letter case;
                            // any other value means a pin rather than an unpin.
                            removePin = Boolean.parseBoolean(data.getString("removePin"));

                            
                            
                            if (channelId.equals(String.valueOf(ChannelActivity.this.channelId))) {
                                // Removing the pin clears the id to -1, so findPinMessage no
                                // longer matches any row.
                                if (removePin) {
                                    
                                    pinnedMessageId = -1;
                                    pinnedMessageLayout.setVisibility(View.GONE);
                                } else {
                                    pinnedMessageId = Id;
                                    pinnedMessage.setText(message);
                                    pinnedMessageLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            Log.d("Error", String.valueOf(e));
                            SysLog(e, null, false, true);
                            return;
                        } catch (Exception e) {
                            Log.d("Error", String.valueOf(e));
                            SysLog(e, null, false, true);
                            return;
                        }
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                    }

                }
            });

        }
    };

    {
        // Runs while the activity is constructed, before onCreate. The socket for the /channel
        // namespace is created here but not connected; connectSocket connects it in onCreate. A
        // malformed URL aborts construction through the RuntimeException. Any other failure leaves
        // socket null, and onResume then builds one from the NodejsServerURL preference.
        try {
            socket = new Manager(new URI(MainActivity.NodejsServerURL)).socket("/channel");
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            System.err.println("Exception: " + e.getMessage());
        }
    }

    /**
     * Reads the extras, binds the header, search and multi-select controls, calls startUp to bind
     * the composer and start loading page 1, connects the socket, then wires the emoji popup, back
     * handling, sound, send, edit, reply, attachment, scroll, pin and voice-recording controls.
     * The order matters: later listeners use views that startUp binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);

        try {

            // IsAdmin is read here because startUp, called further down, shows the input bar only
            // for admins and passes the flag to the adapter.
            channelId = getIntent().getIntExtra("chatId", 0);
            isAdmin = getIntent().getBooleanExtra("IsAdmin", false);
            // With no stored names this is a single space.
            username = shared.getString("FirstName", "") + " " + shared.getString("LastName", "");

            itemCount = findViewById(R.id.item_count);
            multipleDeleteLayout = findViewById(R.id.multiple_delete_layout);
            ImageView deleteIcon = findViewById(R.id.delete_icon);
            ImageView multipleDeleteClose = findViewById(R.id.multiple_delete_close);
            ImageView back = findViewById(R.id.back);
            CircleImageView groupImage = findViewById(R.id.image);
            TextView groupName = findViewById(R.id.name);
            memberCount = findViewById(R.id.member_count);
            RelativeLayout groupHeader = findViewById(R.id.group_header);
            ImageView search = findViewById(R.id.search);
            searchLayout = findViewById(R.id.search_layout);
            searchIcon = findViewById(R.id.search_icon);
            searchTerm = findViewById(R.id.search_term);
            ImageView closeSearch = findViewById(R.id.close);
            DownloadImageOrGifGlide(groupImage, getIntent().getStringExtra("ImageFilename"), R.drawable.default_image);
            groupName.setText(getIntent().getStringExtra("Name"));

            // Opens the profile screen for this channel, passing the channel id, the admin flag
            // and the channel chat type.
            groupHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(ChannelActivity.this, ChatProfileActivity.class);
                    intent.putExtra("Id", channelId);
                    intent.putExtra("isAdmin", isAdmin);
                    intent.putExtra("chatType", chatTypeChannel);
                    startActivity(intent);
                }
            });

            // Leaving goes in three steps. An open multi-selection is closed first and the screen
            // stays. Otherwise, if any row is still uploading, a dialog asks before cancelling
            // everything. Otherwise the activity just finishes.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        Boolean isFinish = true;
                        // isFinish becomes false when any row has its upload flag set; the loop
                        // does not stop at the first one.
                        for (int i = 0; i < messagesList.size(); i++) {
                            if (messagesList.get(i).getIsInUploading()) {
                                isFinish = false;
                            }
                        }

                        if (multiSelectList.size() > 0) {

                            adapter.setIsMultipleSelected(false);
                            multiSelectList.removeAll(multiSelectList);
                            multipleDeleteLayout.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {

                            if (!isFinish) {
                                mBottomSheetDialog = new Dialog(ChannelActivity.this, R.style.MaterialDialogSheet);
                                @SuppressLint("InflateParams") View sheetView = getLayoutInflater().inflate(R.layout.dialog_question, null);
                                mBottomSheetDialog.setContentView(sheetView);
                                // 5 * width / 6 uses integer arithmetic, so a width of 1080 gives
                                // a 900-pixel dialog.
                                mBottomSheetDialog.getWindow().setLayout(5 * width / 6, WindowManager.LayoutParams.WRAP_CONTENT);
                                mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
                                mBottomSheetDialog.show();

                                TextView header = sheetView.findViewById(R.id.header);
                                TextView yes = sheetView.findViewById(R.id.yes);
                                TextView no = sheetView.findViewById(R.id.no);

                                header.setText(getResources().getString(R.string.cancel_sending) + "\n" + getResources().getString(R.string.are_you_sure));
                                yes.setText(getResources().getString(R.string.yes));
                                no.setText(getResources().getString(R.string.no));

                                Log.d("client", "onBackPressed: " + client.dispatcher() + "   " + client);
                                yes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            // Set before anything is cancelled, so the onFailure
                                            // callbacks triggered by cancelAll below see it and
                                            // skip their row handling.
                                            isCanceledAll = true;
                                            if (videoCompressArrayList.size() > 0) {
                                                List<Integer> cancelledPositions = new ArrayList<>();
                                                for (int i = 0; i < videoCompressArrayList.size(); i++) {
                                                    // Each pending video compression is cancelled, and
                                                    // its placeholder message is cleared and later removed
                                                    // by its stored position, highest position first.
                                                    videoCompressArrayList.get(i).videoCompress.cancel(true);

                                                    messagesList.get(videoCompressArrayList.get(i).position).setIsInUploading(false);
                                                    cancelledPositions.add(videoCompressArrayList.get(i).position);
                                                }
                                                // Removing the highest index first keeps the lower
                                                // stored indexes valid. With compressions at 3 and
                                                // 7, removing 7 then 3 hits both intended rows,
                                                // while removing 3 first would move the row at 7 to
                                                // 6.
                                                Collections.sort(cancelledPositions, Collections.reverseOrder());
                                                for (int cancelledPosition : cancelledPositions) {
                                                    messagesList.remove(cancelledPosition);
                                                }
                                                adapter.notifyDataSetChanged();
                                            }

                                            // Cancels every queued and running call dispatched by
                                            // client. Upload rows that reach onFailure then return
                                            // early because isCanceledAll is set.
                                            client.dispatcher().cancelAll();

                                            finish();

                                            mBottomSheetDialog.cancel();

                                        } catch (Exception e) {
                                            SysLog(e, null, false, true);
                                            finish();

                                            mBottomSheetDialog.cancel();
                                        }

                                    }
                                });

                                no.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mBottomSheetDialog.cancel();

                                    }
                                });
                            } else {
                                finish();
                            }

                        }
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                        finish();
                    }

                }
            });

            // Opening search closes the emoji popup, focuses the search box and asks for the soft
            // keyboard.
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    searchLayout.setVisibility(View.VISIBLE);
                    isSearch = true;

                    emoji.setImageResource(R.drawable.ic_smile);
                    emojiUniversal.dismiss();

                    searchTerm.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchTerm, InputMethodManager.SHOW_IMPLICIT);
                }
            });

            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The term is stored so that later loadMore pages continue the same search.
                    term = searchTerm.getText().toString();

                    // The list is cleared now, and channelContentSearch clears it again in its
                    // response. Page 1 starts the paging over for the new term.
                    messagesList.removeAll(messagesList);
                    channelContentSearch(term, 1);

                }
            });

            searchTerm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    // The keyboard's search action runs the same search as the icon; returning
                    // true consumes it, and other actions fall through to default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                        term = searchTerm.getText().toString();

                        messagesList.removeAll(messagesList);
                        channelContentSearch(term, 1);

                        return true;
                    }
                    return false;
                }
            });

            closeSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Closing search reloads page 1 of the full history. isCloseSearch suppresses
                    // the progress bar and the creation row for this reload.
                    term = "";
                    searchTerm.setText("");

                    isSearch = false;
                    searchLayout.setVisibility(View.GONE);
                    isCloseSearch = true;
                    channelContentSearch(term, 1);

                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchTerm.getWindowToken(), 0);
                }
            });

            searchTerm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Losing focus closes search exactly like the close button: the term is
                    // dropped and the full history is reloaded.
                    if (!hasFocus) {
                        term = "";
                        searchTerm.setText("");

                        isSearch = false;
                        searchLayout.setVisibility(View.GONE);
                        isCloseSearch = true;
                        channelContentSearch(term, 1);

                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchTerm.getWindowToken(), 0);

                    }
                }
            });

            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete icon does nothing while no row is selected.
                    if (multiSelectList.size() > 0) {
                        multipleDeleteItem();
                    }
                }
            });

            multipleDeleteClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing the selection header ends multi-select mode in the adapter and
                    // empties the shared selection list in place.
                    adapter.setIsMultipleSelected(false);
                    multiSelectList.removeAll(multiSelectList);
                    multipleDeleteLayout.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            });

            // Created only while mainFetch is null, with at most four downloads at once; later
            // screens reuse the same instance.
            if (mainFetch == null) {

                mainFetch = new Fetch.Builder(getApplicationContext(), "SadatSchool")
                        .setDownloadConcurrentLimit(4)
                        .enableLogging(true)
                        .build();
            }

            // startUp binds messageInput, emoji, rootView, recordButton and the other composer
            // views that the rest of onCreate uses, and starts loading page 1.
            startUp();

            // Connects the socket built during construction and registers its listeners; it does
            // nothing while socket is null.
            connectSocket();

            checkCameraAndStorageAndAudioRecordPermissions();

            keyboardHeightProvider = new KeyboardHeightProvider(this);

            // initialize the emojiUniversal popup
            emojiUniversal = findViewById(R.id.emojiView);
            // messageInput is bound in startUp, which is why the popup is initialised only after
            // it.
            emojiUniversal.init(messageInput, this);

            // Restores the keyboard height measured in an earlier session; the popup's own default
            // is used until one has been stored.
            emojiUniversal.setKeyboardHeight(shared.getInt("KeyboardHeight", emojiUniversal.getKeyboardHeight()));

            // start() is posted so it runs after the root view has been laid out and attached.
            rootView.post(new Runnable() {
                public void run() {
                    keyboardHeightProvider.start();
                }
            });

            emojiUniversal.setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
                @Override
                public void onEmojiPopupDismiss() {
                    emoji.setImageResource(R.drawable.ic_smile);

                }
            });

            emojiUniversal.setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
                @Override
                public void onEmojiPopupShown() {
                    emoji.setImageResource(R.drawable.ic_keyboard);

                }
            });

            // When the soft keyboard hides, the emoji popup closes with it and the icon returns to
            // the smile.
            messageInput.addOnKeyboardListener(new EmojiEditText.OnKeyboardListener() {
                @Override
                public void onSoftKeyboardHidden() {
                    emoji.setImageResource(R.drawable.ic_smile);
                    emojiUniversal.dismiss();
                }
            });

            // The input is focused and the keyboard requested before the popup toggles, so the
            // popup always has a focused field to insert into.
            emoji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    messageInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(messageInput, InputMethodManager.SHOW_IMPLICIT);
                    emojiUniversal.toggle();
                }
            });

            // A long press is forwarded to the click handler. Returning false leaves the event
            // unconsumed, so the default long-press handling still runs.
            messageInput.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    messageInput.callOnClick();
                    return false;
                }
            });

            // The same exit flow as the back arrow, with one step first: a visible viewers panel
            // is removed and nothing else happens.
            messageInput.addOnBackPressedListener(new EmojiEditText.OnBackPressedListener() {
                @Override
                public void onBackPressed() {

                    try {
                        // The viewers panel lives in the chat_content_viewers container; option 6
                        // of onPassMessageOption puts it there.
                        ChatContentViewersFragment fragment = (ChatContentViewersFragment) getSupportFragmentManager().findFragmentById(R.id.chat_content_viewers);
                        if (fragment != null && fragment.isVisible()) {
                            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                            return;
                        }

                        Boolean isFinish = true;
                        for (int i = 0; i < messagesList.size(); i++) {
                            if (messagesList.get(i).getIsInUploading()) {
                                isFinish = false;
                            }
                        }

                        if (multiSelectList.size() > 0) {

                            adapter.setIsMultipleSelected(false);
                            multiSelectList.removeAll(multiSelectList);
                            multipleDeleteLayout.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {

                            if (!isFinish) {
                                mBottomSheetDialog = new Dialog(ChannelActivity.this, R.style.MaterialDialogSheet);
                                @SuppressLint("InflateParams") View sheetView = getLayoutInflater().inflate(R.layout.dialog_question, null);
                                mBottomSheetDialog.setContentView(sheetView);
                                mBottomSheetDialog.getWindow().setLayout(5 * width / 6, WindowManager.LayoutParams.WRAP_CONTENT);
                                mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
                                mBottomSheetDialog.show();

                                TextView header = sheetView.findViewById(R.id.header);
                                TextView yes = sheetView.findViewById(R.id.yes);
                                TextView no = sheetView.findViewById(R.id.no);

                                header.setText(getResources().getString(R.string.cancel_sending) + "\n" + getResources().getString(R.string.are_you_sure));
                                yes.setText(getResources().getString(R.string.yes));
                                no.setText(getResources().getString(R.string.no));

                                // Confirming sets isCanceledAll, cancels each pending compression
                                // and its row, cancels all running calls, then finishes.
                                yes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            isCanceledAll = true;
                                            if (videoCompressArrayList.size() > 0) {
                                                for (int i = 0; i < videoCompressArrayList.size(); i++) {
                                                    videoCompressArrayList.get(i).videoCompress.cancel(true);

                                                    messagesList.get(videoCompressArrayList.get(i).position).setIsInUploading(false);
                                                    messagesList.remove(videoCompressArrayList.get(i).position);
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }

                                            client.dispatcher().cancelAll();

                                            finish();

                                            mBottomSheetDialog.cancel();

                                        } catch (Exception e) {
                                            SysLog(e, null, false, true);
                                            finish();

                                            mBottomSheetDialog.cancel();
                                        }

                                    }
                                });

                                no.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mBottomSheetDialog.cancel();

                                    }
                                });
                            } else {
                                finish();
                            }

                        }
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                        finish();
                    }

                }
            });

            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // The ratio of the current to the maximum media volume becomes the playback volume of
            // the send sound.
            float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume = actualVolume / maxVolume;
            //Hardware buttons setting to adjust media volume
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

            // SoundPool.Builder exists from API 21; older devices use the deprecated constructor
            // with the same five-stream limit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttrib = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                SoundPool.Builder builder = new SoundPool.Builder();
                builder.setAudioAttributes(audioAttrib).setMaxStreams(5);
                this.soundPool = builder.build();
            } else {
                //noinspection deprecation
                this.soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
            }

            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

                    loaded = true;
                }
            });

            // Loading is asynchronous; the listener above sets loaded when it completes.
            soundOutId = soundPool.load(this, R.raw.sound_out, 1);

            final ImageView sendMessage = findViewById(R.id.send_message);
            // The button either saves an edit or posts a new message, then gives its place back to
            // the record button, whether or not anything was sent.
            sendMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (isEditMessage) {
                        sendEditedTextMessage();
                    } else {
                        sendTextMessage();
                    }
                    sendMessage.setVisibility(View.GONE);
                    recordButton.setVisibility(View.VISIBLE);

                }
            });

            ImageView closeEdit = findViewById(R.id.close_edit);
            closeEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Cancelling an edit clears its index and the input, so the next send posts a
                    // new message.
                    isEditMessage = false;
                    editedMessagePosition = -1;

                    messageInput.setText("");
                    editLayout.setVisibility(View.GONE);

                }
            });

            ImageView closeReply = findViewById(R.id.close_reply);
            closeReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Cancelling a reply clears its state and also empties the input.
                    isReplyMessage = false;
                    repliedMessagePosition = -1;

                    messageInput.setText("");
                    replyLayout.setVisibility(View.GONE);

                }
            });

            // Tapping the reply bar scrolls to the replied row and, about 100 ms later (a 50 ms
            // timer plus a 50 ms post), clicks that row's reply_view_selection view. The delay
            // leaves time for the list to lay the row out before getViewByPosition looks it up.
            replyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    postsList.post(new Runnable() {
                        @Override
                        public void run() {
                            postsList.setSelection(repliedMessagePosition);

                            new CountDownTimer(50, 50) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    postsList.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.getViewByPosition(repliedMessagePosition, postsList).findViewById(R.id.reply_view_selection).performClick();
                                        }
                                    }, 50);

                                }
                            }.start();
                        }
                    });
                }
            });

            ImageView attachFileIcon = findViewById(R.id.attach_file);
            // A bottom sheet offers five sources. Each one closes the emoji popup, checks
            // permissions (true lets the check prompt and stop the action), launches its picker
            // with the request code that onActivityResult switches on, and closes the sheet.
            attachFileIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    emoji.setImageResource(R.drawable.ic_smile);
                    emojiUniversal.dismiss();


                    @SuppressLint("InflateParams") View sheetView = getLayoutInflater().inflate(R.layout.dialog_attach_file, null);
                    mBottomSheetDialog = new Dialog(ChannelActivity.this, R.style.MaterialDialogSheet);
                    mBottomSheetDialog.setContentView(sheetView);
                    mBottomSheetDialog.setCancelable(true);
                    mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    mBottomSheetDialog.show();

                    LinearLayout itemCamera = sheetView.findViewById(R.id.camera);
                    LinearLayout itemGallery = sheetView.findViewById(R.id.gallery);
                    LinearLayout itemVideo = sheetView.findViewById(R.id.video);
                    LinearLayout itemMusic = sheetView.findViewById(R.id.music);
                    LinearLayout itemFile = sheetView.findViewById(R.id.file);

                    itemCamera.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                firstLoad = true;

                                try {
                                    // createImageFile also sets cameraFilePath, which
                                    // onActivityResult hands to the share screen for code 1.
                                    if (!checkCameraAndStoragePermissions(true))
                                        return;

                                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                FileProvider.getUriForFile(getApplicationContext(),
                                                        "com.alsaria.sadatschool.provider",
                                                        createImageFile()));
                                    } else {
                                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
                                    }
                                    startActivityForResult(takePictureIntent, 1);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                mBottomSheetDialog.dismiss();
                            } catch (Exception e) {
                                SysLog(e, null, false, true);
                                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                            }
                        }
                    });
                    itemGallery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                firstLoad = true;

                                if (!checkStoragePermissions(true))
                                    return;

                                // Gallery photos come back with code 2 as a content URI, which
                                // getPath turns into a file path.
                                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, 2);
                                mBottomSheetDialog.dismiss();
                            } catch (Exception e) {
                                SysLog(e, null, false, true);
                                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                            }
                        }
                    });
                    // Video asks for a source in a second dialog: the gallery returns with code 6
                    // and the camera with code 3.
                    itemVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBottomSheetDialog.dismiss();

                            final Dialog videoMode = new Dialog(ChannelActivity.this, R.style.MaterialDialogSheet);
                            @SuppressLint("InflateParams") View videoModeSheetView = getLayoutInflater().inflate(R.layout.dialog_video_selection, null);
                            videoMode.setContentView(videoModeSheetView);
                            videoMode.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            videoMode.getWindow().setGravity(Gravity.CENTER);
                            videoMode.setCancelable(true);
                            videoMode.show();

                            RelativeLayout gallery = videoMode.findViewById(R.id.gallery);
                            RelativeLayout camera = videoMode.findViewById(R.id.camera);


                            gallery.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        firstLoad = true;

                                        if (!checkStoragePermissions(true))
                                            return;

                                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                                        intent.setType("video/*");
                                        startActivityForResult(intent, 6);

                                        videoMode.dismiss();
                                    } catch (Exception e) {
                                        SysLog(e, null, false, true);
                                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                                    }
                                }
                            });

                            camera.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        firstLoad = true;

                                        if (!checkCameraAndStoragePermissions(true))
                                            return;
                                        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                        takeVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        // An EXTRA_VIDEO_QUALITY of 1 asks the camera app for its
                                        // high-quality mode.
                                        takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

                                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                    FileProvider.getUriForFile(getApplicationContext(),
                                                            "com.alsaria.sadatschool.provider",
                                                            createVideoFile()));

                                        } else {
                                            takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createVideoFile()));
                                        }
                                        startActivityForResult(takeVideoIntent, 3);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // The video dialog closes even when creating the target file
                                    // threw, because the catch covers only the launch.
                                    videoMode.dismiss();
                                }
                            });
                        }
                    });

                    itemMusic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                firstLoad = true;

                                if (!checkStoragePermissions(true))
                                    return;

                                // An audio pick returns with code 4 and is sent straight away as a
                                // type 4 row, without the share screen.
                                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, 4);
                                mBottomSheetDialog.dismiss();
                            } catch (Exception e) {
                                SysLog(e, null, false, true);
                                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                            }
                        }
                    });
                    itemFile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                firstLoad = true;

                                if (!checkStoragePermissions(true))
                                    return;

                                // The file picker returns with code 5 and gives back the absolute
                                // path in its "data" extra.
                                Intent intent = new Intent(ChannelActivity.this, FilePickerActivity.class);

                                startActivityForResult(intent, 5);
                                mBottomSheetDialog.dismiss();
                            } catch (Exception e) {
                                SysLog(e, null, false, true);
                                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                            }
                        }
                    });
                }
            });

            messageInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                    // The send button shows when the input has text or an edit is open, so an edit
                    // can still be submitted with empty text; otherwise the record button shows.
                    if (messageInput.getText().toString().equals("") && !isEditMessage) {
                        sendMessage.setVisibility(View.GONE);
                        recordButton.setVisibility(View.VISIBLE);

                    } else {

                        sendMessage.setVisibility(View.VISIBLE);
                        recordButton.setVisibility(View.GONE);

                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // A one-element array because the anonymous listener can only capture effectively
            // final locals; the array lets it keep the last first-visible index between calls.
            final int[] mLastFirstVisibleItem = new int[1];
            // mAnimatorHide plays when the jump button appears and mAnimatorShow when it
            // disappears; each plays only when visibility actually changes.
            final Animation mAnimatorHide = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
            final Animation mAnimatorShow = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
            postsList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // itemLast is the first-visible index at which the last row is on screen: with
                    // 40 rows and 8 visible it is 32.
                    int itemLast = totalItemCount - visibleItemCount;

                    try {
                        // At the bottom the jump button always hides, whichever way the list
                        // moved.
                        if (firstVisibleItem == itemLast) {
                            if (scrollDown.getVisibility() == View.VISIBLE) {
                                scrollDown.startAnimation(mAnimatorShow);
                            }
                            scrollDown.setVisibility(View.GONE);
                        }

                        // A growing first index means scrolling toward newer rows; the button
                        // shows unless that step reached the bottom.
                        if (mLastFirstVisibleItem[0] < firstVisibleItem) {
                            if (firstVisibleItem == itemLast) {
                                if (scrollDown.getVisibility() == View.VISIBLE) {
                                    scrollDown.startAnimation(mAnimatorShow);
                                }
                                scrollDown.setVisibility(View.GONE);
                            } else {
                                if (scrollDown.getVisibility() == View.GONE) {
                                    scrollDown.startAnimation(mAnimatorHide);
                                }
                                scrollDown.setVisibility(View.VISIBLE);
                            }

                        }
                        // Scrolling back toward older rows hides the button.
                        if (mLastFirstVisibleItem[0] > firstVisibleItem) {
                            if (scrollDown.getVisibility() == View.VISIBLE) {
                                scrollDown.startAnimation(mAnimatorShow);
                            }
                            scrollDown.setVisibility(View.GONE);
                        }

                        mLastFirstVisibleItem[0] = firstVisibleItem;
                    } catch (Exception e) {

                        SysLog(e, null, false, true);
                    }

                }
            });

            // The button scrolls to the last row and hides itself with its exit animation.
            scrollDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    scrollMyListViewToBottom();
                    scrollDown.setVisibility(View.GONE);
                    scrollDown.startAnimation(mAnimatorShow);

                }
            });

            ImageView closeDialog = findViewById(R.id.close_pinned_message);
            closeDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unpinning needs no row, so the position and id are null; isDelete true sends
                    // no message id.
                    ChatMember_PinChatContent_Edit(null, null, true);
                }
            });

            pinnedMessageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts with every loaded row; findPinMessage loads older pages if the pinned
                    // id is not among them.
                    try {
                        findPinMessage(messagesList.size());
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                    }
                }
            });

            recordButton.setRecordView(recordView);
            // Cancel bounds, mic colour, counter colour and the start and finish sounds are
            // configured on the record view; the button drives it.
            recordView.setCancelBounds(8);
            recordView.setSmallMicColor(Color.parseColor("#c21818"));
            recordView.setCounterTimeColor(Color.BLACK);
            // Recordings shorter than one second go to onLessThanSecond, which stops the recorder
            // without sending; the file stays in the recording folder until onDestroy empties it.
            recordView.setLessThanSecondAllowed(false);
            recordView.setSlideToCancelText(getResources().getString(R.string.slide_to_cancel));
            recordView.setCustomSounds(R.raw.record_start, R.raw.record_finished, 0);

            recordView.setOnRecordListener(new OnRecordListener() {
                @Override
                public void onStart() {
                    // The record view is shown first, then recording starts only when audio
                    // permission is granted.
                    recordView.setVisibility(View.VISIBLE);

                    if (!checkAudioRecordPermission(true))
                        return;

                    onRecord(true);
                }

                @Override
                public void onCancel() {
                    recordView.setVisibility(View.GONE);

                    onRecord(false);
                }

                @Override
                public void onFinish(long recordTime) {
                    // The recorder is stopped first so the WAV file is complete before its
                    // duration and size are read.
                    recordView.setVisibility(View.GONE);

                    onRecord(false);

                    if (!checkAudioRecordPermission(false))
                        return;

                    ChatContent chatContent = new ChatContent();

                    try {
                        PersianCalendar now = new PersianCalendar();
                        String lastRegDate = "";
                        if (messagesList.get(messagesList.size() - 1).getChatContent().RegDate != null) {
                            lastRegDate = messagesList.get(messagesList.size() - 1).getChatContent().RegDate.split(" ")[0];
                        }

                        String persianShortDate = now.getPersianShortDate();
                        String[] separated = persianShortDate.split("/");
                        String today = String.format(Locale.US, "%02d", Integer.parseInt(separated[0]))
                                + "/" + String.format(Locale.US, "%02d", Integer.parseInt(separated[1]))
                                + "/" + String.format(Locale.US, "%02d", Integer.parseInt(separated[2]));

                        // The same date-header rule as elsewhere: set only when the last row has a
                        // date and it is not today.
                        if (!lastRegDate.equals("") && !today.equals(lastRegDate)) {
                            chatContent.HistoryDate = today;
                        }

                    } catch (Exception e) {
                        Log.d("Error calendar", "run: " + e);
                    }

                    // The note is appended as a type 4 row with id 0 and real true, so it gets
                    // today's RegDate; its message text is the local WAV path. Reply data comes
                    // from the current reply state, and the returned index is the new last row.
                    int currentIndex = addMessage(chatContent, false, 0, null, username,
                            audioRecordedFileName, 4, true, "", "",
                            isReplyMessage, isReplyMessage ? messagesList.get(repliedMessagePosition).getId() : null, isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                            isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "", mediaDuration(audioRecordedFileName), fileSize(audioRecordedFileName));
                    // The path is kept on the row so option 2 of onPassMessageOption can upload
                    // the same file again.
                    messagesList.get(currentIndex).setFilePath(audioRecordedFileName);

                    messagesList.get(currentIndex).setIsInUploading(true);
                    // Duration and size are computed again for the form fields; the upload reads
                    // the file at the same path.
                    ChatContentPost(4, "", mediaDuration(audioRecordedFileName), fileSize(audioRecordedFileName), currentIndex, 0, 0, new File(audioRecordedFileName));


                    scrollMyListViewToBottom();

                    // Cleared so nothing refers to the sent file; the next startRecording builds a
                    // new path.
                    audioRecordedFileName = "";
                }

                @Override
                public void onLessThanSecond() {
                    recordView.setVisibility(View.GONE);

                    // The short recording is finished, and its row is never created.
                    onRecord(false);

                }
            });

        } catch (Exception e) {
            // A failure anywhere in setup skips the rest of it; the activity stays open with
            // whatever was set up before the failure.
            SysLog(e, null, false, false);
        }
    }
    /**
     * true starts a new recording and false stops the current one.
     */
    private void onRecord(boolean start) {
        if (start) {
            startRecording();
        } else {
            stopRecording();
        }
    }

    /**
     * Both the directory assignment and file() write audioRecordedFileName; file() runs while the
     * recorder is being built, so the final timestamped path is in place before recording starts.
     */
    private void startRecording() {
        try {
            audioRecordedFileName = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/SadatSchool/Audio/Recording/";

            File dir = new File(audioRecordedFileName);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // Recording is written as WAV; the chunk listener does nothing with the audio it is
            // handed.
            recorder = OmRecorder.wav(
                    new PullTransport.Default(mic(), new PullTransport.OnAudioChunkPulledListener() {
                        @Override
                        public void onAudioChunkPulled(AudioChunk audioChunk) {
                        }
                    }), file());
            recorder.startRecording();
        } catch (Exception e) {
            Log.e("Recording", "start() failed:" + e);
        }
    }

    /**
     * Microphone input as mono 16-bit PCM at 8000 Hz: 8000 samples times 2 bytes is 16,000 bytes a
     * second, so a 60-second note holds about 960,000 bytes of samples, which fileSize shows as
     * 937.50 KB.
     */
    private PullableSource mic() {
        return new PullableSource.Default(
                new AudioRecordConfig.Default(
                        MediaRecorder.AudioSource.MIC, AudioFormat.ENCODING_PCM_16BIT,
                        AudioFormat.CHANNEL_IN_MONO, 8000
                )
        );
    }

    /**
     * The name is voice_recording_ plus a stamp to the second plus .wav, and the same full path is
     * kept in audioRecordedFileName for sending.
     */
    private File file() {
        audioRecordedFileName = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/SadatSchool/Audio/Recording/";
        File dir = new File(audioRecordedFileName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        audioRecordedFileName += "voice_recording_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".wav";
        return new File(audioRecordedFileName);
    }

    /**
     * recorder is null if recording never started; that exception, like any failure of the
     * recorder itself, is only logged.
     */
    private void stopRecording() {
        try {
            recorder.stopRecording();
        } catch (Exception e) {
            Log.d("exception", "stopRecording: " + e);
        }
    }

    /**
     * Binds the composer and list views, shows the input bar to admins only, and starts loading
     * page 1 before the adapter exists. Retrofit delivers the response later on the main thread,
     * after this method has set the adapter, so the response always finds it.
     */
    private void startUp() {
        postsList = (ListView) findViewById(R.id.posts_list);
        messageInput = findViewById(R.id.message_input);
        emoji = findViewById(R.id.emoji_button);
        rootView = findViewById(R.id.root_view);
        editLayout = findViewById(R.id.edit_layout);
        partOfMessage = findViewById(R.id.part_of_message);
        scrollDown = findViewById(R.id.scroll_down);
        pinnedMessageLayout = findViewById(R.id.pinned_message_layout);
        pinnedMessage = findViewById(R.id.pinned_message);
        replyLayout = findViewById(R.id.reply_layout);
        replyUsername = findViewById(R.id.reply_username);
        partOfReplyMessage = findViewById(R.id.part_of_reply_message);
        recordView = findViewById(R.id.record_view);
        recordButton = findViewById(R.id.record_button);
        LinearLayout messageInputLayout = findViewById(R.id.message_input_layout);
        // Non-admins never see the input bar; the layout keeps it hidden unless this shows it.
        if (isAdmin) {
            messageInputLayout.setVisibility(View.VISIBLE);
        }

        messagesList = new ArrayList<>();
        channelContentSearch("", 1);
        // The adapter shares messagesList and multiSelectList with this activity and reports row
        // actions back through the interfaces this class implements.
        adapter = new ChannelMessageAdapter(messagesList, isAdmin, "", ChannelActivity.this, postsList, true, multiSelectList);
        postsList.setAdapter(adapter);
    }

    /**
     * Plays once (loop 0) at rate 1.0 on both channels at the stored volume, and only after the
     * sample has finished loading.
     */
    public void playSendSuccessSound(View v) {
        if (loaded) {
            soundPool.play(soundOutId, volume, volume, 1, 0, 1f);
        }
    }

    @Override
    public void onEmojiPopupDismiss() {
        emoji.setImageResource(R.drawable.ic_smile);
    }

    @Override
    public void onEmojiPopupShown() {
        emoji.setImageResource(R.drawable.ic_keyboard);
    }

    /**
     * Only logs; the keyboard height itself arrives through onKeyboardHeightChanged.
     */
    @Override
    public void onKeyboardOpen(int keyBoardHeight) {
        Log.d("test", "onKeyboardOpen: ");
    }

    /**
     * Called by the adapter when a row action needs the popup closed; the icon returns to the
     * smile.
     */
    @Override
    public void onDismissKeyboard() {
        emoji.setImageResource(R.drawable.ic_smile);
        emojiUniversal.dismiss();
    }

    /**
     * Does nothing while socket is null. connect() is called before the listeners are changed. The
     * connection-state listeners are registered and the eight channel content events are subscribed.
     */
    private void connectSocket() {
        try {
            if (socket == null) {
                return;
            }

            socket.connect();

            socket.on("connect", onConnect);
            socket.on("disconnect", onDisconnect);
            socket.on("connect_error", onConnectionError);
            // A timeout shares the error listener and shows the same toast.
            socket.on("connect_timeout", onConnectionError);
            // Each content listener checks the channel id in its own payload before touching the
            // list.
            socket.on("new message", onNewMessage);
            socket.on("send video", onSendVideo);
            socket.on("send audio", onSendAudio);
            socket.on("send file", onSendFile);
            socket.on("send image", onSendImage);
            socket.on("edit message", onEditMessage);
            socket.on("delete message", onDeleteMessage);
            socket.on("pin message", onPinMessage);
        } catch (Exception e) {
            Log.d("Exception", "connectSocket: " + e);
        }
    }

    /**
     * Builds a type 6 log row with the given text and prepends it when addRealtime is true,
     * otherwise appends it. loadMoreChannelContentSearch leaves type 6 rows out of its count of
     * real messages.
     */
    private void addLog(Boolean addRealtime, String logType) {
        if (addRealtime) {
            messagesList.add(0, new Message.Builder(6).message(logType).isRealTime(true).build());
        } else {
            messagesList.add(new Message.Builder(6).message(logType).isRealTime(true).build());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts a type 7 row at the top, made of the creation text and the RegDate extra. The page
     * loaders call it only when a page comes back empty, which is the start of the channel's
     * history.
     */
    private void addCreateChannelMessage() {
        try {
            messagesList.add(0, new Message.Builder(7).message(getResources().getString(R.string.create_channel) + " " + getIntent().getStringExtra("RegDate")).isRealTime(true).build());
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    /**
     * Builds one row of the given type code and prepends it when addRealtime is true (history) or
     * appends it otherwise (local posts and socket events). The trailing strings depend on the
     * type: text uses [0] as its time; image [0] height, [1] width, [2] time; video and audio [0]
     * duration, [1] size, [2] time; file [0] size, [1] time. Time entries are read only when
     * prepending. Returns size minus one, which is the new row's index only when it was appended.
     */
    private int addMessage(ChatContent chatContent, Boolean addRealtime, int id, Integer eventId, String postOwnerUsername, final String message, int type, Boolean real, final String caption, String fileName, boolean isReplied, Integer replyMessageId, String replyUsername, String partOfRepliedMessage, String... imageWidth_Duration) {
        try {
            // kk is the hour of day from 1 to 24, so a quarter past midnight shows as 24:15.
            String time = String.valueOf(DateFormat.format("kk:mm", new Date().getTime()));
            // Only rows created by this user pass real true. They get today's padded date as
            // RegDate with no time part, and later date comparisons read it with split(" ")[0].
            if (real) {
                String regDate = new PersianCalendar().getPersianShortDate();
                String[] regDateSplit = regDate.split("/");
                chatContent.RegDate = String.format(Locale.US, "%02d", Integer.parseInt(regDateSplit[0])) + "/" + String.format(Locale.US, "%02d", Integer.parseInt(regDateSplit[1])) + "/" + String.format(Locale.US, "%02d", Integer.parseInt(regDateSplit[2]));
            }
            switch (type) {
                case 1:
                    if (addRealtime) {
                        // Prepended text rows show [0] as their time when it is not null; every
                        // history caller passes at least that one value.
                        messagesList.add(0, new Message.Builder(1).id(id).username(postOwnerUsername).message(message).isRealTime(real).chatContent(chatContent).uploadTime(imageWidth_Duration[0] != null ? imageWidth_Duration[0] : time).isReplied(isReplied).replyMessageId(replyMessageId).relyUsername(replyUsername).partOfReplyMessage(partOfRepliedMessage).build());
                    } else {
                        // An appended row gets the current clock and the ChatContentPost field,
                        // which ChatContentPost later replaces with the row's own call.
                        messagesList.add(new Message.Builder(1).id(id).username(postOwnerUsername).chatContentPost(ChatContentPost).message(message).chatContent(chatContent).isRealTime(real).uploadTime(time).isReplied(isReplied).replyMessageId(replyMessageId).relyUsername(replyUsername).partOfReplyMessage(partOfRepliedMessage).build());
                    }
                    break;
                case 2:
                    if (addRealtime) {
                        // Height and width arrive as strings and are parsed; a non-numeric value
                        // throws, the row is not added, and the catch shows the error toast.
                        messagesList.add(0, new Message.Builder(2).id(id).chatContent(chatContent).eventId(eventId).username(postOwnerUsername).message(message).isRealTime(real).contentFileName(fileName).uploadTime(imageWidth_Duration[2] != null ? imageWidth_Duration[2] : time).caption(caption).height(Integer.parseInt(imageWidth_Duration[0])).width(Integer.parseInt(imageWidth_Duration[1])).isReplied(isReplied).replyMessageId(replyMessageId).relyUsername(replyUsername).partOfReplyMessage(partOfRepliedMessage).build());
                    } else {
                        messagesList.add(new Message.Builder(2).id(id).chatContent(chatContent).chatContentPost(ChatContentPost).contentFileName(fileName).username(postOwnerUsername).message(message).isRealTime(real).uploadTime(time).caption(caption).height(Integer.parseInt(imageWidth_Duration[0])).width(Integer.parseInt(imageWidth_Duration[1])).isReplied(isReplied).replyMessageId(replyMessageId).relyUsername(replyUsername).partOfReplyMessage(partOfRepliedMessage).build());
                    }
                    break;
                case 3:
                    if (addRealtime) {
                        messagesList.add(0, new Message.Builder(3).id(id).username(postOwnerUsername).message(message).chatContent(chatContent).contentFileName(fileName).isRealTime(real).uploadTime(imageWidth_Duration[2] != null ? imageWidth_Duration[2] : time).caption(caption).duration(imageWidth_Duration[0]).size(imageWidth_Duration[1]).isReplied(isReplied).replyMessageId(replyMessageId).relyUsername(replyUsername).partOfReplyMessage(partOfRepliedMessage).build());
                    } else {
                        messagesList.add(new Message.Builder(3).id(id).username(postOwnerUsername).message(message).chatContent(chatContent).chatContentPost(ChatContentPost).contentFileName(fileName).isRealTime(real).uploadTime(time).caption(caption).duration(imageWidth_Duration[0]).size(imageWidth_Duration[1]).isReplied(isReplied).replyMessageId(replyMessageId).relyUsername(replyUsername).partOfReplyMessage(partOfRepliedMessage).build());
                    }
                    break;
                case 4:
                    if (addRealtime) {
                        // Each audio row gets its own MediaPlayer and Handler, which onStop pauses
                        // and onDestroy releases.
                        messagesList.add(0, new Message.Builder(4).id(id).username(postOwnerUsername).message(message).contentFileName(fileName).chatContent(chatContent).mediaPlayer(new MediaPlayer()).handler(new Handler()).isRealTime(real).uploadTime(imageWidth_Duration[2] != null ? imageWidth_Duration[2] : time).duration(imageWidth_Duration[0]).caption(caption).size(imageWidth_Duration[1]).isReplied(isReplied).replyMessageId(replyMessageId).relyUsername(replyUsername).partOfReplyMessage(partOfRepliedMessage).build());
                    } else {
                        messagesList.add(new Message.Builder(4).id(id).username(postOwnerUsername).message(message).contentFileName(fileName).chatContent(chatContent).chatContentPost(ChatContentPost).mediaPlayer(new MediaPlayer()).handler(new Handler()).isRealTime(real).uploadTime(time).duration(imageWidth_Duration[0]).caption(caption).size(imageWidth_Duration[1]).isReplied(isReplied).replyMessageId(replyMessageId).relyUsername(replyUsername).partOfReplyMessage(partOfRepliedMessage).build());
                    }
                    break;
                case 5:
                    if (addRealtime) {
                        // The extension keeps its dot, so "notes.pdf" gives ".pdf"; a name with no
                        // dot throws here and the row is not added.
                        messagesList.add(0, new Message.Builder(5).id(id).username(postOwnerUsername).message(message).chatContent(chatContent).contentFileName(fileName).fileExtension(fileName.substring(fileName.lastIndexOf("."))).isRealTime(real).uploadTime(imageWidth_Duration[1] != null ? imageWidth_Duration[1] : time).size(imageWidth_Duration[0]).caption(caption).isReplied(isReplied).replyMessageId(replyMessageId).relyUsername(replyUsername).partOfReplyMessage(partOfRepliedMessage).build());
                    } else {
                        messagesList.add(new Message.Builder(5).id(id).username(postOwnerUsername).message(message).chatContent(chatContent).chatContentPost(ChatContentPost).contentFileName(fileName).fileExtension(fileName.substring(fileName.lastIndexOf("."))).isRealTime(real).uploadTime(time).size(imageWidth_Duration[0]).caption(caption).isReplied(isReplied).replyMessageId(replyMessageId).relyUsername(replyUsername).partOfReplyMessage(partOfRepliedMessage).build());
                    }
                    break;
            }
            // Notified once for the single row added, even for a type code with no branch, which
            // adds nothing.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            SysLog(e, null, false, true);
            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
        }
        return messagesList.size() - 1;
    }

    /**
     * Works out the date header first, then trims the input. Blank text only refocuses the input.
     * Otherwise the row is appended with the reply data current at this moment, and its index goes
     * straight to ChatContentPost as a type 1 upload with no file.
     */
    private void sendTextMessage() {
        final ChatContent chatContent = new ChatContent();
        try {
            PersianCalendar pCal = new PersianCalendar();
            String newRegDate = "";
            String lastRegDate = "";
            if (messagesList.get(messagesList.size() - 1).getChatContent().RegDate != null) {
                lastRegDate = messagesList.get(messagesList.size() - 1).getChatContent().RegDate.split(" ")[0];
            }
            String regDate = pCal.getPersianShortDate();
            String[] regDateSplit = regDate.split("/");
            newRegDate = String.format(Locale.US, "%02d", Integer.parseInt(regDateSplit[0])) + "/" + String.format(Locale.US, "%02d", Integer.parseInt(regDateSplit[1])) + "/" + String.format(Locale.US, "%02d", Integer.parseInt(regDateSplit[2]));
            if (!lastRegDate.equals("")) {
                if (!newRegDate.equals(lastRegDate)) {
                    chatContent.HistoryDate = newRegDate;
                }
            }
        } catch (Exception ex) {
            Log.d("Error calendar", "run: " + ex);
        }

        try {
            // The trimmed text is both shown in the row and uploaded; leading and trailing spaces
            // are dropped.
            final String message = messageInput.getText().toString().trim();
            if (TextUtils.isEmpty(message)) {
                messageInput.requestFocus();
                return;
            }
            messageInput.setText("");
            // addMessage runs before ChatContentPost is entered, so the upload receives the index
            // of the row just appended.
            ChatContentPost(1, message, "", "", addMessage(chatContent, false, 0, null, username, message, 1, true, "", "", isReplyMessage, isReplyMessage ? messagesList.get(repliedMessagePosition).getId() : null, isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "", isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : ""), 0, 0);
            // Only the reply bar is hidden here. isReplyMessage and repliedMessagePosition stay
            // set, because ChatContentPost reads them again when the response arrives and clears
            // them then.
            replyLayout.setVisibility(View.GONE);
            scrollMyListViewToBottom();
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
        }
    }

    /**
     * Edits the message text of a text row or the caption of any other row, and only when the
     * trimmed new text differs from the trimmed old. The old value is saved as the unedited text
     * so option 3 of onPassMessageOption can restore it after a failed edit. The row changes
     * locally before the server confirms.
     */
    private void sendEditedTextMessage() {
        try {
            if (messagesList.get(editedMessagePosition).getType() == 1) {
                if (!messagesList.get(editedMessagePosition).getMessage().trim().equals(messageInput.getText().toString().trim())) {
                    messagesList.get(editedMessagePosition).setUneditedMessage(messagesList.get(editedMessagePosition).getMessage());
                    messagesList.get(editedMessagePosition).setMessage(messageInput.getText().toString());
                    ChatContentPostEdit(editedMessagePosition, messagesList.get(editedMessagePosition).getId(), messageInput.getText().toString());
                }
            } else if (!messagesList.get(editedMessagePosition).getCaption().trim().equals(messageInput.getText().toString().trim())) {
                messagesList.get(editedMessagePosition).setUneditedMessage(messagesList.get(editedMessagePosition).getCaption());
                messagesList.get(editedMessagePosition).setCaption(messageInput.getText().toString());
                ChatContentPostEdit(editedMessagePosition, messagesList.get(editedMessagePosition).getId(), messageInput.getText().toString());
            }
            // The edit bar closes whether or not anything changed; editedMessagePosition keeps its
            // value until the next edit or cancel sets it.
            editLayout.setVisibility(View.GONE);
            messageInput.setText("");
            isEditMessage = false;
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
        }
    }

    /*
        جستجوی پیام سنجاق شده
     */
    private void findPinMessage(final int count) {
        // Looks for pinnedMessageId among the first count rows. The banner passes the whole list
        // size; a history page passes the number of rows it just inserted, which sit at the top,
        // so each later pass checks only the new rows. When the id is absent, the next page is
        // loaded with IsPin true, which calls back here; a page of zero rows ends the search with
        // a not-found toast.
        try {
            if (count == 0) {
                CustomToast(getApplicationContext(), getResources().getString(R.string.not_find));
                return;
            }
            for (int i = 0; i < count; i++) {
                // With no pin (-1) nothing matches, so the search would page through all history
                // until an empty page ends it.
                if (pinnedMessageId != -1 && pinnedMessageId == messagesList.get(i).getId()) {
                    final int finalPosition = i;
                    postsList.post(new Runnable() {
                        @Override
                        public void run() {
                            // Puts the row 150 pixels below the top of the list, then tints it
                            // about 100 ms later so the row has been laid out.
                            postsList.setSelectionFromTop(finalPosition, 150);
                            new CountDownTimer(50, 50) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    postsList.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            final LinearLayout itemRootLayout = adapter.getViewByPosition(finalPosition, postsList).findViewById(R.id.root_layout);
                                            if (itemRootLayout != null)
                                                itemRootLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent_blue));

                                            // onFinish restores the transparent background about
                                            // one second later; onTick does nothing.
                                            new CountDownTimer(1000, 3000) {
                                                @Override
                                                public void onTick(long millisUntilFinished) {
                                                }

                                                @Override
                                                public void onFinish() {
                                                    if (itemRootLayout != null)
                                                        itemRootLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
                                                }
                                            }.start();

                                        }
                                    }, 50);

                                }
                            }.start();

                        }
                    });
                    // Stops at the first match; no older page is requested.
                    return;
                }
            }
            // Continues with the current term and the next page number; the response calls
            // findPinMessage on just the new rows.
            loadMoreChannelContentSearch(term, PageNumber, true);
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
        }
    }
    /*
        سنجاق کردن پست
     */

    private void ChatMember_PinChatContent_Edit(final Integer hard_MessagePosition, Integer hard_MessageId, boolean isDelete) {
        // Pins (isDelete false) or unpins (true) through REST. Admin requests send a null member
        // id and member requests their own Id from preferences; an unpin sends a null message id.
        // A response body of 1 means success, and only then does the banner change.
        showProgressBar();
        api.ChatMember_PinChatContent_Edit(
                String.valueOf(channelId),
                isAdmin ? null : String.valueOf(shared.getInt("Id", 0)),
                isDelete ? null : String.valueOf(hard_MessageId)).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                dismissProgressBar();
                try {
                    // The Integer body is unboxed for the comparison; a null body throws and ends
                    // in the catch with an error toast.
                    if (response.body() == 1) {
                        if (isDelete) {
                            pinnedMessageId = -1;
                            pinnedMessageLayout.setVisibility(View.GONE);
                            // Only an admin's unpin is broadcast, with id "0", empty text and the
                            // flag "true", which onPinMessage on other screens reads as removal.
                            if (isAdmin && socket != null)
                                socket.emit("pin message", String.valueOf(channelId), "0", "", "true");
                        } else {
                            // The banner text is the message for text rows and the caption for
                            // media, falling back to a type label when the caption is null or
                            // empty.
                            pinnedMessageId = messagesList.get(hard_MessagePosition).getId();
                            String caption = "";
                            switch (messagesList.get(hard_MessagePosition).getType()) {
                                case 1:
                                    caption = messagesList.get(hard_MessagePosition).getMessage();
                                    break;
                                case 2:
                                    caption = messagesList.get(hard_MessagePosition).getCaption() != null && !messagesList.get(hard_MessagePosition).getCaption().equals("") ? messagesList.get(hard_MessagePosition).getCaption() : getResources().getString(R.string.photo);
                                    break;
                                case 3:
                                    caption = messagesList.get(hard_MessagePosition).getCaption() != null && !messagesList.get(hard_MessagePosition).getCaption().equals("") ? messagesList.get(hard_MessagePosition).getCaption() : getResources().getString(R.string.video);
                                    break;
                                case 4:
                                    caption = messagesList.get(hard_MessagePosition).getCaption() != null && !messagesList.get(hard_MessagePosition).getCaption().equals("") ? messagesList.get(hard_MessagePosition).getCaption() : getResources().getString(R.string.music);
                                    break;
                                case 5:
                                    caption = messagesList.get(hard_MessagePosition).getCaption() != null && !messagesList.get(hard_MessagePosition).getCaption().equals("") ? messagesList.get(hard_MessagePosition).getCaption() : getResources().getString(R.string.file);
                                    break;
                            }
                            pinnedMessage.setText(caption);
                            pinnedMessageLayout.setVisibility(View.VISIBLE);
                            // As with unpin, only an admin's pin (the chat's own) is broadcast,
                            // with flag "false"; a member's pin is hers alone.
                            if (isAdmin && socket != null)
                                socket.emit("pin message",
                                        String.valueOf(channelId),
                                        String.valueOf(messagesList.get(hard_MessagePosition).getId()),
                                        caption,
                                        "false");
                        }
                    } else
                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                } catch (Exception ex) {
                    dismissProgressBar();
                    SysLog(ex, null, false, true);
                    CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                dismissProgressBar();
                SysLog(null, t, false, true);
                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
            }
        });
    }

    /*
        پست سنجاق شده
     */
    private void ChatContent_Pin_Detail() {
        // Fetches the current pin for this channel and member; channelContentSearch calls it after
        // page 1 returns rows. A null body or the literal text "null" means nothing is pinned and
        // the banner is left as it is. Otherwise the message id and its text, or a type label when
        // empty, fill the banner.
        showProgressBar();
        api.ChatContent_Pin_Detail(
                String.valueOf(channelId),
                String.valueOf(shared.getInt("Id", 0))
        ).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response.body() != null && !response.body().equals("null")) {
                        // The pin comes back as one serialized ChatContent; its Message holds the
                        // text of a text post and the caption of media.
                        final ChatContent pinChatcontent = gson.fromJson(response.body(), ChatContent.class);
                        pinnedMessageId = pinChatcontent.Id;
                        switch (pinChatcontent.Type) {
                            case 1:
                                pinnedMessage.setText(pinChatcontent.Message);
                                break;
                            case 2:
                                pinnedMessage.setText(pinChatcontent.Message != null && !pinChatcontent.Message.equals("") ? pinChatcontent.Message : getResources().getString(R.string.photo));
                                break;
                            case 3:
                                pinnedMessage.setText(pinChatcontent.Message != null && !pinChatcontent.Message.equals("") ? pinChatcontent.Message : getResources().getString(R.string.video));
                                break;
                            case 4:
                                pinnedMessage.setText(pinChatcontent.Message != null && !pinChatcontent.Message.equals("") ? pinChatcontent.Message : getResources().getString(R.string.music));
                                break;
                            case 5:
                                pinnedMessage.setText(pinChatcontent.Message != null && !pinChatcontent.Message.equals("") ? pinChatcontent.Message : getResources().getString(R.string.file));
                                break;
                        }
                        pinnedMessageLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                } finally {
                    // The progress bar closes on every response path, including a missing pin and
                    // a parse failure.
                    dismissProgressBar();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dismissProgressBar();
                SysLog(null, t, false, true);
            }
        });
    }

    /**
     * Uploads one row as a multipart form and handles its completion. The Retrofit call is stored
     * on the row at position so it can be cancelled later. Empty strings and zero sizes become
     * null parts, which Retrofit leaves out of the request. file is optional, and text posts pass
     * none. On success the row gets the server id and file name, the local file is copied into the
     * folder for its type, and the matching socket event is emitted.
     */
    private void ChatContentPost(final int type, String message, String duration, String sd,
                                 final int position, int imageHeight, int imageWidth, File... file) {
        try {
            // The same full name as username, read again here for the socket payloads.
            String userFullName = shared.getString("FirstName", "") + " " + shared.getString("LastName", "");
            RequestBody schoolId = RequestBody.create(MultipartBody.FORM, String.valueOf(shared.getInt("SchoolId", 0)));
            RequestBody adminId = RequestBody.create(MultipartBody.FORM, String.valueOf(shared.getInt("Id", 0)));
            RequestBody ChatRecipientId = RequestBody.create(MultipartBody.FORM, String.valueOf(channelId));
            // The reply id is read from the reply state when the upload starts; the socket payload
            // in onResponse reads the same state again when the response arrives.
            RequestBody ReplyMessageId = !isReplyMessage ? null : RequestBody.create(MultipartBody.FORM, String.valueOf(messagesList.get(repliedMessagePosition).getId()));
            RequestBody ChatRecipientType = RequestBody.create(MultipartBody.FORM, chatTypeChannel);
            RequestBody ContentType = RequestBody.create(MultipartBody.FORM, String.valueOf(type));
            RequestBody message_txt = message.equals("") ? null : RequestBody.create(MultipartBody.FORM, message) ;
            RequestBody ContentFileSize = sd.equals("") ? null : RequestBody.create(MultipartBody.FORM, sd);
            RequestBody ContentDuration = duration.equals("") ? null : RequestBody.create(MultipartBody.FORM, duration);
            RequestBody ContentHeight = imageHeight == 0 ? null : RequestBody.create(MultipartBody.FORM, String.valueOf(imageHeight));
            RequestBody ContentWidth = imageWidth == 0 ? null : RequestBody.create(MultipartBody.FORM, String.valueOf(imageWidth));
            RequestBody imageBody = null;
            MultipartBody.Part imagePart = null;
            // Only file[0] is used. Its name is sent twice: as a plain form field, and URL-encoded
            // in UTF-8 as the part's file name, where "my song.wav" becomes "my+song.wav".
            if (file.length != 0) {
                imageBody = RequestBody.create(MultipartBody.FORM, String.valueOf(file[0].getName()));
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file[0]);
                imagePart = MultipartBody.Part.createFormData("file", URLEncoder.encode(file[0].getName(), "utf-8"), requestFile);
            }

            // Stored on the row before it is enqueued, so onClickCancelUpload and the failure
            // handler can reach this exact call.
            messagesList.get(position).setChatContentPost(api.ChatContent_Post(schoolId, adminId, ChatRecipientId, ChatRecipientType, ReplyMessageId, ContentType, message_txt, ContentFileSize, ContentDuration, ContentHeight, ContentWidth, imageBody, imagePart));
            messagesList.get(position).getChatContentPost().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // The upload flag clears on any HTTP response, before the body is checked.
                        messagesList.get(position).setIsInUploading(false);
                        // A null body makes Gson return null, the next line throws, and the catch
                        // marks the row as failed.
                        ContentPost contentPost = gson.fromJson(response.body(), ContentPost.class);
                        // Success needs a FileURL in the response even for a text post; a response
                        // without one marks the row as failed.
                        if (contentPost.FileURL != null) {
                            URL fileURL = new URL(contentPost.FileURL);
                            // A Result other than 1 with a FileURL present is only logged; the row
                            // keeps its local state.
                            if (contentPost.Result == 1) {
                                // content types: 1 text, 2 image, 3 video, 4 audio, 5 file
                                switch (type) {
                                    case 3:
                                        adapter.setUploadProgressGone(position, postsList);
                                        playSendSuccessSound(rootView);
                                        messagesList.get(position).setId(contentPost.Id);
                                        // The stored file name is the last segment of the URL
                                        // path, so a path ending in /a1b2.mp4 gives a1b2.mp4.
                                        messagesList.get(position).setContentFileName(FilenameUtils.getName(fileURL.getPath()));
                                        saveSharingFiles(3, FilenameUtils.getName(fileURL.getPath()), file[0]);

                                        if (socket != null) {
                                            // Positional payload: channel, id, URL, local file
                                            // name, duration, size, caption, type, sender, reply
                                            // user, reply id ("0" when none), reply excerpt.
                                            socket.emit("send video",
                                                    String.valueOf(channelId), String.valueOf(contentPost.Id), contentPost.FileURL, file[0].getName(), duration,
                                                    sd, message, String.valueOf(3), userFullName, isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                                                    isReplyMessage ? String.valueOf(messagesList.get(repliedMessagePosition).getId()) : "0", isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "");
                                        }
                                        break;
                                    case 5:
                                        adapter.setUploadProgressGone(position, postsList);
                                        playSendSuccessSound(rootView);
                                        messagesList.get(position).setId(contentPost.Id);
                                        messagesList.get(position).setContentFileName(FilenameUtils.getName(fileURL.getPath()));
                                        saveSharingFiles(5, FilenameUtils.getName(fileURL.getPath()), file[0]);

                                        if (socket != null) {
                                            // Positional payload: channel, id, URL, local file
                                            // name, size, type, sender, an empty string, reply
                                            // user, reply id ("0" when none), reply excerpt; the
                                            // caption is not sent.
                                            socket.emit("send file",
                                                    String.valueOf(channelId), String.valueOf(contentPost.Id), contentPost.FileURL, file[0].getName(), sd,
                                                    String.valueOf(5), userFullName, "", isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                                                    isReplyMessage ? String.valueOf(messagesList.get(repliedMessagePosition).getId()) : "0", isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "");
                                        }
                                        break;
                                    case 2:
                                        adapter.setUploadProgressGone(position, postsList);
                                        playSendSuccessSound(rootView);
                                        messagesList.get(position).setId(contentPost.Id);
                                        messagesList.get(position).setContentFileName(FilenameUtils.getName(fileURL.getPath()));
                                        saveSharingFiles(2, FilenameUtils.getName(fileURL.getPath()), file[0]);

                                        if (socket != null) {
                                            // Positional payload: channel, id, URL, local file
                                            // name, the original height and width passed in,
                                            // caption, type, sender, reply user, reply id ("0"
                                            // when none), reply excerpt.
                                            socket.emit("send image",
                                                    String.valueOf(channelId), String.valueOf(contentPost.Id), contentPost.FileURL, file[0].getName(),
                                                    String.valueOf(imageHeight), String.valueOf(imageWidth), message, String.valueOf(2),
                                                    userFullName, isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "", isReplyMessage ? String.valueOf(messagesList.get(repliedMessagePosition).getId()) : "0", isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "");
                                        }
                                        break;
                                    case 4:
                                        adapter.setUploadProgressGone(position, postsList);
                                        playSendSuccessSound(rootView);
                                        messagesList.get(position).setId(contentPost.Id);
                                        messagesList.get(position).setContentFileName(FilenameUtils.getName(fileURL.getPath()));
                                        saveSharingFiles(4, FilenameUtils.getName(fileURL.getPath()), file[0]);

                                        if (socket != null) {
                                            // Positional payload: channel, id, URL, local file
                                            // name, duration, size, type, sender, an empty string,
                                            // reply user, reply id ("0" when none), reply excerpt.
                                            socket.emit("send audio",
                                                    String.valueOf(channelId), String.valueOf(contentPost.Id), contentPost.FileURL, file[0].getName(), duration,
                                                    sd, String.valueOf(4), userFullName, "", isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                                                    isReplyMessage ? String.valueOf(messagesList.get(repliedMessagePosition).getId()) : "0", isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "");
                                        }
                                        break;
                                    case 1:
                                        adapter.setUploadProgressGone(position, postsList);
                                        playSendSuccessSound(rootView);
                                        messagesList.get(position).setId(contentPost.Id);
                                        if (socket != null)
                                            socket.emit("new message", String.valueOf(channelId), String.valueOf(contentPost.Id), message,
                                                    String.valueOf(1), userFullName, isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                                                    isReplyMessage ? String.valueOf(messagesList.get(repliedMessagePosition).getId()) : "0", isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "");
                                        break;
                                }
                                // After any successful post, the shared notification socket, when
                                // present, gets a "notification detail" event with "2".
                                if (BaseActivity.notificationSocket != null)
                                    BaseActivity.notificationSocket.emit("notification detail", "2");
                            } else {
                                Log.d("result", String.valueOf(contentPost.Result));
                            }
                        } else {
                            Log.d("result", String.valueOf(contentPost.Result));
                            adapter.setUploadFailure(position, postsList);
                        }
                        // The reply state is cleared after every response that gets this far,
                        // successful or not.
                        isReplyMessage = false;
                        repliedMessagePosition = -1;
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                        Log.d("Error", String.valueOf(e));
                        adapter.setUploadFailure(position, postsList);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    try {
                        // After a leave-all cancel the screen is finishing, so the rows are left
                        // untouched.
                        if (!isCanceledAll) {
                            // if it is a deleting process
                            if (messagesList.get(deletedMessagePosition).getChatContentPost().isCanceled()) {
                                messagesList.get(deletedMessagePosition).setIsInUploading(false);
                                messagesList.remove(deletedMessagePosition);
                                adapter.notifyDataSetChanged();
                            } else if (messagesList.get(position) != null) {
                                messagesList.get(position).setIsInUploading(false);
                                adapter.setUploadFailure(position, postsList);
                            }
                        } else
                            Log.d("cancel all", "onFailure: " + true);
                    } catch (Exception e) {
                        // Any error while handling the failure still marks this upload's row as
                        // failed.
                        SysLog(null, t, false, true);
                        adapter.setUploadFailure(position, postsList);
                    }
                }
            });
        } catch (Exception e) {
            SysLog(e, null, false, true);
        }
    }

    /**
     * Saves an edit made in sendEditedTextMessage or resent by option 2. On success it also
     * refreshes the reply excerpt of every row that answers this one and broadcasts "edit message"
     * with channel, id, position and text. On failure the row is flagged, so option 2 resends the
     * edit and option 3 restores the old text.
     */
    private void ChatContentPostEdit(final int position, final int messageId, final String message) {
        showProgressBar();
        api.ChatContent_Edit(String.valueOf(messageId), String.valueOf(channelId), message).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                dismissProgressBar();
                try {
                    if (response.body() == 1) {
                        adapter.setEditedMessage(position, postsList, message);
                        for (Message mess :
                                messagesList) {
                            // getReplyMessageId returns an Integer that is unboxed by the
                            // comparison with the int id, so the null check has to come first.
                            if (mess.getReplyMessageId() != null && mess.getReplyMessageId() == messagesList.get(position).getId()) {
                                mess.setPartOfReplyMessage(message);
                            }
                        }
                        // Clearing the failure flag here means a later option 2 retries the upload
                        // path rather than this edit.
                        messagesList.get(position).setIsEdited(true);
                        messagesList.get(position).setEditFailure(false);
                        if (socket != null)
                            socket.emit("edit message", String.valueOf(channelId), String.valueOf(messagesList.get(position).getId()), String.valueOf(position), message);
                    } else {
                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                        adapter.setEditFailure(position, postsList);
                        messagesList.get(position).setEditFailure(true);
                    }

                } catch (Exception e) {
                    dismissProgressBar();
                    SysLog(e, null, false, true);
                    CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                    adapter.setEditFailure(position, postsList);
                    messagesList.get(position).setEditFailure(true);
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                dismissProgressBar();
                SysLog(null, t, false, true);
                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                adapter.setEditFailure(position, postsList);
                messagesList.get(position).setEditFailure(true);
            }
        });
    }

    /**
     * Deletes one row (messagesIds is its id) or every row in deletedMessage (messagesIds joined
     * by commas) through REST. Rows are removed and "delete message" is emitted only after a body
     * of 1. Each payload carries the channel, the id and the position argument, which is 0 for
     * multiple deletes.
     */
    private void ChatContentPostDelete(final int position, String messagesIds, final boolean isMultipleDelete) {
        try {
            showProgressBar();
            api.ChatContent_Delete(String.valueOf(channelId), messagesIds).enqueue(new Callback<Integer>() {
                @Override
                public void onResponse(Call<Integer> call, Response<Integer> response) {
                    dismissProgressBar();
                    try {
                        if (response.body() == 1) {
                            if (isMultipleDelete) {
                                if (multiSelectList.size() > 0) {
                                    // Each row is found by indexOf and removed as an object, so
                                    // its current index is used even after earlier removals in
                                    // this loop moved it.
                                    for (int k = 0; k < deletedMessage.size(); k++) {
                                        int lastIndex = messagesList.indexOf(deletedMessage.get(k));
                                        // A date header on a removed row moves to the row after
                                        // it, the same rule onDeleteMessage applies.
                                        if (lastIndex != messagesList.size() - 1) {
                                            if (messagesList.get(lastIndex).getChatContent().HistoryDate != null && !messagesList.get(lastIndex).getChatContent().HistoryDate.equals("")) {
                                                messagesList.get(lastIndex + 1).getChatContent().HistoryDate = messagesList.get(lastIndex).getChatContent().HistoryDate;
                                            }
                                        }
                                        if (socket != null)
                                            socket.emit("delete message", String.valueOf(channelId), String.valueOf(deletedMessage.get(k).getId()), String.valueOf(position));
                                        messagesList.remove(deletedMessage.get(k));
                                    }
                                    adapter.notifyDataSetChanged();
                                    multipleDeleteLayout.setVisibility(View.GONE);
                                    adapter.setIsMultipleSelected(false);
                                    multiSelectList.removeAll(multiSelectList);
                                    // Fresh lists, so the next multiple delete starts empty.
                                    deletedMessage = new ArrayList<>();
                                    unsentMessage = new ArrayList<>();
                                }
                            } else {
                                // Emitted before removal, because the id is read from the row that
                                // is still at position.
                                if (socket != null)
                                    socket.emit("delete message", String.valueOf(channelId), String.valueOf(messagesList.get(position).getId()), String.valueOf(position));
                                if (position != messagesList.size() - 1) {
                                    if (messagesList.get(position).getChatContent().HistoryDate != null && !messagesList.get(position).getChatContent().HistoryDate.equals("")) {
                                        messagesList.get(position + 1).getChatContent().HistoryDate = messagesList.get(position).getChatContent().HistoryDate;
                                    }
                                }
                                messagesList.remove(position);
                                adapter.notifyDataSetChanged();
                                // Cleared so a later upload failure is not taken for a cancel of
                                // this row.
                                deletedMessagePosition = -1;
                            }
                        } else {
                            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                        }
                    } catch (Exception e) {
                        dismissProgressBar();
                        SysLog(e, null, false, true);
                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                    }
                }

                @Override
                public void onFailure(Call<Integer> call, Throwable t) {
                    dismissProgressBar();
                    SysLog(null, t, false, true);
                    CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                }
            });
        } catch (Exception e) {
            SysLog(e, null, false, true);
            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
        }
    }

        /**
         * Loads one page matching SearchText (empty for the full history) and replaces the whole
         * list with it. Rows are inserted at index 0 one after another, so the last element of the
         * JSON array ends up first. The school id, channel id and the Ids preference go with every
         * request.
         */
        private void channelContentSearch(final String SearchText, final int PageNumber) {

            // The field takes the requested page number first; the response then advances it if
            // rows came back.
            this.PageNumber = PageNumber;

            // The reload after closing search runs without the progress bar.
            if(isCloseSearch == false){
                showProgressBar();
            }

            api.ChatContent_Search(String.valueOf(shared.getInt("SchoolId", 0)),
                    String.valueOf(channelId), shared.getString("Ids", ""), SearchText,
                    String.valueOf(PageNumber)).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {

                        dismissProgressBar();

                        memberCount.setText(getIntent().getIntExtra("MemberCount", 0) + " " + getString(R.string.member_count));

                        // The list is emptied on every response, a null body included, before
                        // anything else is checked.
                        messagesList.removeAll(messagesList);

                        if (response.body() == null) {
                            memberCount.setText(getResources().getString(R.string.connecting));
                            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                            return;
                        }

                        JSONArray jsonArray = new JSONArray(response.body());

                        // A search that finds nothing leaves the list empty and shows a toast; no
                        // creation row is added and the page number stays.
                        if (!SearchText.equals("") && jsonArray.length() == 0) {

                                CustomToast(getApplicationContext(),getResources().getString(R.string.not_find));
                                return;

                        }

                        for (int i = 0; i < jsonArray.length(); i++) {

                            ChatContent chatContent = gson.fromJson(jsonArray.getJSONObject(i).toString(), ChatContent.class);

                            // RegDate must hold a date, a space and a time; the part after the
                            // space becomes the time shown on the history row.
                            final String RegTime = chatContent.RegDate.split(" ")[1];

                            switch (chatContent.Type) {

                                case 1:
                                        // Text rows carry their body in Message; a non-null RId
                                        // marks a reply, and the excerpt comes from the replied
                                        // row's type and text.
                                        addMessage(chatContent,true,chatContent.Id,chatContent.EventId,
                                                chatContent.PersonName, chatContent.Message, chatContent.Type,false,"",chatContent.ContentFileName,
                                                chatContent.RId != null ? true : false,chatContent.RId,
                                                chatContent.RPersonName != null ? chatContent.RPersonName : "",
                                                getPartOfReplyMessage(chatContent.RType,chatContent.RMessage),
                                                RegTime);

                                    break;

                                case 2:
                                        // Media rows use Filename as the message text and Message
                                        // as the caption, with null turned into an empty string.
                                        addMessage(chatContent, true, chatContent.Id, chatContent.EventId, chatContent.PersonName,
                                                chatContent.Filename, chatContent.Type, false, chatContent.Message == null ? "" : chatContent.Message, chatContent.ContentFileName,
                                                chatContent.RId != null ? true : false, chatContent.RId,
                                                chatContent.RPersonName != null ? chatContent.RPersonName : "",
                                                getPartOfReplyMessage(chatContent.RType,chatContent.RMessage),
                                                String.valueOf(chatContent.ImageHeight), String.valueOf(chatContent.ImageWidth), RegTime);

                                    break;

                                // Video and audio share one branch; both pass duration, then size,
                                // then the time.
                                case 3:

                                case 4:
                                        addMessage(chatContent, true, chatContent.Id, chatContent.EventId, chatContent.PersonName,
                                                chatContent.Filename, chatContent.Type, false, chatContent.Message == null ? "" : chatContent.Message, chatContent.ContentFileName,
                                                chatContent.RId != null ? true : false, chatContent.RId,
                                                chatContent.RPersonName != null ? chatContent.RPersonName : "",
                                                getPartOfReplyMessage(chatContent.RType,chatContent.RMessage),
                                                chatContent.FileDuration, chatContent.FileSize, RegTime);

                                    break;

                                case 5:

                                        addMessage(chatContent,true,chatContent.Id,chatContent.EventId,
                                                chatContent.PersonName, chatContent.Filename, chatContent.Type,false,chatContent.Message == null ? "" : chatContent.Message,chatContent.ContentFileName,
                                                chatContent.RId != null ? true : false,chatContent.RId,
                                                chatContent.RPersonName != null ? chatContent.RPersonName : "",
                                                getPartOfReplyMessage(chatContent.RType,chatContent.RMessage),
                                                chatContent.FileSize, RegTime);


                                    break;

                            }
                        }

                        // An empty full-history page is the start of the channel: the channel
                        // image goes to the adapter and the creation row is added. After closing
                        // search this is skipped.
                        if (jsonArray.length() == 0 && !isCloseSearch) {
                            adapter.setChannelImage(getIntent().getStringExtra("ImageFilename"));
                            addCreateChannelMessage();
                        }

                        if (isCloseSearch) {
                            isCloseSearch = false;
                        }

                        if (jsonArray.length() > 0) {

                            // load the pinned message details with the first page
                            if(ChannelActivity.this.PageNumber == 1) {
                                ChatContent_Pin_Detail();
                            }

                            // Only a page that returned rows advances the counter, so an empty
                            // page is requested again next time.
                            ChannelActivity.this.PageNumber++;
                            adapter.setPageNumber(ChannelActivity.this.PageNumber);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        SysLog(e, null, false,true);
                        memberCount.setText(getResources().getString(R.string.connecting));
                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    SysLog(null, t, false,true);
                    memberCount.setText(getResources().getString(R.string.connecting));
                    CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                }
            });
        }

        /**
         * Called by the adapter for the next older page; it keeps the current search term and does
         * not search for the pin.
         */
        @Override
        public void loadMore(int PageNumber) {
            loadMoreChannelContentSearch(term, PageNumber,false);
        }

        /**
         * Inserts one older page above the rows already loaded without clearing them, keeps the
         * scroll position on the same row, shifts the edit and reply indexes by the number of rows
         * added and, when IsPin is true, continues the pinned-message search in the new rows.
         */
        private void loadMoreChannelContentSearch(final String SearchText, final int PageNumber, final boolean IsPin) {

            // Counts rows other than log rows (type 6) and the creation row (type 7); the progress
            // bar shows only when there are more than 50 of them.
            int index = 0;

            for (int i = 0; i < messagesList.size(); i++) {
                if(messagesList.get(i).getType() != 6 && messagesList.get(i).getType() != 7){
                    index ++;
                }
            }

            if(index > 50){
                showProgressBar();
            }

            api.ChatContent_Search(String.valueOf(shared.getInt("SchoolId", 0)),
                    String.valueOf(channelId), shared.getString("Ids", ""), SearchText, String.valueOf(PageNumber)).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        memberCount.setText(getIntent().getIntExtra("MemberCount", 0) + " " + getString(R.string.member_count));
                        if (response.body() != null) {

                            JSONArray jsonArray = new JSONArray(response.body());

                            int a =0;

                            for (int i = 0; i < jsonArray.length(); i++) {

                                ChatContent chatContent = gson.fromJson(jsonArray.getJSONObject(i).toString(), ChatContent.class);

                                // Same parsing as the first page: the time comes from the part of
                                // RegDate after the space.
                                final String RegTime = chatContent.RegDate.split(" ")[1];

                                switch (chatContent.Type) {

                                    case 1:

                                        addMessage(chatContent,true,chatContent.Id,chatContent.EventId,
                                                chatContent.PersonName, chatContent.Message, chatContent.Type,false,"",chatContent.ContentFileName,
                                                chatContent.RId != null ? true : false,chatContent.RId,
                                                chatContent.RPersonName != null ? chatContent.RPersonName : "",
                                                getPartOfReplyMessage(chatContent.RType,chatContent.RMessage),
                                                RegTime);

                                        break;

                                    case 2:

                                        // Unlike the first-page load, Message is passed as the
                                        // caption unchanged, even when null.
                                        addMessage(chatContent, true, chatContent.Id, chatContent.EventId, chatContent.PersonName,
                                                chatContent.Filename, chatContent.Type, false, chatContent.Message, chatContent.ContentFileName,
                                                chatContent.RId != null ? true : false, chatContent.RId,
                                                chatContent.RPersonName != null ? chatContent.RPersonName : "",
                                                getPartOfReplyMessage(chatContent.RType,chatContent.RMessage),
                                                String.valueOf(chatContent.ImageHeight), String.valueOf(chatContent.ImageWidth), RegTime);

                                        break;

                                    case 3:

                                    case 4:

                                        addMessage(chatContent, true, chatContent.Id, chatContent.EventId, chatContent.PersonName,
                                                chatContent.Filename, chatContent.Type, false, chatContent.Message, chatContent.ContentFileName,
                                                chatContent.RId != null ? true : false, chatContent.RId,
                                                chatContent.RPersonName != null ? chatContent.RPersonName : "",
                                                getPartOfReplyMessage(chatContent.RType,chatContent.RMessage),
                                                chatContent.FileDuration, chatContent.FileSize, RegTime);

                                        break;

                                    case 5:

                                        addMessage(chatContent,true,chatContent.Id,chatContent.EventId,
                                                chatContent.PersonName, chatContent.Filename, chatContent.Type,false,chatContent.Message,chatContent.ContentFileName,
                                                chatContent.RId != null ? true : false,chatContent.RId,
                                                chatContent.RPersonName != null ? chatContent.RPersonName : "",
                                                getPartOfReplyMessage(chatContent.RType,chatContent.RMessage),
                                                chatContent.FileSize, RegTime);


                                        break;

                                }

                                // After the loop a holds the index of the last element, one less
                                // than the number of rows inserted.
                                a = i;

                            }

                            // An empty page means the top of history has been reached: the
                            // creation row is added and the list jumps to it, and the edit and
                            // reply indexes move down by one for that row.
                            if (jsonArray.length() == 0) {
                                adapter.setChannelImage(getIntent().getStringExtra("ImageFilename"));
                                addCreateChannelMessage();
                                postsList.setSelection(0);
                                if(isEditMessage){
                                    editedMessagePosition++;
                                }
                                if(isReplyMessage){
                                    repliedMessagePosition++;
                                }
                            }

                            if (jsonArray.length() != 0) {
                                // a + 1 equals the number of rows inserted, so the row that was on
                                // top before the load stays the first visible one; a page of 20
                                // puts the old top row at index 20.
                                postsList.setSelection(a + 1);
                            }

                            if (jsonArray.length() > 0) {
                                ChannelActivity.this.PageNumber++;
                                adapter.setPageNumber(ChannelActivity.this.PageNumber);

                                // The inserted rows sit above the row being edited or answered, so
                                // its index grows by the page length.
                                if(isEditMessage){
                                    editedMessagePosition += jsonArray.length();
                                }
                                if(isReplyMessage){
                                    repliedMessagePosition += jsonArray.length();
                                }
                            }

                            if (IsPin) {
                                // The new rows occupy indexes 0 to length minus one, so
                                // findPinMessage checks just those.
                                findPinMessage(jsonArray.length());
                            }

                        } else {
                            memberCount.setText(getResources().getString(R.string.connecting));
                            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        SysLog(e, null, false,true);
                        memberCount.setText(getResources().getString(R.string.connecting));
                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                    } finally {
                        // The progress bar closes on every response path, including a null body
                        // and a parse error.
                        dismissProgressBar();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    dismissProgressBar();
                    SysLog(null, null, false,true);
                    memberCount.setText(getResources().getString(R.string.connecting));
                    CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                }
            });
        }

        /**
         * Builds a reply preview from a history row: text rows use the body as it is, media rows
         * use their caption or a type label when it is null or empty, and an unknown type gives an
         * empty string.
         */
        private String getPartOfReplyMessage(int type,String bodyMessage){
            String PartOfBodyMessage = "";
            switch (type) {
                case 1:
                        PartOfBodyMessage = bodyMessage;
                    break;
                case 2:
                    if (bodyMessage == null || bodyMessage.equals("")) {
                        PartOfBodyMessage = getResources().getString(R.string.photo);
                    } else {
                        PartOfBodyMessage = bodyMessage;
                    }
                    break;
                case 3:
                    if (bodyMessage == null || bodyMessage.equals("")) {
                        PartOfBodyMessage = getResources().getString(R.string.video);
                    } else {
                        PartOfBodyMessage = bodyMessage;
                    }
                    break;
                case 4:
                    if (bodyMessage == null || bodyMessage.equals("")) {
                        PartOfBodyMessage = getResources().getString(R.string.music);
                    } else {
                        PartOfBodyMessage = bodyMessage;
                    }
                    break;
                case 5:
                    if (bodyMessage == null || bodyMessage.equals("")) {
                        PartOfBodyMessage = getResources().getString(R.string.file);
                    } else {
                        PartOfBodyMessage = bodyMessage;
                    }
                    break;
            }
            return PartOfBodyMessage;
        }

        /**
         * The same preview taken from a loaded row at position, reading the message for text rows
         * and the caption for media.
         */
        private String getPartOfReplyMessageByPosition(int position){
            String PartOfBodyMessage = "";
            switch (messagesList.get(position).getType()) {

                case 1:
                        PartOfBodyMessage = messagesList.get(position).getMessage();
                    break;
                case 2:
                    if (messagesList.get(position).getCaption() == null || messagesList.get(position).getCaption().equals("")) {
                        PartOfBodyMessage = getResources().getString(R.string.photo);
                    } else {
                        PartOfBodyMessage = messagesList.get(position).getCaption();
                    }
                    break;
                case 3:
                    if (messagesList.get(position).getCaption() == null || messagesList.get(position).getCaption().equals("")) {
                        PartOfBodyMessage = getResources().getString(R.string.video);
                    } else {
                        PartOfBodyMessage = messagesList.get(position).getCaption();
                    }
                    break;
                case 4:
                    if (messagesList.get(position).getCaption() == null || messagesList.get(position).getCaption().equals("")) {
                        PartOfBodyMessage = getResources().getString(R.string.music);
                    } else {
                        PartOfBodyMessage = messagesList.get(position).getCaption();
                    }
                    break;
                case 5:
                    if (messagesList.get(position).getCaption() == null || messagesList.get(position).getCaption().equals("")) {
                        PartOfBodyMessage = getResources().getString(R.string.file);
                    } else {
                        PartOfBodyMessage = messagesList.get(position).getCaption();
                    }
                    break;
            }
            return PartOfBodyMessage;
        }

        /**
         * Copies the uploaded local file into a folder for its type under external storage, named
         * with the server's file name. Type 1 has no folder name and lands in the base folder.
         * Failures are only logged.
         */
        private void saveSharingFiles(int type,String Filename,File file) {

            try {

                String ImageLocation = "";

                switch (type) {
                    case 1:
                        break;
                    case 2:
                        ImageLocation = "Photo";
                        break;
                    case 3:
                        ImageLocation = "Video";
                        break;
                    case 4:
                            ImageLocation = "Audio";
                        break;
                    case 5:
                            ImageLocation = "File";
                        break;
                }

                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/" + ImageLocation);
                if (!dir.exists()) dir.mkdirs();
                File dest = new File(dir, Filename);

                // A single file is copied, and copyDirectory creates any missing parent folders
                // first.
                ChannelActivity.this.copyDirectory(file, dest);

            }catch (Exception e){
                Log.d("Error", "saveSharingFiles: " + e);
                SysLog(e, null, false,true);
            }

        }

        /**
         * Copies one file, or a directory recursively, and creates missing target folders. Each
         * stream is closed in its own finally block, the output before the input.
         */
        public void copyDirectory(File sourceLocation, File targetLocation) throws IOException {
            if (sourceLocation.isDirectory()) {
                if (!targetLocation.exists() && !targetLocation.mkdirs()) {
                    throw new IOException("Cannot create dir " + targetLocation.getAbsolutePath());
                }
                String[] children = sourceLocation.list();
                for (int i = 0; i < children.length; i++) {
                    copyDirectory(new File(sourceLocation, children[i]), new File(targetLocation, children[i]));
                }
            } else {
                File directory = targetLocation.getParentFile();
                if (directory != null && !directory.exists() && !directory.mkdirs()) {
                    throw new IOException("Cannot create dir " + directory.getAbsolutePath());
                }

                InputStream in = new FileInputStream(sourceLocation);
                try {
                    OutputStream out = new FileOutputStream(targetLocation);
                    try {
                        // Copy the bits from input stream to output stream
                        byte[] buf = new byte[1024];
                        int len;
                        // Copies in 1 KB blocks until read returns no more bytes.
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            }

        }

        /**
         * Resolves a content URI to a file path through the MediaStore DATA column; returns null
         * when the query gives no cursor.
         */
        public String getPath(Uri uri) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    return cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }
            }
            return null;
        }

        private File createImageFile() throws IOException {

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";

            File storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/Photo/Temp");

            // The temp folder is created on demand; createTempFile throws IOException if it still
            // does not exist.
            if (!storageDir.exists()) storageDir.mkdirs();

            File image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );

            cameraFilePath = "file://" + image.getAbsolutePath();

            return image;
        }

        /**
         * The same naming as createImageFile with an .mp4 suffix. cameraFilePath here is a plain
         * path, which passes through Uri.parse and getPath unchanged.
         */
        private File createVideoFile() throws IOException {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            String imageFileName = "MP4_" + timeStamp + "_";
            String location = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/Video/Temp/";
            File storageDir = new File(location);
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }

            File image = File.createTempFile(imageFileName, ".mp4", storageDir);
            cameraFilePath = image.getAbsolutePath();
            return image;
        }

        /**
         * Deletes the direct children of a folder. File.delete removes only empty folders, so a
         * child folder with contents stays. A missing folder is ignored.
         */
        private void deleteTempFile(String Location) {
            try {
                File dir = new File(Location);
                if (dir.exists() && dir.isDirectory()) {
                    String[] children = dir.list();
                    if (children != null) {
                        for (int i = 0; i < children.length; i++) {
                            new File(dir, children[i]).delete();
                        }
                    }
                }
            } catch (Exception e) {
                Log.d("Error", "deleteTempFile: " + e);
            }
        }

        /**
         * Formats the media length as minutes and seconds with a trailing space: 125,000 ms gives
         * "02:05 ". Minutes are not wrapped, so 75 minutes gives "75:00 ". Unreadable metadata
         * leaves an empty string.
         */
        private String mediaDuration(String path) {
            String duration = "";
            MediaMetadataRetriever mmr = null;
            try {
                mmr = new MediaMetadataRetriever();
                mmr.setDataSource(path);
                final long milliSecond = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                // Seconds are the total seconds minus whole minutes times 60: 125 minus 120 gives
                // 5.
                duration = String.format(Locale.US, "%02d:%02d ",
                        TimeUnit.MILLISECONDS.toMinutes(milliSecond),
                        TimeUnit.MILLISECONDS.toSeconds(milliSecond) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSecond)));

            } catch (Exception e) {
                SysLog(e, null, false,true);
            } finally {
                if (mmr != null) {
                    try {
                        // Released in finally so the native retriever is freed on success and on
                        // failure.
                        mmr.release();
                    } catch (Exception e) {
                        Log.d("Error", "mediaDuration: " + e);
                    }
                }
            }
            return duration;
        }

        /**
         * Reports a file's size in KB below 1024 KB and in MB from there on, with two decimals.
         * 524,288 bytes gives "512.00 KB" and 3,145,728 bytes gives "3.00 MB". A missing file has
         * length 0 and gives "0.00 KB".
         */
        private String fileSize(String path) {

            String size = "";
            long length = 0;
            try {

            Uri uri=Uri.parse(Uri.decode(path));

            length = new File(uri.getPath()).length();
            }catch (Exception e){
                SysLog(e, null, false,true);
                return "";
            }

            double d = (double)length;
            d=d/1024;

            double mb=d/1024;

            try
            {
                if (d<1024)
                {
                    size = String.format(Locale.US , "%.2f" ,d) + " KB";
                }
                else
                {
                    size = String.format(Locale.US,"%.2f",mb) + " MB";
                }
            }
            catch (Exception e){
                SysLog(e, null, false,true);
            }
            return size;
        }

    // Returns {displayHeight, displayWidth, originalHeight, originalWidth}
    private int[] getImageSize(Uri imageUri) {
        // Decodes only the image bounds, without pixels, and fits them into the message column:
        // the available width is the inherited width minus 35 dp, and the height is capped at half
        // the inherited height. For a 1000x2000 image with width 1080, density 3 (105 px of
        // padding) and height 2160, the uncapped height 1950 exceeds 1080, giving 1080 by 540 and
        // a result of {1080, 540, 2000, 1000}.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(imageUri.getPath()).getAbsolutePath(), options);

        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
        int availableWidth = width - padding;
        float ratio = (float) imageWidth / imageHeight;
        int displayHeight = (int) (availableWidth / ratio);
        int displayWidth;
        // A landscape 2000x1000 image at the same sizes gives ratio 2, height 487 and width 974,
        // which fits under 975 and stays.
        if (displayHeight > height / 2) {
            displayHeight = height / 2;
            displayWidth = (int) (displayHeight * ratio);
        } else {
            displayWidth = (int) (displayHeight * ratio);
            if (displayWidth > availableWidth) {
                displayWidth = availableWidth;
            }
        }

        return new int[]{displayHeight, displayWidth, imageHeight, imageWidth};
    }

    /**
     * A tag tapped in a row opens search with that tag and runs it through the search icon's click
     * handler.
     */
    @Override
    public void onSearchTagListener(String tag) {
        searchLayout.setVisibility(View.VISIBLE);
        isSearch = true;
        emoji.setImageResource(R.drawable.ic_smile);
        emojiUniversal.dismiss();
        searchTerm.setText(tag);
        searchIcon.callOnClick();
    }

    /**
     * The adapter calls this when a long press starts multi-select.
     */
    @Override
    public void showMultipleDeleteHeader() {
        multipleDeleteLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles a row in the selection and tints it. When the last row is deselected, multi-select
     * mode ends completely.
     */
    @Override
    public void onItemSelectedListener(int position) {
        // The row is found through the adapter, and its root_layout must be a LinearLayout.
        LinearLayout layout = (LinearLayout) adapter.getViewByPosition(position, postsList).findViewById(R.id.root_layout);
        if (multiSelectList.contains(messagesList.get(position))) {
            multiSelectList.remove(messagesList.get(position));
            layout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
        } else {
            multiSelectList.add(messagesList.get(position));
            layout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent_blue));
        }
        if (multiSelectList.size() > 0) {
            itemCount.setText(String.valueOf(multiSelectList.size()));
        } else {
            itemCount.setText("");
            adapter.setIsMultipleSelected(false);
            multiSelectList.removeAll(multiSelectList);
            multipleDeleteLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks for confirmation, then splits the selection. Rows with a server id go to deletedMessage
     * and are deleted through REST; rows with id 0 go to unsentMessage and are only dropped
     * locally.
     */
    public void multipleDeleteItem() {
        adapter.setDismissKeyboard();
        mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        View sheetView = this.getLayoutInflater().inflate(R.layout.dialog_question, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.getWindow().setLayout(width * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
        mBottomSheetDialog.show();

        TextView header = sheetView.findViewById(R.id.header);
        TextView yes = sheetView.findViewById(R.id.yes);
        TextView no = sheetView.findViewById(R.id.no);

        header.setText(getResources().getString(R.string.are_you_sure));

        yes.setText(getResources().getString(R.string.yes));
        no.setText(getResources().getString(R.string.no));

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id 0 marks a row created here that the server has not confirmed, because
                // successful uploads replace it with the server id.
                for (int i = 0; i < multiSelectList.size(); i++) {
                    if (multiSelectList.get(i).getId() != 0) {
                        deletedMessage.add(multiSelectList.get(i));
                    } else {
                        unsentMessage.add(multiSelectList.get(i));
                    }
                }
                String messageIdList = "";
                // Joins the ids with commas and no trailing comma: ids 12, 15 and 20 give
                // "12,15,20".
                for (int i = 0; i < deletedMessage.size(); i++) {
                    if (i != deletedMessage.size() - 1) {
                        messageIdList += String.valueOf(deletedMessage.get(i).getId()) + ",";
                    } else {
                        messageIdList += String.valueOf(deletedMessage.get(i).getId());
                    }
                }
                // Open edit and reply states are cleared, because removing rows would move the
                // indexes they hold.
                if (isEditMessage) {
                    isEditMessage = false;
                    editedMessagePosition = -1;
                    messageInput.setText("");
                    editLayout.setVisibility(View.GONE);
                }
                if (isReplyMessage) {
                    isReplyMessage = false;
                    repliedMessagePosition = -1;
                    replyLayout.setVisibility(View.GONE);
                }
                if (unsentMessage.size() > 0) {
                    for (int i = 0; i < unsentMessage.size(); i++) {
                        messagesList.remove(unsentMessage.get(i));
                    }
                }
                // With server rows involved, the selection is reset in the delete response; with
                // only unsent rows it is reset right away below.
                if (deletedMessage.size() > 0)
                    ChatContentPostDelete(0, messageIdList, true);
                if (deletedMessage.size() == 0) {
                    adapter.notifyDataSetChanged();
                    multipleDeleteLayout.setVisibility(View.GONE);
                    adapter.setIsMultipleSelected(false);
                    multiSelectList.removeAll(multiSelectList);
                    deletedMessage = new ArrayList<>();
                    unsentMessage = new ArrayList<>();
                }
                mBottomSheetDialog.cancel();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.cancel();
            }
        });
    }

    /**
     * Handles a row action from the adapter: 0 delete after confirmation, 1 start an edit, 2 retry
     * a failed edit or upload, 3 undo a failed edit or drop the row, 4 pin, 5 start a reply, 6
     * open the viewers panel.
     */
    @Override
    public void onPassMessageOption(final int position, int action) {
        try {
            switch (action) {
                case 0:
                    adapter.setDismissKeyboard();
                    mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
                    View sheetView = this.getLayoutInflater().inflate(R.layout.dialog_question, null);
                    mBottomSheetDialog.setContentView(sheetView);
                    mBottomSheetDialog.getWindow().setLayout(width * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
                    mBottomSheetDialog.show();

                    TextView header = sheetView.findViewById(R.id.header);
                    TextView yes = sheetView.findViewById(R.id.yes);
                    TextView no = sheetView.findViewById(R.id.no);

                    header.setText(getResources().getString(R.string.are_you_sure));

                    yes.setText(getResources().getString(R.string.yes));
                    no.setText(getResources().getString(R.string.no));

                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Set so that an upload failure for this row is read as a cancel while
                            // the delete runs.
                            deletedMessagePosition = position;
                            if (isEditMessage) {
                                isEditMessage = false;
                                editedMessagePosition = -1;
                                messageInput.setText("");
                                editLayout.setVisibility(View.GONE);
                            }
                            if (isReplyMessage) {
                                isReplyMessage = false;
                                repliedMessagePosition = -1;
                                replyLayout.setVisibility(View.GONE);
                            }
                            ChatContentPostDelete(position, String.valueOf(messagesList.get(deletedMessagePosition).getId()), false);
                            mBottomSheetDialog.cancel();
                        }
                    });

                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBottomSheetDialog.cancel();
                        }
                    });
                    break;
                case 1:
                    if (isReplyMessage) {
                        isReplyMessage = false;
                        repliedMessagePosition = -1;
                        replyLayout.setVisibility(View.GONE);
                    }
                    // Starting an edit cancels a pending reply, because both use the same
                    // composer.
                    messageInput.requestFocus();
                    editLayout.setVisibility(View.VISIBLE);
                    final String chatContent;
                    if (messagesList.get(position).getType() == 1) {
                        chatContent = messagesList.get(position).getMessage();
                    } else if (messagesList.get(position).getCaption() != null && !messagesList.get(position).getCaption().equals("")) {
                        chatContent = messagesList.get(position).getCaption();
                    } else {
                        switch (messagesList.get(position).getType()) {
                            case 2:
                                chatContent = getResources().getString(R.string.photo);
                                break;
                            case 3:
                                chatContent = getResources().getString(R.string.video);
                                break;
                            case 4:
                                chatContent = getResources().getString(R.string.music);
                                break;
                            case 5:
                                chatContent = getResources().getString(R.string.file);
                                break;
                            default:
                                chatContent = "";
                                break;
                        }
                    }
                    partOfMessage.setText(chatContent);
                    // The input gets the text for text rows and captioned media; other media start
                    // with an empty input, while the edit bar shows the type label.
                    if (messagesList.get(position).getType() == 1 || (messagesList.get(position).getCaption() != null && !messagesList.get(position).getCaption().equals("")))
                        messageInput.setText(chatContent);
                    else
                        messageInput.setText("");
                    isEditMessage = true;
                    editedMessagePosition = position;
                    messageInput.setSelection(messageInput.getText().length());
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // SHOW_FORCED opens the soft keyboard even though focus was set in code.
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    emojiUniversal.show(false);
                    break;
                case 2:
                    switch (messagesList.get(position).getType()) {
                        case 1:
                            // getEditFailure may return null, hence the check before unboxing.
                            // True means the last edit failed, so the edit is resent instead of
                            // the upload.
                            if (messagesList.get(position).getEditFailure() != null && messagesList.get(position).getEditFailure()) {
                                ChatContentPostEdit(position, messagesList.get(position).getId(), messagesList.get(position).getMessage());
                            } else {
                                adapter.retryUpload(position, postsList);
                                // A text retry posts the row's stored message again with no file.
                                ChatContentPost(1, messagesList.get(position).getMessage(), "", "", position, 0, 0);
                            }
                            break;
                        case 2:
                            if (messagesList.get(position).getEditFailure() != null && messagesList.get(position).getEditFailure()) {
                                ChatContentPostEdit(position, messagesList.get(position).getId(), messagesList.get(position).getCaption());
                            } else {
                                adapter.retryUpload(position, postsList);
                                messagesList.get(position).setIsInUploading(true);
                                // An image retry reads the original height and width, slots 2 and
                                // 3 of getImageSize, from the stored path.
                                ChatContentPost(2, messagesList.get(position).getCaption(), "", "", position, getImageSize(Uri.parse(Uri.decode(messagesList.get(position).getFilePath())))[2], getImageSize(Uri.parse(Uri.decode(messagesList.get(position).getFilePath())))[3], new File(messagesList.get(position).getFilePath()));
                            }
                            break;
                        case 3:
                            if (messagesList.get(position).getEditFailure() != null && messagesList.get(position).getEditFailure()) {
                                ChatContentPostEdit(position, messagesList.get(position).getId(), messagesList.get(position).getCaption());
                            } else {
                                adapter.retryUpload(position, postsList);
                                messagesList.get(position).setIsInUploading(true);
                                // A video retry uploads the file at the stored path with the
                                // duration and size kept on the row.
                                ChatContentPost(3, messagesList.get(position).getCaption(), messagesList.get(position).getDuration(), messagesList.get(position).getSize(), position, 0, 0, new File(messagesList.get(position).getFilePath()));
                            }
                            break;
                        case 4:
                            if (messagesList.get(position).getEditFailure() != null && messagesList.get(position).getEditFailure()) {
                                ChatContentPostEdit(position, messagesList.get(position).getId(), messagesList.get(position).getCaption());
                            } else {
                                adapter.retryUpload(position, postsList);
                                messagesList.get(position).setIsInUploading(true);
                                ChatContentPost(4, messagesList.get(position).getCaption(), messagesList.get(position).getDuration(), messagesList.get(position).getSize(), position, 0, 0, new File(messagesList.get(position).getFilePath()));
                            }
                            break;
                        case 5:
                            if (messagesList.get(position).getEditFailure() != null && messagesList.get(position).getEditFailure()) {
                                ChatContentPostEdit(position, messagesList.get(position).getId(), messagesList.get(position).getCaption());
                            } else {
                                adapter.retryUpload(position, postsList);
                                messagesList.get(position).setIsInUploading(true);
                                ChatContentPost(5, messagesList.get(position).getCaption(), "", messagesList.get(position).getSize(), position, 0, 0, new File(messagesList.get(position).getFilePath()));
                            }
                            break;
                    }
                    break;
                case 3:
                    // After a failed edit the adapter restores the unedited text; otherwise the
                    // row, such as a failed upload, is simply removed.
                    if (messagesList.get(position).getEditFailure() != null && messagesList.get(position).getEditFailure() != null && messagesList.get(position).getEditFailure()) {
                        adapter.setEditCancel(position, postsList, messagesList.get(position).getUneditedMessage());
                    } else {
                        messagesList.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 4:
                    // The pin request uses the row's server id; the banner and broadcast follow
                    // only on success.
                    ChatMember_PinChatContent_Edit(position, messagesList.get(position).getId(), false);
                    break;
                case 5:
                    if (isEditMessage) {
                        isEditMessage = false;
                        editedMessagePosition = -1;
                        messageInput.setText("");
                        editLayout.setVisibility(View.GONE);
                    }
                    messageInput.requestFocus();
                    replyLayout.setVisibility(View.VISIBLE);
                    // The reply bar shows the sender of the row and an excerpt: the text, or the
                    // caption or type label for media.
                    replyUsername.setText(messagesList.get(position).getUsername());
                    switch (messagesList.get(position).getType()) {
                        case 1:
                            partOfReplyMessage.setText(messagesList.get(position).getMessage());
                            break;
                        case 2:
                            if (messagesList.get(position).getCaption() != null && !messagesList.get(position).getCaption().equals("")) {
                                partOfReplyMessage.setText(messagesList.get(position).getCaption());
                            } else {
                                partOfReplyMessage.setText(getResources().getString(R.string.photo));
                            }
                            break;
                        case 3:
                            if (messagesList.get(position).getCaption() != null && !messagesList.get(position).getCaption().equals("")) {
                                partOfReplyMessage.setText(messagesList.get(position).getCaption());
                            } else {
                                partOfReplyMessage.setText(getResources().getString(R.string.video));
                            }
                            break;
                        case 4:
                            if (messagesList.get(position).getCaption() != null && !messagesList.get(position).getCaption().equals("")) {
                                partOfReplyMessage.setText(messagesList.get(position).getCaption());
                            } else {
                                partOfReplyMessage.setText(getResources().getString(R.string.music));
                            }
                            break;
                        case 5:
                            if (messagesList.get(position).getCaption() != null && !messagesList.get(position).getCaption().equals("")) {
                                partOfReplyMessage.setText(messagesList.get(position).getCaption());
                            } else {
                                partOfReplyMessage.setText(getResources().getString(R.string.file));
                            }
                            break;
                    }
                    isReplyMessage = true;
                    repliedMessagePosition = position;
                    InputMethodManager inputMethodManager_reply = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager_reply.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    emojiUniversal.show(false);
                    break;
                case 6:
                    emoji.setImageResource(R.drawable.ic_smile);
                    emojiUniversal.dismiss();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // Replaces whatever is in the chat_content_viewers container; the composer's
                    // back handler removes it again.
                    transaction.replace(R.id.chat_content_viewers, ChatContentViewersFragment.newInstance(messagesList.get(position), Integer.parseInt(chatTypeChannel), channelId, getIntent().getIntExtra("MemberCount", 0)));
                    transaction.commit();
                    break;
            }
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    /**
     * For a video still compressing, the compression is cancelled and its row removed at once. For
     * an upload in flight, the call is cancelled and the upload's onFailure removes the row,
     * because deletedMessagePosition now points at it.
     */
    @Override
    public void onClickCancelUpload(int position) {
        try {
            deletedMessagePosition = position;
            if (messagesList.get(position).getType() == 3) {
                for (int i = 0; i < videoCompressArrayList.size(); i++) {
                    // A compression is matched to its row through the message text, which compress
                    // stored as the VideoModel path.
                    if (videoCompressArrayList.get(i).path.equals(messagesList.get(position).getMessage())) {
                        // getCompressed is false until VideoCompress succeeds, so before that
                        // there is no call to cancel.
                        if (!messagesList.get(position).getCompressed()) {
                            videoCompressArrayList.get(i).videoCompress.cancel(true);
                            messagesList.get(deletedMessagePosition).setIsInUploading(false);
                            messagesList.remove(deletedMessagePosition);
                            adapter.notifyDataSetChanged();
                        } else {
                            messagesList.get(position).getChatContentPost().cancel();
                        }
                    }
                }
            } else {
                messagesList.get(position).getChatContentPost().cancel();
            }
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    /**
     * Codes 1, 2, 3 and 6 forward the chosen photo or video to the share screen, code 7, which
     * lets the user add a caption; code 7 then sends it through shareMediaDataPass. Codes 4 (audio
     * pick) and 5 (file picker) skip the share screen and upload at once. The media types passed
     * to the share screen are 1 camera photo, 2 gallery photo, 3 camera video and 4 gallery video.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4: // picked file
                try {
                    if (resultCode == RESULT_OK) {
                        ChatContent chatContent = new ChatContent();
                        try {
                            PersianCalendar persianCalendar = new PersianCalendar();
                            String constant_day;
                            // The date header follows the same rule as the other posting paths.
                            if (messagesList.get(messagesList.size() - 1).getChatContent().RegDate != null)
                                constant_day = messagesList.get(messagesList.size() - 1).getChatContent().RegDate.split(" ")[0];
                            else constant_day = "";
                            String[] current_day = persianCalendar.getPersianShortDate().split("/");
                            String today = String.format(Locale.US, "%02d", Integer.parseInt(current_day[0])) + "/" + String.format(Locale.US, "%02d", Integer.parseInt(current_day[1])) + "/" + String.format(Locale.US, "%02d", Integer.parseInt(current_day[2]));
                            if (!constant_day.equals("")) {
                                if (!today.equals(constant_day))
                                    chatContent.HistoryDate = today;
                            }
                        } catch (Exception ex) {
                            Log.d("Error calendar", "run: " + ex);
                        }

                        Uri uri = data.getData();
                        String[] projection = {MediaStore.Images.Media.DATA};
                        // The audio URI is resolved to a file path through the MediaStore DATA
                        // column; with no cursor the pick is dropped.
                        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                        if (cursor == null) return;
                        String filePath;
                        try {
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            filePath = cursor.getString(column_index);
                        } finally {
                            cursor.close();
                        }

                        // A file rejected by isFileSizeIllegal only shows the size error, and no
                        // row is created.
                        if (isFileSizeIllegal(filePath)) {
                            CustomToast(getApplicationContext(), getResources().getString(R.string.file_size_error));
                        } else {
                            Boolean isMyMessage = false;
                            String UserName = username;
                            Boolean IsRead = true;
                            String Message = "";
                            // A local copy of the reply flag; this.isReplyMessage is the activity
                            // state it is copied from.
                            boolean isReplyMessage = false;
                            String replyUsername = "";
                            String replyMessageText = "";
                            Integer MessageID = null;
                            if (this.isReplyMessage) {
                                isReplyMessage = true;
                                MessageID = messagesList.get(repliedMessagePosition).getId();
                                replyUsername = messagesList.get(repliedMessagePosition).getUsername();
                                replyMessageText = this.isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "";
                            }
                            // Audio rows use the path as their message text and an empty content
                            // file name; duration and size fill slots 0 and 1.
                            int position = addMessage(chatContent, isMyMessage, 0, null, UserName, filePath, 4, IsRead, Message, "", isReplyMessage,
                                    MessageID, replyUsername, replyMessageText, mediaDuration(filePath), fileSize(filePath));
                            messagesList.get(position).setFilePath(filePath);
                            messagesList.get(position).setIsInUploading(true);
                            ChatContentPost(4, "", mediaDuration(filePath), fileSize(filePath), position, 0, 0, new File(filePath));
                            scrollMyListViewToBottom();
                        }
                    }
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                    Log.d("Error Activity Result", String.valueOf(e));
                }
                break;
            case 5: // cropped file
                try {
                    if (resultCode == RESULT_OK) {
                        ChatContent chatContent = new ChatContent();
                        try {
                            PersianCalendar persianCalendar = new PersianCalendar();
                            String constant_day;
                            if (messagesList.get(messagesList.size() - 1).getChatContent().RegDate != null)
                                constant_day = messagesList.get(messagesList.size() - 1).getChatContent().RegDate.split(" ")[0];
                            else constant_day = "";
                            String[] current_day = persianCalendar.getPersianShortDate().split("/");
                            String today = String.format(Locale.US, "%02d", Integer.parseInt(current_day[0])) + "/" + String.format(Locale.US, "%02d", Integer.parseInt(current_day[1])) + "/" + String.format(Locale.US, "%02d", Integer.parseInt(current_day[2]));
                            if (!constant_day.equals("")) {
                                if (!today.equals(constant_day))
                                    chatContent.HistoryDate = today;
                            }
                        } catch (Exception ex) {
                            Log.d("Error calendar", "run: " + ex);
                        }

                        String filePath = data.getStringExtra("data");
                        // The file name is the last '/' segment of the returned path.
                        String[] splitFilePath = filePath.split("/");
                        String fileName = splitFilePath[splitFilePath.length - 1];
                        if (isFileSizeIllegal(filePath)) {
                            CustomToast(getApplicationContext(), getResources().getString(R.string.file_size_error));
                        } else {
                            Boolean isMyMessage = false;
                            String UserName = username;
                            Boolean IsRead = true;
                            String Message = "";
                            boolean isReplyMessage = false;
                            String replyUsername = "";
                            String replyMessageText = "";
                            Integer MessageID = null;
                            if (this.isReplyMessage) {
                                isReplyMessage = true;
                                MessageID = messagesList.get(repliedMessagePosition).getId();
                                replyUsername = messagesList.get(repliedMessagePosition).getUsername();
                                replyMessageText = this.isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "";
                            }
                            // The file name supplies the extension that addMessage shows, and the
                            // size is the only trailing value.
                            int position = addMessage(chatContent, isMyMessage, 0, null, UserName, filePath, 5, IsRead, Message, fileName, isReplyMessage, MessageID, replyUsername, replyMessageText, fileSize(filePath));
                            messagesList.get(position).setFilePath(filePath);
                            messagesList.get(position).setIsInUploading(true);
                            ChatContentPost(5, "", "", fileSize(filePath), position, 0, 0, new File(filePath));
                            scrollMyListViewToBottom();
                        }
                    }
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                    Log.d("Error Activity Result", String.valueOf(e));
                }
                break;
            case 1: // camera photo
                try {
                    if (resultCode == RESULT_OK) {
                        Intent shareMedia = new Intent(ChannelActivity.this, ShareMediaActivity.class);
                        shareMedia.putExtra("mediaType", 1);
                        shareMedia.putExtra("filePath", cameraFilePath);
                        startActivityForResult(shareMedia, 7);
                    }
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                    Log.d("Error Activity Result", String.valueOf(ex));
                }
                break;
            case 2: // picked image
                try {
                    if (resultCode == RESULT_OK) {
                        String filePath = getPath(data.getData());
                        Intent shareMedia = new Intent(ChannelActivity.this, ShareMediaActivity.class);
                        shareMedia.putExtra("mediaType", 2);
                        shareMedia.putExtra("filePath", "file://" + filePath);
                        startActivityForResult(shareMedia, 7);
                    }
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                    Log.d("Error Activity Result", String.valueOf(ex));
                }
                break;
            case 3: // camera video
                try {
                    if (resultCode == RESULT_OK) {
                        Intent shareMedia = new Intent(ChannelActivity.this, ShareMediaActivity.class);
                        shareMedia.putExtra("mediaType", 3);
                        shareMedia.putExtra("filePath", cameraFilePath);
                        startActivityForResult(shareMedia, 7);
                    }
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                    Log.d("Error Activity Result", String.valueOf(ex));
                }
                break;
            case 6: // picked video
                try {
                    if (resultCode == RESULT_OK) {
                        String filePath = getPath(data.getData());
                        Intent shareMedia = new Intent(ChannelActivity.this, ShareMediaActivity.class);
                        shareMedia.putExtra("mediaType", 4);
                        // String.valueOf turns a null path into the text "null" instead of
                        // throwing.
                        shareMedia.putExtra("filePath", String.valueOf(filePath));
                        startActivityForResult(shareMedia, 7);
                    }
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                    Log.d("Error Activity Result", String.valueOf(ex));
                }
                break;
            case 7: // returned from ShareMediaActivity
                if (resultCode == RESULT_OK) {
                    try {
                        String filePath = data.getStringExtra("filePath");
                        String caption = data.getStringExtra("caption");
                        int mediaType = data.getIntExtra("mediaType", 0);
                        shareMediaDataPass(caption, mediaType, Uri.parse(Uri.decode(filePath)).getPath());
                    } catch (Exception ex) {
                        SysLog(ex, null, false, true);
                        Log.d("Error Activity Result", String.valueOf(ex));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates and uploads the row for media returned by the share screen: types 1 and 2 become
     * image rows, 3 and 4 video rows. Images upload at once with their original size; videos are
     * compressed first from API 18 on.
     */
    public void shareMediaDataPass(String caption, int mediaType, String filepath) {
        try {
            ChatContent chatContent = new ChatContent();
            try {
                PersianCalendar persianCalendar = new PersianCalendar();
                String constant_day;
                if (messagesList.get(messagesList.size() - 1).getChatContent().RegDate != null)
                    constant_day = messagesList.get(messagesList.size() - 1).getChatContent().RegDate.split(" ")[0];
                else constant_day = "";
                String[] current_day = persianCalendar.getPersianShortDate().split("/");
                String today = String.format(Locale.US, "%02d", Integer.parseInt(current_day[0])) + "/" + String.format(Locale.US, "%02d", Integer.parseInt(current_day[1])) + "/" + String.format(Locale.US, "%02d", Integer.parseInt(current_day[2]));
                if (!constant_day.equals("")) {
                    if (!today.equals(constant_day))
                        chatContent.HistoryDate = today;
                }
            } catch (Exception ex) {
                Log.d("Error calendar", "run: " + ex);
            }
            switch (mediaType) {
                case 1:
                    Boolean isMyMessage = false;
                    String UserName = username;
                    Boolean IsRead = true;
                    boolean isReplyMessage = false;
                    String replyUsername = "";
                    String replyMessageText = "";
                    Integer MessageID = null;
                    if (this.isReplyMessage) {
                        isReplyMessage = true;
                        MessageID = messagesList.get(repliedMessagePosition).getId();
                        replyUsername = messagesList.get(repliedMessagePosition).getUsername();
                        replyMessageText = this.isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "";
                    }
                    // Slots 0 and 1 are the display height and width used to draw the row, while
                    // the upload gets the original size from slots 2 and 3.
                    String[] DataInfo = new String[2];
                    DataInfo[0] = String.valueOf(getImageSize(Uri.parse(Uri.decode(filepath)))[0]);
                    DataInfo[1] = String.valueOf(getImageSize(Uri.parse(Uri.decode(filepath)))[1]);
                    //2 = photo
                    final int position = addMessage(chatContent, isMyMessage, 0, null, UserName, filepath, 2, IsRead, caption, "", isReplyMessage, MessageID, replyUsername, replyMessageText, DataInfo);
                    // The path is stored without its scheme so a retry can open it as a File.
                    messagesList.get(position).setFilePath(filepath.replace("file://", ""));
                    messagesList.get(position).setIsInUploading(true);
                    ChatContentPost(2, caption, "", "", position, getImageSize(Uri.parse(Uri.decode(filepath)))[2], getImageSize(Uri.parse(Uri.decode(filepath)))[3], new File(filepath.replace("file://", "")));
                    scrollMyListViewToBottom();
                    break;
                case 2:
                    // The gallery path is stripped before measuring the image, while the row's
                    // message keeps the form it was given.
                    String localPath = filepath.replace("file://", "");
                    isMyMessage = false;
                    UserName = username;
                    IsRead = true;
                    isReplyMessage = false;
                    replyUsername = "";
                    replyMessageText = "";
                    MessageID = null;
                    if (this.isReplyMessage) {
                        isReplyMessage = true;
                        MessageID = messagesList.get(repliedMessagePosition).getId();
                        replyUsername = messagesList.get(repliedMessagePosition).getUsername();
                        replyMessageText = this.isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "";
                    }
                    String[] detailFilePath = new String[2];
                    detailFilePath[0] = String.valueOf(getImageSize(Uri.parse(Uri.decode(localPath)))[0]);
                    detailFilePath[1] = String.valueOf(getImageSize(Uri.parse(Uri.decode(localPath)))[1]);
                    int position2 = addMessage(chatContent, isMyMessage, 0, null, UserName, String.valueOf(filepath), 2, IsRead, caption, "", isReplyMessage, MessageID, replyUsername, replyMessageText, detailFilePath);
                    messagesList.get(position2).setFilePath(localPath);
                    messagesList.get(position2).setIsInUploading(true);
                    ChatContentPost(2, caption, "", "", position2, getImageSize(Uri.parse(Uri.decode(localPath)))[2], getImageSize(Uri.parse(Uri.decode(localPath)))[3], new File(localPath));
                    scrollMyListViewToBottom();
                    break;
                case 3:
                    UserName = username;
                    IsRead = true;
                    replyMessageText = "";
                    MessageID = null;
                    isReplyMessage = false;
                    replyUsername = "";
                    isMyMessage = false;
                    if (this.isReplyMessage) {
                        isReplyMessage = true;
                        MessageID = messagesList.get(repliedMessagePosition).getId();
                        replyUsername = messagesList.get(repliedMessagePosition).getUsername();
                        replyMessageText = this.isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "";
                    }
                    String[] DataInfo2 = new String[2];
                    DataInfo2[0] = mediaDuration(filepath);
                    DataInfo2[1] = fileSize(filepath);
                    final int position3 = addMessage(chatContent, isMyMessage, 0, null, UserName, filepath, 3, IsRead, caption, "", isReplyMessage, MessageID, replyUsername, replyMessageText, DataInfo2);
                    messagesList.get(position3).setFilePath(filepath);
                    messagesList.get(position3).setIsInUploading(true);
                    // From API 18 the video is compressed first and VideoCompress.onPostExecute
                    // uploads the result; older devices upload the original file.
                    if (Build.VERSION.SDK_INT > 17) {
                        compress(filepath, caption, position3);
                    } else {
                        ChatContentPost(3, caption, mediaDuration(filepath), fileSize(filepath), position3, 0, 0, new File(filepath));
                    }
                    scrollMyListViewToBottom();
                    break;
                case 4:
                    UserName = username;
                    IsRead = true;
                    replyMessageText = "";
                    MessageID = null;
                    isReplyMessage = false;
                    replyUsername = "";
                    isMyMessage = false;
                    if (this.isReplyMessage) {
                        isReplyMessage = true;
                        MessageID = messagesList.get(repliedMessagePosition).getId();
                        replyUsername = messagesList.get(repliedMessagePosition).getUsername();
                        replyMessageText = this.isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "";
                    }
                    String[] dataCompressFile = new String[2];
                    dataCompressFile[0] = (mediaDuration(filepath));
                    dataCompressFile[1] = (fileSize(filepath));
                    final int position4 = addMessage(chatContent, isMyMessage, 0, null, UserName, String.valueOf(filepath), 3, IsRead, caption, "", isReplyMessage, MessageID, replyUsername, replyMessageText, dataCompressFile);
                    messagesList.get(position4).setFilePath(filepath);
                    messagesList.get(position4).setIsInUploading(true);
                    if (Build.VERSION.SDK_INT > 17) {
                        compress(filepath, caption, position4);
                    } else {
                        ChatContentPost(3, caption, mediaDuration(filepath), fileSize(filepath), position4, 0, 0, new File(filepath));
                    }
                    scrollMyListViewToBottom();
                    break;
            }
        } catch (Exception ex) {
            Log.d("Error", "shareMediaDataPass: " + ex);
        }
    }

    /**
     * Writes the output to a timestamped MP4 in the compress temp folder, which onDestroy empties.
     * AsyncTask.execute runs its tasks one after another on the serial executor, so several videos
     * compress in turn.
     */
    public void compress(String path, String caption, int position) {

        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/Video/Temp/Compress/");
        if (!folder.exists()) folder.mkdirs();
        String destFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/Video/Temp/Compress/" + "VIDEO_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";

        // Marked not compressed so onClickCancelUpload cancels the compression rather than an
        // upload call.
        messagesList.get(position).setCompressed(false);
        VideoModel videoModel = new VideoModel();
        // The row's message text is stored as the lookup key that onClickCancelUpload compares
        // against.
        videoModel.path = messagesList.get(position).getMessage();
        videoModel.videoCompress = new VideoCompress(destFile, caption, position);
        videoModel.position = position;
        videoModel.videoCompress.execute(path, destFile, caption);
        videoCompressArrayList.add(videoModel);
    }

    /**
     * Posted so the selection runs after the list has taken in the newly added row.
     */
    private void scrollMyListViewToBottom() {
        postsList.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                postsList.setSelection(adapter.getCount() - 1);
            }
        });
    }

    /**
     * Resets the shared static flags, disconnects the socket and removes every listener that
     * connectSocket added, releases the sound pool and the keyboard provider, frees per-row
     * bitmaps, handlers and media players, and empties three temp folders.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        firstLoad = true;
        isSearch = false;
        try {
            if (socket != null) {
                socket.disconnect();
                socket.off("connect", onConnect);
                socket.off("disconnect", onDisconnect);
                socket.off("connect_error", onConnectionError);
                socket.off("connect_timeout", onConnectionError);
                socket.off("new message", onNewMessage);
                socket.off("send video", onSendVideo);
                socket.off("send audio", onSendAudio);
                socket.off("send file", onSendFile);
                socket.off("send image", onSendImage);
                socket.off("edit message", onEditMessage);
                socket.off("delete message", onDeleteMessage);
                socket.off("pin message", onPinMessage);
            }
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }
            keyboardHeightProvider.close();
            // Each audio row owns a MediaPlayer and a Handler, and image rows may hold a Bitmap;
            // these are freed here, row by row.
            for (int j = 0; j < messagesList.size(); j++) {
                if (messagesList.get(j).getBitmap() != null)
                    messagesList.get(j).getBitmap().recycle();
                if (messagesList.get(j).getHandler() != null)
                    messagesList.get(j).getHandler().removeCallbacksAndMessages(null);
                if (messagesList.get(j).getMediaPlayer() != null)
                    messagesList.get(j).getMediaPlayer().release();
            }

            // Temp images in the cache, compressed videos and voice recordings are deleted; copies
            // already made by saveSharingFiles stay.
            deleteTempFile(getCacheDir().getPath() + File.separator + "images");
            deleteTempFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/Video/Temp/Compress/");
            deleteTempFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/Audio/Recording/");
        }  catch (Exception e) {
            Log.d("Error", "onDestroy: " + e);
        }
    }

    /**
     * Any audio that is playing is paused, its Handler loses pending messages with what 0, and the
     * row's icon is set back to play.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            for (int j = 0; j < messagesList.size(); j++) {
                if (messagesList.get(j).getMediaPlayer() != null && messagesList.get(j).getMediaPlayer().isPlaying()) {
                    messagesList.get(j).getMediaPlayer().pause();
                    messagesList.get(j).getHandler().removeMessages(0);
                    adapter.setAudioPlayIcon(j, postsList);
                }
            }
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    /**
     * Resets the shared flags, closes the emoji popup and detaches the keyboard-height observer
     * until onResume attaches it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        firstLoad = true;
        isSearch = false;
        emoji.setImageResource(R.drawable.ic_smile);
        emojiUniversal.dismiss();
        keyboardHeightProvider.setKeyboardHeightObserver(null);
    }

    /**
     * Refocuses the composer and reattaches the keyboard observer. When construction left socket
     * null, a new one is built from the stored server URL and connected here.
     */
    @Override
    public void onResume() {
        super.onResume();
        messageInput.requestFocus();
        keyboardHeightProvider.setKeyboardHeightObserver(this);
        if (socket == null) {
            try {
                String url = shared.getString("NodejsServerURL", "");
                URI uri = new URI(url);
                Manager manager = new Manager(uri);
                socket = manager.socket("/channel");
                connectSocket();
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            } catch (Exception e) {
                Log.d("socket error", "instance initializer: " + e);
            }
        }
    }

    /**
     * Ignores zero heights. The stored height is compared with the popup's current height, and
     * when they agree the new height is saved and applied to the emoji view's layout params and to
     * the popup.
     */
    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        if (height > 0) {
            int savedKeyboardHeight = shared.getInt("KeyboardHeight", emojiUniversal.getKeyboardHeight());
            if ((savedKeyboardHeight == emojiUniversal.getKeyboardHeight())) {
                SharedPreferences.Editor editor = shared.edit();
                editor.putInt("KeyboardHeight", height);
                editor.apply();

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.emojiView).getLayoutParams();
                params.height = height;
                emojiUniversal.setKeyboardHeight(height);
            }
        }
    }

    /**
     * Compresses one video in the background and, on success, marks its row compressed and uploads
     * the output file for the stored position.
     */
    class VideoCompress extends AsyncTask<String, Void, Boolean> {
        String outPutPath;
        String caption;
        int position;

        VideoCompress(String outPutPath, String caption, int position) {
            this.outPutPath = outPutPath;
            this.caption = caption;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("Compressor", "Start video compression");
        }

        /**
         * Runs on the background thread; only the compressor's boolean result is returned to
         * onPostExecute.
         */
        @Override
        protected Boolean doInBackground(String... paths) {
            // paths[0] is compressed into paths[1], the file the upload then reads.
            return MediaController.getInstance().convertVideo(paths[0], paths[1]);
        }

        @Override
        protected void onPostExecute(Boolean compressed) {
            super.onPostExecute(compressed);
            try {
                // A false result logs nothing and starts no upload.
                if (compressed) {
                    Log.d("Compressor", "Compression successfully!");
                    messagesList.get(position).setCompressed(true);
                    messagesList.get(position).setIsInUploading(true);
                    // Duration and size are taken from the compressed file, so the row's upload
                    // describes what was actually sent.
                    ChatContentPost(3, caption, mediaDuration(outPutPath), fileSize(outPutPath), position, 0, 0, new File(outPutPath));
                }
            } catch (Exception e) {
                SysLog(e, null, false, true);
            }
        }
    }

    /**
     * Asks the system media scanner to index one file. The constructor connects, the connected
     * callback starts the scan and the completion callback disconnects, so each instance performs
     * one scan.
     */
    public static class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection mMs;
        private File mFile;
        private Context mContext;

        public SingleMediaScanner(Context context, File file) {
            mFile = file;
            mMs = new MediaScannerConnection(context, this);
            // connect() returns before the connection exists; the scan starts in
            // onMediaScannerConnected.
            mMs.connect();
            mContext = context;
        }

        @Override
        public void onMediaScannerConnected() {
            mMs.scanFile(mFile.getAbsolutePath(), null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            mMs.disconnect();
        }
    }
}
