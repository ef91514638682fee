/*
 * Robolectric tests of when screens ask for ads and how lists mix in ad rows. openScreensWithAds
 * starts each screen that shows ads with the extras it reads. The checks read
 * StandInAdServer.requests, which holds one entry per load. The first test runs three states in
 * order, each relying on the preferences left by the one before: offline without consent, then
 * online with consent and non-personalised ads, then REMOVE_ADS_KEY set. The second test compares
 * a list's rows with ads and without them.
 */
package com.symedor.appupdateuninstaller.utils;

import android.content.Intent;

import com.google.android.gms.ads.StandInAdServer;
import com.symedor.appupdateuninstaller.screens.AllUpdateScreen;
import com.symedor.appupdateuninstaller.screens.DetailScreen;
import com.symedor.appupdateuninstaller.screens.HomeScreen;
import com.symedor.appupdateuninstaller.screens.ListScreen;
import com.symedor.appupdateuninstaller.screens.SettingScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static com.symedor.appupdateuninstaller.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    @Before
    public void setUp() {
        com.symedor.appupdateuninstaller.AppTestSupport.setUp();
    }

    private static void openScreensWithAds() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        start(HomeScreen.class);
        start(SettingScreen.class);
        start(ListScreen.class, new Intent(app, ListScreen.class).putExtra("req_code", 26));
        start(DetailScreen.class, new Intent(app, DetailScreen.class).putExtra("PackageName", "com.example.oldnotes")
                .putExtra("AppName", "Old Notes").putExtra("AppSource", "/data/app/com.example.oldnotes.apk"));
        start(AllUpdateScreen.class, new Intent(app, AllUpdateScreen.class));
    }

    @Test
    public void screensAskForAdsOnlyOnceConsentIsSetAndNonPersonalisedWhenChosen() {
        setPref("REMOVE_ADS_KEY", false);
        setOnline(false);
        openScreensWithAds();
        assertEquals(Collections.emptyList(), StandInAdServer.requests);

        setOnline(true);
        consentGiven();
        // This choice makes requests carry the AdMobAdapter extra npa=1, which StandInAdServer
        // records as the " npa" suffix.
        setPref("SHOW_NON_PERSONALIZE_ADS_KEY", true);
        openScreensWithAds();
        // containsAll only checks that each kind appears with npa; the assertion below checks the
        // total count.
        assertTrue(StandInAdServer.requests.containsAll(Arrays.asList(
                "interstitial YOUR_INTERSTITIAL_AD_UNIT_ID npa", "native YOUR_NATIVE_AD_UNIT_ID npa", "banner YOUR_BANNER_AD_UNIT_ID npa")));
        // home 3 (its interstitial on create and on resume), settings 1, uninstall list 1, detail 2,
        // updates 1
        assertEquals(8, StandInAdServer.requests.size());

        // Cleared so that the last check sees only the requests from the run with ads removed.
        StandInAdServer.requests.clear();
        setPref("REMOVE_ADS_KEY", true);
        openScreensWithAds();
        assertEquals(Collections.emptyList(), StandInAdServer.requests);
    }

    @Test
    public void listsGetAnAdRowEveryFifthSlotOnlyWithAds() {
        consentGiven();
        ListScreen list = start(ListScreen.class, new Intent(RuntimeEnvironment.getApplication(), ListScreen.class).putExtra("req_code", 24));
        // The adapter is not set at once, so the test waits for it before counting rows.
        waitUntil(() -> list.adapter != null);
        // five apps: ad rows at 0 and 5
        assertEquals(7, list.adapter.getItemCount());
        assertTrue(list.adapter.getList().get(0) instanceof com.google.android.gms.ads.AdLoader.Builder);
        assertTrue(list.adapter.getList().get(5) instanceof com.google.android.gms.ads.AdLoader.Builder);

        setPref("REMOVE_ADS_KEY", true);
        ListScreen noAds = start(ListScreen.class, new Intent(RuntimeEnvironment.getApplication(), ListScreen.class).putExtra("req_code", 24));
        waitUntil(() -> noAds.adapter != null);
        // With ads removed, only the five app rows remain.
        assertEquals(5, noAds.adapter.getItemCount());
    }
}
