/*
 * Holds typed references to the views of one shopping-cart item layout rooted at a CardView.
 * inflate builds that layout and passes the root to bind, which also accepts a view inflated
 * elsewhere. bind checks seventeen child ids one after another and only then calls the private
 * constructor, so a finished binding has no null fields. The first absent id stops the search and
 * is reported in a NullPointerException.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class ItemShoppingCartBinding implements ViewBinding {
  /**
   * The outer card, kept private and reached through getRoot. It is the view bind received, cast
   * to CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout addToCartLayout;

  @NonNull
  public final TextView cartCount;

  @NonNull
  public final ImageView cartDeleteIcon;

  @NonNull
  public final ImageView cartMinus;

  @NonNull
  public final ImageView cartPlus;

  @NonNull
  public final LinearLayout delete;

  @NonNull
  public final TextView free;

  @NonNull
  public final ImageView image;

  /**
   * Typed as RelativeLayout, and bind's lookup casts to that type, so the view carrying the lyt id
   * must be one.
   */
  @NonNull
  public final RelativeLayout lyt;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout orderProductShoppingLoader;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final TextView productFinalPrice;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productTotalPrice;

  @NonNull
  public final LinearLayout shoppingCartItem;

  @NonNull
  public final TextView variant;

  /**
   * Private, so bind is the only way to build a binding. It stores the root and the seventeen
   * views as given, with no checks of its own.
   */
  private ItemShoppingCartBinding(@NonNull CardView rootView,
      @NonNull LinearLayout addToCartLayout, @NonNull TextView cartCount,
      @NonNull ImageView cartDeleteIcon, @NonNull ImageView cartMinus, @NonNull ImageView cartPlus,
      @NonNull LinearLayout delete, @NonNull TextView free, @NonNull ImageView image,
      @NonNull RelativeLayout lyt, @NonNull TextView name,
      @NonNull LinearLayout orderProductShoppingLoader, @NonNull LinearLayout priceLayout,
      @NonNull TextView productFinalPrice, @NonNull TextView productPrice,
      @NonNull TextView productTotalPrice, @NonNull LinearLayout shoppingCartItem,
      @NonNull TextView variant) {
    this.rootView = rootView;
    this.addToCartLayout = addToCartLayout;
    this.cartCount = cartCount;
    this.cartDeleteIcon = cartDeleteIcon;
    this.cartMinus = cartMinus;
    this.cartPlus = cartPlus;
    this.delete = delete;
    this.free = free;
    this.image = image;
    this.lyt = lyt;
    this.name = name;
    this.orderProductShoppingLoader = orderProductShoppingLoader;
    this.priceLayout = priceLayout;
    this.productFinalPrice = productFinalPrice;
    this.productPrice = productPrice;
    this.productTotalPrice = productTotalPrice;
    this.shoppingCartItem = shoppingCartItem;
    this.variant = variant;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShoppingCartBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so addView is never reached with the null
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the new item root instead of parent, while parent still
    // supplies layout params. Attaching follows in the next step.
    View root = inflater.inflate(R.layout.item_shopping_cart, parent, false);
    // parent is dereferenced only here, so it may be null exactly when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    // When attaching happened, bind runs afterwards, so a layout missing a view throws with the
    // item already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view, but it must be a CardView with all seventeen ids beneath it, each of the
   * declared widget type, or bind throws before returning.
   */
  @NonNull
  public static ItemShoppingCartBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id goes into the error message.
    int id;
    missingId: {
      // Lookups go in alphabetical order of the field names. If both cart_count and variant are
      // absent, cart_count breaks out first and is the id named in the exception.
      id = R.id.add_to_cart_layout;
      LinearLayout addToCartLayout = ViewBindings.findChildViewById(rootView, id);
      if (addToCartLayout == null) {
        break missingId;
      }

      id = R.id.cart_count;
      TextView cartCount = ViewBindings.findChildViewById(rootView, id);
      if (cartCount == null) {
        break missingId;
      }

      id = R.id.cart_delete_icon;
      ImageView cartDeleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (cartDeleteIcon == null) {
        break missingId;
      }

      id = R.id.cart_minus;
      ImageView cartMinus = ViewBindings.findChildViewById(rootView, id);
      if (cartMinus == null) {
        break missingId;
      }

      id = R.id.cart_plus;
      ImageView cartPlus = ViewBindings.findChildViewById(rootView, id);
      if (cartPlus == null) {
        break missingId;
      }

      id = R.id.delete;
      LinearLayout delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.free;
      TextView free = ViewBindings.findChildViewById(rootView, id);
      if (free == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.lyt;
      RelativeLayout lyt = ViewBindings.findChildViewById(rootView, id);
      if (lyt == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.order_product_shopping_loader;
      LinearLayout orderProductShoppingLoader = ViewBindings.findChildViewById(rootView, id);
      if (orderProductShoppingLoader == null) {
        break missingId;
      }

      id = R.id.price_layout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.product_finalPrice;
      TextView productFinalPrice = ViewBindings.findChildViewById(rootView, id);
      if (productFinalPrice == null) {
        break missingId;
      }

      id = R.id.product_price;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.product_total_price;
      TextView productTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (productTotalPrice == null) {
        break missingId;
      }

      id = R.id.shopping_cart_item;
      LinearLayout shoppingCartItem = ViewBindings.findChildViewById(rootView, id);
      if (shoppingCartItem == null) {
        break missingId;
      }

      id = R.id.variant;
      TextView variant = ViewBindings.findChildViewById(rootView, id);
      if (variant == null) {
        break missingId;
      }

      // Reached only when no lookup broke out. The CardView cast is the final check and fails with
      // ClassCastException for any other root.
      return new ItemShoppingCartBinding((CardView) rootView, addToCartLayout, cartCount,
          cartDeleteIcon, cartMinus, cartPlus, delete, free, image, lyt, name,
          orderProductShoppingLoader, priceLayout, productFinalPrice, productPrice, productTotalPrice,
          shoppingCartItem, variant);
    }
    // getResourceName turns the numeric id into a readable name for the message, e.g.
    // "com.alsaria.atistore:id/cart_plus".
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so neither bind nor the inflate overloads declare it, and no partly built binding
    // exists when it is thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
