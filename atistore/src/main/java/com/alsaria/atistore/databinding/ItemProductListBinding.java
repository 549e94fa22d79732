/*
 * Wraps one inflated item_product_list view tree in an object whose final fields point at its 24
 * required children, so item code can read views without repeated lookups. Both inflate overloads
 * inflate the layout without attaching it, optionally add the result to a parent, and then hand it
 * to bind. Bind looks up the children by ID in a fixed order and stops at the first absent one,
 * throwing with that ID's resource name. When all are present, it casts the root and passes
 * everything to the private constructor. Instances hold no other state and never change after
 * construction.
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

/**
 * Typed references to the views of the item_product_list layout. Every field is non-null, because
 * bind throws instead of building a binding with a view missing.
 */
public final class ItemProductListBinding implements ViewBinding {
  /**
   * Holds the same view object that was passed to bind, cast to LinearLayout; getRoot returns it,
   * and it is not itself found by an ID lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public fields are final and set once, so a caller can read them but not repoint them; the
   * views they reference can still be changed freely.
   */
  @NonNull
  public final FrameLayout ProductListItemFrameLayoutAddToCart;

  @NonNull
  public final ImageView ProductListItemImageViewAdd;

  @NonNull
  public final ImageView ProductListItemImageViewCartDelete;

  @NonNull
  public final ImageView ProductListItemImageViewCartMinus;

  @NonNull
  public final ImageView ProductListItemImageViewCartPlus;

  @NonNull
  public final LinearLayout ProductListItemLinearLayoutAddToCart;

  @NonNull
  public final LinearLayout ProductListItemLinearLayoutDiscount;

  @NonNull
  public final LinearLayout ProductListItemLinearLayoutFinalPrice;

  @NonNull
  public final LinearLayout ProductListItemLinearLayoutPrice;

  @NonNull
  public final TextView ProductListItemTextViewCountCart;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView discount;

  /**
   * Comes from the ID final_price: field names drop underscores and capitalize the following word,
   * as ProductListItem_ImageView_add became ProductListItemImageViewAdd above, so searching for
   * the layout ID will not find the field.
   */
  @NonNull
  public final TextView finalPrice;

  @NonNull
  public final RelativeLayout finalPriceLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout imageLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout orderProductListLoader;

  @NonNull
  public final TextView price;

  @NonNull
  public final RelativeLayout priceLayout;

  @NonNull
  public final RelativeLayout productDetails;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView txtBuyWhole;

  @NonNull
  public final TextView txtProductLabel;

