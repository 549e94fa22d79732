/*
 * Holds typed references to the views of the fragment_choose_address layout, so callers reach each
 * widget through a field instead of repeated id lookups. Callers get an instance from inflate,
 * which inflates the layout and passes its root to bind, or they call bind directly on a root that
 * is already inflated. bind looks up thirty child ids in a fixed order and calls the private
 * constructor only when every one of them is found. The first absent id ends the search and is
 * reported in a NullPointerException, and each final field is set once in the constructor.
 */
package com.alsaria.atistore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsaria.atistore.R;

public final class FragmentChooseAddressBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is typed FrameLayout because bind casts the inflated root to that
   * class before it builds the object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button ActivityChooseAddressButtonAddAddress;

  @NonNull
  public final CardView ActivityChooseAddressCardviewAddressList;

  @NonNull
  public final CardView ActivityChooseAddressCardviewDelivery;

  @NonNull
  public final LinearLayout ActivityChooseAddressLinearLayoutDeliveryCost;

  /**
   * This holds a CheckBox, found under the id ActivityChooseAddress_LinearLayout_InStoreDelivery.
   * bind assigns the lookup result to a CheckBox local, so if the layout puts a view of another
   * class at that id, bind throws ClassCastException.
   */
  @NonNull
  public final CheckBox ActivityChooseAddressLinearLayoutInStoreDelivery;

  @NonNull
  public final LinearLayout ActivityChooseAddressLinearLayoutMailType;

  @NonNull
  public final LinearLayout ActivityChooseAddressLinearLayoutNothingFoundMessage;

  @NonNull
  public final LinearLayout ActivityChooseAddressLinearLayoutSendType;

  /**
   * The field is typed RecyclerView, so the layout view with id
   * ActivityChooseAddress_ListView_AddressList must be a RecyclerView or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final RecyclerView ActivityChooseAddressListViewAddressList;

  @NonNull
  public final TextView ActivityChooseAddressTextViewDeliveryCost;

  @NonNull
  public final TextView ActivityChooseAddressTextViewFreeeDlivery;

  @NonNull
  public final TextView ActivityChooseAddressTextViewMinBarbariDelivery;

  @NonNull
  public final TextView ActivityChooseAddressTextViewMinPostDelivery;

  /**
   * This is the first of six RadioButton fields (Barbari, FastsSending, NormalSending, Pishtaz,
   * Post, Sefareshi). This class keeps no selection state, so a caller reads which one is checked
   * from the buttons themselves.
   */
  @NonNull
  public final RadioButton Barbari;

  @NonNull
  public final RadioButton FastsSending;

  @NonNull
  public final RelativeLayout FragmentChooseAddressRelativeLayoutMain;

  @NonNull
  public final RadioButton NormalSending;

  @NonNull
  public final RadioButton Pishtaz;

  @NonNull
  public final RadioButton Post;

  @NonNull
  public final RadioButton Sefareshi;

  @NonNull
  public final TextView addAddress;

  @NonNull
  public final TextView deliverNotice;

  /**
   * This is a HeaderBinding rather than a View. bind builds it from the view with id header, which
   * gives typed access to that view's own children.
   */
  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final Button invoiceAndPayment;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout storeFooter;

  @NonNull
  public final TextView toman;

  @NonNull
  public final TextView totalPrice;

  @NonNull
  public final TextView totalPriceLabel;

  @NonNull
  public final LinearLayout totalPriceLayout;

  /**
   * Only bind calls this constructor, after every lookup has returned non-null, so no argument
   * reaching it is null.
   */
  private FragmentChooseAddressBinding(@NonNull FrameLayout rootView,
      @NonNull Button ActivityChooseAddressButtonAddAddress,
      @NonNull CardView ActivityChooseAddressCardviewAddressList,
      @NonNull CardView ActivityChooseAddressCardviewDelivery,
      @NonNull LinearLayout ActivityChooseAddressLinearLayoutDeliveryCost,
      @NonNull CheckBox ActivityChooseAddressLinearLayoutInStoreDelivery,
      @NonNull LinearLayout ActivityChooseAddressLinearLayoutMailType,
      @NonNull LinearLayout ActivityChooseAddressLinearLayoutNothingFoundMessage,
      @NonNull LinearLayout ActivityChooseAddressLinearLayoutSendType,
      @NonNull RecyclerView ActivityChooseAddressListViewAddressList,
      @NonNull TextView ActivityChooseAddressTextViewDeliveryCost,
      @NonNull TextView ActivityChooseAddressTextViewFreeeDlivery,
      @NonNull TextView ActivityChooseAddressTextViewMinBarbariDelivery,
      @NonNull TextView ActivityChooseAddressTextViewMinPostDelivery, @NonNull RadioButton Barbari,
      @NonNull RadioButton FastsSending,
      @NonNull RelativeLayout FragmentChooseAddressRelativeLayoutMain,
      @NonNull RadioButton NormalSending, @NonNull RadioButton Pishtaz,
      @NonNull RadioButton Post, @NonNull RadioButton Sefareshi, @NonNull TextView addAddress,
      @NonNull TextView deliverNotice, @NonNull HeaderBinding header,
      @NonNull Button invoiceAndPayment, @NonNull LinearLayout layout,
      @NonNull LinearLayout storeFooter, @NonNull TextView toman, @NonNull TextView totalPrice,
      @NonNull TextView totalPriceLabel, @NonNull LinearLayout totalPriceLayout) {
    this.rootView = rootView;
    this.ActivityChooseAddressButtonAddAddress = ActivityChooseAddressButtonAddAddress;
    this.ActivityChooseAddressCardviewAddressList = ActivityChooseAddressCardviewAddressList;
    this.ActivityChooseAddressCardviewDelivery = ActivityChooseAddressCardviewDelivery;
    this.ActivityChooseAddressLinearLayoutDeliveryCost = ActivityChooseAddressLinearLayoutDeliveryCost;
    this.ActivityChooseAddressLinearLayoutInStoreDelivery = ActivityChooseAddressLinearLayoutInStoreDelivery;
    this.ActivityChooseAddressLinearLayoutMailType = ActivityChooseAddressLinearLayoutMailType;
    this.ActivityChooseAddressLinearLayoutNothingFoundMessage = ActivityChooseAddressLinearLayoutNothingFoundMessage;
    this.ActivityChooseAddressLinearLayoutSendType = ActivityChooseAddressLinearLayoutSendType;
    this.ActivityChooseAddressListViewAddressList = ActivityChooseAddressListViewAddressList;
    this.ActivityChooseAddressTextViewDeliveryCost = ActivityChooseAddressTextViewDeliveryCost;
    this.ActivityChooseAddressTextViewFreeeDlivery = ActivityChooseAddressTextViewFreeeDlivery;
    this.ActivityChooseAddressTextViewMinBarbariDelivery = ActivityChooseAddressTextViewMinBarbariDelivery;
    this.ActivityChooseAddressTextViewMinPostDelivery = ActivityChooseAddressTextViewMinPostDelivery;
    this.Barbari = Barbari;
    this.FastsSending = FastsSending;
    this.FragmentChooseAddressRelativeLayoutMain = FragmentChooseAddressRelativeLayoutMain;
    this.NormalSending = NormalSending;
    this.Pishtaz = Pishtaz;
    this.Post = Post;
    this.Sefareshi = Sefareshi;
    this.addAddress = addAddress;
    this.deliverNotice = deliverNotice;
    this.header = header;
    this.invoiceAndPayment = invoiceAndPayment;
    this.layout = layout;
    this.storeFooter = storeFooter;
    this.toman = toman;
    this.totalPrice = totalPrice;
    this.totalPriceLabel = totalPriceLabel;
    this.totalPriceLayout = totalPriceLayout;
  }

  /**
   * This returns the same FrameLayout that was passed to bind. A fragment hands it back as its
   * content view.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is neither attached nor given layout params from a parent. The
   * root's layout_ attributes from the XML therefore have nothing to resolve against until the
   * caller adds the root somewhere.
   */
  @NonNull
  public static FragmentChooseAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false. The inflater then builds the root's
    // LayoutParams from the parent's type, while adding the root is left to the next step.
    View root = inflater.inflate(R.layout.fragment_choose_address, parent, false);
    if (attachToParent) {
      // The root is appended as the last child of parent, with the LayoutParams produced during
      // inflation.
      parent.addView(root);
    }
    // The lookups run on the freshly inflated tree. A layout file missing any expected id fails
    // here, not later at first use.
    return bind(root);
  }

  /**
   * Accepts a root from any source, as long as it is a FrameLayout and contains every id listed
   * below. A nested layout bound through HeaderBinding is searched only for its own root here.
   */
  @NonNull
  public static FragmentChooseAddressBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error message.
    int id;
    // Each step stores the id before searching, so the break leaves id pointing at the view that
    // failed. For example, if both Barbari and Post are absent, the search stops at Barbari
    // because it is checked first. The message names only that id, and the lookups after it never
    // run.
    missingId: {
      id = R.id.ActivityChooseAddress_Button_AddAddress;
      // findChildViewById searches the children of rootView for this id. The result is cast to the
      // declared local type on assignment, so a view of the wrong class throws ClassCastException
      // instead of yielding null.
      Button ActivityChooseAddressButtonAddAddress = ViewBindings.findChildViewById(rootView, id);
      if (ActivityChooseAddressButtonAddAddress == null) {
        break missingId;
      }

      id = R.id.ActivityChooseAddress_cardview_AddressList;
      CardView ActivityChooseAddressCardviewAddressList = ViewBindings.findChildViewById(rootView, id);
      if (ActivityChooseAddressCardviewAddressList == null) {
        break missingId;
      }

      id = R.id.ActivityChooseAddress_cardview_Delivery;
      CardView ActivityChooseAddressCardviewDelivery = ViewBindings.findChildViewById(rootView, id);
      if (ActivityChooseAddressCardviewDelivery == null) {
        break missingId;
      }

      id = R.id.ActivityChooseAddress_LinearLayout_DeliveryCost;
      LinearLayout ActivityChooseAddressLinearLayoutDeliveryCost = ViewBindings.findChildViewById(rootView, id);
      if (ActivityChooseAddressLinearLayoutDeliveryCost == null) {
        break missingId;
      }

      id = R.id.ActivityChooseAddress_LinearLayout_InStoreDelivery;
      CheckBox ActivityChooseAddressLinearLayoutInStoreDelivery = ViewBindings.findChildViewById(rootView, id);
      if (ActivityChooseAddressLinearLayoutInStoreDelivery == null) {
        break missingId;
      }

      id = R.id.ActivityChooseAddress_LinearLayout_MailType;
      LinearLayout ActivityChooseAddressLinearLayoutMailType = ViewBindings.findChildViewById(rootView, id);
      if (ActivityChooseAddressLinearLayoutMailType == null) {
        break missingId;
      }

      id = R.id.ActivityChooseAddress_LinearLayout_NothingFoundMessage;
      LinearLayout ActivityChooseAddressLinearLayoutNothingFoundMessage = ViewBindings.findChildViewById(rootView, id);
      if (ActivityChooseAddressLinearLayoutNothingFoundMessage == null) {
        break missingId;
      }

      id = R.id.ActivityChooseAddress_LinearLayout_SendType;
      LinearLayout ActivityChooseAddressLinearLayoutSendType = ViewBindings.findChildViewById(rootView, id);
      if (ActivityChooseAddressLinearLayoutSendType == null) {
        break missingId;
      }

      id = R.id.ActivityChooseAddress_ListView_AddressList;
      RecyclerView ActivityChooseAddressListViewAddressList = ViewBindings.findChildViewById(rootView, id);
      if (ActivityChooseAddressListViewAddressList == null) {
        break missingId;
      }

      id = R.id.ActivityChooseAddress_TextView_DeliveryCost;
      TextView ActivityChooseAddressTextViewDeliveryCost = ViewBindings.findChildViewById(rootView, id);
      if (ActivityChooseAddressTextViewDeliveryCost == null) {
        break missingId;
      }

      id = R.id.ActivityChooseAddress_TextView_FreeeDlivery;
      TextView ActivityChooseAddressTextViewFreeeDlivery = ViewBindings.findChildViewById(rootView, id);
      if (ActivityChooseAddressTextViewFreeeDlivery == null) {
        break missingId;
      }

      id = R.id.ActivityChooseAddress_TextView_MinBarbariDelivery;
      TextView ActivityChooseAddressTextViewMinBarbariDelivery = ViewBindings.findChildViewById(rootView, id);
      if (ActivityChooseAddressTextViewMinBarbariDelivery == null) {
        break missingId;
      }

      id = R.id.ActivityChooseAddress_TextView_MinPostDelivery;
      TextView ActivityChooseAddressTextViewMinPostDelivery = ViewBindings.findChildViewById(rootView, id);
      if (ActivityChooseAddressTextViewMinPostDelivery == null) {
        break missingId;
      }

      id = R.id.Barbari;
      RadioButton Barbari = ViewBindings.findChildViewById(rootView, id);
      if (Barbari == null) {
        break missingId;
      }

      id = R.id.FastsSending;
      RadioButton FastsSending = ViewBindings.findChildViewById(rootView, id);
      if (FastsSending == null) {
        break missingId;
      }

      id = R.id.FragmentChooseAddress_RelativeLayout_Main;
      RelativeLayout FragmentChooseAddressRelativeLayoutMain = ViewBindings.findChildViewById(rootView, id);
      if (FragmentChooseAddressRelativeLayoutMain == null) {
        break missingId;
      }

      id = R.id.NormalSending;
      RadioButton NormalSending = ViewBindings.findChildViewById(rootView, id);
      if (NormalSending == null) {
        break missingId;
      }

      id = R.id.Pishtaz;
      RadioButton Pishtaz = ViewBindings.findChildViewById(rootView, id);
      if (Pishtaz == null) {
        break missingId;
      }

      id = R.id.Post;
      RadioButton Post = ViewBindings.findChildViewById(rootView, id);
      if (Post == null) {
        break missingId;
      }

      id = R.id.Sefareshi;
      RadioButton Sefareshi = ViewBindings.findChildViewById(rootView, id);
      if (Sefareshi == null) {
        break missingId;
      }

      id = R.id.addAddress;
      TextView addAddress = ViewBindings.findChildViewById(rootView, id);
      if (addAddress == null) {
        break missingId;
      }

      id = R.id.deliverNotice;
      TextView deliverNotice = ViewBindings.findChildViewById(rootView, id);
      if (deliverNotice == null) {
        break missingId;
      }

      id = R.id.header;
      // This view is fetched as a plain View because the field stores a binding for it, not the
      // view.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // It runs only after the null check above, so HeaderBinding.bind never receives null.
      HeaderBinding headerBinding = HeaderBinding.bind(header);

      id = R.id.invoiceAndPayment;
      Button invoiceAndPayment = ViewBindings.findChildViewById(rootView, id);
      if (invoiceAndPayment == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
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

      // The cast runs after all thirty lookups pass. A root that is not a FrameLayout therefore
      // throws ClassCastException here, even when every child exists.
      return new FragmentChooseAddressBinding((FrameLayout) rootView,
          ActivityChooseAddressButtonAddAddress, ActivityChooseAddressCardviewAddressList,
          ActivityChooseAddressCardviewDelivery, ActivityChooseAddressLinearLayoutDeliveryCost,
          ActivityChooseAddressLinearLayoutInStoreDelivery, ActivityChooseAddressLinearLayoutMailType,
          ActivityChooseAddressLinearLayoutNothingFoundMessage, ActivityChooseAddressLinearLayoutSendType,
          ActivityChooseAddressListViewAddressList, ActivityChooseAddressTextViewDeliveryCost,
          ActivityChooseAddressTextViewFreeeDlivery, ActivityChooseAddressTextViewMinBarbariDelivery,
          ActivityChooseAddressTextViewMinPostDelivery, Barbari, FastsSending,
          FragmentChooseAddressRelativeLayoutMain, NormalSending, Pishtaz, Post, Sefareshi,
          addAddress, deliverNotice, headerBinding, invoiceAndPayment, layout, storeFooter, toman,
          totalPrice, totalPriceLabel, totalPriceLayout);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry. A missing
    // Post view, for example, yields a name ending in id/Post.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, so a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
