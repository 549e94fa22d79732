package com.alsaria.atistore.ui.Activity;

import android.os.Bundle;

import com.alsaria.atistore.BaseActivity;
import com.alsaria.atistore.databinding.ActivityErrorBinding;

/**
 * Opened by SysLog when an error should be shown to the user; it shows the error text that the
 * caller puts in the extra ErrorMsg. Back closes it.
 */
public class ErrorActivity extends BaseActivity {

    private ActivityErrorBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityErrorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // SysLog puts the extra only when it has an exception, so it may be missing.
        String errorMsg = getIntent().getStringExtra("ErrorMsg");
        binding.msgError.setText(errorMsg != null ? errorMsg : "");
    }
}
