/*
 * Holds typed references to the views of the dialog_product_filter layout. Both inflate overloads
 * build the view tree and pass its root to bind, which looks up the two SwitchCompat children by
 * id and hands them, with the RelativeLayout root, to the private constructor. Instances come only
 * from bind, so every field is set once and is non-null. A missing id ends in a
 * NullPointerException naming it.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class DialogProductFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchCompat exitSwitch;

  @NonNull
  public final SwitchCompat offerSwitch;

  private DialogProductFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchCompat exitSwitch, @NonNull SwitchCompat offerSwitch) {
    this.rootView = rootView;
    this.exitSwitch = exitSwitch;
    this.offerSwitch = offerSwitch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProductFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProductFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can take the root's layout
    // parameters from it without adding the view. Attaching, when asked for, happens on the next
    // line and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_product_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProductFilterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.exit_switch;
      SwitchCompat exitSwitch = ViewBindings.findChildViewById(rootView, id);
      if (exitSwitch == null) {
        break missingId;
      }

      id = R.id.offer_switch;
      SwitchCompat offerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (offerSwitch == null) {
        break missingId;
      }

      return new DialogProductFilterBinding((RelativeLayout) rootView, exitSwitch, offerSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
