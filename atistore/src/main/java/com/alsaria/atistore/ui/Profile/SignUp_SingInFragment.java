/*
 * Runs a two-stage account screen. The user first enters a user name, which is a mobile number or
 * a national code depending on configuration. The server reports whether that person exists, and
 * the screen then shows either a password sign-in or a sign-up form. Sign-up, sign-in of an
 * inactive account and password recovery each end in a confirmation-code dialog, which either
 * activates the person or opens the password-change screen. A successful sign-in or activation
 * writes the person into the shared preferences, then either routes by the PageAfterLogin argument
 * or restarts through the splash activity when multi-branch mode is on. Click handlers fill the
 * branch, place and person-group fields, and the network callbacks read them back.
 */
package com.alsaria.atistore.ui.Profile;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.R;
import com.alsaria.atistore.model.Person;
import com.alsaria.atistore.model.PersonGroupList;
import com.alsaria.atistore.model.Place;
import com.alsaria.atistore.model.StoreBranch;
import com.alsaria.atistore.ui.Activity.SplashScreenActivity;
import com.alsaria.atistore.ui.Chat.ChatFragment;
import com.alsaria.atistore.ui.Club.ClubFragment;
import com.alsaria.atistore.ui.HomeActivity;
import com.alsaria.atistore.ui.Shopping.ProductListFragment;
import com.alsaria.atistore.ui.Shopping.ShoppingCartFragment;
import com.alsaria.atistore.utils.PersianInputFilter;
import com.alsaria.atistore.utils.SslManager;
import com.eyalbira.loadingdots.LoadingDots;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Optional;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields such as service, accountService, shared, width, height, mBottomSheetDialog and
 * appSettingFragment are not declared here and come from the BaseFragment hierarchy.
 */
