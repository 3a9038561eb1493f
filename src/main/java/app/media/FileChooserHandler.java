/*
 * Routes Activity results for voice search, contact picking, file and image picking, camera
 * capture, location settings, the WebView file chooser and phone-number lookups, choosing the
 * handler in onActivityResult by request code. Picked files are resolved to filesystem paths,
 * either per ClipData item or from the single data URI, and passed to the UploadHandler in the
 * uploader field. Voice, phone and upload outcomes go back to the page through JsBridge. The
 * context and activity are static and shared by all instances, and setContext must run before any
 * result arrives, since the handlers read them and the two WebView callbacks it stores.
 */
package app.media;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.webkit.ValueCallback;

import androidx.loader.content.CursorLoader;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.bridge.AppHelper;
import app.core.AppCore;
import app.db.JsBridge;
import app.phone.IntentResultReader;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import app.util.FilePathResolver;

public class FileChooserHandler {
    /**
     * The multi-file and camera branches of onActivityResult set this before handleClipData or
     * handleSingleIntent read it; the image branch uses its own local instance instead.
     */
    UploadHandler uploader;

    /**
     * Matched against requestCode in onActivityResult; the WebView chooser and phone-number
     * branches compare against the literals 1007 and 1008 instead.
     */
    public static int voiceRequestCode = 1001;
    public static int contactRequestCode = 1002;
    public static int cameraRequestCode = 1003;
    public static int multiFileRequestCode = 1004;
    public static int imageRequestCode = 1005;
    public static int locationRequestCode = 1006;
    /**
     * WebView chooser callbacks stored by setContext. When both are set, the 1007 branch serves
     * the single-URI one, and each is nulled after delivering so it fires once.
     */
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> uploadCallbackArray;
    /**
     * Static, so every instance sees the values from the most recent setContext call.
     */
    private static Context appContext;
    private static Activity activity;


