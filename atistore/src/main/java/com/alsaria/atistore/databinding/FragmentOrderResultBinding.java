/*
 * Gives typed access to the seven views of the order result layout, inflated from
 * R.layout.fragment_order_result. inflate builds the layout and hands its root to bind, and bind
 * can also be called on an existing tree. bind resolves each required ID in a fixed order and
 * throws at the first one it cannot find, so an instance always holds all seven views. The root
 * must be a FrameLayout, because bind casts it to one.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class FragmentOrderResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView myOrders;

  @NonNull
  public final TextView orderMessageCustom;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView transactionCode;

  @NonNull
  public final LinearLayout transactionSuccessful;

  @NonNull
  public final TextView transactionSuccessfulOrderResult;

  /**
   * Private, so instances come only from bind, after every view has been checked for null.
   */
  private FragmentOrderResultBinding(@NonNull FrameLayout rootView, @NonNull ImageView image,
      @NonNull TextView myOrders, @NonNull TextView orderMessageCustom,
      @NonNull RelativeLayout rootLayout, @NonNull TextView transactionCode,
      @NonNull LinearLayout transactionSuccessful,
      @NonNull TextView transactionSuccessfulOrderResult) {
    this.rootView = rootView;
    this.image = image;
    this.myOrders = myOrders;
    this.orderMessageCustom = orderMessageCustom;
    this.rootLayout = rootLayout;
    this.transactionCode = transactionCode;
    this.transactionSuccessful = transactionSuccessful;
    this.transactionSuccessfulOrderResult = transactionSuccessfulOrderResult;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left false so that inflate returns the layout root rather than the parent. The
    // parent still lets the inflater set the root's layout parameters. The view is added to the
    // parent just after, and only when the caller asks for it.
    View root = inflater.inflate(R.layout.fragment_order_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderResultBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // id is updated before each search, so after a break it holds the ID that was missing. If both
    // image and transaction_code were absent, the error would name image, because image is checked
    // first.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.myOrders;
      TextView myOrders = ViewBindings.findChildViewById(rootView, id);
      if (myOrders == null) {
        break missingId;
      }

      id = R.id.orderMessageCustom;
      TextView orderMessageCustom = ViewBindings.findChildViewById(rootView, id);
      if (orderMessageCustom == null) {
        break missingId;
      }

      // This lookup is scoped to this layout's root. The same ID used in another layout is
      // resolved separately within that layout's own tree.
      id = R.id.rootLayout;
      RelativeLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.transaction_code;
      TextView transactionCode = ViewBindings.findChildViewById(rootView, id);
      if (transactionCode == null) {
        break missingId;
      }

      id = R.id.transaction_successful;
      LinearLayout transactionSuccessful = ViewBindings.findChildViewById(rootView, id);
      if (transactionSuccessful == null) {
        break missingId;
      }

      id = R.id.transaction_successful_order_result;
      TextView transactionSuccessfulOrderResult = ViewBindings.findChildViewById(rootView, id);
      if (transactionSuccessfulOrderResult == null) {
        break missingId;
      }

      // The cast needs the layout's outermost view to be a FrameLayout, and a different root type
      // would raise a ClassCastException here.
      return new FragmentOrderResultBinding((FrameLayout) rootView, image, myOrders,
          orderMessageCustom, rootLayout, transactionCode, transactionSuccessful,
          transactionSuccessfulOrderResult);
    }
    // Turns the numeric ID into its resource name for the message. The NullPointerException then
    // reaches callers of bind and of both inflate overloads.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
