package com.alsaria.atistore;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alsaria.atistore.application.Application;
import com.alsaria.atistore.chat_helpers.badge.QBadgeView;
import com.alsaria.atistore.chat_helpers.progressBar.RadialProgressView;
import com.alsaria.atistore.model.AppSetting;
import com.alsaria.atistore.model.ChatNotificationCountDetail;
import com.alsaria.atistore.model.PersonCartNotificationCountDetail;
import com.alsaria.atistore.service.APIService;
import com.alsaria.atistore.service.LiaraService;
import com.alsaria.atistore.ui.Activity.ErrorActivity;
import com.alsaria.atistore.ui.Activity.SplashScreenActivity;
import com.alsaria.atistore.ui.Home.HomeFragment;
import com.alsaria.atistore.ui.HomeActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tonyodev.fetch2.Fetch;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.he.meowdatetimepicker.MeowTypefaceHelper;

import java.io.File;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseActivity extends AppCompatActivity
{
    public Typeface font_iconic;
    public Typeface font_iconic_solid_5_7_1;
    public DisplayMetrics displayMetrics;
    public int width, height;
    public RelativeLayout progressBar;
    public SharedPreferences shared;
    public String accessPathForMedia;
    public OkHttpClient client;
    public LiaraService liaraService;
    public Retrofit retrofit,accountRetrofit;
    public APIService service,accountService;
    public ProgressDialog pDialog;
    public Dialog mBottomSheetDialog;
    public Gson gson = new Gson();
    public NotificationManager notificationManager;
    /**
     * Set by the chat observer and by footerDetail, and used as the notification number.
     */
    public int unSeenMessageCount = 0;
    /**
     * An empty string selects all chat types.
     */
    public String
            chatTypeAllChats = "",
            chatTypePrivateChat = "1",
            chatTypeChannel = "2",
            chatTypeGroup = "3";

    public static boolean
            SendAttachFile = false;
    public static Class<?> homePage = HomeFragment.class;

    /**
     * 1000 and 3000 share one result branch. 4000 has its own branch, but requestStoragePermission
     * never sends it.
     */
    private final int CameraAndStoragePermissionRequestCode = 1000 ,
            StoragePermissionRequestCode = 2000 ,
            AudioRecordPermissionRequestCode = 3000 ,
            CameraAndStorageAndAudioRecordPermissionRequestCode = 4000;
    public static Fetch mainFetch;
    /**
     * Static and shared by all activities. It starts as a badge on the application context and is
     * replaced by addBadgeAtChat once a screen shows the chat count.
     */
    public static com.alsaria.atistore.chat_helpers.badge.Badge TotalChatNotification = new QBadgeView(Application.applicationContext);
    public static AppSetting appSettingActivity = null;
    private static final Thread.UncaughtExceptionHandler previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    QBadgeView ChatBadgeView = null;
    private MutableLiveData<PersonCartNotificationCountDetail> _personCartNotification = new MutableLiveData<>();
    public  MutableLiveData<ChatNotificationCountDetail> _ChatNotificationCountDetail = new MutableLiveData<>();
    private com.alsaria.atistore.chat_helpers.badge.Badge shoppingCartBadge;

    /**
     * ViewPump only intercepts view inflation made through the wrapped context, so the wrapping
     * has to happen before super receives it.
     */
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            // Runs inside super.onCreate, so subclasses must call super.onCreate before
            // setContentView for Fresco and the fonts to be ready.
            iniView();
            convertGsonAppSettingToModel();
            // Installed again on every onCreate. After logging, the default handler present when
            // this class was loaded is called, so an uncaught exception still ends the process.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
            {
                @Override
                public void uncaughtException(Thread t, Throwable e)
                {
                    Log.e("App", "crashed:DDDDDDDDDDDDDDDDDD", e);
                    if (previousExceptionHandler != null)
                        previousExceptionHandler.uncaughtException(t, e);
                }
            });
            // Notification id 1 is the single slot used by sendingNotifications and
            // showNotificationRightAlign, so opening any screen clears the unread-chat
            // notification.
            if (appSettingActivity != null && appSettingActivity.ChatUnreadMsgNotificationEnabled && appSettingActivity.PersonChatNotificationCount > 0)
                notificationManager.cancel(1);
            // SplashScreenActivity skips this setup, so service and accountService stay null
            // there. Anything that calls them from the splash screen, SysLog included, fails
            // inside its own try block.
            if(!getClass().equals(SplashScreenActivity.class))
                if (Application.isConnect2SSL_OK)
                {
                    setRetrofitSettingBySSL();
                }
                else
                {
                    setRetrofitSettingByDisableSSL();
                }
        }
        catch (Exception e)
        {
            finish();
            SysLog(e,null, false, true);
        }
    }

    private void iniView()
    {
        Fresco.initialize(BaseActivity.this);
        shared = getSharedPreferences("PreferenceLogin", MODE_PRIVATE);
        font_iconic = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");
        font_iconic_solid_5_7_1 = Typeface.createFromAsset(getAssets(), "fonts/faSolid5.7.1.ttf");
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        BaseActivity.this.width = displayMetrics.widthPixels;
        BaseActivity.this.height = displayMetrics.heightPixels;
        // Media paths have the form "/Name/Name " with a trailing space, and callers append a
        // folder name, e.g. app_name "Shop" plus "Images" gives "/Shop/Shop Images".
        accessPathForMedia = "/" + getResources().getString(R.string.app_name) + "/" + getResources().getString(R.string.app_name) + " ";
        MeowTypefaceHelper.init
                (
                        Typeface.createFromAsset(getAssets(), "fonts/IRANSansMobile.ttf"),
                        Typeface.createFromAsset(getAssets(), "fonts/IRANSansMobile_Medium.ttf"),
                        Typeface.createFromAsset(getAssets(), "fonts/IRANSansMobile_Bold.ttf"),
                        Typeface.createFromAsset(getAssets(), "fonts/IRANSansMobile_Light.ttf")
                );
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    public void setRetrofitSettingBySSL()
    {
        // storeId is captured once, when the client is built, so a later change to the "storeId"
        // preference only reaches requests after this method runs again; the other headers are
        // read from prefs on every request. An empty preference sends "110".
        String storeId = String.valueOf(shared.getString("storeId", "")).equals("") ? String.valueOf(110) : String.valueOf(shared.getString("storeId", ""));
        client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(chain ->
                {
                    Request original = chain.request();

                    Request request = original.newBuilder()
                            .header("Source", "App")
                            .header("StoreId", storeId)
                            .header("StoreType", shared.getString("StoreType", ""))
                            .header("PersonId", String.valueOf(shared.getInt("Id", 0)))
                            .header("LinkedStoreId", shared.getString("LinkedStoreId", ""))
                            .header("LinkedPersonId", shared.getString("LinkedPersonId", ""))
                            .header("Version", "5.3.8")
                            .header("DeviceInfo", "API:" + android.os.Build.VERSION.SDK + ",Model:" + android.os.Build.MODEL)
                            .header("FCMToken", String.valueOf(shared.getString("fcmToken", "")))
                            .method(original.method(), original.body())
                            .build();
                    return chain.proceed(request);
                }).build();

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        retrofit = new Retrofit
                .Builder()
                .baseUrl(getMetaData(this, "App_API_URL"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        accountRetrofit = new Retrofit
                .Builder()
                .baseUrl(getMetaData(this, "Account_App_API_URL"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        String liaraURL = "https://objectstorage.example/";

        // A non-empty ObjectStorageServerURL from the cached settings replaces the default.
        // Retrofit rejects a base URL that does not end with "/", and the catch in onCreate then
        // finishes the activity.
        if(appSettingActivity != null && !appSettingActivity.ObjectStorageServerURL.equals("")){
            liaraURL = appSettingActivity.ObjectStorageServerURL;
        }


        // No client() is set here, so object-storage calls go through Retrofit's own default
        // OkHttpClient: none of the headers above and none of the 60-second timeouts apply.
        Retrofit liaraRetrofitTmp = new Retrofit
                .Builder()
                .baseUrl(liaraURL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        liaraService = liaraRetrofitTmp.create(LiaraService.class);

        service = retrofit.create(APIService.class);
        accountService = accountRetrofit.create(APIService.class);
    }

    public void setRetrofitSettingByDisableSSL()
    {
        String storeId = String.valueOf(shared.getString("storeId", "")).equals("") ? String.valueOf(110) : String.valueOf(shared.getString("storeId", ""));
        try
        {
            client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(chain ->
                    {
                        Request original = chain.request();

                        Request request = original.newBuilder()
                                .header("Source", "App")
                                .header("StoreId",storeId)
                                .header("StoreType", shared.getString("StoreType", ""))
                                .header("PersonId", String.valueOf(shared.getInt("Id", 0)))
                                .header("LinkedStoreId", shared.getString("LinkedStoreId", ""))
                                .header("LinkedPersonId", shared.getString("LinkedPersonId", ""))
                                .header("Version", "5.3.8")
                                .header("DeviceInfo", "API:" + android.os.Build.VERSION.SDK_INT + ",Model:" + android.os.Build.MODEL)
                                .header("FCMToken",shared.getString("fcmToken", ""))
                                .method(original.method(), original.body())
                                .build();
                        return chain.proceed(request);
                    }).build();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        retrofit = new Retrofit
                .Builder()
                .baseUrl(getMetaData(this, "App_API_URL"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        accountRetrofit = new Retrofit
                .Builder()
                .baseUrl(getMetaData(this, "Account_App_API_URL"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        String liaraURL = "https://objectstorage.example/";

        if(appSettingActivity != null && !appSettingActivity.ObjectStorageServerURL.equals("")){
            liaraURL = appSettingActivity.ObjectStorageServerURL;
        }

        Retrofit liaraRetrofitTmp = new Retrofit
                .Builder()
                .baseUrl(liaraURL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        liaraService = liaraRetrofitTmp.create(LiaraService.class);
        service = retrofit.create(APIService.class);
        accountService = accountRetrofit.create(APIService.class);
    }

    public void convertGsonAppSettingToModel()
    {
        // A missing or empty cached setting keeps the previous static value. It is not reset to
        // null.
        if (shared.getString("appSetting", "") == null || shared.getString("appSetting", "").equals(""))
            return;
        // appSettingActivity is static, so every activity sees the most recently parsed settings.
        appSettingActivity = gson.fromJson(shared.getString("appSetting", ""), AppSetting.class);
    }

    /**
     * With insertToDB, the exception text plus each stack frame, indented four spaces, is sent to
     * the server. A Throwable sends only its toString, and both null sends an empty message.
     * appShowErrorPage needs a non-null e, otherwise the error screen is never started.
     */
    public void SysLog(Exception e, Throwable throwable,boolean appShowErrorPage,boolean insertToDB)
    {
        try
        {
            System.out.println("SysLog - Error : " + e);
            String message = "";
            if(insertToDB)
            {
                if (e != null) {
                    message = e.toString();
                    StackTraceElement[] stack = e.getStackTrace();
                    for (int i = 0; i < stack.length; i++)
                        message += ("    " + stack[i].toString() + "\n");
                } else if (throwable != null)
                    message = throwable.toString();

                Log.d("----#Error#----", String.valueOf(e));
                service.SysLogEx_Insert(message).enqueue(new Callback<Integer>()
                {
                    @Override
                    public void onResponse(Call<Integer> call, Response<Integer> response) {}

                    @Override
                    public void onFailure(Call<Integer> call, Throwable t)
                    {
                        Log.e("Error",t.toString());
                    }
                });

            }
            if(appShowErrorPage)
            {
                Intent loginActivity = new Intent(BaseActivity.this, ErrorActivity.class);
                loginActivity.putExtra("ErrorMsg",e.toString());
                startActivity(loginActivity);
            }
        }
        catch (Exception ex)
        {
            System.out.println("Error : " + ex.toString());
        }
    }
    /**
     * Same as the four-argument form, except nothing is printed and its own failures are swallowed
     * silently.
     */
    public void SysLog(Exception e, Throwable throwable,boolean appShowErrorPage,boolean insertToDB,String additionalMessage)
    {
        try
        {
            String message = "";
            if(insertToDB)
            {
                if (e != null) {
                    message = e.toString();
                    StackTraceElement[] stack = e.getStackTrace();
                    for (int i = 0; i < stack.length; i++)
                        message += ("    " + stack[i].toString() + "\n");
                } else if (throwable != null)
                    message = throwable.toString();

                Log.d("----#Error#----", String.valueOf(e));
                service.SysLogEx_Insert(message).enqueue(new Callback<Integer>()
                {
                    @Override
                    public void onResponse(Call<Integer> call, Response<Integer> response) {}

                    @Override
                    public void onFailure(Call<Integer> call, Throwable t)
                    {
                        Log.e("Error",t.toString());
                    }
                });
            }
            if(appShowErrorPage)
            {
                Intent loginActivity = new Intent(BaseActivity.this, ErrorActivity.class);
                loginActivity.putExtra("ErrorMsg",e.toString());
                startActivity(loginActivity);
            }
        }
        catch (Exception ex) {}
    }
    /**
     * Returns null when the package has no meta-data bundle, the key is absent or the package is
     * not found.
     */
    public String getMetaData(Context context, String key)
    {
        ApplicationInfo ai;
        try
        {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null)
                return ai.metaData.getString(key);
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return null;
    }

    private boolean keyboardListenersAttached = false;
    public ViewGroup rootLayout;
    private int timeInterval = 2000;
    private long oldCurrentTimeMillis;

    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
    {
        public void onGlobalLayout()
        {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(BaseActivity.this);
            Point size = new Point();
            getWindowManager().getDefaultDisplay().getSize(size);

            Rect r = new Rect();
            rootLayout.getWindowVisibleDisplayFrame(r);

            int cutoutHeight = 0;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                cutoutHeight = getTopCutoutHeight();

            // Keyboard height is the screen height plus any top cutout minus the bottom of the
            // visible frame, e.g. 2000 + 80 - 1200 = 880 px. The cutout is added back because the
            // visible frame is measured from the real top edge.
            int keyboardHeight = size.y + cutoutHeight - r.bottom;

            // Zero and negative results both count as hidden, so a frame slightly taller than the
            // display size never reports a keyboard.
            if (keyboardHeight <= 0)
            {
                onHideKeyboard();
                Intent intent = new Intent("KeyboardWillHide");
                broadcastManager.sendBroadcast(intent);
            }
            else
            {
                onShowKeyboard(keyboardHeight);
                Intent intent = new Intent("KeyboardWillShow");
                intent.putExtra("KeyboardHeight", keyboardHeight);
                broadcastManager.sendBroadcast(intent);
            }
        }
    };

    protected void onShowKeyboard(int keyboardHeight)
    {
    }

    protected void onHideKeyboard()
    {
    }

    protected void attachKeyboardListeners()
    {
        // Guard against adding the same layout listener twice. Requires a view with id rootLayout
        // in the content view already set.
        if(keyboardListenersAttached)
            return;

        rootLayout = findViewById(R.id.rootLayout);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

        keyboardListenersAttached = true;
    }

    private int getTopCutoutHeight()
    {
        View rootView = getWindow().getDecorView();
        if (null == rootView) {
            return 0;
        }

        int result = 0;
        // getRootWindowInsets needs API 23 and getDisplayCutout needs API 28, so the result is 0
        // on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowInsets insets = rootView.getRootWindowInsets();
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.P) {
                DisplayCutout cutout = insets.getDisplayCutout();
                if (null != cutout) {
                    for (Rect rect : cutout.getBoundingRects()) {
                        // Only cutouts touching the top edge are counted, and several are summed,
                        // e.g. two top rects 0..80 and 0..60 give 140.
                        if (rect.top == 0) {
                            result += rect.bottom - rect.top;
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (appSettingActivity != null && appSettingActivity.ChatUnreadMsgNotificationEnabled)
            sendingNotifications();
        // Removed only when attached, because rootLayout stays null otherwise.
        if(keyboardListenersAttached)
        {
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
        }
        if (ChatBadgeView != null && TotalChatNotification == ChatBadgeView)
            TotalChatNotification = new QBadgeView(Application.applicationContext);
    }

    /**
     * With no flag the back button is visible. INVISIBLE keeps its space in the header. A null
     * title leaves the title view untouched, and an empty one is shown but not logged as a screen
     * view.
     */
    public void header(String header,Context context,Boolean ... visibleBack)
    {
        try
        {
            getLayoutInflater().inflate(R.layout._header, null);
            Boolean isVisible = visibleBack.length > 0 ? visibleBack[0] : true;
            ImageView back = findViewById(R.id.back);
            if (!isVisible)
                back.setVisibility(View.INVISIBLE);
            back.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
            if(header != null)
            {
                ((TextView) (findViewById(R.id.header_title))).setText(header);
                if (!header.equals(""))
                {
                    Bundle params = new Bundle();
                    params.putString("Title", header);
                    Application.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
                }
            }
        }
        catch (Exception e)
        {
            finish();
            SysLog(e,null, false, true);
        }
    }

    /**
     * Back always returns RESULT_CANCELED and plays the slide-out animation.
     */
    public void header(String header)
    {
        try
        {
            ImageView back = findViewById(R.id.back);
            back.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setResult(RESULT_CANCELED);
                    finish();
                    overridePendingTransition(0, R.anim.slide_out_right);
                }
            });
            if(header != null)
            {
                ((TextView) (findViewById(R.id.header_title))).setText(header);
                if (!header.equals(""))
                {
                    Bundle params = new Bundle();
                    params.putString("Title", header);
                    Application.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
                }
            }
        }
        catch (Exception e)
        {
            finish();
            SysLog(e,null, false, true);
        }
    }

    /**
     * Looks the view up on every call, so the current layout must contain R.id.progress_bar.
     */
    public void progressBarShow()
    {
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void progressBarDissmiss()
    {
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);

    }

    /**
     * Only a process whose name equals the package counts. Secondary processes with a ":suffix"
     * never make this true.
     */
    public boolean isAppOnForeground(Context context)
    {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
        {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
        {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1)
        {
            try
            {
                startActivity(null);
            }
            catch (Exception e)
            {
                finish();
                SysLog(e,null, false, true);
            }
        }
    }

    public void DownloadImageOrGifGlide(String url, ImageView imageView, int defaultImage)
    {
        try
        {
            Glide.with(getApplicationContext())
                    .load(url)
                    .placeholder(defaultImage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(imageView);
        }
        catch (Exception e)
        {
            SysLog(e,null, false, true);
        }
    }

    public void DownloadImageOrGifGlideByUri(ImageView imageView, Uri uri, int defaultImage, RadialProgressView progressBar)
    {
        Glide.with(getApplicationContext())
                .load(uri)
                .placeholder(defaultImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .listener(new RequestListener<Drawable>()
                {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                    {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
                    {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * The result is truncated, e.g. 10 dp at density 2.625 is 26.25 px, returned as 26.
     */
    public int convertDpTpPx(int size)
    {
        Resources r = getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, r.getDisplayMetrics());
        return px;
    }

    public void CustomToast(Context context, String header)
    {
        try
        {
            Toast toast = Toast.makeText(context, header, Toast.LENGTH_SHORT);
            // Below Android R, getView returns the default toast layout with its TextView at index
            // 0. From R on the toast is shown unstyled.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            {
                LinearLayout group = (LinearLayout) toast.getView();
                TextView messageTextView = (TextView) group.getChildAt(0);
                Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/IRANSansMobile(FaNum).ttf");
                messageTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
                messageTextView.setTypeface(myTypeface);
                // setTextSize without a unit uses sp.
                messageTextView.setTextSize(12);
            }
            toast.show();
        }
        catch (Exception e)
        {
            SysLog(e,null, false, true);
        }
    }

    /**
     * Returns the type name of the first connected network, such as "WIFI" or "MOBILE", or "" when
     * none is connected.
     */
    public String isConnectingToInternet()
    {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                        return info[i].getTypeName();
        }
        return "";
    }

    /**
     * The file size is turned into MB by two divisions by 1024, e.g. 15,728,640 bytes is 15.0. A
     * size equal to ChatMaxFileSize already counts as too large. A missing file has length 0. Any
     * failure, including missing settings or a non-numeric limit, returns false, which lets the
     * file through.
     */
    public boolean isFileSizeIllegal(String filePath)
    {
        double maxSize;
        try {
            Uri uri = Uri.parse(Uri.decode(filePath));
            File file = new File(uri.getPath());
            maxSize = file.length();
        } catch (Exception e) {
            SysLog(e, null, false, true);
            return false;
        }
        maxSize = maxSize / 1024;
        maxSize = maxSize / 1024;
        try {
            return maxSize >= Double.valueOf(appSettingActivity.ChatMaxFileSize);
        } catch (Exception e) {
            SysLog(e, null, false, true);
        }
        return false;
    }

    /**
     * Same rule as isFileSizeIllegal, but the size comes as a byte count in a string. A
     * non-numeric value returns false.
     */
    public boolean checkFileSizeLimit (String fileSize)
    {
        try
        {
            double maxSize = Double.valueOf(fileSize);
            maxSize = maxSize / 1024;
            maxSize = maxSize / 1024;
            return maxSize >= Double.valueOf(appSettingActivity.ChatMaxFileSize);
        }
        catch (Exception e)
        {
            SysLog(e, null, false, true);
        }
        return false;
    }

    public void getPermissionQuestion(String title,String question)
    {
        try
        {
            Dialog mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
            View sheetView = getLayoutInflater().inflate(R.layout.dialog_question, null);
            mBottomSheetDialog.setContentView(sheetView);

            // The dialog is 5/6 of the screen width, e.g. 1080 px gives 900 px.
            mBottomSheetDialog.getWindow().setLayout((width * 5) / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
            mBottomSheetDialog.show();

            TextView header = sheetView.findViewById(R.id.header);
            TextView yes = sheetView.findViewById(R.id.yes);
            TextView no = sheetView.findViewById(R.id.no);
            ImageView img_close=sheetView.findViewById(R.id.img_close);

            header.setText(title);
            yes.setText(getResources().getString(R.string.setting));
            no.setText(getResources().getString(R.string.not_now));

            yes.setOnClickListener(v ->
            {
                try
                {
                    // Opens the app's system settings page, where the user can grant permissions
                    // that can no longer be requested.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent.setData(uri);
                    startActivity(intent);
                    mBottomSheetDialog.cancel();
                }
                catch (Exception e)
                {
                    SysLog(e, null, false, true);
                    mBottomSheetDialog.cancel();
                }
            });

            no.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mBottomSheetDialog.cancel();
                }
            });

            img_close.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mBottomSheetDialog.dismiss();
                }
            });
        }
        catch (Exception e)
        {
            SysLog(e, null, false, true);
        }
    }


    public void getPermissionQuestion(boolean hasStoragePermissionQuestion,boolean hasAudioRecordPermission)
    {
        try
        {

            Dialog mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
            View sheetView = getLayoutInflater().inflate(R.layout.dialog_question, null);
            mBottomSheetDialog.setContentView(sheetView);

            mBottomSheetDialog.getWindow().setLayout((width * 5) / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
            mBottomSheetDialog.show();

            TextView header = sheetView.findViewById(R.id.header);
            TextView yes = sheetView.findViewById(R.id.yes);
            TextView no = sheetView.findViewById(R.id.no);

            // The audio text takes precedence over the storage texts whenever
            // hasAudioRecordPermission is set.
            if (hasAudioRecordPermission)
            {
               header.setText(getResources().getString(R.string.audio_record_permission));
            }
            else
            {
                header.setText(hasStoragePermissionQuestion ? getResources().getString(R.string.camera_storage_permission) : getResources().getString(R.string.storage_permission));
            }
            yes.setText(getResources().getString(R.string.setting));
            no.setText(getResources().getString(R.string.not_now));

            yes.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                        mBottomSheetDialog.cancel();
                    }
                    catch (Exception e)
                    {
                        SysLog(e, null, false, true);
                        mBottomSheetDialog.cancel();
                    }
                }
            });

            no.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mBottomSheetDialog.cancel();
                }
            });
        }
        catch (Exception e)
        {
            SysLog(e, null, false, true);
        }
    }

    /**
     * Returns true only when both storage permissions are already held. Otherwise the request is
     * sent and the outcome arrives in onRequestPermissionsResult, so false means "not yet", not
     * "denied".
     */
    public boolean checkStoragePermissions(boolean hasStoragePermission)
    {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        {
            createDirectorsInStorage();
            return true;
        }
        else
        {
            boolean canWriteExternalStorage = ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean canReadExternalStorage = ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);

            // shouldShowRequestPermissionRationale is false both before the first request and
            // after "don't ask again". The settings dialog is only offered when the caller passes
            // hasStoragePermission. The request below is made in both cases.
            if (!canWriteExternalStorage && !canReadExternalStorage && hasStoragePermission)
            {
                getPermissionQuestion(false, false);
            }
            requestStoragePermission(false, false);
        }
        return false;
    }

    public boolean checkCameraAndStoragePermissions (boolean hasStoragePermission)
    {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        {
            createDirectorsInStorage();
            return true;
        }
        else
        {
            boolean canWriteExternalStorage = ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean canReadExternalStorage = ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);

            if (!canWriteExternalStorage && !canReadExternalStorage && hasStoragePermission)
            {
                getPermissionQuestion(true, false);
            }
            requestStoragePermission(true, false);
        }
        return false;
    }

    /**
     * Never shows the settings dialog. It always sends the three-permission request.
     */
    public boolean checkCameraAndStorageAndAudioRecordPermissions ()
    {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
        {
            createDirectorsInStorage();
            return true;
        }
        else
        {
            requestStoragePermission(true, true);
        }
        return false;
    }

    public boolean  checkAudioRecordPermission (boolean hasStoragePermission)
    {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        {
            createDirectorsInStorage();
            return true;
        }
        else
        {
            boolean canWriteExternalStorage = ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean canReadExternalStorage = ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            boolean canRecordAudio = ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, Manifest.permission.RECORD_AUDIO);

            if (!canWriteExternalStorage && !canReadExternalStorage && !canRecordAudio && hasStoragePermission)
            {
                getPermissionQuestion(false, true);
            }
            requestStoragePermission(false, true);
        }
        return false;
    }

    /**
     * Flag mapping: (true, true) asks for three permissions under 1000, (false, true) for three
     * under 3000, (true, false) for two under 1000, and (false, false) for two under 2000. Code
     * 4000 is never requested here.
     */
    public void requestStoragePermission(boolean canAccessStorage,boolean canRecordAudio)
    {
        if(canAccessStorage && canRecordAudio)
        {
            ActivityCompat.requestPermissions(BaseActivity.this,
                    new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO},
                        CameraAndStoragePermissionRequestCode);
        }
        else if(canRecordAudio && !canAccessStorage)
        {
            ActivityCompat.requestPermissions(BaseActivity.this,
                    new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO},
                        AudioRecordPermissionRequestCode);
        }
        else if(canAccessStorage && !canRecordAudio)
        {
            ActivityCompat.requestPermissions(BaseActivity.this,
                    new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                        CameraAndStoragePermissionRequestCode);
        }
        else
        {
            ActivityCompat.requestPermissions(BaseActivity.this,
                    new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                        StoragePermissionRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Every branch forwards to super so fragments still receive their results.
        switch (requestCode)
        {
            case CameraAndStoragePermissionRequestCode:
            case AudioRecordPermissionRequestCode:
            {
                // this code is used for both two- and three-permission requests
                boolean allGranted = grantResults.length > 0;
                for (int grantResult : grantResults)
                    allGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
                if (allGranted)
                {
                    createDirectorsInStorage();
                    Log.d("Permission", "CameraAndStoragePermissionRequestCode: granted");
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
            case StoragePermissionRequestCode:
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                {
                    createDirectorsInStorage();
                    Log.d("Permission", "StoragePermissionRequestCode: granted");
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
            case CameraAndStorageAndAudioRecordPermissionRequestCode:
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED
                        && grantResults[3] == PackageManager.PERMISSION_GRANTED)
                {
                    createDirectorsInStorage();
                    Log.d("Permission", "CameraAndStoragePermissionRequestCode: granted");
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
            default:
            {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }
        /**
         * Creates the four media folders. mkdirs also creates missing parents, and its result is
         * ignored, so a failure goes unnoticed here.
         */
        public void createDirectorsInStorage ()
        {
        File file;

        // From Android Q on, the folders go under the app's own external files dir, which needs no
        // storage permission. Before Q they go under the shared external storage root. The leading
        // "/" in accessPathForMedia lets the pieces be joined as plain strings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            file = new File(BaseActivity.this.getExternalFilesDir(null) + accessPathForMedia + "Images");
        else
            file = new File(Environment.getExternalStorageDirectory(), accessPathForMedia + "Images");

        if (!file.exists())
            file.mkdirs();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            file = new File(BaseActivity.this.getExternalFilesDir(null) + accessPathForMedia + "Video");
        else
            file = new File(Environment.getExternalStorageDirectory(), accessPathForMedia + "Video");
        if (!file.exists())
            file.mkdirs();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            file = new File(BaseActivity.this.getExternalFilesDir(null) + accessPathForMedia + "Audio");
        else
            file = new File(Environment.getExternalStorageDirectory(), accessPathForMedia + "Audio");
        if (!file.exists())
            file.mkdirs();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            file = new File(BaseActivity.this.getExternalFilesDir(null) + accessPathForMedia + "Files");
        else
            file = new File(Environment.getExternalStorageDirectory(), accessPathForMedia + "Files");
        if (!file.exists())
            file.mkdirs();
    }

    /**
     * Colours a placeholder by the Unicode range of the name's letters. The whole name must fall
     * in one of four Arabic-block ranges. Latin letters, digits, spaces, mixed ranges, an empty
     * name or a null name (through the catch) all get the fifth colour.
     */
    public int createDefaultImageColor(String name)
    {
        int[] colorArray = {
                getResources().getColor(R.color.default_image_color1),
                getResources().getColor(R.color.default_image_color2),
                getResources().getColor(R.color.default_image_color3),
                getResources().getColor(R.color.default_image_color4),
                getResources().getColor(R.color.default_image_color5),
        };
        try
        {
            if (Pattern.compile("^[\u0620-\u062e]+$").matcher(name).matches())
                return colorArray[0];
            if (Pattern.compile("^[\u062f-\u063c]+$").matcher(name).matches())
                return colorArray[1];
            if (Pattern.compile("^[\u063d-\u0644]+$").matcher(name).matches())
                return colorArray[2];
            if (Pattern.compile("^[\u0645-\u064a]+$").matcher(name).matches())
                return colorArray[3];
            return colorArray[4];
        }
        catch (Exception e)
        {
            return colorArray[4];
        }
    }

    /**
     * The cart count is fetched only for store types containing "s". Missing settings end in the
     * catch.
     */
    public void updateNotifications()
    {
        try
        {
            updateNotificationChat();
            if (appSettingActivity.StoreType.toLowerCase().contains("s"))
                updateNotificationPersonCart();
        }
        catch (Exception e)
        {
            SysLog(e, null, false, true);
        }
    }

    /**
     * With no argument the count is fetched from the server. With one or more, count[0] is shown
     * directly and the rest are ignored.
     */
    public void updateNotificationPersonCart(int... count)
    {
        try
        {
            if(count.length == 0)
            {
                service.PersonCart_NotificationCount_Detail().enqueue(new Callback<PersonCartNotificationCountDetail>() {
                    @Override
                    public void onResponse(Call<PersonCartNotificationCountDetail> call, Response<PersonCartNotificationCountDetail> response)
                    {
                        // A response without a body, such as an error status, leaves the badges
                        // unchanged.
                        if (response.body() == null)
                            return;
                        System.out.println("updateNotificationPersonCart onResponse: ");
                        _personCartNotification.setValue(response.body());
                        addBadgeAtShoppingCart(_personCartNotification.getValue().CartCount);
                    }

                    @Override
                    public void onFailure(Call<PersonCartNotificationCountDetail> call, Throwable t)
                    {
                        // A failed cart request resets the cart badge to 0.
                        System.out.println("updateNotificationPersonCart onFailure: ");
                        if (shoppingCartBadgeView != null)
                            shoppingCartBadgeView.setBadgeNumber(0);
                        
                        SysLog(null,t, false, true);
                    }
                });
            }
            else
            {
                System.out.println("updateNotificationPersonCart else 1: ");
                addBadgeAtShoppingCart(count[0]);
                System.out.println("updateNotificationPersonCart else 2: ");
            }
            System.out.println("updateNotificationPersonCart after setObserversPersonCart : ");
        }
        catch (Exception e)
        {
            SysLog(e, null, false, true);
        }
    }

    /**
     * Each call registers another observer on _ChatNotificationCountDetail. All of them run on
     * every update and set the same badge values. Retrofit runs enqueue callbacks on the main
     * thread, which setValue requires.
     */
    public void updateNotificationChat()
    {
        service.Chat_NotificationCount_Detail().enqueue(new Callback<ChatNotificationCountDetail>()
        {
            @Override
            public void onResponse(Call<ChatNotificationCountDetail> call, Response<ChatNotificationCountDetail> response)
            {
                System.out.println("updateNotificationChat onResponse ");
                if (response.body() == null)
                {
                    return;
                }
                System.out.println("updateNotificationChat onResponse response.body() : " + response.body());
                _ChatNotificationCountDetail.setValue(response.body());
            }

            @Override
            public void onFailure(Call<ChatNotificationCountDetail> call, Throwable t)
            {
                System.out.println("updateNotificationChat onFailure ");
                if (TotalChatNotification != null)
                    TotalChatNotification.setBadgeNumber(0);

                ShortcutBadger.applyCount(getApplicationContext(), 0);
                System.out.println("updateNotificationChat onFailure 0");
                SysLog(null,t, false, true);
            }
        });
        setObserversChat();
    }

    public com.alsaria.atistore.chat_helpers.badge.Badge addBadgeAtChat(int unreadeMeeesage)
    {
        if(ChatBadgeView == null)
           ChatBadgeView = new QBadgeView(this);

        // Store types containing "s" (any case) show the chat badge on HomeFragment.imgChat. If
        // that view does not exist yet, the unbound badge is returned unchanged.
        if (appSettingActivity.StoreType.toLowerCase().contains("s"))
        {
            if (HomeFragment.imgChat == null)
                return ChatBadgeView;

            ChatBadgeView.setBadgeNumber(unreadeMeeesage)
                    .setGravityOffset(-2, 0, true)
                    .bindTarget(HomeFragment.imgChat)
                    .setBadgeBackgroundColor(BaseActivity.this.getResources().getColor(R.color.themeColorChat))
                    .setDraggable(false)
                    .setShowShadow(false);
        } 
        else 
        {
            ChatBadgeView.setBadgeNumber(unreadeMeeesage)
                    .setGravityOffset(12, 5, true)
                    .setBadgeGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                    .bindTarget((findViewById(R.id.navigation_chat)))
                    .setBadgeBackgroundColor(BaseActivity.this.getResources().getColor(R.color.themeColorChat))
                    .setDraggable(false)
                    .setShowShadow(false);
        }
        return ChatBadgeView;
    }

    QBadgeView shoppingCartBadgeView = null;
    public com.alsaria.atistore.chat_helpers.badge.Badge addBadgeAtShoppingCart(int unreadeMeeesage)
    {
        if(shoppingCartBadgeView == null)
            shoppingCartBadgeView = new QBadgeView(this);

        // The badge is bound to its target only once. Later calls only change the number.
        if (shoppingCartBadgeView.getTargetView() == null)
        {
           shoppingCartBadgeView.setBadgeNumber(unreadeMeeesage)
                    .setGravityOffset(12, 5, true)
                    .setBadgeGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                    .bindTarget((findViewById(R.id.navigation_shoppingCart)))
                    .setBadgeBackgroundColor(BaseActivity.this.getResources().getColor(R.color.themeColorPrimary))
                    .setDraggable(false)
                    .setShowShadow(false);
        }
        shoppingCartBadgeView.setBadgeNumber(unreadeMeeesage);
        return shoppingCartBadgeView;
    }

    private void setObserversPersonCart()
    {
        _personCartNotification.observe(this, new Observer<PersonCartNotificationCountDetail>()
        {
            @Override
            public void onChanged(PersonCartNotificationCountDetail personCartNotificationCountDetail)
            {
                shoppingCartBadge = addBadgeAtShoppingCart(personCartNotificationCountDetail.CartCount);
                shoppingCartBadge.setBadgeNumber(personCartNotificationCountDetail.CartCount);
                System.out.println("updateNotificationShoppingCart setObserversShoppingCart unSeenMessageCount :" + personCartNotificationCountDetail.CartCount);
            }
        });
    }

    private void setObserversChat()
    {
        _ChatNotificationCountDetail.observe(this, new Observer<ChatNotificationCountDetail>()
        {
            @Override
            public void onChanged(ChatNotificationCountDetail chatNotificationCountDetail)
            {
                unSeenMessageCount = chatNotificationCountDetail.TotalCount;
                TotalChatNotification = addBadgeAtChat(chatNotificationCountDetail.TotalCount);
                TotalChatNotification.setBadgeNumber(chatNotificationCountDetail.TotalCount);
                System.out.println("updateNotificationChat setObserversChat unSeenMessageCount :" + unSeenMessageCount);
            }
        });
    }

    /**
     * For "s" store types, shoppingCartBadge must already have been set by footerDetail or the
     * cart update. TotalChatNotification is checked for null; the cart badge is not.
     */
    public void clearBadge()
    {
        if (appSettingActivity.StoreType.toLowerCase().contains("s"))
            shoppingCartBadge.setBadgeNumber(0);

        if (TotalChatNotification != null)
            TotalChatNotification.setBadgeNumber(0);
    }

    /**
     * Posts the unread-chat notification only when no process named exactly after the package is
     * in the foreground and a user Id is stored (0 means none). A zero or missing count posts
     * nothing.
     */
    public void sendingNotifications ()
    {
        if (!isAppOnForeground(BaseActivity.this))
        {
            if (shared.getInt("Id", 0) != 0)
            {
                service.Chat_NotificationCount_Detail().enqueue(new Callback<ChatNotificationCountDetail>()
                {
                    @Override
                    public void onResponse(Call<ChatNotificationCountDetail> call, Response<ChatNotificationCountDetail> response)
                    {
                        if (response.body() == null)
                            return;

                        ChatNotificationCountDetail chatNotificationCountDetail = response.body();
                        if (chatNotificationCountDetail.TotalCount > 0)
                        {
                            // Only a StoreType of exactly "l" (any case) uses the custom
                            // right-aligned layout. Every other type uses the standard builder
                            // below.
                            if (appSettingActivity.StoreType.toLowerCase().equals("l"))
                            {
                                showNotificationRightAlign(getApplicationContext(),
                                        getResources().getString(R.string.app_name_label),
                                        String.format("\u0634\u0645\u0627 %d \u067e\u06cc\u0627\u0645 \u062e\u0648\u0627\u0646\u062f\u0647 \u0646\u0634\u062f\u0647 \u062f\u0627\u0631\u06cc\u062f", chatNotificationCountDetail.TotalCount));
                            }
                            else
                            {
                                Bitmap bm = BitmapFactory.decodeResource(getApplication().getResources(), R.drawable.logo);

                                Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // FLAG_IMMUTABLE is required for PendingIntents from Android 12
                                // on. Tapping reopens the app through the splash screen.
                                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
                                Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                {
                                    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                    AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                            .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                                    // Creating a channel whose id already exists does not change
                                    // its settings, so calling this on every stop is harmless.
                                    NotificationChannel channel = new NotificationChannel("mainChannel_v2_110", "examplestore", NotificationManager.IMPORTANCE_HIGH);
                                    channel.setDescription("Channel for notifications");
                                    channel.enableLights(true);
                                    channel.enableVibration(true);
                                    channel.setSound(soundUri, audioAttributes);
                                    if (notificationManager != null)
                                        notificationManager.createNotificationChannel(channel);
                                }
                                int notificationIcon = R.mipmap.ic_launcher;
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2)
                                    notificationIcon = R.mipmap.ic_launcher;
                                else
                                    notificationIcon = R.drawable.ic_stat_name;

                                NotificationCompat.Builder notification = new NotificationCompat.Builder(BaseActivity.this, "mainChannel_v2_110")
                                        .setSmallIcon(notificationIcon)
                                        .setLargeIcon(bm)
                                        .setContentTitle(getResources().getString(R.string.app_name_label))
                                        .setContentText(String.format("\u0634\u0645\u0627 %d \u067e\u06cc\u0627\u0645 \u062e\u0648\u0627\u0646\u062f\u0647 \u0646\u0634\u062f\u0647 \u062f\u0627\u0631\u06cc\u062f", chatNotificationCountDetail.TotalCount))
                                        .setNumber(unSeenMessageCount)
                                        .setSound(notificationSound)
                                        .setContentIntent(pendingIntent)
                                        .setPriority(NotificationCompat.PRIORITY_HIGH);

                                // cancelAll removes every notification the app has posted, not
                                // only the earlier chat one, before id 1 is posted again.
                                notificationManager.cancelAll();
                                notificationManager.notify(1, notification.build());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ChatNotificationCountDetail> call, Throwable t)
                    {
                        SysLog(null,t, false, true);
                    }
                });
            }
        }
    }

    /**
     * Static so callers without an activity can use it. It shares notification id 1 with
     * sendingNotifications, so each call replaces the previous one.
     */
    public static void showNotificationRightAlign(Context context, String title, String text)
    {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.notification_custom);
        remoteView.setTextViewText(R.id.title, title);
        remoteView.setTextViewText(R.id.text, text);
        Intent intent = new Intent(context, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            NotificationChannel channel = new NotificationChannel("mainChannel_v3_110", "\u06a9\u0627\u0646\u0627\u0644 \u0627\u0639\u0644\u0627\u0646 \u0633\u0641\u0627\u0631\u0634\u06cc", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("\u0646\u0645\u0627\u06cc\u0634 \u0646\u0648\u062a\u06cc\u0641\u06cc\u06a9\u06cc\u0634\u0646 \u0631\u0627\u0633\u062a\u200c\u0686\u06cc\u0646");
            channel.setSound(soundUri, audioAttributes);
            notificationManager.createNotificationChannel(channel);
        }

        int notificationIcon = R.drawable.logo;
        // API 31 to 32 use the status-bar icon; every other level uses the logo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2)
            notificationIcon = R.drawable.ic_stat_name;
        else
            notificationIcon = R.drawable.logo;

        // The builder's channel id matches the channel created above.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "mainChannel_v3_110");
        notification.setSmallIcon(notificationIcon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(text)
                .setSound(notificationSound)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(remoteView)
                .setContentIntent(pendingIntent);
        notificationManager.notify(1, notification.build());
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // While SendAttachFile is set (a static flag shared by all screens), leaving the app does
        // not trigger the unread-chat notification.
        if (!SendAttachFile)
        {
            if (appSettingActivity != null && appSettingActivity.ChatUnreadMsgNotificationEnabled)
            {
                sendingNotifications();
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.d("hi", "my Resume");
        Application application = (Application) getApplication();
        // After a return from background the app restarts from its launcher activity and this
        // screen finishes. finish() does not end onResume, so the lines below still run.
        if (application.wasInBackground)
        {
            Intent intent = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            Log.d("hi", "my restart");
            this.finish();
        }

        // The bottom navigation height is stored only once, the first time the view has been
        // measured (non-zero height) while the stored value is still 0.
        if (HomeActivity.navView != null && HomeActivity.navView.getHeight() != 0 && shared.getInt("bottomNavHeigh", 0) == 0)
        {
            SharedPreferences.Editor editor = shared.edit();
            editor.putInt("bottomNavHeigh", HomeActivity.navView.getHeight());
            editor.apply();
            System.out.println("bottomNavHeigh is : " + HomeActivity.navView.getHeight());
        }

        // Paired with startActivityTransitionTimer in onPause. Moving between this app's screens
        // stops the timer before it runs out.
        application.stopActivityTransitionTimer();
    }
    @Override
    public void onPause()
    {
        super.onPause();
        ((Application) this.getApplication()).startActivityTransitionTimer();
        // Must stay paired with the stop call in onResume.
        Log.d("hi", "my Pouse");

    }

    /**
     * Shows the counts cached in the app setting without a network call. Failures are not sent to
     * the server.
     */
    public void footerDetail()
    {
        try
        {
            if (appSettingActivity.StoreType.toLowerCase().contains("s"))
            {
                shoppingCartBadge = addBadgeAtShoppingCart(appSettingActivity.PersonCartNotificationCount);
                shoppingCartBadge.setBadgeNumber(appSettingActivity.PersonCartNotificationCount);
            }
            unSeenMessageCount = appSettingActivity.PersonChatNotificationCount;
            TotalChatNotification = addBadgeAtChat(appSettingActivity.PersonChatNotificationCount);
            TotalChatNotification.setBadgeNumber(appSettingActivity.PersonChatNotificationCount);
        }
        catch (Exception e)
        {
            SysLog(e, null, false, false);
        }
    }

    /**
     * Uses the same base path as createDirectorsInStorage, so getFilePath("Video") names the
     * folder created there.
     */
    public File getFilePath(String name)
    {
        File path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            path = new File(getApplicationContext().getExternalFilesDir(null) + accessPathForMedia + name);
        else
            path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + accessPathForMedia + name);
        return path;
    }
}
