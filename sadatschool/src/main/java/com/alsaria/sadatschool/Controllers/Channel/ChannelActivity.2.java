package com.alsaria.sadatschool.Controllers.Channel;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiTextView;
import com.alsaria.sadatschool.Helpers.Emoji.KeyboardHeightObserver;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupDismissListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupShownListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnSoftKeyboardOpenListener;
import com.alsaria.sadatschool.Models.ChatContent;
import com.alsaria.sadatschool.Models.SSModels.Message;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel screen that keeps a Socket.IO connection on the "/channel" namespace and turns server
 * events into list updates. Each listener hands its work to runOnUiThread, because Socket.IO
 * callbacks arrive off the main thread and Toasts, adapters and views must be touched on it.
 */
public class ChannelActivity extends BaseActivity implements KeyboardHeightObserver,
        ChannelMessageAdapter.OnClickCancelUpload, ChannelMessageAdapter.LoadMore,
        ChannelMessageAdapter.PassMessageOption,
        ChannelMessageAdapter.DismissKeyboard, OnEmojiPopupDismissListener,
        OnEmojiPopupShownListener, OnSoftKeyboardOpenListener, ChannelMessageAdapter.MultipleDelete, ChannelMessageAdapter.SearchTag {


    private ListView postsList;
    private int channelId;
    /**
     * Starts true so the first successful connect shows no "Connected" toast. The toast only
     * appears on a reconnect after onDisconnect has set this to false.
     */
    private Boolean isConnected = true;

    private EmojiTextView pinnedMessage;

    private Socket socket;

    {
        // Runs once for each activity instance, before any constructor body, so every
        // ChannelActivity gets its own Manager and socket. A malformed server URL is rethrown and
        // stops the activity from being created. Any other exception is only printed, which leaves
        // socket null.
        try {
            socket = new Manager(new URI(MainActivity.NodejsServerURL)).socket("/channel");
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            System.err.println("Exception: " + e.getMessage());
        }
    }

    private final int RESULT_CAMERA = 1, RESULT_GALLERY = 2, RESULT_VIDEO = 3, RESULT_VIDEO_GALLERY = 6
            , RESULT_MUSIC = 4, RESULT_FILE = 5, RESULT_SHARE_MEDIA = 7;


    private ChannelMessageAdapter adapter;


    private String term = "";
    private Boolean isCloseSearch = false;

    int PageNumber = 1;
    boolean isEditMessage = false;
    boolean isAdmin = false;
    boolean isReplyMessage = false;
    int editedMessagePosition = -1;
    int deletedMessagePosition = -1;
    /**
     * -1 means no message is pinned. onPinMessage sets this back to -1 when a pin is removed.
     */
    int pinnedMessageId = -1;

    int repliedMessagePosition = -1;


    private LinearLayout pinnedMessageLayout;



    private ArrayList<Message> multiSelectList = new ArrayList<>();


    ArrayList<Message> deletedMessage = new ArrayList<>();

    private List<Message> messagesList;



    ArrayList<Message> unsentMessage = new ArrayList<>();

    private boolean isCanceledAll = false;


    ArrayList<VideoModel> videoCompressArrayList = new ArrayList<>();


    String username = "";
    String audioRecordedFileName = "";

    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            ChannelActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only a transition from disconnected to connected shows a toast. Repeated
                    // connect events while already connected are silent.
                    if (!isConnected) {
                        Toast.makeText(ChannelActivity.this, "Connected", Toast.LENGTH_LONG).show();
                        isConnected = true;
                    }
                }
            });
        }
    };

    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            ChannelActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Every disconnect shows a toast and clears the flag, so the next connect
                    // reports "Connected".
                    isConnected = false;
                    Toast.makeText(ChannelActivity.this, "Disconnected", Toast.LENGTH_LONG).show();
                }
            });
        }
    };

    /**
     * A connection error only shows a toast and leaves isConnected unchanged. Only onDisconnect
     * makes the next connect show a toast.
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
                        // args[0] must be a JSONObject. A missing argument or a different type
                        // throws here; the outer catch logs it and the event is dropped.
                        data = (JSONObject) args[0];
                        try {
                            // Every key read below must be present. A single missing key throws
                            // JSONException, and the whole event is logged and ignored rather than
                            // shown with partial data.
                            channelId = data.getString("channelId");
                            message = data.getString("message");
                            viewType = data.getString("viewType");
                            // Ids arrive as strings and are parsed. A non-numeric value throws
                            // NumberFormatException, not JSONException, so it skips the inner
                            // catch and is handled by the outer one.
                            Id = Integer.parseInt(data.getString("Id"));
                            adminName = data.getString("adminName");
                            replyUserName = data.getString("replyUsername");
                            // A replyMessageId of 0 means the message is not a reply. It is passed
                            // on as a false flag and a null id.
                            replyMessageId = Integer.parseInt(data.getString("replyMessageId"));
                            replyMessage = data.getString("replyMessage");
                        } catch (JSONException e) {
                            // The event is logged twice, once to logcat and once through SysLog,
                            // and then dropped.
                            Log.d("Error", String.valueOf(e));
                            SysLog(e, null, false, true);
                            return;
                        }
                        chatContent = new ChatContent();

                        // This block only decorates chatContent. Its exceptions are logged and
                        // swallowed, so the message is still added even when the date logic fails.
                        try {
                            persianCalendar = new PersianCalendar();
                            String getDate = null;
                            // Reads the last message currently in the list. If the list is empty,
                            // get throws. The catch below then leaves both HistoryDate and
                            // PersonName unset on the new message.
                            if (messagesList.get(messagesList.size() - 1).getChatContent().RegDate != null) {
                                // Keeps only the part of RegDate before the first space, which is
                                // expected to be the date. For example, "1402/05/03 10:20" gives
                                // "1402/05/03".
                                getDate = messagesList.get(messagesList.size() - 1).getChatContent().RegDate.split(" ")[0];
                            }
                            if (getDate == null) {
                                getDate = "";
                            }
                            String today = persianCalendar.getPersianShortDate();
                            String[] sp = today.split("/");

                            // Each slash-separated part of today's short date is zero-padded to at
                            // least two digits, so "1402/5/3" becomes "1402/05/03". Longer parts
                            // stay as they are. Locale.US keeps the digits ASCII so the result can
                            // be compared with RegDate as a plain string.
                            String fm = String.format(Locale.US, "%02d", Integer.parseInt(sp[0]));
                            String fd = String.format(Locale.US, "%02d", Integer.parseInt(sp[1]));
                            String fy = String.format(Locale.US, "%02d", Integer.parseInt(sp[2]));

                            today = fm + "/" + fd + "/" + fy;
                            // A HistoryDate header is set only when the last message has a date
                            // and that date differs from today. If the last message has no date,
                            // no header is added.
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
                        // Events for other channels arrive on the same namespace. Only those whose
                        // channelId string equals this screen's id are shown.
                        if (channelId.equals(String.valueOf(ChannelActivity.this.channelId))) {
                            // Plain text has no caption or file name, so empty strings are passed
                            // for them.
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
     * Same flow as onNewMessage. It also requires videoDuration, videoSize, caption and
     * contentFileName, and passes duration then size as the last two arguments to addMessage.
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
     * Same flow as onNewMessage. It also requires audioDuration, audioSize, caption and
     * contentFileName, and passes duration then size as the last two arguments to addMessage.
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
     * Same flow as onNewMessage. It also requires fileSize, caption and contentFileName, and
     * passes fileSize as the only extra argument to addMessage.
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
     * Same flow as onNewMessage. It also requires height, width, caption and contentFileName.
     * Height is passed before width as the last two arguments to addMessage.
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
                    // Height and width are kept as strings exactly as received and are not parsed
                    // here.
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
     * Replaces the text of an existing message in place. Events for another channel, or for an id
     * not in the list, change nothing.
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

                            // The channel check sits inside the try, so a missing key is reported
                            // before any comparison is made.
                            if (channelId.equals(String.valueOf(ChannelActivity.this.channelId))) {
                                // The loop does not stop at the first match, so every entry with
                                // this Id is updated.
                                for (int i = 0; i < messagesList.size(); i++) {
                                    if (messagesList.get(i).getId() == Id) {
                                        // Type 1 messages keep their text in message. For every
                                        // other type the edited text is the caption.
                                        if (messagesList.get(i).getType() == 1) {
                                            messagesList.get(i).setMessage(message);
                                        } else {
                                            messagesList.get(i).setCaption(message);
                                        }
                                        // Redraws the edited row through the adapter, which is
                                        // given the ListView as well.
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

                        // Messages from other channels are ignored, even if they share an Id with
                        // one in this list.
                        if (channelId.equals(String.valueOf(ChannelActivity.this.channelId))) {
                            try {
                                for (int i = 0; i < messagesList.size(); i++) {
                                    if (messagesList.get(i).getId() == Id) {
                                        // Before the message is removed, its date header is moved
                                        // to the message after it. That way the day separator
                                        // stays visible. The last message has no follower, so its
                                        // header is simply dropped with it.
                                        if (i != messagesList.size() - 1) {
                                            if (messagesList.get(i).getChatContent().HistoryDate != null) {
                                                messagesList.get(i + 1).getChatContent().HistoryDate = messagesList.get(i).getChatContent().HistoryDate;
                                            }
                                        }

                                        messagesList.remove(i);
                                        // The adapter is notified after each removal, so the list
                                        // redraws immediately.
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
                            // Boolean.parseBoolean is true only for "true" in any letter case. Any
                            // other value, including an empty string, is treated as a pin.
                            removePin = Boolean.parseBoolean(data.getString("removePin"));

                            // Pin changes for other channels are ignored. For this channel, the
                            // pinned id and the banner are always updated together.
                            if (channelId.equals(String.valueOf(ChannelActivity.this.channelId))) {
                                if (removePin) {
                                    // -1 marks that no message is pinned.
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

}
