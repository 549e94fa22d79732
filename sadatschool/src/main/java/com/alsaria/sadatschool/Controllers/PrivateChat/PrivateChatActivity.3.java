package com.alsaria.sadatschool.Controllers.PrivateChat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.sadatschool.Controllers.Channel.ChannelActivity;
import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.Controllers.Shared.ChatProfileActivity;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiEditText;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiTextView;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiUniversal;
import com.alsaria.sadatschool.Helpers.Emoji.KeyboardHeightObserver;
import com.alsaria.sadatschool.Helpers.Emoji.KeyboardHeightProvider;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupDismissListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupShownListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnSoftKeyboardOpenListener;
import com.alsaria.sadatschool.Helpers.FilePicker.FilePickerActivity;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.OnRecordListener;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.RecordButton;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.RecordView;
import com.alsaria.sadatschool.Models.ChatContent;
import com.alsaria.sadatschool.Models.SSModels.Message;
import com.alsaria.sadatschool.R;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.tonyodev.fetch2.Fetch;

import de.hdodenhof.circleimageview.CircleImageView;
import io.socket.client.Socket;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * Screen for a private chat with another person, or for the user's saved messages.
 */
public class PrivateChatActivity extends BaseActivity implements KeyboardHeightObserver
        ,PrivateChatMessageAdapter.OnClickCancelUpload
        ,PrivateChatMessageAdapter.LoadMore
        ,PrivateChatMessageAdapter.PassMessageOption
        ,PrivateChatMessageAdapter.DismissKeyboard
        ,OnEmojiPopupDismissListener
        ,OnEmojiPopupShownListener
        ,OnSoftKeyboardOpenListener
        ,PrivateChatMessageAdapter.MultipleDelete
        ,PrivateChatMessageAdapter.SearchTag {

    private KeyboardHeightProvider keyboardHeightProvider;
    private PrivateChatMessageAdapter adapter;
    private Socket socket;
    private boolean isTyping;
    private Handler typingHandler;
    private Handler threadHandler;
    private List<Message> messagesList;
    private boolean notificationMute;
    private boolean personPAIsBlock;
    private boolean isSavedMessage;
    ArrayList<VideoModel> videoCompressArrayList;
    private ListView postsList;
    String username;
    int personId;
    private int personId_PA;
    /**
     * 0 until a chat with this person exists. It is then set from the intent or from the
     * create-chat response.
     */
    int ChatId;
    private RelativeLayout multipleDeleteLayout;
    private ArrayList<String> chatSubjectArrayList;
    private ArrayList<Message> multiSelectList;
    private RecyclerView chatSubjectsList;
    private boolean loaded;
    /**
     * Current music-stream volume as a fraction from 0 to 1 of the stream's maximum.
     */
    private float volume;
    private int soundOutId;
    private SoundPool soundPool;
    private LinearLayout replyLayout;
    private TextView replyUsername;

    private EmojiTextView partOfReplyMessage;
    private EmojiTextView partOfMessage;
    private EmojiEditText messageInput;
    private RelativeLayout scrollDown;
    private TextView itemCount;
    private LinearLayout editLayout;
    private LinearLayout chatSubjectsLayout;
    private RelativeLayout searchLayout;
    private Boolean isCloseSearch;
    TextView connectingStatus;
    boolean isReplyMessage;
    /**
     * -1 when no reply is pending, as set when the reply bar is closed.
     */
    int repliedMessagePosition;
    boolean isEditMessage;
    /**
     * -1 when no message is being edited, as set when the edit bar is closed.
     */
    int editedMessagePosition;
    ImageView emoji;
    ImageView searchIcon;
    View rootView;
    EmojiUniversal emojiUniversal;
    private EditText searchTerm;
    private String term;
    RecordView recordView;
    RecordButton recordButton;
    String audioRecordedFileName;
    private boolean isCanceledAll;
    TextView chatLimitation;
    LinearLayout messageInputLayout;
    private Runnable onTypingTimeOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_chat);

        try {
            // These static flags on ChannelActivity are reset every time a private chat opens. A
            // search left open in another chat does not carry over.
            ChannelActivity.firstLoad = true;
            ChannelActivity.isSearch = false;
            // This is the signed-in user's id, read from shared preferences. It is 0 when nothing
            // is stored.
            personId = shared.getInt("Id", 0);
            personId_PA = getIntent().getIntExtra("personId_PA_Id", 0);
            username = shared.getString("FirstName", "") + " " + shared.getString("LastName", "");
            // A chat id of 0 means no chat exists yet with this person. The layout branch further
            // down shows the start-chat button instead of the input bar.
            ChatId = getIntent().getIntExtra("chatId", 0);
            personPAIsBlock = getIntent().getBooleanExtra("Person_PA_IsBlock", false);
            notificationMute = getIntent().getBooleanExtra("NotificationMute", false);
            isSavedMessage = getIntent().getBooleanExtra("IsSavedMessage", false);

            checkCameraAndStorageAndAudioRecordPermissions();

            // The download manager is built once and shared. It is only created here when no
            // earlier screen has created it, and it runs at most 4 downloads at a time.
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

            chatHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved messages has no profile screen, so tapping the header does nothing
                    // there.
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
                        // Request code 100 marks the result coming back from the chat profile
                        // screen.
                        startActivityForResult(goChatSettings, 100);
                    }
                }
            });
            backbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Boolean isFinished = true;
                        // Any message still marked as uploading means leaving now would abandon a
                        // send, so the user is asked to confirm first.
                        for (int i = 0; i < messagesList.size(); i++) {
                            if (messagesList.get(i).getIsInUploading())
                                isFinished = false;
                        }
                        // Multi-select mode is handled before the upload check. The first back
                        // press only leaves selection mode, even while uploads are running.
                        if (multiSelectList.size() > 0) {
                            adapter.setIsMultipleSelected(false);
                            // Passing the list to its own removeAll empties it.
                            multiSelectList.removeAll(multiSelectList);
                            multipleDeleteLayout.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else if (!isFinished) {
                            mBottomSheetDialog = new Dialog(PrivateChatActivity.this, R.style.MaterialDialogSheet);
                            View sheetView = getLayoutInflater().inflate(R.layout.dialog_question, null);
                            mBottomSheetDialog.setContentView(sheetView);
                            // The dialog is five sixths of `width` wide, so a `width` of 1080
                            // gives 900.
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

                                        // This flag is set before anything is cancelled, so it is
                                        // already true while the cancellations below run.
                                        isCanceledAll = true;

                                        // Each entry pairs a running video compression with the
                                        // list position of its placeholder message. The
                                        // compression is cancelled, then the placeholder's
                                        // uploading flag is cleared and it is removed.
                                        if (videoCompressArrayList.size() > 0) {
                                            for (int i = 0; i < videoCompressArrayList.size(); i++) {
                                                videoCompressArrayList.get(i).videoCompress.cancel(true);
                                                messagesList.get(videoCompressArrayList.get(i).position).setIsInUploading(false);
                                                messagesList.remove(videoCompressArrayList.get(i).position);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }

                                        // This cancels every queued and running call on the shared
                                        // HTTP client's dispatcher, not only the uploads from this
                                        // chat.
                                        client.dispatcher().cancelAll();
                                        finish();
                                        mBottomSheetDialog.cancel();

                                    } catch (Exception e) {
                                        // Even if cancelling fails, the screen still closes and
                                        // the dialog is dismissed. Answering yes always ends the
                                        // screen.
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

            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchLayout.setVisibility(View.VISIBLE);
                    ChannelActivity.isSearch = true;

                    emoji.setImageResource(R.drawable.ic_smile);
                    emojiUniversal.dismiss();
                    searchTerm.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchTerm, InputMethodManager.SHOW_IMPLICIT);

                }
            });

            // The current list is emptied before the search, so page 1 of the results replaces the
            // messages instead of being appended to them.
            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    term = searchTerm.getText().toString();
                    messagesList.removeAll(messagesList);
                    chatContentSearch(term, 1);
                }
            });

            // The keyboard's search action does the same as tapping the search icon. Other editor
            // actions are not consumed.
            searchTerm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        term = searchTerm.getText().toString();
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
                    // Closing the search clears the term and reloads page 1 with an empty term,
                    // which brings the normal message list back.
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

            // Losing focus behaves exactly like pressing close. Tapping anywhere outside the
            // search field ends the search and reloads the list.
            searchTerm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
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
                    // Deletion only runs when at least one message is selected.
                    if (multiSelectList.size() > 0)
                        multipleDeleteItem();
                }
            });

            multipleDeleteClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.setIsMultipleSelected(false);
                    multiSelectList.removeAll(multiSelectList);
                    multipleDeleteLayout.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            });

            // The message list must exist before the adapter is built, because the adapter is
            // handed this same list instance.
            messagesList = new ArrayList<>();
            adapter = new PrivateChatMessageAdapter(messagesList, isSavedMessage, this, postsList, multiSelectList);
            postsList.setAdapter(adapter);

            connectSocket();

            messageInputLayout = (LinearLayout) findViewById(R.id.message_input_layout);
            TextView startChat = (TextView) findViewById(R.id.start_chat);
            // Details and content are only loaded for an existing chat. Saved messages skips the
            // person settings request.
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
                    // Creates the private chat on the server. A positive body is the new chat id,
                    // and any other value is shown as an error.
                    api.Chat_Private_Insert(String.valueOf(shared.getInt("SchoolId", 0)), String.valueOf(personId), String.valueOf(personId_PA)).enqueue(new Callback<Integer>() {
                        @Override
                        public void onResponse(Call<Integer> call, Response<Integer> response) {
                            dismissProgressBar();
                            try {
                                // A missing body throws when unboxed and falls into the catch
                                // below, which shows the same error toast.
                                if (response.body() > 0) {
                                    messageInputLayout.setVisibility(View.VISIBLE);
                                    startChat.setVisibility(View.GONE);
                                    // ChatId must be stored before the two loads below, since both
                                    // work with the new id.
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

            keyboardHeightProvider = new KeyboardHeightProvider(PrivateChatActivity.this);
            emojiUniversal = (EmojiUniversal) findViewById(R.id.emojiView);
            emojiUniversal.init(messageInput, PrivateChatActivity.this);
            // A keyboard height saved from an earlier session is preferred. Without one, the emoji
            // view keeps its current height.
            int sizeInPX = shared.getInt("KeyboardHeight", emojiUniversal.getKeyboardHeight());
            emojiUniversal.setKeyboardHeight(sizeInPX);

            // Starting the keyboard height provider is deferred with post, so it runs only once
            // rootView is attached to the window.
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

            messageInput.addOnKeyboardListener(new EmojiEditText.OnKeyboardListener() {
                @Override
                public void onSoftKeyboardHidden() {
                    emoji.setImageResource(R.drawable.ic_smile);
                    emojiUniversal.dismiss();
                }
            });

            emoji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(messageInput, InputMethodManager.SHOW_IMPLICIT);
                    emojiUniversal.toggle();
                }
            });

            // A long press is forwarded to the click handler, so the subject list and emoji panel
            // react the same way. Returning false lets the default long-press handling continue.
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
                        // The subject list only appears for real chats that actually have
                        // subjects. A failure here is logged and the keyboard still opens.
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

            // This mirrors the back button handler above. Back pressed inside the input field
            // follows the same multi-select, upload-confirm and finish rules.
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
            // Volume is the current music-stream level as a fraction of the maximum. For example,
            // a level of 6 out of 15 gives 0.4.
            float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume = actualVolume / maxVolume;

            setVolumeControlStream(AudioManager.STREAM_MUSIC);

            // For Android SDK >= 21
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                // From SDK 21 the pool is built with audio attributes. Older versions use the
                // stream-type constructor instead. Both allow 5 sounds at once.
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
                    // This fires for any load, whatever its status. Only one sound is loaded, so
                    // the flag means that sound's load finished.
                    loaded = true;
                }
            });

            // Load the sound_out sound into SoundPool.
            soundOutId = soundPool.load(this, R.raw.sound_out, 1);

            ImageView sendMessage = (ImageView) findViewById(R.id.send_message);
            sendMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The subject list is copied into an array because startsWithAny takes an
                    // array of prefixes.
                    String[] chatSubjectArrayList1 = new String[chatSubjectArrayList.size()];
                    chatSubjectArrayList1 = chatSubjectArrayList.toArray(chatSubjectArrayList1);

                    if (!isSavedMessage) {
                        // Only applies to real chats that have subjects, when the stored user Type
                        // is 2. The message must then start with one of the subjects, or nothing
                        // is sent and a toast is shown.
                        if (chatSubjectArrayList.size() > 0 && !StringUtils.startsWithAny(messageInput.getText().toString(), chatSubjectArrayList1) && shared.getInt("Type", 0) == 2) {
                            CustomToast(getApplicationContext(), getResources().getString(R.string.chat_subject));
                            return;
                        }
                    }

                    // While editing, send saves the edit instead of creating a new message.
                    if (isEditMessage)
                        sendEditedTextMessage();
                    else
                        sendTextMessage("1");

                    // After sending, the record button takes the send icon's place again.
                    sendMessage.setVisibility(View.GONE);
                    recordButton.setVisibility(View.VISIBLE);
                }
            });

            ImageView closeEdit = (ImageView) findViewById(R.id.close_edit);
            closeEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Position -1 means no message is being edited, and the input is cleared.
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

                    // Position -1 means no reply is pending, and the input is cleared.
                    isReplyMessage = false;
                    repliedMessagePosition = -1;
                    messageInput.setText("");
                    replyLayout.setVisibility(View.GONE);
                }
            });

            replyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list first jumps to the replied message. The timer and the later 50 ms
                    // delay give it time to lay out that row, because getViewByPosition is only
                    // asked after the row should be on screen. The row's selection view is then
                    // clicked.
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

            ImageView attachIcon = (ImageView) findViewById(R.id.attach_file);
            attachIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    emoji.setImageResource(R.drawable.ic_smile);
                    emojiUniversal.dismiss();

                    // Each attachment type starts a picker under its own request code: 1 camera
                    // photo, 2 gallery image, 3 camera video, 4 audio, 5 file, 6 gallery video.
                    // Results are routed by these numbers.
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
                                    // If the permission is not granted yet, this returns early and
                                    // leaves the sheet open.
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
                                    startActivityForResult(takePictureIntent, 1);
                                } catch (IOException ex) {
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

                                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(photoPickerIntent, 2);
                                mBottomSheetDialog.dismiss();
                            } catch (Exception e) {
                                SysLog(e, null, false, true);
                                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                            }
                        }
                    });
                    video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The attach sheet closes first, then a second dialog asks where the
                            // video comes from.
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
                                        // A quality extra of 1 asks the camera app for
                                        // high-quality video.
                                        takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                        // Create the File where the video should go
                                        if (Build.VERSION.SDK_INT >= 24) {
                                            takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), "com.alsaria.sadatschool.provider",
                                                    createVideoFile()));
                                        } else {
                                            takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createVideoFile()));
                                        }
                                        startActivityForResult(takeVideoIntent, 3);
                                    } catch (IOException ex) {
                                        // If the video file cannot be created, no camera is
                                        // started, but the source dialog is still dismissed.
                                        ex.printStackTrace();
                                    }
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
            // Short recordings are refused, so a recording under one second ends in
            // onLessThanSecond instead of onFinish.
            recordView.setCancelBounds(8);
            recordView.setSmallMicColor(Color.parseColor("#c21818"));
            recordView.setCounterTimeColor(Color.BLACK);
            recordView.setLessThanSecondAllowed(false);
            recordView.setSlideToCancelText(getResources().getString(R.string.slide_to_cancel));
            recordView.setCustomSounds(R.raw.record_start, R.raw.record_finished, 0);
            recordView.setOnRecordListener(new OnRecordListener() {
                @Override
                public void onStart() {
                    // The record view is shown before the permission check. Without permission,
                    // the method returns and no recording starts.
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
                    onRecord(false);

                    // A silent check with no request. Without recording permission, the finished
                    // recording is not sent.
                    if (!checkAudioRecordPermission(false))
                        return;

                    ChatContent chatContentModel = new ChatContent();
                    try {
                        PersianCalendar persianCalendar = new PersianCalendar();
                        String lastSeenBeforeDate = "";
                        // The last message's date is the part of RegDate before the first space.
                        // It stays empty when the list is empty or that RegDate is null.
                        if (messagesList.size() != 0 && messagesList.get(messagesList.size() - 1).getChatContent().RegDate != null)
                            lastSeenBeforeDate = messagesList.get(messagesList.size() - 1).getChatContent().RegDate.split(" ")[0];

                        // Each part of the short date is padded to at least two digits, so "3"
                        // becomes "03" and longer parts stay as they are.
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
                    // addMessage returns the new message's index in messagesList. That index is
                    // used to mark it as uploading and is passed on so the upload can update the
                    // same row.
                    int Id = addMessage(chatContentModel, shared.getInt("Id", 0), username, false, 0, null, audioRecordedFileName, 4, true, "", "", isReplyMessage,
                            isReplyMessage ? messagesList.get(repliedMessagePosition).getId() : null,
                            isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                            isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "",
                            mediaDuration(audioRecordedFileName), fileSize(audioRecordedFileName));
                    messagesList.get(Id).setFilePath(audioRecordedFileName);
                    messagesList.get(Id).setIsInUploading(true);

                    String time = mediaDuration(audioRecordedFileName);
                    chatContentPost(4, "", time, fileSize(audioRecordedFileName), Id, 0, 0, new File(audioRecordedFileName));
                    scrollMyListViewToBottom();
                    // The file name is cleared after the upload starts, so the next recording
                    // starts fresh.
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
                        // The subject list opens only when the text just inserted is exactly "#".
                        // Any other edit hides it.
                        if (!isSavedMessage && s.subSequence(start, start + count).toString().equals("#") &&
                                chatSubjectArrayList.size() > 0)
                            chatSubjectsLayout.setVisibility(View.VISIBLE);
                        else
                            chatSubjectsLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Log.d("error", "onTextChanged: " + e);
                    }

                    // An empty input shows the record button, except while editing. In edit mode
                    // send stays visible even for empty text.
                    if (messageInput.getText().toString().equals("") && !isEditMessage) {
                        sendMessage.setVisibility(View.GONE);
                        recordButton.setVisibility(View.VISIBLE);
                    } else {
                        sendMessage.setVisibility(View.VISIBLE);
                        recordButton.setVisibility(View.GONE);
                    }

                    // Typing events are only sent on a connected socket.
                    if (socket != null && socket.connected()) {
                        try {
                            if (!isTyping) {
                                socket.emit("typing", ChatId);
                            }

                            // The previous timeout is removed before a new one is posted. Only the
                            // timeout from the latest keystroke runs, 600 ms after typing pauses.
                            typingHandler.removeCallbacks(onTypingTimeOut);
                            typingHandler.postDelayed(onTypingTimeOut, 600L);
                        } catch (Exception e) {
                            Log.d("Error", "onTextChanged: " + e);
                        }
                    }
                }

                @Override
                public void afterTextChanged(final Editable s) {
                    // Every edit starts its own thread, which sleeps 1 second and then emits "stop
                    // typing" on the main thread through threadHandler. A burst of keystrokes
                    // therefore sends one stop event per edit, each a second after it.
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

            // A one-element array lets the anonymous scroll listener update the last first-visible
            // position between calls.
            final int[] mLastFirstVisibleItem = new int[1];
            final Animation slideUpAnimation = AnimationUtils.loadAnimation(PrivateChatActivity.this, R.anim.slide_in_bottom);
            final Animation slideDownAnimation = AnimationUtils.loadAnimation(PrivateChatActivity.this, R.anim.slide_out_bottom);
            postsList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int totalItemCount) {
                    // The offset is the first-visible index at which the last row is on screen.
                    // With 50 rows and 8 visible it is 42, and reaching it hides the scroll-down
                    // button.
                    int offset = totalItemCount - i1;
                    try {
                        if (firstVisibleItem == offset) {
                            if (scrollDown.getVisibility() == View.VISIBLE)
                                scrollDown.startAnimation(slideDownAnimation);

                            scrollDown.setVisibility(View.GONE);
                        }
                        // Scrolling down short of the bottom shows the button, animating it only
                        // when it was hidden. Scrolling up always hides it.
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

            scrollDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    scrollMyListViewToBottom();
                    scrollDown.setVisibility(View.GONE);
                    scrollDown.startAnimation(slideDownAnimation);
                }
            });

        } catch (Exception e) {
            // Any exception stops the rest of setup. The screen stays open with only the steps
            // before the failure applied.
            SysLog(e, null, false, false);
        }
    }
}
