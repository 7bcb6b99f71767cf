// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2.r0;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/** Event logger; logs nothing here. */
public class m {
    public m(DefaultTrackSelector trackSelector) {
    }
}
