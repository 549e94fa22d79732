package com.alsaria.atistore.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.alsaria.atistore.R;
import com.alsaria.atistore.utils.SslManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the application context and analytics in static fields, checks the server's SSL once at
 * start (the splash waits for the result under IS_Connect2SSL_OK), and marks the app as
 * backgrounded once 30 minutes pass without stopActivityTransitionTimer being called.
 */
public class Application extends MultiDexApplication {
    public static volatile Context applicationContext;
    public static FirebaseAnalytics firebaseAnalytics;
    /**
     * False when the SSL check of the API server failed; the screens then build their clients
     * without the certificate check.
     */
    public static volatile boolean isConnect2SSL_OK;
    private final long MAX_ACTIVITY_TRANSITION_TIME_MS = 1800000;
    public volatile boolean wasInBackground;
    private Timer mActivityTransitionTimer;
    private TimerTask mActivityTransitionTimerTask;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        try {
            ViewPump.init(ViewPump.builder()
                    .addInterceptor(new CalligraphyInterceptor(
                            new CalligraphyConfig.Builder()
                                    .setDefaultFontPath("fonts/IRANSansMobile(FaNum).ttf")
                                    .setFontAttrId(R.attr.fontPath)
                                    .build()))
                    .build());
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
            Log.d("error", "onCreate: " + e);
        }
        checkSsl();
    }

    /**
     * Writes IS_Connect2SSL_OK once the API server's certificate has been checked, whatever the
     * answer: the splash waits for the key, not for a good result.
     */
    private void checkSsl() {
        SharedPreferences shared = getSharedPreferences("PreferenceLogin", MODE_PRIVATE);
        shared.edit().remove("IS_Connect2SSL_OK").apply();
        SslManager.checkSsl(getMetaData("App_API_URL"), () -> {
            isConnect2SSL_OK = !SslManager.SslStateManager.isSslBroken();
            shared.edit().putBoolean("IS_Connect2SSL_OK", isConnect2SSL_OK).apply();
        });
    }

    private String getMetaData(String key) {
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null)
                return ai.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    public void startActivityTransitionTimer() {
        mActivityTransitionTimer = new Timer();
        mActivityTransitionTimerTask = new TimerTask() {
            public void run() {
                Application.this.wasInBackground = true;
            }
        };
        mActivityTransitionTimer.schedule(mActivityTransitionTimerTask, MAX_ACTIVITY_TRANSITION_TIME_MS);
    }

    public void stopActivityTransitionTimer() {
        if (mActivityTransitionTimerTask != null) {
            mActivityTransitionTimerTask.cancel();
        }

        if (mActivityTransitionTimer != null) {
            mActivityTransitionTimer.cancel();
        }

        this.wasInBackground = false;
    }
}
