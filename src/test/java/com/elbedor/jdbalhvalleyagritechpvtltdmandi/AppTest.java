/*
 * Base class for the activity tests. start brings MainActivity through setup and lets its posted
 * work run. The helpers read the main WebView's last loaded URL, fetch the page's "jdInterface"
 * bridge, grant permissions and answer the last permission request as the system would.
 */
package com.elbedor.jdbalhvalleyagritechpvtltdmandi;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import app.db.JsBridge;

/** Starts MainActivity in its host and reads what reaches the page. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    static void idle() {
        // Half a second of main-looper time runs the tasks that MainActivity posts, including
        // delayed ones that fall within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static String lastUrl() {
        // Idling first lets a load posted by the code under test reach the WebView before the URL
        // is read.
        idle();
        return shadowOf(MainActivity.webView).getLastLoadedUrl();
    }

    static JsBridge bridge() {
        return (JsBridge) shadowOf(MainActivity.webView).getJavascriptInterface("jdInterface");
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Answers the last permission request; returns it. */
    ShadowActivity.PermissionsRequest answerPermissions(boolean granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (granted) {
            // Granted permissions are recorded on the application first, because the resumed
            // action may check them again; voice search re-checks RECORD_AUDIO and would otherwise
            // ask anew.
            grant(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
        return request;
    }
}
