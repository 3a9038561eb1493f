/*
 * Opens a separate activity whose WebView, with JavaScript on, loads the URL passed as "newurl".
 * The plain WebViewClient keeps followed links inside this WebView rather than handing them to
 * another app.
 */
package com.elbedor.jdbalhvalleyagritechpvtltdmandi;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of the extra "newurl" in a WebView of its own.
 */
public class ActivityForExternalUrls extends Activity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("newurl"));
    }
}
