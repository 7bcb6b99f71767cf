// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2.p0;

import android.graphics.Typeface;

/** Caption style. */
public final class a_2 {
    public final int foregroundColor, backgroundColor, windowColor, edgeType, edgeColor;
    public final Typeface typeface;

    public a_2(int foregroundColor, int backgroundColor, int windowColor, int edgeType, int edgeColor, Typeface typeface) {
        this.foregroundColor = foregroundColor; this.backgroundColor = backgroundColor; this.windowColor = windowColor;
        this.edgeType = edgeType; this.edgeColor = edgeColor; this.typeface = typeface;
    }
}
