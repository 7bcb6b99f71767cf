// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2.q0;

/** Data source; holds the factory interface. */
public interface k {
    /** Data source factory. */
    interface a_2 {
        /** The HTTP factory that sources built from this factory fetch through, or null. */
        x.b_2 httpFactory();
    }
}
