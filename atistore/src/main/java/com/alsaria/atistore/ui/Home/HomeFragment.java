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

/**
 * Home screen of the store. Which header, shortcut and module controls appear depends on
 * appSettingFragment: a StoreType containing "s" enables search, chat and most-orders, and a
 * StoreType of exactly "l" hides the menu when the main menu is off and skips categories and tags.
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public LinearLayout lytChat;
    List<Product> productArrayList;
    List<VideoModel> videoArrayList;
    public static ImageView imgChat;
    private int widthItem;
    int dpTOpx30;
    int dpTOpx20;

    private ImageView goftino;
    private PageIndicatorView indicatorViewSlideShow;
    private int productVideoPositionSelected = 0;
    private CardView cardView_Slider;
    private boolean isRefresh = false;
    private SliderAdapter adapterSlider;
    private LoopingViewPager viewPagerSlideShow;
    private ArrayList<String> photoName = new ArrayList<>();
    private ArrayList<String> photoUrl = new ArrayList<>();
    private ArrayList<String> photoContent = new ArrayList<>();
    View view;
    RecyclerView categoryList;
    private List<Category> categoryArrayList = null;
    private long oldCurrentTimeMillis;
    private int indexAdpterVideo = 0;
    private List<Slide> slideList = null;
    private ArrayList<Integer> createDummyItems = new ArrayList<>();
    private List<ModuleLayout> moduleLayoutList = null;
    private ArrayList<Integer> pageNumber = new ArrayList<>();
    private ArrayList<Integer> productBannerPageNumbers = new ArrayList<>(1);
    private int timeInterval = 2000;
    List<ProductBrand> productBrandArrayList = new ArrayList<>();
    List<AudioModel> audioArrayList;
    List<AnnouncementModel> announcementArrayList;
    String urlCurrentSelectVideo;
    CompositeDisposable compositeDisposable;
    private String webURL, newsTitle;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean isLogin;
    private ArrayList<ProductAdapter> productAdapters = new ArrayList<>();
    private ArrayList<ProductBrandAdapter> productBrandAdapters = new ArrayList<>();
    private ArrayList<VideoAdapter> videoAdapters = new ArrayList<>();
    private ProductVideoAdapter productVideoAdapter;
    private ContactUsAdapter contactsAdapter;
    private NewsAdapter newsAdapter;
    private ProductReviewAdapter productReviewAdapter;

    private boolean hasMoreProductBanner = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, group, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            setFixRotate();
            init(view, true);
            this.view = view;
            initView();
            // Notification permission is a runtime request only from API 33 upward, so older
            // devices never reach the prompt.
            if (Build.VERSION.SDK_INT >= 33 && !shouldShowRequestPermissionRationale("112")) {
                getNotificationPermission();
            }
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
            // Only a name made solely of ASCII letters, with no spaces or digits, switches the
            // header to left-to-right. Null or mixed names keep the default direction.
            if (appSettingFragment.StoreName != null && appSettingFragment.StoreName.matches("[a-zA-Z]+")) {
                view.findViewById(R.id.header_parent).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            Bundle bundle = new Bundle();
            bundle.putString("Title", appSettingFragment.StoreName);
            // Logs a screen_view analytics event with the store name under "Title".
            Application.firebaseAnalytics.logEvent("screen_view", bundle);
            // Any status other than 1 shows a dialog that cannot be cancelled by back or an
            // outside touch. The home screen beneath is still built.
            if (appSettingFragment.SubscriptionStatus != 1) {
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_store_status, null);
                Dialog dialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
                dialog.setContentView(dialogView);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                // The dialog is 5/6 of the screen width. For example, 1080px gives 900px.
                dialog.getWindow().setLayout(width * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.show();
                ((JustifiedTextView) dialogView.findViewById(R.id.message)).setText(appSettingFragment.StoreSubscriptionExpirationMsg);
                ((LinearLayout) dialogView.findViewById(R.id.contactUs)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Contact-us opens the store's web address plus "/Contact-Us" in an
                        // external browser.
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
            // INVISIBLE rather than GONE keeps the button's space, so the shortcut row layout does
            // not shift.
            if (appSettingFragment.ContactCTA == null) {
                linContactUs.setVisibility(View.INVISIBLE);
            } else {
                linContactUs.setVisibility(View.VISIBLE);
                contactsAdapter = new ContactUsAdapter(appSettingFragment.ContactCTA.Phones);
                linContactUs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDialogContactUs();
                    }
                });
            }
            // Chat is shown only when the store type contains "s" and chat is enabled. It is GONE
            // when only chat is disabled and INVISIBLE for other store types.
            if (appSettingFragment.StoreType.toLowerCase().contains("s")) {
                ((BaseActivity) getActivity()).footerDetail();
                if (appSettingFragment.ChatEnabled) {
                    lytChat.setVisibility(View.VISIBLE);
                    lytChat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The login flag is read at click time, so a login after the view was
                            // built is honoured.
                            if (!shared.getBoolean("IsLogin", false)) {
                                Fragment fragment = new SignUp_SingInFragment();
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
            linFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isLogin is re-read on each click, not cached from setup.
                    isLogin = shared.getBoolean("IsLogin", false);
                    if (!isLogin) {
                        ((HomeActivity) getActivity()).menuSelected = 5;
                        HomeActivity.navView.getMenu().findItem(R.id.navigation_profile).setChecked(true);
                        Bundle bundle = new Bundle();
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
            linOrders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openInWebView("\u0633\u0641\u0627\u0631\u0634 \u0647\u0627", "/UP/Orders", false);
                }
            });
            linMostOrders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For store types without "s" this shortcut stays clickable but does nothing.
                    if (!appSettingFragment.StoreType.toLowerCase().contains("s")) {
                        return;
                    }
                    isLogin = shared.getBoolean("IsLogin", false);
                    if (!isLogin) {
                        ((HomeActivity) getActivity()).menuSelected = 5;
                        HomeActivity.navView.getMenu().findItem(R.id.navigation_profile).setChecked(true);
                        Bundle bundle = new Bundle();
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
            // Category and tag lists are loaded for every store type except exactly "l".
            if (!appSettingFragment.StoreType.toLowerCase().equals("l")) {
                loadCategory();
                loadTagList();
            }
            // The slider and blocks load for all store types, after the header and shortcuts are
            // wired.
            loadDynamicSlider();
            loadBlocks();
        } catch (Exception ex) {
            // Setup runs as one block, so an exception at any step is logged and every later step
            // is skipped, including the slider and block loading.
            SysLog(ex, null, false, true);
        }
    }

    /**
     * The activity is locked to portrait whatever the current orientation is.
     */
    private void setFixRotate() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void initView() {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(HomeFragment.this);
        goftino = view.findViewById(R.id.goftino);
        dpTOpx30 = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        dpTOpx20 = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        // Splits the width left after 30dp into ninths and keeps four of them. For example, width
        // 1080px at density 3 gives (1080 - 90) / 9 = 110, times 4 = 440px. Dividing before
        // multiplying drops the remainder.
        widthItem = ((this.width - dpTOpx30) / 9) * 4;

    }

    private void loadDynamicSlider() {
        cardView_Slider = view.findViewById(R.id.LinearLayout_slide_viewpager);
        // "l" stores get a top margin and the module bottom margin. Other stores get no top margin
        // and the horizontal margin at the bottom.
        if (appSettingFragment.StoreType.toLowerCase().equals("l")) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) cardView_Slider.getLayoutParams();
            marginLayoutParams.setMargins((int) getResources().getDimension(R.dimen.margin_horizontal_Home), (int) getResources().getDimension(R.dimen.margin_horizontal_Home), (int) getResources().getDimension(R.dimen.margin_horizontal_Home), (int) getResources().getDimension(R.dimen.margin_bottom_module));
            cardView_Slider.setLayoutParams(marginLayoutParams);
        } else {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) cardView_Slider.getLayoutParams();
            marginLayoutParams.setMargins((int) getResources().getDimension(R.dimen.margin_horizontal_Home), 0, (int) getResources().getDimension(R.dimen.margin_horizontal_Home), (int) getResources().getDimension(R.dimen.margin_horizontal_Home));
            cardView_Slider.setLayoutParams(marginLayoutParams);
        }
        // The slider is fetched only on the first load, when no adapter exists yet. A refresh or a
        // later call leaves the current slides untouched.
        if (isRefresh == false) {
            if (adapterSlider == null) {
                progressBarShow();
                String TypeSlide = "";
                // "l" stores request slider type "3", all others type "1".
                if (appSettingFragment.StoreType.toLowerCase().equals("l")) {
                    TypeSlide = "3";
                } else {
                    TypeSlide = "1";
                }
                service.Slider_List(TypeSlide).enqueue(new Callback<List<Slide>>() {
                    @Override
                    public void onResponse(Call<List<Slide>> call, Response<List<Slide>> response) {
                        try {
                            slideList = response.body();
                            // A null body makes size() throw. The catch logs it and the finally
                            // still hides both spinners.
                            if (slideList.size() > 0) {
                                cardView_Slider.setVisibility(View.VISIBLE);
                                for (int j = 0; j < slideList.size(); j++) {
                                    // Slides without an image are dropped from all three lists
                                    // together, so name, URL and content stay aligned by index.
                                    if (slideList.get(j).ImgFilename != null) {
                                        photoName.add(slideList.get(j).ImgFilename);
                                        photoUrl.add(slideList.get(j).URL != null ? slideList.get(j).URL : "");
                                        photoContent.add(slideList.get(j).Title != null ? slideList.get(j).Title : " ");
                                    }
                                }
                                // Numbers 1..n, one per slide in the response, including slides
                                // skipped above. For 3 slides this gives [1, 2, 3].
                                for (int i = 0; i < slideList.size(); i++) {
                                    createDummyItems.add(i, i + 1);
                                }
                                viewPagerSlideShow = view.findViewById(R.id.slide_viewpager);
                                indicatorViewSlideShow = view.findViewById(R.id.indicator);
                                adapterSlider = new SliderAdapter(getContext(), createDummyItems, true);
                                // The height is half the screen width, a 2:1 slide. For example,
                                // 1080px wide gives 540px tall.
                                viewPagerSlideShow.getLayoutParams().height = width / 2;
                                viewPagerSlideShow.setAdapter(adapterSlider);
                                viewPagerSlideShow.setClipToPadding(false);
                                // The count comes from the looping pager rather than the
                                // placeholder list, so the dots follow the pager's own page count.
                                indicatorViewSlideShow.setCount(viewPagerSlideShow.getIndicatorCount());
                                viewPagerSlideShow.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int i, float v, int i1) {
                                        indicatorViewSlideShow.setProgress(i, i1);
                                    }

                                    @Override
                                    public void onPageSelected(int i) {

                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int i) {

                                    }
                                });
                                viewPagerSlideShow.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                            }
                        } catch (Exception ex) {
                            SysLog(ex, null, false, true);
                        } finally {
                            // The progress bar and the pull-to-refresh spinner are cleared on
                            // every outcome, success or thrown error.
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

    private void loadCategory() {
        categoryList = view.findViewById(R.id.category_list);
        categoryList(categoryList);
    }

    /**
     * The slide id is passed on as a string.
     */
    private void loadCategoryByTag(int moduleOrderNumber, int slideId) {
        categoryList = view.findViewById(R.id.category_list);
        categoryListByTag(categoryList, moduleOrderNumber, "" + slideId);
    }
}
