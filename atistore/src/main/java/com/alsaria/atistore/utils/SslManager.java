package com.alsaria.atistore.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.SSLException;

/**
 * Checks once whether a server's certificate is accepted. Only an SSL failure marks SSL as
 * broken: a server that can't be reached at all is a network problem, which the screens report
 * themselves.
 */
public class SslManager {

    /**
     * Connects to url on a background thread, then runs callback on the main thread.
     */
    public static void checkSsl(String url, Runnable callback) {
        new Thread(() -> {
            boolean broken = false;
            if (url != null && url.startsWith("https")) {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setRequestMethod("HEAD");
                    connection.getResponseCode();
                } catch (SSLException e) {
                    broken = true;
                } catch (IOException e) {
                    Log.d("SSL", "checkSsl: " + e);
                } finally {
                    if (connection != null)
                        connection.disconnect();
                }
            }
            SslStateManager.sslBroken = broken;
            new Handler(Looper.getMainLooper()).post(callback);
        }).start();
    }

    public static class SslStateManager {
        private static volatile boolean sslBroken;

        public static boolean isSslBroken() {
            return sslBroken;
        }
    }
}
