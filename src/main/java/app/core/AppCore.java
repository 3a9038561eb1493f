/*
 * Holds the app's shared state in static fields and passes calls on to the helpers that use it.
 * MainActivity is expected to call setupWebView first, because hasPermission reads appContext,
 * startSession hands webView to JsBridge and voice search needs activity, and all of these stay
 * null until then. initAppState clears the pending download and the camera Uri. startSession
 * starts text to speech and releaseResources shuts it down. Permission requests go to
 * MainActivity.permissionHelper, whose grant handler reads pendingDownloadUrl back.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.elbedor.jdbalhvalleyagritechpvtltdmandi.MainActivity;

import app.db.JsBridge;
import app.db.LoginDatabase;
import app.voice.VoiceSearch;

/**
 * The app's shared state: the activity and WebView that MainActivity sets up, the database, the
 * camera's output Uri, the download that waits for the storage permission, and the session's
 * text to speech.
 */
public class AppCore {
    public static Activity activity;
    public static Context appContext;
    public static WebView webView;
    public static LoginDatabase dbHelper;
    // Where the camera writes its picture; read when the chooser's result has no data.
    public static Uri outputUri;
    /**
     * Set before a storage permission request; PermissionHelper loads it once STORAGE is granted
     * and then clears it.
     */
    public static String pendingDownloadUrl;

    public static void setupWebView(Activity current, WebView view, LoginDatabase database) {
        activity = current;
        appContext = current;
        webView = view;
        dbHelper = database;
    }

    public static void initAppState() {
        pendingDownloadUrl = null;
        outputUri = null;
    }

    public static void startSession() {
        JsBridge.initTts(webView);
    }

    public static void releaseResources() {
        JsBridge.shutdownTts();
    }

    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(String key) {
        MainActivity.permissionHelper.request(key);
    }

    public static void setPendingDownloadUrl(String url) {
        pendingDownloadUrl = url;
    }

    public static void setBackExists(boolean exists) {
        MainActivity.handleBackButton(exists);
    }

    /**
     * VoiceSearch keeps no fields, so a new instance for each call loses nothing.
     */
    public static void startVoiceRecognition() {
        new VoiceSearch().runAction("startRecognize", activity);
    }

    public static void cancelVoiceRecognition() {
        new VoiceSearch().runAction("cancelRecognize", activity);
    }
}
