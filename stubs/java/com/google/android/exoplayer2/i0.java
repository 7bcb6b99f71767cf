// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2;

/** Timeline; holds the window class. */
public abstract class i0 {
    /** Timeline window. */
    public static final class c_2 {
        public c_2() {
        }
    }
}
