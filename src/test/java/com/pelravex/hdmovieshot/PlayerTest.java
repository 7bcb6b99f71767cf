/*
 * Drives the player activity (kopaxgras) with Robolectric against the stub server. Before each
 * test, setUp takes the shared server from AppHost and calls reset on it. Each test then builds a
 * Movie, opens its detail screen, taps Play and follows the started activity. It waits on the main
 * looper until the player finishes or a dialog shows, and checks results in two ways: private
 * player fields read by reflection, and the server's per-movie view counts and list of reported
 * links. The offline tests remove the active network, and one also stops the server, calling
 * AppHost.server again in finally.
 */
package com.pelravex.hdmovieshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;

import androidx.test.platform.app.InstrumentationRegistry;

import app.movies.ui.Movie;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The player screen against the stub server's movies (stubs/server/data/movies.tsv). */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Prefix of every expected link; each assertion appends a path and query to it instead of
     * repeating the host.
     */
    private static final String S = "http://localhost:8089/";
    /**
     * Kept so tests can read views(id) and reports() and stop the server mid-test.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = AppHost.server();
        // Runs before every test, because the assertions compare exact report lists and a view
        // count of exactly 1 per movie id.
        server.reset();
    }

    /** Play on movie 2's detail screen: its preferred SV link is missing, reported and dropped; PH plays to the end. */
    @Test
    public void playFromDetailFailsOverToNextServer() throws Exception {
        kopaxgras player = play("2");
        assertTrue(AppHost.runUntil(player::isFinishing));
        // Exactly one report, the SV link that was missing; PH is then the server and fmt=22 the
        // link that played to the end.
        assertEquals(Arrays.asList(S + "video/missing.mp4"), server.reports());
        assertEquals("PH", field(player, "currentServer"));
        assertEquals(S + "video/ph.mp4?fmt=22", field(player, "currentLink"));
    }

    /** Each server kind resolves its link through its own branch; the preferred server goes first. */
    @Test
    public void eachServerKindPlaysItsResolvedLink() throws Exception {
        String clip = S + "video/clip.mp4";
        // Each row is movie id, expected server code and expected final link; the two DV rows
        // differ, 16 expecting a drive link with the confirm token from
        // StubServer.confirmToken("clip") and 17 an itag=22 link.
        String[][] rows = {
                {"19", "SV", clip}, {"6", "TV", S + "video/live.m3u8"}, {"1", "PH", S + "video/ph.mp4?fmt=22"},
                {"7", "TW", clip}, {"8", "VB", clip}, {"9", "TB", clip}, {"25", "RU", clip}, {"11", "FB", clip},
                {"27", "FS", clip}, {"13", "MG", clip}, {"14", "M4", clip}, {"15", "DB", S + "video/live.m3u8"},
                {"4", "MF", clip + "?itag=22"}, {"5", "MD", clip + "?itag=22"},
                {"16", "DV", S + "drive/file?id=clip&confirm=" + StubServer.confirmToken("clip")},
                {"17", "DV", clip + "?itag=22"}};
        for (String[] row : rows) {
            kopaxgras player = play(row[0]);
            assertTrue(row[0], AppHost.runUntil(player::isFinishing));
            assertEquals(row[0], row[1], field(player, "currentServer"));
            assertEquals(row[0], row[2], field(player, "currentLink"));
            // One view counted for that id, so each of the 16 rows played once.
            assertEquals(row[0], 1, server.views(row[0]));
        }
        // No report across all 16 rows means none of these resolved links failed.
        assertEquals(new ArrayList<>(), server.reports());

        // Movie 3 is checked as finishing at once, without a wait, and the next started activity
        // must be kopaxwbview with the page address in its "url" extra.
        kopaxgras web = play("3");
        assertTrue(web.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(kopaxwbview.class.getName(), next.getComponent().getClassName());
        assertEquals(S + "page/ol.html", next.getStringExtra("url"));
    }

    /** Broken links are reported; a broken quality or server gives way; with none left the broken dialog closes the screen. */
    @Test
    public void brokenLinksAreReportedAndDropped() throws Exception {
        kopaxgras player = play("22");
        assertTrue(AppHost.runUntil(player::isFinishing));
        assertEquals(S + "video/live.m3u8", field(player, "currentLink"));
        // Only 360p remains in qualityNames, so the broken quality was removed from the list.
        assertEquals(Arrays.asList("360p"), field(player, "qualityNames"));

        player = play("29");
        assertTrue(AppHost.runUntil(player::isFinishing));
        assertEquals(S + "video/sv.mp4?c=29", field(player, "currentLink"));

        // Movie 28 reports both its links in order; with nothing left to play the dialog titled
        // R.string.linker stays up and the activity only finishes after its positive button.
        player = play("28");
        assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog broken = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("nofile", S + "page/nomap.html"), server.reports());
        assertTrue(broken.isShowing());
        assertEquals(player.getString(R.string.linker), shadowOf(broken).getTitle().toString());
        assertFalse(player.isFinishing());
        broken.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.runUntil(player::isFinishing));
    }

    /** The quality, subtitle and server dialogs switch what plays; No in the exit dialog keeps playing. */
    @Test
    public void dialogsSwitchQualitySubtitleAndServer() throws Exception {
        kopaxgras player = play("1");
        View spinner = player.findViewById(R.id.spin_kit);
        assertTrue(AppHost.runUntil(() -> spinner.getVisibility() == View.INVISIBLE));
        // pick joins the dialog rows with spaces: rows are "720p 360p" and row 1 switches the link
        // from fmt=22 to fmt=18.
        assertEquals("720p 360p", pick(player, R.id.iv_quality, 1));
        assertEquals(S + "video/ph.mp4?fmt=18", field(player, "currentLink"));
        assertTrue(AppHost.runUntil(() -> spinner.getVisibility() == View.INVISIBLE));
        // Back opens the exit dialog; its negative button must leave the activity running.
        player.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(player.getString(R.string.exits), shadowOf(exit).getTitle().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The result of this wait is not asserted; only the later isFinishing check matters.
        AppHost.runUntil(() -> !exit.isShowing());
        assertFalse(player.isFinishing());
        assertEquals("English Indonesian", pick(player, R.id.iv_cc, 1));
        assertEquals(S + "subs/id.srt", field(player, "subtitleUrl"));
        assertTrue(AppHost.runUntil(() -> spinner.getVisibility() == View.INVISIBLE));
        // Server row 1 is SV, whose link then plays to the end with no report.
        assertEquals("PH SV", pick(player, R.id.iv_server, 1));
        assertEquals(S + "video/sv.mp4", field(player, "currentLink"));
        assertTrue(AppHost.runUntil(player::isFinishing));
        assertEquals(new ArrayList<>(), server.reports());
    }

    /** Offline: a toast, and no link is resolved or played; Yes in the exit dialog closes the screen. */
    @Test
    public void offlineStartsNothing() throws Exception {
        // A null active network makes the player's connectivity check see no connection before
        // play starts.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        kopaxgras player = play("1");
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
        // One pass of the looper lets queued work run, so a null currentLink and zero views show
        // nothing was started.
        AppHost.runUntil(() -> true);
        assertNull(field(player, "currentLink"));
        assertEquals(0, server.views("1"));
        player.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.runUntil(player::isFinishing));
    }

    /** Offline, a quality change that fails shows one retry dialog, also when the screen stopped meanwhile. */
    @Test
    public void offlineFailureAfterAQualityChangeShowsOneRetryDialog() throws Exception {
        kopaxgras player = play("1");
        View spinner = player.findViewById(R.id.spin_kit);
        assertTrue(AppHost.runUntil(() -> spinner.getVisibility() == View.INVISIBLE));
        // The network goes away only after playback has begun, and the server is stopped so the
        // quality change's request fails.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        server.stop();
        try {
            pick(player, R.id.iv_quality, 1);
            // Waits for the private resumeFlag before pausing and stopping, so the failure is
            // handled while the screen is stopped.
            assertTrue(AppHost.runUntil(() -> (boolean) field(player, "resumeFlag")));
            Instrumentation screen = InstrumentationRegistry.getInstrumentation();
            screen.callActivityOnPause(player);
            screen.callActivityOnStop(player);
            // Each settle runs the looper for about two seconds, four in all, giving any second
            // retry dialog time to appear.
            MovieListTest.settle();
            MovieListTest.settle();
            int shown = 0;
            // Counts only dialogs still showing with the R.string.prob title; exactly one must be
            // open.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && player.getString(R.string.prob).equals(shadowOf((AlertDialog) d).getTitle().toString())) {
                    shown++;
                }
            }
            assertEquals(1, shown);
        } finally {
            // Brings a server back after stop() so later tests find one running.
            AppHost.server();
        }
    }

    /** Opens the detail screen of the movie, waits for its servers and taps Play. */
    private static kopaxgras play(String id) {
        // Only id and title are set; the detail screen receives this Movie in the "movie" extra.
        Movie movie = new Movie();
        movie.setId(id);
        movie.setTitle("Movie " + id);
        kopaxbra detail = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), kopaxbra.class)
                .putExtra("movie", movie));
        // The related fragment being attached is taken as the sign the detail screen is ready
        // before Play is tapped.
        assertTrue(AppHost.runUntil(() -> detail.getSupportFragmentManager()
                .findFragmentById(R.id.related_container) != null));
        detail.findViewById(R.id.bt_play).performClick();
        // The cast throws if the tap started some other activity, failing the test there.
        return (kopaxgras) AppHost.followStart();
    }

    /** Taps the button, returns the rows of the dialog it opens and taps the row. */
    private static String pick(kopaxgras player, int button, int row) {
        player.findViewById(button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter rows = dialog.getListView().getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            names.append(i > 0 ? " " : "").append(rows.getItem(i));
        }
        // Rows are read before the click, so the returned names are the list as the dialog first
        // showed it.
        shadowOf(dialog).clickOnItem(row);
        return names.toString();
    }

    private static Object field(kopaxgras player, String name) {
        try {
            // Looks up fields declared on kopaxgras itself only; a wrong name becomes an
            // IllegalStateException that fails the test.
            Field field = kopaxgras.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(player);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
