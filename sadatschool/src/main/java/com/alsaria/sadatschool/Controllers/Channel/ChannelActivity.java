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
import java.util.List;

import retrofit2.Call;

// This file is one section of the ChannelActivity class. It holds the screen's
// state: its views, the message lists, the upload and recording flags, the
// socket listeners, and the video model used while compressing videos.
// Members used here but declared in other sections:
//   class VideoCompress extends AsyncTask<String, Void, Boolean>
public class ChannelActivity extends BaseActivity implements KeyboardHeightObserver,
        ChannelMessageAdapter.OnClickCancelUpload, ChannelMessageAdapter.LoadMore,
        ChannelMessageAdapter.PassMessageOption, ChannelMessageAdapter.DismissKeyboard,
        OnEmojiPopupDismissListener, OnEmojiPopupShownListener,
        OnSoftKeyboardOpenListener, ChannelMessageAdapter.MultipleDelete, ChannelMessageAdapter.SearchTag {

    /**
     * A Retrofit Call runs only once. Keeping the reference allows cancel(), and a retry needs
     * clone().
     */
    Call<String> ChatContentPost;

    //*****************Emoji*****************
    EmojiUniversal emojiUniversal;

    ImageView emoji;

    private EmojiEditText messageInput;

    View rootView;

    private EmojiTextView partOfReplyMessage;

    private EmojiTextView partOfMessage;

    private EmojiTextView pinnedMessage;

    //*****************Data*****************
    boolean isEditMessage, isReplyMessage;
    boolean isAdmin;
    private List<Message> messagesList;
    private ChannelMessageAdapter adapter;
    private boolean isCanceledAll;
    private int soundOutId;
    ArrayList<Message> deletedMessage;
    ArrayList<Message> unsentMessage;
    private ArrayList<Message> multiSelectList;
    ArrayList<VideoModel> videoCompressArrayList;

    /**
     * Static, so both flags are shared by every ChannelActivity instance and keep their values
     * when the activity is recreated in the same process. isSearch starts false.
     */
    public static boolean firstLoad = true, isSearch;
    private boolean loaded;

    //*****************keyboard*****************
    private KeyboardHeightProvider keyboardHeightProvider;
    private int channelId;
    int deletedMessagePosition;
    private LinearLayout pinnedMessageLayout;
    int pinnedMessageId;

    EditText searchTerm;

    ImageView searchIcon;

    TextView memberCount;

    private TextView itemCount;

    RecordButton recordButton;

    RecordView recordView;

    private ListView postsList;

    private RelativeLayout searchLayout;

    private RelativeLayout scrollDown;

    private LinearLayout editLayout;

    private LinearLayout replyLayout;

    private TextView replyUsername;

    private RelativeLayout multipleDeleteLayout;

    private Recorder recorder;

    //*****************upload*****************
    String audioRecordedFileName;
    private String cameraFilePath;
    private float volume;
    private SoundPool soundPool;

    //*****************Others*****************
    int editedMessagePosition;
    int repliedMessagePosition;
    String username;
    private String term;
    /**
     * A boxed Boolean starts as null, not false, so unboxing it before the first assignment throws
     * NullPointerException.
     */
    private Boolean isCloseSearch;
    int PageNumber;

    /**
     * This is an inner (non-static) class, so each VideoModel keeps a reference to its enclosing
     * ChannelActivity.
     */
    public class VideoModel {
        String path;
        int position;
        VideoCompress videoCompress;
    }

    // Request codes, assigned when the activity is constructed
    private final int RESULT_CAMERA;
    private final int RESULT_GALLERY;
    private final int RESULT_VIDEO;
    private final int RESULT_VIDEO_GALLERY;
    private final int RESULT_MUSIC;
    private final int RESULT_FILE;
    private final int RESULT_SHARE_MEDIA;

    //*****************Socket*****************
    private Socket socket;
    /**
     * Starts as null like isCloseSearch, so reading it as a boolean before it is assigned throws.
     */
    private Boolean isConnected;

    /**
     * The listeners are held in fields so the same instances can later be passed to Socket.off. A
     * newly created listener would not match the registered one.
     */
    private Emitter.Listener onConnect;
    private Emitter.Listener onDisconnect;
    private Emitter.Listener onConnectionError;
    private Emitter.Listener onNewMessage;
    private Emitter.Listener onSendVideo;
    private Emitter.Listener onSendAudio;
    private Emitter.Listener onSendFile;
    private Emitter.Listener onSendImage;
    private Emitter.Listener onEditMessage;
    private Emitter.Listener onDeleteMessage;
    private Emitter.Listener onPinMessage;
}
