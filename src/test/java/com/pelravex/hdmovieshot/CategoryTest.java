/*
 * Tests kopaxarea's category list against the stub server. open() builds the screen with its
 * "which" and "title" extras. The tests then wait for each page with AppHost.runUntil, scroll to
 * the end to ask for the next page, and press the sort buttons. The second test stops the server
 * to cover related mode, where rows come from kopaxbra.relatedMovies, and the error dialog's
 * retry.
 */
package com.pelravex.hdmovieshot;

import static com.pelravex.hdmovieshot.MovieListTest.BIG;
import static com.pelravex.hdmovieshot.MovieListTest.count;
import static com.pelravex.hdmovieshot.MovieListTest.rows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.movies.ui.Movie;
import stubserver.StubServer;

/** The category list of kopaxarea. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /**
     * AppHost.start creates, starts and resumes the screen, so loading begins before this returns.
     */
    static kopaxarea open(String which, String title) {
        MovieListTest.touch();
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), kopaxarea.class)
                .putExtra("which", which).putExtra("title", title));
    }

    @Test
    public void categoryPagesAndYearSortKeepsItsOrderOnLaterPages() {
        AppHost.server();
        kopaxarea a = open("dr", "Dramas");
        RecyclerView rv = a.movieList;
        View progress = a.findViewById(R.id.progrez);
        assertEquals("Dramas", a.getTitle().toString());
        // The first page is 10 rows, and the progress view goes GONE once it is in.
        assertTrue(AppHost.runUntil(() -> count(rv) == 10 && progress.getVisibility() == View.GONE));
        MovieListTest.settle();
        assertEquals(10, count(rv));
        assertTrue(rows(rv, -BIG).startsWith("Harbor Lights|Paper Moon Cafe|"));
        rows(rv, BIG);
        // Scrolling to the end loads the second page, which adds 2 rows for 12 in all.
        assertTrue(AppHost.runUntil(() -> count(rv) == 12 && progress.getVisibility() == View.GONE));
        assertTrue(rows(rv, BIG).endsWith("Han River Blues|Busan Reunion|"));

        MovieListTest.calm(rv, progress);
        // fab_add opens the sort menu; for this category lyt_year is shown.
        a.findViewById(R.id.fab_add).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.lyt_year).getVisibility());
        RecyclerView.Adapter<?> old = rv.getAdapter();
        a.findViewById(R.id.fab_year).performClick();
        // A new sort puts in a new adapter, so an identity change marks the reload.
        assertTrue(AppHost.runUntil(() -> rv.getAdapter() != old));
        assertTrue(rows(rv, -BIG).startsWith("Iron Orchard|Quiet Harvest|"));
        rows(rv, BIG);
        assertTrue(AppHost.runUntil(() -> count(rv) == 12 && progress.getVisibility() == View.GONE));
        // The later page keeps the year order rather than being appended in server order.
        assertTrue(rows(rv, BIG).endsWith("Monsoon Letters|Café Lumière|"));

        // a sort picked while a later page loads drops that page
        kopaxarea b = open("dr", "Dramas");
        View wait = b.findViewById(R.id.progrez);
        assertTrue(AppHost.runUntil(() -> count(b.movieList) == 10 && wait.getVisibility() == View.GONE));
        RecyclerView.Adapter<?> first = b.movieList.getAdapter();
        // The scroll starts page two, and the rate sort is pressed before it arrives; only 10 rows
        // remain afterwards.
        b.movieList.scrollBy(0, BIG);
        b.findViewById(R.id.cr_rate).performClick();
        assertTrue(AppHost.runUntil(() -> b.movieList.getAdapter() != first && wait.getVisibility() == View.GONE));
        MovieListTest.settle();
        assertEquals(10, count(b.movieList));
        assertTrue(rows(b.movieList, -BIG).startsWith("Quiet Harvest|Harbor Lights|"));
    }

    @Test
    public void relatedModeShortTitleAndErrorRetryWithServerDown() {
        StubServer s = AppHost.server();
        // With the server stopped, requests fail; the finally block starts it again for later
        // tests.
        s.stop();
        try {
            Movie m = new Movie();
            m.setTitle("Kept Movie");
            kopaxbra.relatedMovies = new ArrayList<>();
            kopaxbra.relatedMovies.add(m);
            // "09090909" selects related mode: rows come from the static list, the sort fab is
            // hidden and no error dialog appears.
            kopaxarea related = open("09090909", "Related movies");
            MovieListTest.settle();
            assertEquals("Kept Movie|", rows(related.movieList, 0));
            assertEquals(View.GONE, related.findViewById(R.id.fab).getVisibility());
            assertNull(ShadowDialog.getLatestDialog());

            kopaxarea a = open("2021", "2021");
            a.findViewById(R.id.fab_add).performClick();
            // For a year category, the sort menu shows the rate sort but not the year sort.
            assertEquals(View.VISIBLE, a.findViewById(R.id.lyt_rate).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.lyt_year).getVisibility());
            assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null));
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            // The positive button restarts kopaxarea with the same which and title extras.
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.runUntil(() -> true);
            assertFalse(d.isShowing());
            Intent again = shadowOf(a).getNextStartedActivity();
            assertEquals(kopaxarea.class.getName(), again.getComponent().getClassName());
            assertEquals("2021", again.getStringExtra("which"));
            assertEquals("2021", again.getStringExtra("title"));
        } finally {
            AppHost.server();
        }
    }
}
