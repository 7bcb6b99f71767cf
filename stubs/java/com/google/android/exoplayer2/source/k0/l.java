// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2.source.k0;

import android.net.Uri;
import com.google.android.exoplayer2.q0.k;
import com.google.android.exoplayer2.source.UriSource;

/** HLS media source. */
public class l extends UriSource {
    l(Uri uri, k.a_2 factory) {
        super(uri, factory);
    }

    /** Factory. */
    public static final class b_2 {
        private final k.a_2 factory;

        public b_2(k.a_2 factory) {
            this.factory = factory;
        }

        public l a(Uri uri) {
            return new l(uri, factory);
        }
    }
}
