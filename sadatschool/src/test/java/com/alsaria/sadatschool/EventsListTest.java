/*
 * Signs in a father of two students, opens the events tab and the second grade's events list, then
 * checks paging, searching and opening an event. shows reads all screen texts and row finds a
 * drawn list row by exact event name. The list loads ten events first; showing the tenth row asks
 * for an eleventh.
 */
package com.alsaria.sadatschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.sadatschool.Controllers.Events.EventDetailActivity;
import com.alsaria.sadatschool.Controllers.Events.EventsListActivity;
import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** K5 (K7 job 4): a father of two grades picks a grade on the events tab, pages its events, searches them and opens one. */
@RunWith(RobolectricTestRunner.class)
public class EventsListTest extends SchoolScreens {
    private boolean shows(String text) {
        return host.texts().stream().anyMatch(t -> t.contains(text));
    }

    /** The shown row of the list that names the event, or null. */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString().equals(name))
                return list.getChildAt(i);
        return null;
    }

    @Test
    public void secondGradesEventsArePagedSearchedAndOpened() {
        // Ids names two students, so the tab lists two grades.
        RuntimeEnvironment.getApplication().getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE).edit()
                .putBoolean("IsLogin", true).putInt("SchoolId", 1).putInt("Id", 11).putString("Ids", "11,12").putInt("Type", 2)
                .putString("parentType", "2").commit();
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity, 30000));
        HomeActivity home = (HomeActivity) host.current();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_events);
        assertTrue(host.runUntil(() -> shows(home.getString(R.string.grade1)) && shows(home.getString(R.string.grade2)), 10000));
        ((ListView) home.findViewById(R.id.list)).getChildAt(1).findViewById(R.id.events).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof EventsListActivity, 10000));
        EventsListActivity events = (EventsListActivity) host.current();
        assertTrue(shows(home.getString(R.string.events_) + " " + home.getString(R.string.grade2)));
        ListView list = events.findViewById(R.id.list);
        // The first page holds exactly ten events.
        assertTrue(host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10, 10000));

        // the tenth row drawn asks for the second page, which holds the oldest event
        list.setSelection(9);
        assertTrue(host.runUntil(() -> list.getAdapter().getCount() == 11, 10000));
        // Scrolling to the eleventh row draws the event that page brought.
        list.setSelection(10);
        assertTrue(host.runUntil(() -> row(list, "مسابقه کتاب‌خوانی") != null, 10000));
        assertFalse(shows("اردوی علمی")); // the first grade's

        events.findViewById(R.id.search).performClick();
        EditText term = events.findViewById(R.id.search_term);
        // A term that matches nothing shows nothing_found_message and clears the old rows.
        term.setText("نامی که نیست");
        events.findViewById(R.id.search_icon).performClick();
        assertTrue(host.runUntil(() -> events.findViewById(R.id.nothing_found_message).isShown() && row(list, "مسابقه کتاب‌خوانی") == null, 10000));
        term.setText("کارگاه");
        events.findViewById(R.id.search_icon).performClick();
        // This term matches two events, and the empty message is hidden again.
        assertTrue(host.runUntil(() -> list.getAdapter().getCount() == 2 && row(list, "کارگاه رباتیک") != null, 10000));
        assertEquals(View.GONE, events.findViewById(R.id.nothing_found_message).getVisibility());
        // Opening a row leads to EventDetailActivity showing that event's name.
        row(list, "کارگاه رباتیک").findViewById(R.id.events).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof EventDetailActivity && shows("کارگاه رباتیک"), 10000));
    }
}
