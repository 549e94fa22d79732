package com.alsaria.sadatschool.Controllers.PrivateChat;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.Helpers.Emoji.KeyboardHeightObserver;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupDismissListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupShownListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnSoftKeyboardOpenListener;
import com.alsaria.sadatschool.Models.ChatContent;
import com.alsaria.sadatschool.Models.SSModels.Message;
import com.alsaria.sadatschool.R;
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
 * Screen for one private conversation, identified by ChatId. It reacts to Socket.IO events on the
 * "/privateChat" namespace and implements the message adapter's callbacks. All incoming events are
 * filtered by ChatId before they touch messagesList.
 */
public class PrivateChatActivity extends BaseActivity implements KeyboardHeightObserver,
        PrivateChatMessageAdapter.OnClickCancelUpload,
        PrivateChatMessageAdapter.LoadMore,
        PrivateChatMessageAdapter.PassMessageOption,
        PrivateChatMessageAdapter.DismissKeyboard,
        OnEmojiPopupDismissListener,
        OnEmojiPopupShownListener,
        OnSoftKeyboardOpenListener,
        PrivateChatMessageAdapter.MultipleDelete,
        PrivateChatMessageAdapter.SearchTag {

    private PrivateChatMessageAdapter adapter;
    private ListView postsList;
    private List<Message> messagesList;

    private final int RESULT_CAMERA = 1;
    private final int RESULT_GALLERY = 2;
    private final int RESULT_VIDEO = 3;
    private final int RESULT_VIDEO_GALLERY = 6;
    private final int RESULT_MUSIC = 4;
    private final int RESULT_FILE = 5;
    private final int RESULT_SHARE_MEDIA = 7;

    private String term = "";
    private Boolean isCloseSearch = false;
    int PageNumber = 1;
    boolean isEditMessage = false;
    boolean isReplyMessage = false;
    /**
     * -1 marks that no position is selected; valid list positions start at 0.
     */
    int editedMessagePosition = -1;
    int deletedMessagePosition = -1;
    int repliedMessagePosition = -1;
    private ArrayList<Message> multiSelectList = new ArrayList<>();
    ArrayList<Message> deletedMessage = new ArrayList<>();
    ArrayList<Message> unsentMessage = new ArrayList<>();
    private boolean isCanceledAll = false;
    ArrayList<VideoModel> videoCompressArrayList = new ArrayList<>();

    String username = "";
    int personId = 0;
    int ChatId = 0;
    private boolean isTyping = false;
    private boolean personPAIsBlock = false;
    String audioRecordedFileName = "";
    private ArrayList<String> chatSubjectArrayList = new ArrayList<String>();
    private int msgCount = 0;
    private Integer maxDailyMessage = null;

    {
        // This runs before any constructor body, so the socket exists as soon as the activity
        // object does. Each activity instance gets its own Manager, bound to the "/privateChat"
        // namespace at MainActivity.NodejsServerURL.
        try {
            socket = new Manager(new URI(MainActivity.NodejsServerURL)).socket("/privateChat");
        } catch (URISyntaxException e) {
            // A malformed server URL aborts construction of the activity. Any other failure is
            // only printed and leaves socket null, so every later emit or listener registration
            // would throw a NullPointerException.
            throw new RuntimeException(e);
        } catch (Exception e)
        {
            System.err.println("Exception: " + e.getMessage());
        }
    }

    /**
     * No initializer here on purpose. The instance block above runs first and assigns socket. An
     * "= null" added to this declaration would run after it and discard that connection.
     */
    private Socket socket;
    /**
     * "stop typing" is sent once per typing spell. isTyping is cleared before the emit, so a
     * second run with no new typing sends nothing.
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

    TextView connectingStatus;
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // Socket.IO calls listeners on its own thread, and views may only be touched on the UI
            // thread. That is why every handler here wraps its work in runOnUiThread.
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
                        JSONObject data = (JSONObject) args[0];
                        try {
                            connectingStatus.setVisibility(View.VISIBLE);
                            // The status view is made visible before the flag is read. If
                            // "isOnline" is missing, getBoolean throws, and the view stays visible
                            // with whatever text it had before.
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
                        // This catches anything the inner catch does not, such as args[0] not
                        // being a JSONObject.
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
                        chatId = data.getString("chatId");

                        // The event's chatId is read as a string, so ChatId is compared as text.
                        // "12" matches 12, but "012" or "12.0" would not.
                        if (String.valueOf(ChatId).equals(chatId)) {
                            connectingStatus.setVisibility(View.VISIBLE);
                            connectingStatus.setText(getResources().getString(R.string.is_typing));
                        }

                    } catch (JSONException e) {
                        // A payload without chatId is ignored silently, unlike the message
                        // handlers, which log.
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
                            // The status line is hidden rather than reset to online. After typing
                            // stops, no presence text shows until the next connect, disconnect or
                            // isOnline event.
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

                    Toast.makeText(PrivateChatActivity.this, "Connection Error", Toast.LENGTH_LONG).show();

                }
            });
        }
    };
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
                            // Every field, ids included, arrives as a string. If any key is
                            // missing, the whole event is dropped after logging. A non-numeric id
                            // throws NumberFormatException, which the outer catch logs through
                            // SysLog.
                            chatId = Integer.parseInt(data.getString("chatId"));
                            contentId = Integer.parseInt(data.getString("contentId"));
                            senderId = Integer.parseInt(data.getString("senderId"));
                            username = data.getString("username");
                            message = data.getString("message");
                            viewType = data.getString("viewType");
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
                            // The day of the newest message shown is the part of its RegDate
                            // before the first space. A missing RegDate gives "", and then a
                            // header is added only when the list is empty.
                            if (length != 0 && messagesList.get(messagesList.size() -1).getChatContent().RegDate != null)
                                RegDate = messagesList.get(messagesList.size() -1).getChatContent().RegDate.split(" ")[0];
                            else
                                RegDate = "";
                            date = persianCalendar.getPersianShortDate().split("/");

                            // Each part of today's Persian short date is padded to two ASCII
                            // digits (Locale.US), so parts "3" and "7" become "03" and "07". That
                            // lets it be compared as text with the stored RegDate day. A part that
                            // is not a number throws and is caught below.
                            Date = String.format(Locale.US,"%02d", Integer.parseInt(date[0])) + "/" +
                                    String.format(Locale.US,"%02d", Integer.parseInt(date[1])) + "/" +
                                    String.format(Locale.US,"%02d", Integer.parseInt(date[2]));
                            // The incoming message gets a date header when it is the first in the
                            // list, or when its day differs from that of the last message shown.
                            if ((!RegDate.equals("") && !Date.equals(RegDate)) || messagesList.size() == 0)
                                chatContent.HistoryDate = Date;
                        }
                        catch (Exception e)
                        {
                            // A calendar failure only drops the header; the message is still added
                            // below.
                            Log.d("Error calendar", "run: " + e);
                        }
                        // The header is worked out first, but only events carrying this screen's
                        // ChatId are added. Events for other chats on the same namespace are
                        // ignored.
                        if (ChatId == chatId)
                        {
                            chatContent.setIsSocketData(true);
                            // A replyMessageId of 0 means the message is not a reply: the reply
                            // flag is false and the id passed is null rather than 0.
                            addMessage(chatContent, senderId, username, false, contentId, null, message, Integer.parseInt(viewType),
                                    false, "", "", replyMessageId != 0, replyMessageId != 0 ? replyMessageId : null, replyUsername,
                                    replyMessage);
                        }
                    } catch (Exception e) {
                        // A failure while parsing viewType or adding the message is logged, and
                        // the message is not shown.
                        SysLog(e, null, false, true);
                    }
                }
            });

        }
    };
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
                        // Same day-header rule as in onNewMessage, checked against the last item
                        // before this one is added.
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
                            // Same arguments as a text message, with fileURL in place of the text.
                            // videoDuration and videoSize follow as the two trailing arguments.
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
                            // The audio variant passes audioDuration and audioSize as the trailing
                            // arguments.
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
                            // The file variant passes only fileSize as the trailing argument.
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
                            // The image variant passes height before width; the order must match
                            // the addMessage parameters.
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
                            // Type 1 messages keep their text in message. Every other type keeps
                            // its editable text in caption, so an edit is written there. The loop
                            // does not stop at the first match, so every item with this contentId
                            // is updated.
                            if (ChatId == chatId)
                                for (int i = 0; i < messagesList.size(); i++) {
                                    if (messagesList.get(i).getId() == contentId)
                                    {
                                        if (messagesList.get(i).getType() == 1)
                                            messagesList.get(i).setMessage(message);
                                        else
                                            messagesList.get(i).setCaption(message);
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

                        // As with new messages, edits and deletions for other chats are ignored.
                        if (ChatId == chatId)
                            try {
                                for (int i = 0; i < messagesList.size(); i++)
                                    if (messagesList.get(i).getId() == contentId)
                                    {
                                        // The deleted item's date header is carried over to the
                                        // item after it, so the day separator survives when the
                                        // first message of a day is removed. The last item has no
                                        // successor, so its header goes with it. The next item's
                                        // header is overwritten only when the deleted item had
                                        // one.
                                        if (i != messagesList.size() - 1)
                                            if (messagesList.get(i).getChatContent().HistoryDate != null)
                                                messagesList.get(i + 1).getChatContent().HistoryDate = messagesList.get(i).getChatContent().HistoryDate;

                                        // The adapter is notified right after each removal, so the
                                        // list view keeps matching messagesList.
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
}
