package com.alsaria.sadatschool.Controllers.PrivateChat;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.sadatschool.R;
import com.alsaria.sadatschool.Controllers.Channel.ChannelActivity;
import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiEditText;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiUniversal;
import com.alsaria.sadatschool.Helpers.Emoji.KeyboardHeightObserver;
import com.alsaria.sadatschool.Helpers.Emoji.KeyboardHeightProvider;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupDismissListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupShownListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnSoftKeyboardOpenListener;
import com.alsaria.sadatschool.Helpers.Video.Compressor.video.MediaController;
import com.alsaria.sadatschool.Models.SSModels.Message;

import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class PrivateChatActivity extends BaseActivity implements KeyboardHeightObserver
        , PrivateChatMessageAdapter.OnClickCancelUpload, PrivateChatMessageAdapter.LoadMore, PrivateChatMessageAdapter.PassMessageOption
        , PrivateChatMessageAdapter.DismissKeyboard, OnEmojiPopupDismissListener, OnEmojiPopupShownListener, OnSoftKeyboardOpenListener, PrivateChatMessageAdapter.MultipleDelete, PrivateChatMessageAdapter.SearchTag {
    private Socket socket;

    private List<Message> messagesList;

    private ListView postsList;

    private KeyboardHeightProvider keyboardHeightProvider;
    private PrivateChatMessageAdapter adapter;

    private EmojiEditText messageInput;
    private LinearLayout chatSubjectsLayout;

    int ChatId;
    EmojiUniversal emojiUniversal;
    ImageView emoji;
    private boolean
            isSavedMessage;

    @Override
    public void onDestroy() {
        // The two static flags are reset here and again in onPause, so ChannelActivity reloads
        // from scratch after this screen closes.
        super.onDestroy();
        ChannelActivity.firstLoad = true;
        ChannelActivity.isSearch = false;
        // Every cleanup step shares one try block, so an exception in an earlier step skips all
        // later ones, including the temp-file deletion.
        try {
            if (socket != null) {
                socket.disconnect();
                // off() needs the same listener instances that were registered, which is why they
                // are kept as fields and not created inline.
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
                socket.off("typing", onTyping);
                socket.off("stop typing", onStopTyping);
            }
            keyboardHeightProvider.close();
            // Recycled bitmaps cannot be drawn again, so this must run only when the list is no
            // longer shown.
            for (int i = 0; i < messagesList.size(); i++) {
                if (messagesList.get(i).getBitmap() != null)
                    messagesList.get(i).getBitmap().recycle();
            }
            deleteTempFile(getCacheDir().getPath() + File.separator + "images");
            deleteTempFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/Video/Temp/Compress/");
            deleteTempFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SadatSchool/Audio/Recording/");
        } catch (Exception e) {
            Log.d("Error", "onDestroy: " + e);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            for (int i = 0; i < messagesList.size(); i++) {
                // Only players that are actually playing are paused; paused or unprepared ones are
                // left as they are.
                if (messagesList.get(i).getMediaPlayer() != null && messagesList.get(i).getMediaPlayer().isPlaying()) {
                    messagesList.get(i).getMediaPlayer().pause();
                    // This drops any pending messages with what == 0 from the item's handler, so
                    // no queued update runs while playback is paused.
                    messagesList.get(i).getHandler().removeMessages(0);
                    // The row's icon is reset to "play" so the list matches the paused player.
                    adapter.setAudioPlayIcon(i, postsList);
                }
            }
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ChannelActivity.firstLoad = true;
        ChannelActivity.isSearch = false;
        emoji.setImageResource(R.drawable.ic_smile);
        emojiUniversal.dismiss();
        // The observer is detached while paused and attached again in onResume, so height
        // callbacks only arrive while this activity is in the foreground.
        keyboardHeightProvider.setKeyboardHeightObserver(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        messageInput.requestFocus();
        keyboardHeightProvider.setKeyboardHeightObserver(this);
        // Chat details are fetched only for a real chat id, and never for saved messages.
        if (ChatId != 0 && !isSavedMessage) {
            PersonSetting_Chat_Detail();
        }
        // The socket is created once per activity instance; if connectSocket throws after
        // creation, socket stays non-null and this block does not run again.
        if (socket == null) {
            try {
                String nodeServerURL = shared.getString("NodejsServerURL", "");
                socket = new Manager(new URI(nodeServerURL)).socket("/privateChat");
                connectSocket();
            } catch (URISyntaxException e) {
                // A malformed stored server URL is treated as fatal, while any other setup error
                // is only logged.
                throw new RuntimeException(e);
            } catch (Exception e) {
                Log.d("socket error", "instance initializer: " + e);
            }
        }
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // Zero or negative heights mean the keyboard is closed and are ignored.
        if (height > 0) {
            // The current height doubles as the default, so a missing key compares equal and the
            // first measured height gets stored.
            if (shared.getInt("KeyboardHeight", emojiUniversal.getKeyboardHeight()) == emojiUniversal.getKeyboardHeight()) {
                SharedPreferences.Editor editor = shared.edit();
                editor.putInt("KeyboardHeight", height);
                editor.apply();
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) findViewById(R.id.emojiView)
                                .getLayoutParams();
                params.height = height;
                emojiUniversal.setKeyboardHeight(height);
            }
        }
    }

    public class VideoModel {
        String path;
        VideoCompress videoCompress;
        int position;
    }

    /**
     * Compresses one video in the background and, on success, uploads the compressed file for the
     * message at position.
     */
    class VideoCompress extends AsyncTask<String, Void, Boolean> {
        String outPutPath, caption;
        int position;

        VideoCompress(String outPutPath, String caption, int position) {
            this.outPutPath = outPutPath;
            this.caption = caption;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("Compressor", "Start video compression");
        }

        @Override
        protected Boolean doInBackground(String... paths) {
            // Only the first path argument is used.
            return MediaController.getInstance().convertVideo(paths[0]);
        }

        @Override
        protected void onPostExecute(Boolean compressed) {
            super.onPostExecute(compressed);
            try {
                // When compression fails, the message is left unmarked and nothing is uploaded.
                if (compressed) {
                    Log.d("Compressor", "Compression successfully!");
                    // position indexes messagesList as it was when the task started; inserting or
                    // removing messages before it while compression runs would point this at
                    // another message.
                    messagesList.get(position).setCompressed(true);
                    messagesList.get(position).setIsInUploading(true);
                    chatContentPost(3, caption, mediaDuration(outPutPath), fileSize(outPutPath), position, 0, 0, new File(outPutPath));
                }
            } catch (Exception ex) {
                SysLog(ex, null, false, true);
            }
        }
    }

    /**
     * Scans a single file: connects on construction, scans once connected, and disconnects when
     * the scan completes.
     */
    public static class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

        private MediaScannerConnection mMs;
        private File mFile;
        private Context mContext;

        public SingleMediaScanner(Context context, File file) {
            mFile = file;
            mMs = new MediaScannerConnection(context, this);
            mMs.connect();
            mContext = context;
        }

        public void onMediaScannerConnected() {
            mMs.scanFile(mFile.getAbsolutePath(), null);
        }

        public void onScanCompleted(String path, Uri uri) {
            mMs.disconnect();
        }
    }

    private class ChatSubjectAdapter extends RecyclerView.Adapter<ChatSubjectAdapter.MyViewHolder> {
        private ArrayList<String> chatSubjects;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView subject;
            public LinearLayout chatSubjectLayout;

            public MyViewHolder(View view) {
                super(view);
                subject = view.findViewById(R.id.subject);
                chatSubjectLayout = view.findViewById(R.id.chat_subject_layout);
            }
        }

        public ChatSubjectAdapter(ArrayList<String> chatSubjects) {
            this.chatSubjects = chatSubjects;
        }

        @Override
        public ChatSubjectAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_subjects, parent, false);

            return new ChatSubjectAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ChatSubjectAdapter.MyViewHolder holder, final int position) {
            try {
                final String chatSubject = chatSubjects.get(position);

                holder.subject.setText(chatSubject);
                holder.chatSubjectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            chatSubjectsLayout.setVisibility(View.GONE);
                            // This is a substring check, so a subject that already appears
                            // anywhere in the text, even inside a longer word, is not added again.
                            if (!messageInput.getText().toString().contains(chatSubject)) {
                                // The subject is placed before the existing text, followed by a
                                // space.
                                setHashtag(chatSubject + ' '
                                        + messageInput.getText().toString(), messageInput);
                                // The cursor is moved to the end because replacing the text resets
                                // the selection.
                                messageInput.setSelection(messageInput.getText().toString().length());
                            }
                        } catch (Exception ex) {
                            Log.d("error", "onClick: " + ex);
                        }
                    }
                });

            } catch (Exception ex) {
                SysLog(ex, null, true, true);
            }
        }

        @Override
        public int getItemCount() {
            return chatSubjects.size();
        }

    }

    private Emitter.Listener onConnect, onDisconnect,
            onTyping, onStopTyping, onConnectionError, onNewMessage, onSendVideo, onSendAudio
            , onSendFile, onSendImage, onEditMessage, onDeleteMessage;
}
