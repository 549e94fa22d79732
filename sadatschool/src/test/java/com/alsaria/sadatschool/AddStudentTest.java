/*
 * Drives a signed-in parent's add-student request through the real screens under Robolectric. The
 * session is written into the "PreferenceLogin" preferences before launch, so the launcher
 * activity lands on HomeActivity, and the profile tab's account switch leads to
 * AddStudentActivity. Each ask call types a national code, presses send and waits for one string
 * resource to show as the latest toast. The codes run from refused to accepted, and then the
 * accepted code is sent again to draw the duplicate answer.
 */
package com.alsaria.sadatschool;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.alsaria.sadatschool.Controllers.Account.AddStudentActivity;
import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** K7 job 3: a parent asks the school to add a student to the account. */
@RunWith(RobolectricTestRunner.class)
public class AddStudentTest extends SchoolScreens {
    /**
     * False when no toast has been shown, because a resolved string never equals null.
     */
    private boolean toasted(int string) {
        return RuntimeEnvironment.getApplication().getString(string).equals(ShadowToast.getTextOfLatestToast());
    }

    /** Types a national code and sends the request; answers whether the toast came. */
    private boolean ask(String melliCode, int toast) {
        // Clearing the record first keeps a toast left over from the previous ask from satisfying
        // this one's wait.
        ShadowToast.reset();
        ((EditText) host.current().findViewById(R.id.melli_code)).setText(melliCode);
        host.current().findViewById(R.id.add_student).performClick();
        return host.runUntil(() -> toasted(toast), 10000);
    }

    @Test
    public void motherAsksToAddAStudentOnce() {
        // commit() writes synchronously, so the session is stored before the launch below reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE).edit()
                .putBoolean("IsLogin", true).putInt("SchoolId", 1).putInt("Id", 11).putString("Ids", "11").putInt("Type", 2)
                .putString("parentType", "3").putString("FirstName", "نرگس").putString("LastName", "حسینی").commit();
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity, 30000));
        HomeActivity home = (HomeActivity) host.current();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_my_profile);
        assertTrue(host.runUntil(() -> home.findViewById(R.id.change_account) != null, 10000));
        home.findViewById(R.id.change_account).performClick();
        assertTrue(host.runUntil(() -> home.findViewById(R.id.add_student).isShown(), 10000));
        home.findViewById(R.id.add_student).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof AddStudentActivity, 10000));

        // Refusals come in this order: a blank code, eight digits, ten digits that fail
        // validation, then a code whose student already exists.
        assertTrue(ask(" ", R.string.melli_code_error));
        assertTrue(ask("33333333", R.string.melli_code_length_error));
        assertTrue(ask("9999999999", R.string.melli_code_not_valid));
        assertTrue(ask("2222222222", R.string.exist_student));
        assertTrue(ask("3333333333", R.string.success_sending_request));
        // An accepted request closes the screen and returns to the same HomeActivity instance.
        assertTrue(host.runUntil(() -> host.current() == home, 10000));

        home.findViewById(R.id.add_student).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof AddStudentActivity, 10000));
        assertTrue(ask("3333333333", R.string.duplicate_request));
    }
}
