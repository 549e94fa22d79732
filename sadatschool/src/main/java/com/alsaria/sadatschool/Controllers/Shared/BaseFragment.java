/*
 * Gives the app's fragments a common base. onCreate prepares preferences, fonts, a Retrofit API
 * client, a progress dialog, the screen size and the app version. A static Socket.IO socket on the
 * /notification namespace is shared by every fragment: instance initialization creates it from
 * MainActivity.NodejsServerURL, onCreate connects it, and onResume builds it from the stored
 * NodejsServerURL preference if it is still null. Setup failures go to SysLog, which can report
 * them through the API and open ErrorActivity. Helpers cover styled toasts, dp-to-pixel
 * conversion, Glide image loading and an inline progress bar that init must locate before it is
 * shown or hidden.
 */
package com.alsaria.sadatschool.Controllers.Shared;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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

import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseFragment extends Fragment {

    //region Attributes
    public SharedPreferences shared;

    /********************* APIInterface ***************/
    public Gson gson;
    /**
     * Built in onCreate. If onCreate fails before api is created, api stays null and SysLog skips
     * server reports.
     */
    public Retrofit retrofit;
    public APIController api;
    /**************************************************/
    public String version;
    public Typeface font_iconic, font;
    /********************************************/
    public Dialog mBottomSheetDialog;

    /********************************************/
    public RelativeLayout progressBar;
    /**
     * Configured in onCreate; progressBar above is set only by init.
     */
    public ProgressDialog progressDialog;
    /********************************************/

    /******************* DisplayMetrics ************/
    public DisplayMetrics displayMetrics;
    /**
     * Screen size in raw pixels, read once in onCreate from the default display.
     */
    public int width, height;
    /**************************************************/
    /**********************SetApiKey******************/
    public String App_API_Key = "";
    /**************************************************/
    public boolean isPrivateChatEnable = true;

   /**
    * Static, so one socket is shared by every instance and subclass; only code that finds it null
    * creates a new one.
    */
   public static Socket notificationSocket ;

    public String chatTypeAllChats = "";
    public String chatTypePrivateChat = "1";
    public String chatTypeChannel = "2";
    public String chatTypeGroup = "3";
    //endregion

    {
        {
            // Runs at construction, before onCreate. This plain Gson is separate from the lenient
            // local Gson that onCreate gives to Retrofit.
            gson = new Gson();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Every step here needs an attached activity. Any exception, such as a missing
            // App_API_URL meta-data value that Retrofit rejects, jumps to the outer catch and
            // skips the rest of the setup.
            shared = getActivity().getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE);
            font_iconic = Typeface.createFromAsset(getActivity().getAssets(), "fonts/fontawesome-webfont.ttf");
            /************* set Font ************************/
            font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/IRANSansMobile(FaNum).ttf");

/*********************Retrofit ************************************/

            final int SECONDS = 100;
            // Connect and read timeouts are both 100 seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(SECONDS, TimeUnit.SECONDS)
                    .readTimeout(SECONDS, TimeUnit.SECONDS)
                    .build();

            // This local variable shadows the gson field. setLenient lets the converter accept
            // loosely formed JSON.
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            // The base URL is read from the App_API_URL manifest meta-data through getMetaData.
            retrofit = new Retrofit.Builder()
                    .baseUrl(getMetaData(getActivity(), "App_API_URL"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            api = retrofit.create(APIController.class);
            /*********************ProgressDialog *******************/
            progressDialog = new ProgressDialog(getActivity(), R.style.ProgressDialog);
            // A back press cancels the dialog, but a touch outside it does not.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            /*****************************************************/
            displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;
            /********************************************************/
            notificationSocketConnection();

            /******************** Version ****************************/
            try {
                // Looks up the app's own package. A lookup failure leaves version null and does
                // not stop the setup.
                PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(
                        getActivity().getPackageName(), 0);
                version = packageInfo.versionName;
                int versionNumber = packageInfo.versionCode;

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        /********************************************************/
        }catch(Exception ex){
            // Reports the failure and opens the error screen. If the failure came before api was
            // built, only the error screen opens.
            SysLog(ex,null,true,true);
        }
    }


    {
        // Runs for every new fragment, before onCreate. When the URL is set and the shared static
        // field holds no socket yet, it assigns one. A malformed URL is rethrown unchecked and
        // aborts construction; other failures are only printed.
        try {
            if (MainActivity.NodejsServerURL !=null && notificationSocket == null){
                notificationSocket = new Manager(new URI(MainActivity.NodejsServerURL)).socket("/notification");
            }

        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        } catch (Exception ex) {
            System.err.println("Exception: " + ex.getMessage());
        }
    }
    /**
     * Called from onCreate and after onResume creates a socket. Does nothing while no socket has
     * been created.
     */
    public void notificationSocketConnection() {
        if (notificationSocket == null)
            return;
        notificationSocket.connect();

    }
    /**
     * Reads targetPage from the first argument's JSON, stores it as an int in
     * FirebaseMsgService.targetPage, then broadcasts an intent with action Notification if the
     * fragment still has a context. A missing key is caught by the inner catch. A non-numeric
     * value throws NumberFormatException and is caught by the outer one. Both are reported without
     * opening the error screen.
     */
    private Emitter.Listener onNotificationDetail=new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            try {
                // No argument, or an argument that is not a JSONObject, throws here and goes to
                // the outer catch.
                JSONObject result=(JSONObject) args[0];

                if (result != null) {
                    try {
                        FirebaseMsgService.targetPage=Integer.parseInt(result.getString("targetPage"));
                        Intent intent = new Intent("Notification");
                        //send broadcast
                        if (getContext()!=null)
                            getContext().sendBroadcast(intent);
                    }catch (JSONException ex){
                        Log.d("Error",String.valueOf(ex));
                        SysLog(ex,null,false,true);
                    }
                }


            }catch (Exception ex){
                SysLog(ex,null,false,true);
            }



        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Acts only when no socket exists yet, using the preference URL, which is empty if unset.
        // An existing socket is not reconnected here.
        if (notificationSocket ==null){
            try {
                // Instantiate a socket connection to the server
                notificationSocket = new Manager(new URI(shared.getString("NodejsServerURL", ""))).socket("/notification");
                //Establish the connection between client and server
                notificationSocketConnection();
            } catch (URISyntaxException e) {
                // Other errors are only logged, but a malformed stored URL is rethrown and crashes
                // onResume.
                throw new RuntimeException(e);
            } catch (Exception ex) {
                Log.d("socket error","instance initializer: "+ex);
            }
        }

    }
    //region SysLog()
    public void SysLog(final Exception Error, final Throwable Throw, boolean OpenErrorActivity, boolean SaveErrorInServer) {

        try {
            // A report is sent only when requested and once api exists. When both Error and Throw
            // are given, Error is used.
            if (SaveErrorInServer && api != null) {
                String prefix = "";
                String methodAll = "";
                StackTraceElement ste[] = new StackTraceElement[]{};
                if (Error != null) {
                    ste = Error.getStackTrace();
                    methodAll = Error.toString();
                    prefix = "[Exception] ";
                } else if (Throw != null) {
                    ste = Throw.getStackTrace();
                    methodAll = Throw.toString();
                    prefix = "[Throwable] ";
                }

                StackTraceElement e = ste[0];
                String method = prefix + e.getFileName() + ": " + e.getMethodName() + "(Line:" + e.getLineNumber() + ")";

                PackageInfo pInfo = new PackageInfo();
                try {
                    pInfo = getContext().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                }

                // Joins a fixed PersonId label, the SDK level, the device model and the
                // exception's toString.
                String Description = "PersonId: - " +
                        "Device: API" + Build.VERSION.SDK + ", " + Build.MODEL + "] " +
                        methodAll;

                // The first argument is a fixed code. The call is asynchronous, its Integer result
                // is ignored, and a failure is only logged.
                Call<Integer> call = api.SysLog_Insert("4", method, Description);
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
            // The server report runs first and is skipped while api is null. If it throws, the
            // catch skips the error screen as well.
            if (OpenErrorActivity) {
                // If the fragment is not attached, building or starting this intent throws, and
                // the catch below only logs it.
                Intent i = new Intent(getActivity(), ErrorActivity.class);
                startActivity(i);
            }
        }catch (Exception ex){
           Log.d("Exception","SysLog: "+ex);
        }
    }
    //endregion

    //region getMetaData()
    public String getMetaData(Context context, String name)
    {
      // Returns null if the package is not found, if there is no meta-data bundle, or if the key
      // is absent or not a string.
      try {
          PackageManager pm = context.getPackageManager();
          ApplicationInfo ai = null;

          ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

          if (ai.metaData != null) {
              String value = ai.metaData.getString(name);
              return value;
          }
      } catch (PackageManager.NameNotFoundException e) {
          return null;
      }

      return null;
    }
    //endregion getMetaData()

    //region convertDpTpPx()
    public int convertDpTpPx(int dp) {
        Resources r = getResources();
        // applyDimension multiplies by the display density, and the cast truncates. At density
        // 1.5, 10 dp gives 15 px and 3 dp gives 4.5, truncated to 4.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());

        return px;
    }
    //endregion convertDp To Px

    //region CustomToast
    public void CustomToast(Context context, String Message) {

        try {
            Toast toast = Toast.makeText(context, Message, Toast.LENGTH_SHORT);

            // Expects the default toast view to be a LinearLayout. Any other view class throws
            // ClassCastException, which is reported through SysLog.
            LinearLayout toastLayout = (LinearLayout) toast.getView();
            // A text toast has no view when the app targets API 30 or later: it is shown unstyled.
            if (toastLayout == null) {
                toast.show();
                return;
            }
            // Expects the message TextView to be the first child.
            TextView toastTV = (TextView) toastLayout.getChildAt(0);
            // Loads the font from assets on each call instead of reusing the font field.
            Typeface fontCP = Typeface.createFromAsset(getActivity().getAssets(), "fonts/IRANSansMobile(FaNum).ttf");
            toastTV.setTypeface(fontCP);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Right-to-left text direction is set only on API 17 and later.
                toastTV.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
            // setTextSize without a unit uses scaled pixels, so this is 12 sp.
            toastTV.setTextSize(12);
            toast.show();

        }catch (Exception ex){
            SysLog(ex,null,false,true);
        }
    }
    //endregion CustomToast

    //region DownloadImageOrGifGlide()
    public void DownloadImageOrGifGlide(ImageView imageView, String svUrl, int defaultImage) {
        // Needs an attached fragment for getContext. DiskCacheStrategy.ALL caches both the source
        // data and the transformed image, and dontAnimate skips the transition when the image
        // replaces the placeholder.
        Glide.with(getContext())
                .load(svUrl)
                .placeholder(defaultImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(imageView);
    }
    //endregion DownloadImageOrGifGlide()
    public void DownloadImageOrGifGlideByUri(ImageView imageView, Uri svUrl, int defaultImage, final RadialProgressView progressBar) {
        Glide.with(getContext())
                .load(svUrl)
                .placeholder(defaultImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's default handling. The
                        // progress view stays visible after a failed load.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // This is the RadialProgressView parameter, not the progressBar field.
                        // Returning false still lets Glide put the drawable into the ImageView.
                        progressBar.setVisibility(View.GONE);

                        return false;
                    }
                })
                .into(imageView);
    }

    //region tab badges
    public interface TabBadgeInterface {
        public void setTabBadge(int itemCount, int iconResId, int position, int index);
    }
    //endregion tab badges

    //region Progressbar
    public void init(View v)
    {
        // The layout passed in must contain R.id.progress_bar as a RelativeLayout. Until this
        // runs, showProgressBar and dismissProgressBar throw NullPointerException.
        progressBar = (RelativeLayout) v.findViewById(R.id.progress_bar);
    }

    public void showProgressBar()
    {
        // Runs only after init has found the view; otherwise progressBar is null.
        progressBar.setVisibility(View.VISIBLE);
    }

    public void dismissProgressBar()
    {
        // Hides and removes the bar from layout, unlike INVISIBLE, which would keep its space.
        progressBar.setVisibility(View.GONE);
    }

    //endregion
}
