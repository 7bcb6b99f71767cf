// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2.source;

import java.util.List;

/** Media source. */
public interface w {
    /** Adds the single-URL sources this source plays to out. */
    void collect(List<UriSource> out);
}
