/*
 * Shows a web page inside the app, choosing the header title and address from the "Page" intent
 * extra and loading it in a WebView with JavaScript on. onCreate maps each known page key to a
 * title and a URL, with removeHttp normalising any address passed in. It then wires the back icon,
 * the WebView settings and a progress callback. Pages flagged isAdminPanel with an https address
 * are opened by a POST carrying the stored school id, user name and password as form fields, and
 * all others by loadUrl. onBackPressed steps back through the WebView history before leaving.
 */
package com.alsaria.sadatschool.Controllers.Shared;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.sadatschool.R;

import java.net.URLEncoder;

public class WebActivity extends BaseActivity {

    private WebView webView;
    private View errorView;
    private String headerTitle = "";
    /**
     * Stays empty when no "Page" extra is given, so loadUrl then receives an empty string.
     */
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);


        try {
            errorView = findViewById(R.id.error);

            if( getIntent().getStringExtra("Page") == null) {
                headerTitle ="";

            } else
            {
                switch (getIntent().getStringExtra("Page")) {
                    case "app_new_changes":
                        headerTitle = getResources().getString(R.string.app_new_changes);
                        url = "https://www.campus-host.example/version/?SchoolId="
                                + shared.getInt("SchoolId", 101)+ "&AppType=App&LayoutType=2";
                        break;
                    case "news":
                        headerTitle = getResources().getString(R.string.news_details);
                        url = (getIntent().getStringExtra("URL").startsWith("https://") ? "https://" : "http://")+removeHttp(getIntent().getStringExtra("URL"));
                        break;

                    case "gradeSite":
                        headerTitle = getIntent().getStringExtra("headerTitle");
                        url = (getIntent().getStringExtra("URL").startsWith("https://") ? "https://" : "http://")+removeHttp(getIntent().getStringExtra("URL"));
                        break;

                    case "adminPanel":
                        headerTitle = getResources().getString(R.string.admin_panel);
                        // Admin addresses are always rebuilt with https, whatever scheme the extra
                        // carried.
                        url = "https://"+removeHttp(getIntent().getStringExtra("URL"));
                        break;

                    case "adminPages":
                        headerTitle = getIntent().getStringExtra("adminWebPageTitle");
                        url = "https://"+removeHttp(getIntent().getStringExtra("URL"));
                        break;

                    case "finance" :
                        headerTitle = getIntent().getStringExtra("financeTitle");
                        url = (getIntent().getStringExtra("URL").startsWith("https://") ? "https://" : "http://")+removeHttp(getIntent().getStringExtra("URL"));
                        break;

                    default:
                        headerTitle = "";
                        // An unrecognised page key is itself treated as an address and loaded over
                        // http.
                        url = "http://"+removeHttp(getIntent().getStringExtra("Page"));
                        break;
                }
            }

            TextView header = findViewById(R.id.header);
            header.setText(headerTitle);

            ImageView backIcon = findViewById(R.id.back);
            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            webView = findViewById(R.id.context);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // The POST branch needs both the flag and an https URL; otherwise the page is loaded
            // without form data.
            if (getIntent().getBooleanExtra("isAdminPanel", false) && url.startsWith("https://")) {
                // The admin panel logs in with the stored credentials sent as form data
                String postData = "schoolId=" + URLEncoder.encode(String.valueOf(shared.getInt("SchoolId", 0)), "UTF-8") +
                        "&username=" + URLEncoder.encode(shared.getString("UserName", ""), "UTF-8") +
                        "&password=" + URLEncoder.encode(shared.getString("Password", ""), "UTF-8");

                // postUrl sends the encoded form string as the request body to the URL.
                webView.postUrl(url, postData.getBytes());
            } else {
                webView.loadUrl(url);
            }
            webView.clearCache(true);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // Progress runs from 0 to 100, so the bar stays visible for every update until
                    // the page reports fully loaded.
                    if (progress == 100)
                        dismissProgressBar();
                    else
                        showProgressBar();
                }
            });
        } catch (Exception e) {
            // Reached when, for example, a case reads a missing URL extra and startsWith is called
            // on null, or the encoding call throws.
            finish();
            SysLog(e, null, false, true);
            errorView.setVisibility(View.VISIBLE);

        }


    }


    public String removeHttp(String text) {
        return text.replaceFirst("http://", "").replaceFirst("https://", "");

    }


    @Override
    public void onBackPressed() {
        // webView is null if onCreate failed before the WebView was looked up, so the history
        // check is skipped.
        if (webView != null && webView.canGoBack())
            webView.goBack();
        else {
            super.onBackPressed();
            finish();
        }
    }
}
