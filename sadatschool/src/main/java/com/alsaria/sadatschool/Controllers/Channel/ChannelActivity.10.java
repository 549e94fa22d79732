package com.alsaria.sadatschool.Controllers.Channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.LinearLayout;
import com.alsaria.sadatschool.R;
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

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import retrofit2.Call;

public class ChannelActivity extends BaseActivity implements KeyboardHeightObserver, ChannelMessageAdapter.OnClickCancelUpload, ChannelMessageAdapter.LoadMore, ChannelMessageAdapter.PassMessageOption, ChannelMessageAdapter.DismissKeyboard, OnEmojiPopupDismissListener, OnEmojiPopupShownListener, OnSoftKeyboardOpenListener, ChannelMessageAdapter.MultipleDelete, ChannelMessageAdapter.SearchTag {

    private Socket socket;
    private List<Message> messagesList;
    private KeyboardHeightProvider keyboardHeightProvider;
    private EmojiEditText messageInput;
    EmojiUniversal emojiUniversal;

    Call<String> ChatContentPost;

    @Override
    public void onResume() {
        super.onResume();
        messageInput.requestFocus();
        keyboardHeightProvider.setKeyboardHeightObserver(this);
        // The socket is built only once and kept across later resumes. If building the Manager
        // fails, socket stays null and the next resume tries again; if connectSocket throws,
        // socket is already set and is not rebuilt.
        if (socket == null) {
            try {
                String url = shared.getString("NodejsServerURL", "");
                URI uri = new URI(url);
                Manager manager = new Manager(uri);
                socket = manager.socket("/channel");
                connectSocket();
            } catch (URISyntaxException e) {
                // A malformed server URL is rethrown and crashes the activity, while any other
                // failure is only logged.
                throw new RuntimeException(e);
            } catch (Exception e) {
                Log.d("socket error", "instance initializer: " + e);
            }
        }
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // A height of 0 is ignored, so a closed keyboard never overwrites the stored height.
        if (height > 0) {
            int savedKeyboardHeight = shared.getInt("KeyboardHeight", emojiUniversal.getKeyboardHeight());
            // With nothing stored, the default is emojiUniversal's own height, so the first
            // measured height is always saved. Both values are then set together so they keep
            // matching.
            if ((savedKeyboardHeight == emojiUniversal.getKeyboardHeight())) {
                SharedPreferences.Editor editor = shared.edit();
                editor.putInt("KeyboardHeight", height);
                editor.apply();

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.emojiView).getLayoutParams();
                params.height = height;
                emojiUniversal.setKeyboardHeight(height);
            }
        }
    }

    public class VideoModel {
        int position;
        String path;
        VideoCompress videoCompress;
    }

    class VideoCompress extends AsyncTask<String, Void, Boolean> {
        String outPutPath;
        String caption;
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
            // Only paths[0] is compressed; any further paths are ignored.
            return MediaController.getInstance().convertVideo(paths[0]);
        }

        @Override
        protected void onPostExecute(Boolean compressed) {
            // Runs on the UI thread, so position must still index the same message in
            // messagesList. A failed compression leaves the message untouched and starts no
            // upload.
            super.onPostExecute(compressed);
            try {
                if (compressed) {
                    Log.d("Compressor", "Compression successfully!");
                    // Flags are set before the upload starts so the list can show that message as
                    // uploading.
                    messagesList.get(position).setCompressed(true);
                    messagesList.get(position).setIsInUploading(true);
                    ChatContentPost(3, caption, mediaDuration(outPutPath), fileSize(outPutPath), position, 0, 0, new File(outPutPath));
                }
            } catch (Exception e) {
                // Errors here are logged rather than thrown, so one bad message does not crash the
                // activity.
                SysLog(e, null, false, true);
            }
        }
    }

    public static class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection mMs;
        private File mFile;
        private Context mContext;

        public SingleMediaScanner(Context context, File file) {
            mFile = file;
            // mMs is assigned before connect(), because onMediaScannerConnected uses it.
            mMs = new MediaScannerConnection(context, this);
            mMs.connect();
            mContext = context;
        }

        @Override
        public void onMediaScannerConnected() {
            mMs.scanFile(mFile.getAbsolutePath(), null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // The connection is released after the one file is scanned.
            mMs.disconnect();
        }
    }
}
