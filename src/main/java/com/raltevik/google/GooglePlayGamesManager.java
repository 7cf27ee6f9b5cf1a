/*
 * Wraps a Google Play Games API client for an activity that must be an AppGlue. It connects
 * silently when the activity starts and disconnects when it stops. Every connection-state change
 * is reported to native code through onConnectionStateChanged, with the state's ordinal and, when
 * connected, the current player id. A failed connect may start a sign-in resolution whose result
 * comes back through handleActivityResult, leading to a reconnect or an error dialog. After each
 * successful connection the achievements are reloaded from the server into a map that
 * isAchievementUnlocked reads and unlockAchievement updates locally.
 */
package com.raltevik.google;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.raltevik.crt.ext.AppGlue;
import com.raltevik.crt.ext.AppStartStopHandler;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.plus.Plus;

import java.util.HashMap;

public class GooglePlayGamesManager implements AppGlue.ActivityResultHandler, AppStartStopHandler, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {


    /**
     * Local copy of one achievement as loaded from the server; isUnlocked is mutable so a local
     * unlock shows up before the next reload.
     */
    private static class AchievementState {

        public final String achievementId;
        public boolean isUnlocked;
        public final boolean isIncremental;
        public int incrementalCounter;

        public AchievementState(final String achievementId, final boolean unlocked, final boolean incremental, final int incrementalCounter) {
            this.achievementId = achievementId;
            isUnlocked = unlocked;
            isIncremental = incremental;
            this.incrementalCounter = incrementalCounter;
        }
    }

    /**
     * Log tag used by every message in this class.
     */
    private static final String _lib = "GooglePlayGamesManager";

    /**
     * Request code passed to startResolutionForResult; handleActivityResult recognises the sign-in
     * result by it.
     */
    private static final int _requestCodeSignIn = 9001;

    /**
     * Request code for the achievements screen; handleActivityResult has no case for it, so that
     * result is answered with false.
     */
    private static final int _requestAchievements = 9002;

    private AppGlue _activity;

    private GoogleApiClient _apiClient;

    /**
     * Set by each connect call that goes ahead, so the asynchronous onConnectionFailed knows
     * whether it may launch a resolution UI; onStart always sets it to false.
     */
    private boolean _allowDialog;

    /**
     * Null until the first successful load, then replaced as a whole by _onAchievementsLoaded
     * rather than merged.
     */
    private HashMap<String, AchievementState> _achievementStates;

    /**
     * Only the ordinal crosses to native code (Disconnected 0, Connecting 1, Connected 2), so
     * reordering the constants changes the numbers the native side receives.
     */
    private enum ConnectionState {

        Disconnected,
        Connecting,
        Connected,
    }


    /**
     * The cast throws ClassCastException unless the activity is an AppGlue; the client is only
     * built here, and connecting starts from onStart or connect.
     */
    public GooglePlayGamesManager(final Activity activity) {

        Log.i(_lib, "Initializing GooglePlayGamesManager...");

        _activity = (AppGlue)activity;
        _activity.registerStartStopHandler(this);
        _activity.addActivityResultHandler(this);

        _apiClient =
            new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();

        Log.i(_lib, "GooglePlayGamesManager initialized!");
    }


    public boolean isConnected() {
        return _apiClient.isConnected();
    }



    /**
     * Returns null while disconnected instead of querying the client.
     */
    public String getPlayerId() {
        return isConnected() ? Games.Players.getCurrentPlayerId(_apiClient) : null;
    }



    /**
     * When already connected nothing changes, not even _allowDialog. Otherwise Connecting is
     * reported before the asynchronous connect, whose outcome arrives in onConnected or
     * onConnectionFailed.
     */
    public void connect(final boolean allowDialog) {
        if( _apiClient.isConnected() ) {
            Log.w(_lib, "Connect requested with allowDialog [" + allowDialog + "], while we are currently connected.");
        }
        else {
            Log.i(_lib, "Connect requested with allowDialog [" + allowDialog + "].");

            _allowDialog = allowDialog;
            _switchToConnectionState(ConnectionState.Connecting);
            _apiClient.connect();
        }
    }



