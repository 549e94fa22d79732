/*
 * Simulates FCM pushes by calling the app's messaging service directly, then finds the posted
 * notification through Robolectric's notification manager shadow. A tap resolves the
 * notification's saved intent against the manifest and launches the resolved activity through the
 * host. setUp signs in a Type 1 user so that launch ends on HomeActivity. The tests then check
 * which bottom tab, and which messenger pager page, each numeric target page selects. A
 * non-numeric target must post nothing. One test sends the app away before the push to cover the
 * background path.
 */
package com.alsaria.sadatschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.alsaria.sadatschool.Controllers.Notification.FirebaseMsgService;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;


/** K15: a push, with the app open or away, shows a notification whose tap opens its target page through the launcher and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends SchoolScreens {
    @Before
    public void setUp() throws Exception {
        // commit is synchronous, so the session exists before any launch that a tap starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE).edit()
                .putBoolean("IsLogin", true).putInt("SchoolId", 1).putInt("Id", 2).putString("Ids", "2").putInt("Type", 1).commit();
    }

    /** The host delivers an FCM data message to the app's messaging service, as Play services would. */
    private static void push(String title, String body, String targetPage) {
        // The keys are the ones the service reads from the data payload; a RemoteMessage built
        // from this bundle exposes them as its data.
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("body", body);
        data.putString("target_page", targetPage);
        data.putString("click_action", "OPEN");
        // create() runs the service's onCreate before onMessageReceived, and every push gets a
        // fresh service instance.
        Robolectric.buildService(FirebaseMsgService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    /** The posted notification titled title (not the group's summary). */
    private static Notification notification(String title) {
        // The list includes group summaries, which carry the same title, so the loop skips any
        // notification flagged FLAG_GROUP_SUMMARY.
        List<Notification> all = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
        for (Notification n : all)
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE)) && (n.flags & Notification.FLAG_GROUP_SUMMARY) == 0)
                return n;
        // Null means no notification had this title, which the wrong-target test asserts.
        return null;
    }

    /** The user taps the notification: the system resolves its intent to the app's activity and starts it. */
    private void tap(Notification notification) throws Exception {
        // getSavedIntent yields the intent wrapped by the PendingIntent, so the system's
        // resolution can be repeated here.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(target.activityInfo.name);
        // The tap must go through the launcher activity, which then forwards to the home screen.
        assertEquals(MainActivity.class, type);
        host.launch(type, intent);
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity, 30000));
    }

    private int selectedTab() {
        return ((BottomNavigationView) host.current().findViewById(R.id.navigation)).getSelectedItemId();
    }

    @Test
    public void aPrivateMessagePushOpensThePrivateChatsTab() throws Exception {
        // Target "4" must open the messenger tab on pager page 1.
        push("پیام جدید", "نرگس حسینی: سلام", "4");
        Notification n = notification("پیام جدید");
        assertEquals("نرگس حسینی: سلام", n.extras.getString(Notification.EXTRA_TEXT));
        tap(n);
        // Both conditions are awaited, because the pager exists only once the messenger fragment
        // is attached.
        assertTrue(host.runUntil(() -> selectedTab() == R.id.navigation_messenger && host.current().findViewById(R.id.viewpager) != null, 10000));
        assertEquals(1, ((ViewPager) host.current().findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void anEventPushOpensTheEventsTabAndOneWithAWrongTargetShowsNothing() throws Exception {
        // "news" is not one of the numeric targets, so no notification must be posted.
        push("خبر", "بدون صفحه", "news");
        assertNull(notification("خبر"));
        push("رویداد جدید", "روز ورزش", "3");
        tap(notification("رویداد جدید"));
        // An event title from the stub server shows the events list has actually loaded.
        assertTrue(host.runUntil(() -> selectedTab() == R.id.navigation_events && host.texts().contains("اردوی علمی باغ گیاه‌شناسی"), 10000));
    }

    @Test
    public void aChannelPushWhileTheAppIsAwayOpensTheChannelsTab() throws Exception {
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity, 30000));
        // The app is already past sign-in and then sent away, so the push arrives while it is in
        // the background.
        host.leave();
        push("کانال مدرسه", "اطلاعیه جدید", "2");
        tap(notification("کانال مدرسه"));
        assertTrue(host.runUntil(() -> selectedTab() == R.id.navigation_messenger && host.current().findViewById(R.id.viewpager) != null, 10000));
        // Target "2" selects the messenger tab on pager page 2.
        assertEquals(2, ((ViewPager) host.current().findViewById(R.id.viewpager)).getCurrentItem());
    }
}
