// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2.q0;

import android.content.Context;

/** Default data source factory, delegating network reads to an HTTP factory. */
public class r implements k.a_2 {
    private final x.b_2 http;

    public r(Context context, e0 listener, x.b_2 httpFactory) {
        this.http = httpFactory;
    }

    public r(Context context, p listener, t httpFactory) {
        this(context, (e0) listener, httpFactory);
    }

    @Override
    public x.b_2 httpFactory() {
        return http;
    }
}
