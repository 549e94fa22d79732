/*
 * Holds typed references to the views of the fragment_sign_up_sing_in layout under one FrameLayout
 * root. By name, its fields fall into an activitySignUp group and an activitySingIn group, plus a
 * few unprefixed views. A caller either calls inflate, which builds the tree from the layout and
 * then delegates to bind, or calls bind directly on a tree that already exists. bind looks up each
 * required id in a fixed order and passes the views to the private constructor only when all are
 * present, so a returned instance never has a null field. The included header is held as its own
 * HeaderBinding rather than as a raw view.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

/**
 * Instances come only from bind, so the fields mirror exactly the ids bind checks. Making another
 * view required means adding a field, a constructor parameter, a lookup and an argument, each in
 * the same position.
 */
public final class FragmentSignUpSingInBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot as the ViewBinding contract requires. It is the same
   * view bind received, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout activitySignUpLinearLayoutBranch;

  @NonNull
  public final Button activitySignUpSingInButtonSignUp;

  @NonNull
  public final EditText activitySignUpSingInEditTextBusinessName;

  @NonNull
  public final EditText activitySignUpSingInEditTextFirstName;

  @NonNull
  public final EditText activitySignUpSingInEditTextLastName;

  @NonNull
  public final EditText activitySignUpSingInEditTextMobileNumber;

  @NonNull
  public final EditText activitySignUpSingInEditTextPassword;

  @NonNull
  public final EditText activitySignUpSingInEditTextReagentCode;

  /**
   * Holds the nested HeaderBinding for the included header, not the View itself, so the header's
   * own children are reached through this object.
   */
  @NonNull
  public final HeaderBinding activitySignUpSingInHeader;

  @NonNull
  public final LinearLayout activitySignUpSingInHeaderDes;

  @NonNull
  public final LinearLayout activitySignUpSingInLinearLayoutBusinessName;

  /**
   * Declared as a RelativeLayout even though its name says LinearLayout. bind looks it up with the
   * same type, so code that treats it as a LinearLayout would not compile.
   */
  @NonNull
  public final RelativeLayout activitySignUpSingInLinearLayoutTermAndConditions;

  @NonNull
  public final RelativeLayout activitySignUpSingInRelativeLayoutPlace;

  @NonNull
  public final RelativeLayout activitySignUpSingInRelativeLayoutSingIn;

  @NonNull
  public final RelativeLayout activitySignUpSingInRelativeLayoutSingUp;

  @NonNull
  public final TextView activitySignUpSingInTextViewHeaderDes;

  @NonNull
  public final TextView activitySignUpSingInTextViewPlace;

  @NonNull
  public final TextView activitySignUpSingInTextViewTermAndConditions;

  /**
   * Typed only as View, so anything beyond View methods needs a cast.
   */
  @NonNull
  public final View activitySignUpSingInViewPlce;

  @NonNull
  public final TextView activitySignUpTextViewBranch;

  /**
   * An AppCompatButton, unlike the plain Button held in activitySignUpSingInButtonSignUp. The
   * layout must declare an AppCompatButton or a subclass under this id, or bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final AppCompatButton activitySingInButtonSubmit;

  @NonNull
  public final EditText activitySingInEditTextMobileNumber;

  @NonNull
  public final EditText activitySingInEditTextPassword;

  @NonNull
  public final LinearLayout activitySingInLinearLayoutBranch;

  @NonNull
  public final LinearLayout activitySingInLinearLayoutPassword;

  @NonNull
  public final LinearLayout activitySingInLinearLayoutSingIn;

  @NonNull
  public final RelativeLayout activitySingInRelativeLayoutBranch;

  @NonNull
  public final TextView activitySingInTextViewBranch;

  @NonNull
  public final TextView activitySingInTextViewForgetPassword;

  @NonNull
  public final TextView activitySingInTextViewHintMobileNumber;

  @NonNull
  public final TextView activitySingInTextViewMessage;

  @NonNull
  public final TextView activitySingInTextViewTermAndConditions;

  @NonNull
  public final View activitySingInViewBranch;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LinearLayout signUpGroupLayout;

  @NonNull
  public final TextView tvPersonGroup;

  /**
   * Parameters follow field order, and bind passes its arguments in the same order. Nine
   * parameters are EditText and several others share a type, so swapping two of them would still
   * compile but would silently bind the wrong view.
   */
  private FragmentSignUpSingInBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout activitySignUpLinearLayoutBranch,
      @NonNull Button activitySignUpSingInButtonSignUp,
      @NonNull EditText activitySignUpSingInEditTextBusinessName,
      @NonNull EditText activitySignUpSingInEditTextFirstName,
      @NonNull EditText activitySignUpSingInEditTextLastName,
      @NonNull EditText activitySignUpSingInEditTextMobileNumber,
      @NonNull EditText activitySignUpSingInEditTextPassword,
      @NonNull EditText activitySignUpSingInEditTextReagentCode,
      @NonNull HeaderBinding activitySignUpSingInHeader,
      @NonNull LinearLayout activitySignUpSingInHeaderDes,
      @NonNull LinearLayout activitySignUpSingInLinearLayoutBusinessName,
      @NonNull RelativeLayout activitySignUpSingInLinearLayoutTermAndConditions,
      @NonNull RelativeLayout activitySignUpSingInRelativeLayoutPlace,
      @NonNull RelativeLayout activitySignUpSingInRelativeLayoutSingIn,
      @NonNull RelativeLayout activitySignUpSingInRelativeLayoutSingUp,
      @NonNull TextView activitySignUpSingInTextViewHeaderDes,
      @NonNull TextView activitySignUpSingInTextViewPlace,
      @NonNull TextView activitySignUpSingInTextViewTermAndConditions,
      @NonNull View activitySignUpSingInViewPlce, @NonNull TextView activitySignUpTextViewBranch,
      @NonNull AppCompatButton activitySingInButtonSubmit,
      @NonNull EditText activitySingInEditTextMobileNumber,
      @NonNull EditText activitySingInEditTextPassword,
      @NonNull LinearLayout activitySingInLinearLayoutBranch,
      @NonNull LinearLayout activitySingInLinearLayoutPassword,
      @NonNull LinearLayout activitySingInLinearLayoutSingIn,
      @NonNull RelativeLayout activitySingInRelativeLayoutBranch,
      @NonNull TextView activitySingInTextViewBranch,
      @NonNull TextView activitySingInTextViewForgetPassword,
      @NonNull TextView activitySingInTextViewHintMobileNumber,
      @NonNull TextView activitySingInTextViewMessage,
      @NonNull TextView activitySingInTextViewTermAndConditions, @NonNull View activitySingInViewBranch,
      @NonNull EditText editText, @NonNull ImageView logo, @NonNull LinearLayout signUpGroupLayout,
      @NonNull TextView tvPersonGroup) {
    // No null checks are needed here because bind has already rejected every null lookup before
    // calling.
    this.rootView = rootView;
    this.activitySignUpLinearLayoutBranch = activitySignUpLinearLayoutBranch;
    this.activitySignUpSingInButtonSignUp = activitySignUpSingInButtonSignUp;
    this.activitySignUpSingInEditTextBusinessName = activitySignUpSingInEditTextBusinessName;
    this.activitySignUpSingInEditTextFirstName = activitySignUpSingInEditTextFirstName;
    this.activitySignUpSingInEditTextLastName = activitySignUpSingInEditTextLastName;
    this.activitySignUpSingInEditTextMobileNumber = activitySignUpSingInEditTextMobileNumber;
    this.activitySignUpSingInEditTextPassword = activitySignUpSingInEditTextPassword;
    this.activitySignUpSingInEditTextReagentCode = activitySignUpSingInEditTextReagentCode;
    this.activitySignUpSingInHeader = activitySignUpSingInHeader;
    this.activitySignUpSingInHeaderDes = activitySignUpSingInHeaderDes;
    this.activitySignUpSingInLinearLayoutBusinessName = activitySignUpSingInLinearLayoutBusinessName;
    this.activitySignUpSingInLinearLayoutTermAndConditions = activitySignUpSingInLinearLayoutTermAndConditions;
    this.activitySignUpSingInRelativeLayoutPlace = activitySignUpSingInRelativeLayoutPlace;
    this.activitySignUpSingInRelativeLayoutSingIn = activitySignUpSingInRelativeLayoutSingIn;
    this.activitySignUpSingInRelativeLayoutSingUp = activitySignUpSingInRelativeLayoutSingUp;
    this.activitySignUpSingInTextViewHeaderDes = activitySignUpSingInTextViewHeaderDes;
    this.activitySignUpSingInTextViewPlace = activitySignUpSingInTextViewPlace;
    this.activitySignUpSingInTextViewTermAndConditions = activitySignUpSingInTextViewTermAndConditions;
    this.activitySignUpSingInViewPlce = activitySignUpSingInViewPlce;
    this.activitySignUpTextViewBranch = activitySignUpTextViewBranch;
    this.activitySingInButtonSubmit = activitySingInButtonSubmit;
    this.activitySingInEditTextMobileNumber = activitySingInEditTextMobileNumber;
    this.activitySingInEditTextPassword = activitySingInEditTextPassword;
    this.activitySingInLinearLayoutBranch = activitySingInLinearLayoutBranch;
    this.activitySingInLinearLayoutPassword = activitySingInLinearLayoutPassword;
    this.activitySingInLinearLayoutSingIn = activitySingInLinearLayoutSingIn;
    this.activitySingInRelativeLayoutBranch = activitySingInRelativeLayoutBranch;
    this.activitySingInTextViewBranch = activitySingInTextViewBranch;
    this.activitySingInTextViewForgetPassword = activitySingInTextViewForgetPassword;
    this.activitySingInTextViewHintMobileNumber = activitySingInTextViewHintMobileNumber;
    this.activitySingInTextViewMessage = activitySingInTextViewMessage;
    this.activitySingInTextViewTermAndConditions = activitySingInTextViewTermAndConditions;
    this.activitySingInViewBranch = activitySingInViewBranch;
    this.editText = editText;
    this.logo = logo;
    this.signUpGroupLayout = signUpGroupLayout;
    this.tvPersonGroup = tvPersonGroup;
  }

  /**
   * Returns the FrameLayout root that bind received; the narrower return type spares callers a
   * cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container. This is the same as
   * inflate(inflater, null, false).
   */
  @NonNull
  public static FragmentSignUpSingInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignUpSingInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to LayoutInflater.inflate, even when attaching. The returned view is
    // then the layout root itself, and the parent, if given, only supplies its layout params;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_sign_up_sing_in, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attached or not, the new root goes through bind, so a missing view is reported the same way
    // as for an existing tree.
    return bind(root);
  }

  /**
   * Performs no inflation; the given tree must already contain every required id. Lookups run in
   * declaration order and stop at the first missing one, so only that id is reported even when
   * several are absent.
   */
  @NonNull
  public static FragmentSignUpSingInBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the constructor call and landing
    // on the shared exception code below. At that point id still holds the id of the lookup that
    // failed.
    missingId: {
      id = R.id.activity_SignUp_LinearLayout_branch;
      // findChildViewById returns whatever type the variable it is assigned to expects. A view of
      // an incompatible class under this id therefore throws ClassCastException on this line
      // rather than producing null.
      LinearLayout activitySignUpLinearLayoutBranch = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpLinearLayoutBranch == null) {
        break missingId;
      }

      id = R.id.activity_SignUp_SingIn_Button_SignUp;
      Button activitySignUpSingInButtonSignUp = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpSingInButtonSignUp == null) {
        break missingId;
      }

      id = R.id.activity_SignUp_SingIn_EditText_BusinessName;
      EditText activitySignUpSingInEditTextBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpSingInEditTextBusinessName == null) {
        break missingId;
      }

      id = R.id.activity_SignUp_SingIn_EditText_FirstName;
      EditText activitySignUpSingInEditTextFirstName = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpSingInEditTextFirstName == null) {
        break missingId;
      }

      id = R.id.activity_SignUp_SingIn_EditText_LastName;
      EditText activitySignUpSingInEditTextLastName = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpSingInEditTextLastName == null) {
        break missingId;
      }

      id = R.id.activity_SignUp_SingIn_EditText_MobileNumber;
      EditText activitySignUpSingInEditTextMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpSingInEditTextMobileNumber == null) {
        break missingId;
      }

      id = R.id.activity_SignUp_SingIn_EditText_Password;
      EditText activitySignUpSingInEditTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpSingInEditTextPassword == null) {
        break missingId;
      }

      id = R.id.activity_SignUp_SingIn_EditText_ReagentCode;
      EditText activitySignUpSingInEditTextReagentCode = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpSingInEditTextReagentCode == null) {
        break missingId;
      }

      id = R.id.activity_SignUp_SingIn_Header;
      // The include is first found as a plain View, so a missing include is reported by id like
      // any other view.
      View activitySignUpSingInHeader = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpSingInHeader == null) {
        break missingId;
      }
      // Wrapped before the remaining lookups continue. The constructor receives this wrapper, not
      // the raw View.
      HeaderBinding binding_activitySignUpSingInHeader = HeaderBinding.bind(activitySignUpSingInHeader);

      id = R.id.activity_SignUp_SingIn_HeaderDes;
      LinearLayout activitySignUpSingInHeaderDes = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpSingInHeaderDes == null) {
        break missingId;
      }

      id = R.id.activity_SignUp_SingIn_LinearLayout_BusinessName;
      LinearLayout activitySignUpSingInLinearLayoutBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpSingInLinearLayoutBusinessName == null) {
        break missingId;
      }

      id = R.id.activity_SignUp_SingIn_LinearLayout_TermAndConditions;
      RelativeLayout activitySignUpSingInLinearLayoutTermAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpSingInLinearLayoutTermAndConditions == null) {
        break missingId;
      }

      id = R.id.activity_SignUp_SingIn_RelativeLayout_Place;
      RelativeLayout activitySignUpSingInRelativeLayoutPlace = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpSingInRelativeLayoutPlace == null) {
        break missingId;
      }

      id = R.id.activity_SignUp_SingIn_RelativeLayout_SingIn;
      RelativeLayout activitySignUpSingInRelativeLayoutSingIn = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpSingInRelativeLayoutSingIn == null) {
        break missingId;
      }

      id = R.id.activity_SignUp_SingIn_RelativeLayout_SingUp;
      RelativeLayout activitySignUpSingInRelativeLayoutSingUp = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpSingInRelativeLayoutSingUp == null) {
        break missingId;
      }

      id = R.id.activity_SignUp_SingIn_TextView_HeaderDes;
      TextView activitySignUpSingInTextViewHeaderDes = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpSingInTextViewHeaderDes == null) {
        break missingId;
      }

      id = R.id.activity_SignUp_SingIn_TextView_Place;
      TextView activitySignUpSingInTextViewPlace = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpSingInTextViewPlace == null) {
        break missingId;
      }

      id = R.id.activity_SignUp_SingIn_TextView_TermAndConditions;
      TextView activitySignUpSingInTextViewTermAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpSingInTextViewTermAndConditions == null) {
        break missingId;
      }

      id = R.id.activity_SignUp_SingIn_View_Plce;
      View activitySignUpSingInViewPlce = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpSingInViewPlce == null) {
        break missingId;
      }

      id = R.id.activity_SignUp_TextView_branch;
      TextView activitySignUpTextViewBranch = ViewBindings.findChildViewById(rootView, id);
      if (activitySignUpTextViewBranch == null) {
        break missingId;
      }

      id = R.id.activity_SingIn_Button_Submit;
      AppCompatButton activitySingInButtonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (activitySingInButtonSubmit == null) {
        break missingId;
      }

      id = R.id.activity_SingIn_EditText_MobileNumber;
      EditText activitySingInEditTextMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (activitySingInEditTextMobileNumber == null) {
        break missingId;
      }

      id = R.id.activity_SingIn_EditText_Password;
      EditText activitySingInEditTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (activitySingInEditTextPassword == null) {
        break missingId;
      }

      id = R.id.activity_SingIn_LinearLayout_Branch;
      LinearLayout activitySingInLinearLayoutBranch = ViewBindings.findChildViewById(rootView, id);
      if (activitySingInLinearLayoutBranch == null) {
        break missingId;
      }

      id = R.id.activity_SingIn_LinearLayout_Password;
      LinearLayout activitySingInLinearLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (activitySingInLinearLayoutPassword == null) {
        break missingId;
      }

      id = R.id.activity_SingIn_LinearLayout_SingIn;
      LinearLayout activitySingInLinearLayoutSingIn = ViewBindings.findChildViewById(rootView, id);
      if (activitySingInLinearLayoutSingIn == null) {
        break missingId;
      }

      id = R.id.activity_SingIn_RelativeLayout_Branch;
      RelativeLayout activitySingInRelativeLayoutBranch = ViewBindings.findChildViewById(rootView, id);
      if (activitySingInRelativeLayoutBranch == null) {
        break missingId;
      }

      id = R.id.activity_SingIn_TextView_Branch;
      TextView activitySingInTextViewBranch = ViewBindings.findChildViewById(rootView, id);
      if (activitySingInTextViewBranch == null) {
        break missingId;
      }

      id = R.id.activity_SingIn_TextView_forgetPassword;
      TextView activitySingInTextViewForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (activitySingInTextViewForgetPassword == null) {
        break missingId;
      }

      id = R.id.activity_SingIn_TextView_hintMobileNumber;
      TextView activitySingInTextViewHintMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (activitySingInTextViewHintMobileNumber == null) {
        break missingId;
      }

      id = R.id.activity_SingIn_TextView_message;
      TextView activitySingInTextViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (activitySingInTextViewMessage == null) {
        break missingId;
      }

      id = R.id.activity_SingIn_TextView_TermAndConditions;
      TextView activitySingInTextViewTermAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (activitySingInTextViewTermAndConditions == null) {
        break missingId;
      }

      id = R.id.activity_SingIn_View_Branch;
      View activitySingInViewBranch = ViewBindings.findChildViewById(rootView, id);
      if (activitySingInViewBranch == null) {
        break missingId;
      }

      // The ids edit_text, logo, signUp_group_layout and tv_person_group follow a different naming
      // scheme from the rest, but they are just as required.
      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.signUp_group_layout;
      LinearLayout signUpGroupLayout = ViewBindings.findChildViewById(rootView, id);
      if (signUpGroupLayout == null) {
        break missingId;
      }

      id = R.id.tv_person_group;
      TextView tvPersonGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonGroup == null) {
        break missingId;
      }

      // Reached only after all lookups have succeeded. The cast assumes the layout root is a
      // FrameLayout; a root of another class would throw ClassCastException here, after every
      // child check has already passed. Arguments must match the constructor's parameter order
      // exactly.
      return new FragmentSignUpSingInBinding((FrameLayout) rootView, activitySignUpLinearLayoutBranch,
          activitySignUpSingInButtonSignUp, activitySignUpSingInEditTextBusinessName,
          activitySignUpSingInEditTextFirstName, activitySignUpSingInEditTextLastName,
          activitySignUpSingInEditTextMobileNumber, activitySignUpSingInEditTextPassword,
          activitySignUpSingInEditTextReagentCode, binding_activitySignUpSingInHeader,
          activitySignUpSingInHeaderDes, activitySignUpSingInLinearLayoutBusinessName,
          activitySignUpSingInLinearLayoutTermAndConditions, activitySignUpSingInRelativeLayoutPlace,
          activitySignUpSingInRelativeLayoutSingIn, activitySignUpSingInRelativeLayoutSingUp,
          activitySignUpSingInTextViewHeaderDes, activitySignUpSingInTextViewPlace,
          activitySignUpSingInTextViewTermAndConditions, activitySignUpSingInViewPlce,
          activitySignUpTextViewBranch, activitySingInButtonSubmit, activitySingInEditTextMobileNumber,
          activitySingInEditTextPassword, activitySingInLinearLayoutBranch,
          activitySingInLinearLayoutPassword, activitySingInLinearLayoutSingIn,
          activitySingInRelativeLayoutBranch, activitySingInTextViewBranch,
          activitySingInTextViewForgetPassword, activitySingInTextViewHintMobileNumber,
          activitySingInTextViewMessage, activitySingInTextViewTermAndConditions,
          activitySingInViewBranch, editText, logo, signUpGroupLayout, tvPersonGroup);
    }
    // Turns the numeric id of the first missing view into its resource name, of the form
    // package:id/entry. For example, if logo were the first missing view, the message would end in
    // ":id/logo".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails here, at bind time, instead of later through a null field. Callers
    // never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
