package com.renlanix.sdk.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renlanix.sdk.R;

import java.util.Arrays;

/**
 * Stand-in for the interstitial ad service. It serves the ad unit ids listed, comma-separated, in
 * the system property renlanix.adUnitIds, and no other. Its ad is a placeholder over the activity:
 * a solid blue block with the word "Ad" (a tap is a click) and a Close button.
 */
public class Interstitial {
    private final Activity activity;
    private InterstitialEventListener listener;
    private String adUnitId;
    private View adView;

    public Interstitial(Activity activity, InterstitialEventListener listener) {
        if (activity.isFinishing())
            throw new IllegalStateException("activity is finishing");
        this.activity = activity;
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Answers on the main thread, as a network load would. */
    public void startLoading() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null)
                    return;
                if (Arrays.asList(System.getProperty("renlanix.adUnitIds", "").split(",")).contains(adUnitId))
                    listener.onLoadingAdFinished(Interstitial.this);
                else
                    listener.onNoAdAvailable();
            }
        });
    }

    public void show() {
        TextView ad = new TextView(activity);
        ad.setId(R.id.ad_container);
        ad.setText("Ad");
        ad.setTextSize(48);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xFF1565C0);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUserClickedAd();
            }
        });
        Button close = new Button(activity);
        close.setId(R.id.ad_close_img);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(ad);
        frame.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        activity.addContentView(frame, new ViewGroup.LayoutParams(-1, -1));
        adView = frame;
        listener.onInterstitialShown();
    }

    public void hide() {
        if (remove())
            listener.onInterstitialClosed();
    }

    public void dispose() {
        remove();
        listener = null;
    }

    private boolean remove() {
        if (adView == null)
            return false;
        ((ViewGroup) adView.getParent()).removeView(adView);
        adView = null;
        return true;
    }
}
