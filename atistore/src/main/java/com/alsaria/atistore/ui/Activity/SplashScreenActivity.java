/*
 * Shows the splash screen, waits for a stored SSL flag, then loads the server's app settings and
 * sends the user on. onCreate polls the shared preferences every 300 ms until the key
 * IS_Connect2SSL_OK exists. It then sets up the views, the animations and the FCM token, and
 * starts a three-second timer that calls networkChecked. networkChecked fetches the settings,
 * caches them through the editor field and may reset the stored login. It then runs setHomePage,
 * getMenuDynamic and updateNecessary, which all read the result field. Failures open
 * NetCheckErrorActivity with an ErrorMsg extra; success opens HomeActivity unless a required
 * update dialog is shown.
 */
package com.alsaria.atistore.ui.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.atistore.BaseActivity;
import com.alsaria.atistore.R;
import com.alsaria.atistore.application.Application;
import com.alsaria.atistore.model.AppSetting;
import com.alsaria.atistore.model.DynamicMenu;
import com.alsaria.atistore.ui.Chat.ChatFragment;
import com.alsaria.atistore.ui.Club.ClubFragment;
import com.alsaria.atistore.ui.Home.HomeFragment;
import com.alsaria.atistore.ui.HomeActivity;
import com.alsaria.atistore.ui.Profile.SignUp_SingInFragment;
import com.eyalbira.loadingdots.LoadingDots;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.security.cert.CertPathValidatorException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends BaseActivity {

    public Bundle bundle;
    /**
     * Editor on the shared preferences, created in initView; networkChecked and getMenuDynamic
     * write through it, so initView must run before the timer fires.
     */
    SharedPreferences.Editor editor;
    private LoadingDots progressBar;
    /**
     * Installed versionName, filled in initView and compared with the server version in
     * updateNecessary; being static, it is shared by every instance of this activity.
     */
    public static String version;
    private String className = "SplashScreenActivity";
    /**
     * isDeleted decides whether onRestart reloads the settings.
     */
    boolean isDeleted = false, hasOldPackage = false;
    /**
     * Server settings from the last successful App_Settings response; null until then.
     * setHomePage, updateNecessary and the update dialog's click handlers all read it.
     */
    AppSetting result = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Polls on the main thread: the runnable posts itself again every 300 ms until the
        // preferences contain IS_Connect2SSL_OK, so none of the setup below runs while the key is
        // absent.
        Handler checkSSL2=new Handler(Looper.getMainLooper());
        checkSSL2.post(new Runnable(){
            public void run(){
                if(!shared.contains("IS_Connect2SSL_OK")){
                    Log.d("SSL","Waiting 300 ms");
                    checkSSL2.postDelayed(this,300);
                }
                else {
                    // Retrofit is configured here, before the timer that leads to the first
                    // network call in networkChecked.
                    setRetrofitSettingBySSL();

                    Log.d("SSL","setFixRotate runned");

                    setFixRotate();
                    // Must precede the timer, because networkChecked and updateNecessary rely on
                    // the editor and version set here.
                    initView();
                    hideStatusBar();
                    updateFcmCurrentToken();
                    showPowerByAlsaRia();
                    showImageInCenterScreen();
                    try {
                        // Only onFinish does work: it fires about 3000 ms after start, giving the
                        // logo animations time to play before the settings request.
                        new CountDownTimer(3000,1000){
                            public void onTick(long millisUntilFinished){
                            }
                            @Override
                            public void onFinish () {
                                networkChecked();
                            }
                        }.start();

                    } catch (Exception e) {
                        SysLog(e, null , false , true);
                        final Intent errorMsg = new Intent(SplashScreenActivity.this, NetCheckErrorActivity.class);
                        errorMsg.putExtra("ErrorMsg", e.toString());
                        startActivity(errorMsg);
                        finish();
                    }
                }
            }
        });
    }
    private void setFixRotate() {
        // Both branches request portrait, so the screen is locked to portrait whatever the current
        // orientation.
        if (getResources ().getConfiguration ().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void initView() {
        // Subscribes to a fixed messaging topic on every launch that gets past the SSL wait.
        FirebaseMessaging.getInstance().subscribeToTopic("broadcast_110");
        editor = shared.edit();
        AssetManager assetFont;
        Typeface typeface;
        assetFont = this.getAssets();
        typeface = Typeface.createFromAsset(assetFont, "fonts/fedservice.ttf");
        TextView alsaRia = findViewById(R.id.ati_rayan);
        alsaRia.setTypeface(typeface);
        progressBar = findViewById(R.id.progress_bar);

        try {
            // A NameNotFoundException is only printed, and version keeps its previous value, which
            // updateNecessary later reads.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
            int versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    private void showImageInCenterScreen() {
        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        Animation myAnim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);
        ImageView mImage = findViewById(R.id.logo);
        TextView txtName = findViewById(R.id.name);
        // The name text is made visible and animated only when the logo fade-in ends, so the two
        // animations play one after the other.
        mImage.startAnimation(myAnim);

        myAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation a) {
                // Do nothing
            }

            public void onAnimationRepeat(Animation a) {
                // Do nothing
            }

            public void onAnimationEnd(Animation a) {
                txtName.setVisibility(View.VISIBLE);
                txtName.startAnimation(myAnim2);

            }
        });
    }

    private void showPowerByAlsaRia() {
        LinearLayout powerByAlsaRia = findViewById(R.id.alsaria_sign);
        powerByAlsaRia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://www.vendor.example/"));
                    startActivity(intent);
                } catch (Exception e) {
                    SysLog(null, e, false, true, this.getClass().getName());
                }
            }
        });
    }

    public void hideStatusBar() {
        View decorView = getWindow().getDecorView();
        // Immersive sticky mode hides the status and navigation bars, and the layout flags lay
        // content out as if they were absent, so the splash fills the screen; bars that are swiped
        // in hide again on their own.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    private void networkChecked() {
        try {
            // isConnectingToInternet returns a string; an empty one means no connection and goes
            // straight to the error screen without a request.
            if (!isConnectingToInternet().equals("")) {
                service.App_Settings().enqueue(new Callback<AppSetting>() {
                    @Override
                    public void onResponse(Call<AppSetting> call, Response<AppSetting> response) {
                        try {
                            if (response.body() != null) {
                                result = response.body();
                                Gson gson = new Gson();
                                // AddonFeatures is stored as its own JSON string, the full
                                // settings under appSetting, and StoreType as plain text, for
                                // other screens to read back.
                                String  strtesv = gson.toJson(result.AddonFeatures);
                                editor.putString("AddonFeatures", strtesv);
                                editor.putString("appSetting", String.valueOf(gson.toJson(response.body())));
                                editor.putString("StoreType", response.body().StoreType);

                                // An empty storeId marks a first install: the default store id 110
                                // and firstInstall are written. apply updates the in-memory
                                // preferences at once, so the shared reads just below already see
                                // them.
                                if (shared.getString("storeId", "").equals("")) {
                                    editor.putString("storeId", String.valueOf(110));
                                    editor.putBoolean("firstInstall", true);
                                }
                                editor.apply();
                                // A login left over on a first install is wiped. For example, an
                                // empty storeId with IsLogin true clears the profile fields and
                                // resets firstInstall to false. With IsLogin false, firstInstall
                                // stays true.
                                if (shared.getBoolean("IsLogin", false))
                                    if (shared.getBoolean("firstInstall", false)) {
                                        editor.putInt("Id", 0);
                                        editor.putBoolean("IsLogin", false);
                                        editor.putBoolean("firstInstall", false);
                                        editor.putString("FirstName", "");
                                        editor.putString("LastName", "");
                                        editor.putString("MobileNumber", "");
                                        editor.putString("Email", "");
                                        editor.putInt("TotalCredit", 0);
                                        editor.putString("Password", "");
                                        editor.putInt("TotalScore", 0);
                                        editor.putString("LinkedPersonId", "");
                                        editor.putString("LinkedStoreId", "");
                                        editor.apply();
                                    }
                                // Order matters: setHomePage picks the start fragment before
                                // updateNecessary may launch HomeActivity. getMenuDynamic runs in
                                // the background and may finish after that launch.
                                setHomePage();
                                getMenuDynamic();
                                updateNecessary();
                            } else {
                                final Intent restart = new Intent(getApplicationContext(), NetCheckErrorActivity.class);
                                // The raw network response is appended to the message when there
                                // is one; otherwise only the fixed text is sent.
                                restart.putExtra("ErrorMsg", "in service.App_Settings() response body is null \n" + (response.raw().networkResponse() != null ? response.raw().networkResponse() : ""));
                                startActivity(restart);
                            }
                        } catch (Exception e) {
                            SysLog(e, null , false , true);
                            final Intent errorMsg = new Intent(getApplicationContext(), NetCheckErrorActivity.class);
                            errorMsg.putExtra("ErrorMsg", e.toString());
                            startActivity(errorMsg);
                        }
                    }

                    @Override
                    public void onFailure(Call<AppSetting> call, Throwable t) {
                        // A CertPathValidatorException two levels down the cause chain is treated
                        // as an untrusted server certificate: a toast is shown and the error
                        // screen opened. Any other failure passes its message as ErrorMsg.
                        if (t.getCause() != null && t.getCause().getCause() instanceof CertPathValidatorException) {
                            Log.e("SSL", "Trust anchor error");
                            runOnUiThread(() -> {
                                CustomToast(getApplicationContext(),"گواهی SSL سرور معتبر نیست");
                                final Intent restart = new Intent(SplashScreenActivity.this, NetCheckErrorActivity.class);
                                restart.putExtra("ErrorMsg", "isConnectingToInternet() value is null");
                                startActivity(restart);
                                finish();
                            });
                        } else {
                            SysLog(null , t, false, true);
                            final Intent errorMsg = new Intent(getApplicationContext(), NetCheckErrorActivity.class);
                            errorMsg.putExtra("ErrorMsg", t.getMessage());
                            startActivity(errorMsg);
                            finish();
                        }
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                final Intent restart = new Intent(this, NetCheckErrorActivity.class);
                restart.putExtra("ErrorMsg", "isConnectingToInternet() value is null");
                startActivity(restart);
                finish();
            }
        }  catch (Exception e) {
            // Exceptions thrown while building or enqueuing the request end here and lead to the
            // same error screen.
            SysLog(e, null , false , true);
            final Intent errorMsg = new Intent(this, NetCheckErrorActivity.class);
            errorMsg.putExtra("ErrorMsg", e.toString());
            startActivity(errorMsg);
            finish();
        }
    }

    private void getMenuDynamic() {
        try {
            // Runs apart from navigation: a failure is only logged, so the splash flow neither
            // waits for the menu nor stops because of it.
            service.dynamicListMenu().enqueue(new Callback<List<DynamicMenu>>() {
                @Override
                public void onResponse(Call<List<DynamicMenu>> call, Response<List<DynamicMenu>> response) {
                    Gson gson = new Gson();
                    // Gson writes the text null for a missing body, so dynamicMenu then holds null
                    // rather than a list.
                    editor.putString("dynamicMenu", String.valueOf(gson.toJson(response.body())));
                    editor.apply();
                }

                @Override
                public void onFailure(Call<List<DynamicMenu>> call, Throwable t) {
                    SysLog(null , t, false, false);
                }
            });
        } catch (Exception e) {
            SysLog(e, null, false, false);
        }
    }

    @Override
    public void onRestart () {
        super.onRestart();
        // The settings request is repeated on return to this activity only while isDeleted is
        // true.
        if (isDeleted)
            networkChecked ();
    }

    private void updateNecessary() {
        final Intent HomePage = new Intent(this, HomeActivity.class);
        // Versions are compared by dropping the dots and parsing the rest as integers. For
        // example, server 1.4.0 becomes 140 and installed 1.3.2 becomes 132, so the dialog shows
        // if DAppUpdateNeccessary is true. Otherwise HomeActivity opens. A non-numeric version
        // throws NumberFormatException, which the onResponse catch turns into the error screen.
        if (Integer.parseInt(result.DAppVersion.replace(".", "")) > Integer.parseInt(version.replace(".", "")) && result.DAppUpdateNeccessary) {
            progressBar.setVisibility(View.GONE);
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_version, null);
            final Dialog mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
            mBottomSheetDialog.setContentView(dialogView);
            // The dialog takes five sixths of the inherited width value, so 1080 gives 900. It
            // cannot be dismissed by touching outside, so the user must update, view the changes
            // or close.
            mBottomSheetDialog.getWindow().setLayout(width * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
            mBottomSheetDialog.setCanceledOnTouchOutside(false);
            mBottomSheetDialog.show();
            TextView yourVersion = dialogView.findViewById(R.id.your_version);
            // The @your_version@ placeholder in the string resource is replaced with the installed
            // version.
            yourVersion.setText(getResources().getString(R.string.new_version).replace("@" + "your_version" + "@", version) + " " + getResources().getString(R.string.update_neccessary));
            TextView newVersion = dialogView.findViewById(R.id.new_version);
            newVersion.setText(newVersion.getText().toString() + result.DAppVersion);
            LinearLayout showNewChanges = dialogView.findViewById(R.id.new_changes_layout);
            showNewChanges.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(result.WebURL + "/app/version"));
                    startActivity(intent);
                }
            });
            LinearLayout setUpdateFile = dialogView.findViewById(R.id.ok);
            // Opens the update page under the server's WebURL and finishes the splash.
            setUpdateFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        final String packageName = "com.example.storeapp";
                        Intent intent = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(result.WebURL + "/app/" + packageName));
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        SysLog(null , e, true, true);
                        final Intent errorMsg = new Intent(SplashScreenActivity.this, NetCheckErrorActivity.class);
                        errorMsg.putExtra("ErrorMsg", e.toString());
                        startActivity(errorMsg);
                        finish();
                    }
                }
            });
            ImageView iconClose = dialogView.findViewById(R.id.exit);
            iconClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the dialog finishes the activity without ever reaching HomeActivity.
                    finish();
                }
            });

        } else {
            progressBar.setVisibility(View.VISIBLE);
            // Any extras this activity was started with are passed on unchanged to HomeActivity.
            if (getIntent().getExtras() != null) {
                HomePage.putExtras(getIntent().getExtras());
            }
            startActivity(HomePage);
            finish();
        }
    }

    private void setHomePage() {
        // Only the first character of StoreType counts, because splitting on the empty string
        // yields single characters. A value starting with C gives ClubFragment, one starting with
        // L goes to the nested check, and anything else, including an empty StoreType, gives
        // HomeFragment.
        switch (result.StoreType.toLowerCase().split("")[0]) {
            case "c":
                homePage = ClubFragment.class;
                break;
            case "l":
                if (result.AppHomePageEnabled) {
                    // AppStartPage 1 opens HomeFragment, 2 opens ChatFragment, and 3 opens the
                    // sign-up fragment unless logged in; any other number leaves homePage
                    // unchanged.
                    switch (result.AppStartPage) {
                        case 1:
                            homePage = HomeFragment.class;
                            break;
                        case 2:
                            homePage = ChatFragment.class;
                            break;
                        case 3:
                            if (!shared.getBoolean("IsLogin", false))
                                homePage = SignUp_SingInFragment.class;
                            else
                                homePage = HomeFragment.class;
                            break;
                    }
                } else
                    homePage = ChatFragment.class;
                break;
            default:
                homePage = HomeFragment.class;
                break;
        }
    }

    public void updateFcmCurrentToken () {
        try {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener (task -> {
                        // A failed fetch is only logged, and any previously stored fcmToken is
                        // kept.
                        if (!task.isSuccessful()) {
                            Log.w("TAG", "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        // The inherited shared field is replaced by the PreferenceLogin file
                        // before the token is stored, so later reads through shared use that file.
                        // This runs when the token task completes, at no fixed point in the splash
                        // flow.
                        shared = getSharedPreferences("PreferenceLogin",MODE_PRIVATE);
                        shared.edit().putString("fcmToken", token).apply();
                    });

        }
        catch (Exception e) {
            SysLog (e, null, false, false);
        }
    }
}
