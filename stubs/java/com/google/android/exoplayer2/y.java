// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.g_2;

/** Player; holds the listener base class. */
public interface y {
    /** Listener base with empty callbacks. States: 1 idle, 2 buffering, 3 ready, 4 ended. */
    abstract class b_2 {
        public void a(boolean playWhenReady, int playbackState) {
        }

        public void c(int reason) {
        }

        public void a(i error) {
        }

        public void a(TrackGroupArray trackGroups, g_2 trackSelections) {
        }
    }
}
