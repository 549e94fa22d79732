package com.alsaria.atistore;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.store.StoreServer;

/**
 * People of the store as their own phones make them on the server, and the app's user signed in
 * the way the app's sign-in leaves its preferences.
 */
final class StorePeople {
    private StorePeople() {
    }

    /** Signs a person up and activates them with the SMS code; gives their id. */
    static int signUp(StoreServer server, String first, String last, String mobile) throws IOException {
        int id = Integer.parseInt(post(0, "Signup", "FirstName=" + first + "&LastName=" + last + "&MobileNumber=" + mobile + "&Password=secret1"));
        post(0, "Person-Activate", "Id=" + id + "&ConfirmationCode=" + server.lastSmsCode(mobile));
        return id;
    }

    /** One API call as person's phone makes it. */
    static String post(int person, String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StoreServer.DEFAULT_PORT + "/api/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("PersonId", String.valueOf(person));
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void signIn(int id, String first, String last, String mobile) {
        RuntimeEnvironment.getApplication().getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE).edit()
                .putBoolean("IsLogin", true).putBoolean("firstInstall", false).putInt("Id", id).putString("storeId", "110")
                .putString("FirstName", first).putString("LastName", last).putString("MobileNumber", mobile).commit();
    }
}
