/*
 * Asks for a mobile number, requests a confirmation SMS for it through api, then checks the code
 * the user types in a dialog, and on success opens ChangePasswordActivity for the returned person
 * id. Control runs from the change-password button click to an async SendSMS call, whose callback
 * stores personId and builds the dialog. The dialog's submit button calls IsValid with that id,
 * and its resend button repeats the SendSMS call. personId is the state shared between the send
 * callback and the submit handler, so a code can only be checked after a send has returned a
 * positive id. Every request shows the progress bar first, and each of its callbacks dismisses it.
 */
package com.alsaria.sadatschool.Controllers.Account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetMobileNumberActivity extends BaseActivity {
    /**
     * Person id returned by the first SendSMS call, and 0 until then. The submit handler reads it
     * when the code is checked. The resend path never overwrites it, so after a resend the code is
     * still validated against the id from the first send.
     */
    private int personId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_mobile_number);

        // An exception while wiring up the views is only logged, so the screen stays open without
        // any listener that was not yet attached.
        try {
            ImageView back = findViewById(R.id.back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            //::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::: Variables
            final EditText mobileNumber = findViewById(R.id.mobile_number);

            //::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::: Change Password Btn Section
            //Change Icon Font
            TextView change_password_icon = findViewById(R.id.change_password_icon);
            change_password_icon.setTypeface(font_iconic);
            change_password_icon.setText("\uf084");
            //Click
            LinearLayout change_password_btn = findViewById(R.id.change_password);
            // Validates the number locally, then sends the SMS request. Nothing reaches the
            // network unless the check below passes.
            change_password_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText editText = findViewById(R.id.edit_text);
                    editText.requestFocus();

                    // The trimmed text must be non-empty, but the length is counted on the raw
                    // text including spaces. For example, "   " fails the first test, while "
                    // 0912345678" (a leading space plus 10 digits) has length 11 and passes.
                    if (!mobileNumber.getText().toString().trim().equals("") &&
                            mobileNumber.getText().toString().length() >= 11) {
                        showProgressBar();
                        // SchoolId comes from shared preferences with a default of 0, so a missing
                        // value is sent as "0". The middle argument is always an empty string, and
                        // the number is sent exactly as typed, untrimmed.
                        api.User_ConfirmationCode_SendSMS(String.valueOf(shared.getInt("SchoolId", 0)),
                                "", mobileNumber.getText().toString())
                                .enqueue(new Callback<Integer>() {
                                    @Override
                                    public void onResponse(Call<Integer> call, Response<Integer> response) {
                                        try {
                                            dismissProgressBar();

                                            // Unboxes the Integer body. A null body, as Retrofit
                                            // gives for a non-2xx response, throws here and falls
                                            // into the catch below, which logs it and shows the
                                            // generic error.
                                            personId = response.body();
                                            // Three outcomes. A positive value is a person id and
                                            // opens the code dialog, 0 shows wrong_mobile_number,
                                            // and any negative value shows
                                            // global_error_noInternet.
                                            if (personId > 0) {
                                                // Dialog
                                                LayoutInflater inflater = getLayoutInflater();
                                                // Inflated with a null root, so the layout params of
                                                // the XML root are dropped. The window size is
                                                // therefore set explicitly below.
                                                View dialog_view = inflater.inflate(R.layout.dialog_check_confirmation_code, null);
                                                final Dialog dialog = new Dialog(GetMobileNumberActivity.this, R.style.MaterialDialogSheet);
                                                dialog.setContentView(dialog_view);
                                                dialog.setCancelable(true); //Optional
                                                // The width is three quarters of the width field,
                                                // multiplied before the integer division. For
                                                // example, 1080 gives 3240 / 4 = 810 px and 1081
                                                // gives 3243 / 4 = 810.
                                                dialog.getWindow().setLayout(3 * width / 4, ViewGroup.LayoutParams.WRAP_CONTENT); //Set Dimention
                                                dialog.getWindow().setGravity(Gravity.CENTER); //Optional
                                                // The back key can still cancel the dialog because
                                                // it is cancelable, but a touch outside it cannot.
                                                dialog.setCanceledOnTouchOutside(false);
                                                dialog.show();
                                                //Close Event
                                                ImageView close;
                                                close = dialog_view.findViewById(R.id.close);
                                                close.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Cancelling leaves this screen open with personId
                                                        // kept, so the user can press the main button again
                                                        // to request a new code.
                                                        dialog.cancel();
                                                    }
                                                });

                                                // Send Btn Section
                                                final EditText code = dialog_view.findViewById(R.id.code);
                                                TextView submit = dialog_view.findViewById(R.id.submit);
                                                submit.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The code is checked only for length, with no trim.
                                                        // For example, "1234" is rejected locally without
                                                        // any request, while "12345" or anything longer goes
                                                        // to the server.
                                                        if (code.getText().toString().length() < 5) {
                                                            CustomToast(getApplicationContext(), getResources().getString(R.string.check_confirmation_code_error));
                                                        } else {
                                                            showProgressBar();
                                                            // Reads personId when the button is clicked, so it
                                                            // uses the id stored by the latest main-button send.
                                                            api.User_ConfirmationCode_IsValid(String.valueOf(personId), code.getText().toString())
                                                                    .enqueue(new Callback<Boolean>() {
                                                                        @Override
                                                                        public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                                                                            try {
                                                                                dismissProgressBar();

                                                                                //Is Valid
                                                                                if (response.body()) {
                                                                                    // Reached only when the body is true. A null body
                                                                                    // throws on unboxing in the test above and ends in
                                                                                    // the catch, which shows the generic error.
                                                                                    Intent intent = new Intent(GetMobileNumberActivity.this, ChangePasswordActivity.class);
                                                                                    // Dismisses the dialog before finishing so its
                                                                                    // window is not left attached to an activity that is
                                                                                    // being destroyed.
                                                                                    dialog.dismiss();
                                                                                    // finish only schedules the close, so startActivity
                                                                                    // below still runs from this context. This screen is
                                                                                    // also dropped from the back stack, so pressing back
                                                                                    // from the next screen does not return here.
                                                                                    finish();//Close Current Activity
                                                                                    // Passes state 1 and the verified person id as
                                                                                    // extras for ChangePasswordActivity.
                                                                                    intent.putExtra("state", 1);
                                                                                    intent.putExtra("PersonId", personId);
                                                                                    startActivity(intent);
                                                                                } else {
                                                                                    // A false result shows the same message as a code
                                                                                    // that is too short, so the user cannot tell the two
                                                                                    // apart.
                                                                                    CustomToast(getApplicationContext(), getResources().getString(R.string.check_confirmation_code_error));
                                                                                }
                                                                            } catch (Exception e) {
                                                                                SysLog(e, null, false, true);
                                                                                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onFailure(Call<Boolean> call, Throwable t) {
                                                                            // Called for transport or conversion failures, not
                                                                            // for HTTP error codes. The throwable is logged and
                                                                            // a generic error is shown.
                                                                            dismissProgressBar();
                                                                            SysLog(null, t, false, true);
                                                                            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                                                                        }
                                                                    });
                                                        }
                                                    }
                                                });

                                                // Resend Section
                                                TextView resend = dialog_view.findViewById(R.id.resend);
                                                resend.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        showProgressBar();
                                                        // Reads the field's current text rather than a
                                                        // stored copy. The length check from the main button
                                                        // is not repeated here.
                                                        api.User_ConfirmationCode_SendSMS(String.valueOf(shared.getInt("SchoolId", 0)), "",
                                                                mobileNumber.getText().toString())
                                                                .enqueue(new Callback<Integer>() {
                                                                    @Override
                                                                    public void onResponse(Call<Integer> call, Response<Integer> response) {
                                                                        try {
                                                                            dismissProgressBar();

                                                                            // The result only decides which toast to show.
                                                                            // personId is not updated from it.
                                                                            int result = response.body();
                                                                            if (result > 0) {

                                                                                CustomToast(getApplicationContext(), getResources().getString(R.string.send_new_activation_code));
                                                                            } else {
                                                                                // Logs with neither an exception nor a throwable,
                                                                                // because a non-positive result is a server answer,
                                                                                // not an error object.
                                                                                SysLog(null, null, false, false);

                                                                                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                                                                            }
                                                                        } catch (Exception e) {
                                                                            SysLog(e, null, false, true);
                                                                            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onFailure(Call<Integer> call, Throwable t) {
                                                                        dismissProgressBar();
                                                                        SysLog(null, t, false, true);
                                                                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                                                                    }
                                                                });
                                                    }
                                                });
                                            } else if (personId == 0) {
                                                // A result of 0 keeps personId at 0, so no dialog
                                                // opens and the user stays on the number field.
                                                CustomToast(getApplicationContext(), getResources().getString(R.string.wrong_mobile_number));
                                            } else {
                                                // Any negative result ends here with the stored
                                                // personId negative, so no dialog is built.
                                                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_noInternet));
                                            }
                                        } catch (Exception e) {
                                            SysLog(e, null, false, true);
                                            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Integer> call, Throwable t) {
                                        dismissProgressBar();
                                        SysLog(null, t, false, true);
                                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                                    }
                                });
                    } else {
                        // Reached when the number is blank or shorter than 11 characters, and no
                        // request is made.
                        CustomToast(getApplicationContext(), getResources().getString(R.string.mobile_error));
                    }
                }
            });
        } catch (Exception e) {
            SysLog(e, null, false, true);
        }
    }

    /**
     * Hides any progress indicator left by a pending request before the default back handling
     * finishes the activity. A callback that arrives later calls dismissProgressBar again.
     */
    @Override
    public void onBackPressed() {
        //Dismiss Loading
        dismissProgressBar();

        super.onBackPressed();
    }
}
