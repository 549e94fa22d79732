package com.alsaria.atistore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.alsaria.atistore.ui.BasicSite.BasicSiteFragment;
import com.alsaria.atistore.ui.Home.HomeFragment;
import com.alsaria.atistore.ui.Home.WebFragment;
import com.alsaria.atistore.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * S13: the store's web pages open in the app's web page with the app headers, from the drawer
 * (user panel pages and the server's menu items), from the home page's news and media modules,
 * and the site page; pages of other hosts open in the browser.
 */
public class WebPagesTest extends AccountTestBase {

    private WebView web() {
        return v(R.id.about_us_context);
    }

    /**
     * Checks the web page on top: its title, its URL and the person its headers name; then goes back.
     */
    private void assertPage(String title, String url, int personId) {
        assertTrue(until(() -> page() instanceof WebFragment));
        assertEquals(title, text(v(R.id.header_title)));
        assertEquals(url, shadowOf(web()).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(web()).getLastAdditionalHttpHeaders();
        assertEquals(personId + "|110|s|App|5.3.8", headers.get("PersonId") + "|" + headers.get("StoreId") + "|" + headers.get("StoreType") + "|" + headers.get("Source") + "|" + headers.get("Version"));
        click(R.id.back);
        assertTrue(until(() -> !(page() instanceof WebFragment)));
    }

    private View drawer(int id) {
        click(R.id.menu_icon);
        return dialog().findViewById(id);
    }

    /**
     * Taps the home page's card that shows this text.
     */
    private void tapCard(String text) {
        assertTrue(until(() -> page().getView() != null && Shopper.find(page().getView(), text) != null));
        View view = Shopper.find(page().getView(), text);
        while (!view.hasOnClickListeners())
            view = (View) view.getParent();
        view.performClick();
    }

    private static Intent browser() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void drawerOpensTheUserPanelPagesAndTheServersMenuItems() throws Exception {
        int id = newPerson("09120000040", "Sahar", "");
        launchHome();
        signIn("09120000040");
        tab(R.id.navigation_home);
        assertTrue(until(() -> page() instanceof HomeFragment));
        String panel = string(R.string.textView_Dashboard);
        drawer(R.id.menu_credit_cart).performClick();
        assertPage(panel, "https://www.store.example/UP/Credit", id);
        drawer(R.id.menu_my_order).performClick();
        assertPage(panel, "https://www.store.example/UP/Orders", id);
        drawer(R.id.menu_invite_friend).performClick();
        assertPage(panel, "https://www.store.example/UP/Friends", id);

        ViewGroup menu = (ViewGroup) drawer(R.id.dynamic_menu_list);
        assertEquals("درباره ما|قوانین و مقررات|کانال فروشگاه", text(menu));
        menu.getChildAt(1).performClick();
        assertTrue(until(() -> page() instanceof WebFragment));
        // the store's own page offers to open the page shown in the browser
        click(R.id.more_option);
        browser();
        click(R.id.openInBrowser);
        assertEquals(Uri.parse("https://www.store.example/Terms-And-Conditions"), browser().getData());
        assertPage("قوانین و مقررات", "https://www.store.example/Terms-And-Conditions", id);

        // another host's page goes to the browser
        ((ViewGroup) drawer(R.id.dynamic_menu_list)).getChildAt(2).performClick();
        assertEquals(Uri.parse("https://eitaa.com/sadatstore"), browser().getData());
        host.run(300);
        assertTrue(page() instanceof HomeFragment);
    }

    @Test
    public void homeModulesOpenNewsAndMediaPagesAndAFailedPageCanBeRetried() {
        launchHome();
        tapCard("انتخاب کوله پشتی مناسب");
        assertPage("انتخاب کوله پشتی مناسب", "https://www.store.example/News/2?Source=App", 0);
        tapCard("ساعت کار فروشگاه در شهریور");
        assertPage("", "https://www.store.example/Announcements/3", 0);
        tapCard("گفتگو با مشاور تحصیلی");
        assertPage("", "https://www.store.example/Audios/5", 0);
        View title = Shopper.find(page().getView(), "اطلاعیه‌ها");
        while (title.findViewById(R.id.more_layout) == null)
            title = (View) title.getParent();
        title.findViewById(R.id.more_layout).performClick();
        assertTrue(until(() -> page() instanceof WebFragment));
        assertEquals("https://www.store.example/Announcements/M-13", shadowOf(web()).getLastLoadedUrl());

        // a failed image keeps the page; a failed page shows the error view, whose retry loads it again
        fail(false);
        assertEquals(View.VISIBLE, web().getVisibility());
        fail(true);
        assertEquals(View.GONE, web().getVisibility());
        assertEquals(View.VISIBLE, v(R.id.error).getVisibility());
        web().loadUrl("about:blank"); // so that the retry's own load shows
        click(R.id.error_retry);
        assertEquals(View.VISIBLE, web().getVisibility());
        assertEquals("https://www.store.example/Announcements/M-13", shadowOf(web()).getLastLoadedUrl());
    }

    private void fail(boolean mainFrame) {
        shadowOf(web()).getWebViewClient().onReceivedError(web(), new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://www.store.example/x"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        }, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
    }

    @Test
    public void sitePageLoadsTheStoresSitesWithTheAppHeaders() throws Exception {
        int id = newPerson("09120000041", "Omid", "");
        launchHome();
        signIn("09120000041");
        // the bottom bar of this build has no site item; the app opens the page through its page chooser
        ((HomeActivity) host.current()).choosePage(R.id.navigation_site, true);
        assertTrue(until(() -> page() instanceof BasicSiteFragment));
        assertEquals(string(R.string.header_basicSite), text(v(R.id.header_title)));
        assertEquals(View.GONE, v(R.id.error).getVisibility());
        WebView site = v(R.id.webView_club);
        assertEquals("https://www.store.example/Sites", shadowOf(site).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(site).getLastAdditionalHttpHeaders();
        assertEquals(id + "|110|s|App|5.3.8", headers.get("PersonId") + "|" + headers.get("StoreId") + "|" + headers.get("StoreType") + "|" + headers.get("Source") + "|" + headers.get("Version"));
    }
}
