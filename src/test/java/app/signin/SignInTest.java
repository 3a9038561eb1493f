/*
 * Robolectric tests for the signin classes. Parcelables must survive a marshal and unmarshal cycle
 * byte for byte, and readers must skip unknown fields. The config cache must keep the highest
 * version, and pending results must turn into tasks with the right exception type. Clients must
 * carry their options, log tags are checked for length, and strings resolve by name.
 */
package app.signin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.tasks.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import logging.DefaultLoggingClient;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    static byte[] marshal(Parcelable value) {
        // Parcels come from a pool, so each one is recycled once its bytes are copied out.
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    static <T> T unmarshal(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the position at the end, so it is reset before the creator reads.
        parcel.setDataPosition(0);
        T value = creator.createFromParcel(parcel);
        parcel.recycle();
        return value;
    }

    static <T extends Parcelable> void assertRoundTrip(T value, Parcelable.Creator<T> creator) {
        byte[] bytes = marshal(value);
        // Comparing the re-marshalled bytes with the first ones catches any field that the creator
        // drops, misreads or reorders, without needing equals on the type.
        assertArrayEquals(bytes, marshal((Parcelable) unmarshal(bytes, creator)));
    }

    @Test
    public void parcelablesRoundTrip() {
        FeatureConfig config = new FeatureConfig(3, true, false, 9, 1);
        // ClientKey is compared with equals instead of by bytes.
        assertEquals(new ClientKey(7, "key"), unmarshal(marshal(new ClientKey(7, "key")), ClientKey.CREATOR));
        assertRoundTrip(config, FeatureConfig.CREATOR);
        // The round trip also covers a null final argument.
        assertRoundTrip(new ExtendedConfig(config, true, true, new int[]{1, 2}, 4, null), ExtendedConfig.CREATOR);
        assertRoundTrip(new SessionInfo(1, 2, 3, 10L, 20L, "tag", "label", 5, 6), SessionInfo.CREATOR);
        assertRoundTrip(new SignInResult(1, new Account("a@shop.example", "com.google"), 2, GoogleSignInAccount.createDefault()), SignInResult.CREATOR);
    }

    @Test
    public void unknownFieldIsSkipped() {
        Parcel parcel = Parcel.obtain();
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, 5);
        // Field 9 sits between fields 1 and 2, so the reader must skip it and still read field 2
        // after it.
        SafeParcelWriter.writeString(parcel, 9, "unknown", false);
        SafeParcelWriter.writeString(parcel, 2, "label", false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        assertEquals(new ClientKey(5, "label"), unmarshal(parcel.marshall(), ClientKey.CREATOR));
    }

    @Test
    public void configCacheKeepsTheNewest() {
        ConfigCache cache = ConfigCache.getInstance();
        // The cache is a shared singleton; after updateConfig(null) its version reads 0, which
        // gives the later checks a known start.
        cache.updateConfig(null);
        assertEquals(0, cache.getConfig().getVersion());
        cache.updateConfig(new FeatureConfig(5, true, true, 1, 1));
        // Version 4 arriving after version 5 is ignored, so version 5 and its enabled flag stay.
        cache.updateConfig(new FeatureConfig(4, false, false, 1, 1));
        assertEquals(5, cache.getConfig().getVersion());
        assertTrue(cache.getConfig().isEnabledA());
    }

    @Test
    public void pendingResultsBecomeTasks() {
        // Immediate pending results are already complete, so the tasks are finished and getResult
        // can be read at once.
        Task<String> ok = ResultTasks.toTask(PendingResults.immediatePendingResult(new Status(0, "fine")), Status::getStatusMessage);
        assertEquals("fine", ok.getResult());
        assertNull(ResultTasks.toVoidTask(PendingResults.immediatePendingResult(new Status(0))).getResult());
        // A failing status without a resolution becomes a plain ApiException carrying the status
        // code, here 8.
        Exception failed = ResultTasks.toVoidTask(PendingResults.immediatePendingResult(new Status(8))).getException();
        assertEquals(8, ((ApiException) failed).getStatusCode());
        assertFalse(failed instanceof ResolvableApiException);
        PendingIntent fix = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent("fix"), PendingIntent.FLAG_IMMUTABLE);
        // When a PendingIntent is attached, the failure becomes a ResolvableApiException instead.
        assertTrue(ResultTasks.toVoidTask(PendingResults.immediatePendingResult(new Status(6, "", fix))).getException() instanceof ResolvableApiException);
    }

    @Test
    public void clientsAndOptions() {
        DefaultLoggingClient client = (DefaultLoggingClient) ClientFactory.getDefaultClient(RuntimeEnvironment.getApplication());
        // The default client is built with the DEFAULT_OPTIONS instance itself, and a named client
        // keeps the instance it was given.
        assertSame(ApiOptions.DEFAULT_OPTIONS, client.options);
        ApiOptions named = new ApiOptions("maps");
        assertSame(named, ((DefaultLoggingClient) ClientFactory.getClient(RuntimeEnvironment.getApplication(), named)).options);
        // Only named options write the "api" key, and equality and hash code follow the name.
        assertFalse(ApiOptions.DEFAULT_OPTIONS.toBundle().containsKey("api"));
        assertEquals("maps", named.toBundle().getString("api"));
        assertEquals(named, new ApiOptions("maps"));
        assertEquals(named.hashCode(), new ApiOptions("maps").hashCode());
        assertFalse(named.equals(ApiOptions.DEFAULT_OPTIONS));
    }

    @Test
    public void logTagIsAtMost23Characters() {
        // 23 characters are accepted; one more throws IllegalArgumentException, and null throws
        // NullPointerException.
        new LogTag("abcdefghijklmnopqrstuvw");
        assertThrows(IllegalArgumentException.class, () -> new LogTag("abcdefghijklmnopqrstuvwx"));
        assertThrows(NullPointerException.class, () -> new LogTag(null));
    }

    /**
     * Catches only Exception, so the AssertionError from a wrong type, or the one raised when
     * nothing was thrown, still fails the test.
     */
    private static void assertThrows(Class<? extends Exception> type, Runnable call) {
        try {
            call.run();
        } catch (Exception e) {
            assertTrue(e.toString(), type.isInstance(e));
            return;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void stringsResolveByName() {
        StringResolver resolver = new StringResolver(RuntimeEnvironment.getApplication());
        assertNotNull(resolver.getStringByName("common_google_play_services_unknown_issue"));
        // An unknown name gives null rather than throwing.
        assertNull(resolver.getStringByName("no_such_string"));
    }
}
