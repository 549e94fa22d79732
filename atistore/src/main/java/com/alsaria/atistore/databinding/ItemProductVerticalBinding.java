/*
 * Holds typed references to the views of one vertical product card layout, so callers can reach
 * them without lookups of their own. Either inflate overload creates the layout and passes its
 * root to bind, and bind can also wrap a view the caller has already inflated. bind looks up
 * twenty-two child ids in a fixed order and calls the private constructor only when all of them
 * are found, so every public field is non-null. The first id that is absent ends the search with a
 * NullPointerException that names it. The root itself must be a CardView, which getRoot returns.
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

public final class ItemProductVerticalBinding implements ViewBinding {
  /**
   * The outer view of the layout. It is kept private and reached only through getRoot, and it is
   * typed as CardView because bind casts the root to that type.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Each public field below is final and assigned once in the constructor, and bind ensures it is
   * non-null, so callers can use these references without null checks.
   */
  @NonNull
  public final ImageView itemVerticalProductImageViewAdd;

  @NonNull
  public final ImageView itemVerticalProductImageViewCartDelete;

  @NonNull
  public final ImageView itemVerticalProductImageViewCartMinus;

  @NonNull
  public final ImageView itemVerticalProductImageViewCartPlus;

  @NonNull
  public final ImageView itemVerticalProductImageViewImage;

  @NonNull
  public final LinearLayout itemVerticalProductLinearLayoutAddToCart;

  /**
   * Declared as a RelativeLayout despite the LinearLayout in its name. The lookup in bind is typed
   * to match, so the view carrying this id must be a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout itemVerticalProductLinearLayoutCart;

  @NonNull
  public final LinearLayout itemVerticalProductLinearLayoutDescription;

  @NonNull
  public final LinearLayout itemVerticalProductLinearLayoutDiscount;

  @NonNull
  public final LinearLayout itemVerticalProductLinearLayoutDiscountParent;

  @NonNull
  public final LinearLayout itemVerticalProductLinearLayoutFinalPrice;

  @NonNull
  public final LinearLayout itemVerticalProductLinearLayoutPrice;

  @NonNull
  public final LinearLayout itemVerticalProductLinearLayoutProduct;

  @NonNull
  public final TextView itemVerticalProductTextViewCountCart;

  @NonNull
  public final TextView itemVerticalProductTextViewDiscount;

  @NonNull
  public final TextView itemVerticalProductTextViewFinalPrice;

  @NonNull
  public final TextView itemVerticalProductTextViewLabel;

  @NonNull
  public final TextView itemVerticalProductTextViewName;

  @NonNull
  public final TextView itemVerticalProductTextViewOverView;

  @NonNull
  public final TextView itemVerticalProductTextViewPrice;

  @NonNull
  public final TextView itemVerticalProductTextViewStatus;

  /**
   * Its id does not use the itemVerticalProduct prefix, and bind looks it up last, so it is
   * reported as missing only when every earlier lookup has succeeded.
   */
  @NonNull
  public final LinearLayout orderProductLoader;

  /**
   * Private, so instances come only from bind, which passes views it has already null-checked. The
   * constructor stores them without any checks of its own.
   */
  private ItemProductVerticalBinding(@NonNull CardView rootView,
      @NonNull ImageView itemVerticalProductImageViewAdd,
      @NonNull ImageView itemVerticalProductImageViewCartDelete,
      @NonNull ImageView itemVerticalProductImageViewCartMinus,
      @NonNull ImageView itemVerticalProductImageViewCartPlus,
      @NonNull ImageView itemVerticalProductImageViewImage,
      @NonNull LinearLayout itemVerticalProductLinearLayoutAddToCart,
      @NonNull RelativeLayout itemVerticalProductLinearLayoutCart,
      @NonNull LinearLayout itemVerticalProductLinearLayoutDescription,
      @NonNull LinearLayout itemVerticalProductLinearLayoutDiscount,
      @NonNull LinearLayout itemVerticalProductLinearLayoutDiscountParent,
      @NonNull LinearLayout itemVerticalProductLinearLayoutFinalPrice,
      @NonNull LinearLayout itemVerticalProductLinearLayoutPrice,
      @NonNull LinearLayout itemVerticalProductLinearLayoutProduct,
      @NonNull TextView itemVerticalProductTextViewCountCart,
      @NonNull TextView itemVerticalProductTextViewDiscount,
      @NonNull TextView itemVerticalProductTextViewFinalPrice,
      @NonNull TextView itemVerticalProductTextViewLabel,
      @NonNull TextView itemVerticalProductTextViewName,
      @NonNull TextView itemVerticalProductTextViewOverView,
      @NonNull TextView itemVerticalProductTextViewPrice,
      @NonNull TextView itemVerticalProductTextViewStatus,
      @NonNull LinearLayout orderProductLoader) {
    this.rootView = rootView;
    this.itemVerticalProductImageViewAdd = itemVerticalProductImageViewAdd;
    this.itemVerticalProductImageViewCartDelete = itemVerticalProductImageViewCartDelete;
    this.itemVerticalProductImageViewCartMinus = itemVerticalProductImageViewCartMinus;
    this.itemVerticalProductImageViewCartPlus = itemVerticalProductImageViewCartPlus;
    this.itemVerticalProductImageViewImage = itemVerticalProductImageViewImage;
    this.itemVerticalProductLinearLayoutAddToCart = itemVerticalProductLinearLayoutAddToCart;
    this.itemVerticalProductLinearLayoutCart = itemVerticalProductLinearLayoutCart;
    this.itemVerticalProductLinearLayoutDescription = itemVerticalProductLinearLayoutDescription;
    this.itemVerticalProductLinearLayoutDiscount = itemVerticalProductLinearLayoutDiscount;
    this.itemVerticalProductLinearLayoutDiscountParent = itemVerticalProductLinearLayoutDiscountParent;
    this.itemVerticalProductLinearLayoutFinalPrice = itemVerticalProductLinearLayoutFinalPrice;
    this.itemVerticalProductLinearLayoutPrice = itemVerticalProductLinearLayoutPrice;
    this.itemVerticalProductLinearLayoutProduct = itemVerticalProductLinearLayoutProduct;
    this.itemVerticalProductTextViewCountCart = itemVerticalProductTextViewCountCart;
    this.itemVerticalProductTextViewDiscount = itemVerticalProductTextViewDiscount;
    this.itemVerticalProductTextViewFinalPrice = itemVerticalProductTextViewFinalPrice;
    this.itemVerticalProductTextViewLabel = itemVerticalProductTextViewLabel;
    this.itemVerticalProductTextViewName = itemVerticalProductTextViewName;
    this.itemVerticalProductTextViewOverView = itemVerticalProductTextViewOverView;
    this.itemVerticalProductTextViewPrice = itemVerticalProductTextViewPrice;
    this.itemVerticalProductTextViewStatus = itemVerticalProductTextViewStatus;
    this.orderProductLoader = orderProductLoader;
  }

  /**
   * Returns the same view that bind received, already cast to CardView. This is the view a caller
   * attaches or displays.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so the root's XML
   * layout attributes get no params until it is added to a parent.
   */
  @NonNull
  public static ItemProductVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, so the null parent never reaches
    // parent.addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching. parent only supplies layout params
    // for the new root, and false makes inflate return that root rather than parent, which is the
    // view bind needs.
    View root = inflater.inflate(R.layout.item_product_vertical, parent, false);
    // Attaching happens here, after inflation. parent must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a layout missing a view throws with its root already added
    // to parent.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a CardView with all twenty-two ids beneath it, each of the
   * declared widget type. A missing id throws NullPointerException, and a view of the wrong type
   * throws ClassCastException at its local assignment.
   */
  @NonNull
  public static ItemProductVerticalBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id goes into the error message.
    int id;
    // Labeled block: each failed lookup breaks out with id still set and skips the return, so
    // control reaches the code after the block only on failure.
    missingId: {
      // ViewBindings.findChildViewById searches rootView's descendants but not rootView itself, so
      // an id on the card itself satisfies no lookup. Order matters only for the error: if both
      // the image view and order_product_loader are absent, the image lookup breaks first and its
      // id is the one reported.
      id = R.id.itemVerticalProduct_ImageView_add;
      ImageView itemVerticalProductImageViewAdd = ViewBindings.findChildViewById(rootView, id);
      if (itemVerticalProductImageViewAdd == null) {
        break missingId;
      }

      id = R.id.itemVerticalProduct_ImageView_cartDelete;
      ImageView itemVerticalProductImageViewCartDelete = ViewBindings.findChildViewById(rootView, id);
      if (itemVerticalProductImageViewCartDelete == null) {
        break missingId;
      }

      id = R.id.itemVerticalProduct_ImageView_cartMinus;
      ImageView itemVerticalProductImageViewCartMinus = ViewBindings.findChildViewById(rootView, id);
      if (itemVerticalProductImageViewCartMinus == null) {
        break missingId;
      }

      id = R.id.itemVerticalProduct_ImageView_cartPlus;
      ImageView itemVerticalProductImageViewCartPlus = ViewBindings.findChildViewById(rootView, id);
      if (itemVerticalProductImageViewCartPlus == null) {
        break missingId;
      }

      id = R.id.itemVerticalProduct_ImageView_image;
      ImageView itemVerticalProductImageViewImage = ViewBindings.findChildViewById(rootView, id);
      if (itemVerticalProductImageViewImage == null) {
        break missingId;
      }

      id = R.id.itemVerticalProduct_LinearLayout_addToCart;
      LinearLayout itemVerticalProductLinearLayoutAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (itemVerticalProductLinearLayoutAddToCart == null) {
        break missingId;
      }

      id = R.id.itemVerticalProduct_LinearLayout_cart;
      // The local is typed as RelativeLayout, and the generic lookup casts on assignment. A
      // different widget under this id therefore fails here with ClassCastException rather than
      // with the missing-view message.
      RelativeLayout itemVerticalProductLinearLayoutCart = ViewBindings.findChildViewById(rootView, id);
      if (itemVerticalProductLinearLayoutCart == null) {
        break missingId;
      }

      id = R.id.itemVerticalProduct_LinearLayout_description;
      LinearLayout itemVerticalProductLinearLayoutDescription = ViewBindings.findChildViewById(rootView, id);
      if (itemVerticalProductLinearLayoutDescription == null) {
        break missingId;
      }

      id = R.id.itemVerticalProduct_LinearLayout_discount;
      LinearLayout itemVerticalProductLinearLayoutDiscount = ViewBindings.findChildViewById(rootView, id);
      if (itemVerticalProductLinearLayoutDiscount == null) {
        break missingId;
      }

      id = R.id.itemVerticalProduct_LinearLayout_discountParent;
      LinearLayout itemVerticalProductLinearLayoutDiscountParent = ViewBindings.findChildViewById(rootView, id);
      if (itemVerticalProductLinearLayoutDiscountParent == null) {
        break missingId;
      }

      id = R.id.itemVerticalProduct_LinearLayout_finalPrice;
      LinearLayout itemVerticalProductLinearLayoutFinalPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemVerticalProductLinearLayoutFinalPrice == null) {
        break missingId;
      }

      id = R.id.itemVerticalProduct_LinearLayout_price;
      LinearLayout itemVerticalProductLinearLayoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemVerticalProductLinearLayoutPrice == null) {
        break missingId;
      }

      id = R.id.itemVerticalProduct_LinearLayout_product;
      LinearLayout itemVerticalProductLinearLayoutProduct = ViewBindings.findChildViewById(rootView, id);
      if (itemVerticalProductLinearLayoutProduct == null) {
        break missingId;
      }

      id = R.id.itemVerticalProduct_TextView_countCart;
      TextView itemVerticalProductTextViewCountCart = ViewBindings.findChildViewById(rootView, id);
      if (itemVerticalProductTextViewCountCart == null) {
        break missingId;
      }

      id = R.id.itemVerticalProduct_TextView_discount;
      TextView itemVerticalProductTextViewDiscount = ViewBindings.findChildViewById(rootView, id);
      if (itemVerticalProductTextViewDiscount == null) {
        break missingId;
      }

      id = R.id.itemVerticalProduct_TextView_finalPrice;
      TextView itemVerticalProductTextViewFinalPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemVerticalProductTextViewFinalPrice == null) {
        break missingId;
      }

      id = R.id.itemVerticalProduct_TextView_label;
      TextView itemVerticalProductTextViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemVerticalProductTextViewLabel == null) {
        break missingId;
      }

      id = R.id.itemVerticalProduct_TextView_name;
      TextView itemVerticalProductTextViewName = ViewBindings.findChildViewById(rootView, id);
      if (itemVerticalProductTextViewName == null) {
        break missingId;
      }

      id = R.id.itemVerticalProduct_TextView_overView;
      TextView itemVerticalProductTextViewOverView = ViewBindings.findChildViewById(rootView, id);
      if (itemVerticalProductTextViewOverView == null) {
        break missingId;
      }

      id = R.id.itemVerticalProduct_TextView_price;
      TextView itemVerticalProductTextViewPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemVerticalProductTextViewPrice == null) {
        break missingId;
      }

      id = R.id.itemVerticalProduct_TextView_status;
      TextView itemVerticalProductTextViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemVerticalProductTextViewStatus == null) {
        break missingId;
      }

      id = R.id.order_product_loader;
      LinearLayout orderProductLoader = ViewBindings.findChildViewById(rootView, id);
      if (orderProductLoader == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned non-null. The cast to CardView is the
      // last check and throws ClassCastException for any other root type.
      return new ItemProductVerticalBinding((CardView) rootView, itemVerticalProductImageViewAdd,
          itemVerticalProductImageViewCartDelete, itemVerticalProductImageViewCartMinus,
          itemVerticalProductImageViewCartPlus, itemVerticalProductImageViewImage,
          itemVerticalProductLinearLayoutAddToCart, itemVerticalProductLinearLayoutCart,
          itemVerticalProductLinearLayoutDescription, itemVerticalProductLinearLayoutDiscount,
          itemVerticalProductLinearLayoutDiscountParent, itemVerticalProductLinearLayoutFinalPrice,
          itemVerticalProductLinearLayoutPrice, itemVerticalProductLinearLayoutProduct,
          itemVerticalProductTextViewCountCart, itemVerticalProductTextViewDiscount,
          itemVerticalProductTextViewFinalPrice, itemVerticalProductTextViewLabel,
          itemVerticalProductTextViewName, itemVerticalProductTextViewOverView,
          itemVerticalProductTextViewPrice, itemVerticalProductTextViewStatus, orderProductLoader);
    }
    // id still holds the id of the lookup that failed, so the message names the first missing view
    // in lookup order, e.g. "com.alsaria.atistore:id/order_product_loader".
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so bind and both inflate overloads declare nothing, and no partly built binding
    // ever escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
