// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.q0.p;

/** Adaptive track selection; holds its factory. */
public abstract class a_2 {
    /** Factory. */
    public static final class a_3 {
        public a_3(p bandwidthMeter) {
        }
    }
}
