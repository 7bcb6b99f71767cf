// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2;

import android.content.Context;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/** Player factory. */
public final class k {
    private k() {
    }

    public static h0 a(Context context, DefaultTrackSelector trackSelector, q loadControl) {
        return new h0(trackSelector);
    }
}
