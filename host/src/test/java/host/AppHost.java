package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.socket.client.IO;
import okhttp3.OkHttpClient;

/**
 * The phone's part under Robolectric: launches an activity as the launcher would, runs the main
 * looper in real time (the apps wait on the network and on timers), follows the activities the
 * app starts, and reads what the screen shows.
 */
public class AppHost {
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /**
     * False when the phone is on no network.
     */
    public boolean online = true;
    /**
     * The phone's own socket.io client (with the long read timeout of the client's default, for
     * polling): the app's sockets connect through it, and they end with the phone (end()).
     */
    private final OkHttpClient sockets = new OkHttpClient.Builder().readTimeout(1, TimeUnit.MINUTES).build();

    public <T extends Activity> T launch(Class<T> launcher, Intent intent) {
        installProviders();
        IO.setDefaultOkHttpCallFactory(sockets);
        IO.setDefaultOkHttpWebSocketFactory(sockets);
        if (online)
            connectWifi();
        else
            disconnect();
        ActivityController<T> controller = Robolectric.buildActivity(launcher, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Creates the content providers the manifest declares, as the system does before the app's
     * first component starts (Firebase starts in one).
     */
    private static void installProviders() {
        Application application = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers == null)
                return;
            // a new phone's storage: FileProvider forgets the roots an earlier test's storage had
            ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
            for (ProviderInfo provider : info.providers) {
                @SuppressWarnings("unchecked")
                Class<? extends ContentProvider> type = (Class<? extends ContentProvider>) Class.forName(provider.name);
                Robolectric.buildContentProvider(type).create(provider);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The phone is on Wi-Fi: one connected network whose info names its type, as a device's does.
     */
    public static void connectWifi() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ShadowConnectivityManager shadow = shadowOf(connectivity);
        shadow.clearAllNetworks();
        shadow.addNetwork(ShadowNetwork.newInstance(1), wifi);
        shadow.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadow.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        shadow.setActiveNetworkInfo(wifi);
    }

    /**
     * Takes the phone off every network.
     */
    public static void disconnect() {
        ShadowConnectivityManager shadow = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        shadow.clearAllNetworks();
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI})
            shadow.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        shadow.setActiveNetworkInfo(null);
    }

    /**
     * Runs the app until condition holds or timeoutMs passes; activities the app starts on the way
     * are created and shown, and finished ones are taken down.
     */
    public boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            followStartedActivities();
            if (condition.getAsBoolean())
                return true;
            if (System.currentTimeMillis() > end)
                return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    public void run(long ms) {
        runUntil(() -> false, ms);
    }

    /**
     * The user leaves the app for the home screen: its process is no longer in the foreground and
     * the top activity is paused and stopped.
     */
    public void leave() {
        Application application = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(application.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(application.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
        for (int i = started.size() - 1; i >= 0; i--)
            if (started.get(i).get() == current()) {
                started.get(i).pause().stop();
                return;
            }
    }

    /**
     * The phone is put away, as its app's process ends: the app's socket connections close and
     * open no more, so its sockets that reconnect with back-off never reach a later test's server
     * (they had filled the client's shared calls, and a later phone's socket never connected).
     * Sockets made from then on use the client's own default again, through managers of their
     * own. Its screens still up go down with it, and their sockets with them: one that kept failing
     * to reconnect would post its error to a later test's looper.
     */
    public void end() {
        for (int i = started.size() - 1; i >= 0; i--)
            started.get(i).close();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(IO.class, "managers")).clear();
        IO.setDefaultOkHttpCallFactory(null);
        IO.setDefaultOkHttpWebSocketFactory(null);
        sockets.dispatcher().executorService().shutdown();
        sockets.dispatcher().cancelAll();
    }

    private void followStartedActivities() {
        Application application = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(application).getNextStartedActivity()) != null) {
            if (next.getComponent() == null)
                continue;
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                started.add(Robolectric.buildActivity(type, next).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The activity on top: the last started one that has not finished.
     */
    public Activity current() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity activity = started.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed())
                return activity;
        }
        return null;
    }

    /**
     * The texts the screen shows: the top activity's, then those of its open dialogs.
     */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        Activity activity = current();
        if (activity != null)
            collect(activity.getWindow().getDecorView(), texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing())
                collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Adds the texts the view and its visible children show.
     */
    public static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /**
     * Writes a PNG of the top activity with its open dialog over it.
     */
    public File screenshot(File file) throws Exception {
        View decor = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing())
                continue;
            View dialogDecor = dialog.getWindow().getDecorView();
            canvas.drawColor(0x40000000);
            canvas.save();
            canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
