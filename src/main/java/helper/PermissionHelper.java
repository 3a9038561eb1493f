/*
 * Maps each key from AppCore.requestPermission to the Android permissions it needs and to a
 * request code. On the result, it resumes the matching action through JsBridge or AppCore. init
 * must run before request, because request uses the stored activity. The request code is how the
 * answer is matched back, so the order of KEYS must stay in step with both switches.
 */
package helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.Arrays;

import app.core.AppCore;
import app.db.JsBridge;

/**
 * Asks for the permissions behind each key of AppCore.requestPermission and, once all are
 * granted, resumes the action that asked. A refusal resumes nothing.
 */
public class PermissionHelper {
    // A key's request code is its place here plus one, clear of MainActivity's own 777 and 7778.
    private static final String[] KEYS = {"CAMERA", "OPEN_CAMERA_31", "NATIVE_CAMERA", "GALLERY",
            "FILECHOOSER", "STORAGE", "BARCODE_CAMERA", "ACCESSLOCATION", "RECORDAUDIO"};
    private Activity activity;

    public void init(Context context, Activity activity) {
        this.activity = activity;
    }

    public void request(String key) {
        // indexOf plus one gives the request code: "GALLERY" sits at index 3 and is sent as 4, and
        // a result with code 4 maps back to KEYS[3].
        ActivityCompat.requestPermissions(activity, permissionsFor(key), Arrays.asList(KEYS).indexOf(key) + 1);
    }

    private static String[] permissionsFor(String key) {
        switch (key) {
            case "CAMERA":
            case "NATIVE_CAMERA":
                return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case "OPEN_CAMERA_31":
            case "BARCODE_CAMERA":
                return new String[]{Manifest.permission.CAMERA};
            case "GALLERY":
            case "FILECHOOSER":
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            case "STORAGE":
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case "ACCESSLOCATION":
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            default:
                // RECORDAUDIO, the one key not listed above, lands here.
                return new String[]{Manifest.permission.RECORD_AUDIO};
        }
    }

    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes outside 1 to KEYS.length belong to other requests, and an empty result array means
        // the request was interrupted, so neither case resumes anything.
        if (requestCode < 1 || requestCode > KEYS.length || grantResults.length == 0) {
            return;
        }
        // Every requested permission must be granted: if fine location is granted but coarse
        // location is refused, nothing resumes.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        switch (KEYS[requestCode - 1]) {
            case "CAMERA":
            case "OPEN_CAMERA_31":
                JsBridge.openCamera();
                break;
            case "GALLERY":
                JsBridge.openGallery();
                break;
            case "FILECHOOSER":
                JsBridge.retryFileChooser();
                break;
            case "STORAGE":
                // The URL set through AppCore.setPendingDownloadUrl is loaded once and then
                // cleared, so a later STORAGE grant doesn't repeat the download.
                if (AppCore.pendingDownloadUrl != null) {
                    JsBridge.loadWebview(AppCore.pendingDownloadUrl);
                    AppCore.pendingDownloadUrl = null;
                }
                break;
            case "BARCODE_CAMERA":
                JsBridge.scanBarcode();
                break;
            case "ACCESSLOCATION":
                JsBridge.getLatitudeLongitude();
                break;
            case "RECORDAUDIO":
                AppCore.startVoiceRecognition();
                break;
            default:
                // NATIVE_CAMERA: the page's file input was already answered; the page asks again.
        }
    }
}
