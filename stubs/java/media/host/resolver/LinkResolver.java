// Stand-in for the media.host.resolver link-resolver library, written for this project (not the real library).
package media.host.resolver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkResolver {

    public interface ResultListener {
        void onResolved(ArrayList<MovieLink> links, boolean multiple);
        void onFailed();
    }

    private static final Pattern SOURCE_TAG = Pattern.compile("<source\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTR = Pattern.compile("([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");

    public LinkResolver(Context context) {
    }

    /** Shared by every loader: fetches the page off the main thread and reports on the main looper. */
    static void resolve(String pageUrl, ResultListener listener) {
        new Thread(() -> {
            ArrayList<MovieLink> links;
            try {
                links = fetch(pageUrl);
            } catch (Exception e) { // IOException, bad URL, non-2xx
                links = new ArrayList<>();
            }
            ArrayList<MovieLink> result = links;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener == null) return;
                if (result.isEmpty()) listener.onFailed();
                else listener.onResolved(result, result.size() > 1);
            });
        }, "link-resolver").start();
    }

    private static ArrayList<MovieLink> fetch(String pageUrl) throws Exception {
        URL url = new URL(pageUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) throw new java.io.IOException("HTTP " + code);
            String cookie = cookieOf(conn);
            String html;
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                html = out.toString(StandardCharsets.UTF_8.name());
            }
            return parseSources(url, html, cookie);
        } finally {
            conn.disconnect();
        }
    }

    /** Joins the name=value part of every Set-Cookie header, or null when there is none. */
    private static String cookieOf(HttpURLConnection conn) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            if (e.getKey() == null || !e.getKey().equalsIgnoreCase("Set-Cookie")) continue;
            for (String v : e.getValue()) {
                if (v == null || v.isEmpty()) continue;
                if (sb.length() > 0) sb.append("; ");
                int semi = v.indexOf(';');
                sb.append(semi >= 0 ? v.substring(0, semi) : v);
            }
        }
        return sb.length() > 0 ? sb.toString() : null;
    }

    static ArrayList<MovieLink> parseSources(URL base, String html, String cookie) {
        ArrayList<MovieLink> links = new ArrayList<>();
        Matcher tag = SOURCE_TAG.matcher(html);
        while (tag.find()) {
            String src = null, label = null;
            Matcher a = ATTR.matcher(tag.group());
            while (a.find()) {
                String value = a.group(2) != null ? a.group(2) : a.group(3);
                if (a.group(1).equalsIgnoreCase("src")) src = value;
                else if (a.group(1).equalsIgnoreCase("label")) label = value;
            }
            if (src == null || src.trim().isEmpty()) continue;
            String link = src.trim();
            try {
                if (base != null) link = new URL(base, link).toString();
            } catch (java.net.MalformedURLException ignored) {
            }
            links.add(new MovieLink(link, label == null || label.trim().isEmpty() ? "HD" : label.trim(), cookie));
        }
        return links;
    }
}