public class SignUp_SingInFragment extends BaseFragment {
    private TextView TV_place, TV_description, TV_message, TV_forgetPassword, TV_termAndConditions, TV_termAndConditionsSingIn, tv_branch, TextViewHintMobileNumber;
    LinearLayout Lin_singIn,Lin_BusinessName, LinPassword, LinBranch;
    private EditText ET_mobileNumber, ET_firstName, ET_lastName,ET_BusinessName, ET_password, ET_reagentCode, ET_singIn_mobileNumber, ET_singIn_password;
    private Button btn_singUP, btn_submit;
    RelativeLayout relativeLayout, Rl_SingUp, Rl_singIn;
    /**
     * Minimum user-name length enforced by checkInPutLogIn. intView sets it to 10 for UserNameType
     * 2 and to 11 otherwise, so it is 0 only before intView runs.
     */
    int lengthCharacter = 0;
    private View view, V_place;
    /**
     * Set only by a click in the place adapter, and sent to SignUp as a string. Sign-up validation
     * checks TV_place's text, not this id.
     */
    private int placeId = 0;
    /**
     * Route key read by nextFragment. It stays empty when the fragment is created without
     * arguments.
     */
    String PageAfterLogin = "";
    /**
     * State of the submit button. It is 0 until the server confirms that the user name exists,
     * then 2, which turns the next submit into a sign-in call. No other value is ever assigned.
     */
    byte checkedUser = 0;
    /**
     * Branch picked in the branch dialog; 0 means none. Requests replace 0 with 110. The sign-up
     * and sign-in paths write that 110 back into this field, so later calls and the stored storeId
     * also see 110.
     */
    int idBranch = 0;
    Boolean checkSingUpMode = false;
    /**
     * Replaced by each Store_Branch_List response when the branch dialog opens.
     */
    List<StoreBranch> storeBranchList;
    /**
     * Starts as the app name and becomes the picked branch's name. The sign-up panel shows it and
     * setSharedPreferences stores it as storeName.
     */
    String storeName;
    LinearLayout lin;
    TextView branch;
    /**
     * Obtained once in intView. The branch adapter writes storeId through it the moment a branch
     * is picked, before any login has happened.
     */
    SharedPreferences.Editor editor;
    private TextView tv_personGroup;
    /**
     * Filled asynchronously by initPersonGroupList. While it is null, the group dialog opens with
     * no list and sign-up sends a null group id.
     */
    List<PersonGroupList> personGroupLists;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read before the view exists, so PageAfterLogin is already set by the
        // time nextFragment can run.
        if (getArguments() != null) {
            PageAfterLogin = getArguments().getString("PageAfterLogin");
        }
        // The soft-input mode is set on the host activity's window, not on this fragment, so it
        // remains after the fragment leaves unless something else changes it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return inflater.inflate(R.layout.fragment_sign_up_sing_in,container,false);
    }

    /**
     * Wires every listener on the screen. intView must bind the views before setHeader and the
     * listeners touch them. All setup sits in one try block, so an exception in any step skips the
     * listeners after it, and the exception is only passed to SysLog.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            this.view = view;
            init(view);
            // The base init runs once unconditionally. When the home page is enabled it runs
            // again, and start page 3 selects the two-argument form.
            if (appSettingFragment.AppHomePageEnabled) {
                if (appSettingFragment.AppStartPage == 3) {
                    init(view, false);
                } else {
                    init(view);
                }
            }
            intView();
            setHeader();
            // Place picker. It opens a dialog first and then fills the list from Place_List, so
            // the list is empty until the response arrives. A failed request cancels the dialog.
            TV_place.setOnClickListener(view1 -> {
                View view2 = getLayoutInflater().inflate(R.layout.dialog_choose_item, null);
                // The dialog is kept in the shared mBottomSheetDialog field because the adapter
                // rows cancel it through that field when a place is tapped.
                mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
                mBottomSheetDialog.setContentView(view2);
                mBottomSheetDialog.setCancelable(true);
                // Integer arithmetic on the screen size: on a 1080 by 2340 screen the dialog is
                // 810 by 1755 pixels.
                mBottomSheetDialog.getWindow().setLayout(width * 3 / 4, height * 3 / 4);
                mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
                mBottomSheetDialog.show();
                ListView list = (ListView) view2.findViewById(R.id.list);
                progressBarShow();
                service.Place_List("").enqueue(new Callback<List<Place>>() {
                    @Override
                    public void onResponse(Call<List<Place>> call, Response<List<Place>> response) {
                        try {
                            List<Place> places = response.body();
                            MyAdapterPlace adapter = new MyAdapterPlace(places);
                            list.setAdapter(adapter);
                        } catch (Exception e) {
                            SysLog(e, null, false, true);
                        } finally {
                            progressBarDissmiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Place>> call, Throwable t) {
                        progressBarDissmiss();
                        mBottomSheetDialog.cancel();
                        SysLog(null, t, true, true);
                    }
                });
            });
            // Person-group picker. It uses the list preloaded by initPersonGroupList and makes no
            // request of its own.
            tv_personGroup.setOnClickListener(view1 -> {
                View view2 = getLayoutInflater().inflate(R.layout.dialog_choose_item, null);
                mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
                mBottomSheetDialog.setContentView(view2);
                mBottomSheetDialog.setCancelable(true);
                mBottomSheetDialog.getWindow().setLayout(width * 3 / 4, height * 3 / 4);
                mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
                mBottomSheetDialog.show();
                ListView list = (ListView) view2.findViewById(R.id.list);
                // With no list loaded yet, the dialog opens empty and nothing can be chosen.
                if (personGroupLists != null) {
                    list.setAdapter(new CustomDialogAdapter(personGroupLists, personGroup -> {
                        mBottomSheetDialog.cancel();
                        // The group's Name written here is also the key the sign-up handler uses
                        // to find the group id again. The business-name row is shown only for
                        // groups with IsBusiness set.
                        tv_personGroup.setText(personGroup.Name);
                        tv_personGroup.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        tv_personGroup.setTextColor(getResources().getColor(R.color.black));
                        if (personGroup.IsBusiness)
                            Lin_BusinessName.setVisibility(View.VISIBLE);
                        else
                            Lin_BusinessName.setVisibility(View.GONE);
                    }));
                }
            });
            // Sign-up handler. The condition requires mobile number, first name, last name,
            // password and place. It requires the business name only while its row is visible, and
            // a person group only when SignUpPersonGroupEnabled is set.
            btn_singUP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ET_mobileNumber.getText().toString().equals("") && !ET_firstName.getText().toString().equals("") && !ET_lastName.getText().toString().equals("") && !ET_password.getText().toString().equals("") && !TV_place.getText().toString().equals("")&&((Lin_BusinessName.getVisibility()!=View.VISIBLE) || (Lin_BusinessName.getVisibility()==View.VISIBLE &&!ET_BusinessName.getText().toString().equals(""))) && (!tv_personGroup.getText().equals("")|| !appSettingFragment.AddonFeatures.UserAccount.SignUpPersonGroupEnabled)) {
                        // The length check runs only after every required field is filled. For
                        // example, a 5-character password shows the password toast and sends
                        // nothing.
                        if (ET_password.getText().length() < 6) {
                            CustomToast(getContext(), getResources().getString(R.string.toast_passwordError));
                        } else {
                            progressBarShow();
                            // Falls back to branch 110 when none was picked, and stores that value
                            // in the field.
                            if (idBranch == 0) {
                                idBranch = 110;
                            }
                            Integer PersonGroupId = null;
                            String businessName = "";
                            if (personGroupLists != null) {
                                // Maps the displayed group name back to its entry; with two groups
                                // of the same name, the first one wins. When nothing matches,
                                // PersonGroupId stays null and businessName stays empty. A typed
                                // business name is sent only if the matched group is a business
                                // group.
                                Optional<PersonGroupList> personGroupItem = personGroupLists.stream().filter(c -> c.Name.equals(tv_personGroup.getText())).findFirst();
                                if (personGroupItem.isPresent()) {
                                    PersonGroupId = personGroupItem.get().Id;
                                    if (personGroupItem.get().IsBusiness) {
                                        businessName = ET_BusinessName.getText().toString();
                                    }
                                }
                            }

                            // Arguments follow the service's order: branch, first name, last name,
                            // place id, mobile number, password, reagent code, group id, business
                            // name.
                            accountService.SignUp(String.valueOf(idBranch), ET_firstName.getText().toString(), ET_lastName.getText().toString(),
                                    String.valueOf(placeId), ET_mobileNumber.getText().toString(), ET_password.getText().toString(),
                                    ET_reagentCode.getText().toString(), PersonGroupId,businessName).enqueue(new Callback<Integer>() {
                                @Override
                                public void onResponse(Call<Integer> call, Response<Integer> response) {
                                    try {
                                        // A positive reply is the new person id and opens the
                                        // confirmation dialog in mode 3. -1 and -2 map to their
                                        // own toasts. Any other value, such as 0, shows nothing.
                                        Integer personId = response.body();
                                        if (personId > 0) {
                                            checkConfirmationCode(personId, ET_mobileNumber.getText().toString(), (byte) 3);
                                        } else {
                                            if (personId == -1) {
                                                CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                                            } else if (personId == -2) {
                                                CustomToast(getContext(), getResources().getString(R.string.toast_invalidReagentCode));
                                            }
                                        }
                                    } catch (Exception e) {
                                        SysLog(e, null, false, true);
                                    } finally {
                                        progressBarDissmiss();
                                    }
                                }

                                @Override
                                public void onFailure(Call<Integer> call, Throwable t) {
                                    progressBarDissmiss();
                                    SysLog(null, t, true, true);
                                }
                            });
                        }
                    } else {
                        // Each empty field gets the error tint. The TextWatchers attached below
                        // reset the tint on the first edit. The place row is reset by the place
                        // adapter, and the group row by the group picker.
                        if (ET_firstName.getText().toString().equals("")) {
                            ET_firstName.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.backgrand_error)));
                        }
                        if (ET_mobileNumber.getText().toString().equals("")) {
                            ET_mobileNumber.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.backgrand_error)));
                        }
                        if (ET_lastName.getText().toString().equals("")) {
                            ET_lastName.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.backgrand_error)));
                        }
                        if (TV_place.getText().toString().equals("")) {
                            relativeLayout.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.backgrand_error)));
                        }
                        if (ET_password.getText().toString().equals("")) {
                            ET_password.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.backgrand_error)));
                        }
                        if (tv_personGroup.getText().equals("") && appSettingFragment.AddonFeatures.UserAccount.SignUpPersonGroupEnabled) {
                            tv_personGroup.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.backgrand_error)));
                        }
                        if (ET_BusinessName.getText().toString().equals("")) {
                            ET_BusinessName.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.backgrand_error)));
                        }
                    }
                }
            });
            LinBranch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the row keeps a second tap from opening another dialog.
                    // showBranchList's cancel listener turns it back on.
                    LinBranch.setClickable(false);
                    showBranchList();
                }
            });

            // Two-step submit keyed by checkedUser. State 0 validates the user name and asks
            // Person_IsExist. State 2 validates both fields and signs in.
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (checkedUser == 0) {
                        // checkInPutLogIn returns true for invalid input and has already tinted
                        // the field and shown a toast, so the handler only has to return.
                        if (checkInPutLogIn()) {
                            return;
                        }
                        // With multi-branch on, this button makes no request. The existence check
                        // runs from the branch adapter once a branch is picked, and here only a
                        // missing branch is flagged.
                        if (ConvertAddOnFeaturesToModel().MultiBranch.Enabled) {
                            if (idBranch == 0) {
                                view.findViewById(R.id.activity_SingIn_RelativeLayout_Branch).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.backgrand_error)));
                            }
                        } else if (!ConvertAddOnFeaturesToModel().MultiBranch.Enabled) {
                            progressBarShow();
                            // Without branches, the existence check uses the fixed branch id 110.
                            service.Person_IsExist(String.valueOf(110), ET_singIn_mobileNumber.getText().toString()).enqueue(new Callback<Boolean>() {
                                @Override
                                public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                                    try {
                                        progressBarDissmiss();
                                        boolean personExist = response.body();
                                        // A known user gets the password row, the login label and
                                        // state 2. An unknown user with sign-up enabled is moved
                                        // to the sign-up panel with the typed name copied in. When
                                        // sign-up is disabled, the user only sees a toast and
                                        // checkedUser stays 0.
                                        if (personExist) {
                                            LinPassword.setVisibility(View.VISIBLE);
                                            btn_submit.setText(R.string.var_logIn);
                                            TermAndCondition(TV_termAndConditionsSingIn);
                                            Lin_singIn.setVisibility(View.VISIBLE);
                                            checkedUser = 2;
                                        } else if (ConvertAddOnFeaturesToModel().UserAccount.SignUpEnabled) {

                                            Rl_singIn.setVisibility(View.GONE);
                                            Rl_SingUp.setVisibility(View.VISIBLE);
                                            ET_mobileNumber.setText(ET_singIn_mobileNumber.getText().toString());
                                            TermAndCondition(TV_termAndConditions);
                                            header(getResources().getString(R.string.var_signUp), false, false);
                                        } else {
                                            CustomToast(getContext(), getResources().getString(R.string.toast_disableSingUp));
                                        }
                                    } catch (Exception e) {
                                        SysLog(e, null, false, true);
                                    }
                                }

                                @Override
                                public void onFailure(Call<Boolean> call, Throwable t) {
                                    progressBarDissmiss();
                                    SysLog(null, t, true, true);
                                }
                            });
                        }
                    } else if (checkedUser == 2) {
                        // In state 2, checkInPutLogIn also enforces the 6-character password
                        // minimum.
                        if (checkInPutLogIn()) {
                            return;
                        }
                        progressBarShow();
                        if (idBranch == 0) {
                            idBranch = 110;
                        }
                        accountService.SignIn(String.valueOf(idBranch), ET_singIn_mobileNumber.getText().toString(), ET_singIn_password.getText().toString())
                                .enqueue(new Callback<Object>() {
                                    @Override
                                    public void onResponse(Call<Object> call, Response<Object> response) {
                                        try {
                                            progressBarDissmiss();
                                            Gson gson = new Gson();
                                            // The reply is typed as Object, so it is written back
                                            // to JSON with Gson and read again as Person. Status 0
                                            // opens the confirmation dialog in mode 1, whose code
                                            // activates the person. Status 1 logs in and -1 shows
                                            // the sign-in error. Other values do nothing.
                                            Person person = gson.fromJson(gson.toJson(response.body()), Person.class);
                                            if (person != null) {
                                                if (person.Status == 0) {
                                                    checkConfirmationCode(person.Id, ET_singIn_mobileNumber.getText().toString(), (byte) 1);
                                                } else if (person.Status == 1) {
                                                    // The credentials are saved before navigating, so
                                                    // the stored login already exists when the next
                                                    // screen starts.
                                                    setSharedPreferences(person, ET_singIn_password.getText().toString(), ET_singIn_mobileNumber.getText().toString());
                                                    CustomToast(getContext(), person.FirstName + " " + getResources().getString(R.string.toast_welcome));
                                                    // Multi-branch mode restarts through
                                                    // SplashScreenActivity instead of the in-fragment
                                                    // routing of nextFragment.
                                                    if (appSettingFragment.AddonFeatures.MultiBranch.Enabled) {
                                                        startActivity(new Intent(getActivity(), SplashScreenActivity.class));
                                                    } else {
                                                        nextFragment();
                                                    }
                                                } else if (person.Status == -1) {
                                                    CustomToast(getContext(), getResources().getString(R.string.toast_signInError));
                                                }

                                            } else {
                                                // A null body, or one Gson maps to null, shows the
                                                // generic error toast.
                                                CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                                            }
                                        } catch (Exception e) {
                                            SysLog(e, null, false, true);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Object> call, Throwable t) {
                                        progressBarDissmiss();
                                        SysLog(null, t, true, true);
                                    }
                                });
                    }
                }

            });
            TV_forgetPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialogForgetPassword();
                }
            });
            // These watchers only reset their field's tint to white on any change, undoing the
            // error tint set by validation.
            ET_singIn_mobileNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence auch, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence auch, int str, int str1, int str2) {
                    ET_singIn_mobileNumber.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                }

                @Override
                public void afterTextChanged(Editable auch) {

                }
            });
            ET_singIn_password.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence auch, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence auch, int str, int str1, int str2) {
                    ET_singIn_password.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                }

                @Override
                public void afterTextChanged(Editable auch) {

                }
            });
            ET_firstName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence auch, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence auch, int str, int str1, int str2) {
                    ET_firstName.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                }

                @Override
                public void afterTextChanged(Editable auch) {

                }
            });
            ET_lastName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence auch, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence auch, int str, int str1, int str2) {
                    ET_lastName.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                }

                @Override
                public void afterTextChanged(Editable auch) {

                }
            });
            ET_password.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence auch, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence auch, int str, int str1, int str2) {
                    ET_password.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                }

                @Override
                public void afterTextChanged(Editable auch) {

                }
            });
        } catch (Exception e) {
            SysLog(e, null, false, true);
        }
    }

    /**
     * Returns true when the input is invalid. The user name fails when it is blank or shorter than
     * lengthCharacter; for example, 10 characters fail when lengthCharacter is 11. The toast text
     * depends on whether UserNameType is 1.
     */
    private Boolean checkInPutLogIn() {
        if (ET_singIn_mobileNumber.getText().toString().trim().equals("") || ET_singIn_mobileNumber.getText().toString().length() < lengthCharacter) {
            ET_singIn_mobileNumber.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.backgrand_error)));
            if (ConvertAddOnFeaturesToModel().UserAccount.UserNameType == 1) {
                CustomToast(getContext(), getResources().getString(R.string.toast_mobileError));
            } else {
                CustomToast(getContext(), getResources().getString(R.string.toast_meliCodeError));
            }
            return true;
        }
        // The password is checked only in state 2. Trimming applies only to the blank test: six
        // spaces fail, but "  abcd" passes because its untrimmed length is 6.
        if ((ET_singIn_password.getText().toString().trim().equals("") || ET_singIn_password.getText().length() < 6) && checkedUser == 2) {
            ET_singIn_password.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.backgrand_error)));
            CustomToast(getContext(), getResources().getString(R.string.toast_passwordError));
            return true;
        }
        return false;
    }

    /**
     * Forgot-password dialog. Its header embeds the current text of the sign-in field, and only
     * the yes button is shown.
     */
    private void showDialogForgetPassword() {
        View view = getLayoutInflater().inflate(R.layout.dialog_question, null);
        Dialog dialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(width * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        TextView header = (TextView) view.findViewById(R.id.header);
        TextView yes = (TextView) view.findViewById(R.id.yes);
        TextView no = (TextView) view.findViewById(R.id.no);
        no.setVisibility(View.GONE);
        header.setText(getResources().getString(R.string.dialog_sendCode).replace("@mobileNumber@", ET_singIn_mobileNumber.getText()));
        yes.setText(getResources().getString(R.string.button_confirmation));
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled while the request runs and re-enabled when the send
                // fails, so repeated taps cannot queue extra messages.
                view.setEnabled(false);
                // Uses 110 when no branch is picked but, unlike sign-in and sign-up, does not
                // write it back to idBranch.
                service.Person_ConfirmationCode_SendSMS(ET_singIn_mobileNumber.getText().toString(), String.valueOf(idBranch == 0 ? 110 : idBranch)).enqueue(new Callback<Integer>() {
                    @Override
                    public void onResponse(Call<Integer> call, Response<Integer> response) {
                        try {
                            int result = response.body();
                            // A result of 1 opens the confirmation dialog in mode 2 with person id
                            // 0, because mode 2 identifies the user by the sign-in field, not by
                            // id.
                            if (result == 1) {
                                dialog.dismiss();
                                checkConfirmationCode(0, ET_singIn_mobileNumber.getText().toString(), (byte) 2);
                            } else {
                                SysLog(null, null, false, false);
                                CustomToast(getContext(), getResources().getString(R.string.textView_errorTitle));
                                view.setEnabled(true);
                            }
                        } catch (Exception e) {
                            SysLog(e, null, false, true);
                            CustomToast(getContext(), getResources().getString(R.string.textView_errorTitle));
                            view.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<Integer> call, Throwable t) {
                        progressBarDissmiss();
                        view.setEnabled(true);
                        SysLog(null, t, true, true);
                    }
                });
            }
        });
    }

    /**
     * Branch picker. The dialog's own progress view stays visible until Store_Branch_List answers,
     * and each row's click in MyAdapterBranch does the rest.
     */
    private void showBranchList() {
        View view = getLayoutInflater().inflate(R.layout.dialog_choose_member, null);
        mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
        mBottomSheetDialog.show();
        // Cancellation, including the cancel call made after a branch is picked, re-enables
        // LinBranch.
        mBottomSheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface auch) {
                LinBranch.setClickable(true);
            }
        });
        RelativeLayout progressBar = (RelativeLayout) view.findViewById(R.id.progress_bar_fragment);
        progressBar.setVisibility(View.VISIBLE);
        service.Store_Branch_List().enqueue(new Callback<List<StoreBranch>>() {
            @Override
            public void onResponse(Call<List<StoreBranch>> call, Response<List<StoreBranch>> response) {
                try {
                    progressBarDissmiss();
                    storeBranchList = response.body();
                    ListView list = (ListView) view.findViewById(R.id.list);
                    list.setAdapter(new MyAdapterBranch(storeBranchList));
                    progressBar.setVisibility(View.GONE);

                } catch (Exception e) {
                    SysLog(e, null, false, true);
                }
            }

            @Override
            public void onFailure(Call<List<StoreBranch>> call, Throwable t) {
                progressBarDissmiss();
                SysLog(null, t, true, true);
            }
        });
    }

    /**
     * Routes after login by PageAfterLogin. "Home" pops the top back-stack entry and returns
     * without adding anything. Any other non-null value not listed below, like "Profile", gets a
     * ProfileFragment. Only "Chat" adds its fragment under a tag.
     */
    private void nextFragment() {
        Fragment fragment = new ProfileFragment();
        String fragmentTag = "";
        if (PageAfterLogin.equals("Home")) {
            getActivity().getSupportFragmentManager().popBackStack();
            return;
        }
        if (PageAfterLogin.equals("Profile")) {
            fragment = new ProfileFragment();
        } else if (PageAfterLogin.equals("Chat")) {
            fragment = new ChatFragment();
            fragmentTag = "ChatFragment";
        } else if (PageAfterLogin.equals("Club")) {
            fragment = new ClubFragment();
        } else if (PageAfterLogin.equals("Shopping_cart")) {
            fragment = new ShoppingCartFragment();
        } else if (PageAfterLogin.equals("most_orders")) {
            // Both product-list routes also mark the home tab in HomeActivity. The cast requires
            // the host activity to be a HomeActivity; any other host throws ClassCastException.
            Bundle data2 = new Bundle();
            data2.putString("searchType", "most_orders");
            data2.putString("productListTitleHeader", "\u067e\u0631\u062a\u06a9\u0631\u0627\u0631\u062a\u0631\u06cc\u0646 \u062e\u0631\u06cc\u062f\u0647\u0627\u06cc \u0645\u0646");
            fragment = new ProductListFragment();
            fragment.setArguments(data2);
            ((HomeActivity) getActivity()).menuSelected = 1;
            HomeActivity.navView.getMenu().findItem(R.id.navigation_home).setChecked(true);
        } else if (PageAfterLogin.equals("favorite")) {
            Bundle data = new Bundle();
            data.putString("searchType", "favorite");
            data.putString("productListTitleHeader", "\u0645\u062d\u0635\u0648\u0644\u0627\u062a \u0645\u0648\u0631\u062f \u0639\u0644\u0627\u0642\u0647");
            fragment = new ProductListFragment();
            fragment.setArguments(data);
            ((HomeActivity) getActivity()).menuSelected = 1;
            HomeActivity.navView.getMenu().findItem(R.id.navigation_home).setChecked(true);
        }
        // The clear runs before the new fragment is added, so the entry pushed afterwards is not
        // removed by it.
        clearBackStack();
        updateNotificationChat();
        // The cart badge is updated only when the store type contains "s" in any case, for example
        // "S" or "ls".
        if (appSettingFragment.StoreType.toLowerCase().contains("s")) {
            updatePersonCartBageNavigation();
        }
        // The fragment is added on top, not replacing the current one, and gets its own back-stack
        // entry.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.nav_host_fragment_activity_main, fragment, fragmentTag).addToBackStack(null).commit();

    }

    /**
     * The second header flag is false only when the store type is exactly "l", ignoring case. The
     * greeting wraps the app label in fixed text.
     */
    private void setHeader() {
        if (appSettingFragment.StoreType.toLowerCase().equals("l")) {
            header(getResources().getString(R.string.var_logIn), false, false);
        } else {
            header(getResources().getString(R.string.var_logIn), true, false);
        }
        String description = "\u0628\u0647 " + getResources().getString(R.string.app_name_label) + " \u062e\u0648\u0634 \u0622\u0645\u062f\u06cc\u062f!";
        TV_description.setText(description.toString());
    }

    /**
     * Binds the views, then applies configuration. The sign-in fields are prefilled from the saved
     * "UserName" and "Password" values, and are empty when those keys are absent.
     */
    private void intView() {
        ET_mobileNumber = (EditText) view.findViewById(R.id.activity_SignUp_SingIn_EditText_MobileNumber);
        ET_BusinessName = (EditText) view.findViewById(R.id.activity_SignUp_SingIn_EditText_BusinessName);
        ET_firstName = (EditText) view.findViewById(R.id.activity_SignUp_SingIn_EditText_FirstName);
        ET_lastName = (EditText) view.findViewById(R.id.activity_SignUp_SingIn_EditText_LastName);
        ET_password = (EditText) view.findViewById(R.id.activity_SignUp_SingIn_EditText_Password);
        ET_reagentCode = (EditText) view.findViewById(R.id.activity_SignUp_SingIn_EditText_ReagentCode);
        ET_singIn_mobileNumber = (EditText) view.findViewById(R.id.activity_SingIn_EditText_MobileNumber);
        ET_singIn_password = (EditText) view.findViewById(R.id.activity_SingIn_EditText_Password);
        TV_place = (TextView) view.findViewById(R.id.activity_SignUp_SingIn_TextView_Place);
        TV_description = (TextView) view.findViewById(R.id.activity_SignUp_SingIn_TextView_HeaderDes);
        TV_forgetPassword = (TextView) view.findViewById(R.id.activity_SingIn_TextView_forgetPassword);
        TV_termAndConditions = (TextView) view.findViewById(R.id.activity_SignUp_SingIn_TextView_TermAndConditions);
        TV_termAndConditionsSingIn = (TextView) view.findViewById(R.id.activity_SingIn_TextView_TermAndConditions);
        TV_message = (TextView) view.findViewById(R.id.activity_SingIn_TextView_message);
        tv_branch = (TextView) view.findViewById(R.id.activity_SingIn_TextView_Branch);
        TextViewHintMobileNumber = (TextView) view.findViewById(R.id.activity_SingIn_TextView_hintMobileNumber);
        btn_singUP = (Button) view.findViewById(R.id.activity_SignUp_SingIn_Button_SignUp);
        btn_submit = (Button) view.findViewById(R.id.activity_SingIn_Button_Submit);
        Rl_SingUp = (RelativeLayout) view.findViewById(R.id.activity_SignUp_SingIn_RelativeLayout_SingUp);
        Rl_singIn = (RelativeLayout) view.findViewById(R.id.activity_SignUp_SingIn_RelativeLayout_SingIn);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.activity_SignUp_SingIn_RelativeLayout_Place);
        tv_personGroup = (TextView) view.findViewById(R.id.tv_person_group);
        Lin_singIn = (LinearLayout) view.findViewById(R.id.activity_SingIn_LinearLayout_SingIn);
        Lin_BusinessName = (LinearLayout) view.findViewById(R.id.activity_SignUp_SingIn_LinearLayout_BusinessName);
        LinPassword = (LinearLayout) view.findViewById(R.id.activity_SingIn_LinearLayout_Password);
        LinBranch = (LinearLayout) view.findViewById(R.id.activity_SingIn_LinearLayout_Branch);
        ET_singIn_mobileNumber.setText(shared.getString("UserName", ""));
        ET_singIn_password.setText(shared.getString("Password", ""));
        // UserNameType 2 means a 10-character minimum; any other type means 11.
        if (ConvertAddOnFeaturesToModel().UserAccount.UserNameType == 2) {
            lengthCharacter = 10;
        } else {
            lengthCharacter = 11;
        }
        lin = view.findViewById(R.id.activity_SignUp_LinearLayout_branch);
        branch = view.findViewById(R.id.activity_SignUp_TextView_branch);
        storeName = getActivity().getResources().getString(R.string.app_name);
        editor = shared.edit();
        // With SignUpFANameEnabled, both name fields get a PersianInputFilter whose callback shows
        // a toast. setFilters replaces whatever filters the fields had.
        if (appSettingFragment.AddonFeatures.UserAccount.SignUpFANameEnabled) {
            ET_firstName.setFilters(new InputFilter[]{new PersianInputFilter(c -> CustomToast(getContext(), "\u0644\u0637\u0641\u0627 \u0641\u0627\u0631\u0633\u06cc \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f"))});
            ET_lastName.setFilters(new InputFilter[]{new PersianInputFilter(c -> CustomToast(getContext(), "\u0644\u0637\u0641\u0627 \u0641\u0627\u0631\u0633\u06cc \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f"))});
        }
        // Fills the message template. @action@ becomes the login-only text when sign-up is
        // disabled and the sign-up/login text otherwise. @value@ names the mobile number for type
        // 1, and the meliCode label for other types, which also relabels the hint.
        if (!ConvertAddOnFeaturesToModel().UserAccount.SignUpEnabled) {
            if (ConvertAddOnFeaturesToModel().UserAccount.UserNameType == 1) {
                TV_message.setText(getResources().getString(R.string.textView_SingIn_msg).replace("@action@", getResources().getString(R.string.var_logIn)).replace("@value@", getResources().getString(R.string.var_mobileNumber)));
            } else {
                TV_message.setText(getResources().getString(R.string.textView_SingIn_msg).replace("@action@", getResources().getString(R.string.var_logIn)).replace("@value@", getResources().getString(R.string.var_meliCode)));
                TextViewHintMobileNumber.setText(getResources().getString(R.string.var_meliCode));
                TextViewHintMobileNumber.setTextColor(getResources().getColor(R.color.black));
            }
        } else {
            if (ConvertAddOnFeaturesToModel().UserAccount.UserNameType == 1) {
                TV_message.setText(getResources().getString(R.string.textView_SingIn_msg).replace("@action@", getResources().getString(R.string.var_signUp_login)).replace("@value@", getResources().getString(R.string.var_mobileNumber)));
            } else {
                TV_message.setText(getResources().getString(R.string.textView_SingIn_msg).replace("@action@", getResources().getString(R.string.var_signUp_login)).replace("@value@", getResources().getString(R.string.var_meliCode)));
                TextViewHintMobileNumber.setText(getResources().getString(R.string.var_meliCode));
                TextViewHintMobileNumber.setTextColor(getResources().getColor(R.color.black));
            }
        }
        // The branch row is only ever made visible here; nothing in the fragment hides it again.
        if (appSettingFragment.AddonFeatures.MultiBranch.Enabled) {
            LinBranch.setVisibility(View.VISIBLE);
        }
        // The group list is fetched only when this feature is on. Otherwise personGroupLists stays
        // null and sign-up skips the group lookup.
        if (appSettingFragment.AddonFeatures.UserAccount.SignUpPersonGroupEnabled) {
            view.findViewById(R.id.signUp_group_layout).setVisibility(View.VISIBLE);
            initPersonGroupList();
        }
    }

    /**
     * Runs once during setup, so it sends idBranch as it is then, the initial 0 unless already
     * set. Picking a branch later does not refetch. Only a successful reply assigns the list; a
     * failure leaves it null.
     */
    private void initPersonGroupList() {
        service.personGroupList(idBranch).enqueue(new Callback<List<PersonGroupList>>() {
            @Override
            public void onResponse(Call<List<PersonGroupList>> call, Response<List<PersonGroupList>> response) {
                try {
                    personGroupLists = response.body();
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                }
            }

            @Override
            public void onFailure(Call<List<PersonGroupList>> call, Throwable t) {
                SysLog(null, t, true, true);
            }
        });
    }

    /**
     * Makes the given view visible and turns characters 24 to 37 of the terms text into a link
     * (the span end 38 is exclusive). The string resource must be at least 38 characters long, or
     * setSpan throws. LinkMovementMethod is what lets the span receive taps.
     */
    private void TermAndCondition(TextView textView) {
        textView.setVisibility(View.VISIBLE);
        SpannableString SS = new SpannableString(getResources().getString(R.string.textView_termAndConditions));
        ClickableSpan CS = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens WebURL plus "/Terms-And-Conditions" in the browser, and does nothing when
                // WebURL is null.
                if (appSettingFragment.WebURL != null) {
                    String url = appSettingFragment.WebURL + "/Terms-And-Conditions";
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the link in the theme's primary color without an underline.
                ds.setColor(getResources().getColor(R.color.themeColorPrimary));
                ds.setUnderlineText(false);
            }
        };
        SS.setSpan(CS, 24, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(SS);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * These are fields rather than locals because activatePerson, called later, hides the loader,
     * dismisses the dialog and re-enables submit through them. Each checkConfirmationCode call
     * replaces all three.
     */
    Dialog dialogConfirmationCode;
    LoadingDots loaderDialogConfirmationCode;
    TextView submit;

    /**
     * Confirmation-code dialog, which cannot be cancelled by back or outside touch. type 1 follows
     * a sign-in with Status 0, type 2 follows forgot password, and type 3 follows a new sign-up.
     * Only types 1 and 3 show a message line.
     */
    private void checkConfirmationCode(int personId, String mobileNumber, byte type) {
        dialogConfirmationCode = new Dialog(getActivity(), R.style.MaterialDialogSheet);
        View view = getLayoutInflater().inflate(R.layout.dialog_check_confirmation_code, null);
        dialogConfirmationCode.setContentView(view);
        dialogConfirmationCode.setCancelable(false);
        dialogConfirmationCode.setCanceledOnTouchOutside(false);
        dialogConfirmationCode.getWindow().setLayout(width * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogConfirmationCode.getWindow().setGravity(Gravity.CENTER);
        dialogConfirmationCode.show();
        TextView resend = (TextView) view.findViewById(R.id.resend);
        // The countdown starts on the resend view when the dialog opens and restarts after each
        // successful resend.
        resetCodeCountDownTimer(resend);
        TextView message = (TextView) view.findViewById(R.id.message);
        if (type == 3) {
            message.setText(getResources().getString(R.string.textView_successfulSignUp));
            message.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            message.setText(getResources().getString(R.string.textView_successfulSignUpAndActive));
            message.setVisibility(View.VISIBLE);
        }
        ImageView close = (ImageView) view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing after a sign-up switches back to the sign-in panel; the other types just
                // dismiss.
                if (type == 3) {
                    Rl_SingUp.setVisibility(View.GONE);
                    Rl_singIn.setVisibility(View.VISIBLE);
                }
                dialogConfirmationCode.dismiss();
            }
        });
        EditText code = (EditText) view.findViewById(R.id.code);
        loaderDialogConfirmationCode = (LoadingDots) view.findViewById(R.id.loader_dialog);
        submit = view.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit is disabled at once and re-enabled on the failure replies. For example, a
                // 4-character code re-enables it immediately with a toast.
                submit.setEnabled(false);
                if (code.getText().toString().length() < 5) {
                    CustomToast(getContext(), getResources().getString(R.string.toast_checkConfirmationCodeError));
                    submit.setEnabled(true);
                } else {
                    if (type == 1 || type == 3) {
                        // Activation takes the password from the field that matches the mode: the
                        // sign-in field for type 1 and the sign-up field for type 3.
                        activatePerson(personId, code.getText().toString(), mobileNumber, (type == 1 ? ET_singIn_password : ET_password).getText().toString());
                    } else {
                        loaderDialogConfirmationCode.setVisibility(View.VISIBLE);
                        // Mode 2 checks the code against the sign-in field's text, not the
                        // mobileNumber parameter, and parses the code with Integer.valueOf.
                        service.Person_ConfirmationCode_IsValid(ET_singIn_mobileNumber.getText().toString(), Integer.valueOf(code.getText().toString())).enqueue(new Callback<Boolean>() {
                            @Override
                            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                                try {
                                    loaderDialogConfirmationCode.setVisibility(View.GONE);
                                    boolean result = response.body();
                                    if (result) {
                                        dialogConfirmationCode.dismiss();
                                        // ChangePasswordFragment receives the keys "moblieNumber"
                                        // and "branchId". branchId is idBranch as it stands, so it
                                        // is "0" if no branch was picked and no earlier fallback
                                        // ran.
                                        Bundle data = new Bundle();
                                        data.putString("moblieNumber", ET_singIn_mobileNumber.getText().toString());
                                        data.putString("branchId", String.valueOf(idBranch));
                                        ChangePasswordFragment fragment = new ChangePasswordFragment();
                                        fragment.setArguments(data);
                                        addFragment(fragment);

                                    } else {
                                        submit.setEnabled(true);
                                        CustomToast(getContext(), getResources().getString(R.string.toast_checkConfirmationCodeError));
                                    }
                                } catch (Exception e) {
                                    SysLog(e, null, false, true);
                                }
                            }

                            @Override
                            public void onFailure(Call<Boolean> call, Throwable t) {
                                loaderDialogConfirmationCode.setVisibility(View.GONE);
                                submit.setEnabled(true);
                                SysLog(null, t, true, true);
                            }
                        });
                    }
                }
            }
        });
        TextView resendButton = view.findViewById(R.id.resend);
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                progressBarShow();
                // Resending uses the mobileNumber parameter and the 110 fallback without storing
                // it. A result of 1 clears the typed code and restarts the countdown; any other
                // result shows the error toast.
                service.Person_ConfirmationCode_SendSMS(mobileNumber, String.valueOf(idBranch == 0 ? 110 : idBranch)).enqueue(new Callback<Integer>() {
                    @Override
                    public void onResponse(Call<Integer> call, Response<Integer> response) {
                        try {
                            int result = response.body();
                            if (result == 1) {
                                CustomToast(getContext(), getResources().getString(R.string.toast_sendNewActivationCode));
                                code.setText("");
                                TextView textView = (TextView) view.findViewById(R.id.resend);
                                resetCodeCountDownTimer(textView);
                            } else {
                                SysLog(null, null, false, false);
                                CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                            }
                        } catch (Exception e) {
                            SysLog(e, null, false, true);
                            CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                        } finally {
                            progressBarDissmiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<Integer> call, Throwable t) {
                        progressBarDissmiss();
                        SysLog(null, t, true, true);

                    }
                });
            }
        });
    }

    /**
     * A non-null Person means activation succeeded. The login is saved with the given password and
     * with the mobile number as user name, the dialog closes, and navigation follows the same
     * split as sign-in. A null body keeps the dialog open for another try.
     */
    private void activatePerson(int personId, String code, String mobileNumber, String password) {
        loaderDialogConfirmationCode.setVisibility(View.VISIBLE);
        service.PersonـActivate(String.valueOf(personId), code).enqueue(new Callback<Person>() {
            @Override
            public void onResponse(Call<Person> call, Response<Person> response) {
                try {
                    Person person = response.body();
                    if (person != null) {
                        setSharedPreferences(person, password, mobileNumber);
                        loaderDialogConfirmationCode.setVisibility(View.GONE);
                        dialogConfirmationCode.dismiss();
                        if (ConvertAddOnFeaturesToModel().MultiBranch.Enabled) {
                            startActivity(new Intent(getActivity(), SplashScreenActivity.class));
                        } else {
                            nextFragment();
                        }
                        submit.setEnabled(true);
                        CustomToast(getContext(), getResources().getString(R.string.toast_successfulAcctivate));
                    } else {
                        loaderDialogConfirmationCode.setVisibility(View.GONE);
                        CustomToast(getContext(), getResources().getString(R.string.toast_checkConfirmationCodeError));
                        submit.setEnabled(true);
                    }
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                }

            }

            @Override
            public void onFailure(Call<Person> call, Throwable t) {
                loaderDialogConfirmationCode.setVisibility(View.GONE);
                submit.setEnabled(true);
                SysLog(null, t, true, true);
            }
        });
    }

    /**
     * One apply writes every key. The person is also written as its own linked person:
     * LinkedPersonId equals Id and the names are copied. storeId and LinkedStoreId take idBranch's
     * current value, and firstInstall is cleared. intView reads UserName and Password back to
     * prefill the sign-in form.
     */
    private void setSharedPreferences(Person person, String password, String username) {
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean("IsLogin", true);
        editor.putBoolean("firstInstall", false);
        editor.putInt("Id", person.Id);
        editor.putString("FirstName", person.FirstName);
        editor.putString("LastName", person.LastName);
        editor.putString("MobileNumber", person.MobileNumber);
        editor.putInt("PlaceId", person.PlaceId);
        editor.putInt("TotalCredit", person.TotalCredit);
        editor.putString("UserName", username);
        editor.putString("Password", password);
        editor.putString("storeId", String.valueOf(idBranch));
        editor.putString("LinkedPersonId", String.valueOf(person.Id));
        editor.putString("LinkedStoreId", String.valueOf(idBranch));
        editor.putString("LinkedImageFileName", person.ImageFilename);
        editor.putString("LinkedPersonFirstName", person.FirstName);
        editor.putString("LinkedPersonLastName", person.LastName);
        editor.putString("storeName", storeName);
        editor.putBoolean("hasLinkedPerson",person.HasLinkedPerson);
        editor.apply();
    }

    /**
     * One radio row per place. getView inflates a new row on every call and ignores the recycled
     * view.
     */
    private class MyAdapterPlace extends BaseAdapter {

        List<Place> ListPlace;

        public MyAdapterPlace(List<Place> inputPlace) {
            ListPlace = inputPlace;
        }

        @Override
        public int getCount() {
            return ListPlace.size();
        }

        @Override
        public Place getItem(int i) {
            return ListPlace.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View auch, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item_add_address, viewGroup, false);
            try {
                Place place = getItem(i);
                RadioButton button = (RadioButton) view.findViewById(R.id.radioButton_select);
                button.setText(place.Name);
                // The row whose name matches TV_place is checked, so the current choice shows as
                // selected when the dialog is reopened.
                if (TV_place.getText().toString().equals(place.Name)) {
                    button.setChecked(true);
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View auch) {
                        // The dialog is cancelled first; then the name goes to TV_place, which
                        // validation checks, and the id to placeId, which sign-up sends.
                        mBottomSheetDialog.cancel();
                        relativeLayout.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        TV_place.setText(place.Name);
                        TV_place.setTextColor(getResources().getColor(R.color.black));
                        placeId = place.Id;
                    }
                });
            } catch (Exception e) {
                SysLog(e, null, false, true);
            }
            return view;
        }
    }

    /**
     * Rows for the branch dialog. Picking a row performs the existence check for that branch, the
     * step the submit button skips in multi-branch mode.
     */
    private class MyAdapterBranch extends BaseAdapter {

        List<StoreBranch> BranchList;

        public MyAdapterBranch(List<StoreBranch> list) {
            BranchList = list;
        }

        @Override
        public int getCount() {

            return BranchList.size();
        }

        @Override
        public StoreBranch getItem(int i) {
            return BranchList.get(i);
        }

        @Override
        public long getItemId(int i) {

            return i;
        }

        @Override
        public View getView(int i, View auch, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item_members, viewGroup, false);
            try {
                StoreBranch members = getItem(i);
                TextView name = view.findViewById(R.id.name);
                CircleImageView logo = view.findViewById(R.id.image);
                TextView default_image_based_on_name = view.findViewById(R.id.default_image_based_on_name);
                RelativeLayout layout = view.findViewById(R.id.root_layout);
                ImageView checkIcon = view.findViewById(R.id.check_icon);
                View v = view.findViewById(R.id.view_itemMembers);
                name.setText(members.name);
                default_image_based_on_name.setVisibility(View.GONE);
                // A null logo filename is passed as an empty string, with the default image as
                // fallback.
                DownloadImageOrGifGlide((members.LogoFilename == null ? "" : members.LogoFilename), logo, R.drawable.default_image);
                // The check icon marks the branch whose name matches the current branch text.
                if (tv_branch.getText().toString().equals(members.name)) {
                    checkIcon.setVisibility(View.VISIBLE);
                }
                // Picking a branch updates the branch text, idBranch and storeName, clears the
                // error tint, and saves storeId at once. It then runs the SSL check and asks
                // Person_IsExist for this branch.
                layout.setOnClickListener(clickedView -> {
                    tv_branch.setText(members.name);
                    idBranch = members.id;
                    storeName = members.name;
                    SignUp_SingInFragment.this.view.findViewById(R.id.activity_SingIn_RelativeLayout_Branch).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                    editor.putString("storeId", String.valueOf(idBranch));
                    editor.apply();
                    // setRetrofitSettingBySSL runs in both outcomes of the check; only the log
                    // line differs.
                    SslManager.checkSsl("https://store.example", () -> {
                        if (SslManager.SslStateManager.isSslBroken()) {
                            Log.d("APP", "SSL problem detected globally");
                            setRetrofitSettingBySSL();

                        } else {
                            Log.d("APP", "SSL OK");
                            setRetrofitSettingBySSL();
                        }
                    });
                    service.Person_IsExist(String.valueOf(members.id), ET_singIn_mobileNumber.getText().toString()).enqueue(new Callback<Boolean>() {
                        @Override
                        public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                            try {
                                boolean personExist = response.body();
                                // Same split as the submit handler, with four differences: the
                                // login panel appears only when sign-up is enabled; for
                                // UserNameType 2 the sign-up mobile field is enabled rather than
                                // prefilled; the sign-up panel shows the branch name; and with
                                // sign-up disabled, the branch text is cleared and the password
                                // row hidden.
                                if (personExist) {
                                    LinPassword.setVisibility(View.VISIBLE);
                                    TermAndCondition(TV_termAndConditionsSingIn);
                                    if (appSettingFragment.AddonFeatures.UserAccount.SignUpEnabled) {
                                        Lin_singIn.setVisibility(View.VISIBLE);
                                    }
                                    btn_submit.setText(getResources().getString(R.string.var_logIn));
                                    LinBranch.setClickable(true);
                                    checkedUser = 2;

                                } else {
                                    if (ConvertAddOnFeaturesToModel().UserAccount.SignUpEnabled) {
                                        Rl_singIn.setVisibility(View.GONE);
                                        Rl_SingUp.setVisibility(View.VISIBLE);
                                        if (ConvertAddOnFeaturesToModel().UserAccount.UserNameType != 2) {
                                            ET_mobileNumber.setText(ET_singIn_mobileNumber.getText().toString());
                                        } else {
                                            ET_mobileNumber.setEnabled(true);
                                        }
                                        lin.setVisibility(View.VISIBLE);
                                        branch.setText(storeName);
                                        TermAndCondition(TV_termAndConditions);
                                        header(getResources().getString(R.string.var_signUp), false, false);
                                    } else {
                                        LinPassword.setVisibility(View.GONE);
                                        tv_branch.setText(null);
                                        tv_branch.setHint(getResources().getString(R.string.hint_chooseBranch));
                                        CustomToast(getContext(), getResources().getString(R.string.toast_disableSingUp));
                                    }
                                }
                            } catch (Exception e) {
                                SysLog(null, e, true, true);
                            }
                        }

                        @Override
                        public void onFailure(Call<Boolean> call, Throwable t) {
                            SysLog(null, t, true, true);
                        }
                    });
                    // The dialog is cancelled right after the request is queued, without waiting
                    // for the reply, and the cancel listener re-enables LinBranch.
                    mBottomSheetDialog.cancel();
                });
                // The divider is hidden under the last row only.
                if (i == BranchList.size() - 1) {
                    v.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                SysLog(e, null, false, true);
            }
            return view;
        }
    }

    /**
     * Hides the keyboard using the focused view's window token; nothing happens when no view has
     * focus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Callback through which CustomDialogAdapter hands the chosen group back to the group picker.
     */
    public interface OnItemClickListener {
        void onClick(PersonGroupList personGroup);
    }

    /**
     * Radio rows for person groups, reusing the place-row layout. The row matching tv_personGroup
     * is checked. A tap cancels the shared dialog before calling the callback, so the callback
     * runs with the dialog already closed.
     */
    private class CustomDialogAdapter extends BaseAdapter {

        List<PersonGroupList> items;
        OnItemClickListener onclick;

        public CustomDialogAdapter(List<PersonGroupList> items, OnItemClickListener onclick) {
            this.items = items;
            this.onclick = onclick;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public PersonGroupList getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View auch, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item_add_address, viewGroup, false);
            try {
                PersonGroupList item = getItem(i);
                RadioButton button = (RadioButton) view.findViewById(R.id.radioButton_select);
                button.setText(item.Name);
                if (tv_personGroup.getText().toString().equals(item.Name)) {
                    button.setChecked(true);
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View auch) {
                        mBottomSheetDialog.cancel();
                        onclick.onClick(item);
                    }
                });
            } catch (Exception e) {
                SysLog(e, null, false, true);
            }
            return view;
        }
    }
}
