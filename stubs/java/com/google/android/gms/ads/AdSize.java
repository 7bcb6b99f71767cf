// Stand-in for the Google Mobile Ads SDK (AdMob), written for this project (not the real library). No ad service exists here: every load fails later with "no fill".
package com.google.android.gms.ads;

public class AdSize {
    /** Full width, height chosen by the device (-1 / -2 as in layout params). */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
