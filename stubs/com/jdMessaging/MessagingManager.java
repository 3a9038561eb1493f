package com.jdMessaging;

/**
 * Stand-in for the store's push-messaging login state: the user the messages go to, null when
 * logged out.
 */
public class MessagingManager {
    public static String loggedInUser;

    public void onLoggedIn(String user) {
        loggedInUser = user;
    }

    public void onLoggedOut() {
        loggedInUser = null;
    }
}
