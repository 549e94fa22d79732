/*
 * Previews a picked image or video before sending, with an emoji-capable caption, and returns the
 * choice to the caller. The caller supplies "filePath" and "mediaType"; 1 and 2 are shown as
 * images and 3 and 4 as video. Images over 500 KB are compressed first, and the path actually
 * shown becomes mediafilePath. Send returns that path with the caption and the media type under
 * RESULT_OK. Close and back return RESULT_CANCELED. The emoji button shows a keyboard icon while
 * the emoji popup is open and a smile once the popup is dismissed, the keyboard hides or the
 * screen pauses.
 */
package com.alsaria.sadatschool.Controllers.Shared;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.alsaria.sadatschool.Controllers.Channel.ChannelActivity;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiEditText;
import com.alsaria.sadatschool.Helpers.Emoji.EmojiUniversal;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupDismissListener;
import com.alsaria.sadatschool.Helpers.Emoji.listeners.OnEmojiPopupShownListener;
import com.alsaria.sadatschool.Helpers.Image.TouchImageView;
import com.alsaria.sadatschool.R;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public class ShareMediaActivity extends BaseActivity {

    private EmojiEditText caption;
    private ImageView emoji;
    private String filePath;
    /**
     * Defaults to 0 when the extra is missing; 0 matches neither media branch, so mediafilePath
     * stays null.
     */
    private int mediaType;

    private View rootView;
    EmojiUniversal emojiUniversal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_media);

        try {
            // findViews
            ImageView close = (ImageView) findViewById(R.id.close);
            ImageView send = (ImageView) findViewById(R.id.send);

            caption = (EmojiEditText) findViewById(R.id.caption);

            image = (TouchImageView) findViewById(R.id.image);
            final VideoView videoView = (VideoView) findViewById(R.id.video);
            RelativeLayout videoLayout = (RelativeLayout) findViewById(R.id.video_layout);

            final ImageView play = (ImageView) findViewById(R.id.play);
            emoji = (ImageView) findViewById(R.id.emoji_button);

            rootView = (View) findViewById(R.id.root_view);

            // get data sent from caller activity
            filePath = getIntent().getStringExtra("filePath");
            mediaType = getIntent().getIntExtra("mediaType", 0);

            // Sets ChannelActivity's static firstLoad flag each time this screen opens.
            ChannelActivity.firstLoad = true;

            emojiUniversal = (EmojiUniversal) findViewById(R.id.emojiView);
            emojiUniversal.init(caption, this);
            // Uses the stored "KeyboardHeight" value, falling back to the view's current height
            // when none is saved.
            emojiUniversal.setKeyboardHeight(shared.getInt("KeyboardHeight", emojiUniversal.getKeyboardHeight()));

            caption.requestFocus();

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
            caption.addOnKeyboardListener(new EmojiEditText.OnKeyboardListener() {
                @Override
                public void onSoftKeyboardHidden() {
                    emoji.setImageResource(R.drawable.ic_smile);
                    emojiUniversal.dismiss();
                }
            });

            // show emoji panel
            emoji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requests the soft keyboard before toggling the popup.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(caption, InputMethodManager.SHOW_IMPLICIT);

                    emojiUniversal.toggle();
                }
            });

            // open keyboard on click caption input
            View.OnLongClickListener captionLongClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Forwards the long press to the caption's click handling, and returning false
                    // leaves the long click unconsumed.
                    caption.callOnClick();

                    return false;
                }
            };

            // close this activity on back press
            EmojiEditText.OnBackPressedListener backListener = new EmojiEditText.OnBackPressedListener() {
                @Override
                public void onBackPressed() {
                    // Same cancel path as the close button, triggered by back from within the
                    // caption field.
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    overridePendingTransition(0, R.anim.slide_out_right);
                }
            };

            // add listeners
            caption.setOnLongClickListener(captionLongClickListener);
            caption.addOnBackPressedListener(backListener);

            // close this activity
            // image send canceled
            close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    overridePendingTransition(0, R.anim.slide_out_right);
                }
            });

            // send button click listener
            // pass caption & filepath to the caller activity
            send.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // check illegal filesize
                    if(isFileSizeIllegal(mediafilePath)) {
                        CustomToast(getApplicationContext(), getResources().getString(R.string.file_size_error));
                    } else {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("caption", caption.getText().toString());
                        returnIntent.putExtra("filePath", mediafilePath);
                        returnIntent.putExtra("mediaType", mediaType);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                        overridePendingTransition(0, R.anim.slide_out_right);
                    }
                }
            });

            // check for media type

            try {
                // image media types (1, 2)
                if (mediaType == 1 || mediaType == 2) {
                    image.setVisibility(View.VISIBLE);
                    videoLayout.setVisibility(View.GONE);

                    Uri myUri = Uri.parse(filePath);

                    // compress images larger than 500 KB
                    if (fileSizeInKB(filePath) > 500) {
                        // getPath() drops a file: scheme, so the compressor receives a plain file
                        // path.
                        File actualImage = new File(myUri.getPath());
                        File compressedImage = new Compressor(this).compressToFile(actualImage);

                        image.setImageURI(Uri.parse(compressedImage.getAbsolutePath()));
                        mediafilePath = compressedImage.getAbsolutePath();
                    }
                    else {
                        image.setImageURI(myUri);
                        mediafilePath = filePath;
                    }
                }

                // video media types (3, 4)
                else if (mediaType == 3 || mediaType == 4) {
                    image.setVisibility(View.GONE);
                    videoLayout.setVisibility(View.VISIBLE);

                    videoView.setVideoURI(Uri.parse(filePath));
                    // seekTo takes milliseconds, so the preview shows the frame at one second
                    // before playback starts.
                    videoView.seekTo(1000);
                    mediafilePath = filePath;
                }
            } catch (Exception ex) {
                SysLog(ex, null, false, true);
                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
            }

            // play button click listener
            play.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    play.setVisibility(View.GONE);
                    videoView.start();
                }
            });

            // video view click listener
            videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Only the press toggles playback; returning false leaves the touch event
                    // unconsumed.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        Log.d("event", "ACTION_DOWN");

                        // toggle playback
                        if (videoView.isPlaying()) {
                            videoView.pause();
                            play.setVisibility(View.VISIBLE);
                        } else {
                            videoView.start();
                            play.setVisibility(View.GONE);
                        }
                    }
                    return false;
                }
            });
        }
        catch (Exception ex) {
            SysLog(ex, null, false, true);
            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
        }
    }

    /**
     * Assigned in onCreate alongside the fields above.
     */
    TouchImageView image;
    /**
     * Path returned on send: the compressed copy for images over 500 KB, otherwise the original
     * filePath.
     */
    String mediafilePath;

    /**
     * Parses the path as a URI and returns its size in KB as a fraction of 1024. A path that is
     * not a valid URI, for example one containing a space, logs the error and returns 0, so no
     * compression happens. A missing file also gives 0, because File.length() returns 0 for it.
     */
    private double fileSizeInKB (String path) {
        File file = null;
        try {
            URI uri = new URI(path);
            long length = 0;
            file = new File(uri.getPath());
            length = file.length();
            return length / 1024.0;
        }
        catch (URISyntaxException e) {
            e.printStackTrace();
            SysLog(e, null, false, true);
        }
        return 0;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Resets the icon and closes the emoji popup so it does not stay open over a paused
        // screen.
        emoji.setImageResource(R.drawable.ic_smile);
        emojiUniversal.dismiss();
    }

    /**
     * No cleanup beyond the superclass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
