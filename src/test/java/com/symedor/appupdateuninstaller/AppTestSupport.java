/*
 * Holds the helpers the tests share. setUp resets static state that would otherwise carry from one
 * test to the next, reinstalls a fixed set of apps and goes online, so it must run before any
 * screen is built. install registers each app as a launchable package with Robolectric's package
 * manager. The timing helpers alternate real sleeps with advancing the main looper's clock, so
 * background threads and main-thread callbacks both make progress. The view helpers find views by
 * visible text or content description and click the nearest clickable ancestor.
 */
package com.symedor.appupdateuninstaller;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.InAppBilling;
import com.google.android.gms.ads.StandInAdServer;
import com.symedor.appupdateuninstaller.datalayers.storage.AppPref;
import com.symedor.appupdateuninstaller.utils.AppConstants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standins.AdStandIn;
import standins.ConsentStandIn;
import standins.StandIns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up for the tests: the stand-in servers, a phone with a few apps of its own, and the
 * ways a user reaches screens (start what the app started, tap a text, wait for the network).
 */
public final class AppTestSupport {
    /**
     * Used to look up resource ids and to tell the app's own screens from other apps' pages.
     */
    public static final String PACKAGE = "com.symedor.appupdateuninstaller";
    /** 1 November 2026, before the store's dates for the sample apps. */
    public static final long NOVEMBER_2026 = 1793491200000L;

    private AppTestSupport() {
    }

    /** Call first in every test's @Before. */
    public static void setUp() {
        // Each of these statics lives for the whole JVM, so each is reset here; otherwise one
        // test's consent, recorded requests or billing state would carry into the next.
        StandIns.start();
        AppConstants.consent = null;
        StandInAdServer.requests.clear();
        ConsentStandIn.selections.clear();
        ConsentStandIn.unavailable = false;
        AdStandIn.unavailable = false;
        InAppBilling.reset();
        // Every test starts on Wi-Fi. A test that needs to be offline calls setOnline(false) after
        // this.
        installApps();
        setOnline(true);
    }

    /**
     * Apps of the phone's own, matching stubs/server/store.tsv: one with a newer version in the
     * store, one whose store page gives no version but a newer date, one up to date, one the store
     * doesn't have, and two launchable system apps.
     */
    static void installApps() {
        install("com.example.oldnotes", "Old Notes", "1.0", false, NOVEMBER_2026);
        install("com.example.variesapp", "Varies App", "3.1", false, NOVEMBER_2026);
        install("com.example.currentmaps", "Current Maps", "1.0", false, NOVEMBER_2026);
        install("com.example.gonegame", "Gone Game", "0.9", false, NOVEMBER_2026);
        // One day older than the others, so the two system apps have different last-update times.
        install("com.example.systemclock", "System Clock", "5.0", true, NOVEMBER_2026 - 86400000L);
        install("com.example.systemcamera", "System Camera", "6.0", true, NOVEMBER_2026);
    }

    public static void install(String packageName, String label, String version, boolean system, long lastUpdate) {
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo.packageName = packageName;
        applicationInfo.nonLocalizedLabel = label;
        // System apps carry FLAG_SYSTEM, and user apps carry no flags.
        applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        applicationInfo.sourceDir = applicationInfo.publicSourceDir = "/data/app/" + packageName + ".apk";
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.versionName = version;
        // First install and last update share one time, so no sample app looks updated since it
        // was installed.
        packageInfo.firstInstallTime = lastUpdate;
        packageInfo.lastUpdateTime = lastUpdate;
        packageInfo.applicationInfo = applicationInfo;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        // Each app gets a MAIN/LAUNCHER activity named packageName + ".Main", so launcher queries
        // and getLaunchIntentForPackage find it.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("deprecation")
    public static void setOnline(boolean online) {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Application.CONNECTIVITY_SERVICE);
        // Offline is a null active network, which is how ConnectivityManager reports no
        // connection. Online is a connected Wi-Fi network.
        shadowOf(connectivityManager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    public static void setPref(String key, boolean value) {
        // Writes straight to the app's preference store; for example, setPref("REMOVE_ADS_KEY",
        // true) makes AdLoader's gate return false.
        AppPref.getInstance(RuntimeEnvironment.getApplication()).setValue(key, value);
    }

    /** Consent given (personalised ads), as after the consent dialog. */
    public static void consentGiven() {
        // Only the consent key is set. SHOW_NON_PERSONALIZE_ADS_KEY keeps its value, false by
        // default, so requests carry no npa extra.
        setPref("ADS_CONSENT_SET_KEY", true);
    }

    /** Runs the main thread (and its clock) while the network and background threads answer. */
    public static void waitUntil(BooleanSupplier condition) {
        // Gives up after 15 seconds of real time. Each loop advances the main clock 50 ms and then
        // sleeps 20 ms, so the main clock runs ahead of real time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idleFor(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A last idle runs anything posted by the step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gives the network and background threads half a second, running the main thread meanwhile. */
    public static void settle() {
        // Built on waitUntil, so the main clock keeps advancing, 50 ms per loop, through the half
        // second.
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Lets this much time pass on the main thread's clock. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screen the app asked to start, started as the phone would start it. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Takes the next recorded start and fails if it names another screen. If nothing was
        // started, the intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> screen) {
        // The default intent names the screen explicitly and carries no extras.
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The next screen or page the activity asked for, with its request code. */
    public static ShadowActivity.IntentForResult nextStarted(Activity from) {
        // Unlike follow, this keeps the request code and also returns starts that leave the app.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        if (started == null) {
            throw new AssertionError("nothing was started");
        }
        return started;
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    public static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    public static Dialog latestDialog() {
        // Returns null when the latest dialog has been dismissed, as it does when none was shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Taps the clickable view that holds this text (or is described by it). */
    public static void tap(View root, String text) {
        // The search is depth-first and stops at the first match.
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\"; it shows " + texts(root));
        }
        // Labels usually sit inside a clickable row or button, so the click goes to the nearest
        // clickable ancestor.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling lets the work the click posted run before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View find(View root, String text) {
        // Matches the trimmed text of a shown TextView, or the content description of any shown
        // view; a button reading " OK " matches "OK".
        if (root.isShown() && (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())
                || text.equals(String.valueOf(root.getContentDescription())))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every text the user sees under this view. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown also requires every ancestor to be visible, so a hidden view cuts off its whole
        // subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped. Texts are kept untrimmed, unlike in find's matching.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
