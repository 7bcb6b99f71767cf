/*
 * Checks the lower layers the screens use, under Robolectric. VideoHoster is resolved both
 * directly and through its async listener, HashUtil fetches a confirm token and computes a digest,
 * and HttpClient must throw on a 404 and choose grid columns. MovieAdapter must show its list, and
 * AdsManager must persist settings, tabs and bookmarks across close and reopen. Only the host-page
 * test needs the server from AppHost; the rest use the application alone.
 */
package com.pelravex.hdmovieshot;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.attribute.diblaris.HashUtil;
import com.attribute.diblaris.HttpClient;
import com.attribute.diblaris.VideoHoster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.movies.adapter.MovieAdapter;
import app.movies.data.AdsManager;
import app.movies.ui.Movie;
import media.host.resolver.LinkResolver;
import media.host.resolver.MovieLink;
import stubserver.StubServer;

/** The rules the screens rest on: host pages, HTTP, digests, grid columns, the adapter's list, the database. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each resolved link becomes "quality url multiple" followed by "main true/false", telling
     * whether the callback ran on the main looper; failure adds "failed true/false". The wait
     * result is ignored, so a callback that never comes yields an empty list.
     */
    private List<String> resolve(String page) {
        List<String> got = new ArrayList<>();
        VideoHoster.resolveAsync(app.getString(R.string.surf) + page, "play", new LinkResolver.ResultListener() {
            public void onResolved(ArrayList<MovieLink> links, boolean multiple) {
                for (MovieLink link : links) {
                    got.add(link.getQuality() + " " + link.getUrl() + " " + multiple);
                }
                got.add("main " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            public void onFailed() {
                got.add("failed " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        });
        AppHost.runUntil(() -> !got.isEmpty());
        return got;
    }

    @Test
    public void hostPagesGiveStreamMapAndConfirmTokenAndErrorsThrow() throws Exception {
        AppHost.server();
        String surf = app.getString(R.string.surf);
        assertEquals("22|http://localhost:8089/video/clip.mp4?itag\\u003d22,18|http://localhost:8089/video/clip360.mp4?itag\\u003d18",
                new VideoHoster().resolve(surf + "page/streammap.html", "play"));
        assertEquals(Arrays.asList("22 http://localhost:8089/video/clip.mp4?itag=22 true",
                "18 http://localhost:8089/video/clip360.mp4?itag=18 true", "main true"), resolve("page/streammap.html"));
        // A page without a stream map fails, and the failure is also delivered on the main looper.
        assertEquals(Arrays.asList("failed true"), resolve("page/none.html"));

        // The token fetched through the goog address must equal what StubServer.confirmToken
        // computes for "clip".
        assertEquals(StubServer.confirmToken("clip"), new HashUtil().fetch(app.getString(R.string.goog) + "clip", "play"));
        // The known MD5 of "a" in lower-case hex.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", HashUtil.getHash("a", "MD5"));
        try {
            // A 404 must surface as IOException; returning normally reaches fail.
            HttpClient.get(surf + "video/none.mp4");
            fail("404 must throw");
        } catch (IOException expected) {
        }
    }

    @Test
    public void gridColumnsFollowTheScreenWidth() {
        // Default qualifiers give 2 columns for width 120; at w480dp it gives 4, and an item wider
        // than that screen still gets 1.
        assertEquals(2, HttpClient.calculateColumns(app, 120));
        RuntimeEnvironment.setQualifiers("w480dp");
        assertEquals(4, HttpClient.calculateColumns(app, 120));
        assertEquals(1, HttpClient.calculateColumns(app, 1000));
    }

    private static Movie movie(String id, String title) {
        Movie movie = new Movie();
        movie.setId(id);
        movie.setTitle(title);
        return movie;
    }

    private static String shown(RecyclerView list) {
        // An exact 2000-pixel measure and layout let the LinearLayoutManager create its rows
        // without an attached window.
        int size = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 2000, 2000);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(((TextView) list.getChildAt(i).findViewById(R.id.movie_title)).getText()).append(';');
        }
        return out.toString();
    }

    @Test
    public void adapterShowsTheListItWasGivenUntilReplaced() {
        ArrayList<Movie> movies = new ArrayList<>(Arrays.asList(movie("1", "Alpha")));
        MovieAdapter adapter = new MovieAdapter(app, movies, "list", false);
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
        assertEquals("Alpha;", shown(list));
        // Adding to the list passed in, then notifying, shows Beta, so the adapter reads that same
        // list.
        movies.add(movie("2", "Beta"));
        adapter.notifyDataSetChanged();
        assertEquals("Alpha;Beta;", shown(list));
        // After setItems only the new list shows; Alpha and Beta are gone.
        adapter.setItems(new ArrayList<>(Arrays.asList(movie("3", "Gamma"))));
        adapter.notifyDataSetChanged();
        assertEquals("Gamma;", shown(list));
    }

    @Test
    public void databaseKeepsSettingsTabsAndBookmarksAcrossReopen() {
        AdsManager db = new AdsManager(app);
        db.putSetting("STATUS", "0");
        // The second put must replace the first: after reopen the value is "1".
        db.putSetting("STATUS", "1");
        db.setTabs(Arrays.asList(new Movie("Latest", 2), new Movie("Classics", 1)));
        db.addBookmark(movie("7", "Zed"));
        db.addBookmark(movie("5", "Ace"));
        // Closing and building a new AdsManager makes each later check read what was stored.
        db.close();
        db = new AdsManager(app);
        assertEquals("1", db.getSetting("STATUS"));
        ArrayList<Movie> tabs = db.getMovies();
        // Compares the tabs' text in the order given, then their sections, 2 then 1.
        assertEquals("[Latest, Classics]21", tabs + "" + tabs.get(0).getSection() + tabs.get(1).getSection());
        assertTrue(db.isBookmarked("7"));
        // Added Zed then Ace but read back as [Ace, Zed].
        assertEquals("[Ace, Zed]", db.getBookmarks().toString());
        // Removal by id outlasts a reopen, leaving id 5 as the first bookmark.
        db.removeBookmark("7");
        db.close();
        db = new AdsManager(app);
        assertFalse(db.isBookmarked("7"));
        assertEquals("5", db.getBookmarks().get(0).getId());
        db.close();
    }
}
