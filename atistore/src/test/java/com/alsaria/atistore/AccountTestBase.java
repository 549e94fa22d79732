package com.alsaria.atistore;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alsaria.atistore.ui.Activity.SplashScreenActivity;
import com.alsaria.atistore.ui.Home.HomeFragment;
import com.alsaria.atistore.ui.HomeActivity;
import com.alsaria.atistore.ui.Profile.ProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import host.AppHost;
import stubs.store.StoreServer;

/**
 * What the account and web page tests share: the store server, the app started from its launcher,
 * the screen's parts, and people made on the server the way another phone would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestBase {
    protected StoreServer server;
    protected final AppHost host = new AppHost();

    @Before
    public void startServer() throws Exception {
        // the port is fixed: another test class may still hold it for a while
        for (int i = 0; ; i++) {
            try {
                server = StoreServer.start(StoreServer.DEFAULT_PORT);
                return;
            } catch (BindException e) {
                if (i == 180)
                    throw e;
                Thread.sleep(1000);
            }
        }
    }

    @After
    public void stopServer() {
        if (server != null)
            server.stop();
        System.clearProperty(StoreServer.STORE_TYPE_PROPERTY);
        System.clearProperty(StoreServer.MULTI_BRANCH_PROPERTY);
    }

    protected void launchHome() {
        host.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity && page() instanceof HomeFragment, 30000));
    }

    protected Fragment page() {
        return ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
    }

    protected boolean until(java.util.function.BooleanSupplier condition) {
        return host.runUntil(condition, 15000);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T v(int id) {
        return (T) page().getView().findViewById(id);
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

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected String toast() {
        return ShadowToast.getLatestToast() == null ? "" : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txtToast)).getText().toString();
    }

    protected String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The texts the view shows, joined by "|".
     */
    protected static String texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return String.join("|", texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE);
    }

    /**
     * Posts a form to the server's API as a phone does, for personId ("" for nobody); returns the
     * JSON answer.
     */
    protected static String post(String path, String personId, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + StoreServer.DEFAULT_PORT + "/api/" + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("PersonId", personId);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Signs a person up on the server with the password "secret1" (referred by the person of
     * reagentMobile, or by nobody when it is "") and activates the account; returns its id.
     */
    protected String newPerson(String mobile, String firstName, String reagentMobile) throws Exception {
        String id = post("Signup", "", "FirstName=" + java.net.URLEncoder.encode(firstName, "UTF-8") + "&LastName=Test&PlaceId=1&MobileNumber=" + mobile
                + "&Password=secret1&ReagentCode=" + reagentMobile);
        post("Person-Activate", "", "Id=" + id + "&ConfirmationCode=" + server.lastSmsCode(mobile));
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
