/*
 * Wraps the dialog_product_sort layout: bind finds its five RadioButton children by id in a fixed
 * order and, once all are found, builds the binding around the RelativeLayout root. The inflate
 * overloads inflate the layout and pass the root to bind. Each field is assigned once in the
 * private constructor, so an instance never holds a missing view. A failed lookup instead ends in
 * a NullPointerException naming the id being searched.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class DialogProductSortBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton defaultOrder;

  @NonNull
  public final RadioButton highPrice;

  @NonNull
  public final RadioButton lowPrice;

  @NonNull
  public final RadioButton mostPopular;

  @NonNull
  public final RadioButton newest;

  private DialogProductSortBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton defaultOrder, @NonNull RadioButton highPrice,
      @NonNull RadioButton lowPrice, @NonNull RadioButton mostPopular,
      @NonNull RadioButton newest) {
    this.rootView = rootView;
    this.defaultOrder = defaultOrder;
    this.highPrice = highPrice;
    this.lowPrice = lowPrice;
    this.mostPopular = mostPopular;
    this.newest = newest;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProductSortBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the caller must place getRoot() into a container or
    // dialog itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProductSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_product_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProductSortBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // Lookups follow the order default_order, high_price, low_price, most_popular, newest. If
    // low_price and newest are both absent, the break at low_price comes first and only low_price
    // is reported.
    missingId: {
      id = R.id.default_order;
      RadioButton defaultOrder = ViewBindings.findChildViewById(rootView, id);
      if (defaultOrder == null) {
        break missingId;
      }

      id = R.id.high_price;
      RadioButton highPrice = ViewBindings.findChildViewById(rootView, id);
      if (highPrice == null) {
        break missingId;
      }

      id = R.id.low_price;
      RadioButton lowPrice = ViewBindings.findChildViewById(rootView, id);
      if (lowPrice == null) {
        break missingId;
      }

      id = R.id.most_popular;
      RadioButton mostPopular = ViewBindings.findChildViewById(rootView, id);
      if (mostPopular == null) {
        break missingId;
      }

      id = R.id.newest;
      RadioButton newest = ViewBindings.findChildViewById(rootView, id);
      if (newest == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout; any other root type
      // throws ClassCastException here, after all five buttons were found.
      return new DialogProductSortBinding((RelativeLayout) rootView, defaultOrder, highPrice,
          lowPrice, mostPopular, newest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
