/*
 * Hosts the store's main screen: a bottom navigation bar over one fragment container. Each tab,
 * push notification, incoming share or payment link is turned into a fragment transaction.
 * onCreate wires the views and menu. getExtras then places the first page, either from the launch
 * intent's extras or from the store type and start-page setting, and choosePage handles later tab
 * taps. Pages go through addFragment, which first pops the back stack down to its bottom entry and
 * gives each page the one shared bundle as its arguments, so menuSelected, that bundle and the
 * back stack together hold the navigation state. A back-stack listener, live between onStart and
 * onStop, re-checks the tab matching the page on top, while onBackPressed pops pages, lowers the
 * category level counter and asks for a second press within two seconds before leaving.
 */
package com.alsaria.atistore.ui;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alsaria.atistore.BaseActivity;
import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.R;
import com.alsaria.atistore.ui.BasicSite.BasicSiteFragment;
import com.alsaria.atistore.ui.Chat.ChatContactFragment;
import com.alsaria.atistore.ui.Chat.ChatFragment;
import com.alsaria.atistore.ui.Club.ClubFragment;
import com.alsaria.atistore.ui.Home.HomeFragment;
import com.alsaria.atistore.ui.Home.WebFragment;
import com.alsaria.atistore.ui.Profile.ProfileFragment;
import com.alsaria.atistore.ui.Profile.SignUp_SingInFragment;
import com.alsaria.atistore.ui.Shopping.OrderResultFragment;
import com.alsaria.atistore.ui.Shopping.ProductCategoriesFragment;
import com.alsaria.atistore.ui.Shopping.ProductDetailsFragment;
import com.alsaria.atistore.ui.Shopping.ProductListFragment;
import com.alsaria.atistore.ui.Shopping.SearchListFragment;
import com.alsaria.atistore.ui.Shopping.ShoppingCartFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

