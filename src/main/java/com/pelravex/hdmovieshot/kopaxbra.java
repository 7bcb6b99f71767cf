/*
 * Shows one movie's detail screen from the Movie in the intent, then fetches its servers,
 * subtitles and related movies with a background GET. The fetched lists are kept in fields and
 * handed to kopaxgras when Play is tapped. Related movies go into a static list that kopaxarea
 * reads and into a fragment on this screen. The bookmark button toggles the local bookmarks table
 * and updates its label after each change.
 */
package com.pelravex.hdmovieshot;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.attribute.diblaris.CryptoUtil;
import com.attribute.diblaris.HttpClient;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.movies.data.AdsManager;
import app.movies.list.RelatedMoviesFragment;
import app.movies.ui.Movie;

/**
 * Movie detail: the movie of the "movie" extra, its servers, subtitles and related movies from
 * the server, a bookmark toggle, More (kopaxarea in related mode) and Play (kopaxgras).
 */
public class kopaxbra extends AppCompatActivity {

    /** Read by kopaxarea for the category "09090909". */
    public static ArrayList<Movie> relatedMovies = new ArrayList<>();

    /**
     * Read from the "movie" extra. onCreate dereferences it at once, so the extra must be present.
     */
    private Movie movie;
    private boolean filter;
    private AdsManager db;
    private Button bookmarkButton;
    private final ArrayList<String> serverNames = new ArrayList<>(), serverLinks = new ArrayList<>(),
            subtitleNames = new ArrayList<>(), subtitleUrls = new ArrayList<>();
    /**
     * Null until the fetch completes, and stays null when the response has no "prior" key.
     */
    private String priorServer;
    private int prior;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail);
        movie = (Movie) getIntent().getSerializableExtra("movie");
        // Defaults to false when the extra is absent.
        filter = getIntent().getBooleanExtra("filter", false);
        // Opened once per screen and closed in onDestroy.
        db = new AdsManager(getBaseContext());
        // A fresh list for each detail screen, so More never shows the previous movie's related
        // list while this fetch is still running.
        relatedMovies = new ArrayList<>();
        setTitle(movie.getTitle());
        ((TextView) findViewById(R.id.detail_title)).setText(movie.getTitle());
        ((TextView) findViewById(R.id.detail_year)).setText(movie.getYear());
        ((TextView) findViewById(R.id.detail_rating)).setText(movie.getRating());
        ((TextView) findViewById(R.id.detail_country)).setText(movie.getCountry());
        ((TextView) findViewById(R.id.detail_description)).setText(movie.getDescription());
        ((TextView) findViewById(R.id.detail_info)).setText(movie.getDetail());

        bookmarkButton = findViewById(R.id.bt_bookmark);
        // Sets the label from the stored state before any tap.
        showBookmark();
        bookmarkButton.setOnClickListener(v -> {
            // Reads the stored state at tap time instead of a cached flag, so each tap flips
            // whatever the database holds.
            if (db.isBookmarked(movie.getId())) {
                db.removeBookmark(movie.getId());
            } else {
                db.addBookmark(movie);
            }
            showBookmark();
        });
        findViewById(R.id.bt_more).setOnClickListener(v -> startActivity(new Intent(this, kopaxarea.class)
                .putExtra("which", "09090909").putExtra("title", getString(R.string.related))));
        // The lists are sent as they stand at tap time. Before the fetch returns, or after it
        // fails, Play sends empty lists, a null preferred server and prior 0.
        findViewById(R.id.bt_play).setOnClickListener(v -> startActivity(new Intent(this, kopaxgras.class)
                .putExtra("unid", movie.getId()).putExtra("title", movie.getTitle())
                .putStringArrayListExtra("subs", subtitleNames).putStringArrayListExtra("subs_url", subtitleUrls)
                .putStringArrayListExtra("src", serverNames).putStringArrayListExtra("link", serverLinks)
                .putExtra("linkprior", priorServer).putExtra("prior", prior)));

        // Builds the URL from base, path, movie id, key parameter, key, token parameter, hourly
        // token and package parameters. The fixed pieces come from string resources passed through
        // decrypt.
        new DetailTask().execute(CryptoUtil.decrypt(getString(R.string.surf), "energizer")
                + CryptoUtil.decrypt(getString(R.string.getdetail), "energizer") + movie.getId()
                + CryptoUtil.decrypt(getString(R.string.javac), "energizer") + KeyProvider.getKey()
                + CryptoUtil.decrypt(getString(R.string.emu), "energizer") + TokenProvider.getToken()
                + CryptoUtil.decrypt(getString(R.string.paknam), "energizer")
                + CryptoUtil.decrypt(getString(R.string.getPackageName), "energizer"));
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

    private void showBookmark() {
        bookmarkButton.setText(db.isBookmarked(movie.getId()) ? R.string.unbookmark : R.string.bookmark);
    }

    /**
     * Fills the four parallel lists in server order, so names stay index-aligned with links and
     * subtitle names with URLs for kopaxgras. A missing servers, subs or kalbe array, or a missing
     * field, throws JSONException. The lists keep whatever was already added, and the fragment is
     * not shown.
     */
    private void showDetail(JSONObject detail) throws JSONException {
        JSONArray servers = detail.getJSONArray("servers");
        for (int i = 0; i < servers.length(); i++) {
            serverNames.add(servers.getJSONObject(i).getString("name"));
            serverLinks.add(servers.getJSONObject(i).getString("link"));
        }
        JSONArray subs = detail.getJSONArray("subs");
        for (int i = 0; i < subs.length(); i++) {
            subtitleNames.add(subs.getJSONObject(i).getString("name"));
            subtitleUrls.add(subs.getJSONObject(i).getString("url"));
        }
        priorServer = detail.optString("prior", null);
        // Defaults to 0 when "flag" is missing.
        prior = detail.optInt("flag", 0);
        // Each related entry needs all eight keys; getString throws on the first missing one.
        JSONArray related = detail.getJSONArray("kalbe");
        for (int i = 0; i < related.length(); i++) {
            JSONObject o = related.getJSONObject(i);
            Movie m = new Movie();
            m.setId(o.getString("unid"));
            m.setTitle(o.getString("unmee"));
            m.setRating(o.getString("ratun"));
            m.setCountry(o.getString("contun"));
            m.setThumbnail(o.getString("unthum"));
            m.setDescription(o.getString("descun"));
            m.setDetail(o.getString("detum"));
            m.setYear(o.getString("yago"));
            relatedMovies.add(m);
        }
        // commitAllowingStateLoss lets the fragment be placed even when the response arrives after
        // the activity has saved its state.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.related_container, RelatedMoviesFragment.newInstance(relatedMovies, filter))
                .commitAllowingStateLoss();
    }

    @SuppressLint("StaticFieldLeak")
    private class DetailTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            try {
                return HttpClient.get(urls[0]);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String body) {
            // A failed GET or a closing screen skips both parsing and the ad.
            if (body == null || isFinishing()) {
                return;
            }
            try {
                showDetail(new JSONObject(body));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs whenever a body arrived, whether or not parsing succeeded.
            kopaxdrop.showInterstitialAd(kopaxbra.this, true);
        }
    }
}
