// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2.q0;

import android.net.Uri;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/** HTTP data source; holds the factory interface and the request properties. */
public interface x {
    /** HTTP data source factory. */
    interface b_2 extends k.a_2 {
        /** Opens a connection to uri with this factory's headers and timeouts; the caller reads it. */
        URLConnection open(Uri uri) throws IOException;

        @Override
        default b_2 httpFactory() {
            return this;
        }
    }

    /** Request headers sent with every request. */
    final class RequestProperties {
        private final Map<String, String> map = new LinkedHashMap<>();

        public synchronized void a(String name, String value) {
            map.put(name, value);
        }

        public synchronized Map<String, String> snapshot() {
            return new LinkedHashMap<>(map);
        }
    }
}
