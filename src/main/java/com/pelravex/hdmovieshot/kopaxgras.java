/*
 * Plays one movie picked elsewhere. The intent supplies paired lists of server names and links,
 * plus subtitle names and URLs. startServer matches the current server name against string
 * resources to choose a loader, a background task or direct playback. Each route fills the paired
 * qualityNames and linkList lists, sets currentLink and currentQuality, and calls startPlayback,
 * which leads into initializePlayer and preparePlayer. PlayerListener sends playback errors to
 * switchQuality or handleLinkFailure. These drop the failed quality or server from the lists and
 * start again until none is left. The flags retryAllowed, firstLoad, fetchPending and
 * retryAllowedPost are reset before each attempt, so each task's work and result handling run once
 * per reset.
 */
package com.pelravex.hdmovieshot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import media.host.resolver.DbLoader;
import media.host.resolver.FbLoader;
import media.host.resolver.ForshareLoader;
import media.host.resolver.LinkResolver;
import media.host.resolver.M4Loader;
import media.host.resolver.MgLoader;
import media.host.resolver.MovieLink;
import media.host.resolver.NetworkChecker;
import media.host.resolver.RuLoader;
import media.host.resolver.TbLoader;
import media.host.resolver.TwLoader;
import media.host.resolver.VbLoader;

import com.attribute.diblaris.CryptoUtil;
import com.attribute.diblaris.HashUtil;
import com.attribute.diblaris.HttpClient;
import com.attribute.diblaris.VideoHoster;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.h0;
import com.google.android.exoplayer2.i;
import com.google.android.exoplayer2.k;
import com.google.android.exoplayer2.n0.b_2;
import com.google.android.exoplayer2.q;
import com.google.android.exoplayer2.q0.e0;
import com.google.android.exoplayer2.q0.p;
import com.google.android.exoplayer2.q0.r;
import com.google.android.exoplayer2.q0.t;
import com.google.android.exoplayer2.q0.x;
import com.google.android.exoplayer2.r0.m;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.g0;
import com.google.android.exoplayer2.source.k0.l;
import com.google.android.exoplayer2.source.u;
import com.google.android.exoplayer2.source.w;
import com.google.android.exoplayer2.source.z;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.a_2;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.y;

import java.io.IOException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Pattern;

public class kopaxgras extends Activity {
    /**
     * One meter instance is shared by every data source factory and track selection factory built
     * here, including the ones from createSourceFactory.
     */
    private static final p
            BANDWIDTH_METER = new p();
    /**
     * Set once in onCreate and passed to each t built in startPlayback.
     */
    public static String userAgent;
    private SpinKitView spinner;
    private LinkResolver.ResultListener resultListener;
    /**
     * Starts each ScrapeTask at 0. The task overwrites it with the probe's HTTP status.
     * handleLinkFailure includes the latest value in its report request.
     */
    int responseCode;
    /**
     * currentServer and currentUrl are a pair taken from the same index of serverNames and
     * serverLinks. currentQuality and currentLink are a pair from qualityNames and linkList.
     * subtitleUrl is what preparePlayer loads, and savePosition copies defaultSubtitleUrl into it.
     */
    String movieTitle, currentQuality, currentServer, movieId, priorLink, currentUrl, currentLink, subtitleUrl, defaultSubtitleUrl;
    /**
     * Index i of serverNames belongs with index i of serverLinks, and index i of qualityNames with
     * index i of linkList. Code that adds or removes entries does it to both lists of a pair.
     */
    ArrayList<String> serverNames, serverLinks, subtitleNames, subtitleUrls, qualityNames, linkList;
    protected String agent;
    private DefaultTrackSelector trackSelector;
    private h0 player;
    /**
     * Defaults to 0, not -1, so preparePlayer hands a resume position to the player until
     * clearResumePosition sets -1.
     */
    private int resumeWindow;
    private long resumePosition;
    public static ArrayList<HttpCookie> cookies;
    private TrackGroupArray lastTrackGroups;
    /**
     * Set true by the error callback and cleared at the end of preparePlayer. While it is true,
     * the c(int) callback saves the position.
     */
    private boolean resumeFlag;
    /**
     * Read from the "prior" extra, default 0. For links without a scheme, 0 selects ResolveTask
     * and any other value selects ScrapeTask.
     */
    int prior;
    private z mergedSource;
    private q loadControl;
    private w videoSource;
    /**
     * Passed to player.b at the end of preparePlayer. releasePlayer and onNewIntent set it back to
     * true.
     */
    private boolean autoPlay;
    private l hlsSource;
    private w subtitleSource;
    private SimpleExoPlayerView playerView;
    t dataSourceFactory;
    r sourceFactory;
    TextView titleView;
    ImageView ccButton, serverButton, qualityButton;
    private boolean fetchStarted, scrapeStarted;
    /**
     * startTime is set each time preparePlayer runs. The exit dialog compares it with endTime to
     * decide whether to return RESULT_OK.
     */
    private long startTime, endTime;
    /**
     * firstLoad gates ScrapeTask's work and retryAllowed its result handling. fetchPending and
     * retryAllowedPost do the same for ResolveTask. All four are set true together before each new
     * attempt.
     */
    private boolean firstLoad = true, retryAllowed = true, retryAllowedPost = true, fetchPending = true;
    /**
     * Passed as the last argument of each t constructed in startPlayback.
     */
    boolean crossProtocolRedirects = true;
    int attempts = 1;
    /**
     * Set only when the db server is started, and cleared by initPlayback. While it is set, a
     * playback error first tries another quality of the same server before giving up the server.
     */
    private boolean brokenState = false;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events go to the player view first. The activity only gets events the view did not
        // consume.
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back opens a confirmation dialog instead of finishing directly.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Close the app when the digest of the package name doesn't have the expected character
        String packageName = getApplicationContext().getPackageName();
        // requireNonNull throws if getHash returns null. substring(21, 22) takes the single
        // character at index 21 of the digest string.
        String charAt = Objects.requireNonNull(HashUtil.getHash(packageName, "MD5")).substring(21, 22);
        if (charAt.compareTo("6") != 0) {
            finishAffinity();
        }

