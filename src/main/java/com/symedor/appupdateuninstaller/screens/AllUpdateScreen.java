/*
 * Shows installed apps that have an update recorded in TableAppUpdateData, and opens each one in
 * the Play Store on tap. onCreate starts ScanAppsTask, which reads the stored rows and loads icons
 * off the main thread. If there are none and the device is online, it clears the table, starts
 * ScanningUpdateService and shows a progress dialog. Broadcasts on
 * AppConstants.updateCheckReceiverAction arrive at scanReceiver, which drives that dialog and
 * reloads the table when the check finishes. After a tap, onResume reads the app's install time
 * and checkUpdates drops the row if the store date is not newer.
 */
package com.symedor.appupdateuninstaller.screens;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.appupdateuninstaller.R;
import com.symedor.appupdateuninstaller.callbacks.ActionCallback;
import com.symedor.appupdateuninstaller.update.UpdateChecker;
import com.symedor.appupdateuninstaller.datalayers.model.AppModel;
import com.symedor.appupdateuninstaller.datalayers.storage.TableAppUpdateData;
import com.symedor.appupdateuninstaller.listadapter.UpdateAppListAdapter;
import com.symedor.appupdateuninstaller.notification.service.ScanningUpdateService;
import com.symedor.appupdateuninstaller.utils.AdLoader;
import com.symedor.appupdateuninstaller.utils.AppConstants;
import com.symedor.appupdateuninstaller.utils.DateUtils;
import com.symedor.appupdateuninstaller.utils.DialogUtils;
import com.symedor.appupdateuninstaller.utils.SystemUtils;
import com.symedor.appupdateuninstaller.utils.view.CustomRecyclerView;

import java.util.ArrayList;

