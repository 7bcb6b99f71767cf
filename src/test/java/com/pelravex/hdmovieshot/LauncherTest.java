/*
 * Tests the launcher activity kopaxgreat. launch() starts the package's launch intent and waits
 * for kopaxgreat to finish. The first test checks what it leaves behind with the stub server up:
 * the extras of the kopaxdrop intent, the settings and tabs stored through AdsManager, and
 * kopaxgreat's statics. The second test shows that with the server down, home still opens with
 * tabs stored earlier.
 */
package com.pelravex.hdmovieshot;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.movies.data.AdsManager;
import app.movies.ui.Movie;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * The remote list is cleared so that only what this launch loads is checked.
     */
    Activity launch() {
        kopaxgreat.remoteItems = new ArrayList<>();
        Activity a = AppHost.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(a instanceof kopaxgreat);
        assertTrue(AppHost.runUntil(a::isFinishing));
        return a;
    }

    @Test
    public void loadsConfigStoresItAndOpensHome() {
        AppHost.server();
        // Set so the test can see that launching resets it to false.
        kopaxgreat.filterFlag = true;
        launch();
        // peek leaves the intent queued, so followStart below can still build it.
        Intent home = Shadows.shadowOf(app).peekNextStartedActivity();
        assertEquals(kopaxdrop.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("statusads", false) && home.getBooleanExtra("statusbanner", false)
                && home.getBooleanExtra("admo", false) && home.getBooleanExtra("fbad", false));
        // intrhome must be present and false, not just missing.
        assertTrue(home.hasExtra("intrhome") && !home.getBooleanExtra("intrhome", true));
        AdsManager db = new AdsManager(app);
        assertEquals("3", db.getSetting("IDS"));
        assertEquals("ca-banner", db.getSetting("BANNER"));
        assertEquals("fb-inter", db.getSetting("INTERSTITIALFB"));
        ArrayList<Movie> tabs = db.getMovies();
        db.close();
        // The config gives three tabs; the third has section 3.
        assertEquals(3, tabs.size());
        assertEquals("Latest", tabs.get(1).getTitle());
        assertEquals(3, tabs.get(2).getSection());
        assertFalse(kopaxgreat.filterFlag);
        assertEquals("*", kopaxgreat.remoteItems.get(0).getRateUrl());
        assertEquals("Welcome to the stub backend.", kopaxgreat.remoteItems.get(0).getMessage());
        Activity shown = AppHost.followStart();
        assertTrue(AppHost.runUntil(() -> AppHost.describe(shown).contains("Classics")));
    }

    @Test
    public void unreachableServerStillOpensHomeWithStoredTabs() {
        AdsManager db = new AdsManager(app);
        // Tabs stored before the server stops are all the home screen can show.
        db.setTabs(Collections.singletonList(new Movie("Kept", 2)));
        db.close();
        // The finally block starts the server again for later tests.
        AppHost.server().stop();
        try {
            launch();
            Activity home = AppHost.followStart();
            assertTrue(home instanceof kopaxdrop);
            assertTrue(AppHost.runUntil(() -> AppHost.describe(home).contains("Kept")));
        } finally {
            AppHost.server();
        }
    }
}
