/*
 * Sends a message from the messenger's all-chats list in two ways: the channel admin posts in the
 * school channel, and a teacher writes in her private chat. messenger signs the staff member in
 * through the login preferences, launches the app, and waits on the messenger tab until its list
 * has at least two rows. openAndSend finds the row by its name, taps it, waits for a chat screen
 * with a message input, and types and sends. Each test then checks the screen class and waits for
 * the sent text to appear.
 */
package com.alsaria.sadatschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.sadatschool.Controllers.Channel.ChannelActivity;
import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.alsaria.sadatschool.Controllers.PrivateChat.PrivateChatActivity;
import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** K8-K10: the messenger's lists open the channel and the private chat, where a text is sent. */
@RunWith(RobolectricTestRunner.class)
public class MessengerTest extends SchoolScreens {
    /** A staff member signed in as SignInActivity leaves her, on the messenger tab's all-chats page. */
    private void messenger(int id, String firstName, String lastName) {
        // Type 1 with no parentType key is the staff login used here; Ids holds the same id as a
        // string.
        RuntimeEnvironment.getApplication().getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE).edit()
                .putBoolean("IsLogin", true).putInt("SchoolId", 1).putInt("Id", id).putString("Ids", "" + id).putInt("Type", 1)
                .putString("FirstName", firstName).putString("LastName", lastName).commit();
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity, 30000));
        host.run(500);
        ((BottomNavigationView) host.current().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_messenger);
        // At least two rows are required before any lookup by name is made.
        assertTrue(host.runUntil(() -> list() != null && list().getCount() > 1, 15000));
    }

    private ListView list() {
        // Looks up R.id.list on whichever activity is current, so it means the messenger list only
        // while home is in front.
        return host.current().findViewById(R.id.list);
    }

    /** Taps the all-chats row named name and sends text in the chat it opens. */
    private void openAndSend(String name, String text) {
        ListView list = list();
        // Every row is built and compared by name. If no row matches, nothing is clicked and the
        // wait below fails.
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals(name))
                row.findViewById(R.id.root).performClick();
        }
        // Any BaseActivity other than HomeActivity is accepted, which covers the channel and
        // private chat screens alike. Each test asserts the exact class afterwards.
        assertTrue(host.runUntil(() -> host.current() instanceof BaseActivity && !(host.current() instanceof HomeActivity)
                && host.current().findViewById(R.id.message_input) != null && shows(name), 15000));
        // A second on the chat screen before typing, after its input and title are already shown.
        host.run(1000);
        ((EditText) host.current().findViewById(R.id.message_input)).setText(text);
        host.current().findViewById(R.id.send_message).performClick();
    }

    private boolean shows(String text) {
        return host.texts().stream().anyMatch(t -> t.contains(text));
    }

    @Test
    public void channelAdminPostsATextFromTheAllChatsList() {
        messenger(1, "زهرا", "احمدی");
        openAndSend("کانال مدرسه", "فردا مدرسه تعطیل است.");
        assertTrue(host.current() instanceof ChannelActivity);
        // The post must show with the admin's full name as its sender.
        assertTrue(host.runUntil(() -> shows("فردا مدرسه تعطیل است.") && shows("زهرا احمدی"), 15000));
    }

    @Test
    public void teacherAnswersInThePrivateChat() {
        messenger(2, "مریم", "کریمی");
        // Her all-chats list holds three rows, matching the private chat, channel and group
        // MessengerListsTest finds for the same teacher.
        assertEquals(3, list().getCount());
        openAndSend("نرگس حسینی", "جلسه فردا ساعت ۱۰ است.");
        assertTrue(host.current() instanceof PrivateChatActivity);
        assertTrue(host.runUntil(() -> shows("جلسه فردا ساعت ۱۰ است."), 15000));
    }
}
