/*
 * Binds the dialog_store_status layout: a LinearLayout root with five views found by id, one of
 * them a JustifiedTextView from an imported library. Either inflate overload creates the tree and
 * ends in bind, which looks up contactUs, message, power_by, power_by_layout and rootLayout in
 * that order and returns a binding only if all of them exist. The binding only holds references;
 * it changes no view and keeps no other state.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

public final class DialogStoreStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contactUs;

  @NonNull
  public final JustifiedTextView message;

  @NonNull
  public final TextView powerBy;

  @NonNull
  public final LinearLayout powerByLayout;

  /**
   * rootLayout comes from the id lookup in bind and is a separate field from rootView, which is
   * whatever view bind was given.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private DialogStoreStatusBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contactUs, @NonNull JustifiedTextView message,
      @NonNull TextView powerBy, @NonNull LinearLayout powerByLayout,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.contactUs = contactUs;
    this.message = message;
    this.powerBy = powerBy;
    this.powerByLayout = powerByLayout;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStoreStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false); the root is returned unattached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStoreStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_store_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStoreStatusBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.contactUs;
      LinearLayout contactUs = ViewBindings.findChildViewById(rootView, id);
      if (contactUs == null) {
        break missingId;
      }

      id = R.id.message;
      // The view found must be a JustifiedTextView or a subclass; a plain TextView with this id
      // throws ClassCastException at this assignment.
      JustifiedTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.power_by;
      TextView powerBy = ViewBindings.findChildViewById(rootView, id);
      if (powerBy == null) {
        break missingId;
      }

      id = R.id.power_by_layout;
      LinearLayout powerByLayout = ViewBindings.findChildViewById(rootView, id);
      if (powerByLayout == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast requires the view passed to bind to
      // be a LinearLayout.
      return new DialogStoreStatusBinding((LinearLayout) rootView, contactUs, message, powerBy,
          powerByLayout, rootLayout);
    }
    // The exception names the first id that was not found, for example
    // "com.alsaria.atistore:id/power_by".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
