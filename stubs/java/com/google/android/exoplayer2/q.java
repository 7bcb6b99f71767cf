// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2;

/** Load control. */
public interface q {
}
