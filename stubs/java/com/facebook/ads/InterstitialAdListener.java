// Stand-in for the Facebook Audience Network SDK, written for this project (not the real library). No ad service exists here: every load fails later with an AdError.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);
    void onInterstitialDismissed(Ad ad);
}
