/*
 * Launches the app through the splash against a stub store server, started anew for each test. One
 * test starts offline, follows the no-network screen to the Wi-Fi settings, then connects and
 * retries into the home page; the other reaches the home page, stops the server and expects the
 * next request to open the error screen.
 */
package com.alsaria.atistore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.alsaria.atistore.ui.Activity.ErrorActivity;
import com.alsaria.atistore.ui.Activity.NetCheckErrorActivity;
import com.alsaria.atistore.ui.Activity.SplashScreenActivity;
import com.alsaria.atistore.ui.Home.HomeFragment;
import com.alsaria.atistore.ui.HomeActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;
import stubs.store.StoreServer;

/**
 * S16: the no-network screen sends the user to the Wi-Fi settings and back through the splash; a
 * request that fails on the way shows the error screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NetErrorTest {
    private StoreServer server;
    private final AppHost host = new AppHost();

    @Before
    public void startServer() throws Exception {
        server = StoreServer.start(StoreServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void launch() {
        host.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void noNetworkScreenOpensTheWifiSettingsAndRetriesIntoTheStore() {
        // The host is marked offline before launch, so the splash goes to the no-network screen
        // instead of home.
        host.online = false;
        launch();
        assertTrue(host.runUntil(() -> host.current() instanceof NetCheckErrorActivity, 30000));
        NetCheckErrorActivity screen = (NetCheckErrorActivity) host.current();
        screen.findViewById(R.id.network_settings).performClick();
        // The shadow only records the started intent; no settings screen runs, so the test stays
        // on the same screen.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        // Wi-Fi is connected before try_again so the retry finds a network and continues to
        // HomeActivity.
        AppHost.connectWifi();
        screen.findViewById(R.id.try_again).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity, 30000));
        // The no-network screen must finish itself once the retry leads into the store.
        assertTrue(screen.isFinishing());
        assertTrue(((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main) instanceof HomeFragment);
    }

    @Test
    public void aRequestThatFailsOpensTheErrorScreen() {
        launch();
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity, 30000));
        // The server is stopped only after home has loaded, so the categories tab's request is the
        // one that fails.
        server.stop();
        ((BottomNavigationView) host.current().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_categorys);
        assertTrue(host.runUntil(() -> host.current() instanceof ErrorActivity, 15000));
        // The error title comes from the app's resources, so the check follows the current
        // language.
        assertTrue(host.texts().contains(host.current().getString(R.string.textView_errorTitle)));
    }
}
