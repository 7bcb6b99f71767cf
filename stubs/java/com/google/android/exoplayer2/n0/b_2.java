// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2.n0;

/** Media codec renderer; holds the decoder init exception. */
public abstract class b_2 {
    /** Decoder initialization failure. */
    public static class a_2 extends Exception {
        /** Diagnostic info. */
        public final String b;
        /** Whether a secure decoder was required. */
        public final boolean c;
        /** Decoder name, or null when none was found. */
        public final String d;

        public a_2(String message, Throwable cause, String diagnosticInfo, boolean secureDecoderRequired, String decoderName) {
            super(message, cause);
            this.b = diagnosticInfo;
            this.c = secureDecoderRequired;
            this.d = decoderName;
        }
    }
}
