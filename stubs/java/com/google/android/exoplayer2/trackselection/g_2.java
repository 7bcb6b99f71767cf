// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2.trackselection;

/** The selected tracks; empty here. */
public final class g_2 {
    public g_2() {
    }
}
