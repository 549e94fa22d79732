package com.alsaria.sadatschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.alsaria.sadatschool.Models.Setting;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The splash reads App-Settings' answer into Setting with a lenient Gson; the app runs under its own manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAnswerTest {
    @Test
    public void forcedUpdateAnswerReadsAsTheSplashReadsIt() {
        Context context = ApplicationProvider.getApplicationContext();
        assertEquals("com.alsaria.sadatschool", context.getPackageName());

        Gson gson = new GsonBuilder().setLenient().create();
        Setting setting = gson.fromJson("{AppVersion:'2.0',NodejsServerURL:'http://127.0.0.1:1',AppUpdate:true,"
                + "AppUpdateNeccessary:true,PayInfo:'[]'}", Setting.class);
        assertTrue(setting.AppUpdate && setting.AppUpdateNeccessary);
        assertEquals("[]", setting.PayInfo);
    }
}
