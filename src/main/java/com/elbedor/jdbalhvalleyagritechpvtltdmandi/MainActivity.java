/*
 * Hosts the store's web front end in a full-screen WebView and connects it to native features:
 * camera and file upload, the photo picker, downloads, SMS retrieval, notification permission and
 * deep links. onCreate shows the splash screen, and after a 500 ms delay initWebView builds the
 * WebView, attaches the JavaScript bridges and clients, then loads pendingUrl or loadUrl through
 * loadPage. Static fields such as currentActivity, webView and loadUrl are shared with the bridge
 * classes, so the static helpers work only after onCreate has set currentActivity. loadPage and
 * the request interceptor send the user to NoInternetActivity when offline, and its result comes
 * back through onActivityResult and handleResultIntent.
 */
package com.elbedor.jdbalhvalleyagritechpvtltdmandi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.core.AppCore;

import app.bridge.AppHelper;

import app.media.FileChooserHandler;
import app.media.UploadHandler;
import app.sms.SmsReader;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jdMessaging.JDMessaging;
import com.scanner.ScanHandler;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import helper.PermissionHelper;
import app.bridge.PaymentJsInterface;

import app.db.LoginDatabase;
import app.db.JsBridge;

public class MainActivity extends AppCompatActivity {

    /**
     * storeId, supplierId and domainName are read during class initialisation to build loadUrl, so
     * assigning them later does not change loadUrl.
     */
    public static String storeId = "examplestore";
    public static String supplierId = "YOUR_SUPPLIER_ID";
    public static String domainName = "https://www.shop.example";
    /**
     * Created in initWebView and handed to AppCore.setupWebView, so it stays null until the
     * WebView exists.
     */
    public static LoginDatabase loginDatabase;
    /**
     * Set in onCreate. Static helpers such as hideSplashScreen, handleBackButton and setLoadUrl
     * cast it to MainActivity, so they need onCreate to have run.
     */
    public static Activity currentActivity;

    public static String savedUrl;
    public static ProgressDialog loadingDialog;
    ImageView splashImage;
    LinearLayout splashLayout;
    /**
     * When true, onResume clears it and calls JsBridge.javaFnCall once.
     */
    public static boolean pendingJsCall;
    /**
     * Built once from domainName and storeId. initWebView loads it when no pendingUrl is waiting,
     * and setLoadUrl replaces it.
     */
    public static String loadUrl = domainName + "/marketplace/static/php/web/common_api.php?action=appRedirect&storeId=" + storeId + "&isLogin=1&appType=Android";
    public static PermissionHelper permissionHelper = new PermissionHelper();

    public static List<String> pendingUrls = null;
    /**
     * A URL queued before the WebView exists. initWebView loads it in place of loadUrl and then
     * resets it to empty, so it is used only once.
     */
    public static String pendingUrl = "";
    private static ScanHandler scanner;
    public static WebView webView;
    private CookieManager cookieManager;
    FrameLayout webContainer;
    /**
     * Request code for NoInternetActivity. onActivityResult uses it to send the returned intent to
     * handleResultIntent.
     */
    private static Integer noInternetRequestCode = 100;

