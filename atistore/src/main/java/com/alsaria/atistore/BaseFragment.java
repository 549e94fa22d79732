/*
 * Shared base for the app's screens. On creation it reads the login preferences and the cached
 * store settings, then builds the OkHttp client and the Retrofit services that subclasses call
 * through service, service2, accountService and liaraService. Subclasses call init with their
 * inflated root view before using the header, progress and badge helpers, because those helpers
 * read the view field. Navigation helpers stack fragments over the HomeActivity container and
 * toggle its bottom bar. The side drawer is rebuilt from the static appSettingFragment each time
 * it opens, and its taps go through onClick. Permission checks, media folder creation, Glide image
 * loading, toasts and server error reports through SysLog complete the helpers, and most catch
 * blocks report through SysLog.
 */
package com.alsaria.atistore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alsaria.atistore.application.Application;
import com.alsaria.atistore.chat_helpers.badge.Badge;
import com.alsaria.atistore.chat_helpers.badge.QBadgeView;
import com.alsaria.atistore.chat_helpers.progressBar.RadialProgressView;
import com.alsaria.atistore.image.RoundedCornersTransformation;
import com.alsaria.atistore.model.AddonFeatures;
import com.alsaria.atistore.model.AppPersonSettings;
import com.alsaria.atistore.model.AppSetting;
import com.alsaria.atistore.model.DynamicMenu;
import com.alsaria.atistore.model.Invoice;
import com.alsaria.atistore.model.PersonCartNotificationCountDetail;
import com.alsaria.atistore.service.APIService;
import com.alsaria.atistore.service.LiaraService;
import com.alsaria.atistore.ui.Activity.ErrorActivity;
import com.alsaria.atistore.ui.Chat.ChatFragment;
import com.alsaria.atistore.ui.Club.ClubFragment;
import com.alsaria.atistore.ui.Home.HomeFragment;
import com.alsaria.atistore.ui.Home.WebFragment;
import com.alsaria.atistore.ui.HomeActivity;
import com.alsaria.atistore.ui.Profile.ProfileFragment;
import com.alsaria.atistore.ui.Profile.SignUp_SingInFragment;
import com.alsaria.atistore.ui.Shopping.BrandListFragment;
import com.alsaria.atistore.ui.Shopping.ProductCategoriesFragment;
import com.alsaria.atistore.ui.Shopping.ProductListFragment;
import com.alsaria.atistore.ui.Shopping.ShoppingCartFragment;
import com.alsaria.atistore.ui.Shopping.TagListFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory;

