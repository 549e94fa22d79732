/*
 * Drives the password screens through the UI. The forgotten-password path goes from sign-in
 * through mobile number, SMS confirmation code and a new password, and ends in a sign-in with it.
 * In the settings path, a signed-in staff member changes her password. Each step types into the
 * current activity's fields and taps a button, then checks the resulting activity or the latest
 * toast against a string resource. newPassword is shared by both paths and makes one short,
 * refused attempt first. The right SMS code is read from the stub server through lastSmsCode.
 */
package com.alsaria.sadatschool;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.alsaria.sadatschool.Controllers.Account.ChangePasswordActivity;
import com.alsaria.sadatschool.Controllers.Account.GetMobileNumberActivity;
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
import org.robolectric.shadows.ShadowToast;

/** K2: the forgotten password reset by the mobile's SMS code, and the change of password from the settings. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends SchoolScreens {
    private boolean toasted(int string) {
        // Only the latest toast is compared, so a check right after a click sees that click's
        // message, or an older one if the click showed none.
        return RuntimeEnvironment.getApplication().getString(string).equals(ShadowToast.getTextOfLatestToast());
    }

    private void launch() {
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    private void type(int id, String text) {
        ((EditText) host.current().findViewById(id)).setText(text);
    }

    private void click(int id) {
        host.current().findViewById(id).performClick();
    }

    /** Enters the new password twice; a short one is refused first. */
    private void newPassword(String password) {
        type(R.id.new_password, "12345");
        type(R.id.password_confirm, "12345");
        click(R.id.change_password);
        // Asserted without waiting, so a five-character password must be refused with
        // password_error before any request is made.
        assertTrue(toasted(R.string.password_error));
        type(R.id.new_password, password);
        type(R.id.password_confirm, password);
        click(R.id.change_password);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndSignsIn() {
        launch();
        assertTrue(host.runUntil(() -> host.current() instanceof SignInActivity, 30000));
        click(R.id.forgot_password);
        assertTrue(host.runUntil(() -> host.current() instanceof GetMobileNumberActivity, 10000));
        type(R.id.mobile_number, "0912333");
        click(R.id.change_password);
        // A too-short number fails a local check and its toast is asserted at once. The
        // well-formed but unknown number next needs a server reply and is waited for.
        assertTrue(toasted(R.string.mobile_error));
        type(R.id.mobile_number, "09129999999");
        click(R.id.change_password);
        assertTrue(host.runUntil(() -> toasted(R.string.wrong_mobile_number), 10000));
        type(R.id.mobile_number, "09123333333");
        click(R.id.change_password);
        // The code dialog opens only after the server accepts a known number.
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The wrong code is built from the right one: right plus one, except that 99999 becomes
        // 10000 so the value keeps five digits. For example, 48120 gives 48121.
        int right = server.lastSmsCode("09123333333");
        ((EditText) dialog.findViewById(R.id.code)).setText(String.valueOf(right == 99999 ? 10000 : right + 1));
        dialog.findViewById(R.id.submit).performClick();
        // The wrong code must be refused before the right one is typed into the same dialog.
        assertTrue(host.runUntil(() -> toasted(R.string.check_confirmation_code_error), 10000));
        ((EditText) dialog.findViewById(R.id.code)).setText(String.valueOf(right));
        dialog.findViewById(R.id.submit).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof ChangePasswordActivity, 10000));
        newPassword("reset33");
        assertTrue(host.runUntil(() -> host.current() instanceof SignInActivity, 10000));
        // A completed reset lands back on SignInActivity with the success toast.
        assertTrue(toasted(R.string.successful_reset_password));

        type(R.id.user_name, "3333333333");
        click(R.id.sign_in);
        // Submitting the user name first reveals the password field; the password is typed only
        // once that layout shows.
        assertTrue(host.runUntil(() -> host.current().findViewById(R.id.password_layout).isShown(), 10000));
        type(R.id.password, "reset33");
        click(R.id.sign_in);
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity, 10000));
    }

    @Test
    public void staffChangesThePasswordFromTheSettings() {
        // parentType is stored empty for this staff login.
        RuntimeEnvironment.getApplication().getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE).edit()
                .putBoolean("IsLogin", true).putInt("SchoolId", 1).putInt("Id", 2).putString("Ids", "2").putInt("Type", 1)
                .putString("parentType", "").putString("FirstName", "مریم").putString("LastName", "کریمی").commit();
        launch();
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity, 30000));
        ((BottomNavigationView) host.current().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_my_profile);
        // The setting button exists only once the profile tab is shown.
        assertTrue(host.runUntil(() -> host.current().findViewById(R.id.setting) != null, 10000));
        click(R.id.setting);
        assertTrue(host.runUntil(() -> host.current() instanceof SettingActivity, 10000));
        click(R.id.change_password);
        assertTrue(host.runUntil(() -> host.current() instanceof ChangePasswordActivity, 10000));
        click(R.id.change_password);
        // An empty form is refused at once with requirement_error.
        assertTrue(toasted(R.string.requirement_error));
        type(R.id.old_password, "wrong1");
        type(R.id.new_password, "teach789");
        type(R.id.password_confirm, "teach788");
        click(R.id.change_password);
        // A mismatched confirmation is caught locally, before the old password is ever checked.
        assertTrue(toasted(R.string.password_confirm_error));
        type(R.id.password_confirm, "teach789");
        click(R.id.change_password);
        // With matching new passwords, the wrong old one reaches the server and is refused there,
        // hence the wait.
        assertTrue(host.runUntil(() -> toasted(R.string.change_password_error), 10000));
        type(R.id.old_password, "teach123");
        // The correct old password stays in its field while newPassword makes its short attempt
        // and then the real one.
        newPassword("teach789");
        // A successful change returns to SettingActivity.
        assertTrue(host.runUntil(() -> host.current() instanceof SettingActivity, 10000));
        assertTrue(toasted(R.string.successful_change_password));
    }
}
