// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2.n0;

/** Codec utilities; holds the decoder query exception. */
public final class d_2 {
    private d_2() {
    }

    /** Failure while querying decoders. */
    public static class c_2 extends Exception {
        public c_2(Throwable cause) {
            super(cause);
        }
    }
}
