// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2.source;

/** The track groups of a prepared source; empty here. */
public final class TrackGroupArray {
    public TrackGroupArray() {
    }
}
