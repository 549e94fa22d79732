/*
 * Robolectric tests for the messaging service and the notifications it posts. Setup starts the
 * store server, signs a person up there and signs them in, then launches the app to its home page.
 * Each test builds data messages, hands them to a freshly created FirebaseMsgService and finds the
 * notification posted for each message's title. Tapping means sending the notification's content
 * intent, after which the tests check which page the new home shell opens and with which
 * arguments. The chat tests first add a second person and a private chat with one message through
 * direct server posts.
 */
package com.alsaria.atistore;

import static com.alsaria.atistore.StorePeople.post;
import static com.alsaria.atistore.StorePeople.signIn;
import static com.alsaria.atistore.StorePeople.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.atistore.ui.Activity.SplashScreenActivity;
import com.alsaria.atistore.ui.Chat.ChatContentFragment;
import com.alsaria.atistore.ui.Chat.ChatFragment;
import com.alsaria.atistore.ui.Home.HomeFragment;
import com.alsaria.atistore.ui.HomeActivity;
import com.alsaria.atistore.ui.Shopping.ProductDetailsFragment;
import com.alsaria.atistore.ui.Shopping.ProductListFragment;
import com.alsaria.atistore.ui.Shopping.SearchListFragment;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import host.AppHost;
import stubs.store.StoreServer;

