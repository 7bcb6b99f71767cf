// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2.source;

import java.util.List;

/** Merging source: plays all its sources together. */
public class z implements w {
    private final w[] sources;

    public z(w... sources) {
        this.sources = sources.clone();
    }

    @Override
    public void collect(List<UriSource> out) {
        for (w s : sources) s.collect(out);
    }
}
