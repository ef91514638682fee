/*
 * Started service, launched up to API 20, that checks every launchable app for an available
 * update. onStartCommand clears the results table only when a network is available, then runs a
 * background task that loads the launchable apps and hands each one to UpdateChecker. Each
 * callback stores updatable apps in TableAppUpdateData, counts them and broadcasts progress. When
 * the number of finished callbacks equals the number of apps, it broadcasts completion, posts a
 * notification opening AllUpdateScreen and stops the service. lstAppList, finishedChecks and
 * UpdateCount are shared across these callbacks.
 */
package com.symedor.appupdateuninstaller.notification.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.symedor.appupdateuninstaller.R;
import com.symedor.appupdateuninstaller.update.UpdateChecker;
import com.symedor.appupdateuninstaller.update.VersionCallback;
import com.symedor.appupdateuninstaller.application.BaseApplication;
import com.symedor.appupdateuninstaller.datalayers.model.AppModel;
import com.symedor.appupdateuninstaller.datalayers.storage.AppPref;
import com.symedor.appupdateuninstaller.datalayers.storage.TableAppUpdateData;
import com.symedor.appupdateuninstaller.screens.AllUpdateScreen;
import com.symedor.appupdateuninstaller.utils.AppConstants;
import com.symedor.appupdateuninstaller.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScanningUpdateService extends Service {
    AppModel appListModelObject;
    int UpdateCount = 0;
    TableAppUpdateData tableAppUpdateData;
    AppPref appPref;
    private List<Object> lstAppList = new ArrayList<>();
    /**
     * Gets one entry per completed check; only its size is used, compared with lstAppList's size
     * to detect the last callback.
     */
    ArrayList<String> finishedChecks = new ArrayList<>();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        appPref= AppPref.getInstance(this);
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lstAppList.clear();
        tableAppUpdateData = new TableAppUpdateData(this);
        // Without a network, the existing table rows are kept, no scan runs and the service is not
        // stopped.
        if (isNetworkAvailable()) {
            tableAppUpdateData.deleteAll();
            new AsyncTaskFOrAppUpdate().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }

        // START_REDELIVER_INTENT asks the system to restart the service with the same intent if it
        // is killed before stopping itself.
        return START_REDELIVER_INTENT;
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
                        // "0" gives a status without a version number; any other value is
                        // appended, e.g. "2.1" gives "Update Now v- 2.1".
                        if (latestVersion.equals("0")) {
                            appStatus = "Update Now";
                        } else {
                            appStatus = "Update Now v- " + latestVersion;
                        }

                        tableAppUpdateData.insertIntoTable(checkedPackage.applicationInfo.loadLabel(getPackageManager()).toString(), checkedPackage.packageName, checkedPackage.applicationInfo.publicSourceDir,
                                checkedPackage.versionName, appStatus, String.valueOf(checkedPackage.firstInstallTime), String.valueOf(checkedPackage.lastUpdateTime));
                        UpdateCount++;
                    }
                    // Send Brodcast
                    sendProgressBroadcast(checkedPackage, UpdateCount, false);

                    // Completion is detected by count, not by which app answered; e.g. with 40
                    // apps, the 40th callback to arrive triggers it.
                    if (lstAppList.size() == finishedChecks.size()) {
                        sendProgressBroadcast(checkedPackage, UpdateCount, true);
                        Intent other = new Intent(ScanningUpdateService.this, AllUpdateScreen.class);
                        other.putExtra("FROM_NOTIFICATION", true);
                        other.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        other.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // With no updates the text starts with "Check Available" instead of a
                        // count; e.g. 3 updates gives "3" followed by the app_ready_update string.
                        String msg = UpdateCount > 0 ? String.valueOf(UpdateCount) : "Check Available";
                        String chanelid= getPackageName().concat("ANDROID");

                        SystemUtils.showNotification(ScanningUpdateService.this, chanelid, ((BaseApplication) getApplicationContext()).getNotificationId(), msg + getString(R.string.app_ready_update), "Check Available Update in Your Device",other);
                        stopSelf();
                        // Emptying the list lets a later run on the same instance count from zero
                        // again.
                        finishedChecks.clear();

                    }


                }
            });
        }

    }

    private class AsyncTaskFOrAppUpdate extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... voids) {
            // The count is reset on the background thread, before the app list is loaded and
            // checked.
            UpdateCount = 0;
            // Replaces the list cleared in onStartCommand with the launchable apps, which
            // getUpdatedAppList then iterates.
            lstAppList = SystemUtils.getLaunchableApps(ScanningUpdateService.this);
            getUpdatedAppList();
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as available.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }


    /**
     * Each broadcast carries the checked package, the running update count and whether the scan is
     * done; the last app gets two broadcasts, first with false, then with true.
     */
    private void sendProgressBroadcast(PackageInfo packageInfo, int recordCount, boolean isFinish) {
        Intent intent = new Intent(AppConstants.updateCheckReceiverAction);
        intent.putExtra("PackageInfo", packageInfo);
        intent.putExtra("APPCOUNT", recordCount);
        intent.putExtra("isCheckUpdatefinish", isFinish);
        sendBroadcast(intent);
    }

}
