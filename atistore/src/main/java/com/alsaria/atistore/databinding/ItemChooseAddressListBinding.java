/*
 * Binds the item_choose_address_list layout, whose root is a LinearLayout, to typed fields for its
 * address radio button, edit icon, inactive label and two containers. inflate creates the tree and
 * passes it to bind. bind looks up the five children in order and either constructs the binding or
 * throws a NullPointerException that names the first missing id.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class ItemChooseAddressListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton address;

  @NonNull
  public final RelativeLayout addressLayout;

  @NonNull
  public final ImageView edit;

  @NonNull
  public final TextView inactive;

  /**
   * A child found by the id parent_layout, not the root; the root is reachable only through
   * getRoot.
   */
  @NonNull
  public final LinearLayout parentLayout;

  private ItemChooseAddressListBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton address, @NonNull RelativeLayout addressLayout, @NonNull ImageView edit,
      @NonNull TextView inactive, @NonNull LinearLayout parentLayout) {
    this.rootView = rootView;
    this.address = address;
    this.addressLayout = addressLayout;
    this.edit = edit;
    this.inactive = inactive;
    this.parentLayout = parentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseAddressListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseAddressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the view is added to it below only if
    // attachToParent is true, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.item_choose_address_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseAddressListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Example: if address and address_layout exist but edit does not, break leaves with id equal
    // to R.id.edit, so the message names edit and inactive is never looked up.
    missingId: {
      id = R.id.address;
      RadioButton address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.address_layout;
      RelativeLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.edit;
      ImageView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.inactive;
      TextView inactive = ViewBindings.findChildViewById(rootView, id);
      if (inactive == null) {
        break missingId;
      }

      id = R.id.parent_layout;
      LinearLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      // Cast to LinearLayout, so a different root type fails with ClassCastException after all
      // five lookups have succeeded.
      return new ItemChooseAddressListBinding((LinearLayout) rootView, address, addressLayout, edit,
          inactive, parentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
