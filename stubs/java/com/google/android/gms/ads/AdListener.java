// Stand-in for the Google Mobile Ads SDK (AdMob), written for this project (not the real library). No ad service exists here: every load fails later with "no fill".
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() { }
    public void onAdFailedToLoad(int errorCode) { }
    public void onAdOpened() { }
    public void onAdLeftApplication() { }
    public void onAdClosed() { }
    public void onAdClicked() { }
}
