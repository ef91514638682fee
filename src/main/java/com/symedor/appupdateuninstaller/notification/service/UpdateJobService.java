/*
 * JobScheduler job, scheduled from API 21, that checks every launchable app for an available
 * update. onStartJob always clears the results table, then runs a background task that loads the
 * launchable apps and passes each one to UpdateChecker. The task's onPostExecute reports the job
 * finished without rescheduling. Each callback stores updatable apps in TableAppUpdateData and
 * counts them, and when finishedChecks reaches the app count it posts a notification opening
 * AllUpdateScreen. Unlike ScanningUpdateService, it sends no progress broadcasts and does its own
 * network check only through the job's network requirement.
 */
package com.symedor.appupdateuninstaller.notification.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.symedor.appupdateuninstaller.R;
import com.symedor.appupdateuninstaller.update.UpdateChecker;
import com.symedor.appupdateuninstaller.update.VersionCallback;
import com.symedor.appupdateuninstaller.application.BaseApplication;
import com.symedor.appupdateuninstaller.datalayers.model.AppModel;
import com.symedor.appupdateuninstaller.datalayers.storage.TableAppUpdateData;
import com.symedor.appupdateuninstaller.screens.AllUpdateScreen;
import com.symedor.appupdateuninstaller.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class UpdateJobService extends JobService {
    AppModel appListModelObject;
    int UpdateCount = 0;
    TableAppUpdateData tableAppUpdateData;
    private List<Object> lstAppList = new ArrayList<>();
    /**
     * Gets one entry per completed check; its size is compared with lstAppList's size to find the
     * last callback.
     */
    ArrayList<String> finishedChecks = new ArrayList<>();

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        lstAppList.clear();
        tableAppUpdateData = new TableAppUpdateData(this);

        tableAppUpdateData.deleteAll();
        new AsyncTaskFOrAppUpdate(UpdateJobService.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jobParameters);
        // Returning true tells JobScheduler that the work continues on another thread until
        // jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false asks the scheduler not to retry the job if it is stopped early.
        return false;
    }

    private class AsyncTaskFOrAppUpdate extends AsyncTask<JobParameters, Void, JobParameters> {


        /**
         * Held so that onPostExecute, which runs on the main thread, can call jobFinished on the
         * owning service.
         */
        private final JobService jobService;

        public AsyncTaskFOrAppUpdate(JobService jobService) {
            this.jobService = jobService;
        }

        @Override
        protected JobParameters doInBackground(JobParameters... jobParameters) {
            UpdateCount = 0;
            lstAppList = SystemUtils.getLaunchableApps(UpdateJobService.this);

            getUpdatedAppList();
            // The first parameter is passed through to onPostExecute, so jobFinished receives the
            // same JobParameters that started the job.
            return jobParameters[0];
        }

        @Override
        protected void onPostExecute(JobParameters jobParameters) {
            // Passing false means the job is not rescheduled.
            jobService.jobFinished(jobParameters, false);
        }
    }


    public void getUpdatedAppList() {
        for (Iterator<Object> iterator = lstAppList.iterator(); iterator.hasNext(); ) {
            appListModelObject = (AppModel) iterator.next();
            PackageInfo packageInfo = null;
            try {
                // If the package cannot be found, packageInfo stays null and is still passed to
                // the checker.
                packageInfo = getPackageManager().getPackageInfo(appListModelObject.packageName, PackageManager.GET_PERMISSIONS);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            UpdateChecker updateChecker = new UpdateChecker(this);
            updateChecker.checkForUpdate(packageInfo, new VersionCallback() {
                @Override
                public void versionCall(PackageInfo checkedPackage, String latestVersion, String dateOrError, boolean updateAvailable) {
                    finishedChecks.add(latestVersion);
                    if (updateAvailable) {
                        String appStatus;
                        // "0" gives a status without a version number; otherwise the version is
                        // appended, e.g. "3.0" gives "Update Now v- 3.0".
                        if (latestVersion.equals("0")) {
                            appStatus = "Update Now";
                        } else {
                            appStatus = "Update Now v- " + latestVersion;
                        }
                        tableAppUpdateData.insertIntoTable(checkedPackage.applicationInfo.loadLabel(getPackageManager()).toString(), checkedPackage.packageName, checkedPackage.applicationInfo.publicSourceDir,
                                checkedPackage.versionName, appStatus, String.valueOf(checkedPackage.firstInstallTime), String.valueOf(checkedPackage.lastUpdateTime));
                        UpdateCount++;
                    }
                    // The last callback, counted by finishedChecks, posts the summary
                    // notification; e.g. with 25 apps, the 25th callback to arrive posts it.
                    if (lstAppList.size() == finishedChecks.size()) {
                        Intent other = new Intent(UpdateJobService.this, AllUpdateScreen.class);
                        other.putExtra("FROM_NOTIFICATION", true);
                        other.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        other.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // E.g. 0 updates gives text starting with "Check Available", and 5 gives
                        // "5", each followed by the app_ready_update string.
                        String msg = UpdateCount > 0 ? String.valueOf(UpdateCount) : "Check Available";
                        String chanelid= getPackageName().concat("ANDROID");
                        SystemUtils.showNotification(UpdateJobService.this, chanelid, ((BaseApplication) getApplicationContext()).getNotificationId(), msg + getString(R.string.app_ready_update), "Check Available Update in Your Device",other);

                        stopSelf();
                        // Emptying the list lets a later run on the same instance count from zero
                        // again.
                        finishedChecks.clear();
                    }
                }
            });
        }

    }

}
