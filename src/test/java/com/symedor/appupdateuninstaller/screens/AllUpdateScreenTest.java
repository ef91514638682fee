/*
 * Exercises the screen that lists apps with updates. Opened from home with an empty
 * TableAppUpdateData, it shows a progress dialog and starts ScanningUpdateService, which the tests
 * then run by hand; the scan results set the title and the rows and are stored in the table. Other
 * tests feed the final scan broadcast directly and check that being offline shows No network and
 * starts no service. The last test follows a row to the store and back, and the row is dropped
 * once the installed app is newer.
 */
package com.symedor.appupdateuninstaller.screens;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.symedor.appupdateuninstaller.datalayers.model.AppModel;
import com.symedor.appupdateuninstaller.datalayers.storage.TableAppUpdateData;
import com.symedor.appupdateuninstaller.notification.service.ScanningUpdateService;
import com.symedor.appupdateuninstaller.utils.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.symedor.appupdateuninstaller.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllUpdateScreenTest {

    @Before
    public void setUp() {
        com.symedor.appupdateuninstaller.AppTestSupport.setUp();
        consentGiven();
    }

    private static Intent fromHome() {
        // from_home 21 is the extra HomeScreen puts on its App updates intent, so the screen
        // behaves as if opened from home.
        return new Intent(RuntimeEnvironment.getApplication(), AllUpdateScreen.class).putExtra("from_home", 21);
    }

    /** Runs the scan service the screen asked for. */
    private static void runScan() {
        // Takes the service intent the screen started. The assertion fails if something else was
        // started first.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ScanningUpdateService.class.getName(), scan.getComponent().getClassName());
        // Robolectric does not run started services itself, so the scan is built and run here with
        // the screen's own intent.
        Robolectric.buildService(ScanningUpdateService.class, scan).create().startCommand(0, 1);
    }

    /**
     * Reads screen.apps only up to the adapter's count, so the result is what the adapter shows.
     */
    private static List<String> rows(AllUpdateScreen screen) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < screen.adapter.getItemCount(); i++) {
            names.add(((AppModel) screen.apps.get(i)).getAppName());
        }
        return names;
    }

    @Test
    public void emptyTableScansWithProgressThenListsTheUpdatesAndRefreshScansAgain() {
        AllUpdateScreen screen = start(AllUpdateScreen.class, fromHome());
        // The dialog appears before any scan runs, so it is the progress dialog offering Run in
        // background.
        waitUntil(() -> latestDialog() != null);
        assertTrue(texts(root(latestDialog())).contains("Run in background"));
        runScan();
        // Polls because the results reach the screen asynchronously after the service finishes.
        waitUntil(() -> screen.tvtittle.getText().toString().equals("Updates available: 3"));
        assertTrue(rows(screen).containsAll(java.util.Arrays.asList("Old Notes", "Varies App", "App Update Uninstaller")));
        assertEquals(3, new TableAppUpdateData(screen).getUpdateData().size());

        tap(root(screen), "Scan again");
        // Scan again first asks for confirmation. Check now starts the new scan and its progress
        // dialog.
        tap(root(latestDialog()), "Check now");
        Dialog scanning = latestDialog();
        assertTrue(texts(root(scanning)).contains("Run in background"));
        runScan();
        // The progress dialog closes when the second scan ends.
        waitUntil(() -> !scanning.isShowing());
        // There are still three rows after a second scan, so a rescan replaces the stored results
        // instead of adding to them.
        assertEquals(3, new TableAppUpdateData(screen).getUpdateData().size());
    }

    @Test
    public void scanEndingAtAFullCountStillListsTheUpdates() throws Exception {
        AllUpdateScreen screen = start(AllUpdateScreen.class, fromHome());
        waitUntil(() -> latestDialog() != null);
        // The test writes this row itself and runs no scan, so the list can only come from this
        // row once the final broadcast arrives.
        new TableAppUpdateData(screen).insertIntoTable("Old Notes", "com.example.oldnotes", "/data/app/com.example.oldnotes.apk", "1.0",
                "Update Now v- 2.0", String.valueOf(NOVEMBER_2026), String.valueOf(NOVEMBER_2026));
        // the service's last broadcast, at a count of 100
        screen.sendBroadcast(new Intent(AppConstants.updateCheckReceiverAction).putExtra("APPCOUNT", 100).putExtra("isCheckUpdatefinish", true)
                .putExtra("PackageInfo", screen.getPackageManager().getPackageInfo("com.example.oldnotes", PackageManager.GET_PERMISSIONS)));
        // Gives the screen time to handle the broadcast before the title is read.
        idleFor(2000);
        // A count of 100 with isCheckUpdatefinish set must still produce the list, titled with the
        // one stored row.
        assertEquals("Updates available: 1", screen.tvtittle.getText().toString());
        assertEquals(1, screen.adapter.getItemCount());
    }

    @Test
    public void offlineShowsTheNoInternetDialog() {
        // Going offline before the screen starts means it must stop at the No network dialog.
        setOnline(false);
        AllUpdateScreen screen = start(AllUpdateScreen.class, fromHome());
        waitUntil(() -> latestDialog() != null);
        assertTrue(texts(root(latestDialog())).contains("No network"));
        // No service was started, so no scan runs without a connection.
        assertEquals(null, shadowOf(screen.getApplication()).getNextStartedService());
    }

    @Test
    public void rowOpensTheStoreAndGoesOnceTheAppIsUpToDate() {
        TableAppUpdateData table = new TableAppUpdateData(RuntimeEnvironment.getApplication());
        // The row exists before the screen is built, so the screen lists it without a scan.
        table.insertIntoTable("Old Notes", "com.example.oldnotes", "/data/app/com.example.oldnotes.apk", "1.0", "Update Now v- 2.0",
                String.valueOf(NOVEMBER_2026), String.valueOf(NOVEMBER_2026));
        // setup() drives the activity through create, start and resume. The controller is kept for
        // the pause and resume below.
        ActivityController<AllUpdateScreen> controller = Robolectric.buildActivity(AllUpdateScreen.class, fromHome()).setup();
        AllUpdateScreen screen = controller.get();
        waitUntil(() -> screen.adapter != null);
        idleFor(100);
        assertEquals("Updates available: 1", screen.tvtittle.getText().toString());
        tap(root(screen), "Old Notes");
        // Tapping the row opens the store page of its package.
        assertEquals("market://details?id=com.example.oldnotes", nextStarted(screen).intent.getDataString());

        // back from the store without updating: the row stays
        controller.pause().resume();
        // Lets the work done on resume finish before the count is read.
        settle();
        assertEquals(1, screen.adapter.getItemCount());
        // updated on 2 December, after the store's date: the row goes
        install("com.example.oldnotes", "Old Notes", "2.0", false, NOVEMBER_2026 + 31L * 86400000L);
        // Tapping again goes back to the store, so the pause and resume that follow are a return
        // from it.
        tap(root(screen), "Old Notes");
        controller.pause().resume();
        waitUntil(() -> screen.adapter.getItemCount() == 0);
        // The row is gone from the table as well as from the adapter.
        assertTrue(table.getUpdateData().isEmpty());
    }
}
