package com.alsaria.atistore.ui.Home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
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

import com.alsaria.atistore.BaseFragment;
import com.alsaria.atistore.databinding.FragmentWebBinding;

import java.util.HashMap;

/**
 * Shows one of the store's web pages (credit, orders, news, dynamic menu items, Goftino chat, a
 * notification link, ...) in a WebView.
 * Arguments: Header (title), Page (a URL, or a path under the store's WebURL), showOption (shows
 * the "open in browser" option), showHeader (false hides the header), and from a notification
 * Notification_Url and Notification_Title, which take the place of Page and Header.
 */
public class WebFragment extends BaseFragment {

    public WebFragment() {
    }

    private FragmentWebBinding binding;
    String url = "";
    String headerTitle = "";
    HashMap<String, String> additionalHeaders = new HashMap<String, String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentWebBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            init(view);

            Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
            boolean showOption = arguments.getBoolean("showOption", false);
            boolean showHeader = arguments.getBoolean("showHeader", true);
            if (arguments.getString("Notification_Url", "").isEmpty()) {
                headerTitle = arguments.getString("Header", "");
                url = pageUrl(arguments.getString("Page", ""));
            } else {
                headerTitle = arguments.getString("Notification_Title", "");
                url = pageUrl(arguments.getString("Notification_Url", ""));
            }

            if (showHeader) {
                header(headerTitle, true, true);
            } else {
                // The Goftino chat fills the page on its own; back stays on the system key.
                binding.header.getRoot().setVisibility(View.GONE);
                showOption = false;
            }

            binding.openInBrowser.setVisibility(View.GONE);
            if (showOption) {
                binding.moreOption.setVisibility(View.VISIBLE);
                binding.moreOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        binding.openInBrowser.setVisibility(binding.openInBrowser.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }
                });
                binding.openInBrowser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        binding.openInBrowser.setVisibility(View.GONE);
                        try {
                            // The page the WebView shows now, which may be a link followed
                            // inside it.
                            String currentUrl = binding.aboutUsContext.getUrl() != null ? binding.aboutUsContext.getUrl() : url;
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(currentUrl));
                            startActivity(intent);
                        } catch (Exception e) {
                            SysLog(e, null, false, true);
                        }
                    }
                });
            } else {
                binding.moreOption.setVisibility(View.GONE);
            }

            binding.error.errorRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.error.getRoot().setVisibility(View.GONE);
                    binding.aboutUsContext.setVisibility(View.VISIBLE);
                    binding.aboutUsContext.loadUrl(url, additionalHeaders);
                }
            });

            showPage();
        } catch (Exception e) {
            SysLog(e, null, false, true);
        }
    }

    /**
     * A full URL is used as it is; a path is taken under the store's WebURL, e.g. "/UP/Credit".
     */
    private String pageUrl(String page) {
        if (page.startsWith("http://") || page.startsWith("https://"))
            return page;
        return appSettingFragment.WebURL + (page.startsWith("/") ? "" : "/") + page;
    }

    /**
     * True when the URL is on the store's own site (its WebURL host or a subdomain of it).
     */
    private boolean isStoreUrl(String pageUrl) {
        String host = Uri.parse(pageUrl).getHost();
        String baseHost = Uri.parse(appSettingFragment.WebURL).getHost();
        if (host == null || baseHost == null)
            return false;
        host = host.toLowerCase();
        baseHost = baseHost.toLowerCase();
        if (baseHost.startsWith("www."))
            baseHost = baseHost.substring(4);
        return host.equals(baseHost) || host.endsWith("." + baseHost);
    }

    /**
     * Loads the page. The store's own pages get the app headers, as the sites page does, so the
     * site knows the store and the person; pages of other hosts (Goftino, video sites, ...) get
     * none. The headers go only with the first request (and a retry).
     */
    private void showPage() {
        if (isStoreUrl(url)) {
            additionalHeaders.put("Source", "App");
            additionalHeaders.put("Version", "5.3.8");
            additionalHeaders.put("DeviceInfo", "API:" + android.os.Build.VERSION.SDK_INT + ", " + "Model:" + android.os.Build.MODEL);
            additionalHeaders.put("StoreId", getStoreId());
            additionalHeaders.put("StoreType", appSettingFragment.StoreType.toLowerCase());
            additionalHeaders.put("PersonId", getPersonId());
        }

        WebView webView = binding.aboutUsContext;
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Chat widgets and store pages keep their state in local storage.
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.clearCache(true);
        // Back first walks the pages opened inside the WebView, then leaves the screen.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failed page shows the error view; a failed image or script does not.
                if (request.isForMainFrame() && binding != null) {
                    binding.aboutUsContext.setVisibility(View.GONE);
                    binding.error.getRoot().setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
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
        binding.aboutUsContext.stopLoading();
        binding = null;
    }
}
