/*
 * Checks that calling SysLog on the sign-in screen opens ErrorActivity, and that its try_again
 * button finishes that screen and brings up a new SignInActivity.
 */
package com.alsaria.sadatschool;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alsaria.sadatschool.Controllers.Account.SignInActivity;
import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.Controllers.Shared.ErrorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** K16: a fault SysLog reports as an error opens the error screen, whose retry starts the app again. */
@RunWith(RobolectricTestRunner.class)
public class ErrorTest extends SchoolScreens {
    @Test
    public void errorScreenRetryStartsTheAppAgain() {
        // No session is stored, so launch ends on SignInActivity.
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(host.runUntil(() -> host.current() instanceof SignInActivity, 30000));
        BaseActivity signIn = (BaseActivity) host.current();
        signIn.SysLog(new IllegalStateException("fault"), null, true, true);
        assertTrue(host.runUntil(() -> host.current() instanceof ErrorActivity, 10000));
        ErrorActivity error = (ErrorActivity) host.current();
        error.findViewById(R.id.try_again).performClick();
        // The retry finishes the error screen at once.
        assertTrue(error.isFinishing());
        // A different SignInActivity instance shows that the app was started again.
        assertTrue(host.runUntil(() -> host.current() instanceof SignInActivity && host.current() != signIn, 30000));
    }
}
