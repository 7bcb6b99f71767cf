/*
 * Wraps HttpURLConnection for blocking GET requests that return the body as UTF-8 text. It also
 * offers a grid column count from the screen width and a connectivity check. get blocks, so the
 * screens shown here call it from AsyncTask background methods.
 */
package com.attribute.diblaris;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The app's HTTP GET, its grid column count and its network check.
 */
public class HttpClient {

    /** GETs the URL and returns the body; an error status or a failed connection throws. */
    public static String get(String url) throws IOException {
        // Only spaces are escaped, as %20; all other characters go into the URL as given.
        HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
        // Allows fifteen seconds each for connecting and for reading; a timeout surfaces as an
        // IOException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            // Any status outside 200 to 299 throws, including a 3xx that the connection did not
            // follow, so callers only ever receive success bodies.
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // Decodes the whole body as UTF-8 whatever charset the server declares.
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            // Runs on both the success path and the throwing path.
            connection.disconnect();
        }
    }

    /** How many columns of columnWidthDp fit across the screen, at least one. */
    public static int calculateColumns(Context context, float columnWidthDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = metrics.widthPixels / metrics.density;
        // Example: 1080 px at density 2.75 is about 392.7 dp, which divided into 120 dp columns
        // floors to 3. A screen narrower than one column still gets 1.
        return Math.max(1, (int) (screenWidthDp / columnWidthDp));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager gives false instead of a null dereference.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
