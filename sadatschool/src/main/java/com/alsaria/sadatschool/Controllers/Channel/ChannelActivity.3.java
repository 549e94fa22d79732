package com.alsaria.sadatschool.Controllers.Channel;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.Controllers.Shared.ChatContentViewersFragment;
import com.alsaria.sadatschool.Controllers.Shared.ChatProfileActivity;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiEditText;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

/**
 * This is the channel conversation screen. It implements the message adapter's callbacks for
 * upload cancel, load-more, message options, keyboard dismissal, multi-delete and tag search.
 */
public class ChannelActivity extends BaseActivity implements KeyboardHeightObserver, ChannelMessageAdapter.OnClickCancelUpload,
        ChannelMessageAdapter.LoadMore, ChannelMessageAdapter.PassMessageOption, ChannelMessageAdapter.DismissKeyboard,
        OnEmojiPopupDismissListener, OnEmojiPopupShownListener, OnSoftKeyboardOpenListener, ChannelMessageAdapter.MultipleDelete
        , ChannelMessageAdapter.SearchTag {

    /**
     * These flags are static, so they are shared by every ChannelActivity instance and kept across
     * instances.
     */
    public static boolean isSearch, firstLoad = true;
    ImageView emoji, searchIcon;
    EmojiUniversal emojiUniversal;
    View rootView;
    TextView memberCount;
    private int channelId, soundOutId;
    private float volume;
    private EmojiEditText messageInput;
    private RelativeLayout searchLayout, multipleDeleteLayout, scrollDown;
    private LinearLayout replyLayout, editLayout, pinnedMessageLayout;
    private TextView itemCount;
    private Boolean isCloseSearch;
    private ArrayList<Message> multiSelectList;
    EditText searchTerm;
    private ListView postsList;
    private List<Message> messagesList;
    private ChannelMessageAdapter adapter;
    private String term;
    private SoundPool soundPool;
    private boolean loaded;
    RecordButton recordButton;
    RecordView recordView;
    private boolean isCanceledAll;
    ArrayList<VideoModel> videoCompressArrayList;
    Call<String> ChatContentPost;
    boolean isAdmin, isEditMessage, isReplyMessage;
    int editedMessagePosition, repliedMessagePosition;
    String username, audioRecordedFileName;
    private KeyboardHeightProvider keyboardHeightProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);

        try {

            // channelId becomes 0 when the intent carries no chatId.
            channelId = getIntent().getIntExtra("chatId", 0);
            isAdmin = getIntent().getBooleanExtra("IsAdmin", false);
            // The display name is the first and last names from preferences joined by a space. If
            // both are missing, the result is a single space.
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

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Any message still uploading means leaving needs confirmation. All messages
                    // are scanned, not just the last one.
                    try {
                        Boolean isFinish = true;
                        for (int i = 0; i < messagesList.size(); i++) {
                            if (messagesList.get(i).getIsInUploading()) {
                                isFinish = false;
                            }
                        }

                        // An active multi-selection takes priority. Back first clears the
                        // selection, and only a later back can leave the screen.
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
                                // The dialog width is five sixths of the screen width. For
                                // example, a width of 1080 gives 900.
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
                                            // The flag is raised before any compression or request
                                            // is cancelled and before the activity finishes.
                                            isCanceledAll = true;
                                            if (videoCompressArrayList.size() > 0) {
                                                for (int i = 0; i < videoCompressArrayList.size(); i++) {
                                                    // Each pending video compression is cancelled, and
                                                    // its placeholder message is cleared and removed by
                                                    // its stored position.
                                                    videoCompressArrayList.get(i).videoCompress.cancel(true);

                                                    messagesList.get(videoCompressArrayList.get(i).position).setIsInUploading(false);
                                                    messagesList.remove(videoCompressArrayList.get(i).position);
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }

                                            // This cancels every queued and running call on the
                                            // shared client's dispatcher, not only this screen's
                                            // uploads.
                                            client.dispatcher().cancelAll();

                                            finish();

                                            // The dialog is cancelled after finish on both the
                                            // normal path and the exception path, so it never
                                            // outlives the activity.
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

            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opening search dismisses the emoji popup and resets its icon before the
                    // search field takes focus.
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

                    term = searchTerm.getText().toString();

                    // The list is emptied before the search result is loaded, so that results
                    // start from page 1 in an empty list.
                    messagesList.removeAll(messagesList);
                    channelContentSearch(term, 1);

                }
            });

            searchTerm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    // Only the IME search action is consumed. Other actions return false and keep
                    // their default handling.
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

                    // Closing search runs the load again with an empty term from page 1. Unlike a
                    // search, the current list is not emptied first here.
                    term = "";
                    searchTerm.setText("");

                    isSearch = false;
                    searchLayout.setVisibility(View.GONE);
                    isCloseSearch = true;
                    channelContentSearch(term, 1);

                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchTerm.getWindowToken(), 0);
                }
            });

            // Losing focus on the search field has the same effect as pressing the close button.
            searchTerm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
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
                    if (multiSelectList.size() > 0) {
                        multipleDeleteItem();
                    }
                }
            });

            multipleDeleteClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapter.setIsMultipleSelected(false);
                    multiSelectList.removeAll(multiSelectList);
                    multipleDeleteLayout.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            });

            // One Fetch instance is shared and built only once, with at most 4 downloads running
            // at the same time.
            if (mainFetch == null) {

                mainFetch = new Fetch.Builder(getApplicationContext(), "SadatSchool")
                        .setDownloadConcurrentLimit(4)
                        .enableLogging(true)
                        .build();
            }

            // messageInput, rootView, emoji, postsList, recordButton and the other views used
            // below are not bound in this method. startUp runs before any of them is touched.
            startUp();

            connectSocket();

            checkCameraAndStorageAndAudioRecordPermissions();

            keyboardHeightProvider = new KeyboardHeightProvider(this);

            // initialize the emojiUniversal popup
            emojiUniversal = findViewById(R.id.emojiView);
            emojiUniversal.init(messageInput, this);

            // A saved keyboard height is used when present. Otherwise the popup keeps its own
            // current value.
            emojiUniversal.setKeyboardHeight(shared.getInt("KeyboardHeight", emojiUniversal.getKeyboardHeight()));

            // The keyboard height provider is started from the root view's queue, so it starts
            // only after the view has gone through layout.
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

            messageInput.addOnKeyboardListener(new EmojiEditText.OnKeyboardListener() {
                @Override
                public void onSoftKeyboardHidden() {
                    emoji.setImageResource(R.drawable.ic_smile);
                    emojiUniversal.dismiss();
                }
            });

            emoji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The input gets focus and the keyboard is requested before the emoji popup is
                    // toggled.
                    messageInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(messageInput, InputMethodManager.SHOW_IMPLICIT);
                    emojiUniversal.toggle();
                }
            });

            messageInput.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false keeps the default long-press handling, such as text
                    // selection, after the click is forwarded.
                    messageInput.callOnClick();
                    return false;
                }
            });

            messageInput.addOnBackPressedListener(new EmojiEditText.OnBackPressedListener() {
                @Override
                public void onBackPressed() {

                    try {
                        // When the viewers fragment is showing, back only removes it and leaves
                        // the rest of the screen unchanged.
                        ChatContentViewersFragment fragment = (ChatContentViewersFragment) getSupportFragmentManager().findFragmentById(R.id.chat_content_viewers);
                        if (fragment != null && fragment.isVisible()) {
                            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                            return;
                        }

                        // This repeats the back-button rules: clear a multi-selection first,
                        // confirm while uploads are running, otherwise finish.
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
            float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The volume is the media stream's level as a fraction of its maximum, for example 7 /
            // 15 ≈ 0.47. It is read once, when the screen is created.
            volume = actualVolume / maxVolume;
            //Hardware buttons setting to adjust media volume
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

            // SoundPool.Builder needs API 21. Older versions use the deprecated constructor. Both
            // allow 5 streams at once.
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

                    // This marks that a sample has finished loading.
                    loaded = true;
                }
            });

            // The send sound is loaded once here, with priority 1.
            soundOutId = soundPool.load(this, R.raw.sound_out, 1);

            final ImageView sendMessage = findViewById(R.id.send_message);
            sendMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // In edit mode the send button submits the edit instead of a new message.
                    // After either path the record button replaces the send button.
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

                    isEditMessage = false;
                    // A value of -1 means no message is being edited.
                    editedMessagePosition = -1;

                    messageInput.setText("");
                    editLayout.setVisibility(View.GONE);

                }
            });

            ImageView closeReply = findViewById(R.id.close_reply);
            closeReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    isReplyMessage = false;
                    // A value of -1 means no message is being replied to.
                    repliedMessagePosition = -1;

                    messageInput.setText("");
                    replyLayout.setVisibility(View.GONE);

                }
            });

            replyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The selection is posted so that it runs after pending layout. The click on
                    // the reply highlight fires about 100 ms later (a 50 ms timer, then a 50 ms
                    // delay), giving the list time to lay out the selected row.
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
                                            // This goes through the adapter to reach the row's
                                            // view. That view only exists once the row has been
                                            // laid out.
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
                                // firstLoad is set to true before every picker or capture intent
                                // is started.
                                firstLoad = true;

                                try {
                                    // When the permission check fails, the method returns before
                                    // the bottom sheet is dismissed, so the sheet stays open.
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
                                    // Each source has its own request code: 1 is camera photo, 2
                                    // is gallery image, 3 is camera video, 4 is audio, 5 is file
                                    // picker and 6 is gallery video. Result handling has to use
                                    // the same numbers.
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

                                // This picks from the shared external image collection. The result
                                // arrives with request code 2.
                                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, 2);
                                mBottomSheetDialog.dismiss();
                            } catch (Exception e) {
                                SysLog(e, null, false, true);
                                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                            }
                        }
                    });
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

                                        // Any video type is accepted. The result arrives with
                                        // request code 6.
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
                                        // This grants the capture app read access to the URI
                                        // passed in EXTRA_OUTPUT.
                                        takeVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        // An EXTRA_VIDEO_QUALITY of 1 asks the camera app for high
                                        // quality.
                                        takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

                                        // This follows the same API 24 rule as the photo capture:
                                        // a content URI from FileProvider on newer versions, a
                                        // plain file URI on older ones.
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
                                    // The chooser closes even after an IOException. It does not
                                    // close when the permission check returns early.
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

                    // The record button is shown only when the input is empty and no edit is in
                    // progress. While editing, the send button stays visible even with empty text.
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

            // A one-element array lets the anonymous scroll listener keep the previous first
            // visible index between calls.
            final int[] mLastFirstVisibleItem = new int[1];
            // mAnimatorHide loads the slide_in_bottom animation and plays when the button appears.
            // mAnimatorShow loads slide_out_bottom and plays when it disappears.
            final Animation mAnimatorHide = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
            final Animation mAnimatorShow = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
            postsList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // This is the first-visible index when the list is scrolled to the end. For
                    // example, with 50 rows and 8 visible, the bottom is reached when the first
                    // visible row is 42.
                    int itemLast = totalItemCount - visibleItemCount;

                    try {
                        // At the bottom the jump-down button is always hidden, whatever the scroll
                        // direction.
                        if (firstVisibleItem == itemLast) {
                            if (scrollDown.getVisibility() == View.VISIBLE) {
                                scrollDown.startAnimation(mAnimatorShow);
                            }
                            scrollDown.setVisibility(View.GONE);
                        }

                        // While the first visible index is growing and the bottom has not been
                        // reached, the jump-down button is shown.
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
                        // Any upward scroll hides the button.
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
                    // Closing the pinned bar sends nulls with the flag set to true.
                    ChatMember_PinChatContent_Edit(null, null, true);
                }
            });

            pinnedMessageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The search for the pinned message starts from the current list size.
                        findPinMessage(messagesList.size());
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                    }
                }
            });

            recordButton.setRecordView(recordView);
            recordView.setCancelBounds(8);
            recordView.setSmallMicColor(Color.parseColor("#c21818"));
            recordView.setCounterTimeColor(Color.BLACK);
            // Recordings shorter than a second go to onLessThanSecond instead of onFinish.
            recordView.setLessThanSecondAllowed(false);
            recordView.setSlideToCancelText(getResources().getString(R.string.slide_to_cancel));
            // The third sound argument is 0.
            recordView.setCustomSounds(R.raw.record_start, R.raw.record_finished, 0);

            recordView.setOnRecordListener(new OnRecordListener() {
                @Override
                public void onStart() {
                    recordView.setVisibility(View.VISIBLE);

                    // Here the permission check may prompt the user. Recording starts only if the
                    // permission is granted.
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
                    recordView.setVisibility(View.GONE);

                    onRecord(false);

                    // This check is made without prompting. Without the permission, nothing is
                    // added or uploaded.
                    if (!checkAudioRecordPermission(false))
                        return;

                    ChatContent chatContent = new ChatContent();

                    try {
                        PersianCalendar now = new PersianCalendar();
                        String lastRegDate = "";
                        // This keeps only the date part of the last message's RegDate, the text
                        // before the first space. On an empty list the get throws, the catch below
                        // absorbs it, and no HistoryDate is set.
                        if (messagesList.get(messagesList.size() - 1).getChatContent().RegDate != null) {
                            lastRegDate = messagesList.get(messagesList.size() - 1).getChatContent().RegDate.split(" ")[0];
                        }

                        String persianShortDate = now.getPersianShortDate();
                        String[] separated = persianShortDate.split("/");
                        // Each part of the Persian date is zero-padded so the text compares equal
                        // to the stored RegDate form. For example, 1402/7/3 becomes 1402/07/03,
                        // and a four-digit year stays as it is.
                        String today = String.format(Locale.US, "%02d", Integer.parseInt(separated[0]))
                                + "/" + String.format(Locale.US, "%02d", Integer.parseInt(separated[1]))
                                + "/" + String.format(Locale.US, "%02d", Integer.parseInt(separated[2]));

                        // A date separator is added only when a previous message date exists and
                        // differs from today. An empty or unreadable last date never produces one.
                        if (!lastRegDate.equals("") && !today.equals(lastRegDate)) {
                            chatContent.HistoryDate = today;
                        }

                    } catch (Exception e) {
                        Log.d("Error calendar", "run: " + e);
                    }

                    // Type 4 is used for the recorded voice file. The reply id, name and excerpt
                    // are read only while isReplyMessage is true, so repliedMessagePosition must
                    // then be a valid index into messagesList.
                    int currentIndex = addMessage(chatContent, false, 0, null, username,
                            audioRecordedFileName, 4, true, "", "",
                            isReplyMessage, isReplyMessage ? messagesList.get(repliedMessagePosition).getId() : null, isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                            isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "", mediaDuration(audioRecordedFileName), fileSize(audioRecordedFileName));
                    messagesList.get(currentIndex).setFilePath(audioRecordedFileName);

                    // The message is marked as uploading before the post starts. From this point
                    // the back handlers ask for confirmation before leaving the screen.
                    messagesList.get(currentIndex).setIsInUploading(true);
                    ChatContentPost(4, "", mediaDuration(audioRecordedFileName), fileSize(audioRecordedFileName), currentIndex, 0, 0, new File(audioRecordedFileName));


                    scrollMyListViewToBottom();

                    // The file name is cleared only after the upload has been handed the File
                    // object.
                    audioRecordedFileName = "";
                }

                @Override
                public void onLessThanSecond() {
                    recordView.setVisibility(View.GONE);

                    onRecord(false);

                }
            });

        } catch (Exception e) {
            // Any exception thrown during setup is logged here, and setup stops at that point.
            // Listeners after the failing line stay unset.
            SysLog(e, null, false, false);
        }
    }

}
