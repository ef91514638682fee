/*
 * Checks the exit screen. It shows promoted apps saved by an earlier visit to
 * AdvertisementActivity, asks before opening one in the store, links to the ads privacy policy,
 * and finishes on either No or Yes, exit. With nothing saved, the ad block and the policy link are
 * hidden.
 */
package com.symedor.appupdateuninstaller.screens;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.symedor.appupdateuninstaller.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    @Before
    public void setUp() {
        com.symedor.appupdateuninstaller.AppTestSupport.setUp();
    }

    @Test
    public void slotsShowTheSavedPromotedAppsAndNoStaysYesLeaves() {
        // the app center fetches the promoted apps and saves them
        AdvertisementActivity appCenter = start(AdvertisementActivity.class);
        // The exit screen is only started after all four rows are in, so the saved list is
        // complete.
        waitUntil(() -> appCenter.adapter.getItemCount() == 4);

        ExitScreen exit = start(ExitScreen.class);
        List<String> shown = texts(root(exit));
        assertTrue(shown.containsAll(java.util.Arrays.asList("Notes Pad", "Sky Maps", "Bubble Game", "Fit Steps")));
        tap(root(exit), "Sky Maps");
        // Opening a slot asks first and names the app.
        assertTrue(texts(root(latestDialog())).contains("Are you sure you want to open Sky Maps in the store?"));
        tap(root(latestDialog()), "Yes");
        assertEquals("market://details?id=com.example.skymaps", nextStarted(exit).intent.getDataString());

        tap(root(exit), "Ads privacy policy");
        Intent policy = nextStarted(exit).intent;
        assertEquals(PrivacyPolicyScreen.class.getName(), policy.getComponent().getClassName());
        assertTrue(policy.getStringExtra("url").endsWith("/privacy-policy.html"));

        tap(root(exit), "No");
        assertTrue(exit.isFinishing());
        // A new exit screen is started for the second button because the first one is already
        // finishing.
        ExitScreen again = start(ExitScreen.class);
        tap(root(again), "Yes, exit");
        assertTrue(again.isFinishing());
    }

    @Test
    public void withoutSavedAdsTheAdBlockIsHidden() {
        // No app center was opened in this test, so there are no saved apps to show.
        ExitScreen exit = start(ExitScreen.class);
        assertEquals(View.GONE, exit.rlAdLayout.getVisibility());
        assertEquals(View.GONE, exit.rlPolicy.getVisibility());
    }
}
