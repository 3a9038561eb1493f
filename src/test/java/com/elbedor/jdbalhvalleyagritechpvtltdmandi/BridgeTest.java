/*
 * Robolectric tests that drive MainActivity's page bridge the way the page does, through the
 * "jdInterface" object or JsBridge's static calls. They check what reaches the page: the last
 * loaded javascript: URL, the started intents, the requested permissions and toasts. Several flows
 * pass through a permission request answered by answerPermissions, which leads PermissionHelper to
 * resume the action.
 */
package com.elbedor.jdbalhvalleyagritechpvtltdmandi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LabeledIntent;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.jdMessaging.JDMessaging;
import com.jdMessaging.MessagingManager;
import com.scanner.ScanHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.db.JsBridge;
import app.phone.IntentResultReader;
import app.sms.SmsReader;

/** The page's jdInterface bridge, called as the page calls it. */
public class BridgeTest extends AppTest {
    @Test
    public void loginTokenIsInsertedThenUpdated() {
        start();
        // Before any token is stored, the getter gives an empty string, not null.
        assertEquals("", JsBridge.getloginToken());
        bridge().setLoginToken("first");
        bridge().setLoginToken("second");
        assertEquals("second", JsBridge.getloginToken());
        // The second token updates the stored row instead of adding one, so a single login
        // remains.
        assertEquals(1, app.core.AppCore.dbHelper.countLogins());
    }

    @Test
    public void pageTablesAreQueried() {
        start();
        bridge().createAlterTable("create table cart (id integer, name text)");
        // createAlterTable runs any statement the page sends, including inserts.
        bridge().createAlterTable("insert into cart values (1, 'rice'), (2, 'dal')");
        JsBridge.getDataFromTable("select * from cart order by id");
        // Rows are flattened into one array of strings, row after row: (1, rice) and (2, dal)
        // become ["1","rice","2","dal"].
        assertEquals("javascript:tableDataForQuery([\"1\",\"rice\",\"2\",\"dal\"]);", lastUrl());
    }

    @Test
    public void barcodeScanAfterCameraGrant() {
        start();
        JsBridge.scanBarcode();
        // scanBarcode first asks for CAMERA. The grant makes PermissionHelper call scanBarcode
        // again, which now goes ahead, so a decoded value reaches returnBarcode.
        assertEquals(Manifest.permission.CAMERA, answerPermissions(true).requestedPermissions[0]);
        ScanHandler.decode("4006381333931");
        assertEquals("javascript:window.jdInterface.returnBarcode(\"4006381333931\");", lastUrl());
    }

