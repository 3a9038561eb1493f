/*
 * Exercises MainActivity's jobs one at a time through shadows of its WebView, activity and system
 * services, reading results from lastUrl(), started intents and permission requests. Each test
 * calls start() first, so the shared statics it inspects, MainActivity.webView and AppCore's
 * pending values, belong to the activity just built. storePage() sets up a local HTTPS proxy so
 * the test can answer the update check's page fetch itself.
 */
package com.elbedor.jdbalhvalleyagritechpvtltdmandi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import app.core.AppCore;

/** Main screen jobs: offline screen, links, deep links, downloads, file input, back, permissions. */
public class MainScreenTest extends AppTest {
    @Test
    public void offlineScreenRetriesAndExits() {
        // Keeps the real network info so it can be restored later, then clears it so start() finds
        // no connection.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        // MainActivity opens NoInternetActivity for a result and passes along the URL to load
        // afterwards.
        ShadowActivity.IntentForResult offline = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NoInternetActivity.class.getName(), offline.intent.getComponent().getClassName());
        assertEquals(MainActivity.loadUrl, offline.intent.getStringExtra("loadUrl"));

        NoInternetActivity screen = Robolectric.buildActivity(NoInternetActivity.class, offline.intent).setup().get();
        // While offline the retry button keeps the screen open; it finishes the screen only once a
        // network is back.
        screen.findViewById(R.id.buttonAct).performClick();
        assertFalse(screen.isFinishing());
        shadowOf(cm).setActiveNetworkInfo(online);
        screen.findViewById(R.id.buttonAct).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(activity).receiveResult(offline.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals(MainActivity.loadUrl, lastUrl());

        // A second offline screen is left with back; the test passes RESULT_OK both times, so only
        // the returned intent tells the main activity to finish instead of reloading.
        NoInternetActivity back = Robolectric.buildActivity(NoInternetActivity.class, offline.intent).setup().get();
        back.onBackPressed();
        shadowOf(activity).receiveResult(offline.intent, Activity.RESULT_OK, shadowOf(back).getResultIntent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksAreRouted() {
        start();
        WebViewClient client = shadowOf(MainActivity.webView).getWebViewClient();
        // tel and mailto links, and any link carrying forceIntent=true, go to another app under
        // the action paired with them here, with the URL as the intent's data.
        String[][] routes = {{"tel:123", Intent.ACTION_DIAL}, {"mailto:a@b.example", Intent.ACTION_SENDTO},
                {"https://pay.example/x?forceIntent=true", Intent.ACTION_VIEW}};
        for (String[] route : routes) {
            assertTrue(client.shouldOverrideUrlLoading(MainActivity.webView, route[0]));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(route[1], started.getAction());
            assertEquals(route[0], started.getDataString());
        }
        // urlmobileapp=staticpage opens ActivityForExternalUrls, whose own WebView loads the same
        // URL.
        String page = "https://www.shop.example/p?urlmobileapp=staticpage";
        assertTrue(client.shouldOverrideUrlLoading(MainActivity.webView, page));
        Intent external = shadowOf(activity).getNextStartedActivity();
        ActivityForExternalUrls shown = Robolectric.buildActivity(ActivityForExternalUrls.class, external).setup().get();
        assertEquals(page, shadowOf(shown.webView).getLastLoadedUrl());

        assertTrue(client.shouldOverrideUrlLoading(MainActivity.webView, "jds://ptouch"));
        assertEquals("javascript:redirect()", lastUrl());

        // A foreign host opens another screen with the URL in the newurl extra. A store host
        // returns false so the WebView loads it itself, and the customer cookie is set for that
        // host first.
        assertTrue(client.shouldOverrideUrlLoading(MainActivity.webView, "https://other.example/a"));
        assertEquals("https://other.example/a", shadowOf(activity).getNextStartedActivity().getStringExtra("newurl"));
        assertFalse(client.shouldOverrideUrlLoading(MainActivity.webView, "https://m.shop.example/a"));
        assertTrue(CookieManager.getInstance().getCookie("m.shop.example").contains("APP_TYPE=customer"));
    }

    @Test
    public void deepLinksLoadOnlyTheStore() {
        start();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.shop.example/item/7")));
        assertEquals("https://m.shop.example/item/7", lastUrl());
        // This host only begins with the store's name, so the deep-link check must compare the
        // whole host; the last loaded URL stays the first link.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example.evil.example/x")));
        assertEquals("https://m.shop.example/item/7", lastUrl());
    }

    @Test
    public void downloadWaitsForStoragePermission() {
        start();
        DownloadListener downloads = shadowOf(MainActivity.webView).getDownloadListener();
        // Without storage permission the download is parked in AppCore.pendingDownloadUrl and a
        // storage permission request is raised; granting it loads the parked URL.
        downloads.onDownloadStart("https://www.shop.example/bill.pdf", "UA", "", "application/pdf", 10);
        assertEquals("https://www.shop.example/bill.pdf", AppCore.pendingDownloadUrl);
        ShadowActivity.PermissionsRequest request = answerPermissions(true);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals("https://www.shop.example/bill.pdf", lastUrl());

        // With the permission now held, a second download goes straight to DownloadManager as
        // exactly one request.
        downloads.onDownloadStart("https://www.shop.example/bill.pdf", "UA", "", "application/pdf", 10);
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    @Test
    public void pageFileInputGetsChooserResult() {
        start();
        android.webkit.WebChromeClient chrome = shadowOf(MainActivity.webView).getWebChromeClient();
        // A one-slot array lets the callback lambdas hand the chosen Uris back to the test.
        Uri[][] received = new Uri[1][];
        // Without camera permission the chooser is refused with false and the camera permission is
        // requested instead.
        assertFalse(chrome.onShowFileChooser(MainActivity.webView, uris -> received[0] = uris, null));
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        grant(Manifest.permission.CAMERA);
        assertTrue(chrome.onShowFileChooser(MainActivity.webView, uris -> received[0] = uris, null));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1007, chooser.requestCode);
        // A RESULT_OK with no data means a camera shot, so the callback receives AppCore.outputUri
        // rather than a picked file.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertNotNull(AppCore.outputUri);
        assertEquals(AppCore.outputUri, received[0][0]);
    }

    @Test
    public void backAsksThePageThenGoesBack() {
        // Clearing the shared static first checks that a back press on a freshly built activity
        // does not throw.
        MainActivity.webView = null;
        Robolectric.buildActivity(MainActivity.class).setup().get().onBackPressed();
        start();
        // Back first asks the page whether it defines onBackButtonClick, and the page answers
        // through checkBackExists.
        activity.onBackPressed();
        assertEquals("javascript:jdInterface.checkBackExists(typeof onBackButtonClick)", lastUrl());
        bridge().checkBackExists("function");
        assertEquals("javascript:onBackButtonClick();", lastUrl());
        ShadowWebView web = shadowOf(MainActivity.webView);
        web.setCanGoBack(true);
        // With no page handler and history available, the WebView goes back once; this step is
        // posted, so idle() must run before counting.
        bridge().checkBackExists("undefined");
        idle();
        assertEquals(1, web.getGoBackInvocations());
    }

    @Test
    public void refusedNotificationsShowTheSettingsDialog() {
        start();
        // Starting the app asks for a permission under request code 7778, and the settings dialog
        // appears only after that request is refused.
        assertEquals(7778, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        answerPermissions(false);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void statusBarColourIsKeptForTheNextStart() {
        start();
        // The colour arrives as comma-separated red, green, blue and alpha, so 10,20,30,1 becomes
        // Color.rgb(10, 20, 30); the second start shows the colour outlives the destroyed
        // activity.
        app.db.JsBridge.setStatusbarColor("10,20,30,1");
        idle();
        assertEquals(Color.rgb(10, 20, 30), activity.getWindow().getStatusBarColor());
        controller.destroy();
        start();
        assertEquals(Color.rgb(10, 20, 30), activity.getWindow().getStatusBarColor());
    }

    @Test
    public void permissionKeysHaveOwnCodesAndRefusalResumesNothing() {
        start();
        java.util.Set<Integer> codes = new java.util.HashSet<>();
        // Each permission key must get its own request code, nine in all, and none may equal 777
        // or the 7778 used at start, so a result cannot resume the wrong waiting job.
        for (String key : new String[]{"CAMERA", "OPEN_CAMERA_31", "NATIVE_CAMERA", "GALLERY", "FILECHOOSER",
                "STORAGE", "BARCODE_CAMERA", "ACCESSLOCATION", "RECORDAUDIO"}) {
            AppCore.requestPermission(key);
            codes.add(shadowOf(activity).getLastRequestedPermission().requestCode);
        }
        assertEquals(9, codes.size());
        assertFalse(codes.contains(777) || codes.contains(7778));
        // Refusing storage for a pending download leaves the main page on MainActivity.loadUrl and
        // does not load the parked URL, as a grant would.
        shadowOf(MainActivity.webView).getDownloadListener().onDownloadStart("https://www.shop.example/a.pdf", "UA", "", "application/pdf", 1);
        answerPermissions(false);
        assertEquals(MainActivity.loadUrl, lastUrl());
    }

    /** Serves the store page through a proxy on 127.0.0.1, with the test's own certificate. */
    private static String storePage(String version) throws Exception {
        // The test keystore supplies both the server's key and the trust anchors, so the client
        // accepts the proxy's certificate once the default HTTPS socket factory is swapped.
        java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
        keys.load(MainScreenTest.class.getResourceAsStream("/store.p12"), "testpass".toCharArray());
        javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, "testpass".toCharArray());
        javax.net.ssl.TrustManagerFactory tmf = javax.net.ssl.TrustManagerFactory.getInstance("PKIX");
        tmf.init(keys);
        javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        javax.net.ssl.SSLSocketFactory systemTls = javax.net.ssl.HttpsURLConnection.getDefaultSSLSocketFactory();
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        // Port 0 picks a free local port, and pointing https.proxyHost and https.proxyPort at it
        // sends the app's HTTPS fetch through this socket as a CONNECT tunnel.
        java.net.ServerSocket proxy = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        String[] request = new String[1];
        Thread server = new Thread(() -> {
            try (java.net.Socket socket = proxy.accept()) {
                java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(socket.getInputStream()));
                // Reads and drops the CONNECT request. The client sends nothing more until it sees
                // the 200 reply, so this plain reader holds no TLS bytes when the socket is
                // wrapped.
                while (!in.readLine().isEmpty()) { }
                socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
                // Layers TLS over the accepted socket and takes the server side of the handshake,
                // because the app is the client.
                javax.net.ssl.SSLSocket secure = (javax.net.ssl.SSLSocket) tls.getSocketFactory().createSocket(socket, null, socket.getPort(), false);
                secure.setUseClientMode(false);
                in = new java.io.BufferedReader(new java.io.InputStreamReader(secure.getInputStream()));
                // Records the first request line so the caller can check the path; on any failure
                // the exception text is recorded instead and appears in the assertion message.
                request[0] = in.readLine();
                while (!in.readLine().isEmpty()) { }
                // A null version leaves out the softwareVersion element to give a page with no
                // version at all; Content-Length uses the character count, which equals the byte
                // count for this ASCII page.
                String html = "<html>" + (version == null ? "" : "<div itemprop=softwareVersion>" + version + "</div>") + "</html>";
                secure.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: text/html\r\nContent-Length: " + html.length()
                        + "\r\nConnection: close\r\n\r\n" + html).getBytes());
                secure.close();
            } catch (Exception e) {
                request[0] = e.toString();
            }
        });
        server.start();
        try {
            // Triggers the update check that makes the fetch, then waits up to ten seconds for the
            // single connection to finish.
            app.db.JsBridge.showUpdateModal("UPDATE");
            server.join(10000);
        } finally {
            // Restores the default socket factory and proxy properties even on failure, so later
            // tests connect normally.
            proxy.close();
            javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(systemTls);
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        return request[0];
    }

    @Test
    public void updateIsOfferedWhenTheStoreVersionDiffers() throws Exception {
        start();
        // 0.023 gives no dialog while 0.024 does, so the test relies on 0.023 matching the app's
        // own version.
        String request = storePage("0.023");
        assertTrue(request, request.startsWith("GET /store/apps/details?id=" + activity.getPackageName()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Throwable[] crash = new Throwable[1];
        // The default handler catches an exception on any thread, including the one answering the
        // update check, so a crash on the versionless page is recorded; the 200 ms sleep lets that
        // thread finish before the handler is restored.
        Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        storePage(null);
        Thread.sleep(200);
        Thread.setDefaultUncaughtExceptionHandler(system);
        assertNull(crash[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        storePage("0.024");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
