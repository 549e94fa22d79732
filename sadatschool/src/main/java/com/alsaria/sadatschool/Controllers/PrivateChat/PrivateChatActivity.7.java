package com.alsaria.sadatschool.Controllers.PrivateChat;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import com.alsaria.sadatschool.R;
import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiEditText;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiTextView;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiUniversal;
import com.alsaria.sadatschool.Helpers.Emoji.KeyboardHeightObserver;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupDismissListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupShownListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnSoftKeyboardOpenListener;
import com.alsaria.sadatschool.Models.SSModels.Message;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Chat screen that handles the message adapter's callbacks: multi-select delete, reply, edit,
 * retry, cancel and the emoji and keyboard events. Editing and replying never stay active
 * together, and -1 in a position field means "none".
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

    private List<Message> messagesList;
    private PrivateChatMessageAdapter adapter;

    private ListView postsList;
    private LinearLayout editLayout;
    private EmojiTextView partOfMessage;
    private LinearLayout replyLayout;
    private EmojiTextView partOfReplyMessage;
    private TextView replyUsername;

    private EmojiEditText messageInput;
    EmojiUniversal emojiUniversal;

    private String cameraFilePath;

    private TextView itemCount;
    private RelativeLayout multipleDeleteLayout;

    boolean isEditMessage;
    boolean isReplyMessage;
    int editedMessagePosition;
    int deletedMessagePosition;
    int repliedMessagePosition;

    private ArrayList<Message> multiSelectList;
    ArrayList<Message> deletedMessage;
    ArrayList<Message> unsentMessage;

    /**
     * Returns the DATA column of the first row for contentUri, or null when the query gives no
     * cursor.
     */
    public String getPath(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } else return null;
    }

    private File createImageFile() throws IOException {
        // File.createTempFile adds a random number between prefix and suffix, so two captures in
        // the same second still get distinct names, e.g. "JPEG_<yyyyMMdd_HHmmss>_<random>.jpg".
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
     * Deletes only the direct children of a directory. The directory itself stays, a plain file
     * path is left untouched, and a child directory that is not empty fails to delete without any
     * notice. Any exception is only logged.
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
     * Formats a media duration as minutes and seconds with a trailing space, e.g. 125000 ms gives
     * "02:05 ". Minutes are not wrapped into hours, so 3725000 ms gives "62:05 ".
     */
    private String mediaDuration(String path) {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(path);
            String durationStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Long.parseLong throws on a null or non-numeric duration, which falls to the catch,
            // so callers get "" for unreadable media.
            long millSecond = Long.parseLong(durationStr);
            return String.format(Locale.US, "%02d:%02d ", TimeUnit.MILLISECONDS.toMinutes(millSecond),
                    TimeUnit.MILLISECONDS.toSeconds(millSecond) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millSecond)));

        } catch (Exception e) {
            SysLog(e, null, false, true);
        }
        return "";
    }

    private String fileSize(String filePath) {
        double byteV = 0;
        try {
            Uri universalUri = Uri.parse(Uri.decode(filePath));
            // File.length() is 0 for a missing file, so that case gives "0.00 KB" rather than "".
            byteV = new File(universalUri.getPath()).length();
            double kb = byteV / 1024;
            double mb = kb / 1024;
            // The switch to MB happens only at 1024 KB or more. Just under it, rounding can still
            // show "1024.00 KB", e.g. 1048575 bytes.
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
     * Returns {displayHeight, displayWidth, originalHeight, originalWidth}. The display size fits
     * the screen width minus 35dp and never exceeds half the screen height.
     */
    private int[] getImageSize(Uri universalUri) {
        int[] imageResize = new int[4];
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // Reads only the image bounds, so no pixel memory is allocated for a full-size photo.
        bmOptions.inJustDecodeBounds = true;
        String path = new File(universalUri.getPath()).getAbsolutePath();
        BitmapFactory.decodeFile(path, bmOptions);
        int photoH = bmOptions.outHeight;
        int photoW = bmOptions.outWidth;
        int sideMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (float) 35, getResources().getDisplayMetrics());
        // Example: width 1080 and 35dp = 105px give maxWidth 975. A 4000x3000 photo has ratio
        // 1.333, so newHeight = 731. With height 2000 the cap is 1000, so the width becomes
        // (int)(731 * 1.333) = 974.
        int maxWidth = width - sideMargin;
        float ratio = (float) photoW / photoH;
        int newHeight = (int) (maxWidth / ratio);
        int newWidth;

        // A tall image is capped at half the screen height and its width is scaled down with it,
        // keeping the aspect ratio.
        if (newHeight > (height / 2)) {
            newHeight = height / 2;
            newWidth = (int) (newHeight * ratio);
        } else {
            newWidth = (int) (newHeight * ratio);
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
        multipleDeleteLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemSelectedListener(int which) {
        LinearLayout mLinearLayout = adapter.getViewByPosition(which, postsList)
                .findViewById(R.id.root_layout);

        // Selection toggles by Message equality, and the row background shows whether the item is
        // selected.
        if (multiSelectList.contains(messagesList.get(which))) {
            multiSelectList.remove(messagesList.get(which));
            mLinearLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
        } else {
            multiSelectList.add(messagesList.get(which));
            mLinearLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent_blue));
        }
        // Deselecting the last item leaves multi-select mode entirely: the counter clears, the
        // header hides and rows redraw unhighlighted.
        if (multiSelectList.size() > 0) {
            itemCount.setText(String.valueOf(multiSelectList.size()));
        } else {
            itemCount.setText("");
            adapter.setIsMultipleSelected(false);
            // removeAll with the list itself empties it.
            multiSelectList.removeAll(multiSelectList);
            multipleDeleteLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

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
                // Messages with id 0 never reached the server, so they are removed locally only.
                // The others need a server delete.
                for (int loop = 0; loop < multiSelectList.size(); loop++) {
                    if (multiSelectList.get(loop).getId() != 0)
                        deletedMessage.add(multiSelectList.get(loop));
                    else
                        unsentMessage.add(multiSelectList.get(loop));
                }
                // Builds a comma-separated id list without a trailing comma, e.g. ids 12, 15 and
                // 20 give "12,15,20".
                StringBuilder operationIds = new StringBuilder();
                for (int loop = 0; loop < deletedMessage.size(); loop++) {
                    if (loop != deletedMessage.size() - 1)
                        operationIds.append(deletedMessage.get(loop).getId()).append(",");
                    else
                        operationIds.append(deletedMessage.get(loop).getId());
                }
                // An edit or reply in progress may point at a message being deleted, so both are
                // dropped before the list changes.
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
                // When server deletions are sent, this handler does not reset multiSelectList,
                // deletedMessage, unsentMessage or the multi-select header. Only the branch below,
                // with no server deletions, resets them here.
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
        try {
            switch (option) {
                case 4: // reply
                    // Reply and edit share the input box, so opening a reply cancels any pending
                    // edit and clears its text.
                    if (isEditMessage) {
                        isEditMessage = false;
                        editedMessagePosition = -1;
                        messageInput.setText("");
                        editLayout.setVisibility(View.GONE);
                    }
                    messageInput.requestFocus();
                    replyLayout.setVisibility(View.VISIBLE);
                    replyUsername.setText(messagesList.get(position).getUsername());
                    // Media replies preview the caption when there is one, and otherwise a label
                    // for the type.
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
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    emojiUniversal.show(false);
                    break;
                case 1: // edit
                    // Opening an edit cancels any pending reply, so only one banner shows above
                    // the input.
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
                    // Media without a caption shows the type label in the preview only. The input
                    // stays empty so the label is never sent as a new caption.
                    if (messagesList.get(position).getType() == 1 ||
                            (messagesList.get(position).getCaption() != null &&
                                    !messagesList.get(position).getCaption().equals("")))
                        messageInput.setText(messageString);
                    else
                        // don't set editText
                        messageInput.setText("");

                    isEditMessage = true;
                    editedMessagePosition = position;
                    // Puts the cursor after the prefilled text so typing continues at the end.
                    messageInput.setSelection(messageInput.getText().length());
                    //open keyboard if hidden
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    emojiUniversal.show(false);
                    break;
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
                            // position is a parameter read inside the click listener. It is used
                            // only when "yes" is tapped, so it indexes messagesList as it is at
                            // that moment.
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
                case 2: // retry
                    // A failed edit is retried as an edit of the same server id. Any other failure
                    // re-uploads the message at the same list position.
                    switch (messagesList.get(position).getType()) {
                        case 1:
                            // getEditFailure is a Boolean that may be null. It is null-checked
                            // before unboxing, because unboxing null would throw.
                            if (messagesList.get(position).getEditFailure() != null &&
                                    messagesList.get(position).getEditFailure()) {
                                chatContentPostEdit(position, messagesList.get(position).getId(),
                                        messagesList.get(position).getMessage());
                            } else {
                                adapter.retryUpload(position, postsList);
                                // Text retries carry no file and pass 0 for both image dimensions.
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
                                // Passes the original photo height and width (indexes 2 and 3 of
                                // getImageSize), not the on-screen size.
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

                                // Music and file retries send an empty caption, and file retries
                                // also send an empty duration.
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

                                chatContentPost(5, "", ""
                                        , messagesList.get(position).getSize(), position, 0, 0,
                                        new File(messagesList.get(position).getFilePath()));
                            }
                            break;
                    }
                    break;
                case 3: // cancel
                    // Cancelling a failed edit restores the text from before the edit. Cancelling
                    // anything else removes the pending message from the list.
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

}
