package com.alsaria.sadatschool.Controllers.Channel;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.Controllers.Shared.ShareMediaActivity;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiUniversal;
import com.alsaria.sadatschool.Helpers.Emoji.KeyboardHeightObserver;
import com.alsaria.sadatschool.Helpers.Emoji.KeyboardHeightProvider;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupDismissListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupShownListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnSoftKeyboardOpenListener;
import com.alsaria.sadatschool.Models.ChatContent;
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

/**
 * Each callback interface is implemented by this activity itself, so the adapter and the emoji
 * helpers call straight back into it.
 */
public class ChannelActivity extends BaseActivity implements KeyboardHeightObserver, ChannelMessageAdapter.OnClickCancelUpload, ChannelMessageAdapter.LoadMore, ChannelMessageAdapter.PassMessageOption, ChannelMessageAdapter.DismissKeyboard, OnEmojiPopupDismissListener, OnEmojiPopupShownListener, OnSoftKeyboardOpenListener, ChannelMessageAdapter.MultipleDelete, ChannelMessageAdapter.SearchTag {
    String username;
    EmojiUniversal emojiUniversal;

    private KeyboardHeightProvider keyboardHeightProvider;
    private List<Message> messagesList;
    private ChannelMessageAdapter adapter;
    /**
     * Must hold the path the camera wrote to by the time results 1 or 3 arrive, since those
     * branches only forward this value.
     */
    private String cameraFilePath;

    Call<String> ChatContentPost;
    private ListView postsList;

    private Socket socket;

    /**
     * Static, so the value outlives this instance; onPause and onDestroy reset it so the next
     * opening starts from the defaults.
     */
    public static boolean firstLoad = true;
    public static boolean isSearch = false;

    /**
     * Only while this is true is repliedMessagePosition read, as an index into messagesList.
     */
    boolean isReplyMessage = false;
    int repliedMessagePosition;

    /**
     * Keeps every running compression with its row position.
     */
    ArrayList<VideoModel> videoCompressArrayList;

    ImageView emoji;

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

    /**
     * Pairs one compression task with the row it belongs to and the value read from that row.
     */
    public class VideoModel {
        String path;
        int position;
        VideoCompress videoCompress;
    }

