/*
 * Checks the home screen of a father signed in through the login preferences. The news tab lists
 * only the news meant for his child's grade, and each of the first two items opens a news detail.
 * The events tab lists the grade's events, filters them by a search term, and opens an event's
 * detail. Each test starts from the HomeActivity that setUp waits for, and finds lists through
 * R.id.list on the current activity.
 */
package com.alsaria.sadatschool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alsaria.sadatschool.Controllers.Events.EventDetailActivity;
import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.alsaria.sadatschool.Controllers.News.NewsDetailActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** K4, K5: the news list and its detail, the events of the grade, their search and detail, for a signed-in father. */
@RunWith(RobolectricTestRunner.class)
public class NewsEventsTest extends SchoolScreens {
    @Before
    public void setUp() throws Exception {
        // Type 2 with parentType set is the parent login, written as HomeTest also writes it.
        RuntimeEnvironment.getApplication().getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE).edit()
                .putBoolean("IsLogin", true).putInt("SchoolId", 1).putInt("Id", 13).putString("Ids", "13").putInt("Type", 2)
                .putString("parentType", "2").putString("FirstName", "رضا").putString("LastName", "محمدی").commit();
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity, 30000));
    }

    private boolean shows(String text) {
        // A substring match over every text the host reports, so a partial title counts as shown.
        return host.texts().stream().anyMatch(t -> t.contains(text));
    }

    private ListView list(Activity a) {
        return a.findViewById(R.id.list);
    }

    @Test
    public void newsListOpensEachNewsDetail() {
        HomeActivity home = (HomeActivity) host.current();
        assertTrue(host.runUntil(() -> shows("آغاز ثبت‌نام سال تحصیلی جدید") && shows("جشن شکوفه‌ها"), 10000));
        // The negative check runs only after the grade's news have arrived, so an absent title
        // means filtered out, not yet unloaded.
        assertFalse(shows("جلسه اولیا و مربیان")); // for the second grade only
        for (int i = 0; i < 2; i++) {
            // getChildAt reads laid-out children, so only the first two rows, both on screen, are
            // tapped. Each detail is finished before the next row is tapped on the same home
            // instance.
            list(home).getChildAt(i).findViewById(R.id.news).performClick();
            assertTrue(host.runUntil(() -> host.current() instanceof NewsDetailActivity, 10000));
            host.current().finish();
            assertTrue(host.runUntil(() -> host.current() == home, 10000));
        }
    }

    @Test
    public void eventsOfTheGradeAreListedSearchedAndOpened() {
        HomeActivity home = (HomeActivity) host.current();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_events);
        assertTrue(host.runUntil(() -> shows("اردوی علمی باغ گیاه‌شناسی") && shows("روز ورزش"), 10000));
        // This comes after the grade's events appeared, for the same reason as in the news test.
        assertFalse(shows("مسابقه کتاب‌خوانی")); // for the second grade only
        home.findViewById(R.id.search).performClick();
        ((EditText) home.findViewById(R.id.search_term)).setText("نامی که نیست");
        home.findViewById(R.id.search_icon).performClick();
        // An unmatched term must show the empty message and also drop both earlier titles; the
        // substring check covers either one.
        assertTrue(host.runUntil(() -> home.findViewById(R.id.nothing_found_message).isShown() && !shows("روز ورزش") && !shows("اردوی علمی"), 10000));
        ((EditText) home.findViewById(R.id.search_term)).setText("اردو");
        home.findViewById(R.id.search_icon).performClick();
        // The partial term matches only the field trip, so it becomes child 0, which is tapped
        // below.
        assertTrue(host.runUntil(() -> shows("اردوی علمی باغ گیاه‌شناسی") && !shows("روز ورزش"), 20000));
        list(home).getChildAt(0).findViewById(R.id.events).performClick();
        // The detail screen must show the place text of that event.
        assertTrue(host.runUntil(() -> host.current() instanceof EventDetailActivity && shows("باغ گیاه‌شناسی ملی"), 10000));
    }
}