    /**
     * Converts an EXIF rational triple to decimal degrees: each part is numerator over
     * denominator, with minutes divided by 60 and seconds by 3600. For "40/1,26/1,4611/100" the
     * sum is 40 + 0.43333 + 0.01281 = 40.44614. The 999.0 start value survives only when the
     * degrees part fails, as on null input or a part with no slash; a failure in a later part
     * returns the sum reached so far.
     */
    public static double parseDms(String dms) {
        double rst = 999.0;
        try {
            String[] dmsA = dms.split(",", 3);

            String[] degreesA = dmsA[0].split("/", 2);
            rst = new Double(degreesA[0]) / new Double(degreesA[1]);

            String[] minutesA = dmsA[1].split("/", 2);
            rst += new Double(minutesA[0]) / new Double(minutesA[1]) / 60;

            String[] secondsA = dmsA[2].split("/", 2);
            rst += new Double(secondsA[0]) / new Double(secondsA[1]) / 3600;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rst;
    }

    /**
     * Reads the four GPS tags and builds a Location with provider name "exif", or returns null
     * when the file cannot be read or a coordinate fails to parse.
     */
    public static Location readExifLocation(String imgPath) {
        String latt = "";
        String latRef = "";
        String longi = "";
        String longiRef = "";
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            latt = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            longi = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            latRef = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            longiRef = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        double lat = parseDms(latt);

        // parseDms signals failure with 999.0, which no valid coordinate exceeds, so any value
        // above 180 means the tag was absent or malformed.
        if (lat > 180) {
            return null;
        }

        double lgn = parseDms(longi);
        if (lgn > 180) {
            return null;
        }

        // EXIF stores magnitudes only; the reference letters give the sign, so "40/1,0/1,0/1" with
        // reference "S" becomes -40.0.
        if (latRef.contains("S")) {
            lat = -lat;
        }
        if (longiRef.contains("W")) {
            lgn = -lgn;
        }

        Location loc = new Location("exif");

        loc.setLatitude(lat);
        loc.setLongitude(lgn);
        return loc;
    }

    /**
     * Queries the provider for the URI and reads the MediaStore DATA column of the first row; when
     * the resolver returns no cursor, the URI's own path is used. The cursor is closed in finally
     * even if the column lookup throws.
     */
    public static String getDataPath(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        String result;

        if (cursor == null) {
            result = uri.getPath();
        } else {
            try {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                result = cursor.getString(idx);
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Same DATA lookup through a CursorLoader. loadInBackground runs the query synchronously on
     * the calling thread, and a null cursor yields null.
     */
    @SuppressLint("NewApi")
    public static String getDataPathLoader(Context context, Uri uri) {
        String result = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(context, uri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(columnIndex);
            cursor.close();
        }
        return result;
    }

    /**
     * Each selected item is resolved and uploaded on its own, and a failure is logged inside the
     * loop so later items still go. KITKAT is level 19 and JELLY_BEAN_MR2 is 18, so the two
     * branches together cover every level.
     */
    private void handleClipData(ClipData clipData) {
        for (int i = 0; i < clipData.getItemCount(); i++) {
            ClipData.Item item = clipData.getItemAt(i);
            Uri uri = item.getUri();
            String path = null;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    path = FilePathResolver.getPath(appContext, uri);
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    path = getDataPathLoader(appContext, uri);
                }
                readExifLocation(path);
                // Items whose URI could not be resolved to a path are skipped.
                if (path != null && !path.isEmpty()) {
                    uploader.uploadIfPresent(path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Single-file counterpart of handleClipData, for results that carry one data URI and no
     * ClipData.
     */
    private void handleSingleIntent(Intent data) {
        try {
            Uri uri = null;

            try {
                uri = data.getData();

            } catch (Exception e) {
                e.printStackTrace();
            }

            String path = null;
            try {
                // If FilePathResolver throws, getDataPath is tried next, so a path may still come
                // from the DATA column or, when there is no cursor, from the URI path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    try {
                        path = FilePathResolver.getPath(appContext, uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                        path = getDataPath(appContext, uri);
                    }
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    try {
                        path = getDataPathLoader(appContext, uri);
                    } catch (Exception e) {
                        path = getDataPath(appContext, uri);
                        e.printStackTrace();
                    }
                }
                readExifLocation(path);
                if (path != null && !path.isEmpty()) {
                    uploader.uploadIfPresent(path);
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception nEx) {
                    nEx.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delivers one URI to the single-file WebView callback. On RESULT_OK a null intent falls back
     * to AppCore.outputUri; otherwise the intent's data is used, and any other result code
     * delivers null.
     */
    private void handleFileResult(int requestCode, int resultCode, Intent intent) {
        Uri result = null;
        if (resultCode == Activity.RESULT_OK) {
            try {
                result = intent == null ? AppCore.outputUri : intent.getData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The callback is invoked even with null so the WebView's pending chooser request
        // completes, then cleared so it is not used twice.
        uploadCallback.onReceiveValue(result);
        uploadCallback = null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleMultiResult(int requestCode, int resultCode, Intent intent) {
        Uri[] results = null;
        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                // If there is not data, then we may have taken a photo
                try {
                    results = new Uri[]{AppCore.outputUri};
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        // The array is sized from the ClipData item count, so three picked files
                        // give three URIs in item order.
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    } else if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // As in handleFileResult, null is delivered on cancel or failure, and the callback is
        // cleared afterwards.
        uploadCallbackArray.onReceiveValue(results);
        uploadCallbackArray = null;
    }

    /**
     * Must run before results arrive; the context and activity go into static fields, the
     * callbacks into this instance.
     */
    public void setContext(Context context, Activity activity, ValueCallback<Uri> mUploadMessage,
                           ValueCallback<Uri[]> mUploadMessageArray) {
        appContext = context;
        FileChooserHandler.activity = activity;
        uploadCallback = mUploadMessage;
        uploadCallbackArray = mUploadMessageArray;
    }

    /**
     * Dispatches on requestCode; most branches also require RESULT_OK. The outer catch swallows
     * any exception that escapes a branch, so a failed result produces no error for the caller.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            if (requestCode == voiceRequestCode && resultCode == Activity.RESULT_OK) {
                // The recognizer's candidate phrases become the "results" array of a JSON object,
                // with success set to true, and the object is sent to JsBridge.doneVoiceSearch.
                ArrayList<String> result = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                JSONArray jsonArray = new JSONArray(result);
                JSONObject data = new JSONObject();
                data.put("results", jsonArray);
                data.put("success", true);
                JsBridge.doneVoiceSearch(data.toString());
            } else if (requestCode == contactRequestCode && resultCode == Activity.RESULT_OK) {
                Uri result = intent.getData();
                Cursor cursor = activity.managedQuery(result, null, null, null, null);
                if (cursor.moveToFirst()) {
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                }
            } else if (requestCode == multiFileRequestCode && resultCode == Activity.RESULT_OK && intent != null) {
                // A new UploadHandler is put in the field before dispatch, because handleClipData
                // and handleSingleIntent upload through it. The branch acts only above JELLY_BEAN
                // (level 16).
                uploader = new UploadHandler();
                uploader.init(appContext, activity);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    // ClipData is present when several files were chosen; otherwise the intent's
                    // single data URI is handled.
                    if (intent.getClipData() != null) {
                        handleClipData(intent.getClipData());
                    } else {
                        handleSingleIntent(intent);
                    }
                }
            } else if (requestCode == imageRequestCode && (resultCode == Activity.RESULT_OK)) {
                UploadHandler uploader = new UploadHandler();
                uploader.init(appContext, activity);
                // The content URI is uploaded directly; uploadUri reads the name and size from the
                // provider instead of from a path.
                uploader.uploadUri(intent.getData());
            } else if (requestCode == cameraRequestCode && resultCode == Activity.RESULT_OK) {
                uploader = new UploadHandler();
                uploader.init(appContext, activity);
                try {
                    // The capture is read back from JsBridge.cameraImageUri rather than from the
                    // result intent, and resolved to a path through the DATA column.
                    String path = getDataPath(appContext, JsBridge.cameraImageUri);
                    uploader.uploadIfPresent(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == locationRequestCode) {
                // A cancelled location-settings screen is recorded as the string preference
                // "true".
                if (resultCode == Activity.RESULT_CANCELED) {
                    AppHelper.savePreference("cancelLocationServiceSetting", "true");
                }
            } else if (requestCode == 1007) {
                // Result for the WebView chooser. With neither callback pending there is nothing
                // to deliver.
                if (uploadCallback == null && uploadCallbackArray == null) return;
                if (uploadCallback != null) {
                    handleFileResult(requestCode, resultCode, intent);
                } else if (uploadCallbackArray != null) {
                    handleMultiResult(requestCode, resultCode, intent);
                }
            } else if (requestCode == 1008) {
                String str = "";
                boolean parsed = false;
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    try {
                        // If reading or parsing fails, str keeps "" or the raw number, and it is
                        // reported with success false.
                        str = IntentResultReader.getClient(AppCore.activity).readPhoneNumber(intent);
                        // The number is parsed with an empty region, so only a number with a
                        // leading international prefix parses. The national number drops the
                        // country code, so "+14155550123" gives "4155550123".
                        str = String.valueOf(PhoneNumberUtil.getInstance().parse(str, "").getNationalNumber());
                        parsed = true;
                    } catch (Exception ex) {
                    }
                    try {
                        JsBridge.onGetMobNumber(str, parsed);
                    } catch (Exception ex) {
                    }
                } else {
                    // A non-OK result or a missing intent reports an empty number with success
                    // false.
                    JsBridge.onGetMobNumber("", false);
                }
            }
        } catch (Exception ex) {
        }
    }
}