    /**
     * Request codes 1, 2, 3 and 6 only forward the media to ShareMediaActivity under request 7,
     * where the caption is added. Codes 4 and 5 add the row and start the upload right away.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4: // picked file
                try {
                    if (resultCode == RESULT_OK) {
                        ChatContent chatContent = new ChatContent();
                        try {
                            PersianCalendar persianCalendar = new PersianCalendar();
                            String constant_day;
                            // With an empty messagesList this get throws; the catch below swallows
                            // it and the message goes out without a HistoryDate.
                            if (messagesList.get(messagesList.size() - 1).getChatContent().RegDate != null)
                                constant_day = messagesList.get(messagesList.size() - 1).getChatContent().RegDate.split(" ")[0];
                            else constant_day = "";
                            String[] current_day = persianCalendar.getPersianShortDate().split("/");
                            // Each part is zero-padded to match the stored RegDate day, e.g. a
                            // part "7" becomes "07", while a four-digit part stays as it is.
                            String today = String.format(Locale.US, "%02d", Integer.parseInt(current_day[0])) + "/" + String.format(Locale.US, "%02d", Integer.parseInt(current_day[1])) + "/" + String.format(Locale.US, "%02d", Integer.parseInt(current_day[2]));
                            // HistoryDate is set only when the last message carries a date and
                            // that day differs from today. This marks the first message of a new
                            // day.
                            if (!constant_day.equals("")) {
                                if (!today.equals(constant_day))
                                    chatContent.HistoryDate = today;
                            }
                        } catch (Exception ex) {
                            Log.d("Error calendar", "run: " + ex);
                        }

                        Uri uri = data.getData();
                        String[] projection = {MediaStore.Images.Media.DATA};
                        // Reads the file path from the DATA column of the picked content. When the
                        // query returns no cursor, nothing is sent and no error is shown.
                        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                        if (cursor == null) return;
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        String filePath = cursor.getString(column_index);

                        // An oversized file only raises a toast; no row is added and nothing is
                        // uploaded.
                        if (isFileSizeIllegal(filePath)) {
                            CustomToast(getApplicationContext(), getResources().getString(R.string.file_size_error));
                        } else {
                            Boolean isMyMessage = false;
                            String UserName = username;
                            Boolean IsRead = true;
                            String Message = "";
                            boolean isReplyMessage = false;
                            String replyUsername = "";
                            String replyMessageText = "";
                            Integer MessageID = null;
                            // The local isReplyMessage shadows the field; the field decides, and
                            // the local is passed to addMessage.
                            if (this.isReplyMessage) {
                                isReplyMessage = true;
                                MessageID = messagesList.get(repliedMessagePosition).getId();
                                replyUsername = messagesList.get(repliedMessagePosition).getUsername();
                                replyMessageText = this.isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "";
                            }
                            // The row has to exist before the upload starts, because the upload
                            // reports progress against the returned position.
                            int position = addMessage(chatContent, isMyMessage, 0, null, UserName, filePath, 4, IsRead, Message, "", isReplyMessage,
                                    MessageID, replyUsername, replyMessageText, mediaDuration(filePath), fileSize(filePath));
                            messagesList.get(position).setFilePath(filePath);
                            messagesList.get(position).setIsInUploading(true);
                            ChatContentPost(4, "", mediaDuration(filePath), fileSize(filePath), position, 0, 0, new File(filePath));
                            scrollMyListViewToBottom();
                        }
                    }
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                    Log.d("Error Activity Result", String.valueOf(e));
                }
                break;
            case 5: // cropped file
                try {
                    if (resultCode == RESULT_OK) {
                        ChatContent chatContent = new ChatContent();
                        try {
                            PersianCalendar persianCalendar = new PersianCalendar();
                            String constant_day;
                            if (messagesList.get(messagesList.size() - 1).getChatContent().RegDate != null)
                                constant_day = messagesList.get(messagesList.size() - 1).getChatContent().RegDate.split(" ")[0];
                            else constant_day = "";
                            String[] current_day = persianCalendar.getPersianShortDate().split("/");
                            String today = String.format(Locale.US, "%02d", Integer.parseInt(current_day[0])) + "/" + String.format(Locale.US, "%02d", Integer.parseInt(current_day[1])) + "/" + String.format(Locale.US, "%02d", Integer.parseInt(current_day[2]));
                            if (!constant_day.equals("")) {
                                if (!today.equals(constant_day))
                                    chatContent.HistoryDate = today;
                            }
                        } catch (Exception ex) {
                            Log.d("Error calendar", "run: " + ex);
                        }

                        // The cropped result carries a plain path in the "data" extra, not a
                        // content Uri.
                        String filePath = data.getStringExtra("data");
                        String[] splitFilePath = filePath.split("/");
                        // Last path segment, e.g. ".../Docs/report.pdf" gives "report.pdf".
                        String fileName = splitFilePath[splitFilePath.length - 1];
                        if (isFileSizeIllegal(filePath)) {
                            CustomToast(getApplicationContext(), getResources().getString(R.string.file_size_error));
                        } else {
                            Boolean isMyMessage = false;
                            String UserName = username;
                            Boolean IsRead = true;
                            String Message = "";
                            boolean isReplyMessage = false;
                            String replyUsername = "";
                            String replyMessageText = "";
                            Integer MessageID = null;
                            if (this.isReplyMessage) {
                                isReplyMessage = true;
                                MessageID = messagesList.get(repliedMessagePosition).getId();
                                replyUsername = messagesList.get(repliedMessagePosition).getUsername();
                                replyMessageText = this.isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "";
                            }
                            // Unlike code 4, this passes the file name and only the size, with no
                            // duration.
                            int position = addMessage(chatContent, isMyMessage, 0, null, UserName, filePath, 5, IsRead, Message, fileName, isReplyMessage, MessageID, replyUsername, replyMessageText, fileSize(filePath));
                            messagesList.get(position).setFilePath(filePath);
                            messagesList.get(position).setIsInUploading(true);
                            ChatContentPost(5, "", "", fileSize(filePath), position, 0, 0, new File(filePath));
                            scrollMyListViewToBottom();
                        }
                    }
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                    Log.d("Error Activity Result", String.valueOf(e));
                }
                break;
            case 1: // camera photo
                try {
                    if (resultCode == RESULT_OK) {
                        Intent shareMedia = new Intent(ChannelActivity.this, ShareMediaActivity.class);
                        shareMedia.putExtra("mediaType", 1);
                        shareMedia.putExtra("filePath", cameraFilePath);
                        startActivityForResult(shareMedia, 7);
                    }
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                    Log.d("Error Activity Result", String.valueOf(ex));
                }
                break;
            case 2: // picked image
                try {
                    if (resultCode == RESULT_OK) {
                        String filePath = getPath(data.getData());
                        Intent shareMedia = new Intent(ChannelActivity.this, ShareMediaActivity.class);
                        shareMedia.putExtra("mediaType", 2);
                        shareMedia.putExtra("filePath", "file://" + filePath);
                        startActivityForResult(shareMedia, 7);
                    }
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                    Log.d("Error Activity Result", String.valueOf(ex));
                }
                break;
            case 3: // camera video
                try {
                    if (resultCode == RESULT_OK) {
                        Intent shareMedia = new Intent(ChannelActivity.this, ShareMediaActivity.class);
                        shareMedia.putExtra("mediaType", 3);
                        shareMedia.putExtra("filePath", cameraFilePath);
                        startActivityForResult(shareMedia, 7);
                    }
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                    Log.d("Error Activity Result", String.valueOf(ex));
                }
                break;
            case 6: // picked video
                try {
                    if (resultCode == RESULT_OK) {
                        String filePath = getPath(data.getData());
                        Intent shareMedia = new Intent(ChannelActivity.this, ShareMediaActivity.class);
                        // The picked video becomes media type 4 here, so shareMediaDataPass can
                        // tell it from a camera video (type 3).
                        shareMedia.putExtra("mediaType", 4);
                        shareMedia.putExtra("filePath", String.valueOf(filePath));
                        startActivityForResult(shareMedia, 7);
                    }
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                    Log.d("Error Activity Result", String.valueOf(ex));
                }
                break;
            case 7: // returned from ShareMediaActivity
                if (resultCode == RESULT_OK) {
                    try {
                        String filePath = data.getStringExtra("filePath");
                        String caption = data.getStringExtra("caption");
                        int mediaType = data.getIntExtra("mediaType", 0);
                        shareMediaDataPass(caption, mediaType, Uri.parse(Uri.decode(filePath)).getPath());
                    } catch (Exception ex) {
                        SysLog(ex, null, false, true);
                        Log.d("Error Activity Result", String.valueOf(ex));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * mediaType 1 and 2 (camera and picked photo) are both sent as message type 2. Types 3 and 4
     * (camera and picked video) are both sent as type 3.
     */
    public void shareMediaDataPass(String caption, int mediaType, String filepath) {
        try {
            ChatContent chatContent = new ChatContent();
            try {
                PersianCalendar persianCalendar = new PersianCalendar();
                String constant_day;
                if (messagesList.get(messagesList.size() - 1).getChatContent().RegDate != null)
                    constant_day = messagesList.get(messagesList.size() - 1).getChatContent().RegDate.split(" ")[0];
                else constant_day = "";
                String[] current_day = persianCalendar.getPersianShortDate().split("/");
                String today = String.format(Locale.US, "%02d", Integer.parseInt(current_day[0])) + "/" + String.format(Locale.US, "%02d", Integer.parseInt(current_day[1])) + "/" + String.format(Locale.US, "%02d", Integer.parseInt(current_day[2]));
                if (!constant_day.equals("")) {
                    if (!today.equals(constant_day))
                        chatContent.HistoryDate = today;
                }
            } catch (Exception ex) {
                Log.d("Error calendar", "run: " + ex);
            }
            // Locals declared under case 1 stay in scope for the later cases but are not
            // initialised there. That is why cases 2 to 4 assign every one of them again.
            switch (mediaType) {
                case 1:
                    Boolean isMyMessage = false;
                    String UserName = username;
                    Boolean IsRead = true;
                    boolean isReplyMessage = false;
                    String replyUsername = "";
                    String replyMessageText = "";
                    Integer MessageID = null;
                    if (this.isReplyMessage) {
                        isReplyMessage = true;
                        MessageID = messagesList.get(repliedMessagePosition).getId();
                        replyUsername = messagesList.get(repliedMessagePosition).getUsername();
                        replyMessageText = this.isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "";
                    }
                    // Elements 0 and 1 of getImageSize go into the row as strings; elements 2 and
                    // 3 go to the upload call.
                    String[] DataInfo = new String[2];
                    DataInfo[0] = String.valueOf(getImageSize(Uri.parse(Uri.decode(filepath)))[0]);
                    DataInfo[1] = String.valueOf(getImageSize(Uri.parse(Uri.decode(filepath)))[1]);
                    //2 = photo
                    final int position = addMessage(chatContent, isMyMessage, 0, null, UserName, filepath, 2, IsRead, caption, "", isReplyMessage, MessageID, replyUsername, replyMessageText, DataInfo);
                    messagesList.get(position).setFilePath(filepath.replace("file://", ""));
                    messagesList.get(position).setIsInUploading(true);
                    ChatContentPost(2, caption, "", "", position, getImageSize(Uri.parse(Uri.decode(filepath)))[2], getImageSize(Uri.parse(Uri.decode(filepath)))[3], new File(filepath.replace("file://", "")));
                    scrollMyListViewToBottom();
                    break;
                case 2:
                    String localPath = filepath.replace("file://", "");
                    isMyMessage = false;
                    UserName = username;
                    IsRead = true;
                    isReplyMessage = false;
                    replyUsername = "";
                    replyMessageText = "";
                    MessageID = null;
                    if (this.isReplyMessage) {
                        isReplyMessage = true;
                        MessageID = messagesList.get(repliedMessagePosition).getId();
                        replyUsername = messagesList.get(repliedMessagePosition).getUsername();
                        replyMessageText = this.isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "";
                    }
                    String[] detailFilePath = new String[2];
                    detailFilePath[0] = String.valueOf(getImageSize(Uri.parse(Uri.decode(localPath)))[0]);
                    detailFilePath[1] = String.valueOf(getImageSize(Uri.parse(Uri.decode(localPath)))[1]);
                    int position2 = addMessage(chatContent, isMyMessage, 0, null, UserName, String.valueOf(filepath), 2, IsRead, caption, "", isReplyMessage, MessageID, replyUsername, replyMessageText, detailFilePath);
                    messagesList.get(position2).setFilePath(localPath);
                    messagesList.get(position2).setIsInUploading(true);
                    ChatContentPost(2, caption, "", "", position2, getImageSize(Uri.parse(Uri.decode(localPath)))[2], getImageSize(Uri.parse(Uri.decode(localPath)))[3], new File(localPath));
                    scrollMyListViewToBottom();
                    break;
                case 3:
                    UserName = username;
                    IsRead = true;
                    replyMessageText = "";
                    MessageID = null;
                    isReplyMessage = false;
                    replyUsername = "";
                    isMyMessage = false;
                    if (this.isReplyMessage) {
                        isReplyMessage = true;
                        MessageID = messagesList.get(repliedMessagePosition).getId();
                        replyUsername = messagesList.get(repliedMessagePosition).getUsername();
                        replyMessageText = this.isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "";
                    }
                    String[] DataInfo2 = new String[2];
                    DataInfo2[0] = mediaDuration(filepath);
                    DataInfo2[1] = fileSize(filepath);
                    final int position3 = addMessage(chatContent, isMyMessage, 0, null, UserName, filepath, 3, IsRead, caption, "", isReplyMessage, MessageID, replyUsername, replyMessageText, DataInfo2);
                    messagesList.get(position3).setFilePath(filepath);
                    messagesList.get(position3).setIsInUploading(true);
                    // On API 18 and above the video is compressed first; the upload is expected to
                    // start from the compression task. Below that, the original file is posted as
                    // is.
                    if (Build.VERSION.SDK_INT > 17) {
                        compress(filepath, caption, position3);
                    } else {
                        ChatContentPost(3, caption, mediaDuration(filepath), fileSize(filepath), position3, 0, 0, new File(filepath));
                    }
                    scrollMyListViewToBottom();
                    break;
                case 4:
                    UserName = username;
                    IsRead = true;
                    replyMessageText = "";
                    MessageID = null;
                    isReplyMessage = false;
                    replyUsername = "";
                    isMyMessage = false;
                    if (this.isReplyMessage) {
                        isReplyMessage = true;
                        MessageID = messagesList.get(repliedMessagePosition).getId();
                        replyUsername = messagesList.get(repliedMessagePosition).getUsername();
                        replyMessageText = this.isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "";
                    }
                    String[] dataCompressFile = new String[2];
                    dataCompressFile[0] = (mediaDuration(filepath));
                    dataCompressFile[1] = (fileSize(filepath));
                    final int position4 = addMessage(chatContent, isMyMessage, 0, null, UserName, String.valueOf(filepath), 3, IsRead, caption, "", isReplyMessage, MessageID, replyUsername, replyMessageText, dataCompressFile);
                    messagesList.get(position4).setFilePath(filepath);
                    messagesList.get(position4).setIsInUploading(true);
                    if (Build.VERSION.SDK_INT > 17) {
                        compress(filepath, caption, position4);
                    } else {
                        ChatContentPost(3, caption, mediaDuration(filepath), fileSize(filepath), position4, 0, 0, new File(filepath));
                    }
                    scrollMyListViewToBottom();
                    break;
            }
        } catch (Exception ex) {
            Log.d("Error", "shareMediaDataPass: " + ex);
        }
    }

