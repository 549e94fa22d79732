/*
 * Shown when there is no network. Try again starts MainActivity and finishes this screen, so it
 * leaves the back stack. Network settings opens the system Wi-Fi settings and keeps this screen,
 * so the user returns to it afterwards.
 */
package com.alsaria.sadatschool.Controllers.Shared;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.alsaria.sadatschool.R;

public class NetCheckErrorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_check_error);

        //findViews
        LinearLayout networkSettings = (LinearLayout) findViewById(R.id.network_settings);
        TextView tryAgain = (TextView) findViewById(R.id.try_again);

        // try again button click listener
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NetCheckErrorActivity.this, MainActivity.class));
                // Finishing here stops back navigation from returning to the error screen.
                finish();
            }
        });

        // network settings button click listener
        networkSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
    }
}
