// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2.source;

import java.io.IOException;

/** Thrown when playback has fallen behind the live window. */
public final class m extends IOException {
    public m() {
    }
}
