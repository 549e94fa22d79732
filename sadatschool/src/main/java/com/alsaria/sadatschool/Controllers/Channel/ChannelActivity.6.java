package com.alsaria.sadatschool.Controllers.Channel;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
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
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.io.FilenameUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Channel chat screen that sends, edits and deletes messages through the REST api and mirrors each
 * change over the socket.
 */
public class ChannelActivity extends BaseActivity implements KeyboardHeightObserver, ChannelMessageAdapter.OnClickCancelUpload,
        ChannelMessageAdapter.LoadMore, ChannelMessageAdapter.PassMessageOption, ChannelMessageAdapter.DismissKeyboard,
        OnEmojiPopupDismissListener, OnEmojiPopupShownListener, OnSoftKeyboardOpenListener, ChannelMessageAdapter.MultipleDelete, ChannelMessageAdapter.SearchTag {
    View rootView;
    boolean isReplyMessage;
    int repliedMessagePosition;
    int deletedMessagePosition;
    private Socket socket;
    private ChannelMessageAdapter adapter;
    private List<Message> messagesList;
    private ArrayList<Message> multiSelectList;
    ArrayList<Message> deletedMessage;
    ArrayList<Message> unsentMessage;
    private boolean isCanceledAll;
    private ListView postsList;
    private int channelId;
    private RelativeLayout multipleDeleteLayout;
    Call<String> ChatContentPost;

    /**
     * Posts one message as multipart form data. type uses the codes listed in the switch below. sd
     * is the file size text and position is the index of the local placeholder message. Empty
     * strings or zero dimensions are omitted. On success the placeholder gets its server id and
     * the message is broadcast over the socket.
     */
    private void ChatContentPost(final int type, String message, String duration, String sd,
                                 final int position, int imageHeight, int imageWidth, File... file) {
        try {
            String userFullName = shared.getString("FirstName", "") + " " + shared.getString("LastName", "");
            RequestBody schoolId = RequestBody.create(MultipartBody.FORM, String.valueOf(shared.getInt("SchoolId", 0)));
            RequestBody adminId = RequestBody.create(MultipartBody.FORM, String.valueOf(shared.getInt("Id", 0)));
            RequestBody ChatRecipientId = RequestBody.create(MultipartBody.FORM, String.valueOf(channelId));
            // Only built when replying. The replied message's server id is read by list position,
            // so repliedMessagePosition must still be valid here.
            RequestBody ReplyMessageId = !isReplyMessage ? null : RequestBody.create(MultipartBody.FORM, String.valueOf(messagesList.get(repliedMessagePosition).getId()));
            RequestBody ChatRecipientType = RequestBody.create(MultipartBody.FORM, chatTypeChannel);
            RequestBody ContentType = RequestBody.create(MultipartBody.FORM, String.valueOf(type));
            // Empty strings and zero sizes become null, and Retrofit leaves out null parts, so
            // these fields are not sent at all.
            RequestBody message_txt = message.equals("") ? null : RequestBody.create(MultipartBody.FORM, message) ;
            RequestBody ContentFileSize = sd.equals("") ? null : RequestBody.create(MultipartBody.FORM, sd);
            RequestBody ContentDuration = duration.equals("") ? null : RequestBody.create(MultipartBody.FORM, duration);
            RequestBody ContentHeight = imageHeight == 0 ? null : RequestBody.create(MultipartBody.FORM, String.valueOf(imageHeight));
            RequestBody ContentWidth = imageWidth == 0 ? null : RequestBody.create(MultipartBody.FORM, String.valueOf(imageWidth));
            RequestBody imageBody = null;
            MultipartBody.Part imagePart = null;
            // Only the first file is uploaded. The part's filename is URL-encoded for the
            // multipart header, while imageBody carries the raw name.
            if (file.length != 0) {
                imageBody = RequestBody.create(MultipartBody.FORM, String.valueOf(file[0].getName()));
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file[0]);
                imagePart = MultipartBody.Part.createFormData("file", URLEncoder.encode(file[0].getName(), "utf-8"), requestFile);
            }

            // The call is stored on its message so that it can be canceled later. onFailure uses
            // isCanceled on that stored call to tell a cancel from a network error.
            messagesList.get(position).setChatContentPost(api.ChatContent_Post(schoolId, adminId, ChatRecipientId, ChatRecipientType, ReplyMessageId, ContentType, message_txt, ContentFileSize, ContentDuration, ContentHeight, ContentWidth, imageBody, imagePart));
            messagesList.get(position).getChatContentPost().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        messagesList.get(position).setIsInUploading(false);
                        ContentPost contentPost = gson.fromJson(response.body(), ContentPost.class);
                        // A null FileURL is treated as an upload failure for every content type,
                        // text included. A malformed URL throws in the next line and is also
                        // reported as a failure through the catch.
                        if (contentPost.FileURL != null) {
                            URL fileURL = new URL(contentPost.FileURL);
                            // Any Result other than 1 is only logged. The progress indicator is
                            // not hidden and no failure is shown.
                            if (contentPost.Result == 1) {
                                // content types: 1 text, 2 image, 3 video, 4 audio, 5 file
                                switch (type) {
                                    // The socket arguments are positional and their order differs
                                    // per event. Audio and file insert an empty string at
                                    // different places, so keep each list exactly as the receiver
                                    // expects.
                                    case 3:
                                        adapter.setUploadProgressGone(position, postsList);
                                        playSendSuccessSound(rootView);
                                        messagesList.get(position).setId(contentPost.Id);
                                        messagesList.get(position).setContentFileName(FilenameUtils.getName(fileURL.getPath()));
                                        // Types 2 to 5 use file[0]. If a file-type post arrives
                                        // with no file, this throws and the catch marks the upload
                                        // as failed.
                                        saveSharingFiles(3, FilenameUtils.getName(fileURL.getPath()), file[0]);

                                        if (socket != null) {
                                            socket.emit("send video",
                                                    String.valueOf(channelId), String.valueOf(contentPost.Id), contentPost.FileURL, file[0].getName(), duration,
                                                    sd, message, String.valueOf(3), userFullName, isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                                                    isReplyMessage ? String.valueOf(messagesList.get(repliedMessagePosition).getId()) : "0", isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "");
                                        }
                                        break;
                                    case 5:
                                        adapter.setUploadProgressGone(position, postsList);
                                        playSendSuccessSound(rootView);
                                        messagesList.get(position).setId(contentPost.Id);
                                        messagesList.get(position).setContentFileName(FilenameUtils.getName(fileURL.getPath()));
                                        saveSharingFiles(5, FilenameUtils.getName(fileURL.getPath()), file[0]);

                                        if (socket != null) {
                                            socket.emit("send file",
                                                    String.valueOf(channelId), String.valueOf(contentPost.Id), contentPost.FileURL, file[0].getName(), sd,
                                                    String.valueOf(5), userFullName, "", isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                                                    isReplyMessage ? String.valueOf(messagesList.get(repliedMessagePosition).getId()) : "0", isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "");
                                        }
                                        break;
                                    case 2:
                                        adapter.setUploadProgressGone(position, postsList);
                                        playSendSuccessSound(rootView);
                                        messagesList.get(position).setId(contentPost.Id);
                                        messagesList.get(position).setContentFileName(FilenameUtils.getName(fileURL.getPath()));
                                        saveSharingFiles(2, FilenameUtils.getName(fileURL.getPath()), file[0]);

                                        if (socket != null) {
                                            socket.emit("send image",
                                                    String.valueOf(channelId), String.valueOf(contentPost.Id), contentPost.FileURL, file[0].getName(),
                                                    String.valueOf(imageHeight), String.valueOf(imageWidth), message, String.valueOf(2),
                                                    userFullName, isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "", isReplyMessage ? String.valueOf(messagesList.get(repliedMessagePosition).getId()) : "0", isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "");
                                        }
                                        break;
                                    case 4:
                                        adapter.setUploadProgressGone(position, postsList);
                                        playSendSuccessSound(rootView);
                                        messagesList.get(position).setId(contentPost.Id);
                                        messagesList.get(position).setContentFileName(FilenameUtils.getName(fileURL.getPath()));
                                        saveSharingFiles(4, FilenameUtils.getName(fileURL.getPath()), file[0]);

                                        if (socket != null) {
                                            socket.emit("send audio",
                                                    String.valueOf(channelId), String.valueOf(contentPost.Id), contentPost.FileURL, file[0].getName(), duration,
                                                    sd, String.valueOf(4), userFullName, "", isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                                                    isReplyMessage ? String.valueOf(messagesList.get(repliedMessagePosition).getId()) : "0", isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "");
                                        }
                                        break;
                                    case 1:
                                        adapter.setUploadProgressGone(position, postsList);
                                        playSendSuccessSound(rootView);
                                        messagesList.get(position).setId(contentPost.Id);
                                        if (socket != null)
                                            socket.emit("new message", String.valueOf(channelId), String.valueOf(contentPost.Id), message,
                                                    String.valueOf(1), userFullName, isReplyMessage ? messagesList.get(repliedMessagePosition).getUsername() : "",
                                                    isReplyMessage ? String.valueOf(messagesList.get(repliedMessagePosition).getId()) : "0", isReplyMessage ? getPartOfReplyMessageByPosition(repliedMessagePosition) : "");
                                        break;
                                }
                                // Every successful send of any type also pings the notification
                                // socket.
                                if (BaseActivity.notificationSocket != null)
                                    BaseActivity.notificationSocket.emit("notification detail", "2");
                            } else {
                                Log.d("result", String.valueOf(contentPost.Result));
                            }
                        } else {
                            Log.d("result", String.valueOf(contentPost.Result));
                            adapter.setUploadFailure(position, postsList);
                        }
                        // Reply state lives in activity fields and is read when the response
                        // arrives, not when the request was built, so another send in between
                        // changes what this callback sees. It is reset only on a parsed response,
                        // not in the catch.
                        isReplyMessage = false;
                        repliedMessagePosition = -1;
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                        Log.d("Error", String.valueOf(e));
                        adapter.setUploadFailure(position, postsList);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    try {
                        // After cancel-all, failures are only logged, so placeholders are left
                        // untouched.
                        if (!isCanceledAll) {
                            // if it is a deleting process
                            if (messagesList.get(deletedMessagePosition).getChatContentPost().isCanceled()) {
                                messagesList.get(deletedMessagePosition).setIsInUploading(false);
                                messagesList.remove(deletedMessagePosition);
                                adapter.notifyDataSetChanged();
                            } else if (messagesList.get(position) != null) {
                                messagesList.get(position).setIsInUploading(false);
                                adapter.setUploadFailure(position, postsList);
                            }
                        } else
                            Log.d("cancel all", "onFailure: " + true);
                    } catch (Exception e) {
                        SysLog(null, t, false, true);
                        adapter.setUploadFailure(position, postsList);
                    }
                }
            });
        } catch (Exception e) {
            SysLog(e, null, false, true);
        }
    }

    /**
     * Edits the text of the message at position. On success it marks the message as edited and
     * broadcasts the edit with its id and position.
     */
    private void ChatContentPostEdit(final int position, final int messageId, final String message) {
        showProgressBar();
        api.ChatContent_Edit(String.valueOf(messageId), String.valueOf(channelId), message).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                dismissProgressBar();
                try {
                    // A null body fails to unbox and falls into the catch, which reports an edit
                    // failure.
                    if (response.body() == 1) {
                        adapter.setEditedMessage(position, postsList, message);
                        // Messages quoting the edited one get their quoted excerpt updated locally
                        // to the new text.
                        for (Message mess :
                                messagesList) {
                            if (mess.getReplyMessageId() != null && mess.getReplyMessageId() == messagesList.get(position).getId()) {
                                mess.setPartOfReplyMessage(message);
                            }
                        }
                        messagesList.get(position).setIsEdited(true);
                        messagesList.get(position).setEditFailure(false);
                        if (socket != null)
                            socket.emit("edit message", String.valueOf(channelId), String.valueOf(messagesList.get(position).getId()), String.valueOf(position), message);
                    } else {
                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                        adapter.setEditFailure(position, postsList);
                        messagesList.get(position).setEditFailure(true);
                    }

                } catch (Exception e) {
                    dismissProgressBar();
                    SysLog(e, null, false, true);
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

    /**
     * Deletes by id: messagesIds is passed to the server as given. With isMultipleDelete the local
     * removals come from deletedMessage. Otherwise only the message at position is removed.
     */
    private void ChatContentPostDelete(final int position, String messagesIds, final boolean isMultipleDelete) {
        try {
            showProgressBar();
            api.ChatContent_Delete(String.valueOf(channelId), messagesIds).enqueue(new Callback<Integer>() {
                @Override
                public void onResponse(Call<Integer> call, Response<Integer> response) {
                    dismissProgressBar();
                    try {
                        if (response.body() == 1) {
                            if (isMultipleDelete) {
                                // The loop walks deletedMessage but only runs when multiSelectList
                                // is non-empty. Both lists are emptied afterwards.
                                if (multiSelectList.size() > 0) {
                                    for (int k = 0; k < deletedMessage.size(); k++) {
                                        // Each index is looked up again after the previous
                                        // removals, because removing shifts later positions.
                                        int lastIndex = messagesList.indexOf(deletedMessage.get(k));
                                        if (lastIndex != messagesList.size() - 1) {
                                            // A deleted message carrying a date header passes it
                                            // to the message after it, so the header survives. For
                                            // example, deleting A in [A(D), B, C] gives B the date
                                            // D. The last message has no successor, so its date is
                                            // dropped.
                                            if (messagesList.get(lastIndex).getChatContent().HistoryDate != null && !messagesList.get(lastIndex).getChatContent().HistoryDate.equals("")) {
                                                messagesList.get(lastIndex + 1).getChatContent().HistoryDate = messagesList.get(lastIndex).getChatContent().HistoryDate;
                                            }
                                        }
                                        // In multiple delete the same position argument is emitted
                                        // for every id.
                                        if (socket != null)
                                            socket.emit("delete message", String.valueOf(channelId), String.valueOf(deletedMessage.get(k).getId()), String.valueOf(position));
                                        // Removal must come after the date hand-off, which relies
                                        // on lastIndex and lastIndex + 1 still pointing at this
                                        // message and its neighbour.
                                        messagesList.remove(deletedMessage.get(k));
                                    }
                                    adapter.notifyDataSetChanged();
                                    multipleDeleteLayout.setVisibility(View.GONE);
                                    adapter.setIsMultipleSelected(false);
                                    multiSelectList.removeAll(multiSelectList);
                                    deletedMessage = new ArrayList<>();
                                    unsentMessage = new ArrayList<>();
                                }
                            } else {
                                // The id is read before the removal below, while position still
                                // refers to the deleted message.
                                if (socket != null)
                                    socket.emit("delete message", String.valueOf(channelId), String.valueOf(messagesList.get(position).getId()), String.valueOf(position));
                                if (position != messagesList.size() - 1) {
                                    if (messagesList.get(position).getChatContent().HistoryDate != null && !messagesList.get(position).getChatContent().HistoryDate.equals("")) {
                                        messagesList.get(position + 1).getChatContent().HistoryDate = messagesList.get(position).getChatContent().HistoryDate;
                                    }
                                }
                                messagesList.remove(position);
                                adapter.notifyDataSetChanged();
                                // Reset to -1 once a single delete completes.
                                deletedMessagePosition = -1;
                            }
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
        } catch (Exception e) {
            SysLog(e, null, false, true);
            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
        }
    }
}
