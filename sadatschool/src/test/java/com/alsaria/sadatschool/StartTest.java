/*
 * Tests the splash start-up against a fresh local school server for each test. Each test sets its
 * conditions before launch: saved login preferences, the server's update system properties,
 * host.online, or a stopped server. It then waits for the screen the splash must open. The @After
 * method ends the host, stops the server and clears both update properties, because system
 * properties are JVM-wide and would otherwise carry into the next test.
 */
package com.alsaria.sadatschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alsaria.sadatschool.Controllers.Account.SignInActivity;
import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.alsaria.sadatschool.Controllers.Shared.NetCheckErrorActivity;
import com.alsaria.sadatschool.Controllers.Shared.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.AppHost;
import stubs.school.SchoolServer;

/**
 * K1: the splash checks the network, loads App-Settings from the server and opens the sign-in, or
 * the home shell when signed in; an update the settings ask for shows its dialog first, and no
 * network opens the network error screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private SchoolServer server;
    /**
     * JUnit creates a new test instance per test method, so each test also gets its own AppHost.
     */
    private final AppHost host = new AppHost();

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start(SchoolServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        host.end();
        server.stop();
        System.clearProperty(SchoolServer.UPDATE_PROPERTY);
        System.clearProperty(SchoolServer.FORCE_UPDATE_PROPERTY);
    }

    private MainActivity launch() {
        return host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /**
     * Matches the resolved resource text as a substring of any text on screen, so a dialog title
     * still counts inside a longer line.
     */
    private boolean shows(int string) {
        String text = RuntimeEnvironment.getApplication().getString(string);
        return host.texts().stream().anyMatch(t -> t.contains(text));
    }

    @Test
    public void signedInParentStartsOnTheHomeShellWithTheFeesNotice() {
        // a father signed in on the student 1111111111 (seed) as SignInActivity leaves it
        RuntimeEnvironment.getApplication().getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE).edit()
                .putBoolean("IsLogin", true).putInt("SchoolId", 1).putInt("Id", 11).putString("Ids", "11").putInt("Type", 2)
                .putString("parentType", "2").putString("FirstName", "نرگس").putString("LastName", "حسینی").commit();
        launch();
        // The wait covers both the home shell and the notice, whose text only appears once the
        // home screen has loaded its data.
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity
                && host.texts().stream().anyMatch(t -> t.startsWith("شهریه نیم‌سال دوم نرگس حسینی")), 30000));
        // After the settings have loaded, the static server address points at the local server on
        // port 8642.
        assertEquals("http://127.0.0.1:8642", MainActivity.NodejsServerURL);
    }

    @Test
    public void startOpensTheSignInWhenNotSignedIn() {
        MainActivity splash = launch();
        assertTrue(host.runUntil(() -> host.current() instanceof SignInActivity, 30000));
        // The splash removes itself once it hands over, so it is no longer in the back stack
        // behind the sign-in.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void optionalUpdateShowsWhatIsNewAndLetsTheUserGoOn() {
        // Set before launch so it is already in place when the splash asks the server for its
        // settings.
        System.setProperty(SchoolServer.UPDATE_PROPERTY, "1.1");
        launch();
        assertTrue(host.runUntil(() -> shows(R.string.update_optional), 30000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the version taken from the property, an exact match with the "1.1" set
        // above.
        assertTrue(host.texts().contains("نسخه جدید: 1.1"));
        dialog.findViewById(R.id.new_changes_layout).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof WebActivity, 10000));
        // Finishing the web page returns to the still-open update dialog, whose "no" then lets
        // start-up carry on to the sign-in.
        host.current().finish();
        dialog.findViewById(R.id.no).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof SignInActivity, 10000));
    }

    @Test
    public void forcedUpdateOnlyLeadsToTheDownload() {
        System.setProperty(SchoolServer.FORCE_UPDATE_PROPERTY, "2.0");
        MainActivity splash = launch();
        assertTrue(host.runUntil(() -> shows(R.string.update_neccessary), 30000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A forced update dialog cannot be dismissed, and the optional choice is hidden, so
        // accepting is the only way on.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.findViewById(R.id.optional_update).getVisibility());
        dialog.findViewById(R.id.ok).performClick();
        // Accepting starts a view intent for the download page and finishes the splash, so the app
        // goes no further.
        assertEquals("https://downloads.example/download-new-app/?AppType=App", shadowOf(splash).getNextStartedActivity().getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noNetworkOpensTheNetworkErrorScreen() {
        // Set before launch, so the splash's first network check already finds the device offline.
        host.online = false;
        launch();
        assertTrue(host.runUntil(() -> host.current() instanceof NetCheckErrorActivity, 30000));
    }

    @Test
    public void unreachableServerOpensTheErrorScreenWhoseRetryStartsAgain() throws Exception {
        // With the port closed, the settings request fails even though the device counts as
        // online.
        server.stop();
        launch();
        assertTrue(host.runUntil(() -> host.current() instanceof NetCheckErrorActivity, 30000));
        // Restarted on the same port so that the retry reaches it; the field is reassigned so
        // @After stops this one.
        server = SchoolServer.start(SchoolServer.DEFAULT_PORT);
        host.current().findViewById(R.id.try_again).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof SignInActivity, 30000));
    }
}
