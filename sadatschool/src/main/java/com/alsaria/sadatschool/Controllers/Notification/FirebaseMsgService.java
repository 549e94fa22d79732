/*
 * Turns each incoming push message into a system notification and keeps the launcher badge count
 * in step with the server. onMessageReceived first rebuilds the preferences handle and a Retrofit
 * API client from manifest meta-data, because NotificationDetail and SysLog both depend on those
 * fields. It then reads title, body, target_page and click_action from the data payload. On
 * Android O and later it posts a per-message notification plus a grouped summary; on older
 * versions it posts one notification. In the background it asks the server for unread counts to
 * set the badge; in the foreground it broadcasts a "Notification" intent, and any failure is
 * reported to the server through SysLog.
 */
package com.alsaria.sadatschool.Controllers.Notification;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alsaria.sadatschool.Controllers.APIController;
import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.alsaria.sadatschool.Models.Notification;
import com.alsaria.sadatschool.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FirebaseMsgService extends FirebaseMessagingService {
    /**
     * Reassigned on every message in onMessageReceived, so these hold the client built for the
     * latest message.
     */
    public APIController api;
    public SharedPreferences shared;
    public Retrofit retrofit;
    public OkHttpClient client;
    public static String url;
    /**
     * Public static, so the last parsed value is shared by every instance and readable from other
     * classes until the next message changes it.
     */
    public static int targetPage;
    /**
     * Fixed id of the group summary: posting again under the same id replaces the existing summary
     * instead of adding another, and the id also forms the group key.
     */
    int bundleNotificationId = 100;
    /**
     * Overwritten per message with a timestamp-derived value before use.
     */
    int singleNotificationId = 100;
    NotificationCompat.Builder summaryNotificationBuilder;
    /**
     * While false, PrivateCount is left out of the badge total computed in NotificationDetail.
     */
    boolean isPrivateChatEnable = false;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // Must be set before NotificationDetail or SysLog run, since both read keys from it.
            shared = getSharedPreferences("PreferenceLogin", MODE_PRIVATE);

            client = new OkHttpClient.Builder().build();
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            // getMetaData returns null when the App_API_URL entry is absent, and the builder then
            // throws into the outer catch.
            retrofit = new Retrofit.Builder()
                    .baseUrl(this.getMetaData(this, "App_API_URL"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            api = retrofit.create(APIController.class);

            // The payload value is a string, for example "3" becomes 3; a non-numeric value
            // throws, the outer catch logs it and no notification is posted.
            if (remoteMessage.getData().get("target_page") != null)
                targetPage = Integer.parseInt(String.valueOf(remoteMessage.getData().get("target_page")));
            String messageTitle = remoteMessage.getData().get("title");
            String messageBody = remoteMessage.getData().get("body");
            Uri sounduri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The payload's click_action becomes an intent action prefixed with the package name,
            // for example "OPEN" gives "<package>.OPEN".
            String icon_click_action = getApplicationContext().getPackageName() + "." + remoteMessage.getData().get("click_action");

            // Notification channels exist only from Android O, so the two branches build
            // notifications differently.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // In the background, targetPage is reset to 0 and the badge refresh starts; it
                // finishes asynchronously, after this method may have returned.
                if (!isAppOnForeground(getApplicationContext())) {
                    targetPage = 0;
                    NotificationDetail();
                } else {
                    Intent sendNotificationReceiver = new Intent("Notification");
                    sendBroadcast(sendNotificationReceiver);
                }

                int bundleRequestCode = 0;

                Intent resultIntent = new Intent(this, MainActivity.class);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // A constant request code of 0 means every summary tap reuses one PendingIntent
                // that opens MainActivity.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(this, bundleRequestCode, resultIntent, PendingIntent.FLAG_IMMUTABLE);

                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // Registering a channel id that already exists leaves its user-visible importance
                // unchanged, so calling this per message is harmless; the summary uses low
                // importance so it does not sound alongside the child.
                NotificationChannel bundleChannel = new NotificationChannel("sadat_bundle_channel_id", "sadat_bundle_channel_name", NotificationManager.IMPORTANCE_LOW);
                manager.createNotificationChannel(bundleChannel);

                NotificationChannel channel = new NotificationChannel("sadat_channel_id", "sadat_channel_name", NotificationManager.IMPORTANCE_DEFAULT);
                manager.createNotificationChannel(channel);

                // With bundleNotificationId fixed at 100, the key is the same every time, so all
                // messages fall into one group.
                String GROUP_KEY_SADAT = "sadat_bundle_notification_" + bundleNotificationId;

                Bitmap largeIcon = BitmapFactory.decodeResource(getApplication().getResources(), R.drawable.logo);

                summaryNotificationBuilder = new NotificationCompat.Builder(this, "sadat_bundle_channel_id")
                        //a string to group the notifications
                        .setGroup(GROUP_KEY_SADAT)
                        //tag these notifications as summary
                        .setGroupSummary(true)
                        //set the notification details
                        .setContentTitle(messageTitle).setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                        .setContentText(messageBody)
                        .setSmallIcon(R.drawable.ic_stat_name).setLargeIcon(largeIcon).setAutoCancel(true)
                        .setContentIntent(resultPendingIntent);

                // The cast keeps only the low 32 bits of the millisecond clock, which may be
                // negative; it gives each message a distinct notification id and request code so
                // earlier notifications are not replaced.
                singleNotificationId = (int) System.currentTimeMillis();

                if (isAppOnForeground(getApplicationContext())) {
                    Intent sendNotificationReceiver = new Intent("Notification");
                    sendBroadcast(sendNotificationReceiver);
                }

                Intent appIntent = new Intent(icon_click_action);
                // Passed on as the raw payload string, not the parsed int.
                appIntent.putExtra("target_page", (String) remoteMessage.getData().get("target_page"));
                appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // A distinct request code per message keeps separate PendingIntents, so each
                // notification carries its own target_page extra instead of sharing one.
                PendingIntent pendingAppIntent = PendingIntent.getActivity(this, singleNotificationId,
                        appIntent, PendingIntent.FLAG_IMMUTABLE);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "sadat_channel_id")
                        //a string to group the notifications
                        .setGroup(GROUP_KEY_SADAT)
                        .setContentTitle(messageTitle)
                        .setContentText(messageBody)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                        .setSmallIcon(R.drawable.ic_stat_name)
                        .setLargeIcon(largeIcon)
                        .setSound(sounduri)
                        .setAutoCancel(true)
                        .setGroupSummary(false)
                        .setContentIntent(pendingAppIntent);

                // The child is posted before the summary; the summary, reusing its fixed id, is
                // updated to show the latest title and body.
                manager.notify(singleNotificationId, notificationBuilder.build());

                //notify the bundle notification
                manager.notify(bundleNotificationId, summaryNotificationBuilder.build());
            } else {
                // Pre-O path: the truncated timestamp doubles as notification id and request code,
                // keeping each message separate.
                int requestCode = (int) System.currentTimeMillis();
                if (!isAppOnForeground(getApplicationContext())) {
                    NotificationDetail();
                } else {
                    Intent sendNotificationReceiver = new Intent("Notification");
                    sendBroadcast(sendNotificationReceiver);
                }

                Intent appIntent = new Intent(icon_click_action);
                appIntent.putExtra("target_page", (String) remoteMessage.getData().get("target_page"));
                appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingAppIntent = PendingIntent.getActivity(this, requestCode,
                        appIntent, PendingIntent.FLAG_IMMUTABLE);
                // No channel id is given because channels do not apply below Android O.
                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(this)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle(messageTitle)
                                .setContentText(messageBody)
                                .setAutoCancel(true)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                                .setSound(sounduri)
                                .setContentIntent(pendingAppIntent);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.notify(requestCode, notificationBuilder.build());
            }
        } catch (Exception e) {
            SysLog(e, null, false, true);
        }
    }

    /**
     * True only when a running process whose name equals the package name has foreground
     * importance; a null process list counts as background.
     */
    public boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName))
                return true;
        }
        return false;
    }

    private void NotificationDetail() {
        // With no stored "Ids", no request is sent and the badge is left as it was.
        if (shared.getString("Ids", "").equals(""))
            return;
        // Sends the stored SchoolId (0 if missing) and Ids; the result is handled in the callback
        // on Retrofit's thread of delivery.
        api.Notification_Detail(String.valueOf(shared.getInt("SchoolId", 0)), shared.getString("Ids", "")).enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A null body makes fromJson return null, which the next check handles by
                    // leaving the badge alone.
                    Notification notification = new Gson().fromJson(response.body(), Notification.class);

                    if (notification == null)
                        return;

                    // Negative counts are clamped to 0; for example Channel 2, Private 5, Group
                    // -1, News 3, Event 0 with private chat disabled gives 2+0+0+3+0 = 5.
                    int count = (notification.ChannelCount > 0 ? notification.ChannelCount : 0)
                            + (isPrivateChatEnable ? (notification.PrivateCount > 0 ? notification.PrivateCount : 0) : 0)
                            + (notification.GroupCount > 0 ? notification.GroupCount : 0)
                            + (notification.NewsCount > 0 ? notification.NewsCount : 0)
                            + (notification.EventCount > 0 ? notification.EventCount : 0);
                    ShortcutBadger.applyCount(getApplicationContext(), count);
                } catch (Exception e) {
                    // Any parse or counting error clears the badge to 0 rather than leaving a
                    // stale number.
                    ShortcutBadger.applyCount(getApplicationContext(), 0);
                    SysLog(e, null, false, true);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure likewise clears the badge and reports the throwable.
                ShortcutBadger.applyCount(getApplicationContext(), 0);
                SysLog(null, t, false, true);
            }
        });


    }

    /**
     * Reads a string from the application's manifest meta-data; returns null when there is no
     * meta-data bundle, the key is absent or not a string, or the package lookup fails.
     */
    public String getMetaData(Context context, String name) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                String apiKey = ai.metaData.getString(name);
                return apiKey;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // if we can’t find it in the manifest, just return null
        }

        return null;
    }

    public void SysLog(Exception exception, Throwable throwable, boolean sms, boolean server) {
        // Nothing is sent unless server is true.
        if (!server)
            return;
        try {
            String packageName = "";
            String message = "";
            StackTraceElement[] stackTrace = new StackTraceElement[]{};
            // When both arguments are given, the exception wins and the throwable is ignored.
            if (exception != null) {
                packageName = "[Exception] ";
                stackTrace = exception.getStackTrace();
                message = exception.toString();
            } else if (throwable != null) {
                packageName = "[Throwable] ";
                stackTrace = throwable.getStackTrace();
                message = throwable.toString();
            }

            // The top stack frame names the origin, for example "[Exception]
            // FirebaseMsgService.java: onMessageReceived(Line:73)"; with neither argument set the
            // array is empty, this access throws, and the final catch only logs it locally.
            StackTraceElement line = stackTrace[0];
            packageName += line.getFileName()
                    + ": " + line.getMethodName() + "(Line:" + line.getLineNumber() + ")";

            // An empty PackageInfo is the fallback, so a failed lookup yields "Version:null" in
            // the message.
            PackageInfo pInfo = new PackageInfo();
            try {
                pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException error) {
                error.printStackTrace();
            }
            // Prefixes context, for example "[Version:1.0 - PersonId:12 - Device: API29, Pixel]
            // java.lang.NullPointerException".
            message = "[Version:" + pInfo.versionName + " - PersonId:" + String.valueOf(shared.getInt("Id", 0))
                    + " - Device: API" + android.os.Build.VERSION.SDK + ", " + android.os.Build.MODEL + "]"
                    + " " + message;

            // The report is sent without waiting; a successful response is ignored and a failure
            // is only written to the local log.
            api.SysLog_Insert("4", packageName, message).enqueue(new Callback<Integer>() {
                @Override
                public void onResponse(Call<Integer> call, Response<Integer> response) {
                }

                @Override
                public void onFailure(Call<Integer> call, Throwable t) {
                    Log.e("Error", t.toString());
                }
            });
        } catch (Exception ex) {
            // Errors while building or sending the report are logged locally and not rethrown, so
            // reporting never breaks the caller.
            Log.d("Exception", "SysLog: " + ex);
        }

    }
}
