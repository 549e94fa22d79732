/*
 * Shows one product by id and lets the user buy it, review it, mark it as a favorite and subscribe
 * to notices about it. onViewCreated finds the id in the arguments or the deep link, binds the
 * views, attaches the click handlers and starts the detail, review and related-product requests.
 * The detail response then starts the variant, discount-tier and photo requests. A variant click
 * writes variantId, variant and the product's minimum and step counts, and the cart and discount
 * requests read these later. Cart changes go through RxJava with one shared CompositeDisposable;
 * the other server calls are Retrofit callbacks that update the views when they return.
 */
package com.alsaria.atistore.ui.Shopping;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.R;
import com.alsaria.atistore.application.Application;
import com.alsaria.atistore.model.PersonCart;
import com.alsaria.atistore.model.PersonNotifyProduct;
import com.alsaria.atistore.model.Product;
import com.alsaria.atistore.model.ProductDiscount;
import com.alsaria.atistore.model.ProductPhoto;
import com.alsaria.atistore.model.ProductReview;
import com.alsaria.atistore.model.ProductVariant;
import com.alsaria.atistore.ui.Activity.SplashScreenActivity;
import com.alsaria.atistore.ui.HomeActivity;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rd.PageIndicatorView;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Product page. It shows price, stock or capacity, variants, discount tiers, reviews, related
 * products and the cart controls. It also handles favorites, sharing and stock notifications.
 */
