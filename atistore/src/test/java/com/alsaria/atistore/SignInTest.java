/*
 * Drives the profile tab through sign-up, sign-in with account activation, password recovery, the
 * branch choice of a multi-branch store and sign-out, checking the screens, toasts, dialogs and
 * login preferences each step leaves. The server records each SMS code it sends, so a test can
 * read it back with lastSmsCode and type either the right code or a different one. The pick and
 * enterCode helpers work on whichever dialog is currently on top, so each must be called only once
 * the matching dialog is showing.
 */
package com.alsaria.atistore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alsaria.atistore.ui.Activity.SplashScreenActivity;
import com.alsaria.atistore.ui.Home.HomeFragment;
import com.alsaria.atistore.ui.HomeActivity;
import com.alsaria.atistore.ui.Profile.ChangePasswordFragment;
import com.alsaria.atistore.ui.Profile.ProfileFragment;
import com.alsaria.atistore.ui.Profile.SignUp_SingInFragment;

import org.junit.Test;

import stubs.store.StoreServer;

/**
 * S10: sign-up (place, group, SMS code), sign-in with activation of an inactive account, forgot
 * and change password, the branch pick of a multi-branch store, and sign-out.
 */
public class SignInTest extends AccountTestBase {

    /**
     * Waits for the dialog's list to get an adapter, then builds the row's view through the
     * adapter's getView and clicks its radio button, so the row does not need to be laid out on
     * screen first.
     */
    private void pick(int row) {
        ListView list = dialog().findViewById(R.id.list);
        assertTrue(until(() -> list.getAdapter() != null));
        list.getAdapter().getView(row, null, list).findViewById(R.id.radioButton_select).performClick();
    }

    private void enterCode(String code) {
        ((EditText) dialog().findViewById(R.id.code)).setText(code);
        dialog().findViewById(R.id.submit).performClick();
    }

    /**
     * Gives a five-digit code that differs from the real one, e.g. 12345 gives 54321 and any other
     * code gives 12345; callers pass a code already seen to be non-null, because unboxing a null
     * Integer would throw.
     */
    private static String wrong(Integer code) {
        return code == 12345 ? "54321" : "12345";
    }

    @Test
    public void signUpWithPlaceAndGroupIsActivatedByTheSmsCode() {
        launchHome();
        tab(R.id.navigation_profile);
        // A seven-digit number is too short and draws the mobile-number error toast.
        type(R.id.activity_SingIn_EditText_MobileNumber, "0912123");
        click(R.id.activity_SingIn_Button_Submit);
        assertEquals(string(R.string.toast_mobileError), toast());

        type(R.id.activity_SingIn_EditText_MobileNumber, "09121234567");
        click(R.id.activity_SingIn_Button_Submit);
        // An eleven-digit number with no account opens the sign-up layout, with the number carried
        // into its own field.
        assertTrue(until(() -> v(R.id.activity_SignUp_SingIn_RelativeLayout_SingUp).getVisibility() == View.VISIBLE));
        assertEquals("09121234567", ((EditText) v(R.id.activity_SignUp_SingIn_EditText_MobileNumber)).getText().toString());
        type(R.id.activity_SignUp_SingIn_EditText_FirstName, "سارا");
        type(R.id.activity_SignUp_SingIn_EditText_LastName, "احمدی");
        type(R.id.activity_SignUp_SingIn_EditText_Password, "secret1");
        click(R.id.activity_SignUp_SingIn_TextView_Place);
        // Chooses the second place row; the test later expects PlaceId 2 in the preferences.
        pick(1);
        click(R.id.tv_person_group);
        pick(1);
        // a business group asks for the business name
        click(R.id.activity_SignUp_SingIn_Button_SignUp);
        // The first attempt lacks the business name, so after half a second no SMS code may have
        // been sent.
        host.run(500);
        assertEquals(null, server.lastSmsCode("09121234567"));
        type(R.id.activity_SignUp_SingIn_EditText_BusinessName, "لوازم التحریر نور");
        // An unknown reagent code is refused with its toast; clearing the field afterwards lets
        // sign-up go on, so the field is optional.
        type(R.id.activity_SignUp_SingIn_EditText_ReagentCode, "09999999999");
        click(R.id.activity_SignUp_SingIn_Button_SignUp);
        assertTrue(until(() -> string(R.string.toast_invalidReagentCode).equals(toast())));
        type(R.id.activity_SignUp_SingIn_EditText_ReagentCode, "");
        click(R.id.activity_SignUp_SingIn_Button_SignUp);
        // Waits both for the server to record the code and for the code dialog to appear, since
        // the code is read from the server in the next step.
        assertTrue(until(() -> server.lastSmsCode("09121234567") != null && dialog().findViewById(R.id.code) != null));
        assertEquals(string(R.string.textView_successfulSignUp), text(dialog().findViewById(R.id.message)));

        // A wrong code draws the confirmation error and leaves the user signed out.
        enterCode(wrong(server.lastSmsCode("09121234567")));
        assertTrue(until(() -> string(R.string.toast_checkConfirmationCodeError).equals(toast())));
        assertFalse(prefs().getBoolean("IsLogin", false));
        enterCode(String.valueOf(server.lastSmsCode("09121234567")));
        // The right code activates the account and opens the profile page.
        assertTrue(until(() -> page() instanceof ProfileFragment && text(page().getView()).contains("50,000")));
        assertTrue(text(page().getView()).contains("سارا احمدی|09121234567"));
        assertEquals(2, prefs().getInt("PlaceId", 0));
        assertTrue(prefs().getBoolean("IsLogin", false));
        assertEquals("110", prefs().getString("storeId", ""));
    }