public class AllUpdateScreen extends BaseActivity implements ActionCallback {
    @BindView(R.id.icBack)
    ImageView icBack;
    @BindView(R.id.ivRestartUpdate)
    ImageView ivRestartUpdate;
    @BindView(R.id.rvApps)
    CustomRecyclerView rvApps;
    @BindView(R.id.btnEmpty)
    AppCompatButton btnEmpty;
    @BindView(R.id.ivEmptyImage)
    ImageView ivEmptyImage;
    @BindView(R.id.tvEmptyTitle)
    AppCompatTextView tvEmptyTitle;
    @BindView(R.id.tvEmptyDescription)
    AppCompatTextView tvEmptyDescription;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;
    @BindView(R.id.tvtittle)
    AppCompatTextView tvtittle;
    public UpdateAppListAdapter adapter;
    ArrayList<AppModel> apps = new ArrayList<>();
    /**
     * position, appId, packageName and installedVersion describe the last tapped item; onItemClick
     * sets them, and onResume and checkUpdates read them.
     */
    int position;
    int appId;
    String packageName;
    /**
     * Set when the user leaves for the Play Store; onResume clears it before acting, so each tap
     * triggers one check.
     */
    boolean pendingRefresh;
    /**
     * Holds PackageInfo.lastUpdateTime in milliseconds, which checkUpdates compares with the
     * parsed store date.
     */
    long updateTime;
    TableAppUpdateData updateTable;
    String installedVersion;
    /**
     * progressBar and scanDetailText stay null until showScanDialog builds the dialog, which is
     * why the receiver checks them.
     */
    ProgressBar progressBar;
    AsyncTask scanTask;
    /**
     * Read from the intent extra keyed by R.string.from_home; the value 21 makes back simply
     * finish.
     */
    int fromScreen = 0;
    private Dialog runningDialog;
    TextView scanDetailText;
    BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The progress value defaults to 0 when "APPCOUNT" is absent. The app label comes from
            // the PackageInfo extra.
            int percentage = intent.getIntExtra("APPCOUNT", 0);
            String appName = ((PackageInfo) intent.getParcelableExtra("PackageInfo")).applicationInfo.loadLabel(getPackageManager()).toString();
            // A broadcast carrying 0 never opens the dialog. A broadcast carrying 40 with no
            // dialog open creates one, and then sets its bar to 40.
            if ((percentage != 0) && runningDialog == null) {
                showScanDialog();
            }
            if (progressBar != null)
                progressBar.setProgress(percentage);
            // Without a dialog there is no detail text, so neither the finish handling nor the
            // label update runs.
            if (scanDetailText != null)
                if (intent.getBooleanExtra("isCheckUpdatefinish", false)) {
                    // The bar animates from the last reported value up to 100 over one second;
                    // starting at 80, it steps through to 100, and the dialog closes when 100 is
                    // reached.
                    ValueAnimator animator = ValueAnimator.ofInt(percentage, 100);
                    animator.setDuration(1000);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            progressBar.setProgress((Integer) valueAnimator.getAnimatedValue());
                            if (progressBar.getProgress() == 100) {
                                if (runningDialog != null)
                                    runningDialog.dismiss();
                            }
                        }
                    });
                    animator.start();
                    // The table is reread after 1.5 s, which is after the 1 s animation has
                    // ended.
                    if (scanDetailText != null)
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The rows are reloaded and icons fetched here on the main thread.
                                // A package that is no longer installed throws
                                // NameNotFoundException and keeps no icon.
                                apps = updateTable.getUpdateData();
                                for (AppModel appModel : apps) {
                                    try {
                                        appModel.setIcon(getPackageManager().getApplicationIcon(appModel.getPackageName()));
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The title count and the list are refreshed together, and only
                                // while tvtittle is still bound.
                                if (tvtittle != null) {
                                    tvtittle.setText(getString(R.string.app_update_available) + " " + apps.size());
                                    adapter.setAppList(apps);
                                }
                            }
                        }, 1500);
                } else {
                    // While the check is still running, the dialog shows the label of the app
                    // currently being scanned.
                    scanDetailText.setText("Scanning..." + appName);
                }

        }
    };

    @Override
    protected Integer getLayoutId() {
        return R.layout.screen_allupdate;
    }

    @Override
    protected ActionCallback getCallback() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdLoader.loadBannerAd(rlAds, this);
        fromScreen = getIntent().getIntExtra(getString(R.string.from_home), 0);

        updateTable = new TableAppUpdateData(this);
        rvApps.setEmptyView(llEmptyViewMain);
        rvApps.setEmptyData(getString(R.string.scanning_progress), true);
        // THREAD_POOL_EXECUTOR runs the task in parallel instead of on AsyncTask's serial
        // executor.
        scanTask = new ScanAppsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // This registration is paired with unregisterReceiver in onDestroy.
        registerReceiver(scanReceiver, new IntentFilter(AppConstants.updateCheckReceiverAction));
    }

    /**
     * Builds a new adapter over the current apps list each time it is called. onItemClick opens
     * the store first and then records the item; its position parameter hides the field, hence
     * AllUpdateScreen.this.position.
     */
    public void updateList() {

        rvApps.setEmptyView(llEmptyViewMain);

        adapter = new UpdateAppListAdapter(apps, this) {
            @Override
            public void onItemClick(int position, AppModel app) {
                openPlayStore(app.getPackageName());
                appId = app.getId();
                AllUpdateScreen.this.position = position;
                AllUpdateScreen.this.packageName = app.getPackageName();
                AllUpdateScreen.this.installedVersion = app.getVersion();
                pendingRefresh = true;
            }
        };
        if (apps.size() == 0) {
            rvApps.setEmptyData(getString(R.string.no_update_list_msg), false);
        }
        rvApps.setAdapter(adapter);
        rvApps.setEmptyData(getString(R.string.no_update_list_msg), false);
    }

    public class ScanAppsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Sets the scan thread's scheduling priority with Process.setThreadPriority before the
            // table read.
            android.os.Process.setThreadPriority(9);
            // The field apps is replaced by the table contents, and icons are loaded here so the
            // main thread does not wait on PackageManager.
            apps = updateTable.getUpdateData();

            for (AppModel appModel : apps) {
                try {
                    appModel.setIcon(getPackageManager().getApplicationIcon(appModel.getPackageName()));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            showScanResult(aVoid);
        }

        /**
         * Does nothing if the activity is finishing. With no rows, it starts a fresh scan when
         * online, or shows the no-internet dialog when offline. updateList runs in every other
         * case, so the adapter is attached either way.
         */
        protected void showScanResult(Void aVoid) {
            if (!isFinishing()) {
                if (apps.size() == 0) {
                    tvtittle.setText(getString(R.string.app_name));
                    if (SystemUtils.isInternetConnected(AllUpdateScreen.this)) {
                        {
                            apps.clear();
                            updateTable.deleteAll();
                            Intent intent = new Intent(AllUpdateScreen.this, ScanningUpdateService.class);
                            startService(intent);
                            showScanDialog();
                        }
                    } else {
                        DialogUtils.showNoInternetDialog(AllUpdateScreen.this);
                    }
                } else {
                    tvtittle.setText(getString(R.string.app_update_available) + " " + apps.size());
                }
                updateList();
            }
        }
    }

    /**
     * pkgInfo stays null if the package can no longer be found. The callback removes the item only
     * when the store date is not "NetWorkError" and is no later than updateTime. For example, a
     * store date parsing to 1,000 with updateTime 2,000 removes the row at the stored position and
     * deletes it by appId, while a store date of 3,000 keeps it.
     */
    public void checkUpdates() {
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        UpdateChecker updateChecker = new UpdateChecker(this);
        updateChecker.checkForUpdate(pkgInfo, (packageInfo, latestVersion, dateLastUpdated, updateAvailable) -> {
            if (!dateLastUpdated.equalsIgnoreCase("NetWorkError") && DateUtils.parseDate(dateLastUpdated) <= updateTime) {
                adapter.removeItem(position);
                updateTable.deleterecord(String.valueOf(appId));
            }
        });
    }


    /**
     * The market: scheme is tried first; if no app handles it, ActivityNotFoundException falls
     * back to the web URL.
     */
    public void openPlayStore(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingRefresh) {
            pendingRefresh = false;
            try {
                // Reads the current version and install time after the user returns. If the
                // package is gone, updateTime keeps its previous value.
                PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
                installedVersion = packageInfo.versionName;
                updateTime = packageInfo.lastUpdateTime;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            checkUpdates();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(scanReceiver);
    }

    @OnClick({R.id.icBack, R.id.ivRestartUpdate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.icBack:
                onBackPressed();
                break;
            case R.id.ivRestartUpdate:
                showRescanDialog();
                break;
        }
    }

    /**
     * "Check now" clears the list and shows the progress dialog when online. The table is wiped
     * and the service started only if the service is not already running, so a scan in progress
     * keeps its data while the dialog follows its broadcasts.
     */
    public void showRescanDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.scann_again_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView checkNow = dialog.findViewById(R.id.tvCheckNow);
        TextView notNow = dialog.findViewById(R.id.tvNotNow);
        checkNow.setOnClickListener(v -> {
            dialog.dismiss();
            if (SystemUtils.isInternetConnected(this)) {
                apps.clear();
                showScanDialog();
                if (!isServiceRunning(ScanningUpdateService.class)) {
                    updateTable.deleteAll();
                    startService(new Intent(this, ScanningUpdateService.class));
                }
            } else {
                DialogUtils.showNoInternetDialog(this);
            }
        });

        notNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();

    }


    @Override
    public void onBackPressed() {
        // Screens that pass 21 get a plain finish; every other value returns to HomeScreen.
        if (fromScreen == 21) {
            finish();
        } else
            goHome();
    }

    public void goHome() {
        Intent intent = new Intent(this, HomeScreen.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked above an existing HomeScreen
        // instead of adding a new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onAction() {
        // Reloads the banner into rlAds when BaseActivity invokes the callback this screen returns
        // from getCallback.
        AdLoader.loadBannerAd(rlAds, this);
    }

    /**
     * Builds a new dialog on each call and replaces runningDialog, progressBar and scanDetailText,
     * so the receiver always updates the latest one. The dialog cannot be cancelled by back or
     * outside taps; its "run in background" text closes it and runs onBackPressed.
     */
    public void showScanDialog() {
        runningDialog = new Dialog(this);
        runningDialog.setContentView(R.layout.dialog_running_updatecheck);
        runningDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        runningDialog.setCancelable(false);
        progressBar = runningDialog.findViewById(R.id.pbUpdate);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        scanDetailText = runningDialog.findViewById(R.id.tvscanningdetail);
        AppCompatTextView appCompatTextView = runningDialog.findViewById(R.id.tvruninbackground);
        appCompatTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runningDialog.dismiss();
                onBackPressed();
            }
        });
        runningDialog.show();
    }


    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, and a match compares fully qualified
        // class names.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
