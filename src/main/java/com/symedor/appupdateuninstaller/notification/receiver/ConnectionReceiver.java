/*
 * Waits for a connectivity or Wi-Fi change while the device is offline. On the first broadcast
 * that finds the network connected, it starts the update scan and unregisters itself, so each
 * registration triggers at most one start. Broadcasts that arrive while still disconnected are
 * ignored, and the receiver stays registered. startService makes the same choice as AlaramReceiver
 * between a plain service and job 111.
 */
package com.symedor.appupdateuninstaller.notification.receiver;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.symedor.appupdateuninstaller.application.BaseApplication;
import com.symedor.appupdateuninstaller.notification.service.ScanningUpdateService;
import com.symedor.appupdateuninstaller.notification.service.UpdateJobService;

public class ConnectionReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isNetworkConnected = ((BaseApplication) context.getApplicationContext()).isNetworkConnected();
        if (isNetworkConnected) {
            startService(context);
            // Unregisters from the application context, which is where AlaramReceiver registers
            // it.
            context.getApplicationContext().unregisterReceiver(this);
        }
    }

    private void startService(Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            context.startService(new Intent(context, ScanningUpdateService.class));
        } else {
            JobInfo jobInfo = new JobInfo.Builder(111, new ComponentName(context, UpdateJobService.class))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setRequiresCharging(false)
                    .build();
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(jobInfo);
        }
    }
}
