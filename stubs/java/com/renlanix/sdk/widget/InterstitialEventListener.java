package com.renlanix.sdk.widget;

/** Stand-in for the interstitial ad service's listener. */
public interface InterstitialEventListener {
    void onLoadingAdFinished(Interstitial interstitial);

    void onLoadingAdFailed();

    void onNoAdAvailable();

    void onInterstitialShown();

    void onInterstitialClosed();

    void onUserClickedAd();
}
