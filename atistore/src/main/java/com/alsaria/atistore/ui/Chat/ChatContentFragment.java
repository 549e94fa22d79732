/*
 * Shows one chat's messages and keeps the list in step with the server and the socket. Pages from
 * ChatContent_Search are put above what is shown, while messages sent here or arriving through
 * onSendChatContent are appended below by addMessage, which skips an Id already shown.
 * messagesList is the very list the adapter draws, so each change to it is followed by an adapter
 * notification. A file passes through sendFile, ChatContentPost, uploadToCloudStorage and
 * chatContentInsert in that order, each step starting the next from its callback. replyMessage and
 * editMessage exclude each other, and sendMessage routes the typed text by which one is set.
 */
package com.alsaria.atistore.ui.Chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.R;
import com.alsaria.atistore.databinding.DialogAttachFileBinding;
import com.alsaria.atistore.databinding.DialogMessageOptionsBinding;
import com.alsaria.atistore.databinding.DialogQuestionBinding;
import com.alsaria.atistore.databinding.FragmentChatContentBinding;
import com.alsaria.atistore.databinding.HeaderChatBinding;
import com.alsaria.atistore.databinding.ItemChatAudioBinding;
import com.alsaria.atistore.databinding.ItemChatFileBinding;
import com.alsaria.atistore.databinding.ItemChatImageBinding;
import com.alsaria.atistore.databinding.ItemChatMessageBinding;
import com.alsaria.atistore.databinding.ItemChatVideoBinding;
import com.alsaria.atistore.databinding.ItemLogBinding;
import com.alsaria.atistore.helpers.video.compressor.file.FileUtils;
import com.alsaria.atistore.model.ChatMessageContent;
import com.alsaria.atistore.model.ChatRequestBody;
import com.alsaria.atistore.model.CloudUrl;
import com.alsaria.atistore.model.ContentPost;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The conversation of one chat. Messages are loaded page by page, older pages when the list is
 * scrolled to its top. Text and files are sent, and a message can be answered, copied, edited,
 * deleted, pinned, forwarded and its viewers listed. Messages of this chat that others send
 * arrive over ChatFragment's socket.
 */
public class ChatContentFragment extends BaseFragment {

    /**
     * Request code that onActivityResult matches to tell the picker's result apart from other
     * results.
     */
    private static final int RQ_CODE_PICK_FILE = 10;
    /**
     * Set in onCreateView and used by every later step, so nothing may touch the views before
     * that.
     */
    FragmentChatContentBinding binding;
    /**
     * Created in intVariable over messagesList itself, so changes to the list become visible only
     * through its notify calls.
     */
    MessageAdapter messageAdapter;
    /**
     * Kept as a field because scrollToMessage needs scrollToPositionWithOffset, which RecyclerView
     * does not offer.
     */
    LinearLayoutManager linearLayoutManager;
    /**
     * Broadcast after a message is sent or deleted and after the chat is marked seen.
     */
    Intent myIntent;
    /**
     * Not owned here; it is read from ChatFragment and stays null when that fragment is not found,
     * which disables both receiving and emitting.
     */
    private Socket socket;
    /**
     * Oldest message at index 0 and newest at the end. Loaded pages are inserted at the front and
     * new messages appended, and the list is only changed in place because the adapter holds the
     * same object.
     */
    private ArrayList<ChatMessageContent> messagesList = new ArrayList<>();
    /**
     * Read from the arguments in intVariable, 0 when the argument is missing; compared with the
     * chat id of every socket event.
     */
    private long chatId;
    /**
     * Defaults to 1 when the argument is missing; sent with every insert, and a value of 0 stops
     * emitContent from using the socket.
     */
    private int chatType;
    /**
     * Page 1 holds the newest messages; every further page holds older ones.
     */
    int pageNumber = 1, rowsPPage = 50;
    /**
     * isLoading keeps the scroll listener from starting a second page request while one is
     * running. hasMore turns false once a page comes back shorter than rowsPPage, after which
     * reaching the top loads nothing.
     */
    private boolean isLoading = false, hasMore = true;
    /**
     * The message being answered and the message being edited; null when there is none.
     */
    private ChatMessageContent replyMessage, editMessage;
    /**
     * Id of the pinned message, 0 when nothing is pinned.
     */
    private int pinnedId = 0;

