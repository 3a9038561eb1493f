/*
 * Drives the app's location bridge and payment screen through Robolectric shadows and checks the
 * javascript: URLs the page receives. The location tests set up the location providers with
 * providers(), start the main activity, call JsBridge.getLatitudeLongitude and read the callback
 * through lastUrl(), so the provider state must be set before start(). The payment test follows
 * one checkout from the bridge's toLoadTransaction into TransactionWebview and back into the main
 * page.
 */
package com.elbedor.jdbalhvalleyagritechpvtltdmandi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;

import app.bridge.AppHelper;
import app.bridge.PaymentJsInterface;
import app.db.JsBridge;

/** The page's location and the payment page. */
public class LocationPaymentTest extends AppTest {
    /**
     * Switches the GPS and network providers together, so the app sees location services as wholly
     * on or wholly off; the shadow is returned so a caller can also seed a last known fix.
     */
    private static ShadowLocationManager providers(boolean on) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(manager);
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        return shadow;
    }

    @Test
    public void locationReachesThePage() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.5);
        here.setLongitude(76.9);
        providers(true).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        start();
        // Nothing has been granted yet, so the request must first ask for fine location and answer
        // only after answerPermissions(true), carrying the seeded 31.5, 76.9 fix into the
        // callback.
        assertFalse(JsBridge.hasLocationAccess());
        JsBridge.getLatitudeLongitude();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, answerPermissions(true).requestedPermissions[0]);
        assertEquals("javascript:window.jdInterface.getLatitudeLongitudeCB({\"status\":\"success\",\"latitude\":31.5,\"longitude\":76.9})", lastUrl());
    }

    @Test
    public void noFixGivesAnErrorAfterTenSeconds() {
        // Coarse location alone counts as access, and no fix is seeded, so the only answer comes
        // from the timeout after ten seconds of main-looper time.
        grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        providers(true);
        start();
        assertTrue(JsBridge.hasLocationAccess());
        JsBridge.getLatitudeLongitude();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("javascript:window.jdInterface.getLatitudeLongitudeCB({\"status\":\"error\",\"msg\":\"Not able to get location\"})", lastUrl());
    }

    @Test
    public void locationOffPromptsSettingsUntilCancelled() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        providers(false);
        start();
        try {
            // With both providers off, start() alone raises the settings prompt under request code
            // 1006, and a location request then fails at once.
            ShadowActivity.IntentSenderRequest prompt = shadowOf(activity).getLastIntentSenderRequest();
            assertEquals(1006, prompt.requestCode);
            JsBridge.getLatitudeLongitude();
            assertEquals("javascript:window.jdInterface.getLatitudeLongitudeCB({\"status\":\"error\",\"msg\":\"Location Services are disabled\"})", lastUrl());
            // The cancellation is remembered, so the next start raises no prompt; the finally
            // block resets the stored preference so later tests see the prompt again.
            activity.onActivityResult(1006, Activity.RESULT_CANCELED, null);
            start();
            assertNull(shadowOf(activity).getLastIntentSenderRequest());
        } finally {
            AppHelper.savePreference("cancelLocationServiceSetting", "false");
        }
    }

    @Test
    public void paymentPageFinishesIntoTheStore() {
        start();
        bridge().toLoadTransaction("https://pay.example/checkout");
        Intent payment = shadowOf(activity).getNextStartedActivity();
        TransactionWebview page = Robolectric.buildActivity(TransactionWebview.class, payment).setup().get();
        assertEquals("https://pay.example/checkout", shadowOf(page.webView).getLastLoadedUrl());
        PaymentJsInterface web = (PaymentJsInterface) shadowOf(page.webView).getJavascriptInterface("webInterface");
        assertTrue(web.checkFunctions("closePaymentActivity"));
        assertFalse(web.checkFunctions("finishPayment"));
        // A URL argument is loaded in the main page and finishes the payment screen, while the
        // closePaymentActivity keyword sends the main page back to MainActivity.loadUrl.
        web.finishPayment("https://www.shop.example/order/9");
        assertEquals("https://www.shop.example/order/9", lastUrl());
        assertTrue(page.isFinishing());
        web.finishPayment("closePaymentActivity");
        assertEquals(MainActivity.loadUrl, lastUrl());
    }
}
