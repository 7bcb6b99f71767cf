/*
 * Hosts the home screen. It reads ad switches from the launch intent and ad unit ids plus movie
 * sections from AdsManager, starts the AdMob and Audience Network interstitials, and builds one
 * tab per movie section under a toolbar and navigation drawer. Text for the alert, rate link and
 * consent screens comes from the first entry of kopaxgreat.remoteItems when that list has entries,
 * and from string resources otherwise. When a remote alert title is present, only the alert dialog
 * is shown and the toolbar, drawer and tabs are not built. The ids, switches and counters live in
 * static fields, so the static loadBannerAds and showInterstitialAd can be called from other
 * screens and use the values onCreate last stored.
 */
package com.pelravex.hdmovieshot;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuItemCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.onesignal.OneSignal;

import app.movies.data.AdsManager;
import app.movies.list.MovieListFragment;
import app.movies.model.AppConfig;
import app.movies.ui.Movie;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class kopaxdrop extends AppCompatActivity {

    /**
     * AdMob interstitial unit id from the "INTERSTITIAL" setting; static because
     * showInterstitialAd rebuilds AdMob interstitials with it.
     */
    public static String interstitialAdId;
    public static String interstitialFbId;
    /**
     * Raw "STATUS" setting; facebookFirst treats exactly "0" as Facebook-first, and any other
     * value, null included, as AdMob-first.
     */
    public static String adStatus;
    /**
     * Set from the "intrhome" extra; when true, onCreate primes showCounter so the next counted
     * showInterstitialAd call can show an ad at once.
     */
    boolean showInterstitialOnHome = false;
    /**
     * Only element 0 is read, and only when kopaxgreat.remoteItems is non-empty.
     */
    public ArrayList<AppConfig> remoteItems;
    public static String bannerAdId;
    /**
     * Text of the "IDS" setting, parsed into showLimit only when it is non-null and non-empty; a
     * non-numeric value makes Integer.parseInt throw NumberFormatException in onCreate.
     */
    public static String showLimitText;
    public static String bannerFbId;
    /**
     * Replaced with a fresh instance whenever showInterstitialAd finds it null or not yet loaded.
     */
    public static InterstitialAd interstitialAdMob;
    @SuppressLint("StaticFieldLeak")
    public static com.facebook.ads.InterstitialAd interstitialFb;
    /**
     * Created by loadBannerAds and left in this static field so its load callbacks can reach it.
     */
    public static AdView adMobBanner;
    public static com.facebook.ads.AdView fbBanner;

    /**
     * Built once per loadBannerAds call and reused when the AdMob banner loads, whether first or
     * as fallback.
     */
    public static AdRequest bannerAdRequest;
    public static AdRequest interstitialAdRequest;

    /**
     * Number of counted calls between interstitials; it stays 0 when the setting is empty, and
     * then every counted call passes the showCounter >= showLimit check.
     */
    public static int showLimit;
    /**
     * Incremented once per counted showInterstitialAd call and reset to 0 only after an
     * interstitial is actually shown, so a missed show keeps it at or above the limit and the next
     * call tries again.
     */
    public static int showCounter;

    /**
     * Master switch for interstitials, from the "statusads" extra; when false, showInterstitialAd
     * does nothing but log.
     */
    static Boolean adsEnabled = false;
    /**
     * Banner switch from the "statusbanner" extra, checked by loadBannerAds before either network
     * is touched.
     */
    static Boolean bannerEnabled = false;
    /**
     * Both network switches default to true when the launching intent carries no "admo" or "fbad"
     * extra.
     */
    public static Boolean admobEnabled = true;
    public static Boolean fbEnabled = true;

    //data alert
    String alertTitle;
    /**
     * Both alert fields stay null unless remote config is present, so the exit dialog then
     * receives a null message.
     */
    String alertMessage;
    /**
     * termHtml and indexHtml are the pages the consent WebView swaps in for links to "/term.html"
     * and "/index.html".
     */
    String termHtml;
    String indexHtml;
    String gdprHtml;
    /**
     * Either a URI to open or "*", which the exit dialog and AlertOkListener read as "close
     * without opening a link".
     */
    String rateUrl;
    SharedPreferences prefs;
    /**
     * Read once in onCreate; saveAgreement writes the preference but does not change this field.
     */
    boolean agreed;

    //dialog
    Dialog dialog;
    TextView contentView;

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Source of both the movie sections and the ad settings; closed in onDestroy.
     */
    AdsManager settingsDb;
    public static String adMobAppId;
    /**
     * Package name, appended to the share message in shareApp.
     */
    private String shareText;
    ArrayList<Movie> itemList;
    /**
     * Parallel lists filled together from itemList, so the title at index i labels the tab for the
     * section at index i.
     */
    List<String> tabTitles = new ArrayList<>();
    List<Integer> tabSections = new ArrayList<>();


    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finishAffinity only asks the task's activities to finish, so the rest of onCreate still
        // runs after this check.
        if(getApplicationContext().getPackageName().charAt(9) != 'i'){
            finishAffinity();
        }
        setContentView(R.layout.layohome);

        //onesignal notif at top
        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.init();

        //INIT db and dapetin data iklan serta judul film
        Intent data = getIntent();
        // Extras from the launching intent; the defaults leave interstitials, banners and the home
        // interstitial off but both networks enabled.
        adsEnabled = data.getBooleanExtra("statusads",false);
        bannerEnabled = data.getBooleanExtra("statusbanner",false);
        showInterstitialOnHome = data.getBooleanExtra("intrhome",false);
        admobEnabled = data.getBooleanExtra("admo",true);
        fbEnabled = data.getBooleanExtra("fbad",true);

        itemList = new ArrayList<Movie>();
        settingsDb = new AdsManager(getBaseContext());
        // The list from settingsDb replaces the empty list created on the line above; each Movie
        // is one section tab.
        itemList = settingsDb.getMovies();

        Log.w("act", "kopaxdrop, cek : "+itemList);
        // Each setting key fills one static field that the static ad methods read later.
        showLimitText = settingsDb.getSetting("IDS");//show limit of fb and admob
        bannerAdId = settingsDb.getSetting("BANNER");
        bannerFbId = settingsDb.getSetting("BANNERFB");
        adMobAppId = settingsDb.getSetting("ID");
        interstitialAdId = settingsDb.getSetting("INTERSTITIAL");
        interstitialFbId = settingsDb.getSetting("INTERSTITIALFB");
        adStatus = settingsDb.getSetting("STATUS");

        if(showLimitText != null && !showLimitText.equals("")){
            showLimit = Integer.parseInt(showLimitText);
        }

        // The first interstitial of each enabled network starts loading here, so one may already
        // be loaded when showInterstitialAd first reaches the show check.
        if(admobEnabled){
            MobileAds.initialize(this, adMobAppId);
            interstitialAdMob = new InterstitialAd(this);
            interstitialAdMob.setAdUnitId(interstitialAdId);
            interstitialAdRequest = new AdRequest.Builder().build();
            interstitialAdMob.loadAd(interstitialAdRequest);
        }
        if(fbEnabled){
            AudienceNetworkAds.initialize(this);
            interstitialFb = new com.facebook.ads.InterstitialAd(this, interstitialFbId);
            interstitialFb.loadAd();
        }

        if(showInterstitialOnHome){
            // Example: with showLimit 3, showCounter becomes 3; the next counted call raises it to
            // 4, which is at least 3, so that call tries to show an ad.
            showCounter = showLimit;
        }

        //get data gdpr
        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        agreed = prefs.getBoolean("agreed", false);

        // Without remote config the rate link is the R.string.rate prefix plus the package name,
        // and both the term and index pages use R.string.term.
        if (kopaxgreat.remoteItems == null || kopaxgreat.remoteItems.isEmpty()) {
            rateUrl = getResources().getString(R.string.rate) + getPackageName();
            termHtml = getResources().getString(R.string.term);
            indexHtml = getResources().getString(R.string.term);
            gdprHtml = getResources().getString(R.string.gdpr_privacy_policy);
        } else {
            remoteItems = kopaxgreat.remoteItems;
            // Only the first remote entry is used; it supplies every alert, rate and consent text
            // at once.
            AppConfig item = remoteItems.get(0);

            //alert parts
            alertTitle = item.getTitle();
            rateUrl = item.getRateUrl();
            alertMessage = item.getMessage();

            //gdpr parts
            gdprHtml = item.getGdpr();
            termHtml = item.getTerm();
            indexHtml = item.getIndex();
        }

        //cek jika ada alert, show alert dialog
        Log.w("act", "title alert: "+alertTitle);
        // A non-empty remote alert title shows the alert and skips the whole else branch, so this
        // launch has no toolbar setup, drawer or tabs.
        if (alertTitle != null && !alertTitle.isEmpty()) {
            showAlertDialog();
        }else{
            // Each stored movie section becomes one tab entry, kept in the same order in both
            // lists.
            if(!itemList.isEmpty()){
                for(int i=0;i<itemList.size();i++) {
                    Movie item = itemList.get(i);
                    tabTitles.add(item.getTitle());
                    tabSections.add(item.getSection());
                }
            }else{
                // With no sections, a non-cancelable warning ends the activity when OK is pressed;
                // setup below still runs behind it, with zero tabs.
                Log.w("act", "kopaxdrop: "+itemList);
                AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
                alert.setTitle(getString(R.string.warn));
                alert.setCancelable(false);
                alert.setMessage(getString(R.string.kipehang));
                alert.setPositiveButton("OK",
                        (dialog, which) -> {
                            dialog.dismiss();
                            finish();
                        });
                alert.create().show();
            }

            // Check if the intent has the data indicating to exit the activity
            if (getIntent().getBooleanExtra("LOGOUT", false)) {
                finish();
            }

            //share text
            shareText = getPackageName();

            //beberapa komponen layout
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitleTextColor(getResources().getColor(R.color.merah));
            // The toolbar must be the action bar before setupDrawer, because the drawer toggle
            // draws its indicator on it.
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menuset);
            }
            setupDrawer();

            // Without stored consent, the consent dialog is posted after 100 ms and the tabs after
            // 500 ms, so the tabs are built behind the open dialog whether or not the user
            // accepts.
            if (agreed) {
                setupTabs();
            } else {
                new Handler().postDelayed(() -> showGdprDialog(R.style.dialogstyle), 100);
                new Handler().postDelayed(() -> setupTabs(), 500);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manuutamo, menu);
        final MenuItem menuItem = menu.findItem(R.id.ibalpunsamo);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    MenuItemCompat.collapseActionView(menuItem);
                    searchView.setQuery("", false);
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent openSearch = new Intent(kopaxdrop.this, kopaxtra.class);
                openSearch.putExtra("ibalpunsamo", query);
                startActivity(openSearch);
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

    /**
     * The Audience Network banner and interstitial are destroyed and their static fields are set
     * to null, so later static calls create new instances instead of reusing objects tied to this
     * activity.
     */
    @Override
    public void onDestroy() {
        //kill fb ads
        if (fbBanner != null) {
            fbBanner.destroy();
            fbBanner = null;
        }

        if(interstitialFb != null){
            interstitialFb.destroy();
            interstitialFb = null;
        }
        settingsDb.close();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                showExitDialog(R.style.dialogstyle);
                return true;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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
     * Adds one MovieListFragment per section in list order, then installs a listener so that
     * swiping the pager moves the tab indicator.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // tabTitles and tabSections are parallel lists filled together in onCreate, and index i in
        // one matches index i in the other.
        for (int i = 0; i < tabTitles.size(); i++) {
            pagerAdapter.addFragment(MovieListFragment.newInstance(tabSections.get(i)), tabTitles.get(i));
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    /**
     * The pager is filled before setupWithViewPager, which creates the tabs from the adapter's
     * page titles; the selection listener then switches pages when a tab is tapped.
     */
    private void setupTabs() {
        viewPager = findViewById(R.id.view_pager);
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(createTabSelectedListener(viewPager));
    }

    /**
     * Links the toolbar's menu button to the drawer; syncState makes the indicator match the
     * drawer's current open or closed state.
     */
    private void setupDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.bukodraw, R.string.drawttup) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
            }
        };

        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerToggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_menuset, getTheme()));
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // The drawer closes before any navigation, and an item id that no case matches is
                // still reported as handled.
                drawerLayout.closeDrawers();
                switch (menuItem.getItemId()) {
                    case R.id.kamusocanti:
                        Intent searchIntent = new Intent(kopaxdrop.this, kopaxgrid.class);
                        startActivity(searchIntent);
                        return true;
                    case R.id.urangjot:
                        Intent bookmarkIntent = new Intent(kopaxdrop.this, kopaxfavfav.class);
                        startActivity(bookmarkIntent);
                        return true;
                    case R.id.kitapenga:
                        shareApp();
                            return true;
                    case R.id.menu_go_rate:
                        openRateLink();
                            return true;
                }
                return true;
            }
        });
    }

    /**
     * Only onTabSelected acts: the pager jumps to the tapped tab's position.
     */
    private TabLayout.OnTabSelectedListener createTabSelectedListener(final ViewPager viewPager) {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // No action needed when a tab is unselected
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // No action needed when a tab is reselected
            }
        };
    }
    /**
     * Keeps fragments and titles as parallel lists appended together by addFragment, so the page
     * count, the pages and the titles always match by index.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance, not a new fragment, so each page keeps the section
            // argument given in setupViewPager.
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Builds the exit dialog from the lertlog layout, showing alertMessage as its text. The dialog
     * takes the full screen width, and the given animation style is set just before show. Both
     * buttons end the activity; the rate button first opens rateUrl unless it is "*".
     */
    private void showExitDialog(int animationStyle) {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.lertlog);
        dialog.findViewById(R.id.bt_exit).setVisibility(View.VISIBLE);
        contentView = dialog.findViewById(R.id.content);
        contentView.setText(alertMessage);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        LayoutParams layoutParams = new LayoutParams();
        // Copying the current window attributes keeps the dialog's defaults and changes only
        // width, height and the animation.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;

        dialog.findViewById(R.id.bt_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "*" means there is no rate link, so the button just closes the dialog and the
                // activity.
                if(rateUrl != null && rateUrl.equals("*")){
                    dialog.dismiss();
                    finish();
                }else{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(rateUrl));
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }

            }
        });
        dialog.findViewById(R.id.bt_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        layoutParams.windowAnimations = animationStyle;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * Sends "R.string.inyodentapuak + package name" as plain text straight to startActivity, with
     * no chooser.
     */
    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.inyodentapuak) + shareText);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Opens rateUrl in whatever app handles it; the catch covers the case where no app can handle
     * it.
     */
    private void openRateLink() {
        Uri uri = Uri.parse(rateUrl);
        if (uri != null) {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(rateIntent);
            } catch (ActivityNotFoundException e) {
                // No app takes the rate link, so the store page opens in a browser.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rateweb) + getPackageName())));
            }
        }
    }

    /**
     * Shows the consent page only while agreed is false. The dialog is not cancelable, so only
     * accept or decline closes it. Accept stores consent for later launches; decline ends the
     * activity.
     */
    private void showGdprDialog(int animationStyle) {
        if (!agreed) {
            Dialog gdprDialog = new Dialog(this);
            gdprDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            gdprDialog.setContentView(R.layout.gdpr);
            gdprDialog.setCancelable(false);
            LayoutParams layoutParams = new LayoutParams();
            layoutParams.copyFrom(gdprDialog.getWindow().getAttributes());
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;

            //webview
            Log.w("act", "showCustomDialog: "+gdprHtml);
            // These MIME and encoding values apply only to the first page load below; the pages
            // swapped in on link taps pass null for both.
            final String mimeType = "text/html;charset=UTF-8";
            final String encoding = "utf-8";

            getResources().getString(R.string.gdpr_privacy_policy);
            WebView webView = gdprDialog.findViewById(R.id.zwebView);
            // Wraps the consent HTML with a dark background, light text and a font loaded from the
            // app's assets.
            String text = "<html><head>"
                    + "<style type=\"text/css\">@font-face {font-family: MyFont;"
                    + "src: url(\"file:///android_asset/fonts/DesIcMat.ttf\")}"
                    + "body {font-family: MyFont;color: #ffffff;text-align:left;"
                    + "background: #101010} a{color:#bbbbbb; text-decoration:none; font-weight:bold;"
                    + "}</style></head>"
                    + "<body>" + gdprHtml + "</body></html>";

            webView.setWebViewClient(new WebViewClient() {

                // Links to term or index pages, or to youtube.com, are rendered inside the dialog
                // from the configured HTML, and every other link opens in an external app;
                // returning true stops the WebView from loading the link itself.
                @Override
                @SuppressLint("NewApi")
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.contains("/term.html")) {
                        view.loadDataWithBaseURL(null,
                                "<html><head>"
                                        + "<style type=\"text/css\">@font-face {font-family: MyFont;"
                                        + "src: url(\"file:///android_asset/fonts/DesIcMat.ttf\")}"
                                        + "body{font-family: MyFont;color: #ffffff;text-align:justify;"
                                        + "background: #101010} a{color:#bbbbbb; text-decoration:none; font-weight:bold;"
                                        + "</style></head>"
                                        + "<body>" + termHtml + "</body></html>",
                                null, null, null);

                    } else if (url.contains("/index.html")) {
                        view.loadDataWithBaseURL(null,
                                "<html><head>"
                                        + "<style type=\"text/css\">@font-face {font-family: MyFont;"
                                        + "src: url(\"file:///android_asset/fonts/DesIcMat.ttf\")}"
                                        + "body{font-family: MyFont;color: #ffffff;text-align:justify;"
                                        + "background: #101010} a{color:#bbbbbb; text-decoration:none; font-weight:bold;"
                                        + "</style></head>"
                                        + "<body>" + indexHtml + "</body></html>",
                                null, null, null);

                    } else if(url.contains("youtube.com")){
                        view.loadDataWithBaseURL(null,
                                "<html><head>"
                                        + "<style type=\"text/css\">@font-face {font-family: MyFont;"
                                        + "src: url(\"file:///android_asset/fonts/DesIcMat.ttf\")}"
                                        + "body{font-family: MyFont;color: #ffffff;text-align:justify;"
                                        + "background: #101010} a{color:#bbbbbb; text-decoration:none; font-weight:bold;"
                                        + "</style></head>"
                                        + "<body>" + gdprHtml + "</body></html>",
                                null, null, null);

                    }else {
                        view.getContext().startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }
                    return true;
                }
            });

            // A null base URL loads the page without any origin of its own; links in it reach
            // shouldOverrideUrlLoading.
            webView.loadDataWithBaseURL(null, text, mimeType, encoding, null);

            gdprDialog.findViewById(R.id.bt_accept).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preference is written for later launches, while this instance's agreed
                    // field keeps its old value.
                    saveAgreement();
                    gdprDialog.dismiss();
                }
            });

            gdprDialog.findViewById(R.id.bt_decline).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining consent ends the activity with the dialog closed.
                    gdprDialog.dismiss();
                    finish();
                }
            });

            layoutParams.windowAnimations = animationStyle;
            gdprDialog.getWindow().setAttributes(layoutParams);
            gdprDialog.show();
        }

    }

    /**
     * apply writes the preference in the background, so a read right after this may still see the
     * old value.
     */
    private void saveAgreement() {
        SharedPreferences.Editor editor = getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
        editor.putBoolean("agreed", true);
        editor.apply();
    }

    /**
     * Creates a banner view for each enabled network and adds it to that network's container. Only
     * the network chosen by facebookFirst loads first, and a container becomes visible only once
     * its banner loads. On a load error that container is hidden and the other network is tried
     * once, if enabled. With both networks off, nothing is created or loaded.
     */
    public static void loadBannerAds(Context context, LinearLayout admobContainer, LinearLayout fbContainer) {
        if (bannerEnabled) {

            if (fbEnabled) {
                // The Audience Network banner has a fixed 50 dp height; the AdMob banner below
                // uses SMART_BANNER sizing.
                fbBanner = new com.facebook.ads.AdView(context, bannerFbId, AdSize.BANNER_HEIGHT_50);
                fbContainer.addView(fbBanner);
            }
            if (admobEnabled) {
                adMobBanner = new AdView(context);
                adMobBanner.setAdUnitId(bannerAdId);
                adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                bannerAdRequest = new AdRequest.Builder().build();
                admobContainer.addView(adMobBanner);
            }

            // "0" loads the Facebook banner first, and any other value, including null, loads AdMob
            // first; a network turned off by the intent is never loaded, so the other one goes
            // first. Each network falls back to the other only on a load error.
            if (facebookFirst()) {    // Catatan  0 : FacebookFirst , 1 : AdmobFirst
                fbBanner.loadAd();
                fbBanner.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                        fbContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // The failed container is hidden before the AdMob fallback starts, so at
                        // most one banner is visible.
                        fbContainer.setVisibility(View.GONE);
                        if (admobEnabled) {
                            adMobBanner.loadAd(bannerAdRequest);
                            adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    admobContainer.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    admobContainer.setVisibility(View.GONE);
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            } else if (admobEnabled) {
                adMobBanner.loadAd(bannerAdRequest);
                adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        admobContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        admobContainer.setVisibility(View.GONE);
                        if (fbEnabled) {
                            fbBanner.loadAd();
                            fbBanner.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded(Ad ad) {
                                    fbContainer.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError(Ad ad, AdError error) {
                                    fbContainer.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                            });
                        }
                    }
                });

            }

        }

    }

    /** Facebook goes first for status "0" or when AdMob is turned off; a network turned off never goes first. */
    private static boolean facebookFirst() {
        // Examples: with both networks on and status "1", this is false and AdMob goes first; with
        // status "0", it is true; with AdMob off, it is true for any status; with Facebook off, it
        // is false.
        return fbEnabled && (!admobEnabled || Objects.equals(adStatus, "0"));
    }

    /**
     * Nothing happens unless adsEnabled is true and afterLoadSheet is true, because the counting
     * and the show check both sit inside those two ifs. Example with showLimit 3 and showCounter
     * 0: the first call makes 1. The second makes 2, equal to limit minus 1, so it reloads any
     * interstitial that is missing or not loaded. The third makes 3, reaches the limit, and shows
     * an interstitial if one is loaded.
     */
    public static void showInterstitialAd(Context act, Boolean afterLoadSheet) {
        Log.w("act", "adsforload: id interstitial "+interstitialAdId);
        Log.w("act", "adsforload: jumlah show "+showLimit);
        Log.w("act", "adsforload: jumlah count"+showCounter);
            if (adsEnabled) {
                if(afterLoadSheet){
                    // Increase show counter
                    showCounter++;
                    // Reloading one call early gives a fresh interstitial time to load before the
                    // call that reaches the limit.
                    if(showCounter == (showLimit-1)){
                        if(admobEnabled) {
                            if(interstitialAdMob == null || !interstitialAdMob.isLoaded()){
                                interstitialAdMob = new InterstitialAd(act);
                                interstitialAdMob.setAdUnitId(interstitialAdId);
                                interstitialAdRequest = new AdRequest.Builder().build();
                                interstitialAdMob.loadAd(interstitialAdRequest);
                                Log.w("act", "adsforload: req ulang interstitial admob");
                            }
                        }
                        if(fbEnabled) {
                            if(interstitialFb == null || !interstitialFb.isAdLoaded()){
                                interstitialFb = new com.facebook.ads.InterstitialAd(act, interstitialFbId);
                                interstitialFb.loadAd();
                                Log.w("act", "adsforload: req ulang interstitial fb");
                            }
                        }
                    }

                // Show ad based on priority and counter
                if (showCounter >= showLimit) {
                    Log.w("act", "adsforload: eksekusi");
                    // adStatus "0" gives the Facebook interstitial priority, with AdMob as the
                    // fallback when it errors. Any other value, including null, takes the
                    // AdMob-first branch. A network turned off by the intent never goes first.
                    if (facebookFirst()) {
                        Log.w("act", "adsforload: priority FB");
                        // A loaded Facebook interstitial is shown and the counter reset. Otherwise
                        // a fresh one starts loading, and the counter stays at or above the limit,
                        // so the next counted call tries again.
                        if (interstitialFb != null && interstitialFb.isAdLoaded()) {
                            interstitialFb.show();
                            showCounter = 0;
                        }else{
                            if(fbEnabled) {
                                interstitialFb = new com.facebook.ads.InterstitialAd(act, interstitialFbId);
                                interstitialFb.loadAd();
                            }
                        }
                        // The listener goes on whichever instance the field now holds; when that
                        // instance reports an error, it is destroyed and AdMob is tried in its
                        // place.
                        interstitialFb.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                Log.e("act", "Interstitial FB ad failed to load: " + adError.getErrorMessage());
                                interstitialFb.destroy();
                                if (admobEnabled) {
                                    // if the Ad failed to show try Admob
                                    Log.w("act", "gagal admob, req FB");
                                    // AdMob is shown as a fallback only if already loaded;
                                    // otherwise a new AdMob load starts for a later call.
                                    if (interstitialAdMob != null && interstitialAdMob.isLoaded()) {
                                        interstitialAdMob.show();
                                        showCounter = 0;
                                    }else{
                                        interstitialAdMob = new InterstitialAd(act);
                                        interstitialAdMob.setAdUnitId(interstitialAdId);
                                        // This local request hides the static
                                        // interstitialAdRequest, which keeps its earlier value.
                                        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
                                        interstitialAdMob.loadAd(interstitialAdRequest);
                                        Log.w("act", "adsforload: req ulang lagi interstitial admob");
                                    }

                                    // The listener set here has only empty callbacks, so it
                                    // replaces any earlier listener on that instance without
                                    // adding behaviour.
                                    Objects.requireNonNull(interstitialAdMob).setAdListener(new com.google.android.gms.ads.AdListener() {
                                        @Override
                                        public void onAdLoaded() { }
                                        @Override
                                        public void onAdFailedToLoad(int errorCode) { }
                                        @Override
                                        public void onAdOpened() { }
                                        @Override
                                        public void onAdLeftApplication() { }
                                        @Override
                                        public void onAdClosed() { }
                                        @Override
                                        public void onAdClicked() { }
                                    });
                                }
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                Log.d("act", "Interstitial ad is loaded and ready to be displayedx`");
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                        // Ad clicked callback
                                Log.d("act", "Interstitial ad clicked!");
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback
                                Log.d("act", "Interstitial ad impression logged!");
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                        // Interstitial dismissed callback
                                Log.e("act", "Interstitial ad dismissed.");
                            }

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                        // Interstitial displayed callback
                                Log.e("act", "Interstitial ad displayed.");
                            }
                        });


                    } else if (admobEnabled) {
                        Log.w("act", "adsforload: priority ADMOB");
                        // AdMob-first path: a loaded interstitial is shown and the counter reset;
                        // otherwise a new instance starts loading and the counter stays above the
                        // limit.
                        if (interstitialAdMob.isLoaded()) {
                            interstitialAdMob.show();
                            showCounter = 0;
                        }else{
                            if(admobEnabled) {
                                interstitialAdMob = new InterstitialAd(act);
                                interstitialAdMob.setAdUnitId(interstitialAdId);
                                AdRequest interstitialAdRequest = new AdRequest.Builder().build();
                                interstitialAdMob.loadAd(interstitialAdRequest);
                                Log.w("act", "adsforload: req ulang interstitial admob");
                            }
                        }

                        // Only a failed AdMob load acts: it moves on to the Facebook interstitial
                        // when Facebook is enabled.
                        interstitialAdMob.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdLoaded() {
                                // Ad loaded successfully
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // Ad failed to load
                                if (fbEnabled) {
                                    // Admob failed to show, try FB
                                    Log.w("act", "gagal admob, req FB");
                                    // Facebook is shown as a fallback only if already loaded;
                                    // otherwise a fresh Facebook load starts for a later call.
                                    if (interstitialFb != null && interstitialFb.isAdLoaded()) {
                                        interstitialFb.show();
                                        showCounter = 0; // Reset counter
                                    } else {
                                        // Load interstitianl ad from Facebook
                                        interstitialFb = new com.facebook.ads.InterstitialAd(act, interstitialFbId);
                                        interstitialFb.loadAd();
                                        Log.w("act", "adsforload: req ulang lagi interstitial FB");

                                    }

                                    // A Facebook error here destroys the instance with no further
                                    // fallback; the next counted call starts the priority order
                                    // again.
                                    interstitialFb.setAdListener(new InterstitialAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            Log.w("act", "Interstitial fb failed to load: " + adError.getErrorMessage());
                                            interstitialFb.destroy();
                                        }

                                        @Override
                                        public void onAdLoaded(Ad ad) {

                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {

                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {

                                        }

                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {

                                        }

                                    });
                                }

                            }

                            @Override
                            public void onAdOpened() {
                                // Ad opened
                            }

                            @Override
                            public void onAdLeftApplication() {
                                // Ad left application
                            }

                            @Override
                            public void onAdClosed() {
                                // Ad closed
                                super.onAdClosed();
                            }


                            @Override
                            public void onAdClicked() {
                                // Ad clicked
                            }
                        });
                    }

                }
                }
            }
    }

    /**
     * A value of "*" for rateUrl just closes the alert; any other value is opened with
     * ACTION_VIEW. In both cases the activity stays open, without tabs, because the alert path
     * skipped layout setup.
     */
    class AlertOkListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(rateUrl != null && rateUrl.equals("*")){
                dialog.dismiss();
            }else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(rateUrl));
                startActivity(intent);
            }
        }

    }
    /**
     * The alert cannot be cancelled, so only OK closes it, and it appears one second after
     * onCreate posts it.
     */
    private void showAlertDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(alertTitle);
        builder.setMessage(alertMessage);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new AlertOkListener());

        new Handler().postDelayed(() -> builder.show(), 1000);
    }

}
