/*
 * Shows a grid of movies for the category passed in the launching intent and fetches them page by
 * page from a server URL. The URL is built from decrypted string resources plus the values from
 * KeyProvider and TokenProvider. onCreate wires the views, the floating sort menu and the grid,
 * then starts the first fetch through loadMovies; a scroll listener asks for the next page
 * whenever the end of the list comes into view. Each FetchMoviesTask downloads on a background
 * thread, parses the reply into Movie objects appended to the shared items list, and calls
 * showItems, which builds the adapter for page 0 or refreshes it for later pages. The category
 * value "09090909" skips the network, shows kopaxbra.relatedMovies and turns off sorting and
 * paging.
 */
package com.pelravex.hdmovieshot;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.MenuItemCompat;

import app.movies.data.AdsManager;
import app.movies.ui.Movie;
import app.movies.ui.ViewAnimator;
import app.movies.adapter.AdapterListener;
import app.movies.adapter.MovieAdapter;

import com.attribute.diblaris.CryptoUtil;
import com.attribute.diblaris.HashUtil;
import com.attribute.diblaris.HttpClient;
import com.attribute.diblaris.ItemOffsetDecoration;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class kopaxarea extends AppCompatActivity {

    /**
     * Gates scroll-triggered fetches. It is set true before page is advanced and while any fetch
     * runs, and cleared again when the fetch ends, so scroll events fired meanwhile start no
     * second request.
     */
    private boolean loading = false;
    /** The fetch started last; a new sort and onDestroy cancel it. */
    private FetchMoviesTask fetchTask;
    private int page = 0; // start page

    /**
     * Static, so every instance of this activity shares it, and each onCreate overwrites it with
     * its own "which" extra; loadMovies and the scroll listener compare it to "09090909" to pick
     * related-list mode.
     */
    public static String category;
    private LinearLayout bannerLayout2;
    private LinearLayout bannerLayout;
    public RecyclerView movieList;
    private LinearLayout progressLayout;
    /**
     * Accumulates every page fetched for the current sort; resetList replaces it with an empty
     * list, and loadMovies points it at kopaxbra.relatedMovies in related-list mode.
     */
    ArrayList<Movie> items;
    MovieAdapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * Built once in onCreate while page is still 0 and with no sort suffix, so it serves only the
     * first fetch; later pages and sorts build their own URLs.
     */
    String requestUrl;
    /**
     * Appended after the cd segment in every URL; the unsorted scroll URL carries it once, the
     * others carry it twice.
     */
    int pageSize = 1;
    private LinearLayout emptyLayout;

    private View backdrop;

    FloatingActionButton rateFab;
    FloatingActionButton viewFab;
    FloatingActionButton yearFab;
    FloatingActionButton addFab;

    private View rateLayout;
    private View viewLayout;
    private View yearLayout;

    CardView rateCard;
    CardView viewCard;
    CardView yearCard;

    /**
     * Whether the sort options are currently shown; only toggleFabMenu flips it.
     */
    private boolean fabMenuOpen = false;

    /**
     * Starts as "default" and is set by the sort buttons to the rating, viewed or years string;
     * the scroll listener matches it against those strings to choose the suffix for the next page,
     * and any other value gives the unsorted URL.
     */
    String sortOrder;
    String title;

    AdsManager adsConfig;
    LinearLayout fabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the MD5 hex digest of the package name and compares its character at index 29 with
        // "5"; on any other character the task's activities are finished. requireNonNull throws if
        // getHash returns null, and because finishAffinity only schedules the finish, the rest of
        // onCreate still runs.
        if (Objects.requireNonNull(HashUtil.getHash(getApplicationContext().getPackageName(), "MD5")).substring(29,30).compareTo("5") != 0) {
            finishAffinity();
        }
        setContentView(R.layout.bohyetwntyon);

        Intent intent = getIntent();
        // The "title" extra must be present, since its length is read below and in toggleFabMenu;
        // a missing extra makes title null.
        category = intent.getStringExtra("which");
        title = intent.getStringExtra("title");
        intent.getStringExtra("image");


        adsConfig = new AdsManager(this.getBaseContext());
        adsConfig.getSetting("IDS");
        adsConfig.getSetting("BANNER");
        adsConfig.getSetting("ID");
        adsConfig.getSetting("BANNERFB");
        adsConfig.getSetting("STATUS");

        this.getString(R.string.getPackageName);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.merah));

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arr_leftet);

            setTitle(title);
        }

        items = new ArrayList<>();
        movieList = findViewById(R.id.vertical_courses_list);
        emptyLayout = findViewById(R.id.lyt_not_found);
        SpinKitView spinKitView = findViewById(R.id.spin_kit);
        progressLayout = findViewById(R.id.progrez);

        backdrop = findViewById(R.id.back_drop);
        fabLayout = findViewById(R.id.fab);
        rateFab = findViewById(R.id.fab_rate);
        viewFab = findViewById(R.id.fab_view);
        yearFab = findViewById(R.id.fab_year);
        addFab = findViewById(R.id.fab_add);

        rateLayout = findViewById(R.id.lyt_rate);
        viewLayout = findViewById(R.id.lyt_view);
        yearLayout = findViewById(R.id.lyt_year);

        rateCard = findViewById(R.id.cr_rate);
        viewCard = findViewById(R.id.cr_view);
        yearCard = findViewById(R.id.cr_year);

        bannerLayout = findViewById(R.id.bannerss);
        bannerLayout2 = findViewById(R.id.bannerss2);

        sortOrder = "default";

        // Fills both banner containers through kopaxdrop before any list data arrives.
        kopaxdrop.loadBannerAds(this, bannerLayout, bannerLayout2);


        // The order of the segments matters: base and search parts, the category, "&p=" with the
        // page (0 here), the key, the token, the package part, then cd followed by pageSize twice.
        // With pageSize 1 the URL ends in cd, "1", cd, "1".
        this.requestUrl = CryptoUtil.decrypt(this.getString(R.string.surf), "energizer") +
                CryptoUtil.decrypt(this.getString(R.string.getsear), "energizer") +
                category + "&p=" + page + CryptoUtil.decrypt(this.getString(R.string.javac), "energizer") + KeyProvider.getKey() +
                CryptoUtil.decrypt(this.getString(R.string.emu), "energizer") + TokenProvider.getToken()
                + CryptoUtil.decrypt(this.getString(R.string.paknam), "energizer") +
                CryptoUtil.decrypt(this.getString(R.string.getPackageName), "energizer") +
                CryptoUtil.decrypt(this.getString(R.string.cd), "energizer") + this.pageSize +
                CryptoUtil.decrypt(this.getString (R.string.cd), "energizer") + this.pageSize;

        // Sorting controls are set up only for server-backed categories; related-list mode hides
        // them in the else branch.
        if(!Objects.equals(kopaxarea.category, "09090909")) {

            // Titles of four characters or fewer drop the year option; for example "War" (3) hides
            // it and "Drama" (5) keeps it. toggleFabMenu applies the same length test, so a hidden
            // row is never animated back in.
            if (title.length() <= 4){
                yearLayout.setVisibility(View.GONE);
            }

            // Each option row is prepared by ViewAnimator.init before toggleFabMenu ever animates
            // it.
            ViewAnimator.init(viewLayout);
            ViewAnimator.init(yearLayout);
            ViewAnimator.init(rateLayout);


        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFabMenu(v);
            }
        });

        // Tapping the backdrop behind the open menu closes it; addFab is passed so the rotation is
        // applied to the main button, not the backdrop.
        backdrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFabMenu(addFab);
            }
        });

        // Each sort button and its matching card run the same three steps. sortOrder is set first
        // so later scroll pages keep the same suffix, resetList sets page to 0 and closes the
        // menu, and then the fetch reads that page 0 into its URL.
        rateFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w("kopaxarea", "clickrate: ");
                sortOrder = getString(R.string.rating);
                resetList();
                fetchByRating();
            }
        });

        viewFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortOrder = getString(R.string.viewed);
                resetList();
                fetchByViews();
            }
        });

        yearFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortOrder = getString(R.string.years);
                resetList();
                fetchByYear();
            }
        });

        yearCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortOrder = getString(R.string.years);
                resetList();
                fetchByYear();
            }
        });

        viewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortOrder = getString(R.string.viewed);
                resetList();
                fetchByViews();
            }
        });

        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortOrder = getString(R.string.rating);
                resetList();
                fetchByRating();
            }
        });
        } else {
            // In related-list mode the whole sort container is hidden, so none of the listeners
            // above exist.
            fabLayout.setVisibility(View.GONE);
        }


        //set data and list adapter
        getResources().getInteger(R.integer.number_col);
        movieList.setHasFixedSize(true);
        // The column count comes from HttpClient.calculateColumns with 120f as the width argument,
        // rather than from the number_col resource read above.
        int spanCount = HttpClient.calculateColumns(this.getApplicationContext(), 120f);
        layoutManager = new GridLayoutManager(this, spanCount);
        movieList.setLayoutManager(layoutManager);
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(this, R.dimen.offsets);
        movieList.addItemDecoration(itemOffsetDecoration);

        new Handler();

        // The progress layout shows before the first load; showItems or the failure path hides it
        // again.
        setLoading(true);

        Log.w("kopaxarea", "onCreate: "+kopaxarea.category);

        loadMovies();

        movieList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItem = kopaxarea.this.layoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = kopaxarea.this.layoutManager.getChildCount();
                int totalItemCount = kopaxarea.this.layoutManager.getItemCount();

                // The related list is complete as given, so scrolling never requests more.
                if (Objects.equals(kopaxarea.category, "09090909")) {
                    return;
                }

                // The check and the assignment both run on the main thread, so once loading is
                // set, later scroll callbacks skip this block until onPostExecute clears it.
                if (!loading) {
                    // A page is requested once the visible window reaches the end of the list.
                    if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                        if (visibleItemCount >= 0) {
                            loading = true;
                            // After the first load page is 0, so the first scroll to the end makes
                            // it 1 and the URL carries "&p=1"; the next one carries "&p=2".
                            page++;
                            // The sort suffix is the srt resource followed by the sort name, both
                            // appended as plain resource text without decryption, unlike the other
                            // segments.
                            if(sortOrder.equals(getString(R.string.viewed))){
                            new FetchMoviesTask().execute(CryptoUtil.decrypt(kopaxarea.this.getString(R.string.surf), "energizer") +
                                    CryptoUtil.decrypt(kopaxarea.this.getString(R.string.getsear), "energizer") +
                                    category + "&p=" + page + CryptoUtil.decrypt(kopaxarea.this.getString(R.string.javac), "energizer") +
                                    KeyProvider.getKey() + CryptoUtil.decrypt(kopaxarea.this.getString(R.string.emu), "energizer") +
                                    TokenProvider.getToken() + CryptoUtil.decrypt(kopaxarea.this.getString(R.string.paknam), "energizer") + CryptoUtil.decrypt(kopaxarea.this.getString(R.string.getPackageName), "energizer") + CryptoUtil.decrypt(kopaxarea.this.getString(R.string.cd), "energizer") + kopaxarea.this.pageSize +
                                    CryptoUtil.decrypt(kopaxarea.this.getString(R.string.cd), "energizer") + kopaxarea.this.pageSize + kopaxarea.this.getString(R.string.srt)
                                    + kopaxarea.this.getString(R.string.viewed));
                            }else if(sortOrder.equals(getString(R.string.rating))){
                                new FetchMoviesTask().execute(CryptoUtil.decrypt(kopaxarea.this.getString(R.string.surf), "energizer") +
                                        CryptoUtil.decrypt(kopaxarea.this.getString(R.string.getsear), "energizer") +
                                        category + "&p=" + page + CryptoUtil.decrypt(kopaxarea.this.getString(R.string.javac), "energizer") +
                                        KeyProvider.getKey() + CryptoUtil.decrypt(kopaxarea.this.getString(R.string.emu), "energizer") +
                                        TokenProvider.getToken() + CryptoUtil.decrypt(kopaxarea.this.getString(R.string.paknam), "energizer") + CryptoUtil.decrypt(kopaxarea.this.getString(R.string.getPackageName), "energizer") + CryptoUtil.decrypt(kopaxarea.this.getString(R.string.cd), "energizer") + kopaxarea.this.pageSize + CryptoUtil.decrypt(kopaxarea.this.getString(R.string.cd), "energizer") + kopaxarea.this.pageSize + kopaxarea.this.getString(R.string.srt) + kopaxarea.this.getString(R.string.rating));
                            }else if(sortOrder.equals(getString(R.string.years))){
                                new FetchMoviesTask().execute(CryptoUtil.decrypt(kopaxarea.this.getString(R.string.surf), "energizer") +
                                        CryptoUtil.decrypt(kopaxarea.this.getString(R.string.getsear), "energizer") +
                                        category + "&p=" + page + CryptoUtil.decrypt(kopaxarea.this.getString(R.string.javac), "energizer") + KeyProvider.getKey() +
                                        CryptoUtil.decrypt(kopaxarea.this.getString(R.string.emu), "energizer") + TokenProvider.getToken()+ CryptoUtil.decrypt(kopaxarea.this.getString(R.string.paknam), "energizer") + CryptoUtil.decrypt(kopaxarea.this.getString(R.string.getPackageName), "energizer") + CryptoUtil.decrypt(kopaxarea.this.getString(R.string.cd), "energizer") + kopaxarea.this.pageSize +
                                        CryptoUtil.decrypt(kopaxarea.this.getString(R.string.cd), "energizer") + kopaxarea.this.pageSize+ kopaxarea.this.getString(R.string.srt) + kopaxarea.this.getString(R.string.years));
                            }else {
                                // The unsorted branch ends after a single cd and pageSize pair and
                                // adds no srt suffix.
                                new FetchMoviesTask().execute(CryptoUtil.decrypt(kopaxarea.this.getString(R.string.surf), "energizer") +
                                        CryptoUtil.decrypt(kopaxarea.this.getString(R.string.getsear), "energizer") +
                                        category + "&p=" + page + CryptoUtil.decrypt(kopaxarea.this.getString(R.string.javac), "energizer") + KeyProvider.getKey() +
                                        CryptoUtil.decrypt(kopaxarea.this.getString(R.string.emu), "energizer") + TokenProvider.getToken() + CryptoUtil.decrypt(kopaxarea.this.getString(R.string.paknam), "energizer") + CryptoUtil.decrypt(kopaxarea.this.getString(R.string.getPackageName), "energizer") + CryptoUtil.decrypt(kopaxarea.this.getString(R.string.cd), "energizer") + kopaxarea.this.pageSize);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * In related-list mode items becomes the shared kopaxbra.relatedMovies list itself, and
     * showItems runs at once with page 0. Otherwise the first page is fetched with requestUrl, and
     * showItems runs later from onPostExecute.
     */
    private void loadMovies() {

        if (Objects.equals(kopaxarea.category, "09090909")) {
            items = kopaxbra.relatedMovies;
            showItems();
        } else {
            new FetchMoviesTask().execute(this.requestUrl);
        }
    }

    /**
     * Page 0 means a new list, from the first load or after a sort reset. It gets a fresh adapter
     * over items with the "search" mode and kopaxgreat.filterFlag, plus the empty-state toggle and
     * a fall-down layout animation. Later pages reuse that adapter.
     */
    private void showItems() {
        if (page == 0) {
            adapter = new MovieAdapter(this, items, "search", kopaxgreat.filterFlag);
            movieList.setAdapter(adapter);
            // The empty view is driven by the adapter's count, so a page-0 reply with no entries
            // shows it, and any entry hides it.
            if (adapter.getItemCount() == 0){
                emptyLayout.setVisibility(View.VISIBLE);
            }else {
                emptyLayout.setVisibility(View.GONE);
            }
            setLoading(false);
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
            movieList.setLayoutAnimation(controller);
            adapter.notifyDataSetChanged();
            movieList.scheduleLayoutAnimation();

            adapter.setListener(new AdapterListener() {
                                  });
        } else {
            // The new items are only added after the 1000 ms delay.
            final Handler handler = new Handler();
            // The Handler is created on the main thread, so the runnable runs there too. The
            // adapter is given the whole accumulated items list, not just the new page, and the
            // scroll gate was already reopened in onPostExecute before this delay.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                    setLoading(false);
                }
            }, 1000);
        }


    }

    /**
     * resetList leaves the adapter in place; the page reset to 0 is what makes the next showItems
     * build a new one.
     */
    private void resetList() {
        // A new list keeps results from the previous sort out of the next one, and a fetch still
        // running for it is cancelled.
        if (fetchTask != null) fetchTask.cancel(true);
        items = new ArrayList<>();
        // Sort buttons are tapped while the menu is open, so this toggle closes it.
        toggleFabMenu(addFab);
        page = 0;
    }

    /**
     * The dialog cannot be dismissed by tapping outside; OK starts the activity's own intent
     * again, opening a new instance with the same extras.
     */
    private void showErrorDialog() {
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.prob));
        alert.setMessage(getString(R.string.probdet));
        alert.setCancelable(false);
        alert.setPositiveButton("OK", (dialog, which) -> {
            dialog.dismiss();
            startActivity(getIntent());

        });
        alert.create().show();
    }

    /**
     * Called right after resetList, so page is 0 and this fetches the first page sorted by rating.
     */
    private void fetchByRating() {
        String url = CryptoUtil.decrypt(this.getString(R.string.surf), "energizer") + CryptoUtil.decrypt(this.getString(R.string.getsear), "energizer") +
                category + "&p=" + page + CryptoUtil.decrypt(this.getString(R.string.javac), "energizer") +
                KeyProvider.getKey() + CryptoUtil.decrypt(this.getString(R.string.emu), "energizer")
                + TokenProvider.getToken() + CryptoUtil.decrypt(this.getString(R.string.paknam), "energizer") + CryptoUtil.decrypt(this.getString(R.string.getPackageName), "energizer") +
                CryptoUtil.decrypt(this.getString(R.string.cd), "energizer") + pageSize +
                CryptoUtil.decrypt(this.getString(R.string.cd), "energizer") + pageSize +this.getString(R.string.srt) + this.getString(R.string.rating);
        new FetchMoviesTask().execute(url);

    }

    /**
     * Same as fetchByRating, except that the suffix is the viewed sort string.
     */
    private void fetchByViews() {
        String url = CryptoUtil.decrypt(this.getString(R.string.surf), "energizer") + CryptoUtil.decrypt(this.getString(R.string.getsear), "energizer") +
                category + "&p=" + page + CryptoUtil.decrypt(this.getString(R.string.javac), "energizer") + KeyProvider.getKey() +
                CryptoUtil.decrypt(this.getString(R.string.emu), "energizer") + TokenProvider.getToken() + CryptoUtil.decrypt(this.getString(R.string.paknam), "energizer") + CryptoUtil.decrypt(this.getString(R.string.getPackageName), "energizer") + CryptoUtil.decrypt(this.getString(R.string.cd), "energizer") + pageSize +
                CryptoUtil.decrypt(this.getString(R.string.cd), "energizer") + pageSize+this.getString(R.string.srt) + this.getString(R.string.viewed);
        new FetchMoviesTask().execute(url);

    }

    /**
     * Same as fetchByRating, except that the suffix is the years sort string; this path is only
     * reachable when the year row is shown.
     */
    private void fetchByYear() {
        String url = CryptoUtil.decrypt(this.getString(R.string.surf), "energizer") + CryptoUtil.decrypt(this.getString(R.string.getsear), "energizer") +
                category + "&p=" + page + CryptoUtil.decrypt(this.getString(R.string.javac), "energizer") +
                KeyProvider.getKey() + CryptoUtil.decrypt(this.getString(R.string.emu), "energizer") + TokenProvider.getToken()
                + CryptoUtil.decrypt(this.getString(R.string.paknam), "energizer") + CryptoUtil.decrypt(this.getString(R.string.getPackageName), "energizer") +
                CryptoUtil.decrypt(this.getString(R.string.cd), "energizer") + pageSize +
                CryptoUtil.decrypt(this.getString(R.string.cd), "energizer")+ pageSize+ this.getString(R.string.srt) + this.getString(R.string.years);
        new FetchMoviesTask().execute(url);
    }

    // AsyncTask
    @SuppressLint("StaticFieldLeak")
    private class FetchMoviesTask extends AsyncTask<String, Void, String> {

        /**
         * Only the first URL is used. Any IOException becomes a null result, which onPostExecute
         * treats the same as an empty body.
         */
        @Override
        protected String doInBackground(String... strings) {
            try {
                return HttpClient.get(strings[0]);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Log.w("kopaxarea", "onPreExecute: "+kopaxarea.category);

            // onPreExecute runs on the main thread, so fetchTask always holds the latest started
            // task. Cancelling it with cancel(true) means its onPostExecute is not called and it
            // cannot append to a list that has since been replaced.
            fetchTask = this;
            loading = true;
            setLoading(true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // On failure showItems is not called, so the list and adapter keep their current
            // state; the progress layout goes and page steps back, so the next scroll asks for the
            // failed page again.
            loading = false;
            // This branch also shows the empty view when earlier pages are already on screen, and
            // then opens the error dialog.
            if (result == null || result.length() == 0) {
                if (page > 0) page--;
                setLoading(false);
                emptyLayout.setVisibility(View.VISIBLE);
                Log.w("kopaxarea", "onPostExecute: gagal");
                showErrorDialog();
            } else {
                try {
                    // Every field is read with getString, so one entry missing a key throws and
                    // ends the loop. For example, in a three-entry array whose second entry lacks
                    // "yago", only the first movie is added, and showItems still runs with it. A
                    // reply without "kalbe" adds nothing.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("kalbe");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject oneObject = jsonArray.getJSONObject(i);

                        // build a movie from each entry of the server response
                        Movie movie = new Movie();
                        movie.setId(oneObject.getString("unid"));
                        movie.setTitle(oneObject.getString("unmee"));
                        movie.setRating(oneObject.getString("ratun"));
                        movie.setCountry(oneObject.getString("contun"));
                        movie.setThumbnail(oneObject.getString("unthum"));
                        movie.setDescription(oneObject.getString("descun"));
                        movie.setDetail(oneObject.getString("detum"));
                        movie.setYear(oneObject.getString("yago"));

                        // add every movie to items list
                        items.add(movie);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.w("kopaxarea", "onPostExecute: "+items);

                // showItems runs even after a parse error, so the progress layout is hidden and
                // the list reflects whatever was added.
                showItems();
            }
        }
    }

    // Override method

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the search action, whose text is handed to a separate screen instead of
        // filtering this list.
        getMenuInflater().inflate(R.menu.manuutamo, menu);
        final MenuItem searchItem = menu.findItem(R.id.ibalpunsamo);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus collapses the search field and clears its text, so it reopens
                // empty.
                if (!hasFocus) {
                    MenuItemCompat.collapseActionView(searchItem);
                    searchView.setQuery("", false);
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query goes to kopaxtra under the "ibalpunsamo" extra. Returning false leaves
                // SearchView's own submit handling in place after focus is cleared.
                final Intent intent = new Intent(kopaxarea.this, kopaxtra.class);
                intent.putExtra("ibalpunsamo", query);
                startActivity(intent);
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the last started task from delivering results to views of a destroyed
        // activity.
        if (fetchTask != null) fetchTask.cancel(true);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // The toolbar's up arrow, set with a custom icon in onCreate, behaves like the back
        // button.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The new state is computed first so the rotation and the show or hide calls agree with it.
     * While the menu is open, the backdrop is visible so a tap outside closes it, and the year row
     * follows the same title-length rule as onCreate.
     */
    private void toggleFabMenu(View v) {
        boolean fabMenuOpen = !this.fabMenuOpen;
        ViewAnimator.rotateFab(v, fabMenuOpen);
        this.fabMenuOpen = fabMenuOpen;
        if (fabMenuOpen) {
            ViewAnimator.showIn(rateLayout);
            ViewAnimator.showIn(viewLayout);
            if (title.length() > 4){
                ViewAnimator.showIn(yearLayout);
            }

            backdrop.setVisibility(View.VISIBLE);
        } else {
            ViewAnimator.showOut(rateLayout);
            ViewAnimator.showOut(viewLayout);
            if (title.length() > 4){
                ViewAnimator.showOut(yearLayout);
            }
            backdrop.setVisibility(View.GONE);
        }
    }

    /**
     * Only changes the visibility of the progress layout and leaves the loading field alone, which
     * the task callbacks and the scroll listener manage themselves.
     */
    private void setLoading(boolean loading) {

        if (loading) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }


}
