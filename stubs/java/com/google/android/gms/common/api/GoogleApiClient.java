package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for the sign-in service's client. connect() answers on the main thread: connected when a
 * player has signed in on this device (through SignInActivity), else failed with the sign-in
 * screen as its resolution.
 */
public class GoogleApiClient {
    private final Context context;
    private ConnectionCallbacks callbacks;
    private OnConnectionFailedListener failedListener;
    private boolean connected;

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final GoogleApiClient client;

        public Builder(Context context) {
            client = new GoogleApiClient(context);
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListener = listener;
            return this;
        }

        /**
         * The API name is ignored here; the real builder records each added API and scope for the
         * client to request.
         */
        public Builder addApi(String api) {
            return this;
        }

        public Builder addScope(String scope) {
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    /** Where the device keeps the signed-in player. */
    static SharedPreferences account(Context context) {
        return context.getSharedPreferences("gms_account", Context.MODE_PRIVATE);
    }

    public String getSignedInPlayer() {
        return account(context).getString("player", null);
    }

    /**
     * Each call posts a fresh check and callback in this stub, even when already connected; the
     * real client does nothing when already connected or connecting.
     */
    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (getSignedInPlayer() != null) {
                    connected = true;
                    callbacks.onConnected(null);
                } else {
                    failedListener.onConnectionFailed(new ConnectionResult(new Intent(context, SignInActivity.class)));
                }
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }

    public void signOut() {
        account(context).edit().remove("player").commit();
    }
}
