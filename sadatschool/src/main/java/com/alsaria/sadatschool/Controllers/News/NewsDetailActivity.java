package com.alsaria.sadatschool.Controllers.News;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.sadatschool.R;
import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;

public class NewsDetailActivity extends BaseActivity {

    private WebView webView;
    private String url = "";
    private View error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        try {
            error = findViewById(R.id.error);

            TextView header = (TextView)findViewById(R.id.header);
            header.setText(getResources().getString(R.string.news_details));

            RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            url = "http://" + getIntent().getStringExtra("URL");
            webView = (WebView) findViewById(R.id.context);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.loadUrl(url);
            webView.clearCache(true);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to a browser.
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    // Progress runs from 0 to 100. Every value below 100 re-shows the bar, and
                    // reaching 100 hides it.
                    if(progress == 100) {
                        dismissProgressBar();
                    } else {
                        showProgressBar();
                    }
                }
            });
        } catch (Exception ex) {
            finish();
            SysLog(ex, null, false, true);
            error.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the WebView. Only when no history is left
        // does it close the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            finish();
        }
    }
}
