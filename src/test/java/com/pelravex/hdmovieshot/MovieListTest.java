package com.pelravex.hdmovieshot;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.movies.list.MovieListFragment;
import stubserver.StubServer;

/** The movie grid of one section, hosted alone as a home tab would host it. */
@RunWith(RobolectricTestRunner.class)
public class MovieListTest {

    static final int BIG = 1 << 20;

    /** A finger's touch mode, so that cards take no focus that would scroll the grid by itself. */
    static void touch() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    static MovieListFragment host(int section) {
        touch();
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MovieListFragment f = MovieListFragment.newInstance(section);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Runs the main looper for about two seconds, for work that leaves nothing to wait on. */
    static void settle() {
        int[] n = {0};
        AppHost.runUntil(() -> ++n[0] > 20);
    }

    /** Waits, as a person would before the next tap, until the grid stands still and loads nothing. */
    static void calm(RecyclerView rv, View progress) {
        AppHost.runUntil(() -> rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && progress.getVisibility() == View.GONE);
    }

    /** Flings the grid by dy as a finger would and gives the titles of the cards laid out then. */
    static String rows(RecyclerView rv, int dy) {
        rv.scrollBy(0, dy);
        AppHost.runUntil(() -> true);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            s.append(((TextView) rv.getChildAt(i).findViewById(R.id.movie_title)).getText()).append('|');
        }
        return s.toString();
    }

    @Test
    public void gridPagesOnScrollAndSortsKeepTheirOrderOnLaterPages() {
        AppHost.server();
        MovieListFragment f = host(1);
        RecyclerView rv = f.recyclerView;
        View v = f.getView();
        View progress = v.findViewById(R.id.progrez);
        assertTrue(AppHost.runUntil(() -> count(rv) == 10 && progress.getVisibility() == View.GONE));
        assertEquals(View.GONE, v.findViewById(R.id.lyt_not_found).getVisibility());
        assertTrue(rows(rv, -BIG).startsWith("Harbor Lights|Neon Tiger|"));
        rows(rv, BIG);
        assertTrue(AppHost.runUntil(() -> count(rv) == 12 && progress.getVisibility() == View.GONE));
        assertTrue(rows(rv, BIG).endsWith("Quiet Harvest|Iron Orchard|"));

        int[] picks = {R.id.fab_rate, R.id.cr_view, R.id.cr_year};
        String[] tops = {"The \"Last\" Signal|Quiet Harvest|", "The \"Last\" Signal|Seoul Haunting|",
                "Iron Orchard|Quiet Harvest|"};
        String[] ends = {"Night Channel|Iron Orchard|", "Iron Orchard|Le Petit Cirque|",
                "Monsoon Letters|Le Petit Cirque|"};
        for (int i = 0; i < picks.length; i++) {
            calm(rv, progress);
            v.findViewById(R.id.fab_add).performClick();
            assertEquals(View.VISIBLE, v.findViewById(R.id.lyt_rate).getVisibility());
            RecyclerView.Adapter<?> old = rv.getAdapter();
            v.findViewById(picks[i]).performClick();
            assertTrue(AppHost.runUntil(() -> rv.getAdapter() != old));
            assertTrue(rows(rv, -BIG).startsWith(tops[i]));
            rows(rv, BIG);
            assertTrue(AppHost.runUntil(() -> count(rv) == 12 && progress.getVisibility() == View.GONE));
            assertTrue(rows(rv, BIG).endsWith(ends[i]));
        }
    }

    /** A sort picked while a later page loads drops that page: the grid holds the sorted pages alone. */
    @Test
    public void sortPickedWhileAPageLoadsShowsOnlyTheSortedPages() {
        AppHost.server();
        MovieListFragment f = host(1);
        RecyclerView rv = f.recyclerView;
        View v = f.getView();
        View progress = v.findViewById(R.id.progrez);
        assertTrue(AppHost.runUntil(() -> count(rv) == 10 && progress.getVisibility() == View.GONE));
        RecyclerView.Adapter<?> old = rv.getAdapter();
        rv.scrollBy(0, BIG);
        v.findViewById(R.id.cr_rate).performClick();
        assertTrue(AppHost.runUntil(() -> rv.getAdapter() != old && progress.getVisibility() == View.GONE));
        assertTrue(rows(rv, -BIG).startsWith("The \"Last\" Signal|Quiet Harvest|"));
        rows(rv, BIG);
        assertTrue(AppHost.runUntil(() -> count(rv) == 12 && progress.getVisibility() == View.GONE));
        assertTrue(rows(rv, BIG).endsWith("Night Channel|Iron Orchard|"));
    }

    /** A page that fails is asked again on the next scroll; a view built again loads its pages anew, from the first. */
    @Test
    public void failedPageIsAskedAgainAndARebuiltViewStartsOver() {
        StubServer s = AppHost.server();
        MovieListFragment f = host(1);
        RecyclerView rv = f.recyclerView;
        View progress = f.getView().findViewById(R.id.progrez);
        assertTrue(AppHost.runUntil(() -> count(rv) == 10 && progress.getVisibility() == View.GONE));
        s.stop();
        try {
            rows(rv, BIG);
            assertTrue(AppHost.runUntil(() -> progress.getVisibility() == View.GONE));
        } finally {
            AppHost.server();
        }
        rows(rv, -1);
        assertTrue(AppHost.runUntil(() -> count(rv) == 12 && progress.getVisibility() == View.GONE));

        f.getFragmentManager().beginTransaction().detach(f).commitNow();
        f.getFragmentManager().beginTransaction().attach(f).commitNow();
        assertTrue(AppHost.runUntil(() -> count(f.recyclerView) == 12));
    }

    /** Leaving before the first page arrives closes the loading dialog, and the page is dropped. */
    @Test
    public void leavingBeforeTheFirstPageClosesTheDialogAndDropsThePage() {
        AppHost.server();
        MovieListFragment f = host(1);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        f.getFragmentManager().beginTransaction().remove(f).commitNow();
        assertFalse(loading.isShowing());
        settle();
    }

    @Test
    public void emptySectionShowsNotFound() {
        AppHost.server();
        MovieListFragment f = host(9);
        assertTrue(AppHost.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.lyt_not_found).getVisibility());
        assertEquals(0, count(f.recyclerView));
    }
}