    /**
     * Signs out as well as disconnecting, which onStop does not do; when not connected nothing
     * happens and no state is reported.
     */
    public void disconnect() {
        Log.i(_lib, "Disconnect requested");

        if( _apiClient.isConnected() ) {

            Games.signOut(_apiClient);
            _apiClient.disconnect();
            _switchToConnectionState(ConnectionState.Disconnected);
        }
    }


    /**
     * Answers from the cached map only, so it returns false before the first load finishes and for
     * any id the load did not return.
     */
    public boolean isAchievementUnlocked(final String achievementId) {
        boolean unlocked = false;

        if( _achievementStates != null ) {

            final AchievementState achievementState = _achievementStates.get(achievementId);

            if( achievementState != null ) {
                unlocked = achievementState.isUnlocked;
            }
        }

        return unlocked;
    }



    /**
     * Sends the unlock without waiting for its result and marks the cached entry at once; an id
     * missing from the cache is still sent. While disconnected nothing is sent or cached.
     */
    public void unlockAchievement(final String achievementId) {
        if( isConnected() ) {

            Games.Achievements.unlock(_apiClient, achievementId);

            if( _achievementStates != null ) {

                final AchievementState achievementState = _achievementStates.get(achievementId);

                if( achievementState != null ) {
                    achievementState.isUnlocked = true;
                }
            }

            Log.i(_lib, "Unlocked achievement [" + achievementId + "].");
        }
        else {
            Log.w(_lib, "Cannot unlock achievement [" + achievementId + "] while offline.");
        }
    }


    /**
     * Does nothing while disconnected.
     */
    public void showAchievementsDialog() {
        if( isConnected() ) {

            _activity.startActivityForResult(Games.Achievements.getAchievementsIntent(_apiClient), _requestAchievements);
        }
    }



    /**
     * The player id is looked up only for Connected, so native receives null with the other two
     * states.
     */
    private void _switchToConnectionState(final ConnectionState connectionState) {
        String playerId = null;

        if( connectionState == ConnectionState.Connected ) {
            playerId = Games.Players.getCurrentPlayerId(_apiClient);
        }

        onConnectionStateChanged(connectionState.ordinal(), playerId);

        Log.i(_lib, "Connection state changed to [" + connectionState.name() + "] with playerId [" + (playerId != null ? playerId : "null") + "].");
    }


