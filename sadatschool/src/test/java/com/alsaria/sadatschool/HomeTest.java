/*
 * Signs a father in by writing the login preferences directly, starts the app from MainActivity
 * with a launcher intent, and checks the home screen it reaches. The fees dialog is dismissed. The
 * event badge counts something while the news badge counts nothing. A channel post announced over
 * the notification socket raises the messenger badge by one. The events and messenger tabs each
 * open their own search header. The badges are read as static fields of HomeActivity and their
 * counts through number, and every step runs on the same home instance, so each check depends on
 * the state the earlier ones left.
 */
package com.alsaria.sadatschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.Helpers.BottomNavigation.Badge.Badge;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import io.socket.client.IO;
import io.socket.client.Socket;
import stubs.school.SchoolServer;

/** K3: the home shell of a signed-in father: the fees notice, the tab badges, the tabs and their search bars. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends SchoolScreens {
    /**
     * Reads the private mBadgeNumber int by reflection. If the field is absent or unreadable, the
     * ReflectiveOperationException is rethrown as an AssertionError, so it fails the test like any
     * other assertion.
     */
    private static int number(Badge badge) {
        try {
            Field f = badge.getClass().getDeclaredField("mBadgeNumber");
            f.setAccessible(true);
            return f.getInt(badge);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void fatherSeesTheFeesNoticeBadgesAndTabsWithTheirSearchBars() throws Exception {
        // a father signed in on the student 1111111111 (seed) as SignInActivity leaves it
        RuntimeEnvironment.getApplication().getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE).edit()
                .putBoolean("IsLogin", true).putInt("SchoolId", 1).putInt("Id", 11).putString("Ids", "11").putInt("Type", 2)
                .putString("parentType", "2").putString("FirstName", "نرگس").putString("LastName", "حسینی").commit();
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Waits for three things at once: the home activity, a non-null eventBadge, and the fees
        // text for this student. This ensures that the latest dialog taken next is the fees
        // notice.
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity && HomeActivity.eventBadge != null
                && host.texts().stream().anyMatch(t -> t.startsWith("شهریه نیم‌سال دوم نرگس حسینی")), 30000));
        HomeActivity home = (HomeActivity) host.current();
        Dialog pay = ShadowDialog.getLatestDialog();
        // not_pay must close the notice, so the badge checks below read the home screen itself.
        pay.findViewById(R.id.not_pay).performClick();
        assertFalse(pay.isShowing());
        assertTrue(number(HomeActivity.eventBadge) > 0);
        assertEquals(0, number(HomeActivity.newsBadge));

        // a post in the school channel: the poster's phone pings the notification socket, and the
        // messenger badge counts it
        int channel = number(HomeActivity.channelBadge);
        // The notification namespace is served one port above the API's DEFAULT_PORT. This second
        // client plays the poster's phone.
        Socket poster = IO.socket(java.net.URI.create("http://127.0.0.1:" + (SchoolServer.DEFAULT_PORT + 1) + "/notification"));
        poster.connect();
        try {
            // Both clients must be connected before the ping, or the emitted event reaches no
            // listener and the badge wait below cannot succeed.
            assertTrue(host.runUntil(() -> poster.connected() && BaseActivity.notificationSocket.connected(), 30000));
            // The post is stored through the HTTP API first, so it exists on the server before the
            // socket event announces it.
            PrivateChatTest.api("ChatContent-Post", "SchoolId", "1", "PersonId", "1", "ChatId", "1", "ChatType", "2", "Type", "1", "Message", "اردوی علمی پنجشنبه");
            poster.emit("notification detail", "2");
            // channel was read before the post, so one more means exactly this post was counted;
            // for example, 2 before must read 3.
            assertTrue(host.runUntil(() -> number(HomeActivity.channelBadge) == channel + 1, 10000));
        } finally {
            // Disconnecting in finally closes the poster's socket even when an assertion above
            // fails.
            poster.disconnect();
        }

        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_events);
        // The search button is waited for because it only shows once the events tab is in place.
        assertTrue(host.runUntil(() -> home.findViewById(R.id.search).isShown(), 10000));
        home.findViewById(R.id.search).performClick();
        assertTrue(home.findViewById(R.id.events_search_header).isShown());

        navigation.setSelectedItemId(R.id.navigation_messenger);
        assertTrue(host.runUntil(() -> home.findViewById(R.id.chat_search).isShown(), 10000));
        // Switching tabs must hide the events search header opened above.
        assertFalse(home.findViewById(R.id.events_search_header).isShown());
        home.findViewById(R.id.chat_search).performClick();
        // Half a second of the main loop lets the chat search header open before its visibility is
        // read.
        host.run(500);
        assertEquals(View.VISIBLE, home.findViewById(R.id.chat_search_header).getVisibility());
        home.findViewById(R.id.chat_search_close).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.chat_search_header).getVisibility());
    }
}
