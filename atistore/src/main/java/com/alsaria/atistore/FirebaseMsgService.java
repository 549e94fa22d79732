/*
 * Turns each incoming push message into a custom-layout system notification. onMessageReceived
 * stores the message, rebuilds preferences, notification manager and the Retrofit error-logging
 * service, reads the "URL" field, and then builds and posts the notification.
 * createLayoutNotification chooses between an image and a logo layout, and between opening the URL
 * or opening the splash screen with the message fields as extras. On API 26 and above it posts
 * into a single high-importance channel under a group summary. Any exception on the way is sent to
 * the server through SysLog, which needs the shared and service fields set by initVariable.
 */
package com.alsaria.atistore;

import android.app.ActivityManager;
import android.app.Notification;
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
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.alsaria.atistore.service.APIService;
import com.alsaria.atistore.ui.Activity.SplashScreenActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FirebaseMsgService extends FirebaseMessagingService {
    /**
     * The client, service, preferences and Retrofit instance are rebuilt by initVariable on every
     * message rather than kept from an earlier one.
     */
    public OkHttpClient client;
    public APIService service;
    public SharedPreferences shared;
    public Retrofit retrofit;
    NotificationManager notificationManager;
    /**
     * Holds the current message so the helper methods can read its data map without it being
     * passed to them.
     */
    RemoteMessage remoteMessage;
    NotificationCompat.Builder summaryNotificationBuilder;
    String url;

    public FirebaseMsgService() {
    }

    /**
     * The summary id stays 100, so each new group summary replaces the previous one; the single id
     * starts at 100 and is reassigned only on API 26 and above.
     */
    int bundleNotificationId = 100;
    int singleNotificationId = 100;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            this.remoteMessage = remoteMessage;
            // This must run first: the catch block calls SysLog, which reads shared and service.
            initVariable();
            checkActionNotification();
            createLayoutNotification();
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }
    private void createLayoutNotification() {

        RemoteViews contentViewSmall = new RemoteViews(getPackageName(), R.layout.notification_small);
        RemoteViews contentViewLarge = new RemoteViews(getPackageName(), R.layout.notification_large);
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String title = remoteMessage.getData().get("Title");
        String description = remoteMessage.getData().get("Body");
        String image = remoteMessage.getData().get("Image");
        // Missing ChatId and ChatContentId fields default to "0". A value that is not numeric
        // throws here or at the Long.valueOf below, and the catch in onMessageReceived logs it.
        String chatId = remoteMessage.getData().get("ChatId")!=null? remoteMessage.getData().get("ChatId") : "0";
        int chatContentId = Integer.valueOf(remoteMessage.getData().get("ChatContentId")!=null? remoteMessage.getData().get("ChatContentId") : "0");

        // Skips the notification when the stored chatId matches the message, e.g. stored 42 and
        // ChatId "42". With no stored value the default -1 never equals a parsed non-negative id,
        // so the notification is shown.
        if(shared.getLong("chatId", -1) == Long.valueOf(chatId)){
            return ;
        }

        // An image URL switches the large view to its image layout and hides the text layout. Each
        // getImageBitmap call downloads the image again.
        if (image != null && !image.equals("")) {
            contentViewSmall.setImageViewBitmap(R.id.notification_image, getImageBitmap(image));
            contentViewSmall.setTextViewText(R.id.notification_title, title);
            contentViewSmall.setTextViewText(R.id.notification_body, description);

            contentViewLarge.setViewVisibility(R.id.notification_layout, View.GONE);
            contentViewLarge.setViewVisibility(R.id.large_image_layout, View.VISIBLE);
            contentViewLarge.setImageViewBitmap(R.id.notification_large_image, getImageBitmap(image));
            contentViewLarge.setTextViewText(R.id.notification_large_image_title, title);
            contentViewLarge.setTextViewText(R.id.notification_large_image_body, description);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getApplication().getResources(), R.drawable.logo);
            contentViewSmall.setImageViewBitmap(R.id.notification_image, bitmap);
            contentViewSmall.setTextViewText(R.id.notification_title, title);
            contentViewSmall.setTextViewText(R.id.notification_body, description);

            contentViewLarge.setViewVisibility(R.id.notification_layout, View.VISIBLE);
            contentViewLarge.setViewVisibility(R.id.large_image_layout, View.GONE);
            contentViewLarge.setImageViewBitmap(R.id.notification_image, bitmap);
            contentViewLarge.setTextViewText(R.id.notification_title, title);
            contentViewLarge.setTextViewText(R.id.notification_body, description);
        }

        PendingIntent pendingIntent = null;
        // url was copied from the "URL" data field by checkActionNotification; null or empty means
        // the tap opens the app instead.
        if (url != null && !url.equals("")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://" + url));
                // The time-based request code keeps this PendingIntent from matching one made for
                // an earlier notification, so its extras are not the stale ones.
                pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);
            }catch (Exception e){
                pendingIntent = null;
                url = null;
            }
        } else {
            // These extras carry the message's fields to SplashScreenActivity. Fields absent from
            // the message are stored as null strings.
            Bundle bundle = new Bundle();
            Intent intent = new Intent(this, SplashScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            bundle.putString("ClickAction", remoteMessage.getData().get("ClickAction"));
            bundle.putString("ProductId", remoteMessage.getData().get("ProductId"));
            bundle.putString("ProductCategoryId", remoteMessage.getData().get("ProductCategoryId"));
            bundle.putString("ProductTagId", remoteMessage.getData().get("ProductTagId"));
            bundle.putString("ProductBrandId", remoteMessage.getData().get("ProductBrandId"));
            bundle.putString("Notification_ChatContentId", String.valueOf(chatContentId));
            bundle.putString("URL", remoteMessage.getData().get("URL"));
            bundle.putString("Title", remoteMessage.getData().get("Title"));
            intent.putExtras(bundle);
            pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);
        }

        if (Build.VERSION.SDK_INT >= 26) {
            // A "Notification" broadcast goes out only while this app's process is in the
            // foreground, before the notification is posted.
            if (isAppOnForeground(getApplicationContext())) {
                sendBroadcast(new Intent("Notification"));
            }
            Intent intent = new Intent(this, SplashScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 and no extras: tapping the summary opens the splash screen without
            // message data.
            PendingIntent openIntent =  PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            // Two older channel ids are deleted on every message. The main channel is then created
            // only if absent; with StoreId 110 its id is "mainChannel110".
            notificationManager.deleteNotificationChannel("dapp_channel_id" + BuildConfig.StoreId);
            notificationManager.deleteNotificationChannel("dapp_bundle_channel_id" + BuildConfig.StoreId);
            if(notificationManager.getNotificationChannel("mainChannel" + BuildConfig.StoreId) == null) {
                NotificationChannel notificationChannel = new NotificationChannel("mainChannel" + BuildConfig.StoreId, "Main Channel", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription("notification");
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            String bundle_channel_id = "bundle_notification" + bundleNotificationId;

            Bitmap bitmap = BitmapFactory.decodeResource(getApplication().getResources(), R.drawable.logo);
            int iconId = 0;
            // Devices on API 31 to 33 get the ic_stat_name drawable as small icon; all others use
            // the launcher mipmap.
            if (android.os.Build.VERSION.SDK_INT >= 31 && android.os.Build.VERSION.SDK_INT <= 33){
                iconId = R.drawable.ic_stat_name;
            }else {
                iconId = R.mipmap.ic_launcher;
            }
            summaryNotificationBuilder = new NotificationCompat.Builder(this, "mainChannel" + BuildConfig.StoreId)
                    .setGroup(bundle_channel_id)
                    .setGroupSummary(true)
                    .setContentTitle(title)
                    .setContentText(description)
                    .setSmallIcon(iconId)
                    .setLargeIcon(bitmap)
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setCustomContentView(contentViewSmall)
                    .setCustomBigContentView(contentViewLarge)
                    .setSound(notification)
                    .setContentIntent(openIntent);

            // Casting the millisecond clock to int keeps its low 32 bits, giving each message its
            // own id so earlier notifications in the group are not replaced.
            singleNotificationId = (int) System.currentTimeMillis();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "mainChannel" + BuildConfig.StoreId)
                    .setSmallIcon(iconId)
                    .setGroup(bundle_channel_id)
                    .setContentTitle(title)
                    .setContentText(description)
                    .setSound(notification)
                    .setAutoCancel(true)
                    .setGroupSummary(false)
                    .setCustomContentView(contentViewSmall)
                    .setCustomBigContentView(contentViewLarge)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setContentIntent(pendingIntent);
            notificationManager.notify(singleNotificationId, builder.build());

            // The summary is posted after the child under the fixed id, so the group shows one
            // summary that updates with each new message.
            notificationManager.notify(bundleNotificationId, summaryNotificationBuilder.build());
        } else {
            if (isAppOnForeground(getApplicationContext())) {
                sendBroadcast(new Intent("Notification"));
            }

            int IdIcon;
            if (android.os.Build.VERSION.SDK_INT >= 31 && android.os.Build.VERSION.SDK_INT <= 33){
                IdIcon = R.drawable.ic_stat_name;
            }else {
                IdIcon = R.mipmap.ic_launcher;
            }
            // This legacy builder takes no channel id because these API levels have no channels.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(IdIcon)
                    .setContentTitle(title)
                    .setContentText(description)
                    .setAutoCancel(true)
                    .setSound(notification)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setContent(contentViewSmall)
                    .setCustomContentView(contentViewSmall)
                    .setCustomBigContentView(contentViewLarge)
                    .setContentIntent(pendingIntent);

            // singleNotificationId is never reassigned on this path, so it stays 100 and each
            // notification replaces the last one.
            notificationManager.notify(singleNotificationId, notificationBuilder.build());
        }
    }

    private void setRetrofit() {
        // Lenient Gson lets the converter accept slightly malformed JSON, such as a bare integer
        // response.
        Gson gson = new GsonBuilder().setLenient().create();
        // The base URL comes from the App_API_URL manifest meta-data entry read by getMetaData.
        retrofit = new Retrofit.Builder().baseUrl(getMetaData(FirebaseMsgService.this, "App_API_URL")).client(client).addConverterFactory(GsonConverterFactory.create(gson)).build();
        service = retrofit.create(APIService.class);
    }

    private void initVariable() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        shared = getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE);
        client = new OkHttpClient.Builder().build();
        setRetrofit();
    }

    private void checkActionNotification() {
        url = remoteMessage.getData().get("URL");
    }

    public boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Matches only a process named exactly as the package at foreground importance; a null
            // process list counts as background.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * showToast is not read. Only sendLogToServer decides whether anything happens, and the top
     * stack frame supplies the logged location, with ex taking precedence over err.
     */
    public void SysLog(Exception ex, @Nullable Throwable err, boolean showToast, boolean sendLogToServer) {
        if (sendLogToServer) {
            StackTraceElement[] listCause = new StackTraceElement[0];
            String cause;
            String prefix;
            if (ex != null) {
                listCause = ex.getStackTrace();
                cause = ex.toString();
                prefix = "[Exception] ";
            } else if (err != null) {
                listCause = err.getStackTrace();
                cause = err.toString();
                prefix = "[Throwable] ";
            } else {
                cause = "";
                prefix = "";
            }
            StackTraceElement traceElement = listCause[0];
            String location = prefix + traceElement.getFileName() + ": " + traceElement.getMethodName() + "(Line:" + traceElement.getLineNumber() + ")";
            PackageInfo pInfo = new PackageInfo();
            try {
                pInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The person id comes from the "Id" preference, default 0.
            int personId = shared.getInt("Id", 0);
            // For example, version 5.3.8, person 12 and API 33 give "[Version:5.3.8 - PersonId:12
            // - Device: API33, model] " followed by the exception text.
            String errorMessage = "[Version:" + pInfo.versionName + " - PersonId:" + String.valueOf(personId) + " - Device: API" + Build.VERSION.SDK + ", " + Build.MODEL + "] " + cause;
            Log.e("Error", location + "\n" + cause);
            // Sent asynchronously. The returned integer is ignored, and a failure is only written
            // to logcat.
            Call<Integer> call = service.SysLogEx_Insert(errorMessage);
            call.enqueue(new Callback<Integer>() {
                @Override
                public void onResponse(Call<Integer> call, Response<Integer> response) {

                }

                @Override
                public void onFailure(Call<Integer> call, Throwable t) {
                    Log.e("Error", t.toString());
                }
            });
        }
    }

    /**
     * Returns null when the package lookup fails, when the app has no meta-data bundle, or when
     * the key is absent.
     */
    public String getMetaData(Context context, String key) {
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                return applicationInfo.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return null;
    }

    public Bitmap getImageBitmap(String url) {
        Bitmap bm;
        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            InputStream is = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, and that null is returned as
            // is. Only an IOException falls back to the logo drawable.
            bm = BitmapFactory.decodeStream(is);
            is.close();

        } catch (IOException e) {
            System.out.println(e);
            bm = BitmapFactory.decodeResource(getApplication().getResources(),R.drawable.logo);
        }
        return bm;
    }
}
