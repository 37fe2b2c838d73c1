/*
 * Stand-in for the game-services sign-in client, which is not rebuilt here. It signs in a local
 * player: connect() is connecting at once, then connected on the main looper, and every
 * ConnectionListener hears onConnected; disconnect() ends it.
 */
package apiclient;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class ApiClient {
    public interface ConnectionListener {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface FailureListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final ApiClient client = new ApiClient();

        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public Builder addScope(Object scope) {
            return this;
        }

        public Builder addConnectionListener(ConnectionListener listener) {
            client.connectionListeners.add(listener);
            return this;
        }

        /**
         * The listener is dropped, so this stub never reports a failed connection, unlike Google's
         * API client, which calls its failure listeners when connecting fails.
         */
        public Builder addFailureListener(FailureListener listener) {
            return this;
        }

        public ApiClient build() {
            return client;
        }
    }

    private final List<ConnectionListener> connectionListeners = new ArrayList<>();
    private boolean connecting;
    private boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void connect() {
        if (connecting || connected) {
            return;
        }
        connecting = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!connecting) {
                return;
            }
            connecting = false;
            connected = true;
            for (ConnectionListener listener : connectionListeners) {
                listener.onConnected(null);
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }
}
