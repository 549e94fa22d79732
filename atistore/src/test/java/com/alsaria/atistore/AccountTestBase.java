package com.alsaria.atistore;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.alsaria.atistore.ui.Activity.SplashScreenActivity;
import com.alsaria.atistore.ui.Home.HomeFragment;
import com.alsaria.atistore.ui.HomeActivity;
import com.alsaria.atistore.ui.Profile.ProfileFragment;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the account and web page tests add to the shop screens': the page's parts by id, the
 * profile tab's sign-in, and people made on the server the way another phone would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestBase extends ShopScreens {

    @Override
    protected void launchHome() {
        host.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity && page() instanceof HomeFragment, 30000));
    }

    protected boolean until(java.util.function.BooleanSupplier condition) {
        return host.runUntil(condition, 15000);
    }

    protected <T extends View> T v(int id) {
        return find(id);
    }

    protected void click(int id) {
        v(id).performClick();
    }

    protected void type(int id, String text) {
        ((EditText) v(id)).setText(text);
    }

    protected void tab(int id) {
        HomeActivity.navView.setSelectedItemId(id);
        host.run(300);
    }

    protected String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The texts the view shows, joined by "|".
     */
    protected static String text(View view) {
        return String.join("|", texts(view));
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE);
    }

    /**
     * Signs a person up on the server with the password "secret1" (referred by the person of
     * reagentMobile, or by nobody when it is "") and activates the account; returns its id.
     */
    protected int newPerson(String mobile, String firstName, String reagentMobile) throws Exception {
        int id = Integer.parseInt(StorePeople.post(0, "Signup", "FirstName=" + java.net.URLEncoder.encode(firstName, "UTF-8")
                + "&LastName=Test&PlaceId=1&MobileNumber=" + mobile + "&Password=secret1&ReagentCode=" + reagentMobile));
        StorePeople.post(0, "Person-Activate", "Id=" + id + "&ConfirmationCode=" + server.lastSmsCode(mobile));
        return id;
    }

    /**
     * Signs in through the profile tab's sign-in screen; ends on the profile page.
     */
    protected void signIn(String mobile) {
        tab(R.id.navigation_profile);
        type(R.id.activity_SingIn_EditText_MobileNumber, mobile);
        click(R.id.activity_SingIn_Button_Submit);
        assertTrue(until(() -> v(R.id.activity_SingIn_LinearLayout_Password).getVisibility() == View.VISIBLE));
        type(R.id.activity_SingIn_EditText_Password, "secret1");
        click(R.id.activity_SingIn_Button_Submit);
        assertTrue(until(() -> page() instanceof ProfileFragment));
    }
}
