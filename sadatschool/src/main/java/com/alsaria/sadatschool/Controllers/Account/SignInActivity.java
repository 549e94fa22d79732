/*
 * Runs a two-stage sign-in screen. First the user enters a user name, and the screen fetches the
 * schools linked to it and looks up the person's school position. Then it shows the password field
 * and, where parent login is allowed, a father/mother choice, before calling the sign-in API. The
 * fields melliCode, schoolPosition and the two login flags, together with the SchoolId value read
 * from shared preferences, carry state between the asynchronous callbacks of loadSchoolList,
 * personSchoolPositionGetType and the sign-in button. A successful sign-in or code activation
 * writes the returned Person into shared preferences and opens HomeActivity, while a Status of 0
 * opens a confirmation-code dialog instead.
 */
package com.alsaria.sadatschool.Controllers.Account;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.alsaria.sadatschool.Controllers.Home.HomeActivity;
import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.Helpers.Emoji.KeyboardHeightObserver;
import com.alsaria.sadatschool.Helpers.Emoji.KeyboardHeightProvider;
import com.alsaria.sadatschool.Models.Person;
import com.alsaria.sadatschool.Models.PersonSchoolSetting;
import com.alsaria.sadatschool.R;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements KeyboardHeightObserver so the provider created in onCreate can report heights to
 * onKeyboardHeightChanged, but only between onResume and onPause, when it is registered as the
 * observer.
 */
