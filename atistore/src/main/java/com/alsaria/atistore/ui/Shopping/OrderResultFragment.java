/*
 * Shows the outcome of an order, choosing what to display from the static payment_type and
 * OrderRegMsg fields, which the caller sets before the fragment is shown. For payment types 0 and
 * 1 it also reads the path segments of the hosting activity's intent data. onViewCreated binds the
 * views, hides the bottom navigation, fills the header and then picks the text for the payment
 * type. The back arrow and the hardware back key both show the navigation again, check the home
 * item and open the home page, clearing the back stack first when the argument sourceCall is
 * "outApp". The my-orders link opens the profile page instead.
 */
package com.alsaria.atistore.ui.Shopping;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.R;
import com.alsaria.atistore.ui.HomeActivity;

import java.util.List;

public class OrderResultFragment extends BaseFragment {

    ImageView image;
    View view;
    TextView transactionCode, message, messageCustom, myOrders;

    /**
     * The caller sets this before the fragment is shown, and this class never resets it; a
     * non-null value is shown in messageCustom.
     */
    public static String OrderRegMsg;
    /**
     * Selects the branch in onViewCreated: 0 and 1 read the result from intent data, 2 to 4 show a
     * plain success text, and any other value leaves the layout's defaults.
     */
    public static int payment_type;
    public static int price;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_order_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any exception here, such as absent intent data or a non-numeric first segment, goes to
        // SysLog and leaves the screen only partly filled.
        try {
            this.view = view;
            init(view);
            // Must run before the switch, because it assigns the view fields that the branches
            // below write to.
            intView();
            setHeader();
            updatePersonCartBageNavigation();

            switch (payment_type) {
                // The result is read from the intent data: status segment first, transaction code second.
                case 0:
                case 1:

                    List<String> paths = getActivity().getIntent().getData().getPathSegments();
                    // The first segment is parsed as an integer and any value above zero counts as
                    // success: path "/1/98765" gives errorCode 1 and shows "98765" as the code,
                    // while "/0/98765" takes the failure branch.
                    int errorCode = Integer.parseInt(paths.get(0));
                    if (errorCode > 0) {
                        // With a registration message, that message is shown next to the generic
                        // success text; without one, the my-orders link is hidden and the credit
                        // success text is used.
                        if (OrderRegMsg != null) {
                            messageCustom.setVisibility(View.VISIBLE);
                            messageCustom.setText(OrderRegMsg);
                            message.setText(getResources().getString(R.string.payment_transaction_successful_text2));
                        } else {
                            myOrders.setVisibility(View.GONE);
                            message.setText(getResources().getString(R.string.textView_transactionSuccessfulCredit));
                        }
                        transactionCode.setVisibility(View.VISIBLE);
                        // With fewer than two segments this get throws, and the exception is
                        // logged by the catch below.
                        transactionCode.setText(String.valueOf(paths.get(1)));
                    } else {
                        // On failure the transaction code view shows the failure title instead of
                        // a code, and the icon becomes the cancel drawable tinted yellow.
                        transactionCode.setVisibility(View.VISIBLE);
                        transactionCode.setText(getResources().getString(R.string.transaction_failed_title));
                        message.setText(getResources().getString(R.string.transaction_failed_text));
                        myOrders.setVisibility(View.GONE);
                        image.setImageDrawable(getResources().getDrawable(R.drawable.ic_cancel));
                        image.setColorFilter(getResources().getColor(R.color.yellow));
                    }

                    break;
                case 2:
                case 3:
                case 4:
                    // These types never consult the intent data; only the optional custom message
                    // changes what is shown.
                    if (OrderRegMsg != null) {
                        messageCustom.setVisibility(View.VISIBLE);
                        messageCustom.setText(OrderRegMsg);
                    }
                    message.setText(getResources().getString(R.string.payment_transaction_successful_text2));
                    break;

            }

            myOrders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HomeActivity) getActivity()).navView.setVisibility(View.VISIBLE);
                    ((HomeActivity) getActivity()).navView.getMenu().findItem(R.id.navigation_profile).setChecked(true);
                    ((HomeActivity) getActivity()).choosePage(R.id.navigation_profile, shared.getBoolean("IsLogin", false));
                }
            });
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    private void setHeader() {
        header(getResources().getString(R.string.header_orderResult), true, true);

        ((ImageView) view.findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).navView.setVisibility(View.VISIBLE);
                ((HomeActivity) getActivity()).navView.getMenu().findItem(R.id.navigation_home).setChecked(true);

                // When the caller came from outside the app, the back stack is cleared before
                // switching to the home page.
                if (getArguments() != null && getArguments().getString("sourceCall").equals("outApp"))
                    clearBackStack();

                ((HomeActivity) getActivity()).choosePage(R.id.navigation_home, shared.getBoolean("IsLogin", false));
            }
        });
    }

    private void intView() {
        ((HomeActivity) getActivity()).navView.setVisibility(View.GONE);

        transactionCode = view.findViewById(R.id.transaction_code);
        message = view.findViewById(R.id.transaction_successful_order_result);
        messageCustom = view.findViewById(R.id.orderMessageCustom);
        image = view.findViewById(R.id.image);
        myOrders = view.findViewById(R.id.myOrders);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable in touch mode and hold focus, or its OnKeyListener
        // receives no key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN of the back key is handled; returning true consumes it so
                // default back handling does not also run, and all other keys return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        ((HomeActivity) getActivity()).navView.setVisibility(View.VISIBLE);
                        ((HomeActivity) getActivity()).navView.getMenu().findItem(R.id.navigation_home).setChecked(true);

                        if (getArguments() != null && getArguments().getString("sourceCall").equals("outApp"))
                            clearBackStack();

                        ((HomeActivity) getActivity()).choosePage(R.id.navigation_home, shared.getBoolean("IsLogin", false));

                        return true;
                    }
                }
                return false;
            }
        });
    }
}
