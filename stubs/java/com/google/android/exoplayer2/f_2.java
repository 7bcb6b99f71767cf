// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2;

/** Default load control. */
public class f_2 implements q {
    public f_2() {
    }
}
