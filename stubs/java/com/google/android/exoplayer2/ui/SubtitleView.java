// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import com.google.android.exoplayer2.p0.a_2;

/** Subtitle view; keeps the style it is given. */
public class SubtitleView extends View {
    private a_2 style;

    public SubtitleView(Context context) {
        this(context, null);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(a_2 style) {
        this.style = style;
    }

    public a_2 getStyle() {
        return style;
    }
}
