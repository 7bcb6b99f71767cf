/*
 * Tests the kopaxbra detail screen. The first test reaches it by clicking the first card of the
 * "busan" category and following the started activity. It checks the fields loaded from the stub
 * server, the RelatedMoviesFragment strip and More. It also checks the Play intent for kopaxgras
 * and that Bookmark toggles the entry in kopaxfavfav. Further tests cover a movie whose detail
 * load fails and a restored strip.
 */
package com.pelravex.hdmovieshot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import app.movies.list.RelatedMoviesFragment;
import app.movies.ui.Movie;

/** The detail screen opened from a grid card, with its related strip, More, Bookmark and Play. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * Reads the text of a TextView by id; it throws if the id is missing or is not a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cardOpensDetailWithRelatedMoreBookmarkAndPlay() {
        AppHost.server();
        RecyclerView grid = CategoryTest.open("busan", "Busan").movieList;
        assertTrue(AppHost.runUntil(() -> MovieListTest.count(grid) > 0));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        kopaxbra d = (kopaxbra) AppHost.followStart();
        // Expected order: title, year, rating, country, description, info.
        assertEquals("Busan Reunion|2021|6.9|Korea|Old classmates meet again by the sea.|Drama",
                String.join("|", text(d, R.id.detail_title), text(d, R.id.detail_year), text(d, R.id.detail_rating),
                        text(d, R.id.detail_country), text(d, R.id.detail_description), text(d, R.id.detail_info)));

        // The strip is added only after the detail data arrives, so the test waits for it.
        assertTrue(AppHost.runUntil(() -> d.getSupportFragmentManager()
                .findFragmentById(R.id.related_container) instanceof RelatedMoviesFragment));
        RelatedMoviesFragment strip = (RelatedMoviesFragment) d.getSupportFragmentManager()
                .findFragmentById(R.id.related_container);
        assertEquals("Han River Blues|", MovieListTest.rows(strip.recyclerView, 0));

        d.findViewById(R.id.bt_more).performClick();
        // More opens kopaxarea in related mode, showing the same movies as the strip.
        kopaxarea more = (kopaxarea) AppHost.followStart();
        assertEquals("09090909", more.getIntent().getStringExtra("which"));
        assertEquals("Han River Blues|", MovieListTest.rows(more.movieList, 0));

        d.findViewById(R.id.bt_play).performClick();
        Intent play = shadowOf(d).getNextStartedActivity();
        // "src" and "link" are parallel lists; the DV source has the link "nofile" and the SV link
        // carries the movie id.
        assertEquals(kopaxgras.class.getName(), play.getComponent().getClassName());
        assertEquals("29", play.getStringExtra("unid"));
        assertEquals("Busan Reunion", play.getStringExtra("title"));
        assertEquals(Arrays.asList("English"), play.getStringArrayListExtra("subs"));
        assertEquals(Arrays.asList("http://localhost:8089/subs/en.srt"), play.getStringArrayListExtra("subs_url"));
        assertEquals(Arrays.asList("DV", "SV"), play.getStringArrayListExtra("src"));
        assertEquals(Arrays.asList("nofile", "http://localhost:8089/video/sv.mp4?c=29"), play.getStringArrayListExtra("link"));
        assertEquals("DV", play.getStringExtra("linkprior"));
        assertEquals(1, play.getIntExtra("prior", -1));

        Intent bookmarks = new Intent(RuntimeEnvironment.getApplication(), kopaxfavfav.class);
        // Each Bookmark click toggles the movie: the first adds it, the second removes it. A
        // freshly built bookmarks screen then shows the list or the empty view.
        for (String expected : new String[]{"Busan Reunion|", ""}) {
            d.findViewById(R.id.bt_bookmark).performClick();
            kopaxfavfav b = AppHost.start(bookmarks);
            assertEquals(expected, MovieListTest.rows(b.findViewById(R.id.bookmark_list), 0));
            assertEquals(expected.isEmpty() ? View.VISIBLE : View.GONE, b.findViewById(R.id.bookmark_empty).getVisibility());
        }
    }

    @Test
    public void failedDetailLoadLeavesNoStripAndPlaysWithNothingLoaded() {
        AppHost.server();
        Movie m = new Movie();
        m.setId("999");
        m.setTitle("Gone");
        // The movie arrives whole in the "movie" extra, so title and id are known even though the
        // detail load fails.
        kopaxbra d = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), kopaxbra.class).putExtra("movie", m));
        MovieListTest.settle();
        assertNull(d.getSupportFragmentManager().findFragmentById(R.id.related_container));
        d.findViewById(R.id.bt_play).performClick();
        Intent play = shadowOf(d).getNextStartedActivity();
        assertEquals("999", play.getStringExtra("unid"));
        // Without loaded detail, Play sends an empty link list and no linkprior.
        assertTrue(play.getStringArrayListExtra("link").isEmpty());
        assertNull(play.getStringExtra("linkprior"));
    }

    /** A related strip keeps its own movies when its screen is built again after another strip was made. */
    @Test
    public void relatedStripKeepsItsOwnMoviesWhenRestored() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // The fragment holding "One" is attached; the "Two" instance is only created, never
        // attached.
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                RelatedMoviesFragment.newInstance(new ArrayList<>(Arrays.asList(new Movie("One", 0))), false), "strip").commitNow();
        RelatedMoviesFragment.newInstance(new ArrayList<>(Arrays.asList(new Movie("Two", 0))), false);
        // Recreating rebuilds the fragment from saved state, and it must still show "One", not the
        // movies of the later instance.
        c.recreate();
        RelatedMoviesFragment strip = (RelatedMoviesFragment) c.get().getSupportFragmentManager().findFragmentByTag("strip");
        assertEquals("One|", MovieListTest.rows(strip.recyclerView, 0));
    }
}
