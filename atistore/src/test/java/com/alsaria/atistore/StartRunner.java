package com.alsaria.atistore;

import android.content.Intent;

import com.alsaria.atistore.ui.Activity.SplashScreenActivity;
import com.alsaria.atistore.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import host.AppHost;
import stubs.store.StoreServer;

/**
 * Starts the store app as a phone would, against the store server replacement: prints the texts of
 * the screen it reaches and writes a PNG of it (README, "Store app").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartRunner {
    @Test
    public void start() throws Exception {
        StoreServer server = StoreServer.start(StoreServer.DEFAULT_PORT);
        try {
            AppHost host = new AppHost();
            host.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
            host.runUntil(() -> host.current() instanceof HomeActivity, 30000);
            host.run(5000);
            System.out.println("Screen: " + host.current().getClass().getSimpleName());
            for (String text : host.texts())
                System.out.println("  " + text);
            System.out.println("Screenshot: " + host.screenshot(new File("target/store-start.png")));
        } finally {
            server.stop();
        }
    }
}
