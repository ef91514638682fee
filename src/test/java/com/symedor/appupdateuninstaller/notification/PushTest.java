/*
 * Feeds messaging-event intents straight to FCMIntentService and checks what the notification
 * manager holds afterwards. A message without the gcm.notification.body extra posts nothing. A
 * message with that extra posts a notification titled from the body, with the description extra as
 * its text, and tapping it opens SplashScreen. The last part repeats this with
 * BaseApplication.isAppOpen set to false and expects the same target. Each delivery builds and
 * starts a fresh service instance.
 */
package com.symedor.appupdateuninstaller.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.symedor.appupdateuninstaller.application.BaseApplication;
import com.symedor.appupdateuninstaller.notification.push.service.FCMIntentService;
import com.symedor.appupdateuninstaller.screens.HomeScreen;
import com.symedor.appupdateuninstaller.screens.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.symedor.appupdateuninstaller.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() {
        com.symedor.appupdateuninstaller.AppTestSupport.setUp();
    }

    /**
     * Builds the service with the push as its start intent and runs onStartCommand; this is how a
     * message reaches it in the test.
     */
    private static void deliver(Intent push) {
        Robolectric.buildService(FCMIntentService.class, push).create().startCommand(0, 1);
    }

    @Test
    public void pushWithANotificationPostsOneThatOpensTheSplashDataOnlyPostsNothing() {
        // HomeScreen is started first. The app-closed case is only tried further down, after
        // isAppOpen is cleared.
        start(HomeScreen.class);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // This message carries only data extras and no notification body, so nothing may be
        // posted.
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("action", "update").putExtra("id", "7"));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // The notification body becomes the title and the description extra becomes the text.
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("gcm.notification.body", "New apps to check")
                .putExtra("description", "Three of your apps have updates").putExtra("id", "8"));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("New apps to check", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals("Three of your apps have updates", shadowOf(posted.get(0)).getContentText().toString());
        // The tap target is read from the saved intent inside the content PendingIntent.
        assertEquals(SplashScreen.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        // the app not open: a push opens the splash too
        BaseApplication.isAppOpen = false;
        // Clears earlier notifications so that get(0) below is the one from this message.
        manager.cancelAll();
        // There is no description extra this time, so only the title is checked.
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("gcm.notification.body", "More apps to check").putExtra("id", "9"));
        Notification latest = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("More apps to check", shadowOf(latest).getContentTitle().toString());
        assertEquals(SplashScreen.class.getName(), shadowOf(latest.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
