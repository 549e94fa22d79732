/*
 * Signs a teacher in through the login preferences, brings the home screen to its messenger tab,
 * and drives its pages. The private, channels and groups tabs each list one chat whose row opens
 * the matching chat activity. A private chat is selected by long press and deleted through the
 * home header's confirm dialog. The quick chat search filters by name and later lists a chat
 * opened from it. setUp leaves home and the tabs ready for every test; page selects a tab and
 * stores that page's root view in the page field, which the empty-list check reads later. names
 * and row build rows from the adapter rather than from on-screen children.
 */
package com.alsaria.sadatschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.sadatschool.Controllers.Channel.ChannelActivity;
import com.alsaria.sadatschool.Controllers.Group.GroupActivity;
import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.alsaria.sadatschool.Controllers.PrivateChat.PrivateChatActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;


/** K8: the messenger's private, channels and groups pages and its quick chat search open the chats they list; private chats are deleted from their page. */
@RunWith(RobolectricTestRunner.class)
public class MessengerListsTest extends SchoolScreens {
    /**
     * The home activity from setUp; openFirst waits to come back to this same instance.
     */
    private Activity home;
    /**
     * Root view of the page last selected by page; the delete test reads its nothing found
     * message.
     */
    private View page;

    @Before
    public void setUp() throws Exception {
        // a teacher, member of the school's channel and the first grade's group, with a private chat
        RuntimeEnvironment.getApplication().getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE).edit()
                .putBoolean("IsLogin", true).putInt("SchoolId", 1).putInt("Id", 2).putString("Ids", "2").putInt("Type", 1)
                .putString("FirstName", "مریم").putString("LastName", "کریمی").commit();
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // MainActivity is expected to route the stored login to HomeActivity; anything else fails
        // the wait.
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity, 30000));
        home = host.current();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_messenger);
        // The tabs view appears only once the messenger page has been inflated, so nothing may
        // touch it earlier.
        assertTrue(host.runUntil(() -> home.findViewById(R.id.tabs) != null, 15000));
    }

    /** The names of the rows of list, once it has some. */
    private List<String> names(ListView list) {
        // The loop tolerates a null list or adapter, returning an empty list, so the method can be
        // polled inside a wait before the page is ready.
        List<String> names = new ArrayList<>();
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getCount(); i++)
            names.add(((TextView) row(list, i).findViewById(R.id.name)).getText().toString());
        return names;
    }

    private View row(ListView list, int position) {
        // Passing a null convertView makes the adapter build a fresh row for any position, on
        // screen or not, so rows can be read and clicked regardless of scrolling.
        return list.getAdapter().getView(position, null, list);
    }

    /** The list of the messenger's page tab, once it shows the chats named. */
    private ListView page(int tab, String... names) {
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(tab).select();
        // The pager's adapter is asked for the fragment at the tab's position, and its view holds
        // that page's list.
        ViewPager pager = home.findViewById(R.id.viewpager);
        page = ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
        // The whole list is compared in order against the varargs, so an extra or missing chat
        // keeps the wait from passing.
        assertTrue(host.runUntil(() -> names(page.findViewById(R.id.list)).equals(List.of(names)), 15000));
        return page.findViewById(R.id.list);
    }

    /** Taps the list's first row; the chat it opens shows its name and text; back on the home screen. */
    private void openFirst(ListView list, Class<? extends Activity> chat, String text) {
        // The name is taken before the click so the opened chat can be checked for it.
        String name = names(list).get(0);
        row(list, 0).findViewById(R.id.root).performClick();
        // isInstance accepts the class or a subclass. An empty text matches any shown string, so
        // for private chats only the name and a non-empty screen are checked.
        assertTrue(host.runUntil(() -> chat.isInstance(host.current()) && host.texts().contains(name)
                && host.texts().stream().anyMatch(t -> t.contains(text)), 15000));
        // Finishing the chat must return to the very home instance, so the next page call reads
        // the same tabs.
        host.current().finish();
        assertTrue(host.runUntil(() -> host.current() == home, 5000));
    }

    @Test
    public void eachPageListsItsChatsAndOpensThem() {
        // The teacher has exactly one private chat, checked by the full list comparison in page.
        ListView privateChats = page(1, "نرگس حسینی");
        openFirst(privateChats, PrivateChatActivity.class, "");
        ListView channels = page(2, "کانال مدرسه");
        openFirst(channels, ChannelActivity.class, "کلاس‌ها از ساعت ۷:۳۰ آغاز می‌شود.");
        ListView groups = page(3, "گروه اولیای پایه اول");
        openFirst(groups, GroupActivity.class, "ممنون خانم کریمی.");
    }

    @Test
    public void privateChatsAreSelectedAndDeleted() {
        ListView privateChats = page(1, "نرگس حسینی");
        // a long press selects the chat; the home header's delete asks first, and "no" keeps it
        row(privateChats, 0).findViewById(R.id.root).performLongClick();
        // The long press puts the home screen in selection mode, which the delete header shows.
        assertEquals(View.VISIBLE, home.findViewById(R.id.private_chat_delete_header).getVisibility());
        home.findViewById(R.id.private_chat_delete_icon).performClick();
        // The latest dialog is the delete confirmation; answering no must keep the chat.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        host.run(500);
        // Checked after half a second so any refresh caused by the no answer has run.
        assertEquals(List.of("نرگس حسینی"), names(privateChats));

        // The same select-and-delete sequence, this time answered yes.
        row(privateChats, 0).findViewById(R.id.root).performLongClick();
        home.findViewById(R.id.private_chat_delete_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Both an empty adapter and the page's own nothing found message are required. The message
        // is read through the page field set by page.
        assertTrue(host.runUntil(() -> names(privateChats).isEmpty() && page.findViewById(R.id.nothing_found_message).getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void quickSearchFindsChatsByName() {
        home.findViewById(R.id.chat_search).performClick();
        // The quick search panel's list exists only after the panel has inflated.
        assertTrue(host.runUntil(() -> home.findViewById(R.id.quick_chat_search).findViewById(R.id.list) != null, 5000));
        EditText term = home.findViewById(R.id.chat_search_term);
        // a name no chat has
        term.setText("ریاضی");
        home.findViewById(R.id.chat_search_icon).performClick();
        // This nothing found message is the panel's own, not any messenger page's.
        assertTrue(host.runUntil(() -> home.findViewById(R.id.quick_chat_search).findViewById(R.id.nothing_found_message).getVisibility() == View.VISIBLE, 10000));

        term.setText("گروه");
        home.findViewById(R.id.chat_search_icon).performClick();
        // The list view is fetched once, and the wait then reads its rows as the search fills
        // them.
        ListView found = home.findViewById(R.id.quick_chat_search).findViewById(R.id.list);
        assertTrue(host.runUntil(() -> names(found).equals(List.of("گروه اولیای پایه اول")), 10000));
        // openFirst returns to home with the search panel still in the state it left it.
        openFirst(found, GroupActivity.class, "ممنون خانم کریمی.");

        // the next search starts from the chats opened before
        home.findViewById(R.id.chat_search_close).performClick();
        home.findViewById(R.id.chat_search).performClick();
        // The list is looked up afresh on each check rather than reusing found from before the
        // panel was closed.
        assertTrue(host.runUntil(() -> home.findViewById(R.id.quick_chat_search).findViewById(R.id.list) != null
                && names(home.findViewById(R.id.quick_chat_search).findViewById(R.id.list)).equals(List.of("گروه اولیای پایه اول")), 5000));
        // The history header marks the listed row as coming from earlier opens, not from a typed
        // term.
        assertEquals(View.VISIBLE, home.findViewById(R.id.chat_search_history_header).getVisibility());
    }
}
