// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2;

import java.io.IOException;

/** Playback error. Field {@code b} is the type: 0 source, 1 renderer, 2 unexpected. */
public final class i extends Exception {
    public final int b;

    public i(int type, Throwable cause) {
        super(cause);
        this.b = type;
    }

    /** The renderer exception; only for type 1, otherwise null. */
    public Exception a() {
        return b == 1 && getCause() instanceof Exception ? (Exception) getCause() : null;
    }

    /** The source exception; only for type 0, otherwise null. */
    public IOException b() {
        return b == 0 && getCause() instanceof IOException ? (IOException) getCause() : null;
    }
}
