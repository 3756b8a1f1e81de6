/*
 * Portrait screen that inflates the feedback layout and loads one fixed page into its WebView with
 * JavaScript enabled. MenuTest opens it from the menu and checks both the last loaded address and
 * the JavaScript setting.
 */
package com.zensarel;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the feedback page in a WebView. Links open inside it.
 */
public class FeedBackActivity extends PortraitActivity {
    private static final String FEEDBACK_URL = "https://gitee.com/zensarel/card-counter/issues";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(FEEDBACK_URL);
    }
}
