/*
 * Drives the chat screens under Robolectric against the local SchoolServer. openChat writes a
 * signed-in staff session into the PreferenceLogin preferences, launches MainActivity, waits for
 * HomeActivity, switches to the messenger tab and opens a chat row by its title. row, collect and
 * shows read the current screen's visible texts, tap clicks a view by id, and post calls the
 * server's API directly so a test can check what the app stored there. The three tests cover a
 * channel's post viewers, mute and member list, a grade group's members by class, and a private
 * chat's block and delete.
 */
package com.alsaria.sadatschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.alsaria.sadatschool.Controllers.PrivateChat.PrivateChatActivity;
import com.alsaria.sadatschool.Controllers.Shared.ChatMembersActivity;
import com.alsaria.sadatschool.Controllers.Shared.ChatProfileActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubs.school.SchoolServer;

/** K13: a chat's profile (mute, block, delete), its members (by class in a grade's group) and a post's viewers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChatProfileTest extends SchoolScreens {
    /** A staff member, signed in as SignInActivity leaves her, opens the all-chats row named name. */
    private void openChat(int id, String name) {
        // The session is committed synchronously before launch so MainActivity finds IsLogin set
        // and goes on to HomeActivity; Type 1 is the staff type, and Ids repeats the id as a
        // string.
        RuntimeEnvironment.getApplication().getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE).edit()
                .putBoolean("IsLogin", true).putInt("SchoolId", 1).putInt("Id", id).putString("Ids", "" + id).putInt("Type", 1).commit();
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Each runUntil is asserted, so a screen that never arrives within the given milliseconds
        // fails the test here and not at a later null view.
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity, 30000));
        host.run(500);
        ((BottomNavigationView) host.current().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_messenger);
        // The chats list fills from the server after the tab opens, so the lookup is polled; row
        // returns null until a drawn child holds the name.
        assertTrue(host.runUntil(() -> row(R.id.list, name) != null, 15000));
        // The click goes to the row's R.id.root child, which carries the row's listener, not to
        // the list item itself.
        row(R.id.list, name).findViewById(R.id.root).performClick();
        // The chat screen counts as open only when its posts_list exists and the chat's name
        // appears somewhere among the host's texts.
        assertTrue(host.runUntil(() -> host.current().findViewById(R.id.posts_list) != null && shows(name), 15000));
        host.run(1000);
    }

    /** The shown row of the list listId whose texts hold text. */
    private View row(int listId, String text) {
        // This returns null, rather than throwing, when no activity is current or the list is not
        // on it, so runUntil conditions can call it on every poll.
        View list = host.current() == null ? null : host.current().findViewById(listId);
        if (list == null)
            return null;
        // Only the list's current children are searched, so a row scrolled off screen is not
        // found; matching is by substring, so the first child in order whose texts contain the
        // text wins.
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(((ViewGroup) list).getChildAt(i), texts);
            if (texts.stream().anyMatch(t -> t.contains(text)))
                return ((ViewGroup) list).getChildAt(i);
        }
        return null;
    }

    /**
     * Depth-first walk that adds each visible TextView's text; a view that is INVISIBLE or GONE
     * ends the walk there, so its whole subtree is left out.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /**
     * Substring match over all screen texts: shows("7") is true for any text holding the digit 7.
     */
    private boolean shows(String text) {
        return host.texts().stream().anyMatch(t -> t.contains(text));
    }

    /**
     * Throws NullPointerException if the id is not on the current screen, which fails the test at
     * the missing view.
     */
    private void tap(int id) {
        host.current().findViewById(id).performClick();
    }

    /** An API call to the server as another device makes it; the answer's text. */
    private static String post(String name, String form) {
        try {
            // The address is the loopback SchoolServer on its default port under /api/, so the
            // call bypasses the app entirely.
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + SchoolServer.DEFAULT_PORT + "/api/" + name).openConnection();
            // setDoOutput makes the request a POST whose body is the form string.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                // The caller passes the form already in name=value&... form; nothing is
                // URL-encoded here, so values such as the empty Term go as written.
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // The whole answer is read as UTF-8 text; an HTTP error status makes getInputStream
            // throw IOException.
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // Any I/O failure becomes an unchecked exception so the helper can be used inside
            // runUntil lambdas.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void channelAdminMutesTheChannelListsItsMembersAndAPostsViewers() {
        // the teacher reads the channel on her phone
        post("ChatContent-Search", "ChatId=1&SchoolId=1&PersonIds=2&PageNumber=1&Term=");
        // The channel is opened as person 1, the admin, after person 2's search has been made
        // through the API.
        openChat(1, "کانال مدرسه");
        String post = "کلاس‌ها از ساعت ۷:۳۰ آغاز می‌شود.";
        // The post's option icon opens a PopupMenu; the row must already be drawn, or row returns
        // null and this line throws.
        row(R.id.posts_list, post).findViewById(R.id.message_option_icon).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The viewers entry has item id 6 in that menu; the title check guards against picking the
        // wrong entry.
        MenuItem viewers = menu.getMenu().findItem(6);
        assertEquals("بازدیدکنندگان", viewers.getTitle());
        // The shadow's stored listener is invoked directly, which is how a menu item choice is
        // made without a drawn popup.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(viewers);
        assertTrue(host.runUntil(() -> row(R.id.members_list, "مریم کریمی") != null, 10000));
        // At first the viewers list holds exactly one row, the reader from the earlier search.
        assertEquals(1, ((ListView) host.current().findViewById(R.id.members_list)).getCount());
        ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.chat_content_viewers).requireView()
                .findViewById(R.id.seen_status).performClick();
        // After seen_status is clicked in the viewers fragment, the same list is refilled and
        // holds five rows, among them a member absent before.
        assertTrue(host.runUntil(() -> row(R.id.members_list, "رضا محمدی") != null, 10000));
        assertEquals(5, ((ListView) host.current().findViewById(R.id.members_list)).getCount());

        tap(R.id.group_header);
        // The profile is recognised by the channel's handle text.
        assertTrue(host.runUntil(() -> host.current() instanceof ChatProfileActivity && shows("@sadat_news"), 10000));
        assertTrue(shows("اطلاعیه‌های مدرسه") && shows("7"));
        tap(R.id.notification_mute);
        // The server is polled until the channel's detail for person 1 reports the mute; the
        // backslashed quotes match JSON carried as an escaped string inside the answer.
        assertTrue(host.runUntil(() -> post("Chat-Detail2", "ChatId=1&SchoolId=1&PersonId=1").contains("\\\"NotificationMute\\\":true"), 10000));
        tap(R.id.members);
        assertTrue(host.runUntil(() -> host.current() instanceof ChatMembersActivity && row(R.id.members_list, "امیر حسینی") != null, 10000));
        // The members screen lists seven rows for the channel.
        assertEquals(7, ((ListView) host.current().findViewById(R.id.members_list)).getCount());
    }

    @Test
    public void groupAdminListsTheMembersOfEachClass() {
        // Person 2 opens the first grade's parents group.
        openChat(2, "گروه اولیای پایه اول");
        tap(R.id.group_header);
        assertTrue(host.runUntil(() -> host.current() instanceof ChatProfileActivity && shows("@grade1_parents"), 10000));
        tap(R.id.members);
        // The members screen lists classes first; the wait needs the second class row to be drawn.
        assertTrue(host.runUntil(() -> host.current() instanceof ChatMembersActivity && row(R.id.members_list, "اول ب") != null, 10000));
        // Clicking a class's class_layout opens that class's members beneath it.
        row(R.id.members_list, "اول الف").findViewById(R.id.class_layout).performClick();
        assertTrue(host.runUntil(() -> shows("نرگس حسینی"), 10000));
        row(R.id.members_list, "اول ب").findViewById(R.id.class_layout).performClick();
        assertTrue(host.runUntil(() -> shows("رضا محمدی"), 10000));
        // each class keeps its own members
        host.run(500);
        List<String> first = new ArrayList<>();
        // The first class's row is read again after the second class is opened, so its collected
        // texts are only those of its own members.
        collect(row(R.id.members_list, "اول الف"), first);
        // The collected texts are the failure message, showing what the first class held.
        assertTrue(first.toString(), first.contains("نرگس حسینی") && !first.contains("رضا محمدی"));
    }

    @Test
    public void teacherBlocksAParentAndDeletesTheirChat() {
        // Person 2 opens the private chat with a parent.
        openChat(2, "نرگس حسینی");
        tap(R.id.chat_header);
        assertTrue(host.runUntil(() -> host.current() instanceof ChatProfileActivity && shows("نرگس حسینی"), 10000));
        // Mute and block are each sent to the server and each set a flag in the profile's result.
        tap(R.id.notification_mute);
        tap(R.id.user_block);
        // the server keeps the block, and the profile has taken both answers as the result it gives back
        Activity profile = host.current();
        // Chat-List for person 2 must show the block stored, and the profile's result intent must
        // carry both UserBlock and Notification_Mute as true.
        assertTrue(host.runUntil(() -> post("Chat-List", "SchoolId=1&Type=1&PersonIds=2&Term=").contains("\\\"Person_PA_IsBlock\\\":true")
                && shadowOf(profile).getResultIntent() != null && shadowOf(profile).getResultIntent().getBooleanExtra("UserBlock", false)
                && shadowOf(profile).getResultIntent().getBooleanExtra("Notification_Mute", false), 10000));
        // back in the chat (which takes the profile's result), the profile opens again with the block in place
        tap(R.id.back);
        assertTrue(host.runUntil(() -> host.current() instanceof PrivateChatActivity, 10000));
        // receiveResult matches the profile's launch intent to the chat's pending request and
        // delivers its result code and data, which does not happen on its own here.
        shadowOf(host.current()).receiveResult(profile.getIntent(), shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        tap(R.id.chat_header);
        assertTrue(host.runUntil(() -> host.current() instanceof ChatProfileActivity, 10000));
        // The reopened profile shows the block switch checked.
        assertTrue(((CompoundButton) host.current().findViewById(R.id.user_block_switch)).isChecked());

        // a second thought: "no" keeps the chat
        tap(R.id.delete_chat);
        // Choosing no closes the dialog without deleting.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        host.run(500);
        // Chat 3's detail still contains "Id", so the chat survives.
        assertTrue(post("Chat-Detail2", "ChatId=3&SchoolId=1&PersonId=2").contains("Id"));
        tap(R.id.delete_chat);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Confirming deletes the chat and returns to HomeActivity.
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity, 10000));
        // The detail no longer contains "Id", so the chat is gone on the server.
        assertFalse(post("Chat-Detail2", "ChatId=3&SchoolId=1&PersonId=2").contains("Id"));
    }
}
