/*
 * Connects the views of the fragment_product_details layout to typed final fields, so callers
 * reach each one without their own id lookups and casts. Control runs one way: either inflate
 * overload inflates the layout, the three-argument one may add the root to a parent, and both then
 * hand the root to bind. bind looks up every id in a fixed order and stops with an exception at
 * the first one not found. Only when all are present does it pass the views positionally to the
 * private constructor, which stores them. None of the fields changes after construction, and the
 * object holds no state beyond these view references.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.atistore.R;
import com.rd.PageIndicatorView;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

/**
 * Typed handle to every view of fragment_product_details that carries an id used here. An instance
 * only comes from bind, so every public field has already been checked as non-null and holds the
 * type declared here.
 */
public final class FragmentProductDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding contract requires to
   * return the top view of the inflated tree.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the view found under R.id.Lin_product_detail. Like every field here it is public and
   * final, so callers read the view directly and can never point the field at another view after
   * bind.
   */
  @NonNull
  public final LinearLayout LinProductDetail;

  @NonNull
  public final RelativeLayout RelativeLayoutImageSlider;

  /**
   * Typed TextView, so bind accepts any TextView subclass under add_to_cart. That includes Button,
   * since android.widget.Button extends TextView.
   */
  @NonNull
  public final TextView addToCart;

  @NonNull
  public final LinearLayout addToCartLayout;

  /**
   * A JustifiedTextView from the com.uncopt justify library. The layout must declare that class,
   * or a subclass of it, under R.id.address. A plain TextView there passes the id search but fails
   * the cast in bind.
   */
  @NonNull
  public final JustifiedTextView address;

  @NonNull
  public final RelativeLayout addressDetails;

  /**
   * Typed TextView, unlike emailIcon, phoneIcon and websiteIcon, which are ImageView. Code that
   * handles all four icons alike has to treat them through their common View type.
   */
  @NonNull
  public final TextView addressIcon;

  @NonNull
  public final RelativeLayout addressLayout;

  @NonNull
  public final LinearLayout betterpriceLayout;

  @NonNull
  public final TextView capacity;

  @NonNull
  public final RelativeLayout capacityLayout;

  @NonNull
  public final ImageView cartDeleteIcon;

  @NonNull
  public final ImageView cartMinus;

  @NonNull
  public final ImageView cartPlus;

  /**
   * Typed Button, which is narrower than TextView. A plain TextView under continue_buy is found by
   * id but fails the cast in bind.
   */
  @NonNull
  public final Button continueBuy;

  @NonNull
  public final TextView count;

  @NonNull
  public final LinearLayout defaultImage;

  @NonNull
  public final TextView deliveryDate;

  @NonNull
  public final TextView deliveryDateLabel;

  @NonNull
  public final RelativeLayout deliveryDateLayout;

  @NonNull
  public final LinearLayout descriptionDetails;

  @NonNull
  public final TextView discount;

  @NonNull
  public final TextView email;

  @NonNull
  public final ImageView emailIcon;

  @NonNull
  public final RelativeLayout emailLayout;

  @NonNull
  public final TextView finalPrice;

  @NonNull
  public final LinearLayout finalPriceLayout;

  @NonNull
  public final TextView fullCapacity;

  /**
   * With continueBuy, one of the only two Button fields, so both of them reject a plain TextView
   * under their ids.
   */
  @NonNull
  public final Button goToCart;

  @NonNull
  public final ImageView imgMoreReview;

  /**
   * The page indicator type from the com.rd library. This class only stores it and never links it
   * to pager; nothing here connects the two.
   */
  @NonNull
  public final PageIndicatorView indicator;

  /**
   * Held as a WebView with no settings applied and nothing loaded by this class. Keeping the
   * binding object reachable also keeps this WebView and the rest of the tree reachable, even
   * after the views leave the screen.
   */
  @NonNull
  public final WebView information;

  @NonNull
  public final TextView instagram;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout linDiscount;

  @NonNull
  public final TextView linkedin;

  @NonNull
  public final LinearLayout lytActionButton;

  @NonNull
  public final LinearLayout lytCount;

  @NonNull
  public final LinearLayout moreReview;

  /**
   * Like address, a JustifiedTextView, so the layout must use that library class under R.id.name
   * for the cast in bind to pass.
   */
  @NonNull
  public final JustifiedTextView name;

  @NonNull
  public final LinearLayout noReview;

  @NonNull
  public final TextView notices;

  @NonNull
  public final TextView orderDeadline;

  @NonNull
  public final TextView orderDeadlineLabel;

  @NonNull
  public final RelativeLayout orderDeadlineLayout;

  @NonNull
  public final LinearLayout orderProductDetileLoader;

  @NonNull
  public final TextView overview;

  /**
   * The androidx.viewpager ViewPager. A ViewPager2 placed under R.id.pager is not a subclass of it
   * and would fail the cast in bind.
   */
  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TextView phone;

  @NonNull
  public final ImageView phoneIcon;

  @NonNull
  public final RelativeLayout phoneLayout;

  @NonNull
  public final TextView price;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final RelativeLayout productDetails;

  @NonNull
  public final LinearLayout productDiscountError;

  @NonNull
  public final LinearLayout productDiscountLayout;

  /**
   * A LinearLayout, not a RecyclerView like productRelatedList, so any entries shown in it are
   * ordinary child views with no recycling.
   */
  @NonNull
  public final LinearLayout productDiscountList;

  @NonNull
  public final LinearLayout productRelated;

  /**
   * One of three RecyclerView fields, with subVariantList and variantList. None of them receives
   * an adapter or a layout manager from this class.
   */
  @NonNull
  public final RecyclerView productRelatedList;

  @NonNull
  public final LinearLayout productRelatedListError;

  @NonNull
  public final TextView rate;

  @NonNull
  public final RelativeLayout rateLayout;

  /**
   * Like productDiscountList, a LinearLayout, so rows shown in it are plain child views rather
   * than recycled items.
   */
  @NonNull
  public final LinearLayout reviewList;

  @NonNull
  public final LinearLayout reviewsDetails;

  /**
   * A ScrollView holds at most one direct child. ScrollView.addView enforces that rule by
   * throwing; this class does not check it.
   */
  @NonNull
  public final ScrollView scrlProductDetail;

  @NonNull
  public final TextView sendReview;

  @NonNull
  public final LinearLayout socialNetwork;

  @NonNull
  public final TextView status;

  @NonNull
  public final RecyclerView subVariantList;

  @NonNull
  public final LinearLayout subVariantListError;

  @NonNull
  public final LinearLayout subVariantListLayout;

  @NonNull
  public final TextView telegram;

  @NonNull
  public final TextView timeDetails;

  @NonNull
  public final RelativeLayout timecapacityLayout;

  @NonNull
  public final TextView tvBetterpriceNo;

  @NonNull
  public final TextView tvBetterpriceYes;

  @NonNull
  public final TextView txtMoreReview;

  @NonNull
  public final TextView txtProductLabel;

  @NonNull
  public final TextView unitName;

  @NonNull
  public final RecyclerView variantList;

  @NonNull
  public final LinearLayout variantListError;

  @NonNull
  public final LinearLayout variantListLayout;

  @NonNull
  public final TextView variantTitle;

  /**
   * Typed as plain View, so the cast in bind accepts any view class under view_line2, and only a
   * missing id can make this lookup fail.
   */
  @NonNull
  public final View viewLine2;

  @NonNull
  public final TextView website;

  @NonNull
  public final ImageView websiteIcon;

  /**
   * Last field and last lookup in bind. A new view must be added at the same relative place in the
   * fields, constructor parameters, assignments, lookups and the constructor call in bind.
   * Otherwise the positional arguments stop lining up, and the compiler catches this only when the
   * types differ.
   */
  @NonNull
  public final RelativeLayout websiteLayout;

  /**
   * Private, so the only caller is bind, after every lookup has returned non-null. Arguments are
   * positional and many share a type, so swapping two of the same type still compiles but wires
   * the wrong view to a field. The call in bind must list them in exactly this order.
   */
  private FragmentProductDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout LinProductDetail, @NonNull RelativeLayout RelativeLayoutImageSlider,
      @NonNull TextView addToCart, @NonNull LinearLayout addToCartLayout,
      @NonNull JustifiedTextView address, @NonNull RelativeLayout addressDetails,
      @NonNull TextView addressIcon, @NonNull RelativeLayout addressLayout,
      @NonNull LinearLayout betterpriceLayout, @NonNull TextView capacity,
      @NonNull RelativeLayout capacityLayout, @NonNull ImageView cartDeleteIcon,
      @NonNull ImageView cartMinus, @NonNull ImageView cartPlus, @NonNull Button continueBuy,
      @NonNull TextView count, @NonNull LinearLayout defaultImage, @NonNull TextView deliveryDate,
      @NonNull TextView deliveryDateLabel, @NonNull RelativeLayout deliveryDateLayout,
      @NonNull LinearLayout descriptionDetails, @NonNull TextView discount, @NonNull TextView email,
      @NonNull ImageView emailIcon, @NonNull RelativeLayout emailLayout,
      @NonNull TextView finalPrice, @NonNull LinearLayout finalPriceLayout,
      @NonNull TextView fullCapacity, @NonNull Button goToCart, @NonNull ImageView imgMoreReview,
      @NonNull PageIndicatorView indicator, @NonNull WebView information,
      @NonNull TextView instagram, @NonNull LinearLayout layout,
      @NonNull LinearLayout linDiscount, @NonNull TextView linkedin,
      @NonNull LinearLayout lytActionButton, @NonNull LinearLayout lytCount,
      @NonNull LinearLayout moreReview, @NonNull JustifiedTextView name,
      @NonNull LinearLayout noReview, @NonNull TextView notices, @NonNull TextView orderDeadline,
      @NonNull TextView orderDeadlineLabel, @NonNull RelativeLayout orderDeadlineLayout,
      @NonNull LinearLayout orderProductDetileLoader, @NonNull TextView overview,
      @NonNull ViewPager pager, @NonNull TextView phone, @NonNull ImageView phoneIcon,
      @NonNull RelativeLayout phoneLayout, @NonNull TextView price,
      @NonNull LinearLayout priceLayout, @NonNull RelativeLayout productDetails,
      @NonNull LinearLayout productDiscountError, @NonNull LinearLayout productDiscountLayout,
      @NonNull LinearLayout productDiscountList, @NonNull LinearLayout productRelated,
      @NonNull RecyclerView productRelatedList,
      @NonNull LinearLayout productRelatedListError, @NonNull TextView rate,
      @NonNull RelativeLayout rateLayout, @NonNull LinearLayout reviewList,
      @NonNull LinearLayout reviewsDetails, @NonNull ScrollView scrlProductDetail,
      @NonNull TextView sendReview, @NonNull LinearLayout socialNetwork, @NonNull TextView status,
      @NonNull RecyclerView subVariantList, @NonNull LinearLayout subVariantListError,
      @NonNull LinearLayout subVariantListLayout, @NonNull TextView telegram,
      @NonNull TextView timeDetails, @NonNull RelativeLayout timecapacityLayout,
      @NonNull TextView tvBetterpriceNo, @NonNull TextView tvBetterpriceYes,
      @NonNull TextView txtMoreReview, @NonNull TextView txtProductLabel,
      @NonNull TextView unitName, @NonNull RecyclerView variantList,
      @NonNull LinearLayout variantListError, @NonNull LinearLayout variantListLayout,
      @NonNull TextView variantTitle, @NonNull View viewLine2, @NonNull TextView website,
      @NonNull ImageView websiteIcon, @NonNull RelativeLayout websiteLayout) {
    // Plain assignments with no checks; the non-null guarantee comes entirely from bind.
    this.rootView = rootView;
    // Every parameter shadows the field of the same name, which is why each assignment needs this.
    // Without it, the line would assign the parameter to itself and leave the final field unset,
    // which does not compile.
    this.LinProductDetail = LinProductDetail;
    this.RelativeLayoutImageSlider = RelativeLayoutImageSlider;
    this.addToCart = addToCart;
    this.addToCartLayout = addToCartLayout;
    this.address = address;
    this.addressDetails = addressDetails;
    this.addressIcon = addressIcon;
    this.addressLayout = addressLayout;
    this.betterpriceLayout = betterpriceLayout;
    this.capacity = capacity;
    this.capacityLayout = capacityLayout;
    this.cartDeleteIcon = cartDeleteIcon;
    this.cartMinus = cartMinus;
    this.cartPlus = cartPlus;
    this.continueBuy = continueBuy;
    this.count = count;
    this.defaultImage = defaultImage;
    this.deliveryDate = deliveryDate;
    this.deliveryDateLabel = deliveryDateLabel;
    this.deliveryDateLayout = deliveryDateLayout;
    this.descriptionDetails = descriptionDetails;
    this.discount = discount;
    this.email = email;
    this.emailIcon = emailIcon;
    this.emailLayout = emailLayout;
    this.finalPrice = finalPrice;
    this.finalPriceLayout = finalPriceLayout;
    this.fullCapacity = fullCapacity;
    this.goToCart = goToCart;
    this.imgMoreReview = imgMoreReview;
    this.indicator = indicator;
    this.information = information;
    this.instagram = instagram;
    this.layout = layout;
    this.linDiscount = linDiscount;
    this.linkedin = linkedin;
    this.lytActionButton = lytActionButton;
    this.lytCount = lytCount;
    this.moreReview = moreReview;
    this.name = name;
    this.noReview = noReview;
    this.notices = notices;
    this.orderDeadline = orderDeadline;
    this.orderDeadlineLabel = orderDeadlineLabel;
    this.orderDeadlineLayout = orderDeadlineLayout;
    this.orderProductDetileLoader = orderProductDetileLoader;
    this.overview = overview;
    this.pager = pager;
    this.phone = phone;
    this.phoneIcon = phoneIcon;
    this.phoneLayout = phoneLayout;
    this.price = price;
    this.priceLayout = priceLayout;
    this.productDetails = productDetails;
    this.productDiscountError = productDiscountError;
    this.productDiscountLayout = productDiscountLayout;
    this.productDiscountList = productDiscountList;
    this.productRelated = productRelated;
    this.productRelatedList = productRelatedList;
    this.productRelatedListError = productRelatedListError;
    this.rate = rate;
    this.rateLayout = rateLayout;
    this.reviewList = reviewList;
    this.reviewsDetails = reviewsDetails;
    this.scrlProductDetail = scrlProductDetail;
    this.sendReview = sendReview;
    this.socialNetwork = socialNetwork;
    this.status = status;
    this.subVariantList = subVariantList;
    this.subVariantListError = subVariantListError;
    this.subVariantListLayout = subVariantListLayout;
    this.telegram = telegram;
    this.timeDetails = timeDetails;
    this.timecapacityLayout = timecapacityLayout;
    this.tvBetterpriceNo = tvBetterpriceNo;
    this.tvBetterpriceYes = tvBetterpriceYes;
    this.txtMoreReview = txtMoreReview;
    this.txtProductLabel = txtProductLabel;
    this.unitName = unitName;
    this.variantList = variantList;
    this.variantListError = variantListError;
    this.variantListLayout = variantListLayout;
    this.variantTitle = variantTitle;
    this.viewLine2 = viewLine2;
    this.website = website;
    this.websiteIcon = websiteIcon;
    // Every field is final and set by now. Once the constructor returns, the reference handed out
    // by bind points to a fully assigned object.
    this.websiteLayout = websiteLayout;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, which holds because bind casts the root to
   * FrameLayout before construction.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout on every call. After inflate with attachToParent true, this is
    // the child that was added, not the parent.
    return rootView;
  }

  /**
   * Inflates with no parent and no attach. Layout params on the root tag are then not resolved
   * against a container, so the caller must add the root to a parent itself.
   */
  @NonNull
  public static FragmentProductDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates so that both entry points share the same inflate-then-bind path and fail the same
    // way when a required view is missing.
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null. A null parent in that case throws a
   * NullPointerException on addView after inflation has already been done.
   */
  @NonNull
  public static FragmentProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attachToParent is true. Passing the
    // parent still lets the root's layout params be built for that parent type. Inflating detached
    // keeps the returned view as the layout root rather than the parent, which bind needs to find
    // its children and cast the root.
    View root = inflater.inflate(R.layout.fragment_product_details, parent, false);
    // The attach is done by hand here so that a root added this way is the same view bind
    // receives. It goes after all existing children of the parent.
    if (attachToParent) {
      // addView with no index or params falls back to the root's own layout params. Those were
      // built for this parent's type during the inflate call above, because the parent was passed
      // there.
      parent.addView(root);
    }
    // Attaching happens before bind, so if a required view is missing the root has already been
    // added to the parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Binds to a view tree that was already inflated. rootView must be a FrameLayout, or the cast at
   * construction throws a ClassCastException once every lookup has passed. Every id listed below
   * must be present with a compatible type, or the call throws and no binding is returned.
   */
  @NonNull
  public static FragmentProductDetailsBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view, reported below.
    int id;
    // The labelled block gives a single exit point for every failed lookup. Normal completion
    // always leaves through the return at its end, so the code after the block runs only on a
    // miss.
    missingId: {
      // id is set before each lookup so that, on a break, it still holds the id that was not
      // found. Keep the assignment ahead of the lookup when adding or reordering entries.
      id = R.id.Lin_product_detail;
      // The result is cast to the declared type where it is assigned. A view of another type under
      // this id throws a ClassCastException here, not the missing-view exception.
      LinearLayout LinProductDetail = ViewBindings.findChildViewById(rootView, id);
      // Only the first missing id in lookup order is reported. If several are absent, the rest are
      // found one at a time as each is added back.
      if (LinProductDetail == null) {
        // If rootView is not a ViewGroup, findChildViewById returns null for every id. This first
        // check then fails, and the message names Lin_product_detail even though that view is not
        // the actual problem.
        break missingId;
      }

      id = R.id.RelativeLayout_imageSlider;
      // The search walks the children of rootView and their descendants, never rootView itself. An
      // id placed on the root FrameLayout would be reported missing. Each lookup starts over from
      // the first child, so bind's cost grows with both the number of ids and the size of the
      // tree.
      RelativeLayout RelativeLayoutImageSlider = ViewBindings.findChildViewById(rootView, id);
      if (RelativeLayoutImageSlider == null) {
        break missingId;
      }

      id = R.id.add_to_cart;
      TextView addToCart = ViewBindings.findChildViewById(rootView, id);
      if (addToCart == null) {
        break missingId;
      }

      id = R.id.add_to_cart_layout;
      LinearLayout addToCartLayout = ViewBindings.findChildViewById(rootView, id);
      if (addToCartLayout == null) {
        break missingId;
      }

      id = R.id.address;
      JustifiedTextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.address_details;
      RelativeLayout addressDetails = ViewBindings.findChildViewById(rootView, id);
      if (addressDetails == null) {
        break missingId;
      }

      id = R.id.address_icon;
      TextView addressIcon = ViewBindings.findChildViewById(rootView, id);
      if (addressIcon == null) {
        break missingId;
      }

      id = R.id.address_layout;
      RelativeLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.betterprice_layout;
      LinearLayout betterpriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (betterpriceLayout == null) {
        break missingId;
      }

      id = R.id.capacity;
      TextView capacity = ViewBindings.findChildViewById(rootView, id);
      if (capacity == null) {
        break missingId;
      }

      id = R.id.capacity_layout;
      RelativeLayout capacityLayout = ViewBindings.findChildViewById(rootView, id);
      if (capacityLayout == null) {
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
        // Example: a tree missing only cart_minus passes the first twelve lookups and leaves here
        // with id set to R.id.cart_minus. bind then throws with a message ending in id/cart_minus.
        break missingId;
      }

      id = R.id.cart_plus;
      ImageView cartPlus = ViewBindings.findChildViewById(rootView, id);
      if (cartPlus == null) {
        break missingId;
      }

      id = R.id.continue_buy;
      // A plain TextView under continue_buy throws ClassCastException on this line. Its message
      // names the two classes but not the id, unlike the missing-view exception at the end of
      // bind.
      Button continueBuy = ViewBindings.findChildViewById(rootView, id);
      if (continueBuy == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.default_image;
      LinearLayout defaultImage = ViewBindings.findChildViewById(rootView, id);
      if (defaultImage == null) {
        break missingId;
      }

      id = R.id.delivery_date;
      TextView deliveryDate = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDate == null) {
        break missingId;
      }

      id = R.id.delivery_date_label;
      TextView deliveryDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDateLabel == null) {
        break missingId;
      }

      id = R.id.delivery_date_layout;
      RelativeLayout deliveryDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDateLayout == null) {
        break missingId;
      }

      id = R.id.description_details;
      LinearLayout descriptionDetails = ViewBindings.findChildViewById(rootView, id);
      if (descriptionDetails == null) {
        break missingId;
      }

      id = R.id.discount;
      TextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_icon;
      ImageView emailIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailIcon == null) {
        break missingId;
      }

      id = R.id.email_layout;
      RelativeLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.final_price;
      TextView finalPrice = ViewBindings.findChildViewById(rootView, id);
      if (finalPrice == null) {
        break missingId;
      }

      id = R.id.final_price_layout;
      LinearLayout finalPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (finalPriceLayout == null) {
        break missingId;
      }

      id = R.id.full_capacity;
      TextView fullCapacity = ViewBindings.findChildViewById(rootView, id);
      if (fullCapacity == null) {
        break missingId;
      }

      id = R.id.go_to_cart;
      Button goToCart = ViewBindings.findChildViewById(rootView, id);
      if (goToCart == null) {
        break missingId;
      }

      id = R.id.img_more_review;
      ImageView imgMoreReview = ViewBindings.findChildViewById(rootView, id);
      if (imgMoreReview == null) {
        break missingId;
      }

      id = R.id.indicator;
      PageIndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.information;
      // Finding the WebView loads nothing. It only picks up the instance that was already created
      // when the tree was inflated.
      WebView information = ViewBindings.findChildViewById(rootView, id);
      if (information == null) {
        break missingId;
      }

      id = R.id.instagram;
      TextView instagram = ViewBindings.findChildViewById(rootView, id);
      if (instagram == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.lin_discount;
      LinearLayout linDiscount = ViewBindings.findChildViewById(rootView, id);
      if (linDiscount == null) {
        break missingId;
      }

      id = R.id.linkedin;
      TextView linkedin = ViewBindings.findChildViewById(rootView, id);
      if (linkedin == null) {
        break missingId;
      }

      id = R.id.lyt_action_button;
      LinearLayout lytActionButton = ViewBindings.findChildViewById(rootView, id);
      if (lytActionButton == null) {
        break missingId;
      }

      id = R.id.lyt_count;
      LinearLayout lytCount = ViewBindings.findChildViewById(rootView, id);
      if (lytCount == null) {
        break missingId;
      }

      id = R.id.more_review;
      LinearLayout moreReview = ViewBindings.findChildViewById(rootView, id);
      if (moreReview == null) {
        break missingId;
      }

      id = R.id.name;
      // If an id appears in more than one child subtree of rootView, the view under the
      // lowest-index child is bound, and the others are ignored without any error.
      JustifiedTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.no_review;
      LinearLayout noReview = ViewBindings.findChildViewById(rootView, id);
      if (noReview == null) {
        break missingId;
      }

      id = R.id.notices;
      TextView notices = ViewBindings.findChildViewById(rootView, id);
      if (notices == null) {
        break missingId;
      }

      id = R.id.order_deadline;
      TextView orderDeadline = ViewBindings.findChildViewById(rootView, id);
      if (orderDeadline == null) {
        break missingId;
      }

      id = R.id.order_deadline_label;
      TextView orderDeadlineLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderDeadlineLabel == null) {
        break missingId;
      }

      id = R.id.order_deadline_layout;
      RelativeLayout orderDeadlineLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderDeadlineLayout == null) {
        break missingId;
      }

      id = R.id.order_productDetile_loader;
      LinearLayout orderProductDetileLoader = ViewBindings.findChildViewById(rootView, id);
      if (orderProductDetileLoader == null) {
        break missingId;
      }

      id = R.id.overview;
      TextView overview = ViewBindings.findChildViewById(rootView, id);
      if (overview == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phone_icon;
      ImageView phoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon == null) {
        break missingId;
      }

      id = R.id.phone_layout;
      RelativeLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_layout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.product_details;
      RelativeLayout productDetails = ViewBindings.findChildViewById(rootView, id);
      if (productDetails == null) {
        break missingId;
      }

      id = R.id.product_discount_error;
      LinearLayout productDiscountError = ViewBindings.findChildViewById(rootView, id);
      if (productDiscountError == null) {
        break missingId;
      }

      id = R.id.product_discount_layout;
      LinearLayout productDiscountLayout = ViewBindings.findChildViewById(rootView, id);
      if (productDiscountLayout == null) {
        break missingId;
      }

      id = R.id.product_discount_list;
      LinearLayout productDiscountList = ViewBindings.findChildViewById(rootView, id);
      if (productDiscountList == null) {
        break missingId;
      }

      id = R.id.product_related;
      LinearLayout productRelated = ViewBindings.findChildViewById(rootView, id);
      if (productRelated == null) {
        break missingId;
      }

      id = R.id.product_related_list;
      RecyclerView productRelatedList = ViewBindings.findChildViewById(rootView, id);
      if (productRelatedList == null) {
        break missingId;
      }

      id = R.id.product_related_list_error;
      LinearLayout productRelatedListError = ViewBindings.findChildViewById(rootView, id);
      if (productRelatedListError == null) {
        break missingId;
      }

      id = R.id.rate;
      TextView rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.rate_layout;
      RelativeLayout rateLayout = ViewBindings.findChildViewById(rootView, id);
      if (rateLayout == null) {
        break missingId;
      }

      id = R.id.review_list;
      LinearLayout reviewList = ViewBindings.findChildViewById(rootView, id);
      if (reviewList == null) {
        break missingId;
      }

      id = R.id.reviews_details;
      LinearLayout reviewsDetails = ViewBindings.findChildViewById(rootView, id);
      if (reviewsDetails == null) {
        break missingId;
      }

      id = R.id.scrl_product_detail;
      // Lookups go by id, not by nesting. A view inside this ScrollView is found the same way as
      // one beside it, so moving views between containers in the layout needs no change here.
      ScrollView scrlProductDetail = ViewBindings.findChildViewById(rootView, id);
      if (scrlProductDetail == null) {
        break missingId;
      }

      id = R.id.send_review;
      TextView sendReview = ViewBindings.findChildViewById(rootView, id);
      if (sendReview == null) {
        break missingId;
      }

      id = R.id.social_network;
      LinearLayout socialNetwork = ViewBindings.findChildViewById(rootView, id);
      if (socialNetwork == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.sub_variant_list;
      // The RecyclerView lookups check only presence and type, so they pass whether or not an
      // adapter is ever attached.
      RecyclerView subVariantList = ViewBindings.findChildViewById(rootView, id);
      if (subVariantList == null) {
        break missingId;
      }

      id = R.id.sub_variant_list_error;
      LinearLayout subVariantListError = ViewBindings.findChildViewById(rootView, id);
      if (subVariantListError == null) {
        break missingId;
      }

      id = R.id.sub_variant_list_layout;
      LinearLayout subVariantListLayout = ViewBindings.findChildViewById(rootView, id);
      if (subVariantListLayout == null) {
        break missingId;
      }

      id = R.id.telegram;
      TextView telegram = ViewBindings.findChildViewById(rootView, id);
      if (telegram == null) {
        break missingId;
      }

      id = R.id.time_details;
      TextView timeDetails = ViewBindings.findChildViewById(rootView, id);
      if (timeDetails == null) {
        break missingId;
      }

      id = R.id.timecapacity_layout;
      RelativeLayout timecapacityLayout = ViewBindings.findChildViewById(rootView, id);
      if (timecapacityLayout == null) {
        break missingId;
      }

      id = R.id.tv_betterprice_no;
      TextView tvBetterpriceNo = ViewBindings.findChildViewById(rootView, id);
      if (tvBetterpriceNo == null) {
        break missingId;
      }

      id = R.id.tv_betterprice_yes;
      TextView tvBetterpriceYes = ViewBindings.findChildViewById(rootView, id);
      if (tvBetterpriceYes == null) {
        break missingId;
      }

      id = R.id.txt_more_review;
      TextView txtMoreReview = ViewBindings.findChildViewById(rootView, id);
      if (txtMoreReview == null) {
        break missingId;
      }

      id = R.id.txt_product_label;
      TextView txtProductLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtProductLabel == null) {
        break missingId;
      }

      id = R.id.unit_name;
      TextView unitName = ViewBindings.findChildViewById(rootView, id);
      if (unitName == null) {
        break missingId;
      }

      id = R.id.variant_list;
      RecyclerView variantList = ViewBindings.findChildViewById(rootView, id);
      if (variantList == null) {
        break missingId;
      }

      id = R.id.variant_list_error;
      LinearLayout variantListError = ViewBindings.findChildViewById(rootView, id);
      if (variantListError == null) {
        break missingId;
      }

      id = R.id.variant_list_layout;
      LinearLayout variantListLayout = ViewBindings.findChildViewById(rootView, id);
      if (variantListLayout == null) {
        break missingId;
      }

      id = R.id.variant_title;
      TextView variantTitle = ViewBindings.findChildViewById(rootView, id);
      if (variantTitle == null) {
        break missingId;
      }

      id = R.id.view_line2;
      // Passes for any view class. Changing what sits under view_line2 in the layout can only
      // break bind by removing the id.
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      id = R.id.website;
      TextView website = ViewBindings.findChildViewById(rootView, id);
      if (website == null) {
        break missingId;
      }

      id = R.id.website_icon;
      ImageView websiteIcon = ViewBindings.findChildViewById(rootView, id);
      // websiteIcon must be an ImageView here, while addressIcon must be a TextView. Changing
      // either view's class in the layout breaks its own cast, even though the two play similar
      // roles.
      if (websiteIcon == null) {
        break missingId;
      }

      // Last required lookup. Every local above is non-null once this check passes.
      id = R.id.website_layout;
      RelativeLayout websiteLayout = ViewBindings.findChildViewById(rootView, id);
      if (websiteLayout == null) {
        break missingId;
      }

      // Argument order here must match the constructor's parameter order one for one, since the
      // compiler only checks types.
      return new FragmentProductDetailsBinding((FrameLayout) rootView, LinProductDetail,
          RelativeLayoutImageSlider, addToCart, addToCartLayout, address, addressDetails,
          addressIcon, addressLayout, betterpriceLayout, capacity, capacityLayout, cartDeleteIcon,
          cartMinus, cartPlus, continueBuy, count, defaultImage, deliveryDate, deliveryDateLabel,
          deliveryDateLayout, descriptionDetails, discount, email, emailIcon, emailLayout,
          finalPrice, finalPriceLayout, fullCapacity, goToCart, imgMoreReview, indicator, information,
          instagram, layout, linDiscount, linkedin, lytActionButton, lytCount, moreReview, name,
          noReview, notices, orderDeadline, orderDeadlineLabel, orderDeadlineLayout,
          orderProductDetileLoader, overview, pager, phone, phoneIcon, phoneLayout, price,
          priceLayout, productDetails, productDiscountError, productDiscountLayout,
          productDiscountList, productRelated, productRelatedList, productRelatedListError, rate,
          rateLayout, reviewList, reviewsDetails, scrlProductDetail, sendReview, socialNetwork,
          status, subVariantList, subVariantListError, subVariantListLayout, telegram, timeDetails,
          timecapacityLayout, tvBetterpriceNo, tvBetterpriceYes, txtMoreReview, txtProductLabel,
          unitName, variantList, variantListError, variantListLayout, variantTitle, viewLine2,
          website, websiteIcon, websiteLayout);
    }
    // Reached only on a break, with id holding the first missing view. getResourceName turns it
    // into the qualified resource name for the message, using the resources of the tree being
    // bound.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, not as a null return, so callers never
    // receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
