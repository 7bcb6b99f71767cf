/*
 * Shows one section's movies as a grid that loads more pages as the user scrolls, and lets the
 * user re-sort the grid by rating, views or year from a floating menu. onCreateView builds the
 * base request URL from decrypted string resources, the key and token providers and the section
 * number, then starts a FetchMoviesTask for the first page. Each task fetches in the background,
 * parses the JSON rows into the shared movies list on the UI thread and calls showMovies. For page
 * 0, showMovies attaches a new adapter; for later pages it refreshes the attached one. The scroll
 * listener, the sort handlers and the task share the isLoading flag, the page counter and the
 * fetchTask field, so the listener asks for a new page only after the previous fetch has finished.
 */
package app.movies.list;

import static android.content.ContentValues.TAG;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.attribute.diblaris.CryptoUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelravex.hdmovieshot.KeyProvider;
import com.pelravex.hdmovieshot.R;
import com.pelravex.hdmovieshot.TokenProvider;
import com.pelravex.hdmovieshot.kopaxgreat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.movies.adapter.MovieAdapter;
import app.movies.ui.Movie;
import app.movies.ui.ViewAnimator;

/**
 * Create instances with newInstance, because onCreateView reads the section number from the
 * arguments bundle and the empty constructor leaves that bundle unset.
 */
public class MovieListFragment extends Fragment {

    // VARIABLES
    private static final String KEY_SECTION_NUMBER = "section_number";

    // VIEWS
    public RecyclerView recyclerView;
    /**
     * progressLayout shows while a fetch runs. resetList shows loadingLayout, and it is hidden
     * when a first page is shown or a fetch fails. notFoundLayout shows when the first page's
     * adapter reports no items.
     */
    LinearLayout progressLayout, notFoundLayout, loadingLayout;
    /**
     * addFab opens and closes the sort menu. Each of the other three buttons, like its matching
     * card, starts a sort load.
     */
    FloatingActionButton addFab, rateFab, viewFab, yearFab;
    CardView rateCard, viewCard, yearCard;
    LinearLayoutManager layoutManager;
    /**
     * Built in onCreateView only when the fragment is added and has an activity, from the activity
     * kept by onAttach.
     */
    com.attribute.diblaris.ItemOffsetDecoration spacingDecoration;
    MovieAdapter adapter;
    /**
     * Created in onCreateView and shown until the first response arrives. The same object is also
     * kept in dialog, so onDestroyView can dismiss it.
     */
    ProgressDialog progressDialog;
    /**
     * Read from the arguments and appended to the end of every request URL.
     */
    int sectionNumber;
    // DATA HOLDERS
    ArrayList<Movie> movies;
    Activity activity;
    /**
     * Request URL for this section with no page number and no sort suffix. Sort loads append their
     * sort segment to it, while paged requests rebuild the whole URL to put the page number in the
     * middle.
     */
    String query;
    /**
     * Holds either "default" or the rating, viewed or years string. The scroll listener compares
     * against these to pick the suffix for the next page, and "default" falls through to the
     * unsorted branch.
     */
    String sortKey;
    private DialogInterface dialog;
    private View rateLayout;
    private View viewLayout;
    private View yearLayout;
    private View backDrop;
    // SCROLL VARIABLES
    boolean isLoading = false;
    /** The fetch started last, which sets isLoading until it ends; a new sort and onDestroyView cancel it. */
    private FetchMoviesTask fetchTask;
    /**
     * Whether the sort menu is open; toggleFilters flips it on every call.
     */
    private boolean filtersOpen = false;
    /**
     * Index of the last page requested. 0 is the first load, whose URL carries no page number. The
     * scroll listener increments it before each further request.
     */
    int page = 0;
    /**
     * Copied from kopaxgreat.filterFlag in onCreateView and passed to every MovieAdapter built
     * here.
     */
    private Boolean filterFlag = false;

    public MovieListFragment() {
        // Required empty public constructor
    }