/**
 * S15: a data message the host delivers to the messaging service shows a notification whose tap
 * opens its target through the splash; unread chats notify when the app goes to the background.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private StoreServer server;
    private final AppHost host = new AppHost();
    /**
     * The signed-up person's id, used as the other side of the chats.
     */
    private int me;

    @Before
    public void start() throws Exception {
        server = StoreServer.start(StoreServer.DEFAULT_PORT);
        me = signUp(server, "Sara", "Ahmadi", "09120000001");
        // Signing in before the launch makes the app start already signed in.
        signIn(me, "Sara", "Ahmadi", "09120000001");
        host.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Allows up to 30 seconds, since the launch passes through the splash before the home
        // shell has a page.
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity && page() != null, 30000));
    }

    @After
    public void stop() {
        // The app is ended before the server it talks to is stopped.
        host.end();
        server.stop();
    }

    private Fragment page() {
        return ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
    }

    private static NotificationManager notifications() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    /** Delivers a data message as the system does; gives the notification shown for it, or null. */
    private static Notification push(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        // Keys and values alternate; an odd count throws at i + 1.
        for (int i = 0; i < keyValues.length; i += 2)
            data.put(keyValues[i], keyValues[i + 1]);
        // A new service instance per message, with onMessageReceived called directly as the system
        // would deliver it.
        Robolectric.buildService(FirebaseMsgService.class).create().get().onMessageReceived(new RemoteMessage.Builder("to").setData(data).build());
        // Group summaries are skipped, and the match is by title, so a message without a Title key
        // would throw NullPointerException here.
        for (Notification n : shadowOf(notifications()).getAllNotifications())
            if ((n.flags & Notification.FLAG_GROUP_SUMMARY) == 0 && data.get("Title").equals(n.extras.getString(Notification.EXTRA_TITLE)))
                return n;
        // Null means no notification was shown for this message, which the chat test relies on.
        return null;
    }

    /** Taps the notification and runs the app until the home shell it opens shows a page of type target. */
    private Fragment tap(Notification n, Class<? extends Fragment> target) throws Exception {
        Activity before = host.current();
        n.contentIntent.send();
        // The tap must produce a new activity through the splash. Without the before check, an
        // existing home shell already showing the target would pass at once.
        assertTrue(host.runUntil(() -> host.current() != before && host.current() instanceof HomeActivity && target.isInstance(page()), 20000));
        return page();
    }

    @Test
    public void pushShowsItsNotificationWhoseTapOpensTheProduct() throws Exception {
        // The ClickAction and ProductId route the tap to the details of product 1.
        Notification n = push("Title", "تخفیف ویژه", "Body", "دفتر ۱۰۰ برگ با تخفیف", "ClickAction", "product_details110", "ProductId", "1");
        assertNotNull(n);
        assertEquals("دفتر ۱۰۰ برگ با تخفیف", n.extras.getString(Notification.EXTRA_TEXT));
        tap(n, ProductDetailsFragment.class);
        assertTrue(host.runUntil(() -> host.texts().contains("دفتر ۱۰۰ برگ"), 10000));

        // a link opens in the browser straight away
        Intent browser = shadowOf(push("Title", "سایت", "Body", "ثبت‌نام", "URL", "www.store.example/signup").contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.store.example/signup", browser.getDataString());
    }

    @Test
    public void tapsOpenTheCategoryTagAndBrandListsAndTheMainPage() throws Exception {
        // Each route carries its id into the target page's arguments. The category id is read as a
        // long, the tag id as an int, and a brand opens the search list under ProductBrandId.
        assertEquals(4, tap(push("Title", "دفترها", "ClickAction", "product-category-list110", "ProductCategoryId", "4"), ProductListFragment.class).getArguments().getLong("CategoryId"));
        assertEquals(12, tap(push("Title", "بازگشایی", "ClickAction", "product-tag-list110", "ProductTagId", "12"), ProductListFragment.class).getArguments().getInt("TagId"));
        assertEquals(2, tap(push("Title", "کیان", "ClickAction", "product-brand-list110", "ProductBrandId", "2"), SearchListFragment.class).getArguments().getInt("ProductBrandId"));
        tap(push("Title", "خانه", "ClickAction", "main110"), HomeFragment.class);
    }

    @Test
    public void chatPushOpensTheChatsAndIsNotShownWhileItsChatIsOpen() throws Exception {
        int reza = signUp(server, "Reza", "Karimi", "09120000002");
        // The private-chat insert answers JSON whose Id is the new chat.
        long chatId = new JSONObject(post(reza, "Chat-Private-Insert2", "PersonId_PA=" + me)).getLong("Id");
        post(reza, "ChatContent-Insert", "ChatId=" + chatId + "&ChatType=1&Type=1&Message=Salam");
        // A chat push opens the chat list rather than the chat itself.
        tap(push("Title", "Reza Karimi", "Body", "Salam", "ClickAction", "chat110", "ChatId", String.valueOf(chatId)), ChatFragment.class);
        // the chat's row laid out in the list
        assertTrue(host.runUntil(() -> page().getView().findViewById(R.id.list) != null && host.texts().contains("Salam")
                && ((RecyclerView) page().getView().findViewById(R.id.list)).getChildCount() > 0, 10000));
        ((RecyclerView) page().getView().findViewById(R.id.list)).getChildAt(0).findViewById(R.id.root).performClick();
        assertTrue(host.runUntil(() -> page() instanceof ChatContentFragment, 10000));
        // With that chat open, a new message for it shows nothing. The different title keeps the
        // first push's notification from matching.
        assertNull(push("Title", "Reza Karimi 2", "Body", "Hast?", "ClickAction", "chat110", "ChatId", String.valueOf(chatId)));
    }

    @Test
    public void unreadChatsNotifyWhenTheAppGoesToTheBackground() throws Exception {
        int reza = signUp(server, "Reza", "Karimi", "09120000002");
        long chatId = new JSONObject(post(reza, "Chat-Private-Insert2", "PersonId_PA=" + me)).getLong("Id");
        post(reza, "ChatContent-Insert", "ChatId=" + chatId + "&ChatType=1&Type=1&Message=Salam");
        // Sending the app to the background is what triggers the unread-message notification.
        host.leave();
        // The unread summary is looked up by notification id 1.
        assertTrue(host.runUntil(() -> shadowOf(notifications()).getNotification(1) != null, 10000));
        Notification n = shadowOf(notifications()).getNotification(1);
        // The text carries the count of unread messages, here 1.
        assertEquals("شما 1 پیام خوانده نشده دارید", n.extras.getString(Notification.EXTRA_TEXT));
        // posted on a channel the app made, as Android requires
        assertNotNull(notifications().getNotificationChannel(n.getChannelId()));
        // Tapping the summary opens the home page.
        tap(n, HomeFragment.class);
    }
}
