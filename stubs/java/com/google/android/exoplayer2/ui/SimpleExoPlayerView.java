// Stand-in for the media player library (not the real library), written for this project.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.google.android.exoplayer2.h0;

/** Player view: a frame holding a subtitle view; can be inflated from XML. */
public class SimpleExoPlayerView extends FrameLayout {
    private final SubtitleView subtitleView;
    private h0 player;

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        subtitleView = new SubtitleView(context);
        addView(subtitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setFocusable(true);
    }

    public void setPlayer(h0 player) {
        this.player = player;
    }

    public h0 getPlayer() {
        return player;
    }

    public SubtitleView getSubtitleView() {
        return subtitleView;
    }
}
