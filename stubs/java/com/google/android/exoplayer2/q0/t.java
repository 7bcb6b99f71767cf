// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2.q0;

import android.net.Uri;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/** Default HTTP data source factory, fetching with HttpURLConnection. */
public class t implements x.b_2 {
    private final String userAgent;
    private final int connectTimeoutMs, readTimeoutMs;
    private final boolean allowCrossProtocolRedirects;
    private final x.RequestProperties properties = new x.RequestProperties();

    public t(String userAgent, e0 listener) {
        // The listener is dropped here, while the library hands it to each data source it creates;
        // the 8000 ms timeouts match the library's defaults.
        this(userAgent, null, 8000, 8000, false);
    }

    public t(String userAgent, p listener, int connectTimeoutMs, int readTimeoutMs, boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }

    /** Request properties sent with every request. */
    public x.RequestProperties b() {
        return properties;
    }

    @Override
    public URLConnection open(Uri uri) throws IOException {
        URL url = new URL(uri.toString());
        for (int redirects = 0; ; redirects++) {
            URLConnection c = url.openConnection();
            c.setConnectTimeout(connectTimeoutMs);
            c.setReadTimeout(readTimeoutMs);
            if (userAgent != null) c.setRequestProperty("User-Agent", userAgent);
            for (Map.Entry<String, String> e : properties.snapshot().entrySet()) c.setRequestProperty(e.getKey(), e.getValue());
            if (!(c instanceof HttpURLConnection)) return c;
            HttpURLConnection h = (HttpURLConnection) c;
            h.setInstanceFollowRedirects(true); // same-protocol redirects
            int code = h.getResponseCode();
            String location = h.getHeaderField("Location");
            if (!allowCrossProtocolRedirects || code < 300 || code > 308 || location == null || redirects >= 20) return h;
            h.disconnect();
            url = new URL(url, location); // a redirect left over here changes protocol
        }
    }
}
