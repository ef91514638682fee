/*
 * Drives the app end to end under Robolectric and keeps its own back stack of activity
 * controllers, moving between screens itself. start launches the launcher activity. For each tap
 * from the system property it taps, lets time pass with settle, and prints the top screen. settle
 * calls handle again and again; handle turns recorded service and activity starts into created
 * services and pushed screens, answers starts that leave the app with a cancelled return, and pops
 * finished screens while delivering their results. stack and startedWith are parallel lists and
 * are always changed together at the same index.
 */
package com.symedor.appupdateuninstaller;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: runs the app as a phone's launcher does, does the taps named in -Dtaps and
 * prints every screen it reaches (texts, dialogs, a new toast) with a screenshot in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppStart.AffinityShadow.class)
public class AppStart {
    private final Application app = RuntimeEnvironment.getApplication();
    /** The started screens, and the intent and request code (-1: none) each was started with. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Always the same length as stack, and handle removes from both at the same index. When screen
     * i finishes, its entry decides whether a result goes to the screen below.
     */
    private final List<IntentForResult> startedWith = new ArrayList<>();
    /**
     * The toast count already reported, so print mentions only a toast that appeared since the
     * last screen.
     */
    private int toasts;

    /** Robolectric's finishAffinity finishes only the caller; this notes the call, so the screens below finish too. */
    @Implements(Activity.class)
    public static class AffinityShadow extends ShadowActivity {
        /**
         * Static because handle reads it outside the shadow instance. start clears it before the
         * run, and handle clears it after every pass.
         */
        static Activity caller;
        @RealObject
        Activity activity;

        @Implementation
        @Override
        protected void finishAffinity() {
            super.finishAffinity();
            // Recorded after the real call, so handle can finish the screens under this one on its
            // next pass.
            caller = activity;
        }
    }

