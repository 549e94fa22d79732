/*
 * Robolectric tests that drive the app's chat screens as the signed-in user, Sara, while a stub
 * store server serves the HTTP API and a socket.io client stands in for Reza's phone. Setup starts
 * the server, signs up three people, connects Reza's socket, signs Sara in and launches the splash
 * until the home screen shows a fragment. Helpers find the top fragment in the nav host, search
 * view trees for exact text, find RecyclerView rows and poll conditions through host.runUntil.
 * Each test checks both the screen and the server, reading messages back over the API as Reza or
 * Nima and checking what reached Reza's socket in toReza.
 */
package com.alsaria.atistore;

import static com.alsaria.atistore.StorePeople.post;
import static com.alsaria.atistore.StorePeople.signIn;
import static com.alsaria.atistore.StorePeople.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.atistore.ui.Activity.SplashScreenActivity;
import com.alsaria.atistore.ui.Chat.ChatContactFragment;
import com.alsaria.atistore.ui.Chat.ChatContentFragment;
import com.alsaria.atistore.ui.Chat.ChatContentViewersFragment;
import com.alsaria.atistore.ui.Chat.ChatFragment;
import com.alsaria.atistore.ui.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import host.AppHost;
import io.socket.client.IO;
import io.socket.client.Socket;
import stubs.store.StoreServer;

