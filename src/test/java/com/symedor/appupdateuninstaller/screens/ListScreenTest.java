/*
 * Checks ListScreen in its three modes, chosen by req_code: 25 lists system apps, 24 lists
 * downloaded apps by name, and 26 lists the apps that can be uninstalled. DetailScreenTest also
 * uses the helpers open, names and tapRow. The tests cover the case-insensitive search and its
 * empty view, and a row opening DetailScreen with request code 4000 while the list remembers the
 * row's place in the full list. They also cover multi-select uninstall, limited to five apps, with
 * rows dropped according to each result.
 */
package com.symedor.appupdateuninstaller.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.symedor.appupdateuninstaller.datalayers.model.AppModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.symedor.appupdateuninstaller.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListScreenTest {

    @Before
    public void setUp() {
        com.symedor.appupdateuninstaller.AppTestSupport.setUp();
    }

    static ListScreen open(int mode) {
        // Starts the screen through the shared start helper, with req_code as its only extra.
        ListScreen list = start(ListScreen.class, new Intent(RuntimeEnvironment.getApplication(), ListScreen.class).putExtra("req_code", mode));
        // The adapter is set only after the apps are loaded, so the test waits for it and then
        // lets the rows lay out.
        waitUntil(() -> list.adapter != null);
        idleFor(100);
        return list;
    }

    static List<String> names(ListScreen list) {
        List<String> names = new ArrayList<>();
        // Reads the filtered list, so search results are what gets returned. Rows that are not
        // AppModel are skipped.
        for (Object row : list.adapter.getFilteredList()) {
            if (row instanceof AppModel) {
                names.add(((AppModel) row).getAppName());
            }
        }
        return names;
    }

    /** Scrolls the row into view and taps it. */
    static void tapRow(ListScreen list, String name) {
        // RecyclerView only has views for rows on screen, so the row is scrolled into view before
        // tapping by its text.
        list.rvApp.scrollToPosition(names(list).indexOf(name));
        idleFor(100);
        tap(root(list), name);
    }

    @Test
    public void downloadedAppsByNameSystemAppsByUpdateDateSearchFiltersAndRowOpensDetails() {
        ListScreen system = open(25);
        assertEquals("System apps", system.tvtittle.getText().toString());
        assertEquals(Arrays.asList("System Camera", "System Clock"), names(system));

        ListScreen list = open(24);
        // App Update Uninstaller appears in the downloaded list here but not in the uninstall list
        // of the next test.
        assertEquals(Arrays.asList("App Update Uninstaller", "Current Maps", "Gone Game", "Old Notes", "Varies App"), names(list));
        list.svList.setIconified(false);
        // An upper-case query still finds Old Notes, so matching ignores case.
        list.svList.setQuery("NOTES", false);
        waitUntil(() -> names(list).equals(Arrays.asList("Old Notes")));
        list.svList.setQuery("nothing like it", false);
        waitUntil(() -> list.adapter.getFilteredList().isEmpty());
        // An empty result shows the empty view with its No app found title.
        assertEquals(View.VISIBLE, list.llEmptyViewMain.getVisibility());
        assertEquals("No app found", list.tvEmptyTitle.getText().toString());

        list.svList.setQuery("maps", false);
        waitUntil(() -> names(list).equals(Arrays.asList("Current Maps")));
        // Current Maps is row 0 of the filtered list but row 1 of the full list, after App Update
        // Uninstaller. pendingPosition must hold the full-list position.
        tapRow(list, "Current Maps");
        ShadowActivity.IntentForResult detail = nextStarted(list);
        assertEquals(DetailScreen.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("com.example.currentmaps", detail.intent.getStringExtra("PackageName"));
        // 4000 is the request code the list uses for DetailScreen. DetailScreen returns the same
        // code after an uninstall.
        assertEquals(4000, detail.requestCode);
        // the row's place in the whole list, for the redraw on return
        assertEquals(1, list.pendingPosition);
    }

    @Test
    public void uninstallChecksUpToFiveAndDropsTheRowsThatWereUninstalled() {
        // Two extra apps make six candidates, one more than the limit.
        install("com.example.extraone", "Extra One", "1.0", false, NOVEMBER_2026);
        install("com.example.extratwo", "Extra Two", "1.0", false, NOVEMBER_2026);
        ListScreen list = open(26);
        // The uninstall list leaves out App Update Uninstaller, and the two extra apps bring it to
        // six.
        List<String> apps = Arrays.asList("Current Maps", "Extra One", "Extra Two", "Gone Game", "Old Notes", "Varies App");
        assertEquals(apps, names(list));
        // The uninstall button stays hidden while nothing is selected.
        assertEquals(View.GONE, list.rlUnInstallbtn.getVisibility());
        for (String app : apps) {
            tapRow(list, app);
        }
        // The sixth tap is refused with a toast, and row 5 stays unselected.
        assertEquals("You can uninstall up to five apps at a time", ShadowToast.getTextOfLatestToast());
        assertFalse(((AppModel) list.adapter.getList().get(5)).isSelected);

        tap(root(list), "Uninstall");
        List<ShadowActivity.IntentForResult> uninstalls = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Each intent is put at the front of the list, reversing the order in which
            // nextStarted returns them. The loop below expects entry i to be the i-th selected app
            // with request code i.
            uninstalls.add(0, nextStarted(list));
        }
        for (int i = 0; i < 5; i++) {
            ShadowActivity.IntentForResult started = uninstalls.get(i);
            assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, started.intent.getAction());
            // Package names follow from the display names; for example, Extra One gives
            // package:com.example.extraone.
            assertEquals("package:com.example." + apps.get(i).toLowerCase().replace(" ", ""), started.intent.getDataString());
            assertEquals(i, started.requestCode);
        }
        // the user confirms the first two and cancels the others
        for (ShadowActivity.IntentForResult started : uninstalls) {
            // Request codes 0 and 1, for Current Maps and Extra One, get RESULT_OK. The other
            // three are cancelled.
            shadowOf(list).receiveResult(started.intent, started.requestCode < 2 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        }
        // Only the two confirmed rows go. The three cancelled apps and the unselected Varies App
        // remain.
        assertEquals(Arrays.asList("Extra Two", "Gone Game", "Old Notes", "Varies App"), names(list));
        // The uninstall button is hidden again once the results are in.
        assertEquals(View.GONE, list.rlUnInstallbtn.getVisibility());
    }
}
