// Stand-in for the Facebook Audience Network SDK, written for this project (not the real library). No ad service exists here: every load fails later with an AdError.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) { this.listener = listener; }

    /** Never fills; the listener set by the time the post runs hears about it. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdListener l = listener;
            if (l != null) l.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
        });
    }

    public boolean isAdLoaded() { return false; }

    public void show() { }

    @Override
    public void destroy() { listener = null; }
}
