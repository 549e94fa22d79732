package com.alsaria.sadatschool.Controllers.PrivateChat;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.Controllers.Shared.ShareMediaActivity;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiEditText;
import com.alsaria.sadatschool.Helpers.Emoji.KeyboardHeightObserver;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupDismissListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupShownListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnSoftKeyboardOpenListener;
import com.alsaria.sadatschool.Models.ChatContent;
import com.alsaria.sadatschool.Models.SSModels.Message;
import com.alsaria.sadatschool.R;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Private chat screen. It adds media and file messages to messagesList, starts their compression
 * or upload, and handles callbacks coming from the message adapter.
 */
public class PrivateChatActivity extends BaseActivity
        implements KeyboardHeightObserver,
        PrivateChatMessageAdapter.OnClickCancelUpload, PrivateChatMessageAdapter.LoadMore
        , PrivateChatMessageAdapter.PassMessageOption,PrivateChatMessageAdapter.DismissKeyboard,
        OnEmojiPopupDismissListener, OnEmojiPopupShownListener, OnSoftKeyboardOpenListener,
        PrivateChatMessageAdapter.MultipleDelete, PrivateChatMessageAdapter.SearchTag {
    private List<Message> messagesList;
    private PrivateChatMessageAdapter adapter;
    int repliedMessagePosition;
    String username;
    boolean isReplyMessage;
    private ListView postsList;
    int deletedMessagePosition;
    private boolean personPAIsBlock;
    private boolean notificationMute;
    /**
     * Pairs a running compression task with the message path and list position it belongs to.
     */
    public class VideoModel {
        String path;
        VideoCompress videoCompress;
        int position;

    }

    ArrayList<VideoModel> videoCompressArrayList;

    private String cameraFilePath;

    @Override
    public void onClickCancelUpload(int position) {
        try {
            deletedMessagePosition = position;
            if (messagesList.get(position).getType() == 3) {
                for (int i = 0; i < videoCompressArrayList.size(); i++) {
                    if (videoCompressArrayList.get(i).path.equals(messagesList.get(position).getMessage())) {
                        // Before compression ends, only the compression task exists, so it is
                        // cancelled and the pending message is removed from the list. Once
                        // compressed, the upload started from the message is cancelled and the
                        // message stays.
                        if (!messagesList.get(position).getCompressed()) {
                            videoCompressArrayList.get(i).videoCompress.cancel(true);
                            // The uploading flag is cleared before the entry is removed and the
                            // adapter refreshed.
                            messagesList.get(deletedMessagePosition).setIsInUploading(false);
                            messagesList.remove(deletedMessagePosition);
                            adapter.notifyDataSetChanged();
                        } else {
                            messagesList.get(position).getChatContentPost().cancel();
                        }
                    }
                }
            } else {
                messagesList.get(position).getChatContentPost().cancel();
            }
        } catch (Exception e) {
            SysLog(e, null, false, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Requests 1, 2, 3 and 6 only open ShareMediaActivity with a media type and path. Its
            // result comes back as request 7, which builds and sends the message. Requests 4 and 5
            // send directly without that screen.
            switch (requestCode) {
                case 1:
                    if (resultCode == Activity.RESULT_OK) {
                        Intent intent = new Intent(PrivateChatActivity.this, ShareMediaActivity.class);
                        intent.putExtra("mediaType", 1);
                        intent.putExtra("filePath", cameraFilePath);
                        startActivityForResult(intent, 7);
                    }
                    break;
                case 2:
                    if (resultCode == Activity.RESULT_OK) {
                        String realPath = getPath(data.getData());
                        Intent intent = new Intent(PrivateChatActivity.this, ShareMediaActivity.class);
                        intent.putExtra("mediaType", 2);
                        intent.putExtra("filePath", "file://" + realPath);
                        startActivityForResult(intent, 7);
                    }
                    break;
                case 3:
                    if (resultCode == Activity.RESULT_OK) {
                        Intent intent = new Intent(PrivateChatActivity.this, ShareMediaActivity.class);
                        intent.putExtra("mediaType", 3);
                        intent.putExtra("filePath", cameraFilePath);
                        startActivityForResult(intent, 7);
                    }
                    break;
                case 6:
                    if (resultCode == Activity.RESULT_OK) {
                        String realPath = getPath(data.getData());
                        Intent intent = new Intent(PrivateChatActivity.this, ShareMediaActivity.class);
                        intent.putExtra("mediaType", 4);
                        intent.putExtra("filePath", String.valueOf(realPath));
                        startActivityForResult(intent, 7);
                    }
                    break;
                case 7:
                    if (resultCode == Activity.RESULT_OK) {
                        String filePath = data.getStringExtra("filePath");
                        shareMediaDataPass(data.getStringExtra("caption"),
                                data.getIntExtra("mediaType", 0), Uri.parse(Uri.decode(filePath)).getPath());
                    }
                    break;
                case 100:
                    if (resultCode == Activity.RESULT_OK) {
                        // Missing extras reset both flags to false.
                        personPAIsBlock = data.getBooleanExtra("UserBlock", false);
                        notificationMute = data.getBooleanExtra("Notification_Mute", false);
                    }
                    break;
                case 4:
                    if (resultCode == Activity.RESULT_OK) {
                        ChatContent chatContent = new ChatContent();
                        try {
                            PersianCalendar persianCalendar = new PersianCalendar();
                            String lastDay = "";
                            if (messagesList.size() != 0 && messagesList.get(messagesList.size() - 1).getChatContent().RegDate != null) {
                                lastDay = messagesList.get(messagesList.size() - 1).getChatContent().RegDate.split(" ")[0];
                            }
                            String[] date = persianCalendar.getPersianShortDate().split("/");
                            // Each part is zero-padded with ASCII digits, for example "1399/7/5"
                            // becomes "1399/07/05". The comparison with lastDay holds only if
                            // RegDate's date part uses the same padded form.
                            String persianDate =
                                    String.format(Locale.US, "%02d", Integer.parseInt(date[0])) + "/" +
                                            String.format(Locale.US, "%02d", Integer.parseInt(date[1])) + "/" +
                                            String.format(Locale.US, "%02d", Integer.parseInt(date[2]));
                            // && binds tighter than ||, so the day header is set when the last
                            // message has a date that differs from today, or when the list is
                            // empty. If the last message has no RegDate, no header is added unless
                            // the list is empty.
                            if (!lastDay.equals("") && !persianDate.equals(lastDay) || messagesList.size() == 0) {
                                chatContent.HistoryDate = persianDate;
                            }
                        } catch (Exception e) {
                            // A calendar failure only loses the day header; the message is still
                            // sent.
                            Log.d("Error calendar", "run: "+e);
                        }
                        Uri selectedVideo = data.getData();

                        String[] filePathColumn = {MediaStore.Video.Media.DATA};
                        Cursor cursor = getContentResolver().query(selectedVideo, filePathColumn, null, null, null);
                        // A null cursor sends nothing and shows nothing.
                        if (cursor != null) {
                            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

                            cursor.moveToFirst();

                            final String videoPath = cursor.getString(columnIndex);
                            if (isFileSizeIllegal(videoPath)) {
                                CustomToast(getApplicationContext(), getResources().getString(R.string.file_size_error));
                            } else {

                                // When replying, repliedMessagePosition must still index the
                                // replied message in messagesList, because its id, username and
                                // excerpt are read here.
                                int addMessagePosition = addMessage(chatContent, shared.getInt("Id", 0),
                                        username, false, 0,
                                        null, videoPath,
                                        4, true, "", "", isReplyMessage,
                                        isReplyMessage ? messagesList.get(repliedMessagePosition).getId() : null,
                                        isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                                        isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "",
                                        mediaDuration(videoPath), fileSize(videoPath));
                                // The path and uploading flag are set on the new list entry before
                                // the post starts, so the entry already carries them while the
                                // upload runs.
                                messagesList.get(addMessagePosition).setFilePath(videoPath);
                                messagesList.get(addMessagePosition).setIsInUploading(true);
                                chatContentPost(4, "", mediaDuration(videoPath), fileSize(videoPath),
                                        addMessagePosition, 0, 0, new File(videoPath));
                                scrollMyListViewToBottom();
                            }
                        }
                    }
                    break;
                case 5:
                    if (resultCode == Activity.RESULT_OK) {
                        ChatContent chatContent = new ChatContent();
                        try {
                            PersianCalendar persianCalendar = new PersianCalendar();
                            String lastDay = "";
                            if (messagesList.size() != 0 && messagesList.get(messagesList.size() - 1).getChatContent().RegDate != null) {
                                lastDay = messagesList.get(messagesList.size() - 1).getChatContent().RegDate.split(" ")[0];
                            }
                            String[] date = persianCalendar.getPersianShortDate().split("/");
                            String persianDate =
                                    String.format(Locale.US, "%02d", Integer.parseInt(date[0])) + "/" +
                                            String.format(Locale.US, "%02d", Integer.parseInt(date[1])) + "/" +
                                            String.format(Locale.US, "%02d", Integer.parseInt(date[2]));

                            if (!lastDay.equals("") && !persianDate.equals(lastDay) || messagesList.size() == 0) {
                                chatContent.HistoryDate = persianDate;
                            }
                        } catch (Exception e) {
                            Log.d("Error calendar", "run: "+e);
                        }

                        String filePath = data.getStringExtra("data");
                        String[] filePathSplit = filePath.split("/");
                        // The file name is the last path segment, so "/sdcard/Download/report.pdf"
                        // gives "report.pdf".
                        String fileName = filePathSplit[filePathSplit.length - 1];
                        // An oversized file only shows a toast; no message is added and nothing is
                        // posted.
                        if (isFileSizeIllegal(filePath)) {
                            CustomToast(getApplicationContext(), getResources().getString(R.string.file_size_error));
                        } else {
                            int addMessagePosition = addMessage(chatContent, shared.getInt("Id", 0),
                                    username, false, 0,
                                    null, filePath,
                                    5, true, "", fileName, isReplyMessage,
                                    isReplyMessage ? messagesList.get(repliedMessagePosition).getId() : null,
                                    isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                                    isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "",
                                    fileSize(filePath));
                            messagesList.get(addMessagePosition).setFilePath(filePath);
                            messagesList.get(addMessagePosition).setIsInUploading(true);
                            chatContentPost(5, "", "", fileSize(filePath), addMessagePosition, 0, 0,
                                    new File(filePath));
                            scrollMyListViewToBottom();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            SysLog(e, null, false, true);
            Log.d("Error Activity Result", String.valueOf(e));
        }
    }

    public void shareMediaDataPass(String caption, int mediaType, String filePath) {
        try {
            ChatContent chatContent = new ChatContent();
            try {
                PersianCalendar persianCalendar = new PersianCalendar();
                String lastDay = "";
                if (messagesList.size() != 0 && messagesList.get(messagesList.size() - 1).getChatContent().RegDate != null) {
                    lastDay = messagesList.get(messagesList.size() - 1).getChatContent().RegDate.split(" ")[0];
                }
                String[] date = persianCalendar.getPersianShortDate().split("/");
                String persianDate =
                        String.format(Locale.US, "%02d", Integer.parseInt(date[0])) + "/" +
                                String.format(Locale.US, "%02d", Integer.parseInt(date[1])) + "/" +
                                String.format(Locale.US, "%02d", Integer.parseInt(date[2]));

                if (!lastDay.equals("") && !persianDate.equals(lastDay) || messagesList.size() == 0) {
                    chatContent.HistoryDate = persianDate;
                }
            } catch (Exception e) {
                Log.d("Error calendar", "run: "+e);
            }
            switch (mediaType) {
                // Media types 1 and 2 both become message type 2, and types 3 and 4 both become
                // message type 3. getImageSize must return at least four values: the first two go
                // into the message as text, the last two go to the upload.
                case 1:
                    int addMessagePosition =
                            addMessage(chatContent, shared.getInt("Id", 0), username, false,
                                    0, null, filePath, 2, true,
                                    caption, "", isReplyMessage,
                                    isReplyMessage ? messagesList.get(repliedMessagePosition).getId() : null,
                                    isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                                    isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "",
                                    String.valueOf(getImageSize(Uri.parse(Uri.decode(filePath)))[0]),
                                    String.valueOf(getImageSize(Uri.parse(Uri.decode(filePath)))[1]));
                    messagesList.get(addMessagePosition).setFilePath(filePath.replace("file://", ""));
                    messagesList.get(addMessagePosition).setIsInUploading(true);
                    chatContentPost(2, caption, "", "", addMessagePosition,
                            (getImageSize(Uri.parse(Uri.decode(filePath)))[2]),
                            (getImageSize(Uri.parse(Uri.decode(filePath)))[3]), new File(filePath.replace("file://", "")));
                    scrollMyListViewToBottom();
                    break;
                case 2:
                    // the message keeps the original "file://" path, the upload uses the plain one
                    String localPath = filePath.replace("file://", "");
                    addMessagePosition = addMessage(chatContent, shared.getInt("Id", 0), username, false,
                            0, null, String.valueOf(filePath), 2, true,
                            caption, "", isReplyMessage,
                            isReplyMessage ? messagesList.get(repliedMessagePosition).getId() : null,
                            isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                            isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "",
                            String.valueOf(getImageSize(Uri.parse(Uri.decode(localPath)))[0]),
                            String.valueOf(getImageSize(Uri.parse(Uri.decode(localPath)))[1]));
                    messagesList.get(addMessagePosition).setFilePath(localPath);
                    messagesList.get(addMessagePosition).setIsInUploading(true);
                    chatContentPost(2, caption, "", "", addMessagePosition, (getImageSize(Uri.parse(Uri.decode(localPath)))[2]),
                            (getImageSize(Uri.parse(Uri.decode(localPath)))[3]), new File(localPath));
                    scrollMyListViewToBottom();
                    break;
                case 3:
                    addMessagePosition = addMessage(chatContent, shared.getInt("Id", 0), username, false,
                            0, null, filePath, 3, true,
                            caption, "", isReplyMessage,
                            isReplyMessage ? messagesList.get(repliedMessagePosition).getId() : null,
                            isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                            isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "",
                            mediaDuration(filePath), fileSize(filePath));
                    messagesList.get(addMessagePosition).setFilePath(filePath);
                    messagesList.get(addMessagePosition).setIsInUploading(true);
                    // Only above API 17 is the video compressed first. On API 17 and below the
                    // original file is posted as it is.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1)
                        compress(filePath, caption, addMessagePosition);
                    else
                        chatContentPost(3, caption, mediaDuration(filePath), fileSize(filePath),
                                addMessagePosition, 0, 0, new File(filePath));
                    scrollMyListViewToBottom();
                    break;
                case 4:
                    addMessagePosition = addMessage(chatContent, shared.getInt("Id", 0), username, false,
                            0, null, String.valueOf(filePath), 3, true, caption,
                            "", isReplyMessage,
                            isReplyMessage ? messagesList.get(repliedMessagePosition).getId() : null,
                            isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                            isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "",
                            mediaDuration(filePath), fileSize(filePath));
                    messagesList.get(addMessagePosition).setFilePath(filePath);
                    messagesList.get(addMessagePosition).setIsInUploading(true);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1)
                        compress(filePath, caption, addMessagePosition);
                    else
                        chatContentPost(3, caption, mediaDuration(filePath), fileSize(filePath),
                                addMessagePosition, 0, 0, new File(filePath));
                    scrollMyListViewToBottom();

                    break;
            }

        } catch (Exception e) {
            Log.d("Error", "shareMediaDataPass: " + e);
        }
    }

    public void compress(String videoPath, String caption, int addPosition) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/Video/Temp/Compress/");
        if (!file.exists())
            file.mkdirs();
        // The file name carries the start time down to the second, with Locale.US keeping the
        // digits ASCII.
        String outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/Video/Temp/Compress/VIDEO_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        // The flag is cleared before the task starts, so a cancel that arrives meanwhile stops the
        // compression instead of an upload.
        messagesList.get(addPosition).setCompressed(false);
        VideoModel videoModel = new VideoModel();
        // The stored path is the message text, and onClickCancelUpload finds the running task by
        // comparing it against that same text. Both must stay equal for cancelling to work.
        videoModel.path = messagesList.get(addPosition).getMessage();
        videoModel.videoCompress = new VideoCompress(outputPath, caption, addPosition);
        videoModel.position = addPosition;
        videoModel.videoCompress.execute(videoPath, outputPath, caption);
        videoCompressArrayList.add(videoModel);
    }

    private void scrollMyListViewToBottom() {
        // The selection is posted so it runs after the ListView has taken in the newly added item.
        postsList.post(new Runnable() {
            @Override
            public void run() {
                postsList.setSelection(adapter.getCount() - 1);
            }
        });
    }

    public void setHashtag(String text_view, EmojiEditText name) {
        try {
            SpannableString tagText = new SpannableString(text_view);
            // The tag pattern needs '#' not to follow a word character, so "a#b" is skipped, and
            // needs a word boundary right after the tag. Because the digit part is possessive and
            // the tag may not be followed by ';', an entity such as "&#39;" is not coloured. A
            // bare '#' never matches, since no boundary follows it.
            Pattern pattern = Pattern.compile("\\B#(\\d*+\\w*)\\b(?!;)");
            Matcher matcher = pattern.matcher(text_view);
            while (matcher.find()) {
                // Each match has its own try, so one failed span leaves the other tags coloured.
                try {
                    String tag = matcher.group(1);
                    if (tag != null) {
                        // start of the '#' in front of the tag
                        int position = matcher.start(1) - 1;
                        // Math.max keeps the span start from going below zero. The span covers the
                        // '#' plus the tag, so "#math" colours five characters.
                        tagText.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.blue)),
                                Math.max(position, 0), Math.max(position, 0) + tag.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception e) {
                    Log.d("Error", "setHashtag: " + e);
                }
            }
            name.setText(tagText, TextView.BufferType.SPANNABLE);
            // The field is left out of the state its parent saves but can still save its own
            // state.
            name.setSaveFromParentEnabled(false);
            name.setSaveEnabled(true);
        } catch (Exception e) {
            // If anything fails, the text is shown without colouring.
            name.setText(text_view);
            Log.d("Error", "setHashtag: " + e);
        }
    }

}
