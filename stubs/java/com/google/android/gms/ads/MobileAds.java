// Stand-in for the Google Mobile Ads SDK (AdMob), written for this project (not the real library). No ad service exists here: every load fails later with "no fill".
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) { }
}
