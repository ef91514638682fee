/*
 * Application object for the whole process: it measures the screen once at start, answers whether
 * the device is online, and holds a process-wide open flag and a counter for notification ids.
 */
package com.symedor.appupdateuninstaller.application;

import android.app.Application;

import com.symedor.appupdateuninstaller.utils.SystemUtils;

public class BaseApplication extends Application {
    /**
     * True while one of the app's screens is started. BaseActivity keeps it up to date.
     */
    public static boolean isAppOpen = false;
    /**
     * Pre-incremented in getNotificationId, so ids run 1, 2, 3… and start again only with a new
     * process.
     */
    private int notificationId = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Dialogs are sized from the screen width, so it is read once at start.
        SystemUtils.getScreenSize(this);
    }

    public boolean isNetworkConnected() {
        return SystemUtils.isInternetConnected(this);
    }

    /**
     * A new id on every call, so a summary notification does not replace the one before it.
     */
    public int getNotificationId() {
        return ++notificationId;
    }
}