    private void setProgressVisible(boolean visible) {
        if (visible) progressLayout.setVisibility(View.VISIBLE);
        else progressLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing when movies is empty, so a first page with no rows leaves the loading views as
     * they are. On page 0 it attaches the new adapter, sets the empty-state view from the
     * adapter's count, hides the loading views and runs the fall-down animation. On later pages
     * the rows were already appended to the shared list, so only a refresh is needed.
     */
    private void showMovies() {
        if (!movies.isEmpty()) {
            // A new adapter is built on every call, but for later pages it is never attached to
            // the RecyclerView; the attached adapter, which holds the same list, is notified.
            adapter = new MovieAdapter(getActivity(), movies,
                    "home", filterFlag);

            if (page == 0) {
                recyclerView.setAdapter(adapter);
                if (adapter.getItemCount() == 0)
                    notFoundLayout.setVisibility(View.VISIBLE);
                else
                    notFoundLayout.setVisibility(View.GONE);

                loadingLayout.setVisibility(View.GONE);
                setProgressVisible(false);
                LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
                recyclerView.setLayoutAnimation(layoutAnimationController);
                recyclerView.scheduleLayoutAnimation();
            } else {
                Log.w(TAG, "displayData: " + movies.size());
                adapter.setItems(movies);
                recyclerView.getAdapter().notifyDataSetChanged();
                setProgressVisible(false);
            }
        }
    }

    /**
     * Dismisses only while the dialog is showing, so responses after the first leave the closed
     * dialog alone.
     */
    private void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs before each sort fetch: cancels a fetch still running, clears loaded rows and sets page
     * to 0 so the response takes the first-page branch in showMovies; paging waits for it. It also
     * toggles the filter menu, which closes it when the sort was chosen from the open menu.
     */
    private void resetList() {
        if (fetchTask != null) fetchTask.cancel(true);
        movies = new ArrayList<>();
        toggleFilters(addFab);
        page = 0;
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sort loads reuse query and append the sort segment. They are requests for page 0 because
     * resetList set the counter to 0 just before.
     */
    private void loadByRating() {
        new FetchMoviesTask().execute(query
                + getString(R.string.srt) + getString(R.string.rating));
    }

    /**
     * Called once from onCreateView, and the guard stops a second show from stacking on the first.
     * The dialog is cancelable, so the user can close it before the first page arrives; closing it
     * does not stop the fetch.
     */
    private void showProgressDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    /**
     * Same pattern as loadByRating, with the viewed segment as the sort suffix.
     */
    private void loadByViews() {
        new FetchMoviesTask().execute(query
                + getString(R.string.srt)
                + getString(R.string.viewed));
    }

    /**
     * Same pattern as loadByRating, with the years segment as the sort suffix.
     */
    private void loadByYears() {
        new FetchMoviesTask().execute(query
                + getString(R.string.srt) + getString(R.string.years));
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
     * Dismisses and drops any open dialog and cancels the running fetch before the superclass runs,
     * so neither reaches a view that is going away.
     */
    @Override
    public void onDestroyView() {
        // dialog holds the progress dialog from onCreateView, so a view torn down before the first
        // response closes it here.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (fetchTask != null) fetchTask.cancel(true);
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The view passed in is the one rotated, and every caller passes addFab, so the same button
     * always turns. Opening shows the three sort rows and the backdrop; closing hides them.
     */
    private void toggleFilters(View view) {
        boolean show = !filtersOpen;
        // start rotate animation
        ViewAnimator.rotateFab(view, show);

        filtersOpen = show;

        if (filtersOpen) {
            // filters menu open, show it
            ViewAnimator.showIn(rateLayout);
            ViewAnimator.showIn(viewLayout);
            ViewAnimator.showIn(yearLayout);
            backDrop.setVisibility(View.VISIBLE);
        } else {
            // filter menu closed, hide it
            ViewAnimator.showOut(rateLayout);
            ViewAnimator.showOut(viewLayout);
            ViewAnimator.showOut(yearLayout);
            backDrop.setVisibility(View.GONE);
        }
    }

    // newInstance method for create of Factory
    public static MovieListFragment newInstance(int sectionNumber) {
        MovieListFragment fragment = new MovieListFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for building the spacing decoration in onCreateView.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.bohyeelev, container, false);

        filterFlag = false;
        // Read each time the view is created, so a change to the static flag reaches this list
        // only when its view is next built.
        filterFlag = kopaxgreat.filterFlag;

        progressDialog = new ProgressDialog(getActivity(), R.style.Dialog_Theme);
        // Kept as dialog as well, so onDestroyView can dismiss it if the view goes away before the
        // first response.
        dialog = progressDialog;

        notFoundLayout = view.findViewById(R.id.lyt_not_found);
        backDrop = view.findViewById(R.id.back_drop);
        recyclerView = view.findViewById(R.id.vertical_courses_list);
        progressLayout = view.findViewById(R.id.progrez);
        loadingLayout = view.findViewById(R.id.progrezz);
        rateFab = view.findViewById(R.id.fab_rate);
        viewFab = view.findViewById(R.id.fab_view);
        yearFab = view.findViewById(R.id.fab_year);
        addFab = view.findViewById(R.id.fab_add);
        rateLayout = view.findViewById(R.id.lyt_rate);
        viewLayout = view.findViewById(R.id.lyt_view);
        yearLayout = view.findViewById(R.id.lyt_year);

        rateCard = view.findViewById(R.id.cr_rate);
        viewCard = view.findViewById(R.id.cr_view);
        yearCard = view.findViewById(R.id.cr_year);
        sortKey = "default";

        if (isAdded()) {
            if (getActivity() != null) {
                getString(R.string.getPackageName);
                spacingDecoration = new com.attribute.diblaris.ItemOffsetDecoration(activity, R.dimen.offsets);
            }
        }

        // Precondition: the arguments were set by newInstance; otherwise getArguments returns null
        // here.
        sectionNumber = getArguments().getInt(KEY_SECTION_NUMBER);
        Log.w(TAG, "fragment number: " + sectionNumber);

        // Built once per view from decrypted resources, the key, the token, the fixed 1 and the
        // section number. Paged requests read the key and token again on every scroll, but this
        // first-page URL keeps the values read here.
        query = CryptoUtil.decrypt(getString(R.string.surf), "energizer")
                + CryptoUtil.decrypt(getString(R.string.kiss), "energizer")
                + CryptoUtil.decrypt(getString(R.string.javac), "energizer")
                + KeyProvider.getKey()
                + CryptoUtil.decrypt(getString(R.string.emu), "energizer")
                + TokenProvider.getToken()
                + CryptoUtil.decrypt(getString(R.string.paknam), "energizer")
                + CryptoUtil.decrypt(getString(R.string.getPackageName), "energizer")
                + CryptoUtil.decrypt(getString(R.string.cd), "energizer")
                + 1 + CryptoUtil.decrypt(getString(R.string.didi), "energizer") + sectionNumber;

        showProgressDialog();

        // fab initialization
        ViewAnimator.init(viewLayout);
        ViewAnimator.init(yearLayout);
        ViewAnimator.init(rateLayout);

        // A tap on the backdrop closes the menu, and the backdrop passes addFab so the add button
        // rotates back.
        addFab.setOnClickListener(v -> toggleFilters(v));
        backDrop.setOnClickListener(v -> toggleFilters(addFab));
        // Every sort button and card sets sortKey first, so later pages keep the new sort.
        // resetList then empties the list before the new fetch appends to it.
        rateFab.setOnClickListener(v -> {
            sortKey = getString(R.string.rating);
            resetList();
            loadByRating();
        });
        viewFab.setOnClickListener(v -> {
            sortKey = getString(R.string.viewed);
            resetList();
            loadByViews();
        });
        yearFab.setOnClickListener(v -> {
            sortKey = getString(R.string.years);
            resetList();
            loadByYears();
        });

        yearCard.setOnClickListener(v -> {
            sortKey = getString(R.string.years);
            resetList();
            loadByYears();
        });

        viewCard.setOnClickListener(v -> {
            sortKey = getString(R.string.viewed);
            resetList();
            loadByViews();
        });

        rateCard.setOnClickListener(v -> {
            sortKey = getString(R.string.rating);
            resetList();
            loadByRating();
        });

        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(true);

        // The grid's column count comes from HttpClient.calculateColumns. requireNonNull throws if
        // the fragment has no activity at this point.
        int spanCount = com.attribute.diblaris.HttpClient.calculateColumns(Objects.requireNonNull(getActivity()), 120);
        layoutManager = new GridLayoutManager(Objects.requireNonNull(getActivity()), spanCount);
        // Set the layout manager on the RecyclerView
        recyclerView.setLayoutManager(layoutManager);

        // Add item decoration
        recyclerView.addItemDecoration(spacingDecoration);

        // A view built again, as a pager does for a tab it brings back, starts from the first page.
        movies = new ArrayList<>();
        page = 0;
        // The first fetch uses query unchanged, while page is still 0.
        new FetchMoviesTask().execute(query);


        // Set a scroll monitor on the RecyclerView
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: with 20 items loaded, first visible position 12 and 8 children on
                // screen, 12 + 8 = 20 reaches the total and a page is requested; at position 11
                // the sum is 19 and nothing happens.
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();

                if (!isLoading) {
                    // A page is requested once the visible window reaches the end of the list.
                    if ((firstVisibleItemPosition + visibleItemCount) >= totalItemCount) {
                        // the page is being loaded
                        isLoading = true;
                        // Incremented before the URL is built, so after the first load the next
                        // request asks for page 1.
                        page++;

                        // Each branch rebuilds the full URL with page after the R.string.kiss
                        // segment and a repeated R.string.cd and 1 pair, then appends the sort
                        // suffix that matches sortKey. The else branch covers "default" and adds
                        // no suffix.
                        if (sortKey.equals(MovieListFragment.this.getString(R.string.viewed))) {
                            new FetchMoviesTask().execute(CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.surf), "energizer")
                                    + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.kiss), "energizer") + page
                                    + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.javac), "energizer")
                                    + KeyProvider.getKey()
                                    + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.emu), "energizer")
                                    + TokenProvider.getToken()
                                    + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.paknam), "energizer")
                                    + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.getPackageName), "energizer")
                                    + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.cd), "energizer")
                                    + 1
                                    + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.cd), "energizer")
                                    + 1 + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.didi), "energizer") + sectionNumber
                                    + MovieListFragment.this.getString(R.string.srt) + MovieListFragment.this.getString(R.string.viewed));
                        } else if (sortKey.equals(MovieListFragment.this.getString(R.string.rating))) {
                            new FetchMoviesTask().execute(CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.surf), "energizer")
                                    + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.kiss), "energizer") + page
                                    + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.javac), "energizer")
                                    + KeyProvider.getKey()
                                    + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.emu), "energizer")
                                    + TokenProvider.getToken()
                                    + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.paknam), "energizer")
                                    + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.getPackageName), "energizer")
                                    + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.cd), "energizer")
                                    + 1 + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.cd), "energizer")
                                    + 1 + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.didi), "energizer") + sectionNumber
                                    + MovieListFragment.this.getString(R.string.srt) + MovieListFragment.this.getString(R.string.rating));
                        } else if (sortKey.equals(MovieListFragment.this.getString(R.string.years))) {
                            new FetchMoviesTask().execute(CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.surf), "energizer")
                                    + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.kiss), "energizer") + page
                                    + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.javac), "energizer")
                                    + KeyProvider.getKey()
                                    + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.emu), "energizer")
                                    + TokenProvider.getToken()
                                    + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.paknam), "energizer")
                                    + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.getPackageName), "energizer")
                                    + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.cd), "energizer")
                                    + 1
                                    + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.cd), "energizer")
                                    + 1 + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.didi), "energizer") + sectionNumber
                                    + MovieListFragment.this.getString(R.string.srt) + MovieListFragment.this.getString(R.string.years));
                        } else {
                            new FetchMoviesTask().execute(CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.surf), "energizer")
                                    + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.kiss), "energizer")
                                    + page
                                    + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.javac), "energizer")
                                    + KeyProvider.getKey()
                                    + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.emu), "energizer")
                                    + TokenProvider.getToken()
                                    + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.paknam), "energizer")
                                    + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.getPackageName), "energizer")
                                    + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.cd), "energizer")
                                    + 1 + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.cd), "energizer")
                                    + 1 + CryptoUtil.decrypt(MovieListFragment.this.getString(R.string.didi), "energizer")
                                    + sectionNumber);
                        }
                    }
                }
            }
        });

        return view;
    }

    /**
     * Non-static inner task holds the fragment; the result writes to movies and the views, so
     * resetList and onDestroyView cancel it before they change.
     */
    @SuppressLint("StaticFieldLeak")
    private class FetchMoviesTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            // Only the first argument is used; every execute call in this class passes exactly one
            // URL.
            String movieSearchUrl = urls[0];

            // Get the search results from the internet and assign it to string
            try {
                // Runs on a background thread. An IOException is logged and turned into null,
                // which onPostExecute treats as a failed page.
                return com.attribute.diblaris.HttpClient.get(movieSearchUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.w(TAG, "onPreExecute: ");
            // Records the newest task so resetList and onDestroyView can cancel it. A cancelled
            // task never reaches onPostExecute, so isLoading stays true until the next task ends.
            fetchTask = this;
            isLoading = true;
            // Shown for every fetch, first page, sort or paging alike; both outcomes of
            // onPostExecute hide it, except when a successful response holds no rows.
            setProgressVisible(true);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            //Handle response on UI thread
            hideProgressDialog();
            // The load is over either way, so the scroll listener may ask again. A null or empty
            // body hides the progress layout and steps page back, so the next scroll asks for the
            // failed page again.
            isLoading = false;
            if (s != null && s.length() != 0) {

                //Parsing JSON
                try {
                    // Rows go into the shared list that the attached adapter also holds. A
                    // JSONException stops the loop but keeps the rows parsed before it, and
                    // showMovies still runs with them.
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("kalbe");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getString throws if a row lacks any of the eight keys, so one incomplete
                        // row ends the parse at that point.
                        JSONObject o = jsonArray.getJSONObject(i);
                        Movie movie = new Movie();
                        movie.setId(o.getString("unid"));
                        movie.setTitle(o.getString("unmee"));
                        movie.setRating(o.getString("ratun"));
                        movie.setCountry(o.getString("contun"));
                        movie.setThumbnail(o.getString("unthum"));
                        movie.setDescription(o.getString("descun"));
                        movie.setDetail(o.getString("detum"));
                        movie.setYear(o.getString("yago"));
                        movies.add(movie);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.w(TAG, "onPostExecute: " + movies);
                showMovies();
            } else {
                // The guard keeps page from going below 0 when the first load fails.
                if (page > 0) page--;
                setProgressVisible(false);
                loadingLayout.setVisibility(View.GONE);
                Log.w(TAG, "onPostExecute: gagal");
            }
        }
    }
}
