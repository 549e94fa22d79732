/*
 * Exercises the channel and group chat screens against the local school server, both through the
 * app's widgets and directly. api posts URL-encoded forms to the server's HTTP endpoints and
 * stored reads back a chat's first page, so each test checks the server's record as well as the
 * screen. open writes a signed-in session, launches the app and walks from the messenger tab to a
 * named chat; post, option, sent and send then find posts by text, drive their options menu, check
 * for a server id and type new messages. setUp grants the media permissions and gives the recorder
 * a microphone that delivers bytes at real-time pace. The socket tests connect their own Socket.IO
 * clients to the port just after the HTTP one.
 */
package com.alsaria.sadatschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.sadatschool.Controllers.Channel.ChannelActivity;
import com.alsaria.sadatschool.Controllers.Group.GroupActivity;
import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.alsaria.sadatschool.Controllers.Shared.ChatMessageAdapter;
import com.alsaria.sadatschool.Models.SSModels.Message;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;
import stubs.school.SchoolServer;

/** K9, K11: the channel chat (posts of every kind, edit, reply, pin, delete, tags, older pages, an admin's post reaching a member through the socket) and the group chat. */
@RunWith(RobolectricTestRunner.class)
public class ChannelChatTest extends SchoolScreens {
    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the phone's microphone gives 16-bit mono samples at 8000 Hz in real time
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    // 16000 bytes per second is 8000 samples of two bytes each, so a 3200-byte
                    // read sleeps 200 ms and then reports every byte as read.
                    Thread.sleep(sizeInBytes * 1000L / 16000);
                } catch (InterruptedException e) {
                    // An interrupted read reports zero bytes instead of throwing.
                    return 0;
                }
                return sizeInBytes;
            }
        });
    }

    /** Signs in as SignInActivity leaves one, opens the messenger's page tab and in it the chat named name. */
    private void open(int id, int type, String firstName, String lastName, int tab, String name) {
        // "Ids" holds the id as a string, so 13 becomes "13"; commit() finishes the write before
        // the launch reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE).edit()
                .putBoolean("IsLogin", true).putInt("SchoolId", 1).putInt("Id", id).putString("Ids", "" + id).putInt("Type", type)
                .putString("FirstName", firstName).putString("LastName", lastName).commit();
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity, 30000));
        ((BottomNavigationView) host.current().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_messenger);
        assertTrue(host.runUntil(() -> host.current().findViewById(R.id.tabs) != null, 15000));
        ((TabLayout) host.current().findViewById(R.id.tabs)).getTabAt(tab).select();
        assertTrue(host.runUntil(() -> chats() != null && chats().getCount() > 0, 15000));
        ListView chats = chats();
        // Rows are built fresh from the adapter instead of taken from the ListView, so a chat need
        // not be laid out to be clicked; the loop keeps going after a match and clicks every row
        // with that name.
        for (int i = 0; i < chats.getCount(); i++) {
            View row = chats.getAdapter().getView(i, null, chats);
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals(name))
                row.findViewById(R.id.root).performClick();
        }
        // Waits for the chat screen and its first posts, then lets another 1000 ms run.
        assertTrue(host.runUntil(() -> host.current() instanceof ChannelActivity && posts().getCount() > 0, 15000));
        host.run(1000);
    }

    /** The chat list of the messenger's page on screen. */
    private ListView chats() {
        ViewPager pager = host.current().findViewById(R.id.viewpager);
        // Asks the pager's adapter for the fragment at the current position; until that fragment
        // has a view the method returns null, and the callers' waits keep polling.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page.getView() == null ? null : page.getView().findViewById(R.id.list);
    }

    private ListView posts() {
        return host.current().findViewById(R.id.posts_list);
    }

    private boolean shows(String text) {
        return host.texts().stream().anyMatch(t -> t.contains(text));
    }

    /** The position of the post whose text or caption is text, or -1. */
    private int post(String text) {
        for (int i = 0; i < posts().getCount(); i++) {
            Message m = (Message) posts().getAdapter().getItem(i);
            // Text posts (type 1) match on their message and all other types on their caption; any
            // post also matches on its file name, which is how the file post is found as
            // "schedule.pdf". The first match wins.
            if (text.equals(m.getType() == 1 ? m.getMessage() : m.getCaption()) || text.equals(m.getContentFileName()))
                return i;
        }
        return -1;
    }

    /** Picks option (a ChannelActivity option code) from the options menu of the post with text. */
    private void option(String text, int option) {
        View row = ((ChatMessageAdapter) posts().getAdapter()).getViewByPosition(post(text), posts());
        Message m = (Message) row.getTag();
        // Audio posts (type 4) and file posts (type 5) keep their menu behind different icons from
        // the rest.
        row.findViewById(m.getType() == 4 ? R.id.more_audio : m.getType() == 5 ? R.id.more_file : R.id.message_option_icon).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the menu item whose id is option; an id the menu
        // lacks gives a null item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(option));
    }

    /** Whether the post at position has its id from the server's answer. */
    private boolean sent(int position) {
        // Posts shown before the server has answered have no id above zero, so this becomes true
        // once the answer is in; a position of -1 from post gives false.
        return position >= 0 && ((Message) posts().getAdapter().getItem(position)).getId() > 0;
    }

    private void send(String text) {
        ((EditText) host.current().findViewById(R.id.message_input)).setText(text);
        host.current().findViewById(R.id.send_message).performClick();
    }

    private void yes() {
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
    }

    /** What the server answers to a form post, as another client of it would ask. */
    private static String api(String name, String... keyValues) {
        StringBuilder form = new StringBuilder();
        // keyValues alternate key and value: ("ChatId", "1", "Term", "") becomes "ChatId=1&Term=",
        // with each value percent-encoded as UTF-8. An odd count throws at keyValues[i + 1].
        for (int i = 0; i < keyValues.length; i += 2)
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
        try {
            HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + SchoolServer.DEFAULT_PORT + "/api/" + name).openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // A non-success status makes getInputStream throw; the IOException is wrapped as
            // unchecked so that lambdas inside waits can call api.
            return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The chat's stored posts as its member personId reads them, first page. */
    private static String stored(int chatId, int personId) {
        // nextValue unwraps the JSON string into the list's own text, so escaped quotes become
        // plain and checks such as "\"IsEdited\":true" can match.
        try {
            // the answer is a JSON string holding the JSON list, as the app reads it
            return new org.json.JSONTokener(api("ChatContent-Search", "SchoolId", "1", "ChatId", "" + chatId, "PersonIds", "" + personId, "Term", "", "PageNumber", "1")).nextValue().toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void adminPostsAPhotoAFileAndAVoice() throws Exception {
        open(1, 1, "زهرا", "احمدی", 2, "کانال مدرسه");
        Activity channel = host.current();

        // a photo with its caption, as the share screen (request 7) answers for it
        File photo = new File(channel.getCacheDir(), "yard.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ReflectionHelpers.callInstanceMethod(channel, "onActivityResult", ReflectionHelpers.ClassParameter.from(int.class, 7),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK), ReflectionHelpers.ClassParameter.from(Intent.class,
                        new Intent().putExtra("filePath", "file://" + photo.getPath()).putExtra("caption", "حیاط مدرسه").putExtra("mediaType", 1)));

        // a file from the file picker
        channel.findViewById(R.id.attach_file).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.file).performClick();
        // The file option starts a picker for a result; its intent is kept so that the result
        // delivered below is matched to the same request code.
        Intent picker = shadowOf(channel).getNextStartedActivityForResult().intent;
        File file = new File(channel.getCacheDir(), "schedule.pdf");
        Files.write(file.toPath(), "%PDF-1.4 weekly schedule".getBytes(StandardCharsets.US_ASCII));
        host.run(300);
        host.current().finish();
        shadowOf(channel).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("data", file.getPath()));

        // a voice message held on the record button for a second and a half
        View record = channel.findViewById(R.id.record_button);
        // The touch goes down and up at the same point with no move, so the slide never reaches
        // the cancel bounds; 1500 ms passes RecordView's one-second floor, so the release counts
        // as a finish and not as a too-short recording.
        record.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        host.run(1500);
        record.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));

        int count = posts().getCount();
        // The three new posts are the last three entries, counted after all three were queued; the
        // wait holds until each of them has its server id.
        assertTrue(host.runUntil(() -> sent(count - 3) && sent(count - 2) && sent(count - 1), 15000));
        String stored = stored(1, 1);
        assertTrue(stored.contains("حیاط مدرسه") && stored.contains("schedule.pdf") && stored.contains(".wav"));
        // The seeded first post now sits just before the three new ones, so they were added after
        // it.
        assertTrue(post("کلاس‌ها از ساعت ۷:۳۰ آغاز می‌شود.") == count - 4 && shows("schedule.pdf"));
    }

    @Test
    public void adminRepliesEditsPinsAndDeletesPosts() {
        open(1, 1, "زهرا", "احمدی", 2, "کانال مدرسه");
        // an empty post is not sent
        int count = posts().getCount();
        // Three spaces count as empty; the count is checked again after 500 ms.
        send("   ");
        host.run(500);
        assertEquals(count, posts().getCount());

        // Option 5 marks this post as the one the next message replies to; the stored RMessage
        // field checked below shows that the reply reached the server.
        option("کلاس‌ها از ساعت ۷:۳۰ آغاز می‌شود.", 5);
        send("زنگ اول ساعت ۷:۴۵ است.");
        assertTrue(host.runUntil(() -> sent(post("زنگ اول ساعت ۷:۴۵ است.")), 10000));
        // Both posts are sent before either has been answered, and the wait below needs ids for
        // both.
        send("اردو لغو شد.");
        send("کتاب‌ها را بیاورید.");
        assertTrue(host.runUntil(() -> sent(post("کتاب‌ها را بیاورید.")) && sent(post("اردو لغو شد.")), 10000));
        assertTrue(stored(1, 1).contains("\"RMessage\":\"کلاس‌ها از ساعت"));

        // Option 1 edits the post with the next send; option 4 pins, option 0 deletes after the
        // confirmation dialog, and option 100 starts a selection that a tap on another post's text
        // extends.
        option("اردو لغو شد.", 1);
        send("اردو به هفته بعد افتاد.");
        option("کلاس‌ها از ساعت ۷:۳۰ آغاز می‌شود.", 4);
        assertTrue(host.runUntil(() -> host.current().findViewById(R.id.pinned_message_layout).getVisibility() == View.VISIBLE, 10000));
        option("به کانال مدرسه خوش آمدید.", 0);
        yes();
        // two posts selected and deleted at once
        option("کتاب‌ها را بیاورید.", 100);
        ((ChatMessageAdapter) posts().getAdapter()).getViewByPosition(post("زنگ اول ساعت ۷:۴۵ است."), posts())
                .findViewById(R.id.emoji_text_view).performClick();
        host.current().findViewById(R.id.delete_icon).performClick();
        yes();

        // Three posts were added and three deleted (the welcome post, the books post and the
        // reply), so the list returns to its starting count.
        assertTrue(host.runUntil(() -> posts().getCount() == count, 10000));
        String stored = stored(1, 1);
        assertTrue(stored, stored.contains("اردو به هفته بعد افتاد.") && stored.contains("\"IsEdited\":true"));
        assertFalse(stored.contains("به کانال مدرسه خوش آمدید.") || stored.contains("کتاب‌ها") || stored.contains("زنگ اول"));
        // The pin is read back from the server for person 1.
        assertTrue(api("ChatContent-Pin-Detail", "ChatId", "1", "PersonId", "1").contains("کلاس‌ها از ساعت"));
        assertTrue(shows("اردو به هفته بعد افتاد.") && shows("کلاس‌ها از ساعت"));
    }

    @Test
    public void memberLoadsOlderPagesAndSearchesATag() {
        // Person 1 posts 22 extra notices, the third one carrying a tag, so the channel no longer
        // fits in one page.
        for (int i = 1; i <= 22; i++)
            api("ChatContent-Post", "SchoolId", "1", "PersonId", "1", "ChatId", "1", "ChatType", "2", "Type", "1", "Message", "اطلاعیه " + i + (i == 3 ? " #اردو" : ""));
        open(13, 2, "رضا", "محمدی", 2, "کانال مدرسه");
        // A member of the channel gets no message input.
        assertEquals(View.GONE, host.current().findViewById(R.id.message_input_layout).getVisibility());
        // the oldest loaded post scrolls into view: the page before it comes, down to the channel's start
        posts().setSelection(0);
        // Scrolling to the top loads the page before; the second scroll reaches the channel's
        // start, with 25 entries, a type 7 entry first and the welcome post second.
        assertTrue(host.runUntil(() -> posts().getCount() >= 24, 10000));
        posts().setSelection(0);
        assertTrue(host.runUntil(() -> posts().getCount() == 25 && ((Message) posts().getAdapter().getItem(0)).getType() == 7, 10000));
        assertEquals("به کانال مدرسه خوش آمدید.", ((Message) posts().getAdapter().getItem(1)).getMessage());

        posts().setSelection(post("اطلاعیه 3 #اردو"));
        host.run(300);
        // The first clickable span in this post's text is tapped below; it runs a search for the
        // tag, which puts the term in the search box and shrinks the list to at most two entries,
        // the tagged post among them.
        TextView tagged = ((ChatMessageAdapter) posts().getAdapter()).getViewByPosition(post("اطلاعیه 3 #اردو"), posts())
                .findViewById(R.id.emoji_text_view);
        ((Spanned) tagged.getText()).getSpans(0, tagged.length(), ClickableSpan.class)[0].onClick(tagged);
        assertTrue(host.runUntil(() -> posts().getCount() <= 2 && post("اطلاعیه 3 #اردو") >= 0, 10000));
        assertEquals("#اردو", ((EditText) host.current().findViewById(R.id.search_term)).getText().toString());

        // a term nothing holds
        ((EditText) host.current().findViewById(R.id.search_term)).setText("#کنکور");
        host.current().findViewById(R.id.search_icon).performClick();
        // A term that no post holds ends with a not_find toast.
        assertTrue(host.runUntil(() -> host.current().getString(R.string.not_find).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // closing the search brings the channel's newest posts back
        host.current().findViewById(R.id.close).performClick();
        // Closing the search brings back the newest page, with the 22nd notice last.
        assertTrue(host.runUntil(() -> post("اطلاعیه 22") >= 0 && post("اطلاعیه 22") == posts().getCount() - 1, 10000));
        assertEquals(View.GONE, host.current().findViewById(R.id.search_layout).getVisibility());
    }

    @Test
    public void anAdminsPostReachesTheMemberThroughTheSocket() throws Exception {
        // the admin's phone: her post is stored, then sent on to the channel's open screens
        Socket admin = IO.socket(java.net.URI.create("http://127.0.0.1:" + (SchoolServer.DEFAULT_PORT + 1) + "/channel"));
        // The admin client connects before the chat opens, so both clients are joined when the
        // event goes out; the finally block disconnects it even when an assertion fails.
        admin.connect();
        try {
            open(13, 2, "رضا", "محمدی", 2, "کانال مدرسه");
            // The screen's own socket is read from its "socket" field by reflection.
            Socket phone = ReflectionHelpers.getField(host.current(), "socket");
            assertTrue(host.runUntil(() -> admin.connected() && phone.connected() && answered(), 30000));
            // The post is stored through the API first, and the Id from that answer goes into the
            // event so that it refers to the stored post.
            String id = new org.json.JSONObject(new org.json.JSONTokener(api("ChatContent-Post", "SchoolId", "1", "PersonId", "1", "ChatId", "1",
                    "ChatType", "2", "Type", "1", "Message", "فردا مدرسه تعطیل است.")).nextValue().toString()).getString("Id");
            admin.emit("new message", "1", id, "فردا مدرسه تعطیل است.", "1", "زهرا احمدی", "", "0", "");
            // it comes in under the posts on screen, as the last one
            assertTrue(host.runUntil(() -> post("فردا مدرسه تعطیل است.") == posts().getCount() - 1, 10000));
            // Selecting the last row scrolls it into view, so its text is among those the host
            // reads.
            posts().setSelection(posts().getCount() - 1);
            assertTrue(host.runUntil(() -> shows("فردا مدرسه تعطیل است."), 5000));
        } finally {
            admin.disconnect();
        }
    }

    @Test
    public void groupMemberPostsAndPinsForHerself() {
        // the group's teacher has it open: her phone hears the group's events
        List<String> heard = new CopyOnWriteArrayList<>();
        // Events are collected in a CopyOnWriteArrayList because the listeners run on the socket
        // client's threads while the test thread reads the list; the listeners are added before
        // connect.
        Socket teacher = IO.socket(java.net.URI.create("http://127.0.0.1:" + (SchoolServer.DEFAULT_PORT + 1) + "/channel"));
        for (String event : new String[]{"new message", "pin message"})
            teacher.on(event, args -> heard.add(event));
        teacher.connect();
        open(13, 2, "رضا", "محمدی", 3, "گروه اولیای پایه اول");
        Socket phone = ReflectionHelpers.getField(host.current(), "socket");
        // The group chat opens as GroupActivity, and the wait needs both sockets connected.
        assertTrue(host.current() instanceof GroupActivity && host.runUntil(() -> teacher.connected() && phone.connected() && answered(), 30000));
        send("جلسه بعدی کی است؟");
        option("سلام، تکالیف این هفته در کانال گذاشته شد.", 4);
        assertTrue(host.runUntil(() -> heard.contains("new message") && host.current().findViewById(R.id.pinned_message_layout).getVisibility() == View.VISIBLE, 10000));
        // The extra 500 ms gives a late pin event time to arrive before the teacher disconnects,
        // so the exact list below rules it out.
        host.run(500);
        teacher.disconnect();
        // a member's pin is hers alone
        assertEquals(List.of("new message"), heard);
        // The member's post is read back as person 2, so it was stored for the group and not only
        // for its sender.
        assertTrue(stored(2, 2).contains("جلسه بعدی کی است؟"));
        assertTrue(api("ChatContent-Pin-Detail", "ChatId", "2", "PersonId", "13").contains("تکالیف این هفته"));
        assertFalse(api("ChatContent-Pin-Detail", "ChatId", "2", "PersonId", "2").contains("تکالیف این هفته"));
        assertTrue(post("ممنون خانم کریمی.") >= 0 && shows("جلسه بعدی کی است؟"));
    }
}
