package app.db;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnSuccessListener;
import app.barcode.ScannedCode;
import app.bridge.AppHelper;
import app.core.AppCore;
import app.media.FileChooserHandler;
import app.media.UploadHandler;
import app.phone.IntentResultReader;
import app.phone.NumberHintRequest;
import app.scan.ScanInfo;
import app.sms.SmsReader;
import app.voice.VoiceSearch;
import com.elbedor.jdbalhvalleyagritechpvtltdmandi.MainActivity;
import com.elbedor.jdbalhvalleyagritechpvtltdmandi.TransactionWebview;
import com.scanner.BarcodeScanner;
import com.scanner.ScannerBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import location.gps.LocationTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    private static Activity activity;
    private Context context;

    public JsBridge(Context c, Activity uiActivity, String first, String second) {
        context = c;
        activity = uiActivity;
        fileChooserInput = "";
        locationHelper = new LocationTracker(activity);
    }

    private static Activity uiActivity;
    private static WebView webView;
    private static LocationTracker locationHelper;
    private static String fileChooserInput;

    public JsBridge(Context c, Activity ui, WebView myWebView) {
        context = c;
        uiActivity = ui;
        activity = ui;
        webView = myWebView;
        locationHelper = new LocationTracker(activity);
    }

    VoiceSearch voiceSearch;

    com.jdMessaging.MessagingManager messaging = new com.jdMessaging.MessagingManager();

    @JavascriptInterface
    public void loggedIn(String message) {
        if (!message.equalsIgnoreCase("undefined")) {
            messaging.onLoggedIn(message);
        }
    }

    @JavascriptInterface
    public void loggedOut() {
        messaging.onLoggedOut();
    }

    @JavascriptInterface
    public void getMobNumber() {
        try {
            if (activity != null) {
                NumberHintRequest request = NumberHintRequest.builder().build();
                IntentResultReader
                        .getClient(activity)
                        .getHintIntent(request)

                        .addOnSuccessListener(
                                JsBridge::startIntentSender
                        )

                        .addOnFailureListener(JsBridge::onFailure);
            }
        } catch (Exception exception) {
            onGetMobNumber("", false);
        }
    }

    private static void startIntentSender(PendingIntent pendingIntent) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                activity.startIntentSenderForResult(
                        pendingIntent.getIntentSender(),
                        1008,
                        activity.getParentActivityIntent(),
                        0,
                        0, 0, null);
            } else {
                activity.startIntentSenderForResult(
                        pendingIntent.getIntentSender(),
                        1008,
                        activity.getParentActivityIntent(),
                        0, 0, 0, null);
            }
        } catch (Exception e) {
            onGetMobNumber("", false);
        }

    }

    private static void onFailure(Exception e) {
        onGetMobNumber("", false);
    }

    @JavascriptInterface
    public void rotateScreen(String str) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (str.equalsIgnoreCase("landscape"))
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            else
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @JavascriptInterface
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(MainActivity.webView, InputMethodManager.SHOW_FORCED);
    }

    @JavascriptInterface
    public void toLoadTransaction(String url) {
        try {
            Intent intent = new Intent(context, TransactionWebview.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void finishActivity() {
        uiActivity.finish();
    }

    @JavascriptInterface
    public int getAndroidVersion() {
        try {
            return Build.VERSION.SDK_INT;
        } catch (Exception e) {
            return 1;
        }
    }

    public static Uri cameraImageUri;

    @JavascriptInterface
    public static void openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (AppCore.hasPermission(Manifest.permission.CAMERA)) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "picture.jpg");
                cameraImageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                activity.startActivityForResult(intent, FileChooserHandler.cameraRequestCode);
            } else {
                AppCore.requestPermission("OPEN_CAMERA_31");
            }
        } else {
            if (AppCore.hasPermission(Manifest.permission.CAMERA) && AppCore.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "picture.jpg");
                cameraImageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                activity.startActivityForResult(intent, FileChooserHandler.cameraRequestCode);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    AppCore.requestPermission("OPEN_CAMERA_31");
                } else {
                    AppCore.requestPermission("CAMERA");
                }
            }
        }

    }

    @JavascriptInterface
    public void openContacts() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        activity.startActivityForResult(intent, FileChooserHandler.contactRequestCode);
    }

    @JavascriptInterface
    public String getAndroidAppDetails() {
        JSONObject jsonData = new JSONObject();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            jsonData.put("Version Name", info.versionName);
            jsonData.put("Version Code", info.versionCode);
            jsonData.put("Application Id", context.getPackageName());
        } catch (Exception e) {
        }
        return jsonData.toString();
    }

    @JavascriptInterface
    public boolean isApp() {
        return true;
    }

    @JavascriptInterface
    public static void startTTS(String options) {
        try {
            if (textToSpeech != null) {
                JSONObject optionsJson = new JSONObject(options);

                String utteranceId = optionsJson.optString("utteranceId");
                String utteranceText = optionsJson.getString("utterance");
                String langCode = optionsJson.optString("langCode");
                String countryCode = optionsJson.optString("countryCode");

                // Set language if provided and available
                if (!langCode.isEmpty() && !countryCode.isEmpty()) {
                    Locale locale = new Locale(langCode, countryCode);
                    if (textToSpeech.isLanguageAvailable(locale) >= TextToSpeech.LANG_AVAILABLE) {
                        textToSpeech.setLanguage(locale);
                    }
                } else {
                    Locale locale = new Locale("en", "US");
                    if (textToSpeech.isLanguageAvailable(locale) >= TextToSpeech.LANG_AVAILABLE) {
                        textToSpeech.setLanguage(locale);
                    }
                }

                // Fall back to an empty utteranceId
                if (utteranceId == null) {
                    utteranceId = "";
                }

                // Queue the utterance for speech playback
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    textToSpeech.speak(utteranceText, TextToSpeech.QUEUE_ADD, null, utteranceId);
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
                    textToSpeech.speak(utteranceText, TextToSpeech.QUEUE_ADD, map);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public static void stopTTS() {
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    @JavascriptInterface
    public static void uploadImageResponse(String data) {
        final String jsUrl = "javascript:window.jdInterface.appImageSuccess(" + data + ")";
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(jsUrl);
            }
        });
    }


    @JavascriptInterface
    public void uploadImage(String config) {
        UploadHandler uploadHandlerObj = new UploadHandler();
        uploadHandlerObj.setConfig(config);
        try {
            JSONObject jsonData = new JSONObject(config);
            if (jsonData.getString("type").equalsIgnoreCase("CAMERA")) {
                openCamera();
            } else if (jsonData.getString("type").equalsIgnoreCase("GALLERY")) {
                openGallery();
            } else {
                Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
            }
        } catch (Throwable t) {
        }
    }

    @JavascriptInterface
    public static void enableLocationAPI() {
        locationHelper.startLocationUpdates();
    }

    @JavascriptInterface
    public static void getAccess(String args) {
        if (args.equalsIgnoreCase("STORAGE")) {
            if (!AppCore.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AppCore.requestPermission("STORAGE");
            }
        }
    }

    @JavascriptInterface
    public static void openUrlInBrowser(String url) {
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        AppCore.appContext.startActivity(myIntent);
    }

    @JavascriptInterface
    public static boolean hasLocationAccess() {
        Boolean fine = AppCore.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        Boolean coarse = AppCore.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (fine) {
            return true;
        } else if (coarse) {
            return true;
        } else {
            return false;
        }
    }

    @JavascriptInterface
    public static void getLatitudeLongitude() {
        locationHelper.connectIfPermitted();
    }

    public static void sendLocationCallback(JSONObject location) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:window.jdInterface.getLatitudeLongitudeCB(" + location.toString() + ")");
            }
        });
    }

    public static void retryFileChooser() {
        if (fileChooserInput.length() > 0) {
            JsBridge.openFileChooser(fileChooserInput);
        }
    }

    @JavascriptInterface
    public static boolean openNativeFileChooser() {
        return true;
    }

    @JavascriptInterface
    public static void fileDownload(String downloadUrl) {
        if (AppCore.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            JsBridge.loadWebview(downloadUrl);
        } else {
            AppCore.setPendingDownloadUrl(downloadUrl);
            AppCore.requestPermission("STORAGE");
        }
    }

    @JavascriptInterface
    public static void sendOTPValue(String value) {
        try {
            uiActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:otpValue(" + value + ");");
                }
            });
        } catch (NullPointerException exception) {
        }
    }

    @JavascriptInterface
    public void setStoreId(String id) {
        try {
            MainActivity.storeId = id;
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public static boolean isVendorApp() {
        if (activity.getApplicationContext().getPackageName().equals("com.example.pos")) {
            return true;
        }

        return false;
    }

    @JavascriptInterface
    public static void javaFnCall() {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String jsUrl = "javascript:redirect()";
                    webView.loadUrl(jsUrl);
                }
            });
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void creditAndDebitCardPayment(String pgArgs) {
    }

    @JavascriptInterface
    public void netBankingPayment(String pgArgs) {
    }

    @JavascriptInterface
    public void OneTouch(String pgArgs) {
    }

    @JavascriptInterface
    public static void scanBarcode() {
        if (AppCore.hasPermission(Manifest.permission.CAMERA)) {
            try {
                new ScannerBuilder()
                        .withActivity(activity)
                        .withAutoFocus(true)
                        .withBackCamera()
                        .withText("Scan Product")
                        .withCenterTracker()
                        .withResultListener(new BarcodeScanner.OnResultListener() {
                            @Override
                            public void onResult(ScannedCode barcodeResult, ScanInfo detail) {
                                returnBarcodeVal(barcodeResult.value);
                            }
                        })
                        .build()
                        .startScan(false, 1)
                ;
            } catch (Exception expe) {
            }
        } else {
            AppCore.requestPermission("BARCODE_CAMERA");
        }
    }

    @SuppressLint("Range")
    @JavascriptInterface
    public static String getloginToken() {
        Cursor cursor = AppCore.dbHelper.getLogins();
        cursor.moveToFirst();
        String loginToken = "";
        if (cursor.getCount() > 0) {
            loginToken = cursor.getString(cursor.getColumnIndex("customer_login"));
        }
        cursor.close();
        return loginToken;
    }

    @JavascriptInterface
    public void setLoginToken(String token) {
        if (AppCore.dbHelper.countLogins() == 0) {
            AppCore.dbHelper.insertLogin(token);
        } else {
            AppCore.dbHelper.updateLogin(token);
        }
    }

    @JavascriptInterface
    public void createAlterTable(String query) {
        AppCore.dbHelper.execute(query);
    }

    @JavascriptInterface
    public static void getDataFromTable(String query) {
        Cursor cursor = AppCore.dbHelper.runQuery(query);
        cursor.moveToFirst();
        List mylist = new ArrayList();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    mylist.add(cursor.getString(i));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        uiActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:tableDataForQuery(" + new JSONArray(mylist) + ");");
            }
        });
    }

    @JavascriptInterface
    public void showToast(String s) {
        Toast.makeText(context, s, Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public void startReadSMS() {
        Task<Void> task = SmsReader.getClient(context).startRetriever();

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
    }

    @JavascriptInterface
    public void endReadSMS() {
    }

    private static TextToSpeech textToSpeech;
    private static class TtsProgressListener extends UtteranceProgressListener {
        WebView webView;
        TtsProgressListener(WebView view) {
            webView = view;
        }

        public void runScript(final String jsUrl) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(jsUrl);
                }
            });
        }

        @Override
        public void onDone(String utteranceId) {
            runScript("javascript:window.jdInterface.ttsCB('success'," + utteranceId + ")");
        }

        @Override
        public void onError(String utteranceId) {
            runScript("javascript:window.jdInterface.ttsCB('error'," + utteranceId + ")");
        }

        @Override
        public void onStart(String utteranceId) {
            runScript("javascript:window.jdInterface.ttsCB('start'," + utteranceId + ")");
        }

        @Override
        public void onStop(String utteranceId, boolean interrupted) {
            runScript("javascript:window.jdInterface.ttsCB('stop'," + utteranceId + ")");
        }

        @Override public void onError(String utteranceId, int errorCode) {
            runScript("javascript:window.jdInterface.ttsCB('error'," + utteranceId + ")");
        }
    }

    public static void initTts(WebView view) {
        textToSpeech = new TextToSpeech(activity.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setOnUtteranceProgressListener(new TtsProgressListener(view));
                    Locale locale = new Locale("en", "IN");
                    if (textToSpeech.isLanguageAvailable(locale) >= TextToSpeech.LANG_AVAILABLE) {
                        textToSpeech.setLanguage(locale);
                    } else {
                        textToSpeech.setLanguage(Locale.US);
                    }
                    textToSpeech.setSpeechRate(0.95f);
                } else {
                    textToSpeech = null;
                    Toast.makeText(activity.getApplicationContext(), "Text To Speech Error", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void shutdownTts() {
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
    }

    @JavascriptInterface
    public String currentActivity() {
        String currentActivityValue = "";
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
            currentActivityValue = foregroundTaskInfo.topActivity.toString();
        } catch (Exception e) {

        }
        return currentActivityValue;
    }

    @JavascriptInterface
    public void checkBackExists(String in) {
        AppCore.setBackExists(in.equals("function"));
    }

    @JavascriptInterface
    public void shareLink(String inpVal) {
        if (inpVal != null) {
            try {
                JSONObject jsonInputVal = new JSONObject(inpVal);
                Boolean onlyText = jsonInputVal.optBoolean("onlyLink");
                String type = jsonInputVal.optString("type");

                if (onlyText || type.equalsIgnoreCase("plainText")) {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_TEXT, jsonInputVal.getString("subject") + "\n" + jsonInputVal.getString("link"));
                    uiActivity.startActivity(Intent.createChooser(i, "SHARE"));
                } else {
                    PackageManager pm = activity.getPackageManager();
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, jsonInputVal.getString("subject"));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, jsonInputVal.getString("link"));
                    List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);

                    Intent textSendIntent = new Intent(Intent.ACTION_SEND);
                    textSendIntent.setType("text/plain");

                    final List<ResolveInfo> textResInfo = pm.queryIntentActivities(textSendIntent, 0);
                    final List<LabeledIntent> labeledIntentList = new ArrayList<LabeledIntent>();

                    for (int i = 0; i < textResInfo.size(); i++) {
                        // Repackage each text-sharing app not already offered for mail as a LabeledIntent
                        ResolveInfo ri = textResInfo.get(i);
                        String packageName = ri.activityInfo.packageName;

                        boolean isPackageAvailable = false;
                        for (int i1 = 0; i1 < resInfo.size(); i1++) {
                            if (packageName.equals(resInfo.get(i1).activityInfo.packageName)) {
                                isPackageAvailable = true;
                                break;
                            }
                        }

                        if (!isPackageAvailable) {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, jsonInputVal.getString("subject") + " " + jsonInputVal.getString("link"));
                            labeledIntentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                        }
                    }

                    LabeledIntent[] extraIntents = labeledIntentList.toArray(new LabeledIntent[labeledIntentList.size()]);
                    Intent openInChooser = Intent.createChooser(sendIntent, "Share link using");
                    openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
                    uiActivity.startActivity(openInChooser);
                }
            } catch (JSONException e) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, inpVal);
                uiActivity.startActivity(Intent.createChooser(i, "Share link using"));
            }
        } else {
            Toast.makeText(context, "Error in sharing", Toast.LENGTH_LONG).show();
        }
    }

    @JavascriptInterface
    public static void openFileChooser(String args) {
        fileChooserInput = args;
        if (AppCore.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            UploadHandler uploadHandlerObj = new UploadHandler();
            uploadHandlerObj.setConfig(args);
            try {
                JSONObject jsonData = new JSONObject(args);
                JSONArray mimeTypesJSON = jsonData.optJSONArray("mimeTypes");
                List<String> mimeTypes = null;

                if (mimeTypesJSON != null) {
                    mimeTypes = new ArrayList<>();
                    for (int i = 0; i < mimeTypesJSON.length(); i++) {
                        try {
                            mimeTypes.add(mimeTypesJSON.getString(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                if (mimeTypes != null) {
                    i.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[mimeTypes.size()]));
                }
                uiActivity.startActivityForResult(Intent.createChooser(i, "Choose File"), FileChooserHandler.imageRequestCode);
            } catch (Throwable t) {
            }
        } else {
            AppCore.requestPermission("FILECHOOSER");
        }
    }

    @JavascriptInterface
    public void openVoiceSearch() {
        voiceSearch = new VoiceSearch();
        voiceSearch.runAction("startRecognize",uiActivity);
    }


    @JavascriptInterface
    public static void cancelVoiceSearch() {
        AppCore.cancelVoiceRecognition();
    }

    @JavascriptInterface
    public static void doneVoiceSearch(final String result) {
        uiActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:queryResult(" + result + ");");
            }
        });
    }

    @JavascriptInterface
    public static void loadWebview(final String url) {
        uiActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    @JavascriptInterface
    public static void startVoiceListener() {
        if (AppCore.hasPermission(Manifest.permission.RECORD_AUDIO)) {
            AppCore.startVoiceRecognition();
        } else {
            AppCore.requestPermission("RECORDAUDIO");
        }
    }

    public static void applyStatusBarStyle(final String backgroundColor) {
        String[] inpArray = backgroundColor.split(",");
        int rgbRedColor = Integer.parseInt(inpArray[0]);
        int rgbGreenColor = Integer.parseInt(inpArray[1]);
        int rgbBlueColor = Integer.parseInt(inpArray[2]);
        int makeIconsBlack = inpArray.length > 3 ? Integer.parseInt(inpArray[3]) : 0;
        boolean darkMode = makeIconsBlack == 1;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = activity.getWindow();
                    View decorView = window.getDecorView();
                    int flags = decorView.getSystemUiVisibility();

                    if (darkMode) {
                        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    } else {
                        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }
                    decorView.setSystemUiVisibility(flags);

                    window.setStatusBarColor(Color.rgb(rgbRedColor, rgbGreenColor, rgbBlueColor));
                }
            }
        });
    }

    @JavascriptInterface
    public static void onGetMobNumber(String value, Boolean result) {
        value = value + "";
        final String jsUrl = "javascript:jdInterface.getMobNumber.cb(\"" + value + "\"," + result + ");";
        uiActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(jsUrl);
            }
        });
    }

    @JavascriptInterface
    public static void returnBarcodeVal(final String value) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String jsUrl = "javascript:window.jdInterface.returnBarcode(" + JSONObject.quote(value) + ");";
                webView.loadUrl(jsUrl);
            }
        });
    }

    @JavascriptInterface
    public static void loadInitalPage() {
        uiActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(MainActivity.loadUrl);
            }
        });
    }

    @JavascriptInterface
    public static void hideSplashScreenAndShowWebview() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.hideSplashScreen();
            }
        });

    }

    @JavascriptInterface
    public static void setStatusbarColor(String backgroundColor) {
        AppHelper.savePreference("statusbarcolor", backgroundColor);
        applyStatusBarStyle(backgroundColor);
    }

    @JavascriptInterface
    public static void showUpdateModal(String appUpdateStatus) {
        if ("UPDATE".equals(appUpdateStatus)) {
            AppHelper.checkForUpdate();
        }
    }

    @JavascriptInterface
    public static void openGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (uiActivity != null && uiActivity instanceof MainActivity) {
                ((MainActivity) uiActivity).launchPhotoPicker();
            }
        } else {
            if (AppCore.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    String[] mimeTypes = {"image/jpeg", "image/png", "image/jpg"};
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    uiActivity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), FileChooserHandler.multiFileRequestCode);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    uiActivity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), FileChooserHandler.multiFileRequestCode);
                }
            } else {
                AppCore.requestPermission("GALLERY");
            }
        }
    }


}
