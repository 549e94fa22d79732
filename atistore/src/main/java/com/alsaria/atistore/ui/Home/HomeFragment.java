/*
 * Builds a store's home screen from server data and fills it section by section. onViewCreated
 * wires the header, shortcut buttons, dialogs and login-gated actions from appSettingFragment,
 * then starts the category, tag, slider and module-layout requests. loadBlocks turns each
 * ModuleLayout into an inflated section, and moduleList fetches that section's items and hands
 * them to one of the inner RecyclerView adapters. Several adapters fetch the next page when their
 * last loaded item is bound, keeping page counters in lists indexed by module position;
 * pull-to-refresh resets those counters and rebuilds the sections.
 */
package com.alsaria.atistore.ui.Home;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.asksira.loopingviewpager.LoopingViewPager;
import com.alsaria.atistore.BaseActivity;
import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.R;
import com.alsaria.atistore.application.Application;
import com.alsaria.atistore.model.AnnouncementModel;
import com.alsaria.atistore.model.AudioModel;
import com.alsaria.atistore.model.Category;
import com.alsaria.atistore.model.ModuleLayout;
import com.alsaria.atistore.model.Product;
import com.alsaria.atistore.model.ProductBrand;
import com.alsaria.atistore.model.Slide;
import com.alsaria.atistore.model.VideoModel;
import com.alsaria.atistore.ui.Chat.ChatFragment;
import com.alsaria.atistore.ui.HomeActivity;
import com.alsaria.atistore.ui.Profile.SignUp_SingInFragment;
import com.alsaria.atistore.ui.Shopping.ProductListFragment;
import com.alsaria.atistore.ui.Shopping.SearchListFragment;
import com.rd.PageIndicatorView;
import com.uncopt.android.widget.text.justify.JustifiedTextView;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.content.SharedPreferences;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.alsaria.atistore.ui.Shopping.ProductDetailsFragment;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import ir.he.meowdatetimepicker.utils.PersianCalendar;
import java.util.Calendar;
import java.util.Locale;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import com.alsaria.atistore.image.RoundedCornersTransformation;
import com.alsaria.atistore.ui.Shopping.BrandListFragment;
import java.util.concurrent.TimeUnit;
import com.alsaria.atistore.model.NewsModel;
import com.alsaria.atistore.model.ProductReview;
import android.content.ActivityNotFoundException;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.alsaria.atistore.model.Phone;
import org.json.JSONArray;
import android.graphics.Paint;
import android.widget.FrameLayout;
import com.alsaria.atistore.model.PersonCart;
import com.alsaria.atistore.ui.Shopping.ProductCategoriesFragment;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The fragment is its own refresh listener: initView registers it with the swipe layout, so a pull
 * on the page calls onRefresh. Most network callbacks below end by stopping that layout's spinner,
 * so a reload that fails or succeeds leaves the spinner idle.
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public LinearLayout lytChat;
    List<Product> productArrayList;
    List<VideoModel> videoArrayList;
    /**
     * Static, so other code can reach the chat icon without a fragment reference. onViewCreated
     * assigns it again each time a view is created, so it points at the icon of the latest home
     * view.
     */
    public static ImageView imgChat;
    /**
     * Card width in pixels shared by the product, review, news and brand adapters. It is set once
     * in initView from the screen width, so every horizontal strip shows cards of the same size.
     */
    private int widthItem;
    int dpTOpx30;
    int dpTOpx20;

    private ImageView goftino;
    private PageIndicatorView indicatorViewSlideShow;
    private int productVideoPositionSelected = 0;
    private CardView cardView_Slider;
    /**
     * Becomes true when a pull-to-refresh starts. Loaders then skip progressBarShow and rely on
     * the swipe spinner, and loadDynamicSlider skips its fetch. No shown code sets it back to
     * false, so loads after the first refresh never show the progress bar.
     */
    private boolean isRefresh = false;
    /**
     * Non-null once the first slider response has been handled. loadDynamicSlider checks it, so
     * the slides are fetched and the photo lists appended only once per fragment instance.
     */
    private SliderAdapter adapterSlider;
    private LoopingViewPager viewPagerSlideShow;
    /**
     * Parallel lists filled from the same slide in one pass, so index i in each list describes the
     * same slide. SliderAdapter reads all three by list position, so they must always have equal
     * length.
     */
    private ArrayList<String> photoName = new ArrayList<>();
    private ArrayList<String> photoUrl = new ArrayList<>();
    private ArrayList<String> photoContent = new ArrayList<>();
    View view;
    RecyclerView categoryList;
    private List<Category> categoryArrayList = null;
    private long oldCurrentTimeMillis;
    /**
     * Passed by loadBlocks as the position for video-slider sections instead of the loop index; no
     * shown code changes it from 0, so every video section uses slot 0 of videoAdapters and
     * pageNumber.
     */
    private int indexAdpterVideo = 0;
    private List<Slide> slideList = null;
    /**
     * Page items handed to SliderAdapter; loadDynamicSlider fills it with 1..n, one value per
     * slide kept in the photo lists.
     */
    private ArrayList<Integer> createDummyItems = new ArrayList<>();
    /**
     * The last module-layout response. Banner click handlers read it when clicked, and onRefresh
     * clears it, which is why the 'more' links read a copy taken in loadBlocks instead.
     */
    private List<ModuleLayout> moduleLayoutList = null;
    /**
     * One page counter per module, indexed by the module's position j in the layout response.
     * loadBlocks appends a 1 for every module, moduleList requests the page it holds, and the
     * paging adapters bump their entry when the last item of a 10-item page binds.
     */
    private ArrayList<Integer> pageNumber = new ArrayList<>();
    /**
     * Page counters for brand sections, indexed like pageNumber by module position. loadBlocks
     * appends a 1 for each module and ProductBrandAdapter increments its own entry before fetching
     * the next brand page.
     */
    private ArrayList<Integer> productBannerPageNumbers = new ArrayList<>(1);
    private int timeInterval = 2000;
    List<ProductBrand> productBrandArrayList = new ArrayList<>();
    List<AudioModel> audioArrayList;
    List<AnnouncementModel> announcementArrayList;
    String urlCurrentSelectVideo;
    /**
     * Holds the Rx subscriptions made by visitNews and the cart calls. It is created in onResume
     * and cleared in onPause, so those calls rely on the fragment having been resumed at least
     * once.
     */
    CompositeDisposable compositeDisposable;
    private String webURL, newsTitle;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Cached login flag; the favorite and most-orders shortcuts reread it from shared preferences
     * on every click rather than trusting a value from setup.
     */
    private boolean isLogin;
    /**
     * One slot per module position. loadBlocks adds a null for every module, so
     * setValueRecycleViewProduct can set slot j without growing the list first.
     */
    private ArrayList<ProductAdapter> productAdapters = new ArrayList<>();
    /**
     * Brand adapters by module position. loadBlocks adds one null per brand section only, so
     * setValueRecycleViewProductBrand pads the list up to the index it needs before setting it.
     */
    private ArrayList<ProductBrandAdapter> productBrandAdapters = new ArrayList<>();
    /**
     * Video adapters; loadBlocks adds one null per video-slider section so that
     * setValueRecycleViewVideo can set the slot it is given.
     */
    private ArrayList<VideoAdapter> videoAdapters = new ArrayList<>();
    private ProductVideoAdapter productVideoAdapter;
    private ContactUsAdapter contactsAdapter;
    private NewsAdapter newsAdapter;
    private ProductReviewAdapter productReviewAdapter;

    /**
     * Shared stop flag for brand paging across all brand sections. A brand page with fewer than 10
     * entries sets it false, and onRefresh sets it true again.
     */
    private boolean hasMoreProductBanner = true;
    /**
     * Countdowns started for offer sections. Keeping them here lets loadBlocks cancel the old ones
     * before rebuilding and onDestroyView cancel them before the views go away.
     */
    private ArrayList<CountDownTimer> offerTimers = new ArrayList<>();

    /**
     * Inflates without attaching to the container; the fragment manager adds the returned root,
     * and all view lookups and data loading happen later in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, group, false);
    }

    /**
     * Sets up the whole screen once the view exists: header, optional floating chat button,
     * subscription notice, shortcut row, then the data loads. The order matters because initView
     * and the loaders read the view field stored near the top.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Everything below runs inside one try, so the first exception is logged and the rest of
        // the setup, including the data loads at the end, is skipped.
        try {
            setFixRotate();
            // init comes from BaseFragment and runs before the view field is stored; initView must
            // come after that assignment because it looks up the swipe layout through that field.
            init(view, true);
            this.view = view;
            initView();
            // On API 33 and up, getNotificationPermission runs only while
            // shouldShowRequestPermissionRationale returns false.
            if (Build.VERSION.SDK_INT >= 33 && !shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
                getNotificationPermission();
            }
            // The floating chat button shows only when enabled in the settings; its click opens
            // WebFragment on GoftinoURL with the header hidden.
            if (appSettingFragment.GoftinoEnabled) {
                view.findViewById(R.id.goftinoLayout).setVisibility(View.VISIBLE);
                DownloadImageOrGifGlide(appSettingFragment.GoftinoIconURL, goftino, R.drawable.goftino);
                goftino.setOnClickListener(v -> {
                    Bundle goftinoBundle = new Bundle();
                    goftinoBundle.putString("Header", "header");
                    goftinoBundle.putString("Page", appSettingFragment.GoftinoURL);
                    goftinoBundle.putBoolean("showHeader", false);
                    Fragment fragment = new WebFragment();
                    fragment.setArguments(goftinoBundle);
                    addFragment(fragment);
                });
            }
            // StoreType is tested by letters: a type containing "s" turns on search, chat, cart
            // badge and the most-orders shortcut, while a type equal to "l" hides the menu,
            // category and tag strips elsewhere. Both tests lower-case first.
            if (appSettingFragment.StoreType.toLowerCase().contains("s")) {
                Typeface font = ResourcesCompat.getFont(context, R.font.iran_sans_fanum_bold);
                ((TextView) view.findViewById(R.id.txt_header_term)).setTypeface(font);
                view.findViewById(R.id.lyt_header_search).setVisibility(View.VISIBLE);
                view.findViewById(R.id.lyt_header_search).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("productListTitleHeader", getResources().getString(R.string.products_list));
                        Fragment fragment = new SearchListFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    }
                });
            }
            ((TextView) view.findViewById(R.id.header_title)).setText(appSettingFragment.StoreName);
            Log.d("storeName", appSettingFragment.StoreName);
            ImageView headerLogo = view.findViewById(R.id.header_logo);
            DownloadImageOrGifGlide(appSettingFragment.StoreLogoFilename, headerLogo, R.drawable.logo);
            // Names made only of ASCII letters, such as "Shop", flip the header to left-to-right.
            // "My Shop" fails the match because of the space, and a null name keeps the default
            // direction.
            if (appSettingFragment.StoreName != null && appSettingFragment.StoreName.matches("[a-zA-Z]+")) {
                view.findViewById(R.id.header_parent).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            Bundle bundle = new Bundle();
            bundle.putString("Title", appSettingFragment.StoreName);
            // Logs a screen_view event to Firebase Analytics with the store name as its Title; the
            // same bundle is reused later by the chat click.
            Application.firebaseAnalytics.logEvent("screen_view", bundle);
            // Any SubscriptionStatus other than 1 shows this dialog, which back and outside
            // touches cannot close. Only its two links lead elsewhere, and setup below still runs
            // behind it.
            if (appSettingFragment.SubscriptionStatus != 1) {
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_store_status, null);
                Dialog dialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
                dialog.setContentView(dialogView);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                // Dialog width is five sixths of the screen width field, with integer math: 1080
                // px gives 900 px.
                dialog.getWindow().setLayout(width * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.show();
                ((JustifiedTextView) dialogView.findViewById(R.id.message)).setText(appSettingFragment.StoreSubscriptionExpirationMsg);
                ((LinearLayout) dialogView.findViewById(R.id.contactUs)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The contact page is built from the store's WebURL plus a fixed path and
                        // opened in an external app through ACTION_VIEW.
                        String contactUrl = appSettingFragment.WebURL + "/Contact-Us";
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(contactUrl));
                        startActivity(intent);
                    }
                });
                ((LinearLayout) dialogView.findViewById(R.id.power_by_layout)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("http://www.storevendor.example/"));
                            startActivity(intent);
                        } catch (Exception ex) {
                            SysLog(null, ex, false, true);
                        }
                    }
                });
            }
            // For an "l" store with the main menu turned off the icon is made INVISIBLE, keeping
            // its space so the header title stays in place; otherwise it opens the navigation
            // drawer.
            ImageView menuIcon = view.findViewById(R.id.menu_icon);
            if (appSettingFragment.StoreType.toLowerCase().equals("l") && !appSettingFragment.AppMainMenuEnabled) {
                menuIcon.setVisibility(View.INVISIBLE);
            } else {
                menuIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createNavigationDrawerMenu();
                    }
                });
            }
            LinearLayout linContactUs = view.findViewById(R.id.lin_contact_us);
            lytChat = view.findViewById(R.id.lin_chat);
            imgChat = view.findViewById(R.id.img_chat);
            LinearLayout linFavorite = view.findViewById(R.id.lin_favorite);
            LinearLayout linOrders = view.findViewById(R.id.lin_orders);
            LinearLayout linMostOrders = view.findViewById(R.id.lin_most_orders);
            TextView txtOrders = view.findViewById(R.id.txt_orders);
            txtOrders.setTypeface(txtOrders.getTypeface(), Typeface.BOLD);
            // A null ContactCTA hides the contact shortcut but keeps its space; when present, its
            // phone list feeds the adapter used by showDialogContactUs.
            if (appSettingFragment.ContactCTA == null) {
                linContactUs.setVisibility(View.INVISIBLE);
            } else {
                linContactUs.setVisibility(View.VISIBLE);
                // The adapter is built once here and reused by every showDialogContactUs call,
                // which also hands it the open dialog so a call tap can dismiss it.
                contactsAdapter = new ContactUsAdapter(appSettingFragment.ContactCTA.Phones);
                linContactUs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDialogContactUs();
                    }
                });
            }
            // Only stores with "s" in their type get the footer details and can show chat; other
            // stores hide the chat shortcut but keep its space.
            if (appSettingFragment.StoreType.toLowerCase().contains("s")) {
                ((BaseActivity) getActivity()).footerDetail();
                if (appSettingFragment.ChatEnabled) {
                    lytChat.setVisibility(View.VISIBLE);
                    lytChat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Chat needs a signed-in user; without one the sign-in screen opens
                            // and is told to continue to chat afterwards.
                            if (!shared.getBoolean("IsLogin", false)) {
                                Fragment fragment = new SignUp_SingInFragment();
                                // This reuses the analytics bundle from above, so the sign-in
                                // screen also receives its Title entry along with PageAfterLogin.
                                bundle.putString("PageAfterLogin", "Chat");
                                fragment.setArguments(bundle);
                                addFragment(fragment, "SignUp_SingInFragment");
                            } else {
                                addFragment(new ChatFragment(), "ChatFragment");
                            }
                        }
                    });
                } else {
                    lytChat.setVisibility(View.GONE);
                }
            } else {
                lytChat.setVisibility(View.INVISIBLE);
            }
            // Favorites need a signed-in user. Logged out, the click moves the bottom navigation
            // to the profile tab and opens sign-in; logged in, it opens the favorite product list.
            linFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isLogin = shared.getBoolean("IsLogin", false);
                    if (!isLogin) {
                        ((HomeActivity) getActivity()).menuSelected = 5;
                        HomeActivity.navView.getMenu().findItem(R.id.navigation_profile).setChecked(true);
                        Bundle bundle = new Bundle();
                        // PageAfterLogin tells the sign-in screen where to go after a successful
                        // login; each shortcut passes its own key, here "favorite".
                        bundle.putString("PageAfterLogin", "favorite");
                        Fragment fragment = new SignUp_SingInFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("searchType", "favorite");
                        bundle.putString("productListTitleHeader",
                                "\u0645\u062d\u0635\u0648\u0644\u0627\u062a \u0645\u0648\u0631\u062f \u0639\u0644\u0627\u0642\u0647");
                        Fragment fragment = new ProductListFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    }
                }
            });
            // Orders are shown as a web page at the store's /UP/Orders path rather than a native
            // list.
            linOrders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openInWebView("\u0633\u0641\u0627\u0631\u0634 \u0647\u0627", "/UP/Orders", false);
                }
            });
            linMostOrders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The shortcut does nothing for stores without "s" in their type, even though
                    // its click listener is set.
                    if (!appSettingFragment.StoreType.toLowerCase().contains("s")) {
                        return;
                    }
                    isLogin = shared.getBoolean("IsLogin", false);
                    if (!isLogin) {
                        ((HomeActivity) getActivity()).menuSelected = 5;
                        HomeActivity.navView.getMenu().findItem(R.id.navigation_profile).setChecked(true);
                        Bundle bundle = new Bundle();
                        // After sign-in the screen is told to continue to the most-ordered list,
                        // the same list the else branch opens directly.
                        bundle.putString("PageAfterLogin", "most_orders");
                        Fragment fragment = new SignUp_SingInFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("searchType", "most_orders");
                        bundle.putString("productListTitleHeader",
                                "\u067e\u0631\u062a\u06a9\u0631\u0627\u0631\u062a\u0631\u06cc\u0646 \u062e\u0631\u06cc\u062f\u0647\u0627\u06cc \u0645\u0646");
                        Fragment fragment = new ProductListFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    }
                }
            });
            // Category and tag strips are not loaded for "l" stores. loadCategory must run before
            // loadTagList, because an empty tag response adjusts the margins of the categoryList
            // field that loadCategory sets.
            if (!appSettingFragment.StoreType.toLowerCase().equals("l")) {
                loadCategory();
                loadTagList();
            }
            // The slider and the module sections load for every store type; their callbacks finish
            // asynchronously and in no fixed order.
            loadDynamicSlider();
            loadBlocks();
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    /**
     * Requests portrait in both branches, so the activity is held in portrait whatever the current
     * orientation is.
     */
    private void setFixRotate() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Must run after the view field is set. It wires pull-to-refresh, finds the floating chat
     * button and derives the pixel sizes the adapters share.
     */
    private void initView() {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(HomeFragment.this);
        goftino = view.findViewById(R.id.goftino);
        // applyDimension scales dp by display density: at density 3, 30 dp is 90 px and 20 dp is
        // 60 px; the cast drops any fraction.
        dpTOpx30 = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        dpTOpx20 = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        // Four ninths of the width left after 30 dp, so a little over two cards fit across. Width
        // 1080 at density 3 gives (1080 - 90) / 9 * 4 = 110 * 4 = 440 px; the division truncates
        // before the multiply.
        widthItem = ((this.width - dpTOpx30) / 9) * 4;

    }

    /**
     * Sets the slider card's margins on every call, but fetches slides only on the first
     * non-refresh call while no adapter exists, so the slider is built once per fragment instance
     * and a refresh leaves it as it is.
     */
    private void loadDynamicSlider() {
        cardView_Slider = view.findViewById(R.id.LinearLayout_slide_viewpager);
        // "l" stores get a top margin because no category strip sits above the slider; other
        // stores use a top margin of 0 and the home margin at the bottom.
        if (appSettingFragment.StoreType.toLowerCase().equals("l")) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) cardView_Slider.getLayoutParams();
            marginLayoutParams.setMargins((int) getResources().getDimension(R.dimen.margin_horizontal_Home), (int) getResources().getDimension(R.dimen.margin_horizontal_Home), (int) getResources().getDimension(R.dimen.margin_horizontal_Home), (int) getResources().getDimension(R.dimen.margin_bottom_module));
            cardView_Slider.setLayoutParams(marginLayoutParams);
        } else {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) cardView_Slider.getLayoutParams();
            marginLayoutParams.setMargins((int) getResources().getDimension(R.dimen.margin_horizontal_Home), 0, (int) getResources().getDimension(R.dimen.margin_horizontal_Home), (int) getResources().getDimension(R.dimen.margin_horizontal_Home));
            cardView_Slider.setLayoutParams(marginLayoutParams);
        }
        if (isRefresh == false) {
            if (adapterSlider == null) {
                progressBarShow();
                // Slider type "3" is requested for "l" stores and "1" for the others, the same
                // pairing loadBlocks uses for its layout request.
                String TypeSlide = "";
                if (appSettingFragment.StoreType.toLowerCase().equals("l")) {
                    TypeSlide = "3";
                } else {
                    TypeSlide = "1";
                }
                service.Slider_List(TypeSlide).enqueue(new Callback<List<Slide>>() {
                    @Override
                    public void onResponse(Call<List<Slide>> call, Response<List<Slide>> response) {
                        try {
                            // A null body throws on size() and lands in the catch; the finally
                            // block still hides the progress bar and the swipe spinner.
                            slideList = response.body();
                            if (slideList.size() > 0) {
                                cardView_Slider.setVisibility(View.VISIBLE);
                                for (int j = 0; j < slideList.size(); j++) {
                                    // Slides without an image are skipped, and a missing URL or
                                    // title becomes "" or " ", so the three photo lists stay the
                                    // same length and line up by index.
                                    if (slideList.get(j).ImgFilename != null) {
                                        photoName.add(slideList.get(j).ImgFilename);
                                        photoUrl.add(slideList.get(j).URL != null ? slideList.get(j).URL : "");
                                        photoContent.add(slideList.get(j).Title != null ? slideList.get(j).Title : " ");
                                    }
                                }
                                // Numbers 1..n, one per slide kept above, so the pages match the
                                // image lists. For 3 kept slides this gives [1, 2, 3].
                                for (int i = 0; i < photoName.size(); i++) {
                                    createDummyItems.add(i, i + 1);
                                }
                                // The pager and indicator are looked up only here, on the first
                                // response, because later calls return before reaching this code.
                                viewPagerSlideShow = view.findViewById(R.id.slide_viewpager);
                                indicatorViewSlideShow = view.findViewById(R.id.indicator);
                                adapterSlider = new SliderAdapter(getContext(), createDummyItems, true);
                                // The slider is half the screen width tall: a 1080 px wide screen
                                // gives a 540 px slider.
                                viewPagerSlideShow.getLayoutParams().height = width / 2;
                                viewPagerSlideShow.setAdapter(adapterSlider);
                                viewPagerSlideShow.setClipToPadding(false);
                                // The dot count is taken from the pager after the adapter is set,
                                // so it reflects the real slides the looping pager reports.
                                indicatorViewSlideShow.setCount(viewPagerSlideShow.getIndicatorCount());
                                viewPagerSlideShow.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int i, float v, int i1) {
                                        // Passing the page and its pixel offset lets the indicator
                                        // move its dot along with the drag, not only when a page
                                        // settles.
                                        indicatorViewSlideShow.setProgress(i, i1);
                                    }

                                    @Override
                                    public void onPageSelected(int i) {

                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int i) {

                                    }
                                });
                                // The pager is hidden from accessibility services; each slide
                                // image still carries its title as a content description.
                                viewPagerSlideShow.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                            }
                        } catch (Exception ex) {
                            SysLog(ex, null, false, true);
                        } finally {
                            progressBarDissmiss();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Slide>> call, Throwable t) {
                        progressBarDissmiss();
                        swipeRefreshLayout.setRefreshing(false);
                        SysLog(null, t, false, true);
                    }
                });
            }

        }
    }

    /**
     * Finds the horizontal strip and stores it in the categoryList field, which tagList later
     * reads when there are no tags.
     */
    private void loadCategory() {
        categoryList = view.findViewById(R.id.category_list);
        categoryList(categoryList);
    }

    /**
     * Fills the same strip as loadCategory but from a tag-filtered list; moduleOrderNumber is
     * passed as the tag id and slideId is sent as text.
     */
    private void loadCategoryByTag(int moduleOrderNumber, int slideId) {
        categoryList = view.findViewById(R.id.category_list);
        categoryListByTag(categoryList, moduleOrderNumber, "" + slideId);
    }

    /**
     * Requests categories with type 1 and shows them in a horizontal strip. The progress bar is
     * shown only outside a refresh, and both callbacks hide it and stop the spinner.
     */
    private void categoryList(RecyclerView categoryList) {
        if (!isRefresh) progressBarShow();
        service.Product_Category_List("", 1
        ).enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                try {
                    categoryArrayList = response.body();
                    categoryList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

                    // Visibility is only turned on here, never off, and the check runs before the
                    // extra tile is appended, so an empty response leaves the strip as the layout
                    // had it.
                    if (categoryArrayList.size() > 0) {
                        categoryList.setVisibility(View.VISIBLE);
                    }

                    // An empty Category is appended as a final tile, and CategoryAdapter binds
                    // that last slot as the link to all categories. Example: 5 server categories
                    // give 6 tiles.
                    Category category = new Category();
                    categoryArrayList.add(category);


                    CategoryAdapter adapter = new CategoryAdapter(categoryArrayList);
                    categoryList.setAdapter(adapter);

                } catch (Exception e) {
                    SysLog(e, null, false, true);
                } finally {
                    progressBarDissmiss();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable e) {
                progressBarDissmiss();
                swipeRefreshLayout.setRefreshing(false);
                SysLog(null, e, false, true);

            }
        });
    }

    /**
     * Same flow as categoryList, but the request takes a tag id and tag value instead of the fixed
     * type 1.
     */
    private void categoryListByTag(RecyclerView categoryList, int tagId, String tagValue) {
        if (!isRefresh) progressBarShow();
        service.Product_Category_ByTagId_List(tagId, tagValue
        ).enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                try {
                    categoryArrayList = response.body();
                    categoryList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

                    if (categoryArrayList.size() > 0) {
                        categoryList.setVisibility(View.VISIBLE);
                    }

                    // The same extra tile is appended, so CategoryAdapter treats the last slot as
                    // the link to all categories here too.
                    Category category = new Category();
                    categoryArrayList.add(category);

                    CategoryAdapter adapter = new CategoryAdapter(categoryArrayList);
                    categoryList.setAdapter(adapter);

                } catch (Exception e) {
                    SysLog(e, null, false, true);
                } finally {
                    progressBarDissmiss();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable e) {
                progressBarDissmiss();
                swipeRefreshLayout.setRefreshing(false);
                SysLog(null, e, false, true);

            }
        });
    }

    /**
     * A wrapping flexbox row lets tags flow onto new lines as needed instead of scrolling
     * sideways.
     */
    private void loadTagList() {
        RecyclerView tagRecycler = view.findViewById(R.id.tagRecycler);

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);


        tagList(tagRecycler, layoutManager);
    }

    /**
     * Requests categories with type 2 and shows them as tags. Unlike the category loaders it
     * always calls progressBarShow, and neither callback touches the swipe spinner.
     */
    private void tagList(RecyclerView tagRecycler, FlexboxLayoutManager layoutManager) {
        progressBarShow();
        service.Product_Category_List("", 2
        ).enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                try {
                    List<Category> list = response.body();

                    ViewGroup.MarginLayoutParams params;
                    // A null body throws on size() and is logged by the catch; the finally still
                    // hides the progress bar.
                    if (list.size() != 0) {


                        tagRecycler.setVisibility(View.VISIBLE);
                        tagRecycler.setLayoutManager(layoutManager);


                        TagAdapter adapter = new TagAdapter(list);
                        tagRecycler.setAdapter(adapter);


                        // The tag block gets the home margin on both sides and the module margin
                        // below, with no top margin, so it sits under the category strip.
                        params = (ViewGroup.MarginLayoutParams) tagRecycler.getLayoutParams();
                        params.setMargins((int) getResources().getDimension(R.dimen.margin_horizontal_Home), 0, (int) getResources().getDimension(R.dimen.margin_horizontal_Home), (int) getResources().getDimension(R.dimen.margin_bottom_module));

                        tagRecycler.setLayoutParams(params);


                        TextView tagTitle = view.findViewById(R.id.tagTitle);
                        // The heading above the tags appears only when the settings supply a
                        // title; otherwise it keeps its layout visibility.
                        if (appSettingFragment.ProductTagTitle != null) {
                            tagTitle.setText(appSettingFragment.ProductTagTitle);
                            tagTitle.setVisibility(View.VISIBLE);
                        }

                    } else {

                        // With no tags, the category strip takes the top and bottom spacing
                        // itself, since the tag block below it stays hidden. This reads the
                        // categoryList field, which loadCategory must already have set.
                        ViewGroup.MarginLayoutParams paramsCategoryList = (ViewGroup.MarginLayoutParams) categoryList.getLayoutParams();
                        paramsCategoryList.setMargins((int) getResources().getDimension(R.dimen.margin_horizontal_Home), (int) getResources().getDimension(R.dimen.margin_horizontal_Home), (int) getResources().getDimension(R.dimen.margin_horizontal_Home), (int) getResources().getDimension(R.dimen.margin_bottom_module));
                        categoryList.setLayoutParams(paramsCategoryList);
                    }
                } catch (Exception e) {
                    SysLog(e, null, false, true);
                } finally {
                    progressBarDissmiss();
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable e) {
                progressBarDissmiss();
                SysLog(null, e, false, true);

            }
        });
    }

    /**
     * Shows the home message from the settings at most once per newer date. It returns when the
     * message is missing or off, or when the stored dismissal date sorts at or after the message
     * date; otherwise it builds the dialog.
     */
    private void loadPopUpMessage() {
        if (appSettingFragment.HomeNotifyMessage == null) return;
        if (appSettingFragment.HomeNotifyMessage.Enabled) {
            String messageDate;
            if (appSettingFragment.HomeNotifyMessage.RegDate != null) {
                // Only the part of RegDate before the first space is kept, dropping any time of
                // day; a null RegDate gives an empty message date.
                String[] mesageRegDateTime = appSettingFragment.HomeNotifyMessage.RegDate.split(" ");
                messageDate = mesageRegDateTime[0];

            } else {
                messageDate = "";

            }

            String localDate = shared.getString("HomeNotifyDate", "");
            // The comparison is plain string order, so both dates must share one zero-padded form
            // for it to agree with calendar order. An empty stored value means nothing was
            // dismissed yet, and the message shows.
            if (!localDate.isEmpty()) {
                if (messageDate.compareTo(localDate) <= 0) return;
            }

            try {
                // The dialog cannot be cancelled by back or outside touch, so it closes only
                // through the accept button, the close icon or the detail link.
                final View dialogView = getLayoutInflater().inflate(R.layout.dialog_pop_up_message, null);
                final Dialog mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
                mBottomSheetDialog.setContentView(dialogView);
                mBottomSheetDialog.setCancelable(false);
                mBottomSheetDialog.setCanceledOnTouchOutside(false);

                mBottomSheetDialog.getWindow().setLayout(width * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
                mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);

                mBottomSheetDialog.show();


                JustifiedTextView message = dialogView.findViewById(R.id.message);
                TextView tittle = dialogView.findViewById(R.id.txt_title);
                TextView detail = dialogView.findViewById(R.id.show_detail);
                TextView yes = dialogView.findViewById(R.id.yes);
                TextView no = dialogView.findViewById(R.id.no);
                ImageView close = dialogView.findViewById(R.id.img_close);
                ImageView iimage = dialogView.findViewById(R.id.img_message);


                // Only the 'no' button is used, relabelled with the accept string; it and the
                // close icon both record the dismissal date.
                yes.setVisibility(View.GONE);
                tittle.setTypeface(tittle.getTypeface(), Typeface.BOLD);
                no.setText(getResources().getString(R.string.button_accepetd));

                tittle.setText(appSettingFragment.HomeNotifyMessage.Title);
                detail.setText(appSettingFragment.HomeNotifyMessage.CTATitle);
                message.setText(appSettingFragment.HomeNotifyMessage.Text);


                // The image view shows only for a non-empty image URL; otherwise it is removed
                // from the layout.
                if (appSettingFragment.HomeNotifyMessage.ImageURL != null && !appSettingFragment.HomeNotifyMessage.ImageURL.isEmpty()) {
                    iimage.setVisibility(View.VISIBLE);

                    DownloadImageOrGifGlide(appSettingFragment.HomeNotifyMessage.ImageURL, iimage, R.drawable.ic_image);
                } else {
                    iimage.setVisibility(View.GONE);
                }


                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        // Stores yesterday's Persian date so the message is not shown again until a newer one arrives
                        PersianCalendar cal = new PersianCalendar();
                        cal.addPersianDate(Calendar.DAY_OF_YEAR, -1);
                        String yesterday = cal.getPersianShortDate();
                        String[] split = yesterday.split("/");

                        // Each part of the short date is parsed and padded to at least two digits,
                        // so a month or day of 5 becomes 05 and string order matches date order.
                        // Locale.US keeps the digits ASCII whatever the device locale is.
                        String date = String.format(Locale.US, "%02d", Integer.parseInt(split[0])) + "/"
                                + String.format(Locale.US, "%02d", Integer.parseInt(split[1])) + "/"
                                + String.format(Locale.US, "%02d", Integer.parseInt(split[2]));


                        SharedPreferences.Editor editor = shared.edit();
                        editor.putString("HomeNotifyDate", date);
                        editor.apply();

                        mBottomSheetDialog.dismiss();

                    }
                });

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The close icon reuses the accept path, so both ways of closing record
                        // the same date.
                        no.performClick();
                    }
                });


                // Dismisses first, then picks one target in priority order: product, brand,
                // category, tag, then URL. A toast shows when none of them is set.
                detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBottomSheetDialog.dismiss();

                        final Fragment fragment;
                        final Bundle bundle = new Bundle();
                        if (appSettingFragment.HomeNotifyMessage.ProductId != null && !appSettingFragment.HomeNotifyMessage.ProductId.isEmpty()) {
                            fragment = new ProductDetailsFragment();
                            bundle.putString("ProductId", appSettingFragment.HomeNotifyMessage.ProductId);
                            fragment.setArguments(bundle);
                            addFragment(fragment, "ProductDetailsFragment");
                        } else if (appSettingFragment.HomeNotifyMessage.ProductBrandId != null && !appSettingFragment.HomeNotifyMessage.ProductBrandId.isEmpty()) {
                            fragment = new SearchListFragment();
                            // The ids arrive as text and are parsed into the type each screen
                            // expects: int for brand and tag, long for category, while the product
                            // id stays a string.
                            bundle.putInt("ProductBrandId", Integer.parseInt(appSettingFragment.HomeNotifyMessage.ProductBrandId));
                            bundle.putString("productListTitleHeader", appSettingFragment.HomeNotifyMessage.Title);
                            fragment.setArguments(bundle);
                            addFragment(fragment);
                        } else if (appSettingFragment.HomeNotifyMessage.ProductCategoryId != null && !appSettingFragment.HomeNotifyMessage.ProductCategoryId.isEmpty()) {
                            fragment = new ProductListFragment();
                            bundle.putLong("CategoryId", Long.parseLong(appSettingFragment.HomeNotifyMessage.ProductCategoryId));
                            bundle.putString("productListTitleHeader", appSettingFragment.HomeNotifyMessage.Title);
                            fragment.setArguments(bundle);
                            addFragment(fragment);
                        } else if (appSettingFragment.HomeNotifyMessage.ProductTagId != null && !appSettingFragment.HomeNotifyMessage.ProductTagId.isEmpty()) {
                            fragment = new ProductListFragment();
                            bundle.putInt("TagId", Integer.parseInt(appSettingFragment.HomeNotifyMessage.ProductTagId));
                            bundle.putString("productListTitleHeader", appSettingFragment.HomeNotifyMessage.Title);

                            fragment.setArguments(bundle);
                            addFragment(fragment);

                        } else if (!hasEmptyOrNullOrZero(appSettingFragment.HomeNotifyMessage.URL)) {
                            // URLs containing WebURL from character index 11 onward open in the
                            // in-app web view; any other URL goes to an external app through
                            // ACTION_VIEW, and a failure there is logged.
                            if (appSettingFragment.HomeNotifyMessage.URL.contains(appSettingFragment.WebURL.substring(11))) {
                                openInWebViewWithURL(appSettingFragment.HomeNotifyMessage.Title, appSettingFragment.HomeNotifyMessage.URL, true);
                            } else {
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(appSettingFragment.HomeNotifyMessage.URL));
                                    startActivity(i);
                                } catch (Exception ex) {
                                    SysLog(null, ex, false, true, getClass().getName());
                                }
                            }
                        } else {
                            CustomToast(getActivity(), getResources().getString(R.string.toast_notDataPopUpNotification_Exist));
                        }
                    }
                });


            } catch (Exception ex) {
                SysLog(null, ex, false, true);
            }
        }

    }

    /**
     * Fetches the ordered module list and rebuilds the scrollable body from it: every module gets
     * a section view, and list sections start their own fetch through moduleList. When the
     * response is handled, successfully or not, the home message is checked.
     */
    private void loadBlocks() {
        if (!isRefresh) {
            progressBarShow();}
        // Layout type "3" is requested for "l" stores and "1" for all others.
        String StoreType = appSettingFragment.StoreType.toLowerCase().equals("l") ? "3" : "1";
        service.ModuleLayout_List(StoreType)
                .enqueue(new Callback<List<ModuleLayout>>() {
                    @Override
                    public void onResponse(Call<List<ModuleLayout>> call, Response<List<ModuleLayout>> response) {
                        try {
                            LinearLayout Layout = view.findViewById(R.id.layout);
                            // Clearing old sections and cancelling countdowns first means a
                            // refresh rebuilds from scratch instead of stacking a second copy of
                            // every section and timer.
                            Layout.removeAllViews();
                            cancelOfferTimers();
                            moduleLayoutList = response.body();
                            // A copy of the response list taken before the loop; the 'more' links
                            // read it, so they keep working after onRefresh clears the
                            // moduleLayoutList field.
                            final List<ModuleLayout> builtModuleLayoutList = new ArrayList<>(moduleLayoutList);
                            // Each case inflates its section, adds it to the container in response
                            // order and, for list sections, calls moduleList with j so page
                            // counters and adapter slots line up with that position. An exception
                            // in any case ends the loop, so later modules are not built.
                            for (int j = 0; j < moduleLayoutList.size(); j++) {
                                    // These three appends run for every module, even ones that add
                                    // no view, such as case 6 when logged out or an unknown id, so
                                    // each list stays indexable by j.
                                    pageNumber.add(1);
                                    productBannerPageNumbers.add(1);
                                    productAdapters.add(null);
                                    switch (moduleLayoutList.get(j).ModuleId) {

                                        case 1: //Products with More Link

                                            View viewModuleProductWithoutMetaData = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_layout, null);
                                            TextView title = viewModuleProductWithoutMetaData.findViewById(R.id.title);
                                            title.setText(moduleLayoutList.get(j).Title);
                                            // Lambdas need an effectively final copy of the loop
                                            // index. The click reads the modules as they were
                                            // when this view was built.
                                            int finalJj = j;
                                            // The 'more' link opens the full module list in
                                            // SearchListFragment through showMoreItemLayout, keyed
                                            // by the module's server Id.
                                            RelativeLayout more = viewModuleProductWithoutMetaData.findViewById(R.id.more_layout);
                                            more.setOnClickListener(view1 -> {
                                                showMoreItemLayout(builtModuleLayoutList.get(finalJj).Title, builtModuleLayoutList.get(finalJj).Id);
                                            });
                                            Layout.addView(viewModuleProductWithoutMetaData);
                                            RecyclerView recyclerView = viewModuleProductWithoutMetaData.findViewById(R.id.list);
                                            // moduleList fetches the first page into the
                                            // RecyclerView; the section view is passed too so an
                                            // empty result can hide it.
                                            moduleList(viewModuleProductWithoutMetaData, recyclerView, moduleLayoutList.get(j), j);
                                            break;
                                        // Builds the same section as case 1; only the request
                                        // chosen by moduleList differs.
                                        case 2: //Products with More Link

                                            View viewModuleProductWithoutMetaDataWithoutMoreLink = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_layout, null);

                                            TextView title2 = viewModuleProductWithoutMetaDataWithoutMoreLink.findViewById(R.id.title);
                                            title2.setText(moduleLayoutList.get(j).Title);

                                            RelativeLayout more2 = viewModuleProductWithoutMetaDataWithoutMoreLink.findViewById(R.id.more_layout);
                                            int finalJ = j;
                                            more2.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    showMoreItemLayout(builtModuleLayoutList.get(finalJ).Title, builtModuleLayoutList.get(finalJ).Id);
                                                }
                                            });
                                            Layout.addView(viewModuleProductWithoutMetaDataWithoutMoreLink);
                                            RecyclerView recyclerView2 = viewModuleProductWithoutMetaDataWithoutMoreLink.findViewById(R.id.list);
                                            moduleList(viewModuleProductWithoutMetaDataWithoutMoreLink, recyclerView2, moduleLayoutList.get(j), j);
                                            break;

                                        // An offer section: like the product cases but with its
                                        // 'more' link hidden and a countdown shown when the server
                                        // sends an end time.
                                        case 3: //Offer Product
                                            View OfferProduct = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_layout, null);
                                            TextView title3 = OfferProduct.findViewById(R.id.title);
                                            title3.setText(moduleLayoutList.get(j).Title);
                                            LinearLayout moreLayout3 = OfferProduct.findViewById(R.id.more);
                                            moreLayout3.setVisibility(View.GONE);
                                            LinearLayout timer = OfferProduct.findViewById(R.id.timer);
                                            TextView h = OfferProduct.findViewById(R.id.hours);
                                            TextView m = OfferProduct.findViewById(R.id.minutes);
                                            TextView s = OfferProduct.findViewById(R.id.seconds);
                                            TextView d = OfferProduct.findViewById(R.id.days);
                                            LinearLayout dLayout = OfferProduct.findViewById(R.id.days_layout);
                                            Double ProductOfferEndTotalMilliseconds;
                                            Double ProductOfferEndTotalMillisecondsFromServer = moduleLayoutList.get(j).ProductOfferEndTotalMilliseconds;

                                            // A missing end time leaves the timer hidden; only a
                                            // positive remaining duration starts a countdown.
                                            if (ProductOfferEndTotalMillisecondsFromServer == null)
                                                ProductOfferEndTotalMilliseconds = null;
                                            else
                                                ProductOfferEndTotalMilliseconds = ProductOfferEndTotalMillisecondsFromServer;

                                            if (ProductOfferEndTotalMilliseconds != null && ProductOfferEndTotalMilliseconds > 0) {
                                                timer.setVisibility(View.VISIBLE);
                                                // The server value is treated as the time left and
                                                // counted down in one-second ticks; each timer goes
                                                // into offerTimers so loadBlocks and onDestroyView
                                                // can cancel it.
                                                offerTimers.add(new CountDownTimer(ProductOfferEndTotalMilliseconds.longValue(), 1000) {
                                                    public void onTick(long millisUntilFinished) {
                                                        // Each field shows its remainder after the larger
                                                        // units. Example: 90,061,000 ms is 1 day, 25 hours,
                                                        // 1,501 minutes and 90,061 seconds in total, giving
                                                        // 01, 25 - 24 = 01, 1501 - 1500 = 01 and 90061 -
                                                        // 90060 = 01. With less than a day left, the days
                                                        // box is hidden.
                                                        if (TimeUnit.MILLISECONDS.toDays(millisUntilFinished) == 0) {
                                                            dLayout.setVisibility(View.GONE);
                                                        } else if (TimeUnit.MILLISECONDS.toDays(millisUntilFinished) < 10)
                                                            d.setText("0" + TimeUnit.MILLISECONDS.toDays(millisUntilFinished));
                                                        else d.setText("" + TimeUnit.MILLISECONDS.toDays(millisUntilFinished));

                                                        // Values under 10 get a leading zero so every field
                                                        // shows two digits; the same padding repeats for
                                                        // minutes and seconds.
                                                        if ((TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished))) < 10)
                                                            h.setText("0" + (TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished))));
                                                        else
                                                            h.setText("" + (TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished))));

                                                        if ((TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))) < 10)
                                                            m.setText("0" + (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))));
                                                        else
                                                            m.setText("" + (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))));

                                                        if ((TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) < 10)
                                                            s.setText("0" + (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                                                        else
                                                            s.setText("" + (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));

                                                        Long Days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                                                        Long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished));
                                                        Long Minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
                                                        Long Seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                                                    }

                                                    public void onFinish() {
                                                        // Only the seconds field is set to 00 at the end;
                                                        // the other fields keep the values from the last
                                                        // tick.
                                                        s.setText("00");
                                                    }
                                                }.start());
                                            }

                                            Layout.addView(OfferProduct);
                                            RecyclerView recyclerView3 = OfferProduct.findViewById(R.id.list);
                                            moduleList(OfferProduct, recyclerView3, moduleLayoutList.get(j), j);
                                            break;

                                        // Builds the same section as case 1; moduleList fetches
                                        // the hand-picked products listed in the module's
                                        // ProductsId.
                                        case 4: //Products with More Link

                                            View viewModuleProductWithoutMetaData2 = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_layout, null);
                                            TextView title4 = viewModuleProductWithoutMetaData2.findViewById(R.id.title);
                                            title4.setText(moduleLayoutList.get(j).Title);
                                            RelativeLayout more4 = viewModuleProductWithoutMetaData2.findViewById(R.id.more_layout);
                                            int finalJ4 = j;
                                            more4.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    showMoreItemLayout(builtModuleLayoutList.get(finalJ4).Title, builtModuleLayoutList.get(finalJ4).Id);
                                                }
                                            });
                                            Layout.addView(viewModuleProductWithoutMetaData2);
                                            RecyclerView recyclerView4 = viewModuleProductWithoutMetaData2.findViewById(R.id.list);
                                            moduleList(viewModuleProductWithoutMetaData2, recyclerView4, moduleLayoutList.get(j), j);

                                            break;

                                        case 5: //Products of a category with More Link

                                            View vg_5 = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_layout, null);
                                            // The category id is parsed before any view is added;
                                            // a non-numeric id throws, which ends the loop in the
                                            // catch below.
                                            int prodCategoryId5 = Integer.parseInt(moduleLayoutList.get(j).ProductCategoryId);
                                            TextView title_5 = vg_5.findViewById(R.id.title);
                                            title_5.setText(moduleLayoutList.get(j).Title);

                                            LinearLayout more5 = vg_5.findViewById(R.id.more);
                                            RelativeLayout moreL5 = vg_5.findViewById(R.id.more_layout);
                                            int finalJ5 = j;
                                            int ProductCategoryI = moduleLayoutList.get(j).Id;
                                            String CategoryName = moduleLayoutList.get(j).Title;
                                            moreL5.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    showMoreItemLayout(builtModuleLayoutList.get(finalJ5).Title, builtModuleLayoutList.get(finalJ5).Id);
                                                }
                                            });

                                            // moduleList fetches this section with the module's
                                            // ProductCategoryId as text, not the parsed number.
                                            Layout.addView(vg_5);
                                            RecyclerView rv = vg_5.findViewById(R.id.list);
                                            moduleList(vg_5, rv, moduleLayoutList.get(j), j);
                                            break;

                                        case 6: //Products with More Link, only when a user Id is stored

                                            // With no stored Id (the default is 0) the section is
                                            // left out entirely; its page slots still exist from
                                            // the appends above.
                                            if (shared.getInt("Id", 0) != 0) {
                                                View vg_6 = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                        .inflate(R.layout.module_layout, null);
                                                TextView title_6 = vg_6.findViewById(R.id.title);
                                                title_6.setText(moduleLayoutList.get(j).Title);
                                                RelativeLayout more6 = vg_6.findViewById(R.id.more_layout);
                                                int finalJ6 = j;
                                                more6.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        showMoreItemLayout(builtModuleLayoutList.get(finalJ6).Title, builtModuleLayoutList.get(finalJ6).Id);
                                                    }
                                                });
                                                Layout.addView(vg_6);
                                                RecyclerView recyclerView6 = vg_6.findViewById(R.id.list);
                                                moduleList(vg_6, recyclerView6, moduleLayoutList.get(j), j);
                                            }
                                            break;

                                        // The review section's 'more' link opens the reviews page
                                        // in the web view rather than a native list.
                                        case 7: //Product Review
                                            View vg_7 = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_layout, null);
                                            TextView title_7 = vg_7.findViewById(R.id.title);
                                            title_7.setText(moduleLayoutList.get(j).Title);
                                            RelativeLayout more7 = vg_7.findViewById(R.id.more_layout);
                                            int finalJ7 = j;
                                            more7.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    openInWebView(builtModuleLayoutList.get(finalJ7).Title, "/Product-Review/", false);
                                                }
                                            });
                                            Layout.addView(vg_7);
                                            RecyclerView rv_7 = vg_7.findViewById(R.id.list);
                                            moduleList(vg_7, rv_7, moduleLayoutList.get(j), j);
                                            break;

                                        // Articles fetch only their first page; the 'more' link
                                        // opens the full list as a web page.
                                        case 8: //Articles with More Link
                                            View vg_8 = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_layout, null);
                                            TextView title_8 = vg_8.findViewById(R.id.title);
                                            title_8.setText(moduleLayoutList.get(j).Title);
                                            RelativeLayout more8 = vg_8.findViewById(R.id.more_layout);
                                            // The web path is built from the module's Id: a module
                                            // with Id 12 opens "/Articles/M-12".
                                            String Custom_link = "/Articles/M-" + moduleLayoutList.get(j).Id;
                                            int finalJ8 = j;
                                            more8.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    openInWebView(builtModuleLayoutList.get(finalJ8).Title, Custom_link, false);
                                                }
                                            });
                                            Layout.addView(vg_8);
                                            RecyclerView recyclerView8 = vg_8.findViewById(R.id.list);
                                            moduleList(vg_8, recyclerView8, moduleLayoutList.get(j), j);
                                            break;

                                        // A text block: the text color must be a string
                                        // Color.parseColor accepts, such as "#333333"; anything
                                        // else throws and stops the remaining modules.
                                        case 9://Text
                                            View text = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_text, null);

                                            JustifiedTextView tv = text.findViewById(R.id.text);
                                            tv.setText(moduleLayoutList.get(j).Text);

                                            tv.setTextColor(Color.parseColor(moduleLayoutList.get(j).TextColor));
                                            // The same color tints the text view's compound
                                            // drawables on API 21 and up.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                tv.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor(moduleLayoutList.get(j).TextColor)));
                                            }
                                            Layout.addView(text);

                                            break;

                                        // A single banner image with one click target, banner 1 of
                                        // the module.
                                        case 10: //Single banner
                                            View banner = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_banner, null);

                                            ImageView banner1 = banner.findViewById(R.id.banner1);
                                            // Banner images load with a 1 dp corner radius on all
                                            // corners and a rectangular placeholder while loading.
                                            DownloadImageOrGifGlideRoundedCorner(moduleLayoutList.get(j).Banner1ImageFilename_Mobile, banner1, R.drawable.default_image_rectangular, convertDpTpPx(1), 0, RoundedCornersTransformation.CornerType.ALL);
                                            int finalJ_10 = j;
                                            banner1.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Banner clicks read the moduleLayoutList field when
                                                    // clicked, unlike the 'more' links, which read the
                                                    // copy taken before the loop.
                                                    eventBanner(moduleLayoutList.get(finalJ_10), 1);
                                                }
                                            });
                                            Layout.addView(banner);

                                            break;

                                        // Two banners side by side: the second card is hidden in
                                        // the shared banner layout and is turned on here.
                                        case 11: //Horizontal banner  2

                                            View banner2 = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_banner, null);
                                            ImageView banner11 = banner2.findViewById(R.id.banner1);

                                            DownloadImageOrGifGlideRoundedCorner(moduleLayoutList.get(j).Banner1ImageFilename_Mobile, banner11, R.drawable.default_image_rectangular, convertDpTpPx(1), 0, RoundedCornersTransformation.CornerType.ALL);
                                            ImageView banner22 = banner2.findViewById(R.id.banner2);
                                            CardView cad2 = banner2.findViewById(R.id.cadr_banner2);
                                            cad2.setVisibility(View.VISIBLE);
                                            DownloadImageOrGifGlideRoundedCorner(moduleLayoutList.get(j).Banner2ImageFilename_Mobile, banner22, R.drawable.default_image_rectangular, convertDpTpPx(1), 0, RoundedCornersTransformation.CornerType.ALL);
                                            int finalJ_11 = j;
                                            banner11.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    eventBanner(moduleLayoutList.get(finalJ_11), 1);
                                                }
                                            });
                                            banner22.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    eventBanner(moduleLayoutList.get(finalJ_11), 2);
                                                }
                                            });
                                            Layout.addView(banner2);

                                            break;

                                        // Four banners as two rows of two. The first row is set up
                                        // as in case 11; the second is another banner layout
                                        // padded by the home margin on every side and shows
                                        // banners 3 and 4.
                                        case 12: //Horizontal banner  4
                                            View banner12 = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_banner, null);
                                            ImageView banner121 = banner12.findViewById(R.id.banner1);

                                            DownloadImageOrGifGlideRoundedCorner(moduleLayoutList.get(j).Banner1ImageFilename_Mobile, banner121, R.drawable.default_image_rectangular, convertDpTpPx(1), 0, RoundedCornersTransformation.CornerType.ALL);
                                            ImageView banner122 = banner12.findViewById(R.id.banner2);
                                            CardView cad = banner12.findViewById(R.id.cadr_banner2);
                                            cad.setVisibility(View.VISIBLE);
                                            DownloadImageOrGifGlideRoundedCorner(moduleLayoutList.get(j).Banner2ImageFilename_Mobile, banner122, R.drawable.default_image_rectangular, convertDpTpPx(1), 0, RoundedCornersTransformation.CornerType.ALL);

                                            int finalJ_12 = j;
                                            banner121.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    eventBanner(moduleLayoutList.get(finalJ_12), 1);
                                                }
                                            });
                                            banner122.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    eventBanner(moduleLayoutList.get(finalJ_12), 2);

                                                }
                                            });
                                            Layout.addView(banner12);
                                            View banner2t = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_banner, null);
                                            int margin = (int) getResources().getDimension(R.dimen.margin_horizontal_Home);

                                            banner2t.setPadding(margin, margin, margin, margin);
                                            ImageView banner12t = banner2t.findViewById(R.id.banner1);
                                            DownloadImageOrGifGlideRoundedCorner(moduleLayoutList.get(j).Banner3ImageFilename_Mobile, banner12t, R.drawable.default_image_rectangular, convertDpTpPx(1), 0, RoundedCornersTransformation.CornerType.ALL);
                                            ImageView banner122t = banner2t.findViewById(R.id.banner2);
                                            CardView caad = banner2t.findViewById(R.id.cadr_banner2);
                                            caad.setVisibility(View.VISIBLE);
                                            DownloadImageOrGifGlideRoundedCorner(moduleLayoutList.get(j).Banner4ImageFilename_Mobile, banner122t, R.drawable.default_image_rectangular, convertDpTpPx(1), 0, RoundedCornersTransformation.CornerType.ALL);

                                            int finalJ_12t = j;
                                            banner12t.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    eventBanner(moduleLayoutList.get(finalJ_12t), 3);
                                                }
                                            });
                                            banner122t.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    eventBanner(moduleLayoutList.get(finalJ_12t), 4);
                                                }
                                            });
                                            Layout.addView(banner2t);
                                            break;

                                        // A single embedded video: the module's script code runs
                                        // inside a web view sized to the screen width.
                                        case 13: //Single Video Aparat

                                            View singleVideo = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_single_video, null);
                                            TextView video_caption = singleVideo.findViewById(R.id.video_caption);
                                            WebView webView = singleVideo.findViewById(R.id.video);
                                            ViewGroup.LayoutParams params = webView.getLayoutParams();
                                            // The height follows a 16:9 shape less 11 px: width
                                            // 1080 gives 1080 / 1.779 - 11, about 596 px after the
                                            // cast.
                                            params.height = (int) (width / 1.779 - 11.0);
                                            webView.setLayoutParams(params);

                                            // The caption shows only when the module has a
                                            // non-empty one; otherwise it keeps its layout
                                            // visibility.
                                            if ((moduleLayoutList.get(j).VideoCaption != null) && !(moduleLayoutList.get(j).VideoCaption.equals(""))) {
                                                video_caption.setVisibility(View.VISIBLE);
                                                video_caption.setText(moduleLayoutList.get(j).VideoCaption);
                                            }
                                            try {
                                                // JavaScript is turned on so the embedded
                                                // VideoScriptCode can run; the page wraps it in a
                                                // black, right-to-left body using the bundled font.
                                                webView.getSettings().setJavaScriptEnabled(true);
                                                String head = "<head><style type=\"text/css\">@font-face {font-family: IRANSans ;src: url(\"file:///android_asset/fonts/IRANSansMobile(FaNum).ttf\")}body {background-color:#000000;  direction:rtl; margin: auto; font-family: IRANSans;}.h_iframe-aparat_embed_frame{max-width: 100%!important} iframe {max-width: 100%!important}</style></head>";
                                                String frameVideo = "<html>" + head + "<body>" + moduleLayoutList.get(j).VideoScriptCode + "</body></html>";
                                                // Loaded with an empty base URL, the inline HTML is
                                                // served with the UTF-8 encoding named here.
                                                webView.loadDataWithBaseURL("", frameVideo, "text/html", "UTF-8", "");
                                            } catch (Exception ex) {
                                                Log.d("notshow web view", "true");
                                            }
                                            Layout.addView(singleVideo);
                                            break;

                                        // A product video player with a strip of products below
                                        // it: the strip fetches products that have videos, and
                                        // tapping one plays its video in the shared web view.
                                        case 14: //Single Product Video Aparat
                                            View singleProductVideo = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_product_video_slider, null);
                                            WebView webViewProduct = singleProductVideo.findViewById(R.id.video);
                                            TextView title14 = singleProductVideo.findViewById(R.id.title);
                                            if ((moduleLayoutList.get(j).Title != null) && !(moduleLayoutList.get(j).Title.equals(""))) {
                                                title14.setVisibility(View.VISIBLE);
                                                title14.setText(moduleLayoutList.get(j).Title);
                                            }

                                            try {
                                                // The player's parent is resized to about 9:16 of
                                                // the width less 10 dp. If convertDpTpPx(10) gives
                                                // 30 px, width 1080 becomes 1050 * 0.562, about 590
                                                // px. A failure here is only logged so the section
                                                // still builds.
                                                LinearLayout pageWebViewProduct = (LinearLayout) webViewProduct.getParent();
                                                ViewGroup.LayoutParams parms = pageWebViewProduct.getLayoutParams();
                                                parms.height = (int) ((width - convertDpTpPx(10)) * 0.562);
                                                pageWebViewProduct.setLayoutParams(parms);
                                            } catch (Exception ex) {
                                                Log.e("Error", "onResponse: ", ex);
                                            }
                                            Layout.addView(singleProductVideo);
                                            RecyclerView rvv = singleProductVideo.findViewById(R.id.list);
                                            // The web view goes in as the extra argument because
                                            // moduleList's case 14 hands it to
                                            // ProductVideoAdapter.
                                            moduleList(singleProductVideo, rvv, moduleLayoutList.get(j), j, webViewProduct);
                                            break;

                                        // Announcements fetch only their first page; the 'more'
                                        // link opens the full list at a path built from the module
                                        // Id.
                                        case 21: //Announcements
                                            View viewModuleAnnouncements = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_layout, null);
                                            TextView title21 = viewModuleAnnouncements.findViewById(R.id.title);
                                            title21.setText(moduleLayoutList.get(j).Title);

                                            RelativeLayout more21 = viewModuleAnnouncements.findViewById(R.id.more_layout);
                                            String Custom_link21 = "/Announcements/M-" + moduleLayoutList.get(j).Id;
                                            int finalJ21 = j;
                                            more21.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    openInWebView(builtModuleLayoutList.get(finalJ21).Title, Custom_link21, false);
                                                }
                                            });
                                            Layout.addView(viewModuleAnnouncements);
                                            RecyclerView recyclerView21 = viewModuleAnnouncements.findViewById(R.id.list);
                                            moduleList(viewModuleAnnouncements, recyclerView21, moduleLayoutList.get(j), j);
                                            break;

                                        // A video slider: a list of titles with one shared web
                                        // view that plays the selected one.
                                        case 22: //video slider (Slide Show)

                                            videoAdapters.add(null);
                                            View viewVideoSlider = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_video_slider, null);
                                            TextView titleVideoSlider = viewVideoSlider.findViewById(R.id.title);
                                            titleVideoSlider.setText(moduleLayoutList.get(j).Title);

                                            RelativeLayout more22 = viewVideoSlider.findViewById(R.id.more_layout);
                                            String Custom_link22 = "/Videos/M-" + moduleLayoutList.get(j).Id;
                                            int finalJ22 = j;
                                            more22.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    openInWebView(builtModuleLayoutList.get(finalJ22).Title, Custom_link22, false);
                                                }
                                            });
                                            Layout.addView(viewVideoSlider);
                                            RecyclerView recyclerView22 = viewVideoSlider.findViewById(R.id.list);
                                            WebView webViewVideoSlider = viewVideoSlider.findViewById(R.id.WebViewvideo);
                                            // This call passes indexAdpterVideo instead of j as
                                            // the position, so the video adapter and page counter
                                            // use that slot.
                                            moduleList(viewVideoSlider, recyclerView22, moduleLayoutList.get(j), indexAdpterVideo, webViewVideoSlider);
                                            break;

                                        // Audio items fetch only their first page; the 'more' link
                                        // opens the full list at a path built from the module Id.
                                        case 23://Audio
                                            View viewModuleAudio = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_layout, null);
                                            TextView title23 = viewModuleAudio.findViewById(R.id.title);
                                            title23.setText(moduleLayoutList.get(j).Title);

                                            RelativeLayout more23 = viewModuleAudio.findViewById(R.id.more_layout);
                                            String Custom_link23 = "/Audios/M-" + moduleLayoutList.get(j).Id;
                                            int finalJ23 = j;
                                            more23.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    openInWebView(builtModuleLayoutList.get(finalJ23).Title, Custom_link23, false);
                                                }
                                            });
                                            Layout.addView(viewModuleAudio);
                                            RecyclerView recyclerView23 = viewModuleAudio.findViewById(R.id.list);
                                            moduleList(viewModuleAudio, recyclerView23, moduleLayoutList.get(j), j);
                                            break;
                                        // A brand strip: the extra null keeps productBrandAdapters
                                        // growing with each brand section.
                                        case 24: //brandLayout
                                            productBrandAdapters.add(null);
                                            View viewModuleProductBrand = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                                    .inflate(R.layout.module_layout, null);
                                           String Header24 =moduleLayoutList.get(j).Title;
                                            TextView title24 = viewModuleProductBrand.findViewById(R.id.title);
                                            title24.setText(Header24);
                                            RelativeLayout more24 = viewModuleProductBrand.findViewById(R.id.more_layout);
                                            int finalJ24 = j;
                                            more24.setOnClickListener(view -> {
                                                showMoreItemLayout(moduleLayoutList.get(finalJ24).Title, moduleLayoutList.get(finalJ24).Id);
                                            });
                                            // A view holds one click listener, so this brand-list
                                            // handler replaces the one set just above and is the
                                            // one that runs.
                                            more24.setOnClickListener(view -> {
                                                Bundle bundle=new Bundle();
                                                bundle.putString("headerTitle",Header24);
                                                Fragment fragment=new BrandListFragment();
                                                fragment.setArguments(bundle);
                                                addFragment(fragment);

                                            });

                                            Layout.addView(viewModuleProductBrand);
                                            RecyclerView recyclerView24 = viewModuleProductBrand.findViewById(R.id.list);
                                            moduleList(viewModuleProductBrand, recyclerView24, moduleLayoutList.get(j), j);
                                            break;
                                    }
                            }
                        } catch (Exception ex) {
                            SysLog(ex, null, false, true);
                        } finally {
                            // The progress bar, the home message check and the spinner stop all
                            // run whether or not building the sections threw.
                            progressBarDissmiss();
                            loadPopUpMessage();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }


                    @Override
                    public void onFailure(Call<List<ModuleLayout>> call, Throwable t) {
                        // On failure the old sections stay removed only if the response path
                        // already ran; here nothing is cleared and the existing body stays on
                        // screen.
                        progressBarDissmiss();
                        swipeRefreshLayout.setRefreshing(false);
                        SysLog(null, t, false, true);

                    }
                });


    }

    /**
     * Opens the full product list of one module, keyed by the module's server id, with the module
     * title as the screen header.
     */
    private void showMoreItemLayout(String productListTitleHeader,int id) {
        Bundle arguments = new Bundle();
        arguments.putString("searchType", "module");
        arguments.putInt("moduleLayoutId", id);
        arguments.putString("productListTitleHeader", productListTitleHeader);
        final Fragment nextFragment = new SearchListFragment();
        nextFragment.setArguments(arguments);
        addFragment(nextFragment);

    }

    /**
     * Starts the fetch for one section's items based on its ModuleId and binds the result into rv.
     * layoutPosition picks the page counter and adapter slot; vararg carries the player WebView
     * for cases 14 and 22.
     */
    private void moduleList(View view, RecyclerView rv, ModuleLayout item, int layoutPosition, Object... vararg) {
        switch (item.ModuleId) {
            case 1://(add product recently only one Index)
                if (!isRefresh)
                    progressBarShow();
                // The page comes from the section's counter, which loadBlocks set to 1, so this
                // first call always requests page 1.
                service.ModuleLayout_ProductNewst_List("", String.valueOf(pageNumber.get(layoutPosition))).enqueue(new Callback<List<Product>>() {
                    @Override
                    public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                        setValueRecycleViewProduct(response.body(), view, rv, item, layoutPosition);
                    }

                    @Override
                    public void onFailure(Call<List<Product>> call, Throwable t) {
                        progressBarDissmiss();
                        swipeRefreshLayout.setRefreshing(false);
                        SysLog(null, t, false, true);

                    }
                });
                break;
            case 2://(add product the best seller only one Index)
                if (!isRefresh)
                    progressBarShow();
                service.ModuleLayout_ProductMostPopular_List("", String.valueOf(pageNumber.get(layoutPosition))).enqueue(new Callback<List<Product>>() {
                    @Override
                    public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                        setValueRecycleViewProduct(response.body(), view, rv, item, layoutPosition);
                    }

                    @Override
                    public void onFailure(Call<List<Product>> call, Throwable t) {
                        progressBarDissmiss();
                        swipeRefreshLayout.setRefreshing(false);
                        SysLog(null, t, false, true);

                    }
                });
                break;
            // Offer products are fetched by page alone, without the empty first argument the other
            // product requests send.
            case 3://(products with occasion)
                if (!isRefresh)
                    progressBarShow();
                service.ModuleLayout_ProductOffer_List(String.valueOf(pageNumber.get(layoutPosition))).enqueue(new Callback<List<Product>>() {
                    @Override
                    public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                        setValueRecycleViewProduct(response.body(), view, rv, item, layoutPosition);
                    }

                    @Override
                    public void onFailure(Call<List<Product>> call, Throwable t) {
                        progressBarDissmiss();
                        swipeRefreshLayout.setRefreshing(false);
                        SysLog(null, t, false, true);

                    }
                });
                break;
            case 4://(add product selective only one Index)
                if (!isRefresh)
                    progressBarShow();
                // Hand-picked products are fetched by the module's ProductsId list, passed through
                // as given.
                service.ModuleLayout_ProductSelective_List("", item.ProductsId, String.valueOf(pageNumber.get(layoutPosition))).enqueue(new Callback<List<Product>>() {
                    @Override
                    public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                        setValueRecycleViewProduct(response.body(), view, rv, item, layoutPosition);
                    }

                    @Override
                    public void onFailure(Call<List<Product>> call, Throwable t) {
                        progressBarDissmiss();
                        swipeRefreshLayout.setRefreshing(false);
                        SysLog(null, t, false, true);

                    }
                });
                break;
            case 5://(add product Category selective only one Index)
                if (!isRefresh)
                    progressBarShow();
                service.ModuleLayout_ProductSelectiveCategory_List(item.ProductCategoryId, String.valueOf(pageNumber.get(layoutPosition))).enqueue(new Callback<List<Product>>() {
                    @Override
                    public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                        setValueRecycleViewProduct(response.body(), view, rv, item, layoutPosition);
                    }

                    @Override
                    public void onFailure(Call<List<Product>> call, Throwable t) {
                        progressBarDissmiss();
                        swipeRefreshLayout.setRefreshing(false);
                        SysLog(null, t, false, true);

                    }
                });
                break;
            case 6://(product suggestion)
                // Suggestions need a stored user Id; with none, nothing is fetched and the
                // progress bar is not touched.
                if (shared.getInt("Id", 0) != 0) {
                    if (!isRefresh)
                        progressBarShow();
                    service.ModuleLayout_ProductSuggestion_List("", String.valueOf(pageNumber.get(layoutPosition))).enqueue(new Callback<List<Product>>() {
                        @Override
                        public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                            setValueRecycleViewProduct(response.body(), view, rv, item, layoutPosition);
                        }

                        @Override
                        public void onFailure(Call<List<Product>> call, Throwable t) {
                            progressBarDissmiss();
                            swipeRefreshLayout.setRefreshing(false);
                            SysLog(null, t, false, true);

                        }
                    });

                }
                break;
            case 7://(add Product Comments(Statuses) to box)
                if (!isRefresh)
                    progressBarShow();
                service.ModuleLayout_ProductReview_List(String.valueOf(pageNumber.get(layoutPosition))).enqueue(new Callback<List<ProductReview>>() {

                    @Override
                    public void onResponse(Call<List<ProductReview>> call, Response<List<ProductReview>> response) {
                        try {
                            List<ProductReview> productReview = response.body();
                            // An empty list hides the whole section, but the adapter is still
                            // attached; a null body throws here and is logged.
                            if (productReview.size() == 0)
                                view.setVisibility(View.GONE);
                            rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                            // The review adapter gets the section view so a later empty page can
                            // hide the section.
                            productReviewAdapter = new ProductReviewAdapter(productReview, view, item, layoutPosition);
                            rv.setAdapter(productReviewAdapter);
                        }catch (Exception ex){
                            SysLog(ex,null, false, true);
                        }finally {
                            progressBarDissmiss();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ProductReview>> call, Throwable t) {
                        progressBarDissmiss();
                        swipeRefreshLayout.setRefreshing(false);
                        SysLog(null, t, false, true);
                    }
                });
                break;
            case 8://add news to box
                if (!isRefresh)
                    progressBarShow();
                // News always requests page "1" of the module's items; NewsAdapter has no paging,
                // so only that page is shown.
                service.ModuleLayout_news_article_List(item.Id, "1").enqueue(new Callback<List<NewsModel>>() {
                    @Override
                    public void onResponse(Call<List<NewsModel>> call, Response<List<NewsModel>> response) {
                        try {
                            List<NewsModel> newsModelList = response.body();
                            if (newsModelList.size() == 0)
                                view.setVisibility(View.GONE);
                            rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                            newsAdapter = new NewsAdapter(newsModelList);
                            rv.setAdapter(newsAdapter);
                        }catch (Exception ex){
                            SysLog(ex,null, false, true);
                        }finally {
                            progressBarDissmiss();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<NewsModel>> call, Throwable t) {
                        progressBarDissmiss();
                        swipeRefreshLayout.setRefreshing(false);
                        SysLog(null, t, false, true);
                    }
                });

                break;
            // The product-video list is fetched 10 per page. No progress bar is shown first, and
            // on success the swipe spinner is left as it is.
            case 14://add product video (view on card (view on box) - view product Index (new fragment)) to box
                service.ModuleLayout_ProductVideo_List("10", String.valueOf(pageNumber.get(layoutPosition))).enqueue(new Callback<List<Product>>() {
                    @Override
                    public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                        try {
                            if (response.body().size() == 0) {
                                view.setVisibility(View.GONE);
                            }
                            List<Product> productList = response.body();
                            rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                            // vararg[0] must be the player WebView; loadBlocks supplies it for
                            // case 14, and ProductVideoAdapter loads videos into it.
                            productVideoAdapter = new ProductVideoAdapter(productList, (WebView) vararg[0], layoutPosition);
                            rv.setAdapter(productVideoAdapter);
                        }catch (Exception ex){
                            SysLog(ex,null, false, true);
                        }finally {
                            progressBarDissmiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Product>> call, Throwable t) {
                        progressBarDissmiss();
                        swipeRefreshLayout.setRefreshing(false);
                        SysLog(null, t, false, true);

                    }
                });

                break;
            case 21://add announcement to box
                if (!isRefresh)
                    progressBarShow();
                // Announcements are fetched by module Id, first page only, and bound into a new
                // AnnouncementAdapter.
                service.ModuleLayout_news_announcement_List(item.Id, "1").enqueue(new Callback<List<AnnouncementModel>>() {
                    @Override
                    public void onResponse(Call<List<AnnouncementModel>> call, Response<List<AnnouncementModel>> response) {
                        try {
                            List<AnnouncementModel> announcementModelList = response.body();
                            if (announcementModelList.size() == 0)
                                view.setVisibility(View.GONE);
                            rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                            AnnouncementAdapter announcementAdapter = new AnnouncementAdapter(announcementModelList);
                            rv.setAdapter(announcementAdapter);
                        }catch (Exception ex){
                            SysLog(ex,null, false, true);
                        }finally {
                            progressBarDissmiss();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<AnnouncementModel>> call, Throwable t) {
                        progressBarDissmiss();
                        swipeRefreshLayout.setRefreshing(false);
                        SysLog(null, t, false, true);
                    }
                });

                break;
            case 22://add video to box
                if (!isRefresh)
                    progressBarShow();
                service.ModuleLayout_news_video_List(item.Id, "1").enqueue(new Callback<List<VideoModel>>() {
                    @Override
                    public void onResponse(Call<List<VideoModel>> call, Response<List<VideoModel>> response) {
                        try {

                            // setValueRecycleViewVideo binds the list and stores the adapter in
                            // the slot for layoutPosition, using the player WebView loadBlocks
                            // passed in.
                            setValueRecycleViewVideo(response.body(), view, rv, layoutPosition, (WebView) vararg[0]);

                        } catch (Exception ex) {
                            SysLog(ex,null, false, true);
                        } finally {
                            progressBarDissmiss();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<VideoModel>> call, Throwable t) {
                        progressBarDissmiss();
                        swipeRefreshLayout.setRefreshing(false);
                        SysLog(null, t, false, true);
                    }
                });
                break;
            case 23://add audio to box
                if (!isRefresh)
                    progressBarShow();
                // Audio items are fetched by module Id, first page only, and bound into a new
                // AudioAdapter.
                service.ModuleLayout_news_Audio_List(item.Id, "1").enqueue(new Callback<List<AudioModel>>() {
                    @Override
                    public void onResponse(Call<List<AudioModel>> call, Response<List<AudioModel>> response) {
                        try {
                            List<AudioModel> audioModelList = response.body();
                            if (audioModelList.size() == 0)
                                view.setVisibility(View.GONE);
                            rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                            AudioAdapter audioAdapter = new AudioAdapter(audioModelList);
                            rv.setAdapter(audioAdapter);
                        }catch (Exception ex){
                            SysLog(ex,null, false, true);
                        }finally {
                            progressBarDissmiss();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<AudioModel>> call, Throwable t) {
                        progressBarDissmiss();
                        swipeRefreshLayout.setRefreshing(false);
                        SysLog(null, t, false, true);
                    }
                });

                break;
            case 24://List Product Brand
                if (!isRefresh)
                    progressBarShow();
                // Brands always start at page 1; ProductBrandAdapter requests later pages itself
                // as the user scrolls.
                service.ModuleLayout_ProductBrand_List("", 1).enqueue(new Callback<List<ProductBrand>>() {
                    @Override
                    public void onResponse(Call<List<ProductBrand>> call, Response<List<ProductBrand>> response) {
                        setValueRecycleViewProductBrand(response.body(), view, rv, item, layoutPosition);
                    }

                    @Override
                    public void onFailure(Call<List<ProductBrand>> call, Throwable t) {
                        progressBarDissmiss();
                        swipeRefreshLayout.setRefreshing(false);
                        SysLog(null, t, false, true);
                    }
                });
                break;
        }
    }

    /**
     * Binds one product section: hides it when empty, shows it otherwise, and stores the new
     * adapter in productAdapters at the module's index. A null body throws on size() and is
     * logged; the finally still stops the loaders.
     */
    private void setValueRecycleViewProduct(List<Product> body, View view, RecyclerView rv, ModuleLayout item, int pModuleIndex) {
        try {
            productArrayList = body;
            if (productArrayList.size()==0)
                view.setVisibility(View.GONE);
            else
                view.setVisibility(View.VISIBLE);
            rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            // set needs slot pModuleIndex to exist; loadBlocks appended one for every module
            // before calling moduleList, so it does.
            productAdapters.set(pModuleIndex,new ProductAdapter(productArrayList, item, pModuleIndex));
            rv.setAdapter(productAdapters.get(pModuleIndex));

        }catch (Exception ex){
            SysLog(ex,null, false, true);
        }finally {
            progressBarDissmiss();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Binds one brand section and records its adapter by module index. The list is stored in the
     * shared productBrandArrayList field, so it points at the latest brand response.
     */
    private void setValueRecycleViewProductBrand(List<ProductBrand> body, View view, RecyclerView rv, ModuleLayout item, int pModuleIndex) {
        try {
            productBrandArrayList = body;
            if (productBrandArrayList.size()==0)
                view.setVisibility(View.GONE);
            rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            while (productBrandAdapters.size() <= pModuleIndex) productBrandAdapters.add(null);
            productBrandAdapters.set(pModuleIndex,new ProductBrandAdapter(productBrandArrayList, item, pModuleIndex));
            rv.setAdapter(new ProductBrandAdapter(productBrandArrayList, item, pModuleIndex));

        }catch (Exception ex){
            SysLog(ex,null, false, true);
        }finally {
            progressBarDissmiss();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Binds one video section and stores its adapter at pModuleIndex; the web view passed in
     * becomes the player for every item.
     */
    private void setValueRecycleViewVideo(List<VideoModel> body, View view, RecyclerView rv, int pModuleIndex,WebView webView) {
        try {
            videoArrayList = body;
            if (videoArrayList.size()==0)
                view.setVisibility(View.GONE);
            rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            // set needs the slot to exist; loadBlocks adds a null to videoAdapters for each video
            // section before the fetch starts.
            videoAdapters.set(pModuleIndex,new VideoAdapter(videoArrayList,webView));
            rv.setAdapter(videoAdapters.get(pModuleIndex));

        }catch (Exception ex){
            SysLog(ex,null, false, true);
        }finally {
            progressBarDissmiss();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Handles a tap on banner 1 to 4 of a module. Each banner may carry a URL, a category id and a
     * product id; the matching fields of the module are read, and numeric ids are converted to
     * text before the emptiness check.
     */
    private void eventBanner(ModuleLayout item, int bannerNumber) {
        Fragment fragment = null;
        Bundle bundle = null;
        switch (bannerNumber) {
            case 1:
                try {
                    // The URL, category and product checks are independent, so each one that
                    // passes navigates, in that order, with the last screen added ending up on
                    // top.
                    if (!hasEmptyOrNullOrZero(item.Banner1URL)) {
                        //بنر حاوی لینک میباشد
                        if (item.Banner1URL.contains(appSettingFragment.WebURL.substring(11))) {
                            //اگر مکمل url سایت را در خود داشته باشد در webview نمایش داده میشه
                            openInWebViewWithURL(item.Title, item.Banner1URL, true);
                        } else {
                            //در این حالت لینک وارد شده حاوی یک url خارجی می باشد
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(item.Banner1URL));
                                startActivity(intent);
                            } catch (Exception ex) {
                                SysLog(null, ex, false, true, this.getClass().getName());
                            }
                        }
                    }
                    // بنر حاوی آی دی دسته بندی کالا
                    if (!hasEmptyOrNullOrZero(String.valueOf(item.Banner1ProductCategoryId))) {
                        // A category banner opens SearchListFragment filtered by that category,
                        // titled with the module title.
                        bundle = new Bundle();
                        bundle.putLong("CategoryId", item.Banner1ProductCategoryId);
                        bundle.putString("productListTitleHeader", item.Title);
                        fragment = new SearchListFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    }
                    // بنر حاوی آی دی کالا
                    if (!hasEmptyOrNullOrZero(String.valueOf(item.Banner1ProductId))) {
                        // A product banner opens its details screen by id; no title is passed.
                        bundle = new Bundle();
                        bundle.putLong("Id", item.Banner1ProductId);

                        fragment = new ProductDetailsFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    }
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                }
                break;

            // Same steps as banner 1, reading the Banner2 fields of the module.
            case 2:
                try {
                    if (!hasEmptyOrNullOrZero(item.Banner2URL)) {
                        //بنر حاوی لینک میباشد
                        if (item.Banner2URL.contains(appSettingFragment.WebURL.substring(11))) {
                            //اگر مکمل url سایت را در خود داشته باشد در webview نمایش داده میشه
                            openInWebViewWithURL(item.Title, item.Banner2URL, true);
                        } else {
                            //در این حالت لینک وارد شده حاوی یک url خارجی می باشد
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(item.Banner2URL));
                                startActivity(intent);
                            } catch (Exception ex) {
                                SysLog(null, ex, false, true, this.getClass().getName());
                            }
                        }
                    }
                    // بنر حاوی آی دی دسته بندی کالا
                    if (!hasEmptyOrNullOrZero(String.valueOf(item.Banner2ProductCategoryId))) {
                        bundle = new Bundle();
                        bundle.putLong("CategoryId", item.Banner2ProductCategoryId);
                        bundle.putString("productListTitleHeader", item.Title);
                        fragment = new SearchListFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    }
                    // بنر حاوی آی دی کالا
                    if (!hasEmptyOrNullOrZero(String.valueOf(item.Banner2ProductId))) {
                        bundle = new Bundle();
                        bundle.putLong("Id", item.Banner2ProductId);

                        fragment = new ProductDetailsFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    }
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                }
                break;

            // Same steps as banner 1, reading the Banner3 fields, used by the second row of case
            // 12.
            case 3:
                try {
                    if (!hasEmptyOrNullOrZero(item.Banner3URL)) {
                        //بنر حاوی لینک میباشد
                        if (item.Banner3URL.contains(appSettingFragment.WebURL.substring(11))) {
                            //اگر مکمل url سایت را در خود داشته باشد در webview نمایش داده میشه
                            openInWebViewWithURL(item.Title, item.Banner3URL, true);
                        } else {
                            //در این حالت لینک وارد شده حاوی یک url خارجی می باشد
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(item.Banner3URL));
                                startActivity(intent);
                            } catch (Exception ex) {
                                SysLog(null, ex, false, true, this.getClass().getName());
                            }
                        }
                    }
                    // بنر حاوی آی دی دسته بندی کالا
                    if (!hasEmptyOrNullOrZero(String.valueOf(item.Banner3ProductCategoryId))) {
                        bundle = new Bundle();
                        bundle.putLong("CategoryId", item.Banner3ProductCategoryId);
                        bundle.putString("productListTitleHeader", item.Title);
                        fragment = new SearchListFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    }
                    // بنر حاوی آی دی کالا
                    if (!hasEmptyOrNullOrZero(String.valueOf(item.Banner3ProductId))) {
                        bundle = new Bundle();
                        bundle.putLong("Id", item.Banner3ProductId);

                        fragment = new ProductDetailsFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    }
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                }
                break;

            // Same steps as banner 1, reading the Banner4 fields, used by the second row of case
            // 12.
            case 4:
                try {
                    if (!hasEmptyOrNullOrZero(item.Banner4URL)) {
                        //بنر حاوی لینک می باشد
                        if (item.Banner4URL.contains(appSettingFragment.WebURL.substring(11))) {
                            //اگر مکمل url سایت را در خود داشته باشد در webview نمایش داده می شه
                            openInWebViewWithURL(item.Title, item.Banner4URL, true);
                        } else {
                            //در این حالت لینک وارد شده حاوی یک url خارجی می باشد
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(item.Banner4URL));
                                startActivity(intent);
                            } catch (Exception ex) {
                                SysLog(null, ex, false, true, this.getClass().getName());
                            }
                        }
                    }
                    // بنر حاوی آی دی دسته بندی کالا
                    if (!hasEmptyOrNullOrZero(String.valueOf(item.Banner4ProductCategoryId))) {
                        bundle = new Bundle();
                        bundle.putLong("CategoryId", item.Banner4ProductCategoryId);
                        bundle.putString("productListTitleHeader", item.Title);
                        fragment = new SearchListFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    }
                    // بنر حاوی آی دی کالا
                    if (!hasEmptyOrNullOrZero(String.valueOf(item.Banner4ProductId))) {
                        bundle = new Bundle();
                        bundle.putLong("Id", item.Banner4ProductId);

                        fragment = new ProductDetailsFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    }
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                }
                break;
        }
    }

    /**
     * Reloads the page on a pull when isConnectingToInternet returns a non-empty result; otherwise
     * it only stops the spinner. Setting isRefresh first makes every loader skip the progress bar.
     */
    @Override
    public void onRefresh() {
        if (!isConnectingToInternet().equals("")) {
            swipeRefreshLayout.setRefreshing(true);
            isRefresh = true;
            updateNotificationChat();
            // The cart badge is refreshed only for stores with "s" in their type, the same stores
            // that show cart controls.
            if (appSettingFragment.StoreType.toLowerCase().contains("s"))
                updatePersonCartBageNavigation();
            // With isRefresh now true, loadDynamicSlider only resets margins, so the existing
            // slider is kept.
            loadDynamicSlider();
            loadBlocks();
            if (!appSettingFragment.StoreType.toLowerCase().equals("l")) {
                loadCategory();
                loadTagList();
            }
            // These clears run after the new requests are enqueued, but Retrofit delivers
            // callbacks on the main thread after this method returns, so loadBlocks appends its
            // fresh counters to empty lists starting at index 0.
            pageNumber.removeAll(pageNumber);
            productBannerPageNumbers.clear();
            hasMoreProductBanner = true;
            // The 'more' links built earlier keep working because they read the copy taken in
            // loadBlocks, not this list.
            if (moduleLayoutList != null)
                moduleLayoutList.clear();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Reports a visit for a news, audio, announcement or video item. The call runs on the io
     * scheduler, its result is logged on the main thread, and any error shows a generic failure
     * toast.
     */
    private void visitNews(int newsId) {
        service2.News_VisitNo_Edit(String.valueOf(newsId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription lets onPause cancel it; this requires
                        // compositeDisposable to exist, which onResume guarantees.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Integer result) {
                        try {
                            Log.d("result", String.valueOf(result));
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

    /**
     * Opens the contact dialog: phones from ContactCTA, up to four social icons, and a route
     * button when a location is set. Any failure while building it is logged and the dialog may be
     * left partly filled.
     */
    public void showDialogContactUs() {
        try {
            View view = getLayoutInflater().inflate(R.layout.dialog_contact_us, null);

            Dialog mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);

            mBottomSheetDialog.setContentView(view);
            mBottomSheetDialog.setCancelable(true);
            mBottomSheetDialog.setCanceledOnTouchOutside(true);
            mBottomSheetDialog.getWindow().setLayout((width * 5) / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
            mBottomSheetDialog.show();

            RecyclerView conList = view.findViewById(R.id.ContactUs_RecyclerView);
            RelativeLayout routerLayout = view.findViewById(R.id.lyt_router);
            TextView locationName = view.findViewById(R.id.txt_location_name);
            TextView description = view.findViewById(R.id.txt_description);
            // The description shows only when non-empty; otherwise it is removed from the layout.
            if (appSettingFragment.ContactCTA.Description != null && !appSettingFragment.ContactCTA.Description.isEmpty()) {
                description.setText(appSettingFragment.ContactCTA.Description);
            } else {
                description.setVisibility(View.GONE);
            }
            conList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            // The adapter built in onViewCreated is reused, and the dialog is handed to it so
            // tapping a phone closes the dialog before dialing.
            conList.setAdapter(contactsAdapter);

            contactsAdapter.mBottomSheetDialog = mBottomSheetDialog;

            // social
            final String[] allNames = {appSettingFragment.Social1, appSettingFragment.Social2, appSettingFragment.Social3, appSettingFragment.Social4};
            final String[] allUrls = {appSettingFragment.Social1URL, appSettingFragment.Social2URL, appSettingFragment.Social3URL, appSettingFragment.Social4URL};
            LinearLayout socialWrapper = view.findViewById(R.id.social);
            TextView txtSocial = view.findViewById(R.id.txt_social_name);
            // The social row and its heading hide only when all four images are missing; with at
            // least one, all four icons stay in the layout.
            if (allNames[0] == null && allNames[1] == null && allNames[2] == null && allNames[3] == null) {
                txtSocial.setVisibility(View.GONE);
                socialWrapper.setVisibility(View.GONE);
            } else {
                txtSocial.setVisibility(View.VISIBLE);
                socialWrapper.setVisibility(View.VISIBLE);
            }

            ImageView social1 = view.findViewById(R.id.social1);
            if (allNames[0] != null) {
                // A missing image leaves the icon's layout default in place, but its click
                // listener is still set below.
                DownloadImageOrGifGlide(allNames[0], social1, R.drawable.default_image);
            }
            social1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on an icon without a URL does nothing; with one, the dialog closes and
                    // the URL opens through ACTION_VIEW.
                    if (allUrls[0] == null) {
                        return;
                    }
                    try {
                        if (mBottomSheetDialog != null) {
                            mBottomSheetDialog.dismiss();
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(allUrls[0]));
                        startActivity(intent);
                    } catch (Exception ex) {
                        SysLog(ex, null, false, true);
                    }
                }
            });
            ImageView social2 = view.findViewById(R.id.social2);
            if (allNames[1] != null)
                DownloadImageOrGifGlide(allNames[1], social2, R.drawable.default_image);
            social2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (allUrls[1] == null) {
                        return;
                    }
                    try {
                        if (mBottomSheetDialog != null) {
                            mBottomSheetDialog.dismiss();
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(allUrls[1]));
                        startActivity(intent);
                    } catch (Exception ex) {
                        SysLog(ex, null, false, true);
                    }
                }
            });
            ImageView social3 = view.findViewById(R.id.social3);
            if (allNames[2] != null)
                DownloadImageOrGifGlide(allNames[2], social3, R.drawable.default_image);
            social3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (allUrls[2] == null) {
                        return;
                    }
                    try {
                        if (mBottomSheetDialog != null) {
                            mBottomSheetDialog.dismiss();
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(allUrls[2]));
                        startActivity(intent);
                    } catch (Exception ex) {
                        SysLog(ex, null, false, true);
                    }
                }
            });
            ImageView social4 = view.findViewById(R.id.social4);
            if (allNames[3] != null)
                DownloadImageOrGifGlide(allNames[3], social4, R.drawable.default_image);
            social4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (allUrls[3] == null) {
                        return;
                    }
                    try {
                        if (mBottomSheetDialog != null) {
                            mBottomSheetDialog.dismiss();
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(allUrls[3]));
                        startActivity(intent);
                    } catch (Exception ex) {
                        SysLog(ex, null, false, true);
                    }
                }
            });

            // A null or empty location hides both the route button and the location name.
            if (appSettingFragment.ContactCTA.Location == null || appSettingFragment.ContactCTA.Location.isEmpty()) {
                routerLayout.setVisibility(View.GONE);
                locationName.setVisibility(View.GONE);
            }

            routerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The location is "lat,lng" text, parsed as two doubles into a navigation URI:
                    // "12.5,45.25" gives "google.navigation:q=12.5,45.25". A value without a comma
                    // throws when the button is tapped.
                    String uri = "google.navigation:q=" + Double.parseDouble(appSettingFragment.ContactCTA.Location.split(",")[0]) + "," + Double.parseDouble(appSettingFragment.ContactCTA.Location.split(",")[1]);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    // A chooser lets the user pick the navigation app; when no app can handle it,
                    // a toast is shown instead.
                    Intent chooser = Intent.createChooser(intent, "انتخاب برنامه مسیریاب");
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        CustomToast(getContext(), "برنامه مسیریاب پیدا نشد!");
                    }
                }
            });
        } catch (Exception ex) {
            SysLog(null, ex, false, true);
        }
    }

    /**
     * Creates the disposable container before any click can subscribe; it survives pauses because
     * onPause only clears it.
     */
    @Override
    public void onResume() {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Timers are cancelled before the views go away so later ticks never write into a destroyed
     * layout.
     */
    @Override
    public void onDestroyView() {
        cancelOfferTimers();
        super.onDestroyView();
    }

    /**
     * Cancels every running offer countdown and empties the list, so a rebuild starts with no
     * timers.
     */
    private void cancelOfferTimers() {
        for (CountDownTimer offerTimer : offerTimers) {
            offerTimer.cancel();
        }
        offerTimers.clear();
    }

    /**
     * clear, unlike dispose, leaves the container usable, so subscriptions made after the next
     * resume are tracked again.
     */
    @Override
    public void onPause() {
        super.onPause();
        compositeDisposable.clear();
    }

    /**
     * Looping pager adapter for the top slider. Its items are the numbers 1..n from
     * createDummyItems, and it reads the fragment's photo lists by list position for the image,
     * title and link.
     */
    public class SliderAdapter extends LoopingPagerAdapter<Integer> {
        private static final int VIEW_TYPE_NORMAL = 100;
        private static final int VIEW_TYPE_SPECIAL = 101;

        public SliderAdapter(Context context, ArrayList<Integer> itemList, boolean isInfinite) {
            super(itemList, isInfinite);
        }


        /**
         * The item value is read through adapterSlider, the instance the fragment holds; a value
         * of 0 maps to VIEW_TYPE_SPECIAL and every other value to VIEW_TYPE_NORMAL.
         */
        @Override
        protected int getItemViewType(int listPosition) {
            int position = (int) adapterSlider.getItem(listPosition);
            if (position == 0) {
                return VIEW_TYPE_SPECIAL;
            } else {
                return VIEW_TYPE_NORMAL;
            }
        }

        /**
         * Both view types inflate the same slide layout through the fragment's context.
         */
        @Override
        protected View inflateView(int viewType, ViewGroup container, int listPosition) {
            return LayoutInflater.from(HomeFragment.this.context).inflate(R.layout.slideshow_pager, container, false);
        }

        @Override
        protected void bindView(View convertView, final int listPosition, int viewType) {
            try {

                ImageView banner_image = convertView.findViewById(R.id.image_slider);
                banner_image.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                banner_image.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

                // The slide title becomes the image's content description, so screen readers
                // announce the title even though the pager itself is hidden from them.
                banner_image.setContentDescription( (photoContent.get(listPosition) != null)?photoContent.get(listPosition):" ");

                DownloadImageOrGifGlide( photoName.get(listPosition), banner_image,R.drawable.default_image_rectangular);

                // Slides with an empty link get no click listener; those with one open it in the
                // browser through openBrowser.
                if (!photoUrl.get(listPosition).isEmpty())
                    banner_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = photoUrl.get(listPosition);
                            if(url==null)return;
                            openBrowser( url);

                        }
                    });
            } catch (Exception ex) {
                SysLog(ex, null, false, true);
            }
        }

    }

    /**
     * Adapter for a horizontal product strip. It binds price, stock and cart controls for each
     * product, applies the module's display flags, and fetches the next page of the same module
     * when the last item of the current page is bound.
     */
    private class ProductAdapter extends RecyclerView.Adapter< ProductAdapter.MyViewHolder> {

        private List<Product> products;
        private ModuleLayout module;
        private int index;


        public ProductAdapter(List<Product> products, ModuleLayout module, int index ) {
            this.products = products;
            this.module = module;
            this.index = index;
        }


        @Override
        public ProductAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product_vertical, parent, false);
            return new ProductAdapter.MyViewHolder(itemView);
        }


        //region personCartInsertEdit2()
        private void personCartInsertEdit2(int mod, boolean isDelete, MyViewHolder holder, Product product) {
            // Sends a cart change for one product: mod 0 adds it, 1 raises the count and -1 lowers
            // it, with isDelete set when the minus removes it entirely. The reply's CartCount
            // drives the row's controls.
            service2.PersonCart_InsertEdit2(String.valueOf(mod), String.valueOf(product.Id), "", "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<PersonCart>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(PersonCart dTO_result) {
                            try {
                                // The loader started by the click is hidden whatever the server
                                // answered.
                                holder.lin_loader.setVisibility(View.GONE);
                                // A CartCount of 0 or more means success and is the new total for
                                // the badge; the negative values -2, -3 and -4 each map to a
                                // specific toast.
                                if (dTO_result.CartCount >= 0) {
                                    switch (mod) {
                                        // After an add, the stepper shows with the delete icon
                                        // instead of minus, and the count starts at the product's
                                        // minimum order count.
                                        case 0:// add
                                            updatePersonCartBageNavigation(dTO_result.CartCount);

                                            holder.Lin_addToCart.setVisibility(View.VISIBLE);
                                            holder.img_addToCart.setVisibility(View.GONE);
                                            holder.img_delete.setVisibility(View.VISIBLE);
                                            holder.img_minus.setVisibility(View.GONE);
                                            holder.txt_count.setText(String.valueOf(product.OrderMinCount));
                                            return;
                                        case 1: // plus
                                            // The shown count rises by the order step: a count of
                                            // 2 with OrderRateCount 1 becomes 3, and the minus
                                            // icon replaces delete.
                                            int valueInt = Integer.parseInt(holder.txt_count.getText().toString()) + product.OrderRateCount;
                                            holder.txt_count.setText(String.valueOf(valueInt));
                                            holder.img_delete.setVisibility(View.GONE);
                                            holder.img_minus.setVisibility(View.VISIBLE);
                                    }
                                    // After a delete the badge updates and the row returns to the
                                    // single add icon.
                                    if (isDelete) {
                                        updatePersonCartBageNavigation(dTO_result.CartCount);

                                        holder.Lin_addToCart.setVisibility(View.GONE);
                                        holder.img_addToCart.setVisibility(View.VISIBLE);
                                    }
                                    if (mod == -1) {
                                        if (!isDelete) {
                                            // The shown count drops by the order step; when it
                                            // reaches the minimum, the delete icon replaces minus.
                                            // Example: 3 - 1 = 2 with OrderMinCount 2 shows
                                            // delete.
                                            int valueInt = Integer.parseInt(holder.txt_count.getText().toString()) - product.OrderRateCount;
                                            holder.txt_count.setText(String.valueOf(valueInt));
                                            if (valueInt == product.OrderMinCount) {
                                                holder.img_delete.setVisibility(View.VISIBLE);
                                                holder.img_minus.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                } else {
                                    // The negative codes map to out-of-stock, past the order
                                    // deadline and no more stock; any other negative value gets
                                    // the generic failure toast.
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

            /**
             * Looks up every view of the vertical product card once, so binding only sets values.
             */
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

        /**
         * Binds one product card. Because holders are recycled, the visibility of price, status
         * and cart parts is reset first and then changed by the discount, stock, deadline and
         * module-flag rules below, in that order.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                Product product = products.get(position);
                // The card and its square image both use widthItem, so every card in every strip
                // is the same size.
                holder.product.getLayoutParams().width = widthItem;

                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics());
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
                    // No discount: the old price is hidden and the final line shows PriceTitle and
                    // Price with grouping separators and a currency word, so 1250000 becomes
                    // "1,250,000".
                    holder.lin_price.setVisibility(View.INVISIBLE);
                    holder.finalPrice.setText(String.format("%s %,d ", product.PriceTitle, product.Price) + "تومان");
                    holder.lin_cart.setVisibility(View.VISIBLE);
                } else {
                    // A discounted product with FinalPrice 0 is shown as free: a status badge in
                    // the discount color replaces the final price.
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
                        // Otherwise the old price is struck through, the percentage shown beside
                        // it, and the final price written like the undiscounted case.
                        holder.price.setText(String.format("%,d", product.Price));
                        holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.discount.setText(String.valueOf(product.DiscountPercentage));
                        holder.finalPrice.setText(String.format("%s %,d ", product.PriceTitle, product.FinalPrice) + "تومان");
                        holder.lin_cart.setVisibility(View.VISIBLE);
                    }
                }

                // is exist -> FullCapacity
                if (product.Type == 1) {
                    // For Type 1, a null ExistingCount falls back to IsExist; otherwise stock
                    // below the minimum order marks the product unavailable and hides price and
                    // cart.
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
                        // Example: ExistingCount 1 with OrderMinCount 2 shows the unavailable
                        // badge instead of price and cart.
                        holder.lin_price.setVisibility(View.INVISIBLE);
                        holder.finalPrice.setVisibility(View.GONE);
                        holder.lin_cart.setVisibility(View.INVISIBLE);
                        holder.status.setVisibility(View.VISIBLE);
                        holder.status.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.themeColorExistence)));
                        holder.status.setTextColor(getResources().getColor(R.color.textColor_statusProduct));
                        holder.status.setText(context.getResources().getString(R.string.unavailable));
                    }
                } else {// is exist
                    // For other types, an ExistingCount of exactly 0 shows the full-capacity badge
                    // instead of price and cart.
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
                    // Checked last, so a passed order deadline replaces any earlier badge text and
                    // hides price and cart.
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
                // A ten-second timer that folds the stepper back to the add icon; plus and minus
                // restart it, and delete cancels it.
                CountDownTimer countDownTimer = new CountDownTimer(10000, 3000) {
                    public void onTick(long millisUntilFinished) {
                    }
                    public void onFinish() {
                        holder.Lin_addToCart.setVisibility(View.GONE);
                        holder.img_addToCart.setVisibility(View.VISIBLE);
                    }
                };
                // The add icon opens the product details instead of adding to the cart directly.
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
                        // The timer is cancelled so it cannot fold the row while the delete
                        // request is in flight.
                        countDownTimer.cancel();
                        holder.lin_loader.setVisibility(View.VISIBLE);
                        personCartInsertEdit2(-1, true, holder, product);
                        countDownTimer.cancel();
                    }
                });

                holder.img_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The loader shows until the reply arrives, and the timer restarts so the
                        // stepper stays open for ten seconds after the last tap.
                        holder.lin_loader.setVisibility(View.VISIBLE);
                        personCartInsertEdit2(-1, false, holder, product);
                        countDownTimer.cancel();
                        countDownTimer.start();
                    }
                });

                holder.img_plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same flow as minus with mod 1; the reply adds the order step to the
                        // shown count.
                        holder.lin_loader.setVisibility(View.VISIBLE);
                        personCartInsertEdit2(1, false, holder, product);
                        countDownTimer.cancel();
                        countDownTimer.start();
                    }
                });

                // load the next page when the last item of the current page is bound
                if (position == (pageNumber.get(index) * 10) - 1) {
                    // Pages hold 10 items, so the last item of page n sits at position n * 10 - 1:
                    // on page 1, binding position 9 moves the counter to 2 and fetches page 2;
                    // position 19 then fetches page 3.
                    pageNumber.set(index, pageNumber.get(index) + 1);
                    Call<List<Product>> call = null;

                    // Only product modules 1 to 6 can page; any other module leaves call null and
                    // nothing is fetched.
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

                    if (call != null) {
                        progressBarShow();
                        call.enqueue(new Callback<List<Product>>() {
                            @Override
                            public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                                try {
                                    // New items are appended to the same list the adapter holds
                                    // and the whole list is redrawn; a null body throws and is
                                    // logged.
                                    products.addAll(response.body());
                                    notifyDataSetChanged();
                                } catch (Exception exception) {
                                    SysLog(exception, null, false, true);
                                } finally {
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
                // The module's flags then hide parts of the card: no cart drops the add icon, no
                // overview clears its text, no price hides both price rows, and no title hides the
                // name.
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
                    // The non-short-circuit & gives the same result as &&; only when all four
                    // flags are off are the description and cart rows removed.
                    if(!module.ProductCartEnabled & !module.ProductOverviewEnabled
                            & !module.ProductPriceEnabled & !module.ProductTitleEnabled){
                        holder.lin_description.setVisibility(View.GONE);
                        holder.lin_cart.setVisibility(View.GONE);
                    }
                }
            } catch (Exception exception) {
                SysLog(exception, null, false, true);
            }
        }

        @Override
        public int getItemCount() {
            return products.size();
        }
    }

    /**
     * Adapter for the product strip under a video player: tapping a card plays that product's
     * video in the shared web view, and the detail icon opens the product screen.
     */
    private class ProductVideoAdapter extends RecyclerView.Adapter< ProductVideoAdapter.MyViewHolder> {

        private List<Product> productVideo;
        public WebView Webvideo;

        private int index;
        private boolean isFirstLoad = true;


        public class MyViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout item;
            public ImageView productImage;
            public TextView productName;
            public TextView productOverview;
            public ImageView productDetail;

            public MyViewHolder(View view) {
                super(view);
                 item = view.findViewById(R.id.item);
                 productImage = view.findViewById(R.id.product_image);
                 productName = view.findViewById(R.id.product_name);
                 productOverview = view.findViewById(R.id.product_overview);
                 productDetail = view.findViewById(R.id.product_detail);
            }
        }


        public ProductVideoAdapter(List<Product> productVideo, WebView witv, int index  ) {
            this.productVideo = productVideo;
            this.Webvideo = witv;
            this.index = index;
        }


        @Override
        public ProductVideoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_module_product_video_slider, parent, false);
            return new ProductVideoAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ProductVideoAdapter.MyViewHolder holder, int position) {
            try {
                final Product video = productVideo.get(position);

                // Each card is three quarters of the screen width: 1080 px gives 810 px.
                holder.item.getLayoutParams().width=width*3/4;
                DownloadImageOrGifGlide( video.ImageFilename, holder.productImage, R.drawable.default_image);
                holder.productName.setText( video.Name);
                holder.productOverview.setText( video.Overview);

                 // A tap enables JavaScript and loads the product's video script, wrapped in a
                 // black page with the bundled font, into the shared player.
                 holder.item.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         Webvideo.getSettings().setJavaScriptEnabled(true);
                         String sl = "<html><head><style type=\"text/css\">@font-face {font-family: IRANSans ;src: url(\"file:///android_asset/fonts/IRANSansMobile(FaNum).ttf\")}body {background-color:#000000; margin: auto; margin-right: 4px; font-family: IRANSans;}.h_iframe-aparat_embed_frame{max-width: 100%!important} iframe {max-width: 100%!important;}</style></head><body>" + video.VideoScriptCode + "</body></html>";
                         Webvideo.loadDataWithBaseURL("",sl, "text/html", "UTF-8", "");
                     }
                 });

                 holder.productDetail.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         Bundle args = new Bundle();
                         args.putLong("Id", video.Id);

                         Fragment fragment = new ProductDetailsFragment();
                         fragment.setArguments(args);
                         addFragment(fragment);
                     }
                 });

                // Binding position 0 loads the first product's video into the player, so a video
                // is ready before any tap.
                if (position==0) {
                    Webvideo.getSettings().setJavaScriptEnabled(true);
                    String sl = "<html><head><style type=\"text/css\">@font-face {font-family: IRANSans ;src: url(\"file:///android_asset/fonts/IRANSansMobile(FaNum).ttf\")}body {background-color:#000000; margin: auto; margin-right: 4px; font-family: IRANSans;}.h_iframe-aparat_embed_frame{max-width: 100%!important} iframe {max-width: 100%!important;}</style></head><body>" + video.VideoScriptCode + "</body></html>";
                    Webvideo.loadDataWithBaseURL("",sl, "text/html", "UTF-8", "");
                }

                // Same 10-per-page rule as ProductAdapter: binding position 9 fetches page 2, with
                // the page size sent as "10".
                if (position == pageNumber.get(index) * 10 - 1) {
                    pageNumber.set(index, pageNumber.get(index) + 1);
                    progressBarShow();

                    service.ModuleLayout_ProductVideo_List(Integer.toString(10), Integer.toString(pageNumber.get(index))).enqueue(new Callback<List<Product>>() {
                        @Override
                        public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                            try {

                                productVideo.addAll(response.body());
                                ProductVideoAdapter.this.notifyDataSetChanged();
                            } catch (Exception ex) {
                                SysLog(ex, null, false, true);
                            } finally {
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
            } catch (Exception ex) {
                SysLog(ex, null, false, true);
            }
        }

        @Override
        public int getItemCount() {
            return this.productVideo.size();
        }
    }

    /**
     * Adapter for the review strip: each card shows a product image, names, review and reply,
     * opens a detail dialog on tap, and fetches the next page of reviews at the end of each
     * 10-item page.
     */
    private class ProductReviewAdapter extends RecyclerView.Adapter<ProductReviewAdapter.MyViewHolder> {

        private List<ProductReview> reviews;
        private View moduleLayout;
        private ModuleLayout module;

        private int index;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout item;
            public LinearLayout replyLayout;
            public ImageView image;
            public TextView productName;
            public TextView personName;
            public TextView review;
            public TextView reply;

            public MyViewHolder(View view) {
                super(view);
                item = view.findViewById(R.id.item);
                replyLayout = view.findViewById(R.id.reply_layout);
                image = view.findViewById(R.id.image);
                productName = view.findViewById(R.id.product_name);
                personName = view.findViewById(R.id.person_name);
                review = view.findViewById(R.id.review);
                reply = view.findViewById(R.id.reply);
            }
        }


        public ProductReviewAdapter(List<ProductReview> reviews, View moduleLayout, ModuleLayout module, int index) {
            this.reviews = reviews;
            this.moduleLayout = moduleLayout;
            this.module = module;
            this.index = index;

        }

        @Override
        public ProductReviewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product_review, parent, false);
            return new ProductReviewAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ProductReviewAdapter.MyViewHolder holder, int position) {
            try {
                final ProductReview productReview = this.reviews.get(position);

                holder.item.getLayoutParams().width = widthItem;
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        10, getResources().getDisplayMetrics());
                // The image is 10 dp narrower than the card and square: 440 px less 30 px at
                // density 3 gives 410 by 410.
                holder.image.getLayoutParams().width = widthItem - margin;
                holder.image.getLayoutParams().height = holder.image.getLayoutParams().width;


                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.item.getLayoutParams();
                // Only the last card gets a 7 dp left margin, 21 px at density 3, which spaces it
                // from the strip's edge.
                if (position == reviews.size() - 1) {
                    layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            7, getResources().getDisplayMetrics());
                }

                DownloadImageOrGifGlide(productReview.ProductImageFilename, holder.image, R.drawable.default_image);
                holder.productName.setText(productReview.ProductName);
                holder.personName.setText(productReview.PersonName);
                holder.review.setText(productReview.Review);

                // A missing reply keeps its space as INVISIBLE, so cards with and without replies
                // stay the same height.
                if (productReview.Reply != null) {
                    holder.replyLayout.setVisibility(View.VISIBLE);
                    holder.reply.setText(productReview.Reply);
                } else holder.replyLayout.setVisibility(View.INVISIBLE);

                // A tap opens a cancelable dialog three quarters of the screen wide with the full
                // review, its rate and any reply.
                holder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        View sheetView = getLayoutInflater().inflate(R.layout.dialog_review, null);

                        mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
                        mBottomSheetDialog.setContentView(sheetView);
                        mBottomSheetDialog.setCancelable(true);
                        mBottomSheetDialog.getWindow().setLayout(width*3/4, ViewGroup.LayoutParams.WRAP_CONTENT);
                        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
                        mBottomSheetDialog.show();

                        TextView header = sheetView.findViewById(R.id.header);
                        TextView personName = sheetView.findViewById(R.id.person_name);
                        TextView rate = sheetView.findViewById(R.id.rate);
                        TextView review = sheetView.findViewById(R.id.review);
                        TextView reply = sheetView.findViewById(R.id.reply);
                        LinearLayout replyLayout = sheetView.findViewById(R.id.reply_layout);

                        header.setText(productReview.ProductName);
                        personName.setText(productReview.PersonName);
                        rate.setText(productReview.Rate);
                        review.setText(productReview.Review);

                        if (productReview.Reply != null) {
                            replyLayout.setVisibility(View.VISIBLE);
                            reply.setText(productReview.Reply);
                        }
                    }
                });

                // Same paging rule as the product strip: position n * 10 - 1 requests page n + 1.
                if (position == pageNumber.get(index) * 10 - 1) {
                    pageNumber.set(index, pageNumber.get(index) + 1);
                    progressBarShow();

                    service.ModuleLayout_ProductReview_List(Integer.toString(pageNumber.get(index))).enqueue(new Callback<List<ProductReview>>() {
                        @Override
                        public void onResponse(Call<List<ProductReview>> call, Response<List<ProductReview>> response) {
                            try {
                                JSONArray data = new JSONArray(response.body());
                                // An empty next page hides the whole review section, even though
                                // the earlier reviews were already shown.
                                if (response.body().size() == 0)
                                    moduleLayout.setVisibility(View.GONE);
                                reviews.addAll(response.body());
                                ProductReviewAdapter.this.notifyDataSetChanged();
                            } catch (Exception ex) {
                                SysLog(ex, null, false, true);
                            } finally {
                                progressBarDissmiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<List<ProductReview>> call, Throwable t) {
                            progressBarDissmiss();
                            SysLog(null, t, false, true);
                        }
                    });
                }
            } catch (Exception ex) {
                SysLog(ex, null, false, true);
            }
        }

        @Override
        public int getItemCount() {
            return this.reviews.size();
        }
    }

    /**
     * Adapter for the news strip: square images at card width, title and overview, and a tap opens
     * the article in the web view.
     */
    private class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {

        private List<NewsModel> newsModels;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout item;
            public ImageView image;
            public TextView uploadTime;
            public TextView title;
            public TextView overview;

            public MyViewHolder(View view) {
                super(view);
                item = view.findViewById(R.id.news);
                image = view.findViewById(R.id.image);
                uploadTime = view.findViewById(R.id.upload_time);
                title = view.findViewById(R.id.title);
                overview = view.findViewById(R.id.overview);
            }
        }


        public NewsAdapter(List<NewsModel> newsModels) {
            this.newsModels = newsModels;
        }

        @Override
        public NewsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_module_news, parent, false);

            return new NewsAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(NewsAdapter.MyViewHolder holder, int position) {
            try {
                final NewsModel newsModel = this.newsModels.get(position);

                holder.item.getLayoutParams().width = widthItem;
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        10, getResources().getDisplayMetrics());
                holder.image.getLayoutParams().width = widthItem;
                holder.image.getLayoutParams().height = holder.image.getLayoutParams().width;


                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.item.getLayoutParams();
                // The last card's left margin is set to 0 dp, unlike the other strips, which add 7
                // dp.
                if (position == newsModels.size() - 1) {
                    layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            0, getResources().getDisplayMetrics());
                }


                DownloadImageOrGifGlide(newsModel.ImageFileURL, holder.image, R.drawable.default_image);
                holder.title.setText(newsModel.Title);
                holder.overview.setText(newsModel.Overview);


                holder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The article opens in the in-app web view at a path built from its
                            // Id, with a query marking the visit as coming from the app.
                            openInWebView(newsModel.Title, "/News/" + newsModel.Id + "?Source=App", true);

                        } catch ( Exception ex) {
                            SysLog(ex, null, false, true);
                        }
                    }
                });

            } catch (Exception ex) {
                SysLog(ex, null, false, true);
            }
        }

        @Override
        public int getItemCount() {
            return this.newsModels.size();
        }
    }

    /**
     * Adapter for the phone list in the contact dialog; tapping a row closes the dialog and opens
     * the dialer with that number.
     */
    private class ContactUsAdapter extends RecyclerView.Adapter<ContactUsAdapter.MyViewHolder> {

        private List<Phone> phoneModels;
        /**
         * Set by showDialogContactUs each time the dialog opens, so a tap dismisses the dialog
         * that is currently shown.
         */
        Dialog mBottomSheetDialog ;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout lytCall;
            public TextView phoneName;
            public TextView phoneNo;


            public MyViewHolder(View view) {
                super(view);

                lytCall = view.findViewById(R.id.lyt_call );
                phoneName = view.findViewById(R.id.txt_phone_name );
                phoneNo = view.findViewById(R.id.txt_phone_no );

            }
        }


        public ContactUsAdapter(List<Phone> phoneModels) {
            this.phoneModels = phoneModels;

        }

        @Override
        public ContactUsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_contact_us, parent, false);

            return new ContactUsAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ContactUsAdapter.MyViewHolder holder, int position) {
            try {
                final Phone phoneModel = this.phoneModels.get(position);

                holder.phoneName.setText(phoneModel.Title);
                holder.phoneNo.setText(phoneModel.PhoneNumber);

                holder.lytCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if ( mBottomSheetDialog != null)
                                mBottomSheetDialog.dismiss();

                            // Every non-digit is removed before building the tel: URI, so "(021)
                            // 555-0100" dials "0215550100". ACTION_DIAL only fills in the dialer;
                            // it does not place the call.
                            Uri number = Uri.parse("tel:" + Uri.encode(phoneModel.PhoneNumber.replaceAll("[^0-9]", "")));
                            Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                            context.startActivity(callIntent);

                        } catch ( Exception ex) {
                            SysLog(ex, null, false, true);
                        }
                    }
                });

            } catch (Exception ex) {
                SysLog(ex, null, false, true);
            }
        }

        @Override
        public int getItemCount() {
            return this.phoneModels.size();
        }
    }

    /**
     * Adapter for a brand strip: each brand opens its products in SearchListFragment, and reaching
     * the last loaded brand fetches the next page while hasMoreProductBanner allows it.
     */
    private class ProductBrandAdapter extends RecyclerView.Adapter<ProductBrandAdapter.MyViewHolder> {
        private List<ProductBrand> productBrands;
        private ModuleLayout module;
        private int index;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public TextView name;
            public TextView title;

            public MyViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.image);
                name = view.findViewById(R.id.name);
                title = view.findViewById(R.id.title);
            }
        }

        public ProductBrandAdapter(List<ProductBrand> productBrands, ModuleLayout module, int index) {
            this.productBrands = productBrands;
            this.module = module;
            this.index = index;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.product_brand_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                final ProductBrand productBrand = productBrands.get(position);

                holder.image.getLayoutParams().width = widthItem;
                holder.image.getLayoutParams().height = widthItem;

                DownloadImageOrGifGlide(productBrand.ImageURL, holder.image, R.drawable.default_image);

                holder.name.setText(productBrand.Name);
                holder.title.setText(productBrand.Title);

                holder.itemView.setOnClickListener(view -> {
                    Bundle bundle = new Bundle();
                    bundle.putInt("ProductBrandId", productBrand.Id);
                    bundle.putString("productListTitleHeader", productBrand.Title);

                    Fragment fragment = new SearchListFragment();
                    fragment.setArguments(bundle);
                    addFragment(fragment);
                });

                // Binding the last loaded brand fetches the next page, and the counter is bumped
                // before the request so the next fetch asks for a new page: page 1 loaded means
                // page 2 is requested here.
                if (position >= productBrands.size() - 1 && hasMoreProductBanner) {
                    // end of the list has been reached
                    int page_index = productBannerPageNumbers.get(index) + 1;
                    productBannerPageNumbers.set(index, page_index);
                    service.ModuleLayout_ProductBrand_List("", page_index)
                            .enqueue(new Callback<List<ProductBrand>>() {
                                @Override
                                public void onResponse(Call<List<ProductBrand>> call, Response<List<ProductBrand>> response) {
                                    // A null body is ignored and leaves the paging flag unchanged.
                                    if (response.body() == null) return;
                                    if (response.body().size() != 0) {
                                        productBrands.addAll(response.body());
                                        notifyDataSetChanged();
                                    }

                                    // A short page means the server has no more brands: fewer than
                                    // 10 results clears the flag, so no later bind fetches again
                                    // until a refresh.
                                    if (response.body().size() < 10)
                                        hasMoreProductBanner = false;
                                }

                                @Override
                                public void onFailure(Call<List<ProductBrand>> call, Throwable t) {
                                    progressBarDissmiss();
                                    swipeRefreshLayout.setRefreshing(false);
                                    SysLog(null, t, false, true);
                                }
                            });
                }
            } catch (Exception ex) {
                SysLog(ex, null, false, true);
            }
        }

        @Override
        public int getItemCount() {
            return productBrands.size();
        }
    }

    /**
     * Adapter for the video list beside one shared player: a tap highlights the item and loads it
     * into the player, and the play button opens the video's URL and records a visit.
     */
    private class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {
        private List<VideoModel> videoModels;
        public WebView webViewVideo;
        /**
         * Position of the highlighted item, or -1 before any; the first bind of position 0 sets it
         * to 0.
         */
        public int selectPos = -1;
        /**
         * True until the first tap; while true, binding position 0 loads its video into the
         * player.
         */
        private boolean isFirstLoad = true;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout video;
            public TextView title;
            public LinearLayout play;
            public View line;

            public MyViewHolder(View view) {
                super(view);
                video = view.findViewById(R.id.item);
                title = view.findViewById(R.id.title);
                play = view.findViewById(R.id.play);
                line = view.findViewById(R.id.line);
            }
        }

        public VideoAdapter(List<VideoModel> videoModels, WebView webViewVideo) {
            this.videoModels = videoModels;
            this.webViewVideo = webViewVideo;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_module_video_slider, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                final VideoModel videoModel = videoModels.get(position);

                // Each item is three quarters of the screen width plus 100 px: 1080 px gives 910
                // px.
                holder.video.getLayoutParams().width = ((width * 3 / 4) + 100);

                holder.title.setText(videoModel.Title);

                // Only the selected item shows its play button and a black title; every other item
                // is greyed out with the button hidden.
                if (selectPos != position) {
                    holder.play.setVisibility(View.GONE);
                    holder.title.setTextColor(getResources().getColor(R.color.gray300));
                } else {
                    holder.title.setTextColor(getResources().getColor(R.color.black));
                    holder.play.setVisibility(View.VISIBLE);
                }

                // The player page is a plain HTML video tag with the item's URL as its source and
                // its image as the poster, filling a black page.
                String SourceTag = "<source src=" + videoModel.URL + ">";
                String PosterSrcTag = "poster=\"" + videoModel.ImageFileURL + "\"";
                String VideoTag = "<video style=\"width:100%;height:100%;\"  " + PosterSrcTag + ">" + SourceTag + "</video>";
                String htmlStyles = "<html><body style=\"background-color:#000000; margin: auto\">" + VideoTag + "</body></html>";

                // A tap marks this item, loads its video, and redraws the old selection so it
                // turns grey; the new item is styled directly here.
                holder.video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.title.setTextColor(getResources().getColor(R.color.black));
                        holder.play.setVisibility(View.VISIBLE);

                        webViewVideo.loadDataWithBaseURL("", htmlStyles, "text/html", "UTF-8", "");

                        int oldPos = selectPos;
                        selectPos = position;

                        isFirstLoad = false;

                        notifyItemChanged(oldPos);
                    }
                });

                // The play button records a visit through visitNews and opens the video URL in the
                // browser.
                holder.play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        visitNews(videoModel.Id);
                        openBrowser(videoModel.URL);
                    }
                });

                // On the first bind of position 0 that item is selected and its video loaded, so
                // the player is never empty; a tap ends this by clearing isFirstLoad.
                if (position == 0 && isFirstLoad) {
                    holder.title.setTextColor(getResources().getColor(R.color.black));
                    holder.play.setVisibility(View.VISIBLE);
                    selectPos = 0;
                    webViewVideo.loadDataWithBaseURL("", htmlStyles, "text/html", "UTF-8", "");
                }

                // The divider is hidden under the last item only; since holders are recycled,
                // other positions keep the divider state the layout or an earlier bind left.
                if (position == videoModels.size() - 1)
                    holder.line.setVisibility(View.GONE);
            } catch (Exception ex) {
                SysLog(ex, null, false, true);
            }
        }

        @Override
        public int getItemCount() {
            return videoModels.size();
        }
    }

    /**
     * Adapter for the audio strip: each card is 80 percent of the screen wide, and a tap records a
     * visit and opens the audio URL in the browser.
     */
    private class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.MyViewHolder> {
        private List<AudioModel> audioModels;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public CardView cardView_audio;
            public ImageView image;
            public TextView title;

            public MyViewHolder(View view) {
                super(view);
                cardView_audio = view.findViewById(R.id.audio);
                image = view.findViewById(R.id.image);
                title = view.findViewById(R.id.title);
            }
        }

        public AudioAdapter(List<AudioModel> audioModels) {
            this.audioModels = audioModels;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_module_audio, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                final AudioModel audioModel = audioModels.get(position);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.cardView_audio.getLayoutParams();
                // 80 percent of the width, with integer math: 1080 px gives 864 px.
                params.width = (width * 80 / 100);

                // The last card gets a 7 dp left margin, 21 px at density 3, to space it from the
                // strip's edge.
                if (position == audioModels.size() - 1)
                    params.leftMargin = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());

                holder.cardView_audio.setLayoutParams(params);

                DownloadImageOrGifGlide(audioModel.ImageFileURL, holder.image, R.drawable.default_image);

                holder.title.setText(audioModel.Title);

                holder.cardView_audio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            visitNews(audioModel.Id);
                            openBrowser(audioModel.URL);
                        } catch (Exception e) {
                            SysLog(e, null, false, true);
                        }
                    }
                });
            } catch (Exception ex) {
                SysLog(ex, null, false, true);
            }
        }

        @Override
        public int getItemCount() {
            return audioModels.size();
        }
    }

    /**
     * Adapter for the announcement strip: like the audio strip, but each card also shows its
     * registration date text.
     */
    private class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.MyViewHolder> {
        private List<AnnouncementModel> announcementModels;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public CardView cardView_announcement;
            public ImageView image;
            public TextView date;
            public TextView title;

            public MyViewHolder(View view) {
                super(view);
                cardView_announcement = view.findViewById(R.id.announcement);
                image = view.findViewById(R.id.image);
                date = view.findViewById(R.id.Date);
                title = view.findViewById(R.id.title);
            }
        }

        public AnnouncementAdapter(List<AnnouncementModel> announcementModels) {
            this.announcementModels = announcementModels;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_module_announcement, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                final AnnouncementModel announcementModel = announcementModels.get(position);

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.cardView_announcement.getLayoutParams();
                // Each card is 80 percent of the screen width, and the last one gets a 7 dp left
                // margin, as in the audio strip.
                params.width = (width * 80 / 100);

                if (position == announcementModels.size() - 1)
                    params.leftMargin = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());

                holder.cardView_announcement.setLayoutParams(params);

                DownloadImageOrGifGlide(announcementModel.ImageFileURL, holder.image, R.drawable.default_image);

                holder.title.setText(announcementModel.Title);
                holder.date.setText(announcementModel.RegDate);

                // A tap records a visit through visitNews and opens the announcement URL in the
                // browser.
                holder.cardView_announcement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            visitNews(announcementModel.Id);
                            openBrowser(announcementModel.URL);
                        } catch (Exception e) {
                            SysLog(e, null, false, true);
                        }
                    }
                });
            } catch (Exception ex) {
                SysLog(ex, null, false, true);
            }
        }

        @Override
        public int getItemCount() {
            return announcementModels.size();
        }
    }

    /**
     * Adapter for the tag chips: each tag is drawn in its own colors and opens the category screen
     * filtered by that tag.
     */
    private class TagAdapter extends RecyclerView.Adapter<TagAdapter.MyViewHolder> {

        private List<Category> tag;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tagTextView;
            public LinearLayout tagLayout;

            public MyViewHolder(View view) {
                super(view);

                tagTextView = (TextView) view.findViewById(R.id.keyword);
                tagLayout = (LinearLayout) view.findViewById(R.id.keyword_layout);
            }
        }

        public TagAdapter(List<Category> tag) {
            this.tag = tag;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_tag_list, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(TagAdapter.MyViewHolder holder, int position) {
            try {
                final Category itemTag = tag.get(position);
                holder.tagTextView.setText(itemTag.getName());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The string "null" marks a missing color; other values get a leading "#" and
                    // must be hex Color.parseColor accepts, so "FF5722" becomes "#FF5722".
                    if (!itemTag.BGColor.equals("null"))
                        holder.tagLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#" + itemTag.BGColor)));

                    if (!itemTag.Color.equals("null"))
                        holder.tagTextView.setTextColor(ColorStateList.valueOf(Color.parseColor("#" + itemTag.Color)));
                }

                holder.tagLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("TagId", itemTag.Id);
                        bundle.putString("CategoryName", String.valueOf(itemTag.Name));
                        bundle.putString("addressName1", String.valueOf(itemTag.Name));

                        // level is a static field of ProductCategoriesFragment set before the
                        // screen opens; tags open it at level 1.
                        ProductCategoriesFragment.level = 1;
                        Fragment fragment = new ProductCategoriesFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    }
                });
            } catch (Exception ex) {
                ((BaseActivity) context).SysLog(ex, null, false, true);
            }
        }

        /**
         * Returning the position makes every position its own view type, so RecyclerView never
         * reuses one tag's holder for another.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Ids equal positions; they matter only if stable ids are turned on, which no shown code
         * does.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return tag.size();
        }
    }

    /**
     * Adapter for the round category tiles: every item but the last opens its category, and the
     * last, the empty tile appended by the loaders, opens the full category screen.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {
        private List<Category> categories;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout category;
            public CircleImageView categoryImage;
            public TextView categoryName;

            public MyViewHolder(View view) {
                super(view);
                category = view.findViewById(R.id.category);
                categoryImage = view.findViewById(R.id.category_image);
                categoryName = view.findViewById(R.id.category_name);
            }
        }

        public CategoryAdapter(List<Category> categories) {
            this.categories = categories;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                // The nested if has no braces, so the else below belongs to the inner test; with a
                // size of 1, only the appended blank tile, nothing is bound at all.
                int lastIndex = categories.size() - 1;
                if (categories.size() > 1)
                    if (lastIndex == position) {
                        holder.categoryName.setText("\u0628\u06cc\u0634\u062a\u0631");
                        holder.categoryImage.setImageResource(R.drawable.more);

                        holder.category.setOnClickListener(view -> {
                            Bundle bundle = new Bundle();
                            bundle.putString("CategoryName", getResources().getString(R.string.header_categories));
                            bundle.putString("addressName1", getResources().getString(R.string.header_categories));

                            // The full category screen opens at level 1, the top of the category
                            // tree.
                            ProductCategoriesFragment.level = 1;

                            Fragment fragment = new ProductCategoriesFragment();
                            fragment.setArguments(bundle);
                            addFragment(fragment);
                        });
                    } else {
                        Category category = categories.get(position);

                        // Real category images drop the circle border, and the name and image come
                        // from the server entry.
                        holder.categoryImage.setBorderWidth(0);
                        holder.categoryName.setText(category.Name);

                        DownloadImageOrGifGlide(category.ImageFilename, holder.categoryImage, R.drawable.default_image);

                        holder.category.setOnClickListener(view -> {
                            // A category with children opens the category screen at level 2 with
                            // its id, name and icon; a leaf category, IsLast true, opens its
                            // product list directly.
                            if (!category.IsLast) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("CategoryId", category.Id);
                                bundle.putString("CategoryName", String.valueOf(category.Name));
                                bundle.putString("addressName1", String.valueOf(category.Name));
                                bundle.putString("CategoryIcon", String.valueOf(category.IconFilename));

                                ProductCategoriesFragment.level = 2;

                                Fragment fragment = new ProductCategoriesFragment();
                                fragment.setArguments(bundle);
                                addFragment(fragment);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putLong("CategoryId", category.Id);
                                bundle.putString("productListTitleHeader", category.Name);

                                Fragment fragment = new SearchListFragment();
                                fragment.setArguments(bundle);
                                addFragment(fragment);
                            }
                        });
                    }
            } catch (Exception ex) {
                SysLog(ex, null, false, true);
            }
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }
}