    @Test
    public void inactiveAccountIsActivatedAtSignInAndSignOutEndsTheSession() throws Exception {
        // Creates the account straight through the server API as person 0 and never activates it,
        // so the app's sign-in has to ask for the SMS code.
        StorePeople.post(0, "Signup", "FirstName=Reza&LastName=Karimi&PlaceId=1&MobileNumber=09120000001&Password=secret1");
        launchHome();
        tab(R.id.navigation_profile);
        type(R.id.activity_SingIn_EditText_MobileNumber, "09120000001");
        click(R.id.activity_SingIn_Button_Submit);
        // A known number reveals the password field instead of the sign-up layout.
        assertTrue(until(() -> v(R.id.activity_SingIn_LinearLayout_Password).getVisibility() == View.VISIBLE));
        type(R.id.activity_SingIn_EditText_Password, "secret2");
        click(R.id.activity_SingIn_Button_Submit);
        assertTrue(until(() -> string(R.string.toast_signInError).equals(toast())));

        type(R.id.activity_SingIn_EditText_Password, "secret1");
        click(R.id.activity_SingIn_Button_Submit);
        // The right password on an inactive account opens the code dialog rather than signing in.
        assertTrue(until(() -> dialog().findViewById(R.id.code) != null && dialog().isShowing()));
        enterCode(String.valueOf(server.lastSmsCode("09120000001")));
        assertTrue(until(() -> page() instanceof ProfileFragment));
        assertTrue(until(() -> text(page().getView()).contains("Reza Karimi|09120000001")));

        // Sign-out returns to the home page.
        click(R.id.log_out);
        assertTrue(until(() -> page() instanceof HomeFragment));
        assertFalse(prefs().getBoolean("IsLogin", false));
        // The default of -1 shows that Id is written as 0, not just removed.
        assertEquals(0, prefs().getInt("Id", -1));
        tab(R.id.navigation_profile);
        // Signed out, the profile tab shows the sign-in form again.
        assertTrue(page() instanceof SignUp_SingInFragment);
        // the number signed in with is offered again
        assertEquals("09120000001", ((EditText) v(R.id.activity_SingIn_EditText_MobileNumber)).getText().toString());
    }

