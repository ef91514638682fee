/*
 * Handles the alarm broadcast by starting an update scan when the network is up, or by waiting for
 * connectivity when it is not. When offline, it registers a ConnectionReceiver on the application
 * context for connectivity and Wi-Fi state changes, and that receiver starts the scan itself once
 * connected. The connectionReceiver field stops a second listener being registered while one is
 * held. On a later connected alarm, the held listener is unregistered. startService starts a plain
 * service up to API 20 and schedules a JobScheduler job above it.
 */
package com.symedor.appupdateuninstaller.notification.receiver;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.symedor.appupdateuninstaller.application.BaseApplication;
import com.symedor.appupdateuninstaller.notification.service.ScanningUpdateService;
import com.symedor.appupdateuninstaller.notification.service.UpdateJobService;
import com.symedor.appupdateuninstaller.utils.logger.AppLogger;

public class AlaramReceiver extends BroadcastReceiver {
    public ConnectionReceiver connectionReceiver;
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.debug("Apps","Receive");
        boolean isNetworkConnected = ((BaseApplication) context.getApplicationContext()).isNetworkConnected();
        if (isNetworkConnected) {
            startService(context);
            if (connectionReceiver != null) {
                context.unregisterReceiver(connectionReceiver);
                connectionReceiver = null;
                AppLogger.debug("Apps","Service");

            }
        } else {
            if (connectionReceiver == null) {
                connectionReceiver = new ConnectionReceiver();
                IntentFilter wi = new IntentFilter();
                wi.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                wi.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                context.getApplicationContext().registerReceiver(connectionReceiver, wi);
                AppLogger.debug("Apps","connection");

            }
        }
    }

    private void startService(Context context) {
        // KITKAT_WATCH is API 20; JobScheduler exists only from API 21.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            context.startService(new Intent(context, ScanningUpdateService.class));
        } else {
            // Job ID 111 is also used by ConnectionReceiver, so scheduling again replaces a
            // pending job with that ID rather than queueing a second one.
            JobInfo jobInfo = new JobInfo.Builder(111, new ComponentName(context, UpdateJobService.class))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setRequiresCharging(false)
                    .build();
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(jobInfo);
        }
    }

}
