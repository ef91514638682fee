/*
 * Robolectric tests of SettingScreen's rows. After each tap, the test reads the next activity the
 * screen asked to start and checks its intent or the page it loads. setUp calls
 * AppTestSupport.setUp and then consentGiven, so every test begins with consent recorded. EEA_USER
 * is set before the screen starts because the consent row's visibility is read right after it
 * opens. The purchase test builds its own ActivityController, since HomeScreenTest.buyRemoveAds
 * drives the buy flow through one.
 */
package com.symedor.appupdateuninstaller.screens;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.android.vending.billing.InAppBilling;
import com.symedor.appupdateuninstaller.datalayers.storage.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standins.ConsentStandIn;

import static com.symedor.appupdateuninstaller.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {

    @Before
    public void setUp() {
        com.symedor.appupdateuninstaller.AppTestSupport.setUp();
        consentGiven();
    }

    @Test
    public void rateShareLicencesAndCheckUpdate() {
        SettingScreen settings = start(SettingScreen.class);
        String storePage = "market://details?id=" + PACKAGE;
        tap(root(settings), "Rate app");
        tap(root(latestDialog()), "Rate now");
        assertEquals(storePage, nextStarted(settings).intent.getDataString());

        tap(root(settings), "Share app");
        Intent chooser = nextStarted(settings).intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser carries the real share intent in EXTRA_INTENT, so the shared text is read from
        // that inner intent.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.startsWith("Check your apps for updates"));
        assertTrue(shared.endsWith("\n\nhttps://play.google.com/store/apps/details?id=" + PACKAGE));

        tap(root(settings), "Licences");
        // Robolectric only records started intents, so the licences screen is started by hand from
        // the recorded one.
        LicenseDetailScreens licences = start(LicenseDetailScreens.class, nextStarted(settings).intent);
        assertEquals("file:///android_asset/license/licenses.html", shadowOf(licences.wvAll).getLastLoadedUrl());

        tap(root(settings), "Check update");
        tap(root(latestDialog()), "Update now");
        assertEquals(storePage, nextStarted(settings).intent.getDataString());
    }

    @Test
    public void privacyRowOpensThePolicyAndConsentRowAsksAgain() {
        setPref("EEA_USER", true);
        SettingScreen settings = start(SettingScreen.class);
        assertEquals(View.VISIBLE, settings.llConsent.getVisibility());
        tap(root(settings), "Privacy policy");
        // The policy intent is not started at once, so the test waits until one is recorded before
        // reading it.
        waitUntil(() -> shadowOf(settings).peekNextStartedActivityForResult() != null);
        Intent policy = nextStarted(settings).intent;
        assertEquals(PrivacyPolicyScreen.class.getName(), policy.getComponent().getClassName());
        String url = policy.getStringExtra("url");
        assertTrue(url.startsWith("http://127.0.0.1:") && url.endsWith("/privacy-policy.html"));
        assertEquals(url, shadowOf(start(PrivacyPolicyScreen.class, policy).wvAll).getLastLoadedUrl());

        tap(root(settings), "Ad consent");
        AlertDialog dialog = (AlertDialog) latestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Waiting until ConsentStandIn has recorded a POST body makes sure the choice reached the
        // server before the preference is read.
        waitUntil(() -> !ConsentStandIn.selections.isEmpty());
        assertTrue(AppPref.getInstance(settings).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false));
    }

    @Test
    public void paidRemoveAdsHidesTheBannerAndTheConsentRow() {
        setPref("EEA_USER", true);
        // setPaid makes PurchaseActivity answer RESULT_OK for remove_ads, so the buy flow below
        // succeeds.
        InAppBilling.setPaid("remove_ads");
        ActivityController<SettingScreen> controller = Robolectric.buildActivity(SettingScreen.class).setup();
        HomeScreenTest.buyRemoveAds(controller, "Remove ads");
        assertEquals(View.GONE, controller.get().rlAds.getVisibility());
        assertEquals(View.GONE, controller.get().llConsent.getVisibility());
    }
}
