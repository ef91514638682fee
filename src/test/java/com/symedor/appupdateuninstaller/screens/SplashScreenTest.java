/*
 * Robolectric tests of SplashScreen as the launcher activity. Each test starts the splash from the
 * package's launch intent, steers it through the consent dialog, the storage-permission dialog or
 * its timers, and then checks which activity it opens. ConsentStandIn.unavailable and the
 * permissions granted on the application shadow choose which path the splash takes. consentGiven
 * skips the consent dialog entirely. The last test checks that leaving the splash early cancels
 * both its long timer and the step it schedules after an ad's no fill.
 */
package com.symedor.appupdateuninstaller.screens;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.symedor.appupdateuninstaller.datalayers.storage.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standins.ConsentStandIn;

import static com.symedor.appupdateuninstaller.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void setUp() {
        com.symedor.appupdateuninstaller.AppTestSupport.setUp();
    }

    /**
     * Asserting that the manifest's launch intent names SplashScreen makes every test also cover
     * the launcher entry before the full create, start and resume setup.
     */
    private SplashScreen launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PACKAGE);
        assertEquals(SplashScreen.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
    }

    @Test
    public void launcherWaitsForConsentThenOpensHomeScreen() {
        // Both storage permissions are granted first, so the dialog awaited next is the consent
        // one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashScreen splash = launch();
        waitUntil(() -> latestDialog() instanceof AlertDialog);
        // The version label stays empty while consent is pending and is filled only after the
        // choice.
        assertEquals("", splash.tvAppVersion.getText().toString());
        ((AlertDialog) latestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> !ConsentStandIn.selections.isEmpty());
        // The negative button is the non-personalised choice, so the first POST body must carry
        // "personalized":false.
        assertTrue(ConsentStandIn.selections.get(0).contains("\"personalized\":false"));
        AppPref pref = AppPref.getInstance(splash);
        assertTrue(pref.getValue("ADS_CONSENT_SET_KEY", false) && pref.getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false));
        assertEquals("Version 1.1.1", splash.tvAppVersion.getText().toString());
        // 4 s covers the step that follows the interstitial's no fill, with time to spare.
        idleFor(4000);
        HomeScreen home = follow(splash, HomeScreen.class);
        assertTrue(texts(home.getWindow().getDecorView()).contains("Downloaded apps"));
    }

    @Test
    public void unreachableConsentServerStillLetsTheSplashGoOn() {
        ConsentStandIn.unavailable = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashScreen splash = launch();
        // The version label filling in shows that the splash has moved past consent without any
        // answer from the server.
        waitUntil(() -> splash.tvAppVersion.getText().length() > 0);
        assertTrue(latestDialog() == null);
        // no consent, so no interstitial: the splash waits its full 15 s
        idleFor(15000);
        follow(splash, HomeScreen.class);
    }

    @Test
    public void permissionDialogAllowAsksOrOpensSettingsAndSkipGoesOn() {
        consentGiven();
        SplashScreen splash = launch();
        // the interstitial answers "no fill", and the splash goes on 3 s later
        idleFor(4000);
        // No activity is started yet, since the permissions are still missing.
        assertTrue(shadowOf(splash).peekNextStartedActivityForResult() == null);
        // the system will no longer ask: Allow opens the app's settings
        tap(root(latestDialog()), "Allow");
        ShadowActivity.IntentForResult settings = nextStarted(splash);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The settings screen is opened for a result under permissionRequestCode, so its return is
        // handled as a permission answer.
        assertEquals(splash.permissionRequestCode, settings.requestCode);
        // back without the permissions: the dialog again, and now the system may ask
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // With the rationale flag set, Allow must request the permissions under the same code
        // instead of opening settings again.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        tap(root(latestDialog()), "Allow");
        assertEquals(splash.permissionRequestCode, shadowOf(splash).getLastRequestedPermission().requestCode);
        // denied: asked again; Skip goes on without them
        int denied = PackageManager.PERMISSION_DENIED;
        // Robolectric does not answer permission requests, so the denial is delivered by hand,
        // with one DENIED value for each entry of splash.permissions.
        splash.onRequestPermissionsResult(splash.permissionRequestCode, splash.permissions, new int[]{denied, denied});
        tap(root(latestDialog()), "Skip");
        follow(splash, HomeScreen.class);
        // The splash must also finish itself once HomeScreen is opened.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLeftBeforeItsTimerOrDelayedStepOpensNothingLater() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // no consent server, so no interstitial: the 15 s timer is what would go on
        ConsentStandIn.unavailable = true;
        ActivityController<SplashScreen> timed = Robolectric.buildActivity(SplashScreen.class).setup();
        waitUntil(() -> timed.get().tvAppVersion.getText().length() > 0);
        // Back, followed by pause, stop and destroy, leaves the splash before its timer fires;
        // nothing may be started afterwards.
        timed.get().onBackPressed();
        timed.pause().stop().destroy();
        idleFor(15000);
        assertTrue(shadowOf(timed.get()).getNextStartedActivity() == null);

        // consent set: the ad's "no fill" leaves a step 3 s later
        consentGiven();
        ActivityController<SplashScreen> delayed = Robolectric.buildActivity(SplashScreen.class).setup();
        // 100 ms lets the no-fill answer arrive, so the delayed step is already scheduled when the
        // splash is left.
        idleFor(100);
        delayed.get().onBackPressed();
        delayed.pause().stop().destroy();
        idleFor(4000);
        assertTrue(shadowOf(delayed.get()).getNextStartedActivity() == null);
    }
}
