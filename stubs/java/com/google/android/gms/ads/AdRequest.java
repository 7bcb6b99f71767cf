// Stand-in for the Google Mobile Ads SDK (AdMob), written for this project (not the real library). No ad service exists here: every load fails later with "no fill".
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
