/*
 * Shows the order invoice, lets the user pick a payment method, optionally apply store credit and
 * a discount code, and then submits the order. onViewCreated binds the views through initView,
 * which also reads the delivery arguments and the gateway flags. It then wires the listeners and
 * requests the order settings. Only when that request succeeds does it show the enabled payment
 * methods and call invoice(), which renders the totals and picks a default method. The listeners
 * share mutable state: _paymentType, _onlinePaymentType, orderSetting, invoice and totalCredit.
 * Most handlers dereference orderSetting and invoice, so they expect both responses to have
 * arrived. Submitting posts the order. Online payment then opens a browser and finishes the
 * activity, while the other methods add OrderResultFragment.
 */
package com.alsaria.atistore.ui.Shopping;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.R;
import com.alsaria.atistore.model.Invoice;
import com.alsaria.atistore.model.OrderResult;
import com.alsaria.atistore.model.OrderSetting;
import com.eyalbira.loadingdots.LoadingDots;
import com.suke.widget.SwitchButton;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentFragment extends BaseFragment {

    View view;
    FrameLayout fl_main;
    RadioGroup paymentRadioGroup;
    private EditText discountCode;
    private TextView paymentTypeDetails, depositPaymentDescription2, totalPrice, discount, deliveryCost, lblShebaNo, lblCartNo, credit, discountRemove, paymentTypePrice;
    private LinearLayout onlinePaymentType, lytDetailCardNo, lytDetailShebaNo;
    private RadioButton cashPayment, onlinePayment, depositPayment, creditPayment;
    private SwitchButton creditSwitch;
    private EditText description_order;
    private RelativeLayout rootLayout, applyDiscountCode;
    LoadingDots progressBar1;
    ImageView mellat_bank, parsian_bank, zarinpal;
    private TextView txtCarNo, txtShebaNo;
    private ImageView imgCopyCartNo, imgCopyShebaNo;
    private Invoice invoice;
    /**
     * Number of online gateways switched on in the app settings, counted once in initView. The
     * gateway chooser row is shown only when this is above one.
     */
    int onlinePaymentCount = 0;
    /**
     * Payment type codes as the handlers set them: 1 online, 2 credit, 3 cash, 4 card to card.
     * _onlinePaymentType holds the chosen gateway code (1, 2 or 3). totalCredit is read from
     * preferences after the settings response stores it.
     */
    private int _discount = 0, _deliveryCost = 0, totalCredit = 0, _deliveryType = 0, addressId = 0, _paymentType = 1, _onlinePaymentType = 1;
    private ImageView cashIcon, onlineIcon;
    private OrderSetting orderSetting;
    private boolean isService = false;
    /**
     * Copied from every invoice response. When true, the cash handler skips the enabled check and
     * the ceiling check.
     */
    private boolean hasUnlimitedCashPayment = false;
    private boolean nonCashPayment = false;
    private boolean isPost = false;
    private boolean isBike = false;
    LinearLayout orderInsert;
    TextView txt_orderInsert;
    /**
     * Id of the last radio button whose click handler accepted the choice, or 0 before any was
     * accepted. preventCheckPaymentProvider uses it to restore that choice after a rejection.
     */
    private int selectedPaymentProviderId;

    /**
     * Created in initView and cleared in onDestroy; no subscription is added to it in this class.
     */
    CompositeDisposable compositeDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_peyment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        this.fragmentBack = new ChooseAddressFragment();
        // initView must run before the listeners below, because they capture fields it assigns.
        // Any exception inside this try pops the fragment off the back stack.
        init(view);
        try {
            header(getResources().getString(R.string.header_invoiceAndPayment), true, true);

            initView();

            // All three gateway images share OnlinePaymentTypeSelection, which tells them apart by
            // view id.
            zarinpal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnlinePaymentTypeSelection(v);
                }
            });

            mellat_bank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnlinePaymentTypeSelection(v);
                }
            });

            parsian_bank.setOnClickListener(v -> OnlinePaymentTypeSelection(v));

            // Reads orderSetting when clicked, not when wired. These rows become visible only in
            // the card-to-card handler, which itself needs the settings to have loaded.
            lytDetailCardNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipMan = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("شماره کارت", orderSetting.PaymentCardToCardNumber);
                    clipMan.setPrimaryClip(clip);
                }
            });

            lytDetailShebaNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipMan = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("شماره شبا", orderSetting.PaymentCardToCardIBAN);
                    clipMan.setPrimaryClip(clip);
                }
            });

            // Keeps the apply button visible exactly while the field holds text. The submit
            // handler uses that visibility to detect a code that was typed but never applied.
            discountCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (s.length() == 0)
                        applyDiscountCode.setVisibility(View.GONE);
                    else
                        applyDiscountCode.setVisibility(View.VISIBLE);
                }
            });

            // Bound here rather than in initView. invoice() reads its visibility, and the first
            // invoice() call comes from the settings response, which arrives after this line has
            // run.
            discountRemove = view.findViewById(R.id.remove);

            // Both buttons call the same method. invoice() sends an empty code while the remove
            // button is visible, which drops the discount, and sends the typed text otherwise,
            // which applies it.
            discountRemove.setOnClickListener(v -> invoice());
            applyDiscountCode.setOnClickListener(v -> invoice());
            orderInsert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View cartItemView) {
                    // progressBar1 is assigned only on this click. dismissLoaderButton
                    // dereferences it, so the loader is looked up before any path that restores
                    // the button.
                    progressBar1 = (LoadingDots) view.findViewById(R.id.order_insert_Loader);
                    //disable loader button
                    orderInsert.setClickable(false);
                    rootLayout.setClickable(false);
                    progressBar1.setVisibility(View.VISIBLE);
                    txt_orderInsert.setVisibility(View.GONE);
                    String discount = "";
                    // a typed but not applied discount code blocks the order
                    discount = discountCode.getText().toString();
                    // Example: the user types a code but does not tap apply. The apply button is
                    // still visible, so the order is refused with a toast. After a successful
                    // apply, invoice() hides that button and this check passes.
                    if (!discount.equals("") && applyDiscountCode.getVisibility() == View.VISIBLE) {

                        CustomToast(getActivity(), getResources().getString(R.string.toast_noApplyDiscountCodeError));
                        dismissLoaderButton();
                    } else {

                        try {
                            // When credit covers the whole total, an online order is sent as a
                            // credit order. Example: TotalPrice 50,000 and totalCredit 60,000 give
                            // 50,000 − 60,000 = −10,000 ≤ 0, so the type becomes 2 and stays 2 in
                            // this fragment.
                            if (_paymentType == 1 && creditSwitch.isChecked() && invoice.TotalPrice - totalCredit <= 0)
                                _paymentType = 2;

                            // A delivery type of 0 or less is sent as an empty string. Every other
                            // argument is sent as text except the credit flag, which is a boolean.
                            service.Order_Insert_Cart(String.valueOf(addressId), (_deliveryType > 0 ? String.valueOf(_deliveryType) : ""), discountCode.getText().toString(), description_order.getText().toString(),
                                    String.valueOf(_deliveryCost), String.valueOf(_paymentType), creditSwitch.isChecked()).enqueue(new Callback<OrderResult>() {
                                @Override
                                public void onResponse(Call<OrderResult> call, Response<OrderResult> response) {

                                    try {
                                        // A null body makes the next line throw; the catch below
                                        // then restores the submit button and logs.
                                        OrderResult orderResult = response.body();

                                        // Status −1 carries a message for the user. Only Status 1
                                        // together with a positive OrderId counts as success;
                                        // anything else takes the final else branch.
                                        if (orderResult.Status == -1) {
                                            CustomToast(getActivity(), orderResult.Msg);
                                            dismissLoaderButton();
                                        } else if (orderResult.Status == 1 && orderResult.OrderId > 0) {
                                            // Passed through a static field so the result screen
                                            // can read the payment type.
                                            OrderResultFragment.payment_type = _paymentType;

                                            if (_paymentType == 1)//online payment
                                            {
                                                try {
                                                    // When the settings provide an online-payment text,
                                                    // the user must confirm it in a dialog before the
                                                    // browser opens. Otherwise the browser opens
                                                    // directly in the else branch.
                                                    if (orderSetting.OrderPaymentOnlineDescription != null && !orderSetting.OrderPaymentOnlineDescription.isEmpty()) {
                                                        View mView = getLayoutInflater().inflate(R.layout.dialog_alert, null);
                                                        final Dialog mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
                                                        mBottomSheetDialog.setContentView(mView);
                                                        mBottomSheetDialog.setCancelable(false);
                                                        mBottomSheetDialog.setCanceledOnTouchOutside(false);
                                                        mBottomSheetDialog.getWindow().setLayout(width * 5 / 6, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
                                                        // If the fragment is detached or the activity is
                                                        // finishing, the handler returns here without
                                                        // showing the dialog.
                                                        if (isAdded() && getActivity() != null && !getActivity().isFinishing())
                                                            mBottomSheetDialog.show();
                                                        else
                                                            return;

                                                        JustifiedTextView message = (JustifiedTextView) mView.findViewById(R.id.message);
                                                        TextView title = (TextView) mView.findViewById(R.id.title);
                                                        title.setTypeface(title.getTypeface(), Typeface.BOLD);
                                                        title.setText("پرداخت آنلاین");
                                                        message.setText(orderSetting.OrderPaymentOnlineDescription);

                                                        LinearLayout confirm = (LinearLayout) mView.findViewById(R.id.confirm);
                                                        ImageView btnCancel = (ImageView) mView.findViewById(R.id.img_close_dialog);
                                                        confirm.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                progressBarDissmiss();
                                                                // The query carries the stored person Id, the order
                                                                // id, the gateway code and the amount. With the
                                                                // credit switch on, the amount is the total minus
                                                                // the credit, e.g. 80,000 − 30,000 = 50,000;
                                                                // otherwise it is the full total.
                                                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                                                        "https://www.store-payments.example/Shop365/IPG/Online-Payment/?Source=App&StoreId=110&PersonId=" + shared.getInt("Id", 0) + "&OrderId=" + orderResult.OrderId + "&Amount=" +
                                                                                (creditSwitch.isChecked() ? invoice.TotalPrice - totalCredit : invoice.TotalPrice) + "&IPGType=" + _onlinePaymentType + "&Description=شماره سفارش: " + orderResult.OrderId + "|" + shared.getString("FirstName", "") + " " + shared.getString("LastName", "") + "(" + shared.getInt("Id", 0) + ")"));
                                                                startActivity(i);
                                                                // startActivity is issued first; the activity is
                                                                // then finished 500 ms later through the main
                                                                // looper.
                                                                new Handler(Looper.getMainLooper()).postDelayed(
                                                                        () -> getActivity().finish(), 500);

                                                                orderInsert.setClickable(true);
                                                                rootLayout.setClickable(true);
                                                                progressBar1.setVisibility(View.GONE);
                                                                txt_orderInsert.setVisibility(View.VISIBLE);
                                                                mBottomSheetDialog.dismiss();
                                                            }
                                                        });
                                                        // Closing the dialog only restores the submit button
                                                        // and dismisses; no payment page is opened.
                                                        btnCancel.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                progressBar1.setVisibility(View.GONE);
                                                                txt_orderInsert.setVisibility(View.VISIBLE);
                                                                orderInsert.setClickable(true);
                                                                rootLayout.setClickable(true);
                                                                mBottomSheetDialog.dismiss();
                                                            }
                                                        });

                                                    } else {
                                                        progressBarDissmiss();
                                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                                                "https://www.store-payments.example/Shop365/IPG/Online-Payment/?Source=App&StoreId=110&PersonId=" + shared.getInt("Id", 0) + "&OrderId=" + orderResult.OrderId + "&Amount=" +
                                                                        (creditSwitch.isChecked() ? invoice.TotalPrice - totalCredit : invoice.TotalPrice) + "&IPGType=" + _onlinePaymentType + "&Description=شماره سفارش: " + orderResult.OrderId + "|" + shared.getString("FirstName", "") + " " + shared.getString("LastName", "") + "(" + shared.getInt("Id", 0) + ")"));
                                                        startActivity(i);
                                                        new Handler(Looper.getMainLooper()).postDelayed(
                                                                () -> getActivity().finish(), 500);

                                                        orderInsert.setClickable(true);
                                                        rootLayout.setClickable(true);
                                                        progressBar1.setVisibility(View.GONE);
                                                        txt_orderInsert.setVisibility(View.VISIBLE);
                                                    }
                                                } catch (Exception e) {
                                                    SysLog(null, e, false, true);
                                                }
                                            } else if (_paymentType == 2)//Payment Using Credit
                                            {
                                                // A credit order needs no further payment step, so
                                                // the result screen is shown at once.
                                                addFragment(new OrderResultFragment());
                                            } else //Payment Cash or card to card
                                            {
                                                // Cash and card-to-card orders hand the invoice
                                                // total to the result screen through a static field
                                                // before it is added.
                                                OrderResultFragment.price = invoice.TotalPrice;
                                                addFragment(new OrderResultFragment());
                                            }
                                        } else {
                                            dismissLoaderButton();
                                            // Unexpected status: the button is restored and the
                                            // event is logged with no exception attached.
                                            SysLog(null, null, false, false);
                                        }
                                    } catch (Exception e) {
                                        dismissLoaderButton();
                                        SysLog(e, null, false, true);
                                    }
                                }

                                @Override
                                public void onFailure(Call<OrderResult> call, Throwable t) {
                                    // A network failure hides the page loader and restores the
                                    // submit button.
                                    progressBarDissmiss();
                                    dismissLoaderButton();
                                    SysLog(null, t, false, true);
                                }
                            });
                        } catch (Exception e) {
                            dismissLoaderButton();
                            SysLog(e, null, false, true);
                        }
                    }
                }
            });

            //call orderSetting
            progressBarShow();
            // The settings are fetched first. invoice() and initPaymentsProvider are only reached
            // from this success path, and both read orderSetting.
            service.Order_Settings().enqueue(new Callback<OrderSetting>() {
                @Override
                public void onResponse(Call<OrderSetting> call, Response<OrderSetting> response) {
                    try {
                        orderSetting = response.body();
                        // Stored statically for OrderResultFragment to show after the order is
                        // placed.
                        OrderResultFragment.OrderRegMsg = orderSetting.OrderRegMsg;
                        SharedPreferences.Editor editor = shared.edit();
                        // Written to preferences here and read back into totalCredit a few lines
                        // below, after the settings checks.
                        editor.putInt("TotalCredit", orderSetting.TotalCredit);
                        editor.apply();


                        // A negative cash ceiling is treated as invalid settings. The error is
                        // logged and the screen is left before anything is rendered.
                        if (orderSetting.MaxCashPayment < 0) {
                            SysLog(new Exception("Invoice Settings is not valid! MaxCashPayment:" + orderSetting.MaxCashPayment), null, true, true);
                            getActivity().getSupportFragmentManager().popBackStack();
                            return;
                        }

                        TextView invoiceDescription = (TextView) view.findViewById(R.id.description);
                        RelativeLayout invoiceDescriptionParent = (RelativeLayout) view.findViewById(R.id.invoice_description);
                        // The invoice note row is shown only when the settings include a
                        // description.
                        if (orderSetting.InvoiceDescription != null) {
                            invoiceDescriptionParent.setVisibility(View.VISIBLE);
                            invoiceDescription.setText(orderSetting.InvoiceDescription);
                            invoiceDescription.setContentDescription(orderSetting.InvoiceDescription);
                        }

                        // The cash handler refuses cash for post delivery. When online payment is
                        // also off, the submit button is made unclickable and tinted.
                        if (!orderSetting.PaymentOnlineEnabled && isPost) {
                            //disable loader button
                            orderInsert.setClickable(false);
                            orderInsert.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.themeColorPrimary40)));
                        }

                        // Shows the enabled methods before invoice() runs, since invoice()
                        // auto-selects among them.
                        initPaymentsProvider();

                        totalCredit = shared.getInt("TotalCredit", 0);

                        invoice();

                        if (isService)//service
                        {
                            // For service orders, the packaging and delivery rows are hidden by
                            // hiding the layouts that hold their text views.
                            RelativeLayout packagingCost = (RelativeLayout) ((TextView) view.findViewById(R.id.packaging_cost)).getParent();
                            packagingCost.setVisibility(View.GONE);

                            // The qualifier reaches the deliveryCost field, because the local
                            // variable being declared on this line has the same name.
                            RelativeLayout deliveryCost = (RelativeLayout) ((TextView) PaymentFragment.this.deliveryCost).getParent();
                            deliveryCost.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }

                @Override
                public void onFailure(Call<OrderSetting> call, Throwable t) {
                    progressBarDissmiss();
                    SysLog(null, t, true, true);
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            });

            // Selecting online shows the gateway row only when several gateways exist. It sets
            // type 1 and refreshes the payable amount through usingCredit.
            onlinePayment.setOnClickListener(v -> {
                if (onlinePaymentCount > 1)
                    onlinePaymentType.setVisibility(View.VISIBLE);
                txt_orderInsert.setText(getResources().getString(R.string.button_payment));
                _paymentType = 1;
                usingCredit();

                selectedPaymentProviderId = v.getId();
            });

            // Cash checks run only for a nonzero total, in this order: post delivery, non-cash
            // invoice, unlimited cash (skips the rest), cash disabled, cash ceiling. Each refusal
            // shows an alert and restores the previous choice. With a zero total every check is
            // skipped, which lets invoice() select cash for free orders.
            cashPayment.setOnClickListener(v -> {

                if (invoice.TotalPrice != 0)
                {
                    if (isPost) {
                        showAlert(cashPayment.getText().toString(), getResources().getString(R.string.toast_banCashInPost).replace("@payment_type@", cashPayment.getText().toString()));
                        preventCheckPaymentProvider();
                        return;
                    } else if (invoice.NonCashPayment) {
                        showAlert("کد تخفیف", getResources().getString(R.string.toast_banCashInDiscount));
                        preventCheckPaymentProvider();
                        return;
                    } else if (hasUnlimitedCashPayment) {
                        // no cash payment limits apply
                    } else if (!orderSetting.PaymentCashEnabled) {
                        showAlert("پرداخت در محل", getResources().getString(R.string.toast_paymentCashDisable));
                        preventCheckPaymentProvider();
                        return;
                    } else if (invoice.TotalPrice > orderSetting.MaxCashPayment) {
                        // Example: with a ceiling of 500,000 and a total of 600,000, the ceiling
                        // alert shows "500,000". A ceiling of 0 is exceeded by any positive total,
                        // so it is reported as cash being disabled.
                        if (orderSetting.MaxCashPayment == 0)
                            showAlert("پرداخت در محل", getResources().getString(R.string.toast_paymentCashDisable));
                        else
                            showAlert("سقف پرداخت درمحل", getResources().getString(R.string.toast_paymentCeiling) + " " + String.format("%,d", orderSetting.MaxCashPayment) + " " + getResources().getString(R.string.payment_cash_disable2));
                        preventCheckPaymentProvider();
                        return;
                    }
                }
                // Click enable Cash payment
                onlinePaymentType.setVisibility(View.GONE);
                txt_orderInsert.setText(getResources().getString(R.string.button_confirmation));
                paymentTypePrice.setText(String.format("%,d", invoice.TotalPrice));
                _paymentType = 3;
                orderInsert.setEnabled(true);
                usingCredit();

                selectedPaymentProviderId = v.getId();
            });

            depositPayment.setOnClickListener(v -> {
                // Card to card is refused only for invoices flagged as non-cash.
                if (invoice.NonCashPayment) {
                    showAlert("کد تخفیف", getResources().getString(R.string.toast_banCashInDiscount));
                    preventCheckPaymentProvider();
                    return;
                } else {
                    if (creditSwitch.isChecked()) {
                        // The amount placed into the settings text is the remainder after credit
                        // when positive, else the full total, multiplied by 10 before formatting.
                        // Example: a total of 100,000 with 40,000 credit gives 60,000 × 10 =
                        // 600,000.
                        int reminderOfInvoice = invoice.TotalPrice - totalCredit;

                        if (reminderOfInvoice > 0) {
                            depositPaymentDescription2.setText(orderSetting.PaymentCardToCardDescription.replace("%PayAmount%", String.format("%,d ریال", reminderOfInvoice * 10)));
                            txtCarNo.setText(orderSetting.PaymentCardToCardNumber);
                            txtShebaNo.setText(orderSetting.PaymentCardToCardIBAN);
                        } else {
                            depositPaymentDescription2.setText(orderSetting.PaymentCardToCardDescription.replace("%PayAmount%", String.format("%,d ریال", invoice.TotalPrice * 10)));
                            txtCarNo.setText(orderSetting.PaymentCardToCardNumber);
                            txtShebaNo.setText(orderSetting.PaymentCardToCardIBAN);
                        }
                    } else {
                        depositPaymentDescription2.setText(orderSetting.PaymentCardToCardDescription.replace("%PayAmount%", String.format("%,d ریال", invoice.TotalPrice * 10)));
                        txtCarNo.setText(orderSetting.PaymentCardToCardNumber);
                        txtShebaNo.setText(orderSetting.PaymentCardToCardIBAN);
                    }
                }
                // The group's change listener hides these rows whenever the checked button
                // changes. On a real tap the button toggles before this click listener runs, so
                // the rows end up shown.
                depositPaymentDescription2.setVisibility(View.VISIBLE);
                lytDetailCardNo.setVisibility(View.VISIBLE);
                lytDetailShebaNo.setVisibility(View.VISIBLE);

                onlinePaymentType.setVisibility(View.GONE);
                txt_orderInsert.setText(getResources().getString(R.string.button_confirmation));
                paymentTypePrice.setText(String.format("%,d", invoice.TotalPrice));
                _paymentType = 4;
                orderInsert.setEnabled(true);
                usingCredit();

                // Runs once after the description is laid out: it removes itself, then scrolls to
                // the bottom of the radio group so the card details come into view.
                depositPaymentDescription2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        depositPaymentDescription2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (depositPaymentDescription2.getVisibility() == View.VISIBLE) {
                            ScrollView scrollView = view.findViewById(R.id.scrollView);
                            scrollView.smoothScrollTo(0, paymentRadioGroup.getBottom());
                        }
                    }
                });

                selectedPaymentProviderId = v.getId();
            });


            // Credit selection only sets type 2; it does not check the balance or update any
            // labels.
            creditPayment.setOnClickListener(v -> {
                _paymentType = 2;

                selectedPaymentProviderId = v.getId();
            });


            // Any change of the checked method hides the card-to-card description and the card and
            // IBAN rows.
            paymentRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {

                depositPaymentDescription2.setVisibility(View.GONE);
                lytDetailCardNo.setVisibility(View.GONE);
                lytDetailShebaNo.setVisibility(View.GONE);
            });

            creditSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton button, boolean isChecked) {

                    TextView creditPaymentDescription = (TextView) view.findViewById(R.id.credit_payment_description);

                    // Hides every child of the group, including the dividers added earlier, before
                    // the branches below make the chosen methods visible again.
                    for (int i = 0; i < paymentRadioGroup.getChildCount(); i++) {
                        View radioButton = paymentRadioGroup.getChildAt(i);
                        radioButton.setVisibility(View.GONE);
                    }

                    if (onlinePaymentCount > 1)
                        onlinePaymentType.setVisibility(View.VISIBLE);

                    // Credit qualifies only when it strictly exceeds the total. Example: 120,000 −
                    // 100,000 = 20,000 > 0 with the switch on leaves only the credit option,
                    // selected. Equal amounts fall through to the last branch.
                    if ((orderSetting.TotalCredit - invoice.TotalPrice) > 0 && isChecked) {
                        creditPayment.setVisibility(View.VISIBLE);
                        creditPaymentDescription.setVisibility(View.VISIBLE);
                        View creditSwitchLayout = view.findViewById(R.id.credit_switch_layout);
                        creditSwitchLayout.setVisibility(View.VISIBLE);

                        creditPayment.callOnClick();
                        creditPayment.setChecked(true);
                        onlinePaymentType.setVisibility(View.GONE);

                        // addDivider inserts a new view each time. Dividers from earlier rounds
                        // stay in the group as hidden children.
                        addDivider(paymentRadioGroup, creditPayment.getId());
                    } else if ((orderSetting.TotalCredit - invoice.TotalPrice) > 0 && !isChecked) {
                        if (orderSetting.PaymentOnlineEnabled) {
                            onlinePayment.callOnClick();
                            onlinePayment.setChecked(true);
                        } else {
                            paymentRadioGroup.clearCheck();
                        }

                        initPaymentsProvider();

                    } else {
                        // Credit is too small: the click handler of the checked button is re-run
                        // so its checks and labels match, then the enabled methods are shown.
                        int newSelectedPaymentProviderId = paymentRadioGroup.getCheckedRadioButtonId();
                        if (newSelectedPaymentProviderId != -1)
                            view.findViewById(newSelectedPaymentProviderId).callOnClick();

                        initPaymentsProvider();
                    }

                    usingCredit();
                }
            });

        } catch (Exception e) {
            getActivity().getSupportFragmentManager().popBackStack();
            SysLog(e, null, false, true);
        }
    }

    /**
     * After a refused choice, this re-checks the last accepted button and re-runs its click
     * handler, so _paymentType and the labels match it again. With no earlier choice it clears the
     * group.
     */
    private void preventCheckPaymentProvider() {
        if (selectedPaymentProviderId == 0) {
            paymentRadioGroup.clearCheck();
            return;
        }
        paymentRadioGroup.check(selectedPaymentProviderId);
        View radioButton = view.findViewById(selectedPaymentProviderId);
        radioButton.callOnClick();
    }

    /**
     * Informational dialog built from the same layout as the online-payment dialog. Both of its
     * buttons only dismiss it.
     */
    private void showAlert(String paymentType, String description) {
        View mView = getLayoutInflater().inflate(R.layout.dialog_alert, null);
        final Dialog mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(mView);
        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.setCanceledOnTouchOutside(false);
        // The width comes from the base class and uses integer arithmetic; e.g. 1080 × 5 / 6 =
        // 900.
        mBottomSheetDialog.getWindow().setLayout(width * 5 / 6, LinearLayout.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);

        JustifiedTextView message = (JustifiedTextView) mView.findViewById(R.id.message);
        TextView title = (TextView) mView.findViewById(R.id.title);
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        title.setText(paymentType);
        message.setText(description);
        LinearLayout confirm = (LinearLayout) mView.findViewById(R.id.confirm);
        ImageView btnCancel = (ImageView) mView.findViewById(R.id.img_close_dialog);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog.show();
    }

    /**
     * Makes the credit row and each method enabled in the settings visible, with its description
     * and a divider above it. It never hides anything; hiding is left to the credit switch
     * listener.
     */
    private void initPaymentsProvider() {
        View creditSwitchLayout = view.findViewById(R.id.credit_switch_layout);
        creditSwitchLayout.setVisibility(View.VISIBLE);

        if (orderSetting.PaymentOnlineEnabled) {
            onlinePayment.setVisibility(View.VISIBLE);
            View onlinePaymentDescription = view.findViewById(R.id.online_payment_description);
            onlinePaymentDescription.setVisibility(View.VISIBLE);

            addDivider(paymentRadioGroup, onlinePayment.getId());
        }

        if (orderSetting.PaymentCashEnabled) {
            cashPayment.setVisibility(View.VISIBLE);
            View cashPaymentDescription = view.findViewById(R.id.cash_payment_description);
            cashPaymentDescription.setVisibility(View.VISIBLE);

            // The cash option takes its label from the settings.
            cashPayment.setText(orderSetting.PaymentCashTitle);

            addDivider(paymentRadioGroup, cashPayment.getId());
        }

        if (orderSetting.PaymentCardToCardEnabled) {
            depositPayment.setVisibility(View.VISIBLE);
            View depositPaymentDescription = view.findViewById(R.id.deposit_payment_description);
            depositPaymentDescription.setVisibility(View.VISIBLE);

            addDivider(paymentRadioGroup, depositPayment.getId());
        }

    }

    /**
     * Inserting at the button's own index puts the divider just above it and shifts the button
     * down by one. The sizes are pixel values: 2 high, 20 side margins, 5 top and bottom.
     */
    private void addDivider(RadioGroup radioGroup, int id) {
        final int divWidth = 2;
        final int divMargin = 20;
        int index = radioGroup.indexOfChild(radioGroup.findViewById(id));
        View divider = new View(getContext());
        final LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, divWidth);
        dividerParams.setMargins(divMargin, 5, divMargin, 5);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundResource(R.color.transparent_gray);
        radioGroup.addView(divider, index);
    }

    private void initView() {
        orderInsert = (LinearLayout) view.findViewById(R.id.order_insert);
        txt_orderInsert = (TextView) view.findViewById(R.id.order_insert_textView);
        paymentTypePrice = (TextView) view.findViewById(R.id.payment_type_price);
        paymentTypeDetails = (TextView) view.findViewById(R.id.payment_type_details);
        onlinePaymentType = (LinearLayout) view.findViewById(R.id.online_payment_type);
        zarinpal = (ImageView) view.findViewById(R.id.zarinpal);

        fl_main = view.findViewById(R.id.FragmentPeyment_FrameLayout_Main);

        mellat_bank = (ImageView) view.findViewById(R.id.mellat_bank);
        parsian_bank = (ImageView) view.findViewById(R.id.parsian_bank);
        paymentRadioGroup = (RadioGroup) view.findViewById(R.id.payment_layout);
        onlinePayment = (RadioButton) view.findViewById(R.id.online_payment);
        cashPayment = (RadioButton) view.findViewById(R.id.cash_payment);
        depositPayment = (RadioButton) view.findViewById(R.id.deposit_payment);
        depositPaymentDescription2 = (TextView) view.findViewById(R.id.deposit_payment_description2);
        lytDetailCardNo = (LinearLayout) view.findViewById(R.id.lyt_detail_card_no);
        lytDetailShebaNo = (LinearLayout) view.findViewById(R.id.lyt_detail_sheba_no);
        txtCarNo = (TextView) view.findViewById(R.id.txt_cart_no);
        txtShebaNo = (TextView) view.findViewById(R.id.txt_sheba_no);
        lblShebaNo = (TextView) view.findViewById(R.id.lbl_sheba_no);
        lblCartNo = (TextView) view.findViewById(R.id.lbl_cart_no);
        lblShebaNo.setTypeface(lblShebaNo.getTypeface(), Typeface.BOLD);
        lblCartNo.setTypeface(lblCartNo.getTypeface(), Typeface.BOLD);
        imgCopyCartNo = (ImageView) view.findViewById(R.id.img_copy_cart_no);
        imgCopyShebaNo = (ImageView) view.findViewById(R.id.img_copy_sheba_no);
        creditPayment = (RadioButton) view.findViewById(R.id.credit_payment);
        rootLayout = (RelativeLayout) view.findViewById(R.id.rootLayout);
        deliveryCost = (TextView) view.findViewById(R.id.delivery_cost);
        credit = (TextView) view.findViewById(R.id.credit);
        creditSwitch = (SwitchButton) view.findViewById(R.id.credit_switch);

        discountCode = (EditText) view.findViewById(R.id.discount_code);
        applyDiscountCode = (RelativeLayout) view.findViewById(R.id.apply_discount_code);
        description_order = (EditText) view.findViewById(R.id.description_order);

        compositeDisposable = new CompositeDisposable();

        // Keys absent from the arguments keep the defaults of false and 0.
        if (getArguments() != null) {
            isService = getArguments().getBoolean("IsService");
            _deliveryCost = getArguments().getInt("DeliveryCost");
            _deliveryType = getArguments().getInt("DeliveryType");
            addressId = getArguments().getInt("AddressId");
            isPost = getArguments().getBoolean("IsPost");
            isBike = getArguments().getBoolean("IsBike");
        }

        // Each enabled gateway increments the count and overwrites _onlinePaymentType, so the last
        // enabled one in this order becomes the default. Example: only the first two enabled gives
        // type 2 and a count of 2, which shows the chooser row.
        if (appSettingFragment.ZPIPGEnabled) {
            _onlinePaymentType = 1;
            onlinePaymentCount++;
            zarinpal.setVisibility(View.VISIBLE);
        }

        if (appSettingFragment.BPIPGEnabled) {
            _onlinePaymentType = 2;
            onlinePaymentCount++;
            mellat_bank.setVisibility(View.VISIBLE);
        }

        if (appSettingFragment.PECIPGEnabled) {
            _onlinePaymentType = 3;
            onlinePaymentCount++;
            parsian_bank.setVisibility(View.VISIBLE);
        }

        if (onlinePaymentCount > 1)
            onlinePaymentType.setVisibility(View.VISIBLE);
    }

    /**
     * Assumes progressBar1 has been assigned, which happens only in the submit click handler.
     */
    public void dismissLoaderButton() {
        orderInsert.setClickable(true);
        rootLayout.setClickable(true);
        progressBar1.setVisibility(View.GONE);
        txt_orderInsert.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the server to price the cart from the delivery cost, the discount code and the current
     * payment type. It then updates the discount controls, the price rows and the credit label,
     * and may auto-select a method.
     */
    public void invoice() {
        progressBarShow();
        service.PersonCart_Invoice_Detail(String.valueOf(_deliveryCost), (discountRemove.getVisibility() != View.VISIBLE ? discountCode.getText().toString() : ""), String.valueOf(_paymentType)).enqueue(new Callback<Invoice>() {
            @Override
            public void onResponse(Call<Invoice> call, Response<Invoice> response) {
                try {
                    progressBarDissmiss();

                    invoice = response.body();

                    // A validation message from the server is shown whether the code was accepted
                    // or not.
                    if (invoice.DiscountValidationMsg != null)
                        CustomToast(getContext(), invoice.DiscountValidationMsg);

                    hasUnlimitedCashPayment = invoice.HasUnlimitedCashPayment;
                    nonCashPayment = invoice.NonCashPayment;

                    // A visible remove button means this call dropped the discount, so the field
                    // is cleared, unlocked and reset to its empty state.
                    if (discountRemove.getVisibility() == View.VISIBLE) {
                        discountCode.setText("");
                        discountCode.setEnabled(true);
                        discountRemove.setVisibility(View.GONE);
                        applyDiscountCode.setVisibility(View.GONE);
                    }
                    // An accepted code locks the field and shows the remove button, which also
                    // switches the next invoice() call into removal mode.
                    if (invoice.DiscountValidation) {
                        applyDiscountCode.setVisibility(View.GONE);
                        discountCode.setEnabled(false);
                        discountRemove.setVisibility(View.VISIBLE);
                    }

                    TextView price = (TextView) view.findViewById(R.id.price);
                    price.setText(String.format("%,d", invoice.Price));//محاسبه شده توسط سرور

                    //discount
                    discount = (TextView) view.findViewById(R.id.discount);
                    // A positive discount gets a trailing minus, e.g. 15000 becomes "15,000-".
                    if (invoice.Discount > 0)
                        discount.setText(String.format("%,d", invoice.Discount) + "-");
                    else
                        discount.setText(String.format("%,d", invoice.Discount));

                    //Packaging Cost
                    TextView packagingCost = (TextView) view.findViewById(R.id.packaging_cost);
                    packagingCost.setText(String.format("%,d", invoice.PackagingCost));

                    // With packaging enabled in the app settings, packaging and delivery get
                    // separate rows. Otherwise one row shows their sum, e.g. 5,000 + 20,000 =
                    // "25,000".
                    if (BaseFragment.appSettingFragment.InvoicePackagingEnabled) {
                        View deliveryCostParent = view.findViewById(R.id.delivery_cost_parent);
                        deliveryCostParent.setVisibility(View.VISIBLE);

                        View packagingCostParent = view.findViewById(R.id.packaging_cost_parent);
                        packagingCostParent.setVisibility(View.VISIBLE);

                        if (invoice.DeliveryCost == 0)
                            deliveryCost.setText("0");
                        else
                            PaymentFragment.this.deliveryCost.setText(String.format("%,d", invoice.DeliveryCost));
                    } else {
                        View packagingDeliveryCostParent = view.findViewById(R.id.packaging_delivery_cost_parent);
                        packagingDeliveryCostParent.setVisibility(View.VISIBLE);

                        TextView packagingDeliveryCost = (TextView) view.findViewById(R.id.packaging_delivery_cost);
                        packagingDeliveryCost.setText(String.format("%,d", invoice.PackagingCost + invoice.DeliveryCost));
                    }

                    //VAT
                    TextView vat = (TextView) view.findViewById(R.id.vat);
                    vat.setText(String.format("%,d", invoice.VAT));//محاسبه شده توسط سرور

                    //total
                    totalPrice = (TextView) view.findViewById(R.id.total_price);
                    totalPrice.setText(String.format("%,d", invoice.TotalPrice));//محاسبه شده توسط سرور
                    // Re-run after the new total is known so the payable amount reflects it.
                    usingCredit();

                    // A default is picked only when no code is typed or the invoice is non-cash.
                    // Online comes first; cash is chosen only when delivery is not by post, cash
                    // is enabled and the total is within the ceiling.
                    if (discountCode.getText().toString().isEmpty() || nonCashPayment)//condition for online payment first priority
                    {
                        if (orderSetting.PaymentOnlineEnabled) {
                            onlinePayment.callOnClick();
                            onlinePayment.setChecked(true);
                        } else if (!isPost && orderSetting.PaymentCashEnabled && invoice.TotalPrice <= orderSetting.MaxCashPayment) {
                            cashPayment.callOnClick();
                            cashPayment.setChecked(true);
                        }
                    }

                    creditSwitch.setVisibility(View.VISIBLE);

                    // With zero credit the switch is disabled and greyed. The sign follows the
                    // number: −3,000 prints as "3,000-" because the absolute value is formatted
                    // and the minus is appended.
                    if (totalCredit == 0)//no credit: disable the credit switch
                    {
                        creditSwitch.setEnabled(false);
                        credit.setTextColor(getResources().getColor(R.color.grey_700));
                        credit.setText(getResources().getString(R.string.your_credit) + " " + String.format("%,d", Math.abs(totalCredit)) + (totalCredit >= 0 ? "" : "-") + " " + getResources().getString(R.string.var_toman));
                    } else {
                        credit.setText(getResources().getString(R.string.payment_credit) + " " + String.format("%,d", Math.abs(totalCredit)) + (totalCredit >= 0 ? "" : "-") + " " + getResources().getString(R.string.var_toman));
                    }

                    // A zero total selects cash, which passes because its checks are skipped for
                    // zero, and disables online payment. Any other total re-enables online.
                    if(invoice.TotalPrice == 0)
                    {
                        cashPayment.callOnClick();
                        onlinePayment.setEnabled(false);
                    } else {
                        onlinePayment.setEnabled(true);
                    }

                    //show view after loading
                    rootLayout.setVisibility(View.VISIBLE);

                    // Accessibility text for the totals. Service orders omit packaging and
                    // delivery, and the delivery part uses the cost passed in the arguments.
                    LinearLayout invoiceLayout = (LinearLayout) view.findViewById(R.id.invoice_layout);
                    invoiceLayout.setContentDescription(getString(R.string.description_totalPriceShopping) + " " + invoice.TotalPrice + " " + getString(R.string.var_toman) + " " + (isService ? "" : getString(R.string.description_packagingCost) + " " + invoice.PackagingCost + getString(R.string.var_toman) + " " + getString(R.string.description_deliveryCost) + _deliveryCost + " " + getString(R.string.var_toman) + " ") + getString(R.string.description_vat) + " " + invoice.VAT + " " + getString(R.string.var_toman) + " " + getString(R.string.description_discount) + " " + invoice.Discount + " " + getString(R.string.description_paymentPrice) + " " + invoice.TotalPrice + " " + getString(R.string.var_toman));

                } catch (Exception e) {
                    SysLog(e, null, false, true);
                    getActivity().getSupportFragmentManager().popBackStack();
                } finally {
                    // progressBarDissmiss also runs at the start of the try. This second call
                    // hides the loader even when rendering throws.
                    progressBarDissmiss();
                }
            }

            @Override
            public void onFailure(Call<Invoice> call, Throwable t) {
                progressBarDissmiss();
                SysLog(null, t, true, true);
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Shows what remains to be paid. Example: with the switch on, a total of 100,000 and 30,000
     * credit shows 70,000. With 150,000 credit the remainder is −50,000, so the full 100,000 is
     * shown instead.
     */
    private void usingCredit() {
        if (creditSwitch.isChecked()) //state credit
        {
            int reminderOfInvoice = invoice.TotalPrice - totalCredit;
            if (reminderOfInvoice > 0) {
                paymentTypePrice.setText(String.format("%,d", reminderOfInvoice));
            } else {
                paymentTypePrice.setText(String.format("%,d", invoice.TotalPrice));
            }
        } else {
            paymentTypePrice.setText(String.format("%,d", invoice.TotalPrice));
        }
    }

    /**
     * Resets all three borders, then highlights the tapped image and stores its gateway code. Each
     * image gets the same code initView assigns when its flag is on. An unknown id leaves all
     * images grey and the code unchanged.
     */
    public void OnlinePaymentTypeSelection(View view) {
        mellat_bank.setBackgroundResource(R.drawable.border_gray_3dp);
        parsian_bank.setBackgroundResource(R.drawable.border_gray_3dp);
        zarinpal.setBackgroundResource(R.drawable.border_gray_3dp);

        int id = view.getId();

        if (id != R.id.mellat_bank) {
            if (id == R.id.parsian_bank) {
                _onlinePaymentType = 3;
                parsian_bank.setBackgroundResource(R.drawable.round_theme_color);
            } else if (id == R.id.zarinpal) {
                _onlinePaymentType = 1;
                zarinpal.setBackgroundResource(R.drawable.round_theme_color);
            }
        } else {
            _onlinePaymentType = 2;
            mellat_bank.setBackgroundResource(R.drawable.round_theme_color);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the disposables created in initView when the fragment is destroyed.
        compositeDisposable.clear();
    }
}
