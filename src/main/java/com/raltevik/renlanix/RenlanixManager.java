package com.raltevik.renlanix;

import android.app.Activity;

/**
 * Keeps the game's one interstitial: loads it for the ad unit id, tells whether it is ready or
 * failed, shows it, and destroys it once the user has closed it or a new one is loaded.
 */
public class RenlanixManager {

    private final Activity _activity;

    private final String _adUnitId;

    private RenlanixAd _ad;

    public RenlanixManager(final Activity activity, final String adUnitId) {
        _activity = activity;
        _adUnitId = adUnitId;
    }

    public Activity getActivity() {
        return _activity;
    }

    public String getAdUnitId() {
        return _adUnitId;
    }

    public void loadAd() {
        if( _ad != null ) {
            _ad.destroy();
        }
        _ad = new RenlanixAd(this);
    }

    public boolean isAdReady() {
        return _ad != null && _ad.isReady();
    }

    public boolean isAdError() {
        return _ad != null && _ad.isError();
    }

    public void showAd() {
        if( isAdReady() ) {
            _ad.show();
        }
    }

    void onAdClosed(final RenlanixAd ad) {
        ad.destroy();
        if( _ad == ad ) {
            _ad = null;
        }
    }
}
