/*
 * Binds the views of the change-password fragment layout to typed fields: a button, two password
 * text fields, an included header and a container layout. inflate creates the tree from
 * R.layout.fragment_change_password and passes it to bind. bind finds all five children by id,
 * wraps the header view in a HeaderBinding and returns a new instance. It throws if any one of
 * them is absent. getRoot returns the root FrameLayout that the fields were found under.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class FragmentChangePasswordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button activityGetMobileNumberButtonChangePassword;

  @NonNull
  public final EditText activityGetMobileNumberEditTextNewPassword;

  @NonNull
  public final EditText activityGetMobileNumberEditTextReNewPassword;

  /**
   * A nested binding for the included header, not a plain view. It is created in bind from the
   * view with the activityGetMobileNumber_Header id.
   */
  @NonNull
  public final HeaderBinding activityGetMobileNumberHeader;

  @NonNull
  public final LinearLayout activityGetMobileNumberLinearLayoutSetPassword;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is ever null.
   */
  private FragmentChangePasswordBinding(@NonNull FrameLayout rootView,
      @NonNull Button activityGetMobileNumberButtonChangePassword,
      @NonNull EditText activityGetMobileNumberEditTextNewPassword,
      @NonNull EditText activityGetMobileNumberEditTextReNewPassword,
      @NonNull HeaderBinding activityGetMobileNumberHeader,
      @NonNull LinearLayout activityGetMobileNumberLinearLayoutSetPassword) {
    this.rootView = rootView;
    this.activityGetMobileNumberButtonChangePassword = activityGetMobileNumberButtonChangePassword;
    this.activityGetMobileNumberEditTextNewPassword = activityGetMobileNumberEditTextNewPassword;
    this.activityGetMobileNumberEditTextReNewPassword = activityGetMobileNumberEditTextReNewPassword;
    this.activityGetMobileNumberHeader = activityGetMobileNumberHeader;
    this.activityGetMobileNumberLinearLayoutSetPassword = activityGetMobileNumberLinearLayoutSetPassword;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView by hand still lets the parent supply layout
    // parameters. It requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    // The order is button, new-password field, repeat field, header, then container. If the repeat
    // field is missing, the block exits at the third lookup with id set to
    // activityGetMobileNumber_EditText_reNewPassword. The header and container are then never
    // searched.
    missingId: {
      id = R.id.activityGetMobileNumber_Button_ChangePassword;
      Button activityGetMobileNumberButtonChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (activityGetMobileNumberButtonChangePassword == null) {
        break missingId;
      }

      id = R.id.activityGetMobileNumber_EditText_newPassword;
      EditText activityGetMobileNumberEditTextNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (activityGetMobileNumberEditTextNewPassword == null) {
        break missingId;
      }

      id = R.id.activityGetMobileNumber_EditText_reNewPassword;
      EditText activityGetMobileNumberEditTextReNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (activityGetMobileNumberEditTextReNewPassword == null) {
        break missingId;
      }

      id = R.id.activityGetMobileNumber_Header;
      View activityGetMobileNumberHeader = ViewBindings.findChildViewById(rootView, id);
      if (activityGetMobileNumberHeader == null) {
        break missingId;
      }
      // Done after the null check, so HeaderBinding.bind always receives a found view.
      HeaderBinding binding_activityGetMobileNumberHeader = HeaderBinding.bind(activityGetMobileNumberHeader);

      id = R.id.activityGetMobileNumber_LinearLayout_setPassword;
      LinearLayout activityGetMobileNumberLinearLayoutSetPassword = ViewBindings.findChildViewById(rootView, id);
      if (activityGetMobileNumberLinearLayoutSetPassword == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentChangePasswordBinding((FrameLayout) rootView,
          activityGetMobileNumberButtonChangePassword, activityGetMobileNumberEditTextNewPassword,
          activityGetMobileNumberEditTextReNewPassword, binding_activityGetMobileNumberHeader,
          activityGetMobileNumberLinearLayoutSetPassword);
    }
    // getResourceName turns the int id into its full package:type/name form. A layout that lacks a
    // required view therefore fails with a message naming that view, not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
