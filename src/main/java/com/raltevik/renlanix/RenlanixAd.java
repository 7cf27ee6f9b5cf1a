/*
 * Loads one interstitial ad for a RenlanixManager, creating it on the UI thread while callers poll
 * volatile flags: _created once creation has been tried, _ready when an ad has loaded and _error
 * when creation or loading fails. show and destroy also post their work to the UI thread, and
 * closing the ad is reported back to the manager.
 */
package com.raltevik.renlanix;

import android.util.Log;

import com.renlanix.sdk.widget.Interstitial;
import com.renlanix.sdk.widget.InterstitialEventListener;

class RenlanixAd implements InterstitialEventListener {

    private static final String TAG = "RenlanixAd";

    /**
     * Set in finally, so it turns true whether creation succeeded or threw; destroy waits for it.
     */
    private volatile boolean _created;

    private volatile boolean _ready;

    private volatile boolean _error;

    private final RenlanixManager _manager;

    private Interstitial _interstitial;

    public RenlanixAd(final RenlanixManager manager) {
        _manager = manager;

        _ready = false;
        _error = false;
        _created = false;
        _interstitial = null;

        // Creation is posted to the UI thread, so the interstitial may not exist yet when the
        // constructor returns.
        _manager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {

                    _interstitial = new Interstitial(_manager.getActivity(), RenlanixAd.this);

                    Log.d(TAG, "Created Interstitial.");

                    _interstitial.setAdUnitId(_manager.getAdUnitId());

                    _interstitial.startLoading();

                    Log.d(TAG, "Started Interstitial loading.");
                }
                catch(Throwable e) {

                    _error = true;

                    Log.e(TAG, "Failed to initialize Interstitial: " + e);
                }
                finally {

                    _created = true;
                }

            }
        });
    }


    /**
     * Spins until creation has been tried, so a destroy right after construction still sees the
     * interstitial if it was created; disposal then runs on the UI thread.
     */
    public void destroy() {

        while( !_created ) {

            Thread.yield();
        }

        if( _interstitial != null ) {

            _manager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    _interstitial.dispose();
                    _interstitial = null;
                }
            });
        }
    }


    public boolean isReady() {
        return _ready;
    }


    public boolean isError() {
        return _error;
    }


    public void show() {

        _manager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                _interstitial.show();
            }
        });
    }


    @Override
    public void onLoadingAdFinished(Interstitial interstitial) {

        Log.d(TAG, "Interstitial loaded.");

        _ready = true;
    }

    @Override
    public void onLoadingAdFailed() {

        Log.w(TAG, "Interstitial loading failed!");

        _error = true;
    }

    @Override
    public void onNoAdAvailable() {

        Log.w(TAG, "Interstitial not available!");

        _error = true;
    }

    @Override
    public void onInterstitialShown() {

        Log.d(TAG, "Interstitial shown.");
    }

    @Override
    public void onInterstitialClosed() {

        Log.d(TAG, "Interstitial closed.");

        // Passes this ad so the manager knows which instance was closed.
        _manager.onAdClosed(this);
    }

    @Override
    public void onUserClickedAd() {

        Log.d(TAG, "Interstitial was clicked by user.");

        _interstitial.hide();
    }

}