import java.io.File;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Also acts as the click listener for the drawer's fixed rows: CheckLogin registers this fragment
 * on each of those rows, and onClick dispatches by view id.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * service and accountService hand back plain Call objects. service2 uses the same base URL and
     * client as service but adds the RxJava3 call adapter, so its methods may also return reactive
     * types. accountService targets the Account_App_API_URL meta-data host.
     */
    public APIService service, service2, accountService;
    public LiaraService liaraService;
    /**
     * Rebuilt on every onCreate by one of the two setRetrofitSetting methods. All of them share
     * one OkHttpClient, and therefore its header interceptor.
     */
    public Retrofit retrofit, retrofit2_2, accountRetrofit;
    /**
     * Pixel size of the default display, captured in initView. width sizes the drawer to two
     * thirds of the screen.
     */
    public int height;
    public int width;
    /**
     * One dialog reused as the side drawer; createNavigationDrawerMenu swaps in a new content view
     * each time it opens.
     */
    public Dialog mBottomSheetDialog;
    /**
     * Set by init from the subclass layout's progress_bar_fragment view, so init must run before
     * progressBarShow or progressBarDissmiss.
     */
    public RelativeLayout progressBar;
    /**
     * Plain Gson for JSON kept in preferences; the Retrofit converters use a separate lenient
     * instance built in the setup methods.
     */
    public Gson gson = new Gson();
    public SharedPreferences shared;
    /**
     * The header, badge and back-button helpers look up their ids inside this view.
     */
    View view; // each Onlick of some button in child Frag, refer to view of child fragment
    /**
     * CheckLogin inflates this again on each drawer opening, so listeners and dynamic rows from an
     * earlier opening are discarded with the old view.
     */
    View menuView;
    public static Class<?> homeFragment = HomeFragment.class;
    /**
     * Static, so one parsed AppSetting is shared by every BaseFragment instance. Each onCreate
     * replaces it with a fresh parse of the stored appSetting JSON, and the drawer and web-view
     * helpers dereference it directly.
     */
    public static AppSetting appSettingFragment = null;
    /**
     * Holds the showNavBar flag last passed to header; the back button itself uses the argument it
     * captured.
     */
    public boolean _showNavBarPreviousFragment = false;
    public Fragment fragmentBack;
    public Typeface font_iconic;
    /**
     * Stays empty when the stored Id is 0, the default used when no person is stored.
     */
    String idPerson = "";
    /**
     * The last client built; its interceptor reads most header values from preferences on every
     * request.
     */
    public OkHttpClient client;
    public int SOURCE = 2;
    protected Context context;
    protected Activity activity;
    public DisplayMetrics displayMetrics;
    /**
     * Request codes come back through onRequestPermissionsResult. Each code decides how many
     * leading results must be granted before the media folders are created.
     */
    private final int CameraAndStoragePermissionRequestCode = 1000;
    private final int StoragePermissionRequestCode = 2000;
    private final int AudioRecordPermissionRequestCode = 3000;
    private final int PERMISSION_REQUEST_CODE = 112;
    private final int CameraAndStorageAndAudioRecordPermissionRequestCode = 4000;
    /**
     * Set in initView and again in getFilePath to a slash, the app name, a slash, the app name and
     * a trailing space. Appending a folder name therefore gives, for an app named Shop, /Shop/Shop
     * Images.
     */
    protected String accessPathForMedia;
    /**
     * Last FinalPrice received by invoice; it stays 0 until that call succeeds.
     */
    public int invoiceFinalPrice = 0;

    private Badge shoppingCartBadge;
    private Badge channelBadge;
    /**
     * Created on the first badge update and then rebound, so one badge view serves every later
     * count.
     */
    QBadgeView ShoppingCartDetailsProductBadgeView = null;
    QBadgeView shoppingCartBadgeView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters. initView loads shared, which the settings parse and the network setup
        // both read. The settings parse must come before the network setup, because the media
        // storage base URL is taken from appSettingFragment.
        try {
            initView();
            convertGsonAppSettingToModel();
            // A global flag on Application picks between the client with OkHttp's default TLS
            // setup and the one with an explicit SSLContext. Both attach the same request headers.
            if (Application.isConnect2SSL_OK)
                setRetrofitSettingBySSL();
            else
                setRetrofitSettingByDisableSSL();
        } catch (Exception ex) {
            // Any failure during setup is logged through SysLog rather than thrown out of
            // onCreate.
            SysLog(ex, null, false, true);
        }
    }

    /**
     * Must run while attached, because it calls getActivity for preferences, assets, window
     * metrics and the drawer dialog.
     */
    private void initView() {
        shared = getActivity().getSharedPreferences("PreferenceLogin", Context.MODE_PRIVATE);
        font_iconic = Typeface.createFromAsset(getActivity().getAssets(), "fonts/fontawesome-webfont.ttf");

        // An Id of 0 is the default for no stored person, so idPerson then keeps its empty value.
        if (shared.getInt("Id", 0) != 0)
            idPerson = String.valueOf(shared.getInt("Id", 0));

        displayMetrics = new DisplayMetrics();
        // The metrics come from the default display, so on a 1080 by 2340 screen width becomes
        // 1080 and height 2340.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        // Cached so the Glide helpers can pass context without calling getContext each time.
        context = getContext();
        activity = getActivity();

        mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheetMenu);
        accessPathForMedia = "/" + getResources().getString(R.string.app_name) + "/" + getResources().getString(R.string.app_name) + " ";
    }

    /**
     * Builds the client with an explicit TLS SSLContext whose trust manager wraps the platform
     * default. It then derives the same four services as setRetrofitSettingBySSL.
     */
    public void setRetrofitSettingByDisableSSL() {

        // Read once here and captured by the interceptor, so a store change in preferences reaches
        // the StoreId header only after the services are rebuilt.
        String storeId = !shared.getString("storeId", "").equals(110) ? shared.getString("storeId", "") : String.valueOf(110);

        try {
            // ssl setup
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            X509TrustManager defaultTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            // Each method forwards to the default trust manager, so certificate chains are checked
            // by the default logic through this wrapper object.
            TrustManager[] trustManagers = new TrustManager[]{
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                            defaultTrustManager.checkClientTrusted(chain, authType);
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                            defaultTrustManager.checkServerTrusted(chain, authType);
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return defaultTrustManager.getAcceptedIssuers();
                        }
                    }
            };

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null key manager array means no client certificate is offered.
            sslContext.init(null, trustManagers, new SecureRandom());

            String finalStoreId = storeId;
            client = new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0])
                    .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request original = chain.request();
                        // The copy of each request gets identity headers. PersonId, StoreType, the
                        // linked ids and FCMToken are read from preferences on every call, so a
                        // login or logout takes effect without rebuilding the client. An Id of 0
                        // is sent as an empty PersonId.
                        Request request = original.newBuilder()
                                .header("Source", "App")
                                .header("StoreId", finalStoreId)
                                .header("PersonId", String.valueOf(shared.getInt("Id", 0)).equals("0") ? "" : String.valueOf(shared.getInt("Id", 0)))
                                .header("StoreType", shared.getString("StoreType", ""))
                                .header("LinkedStoreId", shared.getString("LinkedStoreId", ""))
                                .header("LinkedPersonId", shared.getString("LinkedPersonId", ""))
                                .header("Version", "5.3.8")
                                .header("DeviceInfo", "API:" + Build.VERSION.SDK + ",Model:" + Build.MODEL)
                                .header("FCMToken", String.valueOf(shared.getString("fcmToken", "")))
                                .method(original.method(), original.body())
                                .build();
                        return chain.proceed(request);
                    })
                    .build();


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Lenient parsing lets the converters accept slightly malformed JSON. This local instance
        // shadows the gson field.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // getMetaData returns null when the manifest lacks the key, and Retrofit's builder rejects
        // a null base URL, which ends setup in onCreate's catch.
        retrofit = new Retrofit.Builder()
                .baseUrl(getMetaData(getActivity(), "App_API_URL"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // Same base URL and client as retrofit, with the RxJava3 adapter added.
        retrofit2_2 = new Retrofit.Builder()
                .baseUrl(getMetaData(getActivity(), "App_API_URL"))
                .client(client)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // The account API host comes from its own manifest meta-data key.
        accountRetrofit = new Retrofit.Builder()
                .baseUrl(getMetaData(getActivity(), "Account_App_API_URL"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // Default media storage host. It is replaced by the store's ObjectStorageServerURL when
        // settings are loaded and that value is non-empty.
        String liaraUrl = "https://store-media.storage.example/";
        if (appSettingFragment != null) {
            if (!appSettingFragment.ObjectStorageServerURL.equals(""))
                liaraUrl = appSettingFragment.ObjectStorageServerURL;
        }

        Retrofit liaraRetrofit = new Retrofit.Builder()
                .baseUrl(liaraUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        liaraService = liaraRetrofit.create(LiaraService.class);

        // The service proxies are created last, after every builder succeeds; if an earlier step
        // throws, these fields keep their previous values.
        service = retrofit.create(APIService.class);
        service2 = retrofit2_2.create(APIService.class);
        accountService = accountRetrofit.create(APIService.class);
    }

    /**
     * Produces the same services as setRetrofitSettingByDisableSSL but keeps OkHttp's default TLS
     * configuration. A header or base-URL change has to be made in both methods to keep the two
     * paths alike.
     */
    public void setRetrofitSettingBySSL() {
        String storeId = !shared.getString("storeId", "").equals(110) ? shared.getString("storeId", "") : String.valueOf(110);

        // No custom socket factory or hostname verifier is set here, so OkHttp's defaults apply.
        client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request original = chain.request();
                    Request request = original.newBuilder()
                            .header("Source", "App")
                            .header("StoreId", storeId)
                            .header("PersonId", String.valueOf(shared.getInt("Id", 0)).equals("0") ? "" : String.valueOf(shared.getInt("Id", 0)))
                            .header("StoreType", shared.getString("StoreType", ""))
                            .header("LinkedStoreId", shared.getString("LinkedStoreId", ""))
                            .header("LinkedPersonId", shared.getString("LinkedPersonId", ""))
                            .header("Version", "5.3.8")
                            .header("DeviceInfo", "API:" + Build.VERSION.SDK + ",Model:" + Build.MODEL)
                            .header("FCMToken", String.valueOf(shared.getString("fcmToken", "")))
                            .method(original.method(), original.body())
                            .build();
                    return chain.proceed(request);
                })
                .build();

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        retrofit = new Retrofit.Builder()
                .baseUrl(getMetaData(getActivity(), "App_API_URL"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        retrofit2_2 = new Retrofit.Builder()
                .baseUrl(getMetaData(getActivity(), "App_API_URL"))
                .client(client)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        accountRetrofit = new Retrofit.Builder()
                .baseUrl(getMetaData(getActivity(), "Account_App_API_URL"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // Same fallback rule for the media storage host as in setRetrofitSettingByDisableSSL.
        String liaraUrl = "https://store-media.storage.example/";
        if (appSettingFragment != null) {
            if (!appSettingFragment.ObjectStorageServerURL.equals(""))
                liaraUrl = appSettingFragment.ObjectStorageServerURL;
        }

        Retrofit liaraRetrofit = new Retrofit.Builder()
                .baseUrl(liaraUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        liaraService = liaraRetrofit.create(LiaraService.class);

        service = retrofit.create(APIService.class);
        service2 = retrofit2_2.create(APIService.class);
        accountService = accountRetrofit.create(APIService.class);
    }

    /**
     * Treats null, the empty string, "0" and the literal text "null" as missing. Only exact
     * matches count, so "00" or a single space is treated as present.
     */
    public Boolean hasEmptyOrNullOrZero(String value) {
        if (value == null)
            return true;
        else
            return value.equals("") || value.equals("0") || value.equals("null");
    }

    /**
     * Divides the given number by 1024 twice and compares the result with ChatMaxFileSize. For
     * "3145728" that gives 3.0, so a limit of 3 returns true because the test is at-or-above. A
     * non-numeric value or missing settings are logged and give false.
     */
    public boolean checkFileSizeLimit(String FileSizeInKb) {
        try {
            Double FileSizeInMb = Double.valueOf(FileSizeInKb) / 1024 / 1024;
            if (FileSizeInMb >= Double.valueOf(appSettingFragment.ChatMaxFileSize))
                return true;
            else
                return false;
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
        return false;
    }

    /**
     * Subclasses call this during view setup. It stores the root for the other helpers and shows
     * the bottom bar unless the first extra argument is false, so init(v) and init(v, true) behave
     * the same.
     */
    public void init(View view, boolean... showNavBar) {
        this.view = view;
        progressBar = (RelativeLayout) view.findViewById(R.id.progress_bar_fragment);
        if (showNavBar.length > 0)
            showNavBar(showNavBar[0]);
        else
            showNavBar(true);
    }

    //Header
    public void header(String headerTitle, Boolean showNavBar, boolean showBackButton, boolean hiddenActionSection) {
        // The three-argument version runs first and hides lin_seenCount with GONE; the branches
        // below only change what the extra flag affects.
        this.header(headerTitle, showNavBar, showBackButton);

        // Without a back button, the back slot becomes INVISIBLE, so it still takes up space. With
        // a back button, lin_seenCount becomes INVISIBLE instead of GONE, which also keeps its
        // space.
        if (!showBackButton && hiddenActionSection)
            view.findViewById(R.id.back).setVisibility(View.INVISIBLE);
        else if (showBackButton && hiddenActionSection)
            view.findViewById(R.id.lin_seenCount).setVisibility(View.INVISIBLE);
    }

    /**
     * Configures the shared header inside view. It hides the search and seen-count controls,
     * optionally hides the back button, wires back navigation and sets the title.
     */
    public void header(String headerTitle, Boolean showNavBar, boolean showBackButton) {
        try {
            _showNavBarPreviousFragment = showNavBar;

            ImageView BackButton = view.findViewById(R.id.back);
            view.findViewById(R.id.btn_search_chat).setVisibility(View.GONE);
            view.findViewById(R.id.lin_seenCount).setVisibility(View.GONE);

            if (!showBackButton)
                BackButton.setVisibility(View.GONE);

            BackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The active fragment is read from the container when the button is tapped,
                    // not from the fragment that built this header.
                    Fragment activeFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
                    // Product list and category screens share the static
                    // ProductCategoriesFragment.level. Going back lowers it by one but never below
                    // 1: from level 3 one tap gives 2, and at level 1 it stays 1.
                    if (activeFragment instanceof ProductListFragment || activeFragment instanceof ProductCategoriesFragment)
                        if (ProductCategoriesFragment.level >= 2)
                            ProductCategoriesFragment.level--;

                    // Restores the bottom bar to the state given when this header was built.
                    showNavBar(showNavBar);
                    // With one entry or none on the back stack, nothing is popped, so the root
                    // screen stays and only the bar changes.
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
                        getActivity().getSupportFragmentManager().popBackStack();
                        // The keyboard is hidden after the pop request, using whichever view has
                        // focus at that moment.
                        View v = getActivity().getCurrentFocus();
                        if (v != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }

                }
            });

            //Set title
            if (headerTitle != null) {
                TextView txtTitle = (TextView) view.findViewById(R.id.header_title);
                txtTitle.setText(headerTitle);
                // Selecting the TextView is what starts marquee scrolling when the layout uses
                // marquee ellipsizing.
                txtTitle.setSelected(true);

                //Set ScreenName for fireBase console
                if (!headerTitle.equals("")) {
                    // Only non-empty titles are logged as a screen view event, with the title as
                    // the Title parameter.
                    Bundle bundleFB = new Bundle();
                    bundleFB.putString("Title", headerTitle);
                    Application.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundleFB);
                }
            }
        } catch (Exception exception) {
            // If the header views are missing from the layout, the screen is popped and the
            // failure is logged.
            getActivity().getSupportFragmentManager().popBackStack();
            SysLog(exception, null, false, true);
        }
    }

    /**
     * Opens the given address in WebFragment with an empty header and options hidden. The string
     * goes through Uri.parse and back to text, so it is passed on as given.
     */
    public void openBrowser(String searchUrl) {
        Bundle payload = new Bundle();
        payload.putString("Header", "");
        payload.putString("Page", Uri.parse(searchUrl).toString());
        payload.putBoolean("showOption", false);
        Fragment myFragment = new WebFragment();
        myFragment.setArguments(payload);
        addFragment(myFragment);
        return;
    }

    /**
     * Adds the fragment on top of the current one in the HomeActivity container, so the screen
     * below stays alive. The back-stack entry is named after the fragment's class, and the
     * optional first tag becomes the fragment tag, empty when absent. Returns false only for a
     * null fragment; with no activity attached it returns true without committing anything.
     */
    public Boolean addFragment(Fragment fragment, Object... tag) {
        if (fragment == null)
            return false;

        String fragmentTag = "";
        if (tag.length != 0)
            fragmentTag = String.valueOf(tag[0]);

        if (getActivity() != null)
            this.getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.nav_host_fragment_activity_main, fragment, fragmentTag)
                    .addToBackStack(fragment.getClass().getName())
                    .commit();
        return true;
    }

    /**
     * Also adds on top rather than replacing. It first pops the top back-stack entry when more
     * than one exists, then marks the matching bottom-bar item for four known screens, and commits
     * with an unnamed back-stack entry.
     */
    public Boolean replaceFragment(Fragment fragment) {
        if (fragment == null)
            return false;

        clearBackStack();
        // The host must be HomeActivity for these casts. menuSelected is set to 4 for the cart, 5
        // for profile, 3 for chat and 4 for club; any other fragment class leaves the bar
        // unchanged.
        if (fragment.getClass().equals(ShoppingCartFragment.class)) {
            ((HomeActivity) getActivity()).navView.getMenu().findItem(R.id.navigation_shoppingCart).setChecked(true);
            ((HomeActivity) getActivity()).menuSelected = 4;
        } else if (fragment.getClass().equals(ProfileFragment.class)) {
            ((HomeActivity) getActivity()).navView.getMenu().findItem(R.id.navigation_profile).setChecked(true);
            ((HomeActivity) getActivity()).menuSelected = 5;
        } else if (fragment.getClass().equals(ChatFragment.class)) {
            ((HomeActivity) getActivity()).navView.getMenu().findItem(R.id.navigation_chat).setChecked(true);
            ((HomeActivity) getActivity()).menuSelected = 3;
        } else if (fragment.getClass().equals(ClubFragment.class)) {
            ((HomeActivity) getActivity()).navView.getMenu().findItem(R.id.navigation_club).setChecked(true);
            ((HomeActivity) getActivity()).menuSelected = 4;
        }

        if (getActivity() != null) {
            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.nav_host_fragment_activity_main, fragment)
                    .addToBackStack(null)
                    .commit();
        }

        return true;
    }

    /**
     * popBackStack removes only the top entry and runs asynchronously, so at most one screen is
     * removed and the count changes only once the transaction executes.
     */
    public void clearBackStack() {
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1)
            getActivity().getSupportFragmentManager().popBackStack();
    }

    // back from fragments
    public void finishFragmentWithShowNavbar() {
        // Pops the top entry and makes the bottom bar visible, whatever the previous screen chose.
        getActivity().getSupportFragmentManager().popBackStack();
        showNavBar(true);
    }

    //Navigation
    public void showNavBar(Boolean show) {
        // The host must be HomeActivity, and a null argument fails when it is unboxed.
        if (show)
            ((HomeActivity) getActivity()).navView.setVisibility(View.VISIBLE);
        else
            ((HomeActivity) getActivity()).navView.setVisibility(View.GONE);
        System.out.println("Show NavBar : " + show.toString());
    }

    //NavigationDrawerMenu
    public void createNavigationDrawerMenu() {
        // Opening is skipped while the drawer already shows, so repeated taps do not rebuild it
        // mid-display.
        if (!mBottomSheetDialog.isShowing()) {
            // CheckLogin inflates and fills a new menuView, which must exist before it is set as
            // the content.
            CheckLogin();
            mBottomSheetDialog.setContentView(menuView);
            // The drawer takes two thirds of the screen width at full height and is anchored to
            // the right; for a width of 1080 that is 720 pixels.
            mBottomSheetDialog.getWindow().setLayout(width * 2 / 3, ViewGroup.LayoutParams.MATCH_PARENT);
            mBottomSheetDialog.getWindow().setGravity(Gravity.RIGHT);
            mBottomSheetDialog.show();
        }
    }

    /**
     * Builds one row for each entry of the stored dynamicMenu JSON array and appends it to the
     * dynamic_menu_list container in the given menuView.
     */
    public void createDynamicListMenu(Dialog mBottomSheetDialog, View menuView) {
        try {
            // When nothing is stored, the empty default makes the JSONArray constructor throw; the
            // catch logs this and the list gets no rows.
            if (shared.getString("dynamicMenu", "") != null) {
                List<DynamicMenu> list = new ArrayList<>();

                JSONArray DynamicMenuJsonArray = new JSONArray(shared.getString("dynamicMenu", ""));
                for (int i = 0; i < DynamicMenuJsonArray.length(); i++) {
                    // Entries are added to list in order, so index i matches the row built in this
                    // pass, and the j captured below points to the same entry when it is tapped.
                    list.add(gson.fromJson(DynamicMenuJsonArray.getJSONObject(i).toString(), DynamicMenu.class));

                    View childView = getLayoutInflater().inflate(R.layout._menu_list_item, null);
                    TextView title = childView.findViewById(R.id.title);
                    title.setText(list.get(i).Title);
                    ImageView icon = childView.findViewById(R.id.icon);
                    // A missing or blank icon name shows the default image.
                    DownloadImageOrGifGlide(list.get(i).IconFilename, icon, R.drawable.default_image);

                    final int j = i;
                    childView.setOnClickListener(v -> {
                        // Menu URLs that contain WebURL minus its first eleven characters open in
                        // the in-app WebFragment. Any other URL goes to an external ACTION_VIEW
                        // handler.
                        if (list.get(j).URL.contains(appSettingFragment.WebURL.substring(11))) {
                            openInWebViewWithURL(list.get(j).Title, list.get(j).URL, true);
                        } else {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(list.get(j).URL));
                                startActivity(intent);
                            } catch (Exception e) {
                                SysLog(null, e, false, true, this.getClass().getName());
                            }
                        }
                        // The drawer closes after any row tap, including when the external launch
                        // failed and was logged.
                        mBottomSheetDialog.cancel();
                    });
                    LinearLayout target = menuView.findViewById(R.id.dynamic_menu_list);
                    target.addView(childView);
                }
            }
        } catch (Exception e) {
            SysLog(e, null, false, true);
        }
    }

    /**
     * Builds the whole drawer. It inflates menu_home, wires the fixed rows to this fragment's
     * onClick, fills the tag, brand, dynamic and social entries, the logo and the store name, and
     * applies store-type and login visibility.
     */
    private void CheckLogin() {
        try {
            menuView = getLayoutInflater().inflate(R.layout.menu_home, null);
            menuView.findViewById(R.id.menu_sign_in_out).setOnClickListener(this);
            menuView.findViewById(R.id.menu_profile).setOnClickListener(this);
            menuView.findViewById(R.id.menu_aticlub).setOnClickListener(this);
            menuView.findViewById(R.id.menu_credit_cart).setOnClickListener(this);
            menuView.findViewById(R.id.menu_my_order).setOnClickListener(this);
            menuView.findViewById(R.id.menu_favorite).setOnClickListener(this);
            menuView.findViewById(R.id.menu_invite_friend).setOnClickListener(this);
            menuView.findViewById(R.id.menu_category).setOnClickListener(this);
            menuView.findViewById(R.id.menu_tag).setOnClickListener(this);
            menuView.findViewById(R.id.menu_brand).setOnClickListener(this);

            ////////////////////////////// Product Tag //////////////////////////////
            if (appSettingFragment.ProductTagTitle != null && !appSettingFragment.ProductTagTitle.isEmpty()) {
                TextView txt_tag = menuView.findViewById(R.id.txt_tag);
                txt_tag.setText(appSettingFragment.ProductTagTitle);
            } else {
                menuView.findViewById(R.id.menu_tag).setVisibility(View.GONE);
            }

            ////////////////////////////// Product Brand //////////////////////////////
            if (appSettingFragment.ProductBrandTitle != null && !appSettingFragment.ProductBrandTitle.isEmpty()) {
                TextView txt_brand = menuView.findViewById(R.id.txt_brand);
                txt_brand.setText(appSettingFragment.ProductBrandTitle);
            } else {
                menuView.findViewById(R.id.menu_brand).setVisibility(View.GONE);
            }

            // Login state comes from preferences, not from a server check.
            Boolean isLogin = shared.getBoolean("IsLogin", false);

            // Dynamic rows go into this newly inflated menuView, so they do not pile up across
            // openings.
            createDynamicListMenu(mBottomSheetDialog, menuView);
            String[] SocialHeaders = {appSettingFragment.Social1,
                    appSettingFragment.Social2,
                    appSettingFragment.Social3,
                    appSettingFragment.Social4};

            String[] SocialURLs = {appSettingFragment.Social1URL,
                    appSettingFragment.Social2URL,
                    appSettingFragment.Social3URL,
                    appSettingFragment.Social4URL};

            // The social strip becomes visible when any of the four icon fields is non-null. Each
            // icon loads only for a non-null slot; the other slots keep the layout's image.
            if (SocialHeaders[0] != null || SocialHeaders[1] != null || SocialHeaders[2] != null || SocialHeaders[3] != null) {
                LinearLayout Social = (LinearLayout) menuView.findViewById(R.id.social);
                Social.setVisibility(View.VISIBLE);
            }

            ImageView SocialBtn1 = (ImageView) menuView.findViewById(R.id.social1);
            if (SocialHeaders[0] != null) DownloadImageOrGifGlide(SocialHeaders[0], SocialBtn1, R.drawable.default_image);
            SocialBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing while the first slot has no configured URL.
                    if (SocialURLs[0] == null) return;
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse("https://eitaa.com/");
                        intent.setData(uri);
                        intent.setPackage("ir.eitaa.messenger");
                        startActivity(intent);
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                    }
                }
            });

            ImageView SocialBtn2 = (ImageView) menuView.findViewById(R.id.social2);
            if (SocialHeaders[1] != null) DownloadImageOrGifGlide(SocialHeaders[1], SocialBtn2, R.drawable.default_image);
            SocialBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This slot and the next two open their own configured URL through any app
                    // that handles ACTION_VIEW, and launch errors are logged.
                    if (SocialURLs[1] == null) return;
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(SocialURLs[1]);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                    }
                }
            });

            ImageView SocialBtn3 = (ImageView) menuView.findViewById(R.id.social3);
            if (SocialHeaders[2] != null) DownloadImageOrGifGlide(SocialHeaders[2], SocialBtn3, R.drawable.default_image);
            SocialBtn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SocialURLs[2] == null) return;
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(SocialURLs[2]);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                    }
                }
            });

            ImageView SocialBtn4 = (ImageView) menuView.findViewById(R.id.social4);
            if (SocialHeaders[3] != null) DownloadImageOrGifGlide(SocialHeaders[3], SocialBtn4, R.drawable.default_image);
            SocialBtn4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SocialURLs[3] == null) return;
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(SocialURLs[3]);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        SysLog(e, null, false, true);
                    }
                }
            });

            // Vendor sign
            LinearLayout vendorSign = menuView.findViewById(R.id.alsaria_sign);
            vendorSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse("http://www.store-vendor.example/");
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception ex) {
                        SysLog(null, ex, false, true);
                    }
                }
            });

            // Runs after the tag and brand setup, so the store-type rules can hide those rows
            // again.
            setupDrawerLayoutItems(menuView, isLogin);

            // Only logged-in users trigger the server call for live credit and club score.
            if (isLogin)
                menuDetail(menuView);

            //// Logo ////
            ImageView logo = (ImageView) menuView.findViewById(R.id.logo);
            // The logo always loads; a missing file name falls back to the default image.
            DownloadImageOrGifGlide(appSettingFragment.StoreLogoFilename, logo, R.drawable.default_image);

            ImageView enamad = (ImageView) menuView.findViewById(R.id.e_namad);
            // The badge image and its tap handler exist only when eNamadFilename is set. A tap
            // opens WebURL with eNamads appended in an external viewer, and only when WebURL is
            // non-null.
            if (appSettingFragment.eNamadFilename != null) {
                enamad.setVisibility(View.VISIBLE);
                DownloadImageOrGifGlide(appSettingFragment.eNamadFilename, enamad, R.drawable.default_image);

                enamad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (appSettingFragment.WebURL != null) {
                                String enamadUrl = appSettingFragment.WebURL + "eNamads";
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri uri = Uri.parse(enamadUrl);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            SysLog(null, e, false, true);
                        }
                    }
                });
            }
            TextView storeName = (TextView) menuView.findViewById(R.id.store_name);
            storeName.setText(appSettingFragment.StoreName);

            // The slogan row stays hidden unless the slogan is non-empty.
            if (appSettingFragment.Slogan != null && !appSettingFragment.Slogan.equals("")) {
                TextView slogan = (TextView) menuView.findViewById(R.id.store_slogan);
                slogan.setVisibility(View.VISIBLE);
                slogan.setText(appSettingFragment.Slogan);
            }
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    ///// Linked Person ///
    public String getStoreId() {
        // With no linked store, or a linked store equal to the own store, the own storeId is
        // returned; otherwise the linked id wins. For storeId 7 and LinkedStoreId 9 the result is
        // 9.
        if (shared.getString("LinkedStoreId", "").equals(""))
            return shared.getString("storeId", "");
        else if (shared.getString("storeId", "").equals(shared.getString("LinkedStoreId", "")))
            return shared.getString("storeId", "");
        else
            return shared.getString("LinkedStoreId", "");
    }

    public String getPersonId() {
        // Same rule for people. An empty LinkedPersonId, or one equal to the own Id, gives the own
        // Id as text, so with no stored person and no link the result is "0".
        if (shared.getString("LinkedPersonId", "").equals(""))
            return String.valueOf(shared.getInt("Id", 0));
        else if (String.valueOf(shared.getInt("Id", 0)).equals(shared.getString("LinkedPersonId", "")))
            return String.valueOf(shared.getInt("Id", 0));
        else
            return shared.getString("LinkedPersonId", "");
    }

    public String getImageFilePerson() {
        // When both image names match, including when both are empty, the own ImageFileName is
        // used. Any difference returns LinkedImageFileName, even when that one is empty.
        if (shared.getString("ImageFileName", "").equals(shared.getString("LinkedImageFileName", "")))
            return shared.getString("ImageFileName", "");
        else
            return shared.getString("LinkedImageFileName", "");
    }

    public String getPersonName() {
        // The own first and last names are used only when LinkedPersonId equals the own Id as
        // text. An empty LinkedPersonId never equals that text, so LinkedPersonName is returned in
        // that case.
        if (String.valueOf(shared.getInt("Id", 0)).equals(shared.getString("LinkedPersonId", "")))
            return shared.getString("FirstName", "") + " " + shared.getString("LastName", "");
        else
            return shared.getString("LinkedPersonName", "");
    }

    /**
     * Decodes the escaped URI string, reads the file at its path and compares its size in
     * megabytes with ChatMaxFileSize. 5,242,880 bytes is 5.0, which counts as illegal for a limit
     * of 5 because the test is at-or-above. File.length gives 0 for a missing file, so such a file
     * passes unless the limit is 0 or less.
     */
    public boolean isFileSizeIllegal(String strUri) {
        try {
            Uri decodedUri = Uri.parse(Uri.decode(strUri));
            File mfile = new File(decodedUri.getPath());
            long size = mfile.length();
            Double FileSizeInMb = Double.valueOf(size) / 1024 / 1024;
            if (FileSizeInMb >= Double.valueOf(appSettingFragment.ChatMaxFileSize))
                return true;
            else
                return false;
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
        return false;
    }

    /**
     * On Android 10 and later the folder sits in the app-specific external directory; earlier
     * versions use the shared external storage root. FileType is appended after the trailing space
     * of accessPathForMedia.
     */
    public File getFilePath(String FileType) {
        File filePath;
        accessPathForMedia = "/" + getResources().getString(R.string.app_name) + "/" + getResources().getString(R.string.app_name) + " ";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            filePath = new File(getContext().getExternalFilesDir(null) + accessPathForMedia + FileType);
        else
            filePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + accessPathForMedia + FileType);
        return filePath;
    }

    /**
     * Returns the type name of the first network reported as connected. It returns an empty string
     * when no network is connected or the service is unavailable, so callers test for emptiness
     * rather than a boolean.
     */
    public String isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                        return info[i].getTypeName();
        }
        return "";
    }

    /**
     * Disables the resend control for two minutes, shows the time left as mm:ss each second, then
     * re-enables it with the resend label.
     */
    public void resetCodeCountDownTimer(TextView txtResendCode) {

        //reset count down timer
        txtResendCode.setEnabled(false);
        txtResendCode.setClickable(false);

        // The timer is not stored anywhere, so it cannot be cancelled and keeps writing to the
        // given TextView until it finishes.
        new CountDownTimer(120000, 1000) {
            public void onTick(long millisUntilFinished) {

                // With 95,000 ms left, minutes is 1 and seconds is 35, shown as 01:35. The modulo
                // keeps each field to two digits.
                long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
                long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;

                String timer = String.format("%02d:%02d", minutes, seconds);
                txtResendCode.setText(timer);
            }

            public void onFinish() {
                txtResendCode.setEnabled(true);
                txtResendCode.setClickable(true);
                txtResendCode.setText(R.string.resend_code);
            }
        }.start();
    }

    /**
     * Handles the drawer's fixed rows. The dialog is cancelled before navigating, so the drawer
     * does not stay over the new screen.
     */
    @Override
    public void onClick(View view) {
        try {
            mBottomSheetDialog.cancel();
            switch (view.getId()) {
                case R.id.menu_profile: {
                    // When the store type is l and the home page is disabled, ProfileFragment
                    // replaces the container content. Otherwise the bottom bar's profile tab is
                    // selected, and HomeActivity.choosePage receives the login flag.
                    if (appSettingFragment.StoreType.toLowerCase().equals("l") && !appSettingFragment.AppHomePageEnabled)
                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.nav_host_fragment_activity_main, new ProfileFragment())
                                .addToBackStack(null)
                                .commit();
                    else {
                        ((HomeActivity) getActivity()).navView.getMenu().findItem(R.id.navigation_profile).setChecked(true);
                        ((HomeActivity) getActivity()).choosePage(R.id.navigation_profile, shared.getBoolean("IsLogin", false));
                    }
                }
                break;
                case R.id.menu_sign_in_out: {
                    Fragment fragment = new SignUp_SingInFragment();
                    Bundle bundle = new Bundle();
                    // PageAfterLogin tells the sign-in screen where to go next; here it is Home.
                    bundle.putString("PageAfterLogin", "Home");
                    fragment.setArguments(bundle);
                    addFragment(fragment);
                }
                break;
                case R.id.menu_aticlub: {
                    ((HomeActivity) getActivity()).choosePage(R.id.navigation_club, shared.getBoolean("IsLogin", false));
                }
                break;
                case R.id.menu_credit_cart: {
                    // The credit, orders and invite rows open dashboard pages under WebURL in
                    // WebFragment, all with the same dashboard title.
                    openInWebView(getResources().getString(R.string.textView_Dashboard), "/UP/Credit", false);
                }
                break;
                case R.id.menu_my_order: {
                    openInWebView(getResources().getString(R.string.textView_Dashboard), "/UP/Orders", false);
                }
                break;
                case R.id.menu_favorite: {
                    Bundle bundle = new Bundle();
                    bundle.putString("searchType", "favorite");
                    // The favorites list reuses ProductListFragment, with searchType favorite and
                    // a fixed header title.
                    bundle.putString("productListTitleHeader", "محصولات مورد علاقه");
                    Fragment fragment = new ProductListFragment();
                    fragment.setArguments(bundle);
                    addFragment(fragment);
                }
                break;
                case R.id.menu_invite_friend: {
                    openInWebView(getResources().getString(R.string.textView_Dashboard), "/UP/Friends", false);
                }
                break;
                case R.id.menu_category: {
                    Bundle bundle = new Bundle();
                    bundle.putString("CategoryName", getResources().getString(R.string.header_categories));
                    // level is static and is reset to 1 before the category root opens, so the
                    // back button's decrement starts from the top level.
                    ProductCategoriesFragment.level = 1;
                    Fragment fragment = new ProductCategoriesFragment();
                    fragment.setArguments(bundle);
                    addFragment(fragment);
                }
                break;
                case R.id.menu_tag: {
                    Bundle bundle = new Bundle();
                    // The tag and brand lists take their header from the configurable titles
                    // checked in CheckLogin.
                    bundle.putString("headerTitle", appSettingFragment.ProductTagTitle);
                    Fragment fragment = new TagListFragment();
                    fragment.setArguments(bundle);
                    addFragment(fragment);
                }
                break;
                case R.id.menu_brand: {
                    Bundle bundle = new Bundle();
                    bundle.putString("headerTitle", appSettingFragment.ProductBrandTitle);
                    Fragment fragment = new BrandListFragment();
                    fragment.setArguments(bundle);
                    addFragment(fragment);
                }
                break;
            }
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    /**
     * Returns true only when the permissions are already granted, after creating the media
     * folders. Otherwise it starts an asynchronous request and returns false;
     * onRequestPermissionsResult creates the folders later if the request is granted, so callers
     * must retry their action after that.
     */
    public boolean checkStoragePermissions() {
        // Android 13 and later replace the broad storage permissions with separate read
        // permissions for images, audio and video.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
                createDirectorsInStorage();
                return true;
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{
                        android.Manifest.permission.READ_MEDIA_IMAGES,
                        android.Manifest.permission.READ_MEDIA_AUDIO,
                        android.Manifest.permission.READ_MEDIA_VIDEO,
                },
                        StoragePermissionRequestCode);
                return false;
            }
        } else if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            createAllDirectory();
            return true;
        } else {
            requestStoragePermission(false, false);
            return false;
        }
    }

    /**
     * Same pattern as checkStoragePermissions plus RECORD_AUDIO. Below Android 13 a denial asks
     * for storage and audio together under CameraAndStoragePermissionRequestCode.
     */
    public boolean checkCameraAndStorageAndAudioRecordPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                createDirectorsInStorage();
                return true;
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{
                        android.Manifest.permission.READ_MEDIA_IMAGES,
                        android.Manifest.permission.READ_MEDIA_AUDIO,
                        android.Manifest.permission.READ_MEDIA_VIDEO,
                        android.Manifest.permission.RECORD_AUDIO,
                },
                        CameraAndStoragePermissionRequestCode);
                return false;
            }
        } else if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            createDirectorsInStorage();
            return true;
        } else {
            requestStoragePermission(true, true);
            return false;
        }
    }

    /**
     * Checks the same permissions as checkStoragePermissions but reports under
     * CameraAndStoragePermissionRequestCode.
     */
    public boolean checkCameraAndStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
                createDirectorsInStorage();
                return true;
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{
                        android.Manifest.permission.READ_MEDIA_IMAGES,
                        android.Manifest.permission.READ_MEDIA_AUDIO,
                        android.Manifest.permission.READ_MEDIA_VIDEO,
                },
                        CameraAndStoragePermissionRequestCode);
                return false;
            }
        } else if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            createDirectorsInStorage();
            return true;
        } else {
            requestStoragePermission(true, false);
            return false;
        }
    }

    /**
     * Adds RECORD_AUDIO to the storage checks. On Android 13 and later the request uses code 0,
     * which onRequestPermissionsResult sends straight to its default branch without creating
     * folders.
     */
    public boolean checkAudioRecordPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                createDirectorsInStorage();
                return true;
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{
                        android.Manifest.permission.READ_MEDIA_IMAGES,
                        android.Manifest.permission.READ_MEDIA_AUDIO,
                        android.Manifest.permission.READ_MEDIA_VIDEO,
                        android.Manifest.permission.RECORD_AUDIO},
                        0);
                return false;
            }
        } else if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            createDirectorsInStorage();
            return true;
        } else {
            requestStoragePermission(false, true);
            return false;
        }
    }

    /**
     * Only Android 13 and later have a runtime notification permission, so older versions do
     * nothing, and errors are ignored.
     */
    public void getNotificationPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps the two flags to a request: audioAccess adds RECORD_AUDIO. The code is
     * CameraAndStoragePermissionRequestCode whenever writeExternalAccess is true,
     * AudioRecordPermissionRequestCode for audio alone, and StoragePermissionRequestCode for
     * neither. For example, (false, true) asks for write, read and audio under
     * AudioRecordPermissionRequestCode.
     */
    public void requestStoragePermission(boolean writeExternalAccess, boolean audioAccess) {
        if (writeExternalAccess && audioAccess) {
            ActivityCompat.requestPermissions(this.getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO},
                    CameraAndStoragePermissionRequestCode);
        } else if (audioAccess && !writeExternalAccess) {
            ActivityCompat.requestPermissions(this.getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO},
                    AudioRecordPermissionRequestCode);
        } else if (writeExternalAccess && !audioAccess)
            ActivityCompat.requestPermissions(this.getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    CameraAndStoragePermissionRequestCode);
        else
            ActivityCompat.requestPermissions(this.getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    StoragePermissionRequestCode);
    }

    /**
     * Creates the Images, Video, Audio and Files folders under the media path if they are absent.
     * mkdirs also creates missing parents, and its result is not checked.
     */
    public void createAllDirectory() {
        // create images ==========
        File imageFile;
        // On Android 10 and later the base is the app-specific external directory; earlier, it is
        // the shared storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            imageFile = new File(getActivity().getExternalFilesDir(null) + accessPathForMedia + "Images");
        else
            imageFile = new File(Environment.getExternalStorageDirectory(), accessPathForMedia + "Images");

        if (!imageFile.exists())
            imageFile.mkdirs(); // create folder

        // create videos ==========
        File videoFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            videoFile = new File(getActivity().getExternalFilesDir(null) + accessPathForMedia + "Video");
        else
            videoFile = new File(Environment.getExternalStorageDirectory(), accessPathForMedia + "Video");

        if (!videoFile.exists())
            videoFile.mkdirs(); // create folder

        // create audios ==========
        File audioFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            audioFile = new File(getActivity().getExternalFilesDir(null) + accessPathForMedia + "Audio");
        else
            audioFile = new File(Environment.getExternalStorageDirectory(), accessPathForMedia + "Audio");

        if (!audioFile.exists())
            audioFile.mkdirs(); // create folder

        // create files ==========
        File filesFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            filesFile = new File(getActivity().getExternalFilesDir(null) + accessPathForMedia + "Files");
        else
            filesFile = new File(Environment.getExternalStorageDirectory(), accessPathForMedia + "Files");

        if (!filesFile.exists())
            filesFile.mkdirs(); // create folder
    }

    /**
     * Creates the media folders when the leading results for the request's code are all granted:
     * two for the storage code, three for the camera and audio codes, and four for the combined
     * code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    boolean notificationPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                }
                break;
            case CameraAndStoragePermissionRequestCode:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    createAllDirectory();
                    Log.d("Permission", "CameraAndStoragePermissionRequestCode: granted");
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            case AudioRecordPermissionRequestCode:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    createAllDirectory();
                    Log.d("Permission", "CameraAndStoragePermissionRequestCode: granted");
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            case StoragePermissionRequestCode:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    createAllDirectory();
                    Log.d("Permission", "StoragePermissionRequestCode: granted");
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            case CameraAndStorageAndAudioRecordPermissionRequestCode:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                    createAllDirectory();
                    Log.d("Permission", "CameraAndStoragePermissionRequestCode: granted");
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Creates the same four media folders as createAllDirectory, under the same base chosen by
     * Android version.
     */
    public void createDirectorsInStorage() {
        // create images ==========
        File imageFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            imageFile = new File(getActivity().getExternalFilesDir(null) + accessPathForMedia + "Images");
        else
            imageFile = new File(Environment.getExternalStorageDirectory(), accessPathForMedia + "Images");

        if (!imageFile.exists())
            imageFile.mkdirs(); // create folder

        // create videos ==========
        File videoFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            videoFile = new File(getActivity().getExternalFilesDir(null) + accessPathForMedia + "Video");
        else
            videoFile = new File(Environment.getExternalStorageDirectory(), accessPathForMedia + "Video");

        if (!videoFile.exists())
            videoFile.mkdirs(); // create folder

        // create audios ==========
        File audioFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            audioFile = new File(getActivity().getExternalFilesDir(null) + accessPathForMedia + "Audio");
        else
            audioFile = new File(Environment.getExternalStorageDirectory(), accessPathForMedia + "Audio");

        if (!audioFile.exists())
            audioFile.mkdirs(); // create folder

        // create files ==========
        File filesFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            filesFile = new File(getActivity().getExternalFilesDir(null) + accessPathForMedia + "Files");
        else
            filesFile = new File(Environment.getExternalStorageDirectory(), accessPathForMedia + "Files");

        if (!filesFile.exists())
            filesFile.mkdirs(); // create folder
    }

    /**
     * Loads an image through Glide with rounded corners. roundedPx is given in dp and converted,
     * margin is passed as is, and DiskCacheStrategy.ALL caches both the source and the transformed
     * result.
     */
    public void DownloadImageOrGifGlideRoundedCorner(String ImagePath, ImageView Imageview, int placeHolderId, int roundedPx, int margin, RoundedCornersTransformation.CornerType corner) {
        Glide.with(context)
                .load(ImagePath)
                .placeholder(placeHolderId)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(context, convertDpTpPx(roundedPx), margin, corner)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(Imageview);
    }

    /**
     * Hides drawer rows by store type and login state, then fills in name, credit and score for
     * logged-in users.
     */
    public void setupDrawerLayoutItems(View menuView, Boolean isLogin) {
        String storeType = appSettingFragment.StoreType.toLowerCase();
        try {
            // Store type letters are tested after lowercasing. Without s the shopping rows are
            // hidden, and without c the club row is hidden, so "SC" keeps both groups and "L"
            // hides both.
            if (!storeType.toLowerCase().contains("s")) {
                menuView.findViewById(R.id.menu_credit_cart).setVisibility(View.GONE);
                menuView.findViewById(R.id.menu_my_order).setVisibility(View.GONE);
                menuView.findViewById(R.id.menu_favorite).setVisibility(View.GONE);
                menuView.findViewById(R.id.menu_invite_friend).setVisibility(View.GONE);
                menuView.findViewById(R.id.menu_category).setVisibility(View.GONE);
                menuView.findViewById(R.id.menu_tag).setVisibility(View.GONE);
            }

            if (!storeType.toLowerCase().contains("c")) {
                menuView.findViewById(R.id.menu_aticlub).setVisibility(View.GONE);
            }

            // Logged-out users lose every personal row and see the two horizontal rules; logged-in
            // users lose the sign-in row instead.
            if (!isLogin) {
                menuView.findViewById(R.id.menu_profile).setVisibility(View.GONE);
                menuView.findViewById(R.id.menu_credit_cart).setVisibility(View.GONE);
                menuView.findViewById(R.id.menu_aticlub).setVisibility(View.GONE);
                menuView.findViewById(R.id.h_rule0).setVisibility(View.VISIBLE);
                menuView.findViewById(R.id.h_rule1).setVisibility(View.VISIBLE);
                menuView.findViewById(R.id.menu_my_order).setVisibility(View.GONE);
                menuView.findViewById(R.id.menu_favorite).setVisibility(View.GONE);
                menuView.findViewById(R.id.menu_invite_friend).setVisibility(View.GONE);
            } else {
                menuView.findViewById(R.id.menu_sign_in_out).setVisibility(View.GONE);
                TextView menu_profile = menuView.findViewById(R.id.menu_profile_text);
                menu_profile.setText(shared.getString("FirstName", "") + " " + shared.getString("LastName", ""));

                TextView menu_credit = (TextView) menuView.findViewById(R.id.menu_credit_cart_text);
                // Credit is shown as an absolute whole value with grouping separators, with a
                // space on each side: -12500 becomes 12,500 in an English locale.
                menu_credit.setText(String.format(" %,d ", Math.abs(appSettingFragment.PersonTotalCredit.intValue())));

                TextView menu_club = (TextView) menuView.findViewById(R.id.menu_aticlub_text);
                // This score from preferences is shown until menuDetail replaces it with the
                // server's value.
                menu_club.setText(" " + String.valueOf(shared.getInt("TotalScore", 0)));
            }
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    /**
     * Shows spinners and asks the server for the person's current credit and club score. On
     * success it writes them into the drawer and reveals their rows; the name is set right away
     * from preferences.
     */
    private void menuDetail(View menuView) {
        try {
            //set Total Credit
            menuView.findViewById(R.id.credit_progressBar).setVisibility(View.VISIBLE);
            menuView.findViewById(R.id.clubScore_progressBar).setVisibility(View.VISIBLE);
            Call call = service.AppPersonSettings();
            call.enqueue(new Callback<AppPersonSettings>() {
                @Override
                public void onResponse(Call<AppPersonSettings> call, Response<AppPersonSettings> response) {
                    AppPersonSettings appPersonSettings = response.body();
                    // A null body leaves the drawer as it is.
                    if (appPersonSettings == null)
                        return;
                    TextView menu_credit = menuView.findViewById(R.id.menu_credit_cart_text);
                    menu_credit.setText(String .format(" %,d ", appPersonSettings.TotalCredit));
                    TextView menu_club = menuView.findViewById(R.id.menu_aticlub_text);
                    // The score text puts the var_rate string after the number.
                    menu_club.setText(String.format(" %d " + getResources().getString(R.string.var_rate), appPersonSettings.ClubTotalScore));
                    menuView.findViewById(R.id.credit_progressBar).setVisibility(View.GONE);
                    menuView.findViewById(R.id.clubScore_progressBar).setVisibility(View.GONE);
                    menuView.findViewById(R.id.club_score_parent).setVisibility(View.VISIBLE);
                    menuView.findViewById(R.id.total_credit_parent).setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(Call<AppPersonSettings> call, Throwable t) {
                    SysLog(null, t, false, true);
                    progressBarDissmiss();
                }
            });

            //set Name
            TextView menu_profile = menuView.findViewById(R.id.menu_profile_text);
            menu_profile.setText(shared.getString("FirstName", "") + " " + shared.getString("LastName", ""));
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    /**
     * Clears all web view cookies, both session and persistent, so the next web page starts
     * without stored cookies.
     */
    public void resetWebView() {
        CookieManager cm = CookieManager.getInstance();
        cm.removeSessionCookie();
        cm.removeAllCookie();
        cm.removeExpiredCookie();
    }

    //progressBar
    public void progressBarShow() {
        // Requires init to have set progressBar.
        progressBar.setVisibility(View.VISIBLE);
    }

    public void progressBarDissmiss() {
        progressBar.setVisibility(View.GONE);
    }

    //sysLog
    public void SysLog(Exception ex, Throwable exThrowable, boolean showErrorActivity, boolean sendLog2Server) {
        // When sendLog2Server is set, sends a one-line report to the server. ex is used ahead of
        // exThrowable when both are given. Its text is prefixed with the app version, the stored
        // person Id, the API level and the device model in square brackets.
        if (sendLog2Server) {
            String ErrorText = "";
            StackTraceElement[] stack = new StackTraceElement[0];
            if (ex != null) {
                stack = ex.getStackTrace();
                ErrorText = ex.toString();
            } else if (exThrowable != null) {
                stack = exThrowable.getStackTrace();
                ErrorText = exThrowable.toString();
            }

            StackTraceElement e = stack[0];
            String fileName = e.getFileName();
            String methodName = e.getMethodName();
            int lineNumber = e.getLineNumber();

            // An empty PackageInfo leaves versionName null when no activity is attached, so the
            // prefix then shows Version:null.
            PackageInfo pinfo = new PackageInfo();
            try {
                if (getActivity() != null) {
                    pinfo = getActivity().getPackageManager().getPackageInfo(
                            getActivity().getPackageName(), 0);
                }
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }

            ErrorText = "[Version:" + pinfo.versionName + " - PersonId:" + String.valueOf(shared.getInt("Id", 0)) + " - Device: API" + Build.VERSION.SDK + ", " + Build.MODEL + "] " + ErrorText;
            Log.d("----#Error#----", ErrorText);
            // The report is fire-and-forget: both outcomes are ignored, so logging neither blocks
            // nor retries.
            Call call = service.SysLogEx_Insert(ErrorText);
            call.enqueue(new Callback<Integer>() {
                @Override
                public void onResponse(Call<Integer> call, Response<Integer> response) {
                }

                @Override
                public void onFailure(Call<Integer> call, Throwable t) {

                }
            });
        }
        // The error screen receives ErrorMsg only from ex; a call that passes only a Throwable
        // opens it without a message.
        if (showErrorActivity) {
            if (getActivity() != null) {
                Intent myIntent = new Intent(getActivity(), ErrorActivity.class);
                if (ex != null)
                    myIntent.putExtra("ErrorMsg", ex.toString());
                startActivity(myIntent);
            } else {
                System.out.println("Error : BaseFragmnet -> SysLog -> getActivity() is null + Exception: ");
            }
        }
    }

    /**
     * Variant that appends every stack frame to the exception text, each after four spaces and
     * followed by a newline, and leaves out the version prefix. A call that passes only a
     * Throwable sends just its text.
     */
    public void SysLog(Exception ex, Throwable exThrowable, boolean showErrorActivity, boolean sendLog2Server, String TransName) {
        if (sendLog2Server) {
            String ErrorText = "";

            if (ex != null) {
                ErrorText = ex.toString();
                StackTraceElement[] stack = ex.getStackTrace();
                for (int i = 0; i < stack.length; i++)
                    ErrorText += "    " + stack[i].toString() + "\n";
            } else if (exThrowable != null)
                ErrorText = exThrowable.toString();

            // Logcat gets only the first line for exceptions, while the server gets the full
            // trace.
            Log.d("----#Error#----", ex != null ? ex.toString() : ErrorText);
            Call call = service.SysLogEx_Insert(ErrorText);
            call.enqueue(new Callback<Integer>() {
                @Override
                public void onResponse(Call<Integer> call, Response<Integer> response) {
                }

                @Override
                public void onFailure(Call<Integer> call, Throwable t) {
                    Log.e("Error", t.toString());
                }
            });
        }
        if (showErrorActivity) {
            Intent myIntent = new Intent(getActivity(), ErrorActivity.class);
            if (ex != null)
                myIntent.putExtra("ErrorMsg", ex.toString());
            startActivity(myIntent);
        }
    }

    /**
     * Reads a string entry from the application's manifest meta-data and returns null when the
     * bundle or the key is absent.
     */
    public String getMetaData(Context context, String stringName) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle aBundle = ai.metaData;
            if (aBundle != null) {
                return aBundle.getString(stringName);
            }
        } catch (PackageManager.NameNotFoundException e1) {

        }
        return null;
    }

    //// Custom Toast
    public void CustomToast(Context mcontext, String message) {
        // Shows a short toast from the toast_custom layout with right-to-left text in a bundled
        // font at 12 sp. Failures such as a missing font asset are logged.
        try {
            LayoutInflater inflater = LayoutInflater.from(mcontext);
            View customToastroot = inflater.inflate(R.layout.toast_custom, null);

            TextView txtToast = (TextView) customToastroot.findViewById(R.id.txtToast);
            txtToast.setText(message);

            Toast customtoast = new Toast(mcontext);
            customtoast.setDuration(Toast.LENGTH_SHORT);
            customtoast.setView(customToastroot);

            txtToast.setTextDirection(View.TEXT_DIRECTION_RTL);
            txtToast.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/IRANSansMobile(FaNum).ttf"));
            txtToast.setTextSize(12);
            customtoast.show();
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    /**
     * Page is appended directly to WebURL, so a path such as /UP/Orders follows WebURL with no
     * separator handling. The page then opens in WebFragment on top of the current screen.
     */
    public void openInWebView(String Header, String Page, Boolean showOption) {
        Bundle payload = new Bundle();
        payload.putString("Header", Header);
        payload.putString("Page", appSettingFragment.WebURL + Page);
        payload.putBoolean("showOption", showOption);
        Fragment myFragment = new WebFragment();
        myFragment.setArguments(payload);
        addFragment(myFragment);
        return;
    }

    /**
     * Like openInWebView, but takes a full URL and passes it on unchanged.
     */
    public void openInWebViewWithURL(String Header, String URL, Boolean showOption) {
        Bundle payload = new Bundle();
        payload.putString("Header", Header);
        payload.putString("Page", URL);
        payload.putBoolean("showOption", showOption);
        Fragment myFragment = new WebFragment();
        myFragment.setArguments(payload);
        addFragment(myFragment);
        return;
    }

    /**
     * Hides the soft keyboard for the focused view; nothing happens when no view has focus.
     */
    public void closeKeyboard() {
        View v = getActivity().getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * A null ImageView is ignored. A null or blank path sets the placeholder directly without
     * calling Glide, and load errors also fall back to the placeholder.
     */
    public void DownloadImageOrGifGlide(String ImagePath, ImageView Imageview, int placeHolderId) {
        if (Imageview == null) {
            return;
        }
        if (ImagePath != null && !ImagePath.trim().isEmpty()) {
            Glide.with(context)
                    .load(ImagePath)
                    .placeholder(placeHolderId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .error(placeHolderId)
                    .into(Imageview);
        } else {
            Imageview.setImageResource(placeHolderId);
        }
    }

    /**
     * Hides the given progress view once the image is ready. Returning false from both callbacks
     * lets Glide carry on with its normal handling.
     */
    public void DownloadImageOrGifGlideByUri(ImageView Imageview, Uri ImageUri, int placeHolderId, RadialProgressView progressBar) {
        Glide.with(context)
                .load(ImageUri)
                .placeholder(placeHolderId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(Imageview);
    }

    /**
     * Converts using the display density from resources and truncates the result; at density 2.75,
     * 8 dp gives 22 px.
     */
    public int convertDpTpPx(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }

    /**
     * Picks one of five theme colors. If the whole string falls in the first, second, third or
     * fourth character range, tested in that order, that range's color is used. Anything else,
     * including an empty string, gets the fifth. A null string makes the matcher throw, and the
     * catch also returns the fifth color.
     */
    public int createDefaultImageColor(String str) {
        int[] Color = new int[5];
        Color[0] = getResources().getColor(R.color.default_image_color1);
        Color[1] = getResources().getColor(R.color.default_image_color2);
        Color[2] = getResources().getColor(R.color.default_image_color3);
        Color[3] = getResources().getColor(R.color.default_image_color4);
        Color[4] = getResources().getColor(R.color.default_image_color5);

        try {
            // Each pattern is compiled again on every call.
            if (Pattern.compile("^[\u0620-\u062e]+$").matcher(str).matches())
                return Color[0];
            else if (Pattern.compile("^[د-ؼ]+$").matcher(str).matches())
                return Color[1];
            else if (Pattern.compile("^[ؽ-ل]+$").matcher(str).matches())
                return Color[2];
            else if (Pattern.compile("^[م-ي]+$").matcher(str).matches())
                return Color[3];
            else
                return Color[4];
        } catch (Exception ex) {
            return Color[4];
        }
    }

    /**
     * Parses the stored AddonFeatures JSON. Gson returns null for the empty default, so callers
     * must handle a null model.
     */
    public AddonFeatures ConvertAddOnFeaturesToModel() {
        AddonFeatures myModel;
        myModel = gson.fromJson(shared.getString("AddonFeatures", ""), AddonFeatures.class);
        return myModel;
    }

    /**
     * Overwrites the static settings shared by all instances; an empty stored value parses to
     * null.
     */
    public void convertGsonAppSettingToModel() {
        if (shared.getString("appSetting", "") != null)
            appSettingFragment = gson.fromJson(shared.getString("appSetting", ""), AppSetting.class);
    }

    /**
     * Returns null for an empty string or the literal text null, and the string itself otherwise;
     * the argument must not be null.
     */
    public Object nullOrEmpty(String jsonString) {
        if (!jsonString.equals("") && !jsonString.equals("null"))
            return jsonString;
        else
            return null;
    }

    /**
     * Delegates to the host activity, which must be a BaseActivity.
     */
    public void updateNotificationChat() {
        if ((BaseActivity) getActivity() != null) {
            ((BaseActivity) getActivity()).updateNotificationChat();
        }
    }

    /**
     * Passes the optional count straight to the host's cart badge update, and errors are logged.
     */
    public void updatePersonCartBageNavigation(int... PersonCartCount) {
        try {
            if ((BaseActivity) getActivity() != null) {
                ((BaseActivity) getActivity()).updateNotificationPersonCart(PersonCartCount);
            }
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requests the cart invoice with three empty arguments and shows its FinalPrice with grouping,
     * so 1250000 appears as 1,250,000 in an English locale. The value is also stored in
     * invoiceFinalPrice.
     */
    public void invoice(TextView txtCartTotalPrice) {
        Call call = service.PersonCart_Invoice_Detail("", "", "");
        call.enqueue(new Callback<Invoice>() {
            @Override
            public void onResponse(Call<Invoice> call, Response<Invoice> response) {
                try {
                    Invoice invoice = response.body();
                    txtCartTotalPrice.setText(String.format("%,d", invoice.FinalPrice));
                    invoiceFinalPrice = invoice.FinalPrice;
                } catch (Exception ex) {
                    // A missing body or a view error is logged, and the screen is popped if the
                    // fragment is still attached.
                    SysLog(ex, null, false, true);
                    if (getActivity() != null)
                        getActivity().getSupportFragmentManager().popBackStack();
                }
            }

            @Override
            public void onFailure(Call<Invoice> call, Throwable t) {
                // A network failure hides the progress view, opens the error screen and pops the
                // current screen.
                progressBarDissmiss();
                SysLog(null, t, true, true);
                if (getActivity() != null)
                    getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    //region Badge
    public Badge addBadgeAtShoppingCartDetailsProduct(int count) {

        try {
            // runOnUiThread runs the block immediately when called on the main thread and posts it
            // otherwise. From a background thread, the returned badge may therefore still be null
            // or unbound when this method returns.
            getActivity().runOnUiThread(() -> {
                // One badge view is created on first use and reused for every later count.
                if (ShoppingCartDetailsProductBadgeView == null)
                    ShoppingCartDetailsProductBadgeView = new QBadgeView(getContext());

                View target = view.findViewById(R.id.LinearLayout_shoppingCart_header);
                // Layouts without the cart header get no badge.
                if (target == null) {
                    return;
                }
                // The badge uses the primary theme color, sits at a small negative offset from its
                // target, cannot be dragged and has no shadow.
                ShoppingCartDetailsProductBadgeView.setBadgeNumber(count)
                        .setGravityOffset(-2, -2, true)
                        .bindTarget(target)
                        .setBadgeBackgroundColor(getResources().getColor(R.color.themeColorPrimary))
                        .setDraggable(false)
                        .setShowShadow(false);
            });
        } catch (Exception ex) {
            SysLog(ex, null, false, true);
            return null;
        }
        return ShoppingCartDetailsProductBadgeView;
    }

    /**
     * Sets a badge on a tab.
     */
    public interface TabBadgeInterface {
        public void setTabBadge(int i, int total, int r, int g);
    }

    /**
     * With no argument, fetches the cart count from the server; with an argument, uses the given
     * count. Either way the same count goes to the header badge and to the host's bottom-bar badge
     * on the main thread.
     */
    public void updateShoppingBageHeader(int... shoppingBadgeCount) {
        System.out.println("updateShoppingBageHeader ");
        try {
            if (shoppingBadgeCount.length == 0) {
                // service stays null when network setup failed in onCreate, and the fetch is
                // skipped in that case.
                if (service == null) {
                    System.out.println("updateShoppingBageHeader service is null");
                    return;
                }
                Call call = service.PersonCart_NotificationCount_Detail();
                call.enqueue(new Callback<PersonCartNotificationCountDetail>() {
                    @Override
                    public void onResponse(Call<PersonCartNotificationCountDetail> call, Response<PersonCartNotificationCountDetail> response) {
                        if (response.body() == null) {
                            return;
                        }
                        PersonCartNotificationCountDetail personCartNotificationCountDetail = response.body();
                        Activity activity = getActivity();
                        // The response may arrive after the fragment has left its activity, so a
                        // missing or destroyed activity ends the update.
                        if (activity == null || activity.isDestroyed()) {
                            return;
                        }
                        activity.runOnUiThread(() -> {
                            try {
                                addBadgeAtShoppingCartDetailsProduct((personCartNotificationCountDetail.CartCount));
                                updatePersonCartBageNavigation((personCartNotificationCountDetail.CartCount));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<PersonCartNotificationCountDetail> call, Throwable t) {
                        System.out.println("updateShoppingBageHeader onFailure: " + t);
                        SysLog(null, t, false, true);
                    }
                });
            } else {
                int shoppingBadge = shoppingBadgeCount[0];
                Activity activity = getActivity();
                if (activity == null || activity.isDestroyed()) {
                    return;
                }
                activity.runOnUiThread(() -> {
                    try {
                        addBadgeAtShoppingCartDetailsProduct(shoppingBadge);
                        updatePersonCartBageNavigation(shoppingBadge);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        } catch (Exception e) {
            System.out.println("updateShoppingBageHeader exception: " + e);
            SysLog(e, null, false, true);
        }
    }
}
