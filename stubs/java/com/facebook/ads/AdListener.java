// Stand-in for the Facebook Audience Network SDK, written for this project (not the real library). No ad service exists here: every load fails later with an AdError.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);
    void onAdLoaded(Ad ad);
    void onAdClicked(Ad ad);
    void onLoggingImpression(Ad ad);
}
