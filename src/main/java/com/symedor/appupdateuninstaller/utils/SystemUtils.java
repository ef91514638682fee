/*
 * Wraps platform services the app needs: network state, screen size, the soft keyboard, the store
 * page, sharing, app settings, notifications and the list of launchable installed apps. Each
 * static method works from the Context or Activity passed in, either returning a result or
 * starting another activity. getScreenSize writes the shared AppConstants.screenWidth and
 * screenHeight, which the dialogs later read to size their windows, so it needs to run before
 * those dialogs are shown.
 */
package com.symedor.appupdateuninstaller.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.symedor.appupdateuninstaller.R;
import com.symedor.appupdateuninstaller.datalayers.model.AppModel;
import com.symedor.appupdateuninstaller.utils.logger.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class SystemUtils {

    /**
     * Asks the application context for the connectivity service and falls back to the passed
     * context only if that throws; with no manager at all the result is false.
     */
    public static boolean isInternetConnected(Context mContext) {
        ConnectivityManager connectivityManager = null;
        try {
            connectivityManager = (ConnectivityManager) mContext.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

        } catch (Exception e) {
            e.printStackTrace();
            try {
                connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        try {

            if (connectivityManager != null) {
                // From Lollipop on, only the active network counts, and a network still connecting
                // counts too; older versions scan every network for one that is fully CONNECTED.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                    return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                } else {
                    NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
                    if (info != null) {
                        for (NetworkInfo anInfo : info) {
                            if (anInfo.getState() == NetworkInfo.State.CONNECTED) {

                                AppLogger.debug("Utils",
                                        "isConnectingToInternet: NETWORKNAME="
                                                + anInfo.getTypeName());
                                return true;
                            }
                        }
                    }
                }
            }

            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure while querying is reported as no connection.
            return false;
        }
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static void getScreenSize(Context mContext) {
        Point size;
        WindowManager windowManager = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE));
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            size = new Point();
            // getSize gives the area available to the app, which can be smaller than the physical
            // panel when system bars take space.
            display.getSize(size);
            // Read later by the dialogs; a width of 1080 gives them 972-pixel-wide windows.
            AppConstants.screenWidth = size.x;
            AppConstants.screenHeight = size.y;
        }
    }

    public static void hideKeyboard(FragmentActivity mActivity) {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

            // The soft keyboard is hidden through the focused view's window token, so with nothing
            // focused the call is skipped.
            if (inputManager != null && mActivity.getCurrentFocus() != null) {
                inputManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openPlayStore(Context mContext) {
        // The market scheme opens the store app directly on this package's page.
        Uri marketUri = Uri.parse("market://details?id=" + mContext.getPackageName());

        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        // NEW_TASK lets this start from a non-activity Context, and NO_HISTORY keeps the store out
        // of the back stack once the user leaves it; NEW_DOCUMENT only exists from Lollipop, so
        // older versions get the other flags alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        else
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            mContext.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            // Play Store app missing, open the store web page instead
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://play.google.com/store/apps/details?id="
                            + mContext.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }


    public static void shareApp(Context mContext, String text) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The share text is followed by a blank line and this app's store link.
        intent.putExtra(Intent.EXTRA_TEXT, (text + "\n\nhttps://play.google.com/store/apps/details?id=" + mContext.getPackageName()));
        intent.setType("text/plain");
        // The system chooser titled "Share" lists the apps that accept text/plain.
        mContext.startActivity(Intent.createChooser(intent, "Share"));

    }

    /**
     * A positive requestCode makes the caller receive onActivityResult with that code. 0 or
     * negative starts settings with no result.
     */
    public static void openAppSettings(Activity activity, int requestCode) {


        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI for this app makes the settings screen open on this app's details.
        i.setData(Uri.fromParts("package", activity.getPackageName(), null));
        if (requestCode > 0)
            activity.startActivityForResult(i, requestCode);
        else
            activity.startActivity(i);

    }

    public static void showNotification(Context context, String channelId, int notificationId, String title, String msg, Intent intent) {
        NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifManager != null) {

            NotificationCompat.Builder builder;
            // With request code 0 and FLAG_CANCEL_CURRENT, each call cancels any earlier
            // PendingIntent for an equal intent and makes a new one, so the newest extras are
            // delivered.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            int notifyColor = ContextCompat.getColor(context, R.color.colorPrimary);


            // Channels only exist from Android 8.0; creating a channel whose id already exists
            // leaves the importance, lights and vibration it was first given.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, context.getString(R.string.scheduled_notification),
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(context.getString(R.string.scheduled_notification));
                channel.enableLights(true);
                channel.setLightColor(Color.BLUE);
                channel.enableVibration(true);
                channel.setShowBadge(true);
                notifManager.createNotificationChannel(channel);
            }
            // Before Android 8.0 the builder takes the channelId but doesn't use it.
            builder = new NotificationCompat.Builder(context, channelId);
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setContentTitle(title).setContentText(msg);
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
            builder.setAutoCancel(true);
            builder.setSound(notificationSound);
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setColor(notifyColor);
            builder.setContentIntent(pendingIntent);

            Notification notification = builder.build();
            // A later call with the same notificationId replaces this notification instead of
            // adding another.
            notifManager.notify(notificationId, notification);

        }
    }

    /**
     * Returns one AppModel per installed app that has a launch intent, typed as List<Object>. The
     * first pass filters the apps and the second builds the models; an app gone by then is left
     * out.
     */
    public static List<Object> getLaunchableApps(Context mContext) {
        List<Object> appList = new ArrayList<>();
        PackageManager packageManager = mContext.getPackageManager();
        String name = "";
        PackageInfo packageInfo = null;
        Drawable icon = null;
        String packageName = "", sourceDir = "", versionName = "";
        long installDate = -1, lastUpdated = -1;
        // GET_META_DATA also fills each returned ApplicationInfo's meta-data bundle.
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        List<ApplicationInfo> launchableApps = new ArrayList<>();
        for (int i = 0; i < packages.size(); i++) {
            // getLaunchIntentForPackage returns null for packages with no launcher activity, and
            // those packages are dropped here.
            if ((packageManager.getLaunchIntentForPackage(packages.get(i).packageName)) != null)
                launchableApps.add(packages.get(i));

        }
        for (ApplicationInfo p : launchableApps) {
            try {
                // GET_PERMISSIONS also fills the requested permissions, though only the version
                // and the two times are read from packageInfo below.
                packageInfo = mContext.getPackageManager().getPackageInfo(p.packageName, PackageManager.GET_PERMISSIONS);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                continue;
            }
            name = p.loadLabel(mContext.getPackageManager()).toString();
            icon = p.loadIcon(mContext.getPackageManager());
            packageName = p.packageName;
            sourceDir = p.publicSourceDir;
            versionName = packageInfo.versionName;
            // firstInstallTime and lastUpdateTime are epoch milliseconds and are equal for an app
            // that hasn't been updated since it was installed.
            installDate = packageInfo.firstInstallTime;
            lastUpdated = packageInfo.lastUpdateTime;
            appList.add(new AppModel(name, icon, packageName, sourceDir, versionName, installDate, lastUpdated));
        }

        return appList;

    }


}
