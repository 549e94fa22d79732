/*
 * Starts the app from its launcher intent against the stub store server and checks which screen
 * the start sequence ends on. The server starts on the default port before each test and stops
 * after it, and the store-type and forced-update system properties are cleared then, so that a
 * value set by one test does not reach the next. Each test sets its condition before launch(),
 * then runs the host until the expected screen or text appears, within thirty seconds.
 */
package com.alsaria.atistore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alsaria.atistore.ui.Activity.NetCheckErrorActivity;
import com.alsaria.atistore.ui.Activity.SplashScreenActivity;
import com.alsaria.atistore.ui.Club.ClubFragment;
import com.alsaria.atistore.ui.Home.HomeFragment;
import com.alsaria.atistore.ui.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;
import stubs.store.StoreServer;

/**
 * S1: the splash waits for the SSL check, loads the settings and the menu from the server and opens
 * the home shell with the start page its store type chooses; a forced update or no network stops
 * it there.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StoreServer server;
    private final AppHost host = new AppHost();

    @Before
    public void startServer() throws Exception {
        server = StoreServer.start(StoreServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        // Clearing the properties matters because the server reads them as flags for later runs.
        server.stop();
        System.clearProperty(StoreServer.FORCE_UPDATE_PROPERTY);
        System.clearProperty(StoreServer.STORE_TYPE_PROPERTY);
    }

    /**
     * Uses the same action and category a launcher tap sends, so the splash starts as it does on a
     * phone.
     */
    private void launch() {
        host.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /**
     * Gives the fragment in the navigation host container of the current activity, which is
     * assumed to be a FragmentActivity.
     */
    private Fragment page() {
        return ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
    }

    @Test
    public void startOpensTheHomePageFilledFromTheServer() {
        launch();
        // Waits for a product name that only the server's home data supplies, so the page has been
        // filled.
        assertTrue(host.runUntil(() -> host.texts().contains("جامدادی دو زیپ"), 30000));
        assertTrue(host.current() instanceof HomeActivity);
        assertTrue(page() instanceof HomeFragment);
        // the store has no valid subscription: its dialog stays over the home page
        assertTrue(host.texts().contains("اشتراک این فروشگاه معتبر نیست. لطفا با پشتیبانی تماس بگیرید."));
    }

    @Test
    public void clubStoreStartsOnTheClub() {
        // Store type "c" makes the home shell open on the club page.
        System.setProperty(StoreServer.STORE_TYPE_PROPERTY, "c");
        launch();
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity && page() != null, 30000));
        assertTrue(page() instanceof ClubFragment);
    }

    @Test
    public void forcedUpdateKeepsTheSplashWithItsDialog() {
        // A forced update version keeps the app on the splash, which shows the update dialog.
        System.setProperty(StoreServer.FORCE_UPDATE_PROPERTY, "5.4.0");
        launch();
        String update = host.current().getString(R.string.update_neccessary);
        assertTrue(host.runUntil(() -> host.texts().stream().anyMatch(text -> text.contains(update)), 30000));
        assertTrue(host.current() instanceof SplashScreenActivity);
    }

    @Test
    public void noNetworkOpensTheNetworkErrorScreen() {
        // With the host offline, the start goes to the network error screen.
        host.online = false;
        launch();
        assertTrue(host.runUntil(() -> host.current() instanceof NetCheckErrorActivity, 30000));
        assertEquals(NetCheckErrorActivity.class, host.current().getClass());
    }
}
