package com.alsaria.sadatschool.Controllers.PrivateChat;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiUniversal;
import com.alsaria.sadatschool.Helpers.Emoji.KeyboardHeightObserver;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupDismissListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupShownListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnSoftKeyboardOpenListener;
import com.alsaria.sadatschool.Models.ContentPost;
import com.alsaria.sadatschool.Models.SSModels.Message;
import com.alsaria.sadatschool.R;
import io.socket.client.Socket;

import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.io.FilenameUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrivateChatActivity extends BaseActivity implements KeyboardHeightObserver, PrivateChatMessageAdapter.OnClickCancelUpload
        , PrivateChatMessageAdapter.LoadMore, PrivateChatMessageAdapter.PassMessageOption, PrivateChatMessageAdapter.DismissKeyboard,
        OnEmojiPopupDismissListener, OnEmojiPopupShownListener, OnSoftKeyboardOpenListener, PrivateChatMessageAdapter.MultipleDelete,
        PrivateChatMessageAdapter.SearchTag {

    TextView chatLimitation;
    View rootView;
    String username;
    ImageView emoji;
    LinearLayout messageInputLayout;
    EmojiUniversal emojiUniversal;
    int ChatId;
    private List<Message> messagesList;
    private ListView postsList;
    private boolean isSavedMessage;
    private PrivateChatMessageAdapter adapter;
    private Socket socket;
    private boolean isCanceledAll;
    int deletedMessagePosition;
    boolean isReplyMessage;
    int repliedMessagePosition;
    private Integer maxDailyMessage;
    private int msgCount;


    /**
     * Sends one message as a multipart post and updates the placeholder row at position in
     * messagesList. An empty content, size or duration, or a zero height or width, leaves that
     * part null so it is left out of the request. Only file[0] is used, and types 2 to 5 read it
     * on success, so they need a file.
     */
    private void chatContentPost(final int type, final String content, final String duration, final String size, final int position, int height, int width, File... file) {
        try {

            //region Max Daily Message
            if (maxDailyMessage != null && msgCount >= maxDailyMessage && shared.getInt("Type", 0) == 2 && !isSavedMessage) {
                chatLimitation.setText(getResources().getString(R.string.max_daily_message_error).replace("$MaxMsgCount", String.valueOf(maxDailyMessage)));
                chatLimitation.setVisibility(View.VISIBLE);
                messageInputLayout.setVisibility(View.GONE);
                emoji.setImageResource(R.drawable.ic_smile);
                emojiUniversal.dismiss();
                return;
            }
            //endregion

            RequestBody schoolId = RequestBody.create(MultipartBody.FORM, String.valueOf(shared.getInt("SchoolId", 0)));
            RequestBody senderUserId = RequestBody.create(MultipartBody.FORM, String.valueOf(shared.getInt("Id", 0)));
            RequestBody ChatID = RequestBody.create(MultipartBody.FORM, String.valueOf(ChatId));
            RequestBody ChatType = RequestBody.create(MultipartBody.FORM, chatTypePrivateChat);
            // The replied message's id is read from the list when the request is built, while the
            // reply flag is only cleared in onResponse. The socket payload below therefore uses
            // whatever reply state holds when the response arrives.
            RequestBody replyMessageId = isReplyMessage ? RequestBody.create(MultipartBody.FORM, String.valueOf(messagesList.get(repliedMessagePosition).getId())) : null;
            RequestBody messageType = RequestBody.create(MultipartBody.FORM, String.valueOf(type));
            RequestBody messageContent = content.equals("") ? null : RequestBody.create(MultipartBody.FORM, content);
            RequestBody imageSize = size.equals("") ? null : RequestBody.create(MultipartBody.FORM, size);
            RequestBody audioDuration = duration.equals("") ? null : RequestBody.create(MultipartBody.FORM, duration);
            RequestBody imageHeight = height == 0 ? null : RequestBody.create(MultipartBody.FORM, String.valueOf(height));
            RequestBody imageWidth = width == 0 ? null : RequestBody.create(MultipartBody.FORM, String.valueOf(width));

            RequestBody filesName = null;
            MultipartBody.Part filesBody = null;


            if (file.length != 0) {
                filesName = RequestBody.create(MultipartBody.FORM, String.valueOf(file[0].getName()));
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file[0]);
                // The part's file name is URL-encoded in its header, while filesName carries the
                // raw name.
                filesBody = MultipartBody.Part.createFormData("file", URLEncoder.encode(file[0].getName(), "utf-8"), requestFile);
            }

            // The call is kept on the message so a cancel can be recognised later in onFailure.
            messagesList.get(position).setChatContentPost(api.ChatContent_Post(schoolId, senderUserId, ChatID, ChatType, replyMessageId, messageType, messageContent, imageSize, audioDuration,
                    imageHeight, imageWidth, filesName, filesBody));
            messagesList.get(position).getChatContentPost().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {

                        // Cleared before parsing, so the row leaves the uploading state even when
                        // parsing throws.
                        messagesList.get(position).setIsInUploading(false);

                        // A null body makes post null, and the exception is caught below, which
                        // marks the upload failed.
                        ContentPost post = gson.fromJson(response.body(), ContentPost.class);

                        // Check by the existence of fileURL if have error or if the server has problem with sending this content
                        if (post.FileURL == null) {
                            Log.d("result", String.valueOf(post.Result));
                            adapter.setUploadFailure(position, postsList);
                        } else {

                            //region Max Daily Message
                            msgCount += 1;
                            if (maxDailyMessage != null && msgCount >= maxDailyMessage && shared.getInt("Type", 0) == 2 && !isSavedMessage) {
                                chatLimitation.setText(getResources().getString(R.string.max_daily_message_error).replace("$MaxMsgCount", String.valueOf(maxDailyMessage)));
                                chatLimitation.setVisibility(View.VISIBLE);
                                messageInputLayout.setVisibility(View.GONE);
                                emoji.setImageResource(R.drawable.ic_smile);
                                emojiUniversal.dismiss();
                            }
                            //endregion

                            URL imageURL = new URL(post.FileURL);
                            // Only Result 1 updates the row and notifies sockets; any other Result
                            // is only logged.
                            if (post.Result == 1) {
                                // Socket event arguments are positional. When the message is not a
                                // reply, the replied username and snippet are sent as "" and the
                                // replied id as "0".
                                switch (type) {
                                    case 1: //Text
                                        adapter.setUploadProgressGone(position, postsList);
                                        playSendSuccessSound(rootView);
                                        messagesList.get(position).setId(post.Id);
                                        playSendSuccessSound(rootView);
                                        // Socket
                                        if (socket != null)
                                            socket.emit("new message", String.valueOf(ChatId), String.valueOf(post.Id), String.valueOf(shared.getInt("Id", 0)), username, content, String.valueOf(type)
                                                    , isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                                                    isReplyMessage ? String.valueOf(messagesList.get(repliedMessagePosition).getId()) : "0",
                                                    isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "");
                                        break;
                                    case 2: //Image
                                        adapter.setUploadProgressGone(position, postsList);
                                        playSendSuccessSound(rootView);
                                        messagesList.get(position).setId(post.Id);
                                        // The stored name is the last path segment of the server
                                        // URL, not the local file name; a FileURL ending in
                                        // "/uploads/abc.jpg" gives "abc.jpg".
                                        messagesList.get(position).setContentFileName(FilenameUtils.getName(imageURL.getPath()));
                                        // Save File
                                        saveSharingFiles(2, FilenameUtils.getName(imageURL.getPath()), file[0]);
                                        // Socket
                                        if (socket != null)
                                            socket.emit("send image", String.valueOf(ChatId), String.valueOf(post.Id), String.valueOf(shared.getInt("Id", 0)),
                                                    username, post.FileURL, file[0].getName(), String.valueOf(height), String.valueOf(width), content, String.valueOf(type),
                                                    isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                                                    isReplyMessage ? String.valueOf(messagesList.get(repliedMessagePosition).getId()) : "0",
                                                    isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "");
                                        break;
                                    case 3: //Video
                                        adapter.setUploadProgressGone(position, postsList);
                                        playSendSuccessSound(rootView);
                                        messagesList.get(position).setId(post.Id);
                                        messagesList.get(position).setContentFileName(FilenameUtils.getName(imageURL.getPath()));
                                        // Save File
                                        saveSharingFiles(3, FilenameUtils.getName(imageURL.getPath()), file[0]);
                                        // Socket
                                        if (socket != null)
                                            socket.emit("send video", String.valueOf(ChatId), String.valueOf(post.Id), String.valueOf(shared.getInt("Id", 0)),
                                                    username, post.FileURL, file[0].getName(), duration, size, content, String.valueOf(type),
                                                    isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                                                    isReplyMessage ? String.valueOf(messagesList.get(repliedMessagePosition).getId()) : "0",
                                                    isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "");
                                        break;
                                    case 4: //Audio
                                        adapter.setUploadProgressGone(position, postsList);
                                        playSendSuccessSound(rootView);
                                        messagesList.get(position).setId(post.Id);
                                        messagesList.get(position).setContentFileName(FilenameUtils.getName(imageURL.getPath()));
                                        // Save File
                                        saveSharingFiles(4, FilenameUtils.getName(imageURL.getPath()), file[0]);
                                        // Socket send audio
                                        if (socket != null)
                                            socket.emit("send audio", String.valueOf(ChatId), String.valueOf(post.Id), String.valueOf(shared.getInt("Id", 0)),
                                                    username, post.FileURL, file[0].getName(), duration, size, String.valueOf(type),
                                                    isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                                                    isReplyMessage ? String.valueOf(messagesList.get(repliedMessagePosition).getId()) : "0",
                                                    isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "");
                                        break;
                                    case 5: // Document
                                        adapter.setUploadProgressGone(position, postsList);
                                        playSendSuccessSound(rootView);
                                        messagesList.get(position).setId(post.Id);
                                        messagesList.get(position).setContentFileName(FilenameUtils.getName(imageURL.getPath()));
                                        // Save File
                                        saveSharingFiles(5, FilenameUtils.getName(imageURL.getPath()), file[0]);
                                        // Socket send Document
                                        if (socket != null)
                                            socket.emit("send file", String.valueOf(ChatId), String.valueOf(post.Id), String.valueOf(shared.getInt("Id", 0)),
                                                    username, post.FileURL, file[0].getName(), size, String.valueOf(type),
                                                    isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                                                    isReplyMessage ? String.valueOf(messagesList.get(repliedMessagePosition).getId()) : "0",
                                                    isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "", "");
                                        break;
                                }
                                // Notification Socket
                                if (notificationSocket != null)
                                    notificationSocket.emit("notification detail", "4");
                            } else {
                                Log.d("result", String.valueOf(post.Result));
                            }
                        }
                        // Reset Reply Data
                        isReplyMessage = false;
                        // Reset after every response, so a later non-reply send never reads this
                        // position.
                        repliedMessagePosition = -1;
                    } catch (Exception ex) {
                        SysLog(ex, null, false, true);
                        Log.d("Error", String.valueOf(ex));
                        adapter.setUploadFailure(position, postsList);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    try {
                        // When everything was cancelled at once, each failing call is only logged
                        // and no row is touched.
                        if (!isCanceledAll) {
                            // A cancelled upload fails through this callback, so the row at
                            // deletedMessagePosition, not this call's own position, is checked. If
                            // its stored call was cancelled, that row is removed; otherwise this
                            // upload's row is marked failed.
                            if (messagesList.get(deletedMessagePosition).getChatContentPost().isCanceled()) {
                                messagesList.get(deletedMessagePosition).setIsInUploading(false);
                                messagesList.remove(deletedMessagePosition);
                                adapter.notifyDataSetChanged();
                            } else {
                                if (messagesList.get(position) != null) {
                                    messagesList.get(position).setIsInUploading(false);
                                    adapter.setUploadFailure(position, postsList);
                                }
                            }
                        } else
                            Log.d("cancel all", "onFailure: true");
                    } catch (Exception ex) {
                        // Logs the original network failure, not the exception raised while
                        // handling it.
                        SysLog(null, t, false, true);
                        adapter.setUploadFailure(position, postsList);
                    }
                }
            });
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    /**
     * position is the row index in messagesList and messageId is the server id being edited.
     */
    private void chatContentPostEdit(final int position, int messageId, final String msg) {

        showProgressBar();
        // The progress bar shown above is dismissed first in both callbacks.
        api.ChatContent_Edit(String.valueOf(messageId), String.valueOf(ChatId), msg).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                dismissProgressBar();
                try {
                    // Only a body of 1 counts as success; a null body throws on unboxing and takes
                    // the failure path in the catch.
                    if (response.body() == 1) {
                        adapter.setEditedMessage(position, postsList, msg);
                        // Update Edit Message for multiple access with this original message;
                        for (Message i : messagesList) {
                            // Replies that quote this message get their stored snippet replaced
                            // with the new text.
                            if (i.getReplyMessageId() != null && i.getReplyMessageId() == messagesList.get(position).getId())
                                i.setPartOfReplyMessage(msg);
                        }

                        messagesList.get(position).setIsEdited(true);
                        messagesList.get(position).setEditFailure(false);

                        // Socket
                        if (socket != null)
                            socket.emit("edit message", String.valueOf(ChatId), String.valueOf(messagesList.get(position).getId()), msg);
                    } else {
                        // On any failure the row is flagged both in the adapter view and on the
                        // message itself.
                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                        adapter.setEditFailure(position, postsList);
                        messagesList.get(position).setEditFailure(true);
                    }
                } catch (Exception ex) {
                    dismissProgressBar();
                    SysLog(ex, null, false, true);
                    CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                    adapter.setEditFailure(position, postsList);
                    messagesList.get(position).setEditFailure(true);
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                dismissProgressBar();
                SysLog(null, t, false, true);
                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                adapter.setEditFailure(position, postsList);
                messagesList.get(position).setEditFailure(true);
            }
        });
    }
}
