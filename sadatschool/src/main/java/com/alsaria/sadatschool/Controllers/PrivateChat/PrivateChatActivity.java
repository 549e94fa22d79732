/*
 * Runs a one-to-one chat screen. It loads message history a page at a time from a REST search call
 * and shows it in a ListView through PrivateChatMessageAdapter. It sends text, photos, videos,
 * audio and files through one multipart post, then passes each successful send to the other side
 * over a socket.io connection to the "/privateChat" namespace. Every row on screen is a Message in
 * messagesList, a list the adapter shares, so the positions kept for editing, replying, deleting
 * and uploading are indices into it and move whenever rows are inserted at the front or removed.
 * History pages, incoming socket events and local sends all end in addMessage, which appends live
 * rows and inserts history rows at index 0. The socket is built when the activity object is
 * created, connectSocket attaches its listeners from onCreate and onDestroy removes them, and a
 * per-user daily message limit loaded by PersonSetting_Chat_Detail is checked before each post and
 * after each successful send or delete.
 */
package com.alsaria.sadatschool.Controllers.PrivateChat;
import android.media.SoundPool;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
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
import java.util.List;

import retrofit2.Call;
import android.util.Log;
import android.widget.Toast;
import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.alsaria.sadatschool.Models.ChatContent;
import com.alsaria.sadatschool.R;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import io.socket.client.Manager;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Dialog;
import android.content.Context;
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import androidx.core.content.FileProvider;
import com.alsaria.sadatschool.Controllers.Channel.ChannelActivity;
import com.alsaria.sadatschool.Controllers.Shared.ChatProfileActivity;
import com.alsaria.sadatschool.Helpers.FilePicker.FilePickerActivity;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.OnRecordListener;
import com.tonyodev.fetch2.Fetch;
import de.hdodenhof.circleimageview.CircleImageView;
import java.io.File;
import java.io.IOException;
import org.apache.commons.lang3.StringUtils;
import retrofit2.Callback;
import retrofit2.Response;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder.AudioChunk;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder.AudioRecordConfig;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder.OmRecorder;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder.PullTransport;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder.PullableSource;
import com.alsaria.sadatschool.Models.PersonSetting;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.alsaria.sadatschool.Models.ContentPost;
import java.net.URL;
import java.net.URLEncoder;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.apache.commons.io.FilenameUtils;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import org.json.JSONArray;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.util.TypedValue;
import androidx.core.content.ContextCompat;
import java.util.concurrent.TimeUnit;
import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import com.alsaria.sadatschool.Controllers.Shared.ShareMediaActivity;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import com.alsaria.sadatschool.Helpers.Video.Compressor.video.MediaController;

/**
 * Implements the adapter's callback interfaces so that rows can ask the activity to cancel an
 * upload, load an older page, run a message option, hide the keyboard, enter or leave multi-select
 * and search a tapped tag. The keyboard and emoji interfaces keep the emoji toggle icon and the
 * stored keyboard height in step with the soft keyboard.
 */
