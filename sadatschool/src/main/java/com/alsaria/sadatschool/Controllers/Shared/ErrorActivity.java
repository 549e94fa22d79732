package com.alsaria.sadatschool.Controllers.Shared;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alsaria.sadatschool.Controllers.Home.MainActivity;
import com.alsaria.sadatschool.R;

/**
 * Shown when a screen fails to set itself up (SysLog); retry starts the app again. It is no
 * BaseActivity, whose own setup failing would open it again.
 */
public class ErrorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);

        TextView tryAgain = (TextView) findViewById(R.id.try_again);
        tryAgain.setOnClickListener(view -> {
            startActivity(new Intent(ErrorActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        });
    }
}
