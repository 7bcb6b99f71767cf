// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2.r0;

import android.content.Context;
import android.os.Build;

/** Utilities. */
public final class i0 {
    /** The device's API level. */
    public static final int a = Build.VERSION.SDK_INT;

    private i0() {
    }

    /** User agent "appName/versionName (Linux; Android release) MediaPlayerStandIn". */
    public static String a(Context context, String appName) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = "?";
        }
        return appName + "/" + version + " (Linux; Android " + Build.VERSION.RELEASE + ") MediaPlayerStandIn";
    }
}
