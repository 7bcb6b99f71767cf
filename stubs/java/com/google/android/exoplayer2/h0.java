// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.UriSource;
import com.google.android.exoplayer2.source.w;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.g_2;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Player. Preparing fetches every URL of the source on a background thread; results reach the
 * listeners on the main looper. Play time is 1 ms per byte read (at least 1 ms); the position
 * grows with SystemClock.uptimeMillis while ready and playWhenReady. Call from the main thread.
 */
public class h0 {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<y.b_2> listeners = new ArrayList<>();
    private final DefaultTrackSelector trackSelector;
    private final Runnable endTask = this::onEnded;
    private boolean playWhenReady, released;
    private int state = 1, window, generation;
    private long position, durationMs, playStartMs = -1;

    public h0(DefaultTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    /** Adds a listener. */
    public void a(y.b_2 listener) {
        if (!released) listeners.add(listener);
    }

    /** Sets whether to play when ready. */
    public void b(boolean playWhenReady) {
        if (released) return;
        pause();
        // Listeners are not told when the playWhenReady value changes here, whereas the library
        // reports such a change through the player-state callback.
        this.playWhenReady = playWhenReady;
        resume();
    }

    /** Seeks to a position in ms in a window. */
    public void a(int windowIndex, long positionMs) {
        if (released) return;
        pause();
        // Any window index is kept as given, while the library throws IllegalSeekPositionException
        // for an index outside a non-empty timeline.
        window = windowIndex;
        position = Math.max(0, positionMs);
        resume();
    }

    public int t() {
        return window;
    }

    public long v() {
        return playStartMs < 0 ? position : Math.min(durationMs, position + SystemClock.uptimeMillis() - playStartMs);
    }

    /** Stops: pending callbacks are dropped and playback stops; the player goes idle. */
    public void b() {
        if (released) return;
        cancel();
        // No idle-state callback reaches the listeners here, unlike the library, whose stop
        // reports the idle state to them.
        state = 1;
    }

    /** Releases: nothing reaches the listeners afterwards. */
    public void a() {
        if (released) return;
        cancel();
        state = 1;
        released = true;
        listeners.clear();
    }

    public void a(w source) {
        a(source, true, true);
    }

    public void a(w source, boolean resetPosition, boolean resetState) {
        if (released) return;
        cancel();
        if (resetPosition) {
            window = 0;
            position = 0;
        }
        // Listeners hear of buffering only after the load finishes in onLoaded, whereas the
        // library reports the buffering state soon after prepare is called.
        state = 2;
        List<UriSource> parts = new ArrayList<>();
        source.collect(parts);
        int gen = generation;
        Thread loader = new Thread(() -> {
            long bytes = 0;
            String contentType = null;
            IOException error = null;
            try {
                for (int n = 0; n < parts.size(); n++) {
                    URLConnection c = parts.get(n).open();
                    try {
                        if (c instanceof HttpURLConnection) {
                            int code = ((HttpURLConnection) c).getResponseCode();
                            if (code < 200 || code > 299) throw new IOException("Response code " + code + " for " + parts.get(n).uri);
                        }
                        if (n == 0) contentType = c.getContentType();
                        try (InputStream in = c.getInputStream()) {
                            byte[] buf = new byte[8192];
                            for (int r; (r = in.read(buf)) != -1; ) bytes += r;
                        }
                    } finally {
                        if (c instanceof HttpURLConnection) ((HttpURLConnection) c).disconnect();
                    }
                }
            } catch (IOException e) {
                error = e;
            } catch (RuntimeException e) {
                error = new IOException(e);
            }
            long read = bytes;
            String type = contentType;
            IOException failure = error;
            main.post(() -> onLoaded(gen, read, type, failure));
        }, "h0-loader");
        loader.setDaemon(true);
        loader.start();
    }

    private void onLoaded(int gen, long bytes, String contentType, IOException error) {
        if (gen != generation || released) return;
        if (error != null) {
            state = 1;
            i e = new i(0, error);
            each(gen, l -> l.a(e));
            return;
        }
        durationMs = Math.max(1, bytes);
        trackSelector.onContentType(contentType);
        each(gen, l -> l.a(playWhenReady, 2));
        TrackGroupArray groups = new TrackGroupArray();
        g_2 selections = new g_2();
        each(gen, l -> l.a(groups, selections));
        if (gen != generation) return;
        state = 3;
        resume();
        each(gen, l -> l.a(playWhenReady, 3));
    }

    private void onEnded() {
        if (released || state != 3) return;
        pause();
        position = durationMs;
        state = 4;
        each(generation, l -> l.a(playWhenReady, 4));
    }

    /** Delivers to each listener while this generation is current. */
    private void each(int gen, Consumer<y.b_2> call) {
        for (y.b_2 l : new ArrayList<>(listeners)) {
            if (gen != generation || released) return;
            call.accept(l);
        }
    }

    private void pause() {
        if (playStartMs >= 0) {
            position = v();
            playStartMs = -1;
        }
        main.removeCallbacks(endTask);
    }

    private void resume() {
        if (state == 3 && playWhenReady && playStartMs < 0) {
            playStartMs = SystemClock.uptimeMillis();
            main.postAtTime(endTask, playStartMs + Math.max(0, durationMs - position));
        }
    }

    private void cancel() {
        generation++;
        pause();
        main.removeCallbacksAndMessages(null);
    }
}
