/*
 * Gives every screen that extends it a shared setup: a preferences handle, two fonts, two Retrofit
 * API clients built from manifest meta-data, a progress dialog, the screen size, and a listener on
 * one process-wide Socket.IO notification socket. The socket is made in the instance initializer,
 * or later in onResume from the URL saved in preferences; each screen adds its listener on create
 * and removes it on destroy. SysLog is the common error path: it uploads a one-line report through
 * the api client and can open ErrorActivity. The permission helpers ask for storage, camera and
 * audio, and create the app's media folders under external storage once access is granted.
 */
package com.alsaria.sadatschool.Controllers.Shared;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alsaria.sadatschool.Controllers.APIController;
import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.alsaria.sadatschool.Controllers.Notification.FirebaseMsgService;
import com.alsaria.sadatschool.Helpers.ProgressBar.RadialProgressView;
import com.alsaria.sadatschool.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tonyodev.fetch2.Fetch;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Screens subclass this and call super.onCreate first, because the api clients, fonts, shared and
 * width are all set there.
 */
public class BaseActivity extends AppCompatActivity {

    /*--- Declare Global Variable  ---------------------------------------------------------------*/

    private final int CameraAndStoragePermissionRequestCode = 1000;
    /**
     * Public, unlike the other request codes; onRequestPermissionsResult here has no case for it.
     */
    public final int MY_PERMISSION_ACCESS_FINE_LOCATION = 12;
    private final int StoragePermissionRequestCode = 2000;
    private final int AudioRecordPermissionRequestCode = 3000;
    private final int CameraAndStorageAndAudioRecordPermissionRequestCode = 4000;
    /**
     * Both typefaces are loaded in onCreate and stay null until then.
     */
    public Typeface font;
    public Typeface font_iconic;
    public OkHttpClient client;
    public APIController api;
    public APIController accountApi;
    public Retrofit retrofit;
    public Retrofit accountRetrofit;
    public DisplayMetrics displayMetrics;
    public RelativeLayout progressBar;
    public Dialog mBottomSheetDialog;
    public ProgressDialog progressDialog;
    public SharedPreferences shared;
    /**
     * Pixel size of the display, read in onCreate; getPermissionQuestion sizes its dialog from
     * width.
     */
    public int width, height;
    public boolean isPrivateChatEnable = true;
    public String chatTypeAllChats = "";
    public String chatTypePrivateChat = "1";
    public String chatTypeChannel = "2";
    public String chatTypeGroup = "3";
    public String App_API_Key = "";
    public Gson gson = new Gson();
    /*--------------------------------------------------------------------------------------------*/


    /*--- Socket initialization ------------------------------------------------------------------*/
    public static Socket notificationSocket;

    {
        // Runs for every new instance before the constructor body, but creates the static socket
        // only the first time MainActivity.NodejsServerURL is set, so all screens share one
        // socket. A URISyntaxException is rethrown and aborts creating the activity; other
        // failures are only printed.
        try {
            if (MainActivity.NodejsServerURL != null && notificationSocket == null)
                notificationSocket = new Manager(new URI(MainActivity.NodejsServerURL)).socket("/notification");
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            System.err.println("Exception: " + e.getMessage());
        }
    }
    /*---------------------------------------------------------------------------------------------*/

    /*Initial Fetch for global instance----------------------------------------*/
    public static Fetch mainFetch;

