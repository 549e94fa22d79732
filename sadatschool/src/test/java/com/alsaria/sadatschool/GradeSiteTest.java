/*
 * Signs in a father with one or two students and opens the grade site tab. gradeSites waits for
 * the list's first row and returns the list. One student gives one row with its grade page in an
 * inline WebView; two give a row each that opens the page in WebActivity.
 */
package com.alsaria.sadatschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.alsaria.sadatschool.Controllers.Shared.WebActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** K6: the grade site of each student: one grade's page inline, or a row per grade that opens its page. */
@RunWith(RobolectricTestRunner.class)
public class GradeSiteTest extends SchoolScreens {
    /** A father signed in on the given students (seed), on the grade site tab. */
    private ListView gradeSites(String ids) {
        RuntimeEnvironment.getApplication().getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE).edit()
                .putBoolean("IsLogin", true).putInt("SchoolId", 1).putInt("Id", 11).putString("Ids", ids).putInt("Type", 2)
                .putString("parentType", "2").commit();
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity, 30000));
        HomeActivity home = (HomeActivity) host.current();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_grade_site);
        // The tab's list fills after the switch, so the wait needs at least one drawn row.
        assertTrue(host.runUntil(() -> home.findViewById(R.id.list) != null && ((ListView) home.findViewById(R.id.list)).getChildCount() > 0, 10000));
        return home.findViewById(R.id.list);
    }

    @Test
    public void oneStudentsGradePageShowsInline() {
        // With one student the single row holds the grade page's WebView itself.
        WebView page = gradeSites("11").getChildAt(0).findViewById(R.id.school_grade_web_page);
        assertEquals("http://127.0.0.1:8641/pages/grade/1011", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void eachGradeOfTwoStudentsOpensItsPage() {
        ListView list = gradeSites("11,12");
        assertEquals(2, list.getChildCount());
        // With two students the second row opens its page in WebActivity.
        list.getChildAt(1).findViewById(R.id.root).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof WebActivity, 10000));
        WebView page = host.current().findViewById(R.id.context);
        // The URL is loaded after the activity starts, so it is polled.
        assertTrue(host.runUntil(() -> "http://127.0.0.1:8641/pages/grade/1012".equals(shadowOf(page).getLastLoadedUrl()), 10000));
    }
}
