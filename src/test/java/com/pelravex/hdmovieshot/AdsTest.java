/*
 * Drives kopaxdrop's static ad helpers. home() writes the IDS and STATUS settings through
 * AdsManager, builds kopaxdrop with ad flags in its intent and drains the main looper. Each test
 * then calls loadBannerAds or showInterstitialAd and checks the banner containers, or checks by
 * identity whether the static interstitial objects were replaced. The ad state lives in
 * kopaxdrop's static fields and outlasts one activity, so tests reset it before relying on it.
 * Tests also run queued looper work step by step to see which network is tried first.
 */
package com.pelravex.hdmovieshot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.movies.data.AdsManager;

/** Banners and interstitials against ad stand-ins that never fill; kopaxdrop's onCreate sets the ad statics from extras and config. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Both ad flags get the same value, and each name in off goes in as a false extra, which turns
     * that network off.
     */
    private static Activity home(String status, boolean ads, String... off) {
        AdsManager db = new AdsManager(RuntimeEnvironment.getApplication());
        db.putSetting("IDS", "3");
        db.putSetting("STATUS", status);
        db.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), kopaxdrop.class)
                .putExtra("statusads", ads).putExtra("statusbanner", ads);
        for (String network : off) {
            intent.putExtra(network, false);
        }
        // Only onCreate runs here; the idle after it runs what onCreate posted before the test
        // reads the statics.
        Activity home = Robolectric.buildActivity(kopaxdrop.class, intent).create().get();
        idle();
        return home;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannersTryThePriorityNetworkThenTheOtherAndHideBoth() {
        // Status "0" gives Facebook priority and "1" gives AdMob priority, as the choice of first
        // below shows.
        for (String status : new String[]{"0", "1"}) {
            Activity home = home(status, true);
            LinearLayout admob = new LinearLayout(home), fb = new LinearLayout(home);
            kopaxdrop.loadBannerAds(home, admob, fb);
            assertSame(kopaxdrop.adMobBanner, admob.getChildAt(0));
            assertSame(kopaxdrop.fbBanner, fb.getChildAt(0));
            // One task lets the priority network fail and hide its container while the other is
            // still pending and visible; the idle below lets that one fail too.
            shadowOf(Looper.getMainLooper()).runOneTask();
            LinearLayout first = status.equals("0") ? fb : admob, second = first == fb ? admob : fb;
            assertEquals(status, View.GONE, first.getVisibility());
            assertEquals(status, View.VISIBLE, second.getVisibility());
            idle();
            assertEquals(status, View.GONE, second.getVisibility());
            // Failures hide the containers but leave the single banner view in each.
            assertEquals(1, admob.getChildCount());
            assertEquals(1, fb.getChildCount());
        }
        // With both ad flags false, loadBannerAds adds no banner view at all.
        Activity home = home("1", false);
        LinearLayout admob = new LinearLayout(home), fb = new LinearLayout(home);
        kopaxdrop.loadBannerAds(home, admob, fb);
        idle();
        assertEquals(0, admob.getChildCount() + fb.getChildCount());
    }

    @Test
    public void interstitialCounterReloadsBeforeTheLimitAndTriesAtIt() {
        Activity home = home("1", true);
        // The counter is static, so it is reset rather than taken over from an earlier test.
        kopaxdrop.showCounter = 0;
        Object admob = kopaxdrop.interstitialAdMob, fb = kopaxdrop.interstitialFb;
        // A false call does not count: after it and one true call the counter is 1, and neither
        // object is replaced.
        kopaxdrop.showInterstitialAd(home, false);
        kopaxdrop.showInterstitialAd(home, true);
        assertEquals(1, kopaxdrop.showCounter);
        assertSame(admob, kopaxdrop.interstitialAdMob);
        assertSame(fb, kopaxdrop.interstitialFb);
        kopaxdrop.showInterstitialAd(home, true);
        assertEquals(2, kopaxdrop.showCounter);
        assertNotSame(admob, kopaxdrop.interstitialAdMob);
        assertNotSame(fb, kopaxdrop.interstitialFb);
        idle();

        // "1": AdMob first, then Facebook on its failure; nothing shows, so the counter stays
        admob = kopaxdrop.interstitialAdMob;
        fb = kopaxdrop.interstitialFb;
        // With status "1", AdMob gets a new object at once, while Facebook is replaced only after
        // idle runs AdMob's failure.
        kopaxdrop.showInterstitialAd(home, true);
        assertNotSame(admob, kopaxdrop.interstitialAdMob);
        assertSame(fb, kopaxdrop.interstitialFb);
        idle();
        assertNotSame(fb, kopaxdrop.interstitialFb);
        assertEquals(3, kopaxdrop.showCounter);

        // "0": Facebook first, then AdMob
        kopaxdrop.adStatus = "0";
        admob = kopaxdrop.interstitialAdMob;
        fb = kopaxdrop.interstitialFb;
        kopaxdrop.showInterstitialAd(home, true);
        assertNotSame(fb, kopaxdrop.interstitialFb);
        assertSame(admob, kopaxdrop.interstitialAdMob);
        idle();
        assertNotSame(admob, kopaxdrop.interstitialAdMob);
        assertEquals(4, kopaxdrop.showCounter);

        // With ads off, the call neither counts nor builds a new interstitial.
        kopaxdrop.adsEnabled = false;
        admob = kopaxdrop.interstitialAdMob;
        kopaxdrop.showInterstitialAd(home, true);
        assertEquals(4, kopaxdrop.showCounter);
        assertSame(admob, kopaxdrop.interstitialAdMob);
    }

    /** A network that the intent turns off is never used: the other one goes first, whatever the status. */
    @Test
    public void aNetworkTurnedOffGivesWayToTheOther() {
        for (String[] off : new String[][]{{"fbad"}, {"admo"}, {"admo", "fbad"}}) {
            List<String> name = Arrays.asList(off);
            kopaxdrop.fbBanner = null;
            kopaxdrop.adMobBanner = null;
            kopaxdrop.interstitialFb = null;
            kopaxdrop.interstitialAdMob = null;
            // The status chosen would put the turned-off network first, so the checks show that
            // the off flag wins over the status.
            Activity home = home(off[0].equals("fbad") ? "0" : "1", true, off);
            LinearLayout admob = new LinearLayout(home), fb = new LinearLayout(home);
            kopaxdrop.loadBannerAds(home, admob, fb);
            idle();
            LinearLayout on = off[0].equals("fbad") ? admob : fb;
            // With one network off, the other loads, fails and hides its container. With both off,
            // nothing touches fb, which stays visible.
            assertEquals(name.toString(), off.length == 1 ? View.GONE : View.VISIBLE, on.getVisibility());
            assertEquals(name.toString(), 2 - off.length, admob.getChildCount() + fb.getChildCount());
            kopaxdrop.showCounter = kopaxdrop.showLimit;
            kopaxdrop.showInterstitialAd(home, true);
            idle();
            // The statics were nulled at the top of the loop, so a turned-off network's
            // interstitial is still null here.
            assertTrue(name.contains("fbad") ? kopaxdrop.interstitialFb == null : kopaxdrop.interstitialFb != null);
            assertTrue(name.contains("admo") ? kopaxdrop.interstitialAdMob == null : kopaxdrop.interstitialAdMob != null);
        }
        home("1", false);
    }
}