    @Test
    public void voiceSearchResultReachesThePage() {
        start();
        bridge().openVoiceSearch();
        // The RECORDAUDIO grant resumes recognition through AppCore, and the recognizer is then
        // started with request code 1001.
        assertEquals(Manifest.permission.RECORD_AUDIO, answerPermissions(true).requestedPermissions[0]);
        ShadowActivity.IntentForResult voice = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.getAction());
        assertEquals(1001, voice.requestCode);
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("rice")));
        // The recognizer's result list reaches queryResult as JSON with success set.
        shadowOf(activity).receiveResult(voice.intent, Activity.RESULT_OK, result);
        assertEquals("javascript:queryResult({\"results\":[\"rice\"],\"success\":true});", lastUrl());
        JsBridge.startVoiceListener();
        // With the permission already granted, startVoiceListener starts the recognizer at once,
        // without a new request.
        assertEquals(1001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        JsBridge.cancelVoiceSearch();
    }

    @Test
    public void textToSpeechSpeaksAndReports() {
        start();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Initialisation is completed by hand before anything is spoken.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        JsBridge.startTTS("{\"utterance\":\"Welcome\",\"utteranceId\":\"7\"}");
        assertEquals("Welcome", tts.getLastSpokenText());
        // Finishing utterance "7" calls ttsCB with 'success' and that id.
        tts.getUtteranceProgressListener().onDone("7");
        assertEquals("javascript:window.jdInterface.ttsCB('success',7)", lastUrl());
        JsBridge.stopTTS();
        assertTrue(tts.isStopped());
        // Destroying the activity must shut the engine down, beyond the earlier stop.
        controller.destroy();
        assertTrue(tts.isShutdown());
    }

    @Test
    public void shareLinkChoosesTextMailOrRaw() throws Exception {
        start();
        // Type plainText shares the subject and the link as one text joined by a line break,
        // wrapped in a chooser.
        bridge().shareLink("{\"type\":\"plainText\",\"subject\":\"Rice\",\"link\":\"https://www.shop.example/r\"}");
        Intent plain = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Rice\nhttps://www.shop.example/r", plain.getStringExtra(Intent.EXTRA_TEXT));

        android.content.pm.ActivityInfo chat = new android.content.pm.ActivityInfo();
        chat.packageName = "chat.example";
        chat.name = "chat.example.Share";
        chat.applicationInfo = new android.content.pm.ApplicationInfo();
        chat.applicationInfo.packageName = "chat.example";
        // Registers one app that takes ACTION_SEND with text/plain, so the mail share below has an
        // app to offer next to mail.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(chat);
        IntentFilter text = new IntentFilter(Intent.ACTION_SEND);
        text.addDataType("text/plain");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(new ComponentName(chat.packageName, chat.name), text);
        bridge().shareLink("{\"subject\":\"Rice\",\"link\":\"https://www.shop.example/r\"}");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        // Without a type, the chooser wraps a SENDTO mail intent and offers the text apps as
        // initial intents.
        assertEquals(Intent.ACTION_SENDTO, ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Parcelable[] apps = mail.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals("chat.example", ((LabeledIntent) apps[0]).getSourcePackage());

        // Text that isn't JSON is shared as it is, and null shows an error toast instead of
        // sharing.
        bridge().shareLink("not json");
        Intent raw = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("not json", raw.getStringExtra(Intent.EXTRA_TEXT));
        bridge().shareLink(null);
        assertEquals("Error in sharing", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneNumberHintGivesNationalNumber() {
        start();
        bridge().getMobNumber();
        idle();
        ShadowActivity.IntentSenderRequest hint = shadowOf(activity).getLastIntentSenderRequest();
        // The phone-number hint is started as an IntentSender request with code 1008.
        assertEquals(1008, hint.requestCode);
        activity.onActivityResult(1008, Activity.RESULT_OK, new Intent().putExtra(IntentResultReader.EXTRA_PHONE_NUMBER, "+919876543210"));
        // The country prefix is dropped: "+919876543210" reaches the page as "9876543210" with
        // true.
        assertEquals("javascript:jdInterface.getMobNumber.cb(\"9876543210\",true);", lastUrl());
        activity.onActivityResult(1008, Activity.RESULT_CANCELED, null);
        // A cancelled hint gives an empty number and false.
        assertEquals("javascript:jdInterface.getMobNumber.cb(\"\",false);", lastUrl());
    }

    @Test
    public void smsCodeReachesThePage() {
        start();
        bridge().startReadSMS();
        // SmsReader.receive delivers the text, which reaches otpValue quoted as a string.
        SmsReader.receive(activity, "Your code is 123456");
        assertEquals("javascript:otpValue(\"Your code is 123456\");", lastUrl());
    }

    @Test
    public void messagingFollowsLoginAndStore() {
        start();
        // Starting the activity copies MainActivity.storeId into JDMessaging.
        assertEquals(MainActivity.storeId, JDMessaging.storeId);
        bridge().loggedIn("undefined");
        // The page's "undefined" counts as no user, so none is set.
        assertNull(MessagingManager.loggedInUser);
        bridge().loggedIn("buyer@shop.example");
        assertEquals("buyer@shop.example", MessagingManager.loggedInUser);
        bridge().loggedOut();
        assertNull(MessagingManager.loggedInUser);
        String store = MainActivity.storeId;
        try {
            bridge().setStoreId("otherstore");
            // A new store id takes effect for messaging when the next page loads.
            activity.loadPage(MainActivity.domainName, "");
            assertEquals("otherstore", JDMessaging.storeId);
        } finally {
            // storeId is static, so it is restored for the tests that run after this one.
            MainActivity.storeId = store;
        }
    }

    @Test
    public void restOfTheBridgeAnswers() throws Exception {
        start();
        JsBridge page = bridge();
        JSONObject details = new JSONObject(page.getAndroidAppDetails());
        // The app details come back as JSON holding the version name, version code and application
        // id.
        assertEquals("0.023", details.getString("Version Name"));
        assertEquals(23, details.getInt("Version Code"));
        assertEquals(activity.getPackageName(), details.getString("Application Id"));
        assertTrue(page.isApp());
        assertFalse(JsBridge.isVendorApp());
        assertEquals(35, page.getAndroidVersion());
        page.currentActivity();
        page.showToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        JsBridge.openUrlInBrowser("https://news.example/");
        assertEquals("https://news.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        page.openContacts();
        ShadowActivity.IntentForResult contacts = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ContactsContract.Contacts.CONTENT_URI, contacts.intent.getData());
        page.rotateScreen("landscape");
        page.showKeyboard();
        // idle lets the posted UI change run before the splash image is checked.
        JsBridge.hideSplashScreenAndShowWebview();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.imageView2).getVisibility());
        JsBridge.loadWebview("https://www.shop.example/cart");
        JsBridge.loadInitalPage();
        // loadInitalPage returns the WebView to MainActivity.loadUrl, replacing the page loaded
        // just before it.
        assertEquals(MainActivity.loadUrl, lastUrl());
        JsBridge.getAccess("STORAGE");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        JsBridge.fileDownload("https://www.shop.example/invoice.pdf");
        // fileDownload keeps the URL while it asks for storage, and the grant makes
        // PermissionHelper load it.
        answerPermissions(true);
        assertEquals("https://www.shop.example/invoice.pdf", lastUrl());
        page.finishActivity();
        // finishActivity called from the page finishes MainActivity.
        assertTrue(activity.isFinishing());
    }
}
