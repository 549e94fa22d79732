/*
 * Drives the school app through three media flows and checks each against what the local school
 * server holds and what the screens show. openChannel signs the channel admin in through the saved
 * login preferences and walks from the home shell to the school channel. attach, pickFile and
 * returnToChannel then act in place of the pickers the channel starts for a result, handing their
 * answers back. posts() reads the channel over HTTP as another member would, so a send is only
 * counted once the server has stored it. The nested Gallery provider stands in for MediaStore and
 * answers every query with the one file the photo test writes.
 */
package com.alsaria.sadatschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.sadatschool.Controllers.Channel.ChannelActivity;
import com.alsaria.sadatschool.Controllers.Events.EventDetailActivity;
import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.alsaria.sadatschool.Controllers.Shared.FullScreenImageActivity;
import com.alsaria.sadatschool.Controllers.Shared.ShareMediaActivity;
import com.alsaria.sadatschool.Helpers.FilePicker.FilePickerActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

import javax.imageio.ImageIO;

import stubs.school.SchoolServer;

/** K14: a gallery photo goes out with its caption and opens full screen; a file from the file picker; an event's picture downloaded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareMediaTest extends SchoolScreens {
    /**
     * Set by openChannel and used by attach, pickFile and returnToChannel, so every test that
     * posts must call openChannel first.
     */
    private ChannelActivity channel;

    /** The channel's admin, signed in as SignInActivity leaves her, in the school channel with the storage permission granted. */
    private void openChannel() {
        // Grants both storage permissions to the application before anything is launched.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // commit() writes synchronously, so MainActivity already finds IsLogin set when it is
        // launched on the next line and skips the sign-in.
        RuntimeEnvironment.getApplication().getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE).edit()
                .putBoolean("IsLogin", true).putInt("SchoolId", 1).putInt("Id", 1).putString("Ids", "1").putInt("Type", 1)
                .putString("FirstName", "زهرا").putString("LastName", "احمدی").commit();
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The splash gets up to 30000 ms to reach the home shell; the returned flag is asserted so
        // that a timeout fails the test here rather than later.
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity, 30000));
        host.run(500);
        ((BottomNavigationView) host.current().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_messenger);
        // The wait lasts until the list exists and holds more than one row, so the chat list has
        // loaded before its rows are searched.
        assertTrue(host.runUntil(() -> host.current().findViewById(R.id.list) != null && ((ListView) host.current().findViewById(R.id.list)).getCount() > 1, 15000));
        ListView list = host.current().findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // getView with a null convertView builds a fresh row for each position, including
            // positions that are not on screen, so the row's views can be read and clicked
            // directly.
            View row = list.getAdapter().getView(i, null, list);
            // The loop has no break, so it clicks each row whose name matches the channel title.
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals("کانال مدرسه"))
                row.findViewById(R.id.root).performClick();
        }
        assertTrue(host.runUntil(() -> host.current() instanceof ChannelActivity, 15000));
        channel = (ChannelActivity) host.current();
        // Gives the channel 1500 ms of run time after it opens, before any test taps its attach
        // button.
        host.run(1500);
    }

    /** Taps the attach dialog's item and answers the picker it starts as the picker would. */
    private Intent attach(int item) {
        // Opens the attach dialog, and the item tap that follows starts the matching picker for a
        // result.
        channel.findViewById(R.id.attach_file).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        Intent intent;
        // Android starts permission requests as activities for a result, so these are skipped
        // until the first started intent whose action does not mention REQUEST_PERMISSIONS; that
        // one is the picker.
        do // passing over the permission requests
            intent = shadowOf(channel).getNextStartedActivityForResult().intent;
        while (intent.getAction() != null && intent.getAction().contains("REQUEST_PERMISSIONS"));
        return intent;
    }

    /** Hands the channel the result of the activity it started for a result, once that one finished. */
    private void returnToChannel(Activity finished) {
        // The result code and result intent are read only after the finished activity is
        // finishing, by which point it has set them.
        assertTrue(host.runUntil(finished::isFinishing, 5000));
        // Robolectric finds the request code by matching the finished activity's own starting
        // intent against the intents the channel started for a result, then calls the channel's
        // result handler with that code.
        shadowOf(channel).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Picks Documents/name in the file picker the attach dialog opens. */
    private void pickFile(String name) {
        attach(R.id.file);
        // The picker first lists the storage root; the wait lasts until the Documents/ entry
        // appears before it is tapped.
        assertTrue(host.runUntil(() -> host.current() instanceof FilePickerActivity && shows("Documents/"), 5000));
        Activity picker = host.current();
        tapItem(picker.findViewById(R.id.list), "Documents/");
        assertTrue(host.runUntil(() -> shows(name), 5000));
        tapItem(picker.findViewById(R.id.list), name);
        returnToChannel(picker);
    }

    /**
     * Compares each adapter item to the text with equals, so the items must be strings equal to
     * the label. If nothing matches, no click happens and the caller's next wait times out.
     */
    private static void tapItem(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i).equals(text)) {
                // Passes a null view and an id of 0 because only the position matters to the
                // picker's item listener.
                list.performItemClick(null, i, 0);
                return;
            }
    }

    /**
     * A substring match over every text on the current screen, so a caption also counts when it
     * sits inside a longer line.
     */
    private boolean shows(String text) {
        return host.texts().stream().anyMatch(t -> t.contains(text));
    }

    /** The channel's posts as another member reads them. */
    private static String posts() throws Exception {
        // setDoOutput(true) turns the request into a POST whose form body is written below. The
        // server's whole reply comes back as one UTF-8 string for the callers to search.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + SchoolServer.DEFAULT_PORT + "/api/ChatContent-Search").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write("SchoolId=1&ChatId=1&PersonIds=2&Term=&PageNumber=1".getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The phone's gallery: MediaStore answers a picked item's file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because the provider instance is created separately, and the test sets the file
         * before the picker result is delivered. It is null until then, and query reads it.
         */
        static File picked;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri, projection, selection and order are all ignored: every query gets one row
            // with a DATA column holding the picked file's absolute path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picked.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the PNG type, which matches the file the photo test writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report 0 rows
            // changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aGalleryPhotoGoesOutWithItsCaptionAndOpensFullScreenToShare() throws Exception {
        openChannel();
        // The photo is placed under DCIM on the emulated external storage, the path Gallery
        // reports for the picked item.
        Gallery.picked = new File(Environment.getExternalStorageDirectory(), "DCIM/yard.png");
        Gallery.picked.getParentFile().mkdirs();
        // a camera-sized photo, which the preview compresses (over 500 KB)
        BufferedImage photo = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        // The seed fixes the pixels, so the file is the same on every run. Random pixels barely
        // compress: 640 × 480 × 3 bytes is 921,600 bytes raw, so the PNG stays well above the
        // 512,000-byte bound asserted below.
        Random random = new Random(7);
        for (int y = 0; y < 480; y++)
            for (int x = 0; x < 640; x++)
                photo.setRGB(x, y, random.nextInt());
        ImageIO.write(photo, "png", Gallery.picked);
        assertTrue(Gallery.picked.length() > 500 * 1024);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery());
        Intent pick = attach(R.id.gallery);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The uri returned as the picker result is answered by Gallery, which resolves it to
        // yard.png whatever its last segment.
        shadowOf(channel).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        assertTrue(host.runUntil(() -> host.current() instanceof ShareMediaActivity, 5000));
        Activity share = host.current();
        ((EditText) share.findViewById(R.id.caption)).setText("حیاط مدرسه");
        share.findViewById(R.id.send).performClick();
        returnToChannel(share);
        // Polls the server for up to 15000 ms; a failed request counts as not yet, so a slow
        // upload does not throw from inside the condition.
        assertTrue(host.runUntil(() -> {
            try {
                return posts().contains("حیاط مدرسه");
            } catch (Exception e) {
                return false;
            }
        }, 15000));
        // The search reply carries each post as JSON escaped inside a string, so the match looks
        // for backslash-escaped quotes around the Type key with the value 2.
        assertTrue(posts().contains("\\\"Type\\\":2"));
        assertTrue(host.runUntil(() -> shows("حیاط مدرسه"), 5000));

        // the posted photo full screen, shared from its local copy
        ListView posts = channel.findViewById(R.id.posts_list);
        // Takes the newest post from the list's last position and clicks its image, opening the
        // full-screen view.
        posts.getAdapter().getView(posts.getCount() - 1, null, posts).findViewById(R.id.image).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof FullScreenImageActivity, 5000));
        host.current().findViewById(R.id.more_option_button).performClick();
        // The share entry must be visible here because a local copy of the photo already exists.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.share);
        assertEquals(View.VISIBLE, sheet.getVisibility());
        sheet.performClick();
        // The share is started through the application context as a chooser, and the wrapped
        // ACTION_SEND intent sits in its EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream uri ending in yard.png shows that the share uses the local gallery file
        // rather than a new download.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("yard.png"));
    }

    @Test
    public void aFileFromThePickerIsPostedAndAnOversizedOneIsRefused() throws Exception {
        openChannel();
        File docs = new File(Environment.getExternalStorageDirectory(), "Documents");
        docs.mkdirs();
        // A tiny file that holds only a PDF header, small enough to pass the size check.
        Files.write(new File(docs, "timetable.pdf").toPath(), "%PDF-1.4".getBytes(StandardCharsets.UTF_8));
        try (RandomAccessFile big = new RandomAccessFile(new File(docs, "film.zip"), "rw")) {
            // setLength makes a 12 × 1024 × 1024 = 12,582,912-byte file without writing any data,
            // which is large enough for the app to refuse it.
            big.setLength(12L * 1024 * 1024);
        }

        pickFile("film.zip");
        // The toast is checked right after the pick, so the refusal appears during result
        // handling, before any upload.
        assertEquals(channel.getString(R.string.file_size_error), ShadowToast.getTextOfLatestToast());
        // Checked once without waiting, which relies on the refused file never having been sent.
        assertFalse(posts().contains("film.zip"));
        pickFile("timetable.pdf");
        // The accepted file is polled for, since its upload runs after the pick returns.
        assertTrue(host.runUntil(() -> {
            try {
                return posts().contains("timetable.pdf");
            } catch (Exception e) {
                return false;
            }
        }, 15000));
    }

    @Test
    public void anEventPictureOpensFullScreenAndIsDownloadedForSharing() {
        // Signs in a different user (Id 13, Type 2) directly through the preferences, with no
        // channel involved, because this flow starts from the events tab.
        RuntimeEnvironment.getApplication().getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE).edit()
                .putBoolean("IsLogin", true).putInt("SchoolId", 1).putInt("Id", 13).putString("Ids", "13").putInt("Type", 2).putString("parentType", "2").commit();
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity, 30000));
        ((BottomNavigationView) host.current().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_events);
        assertTrue(host.runUntil(() -> shows("اردوی علمی باغ گیاه‌شناسی"), 10000));
        ((ListView) host.current().findViewById(R.id.list)).getChildAt(1).findViewById(R.id.events).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof EventDetailActivity && shows("باغ گیاه‌شناسی ملی"), 10000));
        // The banner is the event's picture, and clicking it opens the full-screen image screen.
        host.current().findViewById(R.id.banner).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof FullScreenImageActivity, 5000));
        Activity image = host.current();

        // no copy on the phone yet: the picture is offered for download only
        assertEquals(View.VISIBLE, image.findViewById(R.id.more_option_button).getVisibility());
        image.findViewById(R.id.more_option_button).performClick();
        // No local copy exists yet, so the options dialog hides share and offers only the
        // download.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.share).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.download_image).performClick();
        DownloadManager downloads = image.getSystemService(DownloadManager.class);
        // The first DownloadManager request must point at the event picture on the local server.
        assertEquals("http://127.0.0.1:8641/files/event-1.png", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        // The app learns that the download finished only from this broadcast. The 200 ms run
        // afterwards lets its receiver update the options.
        image.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        host.run(200);
        image.findViewById(R.id.more_option_button).performClick();
        // After the download, share is shown and download is hidden, which is the reverse of the
        // state before.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.share).getVisibility());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.download_image).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.save_to_gallery).performClick();
        host.run(200);
        // Saving to the gallery closes the options dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
