package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for the Play services API client. There is no Play services app to bind to: the
 * client connects at once and its APIs (locationapi.LocationApis) answer from Android's own
 * services on the phone.
 */
public class d_2 {
    /** Connection callbacks. */
    public interface b_2 {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    /** Connection failure listener. */
    public interface c_2 {
        void onConnectionFailed(ConnectionResult result);
    }

    /** Builder: b adds the callbacks, c the failure listener, a the API; d builds. */
    public static class a {
        private final Context context;
        private b_2 callbacks;
        private c_2 failureListener;
        private com.google.android.gms.common.api.a api;

        public a(Context context) {
            this.context = context;
        }

        public a b(b_2 callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public a c(c_2 failureListener) {
            this.failureListener = failureListener;
            return this;
        }

        public a a(com.google.android.gms.common.api.a api) {
            this.api = api;
            return this;
        }

        public d_2 d() {
            return new d_2(this);
        }
    }

    private final a builder;
    private boolean connected;

    private d_2(a builder) {
        this.builder = builder;
    }

    public Context getContext() {
        return builder.context;
    }

    /** Whether the client is connected. */
    public boolean l() {
        return connected;
    }

    /** Whether the client is connecting; this client connects at once. */
    public boolean m() {
        return false;
    }

    /** Connects and tells the callbacks. */
    public void d() {
        connected = true;
        if (builder.callbacks != null) {
            builder.callbacks.onConnected(null);
        }
    }

    /** Disconnects. */
    public void e() {
        connected = false;
    }
}
