// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2.trackselection;

/** Mapping track selector: remembers what the current media supports. */
public abstract class d_2 {
    private volatile a_2 info;

    /** Support of the current media, or null before any media is ready. */
    public a_2 b() {
        return info;
    }

    /** Called by the player when a source answered with contentType (may be null). */
    public void onContentType(String contentType) {
        String t = contentType == null ? "" : contentType.trim().toLowerCase(java.util.Locale.ROOT);
        info = new a_2(t.startsWith("video/") || t.startsWith("application/vnd.apple.mpegurl")
                || t.startsWith("application/x-mpegurl"));
    }

    /** Mapped track info. */
    public static final class a_2 {
        private final boolean supported;

        a_2(boolean supported) {
            this.supported = supported;
        }

        /** Support for renderer type 1 (audio) or 2 (video): 3 supported, 1 unsupported; 0 for other types. */
        public int d(int rendererType) {
            return rendererType == 1 || rendererType == 2 ? (supported ? 3 : 1) : 0;
        }
    }
}
