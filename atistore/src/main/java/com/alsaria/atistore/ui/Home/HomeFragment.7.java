package com.alsaria.atistore.ui.Home;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.R;
import com.alsaria.atistore.model.ModuleLayout;
import com.alsaria.atistore.model.PersonCart;
import com.alsaria.atistore.model.Product;
import com.alsaria.atistore.ui.Shopping.ProductDetailsFragment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen fragment that also handles pull-to-refresh. The nested adapter below shows one
 * horizontal product list and pages it in steps of 10 items.
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    CompositeDisposable compositeDisposable;
    View view;
    /**
     * One entry per product list, read and written through the adapter's index. Each entry is the
     * number of pages loaded so far, and the next page request is triggered from it.
     */
    private ArrayList<Integer> pageNumber = new ArrayList<>();
    /**
     * Card width in pixels. The product image is also drawn as a square with this side.
     */
    private int widthItem;

    /**
     * Adapter for one module's product list. The module decides which endpoint serves further
     * pages, and index selects this list's page counter in pageNumber.
     */
    private class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {

        private List<Product> products;
        private ModuleLayout module;
        private int index;

        //region personCartInsertEdit2()
        private void personCartInsertEdit2(int mod, boolean isDelete, MyViewHolder holder, Product product) {
            // Mode 0 adds the product, 1 adds one step and -1 removes one step. With isDelete set,
            // the reply is handled as removing the item from the cart.
            service2.PersonCart_InsertEdit2(String.valueOf(mod), String.valueOf(product.Id), "", "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<PersonCart>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Registered so the request is disposed together with the fragment's
                            // other subscriptions.
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(PersonCart dTO_result) {
                            try {
                                holder.lin_loader.setVisibility(View.GONE);
                                // A CartCount of zero or more means success and is the new cart
                                // total for the badge. Negative values are error codes mapped to
                                // the toasts below.
                                if (dTO_result.CartCount >= 0) {
                                    // Mode 0 returns early, so the delete and minus handling
                                    // further down runs only for other modes. Mode -1 has no case
                                    // here and is handled below.
                                    switch (mod) {
                                        case 0:// add
                                            updatePersonCartBageNavigation(dTO_result.CartCount);

                                            holder.Lin_addToCart.setVisibility(View.VISIBLE);
                                            holder.img_addToCart.setVisibility(View.GONE);
                                            holder.img_delete.setVisibility(View.VISIBLE);
                                            holder.img_minus.setVisibility(View.GONE);
                                            // A new cart line starts at the product's minimum
                                            // order count. Delete is shown instead of minus
                                            // because the count cannot go lower.
                                            holder.txt_count.setText(String.valueOf(product.OrderMinCount));
                                            return;
                                        case 1: // plus
                                            // Adds one step to the number currently shown, so the
                                            // text must hold a plain integer. For example, with
                                            // OrderRateCount 2, a shown "4" becomes 6.
                                            int valueInt = Integer.parseInt(holder.txt_count.getText().toString()) + product.OrderRateCount;
                                            holder.txt_count.setText(String.valueOf(valueInt));
                                            holder.img_delete.setVisibility(View.GONE);
                                            holder.img_minus.setVisibility(View.VISIBLE);
                                    }
                                    // Plus and minus taps pass isDelete false, so only the delete
                                    // icon reaches here. It collapses the quantity controls back
                                    // to the add icon.
                                    if (isDelete) {
                                        updatePersonCartBageNavigation(dTO_result.CartCount);

                                        holder.Lin_addToCart.setVisibility(View.GONE);
                                        holder.img_addToCart.setVisibility(View.VISIBLE);
                                    }
                                    if (mod == -1) {
                                        if (!isDelete) {
                                            // Subtracts one step. When the count reaches the
                                            // minimum, minus gives way to delete. For example,
                                            // with minimum 2 and step 2, a count of 4 drops to 2
                                            // and delete appears.
                                            int valueInt = Integer.parseInt(holder.txt_count.getText().toString()) - product.OrderRateCount;
                                            holder.txt_count.setText(String.valueOf(valueInt));
                                            if (valueInt == product.OrderMinCount) {
                                                holder.img_delete.setVisibility(View.VISIBLE);
                                                holder.img_minus.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                } else {
                                    // Any negative code other than -2, -3 or -4 falls through to
                                    // the generic error toast.
                                    if (dTO_result.CartCount == -2) {
                                        CustomToast(getContext(), getResources().getString(R.string.toast_productIsOutOfStock));
                                    } else if (dTO_result.CartCount == -3) {
                                        CustomToast(getContext(), getResources().getString(R.string.toast_noDeadline));
                                    }else if (dTO_result.CartCount == -4) {
                                        CustomToast(getContext(), getResources().getString(R.string.toast_noMoreExist));
                                    } else {
                                        CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                                    }
                                }
                            } catch (Exception exception) {
                                // Failures here, such as a non-numeric count text, are logged and
                                // not rethrown.
                                SysLog(exception, null,false,true);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
        //endregion

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public ImageView img_delete, img_plus, img_minus, img_addToCart;
            public TextView overview, discount, price, finalPrice, name, label, status, txt_count;
            public LinearLayout discountParent, product, Lin_addToCart, lin_price, lin_finalPrice, lin_discount, lin_description, lin_loader;
            public RelativeLayout lin_cart;
            public FrameLayout item;

            public MyViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.itemVerticalProduct_ImageView_image);
                img_addToCart = view.findViewById(R.id.itemVerticalProduct_ImageView_add);
                img_delete = view.findViewById(R.id.itemVerticalProduct_ImageView_cartDelete);
                img_plus = view.findViewById(R.id.itemVerticalProduct_ImageView_cartPlus);
                img_minus = view.findViewById(R.id.itemVerticalProduct_ImageView_cartMinus);
                overview = view.findViewById(R.id.itemVerticalProduct_TextView_overView);
                discount = view.findViewById(R.id.itemVerticalProduct_TextView_discount);
                price = view.findViewById(R.id.itemVerticalProduct_TextView_price);
                finalPrice = view.findViewById(R.id.itemVerticalProduct_TextView_finalPrice);
                name = view.findViewById(R.id.itemVerticalProduct_TextView_name);
                label = view.findViewById(R.id.itemVerticalProduct_TextView_label);
                status = view.findViewById(R.id.itemVerticalProduct_TextView_status);
                txt_count = view.findViewById(R.id.itemVerticalProduct_TextView_countCart);
                discountParent = view.findViewById(R.id.itemVerticalProduct_LinearLayout_discountParent);
                product = view.findViewById(R.id.itemVerticalProduct_LinearLayout_product);
                Lin_addToCart = view.findViewById(R.id.itemVerticalProduct_LinearLayout_addToCart);
                lin_price = view.findViewById(R.id.itemVerticalProduct_LinearLayout_price);
                lin_finalPrice = view.findViewById(R.id.itemVerticalProduct_LinearLayout_finalPrice);
                lin_discount = view.findViewById(R.id.itemVerticalProduct_LinearLayout_discount);
                lin_description = view.findViewById(R.id.itemVerticalProduct_LinearLayout_description);
                lin_cart = view.findViewById(R.id.itemVerticalProduct_LinearLayout_cart);
                lin_loader = view.findViewById(R.id.order_product_loader);
            }
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                Product product = products.get(position);
                // Holders are recycled, so every view whose state changes further down is reset
                // first. Otherwise one product's status would leak into another row.
                holder.product.getLayoutParams().width = widthItem;

                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics());
                // The image is drawn as a square with side widthItem.
                holder.image.getLayoutParams().width = widthItem;
                holder.image.getLayoutParams().height = widthItem;
                holder.finalPrice.setVisibility(View.VISIBLE);
                holder.img_addToCart.setVisibility(View.VISIBLE);
                holder.status.setVisibility(View.GONE);
                holder.Lin_addToCart.setVisibility(View.GONE);
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText("");
                holder.discountParent.setVisibility(View.VISIBLE);

                // set image Glide
                DownloadImageOrGifGlide(product.ImageFilename, holder.image, R.drawable.default_image);

                // set title rows count
                if (appSettingFragment.ProductTitleRowCount != null)
                    holder.name.setLines(appSettingFragment.ProductTitleRowCount);

                // set title
                holder.name.setText(product.Name);
                // set label
                if (product.Lable != null && !product.Lable.isEmpty()) {
                    holder.label.setVisibility(View.VISIBLE);
                    holder.label.setText(product.Lable);
                } else {
                    holder.label.setVisibility(View.GONE);
                }
                // set shortDes
                holder.overview.setText(product.Overview);

                // discount
                if (product.DiscountPercentage == null || product.DiscountPercentage == 0) {
                    // With no discount, the struck-out price row is set INVISIBLE rather than
                    // GONE. It keeps its space, so cards line up with discounted ones.
                    holder.lin_price.setVisibility(View.INVISIBLE);
                    // %,d groups digits per the default locale, so 125000 shows as 125,000 in a
                    // locale that uses comma grouping.
                    holder.finalPrice.setText(String.format("%s %,d ", product.PriceTitle, product.Price) + "تومان");
                    holder.lin_cart.setVisibility(View.VISIBLE);
                } else {
                    // A discounted product whose final price is 0 shows the free label instead of
                    // a price.
                    if (product.FinalPrice == 0) {
                        // if free
                        holder.lin_price.setVisibility(View.INVISIBLE);
                        holder.status.setVisibility(View.VISIBLE);
                        holder.status.setText(context.getResources().getString(R.string.free));
                        holder.status.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.themeColorDiscount)));
                        holder.status.setTextColor(getResources().getColor(R.color.white));
                        holder.finalPrice.setVisibility(View.GONE);
                        holder.lin_cart.setVisibility(View.VISIBLE);
                    } else {
                        holder.lin_price.setVisibility(View.VISIBLE);
                        holder.price.setText(String.format("%,d", product.Price));
                        // OR-ing keeps the paint flags already set and adds the strike-through.
                        holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.discount.setText(String.valueOf(product.DiscountPercentage));
                        holder.finalPrice.setText(String.format("%s %,d ", product.PriceTitle, product.FinalPrice) + "تومان");
                        holder.lin_cart.setVisibility(View.VISIBLE);
                    }
                }

                // is exist -> FullCapacity
                if (product.Type == 1) {
                    if (product.ExistingCount == null) {
                        if (!product.IsExist) {
                            holder.lin_price.setVisibility(View.INVISIBLE);
                            holder.finalPrice.setVisibility(View.GONE);
                            holder.lin_cart.setVisibility(View.INVISIBLE);
                            holder.status.setVisibility(View.VISIBLE);
                            holder.status.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.themeColorExistence)));
                            holder.status.setTextColor(getResources().getColor(R.color.textColor_statusProduct));
                            holder.status.setText(context.getResources().getString(R.string.unavailable));
                        }
                    } else if (product.ExistingCount < product.OrderMinCount) {
                        holder.lin_price.setVisibility(View.INVISIBLE);
                        holder.finalPrice.setVisibility(View.GONE);
                        holder.lin_cart.setVisibility(View.INVISIBLE);
                        holder.status.setVisibility(View.VISIBLE);
                        holder.status.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.themeColorExistence)));
                        holder.status.setTextColor(getResources().getColor(R.color.textColor_statusProduct));
                        holder.status.setText(context.getResources().getString(R.string.unavailable));
                    }
                } else {// is exist
                    // For other types, a count of zero shows the full-capacity status instead of
                    // unavailable.
                    if (!hasEmptyOrNullOrZero(String.valueOf(product.ExistingCount)) && product.ExistingCount == 0) {
                        holder.lin_price.setVisibility(View.INVISIBLE);
                        holder.finalPrice.setVisibility(View.GONE);
                        holder.lin_cart.setVisibility(View.INVISIBLE);
                        holder.status.setVisibility(View.VISIBLE);
                        holder.status.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.themeColorExistence)));
                        holder.status.setTextColor(getResources().getColor(R.color.textColor_statusProduct));
                        holder.status.setText(context.getResources().getString(R.string.full_capacity));
                    }
                }
                // is IsOrderDeadline
                if (product.IsOrderDeadline) {
                    holder.lin_price.setVisibility(View.INVISIBLE);
                    holder.finalPrice.setVisibility(View.GONE);
                    holder.lin_cart.setVisibility(View.INVISIBLE);
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.themeColorExistence)));
                    holder.status.setTextColor(getResources().getColor(R.color.textColor_statusProduct));
                    holder.status.setText(context.getResources().getString(R.string.is_order_dead_line));
                }
                // accessibility descriptions
                holder.discount.setContentDescription(" درصد تخفیف " + product.DiscountPercentage);
                holder.price.setContentDescription(" قیمت قبلی " + product.Price + " تومان ");
                holder.discount.setContentDescription(" در صد تخفیف " + product.DiscountPercentage);
                holder.finalPrice.setContentDescription(" قیمت" + product.PriceTitle + " " + product.FinalPrice + "تومان ");
                // click item product
                holder.product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("Id", product.Id);
                        Fragment fragment = new ProductDetailsFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    }
                });
                // Fires once after 10 s, and the 3 s ticks do nothing. On finish it folds the
                // quantity controls back into the add icon. Plus and minus restart it, so the fold
                // happens 10 s after the last tap.
                CountDownTimer countDownTimer = new CountDownTimer(10000, 3000) {
                    public void onTick(long millisUntilFinished) {
                    }
                    public void onFinish() {
                        holder.Lin_addToCart.setVisibility(View.GONE);
                        holder.img_addToCart.setVisibility(View.VISIBLE);
                    }
                };
                // The add icon opens the product details, the same as tapping the card. Mode 0 is
                // not called from this listener.
                holder.img_addToCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("Id", product.Id);
                        Fragment fragment = new ProductDetailsFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    }
                });

                holder.img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The timer is not restarted on delete, because a successful delete
                        // collapses the controls anyway.
                        countDownTimer.cancel();
                        holder.lin_loader.setVisibility(View.VISIBLE);
                        personCartInsertEdit2(-1, true, holder, product);
                        countDownTimer.cancel();
                    }
                });

                holder.img_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The loader is shown before the request and hidden in onNext.
                        holder.lin_loader.setVisibility(View.VISIBLE);
                        personCartInsertEdit2(-1, false, holder, product);
                        countDownTimer.cancel();
                        countDownTimer.start();
                    }
                });

                holder.img_plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.lin_loader.setVisibility(View.VISIBLE);
                        personCartInsertEdit2(1, false, holder, product);
                        countDownTimer.cancel();
                        countDownTimer.start();
                    }
                });

                // load the next page when the last item of the current page is bound
                if (position == (pageNumber.get(index) * 10) - 1) {
                    // Bumped before the request, so rebinding the same row cannot fetch again. For
                    // example, with 1 page loaded, binding position 9 requests page 2, and the
                    // next trigger moves to position 19.
                    pageNumber.set(index, pageNumber.get(index) + 1);
                    Call<List<Product>> call = null;

                    // Without a module, or with a ModuleId outside 1–6, call stays null and no
                    // more pages are requested.
                    if (module != null) {
                        switch (module.ModuleId) {
                            case 1:
                                call = service.ModuleLayout_ProductNewst_List("", String.valueOf(pageNumber.get(index)));
                                break;
                            case 2:
                                call = service.ModuleLayout_ProductMostPopular_List("", String.valueOf(pageNumber.get(index)));
                                break;
                            case 3:
                                call = service.ModuleLayout_ProductOffer_List(String.valueOf(pageNumber.get(index)));
                                break;
                            case 4:
                                call = service.ModuleLayout_ProductSelective_List("", module.ProductsId, String.valueOf(pageNumber.get(index)));
                                break;
                            case 5:
                                call = service.ModuleLayout_ProductSelectiveCategory_List(module.ProductCategoryId, String.valueOf(pageNumber.get(index)));
                                break;
                            case 6:
                                call = service.ModuleLayout_ProductSuggestion_List("", String.valueOf(pageNumber.get(index)));
                                break;
                        }
                    }

                    // The progress bar is shown only when a request is actually sent.
                    if (call != null) {
                        progressBarShow();
                        call.enqueue(new Callback<List<Product>>() {
                            @Override
                            public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                                try {
                                    // The new page is appended to this list and the whole adapter
                                    // is redrawn.
                                    products.addAll(response.body());
                                    notifyDataSetChanged();
                                } catch (Exception exception) {
                                    SysLog(exception, null, false, true);
                                } finally {
                                    // Runs even if the body is null and addAll throws, so the
                                    // progress bar is always dismissed.
                                    progressBarDissmiss();
                                }
                            }

                            @Override
                            public void onFailure(Call<List<Product>> call, Throwable t) {
                                progressBarDissmiss();
                                SysLog(null, t, false, true);
                            }
                        });
                    }
                }
                // Module switches are applied last, so they override the visibility set above for
                // price, cart, overview and title.
                if(module!=null){
                    if(!module.ProductCartEnabled){
                        holder.img_addToCart.setVisibility(View.GONE);
                    }
                    if(!module.ProductOverviewEnabled){
                        holder.overview.setText("");
                    }
                    if (!module.ProductPriceEnabled) {
                        if(!module.ProductCartEnabled){
                            holder.lin_price.setVisibility(View.GONE);
                            holder.lin_finalPrice.setVisibility(View.GONE);
                        }else {
                            holder.lin_finalPrice.setVisibility(View.GONE);
                            holder.lin_price.setVisibility(View.GONE);
                        }
                    }
                    if(!module.ProductTitleEnabled){
                        holder.name.setVisibility(View.GONE);
                    }
                    // Non-short-circuit & gives the same result as && for these booleans. When all
                    // four parts are off, both the description and cart areas are removed.
                    if(!module.ProductCartEnabled & !module.ProductOverviewEnabled
                            & !module.ProductPriceEnabled & !module.ProductTitleEnabled){
                        holder.lin_description.setVisibility(View.GONE);
                        holder.lin_cart.setVisibility(View.GONE);
                    }
                }
            } catch (Exception exception) {
                // Any failure while binding is logged, and the row keeps whatever was set before
                // it.
                SysLog(exception, null, false, true);
            }
        }

        @Override
        public int getItemCount() {
            return products.size();
        }
    }
}
