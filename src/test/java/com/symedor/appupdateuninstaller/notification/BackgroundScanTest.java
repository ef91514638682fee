/*
 * Drives the background update check end to end under Robolectric. Opening HomeScreen starts
 * TimerService, which sets a daily alarm; firing that alarm leads to job 111 for UpdateJobService,
 * and running the job posts a notification counting the apps with updates and fills
 * TableAppUpdateData. A second test shows the alarm scheduling nothing while offline, then the job
 * appearing once a connectivity broadcast arrives online. A third wraps the context so a package
 * disappears between SystemUtils.getLaunchableApps listing apps and looking one up. Tests that
 * change the default time zone rely on tearDown to restore it.
 */
package com.symedor.appupdateuninstaller.notification;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.symedor.appupdateuninstaller.datalayers.model.AppModel;
import com.symedor.appupdateuninstaller.datalayers.storage.TableAppUpdateData;
import com.symedor.appupdateuninstaller.notification.receiver.AlaramReceiver;
import com.symedor.appupdateuninstaller.notification.service.TimerService;
import com.symedor.appupdateuninstaller.notification.service.UpdateJobService;
import com.symedor.appupdateuninstaller.screens.AllUpdateScreen;
import com.symedor.appupdateuninstaller.screens.HomeScreen;
import com.symedor.appupdateuninstaller.utils.SystemUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static com.symedor.appupdateuninstaller.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundScanTest {
    private Application app;
    /**
     * Captured when the test instance is built, before any test changes the default, so tearDown
     * can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        com.symedor.appupdateuninstaller.AppTestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Runs even when an assertion fails; TimeZone.setDefault is process-wide, so an unrestored
        // zone would carry into later tests.
        TimeZone.setDefault(zone);
    }

    /** A zone where it is now three in the afternoon. */
    private static TimeZone afternoon() {
        // Computes the offset in hours that turns the current UTC hour into 15. For UTC hour 20
        // this is (15 - 20 + 24) % 24 = 19.
        int hours = (15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
        // Folds offsets above 12 into the negative range, so 19 becomes -5 and the zone stays
        // within twelve hours either way.
        hours = hours > 12 ? hours - 24 : hours;
        // %+03d always prints a sign and two digits, giving zone names such as GMT-05:00 or
        // GMT+12:00.
        return TimeZone.getTimeZone(String.format("GMT%+03d:00", hours));
    }

    private List<JobInfo> pendingJobs() {
        return ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
    }

    @Test
    public void dailyAlarmSchedulesTheJobWhoseScanPostsTheCount() throws Exception {
        TimeZone.setDefault(afternoon());
        start(HomeScreen.class);
        // HomeScreen is expected to have started TimerService. The recorded intent is reused so
        // the service sees exactly what the screen sent.
        Intent timer = shadowOf(app).getNextStartedService();
        assertEquals(TimerService.class.getName(), timer.getComponent().getClassName());
        // Robolectric does not run started services on its own, so the service is built here and
        // its start command is run by hand.
        Robolectric.buildService(TimerService.class, timer).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // started in the afternoon: the first alarm is tomorrow at 10 in the morning
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(10, first.get(Calendar.HOUR_OF_DAY));
        // At 15:xx the next 10:00 is between 18 and 19 hours away, so more than 18 hours rules out
        // an alarm set for the same day.
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() > 18 * 3600000L);

        // Sends the alarm's PendingIntent directly, as the alarm manager would at the trigger
        // time.
        alarm.operation.send();
        // Lets the broadcast from the alarm be delivered before the pending jobs are read.
        idleFor(100);
        assertEquals(111, pendingJobs().get(0).getId());
        assertEquals(UpdateJobService.class.getName(), pendingJobs().get(0).getService().getClassName());

        // Calls the job body directly with null parameters instead of waiting for the scheduler,
        // which does not run jobs here.
        Robolectric.buildService(UpdateJobService.class).create().get().onStartJob(null);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification can appear after onStartJob returns, so the test polls for it instead
        // of reading at once.
        waitUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("3 apps are ready to update", shadowOf(posted).getContentTitle().toString());
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(AllUpdateScreen.class.getName(), opens.getComponent().getClassName());
        // The stored rows must match the three counted in the notification title.
        assertEquals(3, new TableAppUpdateData(app).getUpdateData().size());
    }

    @Test
    public void offlineAlarmWaitsForTheConnection() {
        setOnline(false);
        // The receiver is called directly with an empty intent. While offline it must not schedule
        // the job.
        new AlaramReceiver().onReceive(app, new Intent());
        assertTrue(pendingJobs().isEmpty());
        setOnline(true);
        // No second alarm is sent. The connectivity broadcast by itself must lead to job 111 once
        // the device is online.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(100);
        assertEquals(111, pendingJobs().get(0).getId());
    }

    @Test
    public void appRemovedBetweenTheListingAndItsLookupIsLeftOut() {
        ContextWrapper phone = new ContextWrapper(app) {
            // Counts requests for the package manager, so the removal happens on the second
            // request only.
            int calls;

            @Override
            public PackageManager getPackageManager() {
                // the listing is done with the first call; the app goes before its own lookup
                if (++calls == 2) {
                    shadowOf(app.getPackageManager()).removePackage("com.example.gonegame");
                }
                return super.getPackageManager();
            }
        };
        // Passing the wrapper makes getLaunchableApps go through the counting getPackageManager
        // above.
        List<Object> apps = SystemUtils.getLaunchableApps(phone);
        // Six apps remain and none of them is the removed package. An app that vanishes before its
        // lookup is dropped instead of ending the listing.
        assertEquals(6, apps.size());
        for (Object listed : apps) {
            assertFalse(((AppModel) listed).packageName.equals("com.example.gonegame"));
        }
    }
}
