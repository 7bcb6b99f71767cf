package com.attribute.diblaris;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import media.host.resolver.LinkResolver;
import media.host.resolver.MovieLink;

/**
 * Reads a video host's page for its stream map, "itag|url,itag|url", with the url escapes as the
 * page writes them.
 */
public class VideoHoster {

    private static final Pattern STREAM_MAP = Pattern.compile("\"fmt_stream_map\"\\s*:\\s*\"([^\"]*)\"");

    /** GETs the page and returns its stream map as written, or null when it has none. */
    public String resolve(String url, String mode) {
        try {
            Matcher matcher = STREAM_MAP.matcher(HttpClient.get(url));
            return matcher.find() ? matcher.group(1) : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Resolves off the main thread and hands the links, quality (the itag) and unescaped url, to
     * the listener on the main thread, or onFailed when the page gives none.
     */
    public static void resolveAsync(String url, String mode, LinkResolver.ResultListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String map = new VideoHoster().resolve(url, mode);
            ArrayList<MovieLink> links = new ArrayList<>();
            if (map != null) {
                for (String entry : map.split(",")) {
                    String[] parts = entry.split("\\|", 2);
                    if (parts.length == 2) {
                        links.add(new MovieLink(parts[1].replace("\\u003d", "=").replace("\\u0026", "&")
                                .replace("%2C", ","), parts[0], null));
                    }
                }
            }
            main.post(() -> {
                if (links.isEmpty()) {
                    listener.onFailed();
                } else {
                    listener.onResolved(links, links.size() > 1);
                }
            });
        }).start();
    }
}
