/*
 * Base activity that keeps a game-services client signed in across the activity lifecycle and
 * stores the user's choice under shouldConnect in the default shared preferences. onCreate builds
 * the client with this activity as both listener, onResume and onRestart connect when the flag
 * allows, and onStop disconnects. A successful connection stores true and calls the subclass's
 * onSignInSucceeded. A failure with a resolution starts it under request 1337, which
 * onActivityResult finishes; a failure without one, or a declined resolution, stores false.
 */
package com.zenvario.freecell;

import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import apiclient.ApiClient;
import games.GameServices;

public abstract class BaseSignInActivity extends FragmentActivity implements
        ApiClient.ConnectionListener, ApiClient.FailureListener {

    public ApiClient apiClient;
    boolean connected = false;
    /**
     * Static, so every instance shares it; it is set in onCreate, and the callbacks that write to
     * it depend on that having run.
     */
    static SharedPreferences prefs;
    boolean shouldConnect = false;

    abstract void onSignInSucceeded();

    public void connect() {
        try {
            // Skips the call while a connection exists or is pending, so the lifecycle callbacks
            // can call this repeatedly.
            if (!apiClient.isConnected() && !apiClient.isConnecting()) {
                apiClient.connect();
            }
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
    }

    /**
     * leaderboardIdRes is a string resource id resolved to the leaderboard id; nothing is opened
     * unless already connected.
     */
    public void showLeaderboard(int leaderboardIdRes) {
        try {
            if (apiClient.isConnected())
                startActivityForResult(
                        GameServices.leaderboards.getIntent(apiClient, getResources().getString(leaderboardIdRes), 2, 0),
                        666);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        connected = false;
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(this, 1337);
            } catch (IntentSender.SendIntentException e) {
                // Here the flag is cleared in memory only, so the stored choice still applies on
                // the next onCreate.
                shouldConnect = false;
            }
        } else {
            Toast.makeText(this,
                    getResources().getString(StringIds.signInFailed), Toast
                            .LENGTH_LONG).show();
            shouldConnect = false;
            prefs.edit().putBoolean("shouldConnect", false).apply();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        try {
            connected = false;
            Toast.makeText(this,
                    getResources().getString(StringIds.signInFailed), Toast
                            .LENGTH_LONG).show();
            apiClient.connect();
            // The stored preference is left unchanged, so a later onCreate reads the old value
            // back.
            shouldConnect = false;
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        try {
            connected = true;
            shouldConnect = true;
            prefs.edit().putBoolean("shouldConnect", true).apply();
            onSignInSucceeded();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resCode, Intent data) {

        // Request code 666 from showLeaderboard is not matched here and goes to the superclass.
        if (requestCode == 1337) {
            if (resCode == RESULT_OK) {
                if (!apiClient.isConnecting() && !apiClient.isConnected()) {
                    apiClient.connect();
                }
            } else {
                // A cancelled or failed resolution stores false so later launches do not connect
                // automatically.
                shouldConnect = false;
                prefs.edit().putBoolean("shouldConnect", false).apply();
            }
        } else
            super.onActivityResult(requestCode, resCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            prefs = PreferenceManager.getDefaultSharedPreferences(BaseSignInActivity.this);
            // The flag is read before the client is built; if anything in this block throws,
            // apiClient stays null.
            shouldConnect = prefs.getBoolean("shouldConnect", false);

            apiClient = new ApiClient.Builder(BaseSignInActivity.this)
                    .addApi(GameServices.API)
                    .addScope(GameServices.SCOPE)
                    .addConnectionListener(BaseSignInActivity.this)
                    .addFailureListener(BaseSignInActivity.this)
                    .build();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        try {
            super.onRestart();
            if (shouldConnect && !apiClient.isConnected() && !apiClient.isConnecting()) {
                connect();
            }
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            if (shouldConnect && !apiClient.isConnected() && !apiClient.isConnecting()) {
                connect();
            }
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
            // Disconnect is skipped while a connection is still pending, because connected becomes
            // true only in onConnected.
            if (connected) {
                apiClient.disconnect();
                connected = false;
            }
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
    }
}