public class PrivateChatActivity extends BaseActivity implements KeyboardHeightObserver
        , PrivateChatMessageAdapter.OnClickCancelUpload
        , PrivateChatMessageAdapter.LoadMore, PrivateChatMessageAdapter.PassMessageOption
        , PrivateChatMessageAdapter.DismissKeyboard, OnEmojiPopupDismissListener
        , OnEmojiPopupShownListener, OnSoftKeyboardOpenListener
        , PrivateChatMessageAdapter.MultipleDelete, PrivateChatMessageAdapter.SearchTag {

    /**
     * Links one running video compression to its chat row. onClickCancelUpload finds the entry by
     * comparing path with the row's message text, and the leave-screen dialogs use position to
     * drop the row while cancelling the task.
     */
    public class VideoModel
    {
        /**
         * Source video path as stored in the row's message text, not the compressed output path.
         */
        String path;
        VideoCompress videoCompress;
        /**
         * Index into messagesList taken when compression started.
         */
        int position;
    }

    /**
     * Handed to the Message builder for every appended row in addMessage. chatContentPost later
     * sets the row's own upload call with setChatContentPost, and cancel and retry use that
     * per-row call.
     */
    Call<String> ChatContentPost;
    private PrivateChatMessageAdapter adapter;
    private String cameraFilePath;
    /**
     * Banner that replaces the input row when the daily limit, the active-time rule or a block
     * stops sending.
     */
    TextView chatLimitation;
    private LinearLayout chatSubjectsLayout;
    private RecyclerView chatSubjectsList;
    TextView connectingStatus;
    private LinearLayout editLayout;
    ImageView emoji;
    EmojiUniversal emojiUniversal;
    /**
     * True for a chat with oneself, from the IsSavedMessage extra. When true, the subject rule,
     * the daily-limit checks, the settings request and the profile screen are all skipped.
     */
    private boolean isSavedMessage;
    private TextView itemCount;
    private KeyboardHeightProvider keyboardHeightProvider;
    /**
     * Becomes true once SoundPool reports the send sound loaded; until then playSendSuccessSound
     * plays nothing.
     */
    private boolean loaded;
    private EmojiEditText messageInput;
    LinearLayout messageInputLayout;
    /**
     * The one backing list for the adapter. History rows go in at index 0 and live rows are
     * appended, so any stored index must be moved when rows are inserted before it, as
     * loadMoreChatContentSearch does for the edit and reply positions.
     */
    private List<Message> messagesList;
    private RelativeLayout multipleDeleteLayout;
    /**
     * Passed to the profile screen and replaced by that screen's "Notification_Mute" result.
     */
    private boolean notificationMute;
    private EmojiTextView partOfMessage;
    private EmojiTextView partOfReplyMessage;
    /**
     * Id of the other participant, from the personId_PA_Id extra. It is sent when the chat is
     * created and when the chat settings are loaded.
     */
    private int personId_PA;
    private ListView postsList;
    RecordButton recordButton;
    RecordView recordView;
    /**
     * Replaced by each startRecording call; stopRecording acts on the latest one.
     */
    private Recorder recorder;
    private LinearLayout replyLayout;
    private TextView replyUsername;
    View rootView;
    private RelativeLayout scrollDown;
    ImageView searchIcon;
    private RelativeLayout searchLayout;
    private EditText searchTerm;
    private int soundOutId;
    private SoundPool soundPool;
    /**
     * Created on the UI thread in onCreate. The one-second worker thread started in
     * afterTextChanged uses it to post its "stop typing" emit back to that thread.
     */
    private Handler threadHandler;
    /**
     * Holds at most one pending onTypingTimeOut, because every keystroke removes it and posts it
     * again.
     */
    private Handler typingHandler;
    /**
     * Playback level for the send sound: the music stream's current volume divided by its maximum.
     * With 6 of 15 it is 0.4.
     */
    private float volume;
    /**
     * Created by the instance initializer, or again in onResume if the initializer left it null.
     * Code that emits on it checks for null first.
     */
    private Socket socket;
    // Request codes for activity results
    private final int RESULT_CAMERA = 1;
    /**
     * The startActivityForResult calls and the onActivityResult switch use these numbers as
     * literals, so a value changed here must also be changed in those places.
     */
    private final int RESULT_GALLERY = 2;
    private final int RESULT_VIDEO = 3;
    private final int RESULT_VIDEO_GALLERY = 6;
    private final int RESULT_MUSIC = 4;
    private final int RESULT_FILE = 5;
    private final int RESULT_SHARE_MEDIA = 7;
    /**
     * Current search filter. loadMore reuses it so older pages follow the same search; an empty
     * term means the full history.
     */
    private String term = "";
    /**
     * Set when the search bar closes so that the reload runs without the progress bar;
     * chatContentSearch clears it after a successful response.
     */
    private Boolean isCloseSearch = false;
    /**
     * Next page to request. chatContentSearch sets it to the requested page, and each non-empty
     * response adds one and hands it to the adapter, so after page 1 loads the adapter's next load
     * asks for page 2.
     */
    int PageNumber = 1;
    /**
     * Edit and reply exclude each other: starting one in onPassMessageOption clears the other.
     */
    boolean isEditMessage = false;
    boolean isReplyMessage = false;
    /**
     * These positions are indices into messagesList, and -1 means none. deletedMessagePosition
     * also tells onFailure that a cancelled call belongs to a row that should be removed.
     */
    int editedMessagePosition = -1;
    int deletedMessagePosition = -1;
    int repliedMessagePosition = -1;
    /**
     * The adapter's constructor receives this same instance, so it is emptied with removeAll and
     * never reassigned; a new list would leave the adapter reading the old one.
     */
    private ArrayList<Message> multiSelectList = new ArrayList<>();
    /**
     * Filled by multipleDeleteItem. Rows with a server id go to deletedMessage and are removed
     * after the server confirms; rows with id 0 go to unsentMessage and are removed locally at
     * once.
     */
    ArrayList<Message> deletedMessage = new ArrayList<>();
    ArrayList<Message> unsentMessage = new ArrayList<>();
    /**
     * Set once the user confirms leaving while uploads are running. onFailure then only logs,
     * because every call is being cancelled and the screen is finishing.
     */
    private boolean isCanceledAll = false;
    ArrayList<VideoModel> videoCompressArrayList = new ArrayList<>();
    /**
     * Display name of the current user, "FirstName LastName" from preferences. It is put on
     * outgoing rows and in socket payloads.
     */
    String username = "";
    int personId = 0;
    /**
     * Zero until a chat exists; the start-chat button then stores the id returned by the server.
     */
    int ChatId = 0;
    private boolean isTyping = false;
    private boolean personPAIsBlock = false;
    /**
     * Full path of the current recording. An empty string means there is nothing to send, and
     * onFinish checks for that before uploading.
     */
    String audioRecordedFileName = "";
    /**
     * Subjects with a '#' prefix. For users of type 2 a message must start with one of them.
     */
    private ArrayList<String> chatSubjectArrayList = new ArrayList<String>();
    /**
     * Number of messages sent today as reported by the settings call. It goes up after each
     * successful post and down after each delete.
     */
    private int msgCount = 0;
    /**
     * Daily cap from the settings call. Null means no cap has been loaded, and the limit checks
     * then pass.
     */
    private Integer maxDailyMessage = null;
    /**
     * Runs 600 ms after the last keystroke. The isTyping guard sends one "stop typing" per burst
     * of typing, matching the single "typing" sent when the burst began.
     */
    private Runnable onTypingTimeOut = new Runnable() {
        @Override
        public void run() {
            if (!isTyping)
                return;

            isTyping = false;
            socket.emit("stop typing", ChatId);
        }
    };
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            
            
            // Socket callbacks do not arrive on the UI thread, so each listener here moves its
            // view work onto runOnUiThread.
            PrivateChatActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run(){

                    connectingStatus.setVisibility(View.VISIBLE);
                    connectingStatus.setText(getResources().getString(R.string.online));

                }
            });

        }
    };
    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            PrivateChatActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run(){

                    connectingStatus.setVisibility(View.VISIBLE);
                    connectingStatus.setText(getResources().getString(R.string.offline));

                }
            });
        }
    };
    private Emitter.Listener onIsOnline = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            PrivateChatActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The payload is a JSONObject whose boolean "isOnline" picks the online or
                        // offline text. A missing key is logged, and the status stays visible with
                        // its old text.
                        JSONObject data = (JSONObject) args[0];
                        try {
                            connectingStatus.setVisibility(View.VISIBLE);
                            
                            
                            
                            if (data.getBoolean("isOnline"))
                                connectingStatus.setText(getResources().getString(R.string.online));
                            else
                                connectingStatus.setText(getResources().getString(R.string.offline));

                        } catch (JSONException e) {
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
    private Emitter.Listener onTyping = new Emitter.Listener() {
        @Override

        public void call(final Object... args) {
            PrivateChatActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    String chatId;
                    try {
                        // Ids arrive as strings, so ChatId is turned into a string before the
                        // comparison. ChatId 42 matches "42", and typing events from any other
                        // chat are ignored.
                        chatId = data.getString("chatId");

                        
                        
                        if (String.valueOf(ChatId).equals(chatId)) {
                            connectingStatus.setVisibility(View.VISIBLE);
                            connectingStatus.setText(getResources().getString(R.string.is_typing));
                        }

                    } catch (JSONException e) {
                        
                        
                        return;
                    }
                }
            });

        }
    };
    private Emitter.Listener onStopTyping = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            PrivateChatActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run(){
                    JSONObject data = (JSONObject) args[0];
                    String chatId;
                    try {
                        chatId = data.getString("chatId");

                        if (String.valueOf(ChatId).equals(chatId)) {
                            
                            
                            
                            // Hides the status line instead of showing "online", so after a stop
                            // event the header shows only the name.
                            connectingStatus.setVisibility(View.GONE);
                            connectingStatus.setText("");
                        }

                    } catch (JSONException e) {
                        return;
                    }

                }
            });

        }
    };
    private Emitter.Listener onConnectionError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            PrivateChatActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The toast text is fixed English rather than a string resource.
                    Toast.makeText(PrivateChatActivity.this, "Connection Error", Toast.LENGTH_LONG).show();

                }
            });
        }
    };
    /**
     * Handles a text message pushed by the other side. It parses the payload, decides whether a
     * date header is needed, and appends a row only when the payload's chat id is this chat.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            PrivateChatActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject data = (JSONObject) args[0];
                        int chatId;
                        int contentId;
                        int senderId;
                        String username;
                        String message;
                        String viewType;
                        String replyUsername;
                        int replyMessageId;
                        String replyMessage;
                        try {
                            
                            
                            
                            
                            // Every field is read as a string and numbers are parsed here. A
                            // missing key ends the handler through the JSONException catch; a
                            // non-numeric id throws NumberFormatException, which the outer catch
                            // logs.
                            chatId = Integer.parseInt(data.getString("chatId"));
                            contentId = Integer.parseInt(data.getString("contentId"));
                            senderId = Integer.parseInt(data.getString("senderId"));
                            username = data.getString("username");
                            message = data.getString("message");
                            viewType = data.getString("viewType");
                            replyUsername = data.getString("replyUsername");
                            // A replyMessageId of "0" marks a message that is not a reply. Below
                            // it becomes isReplyMessage false and a null reply id.
                            replyMessageId = Integer.parseInt(data.getString("replyMessageId"));
                            replyMessage = data.getString("replyMessage");

                        } catch (JSONException e) {
                            Log.d("Error", String.valueOf(e));
                            SysLog(e, null, false, true);
                            return;
                        }
                        ChatContent chatContent = new ChatContent();
                        try {
                            PersianCalendar persianCalendar = new PersianCalendar();
                            String RegDate, Date;
                            String[] date;
                            // Date header rule: today's date is compared with the date part of the
                            // last row's RegDate, and the header is set when the day differs or
                            // the list is empty.
                            int length = messagesList.size();
                            
                            
                            
                            // A server RegDate is "date time", so split(" ")[0] keeps the date. A
                            // live row's RegDate from addMessage has no space and is kept whole. A
                            // null RegDate on the last row leaves RegDate empty, which means no
                            // header unless the list is empty.
                            if (length != 0 && messagesList.get(messagesList.size() -1).getChatContent().RegDate != null)
                                RegDate = messagesList.get(messagesList.size() -1).getChatContent().RegDate.split(" ")[0];
                            else
                                RegDate = "";
                            date = persianCalendar.getPersianShortDate().split("/");

                            
                            
                            
                            
                            // Each part is zero-padded to at least two digits, so "3" becomes
                            // "03". The result then compares equal to the padded form that
                            // addMessage stores in RegDate.
                            Date = String.format(Locale.US,"%02d", Integer.parseInt(date[0])) + "/" +
                                    String.format(Locale.US,"%02d", Integer.parseInt(date[1])) + "/" +
                                    String.format(Locale.US,"%02d", Integer.parseInt(date[2]));
                            
                            
                            // Example: a last row dated "12/03/07" and today "12/03/08" gives a
                            // header, the same day gives none, and an empty list always gives one.
                            if ((!RegDate.equals("") && !Date.equals(RegDate)) || messagesList.size() == 0)
                                chatContent.HistoryDate = Date;
                        }
                        catch (Exception e)
                        {
                            
                            
                            // A date failure only costs the header; the message is still added
                            // below.
                            Log.d("Error calendar", "run: " + e);
                        }
                        
                        
                        
                        if (ChatId == chatId)
                        {
                            // Marks the row as delivered by the socket rather than loaded from
                            // history or sent from here.
                            chatContent.setIsSocketData(true);
                            
                            
                            // type false appends the row, and isRealTime false leaves RegDate
                            // unset. A text row needs no extra arguments; its upload time is the
                            // current clock.
                            addMessage(chatContent, senderId, username, false, contentId, null, message, Integer.parseInt(viewType),
                                    false, "", "", replyMessageId != 0, replyMessageId != 0 ? replyMessageId : null, replyUsername,
                                    replyMessage);
                        }
                    } catch (Exception e) {
                        
                        
                        SysLog(e, null, false, true);
                    }
                }
            });

        }
    };
    /**
     * Same flow as onNewMessage, for a video. Duration and size become the two extra arguments,
     * which addMessage's video and audio branches read as args[0] and args[1].
     */
    private Emitter.Listener onSendVideo = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            PrivateChatActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject data = (JSONObject) args[0];
                        int chatId;
                        int contentId;
                        int senderId;
                        String username;
                        String fileURL;
                        String viewType;
                        String videoDuration;
                        String videoSize;
                        String caption;
                        String contentFileName;
                        String replyUsername;
                        int replyMessageId;
                        String replyMessage;
                        try {
                            chatId = Integer.parseInt(data.getString("chatId"));
                            contentId = Integer.parseInt(data.getString("contentId"));
                            senderId = Integer.parseInt(data.getString("senderId"));
                            username = data.getString("username");
                            fileURL = data.getString("fileURL");
                            viewType = data.getString("viewType");
                            videoDuration = data.getString("videoDuration");
                            videoSize = data.getString("videoSize");
                            caption = data.getString("caption");
                            contentFileName = data.getString("contentFileName");
                            replyUsername = data.getString("replyUsername");
                            replyMessageId = Integer.parseInt(data.getString("replyMessageId"));
                            replyMessage = data.getString("replyMessage");

                        } catch (JSONException e) {
                            Log.d("Error", String.valueOf(e));
                            SysLog(e, null, false, true);
                            return;
                        }
                        
                        
                        ChatContent chatContent = new ChatContent();
                        try {
                            PersianCalendar persianCalendar = new PersianCalendar();
                            String RegDate, Date;
                            String[] date;
                            int length = messagesList.size();
                            if (length != 0 && messagesList.get(messagesList.size() -1).getChatContent().RegDate != null)
                                RegDate = messagesList.get(messagesList.size() -1).getChatContent().RegDate.split(" ")[0];
                            else
                                RegDate = "";
                            date = persianCalendar.getPersianShortDate().split("/");

                            Date = String.format(Locale.US,"%02d", Integer.parseInt(date[0])) + "/" +
                                    String.format(Locale.US,"%02d", Integer.parseInt(date[1])) + "/" +
                                    String.format(Locale.US,"%02d", Integer.parseInt(date[2]));
                            if ((!RegDate.equals("") && !Date.equals(RegDate)) || messagesList.size() == 0)
                                chatContent.HistoryDate = Date;
                        }
                        catch (Exception e)
                        {
                            Log.d("Error calendar", "run: " + e);
                        }
                        if (ChatId == chatId)
                        {
                            chatContent.setIsSocketData(true);
                            
                            
                            // viewType from the payload picks the addMessage branch, so the extras
                            // passed must match it: duration then size here.
                            addMessage(chatContent, senderId, username, false, contentId, null, fileURL, Integer.parseInt(viewType),
                                    false, caption, contentFileName, replyMessageId != 0, replyMessageId != 0 ? replyMessageId : null,
                                    replyUsername, replyMessage, videoDuration, videoSize);
                        }

                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                    }
                }
            });

        }
    };
    /**
     * Audio version of onSendVideo. The payload carries audioDuration and audioSize, passed in
     * that order.
     */
    private Emitter.Listener onSendAudio = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            PrivateChatActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject data = (JSONObject) args[0];
                        int chatId;
                        int contentId;
                        int senderId;
                        String username;
                        String fileURL;
                        String viewType;
                        String audioDuration;
                        String audioSize;
                        String caption;
                        String contentFileName;
                        String replyUsername;
                        int replyMessageId;
                        String replyMessage;
                        try {
                            chatId = Integer.parseInt(data.getString("chatId"));
                            contentId = Integer.parseInt(data.getString("contentId"));
                            senderId = Integer.parseInt(data.getString("senderId"));
                            username = data.getString("username");
                            fileURL = data.getString("fileURL");
                            viewType = data.getString("viewType");
                            audioDuration = data.getString("audioDuration");
                            audioSize = data.getString("audioSize");
                            contentFileName = data.getString("contentFileName");
                            replyUsername = data.getString("replyUsername");
                            replyMessageId = Integer.parseInt(data.getString("replyMessageId"));
                            replyMessage = data.getString("replyMessage");
                            caption = data.getString("caption");
                        } catch (JSONException e) {
                            Log.d("Error", String.valueOf(e));
                            SysLog(e, null, false, true);
                            return;
                        }
                        ChatContent chatContent = new ChatContent();
                        try {
                            PersianCalendar persianCalendar = new PersianCalendar();
                            String RegDate, Date;
                            String[] date;
                            int length = messagesList.size();
                            if (length != 0 && messagesList.get(messagesList.size() -1).getChatContent().RegDate != null)
                                RegDate = messagesList.get(messagesList.size() -1).getChatContent().RegDate.split(" ")[0];
                            else
                                RegDate = "";
                            date = persianCalendar.getPersianShortDate().split("/");

                            Date = String.format(Locale.US,"%02d", Integer.parseInt(date[0])) + "/" +
                                    String.format(Locale.US,"%02d", Integer.parseInt(date[1])) + "/" +
                                    String.format(Locale.US,"%02d", Integer.parseInt(date[2]));
                            if ((!RegDate.equals("") && !Date.equals(RegDate)) || messagesList.size() == 0)
                                chatContent.HistoryDate = Date;
                        }
                        catch (Exception e)
                        {
                            Log.d("Error calendar", "run: " + e);
                        }
                        if (ChatId == chatId)
                        {
                            chatContent.setIsSocketData(true);
                            
                            
                            addMessage(chatContent, senderId, username, false, contentId, null, fileURL, Integer.parseInt(viewType),
                                    false, caption, contentFileName, replyMessageId != 0, replyMessageId != 0 ? replyMessageId : null,
                                    replyUsername, replyMessage, audioDuration, audioSize);
                        }

                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                    }
                }
            });

        }
    };
    /**
     * File version of the same flow. The only extra is the size string, which addMessage's file
     * branch reads as args[0].
     */
    private Emitter.Listener onSendFile = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            PrivateChatActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject data = (JSONObject) args[0];
                        int chatId;
                        int contentId;
                        int senderId;
                        String username;
                        String fileURL;
                        String viewType;
                        String fileSize;
                        String caption;
                        String contentFileName;
                        String replyUsername;
                        int replyMessageId;
                        String replyMessage;
                        try {
                            chatId = Integer.parseInt(data.getString("chatId"));
                            contentId = Integer.parseInt(data.getString("contentId"));
                            senderId = Integer.parseInt(data.getString("senderId"));
                            username = data.getString("username");
                            fileURL = data.getString("fileURL");
                            viewType = data.getString("viewType");
                            fileSize = data.getString("fileSize");
                            contentFileName = data.getString("contentFileName");
                            replyUsername = data.getString("replyUsername");
                            replyMessageId = Integer.parseInt(data.getString("replyMessageId"));
                            replyMessage = data.getString("replyMessage");
                            caption = data.getString("caption");
                        } catch (JSONException e) {
                            Log.d("Error", String.valueOf(e));
                            SysLog(e, null, false, true);
                            return;
                        }
                        ChatContent chatContent = new ChatContent();
                        try {
                            PersianCalendar persianCalendar = new PersianCalendar();
                            String RegDate, Date;
                            String[] date;
                            int length = messagesList.size();
                            if (length != 0 && messagesList.get(messagesList.size() -1).getChatContent().RegDate != null)
                                RegDate = messagesList.get(messagesList.size() -1).getChatContent().RegDate.split(" ")[0];
                            else
                                RegDate = "";
                            date = persianCalendar.getPersianShortDate().split("/");

                            Date = String.format(Locale.US,"%02d", Integer.parseInt(date[0])) + "/" +
                                    String.format(Locale.US,"%02d", Integer.parseInt(date[1])) + "/" +
                                    String.format(Locale.US,"%02d", Integer.parseInt(date[2]));
                            if ((!RegDate.equals("") && !Date.equals(RegDate)) || messagesList.size() == 0)
                                chatContent.HistoryDate = Date;
                        }
                        catch (Exception e)
                        {
                            Log.d("Error calendar", "run: " + e);
                        }
                        if (ChatId == chatId)
                        {
                            chatContent.setIsSocketData(true);
                            
                            // contentFileName must contain a '.', because addMessage's file branch
                            // takes the extension from the last dot.
                            addMessage(chatContent, senderId, username, false, contentId, null, fileURL, Integer.parseInt(viewType),
                                    false, caption, contentFileName, replyMessageId != 0, replyMessageId != 0 ? replyMessageId : null,
                                    replyUsername, replyMessage, fileSize);
                        }

                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                    }
                }
            });

        }
    };
    /**
     * Image version of the same flow. Height and width are passed as strings and parsed inside
     * addMessage, so a non-numeric value fails there and shows the error toast.
     */
    private Emitter.Listener onSendImage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            PrivateChatActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject data = (JSONObject) args[0];
                        int chatId;
                        int contentId;
                        int senderId;
                        String username;
                        String fileURL;
                        String viewType;
                        String height;
                        String width;
                        String caption;
                        String contentFileName;
                        String replyUsername;
                        int replyMessageId;
                        String replyMessage;
                        try {
                            chatId = Integer.parseInt(data.getString("chatId"));
                            contentId = Integer.parseInt(data.getString("contentId"));
                            senderId = Integer.parseInt(data.getString("senderId"));
                            username = data.getString("username");
                            fileURL = data.getString("fileURL");
                            height = data.getString("height");
                            width = data.getString("width");
                            viewType = data.getString("viewType");
                            caption = data.getString("caption");
                            contentFileName = data.getString("contentFileName");
                            replyUsername = data.getString("replyUsername");
                            replyMessageId = Integer.parseInt(data.getString("replyMessageId"));
                            replyMessage = data.getString("replyMessage");
                        } catch (JSONException e) {
                            Log.d("Error", String.valueOf(e));
                            SysLog(e, null, false, true);
                            return;
                        }
                        ChatContent chatContent = new ChatContent();
                        try {
                            PersianCalendar persianCalendar = new PersianCalendar();
                            String RegDate, Date;
                            String[] date;
                            int length = messagesList.size();
                            if (length != 0 && messagesList.get(messagesList.size() -1).getChatContent().RegDate != null)
                                RegDate = messagesList.get(messagesList.size() -1).getChatContent().RegDate.split(" ")[0];
                            else
                                RegDate = "";
                            date = persianCalendar.getPersianShortDate().split("/");

                            Date = String.format(Locale.US,"%02d", Integer.parseInt(date[0])) + "/" +
                                    String.format(Locale.US,"%02d", Integer.parseInt(date[1])) + "/" +
                                    String.format(Locale.US,"%02d", Integer.parseInt(date[2]));
                            if ((!RegDate.equals("") && !Date.equals(RegDate)) || messagesList.size() == 0)
                                chatContent.HistoryDate = Date;
                        }
                        catch (Exception e)
                        {
                            Log.d("Error calendar", "run: " + e);
                        }
                        if (ChatId == chatId)
                        {
                            chatContent.setIsSocketData(true);
                            
                            
                            addMessage(chatContent, senderId, username, false, contentId, null, fileURL, Integer.parseInt(viewType),
                                    false, caption, contentFileName, replyMessageId != 0, replyMessageId != 0 ? replyMessageId : null,
                                    replyUsername, replyMessage, height, width);
                        }

                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                    }
                }
            });

        }
    };
    /**
     * Applies an edit made on the other device: every row of this chat with the matching content
     * id gets the new text.
     */
    private Emitter.Listener onEditMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            PrivateChatActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject data = (JSONObject) args[0];
                        int chatId;
                        int contentId;
                        String message;
                        try {
                            chatId = Integer.parseInt(data.getString("chatId"));
                            contentId = Integer.parseInt(data.getString("contentId"));
                            message = data.getString("message");
                            
                            
                            
                            
                            if (ChatId == chatId)
                                for (int i = 0; i < messagesList.size(); i++) {
                                    if (messagesList.get(i).getId() == contentId)
                                    {
                                        // Type 1 rows keep their text in message; media rows keep
                                        // it in caption, which is what an edit changes for them.
                                        if (messagesList.get(i).getType() == 1)
                                            messagesList.get(i).setMessage(message);
                                        else
                                            messagesList.get(i).setCaption(message);
                                        // Refreshes only that row's view instead of rebuilding the
                                        // whole list.
                                        adapter.setEditedMessage(i, postsList, message);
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
     * Removes rows that were deleted on the other device.
     */
    private Emitter.Listener onDeleteMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            PrivateChatActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject data = (JSONObject) args[0];
                        int chatId;
                        int contentId;
                        try {
                            chatId = Integer.parseInt(data.getString("chatId"));
                            contentId = Integer.parseInt(data.getString("contentId"));
                        } catch (JSONException e) {
                            Log.d("Error", String.valueOf(e));
                            SysLog(e, null, false, true);
                            return;
                        }

                        
                        if (ChatId == chatId)
                            try {
                                for (int i = 0; i < messagesList.size(); i++)
                                    if (messagesList.get(i).getId() == contentId)
                                    {
                                        
                                        
                                        
                                        
                                        
                                        
                                        // A date header belongs to the row that starts that day's
                                        // group, so it is copied to the next row before the
                                        // removal. Deleting the first message of a day then leaves
                                        // the header on the second. The last row has no next row,
                                        // and its header goes with it.
                                        if (i != messagesList.size() - 1)
                                            if (messagesList.get(i).getChatContent().HistoryDate != null)
                                                messagesList.get(i + 1).getChatContent().HistoryDate = messagesList.get(i).getChatContent().HistoryDate;

                                        
                                        
                                        messagesList.remove(i);
                                        adapter.notifyDataSetChanged();
                                    }
                            } catch (Exception e) {
                                SysLog(e, null, false, true);
                            }

                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                    }
                }
            });

        }
    };

    {
        // Runs when the activity object is built, before onCreate, so the socket exists when
        // connectSocket is called. A malformed server URL stops with a RuntimeException. Any other
        // failure is only printed and leaves socket null, and onResume then builds the socket from
        // the stored "NodejsServerURL" preference.
        try {
            socket = new Manager(new URI(MainActivity.NodejsServerURL)).socket("/privateChat");
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        } catch (Exception e)
        {
            System.err.println("Exception: " + e.getMessage());
        }
    }

    /**
     * Sets up the screen in this order: read ids from preferences and the intent, bind views and
     * listeners, create the adapter over an empty list, connect the socket, then either load page
     * 1 of an existing chat or show the start-chat button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_chat);

        try {
            // The static flags on ChannelActivity are reset again on pause and destroy of this
            // screen.
            ChannelActivity.firstLoad = true;
            ChannelActivity.isSearch = false;
            personId = shared.getInt("Id", 0);
            personId_PA = getIntent().getIntExtra("personId_PA_Id", 0);
            username = shared.getString("FirstName", "") + " " + shared.getString("LastName", "");
            // A ChatId of 0 means there is no chat with this person yet.
            ChatId = getIntent().getIntExtra("chatId", 0);
            personPAIsBlock = getIntent().getBooleanExtra("Person_PA_IsBlock", false);
            notificationMute = getIntent().getBooleanExtra("NotificationMute", false);
            isSavedMessage = getIntent().getBooleanExtra("IsSavedMessage", false);

            // Permissions are requested up front; each attach or record action checks them again
            // before use.
            checkCameraAndStorageAndAudioRecordPermissions();

            // The shared downloader is built only once and runs at most four downloads in
            // parallel.
            if (mainFetch == null) {
                mainFetch = new Fetch.Builder(getApplicationContext(), "SadatSchool")
                        .setDownloadConcurrentLimit(4)
                        .enableLogging(true)
                        .build();
            }
            postsList = (ListView) findViewById(R.id.posts_list);
            messageInput = (EmojiEditText) findViewById(R.id.message_input);
            emoji = (ImageView) findViewById(R.id.emoji_button);
            rootView = (View) findViewById(R.id.root_view);
            editLayout = (LinearLayout) findViewById(R.id.edit_layout);
            partOfMessage = (EmojiTextView) findViewById(R.id.part_of_message);
            scrollDown = (RelativeLayout) findViewById(R.id.scroll_down);
            replyLayout = (LinearLayout) findViewById(R.id.reply_layout);
            replyUsername = (TextView) findViewById(R.id.reply_username);
            partOfReplyMessage = (EmojiTextView) findViewById(R.id.part_of_reply_message);
            recordView = (RecordView) findViewById(R.id.record_view);
            recordButton = (RecordButton) findViewById(R.id.record_button);
            chatSubjectsList = (RecyclerView) findViewById(R.id.chat_subject_list);
            chatSubjectsLayout = (LinearLayout) findViewById(R.id.chat_subjects_layout);
            chatLimitation = (TextView) findViewById(R.id.chat_limitation);
            itemCount = (TextView) findViewById(R.id.item_count);
            multipleDeleteLayout = (RelativeLayout) findViewById(R.id.multiple_delete_layout);
            ImageView deleteIcon = (ImageView) findViewById(R.id.delete_icon);
            ImageView multipleDeleteClose = (ImageView) findViewById(R.id.multiple_delete_close);

            ImageView backbutton = (ImageView) findViewById(R.id.back);
            CircleImageView image = (CircleImageView) findViewById(R.id.image);
            TextView chatUsername = (TextView) findViewById(R.id.name);
            connectingStatus = (TextView) findViewById(R.id.connecting_status);
            RelativeLayout chatHeader = (RelativeLayout) findViewById(R.id.chat_header);

            ImageView search = (ImageView) findViewById(R.id.search);
            searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
            searchIcon = (ImageView) findViewById(R.id.search_icon);
            searchTerm = (EditText) findViewById(R.id.search_term);
            ImageView close = (ImageView) findViewById(R.id.close);

            if (isSavedMessage) {
                image.setImageDrawable(getResources().getDrawable(R.drawable.saved_messages));
            } else {
                String imageFilename = getIntent().getStringExtra("ImageFilename");
                DownloadImageOrGifGlide(image, imageFilename, R.drawable.default_image);
            }
            chatUsername.setText(getIntent().getStringExtra("Name"));

            // Saved-message chats have no profile screen. The profile screen returns block and
            // mute changes under request code 100.
            chatHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isSavedMessage) {
                        Intent goChatSettings = new Intent(PrivateChatActivity.this, ChatProfileActivity.class);
                        goChatSettings.putExtra("Id", ChatId);
                        goChatSettings.putExtra("isAdmin", false);
                        goChatSettings.putExtra("chatType", chatTypePrivateChat);
                        goChatSettings.putExtra("personImageFilename", getIntent().getStringExtra("ImageFilename"));
                        goChatSettings.putExtra("personName", getIntent().getStringExtra("Name"));
                        goChatSettings.putExtra("NotificationMute", notificationMute);
                        goChatSettings.putExtra("Person_PA_IsBlock", personPAIsBlock);
                        goChatSettings.putExtra("personId_PA", personId_PA);
                        startActivityForResult(goChatSettings, 100);
                    }
                }
            });
            // Back from the header works in three steps. An open multi-selection is cleared first;
            // otherwise, if any row is still uploading, a dialog asks before cancelling
            // everything; otherwise the screen closes.
            backbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Every row is scanned, so one uploading row is enough to show the
                        // question.
                        Boolean isFinished = true;
                        for (int i = 0; i < messagesList.size(); i++) {
                            if (messagesList.get(i).getIsInUploading())
                                isFinished = false;
                        }
                        if (multiSelectList.size() > 0) {
                            adapter.setIsMultipleSelected(false);
                            multiSelectList.removeAll(multiSelectList);
                            multipleDeleteLayout.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else if (!isFinished) {
                            mBottomSheetDialog = new Dialog(PrivateChatActivity.this, R.style.MaterialDialogSheet);
                            View sheetView = getLayoutInflater().inflate(R.layout.dialog_question, null);
                            mBottomSheetDialog.setContentView(sheetView);
                            // The dialog is five sixths of the width field wide, for example 900
                            // when width is 1080.
                            mBottomSheetDialog.getWindow().setLayout(width * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
                            mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
                            mBottomSheetDialog.show();

                            TextView header = (TextView) sheetView.findViewById(R.id.header);
                            TextView yes = (TextView) sheetView.findViewById(R.id.yes);
                            TextView no = (TextView) sheetView.findViewById(R.id.no);

                            header.setText(getResources().getString(R.string.cancel_sending) + "\n" + getResources().getString(R.string.are_you_sure));
                            yes.setText(getResources().getString(R.string.yes));
                            no.setText(getResources().getString(R.string.no));
                            Log.d("client", "onBackPressed: " + client.dispatcher() + "   " + client);

                            yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {

                                        // Set before cancelling so that the failure callbacks of
                                        // the cancelled calls skip their row updates.
                                        isCanceledAll = true;

                                        if (videoCompressArrayList.size() > 0) {
                                            for (int i = 0; i < videoCompressArrayList.size(); i++) {
                                                // cancel(true) also interrupts the compression
                                                // thread if it is already running.
                                                videoCompressArrayList.get(i).videoCompress.cancel(true);
                                                messagesList.get(videoCompressArrayList.get(i).position).setIsInUploading(false);
                                                messagesList.remove(videoCompressArrayList.get(i).position);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }

                                        // Cancels every call queued or running on this OkHttp
                                        // client; a cancelled call ends in its callback's
                                        // onFailure.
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
                            // No keeps the screen open and lets the uploads continue.
                            no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mBottomSheetDialog.cancel();
                                }
                            });

                        } else {
                            finish();
                        }
                    } catch (Exception ex) {
                        SysLog(ex, null, false, true);
                        finish();
                    }
                }
            });

            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening search hides the emoji panel and focuses the term field with the
                    // keyboard showing.
                    searchLayout.setVisibility(View.VISIBLE);
                    // ChannelActivity.isSearch mirrors whether the search bar is open; closing it
                    // and losing focus set it back to false.
                    ChannelActivity.isSearch = true;

                    emoji.setImageResource(R.drawable.ic_smile);
                    emojiUniversal.dismiss();
                    searchTerm.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchTerm, InputMethodManager.SHOW_IMPLICIT);

                }
            });

            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each search starts again from page 1. Players are released before the rows
                    // go, because audio rows own a MediaPlayer and a Handler that would otherwise
                    // keep running.
                    term = searchTerm.getText().toString();
                    releaseMediaPlayers();
                    messagesList.removeAll(messagesList);
                    chatContentSearch(term, 1);
                }
            });

            searchTerm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action runs the search; other actions return
                    // false and keep their default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        term = searchTerm.getText().toString();
                        releaseMediaPlayers();
                        messagesList.removeAll(messagesList);
                        chatContentSearch(term, 1);
                        return true;
                    }
                    return false;
                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing search reloads the full history from page 1 with an empty term and
                    // no progress bar.
                    term = "";
                    searchTerm.setText("");

                    isCloseSearch = true;
                    ChannelActivity.isSearch = false;
                    searchLayout.setVisibility(View.GONE);
                    chatContentSearch(term, 1);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchTerm.getWindowToken(), 0);

                }
            });

            searchTerm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Losing focus closes search the same way the close button does, reloading the
                    // full history.
                    if (!hasFocus) {
                        term = "";
                        searchTerm.setText("");

                        isCloseSearch = true;
                        ChannelActivity.isSearch = false;
                        searchLayout.setVisibility(View.GONE);
                        chatContentSearch(term, 1);

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchTerm.getWindowToken(), 0);
                    }
                }
            });

            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing when no rows are selected.
                    if (multiSelectList.size() > 0)
                        multipleDeleteItem();
                }
            });

            multipleDeleteClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves multi-select: the adapter ends selection mode and every row is
                    // redrawn without the highlight.
                    adapter.setIsMultipleSelected(false);
                    multiSelectList.removeAll(multiSelectList);
                    multipleDeleteLayout.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            });

            // The list must exist before the adapter, which keeps this same instance together with
            // multiSelectList.
            messagesList = new ArrayList<>();
            adapter = new PrivateChatMessageAdapter(messagesList, isSavedMessage, this, postsList, multiSelectList);
            postsList.setAdapter(adapter);

            connectSocket();

            messageInputLayout = (LinearLayout) findViewById(R.id.message_input_layout);
            TextView startChat = (TextView) findViewById(R.id.start_chat);
            // A positive ChatId loads the chat settings (skipped for saved messages) and page 1.
            // Otherwise only the start-chat button shows until a chat is created.
            if (ChatId > 0) {
                if (!isSavedMessage) {
                    PersonSetting_Chat_Detail();
                }
                messageInputLayout.setVisibility(View.VISIBLE);
                chatContentSearch("", 1);
            } else {
                startChat.setVisibility(View.VISIBLE);
            }
            startChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showProgressBar();
                    // Creates the chat between this user and personId_PA. A positive reply is the
                    // new chat id: the input is enabled and settings and page 1 are loaded. Zero
                    // or less shows the generic error, and a null body throws in the comparison
                    // and ends in the same toast.
                    api.Chat_Private_Insert(String.valueOf(shared.getInt("SchoolId", 0)), String.valueOf(personId), String.valueOf(personId_PA)).enqueue(new Callback<Integer>() {
                        @Override
                        public void onResponse(Call<Integer> call, Response<Integer> response) {
                            dismissProgressBar();
                            try {
                                if (response.body() > 0) {
                                    messageInputLayout.setVisibility(View.VISIBLE);
                                    startChat.setVisibility(View.GONE);
                                    ChatId = response.body();
                                    PersonSetting_Chat_Detail();
                                    chatContentSearch("", 1);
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
                }
            });

            // The provider is started through rootView.post, so it begins after the view has been
            // attached and laid out.
            keyboardHeightProvider = new KeyboardHeightProvider(PrivateChatActivity.this);
            emojiUniversal = (EmojiUniversal) findViewById(R.id.emojiView);
            emojiUniversal.init(messageInput, PrivateChatActivity.this);
            // A height saved earlier by onKeyboardHeightChanged takes precedence over the emoji
            // view's own default.
            int sizeInPX = shared.getInt("KeyboardHeight", emojiUniversal.getKeyboardHeight());
            emojiUniversal.setKeyboardHeight(sizeInPX);

            rootView.post(new Runnable() {
                @Override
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

            // When the keyboard hides, the emoji panel hides with it and the icon goes back to the
            // smile.
            messageInput.addOnKeyboardListener(new EmojiEditText.OnKeyboardListener() {
                @Override
                public void onSoftKeyboardHidden() {
                    emoji.setImageResource(R.drawable.ic_smile);
                    emojiUniversal.dismiss();
                }
            });

            // The emoji button focuses the input, asks for the keyboard and switches between the
            // emoji panel and the keyboard.
            emoji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(messageInput, InputMethodManager.SHOW_IMPLICIT);
                    emojiUniversal.toggle();
                }
            });

            // A long press is handled as a click so the subject list and keyboard appear.
            // Returning false lets normal long-press handling, such as text selection, continue.
            messageInput.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        messageInput.callOnClick();
                    } catch (Exception e) {
                        Log.d("error", "onLongClick: " + e);
                    }
                    return false;
                }
            });

            messageInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Subject suggestions appear on tap only in real chats that have subjects.
                        if (!isSavedMessage)
                            if (chatSubjectArrayList.size() > 0)
                                chatSubjectsLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Log.d("error", "onClick: " + e);
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(messageInput, InputMethodManager.SHOW_IMPLICIT);
                    emojiUniversal.show(false);
                }
            });

            // Back pressed while the input has focus follows the same three steps as the header's
            // back button.
            messageInput.addOnBackPressedListener(new EmojiEditText.OnBackPressedListener() {
                @Override
                public void onBackPressed() {
                    try {
                        Boolean isFinished = true;
                        for (int i = 0; i < messagesList.size(); i++) {
                            if (messagesList.get(i).getIsInUploading())
                                isFinished = false;
                        }
                        if (multiSelectList.size() > 0) {
                            adapter.setIsMultipleSelected(false);
                            multiSelectList.removeAll(multiSelectList);
                            multipleDeleteLayout.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else if (!isFinished) {
                            mBottomSheetDialog = new Dialog(PrivateChatActivity.this, R.style.MaterialDialogSheet);
                            View sheetView = getLayoutInflater().inflate(R.layout.dialog_question, null);
                            mBottomSheetDialog.setContentView(sheetView);
                            mBottomSheetDialog.getWindow().setLayout(width * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
                            mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
                            mBottomSheetDialog.show();

                            TextView header = (TextView) sheetView.findViewById(R.id.header);
                            TextView yes = (TextView) sheetView.findViewById(R.id.yes);
                            TextView no = (TextView) sheetView.findViewById(R.id.no);

                            header.setText(getResources().getString(R.string.cancel_sending) + "\n" + getResources().getString(R.string.are_you_sure));
                            yes.setText(getResources().getString(R.string.yes));
                            no.setText(getResources().getString(R.string.no));

                            yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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
                                public void onClick(View v) {
                                    mBottomSheetDialog.cancel();
                                }
                            });

                        } else {
                            finish();
                        }
                    } catch (Exception ex) {
                        SysLog(ex, null, false, true);
                        finish();
                    }
                }
            });

            // AudioManager audio settings for adjusting the volume
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Ratio of the current to the maximum music stream volume, read once at creation, so
            // later volume changes are not picked up.
            volume = actualVolume / maxVolume;

            setVolumeControlStream(AudioManager.STREAM_MUSIC);

            // For Android SDK >= 21
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                // Up to five send sounds can play at the same time.
                AudioAttributes audioAttrib = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
                SoundPool.Builder builder = new SoundPool.Builder();
                builder.setAudioAttributes(audioAttrib).setMaxStreams(5);

                this.soundPool = builder.build();
            }
            // for Android SDK < 21
            else {
                // SoundPool(int maxStreams, int streamType, int srcQuality)
                soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
            }

            // When Sound Pool load complete.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Only one sound is loaded, so any load completion marks it ready; the status
                    // argument is not checked.
                    loaded = true;
                }
            });

            // Load the sound_out sound into SoundPool.
            soundOutId = soundPool.load(this, R.raw.sound_out, 1);

            ImageView sendMessage = (ImageView) findViewById(R.id.send_message);
            // Send button: checks the subject rule, then sends either an edit or a new text
            // message, and swaps back to the record button.
            sendMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // StringUtils.startsWithAny needs an array, so the subject list is copied into
                    // one.
                    String[] chatSubjectArrayList1 = new String[chatSubjectArrayList.size()];
                    chatSubjectArrayList1 = chatSubjectArrayList.toArray(chatSubjectArrayList1);

                    if (!isSavedMessage) {
                        // For type 2 users in a real chat that has subjects, the text must start
                        // with a subject. With subjects "#Math" and "#Art", "#Math homework"
                        // passes and "homework #Math" is refused with a toast.
                        if (chatSubjectArrayList.size() > 0 && !StringUtils.startsWithAny(messageInput.getText().toString(), chatSubjectArrayList1) && shared.getInt("Type", 0) == 2) {
                            CustomToast(getApplicationContext(), getResources().getString(R.string.chat_subject));
                            return;
                        }
                    }

                    // While an edit is open the button saves the edit instead of posting a new
                    // message.
                    if (isEditMessage)
                        sendEditedTextMessage();
                    else
                        sendTextMessage("1");

                    sendMessage.setVisibility(View.GONE);
                    recordButton.setVisibility(View.VISIBLE);
                }
            });

            ImageView closeEdit = (ImageView) findViewById(R.id.close_edit);
            closeEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Cancelling an edit drops the edit state and clears the typed text.
                    isEditMessage = false;
                    editedMessagePosition = -1;
                    messageInput.setText("");
                    editLayout.setVisibility(View.GONE);
                }
            });

            ImageView closeReply = (ImageView) findViewById(R.id.close_reply);
            closeReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Cancelling a reply also clears the text typed so far.
                    isReplyMessage = false;
                    repliedMessagePosition = -1;
                    messageInput.setText("");
                    replyLayout.setVisibility(View.GONE);
                }
            });

            // Tapping the reply preview jumps to the quoted row and highlights it.
            replyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    postsList.post(new Runnable() {
                        @Override
                        public void run() {
                            // The list scrolls first, then waits 50 ms on a timer and another 50
                            // ms through postDelayed, so the row's view exists before
                            // getViewByPosition looks it up and its reply_view_selection is
                            // clicked.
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
                                            View repliedMessage = adapter.getViewByPosition(repliedMessagePosition, postsList);
                                            View replyViewSelection = repliedMessage.findViewById(R.id.reply_view_selection);
                                            replyViewSelection.performClick();
                                        }
                                    }, 50);
                                }
                            }.start();
                        }
                    });
                }
            });

            // Attach sheet: each choice starts an activity with its own request code, and the
            // result comes back through onActivityResult.
            ImageView attachIcon = (ImageView) findViewById(R.id.attach_file);
            attachIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    emoji.setImageResource(R.drawable.ic_smile);
                    emojiUniversal.dismiss();

                    View sheetView = getLayoutInflater().inflate(R.layout.dialog_attach_file, null);
                    mBottomSheetDialog = new Dialog(PrivateChatActivity.this, R.style.MaterialDialogSheet);
                    mBottomSheetDialog.setContentView(sheetView);
                    mBottomSheetDialog.setCancelable(true);
                    mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    mBottomSheetDialog.show();

                    LinearLayout camera = (LinearLayout) sheetView.findViewById(R.id.camera);
                    LinearLayout gallery = (LinearLayout) sheetView.findViewById(R.id.gallery);
                    LinearLayout video = (LinearLayout) sheetView.findViewById(R.id.video);
                    LinearLayout music = (LinearLayout) sheetView.findViewById(R.id.music);
                    LinearLayout file = (LinearLayout) sheetView.findViewById(R.id.file);

                    camera.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                ChannelActivity.firstLoad = true;
                                try {
                                    // Without permission the handler returns here and the sheet
                                    // stays open.
                                    if (!checkCameraAndStoragePermissions(true))
                                        return;

                                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // Create the File where the photo should go
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                FileProvider.getUriForFile(getApplicationContext(), "com.alsaria.sadatschool.provider",
                                                        createImageFile()));
                                    } else {
                                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
                                    }
                                    // Request code 1 sends the captured photo to the preview
                                    // screen.
                                    startActivityForResult(takePictureIntent, 1);
                                } catch (IOException ex) {
                                    // If the file cannot be created no camera is started, but the
                                    // sheet is still dismissed below.
                                    ex.printStackTrace();
                                }
                                mBottomSheetDialog.dismiss();
                            } catch (Exception e) {
                                SysLog(e, null, false, true);
                                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                            }
                        }
                    });
                    gallery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                ChannelActivity.firstLoad = true;

                                if (!checkStoragePermissions(true))
                                    return;

                                // Picks from the gallery's images; case 2 of onActivityResult
                                // turns the content URI into a file path before the preview.
                                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(photoPickerIntent, 2);
                                mBottomSheetDialog.dismiss();
                            } catch (Exception e) {
                                SysLog(e, null, false, true);
                                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                            }
                        }
                    });
                    // Video opens a second dialog to choose between gallery and camera.
                    video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBottomSheetDialog.dismiss();

                            final Dialog dialog = new Dialog(PrivateChatActivity.this, R.style.MaterialDialogSheet);
                            View view = getLayoutInflater().inflate(R.layout.dialog_video_selection, null);
                            dialog.setContentView(view);
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            dialog.getWindow().setGravity(Gravity.CENTER);
                            dialog.setCancelable(true);
                            dialog.show();

                            RelativeLayout gallery = (RelativeLayout) dialog.findViewById(R.id.gallery);
                            RelativeLayout camera = (RelativeLayout) dialog.findViewById(R.id.camera);

                            gallery.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        ChannelActivity.firstLoad = true;

                                        if (!checkStoragePermissions(true))
                                            return;

                                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, null);
                                        photoPickerIntent.setType("video/*");
                                        startActivityForResult(photoPickerIntent, 6);
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        SysLog(e, null, false, true);
                                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                                    }
                                }
                            });
                            camera.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        ChannelActivity.firstLoad = true;

                                        if (!checkCameraAndStoragePermissions(true))
                                            return;

                                        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                        takeVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        // EXTRA_VIDEO_QUALITY 1 asks the camera for high quality.
                                        takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                        // Create the File where the video should go
                                        if (Build.VERSION.SDK_INT >= 24) {
                                            takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), "com.alsaria.sadatschool.provider",
                                                    createVideoFile()));
                                        } else {
                                            takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createVideoFile()));
                                        }
                                        // Code 3 forwards the recorded file to the preview screen.
                                        startActivityForResult(takeVideoIntent, 3);
                                    } catch (IOException ex) {
                                        ex.printStackTrace();
                                    }
                                    // The dialog is dismissed even when the file could not be
                                    // created, but not when permission is missing, because that
                                    // path returns earlier.
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                    music.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                ChannelActivity.firstLoad = true;

                                if (!checkStoragePermissions(true))
                                    return;

                                // Picked audio arrives under code 4 and is sent at once as audio,
                                // without the preview screen.
                                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(photoPickerIntent, 4);
                                mBottomSheetDialog.dismiss();
                            } catch (Exception e) {
                                SysLog(e, null, false, true);
                                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                            }
                        }
                    });
                    file.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                ChannelActivity.firstLoad = true;

                                if (!checkStoragePermissions(true))
                                    return;

                                // The in-app file picker returns the chosen path in the "data"
                                // extra under code 5.
                                Intent intent = new Intent(PrivateChatActivity.this, FilePickerActivity.class);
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

            recordButton.setRecordView(recordView);
            // setLessThanSecondAllowed(false) sends recordings shorter than one second to
            // onLessThanSecond, which only stops the recorder.
            recordView.setCancelBounds(8);
            recordView.setSmallMicColor(Color.parseColor("#c21818"));
            recordView.setCounterTimeColor(Color.BLACK);
            recordView.setLessThanSecondAllowed(false);
            recordView.setSlideToCancelText(getResources().getString(R.string.slide_to_cancel));
            recordView.setCustomSounds(R.raw.record_start, R.raw.record_finished, 0);
            recordView.setOnRecordListener(new OnRecordListener() {
                @Override
                public void onStart() {
                    // The recording strip is shown before the permission check; without permission
                    // no recording starts.
                    recordView.setVisibility(View.VISIBLE);
                    if (!checkAudioRecordPermission(true))
                        return;
                    startRecording();
                }

                @Override
                public void onCancel() {
                    recordView.setVisibility(View.GONE);
                    onRecord(false);
                }

                @Override
                public void onFinish(long recordTime) {
                    recordView.setVisibility(View.GONE);
                    // The recorder is stopped before the file is read for its duration and size.
                    onRecord(false);

                    // checkAudioRecordPermission(false) checks again without prompting. An empty
                    // recording path also stops here.
                    if (!checkAudioRecordPermission(false))
                        return;
                    if (audioRecordedFileName.equals(""))
                        return;

                    ChatContent chatContentModel = new ChatContent();
                    try {
                        PersianCalendar persianCalendar = new PersianCalendar();
                        String lastSeenBeforeDate = "";
                        // Same date-header rule as for sent text.
                        if (messagesList.size() != 0 && messagesList.get(messagesList.size() - 1).getChatContent().RegDate != null)
                            lastSeenBeforeDate = messagesList.get(messagesList.size() - 1).getChatContent().RegDate.split(" ")[0];

                        String persianDate[] = persianCalendar.getPersianShortDate().split("/");
                        String persianDateDay = String.format(Locale.US, "%02d", Integer.parseInt(persianDate[0]));
                        String persianDateMonth = String.format(Locale.US, "%02d", Integer.parseInt(persianDate[1]));
                        String persianDateYear = String.format(Locale.US, "%02d", Integer.parseInt(persianDate[2]));

                        String regDate = persianDateDay + "/" + persianDateMonth + "/" + persianDateYear;
                        // Show a date header when the day changed since the last message, or for the first message
                        if (!lastSeenBeforeDate.equals("") && !regDate.equals(lastSeenBeforeDate) || messagesList.size() == 0)
                            chatContentModel.HistoryDate = regDate;

                    } catch (Exception e) {
                        Log.d("Error calendar", "run: " + e);
                    }
                    // Appends an audio row (type 4) whose two extras are the duration text and the
                    // size text. The returned index points to this new row.
                    int Id = addMessage(chatContentModel, shared.getInt("Id", 0), username, false, 0, null, audioRecordedFileName, 4, true, "", "", isReplyMessage,
                            isReplyMessage ? messagesList.get(repliedMessagePosition).getId() : null,
                            isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                            isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "",
                            mediaDuration(audioRecordedFileName), fileSize(audioRecordedFileName));
                    // filePath is kept so that a retry can upload the same file again.
                    messagesList.get(Id).setFilePath(audioRecordedFileName);
                    messagesList.get(Id).setIsInUploading(true);

                    String time = mediaDuration(audioRecordedFileName);
                    // The duration is read again for the upload, and the recording is sent as the
                    // single attachment.
                    chatContentPost(4, "", time, fileSize(audioRecordedFileName), Id, 0, 0, new File(audioRecordedFileName));
                    scrollMyListViewToBottom();
                    // Cleared so that a later finish without a new recording sends nothing.
                    audioRecordedFileName = "";
                }

                @Override
                public void onLessThanSecond() {
                    recordView.setVisibility(View.GONE);
                    onRecord(false);
                }
            });

            typingHandler = new Handler();
            threadHandler = new Handler();
            messageInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // start..start+count is the text just inserted, so typing a single '#'
                        // opens the subject list. Any other edit hides it.
                        if (!isSavedMessage && s.subSequence(start, start + count).toString().equals("#") &&
                                chatSubjectArrayList.size() > 0)
                            chatSubjectsLayout.setVisibility(View.VISIBLE);
                        else
                            chatSubjectsLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Log.d("error", "onTextChanged: " + e);
                    }

                    // Empty input shows the record button, but in edit mode the send button stays
                    // so that an emptied caption can still be saved.
                    if (messageInput.getText().toString().equals("") && !isEditMessage) {
                        sendMessage.setVisibility(View.GONE);
                        recordButton.setVisibility(View.VISIBLE);
                    } else {
                        sendMessage.setVisibility(View.VISIBLE);
                        recordButton.setVisibility(View.GONE);
                    }

                    // Only the first keystroke of a burst emits "typing"; each keystroke then
                    // pushes the 600 ms stop timer back.
                    if (socket != null && socket.connected()) {
                        try {
                            if (!isTyping) {
                                isTyping = true;
                                socket.emit("typing", ChatId);
                            }

                            typingHandler.removeCallbacks(onTypingTimeOut);
                            typingHandler.postDelayed(onTypingTimeOut, 600L);
                        } catch (Exception e) {
                            Log.d("Error", "onTextChanged: " + e);
                        }
                    }
                }

                @Override
                public void afterTextChanged(final Editable s) {
                    // Each change also starts a thread that sleeps one second and then emits "stop
                    // typing" on the UI thread through threadHandler, whether or not the user is
                    // still typing.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                PrivateChatActivity.this.threadHandler.post(new Runnable() {
                                    public void run() {
                                        if (socket != null) {
                                            socket.emit("stop typing", ChatId);
                                        }
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            });

            // A one-element array lets the anonymous listener keep the previous first visible row
            // between calls.
            final int[] mLastFirstVisibleItem = new int[1];
            final Animation slideUpAnimation = AnimationUtils.loadAnimation(PrivateChatActivity.this, R.anim.slide_in_bottom);
            final Animation slideDownAnimation = AnimationUtils.loadAnimation(PrivateChatActivity.this, R.anim.slide_out_bottom);
            postsList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int totalItemCount) {
                    // offset is the first visible index when the list is at the bottom. With 30
                    // rows and 10 visible, the bottom is reached when the first visible row is 20.
                    int offset = totalItemCount - i1;
                    try {
                        // At the bottom the scroll-down button hides. Moving down anywhere else
                        // shows it and moving up hides it, and each change is animated only when
                        // the visibility actually changes.
                        if (firstVisibleItem == offset) {
                            if (scrollDown.getVisibility() == View.VISIBLE)
                                scrollDown.startAnimation(slideDownAnimation);

                            scrollDown.setVisibility(View.GONE);
                        }
                        if (mLastFirstVisibleItem[0] < firstVisibleItem) {
                            if (firstVisibleItem == offset) {
                                if (scrollDown.getVisibility() == View.VISIBLE)
                                    scrollDown.startAnimation(slideDownAnimation);

                                scrollDown.setVisibility(View.GONE);
                            } else {
                                if (scrollDown.getVisibility() == View.GONE)
                                    scrollDown.startAnimation(slideUpAnimation);

                                scrollDown.setVisibility(View.VISIBLE);
                            }
                        }
                        if (mLastFirstVisibleItem[0] > firstVisibleItem) {
                            if (scrollDown.getVisibility() == View.VISIBLE)
                                scrollDown.startAnimation(slideDownAnimation);

                            scrollDown.setVisibility(View.GONE);
                        }
                        mLastFirstVisibleItem[0] = firstVisibleItem;
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                    }
                }
            });

            // Jumps to the last row and hides the button with its slide-out animation.
            scrollDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    scrollMyListViewToBottom();
                    scrollDown.setVisibility(View.GONE);
                    scrollDown.startAnimation(slideDownAnimation);
                }
            });

        } catch (Exception e) {
            // Any setup failure is logged and stops setup at that point.
            SysLog(e, null, false, false);
        }
    }

    /**
     * Loads this user's limits for the chat and applies them: the daily counters, rules that can
     * replace the input with a banner, and the subject list. It is called from onCreate, after a
     * chat is created, and on every onResume.
     */
    public void PersonSetting_Chat_Detail() {
        showProgressBar();

        api.PersonSetting_Chat_Detail(
                        String.valueOf(shared.getInt("SchoolId", 0)),
                        String.valueOf(shared.getInt("Id", 0)),
                        String.valueOf(personId_PA),
                        String.valueOf(ChatId))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            // The body is a JSON string parsed with gson. A null body makes
                            // personSetting null, and the catch shows the error toast.
                            PersonSetting personSetting = gson.fromJson(response.body(), PersonSetting.class);

                            msgCount = personSetting.MsgCount;
                            maxDailyMessage = personSetting.MaxDailyMessage;

                            // IsActive_MaxDailyMessage false means the cap has been reached. Only
                            // type 2 users in real chats are stopped, and the banner shows the cap
                            // in place of $MaxMsgCount.
                            if (!personSetting.IsActive_MaxDailyMessage && shared.getInt("Type", 0) == 2 && !isSavedMessage) {

                                String ErrorMaxDailyMessage = getResources().getString(R.string.max_daily_message_error)
                                        .replace("$MaxMsgCount", String.valueOf(personSetting.MaxDailyMessage));
                                chatLimitation.setText(ErrorMaxDailyMessage);
                                chatLimitation.setVisibility(View.VISIBLE);
                                messageInputLayout.setVisibility(View.GONE);
                                emoji.setImageResource(R.drawable.ic_smile);
                                emojiUniversal.dismiss();

                            }
                            // The active-time rule applies to type 2 users, while IsActive_Block
                            // false stops any user. Both cases show the same banner text.
                            if((!personSetting.IsActive_Time && shared.getInt("Type", 0) == 2)
                                    || !personSetting.IsActive_Block){

                                if (!isSavedMessage) {

                                    String ErrorMaxDailyMessage = getResources().getString(R.string.active_time_limitation_error);
                                    chatLimitation.setText(ErrorMaxDailyMessage);
                                    chatLimitation.setVisibility(View.VISIBLE);
                                    messageInputLayout.setVisibility(View.GONE);
                                    emoji.setImageResource(R.drawable.ic_smile);
                                    emojiUniversal.dismiss();

                                }
                            }

                            // Subjects arrive joined by '-': "Math-Art" becomes "#Math" and
                            // "#Art". The list is cleared first so repeated calls do not add
                            // duplicates.
                            if (personSetting.Subjects != null) {

                                String[] s = personSetting.Subjects.split("-");
                                chatSubjectArrayList.removeAll(chatSubjectArrayList);

                                for (int i = 0; i < s.length; i++) {
                                    chatSubjectArrayList.add("#" + s[i]);
                                }
                            }

                            // Each call sets a new subject adapter over the shared list.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                                    PrivateChatActivity.this, LinearLayoutManager.VERTICAL, false);
                            chatSubjectList(chatSubjectsList, linearLayoutManager);

                        } catch (Exception e) {
                            SysLog(e, null, false, true);
                            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                        } finally {
                            // The finally block hides the progress bar after success and after a
                            // parse failure alike.
                            dismissProgressBar();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        dismissProgressBar();
                        SysLog(null, t, false, true);
                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                    }
                });
    }


    /**
     * Stops playback for all rows before they are dropped. Pending Handler callbacks are removed
     * first, so no progress update runs against a released MediaPlayer.
     */
    private void releaseMediaPlayers() {
        for (Message m : messagesList) {
            if (m.getHandler() != null)
                m.getHandler().removeCallbacksAndMessages(null);
            if (m.getMediaPlayer() != null)
                m.getMediaPlayer().release();
        }
    }

    private void chatSubjectList(RecyclerView chatSubjectList, LinearLayoutManager linearLayoutManager) {

        chatSubjectList.setLayoutManager(linearLayoutManager);
        chatSubjectList.setAdapter(new ChatSubjectAdapter(chatSubjectArrayList));
    }

    /**
     * Called by the adapter when a tag inside a message is tapped. It opens the search bar with
     * that tag and runs the search as if the search icon had been clicked.
     */
    @Override
    public void onSearchTagListener(String tag) {
        searchLayout.setVisibility(View.VISIBLE);
        ChannelActivity.isSearch = true;
        emoji.setImageResource(R.drawable.ic_smile);
        emojiUniversal.dismiss();
        searchTerm.setText(tag);
        searchIcon.callOnClick();
    }

    // region Voice Record

    private void onRecord(boolean start) {
        // true starts recording and false stops it; the record callbacks here only use false.
        if (start) {
            startRecording();
        } else {
            stopRecording();
        }
    }

    /**
     * Starts a WAV recording from the microphone into a new timestamped file. On failure the path
     * is cleared, so onFinish skips the upload.
     */
    private void startRecording() {
        try {

            // file() builds this directory path again; creating it here makes sure it exists
            // before the recorder is set up.
            audioRecordedFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/Audio/Recording/";
            File audioFileName = new File(audioRecordedFileName);
            if (!audioFileName.exists()) audioFileName.mkdirs();

            // The chunk listener does nothing; audio is pulled from mic() and written to the file
            // returned by file().
            recorder = OmRecorder.wav(
                    new PullTransport.Default(mic(), new PullTransport.OnAudioChunkPulledListener() {
                        @Override public void onAudioChunkPulled(AudioChunk audioChunk) {
                        }
                    }), file());
            recorder.startRecording();
        } catch (Exception e) {
            Log.e("Recording", "start() failed:" + e);
            audioRecordedFileName = "";
        }
    }

    /**
     * 8000 Hz, mono, 16-bit PCM is 8000 × 2 = 16,000 bytes of audio per second, about 960 KB per
     * minute.
     */
    private PullableSource mic() {
        return new PullableSource.Default(
                new AudioRecordConfig.Default(
                        MediaRecorder.AudioSource.MIC, AudioFormat.ENCODING_PCM_16BIT,
                        AudioFormat.CHANNEL_IN_MONO, 8000)
        );
    }

    /**
     * Sets audioRecordedFileName to the full path and returns the file. Names have one-second
     * resolution, so two recordings started within the same second use the same file.
     */
    private File file() {
        audioRecordedFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/Audio/Recording/";
        File audioFileName = new File(audioRecordedFileName);
        if (!audioFileName.exists()) audioFileName.mkdirs();

        audioRecordedFileName = audioRecordedFileName + "voice_recording_" + new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.US).format(new Date()) + ".wav";
        return new File(audioRecordedFileName);
    }

    private void stopRecording() {
        try {
            // recorder is null if nothing has been started yet; that case and any stop error are
            // only logged.
            recorder.stopRecording();
        } catch (Exception e){
            Log.d("exception", "stopRecording: " + e);
        }
    }

    //endregion


    //region SoundPool
    public void playSendSuccessSound(View v) {
        // Plays with equal left and right volume, priority 1, no loop and normal rate.
        if (loaded) {
            // Play the sound with the correct volume
            soundPool.play(soundOutId, volume, volume, 1, 0, 1f);
        }
    }
    //endregion


    //region EMOJI
    @Override
    public void onEmojiPopupDismiss() {
        // Panel hidden shows the smile icon; panel shown shows the keyboard icon, meaning a tap
        // goes back to the keyboard.
        emoji.setImageResource(R.drawable.ic_smile);
    }

    @Override
    public void onEmojiPopupShown() {
        emoji.setImageResource(R.drawable.ic_keyboard);

    }

    @Override
    public void onKeyboardOpen(int keyBoardHeight) {
        Log.d("test", "onKeyboardOpen: ");
    }

    /**
     * The adapter asks for the keyboard and the emoji panel to close.
     */
    @Override
    public void onDismissKeyboard() {
        emoji.setImageResource(R.drawable.ic_smile);
        emojiUniversal.dismiss();
    }

    //endregion

    //region UI

    private void addLog(Boolean type, String Log) {
        // Log rows use view type 6, and loadMoreChatContentSearch leaves types 6 and 7 out of its
        // row count. true inserts the row at the top and false appends it.
        if (type) {
            messagesList.add(0, new Message.Builder(6).message(Log).isRealTime(true).build());
        } else messagesList.add(new Message.Builder(6).message(Log).isRealTime(true).build());
        adapter.notifyDataSetChanged();
    }


    /**
     * Builds a Message of the given Type and adds it. type true inserts it at index 0 (history)
     * and false appends it (live rows). The trailing args depend on Type: 1 takes [time]; 2 takes
     * [height, width, time]; 3 and 4 take [duration, size, time]; 5 takes [size, time]. The time
     * is read only for inserted rows; appended rows use the current clock. Returns the last index,
     * which is the new row's position only for appends.
     */
    private int addMessage(ChatContent chatContent, int senderId, String username, Boolean type, int id, Integer eventId, String message,
                           int Type, Boolean isRealTime, String caption, String contentFileName, boolean isReplyMessage, Integer replyMessageId,
                           String relyUsername,
                           String partOfReplyMessage, String... args) {

        try {
            // Current clock time as hours and minutes, shown as the upload time on appended rows.
            String currentTime = String.valueOf(DateFormat.format("kk:mm",
                    new Date().getTime()));

            String tempDate;
            // Live rows get today's padded date as RegDate, with no time part, so the next
            // date-header check can compare against it.
            if (isRealTime) {
                tempDate = new PersianCalendar().getPersianShortDate();
                String[] dates = tempDate.split("/");
                chatContent.RegDate = String.format(Locale.US, "%02d", Integer.parseInt(dates[0])) + "/" + String.format(Locale.US, "%02d", Integer.parseInt(dates[1])) + "/" + String.format(Locale.US, "%02d", Integer.parseInt(dates[2]));
            }

            // A Type outside 1–5 adds no row.
            switch (Type) {
                case 1:
                    if (type) {
                        messagesList.add(0, new Message.Builder(1).id(id).senderId(senderId).username(username).message(message).isRealTime(isRealTime).
                                chatContent(chatContent).uploadTime(args[0] != null ? args[0] : currentTime).
                                isReplied(isReplyMessage).replyMessageId(replyMessageId).relyUsername(relyUsername).
                                partOfReplyMessage(partOfReplyMessage).build());
                    } else
                        messagesList.add(new Message.Builder(1).id(id).senderId(senderId).username(username).message(message).chatContent(chatContent).chatContentPost(ChatContentPost).isRealTime(isRealTime).uploadTime(currentTime).isReplied(isReplyMessage).replyMessageId(replyMessageId).relyUsername(relyUsername).partOfReplyMessage(partOfReplyMessage).build());
                    break;

                case 2:
                    if (type) {
                        // Image height and width strings are parsed here. For sent images they are
                        // the display size from getImageSize; for history rows they are the stored
                        // ImageHeight and ImageWidth.
                        messagesList.add(0, new Message.Builder(2).id(id).senderId(senderId).username(username).chatContent(chatContent).eventId(eventId).message(message).isRealTime(isRealTime).contentFileName(contentFileName).uploadTime(args[2] != null ? args[2] : currentTime).caption(caption).height(Integer.parseInt(args[0])).width(Integer.parseInt(args[1])).isReplied(isReplyMessage).replyMessageId(replyMessageId).relyUsername(relyUsername).partOfReplyMessage(partOfReplyMessage).build());
                    } else
                        messagesList.add(new Message.Builder(2).id(id).senderId(senderId).username(username).chatContent(chatContent).chatContentPost(ChatContentPost).contentFileName(contentFileName).message(message).isRealTime(isRealTime).uploadTime(currentTime).caption(caption).height(Integer.parseInt(args[0])).width(Integer.parseInt(args[1])).isReplied(isReplyMessage).replyMessageId(replyMessageId).relyUsername(relyUsername).partOfReplyMessage(partOfReplyMessage).build());
                    break;
                // Each audio row gets its own MediaPlayer and Handler for playback, which
                // releaseMediaPlayers and onStop later act on.
                case 4:
                    if (type)
                        messagesList.add(0, new Message.Builder(4).id(id).senderId(senderId).username(username).message(message).contentFileName(contentFileName).chatContent(chatContent).mediaPlayer(new MediaPlayer()).handler(new Handler()).isRealTime(isRealTime).uploadTime(args[2] != null ? args[2] : currentTime).caption(caption).duration(args[0]).size(args[1]).isReplied(isReplyMessage).replyMessageId(replyMessageId).relyUsername(relyUsername).partOfReplyMessage(partOfReplyMessage).build());
                    else
                        messagesList.add(new Message.Builder(4).id(id).senderId(senderId).username(username).message(message).contentFileName(contentFileName).chatContent(chatContent).chatContentPost(ChatContentPost).mediaPlayer(new MediaPlayer()).handler(new Handler()).isRealTime(isRealTime).uploadTime(currentTime).duration(args[0]).caption(caption).size(args[1]).isReplied(isReplyMessage).replyMessageId(replyMessageId).relyUsername(relyUsername).partOfReplyMessage(partOfReplyMessage).build());
                    break;
                case 3:
                    if (type)
                        messagesList.add(0, new Message.Builder(3).id(id).senderId(senderId).username(username).message(message).chatContent(chatContent).contentFileName(contentFileName).isRealTime(isRealTime).uploadTime(args[2] != null ? args[2] : currentTime).caption(caption).duration(args[0]).size(args[1]).isReplied(isReplyMessage).replyMessageId(replyMessageId).relyUsername(relyUsername).partOfReplyMessage(partOfReplyMessage).build());
                    else
                        messagesList.add(new Message.Builder(3).id(id).senderId(senderId).username(username).message(message).chatContent(chatContent).chatContentPost(ChatContentPost).contentFileName(contentFileName).isRealTime(isRealTime).uploadTime(currentTime).caption(caption).duration(args[0]).size(args[1]).isReplied(isReplyMessage).replyMessageId(replyMessageId).relyUsername(relyUsername).partOfReplyMessage(partOfReplyMessage).build());
                    break;
                case 5:
                    if (type) {
                        // The extension is the text from the last '.', so "report.pdf" gives
                        // ".pdf". A name with no dot makes substring(-1) throw, and the catch
                        // turns that into the error toast with no row added.
                        messagesList.add(0, new Message.Builder(5).id(id).senderId(senderId).username(username).message(message).chatContent(chatContent).contentFileName(contentFileName).fileExtension(contentFileName.substring(contentFileName.lastIndexOf("."))).isRealTime(isRealTime).uploadTime(args[1] != null ? args[1] : currentTime).caption(caption).size(args[0]).isReplied(isReplyMessage).replyMessageId(replyMessageId).relyUsername(relyUsername).partOfReplyMessage(partOfReplyMessage).build());
                    } else
                        messagesList.add(new Message.Builder(5).id(id).senderId(senderId).username(username).message(message).chatContent(chatContent).chatContentPost(ChatContentPost).contentFileName(contentFileName).fileExtension(contentFileName.substring(contentFileName.lastIndexOf("."))).isRealTime(isRealTime).uploadTime(currentTime).caption(caption).size(args[0]).isReplied(isReplyMessage).replyMessageId(replyMessageId).relyUsername(relyUsername).partOfReplyMessage(partOfReplyMessage).build());
                    break;
            }

            // Any addition hides the reply preview bar, including incoming and history rows.
            replyLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            SysLog(e, null, false, true);
            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
        }
        // Also returned after a failure, when it is simply the index of the last row.
        return messagesList.size() - 1;
    }

    //endregion

    //region sendMessage


    private void sendTextMessage(String type) {

        // Builds the date header for the new row, then appends the trimmed text as a row of the
        // given type and posts it.
        ChatContent chatContent = new ChatContent();
        try {
            String lastDate;
            PersianCalendar persianCalendar = new PersianCalendar();
            String date = "";
            if (messagesList.size() != 0) {
                if (messagesList.get(messagesList.size() - 1).getChatContent().RegDate != null)
                    date = messagesList.get(messagesList.size() - 1).getChatContent().RegDate.split(" ")[0];
            }
            String temp = persianCalendar.getPersianShortDate();
            String[] dates = temp.split("/");
            lastDate = String.format(Locale.US, "%02d", Integer.parseInt(dates[0])) + "/" + String.format(Locale.US, "%02d", Integer.parseInt(dates[1])) + "/" + String.format(Locale.US, "%02d", Integer.parseInt(dates[2]));
            if ((!date.equals("") && !lastDate.equals(date)) || messagesList.size() == 0)
                chatContent.HistoryDate = lastDate;
        } catch (Exception e) {
            Log.d("Error calendar", "run: " + e);
        }

        try {
            String message = messageInput.getText().toString().trim();
            // Blank or whitespace-only input sends nothing and keeps focus on the field.
            if (TextUtils.isEmpty(message)) {
                messageInput.requestFocus();
                return;
            }

            // Cleared before the row is added, so the text watcher switches back to the record
            // button.
            messageInput.setText("");

            // Reply details are copied from the quoted row now. The post and the socket emit read
            // the reply state again later, and the response callback clears it.
            int newIndex = addMessage(chatContent, shared.getInt("Id", 0), username, false, 0, null, message, Integer.parseInt(type), true, "", "", isReplyMessage,
                    isReplyMessage ? messagesList.get(repliedMessagePosition).getId() : null ,
                    isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                    isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "");

            // newIndex ties the upload to this row; no file is attached.
            chatContentPost(Integer.parseInt(type), message, "", "", newIndex, 0, 0);

            replyLayout.setVisibility(View.GONE);
            scrollMyListViewToBottom();
        } catch (Exception e) {
            SysLog(e, null, false, true);
            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
        }
    }

    /**
     * Saves an edit only when the trimmed text differs from the current one: text rows compare
     * message, media rows compare caption. The old value is kept for cancel, the row changes at
     * once and the server request follows. Unchanged text only closes the edit bar.
     */
    private void sendEditedTextMessage() {
        try {
            if(messagesList.get(editedMessagePosition).getType() == 1
                    && !messagesList.get(editedMessagePosition).getMessage().trim().equals(messageInput.getText().toString().trim())){
                messagesList.get(editedMessagePosition).setUneditedMessage(messagesList.get(editedMessagePosition).getMessage());
                messagesList.get(editedMessagePosition).setMessage(messageInput.getText().toString());
                chatContentPostEdit(editedMessagePosition, messagesList.get(editedMessagePosition).getId(), messageInput.getText().toString());
            }else if(messagesList.get(editedMessagePosition).getType() != 1
                    && !messagesList.get(editedMessagePosition).getCaption().trim().equals(messageInput.getText().toString().trim())){
                messagesList.get(editedMessagePosition).setUneditedMessage(messagesList.get(editedMessagePosition).getCaption());
                messagesList.get(editedMessagePosition).setCaption(messageInput.getText().toString());
                chatContentPostEdit(editedMessagePosition, messagesList.get(editedMessagePosition).getId(), messageInput.getText().toString());
            }

            editLayout.setVisibility(View.GONE);
            messageInput.setText("");
            isEditMessage = false;
        } catch (Exception e) {
            SysLog(e, null, false, true);
            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
        }
    }

    //endregion


    //region Connect Socket

    private void connectSocket() {
        // Connects, removes the connection-state handlers and registers the chat event handlers.
        // It returns early when socket is null, and onDestroy later removes the same handlers by
        // the same event names.
        try {

            if(socket == null){
                return;
            }
            socket.connect();

            // These off() calls make sure the connect, disconnect and error handlers are not
            // attached to the socket by this method.
            socket.off(Socket.EVENT_CONNECT, onConnect);
            socket.off(Socket.EVENT_DISCONNECT, onDisconnect);
            socket.off(Socket.EVENT_CONNECT_ERROR, onConnectionError);
            socket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectionError);
            // The registered names must match the event names emitted by chatContentPost and by
            // the edit and delete paths.
            socket.on("new message", onNewMessage);
            socket.on("send video", onSendVideo);
            socket.on("send audio", onSendAudio);
            socket.on("send file", onSendFile);
            socket.on("send image", onSendImage);
            socket.on("edit message", onEditMessage);
            socket.on("delete message", onDeleteMessage);
            socket.on("typing", onTyping);
            socket.on("stop typing", onStopTyping);
        } catch (Exception e) {
            Log.d("Exception ", "connectSocket: " + e);
        }
    }


    /**
     * Uploads one message for the row at position. On success it gives the row its server id and
     * tells the other side over the socket. Text rows pass only content; media rows pass one file
     * plus size, duration or original image size. Empty strings and zero dimensions become null
     * parts, which Retrofit leaves out of the request.
     */
    private void chatContentPost(final int type, final String content, final String duration, final String size, final int position, int height, int width, File... file) {
        try {

            //region Max Daily Message
            if (maxDailyMessage != null && msgCount >= maxDailyMessage && shared.getInt("Type", 0) == 2 && !isSavedMessage) {
                // The daily cap is already reached before sending: the banner replaces the input
                // and the row is marked failed without any request.
                chatLimitation.setText(getResources().getString(R.string.max_daily_message_error).replace("$MaxMsgCount", String.valueOf(maxDailyMessage)));
                chatLimitation.setVisibility(View.VISIBLE);
                messageInputLayout.setVisibility(View.GONE);
                emoji.setImageResource(R.drawable.ic_smile);
                emojiUniversal.dismiss();
                messagesList.get(position).setIsInUploading(false);
                adapter.setUploadFailure(position, postsList);
                return;
            }
            //endregion

            RequestBody schoolId = RequestBody.create(MultipartBody.FORM, String.valueOf(shared.getInt("SchoolId", 0)));
            // All fields are sent as plain form parts.
            RequestBody senderUserId = RequestBody.create(MultipartBody.FORM, String.valueOf(shared.getInt("Id", 0)));
            RequestBody ChatID = RequestBody.create(MultipartBody.FORM, String.valueOf(ChatId));
            RequestBody ChatType = RequestBody.create(MultipartBody.FORM, chatTypePrivateChat);
            // The reply id is read from the quoted row at send time and is null when not replying.
            RequestBody replyMessageId = isReplyMessage ? RequestBody.create(MultipartBody.FORM, String.valueOf(messagesList.get(repliedMessagePosition).getId())) : null;
            RequestBody messageType = RequestBody.create(MultipartBody.FORM, String.valueOf(type));
            RequestBody messageContent = content.equals("") ? null : RequestBody.create(MultipartBody.FORM, content);
            RequestBody imageSize = size.equals("") ? null : RequestBody.create(MultipartBody.FORM, size);
            RequestBody audioDuration = duration.equals("") ? null : RequestBody.create(MultipartBody.FORM, duration);
            RequestBody imageHeight = height == 0 ? null : RequestBody.create(MultipartBody.FORM, String.valueOf(height));
            RequestBody imageWidth = width == 0 ? null : RequestBody.create(MultipartBody.FORM, String.valueOf(width));

            RequestBody filesName = null;
            MultipartBody.Part filesBody = null;


            // Only file[0] is sent. Its name is URL-encoded for the part header, so "my photo.jpg"
            // becomes "my+photo.jpg", while filesName carries the plain name.
            if (file.length != 0) {
                filesName = RequestBody.create(MultipartBody.FORM, String.valueOf(file[0].getName()));
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file[0]);
                filesBody = MultipartBody.Part.createFormData("file", URLEncoder.encode(file[0].getName(), "utf-8"), requestFile);
            }

            // The call is stored on the row before it is enqueued, so onClickCancelUpload and
            // onFailure can find it and check it.
            messagesList.get(position).setChatContentPost(api.ChatContent_Post(schoolId, senderUserId, ChatID, ChatType, replyMessageId, messageType, messageContent, imageSize, audioDuration,
                    imageHeight, imageWidth, filesName, filesBody));
            messagesList.get(position).getChatContentPost().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {

                        // Uploading ends on any response; success or failure is decided below.
                        messagesList.get(position).setIsInUploading(false);

                        // A null body makes post null, and the catch marks the upload as failed.
                        ContentPost post = gson.fromJson(response.body(), ContentPost.class);

                        // Check by the existence of fileURL if have error or if the server has problem with sending this content
                        if (post.FileURL == null) {
                            // No FileURL means the server did not store the message. This check
                            // also covers text, so a text message counts as sent only when the
                            // reply carries a FileURL.
                            Log.d("result", String.valueOf(post.Result));
                            adapter.setUploadFailure(position, postsList);
                        } else {

                            //region Max Daily Message
                            msgCount += 1;
                            // Example: a cap of 10 and a count of 9 before this send makes the
                            // count 10, so the banner replaces the input right after it.
                            if (maxDailyMessage != null && msgCount >= maxDailyMessage && shared.getInt("Type", 0) == 2 && !isSavedMessage) {
                                chatLimitation.setText(getResources().getString(R.string.max_daily_message_error).replace("$MaxMsgCount", String.valueOf(maxDailyMessage)));
                                chatLimitation.setVisibility(View.VISIBLE);
                                messageInputLayout.setVisibility(View.GONE);
                                emoji.setImageResource(R.drawable.ic_smile);
                                emojiUniversal.dismiss();
                            }
                            //endregion

                            URL imageURL = new URL(post.FileURL);
                            // Only Result 1 updates the row; any other value is logged and the row
                            // is left as it is.
                            if (post.Result == 1) {
                                switch (type) {
                                    // Text: hide the progress, play the sound and store the server
                                    // id, then pass the message on with its reply data. When there
                                    // is no reply, "0" is sent as the reply id.
                                    case 1: //Text
                                        adapter.setUploadProgressGone(position, postsList);
                                        playSendSuccessSound(rootView);
                                        messagesList.get(position).setId(post.Id);
                                        playSendSuccessSound(rootView);
                                        // Socket
                                        if (socket != null)
                                            socket.emit("new message", String.valueOf(ChatId), String.valueOf(post.Id), String.valueOf(shared.getInt("Id", 0)), username, content, String.valueOf(type)
                                                    , isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                                                    isReplyMessage ? String.valueOf(messagesList.get(repliedMessagePosition).getId()) : "0",
                                                    isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "");
                                        break;
                                    // Media cases also store the server's file name, the last
                                    // segment of FileURL's path ("/f/abc.jpg" gives "abc.jpg"),
                                    // and copy the local file under that name.
                                    case 2: //Image
                                        adapter.setUploadProgressGone(position, postsList);
                                        playSendSuccessSound(rootView);
                                        messagesList.get(position).setId(post.Id);
                                        messagesList.get(position).setContentFileName(FilenameUtils.getName(imageURL.getPath()));
                                        // Save File
                                        saveSharingFiles(2, FilenameUtils.getName(imageURL.getPath()), file[0]);
                                        // Socket
                                        if (socket != null)
                                            socket.emit("send image", String.valueOf(ChatId), String.valueOf(post.Id), String.valueOf(shared.getInt("Id", 0)),
                                                    username, post.FileURL, file[0].getName(), String.valueOf(height), String.valueOf(width), content, String.valueOf(type),
                                                    isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                                                    isReplyMessage ? String.valueOf(messagesList.get(repliedMessagePosition).getId()) : "0",
                                                    isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "");
                                        break;
                                    // Video sends duration and size along with the caption.
                                    case 3: //Video
                                        adapter.setUploadProgressGone(position, postsList);
                                        playSendSuccessSound(rootView);
                                        messagesList.get(position).setId(post.Id);
                                        messagesList.get(position).setContentFileName(FilenameUtils.getName(imageURL.getPath()));
                                        // Save File
                                        saveSharingFiles(3, FilenameUtils.getName(imageURL.getPath()), file[0]);
                                        // Socket
                                        if (socket != null)
                                            socket.emit("send video", String.valueOf(ChatId), String.valueOf(post.Id), String.valueOf(shared.getInt("Id", 0)),
                                                    username, post.FileURL, file[0].getName(), duration, size, content, String.valueOf(type),
                                                    isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                                                    isReplyMessage ? String.valueOf(messagesList.get(repliedMessagePosition).getId()) : "0",
                                                    isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "");
                                        break;
                                    // Audio sends duration and size; unlike video, it sends no
                                    // caption.
                                    case 4: //Audio
                                        adapter.setUploadProgressGone(position, postsList);
                                        playSendSuccessSound(rootView);
                                        messagesList.get(position).setId(post.Id);
                                        messagesList.get(position).setContentFileName(FilenameUtils.getName(imageURL.getPath()));
                                        // Save File
                                        saveSharingFiles(4, FilenameUtils.getName(imageURL.getPath()), file[0]);
                                        // Socket send audio
                                        if (socket != null)
                                            socket.emit("send audio", String.valueOf(ChatId), String.valueOf(post.Id), String.valueOf(shared.getInt("Id", 0)),
                                                    username, post.FileURL, file[0].getName(), duration, size, String.valueOf(type),
                                                    isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                                                    isReplyMessage ? String.valueOf(messagesList.get(repliedMessagePosition).getId()) : "0",
                                                    isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "");
                                        break;
                                    // File sends the size and ends with an empty string argument.
                                    case 5: // Document
                                        adapter.setUploadProgressGone(position, postsList);
                                        playSendSuccessSound(rootView);
                                        messagesList.get(position).setId(post.Id);
                                        messagesList.get(position).setContentFileName(FilenameUtils.getName(imageURL.getPath()));
                                        // Save File
                                        saveSharingFiles(5, FilenameUtils.getName(imageURL.getPath()), file[0]);
                                        // Socket send Document
                                        if (socket != null)
                                            socket.emit("send file", String.valueOf(ChatId), String.valueOf(post.Id), String.valueOf(shared.getInt("Id", 0)),
                                                    username, post.FileURL, file[0].getName(), size, String.valueOf(type),
                                                    isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                                                    isReplyMessage ? String.valueOf(messagesList.get(repliedMessagePosition).getId()) : "0",
                                                    isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "", "");
                                        break;
                                }
                                // Notification Socket
                                if (notificationSocket != null)
                                    notificationSocket.emit("notification detail", "4");
                            } else {
                                Log.d("result", String.valueOf(post.Result));
                            }
                        }
                        // Reset Reply Data
                        isReplyMessage = false;
                        // Reply state is cleared on every response, after it was used for the emit
                        // above.
                        repliedMessagePosition = -1;
                    } catch (Exception ex) {
                        SysLog(ex, null, false, true);
                        Log.d("Error", String.valueOf(ex));
                        adapter.setUploadFailure(position, postsList);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    try {
                        // After the user cancelled everything, failures are only logged.
                        if (!isCanceledAll) {
                            // A call cancelled through onClickCancelUpload ends here, and the row
                            // at deletedMessagePosition is removed. Any other failure marks the
                            // row at position as failed so that it can be retried.
                            if (deletedMessagePosition != -1 && messagesList.get(deletedMessagePosition).getChatContentPost().isCanceled()) {
                                messagesList.get(deletedMessagePosition).setIsInUploading(false);
                                messagesList.remove(deletedMessagePosition);
                                adapter.notifyDataSetChanged();
                            } else {
                                if (messagesList.get(position) != null) {
                                    messagesList.get(position).setIsInUploading(false);
                                    adapter.setUploadFailure(position, postsList);
                                }
                            }
                        } else
                            Log.d("cancel all", "onFailure: true");
                    } catch (Exception ex) {
                        SysLog(null, t, false, true);
                        adapter.setUploadFailure(position, postsList);
                    }
                }
            });
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    /**
     * Saves an edit of a message's text or caption. Reply 1 means saved: the row view updates,
     * every row quoting this one gets the new preview, the edited flag is set and the change is
     * sent over the socket. Anything else marks an edit failure, so the retry option resends the
     * edit instead of uploading again.
     */
    private void chatContentPostEdit(final int position, int messageId, final String msg) {

        showProgressBar();
        api.ChatContent_Edit(String.valueOf(messageId), String.valueOf(ChatId), msg).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                dismissProgressBar();
                try {
                    if (response.body() == 1) {
                        adapter.setEditedMessage(position, postsList, msg);
                        // Update Edit Message for multiple access with this original message;
                        for (Message i : messagesList) {
                            // Rows that reply to the edited message hold a copy of its text, so
                            // those copies are updated here.
                            if (i.getReplyMessageId() != null && i.getReplyMessageId() == messagesList.get(position).getId())
                                i.setPartOfReplyMessage(msg);
                        }

                        messagesList.get(position).setIsEdited(true);
                        messagesList.get(position).setEditFailure(false);

                        // Socket
                        if (socket != null)
                            socket.emit("edit message", String.valueOf(ChatId), String.valueOf(messagesList.get(position).getId()), msg);
                    } else {
                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                        adapter.setEditFailure(position, postsList);
                        messagesList.get(position).setEditFailure(true);
                    }
                } catch (Exception ex) {
                    dismissProgressBar();
                    SysLog(ex, null, false, true);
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
     * Deletes one message, or several when isMultipleDelete is set, given ids joined by commas
     * such as "12,15,20". On reply 1 each row passes its date header to the next row, is announced
     * as deleted, is removed, and msgCount drops by one per row.
     */
    private void chatContentPostDelete(int position, String ChatContentIds, boolean isMultipleDelete) {
        try {
            showProgressBar();
            Call<Integer> call = api.ChatContent_Delete(String.valueOf(ChatId), ChatContentIds);
            call.enqueue(new Callback<Integer>() {
                @Override
                public void onResponse(Call<Integer> call, Response<Integer> response) {
                    dismissProgressBar();
                    try {
                        if (response.body() == 1) {
                            // Multi-delete walks deletedMessage, which multipleDeleteItem filled;
                            // position is not used in this branch.
                            if (isMultipleDelete) {
                                if (multiSelectList.size() > 0) {
                                    for (int i = 0; i < deletedMessage.size(); i++) {
                                        // Rows are looked up by object each time, because every
                                        // removal shifts the later indices.
                                        int Index = messagesList.indexOf(deletedMessage.get(i));
                                        //check if last item then do not add next item
                                        if (Index != (messagesList.size() - 1)) {
                                            //pass the history date on to the next message
                                            if (messagesList.get(Index).getChatContent().HistoryDate != null && !messagesList.get(Index).getChatContent().HistoryDate.equals(""))
                                                messagesList.get(Index + 1).getChatContent().HistoryDate = messagesList.get(Index).getChatContent().HistoryDate;
                                        }
                                        if (socket != null)
                                            socket.emit("delete message", String.valueOf(ChatId), String.valueOf(deletedMessage.get(i).getId()));
                                        messagesList.remove(deletedMessage.get(i));
                                        // Each deleted message frees one slot of the daily count.
                                        msgCount--;
                                    }
                                    adapter.notifyDataSetChanged();
                                    multipleDeleteLayout.setVisibility(View.GONE);
                                    adapter.setIsMultipleSelected(false);
                                    // The selection is cleared in place because the adapter holds
                                    // the same list, and the delete buckets start empty again.
                                    multiSelectList.removeAll(multiSelectList);
                                    deletedMessage = new ArrayList<>();
                                    unsentMessage = new ArrayList<>();
                                }
                            } else {
                                //check if last item then do not add next item
                                if (position != (messagesList.size() - 1)) {
                                    //pass the history date on to the next message
                                    if (messagesList.get(position).getChatContent().HistoryDate != null && !messagesList.get(position).getChatContent().HistoryDate.equals(""))
                                        messagesList.get(position + 1).getChatContent().HistoryDate = messagesList.get(position).getChatContent().HistoryDate;
                                }
                                if (socket != null)
                                    socket.emit("delete message", String.valueOf(ChatId), String.valueOf(messagesList.get(position).getId()));
                                // position comes from the adapter's option call. The header
                                // hand-off above is done before this removal moves the next row
                                // into that index.
                                messagesList.remove(position);
                                adapter.notifyDataSetChanged();// refresh listView
                                deletedMessagePosition = -1;
                                msgCount--;
                            }
                            // Example: a cap of 10 and a count of 10 before deleting one gives 9,
                            // so the banner goes away and the input comes back.
                            if (maxDailyMessage != null && msgCount < maxDailyMessage && shared.getInt("Type", 0) == 2 && !isSavedMessage) {
                                chatLimitation.setVisibility(View.GONE);
                                messageInputLayout.setVisibility(View.VISIBLE);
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
     * Loads one page of history, optionally filtered by tag, and replaces the whole list with it.
     * Rows are inserted at index 0 in response order, so the last item of the response ends up at
     * the top. A tag with no results shows a not-found toast and leaves the list empty.
     */
    private void chatContentSearch(String tag, int pageNumber) {
        PageNumber = pageNumber;

        // No progress bar is shown while a search is being closed.
        if (!isCloseSearch) {
            showProgressBar();
        }
        Call<String> data = api.ChatContent_Search(String.valueOf(shared.getInt("SchoolId", 0)), String.valueOf(ChatId), shared.getString("Ids", ""), tag, String.valueOf(pageNumber));
        data.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    dismissProgressBar();
                    connectingStatus.setVisibility(View.GONE);
                    connectingStatus.setText("");
                    JSONArray PrivateChatContentsList;
                    // Players are released before the rows that own them are removed.
                    releaseMediaPlayers();
                    messagesList.removeAll(messagesList);
                    if (response.body() != null) {
                        PrivateChatContentsList = new JSONArray(response.body());
                        // The list was already cleared above, so an unmatched search shows an
                        // empty chat until the search closes.
                        if (!tag.equals("") && PrivateChatContentsList.length() == 0) {
                            CustomToast(getApplicationContext(), getResources().getString(R.string.not_find));
                            return;
                        }
                        ChatContent chatContent;
                        String time;
                        for (int i = 0; i < PrivateChatContentsList.length(); i++) {
                            chatContent = gson.fromJson(PrivateChatContentsList.getJSONObject(i).toString(), ChatContent.class);
                            // RegDate is "date time"; the time part becomes the row's upload time.
                            time = chatContent.RegDate.split(" ")[1];
                            // Each type passes the extras addMessage expects for it, and audio (4)
                            // shares video's (3) duration and size. Null captions become empty
                            // strings, and a reply preview is built from the quoted message's type
                            // and text.
                            switch (chatContent.Type) {
                                case 1:
                                    addMessage(chatContent, chatContent.PersonId, chatContent.PersonName, true, chatContent.Id, null, chatContent.Message, chatContent.Type, false, "", "", chatContent.RId != null, chatContent.RId, chatContent.RPersonName != null ? chatContent.RPersonName : "", getPartOfReplyMessage(chatContent.RType, chatContent.RMessage), time);
                                    break;
                                case 2:
                                    addMessage(chatContent, chatContent.PersonId, chatContent.PersonName, true, chatContent.Id, null, chatContent.Filename, chatContent.Type, false, chatContent.Message == null ? "" : chatContent.Message, chatContent.ContentFileName, chatContent.RId != null, chatContent.RId, chatContent.RPersonName != null ? chatContent.RPersonName : "", getPartOfReplyMessage(chatContent.RType, chatContent.RMessage), String.valueOf(chatContent.ImageHeight), String.valueOf(chatContent.ImageWidth), time);
                                    break;
                                case 3:
                                case 4:
                                    addMessage(chatContent, chatContent.PersonId, chatContent.PersonName, true, chatContent.Id, null, chatContent.Filename, chatContent.Type, false, chatContent.Message == null ? "" : chatContent.Message, chatContent.ContentFileName, chatContent.RId != null, chatContent.RId, chatContent.RPersonName != null ? chatContent.RPersonName : "", getPartOfReplyMessage(chatContent.RType, chatContent.RMessage), chatContent.FileDuration, chatContent.FileSize, time);
                                    break;
                                case 5:
                                    addMessage(chatContent, chatContent.PersonId, chatContent.PersonName, true, chatContent.Id, null, chatContent.Filename, chatContent.Type, false, chatContent.Message == null ? "" : chatContent.Message, chatContent.ContentFileName, chatContent.RId != null, chatContent.RId, chatContent.RPersonName != null ? chatContent.RPersonName : "", getPartOfReplyMessage(chatContent.RType, chatContent.RMessage), chatContent.FileSize, time);
                                    break;
                            }
                        }
                        if (isCloseSearch) //Close Search
                            isCloseSearch = false;

                        // Only a non-empty page moves the counter on, so an empty page is asked
                        // for again on the next load.
                        if (PrivateChatContentsList.length() > 0) {
                            PageNumber++;
                            adapter.setPageNumber(PageNumber);
                        }
                    } else {
                        // A null body is treated as a connection problem.
                        connectingStatus.setVisibility(View.VISIBLE);
                        connectingStatus.setText(getResources().getString(R.string.connecting));
                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    SysLog(e, null, false, true);
                    connectingStatus.setVisibility(View.VISIBLE);
                    connectingStatus.setText(getResources().getString(R.string.connecting));
                    CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dismissProgressBar();
                SysLog(null, t, false, true);
                connectingStatus.setVisibility(View.VISIBLE);
                connectingStatus.setText(getResources().getString(R.string.connecting));
                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
            }
        });
    }

    /**
     * The adapter asks for page number page; the current search term is reused.
     */
    @Override
    public void loadMore(int page) {
        loadMoreChatContentSearch(term, page);
    }

    /**
     * Adds an older page above the current rows without clearing them. It keeps the view on the
     * row that was at the top and moves the stored edit and reply positions past the new rows.
     */
    private void loadMoreChatContentSearch(String tag, int pageNumber) {
        int totalItems = 0;
        // Counts only message rows, leaving out log rows of types 6 and 7. With more than 50 such
        // rows the progress bar shows.
        for (int i = 0; i < messagesList.size(); i++) {
            if (messagesList.get(i).getType() != 6 && messagesList.get(i).getType() != 7)
                totalItems++;
        }
        // show progress only when more than 50 messages are listed
        if (totalItems > 50)
            showProgressBar();
        Call<String> data = api.ChatContent_Search(String.valueOf(shared.getInt("SchoolId", 0)), String.valueOf(ChatId), shared.getString("Ids", ""), tag, String.valueOf(pageNumber));
        data.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    connectingStatus.setVisibility(View.GONE);
                    connectingStatus.setText("");
                    JSONArray PrivateChatContentsList;
                    if (response.body() != null) {
                        PrivateChatContentsList = new JSONArray(response.body());
                        ChatContent chatContent;
                        int position = 0;
                        String time;
                        // position ends as the last index of the page, so the selection below
                        // becomes the page length. With 20 new rows that is index 20, the row that
                        // was first before the load.
                        for (int i = 0; i < PrivateChatContentsList.length(); i++) {
                            position = i;
                            chatContent = gson.fromJson(PrivateChatContentsList.getJSONObject(i).toString(), ChatContent.class);
                            time = chatContent.RegDate.split(" ")[1];

                            switch (chatContent.Type) {
                                case 1:
                                    addMessage(chatContent, chatContent.PersonId, chatContent.PersonName, true, chatContent.Id, null, chatContent.Message, chatContent.Type, false, "", "", chatContent.RId != null, chatContent.RId, chatContent.RPersonName != null ? chatContent.RPersonName : "", getPartOfReplyMessage(chatContent.RType, chatContent.RMessage), time);
                                    break;
                                case 2:
                                    addMessage(chatContent, chatContent.PersonId, chatContent.PersonName, true, chatContent.Id, null, chatContent.Filename, chatContent.Type, false, chatContent.Message == null ? "" : chatContent.Message, chatContent.ContentFileName, chatContent.RId != null, chatContent.RId, chatContent.RPersonName != null ? chatContent.RPersonName : "", getPartOfReplyMessage(chatContent.RType, chatContent.RMessage), String.valueOf(chatContent.ImageHeight), String.valueOf(chatContent.ImageWidth), time);
                                    break;
                                case 3:
                                case 4:
                                    addMessage(chatContent, chatContent.PersonId, chatContent.PersonName, true, chatContent.Id, null, chatContent.Filename, chatContent.Type, false, chatContent.Message == null ? "" : chatContent.Message, chatContent.ContentFileName, chatContent.RId != null, chatContent.RId, chatContent.RPersonName != null ? chatContent.RPersonName : "", getPartOfReplyMessage(chatContent.RType, chatContent.RMessage), chatContent.FileDuration, chatContent.FileSize, time);
                                    break;
                                case 5:
                                    addMessage(chatContent, chatContent.PersonId, chatContent.PersonName, true, chatContent.Id, null, chatContent.Filename, chatContent.Type, false, chatContent.Message == null ? "" : chatContent.Message, chatContent.ContentFileName, chatContent.RId != null, chatContent.RId, chatContent.RPersonName != null ? chatContent.RPersonName : "", getPartOfReplyMessage(chatContent.RType, chatContent.RMessage), chatContent.FileSize, time);
                                    break;
                            }
                        }

                        //Scroll just past the newly loaded items
                        if (PrivateChatContentsList.length() != 0)
                            postsList.setSelection(position + 1);
                        // Stored positions shift by the number of rows added in front: a reply at
                        // 5 becomes 25 after 20 rows load.
                        if (PrivateChatContentsList.length() > 0) {
                            PageNumber++;
                            adapter.setPageNumber(PageNumber);
                            if (isEditMessage)
                                editedMessagePosition += PrivateChatContentsList.length();
                            if (isReplyMessage)
                                repliedMessagePosition += PrivateChatContentsList.length();
                        }
                    } else {
                        connectingStatus.setVisibility(View.VISIBLE);
                        connectingStatus.setText(getResources().getString(R.string.connecting));
                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    SysLog(e, null, false, true);
                    connectingStatus.setVisibility(View.VISIBLE);
                    connectingStatus.setText(getResources().getString(R.string.connecting));
                    CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                } finally {
                    dismissProgressBar();
                }


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dismissProgressBar();
                SysLog(null, null, false, true);
                connectingStatus.setVisibility(View.VISIBLE);
                connectingStatus.setText(getResources().getString(R.string.connecting));
                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
            }
        });
    }

    /**
     * Preview text for a quoted message from history. Text keeps its message as given, media uses
     * its caption or a label such as photo or video when there is none, and an unknown type gives
     * an empty string.
     */
    private String getPartOfReplyMessage(int type, String message) {
        switch (type) {
            case 1:
                break;
            case 2:
                if (message == null || message.equals(""))
                    message = getResources().getString(R.string.photo);
                break;
            case 3:
                if (message == null || message.equals(""))
                    message = getResources().getString(R.string.video);
                break;
            case 4:
                if (message == null || message.equals(""))
                    message = getResources().getString(R.string.music);
                break;
            case 5:
                if (message == null || message.equals(""))
                    message = getResources().getString(R.string.file);
                break;
            default:
                message = "";
        }
        return message;
    }

    /**
     * Same preview rule applied to a row already in messagesList; used when replying to a visible
     * row.
     */
    private String getPartOfReplyMessageByPosition(int position) {
        String message;
        switch (messagesList.get(position).getType()) {
            case 1:
                message = messagesList.get(position).getMessage();
                break;
            case 2:
                message = messagesList.get(position).getCaption()==null || messagesList.get(position).getCaption().equals("") ?
                        getResources().getString(R.string.photo) :
                        messagesList.get(position).getCaption();
                break;
            case 3:
                message = messagesList.get(position).getCaption()==null || messagesList.get(position).getCaption().equals("") ?
                        getResources().getString(R.string.video) :
                        messagesList.get(position).getCaption();
                break;
            case 4:
                message = messagesList.get(position).getCaption()==null || messagesList.get(position).getCaption().equals("") ?
                        getResources().getString(R.string.music) :
                        messagesList.get(position).getCaption();
                break;
            case 5:
                message = messagesList.get(position).getCaption()==null || messagesList.get(position).getCaption().equals("") ?
                        getResources().getString(R.string.file) :
                        messagesList.get(position).getCaption();
                break;
            default:
                message = "";
        }
        return message;
    }

    /**
     * Copies a file that was just sent into a per-type folder on external storage, under the name
     * the server gave it. A type outside 2–5 leaves the folder name empty, so the file goes into
     * the app's base folder.
     */
    private void saveSharingFiles(int type, String name, File f) {
        try {
            String folderName = "";
            switch (type) {
                case 2:
                    folderName = "Photo";
                    break;
                case 3:
                    folderName = "Video";
                    break;
                case 4:
                    folderName = "Audio";
                    break;
                case 5:
                    folderName = "File";
                    break;
            }
            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/" + folderName);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            // Failures are only logged and do not affect the sent message.
            copyDirectory(f, new File(folder, name));
        } catch (Exception e) {
            Log.d("Error", "saveSharingFiles: " + e);
            SysLog(e, null, false, true);
        }
    }

    /**
     * Copies a file, or a whole directory tree recursively, creating parent folders as needed. A
     * missing folder that cannot be created throws IOException.
     */
    public void copyDirectory(File sourceLocation, File targetLocation)
            throws IOException {

        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists() && !targetLocation.mkdirs()) {
                throw new IOException("Cannot create dir " + targetLocation.getAbsolutePath());
            }

            String[] children = sourceLocation.list();
            for (int i = 0; i < children.length; i++) {
                copyDirectory(new File(sourceLocation, children[i]),
                        new File(targetLocation, children[i]));
            }
        } else {

            // make sure the target's parent directory exists
            File directory = targetLocation.getParentFile();
            if (directory != null && !directory.exists() && !directory.mkdirs()) {
                throw new IOException("Cannot create dir " + directory.getAbsolutePath());
            }

            InputStream in = new FileInputStream(sourceLocation);
            OutputStream out = new FileOutputStream(targetLocation);

            // Copy the bits from input stream to output stream
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of file. Each round copies up to 1024 bytes, so 2,500 bytes
            // take three rounds of 1024, 1024 and 452.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
    }

    /**
     * Turns a media content URI into a file path through the DATA column, and returns null when
     * the query gives no cursor.
     */
    public String getPath(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Reads the first row, since the URI names a single item.
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            cursor.close();
            return path;
        } else return null;
    }

    /**
     * Creates an empty .jpg for the camera to write into and records its path. createTempFile adds
     * random digits after the prefix, so names look like "JPEG_<timestamp>_<digits>.jpg" and do
     * not collide within one second.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/SadatSchool/Photo/Temp");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File file = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        cameraFilePath = "file://" + file.getAbsolutePath();
        return file;
    }

    /**
     * Video version of createImageFile, with an .mp4 suffix in the video temp folder.
     */
    private File createVideoFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "MP4_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/SadatSchool/Video/Temp/");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File file = File.createTempFile(
                imageFileName,  /* prefix */
                ".mp4",         /* suffix */
                storageDir      /* directory */
        );
        cameraFilePath = file.getAbsolutePath();
        return file;
    }

    /**
     * Deletes the files directly inside a directory. The directory itself stays, and a child that
     * is a non-empty folder is not removed, because File.delete only removes empty folders.
     */
    private void deleteTempFile(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                if (file.isDirectory()) {
                    String[] children = file.list();
                    if (children != null) {
                        for (String aChildren : children) {
                            new File(file, aChildren).delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.d("Error", "deleteTempFile: " + e);
        }
    }

    /**
     * Reads a media file's length and formats it as minutes:seconds followed by a space. For
     * 125,000 ms that is 2 minutes and 125 − 120 = 5 seconds, "02:05 ". Any failure returns an
     * empty string.
     */
    private String mediaDuration(String path) {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(path);
            String durationStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mediaMetadataRetriever.release();
            long millSecond = Long.parseLong(durationStr);
            // Minutes are not capped at 59, so 3,725,000 ms gives "62:05 ".
            return String.format(Locale.US, "%02d:%02d ", TimeUnit.MILLISECONDS.toMinutes(millSecond),
                    TimeUnit.MILLISECONDS.toSeconds(millSecond) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millSecond)));

        } catch (Exception e) {
            SysLog(e, null, false, true);
        }
        return "";
    }

    /**
     * Formats a file's size in KB below 1024 KB and in MB from there, with two decimals. 512,000
     * bytes is 500.00 KB; 1,572,864 bytes is 1536 KB, so 1.50 MB. A missing file has length 0 and
     * gives "0.00 KB".
     */
    private String fileSize(String filePath) {
        double byteV = 0;
        try {
            Uri universalUri = Uri.parse(Uri.decode(filePath));
            byteV = new File(universalUri.getPath()).length();
            double kb = byteV / 1024;
            double mb = kb / 1024;
            if (kb < 1024)
                return String.format(Locale.US, "%.2f", kb) + " KB";
            else

                return String.format(Locale.US, "%.2f", mb) + " MB";
        } catch (Exception e) {
            SysLog(e, null, false, true);
        }

        return "";
    }


    /**
     * Returns [display height, display width, original height, original width] for an image,
     * reading only its bounds. The display width fits the width field less a 35 dp margin, and the
     * display height is capped at half the height field, keeping the aspect ratio.
     */
    private int[] getImageSize(Uri universalUri) {
        int[] imageResize = new int[4];
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without loading the pixels.
        bmOptions.inJustDecodeBounds = true;
        String path = new File(universalUri.getPath()).getAbsolutePath();
        BitmapFactory.decodeFile(path, bmOptions);
        int photoH = bmOptions.outHeight;
        int photoW = bmOptions.outWidth;
        int sideMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (float) 35, getResources().getDisplayMetrics());
        int maxWidth = width - sideMargin;
        float ratio = (float) photoW / photoH;
        int newHeight = (int) (maxWidth / ratio);
        int newWidth;

        // Example with width 1080, height 1920, density 3 and a 4000 × 3000 photo: margin 105,
        // maxWidth 975, ratio 1.333, newHeight 731. That is under 960, so newWidth is 974 and the
        // result is [731, 974, 3000, 4000].
        if (newHeight > (height / 2)) {
            newHeight = height / 2;
            newWidth = (int) (newHeight * ratio);
        } else {
            newWidth = (int) (newHeight * ratio);
            // Width is clamped to maxWidth only in this branch.
            if (newWidth > maxWidth)
                newWidth = maxWidth;
        }
        imageResize[0] = newHeight;
        imageResize[1] = newWidth;
        imageResize[2] = photoH;
        imageResize[3] = photoW;

        return imageResize;
    }

    // Multi Select Delete List
    @Override
    public void showMultipleDeleteHeader() {
        // Called by the adapter when selection mode starts, showing the count and the delete bar.
        multipleDeleteLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the row at which in the selection and paints its background. When the last row is
     * deselected, selection mode ends.
     */
    @Override
    public void onItemSelectedListener(int which) {
        // getViewByPosition returns the row's view, whose root_layout carries the highlight.
        LinearLayout mLinearLayout = adapter.getViewByPosition(which, postsList)
                .findViewById(R.id.root_layout);

        if (multiSelectList.contains(messagesList.get(which))) {
            multiSelectList.remove(messagesList.get(which));
            mLinearLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
        } else {
            multiSelectList.add(messagesList.get(which));
            mLinearLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent_blue));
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
     * Asks for confirmation, then removes the selected rows: unsent rows locally at once, sent
     * rows through one delete request.
     */
    public void multipleDeleteItem() {
        adapter.setDismissKeyboard();
        mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        View sheetView = getLayoutInflater().inflate(R.layout.dialog_question, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.getWindow().setLayout(width * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
        mBottomSheetDialog.show();
        final TextView header = sheetView.findViewById(R.id.header);
        final TextView yes = sheetView.findViewById(R.id.yes);
        final TextView no = sheetView.findViewById(R.id.no);
        header.setText(getResources().getString(R.string.are_you_sure));
        yes.setText(getResources().getString(R.string.yes));
        no.setText(getResources().getString(R.string.no));

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id 0 means the row never received a server id, so there is nothing to delete on
                // the server.
                for (int loop = 0; loop < multiSelectList.size(); loop++) {
                    if (multiSelectList.get(loop).getId() != 0)
                        deletedMessage.add(multiSelectList.get(loop));
                    else
                        unsentMessage.add(multiSelectList.get(loop));
                }
                // Joins the ids with commas and none at the end, so ids 12, 15 and 20 give
                // "12,15,20".
                StringBuilder operationIds = new StringBuilder();
                for (int loop = 0; loop < deletedMessage.size(); loop++) {
                    if (loop != deletedMessage.size() - 1)
                        operationIds.append(deletedMessage.get(loop).getId()).append(",");
                    else
                        operationIds.append(deletedMessage.get(loop).getId());
                }
                // An open edit or reply is cancelled, because its stored position would point at
                // another row after the removal.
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
                    for (int loop = 0; loop < unsentMessage.size(); loop++) {
                        messagesList.remove(unsentMessage.get(loop));
                    }
                }
                // With server rows, cleanup waits for chatContentPostDelete to succeed; with none,
                // it happens right here.
                if (deletedMessage.size() > 0) {
                    chatContentPostDelete(0, operationIds.toString(), true);
                }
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

    // option: 0 delete, 1 edit, 2 retry, 3 cancel, 4 reply
    // message type: 1 text, 2 photo, 3 video, 4 music, 5 file
    @Override
    public void onPassMessageOption(int position, int option) {
        // Reply and edit set up the input bar. Delete asks for confirmation and then calls the
        // server. Retry chooses between resending an edit and restarting an upload based on the
        // row's edit-failure flag. Cancel undoes a failed edit or drops an unsent row.
        try {
            switch (option) {
                // Reply cancels an open edit first, then fills the preview bar with the sender and
                // a preview: the caption or a type label for media, the text for text.
                case 4: // reply
                    if (isEditMessage) {
                        isEditMessage = false;
                        editedMessagePosition = -1;
                        messageInput.setText("");
                        editLayout.setVisibility(View.GONE);
                    }
                    messageInput.requestFocus();
                    replyLayout.setVisibility(View.VISIBLE);
                    replyUsername.setText(messagesList.get(position).getUsername());
                    switch (messagesList.get(position).getType()) {
                        case 2:
                            partOfReplyMessage.setText((messagesList.get(position).getCaption() != null &&
                                    !messagesList.get(position).getCaption().equals("")) ?
                                    messagesList.get(position).getCaption() :
                                    getResources().getString(R.string.photo));
                            break;
                        case 3:
                            partOfReplyMessage.setText((messagesList.get(position).getCaption() != null &&
                                    !messagesList.get(position).getCaption().equals("")) ?
                                    messagesList.get(position).getCaption() :
                                    getResources().getString(R.string.video));
                            break;
                        case 5:
                            partOfReplyMessage.setText((messagesList.get(position).getCaption() != null &&
                                    !messagesList.get(position).getCaption().equals("")) ?
                                    messagesList.get(position).getCaption() :
                                    getResources().getString(R.string.file));
                            break;
                        case 4:
                            partOfReplyMessage.setText((messagesList.get(position).getCaption() != null &&
                                    !messagesList.get(position).getCaption().equals("")) ?
                                    messagesList.get(position).getCaption() :
                                    getResources().getString(R.string.music));
                            break;
                        case 1:
                            partOfReplyMessage.setText(messagesList.get(position).getMessage());
                            break;
                    }
                    isReplyMessage = true;
                    repliedMessagePosition = position;
                    //open keyboard if hidden
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService
                            (INPUT_METHOD_SERVICE);
                    // SHOW_FORCED opens the keyboard even if the user had hidden it.
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    emojiUniversal.show(false);
                    break;
                // Edit cancels an open reply. The bar shows the current text or caption, or a type
                // label for media without a caption. The input gets only real text, so editing a
                // bare photo starts from an empty field.
                case 1: // edit
                    if (isReplyMessage) {
                        isReplyMessage = false;
                        repliedMessagePosition = -1;
                        replyLayout.setVisibility(View.GONE);
                    }
                    messageInput.requestFocus();
                    editLayout.setVisibility(View.VISIBLE);
                    String messageString;
                    if (messagesList.get(position).getType() == 1)
                        messageString = messagesList.get(position).getMessage();
                    else {
                        if (messagesList.get(position).getCaption() == null ||
                                messagesList.get(position).getCaption().equals(""))
                            switch (messagesList.get(position).getType()) {
                                case 2:
                                    messageString = getResources().getString(R.string.photo);
                                    break;
                                case 3:
                                    messageString = getResources().getString(R.string.video);
                                    break;
                                case 5:
                                    messageString = getResources().getString(R.string.file);
                                    break;
                                case 4:
                                    messageString = getResources().getString(R.string.music);
                                    break;
                                default:
                                    messageString = "";
                            }
                        else
                            messageString = messagesList.get(position).getCaption();
                    }
                    partOfMessage.setText(messageString);
                    if (messagesList.get(position).getType() == 1 ||
                            (messagesList.get(position).getCaption() != null &&
                                    !messagesList.get(position).getCaption().equals("")))
                        messageInput.setText(messageString);
                    else
                        // don't set editText
                        messageInput.setText("");

                    isEditMessage = true;
                    editedMessagePosition = position;
                    // Puts the cursor at the end of the loaded text.
                    messageInput.setSelection(messageInput.getText().length());
                    //open keyboard if hidden
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    emojiUniversal.show(false);
                    break;
                // Delete asks first. Yes records the position, cancels any edit or reply, and
                // sends the row's id.
                case 0: // delete
                    adapter.setDismissKeyboard();
                    mBottomSheetDialog = new Dialog(PrivateChatActivity.this, R.style.MaterialDialogSheet);
                    View sheetView = getLayoutInflater().inflate(R.layout.dialog_question, null);
                    mBottomSheetDialog.setContentView(sheetView);
                    mBottomSheetDialog.getWindow().setLayout(width * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
                    mBottomSheetDialog.show();
                    final TextView header = sheetView.findViewById(R.id.header);
                    final TextView yes = sheetView.findViewById(R.id.yes);
                    final TextView no = sheetView.findViewById(R.id.no);
                    header.setText(getResources().getString(R.string.are_you_sure));
                    yes.setText(getResources().getString(R.string.yes));
                    no.setText(getResources().getString(R.string.no));

                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                            chatContentPostDelete(position,
                                    String.valueOf(messagesList.get(deletedMessagePosition).getId()), false);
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
                // Retry: when the last edit failed, the edit is sent again; otherwise the upload
                // restarts from the stored file path.
                case 2: // retry
                    switch (messagesList.get(position).getType()) {
                        case 1:
                            if (messagesList.get(position).getEditFailure() != null &&
                                    messagesList.get(position).getEditFailure()) {
                                chatContentPostEdit(position, messagesList.get(position).getId(),
                                        messagesList.get(position).getMessage());
                            } else {
                                adapter.retryUpload(position, postsList);
                                chatContentPost(1, messagesList.get(position).getMessage()
                                        , "", "", position, 0, 0);
                            }
                            break;
                        case 2:
                            if (messagesList.get(position).getEditFailure() != null &&
                                    messagesList.get(position).getEditFailure()) {
                                chatContentPostEdit(position, messagesList.get(position).getId(),
                                        messagesList.get(position).getCaption());
                            } else {
                                adapter.retryUpload(position, postsList);
                                messagesList.get(position).setIsInUploading(true);
                                // Images send their original size again, indexes 2 and 3 of
                                // getImageSize.
                                chatContentPost(2, messagesList.get(position).getCaption(), "", "", position
                                        , getImageSize(Uri.parse(Uri.decode(messagesList.get(position).getFilePath())))[2]
                                        , getImageSize(Uri.parse(Uri.decode(messagesList.get(position).getFilePath())))[3]
                                        , new File(messagesList.get(position).getFilePath()));
                            }
                            break;
                        case 3:
                            if (messagesList.get(position).getEditFailure() != null &&
                                    messagesList.get(position).getEditFailure()) {
                                chatContentPostEdit(position, messagesList.get(position).getId(),
                                        messagesList.get(position).getCaption());
                            } else {
                                adapter.retryUpload(position, postsList);
                                messagesList.get(position).setIsInUploading(true);
                                chatContentPost(3, messagesList.get(position).getCaption()
                                        , messagesList.get(position).getDuration()
                                        , messagesList.get(position).getSize(), position, 0, 0,
                                        new File(messagesList.get(position).getFilePath()));
                            }
                            break;
                        case 4:
                            if (messagesList.get(position).getEditFailure() != null &&
                                    messagesList.get(position).getEditFailure()) {
                                chatContentPostEdit(position, messagesList.get(position).getId(),
                                        messagesList.get(position).getCaption());
                            } else {
                                adapter.retryUpload(position, postsList);
                                messagesList.get(position).setIsInUploading(true);

                                chatContentPost(4, "", messagesList.get(position).getDuration()
                                        , messagesList.get(position).getSize(), position, 0, 0,
                                        new File(messagesList.get(position).getFilePath()));
                            }
                            break;
                        case 5:
                            if (messagesList.get(position).getEditFailure() != null &&
                                    messagesList.get(position).getEditFailure()) {
                                chatContentPostEdit(position, messagesList.get(position).getId(),
                                        messagesList.get(position).getCaption());
                            } else {
                                adapter.retryUpload(position, postsList);
                                messagesList.get(position).setIsInUploading(true);

                                // Files send only the size.
                                chatContentPost(5, "", ""
                                        , messagesList.get(position).getSize(), position, 0, 0,
                                        new File(messagesList.get(position).getFilePath()));
                            }
                            break;
                    }
                    break;
                // Cancel after a failed edit restores the unedited text; otherwise the failed row
                // is removed.
                case 3: // cancel
                    if (messagesList.get(position).getEditFailure() != null &&
                            messagesList.get(position).getEditFailure() != null &&
                            messagesList.get(position).getEditFailure()) {
                        adapter.setEditCancel(position, postsList, messagesList.get(position).getUneditedMessage());
                    } else {
                        messagesList.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        } catch (Exception e) {
            SysLog(e, null, false, true);
        }
    }

    /**
     * Cancels an upload in progress. For a video still being compressed, the task is cancelled and
     * the row removed at once. Once the video is compressed, and for other types, the HTTP call is
     * cancelled, and onFailure removes the row because deletedMessagePosition points to it.
     */
    @Override
    public void onClickCancelUpload(int position) {
        try {
            deletedMessagePosition = position;
            if (messagesList.get(position).getType() == 3) {
                for (int i = 0; i < videoCompressArrayList.size(); i++) {
                    // Compression entries are matched by source path, which is the row's message
                    // text.
                    if (videoCompressArrayList.get(i).path.equals(messagesList.get(position).getMessage())) {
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
        } catch (Exception e) {
            SysLog(e, null, false, true);
        }
    }

    /**
     * Routes results by request code. Camera and gallery media first go through the preview screen
     * (7), which returns caption, type and path for shareMediaDataPass. Audio (4) and files (5)
     * are sent at once, and 100 brings back profile changes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            switch (requestCode) {
                // A camera photo becomes preview mediaType 1, a gallery photo 2, a camera video 3
                // and a gallery video 4.
                case 1:
                    if (resultCode == Activity.RESULT_OK) {
                        Intent intent = new Intent(PrivateChatActivity.this, ShareMediaActivity.class);
                        intent.putExtra("mediaType", 1);
                        intent.putExtra("filePath", cameraFilePath);
                        startActivityForResult(intent, 7);
                    }
                    break;
                case 2:
                    if (resultCode == Activity.RESULT_OK) {
                        String realPath = getPath(data.getData());
                        Intent intent = new Intent(PrivateChatActivity.this, ShareMediaActivity.class);
                        intent.putExtra("mediaType", 2);
                        intent.putExtra("filePath", "file://" + realPath);
                        startActivityForResult(intent, 7);
                    }
                    break;
                case 3:
                    if (resultCode == Activity.RESULT_OK) {
                        Intent intent = new Intent(PrivateChatActivity.this, ShareMediaActivity.class);
                        intent.putExtra("mediaType", 3);
                        intent.putExtra("filePath", cameraFilePath);
                        startActivityForResult(intent, 7);
                    }
                    break;
                case 6:
                    if (resultCode == Activity.RESULT_OK) {
                        String realPath = getPath(data.getData());
                        Intent intent = new Intent(PrivateChatActivity.this, ShareMediaActivity.class);
                        intent.putExtra("mediaType", 4);
                        intent.putExtra("filePath", String.valueOf(realPath));
                        startActivityForResult(intent, 7);
                    }
                    break;
                case 7:
                    if (resultCode == Activity.RESULT_OK) {
                        String filePath = data.getStringExtra("filePath");
                        shareMediaDataPass(data.getStringExtra("caption"),
                                data.getIntExtra("mediaType", 0), Uri.parse(Uri.decode(filePath)).getPath());
                    }
                    break;
                // Keeps the block and mute state from the profile screen for the next time it
                // opens.
                case 100:
                    if (resultCode == Activity.RESULT_OK) {
                        personPAIsBlock = data.getBooleanExtra("UserBlock", false);
                        notificationMute = data.getBooleanExtra("Notification_Mute", false);
                    }
                    break;
                // Picked audio becomes an audio row (type 4) with duration and size, after the
                // size check.
                case 4:
                    if (resultCode == Activity.RESULT_OK) {
                        ChatContent chatContent = new ChatContent();
                        try {
                            PersianCalendar persianCalendar = new PersianCalendar();
                            String lastDay = "";
                            if (messagesList.size() != 0 && messagesList.get(messagesList.size() - 1).getChatContent().RegDate != null) {
                                lastDay = messagesList.get(messagesList.size() - 1).getChatContent().RegDate.split(" ")[0];
                            }
                            String[] date = persianCalendar.getPersianShortDate().split("/");
                            String persianDate =
                                    String.format(Locale.US, "%02d", Integer.parseInt(date[0])) + "/" +
                                            String.format(Locale.US, "%02d", Integer.parseInt(date[1])) + "/" +
                                            String.format(Locale.US, "%02d", Integer.parseInt(date[2]));
                            if (!lastDay.equals("") && !persianDate.equals(lastDay) || messagesList.size() == 0) {
                                chatContent.HistoryDate = persianDate;
                            }
                        } catch (Exception e) {
                            Log.d("Error calendar", "run: "+e);
                        }
                        Uri selectedVideo = data.getData();

                        String[] filePathColumn = {MediaStore.Video.Media.DATA};
                        // The content URI is resolved to a file path through the DATA column; with
                        // no cursor nothing is sent.
                        Cursor cursor = getContentResolver().query(selectedVideo, filePathColumn, null, null, null);
                        if (cursor != null) {
                            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

                            cursor.moveToFirst();

                            final String videoPath = cursor.getString(columnIndex);
                            cursor.close();
                            if (isFileSizeIllegal(videoPath)) {
                                CustomToast(getApplicationContext(), getResources().getString(R.string.file_size_error));
                            } else {

                                int addMessagePosition = addMessage(chatContent, shared.getInt("Id", 0),
                                        username, false, 0,
                                        null, videoPath,
                                        4, true, "", "", isReplyMessage,
                                        isReplyMessage ? messagesList.get(repliedMessagePosition).getId() : null,
                                        isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                                        isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "",
                                        mediaDuration(videoPath), fileSize(videoPath));
                                messagesList.get(addMessagePosition).setFilePath(videoPath);
                                messagesList.get(addMessagePosition).setIsInUploading(true);
                                chatContentPost(4, "", mediaDuration(videoPath), fileSize(videoPath),
                                        addMessagePosition, 0, 0, new File(videoPath));
                                scrollMyListViewToBottom();
                            }
                        }
                    }
                    break;
                case 5:
                    if (resultCode == Activity.RESULT_OK) {
                        ChatContent chatContent = new ChatContent();
                        try {
                            PersianCalendar persianCalendar = new PersianCalendar();
                            String lastDay = "";
                            if (messagesList.size() != 0 && messagesList.get(messagesList.size() - 1).getChatContent().RegDate != null) {
                                lastDay = messagesList.get(messagesList.size() - 1).getChatContent().RegDate.split(" ")[0];
                            }
                            String[] date = persianCalendar.getPersianShortDate().split("/");
                            String persianDate =
                                    String.format(Locale.US, "%02d", Integer.parseInt(date[0])) + "/" +
                                            String.format(Locale.US, "%02d", Integer.parseInt(date[1])) + "/" +
                                            String.format(Locale.US, "%02d", Integer.parseInt(date[2]));

                            if (!lastDay.equals("") && !persianDate.equals(lastDay) || messagesList.size() == 0) {
                                chatContent.HistoryDate = persianDate;
                            }
                        } catch (Exception e) {
                            Log.d("Error calendar", "run: "+e);
                        }

                        // Path from the file picker. Its last segment is the name, so
                        // "/a/b/report.pdf" gives "report.pdf", which sets the row's extension.
                        String filePath = data.getStringExtra("data");
                        String[] filePathSplit = filePath.split("/");
                        String fileName = filePathSplit[filePathSplit.length - 1];
                        if (isFileSizeIllegal(filePath)) {
                            CustomToast(getApplicationContext(), getResources().getString(R.string.file_size_error));
                        } else {
                            // File rows take the size as their only extra.
                            int addMessagePosition = addMessage(chatContent, shared.getInt("Id", 0),
                                    username, false, 0,
                                    null, filePath,
                                    5, true, "", fileName, isReplyMessage,
                                    isReplyMessage ? messagesList.get(repliedMessagePosition).getId() : null,
                                    isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                                    isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "",
                                    fileSize(filePath));
                            messagesList.get(addMessagePosition).setFilePath(filePath);
                            messagesList.get(addMessagePosition).setIsInUploading(true);
                            chatContentPost(5, "", "", fileSize(filePath), addMessagePosition, 0, 0,
                                    new File(filePath));
                            scrollMyListViewToBottom();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            SysLog(e, null, false, true);
            Log.d("Error Activity Result", String.valueOf(e));
        }
    }

    /**
     * Adds and sends media that came back from the preview screen: 1 and 2 are photos, 3 and 4 are
     * videos. Photos are posted at once. Videos are compressed first when the API level is above
     * 17 and posted directly otherwise.
     */
    public void shareMediaDataPass(String caption, int mediaType, String filePath) {
        try {
            ChatContent chatContent = new ChatContent();
            try {
                PersianCalendar persianCalendar = new PersianCalendar();
                String lastDay = "";
                if (messagesList.size() != 0 && messagesList.get(messagesList.size() - 1).getChatContent().RegDate != null) {
                    lastDay = messagesList.get(messagesList.size() - 1).getChatContent().RegDate.split(" ")[0];
                }
                String[] date = persianCalendar.getPersianShortDate().split("/");
                String persianDate =
                        String.format(Locale.US, "%02d", Integer.parseInt(date[0])) + "/" +
                                String.format(Locale.US, "%02d", Integer.parseInt(date[1])) + "/" +
                                String.format(Locale.US, "%02d", Integer.parseInt(date[2]));

                if (!lastDay.equals("") && !persianDate.equals(lastDay) || messagesList.size() == 0) {
                    chatContent.HistoryDate = persianDate;
                }
            } catch (Exception e) {
                Log.d("Error calendar", "run: "+e);
            }
            switch (mediaType) {
                // The display size (indexes 0 and 1) goes to the row, and the original size
                // (indexes 2 and 3) goes to the server.
                case 1:
                    int addMessagePosition =
                            addMessage(chatContent, shared.getInt("Id", 0), username, false,
                                    0, null, filePath, 2, true,
                                    caption, "", isReplyMessage,
                                    isReplyMessage ? messagesList.get(repliedMessagePosition).getId() : null,
                                    isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                                    isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "",
                                    String.valueOf(getImageSize(Uri.parse(Uri.decode(filePath)))[0]),
                                    String.valueOf(getImageSize(Uri.parse(Uri.decode(filePath)))[1]));
                    messagesList.get(addMessagePosition).setFilePath(filePath.replace("file://", ""));
                    messagesList.get(addMessagePosition).setIsInUploading(true);
                    chatContentPost(2, caption, "", "", addMessagePosition,
                            (getImageSize(Uri.parse(Uri.decode(filePath)))[2]),
                            (getImageSize(Uri.parse(Uri.decode(filePath)))[3]), new File(filePath.replace("file://", "")));
                    scrollMyListViewToBottom();
                    break;
                case 2:
                    // the message keeps the original "file://" path, the upload uses the plain one
                    String localPath = filePath.replace("file://", "");
                    addMessagePosition = addMessage(chatContent, shared.getInt("Id", 0), username, false,
                            0, null, String.valueOf(filePath), 2, true,
                            caption, "", isReplyMessage,
                            isReplyMessage ? messagesList.get(repliedMessagePosition).getId() : null,
                            isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                            isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "",
                            String.valueOf(getImageSize(Uri.parse(Uri.decode(localPath)))[0]),
                            String.valueOf(getImageSize(Uri.parse(Uri.decode(localPath)))[1]));
                    messagesList.get(addMessagePosition).setFilePath(localPath);
                    messagesList.get(addMessagePosition).setIsInUploading(true);
                    chatContentPost(2, caption, "", "", addMessagePosition, (getImageSize(Uri.parse(Uri.decode(localPath)))[2]),
                            (getImageSize(Uri.parse(Uri.decode(localPath)))[3]), new File(localPath));
                    scrollMyListViewToBottom();
                    break;
                // Camera video is added as type 3 with the duration and size of the original file.
                case 3:
                    addMessagePosition = addMessage(chatContent, shared.getInt("Id", 0), username, false,
                            0, null, filePath, 3, true,
                            caption, "", isReplyMessage,
                            isReplyMessage ? messagesList.get(repliedMessagePosition).getId() : null,
                            isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                            isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "",
                            mediaDuration(filePath), fileSize(filePath));
                    messagesList.get(addMessagePosition).setFilePath(filePath);
                    messagesList.get(addMessagePosition).setIsInUploading(true);
                    // Above API 17 the video is compressed first and VideoCompress posts the
                    // result; otherwise the original file is posted.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1)
                        compress(filePath, caption, addMessagePosition);
                    else
                        chatContentPost(3, caption, mediaDuration(filePath), fileSize(filePath),
                                addMessagePosition, 0, 0, new File(filePath));
                    scrollMyListViewToBottom();
                    break;
                case 4:
                    // Gallery video takes the same path as camera video.
                    addMessagePosition = addMessage(chatContent, shared.getInt("Id", 0), username, false,
                            0, null, String.valueOf(filePath), 3, true, caption,
                            "", isReplyMessage,
                            isReplyMessage ? messagesList.get(repliedMessagePosition).getId() : null,
                            isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                            isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "",
                            mediaDuration(filePath), fileSize(filePath));
                    messagesList.get(addMessagePosition).setFilePath(filePath);
                    messagesList.get(addMessagePosition).setIsInUploading(true);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1)
                        compress(filePath, caption, addMessagePosition);
                    else
                        chatContentPost(3, caption, mediaDuration(filePath), fileSize(filePath),
                                addMessagePosition, 0, 0, new File(filePath));
                    scrollMyListViewToBottom();

                    break;
            }

        } catch (Exception e) {
            Log.d("Error", "shareMediaDataPass: " + e);
        }
    }

    /**
     * Starts compressing a video into a timestamped mp4 in the temp compress folder and tracks the
     * task so it can be cancelled. The row is marked as not compressed, which makes
     * onClickCancelUpload cancel the task instead of the HTTP call.
     */
    public void compress(String videoPath, String caption, int addPosition) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/Video/Temp/Compress/");
        if (!file.exists())
            file.mkdirs();
        String outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/Video/Temp/Compress/VIDEO_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        messagesList.get(addPosition).setCompressed(false);
        VideoModel videoModel = new VideoModel();
        videoModel.path = messagesList.get(addPosition).getMessage();
        videoModel.videoCompress = new VideoCompress(outputPath, caption, addPosition);
        videoModel.position = addPosition;
        // execute runs the task on AsyncTask's serial executor, so several videos compress one
        // after another.
        videoModel.videoCompress.execute(videoPath, outputPath, caption);
        videoCompressArrayList.add(videoModel);
    }

    private void scrollMyListViewToBottom() {
        postsList.post(new Runnable() {
            @Override
            public void run() {
                // Posted so that the selection runs after the list has taken in the latest adapter
                // change; it selects the last row.
                postsList.setSelection(adapter.getCount() - 1);
            }
        });
    }

    /**
     * Colours each hashtag blue and puts the text into the given field. On any failure the plain
     * text is set instead.
     */
    public void setHashtag(String text_view, EmojiEditText name) {
        try {
            SpannableString tagText = new SpannableString(text_view);
            // The tag pattern needs '#' not to follow a word character, so "a#b" is skipped, and
            // needs a word boundary right after the tag. Because the digit part is possessive and
            // the tag may not be followed by ';', an entity such as "&#39;" is not coloured. A
            // bare '#' never matches, since no boundary follows it.
            Pattern pattern = Pattern.compile("\\B#(\\d*+\\w*)\\b(?!;)");
            Matcher matcher = pattern.matcher(text_view);
            while (matcher.find()) {
                try {
                    String tag = matcher.group(1);
                    if (tag != null) {
                        // start of the '#' in front of the tag
                        int position = matcher.start(1) - 1;
                        // Example: "#Math hello" gives tag "Math" starting at 1, so the span
                        // covers 0 to 5: the '#' and four letters.
                        tagText.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.blue)),
                                Math.max(position, 0), Math.max(position, 0) + tag.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception e) {
                    Log.d("Error", "setHashtag: " + e);
                }
            }
            // The SPANNABLE buffer type keeps the colour spans attached to the text in the field.
            name.setText(tagText, TextView.BufferType.SPANNABLE);
            name.setSaveFromParentEnabled(false);
            name.setSaveEnabled(true);
        } catch (Exception e) {
            name.setText(text_view);
            Log.d("Error", "setHashtag: " + e);
        }
    }

    /**
     * Tears down in this order: socket disconnect and listener removal, keyboard provider,
     * bitmaps, media players, sound pool, then temp files of images, compressed videos and
     * recordings. Errors are only logged, so the remaining steps are skipped once one step throws.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ChannelActivity.firstLoad = true;
        ChannelActivity.isSearch = false;
        try {
            if (socket != null) {
                // The listener removals use the same event names that connectSocket registers.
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
                socket.off("typing", onTyping);
                socket.off("stop typing", onStopTyping);
            }
            keyboardHeightProvider.close();
            for (int i = 0; i < messagesList.size(); i++) {
                if (messagesList.get(i).getBitmap() != null)
                    messagesList.get(i).getBitmap().recycle();
            }
            releaseMediaPlayers();
            soundPool.release();
            // Only files directly inside these folders are removed.
            deleteTempFile(getCacheDir().getPath() + File.separator + "images");
            deleteTempFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/Video/Temp/Compress/");
            deleteTempFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/Audio/Recording/");
        } catch (Exception e) {
            Log.d("Error", "onDestroy: " + e);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            for (int i = 0; i < messagesList.size(); i++) {
                // Pauses any audio row that is playing, removes its pending progress message and
                // switches its icon back to play.
                if (messagesList.get(i).getMediaPlayer() != null && messagesList.get(i).getMediaPlayer().isPlaying()) {
                    messagesList.get(i).getMediaPlayer().pause();
                    messagesList.get(i).getHandler().removeMessages(0);
                    adapter.setAudioPlayIcon(i, postsList);
                }
            }
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ChannelActivity.firstLoad = true;
        ChannelActivity.isSearch = false;
        emoji.setImageResource(R.drawable.ic_smile);
        emojiUniversal.dismiss();
        // The observer is removed while paused and set again in onResume.
        keyboardHeightProvider.setKeyboardHeightObserver(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        messageInput.requestFocus();
        keyboardHeightProvider.setKeyboardHeightObserver(this);
        // Limits are loaded again on every return, so server-side changes take effect when the
        // screen comes back.
        if (ChatId != 0 && !isSavedMessage) {
            PersonSetting_Chat_Detail();
        }
        // Tries again when the initializer left socket null, this time with the URL saved in
        // preferences.
        if (socket == null) {
            try {
                String nodeServerURL = shared.getString("NodejsServerURL", "");
                socket = new Manager(new URI(nodeServerURL)).socket("/privateChat");
                connectSocket();
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            } catch (Exception e) {
                Log.d("socket error", "instance initializer: " + e);
            }
        }
    }

    /**
     * Saves a measured keyboard height and applies it to the emoji panel. This happens only while
     * the stored value equals the panel's current height, and that height is used as the default
     * when nothing is stored yet.
     */
    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        if (height > 0) {
            if (shared.getInt("KeyboardHeight", emojiUniversal.getKeyboardHeight()) == emojiUniversal.getKeyboardHeight()) {
                SharedPreferences.Editor editor = shared.edit();
                editor.putInt("KeyboardHeight", height);
                editor.apply();
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) findViewById(R.id.emojiView)
                                .getLayoutParams();
                params.height = height;
                emojiUniversal.setKeyboardHeight(height);
            }
        }
    }

    /**
     * Compresses one video on a background thread and, on success, posts the compressed file for
     * the row at position.
     */
    class VideoCompress extends AsyncTask<String, Void, Boolean> {
        String outPutPath, caption;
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

        @Override
        protected Boolean doInBackground(String... paths) {
            // paths[0] is compressed into paths[1], the file the upload then reads.
            return MediaController.getInstance().convertVideo(paths[0], paths[1]);
        }

        @Override
        protected void onPostExecute(Boolean compressed) {
            super.onPostExecute(compressed);
            try {
                // A false result posts nothing.
                if (compressed) {
                    Log.d("Compressor", "Compression successfully!");
                    // Marked as compressed, so a cancel from now on targets the HTTP call instead
                    // of the task.
                    messagesList.get(position).setCompressed(true);
                    messagesList.get(position).setIsInUploading(true);
                    // Duration and size are read from the compressed output, not from the
                    // original.
                    chatContentPost(3, caption, mediaDuration(outPutPath), fileSize(outPutPath), position, 0, 0, new File(outPutPath));
                }
            } catch (Exception ex) {
                SysLog(ex, null, false, true);
            }
        }
    }

    /**
     * Asks the media scanner to index one file: it connects in the constructor, scans once
     * connected and disconnects when the scan completes.
     */
    public static class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

        private MediaScannerConnection mMs;
        private File mFile;
        private Context mContext;

        public SingleMediaScanner(Context context, File file) {
            mFile = file;
            mMs = new MediaScannerConnection(context, this);
            mMs.connect();
            mContext = context;
        }

        public void onMediaScannerConnected() {
            mMs.scanFile(mFile.getAbsolutePath(), null);
        }

        public void onScanCompleted(String path, Uri uri) {
            mMs.disconnect();
        }
    }

    /**
     * Lists the chat subjects; tapping one inserts it at the start of the input.
     */
    private class ChatSubjectAdapter extends RecyclerView.Adapter<ChatSubjectAdapter.MyViewHolder> {
        private ArrayList<String> chatSubjects;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView subject;
            public LinearLayout chatSubjectLayout;

            public MyViewHolder(View view) {
                super(view);
                subject = view.findViewById(R.id.subject);
                chatSubjectLayout = view.findViewById(R.id.chat_subject_layout);
            }
        }

        /**
         * Keeps the list reference, so clearing and refilling the list in
         * PersonSetting_Chat_Detail changes what this adapter shows.
         */
        public ChatSubjectAdapter(ArrayList<String> chatSubjects) {
            this.chatSubjects = chatSubjects;
        }

        @Override
        public ChatSubjectAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_subjects, parent, false);

            return new ChatSubjectAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ChatSubjectAdapter.MyViewHolder holder, final int position) {
            try {
                final String chatSubject = chatSubjects.get(position);

                holder.subject.setText(chatSubject);
                holder.chatSubjectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            chatSubjectsLayout.setVisibility(View.GONE);
                            // Nothing is inserted when the text already contains the subject:
                            // "#Math hi" stays as it is, while "hi" becomes "#Math hi" with the
                            // tag coloured.
                            if (!messageInput.getText().toString().contains(chatSubject)) {
                                setHashtag(chatSubject + ' '
                                        + messageInput.getText().toString(), messageInput);
                                // Moves the cursor to the end after the text is replaced.
                                messageInput.setSelection(messageInput.getText().toString().length());
                            }
                        } catch (Exception ex) {
                            Log.d("error", "onClick: " + ex);
                        }
                    }
                });

            } catch (Exception ex) {
                SysLog(ex, null, true, true);
            }
        }

        @Override
        public int getItemCount() {
            return chatSubjects.size();
        }

    }
}
