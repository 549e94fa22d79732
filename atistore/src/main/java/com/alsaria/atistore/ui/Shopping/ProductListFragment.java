/*
 * Shows a paged list of products in a RecyclerView, picked by the "searchType" argument: a module
 * layout, most-ordered items, favorites, or a product search that combines the typed term,
 * category, tag, brand, offer and stock filters and a sort code. onViewCreated first binds widgets
 * in intView, then builds the header, breadcrumb and tag strip and starts the first request. Each
 * first-page response passes through setValueRecyclerView, which installs a fresh ProductAdapter.
 * That adapter asks for the next page when the row two from the end binds and appends into its own
 * list, with the shared loading flag and pageNumber keeping those requests in step. Cart buttons
 * on each row send RxJava requests tracked in compositeDisposable, and a broadcast receiver that
 * is registered only while resumed calls updateShoppingBageHeader.
 */
package com.alsaria.atistore.ui.Shopping;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.atistore.BaseActivity;
import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.R;
import com.alsaria.atistore.model.Category;
import com.alsaria.atistore.model.PersonCart;
import com.alsaria.atistore.model.Product;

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
 * Inherits service, service2, context, width, mBottomSheetDialog, the progress, toast and logging
 * helpers and the fragment navigation calls from BaseFragment; this class only combines them.
 */