    @Test
    public void forgotPasswordSetsANewOneAfterTheSmsCode() throws Exception {
        // The person's old password is expected to be secret1, since a sign-in with it is refused
        // after the change.
        newPerson("09120000002", "Mina", "");
        launchHome();
        tab(R.id.navigation_profile);
        type(R.id.activity_SingIn_EditText_MobileNumber, "09120000002");
        click(R.id.activity_SingIn_Button_Submit);
        assertTrue(until(() -> v(R.id.activity_SingIn_TextView_forgetPassword).isShown()));
        click(R.id.activity_SingIn_TextView_forgetPassword);
        // Confirms the forgot-password question with the yes button, which sends the SMS code.
        dialog().findViewById(R.id.yes).performClick();
        assertTrue(until(() -> server.lastSmsCode("09120000002") != null && dialog().findViewById(R.id.code) != null));
        enterCode(wrong(server.lastSmsCode("09120000002")));
        assertTrue(until(() -> string(R.string.toast_checkConfirmationCodeError).equals(toast())));
        enterCode(String.valueOf(server.lastSmsCode("09120000002")));
        assertTrue(until(() -> page() instanceof ChangePasswordFragment));

        type(R.id.activityGetMobileNumber_EditText_newPassword, "newpass1");
        type(R.id.activityGetMobileNumber_EditText_reNewPassword, "newpass2");
        click(R.id.activityGetMobileNumber_Button_ChangePassword);
        // Mismatched passwords draw this toast and keep the change-password page.
        assertEquals("رمز عبور و تکرار آن یکسان نیستند", toast());
        type(R.id.activityGetMobileNumber_EditText_reNewPassword, "newpass1");
        click(R.id.activityGetMobileNumber_Button_ChangePassword);
        // A successful change goes back to the sign-in form, where the old password now fails and
        // the new one works.
        assertTrue(until(() -> page() instanceof SignUp_SingInFragment));
        type(R.id.activity_SingIn_EditText_Password, "secret1");
        click(R.id.activity_SingIn_Button_Submit);
        assertTrue(until(() -> string(R.string.toast_signInError).equals(toast())));
        type(R.id.activity_SingIn_EditText_Password, "newpass1");
        click(R.id.activity_SingIn_Button_Submit);
        assertTrue(until(() -> page() instanceof ProfileFragment));
    }

    @Test
    public void multiBranchStoreSignsInAtThePickedBranchAndStartsAgain() throws Exception {
        // Turns on the server's multi-branch mode before the app starts, so the sign-in form asks
        // for a branch.
        System.setProperty(StoreServer.MULTI_BRANCH_PROPERTY, "true");
        newPerson("09120000003", "Ali", "");
        launchHome();
        tab(R.id.navigation_profile);
        type(R.id.activity_SingIn_EditText_MobileNumber, "09120000003");
        // no branch picked yet: the branch field is marked
        click(R.id.activity_SingIn_Button_Submit);
        // Without a branch, submitting does not reveal the password field.
        host.run(500);
        assertTrue(v(R.id.activity_SingIn_LinearLayout_Password).getVisibility() != View.VISIBLE);

        click(R.id.activity_SingIn_LinearLayout_Branch);
        ListView list = dialog().findViewById(R.id.list);
        // Waits until the branch list holds exactly one branch.
        assertTrue(until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        // A branch row is picked by clicking its root layout, not a radio button as in pick.
        list.getAdapter().getView(0, null, list).findViewById(R.id.root_layout).performClick();
        assertTrue(until(() -> v(R.id.activity_SingIn_LinearLayout_Password).getVisibility() == View.VISIBLE));
        assertEquals("فروشگاه مدرسه سادات", text(v(R.id.activity_SingIn_TextView_Branch)));
        type(R.id.activity_SingIn_EditText_Password, "secret1");
        click(R.id.activity_SingIn_Button_Submit);
        // the app starts again from the splash for the picked branch
        assertTrue(until(() -> host.current() instanceof SplashScreenActivity));
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity && page() instanceof HomeFragment, 30000));
        assertTrue(prefs().getBoolean("IsLogin", false));
        assertEquals("110", prefs().getString("storeId", ""));
        assertEquals("فروشگاه مدرسه سادات", prefs().getString("storeName", ""));
    }
}
