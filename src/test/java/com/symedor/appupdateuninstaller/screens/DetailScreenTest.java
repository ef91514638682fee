/*
 * Checks DetailScreen in two ways: the update button's text once the store has answered for a
 * package, and the path from a ListScreen row through launch, store and uninstall back to the
 * list. updateButtonFor starts the screen for one package and waits until the button leaves its
 * checking text. One case points the appupdateuninstaller.store system property at a closed port
 * to get a failed lookup, then restores it. The uninstall test passes the list's own intent to the
 * detail screen and hands the detail screen's result code back to the list.
 */
package com.symedor.appupdateuninstaller.screens;

import android.app.Activity;
import android.content.Intent;

import com.symedor.appupdateuninstaller.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.ServerSocket;

import static com.symedor.appupdateuninstaller.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {

    @Before
    public void setUp() {
        com.symedor.appupdateuninstaller.AppTestSupport.setUp();
    }

    private static String updateButtonFor(String packageName) {
        // AppName is also given the package name. Only the button text is read, so the display
        // name does not matter here.
        DetailScreen detail = start(DetailScreen.class, new Intent(RuntimeEnvironment.getApplication(), DetailScreen.class)
                .putExtra("AppName", packageName).putExtra("PackageName", packageName)
                .putExtra("AppSource", "/data/app/" + packageName + ".apk").putExtra("AppVersion", "1.0"));
        String checking = detail.getString(R.string.checking);
        // The lookup finishes asynchronously, so any text other than the checking string counts as
        // the answer.
        waitUntil(() -> !detail.tvUpdatebutton.getText().toString().equals(checking));
        // The text is trimmed before comparing, so surrounding spaces do not count.
        return detail.tvUpdatebutton.getText().toString().trim();
    }

    @Test
    public void updateButtonReadsTheStoresAnswer() throws Exception {
        // A newer store version shows in the button as Update Now followed by that version.
        assertEquals("Update Now 2.0", updateButtonFor("com.example.oldnotes"));
        // the store gives no version, but a date after the app's last update
        assertEquals("Update Now", updateButtonFor("com.example.variesapp"));
        // The last two packages cover an app without an update and one reported as Unpublished.
        assertEquals("No update", updateButtonFor("com.example.currentmaps"));
        assertEquals("Unpublished", updateButtonFor("com.example.gonegame"));
        String store = System.getProperty("appupdateuninstaller.store");
        int closedPort;
        // Port 0 asks the system for a free port. The socket closes at the end of the try, so
        // nothing listens there and connecting is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Store lookups now go to the closed port, and the screen is expected to show this as No
        // network.
        System.setProperty("appupdateuninstaller.store", "http://127.0.0.1:" + closedPort + "/details?id=");
        try {
            assertEquals("No network", updateButtonFor("com.example.oldnotes"));
        } finally {
            // Restored in finally so that later tests reach the usual store even if the assertion
            // fails.
            System.setProperty("appupdateuninstaller.store", store);
        }
    }

    @Test
    public void uninstallThatSucceedsReturns4000AndTheListDropsTheRow() {
        // 24 opens the downloaded apps list, the same code HomeScreen sends for Downloaded apps.
        ListScreen list = ListScreenTest.open(24);
        ListScreenTest.tapRow(list, "Old Notes");
        ShadowActivity.IntentForResult opened = nextStarted(list);
        // The detail screen is started with the intent the list sent, so its extras are exactly
        // the list's.
        DetailScreen detail = start(DetailScreen.class, opened.intent);
        assertEquals("Old Notes", detail.tvAppTittle.getText().toString());
        assertEquals("1.0", detail.tvAppVersion.getText().toString());

        tap(root(detail), "Launch");
        assertEquals("com.example.oldnotes", nextStarted(detail).intent.getComponent().getPackageName());
        tap(root(detail), "Open in store");
        assertEquals("market://details?id=com.example.oldnotes", nextStarted(detail).intent.getDataString());
        tap(root(detail), "Uninstall");
        ShadowActivity.IntentForResult uninstall = nextStarted(detail);
        // The uninstall intent names the package as a package: URI.
        assertEquals("package:com.example.oldnotes", uninstall.intent.getDataString());

        // cancelled: the screen stays
        shadowOf(detail).receiveResult(uninstall.intent, Activity.RESULT_CANCELED, null);
        // A cancelled uninstall leaves the screen open.
        assertFalse(detail.isFinishing());
        // The package is removed before RESULT_OK arrives, so the app is really gone when the
        // screen handles the result.
        shadowOf(detail.getPackageManager()).removePackage("com.example.oldnotes");
        shadowOf(detail).receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());
        // 4000 is also the request code the list used to open this screen, as ListScreenTest
        // checks.
        assertEquals(4000, shadowOf(detail).getResultCode());

        // Hands the detail screen's result back to the list with the original intent. Only Old
        // Notes is dropped and the other rows stay.
        shadowOf(list).receiveResult(opened.intent, 4000, null);
        assertFalse(ListScreenTest.names(list).contains("Old Notes"));
        assertTrue(ListScreenTest.names(list).contains("Gone Game"));
    }
}