public class ProductListFragment extends BaseFragment {
    private RecyclerView recyclerView_product;
    LinearLayoutManager linearLayoutManager;
    /**
     * Sent after a successful cart change when sourceCall is non-empty; its action matches the
     * filter myReceiver1 registers in onResume, so this fragment also receives its own broadcast
     * while resumed.
     */
    Intent myIntent;
    View view;
    /**
     * One-based page index sent with search, module and favorite requests; first-page paths set it
     * to 1, and the adapter increments it before each load-more, e.g. from 1 to 2 when the ninth
     * of ten rows binds.
     */
    private int pageNumber = 1;
    /**
     * Sort code 0 to 4, matching the dialog options default, most popular, newest, low price and
     * high price; 0 goes to the server as an empty string and any other value as its digits.
     */
    private int sort = 0;
    /**
     * Starts empty and is replaced by the body of each first-page response in
     * setValueRecyclerView.
     */
    public List<Product> productList = new ArrayList<>();
    /**
     * Before the first response this adapter wraps the empty productList and is not attached;
     * setValueRecyclerView replaces it and attaches the new one, and the load-more callbacks
     * notify through this field.
     */
    private ProductAdapter mAdapter = new ProductAdapter(productList);
    LinearLayout searchAndFilteringBox;
    /**
     * Static, so the field holds the search box of the most recently created instance of this
     * fragment, not per instance.
     */
    public static EditText edt_term;
    /**
     * Set from the "searchType" argument in loadBySearchType; the adapter's load-more branch
     * chooses its request by this value, and any value other than "module", "most_orders" or
     * "favorite" falls to the product search.
     */
    private String typeSearch;
    ImageView sortSearch;
    private TextView txt_term;
    private TextView headerTitle;
    /**
     * Follows the search text: the TextWatcher, the search key, the "Term" argument and the filter
     * and sort handlers all write it.
     */
    private String loadByTerm = "";
    private LinearLayout shoppingCart;
    /**
     * From the "sourceCall" argument, empty by default; when non-empty the cart icon clears the
     * back stack instead of opening the cart, and successful cart changes send myIntent.
     */
    String sourceCall;
    private int widthItem;
    private String keyword;
    /**
     * Offer and in-stock filters; each is sent as "true" when set and as an empty string
     * otherwise, and both start off.
     */
    private boolean onlyOffer = false;
    private boolean onlyExist = false;
    /**
     * Page size passed to the module and search requests; the favorite and most-ordered requests
     * do not send it.
     */
    int rowsPPage = 10;
    private SwitchCompat offerSwitch, existSwitch;
    private LinearLayout nothingFoundMessage;
    /**
     * Load-more guard: set true when a next-page request starts and back to false when a page with
     * items arrives or a first page is installed.
     */
    private Boolean loading = false;
    /**
     * Null means no tag or brand filter; they are filled only from a non-zero "TagId" or
     * "ProductBrandId" argument.
     */
    private Integer selectedTagId = null;
    private Integer selectedBrandId = null;
    /**
     * Created in intView and holds the cart subscriptions; cleared in onDestroyView and onDestroy.
     */
    CompositeDisposable compositeDisposable;
    /**
     * Zero means no category, and the search request then gets an empty string for it.
     */
    private long selectedCatId= 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates without attaching to the container; the fragment manager adds the view, and all
        // lookups happen in onViewCreated.
        return inflater.inflate(R.layout.fragment_product_list, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept in a field because intView, setHeader, loadTagList and the other setup methods find
        // their widgets through it.
        this.view = view;
        init(view, true);

        // Any exception during setup, such as a missing arguments Bundle, ends here and is logged,
        // and the remaining setup steps in the try are skipped.
        try {
            // Must run first: it finds every widget, reads sourceCall and creates
            // compositeDisposable, all of which the following calls use.
            intView();
            setHeader();
            setAddressName();
            // The tag strip loads on its own request, separate from the product list.
            loadTagList();
            // Issues the first product request for whichever search type the arguments name.
            loadBySearchType();
            ImageView clear = view.findViewById(R.id._clear);
            clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the box fires the TextWatcher: onTextChanged shows the clear icon
                    // and afterTextChanged resets loadByTerm to an empty string.
                    edt_term.setText("");
                    txt_term.setText("");
                    // Runs after setText so it overrides the visibility that onTextChanged just
                    // set.
                    clear.setVisibility(View.GONE);
                }
            });
            txt_term.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pops one entry per level above two before the search screen replaces this
                    // one: five or more entries pop three, four pop two, three pop one, and two or
                    // fewer pop none.
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 4) {
                        getActivity().getSupportFragmentManager().popBackStack();
                        getActivity().getSupportFragmentManager().popBackStack();
                        getActivity().getSupportFragmentManager().popBackStack();
                    } else if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 3) {
                        getActivity().getSupportFragmentManager().popBackStack();
                        getActivity().getSupportFragmentManager().popBackStack();
                    } else if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 2) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                    Bundle bundle = new Bundle();
                    // The search screen gets the products-list title as its header argument.
                    bundle.putString("productListTitleHeader", getResources().getString(R.string.products_list));

                    Fragment fragment = new SearchListFragment();
                    fragment.setArguments(bundle);

                    replaceFragment(fragment);
                }
            });

            edt_term.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the search action is handled; other actions return false so the
                    // keyboard keeps its default behaviour.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        loadByTerm = edt_term.getText().toString();
                        System.out.println("Debug Log - edt_term.setOnEditorActionListener.onEditorAction  - term : " + edt_term.getText().toString());
                        // The search key is consumed, the term stored and the search loaded.
                        loadProductList();
                        return true;
                    }
                    return false;
                }
            });
            edt_term.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Any change, including clearing to empty, makes the clear icon visible.
                    clear.setVisibility(View.VISIBLE);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Only records the text; a request goes out only on the search key or through
                    // the filter, sort and argument paths.
                    loadByTerm = edt_term.getText().toString();
                    System.out.println("Debug Log - edt_term.setOnEditorActionListener.afterTextChanged  - term : " + edt_term.getText().toString());

                }
            });

            // The listeners above must already be registered here: setText fires the TextWatcher,
            // and onEditorAction with IME_ACTION_SEARCH runs the action listener, which calls
            // loadProductList with this term.
            if (getArguments().containsKey("Term")) {
                loadByTerm = getArguments().getString("Term");
                edt_term.setText(loadByTerm);
                txt_term.setText(loadByTerm);
                edt_term.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                System.out.println("Debug Log - getArguments().containsKey(Term) - term : " + edt_term.getText().toString());
            }

            // Opens a sort dialog whose radio options each set sort and reload through
            // onClickSort.
            sortSearch = view.findViewById(R.id.sort_icon);
            sortSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RadioButton radioButton = null;
                    View bottomSheetItem = getLayoutInflater().inflate(R.layout.dialog_product_sort, null);
                    // mBottomSheetDialog is shared by the sort and filter dialogs, and onClickSort
                    // and the filter switches cancel whichever one was opened last.
                    mBottomSheetDialog = new Dialog(getContext(), R.style.MaterialDialogSheetUp);
                    mBottomSheetDialog.setContentView(bottomSheetItem);
                    mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
                    mBottomSheetDialog.setCancelable(true);
                    mBottomSheetDialog.show();

                    bottomSheetItem.findViewById(R.id.default_order).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Choosing the sort already in use returns early, so the dialog stays
                            // open and no request goes out; the same check guards the other four
                            // options.
                            if (sort == 0) {
                                return;
                            }
                            sort = 0;
                            onClickSort();
                        }
                    });
                    bottomSheetItem.findViewById(R.id.most_popular).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sort == 1) {
                                return;
                            }
                            sort = 1;
                            onClickSort();
                        }
                    });
                    bottomSheetItem.findViewById(R.id.newest).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sort == 2) {
                                return;
                            }
                            sort = 2;
                            onClickSort();
                        }
                    });
                    bottomSheetItem.findViewById(R.id.low_price).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sort == 3) {
                                return;
                            }
                            sort = 3;
                            onClickSort();
                        }
                    });
                    bottomSheetItem.findViewById(R.id.high_price).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sort == 4) {
                                return;
                            }
                            sort = 4;
                            onClickSort();
                        }
                    });

                    // Preselects the option matching the current sort so the dialog reopens on the
                    // last choice; only the five listeners above assign sort, each with a value
                    // from 0 to 4.
                    switch (sort) {
                        case 0: {
                            radioButton = bottomSheetItem.findViewById(R.id.default_order);
                            break;
                        }
                        case 1: {
                            radioButton = bottomSheetItem.findViewById(R.id.most_popular);
                            break;
                        }
                        case 2: {
                            radioButton = bottomSheetItem.findViewById(R.id.newest);
                            break;
                        }
                        case 3: {
                            radioButton = bottomSheetItem.findViewById(R.id.low_price);
                            break;
                        }
                        case 4: {
                            radioButton = bottomSheetItem.findViewById(R.id.high_price);
                            break;
                        }
                    }
                    // setChecked does not trigger the option click listeners, so preselecting
                    // sends no request.
                    radioButton.setChecked(true);


                }
            });

            // Opens a dialog with the offer and in-stock switches; each toggle closes it and
            // reloads.
            ImageView filterSearch = view.findViewById(R.id.filter_icon);
            filterSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View bottomSheetItem = getLayoutInflater().inflate(R.layout.dialog_product_filter, null);
                    mBottomSheetDialog = new Dialog(getContext(), R.style.MaterialDialogSheetUp);
                    mBottomSheetDialog.setContentView(bottomSheetItem);
                    mBottomSheetDialog.setCancelable(true);
                    mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
                    mBottomSheetDialog.show();

                    offerSwitch = bottomSheetItem.findViewById(R.id.offer_switch);
                    // The saved state is restored before the listener is attached, so this
                    // setChecked call does not start a reload.
                    if (onlyOffer == true) {
                        offerSwitch.setChecked(true);
                    }
                    offerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                            mBottomSheetDialog.cancel();
                            // Each filter change restarts from page 1 because the result set
                            // changes.
                            pageNumber = 1;
                            if (ischecked == true) {
                                onlyOffer = true;
                            } else {
                                onlyOffer = false;
                            }
                            // Icon tint shows whether any filter is on: offer on with stock off
                            // gives the primary colour, and both off gives grey.
                            if (onlyExist == true || onlyOffer == true) {
                                DrawableCompat.setTint(filterSearch.getDrawable(), ContextCompat.getColor(getContext(), R.color.themeColorPrimary));
                            } else if (onlyExist == false && onlyOffer == false) {
                                DrawableCompat.setTint(filterSearch.getDrawable(), ContextCompat.getColor(getContext(), R.color.grey_600));
                            }

                            // Keyword and Term are reread from the arguments, so loadByTerm
                            // returns to the argument term, null when there is none; the search
                            // itself reads the text of edt_term.
                            keyword = getArguments().getString("Keyword");
                            loadByTerm = getArguments().getString("Term");
                            loadBySearchType();
                        }
                    });

                    existSwitch = bottomSheetItem.findViewById(R.id.exit_switch);
                    if (onlyExist == true) {
                        existSwitch.setChecked(true);
                    }
                    // Mirrors the offer switch: close the dialog, reset to page 1, update the flag
                    // and icon tint, then reload.
                    existSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                            mBottomSheetDialog.cancel();
                            pageNumber = 1;
                            if (ischecked == true) {
                                onlyExist = true;
                            } else {
                                onlyExist = false;
                            }
                            if (onlyExist == true || onlyOffer == true) {
                                DrawableCompat.setTint(filterSearch.getDrawable(), ContextCompat.getColor(getContext(), R.color.themeColorPrimary));
                            } else if (onlyExist == false && onlyOffer == false) {
                                DrawableCompat.setTint(filterSearch.getDrawable(), ContextCompat.getColor(getContext(), R.color.grey_600));
                            }
                            keyword = getArguments().getString("Keyword");
                            loadByTerm = getArguments().getString("Term");
                            loadBySearchType();
                        }
                    });

                }
            });

        } catch (Exception e) {
            System.out.println("Debug Log - Error in onCreate runing  : " + e.toString());
            // The error is passed to SysLog after the console line.
            SysLog(e, null, false, true);
        }
    }

    /**
     * Shared by all five sort options once they have set sort: closes the dialog, restarts at page
     * 1 and reloads through loadBySearchType, so the new code reaches loadProductList on the
     * search path.
     */
    public void onClickSort() {
        try {
            mBottomSheetDialog.cancel();
            pageNumber = 1;
            keyword = getArguments().getString("Keyword");
            loadByTerm = getArguments().getString("Term");
            loadBySearchType();
        } catch (Exception e) {
            SysLog(e,null, true,true);
        }
    }

    /**
     * Binds the widgets and derived values that every later setup step and request callback uses.
     */
    private void intView() {
        // A new container for each created view; the previous one was cleared in onDestroyView.
        compositeDisposable = new CompositeDisposable();
        pageNumber = 1;
        recyclerView_product = view.findViewById(R.id.RecyclerView_productList);
        searchAndFilteringBox = view.findViewById(R.id.searchAndFilteringBox);
        edt_term = view.findViewById(R.id.edt_term);
        txt_term = view.findViewById(R.id.txt_term);
        // ResourcesCompat.getFont loads the font resource on API levels below 26 as well.
        Typeface typefacelight = ResourcesCompat.getFont(context, R.font.iran_sans_fanum_bold);
        txt_term.setTypeface(typefacelight);
        headerTitle = view.findViewById(R.id.header_title);
        // Defaults to an empty string when the argument is absent, which the cart and broadcast
        // checks compare against.
        sourceCall = getArguments().getString("sourceCall", "");
        nothingFoundMessage = view.findViewById(R.id.nothing_found_message);

        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView_product.setLayoutManager(linearLayoutManager);

        // Item width from the inherited width: with width 1080 px and density 3, padding is 90 px,
        // (1080 - 90) / 9 is 110 by integer division, and times four gives 440.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        widthItem = (width - padding) / 9;
        widthItem = widthItem * 4;

        // The action string must match the IntentFilter registered in onResume for the receiver to
        // get it.
        myIntent = new Intent("updateShoppingCartList");
    }

    /**
     * Builds the breadcrumb from the "addressName1", "addressName2" and "productListTitleHeader"
     * arguments, each of which may be null.
     */
    private void setAddressName() {
        String addressName1 = (getArguments().getString("addressName1") != null) ? getArguments().getString("addressName1").toString() : null;
        String addressName2 = (getArguments().getString("addressName2") != null) ? getArguments().getString("addressName2").toString() : null;
        String addressName3 = getArguments().getString("productListTitleHeader");
        setAddressPathProduct(addressName1, addressName2,addressName3);
    }

    private void setHeader() {

        // The header is drawn with an empty title; headerTitle is set later in loadBySearchType.
        header("", true, true);

        view.findViewById(R.id.LinearLayout_shoppingCart_header).setVisibility(View.VISIBLE);
        ImageView img_shoppingCart = view.findViewById(R.id.btn_shoppingCart_header);
        // Refreshes the cart badge once when the header is built; myReceiver1 refreshes it after
        // later cart changes.
        updateShoppingBageHeader();
        img_shoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With a non-empty sourceCall the cart icon clears the back stack and shows the
                // nav bar; otherwise it replaces this screen with ShoppingCartFragment.
                if (!sourceCall.equals("")) {
                    clearBackStack();
                    showNavBar(true);
                } else {
                    Fragment fragment = new ShoppingCartFragment();
                    replaceFragment(fragment);
                }

            }
        });
    }

    /**
     * Shows up to three breadcrumb labels with separators; the first two are tappable and pop the
     * back stack, and the third is plain bold text.
     */
    private void setAddressPathProduct(String addressTopName1, String addressTopName2,String addressTopName3) {
        HorizontalScrollView scrlAddressName = view.findViewById(R.id.scrl_address_name);
        TextView txtAddressName1 = view.findViewById(R.id.txt_address1);
        TextView txtAddressName2 = view.findViewById(R.id.txt_address2);
        TextView txtAddressName3 = view.findViewById(R.id.txt_address3);
        TextView txt_seperater1 = view.findViewById(R.id.txt_seperater1);
        TextView txt_seperater2 = view.findViewById(R.id.txt_seperater2);


        // Underlines the first two labels, which get click listeners below.
        txtAddressName1.setPaintFlags(txtAddressName1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtAddressName2.setPaintFlags(txtAddressName1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtAddressName1.setTypeface(txtAddressName1.getTypeface(), Typeface.BOLD);
        txtAddressName2.setTypeface(txtAddressName2.getTypeface(), Typeface.BOLD);
        txtAddressName3.setTypeface(txtAddressName2.getTypeface(), Typeface.BOLD);

        // A null first label hides the whole strip, even when the second or third label is set.
        if (addressTopName1 != null) {
            txtAddressName1.setVisibility(View.VISIBLE);
            txtAddressName1.setText(addressTopName1);
            txtAddressName1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the static level to 1, then pops two entries when the second label is
                    // shown and one otherwise; with crumbs A, B and C visible, a tap on A pops
                    // two.
                    ProductCategoriesFragment.level = 1;
                    if (txtAddressName2.getVisibility() == View.VISIBLE) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            });
            if (addressTopName2 != null) {
                txt_seperater1.setVisibility(View.VISIBLE);
                txtAddressName2.setVisibility(View.VISIBLE);
                txtAddressName2.setText(addressTopName2);
                txtAddressName2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second label sets the level to 2 and pops one entry.
                        ProductCategoriesFragment.level = 2;
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                });
            } else {
                txt_seperater1.setVisibility(View.GONE);
                txtAddressName2.setVisibility(View.GONE);
            }
            // The third label is shown only with a non-null title header and has no click action.
            if (addressTopName3 != null) {
                txt_seperater2.setVisibility(View.VISIBLE);
                txtAddressName3.setVisibility(View.VISIBLE);
                txtAddressName3.setText(addressTopName3);
            }
            else {
                txt_seperater2.setVisibility(View.GONE);
                txtAddressName3.setVisibility(View.GONE);
            }
        } else {
            scrlAddressName.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the first-page loader from "searchType"; nothing loads when the arguments are null.
     */
    private void loadBySearchType() {
        // Hidden before every load; setValueRecyclerView shows it again when the first page comes
        // back empty.
        nothingFoundMessage.setVisibility(View.GONE);
        if (getArguments() != null) {

            typeSearch = getArguments().getString("searchType", "");
            // The title header argument becomes the screen title on every reload.
            headerTitle.setText(getArguments().getString("productListTitleHeader"));

            if (typeSearch.equals("module")) {
                int moduleLayoutId = getArguments().getInt("moduleLayoutId", 0);
                loadModuleProductList(moduleLayoutId);
            } else if (typeSearch.equals("most_orders")) {

                loadMostOrdersProductList();
                // Sort and filter icons are hidden for most-ordered and favorite lists because
                // their requests carry neither sort nor filters.
                view.findViewById(R.id.sort_filter_icons).setVisibility(View.GONE);
            } else if (typeSearch.equals("favorite")) {
                loadFavotiteProductList();
                view.findViewById(R.id.sort_filter_icons).setVisibility(View.GONE);
            } else {
                // Zero arguments leave an earlier selection in place, so a category, tag or brand
                // once set stays in effect for later reloads of this fragment.
                long catid = getArguments().getLong("CategoryId", 0);
                if (catid != 0)
                    selectedCatId = catid;

                int tagId = getArguments().getInt("TagId", 0);
                if (tagId != 0)
                    selectedTagId = tagId;

                int brandId = getArguments().getInt("ProductBrandId", 0);
                if (brandId != 0)
                    selectedBrandId = brandId;

                // A "Term" argument is written back into both text fields, so a reload searches
                // with the argument term and replaces what the user typed.
                if (getArguments().containsKey("Term")) {
                    loadByTerm = getArguments().getString("Term");
                    edt_term.setText(loadByTerm);
                    txt_term.setText(loadByTerm);
                }
                System.out.println("Debug Log - loadBySearchType  - term : "+edt_term.getText().toString() + " typeSearch : "+typeSearch);
                loadProductList();
            }
        }
    }

    /**
     * First page of a module layout's products, by moduleLayoutId, pageNumber and rowsPPage.
     */
    private void loadModuleProductList(int moduleLayoutId) {
        progressBarShow();
        // Resets to page 1 once edt_term has been bound, which intView does before any load.
        if (edt_term != null)
            pageNumber = 1;
        service.ModuleLayout_Product_List(
                moduleLayoutId, pageNumber, rowsPPage
        ).enqueue(new Callback<List<Product>>() {
            @Override
            public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                System.out.println("Debug Log - loadModuleProductList - term : "+edt_term.getText().toString() + " id : "+moduleLayoutId);
                // The response replaces the list through setValueRecyclerView, which also hides
                // the progress bar.
                setValueRecyclerView(response);
            }

            @Override
            public void onFailure(Call<List<Product>> call, Throwable t) {
                // On failure only the progress bar is dismissed, and the list keeps what it showed
                // before.
                progressBarDissmiss();
                SysLog(null, t, true, true);
            }
        });
    }

    /**
     * Sends only the current pageNumber, 1 after intView; the server decides the page size.
     */
    private void loadFavotiteProductList() {
        progressBarShow();
        service.Person_FavoriteProduct_List(
                pageNumber
        ).enqueue(new Callback<List<Product>>() {
            @Override
            public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                System.out.println("Debug Log - loadFavotiteProductList - term : "+edt_term.getText().toString());
                setValueRecyclerView(response);
            }

            @Override
            public void onFailure(Call<List<Product>> call, Throwable t) {
                progressBarDissmiss();
                SysLog(null, t, true, true);
            }
        });
    }

    /**
     * Sends a fixed "1" and no page number; the load-more check returns early for "most_orders",
     * so this list is a single response.
     */
    private void loadMostOrdersProductList() {
        progressBarShow();
        service.Person_Product_MostPopular_List(
                "1"
        ).enqueue(new Callback<List<Product>>() {
            @Override
            public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                System.out.println("Debug Log - loadMostPopularProductList - term : "+edt_term.getText().toString());
                setValueRecyclerView(response);
            }

            @Override
            public void onFailure(Call<List<Product>> call, Throwable t) {
                progressBarDissmiss();
                SysLog(null, t, true, true);
            }
        });
    }

    /**
     * Attaches an empty horizontal adapter first so the strip has an adapter before tagList fills
     * it from the response.
     */
    private void loadTagList() {
        RecyclerView tagRecycler = view.findViewById(R.id.tagRecycler);
        tagRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        System.out.println("Debug Log - loadTagList runing  : ");
        TagAdapter tagAdapter = new TagAdapter(new ArrayList<>());
        tagRecycler.setAdapter(tagAdapter);
        tagList(tagRecycler, tagAdapter);
    }

    private void tagList(RecyclerView tagRecycler, TagAdapter tagAdapter) {
        service.Product_Category_List("", 2).enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                try {
                    // A null body throws on size() and is logged in the catch below, leaving the
                    // strip empty but visible.
                    List<Category> tags = response.body();
                    // An empty result hides the strip entirely.
                    if (tags.size() == 0) {
                        tagRecycler.setVisibility(View.GONE);
                    } else {
                        // Replaces the contents of the list the adapter holds, then redraws all
                        // rows.
                        tagAdapter.tag.clear();
                        tagAdapter.tag.addAll(tags);
                        tagAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                // Failures are only logged; the strip stays empty.
                SysLog(null, t, false, true);
            }
        });
    }

    /**
     * Horizontal chips for categories from tagList; tapping one opens ProductCategoriesFragment
     * for that tag.
     */
    private class TagAdapter extends RecyclerView.Adapter<TagAdapter.MyViewHolder> {
        /**
         * Mutated directly by tagList through clear and addAll.
         */
        private List<Category> tag;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tagTextView;
            public LinearLayout tagLayout;


            public MyViewHolder(View view) {
                super(view);
                tagTextView = view.findViewById(R.id.keyword);
                tagLayout = view.findViewById(R.id.keyword_layout);

            }
        }

        public TagAdapter(List<Category> tag) {
            this.tag = tag;
        }

        @Override
        public TagAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_tag_list, parent, false);
            return new TagAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(TagAdapter.MyViewHolder holder, int position) {
            try {
                final Category itemTag = tag.get(position);
                holder.tagTextView.setText(itemTag.getName());

                // Tint lists need API 21; colours come without the leading '#', so "FF5722"
                // becomes "#FF5722", and malformed text throws IllegalArgumentException, which the
                // catch logs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (itemTag.BGColor != null)
                        holder.tagLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#" + itemTag.BGColor)));
                    if (itemTag.Color != null)
                        holder.tagTextView.setTextColor(ColorStateList.valueOf(Color.parseColor("#" + itemTag.Color)));
                }

                holder.tagLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("TagId", itemTag.Id);
                        // String.valueOf turns a null Name into the text "null" in both arguments.
                        bundle.putString("CategoryName", String.valueOf(itemTag.Name));
                        bundle.putString("addressName1", String.valueOf(itemTag.Name));
                        // The static level is set to 1 before the category screen replaces this
                        // one.
                        ProductCategoriesFragment.level = 1;

                        Fragment fragment = new ProductCategoriesFragment();
                        fragment.setArguments(bundle);

                        replaceFragment(fragment);
                    }
                });
            } catch (Exception e) {
                ((BaseActivity) context).SysLog(e, null, true, true);
            }
        }

        @Override
        public int getItemCount() {
            return tag.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each position is its own view type, so a recycled holder is reused only at the same
         * position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * First page of the product search with all current filters; results go through
     * setValueRecyclerView.
     */
    public void loadProductList() {
        try {

            progressBarShow();
            String term = edt_term.getText().toString();
            // Page resets to 1 only with a tag or a non-empty term; otherwise the current
            // pageNumber is sent, so the sort and filter paths set it to 1 before calling.
            if (selectedTagId != null || !term.isEmpty())
                pageNumber = 1;
            // Example: term "tea", category 0, tag 7, offer on, stock off, sort 3, no brand and
            // page 1 give ("tea", "", "7", "true", "", "3", null, 1, 10).
            service.Product_Search(
                    term, selectedCatId == 0 ? "" : String.valueOf(selectedCatId),
                    selectedTagId != null ? selectedTagId.toString() : "", onlyOffer ? String.valueOf(onlyOffer) : "", onlyExist ? String.valueOf(onlyExist) : "", sort != 0 ? String.valueOf(sort) : "", selectedBrandId,
                    pageNumber, rowsPPage
            ).enqueue(new Callback<List<Product>>() {
                @Override
                public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                    System.out.println("Debug Log - loadProductList - term : "+edt_term.getText().toString());
                    setValueRecyclerView(response);
                }

                @Override
                public void onFailure(Call<List<Product>> call, Throwable t) {
                    progressBarDissmiss();
                    SysLog(null, t, true, true);
                }
            });
        } catch (Exception e) {
            System.out.println("Debug Log - Error in loadProductList runing  : " + e.toString());
            // Errors before the request, such as an unbound edt_term, still dismiss the progress
            // bar before logging.
            progressBarDissmiss();
            SysLog(null, e, true, true);
        }
    }

    /**
     * Binds product rows with price, stock and deadline states, handles in-row cart editing, and
     * fetches further pages into its own list.
     */
    private class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {
        /**
         * The list from the first-page response; load-more appends to it in place.
         */
        private List<Product> products;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            ImageView favorite;
            TextView status, name,txtProductLabel, description, price, finalPrice, txtBuyWhole, discount;
            RelativeLayout productDetails;
            RelativeLayout finalPriceLayout;
            RelativeLayout priceLayout;
            LinearLayout lin_finalPrice, lin_discount, lin_addToCart, lin_loader;
            FrameLayout frameLayout_addToCard;
            TextView txt_count;
            ImageView img_addToCart, img_delete, img_plus, img_minus;

            public MyViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.image);
                status = view.findViewById(R.id.status);
                name = view.findViewById(R.id.name);
                txtProductLabel = view.findViewById(R.id.txt_product_label);
                description = view.findViewById(R.id.description);
                productDetails = view.findViewById(R.id.product_details);
                price = view.findViewById(R.id.price);
                finalPrice = view.findViewById(R.id.final_price);
                txtBuyWhole = view.findViewById(R.id.txt_buy_whole);
                discount = view.findViewById(R.id.discount);
                finalPriceLayout = view.findViewById(R.id.final_price_layout);
                priceLayout = view.findViewById(R.id.price_layout);
                lin_finalPrice = view.findViewById(R.id.ProductListItem_LinearLayout_FinalPrice);
                frameLayout_addToCard = view.findViewById(R.id.ProductListItem_FrameLayout_AddToCart);
                lin_discount = view.findViewById(R.id.ProductListItem_LinearLayout_Discount);
                lin_loader = view.findViewById(R.id.order_productList_loader);
                txt_count = view.findViewById(R.id.ProductListItem_TextView_countCart);
                img_addToCart = view.findViewById(R.id.ProductListItem_ImageView_add);
                img_delete = view.findViewById(R.id.ProductListItem_ImageView_cartDelete);
                img_plus = view.findViewById(R.id.ProductListItem_ImageView_cartPlus);
                img_minus = view.findViewById(R.id.ProductListItem_ImageView_cartMinus);
                lin_addToCart = view.findViewById(R.id.ProductListItem_LinearLayout_addToCart);
            }
        }

        public ProductAdapter(List<Product> products) {
            this.products = products;
        }

        @Override
        public ProductAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product_list, parent, false);
            return new ProductAdapter.MyViewHolder(itemView);
        }

        /**
         * Rebuilds a row in layers: defaults, then discount or plain price, then stock state, then
         * order deadline, where each later layer can hide what an earlier one showed; it then
         * attaches handlers and checks for load-more.
         */
        @Override
        public void onBindViewHolder(ProductAdapter.MyViewHolder holder, int position) {
            try {
                final Product product = products.get(position);
                holder.finalPrice.setVisibility(View.VISIBLE);
                if (product.CartCount > 0) {
                    holder.img_addToCart.setVisibility(View.INVISIBLE);
                }

                // Quantity controls start hidden; only a successful add response shows them.
                holder.lin_addToCart.setVisibility(View.GONE);
                holder.status.setVisibility(View.GONE);
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText("");
                holder.txtBuyWhole.setText(context.getResources().getString(R.string.textView_buy_whole));

                // The buy-whole link shows only for products with a discount table; the stock
                // states below may hide it again.
                if (product.HasDiscountTable) {
                    holder.txtBuyWhole.setVisibility(View.VISIBLE);
                } else {
                    holder.txtBuyWhole.setVisibility(View.GONE);
                }

                // The placeholder drawable is shown when the image cannot be loaded.
                DownloadImageOrGifGlide(product.ImageFilename, holder.image, R.drawable.default_image);
                holder.name.setText(product.Name);
                // The label shows only when it is non-null and non-empty.
                if (product.Lable != null && !product.Lable.isEmpty()) {
                    holder.txtProductLabel.setVisibility(View.VISIBLE);
                    holder.txtProductLabel.setText(product.Lable);
                } else {
                    holder.txtProductLabel.setVisibility(View.GONE);
                }
                holder.description.setText(product.Overview);
                // A null or zero discount takes the plain-price branch at the end.
                if (product.DiscountPercentage != null && product.DiscountPercentage != 0) {
                    // A discounted product with final price 0 shows the free badge instead of
                    // prices.
                    if (product.FinalPrice== 0) {
                        holder.priceLayout.setVisibility(View.INVISIBLE);

                        holder.status.setVisibility(View.VISIBLE);
                        holder.status.setText(context.getResources().getString(R.string.free));
                        holder.status.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.themeColorDiscount)));
                        holder.status.setTextColor(getResources().getColor(R.color.white));
                        holder.finalPrice.setVisibility(View.GONE);
                        holder.img_addToCart.setVisibility(View.VISIBLE);
                    } else {
                        holder.priceLayout.setVisibility(View.VISIBLE);
                        // "%,d" groups digits by the default locale, e.g. 250000 becomes
                        // "250,000", and the old price is struck through.
                        holder.price.setText(String.format("%,d", product.Price));
                        holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.discount.setText(String.valueOf(product.DiscountPercentage));
                        // Example: FinalPrice 200000 gives the PriceTitle, a space and "200,000 ",
                        // followed by a fixed text suffix.
                        holder.finalPrice.setText(String.format("%s %,d ", product.PriceTitle, product.FinalPrice) + "تومان");
                        holder.img_addToCart.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Without a discount the old-price block is hidden and the final line shows
                    // Price.
                    holder.priceLayout.setVisibility(View.INVISIBLE);
                    holder.finalPrice.setText(String.format("%s %,d ", product.PriceTitle, product.Price) + "تومان");
                    holder.img_addToCart.setVisibility(View.VISIBLE);
                }
                // Type 1 products: with a null ExistingCount, IsExist decides; otherwise stock
                // below OrderMinCount (e.g. 3 against 5) marks the row unavailable and hides
                // price, add button and buy-whole link.
                if (product.Type == 1) {
                    if (product.ExistingCount == null) {
                        if (product.IsExist == false) {
                            holder.priceLayout.setVisibility(View.INVISIBLE);
                            holder.finalPrice.setVisibility(View.GONE);
                            holder.img_addToCart.setVisibility(View.INVISIBLE);
                            holder.status.setVisibility(View.VISIBLE);
                            holder.status.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.themeColorExistence)));
                            holder.status.setTextColor(getResources().getColor(R.color.textColor_statusProduct));
                            holder.status.setText(context.getResources().getString(R.string.unavailable));
                            holder.txtBuyWhole.setVisibility(View.GONE);
                        }
                    } else if (product.ExistingCount < product.OrderMinCount) {
                        holder.priceLayout.setVisibility(View.INVISIBLE);
                        holder.finalPrice.setVisibility(View.GONE);
                        holder.img_addToCart.setVisibility(View.INVISIBLE);
                        holder.status.setVisibility(View.VISIBLE);
                        holder.status.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.themeColorExistence)));
                        holder.status.setTextColor(getResources().getColor(R.color.textColor_statusProduct));
                        holder.status.setText(context.getResources().getString(R.string.unavailable));
                        holder.txtBuyWhole.setVisibility(View.GONE);
                    }
                }else if (product.ExistingCount != null) {
                    if (product.ExistingCount == 0) {
                        holder.priceLayout.setVisibility(View.INVISIBLE);
                        holder.finalPrice.setVisibility(View.GONE);
                        holder.img_addToCart.setVisibility(View.INVISIBLE);
                        holder.status.setVisibility(View.VISIBLE);
                        holder.status.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.themeColorExistence)));
                        holder.status.setTextColor(getResources().getColor(R.color.textColor_statusProduct));
                        holder.status.setText(context.getResources().getString(R.string.full_capacity));
                    }
                }

                // Applied last, so the deadline state overrides any price or stock state set
                // above.
                if (product.IsOrderDeadline==true) {
                    holder.priceLayout.setVisibility(View.INVISIBLE);
                    holder.finalPrice.setVisibility(View.GONE);
                    holder.img_addToCart.setVisibility(View.INVISIBLE);
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.themeColorExistence)));
                    holder.status.setTextColor(getResources().getColor(R.color.textColor_statusProduct));
                    holder.status.setText(context.getResources().getString(R.string.is_order_dead_line));
                }

                // Opens ProductDetailsFragment through addFragment with the product Id, the brand
                // filter when set, and a sourceCall naming this list.
                holder.productDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("Id", product.Id);
                        if (selectedBrandId != null) {
                            bundle.putInt("ProductBrandId", selectedBrandId);
                        }
                        bundle.putString("sourceCall", "ProductListFragment");

                        Fragment fragment = new ProductDetailsFragment();
                        fragment.setArguments(bundle);

                        addFragment(fragment);
                    }
                });

                // The buy-whole link opens the same details screen with the same arguments.
                holder.txtBuyWhole.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("Id", product.Id);
                        if (selectedBrandId != null) {
                            bundle.putInt("ProductBrandId", selectedBrandId);
                        }
                        bundle.putString("sourceCall", "ProductListFragment");

                        Fragment fragment = new ProductDetailsFragment();
                        fragment.setArguments(bundle);

                        addFragment(fragment);
                    }
                });

                // accessibility descriptions for the price fields
                holder.discount.setContentDescription(" \u062f\u0631\u0635\u062f \u062a\u062e\u0641\u06cc\u0641 " + product.DiscountPercentage);
                // Descriptions use the raw numbers without grouping, so 250000 stays "250000" here
                // while the visible price reads "250,000".
                holder.price.setContentDescription(" \u0642\u06cc\u0645\u062a \u0642\u0628\u0644\u06cc " + product.Price + " \u062a\u0648\u0645\u0627\u0646 ");
                holder.discount.setContentDescription(" \u062f\u0631 \u0635\u062f \u062a\u062e\u0641\u06cc\u0641 " + product.DiscountPercentage);
                holder.finalPrice.setContentDescription(" \u0642\u06cc\u0645\u062a" + product.PriceTitle + " " + product.FinalPrice + " \u062a\u0648\u0645\u0627\u0646");
                // Copies the final status text, so it must run after every state layer above.
                holder.status.setContentDescription(holder.status.getText().toString());

                // Hides the quantity controls 10 seconds after the latest add, plus or minus tap;
                // the 3-second ticks do nothing.
                CountDownTimer countDownTimer = new CountDownTimer(10000, 3000) {
                    @Override
                    public void onTick(long l) {

                    }


                    @Override
                    public void onFinish() {
                        // Runs on the main thread and swaps the quantity controls back for the add
                        // button.
                        holder.lin_addToCart.setVisibility(View.GONE);
                        holder.img_addToCart.setVisibility(View.VISIBLE);
                    }
                };

                // Sends mod 0 with the loader shown and restarts the timer, so the controls hide
                // 10 seconds after the last tap.
                holder.img_addToCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.lin_loader.setVisibility(View.VISIBLE);
                        personCartInsertEdit2(0, product.OrderMinCount, false, holder, product);
                        countDownTimer.cancel();
                        countDownTimer.start();
                    }
                });

                // Cancels the timer because a successful delete response already hides the
                // controls, then sends mod -1 as a delete.
                holder.img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        countDownTimer.cancel();

                        holder.lin_loader.setVisibility(View.VISIBLE);
                        personCartInsertEdit2(-1, 0 - product.OrderMinCount, true, holder, product);
                    }
                });

                // Sends mod -1 without showing the loader and restarts the timer.
                holder.img_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        personCartInsertEdit2(-1, 0 - product.OrderRateCount, false, holder, product);
                        countDownTimer.cancel();
                        countDownTimer.start();
                    }
                });

                // Sends mod 1 with the loader shown and restarts the timer.
                holder.img_plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.lin_loader.setVisibility(View.VISIBLE);
                        personCartInsertEdit2(1, product.OrderRateCount, false, holder, product);
                        countDownTimer.cancel();
                        countDownTimer.start();
                    }
                });

                // With 10 rows, binding index 8 starts the next page, but only while no load-more
                // is running.
                if ((position == products.size() - 2 && !loading) ) {
                    // The most-ordered list returns before pageNumber changes, so it never pages.
                    if(typeSearch.equals("most_orders")){
                        return;
                    }
                    // Incremented before the request and not rolled back if it fails or comes back
                    // empty.
                    pageNumber++;

                    if (typeSearch.equals("module")) {
                        int moduleLayoutId = getArguments().getInt("moduleLayoutId", 0);
                        loadMore_ModuleProductList(moduleLayoutId);
                    } else if (typeSearch.equals("favorite")) {
                        loadMore_FavotiteProductList();
                    } else {
                        // The current box text is the search key for the next page, empty when
                        // nothing is typed.
                        String key = edt_term.getText().toString().isEmpty() ? "" : edt_term.getText().toString();
                        loadMore_ProductList(key);
                    }

                }
            } catch (Exception e) {
                SysLog(e, null, false, true);
            }
        }

        /**
         * Next page of the module list, appended to this adapter's list.
         */
        private void loadMore_ModuleProductList(int moduleLayoutId) {
            progressBarShow();
            // Set before the request so further binds near the end do not start a second one.
            loading = true;
            service.ModuleLayout_Product_List(
                    moduleLayoutId, pageNumber, rowsPPage
            ).enqueue(new Callback<List<Product>>() {
                @Override
                public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                    try {
                        // A null body throws on size() and is logged; the finally block still
                        // dismisses the progress bar.
                        List<Product> productList = response.body();
                        if (productList.size() == 0) {
                        } else {
                            products.addAll(response.body());
                            mAdapter.notifyDataSetChanged();
                            // loading goes back to false only when a page brings items. An empty
                            // page, or a failed request, leaves it true, and the guard in
                            // onBindViewHolder then stops any further page requests until a new
                            // first page loads.
                            loading = false;
                        }
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                    } finally {
                        progressBarDissmiss();
                    }

                }

                @Override
                public void onFailure(Call<List<Product>> call, Throwable t) {
                    progressBarDissmiss();
                    SysLog(null, t, true, true);
                }
            });
        }



        /**
         * Next favorites page by pageNumber alone, appended the same way as the module list.
         */
        private void loadMore_FavotiteProductList() {
            progressBarShow();
            loading = true;
            service.Person_FavoriteProduct_List(
                    pageNumber
            ).enqueue(new Callback<List<Product>>() {
                @Override
                public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                    try {
                        List<Product> productList = response.body();
                        if (productList.size() == 0) {
                        } else {
                            products.addAll(response.body());
                            mAdapter.notifyDataSetChanged();
                            loading = false;
                        }
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                    } finally {
                        progressBarDissmiss();
                    }

                }

                @Override
                public void onFailure(Call<List<Product>> call, Throwable t) {
                    progressBarDissmiss();
                    SysLog(null, t, true, true);
                }
            });
        }

        /**
         * Next search page with the same filters as loadProductList and the given key as term.
         */
        private void loadMore_ProductList(String key) {
            progressBarShow();
            loading = true;
            service.Product_Search(
                    key, selectedCatId == 0 ? "" : String.valueOf(selectedCatId),
                    selectedTagId != null ? selectedTagId.toString() : "", onlyOffer ? String.valueOf(onlyOffer) : "", onlyExist ? String.valueOf(onlyExist) : "", sort != 0 ? String.valueOf(sort) : "", selectedBrandId,
                    pageNumber, rowsPPage
            ).enqueue(new Callback<List<Product>>() {
                @Override
                public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                    try {
                        List<Product> productList = response.body();
                        if (productList.size() == 0) {
                        } else {
                            products.addAll(response.body());
                            mAdapter.notifyDataSetChanged();
                            loading = false;
                        }
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                    } finally {
                        progressBarDissmiss();
                    }

                }

                @Override
                public void onFailure(Call<List<Product>> call, Throwable t) {
                    progressBarDissmiss();
                    SysLog(null, t, true, true);
                }
            });
        }

        /**
         * Sends one cart change for the product and updates the row's quantity controls from the
         * reply; mod 0 adds, 1 raises, and -1 lowers or, with isDelete, removes.
         */
        private void personCartInsertEdit2(int mod, int cnt, boolean isDelete, final ProductListFragment.ProductAdapter.MyViewHolder holder, final Product product) {
            System.out.println("Debug Log - personCartInsertEdit2 runing  : ");
            // Sends the mode and product Id as strings plus two empty strings; the call runs on
            // the io scheduler and results come back on the main thread so onNext can touch views.
            service2.PersonCart_InsertEdit2(String.valueOf(mod), String.valueOf(product.Id), "", "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<PersonCart>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Every cart request is tracked, so each tap's response reaches
                            // onNext until the view is destroyed.
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(PersonCart personCart) {
                            try {
                                // The loader is hidden before any result check.
                                holder.lin_loader.setVisibility(View.GONE);
                                if (!hasEmptyOrNullOrZero(String.valueOf(personCart))) {
                                    // The shown count is parsed from txt_count; non-numeric text
                                    // throws into the catch and leaves the row as it was.
                                    int count = Integer.parseInt(holder.txt_count.getText().toString());
                                    // A non-negative CartCount means success; -2, -3 and -4 each
                                    // map to their own toast, and other negative values show
                                    // nothing.
                                    if (personCart.CartCount >= 0) {
                                        if (!sourceCall.equals("")) {
                                            getActivity().sendBroadcast(myIntent);
                                        }
                                        // A first add shows the controls with the delete icon and
                                        // sets the count to OrderMinCount, e.g. 2.
                                        if (mod == 0) {
                                            updateShoppingBageHeader();
                                            holder.lin_addToCart.setVisibility(View.VISIBLE);
                                            holder.img_addToCart.setVisibility(View.INVISIBLE);
                                            holder.img_delete.setVisibility(View.VISIBLE);
                                            holder.txt_count.setText(String.valueOf(product.OrderMinCount));
                                        } else if (isDelete) {
                                            updateShoppingBageHeader();
                                            holder.lin_addToCart.setVisibility(View.GONE);
                                            holder.img_addToCart.setVisibility(View.VISIBLE);
                                        }
                                        // Minus example: count 6 and OrderRateCount 2 give 4;
                                        // reaching OrderMinCount swaps the minus icon for delete.
                                        if (mod == -1 && !isDelete) {
                                            int c = count - product.OrderRateCount;
                                            holder.txt_count.setText(String.valueOf(c));
                                            if (c == product.OrderMinCount) {
                                                holder.img_delete.setVisibility(View.VISIBLE);
                                                holder.img_minus.setVisibility(View.GONE);
                                            }
                                        }
                                        // Plus example: count 2 and OrderRateCount 2 give 4, and
                                        // the minus icon replaces delete.
                                        if (mod == 1) {
                                            count += product.OrderRateCount;
                                            holder.txt_count.setText(String.valueOf(count));
                                            holder.img_delete.setVisibility(View.GONE);
                                            holder.img_minus.setVisibility(View.VISIBLE);
                                        }
                                    } else if (personCart.CartCount == -2) {
                                        CustomToast(getContext(), getResources().getString(R.string.toast_productIsOutOfStock));
                                    } else if (personCart.CartCount == -3) {
                                        CustomToast(getContext(), getResources().getString(R.string.toast_noDeadline));
                                    } else if (personCart.CartCount == -4) {
                                        CustomToast(getContext(), getResources().getString(R.string.toast_noMoreExist));
                                    }
                                } else {
                                    // A reply that fails the hasEmptyOrNullOrZero check gets the
                                    // generic error toast.
                                    CustomToast(getContext(), getResources().getString(R.string.toast_errorInOperation));
                                }

                            } catch (Exception e) {
                                SysLog(e, null, false, true);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Request errors hide the loader and show the generic toast; the shown
                            // count stays unchanged.
                            holder.lin_loader.setVisibility(View.GONE);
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

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // From API 31 the receiver is registered with RECEIVER_NOT_EXPORTED; older versions use
        // the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            getActivity().registerReceiver(myReceiver1, new IntentFilter("updateShoppingCartList"), Context.RECEIVER_NOT_EXPORTED);
        } else
            getActivity().registerReceiver(myReceiver1, new IntentFilter("updateShoppingCartList"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is registered only while the
        // fragment is resumed.
        getActivity().unregisterReceiver(myReceiver1);
    }

    /**
     * Refreshes the cart badge whenever an "updateShoppingCartList" broadcast arrives.
     */
    public BroadcastReceiver myReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateShoppingBageHeader();
        }
    };

    /**
     * Installs a first-page response as a new adapter, shows the nothing-found message for an
     * empty page, and always dismisses the progress bar in finally.
     */
    private void setValueRecyclerView(Response<List<Product>> response) {
        try {
            nothingFoundMessage.setVisibility(View.GONE);
            // Reopens load-more for the new list before anything else can return.
            loading = false;
            System.out.println("Debug Log - setValueRecyclerView runing  mAdapter is Null = "+(mAdapter==null));
            // A null body returns early; the finally block still dismisses the progress bar, and
            // the old rows stay.
            if (response.body() == null) {
                return;
            }
            productList = response.body();
            if (productList != null && mAdapter != null) {
                System.out.println("Debug Log - setValueRecyclerView runing  (productList != null) && (mAdapter != null) ");
                // An empty page shows the nothing-found message and falls through to install an
                // empty adapter in place of any earlier rows.
                if (productList.size() == 0) {
                    nothingFoundMessage.setVisibility(View.VISIBLE);
                }
            }
            // A new adapter on each first page, so load-more appends into the list of this
            // response.
            mAdapter = new ProductAdapter(productList);
            recyclerView_product.setAdapter(mAdapter);
        } catch (Exception e) {
            System.out.println("Debug Log - Error in setValueRecyclerView runing  : " + e.toString());
            SysLog(e, null, false, true);
        } finally {
            progressBarDissmiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeKeyboard();
        // clear disposes every pending cart request.
        compositeDisposable.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        closeKeyboard();
        // Disposing here stops pending cart replies from updating holders once the view is gone.
        compositeDisposable.clear();
    }

}
