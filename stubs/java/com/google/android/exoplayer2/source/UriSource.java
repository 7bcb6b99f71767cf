// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import com.google.android.exoplayer2.q0.k;
import com.google.android.exoplayer2.q0.t;
import com.google.android.exoplayer2.q0.x;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;

/** A source read from one Uri through the HTTP factory of the data source factory it was built from. */
public class UriSource implements w {
    public final Uri uri;
    public final x.b_2 http;

    public UriSource(Uri uri, k.a_2 factory) {
        this.uri = uri;
        x.b_2 h = factory == null ? null : factory.httpFactory();
        this.http = h != null ? h : new t(null, null);
    }

    /** Opens the connection; the caller reads and closes it. */
    public URLConnection open() throws IOException {
        return http.open(uri);
    }

    @Override
    public void collect(List<UriSource> out) {
        out.add(this);
    }
}
