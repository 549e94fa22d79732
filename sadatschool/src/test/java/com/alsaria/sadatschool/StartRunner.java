package com.alsaria.sadatschool;

import android.content.Intent;

import com.alsaria.sadatschool.Controllers.Account.SignInActivity;
import com.alsaria.sadatschool.Controllers.Home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import host.AppHost;
import stubs.school.SchoolServer;

/**
 * Starts the school app as a phone would, against the school server replacement: prints the texts
 * of the screen it reaches and writes a PNG of it (README, "School app").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartRunner {
    @Test
    public void start() throws Exception {
        SchoolServer server = SchoolServer.start(SchoolServer.DEFAULT_PORT);
        try {
            AppHost host = new AppHost();
            host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
            host.runUntil(() -> host.current() instanceof SignInActivity, 30000);
            host.run(2000);
            System.out.println("Screen: " + host.current().getClass().getSimpleName());
            for (String text : host.texts())
                System.out.println("  " + text);
            System.out.println("Screenshot: " + host.screenshot(new File("target/school-start.png")));
        } finally {
            server.stop();
        }
    }
}
