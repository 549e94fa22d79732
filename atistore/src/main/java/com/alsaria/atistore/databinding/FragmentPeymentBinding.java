/*
 * Turns the fragment_peyment layout into one object that holds a typed reference to each of its
 * views, so callers read fields rather than calling findViewById. Callers either inflate the
 * layout through one of the two inflate methods or pass an existing root to bind, and both paths
 * end in bind. bind checks for each required child by id in a fixed order. It stops at the first
 * one that is absent and throws an exception that names it, and only when every lookup succeeds
 * does it call the private constructor, which stores the results in final fields. The header child
 * is kept as a nested HeaderBinding built from its view, not as a plain View, and getRoot returns
 * the top-level FrameLayout so a fragment can return it as its content view.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;
import com.eyalbira.loadingdots.LoadingDots;
import com.suke.widget.SwitchButton;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

public final class FragmentPeymentBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, returned by getRoot; bind stores this same object in
   * FragmentPeymentFrameLayoutMain as well, so both fields always refer to one view.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not looked up by id: bind fills it by casting the root view itself, so it is the same instance
   * as rootView.
   */
  @NonNull
  public final FrameLayout FragmentPeymentFrameLayoutMain;

  @NonNull
  public final RelativeLayout applyDiscountCode;

  @NonNull
  public final TextView applyLabel;

  @NonNull
  public final RadioButton cashPayment;

  @NonNull
  public final TextView cashPaymentDescription;

  @NonNull
  public final TextView credit;

  @NonNull
  public final RadioButton creditPayment;

  @NonNull
  public final TextView creditPaymentDescription;

  @NonNull
  public final SwitchButton creditSwitch;

  @NonNull
  public final LinearLayout creditSwitchLayout;

  @NonNull
  public final TextView deliveryCost;

  @NonNull
  public final RelativeLayout deliveryCostParent;

  @NonNull
  public final RadioButton depositPayment;

  @NonNull
  public final TextView depositPaymentDescription;

  @NonNull
  public final TextView depositPaymentDescription2;

  @NonNull
  public final JustifiedTextView description;

  @NonNull
  public final EditText descriptionOrder;

  @NonNull
  public final TextView discount;

  @NonNull
  public final EditText discountCode;

  /**
   * Holds a HeaderBinding wrapped around the included header view rather than the View itself, so
   * the header's own children are reached through this object.
   */
  @NonNull
  public final HeaderBinding headeFragmentPeyment;

  @NonNull
  public final ImageView imgCopyCartNo;

  @NonNull
  public final ImageView imgCopyShebaNo;

  @NonNull
  public final RelativeLayout invoiceDescription;

  @NonNull
  public final LinearLayout invoiceLayout;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView lblCartNo;

  @NonNull
  public final TextView lblShebaNo;

  @NonNull
  public final LinearLayout lytDetailCardNo;

  @NonNull
  public final LinearLayout lytDetailShebaNo;

  @NonNull
  public final ImageView mellatBank;

  @NonNull
  public final RadioButton onlinePayment;

  @NonNull
  public final TextView onlinePaymentDescription;

  @NonNull
  public final LinearLayout onlinePaymentType;

  @NonNull
  public final LinearLayout orderInsert;

  @NonNull
  public final LoadingDots orderInsertLoader;

  @NonNull
  public final TextView orderInsertTextView;

  @NonNull
  public final TextView packagingCost;

  @NonNull
  public final RelativeLayout packagingCostParent;

  @NonNull
  public final TextView packagingDeliveryCost;

  @NonNull
  public final RelativeLayout packagingDeliveryCostParent;

  @NonNull
  public final ImageView parsianBank;

  /**
   * Typed as RadioGroup, so callers can listen for checked-state changes on it directly; which of
   * the payment RadioButton fields sit inside it is set by the layout resource, not by this class.
   */
  @NonNull
  public final RadioGroup paymentLayout;

  @NonNull
  public final TextView paymentTypeDetails;

  @NonNull
  public final TextView paymentTypePrice;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView remove;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout storeFooter;

  @NonNull
  public final TextView toman;

  @NonNull
  public final TextView totalPrice;

  @NonNull
  public final LinearLayout totalPriceLayout;

  @NonNull
  public final TextView txtCartNo;

  @NonNull
  public final TextView txtShebaNo;

  @NonNull
  public final TextView vat;

  @NonNull
  public final ImageView zarinpal;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after every
   * lookup returned a non-null view; because all fields are final, each reference is fixed for the
   * life of the object.
   */
  private FragmentPeymentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout FragmentPeymentFrameLayoutMain,
      @NonNull RelativeLayout applyDiscountCode, @NonNull TextView applyLabel,
      @NonNull RadioButton cashPayment, @NonNull TextView cashPaymentDescription,
      @NonNull TextView credit, @NonNull RadioButton creditPayment,
      @NonNull TextView creditPaymentDescription, @NonNull SwitchButton creditSwitch,
      @NonNull LinearLayout creditSwitchLayout, @NonNull TextView deliveryCost,
      @NonNull RelativeLayout deliveryCostParent, @NonNull RadioButton depositPayment,
      @NonNull TextView depositPaymentDescription, @NonNull TextView depositPaymentDescription2,
      @NonNull JustifiedTextView description, @NonNull EditText descriptionOrder,
      @NonNull TextView discount, @NonNull EditText discountCode,
      @NonNull HeaderBinding headeFragmentPeyment, @NonNull ImageView imgCopyCartNo,
      @NonNull ImageView imgCopyShebaNo, @NonNull RelativeLayout invoiceDescription,
      @NonNull LinearLayout invoiceLayout, @NonNull LinearLayout layout, @NonNull TextView lblCartNo,
      @NonNull TextView lblShebaNo, @NonNull LinearLayout lytDetailCardNo,
      @NonNull LinearLayout lytDetailShebaNo, @NonNull ImageView mellatBank,
      @NonNull RadioButton onlinePayment, @NonNull TextView onlinePaymentDescription,
      @NonNull LinearLayout onlinePaymentType, @NonNull LinearLayout orderInsert,
      @NonNull LoadingDots orderInsertLoader, @NonNull TextView orderInsertTextView,
      @NonNull TextView packagingCost, @NonNull RelativeLayout packagingCostParent,
      @NonNull TextView packagingDeliveryCost,
      @NonNull RelativeLayout packagingDeliveryCostParent, @NonNull ImageView parsianBank,
      @NonNull RadioGroup paymentLayout, @NonNull TextView paymentTypeDetails,
      @NonNull TextView paymentTypePrice, @NonNull TextView price, @NonNull TextView remove,
      @NonNull RelativeLayout rootLayout, @NonNull ScrollView scrollView,
      @NonNull LinearLayout storeFooter, @NonNull TextView toman, @NonNull TextView totalPrice,
      @NonNull LinearLayout totalPriceLayout, @NonNull TextView txtCartNo,
      @NonNull TextView txtShebaNo, @NonNull TextView vat, @NonNull ImageView zarinpal) {
    // The root view comes first in the argument list and is stored apart from the public fields so
    // getRoot can return it without exposing a second public name.
    this.rootView = rootView;
    this.FragmentPeymentFrameLayoutMain = FragmentPeymentFrameLayoutMain;
    this.applyDiscountCode = applyDiscountCode;
    this.applyLabel = applyLabel;
    this.cashPayment = cashPayment;
    this.cashPaymentDescription = cashPaymentDescription;
    this.credit = credit;
    this.creditPayment = creditPayment;
    this.creditPaymentDescription = creditPaymentDescription;
    this.creditSwitch = creditSwitch;
    this.creditSwitchLayout = creditSwitchLayout;
    this.deliveryCost = deliveryCost;
    this.deliveryCostParent = deliveryCostParent;
    this.depositPayment = depositPayment;
    this.depositPaymentDescription = depositPaymentDescription;
    this.depositPaymentDescription2 = depositPaymentDescription2;
    this.description = description;
    this.descriptionOrder = descriptionOrder;
    this.discount = discount;
    this.discountCode = discountCode;
    // The nested binding is built in bind before this constructor runs, so the header's own
    // lookups have already finished by the time it is stored here.
    this.headeFragmentPeyment = headeFragmentPeyment;
    this.imgCopyCartNo = imgCopyCartNo;
    this.imgCopyShebaNo = imgCopyShebaNo;
    this.invoiceDescription = invoiceDescription;
    this.invoiceLayout = invoiceLayout;
    this.layout = layout;
    this.lblCartNo = lblCartNo;
    this.lblShebaNo = lblShebaNo;
    this.lytDetailCardNo = lytDetailCardNo;
    this.lytDetailShebaNo = lytDetailShebaNo;
    this.mellatBank = mellatBank;
    this.onlinePayment = onlinePayment;
    this.onlinePaymentDescription = onlinePaymentDescription;
    this.onlinePaymentType = onlinePaymentType;
    this.orderInsert = orderInsert;
    this.orderInsertLoader = orderInsertLoader;
    this.orderInsertTextView = orderInsertTextView;
    this.packagingCost = packagingCost;
    this.packagingCostParent = packagingCostParent;
    this.packagingDeliveryCost = packagingDeliveryCost;
    this.packagingDeliveryCostParent = packagingDeliveryCostParent;
    this.parsianBank = parsianBank;
    this.paymentLayout = paymentLayout;
    this.paymentTypeDetails = paymentTypeDetails;
    this.paymentTypePrice = paymentTypePrice;
    this.price = price;
    this.remove = remove;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.storeFooter = storeFooter;
    this.toman = toman;
    this.totalPrice = totalPrice;
    this.totalPriceLayout = totalPriceLayout;
    this.txtCartNo = txtCartNo;
    this.txtShebaNo = txtShebaNo;
    this.vat = vat;
    this.zarinpal = zarinpal;
  }

  /**
   * Returns the FrameLayout narrowed from View, which satisfies ViewBinding while letting callers
   * use FrameLayout methods without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a parent: with null and false the inflated root gets no layout
   * params from a container and is not attached anywhere, so the caller must add getRoot to a
   * hierarchy itself.
   */
  @NonNull
  public static FragmentPeymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because the code calls parent.addView
   * with no null check and would throw a NullPointerException.
   */
  @NonNull
  public static FragmentPeymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater even when attaching is requested: with true,
    // LayoutInflater returns the parent instead of the new root, and bind needs the inflated
    // FrameLayout. Passing the parent still lets the inflater build matching layout params for the
    // root.
    View root = inflater.inflate(R.layout.fragment_peyment, parent, false);
    // Attaching by hand after inflation keeps the result the same as inflating with attach set,
    // while keeping a reference to the real root.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so inflated views pass the same checks as views handed to bind
    // directly.
    return bind(root);
  }

  /**
   * Expects the root of fragment_peyment: a root that is not a FrameLayout fails the cast with
   * ClassCastException before any lookup. A child found under an id but of another class also
   * fails with ClassCastException when it is assigned to its typed local.
   */
  @NonNull
  public static FragmentPeymentBinding bind(@NonNull View rootView) {
    // Holds the id being searched for, so after a break it still names the view that was not
    // found; it is declared outside the labelled block so the code after the block can read it.
    int id;
    // Labelled block used as a single exit for failure: any null lookup breaks out to the throw
    // below, and the success path returns from inside, so control reaches the code after the block
    // only when a view is missing.
    missingId: {
      // The root itself is the outer FrameLayout field; every other field comes from a lookup
      // among the root's descendants.
      FrameLayout FragmentPeymentFrameLayoutMain = (FrameLayout) rootView;

      // Each step sets id before searching, then breaks on null. With this order, if both
      // discount_code and zarinpal were missing, the error would name discount_code because it is
      // checked first.
      id = R.id.apply_discount_code;
      // findChildViewById returns a generic View subtype, so the assignment target decides the
      // expected class and no explicit cast is written.
      RelativeLayout applyDiscountCode = ViewBindings.findChildViewById(rootView, id);
      if (applyDiscountCode == null) {
        break missingId;
      }

      id = R.id.apply_label;
      TextView applyLabel = ViewBindings.findChildViewById(rootView, id);
      if (applyLabel == null) {
        break missingId;
      }

      id = R.id.cash_payment;
      RadioButton cashPayment = ViewBindings.findChildViewById(rootView, id);
      if (cashPayment == null) {
        break missingId;
      }

      id = R.id.cash_payment_description;
      TextView cashPaymentDescription = ViewBindings.findChildViewById(rootView, id);
      if (cashPaymentDescription == null) {
        break missingId;
      }

      id = R.id.credit;
      TextView credit = ViewBindings.findChildViewById(rootView, id);
      if (credit == null) {
        break missingId;
      }

      id = R.id.credit_payment;
      RadioButton creditPayment = ViewBindings.findChildViewById(rootView, id);
      if (creditPayment == null) {
        break missingId;
      }

      id = R.id.credit_payment_description;
      TextView creditPaymentDescription = ViewBindings.findChildViewById(rootView, id);
      if (creditPaymentDescription == null) {
        break missingId;
      }

      // SwitchButton and the other widget types from outside the platform are found the same way
      // as platform views: only the declared class of the local changes.
      id = R.id.credit_switch;
      SwitchButton creditSwitch = ViewBindings.findChildViewById(rootView, id);
      if (creditSwitch == null) {
        break missingId;
      }

      id = R.id.credit_switch_layout;
      LinearLayout creditSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (creditSwitchLayout == null) {
        break missingId;
      }

      id = R.id.delivery_cost;
      TextView deliveryCost = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCost == null) {
        break missingId;
      }

      id = R.id.delivery_cost_parent;
      RelativeLayout deliveryCostParent = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCostParent == null) {
        break missingId;
      }

      id = R.id.deposit_payment;
      RadioButton depositPayment = ViewBindings.findChildViewById(rootView, id);
      if (depositPayment == null) {
        break missingId;
      }

      id = R.id.deposit_payment_description;
      TextView depositPaymentDescription = ViewBindings.findChildViewById(rootView, id);
      if (depositPaymentDescription == null) {
        break missingId;
      }

      id = R.id.deposit_payment_description2;
      TextView depositPaymentDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (depositPaymentDescription2 == null) {
        break missingId;
      }

      // The view under this id must be a JustifiedTextView, not a plain TextView, or the
      // assignment fails with ClassCastException.
      id = R.id.description;
      JustifiedTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_order;
      EditText descriptionOrder = ViewBindings.findChildViewById(rootView, id);
      if (descriptionOrder == null) {
        break missingId;
      }

      id = R.id.discount;
      TextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.discount_code;
      EditText discountCode = ViewBindings.findChildViewById(rootView, id);
      if (discountCode == null) {
        break missingId;
      }

      // Looked up as a plain View because the header is only checked for presence here; its typed
      // children are reached through HeaderBinding.
      id = R.id.heade_fragment_peyment;
      View headeFragmentPeyment = ViewBindings.findChildViewById(rootView, id);
      if (headeFragmentPeyment == null) {
        break missingId;
      }
      // Runs only after the null check above, so HeaderBinding.bind always receives a non-null
      // view; if that call throws, the exception leaves bind before the lookups that follow.
      HeaderBinding binding_headeFragmentPeyment = HeaderBinding.bind(headeFragmentPeyment);

      id = R.id.img_copy_cart_no;
      ImageView imgCopyCartNo = ViewBindings.findChildViewById(rootView, id);
      if (imgCopyCartNo == null) {
        break missingId;
      }

      id = R.id.img_copy_sheba_no;
      ImageView imgCopyShebaNo = ViewBindings.findChildViewById(rootView, id);
      if (imgCopyShebaNo == null) {
        break missingId;
      }

      id = R.id.invoice_description;
      RelativeLayout invoiceDescription = ViewBindings.findChildViewById(rootView, id);
      if (invoiceDescription == null) {
        break missingId;
      }

      id = R.id.invoice_layout;
      LinearLayout invoiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (invoiceLayout == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.lbl_cart_no;
      TextView lblCartNo = ViewBindings.findChildViewById(rootView, id);
      if (lblCartNo == null) {
        break missingId;
      }

      id = R.id.lbl_sheba_no;
      TextView lblShebaNo = ViewBindings.findChildViewById(rootView, id);
      if (lblShebaNo == null) {
        break missingId;
      }

      id = R.id.lyt_detail_card_no;
      LinearLayout lytDetailCardNo = ViewBindings.findChildViewById(rootView, id);
      if (lytDetailCardNo == null) {
        break missingId;
      }

      id = R.id.lyt_detail_sheba_no;
      LinearLayout lytDetailShebaNo = ViewBindings.findChildViewById(rootView, id);
      if (lytDetailShebaNo == null) {
        break missingId;
      }

      id = R.id.mellat_bank;
      ImageView mellatBank = ViewBindings.findChildViewById(rootView, id);
      if (mellatBank == null) {
        break missingId;
      }

      id = R.id.online_payment;
      RadioButton onlinePayment = ViewBindings.findChildViewById(rootView, id);
      if (onlinePayment == null) {
        break missingId;
      }

      id = R.id.online_payment_description;
      TextView onlinePaymentDescription = ViewBindings.findChildViewById(rootView, id);
      if (onlinePaymentDescription == null) {
        break missingId;
      }

      id = R.id.online_payment_type;
      LinearLayout onlinePaymentType = ViewBindings.findChildViewById(rootView, id);
      if (onlinePaymentType == null) {
        break missingId;
      }

      id = R.id.order_insert;
      LinearLayout orderInsert = ViewBindings.findChildViewById(rootView, id);
      if (orderInsert == null) {
        break missingId;
      }

      // The id is used exactly as declared in the layout resource, mixed case included; renaming
      // it in the layout requires the same change here.
      id = R.id.order_insert_Loader;
      LoadingDots orderInsertLoader = ViewBindings.findChildViewById(rootView, id);
      if (orderInsertLoader == null) {
        break missingId;
      }

      id = R.id.order_insert_textView;
      TextView orderInsertTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderInsertTextView == null) {
        break missingId;
      }

      id = R.id.packaging_cost;
      TextView packagingCost = ViewBindings.findChildViewById(rootView, id);
      if (packagingCost == null) {
        break missingId;
      }

      id = R.id.packaging_cost_parent;
      RelativeLayout packagingCostParent = ViewBindings.findChildViewById(rootView, id);
      if (packagingCostParent == null) {
        break missingId;
      }

      id = R.id.packaging_delivery_cost;
      TextView packagingDeliveryCost = ViewBindings.findChildViewById(rootView, id);
      if (packagingDeliveryCost == null) {
        break missingId;
      }

      id = R.id.packaging_delivery_cost_parent;
      RelativeLayout packagingDeliveryCostParent = ViewBindings.findChildViewById(rootView, id);
      if (packagingDeliveryCostParent == null) {
        break missingId;
      }

      id = R.id.parsian_bank;
      ImageView parsianBank = ViewBindings.findChildViewById(rootView, id);
      if (parsianBank == null) {
        break missingId;
      }

      id = R.id.payment_layout;
      RadioGroup paymentLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentLayout == null) {
        break missingId;
      }

      id = R.id.payment_type_details;
      TextView paymentTypeDetails = ViewBindings.findChildViewById(rootView, id);
      if (paymentTypeDetails == null) {
        break missingId;
      }

      id = R.id.payment_type_price;
      TextView paymentTypePrice = ViewBindings.findChildViewById(rootView, id);
      if (paymentTypePrice == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.remove;
      TextView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      // This id is looked up among the descendants and is a different view from the FrameLayout
      // root held in rootView.
      id = R.id.rootLayout;
      RelativeLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.store_footer;
      LinearLayout storeFooter = ViewBindings.findChildViewById(rootView, id);
      if (storeFooter == null) {
        break missingId;
      }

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

      id = R.id.total_price_layout;
      LinearLayout totalPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceLayout == null) {
        break missingId;
      }

      id = R.id.txt_cart_no;
      TextView txtCartNo = ViewBindings.findChildViewById(rootView, id);
      if (txtCartNo == null) {
        break missingId;
      }

      id = R.id.txt_sheba_no;
      TextView txtShebaNo = ViewBindings.findChildViewById(rootView, id);
      if (txtShebaNo == null) {
        break missingId;
      }

      id = R.id.vat;
      TextView vat = ViewBindings.findChildViewById(rootView, id);
      if (vat == null) {
        break missingId;
      }

      // The last required lookup: reaching the return below means none of the lookups broke out of
      // the block.
      id = R.id.zarinpal;
      ImageView zarinpal = ViewBindings.findChildViewById(rootView, id);
      if (zarinpal == null) {
        break missingId;
      }

      // The root is cast to FrameLayout a second time for the rootView parameter, so rootView and
      // FragmentPeymentFrameLayoutMain are the same object. The order of arguments must match the
      // constructor's parameter list one for one.
      return new FragmentPeymentBinding((FrameLayout) rootView, FragmentPeymentFrameLayoutMain,
          applyDiscountCode, applyLabel, cashPayment, cashPaymentDescription, credit, creditPayment,
          creditPaymentDescription, creditSwitch, creditSwitchLayout, deliveryCost,
          deliveryCostParent, depositPayment, depositPaymentDescription,
          depositPaymentDescription2, description, descriptionOrder, discount, discountCode,
          binding_headeFragmentPeyment, imgCopyCartNo, imgCopyShebaNo, invoiceDescription,
          invoiceLayout, layout, lblCartNo, lblShebaNo, lytDetailCardNo, lytDetailShebaNo,
          mellatBank, onlinePayment, onlinePaymentDescription, onlinePaymentType, orderInsert,
          orderInsertLoader, orderInsertTextView, packagingCost, packagingCostParent,
          packagingDeliveryCost, packagingDeliveryCostParent, parsianBank, paymentLayout,
          paymentTypeDetails, paymentTypePrice, price, remove, rootLayout, scrollView, storeFooter,
          toman, totalPrice, totalPriceLayout, txtCartNo, txtShebaNo, vat, zarinpal);
    }
    // Reached only through a break, so id is the first lookup that found nothing. getResourceName
    // turns the int into a readable name of the form package:id/entry, for example one ending in
    // id/zarinpal when only that last view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing view as a NullPointerException whose message carries the resource name, so
    // a layout that drops or renames any required id fails as soon as it is bound, not later when
    // a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