    /**
     * ViewPump wraps the context before the framework attaches it, so view inflation in this
     * activity passes through ViewPump's interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * The listener is built here, before onCreate, so notificationSocketConnection has it when
     * onCreate registers it.
     */
    public BaseActivity() {
        onNotificationDetail = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                try {

                    // The first event argument must be a JSONObject; a cast failure lands in the
                    // outer catch.
                    JSONObject jsonArray = (JSONObject) args[0];

                    if (jsonArray != null) {
                        try {
                            // A "targetPage" value such as "3" becomes 3 in the static
                            // FirebaseMsgService.targetPage. A non-numeric value throws
                            // NumberFormatException, which skips the broadcast and is reported by
                            // the outer catch.
                            FirebaseMsgService.targetPage = Integer.parseInt(jsonArray.getString("targetPage"));

                            // Receivers registered for the "Notification" action read the target
                            // page set on the line above; that is why the page is stored before
                            // sending.
                            Intent intent = new Intent("Notification");
                            getApplicationContext().sendBroadcast(intent);

                        } catch (JSONException e) {
                            Log.d("Error", String.valueOf(e));
                            SysLog(e, null, false, true);
                        }
                    }

                } catch (Exception e) {
                    SysLog(e, null, false, true);
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any failure in this setup is reported with err set, which opens ErrorActivity. A missing
        // meta-data URL reaches Retrofit's baseUrl as null, which throws, so api is still null and
        // SysLog cannot upload the report.
        try {
            /*get access to user panel profile data--------------------------------------------------------*/
            shared = getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE);
            /*---------------------------------------------------------------------------------------------*/

            /*set font type---------------------------------------------------------------------------------*/
            font_iconic = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");//iconic
            font = Typeface.createFromAsset(getAssets(), "fonts/IRANSansMobile(FaNum).ttf");//farsi
            /*---------------------------------------------------------------------------------------------*/

            /*generate new type of okHttpClient and retrofit--------------------------------------------*/
            client = new OkHttpClient.Builder().build();

            // This lenient Gson shadows the gson field and is used only by the two converters; the
            // gson field stays a plain, strict instance.
            Gson gson = new GsonBuilder().setLenient().create();

            // Retrofit requires a base URL that ends in "/"; otherwise build throws and the catch
            // below handles it.
            retrofit = new Retrofit.Builder()
                    .baseUrl(getMetaData(BaseActivity.this, "App_API_URL"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            // Second client with the same OkHttpClient and converter; only the base URL differs.
            accountRetrofit = new Retrofit.Builder()
                    .baseUrl(getMetaData(BaseActivity.this, "Account_App_API_URL"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            /*---------------------------------------------------------------------------------------------*/

            /*create API--------------------------------------------------------------------------------*/
            api = retrofit.create(APIController.class);

            accountApi = accountRetrofit.create(APIController.class);
            /*---------------------------------------------------------------------------------------------*/

            /*create custom progress dialog-----------------------------------------------------*/
            progressDialog = new ProgressDialog(this, R.style.ProgressDialog);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            /*--------------------------------------------------------------------------------------------*/


            /*get width and height screen-------------------------------------------------------------------*/
            displayMetrics = new DisplayMetrics();
            // Measured through the window manager's default display, so width and height are the
            // display's reported size in pixels.
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;

            // Registers this screen's listener on the shared socket; it does nothing when no
            // socket exists yet.
            notificationSocketConnection();

        } catch (Exception e) {
            SysLog(e, null, true, true);
        }
    }

    /**
     * Adds the listener and then connects. Each live screen adds its own listener to the same
     * static socket, which is why onDestroy removes it.
     */
    public void notificationSocketConnection() {
        if (notificationSocket == null) return;

        notificationSocket.on("notification detail", onNotificationDetail);
        notificationSocket
                .connect();
    }

    @Override
    protected void onDestroy() {
        // The listener this screen added to the shared socket goes with it.
        if (notificationSocket != null)
            notificationSocket.off("notification detail", onNotificationDetail);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // This is a fallback to the URL saved in preferences when the static socket was never
        // created. Before a first start has saved one, no socket is made here, so the next screen
        // makes it from the URL the settings brought. A malformed stored URL rethrows and crashes
        // the resume.
        if (notificationSocket == null && !shared.getString("NodejsServerURL", "").isEmpty()) {
            try {
                notificationSocket = new Manager(new URI(shared.getString("NodejsServerURL", ""))).socket("/notification");
                // Registers this screen's listener on the new socket and connects it.
                notificationSocketConnection();

            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            } catch (Exception e) {
                Log.d("socket error", "instance initializer: " + e);
            }
        }
    }


    /*---- Notification ---------------------------------------------------------------------------*/
    private Emitter.Listener onNotificationDetail;
    /*---------------------------------------------------------------------------------------------*/

    public void SysLog(@Nullable Exception e, Throwable t, boolean err, final boolean sendLog) {

        try {
            // Without sendLog nothing is built or sent; only err is acted on.
            if (sendLog) {

                String str = "";
                String prefix = "";
                StackTraceElement[] trc = new StackTraceElement[0];

                if (e != null) {
                    trc = e.getStackTrace();
                    str = e.toString();
                    prefix = "[Exception] ";
                } else if (t != null) {
                    trc = t.getStackTrace();
                    str = t.toString();
                    prefix = "[Throwable] ";
                }

                String location = prefix + trc[0].getFileName() + ": " + trc[0].getMethodName() + "(Line:" + trc[0].getLineNumber() + ")";

                // If the package lookup fails this empty PackageInfo stays, and the report reads
                // "Version:null".
                PackageInfo pInfo = new PackageInfo();

                try {
                    pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                }

                // The prefix adds the app version, the "Id" stored in preferences (0 when absent),
                // the SDK level and the device model to the exception text.
                str = "[Version:" + pInfo.versionName + " - PersonId:" + shared.getInt("Id", 0) + " - Device: API" + Build.VERSION.SDK + ", " + Build.MODEL + "] " + str;

                // The request is queued and its result is ignored apart from logging a network
                // failure. When onCreate did not get as far as creating api, nothing is sent.
                if (api != null) api.SysLog_Insert("4", location, str)
                        .enqueue(new Callback<Integer>() {
                            @Override
                            public void onResponse(Call<Integer> call, Response<Integer> response) {
                            }

                            @Override
                            public void onFailure(Call<Integer> call, Throwable t) {
                                Log.e("Error", t.toString());
                            }
                        });

            }

            // Runs after the upload is queued, so the report is attempted even when the error
            // screen opens.
            if (err) {
                startActivity(new Intent(BaseActivity.this, ErrorActivity.class));
            }

        } catch (Exception ex) {
            Log.d("Exception", "SysLog: " + ex);
        }
    }

    /**
     * Reads a string from the application's manifest meta-data. It returns null when there is no
     * meta-data bundle, when the key is missing or not a string, or when the package lookup fails.
     */
    public String getMetaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                return ai.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // if we can't find it in the manifest, just return null
        }
        return null;
    }

    /**
     * Looks up R.id.progress_bar on every call, so the current layout must contain a
     * RelativeLayout with that id. Otherwise the cast or the visibility call throws.
     */
    public void showProgressBar() {
        progressBar = (RelativeLayout) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void dismissProgressBar() {
        progressBar = (RelativeLayout) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Uses the application context, so the load follows the app's lifecycle rather than this
     * screen's. DiskCacheStrategy.ALL caches both the source and the decoded result, and
     * dontAnimate skips the crossfade from the placeholder.
     */
    public void DownloadImageOrGifGlide(ImageView imageView, String url, int defaultImg) {
        Glide.with(getApplicationContext())
                .load(url) //set the URL
                .placeholder(defaultImg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(imageView);

    }

    /**
     * Same load as DownloadImageOrGifGlide, plus a listener that hides rpb_Progress when the image
     * is ready. On failure the progress view stays visible and Glide shows the placeholder.
     */
    public void DownloadImageOrGifGlideByUri(ImageView imageView, Uri uri, int defaultImg, RadialProgressView rpb_Progress) {
        Glide.with(getApplicationContext())
                .load(uri)
                .placeholder(defaultImg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        rpb_Progress.setVisibility(View.GONE);

                        // Returning false in both callbacks lets Glide put the result into
                        // imageView itself.
                        return false;

                    }
                })

                .into(imageView);
    }

    /**
     * Styles a short toast as right-to-left text in the app font at size 12. Any failure is
     * reported with err set, which opens ErrorActivity.
     */
    public void CustomToast(Context context, String str_message) {
        try {
            Toast toast = Toast.makeText(context, str_message, Toast.LENGTH_SHORT);
            LinearLayout toastLayout = (LinearLayout) toast.getView();
            // A text toast has no view when the app targets API 30 or later: it is shown unstyled.
            if (toastLayout == null) {
                toast.show();
                return;
            }
            // The default toast layout is taken to hold its message as a TextView at child index
            // 0.
            TextView toastTV = (TextView) toastLayout.getChildAt(0);
            // Loaded from assets on each call, so it does not depend on onCreate having set the
            // font field.
            final Typeface font = Typeface.createFromAsset(getAssets(), "fonts/IRANSansMobile(FaNum).ttf");

            // setTextDirection exists only from API 17.
            if (Build.VERSION.SDK_INT >= 17) {
                toastTV.setTextDirection(View.TEXT_DIRECTION_RTL);
            }

            toastTV.setTypeface(font);

            // The single-argument setTextSize is in scaled pixels, so 12 follows the user's font
            // scale.
            toastTV.setTextSize(12);

            toast.show();

        } catch (Exception e) {
            SysLog(e, null, true, true);
        }
    }

    /**
     * True only for the exact string "0"; any other reply counts as access granted, and a null
     * argument throws.
     */
    public boolean isApiAccessDenied(String str){
        if (str.equals("0")){
            return true;
        }
        return false;
    }

    /**
     * apply updates the in-memory preferences at once and writes them to disk in the background.
     */
    public void setSchoolDetail(int schoolId, String schoolName, String adminPanelURL){
        SharedPreferences.Editor editor = shared.edit();

        editor.putInt("SchoolId", schoolId);
        editor.putString("SchoolName", schoolName);
        editor.putString("SchoolAdminPanelURL", adminPanelURL);

        editor.apply();
    }

    /**
     * Converts with the current density and truncates, for example 15 dp at density 1.5 gives
     * 22.5, which becomes 22 px.
     */
    public int convertDpTpPx(int dp){

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, getResources().getDisplayMetrics());
    }

    public boolean isFileSizeIllegal(String str_uriLocal) {

        long length = 0;

        try {
            Uri uri = Uri.parse(Uri.decode(str_uriLocal));

            String filePath = uri.getPath();

            File file = new File(filePath);

            length = file.length();
        } catch (Exception e) {
            SysLog(e, null, false, true);
            return false;
        }

        double fileSize_inKB = length / 1024.0;

        //Convert the KB to MegaBytes (MB)
        double fileSize_inMB = fileSize_inKB / 1024;

        // Strictly greater: exactly 11,534,336 bytes is 11.0 MB and passes, while 12,582,912 bytes
        // is 12.0 MB and is flagged.
        if (fileSize_inMB > 11) {
            return true;
        }

        return false;
    }

    /**
     * Shows a centered dialog that sends the user to this app's system settings page. forAudio
     * picks the header before withCamera is looked at.
     */
    public void getPermissionQuestion(boolean withCamera, boolean forAudio) {

        try {
            final Dialog permissionDIalog = new Dialog(BaseActivity.this, R.style.MaterialDialogSheet);
            View permissionSheetView = getLayoutInflater().inflate(R.layout.dialog_question, null);
            permissionDIalog.setContentView(permissionSheetView);
            // Five sixths of the width from onCreate, for example 900 px on a 1080 px screen. If
            // onCreate failed early, width is 0.
            permissionDIalog.getWindow().setLayout(width * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
            permissionDIalog.getWindow().setGravity(Gravity.CENTER);
            permissionDIalog.show();

            TextView tvheader = permissionSheetView.findViewById(R.id.header);

            TextView tvyes = permissionSheetView.findViewById(R.id.yes);

            TextView tvno = permissionSheetView.findViewById(R.id.no);


            if (forAudio) {
                tvheader.setText(getResources().getString(R.string.audio_record_permission));
            } else {
                tvheader.setText(withCamera ? getResources().getString(R.string.camera_storage_permission) : getResources().getString(R.string.storage_permission));
            }

            tvyes.setText(getResources().getString(R.string.setting));

            tvno.setText(getResources().getString(R.string.not_now));

            tvyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Opens the system detail page for this package, where the user can grant
                        // the permissions by hand.
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                        permissionDIalog.cancel();
                    } catch (Exception e) {
                        SysLog(e,null,false,true);
                        permissionDIalog.cancel();
                    }
                }
            });


            tvno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    permissionDIalog.cancel();
                }
            });

        } catch (Exception e) {
            SysLog(e, null, false, true);
        }

    }

    /**
     * Returns true only when both storage permissions are held, creating the folders first.
     * Otherwise the request is sent and false is returned; the result arrives later in
     * onRequestPermissionsResult, so callers must check again.
     */
    public boolean checkStoragePermissions(boolean showQuestion) {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            createAllDirectory();

            return true;
        } else {

            // shouldShowRequestPermissionRationale is false both before the first request and
            // after the user chose not to be asked again, so the settings dialog can appear
            // together with the system prompt.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) && showQuestion) {
                getPermissionQuestion(false, false);
            }

            // Sent even when the dialog is shown, so the system prompt and the dialog can both
            // appear.
            requestStoragePermission(false, false);

            return false;
        }
    }

    /**
     * Same flow as checkStoragePermissions, with CAMERA added to the check and the request.
     */
    public boolean checkCameraAndStoragePermissions(boolean showQuestion) {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            createAllDirectory();

            return true;
        } else {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, Manifest.permission.CAMERA) && showQuestion) {
                getPermissionQuestion(true, false);
            }

            requestStoragePermission(true, false);

            return false;
        }
    }

    /**
     * Same check for four permissions, but it never shows the settings dialog and always requests
     * again when any permission is missing.
     */
    public boolean checkCameraAndStorageAndAudioRecordPermissions() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {

            createAllDirectory();

            return true;
        } else {
            requestStoragePermission(true, true);
            return false;
        }
    }

    /**
     * Same flow for storage plus RECORD_AUDIO; its dialog uses the audio header.
     */
    public boolean checkAudioRecordPermission(boolean showQuestion) {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            createAllDirectory();

            return true;
        } else {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, Manifest.permission.RECORD_AUDIO) && showQuestion) {
                getPermissionQuestion(false, true);
            }

            requestStoragePermission(false, true);

            return false;
        }
    }

    /**
     * Each flag pair maps to its own request code and permission list. onRequestPermissionsResult
     * reads grantResults by position, so the order of each array must match the indexes checked
     * there.
     */
    public void requestStoragePermission(boolean withCamera, boolean withAudio) {
        if (withCamera && withAudio) {
            ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO}, CameraAndStorageAndAudioRecordPermissionRequestCode);
        } else if (withAudio && !withCamera) {
            ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO}, AudioRecordPermissionRequestCode);
        } else if (withCamera && !withAudio) {
            ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, CameraAndStoragePermissionRequestCode);
        } else {
            ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, StoragePermissionRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The system may return an empty grantResults when the request is interrupted, which the
        // length > 0 tests cover. Granting only creates the folders; the screen that asked has to
        // check again itself.
        switch (requestCode) {
            case CameraAndStoragePermissionRequestCode:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        && (grantResults[1] == PackageManager.PERMISSION_GRANTED) && (grantResults[2] == PackageManager.PERMISSION_GRANTED)) {

                    createAllDirectory();

                    Log.d("Permission", "CameraAndStoragePermissionRequestCode: granted");
                }

                break;

            case StoragePermissionRequestCode:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    createAllDirectory();

                    Log.d("Permission", "StoragePermissionRequestCode: granted");
                }
                break;

            case AudioRecordPermissionRequestCode:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        && (grantResults[1] == PackageManager.PERMISSION_GRANTED) && (grantResults[2] == PackageManager.PERMISSION_GRANTED)) {

                    createAllDirectory();

                    Log.d("Permission", "CameraAndStoragePermissionRequestCode: granted");
                }

                break;

            case CameraAndStorageAndAudioRecordPermissionRequestCode:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        && (grantResults[1] == PackageManager.PERMISSION_GRANTED) && (grantResults[2] == PackageManager.PERMISSION_GRANTED)
                        && (grantResults[3] == PackageManager.PERMISSION_GRANTED)) {

                    createAllDirectory();

                    Log.d("Permission", "CameraAndStoragePermissionRequestCode: granted");
                }
                break;
        }
        // Passed on so the superclass can route the result to fragments that asked.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Creates four folders under the external storage root; mkdirs also creates the common
     * SadatSchool parent. An existing folder is left as it is, and a failed mkdirs is not
     * reported.
     */
    public void createAllDirectory() {
        File folder = new File(Environment.getExternalStorageDirectory(), "SadatSchool/Photo");

        if (!folder.exists()) {
            folder.mkdirs();
        }


        File folder2 = new File(Environment.getExternalStorageDirectory(), "SadatSchool/Video");

        if (!folder2.exists()) {
            folder2.mkdirs();
        }


        File folder3 = new File(Environment.getExternalStorageDirectory(), "SadatSchool/Audio");

        if (!folder3.exists()) {
            folder3.mkdirs();
        }


        File folder4 = new File(Environment.getExternalStorageDirectory(), "SadatSchool/File");

        if (!folder4.exists()) {
            folder4.mkdirs();
        }

    }
}