        setContentView(R.layout.bohyetwntyfo);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.subtitleNames = new ArrayList<>();
        this.subtitleUrls = new ArrayList<>();
        cookies = new ArrayList<>();
        this.qualityNames = new ArrayList<>();
        this.linkList = new ArrayList<>();
        this.serverNames = new ArrayList<>();
        this.serverLinks = new ArrayList<>();

        createSourceFactory(true);

        userAgent = com.google.android.exoplayer2.r0.i0.a(this, "exoplayer2example");
        movieId = getIntent().getStringExtra("unid");
        movieTitle = getIntent().getStringExtra("title");
        // getStringArrayListExtra returns null when an extra is missing, so these assignments can
        // replace the empty lists created above with null.
        subtitleNames = getIntent().getStringArrayListExtra("subs");
        subtitleUrls = getIntent().getStringArrayListExtra("subs_url");
        serverNames = getIntent().getStringArrayListExtra("src");
        getIntent().getStringArrayListExtra("type");
        serverLinks = getIntent().getStringArrayListExtra("link");
        priorLink = getIntent().getStringExtra("linkprior");
        prior = getIntent().getIntExtra("prior", 0);
        Log.w("exo", ": prior dan unid " + prior + movieId);
        spinner = findViewById(R.id.spin_kit);
        titleView = findViewById(R.id.title_movie);
        ccButton = findViewById(R.id.iv_cc);
        serverButton = findViewById(R.id.iv_server);
        qualityButton = findViewById(R.id.iv_quality);
        playerView = findViewById(R.id.player_view);

        autoPlay = true;

        new com.google.android.exoplayer2.i0.c_2();

        playerView.requestFocus();
        titleView.setText(this.movieTitle);
        if (this.subtitleNames == null || this.subtitleNames.isEmpty()) {
            this.subtitleUrl = "https://";
            this.defaultSubtitleUrl = "https://";
        } else {
            int i = -1;
            for (int i2 = 0; i2 < this.subtitleNames.size(); i2++) {
                if (this.subtitleNames.get(i2).toUpperCase().equals("ENGLISH")) {
                    i = i2;
                }
            }
            if (i == -1) {
                i = 0;
            }
            // Assumes subtitleUrls is at least as long as subtitleNames, because the index comes
            // from the names list.
            this.subtitleUrl = this.subtitleUrls.get(i);
            this.defaultSubtitleUrl = this.subtitleUrls.get(i);
        }
        Log.w("exo", "subs " + this.subtitleUrl);
        Log.w("exo", "subs2 " + this.defaultSubtitleUrl);
        Log.w("exo", "initial pertama ");

        qualityButton.setOnClickListener(view -> showQualityDialog());
        serverButton.setOnClickListener(view -> showServerDialog());
        ccButton.setOnClickListener(view -> showSubtitleDialog());

        showMessage(R.string.loadmo);

