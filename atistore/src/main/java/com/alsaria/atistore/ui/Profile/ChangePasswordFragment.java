/*
 * Lets a user set a new password for the mobile number passed in the arguments. onCreateView reads
 * the arguments, and onViewCreated wires the two password fields and the button. A click runs
 * checkInput and, only if that passes, resetPassword. resetPassword sends the number, the new
 * password and a store id to accountService.ResetPassword. On a result of exactly 1 it pops this
 * fragment off the activity's back stack.
 */
package com.alsaria.atistore.ui.Profile;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.R;
import com.alsaria.atistore.databinding.FragmentChangePasswordBinding;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sets a new password after the forgot-password SMS code of SignUp_SingInFragment checked out.
 * Arguments: "moblieNumber" (sic) and "branchId" ("0" when no branch was picked).
 */
public class ChangePasswordFragment extends BaseFragment {

    /**
     * Set in onCreateView and read by every later method, including the network callbacks that run
     * after the request returns.
     */
    private FragmentChangePasswordBinding binding;
    /**
     * Both fields default to empty strings so resetPassword can call equals on them even when the
     * fragment has no arguments.
     */
    private String mobileNumber = "";
    private String branchId = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing keys fall back to empty strings, and resetPassword treats an empty branchId the
        // same as "0".
        if (getArguments() != null) {
            mobileNumber = getArguments().getString("moblieNumber", "");
            branchId = getArguments().getString("branchId", "");
        }
        binding = FragmentChangePasswordBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            init(view);
            header("بازیابی رمز عبور", true, true);
            // Both fields get the watcher, so whichever field checkInput tinted loses its tint on
            // the next change.
            clearErrorOnTyping(binding.activityGetMobileNumberEditTextNewPassword);
            clearErrorOnTyping(binding.activityGetMobileNumberEditTextReNewPassword);
            binding.activityGetMobileNumberButtonChangePassword.setOnClickListener(v -> {
                if (checkInput())
                    resetPassword();
            });
        } catch (Exception e) {
            SysLog(e, null, false, true);
        }
    }

    // As on the sign-up fields, typing clears the error tint (back to the default one).
    private void clearErrorOnTyping(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, deletions and pastes included, not only on typed
                // characters.
                editText.setBackgroundTintList(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The same rules as sign-up: neither field empty, at least 6 characters, and both the same.
     */
    private boolean checkInput() {
        String newPassword = binding.activityGetMobileNumberEditTextNewPassword.getText().toString();
        String reNewPassword = binding.activityGetMobileNumberEditTextReNewPassword.getText().toString();
        // The empty test trims but the length test does not. So "abc" fails on length, and six
        // spaces fail on the trim test even though their length is 6.
        if (newPassword.trim().equals("") || newPassword.length() < 6) {
            binding.activityGetMobileNumberEditTextNewPassword.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.backgrand_error)));
            CustomToast(getContext(), getResources().getString(R.string.toast_passwordError));
            return false;
        }
        // Reached only when the first field passes, so each click tints at most one field and
        // shows one toast. For example, "abcdef" against "abcdeg" tints only the repeat field.
        if (!newPassword.equals(reNewPassword)) {
            binding.activityGetMobileNumberEditTextReNewPassword.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.backgrand_error)));
            CustomToast(getContext(), "رمز عبور و تکرار آن یکسان نیستند");
            return false;
        }
        return true;
    }

    private void resetPassword() {
        // As in SignUp_SingInFragment, no picked branch means store 110.
        String storeId = branchId.equals("") || branchId.equals("0") ? String.valueOf(110) : branchId;
        closeKeyboard();
        progressBarShow();
        // The button stays disabled until one of the two callbacks runs, so a double tap cannot
        // send a second request.
        binding.activityGetMobileNumberButtonChangePassword.setEnabled(false);
        accountService.ResetPassword(mobileNumber, binding.activityGetMobileNumberEditTextNewPassword.getText().toString(), storeId).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                try {
                    progressBarDissmiss();
                    binding.activityGetMobileNumberButtonChangePassword.setEnabled(true);
                    // A missing body, as Retrofit gives for a non-2xx response, and any value
                    // other than 1 both count as failure and leave the user on this screen.
                    Integer result = response.body();
                    if (result != null && result == 1) {
                        CustomToast(getContext(), "رمز عبور با موفقیت تغییر کرد");
                        // Back to the sign-in screen this one was added on.
                        getActivity().getSupportFragmentManager().popBackStack();
                    } else {
                        CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                    }
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                // Restores the progress bar and button the same way as onResponse, but shows no
                // toast of its own; the throwable goes to SysLog.
                progressBarDissmiss();
                binding.activityGetMobileNumberButtonChangePassword.setEnabled(true);
                SysLog(null, t, true, true);
            }
        });
    }
}
