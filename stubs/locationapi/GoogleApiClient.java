package locationapi;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;

/**
 * Stand-in for the Play services API client. The real one binds to the Play services app, which
 * the phone here lacks: this client connects at once and its APIs (LocationApis) answer from
 * Android's own services on the phone.
 */
public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private ConnectionCallbacks callbacks;
        private OnConnectionFailedListener failureListener;
        private Api<?> api;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener failureListener) {
            this.failureListener = failureListener;
            return this;
        }

        public Builder addApi(Api<?> api) {
            this.api = api;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Builder builder;
    private boolean connected;

    private GoogleApiClient(Builder builder) {
        this.builder = builder;
    }

    public Context getContext() {
        return builder.context;
    }

    public boolean isConnected() {
        return connected;
    }

    /** This client connects at once, so it is never still connecting. */
    public boolean isConnecting() {
        return false;
    }

    /** Connects and tells the callbacks. */
    public void connect() {
        // Connects before returning, unlike GoogleApiClient, which connects asynchronously and
        // calls back later. The failure listener and api are never used here.
        connected = true;
        if (builder.callbacks != null) {
            builder.callbacks.onConnected(null);
        }
    }

    public void disconnect() {
        connected = false;
    }
}
