// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2.q0;

/** Bandwidth meter. */
public class p implements e0 {
    public p() {
    }
}
