/*
 * Lists installed apps in one of three modes, chosen by an integer extra read in onCreate: 24
 * shows non-system apps, 25 shows launchable system apps, and 26 shows non-system apps other than
 * this one so they can be uninstalled in batches. A loader task on the thread pool fills allApps
 * in the background. On the UI thread, setupAdapter then copies allApps into displayList, may add
 * ad entries, and builds the adapter whose click and check callbacks drive the rest of the screen.
 * Checked rows collect in selectedApps, up to five. Each is sent to the system uninstaller with
 * its row position as request code, and onActivityResult counts the results down and removes the
 * rows whose uninstall succeeded.
 */
package com.symedor.appupdateuninstaller.screens;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.appupdateuninstaller.R;
import com.symedor.appupdateuninstaller.callbacks.ActionCallback;
import com.symedor.appupdateuninstaller.datalayers.model.AppModel;
import com.symedor.appupdateuninstaller.datalayers.storage.AppPref;
import com.symedor.appupdateuninstaller.listadapter.AppListAdapter;
import com.symedor.appupdateuninstaller.utils.SystemUtils;
import com.symedor.appupdateuninstaller.utils.view.CustomRecyclerView;
import com.google.android.gms.ads.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements both the support and the framework SearchView query listener, but setupSearchView
 * registers it only on the support svList. It also serves as its own ActionCallback.
 */