  /**
   * Only bind calls this, and only after every lookup succeeded. Many parameters share a type, so
   * swapping two in the call still compiles but binds the wrong views.
   */
  private ItemProductListBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout ProductListItem_FrameLayout_AddToCart,
      @NonNull ImageView ProductListItem_ImageView_add,
      @NonNull ImageView ProductListItem_ImageView_cartDelete,
      @NonNull ImageView ProductListItem_ImageView_cartMinus,
      @NonNull ImageView ProductListItem_ImageView_cartPlus,
      @NonNull LinearLayout ProductListItem_LinearLayout_addToCart,
      @NonNull LinearLayout ProductListItem_LinearLayout_Discount,
      @NonNull LinearLayout ProductListItem_LinearLayout_FinalPrice,
      @NonNull LinearLayout ProductListItem_LinearLayout_Price,
      @NonNull TextView ProductListItem_TextView_countCart, @NonNull TextView description,
      @NonNull TextView discount, @NonNull TextView final_price,
      @NonNull RelativeLayout final_price_layout, @NonNull ImageView image,
      @NonNull LinearLayout image_layout, @NonNull TextView name,
      @NonNull LinearLayout order_productList_loader, @NonNull TextView price,
      @NonNull RelativeLayout price_layout, @NonNull RelativeLayout product_details,
      @NonNull TextView status, @NonNull TextView txt_buy_whole,
      @NonNull TextView txt_product_label) {
    // Assigns in the same order as the parameters; each field gets exactly the view bind found for
    // the matching ID, and the constructor does no checking of its own.
    this.rootView = rootView;
    this.ProductListItemFrameLayoutAddToCart = ProductListItem_FrameLayout_AddToCart;
    this.ProductListItemImageViewAdd = ProductListItem_ImageView_add;
    this.ProductListItemImageViewCartDelete = ProductListItem_ImageView_cartDelete;
    this.ProductListItemImageViewCartMinus = ProductListItem_ImageView_cartMinus;
    this.ProductListItemImageViewCartPlus = ProductListItem_ImageView_cartPlus;
    this.ProductListItemLinearLayoutAddToCart = ProductListItem_LinearLayout_addToCart;
    this.ProductListItemLinearLayoutDiscount = ProductListItem_LinearLayout_Discount;
    this.ProductListItemLinearLayoutFinalPrice = ProductListItem_LinearLayout_FinalPrice;
    this.ProductListItemLinearLayoutPrice = ProductListItem_LinearLayout_Price;
    this.ProductListItemTextViewCountCart = ProductListItem_TextView_countCart;
    this.description = description;
    this.discount = discount;
    this.finalPrice = final_price;
    this.finalPriceLayout = final_price_layout;
    this.image = image;
    this.imageLayout = image_layout;
    this.name = name;
    this.orderProductListLoader = order_productList_loader;
    this.price = price;
    this.priceLayout = price_layout;
    this.productDetails = product_details;
    this.status = status;
    this.txtBuyWhole = txt_buy_whole;
    this.txtProductLabel = txt_product_label;
  }

  /**
   * The return type narrows View to LinearLayout, so callers can use LinearLayout methods on the
   * root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the item is neither attached nor sized against a container; the caller must
    // add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  /**
   * Both overloads end in bind, so a layout missing any required view fails here right after
   * inflation.
   */
  @NonNull
  public static ItemProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the item root and not the parent; bind
    // needs that root. Attaching happens in the next step instead.
    View root = inflater.inflate(R.layout.item_product_list, parent, false);
    // When attachToParent is true, parent must not be null.
    if (attachToParent) {
      // Because parent was passed to inflate, root already carries layout params generated by
      // parent, so adding it here keeps the sizes from the layout file; it goes in as the last
      // child.
      parent.addView(root);
    }
    // Binding happens after attaching, so if a view is missing, the exception is thrown while root
    // stays added to parent.
    return bind(root);
  }

  /**
   * Any view may be passed, such as one inflated elsewhere, but it must contain all 24 IDs below.
   * Lookups run in the order shown, so when several views are missing only the first is reported:
   * if image and name are both absent, the message names image.
   */
  @NonNull
  public static ItemProductListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // A break leaves this block with id still holding the lookup that failed; the only normal exit
    // is the return at its end.
    missingId: {
      id = R.id.ProductListItem_FrameLayout_AddToCart;
      // The search walks the children of rootView and never matches rootView itself, so an ID
      // placed on the root element would count as missing.
      FrameLayout ProductListItem_FrameLayout_AddToCart = ViewBindings.findChildViewById(rootView, id);
      if (ProductListItem_FrameLayout_AddToCart == null) {
        // Leaves the labeled block at once, skipping the remaining lookups and the constructor.
        break missingId;
      }

      id = R.id.ProductListItem_ImageView_add;
      // The generic return is cast to the declared type, so a view with this ID that is not an
      // ImageView throws ClassCastException here instead of being reported missing.
      ImageView ProductListItem_ImageView_add = ViewBindings.findChildViewById(rootView, id);
      if (ProductListItem_ImageView_add == null) {
        break missingId;
      }

      id = R.id.ProductListItem_ImageView_cartDelete;
      ImageView ProductListItem_ImageView_cartDelete = ViewBindings.findChildViewById(rootView, id);
      if (ProductListItem_ImageView_cartDelete == null) {
        break missingId;
      }

      id = R.id.ProductListItem_ImageView_cartMinus;
      ImageView ProductListItem_ImageView_cartMinus = ViewBindings.findChildViewById(rootView, id);
      if (ProductListItem_ImageView_cartMinus == null) {
        break missingId;
      }

      id = R.id.ProductListItem_ImageView_cartPlus;
      ImageView ProductListItem_ImageView_cartPlus = ViewBindings.findChildViewById(rootView, id);
      if (ProductListItem_ImageView_cartPlus == null) {
        break missingId;
      }

      id = R.id.ProductListItem_LinearLayout_addToCart;
      LinearLayout ProductListItem_LinearLayout_addToCart = ViewBindings.findChildViewById(rootView, id);
      if (ProductListItem_LinearLayout_addToCart == null) {
        break missingId;
      }

      id = R.id.ProductListItem_LinearLayout_Discount;
      LinearLayout ProductListItem_LinearLayout_Discount = ViewBindings.findChildViewById(rootView, id);
      if (ProductListItem_LinearLayout_Discount == null) {
        break missingId;
      }

      id = R.id.ProductListItem_LinearLayout_FinalPrice;
      LinearLayout ProductListItem_LinearLayout_FinalPrice = ViewBindings.findChildViewById(rootView, id);
      if (ProductListItem_LinearLayout_FinalPrice == null) {
        break missingId;
      }

      id = R.id.ProductListItem_LinearLayout_Price;
      LinearLayout ProductListItem_LinearLayout_Price = ViewBindings.findChildViewById(rootView, id);
      if (ProductListItem_LinearLayout_Price == null) {
        break missingId;
      }

      id = R.id.ProductListItem_TextView_countCart;
      TextView ProductListItem_TextView_countCart = ViewBindings.findChildViewById(rootView, id);
      if (ProductListItem_TextView_countCart == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.discount;
      TextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.final_price;
      TextView final_price = ViewBindings.findChildViewById(rootView, id);
      if (final_price == null) {
        break missingId;
      }

      id = R.id.final_price_layout;
      RelativeLayout final_price_layout = ViewBindings.findChildViewById(rootView, id);
      if (final_price_layout == null) {
        break missingId;
      }

      id = R.id.image;
      // If more than one descendant carries this ID, only the first one found is bound; the others
      // get no field.
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_layout;
      LinearLayout image_layout = ViewBindings.findChildViewById(rootView, id);
      if (image_layout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.order_productList_loader;
      LinearLayout order_productList_loader = ViewBindings.findChildViewById(rootView, id);
      if (order_productList_loader == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_layout;
      RelativeLayout price_layout = ViewBindings.findChildViewById(rootView, id);
      if (price_layout == null) {
        break missingId;
      }

      id = R.id.product_details;
      RelativeLayout product_details = ViewBindings.findChildViewById(rootView, id);
      if (product_details == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.txt_buy_whole;
      TextView txt_buy_whole = ViewBindings.findChildViewById(rootView, id);
      if (txt_buy_whole == null) {
        break missingId;
      }

      // This is the last of the 24 lookups; reaching the return below means every local is
      // non-null.
      id = R.id.txt_product_label;
      TextView txt_product_label = ViewBindings.findChildViewById(rootView, id);
      if (txt_product_label == null) {
        break missingId;
      }

      // The layout's root element must be a LinearLayout, or this cast throws ClassCastException
      // even after every child was found.
      return new ItemProductListBinding((LinearLayout) rootView,
          ProductListItem_FrameLayout_AddToCart, ProductListItem_ImageView_add,
          ProductListItem_ImageView_cartDelete, ProductListItem_ImageView_cartMinus,
          ProductListItem_ImageView_cartPlus, ProductListItem_LinearLayout_addToCart,
          ProductListItem_LinearLayout_Discount, ProductListItem_LinearLayout_FinalPrice,
          ProductListItem_LinearLayout_Price, ProductListItem_TextView_countCart, description,
          discount, final_price, final_price_layout, image, image_layout, name,
          order_productList_loader, price, price_layout, product_details, status, txt_buy_whole,
          txt_product_label);
    }
    // id is always assigned before any break, so it names the missing view. The name has the form
    // package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // With the ID txt_buy_whole absent, the message reads Missing required view with ID:
    // com.alsaria.atistore:id/txt_buy_whole. It is an unchecked exception, so callers are not
    // forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
