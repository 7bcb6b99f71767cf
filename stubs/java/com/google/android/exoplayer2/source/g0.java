// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.q0.k;

/** Single sample (subtitle file) media source. */
public class g0 extends UriSource {
    public final Format format;
    public final long durationUs;

    g0(Uri uri, k.a_2 factory, Format format, long durationUs) {
        super(uri, factory);
        this.format = format;
        this.durationUs = durationUs;
    }

    /** Factory. */
    public static final class b_2 {
        private final k.a_2 factory;

        public b_2(k.a_2 factory) {
            this.factory = factory;
        }

        public g0 a(Uri uri, Format format, long durationUs) {
            return new g0(uri, factory, format, durationUs);
        }
    }
}
