package com.alsaria.atistore.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.alsaria.atistore.BaseActivity;
import com.alsaria.atistore.databinding.ActivityNetCheckErrorBinding;

/**
 * Shown when the splash cannot reach the server; it shows the reason and offers a retry and the
 * Wi-Fi settings.
 */
public class NetCheckErrorActivity extends BaseActivity {

    private ActivityNetCheckErrorBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNetCheckErrorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A missing extra leaves the message empty.
        binding.msgError.setText(getIntent().getStringExtra("ErrorMsg"));

        // try again button click listener
        binding.tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry starts the splash again, which repeats the network check, and closes this
                // screen, so back does not return to it.
                Intent intent = new Intent(NetCheckErrorActivity.this, SplashScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        // network settings button click listener
        binding.networkSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen stays open, so the user comes back here from settings.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
    }
}
