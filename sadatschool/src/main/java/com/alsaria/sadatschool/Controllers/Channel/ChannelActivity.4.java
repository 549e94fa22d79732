package com.alsaria.sadatschool.Controllers.Channel;

import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alsaria.sadatschool.R;
import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiEditText;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiTextView;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiUniversal;
import com.alsaria.sadatschool.Helpers.Emoji.KeyboardHeightObserver;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupDismissListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupShownListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnSoftKeyboardOpenListener;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder.AudioChunk;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder.AudioRecordConfig;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder.OmRecorder;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder.PullTransport;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder.PullableSource;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder.Recorder;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.RecordButton;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.RecordView;
import com.alsaria.sadatschool.Models.ChatContent;
import com.alsaria.sadatschool.Models.SSModels.Message;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class ChannelActivity extends BaseActivity implements KeyboardHeightObserver, ChannelMessageAdapter.OnClickCancelUpload, ChannelMessageAdapter.LoadMore, ChannelMessageAdapter.PassMessageOption, ChannelMessageAdapter.DismissKeyboard, OnEmojiPopupDismissListener, OnEmojiPopupShownListener, OnSoftKeyboardOpenListener, ChannelMessageAdapter.MultipleDelete, ChannelMessageAdapter.SearchTag {
    private ListView postsList;
    private ChannelMessageAdapter adapter;
    private Socket socket;
    private EmojiEditText messageInput;
    ImageView emoji;
    View rootView;
    EmojiUniversal emojiUniversal;
    private LinearLayout editLayout;
    private EmojiTextView partOfMessage;
    private RelativeLayout scrollDown;
    private List<Message> messagesList;
    private LinearLayout pinnedMessageLayout;
    private EmojiTextView pinnedMessage;
    private LinearLayout replyLayout;
    private TextView replyUsername;
    private EmojiTextView partOfReplyMessage;
    private ArrayList<Message> multiSelectList;
    private Recorder recorder;
    RecordView recordView;
    RecordButton recordButton;
    //sound effect
    private SoundPool soundPool;
    private int soundOutId;
    private float volume;
    private boolean loaded;
    boolean isEditMessage;
    boolean isReplyMessage;
    boolean isAdmin;
    int editedMessagePosition;
    int repliedMessagePosition;
    String username;
    Call<String> ChatContentPost;
    String audioRecordedFileName;
    private void onRecord(boolean start) {
        if (start) {
            startRecording();
        } else {
            stopRecording();
        }
    }

    /**
     * Failures are only logged, so recorder may stay null or keep a previous instance.
     */
    private void startRecording() {
        try {
            audioRecordedFileName = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/SadatSchool/Audio/Recording/";

            File dir = new File(audioRecordedFileName);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // Writes a WAV file to the path built by file(). Chunks are pulled but not inspected.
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
     * Mono 16-bit PCM at 8000 Hz is 8000 × 2 × 1 = 16000 bytes of audio data per second.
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
     * Replaces audioRecordedFileName with the full file path, ending in
     * "voice_recording_yyyyMMdd_HHmmss.wav". Locale.US keeps the digits ASCII. Two recordings
     * started within the same second get the same name.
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
     * If recording never started, recorder is null. The resulting exception is caught and logged
     * here.
     */
    private void stopRecording() {
        try {
            recorder.stopRecording();
        } catch (Exception e) {
            Log.d("exception", "stopRecording: " + e);
        }
    }

    /**
     * Input controls are made visible only for admins; for others the layout keeps its declared
     * visibility. The adapter is given messagesList itself, so later changes to the list show
     * after notifyDataSetChanged.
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
        if (isAdmin) {
            messageInputLayout.setVisibility(View.VISIBLE);
        }

        messagesList = new ArrayList<>();
        channelContentSearch("", 1);
        adapter = new ChannelMessageAdapter(messagesList, isAdmin, "", ChannelActivity.this, postsList, true, multiSelectList);
        postsList.setAdapter(adapter);
    }

    /**
     * Plays only once the sound is loaded, at priority 1 with no loop and normal rate.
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

    @Override
    public void onKeyboardOpen(int keyBoardHeight) {
        Log.d("test", "onKeyboardOpen: ");
    }

    @Override
    public void onDismissKeyboard() {
        emoji.setImageResource(R.drawable.ic_smile);
        emojiUniversal.dismiss();
    }

    /**
     * Does nothing while socket is null. connect() is called before the listeners are changed. The
     * connection-state listeners are removed and the eight channel content events are subscribed.
     */
    private void connectSocket() {
        try {
            if (socket == null) {
                return;
            }

            socket.connect();

            socket.off("connect", onConnect);
            socket.off("disconnect", onDisconnect);
            socket.off("connect_error", onConnectionError);
            socket.off("connect_timeout", onConnectionError);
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
     * Adds a type 6 log entry, at the top when addRealtime is true and at the end otherwise.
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
     * Adds a type 7 channel-creation notice at index 0, combining a string resource with the
     * RegDate intent extra.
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
     * Adds one message of the given type and returns messagesList.size() - 1, the index of the
     * last entry, even if adding failed. That is the new message only when addRealtime is false;
     * with addRealtime true it is inserted at index 0. The meaning of imageWidth_Duration depends
     * on type: 1 uses [0] as upload time; 2 uses [0] height, [1] width, [2] upload time; 3 and 4
     * use [0] duration, [1] size, [2] upload time; 5 uses [0] size, [1] upload time. Upload-time
     * slots are read only when addRealtime is true, and a null there falls back to the current
     * time. A short array or a non-numeric height or width throws, which is caught and shown as a
     * toast.
     */
    private int addMessage(ChatContent chatContent, Boolean addRealtime, int id, Integer eventId, String postOwnerUsername, final String message, int type, Boolean real, final String caption, String fileName, boolean isReplied, Integer replyMessageId, String replyUsername, String partOfRepliedMessage, String... imageWidth_Duration) {
        try {
            String time = String.valueOf(DateFormat.format("kk:mm", new Date().getTime()));
            if (real) {
                String regDate = new PersianCalendar().getPersianShortDate();
                String[] regDateSplit = regDate.split("/");
                // Zero-pads each part of the short date with ASCII digits, so parts "5" and "9"
                // become "05" and "09" and a four-digit year is unchanged. sendTextMessage builds
                // the same format, so the two strings can be compared.
                chatContent.RegDate = String.format(Locale.US, "%02d", Integer.parseInt(regDateSplit[0])) + "/" + String.format(Locale.US, "%02d", Integer.parseInt(regDateSplit[1])) + "/" + String.format(Locale.US, "%02d", Integer.parseInt(regDateSplit[2]));
            }
            switch (type) {
                case 1:
                    if (addRealtime) {
                        messagesList.add(0, new Message.Builder(1).id(id).username(postOwnerUsername).message(message).isRealTime(real).chatContent(chatContent).uploadTime(imageWidth_Duration[0] != null ? imageWidth_Duration[0] : time).isReplied(isReplied).replyMessageId(replyMessageId).relyUsername(replyUsername).partOfReplyMessage(partOfRepliedMessage).build());
                    } else {
                        messagesList.add(new Message.Builder(1).id(id).username(postOwnerUsername).chatContentPost(ChatContentPost).message(message).chatContent(chatContent).isRealTime(real).uploadTime(time).isReplied(isReplied).replyMessageId(replyMessageId).relyUsername(replyUsername).partOfReplyMessage(partOfRepliedMessage).build());
                    }
                    break;
                case 2:
                    if (addRealtime) {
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
                        // Each audio message gets its own MediaPlayer and Handler.
                        messagesList.add(0, new Message.Builder(4).id(id).username(postOwnerUsername).message(message).contentFileName(fileName).chatContent(chatContent).mediaPlayer(new MediaPlayer()).handler(new Handler()).isRealTime(real).uploadTime(imageWidth_Duration[2] != null ? imageWidth_Duration[2] : time).duration(imageWidth_Duration[0]).caption(caption).size(imageWidth_Duration[1]).isReplied(isReplied).replyMessageId(replyMessageId).relyUsername(replyUsername).partOfReplyMessage(partOfRepliedMessage).build());
                    } else {
                        messagesList.add(new Message.Builder(4).id(id).username(postOwnerUsername).message(message).contentFileName(fileName).chatContent(chatContent).chatContentPost(ChatContentPost).mediaPlayer(new MediaPlayer()).handler(new Handler()).isRealTime(real).uploadTime(time).duration(imageWidth_Duration[0]).caption(caption).size(imageWidth_Duration[1]).isReplied(isReplied).replyMessageId(replyMessageId).relyUsername(replyUsername).partOfReplyMessage(partOfRepliedMessage).build());
                    }
                    break;
                case 5:
                    if (addRealtime) {
                        // The extension keeps its dot. A file name without a dot makes
                        // substring(-1) throw, so the message is not added and the error toast is
                        // shown.
                        messagesList.add(0, new Message.Builder(5).id(id).username(postOwnerUsername).message(message).chatContent(chatContent).contentFileName(fileName).fileExtension(fileName.substring(fileName.lastIndexOf("."))).isRealTime(real).uploadTime(imageWidth_Duration[1] != null ? imageWidth_Duration[1] : time).size(imageWidth_Duration[0]).caption(caption).isReplied(isReplied).replyMessageId(replyMessageId).relyUsername(replyUsername).partOfReplyMessage(partOfRepliedMessage).build());
                    } else {
                        messagesList.add(new Message.Builder(5).id(id).username(postOwnerUsername).message(message).chatContent(chatContent).chatContentPost(ChatContentPost).contentFileName(fileName).fileExtension(fileName.substring(fileName.lastIndexOf("."))).isRealTime(real).uploadTime(time).size(imageWidth_Duration[0]).caption(caption).isReplied(isReplied).replyMessageId(replyMessageId).relyUsername(replyUsername).partOfReplyMessage(partOfRepliedMessage).build());
                    }
                    break;
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            SysLog(e, null, false, true);
            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
        }
        return messagesList.size() - 1;
    }

    private void sendTextMessage() {
        final ChatContent chatContent = new ChatContent();
        try {
            PersianCalendar pCal = new PersianCalendar();
            String newRegDate = "";
            String lastRegDate = "";
            // A date separator (HistoryDate) is set only when the last list entry has a RegDate
            // and its date part, the text before the first space, differs from today. On an empty
            // list get(-1) throws; this is only logged, and the text is still sent below without
            // HistoryDate.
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
            final String message = messageInput.getText().toString().trim();
            // Empty or whitespace-only input posts nothing and only returns focus to the field.
            if (TextUtils.isEmpty(message)) {
                messageInput.requestFocus();
                return;
            }
            messageInput.setText("");
            // addMessage runs as an argument, so the message is appended and its index is taken
            // before ChatContentPost is called. The reply id, username and excerpt are read at
            // repliedMessagePosition before the append. Appending at the end does not shift that
            // index.
            ChatContentPost(1, message, "", "", addMessage(chatContent, false, 0, null, username, message, 1, true, "", "", isReplyMessage, isReplyMessage ? messagesList.get(repliedMessagePosition).getId() : null, isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "", isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : ""), 0, 0);
            replyLayout.setVisibility(View.GONE);
            scrollMyListViewToBottom();
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
        }
    }

    /**
     * Type 1 edits the message body and every other type edits the caption. A post is made only
     * when the trimmed text differs, and the previous value is stored through setUneditedMessage
     * before it is overwritten. Edit mode is closed even when nothing changed.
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
            editLayout.setVisibility(View.GONE);
            messageInput.setText("");
            isEditMessage = false;
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
        }
    }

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
