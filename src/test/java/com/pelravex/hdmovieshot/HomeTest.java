/*
 * Tests the kopaxdrop home screen. home() stores the tab categories through AdsManager and resets
 * the "prefs" preferences, keeping "agreed" only when asked. It then builds the screen. Helpers
 * find a showing dialog by a view id, click in it and pop the next started intent, all after
 * running the main looper. setUp starts the stub server, puts the app in touch mode and clears
 * kopaxgreat's remote alert list and filter flag. The tests cover tabs, the empty-category
 * warning, the consent dialog, the remote alert, the exit dialog, toolbar search and the drawer
 * items.
 */
package com.pelravex.hdmovieshot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.movies.data.AdsManager;
import app.movies.model.AppConfig;
import app.movies.ui.Movie;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Supplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The data expected of every rate intent that resolves: a market link to this package.
     */
    static final String RATE = "market://details?id=com.pelravex.hdmovieshot";

    @Before
    public void setUp() {
        AppHost.server();
        // as on a phone: otherwise the focused TabLayout takes the first key event
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // An empty list means no remote alert unless a test sets one.
        kopaxgreat.remoteItems = new ArrayList<>();
        kopaxgreat.filterFlag = false;
    }

    /**
     * Each Movie here is a tab: a title and a section number.
     */
    kopaxdrop home(boolean agreed, Movie... tabs) {
        AdsManager db = new AdsManager(app);
        db.setTabs(Arrays.asList(tabs));
        db.close();
        // clear() drops any consent from an earlier test; commit writes synchronously, so the
        // screen sees it on start.
        SharedPreferences.Editor e = app.getSharedPreferences("prefs", 0).edit().clear();
        (agreed ? e.putBoolean("agreed", true) : e).commit();
        kopaxdrop a = AppHost.start(new Intent(app, kopaxdrop.class));
        // After this, isFinishing reports only finishes that the test itself triggers.
        shadowOf(a).resetIsFinishing();
        return a;
    }

    kopaxdrop home() {
        return home(true, new Movie("Popular", 1), new Movie("Latest", 2));
    }

    /**
     * If several showing dialogs hold the id, the last one listed wins; null means none.
     */
    static Dialog find(int id) {
        Dialog d = null;
        for (Dialog x : ShadowDialog.getShownDialogs())
            if (x.isShowing() && x.findViewById(id) != null) d = x;
        return d;
    }

    /**
     * Waits up to runUntil's limit and may still return null, so a missing dialog fails at the
     * caller.
     */
    static Dialog dialog(int id) {
        AppHost.runUntil(() -> find(id) != null);
        return find(id);
    }

    static void click(int id) {
        dialog(id).findViewById(id).performClick();
    }

    /**
     * runUntil with a true condition runs the looper for one 50 ms step, then pops one intent or
     * gives null.
     */
    Intent started() {
        AppHost.runUntil(() -> true);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits for the list to fill, then binds every row and joins the titles. */
    static String list(Supplier<RecyclerView> rv) {
        AppHost.runUntil(() -> rv.get().getAdapter() != null && rv.get().getAdapter().getItemCount() > 0);
        StringBuilder s = new StringBuilder();
        RecyclerView.Adapter a = rv.get().getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            // A fresh holder per position binds rows that the list never laid out.
            RecyclerView.ViewHolder h = a.createViewHolder(rv.get(), 0);
            a.bindViewHolder(h, i);
            s.append(((TextView) h.itemView.findViewById(R.id.movie_title)).getText()).append(';');
        }
        return s.toString();
    }

    @Test
    public void oneTabPerStoredCategoryWithItsMovies() {
        kopaxdrop a = home();
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Latest", tabs.getTabAt(1).getText());
        // Fragment 0 is the page of the first tab.
        assertTrue(list(() -> a.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.vertical_courses_list)).startsWith("Harbor Lights;Neon Tiger;"));
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(list(() -> a.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.vertical_courses_list)).startsWith("Tokyo Drift Line;"));
        // With consent stored, no consent dialog is shown.
        assertNull(find(R.id.bt_accept));
    }

    @Test
    public void emptyCategoriesWarnAndOkFinishes() {
        // With no tabs stored, a warning dialog appears, and OK finishes the screen.
        kopaxdrop a = home(true);
        android.app.AlertDialog d = (android.app.AlertDialog) dialog(android.R.id.button1);
        assertTrue(AppHost.describe(a).contains(a.getString(R.string.kipehang)));
        assertFalse(a.isFinishing());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.runUntil(a::isFinishing));
    }

    @Test
    public void gdprOnFirstRunAcceptStoresDeclineFinishes() {
        kopaxdrop a = home(false, new Movie("Popular", 1));
        // Accept stores agreed=true and keeps the screen; decline finishes it and stores nothing.
        click(R.id.bt_accept);
        assertTrue(app.getSharedPreferences("prefs", 0).getBoolean("agreed", false));
        assertFalse(a.isFinishing());
        kopaxdrop b = home(false, new Movie("Popular", 1));
        click(R.id.bt_decline);
        assertTrue(b.isFinishing());
        assertFalse(app.getSharedPreferences("prefs", 0).getBoolean("agreed", false));
    }

    @Test
    public void remoteAlertOkOpensRateUrlOrOnlyCloses() {
        // The second AppConfig value is the rate URL that OK opens.
        kopaxgreat.remoteItems = new ArrayList<>(Arrays.asList(new AppConfig("News", "http://x/rate", "Hi", "", "", "")));
        kopaxdrop a = home();
        // The alert is posted later, so it is absent right after start.
        assertNull(find(android.R.id.button1));
        AlertDialog d = (AlertDialog) dialog(android.R.id.button1);
        assertTrue(AppHost.describe(a).contains("News"));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://x/rate", view.getDataString());
        // A rate URL of "*" makes OK only close the dialog without starting anything.
        kopaxgreat.remoteItems = new ArrayList<>(Arrays.asList(new AppConfig("News", "*", "Hi", "", "", "")));
        home();
        Dialog e = dialog(android.R.id.button1);
        e.findViewById(android.R.id.button1).performClick();
        assertTrue(AppHost.runUntil(() -> !e.isShowing()));
        assertNull(started());
    }

    @Test
    public void backOpensExitDialogRateAndExit() {
        kopaxdrop a = home();
        // The back key is consumed by onKeyDown and by dispatchKeyEvent alike; Exit finishes with
        // no intent.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        click(R.id.bt_exit);
        assertTrue(a.isFinishing());
        assertNull(started());
        kopaxdrop b = home();
        assertTrue(b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Rate finishes the screen and opens the store link.
        click(R.id.bt_rate);
        assertTrue(b.isFinishing());
        assertEquals(RATE, started().getDataString());
    }

    @Test
    public void toolbarSearchOpensResultsForTheText() {
        kopaxdrop a = home();
        // One looper step lets the toolbar menu be in place before the item is looked up.
        AppHost.runUntil(() -> true);
        MenuItem item = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.ibalpunsamo);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery("Horror", true);
        Intent search = started();
        assertEquals(kopaxtra.class.getName(), search.getComponent().getClassName());
        assertEquals("Horror", search.getStringExtra("ibalpunsamo"));
        // results is typed as kopaxarea, so kopaxtra must be a kopaxarea for this cast to succeed.
        kopaxarea results = AppHost.start(search);
        assertEquals("Horror", results.getTitle());
        assertEquals("Night Channel;Seoul Haunting;Ghost Ferry;Sakura Ghost;", list(() -> results.movieList));
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        kopaxdrop a = home();
        NavigationView nav = a.findViewById(R.id.navigation_view);
        nav.getMenu().performIdentifierAction(R.id.urangjot, 0);
        assertEquals(kopaxfavfav.class.getName(), started().getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.kitapenga, 0);
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(a.getString(R.string.inyodentapuak) + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        nav.getMenu().performIdentifierAction(R.id.menu_go_rate, 0);
        Intent rate = started();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(RATE, rate.getDataString());
        // with no app for the rate link, the store page opens in a browser
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(a.getString(R.string.rateweb) + app.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        nav.getMenu().performIdentifierAction(R.id.menu_go_rate, 0);
        assertEquals(web.getData(), started().getData());
        // Turns unresolved-intent checking off again for the last drawer item.
        shadowOf(app).checkActivities(false);
        nav.getMenu().performIdentifierAction(R.id.kamusocanti, 0);
        kopaxgrid browse = AppHost.start(started());
        GridView grid = browse.findViewById(R.id.browse_grid);
        assertEquals("Drama", grid.getAdapter().getItem(1));
        // Clicking the second grid entry opens kopaxarea with the static category set to "Drama".
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        kopaxarea area = AppHost.start(started());
        assertEquals("Drama", kopaxarea.category);
        assertTrue(list(() -> area.movieList).startsWith("Harbor Lights;Paper Moon Cafe;"));
    }
}
