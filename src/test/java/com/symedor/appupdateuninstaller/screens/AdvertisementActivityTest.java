/*
 * Checks the app center screen. It loads four promoted apps into its adapter, asks for
 * confirmation before opening one in the store, and opens the ads privacy policy in
 * PrivacyPolicyScreen. When loading fails it shows Store Error.
 */
package com.symedor.appupdateuninstaller.screens;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standins.AdStandIn;

import static com.symedor.appupdateuninstaller.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementActivityTest {

    @Before
    public void setUp() {
        com.symedor.appupdateuninstaller.AppTestSupport.setUp();
    }

    @Test
    public void listsThePromotedAppsAndAsksBeforeOpeningOne() {
        AdvertisementActivity appCenter = start(AdvertisementActivity.class);
        // The list loads asynchronously, so the test waits for all four rows before reading any
        // texts.
        waitUntil(() -> appCenter.adapter.getItemCount() == 4);
        // Gives the RecyclerView time to lay out the rows so that their texts are in the view
        // tree.
        idleFor(100);
        assertTrue(texts(root(appCenter)).contains("Notes Pad"));
        tap(root(appCenter), "Install");
        // The confirmation names Notes Pad, which ties the tapped Install to that row.
        assertTrue(texts(root(latestDialog())).contains("Are you sure you want to open Notes Pad in the store?"));
        tap(root(latestDialog()), "Yes");
        // Only after Yes does the store intent, carrying the market URI for the package, start.
        assertEquals("market://details?id=com.example.notespad", nextStarted(appCenter).intent.getDataString());

        tap(root(appCenter), "Ads privacy policy");
        Intent policy = nextStarted(appCenter).intent;
        assertEquals(PrivacyPolicyScreen.class.getName(), policy.getComponent().getClassName());
        // Only the end of the URL is checked, so the host can change without breaking the test.
        assertTrue(policy.getStringExtra("url").endsWith("/privacy-policy.html"));
    }

    @Test
    public void failedLoadShowsStoreError() {
        // Setting AdStandIn.unavailable before the screen starts makes the promoted-app load fail.
        AdStandIn.unavailable = true;
        AdvertisementActivity appCenter = start(AdvertisementActivity.class);
        waitUntil(() -> texts(root(appCenter)).contains("Store Error"));
    }
}
