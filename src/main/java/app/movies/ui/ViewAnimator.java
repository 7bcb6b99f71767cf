package app.movies.ui;

import android.view.View;

/**
 * Animations of the FAB sort menu: its rows slide in and out, the add button turns.
 */
public class ViewAnimator {

    public static void init(View v) {
        v.setVisibility(View.GONE);
        v.setTranslationY(v.getHeight());
        v.setAlpha(0f);
    }

    public static void showIn(View v) {
        v.setVisibility(View.VISIBLE);
        v.setAlpha(0f);
        v.setTranslationY(v.getHeight());
        v.animate().setDuration(200).translationY(0).alpha(1f).start();
    }

    public static void showOut(View v) {
        v.animate().setDuration(200).translationY(v.getHeight()).alpha(0f)
                .withEndAction(() -> v.setVisibility(View.GONE)).start();
    }

    public static void rotateFab(View v, boolean rotate) {
        v.animate().setDuration(200).rotation(rotate ? 135f : 0f);
    }
}