public class ProductDetailsFragment extends BaseFragment implements LocationListener, OnMapReadyCallback {
    /**
     * Sharing template copied from the app settings when the view is created. The share action
     * replaces each %Product_Name% in it with the product name and adds the product link on a new
     * line.
     */
    private String ProductSharingText;
    /**
     * Heart icon in the header. Its drawable and spoken description follow product.IsFavorited,
     * and the favorite handler changes them only after a server answer.
     */
    private ImageView favorite;
    private TextView addToCart;
    /**
     * Row that holds the count controls. It takes turns with the add button: the add button shows
     * while the product or selected variant is not in the cart, and this row shows once it is.
     */
    LinearLayout addToCartLayout;
    private Button goToCart;
    private Button continueBuy;
    private LinearLayout reviewList;
    private LinearLayout moreReview;
    private LinearLayout noReview;
    private WebView information;
    private LinearLayout lin_description;
    private LinearLayout lin_action;
    private LinearLayout lin_discount;
    private TextView price;
    private LinearLayout lin_PriceLayout;
    private TextView status;
    private LinearLayout lin_finalPriceLayout;
    private TextView finalPrice;
    private TextView discount;
    private TextView variantTitle;
    private LinearLayout variantListLayout;
    private TextView sendReview;
    private TextView rate;
    /**
     * Count of this product in the cart as last reported. The manual count dialog starts its field
     * from this text.
     */
    private TextView cartCount;
    /**
     * Unit label beside the count, built from the price title with one word removed. It is hidden
     * when nothing but spaces is left.
     */
    private TextView cartUnit;
    private TextView productLabel;
    private ImageView cartPlus;
    private ImageView cartMinus;
    private ImageView cartDeleteIcon;
    /**
     * Set from the detail response and then changed in place: a variant click copies that
     * variant's stock into it, and the variant price answer copies in its minimum and step counts.
     * Handlers that read it expect the details to have arrived already.
     */
    private Product product;
    /**
     * Resolved once in initVariable, from the arguments or the deep link. Most requests on this
     * page send it as text.
     */
    private long productId;
    /**
     * Brand id passed in the arguments, 0 when absent. VariantList uses it to find a variant to
     * preselect.
     */
    private int productBrandId;
    private TextView email, website, telegram, instagram, linkedIn;
    /**
     * Holds the last review page received and is replaced by each response. The rows built from
     * earlier pages stay in reviewList.
     */
    private List<ProductReview> reviewArrayList;
    private List<ProductVariant> productVariantList;
    private List<ProductPhoto> productPhotoList;
    private VariantListAdapter variantListAdapter;
    private VariantListAdapter subVariantListAdapter;
    private int countShowedRate = 0;
    private int countTotalRate = 0;
    private ProductAdapter productAdapter;
    RelativeLayout relativeLayout_imageSlider;
    /**
     * Notification settings from the last time the menu opened, or null before any answer. The
     * stock switch handler reads it to refuse an all-off request.
     */
    private PersonNotifyProduct personNotifyProduct;
    Intent myIntent;
    /**
     * Holds the cart subscriptions of this page. A new main-cart request clears it before adding
     * itself, and onDestroy clears it again.
     */
    CompositeDisposable compositeDisposable;
    /**
     * Parent variants, those with no ParentId, from the variant response. The first
     * VariantListAdapter binds from this list.
     */
    private ArrayList<ProductVariant> variantArrayList = new ArrayList<>();
    /**
     * Child variants of all parents. It is used to count each parent's children, to judge a
     * parent's availability and to refill the child list on a parent click.
     */
    private ArrayList<ProductVariant> subVariantArrayList = new ArrayList<>();
    /**
     * The list behind the sub-variant adapter. It is refilled in place with the children of the
     * clicked parent; assigning a new list object here would cut it off from that adapter.
     */
    private ArrayList<ProductVariant> subVariantArrayListByParentId = new ArrayList<>();
    private LinearLayout subVariantListLayout;
    private LinearLayout lytActionButton;
    private RelativeLayout priceLayout;
    /**
     * Caller tag from the arguments, or the empty string when none was given. It chooses the
     * header variant and whether the back key shows the bottom navigation.
     */
    String sourceCall = "";
    private LinearLayout lytCount;
    private LinearLayout lin_loader;
    /**
     * Plus taps counted since the manual count dialog last opened, or since the page opened.
     */
    int countClickPlus = 0;
    private View viewLine2;
    /**
     * Display label of the chosen variant, sent with each cart request. It stays empty until a
     * variant is chosen, and a child builds it as parent label, dash, child name.
     */
    private String variant = "";
    /**
     * Variant sent with the cart, price and discount-tier requests. 0 stands for the product
     * itself and is sent as an empty string or makes the price come from the product fields.
     */
    private long variantId = 0;
    /**
     * Id of the selected parent variant. checkHasVariant compares each child's ParentId with it to
     * decide whether a child must still be chosen.
     */
    private long variantIdSelect = 0;
    /**
     * Id of the selected child. It goes back to 0 when a different parent is chosen, so the old
     * child does not count as picked.
     */
    private long subVariantIdSelected = 0;
    /**
     * Frame of the highlighted parent chip, kept so that the next parent choice can give it back
     * its plain background. checkHasVariant also reads it.
     */
    private FrameLayout variantSelected = null;
    private FrameLayout subVariantSelected = null;
    /**
     * Label of the highlighted parent chip. It is grayed when another parent is chosen, and a
     * child click reads its text to build the variant label.
     */
    private TextView variantSelectedText = null;
    private TextView subVariantSelectedText = null;
    private LinearLayout lin_main;
    private ScrollView scrlViewProductDetail;
    private TextView notices;
    public boolean _isExist = false;
    /**
     * Raised from product.HasOffer after the details arrive. The menu shows the offer row only
     * while this stays false.
     */
    public boolean _hasOffer = false;
    private String webURL;
    /**
     * Switch states read from the menu right before each notify request, so each request carries
     * both current values.
     */
    private boolean _existing = false;
    private boolean _offer = false;
    /**
     * True when the product has video embed code. The slider and the full-screen viewer then treat
     * the last slide as the video.
     */
    private Boolean hasVideo = false;
    /**
     * Embed code for the video, empty when the product has none. productImage adds it after the
     * photos only when it is not empty.
     */
    private String videoScriptCode = "";
    /**
     * Slide sources for the pager: photo file names in server order, then the video code when
     * there is one.
     */
    private ArrayList<String> productVariantPhotoNames = new ArrayList<>();
    View view;
    private int currentPage = 0;
    private int pageNo = 1;
    /**
     * Set once an empty review page comes back.
     */
    private boolean reachedToLastPage = false;
    /**
     * Variant matching the brand argument, or null. Below API 24 the stream search is skipped and
     * it stays null, so the first-available rule chooses the variant there.
     */
    Optional<ProductVariant> variantOfBrand = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_details, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back key pops this page. The bottom navigation returns only when the page was opened
        // without a source tag.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                System.out.println("onResume run in productDetail : onKey " + sourceCall.toString());
                // Reacting only to ACTION_UP means one back press pops the page once, not once for
                // the press and again for the release.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    System.out.println("onResume run in productDetail : sourceCall is " + sourceCall.toString());
                    if (sourceCall.equals("")) {
                        showNavBar(true);
                    } else {
                        showNavBar(false);
                    }
                    // Returning true consumes the back event, so the activity does not handle it a
                    // second time.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All setup runs inside one try. An exception from any step goes to SysLog, and the steps
        // after it are skipped, so the handlers further down stay unattached.
        try {
            // Kept in the field because the methods and callbacks below find their views through
            // this.view, not through a parameter.
            this.view = view;
            init(view, false);
            // Both values are copied now, and the share handler reads these copies rather than the
            // settings object.
            ProductSharingText = appSettingFragment.ProductSharingText;
            webURL = appSettingFragment.WebURL;
            // Must run before anything below: it resolves productId and binds the view fields that
            // the listeners and requests use.
            initVariable();
            // initBetterPrice looks up its views through this.view, which was assigned a few steps
            // above.
            initBetterPrice();
            // These sources get the header variant with its second flag on; nested details pages
            // and other sources get it off.
            if (sourceCall.equals("")
                    || sourceCall.equals("shoppingCartFragment")
                    || sourceCall.equals("ProductListFragment")) {
                header("", true, true);
            } else {
                header("", false, true);
            }
            // Shows the cart, favorite and menu buttons in the header for this page.
            view.findViewById(R.id.LinearLayout_shoppingCart_header).setVisibility(View.VISIBLE);
            favorite.setVisibility(View.VISIBLE);
            ImageView imageViewMenu = view.findViewById(R.id.btn_menu_header);
            imageViewMenu.setVisibility(View.VISIBLE);

            ImageView imageViewCart = view.findViewById(R.id.btn_shoppingCart_header);
            imageViewCart.setVisibility(View.VISIBLE);
            updateShoppingBageHeader();

            favorite.setOnClickListener(favoriteView -> {
                // Adding or removing a favorite changes the icon only when the server answers 1.
                // Adding needs a signed-in user.
                if (!product.IsFavorited) {
                    if (!shared.getBoolean("IsLogin", false)) {
                        CustomToast(getContext(), context.getResources().getString(R.string.toast_firstLogin));
                    } else {
                        progressBarShow();
                        // The product id goes as text. The progress bar stays up until the
                        // response, where finally hides it, or until onFailure.
                        service.Person_FavoriteProduct_Insert(String.valueOf(product.Id)).enqueue(new Callback<Integer>() {
                            @Override
                            public void onResponse(Call<Integer> call, Response<Integer> response) {
                                try {
                                    // A null body throws on intValue and is caught, so the flag
                                    // and the icon keep their old state.
                                    if (response.body().intValue() == 1) {
                                        product.IsFavorited = true;
                                        favorite.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_red_a700_24dp));
                                    } else {
                                        CustomToast(getContext(), context.getResources().getString(R.string.toast_errorInOperation));
                                    }
                                } catch (Exception e) {
                                    SysLog(e, null, false, true);
                                } finally {
                                    progressBarDissmiss();
                                }
                            }

                            @Override
                            public void onFailure(Call<Integer> call, Throwable t) {
                                // A network failure leaves the flag and the icon unchanged.
                                progressBarDissmiss();
                                SysLog(null, t, false, true);
                            }
                        });
                    }
                } else {
                    progressBarShow();
                    // Removal is sent without the sign-in check that adding uses.
                    service.Person_FavoriteProduct_Delete(String.valueOf(product.Id)).enqueue(new Callback<Integer>() {
                        @Override
                        public void onResponse(Call<Integer> call, Response<Integer> response) {
                            try {
                                if (response.body().intValue() == 1) {
                                    product.IsFavorited = false;
                                    favorite.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite));
                                } else {
                                    CustomToast(getContext(), context.getResources().getString(R.string.toast_errorInOperation));
                                }
                            } catch (Exception e) {
                                SysLog(e, null, false, true);
                            } finally {
                                progressBarDissmiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<Integer> call, Throwable t) {
                            progressBarDissmiss();
                            SysLog(null, t, false, true);
                        }
                    });
                }
            });

            imageViewCart.setOnClickListener(view1 -> {
                // With more than two entries on the back stack, this page is popped before the
                // cart is opened.
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 2) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                replaceFragment(new ShoppingCartFragment());
            });

            imageViewMenu.setOnClickListener(view12 -> {
                // The menu only opens for signed-in users; a stored Id of 0 means not signed in.
                if (shared.getInt("Id", 0) == 0) {
                    return;
                }
                // Inflated with no parent and then given to the dialog as its content.
                View view1 = getLayoutInflater().inflate(R.layout.dialog_menu_product_detail, null);
                Dialog mBottomSheetDialog = new Dialog(getContext(), R.style.MaterialDialogSheet);
                mBottomSheetDialog.setContentView(view1);
                mBottomSheetDialog.setCancelable(true);
                // The dialog is three quarters of the screen width, so a width of 1080 gives 810;
                // the height wraps the content.
                mBottomSheetDialog.getWindow().setLayout(width * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
                mBottomSheetDialog.show();
                // The focus event moves accessibility services to the new dialog content.
                view1.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                view1.setFocusable(true);
                RelativeLayout relativeLayoutExist, relativeLayoutOffer;
                LinearLayout linearLayoutShareLayout;
                SwitchCompat existing, offer;
                relativeLayoutExist = view1.findViewById(R.id.RelativeLayout_exist);
                relativeLayoutOffer = view1.findViewById(R.id.RelativeLayout_offer);
                linearLayoutShareLayout = view1.findViewById(R.id.LinearLayout_share);
                existing = view1.findViewById(R.id.existing);
                offer = view1.findViewById(R.id.offer);
                // The stock and offer rows appear only when the product is out of stock or has no
                // offer.
                if (!_isExist) {
                    relativeLayoutExist.setVisibility(View.VISIBLE);
                }
                if (!_hasOffer) {
                    relativeLayoutOffer.setVisibility(View.VISIBLE);
                }
                // The progress bar covers the wait for the saved settings. Finally in the
                // response, or onFailure, hides it.
                progressBarShow();
                // The switches start from the user's saved notification settings for this product.
                service.PersonNotifyProduct_Detail(String.valueOf(productId)).enqueue(new Callback<PersonNotifyProduct>() {
                    @Override
                    public void onResponse(Call<PersonNotifyProduct> call, Response<PersonNotifyProduct> response) {
                        try {
                            // Kept in the field so the stock switch handler can compare against
                            // it. It is replaced each time the menu opens.
                            personNotifyProduct = response.body();
                            // A null body throws here and is caught, so both switches keep the
                            // state they were inflated with. The saved settings only turn switches
                            // on; a false value leaves the switch as it was.
                            if (personNotifyProduct.Existing) {
                                existing.setChecked(true);
                            }
                            if (personNotifyProduct.Offer) {
                                offer.setChecked(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SysLog(e, null, false, true);
                        } finally {
                            progressBarDissmiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<PersonNotifyProduct> call, Throwable t) {
                        progressBarDissmiss();
                        SysLog(null, t, false, true);
                    }
                });

                linearLayoutShareLayout.setOnClickListener(shareView -> {
                    try {
                        // webURL is joined with "/Product/?Id=" and the id. Without a webURL,
                        // the link part of the shared text is "-".
                        String WebURL = webURL != null ? webURL + "/Product/?Id=" + product.Id : "-";
                        // ProductSharingText must contain the %Product_Name% placeholder for the
                        // product name. Any failure here shows the error toast and leaves the
                        // dialog open.
                        String shareBody = ProductSharingText.replace("%Product_Name%", product.Name) + "\n" + WebURL;
                        // ACTION_SEND with text/plain and the text in EXTRA_TEXT. The chooser asks
                        // the user for the receiving app each time.
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.share_title)));
                        // The menu closes only after the chooser has started, so a failure above
                        // leaves it open.
                        mBottomSheetDialog.cancel();
                    } catch (Exception ex) {
                        SysLog(new Exception("productSharingText is not correct."), null, false, true);
                        CustomToast(getContext(), context.getResources().getString(R.string.toast_errorInOperation));
                    }
                });

                // Any change to the offer switch sends both switch states.
                offer.setOnClickListener(offerView -> {
                    // Both states are read from the switches at tap time, so the request carries
                    // what the user sees.
                    if (existing.isChecked()) {
                        _existing = true;
                    } else {
                        _existing = false;
                    }
                    if (offer.isChecked()) {
                        _offer = true;
                    } else {
                        _offer = false;
                    }

                    progressBarShow();
                    // This handler has no all-off check. Turning offer off while stock is off
                    // still sends false for both.
                    service.PersonNotifyProduct_InsertEdit(String.valueOf(productId), String.valueOf(_existing), String.valueOf(_offer)).enqueue(new Callback<Integer>() {
                        @Override
                        public void onResponse(Call<Integer> call, Response<Integer> response) {
                            try {
                                if (response.body().intValue() == 1) {
                                    CustomToast(getContext(), context.getResources().getString(R.string.toast_successful));
                                    // The menu closes only on an answer of 1. Any other answer
                                    // keeps it open for another try.
                                    mBottomSheetDialog.cancel();
                                } else {
                                    CustomToast(getContext(), context.getResources().getString(R.string.toast_errorInOperation));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                SysLog(e, null, false, true);
                            } finally {
                                progressBarDissmiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<Integer> call, Throwable t) {
                            progressBarDissmiss();
                            SysLog(null, t, false, true);
                        }
                    });
                });

                existing.setOnClickListener(existView -> {
                    if (existing.isChecked()) {
                        _existing = true;
                    } else {
                        _existing = false;
                    }
                    if (offer.isChecked()) {
                        _offer = true;
                    } else {
                        _offer = false;
                    }
                    // Refuses to send when the saved settings and both switches are all off, so an
                    // empty subscription is never created. Saved settings that have not loaded
                    // count as all off.
                    if ((personNotifyProduct == null
                            || (!personNotifyProduct.Existing && !personNotifyProduct.Offer))
                            && !_existing
                            && !_offer) {
                        CustomToast(getContext(), context.getResources().getString(R.string.toast_selectError));
                    } else {
                        progressBarShow();
                        // Same request and answer handling as the offer switch: the menu closes
                        // only on an answer of 1.
                        service.PersonNotifyProduct_InsertEdit(String.valueOf(productId), String.valueOf(_existing), String.valueOf(_offer)).enqueue(new Callback<Integer>() {
                            @Override
                            public void onResponse(Call<Integer> call, Response<Integer> response) {
                                try {
                                    if (response.body().intValue() == 1) {
                                        CustomToast(getContext(), context.getResources().getString(R.string.toast_successful));
                                        mBottomSheetDialog.cancel();
                                    } else {
                                        CustomToast(getContext(), context.getResources().getString(R.string.toast_errorInOperation));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    SysLog(e, null, false, true);
                                } finally {
                                    progressBarDissmiss();
                                }
                            }

                            @Override
                            public void onFailure(Call<Integer> call, Throwable t) {
                                progressBarDissmiss();
                                SysLog(null, t, false, true);
                            }
                        });
                    }
                });
            });
            // Starts the detail request. Its response fills product, which the favorite, share,
            // review, cart and better-price handlers read, and it then requests variants, discount
            // tiers and photos.
            productDetail();

            sendReview.setOnClickListener(view13 -> {
                // A stored user Id of 0 means nobody is signed in, so the review dialog is not
                // opened.
                if (shared.getInt("Id", 0) == 0) {
                    CustomToast(context, getResources().getString(R.string.toast_firstLogin));
                } else {
                    View view14 = getLayoutInflater().inflate(R.layout.dialog_send_review, null);
                    Dialog mBottomSheetDialog = new Dialog(activity, R.style.MaterialDialogSheet);
                    mBottomSheetDialog.setContentView(view14);
                    mBottomSheetDialog.setCancelable(true);
                    // The review dialog is five sixths of the screen width, so a width of 1080
                    // gives 900.
                    mBottomSheetDialog.getWindow().setLayout(width * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
                    mBottomSheetDialog.show();
                    RatingBar rate = view14.findViewById(R.id.rate);
                    // Each change is spoken with the new value as a float, so four stars is read
                    // as 4.0.
                    rate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                        @Override
                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                            rate.announceForAccessibility(getString(R.string.description_ratingBar) + String.valueOf(rating));
                        }
                    });
                    LinearLayout linearLayoutSend = view14.findViewById(R.id.send);
                    linearLayoutSend.setOnClickListener(sendView -> {
                        // Looked up at tap time, so the text typed so far is what gets checked and
                        // sent.
                        EditText message = view14.findViewById(R.id.message);
                        // A review needs a rating, a message, or both. The rating is cast to int,
                        // so 3.5 stars is sent as 3.
                        if (rate.getRating() == 0 && message.getText().toString().trim().equals("")) {
                            CustomToast(getContext(), context.getResources().getString(R.string.toast_raitingError));
                        } else {
                            progressBarShow();
                            // The empty check uses the trimmed text, but the message goes as
                            // typed, with any surrounding spaces.
                            service.Product_Review_Insert(String.valueOf(product.Id), String.valueOf((int) rate.getRating()), message.getText().toString()).enqueue(new Callback<Integer>() {
                                @Override
                                public void onResponse(Call<Integer> call, Response<Integer> response) {
                                    try {
                                        if (response.body().intValue() == 1) {
                                            // The toast depends on what was sent. A rating alone
                                            // gets the rating toast; any message gets the comment
                                            // toast.
                                            if (rate.getRating() == 0) {
                                                CustomToast(getContext(), context.getResources().getString(R.string.toast_successfulSendComment));
                                            } else {
                                                if (message.getText().toString().trim().equals("")) {
                                                    CustomToast(getContext(), context.getResources().getString(R.string.toast_rateSuccessfulSend));
                                                } else {
                                                    CustomToast(getContext(), context.getResources().getString(R.string.toast_successfulSendComment));
                                                }
                                            }
                                            // The dialog closes on any server answer, 1 or not.
                                            // Only a thrown exception or a network failure leaves
                                            // it open.
                                            mBottomSheetDialog.cancel();
                                        } else {
                                            CustomToast(getContext(), context.getResources().getString(R.string.toast_errorInOperation));
                                            mBottomSheetDialog.cancel();
                                        }
                                    } catch (Exception ex) {
                                        SysLog(ex, null, false, true);
                                    } finally {
                                        progressBarDissmiss();
                                    }
                                }

                                @Override
                                public void onFailure(Call<Integer> call, Throwable t) {
                                    progressBarDissmiss();
                                    SysLog(null, t, false, true);
                                }
                            });
                        }
                    });
                }
            });
            // pageNo always holds the next page to request. The first page is loaded here, and
            // each tap on more loads the next one.
            ProductReviewList(pageNo);
            pageNo = pageNo + 1;
            // pageNo moves on as soon as the request is queued, not when it returns, so two quick
            // taps ask for two different pages.
            moreReview.setOnClickListener(moreView -> {
                ProductReviewList(pageNo);
                pageNo = pageNo + 1;
            });
            if (Build.VERSION.SDK_INT < 23) {
                scrlViewProductDetail.getViewTreeObserver().addOnScrollChangedListener(() -> {
                    View view15 = scrlViewProductDetail.getChildAt(scrlViewProductDetail.getChildCount() - 1);
                    int bottomEdge = (view15.getBottom());
                    int scrollHeight = scrlViewProductDetail.getHeight();
                    int bottomScrollY = scrlViewProductDetail.getScrollY() + scrollHeight;
                });
            } else {
                scrlViewProductDetail.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        View view1 = (View) scrlViewProductDetail.getChildAt(0);
                        if (view1 != null && (scrollY + scrlViewProductDetail.getHeight() >= view1.getHeight())) {
                            if (!reachedToLastPage) {
                            }
                        }
                    }
                });
            }
            // Related products scroll horizontally. Their request is made once, during setup.
            RecyclerView productRelatedList = view.findViewById(R.id.product_related_list);
            LinearLayoutManager linearLayoutManagerR = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            productRelatedList(productRelatedList, linearLayoutManagerR);

            addToCart.setOnClickListener(addToCartView -> {
                // When the product has a variant title, a variant, and a child if one exists, must
                // be chosen before adding. Products without variants add directly with Mod 0.
                if (product.VariantTitle != null) {
                    if (checkHasVariant()) {
                        personCartInsertEdit3(0, false, null, false);
                    }
                } else {
                    personCartInsertEdit3(0, false, null, false);
                }
            });
            // Same back-stack rule as the header cart button: with more than two entries, this
            // page is popped before the cart opens.
            goToCart.setOnClickListener(goToCartView -> {
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 2) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                replaceFragment(new ShoppingCartFragment());
            });
            continueBuy.setOnClickListener(continueBuyView -> {
                // If this page sits on top of another details page, the bottom navigation stays
                // hidden after going back. Otherwise it is shown again.
                if (getActivity().getSupportFragmentManager().getFragments().size() >= 2) {
                    Fragment fragment = getActivity().getSupportFragmentManager().getFragments().get(getActivity().getSupportFragmentManager().getFragments().size() - 1);
                    Fragment fragmentBack = getActivity().getSupportFragmentManager().getFragments().get(getActivity().getSupportFragmentManager().getFragments().size() - 2);
                    if (fragmentBack instanceof ProductDetailsFragment && fragment instanceof ProductDetailsFragment) {
                        showNavBar(false);
                    } else {
                        showNavBar(true);
                    }
                }
                // The pop comes after the navigation decision, because that decision reads the
                // fragments that are still on the stack.
                getActivity().getSupportFragmentManager().popBackStack();
            });

            // Subscribes to a back-in-stock notice only, with the offer notice off.
            notices.setOnClickListener(addToCartView -> {
                progressBarShow();
                // The stock flag goes as "true" and the offer flag as "false". This button does
                // not read the menu switches.
                service.PersonNotifyProduct_InsertEdit(String.valueOf(productId), String.valueOf("true"), String.valueOf("false")).enqueue(new Callback<Integer>() {
                    @Override
                    public void onResponse(Call<Integer> call, Response<Integer> response) {
                        try {
                            // Success only shows a toast; the notify button stays on screen.
                            if (response.body().intValue() == 1) {
                                CustomToast(getContext(), context.getResources().getString(R.string.toast_successful));
                            } else {
                                CustomToast(getContext(), context.getResources().getString(R.string.toast_errorInOperation));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SysLog(e, null, false, true);
                        } finally {
                            progressBarDissmiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<Integer> call, Throwable t) {
                        progressBarDissmiss();
                        SysLog(null, t, false, true);
                    }
                });
            });

            // The fifth plus tap in a row opens the manual count dialog instead of sending another
            // step, and the counter then starts over. Taps one to four each send a +1. The counter
            // is never reset by minus or delete, so those taps do not restart the count of five.
            cartPlus.setOnClickListener(addToCartView -> {
                countClickPlus++;
                if (countClickPlus >= 5) {
                    // Below API 21 the fifth tap sends nothing and only resets the counter. The
                    // next four taps then each send a +1 again.
                    if (Build.VERSION.SDK_INT >= 21) {
                        setProductCartCountManually();
                    }
                    countClickPlus = 0;
                } else {
                    personCartInsertEdit3(1, false, null, true);
                }
            });
            cartMinus.setOnClickListener(cartMinusView -> {
                // A step of -1 without the delete flag. When the answer brings the count down to
                // the minimum, changeViewAfterPersonCartInsert swaps minus for the delete icon.
                personCartInsertEdit3(-1, false, null, true);
            });
            cartDeleteIcon.setOnClickListener(view15 -> {
                // Delete sends a -1 step flagged as delete, which removes the product from the
                // cart.
                personCartInsertEdit3(-1, true, null, true);
            });
            // The count text and its container both open the manual dialog directly on API 21 and
            // above, and neither touches the plus counter.
            cartCount.setOnClickListener(view16 -> {
                if (Build.VERSION.SDK_INT >= 21) {
                    setProductCartCountManually();
                }
            });
            lytCount.setOnClickListener(view17 -> {
                if (Build.VERSION.SDK_INT >= 21) {
                    setProductCartCountManually();
                }
            });
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    /**
     * Shows the better-price prompt and sends both answers to the same web page, yes as 1 and no
     * as 0.
     */
    private void initBetterPrice() {
        // The better-price prompt appears only when that feature is enabled in the app settings.
        if (!appSettingFragment.AddonFeatures.Product.BetterPriceEnabled) {
            return;
        }
        // Looked up through this.view, so onViewCreated must have assigned the field first.
        view.findViewById(R.id.betterprice_layout).setVisibility(View.VISIBLE);
        TextView yes = view.findViewById(R.id.tv_betterprice_yes);
        TextView no = view.findViewById(R.id.tv_betterprice_no);
        yes.setOnClickListener(clickedView -> {
            openBetterPriceWebView(1);
        });
        no.setOnClickListener(clickedView -> {
            openBetterPriceWebView(0);
        });
    }

    /**
     * Opens the better-price page for the current product or selected variant with the given
     * answer.
     */
    private void openBetterPriceWebView(int answer) {
        // A product with a variant title needs a complete selection first. If it is missing,
        // checkHasVariant shows the reason as a toast and the page is not opened.
        if (product.VariantTitle != null) {
            if (!checkHasVariant()) {
                return;
            }
        }
        // Uses the selected variant's id when there is one, otherwise the product id. Answer is 1
        // for yes and 0 for no. For example, product 17 with no variant and a yes answer gives
        // "/Product/BetterPrice/17?Answer=1".
        openInWebView(
                "گزارش قیمت مناسب تر محصول",
                "/Product/BetterPrice/" + (variantId == 0 ? product.Id : variantId) + "?Answer=" + answer,
                false);
    }

    /**
     * Dialog for typing an exact count. It cannot be dismissed by touching outside or pressing
     * back; only cancel, close or submit end it. An empty field is tinted as an error and the
     * dialog stays open. Otherwise the typed number is sent as an absolute count with Mod 0.
     */
    private void setProductCartCountManually() {
        Dialog dialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
        // This local view hides the fragment's view field inside the method, so the lookups below
        // search the dialog layout.
        View view = getLayoutInflater().inflate(R.layout.dialog_product_cart_count, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(width * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        EditText productCartCount = view.findViewById(R.id.productCartCount);
        dialog.show();
        view.findViewById(R.id.cancel).setOnClickListener(clickedView -> {
            dialog.dismiss();
        });
        view.findViewById(R.id.close).setOnClickListener(clickedView -> {
            dialog.dismiss();
        });
        // Starts the field from the count currently shown, so submitting unchanged resends the
        // same count.
        productCartCount.setText("" + cartCount.getText());
        view.findViewById(R.id.submit).setOnClickListener(clickedView -> {
            if (productCartCount.getText().toString().isEmpty()) {
                if (Build.VERSION.SDK_INT >= 21) {
                    // The error tint is applied only on API 21 and above, and typing does not
                    // clear it.
                    productCartCount.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.backgrand_error)));
                }
                return;
            }
            // Sent as an absolute count with Mod 0, along with the variant currently selected.
            // showLoader is true, so the loader covers the page until the answer returns.
            personCartInsertEdit3(0, false, Integer.parseInt(productCartCount.getText().toString()), true);
            // The dialog closes as soon as the request is queued. A rejected count comes back
            // later as a toast from changeViewAfterPersonCartInsert.
            dialog.dismiss();
        });
    }

    /**
     * Requests the product and lays out the page from it: title, price, stock or capacity,
     * contacts, cart state, description and spoken descriptions.
     */
    private void productDetail() {
        progressBarShow();
        service.Product_Detail(String.valueOf(productId)).enqueue(new Callback<Product>() {
            @Override
            public void onResponse(Call<Product> call, Response<Product> response) {
                try {
                    // A null body fails at the first field read and lands in the catch, and the
                    // finally block still shows the page.
                    product = response.body();
                    JustifiedTextView productName = view.findViewById(R.id.name);
                    productName.setText(product.Name);
                    // Same source rule as the first header call in onViewCreated, now with the
                    // product name as the title.
                    if (sourceCall.equals("") || sourceCall.equals("shoppingCartFragment") || sourceCall.equals("ProductListFragment")) {
                        header(product.Name, true, true);
                    } else {
                        header(product.Name, false, true);
                    }
                    TextView productOverview = view.findViewById(R.id.overview);
                    productOverview.setText(product.Overview);
                    productLabel = view.findViewById(R.id.txt_product_label);

                    Bundle params = new Bundle();
                    params.putString("Title", product.Name);
                    // Logs a screen-view event with the product name under Title.
                    Application.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);

                    // The video script becomes the last slide of the image pager. hasVideo tells
                    // the slider and the full-screen viewer to treat that last entry as video.
                    if (!hasEmptyOrNullOrZero(String.valueOf(product.VideoScriptCode))) {
                        hasVideo = true;
                        videoScriptCode = product.VideoScriptCode;
                    }
                    // Only the favorited icon is set here; otherwise the drawable from the layout
                    // stays.
                    if (product.IsFavorited) {
                        favorite.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_red_a700_24dp));
                    }
                    rate.setText(product.Rate);
                    // %,d groups thousands in the default locale, so 1250000 is shown as
                    // 1,250,000. The status string from the stock checks below is not set here.
                    finalPrice.setText(String.format("%s %,d ", product.PriceTitle, product.FinalPrice));
                    // The label view shows only for non-null, non-empty text and is hidden in
                    // every other case.
                    if (product.Lable != null && !product.Lable.isEmpty()) {
                        productLabel.setVisibility(View.VISIBLE);
                        productLabel.setText(product.Lable);
                    } else {
                        productLabel.setVisibility(View.GONE);
                    }

                    // A discount of 0 is treated the same as no discount. A discounted FinalPrice
                    // of 0 shows the free label instead of a price.
                    if (product.DiscountPercentage != null && product.DiscountPercentage != 0) {
                        if (product.FinalPrice == 0) {
                            lin_PriceLayout.setVisibility(View.INVISIBLE);
                            status.setVisibility(View.VISIBLE);
                            status.setText(context.getResources().getString(R.string.free));
                            status.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.themeColorDiscount)));
                            status.setTextColor(getResources().getColor(R.color.white));
                            finalPrice.setVisibility(View.GONE);
                            addToCart.setVisibility(View.VISIBLE);
                            continueBuy.setVisibility(View.GONE);
                        } else {
                            lin_PriceLayout.setVisibility(View.VISIBLE);
                            // The original price, struck through. The percentage goes into its own
                            // view.
                            price.setText(String.format("%,d", product.Price));
                            price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            discount.setText(String.valueOf(product.DiscountPercentage));
                            // Replaces the text set a few lines above and adds the fixed suffix
                            // after the number.
                            finalPrice.setText(String.format("%s %,d ", product.PriceTitle, product.FinalPrice) + "تومان");
                            addToCart.setVisibility(View.VISIBLE);
                            continueBuy.setVisibility(View.GONE);
                        }
                    } else {
                        lin_PriceLayout.setVisibility(View.INVISIBLE);
                        // Without a discount the plain Price is shown, not FinalPrice.
                        finalPrice.setText(String.format("%s %,d ", product.PriceTitle, product.Price) + "تومان");
                        addToCart.setVisibility(View.VISIBLE);
                        continueBuy.setVisibility(View.GONE);
                    }

                    // Type 1 stock rule. With ExistingCount null, the IsExist flag decides.
                    // Otherwise the product is available only while ExistingCount is at least
                    // OrderMinCount. For example, 2 in stock with a minimum of 3 shows as
                    // unavailable and offers the notify button instead of buying.
                    if (product.Type == 1) {
                        if (product.ExistingCount == null) {
                            if (!product.IsExist) {
                                lin_PriceLayout.setVisibility(View.INVISIBLE);
                                lin_finalPriceLayout.setVisibility(View.GONE);
                                addToCart.setVisibility(View.GONE);
                                continueBuy.setVisibility(View.GONE);
                                goToCart.setVisibility(View.GONE);
                                notices.setVisibility(View.VISIBLE);
                                status.setVisibility(View.VISIBLE);
                                status.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.themeColorExistence)));
                                status.setTextColor(getResources().getColor(R.color.textColor_statusProduct));
                                status.setText(context.getResources().getString(R.string.unavailable));
                            }
                        } else {
                            if (product.ExistingCount < product.OrderMinCount) {
                                lin_PriceLayout.setVisibility(View.INVISIBLE);
                                lin_finalPriceLayout.setVisibility(View.GONE);
                                addToCart.setVisibility(View.GONE);
                                goToCart.setVisibility(View.GONE);
                                continueBuy.setVisibility(View.GONE);
                                notices.setVisibility(View.VISIBLE);
                                status.setVisibility(View.VISIBLE);
                                status.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.themeColorExistence)));
                                status.setTextColor(getResources().getColor(R.color.textColor_statusProduct));
                                status.setText(context.getResources().getString(R.string.unavailable));
                            }
                        }
                        // _offer is only raised here. Both menu switch handlers overwrite it
                        // before they send a notify request.
                        if (product.HasOffer) {
                            _offer = true;
                        }
                        // A passed deadline (IsOrderDeadline) hides all buying controls even when
                        // stock is available. Because this runs after the stock check, its status
                        // text takes precedence.
                        if (product.OrderDeadline != null) {
                            RelativeLayout orderDeadlineLayout = view.findViewById(R.id.order_deadline_layout);
                            orderDeadlineLayout.setVisibility(View.VISIBLE);
                            TextView orderDeadline = view.findViewById(R.id.order_deadline);
                            orderDeadline.setText(product.OrderDeadline);
                            // The spoken text is the deadline, followed by the deadline notice
                            // when it has passed, or a single space when it has not.
                            orderDeadlineLayout.setContentDescription(context.getResources().getString(R.string.description_orderDeadLine) + product.OrderDeadline
                                    + (product.IsOrderDeadline ? context.getResources().getString(R.string.is_order_dead_line) : " "));
                            if (product.IsOrderDeadline) {
                                lin_PriceLayout.setVisibility(View.INVISIBLE);
                                lin_finalPriceLayout.setVisibility(View.GONE);
                                addToCart.setVisibility(View.GONE);
                                goToCart.setVisibility(View.GONE);
                                continueBuy.setVisibility(View.GONE);
                                status.setVisibility(View.VISIBLE);
                                status.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.themeColorExistence)));
                                status.setTextColor(getResources().getColor(R.color.textColor_statusProduct));
                                status.setText(context.getResources().getString(R.string.is_order_dead_line));
                            }
                        }
                        // The delivery date row does not depend on stock or deadline. It shows
                        // whenever a date is given.
                        if (product.DeliveryDate != null) {
                            RelativeLayout deliveryDateLayout = view.findViewById(R.id.delivery_date_layout);
                            deliveryDateLayout.setVisibility(View.VISIBLE);
                            TextView deliveryDate = view.findViewById(R.id.delivery_date);
                            deliveryDate.setText(product.DeliveryDate);
                            deliveryDateLayout.setContentDescription(context.getResources().getString(R.string.delivery_date_product) + product.DeliveryDate);
                        }

                    } else if (product.Type == 2) {
                        // Type 2 products show a capacity and a registration deadline
                        if (!hasEmptyOrNullOrZero(String.valueOf(product.ExistingCount))) {
                            // For type 2, an ExistingCount of 0 means no places are left, and the
                            // full-capacity status is shown.
                            if (product.ExistingCount == 0) {
                                lin_PriceLayout.setVisibility(View.INVISIBLE);
                                finalPrice.setVisibility(View.GONE);
                                addToCart.setVisibility(View.INVISIBLE);
                                goToCart.setVisibility(View.INVISIBLE);
                                continueBuy.setVisibility(View.GONE);
                                status.setVisibility(View.VISIBLE);
                                status.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.themeColorExistence)));
                                status.setTextColor(getResources().getColor(R.color.textColor_statusProduct));
                                status.setText(context.getResources().getString(R.string.full_capacity));
                            }
                        }
                        // Capacity and deadline share this container, which shows when either
                        // value is present.
                        RelativeLayout timecapacityLayout = view.findViewById(R.id.timecapacity_layout);
                        if (product.ExistingCount != null) {
                            timecapacityLayout.setVisibility(View.VISIBLE);
                            RelativeLayout capacityLayout = view.findViewById(R.id.capacity_layout);
                            capacityLayout.setVisibility(View.VISIBLE);
                            TextView capacity = view.findViewById(R.id.capacity);
                            TextView fullCapacity = view.findViewById(R.id.full_capacity);
                            // Capacity at or below zero shows the full-capacity label instead of
                            // the number.
                            if (product.ExistingCount <= 0) {
                                fullCapacity.setVisibility(View.VISIBLE);
                                capacity.setVisibility(View.GONE);
                            } else {
                                fullCapacity.setVisibility(View.GONE);
                                capacity.setVisibility(View.VISIBLE);
                                capacity.setText(String.valueOf(product.ExistingCount));
                                capacity.setContentDescription(getString(R.string.capacity) + product.ExistingCount);
                            }
                        }
                        // Here the deadline line depends on the milliseconds left, not on
                        // IsOrderDeadline.
                        if (product.OrderDeadline != null) {
                            timecapacityLayout.setVisibility(View.VISIBLE);
                            TextView timeDetails = view.findViewById(R.id.time_details);
                            // A deadline with no remaining milliseconds hides the registration
                            // deadline line.
                            if (product.OrderDeadlineMilliseconds <= 0) {
                                timeDetails.setVisibility(View.GONE);
                            } else {
                                timeDetails.setVisibility(View.VISIBLE);
                                timeDetails.setText(getResources().getString(R.string.string_registrationDeadline) + " : " + product.OrderDeadline);
                            }
                        }
                        // This runs after the capacity check, so for a full event whose deadline
                        // has also passed, the status ends up with the deadline text.
                        if (product.IsOrderDeadline) {
                            lin_PriceLayout.setVisibility(View.INVISIBLE);
                            lin_finalPriceLayout.setVisibility(View.GONE);
                            addToCart.setVisibility(View.INVISIBLE);
                            goToCart.setVisibility(View.INVISIBLE);
                            continueBuy.setVisibility(View.GONE);
                            status.setVisibility(View.VISIBLE);
                            status.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.themeColorExistence)));
                            status.setTextColor(getResources().getColor(R.color.textColor_statusProduct));
                            status.setText(context.getResources().getString(R.string.is_order_dead_line));
                        }

                        // The address icon draws its glyph from the icon font.
                        TextView address_icon = view.findViewById(R.id.address_icon);
                        address_icon.setTypeface(font_iconic);
                        RelativeLayout address_details = view.findViewById(R.id.address_details);
                        // The contact block hides only when all eight contact fields are null.
                        // Otherwise each row below decides its own visibility.
                        if (product.Address == null && product.PhoneNumber == null && product.MapLocation == null
                                && product.Telegram == null && product.Instagram == null && product.Linkedin == null && product.Website == null && product.Email == null)
                            address_details.setVisibility(View.GONE);
                        else {
                            if (product.Address != null) {
                                address_details.setVisibility(View.VISIBLE);
                                RelativeLayout address_layout = view.findViewById(R.id.address_layout);
                                address_layout.setVisibility(View.VISIBLE);
                                JustifiedTextView address = view.findViewById(R.id.address);
                                address.setText(product.Address);
                            }
                            String link = product.MapLocation;
                        }
                        // Null capacity or null remaining time counts as unlimited. The add button
                        // returns only when both still allow registration.
                        if ((product.ExistingCount == null || product.ExistingCount > 0)
                                && (product.OrderDeadlineMilliseconds == null || product.OrderDeadlineMilliseconds > 0)) {
                            addToCart.setVisibility(View.VISIBLE);
                        }

                        // The phone row shows only when there is a number. ACTION_DIAL opens the
                        // dialer with the number filled in and does not place the call.
                        RelativeLayout phone_layout = view.findViewById(R.id.phone_layout);
                        if (product.PhoneNumber != null) {
                            phone_layout.setVisibility(View.VISIBLE);
                            TextView phone = view.findViewById(R.id.phone);
                            phone.setText(product.PhoneNumber);
                        }
                        phone_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                // Uri.encode escapes characters such as spaces or '#' that would
                                // otherwise break the tel: URI.
                                intent.setData(Uri.parse("tel:" + Uri.encode(product.PhoneNumber)));
                                try {
                                    startActivity(intent);
                                } catch (Exception ex) {
                                    SysLog(ex, null, false, true);
                                }
                            }
                        });

                        if (product.Telegram != null) {
                            telegram.setVisibility(View.VISIBLE);
                        }
                        telegram.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // The link is a fixed prefix from resources followed by the
                                    // stored handle. If no app can open it, the exception is
                                    // passed to SysLog.
                                    String url = context.getResources().getString(R.string.telegram_url) + product.Telegram;
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(url));
                                    startActivity(intent);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    SysLog(ex, null, false, true);
                                }
                            }
                        });
                        if (product.Instagram != null) {
                            instagram.setVisibility(View.VISIBLE);
                        }
                        instagram.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    String url = context.getResources().getString(R.string.instagram_url) + product.Instagram;
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(url));
                                    startActivity(intent);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    SysLog(ex, null, false, true);
                                }
                            }
                        });
                        if (product.Linkedin != null) {
                            linkedIn.setVisibility(View.VISIBLE);
                        }
                        linkedIn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // This link is used exactly as stored, with no prefix, so the
                                    // value must already be a full URL.
                                    String url = product.Linkedin;
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(url));
                                    startActivity(intent);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    SysLog(ex, null, false, true);
                                }
                            }
                        });
                        LinearLayout social_network = view.findViewById(R.id.social_network);
                        // The social row hides only when all three links are null.
                        if (product.Linkedin == null && product.Instagram == null && product.Telegram == null) {
                            social_network.setVisibility(View.GONE);
                        }
                        RelativeLayout email_layout = view.findViewById(R.id.email_layout);
                        if (product.Email != null) {
                            email.setText(product.Email);
                            email_layout.setVisibility(View.VISIBLE);
                        }

                        email_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Uri.fromParts builds a mailto URI with the address escaped, and
                                // the chooser lets the user pick a mail app.
                                Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                                        Uri.fromParts("mailto", product.Email, null));
                                startActivity(Intent.createChooser(emailIntent, context.getResources().getString(R.string.send_email)));
                            }
                        });

                        RelativeLayout website_layout = view.findViewById(R.id.website_layout);
                        if (product.Website != null) {
                            website.setText(product.Website);
                            website_layout.setVisibility(View.VISIBLE);
                        }
                        website_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    String url = product.Website;
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("http://" + url));
                                    startActivity(intent);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    SysLog(ex, null, false, true);
                                }
                            }
                        });
                    }
                    // _hasOffer is only raised here, never lowered.
                    if (product.HasOffer) {
                        _hasOffer = product.HasOffer;
                    }
                    // A non-null ProductCount on a product without variants means it is already in
                    // the cart. The add button is then replaced by the count controls from the
                    // start.
                    if (product.VariantTitle == null && product.ProductCount != null) {
                        LinearLayout add_to_cart_layout = view.findViewById(R.id.add_to_cart_layout);
                        add_to_cart_layout.setVisibility(View.VISIBLE);
                        addToCart.setVisibility(View.GONE);
                        goToCart.setVisibility(View.VISIBLE);
                        continueBuy.setVisibility(View.VISIBLE);
                        // This count comes from the detail response, and later cart answers
                        // overwrite it.
                        cartCount.setText(String.valueOf(product.ProductCount));
                        // The unit label is the price title with that word removed. When nothing
                        // but spaces is left, the unit view is hidden.
                        cartUnit.setText(String.valueOf(product.PriceTitle).replace("هر", ""));
                        if (cartUnit.getText().toString().trim().isEmpty()) {
                            cartUnit.setVisibility(View.GONE);
                        } else {
                            cartUnit.setVisibility(View.VISIBLE);
                        }
                        goToCart.setVisibility(View.VISIBLE);
                        // Same minimum rule as after a cart change: at or below OrderMinCount,
                        // delete replaces minus.
                        if (product.ProductCount <= product.OrderMinCount) {
                            cartDeleteIcon.setVisibility(View.VISIBLE);
                            cartMinus.setVisibility(View.GONE);
                        } else {
                            cartDeleteIcon.setVisibility(View.GONE);
                            cartMinus.setVisibility(View.VISIBLE);
                        }
                    }
                    // The description is server HTML shown right-to-left with the bundled font.
                    // Embedded frames are limited to the view width, and JavaScript is on so that
                    // embedded players can run.
                    information.getSettings().setJavaScriptEnabled(true);
                    if (product.Description != null) {
                        lin_description.setVisibility(View.VISIBLE);
                        Spannable spannable = new SpannableString(product.Description);
                        Linkify.addLinks(spannable, Linkify.WEB_URLS);
                        information.loadDataWithBaseURL("", "<html style=\" direction:rtl;\"><head><style type=\"text/css\">@font-face {font-family: IRANSans ;src: url(\"file:///android_asset/fonts/IRANSansMobile(FaNum).ttf\")}body {font-family: IRANSans;}.h_iframe-aparat_embed_frame{max-width: 100%!important} iframe {max-width: 100%!important} ol,ul{padding-right:25px;padding-left:10px;}</style></head><body>" + product.Description + "</body></html>", "text/html", "UTF-8", "");
                    }
                    // The variant list is requested only for products that have a variant title.
                    if (product.VariantTitle != null) {
                        VariantList();
                    }
                    // Requested whatever the product type. On this first load no variant has been
                    // picked yet, so product-level tiers come back; each later variant click asks
                    // again.
                    productDiscountList();
                    // The spoken favorite state is set once here. The favorite handler changes the
                    // icon but not this text.
                    if (product.IsFavorited) {
                        favorite.setContentDescription(context.getResources().getString(R.string.description_isFavorite));
                    } else {
                        favorite.setContentDescription(context.getResources().getString(R.string.description_isNotFavorite));
                    }
                    // The spoken price descriptions read status visibility. They must therefore
                    // stay after the stock and deadline checks, so that unavailable products are
                    // announced as such.
                    price.setContentDescription(
                            (product.DiscountPercentage != null ? " " + context.getResources().getString(R.string.discount_percentage) + product.DiscountPercentage + " "
                                    + context.getResources().getString(R.string.old_price) + product.Price + context.getResources().getString(R.string.var_toman) : " ")
                                    + " " + context.getResources().getString(R.string.description_price) + product.PriceTitle + " " + product.FinalPrice + " " +
                                    context.getResources().getString(R.string.var_toman) + (status.getVisibility() == View.VISIBLE ? " " + context.getResources().getString(R.string.unavailable) : " ")
                    );

                    // Short spoken price for the price row, with no discount or stock details.
                    lin_PriceLayout.setContentDescription(
                            context.getResources().getString(R.string.description_price) + product.PriceTitle + " "
                                    + product.FinalPrice + " " +
                                    context.getResources().getString(R.string.var_toman)
                    );

                    RelativeLayout relativeLayout_product_details = view.findViewById(R.id.product_details);
                    relativeLayout_product_details.setContentDescription(
                            product.Name + " " +
                                    context.getResources().getString(R.string.var_rate) + " " + product.Rate +
                                    (product.DiscountPercentage != null ? " " + context.getResources().getString(R.string.discount_percentage) + product.DiscountPercentage + " "
                                            + context.getResources().getString(R.string.old_price) + product.Price + context.getResources().getString(R.string.var_toman) : " ") + " "
                                    + context.getResources().getString(R.string.description_price) + product.PriceTitle + " " + product.FinalPrice + " " +
                                    context.getResources().getString(R.string.var_toman) + (status.getVisibility() == View.VISIBLE ? " " + context.getResources().getString(R.string.unavailable) : " ")
                    );
                    // Images are requested only after the details, because the slide list appends
                    // videoScriptCode, which is set from this response.
                    productImage();
                } catch (Exception exx) {
                    exx.printStackTrace();
                    SysLog(exx, null, false, true);
                } finally {
                    // In finally, so the page replaces the loader even if filling the details
                    // throws partway.
                    lin_main.setVisibility(View.VISIBLE);
                    lin_loader.setVisibility(View.GONE);
                    progressBarDissmiss();
                }
            }

            @Override
            public void onFailure(Call<Product> call, Throwable t) {
                // On failure lin_main and lin_loader are left as they were. Only the response path
                // swaps them.
                progressBarDissmiss();
                SysLog(null, t, true, true);
            }
        });

    }

    /**
     * Builds the slide list in server order, with the video code, when present, as the last entry.
     * The list is cleared first, so repeated calls do not stack slides. A failed request leaves
     * the pager empty.
     */
    private void productImage() {
        service.Product_Photo_List(String.valueOf(productId)).enqueue(new Callback<List<ProductPhoto>>() {
            @Override
            public void onResponse(Call<List<ProductPhoto>> call, Response<List<ProductPhoto>> response) {
                productPhotoList = response.body();
                if (productPhotoList == null) {
                    return;
                }
                productVariantPhotoNames.clear();
                for (int i = 0; i < productPhotoList.size(); i++) {
                    productVariantPhotoNames.add(productPhotoList.get(i).PhotoFilename);
                }
                if (!videoScriptCode.equals("")) {
                    productVariantPhotoNames.add(videoScriptCode);
                }
                // Calls the one-argument init below, which attaches a new slider adapter. The
                // two-argument init used in onViewCreated is a different overload.
                init(productVariantPhotoNames);
            }

            @Override
            public void onFailure(Call<List<ProductPhoto>> call, Throwable t) {
            }
        });
    }

    /**
     * Rules for adding a product that has variants. Something must be selected. If the selected
     * parent has children, one child must be selected too. Each failure shows its own toast and
     * returns false. Example: a parent with two sizes chosen but no size picked gives the
     * sub-variant toast.
     */
    private Boolean checkHasVariant() {
        Boolean hasSubVariant = false;
        // The stream and the loop give the same answer; the stream is used only on API 24 and
        // above.
        if (Build.VERSION.SDK_INT >= 24) {
            hasSubVariant = subVariantArrayList.stream().anyMatch(subVariant -> subVariant.ParentId.longValue() == variantIdSelect);
        } else {
            for (int i = 0; i < subVariantArrayList.size(); i++) {
                if (subVariantArrayList.get(i).ParentId.longValue() == variantIdSelect) {
                    hasSubVariant = true;
                }
            }
        }

        if (variantSelected == null && subVariantSelected == null) {
            CustomToast(getContext(), context.getResources().getString(R.string.toast_chooseVariant));
            return false;
        } else if (subVariantSelected == null && hasSubVariant) {
            CustomToast(getContext(), context.getResources().getString(R.string.toast_chooseSubVariant));
            return false;
        } else {
            return true;
        }
    }

    /**
     * The product id is taken from, in order: the long "Id" argument, the string "ProductId"
     * argument, and then the first path segment of the activity's deep link. Integer.parseInt
     * limits the deep link id to the int range. With no usable id, the splash screen is started.
     */
    private void initVariable() {
        if (getArguments() != null) {
            // getLong returns 0 when the key is absent, which passes the lookup on to the next
            // source.
            productId = getArguments().getLong("Id", 0);
            productBrandId = getArguments().getInt("ProductBrandId", 0);
            if (productId == 0) {
                // A ProductId string that is not a number throws here, outside the deep-link try,
                // and ends up in the catch in onViewCreated.
                productId = Long.parseLong(getArguments().getString("ProductId", "0"));
            }
            // A missing sourceCall becomes the empty string, which the header and back-key rules
            // treat as the default source.
            sourceCall = getArguments().getString("sourceCall", "");
        }
        if (productId == 0) {
            try {
                // getData is null when the activity was not started from a link, and an empty path
                // has no first segment. Either way the lines below throw, and the catch starts the
                // splash screen.
                Uri data = activity.getIntent().getData();
                List<String> pathSegments = data.getPathSegments();
                productId = Integer.parseInt(pathSegments.get(0));
            } catch (Exception e) {
                SysLog(e, null, false, true);
                startActivity(new Intent(getContext(), SplashScreenActivity.class));
                return;
            }
        }
        if (productId == 0) {
            startActivity(new Intent(getContext(), SplashScreenActivity.class));
            return;
        }
        // The views are bound only after a usable id has been found.
        favorite = view.findViewById(R.id.btn_favorit_header);
        addToCart = view.findViewById(R.id.add_to_cart);
        goToCart = view.findViewById(R.id.go_to_cart);
        continueBuy = view.findViewById(R.id.continue_buy);
        price = view.findViewById(R.id.price);
        status = view.findViewById(R.id.status);
        finalPrice = view.findViewById(R.id.final_price);
        discount = view.findViewById(R.id.discount);
        lin_PriceLayout = view.findViewById(R.id.price_layout);
        lytActionButton = view.findViewById(R.id.lyt_action_button);
        lin_finalPriceLayout = view.findViewById(R.id.final_price_layout);
        variantTitle = view.findViewById(R.id.variant_title);
        variantListLayout = view.findViewById(R.id.variant_list_layout);
        subVariantListLayout = view.findViewById(R.id.sub_variant_list_layout);
        viewLine2 = view.findViewById(R.id.view_line2);
        lin_discount = view.findViewById(R.id.lin_discount);
        rate = view.findViewById(R.id.rate);
        lin_main = view.findViewById(R.id.Lin_product_detail);
        scrlViewProductDetail = view.findViewById(R.id.scrl_product_detail);
        information = view.findViewById(R.id.information);
        lin_description = view.findViewById(R.id.description_details);
        sendReview = view.findViewById(R.id.send_review);
        moreReview = view.findViewById(R.id.more_review);
        noReview = view.findViewById(R.id.no_review);
        reviewList = view.findViewById(R.id.review_list);
        cartPlus = view.findViewById(R.id.cart_plus);
        cartCount = view.findViewById(R.id.count);
        cartUnit = view.findViewById(R.id.unit_name);
        cartMinus = view.findViewById(R.id.cart_minus);
        cartDeleteIcon = view.findViewById(R.id.cart_delete_icon);
        relativeLayout_imageSlider = view.findViewById(R.id.RelativeLayout_imageSlider);
        notices = view.findViewById(R.id.notices);
        lytCount = view.findViewById(R.id.lyt_count);
        lin_loader = view.findViewById(R.id.order_productDetile_loader);
        // Created here, before any cart request can run, so onSubscribe always has a container to
        // clear and add to.
        compositeDisposable = new CompositeDisposable();
        ViewGroup.LayoutParams imageLayoutParams = relativeLayout_imageSlider.getLayoutParams();
        // Keeps the image slider at about 16:9. A width of 1080 gives a height of 607.
        imageLayoutParams.height = (int) (width / 1.779);
        relativeLayout_imageSlider.setLayoutParams(imageLayoutParams);
        myIntent = new Intent("updateShoppingCartList");
        email = view.findViewById(R.id.email);
        website = view.findViewById(R.id.website);
        telegram = view.findViewById(R.id.telegram);
        instagram = view.findViewById(R.id.instagram);
        linkedIn = view.findViewById(R.id.linkedin);
        // The three social labels draw their icons from the icon font.
        telegram.setTypeface(font_iconic);
        instagram.setTypeface(font_iconic);
        linkedIn.setTypeface(font_iconic);
        addToCartLayout = view.findViewById(R.id.add_to_cart_layout);
        // Hidden until the product is known to be in the cart.
        continueBuy.setVisibility(View.GONE);
        // The action bar matches the bottom navigation height. When the navigation bar has not
        // been measured yet (height 0), the saved "bottomNavHeigh" value is used.
        if (HomeActivity.navView.getHeight() != 0)
            lytActionButton.getLayoutParams().height = HomeActivity.navView.getHeight();
        else
            lytActionButton.getLayoutParams().height = shared.getInt("bottomNavHeigh", 0);
    }

    /**
     * Loads one page of five reviews and appends them below those already shown. A page with fewer
     * than five items hides the more button. An empty page also marks the last page, and shows the
     * empty state if nothing has been shown at all.
     */
    public void ProductReviewList(int pageNumber) {
        // The page size is fixed at five and sent as text, along with the page number.
        service.Product_Review_List(String.valueOf(productId), "5", pageNumber + "").enqueue(new Callback<List<ProductReview>>() {
            @Override
            public void onResponse(Call<List<ProductReview>> call, Response<List<ProductReview>> response) {
                try {
                    reviewArrayList = response.body();
                    // A null body throws on size and is caught, so that page changes nothing on
                    // screen.
                    if (reviewArrayList.size() == 0) {
                        moreReview.setVisibility(View.GONE);
                        reachedToLastPage = true;
                        // No child rows means no earlier page added anything, so the empty message
                        // is shown.
                        if (reviewList.getChildCount() == 0) {
                            noReview.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (reviewArrayList.size() < 5) {
                            moreReview.setVisibility(View.GONE);
                        } else {
                            moreReview.setVisibility(View.VISIBLE);
                        }
                        noReview.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < reviewArrayList.size(); i++) {
                        View layout;
                        LayoutInflater layoutInflater =
                                (LayoutInflater) activity
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflated with no parent and added to reviewList at the end of the loop
                        // body.
                        layout = layoutInflater.inflate(R.layout.item_review, null);

                        LinearLayout linearLayoutRoot = layout.findViewById(R.id.root);
                        TextView personName = layout.findViewById(R.id.person_name);
                        TextView date = layout.findViewById(R.id.date);
                        TextView review = layout.findViewById(R.id.review);
                        TextView ratetxt = layout.findViewById(R.id.rate);
                        personName.setText(reviewArrayList.get(i).PersonName);
                        date.setText(reviewArrayList.get(i).RegDate);
                        review.setText(reviewArrayList.get(i).Review);
                        ratetxt.setText(String.valueOf(reviewArrayList.get(i).Rate));
                        // The row's spoken text joins the name, the review and, when present, the
                        // reply.
                        linearLayoutRoot.setContentDescription(
                                getString(R.string.description_userName) + " " +
                                        reviewArrayList.get(i).PersonName + " " +
                                        getString(R.string.description_review) +
                                        reviewArrayList.get(i).Review + " " +
                                        (reviewArrayList.get(i).Reply != null ?
                                                context.getResources().getString(R.string.description_reply) + " " + reviewArrayList.get(i).Reply : ""
                                        )
                        );
                        personName.setContentDescription(getString(R.string.description_userName) + " " +
                                reviewArrayList.get(i).PersonName);
                        review.setContentDescription(getString(R.string.description_review) +
                                reviewArrayList.get(i).Review);
                        if (reviewArrayList.get(i).Reply != null) {
                            RelativeLayout reply_layout = layout.findViewById(R.id.reply_layout);
                            reply_layout.setVisibility(View.VISIBLE);
                            TextView reply = layout.findViewById(R.id.reply);
                            reply.setText(reviewArrayList.get(i).Reply);
                            reply.setContentDescription(reviewArrayList.get(i).Reply);
                        }
                        // Rows are appended in the order the responses arrive, after the rows of
                        // earlier pages.
                        reviewList.addView(layout);
                    }
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                }
            }

            @Override
            public void onFailure(Call<List<ProductReview>> call, Throwable t) {
                // A failure leaves the rows already shown and the more button as they were.
                progressBarDissmiss();
                SysLog(null, t, true, true);
            }
        });
    }

    /**
     * Sends one cart change for this product. Mod is 0 to add, 1 to step up and -1 to step down; a
     * -1 with isDelete true removes the line. userEnterCount, when not null, carries an absolute
     * count typed by the user and goes with Mod 0. variantId 0 is sent as an empty string, and
     * variant is the display label chosen in the variant list.
     */
    private void personCartInsertEdit3(int Mod, boolean isDelete, Integer userEnterCount, boolean showLoader) {
        if (showLoader) {
            // Add taps pass false here, so only steps, deletes and the manual count cover the page
            // with the loader.
            lin_loader.setVisibility(View.VISIBLE);
        }
        // Mod goes as "0", "1" or "-1". userEnterCount is passed as it is and is null for
        // everything except the manual count.
        service2.PersonCart_InsertEdit3(String.valueOf(Mod), String.valueOf(product.Id), (variantId == 0 ? "" : String.valueOf(variantId)), variant, userEnterCount)
                .subscribeOn(Schedulers.io())

                .map(result -> result)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PersonCart>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Clearing before adding disposes any cart request still in flight, so
                        // only the latest tap's result updates the counter and prices. This
                        // matters when plus or minus is tapped quickly.
                        compositeDisposable.clear();
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(PersonCart personCart) {
                        try {
                            // Exceptions while the views update go to SysLog. The loader is hidden
                            // in onComplete or onError.
                            changeViewAfterPersonCartInsert(personCart, Mod, isDelete);
                        } catch (Exception ex) {
                            SysLog(ex, null, false, true);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        // On error the loader hides and a generic toast shows; the count and
                        // prices keep their old values.
                        lin_loader.setVisibility(View.GONE);
                        CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                    }

                    @Override
                    public void onComplete() {
                        lin_loader.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * The server reports success with CartCount at or above zero. Negative values are status
     * codes: -2 shows the out-of-stock toast, -3 the deadline toast, -4 the no-more-stock toast,
     * and any other negative value the generic error. Only mode 0 or a delete swaps between the
     * add button and the count controls. A step of 1 or -1 just refreshes the count and prices.
     */
    private void changeViewAfterPersonCartInsert(PersonCart personCart, int mode, boolean isDelete) {
        try {
            if (personCart.CartCount >= 0) {
                // At or below the minimum order count, the minus button is replaced by the delete
                // icon, so the count cannot be stepped under the minimum. With OrderMinCount 2 and
                // ProductCount 2, only delete is offered.
                if (personCart.ProductCount <= product.OrderMinCount) {
                    cartDeleteIcon.setVisibility(View.VISIBLE);
                    cartMinus.setVisibility(View.GONE);
                } else {
                    cartDeleteIcon.setVisibility(View.GONE);
                    cartMinus.setVisibility(View.VISIBLE);
                }

                // Price, count and unit come from the cart answer rather than from product, so
                // they show the state now stored in the cart.
                finalPrice.setText(String.format("%s %,d ", personCart.PriceTitle, personCart.FinalPrice) + "تومان");
                cartCount.setText(String.valueOf(personCart.ProductCount));
                cartUnit.setText(String.valueOf(personCart.PriceTitle).replace("هر", ""));
                if (cartUnit.getText().toString().trim().isEmpty()) {
                    cartUnit.setVisibility(View.GONE);
                } else {
                    cartUnit.setVisibility(View.VISIBLE);
                }
                // Here only a null Discount hides the old price. A Discount of 0 still shows it,
                // struck through.
                if (personCart.Discount != null) {
                    lin_PriceLayout.setVisibility(View.VISIBLE);
                    price.setText(String.format("%,d", personCart.Price));
                    price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    discount.setText(String.valueOf(personCart.Discount));
                    lin_discount.setVisibility(View.VISIBLE);
                } else {
                    lin_PriceLayout.setVisibility(View.INVISIBLE);
                }
                // Mode 0 is checked first, so isDelete matters only for step requests. The header
                // badge updates only on add and delete; plain steps leave it as it is.
                if (mode == 0) {
                    updateShoppingBageHeader(personCart.CartCount);
                    addToCartLayout.setVisibility(View.VISIBLE);
                    addToCart.setVisibility(View.GONE);
                    goToCart.setVisibility(View.VISIBLE);
                    continueBuy.setVisibility(View.VISIBLE);
                } else if (isDelete) {
                    updateShoppingBageHeader(personCart.CartCount);
                    addToCartLayout.setVisibility(View.GONE);
                    addToCart.setVisibility(View.VISIBLE);
                    continueBuy.setVisibility(View.GONE);
                }
            } else {
                if (personCart.CartCount == -2)
                    CustomToast(getActivity(), getResources().getString(R.string.toast_productIsOutOfStock));
                else if (personCart.CartCount == -3)
                    CustomToast(getActivity(), getResources().getString(R.string.toast_noDeadline));
                else if (personCart.CartCount == -4)
                    CustomToast(getActivity(), getResources().getString(R.string.toast_noMoreExist));
                else
                    CustomToast(getActivity(), getResources().getString(R.string.toast_errorInOperation));
            }
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * MapLocation is expected as "latitude,longitude". For example, "35.7,51.4" places the marker
     * at 35.7, 51.4. The map is fixed at zoom 18 with zoom and scroll gestures off. Malformed
     * values are logged and leave the map unmarked.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            String[] latlong = product.MapLocation.split(",");
            double latitude = Double.parseDouble(latlong[0]);
            double longitude = Double.parseDouble(latlong[1]);
            LatLng latLng = new LatLng(latitude, longitude);
            // The marker has an empty title.
            googleMap.addMarker(new MarkerOptions().position(latLng).title(""));
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            // moveCamera centers on the marker first, and animateCamera then zooms to 18 around
            // that center.
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(18));
            // With zoom and scroll gestures off, the map stays fixed on the marker.
            googleMap.getUiSettings().setZoomGesturesEnabled(false);
            googleMap.getUiSettings().setScrollGesturesEnabled(false);
        } catch (Exception e) {
            SysLog(e, null, false, true);
        }
    }


    /**
     * Pager over the slide list. Each page shows the image, except the last page when hasVideo is
     * set, which shows the video WebView. Tapping an image opens the full-screen slider at that
     * position.
     */
    public class AdapterSlider extends PagerAdapter {

        private Context context;
        private ArrayList<String> images;
        private LayoutInflater inflater;

        public AdapterSlider(Context context, ArrayList<String> images) {

            this.context = context;
            // Keeps the caller's list object, not a copy. productImage refills that same list
            // before it builds a new adapter.
            this.images = images;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned as the key for this position.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup view, final int position) {
            View itemView = inflater.inflate(R.layout.product_detail_slideshow, view, false);
            try {
                ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
                WebView videoWebView = itemView.findViewById(R.id.video_script);
                DownloadImageOrGifGlide(images.get(position), imageView, R.drawable.default_image_rectangular);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        args.putInt("position", position);
                        // The full-screen viewer gets the same list plus hasVideo, so it can treat
                        // the last entry the same way.
                        args.putStringArrayList("imagesPath", images);
                        args.putBoolean("hasVideo", hasVideo);
                        Fragment fragment = new ProductImageSliderFragment();
                        fragment.setArguments(args);
                        addFragment(fragment);
                    }
                });
                // Only the last index is the video slot. With three photos and a video the list
                // has four entries, and index 3 loads the WebView.
                if (position == images.size() - 1 && hasVideo) {
                    videoWebView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    loadProductVideo(videoWebView);
                } else {
                    videoWebView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                }
                // The page view itself is the key returned to the pager. isViewFromObject relies
                // on this by comparing the two directly.
                view.addView(itemView, 0);
            } catch (Exception e) {
                SysLog(e, null, false, true);
            }
            return itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }

    /**
     * Puts the slide list into the pager and links the page indicator to it.
     */
    private void init(ArrayList<String> imageName) {
        try {
            ViewPager viewPager = view.findViewById(R.id.pager);
            viewPager.setAdapter(new AdapterSlider(context, imageName));
            PageIndicatorView indicator = view.findViewById(R.id.indicator);
            // The indicator follows the pager as its page changes.
            indicator.setViewPager((ViewPager) viewPager);

            // The page indicator is only shown when there is more than one slide.
            if (imageName.size() > 1) {
                indicator.setVisibility(View.VISIBLE);
            }
            final Handler handler = new Handler();
            Runnable Update = new Runnable() {
                @Override
                public void run() {
                    if (currentPage == imageName.size()) {
                        currentPage = 0;
                    }
                    viewPager.setCurrentItem(currentPage++, true);
                }
            };
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    /**
     * Loads the product's embed code into the slide's WebView on a black background, with the
     * frame filling the page. The second chrome client replaces the first, and it drives the
     * shared progress bar: shown while loading, dismissed at 100.
     */
    private void loadProductVideo(WebView videoWebView) {
        try {
            Spannable spannable = new SpannableString(videoScriptCode);
            Linkify.addLinks(spannable, Linkify.WEB_URLS);
            // A plain WebViewClient keeps any navigation inside this WebView instead of handing
            // links to another app.
            videoWebView.setWebViewClient(new WebViewClient());
            videoWebView.setWebChromeClient(new WebChromeClient());
            // The embed code needs JavaScript to run its player.
            videoWebView.getSettings().setJavaScriptEnabled(true);
            videoWebView.loadDataWithBaseURL("", "<html><head><style type=\"text/css\">@font-face {font-family: IRANSans ;src: url(\"file:///android_asset/fonts/IRANSansMobile(FaNum).ttf\")}body {background-color:#000000; margin: auto; font-family: IRANSans;height:100%;}.h_iframe-aparat_embed_frame{max-width: 100%!important} iframe {width: 100%; height:100%;}</style></head><body>" + videoScriptCode + "</body></html>", "text/html", "UTF-8", "");
            videoWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress == 100) {
                        progressBarDissmiss();
                    } else {
                        progressBarShow();
                    }
                }
            });
        } catch (Exception ex) {
            // Errors here go to the platform log under the tag Error, not to SysLog.
            Log.e("Error", "loadProductVideo: ", ex);
        }
    }

    /**
     * The related section becomes visible only when the list is non-empty. The adapter is attached
     * either way.
     */
    private void productRelatedList(RecyclerView productRelatedList, LinearLayoutManager linearLayoutManagerR) {
        service.Product_Related_List(String.valueOf(productId)).enqueue(new Callback<List<Product>>() {
            @Override
            public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                try {
                    // A null body throws on size and is caught, so the section stays hidden and no
                    // adapter is set.
                    List<Product> productList = response.body();
                    if (productList.size() != 0) {
                        LinearLayout linearLayoutRelatedProduct = view.findViewById(R.id.product_related);
                        linearLayoutRelatedProduct.setVisibility(View.VISIBLE);
                    }
                    productRelatedList.setLayoutManager(linearLayoutManagerR);
                    // Each response gets a new adapter, and productAdapter holds the latest one.
                    productAdapter = new ProductAdapter(productList);
                    productRelatedList.setAdapter(productAdapter);
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                }
            }

            @Override
            public void onFailure(Call<List<Product>> call, Throwable t) {
                SysLog(null, t, false, true);
            }
        });
    }

    /**
     * Splits the variants into parents (ParentId null) and children, and counts each parent's
     * children. Then it attaches one adapter for parents and one for the children of the selected
     * parent. Both lists are fields and are appended to, not replaced.
     */
    private void VariantList() {
        RecyclerView variantList = view.findViewById(R.id.variant_list);
        FlexboxLayoutManager linearLayoutManagerV = new FlexboxLayoutManager(getContext());
        // Row direction with wrapping, so variant chips flow onto new lines.
        linearLayoutManagerV.setFlexDirection(0);
        linearLayoutManagerV.setFlexWrap(1);

        RecyclerView subVariantList = view.findViewById(R.id.sub_variant_list);
        FlexboxLayoutManager linearLayoutManagerSV = new FlexboxLayoutManager(getContext());
        linearLayoutManagerSV.setFlexDirection(0);
        linearLayoutManagerSV.setFlexWrap(1);

        // The progress bar covers the variant request. Finally and onFailure both hide it.
        progressBarShow();
        service.ProductVariant_List(String.valueOf(productId)).enqueue(new Callback<List<ProductVariant>>() {
            @Override
            public void onResponse(Call<List<ProductVariant>> call, Response<List<ProductVariant>> response) {
                try {
                    // A null body throws in the loop below, and the catch then shows the retry
                    // rows.
                    productVariantList = response.body();
                    for (int i = 0; i < productVariantList.size(); i++) {
                        if (productVariantList.get(i).ParentId == null) {
                            variantArrayList.add(productVariantList.get(i));
                        } else if (productVariantList.get(i).ParentId != null) {
                            subVariantArrayList.add(productVariantList.get(i));
                        }
                    }
                    // Each list section shows only when it has entries.
                    if (variantArrayList.size() > 0) {
                        variantListLayout.setVisibility(View.VISIBLE);
                    }
                    if (subVariantArrayList.size() > 0) {
                        subVariantListLayout.setVisibility(View.VISIBLE);
                        viewLine2.setVisibility(View.VISIBLE);
                    }
                    // Every parent is compared with every child, so 5 parents and 20 children make
                    // 100 comparisons.
                    for (int i = 0; i < variantArrayList.size(); i++) {
                        for (int j = 0; j < subVariantArrayList.size(); j++) {
                            // Example: children with ParentId 7, 7 and 9 give NumOfSubVariants 2
                            // for variant 7 and 1 for variant 9.
                            if (subVariantArrayList.get(j).ParentId.longValue() == variantArrayList.get(i).Id) {
                                variantArrayList.get(i).NumOfSubVariants++;
                            }
                        }
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Picks the first variant whose brand id matches the "ProductBrandId"
                        // argument. Binding preselects it.
                        variantOfBrand = productVariantList.stream().filter(productVariant -> productVariant.ProductBrandId != null && productVariant.ProductBrandId.intValue() == productBrandId).findFirst();
                    }

                    variantList.setLayoutManager(linearLayoutManagerV);
                    subVariantList.setLayoutManager(linearLayoutManagerSV);
                    // Parent chips bind from variantArrayList. Binding may start the automatic
                    // selection described at the end of onBindViewHolder.
                    variantListAdapter = new VariantListAdapter(variantArrayList);
                    // The sub-variant adapter starts empty and is filled when a parent is clicked.
                    subVariantListAdapter = new VariantListAdapter(subVariantArrayListByParentId);
                    variantList.setAdapter(variantListAdapter);
                    subVariantList.setAdapter(subVariantListAdapter);
                } catch (Exception ex) {
                    VariantListError();
                    SysLog(ex, null, false, true);
                } finally {
                    progressBarDissmiss();
                }
            }

            @Override
            public void onFailure(Call<List<ProductVariant>> call, Throwable t) {
                progressBarDissmiss();
                VariantListError();
                SysLog(null, t, false, true);
            }
        });
    }

    /**
     * Related products as fixed-width cards in a horizontal list.
     */
    private class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {

        /**
         * Related products in the order the server sent them.
         */
        private List<Product> products;
        private int widthItem;

        public ProductAdapter(List<Product> products) {
            this.products = products;
            int all_padding = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 30,
                    getResources().getDisplayMetrics());
            // The card width is four ninths of the screen width minus 30dp, using integer division
            // first. For example, a width of 1080 at density 3 gives (1080 - 90) / 9 * 4 = 440.
            widthItem = (width - all_padding) / 9 * 4;
        }

        @Override
        public ProductAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_vertical, parent, false);
            return new ProductAdapter.MyViewHolder(root_view);
        }

        @Override
        public void onBindViewHolder(ProductAdapter.MyViewHolder holder, final int position) {
            try {
                final Product product = products.get(position);
                // The card and its image both take widthItem, so the image is a square as wide as
                // the card: 440 by 440 in the example above.
                holder.product.getLayoutParams().width = widthItem;
                int padding = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 10,
                        getResources().getDisplayMetrics());
                holder.image.getLayoutParams().width = widthItem;
                holder.image.getLayoutParams().height = widthItem;

                // Holders are reused, so each bind first restores the default visibilities and
                // clears the old price before applying this product's rules.
                holder.finalPrice.setVisibility(View.VISIBLE);
                holder.img_addToCart.setVisibility(View.VISIBLE);
                holder.status.setVisibility(View.GONE);
                holder.Lin_addToCart.setVisibility(View.GONE);
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText("");
                holder.discountParent.setVisibility(View.VISIBLE);
                DownloadImageOrGifGlide(product.ImageFilename, holder.image, R.drawable.default_image);
                // The title line count comes from the app settings when set; otherwise the layout
                // default stays.
                if (appSettingFragment.ProductTitleRowCount != null) {
                    holder.name.setLines(appSettingFragment.ProductTitleRowCount);
                }
                holder.name.setText(product.Name);
                holder.overview.setText(product.Overview);

                // Same price and stock rules as the main product, applied per card.
                if (product.DiscountPercentage != null && product.DiscountPercentage != 0) {
                    if (product.FinalPrice == 0) {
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
                        holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.discount.setText(String.valueOf(product.DiscountPercentage));
                        holder.finalPrice.setText(String.format("%s %,d ", product.PriceTitle, product.FinalPrice) + "تومان");
                        holder.lin_cart.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.lin_price.setVisibility(View.INVISIBLE);
                    holder.finalPrice.setText(String.format("%s %,d ", product.PriceTitle, product.Price) + "تومان");
                    holder.lin_cart.setVisibility(View.VISIBLE);
                }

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
                    } else {
                        if (product.ExistingCount < product.OrderMinCount) {
                            holder.lin_price.setVisibility(View.INVISIBLE);
                            holder.finalPrice.setVisibility(View.GONE);
                            holder.lin_cart.setVisibility(View.INVISIBLE);
                            holder.status.setVisibility(View.VISIBLE);
                            holder.status.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.themeColorExistence)));
                            holder.status.setTextColor(getResources().getColor(R.color.textColor_statusProduct));
                            holder.status.setText(context.getResources().getString(R.string.unavailable));
                        }
                    }
                } else {
                    if (!hasEmptyOrNullOrZero(String.valueOf(product.ExistingCount))) {
                        if (product.ExistingCount == 0) {
                            holder.lin_price.setVisibility(View.INVISIBLE);
                            holder.finalPrice.setVisibility(View.GONE);
                            holder.lin_cart.setVisibility(View.INVISIBLE);
                            holder.status.setVisibility(View.VISIBLE);
                            holder.status.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.themeColorExistence)));
                            holder.status.setTextColor(getResources().getColor(R.color.textColor_statusProduct));
                            holder.status.setText(context.getResources().getString(R.string.full_capacity));
                        }
                    }
                }

                // The deadline rule here applies to any type and runs last, so its text replaces
                // any stock text.
                if (product.IsOrderDeadline) {
                    holder.lin_price.setVisibility(View.INVISIBLE);
                    holder.finalPrice.setVisibility(View.GONE);
                    holder.lin_cart.setVisibility(View.INVISIBLE);
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.themeColorExistence)));
                    holder.status.setTextColor(getResources().getColor(R.color.textColor_statusProduct));
                    holder.status.setText(context.getResources().getString(R.string.is_order_dead_line));
                }
                holder.discount.setContentDescription(" درصد تخفیف " + product.DiscountPercentage);
                holder.price.setContentDescription(" قیمت قبلی " + product.Price + " تومان ");
                holder.discount.setContentDescription(" در صد تخفیف " + product.DiscountPercentage);
                holder.finalPrice.setContentDescription(" قیمت" + product.PriceTitle + " " + product.FinalPrice + "تومان ");
                // Tapping the card opens that product in a new details page added on top of this
                // one.
                holder.product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle args = new Bundle();
                        args.putLong("Id", product.Id);
                        // Opening another product marks this source, so the new page uses the
                        // header and back-key branch for nested details pages.
                        args.putString("sourceCall", "ProductDetailFragment");
                        Fragment fragment = new ProductDetailsFragment();
                        fragment.setArguments(args);
                        addFragment(fragment);
                    }
                });
                CountDownTimer countDownTimer = new CountDownTimer(10000, 3000) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        holder.Lin_addToCart.setVisibility(View.GONE);
                        holder.img_addToCart.setVisibility(View.VISIBLE);
                    }
                };
                // The card's add button opens that product's details page instead of adding it
                // directly, so any variant choice happens there.
                holder.img_addToCart.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Bundle args = new Bundle();
                        args.putLong("Id", product.Id);
                        args.putString("sourceCall", "ProductDetailFragment");
                        Fragment fragment = new ProductDetailsFragment();
                        fragment.setArguments(args);
                        addFragment(fragment);
                    }
                });
                holder.img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        countDownTimer.cancel();
                    }
                });
                holder.img_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                holder.img_plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            } catch (Exception ex) {
                SysLog(ex, null, false, true);
            }
        }

        /**
         * Cart change from a related card. The shown count follows the step. Adding sets the count
         * to OrderMinCount. A step of 1 adds OrderRateCount, and a step of -1 subtracts it. At the
         * minimum, delete replaces minus. Example: with a minimum of 2 and a step of 2, the count
         * goes 2 → 4 → 2.
         */
        private void personCartInsertEdit2(int Mod, boolean isDelete, MyViewHolder holder, Product product) {
            service2.PersonCart_InsertEdit2(String.valueOf(Mod), String.valueOf(product.Id), "", "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<PersonCart>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(PersonCart personCart) {
                            try {
                                holder.lin_loader.setVisibility(View.GONE);
                                if (personCart.CartCount >= 0) {
                                    if (Mod == 0) {
                                        updateShoppingBageHeader(personCart.CartCount);
                                        holder.Lin_addToCart.setVisibility(View.VISIBLE);
                                        holder.img_addToCart.setVisibility(View.GONE);
                                        holder.img_delete.setVisibility(View.VISIBLE);
                                        holder.img_minus.setVisibility(View.GONE);
                                        holder.txt_count.setText(String.valueOf(product.OrderMinCount));
                                        return;
                                    } else if (Mod == 1) {
                                        int defaultCount = Integer.parseInt(holder.txt_count.getText().toString()) + product.OrderRateCount;
                                        holder.txt_count.setText(String.valueOf(defaultCount));
                                        holder.img_delete.setVisibility(View.GONE);
                                        holder.img_minus.setVisibility(View.VISIBLE);
                                    }
                                    if (isDelete) {
                                        updateShoppingBageHeader(personCart.CartCount);
                                        holder.Lin_addToCart.setVisibility(View.GONE);
                                        holder.img_addToCart.setVisibility(View.VISIBLE);
                                    }
                                    if (Mod == -1 && !isDelete) {
                                        int countInt = Integer.parseInt(holder.txt_count.getText().toString()) - product.OrderRateCount;
                                        holder.txt_count.setText(String.valueOf(countInt));
                                        if (countInt == product.OrderMinCount) {
                                            holder.img_delete.setVisibility(View.VISIBLE);
                                            holder.img_minus.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    if (personCart.CartCount == -2)
                                        CustomToast(getContext(), getResources().getString(R.string.toast_productIsOutOfStock));
                                    else if (personCart.CartCount == -3)
                                        CustomToast(getContext(), getResources().getString(R.string.toast_noDeadline));
                                    else if (personCart.CartCount == -4)
                                        CustomToast(getContext(), getResources().getString(R.string.toast_noMoreExist));
                                    else
                                        CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                                }
                            } catch (Exception ex) {
                                SysLog(ex, null, false, true);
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

        @Override
        public int getItemCount() {
            return products.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public FrameLayout item;
            public ImageView image, img_addToCart, img_delete, img_plus, img_minus;
            public TextView overview, discount, price, finalPrice, name, status, txt_count;
            public LinearLayout discountParent, product, Lin_addToCart, lin_price, lin_finalPrice, lin_discount;
            public RelativeLayout lin_cart;
            public LinearLayout lin_loader;

            public MyViewHolder(View view) {
                super(view);
                image = (ImageView) view.findViewById(R.id.itemVerticalProduct_ImageView_image);
                img_addToCart = (ImageView) view.findViewById(R.id.itemVerticalProduct_ImageView_add);
                img_delete = (ImageView) view.findViewById(R.id.itemVerticalProduct_ImageView_cartDelete);
                img_plus = (ImageView) view.findViewById(R.id.itemVerticalProduct_ImageView_cartPlus);
                img_minus = (ImageView) view.findViewById(R.id.itemVerticalProduct_ImageView_cartMinus);
                overview = (TextView) view.findViewById(R.id.itemVerticalProduct_TextView_overView);
                discount = (TextView) view.findViewById(R.id.itemVerticalProduct_TextView_discount);
                price = (TextView) view.findViewById(R.id.itemVerticalProduct_TextView_price);
                finalPrice = (TextView) view.findViewById(R.id.itemVerticalProduct_TextView_finalPrice);
                name = (TextView) view.findViewById(R.id.itemVerticalProduct_TextView_name);
                status = (TextView) view.findViewById(R.id.itemVerticalProduct_TextView_status);
                txt_count = (TextView) view.findViewById(R.id.itemVerticalProduct_TextView_countCart);
                discountParent = (LinearLayout) view.findViewById(R.id.itemVerticalProduct_LinearLayout_discountParent);
                product = (LinearLayout) view.findViewById(R.id.itemVerticalProduct_LinearLayout_product);
                Lin_addToCart = (LinearLayout) view.findViewById(R.id.itemVerticalProduct_LinearLayout_addToCart);
                lin_price = (LinearLayout) view.findViewById(R.id.itemVerticalProduct_LinearLayout_price);
                lin_finalPrice = (LinearLayout) view.findViewById(R.id.itemVerticalProduct_LinearLayout_finalPrice);
                lin_discount = (LinearLayout) view.findViewById(R.id.itemVerticalProduct_LinearLayout_discount);
                lin_cart = (RelativeLayout) view.findViewById(R.id.itemVerticalProduct_LinearLayout_cart);
                lin_loader = view.findViewById(R.id.order_product_loader);
            }
        }
    }

    /**
     * Chip list used twice: once for parent variants and once for the children of the selected
     * parent. Binding works out availability and may select a chip automatically, and clicks write
     * the selection into the fragment's fields and refresh price and discount tiers.
     */
    private class VariantListAdapter extends RecyclerView.Adapter<VariantListAdapter.MyViewHolder> {

        /**
         * Makes sure automatic selection happens only once per adapter, on the first available
         * variant bound.
         */
        private boolean firstSelectableVariantSelected = false;
        /**
         * The adapter keeps the list it was given; for the child adapter that list is refilled in
         * place on each parent click.
         */
        private ArrayList<ProductVariant> productVariants;

        public VariantListAdapter(ArrayList<ProductVariant> productVariants) {
            this.productVariants = productVariants;
        }

        @Override
        public VariantListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.variant_item, parent, false);
            return new VariantListAdapter.MyViewHolder(root_view);
        }

        @Override
        public void onBindViewHolder(VariantListAdapter.MyViewHolder holder, final int position) {
            try {
                ProductVariant productVariant = productVariants.get(position);
                // Each bind starts from the plain bordered background with a transparent filter.
                // This clears a highlight or gray tint left by an earlier bind of the same holder.
                holder.variantLayout.setBackgroundResource(R.drawable.white_round_with_border_3dp);
                holder.variantLayout.getBackground().setColorFilter(
                        context.getResources().getColor(R.color.transparent),
                        PorterDuff.Mode.SRC_ATOP);
                // The section title is set from the product on each bind.
                variantTitle.setText(product.VariantTitle);
                if (productVariant.Color != null) {
                    holder.variantColorLayout.setVisibility(View.VISIBLE);
                    holder.variantNameLayout.setVisibility(View.GONE);
                    holder.colorName.setText(productVariant.Name);
                    // Below API 21 the swatch is not tinted, so a color chip shows only its name.
                    if (Build.VERSION.SDK_INT >= 21) {
                        // Colors arrive as hex without '#'. Pure white gets a gray border so that
                        // the swatch stays visible.
                        holder.variantColor.setColorFilter(Color.parseColor("#" + productVariant.Color));
                        if (productVariant.Color.equals("ffffff"))
                            holder.variantColorBorder.setColorFilter(context.getResources().getColor(R.color.gray));
                        else
                            holder.variantColorBorder.setColorFilter(Color.parseColor("#" + productVariant.Color));
                    }
                } else {
                    holder.variantColorLayout.setVisibility(View.GONE);
                    holder.variantNameLayout.setVisibility(View.VISIBLE);
                    holder.variantName.setText(productVariant.Name);
                }

                // A variant counts as available in two cases. In the first, ExistingCount is null
                // and the IsExist flag is true. In the second, IsExist is null and ExistingCount
                // is at least the product's minimum order count. A parent with children is
                // available when any one of its children is available. A parent without children
                // is judged on its own stock.
                boolean subVariantExist = false;
                if (productVariant.ParentId == null) {
                    for (int i = 0; i < subVariantArrayList.size(); i++) {
                        if (subVariantArrayList.get(i).ParentId.longValue() == productVariant.Id) {
                            // Binding compares with product.OrderMinCount, while the click handler
                            // compares with the variant's own OrderMinCount. product.OrderMinCount
                            // itself is replaced by the selected variant's value once that
                            // variant's price arrives, so chips bound later are judged against it.
                            if ((subVariantArrayList.get(i).ExistingCount == null && subVariantArrayList.get(i).IsExist)
                                    || (subVariantArrayList.get(i).IsExist == null && subVariantArrayList.get(i).ExistingCount >= product.OrderMinCount)) {
                                subVariantExist = true;
                                break;
                            }
                        }
                    }

                    // A parent with children is judged only through them. Its own stock fields
                    // count only when it has no children.
                    if (productVariant.NumOfSubVariants == 0) {
                        if (productVariant.ExistingCount == null && productVariant.IsExist) {
                            subVariantExist = true;
                        }
                        if (productVariant.IsExist == null && productVariant.ExistingCount >= product.OrderMinCount) {
                            subVariantExist = true;
                        }
                    }
                } else if (productVariant.ParentId == null) {

                } else {
                    // A child is judged on its own stock, using the same two rules.
                    if (productVariant.ExistingCount == null && productVariant.IsExist) {
                        subVariantExist = true;
                    }
                    if (productVariant.IsExist == null && productVariant.ExistingCount >= product.OrderMinCount) {
                        subVariantExist = true;
                    }
                }
                // Unavailable variants are tinted gray. Available ones get the plain bordered
                // background back, which also drops an earlier tint when the holder is reused.
                if (!subVariantExist) {
                    holder.variantLayout.getBackground().setColorFilter(
                            context.getResources().getColor(R.color.gray_disable),
                            PorterDuff.Mode.SRC_ATOP);
                } else {
                    holder.variantLayout.setBackgroundResource(R.drawable.white_round_with_border_3dp);
                }

                holder.variantLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the variant that is already selected is ignored, so nothing is
                        // reloaded or reset.
                        if (variantIdSelect != productVariant.Id && subVariantIdSelected != productVariant.Id) {
                            if (productVariant.ParentId == null) {
                                // Choosing a new parent clears the child selection, because the
                                // child list is rebuilt for this parent.
                                variantIdSelect = productVariant.Id;
                                subVariantIdSelected = 0L;
                            } else {
                                subVariantIdSelected = productVariant.Id;
                            }

                            // A parent variant that has sub-variants is always selectable
                            boolean subVariantExist = true;
                            if (productVariant.ParentId != null) {
                                subVariantExist = false;
                                if (productVariant.ExistingCount == null && productVariant.IsExist) {
                                    subVariantExist = true;
                                }
                                // For the tapped child the minimum comes from the variant itself.
                                if (productVariant.IsExist == null && productVariant.ExistingCount >= productVariant.OrderMinCount) {
                                    subVariantExist = true;
                                }
                            } else {
                                // Clearing it makes checkHasVariant ask for a child of the new
                                // parent, and it stops the next child click from restyling a chip
                                // of the old list.
                                subVariantSelected = null;
                                // The sub-variant adapter shares this list, so it is refilled here
                                // with only the children of the clicked parent, in server order.
                                subVariantArrayListByParentId.clear();
                                for (int j = 0; j < subVariantArrayList.size(); j++) {
                                    if (subVariantArrayList.get(j).ParentId.longValue() == productVariant.Id) {
                                        subVariantArrayListByParentId.add(subVariantArrayList.get(j));
                                    }
                                }
                                if (subVariantArrayListByParentId.size() != 0) {
                                    subVariantListAdapter.notifyItemRangeInserted(0, subVariantArrayListByParentId.size());
                                }
                                // A parent with no children is selectable only on its own stock,
                                // judged by the same two rules used for children.
                                if (subVariantArrayListByParentId.size() == 0) {
                                    subVariantListLayout.setVisibility(View.GONE);
                                    viewLine2.setVisibility(View.GONE);
                                    subVariantSelected = null;
                                    subVariantExist = false;
                                    if (productVariant.ExistingCount == null && productVariant.IsExist) {
                                        subVariantExist = true;
                                    }
                                    if (productVariant.IsExist == null && productVariant.ExistingCount >= productVariant.OrderMinCount) {
                                        subVariantExist = true;
                                    }
                                } else {
                                    subVariantListLayout.setVisibility(View.VISIBLE);
                                    viewLine2.setVisibility(View.VISIBLE);
                                }
                                // Rebinding the child list can select a child automatically,
                                // through the rule at the end of onBindViewHolder.
                                subVariantListAdapter.notifyDataSetChanged();
                            }

                            if (subVariantExist) {
                                if (productVariant.ParentId == null) {
                                    if (variantSelected != null) {
                                        // The previous chip gets its plain background and gray
                                        // text back before the tapped chip is highlighted.
                                        variantSelected.setBackgroundResource(R.drawable.white_round_with_border_3dp);
                                        variantSelectedText.setTextColor(context.getResources().getColor(R.color.gray));
                                    }
                                    holder.variantLayout.setBackgroundResource(R.drawable.round_theme_color_bg_white);
                                    variantSelected = holder.variantLayout;
                                    if (productVariant.Color != null) {
                                        variantSelectedText = holder.colorName;
                                    } else {
                                        variantSelectedText = holder.variantName;
                                    }
                                } else {
                                    if (subVariantSelected != null) {
                                        subVariantSelected.setBackgroundResource(R.drawable.white_round_with_border_3dp);
                                        subVariantSelectedText.setTextColor(context.getResources().getColor(R.color.gray));
                                    }
                                    holder.variantLayout.setBackgroundResource(R.drawable.round_theme_color_bg_white);
                                    subVariantSelected = holder.variantLayout;
                                    if (productVariant.Color != null) {
                                        subVariantSelectedText = holder.colorName;
                                    } else {
                                        subVariantSelectedText = holder.variantName;
                                    }
                                }
                                // Both labels turn black, since only one of them is visible on a
                                // chip.
                                holder.variantName.setTextColor(context.getResources().getColor(R.color.black));
                                holder.colorName.setTextColor(context.getResources().getColor(R.color.black));
                                // variantId is what the cart, price and discount requests send. A
                                // parent with no children sends its own id. A parent with children
                                // sends 0 until a child is picked. A child sends its own id and
                                // builds the label as "parent - child" from the selected parent's
                                // text, for example "Red - XL".
                                if (productVariant.ParentId == null && productVariant.NumOfSubVariants == 0) {
                                    variantId = productVariant.Id;
                                    variant = productVariant.Name;
                                    // Price and discount tiers are refreshed for each accepted
                                    // selection, in all three branches.
                                    productVariantPriceDetail();
                                    productDiscountList();
                                } else if (productVariant.ParentId == null && productVariant.NumOfSubVariants != 0) {
                                    // variantId goes back to 0 while the parent's child is
                                    // undecided, so price and tiers fall back to the product
                                    // level.
                                    variantId = 0;
                                    productVariantPriceDetail();
                                    productDiscountList();
                                } else if (productVariant.ParentId != null) {
                                    variantId = productVariant.Id;
                                    // variantSelectedText points to the chosen parent's label. It
                                    // is set, because children are listed only after a parent
                                    // click, and a parent with children is always accepted.
                                    variant = variantSelectedText.getText().toString() + " - " + productVariant.Name;
                                    productVariantPriceDetail();
                                    productDiscountList();
                                }
                                // Copies the chosen variant's stock onto the product, so later
                                // stock checks (such as the discount list) judge the selection
                                // rather than the whole product.
                                product.ExistingCount = productVariant.ExistingCount;
                            } else {
                                // A grayed-out variant can still be tapped; it only shows this
                                // toast and leaves the selection unchanged.
                                CustomToast(getContext(), context.getResources().getString(R.string.toast_variantExit));
                            }
                        }
                    }

                });
                // Selection is made by simulating a click while binding. If a variant matches the
                // brand passed in the arguments, the parent whose Id equals the match's ParentId
                // (or the match itself) is clicked. That click fills the sub-variant list, whose
                // binding then clicks the matching child. Without a brand match, the first
                // available variant bound in each adapter is clicked once.
                if (variantOfBrand != null && variantOfBrand.isPresent()) {
                    // While a brand match exists, the first-available rule below is never used, in
                    // either adapter. A chip that is already selected ignores the repeated click,
                    // so rebinding does not reload anything.
                    if ((variantOfBrand.get().ParentId != null && variantOfBrand.get().ParentId == productVariant.Id) || variantOfBrand.get().Id == productVariant.Id) {
                        holder.variantLayout.callOnClick();
                    }
                } else if (subVariantExist && !firstSelectableVariantSelected) {
                    // The flag belongs to each adapter. Once the child adapter has picked a child
                    // automatically, later parents get no automatic child choice.
                    holder.variantLayout.callOnClick();
                    firstSelectableVariantSelected = true;
                }
                // Each chip's spoken description is the variant title, not the variant's own name.
                holder.variantLayout.setContentDescription(product.VariantTitle);
            } catch (Exception e) {
                SysLog(e, null, false, true);
            }
        }

        @Override
        public int getItemCount() {
            return productVariants.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout variantColorLayout, variantNameLayout;
            public ImageView variantColor, variantColorBorder;
            public TextView variantName;
            public TextView colorName;
            public FrameLayout variantLayout;

            public MyViewHolder(View view) {
                super(view);
                variantColorLayout = view.findViewById(R.id.variant_color_layout);
                variantColor = view.findViewById(R.id.variant_color);
                variantNameLayout = view.findViewById(R.id.variant_name_layout);
                variantName = view.findViewById(R.id.variant_name);
                colorName = view.findViewById(R.id.color_name);
                variantLayout = view.findViewById(R.id.variant_layout);
                variantColorBorder = view.findViewById(R.id.variant_color_border);
            }
        }
    }

    /**
     * Shows retry rows for both variant lists. Either one reloads the whole variant list.
     */
    private void VariantListError() {
        LinearLayout VariantListError = view.findViewById(R.id.variant_list_error);
        LinearLayout SubVariantListError = view.findViewById(R.id.sub_variant_list_error);
        VariantListError.setVisibility(View.VISIBLE);
        SubVariantListError.setVisibility(View.VISIBLE);
        // Only the tapped row hides; the other retry row stays visible.
        VariantListError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    VariantListError.setVisibility(View.GONE);
                    VariantList();
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                }
            }
        });
        SubVariantListError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SubVariantListError.setVisibility(View.GONE);
                    VariantList();
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                }
            }
        });
    }

    /**
     * With variantId 0, the price comes from the product's own fields, so no request is made.
     * Otherwise the selected variant's price is fetched, and its minimum and step counts replace
     * the product's, so later cart and stock checks use the variant's values.
     */
    private void productVariantPriceDetail() {
        // A parent with children also lands here, showing the base product price until a child is
        // chosen.
        if (variantId == 0) {
            // Here only a null DiscountPercentage counts as no discount; a value of 0 takes the
            // discount branch.
            if (product.DiscountPercentage == null) {
                lin_PriceLayout.setVisibility(View.INVISIBLE);
                finalPrice.setText(String.format("%s %,d ", product.PriceTitle, product.Price) + "تومان");
            } else {
                if (product.FinalPrice == 0) {
                    lin_PriceLayout.setVisibility(View.INVISIBLE);
                    status.setVisibility(View.VISIBLE);
                    status.setText(context.getResources().getString(R.string.free));
                    status.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.themeColorDiscount)));
                    status.setTextColor(getResources().getColor(R.color.white));
                    finalPrice.setVisibility(View.GONE);
                    addToCart.setVisibility(View.VISIBLE);
                    continueBuy.setVisibility(View.GONE);
                    // The count controls hide and the add button returns, so the base product
                    // shows as not in the cart.
                    addToCartLayout.setVisibility(View.GONE);
                } else {
                    lin_PriceLayout.setVisibility(View.VISIBLE);
                    status.setVisibility(View.GONE);
                    finalPrice.setVisibility(View.VISIBLE);
                    addToCartLayout.setVisibility(View.GONE);
                    addToCart.setVisibility(View.VISIBLE);
                    continueBuy.setVisibility(View.GONE);
                    price.setVisibility(View.VISIBLE);
                    price.setText(String.format("%,d", product.Price));
                    finalPrice.setText(String.format("%s %,d ", product.PriceTitle, product.FinalPrice) + " تومان ");
                    price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    discount.setText(String.valueOf(product.DiscountPercentage));
                    lin_discount.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // The price request sends both the product id and the variant id.
            service.ProductVariant_Price_Detail(String.valueOf(productId), String.valueOf(variantId)).enqueue(new Callback<ProductVariant>() {
                @Override
                public void onResponse(Call<ProductVariant> call, Response<ProductVariant> response) {
                    try {
                        ProductVariant productVariant = response.body();
                        product.OrderMinCount = productVariant.OrderMinCount;
                        product.OrderRateCount = productVariant.OrderRateCount;
                        // The variant's Discount field picks the layout, with the same three
                        // shapes as the product branch above.
                        if (productVariant.Discount == null) {
                            lin_PriceLayout.setVisibility(View.INVISIBLE);
                            finalPrice.setText(String.format("%s %,d ", productVariant.PriceTitle, productVariant.FinalPrice) + "تومان");
                        } else {
                            if (productVariant.FinalPrice == 0) {
                                lin_PriceLayout.setVisibility(View.INVISIBLE);
                                status.setVisibility(View.VISIBLE);
                                status.setText(context.getResources().getString(R.string.free));
                                status.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.themeColorDiscount)));
                                status.setTextColor(getResources().getColor(R.color.white));
                                finalPrice.setVisibility(View.GONE);
                                addToCart.setVisibility(View.VISIBLE);
                                continueBuy.setVisibility(View.GONE);
                                addToCartLayout.setVisibility(View.GONE);
                            } else {
                                lin_PriceLayout.setVisibility(View.VISIBLE);
                                status.setVisibility(View.GONE);
                                finalPrice.setVisibility(View.VISIBLE);
                                price.setText(String.format("%,d", productVariant.Price));
                                finalPrice.setText(String.format("%s %,d ", productVariant.PriceTitle, productVariant.FinalPrice) + "تومان");
                                price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                discount.setText(String.valueOf(productVariant.Discount));
                                lin_discount.setVisibility(View.VISIBLE);
                            }
                        }
                        // A non-null ProductCount means this variant is already in the cart, so
                        // the count controls appear with its count.
                        if (productVariant.ProductCount != null) {
                            addToCartLayout.setVisibility(View.VISIBLE);
                            addToCart.setVisibility(View.GONE);
                            continueBuy.setVisibility(View.VISIBLE);
                            goToCart.setVisibility(View.VISIBLE);
                            cartCount.setText(String.valueOf(productVariant.ProductCount));
                            cartUnit.setText(String.valueOf(productVariant.PriceTitle).replace("هر", ""));
                            if (cartUnit.getText().toString().trim().isEmpty()) {
                                cartUnit.setVisibility(View.GONE);
                            } else {
                                cartUnit.setVisibility(View.VISIBLE);
                            }
                            // With the variant already in the cart, the delete icon replaces minus
                            // only when the count equals the minimum.
                            if (productVariant.ProductCount == product.OrderMinCount) {
                                cartDeleteIcon.setVisibility(View.VISIBLE);
                                cartMinus.setVisibility(View.GONE);
                            } else {
                                cartDeleteIcon.setVisibility(View.GONE);
                                cartMinus.setVisibility(View.VISIBLE);
                            }
                        } else {
                            addToCartLayout.setVisibility(View.GONE);
                            addToCart.setVisibility(View.VISIBLE);
                            continueBuy.setVisibility(View.GONE);
                            // Not in the cart: the add button returns, and delete is set to show
                            // in place of minus for the next time the controls appear.
                            cartDeleteIcon.setVisibility(View.VISIBLE);
                            cartMinus.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        SysLog(ex, null, false, true);
                    }
                }

                @Override
                public void onFailure(Call<ProductVariant> call, Throwable t) {
                    // A failure leaves the previous price and cart controls on screen.
                    SysLog(null, t, false, true);
                }
            });
        }
        // Runs right after the request is queued, so the loader is hidden before the variant price
        // arrives.
        lin_loader.setVisibility(View.GONE);
    }

    /**
     * Lists quantity discount tiers for the product, or for the selected variant when variantId is
     * set. Old rows are removed first. The section is hidden when there are no tiers or when the
     * current stock rule makes the product unavailable. Failures show a retry row.
     */
    private void productDiscountList() {
        // variantId 0 is sent as an empty string, as in the cart request.
        service.ProductDiscount_List(String.valueOf(productId), (variantId == 0 ? "" : String.valueOf(variantId))).enqueue(new Callback<List<ProductDiscount>>() {
            @Override
            public void onResponse(Call<List<ProductDiscount>> call, Response<List<ProductDiscount>> response) {
                try {
                    View layout;
                    LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    List<ProductDiscount> list = response.body();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    }
                    LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.product_discount_list);
                    LinearLayout linearLayoutDiscountLayout = view.findViewById(R.id.product_discount_layout);
                    linearLayout.removeAllViews();
                    // A null body throws on size and is caught, which shows the retry row.
                    if (response.body().size() != 0) {
                        // Same stock rules as the detail page. ExistingCount may be the selected
                        // variant's value, copied into product when that variant was clicked.
                        if (product.Type == 1) {
                            if (product.ExistingCount == null) {
                                if (!product.IsExist) {
                                    linearLayoutDiscountLayout.setVisibility(View.GONE);
                                    return;
                                }
                            } else {
                                if (product.ExistingCount < product.OrderMinCount) {
                                    linearLayoutDiscountLayout.setVisibility(View.GONE);
                                    return;
                                }
                            }
                        } else {
                            if (!hasEmptyOrNullOrZero(String.valueOf(product.ExistingCount))) {
                                if (product.ExistingCount == 0) {
                                    linearLayoutDiscountLayout.setVisibility(View.GONE);
                                    return;
                                }
                            }
                        }
                    } else {
                        linearLayoutDiscountLayout.setVisibility(View.GONE);
                        return;
                    }
                    linearLayoutDiscountLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < response.body().size(); i++) {
                        layout = layoutInflater.inflate(R.layout.item_product_discount, null);
                        TextView count = layout.findViewById(R.id.count);
                        // A bounded tier places a fixed separator word between CountFrom and
                        // CountTo and adds the unit after them, so CountFrom 5 and CountTo 9 show
                        // in that order.
                        if (list.get(i).CountTo != null) {
                            // A tier with no upper bound is shown as open-ended. For example,
                            // CountFrom 10 with CountTo null reads as ten units and above.
                            count.setText(list.get(i).CountFrom + " تا " + list.get(i).CountTo + " " + list.get(i).Unit);
                        } else {
                            count.setText(list.get(i).CountFrom + " " + list.get(i).Unit + " به بالا");
                        }

                        TextView percentage = layout.findViewById(R.id.percentage);
                        // The percent sign comes before the number, so 10 shows as %10.
                        percentage.setText("%" + list.get(i).Discount);
                        TextView finalPrice = layout.findViewById(R.id.final_price);
                        // Each tier shows its own FinalPrice with thousands grouped and a fixed
                        // suffix, so 150000 becomes 150,000.
                        finalPrice.setText(String.format("%,d", list.get(i).FinalPrice) + " تومان ");
                        linearLayout.addView(layout);
                    }
                    if (list.size() != 0) {
                        LinearLayout linearLayoutDiscount = view.findViewById(R.id.product_discount_layout);
                        linearLayoutDiscount.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                    productDiscountError();
                }
            }

            @Override
            public void onFailure(Call<List<ProductDiscount>> call, Throwable t) {
                SysLog(null, t, false, true);
                productDiscountError();
            }
        });
    }

    /**
     * Retry row for the discount tiers; tapping it hides the row and requests them again.
     */
    private void productDiscountError() {
        LinearLayout ListError = view.findViewById(R.id.product_discount_error);
        ListError.setVisibility(View.VISIBLE);
        // setOnClickListener replaces any earlier listener, so repeated failures do not stack
        // retry handlers.
        ListError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ListError.setVisibility(View.GONE);
                    productDiscountList();
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                }
            }
        });
    }

    /**
     * Keeps the sharing text and site URL across state saves.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("productSharingText", ProductSharingText);
        outState.putString("webURL", webURL);
        super.onSaveInstanceState(outState);
    }

    /**
     * Disposes pending cart requests so that their results do not reach views after the page is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            // clear disposes the subscriptions it holds and leaves the container usable.
            compositeDisposable.clear();
        }
    }
}