public class SignInActivity extends BaseActivity implements KeyboardHeightObserver {
    private EditText userName, password;
    private RelativeLayout passwordLayout, forgotPasswordLayout, schoolSelectionLayout, parentSelectionLayout;
    private TextView signInTitle, schoolSelection;
    private ImageView userNameIcon, passwordIcon, dropDownIcon, fatherCheckIcon, motherCheckIcon;
    private LinearLayout fatherLayout, motherLayout, schoolListLayout;
    private KeyboardHeightProvider keyboardHeightProvider;
    private PersonSchoolListAdapter personSchoolListAdapter;
    private ExpandableHeightListView schoolList;
    /**
     * melliCode holds the user name for which the school list was last requested, and the sign-in
     * button compares it with the current text to decide whether to reload. parentType is sent to
     * the sign-in API: it is empty until chosen, "2" from the father row, "3" from the mother row,
     * and "1" when the sign-in button sets it itself.
     */
    private String melliCode = "", version, parentType = "";
    /**
     * Position type from the last school-setting lookup. It stays 0 until a lookup succeeds, and
     * only the values 1 and 2 change the screen or the sign-in checks.
     */
    private int schoolPosition = 0;
    /**
     * Filled in place by loadSchoolList. The adapter keeps this same list reference, so clearing
     * and refilling the list, rather than replacing it, lets notifyDataSetChanged show the new
     * rows.
     */
    private ArrayList<Person> personSchoolArrayList = new ArrayList<>();
    /**
     * Defaults that apply until personSchoolPositionGetType overwrites them from the server
     * settings; with these values a position-2 user who picks no parent row is asked to choose
     * one.
     */
    private boolean parentLoginEnabled = true, studentLoginEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        try {
            checkStoragePermissions(false);

            // The version name goes out with every sign-in request as one of its arguments.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            keyboardHeightProvider = new KeyboardHeightProvider(this);
            // Starting the provider is posted to the root view's queue, so it runs only after the
            // layout set above has been attached, not during onCreate itself.
            findViewById(R.id.rootLayout).post(new Runnable() {
                public void run() {
                    keyboardHeightProvider.start();
                }
            });

            fatherCheckIcon = (ImageView) findViewById(R.id.father_check_icon);
            motherCheckIcon = (ImageView) findViewById(R.id.mother_check_icon);

            ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // From the user-name stage this closes the screen. From the password stage it
                    // resets the visible sections, the parent ticks, the password and melliCode.
                    // Because melliCode is cleared, the next sign-in tap never matches it and
                    // always reloads the school list.
                    if (passwordLayout.getVisibility() == View.GONE)
                        finish();
                    else {
                        passwordLayout.setVisibility(View.GONE);
                        forgotPasswordLayout.setVisibility(View.GONE);
                        parentSelectionLayout.setVisibility(View.GONE);
                        schoolSelectionLayout.setVisibility(View.GONE);
                        schoolListLayout.setVisibility(View.GONE);
                        setSchoolDetail(0, "", "");
                        melliCode = "";
                        signInTitle.setText(getResources().getString(R.string.ok));
                        userName.setEnabled(true);
                        password.setText("");
                        parentType = "";
                        motherCheckIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_untick));
                        ImageViewCompat.setImageTintList(motherCheckIcon, ColorStateList.valueOf(getResources().getColor(R.color.grey_600)));
                        fatherCheckIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_untick));
                        ImageViewCompat.setImageTintList(fatherCheckIcon, ColorStateList.valueOf(getResources().getColor(R.color.grey_600)));
                    }
                }
            });

            userName = (EditText) findViewById(R.id.user_name);
            password = (EditText) findViewById(R.id.password);
            TextView signInIcon = (TextView) findViewById(R.id.sign_in_icon);
            signInIcon.setTypeface(font_iconic);
            signInIcon.setText("\uf090");
            passwordLayout = (RelativeLayout) findViewById(R.id.password_layout);
            forgotPasswordLayout = (RelativeLayout) findViewById(R.id.forgot_password_layout);
            userNameIcon = (ImageView) findViewById(R.id.user_name_icon);
            passwordIcon = (ImageView) findViewById(R.id.password_icon);
            schoolSelectionLayout = (RelativeLayout) findViewById(R.id.school_selection_layout);
            schoolSelection = (TextView) findViewById(R.id.school_selection);
            schoolListLayout = (LinearLayout) findViewById(R.id.school_list_layout);
            schoolList = (ExpandableHeightListView) findViewById(R.id.school_list);
            signInTitle = (TextView) findViewById(R.id.sign_in_title);
            dropDownIcon = (ImageView) findViewById(R.id.dropdown_icon);

            // Prefilled from the UserName and Password preference entries, which both success
            // paths below write, so a returning user sees the last credentials that worked.
            userName.setText(shared.getString("UserName", ""));
            password.setText(shared.getString("Password", ""));

            // Rejects any input that contains a character outside the allowed password set
            InputFilter filter = new InputFilter() {
                // Under the InputFilter contract, returning null keeps the inserted text and
                // returning an empty string drops it. One disallowed character therefore discards
                // the whole inserted chunk: pasting "ab c" inserts nothing, because a space is not
                // in the allowed class.
                public CharSequence filter(CharSequence source, int start, int end,
                                           Spanned dest, int dstart, int dend) {
                    for (int i = start; i < end; i++) {
                        if (!String.valueOf(source.charAt(i)).matches("[0-9Cpa-zA-Z\\!\\?\\؟\\¿\\×\\|\\(\\)\\&\\^\\%\\$\\#\\@\\~\\[\\]\\}\\{\\.\\،\\`\\\'\\\"\\_\\+\\=\\*\\\\\\/\\؛\\÷\\:\\;\\¡\\,\\º\\<\\>\\-]")) {
                            return "";
                        }
                    }
                    return null;
                }
            };

            // setFilters replaces any filters declared in the layout, such as a length limit, with
            // this single filter.
            password.setFilters(new InputFilter[]{filter});

            ((TextView) findViewById(R.id.forgot_password)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SignInActivity.this, GetMobileNumberActivity.class));
                }
            });

            parentSelectionLayout = (RelativeLayout) findViewById(R.id.parent_selection_layout);
            fatherLayout = (LinearLayout) findViewById(R.id.father_layout);
            motherLayout = (LinearLayout) findViewById(R.id.mother_layout);

            // Ticking one parent row always unticks the other, so parentType holds at most one
            // choice. The father row gives "2" and the mother row below gives "3".
            fatherLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fatherCheckIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick));
                    ImageViewCompat.setImageTintList(fatherCheckIcon, ColorStateList.valueOf(getResources().getColor(R.color.themeColorPrimary)));
                    motherCheckIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_untick));
                    ImageViewCompat.setImageTintList(motherCheckIcon, ColorStateList.valueOf(getResources().getColor(R.color.grey_600)));
                    parentType = "2";
                }
            });

            motherLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    motherCheckIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick));
                    ImageViewCompat.setImageTintList(motherCheckIcon, ColorStateList.valueOf(getResources().getColor(R.color.themeColorPrimary)));
                    fatherCheckIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_untick));
                    ImageViewCompat.setImageTintList(fatherCheckIcon, ColorStateList.valueOf(getResources().getColor(R.color.grey_600)));
                    parentType = "3";
                }
            });

            ((LinearLayout) findViewById(R.id.sign_in)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((EditText) findViewById(R.id.edit_text)).requestFocus();

                    // The password section is hidden, so this tap acts on the user name only.
                    if (passwordLayout.getVisibility() == View.GONE) {
                        if (userName.getText().toString().trim().equals("")) {
                            CustomToast(getApplicationContext(), getResources().getString(R.string.requirement_error));
                            userNameIcon.setImageResource(R.drawable.ic_user_red);
                        } else if (!melliCode.equals(userName.getText().toString()) || schoolSelectionLayout.getVisibility() != View.VISIBLE || shared.getInt("SchoolId", 0) != 0) {
                            melliCode = userName.getText().toString();
                            SignInActivity.this.loadSchoolList();
                        } else
                            CustomToast(getApplicationContext(), getResources().getString(R.string.choose_school_error));
                    } else {
                        // Password stage: the password must hold something other than spaces
                        // before any server call.
                        if (password.getText().toString().trim().equals("")) {
                            CustomToast(getApplicationContext(), getResources().getString(R.string.requirement_error));
                            passwordIcon.setImageResource(R.drawable.ic_key_red);
                        } else {
                            // A saved SchoolId of 0 means no school has been picked, so sign-in is
                            // refused until one is.
                            if (shared.getInt("SchoolId", 0) != 0) {
                                // Position-2 cases: neither login flag set is refused outright,
                                // and parent-only login with no row ticked asks for a parent
                                // choice. Position 1, and any other value, goes straight to
                                // sign-in with parentType as it stands.
                                if ((schoolPosition == 2 && !parentLoginEnabled && !studentLoginEnabled))
                                    CustomToast(getApplicationContext(), getResources().getString(R.string.access_deny));
                                else {
                                    if (schoolPosition == 2 && parentType.equals("") && parentLoginEnabled && !studentLoginEnabled)
                                        CustomToast(getApplicationContext(), getResources().getString(R.string.parent_selection_error));
                                    else {
                                        // Example: position 2 with parent login false and student
                                        // login true sends "1". Both flags true with no row ticked
                                        // also sends "1", while both flags true with the father
                                        // row ticked keeps "2".
                                        if ((schoolPosition == 2 && !parentLoginEnabled && studentLoginEnabled) || (schoolPosition == 2 && parentType.equals("") && parentLoginEnabled && studentLoginEnabled))
                                            parentType = "1";

                                        showProgressBar();
                                        // Sends the saved school id, the credentials, parentType,
                                        // a fixed client tag, the version name, a device string
                                        // such as "API30, Pixel", and the Firebase instance token.
                                        accountApi.SignIn(String.valueOf(shared.getInt("SchoolId", 0)), userName.getText().toString(), password.getText().toString(), parentType, "App", version, "API" + Build.VERSION.SDK + ", " + Build.MODEL, FirebaseInstanceId.getInstance().getToken()).enqueue(new Callback<Object>() {
                                            @Override
                                            public void onResponse(Call<Object> call, Response<Object> response) {
                                                try {
                                                    dismissProgressBar();

                                                    // The Retrofit body is typed Object, so it is
                                                    // written back to JSON and read again to map its
                                                    // fields onto Person.
                                                    Gson gson = new Gson();
                                                    String res = gson.toJson(response.body());
                                                    Person person = gson.fromJson(res, Person.class);

                                                    // Status 1 signs in and 0 asks for a confirmation
                                                    // code, while -1 shows a sign-in error. Any other
                                                    // status only hides the progress bar.
                                                    if (person.Status == 1) {
                                                        // Stores the session fields that the rest of the app
                                                        // reads, plus the entered credentials and
                                                        // parentType, so the next launch can prefill the
                                                        // inputs.
                                                        SharedPreferences.Editor editor = shared.edit();
                                                        editor.putBoolean("IsLogin", true);
                                                        editor.putInt("SchoolId", person.SchoolId);
                                                        editor.putInt("Id", person.Id);
                                                        editor.putString("Ids", String.valueOf(person.Id));
                                                        editor.putInt("Type", person.SchoolPositionType);
                                                        editor.putString("ImageFileName", person.ImageFilename);
                                                        editor.putString("FirstName", person.FirstName);
                                                        editor.putString("LastName", person.LastName);
                                                        editor.putString("MelliCode", person.MelliCode);
                                                        editor.putString("MobileNumber", person.MobileNumber);
                                                        editor.putString("Email", person.Email);
                                                        editor.putString("BirthDate", person.BirthDate);
                                                        editor.putString("UserName", userName.getText().toString());
                                                        editor.putString("Password", password.getText().toString());
                                                        editor.putString("parentType", parentType);
                                                        editor.apply();

                                                        // PayInfo is forwarded to HomeActivity. finish
                                                        // removes this screen so back from home does not
                                                        // return to sign-in.
                                                        Intent intent = new Intent(SignInActivity.this, HomeActivity.class);
                                                        intent.putExtra("PayInfo", person.PayInfo);
                                                        startActivity(intent);
                                                        finish();
                                                    } else if (person.Status == 0)
                                                        confirmationCode(person.Id);
                                                    else if (person.Status == -1)
                                                        CustomToast(getApplicationContext(), getResources().getString(R.string.signin_error));
                                                } catch (Exception e) {
                                                    // A missing body makes person null, so reading
                                                    // Status throws and lands here with the generic
                                                    // error message.
                                                    SysLog(e, null, false, true);
                                                    CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<Object> call, Throwable t) {
                                                dismissProgressBar();
                                                SysLog(null, t, false, true);
                                                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                                            }
                                        });
                                    }
                                }
                            } else
                                CustomToast(getApplicationContext(), getResources().getString(R.string.choose_school_error));

                        }
                    }
                }
            });

            // Runs on both gaining and losing focus, clearing any red error icon set by the
            // sign-in button.
            userName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    userNameIcon.setImageResource(R.drawable.ic_user_gray);
                }
            });

            password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    passwordIcon.setImageResource(R.drawable.ic_key_light);
                }
            });
        } catch (Exception e) {
            // Any failure while binding the views leaves the screen open with only a generic error
            // shown.
            SysLog(e, null, false, true);
            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
        }
    }

    /**
     * Shows a centred dialog that collects a confirmation code for the given person id. Submitting
     * a code activates the account and signs in the same way as a Status-1 response; resend asks
     * the server for a new code by SMS.
     */
    private void confirmationCode(final int personId) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_check_confirmation_code, null);
        final Dialog mBottomSheetDialog = new Dialog(SignInActivity.this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(dialogView);
        mBottomSheetDialog.setCancelable(true);
        // The dialog is three quarters of width wide, so a width of 1080 gives 810, and it is as
        // tall as its content.
        mBottomSheetDialog.getWindow().setLayout((width * 3) / 4, ActionBar.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);

        // Back can still cancel the dialog, since it is cancelable, but a touch outside it does
        // not.
        mBottomSheetDialog.setCanceledOnTouchOutside(false);
        mBottomSheetDialog.show();

        ImageView close = (ImageView) dialogView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.cancel();
            }
        });

        final EditText code = (EditText) dialogView.findViewById(R.id.code);

        TextView submit = (TextView) dialogView.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes shorter than five characters are rejected locally without a server call;
                // the length of longer codes is not checked.
                if (code.getText().toString().length() < 5)
                    CustomToast(getApplicationContext(), getResources().getString(R.string.check_confirmation_code_error));
                else {
                    showProgressBar();

                    api.Activate(String.valueOf(personId), code.getText().toString()).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            try {
                                dismissProgressBar();

                                // An empty or absent body parses to null with Gson, which is
                                // treated the same as a wrong code.
                                Person person = gson.fromJson(response.body(), Person.class);

                                if (person == null)
                                    CustomToast(getApplicationContext(), getResources().getString(R.string.check_confirmation_code_error));
                                else {
                                    // Same session writes as the Status-1 path of sign-in, so
                                    // either route leaves the same preference state behind.
                                    SharedPreferences.Editor editor = shared.edit();
                                    editor.putBoolean("IsLogin", true);
                                    editor.putInt("SchoolId", person.SchoolId);
                                    editor.putInt("Id", person.Id);
                                    editor.putString("Ids", String.valueOf(person.Id));
                                    editor.putInt("Type", person.SchoolPositionType);
                                    editor.putString("ImageFileName", person.ImageFilename);
                                    editor.putString("FirstName", person.FirstName);
                                    editor.putString("LastName", person.LastName);
                                    editor.putString("MelliCode", person.MelliCode);
                                    editor.putString("MobileNumber", person.MobileNumber);
                                    editor.putString("Email", person.Email);
                                    editor.putString("BirthDate", person.BirthDate);
                                    editor.putString("UserName", userName.getText().toString());
                                    editor.putString("Password", password.getText().toString());
                                    editor.putString("parentType", parentType);
                                    editor.apply();

                                    Intent intent = new Intent(SignInActivity.this, HomeActivity.class);
                                    intent.putExtra("PayInfo", person.PayInfo);
                                    startActivity(intent);
                                    finish();
                                    mBottomSheetDialog.cancel();

                                    CustomToast(getApplicationContext(), getResources().getString(R.string.successful_acctivate));
                                }
                            } catch (Exception e) {
                                SysLog(e, null, false, true);
                                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            dismissProgressBar();
                            SysLog(null, t, false, true);
                            CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                        }
                    });
                }
            }
        });

        ((TextView) dialogView.findViewById(R.id.resend)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressBar();

                // Uses the saved SchoolId rather than a value stored with the dialog, and sends an
                // empty third argument.
                api.User_ConfirmationCode_SendSMS(String.valueOf(shared.getInt("SchoolId", 0)), String.valueOf(personId), "").enqueue(new Callback<Integer>() {
                    @Override
                    public void onResponse(Call<Integer> call, Response<Integer> response) {
                        try {
                            dismissProgressBar();

                            // A positive count means the SMS was sent. A null body throws while
                            // unboxing and is reported through the catch block.
                            if (response.body() > 0)
                                CustomToast(getApplicationContext(), getResources().getString(R.string.send_new_activation_code));
                            else {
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
    }

    /**
     * Fetches the school settings for the saved SchoolId and the typed user name, then stores the
     * position and both login flags. It moves the screen to the password stage for position 1 or
     * 2; any failure returns the screen to the user-name stage.
     */
    private void personSchoolPositionGetType() {
        showProgressBar();

        api.Person_SchoolSetting_Detail(String.valueOf(shared.getInt("SchoolId", 0)), userName.getText().toString()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    dismissProgressBar();

                    PersonSchoolSetting personSchoolSetting = gson.fromJson(response.body(), PersonSchoolSetting.class);

                    // These three fields are read again by the sign-in button, so they must be set
                    // before the password stage appears.
                    schoolPosition = personSchoolSetting.SchoolPositionType;
                    parentLoginEnabled = personSchoolSetting.ParentLoginEnabled;
                    studentLoginEnabled = personSchoolSetting.StudentLoginEnabled;

                    // Position 2 locks the user name, shows the password and forgot-password rows,
                    // and shows parent selection only when parent login is enabled.
                    if (schoolPosition == 2) {
                        userName.setEnabled(false);
                        userName.setTextColor(getResources().getColor(R.color.black));
                        passwordLayout.setVisibility(View.VISIBLE);
                        forgotPasswordLayout.setVisibility(View.VISIBLE);
                        if (personSchoolSetting.ParentLoginEnabled)
                            parentSelectionLayout.setVisibility(View.VISIBLE);

                        // With both flags off the fields still appear, but the sign-in button will
                        // refuse with this same message.
                        if (schoolPosition == 2 && !parentLoginEnabled && !studentLoginEnabled)
                            CustomToast(getApplicationContext(), getResources().getString(R.string.access_deny));

                        signInTitle.setText(getResources().getString(R.string.login));
                    } else if (schoolPosition == 1) {
                        userName.setEnabled(false);
                        userName.setTextColor(getResources().getColor(R.color.black));
                        passwordLayout.setVisibility(View.VISIBLE);
                        forgotPasswordLayout.setVisibility(View.VISIBLE);
                        parentSelectionLayout.setVisibility(View.GONE);
                        signInTitle.setText(getResources().getString(R.string.login));
                    }
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                    CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                    userName.setEnabled(true);
                    userName.setTextColor(getResources().getColor(R.color.black));
                    password.setText("");
                    passwordLayout.setVisibility(View.GONE);
                    forgotPasswordLayout.setVisibility(View.GONE);
                    parentSelectionLayout.setVisibility(View.GONE);
                    signInTitle.setText(getResources().getString(R.string.ok));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dismissProgressBar();
                SysLog(null, t, false, true);
                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                userName.setEnabled(true);
                userName.setTextColor(getResources().getColor(R.color.black));
                password.setText("");
                passwordLayout.setVisibility(View.GONE);
                forgotPasswordLayout.setVisibility(View.GONE);
                parentSelectionLayout.setVisibility(View.GONE);
                signInTitle.setText(getResources().getString(R.string.ok));
            }
        });
    }

    /**
     * Requests the schools linked to the typed user name and rebuilds personSchoolArrayList from
     * the JSON array reply. With one school it selects it and moves on to the position lookup;
     * with several it makes the school row a dropdown. No schools shows an error and hides the
     * row.
     */
    private void loadSchoolList() {
        showProgressBar();

        api.Person_ByMelliCode_School_List(userName.getText().toString()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The previous selection is dropped before parsing, so a failed or empty reply
                    // never leaves an old school chosen.
                    setSchoolDetail(0, "", "");
                    // Removing every element keeps the same list object that an existing adapter
                    // already holds.
                    personSchoolArrayList.removeAll(personSchoolArrayList);

                    JSONArray jsonArray = new JSONArray(response.body());

                    for (int i = 0; i < jsonArray.length(); i++)
                        personSchoolArrayList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), Person.class));

                    // The adapter exists only after the dropdown has been opened once; until then
                    // there is nothing to refresh.
                    if (personSchoolListAdapter != null)
                        personSchoolListAdapter.notifyDataSetChanged();

                    if (personSchoolArrayList.size() != 0) {
                        schoolSelectionLayout.setVisibility(View.VISIBLE);
                        schoolSelection.setText("");
                        dropDownIcon.setImageResource(R.drawable.ic_arrow_drop_down_white_24dp);

                        // A single school is chosen automatically, so no dropdown arrow or list is
                        // shown and the position lookup starts at once.
                        if (personSchoolArrayList.size() == 1) {
                            dropDownIcon.setVisibility(View.GONE);
                            setSchoolDetail(personSchoolArrayList.get(0).SchoolId, personSchoolArrayList.get(0).SchoolName, personSchoolArrayList.get(0).SchoolAdminPanelURL);
                            schoolListLayout.setVisibility(View.GONE);
                            schoolSelection.setText(personSchoolArrayList.get(0).SchoolName);
                            personSchoolPositionGetType();
                        } else {
                            dropDownIcon.setVisibility(View.VISIBLE);
                            // This listener stays attached after a later reply that returns one
                            // school. The size check inside stops it from opening the list in that
                            // case.
                            schoolSelectionLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        if (personSchoolArrayList.size() != 1) {
                                            if (schoolListLayout.getVisibility() == View.VISIBLE) {
                                                schoolListLayout.setVisibility(View.GONE);
                                                dropDownIcon.setImageResource(R.drawable.ic_arrow_drop_down_white_24dp);
                                            } else {
                                                dropDownIcon.setImageResource(R.drawable.ic_arrow_drop_up_white_24dp);
                                                schoolListLayout.setVisibility(View.VISIBLE);
                                                // A new adapter over the same list is created on
                                                // every open, so its rows re-read the saved SchoolId
                                                // to place the tick.
                                                personSchoolListAdapter = new PersonSchoolListAdapter(personSchoolArrayList);
                                                schoolList.setAdapter(personSchoolListAdapter);
                                                schoolList.setExpanded(true);
                                                schoolList.setFocusable(false);
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        }
                    } else {
                        // An empty array means no school is linked to this user name.
                        CustomToast(getApplicationContext(), getResources().getString(R.string.national_code_error));

                        schoolSelectionLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                    CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                    schoolListLayout.setVisibility(View.GONE);
                    schoolSelectionLayout.setVisibility(View.GONE);
                    setSchoolDetail(0, "", "");
                } finally {
                    dismissProgressBar();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dismissProgressBar();
                SysLog(null, t, false, true);
                CustomToast(getApplicationContext(), getResources().getString(R.string.global_error_title));
                setSchoolDetail(0, "", "");
                schoolListLayout.setVisibility(View.GONE);
                schoolSelectionLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same two-stage behaviour as the on-screen back button, but it first hides any progress bar
     * that is showing.
     */
    @Override
    public void onBackPressed() {
        dismissProgressBar();

        if (passwordLayout.getVisibility() == View.GONE)
            finish();
        else {
            passwordLayout.setVisibility(View.GONE);
            forgotPasswordLayout.setVisibility(View.GONE);
            parentSelectionLayout.setVisibility(View.GONE);
            schoolSelectionLayout.setVisibility(View.GONE);
            schoolListLayout.setVisibility(View.GONE);
            signInTitle.setText(getResources().getString(R.string.ok));
            userName.setEnabled(true);
            melliCode = "";
            setSchoolDetail(0, "", "");
            password.setText("");
            parentType = "";
            motherCheckIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_untick));
            ImageViewCompat.setImageTintList(motherCheckIcon, ColorStateList.valueOf(getResources().getColor(R.color.grey_600)));
            fatherCheckIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_untick));
            ImageViewCompat.setImageTintList(fatherCheckIcon, ColorStateList.valueOf(getResources().getColor(R.color.grey_600)));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the provider that was started in onCreate.
        keyboardHeightProvider.close();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching the observer stops height reports while the screen is not in the foreground;
        // onResume attaches it again.
        keyboardHeightProvider.setKeyboardHeightObserver(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        keyboardHeightProvider.setKeyboardHeightObserver(this);
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // A height of 0 is ignored, so the last positive keyboard height stays in preferences
        // after the keyboard closes.
        if (height > 0) {
            SharedPreferences.Editor editor = shared.edit();
            editor.putInt("KeyboardHeight", height);
            editor.apply();
        }
    }

    /**
     * Shows one row per school in the shared list, ticks the row whose SchoolId matches the saved
     * one, and selects a school when its row is tapped.
     */
    private class PersonSchoolListAdapter extends BaseAdapter {
        ArrayList<Person> personSchools;

        public PersonSchoolListAdapter(ArrayList<Person> personSchools) {
            this.personSchools = personSchools;
        }

        @Override
        public int getCount() {
            return personSchools.size();
        }

        @Override
        public Person getItem(int position) {
            return personSchools.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, so each call
            // builds its row from scratch.
            LayoutInflater inflater = (LayoutInflater) SignInActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.item_account, parent, false);

            try {
                final Person personSchool = getItem(position);

                ((TextView) rowView.findViewById(R.id.account_name)).setText(personSchool.SchoolName);

                ImageView icon = (ImageView) rowView.findViewById(R.id.icon);

                if (personSchool.SchoolId == shared.getInt("SchoolId", 0))
                    icon.setImageResource(R.drawable.ic_tick_theme_color);
                else
                    icon.setImageResource(R.drawable.ic_untick);

                ((RelativeLayout) rowView.findViewById(R.id.root)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dropDownIcon.setImageResource(R.drawable.ic_arrow_drop_down_white_24dp);
                        setSchoolDetail(personSchool.SchoolId, personSchool.SchoolName, personSchool.SchoolAdminPanelURL);
                        personSchoolPositionGetType();
                        schoolListLayout.setVisibility(View.GONE);
                        schoolSelection.setText(personSchool.SchoolName);
                    }
                });
            } catch (Exception e) {
                SysLog(e, null, false, true);
            }

            return rowView;
        }
    }
}
