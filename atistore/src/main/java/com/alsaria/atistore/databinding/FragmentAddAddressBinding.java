/*
 * Binds the fragment_add_address layout: a FrameLayout root and twelve required views of mixed
 * types, including buttons, edit texts, text views, layouts and two plain View fields. bind is the
 * single path that builds an instance: it finds each view by resource id, throws at the first one
 * missing, and otherwise hands all twelve to the private constructor. The inflate overloads only
 * create the root and pass it to bind, so callers can either inflate fresh or bind a view they
 * already hold.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class FragmentAddAddressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button ActivityAddAddressButtonSave;

  @NonNull
  public final EditText ActivityAddAddressEditTextDetailAddress;

  @NonNull
  public final EditText ActivityAddAddressEditTextPhoneNumber;

  @NonNull
  public final FrameLayout ActivityAddAddressHeader;

  @NonNull
  public final ImageButton ActivityAddAddressImageButtonDelete;

  @NonNull
  public final LinearLayout ActivityAddAddressLinearLayoutDetail;

  @NonNull
  public final TextView ActivityAddAddressTextViewCity;

  @NonNull
  public final TextView ActivityAddAddressTextViewProvince;

  /**
   * Typed as a plain View, so callers get only View methods unless they cast.
   */
  @NonNull
  public final View ActivityAddAddressViewCity;

  @NonNull
  public final View ActivityAddAddressViewProvince;

  @NonNull
  public final EditText activityAddAddressEditTextPostalCode;

  @NonNull
  public final LinearLayout lytPostalCode;

  /**
   * Parameters arrive in the order bind looks them up. Only bind calls this constructor, so none
   * of them can be null.
   */
  private FragmentAddAddressBinding(@NonNull FrameLayout rootView,
      @NonNull Button ActivityAddAddressButtonSave,
      @NonNull EditText ActivityAddAddressEditTextDetailAddress,
      @NonNull EditText ActivityAddAddressEditTextPhoneNumber,
      @NonNull FrameLayout ActivityAddAddressHeader,
      @NonNull ImageButton ActivityAddAddressImageButtonDelete,
      @NonNull LinearLayout ActivityAddAddressLinearLayoutDetail,
      @NonNull TextView ActivityAddAddressTextViewCity,
      @NonNull TextView ActivityAddAddressTextViewProvince, @NonNull View ActivityAddAddressViewCity,
      @NonNull View ActivityAddAddressViewProvince,
      @NonNull EditText activityAddAddressEditTextPostalCode, @NonNull LinearLayout lytPostalCode) {
    this.rootView = rootView;
    this.ActivityAddAddressButtonSave = ActivityAddAddressButtonSave;
    this.ActivityAddAddressEditTextDetailAddress = ActivityAddAddressEditTextDetailAddress;
    this.ActivityAddAddressEditTextPhoneNumber = ActivityAddAddressEditTextPhoneNumber;
    this.ActivityAddAddressHeader = ActivityAddAddressHeader;
    this.ActivityAddAddressImageButtonDelete = ActivityAddAddressImageButtonDelete;
    this.ActivityAddAddressLinearLayoutDetail = ActivityAddAddressLinearLayoutDetail;
    this.ActivityAddAddressTextViewCity = ActivityAddAddressTextViewCity;
    this.ActivityAddAddressTextViewProvince = ActivityAddAddressTextViewProvince;
    this.ActivityAddAddressViewCity = ActivityAddAddressViewCity;
    this.ActivityAddAddressViewProvince = ActivityAddAddressViewProvince;
    this.activityAddAddressEditTextPostalCode = activityAddAddressEditTextPostalCode;
    this.lytPostalCode = lytPostalCode;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because attach is false, while a supplied parent still
    // provides layout parameters. With attachToParent true, the root is then added to that parent,
    // which therefore must be non-null.
    View root = inflater.inflate(R.layout.fragment_add_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddAddressBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being searched, so a break leaves it at the first view not found. The
    // message then names that id, and the lookups after it never run.
    missingId: {
      // Lookup order, from the save button down to lyt_postal_code, decides which id an error
      // reports when several views are missing. For example, with both
      // ActivityAddAddress_TextView_City and lyt_postal_code absent, only the city id appears.
      id = R.id.ActivityAddAddress_Button_Save;
      Button ActivityAddAddressButtonSave = ViewBindings.findChildViewById(rootView, id);
      if (ActivityAddAddressButtonSave == null) {
        break missingId;
      }

      id = R.id.ActivityAddAddress_EditText_DetailAddress;
      EditText ActivityAddAddressEditTextDetailAddress = ViewBindings.findChildViewById(rootView, id);
      if (ActivityAddAddressEditTextDetailAddress == null) {
        break missingId;
      }

      id = R.id.ActivityAddAddress_EditText_PhoneNumber;
      EditText ActivityAddAddressEditTextPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (ActivityAddAddressEditTextPhoneNumber == null) {
        break missingId;
      }

      id = R.id.ActivityAddAddress_header;
      FrameLayout ActivityAddAddressHeader = ViewBindings.findChildViewById(rootView, id);
      if (ActivityAddAddressHeader == null) {
        break missingId;
      }

      id = R.id.ActivityAddAddress_ImageButton_delete;
      ImageButton ActivityAddAddressImageButtonDelete = ViewBindings.findChildViewById(rootView, id);
      if (ActivityAddAddressImageButtonDelete == null) {
        break missingId;
      }

      id = R.id.ActivityAddAddress_LinearLayout_Detail;
      LinearLayout ActivityAddAddressLinearLayoutDetail = ViewBindings.findChildViewById(rootView, id);
      if (ActivityAddAddressLinearLayoutDetail == null) {
        break missingId;
      }

      id = R.id.ActivityAddAddress_TextView_City;
      TextView ActivityAddAddressTextViewCity = ViewBindings.findChildViewById(rootView, id);
      if (ActivityAddAddressTextViewCity == null) {
        break missingId;
      }

      id = R.id.ActivityAddAddress_TextView_Province;
      TextView ActivityAddAddressTextViewProvince = ViewBindings.findChildViewById(rootView, id);
      if (ActivityAddAddressTextViewProvince == null) {
        break missingId;
      }

      // For the typed lookups above, a view found with the right id but a different class throws
      // ClassCastException at the assignment. Here, any view type is accepted.
      id = R.id.ActivityAddAddress_View_City;
      View ActivityAddAddressViewCity = ViewBindings.findChildViewById(rootView, id);
      if (ActivityAddAddressViewCity == null) {
        break missingId;
      }

      id = R.id.ActivityAddAddress_View_Province;
      View ActivityAddAddressViewProvince = ViewBindings.findChildViewById(rootView, id);
      if (ActivityAddAddressViewProvince == null) {
        break missingId;
      }

      id = R.id.activityAddAddress_EditText_PostalCode;
      EditText activityAddAddressEditTextPostalCode = ViewBindings.findChildViewById(rootView, id);
      if (activityAddAddressEditTextPostalCode == null) {
        break missingId;
      }

      id = R.id.lyt_postal_code;
      LinearLayout lytPostalCode = ViewBindings.findChildViewById(rootView, id);
      if (lytPostalCode == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the root is not a FrameLayout, for instance
      // when bind is handed some other view that happens to contain all twelve ids.
      return new FragmentAddAddressBinding((FrameLayout) rootView, ActivityAddAddressButtonSave,
          ActivityAddAddressEditTextDetailAddress, ActivityAddAddressEditTextPhoneNumber,
          ActivityAddAddressHeader, ActivityAddAddressImageButtonDelete,
          ActivityAddAddressLinearLayoutDetail, ActivityAddAddressTextViewCity,
          ActivityAddAddressTextViewProvince, ActivityAddAddressViewCity, ActivityAddAddressViewProvince,
          activityAddAddressEditTextPostalCode, lytPostalCode);
    }
    // Reached only by a break, so id always holds the last id searched. getResourceName gives its
    // full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