        new LinkResolver(this);
        // Every loader in startServer reports through this listener. A list with multiple set goes
        // to setQualityList. A null list with multiple set, and any failure, go to the failure
        // path through loadLink(null). Without multiple, the first element is played, so the list
        // must then hold at least one link.
        setResultListener(new LinkResolver.ResultListener()
        {
            @Override
            public void onResolved(ArrayList<MovieLink> links, boolean multiple) {
                if (multiple) {
                    if (links != null) {
                        setQualityList(links);
                    } else {
                        loadLink(null);
                    }
                } else {
                    loadLink(links.get(0));
                }
            }

            @Override
            public void onFailed() {
                loadLink(null);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.w("exo", "New Intent");
        autoPlay = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The split on i0.a at 23 matches onResume and onStop. At 23 or below, the player is
        // released here and rebuilt in onResume. Above 23, it is kept here and released in onStop.
        if (com.google.android.exoplayer2.r0.i0.a <= 23) {
            releasePlayer();
            Log.w("exo", "onPause : Release Player");
            return;
        }
        if (player != null) {
            player.b(false);
        }
    }

    @Override
    public void onResume() {
        // At 23 or below, playback is always rebuilt. Above it, playback is rebuilt only when
        // onStop has already released the player. Otherwise the existing player just gets b(true).
        if (com.google.android.exoplayer2.r0.i0.a <= 23) {
            super.onResume();
            initPlayback();
        } else if (player == null) {
            super.onResume();
            initPlayback();
        } else {
            super.onResume();
            // This condition is always true in this branch because the API is above 23.
            if (com.google.android.exoplayer2.r0.i0.a >= 24 || player == null) {
                if (player != null) {
                    player.b(true);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onResume's null check. A player released here makes the next onResume call
        // initPlayback.
        if (com.google.android.exoplayer2.r0.i0.a > 23) {
            releasePlayer();
            Log.w("exo", "Release onStop ");
        }
    }

    /**
     * Returns true only when error.b is 0 and some throwable in the cause chain, starting from
     * error.b(), is a source.m. The error callback then clears the resume position and rebuilds
     * the player for the same link instead of changing links.
     */
    private static boolean isBehindLiveWindow(i error) {
        if (error.b != 0) {
            return false;
        }
        for (Throwable cause = error.b(); cause != null; cause = cause.getCause()
        ) {
            if (cause instanceof com.google.android.exoplayer2.source.m) {
                return true;
            }
        }
        return false;
    }

    /**
     * initializePlayer creates one instance per player, so its callbacks always see the activity
     * fields of the current attempt.
     */
    private class PlayerListener extends y.b_2 {

        @Override
        public void a(boolean playWhenReady, int state) {
            // States 1 and 2 show the spinner and state 3 hides it. State 4 clears the resume
            // position, releases the player and closes the activity.
            if (state == 2) {
                spinner.setVisibility(View.VISIBLE);
            } else if (state == 1) {
                spinner.setVisibility(View.VISIBLE);
            } else if (state == 4) {
                releasePlayerState();
                finish();
            } else if (state == 3) {

                spinner.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void c(int reason) {
            if (resumeFlag) {
                savePosition();
            }
        }

        @Override
        public void a(i error) {
            Log.w("exo", "onplay error");
            // Re-arms all task gates, so any ResolveTask or ScrapeTask started during recovery
            // does its work and handles its result again.
            retryAllowed = true;
            firstLoad = true;
            fetchPending = true;
            retryAllowedPost = true;
            String message = null;
            // A toast is built only when error.b is 1, the renderer exception is a b_2.a_2 whose d
            // is null, and its cause is not a d_2.c_2. The flag c picks between two messages, and
            // both are formatted with b.
            if (error.b == 1) {
                Exception rendererException = error.a();
                if (rendererException instanceof b_2.a_2) {
                    b_2.a_2 decoderException = (b_2.a_2) rendererException;
                    if (decoderException.d == null
                            && !(decoderException.getCause() instanceof com.google.android.exoplayer2.n0.d_2.c_2)) {
                        if (decoderException.c) {
                            message = getString(R.string.paijokambang, decoderException.b);
                        } else {
                            message = getString(R.string.kokituangsz, decoderException.b);
                        }
                    }
                }
            }
            if (message != null) {
                showToast(message);
            }
            // Recovery is tried in this order. First, a behind-live-window error rebuilds the same
            // link from the start. Next, a db server switches quality. With network, the server is
            // changed. Without network, an error dialog appears after 2000 ms.
            resumeFlag = true;
            if (isBehindLiveWindow(error)) {
                clearResumePosition();
                Log.w("exo", "Clear Resume Position");
                spinner.setVisibility(View.VISIBLE);
                initializePlayer();
            } else if (brokenState) {
                switchQuality();
            } else if (HttpClient.isNetworkAvailable(kopaxgras.this)) {
                showMessage(R.string.changeserz);
                handleLinkFailure();

            } else {

                new Handler().postDelayed(() -> showErrorDialog(), 2000);
            }
        }

        @Override
        public void a(TrackGroupArray trackGroupArray, com.google.android.exoplayer2.trackselection.g_2 selections) {
            // Track groups are compared by reference, so the two messages appear once per new set
            // of groups. initializePlayer resets lastTrackGroups, so a new player reports again.
            // d(2) and d(1) are each checked against 1 independently.
            if (trackGroupArray != lastTrackGroups) {
                com.google.android.exoplayer2.trackselection.d_2.a_2 trackInfo = trackSelector.b();
                if (trackInfo != null) {
                    if (trackInfo.d(2) == 1) {
                        showMessage(R.string.sariagden);
                    }
                    if (trackInfo.d(1) == 1) {
                        showMessage(R.string.maemoside);
                    }
                }
                lastTrackGroups = trackGroupArray;
            }
        }
    }

    /**
     * Drops the failing quality and its link by value, then prefers the first remaining name
     * containing "720", else the first one. Example: [1080, 720, 360] with 720 failing becomes
     * [1080, 360], nothing contains 720, so 1080 plays. With one or no quality left, the whole
     * server is treated as failed.
     */
    private void switchQuality() {

        if (qualityNames.size() > 1) {
            String brokenQuality = currentQuality;
            showToast("Quality " + brokenQuality + " Broken, load new quality");
            qualityNames.remove(brokenQuality);
            linkList.remove(currentLink);
            spinner.setVisibility(View.VISIBLE);

            // The join check avoids the loop when no name contains 720. When it passes, the loop
            // is sure to find a match and break.
            if (TextUtils.join(" ", qualityNames).contains("720")) {
                int i = 0;
                while (true) {
                    if (i >= qualityNames.size()) {

                        break;
                    } else if (qualityNames.get(i).contains("720")) {
                        Log.w("exo", "executedblink 720: " + qualityNames.get(i));
                        currentQuality = qualityNames.get(i);
                        currentLink = linkList.get(i);
                        break;
                    } else {
                        i++;
                    }
                }
            } else {
                Log.w("exo", "executedblink link 1: " + qualityNames.get(0));
                currentQuality = qualityNames.get(0);
                currentLink = linkList.get(0);
            }

            // The existing player is prepared again, not rebuilt, so the saved window and position
            // carry over to the new link.
            savePosition();
            preparePlayer();
            return;
        }
        handleLinkFailure();
    }

    /**
     * Sends a fire-and-forget report whose URL is built from decrypted resource strings, the
     * failed link id, responseCode, the key, the token and attempts. FetchTask ignores the
     * response. The failed server is then removed, and playback restarts with the next one.
     */
    private void handleLinkFailure() {
        retryAllowed = true;
        firstLoad = true;
        fetchPending = true;
        retryAllowedPost = true;
        Log.w("exo", "onPlayerError: nonaktif link " + currentUrl);
        new FetchTask().execute(com.attribute.diblaris.CryptoUtil.decrypt(getString(R.string.surf), "STRING_DECRYPTION_KEY") + com.attribute.diblaris.CryptoUtil.decrypt(getString(R.string.getlink), "STRING_DECRYPTION_KEY") + currentUrl + com.attribute.diblaris.CryptoUtil.decrypt(getString(R.string.code), "STRING_DECRYPTION_KEY") + responseCode + com.attribute.diblaris.CryptoUtil.decrypt(getString(R.string.javac), "STRING_DECRYPTION_KEY") + KeyProvider.getKey() + com.attribute.diblaris.CryptoUtil.decrypt(getString(R.string.emu), "STRING_DECRYPTION_KEY") + TokenProvider.getToken() + com.attribute.diblaris.CryptoUtil.decrypt(getString(R.string.paknam), "STRING_DECRYPTION_KEY") + com.attribute.diblaris.CryptoUtil.decrypt(getString(R.string.getPackageName), "STRING_DECRYPTION_KEY") + com.attribute.diblaris.CryptoUtil.decrypt(getString(R.string.cd), "STRING_DECRYPTION_KEY") + attempts);

        String failedServer = currentServer;
        // Clearing priorLink keeps initPlayback from looking for the removed server and sends it
        // to the first remaining entry instead.
        if (failedServer.equals(priorLink)) {
            priorLink = null;
        }

        // With two or more servers, the failed pair and all quality entries are removed and
        // initPlayback picks the next server. With exactly one, removing it leaves nothing to try,
        // so the broken dialog ends playback. An already empty list does nothing here.
        if (serverNames.size() > 1) {
            Log.w("exo", "onPlayerError: src size " + serverNames);
            if (qualityNames != null && !qualityNames.isEmpty()) {
                Log.w("exo", "onPlayerError: clear film quality");
                qualityNames.clear();
            }
            if (linkList != null && !linkList.isEmpty()) {
                Log.w("exo", "onPlayerError: clear film link");
                linkList.clear();
            }
            Log.w("exo", "onPlayerError: prior " + prior);
            // Removal is by value, so the first equal name and the first equal link are dropped.
            // This matches the selected pair when entries are unique.
            serverNames.remove(failedServer);
            Log.w("exo", "onPlayerError: remove src " + failedServer);
            serverLinks.remove(this.currentUrl);
            Log.w("exo", "onPlayerError: remove link " + this.currentUrl);
            spinner.setVisibility(View.VISIBLE);
            initPlayback();
        } else if (serverNames.size() == 1) {
            Log.w("exo", "onPlayerError: src size =1 " + serverNames);
            serverNames.remove(failedServer);
            serverLinks.remove(this.currentUrl);
            qualityNames.clear();
            this.linkList.clear();
            showBrokenDialog();
        }
    }

    /**
     * Confirming returns RESULT_OK only when at least 300 whole seconds have passed since the last
     * preparePlayer. Example: 299.9 s gives 299 after integer division, so no result is set.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setMessage(getString(R.string.exit)).setTitle(getString(R.string.exits)).setCancelable(true).setPositiveButton("Yes", (dialog, id) -> {
            endTime = System.currentTimeMillis();
            if ((endTime - startTime) / 1000 >= 300) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("editTextValue", "OK");
                setResult(RESULT_OK, returnIntent);
            }
            releasePlayerState();
            finish();
            dialog.dismiss();
        }).setNegativeButton("No", (dialog, id) -> dialog.cancel());
        builder.create().show();
    }

    /**
     * Not cancellable, so its OK button is the only way out, and it always finishes the activity.
     */
    private void showBrokenDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(getString(R.string.linker));
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.brok));
        builder.setPositiveButton("OK", (dialog, id) -> {
            releasePlayerState();
            dialog.dismiss();
            finish();
        });
        builder.create().show();
    }

    private void showErrorDialog() {
        // A player released meanwhile, as onStop does, saved its position then.
        if (player != null) savePosition();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(getString(R.string.prob));
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.probdet2));
        // Retry rebuilds the factories and the player for the current currentLink. It does not
        // choose a server again.
        builder.setPositiveButton("Retry", (dialog, id) -> {
            dialog.dismiss();
            startPlayback();
        });
        builder.setNegativeButton("Exit", (dialog, id) -> {
            dialog.dismiss();
            releasePlayerState();
            finish();
        });
        builder.create().show();
    }

    /**
     * Starts or restarts playback from the server lists. It re-arms every task gate, clears
     * brokenState, releases any player (saving its position) and hides the subtitle button when
     * there is exactly one subtitle. An empty server list shows the broken dialog instead.
     */
    private void initPlayback() {
        Log.w("exo", "initial ");
        retryAllowed = true;
        firstLoad = true;
        fetchPending = true;
        retryAllowedPost = true;
        brokenState = false;
        Log.w("exo", "array src " + serverNames);
        Log.w("exo", "array link " + serverLinks);
        Log.w("exo", "initial quality: " + qualityNames);
        releasePlayer();
        Log.w("exo", "initial: Release Player");
        if (subtitleNames.size() == 1) {
            ccButton.setVisibility(View.GONE);
        }
        if (!serverNames.isEmpty()) {
            Log.w("exo", "initial: link prior " + priorLink);
            // Lets the loaders and tasks below make network calls on the main thread without
            // StrictMode penalties.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            spinner.setVisibility(View.VISIBLE);
            // Server choice works like this: priorLink present in the list selects its index,
            // priorLink absent from the list selects index 0, and a null priorLink also selects
            // index 0.
            if (priorLink != null) {
                if (serverNames.contains(priorLink)) {
                    for (int i = 0; i < serverNames.size(); i++) {
                        String serverName = serverNames.get(i);
                        if (priorLink.equals(serverName)) {
                            currentUrl = serverLinks.get(i);
                            currentServer = serverNames.get(i);
                            startServer(i);
                            Log.w("exo", "initial: link prior " + currentServer);
                            return;
                        }
                    }
                    return;
                }
                currentUrl = serverLinks.get(0);
                currentServer = serverNames.get(0);
                startServer(0);
                return;
            }
            currentUrl = serverLinks.get(0);
            currentServer = serverNames.get(0);
            startServer(0);
            return;
        }
        showBrokenDialog();
    }

    /**
     * Saving the position before release lets the next preparePlayer resume at the same point.
     * releasePlayerState does the opposite.
     */
    private void releasePlayer() {
        if (player != null) {
            autoPlay = true;
            savePosition();
            player.a();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * Does nothing beyond the isOnline toast when offline. The first matching branch wins. Links
     * without "http" go straight to a background task, whatever the server name. sv is matched as
     * a regular expression and dv as a substring, while the rest need exact equality. A name
     * matching no branch starts nothing. Loader results arrive in resultListener.
     */
    private void startServer(int i) {
        if (isOnline()) {
            String server = currentServer;
            // Links without a scheme are ids that are resolved by a background task
            if (!currentUrl.contains("http")) {
                if (prior == 0) {
                    new ResolveTask().execute();
                } else {
                    new ScrapeTask().execute();
                }
            } else if (server.equals(getString(R.string.ph))) {
                parseQualities(serverLinks.get(i));
            } else if (server.matches(getString(R.string.sv))) {
                playSingle(serverLinks.get(i));
            } else if (server.equals(getString(R.string.ol))) {
                // The activity finishes before launching the web view activity, so this player
                // does not stay in the back stack.
                Intent intent = new Intent(this, kopaxwbview.class);
                intent.putExtra("url", serverLinks.get(i));
                releasePlayerState();
                finish();
                startActivity(intent);
            } else if (server.equals(getString(R.string.mf))) {
                VideoHoster.resolveAsync(serverLinks.get(i), "play", resultListener);
            } else if (server.equals(getString(R.string.md))) {
                VideoHoster.resolveAsync(serverLinks.get(i), "play", resultListener);
            } else if (server.equals(getString(R.string.tv))) {
                playDirect(serverLinks.get(i));
            } else if (server.equals(getString(R.string.tw))) {
                TwLoader.load(serverLinks.get(i), resultListener);
            } else if (server.equals(getString(R.string.vb))) {
                VbLoader.load(serverLinks.get(i), resultListener);
            } else if (server.equals(getString(R.string.tb))) {
                TbLoader.load(this, serverLinks.get(i), resultListener);
            } else if (server.equals(getString(R.string.ru))) {
                RuLoader.load(serverLinks.get(i), resultListener);
            } else if (server.equals(getString(R.string.fb))) {
                FbLoader.load(serverLinks.get(i), resultListener);
            } else if (server.equals(getString(R.string.forshare))) {
                ForshareLoader.load(this, serverLinks.get(i), resultListener);
            } else if (server.equals(getString(R.string.mg))) {
                new MgLoader().load(this, serverLinks.get(i), resultListener);
            } else if (server.equals(getString(R.string.m4))) {
                M4Loader.load(serverLinks.get(i), resultListener);
            } else if (server.contains(getString(R.string.dv))) {
                if (prior == 0) {
                    new ResolveTask().execute();
                } else {
                    new ScrapeTask().execute();
                }
            } else if (server.equals(getString(R.string.db))) {
                // Set before loading, so the errors of this server first go through switchQuality.
                brokenState = true;
                DbLoader.load(this, serverLinks.get(i), resultListener);
            }
        }
    }

    /**
     * Wraps one URL as a single quality entry labelled with the hd string, so the quality dialog
     * and switchQuality work unchanged.
     */
    private void playSingle(String url) {
        this.qualityNames = new ArrayList<>();
        this.linkList = new ArrayList<>();
        this.qualityNames.add(getString(R.string.hd));
        this.linkList.add(url);
        currentLink = this.linkList.get(0);
        getString(R.string.sv);
        currentQuality = getString(R.string.hd);
        spinner.setVisibility(View.VISIBLE);
        startPlayback();
    }

    private void showQualityDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(this, R.layout.listitem);
        builder.setTitle(R.string.qual);
        for (int i2 = 0; i2 < qualityNames.size(); i2++) {
            arrayAdapter.add(qualityNames.get(i2));
        }

        // The loop only maps the clicked position to its index. Choosing the quality already
        // playing shows a message and changes nothing.
        builder.setAdapter(arrayAdapter, (dialogInterface, i) -> {
            Log.d("TAG", String.valueOf(i));
            for (int i2 = 0; i2 < qualityNames.size(); i2++) {
                if (i == i2) {
                    Log.d("TAG", qualityNames.get(i2));
                    if (!currentQuality.equals(qualityNames.get(i2))) {

                        currentLink = linkList.get(i2);
                        currentQuality = qualityNames.get(i2);

                        spinner.setVisibility(View.VISIBLE);
                        // The position is saved before the same player is prepared with the new
                        // link, so playback continues where it was.
                        savePosition();
                        preparePlayer();
                    } else {
                        showMessage(R.string.selec);
                    }
                }
            }
        });
        builder.show();
    }

    private void showServerDialog() {
        // Re-arms the task gates, so a background task started for the newly picked server does
        // its work and handles its result.
        retryAllowed = true;
        firstLoad = true;
        fetchPending = true;
        retryAllowedPost = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(this, R.layout.listitem);
        builder.setTitle(R.string.serv);
        for (int i2 = 0; i2 < serverNames.size(); i2++) {
            arrayAdapter.add(serverNames.get(i2));
        }
        builder.setAdapter(arrayAdapter, (dialogInterface, i) -> {
            Log.d("TAG", String.valueOf(i));
            for (int i2 = 0; i2 < serverNames.size(); i2++) {
                if (i == i2) {
                    Log.d("TAG", serverNames.get(i2));
                    if (!currentServer.equals(serverNames.get(i2))) {
                        // Releasing saves the position, so the new server's player resumes at the
                        // same time once preparePlayer runs.
                        releasePlayer();
                        Log.w("exo", "Show server : release player ");
                        currentUrl = serverLinks.get(i2);
                        currentServer = serverNames.get(i2);
                        startServer(i2);
                    } else {
                        showMessage(R.string.selecser);
                    }
                }
            }
        });
        builder.show();
    }

    private void showSubtitleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(this, R.layout.listitem);
        builder.setTitle(R.string.subse);
        for (int i2 = 0; i2 < subtitleNames.size(); i2++) {
            arrayAdapter.add(subtitleNames.get(i2));
        }
        builder.setAdapter(arrayAdapter, (dialogInterface, i) -> {
            Log.d("TAG", String.valueOf(i));
            for (int i2 = 0; i2 < subtitleNames.size(); i2++) {
                if (i == i2) {
                    Log.d("TAG", subtitleNames.get(i2));
                    // Compares against defaultSubtitleUrl. Both fields are updated before
                    // savePosition, which copies defaultSubtitleUrl into subtitleUrl again.
                    if (!defaultSubtitleUrl.equals(subtitleUrls.get(i2))) {
                        subtitleUrl = subtitleUrls.get(i2);
                        defaultSubtitleUrl = subtitleUrls.get(i2);
                        savePosition();
                        preparePlayer();
                        spinner.setVisibility(View.VISIBLE);
                    } else {
                        showMessage(R.string.selecsu);
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * Needs a non-null player, since it reads player.t() and player.v() directly. The position is
     * clamped at 0, and subtitleUrl is resynced with defaultSubtitleUrl.
     */
    private void savePosition() {
        resumeWindow = player.t();
        resumePosition = Math.max(0, player.v());
        subtitleUrl = defaultSubtitleUrl;
    }

    /**
     * Same single-entry setup as playSingle. Because currentServer is tv here, preparePlayer takes
     * the branch that adds no subtitle source.
     */
    private void playDirect(String url) {
        qualityNames = new ArrayList<>();
        linkList = new ArrayList<>();
        qualityNames.add(getString(R.string.hd));
        linkList.add(url);
        currentLink = linkList.get(0);
        getString(R.string.tv);
        currentQuality = getString(R.string.hd);
        spinner.setVisibility(View.VISIBLE);
        startPlayback();
    }

    /**
     * Runs when prior is non-zero. It probes a URL made of decrypted resource strings around
     * currentUrl, and on a 200 response resolves it into "code|link" entries separated by commas.
     * onPostExecute maps the codes to labels and starts playback, or reports the server as failed.
     */
    @SuppressLint("StaticFieldLeak")
    private class ScrapeTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            return scrapeLinks(voids);
        }

        protected Void scrapeLinks(Void... voids) {
            if (firstLoad) {
                String url = com.attribute.diblaris.CryptoUtil.decrypt(getString(R.string.googe), "STRING_DECRYPTION_KEY") + currentUrl + com.attribute.diblaris.CryptoUtil.decrypt(getString(R.string.googe2), "STRING_DECRYPTION_KEY");
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    responseCode = connection.getResponseCode();
                } catch (Exception e) {
                    // A failed request leaves the response code unchanged
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Only a 200 status leads to resolution. Any other status, or a failed request,
                // leaves the lists empty, and onPostExecute then takes the failure path.
                if (responseCode == 200) {
                    Log.w("exo", "respon code " + responseCode);
                    VideoHoster hoster = new VideoHoster();
                    String linksCSV = hoster.resolve(url, "play");
                    if (linksCSV != null && !linksCSV.isEmpty()) {
                        String[] linksArray = linksCSV.split(",");
                        for (String entry : linksArray) {
                            String[] split = entry.split(Pattern.quote("|"));
                            qualityNames.add(split[0]);
                            linkList.add(split[1].replace("\\u003d", "=").replace("\\u0026", "&").replace("%2C", ","));
                        }
                    }
                }
                // Keeps a second run from adding entries again until the flag is re-armed.
                firstLoad = false;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.w("exo", "onPreExecute gas myxx");
            spinner.setVisibility(View.VISIBLE);
            // Fresh lists are created on the main thread before doInBackground appends to them.
            qualityNames = new ArrayList<>();
            linkList = new ArrayList<>();
            scrapeStarted = true;
            responseCode = 0;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The gate is closed before handleLinkFailure, so a completion arriving before the
            // next reset is ignored.
            if (retryAllowed) {
                Log.w("exo", "onPostExecute: myxx link " + linkList);
                Log.w("exo", "onPostExecute:  myxx quality " + qualityNames);
                if (linkList != null && !linkList.isEmpty()) {
                    if (qualityNames != null && !qualityNames.isEmpty()) {
                        // Codes 37, 22, 18 and 59 become 1080, 720, 360 and 480, and other codes
                        // keep their text. The last 720 entry is chosen, otherwise index 0.
                        // Example: [18, 22, 37] becomes [360, 720, 1080], and index 1 plays.
                        int i = -1;
                        // Map format codes to quality labels and prefer 720
                        for (int i2 = 0; i2 < qualityNames.size(); i2++) {
                            String quality = qualityNames.get(i2);
                            if (quality.equals("37")) {
                                qualityNames.set(i2, "1080");
                            }
                            if (quality.equals("22")) {
                                qualityNames.set(i2, "720");
                                i = i2;
                            }
                            if (quality.equals("18")) {
                                qualityNames.set(i2, "360");
                            }
                            if (quality.equals("59")) {
                                qualityNames.set(i2, "480");
                            }
                        }
                        if (i == -1) {
                            i = 0;
                        }
                        currentLink = linkList.get(i);
                        currentQuality = qualityNames.get(i);
                    } else {
                        currentLink = com.attribute.diblaris.CryptoUtil.decrypt(String.valueOf(R.string.ngoq), "STRING_DECRYPTION_KEY");
                        currentQuality = getString(R.string.hd);
                    }
                    spinner.setVisibility(View.VISIBLE);
                    startPlayback();
                } else {
                    Log.w("exo", "onPostExecute: myxx link rusak " + currentUrl);
                    retryAllowed = false;
                    handleLinkFailure();
                }
            }
        }
    }

    /**
     * Runs when prior is 0. It always produces exactly one hd entry: a base URL from a decrypted
     * prefix plus currentUrl, then a decrypted suffix, then the token returned by HashUtil.fetch.
     */
    @SuppressLint("StaticFieldLeak")
    private class ResolveTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            return resolveLinks(voids);
        }

        protected Void resolveLinks(Void... voids) {
            if (fetchPending) {
                qualityNames = new ArrayList<>();
                linkList = new ArrayList<>();
                String baseUrl = com.attribute.diblaris.CryptoUtil.decrypt(getString(R.string.goog), "STRING_DECRYPTION_KEY") + currentUrl;
                HashUtil hashUtil = new HashUtil();
                String token = hashUtil.fetch(baseUrl, "play");
                linkList.add(baseUrl + com.attribute.diblaris.CryptoUtil.decrypt(getString(R.string.conf), "STRING_DECRYPTION_KEY") + token);
                qualityNames.add(getString(R.string.hd));
                currentQuality = getString(R.string.hd);
                fetchPending = false;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.w("exo", "onPreExecute gas myzz");
            spinner.setVisibility(View.VISIBLE);
            fetchStarted = true;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (retryAllowedPost) {
                // Playback starts after a 1000 ms delay. An empty link list falls back to
                // playLocal with the same id.
                new Handler().postDelayed(() -> {
                    if (linkList == null || linkList.isEmpty()) {
                        playLocal(currentUrl);
                        return;
                    }
                    currentLink = linkList.get(0);
                    spinner.setVisibility(View.VISIBLE);
                    startPlayback();
                }, 1000);
                // Cleared right after posting, so only the first completion per reset schedules
                // playback.
                retryAllowedPost = false;
            }
        }
    }

    /**
     * Needs the player created by initializePlayer. It styles subtitles, passes any saved resume
     * point to the player, and builds the source for the current server. It then attaches the
     * player to the view, reports the view with a fire-and-forget request and records startTime.
     */
    private void preparePlayer() {
        Log.w("exo", "callthis: URL " + currentLink);
        playerView.getSubtitleView().setStyle(new com.google.android.exoplayer2.p0.a_2(Color.WHITE, Color.BLACK, Color.TRANSPARENT, 2, Color.BLACK, null));
        // The subtitle track is described as SubRip with language "en", and every subtitle URL is
        // loaded with this format.
        Format subtitleFormat = Format.a(null, "application/x-subrip", null, -1, -1, "en", null, Long.MAX_VALUE);
        // The flag is false only after clearResumePosition. It is also passed negated to player.a
        // below, together with the source.
        boolean hasResumePosition = resumeWindow != -1;
        if (hasResumePosition) {
            player.a(resumeWindow, resumePosition);
        }
        if (subtitleUrl.equals("https://pastebin.com/raw/") || subtitleUrl.equals("https://")) {
            Log.w("exo", "callthis: subtitle kosong ");
            subtitleSource = null;
        } else {
            subtitleSource = new g0.b_2(sourceFactory).a(Uri.parse(subtitleUrl), subtitleFormat, -9223372036854775807L);
        }
        // db and tv links are built with l.b_2. Only the db branch merges subtitles and passes the
        // resume flag. Every other server uses u.b_2, with the same merge rule as db.
        if (currentServer.equals(getString(R.string.db))) {
            hlsSource = new l.b_2(sourceFactory).a(Uri.parse(currentLink));
            if (subtitleSource != null) {
                mergedSource = new z(hlsSource, subtitleSource);
                player.a(mergedSource, !hasResumePosition, false);
            } else {
                player.a(hlsSource, !hasResumePosition, false);
            }
        } else if (currentServer.equals(getString(R.string.tv))) {
            hlsSource = new l.b_2(sourceFactory).a(Uri.parse(currentLink));
            player.a(hlsSource);
        } else {
            videoSource = new u.b_2(sourceFactory).a(Uri.parse(currentLink));
            if (subtitleSource != null) {
                mergedSource = new z(videoSource, subtitleSource);
                player.a(mergedSource, !hasResumePosition, false);
            } else {
                player.a(videoSource, !hasResumePosition, false);
            }
        }
        Log.w("exo", "callthis : player " + autoPlay);
        playerView.setPlayer(player);
        player.b(autoPlay);
        resumeFlag = false;

        // The report carries currentUrl and movieId, and its response is never read.
        new FetchTask().execute(CryptoUtil.decrypt(getString(R.string.surf), "STRING_DECRYPTION_KEY") + CryptoUtil.decrypt(getString(R.string.getview), "STRING_DECRYPTION_KEY") + currentUrl + CryptoUtil.decrypt(getString(R.string.mvid), "STRING_DECRYPTION_KEY") + movieId + CryptoUtil.decrypt(getString(R.string.javac), "STRING_DECRYPTION_KEY") + KeyProvider.getKey() + CryptoUtil.decrypt(getString(R.string.emu), "STRING_DECRYPTION_KEY") + TokenProvider.getToken() + CryptoUtil.decrypt(getString(R.string.paknam), "STRING_DECRYPTION_KEY") + CryptoUtil.decrypt(getString(R.string.getPackageName), "STRING_DECRYPTION_KEY") + CryptoUtil.decrypt(getString(R.string.cd), "STRING_DECRYPTION_KEY") + attempts);
        startTime = System.currentTimeMillis();
    }

    /**
     * Builds a new t for each attempt with an 8000 ms pair of limits. Any stored cookies are
     * attached as one Cookie header, joined with ";" from HttpCookie.toString, so a=1 and b=2 give
     * "a=1;b=2". The sourceFactory built here is the one preparePlayer uses.
     */
    private void startPlayback() {
        Log.w("exo", "changes: URL " + currentLink);
        Log.w("exo", "changes: URL id " + currentUrl);
        dataSourceFactory = new t(userAgent, BANDWIDTH_METER, 8000, 8000, crossProtocolRedirects);
        if (!cookies.isEmpty()) {
            CookieManager cookieManager = new CookieManager();
            for (HttpCookie cookie : cookies) {
                cookieManager.getCookieStore().add(null, cookie);
            }
            String join = TextUtils.join(";", cookieManager.getCookieStore().getCookies());
            dataSourceFactory.b().a("Cookie", join);
        }

        sourceFactory = new r(this, BANDWIDTH_METER, dataSourceFactory);
        initializePlayer();
    }

    /**
     * Replaces any existing player: releasePlayer saves its position first, then a new track
     * selector, load control and player are created. lastTrackGroups is reset so the new player's
     * first track change is compared fresh.
     */
    private void initializePlayer() {
        Log.w("exo", currentLink);
        Log.w("exo", "reload: URL " + currentUrl);
        Log.w("exo", "reload: Release Player");
        releasePlayer();
        a_2.a_3 trackSelectionFactory = new a_2.a_3(BANDWIDTH_METER);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new com.google.android.exoplayer2.f_2();
        lastTrackGroups = null;
        new m(trackSelector);
        player = k.a(this, trackSelector, loadControl);
        // One listener per player: quality and subtitle changes prepare the same player again.
        player.a(new PlayerListener());
        preparePlayer();
    }

    /**
     * -1 disables the resume branch in preparePlayer. The position uses the same constant that
     * preparePlayer passes when creating a subtitle source.
     */
    private void clearResumePosition() {
        Log.w("exo", "sedang Clear Resume Position");
        resumeWindow = -1;
        resumePosition = -9223372036854775807L;
    }

    /**
     * Fire-and-forget GET of the given URL. IOException yields null, and the result is discarded
     * in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private static class FetchTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            String response;
            try {
                response = HttpClient.get(strings[0]);
            } catch (IOException e) {
                e.printStackTrace();
                response = null;
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void probeFileSize(MovieLink videoLink) {
        new AsyncTask<Void, Void, String>() {
            @SuppressLint("StaticFieldLeak")
            @Override
            protected String doInBackground(Void... voids) {
                String size = null;

                if (videoLink.getUrl() != null) {

                    try {
                        URL url = new URL(videoLink.getUrl());
                        URLConnection conn = url.openConnection();
                        if (videoLink.getCookie() != null) {
                            conn.setRequestProperty("Cookie", videoLink.getCookie());
                        }
                        conn.connect();
                        // getContentLength gives -1 when the length is unknown, and formatFileSize
                        // turns that into "0".
                        long length = conn.getContentLength();
                        size = formatFileSize(length);
                        if (conn instanceof HttpURLConnection) ((HttpURLConnection) conn).disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                return size;
            }

            @Override
            protected void onPostExecute(String size) {
                super.onPostExecute(size);
                System.out.println(videoLink.getUrl() + " => " + "File Size: " + size);
            }
        }.execute();
    }

    /**
     * The unit index is the whole part of log base 1024 of the size. Example: 1536 gives 1.058, so
     * index 1 and "1.5 kB". 500 gives index 0, so "500 B". Zero or negative sizes return "0".
     */
    private String formatFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Set in onCreate, which runs before onResume calls initPlayback, so the listener exists
     * before any loader in startServer uses it.
     */
    public void setResultListener(LinkResolver.ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * A null MovieLink or a null URL counts as a failed server. Otherwise the URL plays as a
     * single hd entry, while probeFileSize runs in the background only for logging.
     */
    private void loadLink(MovieLink videoLink) {
        String link = null;

        if (videoLink != null) {
            link = videoLink.getUrl();
            probeFileSize(videoLink);
        }

        if (link != null) {
            this.qualityNames = new ArrayList<>();
            this.linkList = new ArrayList<>();
            this.qualityNames.add(getString(R.string.hd));
            this.linkList.add(videoLink.getUrl());
            currentLink = this.linkList.get(0);
            currentQuality = getString(R.string.hd);
            spinner.setVisibility(View.VISIBLE);
            startPlayback();
        } else {
            handleLinkFailure();
        }
    }

    /**
     * Builds the paired lists from the MovieLinks in their given order and plays the first entry.
     * An empty list sends the server to handleLinkFailure instead.
     */
    private void setQualityList(ArrayList<MovieLink> links) {
        qualityNames = new ArrayList<>();
        linkList = new ArrayList<>();
        for (int i = 0; i < links.size(); i++) {
            qualityNames.add(links.get(i).getQuality());
            linkList.add(links.get(i).getUrl());
        }
        // An empty list starts the failure path instead of playback.
        if (!linkList.isEmpty()) {
            currentLink = linkList.get(0);
        } else {
            handleLinkFailure();
            return;
        }
        if (!qualityNames.isEmpty()) {
            currentQuality = qualityNames.get(0);
        } else {
            qualityNames.add(getString(R.string.hd));
            currentQuality = getString(R.string.hd);
        }
        spinner.setVisibility(View.VISIBLE);
        startPlayback();
    }

    /**
     * Pairs the agent field with the given listener for a new t.
     */
    public x.b_2 createDataSourceFactory(e0 listener) {
        return new com.google.android.exoplayer2.q0.t(agent, listener);
    }

    /**
     * Wraps the factory from createDataSourceFactory in an r that shares the same listener.
     */
    public com.google.android.exoplayer2.q0.k.a_2 createHttpFactory(e0 listener) {
        return new r(this, listener, createDataSourceFactory(listener));
    }

    /**
     * Passes the shared BANDWIDTH_METER as the listener when the flag is true, and null otherwise.
     */
    private com.google.android.exoplayer2.q0.k.a_2 createSourceFactory(boolean useBandwidthMeter) {
        return createHttpFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Fallback for ResolveTask when no link was produced. The id is wrapped in two decrypted
     * strings and played as a single hd entry.
     */
    private void playLocal(String linkId) {
        this.qualityNames = new ArrayList<>();
        this.linkList = new ArrayList<>();
        this.qualityNames.add(getString(R.string.hd));
        this.linkList.add(com.attribute.diblaris.CryptoUtil.decrypt(getString(R.string.apis), "STRING_DECRYPTION_KEY") + linkId + com.attribute.diblaris.CryptoUtil.decrypt(getString(R.string.apis2), "STRING_DECRYPTION_KEY"));
        currentLink = linkList.get(0);
        getString(R.string.ap);
        currentQuality = getString(R.string.hd);
        spinner.setVisibility(View.VISIBLE);
        startPlayback();
    }

    /**
     * Reads the last two characters of the link as a format code and derives the lower-quality
     * links by swapping that suffix. Example: "abc37" gives 1080p, 720p and 360p for abc37, abc22
     * and abc18, and 720p (abc22) is chosen. Other suffixes play the link as-is under the hd
     * label. Links shorter than two characters throw.
     */
    private void parseQualities(String code) {
        qualityNames = new ArrayList<>();
        this.linkList = new ArrayList<>();
        spinner.setVisibility(View.VISIBLE);
        char[] charArray = code.toCharArray();
        // The last two characters are the format code of the link
        String suffix = "" + charArray[charArray.length - 2] + charArray[charArray.length - 1];
        switch (suffix) {
            case "37":
                qualityNames.add("1080p");
                qualityNames.add("720p");
                qualityNames.add("360p");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < charArray.length - 2; i++) {
                    sb.append(charArray[i]);
                }
                linkList.add(sb + "37");
                linkList.add(sb + "22");
                linkList.add(sb + "18");
                break;
            case "22":
                qualityNames.add("720p");
                qualityNames.add("360p");
                StringBuilder sb2 = new StringBuilder();
                for (int i = 0; i < charArray.length - 2; i++) {
                    sb2.append(charArray[i]);
                }
                linkList.add(sb2 + "22");
                linkList.add(sb2 + "18");
                break;
            case "18":
                qualityNames.add("360p");
                StringBuilder sb3 = new StringBuilder();
                for (int i = 0; i < charArray.length - 2; i++) {
                    sb3.append(charArray[i]);
                }
                linkList.add(sb3 + "18");
                break;
            default:
                qualityNames.add(getString(R.string.hd));
                linkList.add(code);
                break;
        }
        // The 720P match is case-insensitive, and without a match the first entry is used.
        int selected = -1;
        for (int index = 0; index < qualityNames.size(); index++) {
            if (qualityNames.get(index).toUpperCase().equals("720P")) {
                selected = index;
            }
        }
        if (selected == -1) {
            selected = 0;
        }
        currentLink = linkList.get(selected);
        getString(R.string.ph);
        currentQuality = qualityNames.get(selected);
        spinner.setVisibility(View.VISIBLE);
        startPlayback();
    }

    /**
     * Unlike releasePlayer, this clears the resume position first, so nothing resumes afterwards.
     * Callers use it just before the activity finishes or hands off.
     */
    public void releasePlayerState() {
        if (player != null) {
            clearResumePosition();
            player.b();
            player.b(false);
            player.a();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * Shows a short toast when offline, and startServer then starts nothing.
     */
    public boolean isOnline() {
        boolean connected = new NetworkChecker(this).isConnected();
        if (connected) {
            return true;
        }
        Toast.makeText(this, "No internet connection!", Toast.LENGTH_SHORT).show();
        return false;
    }

    private void showToast(String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.show();
    }

    private void showMessage(int resId) {
        showToast(getString(resId));
    }
}
