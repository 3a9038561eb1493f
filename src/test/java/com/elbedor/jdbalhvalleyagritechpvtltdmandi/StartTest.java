/*
 * Builds MainActivity once along its normal startup path and checks what the store page depends
 * on: the loaded URL, the APP_TYPE and APP_PACKAGE cookies on MainActivity.domainName, the three
 * JavaScript interfaces, the mixed-content rule and the Crashlytics storeId key. It does not
 * extend AppTest and runs the activity directly under RobolectricTestRunner.
 */
package com.elbedor.jdbalhvalleyagritechpvtltdmandi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** The app's start in its host: MainActivity shows the store's site with the page's bridges. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startLoadsTheStoreWithCookiesAndBridges() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Half a second of main-looper time runs the work the activity posts during setup before
        // the WebView is inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        ShadowWebView web = shadowOf(MainActivity.webView);
        System.out.println("Loaded: " + web.getLastLoadedUrl());
        assertEquals(MainActivity.loadUrl, web.getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie(MainActivity.domainName);
        assertTrue(cookies, cookies.contains("APP_TYPE=customer"));
        assertTrue(cookies, cookies.contains("APP_PACKAGE=com.elbedor.jdbalhvalleyagritechpvtltdmandi"));
        assertNotNull(web.getJavascriptInterface("jdInterface"));
        assertNotNull(web.getJavascriptInterface("HtmlViewer"));
        assertNotNull(web.getJavascriptInterface("webInterface"));
        // Pages loaded over HTTPS may never pull in plain HTTP content.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, MainActivity.webView.getSettings().getMixedContentMode());
        assertEquals(MainActivity.storeId, FirebaseCrashlytics.getInstance().keys.get("storeId"));
    }
}
