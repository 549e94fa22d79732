/*
 * Tests the sign-in screen against the local school server. signInWith launches the app, checks
 * that an empty national code is refused, then enters the code and waits for the password and role
 * step. Each test then picks a role, submits passwords through submit, and reads the outcome from
 * the latest toast, the activity reached and the saved PreferenceLogin values.
 */
package com.alsaria.sadatschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.alsaria.sadatschool.Controllers.Account.SignInActivity;
import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.Home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** K2: sign-in by national code, school and role, with the activation code an account not yet active asks for. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends SchoolScreens {
    /**
     * The same preferences file the other tests fill by hand, here read back after a real sign-in.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE);
    }

    /**
     * Compares the resource string with the latest toast's text, so it stays true until a newer
     * toast replaces that one.
     */
    private boolean toasted(int string) {
        return RuntimeEnvironment.getApplication().getString(string).equals(ShadowToast.getTextOfLatestToast());
    }

    /** From the launcher to the sign-in, the national code entered and its school loaded. */
    private SignInActivity signInWith(String melliCode) {
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(host.runUntil(() -> host.current() instanceof SignInActivity, 30000));
        SignInActivity a = (SignInActivity) host.current();
        // Tapping sign in with the field still empty must raise requirement_error at once, so
        // there is no wait.
        a.findViewById(R.id.sign_in).performClick();
        assertTrue(toasted(R.string.requirement_error));
        ((EditText) a.findViewById(R.id.user_name)).setText(melliCode);
        a.findViewById(R.id.sign_in).performClick();
        // The password and role fields appear only after the entered code has been checked and its
        // school loaded, which can take up to 10000 ms.
        assertTrue(host.runUntil(() -> a.findViewById(R.id.password_layout).isShown(), 10000));
        return a;
    }

    private void submit(SignInActivity a, String password) {
        ((EditText) a.findViewById(R.id.password)).setText(password);
        a.findViewById(R.id.sign_in).performClick();
    }

    @Test
    public void motherSignsInWithHerChildsCodeAndOpensTheHomeShell() {
        SignInActivity a = signInWith("1111111111");
        // Chooses the mother role before the password, so the account is looked up for that role.
        a.findViewById(R.id.mother_layout).performClick();
        submit(a, "wrong");
        assertTrue(host.runUntil(() -> toasted(R.string.signin_error), 10000));
        submit(a, "student1");
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity, 10000));
        // After signing in, the saved Id is 11 and parentType is "3", which differ from the Id
        // behind the national code used for this sign-in.
        assertEquals(11, prefs().getInt("Id", 0));
        assertEquals("3", prefs().getString("parentType", ""));
        assertTrue(prefs().getBoolean("IsLogin", false));
    }

    @Test
    public void unknownNationalCodeIsRefused() {
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(host.runUntil(() -> host.current() instanceof SignInActivity, 30000));
        SignInActivity a = (SignInActivity) host.current();
        ((EditText) a.findViewById(R.id.user_name)).setText("9999999999");
        a.findViewById(R.id.sign_in).performClick();
        // This test skips signInWith because an unknown code never reaches the password step, and
        // only the refusal toast is awaited.
        assertTrue(host.runUntil(() -> toasted(R.string.national_code_error), 10000));
    }

    @Test
    public void accountNotYetActiveAsksForTheSmsCode() {
        SignInActivity a = signInWith("4444444444");
        a.findViewById(R.id.father_layout).performClick();
        submit(a, "student4");
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText code = dialog.findViewById(R.id.code);
        code.setText("123");
        dialog.findViewById(R.id.submit).performClick();
        // Asserted without waiting, so the wrong three-digit code is rejected within the click
        // itself.
        assertTrue(toasted(R.string.check_confirmation_code_error));
        // Reads the activation code the server last sent by SMS to the father's phone number.
        int right = server.lastSmsCode("09124444444");
        // Builds a code that differs from the right one and keeps a five-digit code at five
        // digits: 12345 becomes 12346, and 99999 becomes 10000. This code is awaited because it
        // goes to the server for checking.
        code.setText(String.valueOf(right == 99999 ? 10000 : right + 1));
        dialog.findViewById(R.id.submit).performClick();
        assertTrue(host.runUntil(() -> toasted(R.string.check_confirmation_code_error), 10000));
        code.setText(String.valueOf(right));
        dialog.findViewById(R.id.submit).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity, 10000));
        // An activated father ends up saved with Id 14 and parentType "2".
        assertEquals(14, prefs().getInt("Id", 0));
        assertEquals("2", prefs().getString("parentType", ""));
    }
}
