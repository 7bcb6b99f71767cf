// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2.q0;

/** Transfer listener. */
public interface e0 {
}