    /**
     * Arguments in the order ChatContactFragment emits them: contentId, chatId, senderName,
     * senderImage, RPersonName, RId, RMessage, RType, type, message, isForwarded, FileURL,
     * OriginalFileName, FileSize, FileDuration, ImageRatio. Messages of other chats are ignored.
     */
    private final Emitter.Listener onSendChatContent = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Socket events arrive off the main thread. When the fragment is no longer attached
            // there is no activity to post to, and the event is dropped.
            Activity activity = getActivity();
            if (activity == null)
                return;
            // Views and messagesList may only be touched on the UI thread, so the whole conversion
            // runs there.
            activity.runOnUiThread(() -> {
                try {
                    // The chat id is compared as a number, so "12" and "12.0" both match chat 12;
                    // an event for any other chat leaves the list unchanged.
                    if (toInt(arg(args, 1)) != chatId)
                        return;
                    ChatMessageContent content = new ChatMessageContent();
                    content.Id = toInt(arg(args, 0));
                    // The id comes from the field rather than the event, since the check above
                    // already proved that they are equal.
                    content.ChatId = (int) chatId;
                    content.PersonImageFilename = arg(args, 3);
                    content.RPersonName = arg(args, 4);
                    String rId = arg(args, 5);
                    // An empty or missing RId is stored as null, which bindMessage reads as a
                    // message that answers nothing and hides the reply block for.
                    content.RId = rId == null || rId.equals("") ? null : toInt(rId);
                    content.RMessage = arg(args, 6);
                    // Missing type fields give 0 through toInt, and an unknown type is drawn as a
                    // text row by getItemViewType.
                    content.RType = toInt(arg(args, 7));
                    content.Type = toInt(arg(args, 8));
                    content.Message = arg(args, 9);
                    content.FileURL = arg(args, 11);
                    content.OriginalFileName = arg(args, 12);
                    content.FileSize = arg(args, 13);
                    content.FileDuration = arg(args, 14);
                    content.ImageRatio = arg(args, 15);
                    // addMessage drops the event when a message with this nonzero Id is already in
                    // the list.
                    addMessage(content);
                } catch (Exception e) {
                    // A malformed event is logged and skipped, and the listener stays registered
                    // for the next one.
                    SysLog(e, null, false, true);
                }
            });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment system adds the
        // returned root itself.
        binding = FragmentChatContentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view, false);
        // Must run before setHeader, setListeners and the loads, because they read chatId and the
        // arguments and notify the adapter that is created here.
        intVariable();
        setHeader();
        setListeners();
        // The first call loads page 1, the newest messages, which also marks the chat as seen.
        loadMessages();
        // Runs in parallel with the page load, so the pinned bar may show before its message is in
        // the list.
        loadPinnedMessage();
    }

    private void intVariable() {
        // getArguments() must be set by whoever opens this fragment; without it this line throws
        // before anything is shown.
        chatId = getArguments().getLong("chatId", 0);
        chatType = getArguments().getInt("ChatType", 1);
        // The broadcast carries only its action, updateChatList, and no data about the change.
        myIntent = new Intent("updateChatList");
        // The socket is borrowed from ChatFragment and stays null when no fragment with that tag
        // exists.
        Fragment chatFragment = getParentFragmentManager().findFragmentByTag("ChatFragment");
        // The cast assumes that the fragment under this tag is a ChatFragment.
        if (chatFragment != null) socket = ((ChatFragment) chatFragment).socket;
        // Registered once per view; onDestroyView removes the same listener object, so a recreated
        // view does not receive each event twice.
        if (socket != null) socket.on("sendChatContent", onSendChatContent);

        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The newest message sits at the bottom.
        linearLayoutManager.setStackFromEnd(true);
        messageAdapter = new MessageAdapter(messagesList);
        binding.postsList.setLayoutManager(linearLayoutManager);
        binding.postsList.setAdapter(messageAdapter);
    }

    private void setHeader() {
        HeaderChatBinding header = binding.headerLayout;
        String name = getArguments().getString("Name", "");
        // Falls back to the first and last name when Name is blank; for two empty names the space
        // is removed again by the trim below.
        if (name.trim().equals(""))
            name = getArguments().getString("FirstName", "") + " " + getArguments().getString("LastName", "");
        header.headerTitle.setText(name.trim());
        // The subtitle is never filled on this screen.
        header.headerSubtitle.setVisibility(View.GONE);
        DownloadImageOrGifGlide(getArguments().getString("ImageFilename", ""), header.chatImage, R.drawable.default_image);
        // Back from the header and the hardware back key in onResume both leave through
        // finishFragmentWithShowNavbar.
        header.back.setOnClickListener(v -> finishFragmentWithShowNavbar());
    }

    private void setListeners() {
        binding.sendMessage.setOnClickListener(v -> sendMessage());
        binding.attachFile.setOnClickListener(v -> showDialogAttachFile());
        // Clearing the reply only hides the bar; any text already typed stays in the input.
        binding.closeReply.setOnClickListener(v -> setReply(null));
        // setEdit(null) also empties the input, because the input still holds the text of the
        // message being edited.
        binding.closeEdit.setOnClickListener(v -> setEdit(null));
        // Closing only hides the bar; unpinning is done from the message's options.
        binding.closePinnedMessage.setOnClickListener(v -> binding.pinnedMessageLayout.setVisibility(View.GONE));
        // scrollToMessage only searches loaded pages, so a pinned message on a page not loaded yet
        // gives no scroll.
        binding.pinnedMessageLayout.setOnClickListener(v -> scrollToMessage(pinnedId));
        // Jumps to the newest message, the last index of messagesList.
        binding.scrollDown.setOnClickListener(v -> binding.postsList.scrollToPosition(messagesList.size() - 1));
        binding.postsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll step, so the top check below fires again as soon as the
                // previous page has finished loading.
                super.onScrolled(recyclerView, dx, dy);
                // The top of the list asks for the next, older page.
                if (!recyclerView.canScrollVertically(-1) && hasMore && !isLoading)
                    loadMessages();
                // The jump button shows only while there is content below the visible part.
                binding.scrollDown.setVisibility(recyclerView.canScrollVertically(1) ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void loadMessages() {
        // Set before the request is queued, so scroll events that happen during the request cannot
        // start another one.
        isLoading = true;
        progressBarShow();
        // The empty second argument is the search text; the page number and page size go as
        // strings.
        service.ChatContent_Search(String.valueOf(chatId), "", String.valueOf(pageNumber), String.valueOf(rowsPPage)).enqueue(new Callback<List<ChatMessageContent>>() {
            @Override
            public void onResponse(Call<List<ChatMessageContent>> call, Response<List<ChatMessageContent>> response) {
                try {
                    // With no body the page counter is not advanced, so the next load at the top
                    // asks for the same page again.
                    if (response.body() == null)
                        CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                    else {
                        // Each page is put in Id order and goes above the messages already shown.
                        List<ChatMessageContent> page = new ArrayList<>(response.body());
                        // Sorting by Id ascending puts the oldest message of the page first,
                        // matching the order of messagesList.
                        Collections.sort(page, (a, b) -> Integer.compare(a.Id, b.Id));
                        // Judged on the raw page size before duplicates are removed, so for
                        // example 50 requested and 37 returned ends paging, while 50 returned with
                        // 3 duplicates does not.
                        hasMore = page.size() >= rowsPPage;
                        // Messages added since the first page shift the pages, so ones already shown are skipped.
                        for (int i = page.size() - 1; i >= 0; i--)
                            for (ChatMessageContent shown : messagesList)
                                if (shown.Id == page.get(i).Id) {
                                    // The outer loop walks backwards, so removing index i does not
                                    // shift the entries it has not yet checked.
                                    page.remove(i);
                                    break;
                                }
                        // Inserting at index 0 keeps older pages above the messages already shown.
                        messagesList.addAll(0, page);
                        if (pageNumber == 1) {
                            // The first page replaces an empty list, so a full refresh is used,
                            // followed by a jump to the newest message.
                            messageAdapter.notifyDataSetChanged();
                            binding.postsList.scrollToPosition(messagesList.size() - 1);
                            // Only the first page marks messages as seen; the count is the number
                            // of its messages left after duplicates are removed.
                            seenInsert(page.size());
                        } else messageAdapter.notifyItemRangeInserted(0, page.size());
                        // Advanced only after a page has been put in the list, so a failed request
                        // asks for the same page next time.
                        pageNumber++;
                    }
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                } finally {
                    // The finally block clears the flag even when processing throws, otherwise the
                    // list could never load another page.
                    isLoading = false;
                    progressBarDissmiss();
                }
            }

            @Override
            public void onFailure(Call<List<ChatMessageContent>> call, Throwable t) {
                // Clearing the flag here lets the next scroll to the top retry the same page.
                isLoading = false;
                progressBarDissmiss();
                SysLog(null, t, false, true);
                CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
            }
        });
    }

    /**
     * Marks the chat as seen once its newest page is shown; NotificationCount is the number of
     * messages on that page.
     */
    private void seenInsert(int count) {
        // The count is sent as text next to the chat id.
        service.ChatContentSeen_insert(String.valueOf(chatId), String.valueOf(count)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    updateNotificationChat();
                    // If the fragment has left its activity, getActivity() returns null and the
                    // resulting exception is caught and logged.
                    getActivity().sendBroadcast(myIntent);
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failed seen call is only logged; the chat list is not told to refresh.
                SysLog(null, t, false, true);
            }
        });
    }

    private void loadPinnedMessage() {
        service.ChatContent_Pin_Detail(String.valueOf(chatId)).enqueue(new Callback<ChatMessageContent>() {
            @Override
            public void onResponse(Call<ChatMessageContent> call, Response<ChatMessageContent> response) {
                ChatMessageContent pinned = response.body();
                // A body whose Id is 0 is treated the same as no pinned message.
                if (pinned == null || pinned.Id == 0) {
                    pinnedId = 0;
                    binding.pinnedMessageLayout.setVisibility(View.GONE);
                } else {
                    pinnedId = pinned.Id;
                    // Uses the same one-line text as the reply preview, so an image without a
                    // caption shows the word for its kind.
                    binding.pinnedMessage.setText(getPartOfReplyMessage(pinned.Type, pinned.Message));
                    binding.pinnedMessageLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ChatMessageContent> call, Throwable t) {
                // No pinned message can also come back as an empty body.
                pinnedId = 0;
                binding.pinnedMessageLayout.setVisibility(View.GONE);
                SysLog(null, t, false, false);
            }
        });
    }

    private void sendMessage() {
        // Leading and trailing spaces are removed, and input that is only blank sends nothing.
        String text = binding.messageInput.getText().toString().trim();
        if (text.equals(""))
            return;
        if (editMessage != null) {
            // In edit mode the typed text replaces the edited message, and nothing is sent as new
            // or as a reply.
            editContent(editMessage, text);
            return;
        }
        ChatRequestBody chatRequestBody = new ChatRequestBody();
        // Type 1 is text; it leaves file unset, which chatContentInsert uses to skip the size
        // check and the file parts.
        chatRequestBody.type = 1;
        chatRequestBody.message = text;
        // Size and duration must be empty strings, not null, because chatContentInsert calls
        // equals on them; empty means their parts are left out.
        chatRequestBody.size = "";
        chatRequestBody.duration = "";
        // The progress bar opened here is closed by chatContentInsert, on success, failure or
        // early return.
        progressBarShow();
        chatContentInsert(chatRequestBody);
    }

    private void showDialogAttachFile() {
        // A bottom sheet spanning the screen width; each option closes it before opening the
        // picker.
        Dialog dialog = new Dialog(context, R.style.MaterialDialogSheet);
        DialogAttachFileBinding attach = DialogAttachFileBinding.inflate(getLayoutInflater());
        dialog.setContentView(attach.getRoot());
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        attach.gallery.setOnClickListener(v -> {
            dialog.dismiss();
            pickFile("image/*");
        });
        attach.video.setOnClickListener(v -> {
            dialog.dismiss();
            pickFile("video/*");
        });
        attach.music.setOnClickListener(v -> {
            dialog.dismiss();
            pickFile("audio/*");
        });
        attach.file.setOnClickListener(v -> {
            dialog.dismiss();
            pickFile("*/*");
        });
    }

    private void pickFile(String mimeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        // Openable content can be read as a stream, which saveTempFile needs in order to copy it.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // When no app can pick files, the user gets the general error toast and nothing else
            // happens.
            startActivityForResult(intent, RQ_CODE_PICK_FILE);
        } catch (ActivityNotFoundException e) {
            CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick from this fragment with a content URI goes on; a cancelled pick
        // has no data and is ignored.
        if (requestCode == RQ_CODE_PICK_FILE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
            sendFile(data.getData());
    }

    /**
     * Copies the picked file to the cache, then uploads and sends it. Type 2 is an image, 3 a
     * video, 4 audio and 5 any other file.
     */
    private void sendFile(Uri uri) {
        try {
            String fileName = FileUtils.getFileName(uri, getContext());
            // The resolver's type comes first, then a guess from the lowercased extension, for
            // example "Report.PDF" gives "pdf", then a generic binary type, so mimeType is never
            // null past this point.
            String mimeType = getContext().getContentResolver().getType(uri);
            if (mimeType == null)
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FilenameUtils.getExtension(fileName).toLowerCase(Locale.US));
            if (mimeType == null) mimeType = "application/octet-stream";
            String fileSize = FileUtils.getFileSize(uri, getContext());
            // An empty size becomes "0", so Long.parseLong below has a number to read.
            String sizeFile = fileSize.equals("") ? "0" : fileSize;
            // When checkFileSizeLimit returns true, the toast puts
            // appSettingFragment.ChatMaxFileSize in place of @maxFileSize@ and nothing is copied
            // or uploaded.
            if (checkFileSizeLimit(sizeFile)) {
                CustomToast(getContext(), getResources().getString(R.string.toast_fileSizeError).replace("@maxFileSize@", appSettingFragment.ChatMaxFileSize));
                return;
            }
            // A copy that the lambda below can capture, since mimeType is reassigned above.
            String finalMimeType = mimeType;
            // Shown before the copy starts and kept up through the whole upload chain.
            progressBarShow();
            // The picked file is copied to a temporary path first, because the upload reads a File
            // and the bitmap and media readers need a path.
            FileUtils.saveTempFile(fileName, getContext(), uri, (tempFilePath) -> {
                ChatRequestBody chatRequestBody = new ChatRequestBody();
                // Files go without a caption, so no message part is sent for them.
                chatRequestBody.message = "";
                chatRequestBody.size = "";
                chatRequestBody.duration = "";
                chatRequestBody.file = new File(tempFilePath);
                if (finalMimeType.startsWith("image/")) {
                    chatRequestBody.type = 2;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Reads only the dimensions; no pixels are decoded.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(tempFilePath, options);
                    // BitmapFactory reports -1 for a file it cannot read; clamping to 0 makes
                    // chatContentInsert send no image ratio.
                    chatRequestBody.imageHeight = Math.max(options.outHeight, 0);
                    chatRequestBody.imageWidth = Math.max(options.outWidth, 0);
                } else {
                    // For example "video/mp4" gives 3, "audio/mpeg" gives 4 and "application/pdf"
                    // gives 5.
                    chatRequestBody.type = finalMimeType.startsWith("video/") ? 3 : finalMimeType.startsWith("audio/") ? 4 : 5;
                    // Only non-image files get a size text, formatted from the number in sizeFile.
                    chatRequestBody.size = FileUtils.formatFileSize(Long.parseLong(sizeFile));
                    // Duration is read for video and audio only; plain files keep the empty string
                    // and send no duration part.
                    if (chatRequestBody.type != 5) chatRequestBody.duration = mediaDuration(tempFilePath);
                }
                // Starts the upload chain with the resolved MIME type, which is later also sent as
                // the upload's content type.
                ChatContentPost(chatRequestBody, finalMimeType);
            });
        } catch (Exception e) {
            // Failures before the upload starts close the progress bar themselves, since no
            // callback will do it.
            progressBarDissmiss();
            SysLog(e, null, false, true);
            CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
        }
    }

    private String mediaDuration(String path) {
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        try {
            metaRetriever.setDataSource(path);
            // When the file has no duration, extractMetadata gives null and parseLong throws, so
            // the method falls through to the empty result.
            long duration = Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // Minutes:seconds, for example 125000 ms gives "02:05".
            return String.format(Locale.US, "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration),
                    TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
        } catch (Exception e) {
            // Logged without failing the send; the message then goes without a duration.
            SysLog(e, null, false, false);
        } finally {
            try {
                // The retriever is released on both paths, and an error while releasing is
                // ignored.
                metaRetriever.release();
            } catch (Exception ignored) {
            }
        }
        // Reached only after an exception; an empty duration is left out of the insert request.
        return "";
    }

    /**
     * First of three steps for a file: get a pre-signed URL from the server, upload the file to
     * it, then record the message with chatContentInsert.
     */
    private void ChatContentPost(ChatRequestBody chatRequestBody, String mimeType) {
        try {
            // The extension comes from the temporary file's name, for example "clip.mp4" gives
            // "mp4", and is sent with the MIME type to get an upload URL.
            service.getCloudUploadUrl(mimeType, FilenameUtils.getExtension(chatRequestBody.file.getName())).enqueue(new Callback<CloudUrl>() {
                @Override
                public void onResponse(Call<CloudUrl> call, Response<CloudUrl> cloudPostResponse) {
                    // Both a success code and a body are needed before the URL is used.
                    if (cloudPostResponse.isSuccessful() && cloudPostResponse.body() != null) {
                        // The pre-signed URL is kept on the request body, where
                        // uploadToCloudStorage reads it and chatContentInsert later sends it as
                        // the file's URL.
                        chatRequestBody.fileLocationUrl = cloudPostResponse.body().PreSignedUrl;
                        uploadToCloudStorage(mimeType, chatRequestBody);
                    } else {
                        progressBarDissmiss();
                        CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                        // The error body is logged as text; the progress bar is closed because the
                        // chain ends here.
                        SysLog(new Exception(String.valueOf(cloudPostResponse.errorBody())), null, false, true);
                    }
                }

                @Override
                public void onFailure(Call<CloudUrl> call, Throwable t) {
                    progressBarDissmiss();
                    CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                    SysLog(null, t, false, true);
                }
            });
        } catch (Exception e) {
            // Catches errors thrown while building or queuing the call, for example a request body
            // without a file.
            progressBarDissmiss();
            SysLog(e, null, false, true);
        }
    }

    void uploadToCloudStorage(String Type, ChatRequestBody chatRequestBody) {
        try {
            // The pre-signed URL is split into path plus query and host, because the upload call
            // takes them separately.
            String Url = chatRequestBody.fileLocationUrl.getPath() + "?" + chatRequestBody.fileLocationUrl.getQuery();
            // For a URL with host h, path /p/f.jpg and query q=1, Url above is "/p/f.jpg?q=1" and
            // baseUrl is "h".
            String baseUrl = chatRequestBody.fileLocationUrl.getHost();
            // The body streams the temporary file with the same MIME type that is sent as the
            // Content-Type header.
            RequestBody request = RequestBody.create(MediaType.parse(Type), chatRequestBody.file);

            liaraService.uploadToCloudStorage(Url, request, Type, baseUrl).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only a successful upload leads to the insert; the progress bar stays up
                    // until chatContentInsert ends.
                    if (response.isSuccessful()) chatContentInsert(chatRequestBody);
                    else {
                        SysLog(new Exception(String.valueOf(response.errorBody())), null, false, true);
                        CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                        // Any other status ends the chain, and no message is recorded.
                        progressBarDissmiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                    progressBarDissmiss();
                    SysLog(null, t, false, true);
                }
            });
        } catch (Exception e) {
            progressBarDissmiss();
            CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
            SysLog(e, null, false, true);
        }
    }

    /**
     * Records a message in this chat, as an answer to replyMessage when one is set. A file must
     * already be uploaded to data.fileLocationUrl.
     */
    public void chatContentInsert(ChatRequestBody data) {
        try {
            // The size check runs before any request, so an oversized file sends nothing.
            if (data.file != null && isFileSizeIllegal(data.file.getPath())) {
                CustomToast(getContext(), getResources().getString(R.string.toast_fileSizeError).replace("@maxFileSize@", appSettingFragment.ChatMaxFileSize));
                progressBarDissmiss();
                return;
            }
            // The reply is captured now, so the callback uses the message that was being answered
            // when sending started, even if replyMessage changes before the response.
            ChatMessageContent reply = replyMessage;
            // Width divided by height as a float, for example 1080 by 1920 gives "0.5625"; text
            // and non-image files have height 0 and send no ratio.
            String imageRatio = data.imageHeight == 0 ? null : String.valueOf((float) data.imageWidth / (float) data.imageHeight);

            RequestBody ChatId_RequestBody = RequestBody.create(MultipartBody.FORM, String.valueOf(chatId));
            RequestBody ChatType_RequestBody = RequestBody.create(MultipartBody.FORM, String.valueOf(chatType));
            // A reply sends the answered message's Id; a null part is left out of the request.
            RequestBody ChatContentId_RequestBody = reply == null ? null : RequestBody.create(MultipartBody.FORM, String.valueOf(reply.Id));
            RequestBody Type_RequestBody = RequestBody.create(MultipartBody.FORM, String.valueOf(data.type));
            // Empty optional fields are passed as null instead of empty parts.
            RequestBody Message_RequestBody = data.message == null || data.message.equals("") ? null : RequestBody.create(MultipartBody.FORM, data.message);
            // data.size and data.duration must be non-null here, because equals is called on them
            // directly.
            RequestBody Size_RequestBody = data.size.equals("") ? null : RequestBody.create(MultipartBody.FORM, data.size);
            RequestBody Duration_RequestBody = data.duration.equals("") ? null : RequestBody.create(MultipartBody.FORM, data.duration);
            RequestBody ImageRatio_RequestBody = imageRatio == null ? null : RequestBody.create(MultipartBody.FORM, imageRatio);
            // Text messages have no file, so they carry no file name or URL.
            RequestBody FileName_RequestBody = data.file == null ? null : RequestBody.create(MultipartBody.FORM, data.file.getName());
            // Sends the full pre-signed URL, query included, as the file's location.
            RequestBody FileUrl_RequestBody = data.file == null ? null : RequestBody.create(MultipartBody.FORM, data.fileLocationUrl.toString());

            service.ChatContent_Insert(ChatId_RequestBody, ChatType_RequestBody, ChatContentId_RequestBody, Type_RequestBody, Message_RequestBody,
                    Size_RequestBody, Duration_RequestBody, ImageRatio_RequestBody, FileName_RequestBody, FileUrl_RequestBody).enqueue(new Callback<ContentPost>() {
                @Override
                public void onResponse(Call<ContentPost> call, Response<ContentPost> response) {
                    try {
                        ContentPost contentPostResponse = response.body();
                        // Only Result 1 counts as success; any other result, or no body, shows the
                        // error toast and keeps the input and reply as they are.
                        if (contentPostResponse != null && contentPostResponse.Result == 1) {
                            ChatMessageContent content = new ChatMessageContent();
                            // The server's Id is used, so a later socket event with the same Id is
                            // skipped by addMessage.
                            content.Id = contentPostResponse.Id;
                            content.ChatId = (int) chatId;
                            // The sender is this user's stored Id, which lets
                            // showDialogMessageOptions offer edit and delete on this message.
                            content.PersonId = shared.getInt("Id", 0);
                            content.Type = data.type;
                            content.Message = data.message;
                            // The URL shown later comes from the server's response, not from the
                            // upload URL.
                            content.FileURL = contentPostResponse.FileURL;
                            content.OriginalFileName = data.file == null ? null : data.file.getName();
                            content.FileSize = data.size;
                            content.FileDuration = data.duration;
                            content.ImageRatio = imageRatio;
                            // A stored image name of the text "null" is treated as no image.
                            content.PersonImageFilename = getImageFilePerson().equals("null") ? "" : getImageFilePerson();
                            // Only the reply's Id, text and type are copied; the answered person's
                            // name is not set here.
                            if (reply != null) {
                                content.RId = reply.Id;
                                content.RMessage = reply.Message;
                                content.RType = reply.Type;
                            }
                            // The message is shown locally first and then sent to the other
                            // members.
                            addMessage(content);
                            emitContent(content);
                            // Only text messages clear the input, so text typed while a file was
                            // being uploaded stays in place.
                            if (data.type == 1) binding.messageInput.setText("");
                            // The reply is dropped only after success; after a failure it stays
                            // set for a retry.
                            setReply(null);
                            getActivity().sendBroadcast(myIntent);
                        } else
                            CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                    } finally {
                        // The progress bar opened by sendMessage or sendFile is closed here in
                        // every case.
                        progressBarDissmiss();
                    }
                }

                @Override
                public void onFailure(Call<ContentPost> call, Throwable t) {
                    progressBarDissmiss();
                    SysLog(null, t, false, true);
                    CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                }
            });
        } catch (Exception e) {
            progressBarDissmiss();
            SysLog(e, null, false, true);
            CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
        }
    }

    /**
     * Tells the other members over the socket, with the arguments in the order ChatContactFragment
     * uses. A chat type of 0 is not sent over the socket.
     */
    private void emitContent(ChatMessageContent content) {
        // Without ChatFragment's socket, or for chat type 0, the message is stored on the server
        // but not pushed to the others.
        if (socket == null || chatType == 0)
            return;
        // chatId and Type go as numbers and the rest as text; the receiver's toInt reads both
        // forms. RType is sent only together with RId, and false stands in the isForwarded
        // position.
        socket.emit("sendChatContent", String.valueOf(content.Id), chatId, getPersonName(),
                getImageFilePerson().equals("null") ? "" : getImageFilePerson(),
                content.RPersonName == null ? "" : content.RPersonName, content.RId == null ? "" : String.valueOf(content.RId),
                content.RMessage == null ? "" : content.RMessage, content.RId == null ? "" : String.valueOf(content.RType),
                content.Type, content.Message == null ? "" : content.Message, false, content.FileURL,
                content.OriginalFileName, content.FileSize, content.FileDuration, content.ImageRatio);
    }

    /**
     * Appends a message at the bottom, unless a message with the same Id is already shown.
     */
    private void addMessage(ChatMessageContent content) {
        // A linear scan of all loaded messages; an Id of 0 never counts as a duplicate, so such a
        // message is always added.
        for (ChatMessageContent message : messagesList)
            if (content.Id != 0 && message.Id == content.Id)
                return;
        messagesList.add(content);
        // Only the new last row is notified, and the list then jumps to it so the newest message
        // is visible.
        messageAdapter.notifyItemInserted(messagesList.size() - 1);
        binding.postsList.scrollToPosition(messagesList.size() - 1);
    }

    private void editContent(ChatMessageContent message, String text) {
        progressBarShow();
        // The message id, chat id and new text are sent; the server answers 1 on success.
        service.ChatContent_Edit(String.valueOf(message.Id), String.valueOf(chatId), text).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                progressBarDissmiss();
                if (response.body() != null && response.body().intValue() == 1) {
                    // The object in messagesList is changed in place, so indexOf finds the same
                    // instance to redraw.
                    message.Message = text;
                    messageAdapter.notifyItemChanged(messagesList.indexOf(message));
                    // Leaving edit mode also clears the input that held the edited text.
                    setEdit(null);
                    // The pinned bar holds its own copy of the text, so it is reloaded when the
                    // pinned message changes.
                    if (message.Id == pinnedId) loadPinnedMessage();
                } else
                    CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                progressBarDissmiss();
                SysLog(null, t, false, true);
                CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
            }
        });
    }

    private void deleteContent(ChatMessageContent message) {
        progressBarShow();
        service.ChatContent_Delete(String.valueOf(message.Id), String.valueOf(chatId)).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                progressBarDissmiss();
                if (response.body() != null && response.body().intValue() == 1) {
                    // The index is looked up again when the response arrives, since the list may
                    // have changed meanwhile; a message already gone is skipped.
                    int index = messagesList.indexOf(message);
                    if (index >= 0) {
                        messagesList.remove(index);
                        messageAdapter.notifyItemRemoved(index);
                    }
                    // Deleting the pinned message reloads the pin, which may clear the bar.
                    if (message.Id == pinnedId) loadPinnedMessage();
                    getActivity().sendBroadcast(myIntent);
                } else
                    CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                progressBarDissmiss();
                SysLog(null, t, false, true);
                CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
            }
        });
    }

    /**
     * Pins the message, or unpins it when it is the pinned one.
     */
    private void pinContent(ChatMessageContent message) {
        progressBarShow();
        // The third argument is true to pin and false to unpin, for example false when message 42
        // is already the pinned one.
        service.ChatContent_Pin_Edit(String.valueOf(message.Id), String.valueOf(chatId), message.Id != pinnedId).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                progressBarDissmiss();
                // After either change the pin is read back from the server, not set locally.
                if (response.body() != null && response.body().intValue() == 1)
                    loadPinnedMessage();
                else
                    CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                progressBarDissmiss();
                SysLog(null, t, false, true);
                CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
            }
        });
    }

    private void setReply(ChatMessageContent message) {
        // Setting a reply leaves edit mode first, so only one of the two bars is ever shown.
        replyMessage = message;
        if (message == null)
            binding.replyLayout.setVisibility(View.GONE);
        else {
            setEdit(null);
            binding.partOfReplyMessage.setText(getPartOfReplyMessage(message.Type, message.Message));
            binding.replyLayout.setVisibility(View.VISIBLE);
            binding.messageInput.requestFocus();
        }
    }

    private void setEdit(ChatMessageContent message) {
        // The previous value decides whether the input is cleared, so leaving edit mode wipes the
        // edited text, while a setReply call with no edit active keeps what was typed.
        ChatMessageContent previous = editMessage;
        editMessage = message;
        if (message == null) {
            binding.editLayout.setVisibility(View.GONE);
            if (previous != null) binding.messageInput.setText("");
        } else {
            // Entering edit mode drops any reply, because an edit cannot answer a message.
            setReply(null);
            binding.partOfMessage.setText(message.Message);
            binding.editLayout.setVisibility(View.VISIBLE);
            binding.messageInput.setText(message.Message);
            // The cursor is put at the end of the loaded text so typing continues after it.
            binding.messageInput.setSelection(binding.messageInput.getText().length());
            binding.messageInput.requestFocus();
        }
    }

    private void showDialogMessageOptions(ChatMessageContent message) {
        // Same bottom-sheet layout as the attach dialog.
        Dialog dialog = new Dialog(context, R.style.MaterialDialogSheet);
        DialogMessageOptionsBinding options = DialogMessageOptionsBinding.inflate(getLayoutInflater());
        dialog.setContentView(options.getRoot());
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        // Only the user's own text can be edited and only their own messages deleted; copy needs
        // text and open-file a file.
        boolean mine = message.PersonId == shared.getInt("Id", 0);
        // Ownership compares the message's PersonId with the stored Id, default 0; editing also
        // needs type 1.
        options.editMessage.setVisibility(mine && message.Type == 1 ? View.VISIBLE : View.GONE);
        options.deleteMessage.setVisibility(mine ? View.VISIBLE : View.GONE);
        options.copyMessage.setVisibility(message.Message == null || message.Message.equals("") ? View.GONE : View.VISIBLE);
        // Types 2 to 5 carry a file that can be opened; text and log rows do not.
        options.openFile.setVisibility(message.Type >= 2 && message.Type <= 5 ? View.VISIBLE : View.GONE);

        options.replyMessage.setOnClickListener(v -> {
            dialog.dismiss();
            setReply(message);
        });
        options.copyMessage.setOnClickListener(v -> {
            dialog.dismiss();
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("message", message.Message));
            // The copy goes to the system clipboard with the label message.
            CustomToast(getContext(), "کپی شد");
        });
        options.editMessage.setOnClickListener(v -> {
            dialog.dismiss();
            setEdit(message);
        });
        options.deleteMessage.setOnClickListener(v -> {
            dialog.dismiss();
            showDialogDelete(message);
        });
        options.pinMessage.setOnClickListener(v -> {
            dialog.dismiss();
            pinContent(message);
        });
        options.forward.setOnClickListener(v -> {
            dialog.dismiss();
            Bundle args = new Bundle();
            args.putBoolean("isForward", true);
            // Forwarding passes a single message id as text, together with the current chat id.
            args.putString("contentForwardIds", String.valueOf(message.Id));
            args.putString("ChatId", String.valueOf(chatId));
            Fragment fragment = new ChatContactFragment();
            fragment.setArguments(args);
            addFragment(fragment);
        });
        options.contentSeenCount.setOnClickListener(v -> {
            dialog.dismiss();
            Bundle args = new Bundle();
            // The viewer list gets the chat id as a long, while the forward screen gets it as a
            // string.
            args.putLong("ChatId", chatId);
            args.putString("ContentId", String.valueOf(message.Id));
            Fragment fragment = new ChatContentViewersFragment();
            fragment.setArguments(args);
            addFragment(fragment);
        });
        options.openFile.setOnClickListener(v -> {
            dialog.dismiss();
            openFile(message);
        });
    }

    private void showDialogDelete(ChatMessageContent message) {
        Dialog dialog = new Dialog(context, R.style.MaterialDialogSheet);
        DialogQuestionBinding question = DialogQuestionBinding.inflate(getLayoutInflater());
        dialog.setContentView(question.getRoot());
        // The dialog is five sixths of the width value, using integer math, for example 1080 gives
        // 900.
        dialog.getWindow().setLayout(width * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        question.txtTitle.setText("حذف پیام");
        question.txtTitle.setTypeface(question.txtTitle.getTypeface(), Typeface.BOLD);
        question.header.setText("آیا از حذف این پیام اطمینان دارید؟");
        question.yes.setText(getResources().getString(R.string.button_yes));
        question.no.setText(getResources().getString(R.string.button_no));
        question.imgClose.setOnClickListener(v -> dialog.dismiss());
        question.no.setOnClickListener(v -> dialog.dismiss());
        question.yes.setOnClickListener(v -> {
            dialog.dismiss();
            // Deletion is sent only after this confirmation.
            deleteContent(message);
        });
    }

    /**
     * Opens the message's file in an app that shows its kind.
     */
    private void openFile(ChatMessageContent message) {
        // A message without a URL has nothing to open, and the tap does nothing.
        if (message.FileURL == null || message.FileURL.equals(""))
            return;
        String mimeType;
        switch (message.Type) {
            case 2:
                mimeType = "image/*";
                break;
            case 3:
                mimeType = "video/*";
                break;
            case 4:
                mimeType = "audio/*";
                break;
            default:
                // Plain files take their type from the extension, for example "notes.pdf" gives
                // "application/pdf"; an unknown extension falls back to any type.
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FilenameUtils.getExtension(fileName(message)).toLowerCase(Locale.US));
                if (mimeType == null) mimeType = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The remote URL is handed to the viewer app directly; nothing is downloaded here.
        intent.setDataAndType(Uri.parse(message.FileURL), mimeType);
        try {
            // When no app handles the type, the user gets the error toast.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
        }
    }

    private String fileName(ChatMessageContent message) {
        // The original name wins; otherwise the last segment of the URL path is used, for example
        // "/files/report.pdf" gives "report.pdf".
        if (message.OriginalFileName != null && !message.OriginalFileName.equals(""))
            return message.OriginalFileName;
        return FilenameUtils.getName(Uri.parse(message.FileURL).getPath());
    }

    private void scrollToMessage(int id) {
        // Only loaded messages are searched; an id that is not loaded, or 0, leaves the list where
        // it is.
        for (int i = 0; i < messagesList.size(); i++)
            if (messagesList.get(i).Id == id) {
                // Offset 0 puts the message at the top of the visible area.
                linearLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
    }

    /**
     * Text for a message shown in one line: the text itself, or the kind of file when a file has
     * no caption.
     */
    private String getPartOfReplyMessage(int type, String message) {
        // Text messages and files with a caption return their text, with null turned into an empty
        // string.
        if (type == 1 || (message != null && !message.equals("")))
            return message == null ? "" : message;
        switch (type) {
            case 2:
                return "عکس";
            case 3:
                return "ویدیو";
            case 4:
                return "موسیقی";
            case 5:
                return "فایل";
            default:
                // Log types and unknown types show nothing.
                return "";
        }
    }

    private static String arg(Object[] args, int index) {
        // A missing position, null or JSONObject.NULL all give null, so an event with fewer
        // arguments than expected still converts.
        if (index >= args.length || args[index] == null || args[index] == JSONObject.NULL)
            return null;
        // Numbers become text, for example 12 gives "12" and 12.0 gives "12.0", which toInt then
        // reads.
        return String.valueOf(args[index]);
    }

    /**
     * Numbers may come over the socket as text, whole or decimal; anything else gives 0.
     */
    private static int toInt(String value) {
        try {
            // For example "12.0" gives 12, while null or "abc" throw and give 0.
            return (int) Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // FirebaseMsgService shows no notification for the chat that is open.
        shared.edit().putLong("chatId", chatId).apply();
        // The root view must hold focus for the back key to reach the listener below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled, so one press closes the fragment once.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    finishFragmentWithShowNavbar();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared when the screen pauses, so chat notifications work again while another screen is
        // shown.
        shared.edit().remove("chatId").apply();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only this fragment's listener is removed; the socket belongs to ChatFragment and stays
        // connected.
        if (socket != null) socket.off("sendChatContent", onSendChatContent);
    }

    /**
     * One row per message, laid out by its Type: 1 text, 2 image, 3 video, 4 audio, 5 file, and 6
     * or 7 a log line of the chat.
     */
    public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {

        public class MyViewHolder extends RecyclerView.ViewHolder {
            /**
             * The concrete binding is chosen by onCreateViewHolder, and onBindViewHolder finds it
             * again with instanceof.
             */
            ViewBinding item;

            public MyViewHolder(ViewBinding item) {
                super(item.getRoot());
                this.item = item;
            }
        }

        private List<ChatMessageContent> messages;

        public MessageAdapter(List<ChatMessageContent> messages) {
            // The same list object as messagesList, so the fragment's changes reach the adapter
            // without copying.
            this.messages = messages;
        }

        @Override
        public int getItemViewType(int position) {
            int type = messages.get(position).Type;
            // Types 6 and 7 share the log row; any other value outside 2 to 6, for example 0 or 8,
            // gets the text row.
            if (type == 7) return 6;
            return type >= 2 && type <= 6 ? type : 1;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Each view type returned by getItemViewType has one layout, and the default covers
            // type 1.
            switch (viewType) {
                case 2:
                    return new MyViewHolder(ItemChatImageBinding.inflate(inflater, parent, false));
                case 3:
                    return new MyViewHolder(ItemChatVideoBinding.inflate(inflater, parent, false));
                case 4:
                    return new MyViewHolder(ItemChatAudioBinding.inflate(inflater, parent, false));
                case 5:
                    return new MyViewHolder(ItemChatFileBinding.inflate(inflater, parent, false));
                case 6:
                    return new MyViewHolder(ItemLogBinding.inflate(inflater, parent, false));
                default:
                    return new MyViewHolder(ItemChatMessageBinding.inflate(inflater, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            try {
                ChatMessageContent message = messages.get(position);
                // Log rows show only their text, with no sender, reply block or options.
                if (holder.item instanceof ItemLogBinding) {
                    ((ItemLogBinding) holder.item).message.setText(message.Message);
                } else if (holder.item instanceof ItemChatImageBinding) {
                    ItemChatImageBinding item = (ItemChatImageBinding) holder.item;
                    bindMessage(message, item.getRoot(), item.userImage, item.replyLayout, item.replyUsername, item.partOfReplyMessage, item.caption, item.messageOptionIcon);
                    DownloadImageOrGifGlide(message.FileURL, item.image, R.drawable.default_image_rectangular);
                    // Tapping the image opens the full file in a viewer app.
                    item.image.setOnClickListener(v -> openFile(message));
                } else if (holder.item instanceof ItemChatVideoBinding) {
                    ItemChatVideoBinding item = (ItemChatVideoBinding) holder.item;
                    bindMessage(message, item.getRoot(), item.userImage, item.replyLayout, item.replyUsername, item.partOfReplyMessage, item.caption, item.messageOptionIcon);
                    // Duration and size are shown as received, and may be empty.
                    item.videoDuration.setText(message.FileDuration);
                    item.fileSize.setText(message.FileSize);
                    item.video.setOnClickListener(v -> openFile(message));
                } else if (holder.item instanceof ItemChatAudioBinding) {
                    ItemChatAudioBinding item = (ItemChatAudioBinding) holder.item;
                    bindMessage(message, item.getRoot(), item.userImage, item.replyLayout, item.replyUsername, item.partOfReplyMessage, item.caption, item.messageOptionIcon);
                    item.audioTimeElapsed.setText(message.FileDuration);
                    item.fileSize.setText(message.FileSize);
                    item.audioPlayPause.setOnClickListener(v -> openFile(message));
                } else if (holder.item instanceof ItemChatFileBinding) {
                    ItemChatFileBinding item = (ItemChatFileBinding) holder.item;
                    bindMessage(message, item.getRoot(), item.userImage, item.replyLayout, item.replyUsername, item.partOfReplyMessage, item.caption, item.messageOptionIcon);
                    // When both the URL and the original name are missing the name is left empty,
                    // so fileName never parses a null URL.
                    String name = message.FileURL == null && message.OriginalFileName == null ? "" : fileName(message);
                    item.fileName.setText(name);
                    // The extension is shown in upper case, for example "report.pdf" gives "PDF",
                    // and a name without one shows nothing.
                    item.fileExtension.setText(FilenameUtils.getExtension(name).toUpperCase(Locale.US));
                    item.fileSize.setText(message.FileSize);
                    item.fileOpener.setOnClickListener(v -> openFile(message));
                } else {
                    // Any other binding is the text row, which has only the common parts.
                    ItemChatMessageBinding item = (ItemChatMessageBinding) holder.item;
                    bindMessage(message, item.getRoot(), item.userImage, item.replyLayout, item.replyUsername, item.partOfReplyMessage, item.caption, item.messageOptionIcon);
                }
            } catch (Exception e) {
                // A row that fails to bind is logged and left as it is, so one bad message does
                // not break the list.
                SysLog(e, null, false, true);
            }
        }

        /**
         * The parts every kind of message has: sender photo, the message it answers, its text and
         * the options.
         */
        private void bindMessage(ChatMessageContent message, View row, CircleImageView userImage, LinearLayout replyLayout, TextView replyUsername,
                                 TextView partOfReplyMessage, TextView caption, ImageView messageOptionIcon) {
            DownloadImageOrGifGlide(message.PersonImageFilename, userImage, R.drawable.default_image);
            // A null RId hides the reply block; a recycled row may still have it shown from an
            // earlier message.
            if (message.RId == null)
                replyLayout.setVisibility(View.GONE);
            else {
                replyLayout.setVisibility(View.VISIBLE);
                replyUsername.setText(message.RPersonName == null ? "" : message.RPersonName);
                partOfReplyMessage.setText(getPartOfReplyMessage(message.RType, message.RMessage));
                // Tapping the quoted part jumps to the answered message only when it is loaded.
                replyLayout.setOnClickListener(v -> scrollToMessage(message.RId));
            }
            caption.setText(message.Message);
            // The caption is hidden when empty, so files without text show no blank line.
            caption.setVisibility(message.Message == null || message.Message.equals("") ? View.GONE : View.VISIBLE);
            messageOptionIcon.setOnClickListener(v -> showDialogMessageOptions(message));
            // A long press opens the same options as the icon and consumes the event.
            row.setOnLongClickListener(v -> {
                showDialogMessageOptions(message);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