    private Uri cameraImageUri; // To store a reference to the captured image URI
    /**
     * Stops shouldInterceptRequest from opening the offline screen again for each request.
     * loadPage resets it once the network is back.
     */
    private boolean noInternetShown=false;
    ActivityResultLauncher<PickVisualMediaRequest> pickMediaLauncher = null;
    private SMSBroadcastReceiver smsReceiver;
    private void openCameraOrFileChooser(String acceptTypes) {
        try {
            Boolean isVideoCapture = acceptTypes.indexOf("video") != -1;
            Uri outputUri;
            if (isVideoCapture) {
                outputUri = createVideoUri();
            } else {
                outputUri = createPictureUri();
            }
            AppCore.outputUri= outputUri;
            Intent intent = new Intent(isVideoCapture ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, AppCore.outputUri);

            // Sets the image browser intent
            Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            contentIntent.setType("image/*");
            contentIntent.setType("text/*");
            contentIntent.setType("video/*");
            contentIntent.setType("application/pdf");
            contentIntent.setType("application/msword");
            contentIntent.setType("application/vnd.ms-powerpoint");
            contentIntent.setType("application/vnd.ms-excel");
            contentIntent.setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            contentIntent.setType("application/vnd.oasis.opendocument.text");
            contentIntent.setType("application/zip");
            contentIntent.setType("application/x-rar-compressed");
            contentIntent.setType("*/*");

            Intent chooserIntent = Intent.createChooser(contentIntent, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{intent});
            // Request code 1007 is not checked here; onActivityResult forwards every result to
            // FileChooserHandler.
            startActivityForResult(chooserIntent, 1007);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Shown from onRequestPermissionsResult when the notification permission was refused. OK opens
     * this app's system settings page, because the permission can then only be granted there.
     */
    private void showNotificationSettingsDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Please enable notification for "+getResources().getString(R.string.app_name));

            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //Yes button clicked, open the app's settings page

                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //No button clicked

                    dialog.dismiss();
                }
            });
            builder.setCancelable(true);
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception ex) {

        }
    }

    /**
     * Attaches the store configuration to crash reports, so a report shows which store, supplier,
     * domain and start URL were in use.
     */
    private void setCrashlyticsKeys() {
        // Set custom keys attached to crash reports
        FirebaseCrashlytics.getInstance().setCustomKey("storeId", storeId);
        FirebaseCrashlytics.getInstance().setCustomKey("supplierId", supplierId);
        FirebaseCrashlytics.getInstance().setCustomKey("domainName", domainName);
        FirebaseCrashlytics.getInstance().setCustomKey("loadUrl", loadUrl);
    }

    public static void setScanner(ScanHandler in_scanner) {
        scanner = in_scanner;
    }

    /**
     * When isEnabled is false, the WebView goes back one history entry, if it has one. When true,
     * the page's own onBackButtonClick handles the back action. Runs on the UI thread because
     * WebView calls must happen there.
     */
    public static void handleBackButton(boolean isEnabled) {
        currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (!isEnabled) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                } else {
                    webView.loadUrl("javascript:onBackButtonClick();");
                }
            }
        });
    }

    /**
     * If the WebView is not built yet, only the field changes, and initWebView loads the new value
     * later.
     */
    public static void setLoadUrl(String url) {
        loadUrl = url;
        if (webView != null)
            ((MainActivity) MainActivity.currentActivity).loadPage(url, "");
    }

    /**
     * Inserts an empty image row into external MediaStore so the camera app has a content URI to
     * write into. The URI is kept in cameraImageUri and AppCore.outputUri. ContentResolver.insert
     * may return null if the row cannot be created.
     */
    private Uri createPictureUri() {
        // Create a ContentValues object to define the metadata of the image
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "picture.jpg");

        // Insert the image metadata and get the image URI
        Uri photoUri = AppCore.appContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Store the image URI for later use
        cameraImageUri = photoUri;
        AppCore.outputUri= photoUri;
        return cameraImageUri;
    }

    /**
     * Request code 7778 sends the answer to the notification branch of onRequestPermissionsResult.
     * On versions where hasNotificationPermission is false and SDK_INT is below R, the user is
     * sent to app settings instead.
     */
    private void checkNotificationPermission() {
        try {
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            if (!hasNotificationPermission(this)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ActivityCompat.requestPermissions(
                            this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 7778);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Please enable notification for "+getResources().getString(R.string.app_name));

                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //Yes button clicked, open the app's settings page

                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //No button clicked
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(true);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        }catch(Exception ex)
        {

        }
    }
    /**
     * Does the same for video: inserts a row into the external video collection and records the
     * URI as the capture target.
     */
    private Uri createVideoUri() {
        // Create a ContentValues object to define the metadata of the video
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "video.mp4");

        // Insert the video metadata and get the video URI
        Uri photoUri = AppCore.appContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // Store the video URI for later use
        cameraImageUri = photoUri;
        AppCore.outputUri = photoUri;
        return cameraImageUri;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static ScanHandler getScanner() {
        return scanner;
    }

    /**
     * Hides both splash views together, but only while the image is still visible, so calling it
     * again does nothing.
     */
    public static void hideSplashScreen() {
        MainActivity activity = (MainActivity) currentActivity;
        if (activity.splashImage.getVisibility() == View.VISIBLE) {
            activity.splashLayout.setVisibility(View.GONE);
            activity.splashImage.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once, 500 ms after onCreate. It builds the WebView, applies settings, JavaScript
     * bridges, cookies and clients, and then loads the first page. Order matters: the bridges and
     * AppCore setup are in place before any page loads, the cookies for domainName are set before
     * the first request, and loadPage comes last.
     */
    private void initWebView(final Intent intent) {
        webView = new WebView(this);
        webContainer.addView(webView, 0);
        loadingDialog = new ProgressDialog(MainActivity.this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("Loading. Please wait...");
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCanceledOnTouchOutside(false);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Pages reach the bridges through the names jdInterface, HtmlViewer and webInterface.
        // onBackPressed calls jdInterface from injected JavaScript.
        webView.addJavascriptInterface(new JsBridge(this, this, webView), "jdInterface");
        webView.addJavascriptInterface(new JsBridge(this, this, "", ""), "HtmlViewer");
        webView.addJavascriptInterface(new PaymentJsInterface(this, this), "webInterface");
        permissionHelper.init(this, this);

        loginDatabase = new LoginDatabase(MainActivity.this);
        AppCore.setupWebView(this,webView,loginDatabase);

        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, HTTP content inside HTTPS pages is blocked and third-party
            // cookies are accepted. Older versions only get a CookieSyncManager instance.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } else {
            CookieSyncManager.createInstance(getApplicationContext());
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if(smsReceiver==null) {
            smsReceiver = new SMSBroadcastReceiver();
        }
        // Listens for SmsReader.SMS_RETRIEVED_ACTION broadcasts. onDestroy unregisters the
        // receiver and ignores any error if it was never registered.
        ContextCompat.registerReceiver(this, smsReceiver, new IntentFilter(SmsReader.SMS_RETRIEVED_ACTION), ContextCompat.RECEIVER_EXPORTED);


        cookieManager = android.webkit.CookieManager.getInstance();
        setDomainCookies(domainName);

        webView.setWebChromeClient(new WebChromeClient() {
            public void onHideCustomView() {
                super.onHideCustomView();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hide the splash screen once most of the page has loaded
                if (newProgress > 70) {
                    if (splashImage.getVisibility() == View.VISIBLE)
                        hideSplashScreen();
                }
                super.onProgressChanged(view, newProgress);
            }

            // Fullscreen custom views are refused at once by telling the callback the view is
            // hidden.
            public void onShowCustomView(View paramView, WebChromeClient.CustomViewCallback paramCustomViewCallback) {
                paramCustomViewCallback.onCustomViewHidden();
            }

            // The callback is stored in filePathCallbacks so FileChooserHandler can deliver the
            // chosen files later. Returning true tells the WebView the callback will be called.
            // When a needed permission is missing, the code requests it and returns false, and the
            // page has to ask again. On Tiramisu and later only CAMERA is checked; earlier
            // versions also need WRITE_EXTERNAL_STORAGE.
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, WebChromeClient.FileChooserParams fileChooserParams) {
                filePathCallbacks = filePath;
                String acceptType = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && AppCore.hasPermission(Manifest.permission.CAMERA)) {
                    try {
                        // getAcceptTypes may be empty. The exception is caught and the accept type
                        // stays empty, which chooses image capture.
                        acceptType = fileChooserParams.getAcceptTypes()[0];
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    openCameraOrFileChooser(acceptType);
                } else if (AppCore.hasPermission(Manifest.permission.CAMERA) && AppCore.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    try {
                        acceptType = fileChooserParams.getAcceptTypes()[0];
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    openCameraOrFileChooser(acceptType);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !AppCore.hasPermission(Manifest.permission.CAMERA)) {
                        AppCore.requestPermission("OPEN_CAMERA_31");
                    } else {
                        AppCore.requestPermission("NATIVE_CAMERA");
                    }
                    return false;
                }
                return true;
            }

            // Older WebView versions call these openFileChooser overloads with a single-URI
            // callback. It is stored in filePathCallback and goes through the same chooser.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                filePathCallback = uploadMsg;
                openCameraOrFileChooser(acceptType);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                // Closes the loading dialog whenever a page finishes loading, whether or not it
                // was shown.
                loadingDialog.dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors on URLs containing "file-download" are ignored. Other errors show a
                // dialog that closes the app on OK or cancel, and a toast with the URL and
                // description.
                if (!failingUrl.contains("file-download")) {
                    showNoInternetDialog();
                    Toast.makeText(getApplicationContext(), failingUrl + " " + description, Toast.LENGTH_LONG).show();
                }
            }

            // Open the offline screen when a request is made without connectivity
            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView webView, WebResourceRequest request) {
                // The WebView calls shouldInterceptRequest on a background thread, so the URL
                // check and the offline screen are posted to the UI thread. Only one offline
                // screen opens until loadPage clears noInternetShown.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        String urlAfter = webView.getUrl();
                        if (!AppHelper.isNetworkAvailable(
                                MainActivity.currentActivity.getApplicationContext()) && !noInternetShown) {
                            openNoInternet(urlAfter, "");

                        }
                    }
                });
                return super.shouldInterceptRequest(webView, request);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Branches are checked in order. tel: opens the dialer, mailto: opens an email
                // app, forceIntent=true opens any app that can handle the URL, and the two
                // static-page markers open ActivityForExternalUrls. Each of these returns true so
                // the WebView does not load the URL itself.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    startActivity(intent);
                } else if (url.contains("forceIntent=true")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.contains("urlmobileapp=staticpage") || url.contains(
                        "load=loadInIOSExternalSafari")) {
                    Intent intent = new Intent(getApplicationContext(), ActivityForExternalUrls.class);
                    intent.putExtra("newurl", url);
                    startActivity(intent);
                } else if (url.contains("jds://ptouch")) {
                    JsBridge.javaFnCall();
                } else {
                    // A URL that java.net.URL cannot parse, such as an unknown custom scheme,
                    // leaves javaUrl null and falls through to the default handling.
                    URL javaUrl = null;
                    try {
                        javaUrl = new URL(url);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    if (javaUrl != null) {
                        String domain = javaUrl.getHost();
                        // The app cookies are set for a host only once, on the first visit,
                        // because getCookieValue returns null while APP_TYPE is missing.
                        if (getCookieValue(domain, "APP_TYPE") == null) {
                            setDomainCookies(domain);
                        }
                        // Pages of other hosts are shown without the page's bridges.
                        if (!isStoreUri(Uri.parse(url))) {
                            Intent intent = new Intent(getApplicationContext(), ActivityForExternalUrls.class);
                            intent.putExtra("newurl", url);
                            startActivity(intent);
                            return true;
                        }
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }

        });

        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // With the storage permission, DownloadManager fetches the file into public
                // Downloads and sends the WebView's cookies and user agent so the request matches
                // the browsing session. Without it, the URL is saved in AppCore and the STORAGE
                // permission request starts.
                if (AppCore.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setMimeType(mimetype);
                    request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url));
                    request.addRequestHeader("User-Agent", userAgent);
                    request.setDescription("Downloading file...");
                    request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                    DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    dm.enqueue(request);
                    Toast.makeText(getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();
                } else {
                    AppCore.setPendingDownloadUrl(url);
                    AppCore.requestPermission("STORAGE");
                }
            }
        });
        AppCore.initAppState();

        AppCore.startSession();

        JsBridge.enableLocationAPI();


        // Runs the deep-link check on the launch intent, the same way later intents are handled.
        // It uses the splash views found in onCreate.
        onNewIntent(intent);

        if (!pendingUrl.isEmpty()) {
            loadPage(pendingUrl, "");
            pendingUrl = "";
        } else {
            loadPage(loadUrl, "");
        }

    }

    @Override
    public void onDestroy() {
        AppCore.releaseResources();
        try {
            unregisterReceiver(smsReceiver);
        } catch (Exception ex) {

        }
        super.onDestroy();
    }

    /**
     * Below Tiramisu there is no POST_NOTIFICATIONS runtime permission, so this always returns
     * true there.
     */
    private static boolean hasNotificationPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            return true;
        return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash and container views must be looked up here, before the delayed initWebView
        // and the splash timers use them.
        setContentView(R.layout.activity_main);
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        } catch (Exception es) {

        }

        currentActivity = this;
        setCrashlyticsKeys();

        webContainer = findViewById(R.id.linearLayout);
        splashImage = findViewById(R.id.imageView2);
        splashLayout = findViewById(R.id.splashScreen);
        // Called first without a WebView or database. initWebView calls it again with both once
        // they exist.
        AppCore.setupWebView(this, null, null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Status bar color is stored as "r,g,b"
            String statuscolor = AppHelper.getPreference("statusbarcolor");
            // The preference holds "r,g,b". For example "12,34,56" splits into three parts and
            // gives Color.rgb(12, 34, 56). An empty value leaves the theme's color.
            if (!statuscolor.equals("")) {
                String[] colorSep;
                colorSep = statuscolor.split(",");
                int r = Integer.parseInt(colorSep[0]);
                int g = Integer.parseInt(colorSep[1]);
                int b = Integer.parseInt(colorSep[2]);
                getWindow().setStatusBarColor(Color.rgb(r, g, b));
            }
        }

        // The splash bitmap is decoded in the background only when the network is available.
        if (AppHelper.isNetworkAvailable(getApplicationContext())) {
            LogoLoadTask logoLoadTask = new LogoLoadTask();
            logoLoadTask.execute();
        }

        Handler handler = new Handler();
        // After 3 seconds, if the splash image is still showing, the whole splash layout is made
        // visible too.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (splashImage.getVisibility() == View.VISIBLE) {
                    splashLayout.setVisibility(View.VISIBLE);
                }
            }
        }, 3000);

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                MainActivity activity = (MainActivity) currentActivity;
                activity.initWebView(getIntent());
            }
        }, 500);

        // The picker launcher is registered here because AndroidX requires registration before the
        // activity is started. launchPhotoPicker depends on it.
        pickMediaLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(),
                this::handlePickedMedia);
        checkNotificationPermission();
    }

    /**
     * A null URI means the picker was closed without a choice, and nothing happens. If resolving
     * the path or uploading throws, the page gets an uploadFailed JSON response through JsBridge.
     */
    private void handlePickedMedia(Uri uri) {
        if (uri != null) {
            UploadHandler uh = new UploadHandler();
            uh.init(this, this);
            try {
                uh.uploadIfPresent(FileChooserHandler.getDataPath(this, uri));
            } catch(Exception ex) {
                JsBridge.uploadImageResponse("{\"error\":\"uploadFailed\",\"success\":false}");
            }
        }
    }

    /**
     * Sets noInternetShown first so repeated offline requests do not stack screens. The result
     * comes back with noInternetRequestCode.
     */
    public void openNoInternet(String loadUrl, String action) {
        noInternetShown = true;
        Intent intent = new Intent(getApplicationContext(), NoInternetActivity.class);
        intent.putExtra("loadUrl", loadUrl);
        intent.putExtra("action", action);
        startActivityForResult(intent, noInternetRequestCode);
    }

    public void setPendingUrl(String url) {
        pendingUrl = url;
    }

    /**
     * Reads the intent NoInternetActivity returns. A missing or empty url falls back to
     * domainName. EXIT_APP closes this activity, APP_INDEXING goes to JDMessaging, and any other
     * action reloads the URL.
     */
    public void handleResultIntent(Intent data) {
        String action = data.getStringExtra("action");
        String url = data.getStringExtra("url");
        if (url == null || url.isEmpty()) {
            url = domainName;
        }
        if ("EXIT_APP".equals(action)) {
            finish();
        } else if ("APP_INDEXING".equals(action)) {
            JDMessaging.openIndexedUrl(storeId, url);
        } else {
            loadPage(url, "");
        }
    }

    /**
     * Decodes the splash drawable on a background thread and sets it on the ImageView back on the
     * UI thread.
     */
    class LogoLoadTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Void... voids) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap splashScreen = BitmapFactory.decodeResource(getResources(), R.drawable.splash_screen, options);

            return splashScreen;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Update the ImageView with the loaded bitmap
            MainActivity.this.splashImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Sets APP_TYPE=customer and APP_PACKAGE with this app's package name for the given domain, so
     * requests to that host carry both cookies. Then it syncs the cookie store.
     */
    public void setDomainCookies(String domain) {
        String appTypeCookie = "APP_TYPE=customer; domain=" + domain;
        String appPackageCookie = "APP_PACKAGE=" + AppCore.appContext.getPackageName() + "; domain=" + domain;

        cookieManager.setCookie(domain, appTypeCookie);
        cookieManager.setCookie(domain, appPackageCookie);
        CookieSyncManager.createInstance(getApplicationContext()).sync();
    }

    /**
     * Limited to a single image. The result goes to handlePickedMedia.
     */
    public void launchPhotoPicker() {
        pickMediaLauncher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(new ActivityResultContracts.PickVisualMedia.SingleMimeType("image/*"))
                .build());
    }

    /**
     * When offline, it opens NoInternetActivity with the URL so a retry can come back to it. When
     * online, it clears the offline flag, may call JDMessaging.initStore, and loads the URL. It
     * needs initWebView to have created webView.
     */
    public void loadPage(String url, String action) {
        if (!AppHelper.isNetworkAvailable(getApplicationContext())) {
            openNoInternet(url, "");
        } else {
            noInternetShown = false;
            if (pendingUrls == null && storeId != null) {
                JDMessaging.initStore(storeId);
            }
            webView.loadUrl(url);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == noInternetRequestCode) {
            handleResultIntent(data);
        }
        FileChooserHandler fsh = new FileChooserHandler();
        fsh.setContext(this, this, filePathCallback, filePathCallbacks);
        fsh.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hold the pending single-URI and multi-URI upload callbacks from the WebChromeClient, handed
     * to FileChooserHandler in onActivityResult.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbacks;

    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The system back action is not applied directly. The page is asked to report to
        // jdInterface whether it defines onBackButtonClick.
        if (webView != null)
            webView.loadUrl("javascript:jdInterface.checkBackExists(typeof onBackButtonClick)");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Respond to new permission request result
        if (requestCode != 777) {
            permissionHelper.handlePermissionResult(requestCode, permissions, grantResults);
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles the POST_NOTIFICATIONS request from checkNotificationPermission. Results are
        // mapped by permission name. If the permission is absent or refused, or grantResults is
        // empty because the request was interrupted, the settings dialog is shown.
        if (requestCode == 7778) {
            try {
                if (grantResults.length > 0) {
                    Map<String, Integer> perms = new HashMap<>();
                    int index = 0;
                    for (String permission : permissions) {
                        perms.put(permission, grantResults[index]);
                        index++;
                    }
                    if (!perms.containsKey(Manifest.permission.POST_NOTIFICATIONS) || (perms.containsKey(Manifest.permission.POST_NOTIFICATIONS) && perms.get(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                            showNotificationSettingsDialog();
                        } else {
                            showNotificationSettingsDialog();
                        }
                    }
                } else {
                    showNotificationSettingsDialog();
                }
            } catch (Exception ex) {

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingJsCall) {
            pendingJsCall = false;
            JsBridge.javaFnCall();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent.getData();
        // Only http or https URIs on the store's host or its subdomains are loaded. The splash is
        // shown again while the page loads.
        if (data != null && isStoreUri(data)) {
            splashImage.setVisibility(View.VISIBLE);
            splashLayout.setVisibility(View.VISIBLE);
            loadPage(data.toString(), "APP_INDEXING");
        }
    }

    private static boolean isStoreUri(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String baseHost = Uri.parse(domainName).getHost();
        if (scheme == null || host == null || baseHost == null) {
            return false;
        }
        if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        baseHost = baseHost.toLowerCase(Locale.ROOT);
        if (baseHost.startsWith("www.")) {
            baseHost = baseHost.substring(4);
        }
        return host.equals(baseHost) || host.endsWith("." + baseHost);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Save the cookies to the cookie store
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Writes in-memory cookies to persistent storage when the activity pauses, so the
            // session survives if the process is killed.
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * OK or cancelling the dialog both finish the activity.
     */
    public void showNoInternetDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle).create();
        alertDialog.setTitle("No Internet Error");
        alertDialog.setMessage("Please check Network Connectivity");
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Splits the domain's cookie string on ";" and takes the first entry containing key. For
     * "APP_TYPE=customer; APP_PACKAGE=x" and the key APP_TYPE, the result is "customer". An entry
     * that does not split into exactly two parts on "=" gives null, as does a domain with no
     * cookies.
     */
    public String getCookieValue(String domain, String key) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(domain);
        String cookieValue = null;
        if (cookies != null) {
            String[] cookieArray = cookies.split(";");
            for (String cookie : cookieArray) {
                if (cookie.contains(key)) {
                    String[] cookieChunks = cookie.split("=");
                    if (cookieChunks.length == 2) {
                        cookieValue = cookieChunks[1];
                    }
                    break;
                }
            }
        }
        return cookieValue;
    }

}