public class ListScreen extends BaseActivity implements SearchView.OnQueryTextListener, android.widget.SearchView.OnQueryTextListener, ActionCallback {
    @BindView(R.id.btnEmpty)
    AppCompatButton btnEmpty;
    @BindView(R.id.icBack)
    ImageView icBack;
    @BindView(R.id.ivEmptyImage)
    ImageView ivEmptyImage;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.rlToolBar)
    RelativeLayout rlToolBar;
    @BindView(R.id.rlUnInstallbtn)
    RelativeLayout rlUnInstallbtn;
    @BindView(R.id.rvApps)
    CustomRecyclerView rvApp;
    @BindView(R.id.svList)
    SearchView svList;
    @BindView(R.id.tvEmptyDescription)
    AppCompatTextView tvEmptyDescription;
    @BindView(R.id.tvEmptyTitle)
    AppCompatTextView tvEmptyTitle;
    @BindView(R.id.tvtittle)
    AppCompatTextView tvtittle;
    /**
     * Stays null until a loader finishes and setupAdapter runs, which is why onQueryTextChange and
     * onAction check it first.
     */
    public AppListAdapter adapter;
    long updateDate;
    /**
     * Position of the row whose detail screen is open, in the full list. It is set in onItemClick
     * and used in onActivityResult when the detail screen returns result 4000.
     */
    int pendingPosition;
    long installDate;
    /**
     * List mode from the launching intent. It is 0 when the extra is absent; 0 matches no case in
     * setupListByMode, so nothing loads and no adapter is built.
     */
    int requestCode = 0;
    private boolean searchActive;
    /**
     * Rows handed to the adapter: AppModel entries, plus AdLoader.Builder entries outside mode 26.
     * Any cast to AppModel depends on the mode.
     */
    private List<Object> displayList = new ArrayList();
    /**
     * Checked AppModels, kept at five or fewer by onItemChecked. Each one carries its row position
     * as its id.
     */
    private List<Object> selectedApps = new ArrayList();
    /**
     * The running loader. onDestroy cancels it, and both loaders poll isCancelled between apps.
     */
    AsyncTask loadTask;
    PackageManager packageManager;
    /**
     * Written only on the loader thread and read by setupAdapter after the loader's onPostExecute,
     * so the two never use it at the same time.
     */
    List<Object> allApps = new ArrayList<>();

    Drawable icon;
    List<Object> searchResults = new ArrayList();
    /**
     * Blocks a second detail screen from a fast double tap. It is cleared on the first click and
     * set again in onResume.
     */
    boolean detailOpenAllowed = true;
    /**
     * appName, packageName, sourceDir and version, together with icon, installDate and updateDate,
     * are overwritten on the loader thread for every app read, just before that app's AppModel is
     * built from them.
     */
    String appName = "";
    String packageName = "";
    String sourceDir = "";
    String version = "";

    @Override
    protected Integer getLayoutId() {
        return R.layout.screen_list;
    }

    @Override
    protected ActionCallback getCallback() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra's key is a string resource. A missing extra yields mode 0.
        requestCode = getIntent().getIntExtra(getString(R.string.req_code), 0);
        setupListByMode(requestCode);
        setupSearchView();
    }

    private void setupListByMode(int mode) {
        // Each mode sets the title and shows the empty view with the scanning text until the
        // loader's onPostExecute builds the list. Any other mode leaves the screen with no loader
        // and no adapter.
        switch (mode) {
            case 24:
                tvtittle.setText(R.string.download_apps);
                rvApp.setEmptyView(llEmptyViewMain);
                rvApp.setEmptyData(getString(R.string.scanning_progress), true);
                loadTask = new UserAppLoader();
                // The thread pool executor keeps the scan from queuing behind other AsyncTasks on
                // the default serial executor.
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                break;
            case 25:
                tvtittle.setText(R.string.system_apps);
                rvApp.setEmptyView(llEmptyViewMain);
                rvApp.setEmptyData(getString(R.string.scanning_progress), true);
                loadTask = new SystemAppLoader();
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                break;
            case 26:
                tvtittle.setText(R.string.uninstall_apps);
                // Uninstall mode hides search and loads a banner ad instead of adding ad entries
                // to the list.
                svList.setVisibility(View.GONE);
                rvApp.setEmptyView(llEmptyViewMain);
                rvApp.setEmptyData(getString(R.string.scanning_progress), true);
                loadTask = new UserAppLoader();
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                com.symedor.appupdateuninstaller.utils.AdLoader.loadBannerAd(rlAds, this);
                break;
        }

    }

    public void setupSearchView() {
        // Reaches the EditText inside the support SearchView by its id so the query text and hint
        // can be recolored.
        EditText searchEditText = svList.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.gray));
        svList.setOnQueryTextListener(this);
    }

    @OnClick({R.id.icBack, R.id.rlUnInstallbtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.icBack:
                onBackPressed();
                break;
            case R.id.rlUnInstallbtn:
                uninstallSelected();
                break;
        }
    }

    private void uninstallSelected() {
        // Only batches of one to five apps reach the uninstaller.
        if (selectedApps.size() == 0) {
            showMessage(getString(R.string.select_app_msg), true);
            return;
        } else if (selectedApps.size() > 5) {
            showMessage(getString(R.string.uninstall_limit_msg), true);
            return;
        } else {
            showMessage("Please wait..", true);

            // Results come back one per app through onActivityResult.
            uninstallApps(selectedApps);
        }
    }

    /**
     * Collapses the search view, hides the keyboard and starts a new empty results list.
     * onItemClick calls it before opening the detail screen.
     */
    private void resetSearch() {
        searchActive = false;
        svList.setIconified(true);
        svList.setIconified(true);
        SystemUtils.hideKeyboard(this);
        searchResults = new ArrayList<>();
    }

    public void uninstallApps(List<Object> appList) {
        // The counter ends equal to appList.size(), null entries included, before any result can
        // arrive, because results are delivered on the UI thread after this method returns. For
        // example, selecting rows 2 and 7 starts two uninstall prompts with request codes 2 and 7
        // and leaves the counter at 2.
        pendingUninstallCount = 0;
        for (Object object : appList) {
            pendingUninstallCount++;
            AppModel appModel = (AppModel) object;
            if (appModel != null) {
                uninstallPackage(appModel.getPackageName(), appModel.getId());
            }
        }

    }

    /**
     * EXTRA_RETURN_RESULT makes the system uninstaller report OK, CANCELED or RESULT_FIRST_USER to
     * onActivityResult. Because packageCode is the row position, that handler can find the row
     * again.
     */
    public void uninstallPackage(String packageName, int packageCode) {
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageURI);
        uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        uninstallIntent.putExtra("id", packageCode);
        startActivityForResult(uninstallIntent, packageCode);
    }

    @Override
    public boolean onQueryTextSubmit(String arg0) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // the list may still be loading
        if (adapter == null) {
            return false;
        }
        // Filters the adapter's full list. While a filter is active, positions the adapter reports
        // are mapped back through getOriginalPosition in onItemClick.
        adapter.getFilter().filter(query);
        searchActive = true;
        // An empty filtered list switches the empty view text from the scanning message to the
        // no-app message.
        if (adapter.getFilteredList().size() <= 0) {
            rvApp.setEmptyData(getString(R.string.no_app), false);
        }
        return true;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onAction() {
        if (requestCode == 26){
            com.symedor.appupdateuninstaller.utils.AdLoader.loadBannerAd(rlAds, this);
        }else {
            insertAdPlaceholders();
            if (adapter != null) {
                adapter.updateList(displayList);
            }
        }

    }


    /**
     * Runs on the loader thread. It keeps apps without FLAG_SYSTEM, reads each one's label, icon,
     * path, version and install and update times, and sorts allApps by app name. A cancel between
     * apps returns at once and leaves allApps partly filled and unsorted; AsyncTask then skips
     * onPostExecute, so that list is never shown.
     */
    public void loadUserApps() {
        packageManager = getPackageManager();

        final List<ApplicationInfo> appList = packageManager
                .getInstalledApplications(PackageManager.GET_META_DATA);

        List<ApplicationInfo> userApps = new ArrayList<ApplicationInfo>();

        for (int i = 0; i < appList.size(); i++) {
            // Updated system apps keep FLAG_SYSTEM, so this test leaves them out along with the
            // other system apps.
            if ((appList.get(i).flags
                    & ApplicationInfo.FLAG_SYSTEM) == 0)
                userApps.add(appList.get(i));

        }

        for (ApplicationInfo ri : userApps) {
            if (loadTask.isCancelled()) {
                return;
            }
            PackageInfo packageInfo = null;
            try {
                // A package that can't be found by name throws NameNotFoundException and is
                // skipped.
                packageInfo = getPackageManager().getPackageInfo(ri.packageName, PackageManager.GET_PERMISSIONS);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                continue;
            }


            appName = ri.loadLabel(getPackageManager()).toString();
            icon = ri.loadIcon(getPackageManager());
            packageName = ri.packageName;
            sourceDir = ri.publicSourceDir;
            version = packageInfo.versionName;
            installDate = packageInfo.firstInstallTime;
            updateDate = packageInfo.lastUpdateTime;


            // Uninstall mode leaves out this app's own package so it can't be queued for removal.
            if (requestCode == 26) {
                if (!ri.packageName.equals(getPackageName())) {
                    allApps.add(new AppModel(appName, icon, packageName, sourceDir, version, installDate, updateDate));
                }
            } else {
                allApps.add(new AppModel(appName, icon, packageName, sourceDir, version, installDate, updateDate));
            }
        }
        Collections.sort(allApps, AppModel.sortByAppName);

    }

    /**
     * Same flow as loadUserApps, but for system apps that also have a launch intent. This excludes
     * system packages that have no launcher entry. The result is ordered by
     * AppModel.sortByappUpdateDate.
     */
    public void loadSystemApps() {
        final PackageManager packageManager = getPackageManager();

        List<ApplicationInfo> list = new ArrayList<>();

        final List<ApplicationInfo> appList = packageManager
                .getInstalledApplications(PackageManager.GET_META_DATA);

        for (int i = 0; i < appList.size(); i++) {
            // launchable system apps only
            if (packageManager.getLaunchIntentForPackage(appList.get(i).packageName) != null
                    && (appList.get(i).flags
                    & ApplicationInfo.FLAG_SYSTEM) != 0)
                list.add(appList.get(i));

        }
        for (ApplicationInfo ri : list) {
            if (loadTask.isCancelled()) {
                return;
            }

            PackageInfo packageInfo = null;
            try {
                packageInfo = getPackageManager().getPackageInfo(ri.packageName, PackageManager.GET_PERMISSIONS);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                continue;
            }


            appName = ri.loadLabel(getPackageManager()).toString();
            icon = ri.loadIcon(getPackageManager());
            packageName = ri.packageName;
            sourceDir = ri.publicSourceDir;
            version = packageInfo.versionName;
            installDate = packageInfo.firstInstallTime;
            updateDate = packageInfo.lastUpdateTime;


            allApps.add(new AppModel(appName, icon, packageName, sourceDir, version, installDate, updateDate));
        }

        Collections.sort(allApps, AppModel.sortByappUpdateDate);


    }


    @Override
    protected void onResume() {
        // Re-enables onItemClick when the screen returns from the detail screen or any other
        // activity.
        detailOpenAllowed = true;
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the detail screen returns result 4000, the row at pendingPosition is refreshed.
        if (requestCode == 4000 && resultCode == 4000 && pendingPosition != -1) {
            adapter.updateItem(pendingPosition);
        }

        if (this.requestCode == 26 && requestCode != 4000) {

            // OK leaves the row marked, so the cleanup below removes it. CANCELED or a failure
            // (RESULT_FIRST_USER) unmarks it, so the row stays.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode > -1) {
                    // The request code is the position stored as the AppModel id by onItemChecked,
                    // so it indexes displayList directly.
                    Object object = displayList.get(requestCode);
                    if (object instanceof AppModel) {
                        ((AppModel) object).setSelected(true);
                        adapter.setItem(requestCode, object);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (requestCode > -1) {
                    Object object = displayList.get(requestCode);
                    if (object instanceof AppModel) {
                        ((AppModel) object).setSelected(false);
                        adapter.setItem(requestCode, object);
                    }
                }
            }else if (resultCode == Activity.RESULT_FIRST_USER){
                if (requestCode > -1) {
                    Object object = displayList.get(requestCode);
                    if (object instanceof AppModel) {
                        ((AppModel) object).setSelected(false);
                        adapter.setItem(requestCode, object);
                    }
                }
            }
            // Counts down for every uninstall result. A result code other than the three above
            // still counts but leaves the row's selected flag as it was.
            pendingUninstallCount--;

            // With rows 2 and 7 in flight, OK for row 2 and cancel for row 7: the count reaches 0
            // on the second result, and only row 2 is still marked, so only row 2 is removed.
            if (pendingUninstallCount == 0) {
                if (selectedApps != null && selectedApps.size() > 0) {
                    // drop the entries still marked as selected
                    int i = 0;
                    while (i < displayList.size()) {
                        AppModel appModel = (AppModel) displayList.get(i);
                        if (appModel.isSelected) {
                            displayList.remove(appModel);
                            continue;
                        }
                        i++;
                    }
                    adapter.updateList(displayList);
                    selectedApps.clear();
                    rlUnInstallbtn.setVisibility(View.GONE);
                }
                // Re-reads the list the adapter now holds so later positions refer to it.
                displayList = adapter.getList();
            }

        }
    }

    /**
     * Uninstall results still awaited. uninstallApps sets it to the batch size, onActivityResult
     * decrements it once per result, and reaching 0 triggers the row cleanup.
     */
    int pendingUninstallCount = 0;

    /**
     * Inserts an ad builder at index 0 and then at every fifth index, with the loop bound
     * rechecked as the list grows. With 12 apps it inserts at 0, 5, 10 and 15, giving 16 entries
     * with four apps after each ad. An empty list still gets one ad entry at 0.
     */
    private void insertAdPlaceholders() {
        // an ad entry at every fifth slot
        for (int i = 0; i <= displayList.size(); i += 5) {
            AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000");
            displayList.add(i, builder);
        }
    }

    /**
     * Runs on the UI thread after a loader finishes. Ads are added only when ad consent is stored,
     * ad removal is not, and the mode isn't uninstall. The anonymous adapter subclass supplies the
     * row click and check callbacks.
     */
    private void setupAdapter() {
        displayList.addAll(allApps);
        rvApp.setEmptyView(llEmptyViewMain);
        if (AppPref.getInstance(context).getValue("ADS_CONSENT_SET_KEY", false) && !AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false) && requestCode != 26) {
            insertAdPlaceholders();
        }
        adapter = new AppListAdapter(displayList, requestCode, this) {

            @Override
            public void onItemClick(int pos, AppModel obj) {

                if (detailOpenAllowed) {
                    detailOpenAllowed = false;
                    Intent intent = new Intent(ListScreen.this, DetailScreen.class);
                    intent.putExtra("AppName", obj.getAppName());
                    intent.putExtra("AppSource", obj.getSourceDir());
                    intent.putExtra("PackageName", obj.getPackageName());
                    intent.putExtra("AppInstallDate", obj.getInstallDate());
                    intent.putExtra("AppUpdateDate", obj.getUpdateDate());
                    intent.putExtra("AppVersion", obj.getVersion());
                    // While a filter is active, pos indexes the filtered list, so it is mapped to
                    // the full list's position before being stored.
                    if (searchActive) {
                        searchActive = false;
                        pendingPosition = adapter.getOriginalPosition(pos);
                    } else {
                        pendingPosition = pos;
                    }
                    resetSearch();
                    startActivityForResult(intent, 4000);
                }
            }

            @Override
            public void onItemChecked(int pos, boolean isSelected, AppModel obj, AppCompatCheckBox checkBox) {
                // Checking the last row scrolls the list to it.
                if (pos == displayList.size() - 1) {
                    rvApp.scrollToPosition(pos);
                }
                // Below five selections the change is applied. At five, the box is unchecked again
                // and a toast shows the limit, so selectedApps never holds more than five.
                if (selectedApps.size() < 5) {
                    obj.setSelected(isSelected);
                    if (isSelected) {
                        // The row position becomes the AppModel id, which later serves as that
                        // app's uninstall request code.
                        obj.setId(pos);
                        selectedApps.add(obj);
                    } else {
                        selectedApps.remove(obj);
                    }
                    updateUninstallButton();
                } else {
                    checkBox.setChecked(false);
                    obj.setSelected(false);
                    selectedApps.remove(obj);
                    ListScreen.this.showToast(getString(R.string.uninstall_limit_msg));
                }
            }
        };
        rvApp.setAdapter(adapter);
        rvApp.setEmptyData(getString(R.string.no_app), false);

    }

    /**
     * Shows the uninstall button only while at least one app is selected.
     */
    private void updateUninstallButton() {
        if (selectedApps.size() > 0) {
            rlUnInstallbtn.setVisibility(View.VISIBLE);
        } else {
            rlUnInstallbtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask.isCancelled();
        }
    }

    @Override
    public void onBackPressed() {
        if (!svList.isIconified()) {
            svList.setIconified(true);
            searchActive = false;
        } else {
            searchActive = false;
            super.onBackPressed();
        }
    }

    /**
     * Scans system apps off the UI thread, then builds the list on the UI thread unless the screen
     * is finishing.
     */
    public class SystemAppLoader extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Lowers this thread's scheduling priority (larger values mean lower priority) so the
            // scan yields to the UI thread.
            Process.setThreadPriority(9);
            loadSystemApps();
            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {
            if (!isFinishing()) {
                setupAdapter();
            }
        }
    }


    /**
     * Same as SystemAppLoader but scans non-system apps. Modes 24 and 26 both use it.
     */
    public class UserAppLoader extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            Process.setThreadPriority(9);
            loadUserApps();
            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {
            if (!isFinishing()) {
                setupAdapter();
            }
        }
    }


}
