/*
 * Lets the user ask to link a student by melli code. The button handler validates the trimmed code
 * and, only if it passes, sends it with the stored school and user ids to the server. It then
 * turns the integer reply into a toast. A failed check marks the code field's icon red and stops
 * before any network call. The progress bar shown before the request is dismissed in both the
 * response and failure callbacks.
 */
package com.alsaria.sadatschool.Controllers.Account;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.ImageViewCompat;

import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddStudentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_student);

        ImageView back = (ImageView) findViewById(R.id.back);
        EditText melli_code = (EditText) findViewById(R.id.melli_code);
        ImageView melli_code_icon = (ImageView) findViewById(R.id.melli_code_icon);
        LinearLayout add_student = (LinearLayout) findViewById(R.id.add_student);

        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the field and button
        // are resized rather than covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        add_student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty check runs first so an empty field gets its own message.
                // Whitespace-only input such as "   " trims to "" and counts as empty.
                if (melli_code.getText().toString().trim().equals("")) {
                    CustomToast(getApplicationContext(), getResources().getString(R.string.melli_code_error));
                    // On an error the icon is swapped and tinted red. Nothing in this class
                    // restores the tint, so it stays red until the activity is recreated.
                    melli_code_icon.setImageResource(R.drawable.ic_user_gray);
                    ImageViewCompat.setImageTintList(melli_code_icon, ColorStateList.valueOf(getResources().getColor(R.color.red)));
                } else if (melli_code.getText().toString().trim().length() < 10) {
                    CustomToast(getApplicationContext(), getResources().getString(R.string.melli_code_length_error));
                    melli_code_icon.setImageResource(R.drawable.ic_user_gray);
                    ImageViewCompat.setImageTintList(melli_code_icon, ColorStateList.valueOf(getResources().getColor(R.color.red)));
                } else {
                    showProgressBar();
                    // Missing SchoolId or Id in preferences are sent as "0". The code goes to the
                    // server trimmed, the same text the checks above use.
                    Call<Integer> call = api.PersonNSRequest_Insert(String.valueOf(shared.getInt("SchoolId", 0)), String.valueOf(shared.getInt("Id", 0)), melli_code.getText().toString().trim());
                    call.enqueue(new Callback<Integer>() {
                        @Override
                        public void onResponse(Call<Integer> call, Response<Integer> response) {
                            try {
                                dismissProgressBar();
                                // The Integer body is unboxed for each comparison. A null body
                                // throws a NullPointerException, which the catch below turns into
                                // the general error toast. Replies 1, 0, -2 and -3 each map to
                                // their own message, and any other value maps to the general
                                // error.
                                if (response.body() == 1) {
                                    // The activity finishes before the toast is shown. The toast
                                    // uses the application context, so it still appears after this
                                    // screen closes.
                                    finish();
                                    CustomToast(getApplicationContext(), getResources().getString(R.string.success_sending_request));
                                } else if (response.body() == 0) {
                                    CustomToast(getApplicationContext(), getResources().getString(R.string.melli_code_not_valid));
                                } else if (response.body() == -2) {
                                    CustomToast(getApplicationContext(), getResources().getString(R.string.exist_student));
                                } else if (response.body() == -3) {
                                    CustomToast(getApplicationContext(), getResources().getString(R.string.duplicate_request));
                                } else {
                                    CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                                }
                            } catch (Exception ex) {
                                SysLog(ex, null, false, true);
                                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                            }
                        }

                        @Override
                        public void onFailure(Call<Integer> call, Throwable t) {
                            // The bar is dismissed before logging so a network failure never
                            // leaves the spinner on screen.
                            dismissProgressBar();
                            SysLog(null, t, false, true);
                            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                        }
                    });
                }
            }
        });
    }
}
