// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2.trackselection;

/** Default track selector. */
public class DefaultTrackSelector extends d_2 {
    public DefaultTrackSelector(com.google.android.exoplayer2.trackselection.a_2.a_3 trackSelectionFactory) {
    }
}
