/*
 * Collects old, new and confirmed passwords and, depending on the "state" extra, either changes
 * the stored user's password or resets the password of the person given by the "PersonId" extra.
 * One shared input filter restricts all three fields. The click handler checks in order that all
 * fields are filled, that the new password is long enough, and that it matches the confirmation,
 * and only then picks the server call. Key icons turn red on errors and go back to the light icon
 * whenever their field's focus changes. All setup runs inside one try block, so a failure partway
 * leaves the later listeners unattached and is only logged.
 */
package com.alsaria.sadatschool.Controllers.Account;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        try {
            ImageView back = (ImageView) findViewById(R.id.back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            final EditText newPassword = (EditText) findViewById(R.id.new_password);
            final EditText passwordConfirm = (EditText) findViewById(R.id.password_confirm);
            final EditText oldPassword = (EditText) findViewById(R.id.old_password);
            // Rejects any input that contains a character outside the allowed password set
            InputFilter inputFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dStart, int dEnd) {
                    // Each inserted character from start to end is tested on its own against a
                    // one-character class. A single disallowed character makes the method return
                    // "", so a whole pasted chunk is dropped, not just the bad character.
                    for (int i = start; i < end; i++) {
                        if (!String.valueOf(charSequence.charAt(i)).matches("[0-9Cpa-zA-Z\\!\\?\\؟\\¿\\×\\|\\(\\)\\&\\^\\%\\$\\#\\@\\~\\[\\]\\}\\{\\.\\،\\`\\'\\\"\\_\\+\\=\\*\\\\\\/\\؛\\÷\\:\\;\\¡\\,\\º\\<\\>\\-\\x{06F0}\\x{06F1}\\x{06F2}\\x{06F3}\\x{06F4}\\x{06F5}\\x{06F6}\\x{06F7}\\x{06F8}\\x{06F9}]")) {
                            return "";
                        }
                    }
                    // Returning null tells the framework to accept the inserted text unchanged.
                    return null;
                }
            };
            // The filter keeps no state, so one instance serves all three fields.
            newPassword.setFilters(new InputFilter[]{inputFilter});
            passwordConfirm.setFilters(new InputFilter[]{inputFilter});
            oldPassword.setFilters(new InputFilter[]{inputFilter});

            // A missing extra defaults to 0, which means change-password mode. Only 1 selects
            // forgot-password mode.
            final int state = getIntent().getIntExtra("state", 0);
            if (state == 1) {
                // The hidden old-password field gets a placeholder "0" so it passes the non-empty
                // check in the click handler. Its text is not sent on the reset path.
                oldPassword.setText("0");
                RelativeLayout old = (RelativeLayout) findViewById(R.id.old_password_layout);
                old.setVisibility(View.GONE);
                TextView title = (TextView) findViewById(R.id.header_title);
                title.setText(getResources().getString(R.string.forgot_password));
            }

            final ImageView newPasswordIcon = (ImageView) findViewById(R.id.new_password_icon);
            final ImageView passwordConfirmIcon = (ImageView) findViewById(R.id.password_confirm_icon);
            final ImageView oldPasswordIcon = (ImageView) findViewById(R.id.old_password_icon);
            TextView changePasswordIcon = (TextView) findViewById(R.id.change_password_icon);
            changePasswordIcon.setTypeface(font_iconic);
            // Sets a glyph from the icon font font_iconic provided by BaseActivity.
            changePasswordIcon.setText("\uf05d");

            LinearLayout changePassword = (LinearLayout) findViewById(R.id.change_password);
            changePassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Focus moves to edit_text before validation. The password field that loses
                    // focus fires its listener, which sets the light icon, and this happens before
                    // the red icons below are set, so those red icons are not overwritten.
                    final EditText editText = (EditText) findViewById(R.id.edit_text);
                    editText.requestFocus();
                    // Any empty trimmed field produces one shared toast, and every empty field's
                    // icon turns red. Whitespace-only input counts as empty.
                    if (oldPassword.getText().toString().trim().equals("") || newPassword.getText().toString().trim().equals("") || passwordConfirm.getText().toString().trim().equals("")) {
                        CustomToast(getApplicationContext(), getResources().getString(R.string.requirement_error));
                        if (oldPassword.getText().toString().trim().equals("")) {
                            oldPasswordIcon.setImageResource(R.drawable.ic_key_red);
                        }
                        if (passwordConfirm.getText().toString().trim().equals("")) {
                            passwordConfirmIcon.setImageResource(R.drawable.ic_key_red);
                        }
                        if (newPassword.getText().toString().trim().equals("")) {
                            newPasswordIcon.setImageResource(R.drawable.ic_key_red);
                        }
                    } else if (newPassword.getText().length() < 6) {
                        CustomToast(getApplicationContext(), getResources().getString(R.string.password_error));
                    } else if (!newPassword.getText().toString().trim().equals(passwordConfirm.getText().toString().trim())) {
                        CustomToast(getApplicationContext(), getResources().getString(R.string.password_confirm_error));
                    } else if (state != 1) {
                        showProgressBar();
                        // The old and new passwords are sent exactly as typed. A missing Id or
                        // SchoolId in preferences is sent as "0".
                        Call<Integer> call = accountApi.ChangePassword(String.valueOf(shared.getInt("Id", 0)), oldPassword.getText().toString(), newPassword.getText().toString(), String.valueOf(shared.getInt("SchoolId", 0)));
                        call.enqueue(new Callback<Integer>() {
                            @Override
                            public void onResponse(Call<Integer> call, Response<Integer> response) {
                                try {
                                    dismissProgressBar();
                                    // A reply of 1 means success. A reply of 0 means the old
                                    // password was rejected, so its icon turns red. Any other
                                    // value shows the error title plus its description. A null
                                    // body throws on unboxing and falls into the catch, which
                                    // shows only the title.
                                    if (response.body() == 1) {
                                        CustomToast(getApplicationContext(), getResources().getString(R.string.successful_change_password));
                                        finish();
                                    } else if (response.body() == 0) {
                                        CustomToast(getApplicationContext(), getResources().getString(R.string.change_password_error));
                                        oldPasswordIcon.setImageResource(R.drawable.ic_key_red);
                                    } else {
                                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title) + " " + getResources().getString(R.string.global_error_desc));
                                    }
                                } catch (Exception ex) {
                                    SysLog(ex, null, false, true);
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
                        showProgressBar();
                        // The target person comes from the "PersonId" extra, defaulting to 0,
                        // rather than from preferences. Only a reply of 1 counts as success.
                        Call<Integer> call = accountApi.ResetPassword(String.valueOf(getIntent().getIntExtra("PersonId", 0)), newPassword.getText().toString(), String.valueOf(shared.getInt("SchoolId", 0)));
                        call.enqueue(new Callback<Integer>() {
                            @Override
                            public void onResponse(Call<Integer> call, Response<Integer> response) {
                                try {
                                    dismissProgressBar();
                                    if (response.body() == 1) {
                                        CustomToast(getApplicationContext(), getResources().getString(R.string.successful_reset_password));
                                        finish();
                                    } else {
                                        CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title) + " " + getResources().getString(R.string.global_error_desc));
                                    }
                                } catch (Exception ex) {
                                    SysLog(ex, null, false, true);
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
                }
            });

            // The focus flag is ignored, so the icon resets to light both when the field gains
            // focus and when it loses it.
            oldPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    oldPasswordIcon.setImageResource(R.drawable.ic_key_light);
                }
            });

            passwordConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    passwordConfirmIcon.setImageResource(R.drawable.ic_key_light);
                }
            });

            newPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    newPasswordIcon.setImageResource(R.drawable.ic_key_light);
                }
            });

        } catch (Exception ex) {
            // Any setup exception is only logged, and the screen stays with whatever was wired
            // before the failure.
            SysLog(ex, null, false, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Dismisses a progress bar left open by a pending request before the activity goes away.
        // The request callbacks may still call dismiss later.
        dismissProgressBar();
        super.onBackPressed();
    }
}
