/*
 * Shows the details of one app, whose archive path, package name, label and version arrive as
 * intent extras, and lets the user uninstall it, launch it or open its store page. onCreate fills
 * the bound views, loads ads and asks UpdateChecker for the store version; the callback relabels
 * and recolours the update button by outcome. Uninstall (request 4000) and the store page (request
 * playStoreRequestCode) are started for a result, and onActivityResult turns each outcome into
 * this screen's result: 4000 plus finish when the app is gone, RESULT_CANCELED otherwise. onCreate
 * relies on the view fields being bound once super.onCreate returns.
 */
package com.symedor.appupdateuninstaller.screens;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.appupdateuninstaller.R;
import com.symedor.appupdateuninstaller.update.UpdateChecker;
import com.symedor.appupdateuninstaller.update.VersionCallback;
import com.symedor.appupdateuninstaller.callbacks.ActionCallback;
import com.symedor.appupdateuninstaller.utils.AdLoader;
import com.symedor.appupdateuninstaller.utils.DialogUtils;
import com.symedor.appupdateuninstaller.utils.SystemUtils;

/**
 * Hands itself to the base class through getCallback, so onAction below is what runs for that
 * callback.
 */
public class DetailScreen extends BaseActivity implements ActionCallback {
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.ivAppIcon)
    ImageView ivAppIcon;
    @BindView(R.id.tvAppTittle)
    AppCompatTextView tvAppTittle;
    @BindView(R.id.tvUpdatebutton)
    AppCompatTextView tvUpdatebutton;
    @BindView(R.id.tvAppVersion)
    AppCompatTextView tvAppVersion;
    @BindView(R.id.tvuninstall)
    AppCompatTextView tvuninstall;
    @BindView(R.id.rlUninstallApp)
    RelativeLayout rlUninstallApp;
    @BindView(R.id.tvlaunch)
    AppCompatTextView tvlaunch;
    @BindView(R.id.rlLaunchApp)
    RelativeLayout rlLaunchApp;
    @BindView(R.id.tvplaystore)
    AppCompatTextView tvplaystore;
    @BindView(R.id.rlOpenPlaystoreApp)
    RelativeLayout rlOpenPlaystoreApp;
    @BindView(R.id.icBack)
    ImageView icBack;
    
    /**
     * Defaults are overwritten in onCreate; getStringExtra yields null for an absent extra, so
     * these may end up null rather than empty.
     */
    String appSource = "";
    String packageName = "";
    String appName = "";
    String appVersion = "";
    Drawable appIcon;
    /**
     * onActivityResult matches this code and ignores the store's result code, checking instead
     * whether the package is still installed.
     */
    private int playStoreRequestCode = 2;
    
    @Override
    protected Integer getLayoutId() {
        return R.layout.screen_detail_app;
    }
    
    @Override
    protected ActionCallback getCallback() {
        return this;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        appSource = intent.getStringExtra("AppSource");
        // The PackageName extra is required, since the next check calls equals on it.
        packageName = intent.getStringExtra("PackageName");
        appName = intent.getStringExtra("AppName");
        appVersion = intent.getStringExtra("AppVersion");
        // For this app's own package the launch and uninstall rows are hidden, leaving only the
        // store and update actions.
        if (packageName.equals(getPackageName())) {
            rlLaunchApp.setVisibility(View.GONE);
            rlUninstallApp.setVisibility(View.GONE);
        }
        // The icon comes from the archive at appSource, not from the installed package.
        loadApkIcon();
        tvAppTittle.setText(appName);
        Animation animation = AnimationUtils.loadAnimation(DetailScreen.this, R.anim.enter_from_right);
        // Clearing first restarts the slide-in even if an earlier animation is still attached.
        tvAppTittle.clearAnimation();
        tvAppTittle.startAnimation(animation);
        tvAppVersion.setText(appVersion);
        AdLoader.loadInterstitialAd(this);
        AdLoader.loadBannerAd(rlAds, this);
        PackageInfo installedInfo = null;
        try {
            // Only the lookup's success matters here; when the package is not installed the update
            // check is skipped and the button keeps its layout text.
            installedInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (installedInfo != null) {
            // A separate final copy is needed because installedInfo is reassigned in the try
            // block, so the anonymous callback cannot capture it.
            PackageInfo finalInstalledInfo = installedInfo;
            new UpdateChecker(this).checkForUpdate(installedInfo, new VersionCallback() {
                @Override
                public void versionCall(PackageInfo packageinfo, String newVersion, String errorType, boolean updateAvailable) {
                    // The callback may arrive after unbind has nulled the view fields, so a null
                    // button means the screen is gone and nothing is drawn.
                    if (tvUpdatebutton != null)
                        if (updateAvailable) {
                            if (finalInstalledInfo.packageName.equalsIgnoreCase(packageName)) {
                                // A newVersion of "0" shows the plain update label; any other
                                // value is appended, e.g. "2.1" gives the update_now text followed
                                // directly by 2.1.
                                if (newVersion.equals("0")) {
                                    tvUpdatebutton.setText(getString(R.string.update_now));
                                    tvUpdatebutton.setTextColor(ContextCompat.getColor(DetailScreen.this, R.color.white));
                                    tvUpdatebutton.startAnimation(AnimationUtils.loadAnimation(DetailScreen.this, R.anim.fade_in));
                                    tvUpdatebutton.setBackgroundColor(ContextCompat.getColor(DetailScreen.this, R.color.green));
                                } else {
                                    tvUpdatebutton.setText(getString(R.string.update_now) + newVersion);
                                    tvUpdatebutton.setTextColor(ContextCompat.getColor(DetailScreen.this, R.color.white));
                                    tvUpdatebutton.startAnimation(AnimationUtils.loadAnimation(DetailScreen.this, R.anim.fade_in));
                                    tvUpdatebutton.setBackgroundColor(ContextCompat.getColor(DetailScreen.this, R.color.green));
                                }
                            }
                        } else {
                            if (finalInstalledInfo.packageName.equalsIgnoreCase(packageName)) {
                                // With no update, an empty newVersion plus errorType
                                // "NetworkError" or "Unpublished" (case ignored) picks a grey
                                // status; every other case shows no_update on the primary colour.
                                if (newVersion.equals("") && errorType.equalsIgnoreCase("NetworkError")) {
                                    tvUpdatebutton.setText(R.string.nonetwork);
                                    tvUpdatebutton.setTextColor(ContextCompat.getColor(DetailScreen.this, R.color.white));
                                    tvUpdatebutton.startAnimation(AnimationUtils.loadAnimation(DetailScreen.this, R.anim.fade_in));
                                    tvUpdatebutton.setBackgroundColor(ContextCompat.getColor(DetailScreen.this, R.color.grayunplish));
                                } else if (newVersion.equals("") && errorType.equalsIgnoreCase("Unpublished")) {
                                    tvUpdatebutton.setText(R.string.unpublished);
                                    tvUpdatebutton.setTextColor(ContextCompat.getColor(DetailScreen.this, R.color.white));
                                    tvUpdatebutton.startAnimation(AnimationUtils.loadAnimation(DetailScreen.this, R.anim.fade_in));
                                    tvUpdatebutton.setBackgroundColor(ContextCompat.getColor(DetailScreen.this, R.color.grayunplish));
                                } else {
                                    tvUpdatebutton.setText(R.string.no_update);
                                    tvUpdatebutton.setTextColor(ContextCompat.getColor(DetailScreen.this, R.color.white));
                                    tvUpdatebutton.startAnimation(AnimationUtils.loadAnimation(DetailScreen.this, R.anim.fade_in));
                                    tvUpdatebutton.setBackgroundColor(ContextCompat.getColor(DetailScreen.this, R.color.colorPrimary));
                                }
                            }
                        }
                }
            });
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 4000 is the uninstall request; RESULT_OK finishes this screen and reports 4000 to its
        // caller, RESULT_CANCELED keeps it open and reports cancel, and any other code leaves the
        // result unchanged.
        if (requestCode == 4000) {
            if (resultCode == Activity.RESULT_CANCELED) {
                setResult(Activity.RESULT_CANCELED);
            } else if (resultCode == Activity.RESULT_OK) {
                setResult(4000);
                finish();
            }
        }
        // The store can uninstall the app too, so on return the package's presence decides: gone
        // means finish with 4000, still there means cancel.
        if (requestCode == playStoreRequestCode) {
            if (!isPackageInstalled(packageName)) {
                setResult(4000);
                finish();
            } else {
                setResult(Activity.RESULT_CANCELED);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Returns true exactly when the package manager resolves the name; NameNotFoundException maps
     * to false.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException exc) {
            return false;
        }
    }
    
    public void loadApkIcon() {
        PackageManager packageManager = getPackageManager();
        // getPackageArchiveInfo returns null when appSource is not a readable package file, in
        // which case the icon view keeps its layout image.
        PackageInfo packageInfo =
                packageManager.getPackageArchiveInfo(appSource, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            final ApplicationInfo appInfo = packageInfo.applicationInfo;
            // Point the archive's info at the file so its icon can be loaded
            appInfo.sourceDir = appSource;
            appInfo.publicSourceDir = appSource;
            appIcon = appInfo.loadIcon(packageManager);
            ivAppIcon.setImageDrawable(appIcon);
            // setAnimation only attaches the zoom; it plays when the view is next drawn.
            ivAppIcon.setAnimation(AnimationUtils.loadAnimation(DetailScreen.this, R.anim.zoom_in_home_flag));
        }
    }
    
    /**
     * All five clickable views share this handler and are told apart by id.
     */
    @OnClick({R.id.icBack, R.id.rlUninstallApp, R.id.rlOpenPlaystoreApp, R.id.rlLaunchApp, R.id.tvUpdatebutton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.icBack:
                onBackPressed();
                break;
            case R.id.rlUninstallApp:
                uninstallApp(packageName);
                break;
            case R.id.rlOpenPlaystoreApp:
                openPlayStore(packageName);
                break;
            case R.id.rlLaunchApp:
                launchApp(DetailScreen.this, packageName);
                break;
            case R.id.tvUpdatebutton:
                // The update button opens the store only when online; otherwise a no-internet
                // dialog is shown and nothing is started.
                if (SystemUtils.isInternetConnected(DetailScreen.this))
                    openPlayStore(packageName);
                else
                    DialogUtils.showNoInternetDialog(DetailScreen.this);
                break;
            
        }
    }
    
    @Override
    public void onBackPressed() {
        // The interstitial is shown before the activity is closed by super.onBackPressed.
        AdLoader.showInterstitialAd(this);
        super.onBackPressed();
    }
    
    public void openPlayStore(String packagename) {
        // Tries the market scheme first; if no app handles it, the same page is opened as an https
        // link, with the same request code in both cases.
        try {
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)), playStoreRequestCode);
        } catch (ActivityNotFoundException anfe) {
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packagename)), playStoreRequestCode);
        }
    }
    
    /**
     * Returns false without starting anything when the package has no launch intent, e.g. a
     * package with no launcher activity.
     */
    public boolean launchApp(Context context, String packageName) {
        Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (i == null) {
            return false;
        }
        // Adds the launcher category to the intent from getLaunchIntentForPackage before starting
        // it from the given context.
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        context.startActivity(i);
        return true;
    }
    
    public void uninstallApp(String packageName) {
        Uri packageUri = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
        // EXTRA_RETURN_RESULT makes the system uninstaller report RESULT_OK or RESULT_CANCELED,
        // which onActivityResult reads under request 4000.
        uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        startActivityForResult(uninstallIntent, 4000);
    }
    
    @Override
    public void onAction() {
        AdLoader.loadInterstitialAd(this);
        AdLoader.loadBannerAd(rlAds, this);
    }
}
