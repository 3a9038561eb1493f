package com.jdMessaging;

/**
 * Stand-in for the store's push-messaging service: it keeps the store that the app registered
 * and the indexed url it was asked to open.
 */
public class JDMessaging {
    public static String storeId;
    public static String openedUrl;

    public static void initStore(String id) {
        storeId = id;
    }

    public static void openIndexedUrl(String id, String url) {
        storeId = id;
        openedUrl = url;
    }
}
