/*
 * Checks that a staff account reaches the admin panel from its profile tab and that the panel page
 * is opened by posting the stored credentials. The Browser shadow replaces WebView.postUrl so that
 * the post goes to the local HTTPS server, and it keeps the URL and the answered HTML in static
 * fields that the tests read. setUp clears those fields because static fields outlive each test.
 * One test signs in through SignInActivity, username first and then password; the other writes a
 * session with an outdated password straight into preferences and expects the panel's refusal.
 */
package com.alsaria.sadatschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.alsaria.sadatschool.Controllers.Account.SignInActivity;
import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.alsaria.sadatschool.Controllers.Shared.WebActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;


/** K7 job 3: a staff member opens the admin panel from the profile and is signed in to it by the stored username and password. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdminPanelTest.Browser.class)
public class AdminPanelTest extends SchoolScreens {

    /** The phone's web view posting a form: it loads the page the server answers (trusting the server's own certificate). */
    @Implements(WebView.class)
    public static class Browser extends ShadowWebView {
        /**
         * These are static because a shadow is created for each WebView and the test holds no
         * reference to it; page stays null until the server has answered, and openAdminPanel waits
         * on that.
         */
        static String url, page;

        @Implementation
        protected void postUrl(String url, byte[] postData) throws Exception {
            Browser.url = url;
            SSLContext tls = SSLContext.getInstance("TLS");
            // The trust manager's check methods are empty and accept any chain, so the handshake
            // goes through with whatever certificate the local server presents.
            tls.init(null, new TrustManager[]{new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String type) {
                }

                public void checkServerTrusted(X509Certificate[] chain, String type) {
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, null);
            HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
            // The socket factory is set on this one connection only, so the default for other
            // connections stays as it was.
            connection.setSSLSocketFactory(tls.getSocketFactory());
            // With output enabled, opening the output stream turns the request into a POST that
            // carries postData as its body.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(postData);
            }
            // Reading the answer completes the exchange; an error status makes getInputStream
            // throw, and that exception leaves postUrl.
            page = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Before
    public void setUp() throws Exception {
        Browser.url = Browser.page = null;
    }

    /** From the profile tab of the signed-in staff member to the admin panel's page. */
    private void openAdminPanel() {
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity, 30000));
        HomeActivity home = (HomeActivity) host.current();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_my_profile);
        assertTrue(host.runUntil(() -> home.findViewById(R.id.admin_panel) != null && home.findViewById(R.id.admin_panel).isShown(), 10000));
        // The staff profile hides the finance and forms entries while the admin panel entry is
        // shown.
        assertFalse(home.findViewById(R.id.finance).isShown() || home.findViewById(R.id.forms).isShown());
        home.findViewById(R.id.admin_panel).performClick();
        // The wait needs both the web screen and the server's answer, because page is set only
        // after the answer has been read.
        assertTrue(host.runUntil(() -> host.current() instanceof WebActivity && Browser.page != null, 10000));
        assertTrue(host.texts().contains(home.getString(R.string.admin_panel)));
        assertEquals("https://127.0.0.1:8643/pages/admin/1", Browser.url);
    }

    @Test
    public void principalSignsInToTheAppAndSoToTheAdminPanel() {
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // No session is stored before this launch, so the launcher activity sends the user to sign
        // in.
        assertTrue(host.runUntil(() -> host.current() instanceof SignInActivity, 30000));
        SignInActivity signIn = (SignInActivity) host.current();
        ((EditText) signIn.findViewById(R.id.user_name)).setText("0012345678");
        signIn.findViewById(R.id.sign_in).performClick();
        // The password field appears only after the first press with a username.
        assertTrue(host.runUntil(() -> signIn.findViewById(R.id.password_layout).isShown(), 10000));
        ((EditText) signIn.findViewById(R.id.password)).setText("staff123");
        signIn.findViewById(R.id.sign_in).performClick();
        openAdminPanel();
        assertTrue(Browser.page.contains("دبستان سادات") && Browser.page.contains("پنل مدیریت: زهرا احمدی"));
    }

    @Test
    public void aStoredPasswordNoLongerRightIsRefusedByThePanel() {
        // the principal 0012345678 (seed) as SignInActivity leaves her, with a password since changed
        RuntimeEnvironment.getApplication().getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE).edit()
                .putBoolean("IsLogin", true).putInt("SchoolId", 1).putInt("Id", 1).putString("Ids", "1").putInt("Type", 1)
                .putString("SchoolAdminPanelURL", "127.0.0.1:8643/pages/admin/1").putString("UserName", "0012345678")
                .putString("Password", "staff12").commit();
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        openAdminPanel();
        // The stored password is one character short of the one the first test signs in with, so
        // the panel answers with its wrong-username-or-password message.
        assertTrue(Browser.page.contains("نام کاربری یا رمز عبور نادرست است."));
    }
}
