/*
 * Exercises the private chat screen end to end against the school server, mixing UI actions with
 * direct HTTP API calls and socket.io clients that act as the other member's phone. openChat signs
 * a person in through the login preferences, walks from the launcher through the messenger tab to
 * the named chat, and waits for its posts. send, body and option then act on that screen. api
 * posts form-encoded requests under /api/ on DEFAULT_PORT, the sockets connect one port higher,
 * and contents reads a chat back through the search API to check what the server stored. HomeTest
 * also calls api.
 */
package com.alsaria.sadatschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.alsaria.sadatschool.Controllers.PrivateChat.PrivateChatActivity;
import com.alsaria.sadatschool.Controllers.Shared.ShareMediaActivity;
import com.alsaria.sadatschool.Helpers.FilePicker.FilePickerActivity;
import com.alsaria.sadatschool.Models.SSModels.Message;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import host.AppHost;
import io.socket.client.IO;
import io.socket.client.Socket;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import stubs.school.SchoolServer;

/** K10: the private chat: subjects, edit, reply, delete, load more, daily quota, active hours, saved messages, the socket to the other member, media, multi-delete, tag search. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest extends SchoolScreens {
    /** Calls the school server's API as another person's app would: name=value pairs. */
    static String api(String name, String... pairs) throws Exception {
        // Pairs are read two at a time as name then value, so their count must be even. Only
        // values are URL-encoded as UTF-8; for example, ChatId 3 and Term #a become
        // ChatId=3&Term=%23a.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2)
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        // Each call opens a new connection to the API path given by name.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + SchoolServer.DEFAULT_PORT + "/api/" + name).openConnection();
        // Enabling output and writing the body makes HttpURLConnection send the request as a POST.
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream completes the request and returns the body as text. An error
        // status makes getInputStream throw, which fails the calling test.
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Signs in id as SignInActivity leaves a person and opens the chat named name from the messenger's all-chats page. */
    static void openChat(AppHost host, int id, int type, String first, String last, String name) {
        RuntimeEnvironment.getApplication().getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE).edit()
                .putBoolean("IsLogin", true).putInt("SchoolId", 1).putInt("Id", id).putString("Ids", "" + id).putInt("Type", type)
                .putString("FirstName", first).putString("LastName", last).commit();
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity, 30000));
        // Half a second on home before the tab switch, as the other tests here do.
        host.run(500);
        ((BottomNavigationView) host.current().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_messenger);
        // Waits until the named row can be built, since the list fills after the tab switch.
        assertTrue(host.runUntil(() -> rowNamed(host, name) != null, 15000));
        rowNamed(host, name).findViewById(R.id.root).performClick();
        // At least one post means the chat's first page has arrived.
        assertTrue(host.runUntil(() -> host.current() instanceof PrivateChatActivity && ((ListView) host.current().findViewById(R.id.posts_list)).getCount() > 0, 15000));
        host.run(500);
    }

    /**
     * Returns null when the list is absent or no row has the name, so it can be polled inside a
     * wait.
     */
    private static View rowNamed(AppHost host, String name) {
        ListView list = host.current().findViewById(R.id.list);
        for (int i = 0; list != null && i < list.getCount(); i++) {
            // A fresh row from the adapter, built whether or not it is on screen.
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals(name))
                return row;
        }
        return null;
    }

    static void send(AppHost host, String text) {
        ((EditText) host.current().findViewById(R.id.message_input)).setText(text);
        host.current().findViewById(R.id.send_message).performClick();
    }

    static boolean shows(AppHost host, String text) {
        return host.texts().stream().anyMatch(t -> t.contains(text));
    }

    /** The text of the message on screen that reads text. */
    private TextView body(String text) {
        // Only children currently laid out are searched and hidden bodies are skipped, so the
        // message must be visible; otherwise null is returned.
        ListView posts = host.current().findViewById(R.id.posts_list);
        for (int i = 0; i < posts.getChildCount(); i++) {
            TextView body = posts.getChildAt(i).findViewById(R.id.emoji_text_view);
            if (body.getVisibility() == View.VISIBLE && body.getText().toString().equals(text))
                return body;
        }
        return null;
    }

    /** Long-presses the message reading text and picks the option with id from its menu. */
    private void option(String text, int id) {
        // The long press is expected to show a PopupMenu. Its listener is then called directly
        // with the item of the given id instead of tapping the menu.
        body(text).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(id));
    }

    private boolean toast(int string) {
        return RuntimeEnvironment.getApplication().getString(string).equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void studentWritesOnASubjectEditsRepliesAndDeletes() {
        // The student opens her chat with the teacher, which already holds the message checked
        // below.
        openChat(host, 11, 2, "نرگس", "حسینی", "مریم کریمی");
        assertTrue(shows(host, "سلام، ممنون از اطلاع‌رسانی."));
        send(host, "تمرین پنج را نفهمیدم.");
        // A text without a subject is refused with chat_subject and is not added; the list still
        // holds two rows.
        assertTrue(toast(R.string.chat_subject));
        assertEquals(2, ((ListView) host.current().findViewById(R.id.posts_list)).getCount());

        // the input offers the teacher's subjects; the one picked goes before the text
        host.current().findViewById(R.id.message_input).performClick();
        RecyclerView subjects = host.current().findViewById(R.id.chat_subject_list);
        // The teacher has two subjects, and both must be shown as children of the list.
        assertTrue(host.runUntil(() -> subjects.isShown() && subjects.getChildCount() == 2, 5000));
        // The tapped tag is put before the text already typed, with a space between, as the next
        // assertion checks.
        for (int i = 0; i < 2; i++)
            if (((TextView) subjects.getChildAt(i).findViewById(R.id.subject)).getText().toString().equals("#ریاضی"))
                subjects.getChildAt(i).findViewById(R.id.chat_subject_layout).performClick();
        assertEquals("#ریاضی تمرین پنج را نفهمیدم.", ((EditText) host.current().findViewById(R.id.message_input)).getText().toString());
        host.current().findViewById(R.id.send_message).performClick();
        assertTrue(host.runUntil(() -> shows(host, "#ریاضی تمرین پنج را نفهمیدم."), 10000));
        // After the send settles, the earlier message must still be on screen.
        host.run(1000);
        assertTrue(shows(host, "سلام، ممنون از اطلاع‌رسانی."));

        // Menu item 1 edits: the next send replaces the message, so the old wording must
        // disappear.
        option("#ریاضی تمرین پنج را نفهمیدم.", 1);
        ((EditText) host.current().findViewById(R.id.message_input)).setText("#ریاضی تمرین شش را نفهمیدم.");
        host.current().findViewById(R.id.send_message).performClick();
        assertTrue(host.runUntil(() -> shows(host, "#ریاضی تمرین شش را نفهمیدم.") && !shows(host, "تمرین پنج"), 10000));

        // Menu item 4 replies to the teacher's message, and the reply goes out through a normal
        // send.
        option("سلام، ممنون از اطلاع‌رسانی.", 4);
        send(host, "#علوم خواهش می‌کنم.");
        assertTrue(host.runUntil(() -> shows(host, "#علوم خواهش می‌کنم."), 10000));
        host.run(1000);

        // Menu item 0 deletes, after a yes in the confirm dialog.
        option("#ریاضی تمرین شش را نفهمیدم.", 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(host.runUntil(() -> !shows(host, "تمرین شش"), 10000));
    }

    private String post(int personId, int chatId, String text) throws Exception {
        // ChatType 1 is used for private chats here, while HomeTest posts to the channel with 2.
        return api("ChatContent-Post", "SchoolId", "1", "PersonId", "" + personId, "ChatId", "" + chatId, "ChatType", "1", "Type", "1", "Message", text);
    }

    private TextView limitation() {
        return host.current().findViewById(R.id.chat_limitation);
    }

    @Test
    public void dailyQuotaAndTeacherHoursCloseTheInput() throws Exception {
        // Nine messages stored today through the API leave one place in the daily quota that the
        // notice below names as ten. The tenth, sent from the UI, closes the input.
        for (int i = 1; i <= 9; i++)
            post(11, 3, "#ریاضی پرسش " + i);
        openChat(host, 11, 2, "نرگس", "حسینی", "مریم کریمی");
        // With only nine sent, no limitation notice shows yet.
        assertEquals(View.GONE, limitation().getVisibility());
        send(host, "#علوم پرسش دهم");
        assertTrue(host.runUntil(() -> limitation().getVisibility() == View.VISIBLE, 10000));
        assertTrue(limitation().getText().toString().contains("10 پیام"));
        assertEquals(View.GONE, host.current().findViewById(R.id.message_input_layout).getVisibility());

        // a message of today deleted frees one place again
        option("#علوم پرسش دهم", 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // The input comes back only after the deletion has been applied.
        assertTrue(host.runUntil(() -> host.current().findViewById(R.id.message_input_layout).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, limitation().getVisibility());

        // the teacher answers on another day of the week only
        int today = (java.time.LocalDate.now().getDayOfWeek().getValue() + 1) % 7;
        // The teacher's active days change on the server. The chat is then left and reopened so
        // the limitation is read afresh.
        api("PersonSetting-Chat-Edit", "PersonId", "2", "Chat_Private_ActiveDays", "" + (today + 1) % 7);
        host.current().findViewById(R.id.back).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity && rowNamed(host, "مریم کریمی") != null, 10000));
        rowNamed(host, "مریم کریمی").findViewById(R.id.root).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof PrivateChatActivity && limitation().getVisibility() == View.VISIBLE, 10000));
        // The notice must be exactly the active-time error, not the quota one.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.active_time_limitation_error), limitation().getText().toString());
        assertEquals(View.GONE, host.current().findViewById(R.id.message_input_layout).getVisibility());
    }

    @Test
    public void savedMessagesHaveNoQuotaAndLoadOlderPages() throws Exception {
        // Inserting a private chat with the same person on both sides makes a chat with oneself;
        // the reply body is its id as plain text.
        int chat = Integer.parseInt(api("Chat-Private-Insert", "SchoolId", "1", "PersonId", "13", "PersonId_PA", "13"));
        // Twenty-five notes exceed one page, leaving five for the older page: 20 first, then 5.
        for (int i = 1; i <= 25; i++)
            post(13, chat, "یادداشت " + i);
        openChat(host, 13, 2, "رضا", "محمدی", "رضا محمدی");
        // the oldest row of the first page (20) on screen asks for the page before it
        ListView posts = host.current().findViewById(R.id.posts_list);
        // Scrolling to the top row brings the oldest loaded note on screen.
        posts.setSelection(0);
        // Once the older page is merged, the adapter holds all 25 in order, oldest at 0 and newest
        // at 24.
        assertTrue(host.runUntil(() -> posts.getCount() == 25, 10000));
        assertEquals("یادداشت 1", ((Message) posts.getAdapter().getItem(0)).getMessage());
        assertEquals("یادداشت 25", ((Message) posts.getAdapter().getItem(24)).getMessage());

        // A note with no subject, on top of the 25 from today, is accepted with no quota notice
        // and the input stays open.
        send(host, "یادداشت بی‌موضوع");
        assertTrue(host.runUntil(() -> shows(host, "یادداشت بی‌موضوع"), 10000));
        host.run(1000);
        assertEquals(View.GONE, limitation().getVisibility());
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.message_input_layout).getVisibility());
    }

    /** The student's app is a socket.io client here, talking on /privateChat as the app does. */
    @Test
    public void messagesAndTypingReachTheOtherMemberThroughTheSocket() throws Exception {
        // A CopyOnWriteArrayList, because the socket callbacks add from the client's own threads
        // while the test reads from the main one.
        List<String> heard = new CopyOnWriteArrayList<>();
        Socket student = IO.socket("http://127.0.0.1:" + (SchoolServer.DEFAULT_PORT + 1) + "/privateChat");
        // Events are recorded as chatId:message and typing:chatId, so the checks below compare
        // plain strings.
        student.on("new message", args -> heard.add(((JSONObject) args[0]).optString("chatId") + ":" + ((JSONObject) args[0]).optString("message")));
        student.on("typing", args -> heard.add("typing:" + ((JSONObject) args[0]).optString("chatId")));
        student.connect();
        try {
            openChat(host, 2, 1, "مریم", "کریمی", "نرگس حسینی");
            TextView status = host.current().findViewById(R.id.connecting_status);
            // The chat activity's private socket field is read by reflection to see when it has
            // connected.
            Socket phone = ReflectionHelpers.getField(host.current(), "socket");
            assertTrue(host.runUntil(() -> student.connected() && phone.connected() && answered(), 30000));

            // Chat 3 is the private chat between these two members, the same id the quota test
            // posts to.
            student.emit("typing", "3");
            assertTrue(host.runUntil(() -> status.getText().toString().equals(RuntimeEnvironment.getApplication().getString(R.string.is_typing)), 10000));
            student.emit("stop typing", "3");
            // Stop typing must hide the status line altogether.
            assertTrue(host.runUntil(() -> status.getVisibility() == View.GONE, 10000));

            // The message is stored through the API first, and its Id is taken from the reply, so
            // the socket events refer to a stored row. The reply is a JSON string holding JSON,
            // hence the String cast and the second parse.
            String id = new JSONObject((String) new JSONTokener(post(11, 3, "ببخشید، تکلیف فردا چیست؟")).nextValue()).getString("Id");
            student.emit("new message", "3", id, "11", "نرگس حسینی", "ببخشید، تکلیف فردا چیست؟", "1", "", "0", "");
            // it comes in as the last message; the member scrolls to it
            ListView posts = host.current().findViewById(R.id.posts_list);
            // The new row must be the adapter's last item even while older rows are on screen;
            // setSelection then scrolls it into view so shows can find it.
            assertTrue(host.runUntil(() -> "ببخشید، تکلیف فردا چیست؟".equals(((Message) posts.getAdapter().getItem(posts.getCount() - 1)).getMessage()), 20000));
            posts.setSelection(posts.getCount() - 1);
            assertTrue(host.runUntil(() -> shows(host, "ببخشید، تکلیف فردا چیست؟"), 10000));
            // Edit and delete are announced only over the socket, with the chat and message ids.
            student.emit("edit message", "3", id, "ببخشید، تکلیف پس‌فردا چیست؟");
            assertTrue(host.runUntil(() -> shows(host, "ببخشید، تکلیف پس‌فردا چیست؟"), 10000));
            student.emit("delete message", "3", id);
            assertTrue(host.runUntil(() -> !shows(host, "تکلیف پس‌فردا"), 10000));

            // A send from the app must reach the student's client both as typing and as the
            // message.
            send(host, "صفحه ۱۲ ریاضی.");
            assertTrue(host.runUntil(() -> heard.contains("typing:3"), 10000));
            assertTrue(host.runUntil(() -> heard.contains("3:صفحه ۱۲ ریاضی."), 10000));
        } finally {
            // Disconnecting in finally closes the student's socket even when an assertion above
            // fails.
            student.disconnect();
        }
    }

    /** The chat's contents as the other member reads them: Type, Message and file name of each, newest first. */
    private static String contents(int chat, int reader, String term) throws Exception {
        // An empty term and page 1 return the newest page of the chat as the reader sees it. For
        // example, a voice then a file gives 4 with its file name, then 5 with no text and
        // homework.pdf.
        JSONArray list = new JSONArray((String) new JSONTokener(api("ChatContent-Search", "SchoolId", "1", "ChatId", "" + chat,
                "PersonIds", "" + reader, "Term", term, "PageNumber", "1")).nextValue());
        // Each entry is joined as Type, Message and ContentFileName, with a bar ending it.
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.length(); i++)
            all.append(list.getJSONObject(i).getInt("Type")).append(':').append(list.getJSONObject(i).optString("Message"))
                    .append(':').append(list.getJSONObject(i).optString("ContentFileName")).append('|');
        return all.toString();
    }

    /** Taps the attach dialog's item; the picker it starts for a result. */
    private Intent attach(Activity chat, int item) {
        // The latest dialog is the attach menu, and the item's click starts the picker for a
        // result.
        chat.findViewById(R.id.attach_file).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        return shadowOf(chat).getNextStartedActivityForResult().intent;
    }

    /** Hands the chat the result of the activity it started for a result, once that one finished. */
    private void returnTo(Activity chat, Activity finished) {
        // Waits for the child to finish, then hands its result code and data to the chat. Without
        // this the chat never receives what was picked.
        assertTrue(host.runUntil(finished::isFinishing, 5000));
        shadowOf(chat).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Holds the microphone button for ms of the phone's clock. */
    private static void holdMic(View mic, long ms) {
        // Down at time 0 and up at ms, with the main looper advanced by ms between them so timers
        // started by the press can run. For example, 300 holds too briefly while 1500 records.
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        mic.dispatchTouchEvent(MotionEvent.obtain(0, ms, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void aPhotoWithItsCaptionAFileAndAVoiceMessageReachTheStudent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        openChat(host, 2, 1, "مریم", "کریمی", "نرگس حسینی");
        Activity chat = host.current();
        // ShareMediaTest.Gallery.picked names the file the gallery pick returns; its folder is
        // created first.
        ShareMediaTest.Gallery.picked = new File(Environment.getExternalStorageDirectory(), "DCIM/board.png");
        ShareMediaTest.Gallery.picked.getParentFile().mkdirs();
        // a camera-sized photo (the host's ImageView reads no file:// picture, so the preview shows the compressed copy)
        BufferedImage photo = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        // A seeded Random fills every pixel with noise, so the PNG is large and identical on each
        // run.
        java.util.Random random = new java.util.Random(3);
        for (int y = 0; y < 480; y++)
            for (int x = 0; x < 640; x++)
                photo.setRGB(x, y, random.nextInt());
        ImageIO.write(photo, "png", ShareMediaTest.Gallery.picked);
        // The gallery class is registered for the MediaStore authority, so the content URI below
        // resolves through it.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ShareMediaTest.Gallery());
        // The gallery result is handed straight to the chat with a media content URI, which should
        // open ShareMediaActivity.
        shadowOf(chat).receiveResult(attach(chat, R.id.gallery), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
        assertTrue(host.runUntil(() -> host.current() instanceof ShareMediaActivity, 5000));
        Activity share = host.current();
        ((EditText) share.findViewById(R.id.caption)).setText("تخته‌ی کلاس امروز");
        share.findViewById(R.id.send).performClick();
        // Without the returned result the photo would not reach the chat.
        returnTo(chat, share);

        File docs = new File(Environment.getExternalStorageDirectory(), "Documents");
        docs.mkdirs();
        // A tiny file that starts with the PDF header.
        Files.write(new File(docs, "homework.pdf").toPath(), "%PDF-1.4".getBytes(StandardCharsets.UTF_8));
        attach(chat, R.id.file);
        assertTrue(host.runUntil(() -> host.current() instanceof FilePickerActivity && shows(host, "Documents/"), 5000));
        Activity picker = host.current();
        ListView files = picker.findViewById(R.id.list);
        // Rows are found by label in the picker's ArrayAdapter: first the folder, then the file
        // once the folder has opened.
        files.performItemClick(null, ((ArrayAdapter<String>) files.getAdapter()).getPosition("Documents/"), 0);
        assertTrue(host.runUntil(() -> shows(host, "homework.pdf"), 5000));
        files.performItemClick(null, ((ArrayAdapter<String>) files.getAdapter()).getPosition("homework.pdf"), 0);
        returnTo(chat, picker);

        // a press shorter than a second records nothing to send
        View mic = chat.findViewById(R.id.record_button);
        ListView posts = chat.findViewById(R.id.posts_list);
        // The row count is taken before the mic presses, so each press can be measured against it.
        int rows = posts.getCount();
        holdMic(mic, 300);
        assertEquals(rows, posts.getCount());
        // Holding for one and a half seconds adds exactly one row.
        holdMic(mic, 1500);
        assertEquals(rows + 1, posts.getCount());
        // Waits until the newest stored message is type 4, the voice message. Exceptions while the
        // server catches up count as not yet.
        assertTrue(host.runUntil(() -> {
            try {
                return contents(3, 11, "").startsWith("4:");
            } catch (Exception e) {
                return false;
            }
        }, 15000));
        assertTrue(host.runUntil(() -> shows(host, "تخته‌ی کلاس امروز") && shows(host, "homework.pdf"), 5000));
        String posted = contents(3, 11, "");
        // Newest first: the voice as 4, the file as 5 with no text and homework.pdf, the photo as
        // 2 with its caption and board.png, then the earlier text as 1.
        assertTrue(posted, posted.matches("4:[^|]*\\|5::homework\\.pdf\\|2:تخته‌ی کلاس امروز:board\\.png\\|1:سلام، ممنون.*"));
    }

    @Test
    public void twoPickedMessagesAreDeletedTogetherAndATagFindsItsMessages() throws Exception {
        openChat(host, 2, 1, "مریم", "کریمی", "نرگس حسینی");
        ListView posts = host.current().findViewById(R.id.posts_list);
        // Each send waits until the last row's id is no longer 0 before the next one is sent.
        for (String text : new String[]{"#ریاضی صفحه ۱۲", "#علوم آزمایش فردا", "#ریاضی تمرین ۳"}) {
            send(host, text);
            assertTrue(host.runUntil(() -> ((Message) posts.getItemAtPosition(posts.getCount() - 1)).getId() != 0, 10000));
        }
        // Half a second after the three sends before their rows are searched.
        host.run(500);

        // a tag in a message lists the messages that carry it
        TextView tagged = body("#ریاضی تمرین ۳");
        ((Spanned) tagged.getText()).getSpans(0, 7, ClickableSpan.class)[0].onClick(tagged);
        // Two messages carry the maths tag, so the list narrows to two rows and the science one is
        // hidden.
        assertTrue(host.runUntil(() -> posts.getCount() == 2 && !shows(host, "#علوم"), 10000));
        host.current().findViewById(R.id.close).performClick();
        // Closing restores five rows: the two already there plus the three sent.
        assertTrue(host.runUntil(() -> posts.getCount() == 5, 10000));
        // a tag no message carries finds nothing
        host.current().findViewById(R.id.search).performClick();
        ((EditText) host.current().findViewById(R.id.search_term)).setText("#تاریخ");
        host.current().findViewById(R.id.search_icon).performClick();
        // An unmatched tag leaves the list and only shows the not_find toast.
        assertTrue(host.runUntil(() -> toast(R.string.not_find), 10000));
        host.current().findViewById(R.id.close).performClick();
        assertTrue(host.runUntil(() -> posts.getCount() == 5, 10000));
        host.run(500);

        // one picked from its menu, the other by a tap, both deleted at once
        option("#علوم آزمایش فردا", 100);
        body("#ریاضی صفحه ۱۲").performClick();
        assertEquals("2", ((TextView) host.current().findViewById(R.id.item_count)).getText().toString());
        host.current().findViewById(R.id.delete_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Three rows remain and the selection bar hides once the deletion is done.
        assertTrue(host.runUntil(() -> posts.getCount() == 3, 10000));
        assertEquals(View.GONE, host.current().findViewById(R.id.multiple_delete_layout).getVisibility());
        assertTrue(shows(host, "#ریاضی تمرین ۳") && !shows(host, "#علوم") && !shows(host, "صفحه ۱۲"));
        // split drops the trailing empty part after the final bar, so three stored entries give a
        // length of 3.
        assertEquals(3, contents(3, 11, "").split("\\|").length);
    }
}
