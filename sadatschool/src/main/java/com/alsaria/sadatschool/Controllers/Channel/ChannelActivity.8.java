package com.alsaria.sadatschool.Controllers.Channel;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.Controllers.Shared.ChatContentViewersFragment;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiEditText;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiTextView;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiUniversal;
import com.alsaria.sadatschool.Helpers.Emoji.KeyboardHeightObserver;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupDismissListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupShownListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnSoftKeyboardOpenListener;
import com.alsaria.sadatschool.Models.SSModels.Message;
import com.alsaria.sadatschool.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ChannelActivity extends BaseActivity implements KeyboardHeightObserver,
        ChannelMessageAdapter.OnClickCancelUpload,
        ChannelMessageAdapter.LoadMore,
        ChannelMessageAdapter.PassMessageOption,
        ChannelMessageAdapter.DismissKeyboard,
        OnEmojiPopupDismissListener,
        OnEmojiPopupShownListener,
        OnSoftKeyboardOpenListener,
        ChannelMessageAdapter.MultipleDelete,
        ChannelMessageAdapter.SearchTag {


    Call<String> ChatContentPost;
    private ChannelMessageAdapter adapter;
    private int channelId;
    private LinearLayout editLayout;
    ImageView emoji;
    EmojiUniversal emojiUniversal;
    private TextView itemCount;
    private EmojiEditText messageInput;
    private List<Message> messagesList;
    private RelativeLayout multipleDeleteLayout;
    private EmojiTextView partOfMessage;
    private EmojiTextView partOfReplyMessage;
    private ListView postsList;
    private LinearLayout replyLayout;
    private TextView replyUsername;
    ImageView searchIcon;
    private RelativeLayout searchLayout;
    EditText searchTerm;
    boolean isEditMessage;
    boolean isReplyMessage;
    int editedMessagePosition;
    int deletedMessagePosition;
    int repliedMessagePosition;
    private ArrayList<Message> multiSelectList;
    ArrayList<Message> deletedMessage;
    ArrayList<Message> unsentMessage;
    ArrayList<VideoModel> videoCompressArrayList;

    // Returns {displayHeight, displayWidth, originalHeight, originalWidth}
    private int[] getImageSize(Uri imageUri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read here, so decodeFile allocates no pixels and returns null. Only
        // outWidth and outHeight are filled.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(imageUri.getPath()).getAbsolutePath(), options);

        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        // A 35dp horizontal margin is converted to pixels for the current screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
        int availableWidth = width - padding;
        float ratio = (float) imageWidth / imageHeight;
        int displayHeight = (int) (availableWidth / ratio);
        int displayWidth;
        // Caps the preview at half the screen height. Example: the screen is 1080x1920 and 35dp is
        // 105px, so availableWidth is 975. A 1000x2000 image has ratio 0.5, which gives
        // displayHeight 1950. That is capped to 960, and displayWidth becomes 480.
        if (displayHeight > height / 2) {
            displayHeight = height / 2;
            displayWidth = (int) (displayHeight * ratio);
        } else {
            displayWidth = (int) (displayHeight * ratio);
            // Both values are truncated through a float ratio, so this clamp keeps the width
            // within availableWidth.
            if (displayWidth > availableWidth) {
                displayWidth = availableWidth;
            }
        }

        // The order is display height, display width, original height, original width, matching
        // the comment above the method.
        return new int[]{displayHeight, displayWidth, imageHeight, imageWidth};
    }

    public static boolean isSearch;

    @Override
    public void onSearchTagListener(String tag) {
        searchLayout.setVisibility(View.VISIBLE);
        // The search flag is static, so it is shared by every instance of this activity.
        isSearch = true;
        emoji.setImageResource(R.drawable.ic_smile);
        emojiUniversal.dismiss();
        searchTerm.setText(tag);
        searchIcon.callOnClick();
    }

    @Override
    public void showMultipleDeleteHeader() {
        multipleDeleteLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemSelectedListener(int position) {
        // The row view is looked up to recolor it immediately, without rebuilding the whole list.
        LinearLayout layout = (LinearLayout) adapter.getViewByPosition(position, postsList).findViewById(R.id.root_layout);
        // Selection is toggled, and membership uses Message equality against the list item.
        if (multiSelectList.contains(messagesList.get(position))) {
            multiSelectList.remove(messagesList.get(position));
            layout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
        } else {
            multiSelectList.add(messagesList.get(position));
            layout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent_blue));
        }
        // When the last selected item is deselected, multi-select mode ends and the header is
        // hidden.
        if (multiSelectList.size() > 0) {
            itemCount.setText(String.valueOf(multiSelectList.size()));
        } else {
            itemCount.setText("");
            adapter.setIsMultipleSelected(false);
            // Removing the list from itself empties it.
            multiSelectList.removeAll(multiSelectList);
            multipleDeleteLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks for confirmation and then splits the selection into server deletes and local-only
     * removals.
     */
    public void multipleDeleteItem() {
        adapter.setDismissKeyboard();
        mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        View sheetView = this.getLayoutInflater().inflate(R.layout.dialog_question, null);
        mBottomSheetDialog.setContentView(sheetView);
        // The dialog is five sixths of the screen width, for example 900px on a 1080px screen.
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
                // Messages with id 0 are only removed from the local list. Every other id is sent
                // to ChatContentPostDelete.
                for (int i = 0; i < multiSelectList.size(); i++) {
                    if (multiSelectList.get(i).getId() != 0) {
                        deletedMessage.add(multiSelectList.get(i));
                    } else {
                        unsentMessage.add(multiSelectList.get(i));
                    }
                }
                // Builds a comma-separated id list with no trailing comma. For ids 12, 15 and 20
                // the result is "12,15,20".
                String messageIdList = "";
                for (int i = 0; i < deletedMessage.size(); i++) {
                    if (i != deletedMessage.size() - 1) {
                        messageIdList += String.valueOf(deletedMessage.get(i).getId()) + ",";
                    } else {
                        messageIdList += String.valueOf(deletedMessage.get(i).getId());
                    }
                }
                // Pending edit and reply state is dropped because the stored positions may point
                // at other messages once items are removed.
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
                // Unsent messages are removed by object, not by index, so the order of removal
                // does not shift the targets.
                if (unsentMessage.size() > 0) {
                    for (int i = 0; i < unsentMessage.size(); i++) {
                        messagesList.remove(unsentMessage.get(i));
                    }
                }
                if (deletedMessage.size() > 0)
                    ChatContentPostDelete(0, messageIdList, true);
                // Multi-select mode and the deletedMessage and unsentMessage lists are reset here
                // only when no id was sent to the server.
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
     * Action codes: 0 delete, 1 edit, 2 retry, 3 cancel a failed send or edit, 4 pin call, 5
     * reply, 6 viewers. Any exception is passed to SysLog and not rethrown.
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
                            // The position is read back from this field when building the delete
                            // request, after the edit and reply state is cleared.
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
                            // The last argument is false for a single delete, while the
                            // multi-select delete passes true.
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
                    // Edit and reply are mutually exclusive. Starting an edit cancels a pending
                    // reply, and case 5 does the reverse.
                    if (isReplyMessage) {
                        isReplyMessage = false;
                        repliedMessagePosition = -1;
                        replyLayout.setVisibility(View.GONE);
                    }
                    messageInput.requestFocus();
                    editLayout.setVisibility(View.VISIBLE);
                    final String chatContent;
                    // A text message (type 1) edits its message body, and any other type edits its
                    // caption. When there is no caption, the preview shows a type label but the
                    // input starts empty.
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
                    // Only real text is placed in the input, never the type label used in the
                    // preview.
                    if (messagesList.get(position).getType() == 1 || (messagesList.get(position).getCaption() != null && !messagesList.get(position).getCaption().equals("")))
                        messageInput.setText(chatContent);
                    else
                        messageInput.setText("");
                    isEditMessage = true;
                    editedMessagePosition = position;
                    // Puts the cursor at the end of the loaded text.
                    messageInput.setSelection(messageInput.getText().length());
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    emojiUniversal.show(false);
                    break;
                case 2:
                    switch (messagesList.get(position).getType()) {
                        case 1:
                            // getEditFailure is a Boolean that may be null, and null counts as no
                            // failure. A failed edit is resent as an edit. Anything else is resent
                            // as a new post.
                            if (messagesList.get(position).getEditFailure() != null && messagesList.get(position).getEditFailure()) {
                                ChatContentPostEdit(position, messagesList.get(position).getId(), messagesList.get(position).getMessage());
                            } else {
                                adapter.retryUpload(position, postsList);
                                ChatContentPost(1, messagesList.get(position).getMessage(), "", "", position, 0, 0);
                            }
                            break;
                        case 2:
                            if (messagesList.get(position).getEditFailure() != null && messagesList.get(position).getEditFailure()) {
                                ChatContentPostEdit(position, messagesList.get(position).getId(), messagesList.get(position).getCaption());
                            } else {
                                adapter.retryUpload(position, postsList);
                                messagesList.get(position).setIsInUploading(true);
                                // A photo retry decodes the bounds twice and passes indices 2 and
                                // 3. These are the original height and then width, not the display
                                // size.
                                ChatContentPost(2, messagesList.get(position).getCaption(), "", "", position, getImageSize(Uri.parse(Uri.decode(messagesList.get(position).getFilePath())))[2], getImageSize(Uri.parse(Uri.decode(messagesList.get(position).getFilePath())))[3], new File(messagesList.get(position).getFilePath()));
                            }
                            break;
                        case 3:
                            if (messagesList.get(position).getEditFailure() != null && messagesList.get(position).getEditFailure()) {
                                ChatContentPostEdit(position, messagesList.get(position).getId(), messagesList.get(position).getCaption());
                            } else {
                                adapter.retryUpload(position, postsList);
                                messagesList.get(position).setIsInUploading(true);
                                // Video and music retries pass duration and size. A file retry
                                // (case 5) passes an empty duration, and photo and text retries
                                // pass empty strings for both.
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
                    // A failed edit is rolled back to the unedited text. Any other failed item is
                    // simply removed from the list.
                    if (messagesList.get(position).getEditFailure() != null && messagesList.get(position).getEditFailure() != null && messagesList.get(position).getEditFailure()) {
                        adapter.setEditCancel(position, postsList, messagesList.get(position).getUneditedMessage());
                    } else {
                        messagesList.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 4:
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
                    // The emoji popup is closed and its toggle icon reset before the viewers
                    // fragment covers the chat.
                    emoji.setImageResource(R.drawable.ic_smile);
                    emojiUniversal.dismiss();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // chatTypeChannel must parse as an int, otherwise the catch below logs the
                    // error and no fragment is shown. MemberCount defaults to 0 when the intent
                    // lacks it.
                    transaction.replace(R.id.chat_content_viewers, ChatContentViewersFragment.newInstance(messagesList.get(position), Integer.parseInt(chatTypeChannel), channelId, getIntent().getIntExtra("MemberCount", 0)));
                    transaction.commit();
                    break;
            }
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    /**
     * A video that is still compressing is cancelled and removed at once. Other items, and videos
     * already compressed, have their pending post call cancelled.
     */
    @Override
    public void onClickCancelUpload(int position) {
        try {
            // The position is kept in a field and reused as the index for the removal below.
            deletedMessagePosition = position;
            if (messagesList.get(position).getType() == 3) {
                for (int i = 0; i < videoCompressArrayList.size(); i++) {
                    // A compression job is matched by comparing its path with the message text of
                    // the video item.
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
                // The Call stored on the message is cancelled, so it must be set before a cancel
                // can be offered.
                messagesList.get(position).getChatContentPost().cancel();
            }
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }
}