    /**
     * Output goes to a shared temp folder, which onDestroy deletes. The name is stamped to the
     * second, e.g. "VIDEO_20240101_120000.mp4".
     */
    public void compress(String path, String caption, int position) {

        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/Video/Temp/Compress/");
        if (!folder.exists()) folder.mkdirs();
        String destFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/Video/Temp/Compress/" + "VIDEO_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";

        // The row is marked uncompressed before the task starts.
        messagesList.get(position).setCompressed(false);
        VideoModel videoModel = new VideoModel();
        videoModel.path = messagesList.get(position).getMessage();
        videoModel.videoCompress = new VideoCompress(destFile, caption, position);
        videoModel.position = position;
        videoModel.videoCompress.execute(path, destFile, caption);
        // Added after execute() so the list holds only tasks that have been started.
        videoCompressArrayList.add(videoModel);
    }

    /**
     * Posted so the selection runs after the list view has taken in the row just added.
     */
    private void scrollMyListViewToBottom() {
        postsList.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                postsList.setSelection(adapter.getCount() - 1);
            }
        });
    }

    /**
     * Everything sits in one try, so a failure in any step skips the cleanup after it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        firstLoad = true;
        isSearch = false;
        try {
            if (socket != null) {
                socket.disconnect();
                // The listeners are removed with the same instances that were registered;
                // connect_error and connect_timeout share one handler.
                socket.off("connect", onConnect);
                socket.off("disconnect", onDisconnect);
                socket.off("connect_error", onConnectionError);
                socket.off("connect_timeout", onConnectionError);
                socket.off("new message", onNewMessage);
                socket.off("send video", onSendVideo);
                socket.off("send audio", onSendAudio);
                socket.off("send file", onSendFile);
                socket.off("send image", onSendImage);
                socket.off("edit message", onEditMessage);
                socket.off("delete message", onDeleteMessage);
                socket.off("pin message", onPinMessage);
            }
            keyboardHeightProvider.close();
            // Bitmaps are recycled only here, once no row can be drawn again.
            for (int j = 0; j < messagesList.size(); j++) {
                if (messagesList.get(j).getBitmap() != null)
                    messagesList.get(j).getBitmap().recycle();
            }

            // Clears cached images, compressed videos and audio recordings made during this
            // session.
            deleteTempFile(getCacheDir().getPath() + File.separator + "images");
            deleteTempFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/Video/Temp/Compress/");
            deleteTempFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/Audio/Recording/");
        }  catch (Exception e) {
            Log.d("Error", "onDestroy: " + e);
        }
    }

    /**
     * Pauses any playing audio so it does not go on in the background. It also cancels message 0
     * on that row's handler and resets the row's play icon.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            for (int j = 0; j < messagesList.size(); j++) {
                if (messagesList.get(j).getMediaPlayer() != null && messagesList.get(j).getMediaPlayer().isPlaying()) {
                    messagesList.get(j).getMediaPlayer().pause();
                    messagesList.get(j).getHandler().removeMessages(0);
                    adapter.setAudioPlayIcon(j, postsList);
                }
            }
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        firstLoad = true;
        isSearch = false;
        emoji.setImageResource(R.drawable.ic_smile);
        emojiUniversal.dismiss();
        // Detaches the observer so keyboard height changes are not delivered while paused.
        keyboardHeightProvider.setKeyboardHeightObserver(null);
    }

}
