/*
 * Shows the customer club screen: a store header, then either the person's club score or a sign-in
 * link depending on the stored login flag, and the club web page in a WebView. onViewCreated wires
 * the header, the score or sign-in link and the retry button, then sets url and calls showPage.
 * The url and additionalHeaders fields are shared between showPage and the retry click, which
 * reloads the same page with the same headers. The score arrives asynchronously and is dropped
 * once onDestroyView has cleared binding.
 */
package com.alsaria.atistore.ui.Club;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.R;
import com.alsaria.atistore.databinding.FragmentClubBinding;
import com.alsaria.atistore.model.AppPersonSettings;
import com.alsaria.atistore.ui.Profile.SignUp_SingInFragment;
import com.alsaria.atistore.ui.Shopping.SearchListFragment;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The customer club: the person's club score from App-Person-Settings and the store's club page
 * in a WebView.
 */
public class ClubFragment extends BaseFragment {

    public ClubFragment() {
    }

    /**
     * Non-null only between onCreateView and onDestroyView, so the asynchronous callbacks check it
     * before touching views.
     */
    private FragmentClubBinding binding;
    /**
     * Empty until onViewCreated builds it; the retry button reloads whatever value it holds.
     */
    String url = "";
    /**
     * Filled by showPage; put replaces existing keys, so filling it again does not add duplicates.
     */
    HashMap<String, String> additionalHeaders = new HashMap<String, String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = FragmentClubBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs as one block, so an exception at any step is logged and every later step is
        // skipped, including the page load.
        try {
            init(view, true);
            setHeader();

            // The flag is read once when the view is built, so signing in elsewhere only takes
            // effect when the view is created again.
            if (shared.getBoolean("IsLogin", false)) {
                binding.loginAticlub.setVisibility(View.GONE);
                clubScore();
            } else {
                // The club start page of store type "c" is shown to guests too; they get a
                // sign-in link instead of a score.
                binding.aticlubScore.setVisibility(View.GONE);
                binding.loginAticlub.setVisibility(View.VISIBLE);
                binding.loginAticlub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("PageAfterLogin", "Club");
                        Fragment fragment = new SignUp_SingInFragment();
                        fragment.setArguments(bundle);
                        addFragment(fragment);
                    }
                });
            }

            // The retry reloads the same url and headers, after swapping the error view back for
            // the WebView.
            binding.error.errorRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.error.getRoot().setVisibility(View.GONE);
                    binding.webViewClub.setVisibility(View.VISIBLE);
                    binding.webViewClub.loadUrl(url, additionalHeaders);
                }
            });

            url = appSettingFragment.WebURL + "/UP/Club";
            showPage();
        } catch (Exception e) {
            SysLog(e, null, false, true);
        }
    }

    /**
     * The store's logo and name, the drawer menu and, for store types that sell ("s"), the product
     * search.
     */
    private void setHeader() {
        binding.headerTitle.setText(appSettingFragment.StoreName);
        DownloadImageOrGifGlide(appSettingFragment.StoreLogoFilename, binding.headerLogo, R.drawable.logo);
        // A name made solely of ASCII letters switches the header to left-to-right, as on the
        // home page.
        if (appSettingFragment.StoreName != null && appSettingFragment.StoreName.matches("[a-zA-Z]+"))
            binding.headerParent.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        binding.menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createNavigationDrawerMenu();
            }
        });

        // StoreType must be non-null. It is lower-cased first, so "S" and "LS" both enable search.
        if (appSettingFragment.StoreType.toLowerCase().contains("s")) {
            binding.headerSearch.setVisibility(View.VISIBLE);
            binding.headerSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("productListTitleHeader", getResources().getString(R.string.products_list));
                    Fragment fragment = new SearchListFragment();
                    fragment.setArguments(bundle);
                    addFragment(fragment);
                }
            });
        } else {
            binding.headerSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the person's club score from App-Person-Settings, as the drawer does.
     */
    private void clubScore() {
        // The call is asynchronous, so the score view keeps its current visibility until a reply
        // arrives.
        Call call = service.AppPersonSettings();
        call.enqueue(new Callback<AppPersonSettings>() {
            @Override
            public void onResponse(Call<AppPersonSettings> call, Response<AppPersonSettings> response) {
                try {
                    // The reply can arrive after onDestroyView; a null binding means the views are
                    // gone.
                    if (binding == null)
                        return;
                    AppPersonSettings appPersonSettings = response.body();
                    // Retrofit gives a null body for a non-2xx reply, and the score is hidden in
                    // that case.
                    if (appPersonSettings == null) {
                        binding.aticlubScore.setVisibility(View.GONE);
                        return;
                    }
                    binding.aticlubScore.setVisibility(View.VISIBLE);
                    // For example, 120 gives "امتیاز باشگاه شما: 120 امتیاز".
                    binding.aticlubScore.setText(String.format("امتیاز باشگاه شما: %d " + getResources().getString(R.string.var_rate), appPersonSettings.ClubTotalScore));
                } catch (Exception ex) {
                    SysLog(ex, null, false, true);
                }
            }

            @Override
            public void onFailure(Call<AppPersonSettings> call, Throwable t) {
                // On a network failure the error is only logged, and the score view keeps the
                // visibility it had.
                SysLog(null, t, false, true);
            }
        });
    }

    /**
     * Loads the club page with the app headers, as the sites page does. The headers go only with
     * the first request (and a retry); pages opened later inside the WebView do not carry them.
     */
    private void showPage() {
        additionalHeaders.put("Source", "App");
        additionalHeaders.put("Version", "5.3.8");
        // Built from the SDK level and the device model, as "API:<level>, Model:<model>".
        additionalHeaders.put("DeviceInfo", "API:" + android.os.Build.VERSION.SDK_INT + ", " + "Model:" + android.os.Build.MODEL);
        additionalHeaders.put("StoreId", getStoreId());
        additionalHeaders.put("StoreType", appSettingFragment.StoreType.toLowerCase());
        additionalHeaders.put("PersonId", getPersonId());

        WebView webView = binding.webViewClub;
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Passing true also clears cached files on disk, so the club page is fetched again each
        // time this view is built.
        webView.clearCache(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failed page shows the error view; a failed image or script does not.
                if (request.isForMainFrame() && binding != null) {
                    binding.webViewClub.setVisibility(View.GONE);
                    binding.error.getRoot().setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any value below 100 keeps the progress bar showing, so it stays up for the whole
                // load and is dismissed only at 100.
                if (newProgress == 100)
                    progressBarDissmiss();
                else
                    progressBarShow();
            }
        });
        webView.loadUrl(url, additionalHeaders);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is reached through binding, so loading is stopped before binding is cleared;
        // later callbacks then find it null.
        binding.webViewClub.stopLoading();
        binding = null;
    }
}
