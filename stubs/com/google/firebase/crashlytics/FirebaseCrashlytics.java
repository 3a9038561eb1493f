package com.google.firebase.crashlytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the crash-report service: it keeps the custom keys that crash reports would carry.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    public final Map<String, String> keys = new HashMap<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * Keys are only stored here, while Crashlytics sends them with reports.
     */
    public void setCustomKey(String key, String value) {
        keys.put(key, value);
    }
}
