// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2;

/** Media format description; only what the caller builds. */
public final class Format {
    public final String id, sampleMimeType, codecs, language;
    public final int bitrate, selectionFlags;
    public final long subsampleOffsetUs;

    private Format(String id, String mime, String codecs, int bitrate, int flags, String language, long offset) {
        this.id = id; this.sampleMimeType = mime; this.codecs = codecs; this.bitrate = bitrate;
        this.selectionFlags = flags; this.language = language; this.subsampleOffsetUs = offset;
    }

    /** Text (subtitle) sample format. The seventh argument (DRM data) is ignored. */
    public static Format a(String id, String sampleMimeType, String codecs, int bitrate, int selectionFlags,
            String language, Object drmInitData, long subsampleOffsetUs) {
        return new Format(id, sampleMimeType, codecs, bitrate, selectionFlags, language, subsampleOffsetUs);
    }
}
