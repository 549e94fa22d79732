/*
 * Shows the cart as a list fetched from the server, with per-row quantity, delete and detail
 * actions, a running total, and a footer button that leads to sign-in, address selection or
 * payment. showList loads the items through Retrofit, switches between the empty message and the
 * list plus footer, runs nextStep, binds the adapter over the same list object and asks invoice
 * for the total. onResume sets the footer button from the login flag and registers a receiver that
 * reloads the list on the "updateShoppingCartList" broadcast; onPause unregisters it. Row edits go
 * through personCartInsertEdit, which patches the row and the list and then refreshes the total
 * through invoice2.
 */
package com.alsaria.atistore.ui.Shopping;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alsaria.atistore.BaseActivity;
import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.R;
import com.alsaria.atistore.model.Invoice;
import com.alsaria.atistore.model.PersonCart;
import com.alsaria.atistore.ui.Profile.SignUp_SingInFragment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShoppingCartFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    BaseActivity Base;
    /**
     * Holds the RxJava subscriptions made by invoice2 and personCartInsertEdit so onDestroy can
     * clear them; the Retrofit enqueue calls elsewhere in this class are not added to it.
     */
    CompositeDisposable compositeDisposable;
    /**
     * Root view of the fragment, needed by initVariable for its lookups and by the adapter to
     * reach total_price_layout, which lies outside the row views.
     */
    View view;
    RecyclerView list;
    private shoppingCartAdapter mAdapter;
    LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout nothingFoundMessage, lin_nextStep;
    private Button chooseAddress;
    private TextView products, totalPrice;
    private ImageView btnAddHeader;

    Fragment fra;

    /**
     * Stays null until the first list reply arrives. The adapter is built over this same object,
     * so removing an entry here changes what the adapter shows once it is notified. Each showList
     * reply replaces it.
     */
    private List<PersonCart> productList = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shopping_cart, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // this.view must be set before initVariable runs, because initVariable looks up every
        // widget through this.view rather than through the parameter.
        init(view);
        this.view = view;
        header(getResources().getString(R.string.header_shoppingCart), true, false);

        initVariable();
        // Opens the product search list and tags the call source, so the next screen knows it was
        // opened from the cart.
        products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("productListTitleHeader", getResources().getString(R.string.products_list));
                bundle.putString("sourceCall", "shoppingCartFragment");
                final Fragment fragment = new SearchListFragment();
                fragment.setArguments(bundle);
                addFragment(fragment);
            }
        });
        // Must come after initVariable: the reply handler writes to list, lin_nextStep and
        // nothingFoundMessage, which are null until then.
        showList();
        fra = new ChooseAddressFragment();
        chooseAddress = view.findViewById(R.id.choose_address);
    }

    /**
     * Fetches the cart, shows either the empty message or the list with its footer, and starts the
     * total request. It is called on first display, on swipe refresh and on the update broadcast.
     * Each call builds a new adapter over the new list.
     */
    private void showList() {
        progressBarShow();
        service.PersonCart_List().enqueue(new Callback<List<PersonCart>>() {
            @Override
            public void onResponse(Call<List<PersonCart>> call, Response<List<PersonCart>> response) {
                try {
                    // A page already left has no context to draw the reply with.
                    if (!isAdded())
                        return;
                    // A null body makes the size check below throw, which the catch turns into a
                    // log entry and a return to the previous screen.
                    productList = response.body();
                    // An empty cart hides both the list and the footer, so the footer button
                    // cannot be pressed with nothing to buy.
                    if (productList.size() == 0) {
                        progressBarDissmiss();
                        lin_nextStep.setVisibility(View.GONE);
                        list.setVisibility(View.GONE);
                        nothingFoundMessage.setVisibility(View.VISIBLE);
                    } else {
                        lin_nextStep.setVisibility(View.VISIBLE);
                        list.setVisibility(View.VISIBLE);
                        nothingFoundMessage.setVisibility(View.GONE);

                        // This runs before the adapter is set and, for a signed-in user, can
                        // replace the button label and listener that onResume set. Whichever of
                        // the two runs last decides what the button does. Since this reply arrives
                        // asynchronously, it usually runs after onResume.
                        nextStep();

                        // The same layout manager object is set again on each reload, since it is
                        // created once in initVariable.
                        list.setLayoutManager(linearLayoutManager);
                        mAdapter = new shoppingCartAdapter(productList);
                        list.setAdapter(mAdapter);

                        // The total is requested after the adapter is set. invoice2 later
                        // refreshes it after each quantity change.
                        invoice(totalPrice);
                    }

                } catch (Exception e) {
                    // Any exception while drawing the reply, including a null body, logs the error
                    // and pops this fragment off the back stack.
                    SysLog(e, null, false, true);
                    getActivity().getSupportFragmentManager().popBackStack();
                } finally {
                    // Runs on every path, including the early return for a detached page, so the
                    // spinner started in showList is always hidden.
                    progressBarDissmiss();
                }
            }

            @Override
            public void onFailure(Call<List<PersonCart>> call, Throwable t) {
                progressBarDissmiss();
                // The failure is logged before the isAdded check, so it is recorded even after the
                // page is gone.
                SysLog(null, t, false, true);
                // A page already left has no context for the toast.
                if (isAdded())
                    CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
            }
        });
    }

    /**
     * Looks up the widgets and creates the shared helpers. It must run before showList, onResume
     * and any adapter binding, since they all use these fields.
     */
    private void initVariable() {
        list = view.findViewById(R.id.list);
        products = view.findViewById(R.id.products);
        nothingFoundMessage = view.findViewById(R.id.nothing_found_message);
        lin_nextStep = view.findViewById(R.id.store_footer);
        chooseAddress = view.findViewById(R.id.choose_address);
        totalPrice = view.findViewById(R.id.total_price);

        compositeDisposable = new CompositeDisposable();
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The true argument scales the refresh spinner's start and end offsets of 10 and 10.
        swipeRefreshLayout.setProgressViewOffset(true, 10, 10);

        // A vertical, non-reversed layout is reused for every adapter created by showList.
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        Base = new BaseActivity();
    }

    @Override
    public void onRefresh() {
        // The swipe indicator is hidden at once, and showList's own progress bar covers the reload
        // instead.
        swipeRefreshLayout.setRefreshing(false);
        showList();
    }

    /**
     * Re-reads the invoice with three empty arguments, writes the grouped final price into the
     * given view and stores it in invoiceFinalPrice, which the continue button sends for the
     * minimum-order check.
     */
    private void invoice2(TextView _total_price) {
        service2.PersonCart_Invoice_Detail2("", "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.rxjava3.core.Observer<Invoice>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription lets onDestroy cancel a reply that would
                        // otherwise write to a view that no longer exists.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Invoice invoice) {
                        try {
                            // With grouping, a FinalPrice of 1250000 is shown as "1,250,000" in a
                            // locale that uses commas.
                            _total_price.setText(String.format("%,d", invoice.FinalPrice));
                            // Stored only after the text is set, so if setText throws, the stored
                            // price keeps its earlier value.
                            invoiceFinalPrice = invoice.FinalPrice;
                        } catch (Exception e) {
                            SysLog(e, null, false, true);
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    }

                    // Errors are ignored, so the previous total stays on screen and
                    // invoiceFinalPrice is unchanged.
                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * If no cart item has ProductType 1 and the user is signed in, the button becomes the bill
     * button and goes straight to payment, skipping address selection. Otherwise nothing is
     * changed here. The login or continue button comes back only when onResume runs again.
     */
    private void nextStep() {

        // The flag ends up true if any item has ProductType 1. For example, types 2, 1, 3 set it
        // at the second item, and the button is left as it was.
        boolean isTypeOFInternet = false;
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).ProductType == 1) {
                isTypeOFInternet = true;
            }
        }
        // Requires both conditions. A signed-out user keeps the sign-in button that onResume set.
        if (!isTypeOFInternet && shared.getBoolean("IsLogin", false)) {
            chooseAddress.setText(getResources().getString(R.string.button_bill));
            chooseAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment paymentFragment = new PaymentFragment();
                    Bundle bundle = new Bundle();
                    // With no delivery and no address, this passes zero costs and ids, with both
                    // delivery flags false and IsService true.
                    bundle.putInt("DeliveryCost", 0);
                    bundle.putInt("DeliveryType", 0);
                    bundle.putInt("AddressId", 0);
                    bundle.putBoolean("IsPost", false);
                    bundle.putBoolean("IsBike", false);
                    bundle.putBoolean("IsService", true);
                    paymentFragment.setArguments(bundle);
                    addFragment(paymentFragment);
                }
            });
        }
    }

    /**
     * Sets the footer button from the login flag each time the page resumes, which also undoes the
     * bill button that nextStep may have set. The button fields must already exist, which
     * onViewCreated guarantees by running first.
     */
    @Override
    public void onResume() {
        // Signed-out users are sent to sign-in with "Shopping_cart" as the page to return to.
        if (!shared.getBoolean("IsLogin", false)) {
            chooseAddress.setText(getResources().getString(R.string.var_logIn));
            chooseAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bundle = new Bundle();
                    bundle.putString("PageAfterLogin", "Shopping_cart");
                    final Fragment fragment = new SignUp_SingInFragment();
                    fragment.setArguments(bundle);
                    addFragment(fragment);
                }
            });
        } else {
            chooseAddress.setText(getResources().getString(R.string.button_continuation));
            chooseAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the last stored invoiceFinalPrice as text. The server's reply decides
                    // the next step: a null body shows an error, an empty string goes straight to
                    // address selection, and any other text is shown in a confirmation dialog.
                    service.Person_StoreMinOrderAmountForCredit_Check(String.valueOf(invoiceFinalPrice)).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            Fragment fragment = new ChooseAddressFragment();
                            if (response.body() == null) {
                                CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                            } else if (response.body().equals("")) {
                                addFragment(fragment);
                            } else {

                                final View popupView = getLayoutInflater().inflate(R.layout.dialog_question, null);
                                // This dialog is a local variable, so it does not replace the
                                // shared mBottomSheetDialog that the row dialogs use.
                                final Dialog mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
                                mBottomSheetDialog.setContentView(popupView);
                                // The dialog takes five sixths of width. For a width of 1080 that
                                // is 900, and its height wraps its content.
                                mBottomSheetDialog.getWindow().setLayout(width * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
                                mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
                                mBottomSheetDialog.show();

                                TextView header = popupView.findViewById(R.id.header);
                                TextView text = popupView.findViewById(R.id.txt_title);
                                TextView yes = popupView.findViewById(R.id.yes);
                                TextView no = popupView.findViewById(R.id.no);
                                ImageView cancel_icon = popupView.findViewById(R.id.img_close);

                                text.setText(getResources().getString(R.string.person_cart_product_delete_title));
                                text.setTypeface(text.getTypeface(), Typeface.BOLD);
                                // The header shows the server's message word for word, while the
                                // title reuses the delete-title string.
                                header.setText(response.body());

                                yes.setText(getResources().getString(R.string.button_yes));
                                no.setText(getResources().getString(R.string.button_no));

                                cancel_icon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mBottomSheetDialog.dismiss();
                                    }
                                });

                                yes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Only the yes button moves on to address selection. The
                                        // close and no buttons just dismiss.
                                        addFragment(fragment);
                                        mBottomSheetDialog.cancel();
                                    }
                                });
                                no.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mBottomSheetDialog.dismiss();
                                    }
                                });

                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // Hides the progress bar and logs the failure; the button stays in
                            // place so it can be pressed again.
                            progressBarDissmiss();
                            SysLog(null, t, true, true);
                        }
                    });


                }
            });
        }
        // The receiver is registered after super.onResume and removed in onPause, so the list
        // reloads only while the page is in the foreground.
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On API S and above the receiver is registered with RECEIVER_NOT_EXPORTED, so
            // broadcasts from other apps do not reach it.
            getActivity().registerReceiver(myReceiver1, new IntentFilter("updateShoppingCartList"), Context.RECEIVER_NOT_EXPORTED);
        }else{
            getActivity().registerReceiver(myReceiver1, new IntentFilter("updateShoppingCartList"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Balances the registration in onResume. Both calls use the same receiver object.
        getActivity().unregisterReceiver(myReceiver1);
    }

    /**
     * Any "updateShoppingCartList" broadcast simply refetches the whole cart through showList.
     */
    public BroadcastReceiver myReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showList();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the pending invoice and row-edit subscriptions so their callbacks do not touch
        // views after the fragment is gone.
        compositeDisposable.clear();
    }

    /**
     * Draws one row per cart entry and runs the row actions: open details, delete, step the count
     * up or down, and type in a count. It shares productList, the fragment's footer views and the
     * dialog field with the fragment.
     */
    private class shoppingCartAdapter extends RecyclerView.Adapter<shoppingCartAdapter.MyViewHolder> {
        private List<PersonCart> personCart;

        public shoppingCartAdapter(List<PersonCart> personCart) {
            // Keeps a reference to the list it is given, not a copy. In this class that is
            // productList, so the fragment's removals change this list too.
            this.personCart = personCart;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //Layout of holder:
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_shopping_cart, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                // The item and holder are captured by every listener below, so the click handlers
                // act on this entry even after later binds.
                PersonCart cProduct = personCart.get(position);
                DownloadImageOrGifGlide(cProduct.ImageFilename, holder.image, R.drawable.default_image);
                holder.name.setText(cProduct.Name);
                holder.cartCount.setText(String.valueOf(cProduct.ProductCount));
                // The row total is the unit final price times the count. For example, 45000 × 3 =
                // 135000 is shown as "135,000" followed by the currency word.
                holder.productTotalPrice.setText(String.format("%,d", (cProduct.FinalPrice * cProduct.ProductCount))+" "+"تومان ");
                // A zero final price hides the row total and both price texts and shows the free
                // label instead.
                if (cProduct.FinalPrice == 0) {
                    holder.productPrice.setText("");
                    holder.finalPrice.setText("");
                    holder.productTotalPrice.setVisibility(View.GONE);
                    holder.free.setVisibility(View.VISIBLE);
                } else {
                    // The list price is shown struck through only when it differs from the final
                    // price. For example, a Price of 50000 and a FinalPrice of 45000 show "50,000"
                    // crossed out.
                    if (cProduct.Price != cProduct.FinalPrice) {
                        holder.productPrice.setText(String.format("%,d", cProduct.Price));
                        holder.productPrice.setPaintFlags(holder.productPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    holder.finalPrice.setText(cProduct.PriceTitle + String.format(" %,d ", cProduct.FinalPrice)+"تومان");
                    holder.productTotalPrice.setVisibility(View.VISIBLE);
                    holder.free.setVisibility(View.GONE);
                }

                // A variant label is shown only when the item has a variant name.
                if (cProduct.ProductVariantName != null) {
                    holder.variant.setVisibility(View.VISIBLE);
                    holder.variant.setText(cProduct.ProductVariantName);
                }
                //  Row[position] visibility
                if (cProduct.ProductCount > cProduct.OrderMinCount) {
                    holder.cartMinus.setVisibility(View.VISIBLE);
                    holder.cartDelete.setVisibility(View.GONE);
                }

                // The total's accessibility text is rebuilt on every bind from whatever totalPrice
                // shows then, with commas removed. For example, "1,250,000" becomes "1250000".
                LinearLayout total_price_layout = view.findViewById(R.id.total_price_layout);
                total_price_layout.setContentDescription(getString(R.string.description_totalPriceShopping) + " " + totalPrice.getText().toString().replace(",", "") + " " + getString(R.string.var_toman));

                // event listeners
                holder.shoppingCartItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("Id", cProduct.ProductId);
                        bundle.putString("sourceCall", "shoppingCartFragment");
                        final Fragment fragment = new ProductDetailsFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    }
                });

                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("Id", cProduct.ProductId);
                        bundle.putString("sourceCall", "shoppingCartFragment");
                        final Fragment fragment = new ProductDetailsFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    }
                });

                // Asks for confirmation before removing the whole item. The delete button stays
                // unclickable while the dialog is open.
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final View popupView = getLayoutInflater().inflate(R.layout.dialog_question, null);
                        // The dialog goes into the shared mBottomSheetDialog field, so the reply
                        // handler below closes whichever dialog that field holds when the reply
                        // arrives.
                        mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
                        mBottomSheetDialog.setContentView(popupView);
                        // Back and outside taps cannot close the dialog, so only the three buttons
                        // below can restore the delete button's clickability.
                        mBottomSheetDialog.setCancelable(false);
                        mBottomSheetDialog.getWindow().setLayout(width * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
                        mBottomSheetDialog.show();

                        holder.delete.setClickable(false);

                        ImageView cancel_delete = popupView.findViewById(R.id.img_close);
                        TextView title = popupView.findViewById(R.id.txt_title);
                        title.setText(getResources().getString(R.string.person_cart_product_delete_title));
                        title.setTypeface(title.getTypeface(), Typeface.BOLD);
                        TextView header = popupView.findViewById(R.id.header);
                        header.setText(getResources().getString(R.string.person_cart_product_delete));
                        TextView no = popupView.findViewById(R.id.no);
                        no.setText(getResources().getString(R.string.button_no));

                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                holder.delete.setClickable(true);
                                mBottomSheetDialog.cancel();
                            }
                        });

                        cancel_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                holder.delete.setClickable(true);
                                mBottomSheetDialog.cancel();
                            }
                        });

                        TextView yes = popupView.findViewById(R.id.yes);
                        yes.setText(getResources().getString(R.string.button_yes));
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Clickability is restored before the request is sent, so the
                                // button is usable again whatever the result.
                                holder.delete.setClickable(true);
                                progressBarShow();
                                service.PersonCart_Product_Delete(String.valueOf(cProduct.Id))
                                        .enqueue(new Callback<Integer>() {
                                            @Override
                                            public void onResponse(Call<Integer> call, Response<Integer> response) {
                                                try {
                                                    // The no-argument badge update runs for every reply.
                                                    // On success, a second update with the new list size
                                                    // follows.
                                                    updatePersonCartBageNavigation();
                                                    progressBarDissmiss();
                                                    // Only a body of 1 counts as success. A null body
                                                    // throws when unboxed, and the catch just logs it,
                                                    // leaving the dialog open.
                                                    if (response.body() == 1) {
                                                        // Removes by the position captured at bind time,
                                                        // then redraws the whole list.
                                                        productList.remove(position);
                                                        updatePersonCartBageNavigation(productList.size());
                                                        notifyDataSetChanged();
                                                        mBottomSheetDialog.cancel();
                                                        if (productList.size() == 0) {
                                                            lin_nextStep.setVisibility(View.GONE);
                                                            list.setVisibility(View.GONE);
                                                            nothingFoundMessage.setVisibility(View.VISIBLE);
                                                        } else {
                                                            // With items left, the total is reloaded and
                                                            // nextStep runs again, since removing an item can
                                                            // change whether the bill button applies.
                                                            invoice(totalPrice);
                                                            nextStep();
                                                        }
                                                    } else {
                                                        CustomToast(getActivity(), getResources().getString(R.string.toast_errorInOperation));
                                                    }

                                                } catch (Exception e) {
                                                    SysLog(e, null, false, true);
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<Integer> call, Throwable t) {
                                                // On failure the dialog is closed and the item stays
                                                // in the list.
                                                progressBarDissmiss();
                                                mBottomSheetDialog.cancel();
                                                SysLog(null, t, true, true);
                                            }
                                        });
                            }
                        });
                    }
                });

                holder.cartDelete.setContentDescription(getString(R.string.description_cartMinus));
                // Shown at the minimum count, this removes the item by sending a decrement with
                // isDelete set after a confirmation dialog.
                holder.cartDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final View popupView = getLayoutInflater().inflate(R.layout.dialog_question, null);
                        holder.cartDelete.setClickable(false);
                        mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
                        mBottomSheetDialog.setContentView(popupView);
                        mBottomSheetDialog.setCancelable(false);
                        mBottomSheetDialog.getWindow().setLayout(width * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
                        mBottomSheetDialog.show();


                        TextView header = popupView.findViewById(R.id.header);
                        header.setText(getResources().getString(R.string.person_cart_product_delete));

                        ImageView cancel = popupView.findViewById(R.id.img_close);
                        TextView no = popupView.findViewById(R.id.no);

                        TextView title = popupView.findViewById(R.id.txt_title);
                        title.setText(getResources().getString(R.string.person_cart_product_delete_title));
                        title.setTypeface(title.getTypeface(), Typeface.BOLD);
                        no.setText(getResources().getString(R.string.button_no));

                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                holder.cartDelete.setClickable(true);
                                mBottomSheetDialog.cancel();
                            }
                        });

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                holder.cartDelete.setClickable(true);
                                mBottomSheetDialog.cancel();
                            }
                        });

                        TextView yes = popupView.findViewById(R.id.yes);
                        yes.setText(getResources().getString(R.string.button_yes));
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialog is closed as soon as the request is sent, without
                                // waiting for the reply.
                                personCartInsertEdit(-1, true, holder, cProduct, null);
                                mBottomSheetDialog.cancel();
                            }
                        });
                    }
                });

                holder.cartMinus.setContentDescription(getString(R.string.description_cartMinus));
                holder.cartMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row spinner stays visible until personCartInsertEdit's onNext hides
                        // it.
                        holder.loader.setVisibility(View.VISIBLE);
                        personCartInsertEdit(-1, false, holder, cProduct, null);
                    }
                });

                holder.cartPlus.setContentDescription(getString(R.string.description_cartPlus));
                holder.cartPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.loader.setVisibility(View.VISIBLE);
                        // A step of 1 adds one unit. The count view is only updated when the reply
                        // arrives.
                        personCartInsertEdit(1, false, holder, cProduct, null);

                        // The reply has not arrived yet, so this announces the count shown before
                        // the change. parseInt expects the count view to hold a plain integer.
                        int cartCount = Integer.parseInt(holder.cartCount.getText().toString());
                        holder.cartCount.announceForAccessibility(getString(R.string.description_cartCountPlusMinus, String.valueOf(cartCount))
                        );

                        LinearLayout total_price_layout = ShoppingCartFragment.this.view.findViewById(R.id.total_price_layout);
                        // Rebuilt from the total as currently shown, before invoice2 has updated
                        // it.
                        total_price_layout.setContentDescription(getString(R.string.description_totalPriceShopping) + " " + totalPrice.getText().toString().replace(",", "") + " " + getString(R.string.var_toman));
                    }
                });

                // Tapping the count opens a dialog where an exact count can be typed. It can only
                // be left with submit, cancel or close.
                holder.cartCount.setOnClickListener(view -> {
                    final Dialog dialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
                    final View popupView = getLayoutInflater().inflate(R.layout.dialog_product_cart_count, null);
                    dialog.setContentView(popupView);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setLayout(width * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setGravity(Gravity.CENTER);

                    EditText productCartCount = popupView.findViewById(R.id.productCartCount);
                    // The field starts with the count the row currently shows.
                    productCartCount.setText(holder.cartCount.getText().toString());

                    dialog.show();

                    popupView.findViewById(R.id.cancel).setOnClickListener(view1 -> dialog.dismiss());
                    popupView.findViewById(R.id.close).setOnClickListener(view1 -> dialog.dismiss());
                    popupView.findViewById(R.id.submit).setOnClickListener(view1 -> {
                        // An empty field is marked with the error tint and the dialog stays open.
                        // Otherwise the number is sent with step 0 and the dialog closes without
                        // waiting for the reply.
                        if (productCartCount.getText().toString().isEmpty()) {
                            productCartCount.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.backgrand_error)));
                            return;
                        }
                        // go to api
                        personCartInsertEdit(0, false,
                                holder, cProduct, Integer.parseInt(productCartCount.getText().toString()));
                        dialog.dismiss();
                    });
                });

            } catch (Exception e) {
                // A failure while binding is logged and the row keeps whatever was set before the
                // failure.
                SysLog(e, null, false, true);
            }
        }

        /**
         * Sends one cart change: i is the step (-1, 1, or 0 when productCount gives the exact
         * count), and isDelete says the item should leave the list on success. The reply's
         * CartCount either reports success (zero or more) or is a code that chooses a toast.
         */
        private void personCartInsertEdit(int i, boolean isDelete, MyViewHolder holder, final PersonCart cProduct, Integer productCount) {
            // The id and step are sent as strings. A missing variant id or variant name is sent as
            // an empty string, and productCount stays null except for the typed count.
            service2.PersonCart_InsertEdit3(String.valueOf(i), String.valueOf(cProduct.ProductId),
                            cProduct.ProductVariantId == null ? "" : String.valueOf(cProduct.ProductVariantId),
                            cProduct.ProductVariantName != null ? cProduct.ProductVariantName : "", productCount)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.rxjava3.core.Observer<PersonCart>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(PersonCart cart) {
                            try {
                                holder.loader.setVisibility(View.GONE);
                                // Any CartCount of zero or more is a success.
                                if (cart.CartCount >= 0) {

                                    // Reaching the minimum switches the minus button to the delete
                                    // icon. For example, with OrderMinCount 1, a reply with
                                    // ProductCount 1 shows the delete icon.
                                    if (cart.ProductCount == cProduct.OrderMinCount) {
                                        holder.cartDelete.setVisibility(View.VISIBLE);
                                        holder.cartMinus.setVisibility(View.GONE);
                                    } else {
                                        holder.cartDelete.setVisibility(View.GONE);
                                        holder.cartMinus.setVisibility(View.VISIBLE);
                                    }

                                    // A deletion removes the entry by object, updates the badge
                                    // from the server's CartCount, and redraws through the
                                    // fragment's current adapter.
                                    if (isDelete) {
                                        updatePersonCartBageNavigation(cart.CartCount);
                                        productList.remove(cProduct);
                                        mAdapter.notifyDataSetChanged();
                                        if (productList.size() == 0) {
                                            lin_nextStep.setVisibility(View.GONE);
                                            list.setVisibility(View.GONE);
                                            nothingFoundMessage.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // Writing the new count and price back into the item keeps
                                        // later binds of this row in step with what the server
                                        // returned.
                                        cProduct.ProductCount = cart.ProductCount;
                                        cProduct.FinalPrice = cart.FinalPrice;
                                        holder.cartCount.setText(String.valueOf(cart.ProductCount));
                                        holder.finalPrice.setText(cart.PriceTitle + String.format(" %,d ", cart.FinalPrice)+"تومان");
                                        holder.productTotalPrice.setText(String.format("%,d ", (cart.FinalPrice * cart.ProductCount))+"تومان");
                                    }
                                    // Each success refreshes the footer total and the stored
                                    // invoice price.
                                    invoice2(totalPrice);
                                } else if (cart.CartCount == -2) {
                                    // CartCount -2 shows the out-of-stock toast.
                                    CustomToast(getActivity(), getResources().getString(R.string.toast_productIsOutOfStock));
                                }else if (cart.CartCount == -3) {
                                    // CartCount -3 shows the no-deadline toast.
                                    CustomToast(getActivity(), getResources().getString(R.string.toast_noDeadline));
                                }else if (cart.CartCount == -4) {
                                    // CartCount -4 shows the no-more-exist toast. Any other
                                    // negative value falls through to the general error toast.
                                    CustomToast(getActivity(), getResources().getString(R.string.toast_noMoreExist));
                                }else {
                                    CustomToast(getActivity(), getResources().getString(R.string.toast_errorInOperation));
                                }
                            } catch (Exception e) {
                                SysLog(e, null, false, true);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            // A failed request leaves the row spinner visible, since only onNext
                            // hides it.
                            CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        @Override
        public int getItemCount() {
            // The size of the shared list, so it drops as soon as an entry is removed from
            // productList.
            return personCart.size();
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position, so an item's id changes when an earlier item is
            // removed.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type. RecyclerView pools holders by type, so a holder
            // is only ever rebound at the position it was made for, and onCreateViewHolder ignores
            // the type.
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView image, cartDelete, cartPlus, cartMinus;
            TextView name, finalPrice, productPrice, productTotalPrice, cartCount, variant, free;
            RelativeLayout productDetails;
            LinearLayout priceLayout, delete, loader, shoppingCartItem;

            /**
             * Looks up every row widget once, so the binding and reply handlers can reach them
             * directly.
             */
            public MyViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);
                name = itemView.findViewById(R.id.name);
                variant = itemView.findViewById(R.id.variant);
                productDetails = itemView.findViewById(R.id.product_details);
                productPrice = itemView.findViewById(R.id.product_price);
                productTotalPrice = itemView.findViewById(R.id.product_total_price);
                finalPrice = itemView.findViewById(R.id.product_finalPrice);
                priceLayout = itemView.findViewById(R.id.price_layout);
                free = itemView.findViewById(R.id.free);
                delete = itemView.findViewById(R.id.delete);
                cartCount = itemView.findViewById(R.id.cart_count);
                cartDelete = itemView.findViewById(R.id.cart_delete_icon);
                cartPlus = itemView.findViewById(R.id.cart_plus);
                cartMinus = itemView.findViewById(R.id.cart_minus);
                loader = itemView.findViewById(R.id.order_product_shopping_loader);
                shoppingCartItem = itemView.findViewById(R.id.shopping_cart_item);
            }
        }
    }
}
