/*
 * Sets up process-wide state when the app starts: a ViewPump with a Calligraphy interceptor that
 * applies a default font, the application context stored in a static field, an emoji provider, and
 * an app folder. It also keeps a wasInBackground flag, which turns true only if the timer from
 * startActivityTransitionTimer fires before stopActivityTransitionTimer cancels it.
 */
package com.alsaria.sadatschool.Application;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.alsaria.sadatschool.Helpers.Emoji.EmojiManager;
import com.alsaria.sadatschool.Helpers.Emoji.ios.IosEmojiProvider;
import com.alsaria.sadatschool.Helpers.Video.Compressor.file.FileUtils;
import com.alsaria.sadatschool.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.Timer;
import java.util.TimerTask;

public class Application extends MultiDexApplication {
    public static volatile Context applicationContext;
    /**
     * 1,800,000 ms is 30 minutes, the delay before wasInBackground is set.
     */
    private final long MAX_ACTIVITY_TRANSITION_TIME_MS = 1800000;
    public boolean wasInBackground;
    private Timer mActivityTransitionTimer;
    private TimerTask mActivityTransitionTimerTask;

    @Override
    public void onCreate() {
        super.onCreate();
        // Any exception is only logged, so a failure partway skips the later steps (context,
        // emoji, folder) while the app keeps starting.
        try {
            ViewPump.init(ViewPump.builder()
                    .addInterceptor(new CalligraphyInterceptor(
                            new CalligraphyConfig.Builder()
                                    .setDefaultFontPath("fonts/IRANSansMobile(FaNum).ttf")
                                    .setFontAttrId(R.attr.fontPath)
                                    .build()))
                    .build());

            applicationContext = getApplicationContext();
            EmojiManager.install(new IosEmojiProvider());
            FileUtils.createApplicationFolder();
        } catch (Exception e) {

            Log.d("error", "onCreate: " + e);
        }

    }

    public void startActivityTransitionTimer() {
        mActivityTransitionTimer = new Timer();
        mActivityTransitionTimerTask = new TimerTask() {
            // Runs once on the Timer's own thread after the delay.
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

        // Cleared even when no timer was running, so stop always leaves the flag false.
        this.wasInBackground = false;
    }

}
