/*
 * Exercises the contacts screen under Robolectric. contacts writes a signed-in teacher session,
 * launches the app, opens the messenger tab's second tab and its contact button, and waits for the
 * class list. classRow scrolls a class row into view and returns it, memberRow finds a member
 * inside a class row's own list, and open combines them by expanding a class and waiting for the
 * member. One test searches, opens a private chat and sends a message; the other selects two
 * members and sends one message to both, then checks each chat through PrivateChatTest's API
 * helper.
 */
package com.alsaria.sadatschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.alsaria.sadatschool.Controllers.PrivateChat.ContactActivity;
import com.alsaria.sadatschool.Controllers.PrivateChat.PrivateChatActivity;
import com.alsaria.sadatschool.Models.SchoolClass;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** K12: a teacher's contacts by class, searched, a private chat started with one, and a message sent to several. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest extends SchoolScreens {
    /** Teacher Maryam Karimi (classes 101 and 102) opens her contacts from the private chats tab's header. */
    private void contacts() {
        // Type 1 with Id 2 is a staff session; the first and last names are stored too.
        RuntimeEnvironment.getApplication().getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE).edit()
                .putBoolean("IsLogin", true).putInt("SchoolId", 1).putInt("Id", 2).putString("Ids", "2").putInt("Type", 1)
                .putString("FirstName", "مریم").putString("LastName", "کریمی").commit();
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity, 30000));
        host.run(500);
        ((BottomNavigationView) host.current().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_messenger);
        assertTrue(host.runUntil(() -> host.current().findViewById(R.id.tabs) != null, 10000));
        ((TabLayout) host.current().findViewById(R.id.tabs)).getTabAt(1).select();
        View contact = host.current().findViewById(R.id.contact);
        // The view is captured once and polled until the tab shows it.
        assertTrue(host.runUntil(() -> contact.getVisibility() == View.VISIBLE, 10000));
        contact.performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof ContactActivity && classRow("اول الف") != null, 10000));
    }

    /** The row of the class named name, scrolled onto the screen. */
    private View classRow(String name) {
        // The first pass scrolls with setSelection only when the class's position lies outside the
        // drawn range, since only drawn children can be read; each adapter item is cast to
        // SchoolClass.
        ListView list = host.current().findViewById(R.id.list);
        for (int i = 0; list != null && i < list.getCount(); i++)
            if (((SchoolClass) list.getItemAtPosition(i)).Name.equals(name) && (i < list.getFirstVisiblePosition() || i > list.getLastVisiblePosition()))
                list.setSelection(i);
        // The list gets 200 ms to lay out the scrolled rows before they are read.
        host.run(200);
        // The second pass matches class_name exactly and returns null if no drawn child has it.
        for (int i = 0; list != null && i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i).findViewById(R.id.class_name)).getText().toString().equals(name))
                return list.getChildAt(i);
        return null;
    }

    /** The member row named name under the class row, once the class is opened. */
    private View memberRow(View classRow, String name) {
        // Each class row has its own nested list of members.
        ListView members = classRow.findViewById(R.id.list);
        // While the nested list is not VISIBLE, the class is closed and nothing is returned.
        for (int i = 0; members.getVisibility() == View.VISIBLE && i < members.getChildCount(); i++)
            if (((TextView) members.getChildAt(i).findViewById(R.id.name)).getText().toString().equals(name))
                return members.getChildAt(i).findViewById(R.id.root_layout);
        return null;
    }

    private View open(String className, String member) {
        View row = classRow(className);
        row.findViewById(R.id.class_layout).performClick();
        // Members load after the class opens, so the lookup is polled before the row is returned.
        assertTrue(host.runUntil(() -> memberRow(row, member) != null, 10000));
        return memberRow(row, member);
    }

    @Test
    public void teacherSearchesAStudentAndStartsAChat() {
        contacts();
        assertTrue(host.texts().contains("اول الف"));
        host.current().findViewById(R.id.user_search).performClick();
        ((EditText) host.current().findViewById(R.id.user_search_term)).setText("زهرا");
        host.current().findViewById(R.id.user_search_icon).performClick();
        assertTrue(host.runUntil(() -> classRow("اول ب") != null, 10000));
        // Opening a class that has no member matching the search shows the not_find toast.
        classRow("اول ب").findViewById(R.id.class_layout).performClick();
        assertTrue(host.runUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.not_find).equals(ShadowToast.getTextOfLatestToast()), 10000));

        ((EditText) host.current().findViewById(R.id.user_search_term)).setText("رضا");
        host.current().findViewById(R.id.user_search_icon).performClick();
        // The class row already existed after the first search, so without this wait the next
        // check could pass on the old list.
        host.run(1000);
        assertTrue(host.runUntil(() -> classRow("اول ب") != null, 10000));
        View reza = open("اول ب", "رضا محمدی");
        assertFalse(host.texts().contains("مدیر"));
        reza.performClick();
        // Tapping a member opens PrivateChatActivity, and its start_chat button shows that no chat
        // exists yet.
        assertTrue(host.runUntil(() -> host.current() instanceof PrivateChatActivity, 10000));
        View start = host.current().findViewById(R.id.start_chat);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        // the new chat's (empty) messages are loaded before she writes: their answer, not the chat's settings', ends the connecting state
        assertTrue(host.runUntil(() -> host.current().findViewById(R.id.message_input_layout).getVisibility() == View.VISIBLE
                && host.current().findViewById(R.id.connecting_status).getVisibility() == View.GONE, 10000));
        // The message is sent with PrivateChatTest's static helper on the same host.
        PrivateChatTest.send(host, "سلام، لطفاً فردا زودتر بیایید.");
        assertTrue(host.runUntil(() -> PrivateChatTest.shows(host, "سلام، لطفاً فردا زودتر بیایید."), 10000));
    }

    @Test
    public void teacherSendsOneMessageToSelectedStudents() throws Exception {
        contacts();
        View narges = open("اول الف", "نرگس حسینی");
        // The long click starts selection with the first member.
        narges.performLongClick();
        // In selection mode a plain click adds a second member, so item_count reads 2.
        open("اول ب", "رضا محمدی").performClick();
        assertEquals("2", ((TextView) host.current().findViewById(R.id.item_count)).getText().toString());
        ((EditText) host.current().findViewById(R.id.message_input)).setText("جلسه اولیا پنجشنبه ساعت ۱۰ است.");
        host.current().findViewById(R.id.send_message).performClick();
        // One send to the selection ends with the successful_message toast.
        assertTrue(host.runUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.successful_message).equals(ShadowToast.getTextOfLatestToast()), 10000));
        for (String student : new String[]{"11", "13"}) {
            // For each person id, the teacher's private chat id must exist (not "0") and its
            // content search must find the message.
            String chat = PrivateChatTest.api("Chat-Private-Id-ByPersonId-Value", "SchoolId", "1", "PersonId", student, "PersonId_PA", "2");
            assertNotEquals("0", chat);
            assertTrue(PrivateChatTest.api("ChatContent-Search", "SchoolId", "1", "ChatId", chat, "PersonIds", student, "Term", "", "PageNumber", "1")
                    .contains("جلسه اولیا پنجشنبه ساعت ۱۰ است."));
        }
    }
}
