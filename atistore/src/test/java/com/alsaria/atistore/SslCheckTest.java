package com.alsaria.atistore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.alsaria.atistore.application.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The splash waits for IS_Connect2SSL_OK, which the application writes once it has checked the API
 * server named in the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class SslCheckTest {
    @Test
    public void applicationStartEndsTheSplashWait() throws InterruptedException {
        Context context = ApplicationProvider.getApplicationContext();
        SharedPreferences shared = context.getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE);
        for (int i = 0; i < 500 && !shared.contains("IS_Connect2SSL_OK"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // the API URL is plain http: no certificate to refuse
        assertTrue(shared.getBoolean("IS_Connect2SSL_OK", false));
        assertTrue(Application.isConnect2SSL_OK);
    }
}
