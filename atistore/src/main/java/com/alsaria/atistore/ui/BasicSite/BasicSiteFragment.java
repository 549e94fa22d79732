/*
 * Shows a remote web page inside a WebView, with the screen header set from a string resource.
 * onViewCreated builds the address from appSettingFragment.WebURL plus "/Sites" and then calls
 * showPage. showPage loads that address with extra request headers describing the app, device,
 * store and person. A WebChromeClient ties the shared progress bar to loading progress, and
 * onDestroy stops any load still running.
 */
package com.alsaria.atistore.ui.BasicSite;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.R;

import java.util.HashMap;

public class BasicSiteFragment extends BaseFragment {

    public BasicSiteFragment() {
    }

    WebView webView;
    String url = "";
    public Boolean isError;
    ValueCallback<Uri[]> filePathCallbacks;
    private View menuView;
    View view;
    private boolean isLogin;
    private View v_error;
    HashMap<String, String> additionalHeaders = new HashMap<String, String>();
    public int i = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_basic_site, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        try {
            init(view);
            header(getResources().getString(R.string.header_basicSite), false, false);


            // showPage reads this field, so it must be assigned first.
            url = appSettingFragment.WebURL + "/Sites";
            showPage();

        } catch (Exception e) {
            // An exception from init, header or showPage is logged through SysLog, and the page is
            // not loaded.
            SysLog(e, null, false, true);
        }
    }

    private void showPage() {
        isError = false;

        // WebView sends these headers only with this initial loadUrl request, not with later
        // navigations or subresource requests.
        additionalHeaders.put("Source", "App");
        additionalHeaders.put("Version", "5.3.8");
        // Gives a value such as "API:33, Model:X", where X is the device model string.
        additionalHeaders.put("DeviceInfo", "API:" + android.os.Build.VERSION.SDK_INT + ", " + "Model:" + android.os.Build.MODEL);
        additionalHeaders.put("StoreId", getStoreId());
        additionalHeaders.put("StoreType", appSettingFragment.StoreType.toLowerCase());
        additionalHeaders.put("PersonId", getPersonId());

        webView = view.findViewById(R.id.webView_club);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Passing true also clears disk-cached files, so the page is fetched fresh each time the
        // fragment is shown.
        webView.clearCache(true);
        webView.loadUrl(url, additionalHeaders);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100, so every update below 100 shows the bar and only
                // 100 dismisses it.
                if (newProgress == 100)
                    progressBarDissmiss();
                else
                    progressBarShow();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // webView is assigned only in showPage, so it stays null if onViewCreated threw before
        // reaching that call.
        if (webView != null)
            webView.stopLoading();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