    @Test
    public void start() throws Exception {
        AppTestSupport.setUp();
        AffinityShadow.caller = null;
        File dir = new File("target/screens");
        dir.mkdirs();
        // Leaves only this run's numbered screenshots in the folder.
        for (File old : dir.listFiles((d, name) -> name.endsWith(".png"))) {
            old.delete();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(AppTestSupport.PACKAGE);
        // The launch is recorded with request code -1, so whatever result the first screen sets is
        // never delivered.
        push(appActivity(launch), new IntentForResult(launch, -1));
        int n = 1;
        // The leading comma makes the first element empty, and that element stands for the launch.
        // For example, taps "Settings, back" give "", "Settings" and "back": screen 1 prints after
        // the launch, and screens 2 and 3 print after the taps. split with -1 keeps trailing empty
        // elements, and the n > 1 check skips them without using up a number.
        for (String tap : ("," + System.getProperty("taps", "")).split(",", -1)) { // the launch, then each tap
            tap = tap.trim();
            if (n > 1 && tap.isEmpty()) {
                continue;
            } else if (n > 1) {
                System.out.println("> " + tap);
                tap(tap);
            }
            // Settles after the launch as well, so anything the first screen starts at once is
            // followed before printing.
            settle();
            // An empty stack means the last screen finished, so no screen is left to print.
            if (stack.isEmpty()) {
                System.out.println("the app closed");
                return;
            }
            print(n++, dir);
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * setup runs create, start, postCreate, resume and visible, so the pushed screen is fully
     * shown.
     */
    private void push(Class<? extends Activity> cls, IntentForResult start) {
        stack.add(Robolectric.buildActivity(cls, start.intent).setup());
        startedWith.add(start);
    }

    /** Lets the app run (real time for its threads, the main clock for its timers), then follows what it did. */
    private void settle() throws Exception {
        // At most 10 passes of 40 steps each. A step sleeps 25 ms of real time and advances the
        // main clock 500 ms, so one pass gives threads 1 second and timers 20 seconds. The loop
        // stops early when a pass finds nothing new.
        for (int pass = 0; pass < 10 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < 40; i++) {
                Thread.sleep(25);
                AppTestSupport.idleFor(500);
            }
            if (!handle()) {
                return;
            }
        }
    }

    /** Runs the services and screens asked for and closes finished screens; true if anything happened. */
    private boolean handle() throws Exception {
        List<Intent> services = new ArrayList<>();
        // Inserting at index 0 puts the services back in the order the app started them.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(0, intent); // Robolectric's queues give the newest first
        }
        for (Intent intent : services) { // a new instance for each start
            // Each intent gets a fresh service, run through onCreate and onStartCommand with start
            // id 1. The controller is not kept, so the service is never destroyed here.
            Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create().startCommand(0, 1);
        }
        // Each start (by a screen or the application) is in both of Robolectric's lists: this one
        // has the request codes, the other (getNextStartedActivity) is only emptied.
        List<IntentForResult> starts = new ArrayList<>();
        // Starts are read from the top screen's shadow and put back into call order the same way
        // as services.
        for (IntentForResult r; (r = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
            starts.add(0, r);
        }
        shadowOf(app).clearNextStartedActivities();
        // Any service or start counts as progress, so settle runs another pass.
        boolean changed = !services.isEmpty() || !starts.isEmpty();
        for (IntentForResult r : starts) {
            // Read again on each iteration: after a push the new screen is current, so a second
            // start stacks on top of the first.
            ActivityController<? extends Activity> current = stack.get(stack.size() - 1);
            Class<? extends Activity> cls = appActivity(r.intent);
            if (cls != null) {
                // The covered screen pauses and stops before the new one is created, as on a
                // device.
                current.pause().stop();
                push(cls, r);
                continue;
            }
            System.out.println("  -> opens outside the app: " + describe(r.intent));
            // A screen that finished while starting something outside the app is not resumed; the
            // pops below remove it.
            if (!current.get().isFinishing()) { // the user comes back at once, having done nothing
                current.pause().stop().restart();
                // Only a start made for a result gets an answer. RESULT_CANCELED with null data is
                // what backing straight out returns.
                if (r.requestCode >= 0) {
                    shadowOf(current.get()).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
                }
                current.resume();
            }
        }
        // Walks up from the bottom of the stack and stops at the caller, so only screens under it
        // finish. If the caller is not in the stack, every screen finishes.
        for (int i = 0; AffinityShadow.caller != null && i < stack.size() && stack.get(i).get() != AffinityShadow.caller; i++) {
            stack.get(i).get().finish(); // finishAffinity: the screens below the caller finish too
        }
        AffinityShadow.caller = null;
        // Skips the top screen, which the loop below pops so its result can be delivered. Going
        // from high to low index keeps the lower indexes valid while entries are removed.
        for (int i = stack.size() - 2; i >= 0; i--) { // finished screens under the top go quietly
            if (stack.get(i).get().isFinishing()) {
                startedWith.remove(i);
                stack.remove(i).destroy();
                changed = true;
            }
        }
        // Repeats, so a screen that finishes in its onActivityResult or onResume is popped in the
        // same pass.
        while (!stack.isEmpty() && top().isFinishing()) { // the top goes, its result to the screen below
            IntentForResult start = startedWith.remove(stack.size() - 1);
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            // The result code and data come from the shadow that recorded setResult, read before
            // the screen is destroyed.
            int resultCode = shadowOf(done.get()).getResultCode();
            Intent data = shadowOf(done.get()).getResultIntent();
            done.pause().stop().destroy();
            // dialogs() matches on the owning activity, so only this screen's dialogs are found,
            // and a note is printed for each.
            for (Dialog leaked : dialogs(done.get())) { // the window manager removes a leaked window
                System.out.println("  (" + done.get().getClass().getSimpleName() + " closed with a dialog still open)");
                leaked.dismiss();
            }
            changed = true;
            if (!stack.isEmpty()) {
                // The uncovered screen restarts and, if it asked for a result, receives it between
                // restart and resume, the order a device uses.
                ActivityController<? extends Activity> back = stack.get(stack.size() - 1).restart();
                if (start.requestCode >= 0) {
                    shadowOf(back.get()).receiveResult(start.intent, resultCode, data);
                }
                back.resume();
            }
        }
        return changed;
    }

    /** The app's own activity class that the intent names, or null for another app's page. */
    private Class<? extends Activity> appActivity(Intent intent) {
        // A missing component, as on an implicit intent, or a component in another package means
        // the start leaves the app.
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(AppTestSupport.PACKAGE)) {
            return null;
        }
        try {
            // Throws for a class not declared in the manifest. The catch turns that into null, as
            // it does a class that cannot be loaded or is not an Activity.
            app.getPackageManager().getActivityInfo(component, 0); // declared in the manifest
            return Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (Exception e) {
            return null;
        }
    }

    private static String describe(Intent intent) {
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT); // a chooser's content
        // Prefers the data URI, then EXTRA_TEXT (from the wrapped intent for a chooser), then the
        // component. For example, an ACTION_VIEW intent with a URI prints
        // "android.intent.action.VIEW" followed by the URI.
        String what = intent.getDataString() != null ? intent.getDataString() : (inner != null ? inner : intent).getStringExtra(Intent.EXTRA_TEXT);
        if (what == null && intent.getComponent() != null) {
            what = intent.getComponent().flattenToShortString();
        }
        // Newlines become spaces so each outside start prints on one line.
        return intent.getAction() + (what == null ? "" : " " + what.replace('\n', ' '));
    }

    /** The activity's showing dialogs, oldest first. */
    private static List<Dialog> dialogs(Activity activity) {
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            // A dialog's context may be a wrapper around the activity, so wrappers are unwrapped
            // until an Activity or a non-wrapper is reached.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // The contains check lists a dialog only once, and isShowing leaves out dismissed
            // ones.
            if (dialog.isShowing() && context == activity && !dialogs.contains(dialog)) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    private void tap(String tap) {
        List<Dialog> dialogs = dialogs(top());
        // "back" goes to the newest showing dialog if there is one, otherwise to the screen, as
        // the back key does.
        if (tap.equalsIgnoreCase("back")) {
            if (dialogs.isEmpty()) {
                top().onBackPressed();
            } else {
                dialogs.get(dialogs.size() - 1).onBackPressed();
            }
            return;
        }
        List<View> roots = new ArrayList<>(); // the dialogs, latest first, then the screen
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        roots.add(top().getWindow().getDecorView());
        // A tap that names a resource id is tried by id first. getIdentifier returns 0 when no
        // such id exists, and then only the text and content-description match is used.
        int id = app.getResources().getIdentifier(tap, "id", AppTestSupport.PACKAGE);
        List<String> texts = new ArrayList<>();
        for (View root : roots) {
            View byId = id == 0 ? null : root.findViewById(id);
            // The id match is used only if that view is shown; otherwise the text search runs in
            // the same window.
            View view = byId != null && byId.isShown() ? byId : AppTestSupport.find(root, tap);
            if (view != null) {
                // A view found under a dialog is still clicked, but a note says only the front
                // window could be touched.
                if (root != roots.get(0)) {
                    System.out.println("  (it is under a dialog: a finger could not reach it)");
                }
                // Text often sits in a non-clickable TextView inside a clickable row, so the click
                // goes to the nearest clickable ancestor, or to the topmost view reached if none
                // is clickable.
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                return;
            }
            // Texts are gathered only from windows that had no match, for the failure message.
            texts.addAll(AppTestSupport.texts(root));
        }
        fail("no view shows \"" + tap + "\" on " + top().getClass().getSimpleName() + "; it shows " + texts);
    }

    /** Prints the top screen's texts, its dialogs' and a new toast, and writes its screenshot. */
    private void print(int n, File dir) throws Exception {
        String name = top().getClass().getSimpleName();
        System.out.println("== " + n + ". " + name + " ==");
        List<View> windows = new ArrayList<>(); // the screen, then its dialogs
        windows.add(top().getWindow().getDecorView());
        for (Dialog dialog : dialogs(top())) {
            windows.add(dialog.getWindow().getDecorView());
        }
        DisplayMetrics display = app.getResources().getDisplayMetrics();
        // One bitmap the size of the display. Windows are drawn into it in order, so dialogs land
        // above the screen.
        Bitmap bitmap = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows) {
            boolean dialog = window != windows.get(0);
            System.out.print(dialog ? "  -- dialog --\n" : "");
            for (String text : AppTestSupport.texts(window)) {
                System.out.println("    " + text.replace("\n", "\n    "));
            }
            if (window.getWidth() == 0 || window.getHeight() == 0) { // not laid out yet
                // The screen is measured to exactly the display size, and a dialog to at most that
                // size so it keeps its own.
                int mode = dialog ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY;
                window.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, mode), View.MeasureSpec.makeMeasureSpec(display.heightPixels, mode));
                window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            }
            if (dialog) { // the screen dimmed, the dialog centred over it
                canvas.drawColor(0x99000000);
                // For example, a 600 by 400 dialog on a 1080 by 1920 display is drawn from (240,
                // 760).
                canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            }
            window.draw(canvas);
            // Resets the translation so the next window starts at the origin.
            canvas.setMatrix(null);
        }
        // Only a toast shown since the last print is reported, and only the latest if several
        // appeared.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The two-digit step number comes first, so step 3 gives a name starting "03-" and the
        // files sort in the order they were visited.
        File png = new File(dir, String.format("%02d-%s.png", n, name));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + png.getPath());
    }
}