public class HomeActivity extends BaseActivity {
    /**
     * Page picked by chooseHomePage. It stays null if the homePage class matches none of its
     * cases, and then initFragment and addFragment both return false without a transaction.
     */
    Fragment selectedFragment = null;
    /**
     * Static so that fragments can reach the bar; initView assigns it before any other use in
     * onCreate.
     */
    public static BottomNavigationView navView;
    /**
     * Time of the last back press made at the bottom of the stack. It starts at zero, so the first
     * such press only shows the toast.
     */
    private long oldCurrentTimeMillis;
    /**
     * Milliseconds within which a second back press at the bottom of the stack exits.
     */
    private int timeInterval = 2000;
    /**
     * Code of the open tab: 1 home, 2 categories or site, 3 search or chat, 4 club or cart, 5
     * profile. choosePage compares against it to ignore a tap on the tab already open.
     */
    public int menuSelected=1;
    /**
     * Single argument bundle given to every page added through addFragment, so keys put here by
     * one flow stay visible to later pages unless cleared.
     */
    Bundle bundle;
    NotificationManager notificationManager;
    /**
     * Lower-cased store type from the activity settings. It is compared with "l", "s" and "sc", or
     * searched for "s", to vary the start page and tab behaviour.
     */
    String storeType;
    Boolean firstVisit=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {//این تابع اولین تابع اجرایی اکتیویتی است
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the bar, and initView must run before
        // the menu is inflated and before getExtras reads storeType and the bundle.
        setContentView(R.layout.activity_home);
        setFixRotate();
        initView();
        setStatusBarColor();
        // Installs the menu before getExtras, whose findItem calls need its items.
        checkBottomNavigationViewDisplay();
        getExtras();
        // Returning true lets the bar mark the tapped item checked; false leaves the checked item
        // as it was, which is how a tap on the open tab or on the external app item is ignored.
        navView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if(item.getItemId()==R.id.navigation_hamkelasi){//در صورت انتخاب گزینه همکلاسی اپلیکیشن آن باز می شود
                    openAppHamkelasi();
                    return false;
                }
                return choosePage(item.getItemId(),shared.getBoolean("IsLogin",false));
            }
        });
        footerDetail();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Register the listener to observe back stack changes
        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
        System.out.println("BackStack Listener Registered.");
    }


    @Override
    public void onStop() {
        super.onStop();
        // Paired with the registration in onStart, so the listener runs only while the activity is
        // started and is not added twice.
        getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
        System.out.println("BackStack Listener Unregistered.");
    }

    /**
     * Keeps the checked tab and menuSelected in step with the page on top after any push or pop,
     * including the pops queued by clearBackStack and onBackPressed.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            // Log the current state of the back stack
            FragmentManager fragmentManager = getSupportFragmentManager();

            // With an empty stack there is no page to match, so nothing changes.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                FragmentManager.BackStackEntry topEntry = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
                System.out.println("Back Stack Changed! Top Entry: " + topEntry.getName());
                Fragment currentFragment = fragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main);
                if (currentFragment != null) {
                    // Category and product list pages check the categories tab. A list opened with
                    // searchType "favorite" or "most_orders" leaves the tab as it was, while one
                    // with no searchType key counts as a category page.
                    if (currentFragment.getClass().equals(ProductCategoriesFragment.class) || currentFragment instanceof ProductListFragment) {
                        if (currentFragment.getArguments() != null && currentFragment.getArguments().containsKey("searchType")){
                            String searchType = currentFragment.getArguments().getString("searchType","");
                            if (!searchType.equals("favorite") && !searchType.equals("most_orders")) {
                                navView.getMenu().findItem(R.id.navigation_categorys).setChecked(true);
                                menuSelected = 2;
                            }
                        }else{
                            navView.getMenu().findItem(R.id.navigation_categorys).setChecked(true);
                            menuSelected = 2;
                        }
                    } else if (currentFragment.getClass().equals(ShoppingCartFragment.class)) {
                        navView.getMenu().findItem(R.id.navigation_shoppingCart).setChecked(true);
                        menuSelected = 4;
                    }
                }

                // A product list that is on top again is asked to update its shopping header.
                if (currentFragment instanceof ProductListFragment){
                    ((BaseFragment)currentFragment).updateShoppingBageHeader();
                    System.out.println("updateShoppingBageHeader 1 ");
                }
                // Only for store types containing "s" is a home page on top asked to update its
                // chat notification.
                if (BaseFragment.appSettingFragment.StoreType.toLowerCase().contains("s")) {
                    System.out.println("updateNotificationChat 1 ");
                    if (currentFragment instanceof HomeFragment){
                        System.out.println("updateNotificationChat 2 ");
                        ((BaseFragment)currentFragment).updateNotificationChat();
                    }
                }
            }
        }
    };

    // Locks the screen to portrait orientation
    private void setFixRotate() {
        // Both branches make the same request, so the activity is held in portrait whatever
        // orientation it starts in.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void getExtras() {
        try {
            // Extras are acted on only for a signed-in user. Otherwise, or with no extras, the
            // start page comes from the store settings in the else branch.
            if (getIntent().getExtras() != null && shared.getBoolean("IsLogin", false)) {
                // The home page is added first, so a page opened by the notification sits above it
                // on the stack.
                chooseHomePage();
                addFragment(selectedFragment);
                // This local copy of the extras shadows the field: values are read from it, while
                // this.bundle is the shared argument bundle written for the new page.
                Bundle bundle = getIntent().getExtras();
                if (bundle.getString("ClickAction")!=null) {
                    // Each ClickAction is a page name followed by the stored storeId, so a
                    // notification for another store matches none of these branches. Example: with
                    // storeId 7, only "chat7" opens the chat.
                    if (bundle.getString("ClickAction").equals("product-brand-list"+shared.getString("storeId",""))) { //مارک
                        Fragment brandFragment = new SearchListFragment();
                        // this flavour's bar (bottom_nav_menu_sadat) has no search item
                        if (navView.getMenu().findItem(R.id.navigation_search) != null)
                            navView.getMenu().findItem(R.id.navigation_search).setChecked(true);
                        // Ids arrive as strings in the extras and are parsed into the numeric
                        // types the list pages read.
                        this.bundle.putInt("ProductBrandId", Integer.parseInt(bundle.getString("ProductBrandId")));
                        this.bundle.putString("productListTitleHeader", bundle.getString("Title"));
                        brandFragment.setArguments(this.bundle);
                        addFragment(brandFragment);
                    }
                    // ProductId is passed on as a string, with "0" when it is absent.
                    if (bundle.getString("ClickAction").equals("product_details"+shared.getString("storeId",""))) {//محصولات features
                        Fragment productDetailsFragment = new ProductDetailsFragment();
                        this.bundle.putString("ProductId", bundle.getString("ProductId","0"));
                        productDetailsFragment.setArguments(this.bundle);
                        addFragment(productDetailsFragment, ProductDetailsFragment.class.getSimpleName());
                    }
                    // Category and tag lists both use the list page and differ only in the key
                    // they set: CategoryId as a long or TagId as an int.
                    if (bundle.getString("ClickAction").equals("product-category-list"+shared.getString("storeId",""))) { // دسته بندی محصولات
                        Fragment productListFragment = new ProductListFragment();
                        menuSelected = 2;
                        navView.getMenu().findItem(R.id.navigation_categorys).setChecked(true);
                        this.bundle.putLong("CategoryId", Long.parseLong(bundle.getString("ProductCategoryId","0")));
                        this.bundle.putString("productListTitleHeader", bundle.getString("Title"));
                        productListFragment.setArguments(this.bundle);
                        addFragment(productListFragment);
                    }
                    if (bundle.getString("ClickAction").equals("product-tag-list"+shared.getString("storeId",""))) {// برچسب
                        Fragment productListFragment = new ProductListFragment();
                        menuSelected = 2;
                        navView.getMenu().findItem(R.id.navigation_categorys).setChecked(true);
                        this.bundle.putInt("TagId", Integer.parseInt(bundle.getString("ProductTagId","0")));
                        this.bundle.putString("productListTitleHeader", bundle.getString("Title"));
                        productListFragment.setArguments(this.bundle);
                        addFragment(productListFragment);
                    }
                    if (bundle.getString("ClickAction").equals("chat" + shared.getString("storeId", ""))) {//چت
                        menuSelected = 3;
                        // this flavour's bar (bottom_nav_menu_sadat) has no chat item
                        if (navView.getMenu().findItem(R.id.navigation_chat) != null)
                            navView.getMenu().findItem(R.id.navigation_chat).setChecked(true);
                        addFragment(new ChatFragment(), ChatFragment.class.getSimpleName());
                    }
                    // The home page is already in place, so only the tab is checked.
                    if (bundle.getString("ClickAction").equals("main" + shared.getString("storeId", ""))) {//صفحه اصلی
                        navView.getMenu().findItem(R.id.navigation_home).setChecked(true);
                    }
                    // A URL on the store's own site opens in the in-app web page. Any other host
                    // goes to whatever app handles ACTION_VIEW, and a failure there is logged
                    // without leaving the extras handling.
                    if (bundle.getString("ClickAction").equals("url" + shared.getString("storeId", ""))) {//لینک وب ادرسی که در یک وبویی قرار گرفته
                        if (isStoreWebUrl(bundle.getString("URL", ""))) {
                            Fragment webViewFragment=new WebFragment() ;
                            this.bundle.putString("Notification_Url",bundle.getString("URL", ""));
                            this.bundle.putString("Notification_Title",bundle.getString("Title", ""));
                            webViewFragment.setArguments(this.bundle);
                            addFragment(webViewFragment, WebFragment.class.getSimpleName());
                        }else{//لینک وب ادرسی که مثلا به سایت یک شرکت دیگر می رود
                            try {
                                Intent i = new Intent("android.intent.action.VIEW");
                                i.setData(Uri.parse(bundle.getString("URL", "")));
                                startActivity(i);
                            } catch (Exception e) {
                                SysLog(null, e, false, true, getClass().getName());
                            }
                        }
                    }
                }else { //بررسی اشتراک گزاری در گوشی
                    // With no ClickAction, the intent is treated as a share from another app or as
                    // a return from online payment.
                    Intent getIntent = getIntent();
                    String action = getIntent.getAction();
                    if (action != null) {
                        if (action.equals(Intent.ACTION_SEND)) {
                            // this flavour's bar (bottom_nav_menu_sadat) has no chat item
                            if (navView.getMenu().findItem(R.id.navigation_chat) != null)
                                navView.getMenu().findItem(R.id.navigation_chat).setChecked(true);
                            this.bundle.putBoolean("isShareMedia",true);
                            // Stores the text form of the whole intent, not its data.
                            this.bundle.putString("receivedIntent", String.valueOf(getIntent()));
                            this.bundle.putString("receivedType", getIntent.getType());
                            this.bundle.putString("message", getIntent.getStringExtra(Intent.EXTRA_TEXT));
                            // String.valueOf turns a missing stream into the text "null" rather
                            // than a null value.
                            this.bundle.putString("receiveUri", String.valueOf(getIntent.getParcelableExtra(Intent.EXTRA_STREAM)));
                            ChatContactFragment chatContactFragment = new ChatContactFragment();
                            chatContactFragment.setArguments(this.bundle);
                            // The chat page goes on first, so the contact page for the shared
                            // media sits above it.
                            addFragment(new ChatFragment(), ChatFragment.class.getSimpleName());
                            addFragment(chatContactFragment, "ContactFragment");
                        }
                        // for online payment in out app
                        if (action.equals(Intent.ACTION_VIEW) && getIntent.getData().getHost().equals("onlinepayment_result")) {
                            navView.getMenu().findItem(R.id.navigation_home).setChecked(true);
                            this.bundle.putString("sourceCall","outApp");
                            Fragment orderResultFragment = new OrderResultFragment();
                            orderResultFragment.setArguments(this.bundle);
                            addFragment(new OrderResultFragment());
                        }
                    }
                }
            } else {
                // On this path the home tab counts as open, so a tap on it is ignored.
                menuSelected=1;
                // For store type "l" the start page follows AppStartPage: 1 gives home; 2 gives
                // home with the chat tab opened over it; any other value gives sign-in for guests
                // and home for signed-in users.
                if (storeType.toLowerCase().equals("l")) {
                    if(appSettingActivity.AppStartPage == 1){
                        initFragment(new HomeFragment());
                    }else if(appSettingActivity.AppStartPage == 2){
                        initFragment(new HomeFragment());
                        choosePage(R.id.navigation_chat, shared.getBoolean("IsLogin", false));
                    }else {
                        if (!shared.getBoolean("IsLogin", false)) {
                            initFragment(new SignUp_SingInFragment());
                        } else {
                            initFragment(new HomeFragment());
                        }
                    }
                } else {
                    // Other store types start on the page mapped from the homePage setting.
                    chooseHomePage();
                    initFragment(selectedFragment);
                }
            }
        } catch (Exception ex) {
            // Any failure while placing the first page is logged, and the activity stays open.
            SysLog(ex, null, false, true);
        }
    }

    private boolean isStoreWebUrl(String url) {
        String host = Uri.parse(url).getHost();
        String baseHost = Uri.parse(BaseFragment.appSettingFragment.WebURL).getHost();
        if (host == null || baseHost == null)
            return false;
        host = host.toLowerCase();
        baseHost = baseHost.toLowerCase();
        if (baseHost.startsWith("www."))
            baseHost = baseHost.substring(4);
        return host.equals(baseHost) || host.endsWith("." + baseHost);
    }

    /**
     * Places the first page by replacing the container's content rather than adding over it, under
     * the back stack name "Home". The tag defaults to the empty string, and a null fragment
     * returns false with no transaction.
     */
    private boolean initFragment(Fragment fragment, String... FragmentTag) {
        String tag = "";
        if (FragmentTag.length != 0)
            tag = String.valueOf(FragmentTag[0]);
        if (fragment == null) {
            return false;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment_activity_main, fragment, tag).addToBackStack("Home").commit();
        return true;
    }

    private void checkBottomNavigationViewDisplay() {
        // Hides the whole bar when DAppUpdateNeccessary is set and DAppVersion, with its dots
        // removed, is above 538. Example: "5.4.0" becomes 540, which is above 538, so the bar is
        // hidden; "5.3.8" gives 538, so the bar stays and gets its menu.
        if (appSettingActivity.DAppUpdateNeccessary && Integer.parseInt(appSettingActivity.DAppVersion.replace(".", "")) > Integer.parseInt("5.3.8".replace(".", ""))) {
            navView.setVisibility(View.GONE);
            System.out.println("navView is hide 1");
        } else {
            // The menu is cleared before inflating so its items are not added to ones already
            // present.
            navView.getMenu().clear();
            navView.inflateMenu(R.menu.bottom_nav_menu_sadat);
        }
    }

    private void setStatusBarColor() {
        // Only on API 21 and up, where setStatusBarColor exists; the color applies only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the translucent flag cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
            getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        }
    }

    private void initView() {
        bundle = new Bundle();
        // Shares the homePage setting with fragments through a static field.
        BaseFragment.homeFragment=homePage;
        navView = findViewById(R.id.nav_view);
        storeType = appSettingActivity.StoreType.toLowerCase();
    }

    /**
     * Opens the page for a tab id and returns whether the bar should mark it checked: false when
     * that tab's code is already in menuSelected, true otherwise. token is the caller's login
     * flag, used only by the profile case; chat and club read the stored flag themselves. An id
     * with no case returns true and opens nothing.
     */
    public Boolean choosePage(int id,boolean token) {
        Boolean isLogin =true ;
        switch (id) {
            case R.id.navigation_categorys:
                if (menuSelected == 2) {
                    isLogin=false;
                } else {
                    menuSelected = 2;
                    // Opening categories from the tab restarts at level 1, the counter that
                    // onBackPressed lowers as deeper pages are left.
                    ProductCategoriesFragment.level=1;
                    addFragment(new ProductCategoriesFragment());
                }
                break;
            case R.id.navigation_search:
                if (menuSelected == 3) {
                    isLogin=false;
                } else {
                    menuSelected = 3;
                    addFragment(new SearchListFragment());
                }
                break;
            case R.id.navigation_home:
                if (menuSelected == 1) {
                    isLogin=false;
                    navView.getMenu().findItem(R.id.navigation_home).setChecked(true);
                } else {
                    menuSelected = 1;
                    // Going home pops everything above the bottom entry, which holds the start
                    // page.
                    this.clearBackStack();
                }
                break;
            case R.id.navigation_chat:
                if (menuSelected == 3) {
                    isLogin=false;
                } else {
                    menuSelected = 3;
                    // PageAfterLogin is put in the shared bundle that the next page receives as
                    // its arguments, and it stays there for later pages.
                    bundle.putString("PageAfterLogin","Chat");
                    if (!shared.getBoolean("IsLogin", false)) {
                        addFragment((new SignUp_SingInFragment()), SignUp_SingInFragment.class.getSimpleName());
                    } else {
                        addFragment((new ChatFragment()),ChatFragment.class.getSimpleName());
                    }
                }
                break;
            case R.id.navigation_club:
                // Club has no reselect check, so each tap opens a new page.
                menuSelected = 4;
                bundle.putString("PageAfterLogin","Club");
                if (!shared.getBoolean("IsLogin", false)) {
                    addFragment(new SignUp_SingInFragment());
                } else {
                    addFragment((new ClubFragment()));
                }
                break;
            case R.id.navigation_profile:
                if (menuSelected == 5) {
                    isLogin = false;
                } else {
                    menuSelected = 5;
                    if (!token) {
                        bundle.putString("PageAfterLogin","Profile");
                        addFragment(new SignUp_SingInFragment());
                    } else {
                        addFragment(new ProfileFragment());
                    }
                }
                break;
            case R.id.navigation_shoppingCart:
                // Store types "s" and "sc" track the cart as tab 4 and ignore a tap while it is
                // open. Other store types add a new cart page on every tap and leave menuSelected
                // unchanged.
                if (!(storeType.toLowerCase().equals("s") || storeType.toLowerCase().equals("sc")) || (menuSelected != 4)) {
                    if (storeType.toLowerCase().equals("s") || storeType.toLowerCase().equals("sc"))
                        menuSelected = 4;
                    addFragment(new ShoppingCartFragment(),ShoppingCartFragment.class.getSimpleName());
                } else {
                    isLogin = false;
                }
                break;
            case R.id.navigation_site:
                if (menuSelected == 2) {
                    isLogin = false;
                } else {
                    // The site tab shares code 2 with categories, so while categories is open a
                    // site tap returns false and opens nothing.
                    menuSelected = 2;
                    addFragment(new BasicSiteFragment());
                }
                break;
        }
        return isLogin;
    }

    //بررسی اینکه همکلاسی نصب است یا خیر
    private boolean appInstalled(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, the only
            // case reported as not installed.
            pm.getPackageInfo(uri, 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    // برای نمایش پیام داشتن همکلاسی برای استفاده از صفحه گروه همکلاسی اپلیکیشن
    private void showAlertHamkelasiNotInstall() {
        final Dialog myDialog = new Dialog(this, R.style.MaterialDialogSheet);
        View DialogView = getLayoutInflater().inflate(R.layout.dialog_question, null);

        myDialog.setContentView(DialogView);
        // The dialog is five sixths of the inherited width value; for example, 1080 gives 900.
        myDialog.getWindow().setLayout((width * 5) / 6, WindowManager.LayoutParams.WRAP_CONTENT);
        myDialog.getWindow().setGravity(Gravity.CENTER);
        myDialog.show();

        TextView txt_title = DialogView.findViewById(R.id.txt_title);
        txt_title.setText("همکلاسی نمونه");
        txt_title.setTypeface(txt_title.getTypeface(), Typeface.BOLD);
        TextView txt_header = DialogView.findViewById(R.id.header);
        txt_header.setText("برای استفاده از اپلیکیشن همکلاسی نمونه، ابتدا آن را نصب نمایید");
        View btn_no = DialogView.findViewById(R.id.no);
        TextView btn_yes = DialogView.findViewById(R.id.yes);
        ImageView CloseDialog = DialogView.findViewById(R.id.img_close);
        // Both answer buttons are hidden, which leaves the close icon as the only control that
        // dismisses the dialog.
        btn_no.setVisibility(View.GONE);
        btn_yes.setVisibility(View.GONE);


        CloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

    }

    //باز کردن اپلیکیشن همکلاسی
    private void openAppHamkelasi() {
        try {
            // Tries two package names in order and launches a fixed activity class by name in the
            // first one found, with request code 100. If neither is present, or the launch throws,
            // the install notice is shown instead.
            if (appInstalled("com.hamkelasisoftware.app")) {
                Intent launchIntent = new Intent();
                launchIntent.setClassName("com.hamkelasisoftware.app", "com.ryanheise.audioservice.AudioServiceActivity");
                startActivityForResult(launchIntent, 100);
            } else if (appInstalled("ir.sadatschool.app")) {
                Intent launchIntent = new Intent();
                launchIntent.setClassName("ir.sadatschool.app", "com.ryanheise.audioservice.AudioServiceActivity");
                startActivityForResult(launchIntent, 100);
            }else {
                showAlertHamkelasiNotInstall();
            }
        }catch(Exception e){
            showAlertHamkelasiNotInstall();
        }
    }


    //to choose home page by default the admin for users
    public void chooseHomePage() {
        // Maps the homePage class to a new page; a ClubFragment setting gives the category page
        // for store types containing "s". With no match, selectedFragment keeps its previous
        // value.
        if (HomeFragment.class.equals(homePage))
            selectedFragment = new HomeFragment();
        else if (ChatFragment.class.equals(homePage))
            selectedFragment = new ChatFragment();
        else if (ClubFragment.class.equals(homePage))
            if (!storeType.toLowerCase().contains("s")) {
                selectedFragment = new ClubFragment();
            } else {
                selectedFragment = new ProductCategoriesFragment();
            }
        else if (SignUp_SingInFragment.class.equals(homePage))
            selectedFragment = new SignUp_SingInFragment();
        else if (SearchListFragment.class.equals(homePage))
            selectedFragment = new SearchListFragment();
    }

    /**
     * Pushes a page over the container with add rather than replace, after first queueing pops
     * down to the bottom entry, so once the queued operations run, the new page sits directly
     * above that entry. A null fragment returns false with no change.
     */
    private boolean addFragment(Fragment fragment, String... FragmentTag) {
        if (fragment == null) {
            return false;
        }
        clearBackStack();

        // All pages share the single activity bundle as their arguments. Search and category pages
        // get it emptied first, so keys left by an earlier page do not reach them, unless they
        // come with it already filled (the brand list of a notification).
        if (bundle != null) {
            if ((fragment instanceof SearchListFragment || fragment instanceof ProductCategoriesFragment) && fragment.getArguments() == null)
                bundle.clear();
            fragment.setArguments(bundle);
        }
        String tag = "";
        if (FragmentTag.length != 0)
            tag = String.valueOf(FragmentTag[0]);
        // The back stack entry has no name, unlike the "Home" entry from initFragment, and the tag
        // is empty unless one is given.
        getSupportFragmentManager().beginTransaction().add(R.id.nav_host_fragment_activity_main, fragment, tag).addToBackStack(null).commit();
        return true;
    }

    // پاک کردن صفحات قبلی
    public void clearBackStack() {
        // popBackStack is queued rather than run at once, so the count stays fixed during the loop
        // and count minus one pops are queued, leaving only the bottom entry. Example: with 4
        // entries, i runs from 1 to 3 and three pops leave one.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            for (int i = 1; i < getSupportFragmentManager().getBackStackEntryCount(); ++i) {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    //حرکت به صفحه قبلی و رفرش کردن صفحه سبد خرید
    @Override
    public void onBackPressed() {

        try {
            System.out.println("Count BackStackEntry : " + getSupportFragmentManager().getBackStackEntryCount());
            // More than one entry means there is a page to go back to; otherwise the bottom page
            // needs a double press to exit.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
                // Leaving a list or category page at level 2 or deeper steps the level counter
                // down by one, and this step never takes it below 1.
                if((currentFragment instanceof ProductListFragment || currentFragment instanceof ProductCategoriesFragment) && ProductCategoriesFragment.level>=2)
                    ProductCategoriesFragment.level--;

                // The second-to-last fragment is the one that back will reveal; if it is a cart
                // page, it is refreshed before it shows.
                Fragment fragment = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 2);
                if (fragment instanceof ShoppingCartFragment)
                    ((ShoppingCartFragment) fragment).onRefresh();

                getSupportFragmentManager().popBackStack();
                // The pop is queued, so these counts still include the page being left. With 2
                // entries the page revealed is the bottom one, so the home tab is checked.
                if(!navView.getMenu().findItem(R.id.navigation_home).isChecked() && getSupportFragmentManager().getBackStackEntryCount()==2){
                    menuSelected=1;
                    navView.getMenu().findItem(R.id.navigation_home).setChecked(true);
                }
                // Shows a bar that was hidden again once the stack holds three entries or fewer,
                // counted before the pop.
                if (getSupportFragmentManager().getBackStackEntryCount() <= 3 && navView.getVisibility() == View.GONE)
                    navView.setVisibility(View.VISIBLE);
                // On deeper stacks, the page being left sets the bar's visibility from its
                // _showNavBarPreviousFragment value.
                if (currentFragment instanceof BaseFragment && getSupportFragmentManager().getBackStackEntryCount() > 2) {
                    ((BaseFragment) currentFragment).showNavBar(((BaseFragment) currentFragment)._showNavBarPreviousFragment);
                }
            } else {
                // Example: a press at 10000 ms stores that time; another press before 12000 ms
                // closes this activity and those below it in the task, while a later one only
                // shows the toast again.
                if (oldCurrentTimeMillis + timeInterval > System.currentTimeMillis()) {
                    finishAffinity();
                } else {
                    CustomToast(getBaseContext(), getResources().getString(R.string.toast_exit));
                    oldCurrentTimeMillis = System.currentTimeMillis();
                }
            }
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }
}
