package com.alsaria.sadatschool.Controllers.PrivateChat;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.sadatschool.Controllers.Channel.ChannelActivity;
import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiEditText;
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
import com.alsaria.sadatschool.Models.ChatContent;
import com.alsaria.sadatschool.Models.PersonSetting;
import com.alsaria.sadatschool.Models.SSModels.Message;
import com.alsaria.sadatschool.R;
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
import retrofit2.Callback;
import retrofit2.Response;

public class PrivateChatActivity extends BaseActivity implements KeyboardHeightObserver,
        PrivateChatMessageAdapter.OnClickCancelUpload, PrivateChatMessageAdapter.LoadMore,
        PrivateChatMessageAdapter.PassMessageOption,
        PrivateChatMessageAdapter.DismissKeyboard , OnEmojiPopupDismissListener, OnEmojiPopupShownListener , OnSoftKeyboardOpenListener,
        PrivateChatMessageAdapter.MultipleDelete , PrivateChatMessageAdapter.SearchTag{
    Call<String> ChatContentPost;
    private PrivateChatMessageAdapter adapter;
    TextView chatLimitation;
    private RecyclerView chatSubjectsList;
    private LinearLayout editLayout;
    ImageView emoji;
    EmojiUniversal emojiUniversal;
    private boolean isSavedMessage;
    private boolean loaded;
    private EmojiEditText messageInput;
    LinearLayout messageInputLayout;
    private List<Message> messagesList;
    private int personId_PA;
    private Recorder recorder;
    private LinearLayout replyLayout;
    ImageView searchIcon;
    private RelativeLayout searchLayout;
    private EditText searchTerm;
    private int soundOutId;
    private SoundPool soundPool;
    private float volume;
    private Socket socket;
    boolean isEditMessage;
    boolean isReplyMessage;
    int editedMessagePosition;
    int repliedMessagePosition;
    String username;
    int ChatId;
    String audioRecordedFileName;
    private ArrayList<String> chatSubjectArrayList;
    private int msgCount;
    private Integer maxDailyMessage;
    private Emitter.Listener onConnect;
    private Emitter.Listener onDisconnect;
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
                            // A null body makes Gson return null, so the next line throws and the
                            // error toast is shown.
                            PersonSetting personSetting = gson.fromJson(response.body(), PersonSetting.class);

                            msgCount = personSetting.MsgCount;
                            maxDailyMessage = personSetting.MaxDailyMessage;

                            // The daily limit locks input only for user Type 2, and never in saved
                            // messages. msgCount and maxDailyMessage are stored first, whatever
                            // the outcome.
                            if (!personSetting.IsActive_MaxDailyMessage && shared.getInt("Type", 0) == 2 && !isSavedMessage) {

                                // The $MaxMsgCount placeholder in the resource is replaced with
                                // the server's daily maximum.
                                String ErrorMaxDailyMessage = getResources().getString(R.string.max_daily_message_error)
                                        .replace("$MaxMsgCount", String.valueOf(personSetting.MaxDailyMessage));
                                chatLimitation.setText(ErrorMaxDailyMessage);
                                chatLimitation.setVisibility(View.VISIBLE);
                                messageInputLayout.setVisibility(View.GONE);
                                emoji.setImageResource(R.drawable.ic_smile);
                                emojiUniversal.dismiss();

                            }
                            // The time rule applies only to Type 2, but a false IsActive_Block
                            // applies to every type. If both blocks run, this text replaces the
                            // daily-limit text. Input hidden here is not shown again by this
                            // method.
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

                            if (personSetting.Subjects != null) {

                                // Subjects are split on "-" and each gets a "#", so "Math-Art"
                                // gives "#Math" and "#Art". An empty string yields one "#" entry.
                                // A null Subjects keeps the previous list.
                                String[] s = personSetting.Subjects.split("-");
                                // Removing the list from itself empties it.
                                chatSubjectArrayList.removeAll(chatSubjectArrayList);

                                for (int i = 0; i < s.length; i++) {
                                    chatSubjectArrayList.add("#" + s[i]);
                                }
                            }

                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                                    PrivateChatActivity.this, LinearLayoutManager.VERTICAL, false);
                            // A new adapter is attached on every response.
                            chatSubjectList(chatSubjectsList, linearLayoutManager);

                        } catch (Exception e) {
                            SysLog(e, null, false, true);
                            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                        } finally {
                            // The progress bar is dismissed whether parsing succeeded or failed.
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


    private void chatSubjectList(RecyclerView chatSubjectList, LinearLayoutManager linearLayoutManager) {

        chatSubjectList.setLayoutManager(linearLayoutManager);
        chatSubjectList.setAdapter(new ChatSubjectAdapter(chatSubjectArrayList));
    }

    @Override
    public void onSearchTagListener(String tag) {
        searchLayout.setVisibility(View.VISIBLE);
        // This is a static flag shared with ChannelActivity, not state of this screen.
        ChannelActivity.isSearch = true;
        emoji.setImageResource(R.drawable.ic_smile);
        emojiUniversal.dismiss();
        searchTerm.setText(tag);
        // The tag must be in the search field before the click, because the search icon's listener
        // runs the search.
        searchIcon.callOnClick();
    }

    // region Voice Record

    private void onRecord(boolean start) {
        if (start) {
            startRecording();
        } else {
            stopRecording();
        }
    }

    private void startRecording() {
        try {

            audioRecordedFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/Audio/Recording/";
            File audioFileName = new File(audioRecordedFileName);
            if (!audioFileName.exists()) audioFileName.mkdirs();

            recorder = OmRecorder.wav(
                    new PullTransport.Default(mic(), new PullTransport.OnAudioChunkPulledListener() {
                        @Override public void onAudioChunkPulled(AudioChunk audioChunk) {
                        }
                    }), file());
            recorder.startRecording();
        } catch (Exception e) {
            Log.e("Recording", "start() failed:" + e);
        }
    }

    private PullableSource mic() {
        // Mono 16-bit PCM at 8000 Hz is 8000 × 2 = 16000 bytes per second of audio.
        return new PullableSource.Default(
                new AudioRecordConfig.Default(
                        MediaRecorder.AudioSource.MIC, AudioFormat.ENCODING_PCM_16BIT,
                        AudioFormat.CHANNEL_IN_MONO, 8000)
        );
    }

    private File file() {
        audioRecordedFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/Audio/Recording/";
        File audioFileName = new File(audioRecordedFileName);
        if (!audioFileName.exists()) audioFileName.mkdirs();

        // file() overwrites the field set in startRecording, so afterwards it holds the full .wav
        // path. Names only have one-second resolution, so two recordings in the same second share
        // a file.
        audioRecordedFileName = audioRecordedFileName + "voice_recording_" + new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.US).format(new Date()) + ".wav";
        return new File(audioRecordedFileName);
    }

    private void stopRecording() {
        try {
            // If no recording started, the resulting exception is only logged.
            recorder.stopRecording();
        } catch (Exception e){
            Log.d("exception", "stopRecording: " + e);
        }
    }

    //endregion


    //region SoundPool
    public void playSendSuccessSound(View v) {
        // Nothing plays until the sound has finished loading. The arguments are equal left and
        // right volume, priority 1, no loop, and normal rate.
        if (loaded) {
            // Play the sound with the correct volume
            soundPool.play(soundOutId, volume, volume, 1, 0, 1f);
        }
    }
    //endregion


    //region EMOJI
    @Override
    public void onEmojiPopupDismiss() {
        emoji.setImageResource(R.drawable.ic_smile);
    }

    @Override
    public void onEmojiPopupShown() {
        // The button shows the keyboard icon while the emoji popup is open and the smile icon
        // otherwise.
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

    //endregion

    //region UI

    private void addLog(Boolean type, String Log) {
        if (type) {
            // Log rows use builder type 6. True puts the row at the top and false at the bottom.
            messagesList.add(0, new Message.Builder(6).message(Log).isRealTime(true).build());
        } else messagesList.add(new Message.Builder(6).message(Log).isRealTime(true).build());
        adapter.notifyDataSetChanged();
    }


    /**
     * Type selects the layout and how args is read. For type true the item is inserted at index 0
     * with args supplying its upload time; for false it is appended with the current time and
     * carries ChatContentPost. An unknown Type adds nothing but still hides the reply bar and
     * refreshes the adapter.
     */
    private int addMessage(ChatContent chatContent, int senderId, String username, Boolean type, int id, Integer eventId, String message,
                           int Type, Boolean isRealTime, String caption, String contentFileName, boolean isReplyMessage, Integer replyMessageId,
                           String relyUsername,
                           String partOfReplyMessage, String... args) {

        try {
            String currentTime = String.valueOf(DateFormat.format("kk:mm",
                    new Date().getTime()));

            String tempDate;
            if (isRealTime) {
                tempDate = new PersianCalendar().getPersianShortDate();
                String[] dates = tempDate.split("/");
                // Each part is zero-padded with Locale.US so digits stay ASCII. A part "5" becomes
                // "05", and a four-digit first part is unchanged. HistoryDate comparisons in
                // sendTextMessage rely on this same format.
                chatContent.RegDate = String.format(Locale.US, "%02d", Integer.parseInt(dates[0])) + "/" + String.format(Locale.US, "%02d", Integer.parseInt(dates[1])) + "/" + String.format(Locale.US, "%02d", Integer.parseInt(dates[2]));
            }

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
                        // For images args[0] is height and args[1] is width, both parsed as int,
                        // and args[2] is the upload time. A non-numeric size throws and ends in
                        // the catch below, so nothing is added.
                        messagesList.add(0, new Message.Builder(2).id(id).senderId(senderId).username(username).chatContent(chatContent).eventId(eventId).message(message).isRealTime(isRealTime).contentFileName(contentFileName).uploadTime(args[2] != null ? args[2] : currentTime).caption(caption).height(Integer.parseInt(args[0])).width(Integer.parseInt(args[1])).isReplied(isReplyMessage).replyMessageId(replyMessageId).relyUsername(relyUsername).partOfReplyMessage(partOfReplyMessage).build());
                    } else
                        messagesList.add(new Message.Builder(2).id(id).senderId(senderId).username(username).chatContent(chatContent).chatContentPost(ChatContentPost).contentFileName(contentFileName).message(message).isRealTime(isRealTime).uploadTime(currentTime).caption(caption).height(Integer.parseInt(args[0])).width(Integer.parseInt(args[1])).isReplied(isReplyMessage).replyMessageId(replyMessageId).relyUsername(relyUsername).partOfReplyMessage(partOfReplyMessage).build());
                    break;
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
                        // For files args[0] is size and args[1] is upload time. The extension
                        // keeps its dot, so "a.pdf" gives ".pdf". A name without a dot makes
                        // substring throw, and the message is not added.
                        messagesList.add(0, new Message.Builder(5).id(id).senderId(senderId).username(username).message(message).chatContent(chatContent).contentFileName(contentFileName).fileExtension(contentFileName.substring(contentFileName.lastIndexOf("."))).isRealTime(isRealTime).uploadTime(args[1] != null ? args[1] : currentTime).caption(caption).size(args[0]).isReplied(isReplyMessage).replyMessageId(replyMessageId).relyUsername(relyUsername).partOfReplyMessage(partOfReplyMessage).build());
                    } else
                        messagesList.add(new Message.Builder(5).id(id).senderId(senderId).username(username).message(message).chatContent(chatContent).chatContentPost(ChatContentPost).contentFileName(contentFileName).fileExtension(contentFileName.substring(contentFileName.lastIndexOf("."))).isRealTime(isRealTime).uploadTime(currentTime).caption(caption).size(args[0]).isReplied(isReplyMessage).replyMessageId(replyMessageId).relyUsername(relyUsername).partOfReplyMessage(partOfReplyMessage).build());
                    break;
            }

            replyLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            SysLog(e, null, false, true);
            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
        }
        // This is always the last index of the list, not necessarily the new item's position. It
        // matches the new message only when it was appended (type false). It is still returned
        // after a caught failure, and is -1 if the list is empty.
        return messagesList.size() - 1;
    }

    //endregion

    //region sendMessage


    private void sendTextMessage(String type) {

        ChatContent chatContent = new ChatContent();
        // This runs in its own try so a calendar or date parsing failure only leaves HistoryDate
        // unset and the text is still sent.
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
            // A day header is set when the last message's date differs from today, or when the
            // list is empty. If the last message has no RegDate, date stays empty and no header is
            // set.
            if ((!date.equals("") && !lastDate.equals(date)) || messagesList.size() == 0)
                chatContent.HistoryDate = lastDate;
        } catch (Exception e) {
            Log.d("Error calendar", "run: " + e);
        }

        try {
            String message = messageInput.getText().toString().trim();
            // Whitespace-only input sends nothing and only returns focus to the field.
            if (TextUtils.isEmpty(message)) {
                messageInput.requestFocus();
                return;
            }

            // The input is cleared before the message is added, so a failure below still leaves it
            // empty.
            messageInput.setText("");

            // Text is appended (type false), so args is not read. Reply details come from
            // repliedMessagePosition only while isReplyMessage is set. Otherwise the id is null
            // and both strings are empty.
            int newIndex = addMessage(chatContent, shared.getInt("Id", 0), username, false, 0, null, message, Integer.parseInt(type), true, "", "", isReplyMessage,
                    isReplyMessage ? messagesList.get(repliedMessagePosition).getId() : null ,
                    isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                    isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "");

            chatContentPost(Integer.parseInt(type), message, "", "", newIndex, 0, 0);

            replyLayout.setVisibility(View.GONE);
            scrollMyListViewToBottom();
        } catch (Exception e) {
            SysLog(e, null, false, true);
            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
        }
    }

    private void sendEditedTextMessage() {
        try {
            // A post is made only when the trimmed text actually changed. Type 1 edits the message
            // body, and other types edit the caption. The old value is kept as the unedited text
            // before being overwritten, and the new value is stored untrimmed.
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

            // The edit bar is closed and edit mode cleared even when nothing was posted.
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
        try {

            // Without a socket no handlers are registered and nothing connects.
            if(socket == null){
                return;
            }
            socket.connect();

            // Only the connection-state listeners are removed here, and onConnect and the others
            // are never registered in this method.
            socket.off(Socket.EVENT_CONNECT, onConnect);
            socket.off(Socket.EVENT_DISCONNECT, onDisconnect);
            socket.off(Socket.EVENT_CONNECT_ERROR, onConnectionError);
            socket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectionError);
            // Emitter.on does not deduplicate, so each call to connectSocket adds every message
            // handler again.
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


    // endregion
}
