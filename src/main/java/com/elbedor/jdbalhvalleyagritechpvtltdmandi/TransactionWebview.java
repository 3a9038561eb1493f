/*
 * Hosts a payment page in its own WebView with JavaScript and DOM storage on. A PaymentJsInterface
 * is exposed as "webInterface" before the "url" extra is loaded, so the page has the bridge from
 * its first script.
 */
package com.elbedor.jdbalhvalleyagritechpvtltdmandi;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.bridge.PaymentJsInterface;

/**
 * The payment page: loads the extra "url" in its own WebView, whose page ends the payment through
 * webInterface.finishPayment.
 */
public class TransactionWebview extends Activity {
    public static Activity activity;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a static field so that code outside this instance can reach the latest payment
        // activity.
        activity = this;
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new PaymentJsInterface(this, this), "webInterface");
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