    /**
     * The load result arrives asynchronously through the callback, after this method has returned.
     */
    private void _loadAchievements(final boolean forceReload) {

        Log.i(_lib, "Loading achievements...");

        PendingResult<Achievements.LoadAchievementsResult> pendingResult = Games.Achievements.load(_apiClient, forceReload);

        pendingResult.setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>() {

            @Override
            public void onResult(Achievements.LoadAchievementsResult loadAchievementsResult) {

                _onAchievementsLoaded(loadAchievementsResult);
            }
        });
    }



    /**
     * The result is released on both paths; on failure the previous map, or null, stays in place.
     */
    private void _onAchievementsLoaded(final Achievements.LoadAchievementsResult loadAchievementsResult) {
        int status = loadAchievementsResult.getStatus().getStatusCode();

        if( status != GamesStatusCodes.STATUS_OK ) {

            Log.w(_lib, "Failed to load achievements with code: " + status);

            loadAchievementsResult.release();
        }
        else {

            AchievementBuffer achievementBuffer = loadAchievementsResult.getAchievements();

            int count = achievementBuffer.getCount();

            // Built completely before it is assigned, so _achievementStates moves from the old set
            // to the full new one in a single assignment.
            HashMap<String, AchievementState> statesMap = new HashMap<String, AchievementState>(count);

            for(int i = 0; i < count; ++i) {

                Achievement achievement = achievementBuffer.get(i);

                String achievementId = achievement.getAchievementId();
                boolean unlocked = achievement.getState() == Achievement.STATE_UNLOCKED;
                boolean incremental = achievement.getType() == Achievement.TYPE_INCREMENTAL;
                // Non-incremental achievements keep a counter of 0.
                int incrementalCounter = 0;

                if( incremental ) {
                    incrementalCounter = achievement.getCurrentSteps();
                }

                AchievementState achievementState = new AchievementState(achievementId, unlocked, incremental, incrementalCounter);

                statesMap.put(achievementId, achievementState);
            }

            // Closed and released only after every value has been copied into AchievementState
            // objects, which outlive the buffer.
            achievementBuffer.close();
            loadAchievementsResult.release();

            _achievementStates = statesMap;

            Log.i(_lib, "Loaded [" + statesMap.size() + "] achievements!");
        }
    }



    /**
     * Each connection reloads with forceReload true, so the cache is refreshed from the server
     * rather than from locally stored data.
     */
    @Override
    public void onConnected(Bundle bundle) {

        _switchToConnectionState(ConnectionState.Connected);

        _loadAchievements(true);
    }



    /**
     * Reconnects at once without reporting a state, so the native side keeps the last state it was
     * given.
     */
    public void onConnectionSuspended(int i) {

        _apiClient.connect();
    }



    /**
     * Without permission to show UI, or when the failure has no resolution, the attempt ends as
     * Disconnected. Otherwise the sign-in UI is launched under _requestCodeSignIn; if its intent
     * cannot be sent, the client simply tries to connect again.
     */
    public void onConnectionFailed(ConnectionResult connectionResult) {

        if( !_allowDialog ) {
            _switchToConnectionState(ConnectionState.Disconnected);
        }
        else {

            if( connectionResult.hasResolution() ) {
                try {
                    connectionResult.startResolutionForResult(_activity, _requestCodeSignIn);
                }
                catch(IntentSender.SendIntentException e) {
                    _apiClient.connect();
                }
            }
            else {
                _switchToConnectionState(ConnectionState.Disconnected);
            }
        }
    }



    /**
     * Always a dialog-free attempt, so a failure on start ends as Disconnected instead of showing
     * sign-in UI.
     */
    @Override
    public void onStart() {
        connect(false);
    }


    /**
     * Disconnects without signing out; Disconnected is reported only if the client was connected.
     */
    @Override
    public void onStop() {

        if( _apiClient.isConnected() ) {
            _apiClient.disconnect();
            _switchToConnectionState(ConnectionState.Disconnected);
        }
    }



    /**
     * Returns true only for the sign-in request code and false for every other code. On RESULT_OK
     * the client reconnects, which ends again in onConnected or onConnectionFailed.
     */
    @Override
    public boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        boolean resultValid = true;

        switch(requestCode) {

            case _requestCodeSignIn:

                if( resultCode == Activity.RESULT_OK ) {

                    _apiClient.connect();
                }
                else {
                    // Every non-OK result, cancellation included, is reported as Disconnected
                    // before the dialog; a code outside the three named ones appears as its
                    // decimal number, e.g. "Login failed with error: 0".
                    _switchToConnectionState(ConnectionState.Disconnected);

                    String errorString;

                    switch(resultCode) {

                        case GamesActivityResultCodes.RESULT_SIGN_IN_FAILED:
                            errorString = "RESULT_SIGN_IN_FAILED";
                            break;

                        case GamesActivityResultCodes.RESULT_LICENSE_FAILED:
                            errorString = "RESULT_LICENSE_FAILED";
                            break;

                        case GamesActivityResultCodes.RESULT_APP_MISCONFIGURED:
                            errorString = "RESULT_APP_MISCONFIGURED";
                            break;

                        default:
                            errorString = Integer.toString(resultCode);
                            break;
                    }

                    Dialog errorDialog =
                        new AlertDialog.Builder(_activity)
                            .setTitle("Error!")
                            .setMessage("Login failed with error: " + errorString)
                            .setNeutralButton(android.R.string.ok, null)
                            .create();

                    errorDialog.show();
                }
                break;

            default:

                resultValid = false;
                break;
        }

        return resultValid;
    }


    /**
     * newConnectionState is a ConnectionState ordinal; playerId is non-null only with Connected.
     */
    private static native void onConnectionStateChanged(final int newConnectionState, final String playerId);
}
