/*
 * Turns the fragment_shopping_cart layout into one object with typed references to its children: a
 * choose-address Button, a RecyclerView list, a SwipeRefreshLayout, price and label text views,
 * footer and layout containers, and a header wrapped as a nested HeaderBinding. inflate builds the
 * tree and passes its root to bind. bind resolves the children by id in a fixed order and calls
 * the private constructor only when all are found. If any is absent, it throws
 * NullPointerException naming the first missing id. The root must be a RelativeLayout.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class FragmentShoppingCartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button chooseAddress;

  /**
   * Holds a nested HeaderBinding built from the child with id header, not the view itself.
   */
  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout nothingFoundMessage;

  @NonNull
  public final TextView products;

  @NonNull
  public final LinearLayout storeFooter;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView toman;

  @NonNull
  public final TextView totalPrice;

  @NonNull
  public final TextView totalPriceLabel;

  @NonNull
  public final LinearLayout totalPriceLayout;

  /**
   * Private, so the only way to get an instance is through bind or inflate. Each argument is
   * stored unchanged in its final field.
   */
  private FragmentShoppingCartBinding(@NonNull RelativeLayout rootView,
      @NonNull Button chooseAddress, @NonNull HeaderBinding header, @NonNull LinearLayout layout,
      @NonNull RecyclerView list, @NonNull LinearLayout nothingFoundMessage,
      @NonNull TextView products, @NonNull LinearLayout storeFooter,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView toman,
      @NonNull TextView totalPrice, @NonNull TextView totalPriceLabel,
      @NonNull LinearLayout totalPriceLayout) {
    this.rootView = rootView;
    this.chooseAddress = chooseAddress;
    this.header = header;
    this.layout = layout;
    this.list = list;
    this.nothingFoundMessage = nothingFoundMessage;
    this.products = products;
    this.storeFooter = storeFooter;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toman = toman;
    this.totalPrice = totalPrice;
    this.totalPriceLabel = totalPriceLabel;
    this.totalPriceLayout = totalPriceLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout passed to bind, the same object on every call.
    return rootView;
  }

  @NonNull
  public static FragmentShoppingCartBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout attributes do not become layout params at inflation
    // time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root without attaching it. Attachment happens only
    // through the flag check below.
    View root = inflater.inflate(R.layout.fragment_shopping_cart, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here, after inflation
      // has already happened.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoppingCartBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Any break leaves this block for the throw below with id set to the failed lookup. If both
    // choose_address and total_price are absent, the message names choose_address because it is
    // checked first.
    missingId: {
      id = R.id.choose_address;
      // The lookup result is cast to Button at this assignment. A child with this id of another
      // view type throws ClassCastException, not the missing-view message.
      Button chooseAddress = ViewBindings.findChildViewById(rootView, id);
      if (chooseAddress == null) {
        break missingId;
      }

      id = R.id.header;
      // Looked up as a plain View because only the HeaderBinding built from it is stored.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs only after the null check, so HeaderBinding.bind never gets null. An exception thrown
      // inside it propagates out of this bind.
      final HeaderBinding binding_header = HeaderBinding.bind(header);

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.nothing_found_message;
      LinearLayout nothingFoundMessage = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundMessage == null) {
        break missingId;
      }

      id = R.id.products;
      TextView products = ViewBindings.findChildViewById(rootView, id);
      if (products == null) {
        break missingId;
      }

      id = R.id.store_footer;
      LinearLayout storeFooter = ViewBindings.findChildViewById(rootView, id);
      if (storeFooter == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // Must be a SwipeRefreshLayout in the layout. It is searched for among the root's children
      // like every other lookup here.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // toman, total_price and total_price_label are three separate TextView lookups. Removing any
      // one from the layout makes every bind call throw.
      id = R.id.toman;
      TextView toman = ViewBindings.findChildViewById(rootView, id);
      if (toman == null) {
        break missingId;
      }

      id = R.id.total_price;
      TextView totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      id = R.id.total_price_label;
      TextView totalPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceLabel == null) {
        break missingId;
      }

      id = R.id.total_price_layout;
      LinearLayout totalPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceLayout == null) {
        break missingId;
      }

      // The arguments are positional and must match the constructor's order. The cast requires a
      // RelativeLayout root, or ClassCastException is thrown here.
      return new FragmentShoppingCartBinding((RelativeLayout) rootView, chooseAddress,
          binding_header, layout, list, nothingFoundMessage, products, storeFooter,
          swipeRefreshLayout, toman, totalPrice, totalPriceLabel, totalPriceLayout);
    }
    // getResourceName yields a package:type/entry name, for example one ending in
    // id/total_price_layout when that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
