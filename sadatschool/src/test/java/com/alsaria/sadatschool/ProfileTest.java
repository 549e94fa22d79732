/*
 * Drives a signed-in parent from the launcher to the home screen, through the profile tab's
 * account switcher, and out through the settings' sign-out. The student list is first requested
 * while the stub server is stopped, and the profile tab is left before that request can fail. The
 * server is then restarted and the request repeated, so the list loads. Choosing all students must
 * store both student ids comma-joined in the login preferences. Confirming sign-out must reach the
 * sign-in screen with the login flag cleared.
 */
package com.alsaria.sadatschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alsaria.sadatschool.Controllers.Account.SettingActivity;
import com.alsaria.sadatschool.Controllers.Account.SignInActivity;
import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.school.SchoolServer;

/** K7: a father switches to all his students on the profile, then signs out from the settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends SchoolScreens {
    @Test
    public void fatherSwitchesToAllStudentsAndSignsOut() throws Exception {
        // The session is seeded with id 11, Type 2 and parentType "2" so the launcher skips
        // sign-in; commit writes synchronously, so the values are in place before the activity
        // reads them.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("IsLogin", true).putInt("SchoolId", 1).putInt("Id", 11).putString("Ids", "11").putInt("Type", 2)
                .putString("parentType", "2").putString("FirstName", "نرگس").putString("LastName", "حسینی").commit();
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity, 30000));
        HomeActivity home = (HomeActivity) host.current();
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        // the student list asked for with the server gone, and the profile left before it fails
        server.stop();
        navigation.setSelectedItemId(R.id.navigation_my_profile);
        assertTrue(host.runUntil(() -> home.findViewById(R.id.change_account) != null, 10000));
        home.findViewById(R.id.change_account).performClick();
        navigation.setSelectedItemId(R.id.navigation_news);
        // Forces the switch to the news tab now, so the profile fragment is gone before the failed
        // request answers; the one-second run then lets that failure arrive.
        home.getSupportFragmentManager().executePendingTransactions();
        host.run(1000);
        // The field is replaced so the @After step stops this new server; same port as before, so
        // the app's later requests reach it.
        server = SchoolServer.start(SchoolServer.DEFAULT_PORT);

        navigation.setSelectedItemId(R.id.navigation_my_profile);
        assertTrue(host.runUntil(() -> home.findViewById(R.id.change_account) != null, 10000));
        home.findViewById(R.id.change_account).performClick();
        // The second student's name appearing shows the list arrived from the restarted server.
        assertTrue(host.runUntil(() -> host.texts().contains("امیر حسینی"), 10000));
        home.findViewById(R.id.all_student).performClick();
        // The seeded id followed by the second student's id from the server, comma-joined.
        assertEquals("11,12", prefs.getString("Ids", ""));

        home.findViewById(R.id.setting).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof SettingActivity, 10000));
        host.current().findViewById(R.id.exit).performClick();
        // The latest dialog is the confirmation opened by the exit button.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof SignInActivity, 10000));
        // Default true, so a missing key would also fail the check.
        assertFalse(prefs.getBoolean("IsLogin", true));
    }
}
