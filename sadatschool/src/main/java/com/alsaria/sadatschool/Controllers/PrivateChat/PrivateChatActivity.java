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

/**
 * The activity itself receives every adapter callback and the emoji and keyboard events, so the
 * adapter and emoji helpers report back through this one instance.
 */
public class PrivateChatActivity extends BaseActivity implements KeyboardHeightObserver
        , PrivateChatMessageAdapter.OnClickCancelUpload
        , PrivateChatMessageAdapter.LoadMore, PrivateChatMessageAdapter.PassMessageOption
        , PrivateChatMessageAdapter.DismissKeyboard, OnEmojiPopupDismissListener
        , OnEmojiPopupShownListener, OnSoftKeyboardOpenListener
        , PrivateChatMessageAdapter.MultipleDelete, PrivateChatMessageAdapter.SearchTag {

    /**
     * This is a non-static inner class, so each instance keeps the enclosing activity reachable
     * for as long as it is referenced, for example from videoCompressArrayList.
     */
    public class VideoModel
    {
        String path;
        VideoCompress videoCompress;
        int position;
    }

    /**
     * A Retrofit Call runs only once; keeping it in a field allows cancel(), and a retry needs
     * clone().
     */
    Call<String> ChatContentPost;
    private PrivateChatMessageAdapter adapter;
    private String cameraFilePath;
    TextView chatLimitation;
    private LinearLayout chatSubjectsLayout;
    private RecyclerView chatSubjectsList;
    TextView connectingStatus;
    private LinearLayout editLayout;
    ImageView emoji;
    EmojiUniversal emojiUniversal;
    private boolean isSavedMessage;
    private TextView itemCount;
    private KeyboardHeightProvider keyboardHeightProvider;
    private boolean loaded;
    private EmojiEditText messageInput;
    LinearLayout messageInputLayout;
    private List<Message> messagesList;
    private RelativeLayout multipleDeleteLayout;
    private boolean notificationMute;
    private EmojiTextView partOfMessage;
    private EmojiTextView partOfReplyMessage;
    private int personId_PA;
    private ListView postsList;
    RecordButton recordButton;
    RecordView recordView;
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
    private Handler threadHandler;
    private Handler typingHandler;
    private float volume;
    private Socket socket;
    // Request codes for activity results
    private final int RESULT_CAMERA;
    /**
     * These are blank finals, so Java requires every constructor to assign each of them exactly
     * once.
     */
    private final int RESULT_GALLERY;
    private final int RESULT_VIDEO;
    private final int RESULT_VIDEO_GALLERY;
    private final int RESULT_MUSIC;
    private final int RESULT_FILE;
    private final int RESULT_SHARE_MEDIA;
    private String term;
    /**
     * This is a boxed Boolean, so it starts as null, and unboxing it in a condition before it is
     * assigned throws a NullPointerException.
     */
    private Boolean isCloseSearch;
    int PageNumber;
    boolean isEditMessage;
    boolean isReplyMessage;
    int editedMessagePosition;
    int deletedMessagePosition;
    int repliedMessagePosition;
    private ArrayList<Message> multiSelectList;
    ArrayList<Message> deletedMessage;
    ArrayList<Message> unsentMessage;
    private boolean isCanceledAll;
    ArrayList<VideoModel> videoCompressArrayList;
    String username;
    int personId;
    int ChatId;
    private boolean isTyping;
    private boolean personPAIsBlock;
    String audioRecordedFileName;
    private ArrayList<String> chatSubjectArrayList;
    private int msgCount;
    /**
     * This is boxed, so it stays null until set, and any arithmetic or comparison that unboxes it
     * while it is null throws.
     */
    private Integer maxDailyMessage;
    private Runnable onTypingTimeOut;
    /**
     * Each listener is kept in a field so that the same instance can be passed to Socket.off,
     * which removes listeners by reference.
     */
    private Emitter.Listener onConnect;
    private Emitter.Listener onDisconnect;
    private Emitter.Listener onIsOnline;
    private Emitter.Listener onTyping;
    private Emitter.Listener onStopTyping;
    private Emitter.Listener onConnectionError;
    private Emitter.Listener onNewMessage;
    private Emitter.Listener onSendVideo;
    private Emitter.Listener onSendAudio;
    private Emitter.Listener onSendFile;
    private Emitter.Listener onSendImage;
    private Emitter.Listener onEditMessage;
    private Emitter.Listener onDeleteMessage;
}
