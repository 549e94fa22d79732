/*
 * Signs in a father with the given students, opens the profile tab, and checks the finance list
 * and the forms page. profile writes the session and waits for the finance button; financeList
 * opens it and waits for the expected row count. With two students, one row opens a fee form in
 * WebActivity and the other shows a toast; with one student there is one row.
 */
package com.alsaria.sadatschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.alsaria.sadatschool.Controllers.Account.FinanceActivity;
import com.alsaria.sadatschool.Controllers.Form.FormsActivity;
import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.alsaria.sadatschool.Controllers.Shared.WebActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** K7 jobs 1 and 2: a father's finance page (a fee form per student who owes, a notice for one who does not) and the forms page. */
@RunWith(RobolectricTestRunner.class)
public class FinanceFormsTest extends SchoolScreens {
    /** The profile tab of the father of 1111111111 (seed) with the given students chosen. */
    private HomeActivity profile(String ids) {
        // The ids argument becomes the stored Ids list, which sets how many finance rows appear.
        RuntimeEnvironment.getApplication().getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE).edit()
                .putBoolean("IsLogin", true).putInt("SchoolId", 1).putInt("Id", 11).putString("Ids", ids).putInt("Type", 2)
                .putString("parentType", "2").putString("FirstName", "نرگس").putString("LastName", "حسینی").commit();
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity, 30000));
        HomeActivity home = (HomeActivity) host.current();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_my_profile);
        assertTrue(host.runUntil(() -> home.findViewById(R.id.finance) != null && home.findViewById(R.id.finance).isShown(), 10000));
        return home;
    }

    private ListView financeList(HomeActivity home, int rows) {
        home.findViewById(R.id.finance).performClick();
        // The wait holds until the list has exactly the given number of drawn rows.
        assertTrue(host.runUntil(() -> host.current() instanceof FinanceActivity
                && ((ListView) host.current().findViewById(R.id.finance_list)).getChildCount() == rows, 10000));
        return host.current().findViewById(R.id.finance_list);
    }

    @Test
    public void fatherOfTwoOpensTheFeeFormOfOneAndIsToldTheOtherOwesNothing() {
        HomeActivity home = profile("11,12");
        ListView list = financeList(home, 2);
        // Each row's label is this string, a space and the student's name.
        String price = RuntimeEnvironment.getApplication().getString(R.string.price_difference);
        assertTrue(host.texts().containsAll(java.util.List.of(price + " نرگس حسینی", price + " امیر حسینی")));
        list.getChildAt(1).findViewById(R.id.root).performClick();
        // The second row's student owes nothing, so the toast is not_be_debtor with the name put
        // in place of $StudentName.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.not_be_debtor).replace("$StudentName", "امیر حسینی"),
                ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).findViewById(R.id.root).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof WebActivity, 10000));
        assertTrue(host.texts().contains(price));
        // The first row loads the pay page for student 11 in the WebView.
        assertEquals("http://127.0.0.1:8641/pages/pay/11", shadowOf((WebView) host.current().findViewById(R.id.context)).getLastLoadedUrl());
    }

    @Test
    public void oneChosenStudentIsTheOnlyRowAndFormsSaySoon() {
        HomeActivity home = profile("11");
        financeList(home, 1);
        host.current().findViewById(R.id.back).performClick();
        // Back returns to the same HomeActivity instance, not a new one.
        assertTrue(host.runUntil(() -> host.current() == home, 10000));
        home.findViewById(R.id.forms).performClick();
        // The forms page shows the given text.
        assertTrue(host.runUntil(() -> host.current() instanceof FormsActivity && host.texts().contains("به‌زودی"), 10000));
    }
}