/**
 * S14: the signed-in user chats with another member of the store, whose phone is the server's
 * HTTP API and a socket.io client on the chat socket.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * A new server is started for every test on DEFAULT_PORT, and its chat socket listens one port
     * above it.
     */
    private StoreServer server;
    private final AppHost host = new AppHost();
    /**
     * Person ids returned by signUp; me is Sara, the person the app is signed in as.
     */
    private int me, reza, nima;
    private Socket rezaSocket;
    /** What reaches Reza's phone over the chat socket: the arguments of each sendChatContent. */
    private final List<Object[]> toReza = new CopyOnWriteArrayList<>();

    /**
     * The socket and the sign-in must both be ready before the app launches, and the final wait
     * holds the test until the socket has connected.
     */
    @Before
    public void start() throws Exception {
        server = StoreServer.start(StoreServer.DEFAULT_PORT);
        me = signUp(server, "Sara", "Ahmadi", "09120000001");
        reza = signUp(server, "Reza", "Karimi", "09120000002");
        nima = signUp(server, "Nima", "Rad", "09120000003");
        IO.Options options = new IO.Options();
        // The PersonId query names Reza as the owner of this socket, using the id that signUp
        // returned for him.
        options.query = "PersonId=" + reza;
        rezaSocket = IO.socket("http://127.0.0.1:" + (StoreServer.DEFAULT_PORT + 1), options);
        // The listener is registered before connect so no event is missed, and events arrive off
        // the test thread, which is why toReza is a CopyOnWriteArrayList.
        rezaSocket.on("sendChatContent", args -> toReza.add(args));
        rezaSocket.connect();
        // Sara is signed in before launch so the splash leads into the home screen as her.
        signIn(me, "Sara", "Ahmadi", "09120000001");
        host.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Reza's phone is on the chat socket before anyone writes to him
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity && top() != null && rezaSocket.connected(), 30000));
    }

    @After
    public void stop() {
        // Teardown runs in reverse order of setup: the socket first, then the app, then the server
        // the other two depend on.
        rezaSocket.close();
        host.end();
        server.stop();
    }

    /**
     * Returns the first page of up to 50 messages of the chat, as a JSON array text, read as the
     * given person.
     */
    private String messagesOf(int person, long chatId) throws IOException {
        return post(person, "ChatContent-Search", "ChatId=" + chatId + "&PageNumber=1&RowspPage=50");
    }

    /**
     * Reads TotalCount from the notification count; checked exceptions become AssertionError so
     * this can be called inside a BooleanSupplier lambda, which cannot throw.
     */
    private static int unread(int person) {
        try {
            return new JSONObject(post(person, "Chat-NotificationCount-Detail", "")).getInt("TotalCount");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Assumes the current activity is a FragmentActivity; returns null until a fragment sits in
     * the nav host container, which the setup wait relies on.
     */
    private Fragment top() {
        return ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
    }

    /**
     * The cast to T is unchecked, so a wrong type fails only where the caller uses the view.
     */
    private <T extends View> T view(int id) {
        return top().getView().findViewById(id);
    }

    /**
     * Polls for at most 15 seconds and fails the test if the condition never holds.
     */
    private void await(java.util.function.BooleanSupplier condition) {
        assertTrue(host.runUntil(condition, 15000));
    }

    /**
     * Depth-first search for a TextView whose whole text equals text: has(list, "Salam") is false
     * for a row that only shows "Salam, chetori?".
     */
    private static boolean has(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (has(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    private View row(int listId, String text) {
        // A fragment with no view yet yields null instead of throwing, so row can be polled inside
        // await.
        RecyclerView list = top().getView() == null ? null : top().getView().findViewById(listId);
        // Only rows the RecyclerView has laid out are child views, so a message scrolled out of
        // view is not found.
        for (int i = 0; list != null && i < list.getChildCount(); i++)
            if (has(list.getChildAt(i), text))
                return list.getChildAt(i);
        return null;
    }

    /** Waits for the row of list that shows text and taps its view clickId. */
    private void tapRow(int listId, String text, int clickId) {
        // The row is looked up again after the wait because the lambda does not keep what it
        // found.
        await(() -> row(listId, text) != null);
        row(listId, text).findViewById(clickId).performClick();
    }

    /** Opens a message's options and taps one of them. */
    private void option(String message, int optionId) {
        // getLatestDialog is taken to be the options dialog that the icon tap just opened.
        tapRow(R.id.posts_list, message, R.id.message_option_icon);
        ShadowDialog.getLatestDialog().findViewById(optionId).performClick();
    }

    private void send(String text) {
        ((EditText) view(R.id.message_input)).setText(text);
        // The send button reads whatever text was just set in the input.
        view(R.id.send_message).performClick();
    }

    /**
     * Index 8 holds the type and index 9 the text, in the same layout as the emit below; both
     * sides go through String.valueOf so a numeric 1 and a string "1" match.
     */
    private boolean rezaGot(int type, String message) {
        return toReza.stream().anyMatch(args -> String.valueOf(args[8]).equals(String.valueOf(type)) && message.equals(args[9]));
    }

    @Test
    public void contactStartsAPrivateChatThatReachesTheOtherMember() throws Exception {
        // this flavour's bottom bar has no chat item: the home page's chat shortcut
        view(R.id.lin_chat).performClick();
        // The chat page opens with its contact list one tap away, and the wait needs Nima's row so
        // the search below is seen to filter it out.
        await(() -> top() instanceof ChatFragment);
        view(R.id.contact).performClick();
        await(() -> top() instanceof ChatContactFragment && row(R.id.ActivityContact_RecyclerView, "Nima Rad") != null);
        view(R.id.btn_add_header).performClick();
        ((EditText) view(R.id.headerChat_Search_term)).setText("karimi");
        ((EditText) view(R.id.headerChat_Search_term)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search for "karimi" must drop Nima's row, leaving Reza's.
        await(() -> row(R.id.ActivityContact_RecyclerView, "Nima Rad") == null);
        tapRow(R.id.ActivityContact_RecyclerView, "Reza Karimi", R.id.root_layout);
        await(() -> top() instanceof ChatContentFragment && host.texts().contains("Reza Karimi"));
        // The chat screen gets its chat id as the fragment argument "chatId".
        long chatId = top().getArguments().getLong("chatId");

        // The blank message comes first; the count of exactly one message on the server below
        // shows that only "Salam" was stored.
        send("  ");
        send("Salam");
        await(() -> rezaGot(1, "Salam") && has(view(R.id.posts_list), "Salam"));
        // the blank message was not sent
        assertEquals(1, new JSONArray(messagesOf(reza, chatId)).length());

        // Reza answers from his phone: the server, then the socket
        long answer = new JSONObject(post(reza, "ChatContent-Insert", "ChatId=" + chatId + "&ChatType=1&Type=1&Message=Khubam")).getLong("Id");
        // The event carries 16 arguments: the new message id as text, the chat id, the sender's
        // name, type 1 at index 8 and the text at index 9, with the rest empty or false.
        rezaSocket.emit("sendChatContent", String.valueOf(answer), chatId, "Reza Karimi", "", "", "", "", "", 1, "Khubam", false, "", "", "", "", "");
        await(() -> has(view(R.id.posts_list), "Khubam"));

        // Editing "Salam" and sending replaces it, which the substring check against the server
        // then confirms.
        option("Salam", R.id.edit_message);
        send("Salam, chetori?");
        await(() -> has(view(R.id.posts_list), "Salam, chetori?"));
        assertTrue(messagesOf(reza, chatId).contains("Salam, chetori?"));

        option("Salam, chetori?", R.id.pin_message);
        await(() -> view(R.id.pinned_message_layout).getVisibility() == View.VISIBLE);
        assertEquals("Salam, chetori?", ((TextView) view(R.id.pinned_message)).getText().toString());

        // Deleting needs a second, confirming dialog; deleting the pinned message must also hide
        // the pinned bar.
        option("Salam, chetori?", R.id.delete_message);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        await(() -> !has(view(R.id.posts_list), "Salam, chetori?") && view(R.id.pinned_message_layout).getVisibility() == View.GONE);
        // A substring check for "Salam" covers both the first and the edited text, so neither may
        // remain on the server.
        assertFalse(messagesOf(reza, chatId).contains("Salam"));
    }

    @Test
    public void chatFromTheListTakesAFileForwardsAndShowsWhoSawIt() throws Exception {
        // Reza opens the private chat with Sara over the API and writes first, so the chat list
        // has a row to tap.
        long chatId = new JSONObject(post(reza, "Chat-Private-Insert2", "PersonId_PA=" + me)).getLong("Id");
        post(reza, "ChatContent-Insert", "ChatId=" + chatId + "&ChatType=1&Type=1&Message=Catalogue please");

        view(R.id.lin_chat).performClick();
        await(() -> top() instanceof ChatFragment && host.texts().contains("Catalogue please"));
        tapRow(R.id.list, "Reza Karimi", R.id.root);
        await(() -> top() instanceof ChatContentFragment && has(view(R.id.posts_list), "Catalogue please"));
        // opening the chat marks Reza's message seen
        await(() -> unread(me) == 0);
        // Reza's message can't be edited or deleted from here
        tapRow(R.id.posts_list, "Catalogue please", R.id.message_option_icon);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.edit_message).getVisibility());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.delete_message).getVisibility());
        // The options dialog is closed so the attach dialog below becomes the latest one.
        ShadowDialog.getLatestDialog().dismiss();

        // a file from the system's picker
        view(R.id.attach_file).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.file).performClick();
        Activity activity = host.current();
        // The shadow only records the picker intent; the test answers it itself with
        // receiveResult.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File file = new File(activity.getFilesDir(), "price-list.pdf");
        Files.write(file.toPath(), "prices".getBytes(StandardCharsets.UTF_8));
        // The result returns a file URI to a file in the app's own files folder.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        await(() -> has(view(R.id.posts_list), "price-list.pdf"));
        // The test expects the file message, sent last, at index 0, so the search lists newest
        // first.
        JSONObject sent = new JSONArray(messagesOf(reza, chatId)).getJSONObject(0);
        assertEquals(5, sent.getInt("Type"));
        // The file is downloaded from the URL the server stored, and its body must be the bytes
        // written above.
        assertEquals("prices", new String(new URL(sent.getString("FileURL")).openStream().readAllBytes(), StandardCharsets.UTF_8));

        // Reza marks the chat seen over the API, so the viewers page lists him.
        post(reza, "ChatContentSeen-Insert2", "ChatId=" + chatId);
        option("price-list.pdf", R.id.content_seen_count);
        await(() -> top() instanceof ChatContentViewersFragment && host.texts().contains("Reza Karimi"));
        host.current().onBackPressed();

        await(() -> top() instanceof ChatContentFragment);
        // Forwarding opens the contact list; tapping Nima sends the message into a chat with him.
        option("Catalogue please", R.id.forward);
        await(() -> top() instanceof ChatContactFragment);
        tapRow(R.id.ActivityContact_RecyclerView, "Nima Rad", R.id.root_layout);
        await(() -> top() instanceof ChatContentFragment);
        // The test asks for Nima's private chat with Sara and expects it to hold the forwarded
        // text.
        long nimaChat = new JSONObject(post(nima, "Chat-Private-Insert2", "PersonId_PA=" + me)).getLong("Id");
        assertTrue(messagesOf(nima, nimaChat).contains("Catalogue please"));
    }

    @Test
    public void textAndImageSharedFromAnotherAppArePostedToAChat() throws Exception {
        // The media read permissions are granted before the share so reading the shared image is
        // not held back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        long chatId = new JSONObject(post(reza, "Chat-Private-Insert2", "PersonId_PA=" + me)).getLong("Id");
        // A plain text share into HomeActivity opens the contact list, and tapping Reza posts the
        // text as type 1.
        host.launch(HomeActivity.class, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "See this offer"));
        await(() -> top() instanceof ChatContactFragment);
        tapRow(R.id.ActivityContact_RecyclerView, "Reza Karimi", R.id.root_layout);
        await(() -> rezaGot(1, "See this offer"));
        assertTrue(messagesOf(reza, chatId).contains("See this offer"));

        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "offer.png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        host.launch(HomeActivity.class, new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image)));
        await(() -> top() instanceof ChatContactFragment);
        // Runs the app for half a second after the contact list appears, before the tap.
        host.run(500);
        tapRow(R.id.ActivityContact_RecyclerView, "Reza Karimi", R.id.root_layout);
        // The image must reach Reza as type 2 with an empty text, and the newest message on the
        // server must have type 2.
        await(() -> rezaGot(2, ""));
        assertEquals(2, new JSONArray(messagesOf(reza, chatId)).getJSONObject(0).getInt("Type"));
    }
}
