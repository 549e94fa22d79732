/*
 * Splash screen and startup gate for the app. It records which page a tapped notification should
 * open, subscribes to the broadcast topic, plays the logo and name animations, and calls NetCheck
 * after a three-second timer. NetCheck sends user and device details to the settings endpoint and
 * stores the returned server URL. It then either shows an update dialog or routes to sign-in or
 * the home screen, depending on the saved login flag. Most failure paths end by opening
 * NetCheckErrorActivity and finishing this activity. The api, shared, gson, width and SysLog
 * members are inherited, not declared here.
 */
package com.alsaria.sadatschool.Controllers.Home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.sadatschool.R;
import com.alsaria.sadatschool.Controllers.Account.SignInActivity;
import com.alsaria.sadatschool.Controllers.Notification.FirebaseMsgService;
import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.Controllers.Shared.NetCheckErrorActivity;
import com.alsaria.sadatschool.Controllers.Shared.WebActivity;
import com.alsaria.sadatschool.Models.Setting;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {

    /**
     * Set from the settings response in NetCheck and also saved under the same key in shared
     * preferences, so it is available both statically and after a restart.
     */
    public static String NodejsServerURL;
    public static String PayInfo;
    /**
     * Package versionName, filled in onCreate before the splash timer can fire. NetCheck sends it
     * to the server, and the update dialog splices it into its message. It stays null if the
     * package lookup fails.
     */
    public static String version;
    private String downloadAppURL = "";
    /**
     * Kept as a field so onDestroy can cancel it. Otherwise NetCheck could still run after the
     * activity is gone.
     */
    private CountDownTimer splashTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {

            //============================================================================ NotificationClick
            Bundle bundle = getIntent().getExtras();
            // A notification tap delivers extras here. target_page picks the page to open and is
            // left in FirebaseMsgService.targetPage, with 0 meaning none. A non-numeric value
            // makes parseInt throw, and the outer catch turns that into the error screen.
            if (bundle != null) {
                if (bundle.getString("target_page") != null) {
                    FirebaseMsgService.targetPage = Integer.parseInt(bundle.getString("target_page"));
                } else {
                    FirebaseMsgService.targetPage = 0;
                }
            } else {
                FirebaseMsgService.targetPage = 0;
            }
            //============================================================================ NotificationClick

            FirebaseMessaging.getInstance().subscribeToTopic("broadcast_sadatschool");
            // Address opened by both download buttons of the update dialog.
            downloadAppURL = "https://downloads.example/download-new-app/?AppType=App";


            //================================================================================ Versions
            try {
                // Flag 0 asks for no extra package data; only versionName is used afterwards.
                PackageInfo pinfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
                version = pinfo.versionName;
                int verCode = pinfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }
            //================================================================================ Versions

            //=================================================================================== Start
            LinearLayout power_by_alsaria = (LinearLayout)findViewById(R.id.power_by_alsaria);
            power_by_alsaria.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example/"));
                    startActivity(browserIntent);
                }
            });

            final ImageView logo = (ImageView)findViewById(R.id.logo);
            final TextView name = (TextView)findViewById(R.id.name);
            Animation animationFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_in);
            final Animation nameAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade);
            logo.startAnimation(animationFadeIn);
            // Chains the two animations: the name view is made visible and starts its fade only
            // when the logo's fade-in ends.
            animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationRepeat(Animation animation) {}
                @Override
                public void onAnimationEnd(Animation animation) {
                    name.setVisibility(View.VISIBLE);
                    name.startAnimation(nameAnimation);
                }
            });

            // Fires once after 3000 ms; the 1000 ms ticks do nothing. onFinish runs on the main
            // thread and starts the connectivity check and the settings request.
            splashTimer = new CountDownTimer(3000, 1000) {
                public void onTick(long millisUntilFinished) {}

                public void onFinish() {
                    NetCheck();
                }

            }.start();


            //=================================================================================== Start

        } catch (Exception e) {
            startActivity(new Intent(MainActivity.this, NetCheckErrorActivity.class));
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling drops a pending onFinish, so NetCheck cannot start navigation from an
        // activity that is being destroyed.
        if (splashTimer != null) {
            splashTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Returns the type name of the first network in the CONNECTED state, such as WIFI or MOBILE.
     * It returns an empty string when the service is missing or nothing is connected, and callers
     * only test for that empty string.
     */
    public String isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                        return info[i].getTypeName();
                }
            }
        }
        return "";
    }

    private void NetCheck() {
        try {
            // With no connected network the request is skipped and the error screen opens
            // directly.
            if (!isConnectingToInternet().equals("")) {

                // Arguments in order: user Id; SchoolId, sent as "0" unless IsLogin is true; user
                // Type; parentType; the fixed client kind "App"; the version name; a device string
                // like "API:29, Model:<model>"; and the Firebase token, or an empty string when
                // none has been issued yet. Missing int preferences go out as "0".
                api.Settings(String.valueOf(shared.getInt("Id", 0)),
                        shared.getBoolean("IsLogin", false) ? String.valueOf(shared.getInt("SchoolId", 0)) : "0",
                        String.valueOf(shared.getInt("Type", 0)),
                        shared.getString("parentType", ""),
                        "App",
                        version,
                        "API:" + Build.VERSION.SDK + ", Model:" + Build.MODEL,
                        FirebaseInstanceId.getInstance().getToken() != null ? FirebaseInstanceId.getInstance().getToken() : ""
                ).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try{
                            // The body is a JSON string decoded into Setting. A null body leaves
                            // setting null, so the first field read throws and the catch below
                            // routes to the error screen.
                            Setting setting = gson.fromJson(response.body(), Setting.class);
                            // Built before the branch and declared final because both the direct
                            // path and the Later button use it to carry PayInfo to HomeActivity.
                            final Intent homeIntent = new Intent(MainActivity.this, HomeActivity.class);
                            homeIntent.putExtra("PayInfo", setting.PayInfo);

                            // Stored before any navigation, so the value is in place whichever
                            // branch runs.
                            NodejsServerURL = setting.NodejsServerURL;
                            SharedPreferences.Editor editor = shared.edit();
                            editor.putString("NodejsServerURL", setting.NodejsServerURL);
                            editor.apply();

                            // AppUpdate alone decides whether the dialog appears; otherwise
                            // routing happens at once. AppUpdateNeccessary only controls whether
                            // the optional section is shown and which note ends the message.
                            if (setting.AppUpdate) {

                                // show update dialog
                                View sheetView = MainActivity.this.getLayoutInflater().inflate(R.layout.dialog_version, null);
                                final Dialog mBottomSheetDialog = new Dialog(MainActivity.this, R.style.MaterialDialogSheet);
                                mBottomSheetDialog.setContentView(sheetView);
                                // The dialog is 5/6 of the inherited width (for example, 1080 px
                                // gives 900 px) and as tall as its content.
                                mBottomSheetDialog.getWindow().setLayout(width * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
                                mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
                                // Not cancelable, so back or an outside tap cannot close it; one
                                // of its buttons must be used.
                                mBottomSheetDialog.setCancelable(false);
                                mBottomSheetDialog.show();

                                TextView your_version = (TextView) sheetView.findViewById(R.id.your_version);
                                // The message is the new_version string with @your_version@
                                // replaced by the installed version, followed by the
                                // required-update note. The optional branch below overwrites it.
                                your_version.setText(getResources().getString(R.string.new_version).replace("@your_version@", MainActivity.version) + " " + getResources().getString(R.string.update_neccessary));
                                TextView new_version = (TextView) sheetView.findViewById(R.id.new_version);
                                // Appends the server's AppVersion to the label text already set in
                                // the layout.
                                new_version.setText(new_version.getText().toString() + setting.AppVersion);

                                // show modify info
                                LinearLayout new_changes_layout = (LinearLayout) sheetView.findViewById(R.id.new_changes_layout);
                                new_changes_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(MainActivity.this, WebActivity.class);
                                        intent.putExtra("Page", "app_new_changes");
                                        startActivity(intent);
                                    }
                                });

                                // Update Optional?
                                if (!setting.AppUpdateNeccessary) {
                                    // Only an optional update reveals this section and swaps the
                                    // trailing note to update_optional.
                                    LinearLayout optional_update = (LinearLayout) sheetView.findViewById(R.id.optional_update);
                                    optional_update.setVisibility(View.VISIBLE);
                                    your_version.setText(getResources().getString(R.string.new_version).replace("@your_version@", MainActivity.version) + " " + getResources().getString(R.string.update_optional));
                                }

                                // Update Needed
                                TextView yes = (TextView) sheetView.findViewById(R.id.yes);
                                // Opens downloadAppURL in whatever app handles ACTION_VIEW, then
                                // closes the dialog and this activity. If no handler exists,
                                // startActivity throws and the error screen is shown instead.
                                yes.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        try {
                                            String downloadUrl = downloadAppURL;
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(downloadUrl));
                                            startActivity(intent);
                                            mBottomSheetDialog.dismiss();
                                            finish();
                                        } catch (Exception e) {
                                            startActivity(new Intent(MainActivity.this, NetCheckErrorActivity.class));
                                            finish();
                                        }
                                    }
                                });

                                // Update Later
                                TextView no = (TextView) sheetView.findViewById(R.id.no);
                                // Continues as if no update had been offered. It goes to sign-in
                                // when IsLogin is false, finishing this activity; otherwise it
                                // starts HomeActivity without calling finish here.
                                no.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mBottomSheetDialog.dismiss();
                                        if (!shared.getBoolean("IsLogin", false)) {
                                            startActivity(new Intent(MainActivity.this, SignInActivity.class));
                                            finish();
                                        } else {
                                            startActivity(homeIntent);
                                        }
                                    }
                                });

                                TextView ok = (TextView) sheetView.findViewById(R.id.ok);
                                // Same download action as the Yes button, bound to the dialog's ok
                                // view.
                                ok.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        try {
                                            String downloadUrl = downloadAppURL;
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(downloadUrl));
                                            startActivity(intent);
                                            mBottomSheetDialog.dismiss();
                                            finish();
                                        } catch (Exception e) {
                                            startActivity(new Intent(MainActivity.this, NetCheckErrorActivity.class));
                                            finish();
                                        }
                                    }
                                });
                            } else {
                                // Same routing as the Later button.
                                if (!shared.getBoolean("IsLogin", false)) {
                                    startActivity(new Intent(MainActivity.this, SignInActivity.class));
                                    finish();
                                } else {
                                    startActivity(homeIntent);
                                }
                            }
                        }
                        catch (Exception e) {
                            // Parse or view errors while handling the response are logged and send
                            // the user to the error screen.
                            SysLog(e, null,false,true);
                            startActivity(new Intent(MainActivity.this, NetCheckErrorActivity.class));
                            finish();
                        }
                    }

                    // Transport failure: logged, then the error screen replaces this activity.
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        SysLog(null, t,false,true);
                        startActivity(new Intent(MainActivity.this, NetCheckErrorActivity.class));
                        finish();
                    }
                });
            } else {
                startActivity(new Intent(MainActivity.this, NetCheckErrorActivity.class));
                finish();
            }
        } catch (Exception e) {
            // Catches anything thrown while reading preferences or building and enqueuing the
            // request.
            SysLog(e, null,false,true);
            startActivity(new Intent(MainActivity.this, NetCheckErrorActivity.class));
            finish();
        }
    }
}
