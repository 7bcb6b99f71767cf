// Stand-in for the Facebook Audience Network SDK, written for this project (not the real library). No ad service exists here: every load fails later with an AdError.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) { }
}
