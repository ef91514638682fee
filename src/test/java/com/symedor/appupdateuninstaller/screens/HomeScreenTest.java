/*
 * Checks HomeScreen. Each tile starts its screen with the extras the target reads, and back starts
 * ExitScreen without finishing home. A newer store version of this app brings a dialog whose
 * button opens the store and closes home. Remove ads goes through PurchaseActivity: buyRemoveAds
 * runs the purchase screen with the intent home sent and returns its result through pause, result
 * and resume, and InAppBilling.setPaid decides whether that purchase succeeds.
 */
package com.symedor.appupdateuninstaller.screens;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.android.vending.billing.InAppBilling;
import com.android.vending.billing.PurchaseActivity;
import com.symedor.appupdateuninstaller.datalayers.storage.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.symedor.appupdateuninstaller.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void setUp() {
        com.symedor.appupdateuninstaller.AppTestSupport.setUp();
        consentGiven();
    }

    /**
     * Taps a tile and returns the intent it started. Each call consumes one started activity, so
     * the next call sees the next tile's intent.
     */
    private Intent tapAndFollow(HomeScreen home, String text) {
        tap(root(home), text);
        return nextStarted(home).intent;
    }

    @Test
    public void tilesOpenTheirScreensAndBackOpensTheExitScreen() {
        HomeScreen home = start(HomeScreen.class);
        // The req_code values pick the list mode: 24 for downloaded, 25 for system and 26 for
        // uninstall, the same codes ListScreenTest opens.
        assertEquals(24, tapAndFollow(home, "Downloaded apps").getIntExtra("req_code", 0));
        assertEquals(25, tapAndFollow(home, "System apps").getIntExtra("req_code", 0));
        Intent uninstall = tapAndFollow(home, "Uninstall apps");
        assertEquals(ListScreen.class.getName(), uninstall.getComponent().getClassName());
        assertEquals(26, uninstall.getIntExtra("req_code", 0));
        Intent updates = tapAndFollow(home, "App updates");
        assertEquals(AllUpdateScreen.class.getName(), updates.getComponent().getClassName());
        // from_home 21 is the value AllUpdateScreenTest passes to act as if opened from here.
        assertEquals(21, updates.getIntExtra("from_home", 0));
        assertEquals(AdvertisementActivity.class.getName(), tapAndFollow(home, "App center").getComponent().getClassName());
        assertEquals(SettingScreen.class.getName(), tapAndFollow(home, "Settings").getComponent().getClassName());
        home.onBackPressed();
        assertEquals(ExitScreen.class.getName(), nextStarted(home).intent.getComponent().getClassName());
        // Back starts ExitScreen but home stays open, leaving the decision to that screen.
        assertFalse(home.isFinishing());
    }

    @Test
    public void newerStoreVersionOfThisAppOffersTheUpdate() {
        HomeScreen home = start(HomeScreen.class);
        // The update dialog shows only once home has the store's version, which arrives
        // asynchronously.
        waitUntil(() -> latestDialog() != null);
        Dialog dialog = latestDialog();
        assertTrue(texts(root(dialog)).contains("New version: 1.2.0"));
        tap(root(dialog), "Update now");
        assertEquals("market://details?id=" + PACKAGE, nextStarted(home).intent.getDataString());
        // Home finishes after sending the user to the store.
        assertTrue(home.isFinishing());
    }

    /** Taps Remove ads, lets the store's purchase screen answer, and comes back to the screen. */
    static void buyRemoveAds(ActivityController<? extends BaseActivity> controller, String entry) {
        tap(root(controller.get()), entry);
        ShadowActivity.IntentForResult purchase = nextStarted(controller.get());
        // PurchaseActivity runs with the intent home sent and finishes at once with its result.
        PurchaseActivity store = Robolectric.buildActivity(PurchaseActivity.class, purchase.intent).setup().get();
        assertTrue(store.isFinishing());
        // Pausing before the result and resuming after it follows the order Android uses when an
        // activity started for a result returns.
        controller.pause();
        shadowOf(controller.get()).receiveResult(purchase.intent, shadowOf(store).getResultCode(), null);
        controller.resume();
    }

    @Test
    public void removeAdsPaidHidesTheButtonUnpaidTellsTheUserOfflineShowsNoInternet() {
        ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class).setup();
        HomeScreen home = controller.get();
        buyRemoveAds(controller, "Remove ads");
        // Without setPaid the purchase fails. A toast appears, the pref stays false and the button
        // stays visible.
        assertEquals("Remove ads was not purchased", ShadowToast.getTextOfLatestToast());
        assertFalse(AppPref.getInstance(home).getValue("REMOVE_ADS_KEY", false));
        assertEquals(View.VISIBLE, home.ivAddFree.getVisibility());

        // Offline, Remove ads stops at No network and starts no purchase.
        setOnline(false);
        tap(root(home), "Remove ads");
        assertTrue(texts(root(latestDialog())).contains("No network"));
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        latestDialog().dismiss();

        setOnline(true);
        // Marks remove_ads as bought, so the next purchase returns success.
        InAppBilling.setPaid("remove_ads");
        buyRemoveAds(controller, "Remove ads");
        assertTrue(AppPref.getInstance(home).getValue("REMOVE_ADS_KEY", false));
        // After a paid purchase both the button and the native ad view are hidden, and
        // REMOVE_ADS_KEY is true.
        assertEquals(View.GONE, home.ivAddFree.getVisibility());
        assertEquals(View.GONE, home.flNativeAdView.getVisibility());
    }
}
